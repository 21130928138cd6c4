package Models.java;

import com.ms4systems.devs.core.message.MessageBag;
import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.message.impl.MessageBagImpl;
import com.ms4systems.devs.core.model.impl.AtomicModelImpl;
import com.ms4systems.devs.core.simulation.Simulation;
import com.ms4systems.devs.core.simulation.Simulator;
import com.ms4systems.devs.core.simulation.impl.SimulationImpl;
import com.ms4systems.devs.extensions.PhaseBased;
import com.ms4systems.devs.extensions.StateVariableBased;
import com.ms4systems.devs.extensions.chart.Plottable;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;
import com.ms4systems.devs.markov.ContinuousTimeMarkov;
import com.ms4systems.devs.markov.Matrix;
import com.ms4systems.devs.markovmodel.MarkovMat;
import com.ms4systems.devs.simviewer.standalone.SimViewer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class SickPatientMM extends AtomicModelImpl implements PhaseBased, StateVariableBased, Plottable {
	private static final long serialVersionUID = 1L;

	//state variable static field ID numbers
	private static final int ID_CTM = 0;
	private static final int ID_FIRSTOUTPUT = 1;
	private static final int ID_MAXIMA = 2;
	private static final int ID_MM = 3;
	private static final int ID_SERIES = 4;
	private static final int ID_XMLFILENAME = 5;
	private static final int ID_PROBOFHEALTHY = 6;
	private static final int ID_PROBOFDEAD = 7;
	private static final int ID_PROBOFSICK = 8;
	private static final int ID_PROBOFVERYSICK = 9;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	// State variable field declarations
	protected ContinuousTimeMarkov ctm = new ContinuousTimeMarkov();
	protected boolean[] firstOutput = new boolean[0];
	protected Double[] maxima = new Double[0];
	protected MarkovMat mm;
	protected XYSeries[] series;
	protected String xmlFileName = "SickPatientCTM.xml";
	protected double ProbOfHealthy;
	protected double ProbOfDead;
	protected double ProbOfSick;
	protected double ProbOfVerySick;
	
	//Internal field declarations go here
	String phase = "InternalTransition";
	String previousPhase = null;
	Double sigma = 1.0;
	Double previousSigma = Double.NaN;
	
	public final Port<Serializable> inPause = addInputPort("inPause", Serializable.class);
	public final Port<Serializable> inGetInput = addInputPort("inGetInput", Serializable.class);
	
	public final Port<Serializable> outProb = addOutputPort("outProb", Serializable.class);
	
	//personal field declarations go here
	protected XYSeries series0;
	protected XYSeries series1;
	protected XYSeries series2;
	protected XYSeries series3;
	protected SimulationOptionsImpl options = new SimulationOptionsImpl();
	protected double currentTime;
	
	private final int unusedIntVariableForWarnings = 0; // field exists to eliminate unused field warnings
	
	/**
	 * Constructs a model with a default name.
	 */
	public SickPatientMM() {
		this("SickPatientMM");
	}
	
	/**
	 * Constructs a model with the specified name, but no parent.
	 * @param name the name of the model
	 */
	public SickPatientMM(String name) {
		this(name, null);
	}
	
	/**
	 * Constructs a model with the specified name and parent.
	 * @param name the name of the model
	 * @param simulator the parent simulator
	 */
	public SickPatientMM(String name, Simulator simulator) {
		super(name, simulator);
	}
	
	@Override
	public void initialize() {
		super.initialize();
		currentTime = 0.0;
		ctm = new ContinuousTimeMarkov();
		firstOutput = new boolean[0];
		maxima = new Double[0];
		xmlFileName = "SickPatientCTM.xml";
		holdIn("InternalTransition", 1.0);
		// Custom initialization code goes here
		mm = makeMarkovMat();
		setInitialStateVector(mm, "Healthy");
		printStateVector(mm);
		// Last equals current so the first ComputeOutputAtMax compares against the starting
		// vector.
		mm.setLastStateVector(mm.getStateVector());
		updateStateVectorGraphValues();
		// One flag per state so each maximum is recorded only once.
		firstOutput = new boolean[mm.getStateVector().length];
		updateGraphValues();
	}//initialize
	
	@Override
	public void internalTransition() {
		// Uses the sigma from before holdIn below resets it to 1.0.
		currentTime += sigma;
		if (phaseIs("InternalTransition")) {
			getSimulator().modelMessage("Internal transition from InternalTransition"); //$NON-NLS-1$
			holdIn("InternalTransition", 1.0);
			internalTransitionForMatrix();
			updateGraphValues();
		} else {
			updateGraphValues();
		}
	}
	
	@Override
	public void externalTransition(double timeElapsed, MessageBag input) {
		currentTime += timeElapsed;
		// Keeps only the remaining wait, so an ignored input does not restart the 1.0 step.
		sigma -= timeElapsed;
		previousPhase = phase;
		previousSigma = sigma;
		if (phaseIs("InternalTransition")) {
			if (input.hasMessages(inPause)) {
				inPause.getMessages(input);
				// Infinite wait; once in "Stop", later inputs only refresh the graph.
				passivateIn("Stop"); //pause, no more transitions
				updateGraphValues();
			} else if (input.hasMessages(inGetInput)) {
				inGetInput.getMessages(input);
				// Restarts a full 1.0 wait from the moment of this input.
				holdIn("InternalTransition", 1.0);
				updateGraphValues();
			} else {
				updateGraphValues();
			}
		} else {
			updateGraphValues();
		}
	}
	
	@Override
	public void confluentTransition(MessageBag input) {
		// Internal first, then the inputs with zero elapsed time, so the input sees the phase the
		// internal step left.
		internalTransition();
		externalTransition(0.0, input);
	}
	
	@Override
	public Double getTimeAdvance() {
		return sigma;
	}
	
	@Override
	public MessageBag getOutput() {
		MessageBag output = new MessageBagImpl();
		
		if (phaseIs("InternalTransition")) {
			// Sends a null payload on every step while in "InternalTransition"; no output is sent
			// in any other phase.
			output.add(outProb, null);
		}
		return output;
	}
	
	//custom methods go here
	public void setColumn(MarkovMat mm, int column, double[] col) {
		mm.getTransitionMatrix().setColumn(column, col);
	}
	/**
	 * Returns a vector with 1.0 at the first state named state. An unknown name gives all zeros,
	 * and multiplying a zero vector keeps it zero.
	 */
	public double [] getUnitVectorFor(MarkovMat mm, String state) {
		String[] s = mm.getStateNames();
		double [] allzeros = new double [s.length];
		for (int i=0; i<s.length; i++) {
			if (s[i].equals(state)) {
				allzeros[i] = 1.0;
				return allzeros;
			}
		}
		return allzeros;
	}
	public void setInitialStateVector(MarkovMat mm, String state) {
		mm.setStateVector(getUnitVectorFor(mm, state));
	}
	public MarkovMat makeMarkovMat() {
		if (ctm==null)
			ctm = new ContinuousTimeMarkov();

		String path = getModelsDirectory().getAbsolutePath();
		path.replace("bin", "src");

		// The chain is read from models/xml/xmlFileName, so setXmlFileName must be called before
		// initialize to change it.
		ctm.fillTransitionInfoList(path + File.separator + "xml" + File.separator + xmlFileName);
		MarkovMat devs = new MarkovMat();
		devs.setStateVector(new double[ctm.getStates().size()]);
		// All probability starts on index 0; initialize then replaces this vector with the one for
		// "Healthy".
		devs.getStateVector()[0]=1.0;
		devs.setLastStateVector(devs.getStateVector());
		devs.setTransitionMatrix(new Matrix(ctm.getStates().size()));
		
		ArrayList<String> states = ctm.indexStates();
		for (int i=0; i<states.size(); i++) {
			// Filled by column, not row, because internalTransitionForMatrix sums m[i][j]*x[j]; a
			// row here would apply the transposed chain.
			devs.getTransitionMatrix().setColumn(i,ctm.getProbs(states.get(i)));
			devs.setStateName(i, states.get(i));
		}

		devs.getTransitionMatrix().print();
		return devs;
	}
	public void printStateVector(MarkovMat mm) {
		System.out.println();
		double sum = 0;
		for (int i=0; i<mm.getStateVector().length; i++) {
			String nam = mm.getStateName(i);
			double p = mm.getStateVector()[i];
			sum += p;
			System.out.println(nam + " " + p);
		}
		System.out.println();
		// The sum stays near 1 while every column of the matrix sums to 1.
		System.out.println("CHECK " + getName() + sum);
	}
	public List<Dataset> getStatePlotDatasets(MarkovMat mm) {
		if (options.isDisablePlotting()) {
			//no plotting will be used
			return null;
		}
		ArrayList<Dataset> lst = new ArrayList<Dataset>(mm.getStateVector().length);
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.setGroup(new DatasetGroup("Probabilites"));
		series = new XYSeries[mm.getStateVector().length];
		double [] probs = mm.getStateVector();
		for (int i=0; i<probs.length; i++) {
			series[i] = new XYSeries(mm.getStateName(i));
			dataset.addSeries(series[i]);
		}
		lst.add(dataset);
		return lst;
	}
	protected void updateStateVectorGraphValues() {
		if (options.isDisablePlotting()) {
			//no plotting will be used
			return;
		}
		// Make sure the panel is initialized
		getStatePlotDatasets(mm);
		// Reads the simulator clock, not currentTime, so the graph follows the simulator's time.
		final double time = getSimulator().getCurrentTime();
		final double [] probs = mm.getStateVector();
		// Runs later on the SWT UI thread; time and probs are finals so the plot gets this step's
		// values.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				for (int i=0; i<probs.length; i++)	{
					series[i].add(time, probs[i]);
				}
			}
		});
	}
	public void internalTransitionForMatrix() {
		double [] x = mm.getStateVector();
		double [] y = new double[x.length];
		for (int i=0; i<x.length; i++) {	
			double yv = 0.0;
			for (int j=0; j<x.length; j++) {
				// Matrix-vector product y = M·x, so column j of M is the distribution out of state
				// j. Example: x = [1, 0] and column 0 = [0.9, 0.1] give y = [0.9, 0.1].
				double [][] m = mm.getTransitionMatrix().getM();
				yv += m[i][j]*x[j];
			}
			y[i] = yv;
		}
		mm.setStateVector(y);

		// Compute outputs at maxima and save maxima array
		maxima = ComputeOutputAtMax();

		printStateVector(mm);
		updateStateVectorGraphValues();

		// Passivate once equilibrium is reached after enough transitions
		mm.setCountOfTransitions(mm.getCountOfTransitions()+1);
		// Both conditions are needed: equilibrium and at least 10 × size transitions. With 4
		// states that is 40 steps before passivating.
		if (mm.getEquilibriumState() == true &&
				mm.getCountOfTransitions() >= (10*mm.getTransitionMatrix().getSize()) ) {
			passivate();
			System.out.println(getName() + " is conected from initial state " + mm.connectedFromInitialState());
			System.out.println(getName() + " most probable state: ");
			mm.printMostProbableState();
		}
		// Saved after the maxima and equilibrium steps, so the next step compares against this
		// step's vector.
		mm.setLastStateVector(mm.getStateVector());
		// Fixed indices 0 to 3 follow the order from ctm.indexStates(); the matrix needs at least
		// four states or these reads throw.
		ProbOfHealthy = mm.getStateVector()[0];
		ProbOfDead = mm.getStateVector()[1];
		ProbOfSick = mm.getStateVector()[2];
		ProbOfVerySick = mm.getStateVector()[3];
	}
	/**
	 * Records, once per state, the probability just before it first starts to fall. Example: last
	 * 0.40, new 0.35 gives maxima[i] = 0.40. A state whose diagonal is 1.0 also counts once its
	 * change drops under 0.01. States with no peak yet stay null, and states whose last value is 0
	 * or below are never recorded.
	 */
	public Double[] ComputeOutputAtMax() {
		// Must run before mm.setLastStateVector in internalTransitionForMatrix, or last and new
		// would be the same vector and no peak would be seen.
		double [] lastStateVector = mm.getLastStateVector();
		double [] newStateVector = mm.getStateVector();
		Double [] maxima = new Double[newStateVector.length];

		// Sized here only if still empty, for example after setFirstOutput with an empty array;
		// initialize normally sizes it to the state count.
		if (firstOutput.length==0)
			firstOutput = new boolean[maxima.length];

		for (int i=0; i<maxima.length; i++) {
			if (firstOutput[i]==false &&
					((lastStateVector[i]>newStateVector[i]) || (mm.getTransitionMatrix().getM()[i][i]==1.0 && Math.abs(lastStateVector[i]-newStateVector[i])<0.01)) &&
					!(lastStateVector[i]<=0.0)) {
				maxima[i] = lastStateVector[i];
				firstOutput[i] = true;
			}
		}
		return maxima;
	}  
	public void ComputeIntermediate(String state) {		
		double [] col = getUnitVectorFor(mm, state);
		int column = mm.getStateIndex(state);
		setColumn(mm, column, col);
	}
	public Double ComputeProbability(String finalState) {		
		if (mm.getEquilibriumState() == true &&
				mm.getCountOfTransitions() >= (10*mm.getTransitionMatrix().getSize()-1) ) {
			double [] x = mm.getStateVector();
			int i = mm.getStateIndex(finalState);
			return x[i];
		}
		return null;
	}

	//standalone testing
	/**
	 * Runs the model stand-alone.
	 * @param args the simulation options
	 */
	public static void main(String[] args) {
		SimulationOptionsImpl options = new SimulationOptionsImpl(args, true);
		SickPatientMM model = new SickPatientMM();
		model.options = options;
		// Without the viewer, simulateIterations(Long.MAX_VALUE) runs the model headless with no
		// practical step limit.
		if (options.isDisableViewer()) {
			//no form, just run iterations
			Simulation sim = new SimulationImpl("SickPatientMM Simulation", model, options); //$NON-NLS-1$
			sim.startSimulation(0.0);
			sim.simulateIterations(Long.MAX_VALUE);
		} else {
			//use SimViewer to view model and interact with it
			SimViewer viewer = new SimViewer();
			viewer.open(model, options);
		}
	}
	
	//generated getters/setters and misc methods are below
	
	//bean property change methods
	/**
	 * Adds a listener to changes in the property with the specified name.
	 * @param propertyName the name of the property to monitor
	 * @param listener the listener to notify of changes
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * Removes a listener from changes in properties.
	 * @param listener the listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	//setters & getters
	/**
	 * Sets the value of ctm.
	 * @param ctm the ctm to set
	 */
	public void setCtm(ContinuousTimeMarkov ctm) {
		// Arguments are evaluated left to right, so the old value is read before the field is
		// assigned. Listeners get no event when old and new values are equal.
		propertyChangeSupport.firePropertyChange("ctm", this.ctm, this.ctm = ctm); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of ctm.
	 * @return the value of ctm
	 */
	public ContinuousTimeMarkov getCtm() {
		return ctm;
	}
	
	/**
	 * Sets the value of firstOutput.
	 * @param firstOutput the firstOutput to set
	 */
	public void setFirstOutput(boolean[] firstOutput) {
		propertyChangeSupport.firePropertyChange("firstOutput", this.firstOutput, this.firstOutput = firstOutput); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of firstOutput.
	 * @return the value of firstOutput
	 */
	public boolean[] getFirstOutput() {
		return firstOutput;
	}
	
	/**
	 * Sets the value of maxima.
	 * @param maxima the maxima to set
	 */
	public void setMaxima(Double[] maxima) {
		propertyChangeSupport.firePropertyChange("maxima", this.maxima, this.maxima = maxima); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of maxima.
	 * @return the value of maxima
	 */
	public Double[] getMaxima() {
		return maxima;
	}
	
	/**
	 * Sets the value of mm.
	 * @param mm the mm to set
	 */
	public void setMm(MarkovMat mm) {
		propertyChangeSupport.firePropertyChange("mm", this.mm, this.mm = mm); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of mm.
	 * @return the value of mm
	 */
	public MarkovMat getMm() {
		return mm;
	}
	
	/**
	 * Sets the value of series.
	 * @param series the series to set
	 */
	public void setSeries(XYSeries[] series) {
		propertyChangeSupport.firePropertyChange("series", this.series, this.series = series); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of series.
	 * @return the value of series
	 */
	public XYSeries[] getSeries() {
		return series;
	}
	
	/**
	 * Sets the value of xmlFileName.
	 * @param xmlFileName the xmlFileName to set
	 */
	public void setXmlFileName(String xmlFileName) {
		propertyChangeSupport.firePropertyChange("xmlFileName", this.xmlFileName, this.xmlFileName = xmlFileName); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of xmlFileName.
	 * @return the value of xmlFileName
	 */
	public String getXmlFileName() {
		return xmlFileName;
	}
	
	/**
	 * Sets the value of ProbOfHealthy.
	 * @param ProbOfHealthy the ProbOfHealthy to set
	 */
	public void setProbOfHealthy(double ProbOfHealthy) {
		propertyChangeSupport.firePropertyChange("ProbOfHealthy", this.ProbOfHealthy, this.ProbOfHealthy = ProbOfHealthy); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of ProbOfHealthy.
	 * @return the value of ProbOfHealthy
	 */
	public double getProbOfHealthy() {
		return ProbOfHealthy;
	}
	
	/**
	 * Sets the value of ProbOfDead.
	 * @param ProbOfDead the ProbOfDead to set
	 */
	public void setProbOfDead(double ProbOfDead) {
		propertyChangeSupport.firePropertyChange("ProbOfDead", this.ProbOfDead, this.ProbOfDead = ProbOfDead); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of ProbOfDead.
	 * @return the value of ProbOfDead
	 */
	public double getProbOfDead() {
		return ProbOfDead;
	}
	
	/**
	 * Sets the value of ProbOfSick.
	 * @param ProbOfSick the ProbOfSick to set
	 */
	public void setProbOfSick(double ProbOfSick) {
		propertyChangeSupport.firePropertyChange("ProbOfSick", this.ProbOfSick, this.ProbOfSick = ProbOfSick); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of ProbOfSick.
	 * @return the value of ProbOfSick
	 */
	public double getProbOfSick() {
		return ProbOfSick;
	}
	
	/**
	 * Sets the value of ProbOfVerySick.
	 * @param ProbOfVerySick the ProbOfVerySick to set
	 */
	public void setProbOfVerySick(double ProbOfVerySick) {
		propertyChangeSupport.firePropertyChange("ProbOfVerySick", this.ProbOfVerySick, this.ProbOfVerySick = ProbOfVerySick); //$NON-NLS-1$
	}
	
	/**
	 * Gets the value of ProbOfVerySick.
	 * @return the value of ProbOfVerySick
	 */
	public double getProbOfVerySick() {
		return ProbOfVerySick;
	}
	
	//StateVariableBased methods
	@Override
	public String[] getStateVariableNames() {
		// Order must match the ID_* constants, getStateVariableValues and getStateVariableTypes.
		return new String[] { "ctm", "firstOutput", "maxima", "mm", "series", "xmlFileName", "ProbOfHealthy", "ProbOfDead", "ProbOfSick", "ProbOfVerySick" }; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$
	}
	
	@Override
	public Object[] getStateVariableValues() {
		return new Object[] { ctm, firstOutput, maxima, mm, series, xmlFileName, ProbOfHealthy, ProbOfDead, ProbOfSick, ProbOfVerySick};
	}
	
	@Override
	public Class<?>[] getStateVariableTypes() {
		// The primitive double fields are reported as Double because getStateVariableValues
		// returns them boxed.
		return new Class[] {ContinuousTimeMarkov.class, boolean[].class, Double[].class, MarkovMat.class, XYSeries[].class, String.class, Double.class, Double.class, Double.class, Double.class};
	}
	
	@Override
	public void setStateVariableValue(int index, Object value) {
		// Index follows the ID_* constants; unknown indexes are ignored. A null value for the
		// double fields throws on unboxing.
		switch (index) {
		case ID_CTM:
			setCtm((ContinuousTimeMarkov) value);
			break;
		case ID_FIRSTOUTPUT:
			setFirstOutput((boolean[]) value);
			break;
		case ID_MAXIMA:
			setMaxima((Double[]) value);
			break;
		case ID_MM:
			setMm((MarkovMat) value);
			break;
		case ID_SERIES:
			setSeries((XYSeries[]) value);
			break;
		case ID_XMLFILENAME:
			setXmlFileName((String) value);
			break;
		case ID_PROBOFHEALTHY:
			setProbOfHealthy((Double) value);
			break;
		case ID_PROBOFDEAD:
			setProbOfDead((Double) value);
			break;
		case ID_PROBOFSICK:
			setProbOfSick((Double) value);
			break;
		case ID_PROBOFVERYSICK:
			setProbOfVerySick((Double) value);
			break;
		default:
			//no action
		}
	}
	
	//DEVS utility methods below
	protected void passivate() { passivateIn("passive"); } //$NON-NLS-1$
	/**
	 * An infinite sigma means no internal transition until an input arrives.
	 */
	protected void passivateIn(String phase) { holdIn(phase, Double.POSITIVE_INFINITY); }
	protected void holdIn(String phase, Double sigma) {
		this.phase = phase;
		this.sigma = sigma;
		getSimulator().modelMessage("Holding in phase " + phase + " for time " + sigma);
	}
	
	protected static File getModelsDirectory() {
		URI dirUri = null;
		File dir = null;
		
		try {
		    dirUri = SickPatientMM.class.getResource(".").toURI(); //$NON-NLS-1$
			dir = new File(dirUri);
		} catch (URISyntaxException e) {
		    e.printStackTrace();
		    throw new RuntimeException("Could not find Models directory. Invalid model URL: " + SickPatientMM.class.getResource(".").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		} 
		
		// loop to find dir path /xxx/.../Models/java
		while (dir != null && dir.getParentFile() != null) {
			if (dir.getName().equalsIgnoreCase("java") && dir.getParentFile().getName().equalsIgnoreCase("models")) { //$NON-NLS-1$ //$NON-NLS-2$
				return dir.getParentFile();
			}
		
			dir = dir.getParentFile();
		}
		
		throw new RuntimeException("Could not find Models directory from model path: " + dirUri.toASCIIString()); //$NON-NLS-1$
	}

	protected static File getDataFile(String fileName) {
		// Defaults to the "txt" subdirectory of the models directory.
		return getDataFile(fileName, "txt"); //$NON-NLS-1$
	}
	
	protected static File getDataFile(String fileName, String directoryName) {
	    File modelDir = getModelsDirectory();
	    File dir = new File(modelDir, directoryName);
	    File dataFile = new File(dir, fileName);
	    return dataFile;
	}
	
	protected void msg(String msg) {
	    getSimulator().modelMessage(msg);
	}
	
	public boolean phaseIs(String phase) { return this.phase.equals(phase); }
	public String getPhase() { return phase; }
	public String[] getPhaseNames() { return new String[] { "InternalTransition", "Stop" };};

	//Plottable methods below
	public List<Dataset> getPlotDatasets() {
		if (options.isDisablePlotting()) {
			//no plotting will be used
			return null;
		}
		ArrayList<Dataset> lst = new ArrayList<Dataset>(4);
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.setGroup(new DatasetGroup("Probabilites"));
		series0 = new XYSeries("ProbOfHealthy");
		dataset.addSeries(series0);
		series1 = new XYSeries("ProbOfDead");
		dataset.addSeries(series1);
		series2 = new XYSeries("ProbOfSick");
		dataset.addSeries(series2);
		series3 = new XYSeries("ProbOfVerySick");
		dataset.addSeries(series3);
		lst.add(dataset);
		return lst;
	}
	
	protected void updateGraphValues() {
		if (options.isDisablePlotting()) {
			//no plotting will be used
			return;
		}
		// Copies the fields into finals so the deferred UI update plots values from this moment,
		// not later ones.
		final double time = getSimulator().getCurrentTime(), healthy = ProbOfHealthy, dead = ProbOfDead, sick = ProbOfSick, verySick = ProbOfVerySick;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
		series0.add(time, healthy);
		series1.add(time, dead);
		series2.add(time, sick);
		series3.add(time, verySick);
			}
		});
	}
}//class
