package drabeVan.model;

import drabeVan.Defs;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Scanner;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * User preference data for the CortexConfig UI.
 * All user preferences are maintained by the system user preference system. In Windows machines
 * this is the Windows Registry. In *nix machines this is an xml file with a specific naming convention and location. 
 */
public class CortexConfigPreferences {
	/**
	 * Bound once in the constructor to a node chosen from the model's flags. All keys below are
	 * looked up inside that node.
	 */
	private Preferences prefs;
	
	/**
	 * If the EULA has been accepted or not. 
	 */
	private final String EULA_ACCEPTED = "EULA Accepted";
	private final boolean EULA_ACCEPTED_DEFAULT = false;
	
	//Directory Default Handling
	private final String FIRMWARE_DIRECTORY = "Firmware Directory";
	private final String DEVICE_DIRECTORY = "Device Directory";
	private final String INPUT_DIRECTORY = "Input Directory";
	private final String OUTPUT_DIRECTORY = "Output Directory";
	private final String LOGS_DIRECTORY = "Logs Directory";
	private final String DYNO_DIRECTORY = "Dyno Directory";
	/**
	 * The default directory for importing & exporting files, as dictated by the OS.
	 */
	private final String DEFAULT_DIRECTORY = (new JFileChooser()).getFileSystemView().getDefaultDirectory().toString();
	
	//Parameter Keys
	private final String ACTUAL_BOOST = "Actual Boost";
	private final String DESIRED_BOOST = "Desired Boost";
	private final String BOOST_ERROR = "Boost Error";
	private final String BOOST_RATE = "Boost Rate";
	private final String START_DUTY_CYCLE = "Start Duty Cycle";
	private final String END_DUTY_CYCLE = "End Duty Cycle";
	private final String TOTAL_CONTROL = "Total Control";
	private final String DIRECT_CONTROL = "Direct Control";
	private final String CUMULATIVE_CONTROL = "Cumulative Control";
	private final String RATE_CONTROL = "Rate Control";
	private final String ENGINE_SPEED = "Engine Speed";
	private final String VEHICLE_SPEED_SENSOR = "VSS Raw";
	private final String VEHICLE_SPEED = "Speed";
	private final String EVS_RATIO = "EVS Ratio";
	private final String GEAR = "Gear";
	private final String GPI_RAW = "GPI Raw";
	private final String THROTTLE_ANGLE = "Throttle Angle";
	private final String WBO2 = "GPI Linear";
	private final String FUEL_CONTENT = "Flex Fuel";
	private final String FUEL_TEMP = "Fuel Temp";
	private final String WMI_FLOW = "WMI Flow";
	private final String WMI_PRESSURE = "WMI Pressure";
	private final String OUTPUT_ONE = "Output One";
	private final String OUTPUT_TWO = "Output Two";
	private final String DYNO_POWER = "Dyno Power";
	private final String DYNO_TORQUE = "Dyno Torque";
	private final String DYNO_RPM = "Dyno RPM";
	private final String DYNO_SPEED = "Dyno Speed";
	private final String DYNO_ACCEL = "Dyno Accel";
	private final String PROFILE = "Profile";
	private final String OVERBOOST_FLAG = "Overboost Flag";
	private final String GPI_FLAG = "GPI Fail-Safe Flag";
	private final String LAUNCH_FLAG = "Launch Flag";
	private final String SPOOL_FLAG = "Spool Flag";
	private final String SCRAMBLE_FLAG = "Scramble Flag";
	private final String TRANSBRAKE_FLAG = "Transbrake Flag";
	private final String BUMP_FLAG = "Bump Flag";
	
	//Unit Strings
	private final String PSI_UNITS = "PSI";
	private final String BAR_UNITS = "Bar";
	private final String PSI_RATE_UNITS = "PSI / Sec";
	private final String BAR_RATE_UNITS = "Bar / Sec";
	private final String RPM_UNITS = "RPM";
	private final String PERCENT_UNITS = "%";
	private final String POWER_UNITS = "HP";
	private final String TORQUE_UNITS = "FT LBS";
	private final String WBO2_UNITS = "AFR";
	private final String NO_UNITS = "";
	
	//Dyno Main Panel Fields
	private final String DYNO_GEAR_1_RATIO = "Dyno Gear 1 Ratio";
	private final String DYNO_GEAR_2_RATIO = "Dyno Gear 2 Ratio";
	private final String DYNO_GEAR_3_RATIO = "Dyno Gear 3 Ratio";
	private final String DYNO_GEAR_4_RATIO = "Dyno Gear 4 Ratio";
	private final String DYNO_GEAR_5_RATIO = "Dyno Gear 5 Ratio";
	private final String DYNO_GEAR_6_RATIO = "Dyno Gear 6 Ratio";
	private final String DYNO_GEAR_7_RATIO = "Dyno Gear 7 Ratio";
	private final String DYNO_GEAR_8_RATIO = "Dyno Gear 8 Ratio";
	
	private final String DYNO_FINAL_RATIO = "Dyno Final Ratio";
	
	private final String DYNO_TIRE_WIDTH = "Dyno Tire Width";
	private final String DYNO_TIRE_ASPECT = "Dyno Tire Aspect";
	private final String DYNO_TIRE_DIAMETER = "Dyno Tire Diameter";
	
	private final String DYNO_MASS = "Dyno Mass";
	private final String DYNO_AREA = "Dyno Area";
	private final String DYNO_DRAG = "Dyno Drag";
	private final String DYNO_TEMP = "Dyno Temp";
	private final String DYNO_PRESSURE = "Dyno Pressure";
	
	private final String DYNO_SMOOTHING = "Dyno Smoothing";
	
	private final String DYNO_SPEED_SOURCE = "Dyno Speed Source";
	
	private final String FIX_3D_RENDERING = "Fix3DRendering";
	
	/**
	 * For tracking if the default user data has been initialized.
	 * This is used to set all the parameter color, width, units, etc.
	 */
	private final String INITIALIZED = "Initialized";
	/**
	 * Boost Max value on 3D Torus
	 */
	private final String BOOST_3D_DISPLAY_MAX = "Boost 3D Display Max";
	/**
	 * This default is also the fallback in getBoost3DDisplayMax, so a missing key and a fresh init
	 * give the same 50.0.
	 */
	private final double BOOST_3D_DISPLAY_MAX_DEFAULT = 50.00;

	private final String BOOST_COLOR_MAX = "Boost Color Max";
	private final double BOOST_COLOR_MAX_DEFAULT = 50.00;
	
	//Suppress 3D Rendering
	private final String SUPPRESS_3D_RENDERING = "Suppress 3D Rendering";
	private final boolean SUPPRESS_3D_RENDERING_DEFAULT = false; //Default to showing 3D Rendering
	
	//Default width of the stroke.
	private final int DEFAULT_STROKE_WIDTH = 2;
	
	/**
	 * The default list of parameters.
	 */
	private String[] defaultParameters = {ACTUAL_BOOST, DESIRED_BOOST, BOOST_ERROR, BOOST_RATE, 
			START_DUTY_CYCLE, END_DUTY_CYCLE, TOTAL_CONTROL, DIRECT_CONTROL, CUMULATIVE_CONTROL, RATE_CONTROL,
			ENGINE_SPEED, VEHICLE_SPEED_SENSOR, VEHICLE_SPEED, EVS_RATIO, GEAR,GPI_RAW, WBO2, THROTTLE_ANGLE, FUEL_CONTENT, FUEL_TEMP,
			WMI_FLOW, WMI_PRESSURE, OUTPUT_ONE, OUTPUT_TWO, DYNO_POWER, DYNO_TORQUE, DYNO_RPM, DYNO_SPEED, DYNO_ACCEL,
			PROFILE, OVERBOOST_FLAG, GPI_FLAG, LAUNCH_FLAG, SPOOL_FLAG, SCRAMBLE_FLAG, TRANSBRAKE_FLAG, BUMP_FLAG};
	
	/**
	 * The default list of parameters if a Radioactive board is being used.
	 */
	private String[] defaultRadioactiveParameters = {ACTUAL_BOOST, ENGINE_SPEED, VEHICLE_SPEED, OUTPUT_ONE, WMI_FLOW};
	
	/**
	 * The default list of parameters if an AMS Logger is being used.
	 */
	private String[] defaultAMSLoggerParameters = {ACTUAL_BOOST, DESIRED_BOOST, END_DUTY_CYCLE, ENGINE_SPEED, VEHICLE_SPEED, GEAR};

	/**
	 * The default list of parameters if an AMS Full board is being used.
	 */
	private String[] defaultAMSFullParameters = {ACTUAL_BOOST, DESIRED_BOOST, BOOST_ERROR, BOOST_RATE, 
			START_DUTY_CYCLE, END_DUTY_CYCLE, TOTAL_CONTROL, DIRECT_CONTROL, CUMULATIVE_CONTROL, RATE_CONTROL,
			ENGINE_SPEED, VEHICLE_SPEED_SENSOR, VEHICLE_SPEED, EVS_RATIO, GEAR, PROFILE, OVERBOOST_FLAG, LAUNCH_FLAG, SPOOL_FLAG, SCRAMBLE_FLAG};

	/**
	 * The data model 
	 */
	private ModelInterface model;
	
	/**
	 * Constructor
	 * @param model
	 */
	public CortexConfigPreferences(ModelInterface model){
		// Each board and unit combination reads and writes its own preference node, so nothing set
		// in one node is seen in another. Radioactive with AMS uses "ams-logger" and Radioactive
		// alone uses "reactor". Metric units pick a separate node only when neither flag is set.
		this.model = model;
		if (model.getRadioactive()){
				if (model.getAMS()){
					prefs = Preferences.userRoot().node("ams-logger");
				}else{
					prefs = Preferences.userRoot().node("reactor");
				}
		}else{
			if (model.getAMS()){ //Collect full logging
				prefs = Preferences.userRoot().node("ams-full");
			}else{
				if (model.useMetricUnits()){
					prefs = Preferences.userRoot().node("cortexconfig-bar");
				}else{
					prefs = Preferences.userRoot().node("cortexconfig-psi");
				}	
			}
		}
		
		// Defaults are written only the first time a node is used, or after its Initialized flag
		// is cleared. Later instances keep whatever the user stored.
		if (!prefs.getBoolean(INITIALIZED, false)){
			initPrefs(true);
		}
	}
	
	/**
	 * Initializes prefs to defaults.
	 */
	public void initPrefs(boolean doFiles){
		// A reset clears EULA acceptance on every non-AMS node, so the user must accept again. AMS
		// nodes are always marked accepted.
		if (model.getAMS()){ //EULA is unnecessary in the AMS Vehicle
			prefs.putBoolean(EULA_ACCEPTED, true);
		}else{
			prefs.putBoolean(EULA_ACCEPTED, EULA_ACCEPTED_DEFAULT);
		}

		// Passing false keeps the user's chosen directories and resets everything else.
		if (doFiles){
			prefs.put(FIRMWARE_DIRECTORY, DEFAULT_DIRECTORY);
			prefs.put(DEVICE_DIRECTORY, DEFAULT_DIRECTORY);
			prefs.put(INPUT_DIRECTORY, DEFAULT_DIRECTORY);
			prefs.put(OUTPUT_DIRECTORY, DEFAULT_DIRECTORY);
			prefs.put(LOGS_DIRECTORY, DEFAULT_DIRECTORY);
			prefs.put(DYNO_DIRECTORY, DEFAULT_DIRECTORY);
		}
		
		//Reset the 3D rendering fix flag
		prefs.putBoolean(FIX_3D_RENDERING, false);

		// The same 50.0 maximum is written whether boost is shown in PSI or Bar.
		prefs.putDouble(BOOST_3D_DISPLAY_MAX, BOOST_3D_DISPLAY_MAX_DEFAULT);
		prefs.putDouble(BOOST_COLOR_MAX, BOOST_COLOR_MAX_DEFAULT);
		
		//Get the default units
		if (model.useMetricUnits()){ //Init BAR Units
			// Both branches end by calling initLoggerParameters, so the unit choice only changes
			// the boost entries and WMI pressure.
			initLoggerBARParameters();
		}else{
			initLoggerPSIParameters();
		}
		
		//Initialize defaults for Dyno Gear Ratios
		prefs.putDouble(DYNO_GEAR_1_RATIO, 3.636);
		prefs.putDouble(DYNO_GEAR_2_RATIO, 2.375);
		prefs.putDouble(DYNO_GEAR_3_RATIO, 1.761);
		prefs.putDouble(DYNO_GEAR_4_RATIO, 1.346);
		prefs.putDouble(DYNO_GEAR_5_RATIO, 0.971);
		prefs.putDouble(DYNO_GEAR_6_RATIO, 0.756);
		prefs.putDouble(DYNO_GEAR_7_RATIO, 0.000);
		prefs.putDouble(DYNO_GEAR_8_RATIO, 0.000);
		
		//Dyno final ratio
		prefs.putDouble(DYNO_FINAL_RATIO, 3.900);
		
		//Dyno tire sizing
		prefs.putInt(DYNO_TIRE_WIDTH, 225);
		prefs.putInt(DYNO_TIRE_ASPECT, 45);
		prefs.putInt(DYNO_TIRE_DIAMETER, 17);
		
		//Dyno car preferences
		prefs.putDouble(DYNO_MASS, 3310);
		prefs.putDouble(DYNO_AREA, 22);
		prefs.putDouble(DYNO_DRAG, 0.33);
		
		//Dyno environment
		prefs.putDouble(DYNO_TEMP, 90);
		prefs.putDouble(DYNO_PRESSURE, 14.7);
		
		// Number of points used to smooth the torque and power curves.
		prefs.putInt(DYNO_SMOOTHING, 8);
		prefs.put(DYNO_SPEED_SOURCE, "Gear Ratios");
		
		//Set the method as being initialized
		prefs.putBoolean(INITIALIZED, true);
	}
	
	/**
	 * Initializes logger parameters with PSI boost units.
	 */
	private void initLoggerPSIParameters(){
		initParameter(ACTUAL_BOOST, PSI_UNITS, 252, 53, 76, true, false, 50);
		initParameter(DESIRED_BOOST, PSI_UNITS, 255, 202, 27, false, false, 50);
		initParameter(BOOST_ERROR, PSI_UNITS, 182, 255, 0, false, true, 100);
		initParameter(BOOST_RATE, PSI_RATE_UNITS, 255, 0, 255, false, true, 50);
		
		initParameter(WMI_PRESSURE, PSI_UNITS, 0, 255, 0, false, false, 300);
		
		initLoggerParameters();
	}
	
	/**
	 * Initializes logger parameters with Bar boost units.
	 */
	private void initLoggerBARParameters(){
		// The Bar limits are scaled down from the PSI ones (3 vs 50, 6 vs 100). WMI pressure keeps
		// PSI units and 300 in both unit modes.
		initParameter(ACTUAL_BOOST, BAR_UNITS, 252, 53, 76, true, false, 3);
		initParameter(DESIRED_BOOST, BAR_UNITS, 255, 202, 27, false, false, 3);
		initParameter(BOOST_ERROR, BAR_UNITS, 182, 255, 0, false, true, 6);
		initParameter(BOOST_RATE, BAR_RATE_UNITS, 255, 0, 255, false, true, 3);
		
		initParameter(WMI_PRESSURE, PSI_UNITS, 0, 255, 0, false, false, 300);
		
		initLoggerParameters();
	}
	
	/**
	 * Sets the default parameters, used by init_X_Parameters() calls.
	 */
	private void initLoggerParameters() {
		initParameter(START_DUTY_CYCLE, PERCENT_UNITS, 34, 141, 255, false, false, 100);
		initParameter(END_DUTY_CYCLE, PERCENT_UNITS, 186, 1, 255, true, false, 100);
		initParameter(TOTAL_CONTROL, PERCENT_UNITS, 255, 0, 146, false, true, 200);
		initParameter(DIRECT_CONTROL, PERCENT_UNITS, 128, 0, 0, false, true, 200);
		initParameter(CUMULATIVE_CONTROL, PERCENT_UNITS, 0, 128, 0, false, true, 200);
		initParameter(RATE_CONTROL, PERCENT_UNITS, 0, 0, 128, false, true, 200);
		
		initParameter(ENGINE_SPEED, RPM_UNITS, 0, 128, 128, true, false, 10000);
		initParameter(VEHICLE_SPEED_SENSOR, "Hz", 128, 128, 128, true, false, 1000);
		initParameter(VEHICLE_SPEED, "MPH", 192, 192, 192, true, false, 150);
		initParameter(EVS_RATIO, NO_UNITS, 255, 128, 0, true, false,  500);
		initParameter(GEAR, NO_UNITS, 0, 128, 255, true, false, 9);
		
		initParameter(GPI_RAW, "V/Hz", 128, 128, 0, true, false, 12);
		initParameter(THROTTLE_ANGLE, PERCENT_UNITS, 128, 0, 128, false, false, 100);
		initParameter(WBO2, WBO2_UNITS, 250, 2, 60, false, false, 25);
		initParameter(FUEL_CONTENT, PERCENT_UNITS, 255, 0, 0, false, false, 100);
		initParameter(FUEL_TEMP, "°F", 0, 255, 0, false, false, 257);
		initParameter(WMI_FLOW, "CC / MIN", 0, 0, 255, false, false, 2500);
		
		initParameter(OUTPUT_ONE, PERCENT_UNITS, 255, 128, 255, false, false, 100);
		initParameter(OUTPUT_TWO, PERCENT_UNITS, 255, 0, 128, false, false, 100);
		
		initParameter(DYNO_POWER, POWER_UNITS, 0, 255, 128, false, false, 600);
		initParameter(DYNO_TORQUE, TORQUE_UNITS, 128, 255, 128, false, false, 600);
		initParameter(DYNO_RPM, RPM_UNITS, 0, 0, 128, false, false, 8500);
		initParameter(DYNO_SPEED, "MPH", 255, 0, 0, false, false, 150);
		initParameter(DYNO_ACCEL, "G", 0, 128, 0, false, false, 2);
		
		initParameter(PROFILE, NO_UNITS, 255, 255, 255, false, false, 6);
		
		initParameter(OVERBOOST_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
		initParameter(GPI_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
		initParameter(LAUNCH_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
		initParameter(SPOOL_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
		initParameter(SCRAMBLE_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
		initParameter(TRANSBRAKE_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
		initParameter(BUMP_FLAG, NO_UNITS, 255, 0, 0, false, false, 10);
	}
	
	/**
	 * Initializes the default for a single parameter.
	 * @param param
	 * @param units
	 * @param r
	 * @param g
	 * @param b
	 * @param displayed
	 * @param signed
	 * @param max
	 */
	private void initParameter(String param, String units, int r, int g, int b, boolean displayed, boolean signed, int max){
		// Every per-parameter key is the parameter name plus one of these suffixes. The getters
		// and setters below build the same strings, so a suffix must change in every place at
		// once. For example, "Actual Boost" with " Max" gives "Actual Boost Max".
		prefs.put(param + " Units", units);
		prefs.putInt(param + " Red", r);
		prefs.putInt(param + " Green", g);
		prefs.putInt(param + " Blue", b);
		prefs.putBoolean(param + " Displayed", displayed);
		prefs.putBoolean(param + " Signed", signed);
		prefs.putInt(param + " Max", max);
		// The width is not an argument, so every parameter starts at DEFAULT_STROKE_WIDTH (2).
		prefs.putInt(param + " Width", DEFAULT_STROKE_WIDTH);
	}
	
	/**
	 * Retrieves dyno properties from a file
	 * @param f
	 */
	public void loadDynoPropertiesFromFile(File f){
		// The file is read as name/value line pairs, and each name line is used as the preference
		// key as written, so the names must match the key constants exactly. Pairs must arrive in
		// the order storeDynoPropertiesToFile writes them: 9 doubles (gears 1 to 8, then final
		// ratio), 3 ints (tire width, aspect, diameter), 5 doubles (mass, area, drag, temp,
		// pressure) and 1 int (smoothing). That is 18 pairs in all.
		// storeDynoPropertiesToFile writes numbers with a dot whatever the locale, so they are read
		// the same way.
		try (Scanner scan = new Scanner(f)) {
			scan.useLocale(Locale.ROOT);
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine(); //After a number, the last element is a \n. Ignore this.
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();

	    	// The tire fields must hold plain integers such as 225. A value written as 225.0 makes
	    	// nextInt fail.
	    	prefs.putInt(scan.nextLine(), scan.nextInt());
	    	scan.nextLine();
	    	prefs.putInt(scan.nextLine(), scan.nextInt());
	    	scan.nextLine();
	    	prefs.putInt(scan.nextLine(), scan.nextInt());
	    	
	    	scan.nextLine();
	    	
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	scan.nextLine();
	    	prefs.putDouble(scan.nextLine(), scan.nextDouble());
	    	
	    	scan.nextLine();
	    	// Smoothing is the last pair, so nothing after its number is consumed and no trailing
	    	// nextLine is needed.
	    	prefs.putInt(scan.nextLine(), scan.nextInt());
	    	scan.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Generic methods to store dyno properties to a file
	 * @param f - The file to write the data to
	 */
	public void storeDynoPropertiesToFile(File f){
		try {
			// PrintWriter creates or truncates the file. It reports write errors only through
			// checkError, so only a failure to open the file reaches the catch.
			PrintWriter pw = new PrintWriter(f);
			// The gear key text is rebuilt here and must stay identical to the DYNO_GEAR_n_RATIO
			// constants, or the file will hold names that load writes to keys nothing reads.
			// Absent keys are written as 0.
			for (int i = 0; i < Defs.GEAR_COUNT; i++){
				pw.println("Dyno Gear " + (i+1) + " Ratio");
				pw.println(prefs.getDouble("Dyno Gear " + (i+1) + " Ratio", 0));
			}
			pw.println("Dyno Final Ratio");
			pw.println(prefs.getDouble(DYNO_FINAL_RATIO, 0));
					
			pw.println("Dyno Tire Width");
			pw.println(prefs.getInt(DYNO_TIRE_WIDTH, 0));
			pw.println("Dyno Tire Aspect");
			pw.println(prefs.getInt(DYNO_TIRE_ASPECT, 0));
			pw.println("Dyno Tire Diameter");
			pw.println(prefs.getInt(DYNO_TIRE_DIAMETER, 0));
					
			pw.println("Dyno Mass");
			pw.println(prefs.getDouble(DYNO_MASS, 0));
			pw.println("Dyno Area");
			pw.println(prefs.getDouble(DYNO_AREA, 0));
			pw.println("Dyno Drag");
			pw.println(prefs.getDouble(DYNO_DRAG, 0));
					
			pw.println("Dyno Temp");
			pw.println(prefs.getDouble(DYNO_TEMP, 0));
			pw.println("Dyno Pressure");
			pw.println(prefs.getDouble(DYNO_PRESSURE, 0));
					
					
			// The dyno speed source is not written, so a save and load round trip leaves the
			// current source unchanged.
			pw.println("Dyno Smoothing");
			pw.println(prefs.getInt(DYNO_SMOOTHING, 0));
			
			
			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns if the EULA has been accepted
	 * @return true if accepted, false otherwise
	 */
	public boolean getEulaAccepted(){
		return prefs.getBoolean(EULA_ACCEPTED, EULA_ACCEPTED_DEFAULT);
	}
	
	/**
	 * Sets if the EULA has been accepted
	 * @param b - Boolean
	 */
	public void setEulaAccepted(boolean b){
		prefs.putBoolean(EULA_ACCEPTED, b);
	}
	
	/**
	 * Returns the firmware directory
	 * @return The firmware directory as a string
	 */
	public String getFirmwareDirectory(){
		return prefs.get(FIRMWARE_DIRECTORY, DEFAULT_DIRECTORY);
	}

	/**
	 * Sets the firmware directory.
	 * @param dir - The directory to set the firmware directory to.
	 */
	public void setFirmwareDirectory(String dir){
		prefs.put(FIRMWARE_DIRECTORY, dir);
	}
	
	/**
	 * Returns the device directory
	 * @return The device directory as a string
	 */
	public String getDeviceDirectory(){
		return prefs.get(DEVICE_DIRECTORY, DEFAULT_DIRECTORY);
	}

	/**
	 * Sets the device directory.
	 * @param dir - The directory to set the device directory to.
	 */
	public void setDeviceDirectory(String dir){
		prefs.put(DEVICE_DIRECTORY, dir);
	}
	
	/**
	 * Returns the input directory.
	 * @see JFileChooser FileSystemView
	 * @return The input directory as a string.
	 */
	public String getInputDirectory(){
		return prefs.get(INPUT_DIRECTORY, DEFAULT_DIRECTORY);
	}

	/**
	 * Sets the input directory.
	 * @param dir - The directory to set the input directory to.
	 */
	public void setInputDirectory(String dir){
		prefs.put(INPUT_DIRECTORY, dir);
	}

	/**
	 * Returns the output directory.
	 * @see JFileChooser FileSystemView
	 * @return The output directory as a string.
	 */
	public String getOutputDirectory() {
		return prefs.get(OUTPUT_DIRECTORY, DEFAULT_DIRECTORY);
	}

	/**
	 * Sets the output directory.
	 * @param dir - The directory to set the output directory to.
	 */
	public void setOutputDirectory(String dir) {
		prefs.put(OUTPUT_DIRECTORY, dir);
	}

	/**
	 * Returns the logs directory.
	 * @see JFileChooser FileSystemView
	 * @return The logs directory as a string.
	 */
	public String getLogsDirectory() {
		return prefs.get(LOGS_DIRECTORY, DEFAULT_DIRECTORY);
	}

	/**
	 * Sets the logs directory.
	 * @param dir - The directory to set the logs directory to.
	 */
	public void setLogsDirectory(String dir) {
		prefs.put(LOGS_DIRECTORY, dir);
	}
	
	/**
	 * Returns the dyno directory
	 * @return The dyno directory as a string
	 */
	public String getDynoDirectory() {
		return prefs.get(DYNO_DIRECTORY, DEFAULT_DIRECTORY);
	}

	/**
	 * Sets the dyno directory.
	 * @param dir - The directory to set the dyno directory to.
	 */
	public void setDynoDirectory(String dir) {
		prefs.put(DYNO_DIRECTORY, dir);
	}

	/**
	 * Returns if we suppress the 3D rendering.
	 * @return true if 3D rendering is suppressed
	 */
	public boolean getSuppress3DRendering() {
		return prefs.getBoolean(SUPPRESS_3D_RENDERING, SUPPRESS_3D_RENDERING_DEFAULT);
	}

	/**
	 * Sets if we want to suppress the 3D rendering or not.
	 * @param suppress - Whether to suppress 3D rendering or not.
	 */
	public void setSuppress3DRendering(boolean suppress) {
		prefs.putBoolean(SUPPRESS_3D_RENDERING, suppress);
	}

	/**
	 * Returns if we want to fix the 3D rendering or not.
	 * @return true if the 3D rendering fix is enabled
	 */
	public boolean get3DRenderingFix() {
		// Reads false when unset, and initPrefs resets it to false.
		return prefs.getBoolean(FIX_3D_RENDERING, false);
	}
	
	/**
	 * Sets if we want to fix the 3D rendering
	 * @param fixed -- Need to fix the 3D rendering or not.
	 */
	public void set3DRenderingFix(boolean fixed) {
		prefs.putBoolean(FIX_3D_RENDERING, fixed);
	}
	
	/**
	 * Returns the default parameters to use in the UI.
	 * @return The default parameters.
	 */
	public String[] getParameters() {
		// Uses the same flag split as the constructor, so each list pairs with the node chosen
		// there. The field array itself is returned, so writing into it changes what later calls
		// return.
		if (model.getRadioactive()){
			if (model.getAMS()){
				return defaultAMSLoggerParameters;
			}else{
				return defaultRadioactiveParameters;
			}
		}else{
			if (model.getAMS()){
				return defaultAMSFullParameters;
			}else{
				return defaultParameters;
			}
		}
	}
	
	/**
	 * Returns the logger parameter units
	 * @param paramName - The parameter name
	 * @return String for the units
	 */
	public String getLoggerParamUnits(String paramName){
		return prefs.get(paramName + " Units", NO_UNITS);
	}
	
	/**
	 * Sets the logger parameter units
	 * @param paramName - The name of the parameter.
	 * @param units - The units as a string
	 */
	public void setLoggerParamUnits(String paramName, String units){
		prefs.put(paramName + " Units", units);
	}
	
	/**
	 * Returns the boost units, Bar or PSI
	 * @return
	 */
	public String getBoostUnits(){
		// This follows the model's unit flag, not the units stored for each boost parameter.
		if (model.useMetricUnits()){
			return BAR_UNITS;
		}else{
			return PSI_UNITS;
		}
	}
	
	/**
	 * Returns the logger parameter colors
	 * @param paramName - The name of the parameter.
	 * @return A color object representing the user's desired value.
	 */
	public Color getLoggerParamColor(String paramName){
		// An unknown parameter comes back black. Values stored through setLoggerParamColor come
		// from a Color, so they stay within the 0 to 255 range the Color constructor requires.
		int r = prefs.getInt(paramName + " Red", 0);
		int g = prefs.getInt(paramName + " Green", 0);
		int b = prefs.getInt(paramName + " Blue", 0);
		return new Color(r, g, b);
	}
	
	/**
	 * Sets the color value for the param.
	 * @param paramName
	 * @param color
	 */
	public void setLoggerParamColor(String paramName, Color color){
		prefs.putInt(paramName + " Red", color.getRed());
		prefs.putInt(paramName + " Green", color.getGreen());
		prefs.putInt(paramName + " Blue", color.getBlue());
	}
	
	/**
	 * Returns if the parameter value should be displayed.
	 * @param paramName - The parameter name
	 * @return
	 */
	public boolean getLoggerParamDisplayed(String paramName){
		// On Radioactive boards the stored Displayed value is ignored and every parameter is
		// shown.
		if (model.getRadioactive()){ //Always displayed for radioactive.
			return true;
		}else{
			// A name that was never initialized reads as hidden, unsigned, max 0 and no units.
			return prefs.getBoolean(paramName + " Displayed", false);
		}
	}
	
	/**
	 * Sets if the logger param should be displayed.
	 * @param paramName - The parameter name
	 * @param displayed - true if displayed, false otherwise.
	 */
	public void setLoggerParamDisplayed(String paramName, boolean displayed){
		prefs.putBoolean(paramName + " Displayed", displayed);
	}
	
	/**
	 * Returns if the parameter is signed or not.
	 * @param paramName - The name of the parameter.
	 * @return
	 */
	public boolean getLoggerParamSigned(String paramName){
		return prefs.getBoolean(paramName + " Signed", false);
	}
	
	/**
	 * Returns the logger parameter's max value.
	 * @param paramName - The name of the parameter.
	 * @return
	 */
	public int getLoggerParamMax(String paramName){
		// Returns 0 for a parameter that was never initialized.
		return prefs.getInt(paramName + " Max", 0);
	}
	
	/**
	 * Sets the max value of a single logger parameter.
	 * This is the maximum value of the parameter's expected range.
	 * This is useful for a user to plot information on an RPM spectrum, vs an AFR spectrum.
	 * @param paramName
	 * @param max
	 */
	public void setLoggerParamMax(String paramName, int max){
		prefs.putInt(paramName + " Max", max);
	}
	
	/**
	 * Returns the stroke width of the passed graph to be drawn.
	 * @param paramName - The name of the parameter of interest.
	 * @return The width of the graph to be drawn.
	 */
	public int getLoggerParamStrokeWidth(String paramName) {
		// Falls back to DEFAULT_STROKE_WIDTH rather than 0, unlike the other per-parameter
		// getters.
		return prefs.getInt(paramName + " Width", DEFAULT_STROKE_WIDTH);
	}

	/**
	 * Sets the stroke width of the Graph
	 * @param paramName - The parameter whose stroke width we want to set.
	 * @param width - The width of the graph.
	 */
	public void setLoggerParamStrokeWidth(String paramName, int width) {
		prefs.putInt(paramName + " Width", width);
	}
	
	/**
	 * Returns the gear ratios of the gearbox at the dyno
	 * @return
	 */
	public double[] getDynoGearRatios(){
		// Always returns 8 ratios, with 0 for any gear that has no stored value. The default
		// gearbox stores 0 for gears 7 and 8.
		double[] gearRatios = new double[Defs.GEAR_COUNT];
		for (int i = 0; i < gearRatios.length; i++){
			gearRatios[i] = prefs.getDouble("Dyno Gear " + (i + 1) + " Ratio", 0);
		}
		
		return gearRatios;
	}
	
	/**
	 * Sets the gear ratios of each of the gears on the transmission.
	 * @param gearRatios
	 */
	public void setDynoGearRatios(double[] gearRatios){
		// Writes as many gears as the array holds. A shorter array leaves the later gears
		// unchanged, and entries past index 7 go to keys that getDynoGearRatios never reads.
		for (int i = 0; i < gearRatios.length; i++){
			prefs.putDouble("Dyno Gear " + (i + 1) + " Ratio", gearRatios[i]);
		}
	}
	
	/**
	 * Returns the final drive ratio.
	 * @return
	 */
	public double getDynoFinalRatio(){
		return prefs.getDouble(DYNO_FINAL_RATIO, 0);
	}
	
	/**
	 * Sets the final drive ratio
	 * @param finalRatio
	 */
	public void setDynoFinalRatio(double finalRatio){
		prefs.putDouble(DYNO_FINAL_RATIO, finalRatio);
	}
	
	/**
	 * Returns the width of the tire in millimeters.
	 * @return
	 */
	public int getDynoTireW(){
		return prefs.getInt(DYNO_TIRE_WIDTH, 0);
	}
	
	/**
	 * Sets the width of the installed tires, in millimeters
	 * @param tireW
	 */
	public void setDynoTireW(int tireW){
		prefs.putInt(DYNO_TIRE_WIDTH, tireW);
	}
	
	/**
	 * Returns the aspect ratio of the tire
	 * @return
	 */
	public int getDynoTireA(){
		return prefs.getInt(DYNO_TIRE_ASPECT, 0);
	}
	
	/**
	 * Sets the aspect ratio of the installed tire.
	 * @param tireA
	 */
	public void setDynoTireA(int tireA){
		prefs.putInt(DYNO_TIRE_ASPECT, tireA);
	}
	
	/**
	 * Returns the diameter of the rim, in inches
	 * @return
	 */
	public int getDynoTireD(){
		return prefs.getInt(DYNO_TIRE_DIAMETER, 0);
	}
	
	/**
	 * Sets the diameter of the installed rim, in inches
	 * @param tireD
	 */
	public void setDynoTireD(int tireD){
		prefs.putInt(DYNO_TIRE_DIAMETER, tireD);
	}
	
	/**
	 * Returns the mass of the car, in pounds.
	 * @return
	 */
	public double getDynoMass(){
		return prefs.getDouble(DYNO_MASS, 0.0);
	}
	
	/**
	 * Sets the mass of the car at the dyno, in pounds.
	 * @param mass
	 */
	public void setDynoMass(double mass){
		prefs.putDouble(DYNO_MASS, mass);
	}
	
	/**
	 * Returns the area of the car
	 * @return
	 */
	public double getDynoArea(){
		return prefs.getDouble(DYNO_AREA, 0);
	}
	
	/**
	 * Sets the area of the car in square feet.
	 * @param area
	 */
	public void setDynoArea(double area){
		prefs.putDouble(DYNO_AREA, area);
	}
	
	/**
	 * Returns the drag of the car
	 * @return
	 */
	public double getDynoDrag(){
		return prefs.getDouble(DYNO_DRAG, 0.0);
	}
	
	/**
	 * Sets the drag constant for the car.
	 * @param drag
	 */
	public void setDynoDrag(double drag){
		prefs.putDouble(DYNO_DRAG, drag);
	}
	
	/**
	 * Returns the temp
	 * @return
	 */
	public double getDynoTemp(){
		return prefs.getDouble(DYNO_TEMP, 0.0);
	}
	
	/**
	 * Sets the temperature of the dyno cell
	 * @param temp - The temperature in degrees Fahrenheit.
	 */
	public void setDynoTemp(double temp){
		prefs.putDouble(DYNO_TEMP, temp);
	}
	
	/**
	 * Returns the pressure
	 * @return The atmospheric pressure in PSI
	 */
	public double getDynoPressure(){
		return prefs.getDouble(DYNO_PRESSURE, 0.0);
	}
	
	/**
	 * Sets the atmospheric pressure of the dyno cell.
	 * @param pressure - The pressure in PSI
	 */
	public void setDynoPressure(double pressure){
		prefs.putDouble(DYNO_PRESSURE, pressure);
	}

	/**
	 * Gets the number of points to smooth across
	 * @return
	 */
	public int getDynoSmoothing() {
		return prefs.getInt(DYNO_SMOOTHING, 0);
	}
	
	/**
	 * Sets the number of points to smooth the torque and power curves with.
	 * @param smoothing
	 */
	public void setDynoSmoothing(int smoothing) {
		prefs.putInt(DYNO_SMOOTHING, smoothing);
	}
	
	public String getDynoSpeedSource(){
		// The fallback matches the value initPrefs stores.
		return prefs.get(DYNO_SPEED_SOURCE, "Gear Ratios");
	}
	
	public void setDynoSpeedSource(String source){
		prefs.put(DYNO_SPEED_SOURCE, source);
	}
	
	/**
	 * Returns what the max boost value is for the 3D Display.
	 * @return 3D Display Max
	 */
	public double getBoost3DDisplayMax(){
		return prefs.getDouble(BOOST_3D_DISPLAY_MAX, BOOST_3D_DISPLAY_MAX_DEFAULT);
	}
	
	/**
	 * Sets the Max displayable value of the 3D Graph.
	 * @param max
	 */
	public void setBoost3DDisplayMax(double max) {
		prefs.putDouble(BOOST_3D_DISPLAY_MAX, max);
	}
	
	/**
	 * Gets the max value to use for the color of the Torus (In Charts and in 3D graph)
	 * @return
	 */
	public double getBoostColorMax(){
		return prefs.getDouble(BOOST_COLOR_MAX, BOOST_COLOR_MAX_DEFAULT);
	}
	
	/**
	 * Sets the Max displayed value for the color of the Torus (In Charts and in 3D graph)
	 * @param max
	 */
	public void setBoostColorMax(double max) {
		prefs.putDouble(BOOST_COLOR_MAX, max);
	}
}
