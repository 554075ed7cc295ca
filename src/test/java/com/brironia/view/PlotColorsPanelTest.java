/*
 * Tests the plot colours panel, using one login shared by the whole class. Colour buttons are
 * found by the colour they currently show. A colour is picked by clicking its button and setting
 * the chooser that opens, and Save or Restore Defaults is clicked with its message returned. The
 * tests check three things: saved colours reach the settings and the edit chart; a named user's
 * colours go to u-prefixed keys while the anonymous keys stay; and discarding changes on a tab
 * switch returns each button to its colour at the last save. Each test ends by restoring the
 * defaults.
 */
package com.brironia.view;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brironia.Gui;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.Prg2GraphChart;

public class PlotColorsPanelTest
{
	private static MainFrame mainFrame;
	private static PlotColorsPanel panel;
	private static CRFPropertiesReader settings = CRFPropertiesReader.getCRFPropertiesReader();

	@BeforeClass
	public static void login() throws Exception
	{
		mainFrame = Gui.login();
		panel = (PlotColorsPanel) CRFFactory.getCRFFactory().getPlotColorsPanel();
	}

	@AfterClass
	public static void logout()
	{
		mainFrame.dispose();
	}

	@Test
	public void savedColoursAreReadBackAndDrawn() throws Exception
	{
		final ChartPanel editChart = find(CRFFactory.getCRFFactory().getEditTabPanel(), ChartPanel.class).get(0);
		onEdt(new Runnable() {
			public void run()
			{
				// Builds a Prg2GraphChart on the edit tab's chart panel, and its plot background
				// is compared after the save.
				new Prg2GraphChart(editChart);
			}
		});
		Color colour = new Color(0x336699);
		// PlotColorsPanel.Background is the RGB value the Background button shows before the
		// change, so the lookup finds that button.
		choose(colourButton(panel, PlotColorsPanel.Background), colour);
		assertEquals("Changes saved successfully", click("Save"));
		assertEquals(String.valueOf(colour.getRGB()), settings.getProperty("Background"));
		// A newly built panel must show a button with the saved colour, or the lookup throws an
		// AssertionError.
		colourButton(new PlotColorsPanel(), colour.getRGB());
		selectTab(1);
		// After tab 1 is selected, the edit chart's plot must be drawn with the saved background.
		assertEquals(colour, ((XYPlot) editChart.getChart().getPlot()).getBackgroundPaint());
		assertEquals("Changes saved successfully", click("Restore Defaults"));
		// Restore Defaults must copy the D-prefixed default into the Background key.
		assertEquals(settings.getProperty("DBackground"), settings.getProperty("Background"));
	}

	@Test
	public void aLoggedInUserKeepsOwnColours() throws Exception
	{
		String anonymous = settings.getProperty("Chamber");
		Color colour = new Color(0x996633);
		// With a named user, Save must write the uChamber key and leave the anonymous Chamber key
		// as it was. The finally block switches back to Anonymous so later tests save to the plain
		// keys.
		LoginFrame.setUserName("operator1");
		try {
			choose(colourButton(panel, PlotColorsPanel.Chamber), colour);
			assertEquals("Changes saved successfully", click("Save"));
			assertEquals(String.valueOf(colour.getRGB()), settings.getProperty("uChamber"));
			assertEquals(anonymous, settings.getProperty("Chamber"));
			click("Restore Defaults");
			assertEquals(settings.getProperty("DChamber"), settings.getProperty("uChamber"));
		} finally {
			LoginFrame.setUserName("Anonymous");
		}
	}

	@Test
	public void discardingOnTabSwitchKeepsTheSavedColours() throws Exception
	{
		Color saved = new Color(0x6633CC);
		int sample = PlotColorsPanel.Sample;
		choose(colourButton(panel, PlotColorsPanel.Chamber), saved);
		click("Save");
		choose(colourButton(panel, sample), Color.YELLOW);
		discardOnTabSwitch();
		// After the discard, one button must still show the saved colour and one must show the
		// Sample default again, and each lookup throws if no button matches.
		colourButton(panel, saved.getRGB());
		colourButton(panel, sample);
		click("Restore Defaults");
	}

	@Test
	public void discardingRestoresEachButtonsFirstColour() throws Exception
	{
		// The Sample default is also given to the chamber button, so after the save both buttons
		// start from the same colour.
		Color sample = new Color(PlotColorsPanel.Sample);
		JButton chamberButton = colourButton(panel, PlotColorsPanel.Chamber);
		JButton sampleButton = colourButton(panel, sample.getRGB());
		choose(chamberButton, sample);
		click("Save");
		//the chamber changed twice, the sample from the same first colour
		choose(chamberButton, Color.YELLOW);
		choose(chamberButton, Color.CYAN);
		choose(sampleButton, Color.MAGENTA);
		discardOnTabSwitch();
		assertEquals(sample, chamberButton.getBackground());
		assertEquals(sample, sampleButton.getBackground());
		click("Restore Defaults");
	}

	//leaves the tab with changed colours and discards them
	private static void discardOnTabSwitch() throws Exception
	{
		// Queued, because leaving the tab opens the save warning that is then read and answered
		// with No.
		Gui.later(new Runnable() {
			public void run()
			{
				CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(2);
			}
		});
		assertEquals("Warning: Plot colors have changed, Do you want to save?", Gui.answer(JOptionPane.NO_OPTION));
		// An empty run on the event thread lets the discard that follows the No answer finish
		// before the buttons are checked.
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
	}

	//the colour button showing the given colour
	private static JButton colourButton(PlotColorsPanel panel, int rgb)
	{
		// Every JButton in the panel except a GradientAddButton counts as a colour button, and the
		// first one whose background matches is returned.
		for (JButton b : find(panel, JButton.class)) {
			// new Color(rgb).getRGB() makes the alpha byte opaque, so an RGB value such as
			// 0x336699 matches an opaque background with the same red, green and blue.
			if (!(b instanceof GradientAddButton) && b.getBackground().getRGB() == new Color(rgb).getRGB()) {
				return b;
			}
		}
		throw new AssertionError("no colour button " + Integer.toHexString(rgb));
	}

	//clicks a colour button and picks the colour in the colour chooser
	private static void choose(final JButton colourButton, final Color colour) throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				colourButton.doClick();
			}
		});
		// Waits for the colour chooser that the queued click opens.
		final JColorChooser chooser = Gui.awaitIn(JColorChooser.class);
		onEdt(new Runnable() {
			public void run()
			{
				chooser.setColor(colour);
				// The OK button is found in the chooser's own window and clicked, which confirms
				// the colour.
				button(SwingUtilities.getWindowAncestor(chooser), "OK").doClick();
			}
		});
	}

	//clicks Save or Restore Defaults and returns the message shown
	private static String click(final String text) throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				button(panel, text).doClick();
			}
		});
		// The dialog is answered with 0 after its message is read.
		return Gui.answer(0);
	}

	private static void selectTab(final int index) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				// Run synchronously, so it is only used where no save warning will open, as after
				// a save.
				CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(index);
			}
		});
	}
}
