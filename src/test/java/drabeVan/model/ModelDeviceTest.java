/*
 * Runs the Model's device jobs against a StandIn device with no window. Before each test, connect
 * waits for the connecting, progress, status and device info notifications in that order, and each
 * test ends with a disconnect and the device closed. Each job is started on the Model, finished by
 * awaiting the notification named for it, then checked by reading values back, often after a fresh
 * file so a read cannot pass on values already in memory.
 */
package drabeVan.model;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.Defs.DEVICE_MAP_TABLE_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.Events;
import drabeVan.StandIn;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The model's device jobs against the stand-in device on a pseudo-terminal.
 */
class ModelDeviceTest {

	@TempDir
	File dir;

	private StandIn device;
	private Model model;
	private Events events;

	@BeforeEach
	void connect() throws Exception {
		device = new StandIn();
		model = new Model(false, false, false, true);
		events = new Events(model);
		// The StandIn's port must be among the ports the model lists before it is chosen.
		assertTrue(model.getCOMPortList().contains(device.port));
		model.setCOMPort(device.port);
		model.connect();
		events.await("fireOperationStarted(Connecting To Device...)");
		events.await("fireCOMProgress(1)");
		events.await("fireConnectionStatusChanged");
		events.await("fireDeviceInfoLoaded");
		assertTrue(model.getConnectionStatus());
	}

	@AfterEach
	void stop() throws Exception {
		model.disconnect();
		device.close();
	}

	@Test
	void deviceInfoAndControlMapWrittenThenRead() throws Exception {
		byte[] info = model.getDeviceInfo();
		// Bytes 6 to 8 of the device info hold the firmware version; the default StandIn gives
		// 5.1.5.
		assertEquals("5.1.5", info[6] + "." + info[7] + "." + info[8]);
		model.newMapFile(DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		// Fill ranges end before their end index: rows 0 to 3 and columns 0 to 15 take 18.0, so
		// [3][15] is the last cell filled.
		model.fillDeviceMapTableValues(0, 4, 0, 16, 18.0, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE);
		model.writeDeviceMap();
		events.await("fireCOMProgress(1)");
		// A map of another type is loaded before the read, so the type and value checked must come
		// from the device.
		model.newMapFile(DEVICE_MAP_TYPE.GEAR_STRATEGY);
		model.readDeviceMap();
		events.await("fireDeviceMapLoaded");
		// newMapFile sends fireDeviceMapLoaded too (ModelFilesTest awaits it after newMapFile),
		// hence a second await for the read.
		events.await("fireDeviceMapLoaded");
		assertEquals(DEVICE_MAP_TYPE.RPM_TPS_STRATEGY, model.getDeviceMapType());
		assertEquals(18.0, model.getDeviceMapBoostTable()[3][15]);
	}

	@Test
	void deviceFromBeforeV4AsksForTheUpdate() throws Exception {
		model.disconnect();
		// A StandIn on firmware 3.2.0 is met with fireV4UpdateRequired, and by then no device info
		// has been loaded.
		try (StandIn old = new StandIn("3.2.0")) {
			// Refreshed so the new StandIn's port can be set.
			model.refreshCOMPortList();
			model.setCOMPort(old.port);
			model.connect();
			events.await("fireV4UpdateRequired");
			assertFalse(events.seen("fireDeviceInfoLoaded"));
		}
	}

	@Test
	void configurationsWrittenThenRead() throws Exception {
		model.getInputConfigUserData().vssPpm = 4000;
		model.getOutputConfigUserData().rpmOn[1] = 3500;
		model.writeInputConfig();
		model.writeOutputConfig();
		// New files reset the values, so the reads below must bring 4000 and 3500 back from the
		// device.
		model.newInputConfigFile();
		model.newOutputConfigFile();
		model.readInputConfig();
		model.readOutputConfig();
		events.await("fireOutputConfigLoaded");
		// Twice again, as newOutputConfigFile sends one of its own.
		events.await("fireOutputConfigLoaded");
		assertEquals(4000, model.getInputConfigUserData().vssPpm);
		assertEquals(3500, model.getOutputConfigUserData().rpmOn[1]);
	}

	@Test
	void passcodeRequiredThenEntered() throws Exception {
		// With 4321 set, a reconnect leaves the model unconnected until a code is entered; a wrong
		// code is rejected, and only after the right one does connect load the device info.
		model.setPassword("4321".toCharArray());
		events.await("firePasswordSet");
		model.disconnect();
		model.connect();
		events.await("firePasswordRequired");
		assertFalse(model.getConnectionStatus());
		model.enterPassword("1111".toCharArray());
		events.await("firePasswordRejected");
		model.enterPassword("4321".toCharArray());
		events.await("firePasswordAccepted");
		model.connect();
		events.await("fireDeviceInfoLoaded");
		model.setPassword(null);
		events.await("firePasswordCleared");
	}

	@Test
	void logToDiskEndsWithAFileName() throws Exception {
		model.setDefaultLogsDirectory(dir.getPath());
		model.startDataTransfer(true);
		events.await("fireStreamStarted");
		// Three samples are awaited so indexes 0 to 2 exist for the rising engine speed check.
		for (int i = 0; i < 3; i++) {
			events.await("fireNewLogValues");
		}
		model.endDataTransfer();
		events.await("fireLogEnded");
		assertTrue(model.getLogValueCount() >= 3);
		assertTrue(model.getLogValues(2).get("Engine Speed").intValue() > model.getLogValues(0).get("Engine Speed").intValue());
		assertTrue(new File(dir, model.getLogFileName()).isFile());

		// Without disk logging the stream ends with fireStreamEnded and the log has no file name.
		model.startDataTransfer(false);
		events.await("fireNewLogValues");
		model.endDataTransfer();
		events.await("fireStreamEnded");
		assertNull(model.getLogFileName());
	}

	@Test
	void logRunsInRealTimeAndFollowsTheBasicMap() throws Exception {
		model.newMapFile(DEVICE_MAP_TYPE.GEAR_STRATEGY);
		// Rows 0 to 2 take 9.5 and rows 3 to 7 take 16.25; gear g reads row g - 1, so gears 1 to 3
		// want 9.5 and gear 4 and up 16.25, as the loop below checks for every sample.
		model.fillDeviceMapTableValues(0, 3, 0, 1, 9.5, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE);
		model.fillDeviceMapTableValues(3, 8, 0, 1, 16.25, DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE);
		model.writeDeviceMap();
		events.await("fireCOMProgress(1)");
		model.startDataTransfer(false);
		events.await("fireNewLogValues");
		long start = System.nanoTime();
		// Reads the newest sample after each notification until the StandIn reaches gear 5.
		while (model.getLogValues(model.getLogValueCount() - 1).get("Gear").intValue() < 5) {
			events.await("fireNewLogValues");
		}
		double wall = (System.nanoTime() - start) / 1e9;
		model.endDataTransfer();
		events.await("fireStreamEnded");
		int last = model.getLogValueCount() - 1;
		// The last time stamp, in seconds, must match the wall time since the first sample to
		// within 0.5 s.
		assertEquals(wall, model.getLogValues(last).get("_timeStamp").doubleValue(), 0.5);
		for (int i = 0; i <= last; i++) {
			double expected = (model.getLogValues(i).get("Gear").intValue() <= 3) ? 9.5 : 16.25;
			assertEquals(expected, model.getLogValues(i).get("Desired Boost").doubleValue(), 0.001);
		}
	}

	@Test
	void valveAndScalingStepsReachTheDevice() throws Exception {
		model.readValveLatencies();
		events.await("fireValveTuningAvailable");
		int frequency = model.getValveFrequency();
		// Each step goes to the device and comes back as a value one higher or lower.
		model.valveFrequencyIncrement();
		events.await("fireValveFrequencyUpdated");
		assertEquals(frequency + 1, model.getValveFrequency());
		model.readAnalogScaling();
		events.await("fireAnalogScalingUpdated");
		int zero = model.getMAPZero();
		model.mapZeroDecrement();
		events.await("fireMAPZeroUpdated");
		assertEquals(zero - 1, model.getMAPZero());
		// The default puts MAP zero back where it was read, one above the stepped value.
		model.mapZeroSetDefault();
		events.await("fireMAPZeroUpdated");
		assertEquals(zero, model.getMAPZero());
		// The scroll has no notification awaited here; the next single sample shows profile 1.
		model.profileScroll();
		model.readSingleDataSample();
		events.await("fireNewSingleSample");
		assertEquals(1, model.getSingleSampleValues().get("Profile").intValue());
	}

	@Test
	void firmwareSentInItsPhases() throws Exception {
		model.disconnect();
		assertTrue(model.firmwareConnect());
		model.doFirmwareUpdate(new File("firmware/" + Defs.FIRMWARE_MIN_FILENAME));
		// The update is sent in phases, awaited in order: 4 device frames with their progress,
		// then 2 display frames, then 1 memory frame.
		events.await("fireDeviceFirmwareFramesLoaded(4)");
		events.await("fireCOMProgress(4)");
		events.await("fireDisplayFirmwareFramesLoaded(2)");
		events.await("fireMemoryFirmwareFramesLoaded(1)");
		events.await("fireCOMProgress(1)");
		File bad = new File(dir, "bad.cfw");
		// A short file whose content the parser rejects ends with fireFirmwareFileError.
		java.nio.file.Files.writeString(bad.toPath(), "000407000000");
		model.doFirmwareUpdate(bad);
		events.await("fireFirmwareFileError");
	}

	@Test
	void memoryInitialisedReadsAsErased() throws Exception {
		model.zeroMemory();
		events.await("fireCOMProgress(1)");
		model.readInputConfig();
		events.await("fireInputConfigLoaded");
		assertEquals(0, model.getInputConfigUserData().rpmPulses);
	}

	@Test
	void deviceErrorReportedForItsMode() throws Exception {
		// A path to a file that does not exist cannot be used as a port.
		model.setCOMPort(new File(dir, "nothing").getPath());
		events.await("firePortUnavailable");
		assertFalse(model.getConnectionStatus());
		model.readDeviceMap();
		// Each failed job reports fireCOMError with its own COM_MODE.
		events.await("fireCOMError(" + COM_MODE.READ_DEVICE_MAP + ")");
		model.connect();
		events.await("fireCOMError(" + COM_MODE.CONNECT + ")");
	}
}
