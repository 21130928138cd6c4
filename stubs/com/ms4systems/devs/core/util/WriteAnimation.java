// Stand-in for the ms4systems class WriteAnimation: only its GenericInputOutput,
// the box of an animation skeleton.
package com.ms4systems.devs.core.util;

import com.ms4systems.devs.core.message.MessageBag;
import com.ms4systems.devs.core.message.impl.MessageBagImpl;
import com.ms4systems.devs.core.model.impl.AtomicModelImpl;

public class WriteAnimation {
	/** An atomic model with the ports its subclass adds, passive for ever: no output, input ignored. */
	public static class GenericInputOutput extends AtomicModelImpl {
		public GenericInputOutput(String name) {
			super(name, null);
		}

		public void internalTransition() {
		}

		public void externalTransition(double elapsedTime, MessageBag input) {
		}

		public void confluentTransition(MessageBag input) {
		}

		public Double getTimeAdvance() {
			return Double.POSITIVE_INFINITY;
		}

		public MessageBag getOutput() {
			return new MessageBagImpl();
		}
	}
}
