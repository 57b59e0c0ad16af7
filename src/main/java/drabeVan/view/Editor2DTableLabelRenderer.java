/*
 * Renders row label cells by delegating to the header renderer passed in, so they share its
 * component and look.
 */
package drabeVan.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the row label cells with the look of the table header.
 */
@SuppressWarnings("serial")
public class Editor2DTableLabelRenderer extends DefaultTableCellRenderer {

	private DefaultTableCellRenderer headerRenderer;

	public Editor2DTableLabelRenderer(DefaultTableCellRenderer headerRenderer) {
		this.headerRenderer = headerRenderer;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Selection and focus are always passed as false, so a selected row never highlights its
		// label.
		return headerRenderer.getTableCellRendererComponent(table, value, false, false, row, column);
	}
}
