/*
 * Collects a four-character passcode in a modal dialog and hands it to the controller. The text
 * field uses a JTextFieldLimit document built with 4. The Set Passcode button checks the length
 * before calling the controller. Done only closes the dialog, so a passcode takes effect only
 * through Set Passcode. Each time the dialog is shown relative to an owner, the field is emptied
 * first.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog for password input.
 *
 */
public class PasswordCreationDialog extends JDialog {

    private ControllerInterface controller;
    private Frame owner;

    private final JPanel contentPanel = new JPanel();
    private JTextField passwordField;

    private JButton setButton;
    private JButton doneButton;

    /**
     * Main constructor, initializes the dialog
     *
     * @param model The drabeVan data model
     * @param controller The drabeVan application controller
     * @param owner The Frame object this dialog is displayed relative to
     */
    public PasswordCreationDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
        super(owner, "Create Passcode", true);

        this.controller = controller;
        this.owner = owner;

        init();
    }

    private void init() {

        // Icon for the window frame.
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        this.setIconImage(icon.getImage());

        this.setResizable(false);
        this.getContentPane().setLayout(new BorderLayout());

        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout());

        {
            passwordField = new JTextField();
            // Replacing the default document applies the four-character limit to every later edit
            // of the field.
            passwordField.setDocument(new JTextFieldLimit(4));
            passwordField.setColumns(4);

            setButton = new JButton("Set Passcode");
            setButton.addActionListener(new PasswordCreationDialog.SetPasswordListener());

            JPanel p = new JPanel(new SpringLayout());
            p.setBorder(BorderFactory.createTitledBorder(""));
            p.add(passwordField);
            p.add(setButton);

            // Lays out one row holding the field and the button, with 5-pixel offsets and padding.
            SpringUtilities.makeCompactGrid(p, 1, 2, // rows, cols
                    5, 5, // init x,y
                    5, 5);       // xpad, ypad

            doneButton = new JButton("Done");
            doneButton.addActionListener(new PasswordCreationDialog.DoneListener());

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.add(doneButton);

            contentPanel.add(p, BorderLayout.CENTER);
            contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        }

        pack();
    }

    @Override
    public void setVisible(boolean visible) {

        // The field is reset only when an owner exists, so without an owner the previously typed
        // text stays.
        if (visible && owner != null) {
            // Center the dialog relative to the calling Frame
            this.setLocationRelativeTo(owner);
            passwordField.setText("");
        }

        super.setVisible(visible);
    }

    /**
     * Passes the entered passcode to the controller; an empty field clears the passcode
     */
    private class SetPasswordListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // For example, "" passes null to clear the passcode, "12" shows the error dialog and
            // leaves the passcode unchanged, and "1234" passes its four characters.
            if (passwordField.getText().length() == 0) {
                controller.setPassword(null);
            } else if (passwordField.getText().length() != 4) {
                JOptionPane.showMessageDialog(owner, "Passcode must be 4 characters.", "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                controller.setPassword(passwordField.getText().toCharArray());
            }
        }
    }

    private class DoneListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Hiding does not submit the field, so text typed without pressing Set Passcode is
            // discarded.
            setVisible(false);
        }
    }
}
