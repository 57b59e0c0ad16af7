/*
 * Builds a dialog for editing the fail-safe settings of one limit profile: trigger logic, boost
 * limit, trigger limit and time limit. setDeviceMapUserData stores a settings object, reads the
 * active profile number from the model and copies that profile's entries into the fields,
 * converting boost to bar when the model uses metric units. getDeviceMapUserData copies the field
 * values back into the same object at the same profile index and returns it. Done notifies the
 * controller with the wideband edit mode and then hides; Cancel only hides.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.DeviceMapUserData;
import drabeVan.model.ModelInterface;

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
import javax.swing.SpringLayout;

public class WidebandFSDialog extends JDialog {
    private ModelInterface model;
    private ControllerInterface controller;
    private Frame owner;
    private EditorDecimalTextField wbo2BoostFTF;
    private JLabel wbo2BoostName;
    private JLabel wbo2BoostUnits;
    private EditorDecimalTextField wbo2AFRFTF;
    private JLabel wbo2AFRName;
    private JLabel wbo2AFRUnits;
    private EditorIntegerTextField wbo2DelayFTF;
    private JLabel wbo2DelayName;
    private JLabel wbo2DelayUnits;
    private JComboBox<String> wbo2LogicComboBox;
    private JLabel wbo2LogicName;
    private JLabel wbo2LogicUnits;
    private JButton doneButton;
    private JButton cancelButton;
    /**
     * Settings object held between setDeviceMapUserData and getDeviceMapUserData; it is written in
     * place, not copied.
     */
    private DeviceMapUserData dmud;
    /**
     * Zero-based index into each array of dmud. It is taken from the model when data is loaded and
     * reused when writing back, so a profile change in between still writes to the loaded profile.
     */
    private int profile;

    /**
     * Builds an unowned, non-modal dialog with no model, controller or owner. init then uses the
     * default boost units and the non-metric boost field, and setVisible skips centring.
     */
    public WidebandFSDialog() {
        super();
        this.setTitle("GPI Linear Fail-Safe");

        model = null;
        controller = null;
        owner = null;

        init();
    }

    public WidebandFSDialog(ModelInterface model,
            ControllerInterface controller, Frame owner) {
        // Modal, so showing the dialog blocks the caller until Done or Cancel hides it.
        super(owner, "GPI Linear Fail-Safe", true);
        this.model = model;
        this.controller = controller;
        this.owner = owner;

        init();
    }

    private void init() {
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        this.setIconImage(icon.getImage());

        this.setResizable(false);

        this.getContentPane().setLayout(
                new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

        wbo2BoostName = new JLabel("Boost Limit:");
        // Falls back to the default unit text from Defs when there is no model.
        wbo2BoostUnits = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());

        wbo2AFRName = new JLabel("Trigger Limit:");
        wbo2AFRUnits = new JLabel(" ");

        wbo2DelayName = new JLabel("Time Limit:");
        wbo2DelayUnits = new JLabel("mSec");

        wbo2LogicName = new JLabel("Trigger Logic:");
        wbo2LogicUnits = new JLabel(" ");

        // Metric mode builds the field from the bar maximum with extra arguments; otherwise the
        // field uses the default boost maximum.
        if (model != null && model.useMetricUnits()) {
            wbo2BoostFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
        } else {
            wbo2BoostFTF = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
        }
        wbo2BoostFTF.setToolTipText("<html><p width=\"500\">The <i>GPI LFS Boost Limit</i> "
                + "sets the boost level <strong>over</strong> which GPI sensor readings will be monitored by "
                + "the GPI Linear Fail-Safe logic.  <br><br> "
                + " <strong>NOTE:</strong><br>"
                + "If the <i>GPI LFS Boost Limit</i> is set to 0.0 PSI/Bar the GPI Linear Fail-Safe feature will be "
                + "<strong><u>disabled</u></strong>.  "
                + "</p></html>");

        wbo2AFRFTF = new EditorDecimalTextField(300.0, 3, 2);
        wbo2AFRFTF.setToolTipText("<html><p width=\"500\">The <i>GPI LFS Trigger Limit</i> "
                + "sets the GPI sensor reading <strong>under</strong> or <strong>over</strong> which "
                + "boost control can be disabled by the GPI Linear Fail-Safe.  "
                + "</p></html>");

        wbo2DelayFTF = new EditorIntegerTextField(1000);
        wbo2DelayFTF.setToolTipText("<html><p width=\"500\">The <i>GPI LFS Time Limit</i> "
                + "sets the amount of time GPI sensor readings can be"
                + " <strong>under</strong> or <strong>over</strong> the <i>GPI LFS Trigger Limit</i>"
                + " before boost control is disabled.  "
                + "</p></html>");

        // The option order fixes the stored code: index 0 is Greater Than and 1 is Less Than,
        // which is the value kept in wbo2LogicArray.
        String[] logicOptions = {"Greater Than", "Less Than"};
        wbo2LogicComboBox = new JComboBox<String>(logicOptions);
        wbo2LogicComboBox.setToolTipText("<html><p width=\"500\">The <i>GPI LFS Trigger Logic</i> "
                + "determines if the GPI Linear Fail-Safe will disable boost control when GPI sensor output is <strong>Less Than</strong> "
                + "or <strong>Greater Than</strong> the <i>GPI LFS Trigger Limit</i> value.  "
                + "</p></html>");

        // Sixteen cells fill the 4 by 4 grid: name, input, units, and an empty label in the fourth
        // column of each row.
        JPanel p = new JPanel(new SpringLayout());
        p.add(wbo2LogicName);
        p.add(wbo2LogicComboBox);
        p.add(wbo2LogicUnits);
        p.add(new JLabel());
        p.add(wbo2BoostName);
        p.add(wbo2BoostFTF);
        p.add(wbo2BoostUnits);
        p.add(new JLabel());
        p.add(wbo2AFRName);
        p.add(wbo2AFRFTF);
        p.add(wbo2AFRUnits);
        p.add(new JLabel());
        p.add(wbo2DelayName);
        p.add(wbo2DelayFTF);
        p.add(wbo2DelayUnits);
        p.add(new JLabel());

        // makeGrid gives every cell the same size, unlike the compact grid used elsewhere.
        SpringUtilities.makeGrid(p, 4, 4, 5, 5, 5, 5);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        doneButton = new JButton("Done");
        doneButton.setToolTipText("Store Changes and Close GPI Linear Fail-Safe Settings Window");
        doneButton.addActionListener(new DoneListener());
        buttonPanel.add(doneButton);

        cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Ignore Changes and Close GPI Linear Fail-Safe Settings Window");
        cancelButton.addActionListener(new CancelListener());
        buttonPanel.add(cancelButton);

        // The content pane stacks vertically: field grid, spacer, separator, spacer, then the
        // button row.
        this.getContentPane().add(p);
        this.getContentPane().add(Box.createVerticalStrut(5));
        this.getContentPane().add(new JSeparator());
        this.getContentPane().add(Box.createVerticalStrut(5));
        this.getContentPane().add(buttonPanel);

        this.pack();
    }

    @Override
    public void setVisible(boolean b) {
        if (b && owner != null) {
            this.setLocationRelativeTo(owner);
        }

        super.setVisible(b);
    }

    /**
     * Must be called before getDeviceMapUserData, which writes into the object and profile kept
     * here. The fields are filled from the argument.
     */
    public void setDeviceMapUserData(DeviceMapUserData dmud) {
        this.dmud = dmud;
        profile = model.getDeviceMapLimitProfile();

        for (int i = 0; i < 8; i++) {
            if (model.useMetricUnits()) {
                // In metric mode the stored boost is shown after doPSItoBAR, and
                // getDeviceMapUserData converts it back with doBARtoPSI, so the array keeps one
                // unit whatever the display setting.
                wbo2BoostFTF.setValue(CalcRoutines.doPSItoBAR(dmud.wbo2BoostLimitArray[profile]));
            } else {
                wbo2BoostFTF.setValue(dmud.wbo2BoostLimitArray[profile]);
            }
            wbo2AFRFTF.setValue(dmud.wbo2AFRLimitArray[profile]);
            wbo2DelayFTF.setValue(dmud.wbo2TimeLimitArray[profile]);
            // The stored logic code becomes the combo index: -1 clears the selection, and any code
            // below -1 or above 1 makes setSelectedIndex throw IllegalArgumentException.
            wbo2LogicComboBox.setSelectedIndex(dmud.wbo2LogicArray[profile]);

            // The title shows the profile counted from one: index 0 appears as Profile 1.
            this.setTitle("GPI Linear Fail-Safe - Profile " + (profile + 1));
        }
    }

    public DeviceMapUserData getDeviceMapUserData() {
        for (int i = 0; i < 8; i++) {
            if (model.useMetricUnits()) {
                // Field values are read as Number and written into the object kept by
                // setDeviceMapUserData, at the profile index stored then.
                dmud.wbo2BoostLimitArray[profile]
                        = CalcRoutines.doBARtoPSI(((Number) wbo2BoostFTF.getValue()).doubleValue());
            } else {
                dmud.wbo2BoostLimitArray[profile]
                        = ((Number) wbo2BoostFTF.getValue()).doubleValue();
            }
            dmud.wbo2AFRLimitArray[profile]
                    = ((Number) wbo2AFRFTF.getValue()).doubleValue();
            // The time limit is stored through intValue, so any fractional part is dropped.
            dmud.wbo2TimeLimitArray[profile]
                    = ((Number) wbo2DelayFTF.getValue()).intValue();
            dmud.wbo2LogicArray[profile]
                    = wbo2LogicComboBox.getSelectedIndex();
        }

        // Returns the same object that was passed in, now updated, not a copy.
        return dmud;
    }

    private class DoneListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Tells the controller that the wideband settings were edited; the dialog itself never
            // calls getDeviceMapUserData.
            controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_WIDEBAND);
            WidebandFSDialog.this.setVisible(false);
        }
    }

    private class CancelListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Hides without touching dmud, because edits stay only in the fields until
            // getDeviceMapUserData copies them.
            WidebandFSDialog.this.setVisible(false);
        }
    }
}
