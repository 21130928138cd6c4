// Stand-in for the ms4systems class Message: a value on a port.
package com.ms4systems.devs.core.message;

public class Message<T> {
	private final Port<T> port;
	private final T data;

	public Message(Port<T> port, T data) {
		this.port = port;
		this.data = data;
	}

	public Port<T> getPort() {
		return port;
	}

	public T getData() {
		return data;
	}
}
