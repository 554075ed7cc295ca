/*
 * Writes a new profile as a plain text file at the path set by setOutputFile. It writes a fixed
 * header line, the current weekday and date, the time, the notes text, a blank line and then each
 * command on its own line. The writer is left open by createFile, so close() must be called
 * afterwards for the buffered text to reach the file.
 */
package com.brironia.utils;

import com.brironia.factory.CRFFactory;
import com.brironia.view.LeftPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class WriteNewProfile {
	private String outputFile;
	private PrintWriter writer;
	File file;
	private LeftPanel leftPanel;
	private CRFFactory factory = CRFFactory.getCRFFactory();
	private JTextArea notesTextArea;

	/**
	 * This method will set output file location
	 * 
	 * @param outputFile
	 */
	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}
	
	/**
	 * outputFile must be set first. Each command string is written as given, one per line, after
	 * the notes.
	 */
	public void createFile(List<String> cmdList, JTextArea notesTxtArea) {
		file = new File(outputFile);
		Calendar calendar = Calendar.getInstance();
		String day = "";
		// Calendar numbers the days 1 for Sunday through 7 for Saturday, and these tests map each
		// number to its English name.
		int dayInt = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayInt == 1)
			day = "Sunday";
		if (dayInt == 2)
			day = "Monday";
		if (dayInt == 3)
			day = "Tuesday";
		if (dayInt == 4)
			day = "Wednesday";
		if (dayInt == 5)
			day = "Thursday";
		if (dayInt == 6)
			day = "Friday";
		if (dayInt == 7)
			day = "Saturday";

		try {
			writer = new PrintWriter(file);
			writer.write("ThermoScientific");
			writer.println();
			
			writer.write(day);
			writer.write(", ");
			// The date pattern gives the full month name, a two-digit day and a comma with no
			// space before the four-digit year.
			writer.write((new SimpleDateFormat("MMMM dd,yyyy")).format(calendar.getTime())); 
			writer.println();
			
			writer.write((new SimpleDateFormat("h:mm a")).format(calendar.getTime()));
			writer.println();
			
			writer.println(notesTxtArea.getText()); 
			writer.println();

			for (String cmd : cmdList) {
				writer.write(cmd);
				writer.println();
			}
		} catch (FileNotFoundException e) {
			// A path that cannot be opened is reported as a profile name with characters the file
			// system rejects. Message type 0 is JOptionPane.ERROR_MESSAGE.
			JOptionPane.showMessageDialog(new JFrame(), "Profile Name cannot contain \n \\ / : * ? \" < > |", "PC Interface : Error", 0);
			System.out.println("File not found");
		}
	}
	
	/**
	 * Flushes and closes the writer opened by createFile. It does nothing if createFile never
	 * opened one.
	 */
	public void close(){
		if (writer != null){
			writer.close();
		}
	}
	
	public File getFile() {
		return file;
	}
}
