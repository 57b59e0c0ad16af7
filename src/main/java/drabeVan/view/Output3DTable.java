package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * User interface element including a table designed to display output maps. Cell
 * selection is enabled.
 *
 */
public class Output3DTable extends JTable {

    // drabeVan components
    private ModelInterface model;
    private Editor2DTableIntModel tableModel;
    private Editor2DTableIntModel tableModelRPM;
    private Editor2DTableIntModel tableModelSpeed;

    private String rowstring, value;
    private Clipboard system;
    private StringSelection stsel;

    /**
     * Main Constructor
     *
     * Creates an instance of Output3DTable.
     *
     * @param model The drabeVan data model
     * @param controller The drabeVan application controller
     */
    public Output3DTable(ModelInterface model, ControllerInterface controller) {

        this.model = model;

        // Setup table column captions (headers)
        // Disable column reordering and resizing:
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setResizingAllowed(false);

        // Remove column resizing mouse listeners on header, this prevents JTable from resizing columns:
        // Remove Mouse Listeners:
        int j = this.getTableHeader().getMouseListeners().length;
        // The listener count is read once because the array shrinks on each removal, so removing
        // element 0 that many times strips every header mouse listener, including the one that
        // handles header clicks.
        for (int i = 0; i < j; i++) {
            this.getTableHeader().removeMouseListener(this.getTableHeader().getMouseListeners()[0]);
        }

        // Remove Mouse Motion Listeners:
        j = this.getTableHeader().getMouseMotionListeners().length;
        // Same pattern for motion listeners; without this, dragging a header edge could still
        // resize columns.
        for (int i = 0; i < j; i++) {
            this.getTableHeader().removeMouseMotionListener(this.getTableHeader().getMouseMotionListeners()[0]);
        }

        // Set font for table headers based on user interface font size
        Font font = new Font(this.getTableHeader().getFont().getName(), Font.BOLD, model.getTableLabelFontSize());
        this.getTableHeader().setFont(font);

        // Align Headers:
        // Center the header text through the header's default renderer:
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) this.getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);

        // Renderers for the display column (labels) and the data cells
        setDefaultRenderer(String.class, new Editor2DTableLabelRenderer(renderer));
        setDefaultRenderer(Integer.class, new Editor2DTableIntDataRenderer(model));

        // Enable selection of individual cells
        this.setCellSelectionEnabled(true);
        this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		// Add KeyListeners for navigation and (shortcut) keys
        // This is for table specific keys like cursor keys, or backspace or space key.
        // All other keys, including those serving as shortcut keys for the application are passed on to the parent components
        // See TableKeyAdapter description
        addKeyListener(new TableKeyAdapter(controller));

        // Set column cell renderers
        this.setDefaultRenderer(Integer.class, new Editor2DTableIntDataRenderer(model, 100));

        // Initialize tableModels
        // RPM axis differs from Speed axis
        tableModelRPM = new Editor2DTableIntModel(new String[24], Defs.DC_COLUMN_NAMES, 100);
        // The speed model has 16 data columns, labelled 0 to 150 in steps of 10. Both models have
        // 24 rows.
        tableModelSpeed = new Editor2DTableIntModel(new String[24],
                new String[]{"0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", "110", "120", "130", "140", "150"}, 100);
        // The RPM model is the initial model; setResolution switches between the two.
        tableModel = tableModelRPM;

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Clear the table row names when the table gets disabled
        if (!enabled) {
            // Only the row labels of the current model are blanked (24 null entries); its data
            // values stay in place.
            tableModel.setRowNames(new String[24]);
        }
        super.setEnabled(enabled);
    }

    /*
  	 * Overrides the changeSelection method to prevent selections in column 0 (display column)
     */
    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        // Prohibit selection of header column:
        if (column == 0) {
            // Column 0 holds the row labels. Ignoring selection requests there keeps every
            // selection inside the data columns, which the "- 1" in the edit methods relies on.
            return;
        }

        super.changeSelection(row, column, toggle, extend);
    }

    /*
	 * Call super's selectAll()
     */
    @Override
    public void selectAll() {
        super.selectAll();
    }

    /*
	 * Scale row height to header row height to match scale of display column and data:
     */
    @Override
    public int getRowHeight() {
        // Rows follow the header height, which follows the configured label font size, so labels,
        // data and header scale together.
        return this.getTableHeader().getPreferredSize().height;
    }

    /*
	 * Return preferredScrollableViewportSize using preferred column width and number of rows times row height.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Width is fixed at 250. Height fits all rows, e.g. a 20 px header with 24 rows gives 480.
        int width = 250;
        int height = this.getTableHeader().getPreferredSize().height * this.getRowCount();
        return new Dimension(width, height);
    }

    /*
	 * Call super's setModel()
     */
    @Override
    public void setModel(TableModel dataModel) {
        super.setModel(dataModel);
    }

    /**
     * Returns table values to the caller
     */
    public int[][] getTableValues() {
        return ((Editor2DTableIntModel) this.getModel()).getTableValues();
    }

    /**
     * Updates the table
     *
     * @param tableValues Table data
     */
    public void setTableValues(int[][] tableValues) {

        // Identical data is not written again, and focus is not requested in that case.
        if (compareTable(tableModel, tableValues)) {
            return;
        }

        tableModel.setTableValues(tableValues);
        this.requestFocusInWindow();
    }

    /*
    * Display the table and make no selections
     */
    public void displayTable() {
        // Installs whichever model setResolution last chose, and starts with no selection.
        this.setModel(tableModel);
        this.clearSelection();
    }

    /**
     * Updates the resolution setting and regenerates row names
     * but KEEPS THE SAME DATA VALUES. The current values are copied
     * into the selected table model, which gets the new row names
     *
     * @param resolution resolution setting
     */
    public void setResolution(double resolution) {

        // Create new row names array:
        String[] rowStrings = new String[24];

        // A resolution above 2 selects the speed table with 10 unit intervals
        if (resolution > 2) {
            
            // Carry the current table data over to the speed table model
            tableModelSpeed.setTableValues(tableModel.getTableValues());
            // The existing values are copied into the speed model before switching, so a change of
            // axis keeps the data.
            tableModel = tableModelSpeed;
            
            // Set up 10 unit interval row names for the first 11 rows
            for (int i = 0; i < rowStrings.length; i++) {
                // Only rows 0 to 10 get labels ("0.0" to "100.0"); rows 11 to 23 stay null. A
                // resolution of exactly 2 stays on the RPM path.
                if (i < 11) {
                    double value = i * 10;
                    rowStrings[i] = Double.toString(value);
                }
            }
            
            // Update the table model with the new row names:
            tableModel.setRowNames(rowStrings);
            return;
        }

        // Carries the data back into the RPM model in the same way.
        tableModelRPM.setTableValues(tableModel.getTableValues());
        tableModel = tableModelRPM;

        // Fill row names array with multiples of resolution, converted to bar for metric units:
        for (int i = 0; i < rowStrings.length; i++) {

            if (model.useMetricUnits()) {
                // Row labels start at one step, not zero. With a resolution of 0.5 they run 0.5,
                // 1.0 … 12.0 in PSI, or the bar equivalents to two decimals.
                double value = CalcRoutines.doPSItoBAR((i + 1) * resolution);
                rowStrings[i] = String.format("%.2f", value);
            } else {
                double value = (i + 1) * resolution;
                rowStrings[i] = Double.toString(value);
            }
        }

        // Update the table model with the new row names:
        tableModel.setRowNames(rowStrings);
    }

    /*
     * Fill (set) selected table cells to a certain value.
     *
     * @param value double value to fill table cells with.
     */
    public void tableFill(double value) {

        // The selection is one contiguous block (SINGLE_INTERVAL_SELECTION). View column c maps to
        // model column c - 1, e.g. view columns 3–4 give colMin 2 and colMax 4 (exclusive). With
        // no selection, the row count is 0 and the loops do not run.
        int rowMin = this.getSelectedRow();
        int rowMax = rowMin + this.getSelectedRowCount();
        int colMin = this.getSelectedColumn() - 1; // column 0 is the display column
        int colMax = colMin + this.getSelectedColumnCount();

        // Get values from table model:
        int[][] tableValues = tableModel.getTableValues();

        // Fill table cells:
        for (int i = rowMin; i < rowMax; i++) {
            for (int j = colMin; j < colMax; j++) {
                // The cast truncates toward zero (42.9 becomes 42), then the result is clamped to
                // 0..100.
                tableValues[i][j] = (int) value;
                if (tableValues[i][j] > 100) { // If inputted value is > 100, cap it to 100
                    tableValues[i][j] = 100;
                }
                if (tableValues[i][j] < 0) { // If inputted value is < 0, cap it to 0
                    tableValues[i][j] = 0;
                }
            }
        }

        // Store the updated table values back to the table model:
        this.setTableValues(tableValues);
    }

    /*
	 * Increment selected table cells by a certain value.
     * 
     * @param value double value to increment table values.
     */
    public void tableIncrement(double value) {

        int rowMin = this.getSelectedRow();
        int rowMax = rowMin + this.getSelectedRowCount();
        int colMin = this.getSelectedColumn() - 1; // column 0 is the display column
        int colMax = colMin + this.getSelectedColumnCount();

        // Get values from table model:
        int[][] tableValues = tableModel.getTableValues();

        // Increment table cells:
        for (int i = rowMin; i < rowMax; i++) {
            for (int j = colMin; j < colMax; j++) {
                // Compound assignment narrows the double back to int, e.g. 50 += 2.7 stores 52.
                // Clamping happens after narrowing.
                tableValues[i][j] += value;
                if (tableValues[i][j] > 100) { // If inputted value is > 100, cap it to 100
                    tableValues[i][j] = 100;
                }
                if (tableValues[i][j] < 0) { // If inputted value is < 0, cap it to 0
                    tableValues[i][j] = 0;
                }
            }
        }

        // Store the updated table values back to the table model:
        this.setTableValues(tableValues);
    }

    /*
	 * Decrement selected table cells by a certain value.
     * 
     * @param value double value to decrement table values.
     */
    public void tableDecrement(double value) {

        int rowMin = this.getSelectedRow();
        int rowMax = rowMin + this.getSelectedRowCount();
        int colMin = this.getSelectedColumn() - 1; // column 0 is the display column
        int colMax = colMin + this.getSelectedColumnCount();

        // Get values from table model:
        int[][] tableValues = tableModel.getTableValues();

        // Decrement table cells:
        for (int i = rowMin; i < rowMax; i++) {
            for (int j = colMin; j < colMax; j++) {
                // Subtracting 2.7 from 50 stores 47. Results below 0 are raised to 0.
                tableValues[i][j] -= value;
                if (tableValues[i][j] > 100) { // If inputted value is > 100, cap it to 100
                    tableValues[i][j] = 100;
                }
                if (tableValues[i][j] < 0) { // If inputted value is < 0, cap it to 0
                    tableValues[i][j] = 0;
                }
            }
        }

        // Store the updated table values back to the table model:
        this.setTableValues(tableValues);
    }

    /*
	 * Multiply selected table cells by a certain value.
     * 
     * @param value double value to multiply table values with.
     */
    public void tableMultiply(double value) {

        int rowMin = this.getSelectedRow();
        int rowMax = rowMin + this.getSelectedRowCount();
        int colMin = this.getSelectedColumn() - 1; // column 0 is the display column
        int colMax = colMin + this.getSelectedColumnCount();

        // Get values from table model:
        int[][] tableValues = tableModel.getTableValues();

        // Multiply table cells:
        for (int i = rowMin; i < rowMax; i++) {
            for (int j = colMin; j < colMax; j++) {
                // Multiplying truncates, e.g. 45 *= 1.1 stores 49. A negative factor always ends
                // at 0.
                tableValues[i][j] *= value;
                if (tableValues[i][j] > 100) { // If inputted value is > 100, cap it to 100
                    tableValues[i][j] = 100;
                }
                if (tableValues[i][j] < 0) { // If inputted value is < 0, cap it to 0
                    tableValues[i][j] = 0;
                }
            }
        }

        // Store the updated table values back to the table model:
        this.setTableValues(tableValues);
    }

    /*
	 * Bi-linear interpolation on table selection:
	 * Assign new table values to all selected cells by applying a bi-linear
     * interpolation method from the four corner values of the selected cells.
     */
    public void tableInterpolate() {

        int rowMin = this.getSelectedRow();
        int rowMax = rowMin + this.getSelectedRowCount();
        int colMin = this.getSelectedColumn() - 1; // column 0 is the display column
        int colMax = colMin + this.getSelectedColumnCount();

        // Get values from model:
        int[][] tableValues = tableModel.getTableValues();

        // These are the distances between the first and last selected row and column, so a 4-row
        // selection gives ySteps = 3.
        int ySteps = rowMax - rowMin - 1;
        int xSteps = colMax - colMin - 1;

        // If only a single cell is selected, do nothing:
        if ((xSteps) == 0 && (ySteps) == 0) {
            return;
        }

        // Bi-linear interpolation over selected area:
        for (int i = 0; i <= ySteps; i++) {
            for (int j = 0; j <= xSteps; j++) {

                // Horizontal or vertical selection:
                double interp00;
                double interp01;
                double interp10;
                double interp11;
                // A single column interpolates only between its top and bottom cells. Dividing
                // only by the non-zero step avoids division by zero.
                if (xSteps == 0) {
                    interp00 = tableValues[rowMin][colMin] * (1 - (double) i / ySteps);
                    interp01 = tableValues[rowMax - 1][colMin] * ((double) i / ySteps);
                    interp10 = 0;
                    interp11 = 0;
                } else if (ySteps == 0) {
                    interp00 = tableValues[rowMin][colMin] * (1 - (double) j / xSteps);
                    interp01 = 0;
                    interp10 = tableValues[rowMin][colMax - 1] * ((double) j / xSteps);
                    interp11 = 0;
                } else {
                    // Calculate relative rate of values between corner values:
                    // The matrix:
                    //        x0y0   x1y0
                    //        x0y1   x1y1
                    interp00 = tableValues[rowMin][colMin] * (1 - (double) j / xSteps) * (1 - (double) i / ySteps);
                    interp01 = tableValues[rowMax - 1][colMin] * (1 - (double) j / xSteps) * ((double) i / ySteps);
                    interp10 = tableValues[rowMin][colMax - 1] * ((double) j / xSteps) * (1 - (double) i / ySteps);
                    interp11 = tableValues[rowMax - 1][colMax - 1] * ((double) j / xSteps) * ((double) i / ySteps);
                }

                // Set new value for this cell:
                tableValues[rowMin + i][colMin + j] = (int) (interp00 + interp01 + interp10 + interp11);
            }
        }

        // Store the updated table values back to the table model:
        this.setTableValues(tableValues);
    }

    /**
     * Copies the selection as tab-separated columns with one newline-terminated line per row.
     * Column 0 cannot be selected, so labels are never copied.
     */
    public void tableCopy() {
        StringBuffer sbf = new StringBuffer();  // For building a string

        if (getSelectedColumns().length == 0) {
            return;
        }
        
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();

        // Tab separated columns, one line per row
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                sbf.append(getValueAt(rowsselected[i], colsselected[j]));
                if (j < numcols - 1) {
                    sbf.append("\t");
                }
            }
            sbf.append("\n");
        }
        
        stsel = new StringSelection(sbf.toString());
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The StringSelection also serves as the clipboard owner.
        system.setContents(stsel, stsel);
        
        this.requestFocusInWindow();
    }

    public void tablePaste() {

        if (getSelectedColumns().length == 0) {
            return;
        }
        
        // Pasting starts at the top-left selected cell. Values that would fall past the last row
        // or column are dropped.
        int startRow = getSelectedRows()[0];
        int startCol = getSelectedColumns()[0];
        try {
            // The system clipboard is read, so data copied in another program pastes too. A
            // conversion failure ends in the error dialog.
            system = Toolkit.getDefaultToolkit().getSystemClipboard();
            String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor)); // list of the contents as string
            StringTokenizer st1 = new StringTokenizer(trstring, "\n");
            for (int i = 0; st1.hasMoreTokens(); i++) {
                rowstring = st1.nextToken();
                // StringTokenizer merges consecutive delimiters, so empty cells and blank lines
                // are skipped, and later values move left or up.
                StringTokenizer st2 = new StringTokenizer(rowstring, "\t");
                for (int j = 0; st2.hasMoreTokens(); j++) {
                    value = st2.nextToken();
                    if ((startRow + i < this.getRowCount()) && (startCol + j < this.getColumnCount())) {
                        setValueAt(value, startRow + i, startCol + j);
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this.getParent(), "No valid paste data.", "Paste Error.", JOptionPane.ERROR_MESSAGE);
        }
        
        this.requestFocusInWindow();
    }

    /*
	 * Compare tableValues of an Editor2DTableIntModel with other table values and return true or
     * false according to differences or equalities.
     *
     * @param model Editor2DTableIntModel: The model with table values for comparision.
     * @param tableValues int[][] The table values for comparision.
     * @return boolean true if equal.
     */
    private boolean compareTable(Editor2DTableIntModel model, int[][] tableValues) {

        // An empty tableValues compares as equal. A null model array compares as unequal.
        boolean areSame = true;

        for (int i = 0; i < tableValues.length; i++) {

            if (model.getTableValues() == null) {
                areSame = false;
                break;
            }

            if (!Arrays.equals(model.getTableValues()[i], tableValues[i])) {
                areSame = false;
            }
        }

        return areSame;
    }
}
