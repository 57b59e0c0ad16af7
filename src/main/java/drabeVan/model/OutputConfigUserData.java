/*
 * Plain holder whose public arrays OutputConfig reads and writes directly, with no checks. Every
 * array's shape is set only by init, and encoding relies on those shapes.
 */
package drabeVan.model;

import drabeVan.Defs;

/**
 * The user-friendly values of the two outputs. Every array holds one entry per output, except
 * rampFrequency, which both outputs share.
 */
public class OutputConfigUserData {

	/**
	 * Indexed [output][row][column] and sized OUTPUT_COUNT x OUTPUT_ROW_COUNT x
	 * OUTPUT_COLUMN_COUNT.
	 */
	public int[][][] advBoostTable;

	public int rampFrequency;
	public int[] rampEnabled;
	public int[] rampType;
	public int[] rampRate;
	public int[] rampStart;
	public int[] rampEnd;

	public boolean[] boostEnabled;
	public double[] boostOn;
	public double[] boostOff;

	public boolean[] rpmEnabled;
	public int[] rpmOn;
	public int[] rpmOff;

	public boolean[] speedEnabled;
	public double[] speedOn;
	public double[] speedOff;

	public boolean[] tpsEnabled;
	public double[] tpsOn;
	public double[] tpsOff;

	public int[] limitEnabled;
	public int[] limitSingle;
	public int[] limitSeconds;
	public int[] limitMinutes;

	/**
	 * Indexed [output][gear], with GEAR_COUNT flags per output.
	 */
	public boolean[][] gearEnabled;
	public boolean[] timeRampGearReset;
	public int[] bumpTime;

	public OutputConfigUserData() {
		// Calls init so that every array exists and has its full size before anything encodes it.
		init();
	}

	/**
	 * Replaces every array with a new zeroed one.
	 */
	public void init() {
		// Creates new arrays instead of clearing the old ones, so code still holding an old array
		// keeps its old values.
		int n = Defs.OUTPUT_COUNT;
		advBoostTable = new int[n][Defs.OUTPUT_ROW_COUNT][Defs.OUTPUT_COLUMN_COUNT];
		rampFrequency = 0;
		rampEnabled = new int[n];
		rampType = new int[n];
		rampRate = new int[n];
		rampStart = new int[n];
		rampEnd = new int[n];
		boostEnabled = new boolean[n];
		boostOn = new double[n];
		boostOff = new double[n];
		rpmEnabled = new boolean[n];
		rpmOn = new int[n];
		rpmOff = new int[n];
		speedEnabled = new boolean[n];
		speedOn = new double[n];
		speedOff = new double[n];
		tpsEnabled = new boolean[n];
		tpsOn = new double[n];
		tpsOff = new double[n];
		limitEnabled = new int[n];
		limitSingle = new int[n];
		limitSeconds = new int[n];
		limitMinutes = new int[n];
		gearEnabled = new boolean[n][Defs.GEAR_COUNT];
		timeRampGearReset = new boolean[n];
		bumpTime = new int[n];
	}
}
