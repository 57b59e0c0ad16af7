package drabeVan.view;

import drabeVan.model.ModelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is responsible for rendering the data cells
 * of the 2DTable class used by the main gui.
 */
@SuppressWarnings({"serial"})
public class Editor2DTableIntDataRenderer extends DefaultTableCellRenderer {

	// max is an int, but the bands divide by 4.0 to keep exact breakpoints. For example, max 10
	// breaks at 2.5 rather than 2.
	private int max;	// blue, green, yellow, red, max 25% levels
	private ModelInterface model; // main model component

	/**
	 * Construct the renderer
	 *
	 * @param model reference to the main model component
	 */
	public Editor2DTableIntDataRenderer(ModelInterface model) {
		this.model = model;
		this.max = 100;
	}

	// Sets the top of the colour scale. The one-argument constructor uses 100.
	public Editor2DTableIntDataRenderer(ModelInterface model, int max) {
		this.model = model;
		this.max = max;
	}

	/**
	 * Set the renderer for the data cells in the table.
	 *
	 * @param table      the table containing the cell
	 * @param value      the cell data
	 * @param isSelected flag
	 * @param hasFocus   flag
	 * @param row        the row containing the cell
	 * @param column     the column containing the cell
	 */
	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// super calls the overridden setValue for the text. The branches below replace its
		// colours.
		JLabel comp = (JLabel) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		// align the numerical data to the center of the cell
		setHorizontalAlignment(CENTER);

		// Column 0 holds row names, so the first two branches skip it. Grey on grey hides the
		// value.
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
		// Locale.US with at most four integer digits and no fraction. 12345 shows as "2,345"
		// because high-order digits are dropped.
		NumberFormat intFormat = NumberFormat.getInstance(Locale.US);
		intFormat.setMinimumFractionDigits(0);
		intFormat.setMaximumFractionDigits(0);
		intFormat.setMaximumIntegerDigits(4);
		setText(intFormat.format(value));
	}

	/**
	 * This method colors the cell based on the data value.
	 *
	 * @param table  the table containing the cell
	 * @param row    the row containing the cell
	 * @param column the column containing the cell
	 */
	public Color colorCell(JTable table, int row, int column) {

		double percent = 0, newRed = 0, newGreen = 0, newBlue = 0;
		// Cells must hold Integer, or this throws ClassCastException.
		double level = ((Integer) table.getValueAt(row, column)).doubleValue();
		if (level > max) {
			level = max;
		}
		// A negative level would give a negative component, which Color rejects.
		if (level < 0) {
			level = 0;
		}
		// With max 100 and level 90: (90/100 - 0.75)*4 = 0.6, so green is 255 - 153 = 102, giving
		// RGB (255, 102, 0).
		if (level <= max / 4.0) {
			// blue to cyan
			percent = level / (max / 4.0);
			newRed = 0;
			newGreen = 255 * percent;
			newBlue = 255;
		} else if (level <= max / 2.0) {
			// cyan to green
			percent = ((level / (max / 2.0)) - 0.5) * 2;
			newRed = 0;
			newGreen = 255;
			newBlue = 255 - 255 * percent;
		} else if (level <= 3.0 * max / 4.0) {
			// green to yellow
			percent = ((level / (3.0 * max / 4.0)) - 2.0 / 3) * 3;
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

		return new Color((int) newRed, (int) newGreen, (int) newBlue, 196);
	}
}// end of Editor2DTableIntDataRenderer class
