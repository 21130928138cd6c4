// Stand-in for the ms4systems class PMF: a probability mass function of values, drawn with JFreeChart.
package com.ms4systems.devs.analytics;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.WindowConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PMF {
	private String name;
	private final TreeMap<Double, Double> probabilities;

	public PMF(String name, TreeMap<Double, Double> probabilities) {
		this.name = name;
		this.probabilities = probabilities;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMean() {
		double mean = 0;
		for (Map.Entry<Double, Double> p : probabilities.entrySet()) {
			mean += p.getKey() * p.getValue();
		}
		return mean;
	}

	public double getStd() {
		double mean = getMean();
		double variance = 0;
		for (Map.Entry<Double, Double> p : probabilities.entrySet()) {
			variance += (p.getKey() - mean) * (p.getKey() - mean) * p.getValue();
		}
		return Math.sqrt(variance);
	}

	/** Shows the distribution as a line chart in a window, or without a display saves it as NAME.png. */
	public void drawLineChart() {
		XYSeries series = new XYSeries(name);
		for (Map.Entry<Double, Double> p : probabilities.entrySet()) {
			series.add(p.getKey(), p.getValue());
		}
		JFreeChart chart = ChartFactory.createXYLineChart(name, "value", "probability",
				new XYSeriesCollection(series), PlotOrientation.VERTICAL, false, false, false);
		if (GraphicsEnvironment.isHeadless()) {
			try {
				ChartUtilities.saveChartAsPNG(new File(name + ".png"), chart, 640, 480);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		} else {
			ChartFrame frame = new ChartFrame(name, chart);
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		}
	}
}
