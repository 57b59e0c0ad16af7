package drabeVan.view;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

/**
 * The decimal table model of the device map tables: column 0 holds the row names and the data
 * columns hold BigDecimal cells, clamped at the maximum value.
 */
@SuppressWarnings({"serial"})
public class Editor2DTableModel extends AbstractTableModel {

	// Column 0 holds row names and data columns are 1..n, so table column c maps to tableValues
	// column c - 1.
	private String[] columnNames;
	private Object[][] data;
	private double maxValue;
	private boolean valuesSet = false;

	/**
	 * Construct a table model with the arguments specified by
	 * the invoker.
	 *
	 * @param rowNames    the names of the rows of the table
	 * @param columnNames the names of the columns of the table
	 * @param maxValue    the max table data value
	 */
	public Editor2DTableModel(String[] rowNames, String[] columnNames, double maxValue) {
		super();
		this.columnNames = new String[columnNames.length + 1];
		this.columnNames[0] = "";
		System.arraycopy(columnNames, 0, this.columnNames, 1, columnNames.length);

		data = new Object[rowNames.length][columnNames.length + 1];
		for (int i = 0; i < data.length; i++) {
			data[i][0] = (rowNames[i] != null) ? rowNames[i] : "";
		}
		this.maxValue = maxValue;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return (column == 0) ? String.class : BigDecimal.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Nothing is editable from the UI. Values change only through setTableValues.
		return false;
	}

	/**
	 * Sets the current values of the table cells.
	 *
	 * @param tableValues the table values, one row per table row
	 */
	public void setTableValues(double[][] tableValues) {
		for (int row = 0; row < tableValues.length; row++) {
			for (int column = 0; column < tableValues[0].length; column++) {
				data[row][column + 1] = BigDecimal.valueOf(Math.min(tableValues[row][column], maxValue));
				fireTableCellUpdated(row, column + 1);
			}
		}
		valuesSet = true;
	}

	/**
	 * Get the current values of the table cells, or null until setTableValues has run.
	 */
	public double[][] getTableValues() {
		if (!valuesSet) {
			return null;
		}
		double[][] tableValues = new double[data.length][data[0].length - 1];
		for (int row = 0; row < tableValues.length; row++) {
			for (int column = 0; column < tableValues[0].length; column++) {
				tableValues[row][column] = ((BigDecimal) data[row][column + 1]).doubleValue();
			}
		}
		return tableValues;
	}
}
