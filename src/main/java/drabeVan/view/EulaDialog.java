/*
 * Builds a modal dialog that shows the licence text in a read-only, word-wrapped scroll area, with
 * Accept and Decline buttons below it. Each button reports the choice to the controller through
 * setEulaAccepted and then hides the dialog. The window's close box only hides the dialog and
 * makes no controller call. Because the dialog is modal, a caller's setVisible(true) blocks until
 * one of these hides it. setVisible re-centres the dialog over its owner every time it is shown.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Modal licence agreement shown before the program opens. Accept records the acceptance through
 * the controller; Decline or closing the window leaves it unaccepted, and the program then exits.
 */
@SuppressWarnings("serial")
public class EulaDialog extends JDialog {
	/**
	 * Receives the user's choice from the two button listeners.
	 */
	private ControllerInterface controller;
	/**
	 * Kept so that every showing can centre the dialog over this frame.
	 */
	private Frame owner;
	private final JPanel contentPanel = new JPanel();

	/**
	 * Paragraphs are separated only by blank lines, because the text area's word wrap breaks the
	 * long lines.
	 */
	private static final String AGREEMENT = "END USER LICENCE AGREEMENT\n\n"
			+ "This software configures and logs data from an electronic boost controller. By selecting "
			+ "Accept you agree to use it only with the controller it was supplied for, and you accept "
			+ "that changing boost control settings can damage an engine. The software is provided as is, "
			+ "without warranty of any kind, and the supplier is not liable for any damage arising from its "
			+ "use. Tuning should only be carried out off public roads by persons qualified to do so.\n\n"
			+ "If you do not agree, select Decline and the program will close.";

	public EulaDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		// The last argument makes the dialog modal, so showing it blocks the caller until it is
		// hidden.
		super(owner, Defs.EULA_TITLE, true);
		this.controller = controller;
		this.owner = owner;
		init();
	}

	private void init() {
		// The path is relative, so it resolves against the working directory as img/NexusIcon.png.
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		this.setIconImage(icon.getImage());
		// Closing only hides the dialog, so the blocked setVisible(true) returns with no
		// setEulaAccepted call made.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());

		JTextArea text = new JTextArea(AGREEMENT);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(text);
		// pack sizes the dialog around this fixed 500 by 250 viewport, and the wrapped text
		// scrolls inside it.
		scrollPane.setPreferredSize(new Dimension(500, 250));
		contentPanel.add(scrollPane, BorderLayout.CENTER);

		JButton acceptButton = new JButton("Accept");
		acceptButton.addActionListener(new AcceptListener());
		JButton declineButton = new JButton("Decline");
		declineButton.addActionListener(new DeclineListener());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(acceptButton);
		buttonPanel.add(declineButton);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Runs after every component is added, so the dialog is sized to its whole content.
		pack();
	}

	@Override
	public void setVisible(boolean b) {
		// Hiding leaves the location alone, so each new showing centres the dialog again in case
		// the owner has moved.
		if (b) {
			this.setLocationRelativeTo(owner);
		}
		super.setVisible(b);
	}

	private class AcceptListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Records the acceptance before hiding, so it is already set when the modal
			// setVisible(true) returns.
			controller.setEulaAccepted(true);
			setVisible(false);
		}
	}

	private class DeclineListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Decline records false explicitly, whereas closing the window records nothing.
			controller.setEulaAccepted(false);
			setVisible(false);
		}
	}
}
