/*
 * Builds a modal dialog that shows the valve on latency, off latency and frequency as read-only
 * integer fields, each with plus, minus and default buttons, above a fixed table of recommended
 * frequencies per valve type. Each button only calls the matching controller method, and the
 * dialog never changes its own fields in response. Displayed values change only when outside code
 * calls setOnLatency, setOffLatency or setFrequency. Done hides the dialog, and because the dialog
 * is modal, setVisible(true) blocks its caller until then.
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

public class ValveTuningDialog extends JDialog {
    /**
     * Receives every button action; it is set once in the constructor and must be non-null before
     * any button is pressed, since no listener checks it.
     */
    private ControllerInterface controller;
    /**
     * Kept only so setVisible can centre the dialog on it; it may be null, in which case no
     * placement is done.
     */
    private Frame owner;
    /**
     * Root panel inside the content pane: the settings stack goes in its centre and the Done row
     * in its south.
     */
    private final JPanel contentPanel = new JPanel();
    private JPanel onPanel;
    private JPanel offPanel;
    private JPanel frequencyPanel;
    /**
     * Display fields for the three settings; init makes them non-focusable, so users change the
     * values only through the buttons.
     */
    private EditorIntegerTextField onLatencyFTF;
    private EditorIntegerTextField offLatencyFTF;
    private EditorIntegerTextField frequencyFTF;
    private JButton onPlusButton;
    private JButton onMinusButton;
    private JButton onDefaultButton;
    private JButton offPlusButton;
    private JButton offMinusButton;
    private JButton offDefaultButton;
    private JButton frequencyPlusButton;
    private JButton frequencyMinusButton;
    private JButton frequencyDefaultButton;
    private JButton doneButton;

    /**
     * Create the dialog.
     */
    public ValveTuningDialog(ModelInterface model,
            ControllerInterface controller, Frame owner) {
        // Passing true makes the dialog modal, so it blocks input to the owner while it is shown.
        super(owner, "Valve Configuration", true);
        this.controller = controller;
        this.owner = owner;

        // All components are created in init, so the three setters work as soon as the constructor
        // returns.
        init();
    }// end ValveTuningDialog() constructor

    private void init() {
        // The icon path is relative to the working directory and is built with the platform's file
        // separator.
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        this.setIconImage(icon.getImage());

        // Fixed size: the layout is packed once at the end of init and never recomputed for a
        // resize.
        this.setResizable(false);

        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout());

        {
            // Each settings group is a SpringLayout panel laid out as one row of four cells:
            // value, plus, minus and default.
            onPanel = new JPanel(new SpringLayout());
            onPanel.setBorder(BorderFactory.createTitledBorder("Valve On Latency"));

            onLatencyFTF = new EditorIntegerTextField();
            // Not focusable, so the field shows values but cannot be typed into.
            onLatencyFTF.setFocusable(false);

            onPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
            // The three buttons in each group share a 100 by 22 preferred size, so the columns
            // line up across the on, off and frequency panels.
            onPlusButton.setPreferredSize(new Dimension(100, 22));
            onPlusButton.addActionListener(new OnPlusListener());

            onMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
            onMinusButton.addActionListener(new OnMinusListener());
            onMinusButton.setPreferredSize(new Dimension(100, 22));

            onDefaultButton = new JButton("Default");
            onDefaultButton.addActionListener(new OnDefaultListener());
            onDefaultButton.setPreferredSize(new Dimension(100, 22));

            onPanel.add(onLatencyFTF);
            onPanel.add(onPlusButton);
            onPanel.add(onMinusButton);
            onPanel.add(onDefaultButton);

            // The arguments are rows, columns, initial x and y, then x and y padding. The call
            // must follow the four adds because it lays out the children already in the panel.
            SpringUtilities.makeCompactGrid(onPanel, 1, 4, 5, 5, 10, 20);
        }

        {
            // Same structure as the on panel, wired to the off latency controller calls.
            offPanel = new JPanel(new SpringLayout());
            offPanel.setBorder(BorderFactory.createTitledBorder("Valve Off Latency"));

            offLatencyFTF = new EditorIntegerTextField();
            offLatencyFTF.setFocusable(false);

            offPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
            offPlusButton.addActionListener(new OffPlusListener());
            offPlusButton.setPreferredSize(new Dimension(100, 22));

            offMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
            offMinusButton.addActionListener(new OffMinusListener());
            offMinusButton.setPreferredSize(new Dimension(100, 22));

            offDefaultButton = new JButton("Default");
            offDefaultButton.addActionListener(new OffDefaultListener());
            offDefaultButton.setPreferredSize(new Dimension(100, 22));

            offPanel.add(offLatencyFTF);
            offPanel.add(offPlusButton);
            offPanel.add(offMinusButton);
            offPanel.add(offDefaultButton);

            SpringUtilities.makeCompactGrid(offPanel, 1, 4, 5, 5, 10, 20);
        }

        {
            // Same structure again, for the valve frequency.
            frequencyPanel = new JPanel(new SpringLayout());
            frequencyPanel.setBorder(BorderFactory.createTitledBorder("Valve Frequency"));

            frequencyFTF = new EditorIntegerTextField();
            frequencyFTF.setFocusable(false);

            frequencyPlusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "plus.png"));
            frequencyPlusButton.addActionListener(new FrequencyPlusListener());
            frequencyPlusButton.setPreferredSize(new Dimension(100, 22));

            frequencyMinusButton = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + "minus.png"));
            frequencyMinusButton.addActionListener(new FrequencyMinusListener());
            frequencyMinusButton.setPreferredSize(new Dimension(100, 22));

            frequencyDefaultButton = new JButton("Default");
            frequencyDefaultButton.addActionListener(new FrequencyDefaultListener());
            frequencyDefaultButton.setPreferredSize(new Dimension(100, 22));

            frequencyPanel.add(frequencyFTF);
            frequencyPanel.add(frequencyPlusButton);
            frequencyPanel.add(frequencyMinusButton);
            frequencyPanel.add(frequencyDefaultButton);

            SpringUtilities.makeCompactGrid(frequencyPanel, 1, 4, 5, 5, 10, 20);
        }

        {
            // The latency and frequency controls sit above a reference table of recommended
            // frequencies per valve type.
            JPanel p = new JPanel(new SpringLayout());

            // Reference table of label pairs: the bold header row plus five valve rows give the 6
            // by 2 grid passed to makeCompactGrid, so adding or removing a row means changing that
            // row count. The x padding of 50 separates the type column from the frequency column.
            JPanel p1 = new JPanel(new SpringLayout());

            p1.add(new JLabel("<html><b>VALVE TYPE</b></html>"));
            p1.add(new JLabel("<html><b>RECOMMENDED FREQUENCY</b></html>"));

            p1.add(new JLabel("Ingersoll Rand 3-Port"));
            p1.add(new JLabel("20 Hz"));

            p1.add(new JLabel("Ingersoll Rand 4-Port"));
            p1.add(new JLabel("20 Hz"));

            p1.add(new JLabel("MAC 3-Port"));
            p1.add(new JLabel("25-30 Hz"));

            p1.add(new JLabel("MAC 4-Port"));
            p1.add(new JLabel("25 Hz"));

            p1.add(new JLabel("N75 / Borg Warner BCSV"));
            p1.add(new JLabel("30-40 Hz"));

            SpringUtilities.makeCompactGrid(p1, 6, 2, 5, 5, 50, 5);

            p.add(onPanel);
            p.add(offPanel);
            p.add(frequencyPanel);
            p.add(p1);

            // Four rows of one column: the on, off and frequency panels, then the table.
            SpringUtilities.makeCompactGrid(p, 4, 1, 5, 5, 10, 20);
            contentPanel.add(p, BorderLayout.CENTER);
        }

        {
            // Done only hides the dialog and sends nothing to the controller, because each change
            // was already sent when its button was pressed.
            doneButton = new JButton("Done");
            doneButton.addActionListener(new DoneListener());

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.add(doneButton);
            contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        }

        // Sizes the dialog to its components' preferred sizes; it must come after every panel has
        // been added.
        pack();
    }// end init() method

    /**
     * The setters write straight into the display fields. As with any Swing component, calls
     * should run on the event dispatch thread.
     */
    public void setOnLatency(int value) {
        onLatencyFTF.setValue(value);
    }// end setOnLatency() method

    public void setOffLatency(int value) {
        offLatencyFTF.setValue(value);
    }// end setOffLatency() method

    public void setFrequency(int value) {
        frequencyFTF.setValue(value);
    }// end setFrequency() method

    @Override
    public void setVisible(boolean b) {
        // Centres on the owner only when showing and when an owner exists; hiding skips placement.
        if (b && (owner != null)) {
            this.setLocationRelativeTo(owner);
        }

        // Because the dialog is modal, showing it blocks the caller until Done or the window's
        // close control hides it.
        super.setVisible(b);
    }// end setVisible() method

    /**
     * Each of these listeners forwards one button press to the controller with no arguments and
     * does not touch the fields.
     */
    private class OnPlusListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveOnLatencyIncrement();
        }
    }// end OnPlusListener() class

    private class OnMinusListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveOnLatencyDecrement();
        }
    }// end OnMinusListener() class

    private class OnDefaultListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveOnLatencySetDefault();
        }
    }// end OnDefaultListener() class

    private class OffPlusListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveOffLatencyIncrement();
        }
    }// end OffPlusListener() class

    private class OffMinusListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveOffLatencyDecrement();
        }
    }// end OffMinusListener() class

    private class OffDefaultListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveOffLatencySetDefault();
        }
    }// end OffDefaultListener() class

    private class FrequencyPlusListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveFrequencyIncrement();
        }
    }// end FrequencyPlusListener() class

    private class FrequencyMinusListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveFrequencyDecrement();
        }
    }// end FrequencyMinusListener() class

    private class FrequencyDefaultListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            controller.valveFrequencySetDefault();
        }
    }// end FrequencyDefaultListener() class

    private class DoneListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Goes through the overridden setVisible; hiding returns control to the code that
            // showed the dialog.
            setVisible(false);
        }
    }// end DoneListener() class
}// end ValveTuningDialog() class
