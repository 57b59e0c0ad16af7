package drabeVan.view;

import drabeVan.Defs;
import drabeVan.StandIn;
import drabeVan.controller.Controller;
import drabeVan.model.Model;

import java.awt.Frame;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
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
		Editor2DTableModel m = new Editor2DTableModel(new String[] { "a", null }, new String[] { "1", "2" }, 100.0);
		assertNull(m.getTableValues());
		double[][] values = { { 0.1, 12.35 }, { 99.99, 150 } };
		m.setTableValues(values);
		assertArrayEquals(new double[] { 0.1, 12.35 }, m.getTableValues()[0]);
		assertArrayEquals(new double[] { 99.99, 100.0 }, m.getTableValues()[1], "clamped at the maximum");
		assertEquals(new BigDecimal("12.35"), m.getValueAt(0, 2));
		assertEquals("", m.getValueAt(1, 0));
		assertEquals(BigDecimal.class, m.getColumnClass(1));
	}

	@Test
	void passcodeFieldTakesFourCharacters() {
		JPasswordField field = new JPasswordField();
		field.setDocument(new JTextFieldLimit(4));
		field.setText("12345");
		assertEquals("1234", new String(field.getPassword()));
		field.setText("98");
		field.setCaretPosition(2);
		field.replaceSelection("765");
		assertEquals("9876", new String(field.getPassword()));
	}

	@Test
	void eulaAcceptedAtStartAndDeclinedLater() throws Exception {
		Model model = new Model(false, false, false, true);
		model.setEulaAccepted(false);
		SwingUtilities.invokeLater(() -> controller = new Controller(model));
		click("Accept");
		waitFor("editor shown", () -> controller != null);
		assertTrue(model.isEulaAccepted());
		find(Frame.class, f -> f.getTitle().endsWith("PSI 5.1.7"));

		model.setEulaAccepted(false);
		SwingUtilities.invokeLater(() -> new EulaDialog(model, controller, null).setVisible(true));
		click("Decline");
		waitFor("declined", () -> !find0());
		assertFalse(model.isEulaAccepted());
		model.setEulaAccepted(true);
	}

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
		boolean before = model.isFix3DRenderingEnabled();
		click("Advanced");
		click("Fix 3D Rendering");
		waitFor("toggled", () -> model.isFix3DRenderingEnabled() != before);
		model.setFix3DRenderingEnabled(before);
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
			connect(controller, device.port, "Yes");
			find(JOptionPane.class, p -> p.getMessage().toString().startsWith("Firmware successfully updated"));
			click("OK");
			waitFor("disconnected", () -> !model.getConnectionStatus());
			connect(controller, model, device.port);
			byte[] info = model.getDeviceInfo();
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
