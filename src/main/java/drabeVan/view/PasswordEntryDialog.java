/*
 * Shows a modal dialog that asks for a four-character passcode and passes it to the controller.
 * Each time it is shown over its owner, it clears the field and gives it focus. The button's
 * listener checks the length, and only after that check does it call the controller and hide the
 * dialog.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class PasswordEntryDialog extends JDialog{
	private ControllerInterface controller;
	private Frame owner;
	private final JPanel contentPanel = new JPanel();
	private JPasswordField passwordField;
	private JButton setButton;

	public PasswordEntryDialog(ModelInterface model, ControllerInterface controller, Frame owner){
		// The true flag makes the dialog modal, so showing it blocks input to the owner frame
		// until the dialog is hidden again.
		super(owner, "Enter Passcode", true);
		this.controller = controller;
		this.owner = owner;
		init();
	}
	private void init(){
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		setIconImage(icon.getImage());
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());
		
		passwordField = new JPasswordField();
		// The field's document is a JTextFieldLimit built with 4, and four columns size the field
		// to match the length that the listener checks.
		passwordField.setDocument(new JTextFieldLimit(4));
		passwordField.setColumns(4);
		
		setButton = new JButton("Unlock Device");
		setButton.addActionListener(new EnterPasswordListener());
		
		JPanel p = new JPanel(new SpringLayout());
				p.setBorder(BorderFactory.createTitledBorder(""));
				
		// add the password field and button to this panel
		p.add(passwordField);
		p.add(setButton);
		
		// go through and line everything up nicely
		SpringUtilities.makeCompactGrid(p, 1,2, 5,5, 10,20);		
		contentPanel.add(p, BorderLayout.CENTER);
		pack();
	}
	@Override
	public void setVisible(boolean visible) {
		 // place the dialog in best location relative to Frame
	    if (visible && owner != null) {
	      // The reset and focus happen only when the dialog is shown with an owner; without an
	      // owner, text from the last use stays in the field.
	      setLocationRelativeTo(owner);
	      passwordField.setText("");
	      passwordField.requestFocus();
	    }
	    super.setVisible(visible);
	}
	private class EnterPasswordListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Any length other than exactly four, including an empty field, shows an error over
			// the owner and returns, leaving the dialog open for another try.
			if(passwordField.getPassword().length != 4){
				JOptionPane.showMessageDialog(owner,
					    "Passcode must be 4 characters.",
					    "Error",
					    JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The controller receives the char array from getPassword. The dialog hides only after
			// that call returns.
			controller.enterPassword(passwordField.getPassword());
			setVisible(false);
		}	
	}
}
