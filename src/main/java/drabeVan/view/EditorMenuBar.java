/*
 * Builds the application's Swing menu bar and routes each menu choice to the controller. The
 * constructor stores the frame, model and controller, and init then creates the File, Device,
 * Logger, Advanced and Help menus. It reads the model to decide which items appear and how the 3D
 * checkbox starts. Most listeners just forward to one or two controller calls. The help item
 * starts a separate process instead, and the memory item asks for confirmation first. Several
 * items start disabled, and the public setters let other code switch menus and items on and off as
 * the program's state changes.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * The menu bar of the main frame in the
 * model-view-controller pattern.
 * 
 * This class extends JMenuBar and implements the
 * event methods for all of the menu items.
 * 
 */
public class EditorMenuBar extends JMenuBar {
	
	/* the model */
	private ModelInterface model;
	
	/* the controller */
	private ControllerInterface controller;


	// **********************************************
	//    Menu Bar
	// **********************************************
	
	/**
	 * the file menu
	 */
	private JMenu fileMenu;

			// ******************************
			// 		fileMenu items
			// ******************************
	
	private JMenu fileNewMenu;
	/**
	 * The six new-map items sit in the fileNewMenu submenu. Three of them are added only when
	 * model.getAMS() is false, but all six are always created and given listeners.
	 */
	private JMenuItem fileNewBasicItem;
	private JMenuItem fileNewIntermediateItem;
	private JMenuItem fileNewAdvancedItem;
	private JMenuItem fileNewRPM64StrategyItem;
	private JMenuItem fileNewSpeedStrategyItem;
	private JMenuItem fileNewTimeStrategyItem;
	/**
	 * Open and Save have Ctrl accelerators, while Save As has only a mnemonic. Save and Save As
	 * start disabled.
	 */
	private JMenuItem fileOpenItem;
	private JMenuItem fileSaveItem;
	private JMenuItem fileSaveAsItem;
	private JMenuItem fileExitItem;

	/**
	 * the helpMenu
	 */
	private JMenu helpMenu;
	
			// ********************************************
			//				helpMenu menuItems
			// ********************************************

	private JMenuItem helpItem;
	
	
	/**
	 * the Logger menu
	 */
	private JMenu loggerMenu;
	
			// *********************************************
			//				loggerMenu items
			// *********************************************
	private JMenuItem loggerLaunchItem;
	
	
	/**
	 * an options menu
	 */
	private JMenu optionsMenu;
	
	
	/**
	 * the device menu
	 */
	private JMenu deviceMenu;

			// ******************************
			//		deviceMenu items
			// ******************************
	
	private JMenuItem deviceConnectItem;
	/**
	 * Read and write start disabled. The output configuration item is put on the Device menu only
	 * when model.getAMS() is false.
	 */
	private JMenuItem deviceDisconnectItem;
	private JMenuItem deviceReadMapItem;
	private JMenuItem deviceWriteMapItem;
	private JMenuItem deviceInputConfigItem;
	private JMenuItem deviceOutputConfigItem;
	/**
	 * Declared with the device items, but init places both of these in the Advanced menu.
	 */
	private JMenuItem advancedValveTuningItem;
	private JMenuItem advancedAnalogScalingItem;
	
	private JRadioButtonMenuItem deviceRTERadioItem;
	
	
	/**
	 * the advanced menu
	 */
	private JMenu advancedMenu;

			// *******************************
			//		advancedMenu items
			// *******************************

	private JMenuItem advancedPreferencesItem;
	/**
	 * A checkbox item, so its selected state toggles on each click. The Fix3DListener passes that
	 * state on.
	 */
	private JCheckBoxMenuItem advancedFix3DItem;
	private JMenuItem advancedWriteFirmwareItem;
	private JMenuItem advancedResetPreferencesItem;
	private JMenuItem advancedInitMemoryItem;
	private JMenuItem advancedSetPasswordItem;


	/*
	 * will need this to position "are you sure you want to..." dialogs
	 */
	JFrame owner;


	/**
	 * The fields are assigned before init runs because init reads the model through getAMS,
	 * getValveOptionsEnabled and isFix3DRenderingEnabled. It would hit a null model if called
	 * first.
	 */
	public EditorMenuBar(JFrame owner, ModelInterface model, ControllerInterface controller) {
		this.owner = owner;
		this.model = model;
		this.controller = controller;
		init();
	}
	
	/**
	 * Menus appear left to right in the order they are added to this bar: File, Device, Logger,
	 * Advanced, Help. Each call appends a further full set of menus, so the constructor's single
	 * call is the one that builds the bar.
	 */
	public void init() {
				
		// **********************************************
		//    File Menu
		// **********************************************

		fileMenu = new JMenu("File");
		// The mnemonic lets the menu be opened from the keyboard with the look and feel's mnemonic
		// modifier plus F.
		fileMenu.setMnemonic(KeyEvent.VK_F);
		this.add(fileMenu);
		
		 // ************************************
		 //		fileNewMenu menu items
		 // ************************************

		fileNewMenu = new JMenu("New Control Map File");
		// A JMenu added to another menu becomes a cascading submenu, so the new-map choices open
		// to the side of File.
		fileNewMenu.setMnemonic(KeyEvent.VK_N);
		fileMenu.add(fileNewMenu);
		
		fileNewBasicItem = new JMenuItem("Basic");
		fileNewBasicItem.addActionListener(new NewBasicMapFileListener());
		fileNewMenu.add(fileNewBasicItem);
		
		fileNewIntermediateItem = new JMenuItem("RPM x 16");
		fileNewIntermediateItem.addActionListener(new NewIntermediateMapFileListener());
		fileNewMenu.add(fileNewIntermediateItem);
		
		fileNewRPM64StrategyItem = new JMenuItem("RPM x 64");
		fileNewRPM64StrategyItem.addActionListener(new NewRPM64MapFileListener());
		fileNewMenu.add(fileNewRPM64StrategyItem);
		
		fileNewAdvancedItem = new JMenuItem("RPM + TPS");
		fileNewAdvancedItem.addActionListener(new NewAdvancedMapFileListener());
		// model.getAMS() is checked separately for each of these three items. When it returns
		// true, the item keeps its listener but is never shown, so it cannot be chosen.
		if (!model.getAMS()) {					// only for EBC, not AMS
			fileNewMenu.add(fileNewAdvancedItem);
		}
		
		fileNewSpeedStrategyItem = new JMenuItem("MPH x 64");
		fileNewSpeedStrategyItem.addActionListener(new NewSpeedMapFileListener());
		if (!model.getAMS()) {					// only for EBC, not AMS
			fileNewMenu.add(fileNewSpeedStrategyItem);
		}
		
		fileNewTimeStrategyItem = new JMenuItem("Time x 64");
		fileNewTimeStrategyItem.addActionListener(new NewTimeMapFileListener());
		if (!model.getAMS()) {					// only for EBC, not AMS
			fileNewMenu.add(fileNewTimeStrategyItem);
		}
		
		fileOpenItem = new JMenuItem("Open Control Map File...");
		fileOpenItem.setMnemonic(KeyEvent.VK_O);
		// Ctrl+O fires this item even while the File menu is closed, because Swing routes menu
		// accelerators through the menu bar.
		fileOpenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		fileOpenItem.addActionListener(new OpenMapFileListener());
		fileMenu.add(fileOpenItem);

		fileSaveItem = new JMenuItem("Save Control Map File");
		fileSaveItem.setMnemonic(KeyEvent.VK_S);
		fileSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		fileSaveItem.addActionListener(new SaveMapFileListener());
		// Save stays unusable, both by click and by Ctrl+S, until some caller passes true to
		// setFileSaveItemEnabled.
		fileSaveItem.setEnabled(false);
		fileMenu.add(fileSaveItem);

		fileSaveAsItem = new JMenuItem("Save Control Map File As...");
		fileSaveAsItem.setMnemonic(KeyEvent.VK_A);
		fileSaveAsItem.addActionListener(new SaveMapFileAsListener());
		fileSaveAsItem.setEnabled(false);
		fileMenu.add(fileSaveAsItem);

		fileMenu.addSeparator();
		// Kept in a field with the advanced prefix but placed in the File menu between two
		// separators. No setter touches it, so it stays enabled.
		advancedPreferencesItem = new JMenuItem("Preferences...");
		advancedPreferencesItem.setMnemonic(KeyEvent.VK_P);
		advancedPreferencesItem.addActionListener(new PreferencesListener());
		advancedPreferencesItem.setEnabled(true);
		fileMenu.add(advancedPreferencesItem);
		
		fileMenu.addSeparator();
		fileExitItem = new JMenuItem("Exit");
		fileExitItem.setMnemonic(KeyEvent.VK_X);
		fileExitItem.addActionListener(new ExitListener());
		fileMenu.add(fileExitItem);


		// **********************************************
		//    Options Menu  (not used at this time)
		// **********************************************
		
		optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic(KeyEvent.VK_O);
			
		/**********************************************
		*    Device Menu
		**********************************************/
		
		deviceMenu = new JMenu("Device");
		deviceMenu.setMnemonic(KeyEvent.VK_D);
		this.add(deviceMenu);

		// Connect and disconnect both start enabled. Their setters let callers switch them to
		// match the connection state.
		deviceConnectItem = new JMenuItem("Connect to Cortex EBC");
		deviceConnectItem.setMnemonic(KeyEvent.VK_C);
		deviceConnectItem.addActionListener(new ConnectListener());
		deviceConnectItem.setEnabled(true);
		deviceMenu.add(deviceConnectItem);

		deviceDisconnectItem = new JMenuItem("Disconnect from Cortex EBC");
		deviceDisconnectItem.setMnemonic(KeyEvent.VK_D);
		deviceDisconnectItem.addActionListener(new DisconnectListener());
		deviceDisconnectItem.setEnabled(true);
		deviceMenu.add(deviceDisconnectItem);
		
		deviceReadMapItem = new JMenuItem("Read Control Map File from Cortex EBC");
		deviceReadMapItem.setMnemonic(KeyEvent.VK_R);
		// KeyStroke.getKeyStroke(String) parses the function-key names. F3 and F4 do nothing until
		// their items are enabled, since a disabled menu item ignores its accelerator.
		deviceReadMapItem.setAccelerator(KeyStroke.getKeyStroke("F3"));
		deviceReadMapItem.addActionListener(new ReadMapListener());
		deviceReadMapItem.setEnabled(false);
		deviceMenu.add(deviceReadMapItem);

		deviceWriteMapItem = new JMenuItem("Write Control Map File to Cortex EBC");
		deviceWriteMapItem.setMnemonic(KeyEvent.VK_W);
		deviceWriteMapItem.setAccelerator(KeyStroke.getKeyStroke("F4"));
		deviceWriteMapItem.addActionListener(new WriteMapListener());
		deviceWriteMapItem.setEnabled(false);
		deviceMenu.add(deviceWriteMapItem);
		
		deviceMenu.addSeparator();

		deviceInputConfigItem = new JMenuItem("Vehicle Configuration...");
		deviceInputConfigItem.setMnemonic(KeyEvent.VK_V);
		deviceInputConfigItem.setAccelerator(KeyStroke.getKeyStroke("F5"));
		deviceInputConfigItem.addActionListener(new InputConfigListener());
		deviceMenu.add(deviceInputConfigItem);

		deviceOutputConfigItem = new JMenuItem("Output Configuration...");
		deviceOutputConfigItem.setMnemonic(KeyEvent.VK_O);
		deviceOutputConfigItem.setAccelerator(KeyStroke.getKeyStroke("F6"));
		deviceOutputConfigItem.addActionListener(new OutputConfigListener());
		// The item is still built with its listener and F6 accelerator. When model.getAMS() is
		// true it has no menu to belong to, so it cannot be chosen.
		if (!model.getAMS()) {					// can't configure outputs for AMS
			deviceMenu.add(deviceOutputConfigItem);
		}


		/**********************************************
		*    Logger Menu
		**********************************************/

		loggerMenu = new JMenu("Logger");
		loggerMenu.setMnemonic(KeyEvent.VK_L);
		this.add(loggerMenu);

			// ********************************************
			//			loggerMenu menuItems
			// ********************************************
		loggerLaunchItem = new JMenuItem("Open Logger...");
		loggerLaunchItem.setMnemonic(KeyEvent.VK_O);
		loggerLaunchItem.addActionListener(new LaunchLoggerListener());
		loggerMenu.add(loggerLaunchItem);
		
		
		/**********************************************
		*    Advanced Menu
		**********************************************/
		
		advancedMenu = new JMenu("Advanced");
		advancedMenu.setMnemonic(KeyEvent.VK_A);
		this.add(advancedMenu);
		
			// **********************************************
			//		advancedMenu menuItems
			// **********************************************
		
		advancedResetPreferencesItem = new JMenuItem("Reset Software Preferences...");
		advancedResetPreferencesItem.setMnemonic(KeyEvent.VK_R);
		advancedResetPreferencesItem.addActionListener(new ResetPreferencesListener());
		advancedResetPreferencesItem.setEnabled(true);
		advancedMenu.add(advancedResetPreferencesItem);

		advancedFix3DItem = new JCheckBoxMenuItem("Fix 3D Rendering");
		// The checkbox copies the model's flag once, at build time. Later changes to the flag made
		// elsewhere are not reflected here unless something sets the checkbox again.
		advancedFix3DItem.setSelected(this.model.isFix3DRenderingEnabled());
		advancedFix3DItem.addActionListener(new Fix3DListener());
		advancedMenu.add(advancedFix3DItem);
		
		advancedWriteFirmwareItem = new JMenuItem("Update Device Firmware...");
		advancedWriteFirmwareItem.setMnemonic(KeyEvent.VK_U);
		advancedWriteFirmwareItem.addActionListener(new WriteFirmwareListener());
		// Firmware update, valve, analog scaling, memory initialisation and passcode all start
		// disabled. They rely on their setters to become usable.
		advancedWriteFirmwareItem.setEnabled(false);
		advancedMenu.add(advancedWriteFirmwareItem);
		
		advancedValveTuningItem = new JMenuItem("Valve Configuration...");
		advancedValveTuningItem.addActionListener(new ValveTuningListener());
		advancedValveTuningItem.setEnabled(false);
		// The item is created and given a listener whether or not valve options are on.
		// setAdvancedValveTuningItemEnabled therefore works on it either way, but it only shows
		// when getValveOptionsEnabled() was true at build time.
		if (model.getValveOptionsEnabled()) {
			advancedMenu.add(advancedValveTuningItem);
		}

		advancedAnalogScalingItem = new JMenuItem("Pressure Sensor and GPI Configuration...");
		advancedAnalogScalingItem.addActionListener(new AnalogScalingListener());
		advancedAnalogScalingItem.setEnabled(false);
		advancedMenu.add(advancedAnalogScalingItem);
		
		
		advancedInitMemoryItem = new JMenuItem("Initialize Memory");
		advancedInitMemoryItem.addActionListener(new InitMemoryListener());
		advancedInitMemoryItem.setEnabled(false);
		advancedMenu.add(advancedInitMemoryItem);
		
		advancedSetPasswordItem = new JMenuItem("Set Passcode");
		advancedSetPasswordItem.addActionListener(new SetPasswordListener());
		advancedSetPasswordItem.setEnabled(false);
		advancedMenu.add(advancedSetPasswordItem);
		
		/**********************************************
		*    Help Menu
		**********************************************/
		
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		this.add(helpMenu);

		// **********************************************
		//			helpMenu menuItems
		// **********************************************

			// Launches the help utility in
			// another JVM.
		helpItem = new JMenuItem("Launch Cortex EBC Help Utility...");
		helpItem.addActionListener(new HelpTopicsListener());
		helpMenu.add(helpItem);


	}
	
	// **********************************************
	//    Set Menu Item Enablers
	// **********************************************
	
	/**
	 * make the fileMenu
	 * active or inactive
	 * @param enabled
	 */
	public void setFileMenuEnabled(boolean enabled) {
		// Disabling a whole menu stops it from opening but leaves each item's own enabled flag
		// untouched. Re-enabling the menu therefore brings back the earlier item states.
		this.fileMenu.setEnabled(enabled);
	}
	
	/**
	 * make the deviceMenu
	 * active or inactive
	 * @param enabled
	 */
	public void setDeviceMenuEnabled(boolean enabled) {
		this.deviceMenu.setEnabled(enabled);
	}

	/**
	 * make the loggerMenu
	 * active or inactive
	 * @param enabled
	 */
	public void setLoggerMenuEnabled(boolean enabled) {
		this.loggerMenu.setEnabled(enabled);
	}

	/**
	 * make the advancedMenu
	 * active or inactive
	 * @param enabled
	 */
	public void setAdvancedMenuEnabled(boolean enabled) {
		this.advancedMenu.setEnabled(enabled);
	}

	/**
	 * make the helpMenu
	 * active or inactive
	 * @param enabled
	 */
	public void setHelpMenuEnabled(boolean enabled) {
		this.helpMenu.setEnabled(enabled);
	}

	/**
	 * enable or disable the fileNewMenu,
	 * the "new control map file" menu.
	 * @param enabled
	 */
	public void setFileNewItemEnabled(boolean enabled) {
		// Acts on the whole submenu, so all new-map choices turn on or off together. Their
		// individual enabled flags are unchanged.
		this.fileNewMenu.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the fileOpenItem
	 * of the fileMenu
	 * @param enabled
	 */
	public void setFileOpenItemEnabled(boolean enabled) {
		this.fileOpenItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the fileSaveItem
	 * of the fileMenu
	 * @param enabled
	 */
	public void setFileSaveItemEnabled(boolean enabled) {
		// This is the only way Save becomes usable after init, since it starts disabled.
		this.fileSaveItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the fileSaveAsItem
	 * of the fileMenu
	 * @param enabled
	 */
	public void setFileSaveAsItemEnabled(boolean enabled) {
		this.fileSaveAsItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the fileExitItem
	 * of the fileMenu
	 * @param enabled
	 */
	public void setFileExitItemEnabled(boolean enabled) {
		this.fileExitItem.setEnabled(enabled);
	}

	/**
	 * enable or disable the loggerLaunchItem
	 * of the loggerMenu
	 * @param enabled
	 */
	public void setLoggerLaunchItemEnabled(boolean enabled) {
		loggerLaunchItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the deviceConnectItem
	 * of the deviceMenu
	 * @param enabled
	 */
	public void setDeviceConnectItemEnabled(boolean enabled) {
		// Connect and disconnect have separate setters. Callers decide whether both, one or
		// neither is enabled at a time.
		this.deviceConnectItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the deviceDisconnectItem
	 * of the deviceMenu
	 * @param enabled
	 */
	public void setDeviceDisconnectItemEnabled(boolean enabled) {
		this.deviceDisconnectItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the deviceReadMapItem
	 * of the deviceMenu
	 * @param enabled
	 */
	public void setDeviceReadMapItemEnabled(boolean enabled) {
		this.deviceReadMapItem.setEnabled(enabled);
	}

	/**
	 * enable or disable the deviceWriteMapItem
	 * of the deviceMenu
	 * @param enabled
	 */
	public void setDeviceWriteMapItemEnabled(boolean enabled) {
		this.deviceWriteMapItem.setEnabled(enabled);
	}

	/**
	 * enable or disable the deviceInputConfigItem
	 * of the deviceMenu
	 * @param enabled
	 */
	public void setDeviceInputConfigItemEnabled(boolean enabled) {
		this.deviceInputConfigItem.setEnabled(enabled);
	}

	/**
	 * enable or disable the deviceOutputConfigItem
	 * of the deviceMenu
	 * @param enabled
	 */
	public void setDeviceOutputConfigItemEnabled(boolean enabled) {
		// The item exists even when it was never added to the Device menu. This call does not fail
		// then, but it has no visible effect.
		this.deviceOutputConfigItem.setEnabled(enabled);
	}

	/**
	 * enable or disable the deviceRTERadioItem
	 * @param enabled
	 */
	public void setDeviceRTERadioItemEnabled(boolean enabled) {
		this.deviceRTERadioItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the writeFirmwareItem
	 * of the advancedMenu
	 * @param enabled
	 */
	public void setAdvancedWriteFirmwareItemEnabled(boolean enabled) {
		// This is the only way the firmware item becomes usable, since init leaves it disabled.
		this.advancedWriteFirmwareItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the advancedValveTuningItem
	 * of the advancedMenu
	 * @param enabled
	 */
	public void setAdvancedValveTuningItemEnabled(boolean enabled) {
		// Like the output item, this one may not be on any menu. Enabling it then changes nothing
		// the user can see.
		this.advancedValveTuningItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the advancedAnalogScalingItem
	 * of the advancedMenu
	 * @param enabled
	 */
	public void setAdvancedAnalogScalingItemEnabled(boolean enabled) {
		this.advancedAnalogScalingItem.setEnabled(enabled);
	}

	/**
	 * enable or disable the advancedInitMemoryItem
	 * of the advancedMenu
	 * @param enabled
	 */
	public void setAdvancedInitMemoryItemEnabled(boolean enabled) {
		this.advancedInitMemoryItem.setEnabled(enabled);
	}
	
	/**
	 * enable or disable the advancedSetPasswordItem
	 * of the advancedMenu
	 * @param enabled
	 */
	public void setAdvancedSetPasswordItemEnabled(boolean enabled) {
		this.advancedSetPasswordItem.setEnabled(enabled);
	}
	

	// **********************************************
	//    Menu Item ActionListeners
	// **********************************************

	/**
	 * private class(es)
	 */
	
		// *******************************
		//		fileNewMenu ("File/New Control")
		// *******************************

	private class NewBasicMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Each listener holds no state of its own. It reaches the controller through the
			// enclosing menu bar instance, so all menus act on the same controller passed to the
			// constructor.
			controller.newBasicMapFile();
		}
	}

	private class NewIntermediateMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.newIntermediateMapFile();
		}
	}

	private class NewAdvancedMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.newAdvancedMapFile();
		}
	}

	private class NewRPM64MapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.newRPM64MapFile();
		}
	}

	private class NewSpeedMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.newSpeedMapFile();
		}
	}

	private class NewTimeMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.newTimeMapFile();
		}
	}

		// *******************************
		//		fileMenu ("File")
		// *******************************


	private class OpenMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.openMapFile();
		}
	}

	private class SaveMapFileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveMapFile();
		}
	}

	private class SaveMapFileAsListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveMapFileAs();
		}
	}
	
	private class ExitListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.exit();
		}
	}
	
		// *******************************
		//		deviceMenu ("Device")
		// *******************************
	
	private class ConnectListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// setCOMPort runs before connect, so the port step always completes first. Swapping
			// the two would connect before the port step has run.
			controller.setCOMPort();
			controller.connect();
		}
	}
	
	private class DisconnectListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			controller.disconnect();
		}
	}

	private class ReadMapListener implements ActionListener {
		public void actionPerformed(ActionEvent e){
			controller.readDeviceMap();
		}
	}

	private class WriteMapListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			controller.writeDeviceMap();
		}
	}
	
	private class InputConfigListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			controller.prepareInputConfig();
		}
	}
	
	private class OutputConfigListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Reached only through the Device menu item or its F6 accelerator, and only when that
			// item was added to the menu.
			controller.prepareOutputConfig();
		}
	}
	
	private class ValveTuningListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Choosing valve configuration starts by asking the controller to read valve latencies
			// rather than opening a dialog directly here.
			controller.readValveLatencies();
		}
	}
	
	private class AnalogScalingListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Likewise begins with a controller read of the analog scaling values.
			controller.readAnalogScaling();
		}
	}
	
	
		// *******************************
		//		loggerMenu ("Logger")
		// *******************************

	private class LaunchLoggerListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Reached only while both the Logger menu and this item are enabled.
			controller.launchLogger();
		}
	}


	
		// *******************************
		//		advancedMenu ("Advanced")
		// *******************************

	private class PreferencesListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			controller.showPreferences();
		}
	}

	private class WriteFirmwareListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// The firmware update is always started with a null argument from this menu.
			controller.doFirmwareUpdate(null);
		}
	}

	private class ResetPreferencesListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			controller.resetPreferences();
		}
	}

	private class Fix3DListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// isSelected is read when the event arrives, after Swing has already toggled the
			// checkbox. The controller therefore receives the new state, for example true right
			// after the user ticks it.
			controller.setFix3DRenderingEnabled(advancedFix3DItem.isSelected());
		}
	}

		// *******************************
		//		helpMenu ("Help")
		// *******************************

	private class HelpTopicsListener implements ActionListener {
		/**
		 * The platform file separator builds the splash image path and the jar path. Both are
		 * relative to the working directory this process was started in.
		 */
		String sep = System.getProperty("file.separator");
		/**
		 * Each piece begins with a space, so appending splash and jar after "java" yields three
		 * space-separated parts: the java command, a splash option and a -jar option with its
		 * path.
		 */
		String splash = new StringBuilder(" -splash:img").append(sep)
														 .append("cortex-ebc-help-splash.png ").toString();
		String jar = new StringBuilder(" -jar help").append(sep)
													.append("cortexebchelp.jar").toString();
		public void actionPerformed(ActionEvent e){
			try {
				// Runtime.exec(String) splits the command on whitespace, so none of the pieces may
				// contain spaces. The java program is looked up through the system path, and the
				// started process runs on its own without being waited for.
				Runtime.getRuntime().exec(new StringBuilder("java")
											.append(splash)
											.append(jar).toString());
			} catch (IOException e1) {
				// If the process cannot be started, the user is told so.
				e1.printStackTrace();
				// The error dialog is centred over owner and shows the exception text after a line
				// break. The menu stays usable, so the user can try again.
				JOptionPane.showMessageDialog(owner, "Error Starting Help Utility:\r\n" + e1.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	
	private class InitMemoryListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Closing the dialog without answering returns CLOSED_OPTION rather than YES_OPTION.
			// Like a No answer, that leaves device memory untouched.
			int response = JOptionPane.showConfirmDialog(owner, "This opertaion will clear all settings from the device.  Proceed?", null, JOptionPane.YES_NO_OPTION);
			if (response == JOptionPane.YES_OPTION) {
				// Runs only after an explicit Yes. The clearing itself is done by the controller,
				// on the Swing event thread that called this listener.
				controller.zeroMemory();
			}
		}
	}

	private class SetPasswordListener implements ActionListener {
		public void actionPerformed(ActionEvent e){
			// Opens the passcode creation dialog through the controller. The item starts disabled,
			// so this runs only after setAdvancedSetPasswordItemEnabled(true) has been called.
			controller.showPasswordCreationDialog();
		}
	}

}
