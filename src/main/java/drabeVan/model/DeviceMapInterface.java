/*
 * Declares the operations a device map model offers to the rest of the program, with no behaviour
 * of its own. Commands create, open and save a map file, edit blocks of its tables and copy
 * profiles. Queries report file state and return the map's bytes and tables, and setters replace
 * that data. The block edits all share one pattern of block bounds and edit mode.
 */
package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

public interface DeviceMapInterface {

	// Command API
	void	newFile(Defs.DEVICE_MAP_TYPE deviceMapType);
	void	openFile(File deviceMapFile);
	void	saveFile();
	void	saveFileAs(File deviceMapFile);

	/**
	 * These edits act on the block from rowMin and colMin up to, but not including, rowMax and
	 * colMax. The edit mode chooses how the edit is applied.
	 */
	void	fillTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	/**
	 * Takes the same half-open block bounds and edit mode as fillTableValues.
	 */
	void	incrementTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	void	decrementTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	void	multiplyTableValues(int rowMin, int rowMax, int colMin, int colMax, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	/**
	 * Takes no value argument, only the block bounds and the edit mode.
	 */
	void	interpolateTableValues(int rowMin, int rowMax, int colMin, int colMax, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);
	/**
	 * Only the top-left corner is passed; these arguments do not set how far the paste extends.
	 */
	void	pasteTableValues(int rowMin, int colMin, Defs.DEVICE_MAP_TABLE_EDIT_MODE mode);

	void	copyProfile(int source, int destination);

	// Query API
	boolean	isFileOpen();
	boolean	isMapValid();

	String					getFileName();
	Defs.DEVICE_MAP_TYPE	getDeviceMapType();
	byte[]					getByteMap();
	int						getTableProfile();
	int						getLimitProfile();
	int						getGear();
	DeviceMapUserData		getDeviceMapUserData();
	double[][]				getBoostTable();
	double[][]				getDCTable();
	double[][]				getGainTable();

	// Modify API
	void setByteMap(byte[] byteMap);
	void setTableProfile(int profile);
	void setLimitProfile(int profile);
	void setGear(int gear);
	void setDeviceMapUserData(DeviceMapUserData deviceMapUserData);
	void setBoostTable(double[][] doubleTable);
	void setDCTable(double[][] doubleTable);
	void setGainTable(double[][] doubleTable);
}
