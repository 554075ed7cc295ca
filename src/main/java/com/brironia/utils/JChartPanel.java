package com.brironia.utils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

//Chart panel of the Run, Edit and Review tabs
public class JChartPanel extends ChartPanel
{
	private static final long serialVersionUID = 1L;

	//index of the tab now selected in the main window
	public static int currTabIndex;

	public JChartPanel(JFreeChart chart)
	{
		super(chart);
	}
}
