/*
 * Replaces the selected line of a temperature program being edited with a new command built from
 * the command panel's combo box and two text fields. On each click the handler climbs from the
 * button to its tab panel and checks the entered numbers against the chosen command's limits. It
 * then writes the command twice: as readable text over the listing line, and as a tab-separated
 * record at the same index of the list from EditNewPrg.getNewPrg(). Keeping the two in step lets
 * Prg2GraphChart rebuild the chart from the list right after. Each accepted replacement also marks
 * the program as changed through SaveActionListener.setFlag(true).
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
 * Handles the replace button events.
 */
public class ReplaceActionListener implements ActionListener {
	/**
	 * These are set from the clicked button's panels on every click, so they refer to the tab that
	 * was used last.
	 */
	private LeftPanel leftPanel;
	private JButton ins_btn;
	private CommandPanel commandPanel;
	private JComboBox commandComboBox;
	private JTextField txtFld1;
	private JTextField txtFld2;
	private JRadioButton chamberRadio;
	/**
	 * Two decimals are used for the stored program record, e.g. -40 becomes "-40.00"; df1 below
	 * gives the one-decimal form "-40.0" shown in the listing.
	 */
	private DecimalFormat df =new DecimalFormat("0.00"); 
	private DecimalFormat df1 =new DecimalFormat("0.0");
	//to track replace button click
	public static boolean replace_click = false;
	/** 
	 * Handles button click events.
	*/
	
	public void actionPerformed(ActionEvent ae) {
		System.out.println("Replace button clicked");
		//set this flag to true on replace button click
		replace_click = true;
		/** On replace button click get the line number selected through caret position and clear this line and fill with new one */			
		/** customized listener depending upon command selected */	
		TabPanel editTabPanel=(TabPanel)((JButton)ae.getSource()).getParent().getParent().getParent();
		// If the tab's chart container holds more than one ChartPanel, the loop keeps the last
		// one; chartPanel stays null if there is none.
		Component[] components=editTabPanel.getChartPanel().getComponents();
		ChartPanel chartPanel=null;
		for(Component component:components)
		{
			if (component instanceof ChartPanel )
				chartPanel=(ChartPanel)component;
		}
		/** get the left panel from the tab panel */		
		leftPanel =editTabPanel.getLeftPanel();
		JTextArea profileListingTxtArea= leftPanel.getProfileListingTxtArea();
		
		// The notes area is made editable and wrapping on every click, whether or not a
		// replacement then happens.
		JTextArea notesTxtArea= leftPanel.getNotesTxtArea();
		notesTxtArea.setEditable(true);
		notesTxtArea.setLineWrap(true);
		
		// The command panel is the button's direct parent, and the tab panel is its third
		// ancestor; both casts depend on this exact nesting.
		if(((JButton)ae.getSource()).getParent()!=null) {
		commandPanel = (CommandPanel)((JButton)ae.getSource()).getParent();
		commandComboBox= commandPanel.getCommandComboBox();
		ins_btn = commandPanel.getInsertButton();
		
		//field1 and field 2
		txtFld1 = commandPanel.getTxtFld1();
		txtFld2 = commandPanel.getTxtFld2();
		//chamber radio button in field1 panel
		chamberRadio = commandPanel.getChamberRadio();
			
		// A non-empty selection is required, but the caret, not the selection bounds, decides
		// which line is replaced.
		if(profileListingTxtArea.getSelectedText()!=null && !profileListingTxtArea.getSelectedText().isEmpty()){
			//if both text fields are empty show error message
			if(txtFld1.getText().isEmpty() && txtFld2.getText().isEmpty())	
				JOptionPane.showMessageDialog(new JFrame(),"Please Enter the valid values","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			//else text fields have some value
			else{
				// An empty field is read as 0.0, so a command that uses only one field still
				// passes parsing; a non-numeric entry in either field ends the click.
				double toFieldValue=0.0;
				double atFieldValue=0.0;
				try{
				if(!txtFld1.getText().isEmpty())
					toFieldValue=Double.parseDouble(txtFld1.getText().trim());
				if(!txtFld2.getText().isEmpty())
					atFieldValue=Double.parseDouble(txtFld2.getText().trim());
				}catch(NumberFormatException nfe){
					JOptionPane.showMessageDialog(new JFrame(),"Please Enter the valid values","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
					return;
				}
				int pos=0;
				int line=0;
				int lineStart=0;
				int lineEnd=0;
				// get the line number of the line
				try{
					// getLineOfOffset counts from zero, and the line replaced is index line-1, the
					// one before the caret's line; Math.max makes a caret on the first line still
					// give index 0. Example: selecting the whole third line with its newline
					// leaves the caret at the start of index 3, so line is 3 and offsets and list
					// index 2 are used.
					pos=profileListingTxtArea.getCaretPosition();
					line=Math.max(1,profileListingTxtArea.getLineOfOffset(pos));
					System.out.println("Line to be replaced="+line);
			lineStart=profileListingTxtArea.getLineStartOffset(line-1);
			lineEnd=profileListingTxtArea.getLineEndOffset(line-1);
				}catch(BadLocationException e){
					System.out.println(e);
				}
				// if selected line is first line, only Wait and Wait For commands may replace it
				if(line==1 &&commandComboBox.getSelectedIndex()!=0 && commandComboBox.getSelectedIndex()!=1){ 
						JOptionPane.showMessageDialog(new JFrame(),"First command can not be replaced","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
						txtFld1.setText("");
						txtFld2.setText("");
		}else{
		/**If the selected command is Wait command** */
		if(commandComboBox.getSelectedIndex()==0){
			// Both bounds are inclusive, so -180 and 50 are accepted.
			if(toFieldValue>50 || toFieldValue < -180){
				JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}		
			if(!txtFld1.getText().trim().isEmpty()){
				System.out.println("Replace with Wait Command");
				String temp = null;
				String cmdInWords=null;
				// The last record field is 0 only for the chamber choice with a non-zero
				// temperature; a chamber wait at exactly 0 is stored with 1, as the sample choice
				// is. Example: chamber at -20 gives "0\t-20.00\t0.00\t0" and "Wait at -20.0°C".
				if(chamberRadio.isSelected()&& toFieldValue!=0){
					temp="0\t"+df.format(toFieldValue)+"\t"+"0.00"+"\t"+"0";
					cmdInWords="Wait at " +df1.format(toFieldValue)+ "°C\n";
				}
				else{
					temp="0\t"+df.format(toFieldValue)+"\t"+"0.00"+"\t"+"1";
					cmdInWords="Wait at " +df1.format(toFieldValue)+ "°C\n";
				}	
					System.out.println(temp);
					// The listing line and the list element at the same index are replaced
					// together, keeping the text and the records aligned for the graph.
					SaveActionListener.setFlag(true);
					profileListingTxtArea.replaceRange(cmdInWords, lineStart, lineEnd);
					EditNewPrg.getNewPrg().set(line-1,temp);
					txtFld1.setText("");
					txtFld2.setText("");
			}	
			else{			
				JOptionPane.showMessageDialog(new JFrame(),"To field can not be empty","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}	
		}
			
		/**If the selected command is Wait For command** */
		if(commandComboBox.getSelectedIndex()==1){
		System.out.println("Replace with Wait For");
			String temp = null;
			String cmdInWords=null;
			if(toFieldValue>50 || toFieldValue < -180 ){
				JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}
			else if(atFieldValue>50 || atFieldValue < -180) {
				JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld2.setText("");
				return;
			}
			
			//If the sample value is entered lesser than the chamber value, it shows error and returns
			else if ((atFieldValue - toFieldValue) < 1){
				JOptionPane.showMessageDialog(new JFrame(),"Invalid sample temperature value is entered. Sample value must be greater than Chamber Temperature","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld2.setText("");
				return;
			}
			else if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){
				// The record holds type, chamber, sample and 0, e.g. "1\t-20.00\t-10.00\t0".
				temp="1\t"+df.format(toFieldValue)+"\t"+df.format(atFieldValue)+"\t"+"0";
				cmdInWords="Wait at Chamber = " +df1.format(toFieldValue)+ "°C until sample = "+df1.format(atFieldValue)+"°C\n";
			
			System.out.println(temp);
			SaveActionListener.setFlag(true);
					profileListingTxtArea.replaceRange(cmdInWords, lineStart, lineEnd);
					EditNewPrg.getNewPrg().set(line-1,temp);
					txtFld1.setText("");
					txtFld2.setText("");	
			}else{	
				JOptionPane.showMessageDialog(new JFrame(),"Temperature field can not be empty","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		
		
		/**If the selected command is Ramp command** */
		if(commandComboBox.getSelectedIndex()==2){
			System.out.println("Replace with Ramp Command");
			String temp = null;
			String cmdInWords=null;
			// Here the second field is the ramp rate and the first the target temperature; both
			// rate bounds are inclusive, so 0.1 and 99.9 pass.
			if(99.9 < atFieldValue || atFieldValue < 0.1 ){
				JOptionPane.showMessageDialog(new JFrame(),"Invalid ramp value is entered. Ramp value must be between 0.1 and 99.9 °C/m","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld2.setText("");
				return;
			}else{
				/** Allow only positive ramp value in ramp command */		
				String atValueString= String.valueOf(atFieldValue);
				if(atValueString.contains("-"))	{
					JOptionPane.showMessageDialog(new JFrame(),"Invalid ramp value is entered. Ramp value must be between 0 and 99.9 °C/m","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
					txtFld2.setText("");	
					return;			
				}			
			}
			if(toFieldValue>50 || toFieldValue < -180){
				JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}
			
			if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){
				if(chamberRadio.isSelected()){
					// The rate is stored before the target, unlike Wait For and Hold, and the last
					// field is 0 for chamber and 1 for sample. Example: rate 2.5 to chamber -40
					// gives "2\t2.50\t-40.00\t0".
					temp="2\t"+df.format(atFieldValue)+"\t"+df.format(toFieldValue)+"\t"+"0";
					cmdInWords= "Ramp "+df1.format(atFieldValue)+"°C/min until Chamber = " +df1.format(toFieldValue)+ "°C\n";
				}
				else{
					temp="2\t"+df.format(atFieldValue)+"\t"+df.format(toFieldValue)+"\t"+"1";
					cmdInWords= "Ramp "+df1.format(atFieldValue)+"°C/min until Sample = " +df1.format(toFieldValue)+ "°C\n";
				}
				System.out.println(temp);
				SaveActionListener.setFlag(true);
					profileListingTxtArea.replaceRange(cmdInWords, lineStart, lineEnd);
					EditNewPrg.getNewPrg().set(line-1,temp);
					txtFld1.setText("");
					txtFld2.setText("");	
			}else{	
				JOptionPane.showMessageDialog(new JFrame(),"To/At field can not be empty","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		
		
		/**If the selected command is Hold command** */


		if(commandComboBox.getSelectedIndex()==3){
		System.out.println("Replace with Hold Command");
			String temp = null;
			String cmdInWords=null;
			if(toFieldValue>50 || toFieldValue < -180 ){
				JOptionPane.showMessageDialog(new JFrame(),"Temperature range should be between -180°C and 50°C","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}
			
			// The second field is a duration in minutes, accepted from 1 to 99 inclusive; the
			// record holds type, temperature, minutes and 0.
			if(99 < atFieldValue || atFieldValue < 1 ){
				JOptionPane.showMessageDialog(new JFrame(),"Invalid time value is entered. Time value must be between 1 and 99 minutes","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld2.setText("");
			return;
			}
			if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){
				temp="3\t"+df.format(toFieldValue)+"\t"+df.format(atFieldValue)+"\t"+"0";
				cmdInWords="Hold "+df1.format(toFieldValue)+"°C for " +df1.format(atFieldValue)+" minutes\n";
				
				System.out.println(temp);
					profileListingTxtArea.replaceRange(cmdInWords, lineStart, lineEnd);
					EditNewPrg.getNewPrg().set(line-1,temp);
					SaveActionListener.setFlag(true);
					txtFld1.setText("");
					txtFld2.setText("");	
			}else{	
				JOptionPane.showMessageDialog(new JFrame(),"Time/Temperature field can not be empty","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		
		
		/**If the selected command is Jump command** */
		if(commandComboBox.getSelectedIndex()==4){
		System.out.println("Replace with Jump Command");
			// The target step must lie between 1 and the listing's line count.
			int lines=profileListingTxtArea.getLineCount();
			System.out.println("lines are"+lines);
			// Casting to int and comparing rejects fractions: 2.5 casts to 2 and fails, while 3.0
			// passes.
			if((int)toFieldValue!=toFieldValue){
				JOptionPane.showMessageDialog(new JFrame(),"Enter the valid value","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}
			if(toFieldValue<=0 || toFieldValue>lines){
				JOptionPane.showMessageDialog(new JFrame(),"Select the valid step","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}
			// A target at or before the current line only warns; with no return, the jump is still
			// written. Example: replacing step 5 with a jump to step 2 shows the message and
			// stores "4\t2.00\t0.00\t0".
			if(toFieldValue <= line && toFieldValue > 0){
				JOptionPane.showMessageDialog(new JFrame(),"Program terminated.\nCheck for Infinte Loop","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}
			if(!txtFld1.getText().trim().isEmpty()){
				String temp="4"+"\t"+df.format(toFieldValue)+"\t"+"0.00"+"\t"+"0";
				// df1 gives the step one decimal in the text, e.g. "Jump to step 2.0".
				String cmdInWords="Jump to step "+df1.format(toFieldValue)+"\n";
				
				System.out.println(temp);
					profileListingTxtArea.replaceRange(cmdInWords, lineStart, lineEnd);
					EditNewPrg.getNewPrg().set(line-1,temp);
					SaveActionListener.setFlag(true);
					txtFld1.setText("");
					txtFld2.setText("");	
			}else{	
				JOptionPane.showMessageDialog(new JFrame(),"Step field can not be empty","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}
		}
				
		/**If the selected command is Loop command** */
		if(commandComboBox.getSelectedIndex()==5){
		System.out.println("Replace with Loop Command");
			int lines=profileListingTxtArea.getLineCount();
			// Both fields must be whole numbers: the first is the start step, checked against the
			// line count, and the second the repeat count, from 1 to 99.
			if((int)toFieldValue!=toFieldValue || (int)atFieldValue!=atFieldValue){
				System.out.println("integer"+(int)toFieldValue);
				JOptionPane.showMessageDialog(new JFrame(),"Enter the valid value","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				txtFld2.setText("");
				return;
			}
			if(toFieldValue <= 0 || toFieldValue > lines){
				JOptionPane.showMessageDialog(new JFrame(),"Select the valid step","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld1.setText("");
				return;
			}
			if(atFieldValue<=0 ||atFieldValue > 99){
				JOptionPane.showMessageDialog(new JFrame(),"Loops should be between 1 and 99","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
				txtFld2.setText("");
				return;
			}
			
			if(!txtFld1.getText().trim().isEmpty() && !txtFld2.getText().trim().isEmpty()){
				// The record puts the start step before the count, while the text names the count
				// first: step 2 with 3 loops gives "5\t2.00\t3.00\t0" and "Loop 3.0 times starting
				// at step 2.0".
				String temp="5"+"\t"+df.format(toFieldValue)+"\t"+df.format(atFieldValue)+"\t"+"0";
				String cmdInWords="Loop "+df1.format(atFieldValue)+" times starting at step "+df1.format(toFieldValue)+"\n";
				
				System.out.println(temp);
					profileListingTxtArea.replaceRange(cmdInWords, lineStart, lineEnd);
					
					EditNewPrg.getNewPrg().set(line-1,temp);
					SaveActionListener.setFlag(true);
					txtFld1.setText("");
					txtFld2.setText("");	
			}else{	
				JOptionPane.showMessageDialog(new JFrame(),"Step/Loops field can not be empty","PC Interface : Error",JOptionPane.ERROR_MESSAGE);
			}
		}
		//create the graph from under updated Program under editing using Prg2GraphChart & display it.
		Prg2GraphChart staticGraphObj = new Prg2GraphChart(EditNewPrg.getNewPrg(),chartPanel);
		// The panel's old contents are cleared after the new chart object has been built from the
		// list.
		chartPanel.removeAll();	
		chartPanel=staticGraphObj.returnChart();
		}
			
	}
		}
		//if nothing is selected in the editing text area
		else
			JOptionPane.showMessageDialog(new JFrame(),"Please select a command to replace","PC Interface : Error",JOptionPane.ERROR_MESSAGE);		
		}
	
}}
