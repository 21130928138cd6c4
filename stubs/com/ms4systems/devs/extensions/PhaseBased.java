// Stand-in for the ms4systems interface PhaseBased: a model that shows its phase.
package com.ms4systems.devs.extensions;

public interface PhaseBased {
	String getPhase();

	String[] getPhaseNames();
}
