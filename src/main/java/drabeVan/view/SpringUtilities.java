/*
 * Provides two static helpers that lay out a SpringLayout container's first rows * cols children
 * as a grid, in row-major order. Each helper first fetches the layout through layoutOf and returns
 * without changes if the container uses another layout. Otherwise it sets every cell's X, Y, width
 * and height constraints, then sets the parent's EAST and SOUTH edges so that the container's
 * preferred size encloses the grid. Callers must have added at least rows * cols children, because
 * children are fetched by index. The constraints are springs, so they are evaluated when layout
 * runs, not when these methods are called.
 */
package drabeVan.view;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid helpers for panels laid out with SpringLayout. Both place the first rows * cols children
 * row by row and size the parent to fit them.
 */
public class SpringUtilities {

	/**
	 * Every cell gets the width of the widest child and the height of the tallest.
	 */
	public static void makeGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		// A null result means the container has another layout; the message has already been
		// printed.
		SpringLayout layout = layoutOf(parent);
		if (layout == null) {
			return;
		}
		int n = rows * cols;
		// Starting at zero makes the loop yield the largest child width and height.
		Spring maxWidth = Spring.constant(0);
		Spring maxHeight = Spring.constant(0);
		for (int i = 0; i < n; i++) {
			// The first pass only measures; the cells cannot be placed until both maxima cover
			// every child.
			SpringLayout.Constraints c = layout.getConstraints(parent.getComponent(i));
			maxWidth = Spring.max(maxWidth, c.getWidth());
			maxHeight = Spring.max(maxHeight, c.getHeight());
		}
		for (int i = 0; i < n; i++) {
			SpringLayout.Constraints c = layout.getConstraints(parent.getComponent(i));
			c.setWidth(maxWidth);
			c.setHeight(maxHeight);
			// Child i sits in column i % cols and row i / cols; with cols 3, child 4 is at column
			// 1, row 1, so X = initialX + xPad + maxWidth.
			c.setX(Spring.sum(Spring.constant(initialX + (i % cols) * xPad), Spring.scale(maxWidth, i % cols)));
			c.setY(Spring.sum(Spring.constant(initialY + (i / cols) * yPad), Spring.scale(maxHeight, i / cols)));
		}
		SpringLayout.Constraints pc = layout.getConstraints(parent);
		// Amounts to initialX + cols * xPad + cols * maxWidth, which leaves a pad after the last
		// column; with initialX 6, xPad 6, two columns and maxWidth 50 this gives 118.
		pc.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(initialX + (cols - 1) * xPad + xPad),
				Spring.scale(maxWidth, cols)));
		pc.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(initialY + (rows - 1) * yPad + yPad),
				Spring.scale(maxHeight, rows)));
	}

	/**
	 * Each column is as wide as its widest child and each row as tall as its tallest.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = layoutOf(parent);
		if (layout == null) {
			return;
		}
		// The running left edge of the current column.
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// The column takes the width of its widest cell.
				width = Spring.max(width, cell(parent, layout, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cell = cell(parent, layout, r, c, cols);
				// Every cell in the column shares this left edge and width, so the column aligns.
				cell.setX(x);
				cell.setWidth(width);
			}
			// Advances by the column width plus xPad; with initialX 5, xPad 5 and widths 40 and
			// 60, the columns start at 5 and 50, and x ends at 115, including a trailing pad.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, cell(parent, layout, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cell = cell(parent, layout, r, c, cols);
				cell.setY(y);
				cell.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints pc = layout.getConstraints(parent);
		// The running totals already hold the trailing pads, so they are used directly as the
		// parent's edges.
		pc.setConstraint(SpringLayout.SOUTH, y);
		pc.setConstraint(SpringLayout.EAST, x);
	}

	/**
	 * Returns null after writing a message to standard error, and both helpers then return without
	 * changes.
	 */
	private static SpringLayout layoutOf(Container parent) {
		if (parent.getLayout() instanceof SpringLayout) {
			return (SpringLayout) parent.getLayout();
		}
		System.err.println("SpringUtilities needs a container with a SpringLayout.");
		return null;
	}

	private static SpringLayout.Constraints cell(Container parent, SpringLayout layout, int row, int col, int cols) {
		// Row-major index; with 3 columns, row 2, column 1 is child 7.
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}
}
