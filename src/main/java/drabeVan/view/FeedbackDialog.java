/*
 * Builds a dialog for editing per-gear feedback settings of one limit profile: gain, boost error
 * limit and duty cycle limit for the direct, cumulative and rate algorithms, plus positive and
 * negative total duty cycle limits. init creates one panel per gear up front, and setVisible
 * rebuilds the tab pane on every call, showing eight gear tabs or, for the time-strategy map type,
 * only panels 0 and 1 as PRIMARY and SCRAMBLE. setDeviceMapUserData must run before
 * getDeviceMapUserData: it keeps the passed object and the model's current profile and loads the
 * editors, and the getter writes the editors back into that same object. Boost limits are stored
 * in PSI and shown in bar when the model uses metric units. A right-click popup copies the
 * selected tab's values to one gear or to all gears.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.CalcRoutines;
import drabeVan.model.DeviceMapUserData;
import drabeVan.model.ModelInterface;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

@SuppressWarnings("serial")
public class FeedbackDialog extends JDialog  {
	/**
	 * Source of boost units, unit system, map type and limit profile; it is null only through the
	 * no-argument constructor, where init falls back to the Defs boost units and the non-metric
	 * boost editors.
	 */
	private ModelInterface 		model;
	/**
	 * Told by the Done button that the feedback settings were edited.
	 */
	private ControllerInterface controller;
	/**
	 * Parent frame; when set, the dialog is placed relative to it each time it is shown.
	 */
	private Frame 				owner;
	
	/**
	 * Each editor array holds one entry per gear, indexed 0 to GEAR_COUNT-1; that index also picks
	 * the gear panel the editor sits in and the gear slot in the DeviceMapUserData arrays.
	 */
	private EditorDecimalTextField[] directGainFTF;
	private EditorDecimalTextField[] directBoostErrorLimitFTF;
	private EditorDecimalTextField[] directDCLimitFTF;
	private EditorDecimalTextField[] cumulativeGainFTF;
	private EditorDecimalTextField[] cumulativeBoostErrorLimitFTF;
	private EditorDecimalTextField[] cumulativeDCLimitFTF;
	private EditorDecimalTextField[] rateGainFTF;
	private EditorDecimalTextField[] rateBoostErrorLimitFTF;
	private EditorDecimalTextField[] rateDCLimitFTF;
	private EditorDecimalTextField[] totalDCLimitFTF;
	private EditorDecimalTextField[] totalDCMinusLimitFTF;
	
	/**
	 * Row labels are indexed [algorithm][gear], with row 0 for direct, 1 for cumulative and 2 for
	 * rate control; the total limits have a single row each, so their labels are indexed by gear
	 * only.
	 */
	private JLabel[][] gainName;
	private JLabel[][] boostErrorName;
	private JLabel[][] dcLimitName;
	private JLabel[] totalDCLimitName;
	private JLabel[] totalDCMinusLimitName;
	
	/**
	 * Unit labels take the preferred size of the boost units label so the third grid column has
	 * one width across all panels.
	 */
	private JLabel[][] gainUnits;
	private JLabel[][] boostErrorUnits;
	private JLabel[][] dcLimitUnits;
	private JLabel[] totalDCLimitUnits;
	private JLabel[] totalDCMinusLimitUnits;
	
	private JTabbedPane tabbedPane;
	private JPanel[] gearPanels;
	private JPanel buttonPanel;
	private JButton doneButton;
	private JButton cancelButton;
	
	/**
	 * The object loaded by setDeviceMapUserData and written into by getDeviceMapUserData; this
	 * class makes no copy of it, so the writes land in the caller's object.
	 */
	private DeviceMapUserData dmud;
	/**
	 * Limit profile index read from the model at load time; both loading and writing use this
	 * saved value, so a profile change in the model in between does not redirect the write.
	 */
	private int profile;
	
	/**
	 * Copy menu opened by right-clicks on the tab pane; its item texts are set just before each
	 * showing.
	 */
	private JPopupMenu popup;
	private JMenuItem[] items;
	
	/**
	 * Creates a dialog without model, controller or owner and without the modal flag.
	 */
	public FeedbackDialog() {
		super();
		setTitle("Feedback Settings");
		
		this.model = null;
		this.controller = null;
		this.owner = null;
		
		init();
	}
	
	/**
	 * Creates a modal dialog owned by owner, so showing it blocks the caller until it is hidden
	 * again.
	 */
	public FeedbackDialog(ModelInterface model, ControllerInterface controller, Frame owner) {
		super(owner, "Feedback Settings", true);
		
		this.model = model;
		this.controller = controller;
		this.owner = owner;
		
		init();
	}
	
	/**
	 * Creates every component once: the nine copy menu items, the per-gear editors and labels, the
	 * gear panels and the button panel. Nothing goes into the content pane here; setVisible adds
	 * it on each call.
	 */
	private void init() {
		
		// Nine entries: one per gear for eight gears plus a final copy-to-all entry; PopupListener
		// fills in their texts.
		items = new JMenuItem[9];
		popup = new JPopupMenu("Copy Settings");

		for(int i = 0; i < 9; i++) {
			items[i] = new JMenuItem(" ");
			// All items use the same MenuListener logic, which tells them apart by their text,
			// since a JMenuItem's action command defaults to its label when none is set.
			items[i].addActionListener(new MenuListener());
			popup.add(items[i]);
		}
		
		// The icon path is relative to the working directory and built with the platform's file
		// separator.
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png"); 
		setIconImage(icon.getImage());
		
		setResizable(false);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		directGainFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		directBoostErrorLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		directDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		
		cumulativeGainFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		cumulativeBoostErrorLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		cumulativeDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];

		rateGainFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		rateBoostErrorLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		rateDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];

		totalDCLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		totalDCMinusLimitFTF = new EditorDecimalTextField[Defs.GEAR_COUNT];
		
		gainName = new JLabel[Defs.NUM_GAIN_ROWS][Defs.GEAR_COUNT];
		boostErrorName = new JLabel[Defs.NUM_GAIN_ROWS][Defs.GEAR_COUNT];
		dcLimitName = new JLabel[Defs.NUM_GAIN_ROWS][Defs.GEAR_COUNT];
		totalDCLimitName = new JLabel[Defs.GEAR_COUNT];
		totalDCMinusLimitName = new JLabel[Defs.GEAR_COUNT];
		
		gainUnits = new JLabel[Defs.NUM_GAIN_ROWS][Defs.GEAR_COUNT];
		boostErrorUnits = new JLabel[Defs.NUM_GAIN_ROWS][Defs.GEAR_COUNT];
		dcLimitUnits = new JLabel[Defs.NUM_GAIN_ROWS][Defs.GEAR_COUNT];
		
		totalDCLimitUnits = new JLabel[Defs.GEAR_COUNT];
		totalDCMinusLimitUnits = new JLabel[Defs.GEAR_COUNT];
		
		// The outer loop runs over the three algorithm rows; the total-limit labels depend only on
		// the gear, so the ones created on the last pass are the ones kept.
		for(int i = 0; i < 3; i++) {
			for(int j = 0; j < Defs.GEAR_COUNT; j++) {
				totalDCLimitName[j] = new JLabel("(+) Duty Cycle Limit:");
				totalDCMinusLimitName[j] = new JLabel("(-) Duty Cycle Limit:");
				// Every name label takes the preferred size of the "(+) Duty Cycle Limit:" label,
				// so the first column has the same width in all four control panels.
				totalDCMinusLimitName[j].setPreferredSize(totalDCLimitName[j].getPreferredSize());
				
				boostErrorName[i][j] = new JLabel("Boost Error Limit:");
				boostErrorName[i][j].setPreferredSize(totalDCLimitName[j].getPreferredSize());
				
				gainName[i][j] = new JLabel("Gain Level:");
				gainName[i][j].setPreferredSize(totalDCLimitName[j].getPreferredSize());
				
				dcLimitName[i][j] = new JLabel("Duty Cycle Limit:");
				dcLimitName[i][j].setPreferredSize(totalDCLimitName[j].getPreferredSize());
				
				gainUnits[i][j] = new JLabel(" ");
				// Boost units come from the model when one is present, otherwise from the Defs
				// default.
				boostErrorUnits[i][j] = new JLabel(model == null ? Defs.DEVICE_BOOST_UNITS : model.getBoostUnits());
				// Gain has no unit; a blank label sized like the boost unit label keeps the unit
				// column as wide as in the other rows.
				gainUnits[i][j].setPreferredSize(boostErrorUnits[i][j].getPreferredSize());
				
				dcLimitUnits[i][j] = new JLabel("%");
				dcLimitUnits[i][j].setPreferredSize(boostErrorUnits[i][j].getPreferredSize());

				totalDCLimitUnits[j] = new JLabel("%");
				totalDCLimitUnits[j].setPreferredSize(boostErrorUnits[i][j].getPreferredSize());
				
				totalDCMinusLimitUnits[j] = new JLabel("%");
				totalDCMinusLimitUnits[j].setPreferredSize(boostErrorUnits[i][j].getPreferredSize());
			}
		}
		
		tabbedPane = new JTabbedPane();
		// The listener sits on the tab pane, so right-clicks there open the copy menu.
		tabbedPane.addMouseListener(new PopupListener());
		
		// A panel is built for every gear even though setVisible may show only two of them.
		gearPanels = new JPanel[Defs.GEAR_COUNT];
		for(int i = 0; i < Defs.GEAR_COUNT; i++) {
			gearPanels[i] = createGearPanel(i);
		}
		
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		doneButton = new JButton("Done");
		doneButton.setToolTipText("Store Changes and Close Feedback Settings Window");
		doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);
		
		cancelButton = new JButton("Cancel");
		cancelButton.setToolTipText("Ignore Changes and Close Feedback Settings Window");
		cancelButton.addActionListener(new CancelListener());
		buttonPanel.add(cancelButton);
	}

	/**
	 * Builds the page for one gear: four titled three-column grids (name, editor, unit) for
	 * direct, cumulative, rate and total control, placed with filler panels in the outer grid. The
	 * index selects which slot of every editor and label array is filled and added here.
	 */
	private JPanel createGearPanel(int index) {

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new SpringLayout());
		// setVisible replaces this border title depending on the map type.
		contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
				"Gear " + (index + 1)));
		
		JPanel p;
		
		(p = new JPanel(new SpringLayout())).setBorder(BorderFactory.createTitledBorder("Direct Control"));

		// All three boost error editors are created here, ahead of their panels, because their
		// constructor depends on the unit system; the cumulative and rate sections below only set
		// tooltips on them. Metric mode uses the bar maximum with two extra arguments, otherwise
		// the PSI device maximum is used.
		if(model != null && model.useMetricUnits()) {
			directBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX,1,2);
			cumulativeBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX,1,2);
			rateBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_BAR_MAX,1,2);
		} else {
			directBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
			cumulativeBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
			rateBoostErrorLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_BOOST_MAX);
		}
		
		directGainFTF[index] = new EditorDecimalTextField(Defs.DEVICE_GAIN_MAX);
		directGainFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Gain Levels</i> are used to set the overall aggressiveness of each feedback control algorithm.  " +
				"<br><br><strong>NOTE:</strong>" +
				"<br>A setting of 0.0 will disable the corresponding feedback control algorithm.</p></html>");
		directBoostErrorLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Boost Error Limits</i> set the minimum <u>Boost Error</u>"
				+ " that must be achieved before each feedback control algorithm can be enabled.  <br><br> "
				+ "For example, if <i>Desired Boost</i> is set to 18.0 PSI and <i>Cumulative Boost Error Limit</i> is set to 2.0 PSI then the Cumulative Control Algorithm will be disabled until boost has risen to 16.0 PSI.  "
				+ "<br><br><strong>NOTE 1:</strong><br>A setting of 0.0 PSI will allow the corresponding feedback control algorithm to be enabled as soon as boost is greater than 0.0 PSI.  "
				+ "<br><br><strong>NOTE 2:</strong><br>All feedback control algorithms are disabled whenever Spool Boost Control is activated regardless of <i>Boost Error Limit</i> settings.  "
				+ "</p></html>");
		directDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		directDCLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Duty Cycle Limits</i> set the maximum duty cycle contribution for each feedback control algorithm.  "
				+ "<br><br><strong>NOTE:</strong><br>A setting of 0.0 % will disable the corresponding feedback control algorithm.  " 
				+ "</p></html>");
		
		
		p.add(gainName[0][index]);
		p.add(directGainFTF[index]);
		p.add(gainUnits[0][index]);
		
		p.add(boostErrorName[0][index]);
		p.add(directBoostErrorLimitFTF[index]);
		p.add(boostErrorUnits[0][index]);

		p.add(dcLimitName[0][index]);
		p.add(directDCLimitFTF[index]);
		p.add(dcLimitUnits[0][index]);
		
		// Three rows of name, editor and unit, with 5-pixel initial offsets and 5-pixel gaps
		// between cells.
		SpringUtilities.makeCompactGrid(p, 3, 3, 5, 5, 5, 5);
		contentPanel.add(p);
		
		(p = new JPanel(new SpringLayout())).setBorder(BorderFactory.createTitledBorder("Cumulative Control"));

		cumulativeGainFTF[index] = new EditorDecimalTextField(Defs.DEVICE_GAIN_MAX);
		cumulativeGainFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Gain Levels</i> are used to set the overall aggressiveness of each feedback control algorithm.  " +
				"<br><br><strong>NOTE:</strong>" +
				"<br>A setting of 0.0 will disable the corresponding feedback control algorithm.</p></html>");
		cumulativeBoostErrorLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Boost Error Limits</i> set the minimum <u>Boost Error</u>"
				+ " that must be achieved before each feedback control algorithm can be enabled.  <br><br> "
				+ "For example, if <i>Desired Boost</i> is set to 18.0 PSI and <i>Cumulative Boost Error Limit</i> is set to 2.0 PSI then the Cumulative Control Algorithm will be disabled until boost has risen to 16.0 PSI.  "
				+ "<br><br><strong>NOTE 1:</strong><br>A setting of 0.0 PSI will allow the corresponding feedback control algorithm to be enabled as soon as boost is greater than 0.0 PSI.  "
				+ "<br><br><strong>NOTE 2:</strong><br>All feedback control algorithms are disabled whenever Spool Boost Control is activated regardless of <i>Boost Error Limit</i> settings.  "
				+ "</p></html>");
		cumulativeDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		cumulativeDCLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Duty Cycle Limits</i> set the maximum duty cycle contribution for each feedback control algorithm.  "
				+ "<br><br><strong>NOTE:</strong><br>A setting of 0.0 % will disable the corresponding feedback control algorithm.  " 
				+ "</p></html>");
		
		
		// Row 1 of the label arrays belongs to cumulative control.
		p.add(gainName[1][index]);
		p.add(cumulativeGainFTF[index]);
		p.add(gainUnits[1][index]);
		
		p.add(boostErrorName[1][index]);
		p.add(cumulativeBoostErrorLimitFTF[index]);
		p.add(boostErrorUnits[1][index]);

		p.add(dcLimitName[1][index]);
		p.add(cumulativeDCLimitFTF[index]);
		p.add(dcLimitUnits[1][index]);
		
		SpringUtilities.makeCompactGrid(p, 3, 3, 5, 5, 5, 5);
		contentPanel.add(p);
		
		(p = new JPanel(new SpringLayout())).setBorder(BorderFactory.createTitledBorder("Rate Control"));

		rateGainFTF[index] = new EditorDecimalTextField(Defs.DEVICE_GAIN_MAX);
		rateGainFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Gain Levels</i> are used to set the overall aggressiveness of each feedback control algorithm.  " +
				"<br><br><strong>NOTE:</strong>" +
				"<br>A setting of 0.0 will disable the corresponding feedback control algorithm.</p></html>");
		rateBoostErrorLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Boost Error Limits</i> set the minimum <u>Boost Error</u>"
				+ " that must be achieved before each feedback control algorithm can be enabled.  <br><br> "
				+ "For example, if <i>Desired Boost</i> is set to 18.0 PSI and <i>Cumulative Boost Error Limit</i> is set to 2.0 PSI then the Cumulative Control Algorithm will be disabled until boost has risen to 16.0 PSI.  "
				+ "<br><br><strong>NOTE 1:</strong><br>A setting of 0.0 PSI will allow the corresponding feedback control algorithm to be enabled as soon as boost is greater than 0.0 PSI.  "
				+ "<br><br><strong>NOTE 2:</strong><br>All feedback control algorithms are disabled whenever Spool Boost Control is activated regardless of <i>Boost Error Limit</i> settings.  "
				+ "</p></html>");
		rateDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		rateDCLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Direct</i>, <i>Cumulative</i>, and <i>Rate Duty Cycle Limits</i> set the maximum duty cycle contribution for each feedback control algorithm.  "
				+ "<br><br><strong>NOTE:</strong><br>A setting of 0.0 % will disable the corresponding feedback control algorithm.  " 
				+ "</p></html>");
		
		
		// Row 2 of the label arrays belongs to rate control.
		p.add(gainName[2][index]);
		p.add(rateGainFTF[index]);
		p.add(gainUnits[2][index]);
		
		p.add(boostErrorName[2][index]);
		p.add(rateBoostErrorLimitFTF[index]);
		p.add(boostErrorUnits[2][index]);

		p.add(dcLimitName[2][index]);
		p.add(rateDCLimitFTF[index]);
		p.add(dcLimitUnits[2][index]);
		
		SpringUtilities.makeCompactGrid(p, 3, 3, 5, 5, 5, 5);
		contentPanel.add(p);
		
		(p = new JPanel(new SpringLayout())).setBorder(BorderFactory.createTitledBorder("Total Control"));
		
		// The total limits have no per-algorithm row, so they use the per-gear label arrays.
		totalDCLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		totalDCLimitFTF[index].setToolTipText("<html><p width=\"500\">The <i>Total (+) Duty Cycle Limit</i> sets the maximum positive total duty cycle contribution from all three feedback control algorithms.  "
				+ "<br><br><strong>NOTE:</strong><br>A setting of 0.0 % will prevent the feedback control from increasing duty cycle above <i>Start Duty Cycle</i> settings.  " 
				+ "</p></html>");
		
		totalDCMinusLimitFTF[index] = new EditorDecimalTextField(Defs.DEVICE_DC_MAX);
		totalDCMinusLimitFTF[index].setToolTipText("<html><p width=\"500\"><html>The <i>Total Duty Cycle Limit</i> sets the maximum negative total duty cycle contribution from all three feedback control algorithms.  "
				+ "<br><br><strong>NOTE:</strong><br>A setting of 0.0 % will prevent the feedback control from decreasing duty cycle below <i>Start Duty Cycle</i> settings" 
				+ "</p></html>");
		
		p.add(totalDCLimitName[index]);
		p.add(totalDCLimitFTF[index]);
		p.add(totalDCLimitUnits[index]);
		
		p.add(totalDCMinusLimitName[index]);
		p.add(totalDCMinusLimitFTF[index]);
		p.add(totalDCMinusLimitUnits[index]);
		// Two rows only: the positive limit, then the negative limit.
		SpringUtilities.makeCompactGrid(p, 2, 3, 5, 5, 5, 5);
		contentPanel.add(p);
		
		// empty fillers for the second grid row
		p = new JPanel();
		contentPanel.add(p);
		
		p = new JPanel();
		contentPanel.add(p);
		
		p = new JPanel();
		contentPanel.add(p);
		
		SpringUtilities.makeCompactGrid(contentPanel, 2, 3, 5, 5, 5, 5);

		return contentPanel;
	}
	
	/**
	 * Rebuilds the content pane on every call, for hiding as well as showing, so the tab set
	 * follows the model's current map type. Panels are added in gear order, so a tab index equals
	 * the gear index that MenuListener copies from.
	 */
	@Override
	public void setVisible(boolean b) {
		
		// Clearing first keeps repeated calls from adding the tab pane and buttons a second time.
		getContentPane().removeAll();
		tabbedPane.removeAll();
		
		if(b && owner != null)
			setLocationRelativeTo(owner);
		
		// For map types other than time strategy, panels 0 to 6 become gear tabs and panel 7 is
		// the scramble gear; the borders are set again each time because the time-strategy branch
		// retitles panels 0 and 1.
		if(model.getDeviceMapType() != Defs.DEVICE_MAP_TYPE.TIME_STRATEGY) {
			for(int i = 0; i < 7; i++) {
				gearPanels[i].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
						"Gear " + (i + 1)));
				tabbedPane.add(gearPanels[i], "GEAR " + (i+1));
			}
			gearPanels[7].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
					"Gear 8 (Scramble)"));
			tabbedPane.add(gearPanels[7], "GEAR 8 (SCRAMBLE)");
		} else {
			// With the time-strategy map only panels 0 and 1 are shown, as PRIMARY and SCRAMBLE;
			// the other gears' editors are still loaded and written back, just not visible.
			gearPanels[0].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
					"PRIMARY"));
			tabbedPane.add(gearPanels[0], "PRIMARY");
			gearPanels[1].setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
					"SCRAMBLE"));
			tabbedPane.add(gearPanels[1], "SCRAMBLE");
		}
		
		getContentPane().add(tabbedPane);
		
		getContentPane().add(Box.createVerticalStrut(5));
		getContentPane().add(new JSeparator());
		getContentPane().add(Box.createVerticalStrut(5));
		getContentPane().add(buttonPanel);

		// pack sizes the dialog to the rebuilt content before it appears; for a modal dialog,
		// super.setVisible(true) then blocks until the dialog is hidden.
		pack();
		super.setVisible(b);
	}
	
	/**
	 * Loads one profile of dmud into the editors and keeps both the object and the profile index
	 * for getDeviceMapUserData. It reads the profile and the unit system from the model, so a
	 * model must be set.
	 */
	public void setDeviceMapUserData(DeviceMapUserData dmud) {
		this.dmud = dmud;
		this.profile = model.getDeviceMapLimitProfile();

		// The fields below are filled from the object passed in, the one getDeviceMapUserData later
		// writes into.
		
		for(int i = 0; i < Defs.GEAR_COUNT; i++) {
			
			// Stored boost limits are in PSI; metric mode converts them to bar for display, and
			// getDeviceMapUserData converts them back.
			if(model.useMetricUnits()) {
				directBoostErrorLimitFTF[i].setValue(CalcRoutines.doPSItoBAR(dmud.directBoostErrorLimitArray[profile][i]));				
				cumulativeBoostErrorLimitFTF[i].setValue(CalcRoutines.doPSItoBAR(dmud.cumulativeBoostErrorLimitArray[profile][i]));
				rateBoostErrorLimitFTF[i].setValue(CalcRoutines.doPSItoBAR(dmud.rateBoostErrorLimitArray[profile][i]));
			} else { 
				directBoostErrorLimitFTF[i].setValue(dmud.directBoostErrorLimitArray[profile][i]);			
				cumulativeBoostErrorLimitFTF[i].setValue(dmud.cumulativeBoostErrorLimitArray[profile][i]);
				rateBoostErrorLimitFTF[i].setValue(dmud.rateBoostErrorLimitArray[profile][i]);
			}
			
			directGainFTF[i].setValue(dmud.directGainArray[profile][i]);
			directDCLimitFTF[i].setValue(dmud.directDCLimitArray[profile][i]);
			cumulativeGainFTF[i].setValue(dmud.cumulativeGainArray[profile][i]);
			cumulativeDCLimitFTF[i].setValue(dmud.cumulativeDCLimitArray[profile][i]);
			rateGainFTF[i].setValue(dmud.rateGainArray[profile][i]);
			rateDCLimitFTF[i].setValue(dmud.rateDCLimitArray[profile][i]);
			totalDCLimitFTF[i].setValue(dmud.dcLimitArray[profile][i]);
			totalDCMinusLimitFTF[i].setValue(dmud.dcMinusLimitArray[profile][i]);
			
			// The title shows the profile 1-based, so profile index 0 reads "Profile 1"; each pass
			// of the loop sets the same text.
			this.setTitle("Feedback Settings - Profile " + (profile + 1));
		}
	}

	/**
	 * Copies every editor's value into dmud at the profile saved by setDeviceMapUserData and
	 * returns that same object. Each value is cast to Number and read as a double, so every editor
	 * must hold a numeric value at this point.
	 */
	public DeviceMapUserData getDeviceMapUserData() {
		
		for(int i = 0; i < Defs.GEAR_COUNT; i++) {
			// Metric editors hold bar, so the boost limits are turned back into PSI before they
			// are stored.
			if(model.useMetricUnits()) {
				dmud.directBoostErrorLimitArray[profile][i] = CalcRoutines.doBARtoPSI(((Number)
						directBoostErrorLimitFTF[i].getValue()).doubleValue()); 				
				dmud.cumulativeBoostErrorLimitArray[profile][i] = CalcRoutines.doBARtoPSI(((Number)
						cumulativeBoostErrorLimitFTF[i].getValue()).doubleValue());
				dmud.rateBoostErrorLimitArray[profile][i] = CalcRoutines.doBARtoPSI(((Number)
						rateBoostErrorLimitFTF[i].getValue()).doubleValue());
			} else {
				dmud.directBoostErrorLimitArray[profile][i] = ((Number)
						directBoostErrorLimitFTF[i].getValue()).doubleValue(); 				
				dmud.cumulativeBoostErrorLimitArray[profile][i] = ((Number)
						cumulativeBoostErrorLimitFTF[i].getValue()).doubleValue();
				dmud.rateBoostErrorLimitArray[profile][i] = ((Number)
						rateBoostErrorLimitFTF[i].getValue()).doubleValue();
			}
			
			dmud.directGainArray[profile][i] = ((Number)directGainFTF[i].getValue()).doubleValue();
			dmud.directDCLimitArray[profile][i] = ((Number)directDCLimitFTF[i].getValue()).doubleValue();
			dmud.cumulativeGainArray[profile][i] = ((Number)cumulativeGainFTF[i].getValue()).doubleValue();
			dmud.cumulativeDCLimitArray[profile][i] = ((Number)cumulativeDCLimitFTF[i].getValue()).doubleValue();
			dmud.rateGainArray[profile][i] = ((Number)rateGainFTF[i].getValue()).doubleValue();
			dmud.rateDCLimitArray[profile][i] = ((Number)rateDCLimitFTF[i].getValue()).doubleValue();
			dmud.dcLimitArray[profile][i] = ((Number)totalDCLimitFTF[i].getValue()).doubleValue();
			dmud.dcMinusLimitArray[profile][i] = ((Number)totalDCMinusLimitFTF[i].getValue()).doubleValue();
		}
		
		return dmud;
	}
	
	/**
	 * Tells the controller that the feedback settings changed, then hides the dialog; this
	 * listener does not write into dmud itself.
	 */
	private class DoneListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			controller.controlMapSettingsUpdated(Defs.DEVICE_MAP_SETTING_EDIT_MODE.EDIT_FEEDBACK);
			setVisible(false);
		}
	}
	
	/**
	 * Hides the dialog without notifying the controller and without touching dmud; edited values
	 * stay in the editors until the next setDeviceMapUserData reloads them.
	 */
	private class CancelListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}		
	}
	
	/**
	 * Opens the copy menu on a right-button press over the tab pane.
	 */
	private class PopupListener extends MouseAdapter {
		
		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON3) {
				// Items 0 to GEAR_COUNT-1 name single gears; item 8 is labelled afterwards as the
				// all-gears entry, so its text is correct even if the gear loop also reached it.
				for(int i = 0; i < Defs.GEAR_COUNT; i++) {
					items[i].setText("Copy Settings To Gear " + (i + 1));
				}
				items[8].setText("Copy Settings To All Gears");
				// The time-strategy map shows only two tabs, so no copy menu is offered there.
				if(model.getDeviceMapType() != Defs.DEVICE_MAP_TYPE.TIME_STRATEGY) {
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}	
	}
	
	/**
	 * Copies all eleven values of the selected tab's gear to the chosen gear, or to every gear.
	 */
	private class MenuListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			Scanner scanner = new Scanner(command);
			// Runs of non-digits act as delimiters, so only numbers become tokens. For "Copy
			// Settings To Gear 3" the single token is 3, giving dest 2; "Copy Settings To All
			// Gears" has no digits, so nextInt throws NoSuchElementException and the catch block
			// copies to all gears.
			scanner.useDelimiter("\\D+");
			
			// The tab index equals the gear index because setVisible adds the gear panels in
			// order.
			int source = tabbedPane.getSelectedIndex();
			try {
				// a gear number in the command selects a single target, none means all gears
				int dest = scanner.nextInt() - 1;
				
				scanner.close();
				
				directGainFTF[dest].setValue(directGainFTF[source].getValue());
				directBoostErrorLimitFTF[dest].setValue(directBoostErrorLimitFTF[source].getValue());
				directDCLimitFTF[dest].setValue(directDCLimitFTF[source].getValue());
				
				cumulativeGainFTF[dest].setValue(cumulativeGainFTF[source].getValue());
				cumulativeBoostErrorLimitFTF[dest].setValue(cumulativeBoostErrorLimitFTF[source].getValue());
				cumulativeDCLimitFTF[dest].setValue(cumulativeDCLimitFTF[source].getValue());
				
				rateGainFTF[dest].setValue(rateGainFTF[source].getValue());
				rateBoostErrorLimitFTF[dest].setValue(rateBoostErrorLimitFTF[source].getValue());
				rateDCLimitFTF[dest].setValue(rateDCLimitFTF[source].getValue());
				
				totalDCLimitFTF[dest].setValue(totalDCLimitFTF[source].getValue());
				totalDCMinusLimitFTF[dest].setValue(totalDCMinusLimitFTF[source].getValue());
				
			} catch(NoSuchElementException error) {
				for(int i = 0; i < Defs.GEAR_COUNT; i++) {
					directGainFTF[i].setValue(directGainFTF[source].getValue());
					directBoostErrorLimitFTF[i].setValue(directBoostErrorLimitFTF[source].getValue());
					directDCLimitFTF[i].setValue(directDCLimitFTF[source].getValue());
					
					cumulativeGainFTF[i].setValue(cumulativeGainFTF[source].getValue());
					cumulativeBoostErrorLimitFTF[i].setValue(cumulativeBoostErrorLimitFTF[source].getValue());
					cumulativeDCLimitFTF[i].setValue(cumulativeDCLimitFTF[source].getValue());
					
					rateGainFTF[i].setValue(rateGainFTF[source].getValue());
					rateBoostErrorLimitFTF[i].setValue(rateBoostErrorLimitFTF[source].getValue());
					rateDCLimitFTF[i].setValue(rateDCLimitFTF[source].getValue());
					
					totalDCLimitFTF[i].setValue(totalDCLimitFTF[source].getValue());
					totalDCMinusLimitFTF[i].setValue(totalDCMinusLimitFTF[source].getValue());
				}
				
				scanner.close();
			}
		}
	}
}
