package com.brironia.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

import com.brironia.view.PlotColorsPanel;

//Draws a temperature profile, with its step numbers, on a chart panel
public class Prg2GraphChart
{
	//step number beside each item of the profile series, 0 for intermediate points
	public static List<Integer> steps = new ArrayList<Integer>();

	//each panel's own chart, drawn here: RenderColors applies new plot colours to them, and a profile
	//opened after a run goes back on it from the run's live chart (PlotChart)
	private static Map<ChartPanel, JFreeChart> charts = new LinkedHashMap<ChartPanel, JFreeChart>();

	private ChartPanel chartPanel;

	public Prg2GraphChart(File file, ChartPanel chartPanel)
	{
		steps.clear();
		draw(new Prg2ChartDatasetConversion().createDataset(file), chartPanel, new ArrayList<Integer>(steps));
	}

	public Prg2GraphChart(List<String> lines, ChartPanel chartPanel)
	{
		steps.clear();
		draw(new Prg2ChartDatasetConversion().createDataset(lines), chartPanel, new ArrayList<Integer>(steps));
	}

	//blanks the chart
	public Prg2GraphChart(ChartPanel chartPanel)
	{
		steps.clear();
		draw(new XYSeriesCollection(), chartPanel, new ArrayList<Integer>());
	}

	public Prg2GraphChart(XYDataset dataset, ChartPanel chartPanel)
	{
		draw(dataset, chartPanel, new ArrayList<Integer>());
	}

	private void draw(XYDataset dataset, ChartPanel chartPanel, final List<Integer> stepLabels)
	{
		this.chartPanel = chartPanel;
		if (!charts.containsKey(chartPanel)) {
			charts.put(chartPanel, chartPanel.getChart());
		} else if (chartPanel.getChart() != charts.get(chartPanel)) {
			chartPanel.setChart(charts.get(chartPanel));
			chartPanel.setDomainZoomable(false);
			chartPanel.setRangeZoomable(false);
		}
		XYPlot plot = chartPanel.getChart().getXYPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
		renderer.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator() {
			private static final long serialVersionUID = 1L;

			@Override
			public String generateLabel(XYDataset data, int series, int item)
			{
				return series == 0 && item < stepLabels.size() && stepLabels.get(item) > 0
						? String.valueOf(stepLabels.get(item)) : null;
			}
		});
		renderer.setBaseItemLabelsVisible(true);
		renderer.setAutoPopulateSeriesShape(false); //the same point shape on every redraw
		renderer.setSeriesStroke(0, new BasicStroke(2.0f));
		plot.setDataset(0, dataset);
		plot.setRenderer(0, renderer);
		if (plot.getRenderer(1) == null) {
			plot.setRenderer(1, new XYLineAndShapeRenderer());
		}
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		domainAxis.setAutoRange(true);
		rangeAxis.setAutoRange(true);
		domainAxis.setAutoTickUnitSelection(true);
		rangeAxis.setAutoTickUnitSelection(true);
		applyColors(plot);
		chartPanel.revalidate();
		chartPanel.repaint();
	}

	public ChartPanel returnChart()
	{
		return chartPanel;
	}

	//applies the Plot Colors settings to the charts drawn here
	public static void RenderColors()
	{
		for (JFreeChart chart : charts.values()) {
			applyColors(chart.getXYPlot());
		}
	}

	private static void applyColors(XYPlot plot)
	{
		plot.setBackgroundPaint(new Color(PlotColorsPanel.Background));
		plot.setDomainGridlinePaint(new Color(PlotColorsPanel.Grid));
		plot.setRangeGridlinePaint(new Color(PlotColorsPanel.Grid));
		if (plot.getRenderer(0) != null) {
			plot.getRenderer(0).setSeriesPaint(0, new Color(PlotColorsPanel.Profile));
			plot.getRenderer(0).setBaseItemLabelPaint(new Color(PlotColorsPanel.Steps));
		}
	}
}
