/*
 * Keeps a device map in two forms: a flat byte buffer in the file layout, and editable double
 * tables plus a DeviceMapUserData of limits and settings. openFile, setByteMap and newFile call
 * init to allocate everything, then fill storeBuffer and a separate editBuffer; loadData decodes
 * bytes into the tables and storeData encodes them back. Before saving, comparing or handing out
 * bytes, storeData encodes into editBuffer. The public edit calls switch on deviceMapType and pass
 * to one family of private routines per table layout. Every routine works on the table chosen by
 * tableProfile and, except for the gear strategy, by gear. read2ByteVal and write2ByteVal act on
 * whatever buffer byteMap points at, so storeData, loadData and convertOldMap set byteMap before
 * any word is read or written.
 */
package drabeVan.model;

import drabeVan.DebugFrame;
import drabeVan.Defs;
import drabeVan.Defs.DEVICE_MAP_TABLE_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class DeviceMap extends CalcRoutines implements DeviceMapInterface{

	//private variables
	private short loByte;
	/**
	 * Scratch for the high byte in read2ByteVal and write2ByteVal, as loByte is for the low byte;
	 * each call overwrites both before using them, so no caller depends on their values.
	 */
	private short hiByte;
	/**
	 * Profile chosen by setTableProfile. Boost and DC tables are looked up at
	 * tableProfile*Defs.GEAR_COUNT plus a gear index, and gain tables at tableProfile.
	 */
	private int tableProfile;
	/**
	 * Only stored and returned here; none of this class's edit, load or store code reads it.
	 */
	private int limitProfile;
	/**
	 * Picks the gear whose boost or DC table the non-gear strategies edit, and the gain column
	 * RPM_16_STRATEGY edits. The GEAR_STRATEGY routines ignore it and span gears instead.
	 */
	private int gear;

	/**
	 * Target of read2ByteVal and write2ByteVal. storeData and loadData point it at their argument
	 * and convertOldMap at a fresh array, so it is usually an alias of editBuffer or storeBuffer.
	 */
	private byte[] byteMap;
	/**
	 * Bytes that storeData refreshes from the tables. They are written by saveFile and saveFileAs
	 * and returned by getByteMap.
	 */
	private byte[] editBuffer;
	/**
	 * Bytes as last loaded or saved. isMapValid compares editBuffer against this array to detect
	 * unsaved edits.
	 */
	private byte[] storeBuffer;

	/**
	 * Limits and settings decoded from the bytes. Its three gain arrays hold the same values as
	 * the gain tables; getDeviceMapUserData and setDeviceMapUserData copy between the two.
	 */
	private DeviceMapUserData dmud;
	/**
	 * One boost table per profile and gear, indexed profile*Defs.GEAR_COUNT+gear. For the
	 * full-table strategies, getBoostTable hands out these arrays directly and setBoostTable
	 * replaces them.
	 */
	private ArrayList<double[][]> boostTableValueList;
	/**
	 * DC tables, indexed like boostTableValueList and stored with doDCtoTCCR instead of
	 * doBoostToADC.
	 */
	private ArrayList<double[][]> dcTableValueList;
	/**
	 * One gain table per profile. Row r holds one gain kind and column c belongs to gear c,
	 * matching the offsets used by storeGainTable and loadGainTable.
	 */
	private ArrayList<double[][]> gainTableValueList;

	/**
	 * Null until openFile or saveFileAs sets it. init clears it, so after newFile or setByteMap
	 * isFileOpen is false and saveFile has no file to write to.
	 */
	private File mapFile;
	/**
	 * Chooses which routine family each edit call uses, and the type code storeDeviceMapType
	 * writes. It is set by newFile or by loadDeviceMapType; init leaves it unchanged. A switch on
	 * it while it is still null throws NullPointerException.
	 */
	private DEVICE_MAP_TYPE deviceMapType;

	/**
	 * When true, fill, increment and decrement pass boost amounts through doBARtoPSI first.
	 * Multiply, interpolate and paste use the value as given.
	 */
	private boolean metric;

	/**
	 * Creates a new Instance of DeviceMap
	 * @param metric
	 */
	public DeviceMap(boolean metric) {
		// Only the unit flag is set here. Buffers, tables, user data and deviceMapType stay null
		// until newFile, openFile or setByteMap runs.
		this.metric = metric;
	}

	/**
	 * Creates a new File of the Specified DeviceMapType
	 * @param dmt
	 */
	public void newFile(DEVICE_MAP_TYPE dmt) {
		// The type must be set before newFile, because init does not touch it and newFile's
		// storeData calls write it into the type word of both buffers.
		this.deviceMapType = dmt;
		newFile();
	}

	/**
	 * Opens an Existing File
	 * @param mapFile
	 */
	public void openFile(File mapFile) {
		init();	// clear all values and initialize instance variables
		byte[] temp = FileParser.openHexFile(16, mapFile);
		// Any length other than Defs.CM_SIZE is treated as the older layout and rebuilt by
		// convertOldMap. A file of the right size is used unchanged.
		if(temp.length != Defs.CM_SIZE) {
			// convertOldMap runs init again and returns a clone of the rebuilt array, so temp is
			// never aliased by byteMap at this point.
			temp = convertOldMap(temp);
		}
		// storeBuffer takes the bytes as read, and editBuffer is a separate clone. Later storeData
		// calls into editBuffer therefore leave storeBuffer untouched for isMapValid to compare
		// against.
		storeBuffer = temp;
		editBuffer = storeBuffer.clone();
		// Decoding runs on storeBuffer, so erased words that read2ByteVal clears are zeroed there
		// and not in editBuffer. The type word read at the end replaces deviceMapType.
		loadData(storeBuffer);
		// Set last, because init at the top of this method cleared mapFile.
		this.mapFile= mapFile;
	}

	/**
	 * Saves the File
	 */
	public void saveFile() {
		// The tables are encoded first so the file holds current edits. The clone afterwards makes
		// isMapValid report true until the next edit.
		storeData(editBuffer);
		FileParser.saveToHexFile(editBuffer, 16, mapFile);
		storeBuffer = editBuffer.clone();
	}

	/**
	 * Saves the File as...
	 * @param mapFile
	 */
	public void saveFileAs(File mapFile) {
		// Same sequence as saveFile, but the target file is the argument. It then becomes mapFile,
		// so later saveFile calls write to it.
		storeData(editBuffer);
		FileParser.saveToHexFile(editBuffer, 16, mapFile);
		storeBuffer = editBuffer.clone();
		this.mapFile = mapFile;
	}

	/**
	 * Fills the specified table section with the specified value
	 * @param rowMin
	 * @param rowMax
	 * @param colMin
	 * @param colMax
	 * @param value
	 * @param mode
	 */
	public void fillTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// The single & evaluates both operands, which gives the same result as && here. Only boost
		// edits in metric mode go through doBARtoPSI; DC and gain amounts are applied as typed.
		if(metric & mode == DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE)
			value = doBARtoPSI(value);

	// The basic and intermediate routines edit one dimension, so rowMin and rowMax serve as their
	// column bounds and colMin and colMax are dropped. RPM_TPS_STRATEGY edits a rectangle. The
	// last three types share the hi-res routines, which read rowMin and rowMax as half-open linear
	// cell indexes: rowMin 18, rowMax 21 touches cells [1][2], [1][3] and [1][4].
	switch(deviceMapType) {
			case GEAR_STRATEGY:
				fillBasicTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_16_STRATEGY:
				fillIntermediateTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_TPS_STRATEGY:
				fillAdvancedTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case RPM_64_STRATEGY:
				fillHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case SPEED_STRATEGY:
				fillHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case TIME_STRATEGY:
				fillHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
		}
	}

	/**
	 * Increments the values of the specified table section by the specified value
	 * @param rowMin
	 * @param rowMax
	 * @param colMin
	 * @param colMax
	 * @param value
	 * @param mode
	 */
	public void incrementTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(metric & mode == DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE)
			value = doBARtoPSI(value);

		// Dispatch is the same as in fillTableValues. Each family clamps results to its own range,
		// described at the routines below.
		switch(deviceMapType) {
			case GEAR_STRATEGY:
				incrementBasicTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_16_STRATEGY:
				incrementIntermediateTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_TPS_STRATEGY:
				incrementAdvancedTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case RPM_64_STRATEGY:
				incrementHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case SPEED_STRATEGY:
				incrementHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case TIME_STRATEGY:
				incrementHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
		}
	}

	/**
	 * Decrements the values of the specified table section by the specified value
	 * @param rowMin
	 * @param rowMax
	 * @param colMin
	 * @param colMax
	 * @param value
	 * @param mode
	 */
	public void decrementTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(metric & mode == DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE)
			value = doBARtoPSI(value);

		// Dispatch is the same as in fillTableValues. The basic and intermediate routines floor
		// the result at 0 and never clamp from above.
		switch(deviceMapType) {
			case GEAR_STRATEGY:
				decrementBasicTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_16_STRATEGY:
				decrementIntermediateTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_TPS_STRATEGY:
				decrementAdvancedTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case RPM_64_STRATEGY:
				decrementHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case SPEED_STRATEGY:
				decrementHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case TIME_STRATEGY:
				decrementHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
		}
	}

	/**
	 * Multiplies the values of the specified table section by the specified value
	 * @param rowMin
	 * @param rowMax
	 * @param colMin
	 * @param colMax
	 * @param value
	 * @param mode
	 */
	public void multiplyTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// The factor is applied as given, with no unit conversion even in metric mode. Every
		// routine reached here clamps the product to at most 100, and the advanced and hi-res
		// routines also raise negative products to 0.
		switch(deviceMapType) {
			case GEAR_STRATEGY:
				multiplyBasicTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_16_STRATEGY:
				multiplyIntermediateTableValues(rowMin, rowMax, value, mode);
				break;
			case RPM_TPS_STRATEGY:
				multiplyAdvancedTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case RPM_64_STRATEGY:
				multiplyHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case SPEED_STRATEGY:
				multiplyHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
			case TIME_STRATEGY:
				multiplyHiResTableValues(rowMin, rowMax, colMin, colMax, value, mode);
				break;
		}
	}

	/**
	 * Interpolates the values of the specified table section
	 * @param rowMin
	 * @param rowMax
	 * @param colMin
	 * @param colMax
	 * @param mode
	 */
	public void interpolateTableValues(int rowMin, int rowMax, int colMin, int colMax, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// Interpolation takes no value: the endpoints come from the first and last selected cells.
		// A selection of one cell along the interpolated axis leaves the table unchanged.
		switch(deviceMapType) {
			case GEAR_STRATEGY:
				interpolateBasicTableValues(rowMin, rowMax, mode);
				break;
			case RPM_16_STRATEGY:
				interpolateIntermediateTableValues(rowMin, rowMax, mode);
				break;
			case RPM_TPS_STRATEGY:
				interpolateAdvancedTableValues(rowMin, rowMax, colMin, colMax, mode);
				break;
			case RPM_64_STRATEGY:
				interpolateHiResTableValues(rowMin, rowMax, colMin, colMax, mode);
				break;
			case SPEED_STRATEGY:
				interpolateHiResTableValues(rowMin, rowMax, colMin, colMax, mode);
				break;
			case TIME_STRATEGY:
				interpolateHiResTableValues(rowMin, rowMax, colMin, colMax, mode);
				break;
		}
	}

	/**
	 * Pastes the Clipboard values
	 * @param rowMin
	 * @param colMin
	 * @param mode
	 */
	public void pasteTableValues(int rowMin, int colMin, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// RPM_16_STRATEGY pastes through the hi-res routine, while its other edits use the
		// intermediate family. The hi-res routine reads rowMin as a linear cell index, and for
		// boost and DC it limits the target index to Defs.NUM_BOOST_ROWS*Defs.NUM_BOOST_COLUMNS.
		switch(deviceMapType) {
			case GEAR_STRATEGY:
				pasteBasicTableValues(rowMin, mode);
				break;
			case RPM_16_STRATEGY:
				pasteHiResTableValues(rowMin, colMin, mode);
				break;
			case RPM_TPS_STRATEGY:
				pasteAdvancedTableValues(rowMin, colMin, mode);
				break;
			case RPM_64_STRATEGY:
				pasteHiResTableValues(rowMin, colMin, mode);
				break;
			case SPEED_STRATEGY:
				pasteHiResTableValues(rowMin, colMin, mode);
				break;
			case TIME_STRATEGY:
				pasteHiResTableValues(rowMin, colMin, mode);
				break;
		}
	}

	/**
	 * Copies a Profile to a Different Profile
	 * @param source
	 * @param dest
	 */
	public void copyProfile(int source, int dest) {
		// dmud's own copyProfile handles the user-data arrays. The tables are copied below, each
		// destination gear getting fresh arrays, so later edits to one profile do not show in the
		// other. Example: with source 1 and dest 3, entries Defs.GEAR_COUNT+i are copied to
		// 3*Defs.GEAR_COUNT+i for every gear i.
		dmud.copyProfile(source, dest);
		for(int i=0; i<Defs.GEAR_COUNT; i++) {
			double[][] boostSrc = boostTableValueList.get(source*Defs.GEAR_COUNT+i);
			double[][] dcSrc = dcTableValueList.get(source*Defs.GEAR_COUNT+i);
			double[][] boostDest= new double[boostSrc.length][boostSrc[0].length];
			double[][] dcDest= new double[dcSrc.length][dcSrc[0].length];
			// Both tables are walked using boostSrc's dimensions, so this relies on the boost and
			// DC tables having the same shape.
			for(int j=0; j<boostSrc.length; j++) {
				for(int h=0; h<boostSrc[0].length; h++) {
					boostDest[j][h] = boostSrc[j][h];
					dcDest[j][h] = dcSrc[j][h];
				}
			}
			boostTableValueList.set(dest*Defs.GEAR_COUNT+i, boostDest);
			dcTableValueList.set(dest*Defs.GEAR_COUNT+i, dcDest);
		}
		// The gain table is one per profile, so a single deep copy covers every gear column.
		double[][] gainSrc = gainTableValueList.get(source);
		double[][] gainDest = new double[gainSrc.length][gainSrc[0].length];
		for(int j=0; j<gainSrc.length; j++) {
			for(int h=0; h<gainSrc[0].length; h++) {
				gainDest[j][h] = gainSrc[j][h];
			}
		}
		gainTableValueList.set(dest, gainDest);
	}

	/**
	 * Returns whether a File has been opened or not
	 * @return
	 */
	public boolean isFileOpen(){
		// True only after openFile or saveFileAs; newFile and setByteMap leave mapFile null.
		if(mapFile != null)
			return true;
		else
			return false;
	}

	/**
	 * Returns whether the edited map still matches the stored map
	 * @return
	 */
	public boolean isMapValid(){
		// With no buffers allocated yet, there are no edits to lose.
		if (editBuffer == null)
			return true;

		// Encoding the tables into editBuffer first means edits made only in the double tables
		// show up as byte differences.
		storeData(editBuffer);

		// The loop covers editBuffer's length. storeBuffer has the same length in every path
		// shown, since one buffer is always a clone of the other or both are allocated by init.
		for(int i=0; i<editBuffer.length; i++)
			if(editBuffer[i] != storeBuffer[i])
				return false;

		return true;
	}

	/**
	 * Returns the File Name
	 * @return
	 */
	public String getFileName(){
		if(mapFile == null){
			return null;
		}else{
			return mapFile.getName();
		}
	}

	/**
	 * Returns the Type of Device Map Loaded
	 * @return
	 */
	public DEVICE_MAP_TYPE getDeviceMapType(){
		return deviceMapType;
	}

	/**
	 * Returns a reference to the Raw Device Map values
	 * @return
	 */
	public byte[] getByteMap() {
		// Encodes first so the caller sees current edits. The method returns the editBuffer array
		// itself, which the next storeData overwrites. It returns null before any map exists.
		if(editBuffer != null)
			storeData(editBuffer);
		return editBuffer;
	}

	/**
	 * Gets the Table Profile
	 * @return
	 */
	public int getTableProfile(){
		return tableProfile;
	}

	/**
	 * Gets the Value Limitation Profile
	 * @return
	 */
	public int getLimitProfile(){
		return limitProfile;
	}

	/**
	 * Gets the Supporting Gear Level
	 * @return
	 */
	public int getGear(){
		return gear;
	}

	/**
	 * Gets a copy of the User Data
	 * @return
	 */
	public DeviceMapUserData getDeviceMapUserData() {
		// Returns a copy; changes to it have no effect until setDeviceMapUserData is called. The
		// gain table holds the same direct, cumulative and rate gains, so they are taken from it.
		for(int p=0; p<Defs.PROFILE_COUNT; p++){
			for(int g=0; g<Defs.GEAR_COUNT; g++){
				dmud.directGainArray[p][g] = gainTableValueList.get(p)[0][g];
				dmud.cumulativeGainArray[p][g] = gainTableValueList.get(p)[1][g];
				dmud.rateGainArray[p][g] = gainTableValueList.get(p)[2][g];
			}
		}
		return dmud.clone();
	}

	/**
	 * Gets the Array of Boost Values
	 * @return
	 */
	public double[][] getBoostTable() {

		// GEAR_STRATEGY builds one row with a cell per gear, taken from cell [0][0] of each gear
		// table of the profile: with profile 2, cell i comes from entry 2*Defs.GEAR_COUNT+i.
		// RPM_16_STRATEGY copies the first 16 cells of row 0 of the current gear. The other types
		// return the stored array itself, so a caller's changes go straight into the model.
		double[][] boostTable = null;
		switch(deviceMapType){
		case GEAR_STRATEGY:
			// This array is new, so changes to it reach the model only through setBoostTable.
			boostTable = new double[1][Defs.GEAR_COUNT];
			for(int i=0; i<boostTable[0].length; i++)
				boostTable[0][i] = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+i)[0][0];
			break;
		case RPM_16_STRATEGY:
			boostTable = new double[1][16];
			double[][] sourceTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			for(int i=0; i<16; i++)
				boostTable[0][i]=sourceTable[0][i];
			break;
		case RPM_64_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		case SPEED_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		case TIME_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		case RPM_TPS_STRATEGY:
			boostTable = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		}
		return boostTable;
	}

	/**
	 * Gets the Array of DC Values
	 * @return
	 */
	public double[][] getDCTable() {

		// Built the same way as getBoostTable, from dcTableValueList.
		double[][] dcTable = null;
		switch(deviceMapType){
		case GEAR_STRATEGY:
			dcTable = new double[1][Defs.GEAR_COUNT];
			for(int i=0; i<dcTable[0].length; i++)
				dcTable[0][i] = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+i)[0][0];
			break;
		case RPM_16_STRATEGY:
			dcTable = new double[1][16];
			double[][] sourceTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			for(int i=0; i<16; i++)
				dcTable[0][i]=sourceTable[0][i];
			break;
		case RPM_64_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		case SPEED_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		case TIME_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		case RPM_TPS_STRATEGY:
			dcTable = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
			break;
		}
		return dcTable;
	}

	/**
	 * Gets the Array of Gain Values
	 * @return
	 */
	public double[][] getGainTable() {

		// GEAR_STRATEGY takes column 0 of the three gain rows, and RPM_16_STRATEGY takes the
		// current gear's column. Both return them as one row of three. The other types return the
		// profile's whole gain table by reference.
		double[][] gainTable = null;
		switch(deviceMapType){
		case GEAR_STRATEGY:
			gainTable = new double[1][3];
			double[][] sourceTable = gainTableValueList.get(tableProfile);
			for(int i=0; i<3; i++) {
				gainTable[0][i] = sourceTable[i][0];
			}

			break;
		case RPM_16_STRATEGY:
			gainTable = new double[1][3];
			// sourceTable is the variable declared in the GEAR_STRATEGY case. A switch's cases
			// share one scope, so it is only assigned here.
			sourceTable = gainTableValueList.get(tableProfile);
			for(int i=0; i<3; i++) {
				gainTable[0][i] = sourceTable[i][gear];
			}

			break;
		case RPM_64_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		case SPEED_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		case TIME_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		case RPM_TPS_STRATEGY:
			gainTable = gainTableValueList.get(tableProfile);
			break;
		}
		return gainTable;
	}

	/**
	 * Sets a new deviceMap.
	 * @param deviceMap
	 */
	public void setByteMap(byte[] deviceMap) {
		// The caller's array becomes storeBuffer without a copy, and loadData reads it, so erased
		// words in it are zeroed by read2ByteVal. init clears mapFile, and deviceMapType is then
		// taken from the array's type word.
		init();
		this.storeBuffer = deviceMap;
		this.editBuffer = storeBuffer.clone();
		loadData(storeBuffer);
	}

	/**
	 * Sets the Current Table Profile
	 * @param profile
	 */
	public void setTableProfile(int profile){
		this.tableProfile = profile;
	}

	/**
	 * Sets the Current Limiting Value Profile
	 * @param profile
	 */
	public void setLimitProfile(int profile){
		this.limitProfile = profile;
	}

	/**
	 * Sets the current supporting gear level
	 * @param gear
	 */
	public void setGear(int gear){
		// No range check is made. A gear outside the table sizes only shows up as an index
		// exception on the next table access.
		this.gear = gear;
	}

	/**
	 * Sets the DeviceMapUserData.
	 * @param dmud
	 */
	public void setDeviceMapUserData(DeviceMapUserData dmud){
		// Keeps the caller's object. Every array in it must have the sizes init allocates, because
		// storeData reads all of them. Its gains go into the gain table, which storeData writes.
		this.dmud = dmud;
		for(int p=0; p<Defs.PROFILE_COUNT; p++){
			for(int g=0; g<Defs.GEAR_COUNT; g++){
				gainTableValueList.get(p)[0][g] = dmud.directGainArray[p][g];
				gainTableValueList.get(p)[1][g] = dmud.cumulativeGainArray[p][g];
				gainTableValueList.get(p)[2][g] = dmud.rateGainArray[p][g];
			}
		}
	}

	/**
	 * sets the boost table array of values
	 * @param boostTable
	 */
	public void setBoostTable(double[][] boostTable){
		// The reverse of getBoostTable. For GEAR_STRATEGY, the row length decides how many gears
		// are written into cell [0][0] of each table. It must not exceed Defs.GEAR_COUNT, because
		// extra cells would land in the next profile's tables.
		switch(deviceMapType){
		case GEAR_STRATEGY:
			for(int i=0; i<boostTable[0].length; i++) {
				boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+i)[0][0] = boostTable[0][i];
			}
			break;
		case RPM_16_STRATEGY:
			for(int i=0; i<16; i++)
				boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear)[0][i]=boostTable[0][i];
			break;
		case RPM_64_STRATEGY:
			// For full-table types, the caller's array replaces the list entry and is shared with
			// the caller from then on.
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, boostTable);
			break;
		case SPEED_STRATEGY:
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, boostTable);
			break;
		case TIME_STRATEGY:
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, boostTable);
			break;
		case RPM_TPS_STRATEGY:
			boostTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, boostTable);
			break;
		}
	}

	/**
	 * Sets the DC table array of values
	 * @param dcTable
	 */
	public void setDCTable(double[][] dcTable){
		// The reverse of getDCTable, with the same rules as setBoostTable.
		switch(deviceMapType){
		case GEAR_STRATEGY:
			for(int i=0; i<dcTable[0].length; i++) {
				dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+i)[0][0] = dcTable[0][i];
			}
			break;
		case RPM_16_STRATEGY:
			for(int i=0; i<16; i++)
				dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear)[0][i]=dcTable[0][i];
			break;
		case RPM_64_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, dcTable);
			break;
		case SPEED_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, dcTable);
			break;
		case TIME_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, dcTable);
			break;
		case RPM_TPS_STRATEGY:
			dcTableValueList.set(tableProfile*Defs.GEAR_COUNT+gear, dcTable);
			break;
		}
	}

	/**
	 * Sets the gain table array values
	 * @param gainTable
	 */
	public void setGainTable(double[][] gainTable){
		switch(deviceMapType){
		case GEAR_STRATEGY:
			for(int i=0; i<3; i++) {
				// For GEAR_STRATEGY, cell i of the single row becomes gain row i of gear column 0.
				gainTableValueList.get(tableProfile)[i][0] = gainTable[0][i];
			}
			break;
		case RPM_16_STRATEGY:
			for(int i=0; i<3; i++)
				gainTableValueList.get(tableProfile)[i][gear]=gainTable[0][i];
			break;
		case RPM_64_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		case SPEED_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		case TIME_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		case RPM_TPS_STRATEGY:
			gainTableValueList.set(tableProfile, gainTable);
			break;
		}
	}

	/* Basic Table Edit Functions */
	private void fillBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		// colMin and colMax are half-open gear indexes here, and each gear's boost or DC value
		// lives in cell [0][0] of its own table. In gain mode, the same bounds select gain rows in
		// column 0.
		if(mode == null)
			return;
		switch(mode) {
			case EDIT_BOOST_TABLE:
				// Fill in this family caps only at 100; a negative value is stored as given.
				if(value>100.0)
					value=100.0;
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					tableValues[0][0] = value;
				}
				break;
			case EDIT_DC_TABLE:
				if(value>100.0)
					value=100.0;
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					tableValues[0][0] = value;
				}
				break;
			case EDIT_GAIN_TABLE:
				double tableValues[][] = this.gainTableValueList.get(this.tableProfile);
				if(value>100.0)
					value=100.0;
				for(int i=colMin; i<colMax; i++) {
					tableValues[i][0] = value;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Each sum below 100 is kept, and anything reaching 100 becomes 100: 95 + 10 stores 100, while
	 * 40 + 10 stores 50. No lower bound is applied.
	 */
	private void incrementBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					double temp = tableValues[0][0]+value;
					if(temp<100.0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 100.0;
				}
				break;
			case EDIT_DC_TABLE:
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					double temp = tableValues[0][0]+value;
					if(temp<100.0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 100.0;
				}
				break;
			case EDIT_GAIN_TABLE:
				double tableValues[][] = this.gainTableValueList.get(this.tableProfile);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[i][0]+value;
					if(temp<100.0)
						tableValues[i][0] = temp;
					else
						tableValues[i][0] = 100.0;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Each difference above 0 is kept, and anything else becomes 0: 3 - 5 stores 0, while 30 - 5
	 * stores 25.
	 */
	private void decrementBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					double temp = tableValues[0][0]-value;
					if(temp>0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 0;
				}
				break;
			case EDIT_DC_TABLE:
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					double temp = tableValues[0][0]-value;
					if(temp>0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 0;
				}
				break;
			case EDIT_GAIN_TABLE:
				double tableValues[][] = this.gainTableValueList.get(this.tableProfile);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[i][0]-value;
					if(temp>0)
						tableValues[i][0] = temp;
					else
						tableValues[i][0] = 0;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * The product is capped at 100: 60 * 2 stores 100, while 30 * 0.5 stores 15.
	 */
	private void multiplyBasicTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					double temp = tableValues[0][0]*value;
					if(temp<100.0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 100.0;
				}
				break;
			case EDIT_DC_TABLE:
				for(int i=colMin; i<colMax; i++) {
					double tableValues[][] = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+i);
					double temp = tableValues[0][0]*value;
					if(temp<100.0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 100.0;
				}
				break;
			case EDIT_GAIN_TABLE:
				double tableValues[][] = this.gainTableValueList.get(this.tableProfile);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[i][0]*value;
					if(temp<100.0)
						tableValues[i][0] = temp;
					else
						tableValues[i][0] = 100.0;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Straight-line interpolation between the first gear (colMin) and the last selected gear
	 * (colMax-1). Example: colMin 0, colMax 5, first value 10 and last 30 give xSteps 4 and the
	 * values 10, 15, 20, 25, 30.
	 */
	private void interpolateBasicTableValues(int colMin, int colMax, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		int xSteps = colMax-colMin-1;

		// A single-gear selection gives xSteps 0, and returning here avoids dividing by zero in
		// the weights.
		if(xSteps==0)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double x1 = boostTableValueList.get((tableProfile*Defs.GEAR_COUNT)+colMin)[0][0];
				double x2 = boostTableValueList.get((tableProfile*Defs.GEAR_COUNT)+colMax-1)[0][0];
				for(int i=0; i<=xSteps; i++) {
					double[][] tableValues = boostTableValueList.get((tableProfile*Defs.GEAR_COUNT)+(colMin+i));
					double temp = x1*(1-(double)i/xSteps)+x2*((double)i/xSteps);

					if(temp<100.0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 100.0;
				}
				break;
			case EDIT_DC_TABLE:
				x1 = dcTableValueList.get((tableProfile*Defs.GEAR_COUNT)+colMin)[0][0];
				x2 = dcTableValueList.get((tableProfile*Defs.GEAR_COUNT)+colMax-1)[0][0];
				for(int i=0; i<=xSteps; i++) {
					double[][] tableValues = dcTableValueList.get((tableProfile*Defs.GEAR_COUNT)+(colMin+i));
					double temp = x1*(1-(double)i/xSteps)+x2*((double)i/xSteps);

					if(temp<100.0)
						tableValues[0][0] = temp;
					else
						tableValues[0][0] = 100.0;
				}
				break;
			// In gain mode nothing is changed.
			case EDIT_GAIN_TABLE:
				break;
			default:
				return;
		}
	}

	/**
	 * Reads text from the system clipboard and splits it into lines and tab-separated cells. Each
	 * cell is parsed as a double and passed to fillBasicTableValues, which applies the cap of 100
	 * but no metric conversion. The target gear advances per line, not per cell, so a column of
	 * numbers fills successive gears and later cells on a line overwrite earlier ones. Any
	 * exception, from non-text contents to an unparsable number, shows an error dialog, and cells
	 * already written stay written.
	 */
	private void pasteBasicTableValues(int colMin, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		int startCol = colMin;
         try {
             Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
             String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
             StringTokenizer st1 = new StringTokenizer(trstring, "\n");
             int i = 0;
             while (st1.hasMoreTokens()) {
                  String rowstring = st1.nextToken();
                  StringTokenizer st2 = new StringTokenizer(rowstring, "\t");
                  int j = 0;
                  while (st2.hasMoreTokens()) {
                     String value = st2.nextToken();
                     // Lines that would go past the last gear are parsed but dropped. Example:
                     // pasting three lines at gear 4 writes gears 4, 5 and 6 only where each is
                     // below Defs.GEAR_COUNT.
                     if((colMin + i) < Defs.GEAR_COUNT) {
                    	 fillBasicTableValues(startCol+i, startCol+i+1, new Double(value).doubleValue(), mode);
                     }
                     j++;
                  }
                  i++;
             }
         } catch (Exception ex) {
             JOptionPane.showMessageDialog(null, "No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
         }
	}

	/* Intermediate Table Edit Functions */
	private void fillIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// The bounds are columns of row 0 in the current gear's boost or DC table. In gain mode
		// they select gain rows in the current gear's column.
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double[][] tableValues = boostTableValueList.get((tableProfile*Defs.GEAR_COUNT)+gear);
				if(value>100.0)
					value=100.0;
				for(int i=colMin; i<colMax; i++) {
					tableValues[0][i] = value;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = dcTableValueList.get((tableProfile*Defs.GEAR_COUNT)+gear);
				if(value>100.0)
					value=100.0;
				for(int i=colMin; i<colMax; i++) {
					tableValues[0][i] = value;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = gainTableValueList.get(tableProfile);
				if(value>100.0)
					value=100.0;
				for(int i=colMin; i<colMax; i++) {
					tableValues[i][gear] = value;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Same 100 cap as the basic increment, applied to row 0 of the current gear's table.
	 */
	private void incrementIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+this.gear);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[0][i]+value;
					if(temp<100.0)
						tableValues[0][i] = temp;
					else
						tableValues[0][i] = 100.0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+this.gear);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[0][i]+value;
					if(temp<100.0)
						tableValues[0][i] = temp;
					else
						tableValues[0][i] = 100.0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = gainTableValueList.get(tableProfile);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[i][gear]+value;
					if(temp<100.0)
						tableValues[i][gear] = temp;
					else
						tableValues[i][gear] = 100.0;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Same floor at 0 as the basic decrement, applied to row 0 of the current gear's table.
	 */
	private void decrementIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+this.gear);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[0][i]-value;
					if(temp>0)
						tableValues[0][i] = temp;
					else
						tableValues[0][i] = 0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+this.gear);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[0][i]-value;
					if(temp>0)
						tableValues[0][i] = temp;
					else
						tableValues[0][i] = 0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = gainTableValueList.get(tableProfile);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[i][gear]-value;
					if(temp>0)
						tableValues[i][gear] = temp;
					else
						tableValues[i][gear] = 0;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Same 100 cap as the basic multiply, applied to row 0 of the current gear's table.
	 */
	private void multiplyIntermediateTableValues(int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[0][i]*value;
					if(temp<100.0)
						tableValues[0][i] = temp;
					else
						tableValues[0][i] = 100.0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[0][i]*value;
					if(temp<100.0)
						tableValues[0][i] = temp;
					else
						tableValues[0][i] = 100.0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = gainTableValueList.get(tableProfile);
				for(int i=colMin; i<colMax; i++) {
					double temp = tableValues[i][gear]*value;
					if(temp<100.0)
						tableValues[i][gear] = temp;
					else
						tableValues[i][gear] = 100.0;
				}
				break;
			default:
				return;
		}
	}

	/**
	 * The same straight-line formula, along row 0 of the current gear's table. Example: colMin 2,
	 * colMax 6, cell 2 at 0 and cell 5 at 30 give xSteps 3, so cells 2 to 5 become 0, 10, 20 and
	 * 30.
	 */
	private void interpolateIntermediateTableValues(int colMin, int colMax, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		int xSteps = colMax-colMin-1;
		if(xSteps==0)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double[][] tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
				double x1 = tableValues[0][colMin];
				double x2 = tableValues[0][colMax-1];
				for(int i=0; i<=xSteps; i++) {
					double temp = x1*(1-(double)i/xSteps)+x2*((double)i/xSteps);
					if(temp<100.0)
						tableValues[0][colMin+i] = temp;
					else
						tableValues[0][colMin+i] = 100.0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = dcTableValueList.get((tableProfile*Defs.GEAR_COUNT)+gear);
				x1 = tableValues[0][colMin];
				x2 = tableValues[0][colMax-1];
				for(int i=0; i<=xSteps; i++) {
					double temp = x1*(1-(double)i/xSteps)+x2*((double)i/xSteps);
					if(temp<100.0)
						tableValues[0][colMin+i] = temp;
					else
						tableValues[0][colMin+i] = 100.0;
				}
				break;
			case EDIT_GAIN_TABLE:
				break;
			default:
				return;
		}
	}

	/* Advanced Table Edit Functions */
	private void fillAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		// Advanced edits act on the half-open rectangle rows rowMin..rowMax by columns
		// colMin..colMax of one table. The switch only picks the table and the limit, and one loop
		// applies the change.
		if(mode == null)
			return;

		double[][] tableValues;
		double max;
		switch(mode) {
			case EDIT_BOOST_TABLE:
				tableValues = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				break;
			default:
				return;
		}

		// Each cell is clamped after it is written, so a fill of 120 stores 100 and a fill of -5
		// stores 0.
		for(int i=rowMin; i<rowMax; i++) {
			for(int j=colMin; j<colMax; j++){
				tableValues[i][j] = value;
				if(tableValues[i][j]>max)
					tableValues[i][j] = max;
				if(tableValues[i][j]<0)
					tableValues[i][j] = 0;
			}
		}
	}

	private void incrementAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		double[][] tableValues;
		double max;
		switch(mode) {
			case EDIT_BOOST_TABLE:
				tableValues = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				break;
			default:
				return;
		}

		for(int i=rowMin; i<rowMax; i++) {
			for(int j=colMin; j<colMax; j++){
				// Sums are clamped to 0..100, so a negative amount acts as a decrement that stops
				// at 0.
				tableValues[i][j]+=value;
				if(tableValues[i][j]>max)
					tableValues[i][j] = max;
				if(tableValues[i][j]<0)
					tableValues[i][j] = 0;
			}
		}
	}

	private void decrementAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		double[][] tableValues;
		double max;
		switch(mode){
			case EDIT_BOOST_TABLE:
				tableValues = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				break;
			default:
				return;
		}

		for(int i=rowMin; i<rowMax; i++) {
			for(int j=colMin; j<colMax; j++){
				// Results are clamped to 0..100: 10 - 25 stores 0, and a negative amount adds, up
				// to 100.
				tableValues[i][j]-=value;
				if(tableValues[i][j]>max)
					tableValues[i][j] = max;
				if(tableValues[i][j]<0)
					tableValues[i][j] = 0;
			}
		}
	}

	private void multiplyAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		double[][] tableValues;
		double max;
		switch(mode) {
			case EDIT_BOOST_TABLE:
				tableValues = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				break;
			default:
				return;
		}

		for(int i=rowMin; i<rowMax; i++) {
			for(int j=colMin; j<colMax; j++){
				// Products are clamped to 0..100, so a negative factor turns every positive cell
				// into 0.
				tableValues[i][j]*=value;
				if(tableValues[i][j]>max)
					tableValues[i][j] = max;
				if(tableValues[i][j]<0)
					tableValues[i][j] = 0;
			}
		}
	}

	private void interpolateAdvancedTableValues(int rowMin, int rowMax, int colMin, int colMax, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		// Each step count is the number of gaps between the first and last selected row or column.
		// A one-cell selection makes both 0 and returns below, after the table is chosen.
		int ySteps = rowMax-rowMin-1;
		int xSteps = colMax-colMin-1;
		double[][] tableValues;
		double max;
		
		double interp00, interp01, interp10, interp11;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				tableValues = boostTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
				max = 100.0;
				break;
			case EDIT_DC_TABLE:
				tableValues = dcTableValueList.get(tableProfile*Defs.GEAR_COUNT+gear);
				max = 100.0;
				break;
			case EDIT_GAIN_TABLE:
				tableValues = gainTableValueList.get(tableProfile);
				max = 100.0;
				break;
			default:
				return;
		}

		if(xSteps==0 && ySteps==0)
			return;

		// The corners are read inside the loop while cells are being rewritten. This works because
		// at a corner the weights reduce to that corner's own value, so each corner keeps its
		// value, clamped to 0..100 if it lay outside.
		for(int i=0; i<=ySteps; i++) {
			for(int j=0; j<=xSteps; j++){
				// When one dimension is a single line, only the two ends of that line carry weight
				// and the unused terms are set to 0.
				if(xSteps == 0){
					// linear interpolation of rows when column interpolation is 0
					interp00 = tableValues[rowMin][colMin] * (1-((double)i)/((double)ySteps));
					interp01 = tableValues[rowMax-1][colMin] * (((double)i)/((double)ySteps));
					interp10 = 0;
					interp11 = 0;
				}else if(ySteps == 0){
					// linear interpolation of columns when row interpolation is 0
					interp00 = tableValues[rowMin][colMin] * (1-((double)j)/((double)xSteps));
					interp01 = 0;
					interp10 = tableValues[rowMin][colMax-1] * (((double)j)/((double)xSteps));
					interp11 = 0;
				}else{
					// interpolation of both columns and rows
					interp00 = tableValues[rowMin][colMin] * (1-((double)j)/((double)xSteps)) * (1-((double)i)/((double)ySteps));
					interp01 = tableValues[rowMax-1][colMin] * (1-((double)j)/((double)xSteps)) * (((double)i)/((double)ySteps));
					interp10 = tableValues[rowMin][colMax-1] * (((double)j)/((double)xSteps)) * (1-((double)i)/((double)ySteps));
					interp11 = tableValues[rowMax-1][colMax-1] * (((double)j)/((double)xSteps)) * (((double)i)/((double)ySteps));
				}
				tableValues[rowMin+i][colMin+j] = interp00 + interp01 + interp10 + interp11;
				if(tableValues[rowMin+i][colMin+j]>max)
					tableValues[rowMin+i][colMin+j] = max;
				if(tableValues[rowMin+i][colMin+j]<0)
					tableValues[rowMin+i][colMin+j] = 0;
			}
		}
	}

	private void pasteAdvancedTableValues(int rowMin, int colMin, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		int startRow = rowMin;
		int startCol = colMin;
		int maxRows = 0;
		int maxCols = 0;
		// The bounds come from Defs by mode. Any other mode leaves both at 0, so every cell fails
		// the bound test and nothing is written.
		switch(mode){
		case EDIT_BOOST_TABLE:
		case EDIT_DC_TABLE:
			maxRows = Defs.NUM_BOOST_ROWS;
			maxCols = Defs.NUM_BOOST_COLUMNS;
			break;
		case EDIT_GAIN_TABLE:
			maxRows = Defs.NUM_GAIN_ROWS;
			maxCols = Defs.NUM_GAIN_COLUMNS;
			break;
		default:
			break;

		}
         try {
             Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
             String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
             StringTokenizer st1 = new StringTokenizer(trstring, "\n");
             int i = 0;
             while (st1.hasMoreTokens()) {
                  String rowstring = st1.nextToken();
                  StringTokenizer st2 = new StringTokenizer(rowstring, "\t");
                  int j = 0;
                  while (st2.hasMoreTokens()) {
                     String value = st2.nextToken();
                     // Here j advances the column, so a block of tab-separated lines lands as a
                     // rectangle starting at (rowMin, colMin). Cells past either bound are
                     // skipped.
                     if((startRow + i) < maxRows && (startCol + j) < maxCols) {
                    	 // Each cell goes through fillAdvancedTableValues, so it is clamped to
                    	 // 0..100, with no metric conversion.
                    	 fillAdvancedTableValues(startRow+i, startRow+i+1, startCol+j, startCol+j+1, new Double(value).doubleValue(), mode);
                     }
                     j++;
                  }
                  i++;
             }
         } catch (Exception ex) {
             JOptionPane.showMessageDialog(null, "No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
         }
	}

	/* 64-Cell Table Edit Functions */
	private void fillHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		// For boost and DC, rowMin..rowMax are linear cell indexes mapped to [i/16][i%16], and
		// colMin and colMax are ignored: index 37 is [2][5]. In gain mode, the bounds select an
		// ordinary row-by-column rectangle of the profile's gain table.
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				double max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16] = value;
					if(tableValues[i/16][i%16]>max) {
						tableValues[i/16][i%16] = max;
					}
					if(tableValues[i/16][i%16]<0) {
						tableValues[i/16][i%16] = 0;
					}
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16] = value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++) {
					for(int j=colMin; j<colMax; j++){
						tableValues[i][j] = value;
						if(tableValues[i][j]>max)
							tableValues[i][j] = max;
						if(tableValues[i][j]<0)
							tableValues[i][j] = 0;
					}
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Same linear indexing as fillHiResTableValues, with each sum clamped to 0..100.
	 */
	private void incrementHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				double max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16]+=value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16]+=value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++) {
					for(int j=colMin; j<colMax; j++){
						tableValues[i][j]+=value;
						if(tableValues[i][j]>max)
							tableValues[i][j] = max;
						if(tableValues[i][j]<0)
							tableValues[i][j] = 0;
					}
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Same linear indexing as fillHiResTableValues, with each difference clamped to 0..100.
	 */
	private void decrementHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				double max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16]-=value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16]-=value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++) {
					for(int j=colMin; j<colMax; j++){
						tableValues[i][j]-=value;
						if(tableValues[i][j]>max)
							tableValues[i][j] = max;
						if(tableValues[i][j]<0)
							tableValues[i][j] = 0;
					}
				}
				break;
			default:
				return;
		}
	}

	/**
	 * Same linear indexing as fillHiResTableValues, with each product clamped to 0..100.
	 */
	private void multiplyHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, DEVICE_MAP_TABLE_EDIT_MODE mode) {
		if(mode == null)
			return;

		switch(mode) {
			case EDIT_BOOST_TABLE:
				double tableValues[][] = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				double max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16]*=value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++){
					tableValues[i/16][i%16]*=value;
					if(tableValues[i/16][i%16]>max)
						tableValues[i/16][i%16] = max;
					if(tableValues[i/16][i%16]<0)
						tableValues[i/16][i%16] = 0;
				}
				break;
			case EDIT_GAIN_TABLE:
				tableValues = this.gainTableValueList.get(this.tableProfile);
				max = 100.0;
				for(int i=rowMin; i<rowMax; i++) {
					for(int j=colMin; j<colMax; j++){
						tableValues[i][j]*=value;
						if(tableValues[i][j]>max)
							tableValues[i][j] = max;
						if(tableValues[i][j]<0)
							tableValues[i][j] = 0;
					}
				}
				break;
			default:
				return;
		}
	}

	private void interpolateHiResTableValues(int rowMin, int rowMax, int colMin, int colMax, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		if(mode == null)
			return;

		// Step count along the linear cell index, so interpolation runs across row boundaries.
		// Example: rowMin 14, rowMax 19 gives xSteps 4 and rewrites [0][14], [0][15], [1][0],
		// [1][1] and [1][2].
		int xSteps = rowMax-rowMin-1;
		if(xSteps==0)
			return;

		double[][] tableValues;
		double max;
		switch(mode) {
			case EDIT_BOOST_TABLE:
				tableValues = this.boostTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_DC_TABLE:
				tableValues = this.dcTableValueList.get((this.tableProfile*Defs.GEAR_COUNT)+this.gear);
				max = 100.0;
				break;
			case EDIT_GAIN_TABLE:
				tableValues = null;
				max = 0;
				break;
			default:
				return;
		}
		// Gain mode chooses no table, so the method returns without changes.
		if(tableValues == null)
			return;

		double x1 = tableValues[rowMin/16][rowMin%16];
		double x2 = tableValues[(rowMax-1)/16][(rowMax-1)%16];

		for(int i=0; i<=xSteps; i++){
			double temp = x1*(1-(double)i/xSteps)+x2*((double)i/xSteps);
			tableValues[(i+rowMin)/16][(i+rowMin)%16] = temp;
			if(tableValues[(i+rowMin)/16][(i+rowMin)%16]>max)
				tableValues[(i+rowMin)/16][(i+rowMin)%16] = max;
			if(tableValues[(i+rowMin)/16][(i+rowMin)%16]<0)
				tableValues[(i+rowMin)/16][(i+rowMin)%16] = 0;
		}
	}

	/**
	 * For boost and DC, each clipboard line goes to linear cell rowMin+i. j only shifts colMin,
	 * which the hi-res boost and DC fills ignore, so every cell on a line writes the same cell and
	 * the last one wins. Gain mode instead pastes a rectangle with row and column bounds. Errors
	 * show the same dialog as the other paste routines.
	 */
	private void pasteHiResTableValues(int rowMin, int colMin, DEVICE_MAP_TABLE_EDIT_MODE mode) {

		int startRow = rowMin;
		int startCol = colMin;
		int maxRows = 0;
		int maxCols = 0;

		switch(mode){
		case EDIT_BOOST_TABLE:
		case EDIT_DC_TABLE:
			maxRows = Defs.NUM_BOOST_ROWS;
			maxCols = Defs.NUM_BOOST_COLUMNS;
	         try {
	             Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
	             String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
	             StringTokenizer st1 = new StringTokenizer(trstring, "\n");
	             int i = 0;
	             while (st1.hasMoreTokens()) {
	                  String rowstring = st1.nextToken();
	                  StringTokenizer st2 = new StringTokenizer(rowstring, "\t");
	                  int j = 0;
	                  while (st2.hasMoreTokens()) {
	                     String value = st2.nextToken();
	                     // The bound is the total number of boost cells, because the index here is
	                     // linear rather than a row number.
	                     if((startRow + i) < (maxRows*maxCols)) {
	                    	 fillHiResTableValues(startRow+i, startRow+i+1, startCol+j, startCol+j+1, new Double(value).doubleValue(), mode);
	                     }
	                     j++;
	                  }
	                  i++;
	             }
	         } catch (Exception ex) {
	             JOptionPane.showMessageDialog(null, "No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
	         }
			break;
		case EDIT_GAIN_TABLE:
			maxRows = Defs.NUM_GAIN_ROWS;
			maxCols = Defs.NUM_GAIN_COLUMNS;
	         try {
	             Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
	             String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));
	             StringTokenizer st1 = new StringTokenizer(trstring, "\n");
	             int i = 0;
	             while (st1.hasMoreTokens()) {
	                  String rowstring = st1.nextToken();
	                  StringTokenizer st2 = new StringTokenizer(rowstring, "\t");
	                  int j = 0;
	                  while (st2.hasMoreTokens()) {
	                     String value = st2.nextToken();
	                     if((startRow + i) < (maxRows) && (startCol+j)<maxCols) {
	                    	 fillHiResTableValues(startRow+i, startRow+i+1, startCol+j, startCol+j+1, new Double(value).doubleValue(), mode);
	                     }
	                     j++;
	                  }
	                  i++;
	             }
	         } catch (Exception ex) {
	             JOptionPane.showMessageDialog(null, "No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
	         }
			break;
		}
	}

/************************** DEVICE MAP FILL ROUTINES **************************/

	private void storeData(byte[] buffer) {

		// Every write2ByteVal call below lands in buffer through this alias. After the call,
		// byteMap keeps pointing at it.
		this.byteMap = buffer;
		/* Store Linear Maps */
		for(int p=0; p<Defs.PROFILE_COUNT; p++){
			for(int g=0; g<Defs.GEAR_COUNT; g++){
				storeBoostTable(p, g);
				storeDCTable(p, g);
			}
			// storeGearSettings writes gear base + 256, 258 and 260 from dmud's direct, cumulative
			// and rate gain arrays. storeGainTable then writes the same bytes from the gain table,
			// so the buffer holds the gain table's values, edits included.
			storeGearSettings(p);
			storeGainTable(p);
			storeGlobalSettings(p);
			storeExtraSpace(p);
		}
		// The type word is written once, at Defs.CM_TYPE_OFFSET, after all profiles.
		storeDeviceMapType();
	}

	/**
	 * Each gear's fields sit at p*Defs.CM_PROFILE_OFFSET + g*Defs.CM_GEAR_OFFSET plus a field
	 * offset, one 16-bit word each. Boost-type fields go through doBoostToADC, DC-type and gain
	 * fields through doDCtoTCCR, percent-style fields through doDoubleToInt, and integer fields
	 * are stored raw. loadGearSettings applies the matching inverse to each.
	 */
	private void storeGearSettings(int p){
		/* Storage of Gear Settings */
		for(int g=0; g<Defs.GEAR_COUNT; g++){
			/* Boost Limit */
			int offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_BOOST_LIMIT_OFFSET;
			int cellValue = doBoostToADC(dmud.boostLimitArray[p][g]);
			write2ByteVal(offset, cellValue);

			/* DC */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(dmud.dcLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* DC- */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DC_MINUS_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(dmud.dcMinusLimitArray[p][g]);
			write2ByteVal(offset, cellValue);

			/* Spool Boost Minimum */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_BOOST_MIN_OFFSET;
			cellValue = doBoostToADC(dmud.spoolBoostMinArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Spool Boost Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_BOOST_LIMIT_OFFSET;
			cellValue = doBoostToADC(dmud.spoolBoostLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Spool DC */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_DC_OFFSET;
			cellValue = doDCtoTCCR(dmud.spoolDCArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Spool Throttle */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET;
			// Percent-style values are stored times 100, rounded to hundredths, so 12.345 is saved
			// as 1235 and loads back as 12.35. Anything above 655.35 does not fit in the 16-bit word.
			cellValue = doDoubleToInt(dmud.spoolThrottleLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Spool Transient Lockout Time */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET;
			// Integer fields are written without conversion and come back unchanged from
			// loadGearSettings when they fit in 0..65535.
			cellValue = dmud.spoolTransientLockoutTimeArray[p][g];
			write2ByteVal(offset, cellValue);

			/* Direct Gain */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET;
			cellValue = doDCtoTCCR(dmud.directGainArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Direct Boost Error Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = doBoostToADC(dmud.directBoostErrorLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Direct DC Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DIRECT_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(dmud.directDCLimitArray[p][g]);
			write2ByteVal(offset, cellValue);

			/* Cumulative Gain */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET+2;
			cellValue = doDCtoTCCR(dmud.cumulativeGainArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Cumulative Boost Error Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = doBoostToADC(dmud.cumulativeBoostErrorLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Cumulative DC Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(dmud.cumulativeDCLimitArray[p][g]);
			write2ByteVal(offset, cellValue);

			/* Rate Gain */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET+4;
			cellValue = doDCtoTCCR(dmud.rateGainArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Rate Boost Error Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = doBoostToADC(dmud.rateBoostErrorLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Rate DC Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_RATE_DC_LIMIT_OFFSET;
			cellValue = doDCtoTCCR(dmud.rateDCLimitArray[p][g]);
			write2ByteVal(offset, cellValue);

			/* Gear Change Over-boost RPM Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_RPM_LIMIT_OFFSET;
			cellValue = dmud.gearChangeOverboostRPMLimitArray[p][g];
			write2ByteVal(offset, cellValue);
			/* Gear Change Over-boost RPM Delta */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_RPM_DELTA_OFFSET;
			cellValue = dmud.gearChangeOverboostRPMDeltaArray[p][g];
			write2ByteVal(offset, cellValue);
			/* Gear Change Over-boost Boost Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_BOOST_LIMIT_OFFSET;
			// Unlike the other boost fields, this limit goes through doDoubleToInt, and
			// loadGearSettings divides it by 100.0 instead of calling doADCToBoost.
			cellValue = doDoubleToInt(dmud.gearChangeOverboostBoostLimitArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Gear Change Over-boost DC */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_DC_OFFSET;
			cellValue = doDCtoTCCR(dmud.gearChangeOverboostDCArray[p][g]);
			write2ByteVal(offset, cellValue);
			/* Gear Change Over-boost Time */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_TIME_OFFSET;
			cellValue = dmud.gearChangeOverboostTimeArray[p][g];
			write2ByteVal(offset, cellValue);
		}
	}

	/**
	 * Global settings are one per profile, so their offsets have no gear term:
	 * p*Defs.CM_PROFILE_OFFSET plus a field offset.
	 */
	private void storeGlobalSettings(int p){
		/* Storage of Global Settings */

		/* WBO2 */
		int offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET;
		int cellValue = doDoubleToInt(dmud.wbo2BoostLimitArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET;
		cellValue = doWBO2toADC(dmud.wbo2AFRLimitArray[p]);
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_TIME_OFFSET;
		cellValue = dmud.wbo2TimeLimitArray[p];
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_TIME_OFFSET;
		cellValue = dmud.e85TimeLimitArray[p];
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_BOOST_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.e85BoostLimitArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_CONTENT_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.e85ContentLimitArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_TEMP_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.e85TempLimitArray[p]);
		write2ByteVal(offset, cellValue);

		/* DC */
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_DC_OFFSET;
		cellValue = doDCtoTCCR(dmud.launchDCArray[p]);
		write2ByteVal(offset, cellValue);

		/* Launch RPM */
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET;
		cellValue = dmud.launchRPMLimitArray[p];
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.launchThrottleLimitArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.launchSpeedLimitArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_TRANS_BRAKE_OFFSET;
		cellValue = dmud.launchTransBrakeArray[p];
		write2ByteVal(offset, cellValue);

		/* WMI */
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_BOOST_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.wmiBoostLimitArray[p]);
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_BOOST_LIMIT_OFFSET;
		cellValue = doDoubleToInt(dmud.wmiBoostLimitArray[p]);
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_PRIMARY_MIN_FLOW_OFFSET;
		cellValue = dmud.wmiPrimaryMinFlowArray[p];
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_PRIMARY_MAX_FLOW_OFFSET;
		cellValue = dmud.wmiPrimaryMaxFlowArray[p];
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_TIME_OFFSET;
		cellValue = dmud.wmiTimeLimitArray[p];
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_MODE_OFFSET;
		cellValue = dmud.wmiModeArray[p];
		write2ByteVal(offset, cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_TABLE_OFFSET;

		// The 2-by-11 table is flattened row-major into 22 consecutive words, so i = 13 is [1][2]
		// and goes to offset + 26.
		for(int i=0; i<22; i++){
			cellValue = this.dmud.wmiTableArray[p][i/11][i%11];
			write2ByteVal(offset+i*2, cellValue);
		}

		/* Launch Control */
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_DESIRED_BOOST_OFFSET;
		cellValue = doDoubleToInt(dmud.launchDesiredBoostArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_I_OFFSET;
		cellValue = doDCtoTCCR(dmud.launchIGainArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_DC_LIMIT_OFFSET;
		cellValue = doDCtoTCCR(dmud.launchDCLimitArray[p]);
		write2ByteVal(offset, cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_BOOST_MIN_OFFSET;
		cellValue = doBoostToADC(dmud.launchMinBoostArray[p]);
		write2ByteVal(offset, cellValue);

		/* WBO2 Logic Type */
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_LOGIC_OFFSET;
		cellValue = dmud.wbo2LogicArray[p];
		write2ByteVal(offset, cellValue);
	}

	/**
	 * Cells are written row-major, two bytes each. Cell (r, c) in a table of width W lands at
	 * baseOffset + (r*W + c)*2, so (1, 3) with W = 16 is baseOffset + 38.
	 */
	private void storeBoostTable(int profile, int gear){
		/* Store values from Boost Table Array[row][col] into bytecode */
		int baseOffset = (profile*Defs.CM_PROFILE_OFFSET)+(gear*Defs.CM_GEAR_OFFSET)+Defs.CM_BOOST_OFFSET;
		double[][] boostTable = this.boostTableValueList.get((profile*Defs.GEAR_COUNT)+gear);

		for(int r=0; r<boostTable.length; r++){
			for(int c=0; c<boostTable[0].length; c++){
				int cellValue = doBoostToADC(boostTable[r][c]);
				write2ByteVal(baseOffset+(r*boostTable[0].length+c)*2, cellValue);
			}
		}
	}

	private void storeDCTable(int profile, int gear){
		/* Store values from DC Table Array[row][col] into bytecode */
		int baseOffset = (profile*Defs.CM_PROFILE_OFFSET)+(gear*Defs.CM_GEAR_OFFSET)+Defs.CM_DC_OFFSET;
		double[][] dcTable = this.dcTableValueList.get((profile*Defs.GEAR_COUNT)+gear);

		for(int r=0; r<dcTable.length; r++){
			for(int c=0; c<dcTable[0].length; c++){
				int cellValue = doDCtoTCCR(dcTable[r][c]);
				write2ByteVal(baseOffset+(r*dcTable[0].length+c)*2, cellValue);
			}
		}
	}

	/**
	 * Gain row r of column c goes into gear c's block at Defs.CM_GAIN_OFFSET + r*2. Rows 0, 1 and
	 * 2 therefore hit the same words storeGearSettings fills from the direct, cumulative and rate
	 * gain arrays.
	 */
	private void storeGainTable(int profile){
		/* Store values from Gain Table Array[row][col] into bytecode, one column per gear */
		double[][] gainTable = gainTableValueList.get(profile);

		for(int r=0; r<gainTable.length; r++){
			for(int c=0; c<gainTable[0].length; c++){
				int baseOffset = (profile*Defs.CM_PROFILE_OFFSET)+(c*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET;
				int cellValue = doDCtoTCCR(gainTable[r][c]);
				write2ByteVal(baseOffset+r*2, cellValue);
			}
		}
	}

	/**
	 * Zeros the bytes from Defs.CM_PROFILE_END up to the next profile's start inside each
	 * profile's block.
	 */
	private void storeExtraSpace(int profile){
		/* Empty space */
		for(int i=Defs.CM_PROFILE_END; i<Defs.CM_PROFILE_OFFSET; i++)
			byteMap[profile*Defs.CM_PROFILE_OFFSET+i] = 0;

	}

	private void storeDeviceMapType() {
		int offset = Defs.CM_TYPE_OFFSET;
		int cellValue;
		// The codes here must match the cases in loadDeviceMapType, or a saved map reloads as a
		// different strategy. The default branch is reached by no enum constant listed, and a null
		// type throws before any branch.
		switch(deviceMapType){
			case GEAR_STRATEGY:
				cellValue = 0;
				break;
			case RPM_16_STRATEGY:
				cellValue = 1;
				break;
			case RPM_64_STRATEGY:
				cellValue = 3;
				break;
			case SPEED_STRATEGY:
				cellValue = 4;
				break;
			case TIME_STRATEGY:
				cellValue = 5;
				break;
			case RPM_TPS_STRATEGY:
				cellValue = 2;
				break;
			default:
				cellValue = 2;
		}
		write2ByteVal(offset, cellValue);
	}

	private void loadData(byte[] buffer){

		// Fills the existing arrays in place, so init must have allocated every list entry and
		// dmud array first.
		this.byteMap = buffer;
		/* Load Linear Maps */
		for(int p=0; p<Defs.PROFILE_COUNT; p++){
			for(int g=0; g<Defs.GEAR_COUNT; g++){
				loadBoostTable(p, g);
				loadDCTable(p, g);
			}
			// The gain table is loaded before loadGearSettings, which reads the same gain words
			// into dmud, so both end up holding equal values.
			loadGainTable(p);
			loadGearSettings(p);
			loadGlobalSettings(p);
		}
		// Read last, replacing whatever deviceMapType held before.
		loadDeviceMapType();
	}

	private void loadGearSettings(int p){
		/* Loading of Gear Settings */

		for(int g=0; g<Defs.GEAR_COUNT; g++){
			/* Boost Limit */
			int offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_BOOST_LIMIT_OFFSET;
			// Offsets are the same sums storeGearSettings writes. For profile 1, gear 2 the boost
			// limit is at Defs.CM_PROFILE_OFFSET + 2*Defs.CM_GEAR_OFFSET +
			// Defs.CM_MISC_BOOST_LIMIT_OFFSET.
			int cellValue = read2ByteVal(offset);
			dmud.boostLimitArray[p][g] = doADCToBoost(cellValue);
			/* DC */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.dcLimitArray[p][g] = doTCCRtoDC(cellValue);
			/* DC- */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DC_MINUS_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.dcMinusLimitArray[p][g] = doTCCRtoDC(cellValue);

			/* Spool Boost Minimum */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_BOOST_MIN_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.spoolBoostMinArray[p][g] = doADCToBoost(cellValue);
			/* Spool Boost Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_BOOST_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.spoolBoostLimitArray[p][g] = doADCToBoost(cellValue);
			/* Spool DC */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_DC_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.spoolDCArray[p][g] = doTCCRtoDC(cellValue);
			/* Spool TPS */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_THROTTLE_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			// The stored word is divided by 100.0 to undo doDoubleToInt: 5000 loads as 50.0.
			dmud.spoolThrottleLimitArray[p][g] = cellValue/100.0;
			/* Spool Lockout Time Limit */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_SPOOL_TRANSIENT_LOCKOUT_TIME_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.spoolTransientLockoutTimeArray[p][g] = cellValue;

			/* Direct Gain */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DIRECT_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.directBoostErrorLimitArray[p][g] = doADCToBoost(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.directGainArray[p][g] = doTCCRtoDC(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_DIRECT_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.directDCLimitArray[p][g] = doTCCRtoDC(cellValue);

			/* Cumulative Gain */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_CUMULATIVE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.cumulativeBoostErrorLimitArray[p][g] = doADCToBoost(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET+2;
			cellValue = read2ByteVal(offset);
			dmud.cumulativeGainArray[p][g] = doTCCRtoDC(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_CUMULATIVE_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.cumulativeDCLimitArray[p][g] = doTCCRtoDC(cellValue);

			/* Rate Gain */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_RATE_BOOST_ERROR_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.rateBoostErrorLimitArray[p][g] = doADCToBoost(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET+4;
			cellValue = read2ByteVal(offset);
			dmud.rateGainArray[p][g] = doTCCRtoDC(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_RATE_DC_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.rateDCLimitArray[p][g] = doTCCRtoDC(cellValue);

			/* Gear Change Over-boost */
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_RPM_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.gearChangeOverboostRPMLimitArray[p][g] = cellValue;
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_RPM_DELTA_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.gearChangeOverboostRPMDeltaArray[p][g] = cellValue;
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_BOOST_LIMIT_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.gearChangeOverboostBoostLimitArray[p][g] = cellValue/100.0;
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_DC_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.gearChangeOverboostDCArray[p][g] = doTCCRtoDC(cellValue);
			offset = (p*Defs.CM_PROFILE_OFFSET)+(g*Defs.CM_GEAR_OFFSET)+Defs.CM_MISC_GEAR_CHANGE_TIME_OFFSET;
			cellValue = read2ByteVal(offset);
			dmud.gearChangeOverboostTimeArray[p][g] = cellValue;
		}
	}

	private void loadGlobalSettings(int p){
		/* Loading of Global Settings */

		/* WBO2 */
		int offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_BOOST_LIMIT_OFFSET;
		int cellValue = read2ByteVal(offset);
		// Fields saved with doDoubleToInt are divided by 100.0 here, and the rest use the inverse
		// of the conversion storeGlobalSettings applied.
		dmud.wbo2BoostLimitArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_AFR_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wbo2AFRLimitArray[p] = doADCtoWBO2(cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_DC_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchDCArray[p] = doTCCRtoDC(cellValue);

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_RPM_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchRPMLimitArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_THROTTLE_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchThrottleLimitArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_SPEED_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchSpeedLimitArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_TIME_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wbo2TimeLimitArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_TIME_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.e85TimeLimitArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_BOOST_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.e85BoostLimitArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_CONTENT_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.e85ContentLimitArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_E85_TEMP_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.e85TempLimitArray[p] = cellValue/100.0;

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_TRANS_BRAKE_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchTransBrakeArray[p] = cellValue;

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_BOOST_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wmiBoostLimitArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_PRIMARY_MIN_FLOW_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wmiPrimaryMinFlowArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_PRIMARY_MAX_FLOW_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wmiPrimaryMaxFlowArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_TIME_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wmiTimeLimitArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_MODE_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wmiModeArray[p] = cellValue;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WMI_TABLE_OFFSET;

		// The reverse of the flattening in storeGlobalSettings: word i goes to row i/11, column
		// i%11.
		for(int i=0; i<22; i++){
			cellValue = read2ByteVal(offset+i*2);
			dmud.wmiTableArray[p][i/11][i%11] = cellValue;
		}

		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_DESIRED_BOOST_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchDesiredBoostArray[p] = cellValue/100.0;
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_I_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchIGainArray[p] = doTCCRtoDC(cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_DC_LIMIT_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchDCLimitArray[p] = doTCCRtoDC(cellValue);
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_LAUNCH_BOOST_MIN_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.launchMinBoostArray[p] = doADCToBoost(cellValue);

		/* WBO2 Logic Type */
		offset = (p*Defs.CM_PROFILE_OFFSET)+Defs.CM_GLOBAL_WBO2_LOGIC_OFFSET;
		cellValue = read2ByteVal(offset);
		dmud.wbo2LogicArray[p] = cellValue;
	}

	private void loadBoostTable(int profile, int gear){
		/* Load values to Boost Table Array[row][col] from bytecode */
		int baseOffset = (profile*Defs.CM_PROFILE_OFFSET)+(gear*Defs.CM_GEAR_OFFSET)+Defs.CM_BOOST_OFFSET;

		// The array already in the list is filled in place, using the same row-major offsets as
		// storeBoostTable.
		double[][] boostTable = boostTableValueList.get((profile*Defs.GEAR_COUNT)+gear);

		for(int r=0; r<boostTable.length; r++){
			for(int c=0; c<boostTable[0].length; c++){
				int cellValue = read2ByteVal(baseOffset+(r*boostTable[0].length+c)*2);
				boostTable[r][c] = doADCToBoost(cellValue);
			}
		}
	}

	private void loadDCTable(int profile, int gear){
		/* Load DC Table Maps */

		int baseOffset = (profile*Defs.CM_PROFILE_OFFSET)+(gear*Defs.CM_GEAR_OFFSET)+Defs.CM_DC_OFFSET;

		// Same layout as loadBoostTable, decoded with doTCCRtoDC.
		double[][] dcTable = dcTableValueList.get((profile*Defs.GEAR_COUNT)+gear);

		for(int r=0; r<dcTable.length; r++){
			for(int c=0; c<dcTable[0].length; c++){
				int cellValue = read2ByteVal(baseOffset+(r*dcTable[0].length+c)*2);
				dcTable[r][c] = doTCCRtoDC(cellValue);
			}
		}
	}

	private void loadGainTable(int profile){
		/* Load values to Gain Table Array[row][col] from bytecode, one column per gear */
		double[][] gainTable = gainTableValueList.get(profile);

		// The reverse of storeGainTable: gain row r of gear column c is read from gear c's block
		// at Defs.CM_GAIN_OFFSET + r*2.
		for(int r=0; r<gainTable.length; r++){
			for(int c=0; c<gainTable[0].length; c++){
				int baseOffset = (profile*Defs.CM_PROFILE_OFFSET)+(c*Defs.CM_GEAR_OFFSET)+Defs.CM_GAIN_OFFSET;
				int cellValue = read2ByteVal(baseOffset+r*2);
				gainTable[r][c] = doTCCRtoDC(cellValue);
			}
		}
	}

	private void loadDeviceMapType() {
		int offset = Defs.CM_TYPE_OFFSET;
		int cellValue = read2ByteVal(offset);
		// Codes 0 to 5 mirror storeDeviceMapType. Any other value is logged in hex and treated as
		// GEAR_STRATEGY. An erased word reads as 0 through read2ByteVal and also gives
		// GEAR_STRATEGY.
		switch(cellValue){
			case 2:
				DebugFrame.println("Loaded RPM + TPS Map.");
				deviceMapType = DEVICE_MAP_TYPE.RPM_TPS_STRATEGY;
				break;
			case 1:
				DebugFrame.println("Loaded RPM x 16 Map.");
				deviceMapType = DEVICE_MAP_TYPE.RPM_16_STRATEGY;
				break;
			case 0:
				DebugFrame.println("Loaded Basic Map.");
				deviceMapType = DEVICE_MAP_TYPE.GEAR_STRATEGY;
				break;
			case 3:
				DebugFrame.println("Loaded RPM x 64 Strategy");
				deviceMapType = DEVICE_MAP_TYPE.RPM_64_STRATEGY;
				break;
			case 4:
				DebugFrame.println("Loaded MPH x 64 Strategy");
				deviceMapType = DEVICE_MAP_TYPE.SPEED_STRATEGY;
				break;
			case 5:
				DebugFrame.println("Loaded Time Strategy");
				deviceMapType = DEVICE_MAP_TYPE.TIME_STRATEGY;
				break;
			default:
				DebugFrame.println("Loaded Unknonw type. " + Integer.toHexString(cellValue));
				deviceMapType = DEVICE_MAP_TYPE.GEAR_STRATEGY;
				break;
		}

	}


	private int read2ByteVal(int offset){
		loByte = byteMap[offset];
		hiByte = byteMap[offset+1];
		// Low byte first. Each byte is masked because Java bytes are signed: a byte of 0x80 is
		// -128, and & 0xff turns it into 128. Example: bytes 0x34 then 0x12 give 0x1234 = 4660.
		int cellValue = ((hiByte << 8)& 0xff00) | (loByte & 0xff);
		// erased cells read as 0xffff and are cleared to zero
		if(cellValue == 0xffff){
			cellValue = 0x0000;
			// Besides returning 0, the erased word is rewritten as zeros in byteMap, so the buffer
			// being decoded is itself changed.
			byteMap[offset] = 0x00;
			byteMap[offset+1] = 0x00;
		}
		return cellValue;
	}

	/**
	 * Stores the low 16 bits of val with the low byte at offset and the high byte at offset+1, the
	 * same order read2ByteVal expects.
	 * Example: 0x1234 puts 0x34 at offset and 0x12 at offset+1. Values above 65535 lose their
	 * upper bits: 70000 (0x11170) is stored as 0x1170 = 4464. Negative values come out in two's
	 * complement, so -2 reads back as 65534, and -1 becomes 0xffff, which read2ByteVal turns into
	 * 0.
	 */
	private void write2ByteVal(int offset, int val){
		hiByte = (short)((val >> 8)&0xff);
		loByte = (short)(val & 0xff);
		byteMap[offset] = (byte)loByte;
		byteMap[offset+1] = (byte)hiByte;
	}

	private void newFile(){
		// init leaves every list entry and dmud array at zero. The loops below still replace each
		// table with a new zero-filled array and set each field to 0 explicitly. The WMI table is
		// not touched here and keeps init's zeros.
		init();
		/* Store Boost Table Maps for all Profiles and Gears */
		for(int p=0; p<Defs.PROFILE_COUNT; p++){
			for(int g=0; g<Defs.GEAR_COUNT; g++){
				double[][] boostTable = new double[Defs.NUM_BOOST_ROWS][Defs.NUM_BOOST_COLUMNS];
				for(int r=0; r<boostTable.length; r++)
					for(int c=0; c<boostTable[0].length; c++)
						boostTable[r][c] = 0;
				boostTableValueList.set((p*Defs.GEAR_COUNT)+g, boostTable);

				double[][] dcTable = new double[Defs.NUM_DC_ROWS][Defs.NUM_DC_COLUMNS];
				for(int r=0; r<dcTable.length; r++)
					for(int c=0; c<dcTable[0].length; c++)
						dcTable[r][c] = 0;
				dcTableValueList.set((p*Defs.GEAR_COUNT)+g, dcTable);

				dmud.boostLimitArray[p][g] = 0;
				dmud.dcLimitArray[p][g] = 0;
				dmud.dcMinusLimitArray[p][g] = 0;
				dmud.spoolBoostMinArray[p][g] = 0;
				dmud.spoolBoostLimitArray[p][g] = 0;
				dmud.spoolDCArray[p][g] = 0;
				dmud.spoolThrottleLimitArray[p][g] = 0;
				dmud.spoolTransientLockoutTimeArray[p][g] = 0;
				dmud.directGainArray[p][g] = 0;
				dmud.directBoostErrorLimitArray[p][g] = 0;
				dmud.directDCLimitArray[p][g] = 0;
				dmud.cumulativeGainArray[p][g] = 0;
				dmud.cumulativeBoostErrorLimitArray[p][g] = 0;
				dmud.cumulativeDCLimitArray[p][g] = 0;
				dmud.rateGainArray[p][g] = 0;
				dmud.rateBoostErrorLimitArray[p][g] = 0;
				dmud.rateDCLimitArray[p][g] = 0;
				dmud.gearChangeOverboostRPMLimitArray[p][g] = 0;
				dmud.gearChangeOverboostRPMDeltaArray[p][g] = 0;
				dmud.gearChangeOverboostBoostLimitArray[p][g] = 0;
				dmud.gearChangeOverboostDCArray[p][g] = 0;
				dmud.gearChangeOverboostTimeArray[p][g] = 0;
			}
			double[][] gainTable = new double[Defs.NUM_GAIN_ROWS][Defs.NUM_GAIN_COLUMNS];
			for(int r=0; r<gainTable.length; r++)
				for(int c=0; c<gainTable[0].length; c++)
					gainTable[r][c] = 0;
			gainTableValueList.set(p, gainTable);
			dmud.launchDCArray[p] = 0;
			dmud.launchRPMLimitArray[p] = 0;
			dmud.launchThrottleLimitArray[p] = 0;
			dmud.launchSpeedLimitArray[p] = 0;
			dmud.launchTransBrakeArray[p] = 0;
			dmud.launchDesiredBoostArray[p] = 0;
			dmud.launchIGainArray[p] = 0;
			dmud.launchDCLimitArray[p] = 0;
			dmud.launchMinBoostArray[p] = 0;
			dmud.wbo2BoostLimitArray[p] = 0;
			dmud.wbo2AFRLimitArray[p] = 0;
			dmud.wbo2TimeLimitArray[p] = 0;
			dmud.e85TimeLimitArray[p] = 0;
			dmud.e85BoostLimitArray[p] = 0;
			dmud.e85ContentLimitArray[p] = 0;
			dmud.e85TempLimitArray[p] = 0;
			dmud.wmiBoostLimitArray[p] = 0;
			dmud.wmiPrimaryMinFlowArray[p] = 0;
			dmud.wmiPrimaryMaxFlowArray[p] = 0;
			dmud.wmiTimeLimitArray[p] = 0;
			dmud.wmiModeArray[p] = 0;
			dmud.wbo2LogicArray[p] = 0;
		}
		// Encoding the zeroed tables into both buffers makes them byte-identical, so isMapValid
		// reports no changes for a fresh map. byteMap ends up pointing at storeBuffer.
		storeData(this.editBuffer);
		storeData(this.storeBuffer);
	}

	/**
	 * Clears the file and both buffers and reallocates every user-data array. The table lists hold
	 * profile*Defs.GEAR_COUNT+gear entries for boost and DC, and one gain table per profile. deviceMapType is
	 * left as it was.
	 */
	private void init(){
		this.mapFile = null;
		this.editBuffer = new byte[Defs.CM_SIZE];
		this.storeBuffer = new byte[Defs.CM_SIZE];
		// Each array is assigned here one by one. Any field that storeData or loadData reads must
		// be allocated in this list, or those calls throw NullPointerException.
		this.dmud = new DeviceMapUserData();

		dmud.boostLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.dcLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.dcMinusLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];

		dmud.spoolBoostMinArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.spoolBoostLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.spoolDCArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.spoolThrottleLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.spoolTransientLockoutTimeArray = new int[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];

		dmud.directGainArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.directBoostErrorLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.directDCLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.cumulativeGainArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.cumulativeBoostErrorLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.cumulativeDCLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.rateGainArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.rateBoostErrorLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.rateDCLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.gearChangeOverboostRPMLimitArray = new int[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.gearChangeOverboostRPMDeltaArray = new int[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.gearChangeOverboostBoostLimitArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.gearChangeOverboostDCArray = new double[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];
		dmud.gearChangeOverboostTimeArray = new int[Defs.PROFILE_COUNT][Defs.GEAR_COUNT];

		dmud.launchDCArray = new double[Defs.PROFILE_COUNT];
		dmud.launchRPMLimitArray = new int[Defs.PROFILE_COUNT];
		dmud.launchThrottleLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.launchSpeedLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.launchTransBrakeArray = new int[Defs.PROFILE_COUNT];

		dmud.launchDesiredBoostArray = new double[Defs.PROFILE_COUNT];
		dmud.launchIGainArray = new double[Defs.PROFILE_COUNT];
		dmud.launchDCLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.launchMinBoostArray = new double[Defs.PROFILE_COUNT];

		dmud.wbo2BoostLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.wbo2AFRLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.wbo2TimeLimitArray = new int[Defs.PROFILE_COUNT];

		dmud.wbo2LogicArray = new int[Defs.PROFILE_COUNT];

		// The capacity 48 is only a starting hint; the list sizes come from the add loop below.
		boostTableValueList = new ArrayList<double[][]>(48);
		dcTableValueList = new ArrayList<double[][]>(48);
		gainTableValueList = new ArrayList<double[][]>(48);

		dmud.e85BoostLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.e85ContentLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.e85TempLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.e85TimeLimitArray = new int[Defs.PROFILE_COUNT];

		dmud.wmiBoostLimitArray = new double[Defs.PROFILE_COUNT];
		dmud.wmiPrimaryMinFlowArray = new int[Defs.PROFILE_COUNT];
		dmud.wmiPrimaryMaxFlowArray = new int[Defs.PROFILE_COUNT];
		dmud.wmiTimeLimitArray = new int[Defs.PROFILE_COUNT];
		dmud.wmiModeArray = new int[Defs.PROFILE_COUNT];
		dmud.wmiTableArray = new int[Defs.PROFILE_COUNT][2][11];

		// Index rule used everywhere: boost and DC tables are at profile*Defs.GEAR_COUNT + gear (48 entries,
		// each 4x16), and gain tables at profile (6 entries, each 3x8, one column per gear).
		for(int p=0; p<Defs.PROFILE_COUNT; p++){
			for(int g=0; g<Defs.GEAR_COUNT; g++){
				boostTableValueList.add(new double[Defs.NUM_BOOST_ROWS][Defs.NUM_BOOST_COLUMNS]);
				dcTableValueList.add(new double[Defs.NUM_DC_ROWS][Defs.NUM_DC_COLUMNS]);
			}
			gainTableValueList.add(new double[Defs.NUM_GAIN_ROWS][Defs.NUM_GAIN_COLUMNS]);
		}
	}

	private byte[] convertOldMap(byte[] oldMap){
		int type = 0;
		// init resets all model state. byteMap then points at a fresh array, so the writes below
		// never touch oldMap.
		init();
		byteMap = new byte[Defs.CM_SIZE];
		// A nonzero value in either of the last two bytes sets type to 1. Both zero leaves type 0,
		// the case in which gear 0's gains are copied to the other gears below.
		if(oldMap[oldMap.length-1] != 0 || oldMap[oldMap.length-2] != 0)
			type = 1;
		// Each profile's six gear blocks and its global block are copied from the old layout's
		// strides to the new offsets, Defs.CM_GEAR_OFFSET and Defs.CM_GLOBAL_SIZE bytes at a time.
		for(int i=0; i<Defs.PROFILE_COUNT; i++){
			for(int j=0; j<6; j++){
				//Copy each gear block of the profile over
				System.arraycopy(oldMap, i*2496+j*390,
					this.byteMap, i*Defs.CM_PROFILE_OFFSET+j*Defs.CM_GEAR_OFFSET,
					Defs.CM_GEAR_OFFSET);
			}
			System.arraycopy(oldMap, i*2496+2340,
				this.byteMap, i*Defs.CM_PROFILE_OFFSET+Defs.CM_GLOBAL_OFFSET,
				Defs.CM_GLOBAL_SIZE);
		}
		// The last two bytes of the old map become the last two bytes of the new one.
		System.arraycopy(oldMap, oldMap.length-2, this.byteMap, this.byteMap.length-2, 2);


		if(type==0){
			// copy the first gear's gains to the other gears
			for(int i=0; i<Defs.PROFILE_COUNT; i++){
				// The three words at gear 0's gain offset in profile i are read once and written
				// to gears 1 to 5 at the same relative offsets. read2ByteVal turns an erased word
				// into 0, and that 0 is what gets copied.
				int kp = read2ByteVal(i*Defs.CM_PROFILE_OFFSET+Defs.CM_GAIN_OFFSET);
				int ki = read2ByteVal(i*Defs.CM_PROFILE_OFFSET+Defs.CM_GAIN_OFFSET+2);
				int kd = read2ByteVal(i*Defs.CM_PROFILE_OFFSET+Defs.CM_GAIN_OFFSET+4);
				for(int j=1; j<6; j++){
					write2ByteVal(i*Defs.CM_PROFILE_OFFSET+j*Defs.CM_GEAR_OFFSET+Defs.CM_GAIN_OFFSET, kp);
					write2ByteVal(i*Defs.CM_PROFILE_OFFSET+j*Defs.CM_GEAR_OFFSET+Defs.CM_GAIN_OFFSET+2, ki);
					write2ByteVal(i*Defs.CM_PROFILE_OFFSET+j*Defs.CM_GEAR_OFFSET+Defs.CM_GAIN_OFFSET+4, kd);
					}
				}
			}

		//Reset the DC limit of every gear
		for(int i=0; i<Defs.PROFILE_COUNT; i++){
			for(int j=0; j<Defs.GEAR_COUNT; j++){
				// Every gear's DC limit word is overwritten with the encoding of 0, so
				// loadGearSettings later decodes dcLimitArray from that word.
				int offset = i*Defs.CM_PROFILE_OFFSET+j*Defs.CM_GEAR_OFFSET+Defs.CM_MISC_DC_LIMIT_OFFSET;
				int cellValue = doDCtoTCCR(0);
				write2ByteVal(offset, cellValue);
			}
		}
		// A clone is returned, so the caller's array is separate from byteMap, which loadData then
		// repoints anyway.
		return this.byteMap.clone();

	}
}
