// Stand-in for the ms4systems class CoupledModelImpl: child models and the couplings between their ports.
package com.ms4systems.devs.core.model.impl;

import java.util.ArrayList;
import java.util.List;

import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.model.AtomicModel;

public class CoupledModelImpl {
	private final String name;
	private final List<AtomicModel> children = new ArrayList<AtomicModel>();
	private final List<Port<?>[]> couplings = new ArrayList<Port<?>[]>();

	public CoupledModelImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addChildModel(AtomicModel child) {
		children.add(child);
	}

	public List<AtomicModel> getChildren() {
		return children;
	}

	/** Messages sent on the port from arrive on the port to. */
	public void addCoupling(Port<?> from, Port<?> to) {
		couplings.add(new Port<?>[] { from, to });
	}

	public List<Port<?>[]> getCouplings() {
		return couplings;
	}
}
