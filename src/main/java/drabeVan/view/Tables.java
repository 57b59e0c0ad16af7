/*
 * Shows one of three editable maps (boost, start duty cycle and gain) in a single table by
 * swapping its model, with row labels and shapes chosen in the constructor from the
 * DEVICE_MAP_TYPE. Each map keeps its own Editor2DTableModel. A display method installs the colour
 * renderer for that map and then its model. A set method loads new values, skips the load when
 * compareTable finds them unchanged, and refreshes the renderer only if that map is on screen.
 * Column 0 holds labels and cannot be selected, rows take the header's height, and boost values
 * are stored in bar when the model reports metric units.
 */
package drabeVan.view;

import static drabeVan.Defs.BOOST_COLUMN_NAMES;
import static drabeVan.Defs.BOOST_ROW_NAMES;
import static drabeVan.Defs.DC_COLUMN_NAMES;
import static drabeVan.Defs.DC_ROW_NAMES;
import static drabeVan.Defs.DEVICE_BOOST_MAX;
import static drabeVan.Defs.DEVICE_DC_MAX;
import static drabeVan.Defs.DEVICE_GAIN_MAX;
import static drabeVan.Defs.GAIN_COLUMN_NAMES;
import static drabeVan.Defs.GAIN_ROW_NAMES;

import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.ModelInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class Tables extends JTable
{
	private Editor2DTableModel boostTableModel;
	private Editor2DTableModel dcTableModel;
	private Editor2DTableModel gainTableModel;
	private ModelInterface model;
	/**
	 * Package-visible; setModel and selectAll read it to choose how column 0 and select-all
	 * behave.
	 */
	DEVICE_MAP_TYPE type;
	
	public Tables(ModelInterface model, ControllerInterface controller,
			DEVICE_MAP_TYPE type)
	{
		this.model = model;
		this.type = type;
		
		// Only the single-column strategies fill these label arrays: RPM_16 uses 16 rows and the
		// others use 64.
		String[] hiResRowNames = new String[64];
		String[] rpm16RowNames = new String[16];
		
		// With no default case, a type not listed here leaves all three models null.
		switch(type)
	    {
	    case GEAR_STRATEGY:
    		// Boost and duty cycle are one value column each; the gain model is built the same way
    		// in every branch.
    		boostTableModel = new Editor2DTableModel(GAIN_COLUMN_NAMES,
    				new String[] {"Desired Boost (" +
   	    			model.getBoostUnits() + ")"}, DEVICE_BOOST_MAX);
    		dcTableModel = new Editor2DTableModel(GAIN_COLUMN_NAMES,
				new String[] {"Start Duty Cycle (%)"}, DEVICE_DC_MAX);
    		gainTableModel = new Editor2DTableModel(GAIN_ROW_NAMES,
    				GAIN_COLUMN_NAMES, DEVICE_GAIN_MAX);
	    	break;
	    case RPM_16_STRATEGY:
	    	// Labels step by 500 RPM from 1000: i = 0 gives "1000 RPM" and i = 15 gives "8500
	    	// RPM".
	    	for(int i = 0;i < rpm16RowNames.length;i++)
	    	{
		    	rpm16RowNames[i] = new String(Integer.toString(1000 +
		    		(500 * i)) + " RPM");
	    	}
	    	
    		boostTableModel = new Editor2DTableModel(rpm16RowNames,
   	    			new String[] {"Desired Boost (" +
   	    			model.getBoostUnits() + ")"}, DEVICE_BOOST_MAX);
    		dcTableModel = new Editor2DTableModel(rpm16RowNames,
				new String[] {"Start Duty Cycle (%)"}, DEVICE_DC_MAX);
    		gainTableModel = new Editor2DTableModel(GAIN_ROW_NAMES,
    				GAIN_COLUMN_NAMES, DEVICE_GAIN_MAX);
	    	break;
	    case RPM_TPS_STRATEGY:
	    	// RPM_TPS is the only strategy whose boost and duty-cycle maps are full
	    	// two-dimensional grids.
	    	boostTableModel = new Editor2DTableModel(BOOST_ROW_NAMES,
	    			BOOST_COLUMN_NAMES, DEVICE_BOOST_MAX);
	    	dcTableModel = new Editor2DTableModel(DC_ROW_NAMES,
	    		DC_COLUMN_NAMES, DEVICE_DC_MAX);
	    	gainTableModel = new Editor2DTableModel(GAIN_ROW_NAMES,
	    		GAIN_COLUMN_NAMES, DEVICE_GAIN_MAX);
	    	break;
	    case RPM_64_STRATEGY:
	    	// Labels step by 150 RPM from 1000: i = 63 gives 1000 + 9450 = "10450 RPM".
	    	for(int i = 0;i < hiResRowNames.length;i++)
	    	{
		    	hiResRowNames[i] = new String(Integer.toString(1000 +
		    		(150 * i)) + " RPM");
	    	}
	    	
    		boostTableModel = new Editor2DTableModel(hiResRowNames,
	    			new String[] {"Desired Boost (" +
	    			model.getBoostUnits() + ")"}, DEVICE_BOOST_MAX);
    		dcTableModel = new Editor2DTableModel(hiResRowNames,
    			new String[] {"Start Duty Cycle (%)"}, DEVICE_DC_MAX);
    		gainTableModel = new Editor2DTableModel(GAIN_ROW_NAMES,
    				GAIN_COLUMN_NAMES, DEVICE_GAIN_MAX);
	    	break;
	    case SPEED_STRATEGY:
	    	// Labels step by 2.5 MPH from zero; Double.toString keeps a decimal, so i = 2 gives
	    	// "5.0 MPH".
	    	for(int i = 0;i < hiResRowNames.length;i++)
	    	{
		    	hiResRowNames[i] = new String(Double.toString(2.5 * i)
		    		 + " MPH");
	    	}
	    	
    		boostTableModel = new Editor2DTableModel(hiResRowNames,
	    			new String[] {"Desired Boost (" +
	    			model.getBoostUnits() + ")"}, DEVICE_BOOST_MAX);
    		dcTableModel = new Editor2DTableModel(hiResRowNames,
    			new String[] {"Start Duty Cycle (%)"}, DEVICE_DC_MAX);
    		gainTableModel = new Editor2DTableModel(GAIN_ROW_NAMES,
    				GAIN_COLUMN_NAMES, DEVICE_GAIN_MAX);
	    	break;
	    case TIME_STRATEGY:
	    	// Labels step by 0.2 s: i = 5 gives 20 * 5 / 100 = "1.0 S".
	    	for(int i = 0;i < hiResRowNames.length;i++)
	    	{
		    	hiResRowNames[i] = new String(Double.toString(20d * (double)
		    		i / 100d) + " S");
	    	}
	    	
    		boostTableModel = new Editor2DTableModel(hiResRowNames,
	    			new String[] {"Desired Boost (" +
	    			model.getBoostUnits() + ")"}, DEVICE_BOOST_MAX);
    		dcTableModel = new Editor2DTableModel(hiResRowNames,
    			new String[] {"Start Duty Cycle (%)"}, DEVICE_DC_MAX);
    		gainTableModel = new Editor2DTableModel(GAIN_ROW_NAMES,
    				GAIN_COLUMN_NAMES, DEVICE_GAIN_MAX);
	    	break;
	    }
		
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		
		// The listener count is read once, and index 0 is removed on each pass because the array
		// shrinks after every removal. With all header mouse and motion listeners gone, clicks and
		// drags on the header do nothing.
		int j = getTableHeader().getMouseListeners().length;
		for(int i = 0;i < j;i++)
		{
			getTableHeader().removeMouseListener(getTableHeader()
					.getMouseListeners()[0]);
		}
		j = getTableHeader().getMouseMotionListeners().length;
		for(int i = 0;i < j;i++)
		{
			getTableHeader().removeMouseMotionListener(getTableHeader()
					.getMouseMotionListeners()[0]);
		}
        
		Font font = new Font(getTableHeader().getFont().getName(),
                Font.BOLD, model.getTableLabelFontSize());
        getTableHeader().setFont(font);

		// Centring applies to the header, and the same renderer object is handed to the label-cell
		// renderer below.
		DefaultTableCellRenderer r = (DefaultTableCellRenderer) getTableHeader()
				.getDefaultRenderer();
		r.setHorizontalAlignment(JLabel.CENTER);
		
		// String cells are labels and BigDecimal cells are data; each display method replaces the
		// data renderer set here.
		setDefaultRenderer(java.lang.String.class,
				new Editor2DTableLabelRenderer(r));
		setDefaultRenderer(BigDecimal.class,
				new Editor2DTableDataRenderer(model));
		
		setCellSelectionEnabled(true);
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// No reference is kept; the constructor receives this table and the controller.
		new TableKeyListener(this, controller);

		addKeyListener(new TableKeyAdapter(controller));
	}
	
	/**
	 * Ignores any move to column 0, so label cells cannot be selected by mouse or arrow keys;
	 * other cells go to JTable as usual.
	 */
	public void changeSelection(int r, int c, boolean t, boolean e)
	{
		if(c == 0)
			return;
		
		super.changeSelection(r, c, t, e);
	}
	
	/**
	 * For RPM_TPS, selects every data cell by toggling only cells not yet selected, because
	 * toggling a selected cell would clear it; column 0 is skipped.
	 */
	public void selectAll()
	{
		if(type == DEVICE_MAP_TYPE.RPM_TPS_STRATEGY)
		{
			for(int r = 0;r < getModel().getRowCount();r++)
			{
				for(int c = 1;c < getModel().getColumnCount();c++)
				{
					if(!isCellSelected(r, c))
						changeSelection(r, c, true, false);
				}
			}
			return;
		}
		
		super.selectAll();
	}	
	
	/**
	 * Rows are as tall as the header, so header and cells line up.
	 */
	public int getRowHeight()
	{
		return getTableHeader().getPreferredSize().height;
	}
	
	/**
	 * Asks for enough height to show every row without scrolling: 16 rows under a 20-pixel header
	 * ask for 320 pixels.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		int width = model.getTableWidth();
		int height = getTableHeader().getPreferredSize().height *
				getRowCount();
		
		return new Dimension(width, height);
	}
	
	/**
	 * Also runs from JTable's constructor before type is assigned; the default model then has no
	 * columns, so neither block below applies.
	 */
	public void setModel(TableModel dataModel)
	{
		super.setModel(dataModel);
		
		// hide row numbers
		if(type != DEVICE_MAP_TYPE.RPM_TPS_STRATEGY &&
				type != DEVICE_MAP_TYPE.RPM_64_STRATEGY && 
				type != DEVICE_MAP_TYPE.SPEED_STRATEGY &&
				type != DEVICE_MAP_TYPE.TIME_STRATEGY &&
				dataModel.getColumnCount() > 0)
		{
			getColumnModel().getColumn(0).setMinWidth(0);
			getColumnModel().getColumn(0).setMaxWidth(0);
			getColumnModel().getColumn(0).setPreferredWidth(0);
		}
		
	    // Single-value maps with two columns get a fixed 150-pixel label column.
	    if((type == DEVICE_MAP_TYPE.RPM_64_STRATEGY || 
	    		type == DEVICE_MAP_TYPE.SPEED_STRATEGY ||
	    		type == DEVICE_MAP_TYPE.TIME_STRATEGY ||
	    		type == DEVICE_MAP_TYPE.RPM_16_STRATEGY ||
	    		type == DEVICE_MAP_TYPE.GEAR_STRATEGY)
	    		&& dataModel.getColumnCount() == 2)
		{
			getColumnModel().getColumn(0).setMinWidth(150);
			getColumnModel().getColumn(0).setMaxWidth(150);
			getColumnModel().getColumn(0).setPreferredWidth(150);
		}
	}
	
	/**
	 * Returns the values of whichever map model is currently on screen.
	 */
	public double[][] getTableValues()
	{
		return ((Editor2DTableModel) getModel()).getTableValues();
	}
	
	public double[][] getBoostTableValues()
	{
		return boostTableModel.getTableValues();
	}
	
	public double[][] getDCTableValues()
	{
		return dcTableModel.getTableValues();
	}
	
	public double[][] getGainTableValues()
	{
		return gainTableModel.getTableValues();
	}
	
	/**
	 * Expects a non-empty rectangular array, since every row's width is taken from row 0. Values
	 * are copied and, when metric units are on, converted with doPSItoBAR before they are stored.
	 */
	public void setBoostTableValues(double[][] tableValues)
	{
	    double[][] copyValues = new double[tableValues.length][
	          tableValues[0].length];
	    
	    for(int i = 0;i < tableValues.length;i++)
	    {
	       for(int j = 0;j < tableValues[0].length;j++)
	       {
	    	   if(model.useMetricUnits())
	    		   copyValues[i][j] =
	    		   CalcRoutines.doPSItoBAR(tableValues[i][j]);
	    	   else
	    		   copyValues[i][j] = tableValues[i][j];
	       }
	    }
	    
		// Compared after conversion, so the check uses the same units as the values stored in the
		// model.
		if(compareTable(boostTableModel, copyValues))
			return;
		
		if(getModel() != boostTableModel) {
			// Another table is on screen and keeps its renderer; displayBoostTable sets this one.
		} else if(model.useMetricUnits())
			setDefaultRenderer(BigDecimal.class,
					new Editor2DTableDataRenderer(model,
					CalcRoutines.doPSItoBAR(model.getBoostColorMax()),
					1, 2));
		else
			setDefaultRenderer(BigDecimal.class,
					new Editor2DTableDataRenderer(model,
					model.getBoostColorMax(), 3, 1));
		
		boostTableModel.setTableValues(copyValues);

		requestFocusInWindow();
	}
	
	/**
	 * Renderer first, then model, so the swapped-in boost values paint with the boost colour
	 * scale; metric mode converts the colour maximum to bar as well.
	 */
	public void displayBoostTable()
	{
		clearSelection();
		
		if(model.useMetricUnits())
			setDefaultRenderer(BigDecimal.class,
					new Editor2DTableDataRenderer(model,
					CalcRoutines.doPSItoBAR(model.getBoostColorMax()),
					1, 2));
		else
			setDefaultRenderer(BigDecimal.class,
					new Editor2DTableDataRenderer(model,
					model.getBoostColorMax(), 3, 1));
		
		setModel(boostTableModel);
	}
	
	/**
	 * Unlike boost, these values are stored as given, with no unit conversion.
	 */
	public void setDCTableValues(double[][] tableValues)
	{
		if(compareTable(dcTableModel, tableValues))
			return;
			
		if(getModel() == dcTableModel)
			setDefaultRenderer(BigDecimal.class,
					new Editor2DTableDataRenderer(model,DEVICE_DC_MAX, 3, 1));
		dcTableModel.setTableValues(tableValues);
		
		requestFocusInWindow();
	}
	
	public void displayDCTable()
	{
		clearSelection();
		
		setDefaultRenderer(BigDecimal.class,
				new Editor2DTableDataRenderer(model,DEVICE_DC_MAX, 3, 1));
		setModel(dcTableModel);
	}
	
	public void setGainTableValues(double[][] tableValues)
	{
		if(compareTable(gainTableModel, tableValues))
			return;
		
		if(getModel() == gainTableModel)
			setDefaultRenderer(BigDecimal.class,
					new Editor2DTableDataRenderer(model,DEVICE_GAIN_MAX, 3, 1));
		gainTableModel.setTableValues(tableValues);
		
		requestFocusInWindow();
	}
	
	public void displayGainTable()
	{
		clearSelection();
		
		setDefaultRenderer(BigDecimal.class,
				new Editor2DTableDataRenderer(model,DEVICE_GAIN_MAX, 3, 1));
		setModel(gainTableModel);
	}
	
	/**
	 * Returns true when each row of tableValues equals the same row of the stored values. Stored
	 * null gives false, an empty tableValues gives true so the caller leaves the model untouched,
	 * and stored rows past tableValues.length are not compared. The parameter hides the model
	 * field.
	 */
	private boolean compareTable(Editor2DTableModel model,
			double[][] tableValues)
	{
		boolean areSame = true;
		
		for(int i = 0;i < tableValues.length;i++)
		{
			if(model.getTableValues() == null)
			{
				areSame = false;
				break;
			}
			
			if(!Arrays.equals(model.getTableValues()[i], tableValues[i]))
				areSame = false;
		}
		
		return areSame;
	}
}
