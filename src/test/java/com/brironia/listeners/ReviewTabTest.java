/*
 * Exercises the Review tab with run files that writeRunFile builds on the fly in a temporary
 * folder, by filling a RunBean and writing it through RunFileWriter. One login on the event thread
 * serves the whole class, and each test starts from an empty tab because clear answers Clear with
 * Yes whenever Clear is enabled. Tests reach the tab through review() every time, since Clear and
 * a rejected file replace the TabPanel. Open loads run A and Compare loads run B. The checks cover
 * the left panels, chart series, mouse read-outs, series toggles, CSV export, PDF, print, reading
 * a file back and the error messages.
 */
package com.brironia.listeners;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brironia.Gui;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.PDFWriter;
import com.brironia.utils.PrintableDocument;
import com.brironia.utils.RunFileReader;
import com.brironia.utils.RunFileWriter;
import com.brironia.view.DisplayPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.MainFrame;
import com.brironia.view.TabPanel;
import com.brironia.vo.Alarm;
import com.brironia.vo.ProfileCommand;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

public class ReviewTabTest
{
	/**
	 * The class rule creates the folder before login runs and deletes it after the last test,
	 * together with every run, CSV and PDF file written into it.
	 */
	@ClassRule
	public static TemporaryFolder temporaryFolder = new TemporaryFolder();
	private static File folder;

	@BeforeClass
	public static void login() throws Exception
	{
		folder = temporaryFolder.getRoot();
		// The login frame is built and clicked on the event thread, as Swing requires.
		onEdt(new Runnable() {
			public void run()
			{
				LoginFrame loginFrame = new LoginFrame();
				loginFrame.setVisible(true);
				button(loginFrame.getContentPane(), "Anonymous").doClick();
			}
		});
	}

	@AfterClass
	public static void close()
	{
		// Every MainFrame still open is disposed so that none outlives this class.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame) {
				f.dispose();
			}
		}
	}

	//every test starts on an empty Review tab: Clear (answered Yes) after the previous one
	@Before
	public void clear() throws Exception
	{
		// When Clear is disabled, nothing is awaited and no dialog is expected.
		if (review().getButtonPanel().getClearButton().isEnabled()) {
			// The click is queued instead of run and waited for, since its confirmation is modal
			// and must be answered from this thread.
			Gui.later(new Runnable() {
				public void run()
				{
					review().getButtonPanel().getClearButton().doClick();
				}
			});
			assertEquals("Do you want to clear?", Gui.answer(JOptionPane.YES_OPTION));
			settle();
		}
	}

	//waits until the event thread has done what the last click started
	private static void settle() throws Exception
	{
		// An empty task run through onEdt returns only after the events queued before it have been
		// handled.
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
	}

	//a run file as the Run tab records it (CreateRunFile fills the RunBean, RunFileWriter writes it)
	static File writeRunFile(String dataTag, String runName, float offset)
	{
		RunBean runBean = new RunBean();
		StringBuilder header = new StringBuilder();
		// The header is 1390 copies of 00, which gives 2780 characters, the same length the
		// round-trip test writes with %02780d.
		for (int i = 0; i < 1390; i++) {
			header.append("00");
		}
		runBean.setHeader(header.toString());
		runBean.setProfileName("Demo.prg");
		List<ProfileCommand> commands = new ArrayList<ProfileCommand>();
		// Each row is command, value1, value2, type: a wait at 4, a 2°C/min ramp to chamber -40, a
		// hold at -40 for 5 minutes, and the -1 End step, as the expected listings in the open and
		// print tests show.
		float[][] lines = { { 0, 4, 0, 0 }, { 2, 2, -40, 0 }, { 3, -40, 5, 0 }, { -1, 0, 0, 0 } };
		for (float[] line : lines) {
			ProfileCommand command = new ProfileCommand();
			command.setCommand(line[0]);
			command.setValue1(line[1]);
			command.setValue2(line[2]);
			command.setType(line[3]);
			commands.add(command);
		}
		runBean.setProfileCommands(commands);
		runBean.setProgramFileDirectory(folder.getAbsolutePath());
		// The file is named tag_name.run, so TAG1 and First run give TAG1_First run.run, and the
		// CSV and PDF names follow the same pattern.
		runBean.setRunFileName(dataTag + "_" + runName + ".run");
		runBean.setRunFileDirectory(folder.getAbsolutePath());
		runBean.setNotes("Notes of " + runName + "\nSecond line");
		runBean.setDateTime("03/04/2024 02:35 PM");
		runBean.setOperator("Anonymous");
		runBean.setDataTag(dataTag);
		LinkedHashMap<String, String> fieldValues = new LinkedHashMap<String, String>();
		List<Integer> visibility = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		// Twelve custom fields are stored, and only the first is visible, named Sample Type with
		// value Cells; it is the last entry of the information panel list.
		for (int i = 0; i < 12; i++) {
			visibility.add(i == 0 ? 1 : 0);
			names.add(i == 0 ? "Sample Type" : "");
			values.add(i == 0 ? "Cells" : "");
		}
		fieldValues.put("Sample Type", "Cells");
		runBean.setFieldValues(fieldValues);
		runBean.setFieldVisibilityStatusList(visibility);
		runBean.setFieldNamesList(names);
		runBean.setFieldValuesList(values);
		LinkedHashMap<Float, Float> chamber = new LinkedHashMap<Float, Float>();
		LinkedHashMap<Float, Float> sample = new LinkedHashMap<Float, Float>();
		LinkedHashMap<Float, Float> profile = new LinkedHashMap<Float, Float>();
		List<Float> diffTimes = new ArrayList<Float>();
		List<Float> diffTemps = new ArrayList<Float>();
		// There are 31 readings half a minute apart, covering 0 to 15 minutes. The profile falls
		// 2°C a minute from 4, so the -40 floor is never reached: at 15 minutes it is 4 - 30 =
		// -26. Chamber is profile plus offset and sample is three more, so with offset 2 the last
		// chamber is -24 and the last sample -21.
		for (int i = 0; i <= 30; i++) {
			float time = i * 0.5f;
			float profileTemp = Math.max(4 - 2 * time, -40);
			chamber.put(time, profileTemp + offset);
			sample.put(time, profileTemp + offset + 3);
			profile.put(time, profileTemp);
			diffTimes.add(time);
			diffTemps.add(profileTemp + offset);
		}
		runBean.setChamberSeriesData(chamber);
		runBean.setSampleSeriesData(sample);
		runBean.setProfileSeriesData(profile);
		runBean.setDifferenceSeriesData(chamber);
		runBean.setDiffSeriesTimeValues(diffTimes);
		runBean.setDiffSeriesTempValues(diffTemps);
		List<Step> steps = new ArrayList<Step>();
		// Step markers sit at 0, 1 and 11 minutes on the sample curve; each time is a multiple of
		// 0.5 and therefore a key of the sample map, otherwise get would return null.
		float[][] stepPoints = { { 1, 0 }, { 2, 1 }, { 3, 11 } };
		for (float[] point : stepPoints) {
			Step step = new Step();
			step.setStep((int) point[0]);
			step.setTime(point[1]);
			step.setMarker(sample.get(point[1]));
			steps.add(step);
		}
		runBean.setSteps(steps);
		Alarm alarm = new Alarm();
		alarm.setName("High Temperature");
		alarm.setSymbol("TH");
		// The alarm at minute 5 lies on the sample curve at -6 + offset + 3, which is -3 for
		// offset 0.
		alarm.setTime(5);
		alarm.setMarker(sample.get(5f));
		List<Alarm> alarms = new ArrayList<Alarm>();
		alarms.add(alarm);
		runBean.setAlarms(alarms);
		File file = new File(folder, runBean.getRunFileName());
		new RunFileWriter().writeToRunFile(file.getPath(), runBean);
		return file;
	}

	private static TabPanel review()
	{
		// The panel is looked up anew on each call, because Clear and a rejected file install a
		// new TabPanel.
		return CRFFactory.getCRFFactory().getReviewTabPanel();
	}

	//clicks a Review button and approves the chooser that it shows with the given file
	private static void click(final String buttonName, File file) throws Exception
	{
		final TabPanel review = review();
		Gui.later(new Runnable() {
			public void run()
			{
				button(review.getButtonPanel(), buttonName).doClick();
			}
		});
		// Gui.choose answers the file chooser that the click opens, and settle then waits for the
		// loading that follows.
		Gui.choose(file);
		settle();
	}

	private static String runName(LeftPanel leftPanel)
	{
		// The run name field is found by its component name, and null means the panel has no such
		// field.
		for (JTextField field : find(leftPanel, JTextField.class)) {
			if ("runFileNameTxtFld".equals(field.getName())) {
				return field.getText();
			}
		}
		return null;
	}

	private static ChartPanel chart()
	{
		return find(review().getChartPanel(), ChartPanel.class).get(0);
	}

	@Test
	public void openShowsTheRecordedRun() throws Exception
	{
		File run = writeRunFile("TAG1", "First run", 0);
		click("Open Button", run);
		LeftPanel leftPanel = review().getLeftPanel();
		assertEquals("First run", runName(leftPanel));
		assertTrue(leftPanel.getProfileListingTxtArea().getText().startsWith("Wait at 4.0\u00B0C"));
		assertEquals("Notes of First run\nSecond line", leftPanel.getNotesTxtArea().getText());
		List<String> info = new ArrayList<String>();
		for (JTextField field : find(leftPanel.getInformationPanel(), JTextField.class)) {
			info.add(field.getText());
		}
		assertEquals("[Demo.prg, TAG1, 03/04/2024 02:35 PM, Anonymous, Cells]", info.toString());
		// Dataset 0 holds run A's three curves and dataset 2 its alarm and step markers, while a
		// compared run B uses datasets 1 and 3.
		XYSeriesCollection data = (XYSeriesCollection) chart().getChart().getXYPlot().getDataset(0);
		assertEquals(3, data.getSeriesCount());
		assertEquals(31, data.getSeries("Chamber A").getItemCount());
		// Index 30 is minute 15, where sample = -26 + 0 + 3 = -23.
		assertEquals(-23.0, data.getSeries("Sample A").getY(30).doubleValue(), 0.001);
		XYSeriesCollection marks = (XYSeriesCollection) chart().getChart().getXYPlot().getDataset(2);
		assertEquals(1, marks.getSeries("Alarm A").getItemCount());
		assertEquals(3, marks.getSeries("Step A").getItemCount());
		assertTrue(review().getButtonPanel().getCompareButton().isEnabled());
	}

	@Test
	public void compareChartsASecondRunBesideTheFirst() throws Exception
	{
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		click("Compare Button", writeRunFile("TAG2", "Second run", 2));
		LeftPanel leftPanel = review().getLeftPanel();
		// After Compare, the left side becomes a panel named compareLeftPanel with one sub-panel
		// per run.
		assertEquals("compareLeftPanel", leftPanel.getName());
		assertEquals("First run", runName(leftPanel.getLeftPanel1()));
		assertEquals("Second run", runName(leftPanel.getLeftPanel2()));
		assertEquals("Notes of Second run\nSecond line", leftPanel.getLeftPanel2().getNotesTxtArea().getText());
		XYSeriesCollection b = (XYSeriesCollection) chart().getChart().getXYPlot().getDataset(1);
		// Run B was written with offset 2, so its chamber at minute 15 is -26 + 2 = -24.
		assertEquals(-24.0, b.getSeries("Chamber B").getY(30).doubleValue(), 0.001);
		assertEquals(3, ((XYSeriesCollection) chart().getChart().getXYPlot().getDataset(3)).getSeries("Step B").getItemCount());
		assertFalse(review().getButtonPanel().getCompareButton().isEnabled());
	}

	//Compare reached with no run opened (its button is off then) asks for one and leaves Open usable
	@Test
	public void compareWithoutARunKeepsOpenEnabled() throws Exception
	{
		// Compare is disabled here and doClick does nothing on a disabled button, so its listeners
		// are called directly with a hand-built event.
		final JButton compare = review().getButtonPanel().getCompareButton();
		Gui.later(new Runnable() {
			public void run()
			{
				for (ActionListener listener : compare.getActionListeners()) {
					listener.actionPerformed(new ActionEvent(compare, ActionEvent.ACTION_PERFORMED, ""));
				}
			}
		});
		assertEquals("Please open a run file to compare with", Gui.answer(0));
		assertTrue(review().getButtonPanel().getOpenButton().isEnabled());
	}

	@Test
	public void mouseOverTheChartShowsBothRunsAndViewBoxesHideSeries() throws Exception
	{
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		click("Compare Button", writeRunFile("TAG2", "Second run", 2));
		final ChartPanel chart = chart();
		onEdt(new Runnable() {
			public void run()
			{
				// Painting first gives the ChartPanel a screen data area, which the conversion
				// from minute 5 to a pixel column needs.
				chart.paintImmediately(0, 0, chart.getWidth(), chart.getHeight());
				XYPlot plot = chart.getChart().getXYPlot();
				int x = (int) plot.getDomainAxis().valueToJava2D(5, chart.getScreenDataArea(), plot.getDomainAxisEdge());
				int y = (int) chart.getScreenDataArea().getCenterY();
				// A mouse move at minute 5 drives the read-outs. There the profile is 4 - 10 = -6,
				// so run A shows chamber -6 and sample -3, and run B, with offset 2, shows -4 and
				// -1.
				chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
			}
		});
		DisplayPanel display = (DisplayPanel) review().getDisplayPanel();
		assertEquals("-6.0", display.getChamberReviewTxtFld().getText());
		assertEquals("-3.0", display.getSampleReviewTxtFld().getText());
		assertEquals("-4.0", display.getChamberCompareTxtFld().getText());
		assertEquals("-1.0", display.getSampleCompareTxtFld().getText());
		assertEquals(5, chart.getChart().getXYPlot().getDomainCrosshairValue(), 0.1);
		final JCheckBox viewChamber = (JCheckBox) button(review().getChartControlPanel(), "View Chamber");
		onEdt(new Runnable() {
			public void run()
			{
				viewChamber.doClick();
			}
		});
		XYPlot plot = chart.getChart().getXYPlot();
		// Series 1 in renderers 0 and 1 is the chamber of runs A and B, and hiding it leaves
		// series 2 shown.
		assertFalse(plot.getRenderer(0).isSeriesVisible(1));
		assertFalse(plot.getRenderer(1).isSeriesVisible(1));
		assertTrue(plot.getRenderer(0).isSeriesVisible(2));
		onEdt(new Runnable() {
			public void run()
			{
				viewChamber.doClick();
			}
		});
		// A second click shows the chamber again.
		assertTrue(plot.getRenderer(1).isSeriesVisible(1));
	}

	//Export, Ok in its dialog, then the folder in the chooser
	private static void export(File target) throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				review().getButtonPanel().getExportButton().doClick();
			}
		});
		// Gui.awaitDialog returns the option pane that Export shows; its Ok is pressed from a
		// queued task so that the chooser which follows can be answered here.
		final JOptionPane exportDialog = Gui.awaitDialog();
		Gui.later(new Runnable() {
			public void run()
			{
				button(exportDialog, "Ok").doClick();
			}
		});
		Gui.choose(target);
		settle();
	}

	@Test
	public void exportWritesTheCsvOfARunAndOfAComparedPair() throws Exception
	{
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		File single = new File(folder, "single");
		single.mkdir();
		export(single);
		String csv = new String(Files.readAllBytes(new File(single, "TAG1_First run.csv").toPath()), "ISO-8859-1");
		assertTrue(csv, csv.startsWith("THERMOSCIENTIFIC CRF Run Data Export\n\nData Tag,TAG1\nDate/Time,03/04/2024 02:35 PM\n"
				+ "Operator,Anonymous\n\nNote,Notes of First run\nSecond line\n\nData Source,TAG1_First run.run\n\nProgram,Demo.prg\n"
				+ "1. Wait at 4.0\u00B0C\n"));
		// The table starts at minute 0 with profile 4, chamber 4 and sample 7, and its last row is
		// minute 15.
		assertTrue(csv, csv.contains("\nElapsed Time (min),Profile Temp (C),Chamber Temp (C),Sample Temp (C),\n0.00,4.0,4.0,7.0,\n"));
		assertTrue(csv, csv.endsWith("\n15.00,-26.0,-26.0,-23.0,\n\nAlarms: \nTime,Alarm Type\n5.00,High Temperature\n"));
		click("Compare Button", writeRunFile("TAG2", "Second run", 2));
		File pair = new File(folder, "pair");
		pair.mkdir();
		export(pair);
		// Exporting the pair into another folder leaves the single export untouched and writes one
		// CSV per run, named after tag and run name.
		assertEquals(new String(Files.readAllBytes(new File(single, "TAG1_First run.csv").toPath()), "ISO-8859-1"), csv);
		String second = new String(Files.readAllBytes(new File(pair, "TAG2_Second run.csv").toPath()), "ISO-8859-1");
		assertTrue(second, second.contains("Data Tag,TAG2\n") && second.contains("\n15.00,-26.0,-24.0,-21.0,\n"));
		assertTrue(new File(pair, "TAG1_First run.csv").isFile());
		assertEquals("Data exported to .CSV file", ((com.brironia.view.FooterPanel) review().getFooterPanel()).getStatusLabel().getText());
	}

	@Test
	public void pdfWriterWritesTheReport() throws Exception
	{
		// RunFileReader loads the file back, so the PDF is built from what was actually written.
		final RunBean runBean = new RunFileReader().readFromFile(writeRunFile("TAG3", "Pdf run", 0));
		Gui.later(new Runnable() {
			public void run()
			{
				new PDFWriter().writeToPDF(runBean);
			}
		});
		// The folder chosen here is where TAG3_Pdf run.pdf is looked for.
		Gui.choose(folder);
		settle();
		PDDocument document = PDDocument.load(new File(folder, "TAG3_Pdf run.pdf"));
		String text = new PDFTextStripper().getText(document);
		document.close();
		assertTrue(text, text.contains("Data Tag: TAG3") && text.contains("Note: Notes of Pdf run\nSecond line\n"));
		assertTrue(text, text.contains("1. Wait at 4.0\u00B0C"));
		assertTrue(text, text.contains("15.00"));
		assertTrue(text, text.contains("High Temperature"));
	}

	//Print with graph and slope hands the run's report to Java's print dialog, closed here without printing
	@Test
	public void printHandsTheReportToThePrintDialog() throws Exception
	{
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		// Deleting the screen image first means that a non-empty image afterwards was written by
		// this print.
		PrintableDocument.imageScreen.delete();
		Gui.later(new Runnable() {
			public void run()
			{
				review().getButtonPanel().getPrintButton().doClick();
			}
		});
		// The first dialog asks for the print type; choosing With Graph and Slope leads to the
		// print dialog, which is closed without printing.
		assertEquals("Select the print", Gui.answer("With Graph and Slope"));
		Gui.closePrintDialog();
		assertEquals("review", PrintableDocument.TabtoPrint);
		assertEquals("TAG1_First run.run", PrintableDocument.reviewFile);
		assertEquals("[Wait at 4.0\u00B0C, Ramp 2.0\u00B0C/min until Chamber = -40.0\u00B0C, Hold -40.0\u00B0C for 5.0 minutes , End]",
				PrintableDocument.profileSteps.toString());
		assertEquals("[Notes of First run, Second line]", PrintableDocument.notes.toString());
		assertEquals("Cells", PrintableDocument.fields.get("Sample Type"));
		assertEquals("High Temperature", PrintableDocument.AlarmList.get(0).getName());
		assertEquals(3, PrintableDocument.noOfPages);
		assertTrue(PrintableDocument.imageScreen.length() > 0);
	}

	//text beyond ASCII and folder names with dots read back as written; a write that fails is reported
	@Test
	public void runFileReadsBackAsWrittenAndAFailedWriteIsReported() throws Exception
	{
		File file = writeRunFile("TAG4", "Degrees", 0);
		RunBean run = new RunFileReader().readFromFile(file);
		// %02780d pads 0 to 2780 zeros, the same header length writeRunFile uses.
		run.setHeader(String.format("%02780d", 0));
		run.setNotes("Hold at -80\u00B0C");
		// A directory whose name holds a dot must come back intact.
		run.setRunFileDirectory(new File(folder, "run.files").getAbsolutePath());
		new RunFileWriter().writeToRunFile(file.getPath(), run);
		run = new RunFileReader().readFromFile(file);
		assertEquals("Hold at -80\u00B0C", run.getNotes());
		// The directory is read back with backslash separators and a trailing backslash.
		assertTrue(run.getRunFileDirectory(), run.getRunFileDirectory().endsWith("\\run.files\\"));
		final String path = new File(folder, "TAG4_Empty.run").getPath();
		// Writing an empty RunBean fails and shows a modal error, so the write runs queued while
		// this thread answers the error.
		Gui.later(new Runnable() {
			public void run()
			{
				new RunFileWriter().writeToRunFile(path, new RunBean());
			}
		});
		assertEquals("An Error occured while writing to run file", Gui.answer(0));
	}

	@Test
	public void clearEmptiesTheTab() throws Exception
	{
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		TabPanel before = review();
		clear();
		// Clear installs a new TabPanel instead of emptying the old one.
		assertTrue(review() != before);
		assertEquals("", runName(review().getLeftPanel()));
		assertEquals("", review().getLeftPanel().getProfileListingTxtArea().getText());
		assertFalse(review().getButtonPanel().getClearButton().isEnabled());
		assertTrue(review().isShowing());
	}

	//a chosen file that is not a run file is reported and clears the tab; Cancel is reported too,
	//on an empty tab nothing is cleared and Clear still asks later
	@Test
	public void notARunFileOrCancelIsReported() throws Exception
	{
		File bad = new File(folder, "bad.run");
		Files.write(bad.toPath(), "ThermoScientific\nDemo profile\n".getBytes());
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		File[] choices = { bad, null };
		String[] messages = { "Invalid run file. Please select a different file", "Operation is cancelled by user" };
		// The first pass chooses a file that is not a run file and the second cancels the chooser,
		// and each pass reports its own message.
		for (int i = 0; i < choices.length; i++) {
			final TabPanel review = review();
			Gui.later(new Runnable() {
				public void run()
				{
					button(review.getButtonPanel(), "Open Button").doClick();
				}
			});
			Gui.choose(choices[i]);
			assertEquals(messages[i], Gui.answer(0));
			settle();
			// Only the invalid file replaces the panel; a cancel keeps the same one, yet in both
			// cases the run name shown is empty.
			assertEquals(i == 0, review() != review);
			assertEquals("", runName(review().getLeftPanel()));
		}
		// Loading a run again leaves Clear enabled, so the closing clear asserts its question.
		click("Open Button", writeRunFile("TAG1", "First run", 0));
		clear();
	}
}
