// Stand-in for the ms4systems class TransitionInfo: one transition of a Markov model and its value
// (a rate for a continuous-time model, a probability a step for a Markov matrix).
package com.ms4systems.devs.markov;

public class TransitionInfo {
	private final String from;
	private final String to;
	private double probValue;

	public TransitionInfo(String from, String to, double probValue) {
		this.from = from;
		this.to = to;
		this.probValue = probValue;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public double getProbValue() {
		return probValue;
	}

	public void setProbValue(double probValue) {
		this.probValue = probValue;
	}
}
