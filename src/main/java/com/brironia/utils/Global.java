package com.brironia.utils;

import java.io.File;

import javax.swing.Timer;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYSeries;

//Values shared across the application
public class Global
{
	public static String fileSeperator = File.separator;

	//strings from which CryptoUtil builds its secondary key
	public static String[] secretKeys = { "a0VggRvKcVUG14", "32xwLek3nDim35", "b4XagAanaWdT58", "664aqQ5NHgT874",
			"68bgdcfNMBJz93", "4a5WDgDiFstPb9", "5c4RKQwJhHKjd2", "6ewVhP3ZBbUbf2" };

	//live chart of the Run tab and its series
	public static JFreeChart myChart;
	public static XYSeries chamberSeries;
	public static XYSeries sampleSeries;
	public static XYSeries profileSeries;

	//after a zoom of the live chart, it follows the run again once this time (ms) has passed
	public static Timer timeout_zoom;
	public static int zoom_mouse_timeout = 10000;
	public static boolean zoomed;
}
