/*
 * Checks that closing the main frame asks for confirmation first and keeps the window open when
 * the answer is No. Also checks that the button panel and two separate chart panels build, and
 * that changing a tick unit on one chart leaves the other chart unchanged.
 */
package com.brironia.view;

import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

import com.brironia.Gui;

public class MainFrameTest
{
	@Test
	public void closingTheWindowAsksFirst() throws Exception
	{
		final MainFrame mainFrame = Gui.login();
		Gui.later(new Runnable() {
			public void run()
			{
				mainFrame.dispatchEvent(new WindowEvent(mainFrame, WindowEvent.WINDOW_CLOSING));
			}
		});
		//answering Yes would exit the test JVM
		assertEquals("Are you sure you want to close the application?", Gui.answer(JOptionPane.NO_OPTION));
		// An empty run on the event thread lets the close handling after the No answer finish
		// before the frame is checked.
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
		assertEquals(JFrame.DO_NOTHING_ON_CLOSE, mainFrame.getDefaultCloseOperation());
		assertTrue(mainFrame.isDisplayable());
		mainFrame.dispose();
	}

	@Test
	public void panelsBuildAndEachChartKeepsItsOwnAxes() throws Exception
	{
		final JFreeChartPanel edit = new JFreeChartPanel();
		final JFreeChartPanel review = new JFreeChartPanel();
		onEdt(new Runnable() {
			public void run()
			{
				new ButtonPanel().setLayout("systemLog", new Dimension(1600, 1000));
				edit.getChartPanel("edit");
				review.getChartPanel("review");
				edit.setHorizontalTickUnitSize(10);
			}
		});
		// The edit chart's vertical unit stays 20 and the review chart's horizontal unit stays 1,
		// so setting 10 changes only the edit chart's horizontal axis.
		assertEquals(10, edit.getHorizontalTUSize());
		assertEquals(20, edit.getVerticalTUSize());
		assertEquals(1, review.getHorizontalTUSize());
	}
}
