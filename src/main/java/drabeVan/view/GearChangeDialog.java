/*
 * Builds a modal dialog for editing gear-change overboost settings, one set of five fields per
 * gear, for the model's current limit profile. init allocates parallel eight-slot arrays of fields
 * and labels, and createGearPanel fills one slot per call; gears 1 to 7 each get a tab. Callers
 * load values with setDeviceMapUserData before showing the dialog and read them back with
 * getDeviceMapUserData, which writes into the same object for the profile remembered at load time.
 * Right-clicking the tabs opens a menu that copies the selected tab's fields to one gear or to all
 * seven tabbed gears.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

public class GearChangeDialog extends JDialog {

    private ModelInterface model;
    private ControllerInterface controller;
    private Frame owner;

    /**
     * Each field and label array is indexed by zero-based gear and holds eight slots, so index g
     * across all arrays belongs to the same gear.
     */
    private EditorIntegerTextField[] rpmEnableFTF, rpmDeltaFTF,
            timeFTF;

    private EditorDecimalTextField[] boostLimitFTF, dcFTF;

    private JLabel[] rpmEnableName, rpmDeltaName, boostLimitName, dcName, 
            timeName, rpmEnableUnits, rpmDeltaUnits,
            boostLimitUnits, dcUnits, timeUnits;

    private JButton doneButton, cancelButton;
    private DeviceMapUserData dmud;
    /**
     * Zero-based profile index captured by setDeviceMapUserData; the title shows it plus one, so
     * profile 0 appears as "Profile 1".
     */
    private int profile;

    private JTabbedPane tabbedPane;
    private JPopupMenu popup;
    /**
     * Items 0 to 6 target single gears and item 7 targets all gears; their text is set on each
     * right-click and doubles as the action command that MenuListener parses.
     */
    private JMenuItem[] items;

    /*
     * 
     * Class Constructors
     * 
     */
    public GearChangeDialog() {
        // Without a model, createGearPanel falls back to the non-metric boost field and
        // Defs.DEVICE_BOOST_UNITS; this super() call is not modal, unlike the other constructor.
        super();
        setTitle("Gear Change Overboost Settings");

        model = null;
        controller = null;
        owner = null;

        init();

    }

    public GearChangeDialog(ModelInterface model,
            ControllerInterface controller, Frame owner) {
        // invokes superclass constructor with title and modality
        super(owner, "Gear Change Overboost Settings", true);
        this.model = model;
        this.controller = controller;
        this.owner = owner;

        init();
    }

    public void init() {

        // Every array is sized from this count, so any loop bounded by Defs.GEAR_COUNT, as in
        // setDeviceMapUserData, needs that constant to be at most 8.
        int TABS = 8;
        items = new JMenuItem[TABS];
        popup = new JPopupMenu("Copy Settings");

        for (int i = 0; i < TABS; i++) {
            // A single space is only a placeholder until PopupListener sets the real text before
            // each popup is shown.
            items[i] = new JMenuItem(" ");
            items[i].addActionListener(new MenuListener());
            popup.add(items[i]);
        }

        // set the window icon
        ImageIcon icon = new ImageIcon("img".concat(System.getProperty("file.separator"))
                .concat("NexusIcon.png"));
        setIconImage(icon.getImage());

        // set the dialog size
        setMinimumSize(new Dimension(480, 0));

        // prevent window resize
        setResizable(false);

        // set the layout
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        rpmEnableFTF = new EditorIntegerTextField[TABS];
        rpmDeltaFTF = new EditorIntegerTextField[TABS];

        boostLimitFTF = new EditorDecimalTextField[TABS];
        dcFTF = new EditorDecimalTextField[TABS];
        timeFTF = new EditorIntegerTextField[TABS];

        rpmEnableName = new JLabel[TABS];
        rpmDeltaName = new JLabel[TABS];

        boostLimitName = new JLabel[TABS];
        dcName = new JLabel[TABS];
        timeName = new JLabel[TABS];

        rpmEnableUnits = new JLabel[TABS];
        rpmDeltaUnits = new JLabel[TABS];

        boostLimitUnits = new JLabel[TABS];
        dcUnits = new JLabel[TABS];
        timeUnits = new JLabel[TABS];

        tabbedPane = new JTabbedPane();
        // The listener sits on the whole tabbed pane, so the copy source is whatever tab is
        // selected, not the tab under the mouse.
        tabbedPane.addMouseListener(new PopupListener());
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        // create the gears first
        for (int i = 0; i < 7; i++) {
            // Tab i is added in array order, so the selected tab index equals the array index that
            // MenuListener reads as its source.
            tabbedPane.add(createGearPanel(i), "GEAR ".concat(String.valueOf(i + 1)));
        }

        // create the fields of the last gear, which has no tab
        createGearPanel(7);

        JPanel buttonPanel = new JPanel();
        FlowLayout buttonLayout = new FlowLayout(FlowLayout.CENTER);
        buttonPanel.setLayout(buttonLayout);

        doneButton = new JButton("Done");
        doneButton.setToolTipText("Store Changes and Close Feedback "
                + "Settings Window");
        doneButton.addActionListener(new DoneListener());
        buttonPanel.add(doneButton);

        cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Ignore Changes and Close Feedback "
                + "Settings Window");
        cancelButton.addActionListener(new CancelListener());
        buttonPanel.add(cancelButton);

        getContentPane().add(tabbedPane);
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(new JSeparator());
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(buttonPanel);

        // layout the window
        pack();
    }

    /**
     * Must run after init allocates the arrays, because it stores new components at slot index of
     * each array and lays them out in a panel that only the tabbed gears display.
     */
    private JPanel createGearPanel(int index) {

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new SpringLayout());
        contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEmptyBorder(),
                "Gear ".concat(String.valueOf(index + 1))));

        rpmEnableFTF[index] = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
        rpmEnableFTF[index].setToolTipText("<html><p width=\"500\">The <i>Gear Change RPM Limit</i> sets RPM "
                + "<b>over</b> which the gear change control can be "
                + "activated.  "
                + "<br><br><strong>NOTE:</strong><br>A setting of 0 RPM "
                + "will disable the gear change control.</p></html>");

        rpmDeltaFTF[index] = new EditorIntegerTextField(1000);
        rpmDeltaFTF[index].setToolTipText("<html><p width=\"500\">The <i>Gear Change RPM Delta</i> sets the "
                + "minimum drop in RPM during one control cycle "
                + "that must occur before the gear change control will be "
                + "activated.<br>  RPM must be greater than the "
                + "<i>Gear Change RPM Limit</i> on the control cycle before "
                + "the RPM drop occurs for the gear change control to be "
                + "activated.  <br><br><strong>NOTE:</strong><br>A setting "
                + "of 0 RPM will allow the gear change control to be "
                + "activated whenever RPM is greater than the "
                + "<i>Gear Change RPM Limit</i>.</p></html>");

        // The boost field type is fixed here from the units setting at construction time, while
        // setDeviceMapUserData and getDeviceMapUserData re-check the units on every call to decide
        // whether to convert.
        if (model != null && model.useMetricUnits()) {
            boostLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
        } else {
            boostLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
        }

        boostLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Gear Change Boost Limit</i> sets the boost "
                + "pressure <strong>over</strong> which the "
                + "gear change control can be activated.</p></html>");

        dcFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
        dcFTF[index].setToolTipText("<html><p width=\"500\">The <i>Gear Change Duty Cycle</i> sets the duty "
                + "cycle to apply to the BCS while the gear "
                + "change control is activated.</p></html>");

        timeFTF[index] = new EditorIntegerTextField(1000);
        timeFTF[index].setToolTipText("<html><p width=\"500\">The <i>Override Time Limit</i> can be used to "
                + "deactivate the gear change control after a preset "
                + "amount of time instead of waiting for boost to fall "
                + "below the <i>Gear Change Boost Limit</i>.</p></html>");

        rpmEnableName[index] = new JLabel("RPM Limit:");
        rpmDeltaName[index] = new JLabel("RPM Delta:");

        boostLimitName[index] = new JLabel("Boost Limit:");
        dcName[index] = new JLabel("Override Duty Cycle:");
        timeName[index] = new JLabel("Override Time Limit:");

        rpmEnableUnits[index] = new JLabel("RPM");
        rpmDeltaUnits[index] = new JLabel("RPM");

        boostLimitUnits[index] = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
        dcUnits[index] = new JLabel("%");
        timeUnits[index] = new JLabel("mSec");

        contentPanel.add(rpmEnableName[index]);
        contentPanel.add(rpmEnableFTF[index]);
        contentPanel.add(rpmEnableUnits[index]);
        // The empty label fills the fourth column so each row has four cells; makeGrid below
        // expects exactly 5 rows × 4 columns = 20 components, so adding a setting row means
        // changing its row count too.
        contentPanel.add(new JLabel());

        contentPanel.add(rpmDeltaName[index]);
        contentPanel.add(rpmDeltaFTF[index]);
        contentPanel.add(rpmDeltaUnits[index]);
        contentPanel.add(new JLabel());

        contentPanel.add(boostLimitName[index]);
        contentPanel.add(boostLimitFTF[index]);
        contentPanel.add(boostLimitUnits[index]);
        contentPanel.add(new JLabel());

        contentPanel.add(dcName[index]);
        contentPanel.add(dcFTF[index]);
        contentPanel.add(dcUnits[index]);
        contentPanel.add(new JLabel());

        contentPanel.add(timeName[index]);
        contentPanel.add(timeFTF[index]);
        contentPanel.add(timeUnits[index]);
        contentPanel.add(new JLabel());

        // lay out the panel
        SpringUtilities.makeGrid(contentPanel, 5, 4, 5, 5, 5, 5);

        return contentPanel;
    }

    /*
     * 
     * Action Listeners
     * 
     */
    private class DoneListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The controller is told which settings group was edited; the dialog does not write
            // the data itself, since only getDeviceMapUserData copies field values into dmud.
            controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_GEAR_CHANGE);
            setVisible(false);
        }
    }

    private class CancelListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Hiding leaves dmud untouched, and the edited field values stay in the dialog until
            // the next setDeviceMapUserData overwrites them.
            setVisible(false);
        }
    }

    /*
     * 
     * End of Action Listeners
     * 
     */
    /*
     * 
     * Supporting Methods
     * 
     */
    @Override
    public void setVisible(boolean b) {

        // Resetting to the first tab on both show and hide makes the dialog always open on gear 1.
        tabbedPane.setSelectedIndex(0);

        if (b) {
            if (owner != null) {
                // position window relative to parent
                setLocationRelativeTo(owner);
            }
        }

        // For the dialog built with an owner, which is modal, showing it blocks the caller until
        // Done or Cancel hides it.
        super.setVisible(b);
    }

    /**
     * Fills all eight gears of the model's current limit profile from the data passed in. Boost is held in PSI and shown
     * in BAR in metric mode. The profile is remembered so getDeviceMapUserData writes back to the
     * same slot.
     */
    public void setDeviceMapUserData(DeviceMapUserData dmud) {
        // The caller's object is kept by reference; getDeviceMapUserData later writes into it and
        // returns the same instance.
        this.dmud = dmud;
        profile = model.getDeviceMapLimitProfile();

        for (int g = 0; g < Defs.GEAR_COUNT; g++) {
            // The data arrays are indexed [profile][gear], so only the current profile's row is
            // read, one gear per pass.
            rpmEnableFTF[g].setValue(dmud.gearChangeOverboostRPMLimitArray[profile][g]);
            rpmDeltaFTF[g].setValue(dmud.gearChangeOverboostRPMDeltaArray[profile][g]);

            // units check
            if (model.useMetricUnits()) {
                boostLimitFTF[g].setValue(CalcRoutines.
                        doPSItoBAR(dmud.gearChangeOverboostBoostLimitArray[profile][g]));
            } else {
                boostLimitFTF[g].setValue(dmud.gearChangeOverboostBoostLimitArray[profile][g]);
            }

            dcFTF[g].setValue(dmud.gearChangeOverboostDCArray[profile][g]);
            timeFTF[g].setValue(dmud.gearChangeOverboostTimeArray[profile][g]);
        } 

        // update the GearChangeDialog title to match the current profile
        setTitle("Gear Change Overboost Settings - Profile ".concat(String.valueOf(profile + 1)));
    }

    /**
     * Needs an earlier setDeviceMapUserData call to set dmud and profile. It casts each field
     * value to Number, and in metric mode converts boost back from BAR to PSI, so the stored value
     * is always in PSI.
     */
    public DeviceMapUserData getDeviceMapUserData() {
        for (int g = 0; g < Defs.GEAR_COUNT; g++) {
            // The profile is the one remembered at load time, not re-read from the model, so
            // changing the model's profile while the dialog is open still writes to the loaded
            // slot.
            dmud.gearChangeOverboostRPMLimitArray[profile][g] = ((Number) rpmEnableFTF[g].getValue()).intValue();
            dmud.gearChangeOverboostRPMDeltaArray[profile][g] = ((Number) rpmDeltaFTF[g].getValue()).intValue();

            // units check
            if (model.useMetricUnits()) {
                dmud.gearChangeOverboostBoostLimitArray[profile][g] = CalcRoutines.
                        doBARtoPSI(((Number) boostLimitFTF[g].getValue()).doubleValue());
            } else {
                dmud.gearChangeOverboostBoostLimitArray[profile][g] = ((Number) boostLimitFTF[g].getValue()).doubleValue();
            }

            dmud.gearChangeOverboostDCArray[profile][g] = ((Number) dcFTF[g].getValue()).doubleValue();
            dmud.gearChangeOverboostTimeArray[profile][g] = ((Number) timeFTF[g].getValue()).intValue();
        }

        return dmud;
    }

    private class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // Only a press of the third mouse button opens the menu; other buttons leave normal
            // tab selection alone.
            if (e.getButton() == MouseEvent.BUTTON3) {
                for (int i = 0; i < 7; i++) {
                    items[i].setText("Copy Settings To Gear ".concat(String.valueOf(i + 1)));
                }

                items[7].setText("Copy Settings To All Gears");
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    private class MenuListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The command is the menu item's text. With non-digit runs as delimiters, "Copy
            // Settings To Gear 3" yields the token 3, so dest becomes 2; "Copy Settings To All
            // Gears" has no digits, so nextInt throws NoSuchElementException and the catch branch
            // runs.
            String command = e.getActionCommand();
            Scanner scanner = new Scanner(command);

            // set the delimiter
            scanner.useDelimiter("\\D+");
            // Tab indexes 0 to 6 line up with the field arrays, so this value can index them
            // directly.
            int source = tabbedPane.getSelectedIndex();

            try {
                int dest = scanner.nextInt() - 1;
                scanner.close();

                // Copying to the selected gear itself rewrites the same values and changes
                // nothing.
                rpmEnableFTF[dest].setValue(rpmEnableFTF[source].getValue());
                rpmDeltaFTF[dest].setValue(rpmDeltaFTF[source].getValue());
                boostLimitFTF[dest].setValue(boostLimitFTF[source].getValue());
                dcFTF[dest].setValue(dcFTF[source].getValue());
                timeFTF[dest].setValue(timeFTF[source].getValue());
            } catch (NoSuchElementException error) {
                // no gear number in the command: copy to all gears
                for (int i = 0; i < 7; i++) {
                    // The copy-to-all loop stops at index 6, so the eighth, untabbed slot keeps
                    // its own values.
                    rpmEnableFTF[i].setValue(rpmEnableFTF[source].getValue());
                    rpmDeltaFTF[i].setValue(rpmDeltaFTF[source].getValue());
                    boostLimitFTF[i].setValue(boostLimitFTF[source].getValue());
                    dcFTF[i].setValue(dcFTF[source].getValue());
                    timeFTF[i].setValue(timeFTF[source].getValue());
                }

                // Closed here as well because the exception skips the close call inside the try
                // block.
                scanner.close();
            }
        }
    }
}
