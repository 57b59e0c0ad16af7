package drabeVan;

import drabeVan.controller.Controller;
import drabeVan.model.Model;

import javax.swing.SwingUtilities;

/**
 * Starts the program. The options choose which program this is: --metric (Bar instead of PSI),
 * --ams (the AMS variant), --radioactive (the logger-only program) and --no-valve-options (no
 * valve configuration item).
 */
public class Main {

	public static void main(String[] args) {
		boolean metric = false, ams = false, radioactive = false, valveOptions = true;
		for (String arg : args) {
			switch (arg) {
			case "--metric":
				metric = true;
				break;
			case "--ams":
				ams = true;
				break;
			case "--radioactive":
				radioactive = true;
				break;
			case "--no-valve-options":
				valveOptions = false;
				break;
			default:
				System.err.println("Unknown option " + arg);
				System.exit(1);
			}
		}
		Model model = new Model(metric, ams, radioactive, valveOptions);
		SwingUtilities.invokeLater(() -> new Controller(model));
	}
}
