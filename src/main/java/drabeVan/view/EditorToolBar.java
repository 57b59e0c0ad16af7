/*
 * Builds the editor's toolbar and sends each button click to the controller. The model's
 * radioactive and ams flags are read once at construction, and init uses them to decide which
 * buttons to add. Without radioactive, the map-file buttons appear: save, save as, read, write,
 * vehicle and logger, plus output when ams is off. With radioactive, the capture buttons appear
 * instead: save capture, start capture and end capture. Every button is created in every mode, so
 * the controller may call any enable setter at any time. The connected flag, set through
 * setConnected, decides whether a click on the connect button connects or disconnects.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

public class EditorToolBar extends JToolBar {

	private ModelInterface model;
	private ControllerInterface controller;
	private JComboBox<String> commBox; 	// List of available COM Ports
	private JButton refreshButton;		// Re-scan available COM Ports
	private JButton connectButton;
	private JButton openButton;			// Open an existing control map file
	private JButton saveButton;			// Save/Store the current control map file
	private JButton saveAsButton;		// Save/Store the current control map file to a new name/loction
	private JButton saveLogButton;		// Save a Log Data Capture dat. Replaces save/saveAs when in Logger mode
	private JButton readButton; 		// Read an existing control map file from the Cortex EBC
	private JButton writeButton; 		// Write the current control map file to the Cortex EBC
	private JButton inputButton; 		// Activate the Input Configuration Editor window
	private JButton outputButton; 		// Activate the Output Configuration Editor window
	private JButton loggerButton; 		// Close the Editor and activate the Logger window
	private JButton streamButton;
	private JButton endButton;

	/**
	 * Holds the state last passed to setConnected; ConnectListener reads it to choose between
	 * connecting and disconnecting.
	 */
	private boolean connected;
	/**
	 * Both flags are copied from the model in the constructor and never reassigned, so the layout
	 * built by init stays fixed; SaveListener alone asks the model again at click time.
	 */
	private boolean radioactive;
	private boolean ams;	// AirMass Sensor version of the DrabeVan software

	public EditorToolBar( ModelInterface model, ControllerInterface controller ){
		this.model = model;
		this.controller = controller;
		// The flags must be read before init runs, since init branches on them when choosing
		// buttons and separators.
		this.radioactive = model.getRadioactive();
		this.ams = model.getAMS();

		init();
	}

	private void init() {
		this.setFloatable(false);
		this.setRollover(true);
		this.setLayout(new FlowLayout(FlowLayout.LEADING));

		// Starts empty; setPortList fills it, and ConnectListener ignores connect clicks while it
		// has no items.
		commBox = new JComboBox<String>();
		this.add( commBox );

		ImageIcon icon;

		// Icon paths are relative to the working directory, joined with the platform's file
		// separator.
		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "refresh.png");
		refreshButton = new JButton( icon );
		refreshButton.setToolTipText( "Refresh COM Port List" );
		refreshButton.addActionListener( new RefreshListener() );
		this.add(refreshButton);

		connectButton = new JButton();
		connectButton.addActionListener( new ConnectListener() );
		connectButton.setFocusPainted( false );
		// Runs before the button is added, so it already shows the disconnected icon and the
		// "Connect to Device" tooltip when first displayed.
		this.setConnected( false );
		// The connect button is left out only when radioactive and ams are both set; for example,
		// radioactive with ams off still shows it.
		if( !radioactive || !ams ){
			this.add( connectButton );
		}

		this.addSeparator( new Dimension(25,0) );

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "open.png");
		openButton = new JButton( icon );
		// Only radioactive mode gets an open tooltip, and ams picks between the data log and
		// reactor file wording; in editor mode the button has none.
		if( model.getRadioactive() ){
			if( model.getAMS() ){
				openButton.setToolTipText( "Open Data Log..." );
			}
			else{
				openButton.setToolTipText( "Open Reactor File..." );
			}
		}
		openButton.addActionListener( new OpenListener() );
		openButton.setFocusPainted(false);
		this.add( openButton );

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "save.png");
		saveButton = new JButton( icon );
		saveButton.setToolTipText( "Save Control Map File (Ctrl-S)" );
		saveButton.addActionListener( new SaveListener() );
		// Save, save as, read and write all start disabled; the controller turns them on through
		// the matching setters.
		saveButton.setEnabled( false );
		saveButton.setFocusPainted(false);
		if( !radioactive ){
			this.add(saveButton);
		}

		// Reuses the save icon and the same listener class as saveButton; SaveListener routes to
		// the log save when the model is radioactive, so each mode's save button reaches its own
		// action.
		saveLogButton = new JButton( icon );
		saveLogButton.setToolTipText( "Save Data Capture..." );
		saveLogButton.addActionListener( new SaveListener() );
		saveLogButton.setEnabled( false );
		saveLogButton.setFocusPainted(false);
		if( radioactive ){
			this.add(saveLogButton);
		}

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "save-as.png");
		saveAsButton = new JButton( icon );
		saveAsButton.setToolTipText( "Save Control Map File As..." );
		saveAsButton.addActionListener( new SaveAsListener() );
		saveAsButton.setEnabled( false );
		saveAsButton.setFocusPainted(false);
		if( !radioactive ){
			this.add(saveAsButton);
		}

		this.addSeparator( new Dimension(25,0) );

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
								 "read.png");
		readButton = new JButton( icon );
		readButton.setToolTipText( "Read Control Map File from Cortex EBC (F3)" );
		readButton.addActionListener( new ReadListener() );
		readButton.setEnabled( false );
		readButton.setFocusPainted(false);
		if( !radioactive ){
			this.add(readButton);
		}

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
				 	 	 	  "write.png");
		writeButton = new JButton( icon );
		writeButton.setToolTipText( "Write Control Map File to Cortex EBC (F4)" );
		writeButton.addActionListener( new WriteListener() );
		writeButton.setEnabled( false );
		writeButton.setFocusPainted(false);
		// In editor mode write is followed by a separator; in radioactive mode neither the button
		// nor the separator is added.
		if( !radioactive ){
			this.add(writeButton);
			this.addSeparator( new Dimension(25,0) );
		}

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
				 	 	 	  "vehicle.png");
		inputButton = new JButton( icon );
		inputButton.setToolTipText( "Vehicle Configuration... (F5)" );
		inputButton.addActionListener( new InputListener() );
		inputButton.setFocusPainted(false);
		if( !radioactive ){
			this.add(inputButton);
		}

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
				 	 	 	  "output.png");
		outputButton = new JButton( icon );
		outputButton.setToolTipText( "Output Configuration... (F6)" );
		outputButton.addActionListener( new OutputListener() );
		outputButton.setFocusPainted(false);
		// Output configuration appears only in editor mode without ams; with ams only the
		// separator is added, so the gap before the logger button stays the same.
		if( !radioactive && !ams ){
			this.add(outputButton);
			this.addSeparator( new Dimension(25,0) );
		}
		if( !radioactive && ams ){
			this.addSeparator( new Dimension(25,0) );
		}

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "logger.png");
		loggerButton = new JButton( icon );
		loggerButton.setToolTipText( "Open Logger..." );
		loggerButton.addActionListener( new LoggerListener() );
		loggerButton.setFocusPainted(false);
		if( !radioactive ){
			this.add(loggerButton);
		}

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "stream.png");
		// Start and end capture both start disabled and are added only in radioactive mode, after
		// all other buttons.
		streamButton = new JButton( icon );
		streamButton.setToolTipText( "Start New Data Capture" );
		streamButton.addActionListener( new LogListener() );
		streamButton.setFocusPainted( false );
		streamButton.setEnabled( false );

		icon = new ImageIcon("img" + System.getProperty("file.separator") +
							  "end.png");
		endButton = new JButton( icon );
		endButton.setToolTipText( "End Data Capture" );
		endButton.addActionListener( new EndListener() );
		endButton.setFocusPainted( false );
		endButton.setEnabled( false );

		if( radioactive ){
			this.add(streamButton);
			this.add(endButton);
		}
	}

	/**
	 * Clears the combo and adds the list's entries in order. It then fixes the preferred width at
	 * 100 pixels while keeping the combo's own height, so the toolbar layout does not shift with
	 * the length of port names. An empty list leaves the combo empty.
	 */
	public void setPortList( Vector<String> list ){
		commBox.removeAllItems();
		for( int i=0; i<list.size(); i++ ){
			commBox.addItem( list.get(i) );
		}
		commBox.setPreferredSize( new Dimension(100, commBox.getPreferredSize().height) );
	}

	/**
	 * Returns null while the combo holds no items, since JComboBox then has no selection.
	 */
	public String getSelectedPort(){
		return (String)commBox.getSelectedItem();
	}

	public void setPortListEnabled( boolean b ){
		commBox.setEnabled( b );
	}

	public void setConnectButtonEnabled( boolean b ){
		connectButton.setEnabled( b );
		connectButton.validate();
	}

	/**
	 * Stores the flag and swaps the icon and tooltip to name the next action: connected offers
	 * "Disconnect From Device", otherwise "Connect to Device".
	 */
	public void setConnected( boolean connected ){
		this.connected = connected;
		if( connected ){
			connectButton.setIcon( new ImageIcon("img" + System.getProperty("file.separator") +
					 	 	 	  "connect.png") );
			connectButton.setToolTipText( "Disconnect From Device" );
			connectButton.validate();
		}
		else{
			connectButton.setIcon( new ImageIcon("img" + System.getProperty("file.separator") +
					 	 	 	  "disconnect.png") );
			connectButton.setToolTipText( "Connect to Device" );
			connectButton.validate();
		}
	}

	/**
	 * Each setter toggles one button; a button not added in the current mode still accepts the
	 * call, but nothing visible changes.
	 */
	public void setRefreshButtonEnabled( boolean b ){
		refreshButton.setEnabled( b );
	}

	public void setOpenButtonEnabled( boolean b ){
		openButton.setEnabled( b );
	}

	public void setSaveButtonEnabled( boolean b ){
		saveButton.setEnabled( b );
	}

	public void setSaveAsButtonEnabled( boolean b ){
		saveAsButton.setEnabled( b );
	}

	public void setSaveLogButtonEnabled( boolean b ){
		saveLogButton.setEnabled( b );
	}

	public void setReadButtonEnabled( boolean b ){
		readButton.setEnabled( b );
	}

	public void setWriteButtonEnabled( boolean b ){
		writeButton.setEnabled( b );
	}

	public void setInputButtonEnabled( boolean b ){
		inputButton.setEnabled( b );
	}

	public void setOutputButtonEnabled( boolean b ){
		outputButton.setEnabled( b );
	}

	public void setLoggerButtonEnabled( boolean b ){
		loggerButton.setEnabled( b );
	}

	public void setStreamEnabled( boolean b ){
		streamButton.setEnabled( b );
	}

	public void setEndEnabled( boolean b ){
		endButton.setEnabled( b );
	}

	private class RefreshListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Asks the controller to rescan, then moves keyboard focus back to the port list.
			controller.refreshCOMPortList();
			commBox.requestFocus();
		}

	}

	private class ConnectListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent ae)
		{
			// When disconnected, a click with no listed ports does nothing; otherwise the port is
			// set on the controller before connect is called. When connected, the click
			// disconnects whatever the list holds.
			if( !connected ){
				if( commBox.getItemCount() > 0 )
				{
					controller.setCOMPort();
					controller.connect();
				}
			}
			else{
				controller.disconnect();
			}
		}
	}

	private class OpenListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Uses the radioactive flag fixed at construction to pick the reactor or log open over
			// the map-file open.
			if( radioactive ){
				controller.openRadioactiveFile();
			}
			else{
				controller.openMapFile();
			}
		}

	}

	private class SaveListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Asks the model at click time rather than the stored flag; in radioactive mode it
			// takes the save-as path for log data, which is why saveLogButton shares this
			// listener.
			if( model.getRadioactive() ){
				controller.saveLogDataFileAs();
			}
			else{
				controller.saveMapFile();
			}
		}

	}

	private class SaveAsListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			controller.saveMapFileAs();
		}

	}

	private class ReadListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			controller.readDeviceMap();
		}

	}

	private class WriteListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			controller.writeDeviceMap();
		}

	}

	private class InputListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			controller.prepareInputConfig();
		}

	}

	private class OutputListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			controller.prepareOutputConfig();
		}

	}

	private class LoggerListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			controller.launchLogger();
		}

	}

	private class LogListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
		    // In ams mode the port is set again before each capture start; every start passes true
		    // to the controller.
		    if(ams){
		        controller.setCOMPort();
            }

			controller.startDataTransfer( true );
		}
	}

	private class EndListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent arg0) {
			controller.endDataTransfer();
		}

	}
}
