/*
 * Logs in once, selects tab index 1 and caches the Edit tab's panels, listing and profile name
 * field for every test. Actions that may open a modal dialog or chooser are queued with Gui.later.
 * Dialogs and choosers are answered from the test thread. settle waits for the queued events
 * before the checks read EditNewPrg's step lines, the listing text, the name and notes fields, or
 * the chart. Step lines are tab-separated: command number, two values and a fourth field; in a
 * Ramp, the fourth field is 1 for a sample target and 0 for a chamber target.
 */
package com.brironia.listeners;

import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brironia.Gui;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.EditNewPrg;
import com.brironia.utils.PrintableDocument;
import com.brironia.view.CommandPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

//The Edit tab's jobs, clicked through the panels the program builds after an Anonymous login
public class EditTabTest
{
	/**
	 * Five header lines (maker, date, time, notes "Demo profile", blank) come before the step
	 * lines: Wait 4, Ramp at 1°C/min to sample -40, Hold -40 for 10, Loop 2 times at step 2, and
	 * -1 for End.
	 */
	private static final String SAMPLE = "ThermoScientific\nMonday, March 04,2024\n2:35 PM\nDemo profile\n\n"
			+ "0\t4.00\t0.00\t0\n2\t1.00\t-40.00\t1\n3\t-40.00\t10.00\t0\n5\t2.00\t2.00\t0\n-1\t0.00\t0.00\t0\n";

	private static TabPanel edit;
	private static LeftPanel left;
	private static CommandPanel command;
	private static JTextArea listing;
	/**
	 * Set in login from the text field named profileNameTxtFld; stays null if no field has that
	 * name.
	 */
	private static JTextField name;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void login() throws Exception
	{
		Gui.login();
		onEdt(new Runnable() {
			public void run()
			{
				// Index 1 is taken as the Edit tab; the fields below are read once and shared by
				// all tests, so a test must leave them in place.
				CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(1);
			}
		});
		edit = CRFFactory.getCRFFactory().getEditTabPanel();
		left = edit.getLeftPanel();
		command = (CommandPanel) left.getCommandPanel();
		listing = left.getProfileListingTxtArea();
		for (JTextField field : find(left, JTextField.class)) {
			if ("profileNameTxtFld".equals(field.getName())) {
				name = field;
			}
		}
	}

	@AfterClass
	public static void logout() throws Exception
	{
		// The flag is cleared the same way newProfile clears it before the main window is
		// disposed.
		SaveActionListener.setFlag(false);
		CRFFactory.getCRFFactory().getMainFrame().dispose();
	}

	//every test starts from a new, empty profile, with no unsaved work to ask about
	@Before
	public void newProfile() throws Exception
	{
		// Clearing the flag first lets New run without the unsaved-work dialog; it is cleared
		// again once New's events have run.
		SaveActionListener.setFlag(false);
		click(edit.getButtonPanel().getNewButton());
		settle();
		SaveActionListener.setFlag(false);
	}

	@Test
	public void newProfileAsksAboutUnsavedWork() throws Exception
	{
		// A Wait and a Hold make unsaved work, so New asks; YES leaves the listing as it was,
		// while NO empties the listing and the step list.
		command(0, "4", "", false);
		command(3, "4", "5", false);
		click(edit.getButtonPanel().getNewButton());
		assertEquals("Work has not been saved. Please save the work and proceed", Gui.answer(JOptionPane.YES_OPTION));
		settle();
		assertEquals("Wait at 4.0°C\nHold 4.0°C for 5.0 minutes\nEnd", listing.getText());
		click(edit.getButtonPanel().getNewButton());
		Gui.answer(JOptionPane.NO_OPTION);
		settle();
		assertEquals("", listing.getText());
		assertTrue(EditNewPrg.getNewPrg().isEmpty());
		// The status text keeps its trailing space.
		assertEquals("Creating new profile ", ((FooterPanel) edit.getFooterPanel()).getStatusLabel().getText());
	}

	@Test
	public void discardingANewProfileDoesNotReopenTheFileOpenedBefore() throws Exception
	{
		// Opening a file gives the tab a file name; after New and a Wait, switching to tab 2 asks
		// to save, and NO must leave the name empty with the new steps kept rather than reloading
		// sample.prg.
		open(write("sample.prg", SAMPLE));
		click(edit.getButtonPanel().getNewButton());
		command(0, "4", "", false);
		// Queued with later because the tab switch opens a modal dialog that answer then closes.
		Gui.later(new Runnable() {
			public void run()
			{
				CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(2);
			}
		});
		assertEquals("Warning: Profile is being created or changed, Do you want to save?", Gui.answer(JOptionPane.NO_OPTION));
		settle();
		assertEquals("", name.getText());
		assertEquals(Arrays.asList("0\t4.00\t0.00\t0", "-1\t0.00\t0.00\t0"), EditNewPrg.getNewPrg());
	}

	@Test
	public void commandBoxInsertsSelectsReplacesAndDeletes() throws Exception
	{
		// Combo indexes used here: 0 Wait, 1 waits at a chamber temperature until a sample
		// temperature, 2 Ramp (target, rate), 3 Hold (temperature, minutes), 5 Loop (step, times);
		// each insert lands before the End line.
		command(0, "4", "", false);
		command(1, "-50", "-40", false);
		command(2, "-60", "1", false);
		command(3, "-60", "10", false);
		command(5, "3", "2", false);
		settle();
		// A Ramp stores its rate before its target: fields -60 and 1 become "2 1.00 -60.00"; a
		// Loop keeps field order, step 3 then times 2.
		assertEquals(Arrays.asList("0\t4.00\t0.00\t0", "1\t-50.00\t-40.00\t0", "2\t1.00\t-60.00\t0", "3\t-60.00\t10.00\t0",
				"5\t3.00\t2.00\t0", "-1\t0.00\t0.00\t0"), EditNewPrg.getNewPrg());
		assertEquals("Wait at 4.0°C\nWait at Chamber = -50.0°C until sample = -40.0°C\nRamp 1.0°C/min until Chamber = -60.0°C\n"
				+ "Hold -60.0°C for 10.0 minutes\nLoop 2.0 times starting at step 3.0\nEnd", listing.getText());

		selectLine(2);
		assertEquals(2, command.getCommandComboBox().getSelectedIndex());
		assertEquals("-60.0", command.getTxtFld1().getText());
		assertEquals("1.0", command.getTxtFld2().getText());
		command(2, "-30", "2", true);
		settle();
		assertEquals("2\t2.00\t-30.00\t0", EditNewPrg.getNewPrg().get(2));
		assertEquals("Ramp 2.0°C/min until Chamber = -30.0°C", listing.getText().split("\n")[2]);

		selectLine(3);
		click(left.getDeleteButton());
		settle();
		assertEquals(5, EditNewPrg.getNewPrg().size());
		assertEquals("Loop 2.0 times starting at step 3.0", listing.getText().split("\n")[3]);

		click(left.getDeleteAllButton());
		// Delete All asks first; OK empties both the listing and the step list.
		assertEquals("Do you want to Delete All", Gui.answer(JOptionPane.OK_OPTION));
		settle();
		assertEquals("", listing.getText());
		assertTrue(EditNewPrg.getNewPrg().isEmpty());
	}

	@Test
	public void commandBoxRefusesWhatItChecks() throws Exception
	{
		// Each refused command shows its message and changes nothing; the final check finds only
		// the one accepted Wait and End.
		command(0, "", "", false);
		assertEquals("at field cannot be empty", Gui.answer(0));
		command(0, "60", "", false);
		// 60 lies above the 50°C upper limit.
		assertEquals("Temperature range should be between -180°C and 50°C", Gui.answer(0));
		Gui.later(new Runnable() {
			public void run()
			{
				// Choosing Ramp (index 2) with no steps yet is refused on selection, before any
				// insert.
				command.getCommandComboBox().setSelectedIndex(2);
			}
		});
		assertEquals("First step should be Wait/Wait For", Gui.answer(0));
		command(0, "4", "", false);
		command(2, "-40", "120", false);
		// A rate of 120 lies outside 0.1 to 99.9 °C/min.
		assertEquals("Invalid ramp value is entered. Ramp value must be between 0.1 and 99.9 °C/m", Gui.answer(0));
		command(3, "-40", "5", true);
		assertEquals("Please select a command to replace", Gui.answer(0));
		selectLine(0);
		click(left.getDeleteButton());
		assertEquals("First/Last step cant be deleted", Gui.answer(0));
		click(edit.getButtonPanel().getSaveButton());
		assertEquals("Please enter a Profile Name", Gui.answer(0));
		settle();
		assertEquals(Arrays.asList("0\t4.00\t0.00\t0", "-1\t0.00\t0.00\t0"), EditNewPrg.getNewPrg());
	}

	@Test
	public void chartRedrawsWithStepNumbersAfterAnInsert() throws Exception
	{
		command(0, "4", "", false);
		command(2, "-40", "1", false);
		settle();
		XYPlot plot = chart().getChart().getXYPlot();
		XYDataset data = plot.getDataset(0);
		assertEquals(4, data.getItemCount(0));
		// The Wait draws 0 to 5 minutes at 4°C; the Ramp falls 44°C at 1°C/min, reaching -40 at 5
		// + 44 = 49; a final point follows 5 minutes later at 54.
		double[][] points = { { 0, 4 }, { 5, 4 }, { 49, -40 }, { 54, -40 } };
		// Only the points that end a step carry its number; the generator returns null for the
		// others.
		String[] labels = { null, "1", "2", null };
		for (int i = 0; i < points.length; i++) {
			assertEquals(points[i][0], data.getXValue(0, i), 0.01);
			assertEquals(points[i][1], data.getYValue(0, i), 0.01);
			assertEquals(labels[i], plot.getRenderer(0).getItemLabelGenerator(0, i).generateLabel(data, 0, i));
		}
		// Auto range must widen the axis to take in both 4 and -40.
		assertTrue(plot.getRangeAxis().getLowerBound() < -40 && plot.getRangeAxis().getUpperBound() > 4);
	}

	@Test
	public void openShowsAProfileRefusesAnInvalidOneAndCancelKeepsIt() throws Exception
	{
		File sample = write("sample.prg", SAMPLE);
		File invalid = write("invalid.prg", SAMPLE.replace("-1\t0.00\t0.00\t0\n", ""));
		open(sample);
		// A listing built from a file differs in spacing from one built by inserts: a space after
		// each Hold, two spaces after the loop count, an undotted loop step and a final newline.
		String steps = "Wait at 4.0°C\nRamp 1.0°C/min until Sample = -40.0°C\nHold -40.0°C for 10.0 minutes \n"
				+ "Loop 2.0  times starting at step 2\nEnd\n";
		assertEquals(steps, listing.getText());
		assertEquals("Demo profile", left.getNotesTxtArea().getText());
		assertEquals("sample", name.getText());
		assertEquals(5, EditNewPrg.getNewPrg().size());
		assertTrue(chart().getChart().getXYPlot().getDataset(0).getItemCount(0) > 5);
		// Selecting the Loop line puts the step in the first field, with spaces trimmed here, and
		// the times in the second.
		selectLine(3);
		assertEquals(5, command.getCommandComboBox().getSelectedIndex());
		assertEquals("2", command.getTxtFld1().getText().trim());
		assertEquals("2.0", command.getTxtFld2().getText());

		click(edit.getButtonPanel().getOpenButton());
		// Cancelling the chooser keeps the shown profile.
		Gui.choose(null);
		settle();
		assertEquals(steps, listing.getText());
		assertEquals(5, EditNewPrg.getNewPrg().size());

		click(edit.getButtonPanel().getOpenButton());
		// A file without the -1 end line is refused and the listing is cleared.
		Gui.choose(invalid);
		assertEquals("last step should end with -1 step", Gui.answer(0));
		settle();
		assertEquals("", listing.getText());
	}

	//notes starting with a digit, a jump forward, a loop inside a jump's steps and a loop inside a loop
	@Test
	public void openChartsJumpsAndLoopsFromTheFile() throws Exception
	{
		String header = "ThermoScientific\nMonday, March 04,2024\n2:35 PM\n";
		// In jump.prg, command 4 is a jump whose first value names the target step; only the last
		// chart point is checked, 20 minutes at -10°C.
		open(write("jump.prg", header + "0.5 ml vials\n\n0\t4.00\t0.00\t0\n4\t4.00\t0.00\t0\n3\t4.00\t10.00\t0\n"
				+ "3\t-10.00\t10.00\t0\n-1\t0.00\t0.00\t0\n"));
		assertEquals("Wait at 4.0°C\nJump to step 4\nHold 4.0°C for 10.0 minutes \nHold -10.0°C for 10.0 minutes \nEnd\n",
				listing.getText());
		assertEquals("0.5 ml vials", left.getNotesTxtArea().getText());
		assertLastPoint(20, -10);
		String hold = "3\t4.00\t10.00\t0\n";
		// jumploop.prg repeats a 4°C hold around a loop and a jump back; looploop.prg puts one
		// loop right after another.
		open(write("jumploop.prg", header + "notes\n\n0\t4.00\t0.00\t0\n" + hold + "5\t2.00\t1.00\t0\n" + hold
				+ "4\t2.00\t0.00\t0\n-1\t0.00\t0.00\t0\n"));
		assertLastPoint(635, 4);
		open(write("looploop.prg", header + "notes\n\n0\t4.00\t0.00\t0\n" + hold + "5\t2.00\t1.00\t0\n5\t2.00\t1.00\t0\n"
				+ "-1\t0.00\t0.00\t0\n"));
		assertLastPoint(50, 4);
	}

	private static void assertLastPoint(double time, double temperature)
	{
		// Compares only the chart's last point, within 0.01 in both time and temperature.
		XYDataset data = chart().getChart().getXYPlot().getDataset(0);
		int last = data.getItemCount(0) - 1;
		assertEquals(time, data.getXValue(0, last), 0.01);
		assertEquals(temperature, data.getYValue(0, last), 0.01);
	}

	@Test
	public void savedProfileOpensWithTheSameSteps() throws Exception
	{
		command(0, "4", "", false);
		command(2, "-40", "1", false);
		command(3, "-40", "10", false);
		onEdt(new Runnable() {
			public void run()
			{
				name.setText("Demo");
				left.getNotesTxtArea().setText("my notes");
			}
		});
		List<String> steps = new ArrayList<String>(EditNewPrg.getNewPrg());
		click(edit.getButtonPanel().getSaveButton());
		// Choosing a folder is enough: the file is named from the name field plus .prg.
		Gui.choose(folder.getRoot());
		settle();
		File saved = new File(folder.getRoot(), "Demo.prg");
		List<String> lines = Files.readAllLines(saved.toPath());
		// Line index 3 holds the notes and the lines from index 5 on hold the steps, as in
		// SAMPLE's header.
		assertEquals("my notes", lines.get(3));
		assertEquals(steps, lines.subList(5, lines.size()));

		open(saved);
		assertEquals(steps, EditNewPrg.getNewPrg());
		assertEquals("Demo", name.getText());
	}

	//a caret left on the top line (a selection made with the keys) replaces that line
	@Test
	public void replaceWithTheCaretOnTheTopLine() throws Exception
	{
		command(0, "4", "", false);
		command(3, "4", "5", false);
		onEdt(new Runnable() {
			public void run()
			{
				// The caret at 0 with the selection extended to 3 stays on the top line, as a
				// selection made with the keys does; Replace then turns the Wait from 4 into 5 and
				// keeps the Hold.
				listing.setCaretPosition(0);
				listing.moveCaretPosition(3);
			}
		});
		command(0, "5", "", true);
		settle();
		assertEquals("Wait at 5.0°C\nHold 4.0°C for 5.0 minutes\nEnd", listing.getText());
		assertEquals(Arrays.asList("0\t5.00\t0.00\t0", "3\t4.00\t5.00\t0", "-1\t0.00\t0.00\t0"), EditNewPrg.getNewPrg());
	}

	//a name typed with its extension still finds the file it would overwrite
	@Test
	public void saveAsksBeforeOverwritingANameGivenWithItsExtension() throws Exception
	{
		// The typed name already ends in .prg but must still match Demo.prg in the chosen folder,
		// so Save asks before overwriting.
		File old = write("Demo.prg", SAMPLE);
		command(0, "4", "", false);
		onEdt(new Runnable() {
			public void run()
			{
				name.setText("Demo.prg");
			}
		});
		click(edit.getButtonPanel().getSaveButton());
		final JFileChooser chooser = Gui.awaitIn(JFileChooser.class);
		// Approval is queued with later because it leads on to the overwrite dialog, which answer
		// closes; YES replaces the old steps with the Wait and End.
		Gui.later(new Runnable() {
			public void run()
			{
				chooser.setSelectedFile(folder.getRoot());
				chooser.approveSelection();
			}
		});
		assertEquals("The file exists, overwrite?", Gui.answer(JOptionPane.YES_OPTION));
		settle();
		assertEquals(Arrays.asList("0\t4.00\t0.00\t0", "-1\t0.00\t0.00\t0"), Files.readAllLines(old.toPath()).subList(5, 7));
	}

	//needs no printer: Java's print dialog, or its "No print service found.", is closed
	@Test
	public void printPreparesTheProfilePages() throws Exception
	{
		open(write("sample.prg", SAMPLE));
		// The screen image is deleted first, so a non-empty file afterwards shows that printing
		// wrote it.
		PrintableDocument.imageScreen.delete();
		click(edit.getButtonPanel().getPrintButton());
		Gui.closePrintDialog();
		settle();
		// PrintableDocument's static fields hold what was prepared: the tab, file name, listing
		// lines and notes.
		assertEquals("edit", PrintableDocument.TabtoPrint);
		assertEquals("sample.prg", PrintableDocument.program);
		assertEquals(Arrays.asList(listing.getText().split("\n")), PrintableDocument.profileSteps);
		assertEquals(Arrays.asList("Demo profile"), PrintableDocument.notes);
		assertTrue(PrintableDocument.imageScreen.length() > 0);
	}

	private File write(String fileName, String text) throws Exception
	{
		File file = folder.newFile(fileName);
		// The text is written as ISO-8859-1 bytes; TemporaryFolder removes the file after the
		// test.
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file;
	}

	private static void open(File file) throws Exception
	{
		// Clicks Open, picks the file in the chooser, then waits for the loading events.
		click(edit.getButtonPanel().getOpenButton());
		Gui.choose(file);
		settle();
	}

	private static ChartPanel chart()
	{
		// Reads the first ChartPanel found inside the Edit tab's chart panel.
		return find(edit.getChartPanel(), ChartPanel.class).get(0);
	}

	//chooses a command, fills its values and clicks Insert (or Replace)
	private static void command(final int index, final String value1, final String value2, final boolean replace)
	{
		// Queued with later because a refused value opens a modal dialog that would block
		// invokeAndWait; the caller answers it or calls settle.
		Gui.later(new Runnable() {
			public void run()
			{
				command.getCommandComboBox().setSelectedIndex(index);
				command.getTxtFld1().setText(value1);
				command.getTxtFld2().setText(value2);
				(replace ? command.getReplaceButton() : command.getInsertButton()).doClick();
			}
		});
	}

	//clicks a listing line as the user does
	private static void selectLine(final int line) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				try {
					// Only the caret picks the line; the release event at point 1,1 is the same
					// for every line.
					listing.setCaretPosition(listing.getLineStartOffset(line));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				listing.dispatchEvent(new MouseEvent(listing, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	private static void click(final AbstractButton b)
	{
		// Queued rather than run with onEdt, so a button that opens a dialog or chooser does not
		// block the test thread.
		Gui.later(new Runnable() {
			public void run()
			{
				b.doClick();
			}
		});
	}

	//waits until the events queued so far have run
	private static void settle() throws Exception
	{
		// invokeAndWait with an empty task returns only after every event queued before it has
		// run.
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
	}
}
