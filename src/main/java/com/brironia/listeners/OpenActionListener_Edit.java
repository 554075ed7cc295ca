package com.brironia.listeners;

import com.brironia.utils.EditNewPrg;
import com.brironia.utils.FileDialogProgram;
import com.brironia.utils.Prg2GraphChart;
import com.brironia.utils.ProfileListingToPrg;
import com.brironia.view.ButtonPanel;
import com.brironia.view.CommandPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;
import com.brironia.vo.CRFBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;

/**
 * The Open event action listener.
 */
public class OpenActionListener_Edit implements ActionListener {
	
	/** The command panel object. */
	private static CommandPanel commandPanel;
	
	/** The left panel object. */
	private static LeftPanel leftPanel;
	
	/** The profile name txt fld. */
	public static JTextField profileNameTxtFld;
	
	/** The button panel object. */
	private static ButtonPanel buttonPanel;
	
	/** The name. */
	private static String name;
	
	/** The file path. */
	public static String filePath;
	
	/** The file handle object. */
	public static File fileHandle;
	
	/** The edit time. */
	public static String editTime;

	/**
	 * event action listener for edit page.
	 */
	private ActionListener editOpenActionListener;

	/** The edit open click. */
	public static boolean editOpenClick = false;

	/**
	 * event handler method.
	 *
	 * @param e
	 *            the e
	 */
	// open button action for edit

	public void actionPerformed(ActionEvent e) {

		System.out.println("in open_Edit click ");
		// editOpenClick is set before any check. Only the error branch resets it; a cancel or an
		// OK in the save prompt leaves it true.
		editOpenClick = true;
		System.out.println(SaveActionListener.isFlag());
		// reopen or open another file without saving already active file
		if (SaveActionListener.isFlag()) {// prompt only when user does changes to the already opened file .
			// then ask user for confirmation to save
			int res = JOptionPane.showConfirmDialog(new JFrame(),
					"Work has not been saved. Please save the work and proceed", "PC Interface : Warning",
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			// 0 is OK, which returns without opening so the user can save first. Cancel clears the
			// flag and goes on, discarding the unsaved changes.
			if (res == 0) { // if ok clicked in dialog, close the open dialog
				return;
			} else {
				// if cancel clicked set flag to false
				SaveActionListener.setFlag(false);
			}
		}

		// This assumes the button sits exactly two container levels below its TabPanel; any other
		// nesting throws ClassCastException.
		JButton openButton = (JButton) e.getSource();
		TabPanel editTabPanel = (TabPanel) openButton.getParent().getParent();
		Component[] components = editTabPanel.getChartPanel().getComponents();
		ChartPanel chartPanel = null;
		// chartPanel stays null if the tab holds no ChartPanel. Both branches below then fail on
		// it.
		for (Component component : components) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}

		leftPanel = editTabPanel.getLeftPanel();
		// The profile name field is found by its component name. If none matches, the static field
		// keeps the one found by an earlier call.
		for (Component leftPanelComponent : leftPanel.getComponents()) {
			if ((leftPanelComponent instanceof JTextField) && (leftPanelComponent.getName() != null)
					&& (leftPanelComponent.getName().equals("profileNameTxtFld"))) {
				profileNameTxtFld = (JTextField) leftPanelComponent;
			}

			if (leftPanelComponent instanceof CommandPanel) {
				commandPanel = (CommandPanel) leftPanelComponent;
			}
		}
		FooterPanel footerPanel = (FooterPanel) editTabPanel.getFooterPanel();
		JLabel editAlarmLabel = footerPanel.getStatusLabel();
		buttonPanel = editTabPanel.getButtonPanel();

		FileDialogProgram file = new FileDialogProgram();

		// open file dialog and initialize CRFBean object
		CRFBean beanObj = file.openDialog();// returns CRFBean object

		// instance of file handle for open_edit instance
		fileHandle = FileDialogProgram.openFile;

		// Validation of profile

		System.out.println("Error message is *******" + beanObj.getError());

		// open all opeartion will be done in else part if
		// error message is empty string

		if (beanObj.getError() != "") {

			// A user cancel is recognised by this exact message. It returns before any reset, so
			// the current profile stays on screen.
			if (beanObj.getError().equals("Operation is cancelled by user")) {

				return;
			}
			EditNewPrg.createPrg();

			JOptionPane.showMessageDialog(new JFrame(), beanObj.getError(), "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);

			editOpenClick = false;

			leftPanel.getNotesTxtArea().setText("");
			leftPanel.getProfileListingTxtArea().setText("");

			// The shared program list is emptied in place, so anyone holding the same list sees it
			// empty.
			EditNewPrg.getNewPrg().removeAll(EditNewPrg.getNewPrg());
			// remove old profile name in profile Name Txt Fld
			profileNameTxtFld.setText("");

			editAlarmLabel.setText("");

			// insert_click chooses between a chart built from the now empty program list and the
			// empty-chart constructor. The reassigned chartPanel is local and is not used
			// afterwards.
			if (InsertActionListener.insert_click) {

				Prg2GraphChart probj = new Prg2GraphChart(EditNewPrg.getNewPrg(), chartPanel);
				chartPanel.removeAll();

				// generate a chart
				chartPanel = probj.returnChart();

			}

			else {

				// generate a chart
				@SuppressWarnings("unused")
				Prg2GraphChart probj = new Prg2GraphChart(chartPanel);

				chartPanel.revalidate();
				chartPanel.repaint();
			}

			// revert back to normal text fields and remove old commands
			commandPanel.getCommandComboBox().setSelectedIndex(0);
			commandPanel.getTxtFld1().setText("");
			commandPanel.getTxtFld2().setText("");

			// In the error state only New stays usable. Editing, Save and Print are disabled until
			// a profile opens.
			buttonPanel.getNewButton().setEnabled(true);
			leftPanel.getDeleteButton().setEnabled(false);
			leftPanel.getDeleteAllButton().setEnabled(false);
			commandPanel.getCommandComboBox().setEnabled(false);
			commandPanel.getReplaceButton().setEnabled(false);
			commandPanel.getInsertButton().setEnabled(false);
			profileNameTxtFld.setEnabled(false);
			commandPanel.setEnabled(false);
			commandPanel.getTxtFld1().setEditable(false);
			buttonPanel.getSaveButton().setEnabled(false);
			buttonPanel.getPrintButton().setEnabled(false);
		}

		else {

			// setting values of new_Prg arraylist into left panel and chart

			// profile listing into new_Prg
			ProfileListingToPrg prof2Prg = new ProfileListingToPrg();

			List<String> newPrg = EditNewPrg.getNewPrg();

			// The list from getNewPrg is replaced, not filled. The converted listing becomes the
			// shared program through setNewPrg.
			newPrg = prof2Prg.convertToPrg(beanObj.getProfileListing());

			EditNewPrg.setNewPrg(newPrg);
			System.out.println(newPrg);

			leftPanel.getProfileListingTxtArea().setText(beanObj.getProfileListing());
			leftPanel.getProfileListingTxtArea().setCaretPosition(0);
			System.out.println("length is " + beanObj.getNotes().length());
			// Notes longer than 1024 characters are rejected and cleared, not truncated. Exactly
			// 1024 is accepted.
			if (beanObj.getNotes().length() > 1024) {
				JOptionPane.showMessageDialog(new JFrame(), "Notes can not be more than 1024 characters",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				leftPanel.getNotesTxtArea().setText("");
			} else
				leftPanel.getNotesTxtArea().setText(beanObj.getNotes());

			filePath = beanObj.getProfileName();
			editTime = beanObj.getDateTime();

			@SuppressWarnings("unused")
			Prg2GraphChart prg2GraphChart = new Prg2GraphChart(beanObj.getFileObj(), chartPanel);
			chartPanel.revalidate();
			chartPanel.repaint();

			String profilleName = beanObj.getProfileName();
			int pos;

			// This strips the text after the last dot, for example "oven.prg" becomes "oven".
			// Without a dot, name keeps the value from an earlier open.
			pos = profilleName.lastIndexOf(".");
			if (pos != -1) {
				name = profilleName.substring(0, pos);

			}

			profileNameTxtFld.setText(name);// displaying profile name without
											// .prg extension in access
											// profile text field
			profileNameTxtFld.setEditable(true);
			profileNameTxtFld.setEnabled(true);// enabling
			leftPanel.getDeleteButton().setEnabled(true);
			leftPanel.getDeleteAllButton().setEnabled(true);
			commandPanel.getInsertButton().setEnabled(true);
			commandPanel.getReplaceButton().setEnabled(true);

			// enabling dynamic command panel fields
			commandPanel.getCommandComboBox().setEnabled(true);
			commandPanel.getTxtFld1().setText("");
			commandPanel.getCommandComboBox().setSelectedIndex(0);
			
			editAlarmLabel.setText("Editing profile " + beanObj.getProfileName());

			buttonPanel.getSaveButton().setEnabled(true);
			buttonPanel.getPrintButton().setEnabled(true);

			buttonPanel.getNewButton().setEnabled(true);
			// The freshly opened profile starts with no unsaved changes, so the next open does not
			// prompt.
			SaveActionListener.setFlag(false);
		}

	}
	
	/**
	 * reopen method is used when another program is opened while working one program.
	 * method to Re open newly opened operation after 
	 * clicking OK button in prompt dialog.
	 * @param fileName the file object
	 * @param editTabPanel the currently active program
	 */
	public static void reOpen(File fileName, TabPanel editTabPanel){
		
		// No save prompt here; the caller has already asked. Unlike actionPerformed, createPrg
		// always runs first and fileHandle is not updated.
		System.out.println("in open_Edit click ");
		editOpenClick = true;

		EditNewPrg.createPrg();
		Component[] components = editTabPanel.getChartPanel().getComponents();
		ChartPanel chartPanel = null;
		for (Component component : components) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}

		leftPanel = editTabPanel.getLeftPanel();
		for (Component leftPanelComponent : leftPanel.getComponents()) {
			if ((leftPanelComponent instanceof JTextField) && (leftPanelComponent.getName() != null)
					&& (leftPanelComponent.getName().equals("profileNameTxtFld"))) {
				profileNameTxtFld = (JTextField) leftPanelComponent;
			}

			if (leftPanelComponent instanceof CommandPanel) {
				commandPanel = (CommandPanel) leftPanelComponent;
			}
		}
		FooterPanel footerPanel = (FooterPanel) editTabPanel.getFooterPanel();
		JLabel editAlarmLabel = footerPanel.getStatusLabel();
		buttonPanel = editTabPanel.getButtonPanel();

		FileDialogProgram file = new FileDialogProgram();

		// open the given file and initialize CRFBean object
		CRFBean beanObj = file.openDialog(fileName);// returns CRFBean object

		// Validation of profile

		System.out.println("Error message is *******" + beanObj.getError());

		// open operations are done in else part if error message is empty string
		if (beanObj.getError() != "") {

			// A cancel returns before any reset, leaving editOpenClick true.
			if (beanObj.getError().equals("Operation is cancelled by user")) {

				return;
			}

			JOptionPane.showMessageDialog(new JFrame(), beanObj.getError(), "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);

			editOpenClick = false;

			leftPanel.getNotesTxtArea().setText("");
			leftPanel.getProfileListingTxtArea().setText("");

			EditNewPrg.getNewPrg().removeAll(EditNewPrg.getNewPrg());
			// remove old profile name in profile Name Txt Fld
			profileNameTxtFld.setText("");

			editAlarmLabel.setText("");

			if (InsertActionListener.insert_click) {

				Prg2GraphChart probj = new Prg2GraphChart(EditNewPrg.getNewPrg(), chartPanel);
				chartPanel.removeAll();

				// generate a chart
				chartPanel = probj.returnChart();

			}

			else {

				// generate a chart
				@SuppressWarnings("unused")
				Prg2GraphChart probj = new Prg2GraphChart(chartPanel);

				chartPanel.revalidate();
				chartPanel.repaint();
			}

			// revert back to normal text fields and remove old commands
			commandPanel.getCommandComboBox().setSelectedIndex(0);
			commandPanel.getTxtFld1().setText("");
			commandPanel.getTxtFld2().setText("");

			buttonPanel.getNewButton().setEnabled(true);
			leftPanel.getDeleteButton().setEnabled(false);
			leftPanel.getDeleteAllButton().setEnabled(false);
			commandPanel.getCommandComboBox().setEnabled(false);
			commandPanel.getReplaceButton().setEnabled(false);
			commandPanel.getInsertButton().setEnabled(false);
			profileNameTxtFld.setEnabled(false);
			commandPanel.setEnabled(false);
			commandPanel.getTxtFld1().setEditable(false);
			buttonPanel.getSaveButton().setEnabled(false);
			buttonPanel.getPrintButton().setEnabled(false);
		}

		else {

			// setting values of new_Prg arraylist into left panel and chart

			// profile listing into new_Prg
			ProfileListingToPrg prof2Prg = new ProfileListingToPrg();

			List<String> newPrg = EditNewPrg.getNewPrg();

			newPrg = prof2Prg.convertToPrg(beanObj.getProfileListing());

			EditNewPrg.setNewPrg(newPrg);
			System.out.println(newPrg);

			leftPanel.getProfileListingTxtArea().setText(beanObj.getProfileListing());
			leftPanel.getProfileListingTxtArea().setCaretPosition(0);
			System.out.println("length is " + beanObj.getNotes().length());
			if (beanObj.getNotes().length() > 1024) {
				JOptionPane.showMessageDialog(new JFrame(), "Notes can not be more than 1024 characters",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				leftPanel.getNotesTxtArea().setText("");
			} else
				leftPanel.getNotesTxtArea().setText(beanObj.getNotes());

			filePath = beanObj.getProfileName();
			editTime = beanObj.getDateTime();

			@SuppressWarnings("unused")
			Prg2GraphChart prg2GraphChart = new Prg2GraphChart(beanObj.getFileObj(), chartPanel);
			chartPanel.revalidate();
			chartPanel.repaint();

			String profilleName = beanObj.getProfileName();
			int pos;

			pos = profilleName.lastIndexOf(".");
			if (pos != -1) {
				name = profilleName.substring(0, pos);

			}

			profileNameTxtFld.setText(name);// displaying profile name without
											// .prg extension in access
											// profile text field
			profileNameTxtFld.setEditable(true);
			profileNameTxtFld.setEnabled(true);// enabling
			leftPanel.getDeleteButton().setEnabled(true);
			leftPanel.getDeleteAllButton().setEnabled(true);
			commandPanel.getInsertButton().setEnabled(true);
			commandPanel.getReplaceButton().setEnabled(true);

			// enabling dynamic command panel fields
			commandPanel.getCommandComboBox().setEnabled(true);
			commandPanel.getTxtFld1().setText("");
			commandPanel.getCommandComboBox().setSelectedIndex(0);
			
			editAlarmLabel.setText("Editing profile " + beanObj.getProfileName());

			buttonPanel.getSaveButton().setEnabled(true);
			buttonPanel.getPrintButton().setEnabled(true);

			// Unlike actionPerformed, New is left disabled after a reopen.
			buttonPanel.getNewButton().setEnabled(false);
			SaveActionListener.setFlag(false);

		}
		
	}

}
