/*
 * Reads and writes the program's text file formats, all built from ASCII hex digits through
 * CalcRoutines. saveToHexFile and openHexFile write and read fixed-size Intel HEX data records
 * followed by an end record. openLogFile splits a log at its section markers into temporary files
 * and parses each with openHexFile, while saveLogFile builds those sections with saveToHexFile and
 * joins them under the same markers. openCryptoFile reads a run of length-prefixed hex frames.
 * Failures are reported with a Swing error dialog and a null or false return.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

import javax.swing.JOptionPane;

public class FileParser {

	/**
	 * Each record is ':' followed by count, 16-bit address, type 00, data and checksum as hex
	 * digits, then CR LF, and the file ends with the end record and no line break. Only whole
	 * records are written, so bytes past the last multiple of wLineSize are left out, and the
	 * address keeps only the low 16 bits of i * wLineSize.
	 */
	public static boolean saveToHexFile(byte[] bData, int wLineSize, File fHandle) {
		// Write bytes to file as Intel hex records
		try {
			fHandle.delete();
			fHandle.createNewFile();
			FileOutputStream fos = new FileOutputStream(fHandle);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);

			// Save the Hex file, one checksummed record per line
			for (int i = 0; i < (bData.length / wLineSize); i++) {
				int lineSum = 0;
				int checkSum = 0;

				dos.writeByte(':');
				dos.write(CalcRoutines.hexToAscii((byte) wLineSize));

				lineSum += wLineSize;
				// hexToAscii keeps only the low byte of its argument, so these two calls give the
				// address high byte and then the low byte.
				dos.write(CalcRoutines.hexToAscii((byte) (((i * wLineSize) >> 8))));
				lineSum += (((i * wLineSize) >> 8) & 0xFF);
				dos.write(CalcRoutines.hexToAscii((byte) ((i * wLineSize))));
				lineSum += (((i * wLineSize)) & 0xFF);

				dos.writeByte('0');
				dos.writeByte('0');

				for (int j = 0; j < wLineSize; j++) {
					dos.write(CalcRoutines.hexToAscii(bData[(i * wLineSize) + j]));
					lineSum += (bData[(i * wLineSize) + j] & 0xFF);
				}

				// Negating the sum gives a checksum byte that makes all the record's bytes add to
				// zero mod 256: count 0x10, address 0x0010 and sixteen zero bytes sum to 0x20, so
				// the checksum byte is 0xE0.
				checkSum = ~lineSum;
				checkSum++;

				dos.write(CalcRoutines.hexToAscii((byte) checkSum));

				dos.writeByte(0x0D);
				dos.writeByte(0x0A);
				dos.flush();
			}

			// End record: zero count, zero address, type 01, checksum FF.
			dos.writeByte(':');
			for (int i = 0; i < 7; i++)
				dos.writeByte('0');
			dos.writeByte('1');
			dos.writeByte('F');
			dos.writeByte('F');
			dos.flush();
			dos.close();
			return true;
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "Error Saving File: " + fHandle.getAbsolutePath() + "\r\n" + ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Returns the data bytes in record order, or null if any record lacks its colon or has a count
	 * other than wLineSize; the whole file is read before that check. A file that ends early
	 * throws EOFException, which is reported like any other IOException.
	 */
	public static byte[] openHexFile(int wLineSize, File fHandle) {
		// Read hex file of fixed-size records into bytes

		boolean error = false;

		long wFileLength = fHandle.length();
		// Each record line is 2 * wLineSize + 13 bytes (colon, count, address, type, data,
		// checksum, CR LF) and the end record is 11. With wLineSize 16, a 146-byte file holds (146
		// - 11) / 45 = 3 records, or 48 bytes. A file with no records, even an empty one, gives 0
		// and an empty array.
		byte[] bData = new byte[(int) (((wFileLength - 11) / ((wLineSize * 2) + 13)) * wLineSize)];

		try (FileInputStream fis = new FileInputStream(fHandle)) {
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);

			// Read the Hex file.
			for (int i = 0; i < (bData.length / wLineSize); i++) {
				wFileLength -= 43;

				// Check for colon
				if ((dis.readByte()) != 0x3A) {
					error = true;
				}

				// Check line size
				int lineBytes = CalcRoutines.asciiToHex(dis.readByte());
				lineBytes = lineBytes << 4;
				lineBytes |= CalcRoutines.asciiToHex(dis.readByte());
				lineBytes &= 0xFF;
				if (lineBytes != wLineSize) {
					error = true;
				}

				// Read address
				int address = CalcRoutines.asciiToHex(dis.readByte());
				address = address << 4;
				address |= CalcRoutines.asciiToHex(dis.readByte());
				address = address << 4;
				address |= CalcRoutines.asciiToHex(dis.readByte());
				address = address << 4;
				address |= CalcRoutines.asciiToHex(dis.readByte());
				address &= 0xFFFF;

				// Read record type
				int record = CalcRoutines.asciiToHex(dis.readByte());
				record = record << 4;
				record |= CalcRoutines.asciiToHex(dis.readByte());

				for (int j = 0; j < wLineSize; j++) {
					// Read Data into the buffer
					bData[(i * wLineSize) + j] = CalcRoutines.asciiToHex(dis.readByte());
					// The high digit is shifted into the upper nibble and the low digit ORed in,
					// so "A5" gives 0xA5.
					bData[(i * wLineSize) + j] = (byte) (bData[(i * wLineSize) + j] << 4);
					bData[(i * wLineSize) + j] |= CalcRoutines.asciiToHex(dis.readByte());
				}
				// Read checksum (not verified)
				int checkSum = CalcRoutines.asciiToHex(dis.readByte());
				checkSum = checkSum << 4;
				checkSum |= CalcRoutines.asciiToHex(dis.readByte());

				// Skip 0D 0A line end
				dis.readByte();
				dis.readByte();

			}
			// Close the file
			dis.close();

			// If any failure conditions found
			if (error) {
				return null;
			}
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "Error Opening File: " + fHandle.getAbsolutePath() + "\r\n" + ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		return bData;
	}

	/**
	 * Reads frames until the file's byte count is used up. Four hex digits give the frame length,
	 * that many bytes follow as hex-digit pairs, and the last two bytes of each frame are read but
	 * not kept. For example, "0005" followed by ten digits yields a 3-byte frame and uses 14 bytes
	 * of the count. The count assumes the file holds hex digits only, with no separators.
	 */
	public static ArrayList<byte[]> openCryptoFile(File fSHandle) {
		ArrayList<byte[]>	cipherFrames	= new ArrayList<byte[]>();
		byte				bufByte;
		long				fileSize;
		int					frameSize,
				i;

		try (FileInputStream fis = new FileInputStream(fSHandle)) {
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);

			fileSize = fSHandle.length();

			while (fileSize > 0) {
				// Read the next four bytes and convert to dword
				frameSize = CalcRoutines.asciiToHex(dis.readByte()) & 0xFF;
				frameSize = frameSize << 4;
				frameSize |= CalcRoutines.asciiToHex(dis.readByte()) & 0xFF;
				frameSize = frameSize << 4;
				frameSize |= CalcRoutines.asciiToHex(dis.readByte()) & 0xFF;
				frameSize = frameSize << 4;
				frameSize |= CalcRoutines.asciiToHex(dis.readByte()) & 0xFF;

				fileSize -= 4;

				byte[] cipherFrame = new byte[frameSize - 2];

				for (i = 0; i < frameSize; i++) {
					bufByte = (byte) (CalcRoutines.asciiToHex(dis.readByte()) & 0xFF);
					bufByte = (byte) (bufByte << 4);
					bufByte |= (byte) (CalcRoutines.asciiToHex(dis.readByte()) & 0xFF);
					fileSize -= 2;
					if (i < (frameSize - 2)) {
						cipherFrame[i] = bufByte;
					}
				}
				cipherFrames.add(cipherFrame);
			}
			// done, close streams!
			dis.close();

			// return the ciphertext
			return cipherFrames;
		} catch (FileNotFoundException ex) {
			JOptionPane.showMessageDialog(null, "Error Opening File: " + fSHandle.getAbsolutePath() + "\r\n" + ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, "Error Opening File: " + fSHandle.getAbsolutePath() + "\r\n" + ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * Lines before the first section marker go to the log part, and each marker closes the current
	 * temp file and opens the next, so every section line reaches exactly one file. A missing
	 * section parses to an empty array, and one that fails to parse is stored as null.
	 */
	public static LogDataHashMap openLogFile(File logFile) {
		try {
			// Opened first, so a missing or unreadable log leaves no temp files behind.
			Scanner s = new Scanner(logFile);
			File tempLogFile = File.createTempFile("log", ".tmp");
			File tempDeviceInfoFile = File.createTempFile("info", ".tmp");
			File tempDeviceMapFile = File.createTempFile("map", ".tmp");
			File tempInputConfigFile = File.createTempFile("input", ".tmp");
			File tempOutputConfigFile = File.createTempFile("output", ".tmp");

			PrintWriter pw = new PrintWriter(tempLogFile);
			while (s.hasNextLine()) {
				String lineData = s.nextLine();
				// Uses contains rather than equals, so a header with any version text after the
				// prefix is skipped, including the one saveLogFile writes.
				if (lineData.contains("<--- Log Data")) {
					// Skip the header line of any log file version
				} else if (lineData.equals("<--- Device Info --->")) {
					pw.close();
					pw = new PrintWriter(tempDeviceInfoFile);
				} else if (lineData.equals("<--- Control Map --->") || lineData.equals("<--- Device Map --->")) {
					pw.close();
					pw = new PrintWriter(tempDeviceMapFile);
				} else if (lineData.equals("<--- Input Config --->")) {
					pw.close();
					pw = new PrintWriter(tempInputConfigFile);
				} else if (lineData.equals("<--- Output Config --->")) {
					pw.close();
					pw = new PrintWriter(tempOutputConfigFile);
				} else
					// openHexFile skips exactly two bytes per line end, so write CRLF on every platform.
					pw.print(lineData + "\r\n");
			}
			s.close();
			pw.close();

			// These record sizes must match the ones saveLogFile uses for each section, or
			// openHexFile rejects the count fields and returns null.
			byte[] logBuffer = openHexFile(Defs.LOG_BYTE_COUNT, tempLogFile);
			tempLogFile.delete();
			byte[] deviceInfoBuffer = openHexFile(Defs.DEVICE_INFO_SIZE, tempDeviceInfoFile);
			tempDeviceInfoFile.delete();
			byte[] deviceMapBuffer = openHexFile(16, tempDeviceMapFile);
			tempDeviceMapFile.delete();
			byte[] inputConfigBuffer = openHexFile(16, tempInputConfigFile);
			tempInputConfigFile.delete();
			byte[] outputConfigBuffer = openHexFile(16, tempOutputConfigFile);
			tempOutputConfigFile.delete();

			LogDataHashMap hm = new LogDataHashMap();
			hm.putLog(logBuffer);
			hm.putInfo(deviceInfoBuffer);
			hm.putMap(deviceMapBuffer);
			hm.putInput(inputConfigBuffer);
			hm.putOutput(outputConfigBuffer);
			return hm;

		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error Opening File: " + logFile.getAbsolutePath() + "\r\n" + e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

	/**
	 * Sections are written in the order and under the markers that openLogFile looks for. Returns
	 * false, after an error dialog, if any part could not be written; a section that fails stops
	 * the save before the log file is touched.
	 */
	public static boolean saveLogFile(File logFile, LogDataHashMap hm) {
		try {
			File tempLogFile = File.createTempFile("log", ".tmp");
			File tempDeviceInfoFile = File.createTempFile("info", ".tmp");
			File tempDeviceMapFile = File.createTempFile("map", ".tmp");
			File tempInputConfigFile = File.createTempFile("input", ".tmp");
			File tempOutputConfigFile = File.createTempFile("output", ".tmp");

			// The short-circuit && stops at the first section that fails; saveToHexFile has
			// already shown its own dialog, so none is added here.
			boolean saved = saveToHexFile(hm.getLog(), Defs.LOG_BYTE_COUNT, tempLogFile)
					&& saveToHexFile(hm.getInfo(), Defs.DEVICE_INFO_SIZE, tempDeviceInfoFile)
					&& saveToHexFile(hm.getMap(), 16, tempDeviceMapFile)
					&& saveToHexFile(hm.getInput(), 16, tempInputConfigFile)
					&& saveToHexFile(hm.getOutput(), 16, tempOutputConfigFile);
			if (!saved)
				return false;

			// Opening the PrintWriter creates or empties logFile. println uses the platform line
			// separator, but openLogFile rewrites every line with CR LF, so either ending reads
			// back.
			PrintWriter pw = new PrintWriter(logFile);
			pw.println("<--- Log Data V5.1.7 --->");
			Scanner s = new Scanner(tempLogFile);
			// Scanner also returns the end record, which saveToHexFile writes with no line break,
			// so each copied section keeps its end record.
			while (s.hasNextLine()) {
				pw.println(s.nextLine());
			}
			s.close();
			tempLogFile.delete();

			pw.println("<--- Device Info --->");
			s = new Scanner(tempDeviceInfoFile);
			while (s.hasNextLine()) {
				pw.println(s.nextLine());
			}
			s.close();
			tempDeviceInfoFile.delete();

			pw.println("<--- Control Map --->");
			s = new Scanner(tempDeviceMapFile);
			while (s.hasNextLine())
				pw.println(s.nextLine());
			s.close();
			tempDeviceMapFile.delete();

			pw.println("<--- Input Config --->");
			s = new Scanner(tempInputConfigFile);
			while (s.hasNextLine())
				pw.println(s.nextLine());
			s.close();
			tempInputConfigFile.delete();

			pw.println("<--- Output Config --->");
			s = new Scanner(tempOutputConfigFile);
			while (s.hasNextLine())
				pw.println(s.nextLine());
			s.close();
			tempOutputConfigFile.delete();

			pw.close();
			// PrintWriter keeps write errors, such as a full disk, to itself until asked.
			if (pw.checkError())
				throw new IOException("Write error");

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error Saving File: " + logFile.getAbsolutePath() + "\r\n" + e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
