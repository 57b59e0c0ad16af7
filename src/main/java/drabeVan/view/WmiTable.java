package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/*
 * Caution! This class contains functionality that depends on the
 * ordering of the columns. It also makes assumptions that
 * the correct number of each column type is used.
 * 
 * Valid column order: Column 1 is guaranteed to be the row labels column.
 * Column 1 is not affected by user manipulation.
 */
@SuppressWarnings("serial")
public class WmiTable extends JTable {
    private Editor2DTableIntModel tableModel;
    
    // Variables used for copy-and-paste.
    private String rowstring;
    private String value;
    private Clipboard system;
    private StringSelection stsel;
    
    private ArrayList<WmiTableObserver> wmitoList = new ArrayList<WmiTableObserver>(); // Holds the observers.
    
    public WmiTable(ModelInterface model, ControllerInterface controller) {
	// Disable column reordering.
	getTableHeader().setReorderingAllowed(false);
	// Disable column resizing.
	getTableHeader().setResizingAllowed(false);
	// Remove the mouse listeners which control the JTableHeader.
	int j = getTableHeader().getMouseListeners().length;
	// The listener count is captured first because each removal shrinks the array, so index 0 is
	// always the next listener to remove.
	for (int i = 0; i < j; i++) {
	    getTableHeader().removeMouseListener(getTableHeader().getMouseListeners()[0]);
	}
	// Remove the mouse motion listeners which control the JTableHeader.
	j = getTableHeader().getMouseMotionListeners().length;
	for (int i = 0; i < j; i++) {
	    getTableHeader().removeMouseMotionListener(getTableHeader().getMouseMotionListeners()[0]);
	}    
	
	// Set the JTableHeader font.
	// Without a model, as in WmiFSDialog's no-argument constructor, the header keeps its size.
	Font font = new Font(getTableHeader().getFont().getName(), Font.BOLD,
		model == null ? getTableHeader().getFont().getSize() : model.getTableLabelFontSize());
	getTableHeader().setFont(font);
	
	// Center the JTableHeader text.
	DefaultTableCellRenderer r = (DefaultTableCellRenderer) getTableHeader().getDefaultRenderer();
	r.setHorizontalAlignment(SwingConstants.CENTER);
	
	// Set data rendering options.
	setDefaultRenderer(String.class,
		new Editor2DTableLabelRenderer(r)
	);
	setDefaultRenderer(Integer.class,
		new Editor2DTableIntDataRenderer(model)
	    );

	// Set cell selection mode.
	setCellSelectionEnabled(true);
	setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
	// Add key command listener to table.
	addKeyListener (
		new TableKeyAdapter (controller) // Pass in the controller.
	);

	// This replaces the Integer renderer registered above, so the one built with 2000 is what
	// draws integer cells.
	setDefaultRenderer(Integer.class,
	new Editor2DTableIntDataRenderer(model,2000)
     );

	// The model is built here but only installed by displayTable(), so the table shows nothing
	// until then. The 2000 matches the upper clamp used by the edit operations below.
	tableModel = new Editor2DTableIntModel(new String[] {"Min Limit","Max Limit"},
			new String[] {"0%","10%","20%","30%","40%","50%","60%","70%","80%","90%","100%"},
	2000);

    }
    
    @Override
    public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
    }
    
    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
	// Ignore the first column because this holds the row labels.
	if (column == 0) return;
	super.changeSelection(row, column, toggle, extend);
    }
    
    @Override
    public void selectAll() {
	super.selectAll();
    }
    
    @Override
    public int getRowHeight() {
	// Each row is as tall as the header, and the viewport height below is built on the same value.
	return getTableHeader().getPreferredSize().height;
    }
    
    @Override
    public Dimension getPreferredScrollableViewportSize() {
	int width = 10;
	int height = (getTableHeader().getPreferredSize().height * getRowCount());
	return new Dimension(width,height);
    }

    @Override
    public void setModel(TableModel dataModel) {
	super.setModel(dataModel);
	// Set the width of column 1 (which holds the labels).
	if (dataModel.getColumnCount() > 0) {
	    getColumnModel().getColumn(0).setMinWidth(75);
	    getColumnModel().getColumn(0).setMaxWidth(75);
	    getColumnModel().getColumn(0).setPreferredWidth(75);
	}
    }
    
    public int[][] getTableValues() {
	    return ((Editor2DTableIntModel) getModel()).getTableValues();
    
    }
    
    public void setTableValues(int[][] tableValues) {
	// If tableValues are the same as the current tableValues, just return.
	if (compareTable(tableModel,tableValues)) return;
	
	tableModel.setTableValues(tableValues);
	// Must set focus so that keyboard command listener is active.
	requestFocusInWindow();
	fireTableUpdated();
    }
    
    public void displayTable() {
	setModel(tableModel);
	clearSelection();
    }
    
    public void tableFill(double value) {
	// Get table coordinates
	int rowMin = getSelectedRow();
	int rowMax = (rowMin + getSelectedRowCount());
	// Data column j sits in view column j+1, since view column 0 holds the labels.
	// changeSelection() keeps column 0 out of the selection, so colMin is never negative.
	int colMin = getSelectedColumn()-1;
	int colMax = (colMin + getSelectedColumnCount());
	int[][] tableValues = tableModel.getTableValues();
	// Fill values.
	for (int i = rowMin; i < rowMax; i++) {
	    for (int j = colMin; j < colMax; j++) {
		// The cast truncates toward zero, so 12.9 fills as 12 before clamping to 0..2000.
		tableValues[i][j] = (int) value;
		if (tableValues[i][j] > 2000) {
			tableValues[i][j] = 2000;
		}
		if (tableValues[i][j] < 0) {
		    tableValues[i][j] = 0;
		}
	    }
	}
	// Update table.
	setTableValues(tableValues);
    }
    
    public void tableIncrement(double value) {
	// Get table coordinates
	int rowMin = getSelectedRow();
	int rowMax = (rowMin + getSelectedRowCount());
	int colMin = getSelectedColumn()-1;
	int colMax = (colMin + getSelectedColumnCount());
	int[][] tableValues = tableModel.getTableValues();
	// Increment values.
	for (int i = rowMin; i < rowMax; i++) {
	    for (int j = colMin; j < colMax; j++) {
		// Compound assignment narrows the double result back to int by truncation, e.g. 5 += 2.7
		// gives 7. The result is then clamped to 0..2000.
		tableValues[i][j] += value;
		if (tableValues[i][j] > 2000) {
			tableValues[i][j] = 2000;
		}
		if (tableValues[i][j] < 0) {
		    tableValues[i][j] = 0;
		}
	    }
	}
	// Update table.
	setTableValues(tableValues);
    }
    
    public void tableDecrement(double value) {
	// Get table coordinates
	int rowMin = getSelectedRow();
	int rowMax = (rowMin + getSelectedRowCount());
	int colMin = getSelectedColumn()-1;
	int colMax = (colMin + getSelectedColumnCount());
	int[][] tableValues = tableModel.getTableValues();
	// Decrement values.
	for (int i = rowMin; i < rowMax; i++) {
	    for (int j = colMin; j < colMax; j++) {
		tableValues[i][j] -= value;
		if (tableValues[i][j] > 2000) {
			tableValues[i][j] = 2000;
		}
		if (tableValues[i][j] < 0) {
		    tableValues[i][j] = 0;
		}
	    }
	}
	// Update table.
	setTableValues(tableValues);
    }
    
    public void tableMultiply(double value) {
	// Get table coordinates
	int rowMin = getSelectedRow();
	int rowMax = (rowMin + getSelectedRowCount());
	int colMin = getSelectedColumn()-1;
	int colMax = (colMin + getSelectedColumnCount());
	int[][] tableValues = tableModel.getTableValues();
	// Multiply values.
	for (int i = rowMin; i < rowMax; i++) {
	    for (int j = colMin; j < colMax; j++) {
		// With the implicit int narrowing, 100 *= 1.05 gives 105 and 1500 *= 2 is clamped to 2000.
		tableValues[i][j] *= value;
		if (tableValues[i][j] > 2000) {
			tableValues[i][j] = 2000;
		}
		if (tableValues[i][j] < 0) {
		    tableValues[i][j] = 0;
		}
	    }
	}
	// Update table.
	setTableValues(tableValues);
    }
    
    /**
     * Bilinear fill of the selection from its four corner cells. A single selected row or column
     * falls back to linear, e.g. three cells 0, ?, 100 give 0*0.5 + 100*0.5 = 50 in the middle.
     */
    public void tableInterpolate() {
	// Get table coordinates
	int rowMin = getSelectedRow();
	int rowMax = (rowMin + getSelectedRowCount());
	int colMin = getSelectedColumn()-1;
	int colMax = (colMin + getSelectedColumnCount());
	int[][] tableValues = tableModel.getTableValues();
	// Get rows and columns.
	double interp00,interp01,interp10,interp11;
	int ySteps = (rowMax - rowMin) - 1;
	int xSteps = (colMax - colMin) - 1;
	// A single cell has nothing to interpolate, and zero steps would divide by zero.
	if ((xSteps == 0) && (ySteps == 0)) return;
	for (int i = 0; i <= ySteps; i++) {
	    for (int j = 0; j <= xSteps; j++) {
		if (xSteps == 0) {
			interp00 = tableValues[rowMin][colMin] * (1-((double) i/(double) ySteps));
			interp01 = tableValues[rowMax-1][colMin] * ((double) i/(double) ySteps);
			interp10 = 0;
			interp11 = 0;
		} else if (ySteps == 0) {
			interp00 = tableValues[rowMin][colMin] * (1-((double) j/(double) xSteps));
			interp01 = 0;
			interp10 = tableValues[rowMin][colMax-1] * ((double)j/(double)xSteps);
			interp11 = 0;
		} else {
			interp00 = tableValues[rowMin][colMin] * (1-((double) j/(double) xSteps)) * (1-((double) i/(double) ySteps));
			interp01 = tableValues[rowMax-1][colMin] * (1-((double) j/(double) xSteps)) * ((double) i/(double) ySteps);
			interp10 = tableValues[rowMin][colMax-1] * ((double)j/(double)xSteps) * (1-((double) i/(double) ySteps));
			interp11 = tableValues[rowMax-1][colMax-1] *((double)j/(double)xSteps) * ((double) i/(double) ySteps);
		}
		// Each corner is rewritten with its own value, weight 1, so corners still hold their
		// originals when later cells read them. Results are weighted averages of the corners, so
		// they stay within 0..2000 without clamping, then truncate.
		tableValues[rowMin+i][colMin+j] = (int)(interp00 + interp01 + interp10 + interp11);
	    }
	}
	// Update table.
	setTableValues(tableValues);
    }
    
    public void tableCopy() {
		StringBuffer sbf = new StringBuffer();
		// Nothing selected, nothing to copy.
		if (getSelectedColumns().length == 0) {
			return;
		}
		int numcols = getSelectedColumnCount();
		int numrows = getSelectedRowCount();
		int[] rowsselected = getSelectedRows();
		int[] colsselected = getSelectedColumns();
		for (int i = 0; i < numrows; i++) {
				for (int j = 0; j < numcols; j++) {
					// Cells are tab-separated, and every row, the last included, ends with a
					// newline.
					sbf.append(getValueAt(rowsselected[i],colsselected[j]));
					if (j < numcols-1) {
						sbf.append("\t");
					}
				}
			sbf.append("\n");
		}
		stsel = new StringSelection(sbf.toString());
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection is its own ownership callback.
		system.setContents(stsel,stsel);
		requestFocusInWindow();
	}

	public void tablePaste() {
		if (getSelectedColumns().length == 0) {
			return;
		}
		// Pasting starts at the top-left cell of the current selection and may spread beyond it.
		int startRow = getSelectedRows()[0];
		int startCol = getSelectedColumns()[0];
		try {
			system = Toolkit.getDefaultToolkit().getSystemClipboard();
			String trstring= (String)(system.getContents(this).getTransferData(DataFlavor.stringFlavor));
			StringTokenizer st1=new StringTokenizer(trstring,"\n");
			int i = 0, j = 0;
			while(st1.hasMoreTokens()) {
				rowstring = st1.nextToken();
				// StringTokenizer drops empty tokens, so empty fields and blank lines do not take
				// up a cell or row. Later values shift left or up.
				StringTokenizer st2 = new StringTokenizer(rowstring,"\t");
				j = 0;
				while (st2.hasMoreTokens()) {
					value = st2.nextToken();
					// Values falling outside the table are dropped without error.
					if ((startRow+i)<getRowCount() && (startCol+j)<getColumnCount()) {
						setValueAt(value,startRow+i,startCol+j);
					} 
					j++;
				}
				i++;
			}

		} catch(Exception ex) {
			JOptionPane.showMessageDialog(this.getParent(),"No valid paste data.","Paste Error.",JOptionPane.ERROR_MESSAGE);
		}
		requestFocusInWindow();
	}
    
    /* Returns true if tableValues are the same as in the Model. */
    private boolean compareTable(Editor2DTableIntModel model, int[][] tableValues) {
		boolean areSame = true;
		// Only as many rows as tableValues has are compared. An empty array counts as equal, and a
		// model with no values counts as different.
		for (int i = 0; i < tableValues.length; i++) {
			// Check for null.
			if (model.getTableValues() == null) {
				areSame = false;
				break;
			}
			if (!Arrays.equals(model.getTableValues()[i],tableValues[i])) areSame = false;
		}
		return areSame;
	}
    	
    public void registerWmiTableObserver(WmiTableObserver wmito) {
    	wmitoList.add(wmito);
    }
    
    public void removeWmiTableObserver(WmiTableObserver wmito) {
    	wmitoList.remove(wmito);
    }
    
    private void fireTableUpdated() {
    	// Observers are called in registration order, and duplicates are called once per
    	// registration.
    	for (int i = 0; i < wmitoList.size(); i++) {
    		WmiTableObserver wmito = wmitoList.get(i);
    		wmito.fireTableUpdated();
    	}
    }

}
