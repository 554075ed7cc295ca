/*
 * Opens a three-step profile in the Run tab and checks the listing text, that the chart holds more
 * than one point, that Run and Print are enabled, and the footer status. The listing shows how
 * each line is read: 1 4.00 0.00 0 becomes a wait at chamber 4.0 until sample 0.0, and 2 1.00
 * -40.00 1 becomes a 1.0°C/min ramp until sample -40.0.
 */
package com.brironia.listeners;

import static com.brironia.RunTab.buttons;
import static com.brironia.RunTab.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

import com.brironia.Gui;
import com.brironia.RunTab;
import com.brironia.view.FooterPanel;
import com.brironia.view.MainFrame;

public class OpenActionListenerTest
{
	@Test
	public void openShowsListingAndChartAndEnablesRunAndPrint() throws Exception
	{
		MainFrame mainFrame = Gui.login();
		RunTab.open(RunTab.profile("Open.prg", "1 4.00 0.00 0", "2 1.00 -40.00 1", "-1 0.00 0.00 0"));
		assertEquals("Wait at Chamber = 4.0\u00b0C until sample = 0.0\u00b0C\nRamp 1.0\u00b0C/min until Sample = -40.0\u00b0C\nEnd",
				tab().getLeftPanel().getProfileListingTxtArea().getText().trim());
		ChartPanel chart = Gui.find(tab().getChartPanel(), ChartPanel.class).get(0);
		assertTrue(chart.getChart().getXYPlot().getDataset(0).getItemCount(0) > 1);
		assertTrue(buttons().getRunButton().isEnabled() && buttons().getPrintButton().isEnabled());
		assertEquals("Profile is opened", ((FooterPanel) tab().getFooterPanel()).getStatusLabel().getText());
		mainFrame.dispose();
	}
}
