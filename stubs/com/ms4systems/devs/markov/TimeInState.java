// Stand-in for the ms4systems class TimeInState: how often and how long a Markov model was in a state.
package com.ms4systems.devs.markov;

public class TimeInState {
	private String stateName;
	private int countInState;
	private double elapsedTime;

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getCountInState() {
		return countInState;
	}

	public void setCountInState(int countInState) {
		this.countInState = countInState;
	}

	public double getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(double elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
}
