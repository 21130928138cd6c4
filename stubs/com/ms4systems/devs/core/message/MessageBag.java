// Stand-in for the ms4systems interface MessageBag: the messages of one event.
package com.ms4systems.devs.core.message;

import java.util.ArrayList;
import java.util.List;

public interface MessageBag {
	<T> void add(Port<T> port, T data);

	boolean hasMessages(Port<?> port);

	<T> ArrayList<Message<T>> getMessages(Port<T> port);

	List<Message<?>> getAllMessages();
}
