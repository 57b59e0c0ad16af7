/*
 * Converts between real-valued readings and 16-bit integer fields scaled by 100, each with its own
 * upper clamp. It also converts bytes to and from pairs of ASCII hex digits, which FileParser uses
 * to read and write its text files. Boost and duty fields carry a sign in bit 15; the other
 * readers treat the field as unsigned.
 */
package drabeVan.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalcRoutines {

	static public double doPSItoBAR(double boost) {

		// Rounds half up to two decimals; for example 20 psi gives 1.37895... and returns 1.38.
		BigDecimal bd = new BigDecimal(boost / 14.5038);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	static public double doBARtoPSI(double boost) {

		// Rounds to one decimal, so 1 bar gives 14.5038 and returns 14.5.
		BigDecimal bd = new BigDecimal(boost * 14.5038);
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	static double doADCToBoost(int adcBoost) {

		// If MSBit is set (we have a negative binary)
		if (((adcBoost & 0x8000)) > 0) {
			// Do a signed extend
			adcBoost |= 0xFFFF0000;
		}
		// Example: 0xFF9C has bit 15 set, is extended to -100 and returns -1.0.
		return ((double) adcBoost / 100);
	}

	static int doBoostToADC(double boost) {

		// Convert boost to ADC
		int adcBoost = (int) Math.round(boost * 100);

		// Only the top is clamped, at 100.00; -1.0 gives -100, which the mask turns into 0xFF9C,
		// the form doADCToBoost reads back as -1.0.
		if (adcBoost > 0 && adcBoost > 10000) {
			adcBoost = 10000;
		}
		return (adcBoost & 0xFFFF);
	}

	static double doTCCRtoDC(int tccrDuty) {

		// Values of 32768 and above have the sign bit set and are sign-extended to negative
		// before scaling by 100.
		if (tccrDuty >= 32768) {
			tccrDuty |= 0xFFFF0000;
		}
		return ((double) tccrDuty / 100);
	}

	static int doDCtoTCCR(double dc) {

		int tccrDuty = (int) Math.round(dc * 100);
		// Same 10000 ceiling as boost, and negatives pass through as 16-bit two's complement for
		// doTCCRtoDC to sign-extend.
		if (tccrDuty > 10000) {
			tccrDuty = 10000;
		}
		return (tccrDuty & 0xFFFF);
	}

	static double doADCtoTPS(int tps) {

		return ((double) tps / 100);
	}

	static int doTPStoADC(double tps) {

		int adcTPS = (int) Math.round(tps * 100);
		// Capped at 1200, so 15.0 is stored as 1200 and reads back through doADCtoTPS as 12.0.
		if (adcTPS > 1200) {
			adcTPS = 1200;
		}
		return (adcTPS & 0xFFFF);
	}

	static double doADCtoWBO2(int wbo2) {

		return ((double) wbo2 / 100);
	}

	static int doWBO2toADC(double wbo2) {

		int adcWBO2 = (int) Math.round(wbo2 * 100);
		if (adcWBO2 > 25000) {
			adcWBO2 = 25000;
		}
		return (adcWBO2 & 0xFFFF);
	}

	static double doIntToDouble(int value) {
		return ((double) value / 100);
	}

	static int doDoubleToInt(double value) {
		int ret = (int) Math.round(value * 100);
		// No clamp here, so only the low 16 bits survive: 700.00 becomes 70000 and is stored as
		// 4464.
		return ret & 0xFFFF;
	}

	public static byte asciiToHex(byte asciiByte) {
		// Convert ASCII to hexadecimal
		byte hex = (byte) 0xFF;

		// Lowercase letters are folded to uppercase first; any byte outside 0-9 and A-F returns
		// 0xFF, so 'c' gives 12 and 'g' gives 0xFF.
		if (asciiByte >= 'a' && asciiByte <= 'z') {
			asciiByte -= 0x20;
		}
		if (asciiByte >= 'A' && asciiByte <= 'F') {
			hex = (byte) (asciiByte - 'A' + 10);
		}
		if (asciiByte >= '0' && asciiByte <= '9') {
			hex = (byte) (asciiByte - '0');
		}
		return hex;
	}

	public static byte[] hexToAscii(byte hexByte) {
		// Convert hex to ASCII
		byte[] result = new byte[2];

		byte b = hexByte;
		// The mask drops the sign bits that the arithmetic shift copies in: 0xA5 shifts to 0xFA
		// and masks to 0x0A, which is written as 'A'.
		b = (byte) ((b >> 4) & 0x0F);

		if ((b >= 10) && (b <= 15)) {
			// Values 10 to 15 map to 'A' to 'F' (65 is 'A'), and 0 to 9 map to '0' to '9' (48 is
			// '0').
			b += 65;
			b -= 10;
		} else {
			b += 48;
		}
		result[0] = b;

		b = (byte) (hexByte & 0x0F);
		if ((b >= 10) && (b <= 15)) {
			b += 65;
			b -= 10;
		} else {
			b += 48;
		}
		result[1] = b;

		return result;
	}
}
