/*
 * Deletes the command selected in an edit tab's profile listing, then keeps the shared program
 * list in EditNewPrg and the chart in step with it. The selection must be non-empty, must not
 * start on the first line and must not be an "End" command. Before deleting, every listing line
 * but the last is scanned for jump statements whose target would no longer exist. When the delete
 * goes ahead, it sets SaveActionListener's flag, redraws the chart from the updated list and
 * clears both command text fields.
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

public class DeleteActionListener implements ActionListener {

	private LeftPanel leftPanel;
	private JButton insertButton;
	private CommandPanel commandPanel;
	private JComboBox commandComboBox;
	private JTextField txtFld1, txtFld2;
	private JRadioButton chamberRadio;
	private DecimalFormat df = new DecimalFormat("0.00"), df1 = new DecimalFormat("0.0");
	public static boolean delete_click=false;

	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("Delete button clicked");
		// The button's grandparent is cast to TabPanel, so the button must sit two containers
		// below the tab.
		TabPanel editTabPanel = (TabPanel) ((JButton) e.getSource()).getParent().getParent();
		ChartPanel chartPanel = null;
		// If the chart container holds no ChartPanel, chartPanel stays null.
		for (Component component : editTabPanel.getChartPanel().getComponents()) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}
		leftPanel = editTabPanel.getLeftPanel();
		commandPanel = (CommandPanel) leftPanel.getCommandPanel();
		txtFld1 = commandPanel.getTxtFld1();
		txtFld2 = commandPanel.getTxtFld2();
		JTextArea profileListingTxtArea = leftPanel.getProfileListingTxtArea();
		JTextArea notesTxtArea = leftPanel.getNotesTxtArea();
		notesTxtArea.setLineWrap(true);

		if (e.getSource() != null) {
			if (profileListingTxtArea.getSelectedText() != null && !profileListingTxtArea.getSelectedText().isEmpty()) {
				try {
					int selectedTextStartIndex = profileListingTxtArea.getSelectionStart();
					int selectedTextEndIndex = profileListingTxtArea.getSelectionEnd();
					// The line index of the selection start does two jobs: it guards the first
					// line and picks which EditNewPrg entry to remove.
					int lineNo = profileListingTxtArea.getLineOfOffset(selectedTextStartIndex);
					String cmd = profileListingTxtArea.getSelectedText().trim();
					System.out.println(cmd);
					Boolean isEndCommand = cmd.equalsIgnoreCase("End");
					System.out.println(isEndCommand);
					if (lineNo != 0 && !isEndCommand) {
						System.out.println("<" + profileListingTxtArea.getText() + ">");
						int lCount = profileListingTxtArea.getLineCount();
						// split drops trailing empty strings, so a listing ending in a newline
						// yields one fewer element than lCount.
						String[] lines = profileListingTxtArea.getText().split("\n");
						boolean replace = false;
						// If lCount is 1, the loop never runs and replace stays false, so nothing
						// is deleted.
						for (int i = 0; i < lCount-1; i++) {
					
							String iCmd = lines[i];

							// a jump whose target would fall past the shortened listing blocks the deletion
							if (!cmd.contains("Jump to step ")) {
								if (iCmd.contains("Jump to step ")) {
									// The target is parsed as a double and truncated; "Jump to
									// step 4" gives 4.
									int jumpToLineNo = (int) Double.parseDouble(iCmd.replace("Jump to step ", "").trim());
									// With lCount 6 the threshold is 4, so any jump to step 4 or
									// higher blocks the delete.
									if (jumpToLineNo >= (lCount-2)) {
										JOptionPane.showMessageDialog(new JFrame(),
												"Jump to line number is out of range, \nthe candidate statement will not be deleted \nplease realign the jump statement",
												"PC Interface: Warning", JOptionPane.WARNING_MESSAGE);
										// Only this break keeps replace false; otherwise a later
										// line sets it true again.
										replace = false;
										break;
									} else {
										replace = true;
									}
								} else {
									replace = true;
								}
							} else {
								// Deleting a jump statement itself skips the range check.
								replace = true;
							}
						}
						if (replace) {
							// Only the selected characters are removed, not necessarily the whole
							// line.
							profileListingTxtArea.replaceRange("", selectedTextStartIndex, selectedTextEndIndex);
							// A list with more than two entries loses the entry at lineNo; one
							// with two or fewer is emptied completely.
							if (EditNewPrg.getNewPrg().size() > 2) {
								EditNewPrg.getNewPrg().remove(lineNo);
							} else
								EditNewPrg.getNewPrg().removeAll(EditNewPrg.getNewPrg());
							SaveActionListener.setFlag(true);
							// The chart is rebuilt from the updated list.
							Prg2GraphChart staticGraphObj = new Prg2GraphChart(EditNewPrg.getNewPrg(), chartPanel);
							chartPanel.removeAll();
							chartPanel = staticGraphObj.returnChart();
							txtFld1.setText("");
							txtFld2.setText("");
						}
					} else {
						JOptionPane.showMessageDialog(new JFrame(), "First/Last step cant be deleted",
								"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					}
				} catch (BadLocationException ble) {
					// A bad offset from getLineOfOffset is only printed, and the listing is left
					// unchanged.
					ble.printStackTrace();
				}
			} else {
				JOptionPane.showMessageDialog(new JFrame(), "No command selected to delete",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
