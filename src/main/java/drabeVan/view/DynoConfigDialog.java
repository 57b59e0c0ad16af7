package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.Defs;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * Modal dialog holding the road dyno settings. The controller reads and writes every field through
 * the getters and setters below, and each button only forwards to the controller.
 */
@SuppressWarnings({"serial"})
public class DynoConfigDialog extends JDialog {

	private ModelInterface model; // model component
	private ControllerInterface controller; // controller component
	private Frame owner; // owner frame of this dialog

	private final JPanel contentPanel = new JPanel(); // main content panel

	// Formatted text fields
	private ArrayList<EditorDecimalTextField> ratioFTFList;
	private EditorDecimalTextField finalFTF;
	private EditorIntegerTextField tireWFTF;
	private EditorIntegerTextField tireAFTF;
	private EditorIntegerTextField tireDFTF;
	private EditorDecimalTextField massFTF;
	private EditorDecimalTextField areaFTF;
	private EditorDecimalTextField dragFTF;
	private EditorDecimalTextField tempFTF;
	private EditorDecimalTextField pressureFTF;
	private EditorIntegerTextField smoothFTF;

	private JComboBox<String> speedComboBox;

	/**
	 * Construct a DynoConfigDialog object.
	 */
	public DynoConfigDialog() {
		super();
		setTitle("Road Dyno Configuration");
		model = null;
		controller = null;
		// No owner is set by this constructor, so setVisible never repositions the dialog.
		owner = null;
		init();
	}

	/**
	 * Construct a DynoConfigDialog.
	 *
	 * @param model      the main model component
	 * @param controller the main controller component
	 * @param owner      a reference to the outer gui frame
	 */
	public DynoConfigDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		// The dialog is modal, so a setVisible(true) call blocks its caller until Done hides it
		// again.
		super(owner, "Road Dyno Configuration", true);
		// Fields are assigned before init() because init reads the model for the pressure unit
		// label.
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		init();
	}

	/**
	 * Initialization routine.
	 */
	private void init() {
		// Dispatches to the override below. With false it skips the owner lookup, so it works
		// before the layout exists.
		setVisible(false);
		setResizable(false);
		// The icon path is relative, "img" plus the platform separator plus "NexusIcon.png",
		// resolved against the process working directory.
		setIconImage(new ImageIcon(new StringBuilder("img").append(System.getProperty("file.separator")).append("NexusIcon.png").toString()).getImage());

		// Initialize lists
		ratioFTFList = new ArrayList<EditorDecimalTextField>();

		// Initialize GUI components
		contentPanel.setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new SpringLayout());

		JLabel name, units;
		// Size template: every name label copies this preferred size so the columns line up across
		// panels. It is also added itself as the barometric pressure label, so it may be placed
		// only once.
		JLabel baroName = new JLabel("Barometric Pressure:", SwingConstants.LEADING); // the longest name in the config menu
		// Size template for every unit label. It is also shown itself on the frontal area row, so
		// it may be placed only once.
		JLabel areaUnits = new JLabel("CU FT", SwingConstants.LEADING); // the longest units in the config menu

		// Speed Source
		JPanel speedSourcePanel = new JPanel(new BorderLayout(25, 0));
		speedSourcePanel.setBorder(BorderFactory.createTitledBorder("Speed Source"));
		// left
		JPanel pl = new JPanel(new SpringLayout());
		// right
		JPanel pr = new JPanel();
		// speed source combo box
		name = new JLabel("Speed Source:");
		// getSpeedSource returns exactly one of these two strings.
		speedComboBox = new JComboBox<String>(new String[]{"Gear Ratios", "Speed Sensor"});
		// Filler so the row has the three children the 1 x 3 grid expects.
		units = new JLabel(" ");
		// left
		pl.add(name);
		pl.add(speedComboBox);
		pl.add(units);
		// makeCompactGrid needs rows times columns to equal the panel's child count. Every grid in
		// this method keeps three children per row.
		SpringUtilities.makeCompactGrid(pl, 1, 3,
				5, 0,
				5, 0);

		// insert stuff into Speed Source panel
		speedSourcePanel.add(pl, BorderLayout.WEST);
		// pr is empty here and only reserves the east slot.
		speedSourcePanel.add(pr, BorderLayout.EAST);

		// Gear Ratios
		JPanel ratioPanel = new JPanel(new BorderLayout(25, 0));
		ratioPanel.setBorder(BorderFactory.createTitledBorder("Gear Ratios"));
		// left
		pl = new JPanel(new SpringLayout());
		// right
		pr = new JPanel(new SpringLayout());

		// Gear Ratio fields
		for (int i = 0; i < Defs.GEAR_COUNT; i++) {
			// Labels read "Gear 1 Ratio:" to "Gear 8 Ratio:", while the list index runs 0 to 7.
			// That index is the one getGearRatio and setGearRatio take.
			name = new JLabel(new StringBuilder("Gear ").append(i + 1).append(" Ratio:").toString(), SwingConstants.LEADING);
			name.setPreferredSize(baroName.getPreferredSize());
			EditorDecimalTextField decimalFTF = new EditorDecimalTextField(10.0, 1, 3);
			// List order is gear order, so the list is filled only here.
			ratioFTFList.add(decimalFTF);
			// Gears 1 to 4 go in the left column and 5 to 8 in the right, where the final drive
			// row joins them.
			if (i < 4) {
				units = new JLabel("  ", SwingConstants.LEADING);
				units.setPreferredSize(areaUnits.getPreferredSize());
				pl.add(name);
				pl.add(decimalFTF);
				pl.add(units);
			} else {
				units = new JLabel("  ", SwingConstants.LEADING);
				units.setPreferredSize(areaUnits.getPreferredSize());
				pr.add(name);
				pr.add(decimalFTF);
				pr.add(units);
			}
		}

		// Final Ratio field
		name = new JLabel("Final Drive Ratio:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		finalFTF = new EditorDecimalTextField(10.0, 1, 3);
		units = new JLabel("  ", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pr.add(name);
		pr.add(finalFTF);
		pr.add(units);
		// The left grid has 4 rows (gears 1 to 4). The right grid has 5 rows (gears 5 to 8 plus
		// final drive).
		SpringUtilities.makeCompactGrid(pl, 4, 3,
				5, 0,
				5, 0);

		SpringUtilities.makeCompactGrid(pr, 5, 3,
				5, 0,
				5, 0);

		// insert stuff into Gear Ratio panel
		ratioPanel.add(pl, BorderLayout.WEST);
		ratioPanel.add(pr, BorderLayout.EAST);

		// Vehicle
		JPanel vehiclePanel = new JPanel(new BorderLayout(25, 0));
		vehiclePanel.setBorder(BorderFactory.createTitledBorder("Vehicle"));
		// left
		pl = new JPanel(new SpringLayout());

		// Tire Width field
		name = new JLabel("Tire Width:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		tireWFTF = new EditorIntegerTextField();
		units = new JLabel("MM", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tireWFTF);
		pl.add(units);

		// Tire Aspect field
		name = new JLabel("Tire Profile:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		tireAFTF = new EditorIntegerTextField();
		units = new JLabel("%", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tireAFTF);
		pl.add(units);

		// Tire Diameter field
		name = new JLabel("Wheel Diameter:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		tireDFTF = new EditorIntegerTextField();
		units = new JLabel("IN", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tireDFTF);
		pl.add(units);
		SpringUtilities.makeCompactGrid(pl, 3, 3,
				5, 0,
				5, 0);

		// right
		pr = new JPanel(new SpringLayout());

		// Vehicle Mass field
		name = new JLabel("Mass:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		massFTF = new EditorDecimalTextField(9999.0, 4, 2);
		units = new JLabel("LBS", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pr.add(name);
		pr.add(massFTF);
		pr.add(units);

		// Frontal Area field
		name = new JLabel("Frontal Area:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		areaFTF = new EditorDecimalTextField(100.0, 3, 2);
		pr.add(name);
		pr.add(areaFTF);
		// The template label itself is shown here rather than a sized copy.
		pr.add(areaUnits);

		// Areodynamic Drag field
		name = new JLabel("Coefficient of Drag:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		dragFTF = new EditorDecimalTextField(1.0, 1, 2);
		units = new JLabel("  ", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pr.add(name);
		pr.add(dragFTF);
		pr.add(units);
		SpringUtilities.makeCompactGrid(pr, 3, 3,
				5, 0,
				5, 0);

		// insert Vehicle stuff into Vehicle panel
		vehiclePanel.add(pl, BorderLayout.WEST);
		vehiclePanel.add(pr, BorderLayout.EAST);

		// Environment
		JPanel envPanel = new JPanel(new BorderLayout(25, 0));
		envPanel.setBorder(BorderFactory.createTitledBorder("Environment"));
		// left
		pl = new JPanel(new SpringLayout());
		// right
		pr = new JPanel(new SpringLayout());

		// Temperature field
		name = new JLabel("Temperature:", SwingConstants.LEADING);
		name.setPreferredSize(baroName.getPreferredSize());
		tempFTF = new EditorDecimalTextField(200.0, 3, 2);
		units = new JLabel("F", SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(name);
		pl.add(tempFTF);
		pl.add(units);

		// Barometric Pressure field
		pressureFTF = new EditorDecimalTextField(200.0, 3, 2);
		// The unit text is read from the model once, when the dialog is built. Later changes to
		// the model's boost units do not update this label.
		units = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits(), SwingConstants.LEADING);
		units.setPreferredSize(areaUnits.getPreferredSize());
		pl.add(baroName);
		pl.add(pressureFTF);
		pl.add(units);
		// The smoothing field is not shown: the dyno takes smoothing from the preferences when the
		// log is made.
		smoothFTF = new EditorIntegerTextField();
		SpringUtilities.makeCompactGrid(pl, 2, 3,
				5, 0,
				5, 0);

		// insert stuff into Environment panel
		envPanel.add(pl, BorderLayout.WEST);

		// insert stuff into main panel
		mainPanel.add(speedSourcePanel);
		mainPanel.add(ratioPanel);
		mainPanel.add(vehiclePanel);
		mainPanel.add(envPanel);

		// The main grid stacks the four panels, one to a row.
		SpringUtilities.makeCompactGrid(mainPanel, 4, 1,
				5, 0,
				5, 0);

		// Button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

		// Open button
		JButton openButton = new JButton("Open");
		openButton.setToolTipText("Open Dyno Configuration File From Computer");
		openButton.addActionListener(new OpenListener());
		buttonPanel.add(openButton);

		// Save button
		JButton saveButton = new JButton("Save");
		saveButton.setToolTipText("Save Dyno Configuration File To Computer");
		saveButton.addActionListener(new SaveListener());
		buttonPanel.add(saveButton);

		// Apply button
		JButton applyButton = new JButton("Apply");
		applyButton.setToolTipText("Apply Dyno Configuration Settings");
		applyButton.addActionListener(new ApplyListener());
		buttonPanel.add(applyButton);

		// Done button
		JButton doneButton = new JButton("Done");
		doneButton.setToolTipText("Close Dyno Configuration Window");
		doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);

		// setup main content pane panel
		contentPanel.add(mainPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(contentPanel);
		// pack() sizes the dialog once. With resizing off, that size stays fixed.
		pack();
	}

	/**
	 * Set the Visibility of the dynamometer configuration dialog.  This overides the JDialog method in order
	 * to set the location of the dyno dialog relative to the main gui frame.
	 *
	 * @param visible dialog visibility
	 */
	@Override
	public void setVisible(boolean visible) {

		if (visible) {
			if (owner != null) {
				// Re-centred on the owner each time it is shown, so it follows a main window that
				// has moved.
				setLocationRelativeTo(owner);
			}
		}
		super.setVisible(visible);
	}

	/**
	 * Get the value of the given gear ratio in the dialog window.
	 *
	 * @param gear the gear index [0,7]
	 */
	public double getGearRatio(int gear) {
		// gear must be 0 to 7, or the list throws IndexOutOfBoundsException. The field value must
		// be a Number.
		return ((Number) ratioFTFList.get(gear).getValue()).doubleValue();
	}

	/**
	 * Get the value of the final drive ratio in the dialog window.
	 */
	public double getFinalRatio() {
		return ((Number) finalFTF.getValue()).doubleValue();
	}

	/**
	 * Get the value of the tire width in the dialog window.
	 */
	public int getTireW() {
		// intValue() drops any fraction.
		return ((Number) tireWFTF.getValue()).intValue();
	}

	/**
	 * Get the value of the tire aspect ratio in the dialog window.
	 */
	public int getTireA() {
		return ((Number) tireAFTF.getValue()).intValue();
	}

	/**
	 * Get the value of the tire diameter in the dialog window.
	 */
	public int getTireD() {
		return ((Number) tireDFTF.getValue()).intValue();
	}

	/**
	 * Get the value of the vehicle mass in the dialog window.
	 */
	public double getMass() {
		return ((Number) massFTF.getValue()).doubleValue();
	}

	/**
	 * Get the value of the vehicle frontal area in the dialog window.
	 */
	public double getArea() {
		return ((Number) areaFTF.getValue()).doubleValue();
	}

	/**
	 * Get the value of the vehicle wind drag coefficient in the dialog window.
	 */
	public double getDrag() {
		return ((Number) dragFTF.getValue()).doubleValue();
	}

	/**
	 * Get the value of the environmental temperature in the dialog window.
	 */
	public double getTemp() {
		return ((Number) tempFTF.getValue()).doubleValue();
	}

	/**
	 * Get the value of the barometric pressure in the dialog window.
	 */
	public double getPressure() {
		return ((Number) pressureFTF.getValue()).doubleValue();
	}

	/**
	 * Get the value of the smoothing factor in the dialog window.
	 */
	public int getSmoothing() {
		return ((Number) smoothFTF.getValue()).intValue();
	}

	/**
	 * Get the value of the speed source in the dialog window as a String.
	 */
	public String getSpeedSource() {
		// Returns "Gear Ratios" or "Speed Sensor".
		return (String) speedComboBox.getSelectedItem();
	}

	/**
	 * Set the text of the given gear ratio.
	 *
	 * @param gear  the gear index [0,7]
	 * @param ratio the new gear ratio value
	 */
	public void setGearRatio(int gear, double ratio) {
		// Boxed so the field holds a Number, which the getters' casts require.
		ratioFTFList.get(gear).setValue(Double.valueOf(ratio));
	}

	/**
	 * Set the text of the final drive ratio.
	 *
	 * @param ratio the new final drive ratio value
	 */
	public void setFinalRatio(double ratio) {
		finalFTF.setValue(Double.valueOf(ratio));
	}

	/**
	 * Set the text of the tire width field.
	 *
	 * @param tireW the new tire width value
	 */
	public void setTireW(int tireW) {
		tireWFTF.setValue(Integer.valueOf(tireW));
	}

	/**
	 * Set the text of the tire aspect ratio field.
	 *
	 * @param tireA the new tire aspect ratio value
	 */
	public void setTireA(int tireA) {
		tireAFTF.setValue(Integer.valueOf(tireA));
	}

	/**
	 * Set the text of the tire diameter field.
	 *
	 * @param tireD the new tire diameter value
	 */
	public void setTireD(int tireD) {
		tireDFTF.setValue(Integer.valueOf(tireD));
	}

	/**
	 * Set the text of the mass field.
	 *
	 * @param mass the new mass value
	 */
	public void setMass(double mass) {
		massFTF.setValue(Double.valueOf(mass));
	}

	/**
	 * Set the text of the frontal area field.
	 *
	 * @param area the new frontal area value
	 */
	public void setArea(double area) {
		areaFTF.setValue(Double.valueOf(area));
	}

	/**
	 * Set the text of the drag coefficient field.
	 *
	 * @param drag the new drag coefficient value
	 */
	public void setDrag(double drag) {
		dragFTF.setValue(Double.valueOf(drag));
	}

	/**
	 * Set the text of the temperature field.
	 *
	 * @param temp the new temperature value
	 */
	public void setTemp(double temp) {
		tempFTF.setValue(Double.valueOf(temp));
	}

	/**
	 * Set the text of the barometric pressure field.
	 *
	 * @param pressure the new barometric pressure value
	 */
	public void setPressure(double pressure) {
		pressureFTF.setValue(Double.valueOf(pressure));
	}

	/**
	 * Set the text of the smoothing factor field.
	 *
	 * @param smooth the new smoothing factor
	 */
	public void setSmoothing(int smooth) {
		smoothFTF.setValue(Integer.valueOf(smooth));
	}

	/**
	 * Set the speed source choice.
	 *
	 * @param source the new speed source choice
	 */
	public void setSpeedSource(String source) {
		// A non-editable JComboBox ignores items that are not in its list, so only an exact match
		// of one of the two strings changes the selection.
		speedComboBox.setSelectedItem(source);
	}

	/**
	 * ActionListener for the Open button.  The Open button is
	 * used to open a formatted dyno configuration file and load
	 * the values it contains into the config panel.
	 */
	//==========================================================================================================
	private class OpenListener implements ActionListener {

		/**
		 * Class constructor.
		 */
		public OpenListener() {
		}

		/**
		 * ActionListener callback.
		 *
		 * @param e the event to be handled
		 */
		public void actionPerformed(ActionEvent e) {
			// open a formatted dyno configuration file
			controller.openDynoConfigFile();
		}
	}// end of OpenListener class

	/**
	 * ActionListener for the Save button.  The Save button is
	 * used to save the current dyno configuration settings as a
	 * formatted configuration file.
	 */
	//==========================================================================================================
	private class SaveListener implements ActionListener {

		/**
		 * Class constructor.
		 */
		public SaveListener() {
		}

		/**
		 * ActionListener callback.
		 *
		 * @param e the event to be handled
		 */
		public void actionPerformed(ActionEvent e) {
			// save a formatted dyno configuration file
			controller.saveDynoConfigFile();
		}
	}// end of SaveListener class

	/**
	 * ActionListener for the Apply button.  The apply button
	 * sends the settings to the model so that graphs and calculations
	 * can be updated.
	 */
	//==========================================================================================================
	private class ApplyListener implements ActionListener {

		/**
		 * Class constructor.
		 */
		public ApplyListener() {
		}

		/**
		 * ActionListener callback.
		 *
		 * @param e the event to be handled
		 */
		public void actionPerformed(ActionEvent e) {
			// apply the current settings to the model
			controller.applyDynoConfig();
		}
	}// end of ApplyListener class

	/**
	 * ActionListener for the Done button.  The Done button hides
	 * the dialog window but leaves it instance persistent.
	 */
	//==========================================================================================================
	private class DoneListener implements ActionListener {

		/**
		 * Class constructor.
		 */
		public DoneListener() {
		}

		/**
		 * ActionListener callback.
		 *
		 * @param e the event to be handled
		 */
		public void actionPerformed(ActionEvent e) {
			// hide the config dialog
			setVisible(false);
		}
	}// end of DoneListener class
}
