// Stand-in for the ms4systems class ContinuousTimeMarkov: the transitions of a Markov model read from
// an XML file, and the bookkeeping of a continuous-time run through them.
package com.ms4systems.devs.markov;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ContinuousTimeMarkov {
	private final List<TransitionInfo> transitions = new ArrayList<TransitionInfo>();
	private final List<TimeInState> timeInStateList = new ArrayList<TimeInState>();
	private final Random random = new Random();
	private double timeToNextEvent;
	private String nextState;
	private boolean output;
	private double accLifeTime;

	/** Reads the elements transition (attributes from, to, prob) of the file, in file order. */
	public void fillTransitionInfoList(String path) {
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getElementsByTagName("transition");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element transition = (Element) nodes.item(i);
				transitions.add(new TransitionInfo(transition.getAttribute("from"), transition.getAttribute("to"),
						Double.parseDouble(transition.getAttribute("prob"))));
			}
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("Could not read the transitions of " + path, e);
		}
	}

	/** The states in order of first appearance in the file. */
	public ArrayList<String> indexStates() {
		LinkedHashSet<String> states = new LinkedHashSet<String>();
		for (TransitionInfo transition : transitions) {
			states.add(transition.getFrom());
			states.add(transition.getTo());
		}
		return new ArrayList<String>(states);
	}

	public List<String> getStates() {
		return indexStates();
	}

	public int getIndex(String state) {
		return indexStates().indexOf(state);
	}

	/** The states reached from the state by one transition, in file order. */
	public Set<String> getSuccs(String state) {
		Set<String> succs = new LinkedHashSet<String>();
		for (TransitionInfo transition : transitions) {
			if (transition.getFrom().equals(state)) {
				succs.add(transition.getTo());
			}
		}
		return succs;
	}

	public TransitionInfo getTransitionInfoFor(String from, String to) {
		for (TransitionInfo transition : transitions) {
			if (transition.getFrom().equals(from) && transition.getTo().equals(to)) {
				return transition;
			}
		}
		return null;
	}

	/** The transition probabilities out of the state, indexed like indexStates(); staying takes the rest. */
	public double[] getProbs(String state) {
		double[] probs = new double[indexStates().size()];
		double leaving = 0.0;
		for (String succ : getSuccs(state)) {
			double prob = getTransitionInfoFor(state, succ).getProbValue();
			probs[getIndex(succ)] = prob;
			leaving += prob;
		}
		probs[getIndex(state)] = 1.0 - leaving;
		return probs;
	}

	/** An exponentially distributed time with the given rate; infinite for rate 0. */
	public double timeToNextEvent(double rate) {
		if (rate == 0.0) {
			return Double.POSITIVE_INFINITY;
		}
		return -Math.log(1.0 - random.nextDouble()) / rate;
	}

	public double getTimeToNextEvent() {
		return timeToNextEvent;
	}

	public void setTimeToNextEvent(double timeToNextEvent) {
		this.timeToNextEvent = timeToNextEvent;
	}

	public String getNextState() {
		return nextState;
	}

	public void setNextState(String nextState) {
		this.nextState = nextState;
	}

	public boolean isOutput() {
		return output;
	}

	public void setOutput(boolean output) {
		this.output = output;
	}

	public double getAccLifeTime() {
		return accLifeTime;
	}

	public void setAccLifeTime(double accLifeTime) {
		this.accLifeTime = accLifeTime;
	}

	public List<TimeInState> getTimeInStateList() {
		return timeInStateList;
	}

	public TimeInState getTimeInState(String state) {
		for (TimeInState timeInState : timeInStateList) {
			if (timeInState.getStateName().equals(state)) {
				return timeInState;
			}
		}
		return null;
	}

	public void incCount(TimeInState timeInState) {
		timeInState.setCountInState(timeInState.getCountInState() + 1);
	}

	public void updateElapsedTime(TimeInState timeInState, double time) {
		timeInState.setElapsedTime(timeInState.getElapsedTime() + time);
	}

	public void printTimeInState() {
		for (TimeInState timeInState : timeInStateList) {
			System.out.println(timeInState.getStateName() + " count " + timeInState.getCountInState()
					+ " time " + timeInState.getElapsedTime());
		}
	}
}
