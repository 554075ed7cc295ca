/*
 * Exports one or two run records as CSV files into a directory the user picks in a Swing save
 * dialog. writeToCSV stores the records in fields so that the chooser's overridden
 * approveSelection can read them. That override checks the chosen directory for files with the
 * names about to be written and asks before replacing them. After approval, createCSVFile writes
 * each record in turn: header and metadata, numbered profile steps, a time and temperature table
 * built by walking three series maps together, and an alarm table when alarms exist.
 */
package com.brironia.utils;

import com.brironia.vo.Alarm;
import com.brironia.vo.RunBean;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CSVWriter {
	/**
	 * Set at the start of each writeToCSV call and read by the anonymous chooser below;
	 * compareRunBean stays null when only one record is passed.
	 */
	private	RunBean runBean;
	private RunBean compareRunBean;
	/**
	 * Reassigned from the record being written on each createCSVFile call, so after an export
	 * these hold the last record's series.
	 */
	private Map<Float,Float>chamberSeriesData;
	private Map<Float,Float>sampleSeriesData;
	private Map<Float,Float>profileSeriesData;
	private Map<Float,Float>differenceSeriesData;
	
	/**
	 * At least one record is required, since runBeans[0] is read unconditionally; a third or later
	 * argument is ignored.
	 */
	public void writeToCSV(RunBean... runBeans){
		System.out.println("\n----->Write to CSV");
		
		
		runBean=runBeans[0];
		compareRunBean=null;
		
		if(runBeans.length>1)
		{
			compareRunBean=runBeans[1];
		}
		else
		{
			compareRunBean=null;
		}
			
		// Overrides approveSelection so that pressing the approve button first runs the overwrite
		// check before the dialog closes.
		JFileChooser chooser = new JFileChooser(){
			public void approveSelection()
			
			{
				boolean approveFlag=false;
				// Target name is the part before the first ".run" plus ".csv", so "batch.run"
				// gives "batch.csv"; a name without ".run" keeps its full text, so "batch" also
				// gives "batch.csv".
				String checkname= runBean.getRunFileName().split("\\.run")[0]+".csv";
				String checkCompareBeanName=null;
				if(compareRunBean!=null){
					System.out.println("compare run bean not null CSVWriter");
				 checkCompareBeanName=compareRunBean.getRunFileName().split("\\.run")[0]+".csv";
					System.out.println(checkCompareBeanName);
				}
				
				
				// With DIRECTORIES_ONLY selection the selected file is the target directory, so
				// this lists the files already in it.
				File[] filesInDirectory = this.getSelectedFile().listFiles();
				for(File file: filesInDirectory)
				
					{
						// When there is no compare record, checkCompareBeanName is null and
						// equals(null) is false, so only the first name can match.
						if(file.getName().equals(checkname)||file.getName().equals(checkCompareBeanName))
						{
							approveFlag=true;
						}
					}
						if(approveFlag && getDialogType()==SAVE_DIALOG)
						{
							System.out.println("approveFlag == true && getDialogType() == SAVE_DIALOG");
						// YES approves and closes the chooser; NO or closing the prompt returns
						// and keeps the chooser open for another choice; CANCEL dismisses the
						// chooser, so showSaveDialog does not return APPROVE_OPTION and nothing is
						// written.
						int result = JOptionPane.showConfirmDialog(this,"File already exists, do you want to replace?", "", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
						   switch(result){
						    case JOptionPane.YES_OPTION:
						    	   super.approveSelection();
						    	   return;
						    case JOptionPane.NO_OPTION:
						    	return;
						    case JOptionPane.CLOSED_OPTION:
						    	return;
						    case JOptionPane.CANCEL_OPTION:
						    	 this.cancelSelection();
						        return;
						   }
						
						 
					}
					// Reached when no name matched.
					super.approveSelection();
				
				}
			
			 
			};
		  
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Makes the name field read-only, so the directory is chosen by navigating rather than
			// by typing a name.
			disableTextField(chooser.getComponents());
			
		  int option = chooser.showSaveDialog(null);
		  if(option == JFileChooser.APPROVE_OPTION){
			  
			
			  System.out.println("runBean.getRunFileName()"+runBean.getRunFileName());
			  // Full path is the chosen directory, the separator from Global and the same .csv
			  // name that the overwrite check looked for.
			  String path= chooser.getSelectedFile().getAbsolutePath()+Global.fileSeperator+runBean.getRunFileName().split("\\.run")[0]+".csv";
			  System.out.println("New File Path=="+path);
			  
			  // FileWriter truncates an existing file, so the YES answer in the prompt is what
			  // allows a replacement.
			  createCSVFile(path,runBean);
				if(compareRunBean!=null){
					System.out.println("compare run bean is not null in csv writer");
					 System.out.println("compareRunBean.getRunFileName()"+compareRunBean.getRunFileName());
					  
					  String compareFilepath= chooser.getSelectedFile().getAbsolutePath()+Global.fileSeperator+compareRunBean.getRunFileName().split("\\.run")[0]+".csv";
					  System.out.println("New Compare File Path=="+compareFilepath);			
					  	createCSVFile(compareFilepath,compareRunBean);
				}
				
		  }
	}
				  

	  
	
	/**
	 * Walks the component tree depth-first, descending into every JPanel. The return only ends the
	 * current level: in each container the first direct JTextField is made non-editable and its
	 * later siblings, panels included, are skipped, while outer containers keep scanning.
	 */
	public void disableTextField(Component[] comp) {
		for (int x = 0; x < comp.length; x++) {
			if (comp[x] instanceof JPanel)
				disableTextField(((JPanel) comp[x]).getComponents());
			else if (comp[x] instanceof JTextField) {
				((JTextField) comp[x]).setEditable(false);
				return;
			}

		}
	}
	 
	
	/**
	 * Writes comma-separated lines in the platform default charset. An IOException is printed and
	 * not rethrown, so the caller learns nothing of a failure and a partly written file may
	 * remain.
	 */
	private void createCSVFile(String filePath,RunBean runBean)
	{

		FileWriter writer = null;
		try {
			 writer = new FileWriter(filePath);
			//Data Section 
			
				 	writer.append("THERMOSCIENTIFIC CRF Run Data Export");
				 	writer.append('\n');
				 	writer.append('\n');
				 	writer.append("Data Tag");
				 	writer.append(',');
				 	// Writer.append writes the text "null" for a null value, so a missing metadata
				 	// field shows as null instead of failing.
				 	writer.append(runBean.getDataTag());
				 	writer.append('\n');
				 	writer.append("Date/Time");
				 	writer.append(',');
				 	writer.append(runBean.getDateTime());
				 	writer.append('\n');
				 	writer.append("Operator");
				 	writer.append(',');
				 	writer.append(runBean.getOperator());
				 	writer.append('\n');
				 	writer.append('\n');
				 	writer.append("Note");
				 	writer.append(',');
				 	writer.append(runBean.getNotes());
				 	writer.append('\n');
				 	writer.append('\n');

				 	writer.append("Data Source");
				 	writer.append(',');
				 	writer.append(runBean.getRunFileName());
				 	writer.append('\n');
				 	writer.append('\n');

				 	writer.append("Program");
				 	writer.append(',');
				 	writer.append(runBean.getProfileName());
				 	writer.append('\n');
				 	
				 	
				 	// Each line of the profile listing becomes a numbered row, so "Ramp\nHold" is
				 	// written as "1. Ramp" and "2. Hold".
				 	String[] profileListingSteps=runBean.getProfileListing().split("\n");
				 
						 	for(int i=0;i<profileListingSteps.length;i++)
					 		{
						 			writer.append((i+1)+". "+profileListingSteps[i]);
						 			writer.append('\n');
						 	}
					 	
					 	writer.append('\n');
					 	writer.append("Elapsed Time (min)");
					 	writer.append(',');
					 	writer.append("Profile Temp (C)");
					 	writer.append(',');
					 	writer.append("Chamber Temp (C)");
					 	writer.append(',');
					 	writer.append("Sample Temp (C)");
					 	writer.append(',');
					 	// Header and data rows both end with a comma, so every row carries the
					 	// same trailing empty cell.
					 	writer.append('\n');
				 
					 	chamberSeriesData = runBean.getChamberSeriesData();
					 	sampleSeriesData=runBean.getSampleSeriesData();
					 	profileSeriesData=runBean.getProfileSeriesData();
					 	differenceSeriesData = runBean.getDifferenceSeriesData();//it's not needed for CSV
				 	
					 	Iterator  chamberSeriesItr = chamberSeriesData.entrySet().iterator();					 
					 	Iterator sampleSeriesItr = sampleSeriesData.entrySet().iterator();
					 	Iterator profileSeriesItr = profileSeriesData.entrySet().iterator();
				 	 
					 	// Rows pair the three maps by iteration position, not by matching keys,
					 	// and stop when the shortest runs out; with 10 chamber, 10 sample and 8
					 	// profile entries, 8 rows are written.
					 	while(chamberSeriesItr.hasNext() && sampleSeriesItr.hasNext() && profileSeriesItr.hasNext())
					 	{
				 	Map.Entry<Float,Float> chamberDataPair = (Map.Entry<Float,Float>)chamberSeriesItr.next();				 					  
				 	
				 	Map.Entry<Float,Float> sampleDataPair = (Map.Entry<Float,Float>)sampleSeriesItr.next();
				 	
				 	Map.Entry<Float,Float> profileDataPair = (Map.Entry<Float,Float>)profileSeriesItr.next();

				 	
				 	// The time column comes from the chamber map's key only; the sample and
				 	// profile keys are not written.
				 	Float elapsedTimeInMin=chamberDataPair.getKey();
				 	
				 	// Pattern 0.00 keeps two decimals with DecimalFormat's default half-even
				 	// rounding, so 3.456 becomes 3.46 and 2.5 becomes 2.50.
				 	writer.append(new DecimalFormat("0.00").format(elapsedTimeInMin).toString());
				 	writer.append(',');
				 	writer.append(profileDataPair.getValue().toString());
				 	writer.append(',');
				 	writer.append(chamberDataPair.getValue().toString());
				 	writer.append(',');
				 	writer.append(sampleDataPair.getValue().toString());
				 	writer.append(',');
				 	writer.append('\n');
				 
				 }
				 
					 	// The alarm section appears only when the list has entries; otherwise the
					 	// file ends after the data rows.
					 	if(runBean.getAlarms().size()>0)
					 	{
					 	
					 	writer.append('\n');
					 	writer.append("Alarms: ");
					 	writer.append('\n');
					 	writer.append("Time");
					 	writer.append(',');
					 	writer.append("Alarm Type");
					 	writer.append('\n');
					 	
						 	for(Alarm alarm:runBean.getAlarms())
						 	{
						 	writer.append(new DecimalFormat("0.00").format(alarm.getTime()));
						 	writer.append(',');
						 	writer.append(alarm.getName());
						 	writer.append('\n');
						 	}
					 	}
					 	// Closed here and again in finally; closing an already closed FileWriter
					 	// has no effect, and the finally close covers the exception path.
					 	writer.flush();
					 	writer.close();
				 } 
				 catch(IOException ioe) 
				 {
				 	System.out.println(ioe);
				 } 
				 finally 
				 { 
					 
					 try {
						if(writer!=null)
						writer.close();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
					 
				 }
				 	
				 	
	}
}
