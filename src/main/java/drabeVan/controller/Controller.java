/*
 * Links the Swing view to the model: each public method handles one user action, most often by
 * asking the view for a file choice, a confirmation, a table selection or form values and then
 * handing that input to the model. The constructor builds the View with this controller, and the
 * view calls back into these methods. Actions that replace or transfer the device map first pass
 * through proceedWithoutDeviceMapSave. Saves and writes of dyno, input and output configurations
 * copy the current form values into the model before the model acts. All table edits go through
 * modifyDeviceMapTable, which turns the view's selection into row and column bounds.
 */
package drabeVan.controller;

import drabeVan.Defs;
import drabeVan.model.ModelInterface;
import drabeVan.view.View;

import java.io.File;

import javax.swing.JOptionPane;

// Controller class that instantiates the view for the given model
public class Controller implements ControllerInterface {
	
	/**
	 * Set once in the constructor and shared with the view, so both sides act on the same model
	 * instance.
	 */
	private ModelInterface model;
	private View view;
	
	/**
	 * The view receives both the model and this controller, so view events come back through the
	 * methods below.
	 */
	public Controller(ModelInterface model) {
		this.model = model;
		view = new View(model, this);
	}
	
	@Override
	public void refreshCOMPortList() {
		model.refreshCOMPortList();
	}

	@Override
	public void disconnect() {
		model.disconnect();
	}

	@Override
	public void connect() {
		// Short-circuit order matters: a valid map connects with no prompt, and the user is asked
		// only when the map is not valid; connect runs only if that prompt returns true.
		if (model.isMapValid() || view.getUserSaveMapInput()) {
			model.connect();
		} else {
			return;
		}
	}
	
	@Override
	public void doFirmwareUpdate(File f) {
		// A null file selects the interactive path: choose a file, confirm the update, and give an
		// extra warning when no connection exists. A non-null file skips every prompt.
		if (f == null) {
			f = view.openDeviceFirmwareFile();
			if (f == null) {
				return;
			}
			
			// Returning here leaves the connection state unchanged, because nothing has been
			// disconnected yet.
			if (!view.getUserProceedInput("Are you sure you want to update the Cortex EBC firmware?")) {
				return;
			}
			
			if (!model.getConnectionStatus()) {
				if (!view.getUserProceedInput(
						"Updating Cortex EBC firmware before establishing a USB connection may result in undesired erasure of "
						+ "Control and Input/Output configuration files from device.  Proceed?")) {
					return;
				}
			}
		}
		
		// With no connection, the port is taken from the view's selection. With a live connection,
		// that session is closed before firmwareConnect is attempted.
		if (!model.getConnectionStatus()) {
			setCOMPort();
		} else {
			model.disconnect();
		}
		
		// The update runs only if firmwareConnect returns true; on false the method ends, and any
		// earlier session stays disconnected.
		if (model.firmwareConnect()) {
			model.doFirmwareUpdate(f);
		}
	}
	
	@Override
	public void showPasswordCreationDialog() {
		view.showPasswordCreationDialog();
	}

	@Override
	public void setPassword(char[] password) {
		model.setPassword(password);
	}

	@Override
	public void enterPassword(char[] password) {
		model.enterPassword(password);
	}

	@Override
	public void setCOMPort() {
		// Whatever port the view currently shows is passed on, without checking whether it differs
		// from the model's current port.
		model.setCOMPort(view.getCOMPort());
	}

	@Override
	public void openLogDataFile() {
		File logFile = view.openLoggerFile();
		if (logFile == null) {
			return;
		}
		model.openLogFile(logFile);
	}
	
	@Override
	public void saveLogDataFile() {
		model.saveLogFile();
	}
	
	@Override
	public void saveLogDataFileAs() {
		// A null result means the dialog was cancelled, so nothing is saved.
		File logFile = view.saveLoggerFileAs();
		if (logFile == null) {
			return;
		}
		
		// Asks before replacing an existing file; new files are written with no prompt.
		if (logFile.exists() && !view.getUserOverwriteInput(logFile)) {
			return;
		}
		
		model.saveLogFileAs(logFile);
		// After a save-as, the plain Save item is enabled, which suggests the model now holds a
		// target file for saveLogDataFile.
		view.setLoggerFileSaveItemEnabled(true);
	}
	
	@Override
	public void saveLogDataFileToCSV() {
		model.saveLogFileToCSV();
	}
	
	@Override
	public void clipLogDataStart() {
		// Both clip methods use the logger cursor position read from the view at the moment of the
		// call.
		model.clipLogDataStart(view.getLoggerCursorPos());
	}
	
	@Override
	public void clipLogDataEnd() {
		model.clipLogDataEnd(view.getLoggerCursorPos());
	}
	
	@Override
	public void loadDeviceMapFromLogData() {
		model.loadDeviceMapFromLogData();
	}
	
	@Override
	public void loadInputConfigFromLogData() {
		model.loadInputConfigFromLogData();
	}
	
	@Override
	public void loadOutputConfigFromLogData() {
		model.loadOutputConfigFromLogData();
	}
	
	@Override
	public void startDataTransfer(boolean saveLogToDisk) {
		model.startDataTransfer(saveLogToDisk);
	}
	
	@Override
	public void endDataTransfer() {
		model.endDataTransfer();
	}
	
	@Override
	public void readSingleDataSample() {
		model.readSingleDataSample();
	}
	
	@Override
	public void launchLogger() {
		view.setLoggerFrameVisible(true);
	}
	
	@Override
	public void showLoggerDisplayValuesDialog() {
		view.showLoggerDisplayValuesDialog();
	}
	
	@Override
	public void showDynoConfigDialog() {
		view.showDynoConfigDialog();
	}
	
	@Override
	public void setGraphScale(int scale) {
		view.setGraphScale(scale);
	}
	
	@Override
	public void openDynoConfigFile() {
		File dynoFile = view.openDynoConfigFile();
		if (dynoFile == null) {
			return;
		}
		
		model.openDynoConfigFile(dynoFile);
	}
	
	@Override
	public void saveDynoConfigFile() {
		File dynoFile = view.saveDynoConfigFile();
		if (dynoFile == null) {
			return;
		}
		
		// The form values are copied into the model first, so the saved file matches what the
		// dialog shows. Cancelling the chooser skips this step as well.
		applyDynoConfig();
		
		model.saveDynoConfigFile(dynoFile);
	}
	
	@Override
	public void applyDynoConfig() {
		// Every field is copied before model.applyDynoConfig is called at the end, so that call
		// sees the full set of new values.
		model.setDynoGearRatios(view.getDynoGearRatios());
		model.setDynoFinalRatio(view.getDynoFinalRatio());
		model.setDynoTireW(view.getDynoTireW());
		model.setDynoTireA(view.getDynoTireA());
		model.setDynoTireD(view.getDynoTireD());
		model.setDynoMass(view.getDynoMass());
		model.setDynoArea(view.getDynoArea());
		model.setDynoDrag(view.getDynoDrag());
		model.setDynoTemp(view.getDynoTemp());
		model.setDynoPressure(view.getDynoPressure());
		model.setDynoSpeedSource(view.getDynoSpeedSource());
		model.applyDynoConfig();
	}
	
	@Override
	public void newBasicMapFile() {
		// Each new-map method uses the same guard and differs only in the DEVICE_MAP_TYPE passed
		// to newMapFile.
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.newMapFile(Defs.DEVICE_MAP_TYPE.GEAR_STRATEGY);
	}
	
	@Override
	public void newIntermediateMapFile() {
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_16_STRATEGY);
	}
	
	@Override
	public void newAdvancedMapFile() {
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
	}
	
	@Override
	public void newRPM64MapFile() {
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.newMapFile(Defs.DEVICE_MAP_TYPE.RPM_64_STRATEGY);
	}
	
	@Override
	public void newSpeedMapFile() {
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.newMapFile(Defs.DEVICE_MAP_TYPE.SPEED_STRATEGY);
	}
	
	@Override
	public void newTimeMapFile() {
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.newMapFile(Defs.DEVICE_MAP_TYPE.TIME_STRATEGY);
	}
	
	@Override
	public void openMapFile() {
		// The guard runs before the chooser, so a user who declines never sees the file dialog.
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		File mapFile = view.openDeviceMapFile();
		if (mapFile == null) {
			return;
		}
		
		model.openMapFile(mapFile);
	}
	
	@Override
	public void openRadioactiveFile() {
		File f;
		// The AMS flag in the model decides which open dialog the view shows.
		if (model.getAMS()) {
			f = view.openAMSFile();
		} else {
			f = view.openRadioactiveFile();
		}
		if (f == null) {
			return;
		}
		
		// Extensions are compared in lower case. The four suffixes are distinct, so a name matches
		// at most one block; any other extension does nothing.
		if (f.getName().toLowerCase().endsWith(".ccm4")) {
			if (model.getConnectionStatus()) {
				// The configuration file is loaded into the model, and the user is then asked
				// separately whether to write it to the device.
				model.openMapFile(f);
				if (view.getUserTransferInput(f.getName())) {
					model.writeDeviceMap();
				}
			} else {
				JOptionPane.showMessageDialog(null, "USB connection must be established before transfering configuration files.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if (f.getName().toLowerCase().endsWith(".coc4")) {
			if (model.getConnectionStatus()) {
				model.openOutputConfigFile(f);
				if (view.getUserTransferInput(f.getName())) {
					model.writeOutputConfig();
				}
			} else {
				JOptionPane.showMessageDialog(null, "USB connection must be established before transfering configuration files.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		if (f.getName().toLowerCase().endsWith(".cvc4")) {
			if (model.getConnectionStatus()) {
				model.openInputConfigFile(f);
				if (view.getUserTransferInput(f.getName())) {
					model.writeInputConfig();
				}
			} else {
				JOptionPane.showMessageDialog(null, "USB connection must be established before transfering configuration files.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		// Log files open without a connection check, unlike the three configuration types above.
		if (f.getName().toLowerCase().endsWith(".cdl4")) {
			model.openLogFile(f);
		}
	}
	
	@Override
	public void saveMapFile() {
		// When no map file is open yet, Save falls back to Save As so that the user can pick a
		// target.
		if (!model.isFileOpen()) {
			saveMapFileAs();
			return;
		}
		
		model.saveMapFile();
	}
	
	@Override
	public void saveMapFileAs() {
		File mapFile = view.saveDeviceMapFileAs();
		if (mapFile == null) {
			return;
		}
		
		// Same overwrite rule as the log Save As: existing files need confirmation.
		if (mapFile.exists() && !view.getUserOverwriteInput(mapFile)) {
			return;
		}
		
		model.saveMapFileAs(mapFile);
	}
	
	@Override
	public void prepareDeviceMapTables(int profile, int gear) {
		model.prepareDeviceMapTables(profile, gear);
	}
	
	@Override
	public void prepareControlMapSettings(int profile, Defs.DEVICE_MAP_SETTING_EDIT_MODE mode) {
		model.prepareControlMapSettings(profile, mode);
	}
	
	@Override
	public void fillDeviceMapTableValues() {
		// Each table-edit method only passes its TABLE_ACTION to modifyDeviceMapTable.
		modifyDeviceMapTable(Defs.TABLE_ACTION.FILL);
	}
	
	@Override
	public void incrementDeviceMapTableValues() {
		modifyDeviceMapTable(Defs.TABLE_ACTION.INCREMENT);
	}
	
	@Override
	public void decrementDeviceMapTableValues() {
		modifyDeviceMapTable(Defs.TABLE_ACTION.DECREMENT);
	}
	
	@Override
	public void multiplyDeviceMapTableValues() {
		modifyDeviceMapTable(Defs.TABLE_ACTION.MULTIPLY);
	}
	
	@Override
	public void interpolateDeviceMapTableValues() {
		modifyDeviceMapTable(Defs.TABLE_ACTION.INTERPOLATE);
	}
	
	@Override
	public void plusDeviceMapTableValues() {
		modifyDeviceMapTable(Defs.TABLE_ACTION.PLUS);
	}
	
	@Override
	public void minusDeviceMapTableValues() {
		modifyDeviceMapTable(Defs.TABLE_ACTION.MINUS);
	}
	
	@Override
	public void copyProfile(int source, int dest) {
		model.copyProfile(source, dest);
	}
	
	@Override
	public void readDeviceMap() {
		// Two prompts in order: confirm the read, then the unsaved-map check; declining either one
		// aborts.
		if (!view.getUserProceedInput("Read Control Map settings from Cortex EBC?")) {
			return;
		}
		
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.readDeviceMap();
	}
	
	@Override
	public void writeDeviceMap() {
		if (!view.getUserProceedInput("Write Control Map settings to Cortex EBC?")) {
			return;
		}
		
		if (!proceedWithoutDeviceMapSave()) {
			return;
		}
		
		model.writeDeviceMap();
	}
	
	@Override
	public void controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE mode) {
		// Pulls the view's edited values for the given mode and stores them as the map's user
		// data.
		model.setDeviceMapUserData(view.getUserData(mode));
	}
	
	@Override
	public void clearTableSelections() {
		view.clearTableSelections();
	}
	
	@Override
	public void tableCopy() {
		view.tableCopy();
	}
	
	@Override
	public void tablePaste() {
		// Paste uses the same selection math as the other edits, but the model receives only the
		// top-left row and column.
		modifyDeviceMapTable(Defs.TABLE_ACTION.PASTE);
	}
	
	@Override
	public void tableNumberTyped(char c) {
		view.editTextFieldValue(c);
	}
	
	@Override
	public void newInputConfigFile() {
		model.newInputConfigFile();
	}
	
	@Override
	public void openInputConfigFile() {
		File inputFile = view.openInputConfigFile();
		if (inputFile == null) {
			return;
		}
		
		model.openInputConfigFile(inputFile);
	}
	
	@Override
	public void saveInputConfigFile() {
		File inputFile = view.saveInputConfigFile();
		if (inputFile == null) {
			return;
		}
		
		// The form values are pushed into the model before saving, just as writeInputConfig does
		// before writing.
		updateInputConfig();
		
		model.saveInputConfigFile(inputFile);
	}
	
	@Override
	public void prepareInputConfig() {
		model.prepareInputConfig();
	}
	
	@Override
	public void readInputConfig() {
		if (!view.getUserProceedInput("Read Vehicle Configuration settings from Cortex EBC?")) {
			return;
		}
		
		model.readInputConfig();
	}
	
	@Override
	public void writeInputConfig() {
		if (!view.getUserProceedInput("Write Vehicle Configuration settings to Cortex EBC?")) {
			return;
		}
		
		// Copying the form data first makes the device receive the values currently on screen.
		updateInputConfig();
		model.writeInputConfig();
	}
	
	@Override
	public void newOutputConfigFile() {
		model.newOutputConfigFile();
	}
	
	@Override
	public void openOutputConfigFile() {
		File outputFile = view.openOutputConfigFile();
		if (outputFile == null) {
			return;
		}
		
		model.openOutputConfigFile(outputFile);
	}
	
	@Override
	public void saveOutputConfigFile() {
		File outputFile = view.saveOutputConfigFile();
		if (outputFile == null) {
			return;
		}
		
		updateOutputConfig();
		
		model.saveOutputConfigFile(outputFile);
	}
	
	@Override
	public void prepareOutputConfig() {
		model.prepareOutputConfig();
	}
	
	@Override
	public void readOutputConfig() {
		if (!view.getUserProceedInput("Read Output Configuration settings from Cortex EBC?")) {
			return;
		}
		
		model.readOutputConfig();
	}
	
	@Override
	public void writeOutputConfig() {
		if (!view.getUserProceedInput("Write Output Configuration settings to Cortex EBC?")) {
			return;
		}
		
		updateOutputConfig();
		model.writeOutputConfig();
	}
	
	@Override
	public void readValveLatencies() {
		// The valve latency, frequency and analog scaling methods below pass straight to the model
		// with no view input.
		model.readValveLatencies();
	}

	@Override
	public void valveOnLatencyIncrement() {
		model.valveOnLatencyIncrement();
	}

	@Override
	public void valveOnLatencyDecrement() {
		model.valveOnLatencyDecrement();
	}

	@Override
	public void valveOnLatencySetDefault() {
		model.valveOnLatencySetDefault();
	}

	@Override
	public void valveOffLatencyIncrement() {
		model.valveOffLatencyIncrement();
	}

	@Override
	public void valveOffLatencyDecrement() {
		model.valveOffLatencyDecrement();
	}

	@Override
	public void valveOffLatencySetDefault() {
		model.valveOffLatencySetDefault();
	}

	@Override
	public void valveFrequencyIncrement() {
		model.valveFrequencyIncrement();
	}

	@Override
	public void valveFrequencyDecrement() {
		model.valveFrequencyDecrement();
	}

	@Override
	public void valveFrequencySetDefault() {
		model.valveFrequencySetDefault();
	}
	
	@Override
	public void readAnalogScaling() {
		model.readAnalogScaling();
	}

	@Override
	public void mapZeroIncrement() {
		model.mapZeroIncrement();
	}

	@Override
	public void mapZeroDecrement() {
		model.mapZeroDecrement();
	}

	@Override
	public void mapZeroSetDefault() {
		model.mapZeroSetDefault();
	}

	@Override
	public void mapSlopeIncrement() {
		model.mapSlopeIncrement();
	}

	@Override
	public void mapSlopeDecrement() {
		model.mapSlopeDecrement();
	}

	@Override
	public void mapSlopeSetDefault() {
		model.mapSlopeSetDefault();
	}

	@Override
	public void tpsZeroIncrement() {
		model.tpsZeroIncrement();
	}

	@Override
	public void tpsZeroDecrement() {
		model.tpsZeroDecrement();
	}

	@Override
	public void tpsZeroSetDefault() {
		model.tpsZeroSetDefault();
	}

	@Override
	public void tpsSlopeIncrement() {
		model.tpsSlopeIncrement();
	}

	@Override
	public void tpsSlopeDecrement() {
		model.tpsSlopeDecrement();
	}

	@Override
	public void tpsSlopeSetDefault() {
		model.tpsSlopeSetDefault();
	}
	
	@Override
	public void profileScroll() {
		model.profileScroll();
	}
	
	@Override
	public void setEulaAccepted(boolean b) {
		model.setEulaAccepted(b);
	}
	
	@Override
	public void setFix3DRenderingEnabled(boolean b) {
		// The model stores the setting and the view applies it, so both are updated together.
		model.setFix3DRenderingEnabled(b);
		view.setFix3DRenderingEnabled(b);
	}
	
	@Override
	public void showPreferences() {
		view.showPreferencesDialog();
	}
	
	@Override
	public void applyPreferences() {
		// Directories are copied first. Then each logger parameter named by the model gets its
		// colour, max, stroke width and units from the view, looked up by name; an empty parameter
		// list skips the loop.
		model.setDefaultDeviceDirectory(view.getDeviceDirectory());
		model.setDefaultInputDirectory(view.getInputDirectory());
		model.setDefaultOutputDirectory(view.getOutputDirectory());
		model.setDefaultLogsDirectory(view.getLogsDirectory());
		model.setDefaultDynoDirectory(view.getDynoDirectory());
		model.setDefaultFirmwareDirectory(view.getFirmwareDirectory());
		
		String[] params = model.getLoggerParameters();
		for (int i = 0; i < params.length; i++) {
			model.setLoggerParamColor(params[i], view.getLoggerParamColorPreference(params[i]));
			model.setLoggerParamMax(params[i], view.getLoggerParamMaxPreference(params[i]));
			model.setLoggerParamStrokeWidth(params[i], view.getLoggerParamWidthPreference(params[i]));
			model.setLoggerParamUnits(params[i], view.getLoggerParamUnitPreference(params[i]));
		}
		
		model.setBoost3DDisplayMax(view.getBoost3DDisplayMax());
		model.setBoostColorMax(view.getBoostColorMax());
		model.set3DSuppressed(view.get3DSuppressed());
		
		// Called last, so the logger redraws with all the new values in place.
		view.updateLogger();
	}
	
	@Override
	public void resetPreferences() {
		// On confirmation, an open connection is closed before preferences are reset and the
		// application restarts.
		if (view.getUserProceedInput("Are you sure?  Application will restart and any unsaved data will be lost.")) {
			if (model.getConnectionStatus()) {
				model.disconnect();
			}
			model.resetPreferences();
			model.restartApplication();
		}
	}
	
	@Override
	public void exit() {
		view.exit();
	}
	
	@Override
	public void zeroMemory() {
		model.zeroMemory();
	}
	
	@Override
	public void convertFilesToV3() {
		model.convertFilesToV3();
	}
	
	// Gets user input if we should proceed without device map being saved
	private boolean proceedWithoutDeviceMapSave() {
		// A valid map returns true with no prompt; otherwise the result is whatever the user
		// answers to the save prompt.
		if (model.isMapValid()) {
			return true;
		}
		
		if (view.getUserSaveMapInput()) {
			return true;
		}
		
		return false;
	}
	
	private void modifyDeviceMapTable(Defs.TABLE_ACTION action) {
		// Bounds are computed as start plus count, so colMax and rowMax are one past the last
		// selected index. For example, column 2 with a count of 3 gives colMin 2 and colMax 5.
		int colMin = view.getSelectedColumn();
		int colMax = colMin + view.getSelectedColumnCount();
		int rowMin = view.getSelectedRow();
		int rowMax = rowMin + view.getSelectedRowCount();
		// The text field value is read for every action, though only FILL, INCREMENT, DECREMENT
		// and MULTIPLY use it.
		double value = view.getTextFieldValue();
		
		// If the view reports column -1 with a count of 0, colMax is -1, and the method returns
		// before touching the model.
		if (colMax <= 0) {
			return;  // Short-circuit operations that don't select any values
		}
		
		// Only the column start is adjusted. For example, colMin -1 with a count of 3 becomes
		// colMin 0 with colMax 2, and rows are passed as they came.
		if (colMin < 0) {
			colMin++;
		}
		
		switch (action) {
		case FILL:
			model.fillDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
			break;
		case INCREMENT:
			model.incrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
			break;
		case PLUS:
			// PLUS and MINUS ignore the typed value and step by Defs.QUANTIZED_INCREMENT.
			model.incrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, Defs.QUANTIZED_INCREMENT, view.getEditType());
			break;
		case DECREMENT:
			model.decrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
			break;
		case MINUS:
			model.decrementDeviceMapTableValues(rowMin, rowMax, colMin, colMax, Defs.QUANTIZED_INCREMENT, view.getEditType());
			break;
		case MULTIPLY:
			model.multiplyDeviceMapTableValues(rowMin, rowMax, colMin, colMax, value, view.getEditType());
			break;
		case INTERPOLATE:
			// Interpolation needs only the selection bounds and the edit type, not a value.
			model.interpolateDeviceMapTableValues(rowMin, rowMax, colMin, colMax, view.getEditType());
			break;
		case PASTE:
			model.pasteDeviceMapTableValues(rowMin, colMin, view.getEditType());
			break;
		}
	}
	
	private void updateInputConfig() {
		// Both update helpers copy the view's form data into the model; callers use them just
		// before saving or writing.
		model.setInputConfigUserData(view.getInputConfigUserData());
	}
	
	private void updateOutputConfig() {
		model.setOutputConfigUserData(view.getOutputConfigUserData());
	}
}
