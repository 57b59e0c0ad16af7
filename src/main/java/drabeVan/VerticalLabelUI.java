/*
 * Draws a JLabel turned a quarter turn by laying it out in a rectangle with width and height
 * swapped, then painting through a rotated copy of the graphics context. getPreferredSize swaps
 * the normal size so that layout managers reserve a tall, narrow space. paint reuses
 * BasicLabelUI's layout and text painting, so clipping, alignment and the disabled look work as
 * they do for an upright label.
 */
package drabeVan;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * A label UI that draws the text and icon turned a quarter turn: clockwise (read top to bottom)
 * or, with false, anticlockwise (read bottom to top).
 */
public class VerticalLabelUI extends BasicLabelUI {

	/**
	 * Chosen once in the constructor; the no-argument constructor picks clockwise.
	 */
	private boolean clockwise;

	public VerticalLabelUI() {
		this(true);
	}

	public VerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		// An upright preferred size of 80 by 20 becomes 20 by 80, so the turned text fits the
		// height.
		return new Dimension(d.height, d.width);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		// With neither icon nor text there is nothing to lay out, so the rotation is never set up.
		if (icon == null && text == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		Insets insets = c.getInsets();
		// lay the label out as if it were lying on its side
		Rectangle viewR = new Rectangle(insets.top, insets.right, c.getHeight() - insets.top - insets.bottom,
				c.getWidth() - insets.left - insets.right);
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// layoutCL places iconR and textR in the turned frame, where the usable width is the
		// component's height. It returns the text shortened with an ellipsis when the text is
		// longer than that height.
		String clipped = layoutCL(label, fm, text, icon, viewR, iconR, textR);

		// A copy is transformed, so the caller's Graphics keeps its own transform; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform turn = new AffineTransform();
		if (clockwise) {
			// Rotating by +90 degrees and then shifting by the width maps a turned point (x, y) to
			// (width - y, x). The turned origin lands at the top right, and text runs downward.
			turn.translate(c.getWidth(), 0);
			turn.rotate(Math.PI / 2);
		} else {
			// Rotating by -90 degrees and then shifting by the height maps (x, y) to (y, height -
			// x). The origin lands at the bottom left, and text runs upward.
			turn.translate(0, c.getHeight());
			turn.rotate(-Math.PI / 2);
		}
		g2.transform(turn);
		if (icon != null) {
			icon.paintIcon(c, g2, iconR.x, iconR.y);
		}
		if (text != null) {
			// textR.y is the top of the text box, while drawString needs the baseline, so the
			// ascent is added.
			int baseline = textR.y + fm.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clipped, textR.x, baseline);
			} else {
				paintDisabledText(label, g2, clipped, textR.x, baseline);
			}
		}
		g2.dispose();
	}
}
