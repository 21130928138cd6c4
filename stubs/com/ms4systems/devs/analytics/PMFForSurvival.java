// Stand-in for the ms4systems class PMFForSurvival: a named histogram of times in bins of width deltaT.
package com.ms4systems.devs.analytics;

import java.util.Map;
import java.util.TreeMap;

public class PMFForSurvival {
	private String name;
	private final TreeMap<Long, Integer> binCounts = new TreeMap<Long, Integer>();

	public PMFForSurvival(double deltaT) {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Counts the time in bin floor(t / deltaT). */
	public void putBinSample(double deltaT, double t) {
		binCounts.merge((long) Math.floor(t / deltaT), 1, Integer::sum);
	}

	/** The distribution of the bin values k * deltaT, each with its share of the samples. */
	public PMF makeProbabilityDistFromHistogram(double deltaT) {
		double total = 0;
		for (int count : binCounts.values()) {
			total += count;
		}
		TreeMap<Double, Double> probabilities = new TreeMap<Double, Double>();
		for (Map.Entry<Long, Integer> bin : binCounts.entrySet()) {
			probabilities.put(bin.getKey() * deltaT, bin.getValue() / total);
		}
		return new PMF(name, probabilities);
	}
}
