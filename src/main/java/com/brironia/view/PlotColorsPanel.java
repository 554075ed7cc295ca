/*
 * Lets the user pick colors for eight parts of a temperature chart and previews them on a small
 * chart of fixed sample data. Each color button's background is the working copy of its color: the
 * swatch labels, the chart renderer and the static int color codes are all read from those
 * backgrounds. initComponents builds the dataset and chart first, then loads the stored codes from
 * the properties reader into the buttons and redraws the chart. Each color pick redraws again and
 * records the button's earlier color. Save writes the button colors to the properties, Restore
 * Defaults loads the default keys and writes them back, and restoreOldColors undoes unsaved picks.
 */
package com.brironia.view;

import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.GradientAddButton;
import com.brironia.vo.Alarm;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Panel for choosing the colors of the temperature graph, with a sample
 * chart as preview.
 *
 */
public class PlotColorsPanel extends JPanel {

	// Reader for the stored color properties
	public static CRFPropertiesReader propsReader = null;
	/**
	 * Holds grid colors Code
	 */
	public static int Grid;

	/**
	 * Holds Chamber colors Code
	 */
	public static int Chamber;

	/**
	 * Holds background colors Code
	 */
	public static int Background;

	/**
	 * Holds Step colors Code
	 */
	public static int Steps;

	/**
	 * Holds Alarm colors Code
	 */
	public static int Alarms;

	/**
	 * Holds Difference colors Code
	 */
	public static int Difference;

	/**
	 * Holds Profile colors Code
	 */
	public static int Profile;

	/**
	 * Holds Sample colors Code
	 */
	public static int Sample;

	/**
	 * Colors the buttons had before they were changed, by button (the first one each)
	 */
	public static Map<JButton, Color> oldColors = new HashMap<JButton, Color>();
	/**
	 * Static, so it is shared by every instance of the panel. It is set only when a chooser dialog
	 * returns a color, and cleared by Save, Restore Defaults and restoreOldColors.
	 */
	public static boolean isDirty = false;
	/**
	 * The eight color buttons carry the chosen colors in their backgrounds. Every method that
	 * needs a color reads getBackground() from these, so each button's background must hold a
	 * usable Color.
	 */
	private JButton buttonChamberPlot;
	/**
	 * Public, unlike the other buttons. Its clicks go to ColorPlotListener, which tells it apart
	 * from buttonRestore by comparing references.
	 */
	public GradientAddButton buttonSave;
	private JButton buttonSamplePlot;
	private JButton buttonProfilePlot;
	private JButton buttonDiffPlot;
	private JButton buttonAlarmPlot;
	private JButton buttonStepPlot;
	private JButton buttonBackgroundPlot;
	private JButton buttonGridPlot;
	private GradientAddButton buttonRestore;
	private JLabel labelChamberPlot;
	/**
	 * There is one swatch label per button: jLabel10 chamber, jLabel11 sample, jLabel12 profile,
	 * jLabel13 difference, jLabel14 alarm, jLabel15 step, jLabel16 background and jLabel9 grid.
	 * colorLabel and both loaders rely on this pairing.
	 */
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel labelSamplePlot;
	private JLabel labelProfilePlot;
	private JLabel labelDiffPlot;
	private JLabel labelAlarmPlot;
	private JLabel labelStepPlot;
	private JLabel labelBackgroundPlot;
	private JLabel labelGridPlot;
	private JLabel jLabel9;
	/**
	 * Holds the chart panel, which its own GroupLayout stretches to fill it.
	 */
	private JPanel PnlGraphView;
	private JColorChooser cc;

	/**
	 * Constructor used to execute the initComponents()
	 */

	public PlotColorsPanel() {
		// All building, loading and listener wiring happens here, so a newly constructed panel
		// already shows the stored colors.
		initComponents();
	}

	/**
	 * Builds the color buttons, preview labels and sample chart, loads the
	 * stored colors and attaches the listeners.
	 */
	private void initComponents() {

		// Must exist before createDataset runs below, because createDataset adds its series to
		// this collection instead of creating its own. The field's null initialiser runs before
		// the constructor body, so it does not undo this assignment.
		previewDataset = new XYSeriesCollection();

		labelChamberPlot = new JLabel();
		labelSamplePlot = new JLabel();
		labelProfilePlot = new JLabel();
		labelDiffPlot = new JLabel();
		labelAlarmPlot = new JLabel();
		labelStepPlot = new JLabel();
		labelBackgroundPlot = new JLabel();
		labelGridPlot = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		jLabel15 = new JLabel();
		jLabel16 = new JLabel();
		// The buttons get no text and show only their background color, which getColor sets from
		// the stored codes.
		buttonChamberPlot = new JButton();
		buttonSamplePlot = new JButton();
		buttonProfilePlot = new JButton();
		buttonDiffPlot = new JButton();
		buttonAlarmPlot = new JButton();
		buttonStepPlot = new JButton();
		buttonBackgroundPlot = new JButton();
		buttonGridPlot = new JButton();
		PnlGraphView = new JPanel();
		buttonRestore = new GradientAddButton(new JLabel("Restore Defaults"));
		buttonSave = new GradientAddButton(new JLabel("Save"));

		labelChamberPlot
				.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelChamberPlot.setText("Chamber Plot");

		labelSamplePlot.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelSamplePlot.setText("Sample Plot");

		labelProfilePlot
				.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelProfilePlot.setText("Profile Plot");

		labelDiffPlot.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelDiffPlot.setText("Difference Plot");

		labelAlarmPlot
				.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelAlarmPlot.setText("Alarm Markers");

		labelStepPlot.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelStepPlot.setText("Step Markers");

		labelBackgroundPlot
				.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelBackgroundPlot.setText("Back Ground");

		labelGridPlot.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12)); // NOI18N
		labelGridPlot.setText("Grid");

		// This blue is only the first paint; getColor, at the end of initComponents, overwrites
		// every swatch with a stored color.
		jLabel10.setBackground(new java.awt.Color(0, 0, 255));
		jLabel10.setText("          ");
		// The ten spaces give the swatch a width, and the label paints its background only because
		// it is opaque; a non-opaque JLabel leaves its background unpainted.
		jLabel10.setOpaque(true);

		jLabel11.setText("          ");
		jLabel11.setToolTipText("");
		jLabel11.setOpaque(true);

		jLabel12.setText("          ");
		jLabel12.setOpaque(true);

		jLabel13.setText("          ");
		jLabel13.setOpaque(true);

		jLabel14.setText("          ");
		jLabel14.setOpaque(true);

		jLabel15.setText("          ");
		jLabel15.setOpaque(true);

		jLabel16.setText("          ");
		jLabel16.setOpaque(true);

		jLabel9.setText("          ");
		jLabel9.setOpaque(true);

		buttonChamberPlot.setText("");

		buttonSamplePlot.setText("");

		buttonProfilePlot.setText("");

		buttonDiffPlot.setText("");

		buttonAlarmPlot.setText("");

		buttonStepPlot.setText("");

		buttonBackgroundPlot.setText("");

		buttonGridPlot.setText("");

		PnlGraphView.setBackground(new java.awt.Color(0, 0, 0));
		// Creating chart
		chart = createChart(createDataset());
		// Wraps the chart created just above. Creating that chart also assigned the plot field,
		// which plotDefaultPoints needs later.
		chartPanel = new ChartPanel(chart);
		// With minimum draw sizes of 0, the chart is rendered at the panel's real size however
		// small the panel gets. Above 1000 pixels wide or 2000 high, ChartPanel draws at the
		// maximum size and scales the image.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMaximumDrawHeight(2000);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawWidth(1000);
		// Mouse-drag zooming is switched off on both axes, which keeps the axis ranges set in
		// createChart.
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
		GroupLayout graphViewLayout = new GroupLayout(PnlGraphView);
		PnlGraphView.setLayout(graphViewLayout);
		// Both groups hold only the chart panel, so it takes whatever size the outer layout gives
		// PnlGraphView.
		graphViewLayout.setHorizontalGroup(graphViewLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(chartPanel));
		graphViewLayout.setVerticalGroup(graphViewLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(chartPanel));

		buttonRestore.setText("Restore Defaults");

		buttonSave.setText("Save");

		// The panel is laid out as rows of name label, 30-pixel-wide swatch and 20-pixel-wide
		// color button. The chart sits to the right of the rows, and Restore Defaults and Save sit
		// at the bottom right.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the rows form two sets. The chamber, sample and profile rows share a
		// column, and PnlGraphView follows their buttons and can grow up to Short.MAX_VALUE. The
		// difference, alarm, step, background and grid rows form the other set. A leading gap from
		// 0 to Short.MAX_VALUE pushes Restore Defaults and Save to the right edge.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(17, 17, 17)
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										labelAlarmPlot)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(
																										jLabel14,
																										GroupLayout.PREFERRED_SIZE,
																										30,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(
																										buttonAlarmPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										labelDiffPlot)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(
																										jLabel13,
																										GroupLayout.PREFERRED_SIZE,
																										30,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.UNRELATED)
																								.addComponent(
																										buttonDiffPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addGroup(
																										layout.createParallelGroup(
																												GroupLayout.Alignment.LEADING)
																												.addComponent(
																														labelStepPlot)
																												.addComponent(
																														labelBackgroundPlot)
																												.addComponent(
																														labelGridPlot))
																								.addGap(18,
																										18,
																										18)
																								.addGroup(
																										layout.createParallelGroup(
																												GroupLayout.Alignment.LEADING)
																												.addGroup(
																														layout.createSequentialGroup()
																																.addComponent(
																																		jLabel16,
																																		GroupLayout.PREFERRED_SIZE,
																																		30,
																																		GroupLayout.PREFERRED_SIZE)
																																.addPreferredGap(
																																		LayoutStyle.ComponentPlacement.UNRELATED)
																																.addComponent(
																																		buttonBackgroundPlot,
																																		GroupLayout.PREFERRED_SIZE,
																																		20,
																																		GroupLayout.PREFERRED_SIZE))
																												.addGroup(
																														layout.createSequentialGroup()
																																.addComponent(
																																		jLabel15,
																																		GroupLayout.PREFERRED_SIZE,
																																		30,
																																		GroupLayout.PREFERRED_SIZE)
																																.addPreferredGap(
																																		LayoutStyle.ComponentPlacement.UNRELATED)
																																.addComponent(
																																		buttonStepPlot,
																																		GroupLayout.PREFERRED_SIZE,
																																		20,
																																		GroupLayout.PREFERRED_SIZE))
																												.addGroup(
																														layout.createSequentialGroup()
																																.addComponent(
																																		jLabel9,
																																		GroupLayout.PREFERRED_SIZE,
																																		30,
																																		GroupLayout.PREFERRED_SIZE)
																																.addPreferredGap(
																																		LayoutStyle.ComponentPlacement.UNRELATED)
																																.addComponent(
																																		buttonGridPlot,
																																		GroupLayout.PREFERRED_SIZE,
																																		20,
																																		GroupLayout.PREFERRED_SIZE)))))
																.addContainerGap()
																.addGap(56, 56,
																		56))
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.TRAILING,
																				false)
																				.addGroup(
																						GroupLayout.Alignment.LEADING,
																						layout.createSequentialGroup()
																								.addComponent(
																										labelProfilePlot)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED,
																										GroupLayout.DEFAULT_SIZE,
																										Short.MAX_VALUE)
																								.addComponent(
																										jLabel12,
																										GroupLayout.PREFERRED_SIZE,
																										30,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										labelSamplePlot)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED,
																										GroupLayout.DEFAULT_SIZE,
																										Short.MAX_VALUE)
																								.addComponent(
																										jLabel11,
																										GroupLayout.PREFERRED_SIZE,
																										30,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										labelChamberPlot)
																								.addGap(18,
																										18,
																										18)
																								.addComponent(
																										jLabel10,
																										GroupLayout.PREFERRED_SIZE,
																										30,
																										GroupLayout.PREFERRED_SIZE)))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(
																										buttonChamberPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE)
																								.addGap(0,
																										0,
																										Short.MAX_VALUE))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addGroup(
																										layout.createParallelGroup(
																												GroupLayout.Alignment.LEADING)
																												.addComponent(
																														buttonSamplePlot,
																														GroupLayout.PREFERRED_SIZE,
																														20,
																														GroupLayout.PREFERRED_SIZE)
																												.addComponent(
																														buttonProfilePlot,
																														GroupLayout.PREFERRED_SIZE,
																														20,
																														GroupLayout.PREFERRED_SIZE))
																								.addGap(0,
																										0,
																										Short.MAX_VALUE)
																								.addComponent(
																										PnlGraphView,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										Short.MAX_VALUE)))
																.addContainerGap())))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(0, 0, Short.MAX_VALUE)
								.addComponent(buttonRestore)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(buttonSave).addContainerGap()));
		// Vertically the eight rows stack from the top with 18-pixel gaps, 19 before the alarm
		// row. Each row is baseline-aligned, with a 5-pixel-high swatch and a 20-pixel-high
		// button. PnlGraphView runs parallel to the whole stack and may grow. The two action
		// buttons come last, with 10 pixels below them.
		layout.setVerticalGroup(layout
				.createSequentialGroup()
				.addContainerGap()
				.addGap(0, 0, Short.MAX_VALUE)
				.addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING)
								.addGroup(
										layout.createSequentialGroup()
												.addGap(38, 38, 38)
												.addGap(18, 18, 18)
												.addGroup(
														layout.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
																.addGroup(
																		layout.createSequentialGroup()
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelChamberPlot)
																								.addComponent(
																										jLabel10,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonChamberPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(18,
																						18,
																						18)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelSamplePlot,
																										GroupLayout.PREFERRED_SIZE,
																										14,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										jLabel11,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonSamplePlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(18,
																						18,
																						18)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelProfilePlot)
																								.addComponent(
																										jLabel12,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonProfilePlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(18,
																						18,
																						18)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelDiffPlot)
																								.addComponent(
																										jLabel13,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonDiffPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(19,
																						19,
																						19)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelAlarmPlot)
																								.addComponent(
																										jLabel14,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonAlarmPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(18,
																						18,
																						18)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelStepPlot)
																								.addComponent(
																										jLabel15,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonStepPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(18,
																						18,
																						18)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelBackgroundPlot)
																								.addComponent(
																										jLabel16,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonBackgroundPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE))
																				.addGap(18,
																						18,
																						18)
																				.addGroup(
																						layout.createParallelGroup(
																								GroupLayout.Alignment.BASELINE)
																								.addComponent(
																										labelGridPlot)
																								.addComponent(
																										jLabel9,
																										GroupLayout.PREFERRED_SIZE,
																										5,
																										GroupLayout.PREFERRED_SIZE)
																								.addComponent(
																										buttonGridPlot,
																										GroupLayout.PREFERRED_SIZE,
																										20,
																										GroupLayout.PREFERRED_SIZE)))
																.addComponent(
																		PnlGraphView,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)))
								.addGroup(
										GroupLayout.Alignment.TRAILING,
										layout.createSequentialGroup()
												.addPreferredGap(
														LayoutStyle.ComponentPlacement.RELATED,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)))
				.addGap(5, 5, Short.MAX_VALUE)
				.addContainerGap()
				.addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.BASELINE)
								.addComponent(buttonRestore)
								.addComponent(buttonSave)).addGap(10, 10, 10));

		// Load the stored colors and attach the listeners
		propsReader = CRFPropertiesReader.getCRFPropertiesReader();
		// Needs propsReader, which is assigned just above. It overwrites the default backgrounds
		// the chart was built with. A stored value that is not a decimal int makes construction
		// fail with a NumberFormatException from Integer.parseInt.
		getColor();
		// createChart painted the series with the buttons' initial backgrounds, because the stored
		// colors were not loaded yet, so the renderer is rebuilt here from the loaded colors.
		plotDefaultPoints();

		// Each color button gets its own ColorLauncherListener. The listener holds no state and
		// finds its button through the event source, so one class serves all eight buttons.
		buttonChamberPlot.addActionListener(new ColorLauncherListener());
		buttonSamplePlot.addActionListener(new ColorLauncherListener());
		buttonProfilePlot.addActionListener(new ColorLauncherListener());
		buttonDiffPlot.addActionListener(new ColorLauncherListener());
		buttonAlarmPlot.addActionListener(new ColorLauncherListener());
		buttonStepPlot.addActionListener(new ColorLauncherListener());
		buttonBackgroundPlot.addActionListener(new ColorLauncherListener());
		buttonGridPlot.addActionListener(new ColorLauncherListener());
		// Save and Restore Defaults share one listener class, which branches on which of the two
		// buttons fired the event.
		buttonRestore.addActionListener(new ColorPlotListener());
		buttonSave.addActionListener(new ColorPlotListener());

		// Disable the chart's right-click context menu
		chartPanel.setPopupMenu(null);

	}

	// Dataset shown in the sample chart
	XYSeriesCollection previewDataset = null;

	private ChartPanel chartPanel;
	JFreeChart chart;
	/**
	 * Assigned by createChart and null until then. plotDefaultPoints dereferences it, so
	 * plotDefaultPoints cannot run before the chart exists.
	 */
	private XYPlot plot;

	/**
	 * Alarm list (not used by this panel).
	 */
	private static List<Alarm> alarmList = new ArrayList();

	/**
	 * Applies the current button colors to the chart renderer and plot.
	 */
	public void plotDefaultPoints() {
		// Gives the alarm marker (series 2) the text Alarm and the step marker (series 3) the text
		// Step; every other series gets an empty string. Item labels are switched on only for
		// series 2 and 3 below.
		StandardXYItemLabelGenerator labelGenerator = new StandardXYItemLabelGenerator() {
			public String generateLabel(XYDataset dataset, int series,
					int item) {

				String label = "";
				if (series == 2) // series to get label for !!
				{
					label = "Alarm";
				}

				if (series == 3) {
					{
						label = "Step";

					}
				}

				System.out.println("Item no=" + item + "series:" + series);
				return label;
			}
		};

		// A new renderer is built on every call instead of the existing one being adjusted. The
		// positive and negative fills both use the difference color, so the band between series 0
		// (chamber, at 7) and series 1 (sample, at 3) is filled with it whichever line is higher.
		// The false argument turns shapes off, and setShapesVisible turns them back on.
		XYDifferenceRenderer renderer = new XYDifferenceRenderer(
				buttonDiffPlot.getBackground(),
				buttonDiffPlot.getBackground(), false);
		// Series indices follow the order in which createDataset adds the series: 0 Chamber, 1
		// Sample, 2 Alarm, 3 Step, 4 Profile. Reordering those addSeries calls would paint each
		// line with another button's color.
		renderer.setSeriesPaint(0, buttonChamberPlot.getBackground());
		renderer.setSeriesPaint(1, buttonSamplePlot.getBackground());
		renderer.setSeriesPaint(2, buttonAlarmPlot.getBackground());
		renderer.setSeriesPaint(3, buttonStepPlot.getBackground());
		renderer.setSeriesPaint(4, buttonProfilePlot.getBackground());
		renderer.setShapesVisible(true);

		renderer.setSeriesItemLabelGenerator(2, labelGenerator);
		renderer.setSeriesItemLabelGenerator(3, labelGenerator);
		renderer.setSeriesItemLabelsVisible(2, true);
		renderer.setSeriesItemLabelsVisible(3, true);
		renderer.setSeriesItemLabelPaint(2, Color.WHITE);
		renderer.setSeriesItemLabelPaint(3, Color.WHITE);
		// A 12-pixel circle spanning -5 to 7 on both axes, so its centre lies one pixel right of
		// and below the marker point. The markers are at (5, 5) for the alarm and (9, 5) for the
		// step.
		renderer.setSeriesShape(2,
				new Ellipse2D.Double(-5.0, -5.0, 12.0, 12.0));
		renderer.setSeriesShape(3,
				new Ellipse2D.Double(-5.0, -5.0, 12.0, 12.0));

		// Sets a 3-pixel stroke for every series, overriding the per-series strokes.
		renderer.setStroke(new BasicStroke(3f));
		renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
		// Installing the new renderer makes the plot send a change event, and the ChartPanel
		// redraws. The background and gridline paints below are taken the same way, from the
		// background and grid buttons.
		plot.setRenderer(0, renderer);
		plot.setBackgroundPaint(buttonBackgroundPlot.getBackground());
		plot.setDomainGridlinePaint(buttonGridPlot.getBackground());
		plot.setRangeGridlinePaint(buttonGridPlot.getBackground());

	}

	/**
	 * Fills the sample dataset with the chamber, sample, alarm, step and
	 * profile series.
	 */
	public XYSeriesCollection createDataset() {
		// Five series are added in a fixed order that the renderers' series indices depend on.
		// Chamber and sample are flat lines at 7 and 3 from x 0 to 20, so the difference fill
		// shows as a band between them.
		XYSeries series1 = new XYSeries("Chamber");
		series1.add(0, 7);
		series1.add(20, 7);
		previewDataset.addSeries(series1);

		XYSeries series2 = new XYSeries("Sample");
		series2.add(0, 3);
		series2.add(20, 3);
		previewDataset.addSeries(series2);

		// Alarm and step are single points, at (5, 5) and (9, 5), lying on the profile line at 5;
		// they are drawn as labelled circle markers.
		XYSeries series3 = new XYSeries("Alarm");
		series3.add(5, 5);
		previewDataset.addSeries(series3);

		XYSeries series4 = new XYSeries("Step");
		series4.add(9, 5);
		previewDataset.addSeries(series4);

		XYSeries series5 = new XYSeries("Profile");
		series5.add(0, 5);
		series5.add(20, 5);
		previewDataset.addSeries(series5);

		// Returns the same collection object held in previewDataset, which becomes the chart's
		// dataset.
		return previewDataset;
	}

	// Function to create chart
	/**
	 * Create a new chart with the specified data set,
	 *
	 */
	private JFreeChart createChart(final XYDataset dataset) {
		// createXYLineChart builds NumberAxis domain and range axes, which the casts further down
		// rely on. The legend flag is true, but the legend is removed right after.
		final JFreeChart chart2 = ChartFactory.createXYLineChart("", // chart
																		// title
				"Time (minutes)", // x axis label
				"Temperature (\u00b0C)", // y axis label
				dataset, // data
				PlotOrientation.VERTICAL, true, // include legend
				true, // tooltips
				false // urls
				);

		chart2.setBackgroundPaint(Color.white);
		// Assigns the plot field as a side effect, and plotDefaultPoints later uses that field.
		plot = chart2.getXYPlot();
		plot.setDomainPannable(true);
		plot.setRangePannable(true);

		LegendTitle lt = chart2.getLegend();
		// Taking the legend off the chart leaves the preview showing only the plot area.
		chart2.removeLegend();
		lt.setBackgroundPaint(Color.GRAY);
		lt.setFrame(new BlockBorder(Color.WHITE));

		// This first renderer is built while the buttons still have their initial backgrounds,
		// before getColor runs. plotDefaultPoints replaces it at the end of initComponents, and
		// until then its difference fill is plain blue.
		XYDifferenceRenderer renderer = new XYDifferenceRenderer(Color.blue,
				Color.blue, false);

		renderer.setSeriesItemLabelsVisible(2, true);
		renderer.setSeriesItemLabelsVisible(3, true);
		renderer.setSeriesPaint(0, buttonChamberPlot.getBackground());
		renderer.setSeriesPaint(1, buttonSamplePlot.getBackground());
		renderer.setSeriesPaint(2, buttonAlarmPlot.getBackground());
		renderer.setSeriesPaint(3, buttonStepPlot.getBackground());
		renderer.setSeriesPaint(4, buttonProfilePlot.getBackground());
		renderer.setShapesVisible(true);
		// An 8-pixel circle from -4 to 4, centred on each point, used for every series in this
		// renderer.
		renderer.setShape(new Ellipse2D.Double(-4.0, -4.0, 8.0, 8.0));
		renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
		plot.setRenderer(0, renderer);
		plot.setBackgroundPaint(buttonBackgroundPlot.getBackground());
		plot.setDomainGridlinePaint(buttonGridPlot.getBackground());
		plot.setRangeGridlinePaint(buttonGridPlot.getBackground());

		NumberAxis xAxis = (NumberAxis) plot.getDomainAxis();
		NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
		// One-unit ticks over x 0 to 20 and y 0 to 10 give 21 and 11 tick positions. These ranges
		// hold the view around the sample data, which spans x 0 to 20 and y 3 to 7.
		xAxis.setTickUnit(new NumberTickUnit(1));
		yAxis.setTickUnit(new NumberTickUnit(1));
		xAxis.setRange(0, 20);
		yAxis.setRange(0, 10);

		System.out.println("Item no=");
		return chart2;

	}

	/**
	 * Opens a color chooser for the clicked button and previews the chosen
	 * color on the chart.
	 */
	private class ColorLauncherListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// showDialog is modal and returns null when the user cancels or closes it. The
			// button's current background is offered as the starting color.
			Color c = JColorChooser.showDialog(cc, "Color Chooser",
					((JButton) e.getSource()).getBackground());
			// Read before the button is changed, so this is the color shown before this pick.
			Color temp = ((JButton) e.getSource()).getBackground();
			// putIfAbsent keeps only the first earlier color for each button. For example, picking
			// red and then green on a blue button leaves blue recorded, so restoreOldColors
			// returns the button to blue. A cancelled dialog also records the button, with its
			// unchanged color.
			oldColors.putIfAbsent((JButton) e.getSource(), temp);
			// On cancel the background stays as it was, and isDirty is left untouched.
			if (c == null) {
				((JButton) e.getSource()).setBackground(((JButton) e
						.getSource()).getBackground());
				((JButton) e.getSource()).repaint();
			} else {
				((JButton) e.getSource()).setBackground(c);
				((JButton) e.getSource()).repaint();
				// Only an accepted color marks the panel as changed.
				isDirty = true;
			}
			// Both branches rebuild the renderer and refresh the swatches, so the preview matches
			// the buttons once the dialog has closed.
			plotDefaultPoints();
			colorLabel();
		}

	}

	/**
	 * Copies each button's color to its preview label.
	 */
	public void colorLabel() {

		// Copies each button's background to its swatch, using the same pairing as getColor. It is
		// called after each pick and by restoreOldColors.
		jLabel10.setBackground(buttonChamberPlot.getBackground());
		jLabel11.setBackground(buttonSamplePlot.getBackground());
		jLabel12.setBackground(buttonProfilePlot.getBackground());
		jLabel13.setBackground(buttonDiffPlot.getBackground());
		jLabel14.setBackground(buttonAlarmPlot.getBackground());
		jLabel15.setBackground(buttonStepPlot.getBackground());
		jLabel16.setBackground(buttonBackgroundPlot.getBackground());
		jLabel9.setBackground(buttonGridPlot.getBackground());
	}

	/**
	 * Handles the Save and Restore Defaults buttons.
	 */
	private class ColorPlotListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The event source is compared by reference with the two button fields.
			if (e.getSource() == buttonSave) {
				// save color in property file for future use once the user
				// logged in.
				Chamber = buttonChamberPlot.getBackground().getRGB();
				// getRGB packs alpha, red, green and blue into one int with alpha in the top byte,
				// so opaque colors give negative codes. For example, opaque blue is 0xFF0000FF,
				// stored as -16776961, and new Color(-16776961) in getColor reads the low 24 bits
				// back as blue.
				Sample = buttonSamplePlot.getBackground().getRGB();
				Profile = buttonProfilePlot.getBackground().getRGB();
				Difference = buttonDiffPlot.getBackground().getRGB();
				Alarms = buttonAlarmPlot.getBackground().getRGB();
				Steps = buttonStepPlot.getBackground().getRGB();
				Background = buttonBackgroundPlot.getBackground().getRGB();
				Grid = buttonGridPlot.getBackground().getRGB();
				// storeColor hands these codes to propsReader under the current user's keys.
				// plotDefaultPoints then redraws from the same button colors.
				storeColor();
				plotDefaultPoints();
			}

			if (e.getSource() == buttonRestore) {
				// Loads the D-prefixed defaults into the statics, buttons and swatches first, so
				// plotDefaultPoints and storeColor both work on the default colors. storeColor
				// then overwrites the current user's saved keys with them.
				getDefaultColor();
				plotDefaultPoints();
				storeColor();
			}
			// Runs for both Save and Restore Defaults, after that button's own steps.
			JOptionPane.showMessageDialog(new JFrame(),
					"Changes saved successfully", "PC Interface : Message",
					JOptionPane.INFORMATION_MESSAGE);
			isDirty = false;
			// Clearing the recorded colors makes the current state the new baseline, so a later
			// restoreOldColors changes nothing until another pick is made.
			oldColors.clear();

		}

	}

	/**
	 * Loads the default colors from the properties and applies them to the
	 * buttons and preview labels.
	 */
	public void getDefaultColor() {
		// Each branch reads the D-prefixed default keys and parses each value as a decimal int
		// color code. A value that does not parse throws NumberFormatException, and the fields set
		// before it stay changed.
		if (LoginFrame.getUserName() == "Anonymous") {
			Chamber = Integer.parseInt(propsReader.getProperty("DChamber"));
			Grid = Integer.parseInt(propsReader.getProperty("DGrid"));
			Background = Integer
					.parseInt(propsReader.getProperty("DBackground"));
			Steps = Integer.parseInt(propsReader.getProperty("DSteps"));
			Alarms = Integer.parseInt(propsReader.getProperty("DAlarms"));
			Difference = Integer
					.parseInt(propsReader.getProperty("DDifference"));
			Profile = Integer.parseInt(propsReader.getProperty("DProfile"));
			Sample = Integer.parseInt(propsReader.getProperty("DSample"));
		} else {
			Chamber = Integer.parseInt(propsReader.getProperty("DChamber"));
			Grid = Integer.parseInt(propsReader.getProperty("DGrid"));
			Background = Integer
					.parseInt(propsReader.getProperty("DBackground"));
			Steps = Integer.parseInt(propsReader.getProperty("DSteps"));
			Alarms = Integer.parseInt(propsReader.getProperty("DAlarms"));
			Difference = Integer
					.parseInt(propsReader.getProperty("DDifference"));
			Profile = Integer.parseInt(propsReader.getProperty("DProfile"));
			Sample = Integer.parseInt(propsReader.getProperty("DSample"));

		}

		// new Color(int) takes the low 24 bits as red, green and blue and makes the color opaque,
		// so a code saved from getRGB comes back as the same opaque color.
		buttonChamberPlot.setBackground(new Color(Chamber));
		buttonSamplePlot.setBackground(new Color(Sample));
		buttonProfilePlot.setBackground(new Color(Profile));
		buttonDiffPlot.setBackground(new Color(Difference));
		buttonAlarmPlot.setBackground(new Color(Alarms));
		buttonStepPlot.setBackground(new Color(Steps));
		buttonBackgroundPlot.setBackground(new Color(Background));
		buttonGridPlot.setBackground(new Color(Grid));
		// The swatches are set directly rather than through colorLabel, using the same
		// button-to-swatch pairing.
		jLabel10.setBackground(new Color(Chamber));
		jLabel11.setBackground(new Color(Sample));
		jLabel12.setBackground(new Color(Profile));
		jLabel13.setBackground(new Color(Difference));
		jLabel14.setBackground(new Color(Alarms));
		jLabel15.setBackground(new Color(Steps));
		jLabel16.setBackground(new Color(Background));
		jLabel9.setBackground(new Color(Grid));
	}

	/**
	 * Loads the stored colors (the "u"-prefixed keys for a logged-in user)
	 * and applies them to the buttons and preview labels.
	 */
	public void getColor() {
		// The Anonymous branch reads the plain keys and the other branch reads the u-prefixed
		// keys. storeColor makes the same choice when writing, so colors saved under one branch
		// are read back under that branch.
		if (LoginFrame.getUserName() == "Anonymous") {
			Chamber = Integer.parseInt(propsReader.getProperty("Chamber"));
			Grid = Integer.parseInt(propsReader.getProperty("Grid"));
			Background = Integer.parseInt(propsReader.getProperty("Background"));
			Steps = Integer.parseInt(propsReader.getProperty("Steps"));
			Alarms = Integer.parseInt(propsReader.getProperty("Alarms"));
			Difference = Integer.parseInt(propsReader.getProperty("Difference"));
			Profile = Integer.parseInt(propsReader.getProperty("Profile"));
			Sample = Integer.parseInt(propsReader.getProperty("Sample"));
		} else {
			Chamber = Integer.parseInt(propsReader.getProperty("uChamber"));
			Grid = Integer.parseInt(propsReader.getProperty("uGrid"));
			Background = Integer.parseInt(propsReader.getProperty("uBackground"));
			Steps = Integer.parseInt(propsReader.getProperty("uSteps"));
			Alarms = Integer.parseInt(propsReader.getProperty("uAlarms"));
			Difference = Integer.parseInt(propsReader.getProperty("uDifference"));
			Profile = Integer.parseInt(propsReader.getProperty("uProfile"));
			Sample = Integer.parseInt(propsReader.getProperty("uSample"));

		}

		// Button backgrounds are set here, and plotDefaultPoints, which reads its colors from
		// these buttons, is called after this method in initComponents.
		buttonChamberPlot.setBackground(new Color(Chamber));
		buttonSamplePlot.setBackground(new Color(Sample));
		buttonProfilePlot.setBackground(new Color(Profile));
		buttonDiffPlot.setBackground(new Color(Difference));
		buttonAlarmPlot.setBackground(new Color(Alarms));
		buttonStepPlot.setBackground(new Color(Steps));
		buttonBackgroundPlot.setBackground(new Color(Background));
		buttonGridPlot.setBackground(new Color(Grid));
		jLabel10.setBackground(new Color(Chamber));
		jLabel11.setBackground(new Color(Sample));
		jLabel12.setBackground(new Color(Profile));
		jLabel13.setBackground(new Color(Difference));
		jLabel14.setBackground(new Color(Alarms));
		jLabel15.setBackground(new Color(Steps));
		jLabel16.setBackground(new Color(Background));
		jLabel9.setBackground(new Color(Grid));
	}

	/**
	 * Saves the current colors, under the "u"-prefixed keys for a logged-in
	 * user.
	 */
	public void storeColor() {
		// Writes the eight static codes, not the button colors. Callers therefore first copy the
		// button colors into the statics, as Save does, or load them, as Restore Defaults does
		// through getDefaultColor. Each code is written as its decimal string, for example
		// -16776961 for opaque blue.
		if (LoginFrame.getUserName() == "Anonymous") {
			propsReader.setProperty("Chamber", "" + Chamber + "");
			propsReader.setProperty("Grid", "" + Grid + "");
			propsReader.setProperty("Sample", "" + Sample + "");
			propsReader.setProperty("Background", "" + Background + "");
			propsReader.setProperty("Steps", "" + Steps + "");
			propsReader.setProperty("Alarms", "" + Alarms + "");
			propsReader.setProperty("Difference", "" + Difference + "");
			propsReader.setProperty("Profile", "" + Profile + "");
		} else {

			propsReader.setProperty("uChamber", "" + Chamber + "");
			propsReader.setProperty("uGrid", "" + Grid + "");
			propsReader.setProperty("uSample", "" + Sample + "");
			propsReader.setProperty("uBackground", "" + Background + "");
			propsReader.setProperty("uSteps", "" + Steps + "");
			propsReader.setProperty("uAlarms", "" + Alarms + "");
			propsReader.setProperty("uDifference", "" + Difference + "");
			propsReader.setProperty("uProfile", "" + Profile + "");

		}
	}

	/**
	 * Puts back the colors the buttons had before they were changed.
	 */
	public void restoreOldColors() {
		// Prints how many buttons have a recorded earlier color.
		System.out.println("size of keyset " + oldColors.keySet().size());
		// Each recorded button gets back the background it had before its first pick since the map
		// was last cleared. Buttons with no pick in that time are not in the map and keep their
		// colors.
		Iterator<JButton> it = oldColors.keySet().iterator();
		JButton button;
		while (it.hasNext()) {
			button = it.next();
			Color c = oldColors.get(button);
			button.setBackground(c);

		}
		// Rebuilding the renderer and swatches after the loop makes the preview match the restored
		// buttons. The properties are not written here, so they keep the last saved codes.
		plotDefaultPoints();
		colorLabel();
		// Cleared after restoring, so the next pick records its button again from scratch.
		oldColors.clear();

		// The buttons now show the colors they had at the last save, load or restore, so nothing
		// is marked as changed.
		isDirty = false;
	}

}
