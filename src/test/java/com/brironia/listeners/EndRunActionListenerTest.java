/*
 * Checks what End Run leaves behind, using the Run tab and the freezer that RunTab's class rule
 * provides. The first test starts a run and waits until both the run file and the recovery file
 * exist. It then ends the run and checks the recovery file, the footer, the button states, the
 * commands the freezer logged and that the run file no longer grows. Finally it opens a second
 * profile and starts and ends another run on the same port. The second test only calls
 * endRunFileGeneration on a fresh CreateRunFile and passes if that call returns.
 */
package com.brironia.listeners;

import static com.brironia.RunTab.buttons;
import static com.brironia.RunTab.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.NumberAxis;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import com.brironia.Gui;
import com.brironia.RunTab;
import com.brironia.utils.CreateRunFile;
import com.brironia.view.FooterPanel;
import com.brironia.view.MainFrame;

public class EndRunActionListenerTest
{
	/**
	 * As a class rule, the freezer resource is set up once before the first test of this class and
	 * torn down after the last, so both tests share it.
	 */
	@ClassRule
	public static ExternalResource freezer = RunTab.freezer();

	@Test
	public void endRunGivesTheFreezerBackAndClosesTheRunFile() throws Exception
	{
		MainFrame mainFrame = Gui.login();
		final File runFile = RunTab.startRun(RunTab.profile("End.prg", "1 20.00 20.00 0", "3 20.00 30.00 0", "-1 0.00 0.00 0"),
				"End");
		// The recovery file is named after the port's file name and lies in the working directory,
		// so the test builds the same relative path.
		final File recovery = new File("RecoveryOf" + new File(RunTab.PORT).getName() + ".txt");
		//the run file and the recovery file are both written while the run starts
		RunTab.await(new Callable<Boolean>() {
			public Boolean call()
			{
				return runFile.length() > 0 && recovery.exists();
			}
		}, 20);
		RunTab.endRun();
		assertFalse(recovery.exists());
		assertEquals("Unit Not Connected   |", FooterPanel.getUnitConnectivityStatusLabelTxt());
		assertTrue(buttons().getOpenButton().isEnabled() && buttons().getPrintButton().isEnabled());
		assertFalse(buttons().getRunButton().isEnabled() || buttons().getEndRunButton().isEnabled());
		// The freezer's command log is read whole, and both mode commands must appear in it, in
		// any order.
		String freezer = new String(Files.readAllBytes(RunTab.log.toPath()));
		assertTrue(freezer.contains("command 19 0: mode 00") && freezer.contains("command 1b 0: mode 00 remote 0"));
		// The size is taken, three seconds pass and the size is compared, which shows the run file
		// thread no longer writes after End Run.
		long size = runFile.length();
		Thread.sleep(3000);
		assertEquals(size, runFile.length());
		//a profile opened after the run is drawn alone on the minutes axis, and a second run starts
		File second = RunTab.profile("Second.prg", "1 20.00 20.00 0", "3 20.00 30.00 0", "-1 0.00 0.00 0");
		RunTab.open(second);
		// The first ChartPanel inside the chart area is the one the profile is drawn on.
		ChartPanel chart = Gui.find(tab().getChartPanel(), ChartPanel.class).get(0);
		assertTrue(chart.getChart().getXYPlot().getDomainAxis() instanceof NumberAxis);
		assertEquals(1, chart.getChart().getXYPlot().getDatasetCount());
		// A second run starting and recording on the same port shows End Run released it.
		final File secondRunFile = RunTab.startRun(second, "Second");
		RunTab.await(new Callable<Boolean>() {
			public Boolean call()
			{
				return secondRunFile.length() > 0;
			}
		}, 20);
		RunTab.endRun();
		mainFrame.dispose();
	}

	//End Run before the run file thread has recorded its first reading
	@Test
	public void endRunBeforeTheFirstReadingStopsTheRunFileThread()
	{
		// Passes only if stopping a run file thread that was never started raises nothing.
		new CreateRunFile().endRunFileGeneration();
	}
}
