/*
 * Edits the launch boost control settings of one limit profile held in a DeviceMapUserData, as a
 * Swing dialog with two tabs. setDeviceMapUserData copies that profile's array entries into the
 * fields, converting boost from PSI to BAR when the model uses metric units. getDeviceMapUserData
 * writes the field values back into the same object, converting BAR back to PSI. Done notifies the
 * controller and hides the dialog, while Cancel only hides it. The activation type combo box
 * enables or disables the speed, RPM and throttle rows. setDeviceMapUserData must run before
 * getDeviceMapUserData, because dmud and profile are assigned only there.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.DeviceMapUserData;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Each setting is a row of name label, editor and units label, laid out three per row in a
 * SpringLayout grid.
 */
public class LaunchDialog extends JDialog  {

	/**
	 * Supplies the limit profile index, the boost units text and the metric flag;
	 * setDeviceMapUserData and getDeviceMapUserData dereference it, so they need the
	 * three-argument constructor.
	 */
	private ModelInterface model;
	private ControllerInterface controller;

	/**
	 * Kept so setVisible(true) can centre the dialog over this frame; when it is null the position
	 * is left unchanged.
	 */
	private Frame owner;

	private EditorDecimalTextField launchDCFTF;
	private JLabel launchDCName;
	private JLabel launchDCUnits;

	private EditorIntegerTextField launchRPMFTF;
	private JLabel launchRPMName;
	private JLabel launchRPMUnits;

	private EditorDecimalTextField launchTPSFTF;
	private JLabel launchTPSName;
	private JLabel launchTPSUnits;

	private EditorDecimalTextField launchSpeedFTF;
	private JLabel launchSpeedName;
	private JLabel launchSpeedUnits;

	private JComboBox<String> launchTransComboBox;
	private JLabel launchTransName;
	private JLabel launchTransUnits;


	private EditorDecimalTextField launchTargetFTF;
	private JLabel launchTargetName;
	private JLabel launchTargetUnits;

	private EditorDecimalTextField launchIFTF;
	private JLabel launchIName;
	private JLabel launchIUnits;

	private EditorDecimalTextField launchMinBoostFTF;
	private JLabel launchMinBoostName;
	private JLabel launchMinBoostUnits;

	private EditorDecimalTextField launchDCLimitFTF;
	private JLabel launchDCLimitName;
	private JLabel launchDCLimitUnits;

	private JPanel generalPanel;
	private JPanel feedbackPanel;
	private JTabbedPane tabbedPane;

	private JPanel buttonPanel;
	private JButton doneButton;
	private JButton cancelButton;

	/**
	 * The object being edited; getDeviceMapUserData writes into this same instance rather than a
	 * copy.
	 */
	private DeviceMapUserData dmud;
	/**
	 * The profile index captured in setDeviceMapUserData and reused by getDeviceMapUserData, so
	 * both read and write the same slot even if the model's profile changes in between.
	 */
	private int profile;

	/**
	 * Builds a non-modal dialog with no model, controller or owner, so init falls back to
	 * Defs.DEVICE_BOOST_UNITS and the non-metric boost editors.
	 */
	public LaunchDialog() {
		super();
		setTitle("Gear Based Settings");
		this.model = null;
		this.controller = null;
		this.owner = null;
		init();
	}

	/**
	 * Modal, so setVisible(true) blocks the caller until Done or Cancel hides the dialog.
	 */
	public LaunchDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		super(owner, "Launch Boost Control Settings", true);
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		init();
	}

	/**
	 * Creates every component, wires the listeners, fills both grids and packs the dialog, all in
	 * one pass from the constructors.
	 */
	private void init() {
		// The icon path is relative to the working directory and joined with the platform's file
		// separator.
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		setIconImage(icon.getImage());
		setResizable(false);

		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		generalPanel = new JPanel( new SpringLayout());
		feedbackPanel = new JPanel( new SpringLayout());

		// General Launch Settings
		launchDCName = new JLabel("Open Loop Start Duty Cycle:", SwingConstants.LEADING);
		launchRPMName = new JLabel("RPM Limit:",SwingConstants.LEADING);
		launchTPSName = new JLabel("Throttle Limit:",SwingConstants.LEADING);
		launchSpeedName = new JLabel("Speed Limit:",SwingConstants.LEADING);
		launchTransName = new JLabel("Activation Type:");
		// The "Activation Type:" label's preferred size becomes the shared width for the
		// general-tab names and most unit labels, so the columns line up.
		Dimension nameDim = launchTransName.getPreferredSize();
		launchDCName.setPreferredSize(nameDim);
		launchRPMName.setPreferredSize(nameDim);
		launchTPSName.setPreferredSize(nameDim);
		launchSpeedName.setPreferredSize(nameDim);
		launchSpeedName.setPreferredSize(nameDim);

		launchDCUnits = new JLabel("%", SwingConstants.LEADING);
		launchRPMUnits = new JLabel("RPM", SwingConstants.LEADING);
		launchTPSUnits = new JLabel("% Open", SwingConstants.LEADING);
		launchSpeedUnits = new JLabel("MPH", SwingConstants.LEADING);
		launchTransUnits = new JLabel(" ");
		launchDCUnits.setPreferredSize(nameDim);
		launchRPMUnits.setPreferredSize(nameDim);
		launchSpeedUnits.setPreferredSize(nameDim);
		launchTransUnits.setPreferredSize(nameDim);

		launchDCFTF = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		launchDCFTF.setToolTipText("<html><p width=\"500\">The <i>Open Loop Start Duty Cycle</i> parameter "
				+ "sets the initial duty cycle to apply to the BCS when Launch Boost Control is first activated.  "
				+ "<br><br><strong>NOTE:</strong><br>The <i>Open Loop Start Duty Cycle</i> is the <u>only</u> parameter "
				+ "that needs to be utilized for most applications.  The closed loop control settings are not "
				+ "required for boost control, but are available for those looking to maximize launch "
				+ "boost consistency.  "
				+ "</p></html>");
		launchRPMFTF = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
		launchRPMFTF.setToolTipText("<html><p width=\"500\">The <i>Launch RPM Limit</i> sets the engine "
				+ "speed <strong>over</strong> which Launch Boost Control settings can be "
				+ "enabled.  <br><br><strong>NOTE:</strong><br>If the <i>Launch RPM "
				+ "Limit</i> is set to 0 RPM engine speed will not be included in the Launch Boost "
				+ "Control activation logic.  "
				+ "</p></html>");
		launchTPSFTF = new EditorDecimalTextField(100.0);
		launchTPSFTF.setToolTipText("<html><p width=\"500\">The <i>Launch Throttle Limit</i> "
				+ "sets the throttle angle <strong>over</strong> which the Launch Boost "
				+ "Control settings can be enabled.  <br><br><strong>NOTE:</strong><br>If the <i>Launch Throttle "
				+ "Limit</i> is set to 0 % Open throttle position will not be included in the Launch Boost "
				+ "Control activation logic.  "
				+ "</p></html>");
		launchSpeedFTF = new EditorDecimalTextField(50.0);
		launchSpeedFTF.setToolTipText("<html><p width=\"500\">The <i>Launch Speed Limit</i> "
				+ "sets the vehicle speed (in MPH) <strong>under</strong> which Launch Boost "
				+ "Control settings can be enabled.  <br><br>"
				+ "<strong>NOTE 1:</strong><br>If the <i>Launch Speed "
				+ "Limit</i> is set to 0.0 MPH and the <i>Activation Type</i> parameter is "
				+ "set to <b>Sensors</b> the Launch Boost Control feature will be "
				+ "<strong><u>disabled</u></strong>.  "
				+ "<br><br>"
				+ "<strong>NOTE 2:</strong><br>To "
				+ "use sensor based Launch Boost Control activation your vehicle speed "
				+ "signal must first be calibrated using the <i>Speed Pulses Per Mile</i> "
				+ "Vehicle Configuration parameter.  "
				+ "</p></html>");
		// Index 0 is Sensors and index 1 is Button; the index itself is stored in
		// launchTransBrakeArray, so reordering these strings changes what saved values mean.
		launchTransComboBox = new JComboBox<String>(new String[] {"Sensors", "Button"});
		// Any change of selection re-runs doActivationSelectionSwing to grey out or enable the
		// sensor rows.
		launchTransComboBox.addActionListener(new ActivationTypeListener());
		launchTransComboBox.setToolTipText("<html><p width=\"500\">When the <i>Launch Activation Type</i> "
				+ "is set to <b>Sensors</b> Launch Boost Control settings will be "
				+ "enabled based on vehicle speed, RPM, and/or TPS.  <br><br>"
				+ "\tWhen the <i>Launch Activation Type</i> is set to <b>Button</b> "
				+ "Launch Boost Control settings will be enabled whenever the transbrake "
				+ "button is depressed.  "
				+ "</p></html>");

		// Launch Feedback Settings
		launchTargetName = new JLabel("Closed Loop Desired Boost:");
		launchIName = new JLabel("Closed Loop Gain:");
		launchMinBoostName = new JLabel("Closed Loop Boost Limit:");
		launchDCLimitName = new JLabel("Closed Loop Duty Cycle Limit:");
		// The feedback tab's names are sized to its longest label, "Closed Loop Duty Cycle
		// Limit:", so all four take the same width.
		nameDim = launchDCLimitName.getPreferredSize();
		launchTargetName.setPreferredSize(nameDim);
		launchIName.setPreferredSize(nameDim);
		launchMinBoostName.setPreferredSize(nameDim);
		launchDCLimitName.setPreferredSize(nameDim);

		// Uses the model's boost units text when a model exists, otherwise the Defs default.
		launchTargetUnits = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
		launchIUnits = new JLabel(" ");
		launchMinBoostUnits = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
		launchDCLimitUnits = new JLabel("%");
		// Units labels on this tab are sized to the boost units label.
		nameDim = launchTargetUnits.getPreferredSize();
		launchTargetUnits.setPreferredSize(nameDim);
		launchIUnits.setPreferredSize(nameDim);
		launchMinBoostUnits.setPreferredSize(nameDim);
		launchDCLimitUnits.setPreferredSize(nameDim);

		// In metric mode the boost editor is built from the BAR constant with two extra arguments;
		// the values it shows are converted to BAR in setDeviceMapUserData.
		if (model != null && model.useMetricUnits()) {
			launchTargetFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
		} else {
			launchTargetFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
		}
		launchTargetFTF.setToolTipText("<html><p width=\"500\">The <i>Closed Loop Desired Boost</i> "
				+ "sets the target boost that the Cortex EBC will try to achieve "
				+ "once the closed loop boost control algorithm is enabled.  "
				+ "</p></html>");

		launchIFTF = new EditorDecimalTextField(Defs.DEVICE_GAIN_MAX);
		launchIFTF.setToolTipText("<html><p width=\"500\">The <i>Closed Loop Gain</i> sets "
				+ "the aggressiveness of the duty cycle adjustments made by the closed loop "
				+ "boost control algorithm.  "
				+ "</p></html>");

		// Chooses between the same two constructions as the desired-boost editor, so both boost
		// fields follow the same unit rule.
		if (model != null && model.useMetricUnits()) {
			launchMinBoostFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
		} else {
			launchMinBoostFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
		}
		launchMinBoostFTF.setToolTipText("<html><p width=\"500\">The <i>Closed Loop Boost Limit</i> "
				+ "sets the boost level <strong>over</strong> which the Launch Boost Control "
				+ "logic will enable the closed loop boost control algorithm.  "
				+ "</p></html>");

		launchDCLimitFTF = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		launchDCLimitFTF.setToolTipText("<html><p width=\"500\">The <i>Closed Loop Duty Cycle Limit</i> "
				+ "sets the maximum duty cycle contribution of the closed loop boost "
				+ "control algorithm.  "
				+ "</p></html>");

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		doneButton = new JButton("Done");
		doneButton.setToolTipText("Store Changes and Close Launch Settings Window");
		doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);

		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Ignore Changes and Close Launch Settings Window");
		cancelButton.addActionListener(new CancelListener());
		buttonPanel.add(cancelButton);


		generalPanel.add(launchTransName);
		generalPanel.add(launchTransComboBox);
		generalPanel.add(launchTransUnits);
		generalPanel.add(launchSpeedName);
		generalPanel.add(launchSpeedFTF);
		generalPanel.add(launchSpeedUnits);
		generalPanel.add(launchRPMName);
		generalPanel.add(launchRPMFTF);
		generalPanel.add(launchRPMUnits);
		generalPanel.add(launchTPSName);
		generalPanel.add(launchTPSFTF);
		generalPanel.add(launchTPSUnits);
		// Three empty panels fill the fifth row, so the panel has 12 + 3 = 15 children to match
		// the 5-row by 3-column grid passed to makeGrid.
		generalPanel.add( new JPanel());
		generalPanel.add( new JPanel());
		generalPanel.add( new JPanel());
		SpringUtilities.makeGrid(generalPanel,5,3,5,5,5,5);

		// The open loop duty cycle row is placed first on the Boost Control tab, although it was
		// built with the general labels.
		feedbackPanel.add(launchDCName);
		feedbackPanel.add(launchDCFTF);
		feedbackPanel.add(launchDCUnits);
		feedbackPanel.add(launchMinBoostName);
		feedbackPanel.add(launchMinBoostFTF);
		feedbackPanel.add(launchMinBoostUnits);
		feedbackPanel.add(launchTargetName);
		feedbackPanel.add(launchTargetFTF);
		feedbackPanel.add(launchTargetUnits);
		feedbackPanel.add(launchIName);
		feedbackPanel.add(launchIFTF);
		feedbackPanel.add(launchIUnits);
		feedbackPanel.add(launchDCLimitName);
		feedbackPanel.add(launchDCLimitFTF);
		feedbackPanel.add(launchDCLimitUnits);
		SpringUtilities.makeGrid(feedbackPanel,5,3,5,5,5,5);

		// Tab 0 is activation and tab 1 is boost control; setVisible resets the selection to tab
		// 0.
		tabbedPane = new JTabbedPane();
		tabbedPane.add(generalPanel,"Activation Settings");
		tabbedPane.add(feedbackPanel,"Boost Control Settings");
		getContentPane().add(tabbedPane);
		getContentPane().add(Box.createVerticalStrut(5));
		getContentPane().add(new JSeparator());
		getContentPane().add(Box.createVerticalStrut(5));
		getContentPane().add(buttonPanel);

		// Sizes the dialog from the preferred sizes set above; combined with setResizable(false),
		// that size stays fixed.
		pack();
	}

	/**
	 * enabled is true only for Sensors (index 0); for Button, the tooltip says activation follows
	 * the transbrake button, so the speed, RPM and throttle rows are disabled.
	 */
	private void doActivationSelectionSwing() {
		boolean enabled = (launchTransComboBox.getSelectedIndex() == 0);
		launchRPMName.setEnabled(enabled);
		launchRPMFTF.setEnabled(enabled);
		launchRPMUnits.setEnabled(enabled);
		launchTPSName.setEnabled(enabled);
		launchTPSFTF.setEnabled(enabled);
		launchTPSUnits.setEnabled(enabled);
		launchSpeedName.setEnabled(enabled);
		launchSpeedFTF.setEnabled(enabled);
		launchSpeedUnits.setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		// Runs on both show and hide, so each opening starts on the activation tab.
		tabbedPane.setSelectedIndex(0);
		if ((visible == true) && (owner != null)) {
			setLocationRelativeTo(owner);
		}
		// Brings the rows' enabled state in line with the current combo selection before the
		// dialog appears.
		doActivationSelectionSwing();
		super.setVisible(visible);
	}

	/**
	 * Needs a non-null model, and the profile index must be within every launch array's bounds.
	 */
	public void setDeviceMapUserData(DeviceMapUserData dmud) {
		this.dmud = dmud;
		// The profile is read from the model here and kept in the profile field for the later
		// write-back.
		this.profile = model.getDeviceMapLimitProfile();

		launchDCFTF.setValue(dmud.launchDCArray[profile]);
		launchRPMFTF.setValue(dmud.launchRPMLimitArray[profile]);
		launchTPSFTF.setValue(dmud.launchThrottleLimitArray[profile]);
		launchSpeedFTF.setValue(dmud.launchSpeedLimitArray[profile]);
		// Selecting the stored index can fire the combo's action listener, which updates the
		// sensor rows.
		launchTransComboBox.setSelectedIndex(dmud.launchTransBrakeArray[profile]);
		if (model.useMetricUnits()) {
			// dmud stores boost in PSI; in metric mode it is shown in BAR, and
			// getDeviceMapUserData converts it back.
			launchTargetFTF.setValue(CalcRoutines.doPSItoBAR(dmud.launchDesiredBoostArray[profile]));
		} else {
			launchTargetFTF.setValue(dmud.launchDesiredBoostArray[profile]);
		}
		launchIFTF.setValue(dmud.launchIGainArray[profile]);
		launchDCLimitFTF.setValue(dmud.launchDCLimitArray[profile]);
		if (model.useMetricUnits()) {
			launchMinBoostFTF.setValue(CalcRoutines.doPSItoBAR(dmud.launchMinBoostArray[profile]));
		} else {
			launchMinBoostFTF.setValue(dmud.launchMinBoostArray[profile]);
		}

		// The index is zero-based, so profile 0 is titled "Profile 1".
		setTitle("Launch Boost Control Settings - Profile " + (profile+1));
	}

	/**
	 * Overwrites the current profile's entries in dmud with the field values and returns that same
	 * object, so any other holder of it sees the changes.
	 */
	public DeviceMapUserData getDeviceMapUserData() {
		dmud.launchDCArray[profile] = ((Number) launchDCFTF.getValue()).doubleValue();
		// The RPM editor is integer-based, so its value is narrowed with intValue; the others use
		// doubleValue.
		dmud.launchRPMLimitArray[profile] = ((Number) launchRPMFTF.getValue()).intValue();
		dmud.launchThrottleLimitArray[profile] = ((Number) launchTPSFTF.getValue()).doubleValue();
		dmud.launchSpeedLimitArray[profile] = ((Number) launchSpeedFTF.getValue()).doubleValue();
		dmud.launchTransBrakeArray[profile] = (launchTransComboBox.getSelectedIndex());
		if (model.useMetricUnits()) {
			// Converting BAR back to PSI keeps the stored arrays in PSI whatever the display
			// units.
			dmud.launchDesiredBoostArray[profile] = CalcRoutines.doBARtoPSI(((Number) launchTargetFTF.getValue()).doubleValue());
		} else {
			dmud.launchDesiredBoostArray[profile] = ((Number) launchTargetFTF.getValue()).doubleValue();
		}
		dmud.launchIGainArray[profile] = ((Number) launchIFTF.getValue()).doubleValue();
		dmud.launchDCLimitArray[profile] = ((Number) launchDCLimitFTF.getValue()).doubleValue();
		// Uses the same metric check as the desired boost, so both boost values are saved in PSI.
		if (model.useMetricUnits()) {
			dmud.launchMinBoostArray[profile] = CalcRoutines.doBARtoPSI(((Number) launchMinBoostFTF.getValue()).doubleValue());
		} else {
			dmud.launchMinBoostArray[profile] = ((Number) launchMinBoostFTF.getValue()).doubleValue();
		}

		return dmud;
	}

	/************************************************************/
	/************************************************************/
	/******************* Action Classes *************************/
	/************************************************************/
	/************************************************************/
	private class DoneListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The dialog does not read its fields itself; it tells the controller which edit mode
			// finished (EDIT_LAUNCH) and then hides.
			controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_LAUNCH);
			setVisible(false);
		}
	}

	private class CancelListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Field values reach dmud only through getDeviceMapUserData, so hiding here leaves
			// dmud unchanged, and the next setDeviceMapUserData reloads the fields.
			setVisible(false);
		}
	}

	private class ActivationTypeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Fired on each combo selection, including the programmatic one in
			// setDeviceMapUserData.
			doActivationSelectionSwing();
		}
	}
}
