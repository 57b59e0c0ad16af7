/*
 * Builds a modal Swing dialog that edits one vehicle input configuration record across RPM, Speed,
 * Gear and GPI tabs, and hands file and device actions to a controller. setInputConfigUserData
 * loads a record into the widgets and keeps a reference to it; getInputConfigUserData writes the
 * widgets back into that same record and returns it, so a load must come before any read. Three
 * selection methods enable or disable dependent settings from the current combo box choices. The
 * combo listeners call them, and setVisible reruns them before showing the dialog. The six buttons
 * either forward New, Open, Save, Read and Write to the controller or hide the dialog, and outside
 * code toggles their enabled state through the setter methods.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.InputConfigUserData;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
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

// vehicle input configuration dialog box for Cortex Controller
@SuppressWarnings("serial")
public class InputConfigDialog
    extends JDialog {

    /**
     * Model consulted once, during init, to decide whether the GPI tab is added; it stays null
     * when the no-argument constructor is used, which makes init always add that tab.
     */
    private ModelInterface model;
    /**
     * Receives every file and device action from the button listeners; the dialog itself never
     * loads or saves anything, it only forwards the click. It stays null under the no-argument
     * constructor.
     */
    private ControllerInterface controller;
    /**
     * Parent window used by setVisible for positioning; a null owner also makes setVisible skip
     * the enable-state refresh, so only the public constructor gets both behaviours.
     */
    private Frame owner;
    /**
     * Record last passed to setInputConfigUserData; getInputConfigUserData writes the widget
     * values into this same object instead of creating a new one, so it is null until a record has
     * been loaded.
     */
    private InputConfigUserData icud;

    /**
     * Each setting is a row of three widgets: a name label, an editor (combo box or number field)
     * and a units label. The selection methods enable or disable all three together, so a whole
     * row greys out as one unit.
     */
    private JComboBox <String> rpmTypeComboBox;
    private JLabel rpmTypeLabel;
    private JLabel rpmTypeUnits;

    private EditorIntegerTextField rpmPulsesFTF;
    private JLabel rpmPulsesLabel;
    private JLabel rpmPulsesUnits;

    /**
     * The selected index is stored, not the shown text: index 0 shows "1" and index 1 shows "2",
     * so a stored rpmRotations of 1 means two rotations per cycle.
     */
    private JComboBox <String> rpmRotationsComboBox;
    private JLabel rpmRotationsLabel;
    private JLabel rpmRotationsUnits;

    private JComboBox <String> vssTypeComboBox;
    private JLabel vssTypeLabel;
    private JLabel vssTypeUnits;

    private EditorIntegerTextField vssPpmFTF;
    private JLabel vssPpmLabel;
    private JLabel vssPpmUnits;

    /**
     * Stored as an index into six scale choices, from "None" at 0 to "1/32" at 5; the index, not
     * the fraction, goes into the record.
     */
    private JComboBox <String> vssScalerComboBox;
    private JLabel vssScalerLabel;
    private JLabel vssScalerUnits;

    /**
     * Stored as an index into seven frequency limits, from "12.5 KHz" at 0 down to "195 Hz" at 6.
     */
    private JComboBox <String> vssHzCapComboBox;
    private JLabel vssHzCapLabel;
    private JLabel vssHzCapUnits;

    /**
     * Three parallel lists of Defs.GEAR_COUNT entries each; entry i of every list belongs to gear
     * i+1 and to icud.gearEvsRatios[i], so all three must stay the same length and order.
     */
    private ArrayList <EditorIntegerTextField> gearEvsRatiosFTF;
    private ArrayList <JLabel> gearEvsRatiosLabel;
    private ArrayList <JLabel> gearEvsRatiosUnits;

    /**
     * The one combo box translated to and from the record by item text rather than by index,
     * because its display order does not follow the stored mode codes.
     */
    private JComboBox <String> gpiModeComboBox;
    private JLabel gpiModeLabel;
    private JLabel gpiModeUnits;

    private EditorDecimalTextField gpiTpsMinFTF;
    private JLabel gpiTpsMinLabel;
    private JLabel gpiTpsMinUnits;

    private EditorDecimalTextField gpiTpsMaxFTF;
    private JLabel gpiTpsMaxLabel;
    private JLabel gpiTpsMaxUnits;

    private EditorDecimalTextField gpiWbo2V1FTF;
    private JLabel gpiWbo2V1Label;
    private JLabel gpiWbo2V1Units;

    private EditorDecimalTextField gpiWbo2A1FTF;
    private JLabel gpiWbo2A1Label;
    private JLabel gpiWbo2A1Units;

    private EditorDecimalTextField gpiWbo2V2FTF;
    private JLabel gpiWbo2V2Label;
    private JLabel gpiWbo2V2Units;

    private EditorDecimalTextField gpiWbo2A2FTF;
    private JLabel gpiWbo2A2Label;
    private JLabel gpiWbo2A2Units;

    private EditorIntegerTextField gpiWmiScaleFTF;
    private JLabel gpiWmiScaleLabel;
    private JLabel gpiWmiScaleUnits;

    private JComboBox <String> gpiTransLogicComboBox;
    private JLabel gpiTransLogicLabel;
    private JLabel gpiTransLogicUnits;

    /**
     * Read and Write start disabled in init and stay so until outside code calls setReadEnabled or
     * setWriteEnabled; the other buttons start enabled.
     */
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton writeButton;
    private JButton readButton;
    private JButton doneButton;

    //----------  constructors  --------------------------------------------------------------------

    // stub constructor
    public InputConfigDialog() {
        // super() with no arguments gives a modeless dialog with no owner and no title, so the
        // title is set separately below.
        super();

        setTitle("Vehicle Configuration");

        // With owner null, setVisible never refreshes enabled states or centres the dialog, and
        // model is left at its default null, so init adds the GPI tab unconditionally.
        controller = null;
        owner = null;

        init();
    }

    // public constructor
    public InputConfigDialog(
        ModelInterface model,
        ControllerInterface controller,
        Frame owner) {

        // The true flag makes the dialog modal, so a setVisible(true) call blocks its caller until
        // the Done button or other code hides the dialog again.
        super(owner, "Vehicle Configuration", true);

        this.model = model;
        this.controller = controller;
        this.owner = owner;

        // init must run after model is assigned, because it reads model to decide whether the GPI
        // tab is added.
        init();
    }

    //----------  private methods  -----------------------------------------------------------------

    // initialize dialog window
    private void init() {

        // set window icon
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        // The icon path is relative to the process working directory and is joined with the
        // platform file separator, so the icon appears only when the program starts from a
        // directory that contains the img folder.
        setIconImage(icon.getImage());

        // dialog window is not resizable
        setResizable(false);

        // set layout for content pane
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        //----------  input configuration inputs  --------------------------------------------------

        //--------------------  rpm inputs  --------------------------------------------------------

        // rpm labels
        rpmTypeLabel = new JLabel("Mode:");
        rpmPulsesLabel = new JLabel("Pulses Per Cycle:");
        rpmRotationsLabel = new JLabel("Rotations Per Cycle:");

        // speed labels
        vssTypeLabel = new JLabel("Mode:");
        vssScalerLabel = new JLabel("Scale Factor:");
        vssPpmLabel = new JLabel("Pulses Per Mile:");
        vssHzCapLabel = new JLabel("Hz Limit:");

        // gear detection labels
        gearEvsRatiosLabel = new ArrayList <JLabel> ();
        // One "Gear n:" label per gear, numbered from 1 while the list index starts at 0, so list
        // entry 0 reads "Gear 1:" and entry 7 reads "Gear 8:".
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            gearEvsRatiosLabel.add(new JLabel("Gear " + (i+1) + ":"));
        }

        // gpi labels
        gpiModeLabel = new JLabel("Mode:");
        gpiTpsMinLabel = new JLabel("Closed TPS Voltage:");
        gpiTpsMaxLabel = new JLabel("Open TPS Voltage:");
        gpiWbo2V1Label = new JLabel("X1:");
        gpiWbo2A1Label = new JLabel("Y1:");
        gpiWbo2V2Label = new JLabel("X2:");
        gpiWbo2A2Label = new JLabel("Y2:");
        gpiWmiScaleLabel = new JLabel("WMI Pulses/CC:");
        gpiTransLogicLabel = new JLabel("Transbrake Logic:");

        // need to set label preferred sizes for formatting on all platforms
        Dimension nameDim = gpiTpsMinLabel.getPreferredSize();

        // rpm labels
        rpmTypeLabel.setPreferredSize(nameDim);
        // Every name label takes the preferred size measured from the "Closed TPS Voltage:" label,
        // so the name column has one width on every tab and rows line up when the user switches
        // tabs.
        rpmPulsesLabel.setPreferredSize(nameDim);
        rpmRotationsLabel.setPreferredSize(nameDim);

        // vss labels
        vssTypeLabel.setPreferredSize(nameDim);
        vssScalerLabel.setPreferredSize(nameDim);
        vssPpmLabel.setPreferredSize(nameDim);
        vssHzCapLabel.setPreferredSize(nameDim);

        // gear detection labels
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            // Gear labels get the same shared width so the Gear tab's name column matches the
            // other tabs.
            gearEvsRatiosLabel.get(i).setPreferredSize(nameDim);
        }

        // gpi labels
        gpiModeLabel.setPreferredSize(nameDim);
        gpiTpsMinLabel.setPreferredSize(nameDim);
        gpiTpsMaxLabel.setPreferredSize(nameDim);
        gpiWbo2V1Label.setPreferredSize(nameDim);
        gpiWbo2A1Label.setPreferredSize(nameDim);
        gpiWbo2V2Label.setPreferredSize(nameDim);
        gpiWbo2A2Label.setPreferredSize(nameDim);
        gpiWmiScaleLabel.setPreferredSize(nameDim);
        gpiTransLogicLabel.setPreferredSize(nameDim);

        // rpm units
        rpmTypeUnits = new JLabel(" ");
        rpmPulsesUnits = new JLabel(" ");
        rpmRotationsUnits = new JLabel(" ");

        // vss units
        vssTypeUnits = new JLabel(" ");
        vssScalerUnits = new JLabel(" ");
        vssPpmUnits = new JLabel(" ");
        vssHzCapUnits = new JLabel(" ");

        // gear detection units
        gearEvsRatiosUnits = new ArrayList <JLabel> ();
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            gearEvsRatiosUnits.add(new JLabel(" "));
        }

        // gpi units
        gpiModeUnits = new JLabel(" ");
        // Only the four voltage settings show a "V" unit; every other units label holds a single
        // space yet still fills the units column.
        gpiTpsMinUnits = new JLabel("V");
        gpiTpsMaxUnits = new JLabel("V");
        gpiWbo2V1Units = new JLabel("V");
        gpiWbo2A1Units = new JLabel(" ");
        gpiWbo2V2Units = new JLabel("V");
        gpiWbo2A2Units = new JLabel(" ");
        gpiWmiScaleUnits = new JLabel(" ");
        gpiTransLogicUnits = new JLabel(" ");

        // rpm units
        rpmTypeUnits.setPreferredSize(nameDim);
        // Units labels also take the name-label size, so a column showing "V" and a column that is
        // blank have the same width on every tab.
        rpmPulsesUnits.setPreferredSize(nameDim);
        rpmRotationsUnits.setPreferredSize(nameDim);

        // vss units
        vssTypeUnits.setPreferredSize(nameDim);
        vssScalerUnits.setPreferredSize(nameDim);
        vssPpmUnits.setPreferredSize(nameDim);
        vssHzCapUnits.setPreferredSize(nameDim);

        // gear detection units
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            gearEvsRatiosUnits.get(i).setPreferredSize(nameDim);
        }

        // gpi units
        gpiModeUnits.setPreferredSize(nameDim);
        gpiTpsMinUnits.setPreferredSize(nameDim);
        gpiTpsMaxUnits.setPreferredSize(nameDim);
        gpiWbo2V1Units.setPreferredSize(nameDim);
        gpiWbo2A1Units.setPreferredSize(nameDim);
        gpiWbo2V2Units.setPreferredSize(nameDim);
        gpiWbo2A2Units.setPreferredSize(nameDim);
        gpiWmiScaleUnits.setPreferredSize(nameDim);
        gpiTransLogicUnits.setPreferredSize(nameDim);

        // rpm type combo box
        String[] rpmList = {
            "RPM", // rpm=0
            "Transbrake Lo", // rpm=1
            "Transbrake Hi", // rpm=2
            "Bump Box", // rpm=3
            "Scramble" // rpm=4
        };
        // The selected index is stored as rpmType: 0 is "RPM" and 1 through 4 are the alternate
        // uses of the input. Only index 0 keeps the pulse and rotation rows enabled, and index 0
        // together with speed index 0 enables the gear ratio rows.
        rpmTypeComboBox = new JComboBox <String> (rpmList);
        // The maximum size of 500 by 20 pixels limits how far the layout may stretch this combo
        // box; the other combos get the same cap.
        rpmTypeComboBox.setMaximumSize(new Dimension(500, 20));
        rpmTypeComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>RPM Mode</i> parameter is used to select the type of signal connected the the engine speed input on the Cortex EBC.</p>" +
                "<ul>" +
                    "<li width=\"450\"><strong>RPM:</strong>  Use input for engine speed.<br><br></li>" +
                    "<li width=\"450\"><strong>Transbrake Lo:</strong>  Use input for transbrake launch signal that interrupts ground lead of solenoid or relay.<br><br></li>" +
                    "<li width=\"450\"><strong>Transbrake Hi:</strong> Use input for transbrake launch signal that interrupts positive lead of solenoid or relay.<br><br></li>" +
                    "<li width=\"450\"><strong>Bump Box:</strong>  Use input for transbrake bump control.<br><br></li>" +
                    "<li width=\"450\"><strong>Scramble:</strong>  Use input for boost scramble control.<br><br></li>" +
                "</ul>" +
            "</html>");
        // Each action event from this combo reruns doRpmSelectionSwing, which updates the pulse
        // and rotation rows and also recomputes the gear ratio rows.
        rpmTypeComboBox.addActionListener(new RpmListener());

        // rpm pulses per cycle field
        rpmPulsesFTF = new EditorIntegerTextField(60);
        // The pulses field and the rotations combo carry the same help text because the two values
        // are chosen as a pair. Swing renders tooltip text that starts with "<html>" as HTML, and
        // the width attributes make long help wrap instead of forming one wide line.
        rpmPulsesFTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">Engine speed signals will generate a specific number of pulses each time the" +
                    " crankshaft completes one to two full rotations.  By measuring the amount of time it takes" +
                    " for this number of pulses to be generated the Cortex EBC can accurately calculate engine" +
                    " speed from a variety of signal types.  <br>" +
                    "<br>" +
                    "The <i>Pulses Per Cycle</i> parameter is used in conjunction with the <i>Rotations Per Cycle</i>" +
                    " parameter to determine the current engine speed.  The <i>Pulses Per Cycle</i> parameter sets the" +
                    " number of pulses produced on the engine speed signal per calculation cycle, and the <i>Rotations" +
                    " Per Cycle</i> parameter sets the number of crank rotations that occur during each calculation" +
                    " cycle.  Use the following guidelines to determine the settings required for your particular" +
                    " application.  </p><br>" +
                "<p width=\"500\">CRANK POSITION SENSOR</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel" +
                        "<ul>" +
                            "<li width=\"450\">For example a 60-2 trigger wheel would use a setting of 58<br>" +
                                " and a 36-1 trigger wheel would use a setting of 35</li>" +
                        "</ul>" +
                    "</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
                "<p width=\"500\">CAM POSITION SENSOR</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li>" +
                "</ul><br>" +
                "<p width=\"500\">TRANS INPUT SHAFT SPEED SENSOR<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
                "<p width=\"500\">TACH SIGNAL OR DISTRIBUTOR COIL TRIGGER</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of cylinders in engine" +
                        "<ul>" +
                            "<li width=\"450\">Set to 4 for GM tach signals regardless of engine type</li>" +
                        "</ul>" +
                    "</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li>" +
                "</ul><br>" +
                "<p width=\"500\">WASTE-SPARK COIL TRIGGER</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> 1</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
                "<p width=\"500\">FUEL INJECTOR TRIGGER OR COIL-ON-PLUG TRIGGER</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> 1</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li>" +
                "</ul><br>" +
                "<p width=\"500\">CB-2 CAN BUS INTERFACE</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> 2</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
            "</html>");

        // rpm rotations per cycle combo box
        String[] rotationList = {
            "1", // rotations=0
            "2" // rotations=1
        };
        // Two entries, so a loaded rpmRotations value must be 0 or 1 or setSelectedIndex in
        // setInputConfigUserData rejects it.
        rpmRotationsComboBox = new JComboBox <String> (rotationList);
        rpmRotationsComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">Engine speed signals will generate a specific number of pulses each time the" +
                    " crankshaft completes one to two full rotations.  By measuring the amount of time it takes" +
                    " for this number of pulses to be generated the Cortex EBC can accurately calculate engine" +
                    " speed from a variety of signal types.  <br>" +
                    "<br>" +
                    "The <i>Pulses Per Cycle</i> parameter is used in conjunction with the <i>Rotations Per Cycle</i>" +
                    " parameter to determine the current engine speed.  The <i>Pulses Per Cycle</i> parameter sets the" +
                    " number of pulses produced on the engine speed signal per calculation cycle, and the <i>Rotations" +
                    " Per Cycle</i> parameter sets the number of crank rotations that occur during each calculation" +
                    " cycle.  Use the following guidelines to determine the settings required for your particular" +
                    " application.  </p><br>" +
                "<p width=\"500\">CRANK POSITION SENSOR</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel" +
                        "<ul>" +
                            "<li width=\"450\">For example a 60-2 trigger wheel would use a setting of 58<br>" +
                                " and a 36-1 trigger wheel would use a setting of 35</li>" +
                        "</ul>" +
                    "</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
                "<p width=\"500\">CAM POSITION SENSOR</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li>" +
                "</ul><br>" +
                "<p width=\"500\">TRANS INPUT SHAFT SPEED SENSOR<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of teeth on trigger wheel</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
                "<p width=\"500\">TACH SIGNAL OR DISTRIBUTOR COIL TRIGGER</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> Number of cylinders in engine" +
                        "<ul>" +
                            "<li width=\"450\">Set to 4 for GM tach signals regardless of engine type</li>" +
                        "</ul>" +
                    "</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li>" +
                "</ul><br>" +
                "<p width=\"500\">WASTE-SPARK COIL TRIGGER</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> 1</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
                "<p width=\"500\">FUEL INJECTOR TRIGGER OR COIL-ON-PLUG TRIGGER</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> 1</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 2</li>" +
                "</ul><br>" +
                "<p width=\"500\">CB-2 CAN BUS INTERFACE</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Pulses Per Cycle:</b> 2</li>" +
                    "<li width=\"450\"><b>Rotations Per Cycle:</b> 1</li>" +
                "</ul><br>" +
            "</html>");
        // Same size cap as the other combo boxes, applied after the tooltip here but with the same
        // effect.
        rpmRotationsComboBox.setMaximumSize(new Dimension(500, 20));

        // vss type combo box
        String[] vssList = {
            "VSS", // vssType=0
            "Transbrake Lo", // vssType=1
            "Transbrake Hi", // vssType=2
            "Bump Box", // vssType=3
            "Scramble" // vssType=4
        };
        // Stored as vssType by index: 0 is "VSS" and 1 through 4 are the alternate uses. Only
        // index 0 enables the pulses-per-mile, scale and frequency-limit rows.
        vssTypeComboBox = new JComboBox <String> (vssList);
        vssTypeComboBox.setMaximumSize(new Dimension(500, 20));
        vssTypeComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Speed Mode</i> parameter is used to select the type of signal connected the the vehicle speed input on the Cortex EBC.  " +
                "<ul>" +
                    "<li width=\"450\"><strong>VSS:</strong>  Use input for vehicle speed.<br><br></li>" +
                    "<li width=\"450\"><strong>Transbrake Lo:</strong>  Use input for transbrake launch signal that interrupts ground lead of solenoid or relay.<br><br></li>" +
                    "<li width=\"450\"><strong>Transbrake Hi:</strong> Use input for transbrake launch signal that interrupts positive lead of solenoid or relay.<br><br></li>" +
                    "<li width=\"450\"><strong>Bump Box:</strong>  Use input for transbrake bump control.<br><br></li>" +
                    "<li width=\"450\"><strong>Scramble:</strong>  Use input for boost scramble control.<br><br></li>" +
                "</ul>" +
                "</p>" +
            "</html>");
        // Each action event reruns doSpeedSelectionSwing, which updates the speed rows and also
        // recomputes the gear ratio rows from both mode combos.
        vssTypeComboBox.addActionListener(new SpeedListener());

        // vss pulses per mile field
        vssPpmFTF = new EditorIntegerTextField(30000);
        // The pulses-per-mile value is read back in getInputConfigUserData with getValue cast to
        // Number and truncated with intValue.
        vssPpmFTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Pulses Per Mile</i> parameter is used by the Cortex EBC to calculate" +
                " vehicle speed (in MPH) from the VSS signal.  This value should be adjusted until the vehicle" +
                " speed calculated by the Cortex EBC matches your vehicle's speedometer or a GPS.  <br>" +

                "<br>" +

                "An easy way to calculate your correct <i>Pulses Per Mile</i> setting is to drive at 60 MPH" +
                " and monitor the VSS value displayed by the Logger.  Simply multiply the VSS Hz value you" +
                " observe by 60 to determine the correct <i>Pulses Per Mile</i> setting for your particular signal.  <br>" +

                "<br>" +

                "Common values include 2,000, 4,000 (GM), 6,000 (VAG), and 8,000.  Set to 3,600 for CB-2" +
                " Can Bus Interface.  </p>" +
            "</html>");

        // vss scaler combo box
        String[] vssScalerList = {
            "None",
            "1/2",
            "1/4",
            "1/8",
            "1/16",
            "1/32"
        };
        // The selected index is stored as vssScaler; the help text warns that changing it after
        // calibration invalidates gear and speed results, because the stored ratios were measured
        // at the old scaling.
        vssScalerComboBox = new JComboBox <String> (vssScalerList);
        vssScalerComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Scale Factor</i> parameter can be used to improve gear detection" +
                " accuracy for vehicle speed signals that output very high frequencies (such as ABS wheel" +
                " speed sensors).  High speed sensor frequencies can result in situations where the Cortex EBC" +
                " is not able to distinguish the EVS ratio accurately for each gear.  In these cases the" +
                " <i>Scale Factor</i> should be increased until there is large enough difference in EVS ratios" +
                " for the Cortex EBC to accurately determine each gear.  <br>" +
                "<br>" +
                "As a general guideline the <i>Scale Factor</i> parameter should be left at NONE unless your EVS" +
                " Ratio drops below 10 in one or more gears.  <br>" +
                "<br>" +
                "<strong><font color=\"RED\">WARNING:</font></strong><br>" +
                "<b>Making changes to the <i>Scale Factor</i> parameter after gear detection and vehicle speed" +
                    " are calibrated will result in incorrect gear and speed calculations.</b></p>" +
            "</html>");
        vssScalerComboBox.setMaximumSize(new Dimension(500, 20));

        // vss hz cap combo box
        String[] vssHzCapList = {
            "12.5 KHz",
            "6.25 KHz",
            "3.125 KHz",
            "1.562 KHz",
            "780 Hz",
            "390 Hz",
            "195 Hz"
        };
        // Stored as vssHzCap by index, with 0 being the highest limit, so a larger index means a
        // lower frequency cutoff.
        vssHzCapComboBox = new JComboBox <String> (vssHzCapList);
        vssHzCapComboBox.setMaximumSize(new Dimension(500, 20));
        vssHzCapComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Hz Limit</i> parameter can be used help smooth noisy speed signals" +
                    " by ignoring incoming pulses that exceed a certain frequency.<br>" +
                "<br>" +
                "The <i>Hz Limit</i> can be left at 12.5 KHz for most applications, and should only be" +
                    " reduced from 12.5 KHz if speed signal noise is causing issues with gear detection" +
                    " or boost control.<br>" +
                "<br>" +
                "<strong>NOTE:</strong> The <i>Hz Limit</i> parameter setting limits the actual frequency output" +
                    " by the sensor before the signal is scaled by the <i>Scale Factor</i> parameter setting." +
                    "  For example, if the <i>Scale Factor</i> parameter is set to 1/16 the Cortex will display" +
                    " 400 Hz when the actual output from the speed sensor is 6,400 Hz. <br>" +
                "<br>" +
                "<strong><font color=\"RED\">WARNING:</font></strong><br>" +
                "<b>If the <i>Hz Limit</i> setting is too low it may result in unpredictable speed detection at" +
                    " higher vehicle speeds.</b><br>" +
                "<br>" +
                "Frequency output at 200 MPH for common speed sensor scalings:" +
                "<ul>" +
                    "<li width=\"450\">3,600 PPM - 200 Hz</li>" +
                    "<li width=\"450\">4,000 PPM - 222 Hz</li>" +
                    "<li width=\"450\">6,000 PPM - 333 Hz</li>" +
                    "<li width=\"450\">8,000 PPM - 444 Hz</li>" +
                    "<li width=\"450\">32,000 PPM - 1,777 Hz</li>" +
                    "<li width=\"450\">128,000 PPM - 7,111 Hz</li>" +
                    "<li width=\"450\">192,000 PPM - 10,666 Hz</li>" +
                "</ul></p>" +
            "</html>");

        // gear detection evs ratio fields
        gearEvsRatiosFTF = new ArrayList <EditorIntegerTextField> ();
        // The loop runs Defs.GEAR_COUNT times, so list index i lines up with icud.gearEvsRatios[i]
        // both when values are loaded and when they are read back.
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            gearEvsRatiosFTF.add(new EditorIntegerTextField(500));
            // Every gear field gets the same help text; the text's worked example shows how a
            // gear's valid range runs to the midpoints with its neighbours, e.g. ratios 200 and
            // 100 split at 150.
            gearEvsRatiosFTF.get(i).setToolTipText(
                "<html>" +
                    "<p width=\"500\">EVS Ratio stands for Engine to Vehicle Speed Ratio.  This value is calculated" +
                        " by dividing engine speed (in RPM) by raw speed sensor frequency (in Hz). <br>" +
                    "<br>" +
                    "The <i>Gear 1 - 8 EVS Ratio</i> parameters should be set to match the EVS Ratio" +
                        " calculated by the Cortex EBC while driving in each gear.  <br>" +
                    "<br>" +
                    "On vehicles with manual transmissions the EVS Ratio will be constant in each gear as" +
                        " long as the clutch is fully engaged.  <br>" +
                    "<br>" +
                    "On vehicles with automatic transmissions the EVS Ratio may have some variation in" +
                        " each gear depending torque converter configuration, and the EVS Ratios should" +
                        " be determined while accelerating with some boost pressure.  Automatics utilizing" +
                        " a lock-up converter should determine EVS Ratios while the lock-up clutch is" +
                        " engaged.  <br>" +
                    "<br>" +
                    "The midpoints between the EVS Ratios programmed to the Cortex EBC are used to determine" +
                        " a valid EVS Ratio range for each gear.  <br>" +
                    "<br>" +
                    "For example, consider a 4-speed transmission with the following settings programmed" +
                        " to the Cortex EBC:  " +
                    "</p>" +
                    "<ul>" +
                        "<li width=\"450\">Gear 1 EVS Ratio = 200</li>" +
                        "<li width=\"450\">Gear 2 EVS Ratio = 100</li>" +
                        "<li width=\"450\">Gear 3 EVS Ratio = 50</li>" +
                        "<li width=\"450\">Gear 4 EVS Ratio = 30</li>" +
                    "</ul>" +
                    "<p width=\"500\">In this case the controller will consider the following EVS Ratio ranges" +
                        " to be valid for each gear:</p>" +
                    "<ul>" +
                        "<li width=\"450\">1st Gear Range: 151 and higher</li>" +
                        "<li width=\"450\">2nd Gear Range: 76-150</li>" +
                        "<li width=\"450\">3rd Gear Range: 41-75</li>" +
                        "<li width=\"450\">4th Gear Range: 40 and lower</li>" +
                    "</ul>" +
                    "<p width=\"500\">\t<strong><font color=\"RED\">WARNING:</font></strong><br>" +
                        "<b>Engine speed must be correctly calibrated before attempting to determine EVS Ratios." +
                            "  <br><br>" +
                            "If EVS ratio for gear detection is below 10 in any gear the Speed Scale Factor" +
                            " setting should be used to improve gear detection accuracy.</b></p>" +
                "</html>");
        }

        // gpi mode combo box
        String[] modeList = {
            "TPS", // gpiMode=0
            "Linear Analog", // gpiMode=1
            "Flex Fuel", // gpiMode=2
            "WMI Flow", // gpiMode=3
            "WMI Pressure", // gpiMode=7
            "Transbrake", // gpiMode=4
            "Bump Box", // gpiMode=5
            "Scramble" // gpiMode=6
        };
        // The display order does not follow the stored codes: "WMI Pressure" sits at index 4 but
        // is stored as 7, and "Transbrake" sits at index 5 but is stored as 4. That is why the get
        // and set methods map by item text, and renaming or reordering an item needs matching
        // edits there and in doGpiSelectionSwing.
        gpiModeComboBox = new JComboBox <String> (modeList);
        gpiModeComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>GPI Mode</i> parameter is used to select the type of signal connected the the general-purpose input on the Cortex EBC.  " +
                "<ul>" +
                    "<li width=\"450\"><strong>TPS:</strong>  Use input for throttle position.<br><br></li>" +
                    "<li width=\"450\"><strong>Linear Analog:</strong>  Use input for wideband O2 or other analog sensor.<br><br></li>" +
                    "<li width=\"450\"><strong>Flex Fuel:</strong>  Use input for flex fuel content/temp.<br><br></li>" +
                    "<li width=\"450\"><strong>WMI Flow:</strong>  Use input for water/methanol flow.<br><br></li>" +
                    "<li width=\"450\"><strong>WMI Pressure:</strong>  Use input for water/methanol pressure.<br><br></li>" +
                    "<li width=\"450\"><strong>Transbrake:</strong> Use input for transbrake launch signal.<br><br></li>" +
                    "<li width=\"450\"><strong>Bump Box:</strong>  Use input for transbrake bump control.<br><br></li>" +
                    "<li width=\"450\"><strong>Scramble:</strong>  Use input for boost scramble control.<br><br></li>" +
                "</ul>" +
                "</p>" +
            "</html>");
        gpiModeComboBox.setMaximumSize(new Dimension(500, 20));
        // Each action event reruns doGpiSelectionSwing, so changing the mode immediately greys out
        // the rows that mode does not use.
        gpiModeComboBox.addActionListener(new GpiListener());

        // gpi min tps voltage field
        gpiTpsMinFTF = new EditorDecimalTextField(12.0, 2, 2);
        // The two throttle voltage fields and the X1 and X2 fields are built with identical
        // arguments, and getInputConfigUserData reads them back with doubleValue.
        gpiTpsMinFTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Closed TPS Voltage</i> is used to calculate the angle of your" +
                    " throttle pedal.  This parameter should be set to match voltage produced by your" +
                    " vehicle's throttle position sensor when the throttle pedal is <strong>fully closed" +
                    "</strong>.  <br>" +
                "<br>" +
                "<strong>NOTE:</strong><br>" +
                "The <i>GPI Mode</i> parameter must be set to TPS for throttle angle to" +
                    " be calculated by the Cortex EBC.  </p>" +
            "</html>");

        // gpi max tps voltage field
        gpiTpsMaxFTF = new EditorDecimalTextField(12.0, 2, 2);
        gpiTpsMaxFTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Open TPS Voltage</i> is used to calculate the angle of your" +
                    " throttle pedal.  This parameter should be set to match voltage produced by your" +
                    " vehicle's throttle position sensor when the throttle pedal is <strong>fully open" +
                    "</strong>.  <br>" +
                "<br>" +
                "<strong>NOTE:</strong><br>" +
                "The <i>GPI Mode</i> parameter must be set to TPS for throttle angle to" +
                    " be calculated by the Cortex EBC.  </p>" +
            "</html>");

        // gpi wideband x1 field
        gpiWbo2V1FTF = new EditorDecimalTextField(12.0, 2, 2);
        gpiWbo2V1FTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>X1</i> and <i>X2</i> parameters are used to set the output" +
                " voltage range of your WBO2 controller, water/methanol injection (WMI) pressure sensor," +
                " or other linear analog sensor.  <br>" +
                "<br>" +
                "<i>X1</i> should be set to match the <strong>minimum</strong> voltage produced by your" +
                " wideband controller or analog sensor.  <br>" +
                "<br>" +
                "<i>X2</i> should be set to match the <strong>maximum</strong> voltage produced by your" +
                " wideband controller or analog sensor.  <br>" +
                "<br>" +
                "</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Innovate WBO2 Default:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                    "<li width=\"450\"><b>Zeitronix WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                    "<li width=\"450\"><b>AEM WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                    "<li width=\"450\"><b>PLX WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                "</ul>" +
                "<ul>" +
                    "<li width=\"450\"><b>SIRHC Labs WMI Pressure Sensor:</b>  X1 = 0.50 V, X2 = 4.50</li>" +
                "</ul>" +
                "  <br>" +
                "<html>" +
                    "<p width=\"500\"><strong>NOTE:</strong><br>" +
                    "The <i>GPI Mode</i> parameter must be set to <strong>WMI Pressure</strong> to use the" +
                    " water/methanol fail-safe feature available on the Cortex EBC.</p>" +
            "</html>");

        // gpi wideband y1 field
        gpiWbo2A1FTF = new EditorDecimalTextField(300.0, 3, 2);
        // Y1 and Y2 use different construction arguments from the voltage fields, since they hold
        // the sensor output values that pair with X1 and X2 rather than voltages.
        gpiWbo2A1FTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Y1</i> and <i>Y2</i> parameters are used to set the output" +
                    " value range of your WBO2 controller, water/methanol injection (WMI) pressure" +
                    " sensor, or other linear analog sensor.  <br>" +
                "<br>" +
                "<i>Y1</i> should be set to match the &lambda;/AFR or sensor output value" +
                    " corresponding to the <i>X1</i> voltage.  <br>" +
                "<br>" +
                "<i>Y2</i> should be set to match the &lambda;/AFR or sensor output" +
                    " value corresponding to the <i>X2</i> voltage.  <br>" +
                "<br>" +
                "</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Innovate WBO2 Default:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.50, Y2 = 1.52</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 7.35, Y2 = 22.39</li>" +
                        "</ul>" +
                    "</li>" +
                    "<li width=\"450\"><b>Zeitronix WBO2:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.65, Y2 = 1.33</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 9.60, Y2 = 19.60</li>" +
                        "</ul>" +
                    "</li>" +
                    "\t\t\t\t<li width=\"450\"><b>AEM WBO2:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.68, Y2 = 1.36</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 10.00, Y2 = 19.98</li>" +
                        "</ul>" +
                    "</li>" +
                    "\t\t\t<li width=\"450\"><b>PLX WBO2:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.68, Y2 = 1.36</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 10.00, Y2 = 20.00</li>" +
                        "</ul>" +
                    "</li>" +
                "</ul>" +
                "<ul>" +
                    "<li width=\"450\"><b>SIRHC Labs WMI Pressure Sensor:</b>  Y1 = 0.00 PSI, Y2 = 300.00 PSI</li>" +
                "</ul>" +
                "<br>" +
                "<html>" +
                    "<p width=\"500\"><strong>NOTE:</strong><br>" +
                    "The <i>GPI Mode</i> parameter must be set to <strong>WMI Pressure</strong> to use the" +
                    " water/methanol fail-safe feature available on the Cortex EBC.</p>" +
            "</html>");

        // gpi wideband x2 field
        gpiWbo2V2FTF = new EditorDecimalTextField(12.0, 2, 2);
        gpiWbo2V2FTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>X1</i> and <i>X2</i> parameters are used to set the output" +
                    " voltage range of your WBO2 controller, water/methanol injection (WMI) pressure" +
                    " sensor, or other linear analog sensor.  <br>" +
                "<br>" +
                "<i>X1</i> should be set to match the <strong>minimum</strong> voltage produced by your" +
                    " wideband controller or analog sensor.  <br>" +
                "<br>" +
                "<i>X2</i> should be set to match the <strong>maximum</strong> voltage produced by your" +
                    " wideband controller or analog sensor.  <br>" +
                "<br>" +
                "</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Innovate WBO2 Default:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                    "<li width=\"450\"><b>Zeitronix WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                    "<li width=\"450\"><b>AEM WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                    "<li width=\"450\"><b>PLX WBO2:</b>  X1 = 0.00 V, X2 = 5.00 V</li>" +
                "</ul>" +
                "<ul>" +
                    "<li width=\"450\"><b>SIRHC Labs WMI Pressure Sensor:</b>  X1 = 0.50 V, X2 = 4.50</li>" +
                "</ul>" +
                "  <br>" +
                "<html>" +
                    "<p width=\"500\"><strong>NOTE:</strong><br>" +
                    "The <i>GPI Mode</i> parameter must be set to <strong>WMI Pressure</strong> to use the" +
                    " water/methanol fail-safe feature available on the Cortex EBC.</p>" +
            "</html>");

        // gpi wideband y2 field
        gpiWbo2A2FTF = new EditorDecimalTextField(300.0, 3, 2);
        gpiWbo2A2FTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Y1</i> and <i>Y2</i> parameters are used to set the output" +
                    " value range of your WBO2 controller, water/methanol injection (WMI) pressure" +
                    " sensor, or other linear analog sensor.  <br>" +
                "<br>" +
                "<i>Y1</i> should be set to match the &lambda;/AFR or sensor output value" +
                    " corresponding to the <i>X1</i> voltage.  <br>" +
                "<br>" +
                "<i>Y2</i> should be set to match the &lambda;/AFR or sensor output" +
                    " value corresponding to the <i>X2</i> voltage.  <br>" +
                "<br>" +
                "</p>" +
                "<ul>" +
                    "<li width=\"450\"><b>Innovate WBO2 Default:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.50, Y2 = 1.52</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 7.35, Y2 = 22.39</li>" +
                        "</ul>" +
                    "</li>" +
                    "<li width=\"450\"><b>Zeitronix WBO2:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.65, Y2 = 1.33</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 9.60, Y2 = 19.60</li>" +
                        "</ul>" +
                    "</li>" +
                    "\t\t\t\t<li width=\"450\"><b>AEM WBO2:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.68, Y2 = 1.36</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 10.00, Y2 = 19.98</li>" +
                        "</ul>" +
                    "</li>" +
                    "\t\t\t<li width=\"450\"><b>PLX WBO2:</b>" +
                        "<ul>" +
                            "<li width=\"450\">Lambda: Y1 = 0.68, Y2 = 1.36</li>" +
                            "<li width=\"450\">Gas AFR: Y1 = 10.00, Y2 = 20.00</li>" +
                        "</ul>" +
                    "</li>" +
                "</ul>" +
                "<ul>" +
                    "<li width=\"450\"><b>SIRHC Labs WMI Pressure Sensor:</b>  Y1 = 0.00 PSI, Y2 = 300.00 PSI</li>" +
                "</ul>" +
                "<br>" +
                "<html>" +
                    "<p width=\"500\"><strong>NOTE:</strong><br>" +
                    "The <i>GPI Mode</i> parameter must be set to <strong>WMI Pressure</strong> to use the" +
                    " water/methanol fail-safe feature available on the Cortex EBC.</p>" +
            "</html>");

        // gpi water/methanol flow sensor pulses/cc field
        gpiWmiScaleFTF = new EditorIntegerTextField(100);
        // The flow-sensor scale is an integer field, read back with intValue, and it is enabled
        // only in "WMI Flow" mode.
        gpiWmiScaleFTF.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>WMI Pulses/CC</i> parameter is used to convert water/methanol" +
                    " flow sensor output frequency to flow rate.  <br>" +
                "<br>" +
                "<strong>NOTE:</strong><br>" +
                "The <i>WMI Pulses/CC</i> parameter should be set to zero when using a SIRHC" +
                    " Labs Water/Methanol Flow Sensor.  </p>" +
            "</html>");

        // gpi transbrake logic combo box
        String[] transLogicList = {
            "Active Lo", // gpiTransLogic=0
            "Active Hi" // gpiTransLogic=1
        };
        // Stored as gpiTransLogic by index: 0 is "Active Lo" and 1 is "Active Hi"; it is enabled
        // only when the GPI mode is "Transbrake".
        gpiTransLogicComboBox = new JComboBox <String> (transLogicList);
        gpiTransLogicComboBox.setMaximumSize(new Dimension(500, 20));
        gpiTransLogicComboBox.setToolTipText(
            "<html>" +
                "<p width=\"500\">The <i>Transbrake Logic</i> parameter is used to determine when the" +
                    " transbrake switch is activated.  <br>" +
                "<br>" +
                "If your transbrake switch is wired to interrupt the +12V side of the relay" +
                    " this parameter should be set to <strong>Active Hi</strong>.  <br>" +
                "<br>" +
                "If your transbrake switch is wired to interrupt the ground side of the relay" +
                    " this parameter should be set to <strong>Active Lo</strong>.</p>" +
            "</html>");

        // create tabbed pane to hold all configuration panels
        JTabbedPane tabs = new JTabbedPane();

        // build rpm configuration panel
        JPanel rpmPanel = new JPanel(new SpringLayout());
        // Each tab nests a titled inner group inside an outer panel; both use SpringLayout and are
        // arranged by SpringUtilities.makeCompactGrid once all children have been added.
        JPanel group = new JPanel(new SpringLayout());
        group.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(), "RPM Input Configuration"));

        // format rpm configuration layout
        group.add(rpmTypeLabel);
        group.add(rpmTypeComboBox);
        group.add(rpmTypeUnits);
        group.add(rpmPulsesLabel);
        group.add(rpmPulsesFTF);
        group.add(rpmPulsesUnits);
        group.add(rpmRotationsLabel);
        group.add(rpmRotationsComboBox);
        group.add(rpmRotationsUnits);
        // Nine components go in row by row as label, editor, units, so the grid is 3 rows by 3
        // columns. Adding a setting means adding three components and raising the row count, or
        // the grid and the component count no longer agree.
        SpringUtilities.makeCompactGrid(group, 3, 3, 5, 5, 5, 5);
        rpmPanel.add(group);
        // The outer panel holds just the group, so it is a 1 by 1 grid whose only role here is to
        // pad the group within the tab.
        SpringUtilities.makeCompactGrid(rpmPanel, 1, 1, 5, 5, 5, 5);

        // rpm configuration tab
        tabs.add(rpmPanel, "RPM");

        // build vss configuration panel
        JPanel vssPanel = new JPanel(new SpringLayout());
        // The group variable is reused for each tab's inner panel; every reassignment creates a
        // fresh panel, so the panel already added to the previous tab is kept.
        group = new JPanel(new SpringLayout());
        group.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(), "Speed Input Configuration"));

        // format vss configuration layout
        group.add(vssTypeLabel);
        group.add(vssTypeComboBox);
        group.add(vssTypeUnits);
        group.add(vssPpmLabel);
        group.add(vssPpmFTF);
        group.add(vssPpmUnits);
        group.add(vssScalerLabel);
        group.add(vssScalerComboBox);
        group.add(vssScalerUnits);
        group.add(vssHzCapLabel);
        group.add(vssHzCapComboBox);
        group.add(vssHzCapUnits);
        // Four settings give twelve components, laid out as 4 rows by 3 columns.
        SpringUtilities.makeCompactGrid(group, 4, 3, 5, 5, 5, 5);
        vssPanel.add(group);
        SpringUtilities.makeCompactGrid(vssPanel, 1, 1, 5, 5, 5, 5);

        // vss configuration tab
        tabs.add(vssPanel, "Speed");

        // build gear detection configuration panel
        JPanel gearPanel = new JPanel(new SpringLayout());
        group = new JPanel(new SpringLayout());
        group.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(), "Gear Detection EVS Ratios"));

        // format gear detection configuration layout
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            // Three components per gear in row order, so gear i+1 fills row i of the grid.
            group.add(gearEvsRatiosLabel.get(i));
            group.add(gearEvsRatiosFTF.get(i));
            group.add(gearEvsRatiosUnits.get(i));
        }
        // zero-height spacer row
        nameDim.setSize(nameDim.getWidth(), 0.0);
        JLabel spacer = new JLabel(" ");
        spacer.setPreferredSize(nameDim);
        group.add(spacer);
        spacer = new JLabel(" ");
        spacer.setPreferredSize(nameDim);
        group.add(spacer);
        spacer = new JLabel(" ");
        spacer.setPreferredSize(nameDim);
        group.add(spacer);
        // The 9 rows are the Defs.GEAR_COUNT gear rows plus the single spacer row, which adds up
        // only when Defs.GEAR_COUNT is 8; a different gear count needs a matching row count here.
        SpringUtilities.makeCompactGrid(group, 9, 3, 5, 5, 5, 5);
        gearPanel.add(group);
        SpringUtilities.makeCompactGrid(gearPanel, 1, 1, 5, 5, 5, 5);

        // gear configuration tab
        tabs.add(gearPanel, "Gear");

        // build general purpose input configuration panel
        JPanel gpiPanel = new JPanel(new SpringLayout());
        // Unlike the other tabs, the title border here goes on the outer panel and the inner group
        // has none.
        gpiPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(), "General Purpose Input Configuration"));

        // sub panel to hold all gpi configuration parameters
        group = new JPanel(new SpringLayout());

        // format gpi configuration layout
        group.add(gpiModeLabel);
        group.add(gpiModeComboBox);
        group.add(gpiModeUnits);
        group.add(gpiTpsMinLabel);
        group.add(gpiTpsMinFTF);
        group.add(gpiTpsMinUnits);
        group.add(gpiTpsMaxLabel);
        group.add(gpiTpsMaxFTF);
        group.add(gpiTpsMaxUnits);
        group.add(gpiWbo2V1Label);
        group.add(gpiWbo2V1FTF);
        group.add(gpiWbo2V1Units);
        group.add(gpiWbo2A1Label);
        group.add(gpiWbo2A1FTF);
        group.add(gpiWbo2A1Units);
        group.add(gpiWbo2V2Label);
        group.add(gpiWbo2V2FTF);
        group.add(gpiWbo2V2Units);
        group.add(gpiWbo2A2Label);
        group.add(gpiWbo2A2FTF);
        group.add(gpiWbo2A2Units);
        group.add(gpiWmiScaleLabel);
        group.add(gpiWmiScaleFTF);
        group.add(gpiWmiScaleUnits);
        group.add(gpiTransLogicLabel);
        group.add(gpiTransLogicComboBox);
        group.add(gpiTransLogicUnits);

        // Nine settings give 27 components, so this grid is 9 rows by 3 columns, matching the add
        // calls above in order.
        SpringUtilities.makeCompactGrid(group, 9, 3, 5, 5, 5, 5);
        gpiPanel.add(group);
        SpringUtilities.makeCompactGrid(gpiPanel, 1, 1, 5, 5, 5, 5);

        // gpi configuration tab
        if(model == null || !model.getAMS()){
        	tabs.add(gpiPanel, "GPI");
        }

        //----------  inputConfig button panel  ----------------------------------------------------

        JPanel buttonPane = new JPanel();
        // The buttons sit centred in one row below the tabs, in the order New, Open, Save, Read,
        // Write, Done.
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));

        // newButton
        newButton = new JButton("New");
        newButton.setToolTipText("Create New Vehicle Configuration File");
        // New, Open and Save forward to the controller and pass no data; new values reach the
        // fields through setInputConfigUserData, and the current ones can be taken through
        // getInputConfigUserData.
        newButton.addActionListener(new NewFileListener());
        buttonPane.add(newButton);

        // openButton
        openButton = new JButton("Open");
        openButton.setToolTipText("Open Vehicle Configuration File From Computer");
        openButton.addActionListener(new OpenListener());
        buttonPane.add(openButton);

        // saveButton
        saveButton = new JButton("Save");
        saveButton.setToolTipText("Save Vehicle Configuration File To Computer");
        saveButton.addActionListener(new SaveListener());
        buttonPane.add(saveButton);

        // readButton
        readButton = new JButton("Read");
        readButton.setToolTipText("Read Vehicle Configuration File from Cortex EBC Device");
        // Read starts disabled; only a setReadEnabled(true) call from outside makes it usable.
        readButton.setEnabled(false);
        readButton.addActionListener(new ReadListener());
        buttonPane.add(readButton);

        // writeButton
        writeButton = new JButton("Write");
        writeButton.setToolTipText("Write Vehicle Configuration File to Cortex EBC Device");
        // Write starts disabled; only a setWriteEnabled(true) call from outside makes it usable.
        writeButton.setEnabled(false);
        writeButton.addActionListener(new WriteListener());
        buttonPane.add(writeButton);

        // doneButton
        doneButton = new JButton("Done");
        doneButton.setToolTipText("Close Vehicle Configuration Window");
        // Done only hides the dialog and collects nothing; for the modal dialog this returns
        // control to the caller of setVisible(true), which can then read the values.
        doneButton.addActionListener(new DoneListener());
        buttonPane.add(doneButton);

        // add content to content pane
        getContentPane().add(tabs);
        // A 5-pixel strut above and below the separator spaces the button row away from the tabs
        // in the vertical BoxLayout.
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(new JSeparator());
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(buttonPane);

        // size dialog window
        pack();
    }

    //----------  public methods  ------------------------------------------------------------------

    // set visibility of inputConfigDialog window
    @Override
    public void setVisible(boolean visible) {
        // Only a show with an owner refreshes state; hiding, or showing a dialog built by the
        // no-argument constructor, goes straight to super.setVisible. The three selection methods
        // re-derive every enabled state from the current combo choices, so the rows match a
        // freshly loaded record. This happens before super.setVisible, because for a modal dialog
        // that call blocks until the dialog is hidden.
        if(visible && owner != null) {
            // activate or deactivate rpm input configuration parameters
            doRpmSelectionSwing();

            // activate or deactivate speed input configuration parameters
            doSpeedSelectionSwing();

            // activate or deactivate general purpose input configuration parameters
            doGpiSelectionSwing();

            // position dialog relative to parent window
            this.setLocationRelativeTo(owner);
        }
        // make dialog window visible
        super.setVisible(visible);
    }

    // copy dialog values into the input configuration data
    public InputConfigUserData getInputConfigUserData() {
        // Writes into the record held from the last setInputConfigUserData call and returns that
        // same object, so any reference to the loaded record also sees these values. A record must
        // therefore be loaded first, since there is no other object to write into.
        icud.rpmType = rpmTypeComboBox.getSelectedIndex();
        // getValue returns an Object that is cast to Number, and intValue drops any fractional
        // part.
        icud.rpmPulses = ((Number) rpmPulsesFTF.getValue()).intValue();
        // The index goes into the record, not the shown text: choosing "2" stores 1.
        icud.rpmRotations = rpmRotationsComboBox.getSelectedIndex();
        icud.vssType = vssTypeComboBox.getSelectedIndex();
        icud.vssPpm = ((Number) vssPpmFTF.getValue()).intValue();
        icud.vssScaler = vssScalerComboBox.getSelectedIndex();
        icud.vssHzCap = vssHzCapComboBox.getSelectedIndex();
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            // The record's gearEvsRatios array must hold at least Defs.GEAR_COUNT entries, since
            // each gear field writes one slot by index.
            icud.gearEvsRatios[i] = ((Number) gearEvsRatiosFTF.get(i).getValue()).intValue();
        }
        // Mapped by text rather than by index; the combo holds exactly these eight strings, so
        // exactly one branch assigns. For example, "WMI Pressure" at index 4 stores 7 and
        // "Transbrake" at index 5 stores 4.
        if(gpiModeComboBox.getSelectedItem().equals("TPS")) { icud.gpiMode = 0; }
        if(gpiModeComboBox.getSelectedItem().equals("Linear Analog")) { icud.gpiMode = 1; }
        if(gpiModeComboBox.getSelectedItem().equals("Flex Fuel")) { icud.gpiMode = 2; }
        if(gpiModeComboBox.getSelectedItem().equals("WMI Flow")) { icud.gpiMode = 3; }
        if(gpiModeComboBox.getSelectedItem().equals("Transbrake")) { icud.gpiMode = 4; }
        if(gpiModeComboBox.getSelectedItem().equals("Bump Box")) { icud.gpiMode = 5; }
        if(gpiModeComboBox.getSelectedItem().equals("Scramble")) { icud.gpiMode = 6; }
        if(gpiModeComboBox.getSelectedItem().equals("WMI Pressure")) { icud.gpiMode = 7; }
        // Decimal fields are read with doubleValue, so their values keep their fractional parts.
        icud.gpiTpsMin = ((Number) gpiTpsMinFTF.getValue()).doubleValue();
        icud.gpiTpsMax = ((Number) gpiTpsMaxFTF.getValue()).doubleValue();
        icud.gpiWbo2V1 = ((Number) gpiWbo2V1FTF.getValue()).doubleValue();
        icud.gpiWbo2A1 = ((Number) gpiWbo2A1FTF.getValue()).doubleValue();
        icud.gpiWbo2V2 = ((Number) gpiWbo2V2FTF.getValue()).doubleValue();
        icud.gpiWbo2A2 = ((Number) gpiWbo2A2FTF.getValue()).doubleValue();
        icud.gpiWmiScale = ((Number) gpiWmiScaleFTF.getValue()).intValue();
        // Stored by index, 0 for "Active Lo" and 1 for "Active Hi".
        icud.gpiTransLogic = gpiTransLogicComboBox.getSelectedIndex();
        return icud;
    }

    // load input configuration data into the dialog
    public void setInputConfigUserData(InputConfigUserData icud) {
        // Keeps this record so a later getInputConfigUserData writes into the same object. Enabled
        // states are not recomputed directly here; setVisible recomputes them before the dialog is
        // shown.
        this.icud = icud;
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index past the last
        // entry, so the indices must fit their lists: rpmType 0-4, rpmRotations 0-1, vssType 0-4,
        // vssScaler 0-5 and vssHzCap 0-6.
        rpmTypeComboBox.setSelectedIndex(icud.rpmType);
        rpmPulsesFTF.setValue(icud.rpmPulses);
        rpmRotationsComboBox.setSelectedIndex(icud.rpmRotations);
        vssTypeComboBox.setSelectedIndex(icud.vssType);
        vssPpmFTF.setValue(icud.vssPpm);
        vssScalerComboBox.setSelectedIndex(icud.vssScaler);
        vssHzCapComboBox.setSelectedIndex(icud.vssHzCap);
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            // Reads the first Defs.GEAR_COUNT entries of gearEvsRatios, so the array must be at
            // least that long.
            gearEvsRatiosFTF.get(i).setValue(icud.gearEvsRatios[i]);
        }
        // Each stored code selects the matching item text, mirroring getInputConfigUserData; a
        // gpiMode outside 0-7 matches no branch and leaves the previous GPI selection in place.
        if(icud.gpiMode == 0) { gpiModeComboBox.setSelectedItem("TPS"); }
        if(icud.gpiMode == 1) { gpiModeComboBox.setSelectedItem("Linear Analog"); }
        if(icud.gpiMode == 2) { gpiModeComboBox.setSelectedItem("Flex Fuel"); }
        if(icud.gpiMode == 3) { gpiModeComboBox.setSelectedItem("WMI Flow"); }
        if(icud.gpiMode == 4) { gpiModeComboBox.setSelectedItem("Transbrake"); }
        if(icud.gpiMode == 5) { gpiModeComboBox.setSelectedItem("Bump Box"); }
        if(icud.gpiMode == 6) { gpiModeComboBox.setSelectedItem("Scramble"); }
        if(icud.gpiMode == 7) { gpiModeComboBox.setSelectedItem("WMI Pressure"); }
        // The double values are autoboxed to Double and the integer ones to Integer when passed to
        // setValue.
        gpiTpsMinFTF.setValue(icud.gpiTpsMin);
        gpiTpsMaxFTF.setValue(icud.gpiTpsMax);
        gpiWbo2V1FTF.setValue(icud.gpiWbo2V1);
        gpiWbo2A1FTF.setValue(icud.gpiWbo2A1);
        gpiWbo2V2FTF.setValue(icud.gpiWbo2V2);
        gpiWbo2A2FTF.setValue(icud.gpiWbo2A2);
        gpiWmiScaleFTF.setValue(icud.gpiWmiScale);
        // gpiTransLogic must be 0 or 1, since the combo has two entries and an index past the last
        // one is rejected.
        gpiTransLogicComboBox.setSelectedIndex(icud.gpiTransLogic);
    }

    //----------  private methods  -----------------------------------------------------------------

    // activate or deactivate rpm input configuration parameters
    private void doRpmSelectionSwing() {

        // handle selection label, field, and units display
        boolean enabled = false;
        // Only "RPM" at index 0 enables the pulse and rotation rows; for example "Scramble" at
        // index 4 greys them out. Disabled rows keep their values, and getInputConfigUserData
        // still reads them.
        if(rpmTypeComboBox.getSelectedIndex() == 0) { enabled = true; }

        rpmPulsesLabel.setEnabled(enabled);
        rpmPulsesFTF.setEnabled(enabled);
        rpmPulsesUnits.setEnabled(enabled);

        rpmRotationsLabel.setEnabled(enabled);
        rpmRotationsComboBox.setEnabled(enabled);
        rpmRotationsUnits.setEnabled(enabled);

        // Gear EVS ratios are engine RPM divided by speed sensor Hz, so they need the RPM input to
        // be in RPM mode and the speed input in VSS mode.
        boolean evs = rpmTypeComboBox.getSelectedIndex() == 0 && vssTypeComboBox.getSelectedIndex() == 0;
        // doSpeedSelectionSwing uses the same expression, so whichever mode combo changes, the
        // gear rows reflect both. For example, RPM index 0 with speed "Bump Box" at index 3 gives
        // false and disables all gear rows.
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            gearEvsRatiosLabel.get(i).setEnabled(evs);
            gearEvsRatiosFTF.get(i).setEnabled(evs);
            gearEvsRatiosUnits.get(i).setEnabled(evs);
        }
    }

    // activate or deactivate speed input configuration parameters
    private void doSpeedSelectionSwing() {

        // handle selection label, field, and units display
        boolean enabled = false;
        // Only "VSS" at index 0 enables the pulses-per-mile, scale and frequency-limit rows; any
        // alternate use of the speed input greys all three out.
        if(vssTypeComboBox.getSelectedIndex() == 0) { enabled = true; }

        vssPpmLabel.setEnabled(enabled);
        vssPpmFTF.setEnabled(enabled);
        vssPpmUnits.setEnabled(enabled);

        vssScalerLabel.setEnabled(enabled);
        vssScalerComboBox.setEnabled(enabled);
        vssScalerUnits.setEnabled(enabled);

        vssHzCapUnits.setEnabled(enabled);
        vssHzCapComboBox.setEnabled(enabled);
        vssHzCapLabel.setEnabled(enabled);

        // Gear EVS ratios also need the RPM input to be in RPM mode.
        boolean evs = rpmTypeComboBox.getSelectedIndex() == 0 && vssTypeComboBox.getSelectedIndex() == 0;
        // The same test as in doRpmSelectionSwing, so the gear rows end in the same state no
        // matter which method ran last.
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            gearEvsRatiosLabel.get(i).setEnabled(evs);
            gearEvsRatiosFTF.get(i).setEnabled(evs);
            gearEvsRatiosUnits.get(i).setEnabled(evs);
        }
    }

    // activate or deactivate gpi input configuration parameters
    private void doGpiSelectionSwing() {

        // handle selection label, field, and units display
        boolean tps = gpiModeComboBox.getSelectedItem().equals("TPS");
        // Each flag compares item text, so at most one is true. "Flex Fuel", "Bump Box" and
        // "Scramble" set none of them, which leaves every GPI row except the mode row disabled.
        boolean wbo2 = gpiModeComboBox.getSelectedItem().equals("Linear Analog");
        boolean wmiFlow = gpiModeComboBox.getSelectedItem().equals("WMI Flow");
        boolean transbrake = gpiModeComboBox.getSelectedItem().equals("Transbrake");
        boolean wmiPressure = gpiModeComboBox.getSelectedItem().equals("WMI Pressure");

        gpiTpsMinLabel.setEnabled(tps);
        gpiTpsMinFTF.setEnabled(tps);
        gpiTpsMinUnits.setEnabled(tps);
        gpiTpsMaxLabel.setEnabled(tps);
        gpiTpsMaxFTF.setEnabled(tps);
        gpiTpsMaxUnits.setEnabled(tps);

        // The X and Y rows serve two modes, "Linear Analog" and "WMI Pressure", so they are
        // enabled when either flag is set.
        gpiWbo2V1Label.setEnabled(wbo2 || wmiPressure);
        gpiWbo2V1FTF.setEnabled(wbo2 || wmiPressure);
        gpiWbo2V1Units.setEnabled(wbo2 || wmiPressure);
        gpiWbo2V2Label.setEnabled(wbo2 || wmiPressure);
        gpiWbo2V2FTF.setEnabled(wbo2 || wmiPressure);
        gpiWbo2V2Units.setEnabled(wbo2 || wmiPressure);
        gpiWbo2A1Label.setEnabled(wbo2 || wmiPressure);
        gpiWbo2A1FTF.setEnabled(wbo2 || wmiPressure);
        gpiWbo2A1Units.setEnabled(wbo2 || wmiPressure);
        gpiWbo2A2Label.setEnabled(wbo2 || wmiPressure);
        gpiWbo2A2FTF.setEnabled(wbo2 || wmiPressure);
        gpiWbo2A2Units.setEnabled(wbo2 || wmiPressure);

        // The flow scale row is enabled only in "WMI Flow" mode.
        gpiWmiScaleLabel.setEnabled(wmiFlow);
        gpiWmiScaleFTF.setEnabled(wmiFlow);
        gpiWmiScaleUnits.setEnabled(wmiFlow);

        // The transbrake logic row is enabled only when the GPI input itself is the transbrake
        // source, not when the RPM or speed input is.
        gpiTransLogicLabel.setEnabled(transbrake);
        gpiTransLogicComboBox.setEnabled(transbrake);
        gpiTransLogicUnits.setEnabled(transbrake);
    }

    //----------  public methods  ------------------------------------------------------------------

    // set enabled state of new button
    public void setNewEnabled(boolean enabled) {
        // The enable setters let outside code control which actions are available; this class
        // never calls them itself.
        newButton.setEnabled(enabled);
    }

    // set enabled state of open button
    public void setOpenEnabled(boolean enabled) {
        openButton.setEnabled(enabled);
    }

    // set enabled state of save button
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    // set enabled state of done button
    public void setDoneEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
    }

    // set enabled state of read button
    public void setReadEnabled(boolean enabled) {
        // Read stays disabled from init until this is called with true.
        readButton.setEnabled(enabled);
    }

    // set enabled state of write button
    public void setWriteEnabled(boolean enabled) {
        // Write stays disabled from init until this is called with true.
        writeButton.setEnabled(enabled);
    }

    //----------  button listener classes  ---------------------------------------------------------

    // new button listener
    private class NewFileListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Forwards to the controller with no arguments; this listener neither reads nor
            // changes any field.
            controller.newInputConfigFile();
        }
    }

    // open button listener
    private class OpenListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Forwards to the controller with no arguments; any loaded values reach the fields
            // through setInputConfigUserData.
            controller.openInputConfigFile();
        }
    }

    // save button listener
    private class SaveListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Passes no data; the current field values are available to the controller through
            // getInputConfigUserData.
            controller.saveInputConfigFile();
        }
    }

    // read button listener
    private class ReadListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Forwards the device read to the controller; the button is enabled only after
            // setReadEnabled(true).
            controller.readInputConfig();
        }
    }

    // write button listener
    private class WriteListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Forwards the device write to the controller; the button is enabled only after
            // setWriteEnabled(true).
            controller.writeInputConfig();
        }
    }

    // done button listener
    private class DoneListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // This goes through the overridden setVisible, which skips the refresh and positioning
            // when hiding and simply hides the dialog.
            setVisible(false);
        }
    }

    // rpm configuration parameters selection listener
    private class RpmListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs on each action event from the RPM mode combo, so the dependent rows and the
            // gear rows follow every mode change.
            doRpmSelectionSwing();
        }
    }

    // speed configuration parameters selection listener
    private class SpeedListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs on each action event from the speed mode combo, updating the speed rows and the
            // gear rows.
            doSpeedSelectionSwing();
        }
    }

    // general purpose input configuration parameters selection listener
    private class GpiListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Runs on each action event from the GPI mode combo, updating which GPI rows are
            // enabled.
            doGpiSelectionSwing();
        }
    }

}
