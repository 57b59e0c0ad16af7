/*
 * A modal Swing dialog that edits the activation and PWM settings of two controller outputs and
 * moves them between its widgets and an OutputConfigUserData object. The constructor allocates
 * per-output widget arrays, where slot 0 is Output 1 and slot 1 is Output 2. init then builds two
 * activation tabs and a PWM tab whose left-side sub-tabs hold the shared frequency, the 2D ramp
 * settings and one 3D table per output. setOutputConfigUserData must run before
 * getOutputConfigUserData, because the getter writes the on-screen values back into the object the
 * setter stored. Combo-box listeners and the doXxxSelectionSwing helpers enable dependent fields
 * only when their mode needs them, and two locks (a nonzero bump time for Output 1, the WMI relay
 * choice for Output 2) grey out a whole output. File and device actions go to the controller, and
 * Write first runs range and gear checks that may ask the user to confirm.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.VerticalLabelUI;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.InputConfigUserData;
import drabeVan.model.ModelInterface;
import drabeVan.model.OutputConfigUserData;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every per-output array below has length 2 and is indexed by output, 0 for Output 1 and 1 for
 * Output 2. The widgets themselves are created by the create*Panel methods, so the arrays hold
 * nulls until init has run.
 */
public class OutputConfigDialog extends JDialog {
	/**
	 * The controller receives every file and device action from the buttons, the model supplies
	 * the unit choice and unit names, and owner is the parent used for centering and for
	 * confirmation dialogs.
	 */
	private ControllerInterface controller;
	private ModelInterface model;
	private Frame owner;
	
	/**
	 * Tab 0 is Output 1, tab 1 is Output 2 and tab 2 is PWM Config; WriteListener selects these
	 * indexes to take the user to the setting a warning is about.
	 */
	private JTabbedPane tabbedPane;
	
	/**
	 * Each window setting is a row of label, control and units label, so every window keeps three
	 * parallel arrays per control.
	 */
	private JLabel[] useBoostLabel;
	private JComboBox<?>[] useBoostComboBox;
	private JLabel[] useBoostUnits;
	private JLabel[] boostOnLabel;
	/**
	 * These fields show bar when the model uses metric units and PSI otherwise; the getter and
	 * setter convert so that the data object always holds PSI.
	 */
	private EditorDecimalTextField[] boostOnFTF;
	private JLabel[] boostOnUnits;
	private JLabel[] boostOffLabel;
	private EditorDecimalTextField[] boostOffFTF;
	private JLabel[] boostOffUnits;
	
	private JLabel[] useRPMLabel;
	private JComboBox<?>[] useRPMComboBox;
	private JLabel[] useRPMUnits;
	private JLabel[] rpmOnLabel;
	private EditorIntegerTextField[] rpmOnFTF;
	private JLabel[] rpmOnUnits;
	private JLabel[] rpmOffLabel;
	private EditorIntegerTextField[] rpmOffFTF;
	private JLabel[] rpmOffUnits;
	
	private JLabel[] useTPSLabel;
	private JComboBox<?>[] useTPSComboBox;
	private JLabel[] useTPSUnits;
	private JLabel[] tpsOnLabel;
	private EditorDecimalTextField[] tpsOnFTF;
	private JLabel[] tpsOnUnits;
	private JLabel[] tpsOffLabel;
	private EditorDecimalTextField[] tpsOffFTF;
	private JLabel[] tpsOffUnits;
	
	private JLabel[] useSpeedLabel;
	private JComboBox<?>[] useSpeedComboBox;
	private JLabel[] useSpeedUnits;
	private JLabel[] speedOnLabel;
	private EditorDecimalTextField[] speedOnFTF;
	private JLabel[] speedOnUnits;
	private JLabel[] speedOffLabel;
	private EditorDecimalTextField[] speedOffFTF;
	private JLabel[] speedOffUnits;
	
	/**
	 * Both outputs get a bump field, but only Output 1's panel is placed on screen; a nonzero
	 * value there locks all of Output 1's activation controls.
	 */
	private JLabel[] bumpTimeLabel;
	private EditorIntegerTextField[] bumpTimeFTF;
	private JLabel[] bumpTimeUnits;
	
	/**
	 * Only Output 2's follower combo is placed on screen; its index (0 or 1) is stored in the
	 * bumpTime slot of Output 2 in the data object.
	 */
	private JLabel[] followerLabel;
	private JComboBox<?>[] followerComboBox;
	private JLabel[] followerUnits;
	
	private JLabel[] startDCLabel;
	private EditorIntegerTextField[] startDCFTF;
	private JLabel[] finalDCLabel;
	private EditorIntegerTextField[] finalDCFTF;
	private JLabel[] rampRateLabel;
	private EditorIntegerTextField[] rampRateFTF;
	/**
	 * A single frequency field shared by both outputs; it is enabled whenever either output uses a
	 * progressive type, and WriteListener reads that enabled state.
	 */
	private JLabel progressiveFreqLabel;
	private JLabel progressiveFreqUnits;
	private EditorIntegerTextField progressiveFreqFTF;
	private JComboBox<?>[] timeRampGearResetComboBox;
	private JLabel[] timeRampGearResetLabel;
	private JRadioButton[] useBoostRampButton;
	private JRadioButton[] useRPMRampButton;
	private JRadioButton[] useTimeRampButton;
	private JRadioButton[] useSpeedRampButton;
	/**
	 * One group per output makes the four ramp buttons mutually exclusive within an output while
	 * leaving the two outputs independent.
	 */
	private ButtonGroup[] rampRadioGroup;
	/**
	 * The selected index of each combo is the progressive mode: 0 none, 1 2D ramp, 2 to 5 the 3D
	 * RPM and boost resolutions, 6 speed and TPS. It is stored as rampEnabled.
	 */
	private JComboBox<?>[] progressiveTypeComboBox;
	private JCheckBox[] invertCheckBox;
	
    /**
     * Indexed [output][gear]; gear index 0 is labelled Gear 1/P and index 7 is labelled Gear 8/S.
     */
    private JCheckBox[][] gearEnabledCheckBox;
	
    private JLabel[] useLimitLabel;
    private JComboBox<?>[] useLimitComboBox;
    private JLabel[] useLimitUnits;
    private JLabel[] limitSingleLabel;
    private EditorIntegerTextField[] limitSingleFTF;
    private JLabel[] limitSingleUnits;
    private JLabel[] limitSecondsLabel;
    private EditorIntegerTextField[] limitSecondsFTF;
    private JLabel[] limitSecondsUnits;
    private JLabel[] limitMinutesLabel;
    private EditorIntegerTextField[] limitMinutesFTF;
    private JLabel[] limitMinutesUnits;
	
	/**
	 * One 3D table and toolbar per output, shown in PWM sub-tabs 1 and 2.
	 */
	private Output3DTable[] advanced3DTable;
	private TableToolBar[] advanced3DToolBar;
	
	private JButton newButton;
	private JButton openButton;
	private JButton saveButton;
	private JButton readButton;
	private JButton writeButton;
	private JButton doneButton;
	
	/**
	 * Left-side PWM tabs: tab 0 holds the general settings and tab i+1 holds output i's table,
	 * which is why the table commands subtract 1 from the selected index.
	 */
	private JTabbedPane advancedTP;
	/**
	 * The object last given to setOutputConfigUserData; getOutputConfigUserData fills this same
	 * object and returns it.
	 */
	private OutputConfigUserData ocud;
	
	/**
	 * Index 1 means Enabled; the listeners and the getter test getSelectedIndex() == 1.
	 */
	private static final String[] SELECTION_OPTIONS = { "Disabled", "Enabled" };
	/**
	 * The index is the limit mode (0 none, 1 single only, 2 total only, 3 both), and
	 * doLimitSelectionSwing and limitEnabled use the same numbers.
	 */
	private static final String[] LIMIT_OPTIONS = { "Disabled", "Single", "Total", "Both" };
	/**
	 * An instance field because its labels depend on the unit choice; both variants list the seven
	 * modes in the same order, so an index means the same mode in either.
	 */
	private String[] PROGRESSIVE_OPTIONS;
	
	/**
	 * The modal flag passed to super makes setVisible(true) block the caller until the dialog is
	 * hidden. model and controller are assigned before init, because the panel builders read them.
	 */
	public OutputConfigDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		super(owner, "Output Configuration", true);
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		
		//Set Options based on metric/imperial selection
		if(model.useMetricUnits())
			PROGRESSIVE_OPTIONS = new String[] {
			"None (Basic ON/OFF Control)",
			"2D Linear Ramp",
			"3D RPM + Boost: 0.03 Bar Res | 0.83 Bar Range",
			"3D RPM + Boost: 0.07 Bar Res | 1.65 Bar Range",
			"3D RPM + Boost: 0.10 Bar Res | 2.48 Bar Range",
			"3D RPM + Boost: 0.14 Bar Res | 3.31 Bar Range",
			"3D Speed + TPS"
		};
		else
			PROGRESSIVE_OPTIONS = new String[] {
			"None (Basic ON/OFF Control)",
			"2D Linear Ramp",
			"3D RPM + Boost: 0.5 PSI Res | 12.0 PSI Range",
			"3D RPM + Boost: 1.0 PSI Res | 24.0 PSI Range",
			"3D RPM + Boost: 1.5 PSI Res | 36.0 PSI Range",
			"3D RPM + Boost: 2.0 PSI Res | 48.0 PSI Range",
			"3D Speed + TPS"
		};
		
		// Every array must be allocated before init runs, since the panel builders store widgets
		// into them by output index.
		tabbedPane = new JTabbedPane();
		
		useBoostLabel = new JLabel[2];
		useBoostComboBox = new JComboBox[2];
		useBoostUnits = new JLabel[2];
		boostOnLabel = new JLabel[2];
		boostOnFTF = new EditorDecimalTextField[2];
		boostOnUnits = new JLabel[2];
		boostOffLabel = new JLabel[2];
		boostOffFTF = new EditorDecimalTextField[2];
		boostOffUnits = new JLabel[2];
		
		useRPMLabel = new JLabel[2];
		useRPMComboBox = new JComboBox[2];
		useRPMUnits = new JLabel[2];
		rpmOnLabel = new JLabel[2];
		rpmOnFTF = new EditorIntegerTextField[2];
		rpmOnUnits = new JLabel[2];
		rpmOffLabel = new JLabel[2];
		rpmOffFTF = new EditorIntegerTextField[2];
		rpmOffUnits = new JLabel[2];
		
		useTPSLabel = new JLabel[2];
		useTPSComboBox = new JComboBox[2];
		useTPSUnits = new JLabel[2];
		tpsOnLabel = new JLabel[2];
		tpsOnUnits = new JLabel[2];
		tpsOnFTF = new EditorDecimalTextField[2];
		tpsOffLabel = new JLabel[2];
		tpsOffFTF = new EditorDecimalTextField[2];
		tpsOffUnits = new JLabel[2];
		
		useSpeedLabel = new JLabel[2];
		useSpeedComboBox = new JComboBox[2];
		useSpeedUnits = new JLabel[2];
		speedOnLabel = new JLabel[2];
		speedOnUnits = new JLabel[2];
		speedOnFTF = new EditorDecimalTextField[2];
		speedOffLabel = new JLabel[2];
		speedOffFTF = new EditorDecimalTextField[2];
		speedOffUnits = new JLabel[2];

		bumpTimeLabel = new JLabel[2];
		bumpTimeFTF = new EditorIntegerTextField[2];
		bumpTimeUnits = new JLabel[2];
		
		followerLabel = new JLabel[2];
		followerComboBox = new JComboBox[2];
		followerUnits = new JLabel[2];
		
		startDCLabel = new JLabel[2];
		startDCFTF = new EditorIntegerTextField[2];
		finalDCLabel = new JLabel[2];
		finalDCFTF = new EditorIntegerTextField[2];
		rampRateLabel = new JLabel[2];
		rampRateFTF = new EditorIntegerTextField[2];
		timeRampGearResetComboBox = new JComboBox[2];
		timeRampGearResetLabel = new JLabel[2];
		
		useBoostRampButton = new JRadioButton[2];
		useRPMRampButton = new JRadioButton[2];
		useTimeRampButton = new JRadioButton[2];
		useSpeedRampButton = new JRadioButton[2];
		
		rampRadioGroup = new ButtonGroup[2];
		progressiveTypeComboBox = new JComboBox[2];

		invertCheckBox = new JCheckBox[2];
		
		// createGearEnabledPanel reads gear indexes 0 through 7 directly, so the gear dimension
		// must be at least 8.
		gearEnabledCheckBox = new JCheckBox[Defs.OUTPUT_COUNT][Defs.GEAR_COUNT];

	    useLimitLabel = new JLabel[2];
	    useLimitComboBox = new JComboBox[2];
	    useLimitUnits = new JLabel[2];
	    limitSingleLabel = new JLabel[2];
	    limitSingleFTF = new EditorIntegerTextField[2];
	    limitSingleUnits = new JLabel[2];
	    limitSecondsLabel = new JLabel[2];
	    limitSecondsFTF = new EditorIntegerTextField[2];
	    limitSecondsUnits = new JLabel[2];
	    limitMinutesLabel = new JLabel[2];
	    limitMinutesFTF = new EditorIntegerTextField[2];
	    limitMinutesUnits = new JLabel[2];
		
		advanced3DTable = new Output3DTable[2];
		advanced3DToolBar = new TableToolBar[2];
		
		// Runs last, once every array exists.
		init();
	}
	
    /**
     * Centers over the owner only when the dialog is being shown; hiding skips the repositioning.
     */
    @Override
    public void setVisible(boolean b) {
    if(b)
        setLocationRelativeTo(owner);
        
        // Because the dialog is modal, showing it returns only after it is hidden again, for
        // example by Done.
        super.setVisible(b);
    }
	
	/**
	 * Builds the whole content pane once. The dialog is not resizable after pack, so the preferred
	 * sizes set here fix the final layout.
	 */
	private void init() {
        // The icon path is relative to the working directory and joined with the platform's file
        // separator.
        ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
        setIconImage(icon.getImage());
        setResizable(false);
        
        // The vertical BoxLayout stacks the tabs, spacer, separator, spacer and button row in the
        // order they are added.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
        // Labels and units are created before createContentPanel for the same index, because the
        // panel builders add these exact label objects.
        for(int i = 0; i < 2; i++) {
            useBoostLabel[i] = new JLabel("Boost Window State:", JLabel.LEADING);
            boostOnLabel[i] = new JLabel("Min Boost Limit:", JLabel.LEADING);
            boostOffLabel[i] = new JLabel("Max Boost Limit:", JLabel.LEADING);
            
            useRPMLabel[i] = new JLabel("RPM Window State:", JLabel.LEADING);
            rpmOnLabel[i] = new JLabel("Min Engine Speed Limit:", JLabel.LEADING);
            rpmOffLabel[i] = new JLabel("Max Engine Speed Limit:", JLabel.LEADING);
            
            useTPSLabel[i] = new JLabel("GPI Window State:", JLabel.LEADING);
            tpsOnLabel[i] = new JLabel("Min GPI Limit:", JLabel.LEADING);
            tpsOffLabel[i] = new JLabel("Max GPI Limit:", JLabel.LEADING);
            
            useSpeedLabel[i] = new JLabel("MPH Window State:", JLabel.LEADING);
            speedOnLabel[i] = new JLabel("Min Vehicle Speed Limit:");
            speedOffLabel[i] = new JLabel("Max Vehicle Speed Limit:");
            
            useLimitLabel[i] = new JLabel("Activation Limit State:", JLabel.LEADING);
            limitSingleLabel[i] = new JLabel("Single Activation Limit:", JLabel.LEADING);
            limitSecondsLabel[i] = new JLabel("Total Activation Limit:", JLabel.LEADING);
            limitMinutesLabel[i] = new JLabel("Total Activation Period:", JLabel.LEADING);
            
            bumpTimeLabel[i] = new JLabel("Bump Interrupt Time:", JLabel.LEADING);
            followerLabel[i] = new JLabel("WMI Relay Control:");
            
            // A fixed 150 by 12 size gives every row label the same width, so label columns line
            // up across all sub-panels.
            Dimension preferredSize = new Dimension(150, 12);
            useBoostLabel[i].setPreferredSize(preferredSize);
            boostOnLabel[i].setPreferredSize(preferredSize);
            boostOffLabel[i].setPreferredSize(preferredSize);
            
            useRPMLabel[i].setPreferredSize(preferredSize);
            rpmOnLabel[i].setPreferredSize(preferredSize);
            rpmOffLabel[i].setPreferredSize(preferredSize);
            
            useTPSLabel[i].setPreferredSize(preferredSize);
            tpsOnLabel[i].setPreferredSize(preferredSize);
            tpsOffLabel[i].setPreferredSize(preferredSize);
            
            useSpeedLabel[i].setPreferredSize(preferredSize);
            speedOnLabel[i].setPreferredSize(preferredSize);
            speedOffLabel[i].setPreferredSize(preferredSize);
            
            bumpTimeLabel[i].setMinimumSize(preferredSize);
            bumpTimeLabel[i].setPreferredSize(preferredSize);
            
            useLimitLabel[i].setPreferredSize(preferredSize);
            limitSingleLabel[i].setPreferredSize(preferredSize);
            limitSecondsLabel[i].setPreferredSize(preferredSize);
            limitMinutesLabel[i].setPreferredSize(preferredSize);
            followerLabel[i].setPreferredSize(preferredSize);
            
            useBoostUnits[i] = new JLabel(" ", JLabel.LEADING);
            boostOnUnits[i] = new JLabel(model.getBoostUnits(), JLabel.LEADING);
            boostOffUnits[i] = new JLabel(model.getBoostUnits(), JLabel.LEADING);
            
            useRPMUnits[i] = new JLabel(" ", JLabel.LEADING);
            rpmOnUnits[i] = new JLabel("RPM", JLabel.LEADING);
            rpmOffUnits[i] = new JLabel("RPM", JLabel.LEADING);
            
            useTPSUnits[i] = new JLabel(" ", JLabel.LEADING);
            tpsOnUnits[i] = new JLabel(" ", JLabel.LEADING);
            tpsOffUnits[i] = new JLabel(" ", JLabel.LEADING);
            
            useSpeedUnits[i] = new JLabel(" ", JLabel.LEADING);
            speedOnUnits[i] = new JLabel("MPH");
            speedOffUnits[i] = new JLabel("MPH");
            
            useLimitUnits[i] = new JLabel(" ", JLabel.LEADING);
            limitSingleUnits[i] = new JLabel("Sec", JLabel.LEADING);
            limitSecondsUnits[i] = new JLabel("Sec", JLabel.LEADING);
            limitMinutesUnits[i] = new JLabel("Min", JLabel.LEADING);
            
	        followerUnits[i] = new JLabel(" ");
            bumpTimeUnits[i] = new JLabel("mSec");
            
            // Units labels get a fixed 75 by 12 size for the same alignment across panels.
            preferredSize = new Dimension(75, 12);
            useBoostUnits[i].setPreferredSize(preferredSize);
            boostOnUnits[i].setPreferredSize(preferredSize);
            boostOffUnits[i].setPreferredSize(preferredSize);
            
            useRPMUnits[i].setPreferredSize(preferredSize);
            rpmOnUnits[i].setPreferredSize(preferredSize);
            rpmOffUnits[i].setPreferredSize(preferredSize);
            
            useTPSUnits[i].setPreferredSize(preferredSize);
            tpsOnUnits[i].setPreferredSize(preferredSize);
            tpsOffUnits[i].setPreferredSize(preferredSize);
            
            useSpeedUnits[i].setPreferredSize(preferredSize);
            speedOnUnits[i].setPreferredSize(preferredSize);
            speedOffUnits[i].setPreferredSize(preferredSize);
            
            bumpTimeUnits[i].setMinimumSize(preferredSize);
            bumpTimeUnits[i].setPreferredSize(preferredSize);
            
            useLimitUnits[i].setPreferredSize(preferredSize);
            limitSingleUnits[i].setPreferredSize(preferredSize);
            limitSecondsUnits[i].setPreferredSize(preferredSize);
            limitMinutesUnits[i].setPreferredSize(preferredSize);
            followerUnits[i].setPreferredSize(preferredSize);
            
            if(i < 2)
                tabbedPane.add(createContentPanel(i), "Output " + (i + 1) + " Activation Config");
            else
                createContentPanel(i);
        }
        
        // Added after the two output tabs, so it lands at index 2, the index WriteListener selects
        // for the frequency warning.
        tabbedPane.add(createProgressivePanel(), "PWM Config");
        getContentPane().add(tabbedPane);
        
        // A 5-pixel gap, a separator and another gap divide the tabs from the buttons.
        getContentPane().add(Box.createVerticalStrut(5));
        getContentPane().add(new JSeparator());
        getContentPane().add(Box.createVerticalStrut(5));
        
        JPanel buttonPanel = new JPanel();
        
        newButton = new JButton("New");
        newButton.setToolTipText("Create New Output Configuration File");
        newButton.addActionListener(new NewFileListener());
        
        openButton = new JButton("Open");
        openButton.setToolTipText("Open Output Configuration File From Computer");
        openButton.addActionListener(new OpenListener());
        
        saveButton = new JButton("Save");
        saveButton.setToolTipText("Save Output Configuration File To Computer");
        saveButton.addActionListener(new SaveListener());
        
        // Read and Write start disabled; setReadEnabled and setWriteEnabled turn them on.
        readButton = new JButton("Read");
        readButton.setToolTipText("Read Output Configuration File from Cortex EBC Device");
        readButton.addActionListener(new ReadListener());
		readButton.setEnabled(false);
        
        writeButton = new JButton("Write");
        writeButton.setToolTipText("Write Output Configuration File to Cortex EBC Device");
        writeButton.addActionListener(new WriteListener());
		writeButton.setEnabled(false);
        
        doneButton = new JButton("Done");
        doneButton.setToolTipText("Close Output Configuration Window");
        doneButton.addActionListener(new DoneListener());
        
        buttonPanel.add(newButton);
        buttonPanel.add(openButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(readButton);
        buttonPanel.add(writeButton);
        buttonPanel.add(doneButton);
        
        getContentPane().add(buttonPanel);
        
        // Sizes the dialog to the preferred sizes of its contents.
        pack();
    }
	
	/**
	 * Fills a 4 by 2 grid in row order: boost beside RPM, GPI beside speed, limit beside gears,
	 * then bump or follower beside an empty filler. Both the bump and follower panels are built
	 * for each output so every array slot holds a widget. Output 1 shows its bump panel and Output
	 * 2 shows its follower panel.
	 */
	private JPanel createContentPanel(int index) {
		JPanel pm = new JPanel(new SpringLayout());
		
		pm.add(createBoostPanel(index));
		pm.add(createRPMPanel(index));
		pm.add(createTPSPanel(index));
		pm.add(createSpeedPanel(index));
		pm.add(createLimitPanel(index));
		pm.add(createGearEnabledPanel(index));
		if(index == 0) {
			createFollowerPanel(index);
			pm.add(createBumpPanel(index));
		} else {
			createBumpPanel(index);
			pm.add(createFollowerPanel(index));
		}
		
		// An empty eighth cell, because the grid needs 4 × 2 = 8 components.
		pm.add(new JPanel());
		createInvertPanel(index);
		
        // Lays the eight cells out as 4 rows by 2 columns.
        SpringUtilities.makeCompactGrid(pm, 4, 2, 5, 0, 5, 0);
		
		return pm;
	}
	
	/**
	 * Builds the PWM tab. Tab 0 stacks the frequency panel above the 2D settings of both outputs,
	 * and tabs 1 and 2 each hold a toolbar above a scrolling 3D table.
	 */
	private JTabbedPane createProgressivePanel() {
		JLabel l;
		JPanel p;
		
		advancedTP = new JTabbedPane();
		// Tabs sit on the left and use rotated labels, set as tab components, instead of plain
		// titles.
		advancedTP.setTabPlacement(JTabbedPane.LEFT);
		
		p = new JPanel(new SpringLayout());
		p.add(createFrequencyPanel());
		p.add(createOutputPanel(0));
		p.add(createOutputPanel(1));
		// Added with a null title; the vertical label set as its tab component on the next lines
		// takes its place.
		advancedTP.addTab(null, p);
		
		l = new JLabel("General PWM Config");
		l.setUI(new VerticalLabelUI(false));
		advancedTP.setTabComponentAt(0, l);
		
		// One column of three rows: frequency, Output 1 settings, Output 2 settings.
		SpringUtilities.makeCompactGrid(p, 3, 1, 0, 0, 0, 0);
		
		for(int i = 0; i < 2; i++) {
			p = new JPanel(new SpringLayout());
			advanced3DTable[i] = new Output3DTable(model, controller);
			
			// The bindings object is not stored; the table's keyboard registrations keep it as
			// their listener.
			new KeyBindings(advanced3DTable[i]);
			
			advanced3DToolBar[i] = new TableToolBar(controller, advanced3DTable[i], true);
			p.add(advanced3DToolBar[i]);
			p.add(new JScrollPane(advanced3DTable[i]));
			
			// Two rows: the toolbar above the scrolling table.
			SpringUtilities.makeCompactGrid(p, 2, 1, 5, 5, 5, 5);
			advancedTP.addTab(null, p);
			
			l = new JLabel("Output " + (i+1) + " 3D Table");
			l.setUI(new VerticalLabelUI(false));
			// Tab i+1 belongs to output i, the offset the table commands undo.
			advancedTP.setTabComponentAt(i+1, l);
		}
		// Clear selections on switching of tabs
		advancedTP.addChangeListener(new ChangeListener() {
			@Override
				public void stateChanged(ChangeEvent e) {
					// Clears every table, not only the one being left, so no tab keeps a stale
					// selection.
					for(int i = 0; i < advanced3DTable.length; i++)
						advanced3DTable[i].clearSelection();
				}
		});
		
		return advancedTP;
	}
	
	/**
	 * Builds one output's progressive block. A 4 by 3 grid of 2D start, end, rate and gear-reset
	 * rows sits beside a 4 by 3 grid of ramp-type radio buttons, with the progressive type
	 * selector above them.
	 */
	private JPanel createOutputPanel(int index) {
		JPanel p = new JPanel(new SpringLayout());
		
		startDCLabel[index] = new JLabel("2D Start Duty Cycle:");
		// Start and end duty cycle are percentages; the getter reads them as ints into rampStart
		// and rampEnd.
		startDCFTF[index] = new EditorIntegerTextField(100);
		startDCFTF[index].setToolTipText("<html><p width=\"500\">When using 2D Linear progressive control the range of duty cycles that can be produced "
				+ "on the output while it is activated is determined by the <i>2D Start Duty Cycle</i> and <i>2D End Duty Cycle</i> parameters.  "
				+ "<br><br>If <i>2D Start Duty Cycle</i> is <b>less than</b> <i>2D End Duty Cycle</i> the duty cycle produced on the output will "
				+ "increase as boost, RPM, speed, or time increases.  <br><br>If <i>2D Start Duty Cycle</i> is <b>greater than</b> <i>2D End Duty Cycle</i> "
				+ "the duty cycle produced on the output will decrease as boost, RPM, speed, or time increases.  </p></html>");
		JLabel units = new JLabel("%");
		p.add(startDCLabel[index]);
		p.add(startDCFTF[index]);
		p.add(units);
		
		finalDCLabel[index] = new JLabel("2D End Duty Cycle:");
		finalDCFTF[index] = new EditorIntegerTextField(100);
		finalDCFTF[index].setToolTipText("<html><p width=\"500\">When using 2D Linear progressive control the range of duty cycles that can "
				+ "be produced on the output while it is activated is determined by the <i>2D Start Duty Cycle</i> and <i>2D End Duty Cycle</i> "
				+ "parameters.  <br><br>If <i>2D Start Duty Cycle</i> is <b>less than</b> <i>2D End Duty Cycle</i> the duty cycle produced on "
				+ "the output will increase as boost, RPM, speed, or time increases.  <br><br>If <i>2D Start Duty Cycle</i> is <b>greater than</b> "
				+ "<i>2D End Duty Cycle</i> the duty cycle produced on the output will decrease as boost, RPM, speed, or time increases.  </p></html>");
		units = new JLabel("%");
		p.add(finalDCLabel[index]);
		p.add(finalDCFTF[index]);
		p.add(units);

		rampRateLabel[index] = new JLabel("2D Ramp Rate:");
		rampRateFTF[index] = new EditorIntegerTextField(100);
		rampRateFTF[index].setToolTipText("<html><p width=\"500\">The <i>2D Ramp Rate</i> sets the rate at which duty cycle should be "
				+ "varied between the <i>2D Start Duty Cycle</i> and <i>2D End Duty Cycle</i> settings.  <br><br>The size and direction of "
				+ "each duty cycle change will depend on the <i>2D Start/End Duty Cycle</i> settings and the selected ramp type. </p></html>");
		units = new JLabel("%");
		p.add(rampRateLabel[index]);
		p.add(rampRateFTF[index]);
		p.add(units);

		timeRampGearResetLabel[index] = new JLabel("Reset Time Ramp on Gear Change:");
		// Index 1 (Yes) is stored as timeRampGearReset = true.
		timeRampGearResetComboBox[index] = new JComboBox<String>(new String[] {"No", "Yes"});
		timeRampGearResetComboBox[index].setMaximumSize(new Dimension(100, 12));
		timeRampGearResetComboBox[index].setToolTipText("<html><p width=\"500\">When <i>Reset Time Ramp on Gear Change</i> is set to <b>Yes</b> "
				+ "the time based ramp will be reset each time a gear change is detected.  This setting is intended for applications where "
				+ "the output activation criteria remain valid during gear changes.  </p></html>");
		units = new JLabel(" ");
		p.add(timeRampGearResetLabel[index]);
		p.add(timeRampGearResetComboBox[index]);
		p.add(units);
		
		JPanel p1 = new JPanel(new SpringLayout());
		
		useBoostRampButton[index] = new JRadioButton("Boost Based Ramp (Rate : 1 PSI / 0.07 Bar)");
		useBoostRampButton[index].setToolTipText("<html><p width=\"500\">When the <i>Boost Based Ramp</i> option is selected output duty cycle "
				+ "will be increased or decreased by the value of <i>2D Ramp Rate</i> for every 1.0 PSI (0.07 Bar) increase in boost pressure "
				+ "above the <i>Min Boost Limit</i>.  </p></html>");
		useRPMRampButton[index] = new JRadioButton("Engine Speed Based Ramp (Rate : 100 RPM)");
		useRPMRampButton[index].setToolTipText("<html><p width=\"500\">When the <i>Engine Speed Based Ramp</i> option is selected output "
				+ "duty cycle will be increased or decreased by the value of <i>2D Ramp Rate</i> for every 100 RPM increase in engine speed "
				+ "above the <i>Min Engine Speed Limit</i>.  </p></html>");
		useTimeRampButton[index] = new JRadioButton("Time Based Ramp (Rate : 1 Sec)");
		useTimeRampButton[index].setToolTipText("<html><p width=\"500\">When the <i>Time Based Ramp</i> option is selected output duty cycle "
				+ "will be increased or decreased by the value of <i>2D Ramp Rate</i> per second.  </p></html>");
		useSpeedRampButton[index] = new JRadioButton("Vehicle Speed Based Ramp (Rate : 1 MPH)");
		useSpeedRampButton[index].setToolTipText("<html><p width=\"500\">When the <i>Vehicle Speed Based Ramp</i> option is selected output "
			+ "duty cycle will be increased or decreased by the value of <i>2D Ramp Rate</i> for every 1 MPH increase in engine speed above the "
			+ "<i>Min Vehicle Speed Limit</i>.  </p></html>");
		
		// The group allows only one selected button, but none may be selected until the setter or
		// the user picks one.
		rampRadioGroup[index] = new ButtonGroup();
		rampRadioGroup[index].add(useBoostRampButton[index]);
		rampRadioGroup[index].add(useRPMRampButton[index]);
		rampRadioGroup[index].add(useTimeRampButton[index]);
		rampRadioGroup[index].add(useSpeedRampButton[index]);
		
		// The labels come from PROGRESSIVE_OPTIONS, so they follow the unit choice made in the
		// constructor.
		progressiveTypeComboBox[index] = new JComboBox<String>(PROGRESSIVE_OPTIONS);
		progressiveTypeComboBox[index].setPreferredSize(new Dimension(200, 12));
		
		JPanel p2 = new JPanel(new SpringLayout());

		progressiveTypeComboBox[index].setToolTipText("<html><p width=\"500\">The <i>Progressive Control Type</i> determines the type of "
			+ "progressive control to be used on the output.  <br><br>Options:  <ul>  <li width=\"450\"><b>None:</b> Do not use progressive "
			+ "control (basic on/off control).</li>  <li width=\"450\"><b>2D Linear Ramp:</b> Linearly ramp output duty cycle between two "
			+ "set points.</li>  <li width=\"450\"><b>3D RPM + Boost:</b> Arbitrarily map output duty cycle based on engine speed and boost.  "
			+ "<br>Boost Resolution/Range Options:  <ul>  <li width=\"450\">0.5 PSI (0.03 Bar) Resolution, 12.0 PSI (0.83 Bar) Range</li>  "
			+ "<li width=\"450\">1.0 PSI (0.07 Bar) Resolution, 24.0 PSI (1.65 Bar) Range</li>  <li width=\"450\">1.5 PSI (0.10 Bar) "
			+ "Resolution, 36.0 PSI (2.48 Bar) Range</li>  <li width=\"450\">2.0 PSI (0.14 Bar) Resolution, 48.0 PSI (3.31 Bar) Range</li> "
			+ " </ul>  </li>  <li width=\"450\"><b>3D Speed + TPS:</b> Arbitrarily map output duty cycle based on vehicle speed and throttle "
			+ "position</li>  </ul>  </p></html>");
		// Each change of type re-runs doProgressiveSelectionSwing with the new index as the mode.
		progressiveTypeComboBox[index].addActionListener(new ProgressiveCheckBoxListener(index));
		
		p2.add(new JLabel("Progressive Control Type:"));
		p2.add(progressiveTypeComboBox[index]);
		
		// Two rows: the label above the combo.
		SpringUtilities.makeCompactGrid(p2, 2, 1, 0, 0, 0, 0);
		
		// Two empty panels ahead of each radio button push it into the third column, giving p1 the
		// same three-column shape as p. Buttons are displayed as boost, RPM, speed, time, while
		// rampType numbers them boost 0, RPM 1, time 2, speed 3.
		p1.add(new JPanel());
		p1.add(new JPanel());
		p1.add(useBoostRampButton[index]);
		
		p1.add(new JPanel());
		p1.add(new JPanel());
		p1.add(useRPMRampButton[index]);
		
		p1.add(new JPanel());
		p1.add(new JPanel());
		p1.add(useSpeedRampButton[index]);
		
		p1.add(new JPanel());
		p1.add(new JPanel());
		p1.add(useTimeRampButton[index]);
		
		// Both grids are 4 by 3, so their rows line up side by side.
		SpringUtilities.makeCompactGrid(p, 4, 3, 0, 0, 5, 5);
		SpringUtilities.makeCompactGrid(p1, 4, 3, 0, 0, 5, 5);
		
		JPanel pfinal = new JPanel(new SpringLayout());
		pfinal.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5,5,5,5),
				BorderFactory.createTitledBorder("Output " + (index + 1) + " Progressive Settings")));
		pfinal.add(p2);
		pfinal.add(new JPanel());
		pfinal.add(new JSeparator());
		pfinal.add(new JSeparator());
		pfinal.add(p);
		pfinal.add(p1);
		// Three rows of two: type selector with a filler, two separators, then the 2D fields
		// beside the ramp buttons.
		SpringUtilities.makeCompactGrid(pfinal, 3, 2, 5, 5, 5, 5);
		
		return pfinal;
	}
	
	/**
	 * Builds the single frequency row shared by both outputs.
	 */
	private JPanel createFrequencyPanel() {
		JPanel p = new JPanel(new SpringLayout());
		p.setBorder(BorderFactory.createCompoundBorder(
			 	BorderFactory.createEmptyBorder(5,5,5,5),
				BorderFactory.createTitledBorder("PWM Frequency Settings")));
		progressiveFreqLabel = new JLabel("PWM Frequency:");
		progressiveFreqFTF = new EditorIntegerTextField(3000);
		
		progressiveFreqFTF.setToolTipText("<html><p width=\"500\">The <i>PWM Frequency</i> sets the frequency for the PWM signal produced on "
				+ "<strong>BOTH OUTPUTS</strong>.  The <i>PWM Frequency</i> parameter should be set according to the devices being controlled.  "
				+ "When utilizing the progressive control features on both outputs the devices must be able to operate at the same <i>PWM "
				+ "Frequency</i>.  <br><br>Suggested Frequencies:  <ul>  <li width=\"450\"><b>Water/Methanol Injection Pump (Aquatec/Shurflo):</b> "
				+ "30 Hz</li>  <li width=\"450\"><b>Aquamist FAV Progressable Water/Methanol Injection Solenoid:</b> 25-30 Hz  <li width=\"450\">"
				+ "<b>ProMeth Pulse Progressable Water/Methanol Injection Solenoid:</b> 20-25 Hz  <li width=\"450\">  <b>Nitrous Solenoid:</b> "
				+ "15 - 30 Hz  <ul>  <li width=\"450\">Nitrous solenoid operation speeds vary greatly, consult your solenoid's manufacturer "
				+ "for optimal recommended frequency.</li>  </ul>  </li>  </ul>  </p></html>");
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
        progressiveFreqUnits = new JLabel("Hz");

		p.add(progressiveFreqLabel);
		p.add(progressiveFreqFTF);
		p.add(progressiveFreqUnits);
		// One row of label, field and units.
		SpringUtilities.makeCompactGrid(p, 1, 3, 0, 0, 5, 0);
		
		return p;
	}
	
	/**
	 * Sets one output's progressive controls from mode, the type combo index. Only mode 1 enables
	 * the 2D start, end, rate, ramp-type and gear-reset controls. Modes 0 and 1 hide the table
	 * toolbar and disable the table, while 2 and above show it at a resolution derived from the
	 * mode. It reads both outputs' type combos, so both must exist when it runs.
	 */
	private void doProgressiveSelectionSwing(int index, int mode) {
		// Clear Cells on Mode Change
		advanced3DTable[index].clearSelection();
		// Starts false so every mode other than 1 disables the 2D controls.
		boolean selected = false;
		
		if(mode == 1)
			selected = true;
		
		startDCLabel[index].setEnabled(selected);
		startDCFTF[index].setEnabled(selected);
		finalDCLabel[index].setEnabled(selected);
		finalDCFTF[index].setEnabled(selected);
		rampRateLabel[index].setEnabled(selected);
		rampRateFTF[index].setEnabled(selected);
		useBoostRampButton[index].setEnabled(selected);
		useRPMRampButton[index].setEnabled(selected);
		useTimeRampButton[index].setEnabled(selected);
		useSpeedRampButton[index].setEnabled(selected);
		timeRampGearResetComboBox[index].setEnabled(selected);
		timeRampGearResetLabel[index].setEnabled(selected);
		
		//if either output is enabled, then the frequency must be set
		selected = progressiveTypeComboBox[0].getSelectedIndex() > 0 ||
			progressiveTypeComboBox[1].getSelectedIndex() > 0;
		// Whether the frequency field is enabled also decides whether WriteListener warns about a
		// zero frequency.
		progressiveFreqLabel.setEnabled(selected);
		progressiveFreqFTF.setEnabled(selected);
		progressiveFreqUnits.setEnabled(selected);

		// Finish Greying-out/Setup of Tables based on selection type
		if(mode < 2) {
			advanced3DToolBar[index].setVisible(false);
			advanced3DTable[index].setEnabled(false);
		} else {
			advanced3DToolBar[index].setVisible(true);
			// Resolution is (mode − 2) × 0.5 + 0.5: mode 2 gives 0.5, mode 3 gives 1.0, mode 5
			// gives 3 × 0.5 + 0.5 = 2.0, matching the PSI resolutions in the option labels. The
			// table is redisplayed after the resolution changes.
			advanced3DTable[index].setResolution(((double)(mode - 2) * 5.0 / 10.0) + 0.5);
			advanced3DTable[index].displayTable();
			advanced3DTable[index].setEnabled(true);
		}
	}
    
	/**
	 * Builds the min, max and state rows of one output's boost window.
	 */
	private JPanel createBoostPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Boost Window Settings")));
        
        // In metric mode the fields take bar values; the getter converts them to PSI and the
        // setter converts back.
        if(model.useMetricUnits()) {
            boostOnFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
            boostOffFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX, 1, 2);
        } else {
            boostOnFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
            boostOffFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
        }
        
        boostOnFTF[index].setToolTipText("<html><p width=\"500\">Boost window requirements will be met whenever current "
            + "boost level falls between the <i>Min Boost Limit</i> and <i>Max Boost Limit</i>.  <br><br>The <i>"
            + "Min Boost Limit</i> sets the boost level <b>above</b> which boost window requirements will be met.  <br><br>"
            + "<strong>NOTE:</strong><br>A setting of 0.0 PSI/Bar will cause boost window "
            + "requirements to be met whenever boost is less than the <i>Max Boost Limit</i>.  </p></html>");
        p.add(boostOnLabel[index]);
        p.add(boostOnFTF[index]);
        p.add(boostOnUnits[index]);
        
        boostOffFTF[index].setToolTipText("<html><p width=\"500\">Boost window requirements will be met whenever current boost "
            + "level falls between the <i>Min Boost Limit</i> and <i>Max Boost Limit</i>.  <br><br>The <i>Max Boost Limit</i> "
            + "sets the boost level <b>below</b> which boost window requirements will be met.  <br><br><strong>NOTE:</strong>"
            + "<br>A setting of 100.0 PSI (6.89 Bar) will cause the boost window requirements to be met whenever boost is "
            + "greater than the <i>Min Boost Limit</i>.  </p></html>");
        p.add(boostOffLabel[index]);
        p.add(boostOffFTF[index]);
        p.add(boostOffUnits[index]);
        
        useBoostComboBox[index] = new JComboBox<String>(SELECTION_OPTIONS);
        // Selecting an entry re-runs doBoostSelectionSwing with Enabled mapped to true.
        useBoostComboBox[index].addActionListener(new BoostComboBoxListener(index));
        useBoostComboBox[index].setToolTipText("<html><p width=\"500\">If <i>Boost Window State</i> is set to "
            + "<strong>Enabled</strong> the boost window requirements must be met before the output will activate.  <br><br>"
            + "If <i>Boost Window State</i> is set to <strong>Disabled</strong> boost will not be included in the activation "
            + "logic for the output.  </p></html>");
        useBoostComboBox[index].setMaximumSize(new Dimension(100, 12));
        
        // A centering renderer for the combo's entries.
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
        useBoostComboBox[index].setRenderer(dlcr);
        // The fields start enabled although the combo shows Disabled; setOutputConfigUserData
        // later syncs them with the loaded flag.
        doBoostSelectionSwing(index, true);
        p.add(useBoostLabel[index]);
        p.add(useBoostComboBox[index]);
        p.add(useBoostUnits[index]);
        
        // Three rows (min, max, state) of three columns (label, control, units).
        SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
        return p;
    }
    
    /**
     * Toggles only the min and max labels and fields; the state combo, its label and the units
     * labels stay as they are, and doFollowerSelectionSwing handles the combo separately.
     */
    private void doBoostSelectionSwing(int index, boolean selected) {
        boostOnLabel[index].setEnabled(selected);
        boostOnFTF[index].setEnabled(selected);
        boostOffLabel[index].setEnabled(selected);
        boostOffFTF[index].setEnabled(selected);
    }
	
	/**
	 * Same min, max and state layout as the boost panel, with integer RPM fields and no unit
	 * conversion.
	 */
	private JPanel createRPMPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Engine Speed Window Settings")));
        
        rpmOnFTF[index] = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
        rpmOnFTF[index].setToolTipText("<html><p width=\"500\">Engine speed window requirements will be met whenever current RPM "
                + "falls between the <i>Min Engine Speed Limit</i> and <i>Max Engine Speed Limit</i>.  <br><br>The <i>Min Engine Speed "
                + "Limit</i> sets the RPM <b>above</b> which engine speed window requirements will be met.  <br><br><strong>NOTE:</strong>"
                + "<br>A setting of 0 RPM will cause engine speed window requirements to be met whenever engine speed is less than the "
				+ "<i>Max Engine Speed Limit</i>.  </p></html>");
        p.add(rpmOnLabel[index]);
        p.add(rpmOnFTF[index]);
        p.add(rpmOnUnits[index]);
        
        rpmOffFTF[index] = new EditorIntegerTextField(Defs.DEVICE_RPM_MAX);
        rpmOffFTF[index].setToolTipText("<html><p width=\"500\">Engine speed window requirements will be met whenever current RPM "
                + "falls between the <i>Min Engine Speed Limit</i> and <i>Max Engine Speed Limit</i>.  <br><br>The <i>Max Engine Speed "
                + "Limit</i> sets the RPM <b>below</b> which engine speed window requirements will be met.  <br><br><strong>NOTE:</strong>"
                + "<br>A setting of 12,000 RPM will cause the engine speed window requirements to be met whenever engine speed is less than the "
				+ "<i>Min Engine Speed Limit</i>.  </p></html>");
        p.add(rpmOffLabel[index]);
        p.add(rpmOffFTF[index]);
        p.add(rpmOffUnits[index]);
        
        useRPMComboBox[index] = new JComboBox<String>(SELECTION_OPTIONS);
        useRPMComboBox[index].addActionListener(new RPMComboBoxListener(index));
        useRPMComboBox[index].setToolTipText("<html><p width=\"500\">If <i>RPM Window State</i> is set to <strong>"
                + "Enabled</strong> the engine speed window requirements must be met before the output will activate.  <br><br>If "
                + "<i>RPM Window State</i> is set to <strong>Disabled</strong> engine speed will not be included in the activation logic "
                + "for the output.  </p></html>");
        useRPMComboBox[index].setMaximumSize(new Dimension(100, 12));

        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
        useRPMComboBox[index].setRenderer(dlcr);
        // Starts enabled, like the boost fields, until the setter syncs it with the loaded flag.
        doRPMSelectionSwing(index, true);
        p.add(useRPMLabel[index]);
        p.add(useRPMComboBox[index]);
        p.add(useRPMUnits[index]);

        SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
        return p;
    }
    
    /**
     * Enables or disables the RPM min and max label and field together.
     */
    private void doRPMSelectionSwing(int index, boolean selected) {
        rpmOnLabel[index].setEnabled(selected);
        rpmOnFTF[index].setEnabled(selected);
        rpmOffLabel[index].setEnabled(selected);
        rpmOffFTF[index].setEnabled(selected);
    }
	
	/**
	 * Same layout as the boost panel for the general-purpose input, with decimal fields, blank
	 * units and no unit conversion.
	 */
	private JPanel createTPSPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("General Purpose Input Window Settings")));
        
        tpsOnFTF[index] = new EditorDecimalTextField(300.0);
        tpsOnFTF[index].setToolTipText("<html><p width=\"500\">GPI window requirements will be met whenever current throttle "
                + "angle or calculated sensor output level falls between the <i>Min GPI Limit</i> and <i>Max GPI Limit</i>.  "
                + "<br><br>The <i>GPI Min Limit</i> sets the throttle angle or calculated sensor output value <b>above</b> which "
                + "GPI window requirements will be met.  <br><br><Strong>NOTE:</strong><br>A setting of 0.0 will cause the GPI "
                + "window requirements to be met whenever throttle position or calculated sensor output is less than the "
				+ "<i>Max GPI Limit</i>.  </p></html>");
        p.add(tpsOnLabel[index]);
        p.add(tpsOnFTF[index]);
        p.add(tpsOnUnits[index]);
        
        tpsOffFTF[index] = new EditorDecimalTextField(300.0);
        tpsOffFTF[index].setToolTipText("<html><p width=\"500\">GPI window requirements will be met whenever current throttle "
                + "angle or calculated sensor output level falls between the <i>Min GPI Limit</i> and <i>Max GPI Limit</i>.  "
                + "<br><br>The <i>GPI Max Limit</i> sets the throttle angle or calculated sensor output value <b>below</b> "
                + "which GPI window requirements will be met.  </p></html>");
        p.add(tpsOffLabel[index]);
        p.add(tpsOffFTF[index]);
        p.add(tpsOffUnits[index]);
        
        useTPSComboBox[index] = new JComboBox<String>(SELECTION_OPTIONS);
        useTPSComboBox[index].addActionListener(new TPSComboBoxListener(index));
        useTPSComboBox[index].setToolTipText("<html><p width=\"500\">If <i>GPI Window State</i> is set to <strong>"
                + "Enabled</strong> the GPI window requirements must be met before the output will activate.  <br><br>If "
                + "<i>GPI Window State</i> is set to <strong>Disabled</strong> GPI window requirements will not be included in "
                + "the activation logic for the output.  <br><br><strong>NOTE:</strong><br>The GPI window settings will be ignored "
                + "unless the <i>GPI Mode</i> setting for the Vehicle Configuration file programmed to the Cortex EBC is "
                + "set to <b>TPS</b> or <b>Linear Analog</b>.</p></html>");
        useTPSComboBox[index].setMaximumSize(new Dimension(100, 12));

        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
        useTPSComboBox[index].setRenderer(dlcr);
        // Starts enabled until the setter syncs it with the loaded flag.
        doTPSSelectionSwing(index, true);
        p.add(useTPSLabel[index]);
        p.add(useTPSComboBox[index]);
        p.add(useTPSUnits[index]);

        SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
        return p;
    }
    
    /**
     * Enables or disables the GPI min and max label and field together.
     */
    private void doTPSSelectionSwing(int index, boolean selected) {
        tpsOnLabel[index].setEnabled(selected);
        tpsOnFTF[index].setEnabled(selected);
        tpsOffLabel[index].setEnabled(selected);
        tpsOffFTF[index].setEnabled(selected);
    }
	
	/**
	 * Same layout as the boost panel for vehicle speed. The units read MPH in both unit modes, and
	 * the getter stores the values unconverted.
	 */
	private JPanel createSpeedPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Vehicle Speed Window Settings")));
        
        speedOnFTF[index] = new EditorDecimalTextField(200.0);
        speedOnFTF[index].setToolTipText("<html><p width=\"500\">Vehicle speed window requirements will be met whenever current "
                + "vehicle speed falls between the <i>Min Vehicle Speed Limit</i> and <i>Max Vehicle Speed Limit</i>.<br><br>The "
                + "<i>Min Vehicle Speed Limit</i> sets the MPH <b>above</b> which vehicle speed window requirements will be met."
                + "<br><br><strong>NOTE:</strong><br>A setting of 0 MPH will cause the vehicle speed window requirements to be "
                + "met whenever vehicle speed is less than the <i>Min Vehicle Speed Limit</i>.</p></html>");
        p.add(speedOnLabel[index]);
        p.add(speedOnFTF[index]);
        p.add(speedOnUnits[index]);
        
        speedOffFTF[index] = new EditorDecimalTextField(200.0);
        speedOffFTF[index].setToolTipText("<html><p width=\"500\">Vehicle speed window requirements will be met whenever current "
                + "vehicle speed falls between the <i>Min Vehicle Speed Limit</i> and <i>Max Vehicle Speed Limit</i>.  <br><br>"
                + "The <i>Max Vehicle Speed Limit</i> sets the MPH <b>below</b> which vehicle speed window requirements will be "
                + "met.  </p></html>");
        p.add(speedOffLabel[index]);
        p.add(speedOffFTF[index]);
        p.add(speedOffUnits[index]);
        
        useSpeedComboBox[index] = new JComboBox<String>(SELECTION_OPTIONS);
        useSpeedComboBox[index].addActionListener(new SpeedComboBoxListener(index));
        useSpeedComboBox[index].setToolTipText("<html><p width=\"500\">If <i>MPH Window State</i> is set to <strong>Enabled"
                + "</strong> the vehicle speed window requirements must be met before the output will activate.  <br><br>If "
                + "<i>MPH Window State</i> is set to <strong>Disabled</strong> vehicle speed will not be included in the activation "
                + "logic for the output.  </p></html>");
        useSpeedComboBox[index].setMaximumSize(new Dimension(100, 12));

        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        dlcr.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
        useSpeedComboBox[index].setRenderer(dlcr);
        // Starts enabled until the setter syncs it with the loaded flag.
        doSpeedSelectionSwing(index, true);
        p.add(useSpeedLabel[index]);
        p.add(useSpeedComboBox[index]);
        p.add(useSpeedUnits[index]);

        SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
        return p;
    }
    
    /**
     * Enables or disables the speed min and max label and field together.
     */
    private void doSpeedSelectionSwing(int index, boolean selected) {
        speedOnLabel[index].setEnabled(selected);
        speedOnFTF[index].setEnabled(selected);
        speedOffLabel[index].setEnabled(selected);
        speedOffFTF[index].setEnabled(selected);
    }
	
	private JPanel createInvertPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Output Inversion Settings")));
        
        invertCheckBox[index] = new JCheckBox("Invert Output:  ");
        invertCheckBox[index].setHorizontalTextPosition(JCheckBox.LEFT);
        invertCheckBox[index].setHorizontalAlignment(JCheckBox.LEADING);
        invertCheckBox[index].setToolTipText("");
        p.add(invertCheckBox[index]);

        SpringUtilities.makeCompactGrid(p, 1, 1, 5, 5, 5, 8);
        return p;
    }
	
    /**
     * Four rows (single limit, total limit, total period, state) of label, field and units.
     */
    private JPanel createLimitPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Activation Limit Settings")));
        
        limitSingleFTF[index] = new EditorIntegerTextField(60);
        limitSingleFTF[index].setToolTipText("<html><p width=\"500\">The <i>Single Activation Limit</i> setting can be used to limit "
				+ "the duration of a single output activation once all window conditions are met.  <br><br><Strong>NOTE:</strong><br>A "
				+ "setting of 0 will act to disable the output.  </p></html>");
        p.add(limitSingleLabel[index]);
        p.add(limitSingleFTF[index]);
        p.add(limitSingleUnits[index]);
        
        limitSecondsFTF[index] = new EditorIntegerTextField(60);
        limitSecondsFTF[index].setToolTipText("<html><p width=\"500\">The <i>Total Activation Limit</i> can be used to limit the total "
				+ "amount if time the output can be activated over the number of minutes specified by the <i>Total Activation Period</i> "
				+ "setting. <br><br><strong>NOTE:</strong><br>A setting of 0 will act to disable the output.  </p></html>");
        p.add(limitSecondsLabel[index]);
        p.add(limitSecondsFTF[index]);
        p.add(limitSecondsUnits[index]);

        limitMinutesFTF[index] = new EditorIntegerTextField(60);
        limitMinutesFTF[index].setToolTipText("<html><p width=\"500\">The <i>Total Activation Period</i> sets the rate at which the total "
				+ "activation limit logic will be reset.  </p></html>");
        p.add(limitMinutesLabel[index]);
        p.add(limitMinutesFTF[index]);
        p.add(limitMinutesUnits[index]);
        
        useLimitComboBox[index] = new JComboBox<String>(LIMIT_OPTIONS);
        useLimitComboBox[index].addActionListener(new LimitComboBoxListener(index));
        useLimitComboBox[index].setMaximumSize(new Dimension(100, 12));
        useLimitComboBox[index].setToolTipText("<html><p width=\"500\">The <i>Activation Limit State</i> sets the operation mode for the activation limit logic.  <br><br>Options:<ul><li width=\"450\"><b>Disabled</b>: Disable activation limit logic.</li><li width=\"450\"><b>Single</b>: Limit single activation time only.</li><li width=\"450\"><b>Total</b>: Limit total activation time only.</li><li width=\"450\"><b>Both</b>: Limit both single and total activation time.</li></ul></p></html>");
        
        DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
        useLimitComboBox[index].setRenderer(dlcr);
        // Mode 0 disables all three limit fields until the setter loads the real mode.
        doLimitSelectionSwing(index, 0);
        p.add(useLimitLabel[index]);
        p.add(useLimitComboBox[index]);
        p.add(useLimitUnits[index]);
        
        // Four rows of three columns, one more row than the window panels because of the extra
        // period field.
        SpringUtilities.makeCompactGrid(p, 4, 3, 5, 0, 5, 0);
        return p;
    }
	
	/**
	 * Builds the bump row. The 3 by 3 grid's remaining two rows hold an invisible combo and an
	 * invisible field with blank labels beside them as spacers.
	 */
	private JPanel createBumpPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Transbrake Bump Settings")));
		
        bumpTimeFTF[index] = new EditorIntegerTextField(255);
		// Each action event from the field re-applies Output 1's lock from Output 1's bump value,
		// whichever index this panel was built for.
		bumpTimeFTF[index].addActionListener(new BumpTimeListener());
        bumpTimeFTF[index].setToolTipText("<html><p width=\"500\">The <i>Bump Interrupt Time</i> sets the number of milliseconds the "
				+ "transbrake solenoid will be interrupted for each time the bump button is pressed.  <br><br><strong>NOTE:</strong><br>"
				+ "Most solenoids will require a minimum interrupt time of 5-20 milliseconds before they will begin to release.  </p>"
				+ "</html>");
		JComboBox<String> fake = new JComboBox<String>(new String[] {"1"});
		fake.setVisible(false);
		EditorIntegerTextField fake2 = new EditorIntegerTextField();
		fake2.setVisible(false);
        p.add(bumpTimeLabel[index]);
        p.add(bumpTimeFTF[index]);
        p.add(bumpTimeUnits[index]);
		p.add(new JLabel(" "));
		p.add(fake);
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		p.add(fake2);
		p.add(new JLabel(" "));
        // Three rows of three columns: the bump row and two spacer rows.
        SpringUtilities.makeCompactGrid(p, 3, 3, 5, 0, 5, 0);
        return p;
    }
	
	/**
	 * Builds the WMI relay row. Invisible fields and blank labels fill the other five rows of the
	 * 6 by 3 grid.
	 */
	private JPanel createFollowerPanel(int index) {
        JPanel p = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("WMI Control Pack Settings")));
		
        followerComboBox[index] = new JComboBox<String>(SELECTION_OPTIONS);
        // The listener always reads Output 2's follower combo, so only that combo's changes have
        // an effect on the locks.
        followerComboBox[index].addActionListener(new FollowerListener());
        followerComboBox[index].setToolTipText("<html><p width=\"500\">The <i>WMI Relay Control</i> parameter can be used to simplify "
				+ "output setup when using a Water/Methanol Control Pack to control a WMI injection pump and solenoid.<br><br>  If "
				+ "<i>WMI Relay Control</i> is set to Enabled then Output 2 will be fully activated (100% duty cycle) whenever Output 1 "
				+ "duty cycle is greater than 0 %.<br><br  >If <i>WMI Relay Control</i> is set to Disabled then Output 2 will be "
				+ "activated normally based on window settings.<br>  </p></html>");
        p.add(followerLabel[index]);
        p.add(followerComboBox[index]);
        p.add(followerUnits[index]);
		
		EditorIntegerTextField fake = new EditorIntegerTextField();
		fake.setVisible(false);
		
		EditorIntegerTextField fake2 = new EditorIntegerTextField();
		fake2.setVisible(false);
		
		p.add(new JLabel(" "));
		p.add(fake);
		p.add(new JLabel(" "));
		
		p.add(new JLabel(" "));
		p.add(fake2);
		p.add(new JLabel(" "));
		
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		p.add(new JLabel(" "));
		
        // Six rows of three columns: the relay row and five spacer rows.
        SpringUtilities.makeCompactGrid(p, 6, 3, 5, 1, 5, 2);
        return p;
    }
	
	/**
	 * When b is true, disables every activation control of the output: the four windows with their
	 * state combos, the limit fields and combo, all gear boxes and the progressive controls. When
	 * false, re-enables the state combos and restores each dependent field from its combo's
	 * current selection. Selections are never changed, so unlocking returns to the state shown
	 * before and the getter still reads the hidden values.
	 */
	private void doFollowerSelectionSwing(int index, boolean b) {
		if(b) {
			doBoostSelectionSwing(index, false);
			useBoostLabel[index].setEnabled(false);
			useBoostComboBox[index].setEnabled(false);
			doRPMSelectionSwing(index, false);
			useRPMLabel[index].setEnabled(false);
			useRPMComboBox[index].setEnabled(false);
			doSpeedSelectionSwing(index, false);
			useSpeedLabel[index].setEnabled(false);
			useSpeedComboBox[index].setEnabled(false);
			doTPSSelectionSwing(index, false);
			useTPSLabel[index].setEnabled(false);
			useTPSComboBox[index].setEnabled(false);
			// Mode 0 disables all three limit fields.
			doLimitSelectionSwing(index, 0);
			useLimitLabel[index].setEnabled(false);
			useLimitComboBox[index].setEnabled(false);
			for(int i = 0; i < Defs.GEAR_COUNT; i++)
				gearEnabledCheckBox[index][i].setEnabled(false);
			// Mode 0 also clears the table selection, hides the toolbar, disables the table and
			// recomputes the shared frequency state from both outputs' combos.
			doProgressiveSelectionSwing(index, 0);
			progressiveTypeComboBox[index].setEnabled(false);
		} else {
			// Enabled is tested as index > 0, the same result as == 1 for the two-entry list.
			doBoostSelectionSwing(index, useBoostComboBox[index].getSelectedIndex() > 0);
			useBoostLabel[index].setEnabled(true);
			useBoostComboBox[index].setEnabled(true);
			doRPMSelectionSwing(index, useRPMComboBox[index].getSelectedIndex() > 0);
			useRPMLabel[index].setEnabled(true);
			useRPMComboBox[index].setEnabled(true);
			doSpeedSelectionSwing(index, useSpeedComboBox[index].getSelectedIndex() > 0);
			useSpeedLabel[index].setEnabled(true);
			useSpeedComboBox[index].setEnabled(true);
			doTPSSelectionSwing(index, useTPSComboBox[index].getSelectedIndex() > 0);
			useTPSLabel[index].setEnabled(true);
			useTPSComboBox[index].setEnabled(true);
			doLimitSelectionSwing(index, useLimitComboBox[index].getSelectedIndex());
			useLimitLabel[index].setEnabled(true);
			useLimitComboBox[index].setEnabled(true);
			for(int i = 0; i < Defs.GEAR_COUNT; i++)
				gearEnabledCheckBox[index][i].setEnabled(true);
			// Passes the current combo index, so a 3D mode shows its table again at its
			// resolution.
			doProgressiveSelectionSwing(index, progressiveTypeComboBox[index].getSelectedIndex());
			progressiveTypeComboBox[index].setEnabled(true);
		}
	}
	
    /**
     * Mode 1 enables only the single limit, mode 2 only the total limit and period, and mode 3 all
     * three. Mode 0, or any other value, disables all three.
     */
    private void doLimitSelectionSwing(int index, int mode) {
    	limitSingleLabel[index].setEnabled(mode == 1 || mode == 3);
    	limitSingleFTF[index].setEnabled(mode == 1 || mode == 3);
    	limitSecondsLabel[index].setEnabled(mode == 2 || mode == 3);
    	limitSecondsFTF[index].setEnabled(mode == 2 || mode == 3);
    	limitMinutesLabel[index].setEnabled(mode == 2 || mode == 3);
    	limitMinutesFTF[index].setEnabled(mode == 2 || mode == 3);
    }
	
	/**
	 * Builds one output's gear check boxes in two columns of four, gears 1 to 4 on the left and 5
	 * to 8 on the right.
	 */
	private JPanel createGearEnabledPanel(int index) {
        JPanel p = new JPanel(new SpringLayout()), pl = new JPanel(new SpringLayout()),
                pm = new JPanel(new SpringLayout()), pr = new JPanel(new SpringLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createTitledBorder("Gear Based Activation Settings")));
        
        for(int i = 0; i < Defs.GEAR_COUNT; i++) {
            // Gear 1 and gear 8 get the /P and /S suffixes, and the other labels are padded with
            // spaces instead.
            if(i == 0)
                gearEnabledCheckBox[index][i] = new JCheckBox("Activate in Gear " + (i + 1) + "/P:");
            else if(i == 7)
                gearEnabledCheckBox[index][i] = new JCheckBox("Activate in Gear " + (i + 1) + "/S:");
            else
                gearEnabledCheckBox[index][i] = new JCheckBox("Activate in Gear " + (i + 1) + ":    ");
            // The text sits left of the box so the check boxes line up on the right of each
            // column.
            gearEnabledCheckBox[index][i].setHorizontalTextPosition(JCheckBox.LEFT);
            gearEnabledCheckBox[index][i].setHorizontalAlignment(JCheckBox.LEADING);
            gearEnabledCheckBox[index][i].setToolTipText("<html><p width=\"500\">If <i>Activate in Gear X</i> selected, the "
            + "output will activate in the corresponding gear once all enabled window requirements are met.  <br><br>If unselected, "
            + "the output <b><u>WILL NOT</u></b> activate in the corresponding gear once window requirements are met.  <br><br>"
            + "<strong>NOTE:</strong><br>If gear detection is not setup the controller will default to the settings for "
            + "Gear 1.  In order for the output to activate in this case the <b>Activate in Gear 1/P</b> box must be selected.  "
            + "<br><br> <strong><font color=\"RED\">TIME x 64 WARNING:</font></strong><br>When the Primary Boost Control Map Profile is selected "
            + "the controller uses the settings for Gear 1.  In order for the output to activate in this case the <b>Activate "
            + "in Gear 1/P</b> box must be selected.  <br><br><strong><font color=\"RED\">BOOST SCRAMBLE WARNING:</font></strong>"
            + "<br>When boost scramble control is activated the controller uses the settings for Gear 8.  In order for the output "
            + "activate while boost scramble control is also activated the <b>Activate in Gear 8/S</b> box must be selected.  </p></html>");
        }

        // Placement reads indexes 0 to 7 directly, independent of the loop bound above.
        pl.add(gearEnabledCheckBox[index][0]);
        pr.add(gearEnabledCheckBox[index][4]);

        pl.add(gearEnabledCheckBox[index][1]);
        pr.add(gearEnabledCheckBox[index][5]);

        pl.add(gearEnabledCheckBox[index][2]);
        pr.add(gearEnabledCheckBox[index][6]);

        pl.add(gearEnabledCheckBox[index][3]);
        pr.add(gearEnabledCheckBox[index][7]);

        JLabel l = new JLabel("F");
        l.setVisible(false);
        pm.add(l);
        
        l = new JLabel("F");
        l.setVisible(false);
        pm.add(new JLabel(" "));

        l = new JLabel("F");
        l.setVisible(false);
        pm.add(l);
        
        l = new JLabel("F");
        l.setVisible(false);
        pm.add(l);

        // Each column is four rows by one column.
        SpringUtilities.makeCompactGrid(pl, 4, 1, 5, 5, 5, 8);
        SpringUtilities.makeCompactGrid(pm, 4, 1, 15, 5, 50, 8);
        SpringUtilities.makeCompactGrid(pr, 4, 1, 5, 5, 5, 8);
        

        p.add(pl);
        p.add(pr);
        // One row holding the two columns side by side.
        SpringUtilities.makeCompactGrid(p, 1, 2, 0, 0, 0, 0);
        
        return p;
    }
    
	/**
	 * Copies every on-screen value into the stored ocud and returns it. It creates no object, so
	 * setOutputConfigUserData must have run first. Values are read even from disabled or locked
	 * controls, so the hidden settings are kept.
	 */
	public OutputConfigUserData getOutputConfigUserData() {
		// The frequency is read once, since both outputs share it.
		ocud.rampFrequency = ((Number)progressiveFreqFTF.getValue()).intValue();
		for(int i = 0; i < 2; i++) {
			// The table values are taken whatever the mode, so 3D data is kept while an output
			// uses a different mode.
			ocud.advBoostTable[i] = advanced3DTable[i].getTableValues();

			// The type combo index, 0 to 6, is stored directly as the mode.
			ocud.rampEnabled[i] = progressiveTypeComboBox[i].getSelectedIndex();
			// With no button selected the type falls back to 0, the same value the setter uses for
			// an unknown type.
			if(useBoostRampButton[i].isSelected())
				ocud.rampType[i] = 0;
			else if(useRPMRampButton[i].isSelected())
				ocud.rampType[i] = 1;
			else if(useTimeRampButton[i].isSelected())
				ocud.rampType[i] = 2;
			else if(useSpeedRampButton[i].isSelected())
				ocud.rampType[i] = 3;
			else
				ocud.rampType[i] = 0;
			// The fields return a Number, so integer settings go through intValue and decimal ones
			// through doubleValue.
			ocud.rampRate[i] = ((Number)rampRateFTF[i].getValue()).intValue();
			ocud.rampStart[i] = ((Number)startDCFTF[i].getValue()).intValue();
			ocud.rampEnd[i] = ((Number)finalDCFTF[i].getValue()).intValue();

			// The stored flag is true only for index 1, Enabled.
			ocud.boostEnabled[i] = useBoostComboBox[i].getSelectedIndex() == 1;
			// Metric bar entries are converted to PSI here, and the setter applies doPSItoBAR on
			// load, so both directions must stay inverses.
			if(model.useMetricUnits()) {
				ocud.boostOn[i] = CalcRoutines.doBARtoPSI(((Number)boostOnFTF[i].getValue()).doubleValue());
				ocud.boostOff[i] = CalcRoutines.doBARtoPSI(((Number)boostOffFTF[i].getValue()).doubleValue());
			} else {
				ocud.boostOn[i] = ((Number)boostOnFTF[i].getValue()).doubleValue();
				ocud.boostOff[i] = ((Number)boostOffFTF[i].getValue()).doubleValue();
			}

			ocud.rpmEnabled[i] = useRPMComboBox[i].getSelectedIndex() == 1;
			ocud.rpmOn[i] = ((Number)rpmOnFTF[i].getValue()).intValue();
			ocud.rpmOff[i] = ((Number)rpmOffFTF[i].getValue()).intValue();
			
			ocud.speedEnabled[i] = useSpeedComboBox[i].getSelectedIndex() == 1;
			ocud.speedOn[i] = ((Number)speedOnFTF[i].getValue()).doubleValue();
			ocud.speedOff[i] = ((Number)speedOffFTF[i].getValue()).doubleValue();

			ocud.tpsEnabled[i] = useTPSComboBox[i].getSelectedIndex() == 1;
			ocud.tpsOn[i] = ((Number)tpsOnFTF[i].getValue()).doubleValue();
			ocud.tpsOff[i] = ((Number)tpsOffFTF[i].getValue()).doubleValue();
			
			// The limit mode is stored as its combo index, 0 to 3.
			ocud.limitEnabled[i] = useLimitComboBox[i].getSelectedIndex();
			ocud.limitSingle[i] = ((Number)limitSingleFTF[i].getValue()).intValue();
			ocud.limitSeconds[i] = ((Number)limitSecondsFTF[i].getValue()).intValue();
			ocud.limitMinutes[i] = ((Number)limitMinutesFTF[i].getValue()).intValue();
			
			for(int j = 0; j < Defs.GEAR_COUNT; j++)
				ocud.gearEnabled[i][j] = gearEnabledCheckBox[i][j].isSelected();
			ocud.timeRampGearReset[i] = timeRampGearResetComboBox[i].getSelectedIndex() == 1;
			// The bumpTime slot means different things per output: milliseconds of bump time for
			// Output 1, and the follower combo index (0 or 1) for Output 2.
			if(i == 0)
				ocud.bumpTime[i] = ((Number)bumpTimeFTF[i].getValue()).intValue();
			else
				ocud.bumpTime[i] = followerComboBox[i].getSelectedIndex();
		}
		return ocud;
	}
	
	/**
	 * Stores the given object for the getter and loads every widget from it, one output at a time.
	 * Each state combo is set before its dependent fields are enabled or disabled to match the
	 * loaded flag. The combo indexes must be in range: rampEnabled 0 to 6, limitEnabled 0 to 3 and
	 * Output 2's bumpTime 0 or 1.
	 */
	public void setOutputConfigUserData(OutputConfigUserData ocud, InputConfigUserData icud) {
		// The same object is filled and returned by getOutputConfigUserData later.
		this.ocud = ocud;
		progressiveFreqFTF.setValue(ocud.rampFrequency);
		
		for(int i = 0; i < 2; i++) {
			// Values are set and displayed before the mode is applied; a 3D mode then sets the
			// resolution and displays the table again.
			advanced3DTable[i].setTableValues(ocud.advBoostTable[i]);
			advanced3DTable[i].displayTable();

			progressiveTypeComboBox[i].setSelectedIndex(ocud.rampEnabled[i]);
			// Called explicitly so the controls match the loaded mode, not only through the
			// combo's listener.
			doProgressiveSelectionSwing(i, ocud.rampEnabled[i]);
			// Types 0 to 3 pick the matching button, and any other value falls back to the boost
			// ramp.
			switch(ocud.rampType[i]) {
			case 0:
				useBoostRampButton[i].setSelected(true);
				break;
			case 1:
				useRPMRampButton[i].setSelected(true);
				break;
			case 2:
				useTimeRampButton[i].setSelected(true);
				break;
			case 3:
				useSpeedRampButton[i].setSelected(true);
				break;
			default:
				useBoostRampButton[i].setSelected(true);
			}
			rampRateFTF[i].setValue(ocud.rampRate[i]);
			startDCFTF[i].setValue(ocud.rampStart[i]);
			finalDCFTF[i].setValue(ocud.rampEnd[i]);
			// Converts the stored boolean to the combo index, 1 for Enabled.
			useBoostComboBox[i].setSelectedIndex(ocud.boostEnabled[i] ? 1 : 0);
			doBoostSelectionSwing(i, ocud.boostEnabled[i]);
			// Stored values are PSI; metric mode shows them converted to bar.
			if(model.useMetricUnits()) {
				boostOnFTF[i].setValue(CalcRoutines.doPSItoBAR(ocud.boostOn[i]));
				boostOffFTF[i].setValue(CalcRoutines.doPSItoBAR(ocud.boostOff[i]));
			} else {
				boostOnFTF[i].setValue(ocud.boostOn[i]);
				boostOffFTF[i].setValue(ocud.boostOff[i]);
			}
			useRPMComboBox[i].setSelectedIndex(ocud.rpmEnabled[i] ? 1 : 0);
			doRPMSelectionSwing(i, ocud.rpmEnabled[i]);
			rpmOnFTF[i].setValue(ocud.rpmOn[i]);
			rpmOffFTF[i].setValue(ocud.rpmOff[i]);
			useSpeedComboBox[i].setSelectedIndex(ocud.speedEnabled[i] ? 1 : 0);
			doSpeedSelectionSwing(i, ocud.speedEnabled[i]);
			speedOnFTF[i].setValue(ocud.speedOn[i]);
			speedOffFTF[i].setValue(ocud.speedOff[i]);
			useTPSComboBox[i].setSelectedIndex(ocud.tpsEnabled[i] ? 1 : 0);
			doTPSSelectionSwing(i, ocud.tpsEnabled[i]);
			tpsOnFTF[i].setValue(ocud.tpsOn[i]);
			tpsOffFTF[i].setValue(ocud.tpsOff[i]);

			// The limit mode goes straight to the combo index and then sets which limit fields are
			// enabled.
			useLimitComboBox[i].setSelectedIndex(ocud.limitEnabled[i]);
			doLimitSelectionSwing(i, ocud.limitEnabled[i]);
			limitSingleFTF[i].setValue(ocud.limitSingle[i]);
			limitSecondsFTF[i].setValue(ocud.limitSeconds[i]);
			limitMinutesFTF[i].setValue(ocud.limitMinutes[i]);
			
			for(int j = 0; j < Defs.GEAR_COUNT; j++)
				gearEnabledCheckBox[i][j].setSelected(ocud.gearEnabled[i][j]);
			timeRampGearResetComboBox[i].setSelectedIndex(ocud.timeRampGearReset[i] ? 1 : 0);
			// Output 2's lock is applied while loading Output 1, from the follower combo as it
			// stands then. Output 1's lock is applied in the second pass, after all of Output 1's
			// combos hold loaded values, so an unlock restores the loaded state.
			if(i == 0) {
				bumpTimeFTF[i].setValue(ocud.bumpTime[i]);
				//FOLLOWER SETUP
				doFollowerSelectionSwing(1, followerComboBox[1].getSelectedIndex() > 0);
			} else {
				// Output 2's bumpTime slot holds the follower index, so it sets the combo, not a
				// bump field.
				followerComboBox[i].setSelectedIndex(ocud.bumpTime[i]);
				// A loaded bump time above zero locks Output 1's activation controls.
				doFollowerSelectionSwing(0, ((Number)bumpTimeFTF[0].getValue()).intValue() > 0);
			}
		}
	}
	
	/**
	 * Lets the caller enable or disable New.
	 */
	public void setNewEnabled(boolean b) {
		newButton.setEnabled(b);
	}

	/**
	 * Lets the caller enable or disable Open.
	 */
	public void setOpenEnabled(boolean b) {
		openButton.setEnabled(b);
	}

	/**
	 * Lets the caller enable or disable Save.
	 */
	public void setSaveEnabled(boolean b) {
		saveButton.setEnabled(b);
	}

	/**
	 * The only way shown here to enable Read, which init leaves disabled.
	 */
	public void setReadEnabled(boolean b) {
		readButton.setEnabled(b);
	}

	/**
	 * The only way shown here to enable Write, which init leaves disabled.
	 */
	public void setWriteEnabled(boolean b) {
		writeButton.setEnabled(b);
	}

	/**
	 * Lets the caller enable or disable Done.
	 */
	public void setDoneEnabled(boolean b) {
		doneButton.setEnabled(b);
	}
	
	/**
	 * Sends a typed character to the toolbar of the table in the selected PWM sub-tab. It expects
	 * tab 1 or 2 to be selected, since tab 0 maps to index -1, which has no table.
	 */
	public void editTextFieldValue(char c) {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DToolBar[index].editTextFieldValue(c);
	}
	
	/**
	 * Adds the toolbar's current value to the table's selected cells; it expects a table tab to be
	 * selected.
	 */
	public void tableIncrement() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tableIncrement(advanced3DToolBar[index].getTextFieldValue());
	}
	
	/**
	 * Subtracts the toolbar's value through the table; it expects a table tab to be selected.
	 */
	public void tableDecrement() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tableDecrement(advanced3DToolBar[index].getTextFieldValue());
	}
	
	/**
	 * Multiplies by the toolbar's value through the table; it expects a table tab to be selected.
	 */
	public void tableMultiply() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tableMultiply(advanced3DToolBar[index].getTextFieldValue());
	}
	
	/**
	 * Fills using the toolbar's value through the table; it expects a table tab to be selected.
	 */
	public void tableFill() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tableFill(advanced3DToolBar[index].getTextFieldValue());
	}
	
	/**
	 * Copies from the table in the selected table tab.
	 */
	public void tableCopy() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tableCopy();
	}
	
	/**
	 * Pastes into the table in the selected table tab.
	 */
	public void tablePaste() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tablePaste();
	}
	
	/**
	 * Interpolates within the table in the selected table tab.
	 */
	public void tableInterpolate() {
        int index = advancedTP.getSelectedIndex() - 1;
        advanced3DTable[index].tableInterpolate();
	}
    
    /**
     * Each listener instance keeps the output index it was built for, so one class serves both
     * outputs.
     */
    private class BoostComboBoxListener implements ActionListener {
        private int index;
        
        public BoostComboBoxListener(int index) {
            this.index = index;
        }
        
        @Override
            public void actionPerformed(ActionEvent e) {
            // Enables the boost min and max only while the combo shows Enabled, index 1.
            doBoostSelectionSwing(index, useBoostComboBox[index].getSelectedIndex() == 1);
        }
    }
    
    private class RPMComboBoxListener implements ActionListener {
        private int index;
        public RPMComboBoxListener(int index) {
            this.index = index;
        }
        
        @Override
            public void actionPerformed(ActionEvent e) {
            // Enables the RPM min and max only while the combo shows Enabled.
            doRPMSelectionSwing(index, useRPMComboBox[index].getSelectedIndex() == 1);
        }
    }
    
    private class TPSComboBoxListener implements ActionListener {
        private int index;
        
        public TPSComboBoxListener(int index) {
            this.index = index;
        }
        
        @Override
            public void actionPerformed(ActionEvent e) {
            // Enables the GPI min and max only while the combo shows Enabled.
            doTPSSelectionSwing(index, useTPSComboBox[index].getSelectedIndex() == 1);
        }
    }
    
    private class SpeedComboBoxListener implements ActionListener {
        private int index;
        
        public SpeedComboBoxListener(int index) {
            this.index = index;
        }
        
        @Override
            public void actionPerformed(ActionEvent e) {
            // Enables the speed min and max only while the combo shows Enabled.
            doSpeedSelectionSwing(index, useSpeedComboBox[index].getSelectedIndex() == 1);
        }
    }

    private class LimitComboBoxListener implements ActionListener {
    	private int index;
    	
    	public LimitComboBoxListener(int index) {
    		this.index = index;
    	}
    	
    	@Override
        	public void actionPerformed(ActionEvent e) {
        	// Passes the limit mode index straight through, so the enabled fields follow the same
        	// 0 to 3 numbering.
        	doLimitSelectionSwing(index, useLimitComboBox[index].getSelectedIndex());
        }
    }
    
    private class ProgressiveCheckBoxListener implements ActionListener {
        private int index;
        public ProgressiveCheckBoxListener(int index) {
            this.index = index;
        }
        
        @Override
            public void actionPerformed(ActionEvent e) {
            // The selected index is the progressive mode.
            int mode = progressiveTypeComboBox[index].getSelectedIndex();
            doProgressiveSelectionSwing(index, mode);
        }
    }
	
	//Follower Combo Box Listener
	private class FollowerListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Enabling the relay locks all of Output 2's activation controls, and disabling it
			// restores them from their current selections.
			doFollowerSelectionSwing(1, followerComboBox[1].getSelectedIndex()>0);
		}
	}
	
	//Bump Button Listener
	private class BumpTimeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// A bump time above zero locks Output 1's activation controls, and zero restores them.
			doFollowerSelectionSwing(0, ((Number)bumpTimeFTF[0].getValue()).intValue() > 0);
		}
	}
	
    //New File Listener
    private class NewFileListener implements ActionListener {
        @Override
            public void actionPerformed(ActionEvent e) {
            // The dialog holds no file logic; New, Open, Save and Read are forwarded to the
            // controller as they are.
            controller.newOutputConfigFile();
        }
    }
    
    //Open Output Config File Listener
    private class OpenListener implements ActionListener {
        @Override
            public void actionPerformed(ActionEvent e) {
            controller.openOutputConfigFile();
        }
    }
    
    //Save Output Config File Listener
    private class SaveListener implements ActionListener {
        @Override
            public void actionPerformed(ActionEvent e) {
            controller.saveOutputConfigFile();
        }
    }
    
    //Read Output Config File Listener
    private class ReadListener implements ActionListener {
        @Override
            public void actionPerformed(ActionEvent e) {
            controller.readOutputConfig();
        }
    }
    
    //Write Output Config File Listener
    private class WriteListener implements ActionListener {
        @Override
            public void actionPerformed(ActionEvent e) {
            // Window error flags start false and are set when an enabled window's max is not above
            // its min. Gear and scramble flags start true and are cleared by the gear scan. Each
            // output has its own flags.
            boolean configError1 = true, configError2 = true, scrambleError1 = true, scrambleError2 = true,
                    boostError1 = false, boostError2 = false, rpmError1 = false, rpmError2 = false,
                    speedError1 = false, speedError2 = false, tpsError1 = false, tpsError2 = false;
            
            for(int i = 0; i < 2; i++) {
                // The comparison is max <= min, so equal limits also count: min 10.0 with max 10.0
                // sets the flag, and min 10.0 with max 12.0 does not.
                if(useBoostComboBox[i].getSelectedIndex() == 1)
                    if(((Number)boostOffFTF[i].getValue()).doubleValue() <= ((Number)boostOnFTF[i].getValue()).doubleValue())
                        if(i == 0)
                            boostError1 = true;
                        else
                            boostError2 = true;
                
                // RPM fields are integers but are compared as doubles, which gives the same
                // ordering.
                if(useRPMComboBox[i].getSelectedIndex() == 1)
                    if(((Number)rpmOffFTF[i].getValue()).doubleValue() <= ((Number)rpmOnFTF[i].getValue()).doubleValue())
                        if(i == 0)
                            rpmError1 = true;
                        else
                            rpmError2 = true;
                
                if(useSpeedComboBox[i].getSelectedIndex() == 1)
                    if(((Number)speedOffFTF[i].getValue()).doubleValue() <= ((Number)speedOnFTF[i].getValue()).doubleValue())
                        if(i == 0)
                            speedError1 = true;
                        else
                            speedError2 = true;
                
                if(useTPSComboBox[i].getSelectedIndex() == 1)
                    if(((Number)tpsOffFTF[i].getValue()).doubleValue() <= ((Number)tpsOnFTF[i].getValue()).doubleValue())
                        if(i == 0)
                            tpsError1 = true;
                        else
                            tpsError2 = true;
                
                // With at least one window enabled, configError is cleared only if some gear is
                // checked, and scrambleError only if gear 8, the scramble gear, is checked too.
                // With no window enabled, the gear check is skipped.
                if(useBoostComboBox[i].getSelectedIndex() == 1 || useRPMComboBox[i].getSelectedIndex() == 1 ||
                   useTPSComboBox[i].getSelectedIndex() == 1 || useSpeedComboBox[i].getSelectedIndex() == 1) {
                    for(int j = 0; j < Defs.GEAR_COUNT; j++)
                        if(gearEnabledCheckBox[i][j].isSelected()) {
                            if(i == 0) {
                                configError1 = false;
                                if(gearEnabledCheckBox[i][7].isSelected())
                                    scrambleError1 = false;
                                else
                                    scrambleError1 = true;
                            } else {
                                configError2 = false;
                                if(gearEnabledCheckBox[i][7].isSelected())
                                    scrambleError2 = false;
                                else
                                    scrambleError2 = true;
                            }
                        }
                } else
                    if(i == 0) {
                        // With no window enabled, both gear checks count as passed for this
                        // output.
                        configError1 = false;
                        scrambleError1 = false;
                    } else {
                        configError2 = false;
                        scrambleError2 = false;
                    }
            }
            
            // Only the first true condition in this chain prompts, in the order boost, RPM, speed,
            // GPI (Output 1 before Output 2 for each), then gear and scramble checks, then
            // frequency. Output 1 checks run only when its bump time is 0, and Output 2 checks
            // only when its relay is off, matching the locks on those outputs.
            if(boostError1 && ((Number)bumpTimeFTF[0].getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max Boost Limit is greater than Min Boost" +
                        " Limit for Output 1.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                // Yes writes despite the warning; No takes the user to the output's tab and
                // focuses the field to change.
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(0);
	                boostOffFTF[0].requestFocus();
	            }
            } else if(boostError2 && followerComboBox[1].getSelectedIndex()==0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max Boost Limit is greater than Min Boost" +
                        " Limit for Output 2.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(1);
	                boostOffFTF[1].requestFocus();
	            }
            } else if(rpmError1 && ((Number)bumpTimeFTF[0].getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max RPM Limit is greater than Min RPM" +
                        " Limit for Output 1.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(0);
	                rpmOffFTF[0].requestFocus();
	            }
            } else if(rpmError2 && followerComboBox[1].getSelectedIndex()==0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max RPM Limit is greater than Min RPM" +
                        " Limit for Output 2.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(1);
	                rpmOffFTF[1].requestFocus();
	            }
            } else if(speedError1 && ((Number)bumpTimeFTF[0].getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max Vehicle Speed Limit is greater than Min Vehicle Speed" +
                        " Limit for Output 1.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(0);
	                speedOffFTF[0].requestFocus();
	            }
            } else if(speedError2 && followerComboBox[1].getSelectedIndex()==0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max Vehicle Speed Limit is greater than Min Vehicle Speed" +
                        " Limit for Output 2.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(1);
	                speedOffFTF[1].requestFocus();
	            }
            } else if(tpsError1 && ((Number)bumpTimeFTF[0].getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max GPI Limit is greater than Min GPI Limit" +
                        " for Output 1.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(0);
	                tpsOffFTF[0].requestFocus();
	            }
            } else if(tpsError2 && followerComboBox[1].getSelectedIndex()==0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Max GPI Limit is greater than Min GPI Limit" +
                        " for Output 2.  This may result in unpredictable" +
                        " output behavior.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(1);
	                tpsOffFTF[1].requestFocus();
	            }
            } else if(configError1 && ((Number)bumpTimeFTF[0].getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Current Gear Based Activation settings may prevent output" +
                        " 1 from activating.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(0);
	            }
            } else if(scrambleError1 && ((Number)bumpTimeFTF[0].getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Current Gear Based Activation settings may prevent output" +
                        " 1 from activating while boost scramble control is activated." +
                        "  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(0);
	            }
            } else if(configError2 && followerComboBox[1].getSelectedIndex()==0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Current Gear Based Activation settings may prevent output" +
                        " 2 from activating.  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(1);
	            }
            } else if(scrambleError2 && followerComboBox[1].getSelectedIndex()==0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "Current Gear Based Activation settings will prevent output" +
                        " 1 from activating while boost scramble control is activated." +
                        "  Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                tabbedPane.setSelectedIndex(1);
	            }
            } else if(progressiveFreqFTF.isEnabled() && ((Number)progressiveFreqFTF.getValue()).intValue() == 0) {
                int response = JOptionPane.showConfirmDialog(owner,
                        "PWM Frequency has not been initialized, which will result" +
                		" in a default frequency of 1 Hz.  " +
                        "Write settings to controller anyway?",
                        null, JOptionPane.YES_NO_OPTION);
                if(response == JOptionPane.YES_OPTION) {
	                controller.writeOutputConfig();
	            } else {
	                // Opens General PWM Config (sub-tab 0) inside PWM Config (tab 2) before
	                // focusing the field.
	                advancedTP.setSelectedIndex(0);
	                tabbedPane.setSelectedIndex(2);
	                progressiveFreqFTF.requestFocus();
	            }
            } else
                controller.writeOutputConfig();
        }
    }
	
    //Done Listener
    private class DoneListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Hides without disposing, so the widgets and the stored data object stay in place for
            // the next time the dialog is shown.
            setVisible(false);
        }
    }
	/**
	 * Registers the table shortcuts on one table and routes each keystroke, by action command
	 * string, to the dialog's table commands.
	 */
	private class KeyBindings implements ActionListener {
        public KeyBindings(JTable table) {
            KeyStroke add, sub, mul, fill, copy, paste, selectAll, plus,
            minus, escape, enter, interpolate;
            
            add = KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK, false); //VK_I - to add
            sub = KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK, false); //VK_D - to decrement
            mul = KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK, false); //VK_M - to multiply
            fill = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK, false); //VK_F - to fill
            copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false); //VK_C - to copy
            paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false); //VK_V - to paste
            selectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK, false); //VK_A - to select all
            plus = KeyStroke.getKeyStroke('+'); //plus - to increase value
            minus = KeyStroke.getKeyStroke('-'); //minus - to decrease value
            escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); //VK_ESCAPE - to deselect
            enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0); //VK_ENTER - to enter text
            interpolate = KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK, false);
            
            // WHEN_FOCUSED means each shortcut fires only while this table has keyboard focus.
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
            // Commands are matched by exact string equality. The handlers pick the table from the
            // selected PWM sub-tab, not from the table given to the constructor.
            if (e.getActionCommand().compareTo("Add") == 0)
            	tableIncrement();
            if (e.getActionCommand().compareTo("Sub") == 0)
            	tableDecrement();
            if (e.getActionCommand().compareTo("Mul") == 0)
            	tableMultiply();
            if (e.getActionCommand().compareTo("Fill") == 0)
            	tableFill();
            if (e.getActionCommand().compareTo("Copy") == 0)
            	tableCopy();
            if (e.getActionCommand().compareTo("Paste") == 0)
            	tablePaste();
            if (e.getActionCommand().compareTo("Select All") == 0);
            if (e.getActionCommand().compareTo("Plus") == 0);
            if (e.getActionCommand().compareTo("Minus") == 0);
            // Escape clears the selection of the table in the selected sub-tab.
            if (e.getActionCommand().compareTo("Escape") == 0) 
            	advanced3DTable[advancedTP.getSelectedIndex() - 1].clearSelection();
            if (e.getActionCommand().compareTo("Enter") == 0);
            // Ctrl+P runs interpolation on the selected sub-tab's table.
            if (e.getActionCommand().compareTo("Interpolate") == 0)
            	tableInterpolate();
        }
    }
}
