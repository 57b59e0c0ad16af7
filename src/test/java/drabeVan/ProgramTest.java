/*
 * Runs the real Model and Controller against a StandIn device and a temporary directory. The test
 * creates a map, fills a cell by typing into the table, saves and reopens the map, then connects
 * and reads a map from the device. Controller calls run on the event thread through edt. Calls
 * that open a modal chooser or a confirmation are posted with invokeLater, so the test thread
 * stays free to answer them with choose or click.
 */
package drabeVan;

import drabeVan.controller.Controller;
import drabeVan.model.Model;
import drabeVan.view.Tables;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static drabeVan.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The program started as the launcher starts it, driven through its controller and windows.
 */
class ProgramTest {

	/**
	 * JUnit gives each test a new temporary directory, which serves as both the device directory
	 * and the save location.
	 */
	@TempDir
	File dir;

	/**
	 * Assigned inside an edt lambda, so it has to be a field rather than a local.
	 */
	private Controller controller;

	@AfterEach
	void close() throws Exception {
		// Disposes every window, so a dialog left open cannot affect the next test.
		closeAll();
	}

	/**
	 * Types into the table the way a user does, through its key listeners.
	 */
	static void type(Tables table, String text) throws Exception {
		// Sends one KEY_TYPED event per character, with VK_UNDEFINED as that event type requires,
		// so the input passes through the table's own key listeners.
		for (char c : text.toCharArray()) {
			edt(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, c)));
		}
	}

	@Test
	void newMapFilledSavedReopenedAndReadFromTheDevice() throws Exception {
		// try-with-resources stops the socat process when the test ends, even after a failure.
		try (StandIn device = new StandIn()) {
			Model model = new Model(false, false, false, true);
			// Marked accepted before the controller is built.
			model.setEulaAccepted(true);
			model.setDefaultDeviceDirectory(dir.getPath());
			// Builds the Swing-facing controller on the event thread.
			edt(() -> controller = new Controller(model));

			edt(controller::newIntermediateMapFile);
			selectLeafUnder("Start Duty Cycle");
			Tables table = find(Tables.class, t -> t.getRowCount() > 0);
			// Every cell is selected, so fillDeviceMapTableValues applies the typed 42 to the
			// selection, which the check on cell [0][0] shows.
			edt(table::selectAll);
			type(table, "42");
			edt(controller::fillDeviceMapTableValues);
			assertEquals(42.0, model.getDeviceMapDCTable()[0][0]);
			assertFalse(model.isMapValid());

			// The save blocks in a file chooser, so it is posted and answered from this thread by
			// choose.
			SwingUtilities.invokeLater(controller::saveMapFileAs);
			choose(new File(dir, "e2e"));
			// Saving as e2e is expected to add the .ccm4 extension.
			waitFor("saved", () -> "e2e.ccm4".equals(model.getDeviceFileName()));
			// Replacing the map first means the 42 checked after reopening must come from the
			// file.
			edt(controller::newBasicMapFile);
			SwingUtilities.invokeLater(controller::openMapFile);
			choose(new File(dir, "e2e.ccm4"));
			waitFor("reopened", () -> model.getDeviceMapType() == Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
			assertEquals(42.0, model.getDeviceMapDCTable()[0][0]);

			connect(controller, model, device.port);
			SwingUtilities.invokeLater(controller::readDeviceMap);
			// Answers the confirmation that the read brings up.
			click("Yes");
			// A map read from the device has no file name, and its type differs from the saved
			// map's type.
			waitFor("map read", () -> model.getDeviceFileName() == null);
			assertEquals(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY, model.getDeviceMapType());
			edt(controller::disconnect);
		}
	}
}
