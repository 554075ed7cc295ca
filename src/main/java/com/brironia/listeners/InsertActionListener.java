/*
 * Turns the command panel's current choice and its two text fields into one new step of a
 * temperature program, then redraws that program's chart. Each click finds its tab from the
 * button, checks the inputs and builds two forms of the step: a tab-separated record and a
 * sentence. It adds the record to the shared list from EditNewPrg.getNewPrg() and the sentence to
 * the profile listing at the same position, so list index and listing line stay aligned. The list
 * always ends with a "-1" record and the listing with an "End" line. Each success sets
 * SaveActionListener's flag and the static insert_click.
 */
package com.brironia.listeners;

import com.brironia.utils.EditNewPrg;
import com.brironia.utils.Prg2GraphChart;
import com.brironia.view.CommandPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.jfree.chart.ChartPanel;

/**
 * Action listener for the Insert button; it expects that button to sit inside a CommandPanel that
 * is nested inside a TabPanel.
 */
public class InsertActionListener implements ActionListener{

	/**
	 * Panel references below are looked up again from the event source on every click, so one
	 * listener instance can serve whichever tab raised the event.
	 */
	private LeftPanel leftPanel;
	private JButton insertButton;
	private CommandPanel commandPanel;
	private JComboBox commandComboBox;
	private JTextField txtFld1;
	private JTextField txtFld2;
	private JRadioButton chamberRadio;
	private JRadioButton sampleRadio;
	/**
	 * Formats the numbers stored in program records with two decimals, for example 25 becomes
	 * "25.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Formats the numbers shown in the listing sentences with one decimal, for example 25 becomes
	 * "25.0".
	 */
	private DecimalFormat df1 = new DecimalFormat("0.0");
	/**
	 * Set to true after every successful insert; it is shared by all instances and is never reset
	 * in this class.
	 */
	public static boolean insert_click = false;

	public void actionPerformed(ActionEvent e) {

		System.out.println("Insert button clicked");

		// The button's parent is the CommandPanel, and two more levels up is the TabPanel that
		// owns the listing and the chart.
		TabPanel editTabPanel = (TabPanel) ((JButton)e.getSource()).getParent().getParent().getParent();
		Component components[] = editTabPanel.getChartPanel().getComponents();
		ChartPanel chartPanel = null;

		// If several ChartPanel children exist, the last one found is the one kept.
		for (Component component : components) {
			if (component instanceof ChartPanel){
				chartPanel = (ChartPanel) component;
			}
		}

		leftPanel = editTabPanel.getLeftPanel();

		final JTextArea profileListingTxtArea = leftPanel.getProfileListingTxtArea();
		final JTextArea notesTxtArea = leftPanel.getNotesTxtArea();
		// The notes area is made editable and wrapping on every click, whichever command follows.
		notesTxtArea.setEditable(true);
		notesTxtArea.setLineWrap(true);
		if(((JButton)e.getSource()).getParent() != null){
		commandPanel = (CommandPanel)((JButton)e.getSource()).getParent();
		commandComboBox = commandPanel.getCommandComboBox();
		insertButton = commandPanel.getInsertButton();
		txtFld1 = commandPanel.getTxtFld1();
		txtFld2 = commandPanel.getTxtFld2();
		chamberRadio = commandPanel.getChamberRadio();
		sampleRadio = commandPanel.getSampleRadio();


		// Insertion goes ahead only while the listing has at most 19 lines, counting the End line;
		// otherwise the error branch at the bottom runs.
		if(leftPanel.getProfileListingTxtArea().getLineCount() <= 19)
		{
			try{

				if(EditNewPrg.getNewPrg().size() == 0 && commandComboBox.getSelectedIndex() > 1){ //only Wait or Wait For can start a program
					JOptionPane.showMessageDialog(new JFrame(),"First step should be Wait/Wait For","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Blocks only when both fields are empty. If just one is empty, it parses as 0 and
				// each command's own checks handle it. For example, Wait with only the second
				// field filled passes the range test with 0 but is then rejected by the emptiness
				// check.
				if(txtFld1.getText().isEmpty() && txtFld2.getText().isEmpty()){
					String msg = "";
					switch(commandComboBox.getSelectedIndex())
					{
					case 0: msg = "at field cannot be empty";
					break;
					case 1: msg = "Chamber/Sample cannot be empty";
					break;
					case 2: msg = "to/at field cannot be empty";
					break;
					case 3: msg = "at/time field cannot be empty";
					break;
					case 4: msg = "Step cannot be empty";
					break;
					case 5: msg = "Step/Loops cannot be empty";
					break;
					default: msg = "Please enter valid values";
					break;
					}
					JOptionPane.showMessageDialog(new JFrame(), msg,"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// txtFld1 holds the "to" value and txtFld2 the "at" value; how each command reads
				// them differs, as shown in each branch.
				double toFieldValue = 0;
				double atFieldValue = 0;

				if (!txtFld1.getText().isEmpty()) //an empty field stays 0
					toFieldValue = Double.parseDouble(txtFld1.getText().trim());

				if (!txtFld2.getText().isEmpty()) //an empty field stays 0
					atFieldValue = Double.parseDouble(txtFld2.getText().trim());

				if(commandComboBox.getSelectedIndex() == 0){ //Wait

					// Chamber temperatures must lie in -180 to 50 inclusive; the bad field is
					// cleared and nothing is inserted.
					if( toFieldValue > 50.0 || toFieldValue < -180.0){
						JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}
					
					if(!txtFld1.getText().trim().isEmpty()){
						//Display instructions in text area

						System.out.println("Wait Command");
						// Record layout is type, value 1, value 2, flag, separated by tabs. Wait
						// at 25 gives "0\t25.00\t0.00\t0" and the sentence "Wait at 25.0°C".
						String temp = "0	" + df.format(toFieldValue) + "	" + "0.00" + "	" + "0" ;
						String cmdInWords = "Wait at "+df1.format(toFieldValue)+"°C";
						insert_click = true;
						// An empty program gets the step plus the closing "-1" record, and the
						// listing gets the sentence plus "End", so later inserts can count on both
						// terminators.
						if(EditNewPrg.getNewPrg().size() == 0){
							System.out.println(temp);
							EditNewPrg.getNewPrg().add(temp);
							EditNewPrg.getNewPrg().add("-1"+	"	"	+	"0.00"	+	"	"	+	"0.00"	+	"	"	+	"0");
							profileListingTxtArea.append(cmdInWords);
							profileListingTxtArea.append("\n");
							profileListingTxtArea.append("End");
						}else{

							// Turns the caret or selection start into a zero-based line number and
							// that line's start offset; the same line number is used as the list
							// index.
							int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
							int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
							int p = profileListingTxtArea.getLineStartOffset(lineNo);

							System.out.println("Line number is "+lineNo);

							// The step goes in front of the selected line only when text is
							// selected, the listing listener's flag is set and the line is not the
							// first. Putting it at line start offset p and list index lineNo keeps
							// both in step. The flag is cleared, so the next insert appends unless
							// the user selects again.
							if(profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty() && ProfileListingTextAreaListener.profileListingFlag && lineNo !=0){
								String selectedCmdInWords = cmdInWords + "\n";
								profileListingTxtArea.insert(selectedCmdInWords,p);
								EditNewPrg.getNewPrg().add(lineNo,temp);
								SaveActionListener.setFlag(true);
								ProfileListingTextAreaListener.profileListingFlag = false;
							}else{
								// Appending goes at size()-1 so the record lands just before the
								// "-1" record. In the text, the End word is replaced by the
								// sentence, trimmed, and End is added back on a new line.
								EditNewPrg.getNewPrg().add(EditNewPrg.getNewPrg().size()-1,temp);
								profileListingTxtArea.setText(profileListingTxtArea.getText().replaceAll("End", cmdInWords).trim());
								profileListingTxtArea.append("\n");
								profileListingTxtArea.append("End");
								SaveActionListener.setFlag(true);
							}
						}
						txtFld1.setText("");
						txtFld2.setText("");
					}
					else {
						JOptionPane.showMessageDialog(new JFrame(),"To field can not be empty","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				if(commandComboBox.getSelectedIndex() == 1){ //Wait-for

					System.out.println("Wait For");

					if( toFieldValue > 50.0 || toFieldValue < -180.0){
						JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}

					// Both the chamber value and the sample value must fall in the same -180 to 50
					// range.
					if( atFieldValue > 50.0 || atFieldValue < -180.0){
						JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld2.setText("");
						return;
					}
					
					/*
					 * Reject a sample temperature that is not at least one degree above the chamber temperature.
					 */
					if(atFieldValue - toFieldValue < 1 ){
						// The sample must be at least one degree above the chamber value. Chamber
						// -20 with sample -10 gives 10 and passes; chamber -20 with sample -20.5
						// gives -0.5 and is rejected.
						JOptionPane.showMessageDialog(new JFrame(),"Invalid sample temperature value is entered. Sample value must be greater than Chamber Temperature and should be a whole number","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld2.setText("");
						return;
					}
					
					if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){

						//Display instructions in text area
						insert_click = true;
						// Wait For uses type 1, with the chamber value then the sample value.
						// Chamber -20 and sample -10 give "1\t-20.00\t-10.00\t0".
						String temp = "1" + "	" + df.format(toFieldValue) + "	" + df.format(atFieldValue) + "	" + "0";
						String cmdInWords = "Wait at Chamber = "+ df1.format(toFieldValue) +"°C until sample = "+df1.format(atFieldValue)+"°C";
						System.out.println(temp);
						System.out.println(EditNewPrg.getNewPrg());
						// Same two insert paths as Wait, with the order reversed: an existing
						// program is extended, and an empty one is started with its terminators.
						if(EditNewPrg.getNewPrg().size() != 0){
							SaveActionListener.setFlag(true);
							int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
							int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
							int p = profileListingTxtArea.getLineStartOffset(lineNo);

							if(profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty() && ProfileListingTextAreaListener.profileListingFlag && lineNo != 0){
								String selectedCmdInWords = cmdInWords + "\n";
								profileListingTxtArea.insert(selectedCmdInWords,p);
								ProfileListingTextAreaListener.profileListingFlag = false;
								EditNewPrg.getNewPrg().add(lineNo,temp);
							}else{
								EditNewPrg.getNewPrg().add(EditNewPrg.getNewPrg().size()-1,temp);
								profileListingTxtArea.setText(profileListingTxtArea.getText().replaceAll("End", cmdInWords).trim());
								profileListingTxtArea.append("\n");
								profileListingTxtArea.append("End");
							}

						}else{
							EditNewPrg.getNewPrg().add(temp);
							EditNewPrg.getNewPrg().add("-1"+	"	"	+	"0.00"	+	"	"	+	"0.00"	+	"	"	+	"0");
							profileListingTxtArea.append(cmdInWords);
							profileListingTxtArea.append("\n");
							profileListingTxtArea.append("End");
						}
						txtFld1.setText("");
						txtFld2.setText("");

					}else {
						JOptionPane.showMessageDialog(new JFrame(),"Temperature field can not be empty","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}
				}

				if(commandComboBox.getSelectedIndex() == 2){ //Ramp

					// For Ramp, the second field is the rate in °C per minute and the first is the
					// target temperature.
					System.out.println("Ramp Command");
					/*
					 * Limit entry of Ramp Rate commands to rates of 0.1 - 99.9 degrees Celsius per minute.
					 */
					if( 99.9 < atFieldValue || atFieldValue < 0.1){
						JOptionPane.showMessageDialog(new JFrame(),"Invalid ramp value is entered. Ramp value must be between 0.1 and 99.9 °C/m","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld2.setText("");
						return;
					}
					
					/* Reject negative ramp values.
					 */
					String atValueString=String.valueOf(atFieldValue);
					if(atValueString.contains("-")){
						JOptionPane.showMessageDialog(new JFrame(),"Invalid ramp value is entered. Ramp value must be between 0.1 and 99.9 °C/m","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld2.setText("");
						return;
					}
										
					// Checked after the rate checks, so a bad rate is reported before a bad
					// target.
					if(toFieldValue> 50.0 || toFieldValue < -180 ){
						JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}

					if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){
						insert_click = true;
						SaveActionListener.setFlag(true);
						// Wrapping is switched on for both areas so long ramp sentences stay
						// visible.
						profileListingTxtArea.setLineWrap(true);
						notesTxtArea.setLineWrap(true);
						String temp;
						String cmdInWords;
						// The last record column says which temperature ends the ramp: 0 for the
						// chamber, 1 for the sample. Rate 2.5 to sample -40 gives
						// "2\t2.50\t-40.00\t1".
						if(chamberRadio.isSelected()){
							temp = "2" + "	" + df.format(atFieldValue) + "	" + df.format(toFieldValue) + "	" +  "0";
							cmdInWords = "Ramp "+ df1.format(atFieldValue) +"°C/min until Chamber = "+ df1.format(toFieldValue) +"°C";
						}
						else{
							temp = "2" + "	" + df.format(atFieldValue) + "	" + df.format(toFieldValue) + "	" +  "1";
							cmdInWords = "Ramp "+ df1.format(atFieldValue) +"°C/min until Sample = "+ df1.format(toFieldValue) +"°C";
						}


						// Unlike Wait and Wait For, Ramp has no empty-program branch. It relies on
						// the earlier rule that only Wait or Wait For may start a program, so the
						// "-1" record and End already exist.
						int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
						int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
						int p = profileListingTxtArea.getLineStartOffset(lineNo);

						if(profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty() && ProfileListingTextAreaListener.profileListingFlag && lineNo !=0){
							String selectedCmdInWords = cmdInWords + "\n";
							profileListingTxtArea.insert(selectedCmdInWords,p);

							EditNewPrg.getNewPrg().add(lineNo,temp);
							ProfileListingTextAreaListener.profileListingFlag = false;
						}else{
							System.out.println(temp);
							EditNewPrg.getNewPrg().add(EditNewPrg.getNewPrg().size()-1,temp);
							profileListingTxtArea.setText(profileListingTxtArea.getText().replaceAll("End", cmdInWords).trim());
							profileListingTxtArea.append("\n");
							profileListingTxtArea.append("End");
						}
						txtFld1.setText("");
						txtFld2.setText("");
					}else{
						JOptionPane.showMessageDialog(new JFrame(),"To/At field can not be empty","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				if(commandComboBox.getSelectedIndex() == 3){ //Hold

					System.out.println("Hold Command");
					if(toFieldValue> 50.0 || toFieldValue < -180 ){
						JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}

					/*
					 * Limit entry of Hold Time commands to 1 - 99 minutes.
					 */
					if( 99 < atFieldValue || atFieldValue < 1){
						JOptionPane.showMessageDialog(new JFrame(),"Invalid time value is entered. Time value must be between 1 and 99 minutes","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld2.setText("");
						return;
					}
					if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){
						// Hold uses type 3 with temperature then minutes. Hold -30 for 10 gives
						// "3\t-30.00\t10.00\t0" and "Hold -30.0°C for 10.0 minutes".
						String temp = "3" + "	" + df.format(toFieldValue) + "	" + df.format(atFieldValue) + "	" +  "0";
						String cmdInWords = "Hold "+ df1.format(toFieldValue) +"°C for "+ df1.format(atFieldValue) +" minutes";
						SaveActionListener.setFlag(true);
						insert_click = true;
						int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
						int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
						int p = profileListingTxtArea.getLineStartOffset(lineNo);

						if(profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty() && ProfileListingTextAreaListener.profileListingFlag && lineNo !=0){
							String selectedCmdInWords = cmdInWords + "\n";
							profileListingTxtArea.insert(selectedCmdInWords,p);

							EditNewPrg.getNewPrg().add(lineNo,temp);
							ProfileListingTextAreaListener.profileListingFlag = false;
						}else{
							EditNewPrg.getNewPrg().add(EditNewPrg.getNewPrg().size()-1,temp);
							profileListingTxtArea.setText(profileListingTxtArea.getText().replaceAll("End", cmdInWords).trim());
							profileListingTxtArea.append("\n");
							profileListingTxtArea.append("End");
						}
						txtFld1.setText("");
						txtFld2.setText("");
					}else {
						JOptionPane.showMessageDialog(new JFrame(),"Time/Temperature field can not be empty","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				if(commandComboBox.getSelectedIndex() == 4){ //Jump to step

					System.out.println("Jump Command");
					// Caret position and line count are read before validation because the step
					// checks below compare against them.
					int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
					int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
					int p = profileListingTxtArea.getLineStartOffset(lineNo);
					int lines = profileListingTxtArea.getLineCount();

					System.out.println("lines are"+lines);
					System.out.println("lineNo is"+lineNo);

					// The step number must be whole: 3.0 passes, but 3.5 differs from its int cast
					// 3 and is rejected.
					if(!(toFieldValue == (int)toFieldValue)){
						JOptionPane.showMessageDialog(new JFrame(),"Enter the valid value","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}

					/*
					 * The target step must lie within the listing. */
					if(toFieldValue <= 0 || toFieldValue > lines){
						JOptionPane.showMessageDialog(new JFrame(),"Select the valid step","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}
					/*
					 * Warn when the jump goes back to the current or an earlier step.
					 */
					if(profileListingTxtArea.getSelectedText() == null){
						if(lineNo+1 >= toFieldValue && toFieldValue <= lines ){
							JOptionPane.showMessageDialog(new JFrame(),"Program terminated.\nCheck for Infinte Loop","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						}
					}
					// With a selection, the same warning also appears when the selection is on the
					// first line or is the End text itself.
					if(profileListingTxtArea.getSelectedText() != null && lineNo == 0 || 
							profileListingTxtArea.getSelectedText() != null && profileListingTxtArea.getSelectedText().trim().equalsIgnoreCase("End")|| 
							profileListingTxtArea.getSelectedText() != null && lineNo + 1 >= toFieldValue){
						JOptionPane.showMessageDialog(new JFrame(),"Program terminated.\nCheck for Infinte Loop","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}

					if(!txtFld1.getText().trim().isEmpty()){

						// Jump uses type 4 with the target step in the first value column and 0.00
						// in the second; only the first field is cleared afterwards.
						String temp = "4" + "	" + df.format(toFieldValue) + "	" + "0.00" + "	" + "0";
						String cmdInWords = "Jump to step "+ df1.format(toFieldValue) ;
						SaveActionListener.setFlag(true);
						insert_click = true;


						if(profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty() && ProfileListingTextAreaListener.profileListingFlag && lineNo !=0){
							String selectedCmdInWords = cmdInWords + "\n";
							profileListingTxtArea.insert(selectedCmdInWords,p);

							EditNewPrg.getNewPrg().add(lineNo,temp);
							ProfileListingTextAreaListener.profileListingFlag = false;
						}else{
							EditNewPrg.getNewPrg().add(EditNewPrg.getNewPrg().size()-1,temp);
							profileListingTxtArea.setText(profileListingTxtArea.getText().replaceAll("End", cmdInWords).trim());
							profileListingTxtArea.append("\n");
							profileListingTxtArea.append("End");
						}
						txtFld1.setText("");
					}else {
						JOptionPane.showMessageDialog(new JFrame(),"Step field can not be empty","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}

				}
				if(commandComboBox.getSelectedIndex() == 5){ //Loop

					System.out.println("Loop Command");

					// The line count is taken before the insert, so the start step must be an
					// existing line of the current listing.
					int lines = profileListingTxtArea.getLineCount();
					// Both the start step and the loop count must be whole numbers; if either is
					// not, both fields are cleared.
					if(!(toFieldValue == (int)toFieldValue && atFieldValue == (int)atFieldValue)){
						System.out.println("integer"+(int)toFieldValue);
						JOptionPane.showMessageDialog(new JFrame(),"Enter the valid value","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						txtFld2.setText("");
						return;
					}

					if(toFieldValue <= 0 || toFieldValue > lines){
						JOptionPane.showMessageDialog(new JFrame(),"Select the valid step","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						return;
					}

					/*
					 * The loop count must be between 1 and 99.
					 */
					if(atFieldValue > 99 || atFieldValue <= 0 )
					{
						JOptionPane.showMessageDialog(new JFrame(),"Loops should be between 1 and 99","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						txtFld2.setText("");
						return;
					}


					if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){

						// Loop uses type 5 with the start step then the count. Step 2 with 5 loops
						// gives "5\t2.00\t5.00\t0" and "Loop 5.0 times starting at step 2.0".
						String temp = "5" + "	" + df.format(toFieldValue) + "	" + df.format(atFieldValue) + "	" +  "0";
						String cmdInWords = "Loop "+ df1.format(atFieldValue) +" times starting at step "+ df1.format(toFieldValue);
						System.out.println(temp);
						SaveActionListener.setFlag(true);
						insert_click = true;


						int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
						int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
						int p = profileListingTxtArea.getLineStartOffset(lineNo);

						if(profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty() && ProfileListingTextAreaListener.profileListingFlag && lineNo !=0){
							String selectedCmdInWords = cmdInWords + "\n";
							profileListingTxtArea.insert(selectedCmdInWords,p);

							EditNewPrg.getNewPrg().add(lineNo,temp);
							ProfileListingTextAreaListener.profileListingFlag = false;
						}else{
							EditNewPrg.getNewPrg().add(EditNewPrg.getNewPrg().size()-1,temp);
							profileListingTxtArea.setText(profileListingTxtArea.getText().replaceAll("End", cmdInWords).trim());
							profileListingTxtArea.append("\n");
							profileListingTxtArea.append("End");
						}
						txtFld1.setText("");
						txtFld2.setText("");
					}else {
						JOptionPane.showMessageDialog(new JFrame(),"Step/Loops field can not be empty","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}
				}
				System.out.println(EditNewPrg.getNewPrg());
				// Runs after any branch that did not return, including those that only showed an
				// empty-field message. The chart is rebuilt from the whole list into the found
				// chart panel after its old contents are removed.
				Prg2GraphChart staticGraphObj = new Prg2GraphChart(EditNewPrg.getNewPrg(), chartPanel);
				chartPanel.removeAll();
				chartPanel = staticGraphObj.returnChart();
			}catch(NumberFormatException nfe){
				JOptionPane.showMessageDialog(new JFrame(),"Please Enter the valid values","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				txtFld2.setText("");
				return;
			} catch (BadLocationException e1) {
			}	
		}else
		{
			// Reached when the listing already has more than 19 lines; both fields are cleared and
			// no step is added.
			JOptionPane.showMessageDialog(new JFrame(),"Steps can not be more than 20","PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			txtFld1.setText("");
			txtFld2.setText("");
		}
		}
	}
}
