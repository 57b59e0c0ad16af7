/*
 * Callbacks through which listeners hear that a device map was loaded, renamed, readied, edited,
 * or needs settings.
 */
package drabeVan.model;

import drabeVan.Defs;

public interface DeviceMapObserver {
	void fireDeviceMapLoaded();
	void fireDeviceMapNameChanged();
	void fireDeviceMapTablesReady();
	void fireDeviceMapTablesEdited();
	void fireControlMapSettingsRequested(Defs.DEVICE_MAP_SETTING_EDIT_MODE eM);
	void fireControlMapEdited();
}
