/*
 * Resets the edit tab for a new profile when its New/Edit button is pressed. If SaveActionListener
 * reports unsaved work, the user may stop in order to save it. Otherwise the handler calls
 * EditNewPrg.createPrg, forgets the file opened through OpenActionListener_Edit, clears the chart,
 * text areas and profile name, and enables the editing and file buttons. Widgets are found by
 * walking the tab's child components by type and component name. Finally it sets the save flag
 * again, so the next click warns before discarding the new profile.
 */
package com.brironia.listeners;

import com.brironia.utils.EditNewPrg;
import com.brironia.view.ButtonPanel;
import com.brironia.view.CommandPanel;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;

public class NewEditActionListener implements ActionListener {

	private LeftPanel leftPanel;
	private CommandPanel commandPanel;
	private DisplayPanel displayPanel;
	private JComboBox commandComboBox;
	private JTextField txtFld1, txtFld2;
	private JRadioButton chamberRadio, sampleRadio;
	private ButtonPanel buttonPanel;
	private JComboBox divisionComboBox;
	private JComboBox divisionValueComboBox;
	/**
	 * Set true on every click and not reset here; public and static so other code can read it.
	 */
	public static boolean createClick = false;

	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("in new_Edit click ");
		createClick = true;
		System.out.println(SaveActionListener.isFlag());
		// Yes (0) aborts so the user can save first; No clears the flag and continues, and closing
		// the dialog returns -1, which also continues.
		if (SaveActionListener.isFlag() == true) {
			int res = JOptionPane
					.showConfirmDialog(
							new JFrame(),
							"Work has not been saved. Please save the work and proceed",
							"PC Interface : Warning",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			if (res == 0) {
				return;
			} else {
				SaveActionListener.setFlag(false);
			}
		}
		// The button must sit two containers below the TabPanel, as its parent's parent; otherwise
		// the cast throws.
		TabPanel editTabPanel = (TabPanel) ((JButton) e.getSource())
				.getParent().getParent();

		Component chartPanelComponents[] = editTabPanel.getChartPanel()
				.getComponents();

		ChartPanel chartPanel = null;
		// If several ChartPanels exist the last one is kept; the dataset reset below needs at
		// least one.
		for (Component component : chartPanelComponents) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}

		leftPanel = editTabPanel.getLeftPanel();
		buttonPanel = editTabPanel.getButtonPanel();

		EditNewPrg.createPrg();

		// Clears the static state of OpenActionListener_Edit, so the new profile is not tied to
		// the previously opened file.
		OpenActionListener_Edit.filePath = null;
		OpenActionListener_Edit.editTime = null;
		OpenActionListener_Edit.fileHandle = null;

		for (Component leftPanelComponent : leftPanel.getComponents()) {
			if (leftPanelComponent instanceof JTextField) {
				if (leftPanelComponent.getName() != null) {
					// The profile name field is found only by its component name, so renaming that
					// component in LeftPanel stops this reset.
					if (leftPanelComponent.getName().equals("profileNameTxtFld")) {
						JTextField profileNameTxtFld = (JTextField) leftPanelComponent;
						profileNameTxtFld.setText("");
						profileNameTxtFld.setEditable(true);
						profileNameTxtFld.setEnabled(true);
					}
				}
			}

			// Resets the command selector to its first entry and enables insert and replace;
			// commandPanel keeps the last CommandPanel found and is used again at the end.
			if (leftPanelComponent instanceof CommandPanel) {
				commandPanel = (CommandPanel) leftPanelComponent;
				commandPanel.getCommandComboBox().setEnabled(true);
				commandPanel.getCommandComboBox().setSelectedIndex(0);
				commandPanel.getInsertButton().setEnabled(true);
				commandPanel.getReplaceButton().setEnabled(true);
			}
		}

		displayPanel = (DisplayPanel) editTabPanel.getDisplayPanel();

		// Combo boxes are matched by exact component name; components without a name are skipped
		// before the comparison.
		for (Component displayPanelComponent : displayPanel.getComponents()) {
			if (displayPanelComponent.getName() != null) {
				if (displayPanelComponent instanceof javax.swing.JComboBox
						&& displayPanelComponent.getName().equals(
								"Division Combo Box")) {

					divisionComboBox = (JComboBox) displayPanelComponent;
				}
			}

			if (displayPanelComponent.getName() != null) {
				if (displayPanelComponent instanceof javax.swing.JComboBox
						&& displayPanelComponent.getName().equals(
								"Division Value Combo Box")) {

					divisionValueComboBox = (JComboBox) displayPanelComponent;
				}
			}
		}

		// Setting a null dataset empties the plot of the previous profile's data.
		chartPanel.getChart().getXYPlot().setDataset(null);

		leftPanel.getProfileListingTxtArea().setEnabled(true);
		leftPanel.getNotesTxtArea().setEnabled(true);
		leftPanel.getNotesTxtArea().setEditable(true);
		leftPanel.getNotesTxtArea().setText("");
		leftPanel.getProfileListingTxtArea().setText("");
		leftPanel.getDeleteButton().setEnabled(true);
		leftPanel.getDeleteAllButton().setEnabled(true);
		buttonPanel.getSaveButton().setEnabled(true);
		buttonPanel.getPrintButton().setEnabled(true);
		buttonPanel.getOpenButton().setEnabled(true);
		// Marks the work as unsaved, so the next New/Edit click asks before resetting again.
		SaveActionListener.setFlag(true);
		FooterPanel footerPanel = (FooterPanel) editTabPanel.getFooterPanel();
		JLabel editAlarmLabel = footerPanel.getStatusLabel();
		editAlarmLabel.setText("Creating new profile ");
		// Relies on the left panel containing a CommandPanel, found by the loop above.
		commandPanel.getTxtFld1().setEnabled(true);
	}
}
