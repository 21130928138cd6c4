// Stand-in for the ms4systems class MessageBagImpl: a list of messages in the order they were added.
package com.ms4systems.devs.core.message.impl;

import java.util.ArrayList;
import java.util.List;

import com.ms4systems.devs.core.message.Message;
import com.ms4systems.devs.core.message.MessageBag;
import com.ms4systems.devs.core.message.Port;

public class MessageBagImpl implements MessageBag {
	private final List<Message<?>> messages = new ArrayList<Message<?>>();

	public <T> void add(Port<T> port, T data) {
		messages.add(new Message<T>(port, data));
	}

	public boolean hasMessages(Port<?> port) {
		return !getMessages(port).isEmpty();
	}

	@SuppressWarnings("unchecked")
	public <T> ArrayList<Message<T>> getMessages(Port<T> port) {
		ArrayList<Message<T>> found = new ArrayList<Message<T>>();
		for (Message<?> message : messages) {
			if (message.getPort() == port) {
				found.add((Message<T>) message);
			}
		}
		return found;
	}

	public List<Message<?>> getAllMessages() {
		return messages;
	}
}
