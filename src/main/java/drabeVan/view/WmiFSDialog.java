/*
 * A modal Swing dialog edits the WMI fail-safe settings of one device map profile. The General tab
 * holds the boost limit, the primary min/max flow limits, the time limit and the duty-cycle
 * reference output. The Advanced tab holds a min/max limit table, which updateChart plots against
 * duty cycle with JFreeChart. Callers must pass data in through setDeviceMapUserData before
 * reading it back with getDeviceMapUserData, since both use the stored dmud reference and profile
 * index. Once logged values are loaded, loadLogData bins them by duty cycle, filters them, fits a
 * cubic trend curve and adds them to the chart, and calcVals can derive the table from that curve.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.DeviceMapUserData;
import drabeVan.model.ModelInterface;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.Function2D;
import org.jfree.data.function.PolynomialFunction2D;
import org.jfree.data.statistics.Regression;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

@SuppressWarnings("serial")
public class WmiFSDialog extends JDialog implements WmiTableObserver {
    /**
     * Null when the no-argument constructor is used; init then falls back to the Defs boost units
     * and the PSI boost field.
     */
    private ModelInterface model;		// Model Links
    private ControllerInterface controller;
    private Frame owner;
	
	// General Tab Components
    private JComboBox<String> wmiModeComboBox;
	private EditorDecimalTextField wmiBoostFTF;
	private EditorIntegerTextField wmiPrimaryMinFlowFTF;
	private EditorIntegerTextField wmiPrimaryMaxFlowFTF;
	private EditorIntegerTextField wmiTimeFTF;
	private JLabel wmiModeName;
	private JLabel wmiBoostName;
	private JLabel wmiPrimaryMinFlowName;
	private JLabel wmiPrimaryMaxFlowName;
	private JLabel wmiTimeName;
	private JLabel wmiModeUnits;
	private JLabel wmiBoostUnits;
	private JLabel wmiPrimaryMinFlowUnits;
	private JLabel wmiPrimaryMaxFlowUnits;
	private JLabel wmiTimeUnits;
	
	// Advanced Tab Components
	private JPanel advPanel;
    private WmiTable wmiTable;
	private TableToolBar wmiToolBar;
	private JTabbedPane tabbedPane;
	
	// Footer Buttons
	private JButton doneButton;
	private JButton cancelButton;
	private JButton loadButton;
	private JButton autoButton;
	
    /**
     * Null until setDeviceMapUserData runs; updateChart also checks it to decide whether a chart
     * panel already sits in advPanel and must be swapped out.
     */
    private DeviceMapUserData dmud;		// All the data in the map
    /**
     * Index into every per-profile array of dmud, read from the model in setDeviceMapUserData and
     * reused unchanged by getDeviceMapUserData, so both methods touch the same profile.
     */
    private int profile;				// The WMI profile we're working on
	
	// Chart components
	JFreeChart chart;					// Chart data 
	private ChartPanel chartPanel;
	private XYPlot plot;				
	/**
	 * Index 0 holds the min limit row and index 1 the max limit row, matching rows 0 and 1 of the
	 * table values.
	 */
	private XYSeries[] xySeriesArray;	// User defined limits
	private XYSeriesCollection seriesCollection;	
	private XYDataset logTrendDataset;	// Trend line
	/**
	 * Stays null until loadLogData finishes; its presence makes updateChart draw the trend and
	 * points and makes a mode change reload the log.
	 */
	private XYDataset logPointsDataset;	// Logged values
	/**
	 * Cubic fitted by loadLogData; calcVals evaluates it, and the Autoset button only becomes
	 * enabled after a load, so the curve exists by then.
	 */
	Function2D curve;					// Trend line object
	
	/**
	 * Builds a non-modal dialog with no model, controller or owner.
	 */
	public WmiFSDialog() {
		setTitle("WMI Fail-Safe Settings");
		model = null;
		controller = null;
		owner = null;
		init();
	}
	
	/**
	 * The owner is kept so setVisible can center the dialog on it.
	 */
	public WmiFSDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		super(owner, "WMI Fail-Safe Settings", true);  // Create a modal dialog
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		init();
	}
	
	// Initialize dialog
    private void init() {
    	// The icon path is relative to the working directory, built with the platform file
    	// separator.
    	ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
    	setIconImage(icon.getImage());			// Set the program icon
    	setResizable(false);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
    	// General tab pane components    	
        wmiModeComboBox = new JComboBox<String>(new String[] { "None", "Output 1", "Output 2" });
        wmiModeComboBox.addActionListener(new ModeListener());
        wmiModeComboBox.setToolTipText("<html><p width=\"500\">The <i>WMI Advanced Duty Cycle Reference</i> determines " +
    			"which output duty cycle should be referenced by the GPI WMI Advanced Fail-Safe logic. " +
    			" This should be set to match the output (1 or 2) that your WMI pump driver is connected to on " +
    			"the Cortex EBC wiring harness.  <br><br><strong>NOTE:</strong><br> If the <i>WMI Advanced Duty Cycle Reference</i> " +
    			"is set to <strong>None</strong> the GPI WMI Advanced Fail-Safe feature will be <strong><u>disabled</u></strong>. " +
    			"</p></html>");
        // Boost is stored in PSI but edited in bar when metric units are on, so the field gets the
        // bar maximum instead of the PSI maximum.
        if(model != null && model.useMetricUnits()) {
        	wmiBoostFTF  = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
        } else {
        	wmiBoostFTF  = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
        }
        wmiBoostFTF.setToolTipText("<html><p width=\"500\">The <i>WMI Primary Boost Limit</i> " +
    			"sets the boost level <strong>over</strong> which WMI flow/pressure will be monitored the " +
    			"GPI WMI Primary Fail-Safe logic.  <br><br>  " +
    			"<strong>NOTE:</strong><br>If the <i>WMI Primary Boost Limit</i> " +
    			"is set to 0.0 PSI/Bar the GPI WMI Primary Fail-Safe feature will be <strong><u>disabled</u></strong>. " +
    			" </p></html>");
        // The 2000 passed here equals the range-axis full scale that updateChart uses when no
        // limits are set.
        wmiPrimaryMinFlowFTF  = new EditorIntegerTextField(2000);
        wmiPrimaryMinFlowFTF.setToolTipText("<html><p width=\"500\">The <i>WMI Primary Min/Max Output Limits</i> " +
    			"set the WMI flow/pressure range outside of which boost control can be disabled.  " +
    			"</p></html>");
        wmiPrimaryMaxFlowFTF  = new EditorIntegerTextField(2000);
        wmiPrimaryMaxFlowFTF.setToolTipText("<html><p width=\"500\">The <i>WMI Primary Min/Max Output Limits</i> " +
    			"set the WMI flow/pressure range outside of which boost control can be disabled.  " +
    			"</p></html>");
        wmiTimeFTF   = new EditorIntegerTextField(1000);
        wmiTimeFTF.setToolTipText("<html><p width=\"500\">The <i>WMI Time Limit</i> " +
    			"sets the amount of time that WMI flow or pressure can be outside of the ranges specified by the " +
    			"<i>WMI Primary Min/Max Output Limits</i> and/or <i>WMI Advanced Min/Max Output Limits</i> before " +
    			"boost control is disabled by the corresponding GPI WMI Fail-Safe.  " +
    			"</p></html>");
        wmiModeName = new JLabel("Advanced Duty Cycle Reference:");
        wmiBoostName = new JLabel("Primary Boost Limit:");
        wmiPrimaryMinFlowName = new JLabel("Primary Min Flow/Pressure Limit:");
        wmiPrimaryMaxFlowName = new JLabel("Primary Max Flow/Pressure Limit:");
        wmiTimeName = new JLabel("Time Limit:");
        wmiModeUnits = new JLabel(" ");
        wmiBoostUnits = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
        wmiPrimaryMinFlowUnits = new JLabel("CC/Min, " + (model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits()));
        wmiPrimaryMaxFlowUnits = new JLabel("CC/Min, " + (model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits()));
        wmiTimeUnits = new JLabel("mSec");
        
        // Add the components to the tabbed pane
        tabbedPane = new JTabbedPane();

        // The SpringLayout grid fills row by row as name, field, units, so components must be
        // added in triples, and the total must stay 15 to match the 5 by 3 makeGrid call below.
        JPanel panel = new JPanel(new SpringLayout());
        panel.add(wmiBoostName);
        panel.add(wmiBoostFTF);
        panel.add(wmiBoostUnits);
        panel.add(wmiPrimaryMinFlowName);
        panel.add(wmiPrimaryMinFlowFTF);
        panel.add(wmiPrimaryMinFlowUnits);
        panel.add(wmiPrimaryMaxFlowName);
        panel.add(wmiPrimaryMaxFlowFTF);
        panel.add(wmiPrimaryMaxFlowUnits);
        panel.add(wmiTimeName);
        panel.add(wmiTimeFTF);
        panel.add(wmiTimeUnits);
        
        panel.add(wmiModeName);
        panel.add(wmiModeComboBox);
        panel.add(wmiModeUnits);
        SpringUtilities.makeGrid(panel, 5, 3, 5, 5, 5, 5);
        
        JPanel generalPanel = new JPanel(new BorderLayout());
        generalPanel.add(panel, BorderLayout.NORTH);

        tabbedPane.add(generalPanel, "General");
        
    	// Advanced tab pane components
        wmiTable = new WmiTable(model, controller);
        wmiTable.registerWmiTableObserver(this);
        advPanel = new JPanel(new SpringLayout());

        // Add key listener for table shortcuts
        @SuppressWarnings("unused")
		TableKeyListener listener = new TableKeyListener(wmiTable);

        wmiToolBar = new TableToolBar(controller, wmiTable, false, true); 
        advPanel.add(wmiToolBar);
        advPanel.add(new JScrollPane(wmiTable));
        updateChart();
        advPanel.add(chartPanel);
        // Three rows, one column: toolbar, scroll pane, chart. updateChart redoes this grid after
        // replacing the chart, so the chart must stay the third component.
        SpringUtilities.makeCompactGrid(advPanel, 3, 1, 5, 5, 5, 5);
        
        // Add and name the tabs to the tabbed pane
        tabbedPane.add(advPanel, "Advanced");
        
    	// Done, Cancel Buttons, etc.
        JPanel buttonPanel = new JPanel();  // Use FlowLayout
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        doneButton = new JButton("Done");
        doneButton.setToolTipText("Store Changes and Close WMI Fail-Safe Settings Window");
        doneButton.addActionListener(new DoneListener()); 
        buttonPanel.add(doneButton);
        cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Ignore Changes and Close WMI Fail-Safe Settings Window");
        cancelButton.addActionListener(new CancelListener()); 
        buttonPanel.add(cancelButton);
        loadButton = new JButton("Load Data");
        // Load stays disabled until setVisible finds logged values, and Autoset stays disabled
        // until a load with an output selected.
        loadButton.setEnabled(false);
        loadButton.setToolTipText("Load WMI Flow/Pressure Data from Logger");
        loadButton.addActionListener(new LoadListener()); 
        buttonPanel.add(loadButton);
        
        autoButton = new JButton("Autoset Table");
        autoButton.setEnabled(false);
        autoButton.setToolTipText("Autoset Advanced Fail-Safe Limits");
        autoButton.addActionListener(new AutoListener()); 
        buttonPanel.add(autoButton);
        
        // Add the components to the dialog
        getContentPane().add(tabbedPane);
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(new JSeparator());
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(buttonPanel);
        
        // The preferred size is set before pack so pack sizes the dialog to 650 by 720.
        setPreferredSize(new Dimension(650, 720));
        pack();
    }
    
	// Display the dialog
    @Override
    public void setVisible(boolean b) {
    	// Always go back to default tab
    	tabbedPane.setSelectedIndex(0);
    	// Centering and the log check run only when showing with an owner; hiding just resets the
    	// tab. Once enabled, Load is not disabled again here.
    	if(b && (owner != null)) {
    		setLocationRelativeTo(owner);
            if(model.getLogValueCount() > 0) {
            	loadButton.setEnabled(true);
            }
    	}
    	
    	super.setVisible(b);
    }    
    
    // Get the device map data
    public void setDeviceMapUserData(DeviceMapUserData dmud) {
        // Only the reference is kept, so getDeviceMapUserData later writes the edits into this
        // same object.
        this.dmud = dmud;
        profile = model.getDeviceMapLimitProfile();
        
		if(model.useMetricUnits()) {
			// Stored boost is PSI; it is converted to bar for display and converted back in
			// getDeviceMapUserData.
			wmiBoostFTF.setValue(CalcRoutines.doPSItoBAR(dmud.wmiBoostLimitArray[profile]));
		} else {
			wmiBoostFTF.setValue(dmud.wmiBoostLimitArray[profile]);
		}
		
		// Table values are set before the mode index below, so the chart redraw that follows the
		// mode change already shows this profile's limits.
		wmiTable.setTableValues(dmud.wmiTableArray[profile]);	// WMI Advanced Limits
		wmiTable.displayTable();
		
		wmiPrimaryMinFlowFTF.setValue(dmud.wmiPrimaryMinFlowArray[profile]);
		wmiPrimaryMaxFlowFTF.setValue(dmud.wmiPrimaryMaxFlowArray[profile]);
		wmiTimeFTF.setValue(dmud.wmiTimeLimitArray[profile]);
		// JComboBox fires an action event on setSelectedIndex, so ModeListener runs here, enabling
		// or disabling the table and rebuilding the chart with dmud now set.
		wmiModeComboBox.setSelectedIndex(dmud.wmiModeArray[profile]);
		// Profiles are zero-based internally and shown one-based.
		setTitle("WMI Fail-Safe Settings - Profile " + (profile + 1));
		tabbedPane.setSelectedIndex(0);
    }
    
    // Listener to catch changes to WMI settings
	private class ModeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// With log data loaded, the points are binned again by the newly chosen output's duty
			// cycle before the redraw.
			if(logPointsDataset != null) {
				loadLogData();
				autoButton.setEnabled((wmiModeComboBox.getSelectedIndex() > 0));
			}
			doModeSelectionSwing();
		}
	}
	
	public void doModeSelectionSwing() {
		// Index 0 is None, which disables the advanced fail-safe, so the table is locked and its
		// toolbar hidden.
		if(wmiModeComboBox.getSelectedIndex() > 0) {
			// Something selected - enable table and toolbar
			wmiTable.setEnabled(true);
			wmiToolBar.setVisible(true);
		} else {
			// Nothing selected - disable table and toolbar
			wmiTable.setEnabled(false);
			wmiToolBar.setVisible(false);
		}
		updateChart();
	}
    
	// In-Class Listeners
    private class DoneListener implements ActionListener {
        /**
         * Only Done notifies the controller, with the WMI edit mode; it does not read the fields
         * itself.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Tell the controller the WMI settings were edited
        	controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_WMI);
			setVisible(false);
        }
    }
    
    /**
     * Cancel leaves dmud untouched because fields are copied into it only by getDeviceMapUserData;
     * the next setDeviceMapUserData overwrites the widgets.
     */
    private class CancelListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Cancel - don't send changes to Model/Controller
			setVisible(false);
        }
    }

    private class LoadListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Load the WMI flow/pressure data
        	if(model.getLogValueCount() > 0) {
        		loadLogData();
        		updateChart();
        		autoButton.setEnabled((wmiModeComboBox.getSelectedIndex() > 0));
        	}
        }
    }
    
    private class AutoListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Autoset the table limits
        	calcVals();
        }
        
        // Calculate wmi trim table limits using regression curve
        void calcVals() {
        	// Row 0 holds min limits and row 1 max limits for the 11 columns at duty cycles 0, 10,
        	// ... 100. Each column uses the curve value clamped to zero and raised to at least the
        	// previous min divided by 0.9, which keeps the min row from falling. Example: curve
        	// 300 at 10% gives min 270 and max 330; curve 250 at 20% is below 270/0.9, about 300,
        	// so it is raised and gives min and max of about 270 and 330 after truncation.
        	int[][] vals = new int[2][11];
        	
        	for(int i = 1; i < 11; i++) {
        		double val = (curve.getValue(i * 10));
        		if(val < 0) {val = 0.0;}
        		
        		if(val <= (vals[0][i - 1] / .9)) {
        			val = vals[0][i - 1] / .9;
        		}

        		vals[0][i] = (int) (val * .9);
        		vals[1][i] = (int) (val * 1.1);
        	}
        	// Columns 0 and 1 get a zero min, and column 0 copies column 1's max, so low duty
        	// cycles can't trip the min limit.
        	vals[0][0] = 0;
        	vals[0][1] = 0;
        	vals[1][0] = vals[1][1];
        	// The new values replace the table; the chart is rebuilt right after so it shows them.
        	wmiTable.setTableValues(vals);
        	updateChart();
        }
    }
    
    /**
     * Writes every field back into the dmud passed to setDeviceMapUserData, at the same profile,
     * and returns that same object.
     */
    public DeviceMapUserData getDeviceMapUserData() {
    	// Get the user data
		if(model.useMetricUnits()) {
			// The field shows bar in metric mode, so it is converted back to PSI, the unit dmud
			// stores.
			dmud.wmiBoostLimitArray[profile] = CalcRoutines.doBARtoPSI((((Number) wmiBoostFTF.getValue()).doubleValue()));
		} else {
			dmud.wmiBoostLimitArray[profile] = ((Number) wmiBoostFTF.getValue()).doubleValue();
		}
		dmud.wmiPrimaryMinFlowArray[profile] = ((Number) wmiPrimaryMinFlowFTF.getValue()).intValue();
		dmud.wmiPrimaryMaxFlowArray[profile] = ((Number) wmiPrimaryMaxFlowFTF.getValue()).intValue();
		dmud.wmiTimeLimitArray[profile] = ((Number) wmiTimeFTF.getValue()).intValue();
		dmud.wmiModeArray[profile] = wmiModeComboBox.getSelectedIndex();
        dmud.wmiTableArray[profile] = wmiTable.getTableValues();
        return dmud;
    }
    
    // Toolbar listeners
    public void editTextFieldValue(char c) {
    	wmiToolBar.editTextFieldValue(c);
    }
    
	// Table Listener ---------------------------------------------------------------
	private class TableKeyListener implements ActionListener {
		/**
		 * Binds each key to a command string on the table, active only while the table has focus;
		 * actionPerformed dispatches on those strings.
		 */
		public TableKeyListener(JTable table) {
			
			KeyStroke add = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK, false);
			KeyStroke sub = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK, false);
			KeyStroke mul = KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK, false);
			KeyStroke fill = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false);
			KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
			KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
			KeyStroke selectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK, false);
			// These bind the typed characters rather than key codes, so they work with any key
			// that produces them.
			KeyStroke plus = KeyStroke.getKeyStroke('+');
			KeyStroke minus = KeyStroke.getKeyStroke('-');
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
			KeyStroke interpolate = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK, false);

			table.registerKeyboardAction(this, "Add", add, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Sub", sub, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Mul", mul, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Fill", fill, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Paste", paste, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Select All", selectAll, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Plus", plus, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Minus", minus, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Escape", escape, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Enter", enter, JComponent.WHEN_FOCUSED);
			table.registerKeyboardAction(this, "Interpolate", interpolate, JComponent.WHEN_FOCUSED);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each command matches at most one branch; table operations use the value typed in the
			// toolbar's text field.
			if(e.getActionCommand().compareTo("Add") == 0) {tableIncrement();}
			if(e.getActionCommand().compareTo("Sub") == 0) {tableDecrement();}
			if(e.getActionCommand().compareTo("Mul") == 0) {tableMultiply();}
			if(e.getActionCommand().compareTo("Fill") == 0) {tableFill();}
			if(e.getActionCommand().compareTo("Copy") == 0) {tableCopy();}
			if(e.getActionCommand().compareTo("Paste") == 0) {tablePaste();}
			if(e.getActionCommand().compareTo("Select All") == 0) {}
			if(e.getActionCommand().compareTo("Plus") == 0) {}
			if(e.getActionCommand().compareTo("Minus") == 0) {}
			// Escape only clears the table selection.
			if(e.getActionCommand().compareTo("Escape") == 0) {wmiTable.clearSelection();}
			if(e.getActionCommand().compareTo("Enter") == 0) {}
			if(e.getActionCommand().compareTo("Interpolate") == 0) {tableInterpolate();}
		}
	}
	
	// Advanced tab table operations
    public void tableIncrement() {
    	// The step amount comes from the toolbar text field, so table operations depend on the
    	// toolbar having been built.
    	wmiTable.tableIncrement(wmiToolBar.getTextFieldValue());
    }
    
    public void tableDecrement() {
    	wmiTable.tableDecrement(wmiToolBar.getTextFieldValue());
    }
    
    public void tableMultiply() {
    	wmiTable.tableMultiply(wmiToolBar.getTextFieldValue());
    }
    
    public void tableFill() {
    	wmiTable.tableFill(wmiToolBar.getTextFieldValue());
    }
    
    public void tableCopy() {
    	wmiTable.tableCopy();
    }
    
    public void tablePaste() {
    	wmiTable.tablePaste();
    }
    
    public void tableInterpolate() {
    	wmiTable.tableInterpolate();
    }
    
    /**
     * Rebuilds the whole chart on every call: series, renderers, plot, chart and panel. Dataset 0
     * holds the limits, dataset 1 the trend and dataset 2 the log points, each with its own
     * renderer.
     */
    public void updateChart() {
		xySeriesArray = new XYSeries[2];
		seriesCollection = new XYSeriesCollection();
		xySeriesArray[0] = new XYSeries("Min Limit");	// Min Limit
		xySeriesArray[1] = new XYSeries("Max Limit");	// Max Limit
		
		// Limits and trend draw lines without shapes; the log data draws shapes without lines,
		// giving a scatter plot.
		XYLineAndShapeRenderer limitRenderer = new XYLineAndShapeRenderer(true, false);
		limitRenderer.setSeriesPaint(0, Color.BLUE);
		limitRenderer.setSeriesStroke(0, new BasicStroke(3.0f));
		limitRenderer.setSeriesPaint(1, Color.RED);
		limitRenderer.setSeriesStroke(1, new BasicStroke(3.0f));
	           
		XYLineAndShapeRenderer trendRenderer = new XYLineAndShapeRenderer(true, false);
		trendRenderer.setSeriesPaint(0, Color.MAGENTA);
		trendRenderer.setSeriesStroke(0, new BasicStroke(3.0f));
		
		XYLineAndShapeRenderer dataRenderer = new XYLineAndShapeRenderer(false, true);
		dataRenderer.setSeriesPaint(0, Color.GREEN);
		
		if((dmud != null) && (wmiModeComboBox.getSelectedIndex() != 0)) {
			// Data - update series with limits
			for(int i = 0; i < wmiTable.getTableValues()[0].length; i++) {
				// Table column i is plotted at duty cycle i*10, so 11 columns span 0 to 100%.
				xySeriesArray[0].add(i*10, (wmiTable.getTableValues()[0][i]));
				xySeriesArray[1].add(i*10, (wmiTable.getTableValues()[1][i]));
			}        		
		} else {
			// No Data - add blank values
			for(int i = 0; i < 11; i++) {
				xySeriesArray[0].add(i*10, 0.0);
				xySeriesArray[1].add(i*10, 0.0);
			}
		}         		
        seriesCollection.addSeries(xySeriesArray[0]);
        seriesCollection.addSeries(xySeriesArray[1]);
		
		plot = new XYPlot();
		// Add User Adjustable limits to plot
		plot.setDataset(0, seriesCollection);
		plot.setRenderer(0, limitRenderer);
		
		// Add wmi log data and trend to plot
		if(logPointsDataset != null) {
			plot.setDataset(1, logTrendDataset);
			plot.setRenderer(1, trendRenderer);
			plot.setDataset(2, logPointsDataset);
			plot.setRenderer(2, dataRenderer);
		}
		
		ValueAxis domain = new NumberAxis("");
		ValueAxis range = new NumberAxis("");
		
		plot.setDomainAxis(0, domain);
		plot.setRangeAxis(0, range);
		plot.setRangeGridlinePaint(Color.BLACK);
		plot.setDomainGridlinePaint(Color.BLACK);
		
		NumberAxis axis = (NumberAxis) plot.getRangeAxis();
		// When both series top out at zero, as in the blank case, the range is fixed at 0 to 2000
		// instead of auto-ranging around zero.
		if((xySeriesArray[0].getMaxY() == 0) && (xySeriesArray[1].getMaxY() == 0)) {
			axis.setRange(0, 2000); //if no limits set, set range to full scale
		}
		axis.setLabelPaint(Color.BLACK);
		axis.setTickLabelPaint(Color.BLACK);
		axis.setLabel("Flow (cc/min) or Pressure (PSI)");
		plot.getDomainAxis().setLabelPaint(Color.BLACK);
		plot.getDomainAxis().setTickLabelPaint(Color.BLACK);
		// The duty-cycle axis is fixed at 0 to 100 whatever the data span.
		plot.getDomainAxis().setRange(0,100);  // Duty cycle % axis
		
		// Set axis based on wmi mode
		if(wmiModeComboBox.getSelectedIndex() == 1) {
			plot.getDomainAxis().setLabel("Output 1 Duty Cycle (%)");
		} else if (wmiModeComboBox.getSelectedIndex() == 2) {
			plot.getDomainAxis().setLabel("Output 2 Duty Cycle (%)");
		} else {
			plot.getDomainAxis().setLabel("Output Duty Cycle (%)");
		}
		
		// Recreate the chart on each update
		chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		chart.setBackgroundPaint(this.getBackground());
		chart.getTitle().setPaint(Color.BLACK);
		chart.getLegend().setBackgroundPaint(this.getBackground());
		chart.getLegend().setItemPaint(Color.BLACK); 
		// Once dmud is set, the old panel already sits in advPanel from init, so it is removed and
		// the grid rebuilt to keep the chart as the third row. Before that, during init, the panel
		// is only created and init adds it.
		if(dmud != null) {
			advPanel.remove(chartPanel);
			advPanel.revalidate();
			chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new java.awt.Dimension(650, 480));
			advPanel.add(chartPanel);
			SpringUtilities.makeCompactGrid(advPanel, 3, 1, 5, 5, 5, 5);
			advPanel.repaint();
		} else {
			chartPanel = new ChartPanel(chart);
			chartPanel.setPreferredSize(new java.awt.Dimension(650, 480));
		}
    }
    
    // Load wmi log data
    @SuppressWarnings("unchecked")
	private void loadLogData() {
    	// Row 0 sums the flow values and row 1 counts samples for each of the 101 whole-number
    	// duty cycles, 0 to 100; the duty cycle read from the log is used directly as the index.
    	double[][] data = new double[2][101];
    	double[] avg = new double[101];
    	double[] stdDev = new double[101];
    	ArrayList<Double>[] valsList = (ArrayList<Double>[]) new ArrayList[101];
    	for(int i = 0; i < valsList.length; i++) {
    		valsList[i] = new ArrayList<>();
    	}
    	
    	// Return if no data
    	if(model.getLogValueCount() == 0) { return; }
    	
    	// Generate data array values and duty cycle sums
    	// valsList collects individual WMI values for Standard Deviation calculations
    	for(int i = 0; i < model.getLogValueCount(); i++) {
    		int dc = 0;
    		// With mode None, dc stays 0, so every sample falls into bin 0.
    		if(wmiModeComboBox.getSelectedIndex() == 1) {
    			dc = model.getLogValues(i).get("Output One").intValue();
    		} else if (wmiModeComboBox.getSelectedIndex() == 2) {
    			dc = model.getLogValues(i).get("Output Two").intValue();
    		}
    		double val = model.getLogValues(i).get("WMI Flow").doubleValue();
    		valsList[dc].add(val);
    		data[0][dc] += val;
    		data[1][dc] += 1;
    	}
    	
    	// Generate average and standard deviation values
    	for(int i = 0; i < 101; i++) {
    		// Only bins with samples get an average and deviation; empty bins keep zero and
    		// receive no points in the second pass.
    		if(data[1][i] != 0) {
    			avg[i] = (data[0][i] / data[1][i]);
    			stdDev[i] = calcSD(valsList[i].toArray(new Double[valsList[i].size()]),avg[i]);
    		}
    	}
    	
    	// Generate points for scatter plot
    	XYSeries series = new XYSeries("Log Data Points");
       	for(int i = 0; i < model.getLogValueCount(); i++) {
    		int dc = 0;
    		if(wmiModeComboBox.getSelectedIndex() == 1) {
    			dc = model.getLogValues(i).get("Output One").intValue();
    		} else if (wmiModeComboBox.getSelectedIndex() == 2) {
    			dc = model.getLogValues(i).get("Output Two").intValue();
    		}
    		double val = model.getLogValues(i).get("WMI Flow").doubleValue();
    		// Keeps only points within one standard deviation of their bin's mean. A bin with a
    		// single sample or identical samples has stdDev 0 and keeps all its points. Example:
    		// avg 500 and stdDev 40 keep values between 460 and 540, both ends included.
    		if((val <= avg[dc] + stdDev[dc]) && (val >= avg[dc] - stdDev[dc])) {
    			series.add(dc, val);
    		}
		}
    	// The regression is fitted to the filtered points, not to all logged values.
    	logPointsDataset = new XYSeriesCollection(series);
    	
    	// Generate and add regression curve from points
    	double[] coefficients = Regression.getPolynomialRegression(logPointsDataset, 0, 3); 
    	double[] coefs = new double[coefficients.length -1];
    	for(int i = 0; i < coefs.length; i++) {coefs[i] = coefficients[i];} // Drop the trailing r-squared value
    	curve = new PolynomialFunction2D(coefs);
    	XYSeries series2 = new XYSeries("Log Data Trend");
    	// The trend is sampled at each whole duty cycle from 0 up to the largest kept one, clamped
    	// at zero like calcVals.
    	for(int i = 0; i <= series.getMaxX(); i++) {
    		double val = curve.getValue(i);
    		if(val < 0) {val = 0;}
        	series2.add(i, val);
    	}
    	logTrendDataset = new XYSeriesCollection(series2);
    }
    
    // Get standard deviation from array of values
    private double calcSD(Double[] data, double avg) {
    	// Population standard deviation: the sum of squared deviations is divided by the count,
    	// not count minus one. Example: 460 and 540 around 500 give (1600 + 1600) / 2 = 1600, so
    	// 40. Callers pass only non-empty bins, so the count is never zero.
    	double variance = 0;
    	for(int i = 0; i < data.length; i++){
    	    variance += Math.pow(data[i] - avg, 2);
    	}
    	variance = variance/data.length;
    	return Math.sqrt(variance);
    }
    
    // ------------ WmiTableObserver interface  ----------------
    @Override
	public void fireTableUpdated() {
    	// Table changes made while the dialog is hidden don't rebuild the chart.
    	if(isVisible()) {
    		updateChart();    		
    	}
	}

}
