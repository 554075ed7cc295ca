/*
 * Builds a Swing panel holding an XY line chart of temperature against time in minutes, created
 * with no data. The chart's legend is moved inside the plot, its axis ranges are chosen by a key,
 * its popup menu is trimmed, and four hidden arrow buttons sit around it. getChartPanel must run
 * first: it creates the chart and stores its plot in a static field, and the tick-unit getters
 * read that chart. Because the plot field is static, RenderDefaultColors recolours only the plot
 * built most recently by any instance.
 */
package com.brironia.view;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.listeners.ReviewChartMouseListener;
import com.brironia.utils.JChartPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.basic.BasicArrowButton;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnit;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleAnchor;

public class JFreeChartPanel extends JPanel{
	
	private static final long serialVersionUID = 1L;

	public ChartPanel chartPanel;
	JFreeChart chart;
	/**
	 * Each call to getChartPanel on any instance overwrites this, so RenderDefaultColors always
	 * acts on the latest plot.
	 */
	private static XYPlot plot;	
	/**
	 * Created with the instance and hidden at first; all four share the listener supplied by the
	 * factory and are placed around the chart by the layout in getChartPanel.
	 */
	private BasicArrowButton leftArrowButton = getBasicArrowButton(SwingConstants.WEST);
	private BasicArrowButton rightArrowButton = getBasicArrowButton(SwingConstants.EAST);
	private BasicArrowButton upArrowButton = getBasicArrowButton(SwingConstants.NORTH);
	private BasicArrowButton downArrowButton = getBasicArrowButton(SwingConstants.SOUTH);

	private BasicArrowButton getBasicArrowButton(int direction) {
		BasicArrowButton arrowButton = new BasicArrowButton(direction);
		arrowButton.addActionListener(ActionListenersFactory.getActionListenersFactory().getArrowActionListener());
		arrowButton.setVisible(false);
		return arrowButton;
	}

	/**
	 * Does nothing until a chart has been built; otherwise it sets the background and both
	 * gridline paints from the int colour values held in PlotColorsPanel.
	 */
	public static void RenderDefaultColors() {
		if (plot != null) {
			plot.setBackgroundPaint(new Color(PlotColorsPanel.Background));
			plot.setDomainGridlinePaint(new Color(PlotColorsPanel.Grid));
			plot.setRangeGridlinePaint(new Color(PlotColorsPanel.Grid));
		}
	}
	
	public JPanel getChartPanel(String chartPanelKey) {
		new PlotColorsPanel();
		chart = createChart(null);
		plot = chart.getXYPlot();	
		plot.setDomainPannable(true);
		plot.setRangePannable(true);
		// The legend is removed from the chart's outer area and re-added below as an annotation
		// inside the plot, so it is drawn once, in the top-right corner.
		LegendTitle lt = chart.getLegend();
	    chart.removeLegend();
	    lt.setBackgroundPaint(Color.GRAY);
		lt.setFrame(new BlockBorder(Color.WHITE));
		Font f1 = new Font("Arial",Font.BOLD,15);
		Font f2 = new Font("Arial",Font.PLAIN,11);
		plot.getDomainAxis().setLabelFont(f1);
		plot.getRangeAxis().setLabelFont(f1);
		plot.getDomainAxis().setTickLabelFont(f2);
		plot.getRangeAxis().setTickLabelFont(f2);
	    // 0.999, 0.999 are fractions of the data area, placing the legend's top-right anchor just
	    // inside the plot's top-right corner.
	    XYTitleAnnotation ta = new XYTitleAnnotation(0.999, 0.999, lt, RectangleAnchor.TOP_RIGHT);
	    plot.addAnnotation(ta);
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

		// "edit" gets 0–100 minutes by -160–40 °C with ticks every 5 and 20, giving 20 and 10
		// intervals. Any other key, including "review", gets 0–20 by -25–25 with ticks every 1 and
		// 5, also giving 20 and 10 intervals.
		if (chartPanelKey.equals("edit")) {
			domainAxis.setRange(0, 100);
			rangeAxis.setRange(-160, 40);
			domainAxis.setTickUnit(new NumberTickUnit(5));
			rangeAxis.setTickUnit(new NumberTickUnit(20));
		}
		else{
			domainAxis.setRange(0, 20);
			rangeAxis.setRange(-25, 25);
			domainAxis.setTickUnit(new NumberTickUnit(1));
			rangeAxis.setTickUnit(new NumberTickUnit(5));	
			
		}
		
		
		
		chartPanel = new JChartPanel(chart);
		// With a minimum draw size of 0 the chart is never drawn smaller and scaled up; beyond
		// 2000 px tall or 1000 px wide it is drawn at the maximum and scaled.
		chartPanel.setMinimumDrawHeight(0);
		chartPanel.setMaximumDrawHeight(2000);
		chartPanel.setMinimumDrawWidth(0);
		chartPanel.setMaximumDrawWidth(1000);
		// Mouse zoom is turned off on both axes, while the plot's pannable flags set above still
		// allow panning.
		chartPanel.setDomainZoomable(false);
		chartPanel.setRangeZoomable(false);
		// Only the review chart reacts to chart mouse events.
		if (chartPanelKey.equals("review"))
			chartPanel.addChartMouseListener(new ReviewChartMouseListener());
		
		RenderDefaultColors();
		
		// Keep only the "Save as..." and "Copy" entries in the chart's popup menu
		JPopupMenu popup = chartPanel.getPopupMenu();
		// Separators and any other non-menu-item components are hidden too, so the menu shows only
		// the entries whose text is exactly "Save as..." or "Copy".
		for (Component c : popup.getComponents()) {
			if (c instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) (c);
				if (!(menuItem.getText().equals("Save as...") || menuItem.getText().equals("Copy"))) {
					menuItem.setVisible(false);
				}
			} else {
				c.setVisible(false);
			}
		}
		chartPanel.setPopupMenu(popup);
		
		JPanel jPanelWithChart = new JPanel();
		jPanelWithChart.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		
		GroupLayout jPanelWithChartLayout = new GroupLayout(jPanelWithChart);
		jPanelWithChart.setLayout(jPanelWithChartLayout);
		
		// Horizontally, the up and down buttons form a column left of the chart, and the left and
		// right buttons sit in a row aligned to the chart's trailing edge.
		jPanelWithChartLayout.setHorizontalGroup(
				jPanelWithChartLayout.createSequentialGroup()
				.addGroup(
						jPanelWithChartLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
		    	        .addComponent(upArrowButton,  GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
		    	        .addComponent(downArrowButton,  GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					)
		    	    .addGroup(
		    	    		jPanelWithChartLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
							.addComponent(chartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
								.addGroup(
										jPanelWithChartLayout.createSequentialGroup()
								        .addComponent(leftArrowButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
								        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								        .addComponent(rightArrowButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
					 			)
							)
		);
		
		// Vertically, the up/down pair sits beside the top of the chart, and the left/right row
		// follows below it.
		jPanelWithChartLayout.setVerticalGroup(
			jPanelWithChartLayout.createSequentialGroup()
				.addGroup(
				jPanelWithChartLayout.createParallelGroup()
		            .addGroup(
							jPanelWithChartLayout.createSequentialGroup()
               		            .addComponent(upArrowButton,  GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			                    .addComponent(downArrowButton,  GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			                )
				    .addComponent(chartPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
			    	)
				.addGroup(
						jPanelWithChartLayout.createParallelGroup()
		    	          .addComponent(rightArrowButton,GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
		    	          .addComponent(leftArrowButton, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
		            )	
		);
		
		return jPanelWithChart;
	}	
		
		/**
		 * Called with null, so the chart starts with no series; the legend and tooltips are on and
		 * URLs off.
		 */
		private JFreeChart createChart(XYDataset dataset) {

		//automatically generates a chart based on provided input data points
			JFreeChart chart = ChartFactory.createXYLineChart("", "Time (minutes)", "Temperature (°C)", dataset,
			PlotOrientation.VERTICAL, true, true, false);
			chart.setBackgroundPaint(Color.white); // white background on chart
													
			return chart;
		}

		/**
		 * Ignored before getChartPanel has created the chart; otherwise a fixed tick unit replaces
		 * the one set there.
		 */
		public void setHorizontalTickUnitSize(
				int horizontalTUnitSize) {
			if (chart != null)
				((NumberAxis)chart.getXYPlot().getDomainAxis()).setTickUnit(new NumberTickUnit(horizontalTUnitSize));
			
		}
		public void setVerticalTickUnitSize(
				int verticalTUSize) {
			if (chart != null)
				((NumberAxis)chart.getXYPlot().getRangeAxis()).setTickUnit(new NumberTickUnit(verticalTUSize));
			
			
		}
		
		/**
		 * Requires getChartPanel to have run and the domain tick unit to be a NumberTickUnit; a
		 * fractional size is truncated, so a size of 2.5 returns 2.
		 */
		public int getHorizontalTUSize(
				) {
			TickUnit domainTickUnit = ((NumberAxis)chart.getXYPlot().getDomainAxis()).getTickUnit();
			return (int) ((NumberTickUnit) domainTickUnit).getSize();
			
		}
		
		/**
		 * Same rules as getHorizontalTUSize, applied to the range axis.
		 */
		public int getVerticalTUSize(
				) {
			TickUnit rangeTickUnit = ((NumberAxis)chart.getXYPlot().getRangeAxis()).getTickUnit();
			return (int) ((NumberTickUnit) rangeTickUnit).getSize();
			
		}
		
}
