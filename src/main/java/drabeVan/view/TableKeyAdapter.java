package drabeVan.view;

import drabeVan.controller.ControllerInterface;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes the digits, '.', backspace and enter typed in a table on to the controller, which types
 * them into the active table's text field. The table shortcuts are bound by TableKeyListener.
 */
public class TableKeyAdapter extends KeyAdapter {

	private ControllerInterface controller;

	public TableKeyAdapter(ControllerInterface controller) {
		this.controller = controller;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (e.isControlDown() || e.isAltDown()) {
			return;
		}
		if (Character.isDigit(c) || c == '.' || c == '\b' || c == '\n') {
			controller.tableNumberTyped(c);
			e.consume();
		}
	}
}
