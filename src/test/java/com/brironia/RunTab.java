package com.brironia;

import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.rules.ExternalResource;

import com.brironia.factory.CRFFactory;
import com.brironia.view.ButtonPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

//Run tab test helpers: the freezer stand-in of stubs/ on a socat pseudo-terminal pair, login, open and run
public class RunTab
{
	//the PC's ends of the cables listed to nrjavaserial by pom.xml: the freezer's, and one with nothing behind it
	public static final String PORT = System.getProperty("gnu.io.rxtx.SerialPorts").split(":")[0];
	/**
	 * Both constants fail at class load if the property is missing or holds fewer than two
	 * colon-separated entries.
	 */
	public static final String EMPTY_PORT = System.getProperty("gnu.io.rxtx.SerialPorts").split(":")[1];

	private static Process socat, emptySocat, freezer;
	private static Writer console;
	public static File log = new File("freezer.log");

	public static void startFreezer() throws Exception
	{
		socat = cable(PORT);
		emptySocat = cable(EMPTY_PORT);
		String java = System.getProperty("java.home") + "/bin/java";
		// Output and errors go to freezer.log, which the ready check and the tests read.
		freezer = new ProcessBuilder(java, "../../stubs/Freezer.java", PORT + "-freezer", "60").redirectErrorStream(true)
				.redirectOutput(log).start();
		console = new java.io.OutputStreamWriter(freezer.getOutputStream());
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception
			{
				return new String(Files.readAllBytes(log.toPath())).contains("Freezer stand-in on");
			}
		}, 30);
	}

	private static Process cable(final String port) throws Exception
	{
		// Joins two pseudo-terminals linked at port and port-freezer. raw and echo=0 pass bytes
		// unchanged and echo nothing back.
		Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + port + "-freezer")
				.start();
		// Waits up to 10 seconds for both links to appear.
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return new File(port).exists() && new File(port + "-freezer").exists();
			}
		}, 10);
		return p;
	}

	//a class rule: the stand-in runs for the test class
	public static ExternalResource freezer()
	{
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable
			{
				startFreezer();
			}

			@Override
			protected void after()
			{
				// after() may not throw checked exceptions, so failures are wrapped.
				try {
					stopFreezer();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	public static void stopFreezer() throws Exception
	{
		for (Process p : new Process[] { freezer, socat, emptySocat }) {
			if (p != null) {
				p.destroy();
				p.waitFor(5, TimeUnit.SECONDS);
			}
		}
	}

	//a line typed into the stand-in, e.g. "alarm 51"
	public static void type(String line) throws IOException
	{
		console.write(line + "\n");
		console.flush();
	}

	public static void await(Callable<Boolean> condition, int seconds) throws Exception
	{
		// The condition is checked before the deadline and then every 100 ms. The 1000L keeps the
		// millisecond sum from overflowing an int.
		for (long end = System.currentTimeMillis() + seconds * 1000L; !condition.call();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(100);
		}
	}

	public static TabPanel tab()
	{
		return CRFFactory.getCRFFactory().getRunTabPanel();
	}

	public static ButtonPanel buttons()
	{
		return tab().getButtonPanel();
	}

	//a profile file in the test's program folder (GAPS §7 format)
	public static File profile(String name, String... steps) throws IOException
	{
		// The path is relative to the working directory. Five header lines come first, the third
		// blank-line-separated from the steps.
		File file = new File("CRF_Programs", name);
		file.getParentFile().mkdirs();
		Writer w = new FileWriter(file);
		w.write("ThermoScientific\nMonday, March 04,2024\n2:35 PM\nTest profile\n\n");
		for (String step : steps) {
			// Spaces become tabs, e.g. "3 20.00 30.00 0" becomes "3\t20.00\t30.00\t0".
			w.write(step.replace(' ', '\t') + "\n");
		}
		w.close();
		return file;
	}

	public static void open(final File profile) throws Exception
	{
		// Started with later because Open shows a modal file chooser, which would block onEdt.
		Gui.later(new Runnable() {
			public void run()
			{
				buttons().getOpenButton().doClick();
			}
		});
		Gui.choose(profile);
		// This empty task runs only after the events queued by the approval.
		onEdt(new Runnable() {
			public void run()
			{
				//waits for the Open action to finish
			}
		});
	}

	//ends the run with the confirmation and Anonymous' empty password; returns the last message
	public static String endRun() throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				buttons().getEndRunButton().doClick();
			}
		});
		// Each answer waits for its dialog to close, so the three are taken in order.
		answer(0);
		answer(0);
		return answer(0);
	}

	//fills the run file name and the Data Tag
	public static void name(final String runName, final String dataTag) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				LeftPanel left = tab().getLeftPanel();
				((JTextField) left.getComponent(1)).setText(runName);
				for (Map.Entry<JComponent, JComponent> e : left.getInformationPanelComponentMap().entrySet()) {
					// The key's text is matched exactly, asterisk included.
					if (((JLabel) e.getKey()).getText().equals("Data Tag*")) {
						((JTextField) e.getValue()).setText(dataTag);
					}
				}
			}
		});
	}

	//answers the next dialog (waiting longer than Gui) and waits for it to close; returns its message
	public static String answer(Object value) throws Exception
	{
		JOptionPane pane = null;
		// Up to three waits of about 10 seconds each; the third failure is rethrown.
		for (int i = 0; pane == null; i++) {
			try {
				pane = Gui.awaitDialog();
			} catch (AssertionError e) {
				if (i == 2) {
					throw e;
				}
			}
		}
		String message = Gui.answer(value);
		final JOptionPane answered = pane;
		// Waits for the pane to close, so the next answer cannot find this one still showing.
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return !answered.isShowing();
			}
		}, 10);
		return message;
	}

	//clicks Start Run and picks the port; returns the first dialog's message after it
	public static String run(String port) throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				buttons().getRunButton().doClick();
			}
		});
		String message = answer(port);
		// The port dialog takes the port name as its input value.
		if (!message.equals("Select the COM port")) {
			throw new AssertionError(message);
		}
		return answer(0);
	}

	//opens a profile and runs it on the stand-in, the run file going to the default run folder
	public static File startRun(File profile, String runName) throws Exception
	{
		// Named Data Tag, underscore, run name, e.g. Tag1_MoveTo.run. Deleted first so a file left
		// from an earlier run cannot pass the tests' length checks.
		File runFile = new File("CRF_Programs/Run/Tag1_" + runName + ".run");
		runFile.getParentFile().mkdirs();
		runFile.delete();
		open(profile);
		name(runName, "Tag1");
		String message = run(PORT);
		if (!message.equals("Click ok to start profile download")) {
			throw new AssertionError(message);
		}
		if (!answer(0).equals("Profile is downloaded.")) {
			throw new AssertionError("not downloaded");
		}
		// Cancels the file chooser shown after the download.
		Gui.choose(null);
		return runFile;
	}

	/**
	 * Waits up to 20 seconds for a shown dialog with a label containing text; the last match found
	 * wins.
	 */
	public static JDialog shownDialog(final String text) throws Exception
	{
		final JDialog[] dialog = new JDialog[1];
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						for (JLabel l : find(((JDialog) w).getContentPane(), JLabel.class)) {
							if (String.valueOf(l.getText()).contains(text)) {
								dialog[0] = (JDialog) w;
							}
						}
					}
				}
				return dialog[0] != null;
			}
		}, 20);
		return dialog[0];
	}
}
