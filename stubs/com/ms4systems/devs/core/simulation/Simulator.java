// Stand-in for the ms4systems interface Simulator: what a model asks of the simulator that runs it.
package com.ms4systems.devs.core.simulation;

public interface Simulator {
	/** Prints the message with the current time and the model's name. */
	void modelMessage(String message);

	double getCurrentTime();
}
