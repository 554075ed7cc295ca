/*
 * After the user confirms, this clears an edit tab's program completely. It empties the listing
 * text, the command fields and the shared EditNewPrg list, redraws the chart from the empty list
 * and sets SaveActionListener's flag. The profile name field is located by its component name and
 * the CommandPanel by type, both among the left panel's direct children.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;

public class DeleteAllActionListener implements ActionListener {

	private LeftPanel leftPanel;
	private JButton insertButton;
	private CommandPanel commandPanel;
	private JComboBox commandComboBox;
	private JTextField profileNameTxtFld;
	public static boolean deleteall_click=false;

	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("Delete All button clicked");
		// The static flag is set on every click, even if the user then cancels.
		deleteall_click=true;
		// The button's grandparent must be the TabPanel, or the cast fails.
		TabPanel editTabPanel = (TabPanel) ((JButton) e.getSource()).getParent().getParent();
		ChartPanel chartPanel = null;
		for (Component component : editTabPanel.getChartPanel().getComponents()) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}
		leftPanel = editTabPanel.getLeftPanel();
		for (Component leftPanelComponent : leftPanel.getComponents()) {
			// The name field is matched by the component name "profileNameTxtFld", not by
			// reference.
			if (leftPanelComponent.getName() != null && leftPanelComponent instanceof JTextField) {
				if (leftPanelComponent.getName().equals("profileNameTxtFld")) {
					profileNameTxtFld = (JTextField) leftPanelComponent;
				}
			}
			if (leftPanelComponent instanceof CommandPanel) {
				commandPanel = (CommandPanel) leftPanelComponent;
			}
		}

		if (e.getSource() != null) {
			int option = JOptionPane.showConfirmDialog(new JFrame(), "Do you want to Delete All", "",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			// 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog changes nothing.
			if (option == 0) {
				SaveActionListener.setFlag(true);
				// After clearing, the profile name can be edited again for a new program.
				profileNameTxtFld.setEditable(true);
				profileNameTxtFld.setEnabled(true);
				leftPanel.getProfileListingTxtArea().setText("");
				leftPanel.getNotesTxtArea().setEditable(true);
				// Resets the command selector to its first entry.
				commandPanel.getCommandComboBox().setSelectedIndex(0);
				commandPanel.getTxtFld1().setText("");
				commandPanel.getTxtFld2().setText("");
				// Removing every element from the list itself leaves the shared program empty for
				// the chart rebuild below.
				EditNewPrg.getNewPrg().removeAll(EditNewPrg.getNewPrg());
				Prg2GraphChart staticGraphObj = new Prg2GraphChart(EditNewPrg.getNewPrg(), chartPanel);
				chartPanel.removeAll();
				chartPanel = staticGraphObj.returnChart();
			}
		}
	}
}
