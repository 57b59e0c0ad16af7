package drabeVan.model;

/**
 * The model calls this to tell listeners that an output configuration was loaded.
 */
public interface OutputConfigObserver {
	void fireOutputConfigLoaded();
}
