/*
 * Runs the Run tab against the freezer that RunTab starts before and stops after each test, with a
 * fresh login every time. The tests cover a normal download and recording, input mistakes, a
 * freezer alarm, resuming after the program was closed mid-run, and the XOR check byte of each
 * downloaded frame. They also cover a freezer taken back to local control, an invalid profile, an
 * unwritable recovery file, a lost run file and a power failure dialog. closeDuringRun stops the
 * recording threads and the port by hand, and reopenOnceStandAlone waits for the freezer log to
 * report stand-alone running before logging in again.
 */
package com.brironia.listeners;

import static com.brironia.RunTab.await;
import static com.brironia.RunTab.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brironia.Gui;
import com.brironia.RunTab;
import com.brironia.communication.CRF_Communicator;
import com.brironia.factory.ActionListenersFactory;
import com.brironia.utils.CreateRunFile;
import com.brironia.utils.Global;
import com.brironia.utils.RunFileReader;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.MainFrame;
import com.brironia.vo.RunBean;

public class RunActionListenerTest
{
	/**
	 * The profile file is written once for the class and reused by most tests.
	 */
	private static File profile;
	private MainFrame mainFrame;

	@BeforeClass
	public static void profile() throws Exception
	{
		profile = RunTab.profile("Short.prg", "0 20.00 0.00 0", "3 20.00 30.00 0", "-1 0.00 0.00 0");
	}

	@Before
	public void login() throws Exception
	{
		RunTab.startFreezer();
		mainFrame = Gui.login();
	}

	@After
	public void close() throws Exception
	{
		// A test that left a run going is ended here, so the freezer is stopped with no run
		// active.
		if (RunTab.buttons().getEndRunButton().isEnabled()) {
			RunTab.endRun();
		}
		mainFrame.dispose();
		RunTab.stopFreezer();
	}

	@Test
	public void runDownloadsTheProfileAndRecordsTheRunFile() throws Exception
	{
		final File runFile = RunTab.startRun(profile, "Download");
		final DisplayPanel display = (DisplayPanel) tab().getDisplayPanel();
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				// Waits for a chamber reading of 20.0, a non-empty run file and at least two
				// chamber points on the chart.
				return display.getChamberTxtFld().getText().equals("20.0") && runFile.length() > 0
						&& Global.chamberSeries.getItemCount() > 1;
			}
		}, 20);
		assertEquals("Unit Connected  |  ", FooterPanel.getUnitConnectivityStatusLabelTxt());
		assertEquals("Wait", ((com.brironia.utils.GradientAddButton) display.getModeValueButton()).getJLabel().getText());
		assertEquals(1, CRF_Communicator.getCurrentRunningStep());
		assertEquals(1, CRF_Communicator.getRemoteMode());
		assertFalse(display.getRemainingTimeTxtFld().getText().equals("--:--"));
		assertTrue(Global.profileSeries.getItemCount() > 0 && Global.sampleSeries.getItemCount() > 0);
		assertFalse(CRF_Communicator.getStepMarkersList().isEmpty());
		final long size = runFile.length();
		// A later growth of the file shows it keeps being written while the run goes on.
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return runFile.length() > size;
			}
		}, 20);
		RunBean run = new RunFileReader().readFromFile(runFile);
		assertEquals("Tag1", run.getDataTag());
		assertTrue(run.getProfileListing().startsWith("Wait at 20.0"));
		assertFalse(run.getChamberSeriesData().isEmpty());
		//the difference series holds the chamber and the sample reading of each time
		assertEquals(2 * run.getChamberSeriesData().size(), run.getDifferenceSeriesData().size());
	}

	@Test
	public void mistakesAreReported() throws Exception
	{
		RunTab.open(profile);
		// Each mistake is tried alone with the other field filled, and Run is queued so that this
		// thread can read and dismiss the warning.
		RunTab.name("", "Tag1");
		Gui.later(new Runnable() {
			public void run()
			{
				RunTab.buttons().getRunButton().doClick();
			}
		});
		assertEquals("Please enter Run file name", RunTab.answer(0));
		RunTab.name("Mistake", "");
		Gui.later(new Runnable() {
			public void run()
			{
				RunTab.buttons().getRunButton().doClick();
			}
		});
		assertEquals("Please enter Data Tag Name", RunTab.answer(0));
		RunTab.name("Mistake", "Tag1");
		// With both names valid, choosing the empty port gives the switch-on message.
		assertEquals("Please switch on the unit", RunTab.run(RunTab.EMPTY_PORT));
	}

	@Test
	public void freezerAlarmShowsItsDialogAndOkSilencesIt() throws Exception
	{
		RunTab.startRun(profile, "Alarm");
		RunTab.type("alarm 51");
		final JDialog dialog = RunTab.shownDialog("Temperature is High");
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return !CRF_Communicator.getAlarmMarkersList().isEmpty();
			}
		}, 10);
		// The alarm adds a marker with symbol TH, the same symbol the Review tab's High
		// Temperature alarm carries.
		assertEquals("TH", CRF_Communicator.getAlarmMarkersList().get(0).getSymbol());
		Gui.onEdt(new Runnable() {
			public void run()
			{
				Gui.button(dialog.getContentPane(), "Ok").doClick();
			}
		});
		// The list of current alarms is polled, since it may empty only after the Ok click has
		// returned.
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return CRF_Communicator.getAlarms().isEmpty();
			}
		}, 10);
	}

	@Test
	public void restartResumesRecordingIntoTheSameRunFile() throws Exception
	{
		final File runFile = RunTab.startRun(profile, "Recovery");
		// the program is closed during the run: its threads and port stop, the recovery file stays
		closeDuringRun(runFile);
		reopenOnceStandAlone();
		Gui.later(new Runnable() {
			public void run()
			{
				RunTab.buttons().getRunButton().doClick();
			}
		});
		// The port chooser is answered with the freezer's port; the run file resumed is compared
		// canonically because the two paths may be spelled differently.
		RunTab.answer(RunTab.PORT);
		final JDialog dialog = RunTab.shownDialog("The CRF is in an active run");
		assertEquals(runFile.getCanonicalPath(), new File(CreateRunFile.getRunFilePath()).getCanonicalPath());
		final long size = runFile.length();
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return runFile.length() > size;
			}
		}, 20);
		// The active-run dialog is hidden by hand, not answered.
		dialog.setVisible(false);
		// End Run on a freezer running by itself only stops capturing
		Gui.later(new Runnable() {
			public void run()
			{
				RunTab.buttons().getEndRunButton().doClick();
			}
		});
		// End Run on the resumed run opens four dialogs in a row, each answered with option 0, and
		// the third asks whether to stop capturing data.
		RunTab.answer(0);
		RunTab.answer(0);
		assertEquals("Do you want to stop capturing data", RunTab.answer(0));
		RunTab.answer(0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyDownloadedFrameCarriesTheXorOfItsBytesAsCheckByte() throws Exception
	{
		// ordinary Wait For steps whose running XOR of bytes becomes zero before their last byte
		awaitRecording(RunTab.startRun(RunTab.profile("WaitFor.prg", "1 -80.00 -35.00 0", "1 -80.00 -34.00 0",
				"-1 0.00 0.00 0"), "Checks"));
		// profileBytes is private and static, so it is read by reflection with a null target.
		Field field = CRF_Communicator.class.getDeclaredField("profileBytes");
		field.setAccessible(true);
		for (byte[] frame : (List<byte[]>) field.get(null)) {
			int xor = 0;
			// The XOR starts at index 1, leaving the first byte outside the check, and it includes
			// the last byte; a zero result means the last byte equals the XOR of the bytes in
			// between.
			for (int i = 1; i < frame.length; i++) {
				xor ^= frame[i];
			}
			assertEquals(0, xor);
		}
	}

	/**
	 * Two minutes at most, since the test waits on polls and a five-second pause.
	 */
	@Test(timeout = 120000)
	public void freezerRunningUnderLocalControlIsLeftAlone() throws Exception
	{
		final File runFile = RunTab.startRun(profile, "Local");
		// the program is closed during the run, and the freezer is taken back to local control while it runs
		closeDuringRun(runFile);
		RandomAccessFile cable = new RandomAccessFile(RunTab.PORT, "rw");
		// The frame follows the same check-byte rule: 0x02 ^ 0xFE ^ 0x1B = 0xE7.
		cable.write(new byte[] { (byte) 0xFC, 0x02, (byte) 0xFE, 0x1B, (byte) 0xE7 });
		// readInt blocks until four reply bytes have arrived and fails at end of stream.
		cable.readInt(); // the ack
		cable.close();
		mainFrame = Gui.login();
		RunTab.open(profile);
		RunTab.name("Local", "Tag1");
		assertEquals("Freezer Already in Use", RunTab.run(RunTab.PORT));
		Thread.sleep(5000);
		assertFalse(CRF_Communicator.isUnitConnected());
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof JDialog && w.isShowing()
					&& !Gui.find(((JDialog) w).getContentPane(), JOptionPane.class).isEmpty());
		}
	}

	@Test
	public void invalidProfileIsReportedAndNotDownloaded() throws Exception
	{
		File invalid = RunTab.profile("Invalid.prg", "0 20.00 0.00 0", "3 20.00 30.00 0", "-1 0.00 0.00 0");
		RunTab.open(invalid);
		// the file loses its End step after it was opened
		RunTab.profile("Invalid.prg", "0 20.00 0.00 0", "3 20.00 30.00 0");
		RunTab.name("Invalid", "Tag1");
		assertEquals("last step should end with -1 step", RunTab.run(RunTab.PORT));
		assertFalse(new String(Files.readAllBytes(RunTab.log.toPath())).contains("command 15"));
		// the port is free again: a valid profile runs
		awaitRecording(RunTab.startRun(profile, "AfterInvalid"));
	}

	//the program is closed once the run has recorded data: its threads and port stop, the recovery file stays
	private void closeDuringRun(final File runFile) throws Exception
	{
		// Waits for the first recorded data so the run is under way before anything is stopped.
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return runFile.length() > 0;
			}
		}, 20);
		// Stops, in turn, the display update thread, the run file thread, the chart plotting and
		// the port, then resets the static connection state; End Run is not used.
		ActionListenersFactory.getDisplayPaneUpdateThread().stop();
		ActionListenersFactory.getCreateRunFileObj().endRunFileGeneration();
		EndRunActionListener.getPlotChartObj().endGraphPlotting();
		ActionListenersFactory.getCrfUnitCommunicator().disconnect();
		CRF_Communicator.setUnitConnected(false);
		CRF_Communicator.isFreezerOwned = false;
		mainFrame.dispose();
	}

	//the program is started again once the freezer runs stand-alone, and the profile opened and named again
	private void reopenOnceStandAlone() throws Exception
	{
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception
			{
				// The log is read whole on each poll until the freezer reports running
				// stand-alone.
				return new String(Files.readAllBytes(RunTab.log.toPath())).contains("running stand-alone");
			}
		}, 20);
		mainFrame = Gui.login();
		RunTab.open(profile);
		RunTab.name("Again", "Tag1");
	}

	//waits until the run is shown and its run file written
	private static void awaitRecording(final File runFile) throws Exception
	{
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return RunTab.buttons().getEndRunButton().isEnabled() && ActionListenersFactory.getDisplayPaneUpdateThread().isAlive()
						&& runFile.length() > 0;
			}
		}, 20);
	}

	@Test
	public void unwritableRecoveryFileIsReportedAndTheRunIsShown() throws Exception
	{
		File recovery = new File("RecoveryOf" + new File(RunTab.PORT).getName() + ".txt");
		// Any leftover file is removed first, since mkdir returns false when the path already
		// exists.
		recovery.delete();
		// A directory at the recovery path makes writing the recovery file fail.
		assertTrue(recovery.mkdir());
		try {
			File runFile = RunTab.startRun(profile, "NoRecovery");
			assertTrue(RunTab.answer(0).startsWith("Recovery file could not be written"));
			awaitRecording(runFile);
		} finally {
			recovery.delete();
		}
	}

	@Test
	public void restartWithoutItsRunFileIsReported() throws Exception
	{
		final File runFile = RunTab.startRun(profile, "Lost");
		// the program is closed during the run, and its run file is lost
		closeDuringRun(runFile);
		assertTrue(runFile.delete());
		reopenOnceStandAlone();
		// The freezer still reports the run but its run file is gone, so the message names the
		// file that cannot be read.
		assertTrue(RunTab.run(RunTab.PORT).endsWith(runFile.getName() + " cannot be read"));
		// The recovery file of the lost run is still present after this failure and is removed
		// here, so later tests start without it.
		new File("RecoveryOf" + new File(RunTab.PORT).getName() + ".txt").delete();
	}

	@Test
	public void powerFailureDialogShownIsHiddenByTheNextRun() throws Exception
	{
		awaitRecording(RunTab.startRun(profile, "Power"));
		RunTab.type("pf 0 5 30");
		JDialog dialog = RunTab.shownDialog("Power failure occured for");
		Thread.sleep(2000); // more polls while the alarm stays
		// The dialog is checked only after the next run has started and is recording.
		RunTab.type("clear");
		RunTab.endRun();
		awaitRecording(RunTab.startRun(profile, "Power"));
		assertFalse(dialog.isShowing());
	}
}
