// Stand-in for the ms4systems interface AtomicModel: a DEVS atomic model.
package com.ms4systems.devs.core.model;

import com.ms4systems.devs.core.message.MessageBag;
import com.ms4systems.devs.core.simulation.Simulator;

public interface AtomicModel {
	String getName();

	void setSimulator(Simulator simulator);

	void initialize();

	void internalTransition();

	void externalTransition(double elapsedTime, MessageBag input);

	void confluentTransition(MessageBag input);

	Double getTimeAdvance();

	MessageBag getOutput();
}
