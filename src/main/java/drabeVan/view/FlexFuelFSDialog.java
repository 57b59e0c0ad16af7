/*
 * Edits three flex fuel fail-safe limits for the active limit profile in a modal dialog: boost,
 * ethanol content and fuel temperature. The caller passes a DeviceMapUserData to
 * setDeviceMapUserData, which fills the fields from it. getDeviceMapUserData then writes the
 * edited values back into that same object. Done notifies the controller with the flex fuel edit
 * mode and hides the dialog; Cancel only hides it. Boost is kept in PSI in the data and shown in
 * bar when the model asks for metric units.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SpringLayout;

@SuppressWarnings("serial")
public class FlexFuelFSDialog extends JDialog {

	private ModelInterface model;
	private ControllerInterface controller;
	private Frame owner;

	private EditorDecimalTextField e85BoostLimitFTF;
	private JLabel e85BoostLimitName;
	private JLabel e85BoostLimitUnits;

	private EditorDecimalTextField e85ContentLimitFTF;
	private JLabel e85ContentLimitName;
	private JLabel e85ContentLimitUnits;

	private EditorIntegerTextField e85TempLimitFTF;
	private JLabel e85TempLimitName;
	private JLabel e85TempLimitUnits;

	private JButton doneButton;
	private JButton cancelButton;

	/**
	 * The object given to setDeviceMapUserData; getDeviceMapUserData writes into it, so the set
	 * call must come first.
	 */
	private DeviceMapUserData dmud;
	/**
	 * The limit profile index is captured when data is set, and reads and writes both use it, so a
	 * later profile change in the model does not redirect the write.
	 */
	private int profile;

	/**
	 * Builds without a model, controller or owner; init then falls back to the default boost units
	 * and the PSI field. setDeviceMapUserData and Done still call the model and controller.
	 */
	public FlexFuelFSDialog(){
		super();
		this.setTitle( "Flex Fuel Fail-Safe" );
		model = null;
		controller = null;
		owner = null;
		init();
	}

	public FlexFuelFSDialog( ModelInterface model, ControllerInterface controller, Frame owner ){
		// The true argument makes the dialog modal, so setVisible(true) blocks its caller until
		// Done or Cancel hides it.
		super( owner, "Flex Fuel Fail-Safe", true );
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		init();
	}

	private void init(){
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") +
				  "NexusIcon.png");
        setIconImage( icon.getImage() );

		this.setResizable( false );
		this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

		e85BoostLimitName = new JLabel("Boost Limit:");
		// The units label follows the model's boost units, or the Defs default when there is no
		// model.
		e85BoostLimitUnits = new JLabel( model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits() );

		e85ContentLimitName = new JLabel("Content Limit:");
		e85ContentLimitUnits = new JLabel("%");

		e85TempLimitName = new JLabel("Fuel Temp Limit:");
		e85TempLimitUnits = new JLabel("Degrees F");

		// The metric field is built around the bar maximum and the other around the PSI maximum,
		// matching the conversion done when values are loaded and stored.
		if( model != null && model.useMetricUnits() ){
			e85BoostLimitFTF = new EditorDecimalTextField( Defs.DEVICE_BOOST_BAR_MAX, 1, 2 );
		}
		else{
			e85BoostLimitFTF = new EditorDecimalTextField( Defs.DEVICE_BOOST_MAX );
		}
		e85BoostLimitFTF.setToolTipText("<html><p width=\"500\">The <i>Flex Fuel Boost " +
				"Limit</i> sets the boost level <strong>over</strong> which flex fuel sensor readings will " +
				"be monitored by the Acme Flex Fuel Fail-Safe logic.  <br><br>  <strong>NOTE:</strong><br>If " +
				"the <i>Flex Fuel Boost Limit</i> is set to 0.0 PSI/Bar the Flex Fuel Content and " +
				"Temperature Fail-Safe features will both be <strong><u>disabled</u></strong>.  </p></html>");
		// Each tooltip states that a zero limit disables its fail-safe; the dialog itself stores
		// zero like any other value.
		e85ContentLimitFTF = new EditorDecimalTextField( 100.0 );
		e85ContentLimitFTF.setToolTipText("<html><p width=\"500\">The <i>Flex Fuel Content Limit</i> " +
				"sets the ethanol content <b>under</b> which boost control will be disabled.  " +
				"<br><br>  <strong>NOTE:</strong><br>If the <i>Flex Fuel Content Limit</i> is set to " +
				"0.0 % the Flex Fuel Content Fail-Safe feature will be <strong><u>disabled</u></strong>.  </p></html>");
		e85TempLimitFTF = new EditorIntegerTextField( 500 );
		e85TempLimitFTF.setToolTipText("<html><p width=\"500\">The <i>Flex Fuel Temp " +
				"Limit</i> sets the fuel temperature <b>over</b> which boost control will be disabled.  " +
				"<br><br>  <strong>NOTE:</strong><br>If the <i>Flex Fuel Temp Limit</i> is set to " +
				"0 Degrees F the Flex Fuel Temperature Fail-Safe feature will be <strong><u>disabled</u>" +
				"</strong>.  </p></html>");

		JPanel p = new JPanel( new SpringLayout() );

		p.add( e85BoostLimitName );
		p.add( e85BoostLimitFTF );
		p.add( e85BoostLimitUnits );

		p.add( e85ContentLimitName );
		p.add( e85ContentLimitFTF );
		p.add( e85ContentLimitUnits );

		p.add( e85TempLimitName );
		p.add( e85TempLimitFTF );
		p.add( e85TempLimitUnits );


		// Arranges the nine components as three rows of name, field and units, in the order they
		// were added. Adding a row means adding three components and raising the row count.
		SpringUtilities.makeGrid( p, 3, 3, 5, 5, 5, 5 );


		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
		doneButton = new JButton( "Done" );
		doneButton.setToolTipText( "Store Changes and Close Flex Fuel Fail-Safe Settings Window" );
		doneButton.addActionListener( new DoneListener() );
		buttonPanel.add(doneButton);
		cancelButton = new JButton( "Cancel" );
		cancelButton.setToolTipText( "Ignore Changes and Close Flex Fuel Fail-Safe Settings Window" );
		cancelButton.addActionListener( new CancelListener() );
		buttonPanel.add(cancelButton);


		this.getContentPane().add(p);
		this.getContentPane().add( Box.createVerticalStrut(5) );
		this.getContentPane().add( new JSeparator() );
		this.getContentPane().add( Box.createVerticalStrut(5) );
		this.getContentPane().add( buttonPanel );

		this.pack();
	}

	@Override
	public void setVisible( boolean b ){
		// Centers over the owner only when showing and an owner exists; a dialog from the
		// no-argument constructor keeps the default position.
		if( b && owner!=null ){
			this.setLocationRelativeTo( owner );
		}
		super.setVisible(b);
	}

	/**
	 * The argument is kept in the field and is the object that getDeviceMapUserData writes into.
	 * The displayed values are read from it too.
	 */
	public void setDeviceMapUserData( DeviceMapUserData dmud ){
		this.dmud = dmud;

		// Reads the active profile from the model, so this call needs the constructor that takes a
		// model.
		profile = model.getDeviceMapLimitProfile();

		// Fields are filled from the passed map data for the active limit profile
		for( int i=0; i<Defs.GEAR_COUNT; i++ ){

			// The stored boost is in PSI and is converted to bar for display when metric units are
			// on.
			if( model.useMetricUnits() ){
				e85BoostLimitFTF.setValue( CalcRoutines.doPSItoBAR( dmud.e85BoostLimitArray[profile]) );
			}
			else{
				e85BoostLimitFTF.setValue( dmud.e85BoostLimitArray[profile]);
			}
			e85ContentLimitFTF.setValue( dmud.e85ContentLimitArray[profile] );
			e85TempLimitFTF.setValue( dmud.e85TempLimitArray[profile] );
			// Shows the profile one-based, so index 0 appears as "Profile 1".
			this.setTitle( "Flex Fuel Fail-Safe - Profile " + (profile+1) );
		}
	}

	/**
	 * Writes the field values into the object from setDeviceMapUserData at the captured profile
	 * and returns that same object. Each field value is read as a Number, so the integer
	 * temperature is stored as a double.
	 */
	public DeviceMapUserData getDeviceMapUserData(){

		for( int i=0; i<Defs.GEAR_COUNT; i++ ){

			if( model.useMetricUnits() ){
				// Metric input is converted from bar back to PSI, so the stored data stays in PSI
				// whatever the display units.
				dmud.e85BoostLimitArray[profile] = CalcRoutines.doBARtoPSI( ((Number)e85BoostLimitFTF.getValue()).doubleValue() );
			}
			else{
				dmud.e85BoostLimitArray[profile] = ((Number)e85BoostLimitFTF.getValue()).doubleValue();
			}
			dmud.e85ContentLimitArray[profile] = ((Number)e85ContentLimitFTF.getValue()).doubleValue();
			dmud.e85TempLimitArray[profile] = ((Number)e85TempLimitFTF.getValue()).doubleValue();
		}

		return dmud;
	}

	private class DoneListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The controller is notified while the dialog is still showing; hiding it then
			// releases the caller blocked on the modal dialog.
			controller.controlMapSettingsUpdated( Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_FLEX_FUEL );
			FlexFuelFSDialog.this.setVisible(false);
		}

	}

	private class CancelListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Nothing is written back; the edited text stays in the fields until the next
			// setDeviceMapUserData refills them.
			FlexFuelFSDialog.this.setVisible(false);
		}

	}

}
