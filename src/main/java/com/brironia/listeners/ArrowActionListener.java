/*
 * Handles arrow-button presses by finding the ChartPanel among the button's sibling components and
 * shifting the visible window of its XYPlot. A numeric domain axis moves by ten of its own tick
 * units per press, and a date domain axis moves by 30 seconds. The numeric range axis moves by one
 * tick unit for either kind of domain axis. West, north and south presses each have a limit check
 * that leaves the axis unchanged when the move would cross the limit, while east presses are never
 * limited.
 */
package com.brironia.listeners;

import com.brironia.utils.PlotChart;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Scrolls the chart that sits next to the pressed arrow button in the
 * direction of the arrow.
 */
public class ArrowActionListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		System.out.println(((BasicArrowButton) e.getSource()).getParent()
				.getClass());

		// Only siblings of the button inside its own parent container are searched, and if several
		// ChartPanels are present the last one in component order is used.
		ChartPanel chartPanel = null;
		Component[] components = ((BasicArrowButton) e.getSource()).getParent()
				.getComponents();
		for (Component component : components) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}

		XYPlot plot = (XYPlot) chartPanel.getChart().getPlot();

		if (plot.getDomainAxis() instanceof NumberAxis) {

			NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

			Range domainAxisRange = domainAxis.getRange();
			Range rangeAxisRange = rangeAxis.getRange();

			// Tick unit sizes set the scroll step, so the step follows the axis's current tick
			// spacing: with a domain tick of 10, an east or west press shifts the window by 100.
			double horizontalTUSize = ((NumberAxis) plot.getDomainAxis())
					.getTickUnit().getSize();
			double verticalTUSize = ((NumberAxis) plot.getRangeAxis())
					.getTickUnit().getSize();

			if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.EAST) {
				double lowerBound = domainAxisRange.getLowerBound() + 10
						* horizontalTUSize;
				double upperBound = domainAxisRange.getUpperBound() + 10
						* horizontalTUSize;

				plot.getDomainAxis().setRange(
						new Range(lowerBound, upperBound));

			} else if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.WEST) {

				// For a window of [50, 150] with tick 10 the new lower bound would be -50, so the
				// press is ignored, and the numeric domain never scrolls below zero this way.
				double lowerBound = domainAxisRange.getLowerBound() - 10
						* horizontalTUSize;
				double upperBound = domainAxisRange.getUpperBound() - 10
						* horizontalTUSize;

				// ignore the move if it would go out of bounds
				if (lowerBound >= 0.0) {
					plot.getDomainAxis().setRange(
							new Range(lowerBound, upperBound));

				}

			} else if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.NORTH) {

				// Range moves use one tick unit: with tick 5, a north press on [-10, 50] would
				// give [-5, 55], whose upper bound passes 50, so it is ignored.
				double lowerBound = rangeAxisRange.getLowerBound() + 1
						* verticalTUSize;
				double upperBound = rangeAxisRange.getUpperBound() + 1
						* verticalTUSize;

				// ignore the move if it would go out of bounds
				if (upperBound <= 50.0) {
					plot.getRangeAxis().setRange(
							new Range(lowerBound, upperBound));

				}
			}

			else if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.SOUTH) {

				// The same -180 lower limit and 50 upper limit are applied to the range axis under
				// the date-axis branch as well.
				double lowerBound = rangeAxisRange.getLowerBound() - 1
						* verticalTUSize;
				double upperBound = rangeAxisRange.getUpperBound() - 1
						* verticalTUSize;

				// ignore the move if it would go out of bounds
				if (lowerBound >= -180.0) {
					plot.getRangeAxis().setRange(
							new Range(lowerBound, upperBound));

				}
			}

		} else if (plot.getDomainAxis() instanceof DateAxis) {

			// A date axis is shifted through setMinimumDate and setMaximumDate by 30 000
			// milliseconds per press, so the window keeps its width.
			DateAxis daxis = (DateAxis) plot.getDomainAxis();
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

			Range rangeAxisRange = rangeAxis.getRange();
			double verticalTUSize = ((NumberAxis) plot.getRangeAxis())
					.getTickUnit().getSize();

			if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.EAST) {

				Date minDate = new Date(daxis.getMinimumDate().getTime() + 30 * 1000);
				Date maxDate = new Date(daxis.getMaximumDate().getTime() + 30 * 1000);
				System.out.println("min date before change"
						+ daxis.getMinimumDate());
				daxis.setMinimumDate(minDate);
				daxis.setMaximumDate(maxDate);

			} else if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.WEST) {

				Date minDate = daxis.getMinimumDate();
				Date maxDate = daxis.getMaximumDate();

				System.out.println("min date time" + minDate.getTime());

				// only scroll back while still after the start time
				if (minDate.after(new Date(PlotChart.ActStartTime))) {
					// The check uses the current minimum, so the window can end up to 30 seconds
					// before PlotChart.ActStartTime; when the minimum is already at or before it,
					// the same dates are written back unchanged.
					minDate = new Date(minDate.getTime() - 30 * 1000);
					maxDate = new Date(maxDate.getTime() - 30 * 1000);
				}

				System.out.println("min date time" + minDate.getSeconds());
				daxis.setMinimumDate(minDate);
				daxis.setMaximumDate(maxDate);

			} else if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.NORTH) {

				double lowerBound = rangeAxisRange.getLowerBound() + 1
						* verticalTUSize;
				double upperBound = rangeAxisRange.getUpperBound() + 1
						* verticalTUSize;

				// ignore the move if it would go out of bounds
				if (upperBound <= 50.0) {
					plot.getRangeAxis().setRange(
							new Range(lowerBound, upperBound));

				}
			}

			else if (((BasicArrowButton) e.getSource()).getDirection() == SwingConstants.SOUTH) {

				double lowerBound = rangeAxisRange.getLowerBound() - 1
						* verticalTUSize;
				double upperBound = rangeAxisRange.getUpperBound() - 1
						* verticalTUSize;

				// ignore the move if it would go out of bounds
				if (lowerBound >= -180.0) {
					plot.getRangeAxis().setRange(
							new Range(lowerBound, upperBound));

				}
			}

		}

	}
}
