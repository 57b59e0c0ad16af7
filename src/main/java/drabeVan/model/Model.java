/*
 * Backs the controller and views by joining the control map, the vehicle and output
 * configurations, the log, the preferences and the serial link. File and table actions work on the
 * calling thread and fire their observer events at once. Device actions wrap their I/O in a
 * COMTask and pass it to submit, which runs it on one daemon thread and hands the resulting
 * Runnable back to the Swing event thread through onEDT. Most reads and writes do not open the
 * port themselves, so connect, enterPassword, startDataTransfer or firmwareConnect must open the
 * link first; until then a send fails with "Not open" and a COM error is reported. The fields
 * connected, deviceInfo and tuning hold what the device last reported.
 */
package drabeVan.model;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.deviceCOM.DeviceCOM;
import drabeVan.deviceCOM.DeviceCOMViewObserver;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * The one model behind the controller and the views. It joins the device map, the vehicle and
 * output configuration, the log, the preferences and the device link, and tells the observers of
 * every change. Device operations run one at a time off the Swing event thread; their results
 * and events are handed back on it.
 */
public class Model implements ModelInterface {

	/**
	 * These four flags come from the command line and are only read back by the getters near the
	 * end.
	 */
	private final boolean metric;
	private final boolean ams;
	private final boolean radioactive;
	private final boolean valveOptions;

	/**
	 * The preferences and the log receive this model at construction, before the map and the
	 * configurations below exist.
	 */
	private final CortexConfigPreferences prefs;
	private final LogData logData;
	private final DeviceMap deviceMap;
	private final InputConfig inputConfig = new InputConfig();
	private final OutputConfig outputConfig = new OutputConfig();
	/**
	 * This is the only link to the device. Every device action goes through it, either from
	 * comThread or, for firmwareConnect, disconnect and endDataTransfer, from the caller's thread.
	 */
	private final DeviceCOM deviceCOM = new DeviceCOM();

	/**
	 * Nothing stops the same observer being added twice; in that case it gets each event twice.
	 */
	private final Vector<DeviceCOMViewObserver> comObservers = new Vector<DeviceCOMViewObserver>();
	private final Vector<DeviceMapObserver> mapObservers = new Vector<DeviceMapObserver>();
	private final Vector<InputConfigObserver> inputObservers = new Vector<InputConfigObserver>();
	private final Vector<OutputConfigObserver> outputObservers = new Vector<OutputConfigObserver>();
	private final Vector<LogDataObserver> logObservers = new Vector<LogDataObserver>();
	private final Vector<ValveTuningObserver> valveObservers = new Vector<ValveTuningObserver>();

	// device operations run here, one at a time
	private final ExecutorService comThread = Executors.newSingleThreadExecutor(r -> {
		// Naming the thread makes device I/O easy to spot in a thread dump.
		Thread t = new Thread(r, "DeviceCOM");
		// A daemon thread does not keep the JVM running, so an operation still waiting on the
		// device does not block exit.
		t.setDaemon(true);
		return t;
	});

	/**
	 * Starts as the list found at construction. refreshCOMPortList replaces it, and setCOMPort
	 * checks the chosen port against it.
	 */
	private Vector<String> portList;
	/**
	 * Stays null until setCOMPort is called; openPort passes it to DeviceCOM.open.
	 */
	private String comPort;
	/**
	 * Becomes true only once a CONNECT reply has been handled on the event thread. disconnect, a
	 * change of port and submit's failure handling all depend on it.
	 */
	private boolean connected;
	/**
	 * Zero-filled until a CONNECT reply replaces it. startDataTransfer stores a copy of it in each
	 * new log.
	 */
	private byte[] deviceInfo = new byte[Defs.DEVICE_INFO_SIZE];

	/**
	 * Valve on latency, off latency, frequency, MAP zero, MAP slope, TPS zero and TPS slope, as
	 * last read from the device.
	 */
	private final int[] tuning = new int[7];

	/**
	 * The event that tells of a change to each tuning value, in the same order.
	 */
	private static final List<Consumer<ValveTuningObserver>> TUNING_UPDATED = List.of(
			ValveTuningObserver::fireValveOnLatencyUpdated, ValveTuningObserver::fireValveOffLatencyUpdated,
			ValveTuningObserver::fireValveFrequencyUpdated, ValveTuningObserver::fireMAPZeroUpdated,
			ValveTuningObserver::fireMAPSlopeUpdated, ValveTuningObserver::fireTPSZeroUpdated,
			ValveTuningObserver::fireTPSSlopeUpdated);

	/**
	 * The mode flags are fixed for the life of the model.
	 */
	public Model(boolean metric, boolean ams, boolean radioactive, boolean valveOptions) {
		this.metric = metric;
		this.ams = ams;
		this.radioactive = radioactive;
		this.valveOptions = valveOptions;
		// Runs after the mode flags are set, since the preferences and the log get a reference to
		// this model.
		prefs = new CortexConfigPreferences(this);
		logData = new LogData(this);
		deviceMap = new DeviceMap(metric);
		// Gives both configurations blank contents, so the views have something to show before any
		// file is opened or device is read.
		inputConfig.newFile();
		outputConfig.newFile();
		portList = DeviceCOM.getPortList();
	}

	// ------------------------------------------------------------------------
	// observers
	// ------------------------------------------------------------------------

	@Override
	public void registerDeviceCOMViewObserver(DeviceCOMViewObserver o) {
		comObservers.add(o);
	}

	@Override
	public void registerDeviceMapObserver(DeviceMapObserver o) {
		mapObservers.add(o);
	}

	@Override
	public void registerInputConfigObserver(InputConfigObserver o) {
		inputObservers.add(o);
	}

	@Override
	public void registerOutputConfigObserver(OutputConfigObserver o) {
		outputObservers.add(o);
	}

	@Override
	public void registerLogDataObserver(LogDataObserver o) {
		logObservers.add(o);
	}

	@Override
	public void registerValveTuningObserver(ValveTuningObserver o) {
		valveObservers.add(o);
	}

	private static <T> void fire(Vector<T> observers, Consumer<T> event) {
		// The loop runs over a copy, so an observer that registers during an event does not cause
		// a ConcurrentModificationException from the Vector's iterator.
		for (T o : new ArrayList<T>(observers)) {
			event.accept(o);
		}
	}

	private static void onEDT(Runnable r) {
		// On the event thread the events run at once, so they stay synchronous with the action
		// that caused them. From comThread they are queued with invokeLater, which keeps their
		// order.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	private void fireCOM(Consumer<DeviceCOMViewObserver> event) {
		// Can be called from any thread; file actions running on the event thread fire straight
		// away.
		onEDT(() -> fire(comObservers, event));
	}

	// ------------------------------------------------------------------------
	// device operations
	// ------------------------------------------------------------------------

	/**
	 * The I/O of one device operation. It returns what is to be done with the result on the
	 * event thread, or null.
	 */
	private interface COMTask {
		/**
		 * Returning null means nothing more is needed on the event thread after the I/O succeeds.
		 */
		Runnable run() throws IOException;
	}

	/**
	 * Runs a device operation off the event thread. With a message the view shows its progress,
	 * which ends full or in an error. A passcode refusal asks for the passcode; any other failure
	 * is reported for the mode.
	 */
	private void submit(COM_MODE mode, String msg, COMTask task) {
		// The view is told the operation has one step. After success the same step is reported as
		// complete, just before the result is applied.
		if (msg != null) {
			fireCOM(o -> o.fireOperationStarted(msg, 1));
		}
		// Tasks run one at a time in the order they were submitted. While a log stream is running,
		// every later operation waits until the stream ends.
		comThread.execute(() -> {
			try {
				Runnable done = task.run();
				onEDT(() -> {
					if (msg != null) {
						fire(comObservers, o -> o.fireCOMProgress(1));
					}
					if (done != null) {
						done.run();
					}
				});
			} catch (DeviceCOM.COMException e) {
				// COMException is an IOException, so this catch must stay ahead of the general
				// one. A passcode refusal asks for the passcode instead of reporting an error.
				if (e.code == Defs.COM_PASSWORD_NACK) {
					fireCOM(o -> o.firePasswordRequired());
				} else {
					fireCOM(o -> o.fireCOMError(mode));
				}
			} catch (IOException e) {
				// If a connection attempt or another pre-connect operation fails, the port is
				// closed, so the next openPort opens it again. Once connected, the port stays open
				// after an error.
				if (!connected) {
					deviceCOM.close();
				}
				fireCOM(o -> o.fireCOMError(mode));
			}
		});
	}

	private void openPort() throws IOException {
		// Reuses a link that is already open, which may be on a port other than comPort if comPort
		// was set to null.
		if (!deviceCOM.isOpen()) {
			deviceCOM.open(comPort);
		}
	}

	private static int word(byte[] b, int offset) {
		// Little-endian 16-bit value: the bytes 0x34 and 0x12 give 0x1234, which is 4660.
		return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
	}

	private static byte[] passcode(char[] password) {
		// A null passcode gives a null payload, which goes out as an empty command. The bytes use
		// the platform's default charset.
		return (password == null) ? null : new String(password).getBytes();
	}

	@Override
	public void refreshCOMPortList() {
		portList = DeviceCOM.getPortList();
		// Fires on the calling thread, not through onEDT.
		fire(comObservers, o -> o.firePortListChanged());
	}

	@Override
	public Vector<String> getCOMPortList() {
		return portList;
	}

	/**
	 * A different port closes the one that is open.
	 */
	@Override
	public void setCOMPort(String port) {
		// Choosing the same port keeps the link. Choosing null leaves the link as it is but clears
		// comPort.
		if (port != null && !port.equals(comPort)) {
			deviceCOM.close();
			connected = false;
		}
		comPort = port;
		// The port is still stored even if it is not in the list; the view is only warned.
		if (port != null && !portList.contains(port)) {
			fire(comObservers, o -> o.firePortUnavailable());
		}
	}

	/**
	 * The device answers CONNECT with its device info, or refuses it until the passcode is
	 * entered. Firmware below 4.0.0, from before the V4 formats, needs the update that
	 * initialises every setting.
	 */
	@Override
	public void connect() {
		// Opening the port happens on comThread, so a slow or missing device does not freeze the
		// UI.
		submit(COM_MODE.CONNECT, "Connecting To Device...", () -> {
			openPort();
			byte[] info = deviceCOM.command(COM_MODE.CONNECT, null);
			return () -> {
				deviceInfo = info;
				connected = true;
				fire(comObservers, o -> o.fireConnectionStatusChanged());
				// Whichever event fires, connected is already true and deviceInfo holds the reply.
				if (info[Defs.DEVICE_INFO_FIRMWARE_REV_OFFSET] < 4) {
					fire(comObservers, o -> o.fireV4UpdateRequired());
				} else {
					fire(comObservers, o -> o.fireDeviceInfoLoaded());
				}
			};
		});
	}

	@Override
	public void disconnect() {
		// Runs on the calling thread and closes the link even if a task is using it on comThread.
		deviceCOM.close();
		connected = false;
		fireCOM(o -> o.fireConnectionStatusChanged());
	}

	@Override
	public boolean getConnectionStatus() {
		return connected;
	}

	/**
	 * Opens the port for a firmware update and checks that the device answers.
	 */
	@Override
	public boolean firmwareConnect() {
		// Runs synchronously on the caller's thread, so it can block for up to Defs.COM_TIMEOUT
		// while waiting for the poll reply.
		try {
			openPort();
			deviceCOM.command(COM_MODE.POLL_DEVICE, null);
			return true;
		} catch (IOException e) {
			deviceCOM.close();
			// Any failure is reported as a firmware write error, whatever step failed.
			fireCOM(o -> o.fireCOMError(COM_MODE.WRITE_DEVICE_FIRMWARE));
			return false;
		}
	}

	/**
	 * Sends the frames of a firmware file in three phases: primary, display and memory
	 * initialisation. The first byte of each frame names its phase (0, 1 or 2).
	 */
	@Override
	public void doFirmwareUpdate(File f) {
		ArrayList<byte[]> frames = FileParser.openCryptoFile(f);
		if (frames == null || frames.isEmpty()) {
			fireCOM(o -> o.fireFirmwareFileError());
			return;
		}
		final COM_MODE[] modes = { COM_MODE.WRITE_DEVICE_FIRMWARE, COM_MODE.WRITE_DISPLAY_FIRMWARE, COM_MODE.INIT_MEMORY };
		List<List<byte[]>> phases = new ArrayList<List<byte[]>>();
		for (int p = 0; p < modes.length; p++) {
			phases.add(new ArrayList<byte[]>());
		}
		for (byte[] frame : frames) {
			// Every frame is checked before anything is sent, so one bad phase byte rejects the
			// whole file. Because bytes are signed, a high byte is negative and is rejected too.
			if (frame.length == 0 || frame[0] < 0 || frame[0] >= modes.length) {
				fireCOM(o -> o.fireFirmwareFileError());
				return;
			}
			// The whole frame is sent, phase byte included; the byte only sorts frames into
			// phases.
			phases.get(frame[0]).add(frame);
		}
		// There is no message, so the view gets no start event. It follows the per-phase frame
		// counts and progress events below, and a failure is reported as WRITE_DEVICE_FIRMWARE
		// whatever phase fails.
		submit(COM_MODE.WRITE_DEVICE_FIRMWARE, null, () -> {
			for (int p = 0; p < modes.length; p++) {
				List<byte[]> phase = phases.get(p);
				final int n = phase.size();
				final int step = p;
				// Each phase first reports its frame count, and progress starts again from 1. For
				// example, 120 primary frames give progress 1 to 120, then the display phase
				// counts from 1 again.
				fireCOM(o -> {
					if (step == 0) o.fireDeviceFirmwareFramesLoaded(n);
					else if (step == 1) o.fireDisplayFirmwareFramesLoaded(n);
					else o.fireMemoryFirmwareFramesLoaded(n);
				});
				for (int i = 0; i < n; i++) {
					deviceCOM.command(modes[p], phase.get(i));
					final int done = i + 1;
					fireCOM(o -> o.fireCOMProgress(done));
				}
				if (n == 0) {
					// An empty phase still reports progress 0, so the view moves past it.
					fireCOM(o -> o.fireCOMProgress(0));
				}
			}
			return null;
		});
	}

	@Override
	public void setPassword(char[] password) {
		// Does not open the port, so the link must already be open. A null password clears the
		// passcode on the device.
		submit(COM_MODE.SET_PASSWORD, null, () -> {
			deviceCOM.command(COM_MODE.SET_PASSWORD, passcode(password));
			if (password == null) {
				return () -> fire(comObservers, o -> o.firePasswordCleared());
			}
			return () -> fire(comObservers, o -> o.firePasswordSet());
		});
	}

	@Override
	public void enterPassword(char[] password) {
		submit(COM_MODE.ENTER_PASSWORD, null, () -> {
			// Here any non-ACK reply, including a passcode refusal, counts as rejection. Timeouts
			// and other I/O failures still reach submit and are reported as errors.
			try {
				openPort();
				deviceCOM.command(COM_MODE.ENTER_PASSWORD, passcode(password));
			} catch (DeviceCOM.COMException e) {
				return () -> fire(comObservers, o -> o.firePasswordRejected());
			}
			return () -> fire(comObservers, o -> o.firePasswordAccepted());
		});
	}

	@Override
	public byte[] getDeviceInfo() {
		// Returns the stored array itself.
		return deviceInfo;
	}

	@Override
	public void zeroMemory() {
		submit(COM_MODE.INIT_MEMORY, "Initializing Memory...", () -> {
			deviceCOM.command(COM_MODE.INIT_MEMORY, null);
			return null;
		});
	}

	@Override
	public void profileScroll() {
		submit(COM_MODE.PROFILE_SCROLL, null, () -> {
			deviceCOM.command(COM_MODE.PROFILE_SCROLL, null);
			return null;
		});
	}

	// ------------------------------------------------------------------------
	// device (control) map
	// ------------------------------------------------------------------------

	@Override
	public void newMapFile(Defs.DEVICE_MAP_TYPE type) {
		deviceMap.newFile(type);
		// Like the other map actions, this fires its event on the calling thread.
		fire(mapObservers, o -> o.fireDeviceMapLoaded());
	}

	@Override
	public void openMapFile(File f) {
		deviceMap.openFile(f);
		fire(mapObservers, o -> o.fireDeviceMapLoaded());
	}

	@Override
	public void saveMapFile() {
		deviceMap.saveFile();
		fire(mapObservers, o -> o.fireDeviceMapNameChanged());
	}

	@Override
	public void saveMapFileAs(File f) {
		deviceMap.saveFileAs(f);
		fire(mapObservers, o -> o.fireDeviceMapNameChanged());
	}

	@Override
	public boolean isFileOpen() {
		return deviceMap.isFileOpen();
	}

	@Override
	public boolean isMapValid() {
		return deviceMap.isMapValid();
	}

	@Override
	public boolean doesMapExist() {
		// A null map type means no map has been created or opened.
		return deviceMap.getDeviceMapType() != null;
	}

	@Override
	public String getDeviceFileName() {
		return deviceMap.getFileName();
	}

	@Override
	public Defs.DEVICE_MAP_TYPE getDeviceMapType() {
		return deviceMap.getDeviceMapType();
	}

	@Override
	public void readDeviceMap() {
		submit(COM_MODE.READ_DEVICE_MAP, "Reading Control Map...", () -> {
			byte[] map = deviceCOM.command(COM_MODE.READ_DEVICE_MAP, null);
			return () -> {
				// The map only changes on the event thread, after the whole block has arrived.
				deviceMap.setByteMap(map);
				fire(mapObservers, o -> o.fireDeviceMapLoaded());
			};
		});
	}

	@Override
	public void writeDeviceMap() {
		// The bytes are copied on the caller's thread, so later edits to the map do not change
		// what is sent.
		byte[] map = deviceMap.getByteMap().clone();
		submit(COM_MODE.WRITE_DEVICE_MAP, "Writing Control Map...", () -> {
			deviceCOM.command(COM_MODE.WRITE_DEVICE_MAP, map);
			return null;
		});
	}

	@Override
	public void prepareDeviceMapTables(int profile, int gear) {
		// The profile and gear are set before the event, so observers that fetch the tables see
		// the new selection.
		deviceMap.setTableProfile(profile);
		deviceMap.setGear(gear);
		fire(mapObservers, o -> o.fireDeviceMapTablesReady());
	}

	@Override
	public double[][] getDeviceMapBoostTable() {
		return deviceMap.getBoostTable();
	}

	@Override
	public double[][] getDeviceMapDCTable() {
		return deviceMap.getDCTable();
	}

	@Override
	public double[][] getDeviceMapGainTable() {
		return deviceMap.getGainTable();
	}

	@Override
	public int getDeviceMapTableProfile() {
		return deviceMap.getTableProfile();
	}

	@Override
	public int getDeviceMapGear() {
		return deviceMap.getGear();
	}

	@Override
	public void fillDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// Edits run on the calling thread; observers refresh from the changed tables.
		deviceMap.fillTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void incrementDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode) {
		deviceMap.incrementTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void decrementDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode) {
		deviceMap.decrementTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void multiplyDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode) {
		deviceMap.multiplyTableValues(rowMin, rowMax, colMin, colMax, value, mode);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void interpolateDeviceMapTableValues(int rowMin, int rowMax, int colMin, int colMax, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode) {
		deviceMap.interpolateTableValues(rowMin, rowMax, colMin, colMax, mode);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void pasteDeviceMapTableValues(int rowMin, int colMin, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode) {
		deviceMap.pasteTableValues(rowMin, colMin, mode);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void copyProfile(int source, int dest) {
		deviceMap.copyProfile(source, dest);
		fire(mapObservers, o -> o.fireDeviceMapTablesEdited());
	}

	@Override
	public void loadDeviceMapFromLogData() {
		// The map gets a copy of the log's buffer, not the buffer itself.
		deviceMap.setByteMap(logData.getDeviceMapBuffer().clone());
		fire(mapObservers, o -> o.fireDeviceMapLoaded());
	}

	@Override
	public void prepareControlMapSettings(int profile, Defs.DEVICE_MAP_SETTING_EDIT_MODE mode) {
		deviceMap.setLimitProfile(profile);
		fire(mapObservers, o -> o.fireControlMapSettingsRequested(mode));
	}

	@Override
	public int getDeviceMapLimitProfile() {
		return deviceMap.getLimitProfile();
	}

	@Override
	public DeviceMapUserData getDeviceMapUserData() {
		return deviceMap.getDeviceMapUserData();
	}

	@Override
	public void setDeviceMapUserData(DeviceMapUserData dmud) {
		deviceMap.setDeviceMapUserData(dmud);
		fire(mapObservers, o -> o.fireControlMapEdited());
	}

	// ------------------------------------------------------------------------
	// vehicle (input) and output configuration
	// ------------------------------------------------------------------------

	private void inputLoaded() {
		fire(inputObservers, o -> o.fireInputConfigLoaded());
	}

	private void outputLoaded() {
		fire(outputObservers, o -> o.fireOutputConfigLoaded());
	}

	@Override
	public void newInputConfigFile() {
		inputConfig.newFile();
		inputLoaded();
	}

	@Override
	public void openInputConfigFile(File f) {
		inputConfig.openFile(f);
		inputLoaded();
	}

	@Override
	public void saveInputConfigFile(File f) {
		// Saving fires no event, unlike saving the map or the log.
		inputConfig.saveFile(f);
	}

	@Override
	public void prepareInputConfig() {
		// Fires the loaded event without changing anything, so the views refresh from the current
		// contents.
		inputLoaded();
	}

	@Override
	public void readInputConfig() {
		submit(COM_MODE.READ_INPUT_CONFIG, "Reading Vehicle Configuration...", () -> {
			byte[] b = deviceCOM.command(COM_MODE.READ_INPUT_CONFIG, null);
			return () -> {
				inputConfig.setByteMap(b);
				inputLoaded();
			};
		});
	}

	@Override
	public void writeInputConfig() {
		// The bytes are taken when the write is requested, not when it runs on comThread.
		byte[] b = inputConfig.getByteMap();
		submit(COM_MODE.WRITE_INPUT_CONFIG, "Writing Vehicle Configuration...", () -> {
			deviceCOM.command(COM_MODE.WRITE_INPUT_CONFIG, b);
			return null;
		});
	}

	@Override
	public InputConfigUserData getInputConfigUserData() {
		return inputConfig.getInputConfigUserData();
	}

	@Override
	public void setInputConfigUserData(InputConfigUserData icud) {
		// Stores the edited values without firing an event.
		inputConfig.setInputConfigUserData(icud);
	}

	@Override
	public void loadInputConfigFromLogData() {
		inputConfig.setByteMap(logData.getInputConfigBuffer());
		inputLoaded();
	}

	@Override
	public void newOutputConfigFile() {
		outputConfig.newFile();
		outputLoaded();
	}

	@Override
	public void openOutputConfigFile(File f) {
		outputConfig.openFile(f);
		outputLoaded();
	}

	@Override
	public void saveOutputConfigFile(File f) {
		outputConfig.saveFile(f);
	}

	@Override
	public void prepareOutputConfig() {
		// Fires the loaded event without changing anything, so the views refresh from the current
		// contents.
		outputLoaded();
	}

	@Override
	public void readOutputConfig() {
		submit(COM_MODE.READ_OUTPUT_CONFIG, "Reading Output Configuration...", () -> {
			byte[] b = deviceCOM.command(COM_MODE.READ_OUTPUT_CONFIG, null);
			return () -> {
				outputConfig.setByteMap(b);
				outputLoaded();
			};
		});
	}

	@Override
	public void writeOutputConfig() {
		byte[] b = outputConfig.getByteMap();
		submit(COM_MODE.WRITE_OUTPUT_CONFIG, "Writing Output Configuration...", () -> {
			deviceCOM.command(COM_MODE.WRITE_OUTPUT_CONFIG, b);
			return null;
		});
	}

	@Override
	public OutputConfigUserData getOutputConfigUserData() {
		return outputConfig.getOutputConfigUserData();
	}

	@Override
	public void setOutputConfigUserData(OutputConfigUserData ocud) {
		outputConfig.setOutputConfigUserData(ocud);
	}

	@Override
	public void loadOutputConfigFromLogData() {
		outputConfig.setByteMap(logData.getOutputConfigBuffer());
		outputLoaded();
	}

	// ------------------------------------------------------------------------
	// log data and streaming
	// ------------------------------------------------------------------------

	@Override
	public void openLogFile(File f) {
		// Observers are told a log was opened, not updated, which lets them rebuild their views.
		logData.openFile(f);
		fire(logObservers, o -> o.fireLogOpened());
	}

	@Override
	public void saveLogFile() {
		logData.saveFile();
		fire(logObservers, o -> o.fireLogFileNameChanged());
	}

	@Override
	public void saveLogFileAs(File f) {
		logData.saveFileAs(f);
		fire(logObservers, o -> o.fireLogFileNameChanged());
	}

	@Override
	public void saveLogFileToCSV() {
		logData.saveFileToCSV();
	}

	@Override
	public void clipLogDataStart(int index) {
		// Drops the samples before index, then tells the views the log changed.
		logData.clipFileStart(index);
		fire(logObservers, o -> o.fireLogDataUpdated());
	}

	@Override
	public void clipLogDataEnd(int index) {
		logData.clipFileEnd(index);
		fire(logObservers, o -> o.fireLogDataUpdated());
	}

	/**
	 * Reads the device's three memory blocks into the new log, then streams its samples until
	 * endDataTransfer. A log to disk is saved into the logs directory when it ends.
	 */
	@Override
	public void startDataTransfer(boolean saveLogToDisk) {
		submit(COM_MODE.START_LOG, null, () -> {
			openPort();
			// The map and both configurations are read before START_LOG, so the log carries the
			// settings in force when it began.
			byte[] map = deviceCOM.command(COM_MODE.READ_DEVICE_MAP, null);
			byte[] input = deviceCOM.command(COM_MODE.READ_INPUT_CONFIG, null);
			byte[] output = deviceCOM.command(COM_MODE.READ_OUTPUT_CONFIG, null);
			deviceCOM.command(COM_MODE.START_LOG, null);
			onEDT(() -> {
				logData.newLog();
				// The log gets a copy of the last CONNECT reply, or zeros if there was none.
				logData.setDeviceInfoBuffer(deviceInfo.clone());
				logData.setDeviceMapBuffer(map);
				logData.setInputConfigBuffer(input);
				logData.setOutputConfigBuffer(output);
				fire(logObservers, o -> o.fireStreamStarted());
			});
			// the empty reply to END_LOG ends the stream
			for (byte[] sample = deviceCOM.readReply(); sample.length != 0; sample = deviceCOM.readReply()) {
				// Each sample gets a final local for the lambda. Queued updates keep their order,
				// so newLog runs before the first addValues. A device silent longer than
				// Defs.COM_TIMEOUT ends the stream with a COM error, and neither end event fires.
				final byte[] values = sample;
				onEDT(() -> {
					logData.addValues(values);
					fire(logObservers, o -> o.fireNewLogValues());
				});
			}
			return () -> {
				// The file name comes from the local time to the second, so two logs ending in the
				// same second get the same name. mkdirs creates the logs directory if it is
				// missing.
				if (saveLogToDisk) {
					File dir = new File(getLogsDirectory());
					dir.mkdirs();
					logData.saveFileAs(new File(dir, "log-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".cdl4"));
					fire(logObservers, o -> o.fireLogEnded());
				} else {
					fire(logObservers, o -> o.fireStreamEnded());
				}
			};
		});
	}

	@Override
	public void endDataTransfer() {
		try {
			// END_LOG is sent straight away rather than through submit, because comThread is busy
			// in the streaming loop and a queued task would never run. That loop reads the empty
			// reply and ends the stream.
			deviceCOM.send(COM_MODE.END_LOG, null);
		} catch (IOException e) {
			fireCOM(o -> o.fireCOMError(COM_MODE.END_LOG));
		}
	}

	@Override
	public void readSingleDataSample() {
		submit(COM_MODE.READ_DATA_SAMPLE, null, () -> {
			// Does not open the port; the link must already be open.
			byte[] sample = deviceCOM.command(COM_MODE.READ_DATA_SAMPLE, null);
			return () -> {
				logData.addSingleSample(sample);
				fire(logObservers, o -> o.fireNewSingleSample());
			};
		});
	}

	@Override
	public String getLogFileName() {
		return logData.getLogFileName();
	}

	@Override
	public int getLogValueCount() {
		return logData.getCount();
	}

	@Override
	public HashMap<String, Number> getLogValues(int index) {
		return logData.getValues(index);
	}

	@Override
	public HashMap<String, Number> getSingleSampleValues() {
		return logData.getSingleSampleValues();
	}

	@Override
	public String[] getLoggerParameters() {
		// The parameter list and its drawing settings live in the preferences, not in the log.
		return prefs.getParameters();
	}

	@Override
	public String getLoggerParamUnits(String name) {
		return prefs.getLoggerParamUnits(name);
	}

	@Override
	public void setLoggerParamUnits(String name, String units) {
		prefs.setLoggerParamUnits(name, units);
	}

	@Override
	public Color getLoggerParamColor(String name) {
		return prefs.getLoggerParamColor(name);
	}

	@Override
	public void setLoggerParamColor(String name, Color color) {
		prefs.setLoggerParamColor(name, color);
	}

	@Override
	public boolean getLoggerParamDisplayed(String name) {
		return prefs.getLoggerParamDisplayed(name);
	}

	@Override
	public void setLoggerParamDisplayed(String name, boolean displayed) {
		prefs.setLoggerParamDisplayed(name, displayed);
	}

	@Override
	public boolean getLoggerParamSigned(String name) {
		return prefs.getLoggerParamSigned(name);
	}

	@Override
	public int getLoggerParamMax(String name) {
		return prefs.getLoggerParamMax(name);
	}

	@Override
	public void setLoggerParamMax(String name, int max) {
		prefs.setLoggerParamMax(name, max);
	}

	@Override
	public int getLoggerParamStrokeWidth(String name) {
		return prefs.getLoggerParamStrokeWidth(name);
	}

	@Override
	public void setLoggerParamStrokeWidth(String name, int width) {
		prefs.setLoggerParamStrokeWidth(name, width);
	}

	@Override
	public int getLoggerLabelFontSize() {
		// Fixed constant, not stored in the preferences.
		return Defs.LOGGER_LABEL_FONT_SIZE;
	}

	@Override
	public String getBoostUnits() {
		return prefs.getBoostUnits();
	}

	// ------------------------------------------------------------------------
	// dyno
	// ------------------------------------------------------------------------

	@Override
	public void openDynoConfigFile(File f) {
		prefs.loadDynoPropertiesFromFile(f);
		// Loading a dyno configuration also recomputes the dyno through applyDynoConfig.
		applyDynoConfig();
	}

	@Override
	public void saveDynoConfigFile(File f) {
		prefs.storeDynoPropertiesToFile(f);
	}

	@Override
	public void applyDynoConfig() {
		// Observers are told the log data changed, so dyno views redraw from the recomputed
		// values.
		logData.updateDyno();
		fire(logObservers, o -> o.fireLogDataUpdated());
	}

	@Override
	public double[] getDynoGearRatios() {
		return prefs.getDynoGearRatios();
	}

	@Override
	public void setDynoGearRatios(double[] ratios) {
		prefs.setDynoGearRatios(ratios);
	}

	@Override
	public double getDynoFinalRatio() {
		return prefs.getDynoFinalRatio();
	}

	@Override
	public void setDynoFinalRatio(double ratio) {
		prefs.setDynoFinalRatio(ratio);
	}

	@Override
	public int getDynoTireW() {
		return prefs.getDynoTireW();
	}

	@Override
	public void setDynoTireW(int w) {
		prefs.setDynoTireW(w);
	}

	@Override
	public int getDynoTireA() {
		return prefs.getDynoTireA();
	}

	@Override
	public void setDynoTireA(int a) {
		prefs.setDynoTireA(a);
	}

	@Override
	public int getDynoTireD() {
		return prefs.getDynoTireD();
	}

	@Override
	public void setDynoTireD(int d) {
		prefs.setDynoTireD(d);
	}

	@Override
	public double getDynoMass() {
		return prefs.getDynoMass();
	}

	@Override
	public void setDynoMass(double mass) {
		prefs.setDynoMass(mass);
	}

	@Override
	public double getDynoArea() {
		return prefs.getDynoArea();
	}

	@Override
	public void setDynoArea(double area) {
		prefs.setDynoArea(area);
	}

	@Override
	public double getDynoDrag() {
		return prefs.getDynoDrag();
	}

	@Override
	public void setDynoDrag(double drag) {
		prefs.setDynoDrag(drag);
	}

	@Override
	public double getDynoTemp() {
		return prefs.getDynoTemp();
	}

	@Override
	public void setDynoTemp(double temp) {
		prefs.setDynoTemp(temp);
	}

	@Override
	public double getDynoPressure() {
		return prefs.getDynoPressure();
	}

	@Override
	public void setDynoPressure(double pressure) {
		prefs.setDynoPressure(pressure);
	}

	@Override
	public String getDynoSpeedSource() {
		return prefs.getDynoSpeedSource();
	}

	@Override
	public void setDynoSpeedSource(String source) {
		prefs.setDynoSpeedSource(source);
	}

	@Override
	public int getDynoSmoothing() {
		return prefs.getDynoSmoothing();
	}

	// ------------------------------------------------------------------------
	// valve tuning and analog scaling
	// ------------------------------------------------------------------------

	/**
	 * Reads the valve words (from 0) or the scaling words (from 3) into tuning, then fires.
	 */
	private void readTuning(COM_MODE mode, int first, Consumer<ValveTuningObserver> event) {
		// The number of words comes from the reply length, and an odd trailing byte is ignored.
		// For example, a 6-byte valve reply fills tuning[0] to tuning[2]. The reply must hold no
		// more words than there are slots from first up to 6.
		submit(mode, null, () -> {
			byte[] b = deviceCOM.command(mode, null);
			return () -> {
				for (int i = 0; i < b.length / 2; i++) {
					tuning[first + i] = word(b, i * 2);
				}
				fire(valveObservers, event);
			};
		});
	}

	/**
	 * One increment, decrement or default command; the device answers with the new value. The
	 * modes come in threes per value, from INCREMENT_VALVE_ON_LATENCY and from
	 * INCREMENT_MAP_ZERO.
	 */
	private void stepTuning(COM_MODE mode) {
		int o = mode.ordinal();
		// The index depends on the enum's order: each value has three modes in a row, the valve
		// modes come before READ_ANALOG_SCALING, and the scaling modes start at
		// INCREMENT_MAP_ZERO. For example, four past INCREMENT_VALVE_ON_LATENCY gives 4 / 3 = 1,
		// off latency; seven past INCREMENT_MAP_ZERO gives 3 + 2 = 5, TPS zero. Reordering the
		// enum changes these indexes.
		int index = (o < COM_MODE.READ_ANALOG_SCALING.ordinal())
				? (o - COM_MODE.INCREMENT_VALVE_ON_LATENCY.ordinal()) / 3
				: 3 + (o - COM_MODE.INCREMENT_MAP_ZERO.ordinal()) / 3;
		submit(mode, null, () -> {
			// The first word of the reply is the value after the step or default.
			int value = word(deviceCOM.command(mode, null), 0);
			return () -> {
				tuning[index] = value;
				// Only the event for the changed value fires, chosen from TUNING_UPDATED by the
				// same index.
				fire(valveObservers, TUNING_UPDATED.get(index));
			};
		});
	}

	@Override
	public void readValveLatencies() {
		// The valve words fill tuning from index 0.
		readTuning(COM_MODE.READ_VALVE_SETTINGS, 0, ValveTuningObserver::fireValveTuningAvailable);
	}

	@Override
	public int getValveOnLatency() {
		// These getters give the last value the device reported, or 0 before any read.
		return tuning[0];
	}

	@Override
	public int getValveOffLatency() {
		return tuning[1];
	}

	@Override
	public int getValveFrequency() {
		return tuning[2];
	}

	@Override
	public void valveOnLatencyIncrement() {
		stepTuning(COM_MODE.INCREMENT_VALVE_ON_LATENCY);
	}

	@Override
	public void valveOnLatencyDecrement() {
		stepTuning(COM_MODE.DECREMENT_VALVE_ON_LATENCY);
	}

	@Override
	public void valveOnLatencySetDefault() {
		stepTuning(COM_MODE.SET_VALVE_DEFAULT_ON_LATENCY);
	}

	@Override
	public void valveOffLatencyIncrement() {
		stepTuning(COM_MODE.INCREMENT_VALVE_OFF_LATENCY);
	}

	@Override
	public void valveOffLatencyDecrement() {
		stepTuning(COM_MODE.DECREMENT_VALVE_OFF_LATENCY);
	}

	@Override
	public void valveOffLatencySetDefault() {
		stepTuning(COM_MODE.SET_VALVE_DEFAULT_OFF_LATENCY);
	}

	@Override
	public void valveFrequencyIncrement() {
		stepTuning(COM_MODE.INCREMENT_VALVE_FREQUENCY);
	}

	@Override
	public void valveFrequencyDecrement() {
		stepTuning(COM_MODE.DECREMENT_VALVE_FREQUENCY);
	}

	@Override
	public void valveFrequencySetDefault() {
		stepTuning(COM_MODE.SET_VALVE_DEFAULT_FREQUENCY);
	}

	@Override
	public boolean getValveOptionsEnabled() {
		// Set from --no-valve-options when the model was built.
		return valveOptions;
	}

	@Override
	public void readAnalogScaling() {
		// The scaling words fill tuning from index 3, after the three valve values.
		readTuning(COM_MODE.READ_ANALOG_SCALING, 3, ValveTuningObserver::fireAnalogScalingUpdated);
	}

	@Override
	public int getMAPZero() {
		// The last value read or stepped, or 0 before any read.
		return tuning[3];
	}

	@Override
	public int getMAPSlope() {
		return tuning[4];
	}

	@Override
	public int getTPSZero() {
		return tuning[5];
	}

	@Override
	public int getTPSSlope() {
		return tuning[6];
	}

	@Override
	public void mapZeroIncrement() {
		stepTuning(COM_MODE.INCREMENT_MAP_ZERO);
	}

	@Override
	public void mapZeroDecrement() {
		stepTuning(COM_MODE.DECREMENT_MAP_ZERO);
	}

	@Override
	public void mapZeroSetDefault() {
		stepTuning(COM_MODE.SET_MAP_ZERO_DEFAULT);
	}

	@Override
	public void mapSlopeIncrement() {
		stepTuning(COM_MODE.INCREMENT_MAP_SLOPE);
	}

	@Override
	public void mapSlopeDecrement() {
		stepTuning(COM_MODE.DECREMENT_MAP_SLOPE);
	}

	@Override
	public void mapSlopeSetDefault() {
		stepTuning(COM_MODE.SET_MAP_SLOPE_DEFAULT);
	}

	@Override
	public void tpsZeroIncrement() {
		stepTuning(COM_MODE.INCREMENT_TPS_ZERO);
	}

	@Override
	public void tpsZeroDecrement() {
		stepTuning(COM_MODE.DECREMENT_TPS_ZERO);
	}

	@Override
	public void tpsZeroSetDefault() {
		stepTuning(COM_MODE.SET_TPS_ZERO_DEFAULT);
	}

	@Override
	public void tpsSlopeIncrement() {
		stepTuning(COM_MODE.INCREMENT_TPS_SLOPE);
	}

	@Override
	public void tpsSlopeDecrement() {
		stepTuning(COM_MODE.DECREMENT_TPS_SLOPE);
	}

	@Override
	public void tpsSlopeSetDefault() {
		stepTuning(COM_MODE.SET_TPS_SLOPE_DEFAULT);
	}

	// ------------------------------------------------------------------------
	// preferences, directories and flags
	// ------------------------------------------------------------------------

	@Override
	public boolean getRadioactive() {
		// Set from --radioactive when the model was built; it does not change.
		return radioactive;
	}

	@Override
	public boolean getAMS() {
		return ams;
	}

	@Override
	public boolean useMetricUnits() {
		return metric;
	}

	@Override
	public boolean isEulaAccepted() {
		// Stored in the preferences, so the answer carries over between runs.
		return prefs.getEulaAccepted();
	}

	@Override
	public void setEulaAccepted(boolean b) {
		prefs.setEulaAccepted(b);
	}

	@Override
	public boolean isFix3DRenderingEnabled() {
		return prefs.get3DRenderingFix();
	}

	@Override
	public void setFix3DRenderingEnabled(boolean b) {
		prefs.set3DRenderingFix(b);
	}

	@Override
	public boolean get3DSuppressed() {
		return prefs.getSuppress3DRendering();
	}

	@Override
	public void set3DSuppressed(boolean b) {
		prefs.setSuppress3DRendering(b);
	}

	@Override
	public double getBoost3DDisplayMax() {
		return prefs.getBoost3DDisplayMax();
	}

	@Override
	public void setBoost3DDisplayMax(double max) {
		prefs.setBoost3DDisplayMax(max);
	}

	@Override
	public double getBoostColorMax() {
		return prefs.getBoostColorMax();
	}

	@Override
	public void setBoostColorMax(double max) {
		prefs.setBoostColorMax(max);
	}

	@Override
	public String getDeviceDirectory() {
		return prefs.getDeviceDirectory();
	}

	@Override
	public String getInputDirectory() {
		return prefs.getInputDirectory();
	}

	@Override
	public String getOutputDirectory() {
		return prefs.getOutputDirectory();
	}

	@Override
	public String getLogsDirectory() {
		return prefs.getLogsDirectory();
	}

	@Override
	public String getDynoDirectory() {
		return prefs.getDynoDirectory();
	}

	@Override
	public String getFirmwareDirectory() {
		return prefs.getFirmwareDirectory();
	}

	@Override
	public void setDefaultDeviceDirectory(String dir) {
		prefs.setDeviceDirectory(dir);
	}

	@Override
	public void setDefaultInputDirectory(String dir) {
		prefs.setInputDirectory(dir);
	}

	@Override
	public void setDefaultOutputDirectory(String dir) {
		prefs.setOutputDirectory(dir);
	}

	@Override
	public void setDefaultLogsDirectory(String dir) {
		prefs.setLogsDirectory(dir);
	}

	@Override
	public void setDefaultDynoDirectory(String dir) {
		prefs.setDynoDirectory(dir);
	}

	@Override
	public void setDefaultFirmwareDirectory(String dir) {
		prefs.setFirmwareDirectory(dir);
	}

	@Override
	public void resetPreferences() {
		prefs.initPrefs(true);
	}

	/**
	 * Starts this program again with the same command line, so in the same mode, and ends this one.
	 */
	@Override
	public void restartApplication() {
		ProcessHandle.Info info = ProcessHandle.current().info();
		List<String> command = new ArrayList<String>();
		// If the platform does not report the command, it falls back to java on the path.
		// Arguments that are not reported fall back to none.
		command.add(info.command().orElse("java"));
		command.addAll(List.of(info.arguments().orElse(new String[0])));
		try {
			// inheritIO gives the new process this console. A failed start is only printed, and
			// this process still exits.
			new ProcessBuilder(command).inheritIO().start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	// ------------------------------------------------------------------------
	// misc
	// ------------------------------------------------------------------------

	/**
	 * Opens each older control map (.ccm3) in the control map directory, which converts it, and
	 * saves it beside the original in the current format (.ccm4).
	 */
	@Override
	public void convertFilesToV3() {
		// listFiles returns null if the directory is missing or cannot be read. The suffix check
		// ignores case, so .CCM3 files also match.
		File[] files = new File(getDeviceDirectory()).listFiles((d, name) -> name.toLowerCase().endsWith(".ccm3"));
		if (files == null) {
			return;
		}
		for (File f : files) {
			// A separate DeviceMap is used for each file, so the map being edited is untouched and
			// no observers fire.
			DeviceMap old = new DeviceMap(metric);
			old.openFile(f);
			String name = f.getName();
			// Cutting the five characters of the suffix keeps the base name as written:
			// Street.CCM3 becomes Street.ccm4 in the same directory.
			old.saveFileAs(new File(f.getParentFile(), name.substring(0, name.length() - 5) + ".ccm4"));
		}
	}

	@Override
	public int getTableDataFontSize() {
		// Table sizes are fixed constants, not preferences.
		return Defs.TABLE_DATA_FONT_SIZE;
	}

	@Override
	public int getTableLabelFontSize() {
		return Defs.TABLE_LABEL_FONT_SIZE;
	}

	@Override
	public int getTableWidth() {
		return Defs.TABLE_WIDTH;
	}
}
