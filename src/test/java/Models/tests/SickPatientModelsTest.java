/*
 * Runs the SickPatient models headless and checks what they print and the state they reach. It
 * covers the continuous-time patient until it is Dead, the two Markov matrices and their
 * stationary distributions, the EFForTime histograms, and the coupled SickPatients model with its
 * children's lifetimes and state variables. Most tests either capture System.out around a model's
 * main with runMain and match it with regular expressions, or build a model, start it with start,
 * and call its transitions and getters directly. The @BeforeAll step runs first so that later
 * simulations are headless.
 */
package Models.tests;

import Models.java.EFForTime;
import Models.java.SickPatientCTM;
import Models.java.SickPatientMM;
import Models.java.SickPatientNoDeathMM;
import Models.java.SickPatients;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ms4systems.devs.core.message.impl.MessageBagImpl;
import com.ms4systems.devs.core.model.AtomicModel;
import com.ms4systems.devs.core.simulation.impl.SimulationImpl;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;

class SickPatientModelsTest {
	/**
	 * Captures a number as Double.toString prints it, optionally negative and with an exponent,
	 * such as 0.5, 1.7976931348623157E308 or 1.0E-4.
	 */
	private static final String NUMBER = "(-?[0-9.]+(?:E-?[0-9]+)?)";

	@BeforeAll
	static void headless() {
		// Passing true makes -disableViewer the default, so the plain new SimulationOptionsImpl()
		// in start and in the models' mains also runs without a viewer.
		new SimulationOptionsImpl(new String[] { "-disableViewer" }, true);
	}

	/** Runs the program headless and gives what it printed. */
	static String runMain(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before toString reads it.
		System.setOut(new PrintStream(printed, true));
		try {
			main.run();
		} finally {
			// Restored in finally, so a main that throws does not leave later tests printing into
			// this buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * Starting at time 0 sets the model's simulator and initializes it, which the tests need
	 * before they call transitions or read the model's matrices.
	 */
	static SimulationImpl start(AtomicModel model) {
		SimulationImpl sim = new SimulationImpl(model.getName() + " Simulation", model, new SimulationOptionsImpl());
		sim.startSimulation(0);
		return sim;
	}

	@Test
	void patientRunsThroughItsPhasesUntilDead() {
		String printed = runMain(() -> SickPatientCTM.main(new String[] { "-disableViewer" }));
		String[] lines = printed.trim().split("\n");
		// A hold of Double.MAX_VALUE as the last line means the run ended with the patient in Dead
		// and nothing left scheduled.
		assertTrue(lines[lines.length - 1].endsWith("SickPatientCTM: Holding in phase Dead for time " + Double.MAX_VALUE), printed);
		assertTrue(printed.contains("Healthy count 1 time "), printed);
	}

	@Test
	void markovMatrixReachesDeathAsEquilibrium() {
		String printed = runMain(() -> SickPatientMM.main(new String[] { "-disableViewer" }));
		assertTrue(printed.contains("SickPatientMM is conected from initial state true"), printed);
		// Dead must be reported as the most probable state, with a probability that begins 0.99.
		assertTrue(Pattern.compile("most probable state: \nDead 0\\.99").matcher(printed).find(), printed);
		Matcher sums = Pattern.compile("CHECK SickPatientMM" + NUMBER).matcher(printed);
		// Each CHECK line is one probability sum and must be 1 within 1e-9; when no such line is
		// printed, the loop checks nothing.
		while (sums.find()) {
			assertEquals(1.0, Double.parseDouble(sums.group(1)), 1e-9);
		}
	}

	@Test
	void noDeathMatrixReachesItsStationaryDistribution() {
		SickPatientNoDeathMM model = new SickPatientNoDeathMM();
		// Runs until no model has an event before Double.MAX_VALUE, so the matrix has stopped in
		// phase passive.
		start(model).simulateIterations(Long.MAX_VALUE);
		assertEquals("passive", model.getPhase());
		// stationary: Healthy 0.2 = Sick 0.3 and Sick 0.3 = VerySick 0.5 (the potency)
		double healthy = 1 / (1 + 2.0 / 3 + 0.4);
		assertArrayEquals(new double[] { healthy, healthy * 2 / 3, healthy * 0.4 }, model.getMm().getStateVector(), 1e-4);
		assertTrue(model.getMm().connectedFromInitialState());
	}

	@Test
	void efForTimeAloneGetsNoTimes() {
		String printed = runMain(() -> EFForTime.main(new String[] { "-disableViewer" }));
		assertTrue(printed.contains("LifeTime 0.0 0.0\n"), printed);
		assertTrue(printed.contains("VerySickTime 0.0 0.0\n"), printed);
	}

	@Test
	void coupledPatientsSendTheirLifeTimesToEFForTime() {
		String printed = runMain(() -> SickPatients.main(new String[] { "-disableViewer" }));
		for (String name : new String[] { "Susceptible_id1", "Susceptible_id4", "Immune_id0", "Immune_id2", "Immune_id3" }) {
			// All five coupled patients must end in Dead; each name is prefixed to the child's own
			// SickPatientCTM name.
			assertTrue(printed.contains(name + "_SickPatientCTM: Holding in phase Dead for time " + Double.MAX_VALUE), name);
		}
		// a patient that dies from VerySick before time 100 sends the time it became VerySick, in bins of width 1
		Map<String, String> heldPhase = new HashMap<String, String>();
		Map<String, Double> heldSince = new HashMap<String, Double>();
		// The groups are the time, the model name, the phase entered and the hold duration.
		Matcher hold = Pattern.compile("\\[" + NUMBER + "\\] (\\w+): Holding in phase (\\w+) for time " + NUMBER).matcher(printed);
		double sum = 0;
		int count = 0;
		while (hold.find()) {
			double time = Double.parseDouble(hold.group(1));
			double duration = Double.parseDouble(hold.group(4));
			// A finite, positive hold records, per model, the phase it is held in and the time it
			// began.
			if (duration > 0 && duration < Double.MAX_VALUE) {
				heldPhase.put(hold.group(2), hold.group(3));
				heldSince.put(hold.group(2), time);
			} else if (duration == 0 && hold.group(3).equals("Dead") && "VerySick".equals(heldPhase.get(hold.group(2))) && time < 100) {
				sum += Math.floor(heldSince.get(hold.group(2)));
				count++;
			}
		}
		Matcher lifeTime = Pattern.compile("\nLifeTime " + NUMBER + " " + NUMBER + "\n").matcher(printed);
		assertTrue(lifeTime.find(), printed);
		// The first LifeTime number must be the mean of those floored times, or 0 with none;
		// floors 12 and 30 give 21.
		assertEquals(count == 0 ? 0 : sum / count, Double.parseDouble(lifeTime.group(1)), 1e-9, printed);
		assertTrue(Pattern.compile("\nVerySickTime " + NUMBER + " " + NUMBER + "\n").matcher(printed).find(), printed);
	}

	@Test
	void coupledStateVariablesMapToTheirChild() {
		SickPatients patients = new SickPatients();
		String[] names = patients.getStateVariableNames();
		// Three EF variables, then ten for each of the five patients, for 53 in all; index 5 is
		// therefore the third variable of the first patient.
		assertEquals(3 + 5 * 10, names.length);
		assertEquals("Susceptible_id1_SickPatientCTM.ProbOfDead", names[5]);
		assertEquals(names.length, patients.getStateVariableTypes().length);
		patients.setStateVariableValue(5, 0.7);
		assertEquals(0.7, patients.getStateVariableValues()[5]);
		SickPatientCTM susceptible = (SickPatientCTM) patients.getChildren().get(1);
		// Setting a value through the coupled model must write the child's own field.
		assertEquals(0.7, susceptible.getProbOfDead());
		patients.setStateVariableValue(2, 3.0);
		// Index 2 is the last of the EF's three variables.
		assertEquals(3.0, ((EFForTime) patients.getChildren().get(0)).getNumTimes());
	}

	@Test
	void sickToVerySickRateDependsOnTheName() {
		// VerySusceptible_x also contains Susceptible, yet it must get its own rate of 0.9; a name
		// with neither prefix gets 0.3.
		String[] names = { "VerySusceptible_x", "Susceptible_x", "Immune_x", "SickPatientCTM" };
		double[] rates = { 0.9, 0.6, 0.1, 0.3 };
		for (int i = 0; i < names.length; i++) {
			SickPatientCTM patient = new SickPatientCTM(names[i]);
			start(patient);
			assertEquals(rates[i], patient.getCtm().getTransitionInfoFor("Sick", "VerySick").getProbValue(), names[i]);
		}
	}

	@Test
	void matrixColumnsAreTheTransitionsOutOfEachState() {
		SickPatientMM model = new SickPatientMM();
		start(model);
		// States are in order of first appearance in the transition file, and column j of the
		// matrix holds the probabilities out of state j.
		assertArrayEquals(new String[] { "Healthy", "Dead", "Sick", "VerySick" }, model.getMm().getStateNames());
		double[][] m = model.getMm().getTransitionMatrix().getM();
		// Staying takes what leaving does not: 1 − 0.01 − 0.2 = 0.79 for Healthy.
		assertArrayEquals(new double[] { 0.79, 0.01, 0.2, 0.0 }, column(m, 0), 1e-12);
		// Dead keeps all of its probability, so it is absorbing.
		assertArrayEquals(new double[] { 0.0, 1.0, 0.0, 0.0 }, column(m, 1), 1e-12);
		assertArrayEquals(new double[] { 0.3, 0.0, 0.4, 0.3 }, column(m, 2), 1e-12);
		assertArrayEquals(new double[] { 0.0, 0.4, 0.3, 0.3 }, column(m, 3), 1e-12);
		// One step from Healthy makes the state vector equal to column 0, so the three
		// probabilities read 0.79, 0.01 and 0.2.
		model.internalTransition();
		assertEquals(0.79, model.getProbOfHealthy(), 1e-12);
		assertEquals(0.01, model.getProbOfDead(), 1e-12);
		assertEquals(0.2, model.getProbOfSick(), 1e-12);
	}

	@Test
	void pauseStopsTheMatrixForEver() {
		SickPatientMM model = new SickPatientMM();
		start(model);
		MessageBagImpl input = new MessageBagImpl();
		input.add(model.inPause, "pause");
		model.externalTransition(0.5, input);
		assertEquals("Stop", model.getPhase());
		// An infinite time advance in Stop means the matrix is never scheduled again.
		assertEquals(Double.POSITIVE_INFINITY, model.getTimeAdvance());
	}

	@Test
	void potencyColumnCostAndValueCapOfTheTreatment() {
		SickPatientNoDeathMM model = new SickPatientNoDeathMM();
		start(model);
		// Out of VerySick, half moves to Sick and half stays; this 0.5 is the potency of the
		// stationary check above.
		assertArrayEquals(new double[] { 0.0, 0.5, 0.5 }, column(model.getMm().getTransitionMatrix().getM(), 2), 1e-12);
		model.internalTransition(); // no one very sick yet: no cost, the value is capped
		assertEquals(4.0, model.getQualityOfHealth(), 1e-12);
		assertEquals(0.0, model.getCostOfTreatment());
		assertEquals(100.0, model.getValueOfTreatment());
		model.setStateVariableValue(11, 0.9);
		model.internalTransition();
		// Setting index 11 to 0.9 gives a cost of 0.9 × 0.06 = 0.054, and the value becomes
		// quality divided by cost, below the cap of 100.
		assertEquals(0.9 * 0.06, model.getCostOfTreatment(), 1e-12);
		assertEquals(model.getQualityOfHealth() / model.getCostOfTreatment(), model.getValueOfTreatment(), 1e-9);
		assertTrue(model.getValueOfTreatment() < 100);
	}

	@Test
	void efForTimeHistogramsCountEachPortApart() {
		EFForTime ef = new EFForTime();
		SimulationImpl sim = start(ef);
		MessageBagImpl input = new MessageBagImpl();
		input.add(ef.inLifeTime, 2.5);
		input.add(ef.inLifeTime, 3.7);
		input.add(ef.inVerySickTime, 10.0);
		// Input is given straight to the model rather than through the simulation; running the
		// simulation afterwards makes it print its statistics.
		ef.externalTransition(1.0, input);
		String printed = runMain(() -> sim.simulateIterations(Long.MAX_VALUE));
		// With bins of width 1, samples 2.5 and 3.7 fall in bins 2 and 3, so the mean is 2.5 and
		// the standard deviation is 0.5; the single VerySickTime of 10.0 gives 10.0 and 0.0.
		assertTrue(printed.contains("LifeTime 2.5 0.5\n"), printed);
		assertTrue(printed.contains("VerySickTime 10.0 0.0\n"), printed);
	}

	/**
	 * Takes entry j of every row, which is the column of the transitions out of state j.
	 */
	static double[] column(double[][] m, int j) {
		return Arrays.stream(m).mapToDouble(row -> row[j]).toArray();
	}
}
