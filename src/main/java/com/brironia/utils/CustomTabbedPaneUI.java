/*
 * Swing tab UI delegate that paints each tab background as a vertical gradient and draws no focus
 * outline.
 */
package com.brironia.utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

//Look of the main window's tabs: gradient tabs, the selected one highlighted
public class CustomTabbedPaneUI extends BasicTabbedPaneUI
{
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected)
	{
		// Every tab fades from white at its top edge: selected tabs go to blue, the others to
		// light grey.
		Color bottom = isSelected ? new Color(143, 184, 211) : new Color(210, 210, 210);
		((Graphics2D) g).setPaint(new GradientPaint(x, y, Color.WHITE, x, y + h, bottom));
		g.fillRect(x, y, w, h);
	}

	/**
	 * Left empty so that no focus rectangle is drawn on the focused tab.
	 */
	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, java.awt.Rectangle[] rects, int tabIndex,
			java.awt.Rectangle iconRect, java.awt.Rectangle textRect, boolean isSelected)
	{
	}
}
