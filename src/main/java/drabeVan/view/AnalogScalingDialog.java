/*
 * Builds a modal dialog once, in init. Four zero and slope rows each wire their +, - and Default
 * buttons to controller methods through StepListener, and a live values panel sits below them.
 * Every field is display only and changes only through the public setters. Profile Scroll calls
 * the controller. Done hides the dialog, and setVisible centres it over its owner each time it is
 * shown.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog for the pressure sensor (MAP) and GPI zero and slope. As in ValveTuningDialog, the
 * buttons only call the controller, and the values shown change only through the setters. The
 * live readings are set by the view while the dialog is open.
 */
@SuppressWarnings("serial")
public class AnalogScalingDialog extends JDialog {
	private ControllerInterface controller;
	/**
	 * Used only to centre the dialog when it is shown, and may be null.
	 */
	private Frame owner;
	private final JPanel contentPanel = new JPanel();
	private EditorIntegerTextField mapZeroFTF = new EditorIntegerTextField();
	private EditorIntegerTextField mapSlopeFTF = new EditorIntegerTextField();
	private EditorIntegerTextField tpsZeroFTF = new EditorIntegerTextField();
	private EditorIntegerTextField tpsSlopeFTF = new EditorIntegerTextField();
	private EditorDecimalTextField mapPressureFTF = new EditorDecimalTextField(-1000.0, 1000.0);
	private EditorIntegerTextField mapRawFTF = new EditorIntegerTextField();
	private EditorDecimalTextField tpsVoltageFTF = new EditorDecimalTextField(-1000.0, 1000.0);
	private EditorIntegerTextField tpsRawFTF = new EditorIntegerTextField();
	/**
	 * Display only, like the other live fields. setProfile fills it.
	 */
	private EditorIntegerTextField profileFTF = new EditorIntegerTextField();

	public AnalogScalingDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		// Modal, so setVisible(true) blocks the caller until Done hides the dialog.
		super(owner, "Pressure Sensor and GPI Configuration", true);
		this.controller = controller;
		this.owner = owner;
		// init must run after controller is assigned. Each bound controller::method reference
		// built there would throw NullPointerException on a null controller.
		init();
	}

	private void init() {
		// The path is relative to the working directory and built with the platform's file
		// separator.
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		this.setIconImage(icon.getImage());
		this.setResizable(false);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());

		JPanel p = new JPanel(new SpringLayout());
		// Each reference is bound to the controller now. A click runs it on the event thread with
		// no argument.
		p.add(makeStepPanel("MAP Zero", mapZeroFTF, new StepListener(controller::mapZeroIncrement),
				new StepListener(controller::mapZeroDecrement), new StepListener(controller::mapZeroSetDefault)));
		p.add(makeStepPanel("MAP Slope", mapSlopeFTF, new StepListener(controller::mapSlopeIncrement),
				new StepListener(controller::mapSlopeDecrement), new StepListener(controller::mapSlopeSetDefault)));
		// The GPI rows use the tps-named controller methods and fields.
		p.add(makeStepPanel("GPI Zero", tpsZeroFTF, new StepListener(controller::tpsZeroIncrement),
				new StepListener(controller::tpsZeroDecrement), new StepListener(controller::tpsZeroSetDefault)));
		p.add(makeStepPanel("GPI Slope", tpsSlopeFTF, new StepListener(controller::tpsSlopeIncrement),
				new StepListener(controller::tpsSlopeDecrement), new StepListener(controller::tpsSlopeSetDefault)));

		{
			// live readings, refreshed by the view from single data samples
			JPanel live = new JPanel(new SpringLayout());
			live.setBorder(BorderFactory.createTitledBorder("Live Values"));
			EditorIntegerTextField[] ints = { mapRawFTF, tpsRawFTF, profileFTF };
			// Not focusable, so these fields only display values.
			mapPressureFTF.setFocusable(false);
			tpsVoltageFTF.setFocusable(false);
			for (EditorIntegerTextField f : ints) {
				f.setFocusable(false);
			}
			live.add(new JLabel("MAP Pressure"));
			live.add(mapPressureFTF);
			live.add(new JLabel("MAP Raw"));
			live.add(mapRawFTF);
			live.add(new JLabel("GPI Voltage"));
			live.add(tpsVoltageFTF);
			live.add(new JLabel("GPI Raw"));
			live.add(tpsRawFTF);
			live.add(new JLabel("Profile"));
			live.add(profileFTF);
			// The 5 x 2 grid matches the ten components added: one label and one field per row.
			SpringUtilities.makeCompactGrid(live, 5, 2, 5, 5, 10, 5);
			p.add(live);
		}
		// Five rows in one column: the four step panels, then the live panel.
		SpringUtilities.makeCompactGrid(p, 5, 1, 5, 5, 10, 20);
		contentPanel.add(p, BorderLayout.CENTER);

		{
			JButton profileScrollButton = new JButton("Profile Scroll");
			profileScrollButton.addActionListener(new StepListener(controller::profileScroll));
			JButton doneButton = new JButton("Done");
			doneButton.addActionListener(new DoneListener());
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			buttonPanel.add(profileScrollButton);
			buttonPanel.add(doneButton);
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
		// Sizes the fixed-size dialog once, from the preferred sizes of its parts.
		pack();
	}

	/**
	 * One titled row: the value, then +, - and Default.
	 */
	private JPanel makeStepPanel(String title, EditorIntegerTextField field, ActionListener plus, ActionListener minus,
			ActionListener setDefault) {
		JPanel panel = new JPanel(new SpringLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		// Step values can only change through the buttons and the setters.
		field.setFocusable(false);
		JButton plusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
		plusButton.addActionListener(plus);
		JButton minusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
		minusButton.addActionListener(minus);
		JButton defaultButton = new JButton("Default");
		defaultButton.addActionListener(setDefault);
		panel.add(field);
		for (JButton b : new JButton[] { plusButton, minusButton, defaultButton }) {
			// All three buttons get the same 100 x 22 size so the rows line up.
			b.setPreferredSize(new Dimension(100, 22));
			panel.add(b);
		}
		// One row of four cells: the field, then the three buttons.
		SpringUtilities.makeCompactGrid(panel, 1, 4, 5, 5, 10, 20);
		return panel;
	}

	public void setMAPZero(int value) {
		// The setters only update the display. They never call the controller, so setting a value
		// cannot start another step.
		mapZeroFTF.setValue(value);
	}

	public void setMAPSlope(int value) {
		mapSlopeFTF.setValue(value);
	}

	public void setTPSZero(int value) {
		tpsZeroFTF.setValue(value);
	}

	public void setTPSSlope(int value) {
		tpsSlopeFTF.setValue(value);
	}

	public void setMAPPressure(double value) {
		mapPressureFTF.setValue(value);
	}

	public void setMAPRaw(int value) {
		mapRawFTF.setValue(value);
	}

	public void setTPSVoltage(double value) {
		tpsVoltageFTF.setValue(value);
	}

	public void setTPSRaw(int value) {
		tpsRawFTF.setValue(value);
	}

	public void setProfile(int value) {
		profileFTF.setValue(value);
	}

	@Override
	public void setVisible(boolean b) {
		// Re-centres only when the dialog is shown and an owner exists. Hiding skips it.
		if (b && (owner != null)) {
			this.setLocationRelativeTo(owner);
		}
		super.setVisible(b);
	}

	/**
	 * Each step button passes no amount; step size and bounds are left to the device.
	 */
	private class StepListener implements ActionListener {
		/**
		 * The controller action to run on click.
		 */
		private Runnable step;

		StepListener(Runnable step) {
			this.step = step;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			step.run();
		}
	}

	private class DoneListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Hides rather than disposes, so the same dialog and its fields can be shown again.
			setVisible(false);
		}
	}
}
