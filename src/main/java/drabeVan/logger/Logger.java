package drabeVan.logger;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The data logger: the parameters to plot, the samples of the current log and the views of them.
 * The graph draws each displayed parameter as a line over time, scaled to its maximum (a signed
 * parameter is centred on zero, its maximum spanning both sides), with a cursor the user moves by
 * clicking or dragging and the values under it. The alpha graph gives each displayed parameter a
 * lane of its own, and the chart view plots them against time as a percentage of their maximum.
 */
public class Logger {

	/**
	 * One parameter's name, units and drawing settings.
	 */
	private static class Param {
		String units;
		Color color;
		boolean signed;
		int max;
		int width;
	}

	private final int maxParams;
	private final int maxDisplayed;
	private final Font labelFont;
	private final String timeUnit;
	private final ImageIcon icon;

	private final LinkedHashMap<String, Param> params = new LinkedHashMap<String, Param>();
	private final Vector<String> displayList = new Vector<String>();
	private final Vector<String> idleList = new Vector<String>();
	private final List<HashMap<String, Number>> samples = new ArrayList<HashMap<String, Number>>();

	private int cursorPos;
	private int scale = 1;
	private boolean live;

	private final Graph defaultView = new Graph(false);
	private final Graph alphaView = new Graph(true);
	private final JScrollPane defaultScroll = new JScrollPane(defaultView);
	private final JScrollPane alphaScroll = new JScrollPane(alphaView);
	private final XYSeriesCollection chartData = new XYSeriesCollection();
	private ChartPanel chartPanel;

	public Logger(int maxParams, int maxDisplayed, int labelFontSize, String timeUnit, ImageIcon icon) {
		this.maxParams = maxParams;
		this.maxDisplayed = maxDisplayed;
		this.labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, labelFontSize);
		this.timeUnit = timeUnit;
		this.icon = icon;
	}

	/**
	 * Adds a parameter, displayed while there is room for it. Parameters past the maximum are
	 * ignored.
	 */
	public void addLoggerParam(String name, String units, Color color, boolean displayed, boolean signed, int max, int width) {
		if (params.size() >= maxParams) {
			return;
		}
		Param p = new Param();
		p.units = units;
		p.color = color;
		p.signed = signed;
		p.max = max;
		p.width = width;
		params.put(name, p);
		if (displayed && displayList.size() < maxDisplayed) {
			displayList.add(name);
		} else {
			idleList.add(name);
		}
	}

	/**
	 * Clears the samples and starts a live log.
	 */
	public void startLog() {
		samples.clear();
		cursorPos = 0;
		live = true;
		refresh();
	}

	/**
	 * Appends one sample; while live, the graphs follow the newest.
	 */
	public void addLoggerValues(HashMap<String, Number> values) {
		samples.add(values);
		if (live) {
			cursorPos = samples.size() - 1;
		}
		refresh();
	}

	/**
	 * Ends the log: the cursor goes back to the start and the chart is drawn.
	 */
	public void endLog() {
		live = false;
		cursorPos = 0;
		refresh();
		updateChart();
	}

	public int getCursorPos() {
		return cursorPos;
	}

	/**
	 * The time-axis zoom, in pixels per sample.
	 */
	public void setScale(int scale) {
		this.scale = Math.max(1, scale);
		refresh();
	}

	public Vector<String> getDisplayList() {
		return displayList;
	}

	public Vector<String> getIdleList() {
		return idleList;
	}

	public void setLogerParamColor(String name, Color color) {
		if (params.containsKey(name)) {
			params.get(name).color = color;
			refresh();
		}
	}

	public void setLoggerParamMax(String name, int max) {
		if (params.containsKey(name)) {
			params.get(name).max = max;
			refresh();
		}
	}

	public void setLoggerParamWidth(String name, int width) {
		if (params.containsKey(name)) {
			params.get(name).width = width;
			refresh();
		}
	}

	public JComponent getDefaultView() {
		return defaultScroll;
	}

	public JComponent getDefaultViewAlpha() {
		return alphaScroll;
	}

	public JComponent getChartPanel() {
		if (chartPanel == null) {
			NumberAxis time = new NumberAxis("Time (" + timeUnit + ")");
			NumberAxis value = new NumberAxis("% of Maximum");
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
			XYPlot plot = new XYPlot(chartData, time, value, renderer);
			plot.setDomainGridlinePaint(Color.BLACK);
			plot.setRangeGridlinePaint(Color.BLACK);
			chartPanel = new ChartPanel(new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, true));
			updateChart();
		}
		return chartPanel;
	}

	/**
	 * Modal chooser that moves parameters between the displayed and the idle list.
	 */
	public void showDisplayValuesDialog() {
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(defaultScroll), "Display Values",
				JDialog.DEFAULT_MODALITY_TYPE);
		if (icon != null) {
			dialog.setIconImage(icon.getImage());
		}
		JList<String> displayed = new JList<String>(displayList);
		JList<String> idle = new JList<String>(idleList);
		JButton hideButton = new JButton("Hide >>");
		hideButton.addActionListener(new MoveListener(displayed, displayList, idleList, idle, Integer.MAX_VALUE));
		JButton showButton = new JButton("<< Display");
		showButton.addActionListener(new MoveListener(idle, idleList, displayList, displayed, maxDisplayed));
		JButton doneButton = new JButton("Done");
		doneButton.addActionListener(e -> dialog.setVisible(false));

		JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
		lists.add(titled(new JScrollPane(displayed), "Displayed (at most " + maxDisplayed + ")"));
		lists.add(titled(new JScrollPane(idle), "Idle"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(showButton);
		buttons.add(hideButton);
		buttons.add(doneButton);
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(5, 5, 5, 5));
		content.add(lists, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		dialog.setSize(500, 450);
		dialog.setLocationRelativeTo(defaultScroll);
		dialog.setVisible(true);
	}

	private static JComponent titled(JComponent c, String title) {
		c.setBorder(BorderFactory.createTitledBorder(title));
		return c;
	}

	/**
	 * Moves the selected names from one list to the other, while the other has room.
	 */
	private class MoveListener implements ActionListener {
		private JList<String> from, to;
		private Vector<String> fromList, toList;
		private int room;

		MoveListener(JList<String> from, Vector<String> fromList, Vector<String> toList, JList<String> to, int room) {
			this.from = from;
			this.fromList = fromList;
			this.toList = toList;
			this.to = to;
			this.room = room;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			for (String name : from.getSelectedValuesList()) {
				if (toList.size() < room) {
					fromList.remove(name);
					toList.add(name);
				}
			}
			from.setListData(fromList);
			to.setListData(toList);
			refresh();
			updateChart();
		}
	}

	private void refresh() {
		defaultView.revalidate();
		alphaView.revalidate();
		defaultView.repaint();
		alphaView.repaint();
		if (live) {
			SwingUtilities.invokeLater(() -> {
				defaultView.scrollRectToVisible(new java.awt.Rectangle(defaultView.getPreferredSize().width - 1, 0, 1, 1));
				alphaView.scrollRectToVisible(new java.awt.Rectangle(alphaView.getPreferredSize().width - 1, 0, 1, 1));
			});
		}
	}

	private void updateChart() {
		chartData.removeAllSeries();
		for (String name : displayList) {
			Param p = params.get(name);
			XYSeries series = new XYSeries(name);
			for (HashMap<String, Number> s : samples) {
				Number v = s.get(name);
				if (v != null && p.max != 0) {
					series.add(s.get("_timeStamp").doubleValue(), 100.0 * v.doubleValue() / (p.signed ? p.max / 2.0 : p.max));
				}
			}
			chartData.addSeries(series);
		}
		if (chartPanel != null) {
			XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) chartPanel.getChart().getXYPlot().getRenderer();
			for (int i = 0; i < displayList.size(); i++) {
				Param p = params.get(displayList.get(i));
				renderer.setSeriesPaint(i, p.color);
				renderer.setSeriesStroke(i, new BasicStroke(p.width));
			}
		}
	}

	/**
	 * The graph of the log: one pixel column per sample times the scale. In lanes, each displayed
	 * parameter has a band of its own; otherwise all share the full height.
	 */
	private class Graph extends JComponent {
		private static final long serialVersionUID = 1L;
		private final boolean lanes;

		Graph(boolean lanes) {
			this.lanes = lanes;
			setOpaque(true);
			setBackground(Color.BLACK);
			MouseAdapter cursorMover = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					moveCursor(e.getX());
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					moveCursor(e.getX());
				}
			};
			addMouseListener(cursorMover);
			addMouseMotionListener(cursorMover);
		}

		private void moveCursor(int x) {
			if (!live && !samples.isEmpty()) {
				cursorPos = Math.max(0, Math.min(samples.size() - 1, x / scale));
				Logger.this.refresh();
			}
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension(Math.max(600, samples.size() * scale), 400);
		}

		/**
		 * The y of a value within a band from top to top + height.
		 */
		private double y(Param p, double v, int top, int height) {
			if (p.max == 0) {
				return top + height;
			}
			double f = p.signed ? 0.5 + v / p.max : v / p.max;
			return top + height - Math.max(0, Math.min(1, f)) * height;
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int n = displayList.size();
			for (int i = 0; i < n; i++) {
				String name = displayList.get(i);
				Param p = params.get(name);
				int height = lanes ? getHeight() / n : getHeight();
				int top = lanes ? i * height : 0;
				Path2D.Double line = new Path2D.Double();
				for (int s = 0; s < samples.size(); s++) {
					Number v = samples.get(s).get(name);
					double y = y(p, v == null ? 0 : v.doubleValue(), top, height);
					if (s == 0) line.moveTo(s * scale, y);
					else line.lineTo(s * scale, y);
				}
				g2.setColor(p.color);
				g2.setStroke(new BasicStroke(p.width));
				g2.draw(line);
			}
			int cursorX = cursorPos * scale;
			g2.setColor(Color.WHITE);
			g2.setStroke(new BasicStroke(1));
			g2.drawLine(cursorX, 0, cursorX, getHeight());
			// names and the values at the cursor, at the left of the visible part
			g2.setFont(labelFont);
			int x = getVisibleRect().x + 5;
			int lineHeight = g2.getFontMetrics().getHeight();
			for (int i = 0; i < n; i++) {
				String name = displayList.get(i);
				Param p = params.get(name);
				Number v = samples.isEmpty() ? null : samples.get(cursorPos).get(name);
				String text = name + ": " + (v == null ? "-" : String.format("%.2f", v.doubleValue())) + " " + p.units;
				int y = lanes ? i * (getHeight() / n) + lineHeight : (i + 1) * lineHeight;
				g2.setColor(p.color);
				g2.drawString(text, x, y);
			}
			if (!samples.isEmpty()) {
				Number t = samples.get(cursorPos).get("_timeStamp");
				if (t != null) {
					g2.setColor(Color.WHITE);
					g2.drawString(String.format("%.2f %s", t.doubleValue(), timeUnit), x, getHeight() - 5);
				}
			}
		}
	}
}
