/*
 * Keeps a data log as a list of fixed-size raw byte records, with a parallel list of elapsed-time
 * stamps and a Dyno that is fed engine speed, vehicle speed, gear and interval from each record as
 * it is added. openFile gets the record block and four configuration buffers from FileParser in a
 * LogDataHashMap, splits the block into records and passes each through addValues; saveFileAs
 * joins the records back into one block and hands the same map shape to FileParser. getValues
 * decodes one record into named values, converting boost to bar when the model asks for metric
 * units and adding the dyno result at the same index. The clip methods trim the records, the
 * timestamps and the dyno together so their indices stay matched.
 */
package drabeVan.model;

import com.csvreader.CsvWriter;
import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.dyno.Dyno;
import drabeVan.dyno.DynoSample;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LogData extends CalcRoutines implements LogDataInterface {
    private double elapsedTime;
    private byte[] deviceInfoBuffer;
    private byte[] deviceMapBuffer;
    private byte[] inputConfigBuffer;
    private byte[] outputConfigBuffer;
    private ModelInterface model;
    private File logFile;
    private Dyno dyno;
    private DynoSample dynoSample;
    private byte[] singleSample;

    // The log data will be stored in a Vector of byte arrays
    private Vector<byte[]> logData;
    /**
     * Parallel to logData: entry i is seconds since the first sample. It is null until newLog
     * runs, so newLog (directly or through openFile) must come before addValues.
     */
    private Vector<Number> timeStamps;

    public LogData(ModelInterface model) {
	this.model = model;
	logData = new Vector<byte[]>();

	int tireW = model.getDynoTireW();
	int tireA = model.getDynoTireA();
	int tireD = model.getDynoTireD();
	int smooth = model.getDynoSmoothing();
	double finalRatio = model.getDynoFinalRatio();
	double mass = model.getDynoMass();
	double area = model.getDynoArea();
	double drag = model.getDynoDrag();
	double temp = model.getDynoTemp();
	double pressure = model.getDynoPressure();
	String speedSource = model.getDynoSpeedSource();
	double[] gearRatios = model.getDynoGearRatios();
	// The dyno starts from the model's settings; updateDyno later re-reads all of them except
	// smoothing and speed source.
	dyno = new Dyno(gearRatios, finalRatio, mass, tireW, tireA, tireD, area, drag, pressure, temp, smooth, speedSource);

    }

    public void openFile(File logFile) {
	LogDataHashMap hm = FileParser.openLogFile(logFile);
	if (hm == null)
	    return; // something went wrong..

	// newLog clears logFile, the timestamps and the dyno, which is why logFile is only set after
	// the samples are loaded.
	newLog();

	// Load the log data into the vector, 44 bytes per sample
	byte[] buffer = hm.getLog();
	// Integer division drops a trailing partial record: with 44-byte records, a 100-byte block
	// gives 2 samples and the last 12 bytes are ignored.
	int lines = buffer.length / Defs.LOG_BYTE_COUNT;
	for (int i = 0; i < lines; i++) {
	    byte[] line = new byte[Defs.LOG_BYTE_COUNT];
	    for (int j = 0; j < line.length; j++)
		line[j] = buffer[i * line.length + j];
	    addValues(line);
	}

	this.deviceInfoBuffer = hm.getInfo();
	this.deviceMapBuffer = hm.getMap();
	this.inputConfigBuffer = hm.getInput();
	this.outputConfigBuffer = hm.getOutput();
	this.logFile = logFile;
    }

    public void saveFile() {
	if (logFile == null) {
	    DebugFrame.println("ERROR: No Log File has been opened");
	    return;
	}
	// Writes back to the current file through saveFileAs, so the same save path and failure
	// handling apply.
	saveFileAs(logFile);
    }

    public void saveFileAs(File logFile) {
	// Sized for LOG_BYTE_COUNT bytes per record; records are copied back to back in list order,
	// the reverse of the split in openFile.
	byte[] buffer = new byte[logData.size()*Defs.LOG_BYTE_COUNT];
	for (int i = 0; i < logData.size(); i++) {
	    byte[] line = logData.get(i);
	    for (int j = 0; j < line.length; j++)
		buffer[i * line.length + j] = line[j];
	}

	LogDataHashMap hm = new LogDataHashMap();
	hm.putLog(buffer);
	hm.putInfo(deviceInfoBuffer);
	hm.putMap(deviceMapBuffer);
	hm.putInput(inputConfigBuffer);
	hm.putOutput(outputConfigBuffer);

	// A log that could not be saved keeps the file it had.
	if (FileParser.saveLogFile(logFile, hm))
	    this.logFile = logFile;
    }

    public void saveFileToCSV() {
	if (logFile == null) {
	    DebugFrame.println("ERROR: no LogData file has been opened");
	    return;
	}

	CsvWriter csvOutput = null;
	try {
	    String csvPath = logFile.getPath();
	    // Swaps the extension: "run.log" becomes "run.csv". With no dot, pos is -1 and the path
	    // becomes just "csv".
	    int pos = csvPath.lastIndexOf((int)'.');
	    csvPath = csvPath.substring(0,pos+1);
	    csvPath = csvPath + "csv";
	    File csvFile = new File(csvPath);

	    csvFile.createNewFile();
	    // The writer appends, so rows written to an existing file follow what it already holds.
	    csvOutput = new CsvWriter(new FileWriter(csvFile,true),',');

	    // build the header first, assume that the log in question is well formatted.
	    csvOutput.write("Time (s)");
	    csvOutput.write("Actual Boost (" + model.getBoostUnits() + ")");
	    csvOutput.write("Desired Boost (" + model.getBoostUnits() + ")");
	    csvOutput.write("Boost Error (" + model.getBoostUnits() + ")");
	    csvOutput.write("Boost Rate (" + model.getBoostUnits() + " / SEC)");
	    csvOutput.write("Start Duty Cycle (%)");
	    csvOutput.write("End Duty Cycle (%)");
	    csvOutput.write("Total Control (%)");
	    csvOutput.write("Direct Control (%)");
	    csvOutput.write("Cumulative Control (%)");
	    csvOutput.write("Rate Control (%)");
	    csvOutput.write("Engine Speed (RPM)");
	    csvOutput.write("VSS (Hz)");
	    csvOutput.write("Speed (MPH)");
	    csvOutput.write("EVS Ratio");
	    csvOutput.write("Gear");
	    csvOutput.write("GPI Raw (V/Hz)");
	    csvOutput.write("Throttle Angle (%)");
	    csvOutput.write("GPI Linear");
	    csvOutput.write("Flex Fuel (%)");
	    csvOutput.write("Fuel Temp (°F)");
	    csvOutput.write("WMI Flow (CC/Min)");
	    csvOutput.write("WMI Pressure (PSI)");
	    csvOutput.write("Output One (%)");
	    csvOutput.write("Output Two (%)");
	    csvOutput.write("Dyno Power (HP)");
	    csvOutput.write("Dyno Torque (FT LBS)");
	    csvOutput.write("Dyno RPM (RPM)");
	    csvOutput.write("Dyno Speed (MPH)");
	    csvOutput.write("Dyno Accel (G)");
	    csvOutput.write("Profile");
	    csvOutput.write("Overboost Flag");
	    csvOutput.write("GPI Fail-Safe Flag");
	    csvOutput.write("Launch Flag");
	    csvOutput.write("Spool Flag");
	    csvOutput.write("Scramble Flag");
	    csvOutput.write("Transbrake Flag");
	    csvOutput.write("Bump Flag");
	    csvOutput.endRecord();
	    
	    // Each row writes the same keys in the same order as the header above; a column added to
	    // one must be added to the other at the same position.
	    for (int i=0;i<logData.size();i++){	
		HashMap<String,Number> values = this.getValues(i);
		csvOutput.write(getText(values.get("_timeStamp")));
		csvOutput.write(getText(values.get("Actual Boost")));
		csvOutput.write(getText(values.get("Desired Boost")));
		csvOutput.write(getText(values.get("Boost Error")));
		csvOutput.write(getText(values.get("Boost Rate")));
		csvOutput.write(getText(values.get("Start Duty Cycle")));
		csvOutput.write(getText(values.get("End Duty Cycle")));
		csvOutput.write(getText(values.get("Total Control")));
		csvOutput.write(getText(values.get("Direct Control")));
		csvOutput.write(getText(values.get("Cumulative Control")));
		csvOutput.write(getText(values.get("Rate Control")));
		csvOutput.write(getText(values.get("Engine Speed")));
		csvOutput.write(getText(values.get("VSS Raw")));
		csvOutput.write(getText(values.get("Speed")));
		csvOutput.write(getText(values.get("EVS Ratio")));
		csvOutput.write(getText(values.get("Gear")));
		
		csvOutput.write(getText(values.get("GPI Raw")));
		csvOutput.write(getText(values.get("Throttle Angle")));
		csvOutput.write(getText(values.get("GPI Linear")));
		csvOutput.write(getText(values.get("Flex Fuel")));
		csvOutput.write(getText(values.get("Fuel Temp")));
		csvOutput.write(getText(values.get("WMI Flow")));
	    csvOutput.write(getText(values.get("WMI Pressure")));

	    csvOutput.write(getText(values.get("Output One")));
	    csvOutput.write(getText(values.get("Output Two")));

	    csvOutput.write(getText(values.get("Dyno Power")));
	    csvOutput.write(getText(values.get("Dyno Torque")));
	    csvOutput.write(getText(values.get("Dyno RPM")));
	    csvOutput.write(getText(values.get("Dyno Speed")));
	    csvOutput.write(getText(values.get("Dyno Accel")));

	    csvOutput.write(getText(values.get("Profile")));

	    csvOutput.write(getText(values.get("Overboost Flag")));
	    csvOutput.write(getText(values.get("GPI Fail-Safe Flag")));
	    csvOutput.write(getText(values.get("Launch Flag")));
	    csvOutput.write(getText(values.get("Spool Flag")));
	    csvOutput.write(getText(values.get("Scramble Flag")));
	    csvOutput.write(getText(values.get("Transbrake Flag")));
	    csvOutput.write(getText(values.get("Bump Flag")));


	    csvOutput.endRecord();
	    }

	    csvOutput.close();
	} catch (IOException e) {
	    // What was written so far is kept and the file released.
	    if (csvOutput != null) csvOutput.close();
	    // Any IOException, including one from creating the file, ends in this one dialog.
	    JOptionPane.showMessageDialog(null, "Error Reading File.", 
		    "Error", JOptionPane.ERROR_MESSAGE);
	}
    }

    /**
     * Resets all per-log state; the device buffers are left as they were.
     */
    public void newLog() {
    logFile = null;
	logData = new Vector<byte[]>();
	timeStamps = new Vector<Number>();
	this.elapsedTime = 0.0;
	this.dyno.reset();
    }

    public void addValues(byte[] logValues) {
	// give the byte array to the dyno, the model does not see it
	double engineSpeed;
	double vehicleSpeed;
	double deltaT;
	int gear;

	// Engine speed is the raw 16-bit value; vehicle speed is in hundredths, so raw 6050 gives
	// 60.5, and the interval is in ticks of 1/125000 s, so 12500 ticks give 0.1 s.
	engineSpeed = shift2ByteValue(logValues, Defs.RAW_RPM_OFFSET);
	vehicleSpeed = shift2ByteValue(logValues, Defs.RAW_MPH_OFFSET);
	vehicleSpeed = (vehicleSpeed / 100);
	gear = logValues[Defs.RAW_GEAR_OFFSET];
	deltaT = shift2ByteValue(logValues, Defs.RAW_TIME_OFFSET);
	deltaT = deltaT / 125000; // convert to seconds
	
	// The dyno gets samples in the same order as logData, so dyno sample i belongs to record i.
	dyno.addData(engineSpeed,vehicleSpeed,deltaT,gear);
	logData.add(logValues);

	// The first sample's own interval is ignored so the log starts at zero: intervals 0.02, 0.1,
	// 0.1 give timestamps 0, 0.1, 0.2.
	if (logData.size() == 1) this.elapsedTime = 0.0;
	else this.elapsedTime += deltaT;

	timeStamps.add(this.elapsedTime);
    }

    public void addSingleSample(byte[] logValues) {
	// The single sample is kept apart: it is not added to logData, timeStamps or the dyno.
	this.singleSample = logValues;
    }

    public void updateDyno() {
	// ask the model for information about the dyno
	int tireW = model.getDynoTireW();
	int	tireA = model.getDynoTireA();
	int	tireD = model.getDynoTireD();

	dyno.setGearRatios(model.getDynoGearRatios());
	dyno.setFinalRatio(model.getDynoFinalRatio());
	dyno.setTireSize(tireW, tireA, tireD);
	dyno.setMass(model.getDynoMass());
	dyno.setArea(model.getDynoArea());
	dyno.setDrag(model.getDynoDrag());
	dyno.setTemp(model.getDynoTemp());
	dyno.setPressure(model.getDynoPressure());

	// recalculate comes after every setter, so it runs once with all the new settings in place.
	dyno.recalculate();
    }

    /**
     * Removes the first index samples, so index 3 drops samples 0 to 2. Timestamps are rebuilt
     * from zero as addValues builds them: each later kept sample adds its own interval.
     */
    public void clipFileStart(int index) {
	for(int i=0;i<index;i++) logData.remove(0);
	timeStamps = new Vector<Number>();
	this.elapsedTime = 0.0;
	for(int i=0;i<logData.size();i++){
		if (i > 0) this.elapsedTime += (double) shift2ByteValue(logData.get(i),Defs.RAW_TIME_OFFSET)/125000;
		timeStamps.add(this.elapsedTime);
	}
	// createHashMap reads dyno.getSample with the same index as logData, so the dyno must drop the
	// same leading samples.
	dyno.clipToStart(index);
    }

    public void clipFileEnd(int index) {
	// Keeps samples 0 to index: index 5 on a 10-sample log removes samples 9 down to 6, leaving 6.
	// Timestamps need no rebuild, since the kept ones still start at zero.
	for(int i=logData.size()-1;i>index;i--) {logData.remove(i); timeStamps.remove(i);}
	dyno.clipToEnd(index);
    }
    
    public String getLogFileName() {
    	// Null until a file is opened or saved successfully; newLog resets it to null.
    	if (logFile == null) return null;
    	return logFile.getName();
    }

    public int getCount() {
	return logData.size();
    }

    public HashMap<String, Number> getValues(int index) {
	HashMap<String, Number> valueHash;
	byte[] data;

	data = logData.get(index);
	// index must lie in 0 to getCount()-1; Vector.get throws otherwise.
	valueHash = createHashMap(data, index);
	return valueHash;
    }

    public HashMap<String,Number> getSingleSampleValues() {
	return createSingleHashMap(this.singleSample);
    }

    public byte[] getDeviceMapBuffer() {
	return deviceMapBuffer;
    }

    public byte[] getInputConfigBuffer() {
	return inputConfigBuffer;
    }

    public byte[] getOutputConfigBuffer() {
	return outputConfigBuffer;
    }

    public void setDeviceInfoBuffer(byte[] deviceInfoBuffer) {
	this.deviceInfoBuffer = deviceInfoBuffer;
    }

    public void setDeviceMapBuffer(byte[] deviceMapBuffer) {
	this.deviceMapBuffer = deviceMapBuffer;
    }

    public void setInputConfigBuffer(byte[] inputConfigBuffer) {
	this.inputConfigBuffer = inputConfigBuffer;
    }

    public void setOutputConfigBuffer(byte[] outputConfigBuffer) {
	this.outputConfigBuffer = outputConfigBuffer;
    }
    
    /**
     * Decodes the single live sample from fixed offsets 0, 2, 4, 6 and 8, without the metric
     * conversion, dyno values or timestamp that createHashMap adds, and with the profile byte as
     * stored rather than shifted.
     */
    private HashMap<String, Number> createSingleHashMap(byte[] data){ 
	HashMap<String, Number> valueHash = new HashMap<String, Number>(50);
	int value = shift2ByteValue(data, 0);

	int boostRaw = value;
	valueHash.put("Boost Raw", boostRaw);

	value = shift2ByteValue(data, 2);
	double boost = doADCToBoost(value);
	valueHash.put("Actual Boost", boost);

	value = shift2ByteValue(data, 4);
	int tpsRaw = value;
	valueHash.put("GPI Raw", tpsRaw);

	value = shift2ByteValue(data, 6);
	double tps = doADCtoTPS(value);
	valueHash.put("GPI", tps);

	value = data[8];
	valueHash.put("Profile", value);
	return valueHash;
    }

    private HashMap<String, Number> createHashMap(byte[] data, int index) {
	HashMap<String, Number> valueHash = new HashMap<String, Number>(50);
	int value = shift2ByteValue(data, Defs.RAW_ACTUAL_BOOST_OFFSET);

	// ******************************* Boost **********
	// boost in psi
	double actualBoost = doADCToBoost(value);

	// enter boost in the system units
	if(model.useMetricUnits()) valueHash.put("Actual Boost", CalcRoutines.doPSItoBAR(actualBoost));
	else valueHash.put("Actual Boost", actualBoost);

	value = shift2ByteValue(data, Defs.RAW_DESIRED_BOOST_OFFSET);

	// desired boost
	double desiredBoost = doADCToBoost(value);

	// enter boost in the system units
	if(model.useMetricUnits()) valueHash.put("Desired Boost", CalcRoutines.doPSItoBAR(desiredBoost));
	else valueHash.put("Desired Boost", desiredBoost);

	// enter boost difference into the hashmap
	if(model.useMetricUnits()) valueHash.put("Boost Error", CalcRoutines.doPSItoBAR(desiredBoost - actualBoost));
	else valueHash.put("Boost Error", desiredBoost - actualBoost);

	double boostRate;
	if (index == 0) {
	    boostRate = 0.0;
	}
	else {
	    // Rate is the change from the previous record over the current record's interval: 10 psi
	    // now, 9 psi before and 12500 ticks (0.1 s) give 10 psi per second. It is computed in psi
	    // and converted only when stored.
	    value = shift2ByteValue(logData.get(index - 1), Defs.RAW_ACTUAL_BOOST_OFFSET);
    
	    // get the boost difference in PSI
	    boostRate = actualBoost - doADCToBoost(value);

	    // get the change in time
	    boostRate /= (double) shift2ByteValue(logData.get(index), Defs.RAW_TIME_OFFSET) / 125000;
	}

	// enter the difference in boost units
	if(model.useMetricUnits()) valueHash.put("Boost Rate", CalcRoutines.doPSItoBAR(boostRate));
	else valueHash.put("Boost Rate", boostRate);

	// ******************************* Duty Cycle **********
	value = shift2ByteValue(data, Defs.RAW_SDC_OFFSET);
	double sdc = doTCCRtoDC(value);
	valueHash.put("Start Duty Cycle", sdc);

	value = shift2ByteValue(data, Defs.RAW_EDC_OFFSET);
	double edc = doTCCRtoDC(value);
	valueHash.put("End Duty Cycle", edc);

	value = shift2ByteValue(data, Defs.RAW_P_CONTROL_OFFSET);
	double cP = doTCCRtoDC(value);
	valueHash.put("Direct Control", cP);

	value = shift2ByteValue(data, Defs.RAW_I_CONTROL_OFFSET);
	double cI = doTCCRtoDC(value);
	valueHash.put("Cumulative Control", cI);

	value = shift2ByteValue(data, Defs.RAW_D_CONTROL_OFFSET);
	double cD = doTCCRtoDC(value);
	valueHash.put("Rate Control", cD);

	// Total Control is end minus start duty cycle: 40 and 55 give 15.
	valueHash.put("Total Control", (edc - sdc));
	// ********************************* RPM/Speed/VSS *********
	value = shift2ByteValue(data, Defs.RAW_RPM_OFFSET);
	double engineSpeed = value;
	// Stored as an Integer, so the CSV prints engine speed without decimals.
	valueHash.put("Engine Speed", value);

	value = shift2ByteValue(data, Defs.RAW_SPEED_OFFSET);
	// VSS is stored in tenths, so raw 450 gives 45.0; EVS Ratio divides engine speed by it and is
	// 0 when it is not positive, which avoids dividing by zero.
	double vehicleSpeed = value / 10.0;
	valueHash.put("VSS Raw", vehicleSpeed);

	value = shift2ByteValue(data, Defs.RAW_MPH_OFFSET);
	valueHash.put("Speed", value / 100.0);

	valueHash.put("EVS Ratio", vehicleSpeed > 0 ? engineSpeed / vehicleSpeed : 0);

	value = data[Defs.RAW_GEAR_OFFSET];
	// Gear is stored zero-based: raw 2 is shown as gear 3.
	valueHash.put("Gear", value + 1);

	// ********************************** GPI *************

	value = shift2ByteValue(data, Defs.RAW_TPS_OFFSET);

	// check to see if the GPI is above 100.00, if so, the GPI must be set to a
	// digital input
	if (value >= 10000) {
	    // The digital branch stores an Integer, so raw 10001 shows as 1 with no decimals in the
	    // CSV.
	    value = value - 10000; // take off the 100.00 %, so the log displays
	    // the correct value
	    valueHash.put("GPI Raw", value);
	} else
	    valueHash.put("GPI Raw", doADCtoTPS(value));

	value = shift2ByteValue(data, Defs.RAW_THROTTLE_OFFSET);
	// Throttle, GPI Linear, Flex Fuel and Fuel Temp are all hundredths: raw 2575 gives 25.75.
	valueHash.put("Throttle Angle", (double) value / 100);

	value = shift2ByteValue(data, Defs.RAW_AFR_OFFSET);
	valueHash.put("GPI Linear", value / 100.0);

	value = shift2ByteValue(data, Defs.RAW_E85_CONTENT_OFFSET);
	valueHash.put("Flex Fuel", value / 100.0);

	value = shift2ByteValue(data, Defs.RAW_E85_TEMP_OFFSET);
	valueHash.put("Fuel Temp", (double) value/ 100);

	// NOTE: WMI Flow and WMI Pressure are both read from the same field

	value = shift2ByteValue(data, Defs.RAW_WMI_FLOW_OFFSET);
	valueHash.put("WMI Flow", (double) value);

	value = shift2ByteValue(data, Defs.RAW_WMI_FLOW_OFFSET);
	valueHash.put("WMI Pressure", (double) value);

	// ********************************** Outputs *****************
	value = shift2ByteValue(data, Defs.RAW_OUT_ZERO_OFFSET);
	// Both outputs are in hundredths as well: raw 5000 gives 50.0.
	valueHash.put("Output One", (double) value / 100);
	value = shift2ByteValue(data, Defs.RAW_OUT_ONE_OFFSET);
	valueHash.put("Output Two", (double) value / 100);


	// ******************************* Dyno Data ******************
	if (data != singleSample) {
	    // A reference test: dyno values and the timestamp are only added when data is not the same
	    // array object as singleSample.
	    dynoSample = dyno.getSample(index);
	    valueHash.put("Dyno Power",dynoSample.hp);
	    valueHash.put("Dyno Torque", dynoSample.tq);
	    valueHash.put("Dyno RPM", dynoSample.rpm);
	    valueHash.put("Dyno Speed", dynoSample.velocity);
	    valueHash.put("Dyno Accel", dynoSample.accel);
	}
	// ******************************Current Profile *************

	value = data[Defs.RAW_PROFILE_OFFSET];
	// Raw profile values below 6 shift up by one (0 shows as 1, 5 as 6); 6 and above show as 0.
	if (value < 6) value++;
	else value = 0;
	valueHash.put("Profile", value);

	// ****************************** Flags **********************
	// WARNING: start from the highest and check for lower
	// Overboost Flag
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x80) > 0)
	    valueHash.put("Overboost Flag", 1);
	else
	    valueHash.put("Overboost Flag", 0);

	// Each flag is one bit of the same byte; masking with an int keeps the test positive even for
	// bit 7, because a set bit 7 survives the byte's sign extension: 0x80 & 0x80 is 128.
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x40) > 0)
	    valueHash.put("Spool Flag", 1);
	else
	    valueHash.put("Spool Flag", 0);

	// GPI Fail-Safe Flag
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x20) > 0)
	    valueHash.put("GPI Fail-Safe Flag", 1);
	else
	    valueHash.put("GPI Fail-Safe Flag", 0);

	// Transbrake Flag
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x10) > 0)
	    valueHash.put("Transbrake Flag", 1);
	else
	    valueHash.put("Transbrake Flag", 0);

	// Bump Flag
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x08) > 0)
	    valueHash.put("Bump Flag", 1);
	else
	    valueHash.put("Bump Flag", 0);

	// Scramble Flag
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x04) > 0)
	    valueHash.put("Scramble Flag", 1);
	else
	    valueHash.put("Scramble Flag", 0);

	// Launch Flag
	if ((data[Defs.RAW_FLAGS_OFFSET] & 0x02) > 0)
	    valueHash.put("Launch Flag", 1);
	else
	    valueHash.put("Launch Flag", 0);

	// ***** Time stamp for indexing
	if(data != singleSample) valueHash.put("_timeStamp",timeStamps.get(index));

	return valueHash;
    }

    private int shift2ByteValue(byte[] data, int index) {
	// Reads an unsigned little-endian 16-bit value: low byte at index, high byte at index+1. Bytes
	// 0x34 and 0x12 give 0x1234 = 4660; the masks remove sign extension, so a byte 0xFF counts as
	// 255, not -1. index+1 must lie inside the array.
	short loByte = data[index];
	short hiByte = data[index + 1];
	return ((hiByte << 8) & 0xFF00) | (loByte & 0x00FF);
    }

    // Formats doubles with exactly two fraction digits, other numbers as is
    private String getText(Number num) {
	// Grouping stays on, so 1234.5 prints as "1,234.50"; only the exact Double class is formatted,
	// so an Integer 3 prints as "3".
	NumberFormat formatter = java.text.NumberFormat.getInstance(java.util.Locale.US);
	formatter.setMaximumFractionDigits(2); 
	formatter.setMinimumFractionDigits(2); 
	if (num.getClass() == Double.class) return formatter.format(num);
	return num.toString();
    }

}
