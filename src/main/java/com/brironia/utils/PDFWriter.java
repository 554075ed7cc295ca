/*
 * Exports a RunBean to PDF in two stages. writeToPDF asks for a folder and confirms any overwrite.
 * createPDFFile then builds the whole report as a list of plain text lines and lays them out page
 * by page. The lines are the run header, the numbered profile steps, one row per data point read
 * from the chamber, sample and profile series together, and an alarm table when alarms exist. IO
 * failures are logged and reported in a dialog.
 */
package com.brironia.utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import com.brironia.vo.Alarm;
import com.brironia.vo.RunBean;

//Exports one run's report (header, profile, data rows, alarms) as a PDF file
public class PDFWriter
{
	/**
	 * At a 12-point leading starting 40 points below the top, 60 lines take 720 points of page
	 * height.
	 */
	private static final int LINES_PER_PAGE = 60;

	public void writeToPDF(RunBean runBean)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The PDF uses the run file's name up to its first ".run", so "batch.run" becomes
		// "batch.pdf" in the chosen folder.
		File file = new File(chooser.getSelectedFile(), runBean.getRunFileName().split("\\.run")[0] + ".pdf");
		// Declining the overwrite prompt returns without writing anything.
		if (file.exists() && JOptionPane.showConfirmDialog(chooser, "File already exists, do you want to replace?", "",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			createPDFFile(file, runBean);
		} catch (IOException ioe) {
			Logger.getRootLogger().error(ioe.getMessage(), ioe);
			JOptionPane.showMessageDialog(null, "Unable to write " + file, "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void createPDFFile(File file, RunBean runBean) throws IOException
	{
		List<String> lines = new ArrayList<String>();
		DecimalFormat format = new DecimalFormat("0.00");
		lines.add("THERMOSCIENTIFIC CRF Run Data Export");
		lines.add("");
		lines.add("Data Tag: " + runBean.getDataTag());
		lines.add("Date/Time: " + runBean.getDateTime());
		lines.add("Operator: " + runBean.getOperator());
		// showText cannot break lines, so multi-line notes become separate lines, and only the
		// first line carries the Note prefix.
		lines.addAll(Arrays.asList(("Note: " + runBean.getNotes()).split("\n")));
		lines.add("Data Source: " + runBean.getRunFileName());
		lines.add("Program: " + runBean.getProfileName());
		// Profile steps are numbered from 1 in listing order.
		String[] profileListingSteps = runBean.getProfileListing().split("\n");
		for (int i = 0; i < profileListingSteps.length; i++) {
			lines.add((i + 1) + ". " + profileListingSteps[i]);
		}
		lines.add("");
		lines.add("Elapsed Time (min)    Profile Temp (C)    Chamber Temp (C)    Sample Temp (C)");
		Iterator<Map.Entry<Float, Float>> chamber = runBean.getChamberSeriesData().entrySet().iterator();
		Iterator<Map.Entry<Float, Float>> sample = runBean.getSampleSeriesData().entrySet().iterator();
		Iterator<Map.Entry<Float, Float>> profile = runBean.getProfileSeriesData().entrySet().iterator();
		// The three series are read side by side by position, not matched by key, and the rows
		// stop at the shortest series. The chamber key gives the elapsed time, so 1.5 prints as
		// 1.50.
		while (chamber.hasNext() && sample.hasNext() && profile.hasNext()) {
			Map.Entry<Float, Float> chamberDataPair = chamber.next();
			// Columns are padded to widths of 22 and 20 characters so they line up under the
			// header in monospaced Courier.
			lines.add(String.format("%-22s%-20s%-20s%s", format.format(chamberDataPair.getKey()),
					profile.next().getValue(), chamberDataPair.getValue(), sample.next().getValue()));
		}
		if (runBean.getAlarms().size() > 0) {
			lines.add("");
			lines.add("Alarms:");
			lines.add("Time    Alarm Type");
			for (Alarm alarm : runBean.getAlarms()) {
				lines.add(format.format(alarm.getTime()) + "    " + alarm.getName());
			}
		}
		PDDocument document = new PDDocument();
		try {
			// Each page takes a slice of up to 60 lines. For example, 130 lines give pages
			// starting at 0, 60 and 120, and the last page holds 10 lines.
			for (int first = 0; first < lines.size(); first += LINES_PER_PAGE) {
				PDPage page = new PDPage();
				document.addPage(page);
				PDPageContentStream content = new PDPageContentStream(document, page);
				content.beginText();
				content.setFont(PDType1Font.COURIER, 9);
				content.setLeading(12);
				// Text starts 40 points from the left edge and 40 points from the top of the
				// page's media box.
				content.newLineAtOffset(40, page.getMediaBox().getHeight() - 40);
				for (String line : lines.subList(first, Math.min(first + LINES_PER_PAGE, lines.size()))) {
					// Tab characters from notes or listings are written as spaces.
					content.showText(line.replace('\t', ' '));
					content.newLine();
				}
				content.endText();
				// Each page's content stream is closed before the next page opens its own.
				content.close();
			}
			document.save(file);
		} finally {
			// Runs even when building or saving throws, so the document's resources are released.
			document.close();
		}
	}
}
