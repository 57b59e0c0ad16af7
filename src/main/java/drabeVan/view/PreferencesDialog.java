/*
 * Shows a preferences window with three tabs (default directories, per-parameter logger display
 * settings and boost table options) and Apply and Done buttons. Each time it is shown, it reloads
 * the directory fields from the model and copies each logger parameter's color, maximum, stroke
 * width and units into four maps keyed by parameter name. The parameter list's selection listener
 * saves the editors into the maps for the parameter being left and loads the editors for the
 * parameter being entered. Apply saves the selected parameter the same way and then calls the
 * controller's applyPreferences. The public getters read the fields, check box and maps, so they
 * return edits made since the last show.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class PreferencesDialog extends JFrame{
	/**
	 * Column count given to each of the six directory text fields.
	 */
	private static final int DIRECTORY_WIDTH = 55;
	private ControllerInterface controller;
	private ModelInterface model;
	private Frame owner;
	private JPanel directoryPanel;
	private JPanel parameterPanel;
	private JPanel boostTablePanel;
	private JPanel buttonPanel;
	 // Boost Table Panel
	EditorDecimalTextField boost3DDisplayMaxFTF;
	EditorDecimalTextField boostColorMaxFTF;
	JCheckBox suppress3DCheckBox;
	// Directory Panel elements
	private JTextField firmwareTextField;
	private JButton firmwareDirButton;
	private JTextField deviceTextField;
	private JButton deviceDirButton;
	private JTextField inputTextField;
	private JButton inputDirButton;
	private JTextField outputTextField;
	private JButton outputDirButton;
	private JTextField logsTextField;
	private JButton logsDirButton;
	private JTextField dynoTextField;
	private JButton dynoDirButton;
	/**
	 * A single chooser, limited to directories, serves all six browse buttons, so each browse
	 * starts from the directory the previous one left it in.
	 */
	private JFileChooser dirChooser;
	// Parameter Panel elements
	private JList<String> paramList;
	private JColorChooser colorChooser;
	private EditorIntegerTextField maxTextField;
	private JSpinner widthSpinner;
	private JTextField unitsTextField;
	/**
	 * Working copies of the per-parameter settings. They are rebuilt from the model on each show
	 * and stay null until the first show.
	 */
	private HashMap<String, Color> colorMap;
	/**
	 * For signed parameters, the value stored here is twice the value shown in the max field.
	 */
	private HashMap<String, Integer> maxMap;
	private HashMap<String, Integer> widthMap;
	private HashMap<String, String> unitsMap;
	// Button Panel elements
	private JButton doneButton;
	private JButton applyButton;
	
	/**
	 * Leaves controller, model and owner null. The boost fields keep their 100.0 starting values,
	 * and nothing is read from a model while the layout is built.
	 */
	public PreferencesDialog(){
		setTitle("Cortex Config Preferemces");
		controller = null;
		model = null;
		owner = null;
		init();
	}
	public PreferencesDialog(ControllerInterface controller, ModelInterface model, Frame owner){
		setTitle("Cortex Config Preferences");
		this.controller = controller;
		this.model = model;
		this.owner = owner;
		// init runs after the fields are assigned because createBoostTablePanel reads the current
		// boost settings from the model when it is not null.
		init();
	}	
	private void init(){
		// Closing the window only hides it, so the same instance and its editors can be shown
		// again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		
		dirChooser = new JFileChooser();
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png");
		setIconImage(icon.getImage());
		
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		// Each panel field must exist before the tabbed pane adds it below. The tab order is
		// directories, logger parameters, then boost table.
		createDirectoryPanel();
		createParameterPanel();
		createBoostTablePanel();
		createButtonPanel();
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add(directoryPanel, "Default Directories");
		tabbedPane.add(parameterPanel, "Logger Parameters");
		tabbedPane.add(boostTablePanel, "Boost Table Options");
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}
	private void createBoostTablePanel(){
		boostTablePanel = new JPanel(new BorderLayout());
		JPanel gridPanel = new JPanel(new SpringLayout());
		JLabel name;
		
		name = new JLabel("3D Table Maximum Boost:");
		// Starts at 100.0 and is overwritten with the model's current value when a model is
		// present.
		boost3DDisplayMaxFTF = new EditorDecimalTextField(100.0d);
		if(model != null)
			boost3DDisplayMaxFTF.setValue(model.getBoost3DDisplayMax());
		gridPanel.add(name);
		gridPanel.add(boost3DDisplayMaxFTF);
		
		name = new JLabel("Boost Table Color Maximum:");
		boostColorMaxFTF = new EditorDecimalTextField(100.0d);
		if(model != null)
			boostColorMaxFTF.setValue(model.getBoostColorMax());
		gridPanel.add(name);
		gridPanel.add(boostColorMaxFTF);
		
		suppress3DCheckBox = new JCheckBox("Suppress 3D Table Rendering");
		if(model != null)
			suppress3DCheckBox.setSelected(model.get3DSuppressed());
		gridPanel.add(suppress3DCheckBox);
		// An empty label fills the second cell of the last row, so the grid stays three rows of
		// two cells.
		gridPanel.add(new JLabel());
		
		SpringUtilities.makeCompactGrid(gridPanel, 3, 2, 5, 5, 10, 20);		
		boostTablePanel.add(gridPanel, BorderLayout.CENTER);

	}
	/**
	 * Builds six rows that share one pattern: label, text field and browse button. Each button
	 * gets its own DirectoryListener bound to the text field in its row.
	 */
	private void createDirectoryPanel(){
		JLabel name;
		directoryPanel = new JPanel(new BorderLayout());
		JPanel gridPanel = new JPanel(new SpringLayout());
		JPanel fieldPanel;
		JPanel dirButtonPanel;
		// create the elements for the device directory
		name = new JLabel("Control Map Directory:");
		deviceTextField = new JTextField();
		deviceTextField.setColumns(DIRECTORY_WIDTH);
		
		// Wrapping the field in a plain panel keeps it at its preferred 55-column width instead of
		// letting the grid cell stretch it.
		fieldPanel = new JPanel();
		fieldPanel.add(deviceTextField);
		
		deviceDirButton = new JButton("...");
		deviceDirButton.addActionListener(new DirectoryListener(deviceTextField));
		
		dirButtonPanel = new JPanel();
		dirButtonPanel.add(deviceDirButton);
		
		gridPanel.add(name);
		gridPanel.add(fieldPanel);
		gridPanel.add(dirButtonPanel);
		// create the elements for the input directory
		name = new JLabel("Vehicle Configuration Directory:");
		inputTextField = new JTextField();
		inputTextField.setColumns(DIRECTORY_WIDTH);
		
		fieldPanel = new JPanel();
		fieldPanel.add(inputTextField);
		
		inputDirButton = new JButton("...");
		inputDirButton.addActionListener(new DirectoryListener(inputTextField));
		
		dirButtonPanel = new JPanel();
		dirButtonPanel.add(inputDirButton);
		
		gridPanel.add(name);
		gridPanel.add(fieldPanel);
		gridPanel.add(dirButtonPanel);
		// create the elements for the output directory
		name = new JLabel("Output Configuration Directory:");
		outputTextField = new JTextField();
		outputTextField.setColumns(DIRECTORY_WIDTH);
		
		fieldPanel = new JPanel();
		fieldPanel.add(outputTextField);
		
		outputDirButton = new JButton("...");
		outputDirButton.addActionListener(new DirectoryListener(outputTextField));
		
		dirButtonPanel = new JPanel();
		dirButtonPanel.add(outputDirButton);
		
		gridPanel.add(name);
		gridPanel.add(fieldPanel);
		gridPanel.add(dirButtonPanel);
		// create the elements for the logs directory
		name = new JLabel("Logs Directory:");
		logsTextField = new JTextField();
		logsTextField.setColumns(DIRECTORY_WIDTH);
		
		fieldPanel = new JPanel();
		fieldPanel.add(logsTextField);
		
		logsDirButton = new JButton("...");
		logsDirButton.addActionListener(new DirectoryListener(logsTextField));
		
		dirButtonPanel = new JPanel();
		dirButtonPanel.add(logsDirButton);
		
		gridPanel.add(name);
		gridPanel.add(fieldPanel);
		gridPanel.add(dirButtonPanel);
		// create the elements for the dyno directory
		name = new JLabel("Dyno Configuration Directory:");
		dynoTextField = new JTextField();
		dynoTextField.setColumns(DIRECTORY_WIDTH);
		
		fieldPanel = new JPanel();
		fieldPanel.add(dynoTextField);
		
		dynoDirButton = new JButton("...");
		dynoDirButton.addActionListener(new DirectoryListener(dynoTextField));
		
		dirButtonPanel = new JPanel();
		dirButtonPanel.add(dynoDirButton);
		
		gridPanel.add(name);
		gridPanel.add(fieldPanel);
		gridPanel.add(dirButtonPanel);
		// create the elements for the firmware directory
		name = new JLabel("Device Firmware Directory:");
		firmwareTextField = new JTextField();
		firmwareTextField.setColumns(DIRECTORY_WIDTH);
		
		fieldPanel = new JPanel();
		fieldPanel.add(firmwareTextField);
		
		firmwareDirButton = new JButton("...");
		firmwareDirButton.addActionListener(new DirectoryListener(firmwareTextField));
		
		dirButtonPanel = new JPanel();
		dirButtonPanel.add(firmwareDirButton);
		
		gridPanel.add(name);
		gridPanel.add(fieldPanel);
		gridPanel.add(dirButtonPanel);
		
		// Six rows of three cells, one row for each directory added above.
		SpringUtilities.makeCompactGrid(gridPanel, 6, 3, 5, 5, 10, 20);		
		directoryPanel.add(gridPanel, BorderLayout.CENTER);
	
	}
	private void createParameterPanel(){
		parameterPanel = new JPanel(new BorderLayout());
		paramList = new JList<String>();
		// The listener sits on the selection model, so it also fires for selections made in code,
		// such as the one setVisible makes.
		paramList.getSelectionModel().addListSelectionListener(new ParamListListener());
		JScrollPane listScrollPane = new JScrollPane(paramList);
		
		JPanel settingsPanel = new JPanel(new BorderLayout());
		
		JPanel gridPanel = new JPanel(new SpringLayout());
		
		// Stroke width starts at 2 and is limited to 1 through 5 in steps of 1.
		SpinnerModel model = new SpinnerNumberModel(2,1,5,1);
		widthSpinner = new JSpinner(model);
		widthSpinner.setMinimumSize(new Dimension(100, 20));
	    widthSpinner.setMaximumSize(new Dimension(100, 20));
	    JComponent editor = widthSpinner.getEditor();
	    // The spinner's text field is narrowed to one column, which fits the single-digit range.
	    JFormattedTextField tf = ((JSpinner.DefaultEditor)editor).getTextField();
	    tf.setColumns(1);
		JLabel name = new JLabel("Stroke Width:");
		gridPanel.add(name);
		gridPanel.add(widthSpinner);
		
		maxTextField = new EditorIntegerTextField(10000);
		maxTextField.setMinimumSize(new Dimension(100, 20));
		maxTextField.setMaximumSize(new Dimension(100, 20));	
		name = new JLabel("Max Value:");
		gridPanel.add(name);
		gridPanel.add(maxTextField);
		
		unitsTextField = new JTextField();
		name = new JLabel("Units:");
		gridPanel.add(name);
		gridPanel.add(unitsTextField);
		
		SpringUtilities.makeCompactGrid(gridPanel, 3, 2, 5, 5, 10, 20);
		JPanel westPanel = new JPanel(new BorderLayout());
		westPanel.add(gridPanel, BorderLayout.WEST);
		settingsPanel.add(westPanel, BorderLayout.SOUTH);
		
		settingsPanel.add(new JLabel("Display Color", SwingConstants.CENTER), BorderLayout.NORTH);
		colorChooser = new JColorChooser();
		AbstractColorChooserPanel panels[] = colorChooser.getChooserPanels();
		// Only the chooser panel whose display name is RGB is placed in the settings panel; the
		// other chooser panels are not added.
		for(int i=0; i<panels.length; i++){
		    AbstractColorChooserPanel p = panels[i];
		    if ( p.getDisplayName().equals("RGB") )
		    {
		      // Added first, so the panel is shown even if a reflective lookup below fails and the
		      // transparency controls stay visible.
		      settingsPanel.add(p, BorderLayout.CENTER);
		      try
		      {
		        // 1. Get the field 'panel' from the chooser panel's class
		        Field panelField = p.getClass().getDeclaredField("panel");
		        panelField.setAccessible(true);
		        // 2. Get the object in the field 'panel' from the panel 'p'
		        Object colorPanel = panelField.get(p);
		        // 3. Get from the colorPanel object the field 'spinners'
		        Field spinnersField = colorPanel.getClass().getDeclaredField("spinners");
		        spinnersField.setAccessible(true);
		        // 4. Get the object in the field
		        Object spinners = spinnersField.get(colorPanel);
		        // 5. Get from the spinners object the Transparency Slider
		        Object transparencySlidingSpinner = Array.get(spinners,3);
		        // The transparency spinner is normally element 3 of the spinners array, but
		        // element 4 when the RGB panel is the last chooser panel.
		        if ( i == panels.length-1 )
		          transparencySlidingSpinner = Array.get(spinners,4);
		        // Get the slider field in the spinner Transparency Slider
		        Field sliderField = transparencySlidingSpinner.getClass().getDeclaredField("slider");
		        sliderField.setAccessible(true);
		        // Get the slider object
		        JSlider slider = (JSlider)sliderField.get(transparencySlidingSpinner);
		        // Hide the slider
		        slider.setVisible(false);
		        // Get the spinner field
		        Field spinnerField = transparencySlidingSpinner.getClass().getDeclaredField("spinner");
		        spinnerField.setAccessible(true);
		        // Get the spinner object
		        JSpinner spinner = (JSpinner)spinnerField.get(transparencySlidingSpinner);
		        // Hide the spinner
		        spinner.setVisible(false);
		        // Get the label field
		        Field labelField = transparencySlidingSpinner.getClass().getDeclaredField("label");
		        labelField.setAccessible(true);
		        // Get the label object
		        JLabel label = (JLabel)labelField.get(transparencySlidingSpinner);
		        // Hide the label
		        label.setVisible(false);
		      }
		      catch(NoSuchFieldException e)
		      {
		        // On any of these failures, the stack trace is printed and construction goes on.
		        // Any controls hidden before the failure stay hidden.
		        e.printStackTrace();
		      }
		      catch(SecurityException e)
		      {
		        e.printStackTrace();
		      }
		      catch(IllegalArgumentException e)
		      {
		        e.printStackTrace();
		      }
		      catch(IllegalAccessException e)
		      {
		        e.printStackTrace();
		      }
		    }
		}
		JScrollPane settingsScrollPane = new JScrollPane(settingsPanel);
		
		parameterPanel.add(listScrollPane, BorderLayout.WEST);
		parameterPanel.add(settingsScrollPane, BorderLayout.CENTER);
	}
	private void createButtonPanel(){
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		applyButton = new JButton("Apply");
		applyButton.setToolTipText("Apply New Preference Settings");
		applyButton.addActionListener(new ApplyListener());
		buttonPanel.add(applyButton);
		doneButton = new JButton("Done");
		doneButton.setToolTipText("Close Preferences Window");
		doneButton.addActionListener(new DoneListener());
		buttonPanel.add(doneButton);
	}
	public String getDeviceDirectory(){
		return deviceTextField.getText();
	}
	public String getInputDirectory(){
		return inputTextField.getText();
	}
	public String getOutputDirectory(){
		return outputTextField.getText();
	}
	public String getLogsDirectory(){
		return logsTextField.getText();
	}
	public String getDynoDirectory(){
		return dynoTextField.getText();
	}
	public String getFirmwareDirectory(){
		return firmwareTextField.getText();
	}
	/**
	 * Before the first show, colorMap is null and this throws NullPointerException. An unknown key
	 * returns null.
	 */
	public Color getParamColor(String key){
		return colorMap.get(key);
	}
	public int getParamMax(String key){
		// The map value is unboxed to int, so an unknown key throws NullPointerException. For
		// signed parameters, the result is twice the number the editor showed.
		return maxMap.get(key);
	}
	public int getParamWidths(String key){
		return widthMap.get(key);
	}
	public String getParamUnits(String key){
		return unitsMap.get(key);
	}
	public double getBoost3DDisplayMax(){
		// commitEdit pushes any typed text into the field's value before it is read, so edits not
		// yet confirmed with Enter still count.
		boost3DDisplayMaxFTF.commitEdit();
		return ((Number)boost3DDisplayMaxFTF.getValue()).doubleValue();
	}
	public double getBoostColorMax(){
		boostColorMaxFTF.commitEdit();
		return ((Number)boostColorMaxFTF.getValue()).doubleValue();
	}
	public boolean get3DSuppressed(){
		return suppress3DCheckBox.isSelected();
	}
	@Override
	public void setVisible(boolean visible) {
		if(visible){
			// Needs a model. The maps are rebuilt from scratch here, so editor changes saved to
			// them but not applied before the last hide are discarded.
			String[] params = model.getLoggerParameters();
			colorMap = new HashMap<String, Color>();
			maxMap = new HashMap<String, Integer>();
			widthMap = new HashMap<String, Integer>();
			unitsMap = new HashMap<String, String>();
			for(int i=0; i<params.length; i++){
				String key = params[i];
				colorMap.put(key, model.getLoggerParamColor(key));
				maxMap.put(key, model.getLoggerParamMax(key));
				widthMap.put(key, model.getLoggerParamStrokeWidth(key));
				unitsMap.put(key, model.getLoggerParamUnits(key));
			}
			// The list data is replaced on every show. The selection is cleared first, so that
			// selecting the first entry below always makes ParamListListener load that parameter
			// from the new maps into the editors.
			paramList.clearSelection();
			paramList.setListData(params);
			paramList.setBackground(Color.WHITE);
			// Selecting index 0 fires ParamListListener with first and last index both 0, so
			// oldKey equals newKey and nothing is saved before the first parameter loads. With no
			// parameters, getSelectedValue is null and the listener returns.
			paramList.getSelectionModel().setSelectionInterval(0, 0);
			deviceTextField.setText(model.getDeviceDirectory());
			inputTextField.setText(model.getInputDirectory());
			outputTextField.setText(model.getOutputDirectory());
			logsTextField.setText(model.getLogsDirectory());
			dynoTextField.setText(model.getDynoDirectory());
			firmwareTextField.setText(model.getFirmwareDirectory());
			if(owner != null) this.setLocationRelativeTo(owner);
		}
		super.setVisible(visible);
	}
	private class ParamListListener implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent e){
			String newKey = paramList.getSelectedValue();
			// A cleared selection leaves nothing to load.
			if(e.getValueIsAdjusting() || newKey == null) return;
			// The event's index range covers both the old and the new selection, so whichever end
			// does not hold the new key is the one being left. Example: moving from index 2 to
			// index 5 gives first 2 and last 5. The new key is at 5, so the key at 2 is saved.
			String firstKey = paramList.getModel().getElementAt(e.getFirstIndex());
			String lastKey = paramList.getModel().getElementAt(e.getLastIndex());
			String oldKey;
			if(newKey.equals(firstKey)){
				oldKey = lastKey;
			}else{
				oldKey = firstKey;
			}
			// set the settings for the oldKey
			if(oldKey != newKey){
				// Saving happens only when the two keys are different elements of the list model.
				// At this point the editors still hold the old key's values, so this block must
				// run before the loads below.
				colorMap.put(oldKey, colorChooser.getColor());
				if(model.getLoggerParamSigned(oldKey)){
					maxTextField.commitEdit();
					int max = (Integer) ((Number)maxTextField.getValue()).intValue();
					// Signed parameters are edited at half their stored value, so the entered
					// number is doubled: entering 100 stores 200.
					maxMap.put(oldKey, max*2);
				}else{
					maxTextField.commitEdit();
					int max = (Integer) ((Number)maxTextField.getValue()).intValue();
					maxMap.put(oldKey, max);
				}
				widthMap.put(oldKey, (Integer) widthSpinner.getValue());
				unitsMap.put(oldKey, unitsTextField.getText());
			}
			// set the settings for the newKey
			colorChooser.setColor(colorMap.get(newKey));
			if(model.getLoggerParamSigned(newKey)){
				// The reverse of the save: a stored 200 is shown as 100, using integer division.
				maxTextField.setValue(maxMap.get(newKey)/2);
			}else{
				maxTextField.setValue(maxMap.get(newKey));
			}
			
			widthSpinner.setValue(widthMap.get(newKey));
			unitsTextField.setText(unitsMap.get(newKey));
			// Units are editable only for the parameter named GPI Linear. For other parameters the
			// field is disabled, but its text is still written back to unitsMap when the selection
			// leaves that parameter.
			unitsTextField.setEnabled(newKey.equals("GPI Linear"));
		}
	}
	private class DirectoryListener implements ActionListener{
		private JTextField tf;
		public DirectoryListener(JTextField tf){
			this.tf = tf;
		}
		public void actionPerformed(ActionEvent e){
			// Cancelling the chooser leaves the field unchanged; approving writes the absolute
			// path of the chosen directory.
			if(dirChooser.showDialog(PreferencesDialog.this, "Use Directory") == JFileChooser.APPROVE_OPTION)
				tf.setText(dirChooser.getSelectedFile().getAbsolutePath());
		}
	}
	private class DoneListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// simply make dialog invisible
			PreferencesDialog.this.setVisible(false);
		}
	}
	private class ApplyListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Relies on a selected parameter, which setVisible sets up when the list is not empty.
			String key = paramList.getSelectedValue();
			// set the settings for the currently selected key
			colorMap.put(key, colorChooser.getColor());
			// Same save rule as the selection listener: for a signed parameter, the entered
			// maximum is doubled before it is stored.
			if(model.getLoggerParamSigned(key)){
				maxTextField.commitEdit();
				int max = ((Number)maxTextField.getValue()).intValue();
				maxMap.put(key, max*2);
			}else{
				maxTextField.commitEdit();
				int max = ((Number)maxTextField.getValue()).intValue();
				maxMap.put(key, max);
			}
			widthMap.put(key, (Integer) widthSpinner.getValue());
			unitsMap.put(key, unitsTextField.getText());
			
			// Called only after the selected parameter's edits are written to the maps, so the
			// getters already return them during this call.
			controller.applyPreferences();
			// this will update the preferences from the preferencesDialog
		}
	}
}
