// Stand-in for the ms4systems SimViewer window: until the viewer stand-in lands, it only says it is not there.
package com.ms4systems.devs.simviewer.standalone;

import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;

public class SimViewer {
	public void open(Object model, SimulationOptionsImpl options) {
		System.err.println("The SimViewer stand-in has no window yet: start with -disableViewer.");
	}
}
