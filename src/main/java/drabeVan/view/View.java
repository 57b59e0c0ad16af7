/*
 * Builds the main editor window and a separate logger window, then turns each model event about
 * device maps, input and output configs, serial communication, log data and valve tuning into
 * widget states, window titles, dialogs or table refreshes. The controller calls the public
 * getters to read what the user entered in dialogs and tables. For table queries, the model's
 * current device map type picks which of six strategy editors answers. Two model flags,
 * getRadioactive and getAMS, choose the layout at construction and later change firmware
 * thresholds and which dialogs pop up. Long device operations lock menus and tool bar through
 * operationStarted and unlock them through operationFinished once progress reaches its maximum or
 * an error or password event arrives.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.Defs.DEVICE_MAP_SETTING_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TABLE_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.controller.ControllerInterface;
import drabeVan.deviceCOM.DeviceCOMViewObserver;
import drabeVan.logger.Logger;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.DeviceMapUserData;
import drabeVan.model.InputConfigObserver;
import drabeVan.model.InputConfigUserData;
import drabeVan.model.LogDataObserver;
import drabeVan.model.ModelInterface;
import drabeVan.model.OutputConfigObserver;
import drabeVan.model.OutputConfigUserData;
import drabeVan.model.ValveTuningObserver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;

/**
 * Main frame and observer for six model interfaces. Its fields fall into a few groups: file
 * choosers, one dialog per setting group, six strategy editors (each a tree beside a table panel
 * inside its own split pane), and a logger frame. The constructor registers the frame with the
 * model, so the model can push every fire method below.
 */
public class View extends JFrame implements
    DeviceMapObserver, InputConfigObserver, OutputConfigObserver, DeviceCOMViewObserver, LogDataObserver, ValveTuningObserver {
	public static final Dimension TABLE_SCROLL_PANE_SIZE = new Dimension(800, 600);

	/**
	 * Source of all displayed state; every fire method reads its values from here rather than from
	 * the event arguments.
	 */
	private ModelInterface model;
	/**
	 * Receives the requests that this view starts itself, such as disconnect, connect, firmware
	 * update, port selection and single data samples.
	 */
	private ControllerInterface controller;

	private EditorMenuBar editorMenuBar;
	private EditorToolBar toolBar;
	private COMProgressBar comProgressBar;
	private JPanel statusPanel;
	private JLabel statusLabel;

	/**
	 * Each chooser is built once, with a start directory read from the model at construction and
	 * one or more accepted extensions. The open and save wrappers for a file kind share one
	 * chooser.
	 */
	private FilteredFileChooser deviceFirmwareFileChooser;
	private FilteredFileChooser deviceMapFileChooser;
	private FilteredFileChooser inputConfigFileChooser;
	private FilteredFileChooser outputConfigFileChooser;
	private FilteredFileChooser loggerFileChooser;
	private FilteredFileChooser dynoFileChooser;

	/**
	 * Dialogs are created once in initEditorComponents and reused. The setting dialogs are filled
	 * from the model just before they are shown, and getUserData reads them back for the
	 * controller.
	 */
	private FeedbackDialog feedbackDialog;
	private SpoolDialog spoolDialog;
	private LaunchDialog launchDialog;
	private OverboostFSDialog overboostFSDialog;
	private WidebandFSDialog widebandFSDialog;
	private FlexFuelFSDialog flexFuelFSDialog;
	private WmiFSDialog wmiFSDialog;
	private GearChangeDialog gearChangeDialog;
	private InputConfigDialog inputConfigDialog;
	private OutputConfigDialog outputConfigDialog;
	private DynoConfigDialog dynoConfigDialog;
	private PreferencesDialog preferencesDialog;
	private ValveTuningDialog valveTuningDialog;
	private AnalogScalingDialog analogScalingDialog;
	private PasswordCreationDialog passwordCreationDialog;
	private PasswordEntryDialog passwordEntryDialog;

	/**
	 * The split pane currently in the centre of the content pane. It starts as a placeholder
	 * holding two empty panels, and fireDeviceMapLoaded swaps it for one of the six strategy
	 * panes. operationStarted and operationFinished hide and show whichever pane it holds.
	 */
	private JSplitPane activeViewPane;
	/**
	 * Each strategy has a tree, an editor and a split pane joining them. The RPM_TPS_STRATEGY
	 * editor is an AdvancedScrollPane, and the other five are HiResStrategyPanel instances.
	 */
	private DeviceMapTree basicMapTree;
	private HiResStrategyPanel basicPanel;
	private JSplitPane basicViewPane;
	private DeviceMapTree intermediateMapTree;
	private HiResStrategyPanel intermediatePanel;
	private JSplitPane intermediateViewPane;
	private DeviceMapTree advancedMapTree;
	private AdvancedScrollPane advancedScrollPane;
	private JSplitPane advancedViewPane;
	private DeviceMapTree rpm64MapTree;
	private HiResStrategyPanel rpm64Panel;
	private JSplitPane rpm64ViewPane;
	private DeviceMapTree speedMapTree;
	private HiResStrategyPanel speedPanel;
	private JSplitPane speedViewPane;
	private DeviceMapTree timeMapTree;
	private HiResStrategyPanel timePanel;
	private JSplitPane timeViewPane;

	/**
	 * Second top-level window for log graphs. The layout built when getRadioactive is false gives
	 * it its own menu bar, tool bar and tabs; the other layout puts the logger views in the main
	 * frame instead.
	 */
	private JFrame loggerFrame;
	private LoggerMenuBar loggerMenuBar;
	private LoggerToolBar loggerToolBar;
	/**
	 * Holds the graph and chart views. Its parameter list is seeded from the model in
	 * initLoggerComponents, and exit writes its displayed and idle lists back to the model.
	 */
	private Logger logger;

	/**
	 * Used only by openRadioactiveFile and openAMSFile; the first accepts four extensions at once,
	 * the second only log files.
	 */
	private FilteredFileChooser rpFileChooser;
	private FilteredFileChooser amsFileChooser;

	/**
	 * The constructor order matters. Both init methods must finish before the layout code, which
	 * places toolBar, statusPanel, activeViewPane and the logger's views. The window is made
	 * visible only after the EULA check.
	 */
	public View(ModelInterface model, ControllerInterface controller) {
		super();
		this.model = model;
		// Registration happens before any widget exists, so the fire methods below rely on the
		// model not firing until construction has finished.
		this.model.registerDeviceCOMViewObserver(this);
		this.model.registerDeviceMapObserver(this);
		this.model.registerInputConfigObserver(this);
		this.model.registerOutputConfigObserver(this);
		this.model.registerLogDataObserver(this);
		this.model.registerValveTuningObserver(this);
		this.controller = controller;

		this.initEditorComponents(this.controller);
		this.initLoggerComponents(this.controller);

		// This layout has no menu bar: the tool bar sits on top, the logger's graph and chart tabs
		// fill the centre, and the status panel sits at the bottom. Its two branches differ only
		// in icon and title.
		if (model.getRadioactive()) {
			if (model.getAMS()) {
				JTabbedPane loggerTP = new JTabbedPane();
				loggerTP.add(logger.getDefaultView(), "Graph View");
				loggerTP.add(logger.getChartPanel(), "Chart View");

				// The icon path is relative to the working directory and joined with the platform
				// file separator.
				ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator")
						+ "NexusIcon.png");
				this.setIconImage(icon.getImage());
				this.setTitle("Boost Logger 1.0");
				this.getContentPane().add(toolBar, BorderLayout.NORTH);
				this.getContentPane().add(loggerTP, BorderLayout.CENTER);
				this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
				// The preferred content size of 640 by 640 lets pack compute a size, the 800 by
				// 640 minimum limits shrinking, and MAXIMIZED_BOTH then asks for a full-screen
				// frame.
				this.getContentPane().setPreferredSize(new Dimension(640, 640));
				this.setMinimumSize(new Dimension(800, 640));
				this.setExtendedState(Frame.MAXIMIZED_BOTH);
				this.pack();
			}
			else {
				JTabbedPane loggerTP = new JTabbedPane();
				loggerTP.add(logger.getDefaultView(), "Graph View");
				loggerTP.add(logger.getChartPanel(), "Chart View");

				ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator")
						+ "reactorIcon.png");
				this.setIconImage(icon.getImage());
				this.setTitle("Reactor 1.0");
				this.getContentPane().add(toolBar, BorderLayout.NORTH);
				this.getContentPane().add(loggerTP, BorderLayout.CENTER);
				this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
				this.getContentPane().setPreferredSize(new Dimension(640, 640));
				this.setMinimumSize(new Dimension(800, 640));
				this.setExtendedState(Frame.MAXIMIZED_BOTH);
				this.pack();
			}

		}
		else {
			// Editor layout. The title comes from a four-way choice: useMetricUnits picks the Bar
			// or PSI wording and getAMS picks between two product strings. The same choice is
			// repeated in fireDeviceMapLoaded, fireDeviceMapNameChanged, fireDeviceMapTablesEdited
			// and fireControlMapEdited, so a title change must be made in every one of them.
			ImageIcon icon = new ImageIcon("img" + System.getProperty("file.separator")
					+ "NexusIcon.png");
			this.setIconImage(icon.getImage());
			if (model.useMetricUnits()) {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config Bar 5.1.7 Beta");
					}
					else {
						this.setTitle("Cortex Config Bar 5.1.7");
					}
			}
			else {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config PSI 5.1.7 Beta");
					}
					else {
						this.setTitle("Cortex Config PSI 5.1.7");
					}
			}
			// Only the editor layout gets the menu bar; the radioactive layout relies on the tool
			// bar alone.
			this.setJMenuBar(editorMenuBar);
			this.getContentPane().add(toolBar, BorderLayout.NORTH);
			// activeViewPane is still the empty placeholder at this point. The first
			// fireDeviceMapLoaded replaces it with a real strategy pane.
			this.getContentPane().add(activeViewPane, BorderLayout.CENTER);
			this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
			this.getContentPane().setPreferredSize(new Dimension(640, 640));
			this.setMinimumSize(new Dimension(800, 640));
			this.setExtendedState(Frame.MAXIMIZED_BOTH);
			this.pack();

			icon = new ImageIcon("img/NexusIcon.png");
			loggerFrame.setIconImage(icon.getImage());
			loggerFrame.setJMenuBar(loggerMenuBar);
			loggerFrame.getContentPane().setLayout(new BorderLayout());
			loggerFrame.getContentPane().add(loggerToolBar, BorderLayout.NORTH);
			// With getAMS true the logger frame shows two graph tabs, a new and an old view,
			// before the chart tab; otherwise it shows one graph tab and the chart.
			JTabbedPane loggerTP = new JTabbedPane();
			if (model.getAMS()) {
				loggerTP.add(logger.getDefaultViewAlpha(), "Graph View New");
				loggerTP.add(logger.getDefaultView(), "Graph View Old");
			}
			else {
				loggerTP.add(logger.getDefaultView(), "Graph View");
			}
			loggerTP.add(logger.getChartPanel(), "Chart View");
			loggerFrame.getContentPane().add(loggerTP, BorderLayout.CENTER);
			// The logger frame is packed here but stays hidden until setLoggerFrameVisible shows
			// it.
			loggerFrame.setPreferredSize(new Dimension(800, 640));
			loggerFrame.pack();

		}

		// JFrame delivers windowClosing to listeners before it applies the default close
		// operation. EditorWindowListener therefore runs exit first, and exit saves the logger's
		// display lists and ends the process itself.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.addWindowListener(new EditorWindowListener());

		// EulaDialog is shown and the flag is read again right after. The second check sees the
		// user's answer only because setVisible blocks until a modal dialog closes.
		if (!model.isEulaAccepted()) {
			EulaDialog eulaDialog = new EulaDialog(this.model, this.controller, this);
			eulaDialog.setVisible(true);
		}

		// If the EULA is still not accepted, the process ends without ever showing the frame.
		if (model.isEulaAccepted()) {
			this.setVisible(true);
		}
		else {
			System.exit(0);
		}
	}

	/**
	 * One shared mouse listener is attached to the menu bar, the tool bar and all six trees. A
	 * press on any of them clears the selections in every strategy table.
	 */
	private void initEditorComponents(ControllerInterface controller) {
		EditorTableSelectionMouseListener etsml = new EditorTableSelectionMouseListener();

		this.deviceFirmwareFileChooser = new FilteredFileChooser(this, model.getFirmwareDirectory(),
				"Cortex EBC Firmware Files", "cfw");
		this.inputConfigFileChooser = new FilteredFileChooser(this, model.getInputDirectory(),
				"Cortex EBC Vehicle Configuration Files", "cvc4");
		this.outputConfigFileChooser = new FilteredFileChooser(this, model.getOutputDirectory(),
				"Cortex EBC Output Configuration Files", "coc4");
		this.deviceMapFileChooser = new FilteredFileChooser(this, model.getDeviceDirectory(),
				"Cortex EBC Control Map Files", "ccm4", "ccm3");
		// Starts in the device directory but accepts control map, output config, vehicle config
		// and data log extensions together.
		this.rpFileChooser = new FilteredFileChooser(this, model.getDeviceDirectory(),
				"Reactor Files", "ccm4", "coc4", "cvc4", "cdl4");
		this.amsFileChooser = new FilteredFileChooser(this, model.getLogsDirectory(),
				"Data Log Files", "cdl4");

		// Each dialog gets the model, the controller and this frame as owner. PreferencesDialog
		// takes the controller before the model, unlike the rest.
		this.feedbackDialog = new FeedbackDialog(this.model, this.controller, this);
		this.spoolDialog = new SpoolDialog(this.model, this.controller, this);
		this.launchDialog = new LaunchDialog(this.model, this.controller, this);
		this.overboostFSDialog = new OverboostFSDialog(this.model, this.controller, this);
		this.widebandFSDialog = new WidebandFSDialog(this.model, this.controller, this);
		this.flexFuelFSDialog = new FlexFuelFSDialog(this.model, this.controller, this);
		this.wmiFSDialog = new WmiFSDialog(this.model, this.controller, this);
		this.gearChangeDialog = new GearChangeDialog(this.model, this.controller, this);
		this.inputConfigDialog = new InputConfigDialog(this.model, this.controller, this);
		this.outputConfigDialog = new OutputConfigDialog(this.model, this.controller, this);
		this.preferencesDialog = new PreferencesDialog(this.controller, this.model, this);
		this.valveTuningDialog = new ValveTuningDialog(this.model, this.controller, this);
		this.analogScalingDialog = new AnalogScalingDialog(this.model, this.controller, this);
		this.passwordCreationDialog = new PasswordCreationDialog(this.model, this.controller, this);
		this.passwordEntryDialog = new PasswordEntryDialog(this.model, this.controller, this);

		// The menu bar and tool bar must exist before firePortListChanged runs a few lines down,
		// because that method enables and disables items on both.
		this.editorMenuBar = new EditorMenuBar(this, this.model, this.controller);
		this.editorMenuBar.addMouseListener(etsml);
		this.toolBar = new EditorToolBar(this.model, this.controller);
		this.toolBar.addMouseListener(etsml);
		if (model.getCOMPortList().size() != 0) {
			this.editorMenuBar.setAdvancedWriteFirmwareItemEnabled(true);
		}
		// Called directly so the port list and the connect controls match the ports known at
		// start-up, before any model event arrives.
		this.firePortListChanged();

		// The status bar holds a connection icon on the left and the progress bar in the centre.
		// fireConnectionStatusChanged enables the icon while connected; it starts disabled.
		this.statusPanel = new JPanel(new BorderLayout());
		this.statusPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.statusLabel = new JLabel();
		ImageIcon icon = new ImageIcon("img/network-idle.png");
		this.statusLabel.setIcon(icon);
		this.statusLabel.setEnabled(false);
		this.comProgressBar = new COMProgressBar();
		this.comProgressBar.setVisible(false);
		this.statusPanel.add(this.comProgressBar, BorderLayout.CENTER);
		this.statusPanel.add(this.statusLabel, BorderLayout.WEST);

		// Each strategy pairs an editor and a tree built for the same DEVICE_MAP_TYPE. The tree
		// sits in a scroll pane on the left, behind a 310 pixel divider that can be collapsed with
		// one touch.
		this.basicPanel = new HiResStrategyPanel(model, controller, DEVICE_MAP_TYPE.GEAR_STRATEGY);
		this.basicMapTree = new DeviceMapTree(model, controller, DEVICE_MAP_TYPE.GEAR_STRATEGY);
		this.basicMapTree.addMouseListener(etsml);
		this.basicViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.basicMapTree), this.basicPanel);
		this.basicViewPane.setDividerLocation(310);
		this.basicViewPane.setOneTouchExpandable(true);

		this.intermediatePanel = new HiResStrategyPanel(model, controller, DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		this.intermediateMapTree = new DeviceMapTree(model, controller, DEVICE_MAP_TYPE.RPM_16_STRATEGY);
		this.intermediateMapTree.addMouseListener(etsml);
		this.intermediateViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.intermediateMapTree), this.intermediatePanel);
		this.intermediateViewPane.setDividerLocation(310);
		this.intermediateViewPane.setOneTouchExpandable(true);

		// RPM_TPS_STRATEGY is the only strategy whose editor is an AdvancedScrollPane.
		// setFix3DRenderingEnabled reaches only this editor.
		this.advancedScrollPane = new AdvancedScrollPane(model, controller);
		this.advancedMapTree = new DeviceMapTree(model, controller, DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		this.advancedMapTree.addMouseListener(etsml);
		this.advancedViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.advancedMapTree), this.advancedScrollPane);
		this.advancedViewPane.setDividerLocation(310);
		this.advancedViewPane.setOneTouchExpandable(true);

		this.rpm64Panel = new HiResStrategyPanel(model, controller, DEVICE_MAP_TYPE.RPM_64_STRATEGY);
		this.rpm64MapTree = new DeviceMapTree(model, controller, DEVICE_MAP_TYPE.RPM_64_STRATEGY);
		this.rpm64MapTree.addMouseListener(etsml);
		this.rpm64ViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.rpm64MapTree), this.rpm64Panel);
		this.rpm64ViewPane.setDividerLocation(310);
		this.rpm64ViewPane.setOneTouchExpandable(true);

		this.speedPanel = new HiResStrategyPanel(model, controller, DEVICE_MAP_TYPE.SPEED_STRATEGY);
		this.speedMapTree = new DeviceMapTree(model, controller, DEVICE_MAP_TYPE.SPEED_STRATEGY);
		this.speedMapTree.addMouseListener(etsml);
		this.speedViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.speedMapTree), this.speedPanel);
		this.speedViewPane.setDividerLocation(310);
		this.speedViewPane.setOneTouchExpandable(true);

		this.timePanel = new HiResStrategyPanel(model, controller, DEVICE_MAP_TYPE.TIME_STRATEGY);
		this.timeMapTree = new DeviceMapTree(model, controller, DEVICE_MAP_TYPE.TIME_STRATEGY);
		this.timeMapTree.addMouseListener(etsml);
		this.timeViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.timeMapTree), this.timePanel);
		this.timeViewPane.setDividerLocation(310);
		this.timeViewPane.setOneTouchExpandable(true);

		// Placeholder so the content pane has a centre component before any map is loaded. It
		// shares the same divider settings as the real panes.
		this.activeViewPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
		this.activeViewPane.setDividerLocation(310);
		this.activeViewPane.setOneTouchExpandable(true);
	}

	/**
	 * Builds the logger side. The radioactive mode opens logs from the file system's default
	 * directory with this frame as owner. Otherwise logs and dyno configs open from the model's
	 * directories with the logger frame as owner, so their dialogs centre on it.
	 */
	private void initLoggerComponents(ControllerInterface controller) {
		this.loggerFrame = new JFrame("Logger");
		if (model.getRadioactive()) {
			this.loggerFileChooser = new FilteredFileChooser(this, new JFileChooser().getFileSystemView()
					.getDefaultDirectory().toString(), "Data Log Files", "cdl4");
		}
		else {
			this.loggerFileChooser = new FilteredFileChooser(this.loggerFrame, model.getLogsDirectory(),
					"Cortex EBC Data Log Files", "cdl4");
		}
		this.dynoFileChooser = new FilteredFileChooser(this.loggerFrame, model.getDynoDirectory(),
				"Cortex EBC Dyno Configuration Files", "cdc4");
		// The dyno dialog is owned by the logger frame. showDynoConfigDialog fills it, and the
		// getDyno getters read it back.
		this.dynoConfigDialog = new DynoConfigDialog(model, controller, this.loggerFrame);
		this.loggerMenuBar = new LoggerMenuBar(model, controller);
		this.loggerToolBar = new LoggerToolBar(controller);
		// The Logger's second constructor argument is 6 in the radioactive mode and 18 otherwise;
		// the other arguments are the same in both.
		if (model.getRadioactive()) {
			this.logger = new Logger(50, 6, model.getLoggerLabelFontSize(), "s",
					new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png"));
		}
		else {
			this.logger = new Logger(50, 18, model.getLoggerLabelFontSize(), "s",
					new ImageIcon("img" + System.getProperty("file.separator") + "NexusIcon.png"));
		}
		// Every parameter the model lists is registered in model order, with its units, colour,
		// displayed flag, signed flag, maximum and stroke width. Later changes to colour, maximum
		// and width go through updateLogger.
		String[] params = model.getLoggerParameters();
		for (int i = 0; i < params.length; i++) {
			String paramName = params[i];
			String paramUnits = model.getLoggerParamUnits(paramName);
			Color paramColor = model.getLoggerParamColor(paramName);
			boolean paramDisplayed = model.getLoggerParamDisplayed(paramName);
			boolean paramSigned = model.getLoggerParamSigned(paramName);
			int paramMax = model.getLoggerParamMax(paramName);
			int paramWidth = model.getLoggerParamStrokeWidth(paramName);
			this.logger.addLoggerParam(paramName, paramUnits, paramColor, paramDisplayed, paramSigned, paramMax, paramWidth);
		}
	}

	/**
	 * Copies the logger's current display and idle lists into the model's displayed flags before
	 * ending the process. For example, a parameter moved to the idle list is stored as false. A
	 * parameter in neither list keeps its previous flag.
	 */
	public void exit() {
		Vector<String> displayList = this.logger.getDisplayList();
		Vector<String> idleList = this.logger.getIdleList();
		for (int i = 0; i < displayList.size(); i++) {
			this.model.setLoggerParamDisplayed(displayList.get(i), true);
		}
		for (int i = 0; i < idleList.size(); i++) {
			this.model.setLoggerParamDisplayed(idleList.get(i), false);
		}
		System.exit(0);
	}

	/**
	 * The open and save wrappers below return whatever the matching chooser returns. Pairs that
	 * share a chooser also share its directory and filter.
	 */
	public File openDeviceFirmwareFile() {
		return this.deviceFirmwareFileChooser.openFile();
	}

	public File openDeviceMapFile() {
		return this.deviceMapFileChooser.openFile();
	}

	public File saveDeviceMapFileAs() {
		return this.deviceMapFileChooser.saveFile();
	}

	public File openInputConfigFile() {
		return this.inputConfigFileChooser.openFile();
	}

	public File saveInputConfigFile() {
		return this.inputConfigFileChooser.saveFile();
	}

	public File openOutputConfigFile() {
		return this.outputConfigFileChooser.openFile();
	}

	public File saveOutputConfigFile() {
		return this.outputConfigFileChooser.saveFile();
	}

	public File openLoggerFile() {
		return this.loggerFileChooser.openFile();
	}

	public File saveLoggerFileAs() {
		return this.loggerFileChooser.saveFile();
	}

	public File openDynoConfigFile() {
		return this.dynoFileChooser.openFile();
	}

	public File saveDynoConfigFile() {
		return this.dynoFileChooser.saveFile();
	}

	public File openRadioactiveFile() {
		return this.rpFileChooser.openFile();
	}

	public File openAMSFile() {
		return this.amsFileChooser.openFile();
	}

	/**
	 * The port is whatever entry the tool bar's port list has selected, not a value held by the
	 * model.
	 */
	public String getCOMPort() {
		return this.toolBar.getSelectedPort();
	}

	/**
	 * Maps each setting edit mode to the dialog that edits it. Any mode not listed returns null,
	 * so callers must handle a missing result.
	 */
	public DeviceMapUserData getUserData(DEVICE_MAP_SETTING_EDIT_MODE mode) {
		switch (mode) {
			case EDIT_SPOOL:
				return spoolDialog.getDeviceMapUserData();
			case EDIT_LAUNCH:
				return launchDialog.getDeviceMapUserData();
			case EDIT_FEEDBACK:
				return feedbackDialog.getDeviceMapUserData();
			case EDIT_OVERBOOST:
				return overboostFSDialog.getDeviceMapUserData();
			case EDIT_WIDEBAND:
				return widebandFSDialog.getDeviceMapUserData();
			case EDIT_FLEX_FUEL:
				return flexFuelFSDialog.getDeviceMapUserData();
			case EDIT_WMI:
				return wmiFSDialog.getDeviceMapUserData();
			case EDIT_GEAR_CHANGE:
				return gearChangeDialog.getDeviceMapUserData();
			default:
				return null;
		}
	}

	/**
	 * Returns the boost table of the editor matching the model's current map type, not of
	 * whichever pane is on screen. An unlisted type returns null.
	 */
	public double[][] getBoostTable() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getBoost();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getBoost();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getBoost();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getBoost();
			case SPEED_STRATEGY:
				return this.speedPanel.getBoost();
			case TIME_STRATEGY:
				return this.timePanel.getBoost();
			default:
				return null;
		}
	}

	/**
	 * Same dispatch as getBoostTable, for the duty-cycle table. An unlisted type returns null.
	 */
	public double[][] getDCTable() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getDC();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getDC();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getDC();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getDC();
			case SPEED_STRATEGY:
				return this.speedPanel.getDC();
			case TIME_STRATEGY:
				return this.timePanel.getDC();
			default:
				return null;
		}
	}

	/**
	 * An unlisted map type returns 0, which cannot be told apart from a real first column.
	 */
	public int getSelectedColumn() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getTableSelectedColumn();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getTableSelectedColumn();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getTableSelectedColumn();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getTableSelectedColumn();
			case SPEED_STRATEGY:
				return this.speedPanel.getTableSelectedColumn();
			case TIME_STRATEGY:
				return this.timePanel.getTableSelectedColumn();
			default:
				return 0;
		}
	}

	/**
	 * Column count from the active editor; 0 for an unlisted map type.
	 */
	public int getSelectedColumnCount() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getTableSelectedColumnCount();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getTableSelectedColumnCount();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getTableSelectedColumnCount();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getTableSelectedColumnCount();
			case SPEED_STRATEGY:
				return this.speedPanel.getTableSelectedColumnCount();
			case TIME_STRATEGY:
				return this.timePanel.getTableSelectedColumnCount();
			default:
				return 0;
		}
	}

	/**
	 * Row index from the active editor. The default of 0 again looks like a valid first row.
	 */
	public int getSelectedRow() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getTableSelectedRow();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getTableSelectedRow();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getTableSelectedRow();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getTableSelectedRow();
			case SPEED_STRATEGY:
				return this.speedPanel.getTableSelectedRow();
			case TIME_STRATEGY:
				return this.timePanel.getTableSelectedRow();
			default:
				return 0;
		}
	}

	/**
	 * Row count from the active editor; 0 for an unlisted map type.
	 */
	public int getSelectedRowCount() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getTableSelectedRowCount();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getTableSelectedRowCount();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getTableSelectedRowCount();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getTableSelectedRowCount();
			case SPEED_STRATEGY:
				return this.speedPanel.getTableSelectedRowCount();
			case TIME_STRATEGY:
				return this.timePanel.getTableSelectedRowCount();
			default:
				return 0;
		}
	}

	/**
	 * Numeric value typed in the active editor's text field; 0 for an unlisted map type.
	 */
	public double getTextFieldValue() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getTextFieldValue();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getTextFieldValue();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getTextFieldValue();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getTextFieldValue();
			case SPEED_STRATEGY:
				return this.speedPanel.getTextFieldValue();
			case TIME_STRATEGY:
				return this.timePanel.getTextFieldValue();
			default:
				return 0;
		}
	}

	/**
	 * Which table (boost, duty cycle or gain) the active editor is showing; null for an unlisted
	 * map type.
	 */
	public DEVICE_MAP_TABLE_EDIT_MODE getEditType() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				return this.basicPanel.getEditType();
			case RPM_16_STRATEGY:
				return this.intermediatePanel.getEditType();
			case RPM_TPS_STRATEGY:
				return this.advancedScrollPane.getEditType();
			case RPM_64_STRATEGY:
				return this.rpm64Panel.getEditType();
			case SPEED_STRATEGY:
				return this.speedPanel.getEditType();
			case TIME_STRATEGY:
				return this.timePanel.getEditType();
			default:
				return null;
		}
	}

	/**
	 * Routes a typed character by priority: the output config dialog when it is visible, then the
	 * WMI dialog, and only then the active strategy editor. If both dialogs are open, the output
	 * config dialog receives the key.
	 */
	public void editTextFieldValue(char character) {
		if (this.outputConfigDialog.isVisible()) {
			this.outputConfigDialog.editTextFieldValue(character);
		}
		else if (this.wmiFSDialog.isVisible()) {
			this.wmiFSDialog.editTextFieldValue(character);
		}
		else {
			switch (this.model.getDeviceMapType()) {
				case GEAR_STRATEGY:
					this.basicPanel.editTextFieldValue(character);
					break;
				case RPM_16_STRATEGY:
					this.intermediatePanel.editTextFieldValue(character);
					break;
				case RPM_TPS_STRATEGY:
					this.advancedScrollPane.editTextFieldValue(character);
					break;
				case RPM_64_STRATEGY:
					this.rpm64Panel.editTextFieldValue(character);
					break;
				case SPEED_STRATEGY:
					this.speedPanel.editTextFieldValue(character);
					break;
				case TIME_STRATEGY:
					this.timePanel.editTextFieldValue(character);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Copies from the editor matching the model's map type; an unlisted type does nothing.
	 */
	public void tableCopy() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				this.basicPanel.tableCopy();
				break;
			case RPM_16_STRATEGY:
				this.intermediatePanel.tableCopy();
				break;
			case RPM_TPS_STRATEGY:
				this.advancedScrollPane.tableCopy();
				break;
			case RPM_64_STRATEGY:
				this.rpm64Panel.tableCopy();
				break;
			case SPEED_STRATEGY:
				this.speedPanel.tableCopy();
				break;
			case TIME_STRATEGY:
				this.timePanel.tableCopy();
				break;
			default:
				break;
		}
	}

	/**
	 * Both config getters return whatever the dialogs currently hold, which fireInputConfigLoaded
	 * and fireOutputConfigLoaded filled from the model.
	 */
	public InputConfigUserData getInputConfigUserData() {
		return this.inputConfigDialog.getInputConfigUserData();
	}

	public OutputConfigUserData getOutputConfigUserData() {
		return this.outputConfigDialog.getOutputConfigUserData();
	}

	/**
	 * Scale and cursor calls go straight to the logger.
	 */
	public void setGraphScale(int scale) {
		this.logger.setScale(scale);
	}

	public int getLoggerCursorPos() {
		return this.logger.getCursorPos();
	}

	/**
	 * Always returns exactly 8 ratios, read for indexes 0 to 7 from the dyno dialog.
	 * showDynoConfigDialog writes as many as the model's array holds, so the two sides agree only
	 * when that array also has 8 entries.
	 */
	public double[] getDynoGearRatios() {
		double[] gearRatios = new double[8];
		for (int i = 0; i < gearRatios.length; i++) {
			gearRatios[i] = this.dynoConfigDialog.getGearRatio(i);
		}
		return gearRatios;
	}

	/**
	 * Each dyno getter returns the dialog field as the user left it, not the model's stored value.
	 */
	public double getDynoFinalRatio() {
		return this.dynoConfigDialog.getFinalRatio();
	}

	public int getDynoTireW() {
		return this.dynoConfigDialog.getTireW();
	}

	public int getDynoTireA() {
		return this.dynoConfigDialog.getTireA();
	}

	public int getDynoTireD() {
		return this.dynoConfigDialog.getTireD();
	}

	public double getDynoMass() {
		return this.dynoConfigDialog.getMass();
	}

	public double getDynoArea() {
		return this.dynoConfigDialog.getArea();
	}

	public double getDynoDrag() {
		return this.dynoConfigDialog.getDrag();
	}

	public double getDynoTemp() {
		return this.dynoConfigDialog.getTemp();
	}

	public double getDynoPressure() {
		return this.dynoConfigDialog.getPressure();
	}

	public String getDynoSpeedSource() {
		return this.dynoConfigDialog.getSpeedSource();
	}

	/**
	 * The directory getters read the preferences dialog fields, so the controller sees what the
	 * user entered there before the model stores it.
	 */
	public String getDeviceDirectory() {
		return this.preferencesDialog.getDeviceDirectory();
	}

	public String getInputDirectory() {
		return this.preferencesDialog.getInputDirectory();
	}

	public String getOutputDirectory() {
		return this.preferencesDialog.getOutputDirectory();
	}

	public String getLogsDirectory() {
		return this.preferencesDialog.getLogsDirectory();
	}

	public String getDynoDirectory() {
		return this.preferencesDialog.getDynoDirectory();
	}

	public String getFirmwareDirectory() {
		return this.preferencesDialog.getFirmwareDirectory();
	}

	/**
	 * Per-parameter logger preferences are looked up by name in the preferences dialog.
	 */
	public Color getLoggerParamColorPreference(String paramName) {
		return this.preferencesDialog.getParamColor(paramName);
	}

	public int getLoggerParamMaxPreference(String paramName) {
		return this.preferencesDialog.getParamMax(paramName);
	}

	public int getLoggerParamWidthPreference(String paramName) {
		return this.preferencesDialog.getParamWidths(paramName);
	}

	public String getLoggerParamUnitPreference(String paramName) {
		return this.preferencesDialog.getParamUnits(paramName);
	}

	/**
	 * 3D display and colour limits also come from the preferences dialog.
	 */
	public double getBoost3DDisplayMax() {
		return this.preferencesDialog.getBoost3DDisplayMax();
	}

	public double getBoostColorMax() {
		return this.preferencesDialog.getBoostColorMax();
	}

	public boolean get3DSuppressed() {
		return this.preferencesDialog.get3DSuppressed();
	}

	public void setFix3DRenderingEnabled(boolean enabled) {
		this.advancedScrollPane.setFix3DRenderingEnabled(enabled);
	}

	/**
	 * Clears selections in all six editors, not just the active one. It then moves keyboard focus
	 * from its current owner to the next component, so no table keeps focus.
	 */
	public void clearTableSelections() {
		this.basicPanel.clearDataTableSelection();
		this.intermediatePanel.clearDataTableSelection();
		this.advancedScrollPane.clearDataTableSelection();
		this.rpm64Panel.clearDataTableSelection();
		this.speedPanel.clearDataTableSelection();
		this.timePanel.clearDataTableSelection();
		KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
	}

	/**
	 * A maximum of 1 makes the bar indeterminate; for example, max 200 shows real steps while max
	 * 1 only spins. COM actions are disabled and the window locked until fireCOMProgress reaches
	 * the maximum or an error handler calls operationFinished.
	 */
	public void createCOMProgressMonitor(String name, int max) {
		this.comProgressBar.initialize(name, "", max);
		this.comProgressBar.setIndeterminate(max == 1);
		this.enableCOMActions(false);
		this.operationStarted();
	}

	/**
	 * Disables every menu, the main tool bar controls and the config dialog buttons, and hides the
	 * active strategy pane so no table can be edited during a transfer.
	 */
	private void operationStarted() {
		this.editorMenuBar.setFileMenuEnabled(false);
		this.editorMenuBar.setDeviceMenuEnabled(false);
		this.editorMenuBar.setLoggerMenuEnabled(false);
		this.editorMenuBar.setAdvancedMenuEnabled(false);
		this.editorMenuBar.setHelpMenuEnabled(false);
		this.toolBar.setPortListEnabled(false);
		this.toolBar.setConnectButtonEnabled(false);
		this.toolBar.setRefreshButtonEnabled(false);
		this.toolBar.setOpenButtonEnabled(false);
		this.toolBar.setSaveButtonEnabled(false);
		this.toolBar.setSaveAsButtonEnabled(false);
		this.toolBar.setInputButtonEnabled(false);
		this.toolBar.setOutputButtonEnabled(false);
		this.toolBar.setLoggerButtonEnabled(false);
		this.inputConfigDialog.setNewEnabled(false);
		this.inputConfigDialog.setOpenEnabled(false);
		this.inputConfigDialog.setSaveEnabled(false);
		this.inputConfigDialog.setDoneEnabled(false);
		this.outputConfigDialog.setNewEnabled(false);
		this.outputConfigDialog.setOpenEnabled(false);
		this.outputConfigDialog.setSaveEnabled(false);
		this.outputConfigDialog.setDoneEnabled(false);
		this.activeViewPane.setVisible(false);
	}

	/**
	 * Reverses operationStarted with conditions. The port list and refresh button come back only
	 * while disconnected, and Save and Save As only when a map exists. COM actions are not touched
	 * here, so callers set them separately.
	 */
	private void operationFinished() {
		this.editorMenuBar.setFileMenuEnabled(true);
		this.editorMenuBar.setDeviceMenuEnabled(true);
		this.editorMenuBar.setLoggerMenuEnabled(true);
		this.editorMenuBar.setAdvancedMenuEnabled(true);
		this.editorMenuBar.setHelpMenuEnabled(true);
		this.toolBar.setPortListEnabled(!model.getConnectionStatus());
		this.toolBar.setConnectButtonEnabled(true);
		this.toolBar.setRefreshButtonEnabled(!model.getConnectionStatus());
		this.toolBar.setOpenButtonEnabled(true);
		this.toolBar.setSaveButtonEnabled(this.model.doesMapExist());
		this.toolBar.setSaveAsButtonEnabled(this.model.doesMapExist());
		this.toolBar.setInputButtonEnabled(true);
		this.toolBar.setOutputButtonEnabled(true);
		this.toolBar.setLoggerButtonEnabled(true);
		this.inputConfigDialog.setNewEnabled(true);
		this.inputConfigDialog.setOpenEnabled(true);
		this.inputConfigDialog.setSaveEnabled(true);
		this.inputConfigDialog.setDoneEnabled(true);
		this.outputConfigDialog.setNewEnabled(true);
		this.outputConfigDialog.setOpenEnabled(true);
		this.outputConfigDialog.setSaveEnabled(true);
		this.outputConfigDialog.setDoneEnabled(true);
		this.activeViewPane.setVisible(true);
	}

	/**
	 * Map-dependent items are forced off when no map exists, whatever enabled says. For example,
	 * enableCOMActions(true) with no map enables reading settings and valve tuning, but leaves
	 * Write Map and the read and write buttons off.
	 */
	private void enableCOMActions(boolean enabled) {
		this.loggerMenuBar.setOptionsLogItemEnabled(enabled);
		this.loggerMenuBar.setOptionsStreamItemEnabled(enabled);
		this.loggerToolBar.setStreamEnabled(enabled);
		this.loggerToolBar.setLogEnabled(enabled);
		this.editorMenuBar.setDeviceReadMapItemEnabled(enabled);
		this.editorMenuBar.setAdvancedValveTuningItemEnabled(enabled);
		this.editorMenuBar.setAdvancedAnalogScalingItemEnabled(enabled);
		this.editorMenuBar.setAdvancedInitMemoryItemEnabled(enabled);
		this.editorMenuBar.setAdvancedSetPasswordItemEnabled(enabled);
		if (this.model.doesMapExist()) {
			this.editorMenuBar.setDeviceWriteMapItemEnabled(enabled);
			this.toolBar.setReadButtonEnabled(enabled);
			this.toolBar.setWriteButtonEnabled(enabled);
		}
		else {
			this.editorMenuBar.setDeviceWriteMapItemEnabled(false);
			this.toolBar.setReadButtonEnabled(false);
			this.toolBar.setWriteButtonEnabled(false);
		}
		this.inputConfigDialog.setReadEnabled(enabled);
		this.inputConfigDialog.setWriteEnabled(enabled);
		this.outputConfigDialog.setReadEnabled(enabled);
		this.outputConfigDialog.setWriteEnabled(enabled);
	}

	/**
	 * The first call centres the logger frame on this window and shows it; later calls only
	 * request focus for the frame already shown.
	 */
	public void setLoggerFrameVisible(boolean visible) {
		if (!this.loggerFrame.isVisible()) {
			this.loggerFrame.setLocationRelativeTo(this);
			this.loggerFrame.setVisible(true);
		}
		else {
			this.loggerFrame.requestFocus();
		}
	}

	/**
	 * Pushes colour, maximum and stroke width for every model parameter into the logger. Units and
	 * displayed flags are not refreshed here.
	 */
	public void updateLogger() {
		String[] params = model.getLoggerParameters();
		for (int i = 0; i < params.length; i++) {
			this.logger.setLogerParamColor(params[i], model.getLoggerParamColor(params[i]));
			this.logger.setLoggerParamMax(params[i], model.getLoggerParamMax(params[i]));
			this.logger.setLoggerParamWidth(params[i], model.getLoggerParamStrokeWidth(params[i]));
		}
	}

	public void showLoggerDisplayValuesDialog() {
		this.logger.showDisplayValuesDialog();
	}

	public void setLoggerFileSaveItemEnabled(boolean enabled) {
		this.loggerMenuBar.setFileSaveItemEnabled(enabled);
	}

	/**
	 * Copies every dyno value from the model into the dialog before showing it, so the dialog
	 * always opens with stored values rather than earlier unsaved edits.
	 */
	public void showDynoConfigDialog() {
		double[] gearRatios = model.getDynoGearRatios();
		for (int i = 0; i < gearRatios.length; i++) {
			this.dynoConfigDialog.setGearRatio(i, gearRatios[i]);
		}
		this.dynoConfigDialog.setFinalRatio(model.getDynoFinalRatio());
		this.dynoConfigDialog.setTireW(model.getDynoTireW());
		this.dynoConfigDialog.setTireA(model.getDynoTireA());
		this.dynoConfigDialog.setTireD(model.getDynoTireD());
		this.dynoConfigDialog.setMass(model.getDynoMass());
		this.dynoConfigDialog.setArea(model.getDynoArea());
		this.dynoConfigDialog.setDrag(model.getDynoDrag());
		this.dynoConfigDialog.setTemp(model.getDynoTemp());
		this.dynoConfigDialog.setPressure(model.getDynoPressure());
		this.dynoConfigDialog.setSpeedSource(model.getDynoSpeedSource());
		this.dynoConfigDialog.setVisible(true);
	}

	public void showPreferencesDialog() {
		this.preferencesDialog.setVisible(true);
	}

	public void showPasswordCreationDialog() {
		this.passwordCreationDialog.setVisible(true);
	}

	/**
	 * Parents the prompt on the logger frame when that frame has focus, so the prompt appears over
	 * the window the user is working in. Only Yes returns true; No or closing the prompt returns
	 * false.
	 */
	public boolean getUserSaveMapInput() {
		JFrame frame;
		if (this.loggerFrame.isFocused()) {
			frame = this.loggerFrame;
		}
		else {
			frame = this;
		}
		int response = JOptionPane.showConfirmDialog(
				frame, "Control Map settings have not been saved.\r\n"
						+ "Would you like to continue without saving?", null,
				JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Generic confirmation with a fixed question; same parent choice and Yes-only rule as the
	 * method it calls.
	 */
	public boolean getUserProceedInput() {
		return this.getUserProceedInput("Are you sure?");
	}

	/**
	 * Builds the question from the item name; for example, a name of Control Map becomes Transfer
	 * Control Map To Device?
	 */
	public boolean getUserTransferInput(String name) {
		return this.getUserProceedInput("Transfer " + name + " To Device?");
	}

	/**
	 * Shared yes/no prompt. It picks the focused window as parent, and any answer other than Yes,
	 * including closing the prompt, means false.
	 */
	public boolean getUserProceedInput(String msg) {
		JFrame frame;
		if (this.loggerFrame.isFocused()) {
			frame = this.loggerFrame;
		}
		else {
			frame = this;
		}
		int response = JOptionPane.showConfirmDialog(frame,
				msg, null, JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Shows the file's absolute path in the prompt. Only Yes allows the overwrite.
	 */
	public boolean getUserOverwriteInput(File file) {
		JFrame frame;
		if (this.loggerFrame.isFocused()) {
			frame = this.loggerFrame;
		}
		else {
			frame = this;
		}
		int response = JOptionPane.showConfirmDialog(frame, "File " + file.getAbsolutePath()
				+ " already exists. Overwrite?", null, JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Mirrors the connection flag onto the widgets. Connect and port selection go off while
	 * connected, Disconnect, End and stream go on, and COM actions follow the flag.
	 */
	@Override
	public void fireConnectionStatusChanged() {
		boolean connected = model.getConnectionStatus();
		this.statusLabel.setEnabled(connected);
		this.editorMenuBar.setDeviceConnectItemEnabled(!connected);
		this.editorMenuBar.setDeviceDisconnectItemEnabled(connected);
		this.toolBar.setConnected(connected);
		this.toolBar.setPortListEnabled(!connected);
		this.toolBar.setRefreshButtonEnabled(!connected);
		this.toolBar.setStreamEnabled(connected);
		this.toolBar.setEndEnabled(connected);
		this.enableCOMActions(connected);
	}

	/**
	 * An empty port list disables connect, disconnect and firmware writing. With ports present,
	 * the connect and disconnect items follow the connection flag. In the radioactive AMS build,
	 * the stream button also tracks whether any port exists.
	 */
	@Override
	public void firePortListChanged() {
		this.toolBar.setPortList(model.getCOMPortList());
		if (model.getCOMPortList().size() != 0) {
			this.toolBar.setConnectButtonEnabled(true);
			this.editorMenuBar.setDeviceConnectItemEnabled(!model.getConnectionStatus());
			this.editorMenuBar.setDeviceDisconnectItemEnabled(model.getConnectionStatus());
			this.editorMenuBar.setAdvancedWriteFirmwareItemEnabled(true);
			if (model.getRadioactive() && model.getAMS()) {
				this.toolBar.setStreamEnabled(true);
			}
		}
		else {
			this.editorMenuBar.setDeviceConnectItemEnabled(false);
			this.editorMenuBar.setDeviceDisconnectItemEnabled(false);
			this.editorMenuBar.setAdvancedWriteFirmwareItemEnabled(false);
			this.toolBar.setConnectButtonEnabled(false);
			if (model.getRadioactive() && model.getAMS()) {
				this.toolBar.setStreamEnabled(false);
			}
		}
	}

	/**
	 * Reports a lost port only; it changes no widget state.
	 */
	@Override
	public void firePortUnavailable() {
		JOptionPane.showMessageDialog(this, "The selected COM Port is no longer available.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Each device operation starts with a label and step count; see createCOMProgressMonitor for
	 * how a count of 1 is shown.
	 */
	@Override
	public void fireOperationStarted(String msg, int steps) {
		this.createCOMProgressMonitor(msg, steps);
	}

	/**
	 * The bar's note string decides what completion means. Reaching the maximum is ignored while
	 * the note is Firmware Updating. With the note Firmware Done, set by
	 * fireMemoryFirmwareFramesLoaded, the device is disconnected and a completion message is
	 * shown. Any other note, including the empty one from createCOMProgressMonitor, unlocks the
	 * window and restores COM actions from the connection state.
	 */
	@Override
	public void fireCOMProgress(int progress) {
		this.comProgressBar.setValue(progress);
		if (progress >= this.comProgressBar.getMaximum() && this.comProgressBar.getNote().compareTo("Firmware Updating") != 0) {
			if (this.comProgressBar.getNote().compareTo("Firmware Done") == 0) {
				// Disconnect runs before the message, so the message can state that the connection
				// is already closed.
				this.controller.disconnect();
				JOptionPane.showMessageDialog(this, "Firmware successfully updated.\r\n"
						+ "Control Map Profile and outputs have been set to OFF.\r\n"
						+ "The USB connection with the device has been closed.", "Firmware Update Complete",
						JOptionPane.INFORMATION_MESSAGE);
				this.operationFinished();
			}
			else {
				this.operationFinished();
				this.enableCOMActions(model.getConnectionStatus());
				this.toolBar.setConnectButtonEnabled(true);
			}
		}
	}

	/**
	 * Primary firmware phase. The Firmware Updating note keeps fireCOMProgress from unlocking the
	 * window when this phase's frames finish.
	 */
	@Override
	public void fireDeviceFirmwareFramesLoaded(int frames) {
		this.comProgressBar.initialize("Updating Device: Updating Primary Firmware",
				"Firmware Updating", frames);
		this.enableCOMActions(false);
		this.operationStarted();
	}

	/**
	 * Display firmware phase; uses the same Firmware Updating note, so finishing it also leaves
	 * the window locked.
	 */
	@Override
	public void fireDisplayFirmwareFramesLoaded(int frames) {
		this.comProgressBar.initialize("Updating Device: Updating Display Firmware",
				"Firmware Updating", frames);
		this.enableCOMActions(false);
		this.operationStarted();
	}

	/**
	 * Memory phase. Its Firmware Done note makes fireCOMProgress disconnect and report success
	 * once this phase's frame count is reached.
	 */
	@Override
	public void fireMemoryFirmwareFramesLoaded(int frames) {
		this.comProgressBar.initialize("Updating Device: Initializing Memory",
				"Firmware Done", frames);
		this.enableCOMActions(false);
		this.operationStarted();
	}

	/**
	 * Forces the bar to its maximum, then turns COM actions back on unconditionally and unlocks
	 * the window before reporting the error.
	 */
	@Override
	public void fireFirmwareFileError() {
		this.comProgressBar.setValue(this.comProgressBar.getMaximum());
		this.enableCOMActions(true);
		this.operationFinished();
		JOptionPane.showMessageDialog(this, "Error opening firmware file.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Same recovery as a firmware file error, for a map level the device rejects.
	 */
	@Override
	public void fireIncompatibleDeviceMap() {
		this.comProgressBar.setValue(this.comProgressBar.getMaximum());
		this.enableCOMActions(true);
		this.operationFinished();
		JOptionPane.showMessageDialog(this, "Control Map Level Not Supported.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Decodes the device info block. Indexes 0 to 2 give the hardware version, indexes 6 to 8 the
	 * firmware version, and DEVICE_INFO_MAP_TYPE_OFFSET the control strategy. Depending on the
	 * firmware number, the user is asked to update, told the software is too old, or shown the
	 * info.
	 */
	@Override
	public void fireDeviceInfoLoaded() {
		byte[] deviceInfo = model.getDeviceInfo();
		// Serial number: first six bytes as two-digit hex, split after the third byte
		StringBuilder serialBuilder = new StringBuilder();
		for (int i = 0; i < Defs.DEVICE_INFO_SERIAL_NUMBER_SIZE; i++) {
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff turns a negative byte into 0 to 255. For example, -1 becomes 255
			// and prints as ff rather than ffffffff.
			sb.append(Integer.toHexString((deviceInfo[i] & 0xff)));
			if (sb.length() < 2) {
				// A single hex digit is padded, so byte 10 prints as 0a and then, after the later
				// upper-casing, as 0A.
				sb.insert(0, '0');
			}
			String hex = sb.toString();
			serialBuilder.append(hex);
			// The dash goes after the third byte, so six bytes read as six hex characters, a dash,
			// then six more.
			if (i == 2) {
				serialBuilder.append("-");
			}
		}
		String serialStr = serialBuilder.toString();
		String hardwareStr = Integer.toString(deviceInfo[0]) + "." + Integer.toString(deviceInfo[1]) + "." +
				Integer.toString(deviceInfo[2]);
		String firmwareStr = Integer.toString(deviceInfo[6]) + "." + Integer.toString(deviceInfo[7]) + "." +
				Integer.toString(deviceInfo[8]);
		// The same version as one number for the checks below, three digits a part: 5.1.10 is
		// 5001010, above 5.1.5 (5001005).
		int firmwareNum = deviceInfo[6] * 1000000 + deviceInfo[7] * 1000 + deviceInfo[8];
		String controlStr;
		// Map-type bytes outside 0 to 5 show the Unknown. label instead of a strategy name.
		switch (deviceInfo[Defs.DEVICE_INFO_MAP_TYPE_OFFSET]) {
			case 0:
				controlStr = "Basic";
				break;
			case 1:
				controlStr = "RPM x 16";
				break;
			case 2:
				controlStr = "RPM + TPS";
				break;
			case 3:
		        controlStr = "RPM x 64";
		        break;
			case 4:
				controlStr = "MPH x 64";
				break;
			case 5:
				controlStr = "Time x 64";
				break;
			default:
				controlStr = "Unknown.";
				break;
		}
		// Version checks compare the version numbers part by part. The minimum required
		// version differs between the two modes, and the user either accepts an update or is
		// disconnected.
		if (firmwareNum < 4000004 && model.getRadioactive()) {
			int response = JOptionPane.showConfirmDialog(this,
			    "The device detected requires a firmware update to use this software version.\r\n"
			    + "Update device firmware to minimum required version for this software?", null, JOptionPane.YES_NO_OPTION);
			if (response == JOptionPane.YES_OPTION) {
				// invokeLater runs the update or disconnect on the event thread only after this
				// notification has returned. Neither starts while the model is still inside its
				// device-info callback.
				SwingUtilities.invokeLater (new Runnable()
			    {
			        public void run()
			        {
			        	// The firmware file is a path relative to the working directory, chosen by
			        	// getAMS.
			        	if (model.getAMS()) {
			        		controller.doFirmwareUpdate(new File("firmware" + System.getProperty("file.separator")
							+ "cortex-ebc-firmware-5-1-4-ams.cfw"));
			        	}
			        	else {
			        		controller.doFirmwareUpdate(new File("firmware" + System.getProperty("file.separator")
							+ "cortex-ebc-firmware-5-1-5.cfw"));
			        	}
			        }
			    });
			}
			else {
				// Declining the update disconnects, also deferred until this handler returns.
				SwingUtilities.invokeLater (new Runnable()
			    {
			        public void run()
			        {
			        	controller.disconnect();
			        }
			    });
			}
		}
		else if (firmwareNum < 5001005 && !model.getRadioactive()) {
			int response = JOptionPane.showConfirmDialog(this,
				    "The Cortex EBC device detected requires a firmware update to use this software version.\r\n"
				    + "Update Cortex EBC device firmware to minimum required version for this software?", null, JOptionPane.YES_NO_OPTION);
				if (response == JOptionPane.YES_OPTION) {
					SwingUtilities.invokeLater (new Runnable()
				    {
				        public void run()
				        {
				        	if (model.getAMS()) {
				        		controller.doFirmwareUpdate(new File("firmware" + System.getProperty("file.separator")
								+ "cortex-ebc-firmware-5-1-4-ams.cfw"));
				        	}
				        	else {
				        		controller.doFirmwareUpdate(new File("firmware" + System.getProperty("file.separator")
								+ "cortex-ebc-firmware-5-1-5.cfw"));
				        	}
				        }
				    });
				 }
				    else {
				    SwingUtilities.invokeLater (new Runnable()
				    {
				        public void run()
				        {
				        	controller.disconnect();
				        }
				    });
				}
		}
		else {
			// Any firmware at or above 5001006 (for example 5.1.6) is newer than this build
			// expects, so the user is told and the device is disconnected at once, without
			// invokeLater. This branch also covers radioactive devices that passed their lower
			// threshold.
			if (firmwareNum >= 5001006) {
				JOptionPane.showMessageDialog(this,
						"This software version does not support all features on current device firmware.\r\n"
			+ "Please download the latest software from https://vendor.example/downloads to ensure correct operation.",
			"Software Update Required", JOptionPane.INFORMATION_MESSAGE);
	            controller.disconnect();
			}
			// The device info is still shown after that disconnect, with the serial number
			// upper-cased.
			JOptionPane.showMessageDialog(this,
					"Control Strategy: \r\n" + controlStr + "\r\n" +
				"Hardware Version: \r\n" + hardwareStr + "\r\n" +
				"Firmware Version: \r\n" + firmwareStr + "\r\n" +
				"Serial Number: \r\n" + serialStr.toUpperCase(),
				"Device Info", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Asked without any version check. Yes schedules a firmware update on the event thread,
	 * picking the file by getAMS; any other answer schedules a disconnect.
	 */
	@Override
	public void fireV4UpdateRequired() {
		int response = JOptionPane.showConfirmDialog(this,
				"The Cortex EBC device detected requires a firmware update to use this software version.\r\n"
				+ "Performing this update will initialize all Control Map, Vehicle Configuration, and Output Configuration settings.\r\n"
				+ "You will be required to create and transfer new files to your Cortex EBC after the update is complete.\r\n"
				+ "Are you sure you would like to update at this time?", null, JOptionPane.YES_NO_OPTION);
		if (response == JOptionPane.YES_OPTION) {
			SwingUtilities.invokeLater (new Runnable()
		    {
		        public void run()
		        {
		        	if (model.getAMS()) {
		        		controller.doFirmwareUpdate(new File("firmware" + System.getProperty("file.separator")
						+ "cortex-ebc-firmware-5-1-4-ams.cfw"));
		        	}
		        	else {
		        		controller.doFirmwareUpdate(new File("firmware" + System.getProperty("file.separator")
						+ "cortex-ebc-firmware-5-1-5.cfw"));
		        	}
		        }
		    });
		 }
		    else {
		    SwingUtilities.invokeLater (new Runnable()
		    {
		        public void run()
		        {
		        	controller.disconnect();
		        }
		    });
		}

	}

	/**
	 * Every failure first hides the progress bar and unlocks the window. Failed firmware writes
	 * also keep COM actions disabled. A failed log start or end turns off both logger End
	 * controls, so the user cannot retry ending a log the device did not acknowledge.
	 */
	@Override
	public void fireCOMError(COM_MODE mode) {
		this.comProgressBar.setVisible(false);
		this.operationFinished();
		switch (mode) {
		case CONNECT:
			JOptionPane.showMessageDialog(this, "Unable to connect to Cortex EBC device.  "
					+ "Please check COM Port selection and ensure the Cortex EBC is powered.",
					"Connection Error", JOptionPane.ERROR_MESSAGE);
			break;
		case WRITE_DEVICE_FIRMWARE:
			this.enableCOMActions(false);
			JOptionPane.showMessageDialog(this, "Error writing firmware.  "
					+ "Check COM Port selection and verify Cortex EBC device is powered.",
					"Error", JOptionPane.ERROR_MESSAGE);
			break;
		case WRITE_DISPLAY_FIRMWARE:
			this.enableCOMActions(false);
			JOptionPane.showMessageDialog(this, "Error writing firmware.  "
					+ "Check COM Port selection and verify Cortex EBC device is powered.",
					"Error", JOptionPane.ERROR_MESSAGE);
			break;
		case READ_FIRMWARE_VERSION:
			JOptionPane.showMessageDialog(this, "Unable to connect to Cortex EBC device.  "
			+ "Please check COM Port selection and ensure the Cortex EBC is powered.",
			"Connection Error", JOptionPane.ERROR_MESSAGE);
			break;
		case READ_DEVICE_MAP:
			JOptionPane.showMessageDialog(this, "Error Reading Control Map.", "Read Error", JOptionPane.ERROR_MESSAGE);
			break;
		case WRITE_DEVICE_MAP:
			JOptionPane.showMessageDialog(this, "Error Writing Control Map.", "Write Error", JOptionPane.ERROR_MESSAGE);
			break;
		case READ_INPUT_CONFIG:
			JOptionPane.showMessageDialog(this, "Error Reading Input Config.", "Read Error", JOptionPane.ERROR_MESSAGE);
			break;
		case WRITE_INPUT_CONFIG:
			JOptionPane.showMessageDialog(this, "Error Writing Input Config.", "Write Error", JOptionPane.ERROR_MESSAGE);
			break;
		case READ_OUTPUT_CONFIG:
			JOptionPane.showMessageDialog(this, "Error Reading Output Config.", "Read Error", JOptionPane.ERROR_MESSAGE);
			break;
		case WRITE_OUTPUT_CONFIG:
			JOptionPane.showMessageDialog(this, "Error Writing Output Config.", "Write Error", JOptionPane.ERROR_MESSAGE);
			break;
		case START_LOG:
			this.loggerMenuBar.setOptionsEndItemEnabled(false);
			this.loggerToolBar.setEndEnabled(false);
			JOptionPane.showMessageDialog(this, "The device seems to be unresponsive.", "Logger Error", JOptionPane.ERROR_MESSAGE);
			break;
		case END_LOG:
			this.loggerMenuBar.setOptionsEndItemEnabled(false);
			this.loggerToolBar.setEndEnabled(false);
			JOptionPane.showMessageDialog(this, "The device seems to be unresponsive.", "Logger Error", JOptionPane.ERROR_MESSAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * The window is unlocked but COM actions stay off. The controller re-reads the port before the
	 * passcode dialog opens, so the reconnect after acceptance uses the same port.
	 */
	@Override
	public void firePasswordRequired() {
		this.comProgressBar.setVisible(false);
		this.operationFinished();
		this.enableCOMActions(false);
		this.controller.setCOMPort();
		this.passwordEntryDialog.setVisible(true);
	}

	/**
	 * Closes the passcode dialog, then sets the port again and reconnects. The device check then
	 * starts over through the normal connect path.
	 */
	@Override
	public void firePasswordAccepted() {
		this.passwordEntryDialog.setVisible(false);
		this.controller.setCOMPort();
		this.controller.connect();
	}

	/**
	 * A wrong passcode only shows a message; the entry dialog stays open for another try.
	 */
	@Override
	public void firePasswordRejected() {
		JOptionPane.showMessageDialog(this, "Invalid Passcode.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void firePasswordSet() {
		JOptionPane.showMessageDialog(this, "Passcode set.  Toggle device power for passcode protection to take effect.");
	}

	@Override
	public void firePasswordCleared() {
		JOptionPane.showMessageDialog(this, "Passcode cleared.");
	}

	/**
	 * Map write and the read and write buttons come on only while connected. The title shows the
	 * file name only when a file is open, and the radioactive mode never changes the title. The
	 * centre pane is then replaced by the editor for the model's map type, whose tree is reset to
	 * a collapsed, unselected state named after the file.
	 */
	@Override
	public void fireDeviceMapLoaded() {
		this.requestFocus();
		if (model.getConnectionStatus()) {
			this.editorMenuBar.setDeviceWriteMapItemEnabled(true);
			this.toolBar.setReadButtonEnabled(true);
			this.toolBar.setWriteButtonEnabled(true);
		}
		if (!model.isFileOpen() && !model.getRadioactive()) {
			if (model.useMetricUnits()) {
				if (model.getAMS()){
					this.setTitle("Alpha Boost Config Bar 5.1.7 Beta");
				}
				else {
					this.setTitle("Cortex Config Bar 5.1.7");
				}
			}
			else {
				if (model.getAMS()) {
					this.setTitle("Alpha Boost Config PSI 5.1.7 Beta");
				}
				else {
					this.setTitle("Cortex Config PSI 5.1.7");
				}
			}
		}
		else if (!model.getRadioactive()) {
			if (model.useMetricUnits()) {
					if (model.getAMS()){
						this.setTitle("Alpha Boost Config Bar 5.1.7 Beta" + " - " +
								model.getDeviceFileName());
					}
					else {
						this.setTitle("Cortex Config Bar 5.1.7" + " - " + model.getDeviceFileName());
					}
			}
			else {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config PSI 5.1.7 Beta" + " - " + model.getDeviceFileName());
					}
					else {
						this.setTitle("Cortex Config PSI 5.1.7" + " - " + model.getDeviceFileName());
					}
			}
		}
		if (!model.getRadioactive()) {
			// The content pane stays hidden while the centre component is removed, swapped and
			// revalidated, and is shown again only after the new pane is in place.
			this.getContentPane().setVisible(false);
			// BorderLayout keeps one component per region. Adding a new one without removing the
			// old leaves the old pane as a child of the container.
			this.getContentPane().remove(this.activeViewPane);
			this.getContentPane().validate();
			switch (this.model.getDeviceMapType()) {
				case GEAR_STRATEGY:
					// Both tables of the incoming editor are hidden, so nothing shows until the
					// user picks an item in the freshly collapsed tree.
					this.basicPanel.hideDataTable();
					this.basicPanel.hideVisualTable();
					this.activeViewPane = this.basicViewPane;
					this.basicMapTree.clearSelection();
					this.basicMapTree.collapseTree();
					this.basicMapTree.setTopNodeName(model.getDeviceFileName());
					this.basicMapTree.setVisible(true);
					break;
				case RPM_16_STRATEGY:
					this.intermediatePanel.hideDataTable();
					this.intermediatePanel.hideVisualTable();
					this.activeViewPane = this.intermediateViewPane;
					this.intermediateMapTree.clearSelection();
					this.intermediateMapTree.collapseTree();
					this.intermediateMapTree.setTopNodeName(model.getDeviceFileName());
					this.intermediateMapTree.setVisible(true);
					break;
				case RPM_TPS_STRATEGY:
					this.advancedScrollPane.hideDataTable();
					this.advancedScrollPane.hideVisualTable();
					this.activeViewPane = this.advancedViewPane;
					this.advancedMapTree.clearSelection();
					this.advancedMapTree.collapseTree();
					this.advancedMapTree.setTopNodeName(model.getDeviceFileName());
					this.advancedMapTree.setVisible(true);
					break;
				case RPM_64_STRATEGY:
					this.rpm64Panel.hideDataTable();
					this.rpm64Panel.hideVisualTable();
					this.activeViewPane = this.rpm64ViewPane;
					this.rpm64MapTree.clearSelection();
					this.rpm64MapTree.collapseTree();
					this.rpm64MapTree.setTopNodeName(model.getDeviceFileName());
					this.rpm64MapTree.setVisible(true);
					break;
				case SPEED_STRATEGY:
					this.speedPanel.hideDataTable();
					this.speedPanel.hideVisualTable();
					this.activeViewPane = this.speedViewPane;
					this.speedMapTree.clearSelection();
					this.speedMapTree.collapseTree();
					this.speedMapTree.setTopNodeName(model.getDeviceFileName());
					this.speedMapTree.setVisible(true);
					break;
				case TIME_STRATEGY:
					this.timePanel.hideDataTable();
					this.timePanel.hideVisualTable();
					this.activeViewPane = this.timeViewPane;
					this.timeMapTree.clearSelection();
					this.timeMapTree.collapseTree();
					this.timeMapTree.setTopNodeName(model.getDeviceFileName());
					this.timeMapTree.setVisible(true);
					break;
				default:
					break;
			}
			this.getContentPane().add(this.activeViewPane, BorderLayout.CENTER);
			this.getContentPane().validate();
			this.getContentPane().setVisible(true);
		}
		// Save and Save As are enabled after any load, in both layouts.
		this.editorMenuBar.setFileSaveItemEnabled(true);
		this.editorMenuBar.setFileSaveAsItemEnabled(true);
		this.toolBar.setSaveButtonEnabled(true);
		this.toolBar.setSaveAsButtonEnabled(true);
	}

	/**
	 * Unlike the edit handlers, a name change always appends the file name and never the unsaved
	 * marker.
	 */
	@Override
	public void fireDeviceMapNameChanged() {
		if (model.useMetricUnits()) {
			if (model.getAMS()) {
				this.setTitle("Alpha Boost Config Bar 5.1.7 Beta" + " - " +
						model.getDeviceFileName());
			}
			else {
				this.setTitle("Cortex Config Bar 5.1.7" + " - " + model.getDeviceFileName());
			}
		}
		else {
			if (model.getAMS()) {
				this.setTitle("Alpha Boost Config PSI 5.1.7 Beta" + " - " + model.getDeviceFileName());
			}
			else {
				this.setTitle("Cortex Config PSI 5.1.7" + " - " + model.getDeviceFileName());
			}
		}
	}

	/**
	 * Pushes the model's tables into the editor for the current map type, then redisplays the
	 * table last chosen in that editor's tree. The GEAR_STRATEGY editor gets no gain table and no
	 * gear; the RPM_16_STRATEGY editor gets a gear but no gain.
	 */
	@Override
	public void fireDeviceMapTablesReady() {
		switch (this.model.getDeviceMapType()) {
			case GEAR_STRATEGY:
				this.basicPanel.setBoost(model.getDeviceMapBoostTable());
				this.basicPanel.setDC(model.getDeviceMapDCTable());
				this.basicPanel.setProfile(model.getDeviceMapTableProfile());
				switch (this.basicMapTree.getLastEditType()) {
					case EDIT_BOOST_TABLE:
						this.basicPanel.displayBoost();
						break;
					case EDIT_DC_TABLE:
						this.basicPanel.displayDC();
						break;
					case EDIT_GAIN_TABLE:
						this.basicPanel.displayGain();
						break;
					default:
						break;
				}
				break;
			case RPM_16_STRATEGY:
				this.intermediatePanel.setBoost(model.getDeviceMapBoostTable());
				this.intermediatePanel.setDC(model.getDeviceMapDCTable());
				this.intermediatePanel.setProfile(model.getDeviceMapTableProfile());
				this.intermediatePanel.setGear(model.getDeviceMapGear());
				switch (this.intermediateMapTree.getLastEditType()) {
					case EDIT_BOOST_TABLE:
						this.intermediatePanel.displayBoost();
						break;
					case EDIT_DC_TABLE:
						this.intermediatePanel.displayDC();
						break;
					case EDIT_GAIN_TABLE:
						this.intermediatePanel.displayGain();
						break;
					default:
						break;
				}
				break;
			case RPM_TPS_STRATEGY:
				this.advancedScrollPane.setBoost(model.getDeviceMapBoostTable());
				this.advancedScrollPane.setDC(model.getDeviceMapDCTable());
				this.advancedScrollPane.setGain(model.getDeviceMapGainTable());
				// Only the advanced pane receives profile and gear plus one; for example, model
				// profile 0 arrives as 1, while the other editors get the raw values.
				this.advancedScrollPane.setProfile(model.getDeviceMapTableProfile() + 1);
				this.advancedScrollPane.setGear(model.getDeviceMapGear() + 1);
				switch (this.advancedMapTree.getLastEditType()) {
					case EDIT_BOOST_TABLE:
						this.advancedScrollPane.displayBoost();
						break;
					case EDIT_DC_TABLE:
						this.advancedScrollPane.displayDC();
						break;
					case EDIT_GAIN_TABLE:
						this.advancedScrollPane.displayGain();
						break;
					default:
						break;
				}
				break;
			case RPM_64_STRATEGY:
				this.rpm64Panel.setBoost(model.getDeviceMapBoostTable());
				this.rpm64Panel.setDC(model.getDeviceMapDCTable());
				this.rpm64Panel.setGain(model.getDeviceMapGainTable());
				this.rpm64Panel.setProfile(model.getDeviceMapTableProfile());
				this.rpm64Panel.setGear(model.getDeviceMapGear());
				switch (this.rpm64MapTree.getLastEditType()) {
					case EDIT_BOOST_TABLE:
						this.rpm64Panel.displayBoost();
						break;
					case EDIT_DC_TABLE:
						this.rpm64Panel.displayDC();
						break;
					case EDIT_GAIN_TABLE:
						this.rpm64Panel.displayGain();
						break;
					default:
						break;
				}
				break;
		    case SPEED_STRATEGY:
		        this.speedPanel.setBoost(model.getDeviceMapBoostTable());
		        this.speedPanel.setDC(model.getDeviceMapDCTable());
		        this.speedPanel.setGain(model.getDeviceMapGainTable());
		        this.speedPanel.setProfile(model.getDeviceMapTableProfile());
		        this.speedPanel.setGear(model.getDeviceMapGear());
		        switch (this.speedMapTree.getLastEditType()) {
		        case EDIT_BOOST_TABLE:
		            this.speedPanel.displayBoost();
		            break;
		        case EDIT_DC_TABLE:
		            this.speedPanel.displayDC();
		            break;
		        case EDIT_GAIN_TABLE:
		            this.speedPanel.displayGain();
		            break;
		        default:
		            break;
		    }
		        break;
		    case TIME_STRATEGY:
		        this.timePanel.setBoost(model.getDeviceMapBoostTable());
		        this.timePanel.setDC(model.getDeviceMapDCTable());
		        this.timePanel.setGain(model.getDeviceMapGainTable());
		        this.timePanel.setProfile(model.getDeviceMapTableProfile());
		        this.timePanel.setGear(model.getDeviceMapGear());
		        switch (this.timeMapTree.getLastEditType()) {
		        case EDIT_BOOST_TABLE:
		            this.timePanel.displayBoost();
		            break;
		        case EDIT_DC_TABLE:
		            this.timePanel.displayDC();
		            break;
		        case EDIT_GAIN_TABLE:
		            this.timePanel.displayGain();
		            break;
		        default:
		            break;
		    }
		        break;

			default:
				break;
		}
	}

	/**
	 * With a file open, the title shows the file name, followed by an asterisk while isMapValid is
	 * false. With no file open, the title is left alone. The tables are then refreshed and the
	 * shown one redrawn according to the editor's own edit type, not the tree's. The GEAR_STRATEGY
	 * editor gets new data but no redraw call.
	 */
	@Override
	public void fireDeviceMapTablesEdited() {
		if (model.isFileOpen() && model.isMapValid()) {
			if (model.useMetricUnits()) {
				if (model.getAMS()) {
					this.setTitle("Alpha Boost Config Bar 5.1.7 Beta" + " - " +
							model.getDeviceFileName());
				}
				else {
					this.setTitle("Cortex Config Bar 5.1.7" + " - " + model.getDeviceFileName());
				}
			}
			else {
				if (model.getAMS()) {
					this.setTitle("Alpha Boost Config PSI 5.1.7 Beta" + " - " + model.getDeviceFileName());
				}
				else {
					this.setTitle("Cortex Config PSI 5.1.7" + " - " + model.getDeviceFileName());
				}
			}
		}
		if (model.isFileOpen() && !model.isMapValid()) {
			if (model.useMetricUnits()) {
				if (model.getAMS()) {
					this.setTitle("Alpha Boost Config Bar 5.1.7 Beta" + " - " +
						model.getDeviceFileName() + " *");
				}
				else {
					this.setTitle("Cortex Config Bar 5.1.7" + " - " + model.getDeviceFileName() + " *");
				}
			}
			else {
				if (model.getAMS()) {
					this.setTitle("Alpha Boost Config PSI 5.1.7 Beta" + " - " +
						model.getDeviceFileName() + " *");
				}
				else {
					this.setTitle("Cortex Config PSI 5.1.7" + " - " + model.getDeviceFileName() + " *");
				}
			}
		}
		switch (this.model.getDeviceMapType()) {
		case GEAR_STRATEGY:
			this.basicPanel.setBoost(model.getDeviceMapBoostTable());
			this.basicPanel.setDC(model.getDeviceMapDCTable());
			break;
		case RPM_16_STRATEGY:
			this.intermediatePanel.setBoost(model.getDeviceMapBoostTable());
			this.intermediatePanel.setDC(model.getDeviceMapDCTable());
			switch (this.intermediatePanel.getEditType()) {
				case EDIT_BOOST_TABLE:
					this.intermediatePanel.updateBoost();
					break;
				case EDIT_DC_TABLE:
					this.intermediatePanel.updateDC();
					break;
				case EDIT_GAIN_TABLE:
					this.intermediatePanel.updateGain();
					break;
				default:
					break;
			}
			break;
		case RPM_TPS_STRATEGY:
			this.advancedScrollPane.setBoost(model.getDeviceMapBoostTable());
			this.advancedScrollPane.setDC(model.getDeviceMapDCTable());
			this.advancedScrollPane.setGain(model.getDeviceMapGainTable());
			switch (this.advancedScrollPane.getEditType()) {
				case EDIT_BOOST_TABLE:
					this.advancedScrollPane.updateBoost();
					break;
				case EDIT_DC_TABLE:
					this.advancedScrollPane.updateDC();
					break;
				case EDIT_GAIN_TABLE:
					this.advancedScrollPane.updateGain();
					break;
				default:
					break;
			}
			break;
		case RPM_64_STRATEGY:
			this.rpm64Panel.setBoost(model.getDeviceMapBoostTable());
			this.rpm64Panel.setDC(model.getDeviceMapDCTable());
			this.rpm64Panel.setGain(model.getDeviceMapGainTable());
			switch (this.rpm64Panel.getEditType()) {
				case EDIT_BOOST_TABLE:
					this.rpm64Panel.updateBoost();
					break;
				case EDIT_DC_TABLE:
					this.rpm64Panel.updateDC();
					break;
				case EDIT_GAIN_TABLE:
					this.rpm64Panel.updateGain();
					break;
				default:
					break;
			}
			break;
		case SPEED_STRATEGY:
	        this.speedPanel.setBoost(model.getDeviceMapBoostTable());
	        this.speedPanel.setDC(model.getDeviceMapDCTable());
	        this.speedPanel.setGain(model.getDeviceMapGainTable());
	        switch (this.speedPanel.getEditType()) {
	            case EDIT_BOOST_TABLE:
	                this.speedPanel.updateBoost();
	                break;
	            case EDIT_DC_TABLE:
	                this.speedPanel.updateDC();
	                break;
	            case EDIT_GAIN_TABLE:
	                this.speedPanel.updateGain();
	                break;
	            default:
	                break;
	        }
	        break;
	    case TIME_STRATEGY:
	        this.timePanel.setBoost(model.getDeviceMapBoostTable());
	        this.timePanel.setDC(model.getDeviceMapDCTable());
	        this.timePanel.setGain(model.getDeviceMapGainTable());
	        switch (this.timePanel.getEditType()) {
	            case EDIT_BOOST_TABLE:
	                this.timePanel.updateBoost();
	                break;
	            case EDIT_DC_TABLE:
	                this.timePanel.updateDC();
	                break;
	            case EDIT_GAIN_TABLE:
	                this.timePanel.updateGain();
	                break;
	            default:
	                break;
	        }
	        break;

		default:
			break;
	}

	}

	/**
	 * Loads the model's current settings into the dialog for the given mode and shows it.
	 * getUserData later reads the edited values back from that same dialog; unlisted modes do
	 * nothing.
	 */
	@Override
	public void fireControlMapSettingsRequested(DEVICE_MAP_SETTING_EDIT_MODE mode) {
		switch (mode) {
			case EDIT_SPOOL:
				this.spoolDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.spoolDialog.setVisible(true);
				break;
			case EDIT_LAUNCH:
				this.launchDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.launchDialog.setVisible(true);
				break;
			case EDIT_FEEDBACK:
				this.feedbackDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.feedbackDialog.setVisible(true);
				break;
			case EDIT_OVERBOOST:
				this.overboostFSDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.overboostFSDialog.setVisible(true);
				break;
			case EDIT_WIDEBAND:
				this.widebandFSDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.widebandFSDialog.setVisible(true);
				break;
			case EDIT_FLEX_FUEL:
				this.flexFuelFSDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.flexFuelFSDialog.setVisible(true);
				break;
			case EDIT_WMI:
				this.wmiFSDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.wmiFSDialog.setVisible(true);
				break;
			case EDIT_GEAR_CHANGE:
				this.gearChangeDialog.setDeviceMapUserData(model.getDeviceMapUserData());
				this.gearChangeDialog.setVisible(true);
				break;
			default:
				break;
		}
	}

	/**
	 * Same title rules as fireDeviceMapTablesEdited: the file name, with an asterisk while the map
	 * is not valid, and no change when no file is open. No table is touched here.
	 */
	@Override
	public void fireControlMapEdited() {
		if (model.isFileOpen() && model.isMapValid()) {
			if (model.useMetricUnits()) {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config Bar 5.1.7 Beta" + " - " +
						model.getDeviceFileName());
					}
					else {
						this.setTitle("Cortex Config Bar 5.1.7" + " - " + model.getDeviceFileName());
					}
			}
			else {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config PSI 5.1.7 Beta" + " - " + model.getDeviceFileName());
					}
					else {
						this.setTitle("Cortex Config PSI 5.1.7" + " - " + model.getDeviceFileName());
					}
			}
		}
		if (model.isFileOpen() && !model.isMapValid()) {
			if (model.useMetricUnits()) {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config Bar 5.1.7 Beta" + " - " +
						model.getDeviceFileName() + " *");
					}
					else {
						this.setTitle("Cortex Config Bar 5.1.7" + " - " + model.getDeviceFileName() + " *");
					}
			}
			else {
					if (model.getAMS()) {
						this.setTitle("Alpha Boost Config PSI 5.1.7 Beta" + " - " +
						model.getDeviceFileName() + " *");
					}
					else {
						this.setTitle("Cortex Config PSI 5.1.7" + " - " + model.getDeviceFileName() + " *");
					}
			}
		}
	}

	/**
	 * The dialog is always refilled, but shown only in the editor layout and only when not already
	 * visible, so a reload while it is open just updates its fields.
	 */
	@Override
	public void fireInputConfigLoaded() {
		this.inputConfigDialog.setInputConfigUserData(model.getInputConfigUserData());
		if (!model.getRadioactive() && !this.inputConfigDialog.isVisible()) {
			this.inputConfigDialog.setVisible(true);
		}
	}

	/**
	 * The output dialog receives the input config too, alongside the output data. It is shown in
	 * the editor layout even when already visible.
	 */
	@Override
	public void fireOutputConfigLoaded() {
		this.outputConfigDialog.setOutputConfigUserData(model.getOutputConfigUserData(), model.getInputConfigUserData());
		if (!model.getRadioactive()) {
			this.outputConfigDialog.setVisible(true);
		}
	}

	/**
	 * Refreshes the dyno dialog from the model (speed source excepted), then rebuilds the graph by
	 * replaying every stored log sample between startLog and endLog. A log with a file name gets
	 * an asterisk in the logger title; one without a file name gets the plain title.
	 */
	@Override
	public void fireLogDataUpdated() {
		double[] gearRatios = model.getDynoGearRatios();
		for (int i = 0; i < gearRatios.length; i++) {
			this.dynoConfigDialog.setGearRatio(i, gearRatios[i]);
		}
		this.dynoConfigDialog.setFinalRatio(model.getDynoFinalRatio());
		this.dynoConfigDialog.setTireW(model.getDynoTireW());
		this.dynoConfigDialog.setTireA(model.getDynoTireA());
		this.dynoConfigDialog.setTireD(model.getDynoTireD());
		this.dynoConfigDialog.setMass(model.getDynoMass());
		this.dynoConfigDialog.setArea(model.getDynoArea());
		this.dynoConfigDialog.setDrag(model.getDynoDrag());
		this.dynoConfigDialog.setTemp(model.getDynoTemp());
		this.dynoConfigDialog.setPressure(model.getDynoPressure());
		this.logger.startLog();
		for (int i = 0; i < model.getLogValueCount(); i++) {
			this.logger.addLoggerValues(model.getLogValues(i));
		}
		this.logger.endLog();
		if (model.getLogFileName() == null) {
			this.loggerFrame.setTitle("Logger");
		}
		else {
			this.loggerFrame.setTitle("Logger - " + model.getLogFileName() + " *");
		}
	}

	/**
	 * Sets the logger title to the new file name without the asterisk added by fireLogDataUpdated.
	 */
	@Override
	public void fireLogFileNameChanged() {
		this.loggerFrame.setTitle("Logger - " + model.getLogFileName());
	}

	/**
	 * Reuses fireStreamStarted to reset the graph and lock the window, replays the stored samples,
	 * then calls fireLogEnded to unlock everything, before enabling save, CSV and tools for the
	 * opened log.
	 */
	@Override
	public void fireLogOpened() {
		this.fireStreamStarted();
		for (int i = 0; i < model.getLogValueCount(); i++) {
			this.logger.addLoggerValues(model.getLogValues(i));
		}
		this.fireLogEnded();
		this.loggerMenuBar.setFileSaveItemEnabled(true);
		this.loggerMenuBar.setFileSaveAsItemEnabled(true);
		this.loggerMenuBar.setFileSaveToCSVItemEnabled(true);
		this.loggerMenuBar.setToolsEnabled(true);
	}

	/**
	 * Locks the editor's file, device and advanced menus while samples arrive. The bar gets a
	 * maximum of 1 and spins, and endCapture later sets it to 1. While connected, COM actions and
	 * connect are disabled; only the End controls stay live.
	 */
	@Override
	public void fireStreamStarted() {
		this.logger.startLog();
		this.loggerFrame.setTitle("Logger");
		this.editorMenuBar.setFileMenuEnabled(false);
		this.editorMenuBar.setDeviceMenuEnabled(false);
		this.editorMenuBar.setAdvancedMenuEnabled(false);
		this.toolBar.setOpenButtonEnabled(false);
		this.toolBar.setSaveButtonEnabled(false);
		this.toolBar.setSaveAsButtonEnabled(false);
		this.toolBar.setInputButtonEnabled(false);
		this.toolBar.setOutputButtonEnabled(false);
		this.comProgressBar.initialize("Data Stream/Log In Progress...", "", 1);
		this.comProgressBar.setIndeterminate(true);
		this.enableCOMActions(!model.getConnectionStatus());
		this.toolBar.setConnectButtonEnabled(!model.getConnectionStatus());
		this.toolBar.setStreamEnabled(false);
		this.toolBar.setEndEnabled(true);
		this.loggerMenuBar.setOptionsEndItemEnabled(true);
		this.loggerToolBar.setEndEnabled(true);
		this.loggerMenuBar.setDisplayDisplayValuesEnabled(false);
		this.loggerMenuBar.setDisplayScalingEnabled(false);
		this.loggerMenuBar.setDisplayDynoConfigItemEnabled(false);
		this.loggerMenuBar.setFileOpenItemEnabled(false);
		this.loggerMenuBar.setFileSaveItemEnabled(false);
		this.loggerMenuBar.setFileSaveAsItemEnabled(false);
		this.loggerMenuBar.setToolsEnabled(false);
	}

	@Override
	public void fireStreamEnded() {
		this.endCapture(false);
	}

	@Override
	public void fireLogEnded() {
		this.endCapture(true);
	}

	/**
	 * Shared ending for streams and logs. Only a log (isLog true) enables Save and CSV export and
	 * sets the logger title to the log file name. Save As, file open and tools come back in both
	 * cases. In the radioactive mode the tool bar's save-log button is enabled and its End button
	 * disabled.
	 */
	private void endCapture(boolean isLog) {
		if (model.getRadioactive()) {
			this.toolBar.setSaveLogButtonEnabled(true);
			this.toolBar.setEndEnabled(false);
		}
		this.logger.endLog();
		this.editorMenuBar.setFileMenuEnabled(true);
		this.editorMenuBar.setDeviceMenuEnabled(true);
		this.editorMenuBar.setAdvancedMenuEnabled(true);
		this.toolBar.setOpenButtonEnabled(true);
		this.toolBar.setSaveButtonEnabled(this.model.doesMapExist());
		this.toolBar.setSaveAsButtonEnabled(this.model.doesMapExist());
		this.toolBar.setInputButtonEnabled(true);
		this.toolBar.setOutputButtonEnabled(true);
		this.comProgressBar.setValue(1);
		this.enableCOMActions(model.getConnectionStatus());
		this.toolBar.setConnectButtonEnabled(true);
		this.toolBar.setStreamEnabled(true);
		this.loggerMenuBar.setOptionsEndItemEnabled(false);
		this.loggerToolBar.setEndEnabled(false);
		this.loggerMenuBar.setDisplayDisplayValuesEnabled(true);
		this.loggerMenuBar.setDisplayScalingEnabled(true);
		this.loggerMenuBar.setDisplayDynoConfigItemEnabled(true);
		this.loggerMenuBar.setFileOpenItemEnabled(true);
		this.loggerMenuBar.setFileSaveItemEnabled(isLog);
		this.loggerMenuBar.setFileSaveToCSVItemEnabled(isLog);
		this.loggerMenuBar.setFileSaveAsItemEnabled(true);
		this.loggerMenuBar.setToolsEnabled(true);
		if (isLog) {
			this.loggerFrame.setTitle("Logger - " + model.getLogFileName());
		}
	}

	/**
	 * Appends only the newest sample, at index count minus one, so the model must hold at least
	 * one value when this fires.
	 */
	@Override
	public void fireNewLogValues() {
		this.logger.addLoggerValues(model.getLogValues(model.getLogValueCount() - 1));
	}

	/**
	 * All five keys must be present: a missing one makes get return null, and the doubleValue or
	 * intValue call then throws. The values feed the scaling dialog's live readings.
	 */
	@Override
	public void fireNewSingleSample() {
		HashMap<String, Number> hash = this.model.getSingleSampleValues();
		this.analogScalingDialog.setMAPPressure(hash.get("Actual Boost").doubleValue());
		this.analogScalingDialog.setTPSVoltage(hash.get("GPI").doubleValue());
		this.analogScalingDialog.setMAPRaw(hash.get("Boost Raw").intValue());
		this.analogScalingDialog.setTPSRaw(hash.get("GPI Raw").intValue());
		this.analogScalingDialog.setProfile(hash.get("Profile").intValue());
	}

	/**
	 * The dialog is filled now but shown through invokeLater, so it opens after the model's
	 * notification has returned.
	 */
	@Override
	public void fireValveTuningAvailable() {
		this.valveTuningDialog.setOnLatency(model.getValveOnLatency());
		this.valveTuningDialog.setOffLatency(model.getValveOffLatency());
		this.valveTuningDialog.setFrequency(model.getValveFrequency());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				valveTuningDialog.setVisible(true);
			}
		});
	}

	@Override
	public void fireValveOnLatencyUpdated() {
		this.valveTuningDialog.setOnLatency(model.getValveOnLatency());
	}

	@Override
	public void fireValveOffLatencyUpdated() {
		this.valveTuningDialog.setOffLatency(model.getValveOffLatency());
	}

	@Override
	public void fireValveFrequencyUpdated() {
		this.valveTuningDialog.setFrequency(model.getValveFrequency());
	}

	@Override
	public void fireAnalogScalingUpdated() {
		// The four stored calibration values are copied into the dialog before the timer starts,
		// so its first live sample is shown against current settings.
		this.analogScalingDialog.setMAPZero(model.getMAPZero());
		this.analogScalingDialog.setMAPSlope(model.getMAPSlope());
		this.analogScalingDialog.setTPSZero(model.getTPSZero());
		this.analogScalingDialog.setTPSSlope(model.getTPSSlope());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Request a single data sample every 500 ms while the scaling dialog is shown
				Timer timer = new Timer(500, new SingleSampleListener());
				// Each tick calls SingleSampleListener, which asks the controller for a sample.
				// The reply comes back through fireNewSingleSample.
				timer.setRepeats(true);
				timer.start();
				analogScalingDialog.setVisible(true);
				while(analogScalingDialog.isVisible()){};
				timer.stop();
			}
		});
	}

	/**
	 * The four single-value updates below each refresh one calibration field in the scaling dialog
	 * without touching the timer.
	 */
	@Override
	public void fireMAPZeroUpdated() {
		this.analogScalingDialog.setMAPZero(model.getMAPZero());
	}

	@Override
	public void fireMAPSlopeUpdated() {
		this.analogScalingDialog.setMAPSlope(model.getMAPSlope());
	}

	@Override
	public void fireTPSZeroUpdated() {
		this.analogScalingDialog.setTPSZero(model.getTPSZero());
	}

	@Override
	public void fireTPSSlopeUpdated() {
		this.analogScalingDialog.setTPSSlope(model.getTPSSlope());

	}

	/**
	 * Only a press acts: it clears every strategy table selection. The other four events are
	 * ignored.
	 */
	private class EditorTableSelectionMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}

		public void mousePressed(MouseEvent e) {
			clearTableSelections();
		}

		public void mouseReleased(MouseEvent e) {}
	}

	/**
	 * Timer callback for the analog scaling dialog. Each tick requests exactly one data sample
	 * from the device.
	 */
	private class SingleSampleListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			controller.readSingleDataSample();
		}
	}

	/**
	 * Closing the window runs exit. Deactivating the window or losing focus clears every table
	 * selection, so no half-made selection survives a switch to another window.
	 */
	private class EditorWindowListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent w) {
			exit();
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
			clearTableSelections();
		}

		@Override
		public void windowLostFocus(WindowEvent e) {
			clearTableSelections();
		}
	}

}
