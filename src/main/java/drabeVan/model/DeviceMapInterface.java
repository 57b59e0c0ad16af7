package drabeVan.model;

import drabeVan.Defs;

import java.io.File;

/**
 * Commands change the map or its file, queries read state, and setters replace whole values.
 */
public interface DeviceMapInterface {

	// Command API
	void	newFile(Defs.DEVICE_MAP_TYPE deviceMapType);
	void	openFile(File deviceMapFile);
	void	saveFile();
	void	saveFileAs(File deviceMapFile);

	/**
	 * These edits act on a block starting at row and column and spanning rowSize by columnSize
	 * cells. The edit mode chooses how the edit is applied.
	 */
	void	fillTableValues(int row, int rowSize, int column, int columnSize, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE c);
	void	incrementTableValues(int row, int rowSize, int column, int columnSize, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE c);
	void	decrementTableValues(int row, int rowSize, int column, int columnSize, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE c);
	void	multiplyTableValues(int row, int rowSize, int column, int columnSize, double value, Defs.DEVICE_MAP_TABLE_EDIT_MODE c);
	void	interpolateTableValues(int row, int rowSize, int column, int columnSize, Defs.DEVICE_MAP_TABLE_EDIT_MODE c);
	void	pasteTableValues(int row, int column, Defs.DEVICE_MAP_TABLE_EDIT_MODE c);

	/**
	 * Copies one profile's settings onto another profile index.
	 */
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
	void setDeviceMapUserData(DeviceMapUserData udeviceMapUserData);
	void setBoostTable(double[][] doubleTable);
	void setDCTable(double[][] doubleTable);
	void setGainTable(double[][] doubleTable);
}
