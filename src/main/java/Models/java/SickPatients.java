/*
 * Builds a coupled DEVS model from five patient submodels and one EFForTime submodel, and can run
 * it from the command line. make wires two output ports of each patient model, outVerySickTime and
 * outLifeTime, into the matching EFForTime inputs. The state-variable methods present the
 * children's variables as one flat list, ordered first by getChildren and then by each child's own
 * order, so names, values, types and set indexes line up. main either runs the simulation without
 * a viewer or passes the model to SimViewer.
 */
package Models.java;

import com.ms4systems.devs.core.model.AtomicModel;
import com.ms4systems.devs.core.model.impl.CoupledModelImpl;
import com.ms4systems.devs.core.simulation.Simulation;
import com.ms4systems.devs.core.simulation.impl.SimulationImpl;
import com.ms4systems.devs.extensions.StateVariableBased;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;
import com.ms4systems.devs.simviewer.standalone.SimViewer;

import java.util.ArrayList;

public class SickPatients extends CoupledModelImpl implements StateVariableBased {
	private static final long serialVersionUID = 1L;


	protected SimulationOptionsImpl options = new SimulationOptionsImpl();


	public SickPatients() {
		this("SickPatients");
	}


	public SickPatients(String nm) {
		super(nm);
		make();
	}

	public void make() {
		EFForTime efForTime = new EFForTime();
		addChildModel(efForTime);
		Susceptible_id1_SickPatientCTM susceptible_id1_SickPatientCTM = new Susceptible_id1_SickPatientCTM();
		addChildModel(susceptible_id1_SickPatientCTM);
		Susceptible_id4_SickPatientCTM susceptible_id4_SickPatientCTM = new Susceptible_id4_SickPatientCTM();
		addChildModel(susceptible_id4_SickPatientCTM);
		Immune_id2_SickPatientCTM immune_id2_SickPatientCTM = new Immune_id2_SickPatientCTM();
		addChildModel(immune_id2_SickPatientCTM);
		Immune_id0_SickPatientCTM immune_id0_SickPatientCTM = new Immune_id0_SickPatientCTM();
		addChildModel(immune_id0_SickPatientCTM);
		Immune_id3_SickPatientCTM immune_id3_SickPatientCTM = new Immune_id3_SickPatientCTM();
		addChildModel(immune_id3_SickPatientCTM);
		// Five outputs feed each input port, so EFForTime gets every patient's messages on one
		// inVerySickTime port and one inLifeTime port.
		addCoupling(immune_id3_SickPatientCTM.outVerySickTime, efForTime.inVerySickTime);
		addCoupling(susceptible_id4_SickPatientCTM.outVerySickTime, efForTime.inVerySickTime);
		addCoupling(immune_id0_SickPatientCTM.outVerySickTime, efForTime.inVerySickTime);
		addCoupling(susceptible_id1_SickPatientCTM.outVerySickTime, efForTime.inVerySickTime);
		addCoupling(immune_id2_SickPatientCTM.outVerySickTime, efForTime.inVerySickTime);
		addCoupling(immune_id3_SickPatientCTM.outLifeTime, efForTime.inLifeTime);
		addCoupling(susceptible_id4_SickPatientCTM.outLifeTime, efForTime.inLifeTime);
		addCoupling(immune_id0_SickPatientCTM.outLifeTime, efForTime.inLifeTime);
		addCoupling(susceptible_id1_SickPatientCTM.outLifeTime, efForTime.inLifeTime);
		addCoupling(immune_id2_SickPatientCTM.outLifeTime, efForTime.inLifeTime);
	}


	@Override
	public String[] getStateVariableNames() {
		// Each entry is the child's name, a dot, then the child's variable name. Children that are
		// not StateVariableBased add nothing.
		ArrayList<String> lst = new ArrayList<String>();
		for(AtomicModel child : getChildren()) {
			if(child instanceof StateVariableBased) {
				for(String childVar : ((StateVariableBased) child).getStateVariableNames()) {
					lst.add(child.getName() + "." + childVar);
				}
			}
		}
		return lst.toArray(new String[0]);
	}


	@Override
	public Object[] getStateVariableValues() {
		// Values are added in the same child order as in getStateVariableNames, so position i here
		// belongs to name i.
		ArrayList<Object> lst = new ArrayList<Object>();
		for(AtomicModel child : getChildren()) {
			if(child instanceof StateVariableBased) {
				for(Object childVar : ((StateVariableBased) child).getStateVariableValues()) {
					lst.add(childVar);
				}
			}
		}
		return lst.toArray();
	}


	@Override
	public Class<?>[] getStateVariableTypes() {
		ArrayList<Class<?>> lst = new ArrayList<Class<?>>();
		for(AtomicModel child : getChildren()) {
			if(child instanceof StateVariableBased) {
				for(Class<?> childVar : ((StateVariableBased) child).getStateVariableTypes()) {
					lst.add(childVar);
				}
			}
		}
		return lst.toArray(new Class[0]);
	}


	@Override
	public void setStateVariableValue(int index, Object value) {
		// i counts the variables passed so far, which maps the flat index back to a child. With
		// two variables in the first child and three in the second, index 3 passes the first two
		// and lands on the second child's childIndex 1. An index past the total changes nothing.
		int i = 0;
		for(AtomicModel child : getChildren()) {
			if(child instanceof StateVariableBased) {
				for(int childIndex=0; childIndex < ((StateVariableBased) child).getStateVariableNames().length; childIndex++) {
					if(i==index) {
						((StateVariableBased) child).setStateVariableValue(childIndex, value);
						return;
					}
					else i++;
				}
			}
		}
	}


	public static void main(String[] args) {
		// Options are parsed from the arguments and put on the model after it is built, replacing
		// the field's default instance.
		SimulationOptionsImpl options = new SimulationOptionsImpl(args, true);

		SickPatients model = new SickPatients();
		model.options = options;

		// The headless run starts at time 0 and allows up to Long.MAX_VALUE iterations, so the
		// iteration count has no practical limit.
		if(options.isDisableViewer()) {
			Simulation sim = new SimulationImpl("SickPatients Simulation", model, options);
			sim.startSimulation(0);
			sim.simulateIterations(Long.MAX_VALUE);
		}
		else {
			SimViewer viewer = new SimViewer();
			viewer.open(model, options);
		}
	}

}
