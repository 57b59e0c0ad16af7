package drabeVan.view;

/**
 * The WMI table calls this to tell listeners that its values changed.
 */
public interface WmiTableObserver {
	void fireTableUpdated();
}
