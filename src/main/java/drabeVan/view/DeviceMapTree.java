/*
 * Shows one device's boost-control maps as a tree of profiles, each split into Fail-Safes, Launch,
 * Open Loop and Closed Loop groups, with a layout chosen by the control-strategy type given to the
 * constructor. Selecting a leaf routes its profile or gear index to the controller: either a
 * setting editor or a table editor. For tables, the mode is kept in a field that callers read
 * through getLastEditType. A right-click on any node below the root opens a popup whose items ask
 * the controller to copy the clicked profile to another profile. Tree listeners and the popup
 * share the node labels, so a label changed in a build method must also change in the listeners
 * and renderer.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.Defs.DEVICE_MAP_SETTING_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TABLE_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DeviceMapTree extends JTree {
	private DEVICE_MAP_TYPE type;
	private ControllerInterface controller;
	private ModelInterface model;
	private DefaultTreeModel mapTreeModel;	
	private DeviceMapTreeCellRenderer renderer;
	private DefaultMutableTreeNode mapTreeTopNode; 
	/**
	 * Mode of the most recent table selection. It is cleared only when an Open Loop leaf is
	 * chosen, so choosing a Launch, Feedback or Fail-Safes setting leaves the previous value in
	 * place.
	 */
	private DEVICE_MAP_TABLE_EDIT_MODE lastEditType;
	private JPopupMenu popup;
	/**
	 * One popup item per profile. Their labels are rewritten on each right-click, and MenuListener
	 * reads the numbers back out of that text.
	 */
	private JMenuItem[] items;
	
	/**
	 * Gives leaves an icon by label: table leaves get a table icon, Fail-Safes children a limit
	 * icon, and all other leaves a window icon; folders use open and closed folder images.
	 */
	private class DeviceMapTreeCellRenderer extends DefaultTreeCellRenderer {

		ImageIcon tableIcon = new ImageIcon("img"+System.getProperty("file.separator")+"table.png");
		ImageIcon limitIcon = new ImageIcon("img"+System.getProperty("file.separator")+"limit.png");
		ImageIcon windowIcon = new ImageIcon("img"+System.getProperty("file.separator")+"list-on-window.png");
		
		public DeviceMapTreeCellRenderer() {
			super();
			// A fully transparent background, together with setOpaque(false) on the tree, lets the
			// panel behind show through unselected rows.
			setBackgroundNonSelectionColor(new Color(0,0,0,0));
			setClosedIcon(new ImageIcon("img"+System.getProperty("file.separator")+"folderClosed.png"));
			setOpenIcon(new ImageIcon("img"+System.getProperty("file.separator")+"folderOpen.png"));
		}

	    public Component getTreeCellRendererComponent(JTree tree, Object value, 
	      boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	    {
	        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	        
	        // Only leaves are re-iconed; branch nodes keep the folder icons set in the
	        // constructor. A leaf's parent is expected to hold a NodeInfo, not the root's plain
	        // String.
	        if (leaf) 
	        {
	        	DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
	        	Object nodeObject = node.getUserObject();
	        	NodeInfo leafInfo = (NodeInfo) nodeObject;
	        	
	        	String leafName = leafInfo.toString();
	        	
	        	node = (DefaultMutableTreeNode)node.getParent();
	        	Object parentObject = node.getUserObject();
	        	NodeInfo parentInfo = (NodeInfo) parentObject;
	        	String parentName = parentInfo.toString();
	        	        	
	        	// Matches both the single leaf of the basic layout and the per-gear leaves such as
	        	// "Start Duty Cycle - Gear 3", since those labels contain the same words.
	        	if (leafName.contains("Desired Boost") || leafName.contains("Start Duty Cycle")) {
	        		setIcon(tableIcon);
	        	} else {
	        		if (parentName == "Fail-Safes") {
	        			setIcon(limitIcon);
	        		} else {
	        			setIcon(windowIcon);
	        		}
	        	}
	        }

	        return this;
	    }
	}
	
	/**
	 * User object for every node below the root: the label shown in the tree, plus an index that
	 * is a profile number for groups and settings and a gear slot (0 to 7) for per-gear table
	 * leaves.
	 */
	private class NodeInfo {
		public String str;
		public int nodeID;
		
		public NodeInfo(String str, int nodeID) {
			this.str = str;
			this.nodeID = nodeID;
		}
		
		public String toString() {
			return str;
		}
	}
	
	/**
	 * Turns a leaf selection into a controller call chosen by the parent's label and then the
	 * leaf's label; branch selections and deselection do nothing.
	 */
	private class TreeListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
 
			if (node == null) return;
 
			Object nodeObject = node.getUserObject();
 
			// Groups and profile nodes are not editable targets, so selecting them is ignored.
			if (node.isLeaf() == false) return;
 
			final NodeInfo leafInfo = (NodeInfo) nodeObject;
			
			final String leafName = leafInfo.toString();
			
			node = (DefaultMutableTreeNode)node.getParent();
			nodeObject = node.getUserObject();
			final NodeInfo parentInfo = (NodeInfo) nodeObject;
			final String parentName = parentInfo.toString();
			
			// The dispatch runs after the current selection event finishes, so the clearSelection
			// calls inside do not re-enter this listener while the event is still being delivered.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Setting editors clear the selection, so the same leaf can be chosen again.
					// Table editors keep it selected and record lastEditType before
					// prepareDeviceMapTables, so getLastEditType already reflects the table when
					// the controller acts.
					if (parentName == "Open Loop") {
						lastEditType = null;
						if (leafName == "Spool") {		
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_SPOOL);
							clearSelection();
						} else if (leafName == "Gear Change Overboost") {
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_GEAR_CHANGE);
							clearSelection();
						} else if (leafName == "Start Duty Cycle") {
							lastEditType = DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE;
							controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
						}
					} else if (parentName == "Launch") {
						controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_LAUNCH);
						clearSelection();
					} else if (parentName == "Closed Loop") {
						if (leafName == "Feedback") {
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_FEEDBACK);
							clearSelection();
						} else if (leafName == "Desired Boost") { 	
							lastEditType = DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE;
							controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
						}
					} else if (parentName == "Start Duty Cycle") {
						// For per-gear leaves, the parent's index is the profile and the leaf's
						// index is the gear slot. For example, "Start Duty Cycle - Gear 3" under
						// Profile 2 gives prepareDeviceMapTables(1, 2). Slots built here run 0 to
						// 7, so each passes this check.
						if (leafInfo.nodeID < 8) {
							lastEditType = DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE;
							controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
						}
					} else if (parentName == "Desired Boost") {
						if (leafInfo.nodeID < 8) {
							lastEditType = DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE;
							controller.prepareDeviceMapTables(parentInfo.nodeID, leafInfo.nodeID);
						}
					} else if (parentName == "Fail-Safes") {
						if (leafName == "Overboost") {
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_OVERBOOST);
						}
						if (leafName == "GPI Linear") {
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_WIDEBAND);
						}
						if (leafName == "Flex Fuel") {
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_FLEX_FUEL);
						}
						if (leafName == "Water/Methanol Injection") {
							controller.prepareControlMapSettings(leafInfo.nodeID, DEVICE_MAP_SETTING_EDIT_MODE.EDIT_WMI);
						}
						// Runs for any Fail-Safes leaf, even one whose label matches none of the
						// cases above.
						clearSelection();
					}
				}
			});

		}
	}
	
	/**
	 * Opens the copy popup on a right-button press over a row. The source profile is taken from
	 * the second path element, which is the profile node that contains the clicked node.
	 */
	private class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			int selRow = getRowForLocation(e.getX(), e.getY());
			TreePath selPath = getPathForLocation(e.getX(), e.getY());
			
			if ((selRow != -1) && (e.getButton() ==  MouseEvent.BUTTON3)) {
				// A path count of 1 means the root was clicked, which belongs to no profile.
				if (selPath.getPathCount() > 1) {
					String profile = selPath.getPathComponent(1).toString();
					// Keeps only the last character of the profile label, so "Profile 3" gives
					// "3".
					profile = profile.substring(profile.length() - 1);
										
					// Every item is relabelled, including the one that targets the clicked profile
					// itself. For example, with Profile 3 clicked, the first item becomes "Copy
					// Profile 3 to Profile 1".
					for (int i = 0 ; i < Defs.PROFILE_COUNT ; i++) {
						items[i].setText(("Copy Profile " + profile) + " to Profile " + (i + 1));
					}
					
					popup.show(e.getComponent(),
	                       e.getX(), e.getY());	
				}
            }
			
		}
	}
	
	/**
	 * Reads both profile numbers back from the clicked item's text, which JMenuItem returns as the
	 * action command because none is set, and converts them to zero-based indexes.
	 */
	private class MenuListener implements ActionListener {
	
		@Override
		public void actionPerformed(ActionEvent e) {
			int source, dest;
			String command = e.getActionCommand();
			Scanner scanner = new Scanner(command);
			// Treats each run of non-digits as a delimiter, so "Copy Profile 3 to Profile 1"
			// yields the tokens 3 and 1. That gives source 2 and dest 0.
			scanner.useDelimiter("\\D+");
			source = scanner.nextInt() - 1;
			dest = scanner.nextInt() - 1;
			scanner.close();
			
			controller.copyProfile(source, dest);
		}
		
	}
	
	/**
	 * Order matters here: type must be assigned before setTopNodeName and the build switch, which
	 * both branch on it. The nodes are fully built before setModel, so the tree first displays the
	 * complete structure.
	 */
	public DeviceMapTree(ModelInterface m, ControllerInterface c, DEVICE_MAP_TYPE type) {
		controller = c;
		model = m;
		this.type = type;
		
		mapTreeTopNode = new DefaultMutableTreeNode();
		setTopNodeName(null);
		mapTreeModel = new DefaultTreeModel(mapTreeTopNode);
		
		renderer = new DeviceMapTreeCellRenderer();
		setCellRenderer(renderer);
		setOpaque(false);		
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// The tree starts hidden; showing it is up to the caller.
		setVisible(false);
		
		addTreeSelectionListener(new TreeListener());
		addMouseListener(new PopupListener());
		
		items = new JMenuItem[Defs.PROFILE_COUNT];
		popup = new JPopupMenu("Profile Copy");
		for (int i = 0 ; i < Defs.PROFILE_COUNT ; i++) {
			items[i] = new JMenuItem(" ");
			items[i].addActionListener(new MenuListener());
			popup.add(items[i]);
		}
		
		// RPM x 16, RPM + TPS, RPM x 64 and speed strategies all get the per-gear layout; the gear
		// strategy gets single table leaves, and the time strategy gets primary and scramble
		// leaves.
		switch (type) {
		case GEAR_STRATEGY:
			createBasicProfiles();
			break;
		case RPM_16_STRATEGY:
			createIntermediateProfiles();
			break;
		case RPM_TPS_STRATEGY:
			createAdvancedProfiles();
			break;
		case RPM_64_STRATEGY:
			createAdvancedProfiles();
			break;
		case SPEED_STRATEGY:
			createAdvancedProfiles();
			break;
		case TIME_STRATEGY:
			createTimeProfiles();
			break;
		}
		
		setModel(mapTreeModel);
	}
	
	/**
	 * Builds one profile node per profile, each with a single Start Duty Cycle and a single
	 * Desired Boost leaf. Their index is the profile, so the table call receives the profile
	 * number twice.
	 */
	private void createBasicProfiles() {
		for (int p = 0 ; p < Defs.PROFILE_COUNT ; p++) {
			// When getAMS is true, the loop jumps to index 4, so only profiles 5 and up are built.
			// Those profiles also get only the Overboost fail-safe.
			if (model.getAMS()) {
				if (p < 4) {
					p = 4;
				}
			}
					
			DefaultMutableTreeNode profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));
    	
			DefaultMutableTreeNode olParentNode = new DefaultMutableTreeNode(new NodeInfo("Open Loop", p));
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle", p));
			olParentNode.add(leafNode);    	
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Spool", p));
			olParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear Change Overboost", p));
			olParentNode.add(leafNode);

			DefaultMutableTreeNode clParentNode = new DefaultMutableTreeNode(new NodeInfo("Closed Loop", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost", p));
			clParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Feedback", p));
			clParentNode.add(leafNode);

			DefaultMutableTreeNode fsParentNode = new DefaultMutableTreeNode(new NodeInfo("Fail-Safes", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Overboost", p));
			fsParentNode.add(leafNode);
			if (!model.getAMS()) {
				leafNode = new DefaultMutableTreeNode(new NodeInfo("GPI Linear", p));
				fsParentNode.add(leafNode);
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Flex Fuel", p));
				fsParentNode.add(leafNode);
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Water/Methanol Injection", p));
				fsParentNode.add(leafNode);
			}
			
			DefaultMutableTreeNode launchParentNode = new DefaultMutableTreeNode(new NodeInfo("Launch", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Launch", p));
			launchParentNode.add(leafNode);    			


			// Children are added in the order Fail-Safes, Launch, Open Loop, Closed Loop; this is
			// the order shown under each profile.
			profileParentNode.add(fsParentNode);
			profileParentNode.add(launchParentNode);
			profileParentNode.add(olParentNode);
			profileParentNode.add(clParentNode);

			mapTreeTopNode.add(profileParentNode);
		}	
	}
	
	/**
	 * Like the basic layout, but Start Duty Cycle and Desired Boost become groups with eight gear
	 * leaves each. Leaf indexes 0 to 6 are gears 1 to 7, and index 7 is the scramble table.
	 */
	private void createIntermediateProfiles() {
		for (int p = 0 ; p < Defs.PROFILE_COUNT ; p++) {
			if (model.getAMS()) {
				if (p < 4) {
					p = 4;
				}
			}
			
			DefaultMutableTreeNode profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));
    	
			DefaultMutableTreeNode olParentNode = new DefaultMutableTreeNode(new NodeInfo("Open Loop", p));
			DefaultMutableTreeNode clParentNode = new DefaultMutableTreeNode(new NodeInfo("Closed Loop", p));

			DefaultMutableTreeNode dcParentNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle", p));
			for (int g = 0 ; g < 7 ; g++) {
				DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle - Gear " + (g + 1), g));
				dcParentNode.add(leafNode);
			}
			// Declared after the gear loop because that loop's leafNode is scoped to its body;
			// this variable is then reused for the remaining leaves.
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle - Gear 8 (Scramble)", 7));
			dcParentNode.add(leafNode);
			olParentNode.add(dcParentNode);

			leafNode = new DefaultMutableTreeNode(new NodeInfo("Spool", p));
			olParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Gear Change Overboost", p));
			olParentNode.add(leafNode);

			DefaultMutableTreeNode dbParentNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost", p));
			for (int g = 0 ; g < 7 ; g++) {
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost - Gear " + (g + 1), g));
				dbParentNode.add(leafNode);
			}
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost - Gear 8 (Scramble)", 7));
			dbParentNode.add(leafNode);
			clParentNode.add(dbParentNode);
			
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Feedback", p));
			clParentNode.add(leafNode);

			DefaultMutableTreeNode fsParentNode = new DefaultMutableTreeNode(new NodeInfo("Fail-Safes", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Overboost", p));
			fsParentNode.add(leafNode);
			if (!model.getAMS()) {
				leafNode = new DefaultMutableTreeNode(new NodeInfo("GPI Linear", p));
				fsParentNode.add(leafNode);
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Flex Fuel", p));
				fsParentNode.add(leafNode);
				leafNode = new DefaultMutableTreeNode(new NodeInfo("Water/Methanol Injection", p));
				fsParentNode.add(leafNode);
			}			
			
			DefaultMutableTreeNode launchParentNode = new DefaultMutableTreeNode(new NodeInfo("Launch", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Launch", p));
			launchParentNode.add(leafNode);    			


			profileParentNode.add(fsParentNode);
			profileParentNode.add(launchParentNode);
			profileParentNode.add(olParentNode);
			profileParentNode.add(clParentNode);

			mapTreeTopNode.add(profileParentNode);
		}
	}
	
	/**
	 * These strategies share the per-gear tree layout; only the root label differs.
	 */
	private void createAdvancedProfiles() {
		createIntermediateProfiles();
	}
	
	/**
	 * Builds two table leaves per group: "Primary" with slot 0 and "Scramble" with slot 7. Unlike
	 * the other layouts, all four fail-safes are added even when getAMS is true.
	 */
	private void createTimeProfiles() {
		for (int p = 0 ; p < Defs.PROFILE_COUNT ; p++) {
			if (model.getAMS()) {
				if (p < 4) {
					p = 4;
				}
			}
					
			DefaultMutableTreeNode profileParentNode = new DefaultMutableTreeNode(new NodeInfo("Profile " + (p + 1), p));
    	
			DefaultMutableTreeNode olParentNode = new DefaultMutableTreeNode(new NodeInfo("Open Loop", p));
			DefaultMutableTreeNode clParentNode = new DefaultMutableTreeNode(new NodeInfo("Closed Loop", p));

			DefaultMutableTreeNode dcParentNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle", p));
			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle - Primary", 0));
			dcParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Start Duty Cycle - Scramble", 7));
			dcParentNode.add(leafNode);
			
			olParentNode.add(dcParentNode);

			DefaultMutableTreeNode dbParentNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost - Primary", 0));
			dbParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Desired Boost - Scramble", 7));
			dbParentNode.add(leafNode);
			
			clParentNode.add(dbParentNode);
			
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Feedback", p));
			clParentNode.add(leafNode);

			DefaultMutableTreeNode fsParentNode = new DefaultMutableTreeNode(new NodeInfo("Fail-Safes", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Overboost", p));
			fsParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("GPI Linear", p));
			fsParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Flex Fuel", p));
			fsParentNode.add(leafNode);
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Water/Methanol Injection", p));
			fsParentNode.add(leafNode);

			DefaultMutableTreeNode launchParentNode = new DefaultMutableTreeNode(new NodeInfo("Launch", p));
			leafNode = new DefaultMutableTreeNode(new NodeInfo("Launch", p));
			launchParentNode.add(leafNode);    			

			profileParentNode.add(fsParentNode);
			profileParentNode.add(launchParentNode);
			profileParentNode.add(olParentNode);
			profileParentNode.add(clParentNode);

			mapTreeTopNode.add(profileParentNode);
		}	
	}
	
	/**
	 * Collapses the whole tree, starting from the root.
	 */
	public void collapseTree() {
		collapseTree(new TreePath(mapTreeTopNode));
	}
	
	/**
	 * Walks depth-first and collapses each node after its children, so nested groups are closed
	 * too and the root ends up collapsed last.
	 */
	private void collapseTree(TreePath parent) {

		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				collapseTree(path);
			}
		}
		collapsePath(parent);
	}
	
	/**
	 * The root label is chosen by the strategy type alone; the name argument does not affect it.
	 */
	public void setTopNodeName(String name) {
		switch (type) {
		case GEAR_STRATEGY:
			mapTreeTopNode.setUserObject("Control Strategy: Basic");
			break;
		case RPM_16_STRATEGY:
			mapTreeTopNode.setUserObject("Control Strategy: RPM x 16 ");
			break;
		case RPM_TPS_STRATEGY:
			mapTreeTopNode.setUserObject("Control Strategy: RPM + TPS");
			break;
		case RPM_64_STRATEGY:
			mapTreeTopNode.setUserObject("Control Strategy: RPM x 64");
			break;
		case SPEED_STRATEGY:
			mapTreeTopNode.setUserObject("Control Strategy: MPH x 64");
			break;
		case TIME_STRATEGY:
			mapTreeTopNode.setUserObject("Control Strategy: Time x 64");
			break;
		}
	}
	
	/**
	 * Returns the table kind of the last table leaf selected, or null if no table has been chosen
	 * since construction or since the last Open Loop selection.
	 */
	public DEVICE_MAP_TABLE_EDIT_MODE getLastEditType() {
		return lastEditType;
	}
}
