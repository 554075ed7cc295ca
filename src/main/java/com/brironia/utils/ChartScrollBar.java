/*
 * Keeps a JFreeChart XY plot's domain axis and a scroll bar in step, with the bar's model always
 * running over a fixed 0..STEPS scale. Axis changes resize and move the thumb to show where the
 * visible range sits in the full data range. Moving the thumb pans the axis to a new lower bound
 * and keeps the axis width. The updating flag stops each handler from reacting to the change the
 * other one has just caused.
 */
package com.brironia.utils;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetUtilities;

//Scroll bar kept in step with a chart's domain axis: it shows the visible part of the data and moves it
public class ChartScrollBar extends JScrollBar implements AxisChangeListener, AdjustmentListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Resolution of the scroll model: positions are fractions of the full range scaled to 0..1000.
	 */
	private static final int STEPS = 1000;

	private JFreeChart chart;
	/**
	 * Set while one handler pushes its change to the other side, so that the listener it fires
	 * returns at once.
	 */
	private boolean updating;

	public ChartScrollBar(int orientation, JFreeChart chart)
	{
		super(orientation, 0, STEPS, 0, STEPS);
		this.chart = chart;
		chart.getXYPlot().getDomainAxis().addChangeListener(this);
		addAdjustmentListener(this);
	}

	private Range getDataRange()
	{
		Range data = DatasetUtilities.findDomainBounds(chart.getXYPlot().getDataset());
		// Combining with the axis range lets the scroll span include a view zoomed or panned past
		// the data.
		return Range.combine(data, chart.getXYPlot().getDomainAxis().getRange());
	}

	@Override
	public void axisChanged(AxisChangeEvent event)
	{
		if (updating) {
			return;
		}
		Range all = getDataRange();
		Range shown = chart.getXYPlot().getDomainAxis().getRange();
		// Example: data range 0..200 and shown range 50..100 give extent 1000*50/200 = 250 and
		// value 1000*50/200 = 250.
		int extent = (int) (STEPS * shown.getLength() / all.getLength());
		int value = (int) (STEPS * (shown.getLowerBound() - all.getLowerBound()) / all.getLength());
		updating = true;
		setValues(value, extent, 0, STEPS);
		updating = false;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if (updating) {
			return;
		}
		ValueAxis axis = chart.getXYPlot().getDomainAxis();
		Range all = getDataRange();
		// Reverse of axisChanged: with data 0..200, value 250 gives a lower bound of 0 +
		// 200*250/1000 = 50.
		double lower = all.getLowerBound() + all.getLength() * getValue() / STEPS;
		updating = true;
		// Keeps the current view width, so a scroll only pans the axis.
		axis.setRange(lower, lower + axis.getRange().getLength());
		updating = false;
	}
}
