/*
 * Shows or hides a chart series when a review-tab checkbox is toggled; the checkbox text picks the
 * series index. It finds the ChartPanel in the tab's chart container, takes the primary renderer
 * and, if present, the secondary one at index 1. The same visibility is then applied to both
 * renderers, so overlaid runs change together.
 */
package com.brironia.listeners;

import com.brironia.view.TabPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

public class DisplayPanelCheckBoxActionListener_Review implements ActionListener {
	private JCheckBox checkBox;
	private TabPanel tabPanel;
	private ChartPanel chartPanel;
	private XYSeriesCollection dataset = null;
	private XYLineAndShapeRenderer renderer, renderer1;

	@Override
	public void actionPerformed(ActionEvent e) {
		checkBox = (JCheckBox) e.getSource();
		// The checkbox's grandparent must be the TabPanel.
		tabPanel = (TabPanel) checkBox.getParent().getParent();
		for (Component component : tabPanel.getChartPanel().getComponents()) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
				dataset = (XYSeriesCollection) chartPanel.getChart().getXYPlot().getDataset();
				renderer = (XYLineAndShapeRenderer) chartPanel.getChart().getXYPlot().getRenderer();
				// renderer1 is assigned only when plot index 1 has both a dataset and a renderer.
				// Being a field, it otherwise keeps whatever an earlier click stored.
				if (chartPanel.getChart().getXYPlot().getDataset(1) != null
						&& chartPanel.getChart().getXYPlot().getRenderer(1) != null) {
					renderer1 = (XYLineAndShapeRenderer) chartPanel.getChart().getXYPlot().getRenderer(1);
				}
			}
		}
		// "View Profile" maps to series 0, "View Chamber" to 1 and "View Sample" to 2.
		if (checkBox.getText().equals("View Profile")) {
			// Unchecked hides the series, and checked shows it again.
			if (!checkBox.isSelected() && renderer != null) {
				renderer.setSeriesVisible(0, false);
				if (renderer1 != null)
					renderer1.setSeriesVisible(0, false);
			} else {
				if (renderer != null)
					renderer.setSeriesVisible(0, true);
				if (renderer1 != null)
					renderer1.setSeriesVisible(0, true);
			}
		}
		if (checkBox.getText().equals("View Chamber")) {
			if (!checkBox.isSelected() && renderer != null) {
				renderer.setSeriesVisible(1, false);
				if (renderer1 != null)
					renderer1.setSeriesVisible(1, false);
			} else {
				if (renderer != null)
					renderer.setSeriesVisible(1, true);
				if (renderer1 != null)
					renderer1.setSeriesVisible(1, true);
			}
		}
		if (checkBox.getText().equals("View Sample")) {
			if (!checkBox.isSelected() && renderer != null) {
				renderer.setSeriesVisible(2, false);
				if (renderer1 != null)
					renderer1.setSeriesVisible(2, false);
			} else {
				if (renderer != null)
					renderer.setSeriesVisible(2, true);
				if (renderer1 != null)
					renderer1.setSeriesVisible(2, true);
			}
		}
	}
}
