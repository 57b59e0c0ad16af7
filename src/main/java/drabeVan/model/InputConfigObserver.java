package drabeVan.model;

/**
 * The model calls this to tell listeners that a vehicle configuration was loaded.
 */
public interface InputConfigObserver {
	void fireInputConfigLoaded();
}
