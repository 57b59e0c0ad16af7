/*
 * Shows a fixed, left-aligned row of three icon buttons. makeButton creates each one disabled,
 * with a tooltip and a listener that calls the controller. Setters switch the buttons one by one.
 * Stream and Log make the same startDataTransfer calls as the menu bar's Options items, so the
 * menu and the tool bar trigger identical controller actions.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * Toolbar of the logger window: stream, log and end. All start disabled; the view enables them
 * as the connection and the capture change.
 */
@SuppressWarnings("serial")
public class LoggerToolBar extends JToolBar {

	private ControllerInterface controller;
	private JButton streamButton;
	private JButton logButton;
	private JButton endButton;

	public LoggerToolBar(ControllerInterface controller) {
		this.controller = controller;
		// The bar cannot be dragged out of the window.
		this.setFloatable(false);
		this.setRollover(true);
		// Replaces the tool bar's default layout, so the buttons line up from the leading edge.
		this.setLayout(new FlowLayout(FlowLayout.LEADING));

		// The order of these calls sets the left-to-right order of the buttons.
		streamButton = makeButton("stream.png", "Stream Data", new StreamListener());
		logButton = makeButton("logger.png", "Log Data To Disk", new LogListener());
		endButton = makeButton("end.png", "End Stream/Log", new EndListener());
	}

	private JButton makeButton(String image, String tip, ActionListener listener) {
		// The image path is relative, so it resolves under img in the working directory.
		JButton button = new JButton(new ImageIcon("img" + System.getProperty("file.separator") + image));
		button.setToolTipText(tip);
		button.setFocusPainted(false);
		button.addActionListener(listener);
		// Every button starts disabled until the view calls its setter.
		button.setEnabled(false);
		this.add(button);
		return button;
	}

	public void setStreamEnabled(boolean enabled) {
		streamButton.setEnabled(enabled);
	}

	public void setLogEnabled(boolean enabled) {
		logButton.setEnabled(enabled);
	}

	public void setEndEnabled(boolean enabled) {
		endButton.setEnabled(enabled);
	}

	private class StreamListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// false streams only; the log button passes true.
			controller.startDataTransfer(false);
		}
	}

	private class LogListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.startDataTransfer(true);
		}
	}

	private class EndListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Ends either kind of transfer.
			controller.endDataTransfer();
		}
	}
}
