/*
 * Declares the single contract the controller and views use for the serial connection and
 * firmware, device map tables, input and output configurations, log data, dyno figures, valve and
 * analog calibration, and preferences. Views subscribe through one register method per observer
 * type and then read values through the getters. Many editing calls take no target object, so they
 * act on state the implementing model keeps between calls, such as the chosen port, open files and
 * the current profile and gear.
 */
package drabeVan.model;

import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOMViewObserver;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * The controller and the views reach the device map, the configurations, the log, the device
 * and the preferences through this one model.
 */
public interface ModelInterface {

	// Observers
	void registerDeviceCOMViewObserver(DeviceCOMViewObserver o);
	/**
	 * Each kind of change has its own observer type, so a view registers only for the data it
	 * shows, and one object can follow several kinds by calling several of these methods.
	 */
	void registerDeviceMapObserver(DeviceMapObserver o);
	void registerInputConfigObserver(InputConfigObserver o);
	void registerOutputConfigObserver(OutputConfigObserver o);
	void registerLogDataObserver(LogDataObserver o);
	void registerValveTuningObserver(ValveTuningObserver o);

	// Connection, ports and device commands
	void refreshCOMPortList();
	/**
	 * Port names come back as Strings, and setCOMPort takes a name in the same form.
	 */
	Vector<String> getCOMPortList();
	void setCOMPort(String port);
	void connect();
	void disconnect();
	boolean getConnectionStatus();
	/**
	 * Unlike connect, which returns nothing, this reports success directly; after connect, callers
	 * read the state through getConnectionStatus.
	 */
	boolean firmwareConnect();
	void doFirmwareUpdate(File f);
	/**
	 * Passwords arrive as char arrays rather than Strings, which lets a caller clear the array
	 * after the call.
	 */
	void setPassword(char[] password);
	void enterPassword(char[] password);
	/**
	 * Device information is returned as raw bytes with no decoding at this level.
	 */
	byte[] getDeviceInfo();
	void zeroMemory();
	void profileScroll();

	// Device (control) map
	void newMapFile(Defs.DEVICE_MAP_TYPE type);
	/**
	 * saveMapFile takes no File, so it writes to whichever file the model currently holds;
	 * isFileOpen and getDeviceFileName report on that same file.
	 */
	void openMapFile(File f);
	void saveMapFile();
	void saveMapFileAs(File f);
	boolean isFileOpen();
	boolean isMapValid();
	boolean doesMapExist();
	String getDeviceFileName();
	Defs.DEVICE_MAP_TYPE getDeviceMapType();
	void readDeviceMap();
	void writeDeviceMap();
	/**
	 * The three table getters below take no arguments, so the profile and gear passed here decide
	 * which boost, DC and gain tables they return until the next call; getDeviceMapTableProfile
	 * and getDeviceMapGear read that choice back.
	 */
	void prepareDeviceMapTables(int profile, int gear);
	double[][] getDeviceMapBoostTable();
	double[][] getDeviceMapDCTable();
	double[][] getDeviceMapGainTable();
	int getDeviceMapTableProfile();
	int getDeviceMapGear();
	/**
	 * The four bulk edits share the same row and column bounds and mode, and differ only in how
	 * value is applied to the cells.
	 */
	void fillDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	void incrementDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	void decrementDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	void multiplyDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	/**
	 * Interpolation takes no value, so new cell values can come only from data the model already
	 * holds.
	 */
	void interpolateDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	/**
	 * Paste gets only a top-left corner, so the size and contents of the pasted block come from
	 * data the model already holds.
	 */
	void pasteDeviceMapTableValues(int rowMin, int colMin, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	void copyProfile(int source, int dest);
	void loadDeviceMapFromLogData();

	// Control map settings
	void prepareControlMapSettings(int profile, Defs.DEVICE_MAP_SETTING_EDIT_MODE mode);
	int getDeviceMapLimitProfile();
	DeviceMapUserData getDeviceMapUserData();
	void setDeviceMapUserData(DeviceMapUserData dmud);

	// Input (vehicle) configuration
	void newInputConfigFile();
	void openInputConfigFile(File f);
	void saveInputConfigFile(File f);
	/**
	 * Unlike the map file, the configuration files have no save-in-place, so every save needs a
	 * File.
	 */
	void prepareInputConfig();
	void readInputConfig();
	void writeInputConfig();
	InputConfigUserData getInputConfigUserData();
	void setInputConfigUserData(InputConfigUserData icud);
	void loadInputConfigFromLogData();

	// Output configuration
	void newOutputConfigFile();
	void openOutputConfigFile(File f);
	void saveOutputConfigFile(File f);
	void prepareOutputConfig();
	void readOutputConfig();
	void writeOutputConfig();
	OutputConfigUserData getOutputConfigUserData();
	void setOutputConfigUserData(OutputConfigUserData ocud);
	void loadOutputConfigFromLogData();

	// Log data, streaming and logger parameters
	void openLogFile(File f);
	void saveLogFile();
	void saveLogFileAs(File f);
	void saveLogFileToCSV();
	/**
	 * Clip positions are sample indexes into the loaded log, and getLogValueCount gives the number
	 * of samples those indexes address.
	 */
	void clipLogDataStart(int index);
	void clipLogDataEnd(int index);
	/**
	 * The flag decides whether streamed data is also saved to disk; endDataTransfer ends the
	 * transfer.
	 */
	void startDataTransfer(boolean saveLogToDisk);
	void endDataTransfer();
	void readSingleDataSample();
	String getLogFileName();
	int getLogValueCount();
	/**
	 * A sample is a map from parameter name to Number, so callers choose the numeric type they
	 * read; the same names key the per-parameter settings below.
	 */
	HashMap<String, Number> getLogValues(int index);
	HashMap<String, Number> getSingleSampleValues();
	String[] getLoggerParameters();
	String getLoggerParamUnits(String name);
	void setLoggerParamUnits(String name, String units);
	Color getLoggerParamColor(String name);
	void setLoggerParamColor(String name, Color color);
	boolean getLoggerParamDisplayed(String name);
	void setLoggerParamDisplayed(String name, boolean displayed);
	boolean getLoggerParamSigned(String name);
	int getLoggerParamMax(String name);
	void setLoggerParamMax(String name, int max);
	int getLoggerParamStrokeWidth(String name);
	void setLoggerParamStrokeWidth(String name, int width);
	int getLoggerLabelFontSize();
	String getBoostUnits();

	// Dyno
	void openDynoConfigFile(File f);
	void saveDynoConfigFile(File f);
	void applyDynoConfig();
	double[] getDynoGearRatios();
	void setDynoGearRatios(double[] ratios);
	double getDynoFinalRatio();
	void setDynoFinalRatio(double ratio);
	int getDynoTireW();
	void setDynoTireW(int w);
	int getDynoTireA();
	void setDynoTireA(int a);
	int getDynoTireD();
	void setDynoTireD(int d);
	double getDynoMass();
	void setDynoMass(double mass);
	double getDynoArea();
	void setDynoArea(double area);
	double getDynoDrag();
	void setDynoDrag(double drag);
	double getDynoTemp();
	void setDynoTemp(double temp);
	double getDynoPressure();
	void setDynoPressure(double pressure);
	String getDynoSpeedSource();
	void setDynoSpeedSource(String source);
	int getDynoSmoothing();

	// Valve tuning
	void readValveLatencies();
	/**
	 * Each calibration value has increment, decrement and set-default commands without arguments,
	 * so step sizes and defaults are left to the implementation.
	 */
	int getValveOnLatency();
	int getValveOffLatency();
	int getValveFrequency();
	void valveOnLatencyIncrement();
	void valveOnLatencyDecrement();
	void valveOnLatencySetDefault();
	void valveOffLatencyIncrement();
	void valveOffLatencyDecrement();
	void valveOffLatencySetDefault();
	void valveFrequencyIncrement();
	void valveFrequencyDecrement();
	void valveFrequencySetDefault();
	boolean getValveOptionsEnabled();

	// Analog scaling
	void readAnalogScaling();
	/**
	 * The read method above supplies the values these four getters return, just as
	 * readValveLatencies does for the valve getters.
	 */
	int getMAPZero();
	int getMAPSlope();
	int getTPSZero();
	int getTPSSlope();
	void mapZeroIncrement();
	void mapZeroDecrement();
	void mapZeroSetDefault();
	void mapSlopeIncrement();
	void mapSlopeDecrement();
	void mapSlopeSetDefault();
	void tpsZeroIncrement();
	void tpsZeroDecrement();
	void tpsZeroSetDefault();
	void tpsSlopeIncrement();
	void tpsSlopeDecrement();
	void tpsSlopeSetDefault();

	// Preferences, directories and flags
	boolean getRadioactive();
	boolean getAMS();
	boolean useMetricUnits();
	boolean isEulaAccepted();
	void setEulaAccepted(boolean b);
	boolean isFix3DRenderingEnabled();
	void setFix3DRenderingEnabled(boolean b);
	boolean get3DSuppressed();
	void set3DSuppressed(boolean b);
	double getBoost3DDisplayMax();
	void setBoost3DDisplayMax(double max);
	double getBoostColorMax();
	void setBoostColorMax(double max);
	String getDeviceDirectory();
	String getInputDirectory();
	String getOutputDirectory();
	String getLogsDirectory();
	String getDynoDirectory();
	String getFirmwareDirectory();
	void setDefaultDeviceDirectory(String dir);
	void setDefaultInputDirectory(String dir);
	void setDefaultOutputDirectory(String dir);
	void setDefaultLogsDirectory(String dir);
	void setDefaultDynoDirectory(String dir);
	void setDefaultFirmwareDirectory(String dir);
	void resetPreferences();
	void restartApplication();

	// Misc
	void convertFilesToV3();
	int getTableDataFontSize();
	int getTableLabelFontSize();
	int getTableWidth();
}
