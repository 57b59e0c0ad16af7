/*
 * Drives the logger window end to end. Before each test, capture connects a StandIn device, writes
 * an RPM x 16 map, logs a few samples to disk in the temporary folder and waits until the log is
 * closed; each test then works that log through Controller calls and the logger's dialogs and
 * checks the Model. Calls that bring up a chooser or dialog are queued with
 * SwingUtilities.invokeLater so the test thread can answer them with choose or click, while other
 * calls go through edt.
 */
package drabeVan.logger;

import drabeVan.Defs;
import drabeVan.StandIn;
import drabeVan.controller.Controller;
import drabeVan.model.Model;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import drabeVan.view.EditorDecimalTextField;

import static drabeVan.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The logger window's jobs on a log captured from the stand-in device, through the controller and
 * the logger's own menus and dialogs.
 */
class LoggerTest {

	@TempDir
	File dir;

	private StandIn device;
	private Model model;
	private Controller controller;
	private Frame loggerFrame;

	/**
	 * Connects, writes an RPM x 16 map to the device and logs a few samples to disk.
	 */
	@BeforeEach
	void capture() throws Exception {
		device = new StandIn();
		model = new Model(false, false, false, true);
		// Accepted up front so the Controller does not stop on the EULA dialog that ViewTest
		// answers with Accept.
		model.setEulaAccepted(true);
		model.setDefaultLogsDirectory(dir.getPath());
		edt(() -> controller = new Controller(model));
		connect(controller, model, device.port);
		edt(() -> model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY));
		// The map is on the device before logging starts, so the log carries it; the
		// save-and-reopen test reads the RPM x 16 type back out of the log.
		edt(model::writeDeviceMap);

		edt(controller::launchLogger);
		loggerFrame = find(Frame.class, f -> f.getTitle().startsWith("Logger"));
		// true logs to disk, which is what later gives the log a file name in the title.
		edt(() -> controller.startDataTransfer(true));
		// At least six samples, so the two clips in the first test still leave some behind.
		waitFor("samples", () -> model.getLogValueCount() >= 6);
		edt(controller::endDataTransfer);
		// Waiting for the title to take the log's file name makes sure the log is closed before a
		// test touches it.
		waitFor("log ended", () -> loggerFrame.getTitle().startsWith("Logger - log-"));
	}

	@AfterEach
	void close() throws Exception {
		edt(controller::disconnect);
		closeAll();
		device.close();
	}


	/**
	 * The chart panel, its tab selected.
	 */
	private ChartPanel chart() throws Exception {
		JTabbedPane tabs = find(JTabbedPane.class, t -> true);
		edt(() -> tabs.setSelectedIndex(tabs.getTabCount() - 1));
		return find(ChartPanel.class, c -> true);
	}

	@Test
	void logShownScaledAndClippedAtTheCursor() throws Exception {
		int count = model.getLogValueCount();
		assertEquals(count, chart().getChart().getXYPlot().getDataset().getItemCount(0));
		JTabbedPane tabs = find(JTabbedPane.class, t -> true);
		edt(() -> tabs.setSelectedIndex(0));
		edt(() -> controller.setGraphScale(4));
		JComponent graph = find(JComponent.class, c -> c.getClass().getName().endsWith("Logger$Graph"));
		// With the graph scale at 4, a press at x 9 sets the cursor; clipping the start there
		// drops two samples.
		edt(() -> graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, 9, 10, 1, false)));
		edt(controller::clipLogDataStart);
		assertEquals(count - 2, model.getLogValueCount());
		// A press further left, at x 4, then clipping the end leaves 2 samples; the trailing " *"
		// marks the clipped log as unsaved.
		edt(() -> graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, 4, 10, 1, false)));
		edt(controller::clipLogDataEnd);
		assertEquals(2, model.getLogValueCount());
		assertTrue(loggerFrame.getTitle().endsWith(" *"));
	}

	@Test
	void logSavedExportedReopenedAndItsMapLoaded() throws Exception {
		int count = model.getLogValueCount();
		// Queued so the test thread is free to answer the chooser; the name given without
		// extension is saved as run.cdl4.
		SwingUtilities.invokeLater(controller::saveLogDataFileAs);
		choose(new File(dir, "run"));
		waitFor("saved", () -> loggerFrame.getTitle().equals("Logger - run.cdl4"));
		edt(controller::saveLogDataFileToCSV);
		assertEquals(count + 1, Files.readAllLines(new File(dir, "run.csv").toPath()).size());

		// A new basic map first, so the map type read from the log below cannot be left over from
		// capture.
		edt(controller::newBasicMapFile);
		SwingUtilities.invokeLater(controller::openLogDataFile);
		choose(new File(dir, "run.cdl4"));
		waitFor("reopened", () -> "run.cdl4".equals(model.getLogFileName()));
		assertEquals(count, model.getLogValueCount());
		edt(controller::loadDeviceMapFromLogData);
		assertEquals(Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY, model.getDeviceMapType());
	}

	@Test
	void displayedParameterHidden() throws Exception {
		ChartPanel chart = chart();
		int before = chart.getChart().getXYPlot().getDataset().getSeriesCount();
		SwingUtilities.invokeLater(controller::showLoggerDisplayValuesDialog);
		@SuppressWarnings("unchecked")
		JList<String> displayed = find(JList.class, l -> l.getModel().getSize() == before);
		edt(() -> displayed.setSelectedIndex(0));
		click("Hide >>");
		click("Done");
		waitFor("hidden", () -> before - 1 == chart.getChart().getXYPlot().getDataset().getSeriesCount());
	}

	@Test
	void dynoGearRatioTypedAppliedAndReplotted() throws Exception {
		// Kept so the end of the test can put the ratio back.
		double ratio = model.getDynoGearRatios()[0];
		double power = model.getLogValues(5).get("Dyno Power").doubleValue();
		SwingUtilities.invokeLater(controller::showDynoConfigDialog);
		find(JLabel.class, l -> "Tire Width:".equals(l.getText()));
		JLabel label = find(JLabel.class, l -> "Gear 1 Ratio:".equals(l.getText()));
		EditorDecimalTextField field = (EditorDecimalTextField) label.getParent().getComponent(1);
		edt(() -> {
			field.setText("2.5");
			field.commitEdit();
		});
		click("Apply");
		// Applying 2.5 recalculates the log's dyno values, so sample 5's Dyno Power changes and
		// the title gains " *".
		waitFor("applied", () -> model.getDynoGearRatios()[0] == 2.5);
		click("Done");
		assertNotEquals(power, model.getLogValues(5).get("Dyno Power").doubleValue());
		assertTrue(loggerFrame.getTitle().endsWith(" *"));
		double[] ratios = model.getDynoGearRatios();
		ratios[0] = ratio;
		model.setDynoGearRatios(ratios);
	}
}
