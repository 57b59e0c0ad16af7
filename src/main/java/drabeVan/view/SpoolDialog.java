/*
 * Swing dialog for editing five spool-control settings for each of eight gears within one limit
 * profile of a DeviceMapUserData. It is modal when built with an owner. setDeviceMapUserData loads
 * the chosen profile into one tab per gear, converting boost from PSI to bar when the model uses
 * metric units. getDeviceMapUserData writes the field values back into that same object and
 * converts boost back to PSI. Done signals the controller that spool settings changed and hides
 * the dialog, while Cancel only hides it. Right-clicking the tab strip opens a menu that copies
 * the selected tab's values to one gear or to every gear.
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
import javax.swing.SwingConstants;

public class SpoolDialog extends JDialog    {
		private ModelInterface 				model;
		private ControllerInterface 		controller;
		private Frame						owner;
		
		/**
		 * One entry per gear, indexed 0–7 in the same order as the tabs, so a tab index can be
		 * used directly as an array index; createGearPanel fills each slot.
		 */
		private EditorDecimalTextField[]	spoolBoostMinFTF,
											spoolBoostLimitFTF,
											spoolDCFTF,
											spoolThrottleLimitFTF;
		
		private EditorIntegerTextField[]	spoolTransientLockoutTimeFTF;
		private JLabel[]					spoolBoostMinName,
											spoolBoostLimitName,
											spoolDCName,
											spoolThrottleLimitName,
											spoolTransientLockoutTimeName;
		
		private JLabel[]					spoolBoostMinUnits,
											spoolBoostLimitUnits,
											spoolDCUnits,
											spoolThrottleLimitUnits,
											spoolTransientLockoutTimeUnits;
		
		private JTabbedPane					tabbedPane;
		
		private JButton						doneButton,
											cancelButton;
		
		/**
		 * Set by setDeviceMapUserData and written back in place by getDeviceMapUserData; it is
		 * null until the first load, so the getter must not run before the setter.
		 */
		private DeviceMapUserData			dmud;
		/**
		 * Limit profile captured when the data is loaded; the getter writes into this profile even
		 * if the model's current profile has changed since.
		 */
		private int							profile;
		
		private JPopupMenu					popup;
		/**
		 * Nine entries: indices 0–7 copy to a single gear and index 8 copies to all gears; their
		 * labels are set each time the popup opens.
		 */
		private JMenuItem[]					items;
		
		/**
		 * This constructor leaves model null; init() then builds the gear panels in PSI.
		 */
		public SpoolDialog()	{
			super();
			setTitle("Spool Settings");
			model = null;
			controller = null;
			owner = null;
			init();
		}
		
		/**
		 * Passing true to the JDialog constructor makes the dialog modal, so setVisible(true)
		 * blocks the caller until the dialog is hidden.
		 */
		public SpoolDialog(ModelInterface model, ControllerInterface controller, Frame owner)	{
			super(owner, "Spool Settings", true);
			this.model 				= model;
			this.controller 		= controller;
			this.owner				= owner;
			init();
		}

		/**
		 * The per-gear arrays are allocated before any createGearPanel call, because that method
		 * stores its fields and labels into them by index.
		 */
		private void init()	{			
			items = new JMenuItem[9];
			popup = new JPopupMenu("Copy Settings");
			for(int i=0; i<9; i++)	{
				// Placeholder text only; PopupListener sets the real labels before each show, and
				// MenuListener reads the gear number from that text.
				items[i] = new JMenuItem(" ");
				items[i].addActionListener(new MenuListener());
				popup.add(items[i]);
			}
			
			// The icon path is resolved relative to the process's working directory.
			ImageIcon	icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");	
			setIconImage(icon.getImage());
			setResizable(false);		
			getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
			
			spoolBoostMinFTF = new EditorDecimalTextField[8];
			spoolBoostLimitFTF = new EditorDecimalTextField[8];
			spoolDCFTF = new EditorDecimalTextField[8];
			spoolThrottleLimitFTF = new EditorDecimalTextField[8];
			spoolTransientLockoutTimeFTF = new EditorIntegerTextField[8];
			
			spoolBoostMinName = new JLabel[8];
			spoolBoostLimitName = new JLabel[8];
			spoolDCName = new JLabel[8];
			spoolThrottleLimitName = new JLabel[8];
			spoolTransientLockoutTimeName = new JLabel[8];
			
			spoolBoostMinUnits = new JLabel[8];
			spoolBoostLimitUnits = new JLabel[8];
			spoolDCUnits = new JLabel[8];
			spoolThrottleLimitUnits = new JLabel[8];
			spoolTransientLockoutTimeUnits = new JLabel[8];

			tabbedPane = new JTabbedPane();
			tabbedPane.addMouseListener(new PopupListener());

			tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			
			// Tabs 0–6 are ordinary gears and tab 7 gets the scramble label, keeping tab order
			// equal to array indices 0–7.
			for (int i=0; i<7; i++)	{
				tabbedPane.add(createGearPanel(i), "GEAR " + (i+1));
			}
			tabbedPane.add(createGearPanel(7), "GEAR 8 (SCRAMBLE)");
		
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			doneButton = new JButton("Done");
			doneButton.setToolTipText("Store Changes and Close Spool Settings Window");
			doneButton.addActionListener(new DoneListener());
			buttonPanel.add(doneButton);
			
			cancelButton = new JButton("Cancel");
			cancelButton.setToolTipText("Ignore Changes and Close Spool Settings Window");
			cancelButton.addActionListener(new CancelListener());
			buttonPanel.add(cancelButton);

			getContentPane().add(tabbedPane);
			getContentPane().add(Box.createVerticalStrut(5));
			getContentPane().add(new JSeparator());
			getContentPane().add(Box.createVerticalStrut(5));
			getContentPane().add(buttonPanel);
			
			pack();
		}
		
		/**
		 * Builds the five fields, name labels and unit labels for one gear, stores them in the
		 * per-gear arrays at that index, and lays them out on a SpringLayout panel.
		 */
		private JPanel createGearPanel(int index)	{	
			JPanel contentPanel = new JPanel();
			contentPanel.setLayout(new SpringLayout());
			if(index == 7)	{
				contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),"Gear 8 (Scramble)"));
			}
			else	{
				contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),"Gear " + (index+1)));
			}
			// With metric units the boost fields get the bar bound and extra arguments; otherwise,
			// including when model is null, they get the default boost bound.
			if(model != null && model.useMetricUnits())		{
				spoolBoostMinFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX,1,2);
				spoolBoostLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX,1,2);
			}
			else	{
				spoolBoostMinFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
				spoolBoostLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
			}
			spoolBoostMinFTF[index].setToolTipText("<html><p width=\"500\">The <i>Spool Reactivation Limit</i> sets the boost level <strong>under</strong> which the spool control logic can be reactivated after the <i>Spool Boost Limit</i> is reached.  <br><br>This parameter should be used if boost does not drop below 0.0 PSI during a gear change and you would like the spool control logic to be reactivated after the gear change occurs.  <br><br>Most applications will want to leave this parameter at 0.0 PSI.  <br><br><strong>NOTE:</strong><br>The <i>Respool Time Limit</i> will be ignored if the <i>Spool Reactivation Limit</i> is set to a value greater than 0.0 PSI.  </p></html>");
			spoolBoostLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Spool Boost Limit</i> sets the boost level <strong>under</strong> which the spool control logic can be activated. </p></html>");
			spoolDCFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
			spoolDCFTF[index].setToolTipText("<html><p width=\"500\">The <i>Spool Duty Cycle</i> sets the duty cycle to apply to the BCS while the spool control logic is activated.  <br><br><strong>NOTE:</strong><br>A setting of 0.0 % can be used to prevent the closed loop feedback control algorithms from being activated at low boost.  </p></html>");
			spoolThrottleLimitFTF[index] = new EditorDecimalTextField(100.0);
			spoolThrottleLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Spool Throttle Limit</i> can be used to set a minimum throttle angle that must be reached for the spool control to be activated.  This setting can be used to substantially increase driveability at low throttle angles.  </p></html>");
			spoolTransientLockoutTimeFTF[index] = new EditorIntegerTextField(2000);
			spoolTransientLockoutTimeFTF[index].setToolTipText("<html><p width=\"500\">The <i>Respool Time Limit</i> can be used to prevent overshoot in transient boost conditions (respooling after a high RPM shift) caused by high <i>Spool Duty Cycle</i> settings.  <ul><li width=\"450\">Whenever boost exceeds the <i>Spool Boost Limit</i> a timer is initialized.</li>  <li width=\"450\">Once boost drops back to 0.0 PSI the timer will begin counting.</li>  <li width=\"450\">If boost rises above 0.0 PSI again <b>before</b> the time specified by the <i>Respool Time Limit</i> the spool control will <b>not</b> be activated.  </li><li width=\"450\">If boost rises above 0.0 PSI again <b>after</b> the time specified by the <i>Respool Time Limit</i> the spool control will be activated.  </ul>  </p></html>");
				
			spoolBoostMinName[index] = new JLabel("Reactivation Limit:",SwingConstants.LEADING);
			spoolBoostLimitName[index] = new JLabel("Boost Limit:",SwingConstants.LEADING);
			spoolDCName[index] = new JLabel("Duty Cycle:",SwingConstants.LEADING);
			spoolThrottleLimitName[index] = new JLabel("Throttle Limit:",SwingConstants.LEADING);
			spoolTransientLockoutTimeName[index] = new JLabel("Respool Time Limit:",SwingConstants.LEADING);
				
			// Unit text falls back to the Defs default when there is no model, matching the
			// non-metric boost bounds chosen above.
			spoolBoostMinUnits[index] = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
			spoolBoostLimitUnits[index] = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
			spoolDCUnits[index] = new JLabel("%");
			spoolThrottleLimitUnits[index] = new JLabel("% Open");
			spoolTransientLockoutTimeUnits[index] = new JLabel("mSec");
			
			// Each row is a name, a field, units and two empty labels, giving five rows of five
			// components; the boost limit row comes before the reactivation row.
			contentPanel.add(spoolBoostLimitName[index]);
			contentPanel.add(spoolBoostLimitFTF[index]);
			contentPanel.add(spoolBoostLimitUnits[index]);
			contentPanel.add(new JLabel());
			contentPanel.add(new JLabel());
			contentPanel.add(spoolBoostMinName[index]);
			contentPanel.add(spoolBoostMinFTF[index]);
			contentPanel.add(spoolBoostMinUnits[index]);
			contentPanel.add(new JLabel());
			contentPanel.add(new JLabel());
			contentPanel.add(spoolDCName[index]);
			contentPanel.add(spoolDCFTF[index]);
			contentPanel.add(spoolDCUnits[index]);
			contentPanel.add(new JLabel());
			contentPanel.add(new JLabel());
			contentPanel.add(spoolThrottleLimitName[index]);
			contentPanel.add(spoolThrottleLimitFTF[index]);
			contentPanel.add(spoolThrottleLimitUnits[index]);
			contentPanel.add(new JLabel());
			contentPanel.add(new JLabel());
			contentPanel.add(spoolTransientLockoutTimeName[index]);
			contentPanel.add(spoolTransientLockoutTimeFTF[index]);
			contentPanel.add(spoolTransientLockoutTimeUnits[index]);
			contentPanel.add(new JLabel());
			contentPanel.add(new JLabel());
			
			SpringUtilities.makeGrid(contentPanel, 5, 5, 5, 5, 5, 5);
			return contentPanel;
		}
		
		@Override
		public void setVisible(boolean visible)	{
			// The first tab is reselected on both show and hide; the dialog is centred over the
			// owner only when one was given.
			tabbedPane.setSelectedIndex(0);
			if(visible)	{
				if(owner != null)	{
					setLocationRelativeTo(owner);
				}
			}
			super.setVisible(visible);			
		}		
		
		/**
		 * Requires a non-null model, since it reads the limit profile and the unit setting from
		 * it. Each field gets the value at [profile][gear]. For example, profile 2 gives the title
		 * "Spool Settings - Profile 3".
		 */
		public void setDeviceMapUserData(DeviceMapUserData dmud)	{
			this.dmud = dmud;
			profile = model.getDeviceMapLimitProfile();
			
			for(int i=0; i<8; i++)	{
				if(model.useMetricUnits())	{
					spoolBoostMinFTF[i].setValue(CalcRoutines.doPSItoBAR(dmud.spoolBoostMinArray[profile][i]));
					spoolBoostLimitFTF[i].setValue(CalcRoutines.doPSItoBAR(dmud.spoolBoostLimitArray[profile][i]));
				}
				else	{
					spoolBoostMinFTF[i].setValue(dmud.spoolBoostMinArray[profile][i]);
					spoolBoostLimitFTF[i].setValue(dmud.spoolBoostLimitArray[profile][i]);
				}
				spoolDCFTF[i].setValue(dmud.spoolDCArray[profile][i]);
				spoolThrottleLimitFTF[i].setValue(dmud.spoolThrottleLimitArray[profile][i]);
				spoolTransientLockoutTimeFTF[i].setValue(dmud.spoolTransientLockoutTimeArray[profile][i]);			
			}
			setTitle("Spool Settings - Profile " + (profile+1));
			tabbedPane.setSelectedIndex(0);
		}
		
		/**
		 * Reads each field's current value as a Number and overwrites the arrays of the object
		 * that was loaded, at [profile][gear], then returns that same instance. Boost passes
		 * through bar-to-PSI when metric so the stored arrays stay in PSI.
		 */
		public DeviceMapUserData getDeviceMapUserData()	{
			for(int i=0; i<8; i++)	{
				if(model.useMetricUnits())	{
					dmud.spoolBoostMinArray[profile][i] = CalcRoutines.doBARtoPSI(((Number)spoolBoostMinFTF[i].getValue()).doubleValue());
					dmud.spoolBoostLimitArray[profile][i] = CalcRoutines.doBARtoPSI(((Number)spoolBoostLimitFTF[i].getValue()).doubleValue());
				}
				else	{
					dmud.spoolBoostMinArray[profile][i] = (((Number)spoolBoostMinFTF[i].getValue()).doubleValue());
					dmud.spoolBoostLimitArray[profile][i] = (((Number)spoolBoostLimitFTF[i].getValue()).doubleValue());
				}
				dmud.spoolDCArray[profile][i] = (((Number)spoolDCFTF[i].getValue()).doubleValue());
				dmud.spoolThrottleLimitArray[profile][i] = (((Number)spoolThrottleLimitFTF[i].getValue()).doubleValue());
				// The lockout field holds a whole number of milliseconds, so its value is narrowed
				// with intValue.
				dmud.spoolTransientLockoutTimeArray[profile][i] = (((Number)spoolTransientLockoutTimeFTF[i].getValue()).intValue());			
			}
			return dmud;
		}
		
		private class DoneListener implements ActionListener	{
			public void actionPerformed(ActionEvent e)	{
				// Only signals the controller with the spool edit mode; this listener does not
				// read the fields back itself.
				controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_SPOOL);
				setVisible(false);
			}
		}
		
		private class CancelListener implements ActionListener	{
			public void actionPerformed(ActionEvent e)	{
				// Hides without reloading, so edited values stay in the fields until
				// setDeviceMapUserData is called again.
				setVisible(false);
			}
		}	
		
		private class PopupListener extends MouseAdapter {				
			public void mousePressed(MouseEvent e) {
				// Only the right button opens the menu, and the item labels are rewritten on every
				// open.
				if(e.getButton() == MouseEvent.BUTTON3) {
					for(int i=0; i<8; i++)	{
						items[i].setText("Copy Settings To Gear " + (i+1));
					}
					items[8].setText("Copy Settings To All Gears");
					popup.show(e.getComponent(),e.getX(), e.getY());
				}
			}
		}
		
		private class MenuListener implements ActionListener	{			
			public void actionPerformed(ActionEvent e)	{
				String command = e.getActionCommand();
				// The target gear number is parsed from the menu text; "All Gears" has none
				Scanner scanner = new Scanner(command);
				scanner.useDelimiter("\\D+");
				// The copy source is whichever tab is selected when the item fires.
				int source = tabbedPane.getSelectedIndex();
				try	{
					// "Copy Settings To Gear 3" splits on non-digits into the single token 3,
					// giving dest 2. The all-gears label yields no token, so nextInt throws and
					// the catch path runs.
					int dest = scanner.nextInt() - 1;
					scanner.close();
					spoolBoostMinFTF[dest].setValue(spoolBoostMinFTF[source].getValue());
					spoolBoostLimitFTF[dest].setValue(spoolBoostLimitFTF[source].getValue());
					spoolDCFTF[dest].setValue(spoolDCFTF[source].getValue());
					spoolThrottleLimitFTF[dest].setValue(spoolThrottleLimitFTF[source].getValue());
					spoolTransientLockoutTimeFTF[dest].setValue(spoolTransientLockoutTimeFTF[source].getValue());
				}
				catch(NoSuchElementException error)	{
					// Copies to every gear, including the source itself, which leaves the source's
					// values as they were.
					for(int i=0; i<8; i++)	{
						spoolBoostMinFTF[i].setValue(spoolBoostMinFTF[source].getValue());
						spoolBoostLimitFTF[i].setValue(spoolBoostLimitFTF[source].getValue());
						spoolDCFTF[i].setValue(spoolDCFTF[source].getValue());
						spoolThrottleLimitFTF[i].setValue(spoolThrottleLimitFTF[source].getValue());
						spoolTransientLockoutTimeFTF[i].setValue(spoolTransientLockoutTimeFTF[source].getValue());
					}
					scanner.close();
				}
			}
		}
}
