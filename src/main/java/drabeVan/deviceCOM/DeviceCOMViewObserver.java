package drabeVan.deviceCOM;

import drabeVan.Defs;

/**
 * The device link calls these to tell listeners about ports, connection, progress, firmware, errors and passcodes.
 */
public interface DeviceCOMViewObserver {
	void fireConnectionStatusChanged();
	void firePortListChanged();
	void firePortUnavailable();
	void fireOperationStarted(String msg, int steps);
	void fireCOMProgress(int progress);
	void fireDeviceFirmwareFramesLoaded(int frames);
	void fireDisplayFirmwareFramesLoaded(int frames);
	void fireMemoryFirmwareFramesLoaded(int frames);
	void fireFirmwareFileError();
	void fireIncompatibleDeviceMap();
	void fireDeviceInfoLoaded();
	void fireV4UpdateRequired();
	void fireCOMError(Defs.COM_MODE mode);
	void firePasswordRequired();
	void firePasswordAccepted();
	void firePasswordRejected();
	void firePasswordSet();
	void firePasswordCleared();
}
