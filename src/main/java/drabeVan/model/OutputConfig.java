/*
 * Keeps a byte map and its decoded user data in step. Opening a file or calling setByteMap copies
 * the bytes into a fresh map and decodes them into ocud. Saving or calling getByteMap encodes ocud
 * back into a newly built map first, so edits made to ocud show up in the bytes. Decoding also
 * rewrites the map: each erased cell it reads is set to zero.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * Holds the 896-byte output map, one 448-byte block per output, and the OutputConfigUserData
 * decoded from it. loadData fills ocud from the map and storeData re-encodes ocud into the map.
 * 16-bit values are little-endian; an erased value (0xFF or 0xFFFF) reads as 0, as in InputConfig.
 */
public class OutputConfig extends CalcRoutines {

	/**
	 * The model's current user data. OutputConfig neither copies it nor hands out copies, so
	 * callers and loadData all change this one object in place.
	 */
	private OutputConfigUserData ocud = new OutputConfigUserData();

	/**
	 * Null until newFile, openFile or setByteMap runs. storeData swaps in a new array, so an array
	 * returned by getByteMap stops following the model after the next encode.
	 */
	private byte[] byteMap;

	/**
	 * new values
	 */
	public void newFile() {
		ocud.init();
		// Builds the map from the zeroed values, so getByteMap stops returning null after this
		// call.
		storeData();
	}

	/**
	 * open hex file then decode values
	 */
	public void openFile(File outputFile) {
		// Whatever openHexFile returns passes through setByteMap's copy. A short result is padded
		// with zeros and a null one becomes an all-zero map.
		setByteMap(FileParser.openHexFile(16,outputFile));
	}

	/**
	 * encode values, then save hex file
	 */
	public void saveFile(File outputFile) {
		// Encoding first makes the saved file match the current user data rather than the map as
		// it was last loaded.
		storeData();
		FileParser.saveToHexFile(byteMap,16,outputFile);
	}

	public OutputConfigUserData getOutputConfigUserData() {
		return ocud;
	}

	/**
	 * The object is stored, not copied, and the next encode reads it. Its arrays must be at least
	 * the sizes init gives them, or storeData throws ArrayIndexOutOfBoundsException.
	 */
	public void setOutputConfigUserData(OutputConfigUserData ocud) {
		this.ocud = ocud;
	}

	/**
	 * The map re-encoded from the user data, or null until newFile, openFile or setByteMap has run.
	 */
	public byte[] getByteMap() {
		if (byteMap == null) {
			return null;
		}
		// Re-encodes on every call, so the caller gets the current values rather than the bytes as
		// last loaded.
		storeData();
		return byteMap;
	}

	/**
	 * Copies at most 896 bytes into a fresh map and decodes it. Null gives an all-zero map.
	 */
	public void setByteMap(byte[] byteMap) {
		// The map is always exactly 896 bytes. For example, a 100-byte input leaves bytes 100 to
		// 895 zero, and a 1000-byte input keeps only its first 896.
		this.byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];
		if (byteMap != null) {
			System.arraycopy(byteMap,0,this.byteMap,0,Math.min(byteMap.length,this.byteMap.length));
		}
		// Decodes into the existing ocud object, so anyone holding that object sees the new
		// values.
		loadData();
	}

	// ------------------------------------------------------------------------
	// helper methods - internal
	// ------------------------------------------------------------------------

	private void storeData() {
		// A fresh zeroed array, so any byte that no offset below writes ends up 0, whatever was
		// loaded.
		byteMap = new byte[Defs.OUTPUT_CONFIG_SIZE];
		for (int i=0;i < Defs.OUTPUT_COUNT;i++) {
			// Base of the output's block. With 448-byte blocks, output 0 starts at 0 and output 1
			// starts at 448.
			int b = i*Defs.OUTPUT_MAP_SIZE;
			for (int r=0;r < Defs.OUTPUT_ROW_COUNT;r++) {
				for (int c=0;c < Defs.OUTPUT_COLUMN_COUNT;c++) {
					// The table is row-major: cell (r, c) sits at TABLE_OFFSET + r * COLUMN_COUNT
					// + c. The byte cast keeps only the low 8 bits, so 256 is stored as 0.
					byteMap[b+Defs.OUTPUT_TABLE_OFFSET+(r*Defs.OUTPUT_COLUMN_COUNT)+c] = (byte)ocud.advBoostTable[i][r][c];
				}
			}
			// The one shared frequency is written into every block, so the copies agree. loadData
			// reads only block 0.
			write2ByteVal(b+Defs.OUTPUT_FREQUENCY_OFFSET,ocud.rampFrequency);
			byteMap[b+Defs.OUTPUT_RAMP_EN_OFFSET] = (byte)ocud.rampEnabled[i];
			byteMap[b+Defs.OUTPUT_RAMP_TYPE_OFFSET] = (byte)ocud.rampType[i];
			byteMap[b+Defs.OUTPUT_RAMP_RATE_OFFSET] = (byte)ocud.rampRate[i];
			byteMap[b+Defs.OUTPUT_RAMP_START_OFFSET] = (byte)ocud.rampStart[i];
			byteMap[b+Defs.OUTPUT_RAMP_END_OFFSET] = (byte)ocud.rampEnd[i];
			// Flags are stored as 1 or 0. Decoding treats only an exact 1 as true, so a byte of 2
			// reads back as false.
			byteMap[b+Defs.OUTPUT_BOOST_EN_OFFSET] = (byte)(ocud.boostEnabled[i] ? 1 : 0);
			// Boost thresholds go through doBoostToADC before they are written as 16-bit values.
			write2ByteVal(b+Defs.OUTPUT_BOOST_ON_OFFSET,doBoostToADC(ocud.boostOn[i]));
			write2ByteVal(b+Defs.OUTPUT_BOOST_OFF_OFFSET,doBoostToADC(ocud.boostOff[i]));
			byteMap[b+Defs.OUTPUT_RPM_EN_OFFSET] = (byte)(ocud.rpmEnabled[i] ? 1 : 0);
			write2ByteVal(b+Defs.OUTPUT_RPM_ON_OFFSET,ocud.rpmOn[i]);
			write2ByteVal(b+Defs.OUTPUT_RPM_OFF_OFFSET,ocud.rpmOff[i]);
			byteMap[b+Defs.OUTPUT_SPEED_EN_OFFSET] = (byte)(ocud.speedEnabled[i] ? 1 : 0);
			// Speed and TPS thresholds are turned into integers by doDoubleToInt before they are
			// written.
			write2ByteVal(b+Defs.OUTPUT_SPEED_ON_OFFSET,doDoubleToInt(ocud.speedOn[i]));
			write2ByteVal(b+Defs.OUTPUT_SPEED_OFF_OFFSET,doDoubleToInt(ocud.speedOff[i]));
			byteMap[b+Defs.OUTPUT_TPS_EN_OFFSET] = (byte)(ocud.tpsEnabled[i] ? 1 : 0);
			write2ByteVal(b+Defs.OUTPUT_TPS_ON_OFFSET,doDoubleToInt(ocud.tpsOn[i]));
			write2ByteVal(b+Defs.OUTPUT_TPS_OFF_OFFSET,doDoubleToInt(ocud.tpsOff[i]));
			byteMap[b+Defs.OUTPUT_LIMIT_EN_OFFSET] = (byte)ocud.limitEnabled[i];
			// write2ByteVal keeps only the low 16 bits, so 70000 is stored as 4464.
			write2ByteVal(b+Defs.OUTPUT_LIMIT_SINGLE_OFFSET,ocud.limitSingle[i]);
			write2ByteVal(b+Defs.OUTPUT_LIMIT_SECONDS_OFFSET,ocud.limitSeconds[i]);
			write2ByteVal(b+Defs.OUTPUT_LIMIT_MINUTES_OFFSET,ocud.limitMinutes[i]);
			for (int g=0;g < Defs.GEAR_COUNT;g++) {
				// One byte per gear, in GEAR_COUNT consecutive bytes starting at GEAR_EN_OFFSET.
				byteMap[b+Defs.OUTPUT_GEAR_EN_OFFSET+g] = (byte)(ocud.gearEnabled[i][g] ? 1 : 0);
			}
			byteMap[b+Defs.OUTPUT_TIME_RAMP_GEAR_RESET_OFFSET] = (byte)(ocud.timeRampGearReset[i] ? 1 : 0);
			byteMap[b+Defs.OUTPUT_BUMP_TIME_OFFSET] = (byte)ocud.bumpTime[i];
		}
	}

	private void loadData() {
		// The frequency is shared, so it is read from the first output's block.
		ocud.rampFrequency = read2ByteVal(Defs.OUTPUT_FREQUENCY_OFFSET);
		for (int i=0;i < Defs.OUTPUT_COUNT;i++) {
			int b = i*Defs.OUTPUT_MAP_SIZE;
			for (int r=0;r < Defs.OUTPUT_ROW_COUNT;r++) {
				for (int c=0;c < Defs.OUTPUT_COLUMN_COUNT;c++) {
					// An erased cell (0xFF) reads as 0 and is zeroed in the map as well.
					ocud.advBoostTable[i][r][c] = readByteVal(b+Defs.OUTPUT_TABLE_OFFSET+(r*Defs.OUTPUT_COLUMN_COUNT)+c);
				}
			}
			ocud.rampEnabled[i] = readByteVal(b+Defs.OUTPUT_RAMP_EN_OFFSET);
			ocud.rampType[i] = readByteVal(b+Defs.OUTPUT_RAMP_TYPE_OFFSET);
			ocud.rampRate[i] = readByteVal(b+Defs.OUTPUT_RAMP_RATE_OFFSET);
			ocud.rampStart[i] = readByteVal(b+Defs.OUTPUT_RAMP_START_OFFSET);
			ocud.rampEnd[i] = readByteVal(b+Defs.OUTPUT_RAMP_END_OFFSET);
			// An erased flag byte reads as 0 and so decodes as false.
			ocud.boostEnabled[i] = readByteVal(b+Defs.OUTPUT_BOOST_EN_OFFSET) == 1;
			// The stored 16-bit value is turned into a double by doIntToDouble.
			ocud.boostOn[i] = doIntToDouble(read2ByteVal(b+Defs.OUTPUT_BOOST_ON_OFFSET));
			ocud.boostOff[i] = doIntToDouble(read2ByteVal(b+Defs.OUTPUT_BOOST_OFF_OFFSET));
			ocud.rpmEnabled[i] = readByteVal(b+Defs.OUTPUT_RPM_EN_OFFSET) == 1;
			ocud.rpmOn[i] = read2ByteVal(b+Defs.OUTPUT_RPM_ON_OFFSET);
			ocud.rpmOff[i] = read2ByteVal(b+Defs.OUTPUT_RPM_OFF_OFFSET);
			ocud.speedEnabled[i] = readByteVal(b+Defs.OUTPUT_SPEED_EN_OFFSET) == 1;
			ocud.speedOn[i] = doIntToDouble(read2ByteVal(b+Defs.OUTPUT_SPEED_ON_OFFSET));
			ocud.speedOff[i] = doIntToDouble(read2ByteVal(b+Defs.OUTPUT_SPEED_OFF_OFFSET));
			ocud.tpsEnabled[i] = readByteVal(b+Defs.OUTPUT_TPS_EN_OFFSET) == 1;
			ocud.tpsOn[i] = doIntToDouble(read2ByteVal(b+Defs.OUTPUT_TPS_ON_OFFSET));
			ocud.tpsOff[i] = doIntToDouble(read2ByteVal(b+Defs.OUTPUT_TPS_OFF_OFFSET));
			ocud.limitEnabled[i] = readByteVal(b+Defs.OUTPUT_LIMIT_EN_OFFSET);
			ocud.limitSingle[i] = read2ByteVal(b+Defs.OUTPUT_LIMIT_SINGLE_OFFSET);
			ocud.limitSeconds[i] = read2ByteVal(b+Defs.OUTPUT_LIMIT_SECONDS_OFFSET);
			ocud.limitMinutes[i] = read2ByteVal(b+Defs.OUTPUT_LIMIT_MINUTES_OFFSET);
			for (int g=0;g < Defs.GEAR_COUNT;g++) {
				ocud.gearEnabled[i][g] = readByteVal(b+Defs.OUTPUT_GEAR_EN_OFFSET+g) == 1;
			}
			ocud.timeRampGearReset[i] = readByteVal(b+Defs.OUTPUT_TIME_RAMP_GEAR_RESET_OFFSET) == 1;
			ocud.bumpTime[i] = readByteVal(b+Defs.OUTPUT_BUMP_TIME_OFFSET);
		}
	}

	private int readByteVal(int offset) {
		// The mask gives 0..255. Without it, byte 0xC8 would read as -56.
		int cellValue = byteMap[offset]&0xFF;
		// Writes the zero back into the map, so decoding changes byteMap. A stored 255 always
		// reads as 0.
		if (cellValue == 0xFF) { cellValue = 0; byteMap[offset] = 0x00; }
		return(cellValue);
	}

	private int read2ByteVal(int offset) {
		// Little-endian: bytes 0x34 then 0x12 give 0x1234 (4660). The masks stop sign extension of
		// either byte.
		int cellValue = ((byteMap[offset+1] << 8) & 0xFF00)|(byteMap[offset] & 0xFF);
		// 0xFFFF counts as erased, so the value 65535 always reads as 0 and its two bytes are
		// cleared.
		if (cellValue == 0xFFFF) {
			cellValue = 0;
			byteMap[offset] = 0x00;
			byteMap[offset+1] = 0x00;
		}
		return(cellValue);
	}

	private void write2ByteVal(int offset,int val) {
		// Low byte first. For example, 4660 is written as 0x34 then 0x12, and bits above 16 are
		// dropped.
		byteMap[offset] = (byte)(val&0xFF);
		byteMap[offset+1] = (byte)((val >> 8)&0xFF);
	}
}
