/*
 * Reconfigures the input row of a CommandPanel whenever its command combo box fires, choosing
 * which labels, text fields and radio buttons are shown and what default values the fields get for
 * each selectable index from 0 to 5. Before that, it requires a new program's first step to be
 * index 0 or 1, resetting the box and showing a dialog otherwise. The LeftPanel of the enclosing
 * TabPanel is reached through the component tree so that the step field can default from the
 * current profile listing.
 */
package com.brironia.listeners;

import com.brironia.utils.EditNewPrg;
import com.brironia.view.CommandPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CommandBoxActionListener implements ActionListener {

	/**
	 * These fields are refilled from the source combo box's panel on each event, so a single
	 * listener instance can serve several CommandPanels.
	 */
	private CommandPanel commandPanel;
	private JComboBox commandComboBox;
	private JLabel labelBeforeTxtFld1;
	private JLabel labelBeforeTxtFld2;
	private JLabel labelAfterTxtFld1;
	private JLabel labelAfterTxtFld2;
	private JTextField txtFld1;
	private JTextField txtFld2;
	private JRadioButton chamberRadio;
	private JRadioButton sampleRadio;

	/**
	 * Kept across events; adding the chamber and sample buttons to it makes them mutually
	 * exclusive, so setSelected(true) on chamberRadio in each branch also clears sampleRadio.
	 */
	private ButtonGroup radioButtonGroup = new ButtonGroup();

	public void actionPerformed(ActionEvent e) {
		{
			System.out.println("CommandBox action listener");
			// A combo box not yet placed in a container is ignored, since everything below
			// navigates upward from its parent.
			if (((JComboBox) e.getSource()).getParent() != null) {
				commandComboBox = (JComboBox) e.getSource();

				// Applies only while a new program exists and still has no steps: any index other
				// than 0 or 1 is forced back to 0, and the code below then lays out the index-0
				// form.
				if (EditNewPrg.getNewPrg() != null
						&& commandComboBox.getSelectedIndex() != 0
						&& commandComboBox.getSelectedIndex() != 1
						&& EditNewPrg.getNewPrg().size() == 0) {
					commandComboBox.setSelectedIndex(0);
					JOptionPane.showMessageDialog(new JFrame(),
							"First step should be Wait/Wait For");
				}
				commandPanel = (CommandPanel) commandComboBox.getParent();
				labelBeforeTxtFld1 = commandPanel.getLabelBeforeTxtFld1();
				labelBeforeTxtFld2 = commandPanel.getLabelBeforeTxtFld2();
				labelAfterTxtFld1 = commandPanel.getLabelAfterTxtFld1();
				labelAfterTxtFld2 = commandPanel.getLabelAfterTxtFld2();

				txtFld1 = commandPanel.getTxtFld1();
				txtFld2 = commandPanel.getTxtFld2();

				chamberRadio = commandPanel.getChamberRadio();
				sampleRadio = commandPanel.getSampleRadio();

				radioButtonGroup.add(chamberRadio);
				radioButtonGroup.add(sampleRadio);

				// The combo box is expected to sit three containers below the TabPanel; the left
				// panel found there supplies the profile listing used by index 4.
				TabPanel editTabPanel = (TabPanel) ((JComboBox) e.getSource())
						.getParent().getParent().getParent();

				LeftPanel leftPanel = editTabPanel.getLeftPanel();

				// Every branch sets the visibility of all six labels and fields, so switching
				// commands never leaves a field from the previous layout showing; only index 2
				// enables the chamber/sample choice, and all others disable it with chamber
				// selected.
				if (commandComboBox.getSelectedIndex() == 0) {
					labelBeforeTxtFld1.setVisible(true);
					labelBeforeTxtFld2.setVisible(false);
					txtFld1.setVisible(true);
					txtFld2.setVisible(false);
					labelAfterTxtFld1.setVisible(true);
					labelAfterTxtFld2.setVisible(false);
					chamberRadio.setEnabled(false);
					sampleRadio.setEnabled(false);
					chamberRadio.setSelected(true);

					labelBeforeTxtFld1.setText("at");

					labelAfterTxtFld1.setText("\u00b0C");

					txtFld1.setEditable(true);

					txtFld1.setText("0");
				}

				// Two temperature fields, labelled Chamber and Sample, defaulting to 0 and 1 °C.
				if (commandComboBox.getSelectedIndex() == 1) {
					labelBeforeTxtFld1.setVisible(true);
					labelBeforeTxtFld2.setVisible(true);
					txtFld1.setVisible(true);
					txtFld2.setVisible(true);
					labelAfterTxtFld1.setVisible(true);
					labelAfterTxtFld2.setVisible(true);
					chamberRadio.setEnabled(false);
					sampleRadio.setEnabled(false);
					chamberRadio.setSelected(true);

					labelBeforeTxtFld1.setText("Chamber:");
					labelBeforeTxtFld2.setText("Sample:");

					labelAfterTxtFld1.setText("\u00b0C");
					labelAfterTxtFld2.setText("\u00b0C");
					txtFld1.setEditable(true);
					txtFld2.setEditable(true);

					txtFld1.setText("0");
					txtFld2.setText("1");
				}
				// A temperature with a °C/m rate, defaulting to 5.0 and 0.1.
				if (commandComboBox.getSelectedIndex() == 2) {
					labelBeforeTxtFld1.setVisible(true);
					labelBeforeTxtFld2.setVisible(true);
					txtFld1.setVisible(true);
					txtFld2.setVisible(true);
					labelAfterTxtFld1.setVisible(true);
					labelAfterTxtFld2.setVisible(true);
					chamberRadio.setEnabled(true);
					sampleRadio.setEnabled(true);
					chamberRadio.setSelected(true);

					labelBeforeTxtFld1.setText("to");
					labelBeforeTxtFld2.setText("at");
					txtFld1.setEditable(true);
					txtFld2.setEditable(true);
					txtFld1.setText("5.0");
					txtFld2.setText("0.1");
					labelAfterTxtFld1.setText("\u00b0C");
					labelAfterTxtFld2.setText("\u00b0C/m");
				}
				// A temperature plus a duration in minutes, defaulting to 0 °C and 5.
				if (commandComboBox.getSelectedIndex() == 3) {
					labelBeforeTxtFld1.setVisible(true);
					labelBeforeTxtFld2.setVisible(true);
					txtFld1.setVisible(true);
					txtFld2.setVisible(true);
					labelAfterTxtFld1.setVisible(true);
					labelAfterTxtFld2.setVisible(true);
					chamberRadio.setEnabled(false);
					sampleRadio.setEnabled(false);
					chamberRadio.setSelected(true);

					labelBeforeTxtFld1.setText("at");
					labelBeforeTxtFld2.setText("time");

					txtFld1.setEditable(true);
					txtFld2.setEditable(true);
					txtFld1.setText("0");
					txtFld2.setText("5");

					labelAfterTxtFld1.setText("\u00b0C");
					labelAfterTxtFld2.setText("minutes");
				}
				if (commandComboBox.getSelectedIndex() == 4) {
					labelBeforeTxtFld1.setVisible(true);
					labelBeforeTxtFld2.setVisible(false);
					txtFld1.setVisible(true);
					txtFld2.setVisible(false);
					labelAfterTxtFld1.setVisible(true);
					labelAfterTxtFld2.setVisible(false);
					chamberRadio.setEnabled(false);
					sampleRadio.setEnabled(false);
					chamberRadio.setSelected(true);

					labelBeforeTxtFld1.setText("Step");

					labelAfterTxtFld1.setText("");

					txtFld1.setEditable(true);

					// The step defaults to the listing's line count minus one, so a listing of 4
					// lines yields "3".
					txtFld1.setText((leftPanel.getProfileListingTxtArea()
							.getLineCount() - 1) + "");
				}
				// A step and a loop count, both defaulting to 1, with the unit labels hidden.
				if (commandComboBox.getSelectedIndex() == 5) {
					labelBeforeTxtFld1.setVisible(true);
					labelBeforeTxtFld2.setVisible(true);
					txtFld1.setVisible(true);
					txtFld2.setVisible(true);
					labelAfterTxtFld1.setVisible(false);
					labelAfterTxtFld2.setVisible(false);
					chamberRadio.setEnabled(false);
					sampleRadio.setEnabled(false);
					chamberRadio.setSelected(true);

					labelBeforeTxtFld1.setText("Step");
					labelBeforeTxtFld2.setText("Loops");

					txtFld1.setEditable(true);
					txtFld2.setEditable(true);

					txtFld1.setText("1");
					txtFld2.setText("1");
				}
			}
		}
	}
}
