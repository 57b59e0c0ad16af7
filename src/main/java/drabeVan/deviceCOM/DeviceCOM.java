package drabeVan.deviceCOM;

import com.fazecast.jSerialComm.SerialPort;

import drabeVan.Defs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The serial link to the device.
 *
 * Wire format, every 16-bit value little-endian:
 *   command (host to device): mode (1 byte, the Defs.COM_MODE ordinal), length (2 bytes), payload
 *   reply (device to host):   code (1 byte, Defs.COM_ACK, COM_NACK or COM_PASSWORD_NACK), length
 *                             (2 bytes), payload
 * Reads of the vehicle configuration, output configuration and control map return the block in
 * the reply; writes carry it in the command. Passcodes are 4 ASCII bytes; SET_PASSWORD with no
 * payload clears the passcode. CONNECT is answered with the 10-byte device info. START_LOG is
 * answered with an empty reply, then the device sends one reply per 44-byte sample until END_LOG,
 * which it answers with an empty reply. Valve and scaling reads return their values as 16-bit
 * words; each step or default returns the new word. Firmware frames are sent one per command, in
 * the mode of their phase, and each is acknowledged. A device silent for Defs.COM_TIMEOUT ms
 * fails the operation.
 */
public class DeviceCOM {

	/**
	 * The system property that names ports to list beside the enumerated ones, separated by
	 * commas, since a pseudo-terminal is never enumerated.
	 */
	public static final String PORTS_PROPERTY = "drabeVan.ports";

	private SerialPort port;
	private InputStream in;
	private OutputStream out;

	/**
	 * A reply other than COM_ACK.
	 */
	public static class COMException extends IOException {
		private static final long serialVersionUID = 1L;
		public final int code;

		public COMException(int code) {
			super("Device replied " + Integer.toHexString(code));
			this.code = code;
		}
	}

	/**
	 * The ports the serial library finds, then those named by PORTS_PROPERTY.
	 */
	public static Vector<String> getPortList() {
		Vector<String> list = new Vector<String>();
		for (SerialPort p : SerialPort.getCommPorts()) {
			list.add(p.getSystemPortPath());
		}
		String extra = System.getProperty(PORTS_PROPERTY, "");
		for (String name : extra.split(",")) {
			if (!name.isBlank() && !list.contains(name.trim())) {
				list.add(name.trim());
			}
		}
		return list;
	}

	/**
	 * Opens the named serial port.
	 */
	public void open(String portName) throws IOException {
		SerialPort p;
		try {
			p = SerialPort.getCommPort(portName);
		} catch (RuntimeException e) {
			throw new IOException("Port unavailable: " + portName, e);
		}
		p.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, Defs.COM_TIMEOUT, 0);
		if (!p.openPort()) {
			throw new IOException("Port unavailable: " + portName);
		}
		port = p;
		open(p.getInputStream(), p.getOutputStream());
	}

	/**
	 * Uses the given streams as the link.
	 */
	public void open(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public boolean isOpen() {
		return in != null;
	}

	public void close() {
		if (port != null) {
			port.closePort();
		}
		port = null;
		in = null;
		out = null;
	}

	/**
	 * Sends one command and returns the payload of its reply.
	 */
	public byte[] command(Defs.COM_MODE mode, byte[] payload) throws IOException {
		send(mode, payload);
		return readReply();
	}

	/**
	 * Sends one command without waiting for its reply.
	 */
	public void send(Defs.COM_MODE mode, byte[] payload) throws IOException {
		OutputStream out = this.out;
		if (out == null) {
			throw new IOException("Not open");
		}
		int n = (payload == null) ? 0 : payload.length;
		byte[] frame = new byte[3 + n];
		frame[0] = (byte) mode.ordinal();
		frame[1] = (byte) n;
		frame[2] = (byte) (n >> 8);
		if (n > 0) {
			System.arraycopy(payload, 0, frame, 3, n);
		}
		out.write(frame);
		out.flush();
	}

	/**
	 * Waits for the next reply and returns its payload; any code but COM_ACK throws COMException.
	 */
	public byte[] readReply() throws IOException {
		byte[] head = read(3);
		byte[] payload = read((head[1] & 0xFF) | ((head[2] & 0xFF) << 8));
		if ((head[0] & 0xFF) != Defs.COM_ACK) {
			throw new COMException(head[0] & 0xFF);
		}
		return payload;
	}

	/**
	 * Reads n bytes, failing when nothing arrives for Defs.COM_TIMEOUT ms.
	 */
	private byte[] read(int n) throws IOException {
		byte[] b = new byte[n];
		int got = 0;
		long deadline = System.currentTimeMillis() + Defs.COM_TIMEOUT;
		while (got < n) {
			InputStream s = in;
			if (s == null) {
				throw new IOException("Closed");
			}
			int available = s.available();
			if (available > 0) {
				int r = s.read(b, got, Math.min(available, n - got));
				if (r < 0) {
					throw new IOException("End of stream");
				}
				got += r;
				deadline = System.currentTimeMillis() + Defs.COM_TIMEOUT;
			} else if (System.currentTimeMillis() > deadline) {
				throw new IOException("Device timeout");
			} else {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
		return b;
	}
}
