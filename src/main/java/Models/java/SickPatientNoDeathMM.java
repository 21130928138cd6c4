/*
 * Simulates a three-state discrete Markov chain as a DEVS atomic model that steps once per time
 * unit while in phase "InternalTransition". initialize loads transition probabilities from an XML
 * file, builds the MarkovMat with the ContinuousTimeMarkov helper, starts at the "Healthy" state
 * and rewrites column 2 from PotencyOfTreatment. Each internal transition multiplies the state
 * vector by the matrix, records per-state peaks, copies entries 0, 1 and 2 into the probability
 * fields and derives quality, cost and value figures from them. External input can pause the model
 * or restart its one-unit clock. Plot series, which must be created by getPlotDatasets or
 * getStatePlotDatasets before updates run, are fed on the SWT display thread.
 */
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
import com.ms4systems.devs.markov.TransitionInfo;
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

/**
 * Model state is held in fields exposed through StateVariableBased, and phase plus sigma drive the
 * DEVS time advance.
 */
public class SickPatientNoDeathMM extends AtomicModelImpl implements
		PhaseBased,StateVariableBased,Plottable 
{
	private static final long serialVersionUID = 1L; // models should always be serializable
	
	/**
	 * The ID_ constants are positions in the arrays from getStateVariableNames,
	 * getStateVariableValues and getStateVariableTypes, and setStateVariableValue switches on
	 * them, so all four must keep the same order.
	 */
	private static final int ID_CTM = 0;
	private static final int ID_FIRSTOUTPUT = 1;
	private static final int ID_MAXIMA = 2;
	private static final int ID_MM = 3;
	private static final int ID_SERIES = 4;
	private static final int ID_XMLFILENAME = 5;
	private static final int ID_PROBOFHEALTHY = 6;
	private static final int ID_PROBOFSICK = 7;
	private static final int ID_PROBOFVERYSICK = 8;
	private static final int ID_QUALITYOFHEALTH = 9;
	private static final int ID_COSTOFTREATMENT = 10;
	private static final int ID_POTENCYOFTREATMENT = 11;
	private static final int ID_VALUEOFTREATMENT = 12;
	
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	protected ContinuousTimeMarkov ctm = new ContinuousTimeMarkov();
	
	/**
	 * One flag per state; once set, ComputeOutputAtMax never records a maximum for that state
	 * again.
	 */
	protected boolean[] firstOutput = new boolean[0];
	
	/**
	 * Replaced on each step by ComputeOutputAtMax; entries stay null for states whose peak was not
	 * detected on that step.
	 */
	protected Double[] maxima = new Double[0];
	
	protected MarkovMat mm;
	
	protected XYSeries[] series;
	
	protected String xmlFileName = "SickPatientNoDeathCTM.xml";
	
	protected double ProbOfHealthy;
	
	protected double ProbOfSick;
	
	protected double ProbOfVerySick;
	
	protected double QualityOfHealth = 0.0;
	
	protected double CostOfTreatment = 0.0;
	
	protected double PotencyOfTreatment = 0.5;
	
	protected double ValueOfTreatment = 0.0;
	
	
	
	/**
	 * Current DEVS phase and remaining time until the next internal event; holdIn sets both
	 * together.
	 */
	String phase = "InternalTransition";
	/**
	 * Written only by externalTransition and not read elsewhere in this class.
	 */
	String previousPhase = null;
	Double sigma = 1.0;
	Double previousSigma = Double.NaN;

	/*
	 * Input and output port definitions
	 */
	public final Port<Serializable> inPause = addInputPort("inPause", Serializable.class);
	public final Port<Serializable> inGetInput = addInputPort("inGetInput", Serializable.class);
	public final Port<Serializable> outProb = addOutputPort("outProb", Serializable.class);

	
	
	
	/*
	 * Simulation Options
	 */
	protected SimulationOptionsImpl options = new SimulationOptionsImpl();
	
	/*
	 * Time Tracking
	 */	
	protected double currentTime;
	
	// Chart series
	protected XYSeries series0;
	/**
	 * series0 to series6 are created by getPlotDatasets and filled by updateGraphValues; updates
	 * queued before they exist would hit null references.
	 */
	protected XYSeries series1;
	protected XYSeries series2;
	protected XYSeries series3;
	protected XYSeries series4;
	protected XYSeries series5;
	protected XYSeries series6;
	
	//Unused variable
	@SuppressWarnings("unused")
	private final int unusedIntVariableForWarnings = 0;
	
	public SickPatientNoDeathMM() {
		this("SickPatientNoDeathMM");
	}
	
	public SickPatientNoDeathMM(String name) {
		this(name, null);
	}
	
	public SickPatientNoDeathMM(String name, Simulator simulator) {
		super(name, simulator);
	}
	
	@Override
	public void initialize() {
		super.initialize();
		currentTime = 0.0;
		ctm = new ContinuousTimeMarkov();
		firstOutput = new boolean[0];
		maxima = new Double[0];
		xmlFileName = "SickPatientNoDeathCTM.xml";
		QualityOfHealth = 0.0;
		CostOfTreatment = 0.0;
		PotencyOfTreatment = 0.5;
		ValueOfTreatment = 0.0;
		
		// Sets phase and sigma first, so the model fires its first step one time unit after start.
		holdIn("InternalTransition", 1.0);
		mm = makeMarkovMat();
		// Overrides the vector that makeMarkovMat set (index 0) with a unit vector on the state
		// named "Healthy".
		setInitialStateVector(mm,"Healthy");
		printStateVector(mm);
		// Gives ComputeOutputAtMax a previous vector to compare against on the first step.
		mm.setLastStateVector(mm.getStateVector());
		updateStateVectorGraphValues();
		// Sized to the state count so each state gets its own peak flag.
		firstOutput = new boolean[mm.getStateVector().length];
		// Column 2 holds the outgoing probabilities of the state at index 2 (read as
		// ProbOfVerySick); with potency 0.5 it becomes {0, 0.5, 0.5}, so that state moves to index
		// 1 or stays with equal chance.
		setColumn(mm,2,new double[]{0.0,PotencyOfTreatment,1-PotencyOfTreatment});
		mm.print();
		updateGraphValues();
	}

	/*
	Delta Internal
	*/
	
	/* (non-Javadoc)
	 * @see com.ms4systems.devs.core.model.impl.AtomicModelImpl#internalTransition()
	 */
	@Override
	public void internalTransition() {
		// sigma is the time that has just elapsed, so the model clock advances by the full hold
		// time.
		currentTime += sigma;
			
		if (phaseIs("InternalTransition")) {		
			getSimulator().modelMessage("Internal transition from InternalTransition");
			
			// Rescheduled before the matrix step so that passivate inside
			// internalTransitionForMatrix can override it once equilibrium is reached.
			holdIn("InternalTransition", 1.0);
			
			
			internalTransitionForMatrix();
			
			// Example: probabilities 0.5, 0.3, 0.2 give quality 0.5/0.5 = 1.0, cost 0.5*0.2 = 0.1
			// and value 1.0/0.1 = 10.
			QualityOfHealth = ProbOfHealthy / (ProbOfSick + ProbOfVerySick);
			CostOfTreatment = PotencyOfTreatment * ProbOfVerySick;
			
			ValueOfTreatment = QualityOfHealth / CostOfTreatment;
			
			// Caps the ratio at 100, which also turns an infinite quotient from a zero cost into
			// 100.
			if(ValueOfTreatment > 100)
				ValueOfTreatment = 100;
			
		
			updateGraphValues();
			
			return;
 
		}	
		else {
			updateGraphValues();
		}
		
	}

	/* (non-Javadoc)
	 * @see com.ms4systems.devs.core.model.impl.AtomicModelImpl#externalTransition(double, com.ms4systems.devs.core.message.MessageBag)
	 */
	@Override
	public void externalTransition(double timeElapsed, MessageBag input) {
		
		// Remaining sigma shrinks by the elapsed time so the pending internal event keeps its
		// original due time unless a message reschedules it.
		currentTime += timeElapsed;
		
		// Always subtract the elapsed time to get the new sigma value
		sigma = sigma - timeElapsed;
		
		// remember state for graphing or other logging
		previousPhase = phase;
		previousSigma = sigma;

		
		if (phaseIs("InternalTransition")) {		
			// inPause is checked before inGetInput, so a bag holding both only pauses; messages
			// are consumed and their contents ignored.
			if (input.hasMessages(inPause)) {
				
				inPause.getMessages(input);
				
				// Infinite hold in "Stop"; no further internal steps happen and getOutput emits
				// nothing in that phase.
				passivateIn("Stop");
				
				updateGraphValues();
				return;

				
			}
			else if (input.hasMessages(inGetInput)) {
				
				inGetInput.getMessages(input);
				
				// Restarts the full one-unit wait from the moment the message arrived.
				holdIn("InternalTransition", 1.0);
				updateGraphValues();
				return;
				
			}
		}		

		updateGraphValues();
	}

	/* (non-Javadoc)
	 * @see com.ms4systems.devs.core.model.impl.AtomicModelImpl#confluentTransition(com.ms4systems.devs.core.message.MessageBag)
	 */
	@Override
	public void confluentTransition(MessageBag input) {
		// Behavior is often confined to the Internal or External transition
		// so default implementation is to call Internal first
		internalTransition();
		
		// And then the External, but with an elapsed time of zero
		externalTransition(0, input);
		
		// If two transitions are required they should be placed in internalTransition()	
	}
	
	/* (non-Javadoc)
	 * @see com.ms4systems.devs.core.model.impl.AtomicModelImpl#getTimeAdvance()
	 */
	@Override
	public Double getTimeAdvance() {
		return sigma;
	}

	/* (non-Javadoc)
	 * @see com.ms4systems.devs.core.model.impl.AtomicModelImpl#getOutput()
	 */
	@Override
	public MessageBag getOutput() {
		MessageBag output = new MessageBagImpl();

		
		// getOutput runs before each internal transition, so every scheduled step in this phase
		// sends one message on outProb carrying a null value; after passivation to "passive" or
		// "Stop" the bag is empty.
		if (phaseIs("InternalTransition")) {
			
			output.add(outProb, null);
			
			return output;
		}
		
		return output;
	}



	
	@SuppressWarnings("unused")
	public void setColumn(MarkovMat mm, int column,double[] col){

		mm.getTransitionMatrix().setColumn(column, col);
	}
	
	/**
	 * Returns a vector with 1 at the first state whose name matches and 0 elsewhere; an unknown
	 * name yields all zeros.
	 */
	public double[] getUnitVectorFor(MarkovMat mm,String state){
		String[] s = mm.getStateNames();
		double[] allzeros = new double[s.length];
		for(int i = 0; i < s.length;++i){
			if(  s[i].equals(state) ){
				allzeros[i] = 1;
				return allzeros;
			}
		}
		return allzeros;
	}
	
	public void setInitialStateVector(MarkovMat mm,String state){
		
		// The previous state vector is replaced, not merged.
		mm.setStateVector( getUnitVectorFor(mm,state) );
	}

	
	public MarkovMat makeMarkovMat(){
		// The file is read from the xml folder under the models directory, for example
		// target/classes/Models/xml/SickPatientNoDeathCTM.xml when the class sits in
		// target/classes/Models/java.
		if( ctm == null )
    		ctm = new ContinuousTimeMarkov();
    	String path = getModelsDirectory().getAbsolutePath();
    	
    	path.replace("bin", "src");
		
		ctm.fillTransitionInfoList(path+File.separator+"xml"+File.separator+xmlFileName);
		
		TransitionInfo ti = ctm.getTransitionInfoFor("VerySick", "Sick");
		// The VerySick-to-Sick probability is overwritten with PotencyOfTreatment before the
		// matrix columns are read, so the XML value for that transition is not used.
		ti.setProbValue(PotencyOfTreatment);
		
		MarkovMat devs = new MarkovMat();
		devs.setStateVector(new double[ctm.getStates().size()]);
		// Starts with all probability in the first indexed state; initialize later replaces this
		// vector.
		devs.getStateVector()[0] = 1;
		devs.setLastStateVector( devs.getStateVector() );
		
		devs.setTransitionMatrix(new Matrix(ctm.getStates().size()));
		
		
		// States are placed in the order indexStates returns, and the same index serves as column
		// position and state name, so the matrix and state names stay aligned.
		ArrayList<String> states = ctm.indexStates();
		for(int i = 0; i < states.size(); ++i){
			devs.getTransitionMatrix().setColumn(i, ctm.getProbs(states.get(i)) );
			devs.setStateName(i, states.get(i));
		}
		
		devs.getTransitionMatrix().print();
		
		
		
		return devs;
	}
	
	public void printStateVector(MarkovMat mm){
		System.out.println();
		// The printed sum should stay near 1 while the columns are probability distributions,
		// which makes it a quick check on the loaded matrix.
		double sum = 0;
		for(int i = 0; i < mm.getStateVector().length; ++i){
			String nam = mm.getStateName(i);
			double p = mm.getStateVector()[i];
			sum += p;
			System.out.println(nam + " " + p);
		}
		System.out.println();
		System.out.println("CHECK " + getName() + sum);
		
	}
	
	public List<Dataset> getStatePlotDatasets(MarkovMat mm) {
    	/*
    	 * Prepare Chart Data
    	 */
		
		
		if(options.isDisablePlotting()) {
			// Returns null rather than an empty list when plotting is off.
			return null;
		}
		
		
		ArrayList<Dataset> lst = new ArrayList<Dataset>(mm.getStateVector().length);
		// Series 0
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.setGroup(new DatasetGroup("Probabilites"));
		
		/*
		 * Initialize Charting Series
		 */
		series = new XYSeries[mm.getStateVector().length];
		
		double[] probs = mm.getStateVector();
		for(int i = 0; i < probs.length;++i){
			series[i] = new XYSeries(mm.getStateName(i));
			dataset.addSeries(series[i]);
		}

		lst.add(dataset);
		
		return lst;
		
	}
	
	protected void updateStateVectorGraphValues() {
		// We should protect against unnecessary computation when graphs are disabled
		// But first be sure that the code runs well with plotting enabled
		if(options.isDisablePlotting())
			return;
		
		// Recreates the series array before queuing the data point, so the array the runnable
		// reads matches the current vector length.
		getStatePlotDatasets(mm);
		
		// Time and probabilities are captured now because the runnable runs later on the SWT
		// thread, after the model may have moved on.
		final double time = getSimulator().getCurrentTime();
		final double[] probs = mm.getStateVector();
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				for(int i = 0; i < probs.length;++i){
					series[i].add(time, probs[i]);
				}
			}
		});
	}



	/**
	 * Computes y = M x with M[i][j] as the chance of moving from state j to state i; from x = {1,
	 * 0, 0}, y becomes column 0 of the matrix.
	 */
	public void internalTransitionForMatrix(){

		double[] x = mm.getStateVector();
		double[] y = new double[x.length];
		for(int i = 0; i < x.length;++i){
			
			double yv = 0;
			
			for(int j = 0; j < x.length;++j){
				double[][] m = mm.getTransitionMatrix().getM();
				yv += m[i][j] * x[j];
			}
			y[i] = yv;
		}
		mm.setStateVector( y );
		
		// Must run after the new vector is stored and before lastStateVector is updated, since it
		// compares the old and new vectors.
		maxima = ComputeOutputAtMax();

		printStateVector(mm);
		updateStateVectorGraphValues();
		
		// With 3 states the model needs at least 30 steps and the equilibrium flag from MarkovMat
		// before it passivates.
		mm.setCountOfTransitions( mm.getCountOfTransitions() + 1 );
		//IF EQUILIBRIUM STATE REACHED, THEN PASSIVATE
		if( mm.getEquilibriumState() && mm.getCountOfTransitions() >= 10 * mm.getTransitionMatrix().getSize() ){
			passivate();

			System.out.println(getName() + " is conected from initial state " + mm.connectedFromInitialState());
			System.out.println(getName() + " most probable state: ");
			mm.printMostProbableState();
		}
		
		// Stores the current vector as the baseline for the next step's peak detection.
		mm.setLastStateVector( mm.getStateVector() );

		// Reads indices 0, 1 and 2 directly, so the XML must define at least three states in the
		// order healthy, sick, very sick.
		ProbOfHealthy = mm.getStateVector()[0];
		ProbOfSick = mm.getStateVector()[1];
		ProbOfVerySick = mm.getStateVector()[2];
		
	}
	
	public Double[] ComputeOutputAtMax(){
		
		double[] lastStateVector = mm.getLastStateVector();
		double[] newStateVector = mm.getStateVector();
		
		
		// A fresh array on each call, so a detected maximum only appears in the result of the step
		// that found it.
		Double[] maxima = new Double[newStateVector.length];
		
		if(firstOutput.length == 0){
			firstOutput = new boolean[maxima.length];
		}
		
		//E_5: q(x_j)[n+1] < q(x_1)[n] and ¬E_4  
		//¬E_4: q(x_j)[n+1] < q(x_2)[n] and ¬E_3
		//¬E_3: q(x_m)[n] ∗ stay probabilityc≈ q(x_m)[n+1]
		for(int i = 0; i < maxima.length; ++i){
			// A state's peak is recorded the first time its probability falls (for example 0.6
			// then 0.55 records 0.6), or when it is absorbing (diagonal 1.0) and moves by less
			// than 0.01; states that held zero probability are skipped.
			if( 
					!firstOutput[i]
							&&
					( 
						( lastStateVector[i] > newStateVector[i] ) 
						||
						(
							mm.getTransitionMatrix().getM()[i][i] == 1.0f
							&&
							Math.abs(lastStateVector[i] - newStateVector[i]) < 0.01
							
						)
					)
							&&
					!(lastStateVector[i] <= 0) 
				)
			{
				maxima[i] = lastStateVector[i];
				firstOutput[i] = true;
			}
		}
		return maxima;
	}
	
	// Makes the given state absorbing by replacing its column with its unit vector
	public void ComputeIntermediate(String state){
		// The unit vector as a column means the state returns to itself with probability 1.
		double[] col = getUnitVectorFor(mm,state);
		int column = mm.getStateIndex(state);
		setColumn(mm,column,col);
	}

	public Double ComputeProbability(String finalState){
		
		// The threshold is one step lower than the one that passivates, for example 29 rather than
		// 30 steps with 3 states; before that, or without equilibrium, the result is null.
		if( mm.getEquilibriumState() && mm.getCountOfTransitions() >= 10 * mm.getTransitionMatrix().getSize() - 1){
			
		
			double[] x = mm.getStateVector();
			// Uses the index MarkovMat reports for the name and reads the current vector at it.
			int i = mm.getStateIndex(finalState);
			return x[i];
		}
		return null;
	}


	
	public static void main(String args[]) {
		// The true flag and the command-line arguments configure options such as whether plotting
		// and the viewer are disabled.
		SimulationOptionsImpl options = new SimulationOptionsImpl(args, true);

		
		// Prepare model
		SickPatientNoDeathMM model = new SickPatientNoDeathMM();
		// Assigned before any run so the plotting checks in initialize and the transitions see
		// these options.
		model.options = options;
		
		if (options.isDisableViewer()) {
			// Prepare simulation
			Simulation sim = new SimulationImpl("SickPatientNoDeathMM Simulation", model, options);
			
			// Start simulation
			sim.startSimulation(0);
			// Runs until the simulation ends on its own, since the iteration limit is effectively
			// unbounded.
			sim.simulateIterations(Long.MAX_VALUE);
		}
		else
		{
			SimViewer viewer = new SimViewer(); 
			viewer.open(model, options);
		}
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void setCtm(ContinuousTimeMarkov ctm) {
		// Each setter keeps the old value so listeners receive both old and new in the property
		// change event.
		ContinuousTimeMarkov oldCtm = this.ctm;
		this.ctm = ctm;
		propertyChangeSupport.firePropertyChange("ctm", oldCtm, ctm);
	}

	public ContinuousTimeMarkov getCtm() {
		return ctm;
	}

	public void setFirstOutput(boolean[] firstOutput) {
		boolean[] oldFirstOutput = this.firstOutput;
		this.firstOutput = firstOutput;
		propertyChangeSupport.firePropertyChange("firstOutput", oldFirstOutput, firstOutput);
	}

	public boolean[] getFirstOutput() {
		return firstOutput;
	}

	public void setMaxima(Double[] maxima) {
		Double[] oldMaxima = this.maxima;
		this.maxima = maxima;
		propertyChangeSupport.firePropertyChange("maxima", oldMaxima, maxima);
	}

	public Double[] getMaxima() {
		return maxima;
	}

	public void setMm(MarkovMat mm) {
		MarkovMat oldMm = this.mm;
		this.mm = mm;
		propertyChangeSupport.firePropertyChange("mm", oldMm, mm);
	}

	public MarkovMat getMm() {
		return mm;
	}

	public void setSeries(XYSeries[] series) {
		XYSeries[] oldSeries = this.series;
		this.series = series;
		propertyChangeSupport.firePropertyChange("series", oldSeries, series);
	}

	public XYSeries[] getSeries() {
		return series;
	}

	public void setXmlFileName(String xmlFileName) {
		String oldXmlFileName = this.xmlFileName;
		this.xmlFileName = xmlFileName;
		propertyChangeSupport.firePropertyChange("xmlFileName", oldXmlFileName, xmlFileName);
	}

	public String getXmlFileName() {
		return xmlFileName;
	}

	public void setProbOfHealthy(double ProbOfHealthy) {
		// The primitive is boxed so PropertyChangeSupport can compare old and new values; equal
		// values fire no event.
		Double oldValue = this.ProbOfHealthy;
		this.ProbOfHealthy = ProbOfHealthy;
		propertyChangeSupport.firePropertyChange("ProbOfHealthy", oldValue, ProbOfHealthy);
	}

	public double getProbOfHealthy() {
		return ProbOfHealthy;
	}

	public void setProbOfSick(double ProbOfSick) {
		Double oldValue = this.ProbOfSick;
		this.ProbOfSick = ProbOfSick;
		propertyChangeSupport.firePropertyChange("ProbOfSick", oldValue, ProbOfSick);
	}

	public double getProbOfSick() {
		return ProbOfSick;
	}

	public void setProbOfVerySick(double ProbOfVerySick) {
		Double oldValue = this.ProbOfVerySick;
		this.ProbOfVerySick = ProbOfVerySick;
		propertyChangeSupport.firePropertyChange("ProbOfVerySick", oldValue, ProbOfVerySick);
	}

	public double getProbOfVerySick() {
		return ProbOfVerySick;
	}

	public void setQualityOfHealth(double QualityOfHealth) {
		Double oldValue = this.QualityOfHealth;
		this.QualityOfHealth = QualityOfHealth;
		propertyChangeSupport.firePropertyChange("QualityOfHealth", oldValue, QualityOfHealth);
	}

	public double getQualityOfHealth() {
		return QualityOfHealth;
	}

	public void setCostOfTreatment(double CostOfTreatment) {
		Double oldValue = this.CostOfTreatment;
		this.CostOfTreatment = CostOfTreatment;
		propertyChangeSupport.firePropertyChange("CostOfTreatment", oldValue, CostOfTreatment);
	}

	public double getCostOfTreatment() {
		return CostOfTreatment;
	}

	public void setPotencyOfTreatment(double PotencyOfTreatment) {
		Double oldValue = this.PotencyOfTreatment;
		this.PotencyOfTreatment = PotencyOfTreatment;
		propertyChangeSupport.firePropertyChange("PotencyOfTreatment", oldValue, PotencyOfTreatment);
	}

	public double getPotencyOfTreatment() {
		return PotencyOfTreatment;
	}

	public void setValueOfTreatment(double ValueOfTreatment) {
		Double oldValue = this.ValueOfTreatment;
		this.ValueOfTreatment = ValueOfTreatment;
		propertyChangeSupport.firePropertyChange("ValueOfTreatment", oldValue, ValueOfTreatment);
	}

	public double getValueOfTreatment() {
		return ValueOfTreatment;
	}

	@Override
	public String[] getStateVariableNames() {
		// Order must match getStateVariableValues, getStateVariableTypes and the ID_ constants.
		return new String[] { "ctm", "firstOutput", "maxima", "mm", "series", "xmlFileName", "ProbOfHealthy", "ProbOfSick", "ProbOfVerySick", "QualityOfHealth", "CostOfTreatment", "PotencyOfTreatment", "ValueOfTreatment", };
	}

	@Override
	public Object[] getStateVariableValues() {
		return new Object[] { ctm, firstOutput, maxima, mm, series, xmlFileName, ProbOfHealthy, ProbOfSick, ProbOfVerySick, QualityOfHealth, CostOfTreatment, PotencyOfTreatment, ValueOfTreatment, };
	}

	@Override
	public Class<?>[] getStateVariableTypes() {
		return new Class<?>[] { ContinuousTimeMarkov.class, boolean[].class, Double[].class, MarkovMat.class, XYSeries[].class, String.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, };
	}

	@Override
	public void setStateVariableValue(int index, Object value) {
		// The casts assume the caller passes objects of the type at the same position in
		// getStateVariableTypes; double fields arrive as Double and are unboxed by the setters.
		switch(index) {
			case ID_CTM:
				setCtm((ContinuousTimeMarkov)value);
				break;
				
			case ID_FIRSTOUTPUT:
				setFirstOutput((boolean[])value);
				break;
				
			case ID_MAXIMA:
				setMaxima((Double[])value);
				break;
				
			case ID_MM:
				setMm((MarkovMat)value);
				break;
				
			case ID_SERIES:
				setSeries((XYSeries[])value);
				break;
				
			case ID_XMLFILENAME:
				setXmlFileName((String)value);
				break;
				
			case ID_PROBOFHEALTHY:
				setProbOfHealthy((Double)value);
				break;
				
			case ID_PROBOFSICK:
				setProbOfSick((Double)value);
				break;
				
			case ID_PROBOFVERYSICK:
				setProbOfVerySick((Double)value);
				break;
				
			case ID_QUALITYOFHEALTH:
				setQualityOfHealth((Double)value);
				break;
				
			case ID_COSTOFTREATMENT:
				setCostOfTreatment((Double)value);
				break;
				
			case ID_POTENCYOFTREATMENT:
				setPotencyOfTreatment((Double)value);
				break;
				
			case ID_VALUEOFTREATMENT:
				setValueOfTreatment((Double)value);
				break;
				
		}
	}

	protected void passivate() {
		passivateIn("passive");
	}

	protected void passivateIn(String phase) {
		 // An infinite sigma means no internal event is scheduled until an external message
		 // arrives.
		 holdIn(phase, Double.POSITIVE_INFINITY);
	}

	protected void holdIn(String phase, Double sigma) {
		this.phase = phase;
		this.sigma = sigma;
		// Requires an attached simulator, since each hold is logged through it.
		getSimulator().modelMessage("Holding in phase " + phase + " for time " + sigma);
	}

	/**
	 * Get the path for the Models Directory.
	 * Searches relative from the actual location of the compiled model code to allow for
	 * ease in running from within Eclipse.
	 * 
	 * @return the Models Directory
	 */
	protected static File getModelsDirectory()  {
		// Look up from the current location until a "java" directory inside "models" is found
		URI dirUri;
		File dir;
		try {
			// Starts at the directory of this class's package on the file system; a class loaded
			// from a jar would not map to a File here.
			dirUri = SickPatientNoDeathMM.class.getResource(".").toURI();
			 dir = new File(dirUri);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not find Models directory. " + "Invalid model URL: " +
					SickPatientNoDeathMM.class.getResource(".").toString());
		}
		 // With package Models.java the first directory checked is already .../Models/java, whose
		 // name and parent match case-insensitively, so the Models folder holding the class is
		 // returned.
		 while(dir != null && dir.getParentFile() != null) {
			 if(dir.getName().equalsIgnoreCase("java") 
					 && dir.getParentFile()
					 .getName().equalsIgnoreCase("models"))
				return dir.getParentFile();
			 
			 dir = dir.getParentFile();
		 }
		 // Reached when no ancestor matches, including when the search reaches the file system
		 // root.
		 throw new RuntimeException("Could not find Models directory from model path: " + dirUri.toASCIIString());
	}

	/**
	 * Get a File for a filename relative to the models directory
	 * where data files are stored.
	 * 
	 * @param fileName - the file name to search for
	 * @return the File reference
	 */
	protected static File getDataFile(String fileName) {
		// Files without a folder given are looked up under the models directory's txt folder.
		return getDataFile(fileName, "txt");
	}
	
	/**
	 * Get a File for a filename relative to the models directory.
	 * 
	 * @param fileName - the file name to search for
	 * @param directoryName - the file type identifying directory
	 * @return the File reference
	 */
	protected static File getDataFile(String fileName, String directoryName) {
		File modelDir = getModelsDirectory();
		File dir = new File(modelDir, directoryName);
		// Only builds the path; the file is not checked for existence.
		File dataFile = new File(dir, fileName);
		
		return dataFile;
	}
	
	protected void msg(String msg) {
		getSimulator().modelMessage(msg);
	}

	public boolean phaseIs(String phase) {
		// Comparison is exact and case-sensitive.
		return this.phase.equals(phase);
	}

	public String getPhase() {
		return phase;
	}
	
	public String[] getPhaseNames() {
		// Lists "InternalTransition" and "Stop" only; the "passive" phase set by passivate is not
		// among these names.
		return new String[] {
				"InternalTransition",
				"Stop",
				
		};
	}
	
		
	public List<Dataset> getPlotDatasets() {
		if(options.isDisablePlotting()) {
        	return null;
        }
		// Builds three chart groups: the three probabilities plus quality, then cost and potency,
		// then value of treatment.
		ArrayList<Dataset> lst = new ArrayList<Dataset>(7);
		
		// Series 0
		XYSeriesCollection healthDataset = new XYSeriesCollection();
		healthDataset.setGroup(new DatasetGroup("Probabilites"));
		// Series 0		
		series0 = new XYSeries("ProbOfHealthy");
		
		healthDataset.addSeries(series0);
		
		// Series 1
		series1 = new XYSeries("ProbOfSick");
		healthDataset.addSeries(series1);

		// Series 2
		series2 = new XYSeries("ProbOfVerySick");
		healthDataset.addSeries(series2);
		// Series 3
		series3 = new XYSeries("QualityOfHealth");
		healthDataset.addSeries(series3);
		
		lst.add(healthDataset);
		
		// Series 4
		XYSeriesCollection costDataset = new XYSeriesCollection();
		costDataset.setGroup(new DatasetGroup("CostAndPotency"));
		series4 = new XYSeries("CostOfTreatment");
		costDataset.addSeries(series4);
		// Series 5
		series5 = new XYSeries("PotencyOfTreatment");
		costDataset.addSeries(series5);
		
		lst.add(costDataset);
		
		// Series 6
		XYSeriesCollection effectivenessDataset = new XYSeriesCollection();
		effectivenessDataset.setGroup(new DatasetGroup("Effectiveness"));
		series6 = new XYSeries("ValueOfTreatment");
		effectivenessDataset.addSeries(series6);
		
		lst.add(effectivenessDataset);
		
		return lst;
	}

	
	/**
	 * Update the graph data for the updated phase values.
	 * 
	 * Note: the graph may not use all the phase values
	 */
	protected void updateGraphValues() {
		// We should protect against unnecessary computation when graphs are disabled
		// But first be sure that the code runs well with plotting enabled
		if(options.isDisablePlotting())
			return;
		
		// Values are copied into finals because the runnable runs later on the SWT UI thread and
		// the fields may have changed by then.
		final double time = getSimulator().getCurrentTime(), healthy = ProbOfHealthy, sick = ProbOfSick, verySick = ProbOfVerySick,
				quality = QualityOfHealth, cost = CostOfTreatment, potency = PotencyOfTreatment, value = ValueOfTreatment;
		// asyncExec queues the update without blocking the simulation thread, so points may appear
		// after the step that produced them.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				series0.add(time, healthy);
				series1.add(time, sick);
				series2.add(time, verySick);
				series3.add(time, quality);
				series4.add(time, cost);
				series5.add(time, potency);
				series6.add(time, value);
			}
		});
	}
}
