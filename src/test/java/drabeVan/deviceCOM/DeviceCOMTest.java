/*
 * Tests DeviceCOM against StandInDevice running on a daemon thread, joined through two crossed
 * pipe pairs, so no serial port is involved. @BeforeEach builds a new pair for every test. command
 * sends a request and returns the reply payload, throwing COMException with the refusal code. The
 * log test uses send and readReply separately, because replies keep streaming after the request.
 */
package drabeVan.deviceCOM;

import device.StandInDevice;
import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The link, paired with the stand-in device over pipes.
 */
class DeviceCOMTest {

	private DeviceCOM link;

	@BeforeEach
	void pair() throws IOException {
		// Buffers of 1 << 16 = 65536 bytes let either side write that far ahead before blocking.
		PipedInputStream hostIn = new PipedInputStream(1 << 16);
		PipedInputStream deviceIn = new PipedInputStream(1 << 16);
		// Crossed: what the host writes reaches the device's input, and what the device writes
		// reaches the host's input.
		PipedOutputStream hostOut = new PipedOutputStream(deviceIn);
		PipedOutputStream deviceOut = new PipedOutputStream(hostIn);
		Thread device = new Thread(new StandInDevice(deviceIn, deviceOut));
		// A daemon thread, so a device thread blocked on its pipe cannot keep the JVM running.
		device.setDaemon(true);
		device.start();
		link = new DeviceCOM();
		// Opens the link on the given streams instead of a port.
		link.open(hostIn, hostOut);
	}

	@Test
	void connectReturnsTheDeviceInfo() throws IOException {
		byte[] info = link.command(COM_MODE.CONNECT, null);
		assertEquals(Defs.DEVICE_INFO_SIZE, info.length);
		// Compares the bytes at offsets 6 to 8 of the reply with fixed values.
		assertArrayEquals(new byte[] { 5, 1, 5 }, new byte[] { info[6], info[7], info[8] });
	}

	@Test
	void blocksWrittenAreReadBack() throws IOException {
		// Each write mode is paired with the read mode that returns the same block.
		COM_MODE[][] pairs = { { COM_MODE.WRITE_DEVICE_MAP, COM_MODE.READ_DEVICE_MAP },
				{ COM_MODE.WRITE_INPUT_CONFIG, COM_MODE.READ_INPUT_CONFIG },
				{ COM_MODE.WRITE_OUTPUT_CONFIG, COM_MODE.READ_OUTPUT_CONFIG } };
		int[] sizes = { Defs.CM_SIZE, Defs.INPUT_CONFIG_SIZE, Defs.OUTPUT_CONFIG_SIZE };
		for (int i = 0; i < pairs.length; i++) {
			byte[] block = new byte[sizes[i]];
			for (int j = 0; j < block.length; j++) {
				// The pattern differs from block to block; block 1, byte 3 is 3 * 7 + 1 = 22, and
				// the cast keeps the low 8 bits.
				block[j] = (byte) (j * 7 + i);
			}
			link.command(pairs[i][0], block);
			// The message names the read mode, so a failure shows which block did not round-trip.
			assertArrayEquals(block, link.command(pairs[i][1], null), pairs[i][1].toString());
		}
		// a block of the wrong size is refused
		DeviceCOM.COMException e = assertThrows(DeviceCOM.COMException.class,
				() -> link.command(COM_MODE.WRITE_INPUT_CONFIG, new byte[3]));
		// A wrong-size block is refused with COM_NACK, not a different error.
		assertEquals(Defs.COM_NACK, e.code);
	}

	@Test
	void passcodeRefusesConnectUntilEntered() throws IOException {
		link.command(COM_MODE.SET_PASSWORD, "1234".getBytes());
		// Once a passcode is set, CONNECT is refused with its own code.
		DeviceCOM.COMException e = assertThrows(DeviceCOM.COMException.class, () -> link.command(COM_MODE.CONNECT, null));
		assertEquals(Defs.COM_PASSWORD_NACK, e.code);
		// A wrong passcode gets a plain NACK.
		e = assertThrows(DeviceCOM.COMException.class, () -> link.command(COM_MODE.ENTER_PASSWORD, "9999".getBytes()));
		assertEquals(Defs.COM_NACK, e.code);
		link.command(COM_MODE.ENTER_PASSWORD, "1234".getBytes());
		// After the right passcode, CONNECT returns the full device info.
		assertEquals(Defs.DEVICE_INFO_SIZE, link.command(COM_MODE.CONNECT, null).length);
	}

	@Test
	void logStreamsSamplesUntilEnded() throws IOException {
		link.command(COM_MODE.START_LOG, null);
		for (int i = 0; i < 3; i++) {
			// Each reply is one sample of LOG_BYTE_COUNT bytes.
			assertEquals(Defs.LOG_BYTE_COUNT, link.readReply().length);
		}
		// send writes END_LOG without waiting for a reply, because samples are still arriving; the
		// loop below drains them.
		link.send(COM_MODE.END_LOG, null);
		int samples = 0;
		// An empty reply ends the stream, and no more than two samples may arrive before it.
		while (link.readReply().length != 0) {
			samples++;
		}
		assertTrue(samples <= 2, "the stream stops at END_LOG");
	}

	@Test
	void valveAndScalingValuesStepAndReset() throws IOException {
		int on = word(link.command(COM_MODE.READ_VALVE_SETTINGS, null));
		// Each step returns the new value, one above the value read first.
		assertEquals(on + 1, word(link.command(COM_MODE.INCREMENT_VALVE_ON_LATENCY, null)));
		// The default command is expected to return the value read at the start.
		assertEquals(on, word(link.command(COM_MODE.SET_VALVE_DEFAULT_ON_LATENCY, null)));
		byte[] scaling = link.command(COM_MODE.READ_ANALOG_SCALING, null);
		assertEquals(8, scaling.length);
		// Bytes 6 and 7 of the scaling reply, low byte first; 0x34 then 0x12 gives 0x1234.
		int tpsSlope = (scaling[6] & 0xFF) | ((scaling[7] & 0xFF) << 8);
		assertEquals(tpsSlope - 1, word(link.command(COM_MODE.DECREMENT_TPS_SLOPE, null)));
		assertEquals(tpsSlope, word(link.command(COM_MODE.SET_TPS_SLOPE_DEFAULT, null)));
	}

	@Test
	void silentDeviceTimesOut() {
		DeviceCOM silent = new DeviceCOM();
		// Nothing is ever written to this input, so no reply can arrive.
		silent.open(new PipedInputStream(), new java.io.ByteArrayOutputStream());
		long start = System.currentTimeMillis();
		assertThrows(IOException.class, () -> silent.command(COM_MODE.CONNECT, null));
		// The failure must come only after at least COM_TIMEOUT, measured here in milliseconds.
		assertTrue(System.currentTimeMillis() - start >= Defs.COM_TIMEOUT);
	}

	/**
	 * Reads the first two bytes as an unsigned 16-bit value, low byte first; {0x10, 0x02} gives
	 * 0x0210, which is 528.
	 */
	private static int word(byte[] b) {
		return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
	}
}
