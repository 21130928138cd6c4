// Stand-in for the ms4systems class AtomicModelImpl: name, simulator and ports of an atomic model;
// the DEVS functions are the subclass's.
package com.ms4systems.devs.core.model.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.model.AtomicModel;
import com.ms4systems.devs.core.simulation.Simulator;

public abstract class AtomicModelImpl implements AtomicModel {
	private final String name;
	private Simulator simulator;
	private final Map<String, Port<?>> inputPorts = new LinkedHashMap<String, Port<?>>();

	public AtomicModelImpl(String name, Simulator simulator) {
		this.name = name;
		this.simulator = simulator;
	}

	public String getName() {
		return name;
	}

	public Simulator getSimulator() {
		return simulator;
	}

	public void setSimulator(Simulator simulator) {
		this.simulator = simulator;
	}

	public void initialize() {
	}

	public <T> Port<T> addInputPort(String portName, Class<T> type) {
		Port<T> port = new Port<T>(portName, type, this);
		inputPorts.put(portName, port);
		return port;
	}

	public <T> Port<T> addOutputPort(String portName, Class<T> type) {
		return new Port<T>(portName, type, this);
	}

	@SuppressWarnings("unchecked")
	public <T> Port<T> getInputPort(String portName) {
		return (Port<T>) inputPorts.get(portName);
	}

	public List<Port<?>> getInputPorts() {
		return new ArrayList<Port<?>>(inputPorts.values());
	}
}
