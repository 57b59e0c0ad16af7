/*
 * Builds the File, Options, Display and Tools menus. Each item's listener forwards to a single
 * controller call that takes no argument or a fixed one. The model is read only once, in the
 * constructor, to decide whether Tools gets the output-configuration item. Public setters let the
 * view enable or disable single items, or the whole Scaling or Tools menu. File Open and the
 * Display items start enabled; the constructor disables everything else. Stream and Log reach the
 * same controller method and differ only by its boolean.
 */
package drabeVan.view;

import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu bar of the logger window. Capture items, saving and the tools start disabled; the view
 * enables them as logs are captured and opened.
 */
@SuppressWarnings("serial")
public class LoggerMenuBar extends JMenuBar {

	/**
	 * The time-axis zoom steps of Display / Scaling, in pixels per sample.
	 */
	private static final int[] SCALES = { 1, 2, 4, 8 };

	/**
	 * The target of every menu listener.
	 */
	private ControllerInterface controller;

	/**
	 * Items are kept as fields only where a setter needs to enable or disable them later.
	 */
	private JMenuItem fileOpenItem, fileSaveItem, fileSaveAsItem, fileSaveToCSVItem;
	private JMenuItem optionsStreamItem, optionsLogItem, optionsEndItem;
	private JMenuItem displayDisplayValuesItem, displayDynoConfigItem;
	/**
	 * The whole menu is kept rather than its items, so one call switches all of its entries
	 * together.
	 */
	private JMenu displayScalingMenu, toolsMenu;

	public LoggerMenuBar(ModelInterface model, ControllerInterface controller) {
		this.controller = controller;

		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		fileOpenItem = addItem(fileMenu, "Open...", KeyEvent.VK_O, new OpenListener());
		// The accelerator fires Ctrl+O even while the menu is closed; only Open and Save have one.
		fileOpenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
		fileSaveItem = addItem(fileMenu, "Save", KeyEvent.VK_S, new SaveListener());
		fileSaveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
		fileSaveAsItem = addItem(fileMenu, "Save As...", KeyEvent.VK_A, new SaveAsListener());
		fileSaveToCSVItem = addItem(fileMenu, "Save To CSV", KeyEvent.VK_C, new SaveToCSVListener());
		this.add(fileMenu);

		JMenu optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic(KeyEvent.VK_O);
		// Mnemonics only need to be unique within a menu, so S is used here and again in File.
		optionsStreamItem = addItem(optionsMenu, "Stream", KeyEvent.VK_S, new StreamListener());
		optionsLogItem = addItem(optionsMenu, "Log", KeyEvent.VK_L, new LogListener());
		optionsEndItem = addItem(optionsMenu, "End", KeyEvent.VK_E, new EndListener());
		this.add(optionsMenu);

		JMenu displayMenu = new JMenu("Display");
		displayMenu.setMnemonic(KeyEvent.VK_D);
		displayDisplayValuesItem = addItem(displayMenu, "Display Values...", KeyEvent.VK_V, new DisplayValuesListener());
		displayScalingMenu = new JMenu("Scaling");
		displayScalingMenu.setMnemonic(KeyEvent.VK_S);
		// Adds one entry per step, labelled as the step with an x, such as 4x; the 0 means the
		// entry gets no mnemonic.
		for (int scale : SCALES) {
			// Each listener holds its own step, so every entry sends a fixed value.
			addItem(displayScalingMenu, scale + "x", 0, new ScaleListener(scale));
		}
		displayMenu.add(displayScalingMenu);
		displayDynoConfigItem = addItem(displayMenu, "Dyno Configuration...", KeyEvent.VK_D, new DynoConfigListener());
		this.add(displayMenu);

		toolsMenu = new JMenu("Tools");
		toolsMenu.setMnemonic(KeyEvent.VK_T);
		addItem(toolsMenu, "Clip Start", KeyEvent.VK_S, new ClipStartListener());
		addItem(toolsMenu, "Clip End", KeyEvent.VK_E, new ClipEndListener());
		addItem(toolsMenu, "Load Control Map", KeyEvent.VK_C, new LoadDeviceMapListener());
		addItem(toolsMenu, "Load Vehicle Configuration", KeyEvent.VK_V, new LoadInputConfigListener());
		// outputs can't be configured for AMS
		if (!model.getAMS()) {
			// This item is not stored in a field, so only the Tools menu's own setter can disable
			// it.
			addItem(toolsMenu, "Load Output Configuration", KeyEvent.VK_O, new LoadOutputConfigListener());
		}
		this.add(toolsMenu);

		// Save, capture and Tools stay unavailable until the view enables them; Open and the
		// Display items are not touched here.
		setFileSaveItemEnabled(false);
		setFileSaveAsItemEnabled(false);
		setFileSaveToCSVItemEnabled(false);
		setOptionsStreamItemEnabled(false);
		setOptionsLogItemEnabled(false);
		setOptionsEndItemEnabled(false);
		setToolsEnabled(false);
	}

	/**
	 * Creates the item, wires its listener, appends it to the menu and returns it so the caller
	 * can keep a reference.
	 */
	private JMenuItem addItem(JMenu menu, String text, int mnemonic, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		// 0 is used as "no mnemonic", so it is never set as a key.
		if (mnemonic != 0) {
			item.setMnemonic(mnemonic);
		}
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	public void setFileOpenItemEnabled(boolean enabled) {
		fileOpenItem.setEnabled(enabled);
	}

	public void setFileSaveItemEnabled(boolean enabled) {
		fileSaveItem.setEnabled(enabled);
	}

	public void setFileSaveAsItemEnabled(boolean enabled) {
		fileSaveAsItem.setEnabled(enabled);
	}

	public void setFileSaveToCSVItemEnabled(boolean enabled) {
		fileSaveToCSVItem.setEnabled(enabled);
	}

	public void setOptionsStreamItemEnabled(boolean enabled) {
		optionsStreamItem.setEnabled(enabled);
	}

	public void setOptionsLogItemEnabled(boolean enabled) {
		optionsLogItem.setEnabled(enabled);
	}

	public void setOptionsEndItemEnabled(boolean enabled) {
		optionsEndItem.setEnabled(enabled);
	}

	public void setDisplayDisplayValuesEnabled(boolean enabled) {
		displayDisplayValuesItem.setEnabled(enabled);
	}

	/**
	 * Disabling the submenu makes all of its scale entries unreachable, without changing each one.
	 */
	public void setDisplayScalingEnabled(boolean enabled) {
		displayScalingMenu.setEnabled(enabled);
	}

	public void setDisplayDynoConfigItemEnabled(boolean enabled) {
		displayDynoConfigItem.setEnabled(enabled);
	}

	/**
	 * Covers every Tools entry, including the conditional output-configuration item.
	 */
	public void setToolsEnabled(boolean enabled) {
		toolsMenu.setEnabled(enabled);
	}

	// **********************************************
	//    Menu Item ActionListeners
	// **********************************************

	private class OpenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The controller does the file choosing and loading.
			controller.openLogDataFile();
		}
	}

	private class SaveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveLogDataFile();
		}
	}

	private class SaveAsListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveLogDataFileAs();
		}
	}

	private class SaveToCSVListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.saveLogDataFileToCSV();
		}
	}

	private class StreamListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// false selects streaming only; the Log item passes true.
			controller.startDataTransfer(false);
		}
	}

	private class LogListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Same call as Stream, but with true.
			controller.startDataTransfer(true);
		}
	}

	private class EndListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Stops whichever transfer Stream or Log started.
			controller.endDataTransfer();
		}
	}

	private class DisplayValuesListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.showLoggerDisplayValuesDialog();
		}
	}

	private class ScaleListener implements ActionListener {
		/**
		 * Fixed when the listener is created from SCALES.
		 */
		private int scale;

		ScaleListener(int scale) {
			this.scale = scale;
		}

		public void actionPerformed(ActionEvent e) {
			// Passes the step as pixels per sample, for example 2 for the 2x entry.
			controller.setGraphScale(scale);
		}
	}

	private class DynoConfigListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.showDynoConfigDialog();
		}
	}

	private class ClipStartListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.clipLogDataStart();
		}
	}

	private class ClipEndListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.clipLogDataEnd();
		}
	}

	private class LoadDeviceMapListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Each of the three Tools loaders takes its data from the current log through the
			// controller.
			controller.loadDeviceMapFromLogData();
		}
	}

	private class LoadInputConfigListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.loadInputConfigFromLogData();
		}
	}

	private class LoadOutputConfigListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			controller.loadOutputConfigFromLogData();
		}
	}
}
