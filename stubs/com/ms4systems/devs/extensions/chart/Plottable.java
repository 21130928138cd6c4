// Stand-in for the ms4systems interface Plottable: a model that gives the datasets of its charts.
package com.ms4systems.devs.extensions.chart;

import java.util.List;

import org.jfree.data.general.Dataset;

public interface Plottable {
	List<Dataset> getPlotDatasets();
}
