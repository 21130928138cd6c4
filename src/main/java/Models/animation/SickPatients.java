/*
 * Builds a coupled model from one EF and five source children, coupling each source's
 * outVerySickTime output into EF's single inVerySickTime input, so all five fan in to one port.
 * The state-variable methods flatten the children's variables into one list by walking getChildren
 * the same way each time, so names, values, types and the index taken by setStateVariableValue
 * line up. main either runs the model headless or opens it in a viewer, depending on the parsed
 * options.
 */
package Models.animation;

import com.ms4systems.devs.core.model.AtomicModel;
import com.ms4systems.devs.core.model.impl.CoupledModelImpl;
import com.ms4systems.devs.core.simulation.Simulation;
import com.ms4systems.devs.core.simulation.impl.SimulationImpl;
import com.ms4systems.devs.extensions.StateVariableBased;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;
import com.ms4systems.devs.simviewer.standalone.SimViewer;

import java.util.ArrayList;
import java.util.Iterator;

public class SickPatients extends CoupledModelImpl implements StateVariableBased
{
	private static final long serialVersionUID = 1L;

	/**
	 * This default is built without arguments, and main replaces it with options parsed from the
	 * command line.
	 */
	protected SimulationOptionsImpl options = new SimulationOptionsImpl();

	public SickPatients()
	{
		this("SickPatients");
	}

	public SickPatients(String nm)
	{
		super(nm);
		// Children and couplings are built in the constructor, so every instance is wired before
		// it reaches a simulation or viewer.
		make();
	}

	public void make()
	{
		final EF EF1;
		final VerySusceptible_id1_SickPatientCTM VerySusceptible_id1_SickPatientCTM1;
		final VerySusceptible_id4_SickPatientCTM VerySusceptible_id4_SickPatientCTM1;
		final VerySusceptible_id2_SickPatientCTM VerySusceptible_id2_SickPatientCTM1;
		final VerySusceptible_id0_SickPatientCTM VerySusceptible_id0_SickPatientCTM1;
		final Susceptible_id3_SickPatientCTM Susceptible_id3_SickPatientCTM1;

		EF1 = new EF();
		addChildModel(EF1);

		VerySusceptible_id1_SickPatientCTM1 = new VerySusceptible_id1_SickPatientCTM();
		addChildModel(VerySusceptible_id1_SickPatientCTM1);

		VerySusceptible_id4_SickPatientCTM1 = new VerySusceptible_id4_SickPatientCTM();
		addChildModel(VerySusceptible_id4_SickPatientCTM1);

		VerySusceptible_id2_SickPatientCTM1 = new VerySusceptible_id2_SickPatientCTM();
		addChildModel(VerySusceptible_id2_SickPatientCTM1);

		VerySusceptible_id0_SickPatientCTM1 = new VerySusceptible_id0_SickPatientCTM();
		addChildModel(VerySusceptible_id0_SickPatientCTM1);

		Susceptible_id3_SickPatientCTM1 = new Susceptible_id3_SickPatientCTM();
		addChildModel(Susceptible_id3_SickPatientCTM1);
		
		// All five couplings target the same input port, so EF receives whatever any source emits
		// on outVerySickTime.
		addCoupling(VerySusceptible_id2_SickPatientCTM1.outVerySickTime, EF1.inVerySickTime);
		addCoupling(VerySusceptible_id1_SickPatientCTM1.outVerySickTime, EF1.inVerySickTime);
		addCoupling(VerySusceptible_id4_SickPatientCTM1.outVerySickTime, EF1.inVerySickTime);
		addCoupling(VerySusceptible_id0_SickPatientCTM1.outVerySickTime, EF1.inVerySickTime);
		addCoupling(Susceptible_id3_SickPatientCTM1.outVerySickTime, EF1.inVerySickTime);
	}

	public String[] getStateVariableNames()
	{
		ArrayList<String> lst = new ArrayList<String>();

		AtomicModel child;

		for(Iterator<AtomicModel> iter = this.getChildren().iterator(); iter.hasNext();)
		{
			child = iter.next();
			if(child instanceof StateVariableBased)
			{
				for(String childVar : ((StateVariableBased)child).getStateVariableNames())
				{
					// Each name is prefixed with its child's name, so a variable x on child A is
					// listed as A.x, and equal names on different children stay distinct.
					lst.add(child.getName() + "." + childVar);
				}
			}
		}
		// Children that are not StateVariableBased add nothing, and with no such children the
		// array is empty.
		return lst.toArray(new String[0]);
	}

	public Object[] getStateVariableValues()
	{
		ArrayList<Object> lst = new ArrayList<Object>();

		AtomicModel child;

		for(Iterator<AtomicModel> iter = this.getChildren().iterator(); iter.hasNext();)
		{
			child = iter.next();
			if(child instanceof StateVariableBased)
			{
				for(Object childVar : ((StateVariableBased)child).getStateVariableValues())
				{
					lst.add(childVar);
				}
			}
		}
		return lst.toArray();
	}

	public Class<?>[] getStateVariableTypes()
	{
		ArrayList<Class<?>> lst = new ArrayList<Class<?>>();

		AtomicModel child;

		for(Iterator<AtomicModel> iter = this.getChildren().iterator(); iter.hasNext();)
		{
			child = iter.next();
			if(child instanceof StateVariableBased)
			{
				for(Class<?> childVar : ((StateVariableBased)child).getStateVariableTypes())
				{
					lst.add(childVar);
				}
			}
		}
		return lst.toArray(new Class[0]);
	}

	/**
	 * Maps a flat index back to a child by counting each child's variables in iteration order. If
	 * the first such child has 2 variables and the next has 3, index 3 reaches the second child at
	 * childIndex 1. An index below 0 or past the total matches nothing, and the method returns
	 * without setting a value.
	 */
	public void setStateVariableValue(int index, Object value)
	{
		AtomicModel child;
		int i = 0;
		int childIndex = 0;

		for(Iterator<AtomicModel> iter = this.getChildren().iterator(); iter.hasNext();)
		{
			child = iter.next();
			if(child instanceof StateVariableBased)
			{
				// The bound is the length of the child's name array, so a child's names and values
				// must have equal counts for the index to land correctly.
				for(childIndex = 0; childIndex < ((StateVariableBased)child).getStateVariableNames().length; childIndex++)
				{
					if(i == index)
					{
						((StateVariableBased)child).setStateVariableValue(childIndex, value);
						return;
					}
					i++;
				}
			}
		}
	}

	public static void main(String[] args)
	{
		SimulationOptionsImpl options = new SimulationOptionsImpl(args, true);

		SickPatients model = new SickPatients();
		// The parsed options are stored on the model before either branch uses it.
		model.options = options;

		if(options.isDisableViewer())
		{
			Simulation sim = new SimulationImpl("SickPatients Simulation", model, options);
			sim.startSimulation(0);
			// The iteration limit is Long.MAX_VALUE, so the count itself practically never ends
			// the run.
			sim.simulateIterations(Long.MAX_VALUE);
		}
		else
		{
			SimViewer viewer = new SimViewer();
			viewer.open(model, options);
		}
	}

}
