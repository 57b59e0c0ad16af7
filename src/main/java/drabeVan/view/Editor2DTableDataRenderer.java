package drabeVan.view;

import drabeVan.model.ModelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is the renderer for the
 * 2DTable class used by the main gui.
 */
@SuppressWarnings({"serial"})
public class Editor2DTableDataRenderer extends DefaultTableCellRenderer {

	// Top of the colour scale. Values above it are clamped, and the bands break at max/4, max/2
	// and 3*max/4.
	private double max;	// blue, green, yellow, red, max 25% levels
	private int integerDigits, fractionDigits;	// precision of the table data
	private ModelInterface model; // main model component

	/**
	 * Construct the renderer.
	 *
	 * @param model	reference to the main model component
	 */
	public Editor2DTableDataRenderer(ModelInterface model) {
		this.model = model;
		// 3 integer and 1 fraction digits, as the tables with a maximum of 100 use.
		this.max = 100.0;
		this.integerDigits = 3;
		this.fractionDigits = 1;
	}

	/**
	 * Construct the renderer specifying the maximum limit and the precision of the table.
	 *
	 * @param model	reference to the main model component
	 * @param max	the column data max limit
	 * @param integerDigits	the number of integer digits in the table
	 * @param fractionDigits	the number of fraction digits in the table
	 */
	public Editor2DTableDataRenderer(ModelInterface model, double max, int integerDigits, int fractionDigits) {
		this.model = model;
		this.max = max;
		this.integerDigits = integerDigits;
		this.fractionDigits = fractionDigits;
	}

	/**
	 * Set the renderer for the data cells in the table.
	 *
	 * @param table		the table containing the cell
	 * @param value		the cell data
	 * @param isSelected	flag
	 * @param hasFocus	flag
	 * @param row		the row containing the cell
	 * @param column	the column containing the cell
	 */
	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// super calls the overridden setValue for the text and applies default colours. Every
		// branch below overrides those colours.
		JLabel comp = (JLabel) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		// always center align the numerical data
		setHorizontalAlignment(CENTER);

		// Column 0 holds row names, not numbers, so the first two branches skip it. Grey text on a
		// grey background hides the value.
		if (!table.isEnabled() && column != 0) {
			// table is disabled, draw empty data
			comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
			comp.setBackground(Color.GRAY);
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(), Font.BOLD, model.getTableDataFontSize()));
			comp.setForeground(Color.GRAY);
		} else if (table.isCellSelected(row, column) && column != 0) {
			// the selected cell data
			comp.setBackground(colorCell(table, row, column));
			Font font = comp.getFont();
			// Selected cells are one point larger, bold italic and double bevelled, but keep their
			// value colour.
			comp.setFont(new Font(font.getFontName(), Font.BOLD | Font.ITALIC, model.getTableDataFontSize() + 1));
			comp.setForeground(Color.BLACK);
			comp.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createBevelBorder(BevelBorder.RAISED),
					BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		} else if (!table.isCellSelected(row, column)) {
			// un-selected cells
			comp.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, Color.BLACK));
			comp.setForeground(Color.BLACK);
			comp.setBackground(colorCell(table, row, column));
			Font font = comp.getFont();
			comp.setFont(new Font(font.getFontName(), Font.BOLD, model.getTableDataFontSize()));

		}
		return comp;
	}

	/**
	 * This method sets the text of the cell label.  Value sent to this method must be
	 * one of the Number classes.
	 *
	 * @param value the data for the given cell
	 */
	@Override
	public void setValue(Object value) {

		// Locale.US fixes '.' as the decimal and ',' as the grouping separator. With 4 integer and
		// 2 fraction digits, 1234.5 shows as "1,234.50". With 2 integer digits, 123.4 shows as
		// "23.40", because high-order digits are dropped.
		NumberFormat doubleFormat = NumberFormat.getInstance(Locale.US);
		doubleFormat.setMinimumFractionDigits(fractionDigits);
		doubleFormat.setMaximumFractionDigits(fractionDigits);
		doubleFormat.setMaximumIntegerDigits(integerDigits);
		setText(doubleFormat.format(value));
	}

	/**
	 * This method colors the cell based on the data value.
	 *
	 * @param table		the table containing the cell
	 * @param row		the row containing the cell
	 * @param column	the column containing the cell
	 */
	public Color colorCell(JTable table, int row, int column) {
		double percent = 0, newRed = 0, newGreen = 0, newBlue = 0;
		// Cells must hold BigDecimal, or this throws ClassCastException.
		double level = ((BigDecimal) table.getValueAt(row, column)).doubleValue();
		if (level > max) {
			level = max;
		}

		// Each band maps its quarter of [0, max] to percent 0..1. With max 100 and level 60:
		// (60/75 - 2/3)*3 = 0.4, giving RGB (102, 255, 0). Color rejects components outside
		// 0..255, so levels must not be negative.
		if (level <= max / 4) {
			// blue to cyan
			percent = level / (max / 4);
			newRed = 0;
			newGreen = 255 * percent;
			newBlue = 255;
		} else if (level <= max / 2) {
			// cyan to green
			percent = ((level / (max / 2)) - 0.5) * 2;
			newRed = 0;
			newGreen = 255;
			newBlue = 255 - 255 * percent;
		} else if (level <= 3 * max / 4) {
			// green to yellow
			percent = ((level / (3 * max / 4)) - 2.0 / 3) * 3;
			newRed = 255 * percent;
			newGreen = 255;
			newBlue = 0;
		} else {
			// yellow to red
			percent = ((level / max) - 0.75) * 4;
			if (percent > 100) {
				percent = 100;
			}
			newRed = 255;
			newGreen = 255 - 255 * percent;
			newBlue = 0;
		}
		// Alpha 196 of 255 leaves the cell slightly translucent. The casts truncate, so 101.9
		// becomes 101.
		return new Color((int) newRed, (int) newGreen, (int) newBlue, 196);
	}
}
