/*
 * Swing field for a whole number kept between min and max (0 to Integer.MAX_VALUE by default) and
 * formatted in US style with no decimals. Constructors set the bounds before init builds the
 * formatter from them. Losing focus runs commitEdit, which clamps the value, commits it and fires
 * an action event.
 */
package drabeVan.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class EditorIntegerTextField extends JFormattedTextField {

	private int min = 0;
	private int max = Integer.MAX_VALUE;

	public EditorIntegerTextField() {
		init();
	}

	public EditorIntegerTextField(int max) {
		this.max = max;
		init();
	}

	public EditorIntegerTextField(int min, int max) {
		this.min = min;
		this.max = max;
		init();
	}

	private void init() {
		setColumns(5);
		setValue(0);
		setHorizontalAlignment(JTextField.CENTER);
		setFocusLostBehavior(JFormattedTextField.COMMIT);
		setMaximumSize(getPreferredSize());
		NumberFormat intFormat = NumberFormat.getInstance(Locale.US);
		// Zero fraction digits make the formatter show whole numbers only, so 12 displays as "12"
		// rather than "12.0".
		intFormat.setMaximumFractionDigits(0);
		intFormat.setMinimumFractionDigits(0);
		NumberFormatter intFormatter = new NumberFormatter(intFormat);
		intFormatter.setMinimum(min);
		intFormatter.setMaximum(max);
		setFormatterFactory(new DefaultFormatterFactory(intFormatter));
		addFocusListener(new EditorIntegerTextFieldFocusListener());
	}

	@Override
	public void commitEdit() {
		try {
			// longValue drops any fraction, so "7.9" is compared as 7, and keeps numbers past the
			// int range from wrapping. Out-of-range values become the nearest bound before
			// super.commitEdit, which would otherwise throw.
			long value = NumberFormat.getNumberInstance(Locale.US).parse(getText()).longValue();
			if (value < min) {
				setValue(min);
				setText(Integer.toString(min));
			}
			// For example, with max 10, typing 25 sets the text to "10" before the superclass
			// commit.
			if (value > max) {
				setValue(max);
				setText(Integer.toString(max));
			}
			super.commitEdit();
			fireActionPerformed();
		}
		catch (ParseException pe) {
			setValue(0);
			setText("0");
		}
	}

	private class EditorIntegerTextFieldFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
			// invokeLater defers the selection until the focus event has been handled. Whatever
			// text is present is selected, even a single character.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					selectAll();
				}
			});
		}

		@Override
		public void focusLost(FocusEvent e) {
			commitEdit();
		}
	}
}
