/*
 * Builds a jxl Excel workbook for an exported run and saves it to the file path given by
 * setOutputFile. write() creates the workbook with a sheet named "Report" and fills the run
 * header, the profile listing and the column titles. edit() then adds one data row below whatever
 * is already on the sheet, and doWrite() writes the workbook to disk and closes it. Callers need
 * the order setOutputFile, write, any number of edit calls, then doWrite, because the sheet and
 * workbook fields are only set by write().
 */
package com.brironia.utils;

import com.brironia.vo.CRFRunBean;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * 
 * This class is created for handling excel operations.
 * <p/>
 * This class contains methods for creating the excel in which the exported run data is written.
 */
public class WriteExcel {
	private List<CustomFields> newLabelsAded;
	private String outputFile;
	private CellView columnView;
	/**
	 * Set by write(). edit() appends rows to this sheet and doWrite() writes and closes this
	 * workbook, so both stay null until write() has run.
	 */
	WritableSheet excelSheet;
	WritableWorkbook workbook;
	
	/**
	 * method to set the excel file path in which the export data should be saved .
	 *
	 * @param outputFile the outputFile representing the absolute path of the file
	 */
	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	/**
	 * Creates the workbook with a "Report" sheet and writes the run header into it.
	 * The workbook is written to disk by {@link #doWrite()}.
	 */
	public void write(final CRFRunBean bean) throws IOException, WriteException {
		System.out.println("Write method invoked of Write Excel");
		File file = new File(outputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();

		wbSettings.setLocale(new Locale("en", "EN"));
		// The sheet contents are kept in memory until doWrite() calls write() and close() on this
		// workbook.
		workbook = Workbook.createWorkbook(file, wbSettings);
		workbook.createSheet("Report", 0);
		excelSheet = workbook.getSheet(0);
		createContent(excelSheet, bean);
	}

	/**
	 * Lays out the header in column 0 (captions) and column 1 (values) at fixed rows 0 and 2 to 7.
	 * The later blocks are positioned from sheet.getRows(), so each block starts just below the
	 * previous one, whatever the length of the profile listing.
	 */
	private void createContent(WritableSheet sheet, CRFRunBean crfBean) throws WriteException,
			RowsExceededException {
		System.out.println("CreateContent() method invoked of WriteExcel method");
		// One autosizing view is shared by columns 0 to 4 at the end of this method, so each
		// column widens to fit its longest text.
		columnView = new CellView();
		columnView.setAutosize(true);
		
		Label firstLine = new Label(0, 0, "BRIRONIA SCIENTIFIC CRF RUN DATA EXPORT");
		
		// Table Data Tag
		Label dataTag = new Label(0, 2, "Data Tag");
		// The data tag, operator name and run file name come from static getters on CRFRunBean,
		// not from the bean instance passed in.
		Label dataTagValue = new Label(1, 2, CRFRunBean.getDataTag());

		// Table Date/Time
		Label dateTime = new Label(0, 3, "Date/Time");
		Label dateTimeValue = new Label(1, 3, crfBean.getDateTime());
		System.out.println("Date/Time Value="+crfBean.getDateTime());

		// Table Operator
		Label operator = new Label(0, 4, "Operator");
		Label operatorValue = new Label(1, 4, CRFRunBean.getOperatorName());
		System.out.println("Operator Name="+CRFRunBean.getOperatorName());

		// Table Cryoprotectant
		Label cryoprotectant = new Label(0, 5, "Cryoprotectant");
		Label cryoprotectantValue = new Label(1, 5, crfBean.getCryoprotectant());

		// Table Media
		Label media = new Label(0, 6, "Media");
		Label mediaValue = new Label(1, 6, crfBean.getMedia());

		// Table Sample Media
		Label sampleMedia = new Label(0, 7, "Sample Media");
		Label sampleMediaValue = new Label(1, 7, crfBean.getSampleType());

		// Each Label carries its own column and row, so the order of these addCell calls does not
		// change where the cells land.
		sheet.addCell(sampleMediaValue);
		sheet.addCell(sampleMedia);

		sheet.addCell(mediaValue);
		sheet.addCell(media);

		sheet.addCell(cryoprotectantValue);
		sheet.addCell(cryoprotectant);

		sheet.addCell(operatorValue);
		sheet.addCell(operator);

		sheet.addCell(dateTimeValue);
		sheet.addCell(dateTime);

		sheet.addCell(dataTagValue);
		sheet.addCell(dataTag);

		sheet.addCell(firstLine);
		// The highest row used so far is 7, so getRows() gives 8 here. Notes then go to row 9,
		// Data Source to row 11 and Program to row 13, each followed by one empty row.
		int rows = sheet.getRows();

		Label notes = new Label(0, rows + 1, "Notes");
		Label notesValue = new Label(1, rows + 1, crfBean.getNotes());
		Label dataSource = new Label(0, rows + 3, "Data Source");
		Label dataSourceValue = new Label(1, rows + 3, CRFRunBean.getRunFileName());

		Label program = new Label(0, rows +5, "Program");
		Label programValue = new Label(1, rows + 5, crfBean.getProfileName());

		sheet.addCell(programValue);
		sheet.addCell(program);
		sheet.addCell(dataSource);
		sheet.addCell(dataSourceValue);
		sheet.addCell(notesValue);
		sheet.addCell(notes);

		String[] lines = this.createLineArray(crfBean.getProfileListing());
		int header=0;
		// With the Program row at 13, the profile lines start at row 14, one line per row in
		// column 0.
		int row = sheet.getRows();
		for (int count = 0; count < lines.length; count++) {
			Label profileLine = new Label(header, row++, lines[count]);
			sheet.addCell(profileLine);
		}

		// The +1 leaves one empty row between the profile lines and the column titles. Data rows
		// from edit() then start directly below the titles, because edit() writes at getRows().
		int headerRow = (sheet.getRows()+1);
		Label elapsedTimeLabel = new Label(0, headerRow, "Elapsed Time(min) ");
		sheet.addCell(elapsedTimeLabel);

		Label profileTempLabel = new Label(1, headerRow, "Profile Temp(c) ");
		sheet.addCell(profileTempLabel);

		Label chamberTempLabel = new Label(2, headerRow, "Chamber Temp(c) ");
		sheet.addCell(chamberTempLabel);

		Label sampleTempLabel = new Label(3, headerRow, "Sample Temp(c) ");
		sheet.addCell(sampleTempLabel);

		Label differenceTempLabel = new Label(4, headerRow, "Difference Temp(c)");
		sheet.addCell(differenceTempLabel);
		
		sheet.setColumnView(0, columnView);
		sheet.setColumnView(1, columnView);
		sheet.setColumnView(2, columnView);
		sheet.setColumnView(3, columnView);
		sheet.setColumnView(4, columnView);
	}

	/**
	 * Splits the profile listing into its lines.
	 */
	private String[] createLineArray(String profileListing) {
		// split() drops trailing empty strings, so "a\nb\n" gives two lines. Input with no newline
		// gives a one-element array, and "\r" characters are kept inside the lines.
		String[] lines;
		System.out.println("Profile Listing="+profileListing);
		lines = profileListing.split("\n");
		System.out.println("lines.length==="+lines.length);
		return lines;
	}
	
	/**
	 * Appends one data row at the current end of the sheet, with elapsed time, profile, chamber
	 * and sample temperatures and their difference. All values are written as text labels, not
	 * numeric cells.
	 */
	public void edit(Double elapsedTime, Double ProfileTemp, Double ChamberTemp, Double SampleTemp) throws IOException, WriteException, RowsExceededException {		
		try{
			System.out.println("Edit() method invoked of WriteExcel");
			// If any of the four values is null, the whole row is skipped and nothing is added.
			if(elapsedTime!=null && ProfileTemp!=null && ChamberTemp!=null && SampleTemp!=null) {
				System.out.println("values to be added:"+elapsedTime+ProfileTemp+ChamberTemp+SampleTemp);
				int rowCount = excelSheet.getRows();
				System.out.println("Row Count=="+rowCount);
	            
				System.out.println("in edit run method");
				// Elapsed time is rounded to two decimals, so 3.456 becomes "3.46".
				DecimalFormat df = new DecimalFormat("0.00");
				Label elapsedTimeVal = new Label(0, rowCount, df.format(elapsedTime));
				System.out.println("1st Column created");
				// The Double is turned into a float through its string form, so -20.5 is written
				// as "-20.5".
				Label profileTempVal = new Label(1, rowCount,Float.valueOf(ProfileTemp.toString()).toString());
				System.out.println("2nd Column created");
				Label chamberTempVal = new Label(2, rowCount,Float.valueOf(ChamberTemp.toString()).toString());
				System.out.println("3rd Column created");
				Label sampleTempVal = new Label(3, rowCount,Float.valueOf(SampleTemp.toString()).toString());
				System.out.println("4th Column created");
				// Difference is chamber minus sample as a float. For example, chamber -18.0 and
				// sample -20.5 give "2.5".
				Label diffTempVal = new Label(4, rowCount,
						Float.valueOf((float)(ChamberTemp-SampleTemp)).toString());
				excelSheet.addCell(elapsedTimeVal);
				excelSheet.addCell(sampleTempVal);
				excelSheet.addCell(chamberTempVal);
				excelSheet.addCell(profileTempVal);
				excelSheet.addCell(diffTempVal);
	
				System.out.println("added all cells");
			}
			else {
				System.out.println("any value is null");
			}
		}
		catch(NullPointerException npe) {
			npe.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Writes only when write() has created a workbook. close() follows write() so the file is
	 * finalised, and after this the workbook can no longer be changed.
	 */
	public void doWrite() throws IOException, WriteException, RowsExceededException {
		try {
			System.out.println("DoWrite() method invoked of WriteExcel");
			if(workbook!=null) {
				workbook.write();
				workbook.close();
			}
		}
		catch(NullPointerException npe) {
			npe.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}	
	}
}
