/*
 * Holds a map's per-profile user settings as public arrays whose first index is the profile, so
 * one profile is the slice at one index across every array. Two-dimensional fields give each
 * profile a row, one-dimensional fields give it a single value, and wmiTableArray gives it a whole
 * table. Callers read and write the arrays directly. copyProfile copies one profile's slice onto
 * another, while clone makes a shallow copy that still shares the arrays.
 */
package drabeVan.model;

public class DeviceMapUserData implements Cloneable {

	/**
	 * Each 2-D array here is indexed [profile][entry]; copyProfile replaces a whole destination
	 * row with a copy of the source row, so the row's length moves with it.
	 */
	public double[][]	boostLimitArray;
	public double[][]	dcLimitArray;
	public double[][]	dcMinusLimitArray;

	public double[][]	spoolBoostMinArray;
	public double[][]	spoolBoostLimitArray;
	public double[][]	spoolDCArray;
	public double[][]	spoolThrottleLimitArray;
	public int[][]		spoolTransientLockoutTimeArray;

	public double[][]	directGainArray;
	public double[][]	directBoostErrorLimitArray;
	public double[][]	directDCLimitArray;

	public double[][]	cumulativeGainArray;
	public double[][]	cumulativeBoostErrorLimitArray;
	public double[][]	cumulativeDCLimitArray;

	public double[][]	rateGainArray;
	public double[][]	rateBoostErrorLimitArray;
	public double[][]	rateDCLimitArray;

	public int[][]		gearChangeOverboostRPMLimitArray;
	public int[][]		gearChangeOverboostRPMDeltaArray;
	public double[][]	gearChangeOverboostBoostLimitArray;
	public double[][]	gearChangeOverboostDCArray;
	public int[][]		gearChangeOverboostTimeArray;

	/**
	 * From here the 1-D arrays hold one primitive per profile.
	 */
	public double[]		launchDCArray;
	public int[]		launchRPMLimitArray;
	public double[]		launchThrottleLimitArray;
	public double[]		launchSpeedLimitArray;

	public double[]		wbo2BoostLimitArray;
	public double[]		wbo2AFRLimitArray;
	public int[]		wbo2TimeLimitArray;

	public int[]		e85TimeLimitArray;
	public double[]		e85BoostLimitArray;
	public double[]		e85ContentLimitArray;
	public double[]		e85TempLimitArray;

	public int[]		launchTransBrakeArray;
	public double[]		wmiBoostLimitArray;
	public int[]		wmiPrimaryMinFlowArray;
	public int[]		wmiPrimaryMaxFlowArray;
	public int[]		wmiTimeLimitArray;
	public int[]		wmiModeArray;
	/**
	 * Indexed [profile][row][entry]; copyProfile copies both inner levels, which clone does not.
	 */
	public int[][][]	wmiTableArray;
	public double[]		launchDesiredBoostArray;
	public double[]		launchIGainArray;
	public double[]		launchDCLimitArray;
	public double[]		launchMinBoostArray;

	public int[]		wbo2LogicArray;

	/**
	 * Object.clone copies only the field references, so the copy and the original share every
	 * array; a change to an element, or a copyProfile call, on either one shows in both. Because
	 * the class implements Cloneable, super.clone does not throw here and the null return is not
	 * reached.
	 */
	@Override
	public DeviceMapUserData clone() {
		try {
			return (DeviceMapUserData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every array must be non-null and hold both indices, or this throws partway through with only
	 * some fields copied. For 2-D fields the profile row is cloned, so later edits to dest do not
	 * touch source. For 1-D fields the single value is copied. The 2-D slice of wmiTableArray is
	 * cloned row by row, so source and dest share none of its rows.
	 */
	public void copyProfile(int source, int dest) {
		// Example: copyProfile(0, 2) gives boostLimitArray[2] a new array holding the same values
		// as boostLimitArray[0]; when source equals dest, each row is replaced by an equal copy.
		boostLimitArray[dest]						= boostLimitArray[source].clone();
		dcLimitArray[dest]							= dcLimitArray[source].clone();
		dcMinusLimitArray[dest]						= dcMinusLimitArray[source].clone();
		spoolBoostMinArray[dest]					= spoolBoostMinArray[source].clone();
		spoolBoostLimitArray[dest]					= spoolBoostLimitArray[source].clone();
		spoolDCArray[dest]							= spoolDCArray[source].clone();
		spoolThrottleLimitArray[dest]				= spoolThrottleLimitArray[source].clone();
		spoolTransientLockoutTimeArray[dest]		= spoolTransientLockoutTimeArray[source].clone();
		directGainArray[dest]						= directGainArray[source].clone();
		directBoostErrorLimitArray[dest]			= directBoostErrorLimitArray[source].clone();
		directDCLimitArray[dest]					= directDCLimitArray[source].clone();
		cumulativeGainArray[dest]					= cumulativeGainArray[source].clone();
		cumulativeBoostErrorLimitArray[dest]		= cumulativeBoostErrorLimitArray[source].clone();
		cumulativeDCLimitArray[dest]				= cumulativeDCLimitArray[source].clone();
		rateGainArray[dest]							= rateGainArray[source].clone();
		rateBoostErrorLimitArray[dest]				= rateBoostErrorLimitArray[source].clone();
		rateDCLimitArray[dest]						= rateDCLimitArray[source].clone();
		gearChangeOverboostRPMLimitArray[dest]		= gearChangeOverboostRPMLimitArray[source].clone();
		gearChangeOverboostRPMDeltaArray[dest]		= gearChangeOverboostRPMDeltaArray[source].clone();
		gearChangeOverboostBoostLimitArray[dest]	= gearChangeOverboostBoostLimitArray[source].clone();
		gearChangeOverboostDCArray[dest]			= gearChangeOverboostDCArray[source].clone();
		gearChangeOverboostTimeArray[dest]			= gearChangeOverboostTimeArray[source].clone();
		// These are primitives, so the value itself is copied and nothing is shared.
		launchDCArray[dest]							= launchDCArray[source];
		launchRPMLimitArray[dest]					= launchRPMLimitArray[source];
		launchThrottleLimitArray[dest]				= launchThrottleLimitArray[source];
		launchSpeedLimitArray[dest]					= launchSpeedLimitArray[source];
		wbo2BoostLimitArray[dest]					= wbo2BoostLimitArray[source];
		wbo2AFRLimitArray[dest]						= wbo2AFRLimitArray[source];
		wbo2TimeLimitArray[dest]					= wbo2TimeLimitArray[source];
		e85TimeLimitArray[dest]						= e85TimeLimitArray[source];
		e85BoostLimitArray[dest]					= e85BoostLimitArray[source];
		e85ContentLimitArray[dest]					= e85ContentLimitArray[source];
		e85TempLimitArray[dest]						= e85TempLimitArray[source];
		launchTransBrakeArray[dest]					= launchTransBrakeArray[source];
		wmiBoostLimitArray[dest]					= wmiBoostLimitArray[source];
		wmiPrimaryMinFlowArray[dest]				= wmiPrimaryMinFlowArray[source];
		wmiPrimaryMaxFlowArray[dest]				= wmiPrimaryMaxFlowArray[source];
		wmiTimeLimitArray[dest]						= wmiTimeLimitArray[source];
		wmiModeArray[dest]							= wmiModeArray[source];
		wmiTableArray[dest]							= wmiTableArray[source].clone();
		// The loop bound comes from dest's new outer array, which has source's length, so every
		// row of source gets cloned.
		for(int r=0; r<wmiTableArray[dest].length; r++)
			wmiTableArray[dest][r]					= wmiTableArray[source][r].clone();
		launchDesiredBoostArray[dest]				= launchDesiredBoostArray[source];
		launchIGainArray[dest]						= launchIGainArray[source];
		launchDCLimitArray[dest]					= launchDCLimitArray[source];
		launchMinBoostArray[dest]					= launchMinBoostArray[source];
		wbo2LogicArray[dest]						= wbo2LogicArray[source];
	}
}
