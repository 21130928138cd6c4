// Stand-in for the ms4systems interface StateVariableBased: a model that shows and takes its state variables.
package com.ms4systems.devs.extensions;

public interface StateVariableBased {
	String[] getStateVariableNames();

	Object[] getStateVariableValues();

	Class<?>[] getStateVariableTypes();

	void setStateVariableValue(int index, Object value);
}
