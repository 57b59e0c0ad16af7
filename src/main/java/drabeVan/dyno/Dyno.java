package drabeVan.dyno;

import java.util.Vector;

/**
 * A road dyno computed from the logged samples. The vehicle speed comes from the engine speed
 * through the gear and final drive ratios and the tyre size, or from the speed sensor. The force
 * at the wheels is the force that accelerates the mass plus the aerodynamic drag in air of the
 * given temperature and pressure; power is that force times the speed, and torque is
 * HP * 5252 / RPM, both averaged over the last smoothing points.
 *
 * Units: mass LBS, frontal area square feet, temperature F, pressure PSI, tyre width MM, aspect
 * ratio %, wheel diameter IN.
 */
public class Dyno {

	private static final String SPEED_SENSOR = "Speed Sensor";
	private static final double G = 9.80665;
	private static final double MPH_TO_MS = 0.44704;
	private static final double HP_TO_W = 745.69987;

	private double[] gearRatios;
	private double finalRatio;
	private double mass;
	private double tireDiameter;
	private double area;
	private double drag;
	private double pressure;
	private double temp;
	private int smooth;
	private String speedSource;

	// raw inputs, kept so recalculate can rebuild every sample
	private Vector<double[]> inputs = new Vector<double[]>();
	private Vector<DynoSample> samples = new Vector<DynoSample>();
	// unsmoothed power and torque of each sample
	private Vector<double[]> raw = new Vector<double[]>();

	public Dyno(double[] gearRatios, double finalRatio, double mass, int tireW, int tireA, int tireD, double area,
			double drag, double pressure, double temp, int smooth, String speedSource) {
		this.gearRatios = gearRatios;
		this.finalRatio = finalRatio;
		this.mass = mass;
		setTireSize(tireW, tireA, tireD);
		this.area = area;
		this.drag = drag;
		this.pressure = pressure;
		this.temp = temp;
		this.smooth = Math.max(1, smooth);
		this.speedSource = speedSource;
	}

	/**
	 * Clears the samples and keeps the settings.
	 */
	public void reset() {
		inputs = new Vector<double[]>();
		recalculate();
	}

	/**
	 * Adds one sample: engine speed in RPM, vehicle speed in MPH, its interval in seconds and the
	 * 0-based gear.
	 */
	public void addData(double engineSpeed, double vehicleSpeed, double deltaT, int gear) {
		inputs.add(new double[] { engineSpeed, vehicleSpeed, deltaT, gear });
		samples.add(calculate(samples.size()));
	}

	public void setGearRatios(double[] gearRatios) {
		this.gearRatios = gearRatios;
	}

	public void setFinalRatio(double finalRatio) {
		this.finalRatio = finalRatio;
	}

	/**
	 * The tyre diameter in inches is the wheel diameter plus twice the sidewall.
	 */
	public void setTireSize(int width, int aspect, int diameter) {
		this.tireDiameter = diameter + (2.0 * width * aspect / 100.0 / 25.4);
	}

	public void setMass(double mass) {
		this.mass = mass;
	}

	public void setArea(double area) {
		this.area = area;
	}

	public void setDrag(double drag) {
		this.drag = drag;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	/**
	 * Rebuilds every sample from its stored inputs with the current settings.
	 */
	public void recalculate() {
		samples = new Vector<DynoSample>();
		raw = new Vector<double[]>();
		for (int i = 0; i < inputs.size(); i++) {
			samples.add(calculate(i));
		}
	}

	/**
	 * Drops samples 0 to index-1.
	 */
	public void clipToStart(int index) {
		for (int i = 0; i < index; i++) inputs.remove(0);
		recalculate();
	}

	/**
	 * Keeps samples 0 to index.
	 */
	public void clipToEnd(int index) {
		for (int i = inputs.size() - 1; i > index; i--) inputs.remove(i);
		recalculate();
	}

	public DynoSample getSample(int index) {
		return samples.get(index);
	}

	// ------------------------------------------------------------------------
	// helper methods - internal
	// ------------------------------------------------------------------------

	/**
	 * Speed in MPH from the speed source. An unused gear (ratio 0) or one out of range gives 0.
	 */
	private double speed(double[] in) {
		if (SPEED_SENSOR.equals(speedSource)) {
			return in[1];
		}
		int gear = (int) in[3];
		if (gear < 0 || gear >= gearRatios.length || gearRatios[gear] == 0 || finalRatio == 0) {
			return 0;
		}
		// wheel revolutions per minute times the circumference in inches, as miles per hour
		return in[0] / (gearRatios[gear] * finalRatio) * Math.PI * tireDiameter * 60.0 / 63360.0;
	}

	/**
	 * Sample i from its inputs and the unsmoothed power and torque of the samples before it.
	 */
	private DynoSample calculate(int i) {
		double[] in = inputs.get(i);
		DynoSample s = new DynoSample();
		s.rpm = in[0];
		s.velocity = speed(in);
		double accel = 0; // m/s^2; the first sample has no speed change
		if (i > 0 && in[2] > 0) {
			accel = (s.velocity - speed(inputs.get(i - 1))) * MPH_TO_MS / in[2];
		}
		s.accel = accel / G;

		double v = s.velocity * MPH_TO_MS;
		double kelvin = (temp - 32.0) * 5.0 / 9.0 + 273.15;
		double density = (pressure * 6894.757) / (287.05 * kelvin);
		double force = (mass * 0.45359237 * accel) + (0.5 * density * drag * area * 0.09290304 * v * v);
		double hp = force * v / HP_TO_W;
		double tq = (s.rpm > 0) ? hp * 5252.0 / s.rpm : 0;
		raw.add(new double[] { hp, tq });

		// average over the last smooth points, this one included
		int n = 1;
		for (int j = i - 1; j >= 0 && n < smooth; j--, n++) {
			hp += raw.get(j)[0];
			tq += raw.get(j)[1];
		}
		s.hp = hp / n;
		s.tq = tq / n;
		return s;
	}
}
