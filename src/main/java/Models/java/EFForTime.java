/*
 * Collects incoming life-time and very-sick-time values into two survival histograms over an
 * active window of 100 time units, then reports them. initialize resets state, holds the model
 * active for 100 units and defines histogram slots 1 and 2. externalTransition feeds each Double
 * arriving on inLifeTime and inVerySickTime into the slot whose name, prefixed with "in", matches
 * that port. When the window ends, internalTransition passivates forever and builds, draws and
 * prints each histogram's mean and standard deviation; the model never emits output.
 */
package Models.java;

import com.ms4systems.devs.analytics.PMF;
import com.ms4systems.devs.analytics.PMFForSurvival;
import com.ms4systems.devs.core.message.Message;
import com.ms4systems.devs.core.message.MessageBag;
import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.message.impl.MessageBagImpl;
import com.ms4systems.devs.core.model.impl.AtomicModelImpl;
import com.ms4systems.devs.core.simulation.Simulation;
import com.ms4systems.devs.core.simulation.Simulator;
import com.ms4systems.devs.core.simulation.impl.SimulationImpl;
import com.ms4systems.devs.extensions.PhaseBased;
import com.ms4systems.devs.extensions.StateVariableBased;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;
import com.ms4systems.devs.simviewer.standalone.SimViewer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class EFForTime extends AtomicModelImpl implements PhaseBased,StateVariableBased
{
	private static final long serialVersionUID = 1L;	// Every serializable object should define a serial UID

	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );	// Used for state variable updates
	private static final int ID_DELTAT = 0;	// Used for state variable updates
	private static final int ID_TIMEPDF = 1;	// Used for state variable updates
	private static final int ID_NUMTIMES = 2;	// Used for state variable updates
	
	protected double deltaT = 1;
	/**
	 * Slots are used from index 1, and initialize fills only slots 1 and 2; each slot's name also
	 * selects the input port it reads.
	 */
	protected PMFForSurvival[] TimePDF = new PMFForSurvival[10];
	/**
	 * Loop bound for the slot loops, which run i = 1 to NumTimes, so 2 covers slots 1 and 2.
	 */
	protected double NumTimes = 2;
	String phase = "active";
	/**
	 * Time left in the current phase; getTimeAdvance returns it directly.
	 */
	Double sigma = 100.0;
	
	String previousPhase = null;
	Double previousSigma = Double.NaN;
	
	public final Port<Double> inLifeTime;

	public final Port<Double> inVerySickTime;

	protected SimulationOptionsImpl options = new SimulationOptionsImpl();

	protected double currentTime;
	
	private final int unusedIntVariableForWarnings = 0;

	public EFForTime()
	{
		this("EFForTime");
	}

	public EFForTime(String nm)
	{
		this(nm, null);
	}

	public EFForTime(String nm, Simulator simulator)
	{
		super(nm, simulator);
		
		this.inLifeTime = addInputPort("inLifeTime", Double.class);

		this.inVerySickTime = addInputPort("inVerySickTime", Double.class);

	}

	public void initialize()
	{
		super.initialize();
		currentTime= 0;
		
		
		deltaT = 1;
		// The array is rebuilt here, so defineTimePDF must run after this line or its slots would
		// be discarded.
		TimePDF = new PMFForSurvival[10];
		NumTimes = 2;
		
		
		// Opens the 100-unit collection window; samples are accepted only while the phase is
		// active.
		holdIn("active", 100.0);
		
		
		defineTimePDF(1,"LifeTime");
		defineTimePDF(2,"VerySickTime");
	}

	public void internalTransition()
	{
		// sigma is the time advance that just expired, so the clock jumps to the end of the
		// window.
		currentTime += sigma;
		
		if(phaseIs("active"))
		{
			getSimulator().modelMessage("Internal transition from active");
			// Passivating sets sigma to infinity, so the model schedules no further internal
			// transitions and the histograms are computed once.
			passivateIn("passive");
			// Compute the histogram of each collected time
			for(int i=1; i<=NumTimes; i++) {
				computeHistogram(i);
			}

		}


	}

	public void externalTransition(double elapsedTime, MessageBag input)
	{
		currentTime += elapsedTime;
		// Keeps the window end fixed: with sigma 100 and a message after 30 units, sigma becomes
		// 70, so the internal transition still falls at time 100.
		sigma -= elapsedTime;
		previousPhase = phase;
		previousSigma = sigma;
		
		// Input arriving once the model is passive is dropped.
		if(phaseIs("active"))
		{
			fillTimeDoublePDF(input);
		}


	}

	public void confluentTransition(MessageBag input)
	{
		// Running the internal step first passivates the model, so the external step then ignores
		// input arriving exactly at the window end.
		internalTransition();
		externalTransition(0, input);

	}

	public Double getTimeAdvance()
	{
		return sigma;		
	}

	public MessageBag getOutput()
	{
		MessageBag output = new MessageBagImpl();
		return output;
	}

	/**
	 * The bin width is taken from deltaT at the time the slot is defined.
	 */
	public void defineTimePDF(int i, String nm) {
		TimePDF[i] = new PMFForSurvival(deltaT);
		TimePDF[i].setName(nm);
	}

	public void fillTimeDoublePDF(MessageBag input) {
		for(int i=1; i<=NumTimes; i++)
		{
			String nm= TimePDF[i].getName();
			// Builds the port name from the slot name, so "LifeTime" reads "inLifeTime"; slot
			// names must match the ports added in the constructor.
			Port<Double> port = getInputPort("in"+nm);
			ArrayList<Message<Double>> messageList = port.getMessages(input);
				for(int j=0; j < messageList.size(); j++)
				{
					fillTimePDF(i,messageList.get(j).getData());
				}
		}
	}

	public void fillTimeBooleanPDF(MessageBag input) {
		for(int i=6; i<=8; i++)
		{
			String nm= TimePDF[i].getName();
			Port<Boolean> port = getInputPort("in"+nm);
			ArrayList<Message<Boolean>> messageList = port.getMessages(input);
				for(int j=0; j < messageList.size(); j++)
				{
					fillTimePDF(i,messageList.get(j).getData());
				}
		}
	}
	
	public void fillTimePDF(int i, double t)
	{
		TimePDF[i].putBinSample(deltaT, t);
	}

	
	/**
	 * Encodes the flag as a time value, true as 2 and false as 1, so it falls into its own
	 * histogram bin.
	 */
	public void fillTimePDF(int i, boolean b)
	{
		double t = 1;
		if (b==true)
			t = 2;

		TimePDF[i].putBinSample(deltaT, t);
	}
	
	// Builds, draws and prints the histogram of one time PDF.
	public void computeHistogram(int i) {
		PMF Histogram  = TimePDF[i].makeProbabilityDistFromHistogram(deltaT);
		Histogram.setName(TimePDF[i].getName()+"Histogram");
		Histogram.drawLineChart();
		double avg = Histogram.getMean();
		double Std = Histogram.getStd();
		
		// Prints the slot name, mean and standard deviation separated by single spaces.
		System.out.println(TimePDF[i].getName()+" "+ avg   + " " + Std);
	}

	public static void main(String[] args)
	{
		SimulationOptionsImpl options = new SimulationOptionsImpl(args, true);

		EFForTime model = new EFForTime();
		model.options = options;

		// Without the viewer, the simulation runs headless from time 0 with an effectively
		// unbounded iteration count.
		if(options.isDisableViewer())
		{
			Simulation sim = new SimulationImpl("EFForTime Simulation", model, options);
			sim.startSimulation(0);
			sim.simulateIterations(Long.MAX_VALUE);
		}
		else
		{
			SimViewer viewer = new SimViewer();
			viewer.open(model, options);
		}
	}

	public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		propertyChangeSupport.addPropertyChangeListener( propertyName, listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	public void setDeltaT(double deltaT)
	{
		Double oldValue = this.deltaT;
		this.deltaT = deltaT;
		propertyChangeSupport.firePropertyChange( "deltaT", oldValue, Double.valueOf(deltaT) );
	}

	public double getDeltaT()
	{
		return deltaT;
	}
	public void setTimePDF(PMFForSurvival[] TimePDF)
	{
		PMFForSurvival[] oldValue = this.TimePDF;
		this.TimePDF = TimePDF;
		propertyChangeSupport.firePropertyChange( "TimePDF", oldValue, TimePDF );
	}

	public PMFForSurvival[] getTimePDF()
	{
		return TimePDF;
	}
	public void setNumTimes(double NumTimes)
	{
		Double oldValue = this.NumTimes;
		this.NumTimes = NumTimes;
		propertyChangeSupport.firePropertyChange( "NumTimes", oldValue, Double.valueOf(NumTimes) );
	}

	public double getNumTimes()
	{
		return NumTimes;
	}
	/**
	 * The names, values and types arrays are parallel, and their positions match the ID constants
	 * used by setStateVariableValue.
	 */
	public String[] getStateVariableNames()
	{
		return new String[] { "deltaT", "TimePDF", "NumTimes" };
	}

	public Object[] getStateVariableValues()
	{
		return new Object[] { deltaT, TimePDF, NumTimes };
	}

	public Class<?>[] getStateVariableTypes()
	{
		return new Class<?>[] { Double.class, PMFForSurvival[].class, Double.class };
	}

	public void setStateVariableValue(int index, Object value)
	{
		// Indexes outside the three ID constants are silently ignored.
		switch(index)
		{
			case ID_DELTAT:
				setDeltaT((Double)value);	// Also fires an update
				break;
			case ID_TIMEPDF:
				setTimePDF((PMFForSurvival[])value);	// Also fires an update
				break;
			case ID_NUMTIMES:
				setNumTimes((Double)value);	// Also fires an update
				break;
		}
	}

	protected void passivate()
	{
		passivateIn("passive");
	}

	protected void passivateIn(String phase)
	{
		holdIn(phase, Double.POSITIVE_INFINITY);
	}

	/**
	 * Every phase change goes through here, keeping phase and the time advance in sync.
	 */
	protected void holdIn(String phase, Double sigma)
	{
		this.phase = phase;
		this.sigma = sigma;
		getSimulator().modelMessage("Holding in phase " + phase + " for time " + sigma);
	}

	protected static File getModelsDirectory()
	{
		try
		{
			// Starts from the directory holding this compiled class.
			URI dirUri = EFForTime.class.getResource(".").toURI();

			for(File dir = new File(dirUri); dir != null && dir.getParentFile() != null; dir = dir.getParentFile())	// Start at the current directory and go up until you find the models directory. If you reach the top of the file system (i.e. no parent directory), stop searching for the models directory.
			{
				// Matches case-insensitively, so a path ending in models/java returns the models
				// directory.
				if(dir.getName().equalsIgnoreCase("java") && dir.getParentFile().getName().equalsIgnoreCase("models"))
				{
					return dir.getParentFile();
				}
			}

			throw new RuntimeException("Could not find Models directory from model path: " + dirUri.toASCIIString());
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();

			throw new RuntimeException("Could not find Models directory. Invalid model URL: " + EFForTime.class.getResource(".").toString());
		}
	}

	protected static File getDataFile(String fileName)
	{
		return getDataFile(fileName, "txt");
	}

	protected static File getDataFile(String fileName, String directoryName)
	{
		File modelDir = getModelsDirectory();

		File dir = new File(modelDir, directoryName);	// Default directory is the "txt" directory (i.e. Models\txt)

		File dataFile = new File(dir, fileName);

		return dataFile;
	}

	protected void msg(String msg)
	{
		getSimulator().modelMessage(msg);
	}

	public boolean phaseIs(String phase)
	{
		// Throws NullPointerException if phase is ever null; initialize always sets it to
		// "active".
		return this.phase.equals(phase);
	}

	public String getPhase()
	{
		return phase;
	}

	public String[] getPhaseNames()
	{
		return new String[] { "active", "passive" };
	}

}
