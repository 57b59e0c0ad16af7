package drabeVan;

/**
 * The debug output of the model and table classes, written to the console.
 */
public class DebugFrame {

	public static void println(String s) {
		System.out.println(s);
	}

	public static void println() {
		System.out.println();
	}
}
