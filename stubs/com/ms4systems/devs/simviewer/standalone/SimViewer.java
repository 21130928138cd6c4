// Stand-in for the ms4systems SimViewer: a plain SWT window that draws a model's Plottable datasets,
// runs it step by step, injects input on its ports and shows and sets its phase and state variables.
package com.ms4systems.devs.simviewer.standalone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.swt.ChartComposite;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYDataset;

import com.ms4systems.devs.core.message.Port;
import com.ms4systems.devs.core.model.AtomicModel;
import com.ms4systems.devs.core.model.impl.AtomicModelImpl;
import com.ms4systems.devs.core.model.impl.CoupledModelImpl;
import com.ms4systems.devs.core.simulation.impl.SimulationImpl;
import com.ms4systems.devs.extensions.PhaseBased;
import com.ms4systems.devs.extensions.StateVariableBased;
import com.ms4systems.devs.extensions.chart.Plottable;
import com.ms4systems.devs.helpers.impl.SimulationOptionsImpl;

public class SimViewer {
	private Display display;
	private Object model;
	private SimulationImpl simulation;
	private Label time;
	private Label message;
	private Table table;
	private Button run;
	private boolean running;

	public void open(AtomicModelImpl model, SimulationOptionsImpl options) {
		open(model, model.getName(), Collections.<AtomicModel>singletonList(model), model.getInputPorts(),
				Collections.<Port<?>[]>emptyList(), new SimulationImpl(model.getName(), model, options));
	}

	public void open(CoupledModelImpl model, SimulationOptionsImpl options) {
		open(model, model.getName(), model.getChildren(), Collections.<Port<?>>emptyList(), model.getCouplings(),
				new SimulationImpl(model.getName(), model, options));
	}

	/** Opens the window and runs its event loop until it is closed. */
	private void open(Object model, String name, List<AtomicModel> children, List<Port<?>> ports,
			List<Port<?>[]> couplings, SimulationImpl simulation) {
		this.model = model;
		this.simulation = simulation;
		display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText(name);
		shell.setLayout(new GridLayout(1, false));

		Set<Object> plotted = new LinkedHashSet<Object>();
		plotted.add(model);
		plotted.addAll(children);
		int charts = 0;
		Composite chartArea = new Composite(shell, SWT.NONE);
		chartArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (Object plottable : plotted) {
			List<Dataset> datasets = plottable instanceof Plottable ? ((Plottable) plottable).getPlotDatasets() : null;
			for (Dataset dataset : datasets == null ? Collections.<Dataset>emptyList() : datasets) {
				String title = (plottable == model ? name : ((AtomicModel) plottable).getName()) + " "
						+ dataset.getGroup().getID();
				ChartComposite chart = new ChartComposite(chartArea, SWT.NONE, ChartFactory.createXYLineChart(title,
						"time", "value", (XYDataset) dataset, PlotOrientation.VERTICAL, true, false, false), true);
				GridData size = new GridData(SWT.FILL, SWT.FILL, true, true);
				size.widthHint = 420;
				size.heightHint = 260;
				chart.setLayoutData(size);
				charts++;
			}
		}
		chartArea.setLayout(new GridLayout(Math.max(1, Math.min(3, charts)), true));

		Composite controls = new Composite(shell, SWT.NONE);
		controls.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		controls.setLayout(new GridLayout(7, false));
		Button step = button(controls, "Step");
		step.addListener(SWT.Selection, event -> {
			pause();
			step();
		});
		run = button(controls, "Run");
		run.addListener(SWT.Selection, event -> {
			if (running) {
				pause();
			} else {
				running = true;
				run.setText("Pause");
				runTurn();
			}
		});
		time = new Label(controls, SWT.NONE);
		time.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Combo port = new Combo(controls, SWT.READ_ONLY);
		for (Port<?> p : ports) {
			port.add(p.getName());
		}
		port.select(0);
		Text value = new Text(controls, SWT.BORDER);
		value.setLayoutData(new GridData(120, SWT.DEFAULT));
		Button inject = button(controls, "Inject");
		inject.setEnabled(!ports.isEmpty());
		inject.addListener(SWT.Selection, event -> inject(ports.get(port.getSelectionIndex()), value.getText()));
		message = new Label(controls, SWT.NONE);
		message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 7, 1));

		Composite state = new Composite(shell, SWT.NONE);
		state.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		state.setLayout(new GridLayout(couplings.isEmpty() ? 2 : 3, false));
		table = new Table(state, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		GridData tableSize = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		tableSize.heightHint = 160;
		tableSize.widthHint = 700;
		table.setLayoutData(tableSize);
		for (String column : new String[] { "variable", "value" }) {
			new TableColumn(table, SWT.NONE).setText(column);
		}
		if (!couplings.isEmpty()) {
			org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(state, SWT.BORDER | SWT.V_SCROLL);
			list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
			for (Port<?>[] coupling : couplings) {
				list.add(portName(coupling[0]) + " -> " + portName(coupling[1]));
			}
		}
		Text newValue = new Text(state, SWT.BORDER);
		newValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button(state, "Set").addListener(SWT.Selection, event -> set(newValue.getText()));

		simulation.startSimulation(0);
		refresh();
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// the chart windows of the models close with the viewer
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			window.dispose();
		}
		display.dispose();
	}

	private static Button button(Composite parent, String text) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		return button;
	}

	private static String portName(Port<?> port) {
		return port.getModel().getName() + "." + port.getName();
	}

	private boolean ended() {
		return simulation.getTimeOfNextEvent() >= Double.MAX_VALUE;
	}

	private void step() {
		if (ended()) {
			message.setText("The simulation has ended.");
			return;
		}
		simulation.simulateIterations(1);
		refresh();
	}

	private void pause() {
		running = false;
		run.setText("Run");
	}

	/** One iteration a turn of the event loop while running. */
	private void runTurn() {
		if (!running || table.isDisposed()) {
			return;
		}
		step();
		if (ended()) {
			pause();
		} else {
			display.timerExec(20, this::runTurn);
		}
	}

	private void inject(Port<?> port, String text) {
		try {
			Object value = port.getType() == Double.class ? Double.valueOf(text) : text;
			simulation.injectInput(port, value);
			message.setText("Injected " + value + " on " + port.getName() + ".");
			refresh();
		} catch (NumberFormatException e) {
			message.setText(port.getName() + " takes a number, not \"" + text + "\": nothing injected.");
		}
	}

	private int phaseRows() {
		return model instanceof PhaseBased ? 1 : 0;
	}

	private void set(String text) {
		int index = table.getSelectionIndex() - phaseRows();
		if (index < 0 || !(model instanceof StateVariableBased)) {
			message.setText("Select a state variable to set.");
			return;
		}
		StateVariableBased variables = (StateVariableBased) model;
		Class<?> type = variables.getStateVariableTypes()[index];
		try {
			if (type == Double.class) {
				variables.setStateVariableValue(index, Double.valueOf(text));
			} else if (type == String.class) {
				variables.setStateVariableValue(index, text);
			} else {
				message.setText("A " + type.getSimpleName() + " cannot be set here.");
				return;
			}
			message.setText("Set " + variables.getStateVariableNames()[index] + " to " + text + ".");
			refresh();
		} catch (NumberFormatException e) {
			message.setText("\"" + text + "\" is not a number.");
		}
	}

	/** Shows the time, the phase and the state variables. */
	private void refresh() {
		time.setText("time " + simulation.getCurrentTime() + (ended() ? " (ended)" : ""));
		List<String[]> rows = new ArrayList<String[]>();
		if (model instanceof PhaseBased) {
			rows.add(new String[] { "phase", ((PhaseBased) model).getPhase() });
		}
		if (model instanceof StateVariableBased) {
			String[] names = ((StateVariableBased) model).getStateVariableNames();
			Object[] values = ((StateVariableBased) model).getStateVariableValues();
			for (int i = 0; i < names.length; i++) {
				String shown = Arrays.deepToString(new Object[] { values[i] });
				rows.add(new String[] { names[i], shown.substring(1, shown.length() - 1) });
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			TableItem item = i < table.getItemCount() ? table.getItem(i) : new TableItem(table, SWT.NONE);
			item.setText(rows.get(i));
		}
	}
}
