/*
 * Checks the editor's view classes, both alone, by building table models, renderers, text fields
 * and dialogs directly, and inside a running editor started through a Controller. startEditor
 * gives a Model with the EULA accepted and a Controller built through edt; several tests also
 * connect a StandIn device and press buttons found by text, or by panel title with plusIn. Calls
 * that bring up a dialog are queued with SwingUtilities.invokeLater so the test thread can answer
 * them, and changes are awaited with waitFor before they are checked; closeAll runs after each
 * test.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.StandIn;
import drabeVan.controller.Controller;
import drabeVan.model.DeviceMapUserData;
import drabeVan.model.LogData;
import drabeVan.model.Model;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static drabeVan.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The view classes the editor is built from, in the program as it runs.
 */
class ViewTest {

	/**
	 * Set by startEditor or by the tests that build their own Controller; it is assigned inside
	 * lambdas, which cannot assign locals, so it is a field.
	 */
	private Controller controller;

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	private Model startEditor() throws Exception {
		Model model = new Model(false, false, false, true);
		model.setEulaAccepted(true);
		edt(() -> controller = new Controller(model));
		return model;
	}

	@Test
	void decimalTableModelHoldsWhatIsSet() {
		// Row headers a and null, column headers 1 and 2, values capped at 100.0; no values are
		// set yet, so getTableValues is null.
		Editor2DTableModel m = new Editor2DTableModel(new String[] { "a", null }, new String[] { "1", "2" }, 100.0);
		assertNull(m.getTableValues());
		double[][] values = { { 0.1, 12.35 }, { 99.99, 150 } };
		// 150 is above the maximum and is held as 100.0.
		m.setTableValues(values);
		assertArrayEquals(new double[] { 0.1, 12.35 }, m.getTableValues()[0]);
		assertArrayEquals(new double[] { 99.99, 100.0 }, m.getTableValues()[1], "clamped at the maximum");
		// Column 0 holds the row header, so cell (0, 2) is values[0][1], 12.35 as a BigDecimal,
		// and the null header shows as an empty string.
		assertEquals(new BigDecimal("12.35"), m.getValueAt(0, 2));
		assertEquals("", m.getValueAt(1, 0));
		assertEquals(BigDecimal.class, m.getColumnClass(1));
		Editor2DTableDataRenderer renderer = new Editor2DTableDataRenderer(null);
		renderer.setValue(new BigDecimal("12.5"));
		// The renderer shows 12.5 as given, not padded to two decimals.
		assertEquals("12.5", renderer.getText());
	}

	@Test
	void passcodeFieldTakesFourCharacters() {
		JPasswordField field = new JPasswordField();
		field.setDocument(new JTextFieldLimit(4));
		// Five characters are cut to the first four.
		field.setText("12345");
		assertEquals("1234", new String(field.getPassword()));
		field.setText("98");
		field.setCaretPosition(2);
		// Inserting 765 after 98 would make 98765; only 9876 fits the limit of 4.
		field.replaceSelection("765");
		assertEquals("9876", new String(field.getPassword()));
	}

	@Test
	void eulaAcceptedAtStartAndDeclinedLater() throws Exception {
		Model model = new Model(false, false, false, true);
		model.setEulaAccepted(false);
		// The Controller shows the EULA first, so it is built later on the event thread while this
		// thread clicks Accept; the field is set only once the constructor returns.
		SwingUtilities.invokeLater(() -> controller = new Controller(model));
		click("Accept");
		waitFor("editor shown", () -> controller != null);
		assertTrue(model.isEulaAccepted());
		find(Frame.class, f -> f.getTitle().endsWith("PSI 5.1.7"));

		model.setEulaAccepted(false);
		// A EulaDialog opened with the EULA not accepted is declined; the dialog closes and the
		// model stays not accepted.
		SwingUtilities.invokeLater(() -> new EulaDialog(model, controller, null).setVisible(true));
		click("Decline");
		waitFor("declined", () -> !find0());
		assertFalse(model.isEulaAccepted());
		// Accepted again so other tests start past the EULA.
		model.setEulaAccepted(true);
	}

	/**
	 * True while any EulaDialog window is showing.
	 */
	private static boolean find0() {
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof EulaDialog && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	void rpmTpsPaneShowsTheBoostTableAndItsEdits() throws Exception {
		Model model = startEditor();
		edt(controller::newAdvancedMapFile);
		selectLeafUnder("Desired Boost");
		AdvancedScrollPane pane = find(AdvancedScrollPane.class, p -> true);
		// Rows 1 to 2 and columns 2 to 4 take 21.5; row 0 stays 0, and the pane shows all 4 rows
		// of 16 columns of the model's boost table.
		edt(() -> model.fillDeviceMapTableValues(1, 3, 2, 5, 21.5, Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE));
		double[][] shown = pane.getBoost();
		assertEquals(4, shown.length);
		assertEquals(16, shown[0].length);
		for (int r = 0; r < 4; r++) {
			assertArrayEquals(model.getDeviceMapBoostTable()[r], shown[r]);
		}
		assertEquals(21.5, shown[1][2]);
		assertEquals(0.0, shown[0][2]);
		assertEquals(Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE, pane.getEditType());
		// a gain edit leaves the boost table on screen with the boost colours
		edt(() -> model.fillDeviceMapTableValues(0, 1, 0, 1, 5, Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE));
		Tables table = find(Tables.class, t -> true);
		Editor2DTableDataRenderer renderer = (Editor2DTableDataRenderer) table.getDefaultRenderer(BigDecimal.class);
		// A renderer built fresh for the boost colours must colour cell (1, 3) the same as the
		// table's own renderer after the gain edit.
		assertEquals(new Editor2DTableDataRenderer(model, model.getBoostColorMax(), 3, 1).colorCell(table, 1, 3), renderer.colorCell(table, 1, 3));
	}

	/**
	 * The + button, the first one without text, in the panel with this title.
	 */
	private static JButton plusIn(String title) throws Exception {
		return find(JButton.class, b -> b.getText().isEmpty() && b.getParent() instanceof JComponent
				&& ((JComponent) b.getParent()).getBorder() instanceof TitledBorder
				&& ((TitledBorder) ((JComponent) b.getParent()).getBorder()).getTitle().equals(title));
	}

	@Test
	void fix3DRenderingToggledFromTheAdvancedMenu() throws Exception {
		Model model = startEditor();
		// Toggled through the menu, then set back to the value read here.
		boolean before = model.isFix3DRenderingEnabled();
		click("Advanced");
		click("Fix 3D Rendering");
		waitFor("toggled", () -> model.isFix3DRenderingEnabled() != before);
		model.setFix3DRenderingEnabled(before);
	}

	@Test
	void settingsDialogsBuiltWithoutAModel() throws Exception {
		edt(() -> {
			// Each settings dialog is built with its no-argument constructor; the test passes if
			// none of them throws.
			new DynoConfigDialog().setSmoothing(4);
			new FeedbackDialog();
			new FlexFuelFSDialog();
			new OverboostFSDialog();
			new WidebandFSDialog();
			new GearChangeDialog();
			new LaunchDialog();
			new PreferencesDialog();
			new SpoolDialog();
			new WmiFSDialog();
		});
	}

	@Test
	void outputTablePastesWhatAnotherProgramCopied() throws Exception {
		Model model = new Model(false, false, false, true);
		Output3DTable table = new Output3DTable(model, null);
		edt(() -> {
			table.setTableValues(new int[24][16]);
			table.displayTable();
			// Cells split by a tab and the row ended by a newline, as another program copies one
			// row of two cells.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("40\t-5\n"), null);
			// Row 2, column 1 is selected; column 0 is the row header, so the two values land in
			// table values [2][0] and [2][1].
			table.changeSelection(2, 1, false, false);
		});
		SwingUtilities.invokeLater(table::tablePaste);
		waitFor("pasted", () -> table.getTableValues()[2][0] == 40);
		assertEquals(-5, table.getTableValues()[2][1]);
		// the negative cell is painted at the bottom of the scale
		edt(() -> assertEquals(new Color(0, 0, 255, 196), table.prepareRenderer(table.getCellRenderer(2, 2), 2, 2).getBackground()));
	}

	@Test
	void metricDutyCycleCopiedAsShown() throws Exception {
		// A metric model, so boost is in bar; the duty cycle of 50 must still copy as 50,
		// unconverted.
		Model model = new Model(true, false, false, true);
		model.setEulaAccepted(true);
		edt(() -> controller = new Controller(model));
		edt(controller::newAdvancedMapFile);
		selectLeafUnder("Start Duty Cycle");
		edt(() -> model.fillDeviceMapTableValues(0, 1, 0, 1, 50, Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE));
		Tables table = find(Tables.class, t -> true);
		edt(() -> {
			// Cell (0, 1) is the first data cell of the first row, the one just filled.
			table.changeSelection(0, 1, false, false);
			controller.tableCopy();
		});
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals(50, Double.parseDouble(copied.trim()));
	}

	@Test
	void preferencesReopenedShowTheStoredValues() throws Exception {
		startEditor();
		SwingUtilities.invokeLater(controller::showPreferences);
		JTabbedPane tabs = find(JTabbedPane.class, t -> SwingUtilities.getWindowAncestor(t) instanceof PreferencesDialog);
		edt(() -> tabs.setSelectedIndex(1));
		EditorIntegerTextField field = find(EditorIntegerTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof PreferencesDialog);
		// typed, not applied, and the dialog closed
		String typed = "7".equals(field.getText()) ? "8" : "7";
		edt(() -> field.setText(typed));
		// Done without Apply drops the typed value, so on reopening the field shows the stored
		// one.
		click("Done");
		waitFor("closed", () -> !field.isShowing());
		SwingUtilities.invokeLater(controller::showPreferences);
		waitFor("reopened", field::isShowing);
		assertNotEquals(typed, field.getText(), "the stored value is shown again");
	}

	@Test
	void wmiTableAutosetFromOneSampleADutyCycle() throws Exception {
		Model model = startEditor();
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		LogData log = new LogData(model);
		log.newLog();
		// Samples 1 to 4 hold flow 100 to 400 and duty 2000 to 8000, each written low byte first.
		for (int i = 1; i <= 4; i++) {
			// WMI flow 100 to 400 at output one duty cycles 20 to 80 %, one sample each
			byte[] sample = new byte[44];
			sample[12] = (byte) (100 * i);
			sample[13] = (byte) (100 * i >> 8);
			sample[35] = (byte) (2000 * i);
			sample[36] = (byte) (2000 * i >> 8);
			sample[20] = (byte) 12500;
			sample[21] = (byte) (12500 >> 8);
			log.addValues(sample);
		}
		log.setDeviceInfoBuffer(new byte[10]);
		log.setDeviceMapBuffer(new byte[16]);
		log.setInputConfigBuffer(new byte[16]);
		log.setOutputConfigBuffer(new byte[16]);
		File f = File.createTempFile("wmi", ".cdl4");
		log.saveFileAs(f);
		model.openLogFile(f);
		f.delete();
		Frame editor = find(Frame.class, w -> w.getTitle().endsWith("PSI 5.1.7"));
		// A one-element array, because a lambda can only assign through an effectively final
		// reference.
		WmiFSDialog[] dialog = new WmiFSDialog[1];
		edt(() -> {
			dialog[0] = new WmiFSDialog(model, controller, editor);
			dialog[0].setDeviceMapUserData(model.getDeviceMapUserData());
		});
		SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
		@SuppressWarnings("unchecked")
		JComboBox<String> mode = find(JComboBox.class, c -> "None".equals(c.getItemAt(0)));
		edt(() -> mode.setSelectedIndex(1));
		click("Load Data");
		click("Autoset Table");
		// The autoset is taken as done once a cell of profile 0's WMI table holds a value above 0.
		waitFor("autoset", () -> dialog[0].getDeviceMapUserData().wmiTableArray[0][1][5] > 0);
	}

	@Test
	void loggerTakesFirmwareWithATwoDigitPart() throws Exception {
		// Connecting must get through with a firmware version whose last part has two digits.
		try (StandIn device = new StandIn("4.0.10")) {
			Model model = new Model(false, false, true, true);
			model.setEulaAccepted(true);
			edt(() -> controller = new Controller(model));
			connect(controller, model, device.port);
			edt(controller::disconnect);
		}
	}

	@Test
	void gearChangeSettingsShownFromTheDataHandedIn() throws Exception {
		Model model = new Model(false, false, false, true);
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		DeviceMapUserData copy = model.getDeviceMapUserData();
		// A new 6 by 8 array with one value set, to show the dialog hands back what it was given.
		copy.gearChangeOverboostRPMLimitArray = new int[6][8];
		copy.gearChangeOverboostRPMLimitArray[0][2] = 4000;
		edt(() -> {
			GearChangeDialog dialog = new GearChangeDialog(model, null, null);
			dialog.setDeviceMapUserData(copy);
			assertEquals(4000, dialog.getDeviceMapUserData().gearChangeOverboostRPMLimitArray[0][2]);
		});
	}

	@Test
	void valveOnLatencyStepsTheDevice() throws Exception {
		try (StandIn device = new StandIn()) {
			Model model = startEditor();
			connect(controller, model, device.port);
			click("Advanced");
			click("Valve Configuration...");
			JButton plus = plusIn("Valve On Latency");
			int latency = model.getValveOnLatency();
			// Queued on the event thread; the test then waits for the model to read the latency
			// one higher from the device.
			SwingUtilities.invokeLater(plus::doClick);
			waitFor("on latency stepped", () -> model.getValveOnLatency() == latency + 1);
			click("Done");
			edt(controller::disconnect);
		}
	}

	@Test
	void olderFirmwareUpdatedFromTheConnectPrompt() throws Exception {
		try (StandIn device = new StandIn("5.1.0")) {
			Model model = startEditor();
			// This connect answers Yes to the firmware update prompt that the 5.1.0 device brings
			// up.
			connect(controller, device.port, "Yes");
			find(JOptionPane.class, p -> p.getMessage().toString().startsWith("Firmware successfully updated"));
			click("OK");
			// The model is disconnected after the update's success message is closed.
			waitFor("disconnected", () -> !model.getConnectionStatus());
			connect(controller, model, device.port);
			byte[] info = model.getDeviceInfo();
			// Reconnected, the device now reports 5.1.5.
			assertEquals("5.1.5", info[6] + "." + info[7] + "." + info[8]);
			edt(controller::disconnect);
		}
	}

	@Test
	void analogScalingButtonsStepTheDevice() throws Exception {
		try (StandIn device = new StandIn()) {
			Model model = startEditor();
			connect(controller, model, device.port);
			edt(controller::readAnalogScaling);
			JButton plus = plusIn("MAP Zero");
			int zero = model.getMAPZero();
			SwingUtilities.invokeLater(plus::doClick);
			waitFor("MAP zero stepped", () -> model.getMAPZero() == zero + 1);
			// Default puts MAP zero back to the value read before the step.
			click("Default");
			waitFor("MAP zero reset", () -> model.getMAPZero() == zero);
			click("Profile Scroll");
			// the live profile, the last field of the live values, shows the device's new profile
			find(EditorIntegerTextField.class, f -> f.getParent().getComponentCount() == 10
					&& f.getParent().getComponent(9) == f && Integer.valueOf(1).equals(f.getValue()));
			click("Done");
			edt(controller::disconnect);
		}
	}
}
