// Stand-in for the ms4systems class MarkovMat: a Markov matrix model, its state vector and state names.
package com.ms4systems.devs.markovmodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ms4systems.devs.markov.Matrix;

public class MarkovMat {
	/** How far an entry of the state vector may move in one step at equilibrium. */
	private static final double EQUILIBRIUM_TOLERANCE = 1e-6;

	private double[] stateVector;
	private double[] lastStateVector;
	private Matrix transitionMatrix;
	private final List<String> stateNames = new ArrayList<String>();
	private int countOfTransitions;

	public double[] getStateVector() {
		return stateVector;
	}

	public void setStateVector(double[] stateVector) {
		this.stateVector = stateVector;
	}

	public double[] getLastStateVector() {
		return lastStateVector;
	}

	public void setLastStateVector(double[] lastStateVector) {
		this.lastStateVector = lastStateVector;
	}

	public Matrix getTransitionMatrix() {
		return transitionMatrix;
	}

	public void setTransitionMatrix(Matrix transitionMatrix) {
		this.transitionMatrix = transitionMatrix;
	}

	public void setStateName(int index, String name) {
		while (stateNames.size() <= index) {
			stateNames.add(null);
		}
		stateNames.set(index, name);
	}

	public String getStateName(int index) {
		return stateNames.get(index);
	}

	public String[] getStateNames() {
		return stateNames.toArray(new String[0]);
	}

	public int getStateIndex(String name) {
		return stateNames.indexOf(name);
	}

	public int getCountOfTransitions() {
		return countOfTransitions;
	}

	public void setCountOfTransitions(int countOfTransitions) {
		this.countOfTransitions = countOfTransitions;
	}

	/** Whether no entry of the state vector moved by more than the tolerance since the last one. */
	public boolean getEquilibriumState() {
		for (int i = 0; i < stateVector.length; i++) {
			if (Math.abs(stateVector[i] - lastStateVector[i]) > EQUILIBRIUM_TOLERANCE) {
				return false;
			}
		}
		return true;
	}

	/** Whether every state is reached from state 0 through non-zero transitions. */
	public boolean connectedFromInitialState() {
		double[][] m = transitionMatrix.getM();
		boolean[] reached = new boolean[m.length];
		List<Integer> toVisit = new ArrayList<Integer>(List.of(0));
		reached[0] = true;
		while (!toVisit.isEmpty()) {
			int from = toVisit.remove(0);
			for (int to = 0; to < m.length; to++) {
				if (!reached[to] && m[to][from] != 0.0) {
					reached[to] = true;
					toVisit.add(to);
				}
			}
		}
		for (boolean r : reached) {
			if (!r) {
				return false;
			}
		}
		return true;
	}

	public void printMostProbableState() {
		int most = 0;
		for (int i = 1; i < stateVector.length; i++) {
			if (stateVector[i] > stateVector[most]) {
				most = i;
			}
		}
		System.out.println(getStateName(most) + " " + stateVector[most]);
	}

	public void print() {
		System.out.println(stateNames);
		transitionMatrix.print();
		System.out.println("state vector " + Arrays.toString(stateVector));
	}
}
