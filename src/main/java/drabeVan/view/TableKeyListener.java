/*
 * Binds twelve keystrokes on a JTable to this listener, each under its own command name, and
 * routes the commands to device-map table operations on the controller. The constructor does all
 * the binding, so creating one instance is enough to wire a table. actionPerformed then matches
 * the incoming command string against each name.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class TableKeyListener implements ActionListener	{		
	private ControllerInterface 	controller;

	/**
	 * Ctrl keystrokes are created with onKeyRelease false, so they fire on key press. All bindings
	 * use WHEN_FOCUSED, so they act only while the table itself has focus.
	 */
	public TableKeyListener(JTable table, ControllerInterface controller)	{
		this.controller = controller; 
		
		KeyStroke add,sub,mul,fill,copy,paste,selectAll,plus,minus,escape,enter,interpolate;

		add = KeyStroke.getKeyStroke(KeyEvent.VK_I,InputEvent.CTRL_MASK,false);
		sub = KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK,false);
		mul = KeyStroke.getKeyStroke(KeyEvent.VK_M,InputEvent.CTRL_MASK,false);
		fill = KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK,false);
		copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK,false);
		paste = KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK,false);
		selectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK,false);
		// The char form makes typed-character strokes, so '+' matches any key combination that
		// produces that character, such as Shift with the equals key or the keypad plus.
		plus = KeyStroke.getKeyStroke('+');
		minus = KeyStroke.getKeyStroke('-');
		escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
		enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);
		interpolate = KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK,false);

		table.registerKeyboardAction(this, "Add",add,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Sub",sub,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Mul",mul,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Fill",fill,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Copy",copy,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Paste",paste,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Select All", selectAll, JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Plus", plus, JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Minus", minus, JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Escape", escape,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Enter", enter,JComponent.WHEN_FOCUSED);
		table.registerKeyboardAction(this, "Interpolate", interpolate,JComponent.WHEN_FOCUSED);
	}
	
	/**
	 * Every command is tested in turn with no else, but the names are distinct, so at most one
	 * branch runs; compareTo returning 0 means an exact string match.
	 */
	public void actionPerformed(ActionEvent e)	{		
		if(e.getActionCommand().compareTo("Add") == 0)	{
			controller.incrementDeviceMapTableValues();
		}
		if(e.getActionCommand().compareTo("Sub") == 0)	{
			controller.decrementDeviceMapTableValues();
		}
		if(e.getActionCommand().compareTo("Mul") == 0)	{
			controller.multiplyDeviceMapTableValues();
		}
		if(e.getActionCommand().compareTo("Fill") == 0)	{
			controller.fillDeviceMapTableValues();
		}
		if(e.getActionCommand().compareTo("Copy") == 0)	{
			controller.tableCopy();
		}	
		if(e.getActionCommand().compareTo("Paste") == 0)	{
			controller.tablePaste();
		}
		if(e.getActionCommand().compareTo("Select All") == 0)	{
		}
		if(e.getActionCommand().compareTo("Plus") == 0)	{
			controller.plusDeviceMapTableValues();
		}	
		if(e.getActionCommand().compareTo("Minus") == 0)	{
			controller.minusDeviceMapTableValues();
		}
		if(e.getActionCommand().compareTo("Escape") == 0)	{
			controller.clearTableSelections();
		}
		if(e.getActionCommand().compareTo("Enter") == 0)	{
		}	
		if(e.getActionCommand().compareTo("Interpolate") == 0)	{
			controller.interpolateDeviceMapTableValues();
		}		
	}
}
