package drabeVan.view;

import drabeVan.DebugFrame;

import javax.swing.table.AbstractTableModel;

/**
 * This class is the table model used by the 2DTable class
 * in the main gui.
 */
@SuppressWarnings({"serial"})
public class Editor2DTableIntModel extends AbstractTableModel {

	// Column 0 holds row names and data columns are 1..n, so table column c maps to tableValues
	// column c - 1.
	private Object[] columnNames;
	private Object[][] data;
	private int maxValue;
	private boolean DEBUG = false;
	private int[][] tableValues;

	/**
	 * Construct a table model with the arguments specified by
	 * the invoker.
	 *
	 * @param rowNames    the names of the rows of the table
	 * @param columnNames the names of the columns of the table
	 * @param maxValue    the max table data value
	 */
	public Editor2DTableIntModel(String[] rowNames, String[] columnNames, int maxValue) {
		super();

		// initialize first column name to be empty
		this.columnNames = new String[columnNames.length + 1];
		this.columnNames[0] = "";

		// store remaining column names
		for (int i = 0; i < columnNames.length; i++) {
			this.columnNames[i + 1] = columnNames[i];
		}

		// initialize data
		data = new Object[rowNames.length][columnNames.length + 1];

		// store data for first column
		for (int i = 0; i < data.length; i++) {
			if (rowNames[i] != null) {
				data[i][0] = rowNames[i];
			} else {
				// Null names become "", so column 0 always holds Strings.
				data[i][0] = "";
			}
		}
		this.maxValue = maxValue;
	}

	/**
	 * Return the number of columns in the table.
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Return the number of rows in the table.
	 */
	@Override
	public int getRowCount() {
		return data.length;
	}

	/**
	 * Return the name of the column specified by the argument.
	 *
	 * @param column the column index [0, n]
	 * @return the name of the column
	 */
	@Override
	public String getColumnName(int column) {
		return String.valueOf(columnNames[column]);
	}

	/**
	 * Return the value from the table specified by the arguments.
	 *
	 * @param row    the row index
	 * @param column the col index
	 */
	@Override
	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	/**
	 * Return the class of the data in the given column.
	 *
	 * @param column the column index
	 * @return the class of the data in the selected column
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		// The class comes from row 0, so the table needs at least one row with a non-null cell in
		// that column.
		return getValueAt(0, column).getClass();
	}

	/**
	 * Return a user-editable flag for the given cell.
	 *
	 * @param row    the row index
	 * @param column the column index
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Nothing is editable from the UI. Values change only through the setters.
		return false;
	}

	/**
	 * Set the value of the table cell specified by the arguments.
	 *
	 * @param value  the new table value
	 * @param row    the row index
	 * @param column the col index
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {

		Integer val;
		// first column contains strings and is not editable
		if (column == 0) {
			// Writes to column 0 are ignored, so the row labels cannot be overwritten here.
			return;
		}
		// setup the value to be set
		if (value.getClass() != Integer.class) {
			// A non-Integer value must be a String holding an int. Other types throw
			// ClassCastException, and bad text throws NumberFormatException.
			val = new Integer((String) value);
		} else {
			val = (Integer) value;
		}

		if (DEBUG) {
			DebugFrame.println(new StringBuilder("Setting value at ").append(row).append(",").append(column)
					.append(" to ").append(value).append(" (an instance of ").append(value.getClass()).append(")").toString());
		}

		// Upper bound only: with maxValue 255, 300 is stored as 255, while negatives pass
		// unchanged.
		if (val.intValue() > maxValue) {
			val = new Integer(maxValue);
		}
		data[row][column] = val; // set the edited value for the selected cell

		// Notifies listening tables so the cell repaints.
		fireTableCellUpdated(row, column);

		if (DEBUG) {
			DebugFrame.println("New value of data:");
			printDebugData();
		}
	}

	/**
	 * Sets the names of the rows.
	 *
	 * @param rowNames the names of the rows
	 */
	public void setRowNames(String[] rowNames) {
		// rowNames needs at least as many entries as there are rows. No table event fires, so new
		// labels appear on the next repaint.
		for (int i = 0; i < data.length; i++) {
			if (rowNames[i] != null) {
				data[i][0] = rowNames[i];
			} else {
				data[i][0] = "";
			}
		}
	}

	/**
	 * Sets the current values of the table cells.
	 *
	 * @param tableValues the table values
	 */
	public void setTableValues(int[][] tableValues) {

		// clone() copies only the outer array. The row arrays stay shared with the caller, so
		// setValueAt(int, ...) writes into them.
		this.tableValues = tableValues.clone();

		for (int row = 0; row < tableValues.length; row++) {
			// Assumes every row is as long as row 0 and no longer than the model's data columns.
			for (int column = 0; column < tableValues[0].length; column++) {
				Integer i = tableValues[row][column];
				setValueAt(i, row, column + 1);
			}
		}
	}

	/**
	 * Set a single table value at the specified index.
	 *
	 * @param value  the new value
	 * @param row    the row index
	 * @param column the table index
	 */
	public void setValueAt(int value, int row, int column) {
		// column is a table column, so data starts at 1. setTableValues must have run first. The
		// unclamped value is stored here, while data gets the clamped one.
		tableValues[row][column - 1] = value;
		// Boxing selects the setValueAt(Object, ...) overload instead of recursing into this one.
		Integer i = value;
		setValueAt(i, row, column);
	}

	/**
	 * Get the current values of the table cells.
	 */
	public int[][] getTableValues() {
		// check for empty table
		if (this.tableValues == null) {
			// Stays null until setTableValues has run.
			return null;
		}
		// first column of table data is strings and is excluded
		int[][] tableValues = new int[data.length][data[0].length - 1];
		for (int row = 0; row < tableValues.length; row++) {
			for (int column = 0; column < tableValues[0].length; column++) {
				tableValues[row][column] = ((Integer) data[row][column + 1]).intValue();
			}
		}
		return tableValues;
	}

	/**
	 * Debugging routine for the data.
	 */
	private void printDebugData() {
		int numRows = getRowCount();
		int numCols = getColumnCount();

		for (int i = 0; i < numRows; i++) {
			System.out.print(new StringBuilder("    row ").append(i).append(":").toString());
			for (int j = 0; j < numCols; j++) {
				System.out.print(new StringBuilder("  ").append(data[i][j]).toString());
			}
			DebugFrame.println();
		}
		DebugFrame.println("--------------------------");
	}
}
