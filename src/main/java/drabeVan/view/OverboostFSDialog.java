/*
 * Edits the overboost limits for each gear in the device map's active limit profile, inside a
 * modal dialog. init builds one decimal field per gear, plus Done and Cancel buttons. setVisible
 * rebuilds the layout every time it is called. setDeviceMapUserData must run before
 * getDeviceMapUserData, because it stores the data object and profile index that the getter later
 * writes the field values back into. Done notifies the controller with the overboost edit mode and
 * then hides the dialog, while Cancel only hides it.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SpringLayout;

/**
 * User interface element including controls for setting overboost fail-safe
 * boost limits on a per gear basis.
 *
 */
public class OverboostFSDialog extends JDialog {

    // drabeVan components
    private ModelInterface model;
    private ControllerInterface controller;
    private Frame owner;

    // Input Components:
    private EditorDecimalTextField[] boostLimitFTF;
    private JLabel[] boostLimitName;
    private JLabel[] boostLimitUnits;
    private JPanel buttonPanel;
    private JButton doneButton;
    private JButton cancelButton;

    // Data Model for these settings:
    private DeviceMapUserData dmud;
    private int profile;

    /**
     * With model, controller and owner all null, init still works and builds PSI fields. However,
     * showing the dialog, setDeviceMapUserData and Done all dereference the model or controller,
     * so this instance needs them before use.
     */
    public OverboostFSDialog() {
        super();

        setTitle("Overboost Fail-Safe");

        // Initialize properties
        model = null;
        controller = null;
        owner = null;

        init();
    }

    public OverboostFSDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
        super(owner, "Overboost Fail-Safe", true);

        this.model = model;
        this.controller = controller;
        this.owner = owner;

        init();
    }

    private void init() {

        // Icon for the window frame.
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        this.setIconImage(icon.getImage());

        this.setResizable(false);
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

        // Input Components:
        boostLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];

        // The unit choice is made once, at construction: metric fields take the bar maximum,
        // others the PSI maximum. Switching the model's units later does not rebuild these fields.
        for (int i = 0; i < Defs.GEAR_COUNT; i++) {
            if (model != null && model.useMetricUnits()) {
                boostLimitFTF[i] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
            } else {
                boostLimitFTF[i] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
            }

            // Tooltips:
            boostLimitFTF[i].setToolTipText("<html><p width=\"500\">The <i>Overboost Limits</i> set the boost level "
                    + "<b>over</b> which the Overboost Fail-Safe will disable boost control in each gear. "
                    + " <br><br> "
                    + " <b><font color =\"RED\">WARNING:</font><br>It is possible for boost to continue to rise "
                    + "several PSI above the <i>Overboost Limit</i> depending on how quickly boost is climbing "
                    + "when the <i>Overboost Limit</i> is reached.</b> "
                    + " <br><br> "
                    + " <strong>NOTE:</strong><br>If an <i>Overboost Limit</i> is set to 0.0 PSI/Bar the "
                    + "Overboost Fail-Safe feature will be <strong><u>disabled</u></strong> in the corresponding gear. "
                    + " </p></html>");
        }

        // Only the arrays are allocated here; setVisible creates fresh label objects each time the
        // dialog is shown.
        boostLimitName = new JLabel[Defs.GEAR_COUNT];
        boostLimitUnits = new JLabel[Defs.GEAR_COUNT];

        // Button panel:
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        doneButton = new JButton("Done");
        doneButton.setToolTipText("Store Changes and Close Overboost Fail-Safe Settings Window");
        doneButton.addActionListener(new DoneListener());
        buttonPanel.add(doneButton);

        cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Ignore Changes and Close Overboost Fail-Safe Settings Window");
        cancelButton.addActionListener(new CancelListener());
        buttonPanel.add(cancelButton);

    }

    @Override
    public void setVisible(boolean visible) {
        // Everything is removed on every call, hiding included, so the layout is rebuilt on each
        // show. The field objects are reused, so their values survive between showings.
        getContentPane().removeAll();

        if (visible && owner != null) {
            this.setLocationRelativeTo(owner);
        }

        JPanel panel = new JPanel(new SpringLayout());

        if (visible) {

            // Time-strategy maps show only the first two fields, relabelled primary and scramble.
            // The remaining gear fields are not displayed, but the data methods still read and
            // write all GEAR_COUNT entries.
            if(model.getDeviceMapType() != Defs.DEVICE_MAP_TYPE.TIME_STRATEGY ) {
                for (int i = 0; i < Defs.GEAR_COUNT; i++) {
                    boostLimitName[i] = new JLabel("Overboost Limit Gear " + (1 + i) + ":");
                    boostLimitUnits[i] = new JLabel(model.getBoostUnits());

                    panel.add(boostLimitName[i]);
                    panel.add(boostLimitFTF[i]);
                    panel.add(boostLimitUnits[i]);
                }
                
                // Eight rows of label, field and units give one row per gear only when GEAR_COUNT
                // is 8.
                SpringUtilities.makeGrid(panel, 8, 3, 5, 5, 5, 5);
            } else {
                boostLimitName[0] = new JLabel("Primary Overboost Limit:");
                boostLimitUnits[0] = new JLabel(model.getBoostUnits());

                panel.add(boostLimitName[0]);
                panel.add(boostLimitFTF[0]);
                panel.add(boostLimitUnits[0]);
                
                boostLimitName[1] = new JLabel("Scramble Overboost Limit:");
                boostLimitUnits[1] = new JLabel(model.getBoostUnits());

                panel.add(boostLimitName[1]);
                panel.add(boostLimitFTF[1]);
                panel.add(boostLimitUnits[1]);
                
                SpringUtilities.makeGrid(panel, 2, 3, 5, 5, 5, 5);
            }

            this.getContentPane().add(panel);

            this.getContentPane().add(Box.createVerticalStrut(5));
            this.getContentPane().add(new JSeparator());
            this.getContentPane().add(Box.createVerticalStrut(5));

            this.getContentPane().add(buttonPanel);

            // The minimum size is set before pack, so the packed window is never narrower than 300
            // pixels.
            this.setMinimumSize(new Dimension(300, 20));
            pack();
        }

        super.setVisible(visible);
    }

    /**
     * The field keeps the argument, which getDeviceMapUserData later writes into. The fields shown
     * are filled from it.
     */
    public void setDeviceMapUserData(DeviceMapUserData dmud) {
        // The profile index is captured now. getDeviceMapUserData writes into this same profile,
        // even if the model's limit profile changes in between.
        this.dmud = dmud;
        profile = model.getDeviceMapLimitProfile();

        // Set up UI:
        for (int i = 0; i < Defs.GEAR_COUNT; i++) {

            // Limits are kept in PSI in the data object and converted to bar only for display when
            // metric units are on.
            if (model.useMetricUnits()) {
                boostLimitFTF[i].setValue(CalcRoutines.doPSItoBAR(dmud.boostLimitArray[profile][i]));
            } else {
                boostLimitFTF[i].setValue(dmud.boostLimitArray[profile][i]);
            }

            this.setTitle("Overboost Fail-Safe - Profile " + (profile + 1));

        }

    }

    /**
     * This writes into the object that setDeviceMapUserData stored, modifying it in place. Calling
     * this first fails, because that field is still null.
     */
    public DeviceMapUserData getDeviceMapUserData() {

        // Store the UI values in the user data, converting bar back to PSI for metric units:
        for (int i = 0; i < Defs.GEAR_COUNT; i++) {

            if (model.useMetricUnits()) {
                // Metric entries are converted back to PSI so the stored array stays in one unit
                // whatever the display setting.
                dmud.boostLimitArray[profile][i] = CalcRoutines.doBARtoPSI(((Number) boostLimitFTF[i].getValue()).doubleValue());
            } else {
                dmud.boostLimitArray[profile][i] = ((Number) boostLimitFTF[i].getValue()).doubleValue();
            }

        }

        return dmud;
    }

    private class DoneListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // The controller is told before the dialog hides; the overboost edit mode identifies
            // which settings dialog finished.
            controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_OVERBOOST);
            setVisible(false);

        }

    }

    private class CancelListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Nothing is written back here. Edited field values remain until the next
            // setDeviceMapUserData overwrites them.
            setVisible(false);

        }

    }

}
