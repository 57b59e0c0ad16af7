package drabeVan.model;

/**
 * The model calls these to tell listeners about logs opened, changed, streamed and sampled.
 */
public interface LogDataObserver {
	void fireLogDataUpdated();
	void fireLogFileNameChanged();
	void fireLogOpened();
	void fireStreamStarted();
	void fireStreamEnded();
	void fireLogEnded();
	void fireNewLogValues();
	void fireNewSingleSample();
}
