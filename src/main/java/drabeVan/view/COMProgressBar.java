package drabeVan.view;

import javax.swing.JProgressBar;

/**
 * The status bar's progress of a device operation. It shows the operation's name and keeps a
 * note that tells the view what the end of the operation means.
 */
@SuppressWarnings("serial")
public class COMProgressBar extends JProgressBar {

	private String note = "";

	public COMProgressBar() {
		setStringPainted(true);
	}

	/**
	 * Shows the bar for a new operation, empty and determinate.
	 */
	public void initialize(String name, String note, int max) {
		this.note = note;
		setIndeterminate(false);
		setMinimum(0);
		setMaximum(max);
		setValue(0);
		setString(name);
		setVisible(true);
	}

	/**
	 * A value at the maximum also ends an indeterminate display.
	 */
	@Override
	public void setValue(int n) {
		if (n >= getMaximum()) {
			setIndeterminate(false);
		}
		super.setValue(n);
	}

	public String getNote() {
		return note;
	}
}
