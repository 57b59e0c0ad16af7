package drabeVan.dyno;

/**
 * One point of the road dyno: power in HP, torque in FT LBS, engine speed in RPM, speed in MPH
 * and acceleration in G.
 */
public class DynoSample {
	public double hp;
	public double tq;
	public double rpm;
	public double velocity;
	public double accel;
}
