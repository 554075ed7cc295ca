/*
 * Opens a run file through a dialog when a review-tab button is pressed and shows the run on that
 * tab. It fills the left panel's listing, notes and file-name fields, rebuilds the information
 * panel as read-only label/value rows, and plots the run's profile, chamber and sample curves plus
 * alarm and step points. The clicked button's name picks the mode: "Open Button" draws the run
 * through Prg2GraphChart and puts its alarm/step points in dataset slot 2. Any other button
 * overlays the run in slots 1 and 3 and builds a combined two-part legend. Static renderer,
 * alarmRenderer and plot fields keep the primary run's chart objects so RenderColorsForReview can
 * reapply PlotColorsPanel colours later. A run whose error text is non-empty shows that error
 * instead and clicks the Clear button with the option dialog switched off.
 */
package com.brironia.listeners;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.JChartPanel;
import com.brironia.utils.Prg2GraphChart;
import com.brironia.utils.RunFileDialogProgram;
import com.brironia.view.ButtonPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.PlotColorsPanel;
import com.brironia.view.TabPanel;
import com.brironia.vo.Alarm;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.BorderArrangement;
import org.jfree.chart.block.EmptyBlock;
import org.jfree.chart.block.GridArrangement;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class OpenActionListener_Review implements ActionListener {

	/**
	 * Each performAction call asks this helper's openDialog for a fresh RunBean, so the dialog and
	 * its result belong to this listener instance.
	 */
	private RunFileDialogProgram runFileDialogProgram = new RunFileDialogProgram();
	/**
	 * The anonymous label generators read this field when labels are drawn rather than a value
	 * copied at creation, so labels follow whatever run this listener loaded most recently.
	 */
	private RunBean runBean;
	
	/**
	 * Set to false on the "Open Button" path and to true on the overlay path; it is static, so
	 * every listener instance sees the same flag.
	 */
	public static boolean isCompare = false;

	public static String fileNameReview;
	// UI Components......
	private LeftPanel leftPanel;
	/**
	 * Emptied and given a new GroupLayout on every successful open.
	 */
	private JPanel informationPanel;
	private ButtonPanel buttonPanel;
	
	private FooterPanel footerPanel;
	/**
	 * Holds the run shown in the main left panel; set whenever the tab's left panel is not named
	 * "compareLeftPanel".
	 */
	private static RunBean reviewRunBean;
	/**
	 * Holds the overlaid run; set when the left panel is named "compareLeftPanel", and reset to
	 * null when a primary run is opened.
	 */
	private static RunBean compareRunBean;
	
	// Components from Button Panel
	private JButton compareButton;
	/**
	 * These button fields are found by component name in performAction and are only enabled on the
	 * "Open Button" path.
	 */
	private JButton clearButton;
	private JButton exportButton;
	private JButton printButton;

	/**
	 * Maps each information label to its value field; the LinkedHashMap keeps the rows in the
	 * order they were added, and the map is replaced on every open.
	 */
	private Map<JComponent, JComponent> informationPanelComponentMap;

	public RunBean getRunBean() {
		return runBean;
	}

	/**
	 * Taken from the tab's chart container on each open; if several ChartPanel children exist, the
	 * last one found wins.
	 */
	private JChartPanel chartPanel = null;
	/**
	 * Static and null until the first "Open Button" open; it then holds the renderer of the
	 * primary run's profile, chamber and sample series.
	 */
	static XYLineAndShapeRenderer renderer = null;
	/**
	 * Renderer for dataset slot 2, which holds the primary run's alarm and step points.
	 */
	static XYLineAndShapeRenderer alarmRenderer = null;
	/**
	 * Plot of the primary run's chart; the overlay path uses a local plot variable, so this field
	 * is not changed there.
	 */
	static XYPlot plot = null;
	
	public static boolean slope = false;
	

	/**
	 * Delegates to performAction, which does all the work synchronously on the calling thread.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		performAction(e);
	}

	/**
	 * Can be called at any time, because each null check skips work for objects that have not been
	 * created yet, for example before any run is opened. Colours are read from PlotColorsPanel at
	 * call time. Only the primary run's renderers and plot are recoloured; the overlay renderers
	 * are local to performAction and are not stored here.
	 */
	public static void RenderColorsForReview() {

		try 
		{
			if (renderer == null) {
			} else {
				// Series indices follow the order createDataset adds them: 0 profile, 1 chamber, 2
				// sample.
				renderer.setSeriesPaint(0, new Color(PlotColorsPanel.Profile));
				renderer.setSeriesPaint(1, new Color(PlotColorsPanel.Chamber));
				renderer.setSeriesPaint(2, new Color(PlotColorsPanel.Sample));

			}
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}

		try 
		{
			if (alarmRenderer == null) {
			} else {
				// Series 0 is the alarm series and series 1 is the step series.
				alarmRenderer.setSeriesPaint(0, new Color(PlotColorsPanel.Alarms));
				
				alarmRenderer.setSeriesPaint(1, new Color(PlotColorsPanel.Steps));

			}

		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		if (plot == null) {

		} else {
			// Domain and range gridlines share one colour.
			plot.setBackgroundPaint(new Color(PlotColorsPanel.Background));
			plot.setDomainGridlinePaint(new Color(PlotColorsPanel.Grid));
			plot.setRangeGridlinePaint(new Color(PlotColorsPanel.Grid));
		}

	}

	public void performAction(ActionEvent e) {

		// The returned bean is checked for an error message further down; the panels are located
		// first, so the error path can still use the footer and button panel.
		runBean = runFileDialogProgram.openDialog();

		JTextField runFileNameTxtFld = null;
		// The button must sit in a container directly inside a TabPanel, because its parent's
		// parent is cast to TabPanel.
		TabPanel reviewTabPanel = (TabPanel) ((JButton) e.getSource()).getParent().getParent();
		leftPanel = reviewTabPanel.getLeftPanel();
		footerPanel = (FooterPanel) reviewTabPanel.getFooterPanel();

		// A left panel named "compareLeftPanel" means a second run is being loaded, so the inner
		// second panel receives the text and the run is stored as the compare run.
		if ((leftPanel.getName() != null) && (leftPanel.getName().equals("compareLeftPanel"))) {
			leftPanel = leftPanel.getLeftPanel2();
			setCompareRunBean(runBean);

		} else {
			setReviewRunBean(runBean);
			setCompareRunBean(null);
		}

		JTextArea profileListingTxtArea = leftPanel.getProfileListingTxtArea();
		JTextArea notesTxtArea = leftPanel.getNotesTxtArea();

		notesTxtArea.setEditable(false);
		notesTxtArea.setLineWrap(true);

		Component[] leftPanelComponents = leftPanel.getComponents();
		// Every JTextField directly inside the left panel needs a name, because getName() is
		// compared here without a null check.
		for (Component component : leftPanelComponents) {
			if (component instanceof JTextField) {
				JTextField txtField = (JTextField) component;
				if (txtField.getName().equals("runFileNameTxtFld")) {
					runFileNameTxtFld = txtField;
					runFileNameTxtFld.setEditable(false);
				}
			}
		}
		informationPanel = leftPanel.getInformationPanel();

		Component[] chartPanelComponents = reviewTabPanel.getChartPanel().getComponents();
		for (Component component : chartPanelComponents) {
			if (component instanceof ChartPanel) {
				chartPanel = (JChartPanel) component;
			}
		}

		buttonPanel = reviewTabPanel.getButtonPanel();

		// Finding components for ButtonPanel and storing in member objects.
		for (Component component : buttonPanel.getComponents()) {
			// Components with no name are skipped by the null checks before each comparison.
			if ((component.getName() != null) && (component.getName().equals("Compare Button"))) {
				compareButton = (JButton) component;
			}

			if ((component.getName() != null) && (component.getName().equals("Clear Button"))) {
				clearButton = (JButton) component;
			}

			if ((component.getName() != null) && (component.getName().equals("Export Button"))) {
				exportButton = (JButton) component;
			}

			if ((component.getName() != null) && (component.getName().equals("Print Button"))) {
				printButton = (JButton) component;
			}

		}

		// A null or empty error string counts as a successful read.
		if ((runBean.getError() == null) || (runBean.getError().isEmpty())) {

			informationPanel.removeAll();
			System.out.println("Run File name==" + runBean.getRunFileName());
			
			
			// Show the run file name without the prefix up to the first underscore and without the extension
			String runFileName = runBean.getRunFileName();
			// The text before the first underscore and everything from the first dot onward are
			// cut off. For "X_run7.dat", indexOf("_") is 1, so remDataTag is "run7.dat", and the
			// dot at index 4 gives "run7". With no underscore, indexOf returns -1, +1 makes 0, and
			// the whole name is kept. If no dot is left, substring(0, -1) throws
			// StringIndexOutOfBoundsException.
			String remDataTag = runFileName.substring(runFileName.indexOf("_") + 1);
			String remExt = remDataTag.substring(0,remDataTag.indexOf("."));
			runFileNameTxtFld.setText(remExt);
			// The length test counts the full name, prefix and extension included. It only shows a
			// message, and loading carries on afterwards.
			if (runBean.getRunFileName().length() > 54) {
				
				JOptionPane.showMessageDialog(new javax.swing.JFrame(), "Runfile name length should not exceed 50 characters.",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			}
			profileListingTxtArea.setText(runBean.getProfileListing());
			// Moving the caret to 0 scrolls the listing back to its first line after the new text
			// is set.
			profileListingTxtArea.setCaretPosition(0);
			notesTxtArea.setText(runBean.getNotes());

			// The button's name, not which tab it sits on, decides between a fresh open and an
			// overlay.
			if (((JButton) e.getSource()).getName().equals("Open Button")) {

				setCompareRunBean(null);
				compareRunBean = null;
				isCompare = false;
				// Stored in the static field so that RenderColorsForReview can later recolour this
				// plot.
				plot = chartPanel.getChart().getXYPlot();
				XYDataset dataset = createDataset("open", runBean);

				new Prg2GraphChart(dataset, chartPanel);
				// Read back from the chart after Prg2GraphChart has run, so this is the renderer
				// of the chart now shown, kept statically for recolouring.
				renderer =

						(XYLineAndShapeRenderer) chartPanel.getChart().getXYPlot().getRenderer();
				renderer.setShapesVisible(false);

				renderer.setItemLabelsVisible(false);

				

				try 
				{
					if (renderer == null) {
					} else {
						renderer.setSeriesPaint(0, new Color(PlotColorsPanel.Profile));
						renderer.setSeriesPaint(1, new Color(PlotColorsPanel.Chamber));
						renderer.setSeriesPaint(2, new Color(PlotColorsPanel.Sample));
						
						// All three curves are drawn two pixels wide.
						renderer.setSeriesStroke(0, new BasicStroke(2.0f));
						renderer.setSeriesStroke(1, new BasicStroke(2.0f));
						renderer.setSeriesStroke(2, new BasicStroke(2.0f));

						
						renderer.setBaseOutlineStroke(new BasicStroke(2));
						
					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}

				// Label Generator which is in charge of generating labels for series item such as labels for alarm markers. this class will provide labels to the alarm renderer.
				// Series 0 items get the alarm symbol, items of the other series get the step number.
				StandardXYItemLabelGenerator generator = new StandardXYItemLabelGenerator() {
					// The item index equals the position in getAlarms() or getSteps(), because
					// createAlarmStepDataset adds one point per list element in list order to
					// series that do not sort.
					public String generateLabel(final XYDataset dataset, final int series, final int item) {
						String label = null;
						if (series == 0) {
							label = runBean.getAlarms().get(item).getSymbol();
							
							
							System.out.println("Item no=" + item);
						} else {
							label = String.valueOf(runBean.getSteps().get(item).getStep());
							// Every step after the first also shows the chamber and sample slopes
							if (item > 0)
							{
								// For example, a step numbered 3 with chamber slope 1.5 and sample
								// slope 2.0 is labelled "3 (Cm:1.5,Sm:2.0)", while item 0 shows
								// only its step number.
								label = label + " (Cm:" + runBean.getSteps().get(item).getChamberSlope() + ",Sm:" + runBean.getSteps().get(item).getSampleSlope() + ")";

							}
							System.out.println("Item no=" + item);
						}

						return label;

					}
				};

				// Create a dataset for series data of alarm and step
				XYDataset alarmStepDataset = createAlarmStepDataset("open", runBean);
				System.out.println("Alarm Dataset Series Item Count " + ((XYSeriesCollection) alarmStepDataset).getSeries(0).getItemCount());

				// Set the alarm step dataset.
				chartPanel.getChart().getXYPlot().setDataset(2, alarmStepDataset);
				chartPanel.updateUI();
				// The same position object is used for positive and negative values, so a label
				// sits beside its point the same way whatever the sign of the value.
				ItemLabelPosition positivePosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE2, TextAnchor.BOTTOM_LEFT, TextAnchor.CENTER_LEFT, 0.0);

				// Create a line and shape renderer for alarm and step series
				alarmRenderer = new XYLineAndShapeRenderer(false, true);
				alarmRenderer.setItemLabelGenerator(generator);
				alarmRenderer.setBaseItemLabelFont(new Font("Arial", Font.PLAIN, 14));
				alarmRenderer.setBasePositiveItemLabelPosition(positivePosition);
				alarmRenderer.setBaseNegativeItemLabelPosition(positivePosition);
				alarmRenderer.setLinesVisible(false);
				alarmRenderer.setShapesVisible(true);
				alarmRenderer.setShape
				(
					    new Ellipse2D.Double(-4, -4, 8, 8)
					);

				alarmRenderer.setItemLabelsVisible(true);
				// Labels are drawn in white.
				alarmRenderer.setItemLabelPaint(Color.WHITE);
				
				// This is how we have set the renderer for 2 series

				chartPanel.getChart().getXYPlot().setRenderer(2, alarmRenderer);
				
				
				
				try 
				{
					// Colours are applied again after the renderer has been installed in the plot,
					// with the same mapping RenderColorsForReview uses.
					if (alarmRenderer == null){}
					else 
					{
						// Series 0 is the alarm series and series 1 is the step series.
						alarmRenderer.setSeriesPaint(0, new Color(PlotColorsPanel.Alarms));
						
						alarmRenderer.setSeriesPaint(1, new Color(PlotColorsPanel.Steps));

					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
				
				if (plot == null) {

				} else {
					plot.setBackgroundPaint(new Color(PlotColorsPanel.Background));
					plot.setDomainGridlinePaint(new Color(PlotColorsPanel.Grid));
					plot.setRangeGridlinePaint(new Color(PlotColorsPanel.Grid));
				}

				// The Clear, Compare, Export and Print actions become available only once a
				// primary run is on the chart.
				clearButton.setEnabled(true);
				compareButton.setEnabled(true);
				exportButton.setEnabled(true);
				printButton.setEnabled(true);
				// Lets the user drag the view along both axes.
				plot.setDomainPannable(true);
				plot.setRangePannable(true);
				
			
			} else {
				// Setting file for compare
				isCompare = true;
				System.out.println("2 datasets");
				// The "compare" key gives the series names ending in "B", so the legend can tell
				// them apart from the primary run's "A" series.
				XYDataset dataset2 = createDataset("compare", runBean);

				JFreeChart chart = chartPanel.getChart();
				// This local plot shadows the static field, so the stored primary plot is left as
				// it was.
				XYPlot plot = chart.getXYPlot();
				plot.setDataset(1, dataset2);

				XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();
				renderer1.setBaseToolTipGenerator(new StandardXYToolTipGenerator());

				renderer1.setShapesVisible(false);

				renderer1.setSeriesStroke(0, new BasicStroke(2.0f));
				renderer1.setSeriesStroke(1, new BasicStroke(2.0f));
				renderer1.setSeriesStroke(2, new BasicStroke(2.0f));
				renderer1.setBaseOutlineStroke(new BasicStroke(2));
				
				plot.setRenderer(1, renderer1);
				// This generator replaces the one set above. In the pattern, {1} is the x value
				// and {2} the y value, each formatted with the default NumberFormat.
				renderer1.setBaseToolTipGenerator(new StandardXYToolTipGenerator("Time: {1}  Temperature: {2}", NumberFormat.getInstance(), NumberFormat.getInstance()));
				// Reads the runBean field, which now holds the overlaid run, so the labels in slot
				// 3 come from that run's alarms and steps.
				StandardXYItemLabelGenerator generator = new StandardXYItemLabelGenerator() {
					public String generateLabel(final XYDataset dataset, final int series, final int item) {
						String label = null;
						if (series == 0) {
							label = runBean.getAlarms().get(item).getSymbol();
							
							System.out.println("Item no=" + item);
						} else {
							label = String.valueOf(runBean.getSteps().get(item).getStep());
							if (item > 0)
							{
								label = label + " (Cm:" + runBean.getSteps().get(item).getChamberSlope() + ",Sm:" + runBean.getSteps().get(item).getSampleSlope() + ")";

							}
							System.out.println("Item no=" + item);
						}

						return label;

					}
				};

				// Create a dataset for series data of alarm and step
				XYDataset alarmStepDataset = createAlarmStepDataset("compare", runBean);

				// Set the alarm step dataset.
				chartPanel.getChart().getXYPlot().setDataset(3, alarmStepDataset);

				ItemLabelPosition positivePosition = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE2, TextAnchor.BOTTOM_LEFT, TextAnchor.CENTER_LEFT, 0.0);

				// Create a line and shape renderer for alarm and step series
				XYLineAndShapeRenderer alarmRenderer = new XYLineAndShapeRenderer(false, true);
				alarmRenderer.setItemLabelGenerator(generator);
				alarmRenderer.setBaseItemLabelFont(new Font("Arial", Font.PLAIN, 14));
				alarmRenderer.setBasePositiveItemLabelPosition(positivePosition);
				alarmRenderer.setBaseNegativeItemLabelPosition(positivePosition);
				alarmRenderer.setLinesVisible(false);
				alarmRenderer.setShapesVisible(true);
				alarmRenderer.setShape
				(
					    new Ellipse2D.Double(-4, -4, 8, 8)
					);

				alarmRenderer.setItemLabelsVisible(true);
				alarmRenderer.setItemLabelPaint(Color.WHITE);
				
				// This is how we have set the renderer for 2 series
				chartPanel.getChart().getXYPlot().setRenderer(3, alarmRenderer);

				// The first legend lists the primary run's renderers (slots 0 and 2), and the
				// second lists the overlay's renderers (slots 1 and 3).
				LegendItemSource legendSourcesBlue[] = new LegendItemSource[2];
				legendSourcesBlue[0] = plot.getRenderer(0);
				legendSourcesBlue[1] = plot.getRenderer(2);

				LegendItemSource legendSourcesRed[] = new LegendItemSource[2];
				legendSourcesRed[0] = plot.getRenderer(1);
				legendSourcesRed[1] = plot.getRenderer(3);

				// GridArrangement(5, 1) lays the legend items out as five rows in one column.
				LegendTitle lt1 = new LegendTitle(plot, new GridArrangement(5, 1), new GridArrangement(5, 1));
				// We can change the position of the legend title but currently it is not
				// required since we are adding both the legend together and this line gives default position
				lt1.setPosition(RectangleEdge.RIGHT);
				chart.removeLegend();
				lt1.setSources(legendSourcesBlue);
				lt1.setBackgroundPaint(Color.GRAY);
				lt1.setItemPaint(Color.WHITE);

				LegendTitle lt2 = new LegendTitle(plot.getRenderer(1), new GridArrangement(5, 1), new GridArrangement(5, 1));
				// We can change the position of the legend title but currently it is not
				// required since we are adding both the legend together and this line gives default position
				lt2.setPosition(RectangleEdge.RIGHT);
				chart.removeLegend();
				lt2.setSources(legendSourcesRed);
				lt2.setBackgroundPaint(Color.GRAY);
				lt2.setItemPaint(Color.WHITE);
				
				// Legend items and legend frames are drawn in white.
				lt1.setItemPaint(Color.WHITE);
				lt1.setFrame(new BlockBorder(Color.WHITE)); 
				lt2.setItemPaint(Color.WHITE);
				lt2.setFrame(new BlockBorder(Color.WHITE));
				// this container will add 2 legend title. here we can set the distance of our choice between these 2 adjacent legend titles.
				BlockContainer blockcontainer = new BlockContainer(new BorderArrangement());
				blockcontainer.add(lt1, RectangleEdge.RIGHT); 
				blockcontainer.add(lt2, RectangleEdge.LEFT);
				blockcontainer.add(new EmptyBlock(2000.0, 0.0));

				CompositeTitle compositetitle = new CompositeTitle(blockcontainer);

				// Removing the current x-y title annotation from the chart
				plot.removeAnnotation((XYTitleAnnotation) plot.getAnnotations().get(0));

				// Now we have created another x-y title annotation in order to add in our chart.
				XYTitleAnnotation ta = new XYTitleAnnotation(0.999, 0.999, compositetitle, RectangleAnchor.TOP_RIGHT);

				// Adding the new x-y title annotation for our chart.
				plot.addAnnotation(ta);
				plot.setDomainPannable(true);
				plot.setRangePannable(true);

				}

			// Both branches end here. Re-enabling auto range on both axes and restoring the auto
			// bounds fits the view to every dataset now on the plot, including an overlay.
			chartPanel.revalidate();
			chartPanel.repaint();

			((XYPlot) chartPanel.getChart().getPlot()).getDomainAxis().setAutoRange(true);
			((XYPlot) chartPanel.getChart().getPlot()).getRangeAxis().setAutoRange(true);

			chartPanel.restoreAutoBounds();

			// Rebuilds the information panel from the run's field map. Rows appear in that map's
			// iteration order.
			informationPanelComponentMap = new LinkedHashMap<JComponent, JComponent>();
			Map<String, String> runBeanFieldValues = runBean.getFieldValues();
			Iterator runBeanFieldValuesIterator = runBeanFieldValues.entrySet().iterator();

			// The new GroupLayout replaces any earlier layout; the panel's old children were
			// already removed by removeAll above.
			GroupLayout informationPanelLayout = new GroupLayout(informationPanel);
			informationPanel.setLayout(informationPanelLayout);

			// Group 1 is the label column and group 2 the value column.
			GroupLayout.ParallelGroup horizontalParallelGroup1 = informationPanelLayout.createParallelGroup();
			GroupLayout.ParallelGroup horizontalParallelGroup2 = informationPanelLayout.createParallelGroup();
			GroupLayout.SequentialGroup verticalSequentialGroup = informationPanelLayout.createSequentialGroup().addContainerGap();

			while (runBeanFieldValuesIterator.hasNext()) {
				Map.Entry<String, String> infoFieldPair = (Map.Entry<String, String>) runBeanFieldValuesIterator.next();
				// Entries with a null or empty key are skipped and produce no row.
				if ((infoFieldPair.getKey() != null) && (!infoFieldPair.getKey().isEmpty())) {
					JLabel infoField = new JLabel(infoFieldPair.getKey());
					JTextField infoTxtField = new JTextField(infoFieldPair.getValue());
					infoTxtField.setEditable(false);
					informationPanelComponentMap.put(infoField, infoTxtField);

					horizontalParallelGroup1.addComponent(infoField);
					// Each value field gets a minimum width of 150, with -1 (the default size) for
					// its preferred and maximum widths.
					horizontalParallelGroup2.addComponent(infoTxtField, 150, -1, -1);

					// Each row is preceded by a gap that can grow up to Short.MAX_VALUE, so spare
					// height is spread between the rows. The label and its field are centred
					// against each other.
					verticalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -2, Short.MAX_VALUE).addGroup(
							informationPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(infoField).addComponent(infoTxtField));

				}

			}
			// A final stretchable gap and container gap close the vertical sequence after the last
			// row.
			verticalSequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -2, Short.MAX_VALUE).addContainerGap();

			// Horizontally: container gap, label column, related gap, value column, container gap.
			informationPanelLayout.setHorizontalGroup(informationPanelLayout.createSequentialGroup().addContainerGap().addGroup(horizontalParallelGroup1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(horizontalParallelGroup2).addContainerGap());

			informationPanelLayout.setVerticalGroup(verticalSequentialGroup);
			leftPanel.revalidate();
			leftPanel.repaint();
			// The status text goes to this tab's footer, while the label refresh always targets
			// the review tab's footer obtained from CRFFactory.
			footerPanel.getStatusLabel().setText("Run file is opened");
			((FooterPanel) CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();

		} else {

			// On a read error, the message is shown and the status is cleared. The Clear button is
			// then clicked with the option dialog switched off. doClick runs the Clear listeners
			// synchronously, so the flag is back on as soon as they return.
			JOptionPane.showMessageDialog(new javax.swing.JFrame(), runBean.getError(), "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			footerPanel.getStatusLabel().setText("");
			((FooterPanel) CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
			ActionListenersFactory.setShowOptionDialog(false);
			buttonPanel.getClearButton().doClick();
			ActionListenersFactory.setShowOptionDialog(true);

		}
	}

	/**
	 * Builds one ValueMarker per step at the step's marker value, each labelled "Step Marker", in
	 * list order.
	 */
	private List<ValueMarker> getStepMarkers(RunBean runBean) {
		List<Step> stepMarkersList = runBean.getSteps();
		List<ValueMarker> stepValueMarkers = new ArrayList<ValueMarker>();
		for (Step step : stepMarkersList) {
			ValueMarker marker = new ValueMarker(step.getMarker());
			marker.setLabel("Step Marker");
			stepValueMarkers.add(marker);
		}

		return stepValueMarkers;
	}

	/**
	 * Builds one unlabelled ValueMarker per alarm at the alarm's marker value.
	 */
	private List<ValueMarker> getAlarmMarkers(RunBean runBean) {
		List<Alarm> alarmList = runBean.getAlarms();
		List<ValueMarker> alarmMarkers = new ArrayList<ValueMarker>();
		for (Alarm alarm : alarmList) {
			ValueMarker marker = new ValueMarker(alarm.getMarker());
			alarmMarkers.add(marker);
		}

		return alarmMarkers;
	}

	/**
	 * The key "open" gives series names ending in "A", and any other key gives names ending in
	 * "B". The difference series is filled but not added, so the dataset holds three series:
	 * profile 0, chamber 1 and sample 2, the indices the renderers colour.
	 */
	private XYDataset createDataset(String key, RunBean runBean) {
		XYSeriesCollection dataset = new XYSeriesCollection();

		if (key.equals("open")) {
			// The false argument turns auto-sorting off, so points keep the order in which the
			// maps and lists yield them.
			XYSeries profileSeries = new XYSeries("Profile A", false);
			XYSeries chamberSeries = new XYSeries("Chamber A", false);
			XYSeries sampleSeries = new XYSeries("Sample A", false);
			XYSeries differenceSeries = new XYSeries("Difference A", false);

			populateSeries(chamberSeries, sampleSeries, profileSeries, differenceSeries, runBean);

			dataset.addSeries(profileSeries);
			dataset.addSeries(chamberSeries);
			dataset.addSeries(sampleSeries);

		} else {

			XYSeries profileSeries = new XYSeries("Profile B", false);
			XYSeries chamberSeries = new XYSeries("Chamber B", false);
			XYSeries sampleSeries = new XYSeries("Sample B", false);
			XYSeries differenceSeries = new XYSeries("Difference B", false);

			populateSeries(chamberSeries, sampleSeries, profileSeries, differenceSeries, runBean);
			dataset.addSeries(profileSeries);
			dataset.addSeries(chamberSeries);
			dataset.addSeries(sampleSeries);

		}

		return dataset;
	}

	/**
	 * Copies each of the run's chamber, sample and profile maps into its series in the map's
	 * iteration order. The difference series is filled from two parallel lists matched by index.
	 */
	private void populateSeries(XYSeries chamberSeries, XYSeries sampleSeries, XYSeries profileSeries, XYSeries differenceSeries, RunBean runBean) {

		Map<Float, Float> chamberSeriesData = runBean.getChamberSeriesData();
		Map<Float, Float> sampleSeriesData = runBean.getSampleSeriesData();
		Map<Float, Float> profileSeriesData = runBean.getProfileSeriesData();
		runBean.getDifferenceSeriesData();

		Iterator chamberDataItr = chamberSeriesData.entrySet().iterator();
		while (chamberDataItr.hasNext()) {
			Map.Entry<Float, Float> chamberDataPair = (Map.Entry) chamberDataItr.next();
			chamberSeries.add(chamberDataPair.getKey(), chamberDataPair.getValue());
		}

		Iterator sampleDataItr = sampleSeriesData.entrySet().iterator();
		while (sampleDataItr.hasNext()) {
			Map.Entry<Float, Float> sampleDataPair = (Map.Entry) sampleDataItr.next();
			// Sample values are converted from their float value to a Double before being added,
			// while the other series add the Float values directly.
			sampleSeries.add(sampleDataPair.getKey(), Double.valueOf(sampleDataPair.getValue().floatValue()));
		}
				
		Iterator profileDataItr = profileSeriesData.entrySet().iterator();
		while (profileDataItr.hasNext()) {
			Map.Entry<Float, Float> profileDataPair = (Map.Entry) profileDataItr.next();
			profileSeries.add(profileDataPair.getKey(), profileDataPair.getValue());
		}

		// The temperature list must be at least as long as the time list, because both are read
		// with the same index.
		for (int i = 0; i < runBean.getDiffSeriesTimeValues().size(); i++)
		{
			
			differenceSeries.add(runBean.getDiffSeriesTimeValues().get(i), runBean.getDiffSeriesTempValues().get(i));
		
		}

	}

	/**
	 * Builds two series with one point per alarm and one point per step, each at (time, marker),
	 * in list order. The series are added alarms first, then steps, which is the index order the
	 * label generators and colours assume. The chartPanel field must already be set, because it is
	 * repainted here.
	 */
	private XYDataset createAlarmStepDataset(String key, RunBean runBean) {
		System.out.println("Creating alarm dataset");
		System.out.println("No of alarms" + runBean.getAlarms().size());

		XYSeriesCollection dataset = new XYSeriesCollection();

		if (key.equals("open")) {
			XYSeries alarmSeries = new XYSeries("Alarm A", false);
			XYSeries stepSeries = new XYSeries("Step A", false);

			for (Alarm alarm : runBean.getAlarms()) {
				alarmSeries.add(alarm.getTime(), alarm.getMarker());
			}

			for (Step step : runBean.getSteps()) {
				stepSeries.add(step.getTime(), step.getMarker());
			}

			dataset.addSeries(alarmSeries);
			dataset.addSeries(stepSeries);

		} else {

			XYSeries alarmSeries = new XYSeries("Alarm B", false);
			XYSeries stepSeries = new XYSeries("Step B", false);

			for (Alarm alarm : runBean.getAlarms()) {
				alarmSeries.add(alarm.getTime(), alarm.getMarker());
			}

			for (Step step : runBean.getSteps()) {
				stepSeries.add(step.getTime(), step.getMarker());
			}

			// Series 0 is added first, so alarms take index 0 and steps index 1.
			dataset.addSeries(alarmSeries);
			dataset.addSeries(stepSeries);

		}
		chartPanel.repaint();
		return dataset;
	}

	/**
	 * The static review and compare accessors share one pair of values across all listener
	 * instances and any other code that calls them.
	 */
	public static RunBean getReviewRunBean() {
		return reviewRunBean;
	}

	public static void setReviewRunBean(RunBean reviewRunBean) {
		OpenActionListener_Review.reviewRunBean = reviewRunBean;
	}

	public static RunBean getCompareRunBean() {
		return compareRunBean;
	}

	public static void setCompareRunBean(RunBean compareRunBean) {
		OpenActionListener_Review.compareRunBean = compareRunBean;
	}

}
