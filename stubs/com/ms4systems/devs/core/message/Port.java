// Stand-in for the ms4systems class Port: a named, typed port of an atomic model.
package com.ms4systems.devs.core.message;

import java.util.ArrayList;

import com.ms4systems.devs.core.model.AtomicModel;

public class Port<T> {
	private final String name;
	private final Class<T> type;
	private final AtomicModel model;

	public Port(String name, Class<T> type, AtomicModel model) {
		this.name = name;
		this.type = type;
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public Class<T> getType() {
		return type;
	}

	public AtomicModel getModel() {
		return model;
	}

	/** The messages of the bag that arrived on this port. */
	public ArrayList<Message<T>> getMessages(MessageBag bag) {
		return bag.getMessages(this);
	}
}
