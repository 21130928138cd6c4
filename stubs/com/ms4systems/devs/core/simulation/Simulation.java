// Stand-in for the ms4systems interface Simulation: a run of a model.
package com.ms4systems.devs.core.simulation;

public interface Simulation {
	void startSimulation(double startTime);

	void simulateIterations(long iterations);
}
