/*
 * Panel rebuilt in place in one of two layouts: a BorderLayout for the Options tab, or a
 * GridBagLayout grid for the Run, Edit and Review tabs. Each setLayout first removes every child,
 * then stores the parts it is given so the getters can return them, adds those parts and
 * revalidates. The getters return whatever the last call stored.
 */
package com.brironia.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

//One tab's screen: buttons on top, footer at the bottom, the left panel on the left,
//the display, chart and chart controls on the right. Every part is a direct child.
public class TabPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private ButtonPanel buttonPanel;
	private LeftPanel leftPanel;
	private JPanel chartPanel;
	private JPanel displayPanel;
	private JPanel chartControlPanel;
	private JPanel footerPanel;

	//Options tab: buttons, the options' own tabs, footer
	public void setLayout(ButtonPanel buttonPanel, TabbedPane tabbedPane, JPanel footerPanel, Dimension screenSize)
	{
		// Removes the previous children so that switching layouts leaves no old components behind.
		removeAll();
		this.buttonPanel = buttonPanel;
		this.footerPanel = footerPanel;
		setLayout(new BorderLayout());
		add(buttonPanel, BorderLayout.NORTH);
		add(tabbedPane, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);
		// Makes a panel that is already on screen lay out and draw its new children.
		revalidate();
		repaint();
	}

	//Run, Edit and Review tabs
	public void setLayout(ButtonPanel buttonPanel, LeftPanel leftPanel, JPanel chartPanel, JPanel displayPanel,
			JPanel chartControlPanel, JPanel footerPanel, Dimension screenSize)
	{
		removeAll();
		this.buttonPanel = buttonPanel;
		this.leftPanel = leftPanel;
		this.chartPanel = chartPanel;
		this.displayPanel = displayPanel;
		this.chartControlPanel = chartControlPanel;
		this.footerPanel = footerPanel;
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		// Row 0 holds the buttons across both columns. The left panel fills column 0 over rows 1
		// to 3. Column 1 stacks the display, the chart and the chart controls, and the footer
		// spans row 4.
		add(buttonPanel, at(c, 0, 0, 2, 1, 1, 0));
		// Column 1 gets three quarters of the extra width. Only the left panel and the chart, with
		// weighty 1, take extra height.
		add(leftPanel, at(c, 0, 1, 1, 3, 0.25, 1));
		add(displayPanel, at(c, 1, 1, 1, 1, 0.75, 0));
		add(chartPanel, at(c, 1, 2, 1, 1, 0.75, 1));
		add(chartControlPanel, at(c, 1, 3, 1, 1, 0.75, 0));
		add(footerPanel, at(c, 0, 4, 2, 1, 1, 0));
		revalidate();
		repaint();
	}

	private static GridBagConstraints at(GridBagConstraints c, int x, int y, int width, int height, double weightx,
			double weighty)
	{
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		c.weightx = weightx;
		c.weighty = weighty;
		// Returns a clone so that each child keeps its own cell while the same c is changed for
		// the next one.
		return (GridBagConstraints) c.clone();
	}

	public ButtonPanel getButtonPanel()
	{
		return buttonPanel;
	}

	public LeftPanel getLeftPanel()
	{
		return leftPanel;
	}

	public JPanel getChartPanel()
	{
		return chartPanel;
	}

	public JPanel getDisplayPanel()
	{
		return displayPanel;
	}

	public JPanel getChartControlPanel()
	{
		return chartControlPanel;
	}

	public JPanel getFooterPanel()
	{
		return footerPanel;
	}
}
