/*
 * Builds a scroll pane with the toolbar on top, the labelled table in the centre and a hidden 3D
 * panel at the bottom. Each display method first switches the Tables view, then calls display.
 * display records editType, sets the axis labels and title, and shows the 3D panel for boost or
 * duty cycle. The 3D panel reads its values back through getDC or getBoost, chosen by editType.
 * Profile and gear are used only in the title, so they must be set before the display call that
 * should show them.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.VerticalLabelUI;
import drabeVan.controller.ControllerInterface;
import drabeVan.model.ModelInterface;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * The RPM + TPS strategy pane: the 4 x 16 boost and start duty cycle tables (throttle angle by
 * engine speed) and the gain table with their toolbar, above a 3D view of the boost or duty cycle
 * table. Profile and gear are stored as the view gives them.
 */
@SuppressWarnings("serial")
public class AdvancedScrollPane extends JScrollPane {

	private ModelInterface model;
	private TableToolBar tableToolBar;
	private Tables dataTable;
	private JPanel content;
	private JLabel rowLabel, columnLabel;
	/**
	 * Created when the field is initialised, which happens before the constructor body adds it to
	 * content.
	 */
	private VisualTable visualTable = new VisualTable();
	/**
	 * Read only when display builds the border title.
	 */
	private int profile, gear;
	/**
	 * Starts from the model setting. When true, painting skips antialiasing and the filled faces.
	 */
	private boolean fix3DRendering;

	/**
	 * Null until the first display call. Painting treats null like boost.
	 */
	private Defs.DEVICE_MAP_TABLE_EDIT_MODE editType;

	public AdvancedScrollPane(ModelInterface model, ControllerInterface controller) {
		this.model = model;
		this.fix3DRendering = model.isFix3DRenderingEnabled();

		// The strategy type passed here decides which map tables this Tables instance works on.
		dataTable = new Tables(model, controller, Defs.DEVICE_MAP_TYPE.RPM_TPS_STRATEGY);
		tableToolBar = new TableToolBar(controller, dataTable, false);

		rowLabel = new JLabel(" ");
		rowLabel.setHorizontalAlignment(SwingConstants.CENTER);
		rowLabel.setUI(new VerticalLabelUI(false));
		columnLabel = new JLabel(" ");
		columnLabel.setHorizontalAlignment(SwingConstants.CENTER);

		// The inner scroll pane is what gives the JTable its visible column header.
		JScrollPane tsp = new JScrollPane(dataTable);
		tsp.setBorder(BorderFactory.createEmptyBorder());
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(columnLabel, BorderLayout.NORTH);
		tablePanel.add(rowLabel, BorderLayout.WEST);
		tablePanel.add(tsp, BorderLayout.CENTER);

		content = new JPanel(new BorderLayout());
		content.add(tableToolBar, BorderLayout.NORTH);
		content.add(tablePanel, BorderLayout.CENTER);
		content.add(visualTable, BorderLayout.SOUTH);
		// Stays hidden until display decides it should be shown.
		visualTable.setVisible(false);
		setViewportView(content);
		setBorder(BorderFactory.createEmptyBorder());
	}

	/*
	 *
	 * table and graph management methods
	 *
	 */
	public void hideDataTable() {
		// An empty model removes every row and column. A later display call puts a table back.
		dataTable.setModel(new DefaultTableModel());
		rowLabel.setText(" ");
		columnLabel.setText(" ");
		tableToolBar.setVisible(false);
		content.setBorder(BorderFactory.createEmptyBorder());
	}

	public void hideVisualTable() {
		visualTable.setVisible(false);
	}

	public void setFix3DRenderingEnabled(boolean enabled) {
		this.fix3DRendering = enabled;
		// Repaints so the new setting takes effect right away.
		visualTable.repaint();
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public void setGear(int gear) {
		this.gear = gear;
	}

	public void clearDataTableSelection() {
		dataTable.clearSelection();
		// Commits the toolbar edit after the selection is cleared.
		tableToolBar.commitEdit();
	}

	public double getTextFieldValue() {
		return tableToolBar.getTextFieldValue();
	}

	public void editTextFieldValue(char c) {
		tableToolBar.editTextFieldValue(c);
	}

	public int getTableSelectedRow() {
		return dataTable.getSelectedRow();
	}

	public int getTableSelectedRowCount() {
		return dataTable.getSelectedRowCount();
	}

	/**
	 * With nothing selected JTable returns -1, so this returns -2. Selecting the label column
	 * returns -1.
	 */
	public int getTableSelectedColumn() {
		// Shifted down by one, as in HiResStrategyPanel: column 0 holds the row labels.
		return dataTable.getSelectedColumn() - 1;
	}

	public int getTableSelectedColumnCount() {
		return dataTable.getSelectedColumnCount();
	}

	/*
	 *
	 * the 4 x 16 tables pass through unreshaped
	 *
	 */
	public double[][] getBoost() {
		return dataTable.getBoostTableValues();
	}

	public double[][] getDC() {
		return dataTable.getDCTableValues();
	}

	public void setBoost(double[][] tableValues) {
		dataTable.setBoostTableValues(tableValues);
	}

	public void setDC(double[][] tableValues) {
		dataTable.setDCTableValues(tableValues);
	}

	public void setGain(double[][] tableValues) {
		dataTable.setGainTableValues(tableValues);
	}

	private void display(Defs.DEVICE_MAP_TABLE_EDIT_MODE type, String title) {
		editType = type;
		tableToolBar.setVisible(true);
		// The gain table has different axes, no gear in its title and no 3D view.
		boolean gain = type == Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE;
		rowLabel.setText(gain ? "Control Type" : "Throttle Angle (%)");
		columnLabel.setText(gain ? "Gear" : "Engine Speed (RPM)");
		// For example, profile 2 and gear 3 with duty cycle give "PROFILE: 2 | GEAR: 3 | START
		// DUTY CYCLE [ % ]". The gain title drops the gear part.
		content.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
				"PROFILE: " + profile + (gain ? "" : " | GEAR: " + gear) + " | " + title));
		// The 3D view is shown only for boost or duty cycle, and only when the model does not
		// suppress it.
		visualTable.setVisible(!gain && !model.get3DSuppressed());
		visualTable.repaint();
	}

	public void displayBoost() {
		// display runs after the table switch and sets the editType that paintComponent uses to
		// pick its data.
		dataTable.displayBoostTable();
		display(Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_BOOST_TABLE, "DESIRED BOOST [ " + model.getBoostUnits() + " ]");
	}

	public void displayDC() {
		dataTable.displayDCTable();
		display(Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE, "START DUTY CYCLE [ % ]");
	}

	public void displayGain() {
		dataTable.displayGainTable();
		display(Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_GAIN_TABLE, "GAIN [ % : PSI ]");
	}

	/**
	 * Only the 3D view needs a refresh here. The table cells change through the setters.
	 */
	public void updateBoost() {
		visualTable.repaint();
	}

	public void updateDC() {
		visualTable.repaint();
	}

	public void updateGain() {
		visualTable.repaint();
	}

	public Defs.DEVICE_MAP_TABLE_EDIT_MODE getEditType() {
		return editType;
	}

	public void tableCopy() {
		// Copies using the current editType, so it acts on whichever table was displayed last.
		HiResStrategyPanel.tableCopy(model, dataTable, editType);
	}

	/**
	 * The displayed table drawn as a surface seen from above the low-speed, closed-throttle corner:
	 * each cell's height is its value over the display maximum (the 3D display maximum for boost,
	 * 100 % for duty cycle). With the fix-3D-rendering option it is drawn as a plain wireframe.
	 */
	private class VisualTable extends JPanel {

		VisualTable() {
			setPreferredSize(new Dimension(600, 260));
			setBackground(Color.WHITE);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Any editType other than duty cycle draws boost, including null and gain.
			double[][] values = (editType == Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE) ? getDC() : getBoost();
			if (values == null) {
				return;
			}
			// The boost maximum is converted with doPSItoBAR when metric units are on. The duty
			// cycle maximum is never converted.
			double max = (editType == Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE) ? Defs.DEVICE_DC_MAX : model.getBoost3DDisplayMax();
			if (model.useMetricUnits() && editType != Defs.DEVICE_MAP_TABLE_EDIT_MODE.EDIT_DC_TABLE) {
				max = drabeVan.model.CalcRoutines.doPSItoBAR(max);
			}
			Graphics2D g2 = (Graphics2D) g;
			if (!fix3DRendering) {
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			g2.setStroke(new BasicStroke(1f));
			// Each quad joins neighbouring cells, so a 4 x 16 table draws 3 x 15 = 45 quads.
			int rows = values.length, cols = values[0].length;
			// draw from the back rows to the front so nearer faces cover farther ones
			for (int r = rows - 2; r >= 0; r--) {
				// r starts at rows - 2 because each quad also uses row r + 1.
				for (int c = 0; c < cols - 1; c++) {
					Polygon quad = new Polygon();
					int[][] corners = { { r, c }, { r, c + 1 }, { r + 1, c + 1 }, { r + 1, c } };
					double sum = 0;
					for (int[] k : corners) {
						// Heights are clamped to 0..1: with max 20, a value of 30 draws at 1 and a
						// negative value at 0.
						double z = Math.max(0, Math.min(1, values[k[0]][k[1]] / max));
						sum += z;
						quad.addPoint(projectX(k[0], k[1], rows, cols), projectY(k[0], k[1], z, rows));
					}
					if (!fix3DRendering) {
						// The mean corner height picks the hue 0.66 * (1 - level): level 0 gives
						// blue (0.66) and level 1 gives red (0).
						float level = (float) Math.min(1.0, sum / 4);
						g2.setColor(Color.getHSBColor(0.66f * (1f - level), 0.8f, 0.95f));
						g2.fillPolygon(quad);
					}
					// The outline is always drawn, so with the fix on only the wireframe remains.
					g2.setColor(Color.DARK_GRAY);
					g2.drawPolygon(quad);
				}
			}
		}

		private int projectX(int row, int col, int rows, int cols) {
			int w = getWidth() - 40;
			// Columns span 75% of the width and each row shifts right by up to 25%. For a width of
			// 640 (w = 600), row 3 of 4 and column 15 of 16 give 20 + 450 + 150 = 620.
			return 20 + (int) (col * (w * 0.75) / (cols - 1) + row * (w * 0.25) / (rows - 1));
		}

		private int projectY(int row, int col, double z, int rows) {
			int h = getHeight() - 20;
			// Depth raises a row by up to 30% of h and height by up to 60%. For a height of 260 (h
			// = 240), row 3 of 4 at z = 1 gives 240 - 72 - 144 = 24.
			return h - (int) (row * (h * 0.3) / (rows - 1)) - (int) (z * h * 0.6);
		}
	}
}
