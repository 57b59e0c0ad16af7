package drabeVan.model;

/**
 * The model calls these to tell listeners about valve tuning and analog scaling values read from the device.
 */
public interface ValveTuningObserver {
	void fireValveTuningAvailable();
	void fireValveOnLatencyUpdated();
	void fireValveOffLatencyUpdated();
	void fireValveFrequencyUpdated();
	void fireAnalogScalingUpdated();
	void fireMAPZeroUpdated();
	void fireMAPSlopeUpdated();
	void fireTPSZeroUpdated();
	void fireTPSSlopeUpdated();
}
