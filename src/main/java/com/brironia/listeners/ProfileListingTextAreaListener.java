/*
 * Mouse listener for a profile listing text area. A press clears the yellow highlights this
 * listener drew. A release selects and highlights the whole line under the caret. When remote mode
 * is 1 it may enable the MoveTo controls, and it loads the selected line's command into the edit
 * tab's command panel. The line's space-separated words decide which combo box entry and text
 * fields are filled, and a static flag is set true on each release.
 */
package com.brironia.listeners;

import com.brironia.communication.CRF_Communicator;
import com.brironia.view.ButtonPanel;
import com.brironia.view.CommandPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ProfileListingTextAreaListener extends MouseAdapter{
	/**
	 * Starts false in the static block and is set true on every mouse release; nothing in this
	 * class sets it back to false.
	 */
	public static boolean profileListingFlag;

	private JComboBox commandComboBox;
	private JTextField txtFld1, txtFld2;
	private JRadioButton chamberRadio, sampleRadio;
	private int inputIndex = 0;
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Assigned only on the first release, while still null; later releases leave them unchanged
	 * and use the null check only to pick a branch.
	 */
	private Integer lastSelectionStart, lastSelectionEnd;
	/**
	 * Highlights are told apart by reference to this painter, so selection or other highlights on
	 * the same text area are left alone.
	 */
	private Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);

	static {
		profileListingFlag = false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		JTextArea txtArea = (JTextArea)e.getSource();
		Highlighter.Highlight[] highlights = txtArea.getHighlighter().getHighlights();
		for (Highlighter.Highlight h: highlights){
			if(h.getPainter() == painter)
				txtArea.getHighlighter().removeHighlight(h);
		}

	}

	@Override
	public void mouseReleased(MouseEvent e) {
		JTextArea txtArea = (JTextArea)e.getSource();
		int lineNum = 1;
		int columnNum = 1;
		try{
			ProfileListingTextAreaListener.profileListingFlag = true;
			int pos = txtArea.getCaretPosition();
			// getLineOfOffset is zero-based, so a click anywhere in the first line gives 0 and the
			// line's offsets start at 0.
			lineNum = txtArea.getLineOfOffset(pos);
			int selectionStart = txtArea.getLineStartOffset(lineNum);
			int selectionEnd   = txtArea.getLineEndOffset(lineNum);
			System.out.println("line=" + lineNum);
			System.out.println(selectionStart);
			System.out.println(selectionEnd);
			// For a line that has a following line, the end offset includes the newline, so the
			// selected text reaches the enableCommandPanel parser with a trailing newline on its
			// last word.
			txtArea.setSelectionStart(selectionStart);
			txtArea.setSelectionEnd(selectionEnd);
			if(lastSelectionStart != null)
			{
				Highlighter.Highlight[] highlights = txtArea.getHighlighter().getHighlights();
				for (Highlighter.Highlight h: highlights){
					System.out.println("h.getStartOffset() " + h.getStartOffset());
					System.out.println("h.getEndOffset()" + h.getEndOffset());
					System.out.println("lastSelectionStart" + lastSelectionStart);
					System.out.println("lastSelectionEnd" + lastSelectionEnd);
					if(h.getPainter() == painter)
						txtArea.getHighlighter().removeHighlight(h);
				}
			}
			else
			{
				//Start up state
				lastSelectionStart = selectionStart;
				lastSelectionEnd   = selectionEnd;
			}
			// Drawn after the old painter highlights are removed, so only the clicked line stays
			// yellow.
			txtArea.getHighlighter().addHighlight(selectionStart, selectionEnd, painter);
			if(CRF_Communicator.getRemoteMode()==1)
				enableMoveTo(txtArea);
			// Must run after the selection is set, because it parses getSelectedText.
			enableCommandPanel(txtArea);

		} catch (BadLocationException badLocExc){
			badLocExc.printStackTrace();
		}

	}

	/**
	 * Walks up the parent chain until it reaches a TabPanel, so the text area is assumed to sit
	 * inside one.
	 */
	private void enableMoveTo(JTextArea txtArea){
		Component component = txtArea.getParent();
		while(!(component instanceof TabPanel)){
			component = component.getParent();
		}
		TabPanel tabPanel = (TabPanel)component;
		ButtonPanel buttonPanel = new ButtonPanel();
		// If several ButtonPanel children exist the last one wins; with none, the fresh
		// ButtonPanel's name decides whether anything is enabled.
		for (Component c : tabPanel.getComponents()) {
			if (c instanceof ButtonPanel) {
				buttonPanel = (ButtonPanel) c;
			}
		}
		if(buttonPanel.getName().equals("runButtonPanel"))
		{
			for (Component comp: buttonPanel.getComponents())
			{
				if((comp.getName() != null) && (comp.getName().equals("MoveTo Button") || comp.getName().equals("MoveTo Button Label")))
				{
					comp.setEnabled(true);
				}
			}
		}
		else
		{
			return;
		}
	}

	private void enableCommandPanel(JTextArea txtArea) {
		try{
			LeftPanel leftPanel = null;
			CommandPanel commandPanel = null;
			// Assumes the text area is exactly four containers below the edit TabPanel; a wrong
			// layout throws, and the catch at the end returns silently.
			TabPanel editTabPanel = (TabPanel)txtArea.getParent().getParent().getParent().getParent();
			System.out.println(""+editTabPanel.getName() );
			if(editTabPanel.getName().equals("editTabPanel"))
			{
				leftPanel = editTabPanel.getLeftPanel();
				for(Component leftPanelComponent : leftPanel.getComponents())
				{

					if(leftPanelComponent instanceof CommandPanel)
					{
						commandPanel = (CommandPanel)leftPanelComponent;
					}
				}


				commandComboBox = commandPanel.getCommandComboBox();
				txtFld1 = commandPanel.getTxtFld1();
				txtFld2 = commandPanel.getTxtFld2();
				chamberRadio = commandPanel.getChamberRadio();
				sampleRadio = commandPanel.getSampleRadio();


				// Load the selected profile line's command and values into the command panel
				if(txtArea.getSelectedText() != null){
					// Splitting on single spaces fixes token positions. For example, "Hold 25°C
					// for 10" gives Hold, 25°C, for and 10, so txtFld1 gets "25" and txtFld2 gets
					// "10".
					String input[] = txtArea.getSelectedText().split(" ");
					// Every branch tests only input[0], so the loop either breaks on its first
					// pass or runs through all tokens without changing anything.
					for (inputIndex = 0;inputIndex < input.length; inputIndex++) {
						// A Wait line with exactly five tokens matches neither Wait branch and
						// leaves the panel unchanged.
						if(input[0].equalsIgnoreCase("Wait") && input.length < 5){
							System.out.println("Wait Cmd");
							commandComboBox.setSelectedIndex(0);
							// Keeps the text before the degree sign, so "25°C" becomes "25".
							txtFld1.setText(input[2].split("°")[0]);
							txtFld1.setEditable(true);
							commandPanel.getReplaceButton().setEnabled(true);
							break;
						}else if(input[0].equalsIgnoreCase("Wait") && input.length > 5){
							System.out.println("Wait For Cmd");
							commandComboBox.setSelectedIndex(1);
							txtFld1.setText(input[4].split("°")[0]);
							txtFld2.setText(input[8].split("°")[0]);
							commandPanel.getReplaceButton().setEnabled(true);
							break;
						}else if(input[0].equalsIgnoreCase("Ramp")){
							System.out.println("Ramp Cmd");
							commandComboBox.setSelectedIndex(2);
							// Token 3 picks the radio button; token 1 goes to txtFld2 and token 5
							// to txtFld1 in both cases.
							if(input[3].equalsIgnoreCase("Chamber")){
								System.out.println("Ramp Chamber");
								txtFld2.setText(input[1].split("°")[0]);
								txtFld1.setText(input[5].split("°")[0]);
								chamberRadio.setSelected(true);
							}
							if(input[3].equalsIgnoreCase("Sample")){
								System.out.println("Sample Chamber");
								txtFld2.setText(input[1].split("°")[0]);
								txtFld1.setText(input[5].split("°")[0]);
								sampleRadio.setSelected(true);
							}
							commandPanel.getReplaceButton().setEnabled(true);
							break;
						}else if(input[0].equalsIgnoreCase("Hold")){
							System.out.println("Hold Cmd");
							commandComboBox.setSelectedIndex(3);
							txtFld1.setText(input[1].split("°")[0]);
							txtFld2.setText(input[3]+"");
							commandPanel.getReplaceButton().setEnabled(true);
							break;
						}else if(input[0].equalsIgnoreCase("Jump")){
							System.out.println("Jump Cmd");
							commandComboBox.setSelectedIndex(4);
							txtFld1.setText(input[3]+"");
							commandPanel.getReplaceButton().setEnabled(true);
							break;
						}else if(input[0].equalsIgnoreCase("Loop")){
							System.out.println("Loop Cmd");
							commandComboBox.setSelectedIndex(5);
							txtFld2.setText(input[1]+"");
							// The last token is used so the count is found however many words the
							// Loop line has.
							txtFld1.setText(input[input.length - 1]+"");
							commandPanel.getReplaceButton().setEnabled(true);
							break;
						}else if(input[0].trim().equalsIgnoreCase("End")){
							System.out.println("End Cmd ");
							commandComboBox.setSelectedIndex(0);
							txtFld1.setText("0");
							commandPanel.getReplaceButton().setEnabled(false);
							break;
						}
					} //end of for loop
				}
			}
		}
		catch (Exception e)
		{
			// An out-of-range token index for a short line also lands here; fields already filled
			// before the exception keep their new values.
			return;
		}
	}
}
