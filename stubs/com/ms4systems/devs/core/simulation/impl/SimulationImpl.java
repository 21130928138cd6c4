// Stand-in for the ms4systems class SimulationImpl: a Parallel DEVS coordinator for an atomic model
// or for the children of a coupled model.
package com.ms4systems.devs.core.simulation.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ms4systems.devs.core.message.Message;
import com.ms4systems.devs.core.message.MessageBag;
import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.message.impl.MessageBagImpl;
import com.ms4systems.devs.core.model.AtomicModel;
import com.ms4systems.devs.core.model.impl.CoupledModelImpl;
import com.ms4systems.devs.core.simulation.Simulation;
import com.ms4systems.devs.core.simulation.Simulator;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;

public class SimulationImpl implements Simulation {
	private final List<AtomicModel> models;
	private final List<Port<?>[]> couplings;
	/** Time of the last event of each model. */
	private final Map<AtomicModel, Double> lastEventTimes = new HashMap<AtomicModel, Double>();
	/** Time of the next event of each model. */
	private final Map<AtomicModel, Double> nextEventTimes = new HashMap<AtomicModel, Double>();
	private double currentTime;

	public SimulationImpl(String name, AtomicModel model, SimulationOptionsImpl options) {
		this(Collections.singletonList(model), Collections.<Port<?>[]>emptyList());
	}

	public SimulationImpl(String name, CoupledModelImpl model, SimulationOptionsImpl options) {
		this(model.getChildren(), model.getCouplings());
	}

	private SimulationImpl(List<AtomicModel> models, List<Port<?>[]> couplings) {
		this.models = models;
		this.couplings = couplings;
	}

	public void startSimulation(double startTime) {
		currentTime = startTime;
		for (AtomicModel model : models) {
			model.setSimulator(new ModelSimulator(model));
			model.initialize();
			scheduleAfterEvent(model);
		}
	}

	public void simulateIterations(long iterations) {
		for (long i = 0; i < iterations; i++) {
			double next = getTimeOfNextEvent();
			if (next >= Double.MAX_VALUE) {
				return;
			}
			currentTime = next;
			List<AtomicModel> imminent = new ArrayList<AtomicModel>();
			Map<AtomicModel, MessageBag> inputs = new HashMap<AtomicModel, MessageBag>();
			for (AtomicModel model : models) {
				if (nextEventTimes.get(model) == currentTime) {
					imminent.add(model);
				}
			}
			for (AtomicModel model : imminent) {
				for (Message<?> message : model.getOutput().getAllMessages()) {
					for (Port<?>[] coupling : couplings) {
						if (coupling[0] == message.getPort()) {
							deliver(coupling[1], message.getData(), inputs);
						}
					}
				}
			}
			for (AtomicModel model : models) {
				MessageBag input = inputs.get(model);
				if (imminent.contains(model)) {
					if (input == null) {
						model.internalTransition();
					} else {
						model.confluentTransition(input);
					}
				} else if (input != null) {
					model.externalTransition(currentTime - lastEventTimes.get(model), input);
				} else {
					continue;
				}
				scheduleAfterEvent(model);
			}
		}
	}

	/** Gives the port's model the value as external input at the current time. */
	public void injectInput(Port<?> port, Object value) {
		Map<AtomicModel, MessageBag> inputs = new HashMap<AtomicModel, MessageBag>();
		deliver(port, value, inputs);
		AtomicModel model = port.getModel();
		model.externalTransition(currentTime - lastEventTimes.get(model), inputs.get(model));
		scheduleAfterEvent(model);
	}

	/** The smallest next event time of the models; Double.MAX_VALUE or more means none. */
	public double getTimeOfNextEvent() {
		double next = Double.POSITIVE_INFINITY;
		for (double time : nextEventTimes.values()) {
			next = Math.min(next, time);
		}
		return next;
	}

	public double getCurrentTime() {
		return currentTime;
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(Port<T> port, Object data, Map<AtomicModel, MessageBag> inputs) {
		inputs.computeIfAbsent(port.getModel(), model -> new MessageBagImpl()).add(port, (T) data);
	}

	private void scheduleAfterEvent(AtomicModel model) {
		lastEventTimes.put(model, currentTime);
		nextEventTimes.put(model, currentTime + model.getTimeAdvance());
	}

	private class ModelSimulator implements Simulator {
		private final AtomicModel model;

		ModelSimulator(AtomicModel model) {
			this.model = model;
		}

		public void modelMessage(String message) {
			System.out.println("[" + currentTime + "] " + model.getName() + ": " + message);
		}

		public double getCurrentTime() {
			return currentTime;
		}
	}
}
