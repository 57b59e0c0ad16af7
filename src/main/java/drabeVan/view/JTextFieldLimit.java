package drabeVan.view;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that holds at most a given number of characters; input past it is dropped.
 */
@SuppressWarnings("serial")
public class JTextFieldLimit extends PlainDocument {

	private int limit;

	public JTextFieldLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		}
		int room = limit - getLength();
		if (room > 0) {
			super.insertString(offset, str.substring(0, Math.min(room, str.length())), attr);
		}
	}
}
