package drabeVan;

import drabeVan.deviceCOM.DeviceCOM;

import java.io.File;

/**
 * Starts the stand-in device on a pseudo-terminal with socat, as the README does, and lists its
 * port for the program.
 */
public class StandIn implements AutoCloseable {

	public final String port;
	private final Process socat;

	public StandIn() throws Exception {
		this("");
	}

	/**
	 * The stand-in reporting this firmware version, or its own for "".
	 */
	public StandIn(String firmware) throws Exception {
		File link = File.createTempFile("ttyEBC", "");
		link.delete();
		port = link.getPath();
		socat = new ProcessBuilder("socat", "PTY,link=" + port + ",raw,echo=0",
				("EXEC:java -cp target/classes stubs/device/StandInDevice.java " + firmware).trim()).inheritIO().start();
		long end = System.currentTimeMillis() + 20000;
		while (!link.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		System.setProperty(DeviceCOM.PORTS_PROPERTY, port);
	}

	@Override
	public void close() throws Exception {
		socat.destroy();
		socat.waitFor();
	}
}
