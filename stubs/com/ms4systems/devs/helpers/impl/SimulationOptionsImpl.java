// Stand-in for the ms4systems class SimulationOptionsImpl: the command-line options of a run.
package com.ms4systems.devs.helpers.impl;

public class SimulationOptionsImpl {
	private static boolean defaultDisableViewer;
	private static boolean defaultDisablePlotting;

	private boolean disableViewer;
	private boolean disablePlotting;

	/** The defaults: those of the last options made with setAsDefault, else viewer and plotting on. */
	public SimulationOptionsImpl() {
		disableViewer = defaultDisableViewer;
		disablePlotting = defaultDisablePlotting;
	}

	/**
	 * Parses -disableViewer and -disablePlotting; no viewer means no plotting. With setAsDefault the
	 * options become the defaults of every SimulationOptionsImpl made afterwards.
	 */
	public SimulationOptionsImpl(String[] args, boolean setAsDefault) {
		for (String arg : args) {
			if (arg.equals("-disableViewer")) {
				disableViewer = true;
			} else if (arg.equals("-disablePlotting")) {
				disablePlotting = true;
			} else {
				System.err.println("Unknown argument ignored: " + arg);
			}
		}
		disablePlotting |= disableViewer;
		if (setAsDefault) {
			defaultDisableViewer = disableViewer;
			defaultDisablePlotting = disablePlotting;
		}
	}

	public boolean isDisableViewer() {
		return disableViewer;
	}

	public boolean isDisablePlotting() {
		return disablePlotting;
	}
}
