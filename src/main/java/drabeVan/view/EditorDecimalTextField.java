/*
 * Swing field for a decimal number kept between min and max (0 to 100 by default) and shown in US
 * format. Constructors set the bounds before calling init, because setDigits reads those fields to
 * build the formatter. Losing focus runs commitEdit, which clamps the value, commits it and fires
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

public class EditorDecimalTextField extends JFormattedTextField {

	private double min =  0;
	private double max =  100;

	public EditorDecimalTextField() {
		init(max, 4, 1);
	}

	public EditorDecimalTextField(double max) {
		this.max = max;
		init(max, 4, 1);
	}

	public EditorDecimalTextField(double min, double max) {
		this.min = min;
		this.max = max;
		init(max, 4, 1);
	}

	public EditorDecimalTextField(double max, int integerDigits, int fractionDigits) {
		this.max = max;
		init(max, integerDigits, fractionDigits);
	}
	

	private void init(double max, int integerDigits, int fractionDigits) {
		setColumns(5);
		setValue(0.0);
		setHorizontalAlignment(JTextField.CENTER);
		setFocusLostBehavior(JFormattedTextField.COMMIT);
		setDigits(integerDigits, fractionDigits);
		// Runs after setColumns and setDigits so that the cap matches the five-column preferred
		// width.
		setMaximumSize(getPreferredSize());
		addFocusListener(new EditorDecimalTextFieldFocusListener());
	}
	
	public void commitEdit() {
		try {
			// Empty text or a lone point would not parse, so they become 0.0; the min check below
			// then raises that to min if min is above zero.
			if (getText().equals("") || getText().equals(".")) {
				setValue(0.0);
				setText("0.0");
			}
			double value = NumberFormat.getNumberInstance(Locale.US).parse(getText()).doubleValue();
			if (value < min) {
				setValue(min);
				setText(Double.toString(min));
			}
			// For example, with max 100, typing 250 sets the text to "100.0" before the superclass
			// commit.
			if (value > max) {
				setValue(max);
				setText(Double.toString(max));
			}
			super.commitEdit();
			fireActionPerformed();
		}
		catch (ParseException pe) {
			setValue(0.0);
			setText("0.0");
		}
	}

	public void setDigits(int integerDigits, int fractionDigits) {
		NumberFormat doubleFormat = NumberFormat.getInstance(Locale.US);
		// Equal minimum and maximum fix the number of decimals shown, so with one fraction digit
		// the value 3 displays as "3.0".
		doubleFormat.setMinimumFractionDigits(fractionDigits);
		doubleFormat.setMaximumFractionDigits(fractionDigits);
		doubleFormat.setMaximumIntegerDigits(integerDigits);
		NumberFormatter doubleFormatter = new NumberFormatter(doubleFormat);
		doubleFormatter.setMinimum(min);
		doubleFormatter.setMaximum(max);
		setFormatterFactory(new DefaultFormatterFactory(doubleFormatter));
	}

	
	private class EditorDecimalTextFieldFocusListener implements FocusListener {
		
		@Override
		public void focusGained(FocusEvent e) {
			// invokeLater defers the selection until the focus event has been handled. Text of one
			// character or less is left unselected.
			if (getText().length() > 1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						selectAll();
					}
				});
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			commitEdit();
		}
	}
}
