/*
 * Exercises the Model's map, configuration, log and dyno files with no device attached. Each test
 * builds or edits data through Model, writes it into the temporary folder, opens it again, often
 * in a second Model, and compares the values. Logs come from writeLog, which builds five samples
 * byte by byte with put and saves them with all four sections; Dyno is also driven alone and
 * checked against power, torque and acceleration worked out by hand.
 */
package drabeVan.model;

import drabeVan.Defs;
import drabeVan.Defs.DEVICE_MAP_TABLE_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.Events;
import drabeVan.Gui;
import drabeVan.dyno.Dyno;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The model's file jobs, through Model as the program uses it.
 */
class ModelFilesTest {

	@TempDir
	File dir;

	/**
	 * JUnit builds a new test instance per test, so each test gets its own Model and Events.
	 */
	private final Model model = new Model(false, false, false, true);
	private final Events events = new Events(model);

	@Test
	void controlMapEditedSavedAndReopened() throws Exception {
		model.newMapFile(DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		events.await("fireDeviceMapLoaded");
		// Picks the view the gain edits go through; the gain fill below lands in
		// directGainArray[2][3].
		model.prepareDeviceMapTables(2, 3);
		events.await("fireDeviceMapTablesReady");
		// Fill ranges end before their end index: rows 0 to 1 and columns 0 to 3 take 12.5.
		model.fillDeviceMapTableValues(0, 2, 0, 4, 12.5, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE);
		events.await("fireDeviceMapTablesEdited");
		model.fillDeviceMapTableValues(0, 1, 0, 1, 7.5, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE);
		DeviceMapUserData dmud = model.getDeviceMapUserData();
		// the feedback settings and the gain table hold the same gains
		assertEquals(7.5, dmud.directGainArray[2][3]);
		dmud.rateGainArray[2][3] = 2.5;
		dmud.launchDesiredBoostArray[0] = 4.35;
		dmud.launchThrottleLimitArray[0] = 33.3;
		model.setDeviceMapUserData(dmud);
		// Editing marks the map unsaved; saving it under a name marks it valid again.
		assertFalse(model.isMapValid(), "an edited map is unsaved");
		File f = new File(dir, "map.ccm4");
		model.saveMapFileAs(f);
		events.await("fireDeviceMapNameChanged");
		assertTrue(model.isMapValid());
		assertEquals("map.ccm4", model.getDeviceFileName());

		Model reopened = new Model(false, false, false, true);
		// A second Model reads the file, so nothing carries over in memory.
		reopened.openMapFile(f);
		reopened.prepareDeviceMapTables(2, 3);
		assertEquals(DEVICE_MAP_TYPE.RPM_16_STRATEGY, reopened.getDeviceMapType());
		assertTrue(Arrays.deepEquals(model.getDeviceMapBoostTable(), reopened.getDeviceMapBoostTable()));
		assertEquals(12.5, reopened.getDeviceMapBoostTable()[0][0]);
		// settings kept as hundredths are rounded, not cut to 4.34 and 33.29
		assertEquals(4.35, reopened.getDeviceMapUserData().launchDesiredBoostArray[0]);
		assertEquals(33.3, reopened.getDeviceMapUserData().launchThrottleLimitArray[0]);
		// The gain row reads direct gain 7.5, then 0, then the rate gain 2.5 set in the user data.
		assertArrayEquals(new double[] { 7.5, 0, 2.5 }, reopened.getDeviceMapGainTable()[0]);
		// Back on the first model, a gain edit alone makes the saved map unsaved again.
		model.fillDeviceMapTableValues(1, 2, 0, 1, 4, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE);
		assertFalse(model.isMapValid(), "a gain edit is unsaved");
	}

	@Test
	void profileCopiedThenEditedApart() {
		model.newMapFile(DEVICE_MAP_TYPE.RPM_64_STRATEGY);
		model.prepareDeviceMapTables(1, 0);
		// Profile 0 is copied into profile 1; changing the copy's WMI cell leaves profile 0 at 0,
		// so the copy shares no array with it.
		model.copyProfile(0, 1);
		DeviceMapUserData dmud = model.getDeviceMapUserData();
		dmud.wmiTableArray[1][0][3] = 40;
		model.setDeviceMapUserData(dmud);
		assertEquals(0, model.getDeviceMapUserData().wmiTableArray[0][0][3]);
		// gains are not interpolated in this view, and nothing fails
		model.interpolateDeviceMapTableValues(0, 8, 0, 1, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE);
	}

	@Test
	void olderControlMapsConvertedBeside() {
		model.setDefaultDeviceDirectory(dir.getPath());
		byte[] old = new byte[6 * 2496];
		old[old.length - 2] = 1; // RPM x 16
		FileParser.saveToHexFile(old, 16, new File(dir, "old.ccm3"));
		// Writes old.ccm4 beside old.ccm3 in the default device folder, which the type and length
		// checks then read.
		model.convertFilesToV3();
		model.openMapFile(new File(dir, "old.ccm4"));
		assertEquals(DEVICE_MAP_TYPE.RPM_16_STRATEGY, model.getDeviceMapType());
		assertEquals(46451, new File(dir, "old.ccm4").length());
	}

	@Test
	void metricMapTakesBarAndKeepsPSI() {
		Model metric = new Model(true, false, false, true);
		metric.newMapFile(DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		// In metric units the value is taken in bar: 1.0 bar is kept as about 14.5 PSI, while the
		// units shown stay Bar.
		metric.fillDeviceMapTableValues(0, 1, 0, 1, 1.0, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE);
		assertEquals(14.5, metric.getDeviceMapBoostTable()[0][0], 0.1);
		assertEquals("Bar", metric.getBoostUnits());
	}

	@Test
	void vehicleConfigurationSavedAndReopened() throws Exception {
		InputConfigUserData icud = model.getInputConfigUserData();
		// One value of each kind: a plain count, an array entry and a decimal.
		icud.rpmPulses = 1234;
		icud.gearEvsRatios[7] = 321;
		icud.gpiTpsMax = 4.35;
		File f = new File(dir, "vehicle.cvc4");
		model.saveInputConfigFile(f);
		// A new file resets rpmPulses to 0, so the values read next can only come from the file.
		model.newInputConfigFile();
		events.await("fireInputConfigLoaded");
		assertEquals(0, model.getInputConfigUserData().rpmPulses);
		model.openInputConfigFile(f);
		events.await("fireInputConfigLoaded");
		icud = model.getInputConfigUserData();
		assertEquals(1234, icud.rpmPulses);
		assertEquals(321, icud.gearEvsRatios[7]);
		assertEquals(4.35, icud.gpiTpsMax);
	}

	@Test
	void outputConfigurationSavedAndReopened() throws Exception {
		OutputConfigUserData ocud = model.getOutputConfigUserData();
		ocud.advBoostTable[1][23][15] = 99;
		ocud.rampFrequency = 2500;
		ocud.boostOn[1] = 12.5;
		ocud.rpmOff[0] = 6500;
		ocud.gearEnabled[1][7] = true;
		ocud.bumpTime[0] = 200;
		File f = new File(dir, "output.coc4");
		model.saveOutputConfigFile(f);
		assertEquals(2531, f.length());
		model.newOutputConfigFile();
		events.await("fireOutputConfigLoaded");
		model.openOutputConfigFile(f);
		events.await("fireOutputConfigLoaded");
		ocud = model.getOutputConfigUserData();
		assertEquals(99, ocud.advBoostTable[1][23][15]);
		assertEquals(2500, ocud.rampFrequency);
		assertEquals(12.5, ocud.boostOn[1]);
		assertEquals(6500, ocud.rpmOff[0]);
		// Only gear 7 of the second output is set; the first output's stays false.
		assertTrue(ocud.gearEnabled[1][7]);
		assertFalse(ocud.gearEnabled[0][7]);
		assertEquals(200, ocud.bumpTime[0]);
	}

	@Test
	void erasedOutputMemoryReadsAsZero() {
		OutputConfig oc = new OutputConfig();
		byte[] erased = new byte[Defs.OUTPUT_CONFIG_SIZE];
		// Every byte 0xFF, as erased memory reads.
		Arrays.fill(erased, (byte) 0xFF);
		oc.setByteMap(erased);
		// Erased bytes come out as zero values and false flags, and the byte map built back holds
		// 0 at the RPM-on offset.
		assertEquals(0, oc.getOutputConfigUserData().rpmOn[1]);
		assertEquals(0, oc.getOutputConfigUserData().advBoostTable[0][0][0]);
		assertFalse(oc.getOutputConfigUserData().boostEnabled[0]);
		assertEquals(0, oc.getByteMap()[Defs.OUTPUT_MAP_SIZE + Defs.OUTPUT_RPM_ON_OFFSET]);
	}

	/**
	 * A log of five samples at 0.1 s, engine speed and speed rising, with all four buffers set.
	 */
	private File writeLog(String name) {
		// Each sample is 44 bytes; sample 4 holds 1400 at offset 0 and 3800 at offset 14, which
		// read back as 14.0 Actual Boost and 3800 Engine Speed.
		LogData log = new LogData(model);
		log.newLog();
		for (int i = 0; i < 5; i++) {
			byte[] s = new byte[44];
			put(s, 0, 1000 + i * 100);
			put(s, 14, 3000 + i * 200);
			put(s, 18, 4000 + i * 150);
			put(s, 20, 12500);
			s[22] = 3;
			s[43] = 1;
			log.addValues(s);
		}
		log.setDeviceInfoBuffer(new byte[] { 1, 2, 3, 4, 5, 6, 5, 1, 5, 1 });
		DeviceMap map = new DeviceMap(false);
		map.newFile(DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		log.setDeviceMapBuffer(map.getByteMap());
		log.setInputConfigBuffer(new byte[Defs.INPUT_CONFIG_SIZE]);
		log.setOutputConfigBuffer(new byte[Defs.OUTPUT_CONFIG_SIZE]);
		File f = new File(dir, name);
		// Saved with the device info, map, input and output sections, which
		// logWithMissingSectionsOpens cuts off at the Device Info marker.
		log.saveFileAs(f);
		return f;
	}

	/**
	 * Writes the low 16 bits of value, low byte first; higher bits are dropped, so values must
	 * stay below 65536.
	 */
	private static void put(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
	}

	@Test
	void logSavedAndReopenedWithItsSections() throws Exception {
		File f = writeLog("run.cdl4");
		model.openLogFile(f);
		events.await("fireLogOpened");
		assertEquals(5, model.getLogValueCount());
		HashMap<String, Number> v = model.getLogValues(4);
		assertEquals(14.0, v.get("Actual Boost").doubleValue(), 1e-9);
		assertEquals(3800, v.get("Engine Speed").intValue());
		assertEquals(0.4, v.get("_timeStamp").doubleValue(), 1e-9);
		assertEquals(4, v.get("Gear").intValue());
		model.newMapFile(DEVICE_MAP_TYPE.GEAR_STRATEGY);
		// The log's map section, RPM x 16, replaces the gear map loaded just before.
		model.loadDeviceMapFromLogData();
		assertEquals(DEVICE_MAP_TYPE.RPM_16_STRATEGY, model.getDeviceMapType());
		model.loadInputConfigFromLogData();
		events.await("fireInputConfigLoaded");
		model.loadOutputConfigFromLogData();
		events.await("fireOutputConfigLoaded");

		// Clipping the start at 1 drops sample 0; clipping the end at 2 keeps indexes 0 to 2 of
		// the rest, so 3 samples remain, the first at 3200 rpm (3000 + 1 * 200).
		model.clipLogDataStart(1);
		events.await("fireLogDataUpdated");
		model.clipLogDataEnd(2);
		assertEquals(3, model.getLogValueCount());
		assertEquals(3200, model.getLogValues(0).get("Engine Speed").intValue());
		File g = new File(dir, "clipped.cdl4");
		model.saveLogFileAs(g);
		events.await("fireLogFileNameChanged");
		// The clipped log reopened from its new file keeps 3 samples and that file's name.
		model.openLogFile(g);
		assertEquals(3, model.getLogValueCount());
		assertEquals("clipped.cdl4", model.getLogFileName());
		// a save that fails says so, and the log keeps its file
		Thread save = new Thread(() -> model.saveLogFileAs(new File(dir, "missing/run.cdl4")));
		save.start();
		Gui.click("OK");
		save.join();
		assertEquals("clipped.cdl4", model.getLogFileName());
	}

	@Test
	void logWithMissingSectionsOpens() throws Exception {
		File f = writeLog("full.cdl4");
		List<String> lines = Files.readAllLines(f.toPath());
		File g = new File(dir, "logonly.cdl4");
		// Keeps only the lines before the Device Info marker, so the log has samples but no
		// sections.
		Files.write(g.toPath(), lines.subList(0, lines.indexOf("<--- Device Info --->")));
		model.openLogFile(g);
		assertEquals(5, model.getLogValueCount());
		model.getInputConfigUserData().rpmPulses = 7;
		// With no input section in the log, loading resets rpmPulses from 7 to 0.
		model.loadInputConfigFromLogData();
		assertEquals(0, model.getInputConfigUserData().rpmPulses);
	}

	@Test
	void logExportedToCSV() throws Exception {
		model.openLogFile(writeLog("csv.cdl4"));
		model.saveLogFileToCSV();
		List<String> rows = Files.readAllLines(new File(dir, "csv.csv").toPath());
		// A header row plus one row per sample; the header has 38 columns.
		assertEquals(6, rows.size());
		assertTrue(rows.get(0).startsWith("Time (s),Actual Boost (PSI),"));
		assertEquals(38, rows.get(0).split(",").length);
		// The last row is sample 4: 0.40 s and 14.00 PSI, both with two decimals.
		assertTrue(rows.get(5).startsWith("0.40,14.00,"), rows.get(5));
		// a value with grouping is quoted, so the columns stay in place
		assertTrue(rows.get(5).contains("\"3,800.00\""), rows.get(5));
	}

	@Test
	void dynoPowerAndTorqueFromRisingSpeed() {
		// 2000 lbs, no drag: the force is the mass times the acceleration
		Dyno dyno = new Dyno(new double[] { 1, 1, 1, 1, 1, 1, 1, 1 }, 1, 2000, 225, 45, 17, 0, 0, 14.7, 90, 1, "Speed Sensor");
		for (int i = 0; i < 4; i++) {
			// Speed rises by 2 every 0.5 s, 30 to 36, while engine speed goes 4000 to 4300.
			dyno.addData(4000 + i * 100, 30 + i * 2, 0.5, 2);
		}
		double a = 2 * 0.44704 / 0.5;
		double v = 36 * 0.44704;
		// Worked through: a is 1.78816 m/s² (2 mph in 0.5 s), v is 36 mph or 16.09344 m/s and the
		// mass is 907.18 kg, so power is about 26107 W, about 35.0 hp; torque at 4300 rpm is about
		// 35.0 * 5252 / 4300, about 42.8, and acceleration is about 0.182 g.
		double hp = 2000 * 0.45359237 * a * v / 745.69987;
		// The first sample has no earlier speed to compare with, so its power is 0.
		assertEquals(0, dyno.getSample(0).hp);
		assertEquals(hp, dyno.getSample(3).hp, 0.01);
		assertEquals(hp * 5252 / 4300, dyno.getSample(3).tq, 0.01);
		assertEquals(a / 9.80665, dyno.getSample(3).accel, 1e-6);
		// drag adds power at speed, and the gear ratios give the speed from the engine speed
		dyno.setDrag(0.33);
		dyno.setArea(22);
		dyno.recalculate();
		// Drag and area add the air's force on top, so the same data gives more than 1 hp extra
		// after recalculate.
		assertTrue(dyno.getSample(3).hp > hp + 1);
		Dyno geared = new Dyno(new double[] { 3.636, 2.375, 1.761, 1.346, 0.971, 0.756, 0, 0 }, 3.9, 3310, 225, 45, 17, 22, 0.33, 14.7, 90, 8, "Gear Ratios");
		geared.addData(3000, 0, 0.1, 3);
		assertEquals(42.5, geared.getSample(0).velocity, 0.1);
		// The seventh ratio is 0, so gear 6 has no ratio to turn engine speed into road speed.
		geared.addData(3000, 0, 0.1, 6);
		assertEquals(0, geared.getSample(1).velocity, "an unused gear gives no speed");
	}

	@Test
	void dynoSmoothingAveragesTheLastPoints() {
		// The second-to-last argument is 2 here and 1 in raw, the only difference between the two.
		Dyno dyno = new Dyno(new double[8], 1, 2000, 225, 45, 17, 0, 0, 14.7, 90, 2, "Speed Sensor");
		dyno.addData(4000, 30, 0.5, 0);
		dyno.addData(4000, 32, 0.5, 0);
		// The third point repeats speed 32, so its own power is 0 and its average with the second
		// is raw / 2 as well.
		dyno.addData(4000, 32, 0.5, 0);
		// the second point's power is averaged with the first's zero, the third's with the second's
		Dyno raw = new Dyno(new double[8], 1, 2000, 225, 45, 17, 0, 0, 14.7, 90, 1, "Speed Sensor");
		raw.addData(4000, 30, 0.5, 0);
		raw.addData(4000, 32, 0.5, 0);
		assertEquals(raw.getSample(1).hp / 2, dyno.getSample(1).hp, 1e-9);
		assertEquals(raw.getSample(1).hp / 2, dyno.getSample(2).hp, 1e-9);
		// After the first point is clipped off, the new first sample has no earlier speed, so its
		// power is 0 again.
		dyno.clipToStart(1);
		assertEquals(0, dyno.getSample(0).hp, 1e-9);
	}

	@Test
	void dynoConfigurationAppliedAndStored() throws Exception {
		model.openLogFile(writeLog("dyno.cdl4"));
		double before = model.getLogValues(4).get("Dyno Power").doubleValue();
		double mass = model.getDynoMass();
		// Twice the mass needs twice the force for the same speeds, so Dyno Power at sample 4
		// rises.
		model.setDynoMass(mass * 2);
		model.applyDynoConfig();
		events.await("fireLogDataUpdated");
		assertTrue(model.getLogValues(4).get("Dyno Power").doubleValue() > before);
		File f = new File(dir, "car.cdc4");
		Locale locale = Locale.getDefault();
		// a comma decimal separator, as in Germany
		Locale.setDefault(Locale.GERMANY);
		try {
			// Written and read under the same comma locale; the mass must come back at twice the
			// original.
			model.saveDynoConfigFile(f);
			model.setDynoMass(100);
			model.openDynoConfigFile(f);
		} finally {
			// Restored even on failure, as the default locale is shared by every test in the JVM.
			Locale.setDefault(locale);
		}
		assertEquals(2 * mass, model.getDynoMass(), 1e-9);
		model.setDynoMass(mass);
	}
}
