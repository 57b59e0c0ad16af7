package device;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * STAND-IN for the boost controller hardware, which cannot be had here. It speaks the wire format
 * of drabeVan.deviceCOM.DeviceCOM on standard input and output (socat exposes it as a serial port),
 * or on any pair of streams. It holds a 17600-byte memory image (vehicle configuration, the two
 * outputs, the control map), a passcode, valve and analog scaling values, and streams samples of
 * a simulated run while a log is on.
 */
public class StandInDevice implements Runnable {

	private static final int MEMORY_SIZE = Defs.CM_START_OFFSET + Defs.CM_SIZE;
	private static final byte[] SERIAL = { 0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC };
	private static final byte[] FIRMWARE = { 5, 1, 5 };
	// valve on latency, off latency, frequency, MAP zero, MAP slope, TPS zero, TPS slope
	private static final int[] DEFAULTS = { 150, 150, 30, 500, 1000, 0, 500 };
	private static final int SAMPLE_MS = 100;

	private final DataInputStream in;
	private final OutputStream out;
	private final byte[] memory = new byte[MEMORY_SIZE];
	private final int[] tuning = DEFAULTS.clone();
	private byte[] passcode;
	private boolean unlocked;
	private int profile;
	private byte[] firmware = FIRMWARE;
	private boolean updating;
	private volatile Thread logThread;

	public StandInDevice(InputStream in, OutputStream out) {
		this.in = new DataInputStream(in);
		this.out = out;
	}

	/**
	 * An optional argument gives the firmware version it reports, such as 3.2.0; a completed
	 * firmware update makes it 5.1.5.
	 */
	public static void main(String[] args) {
		StandInDevice device = new StandInDevice(System.in, System.out);
		if (args.length > 0) {
			String[] v = args[0].split("\\.");
			device.firmware = new byte[] { Byte.parseByte(v[0]), Byte.parseByte(v[1]), Byte.parseByte(v[2]) };
		}
		device.run();
	}

	/**
	 * Answers commands until the input ends.
	 */
	@Override
	public void run() {
		try {
			while (true) {
				int mode = in.read();
				if (mode < 0) {
					break;
				}
				int length = in.read() | (in.read() << 8);
				byte[] payload = new byte[length];
				in.readFully(payload);
				answer(COM_MODE.values()[mode], payload);
			}
		} catch (IOException e) {
			// the host has gone
		}
		stopLog();
	}

	private void answer(COM_MODE mode, byte[] payload) throws IOException {
		switch (mode) {
		case CONNECT:
			if (passcode != null && !unlocked) {
				reply(Defs.COM_PASSWORD_NACK, null);
			} else {
				byte[] info = Arrays.copyOf(SERIAL, Defs.DEVICE_INFO_SIZE);
				System.arraycopy(firmware, 0, info, Defs.DEVICE_INFO_FIRMWARE_REV_OFFSET, 3);
				info[Defs.DEVICE_INFO_MAP_TYPE_OFFSET] = memory[Defs.CM_START_OFFSET + Defs.CM_TYPE_OFFSET];
				reply(Defs.COM_ACK, info);
			}
			break;
		case ENTER_PASSWORD:
			unlocked = passcode == null || Arrays.equals(passcode, payload);
			reply(unlocked ? Defs.COM_ACK : Defs.COM_NACK, null);
			break;
		case SET_PASSWORD:
			passcode = (payload.length == 0) ? null : payload;
			reply(Defs.COM_ACK, null);
			break;
		case READ_INPUT_CONFIG:
			reply(Defs.COM_ACK, Arrays.copyOfRange(memory, Defs.INPUT_START_OFFSET, Defs.OUTPUT_START_OFFSET));
			break;
		case READ_OUTPUT_CONFIG:
			reply(Defs.COM_ACK, Arrays.copyOfRange(memory, Defs.OUTPUT_START_OFFSET, Defs.CM_START_OFFSET));
			break;
		case READ_DEVICE_MAP:
			reply(Defs.COM_ACK, Arrays.copyOfRange(memory, Defs.CM_START_OFFSET, MEMORY_SIZE));
			break;
		case WRITE_INPUT_CONFIG:
			write(Defs.INPUT_START_OFFSET, Defs.INPUT_CONFIG_SIZE, payload);
			break;
		case WRITE_OUTPUT_CONFIG:
			write(Defs.OUTPUT_START_OFFSET, Defs.OUTPUT_CONFIG_SIZE, payload);
			break;
		case WRITE_DEVICE_MAP:
			write(Defs.CM_START_OFFSET, Defs.CM_SIZE, payload);
			break;
		case INIT_MEMORY:
			// erased memory reads as all ones; after the firmware frames this ends an update
			Arrays.fill(memory, (byte) 0xFF);
			if (updating) {
				firmware = FIRMWARE;
				updating = false;
			}
			reply(Defs.COM_ACK, null);
			break;
		case START_LOG:
			reply(Defs.COM_ACK, null);
			startLog();
			break;
		case END_LOG:
			stopLog();
			reply(Defs.COM_ACK, null);
			break;
		case READ_DATA_SAMPLE:
			reply(Defs.COM_ACK, singleSample());
			break;
		case READ_VALVE_SETTINGS:
			reply(Defs.COM_ACK, words(0, 3));
			break;
		case READ_ANALOG_SCALING:
			reply(Defs.COM_ACK, words(3, 4));
			break;
		case PROFILE_SCROLL:
			profile = (profile + 1) % Defs.PROFILE_COUNT;
			reply(Defs.COM_ACK, null);
			break;
		case WRITE_DEVICE_FIRMWARE:
			updating = true;
			reply(Defs.COM_ACK, null);
			break;
		case POLL_DEVICE:
		case WRITE_DISPLAY_FIRMWARE:
			reply(Defs.COM_ACK, null);
			break;
		default:
			if (!step(mode)) {
				reply(Defs.COM_NACK, null);
			}
		}
	}

	/**
	 * Increment, decrement or default of a valve or scaling value, answered with the new value.
	 */
	private boolean step(COM_MODE mode) throws IOException {
		int o = mode.ordinal();
		int first = COM_MODE.INCREMENT_VALVE_ON_LATENCY.ordinal();
		int index;
		if (o >= first && o < COM_MODE.READ_ANALOG_SCALING.ordinal()) {
			index = (o - first) / 3;
		} else if (o >= COM_MODE.INCREMENT_MAP_ZERO.ordinal() && o < COM_MODE.INIT_MEMORY.ordinal()) {
			first = COM_MODE.INCREMENT_MAP_ZERO.ordinal();
			index = 3 + (o - first) / 3;
		} else {
			return false;
		}
		int kind = (o - first) % 3;
		tuning[index] = (kind == 0) ? tuning[index] + 1 : (kind == 1) ? Math.max(0, tuning[index] - 1) : DEFAULTS[index];
		reply(Defs.COM_ACK, words(index, 1));
		return true;
	}

	private void write(int offset, int size, byte[] payload) throws IOException {
		if (payload.length != size) {
			reply(Defs.COM_NACK, null);
			return;
		}
		System.arraycopy(payload, 0, memory, offset, size);
		reply(Defs.COM_ACK, null);
	}

	private byte[] words(int first, int count) {
		byte[] b = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			put(b, i * 2, tuning[first + i]);
		}
		return b;
	}

	private static void put(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
	}

	private synchronized void reply(short code, byte[] payload) throws IOException {
		int n = (payload == null) ? 0 : payload.length;
		byte[] frame = new byte[3 + n];
		frame[0] = (byte) code;
		frame[1] = (byte) n;
		frame[2] = (byte) (n >> 8);
		if (n > 0) {
			System.arraycopy(payload, 0, frame, 3, n);
		}
		out.write(frame);
		out.flush();
	}

	// ------------------------------------------------------------------------
	// simulated run
	// ------------------------------------------------------------------------

	private static final double[] RATIOS = { 3.6, 2.4, 1.8, 1.35, 1.0, 0.8 };

	/**
	 * The boost in hundredths of PSI that the current profile's boost table for this gear asks
	 * for, where the map's type keeps it: Basic in the table's first cell; RPM x 16 in its first
	 * row, 500 RPM a cell from 1000; RPM + TPS by throttle rows of 20 % from 20 and the same RPM
	 * columns; the 64-cell types row by row, 150 RPM a cell from 1000, 2.5 MPH a cell from 0, or
	 * 0.2 s a cell from the start of the log.
	 */
	private int desiredBoost(int gear, int rpm, int throttle, int mph, long ticks) {
		int type = word(Defs.CM_START_OFFSET + Defs.CM_TYPE_OFFSET);
		int cell;
		// an unknown type reads as Basic, as in the program
		switch ((type < DEVICE_MAP_TYPE.values().length) ? DEVICE_MAP_TYPE.values()[type] : DEVICE_MAP_TYPE.GEAR_STRATEGY) {
		case RPM_16_STRATEGY:
			cell = clamp((rpm - 1000) / 500, 15);
			break;
		case RPM_TPS_STRATEGY:
			cell = clamp(throttle / 2000 - 1, 3) * 16 + clamp((rpm - 1000) / 500, 15);
			break;
		case RPM_64_STRATEGY:
			cell = clamp((rpm - 1000) / 150, 63);
			break;
		case SPEED_STRATEGY:
			cell = clamp(mph / 250, 63);
			break;
		case TIME_STRATEGY:
			cell = clamp((int) (ticks / 25000), 63);
			break;
		default:
			cell = 0;
		}
		int value = word(Defs.CM_START_OFFSET + (profile * Defs.CM_PROFILE_OFFSET) + (gear * Defs.CM_GEAR_OFFSET) + (cell * 2));
		return (value == 0xFFFF) ? 0 : value;
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(max, value));
	}

	private int word(int offset) {
		return (memory[offset] & 0xFF) | ((memory[offset + 1] & 0xFF) << 8);
	}

	private void startLog() {
		Thread t = new Thread(() -> {
			int gear = 0;
			double rpm = 2000;
			long start = System.nanoTime();
			long last = start;
			while (logThread == Thread.currentThread()) {
				// engine speed climbs in each gear and drops at each shift
				rpm += 300 / RATIOS[gear];
				if (rpm > 7000) {
					gear = Math.min(gear + 1, RATIOS.length - 1);
					rpm = 7000 * RATIOS[gear] / RATIOS[Math.max(0, gear - 1)];
				}
				try {
					Thread.sleep(SAMPLE_MS);
					// the interval since the last sample and the time since the start, in 125000ths of a second
					long now = System.nanoTime();
					int interval = (int) Math.min(0xFFFF, (now - last) / 8000);
					last = now;
					reply(Defs.COM_ACK, sample(gear, (int) rpm, interval, (now - start) / 8000));
				} catch (IOException | InterruptedException e) {
					break;
				}
			}
		});
		logThread = t;
		t.setDaemon(true);
		t.start();
	}

	private void stopLog() {
		Thread t = logThread;
		logThread = null;
		if (t != null) {
			t.interrupt();
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private byte[] sample(int gear, int rpm, int interval, long ticks) {
		byte[] s = new byte[Defs.LOG_BYTE_COUNT];
		int throttle = Math.min(10000, rpm * 2);
		int mph = (int) (rpm / (RATIOS[gear] * 3.9) * Math.PI * 25 * 60 / 63360 * 100);
		int desired = desiredBoost(gear, rpm, throttle, mph, ticks);
		// actual boost lags a little behind the desired boost
		int actual = desired * Math.min(rpm, 5000) / 5000;
		put(s, Defs.RAW_ACTUAL_BOOST_OFFSET, actual);
		put(s, Defs.RAW_THROTTLE_OFFSET, throttle);
		put(s, Defs.RAW_RPM_OFFSET, rpm);
		put(s, Defs.RAW_SPEED_OFFSET, mph / 10);
		put(s, Defs.RAW_MPH_OFFSET, mph);
		put(s, Defs.RAW_TIME_OFFSET, interval);
		s[Defs.RAW_GEAR_OFFSET] = (byte) gear;
		put(s, Defs.RAW_EDC_OFFSET, 5000);
		put(s, Defs.RAW_DESIRED_BOOST_OFFSET, desired);
		s[Defs.RAW_DEVICE_MAP_TYPE_OFFSET] = memory[Defs.CM_START_OFFSET + Defs.CM_TYPE_OFFSET];
		s[Defs.RAW_PROFILE_OFFSET] = (byte) profile;
		return s;
	}

	private byte[] singleSample() {
		byte[] s = new byte[9];
		// the sensors read a little above their zero, scaled by their slope
		put(s, 0, tuning[3] + 100);
		put(s, 2, 100 * tuning[4] / 1000);
		put(s, 4, tuning[5] + 250);
		put(s, 6, 250 * tuning[6] / 500);
		s[8] = (byte) profile;
		return s;
	}
}
