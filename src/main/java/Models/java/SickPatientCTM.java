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
import com.ms4systems.devs.markov.TimeInState;
import com.ms4systems.devs.markov.TransitionInfo;
import com.ms4systems.devs.simviewer.standalone.SimViewer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public  class SickPatientCTM extends AtomicModelImpl
implements PhaseBased, StateVariableBased, Plottable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Define property change support
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Define model class variables
	 */
	protected double maxTA = Double.MAX_VALUE;
	protected ContinuousTimeMarkov ctm = new ContinuousTimeMarkov();
	protected double ProbOfDead;
	protected double ElapsedTimeOfDead;
	protected double ProbOfHealthy;
	protected double ElapsedTimeOfHealthy;
	protected double ProbOfSick;
	protected double ElapsedTimeOfSick;
	protected double ProbOfVerySick;
	protected double ElapsedTimeOfVerySick;
	/**
	 * Define model phases/states
	 * 
	 */
	String phase = "Healthy";
	final static String STATE_HEALTHY = "Healthy";
	final static String STATE_DEAD = "Dead";
	final static String STATE_SICK = "Sick";
	final static String STATE_VERYSICK = "VerySick";

	String previousPhase = null;
	/**
	 * Initial sigma equals the initial maxTA. initialize replaces it through holdIn.
	 */
	Double sigma = maxTA;
	Double previousSigma = Double.NaN;

	/**
	 * Define ports (messages to/from other models)
	 * 
	 */
	public final Port<Double> outVerySickTime = addOutputPort("outVerySickTime", Double.class);

	public final Port<Double> outLifeTime = addOutputPort("outLifeTime", Double.class);

	protected XYSeries series0; 

	protected SimulationOptionsImpl options = new SimulationOptionsImpl();
	protected double currentTime;

	/**
	 * Default constructor. Does nothing other than make the model (e.g. for
	 * Eclipse plug-in).
	 */
	public SickPatientCTM()
	{
		this("SickPatientCTM");
	}

	/**
	 * Constructor
	 * 
	 * @param name Model name
	 */
	public SickPatientCTM(String name)
	{
		this(name, null);
	}

	/**
	 * Constructor
	 * 
	 * @param name Model name
	 * @param parent parent simulator/coordinator
	 */
	public SickPatientCTM(String name, Simulator parent)
	{
		super(name, parent);
	}

	/**
	 * Define model initialization for initial conditions.
	 * 
	 */
	@Override
	public void initialize()
	{
		super.initialize();
		currentTime=0.0;
		maxTA = Double.MAX_VALUE;
		ctm = new ContinuousTimeMarkov();
		holdIn(STATE_HEALTHY, maxTA);
		ctm = new ContinuousTimeMarkov();
		// Forces the first internal transition to draw a fresh dwell for Healthy.
		ctm.setTimeToNextEvent(0.0);


		// No output may be sent before the first dwell has been scheduled.
		ctm.setOutput(false);
		String path =  getModelsDirectory().getAbsolutePath();
		path.replace("bin", "src");
		try{
		// Transitions are read from xml/SickPatientCTM.xml under the Models directory. Any failure
		// is rethrown with the model name.
		ctm.fillTransitionInfoList(path  + File.separator + "xml" + File.separator +  "SickPatientCTM.xml");
		}catch(Exception e){
			throw new RuntimeException("Could not read the transitions of " + getName(), e);
		}

		// The zero hold makes the first internal transition fire at time 0, where the first
		// Healthy dwell is drawn.
		holdIn(STATE_HEALTHY, 0.0);
		//TODO: generalize this code.
		TransitionInfo ti = ctm.getTransitionInfoFor(STATE_SICK, STATE_VERYSICK);
		// "VerySusceptible" must be tested before "Susceptible", because every name containing the
		// first also contains the second. Names matching none keep the probability read from the
		// XML.
		if(this.getName().contains("VerySusceptible")){
			ti.setProbValue(0.9);
		}else if(this.getName().contains("Susceptible")){
			ti.setProbValue(0.6);
		}else if(this.getName().contains("Immune")){
			ti.setProbValue(0.1);
		}
		updateGraphValues();
	}

	/**
	 * Define actions for internal transition for each phase/state. No need to edit
	 * code if using the generated Finite State Machine wizard.
	 * 
	 */
	public void internalTransition()
	{
		// currentTime must be advanced by the old sigma before holdIn replaces it.
		currentTime += sigma;
		if (phaseIs("Healthy"))
		{
			getSimulator().modelMessage("Internal transition from Healthy");
			// This holdIn is provisional. internalTransitionForMarkov overwrites phase and sigma
			// unless the phase has no successors.
			holdIn("Dead", maxTA);
			internalTransitionForMarkov("Healthy", maxTA, "");
			//TODO: Edit Markov
			updateGraphValues();
			return;
		}

		if (phaseIs("Dead"))
		{
			getSimulator().modelMessage("Internal transition from Dead");
			holdIn("Dead", maxTA);
			internalTransitionForMarkov("Dead", maxTA, "");
			//TODO: Edit Markov
			updateGraphValues();
			return;
		}

		if (phaseIs("Sick"))
		{
			getSimulator().modelMessage("Internal transition from Sick");
			holdIn("VerySick", maxTA);
			internalTransitionForMarkov("Sick", maxTA, "");
			//TODO: Edit Markov
			updateGraphValues();
			return;
		}

		if (phaseIs("VerySick"))
		{
			getSimulator().modelMessage("Internal transition from VerySick");
			holdIn("Dead", maxTA);
			// Passing "Sick" means a VerySick dwell capped at maxTA leads to Sick rather than
			// staying in VerySick.
			internalTransitionForMarkov("VerySick", maxTA, "Sick");
			//TODO: Edit Markov
			updateGraphValues();
			return;
		}

		updateGraphValues();
	}

	/**
	 * Define actions for external transition for each phase/state. No need to edit
	 * code if using the generated Finite State Machine wizard.
	 * 
	 * @param elapsedTime Time elapsed since last state change
	 * @param x MessageBag for input Message
	 */
	public void externalTransition(double elapsedTime, MessageBag x)
	{
		currentTime += elapsedTime;
		// Reducing sigma keeps the next internal event at the same absolute time. Input contents
		// are ignored.
		sigma = sigma - elapsedTime;
		// Marking the current phase as previous makes the next internal transition take the
		// end-of-phase branch.
		previousPhase = phase;
		previousSigma = sigma;
		updateGraphValues();
		return;
	}

	/**
	 * Define actions for confluent transition for each phase/state. No need to edit
	 * code if using the generated Finite State Machine wizard.
	 * 
	 * @param x MessageBag for input Message
	 */
	public void confluentTransition(MessageBag x)
	{
		// Internal transition first, then the external one with zero elapsed time.
		internalTransition();
		externalTransition(0.0, x);
	}

	/**
	 * Define time advance for each phase/state. No need to edit code if using the
	 * generated Finite State Machine wizard.
	 * 
	 */
	public Double getTimeAdvance()
	{
		return sigma;
	}

	/**
	 * Define output for each phase/state. No need to edit code if using the
	 * generated Finite State Machine wizard.
	 * 
	 */
	public MessageBag getOutput()
	{
		MessageBag b = new MessageBagImpl();

		// Under DEVS the output is taken before the internal transition, so this fires at the end
		// of a VerySick dwell, and getNextState tells where the patient goes next.
		if (phaseIs("VerySick"))
		{
			
			if(ctm.isOutput()){
				if((ctm.getNextState().equals("Sick"))){
					;
				}
			}
			// ProbOfVerySick was last recomputed at the previous end of phase, so it does not yet
			// include the current VerySick dwell.
			if(ctm.isOutput()&&ctm.getNextState().equals("Sick")){
				b.add(outVerySickTime, ProbOfVerySick);

			}
			if(ctm.isOutput()&&ctm.getNextState().equals("Dead")){
				b.add(outVerySickTime, ProbOfVerySick*100);
				// currentTime has not yet been advanced by the current VerySick dwell, so this is
				// the time VerySick was entered.
				b.add(outLifeTime, currentTime );

			}
			
		}
		return b;
	}

	/**
	 * Entries are placed by ctm.getIndex(succ). Self-loop slots stay 0.0, and a state without
	 * successors yields an empty array.
	 */
	public double[] fillProbabilities(String phase){

		if(ctm.getSuccs(phase).size()==0){
			double[] probabilities = new double[0];	
			return probabilities;
		}
		double [] probabilities = new double [ctm.getSuccs(phase).size()];
		java.util.Set<String> succStates = ctm.getSuccs(phase);
		Iterator<String> couples = succStates.iterator();
		while(couples.hasNext()){
			String succ = couples.next();
			if(succ.equals(phase)){
				continue;
			}else{
				TransitionInfo ti = ctm.getTransitionInfoFor(phase, succ);
				probabilities[ctm.getIndex(succ)] = ti.getProbValue();
			}
		}


		return probabilities;
	}
	
	
	/**
	 * Same as the three-argument version, except that probabilities come from the given array,
	 * indexed as in fillProbabilities.
	 */
	public void internalTransitionForMarkov(String phase, double sta, String successor, double[] probabilities)
	{
		double timeToNextEvent= ctm.getTimeToNextEvent();
		if(timeToNextEvent== 0.0){
			timeToNextEvent = Double.POSITIVE_INFINITY;		
			
			if(ctm.getSuccs(phase).size()==0){
				return;
			}
			
			java.util.Set<String> succStates = ctm.getSuccs(phase);
			Iterator<String> couples = succStates.iterator();
			while(couples.hasNext()){
				String succ = couples.next();
				if(succ.equals(phase))
					continue;
				double prob = probabilities[ctm.getIndex(succ)];
				double time = ctm.timeToNextEvent(prob);
				if(time<timeToNextEvent){
					ctm.setTimeToNextEvent(time);
					timeToNextEvent = time;
					ctm.setNextState(succ);

				}
			}
			// compare sta and next event time and take the minimum
			if(timeToNextEvent> sta){
				timeToNextEvent = sta;
				ctm.setTimeToNextEvent(timeToNextEvent);
				if( successor.equals("")){
					ctm.setNextState(phase);
				}else{
					ctm.setNextState(successor);
				}
			}

		}

		if(previousPhase!=null && previousPhase.equals(phase)){
			//end of the phase
			previousPhase = null;
			ctm.setTimeToNextEvent(0.0);
			String nextState = ctm.getNextState();
			holdIn(nextState, 0.0);
			//update output so no output will be given to the upstream.
			ctm.setOutput(false);

			//update desc variables;
			generateGraphData();

		}else{
			TimeInState tm = ctm.getTimeInState(phase);
			//if unseen state
			if(tm==null){
				tm = new TimeInState();
				tm.setStateName(phase);
				tm.setCountInState(0);
				tm.setElapsedTime(0.0);
				ctm.getTimeInStateList().add(tm);
			}
			holdIn(phase, timeToNextEvent);
			//get output
			ctm.setOutput(true);
			previousPhase = phase;
			ctm.incCount(tm);
			ctm.updateElapsedTime(tm, timeToNextEvent);
			double accLifeTime = ctm.getAccLifeTime();
			accLifeTime += timeToNextEvent;
			ctm.setAccLifeTime(accLifeTime);
			ctm.printTimeInState();
		}
	}
	public void internalTransitionForMarkov(String phase, double sta, String successor)
	{
		double timeToNextEvent= ctm.getTimeToNextEvent();
		// A stored time of 0.0 means a new dwell must be drawn. initialize and the end-of-phase
		// branch both reset it to 0.0 to force this.
		if(timeToNextEvent== 0.0){
			timeToNextEvent = Double.POSITIVE_INFINITY;		
			
			// With no successors this returns before any holdIn, so the phase and sigma already
			// set by the caller in internalTransition stay in force.
			if(ctm.getSuccs(phase).size()==0){
				return;
			}
			
			java.util.Set<String> succStates = ctm.getSuccs(phase);
			Iterator<String> couples = succStates.iterator();
			// Successors race: one time is drawn per successor from its probability, and the
			// smallest wins and becomes the next state. Self-loops are skipped.
			while(couples.hasNext()){
				String succ = couples.next();
				if(succ.equals(phase))
					continue;
				TransitionInfo ti = ctm.getTransitionInfoFor(phase, succ);
				double prob = ti.getProbValue();
				double time = ctm.timeToNextEvent(prob);
				if(time<timeToNextEvent){
					ctm.setTimeToNextEvent(time);
					timeToNextEvent = time;
					ctm.setNextState(succ);
				}
			}
			//get minimum from phase time and remaining time;
			if(timeToNextEvent> sta){
				timeToNextEvent = sta;
				ctm.setTimeToNextEvent(timeToNextEvent);
				if( successor.equals("")){
					ctm.setNextState(phase);
				}else{
					ctm.setNextState(successor);
				}
			}

		}

		// Each Markov state is visited in two calls. The first call holds in the phase for the
		// drawn time and turns output on. The second call, made once that time has run out and
		// previousPhase equals the phase, clears the drawn time, hops to the chosen next state
		// with a zero hold, turns output off and recomputes the statistics.
		if(previousPhase!=null && previousPhase.equals(phase)){
			//end of the phase
			previousPhase = null;
			ctm.setTimeToNextEvent(0.0);
			String nextState = ctm.getNextState();
			holdIn(nextState, 0.0);
			//update output so no output will be given to the upstream.
			ctm.setOutput(false);

			//update desc variables;
			generateGraphData();

		}else{
			TimeInState tm = ctm.getTimeInState(phase);
			//if unseen state
			if(tm==null){
				tm = new TimeInState();
				tm.setStateName(phase);
				tm.setCountInState(0);
				tm.setElapsedTime(0.0);
				ctm.getTimeInStateList().add(tm);
			}
			holdIn(phase, timeToNextEvent);
			//get output
			ctm.setOutput(true);
			previousPhase = phase;
			ctm.incCount(tm);
			// The dwell is added to the statistics when it is scheduled, not when it ends.
			// accLifeTime is the sum of all scheduled dwells and the denominator in
			// generateGraphData.
			ctm.updateElapsedTime(tm, timeToNextEvent);
			double accLifeTime = ctm.getAccLifeTime();
			accLifeTime += timeToNextEvent;
			ctm.setAccLifeTime(accLifeTime);
			ctm.printTimeInState();
		}
	}



	/**
	 * Each share is that state's total dwell divided by the total of all dwells. For example,
	 * Healthy 3.0 and Sick 2.0 give a total of 5.0, so ProbOfHealthy is 0.6 and ProbOfSick is 0.4.
	 * If no dwell has accrued yet, totalTime is 0 and the shares come out as NaN.
	 */
	public void generateGraphData(){
		double totalTime = ctm.getAccLifeTime();
		//NOTE: works only if model has 4 states
		TimeInState timeDead = ctm.getTimeInState(STATE_DEAD);
		if(timeDead!=null){
			double elapsedTime = timeDead.getElapsedTime();
			ProbOfDead = elapsedTime/totalTime;
			ElapsedTimeOfDead = elapsedTime;
		}else{
			ProbOfDead = 0.0;
			ElapsedTimeOfDead = 0.0;

		}

		TimeInState timeHealthy = ctm.getTimeInState(STATE_HEALTHY);
		if(timeHealthy!=null){
			double elapsedTime = timeHealthy.getElapsedTime();
			ProbOfHealthy = elapsedTime/ totalTime;
			ElapsedTimeOfHealthy = elapsedTime;
		}else{
			ProbOfHealthy = 0.0;
			ElapsedTimeOfHealthy = 0.0;
		}

		TimeInState timeSick = ctm.getTimeInState(STATE_SICK);
		if(timeSick!=null){
			double elapsedTime= timeSick.getElapsedTime();
			ProbOfSick = elapsedTime / totalTime;
			ElapsedTimeOfSick= elapsedTime;
		}else{
			ProbOfSick = 0.0;
			ElapsedTimeOfSick = 0.0;
		}

		TimeInState timeVerySick= ctm.getTimeInState(STATE_VERYSICK);
		if(timeVerySick!=null){
			double elapsedTime = timeVerySick.getElapsedTime();
			ProbOfVerySick = elapsedTime/ totalTime;
			ElapsedTimeOfVerySick = elapsedTime;
		}else{
			ProbOfVerySick = 0.0;
			ElapsedTimeOfVerySick = 0.0;
		}

	}

	/**
	 * Main routine. With no arguments specified, opens model with viewer. Arguments
	 * can be used to control other aspects of simulation.
	 * 
	 * @param args Startup arguments
	 */
	public static void main(String[] args)
	{
		SimulationOptionsImpl options = new SimulationOptionsImpl(args, true);

		SickPatientCTM model = new SickPatientCTM();
		model.options = options;


		if (options.isDisableViewer())
		{
			Simulation sim = new SimulationImpl("SickPatientCTM Simulation", model, options);
			sim.startSimulation(0);

			// Runs until the simulation stops on its own or Long.MAX_VALUE iterations pass.
			sim.simulateIterations(Long.MAX_VALUE);
		}
		else
		{
			SimViewer viewer = new SimViewer();
			viewer.open(model, options);
		}
	}

	/**
	 * Register a listener to get updates on property changes set-up. Example:
	 * addPropertyChangeListener(SimViewer.getInstance());
	 * 
	 * @param listener Listener
	 */
	public void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener listener)
	{
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove property change listener.
	 * 
	 * @param listener Listener
	 */
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
	{
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void setMaxTA(double maxTA)
	{
		// The old value is read before the assignment in the third argument runs, so listeners
		// receive both old and new values.
		propertyChangeSupport.firePropertyChange("maxTA", this.maxTA, this.maxTA = maxTA);
	}

	public double getMaxTA()
	{
		return maxTA;
	}

	public void setCtm(ContinuousTimeMarkov ctm){
		propertyChangeSupport.firePropertyChange("ctm",this.ctm, this.ctm = ctm);
	}

	public ContinuousTimeMarkov getCtm(){
		return ctm;
	}

	public void setProbOfDead(double ProbOfDead){
		propertyChangeSupport.firePropertyChange("ProbOfDead", this.ProbOfDead, this.ProbOfDead = ProbOfDead);
	}

	public double getProbOfDead(){
		return ProbOfDead;
	}

	public void setElapsedTimeOfDead(double ElapsedTimeOfDead){
		propertyChangeSupport.firePropertyChange("ElapsedTimeOfDead", this.ElapsedTimeOfDead, this.ElapsedTimeOfDead = ElapsedTimeOfDead);
	}

	public double getElapsedTimeOfDead(){
		return ElapsedTimeOfDead;
	}

	public void setProbOfHealthy(double ProbOfHealthy){
		propertyChangeSupport.firePropertyChange("ProbOfHealthy", this.ProbOfHealthy, this.ProbOfHealthy = ProbOfHealthy);
	}

	public double getProbOfHealthy(){
		return ProbOfHealthy;
	}
	public void setElapsedTimeOfHealthy(double ElapsedTimeOfHealthy){
		propertyChangeSupport.firePropertyChange("ElapsedTimeOfHealthy", this.ElapsedTimeOfHealthy, this.ElapsedTimeOfHealthy = ElapsedTimeOfHealthy);
	}

	public double getElapsedTimeOfHealthy(){
		return ElapsedTimeOfHealthy;
	}

	public void setProbOfSick(double ProbOfSick){
		propertyChangeSupport.firePropertyChange("ProbOfSick", this.ProbOfSick, this.ProbOfSick = ProbOfSick);
	}

	public double getProbOfSick(){
		return ProbOfSick;
	}

	public void setElapsedTimeOfSick(double ElapsedTimeOfSick){
		propertyChangeSupport.firePropertyChange("ElapsedTimeOfSick", this.ElapsedTimeOfSick, this.ElapsedTimeOfSick = ElapsedTimeOfSick);
	}

	public double getElapsedTimeOfSick(){
		return ElapsedTimeOfSick;
	}
	public void setProbOfVerySick(double ProbOfVerySick){
		propertyChangeSupport.firePropertyChange("ProbOfVerySick", this.ProbOfVerySick, this.ProbOfVerySick = ProbOfVerySick);
	}

	public double getProbOfVerySick(){
		return ProbOfVerySick;
	}
	public void setElapsedTimeOfVerySick(double ElapsedTimeOfVerySick){
		propertyChangeSupport.firePropertyChange("ElapsedTimeOfVerySick", this.ElapsedTimeOfVerySick, this.ElapsedTimeOfVerySick = ElapsedTimeOfVerySick);
	}

	public double getElapsedTimeOfVerySick(){
		return ElapsedTimeOfVerySick;
	}
	/**
	 * Report state variables to get updates from simulation.
	 * 
	 */
	@Override
	public String[] getStateVariableNames()
	{
		return new String[] {"maxTA", "ctm", "ProbOfDead", "ElapsedTimeOfDead", "ProbOfHealthy", "ElapsedTimeOfHealthy","ProbOfSick", "ElapsedTimeOfSick", "ProbOfVerySick", "ElapsedTimeOfVerySick" };
	}

	/**
	 * Report state variables to get updates from simulation.
	 * 
	 */
	@Override
	public Object[] getStateVariableValues()
	{
		return new Object[] {maxTA, ctm, ProbOfDead, ElapsedTimeOfDead, ProbOfHealthy, ElapsedTimeOfHealthy, ProbOfSick, ElapsedTimeOfSick, ProbOfVerySick, ElapsedTimeOfVerySick };
	}

	/**
	 * Report state variables to get updates from simulation.
	 * 
	 */
	@Override
	public Class<?>[] getStateVariableTypes()
	{
		return new Class[] {Double.class,ContinuousTimeMarkov.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class };
	}

	/**
	 * Poll state variables to set values in model.
	 * 
	 */
	@Override
	public void setStateVariableValue(int id, Object value)
	{
		// These IDs must follow the order of getStateVariableNames, getStateVariableValues and
		// getStateVariableTypes.
		switch (id){
		case ID_MAXTA:
			setMaxTA((Double)value);
			break;
		case ID_CTM:
			setCtm((ContinuousTimeMarkov)value);
			break;
		case ID_PROBOFDEAD:
			setProbOfDead((Double)value);
			break;
		case ID_ELAPSEDTIMEOFDEAD:
			setElapsedTimeOfDead((Double)value);
			break;
		case ID_PROBOFHEALTHY:
			setProbOfHealthy((Double)value);
			break;
		case ID_ELAPSEDTIMEOFHEALTHY:
			setElapsedTimeOfHealthy((Double)value);
			break;
		case ID_PROBOFSICK:
			setProbOfSick((Double)value);
			break;
		case ID_ELAPSEDTIMEOFSICK:
			setElapsedTimeOfSick((Double)value);
			break;
		case ID_PROBOFVERYSICK:
			setProbOfVerySick((Double)value);
			break;
		case ID_ELAPSEDTIMEOFVERYSICK:
			setElapsedTimeOfVerySick((Double)value);
			break;
		}
	}

	/**
	 * Define numeric identifiers for state variables. Allows use of switch
	 * statement for more efficient processing in code.
	 * 
	 */
	private final static int ID_MAXTA = 0;
	private final static int ID_CTM = 1;
	private final static int ID_PROBOFDEAD = 2;
	private final static int ID_ELAPSEDTIMEOFDEAD = 3;
	private final static int ID_PROBOFHEALTHY = 4;
	private final static int ID_ELAPSEDTIMEOFHEALTHY = 5;
	private final static int ID_PROBOFSICK = 6;
	private final static int ID_ELAPSEDTIMEOFSICK = 7;
	private final static int ID_PROBOFVERYSICK = 8;
	private final static int ID_ELAPSEDTIMEOFVERYSICK = 9;

	/**
	 * Set model phase to passive and time advance to infinite. Value for phase
	 * should be input to the model, unless model has only one phase.
	 * 
	 */
	protected void passivate()
	{
		passivateIn("passive");
	}

	/**
	 * Set model phase to passive and time advance to infinite. Phase should be
	 * passed in as an argument.
	 * 
	 * @param phase Phase in which to hold
	 * 
	 * @see passivate
	 */
	protected void passivateIn(String phase)
	{
		holdIn(phase, Double.POSITIVE_INFINITY);
	}

	/**
	 * Set model phase and time advance.
	 * 
	 * @param phase Model phase (i.e. state)
	 * @param sigma Advance to next phase in this time
	 * 
	 * @see passivateIn
	 */
	protected void holdIn(String phase, Double sigma)
	{
		this.phase = phase;
		this.sigma = sigma;
		
		getSimulator().modelMessage("Holding in phase " + phase + " for time " + sigma);
	}

	/**
	 * Find the Models directory for any model class.
	 * 
	 * @return Models directory
	 */
	protected static File getModelsDirectory()
	{
		// searches upwards from this class's location
		URI dirUri;
		try
		{
			dirUri = SickPatientCTM.class.getResource(".").toURI();
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
			throw new RuntimeException("Could not find Models directory. Invalid model URL: "  +
			SickPatientCTM.class.getResource( "." ).toString() );
		}
		File dir = new File(dirUri);
		boolean foundModels = false;
		// Walks up from this class's location to a folder named "java" whose parent is "models"
		// (case-insensitive) and returns that parent. It throws if the filesystem root is reached
		// first.
		while (dir != null && dir.getParentFile() != null)
		{
			if (dir.getName().equalsIgnoreCase("java") && dir.getParentFile().getName().equalsIgnoreCase("models"))
				foundModels = true;
			if (foundModels)
			{
				return dir.getParentFile();
			}
			dir = dir.getParentFile();
		}
		throw new RuntimeException("Could not find Models directory from model path: " + dirUri.toASCIIString());
	}

	/**
	 * Get data file for model. If file resides in "txt" directory, just name
	 * filename. For a different path, type in the relative path starting from Models
	 * directory, e.g., "subfolder/filename.txt" or "..\\sibfolder2\\filename.txt".
	 * @param filename File name
	 * @return File
	 */
	protected static File getDataFile(String filename)
	{
		return getDataFile(filename, "txt");
	}

	/**
	 * Get data file for model. If file resides in "txt" directory, just name
	 * filename. For a different path, type in the relative path starting from Models
	 * directory, e.g., "subfolder/filename.txt" or "..\\sibfolder2\\filename.txt".
	 * @param filename File name
	 * @return File
	 */
	protected static File getDataFile(String filename, String directorySubPath)
	{
		File modelsDir = getModelsDirectory();

		File searchDir = new File(modelsDir, directorySubPath);

		File file = new File(searchDir, filename);

		return file;
	}

	/**
	 * Model message.
	 * 
	 * @param msg Message
	 */
	protected void msg(String msg)
	{
		getSimulator().modelMessage(msg);
	}

	/**
	 * Check whether the model is in the given phase.
	 * @return true if the current phase equals the given one
	 */
	public boolean phaseIs(String phase)
	{
		return this.phase.equals(phase);
	}

	/**
	 * Get phase.
	 * @return Phase
	 */
	public String getPhase()
	{
		return phase;
	}

	/**
	 * Report phases.
	 * @return Phases
	 */
	public String[] getPhaseNames()
	{
		return new String[] { "Healthy", "Dead", "Sick", "VerySick" };
	}

	/**
	 * Fill vector with data set objects.
	 */
	public java.util.List<Dataset> getPlotDatasets()
	{
		// Returns null when plotting is off. updateGraphValues checks the same flag, so series0 is
		// then never touched.
		if (options.isDisablePlotting())
		{
			return null;
		}

		ArrayList<Dataset> lst = new ArrayList<Dataset>(1);
		XYSeriesCollection dataset = new XYSeriesCollection();
		dataset.setGroup(new DatasetGroup("Probabilites"));
		series0 = new XYSeries("ProbOfVerySick");
		dataset.addSeries(series0);		
		lst.add(dataset);
		return lst;
	}

	/**
	 * Update graph values for all charts.
	 */
	protected void updateGraphValues()
	{
		if (options.isDisablePlotting())
		{
			return;
		}
		// Time and value are copied into finals because run() executes later on the UI thread,
		// after the fields may have changed. series0 must already exist from getPlotDatasets.
		final double time = getSimulator().getCurrentTime(), verySick = ProbOfVerySick;
		Display.getDefault().asyncExec(new Runnable()
		{
			public void run() {		
				series0.add(time,
						verySick);				
			}
		});
	}
	
}
