package help;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * STAND-IN for the help utility, which cannot be had here. The build packs it into
 * help/cortexebchelp.jar, which Help / Launch ... Help Utility starts; it only shows a window
 * saying so.
 */
public class HelpStandIn {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Help");
			frame.add(new JLabel("This window stands in for the help utility.", SwingConstants.CENTER));
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.setSize(400, 150);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
