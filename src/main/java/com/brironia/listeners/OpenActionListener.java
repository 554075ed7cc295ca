package com.brironia.listeners;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.FileDialogProgram;
import com.brironia.utils.Prg2GraphChart;
import com.brironia.view.ButtonPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.TabPanel;
import com.brironia.vo.CRFBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;

/**
 * The open action listener.
 */
public class OpenActionListener implements ActionListener {

	/** The file path. */
	public static String filePath;

	/** The CRF bean object. */
	private static CRFBean crfBean;

	/** The edit time. */
	public static String editTime;

	/** The run tab panel object. */
	private static TabPanel runTabPanel;

	/** The left panel object. */
	private static LeftPanel leftPanel;

	/** The footer panel object. */
	private static FooterPanel footerPanel;

	/** The information panel object. */
	private static JPanel informationPanel;

	/** The button panel object. */
	private static ButtonPanel buttonPanel;

	/** The chart panel object. */
	private static ChartPanel chartPanel;

	/** The Chamber text field object. */
	private static JTextField chamberTextFld = null;

	/** The Sample text field object. */
	private static JTextField sampleTextFld = null;

	/** The run file object. */
	private static JTextField runFileNameTxtFld;

	/** The file dialog object. */
	private static FileDialogProgram fileDialogProgram = new FileDialogProgram();

	/**
	 * Perform action.
	 *
	 * @param e
	 *            is ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {

		// initGUIComponents runs after the dialog and before either branch, because both branches
		// write to footerPanel. It re-reads the panels on every click.
		crfBean = fileDialogProgram.openDialog();
		initGUIComponents();

		// A null or empty error both count as success. Any other text shows the error dialog
		// instead.
		if (crfBean.getError() == null || crfBean.getError().isEmpty()) {

			// generate chart
			@SuppressWarnings("unused")
			Prg2GraphChart prg2GraphChart = new Prg2GraphChart(crfBean.getFileObj(), chartPanel);
			chartPanel.revalidate();
			chartPanel.repaint();

			// set it to ActionListenersFactory
			ActionListenersFactory.setSharedCRFBean(crfBean);

			// Every text field in the information panel is cleared first. Fields that
			// populateLeftPanel does not refill are left empty rather than holding the previous
			// profile's values.
			Component[] components = informationPanel.getComponents();
			// accessing text fields in RunPanel Information panel
			for (Component comp : components) {
				if (comp instanceof JTextField) {
					JTextField txtFld = (JTextField) comp;
					txtFld.setText("");
				}
			}

			// populate the left panel fields from the opened profile
			populateLeftPanel();

			// enable open, run, print buttons and disable the other
			enableDisableButtons();

			// update status
			footerPanel.getStatusLabel().setText("Profile is opened");

			// filePath and editTime change only on a successful open. After a failed or cancelled
			// open they keep the values from the last good open.
			System.out.println(crfBean.getFileObj().toString());
			filePath = crfBean.getProfileName();
			editTime = crfBean.getDateTime();
		} else {
			// On failure the chart and fields are left untouched; only the status text is cleared.
			System.out.println(crfBean.getError());
			JOptionPane.showMessageDialog(new JFrame(), crfBean.getError(), "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);

			// update status
			footerPanel.getStatusLabel().setText("");
		}

	}

	/**
	 * disables/enables button on run tab button panels.
	 */
	private void enableDisableButtons() {
		// Open, Run and Print, with their labels, are shown and enabled. Manual override and auto
		// scroll are both hidden and disabled.
		buttonPanel.getOpenButton().setEnabled(true);
		buttonPanel.getOpenButton().setVisible(true);

		buttonPanel.getRunButton().setEnabled(true);
		buttonPanel.getRunButton().setVisible(true);

		buttonPanel.getManualOverrideButton().setEnabled(false);
		buttonPanel.getManualOverrideButton().setVisible(false);

		buttonPanel.getAutoScrollButton().setEnabled(false);
		buttonPanel.getAutoScrollButton().setVisible(false);

		buttonPanel.getPrintButton().setEnabled(true);
		buttonPanel.getPrintButton().setVisible(true);

		buttonPanel.getOpenButtonLabel().setEnabled(true);
		buttonPanel.getOpenButtonLabel().setVisible(true);

		buttonPanel.getRunButtonLabel().setEnabled(true);
		buttonPanel.getRunButtonLabel().setVisible(true);

		buttonPanel.getPrintButtonLabel().setEnabled(true);
		buttonPanel.getPrintButtonLabel().setVisible(true);
	}

	/**
	 * 
	 * Populate left panel of the user interface.
	 */
	private void populateLeftPanel() {

		// Entries are matched on exact label text, including the trailing asterisk. Entries with
		// other labels are left unchanged. Keys are cast to JLabel and values to JTextField, so
		// any other component type in the map throws ClassCastException.
		Map<JComponent, JComponent> infoPanelComponentMap = leftPanel.getInformationPanelComponentMap();
		Iterator<?> informationFieldsIterator = infoPanelComponentMap.entrySet().iterator();
		while (informationFieldsIterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<JComponent, JComponent> infoFieldPair = (Map.Entry<JComponent, JComponent>) informationFieldsIterator
					.next();
			if (((JLabel) infoFieldPair.getKey()).getText().equals("Profile Name*")) {
				((JTextField) infoFieldPair.getValue()).setText(crfBean.getProfileName());
				System.out.println("Profile Name value set");
			} else if (((JLabel) infoFieldPair.getKey()).getText().equals("Date/Time*")) {
				((JTextField) infoFieldPair.getValue()).setText(crfBean.getDateTime());
				System.out.println("Date/Time value set");
			} else if (((JLabel) infoFieldPair.getKey()).getText().equals("Operator*")) {
				((JTextField) infoFieldPair.getValue()).setText(LoginFrame.getUserName());
				System.out.println("Operator value set");
			} else if (((JLabel) infoFieldPair.getKey()).getText().equals("Data Tag*")) {
				((JTextField) infoFieldPair.getValue()).setText("");
				System.out.println("Data Tag set");
			}
		}

		CRFPropertiesReader propsReader = CRFPropertiesReader.getCRFPropertiesReader();
		// getting run informationpanel from run tab using CRF factory
		JPanel informationPanel = CRFFactory.runTabLeftPanel.getInformationPanel();
		// Components are walked in container order. Each text field takes the text of the nearest
		// label before it. Text fields that come before any label are skipped, because labelText
		// starts empty.
		Component[] comp = informationPanel.getComponents();
		String labelText = "";
		for (Component c : comp) {
			if (c instanceof JLabel) {
				labelText = ((JLabel) c).getText();

				// The four required labels get an asterisk if they lack one, so the property key
				// matches. For example "Profile Name" becomes the key "ProfileName*", with spaces
				// removed.
				if ((labelText.equalsIgnoreCase("profile name") || labelText.equalsIgnoreCase("data tag")
						|| labelText.equalsIgnoreCase("operator") || labelText.equalsIgnoreCase("date/time")) && (!labelText.contains("*"))) {
					labelText = labelText + "*";
				}
				System.out.println("Run Label " + labelText);
			}
			// A property value that is null, empty or "null" in any case leaves the field as it
			// was. That keeps, for example, the profile name set above.
			if (c instanceof JTextField && !labelText.equals("")) {
				// getting text from properties reader using fieldname as a key

				String value = propsReader.getProperty(labelText.replace(" ", ""));
				// setting value to text field, if value not empty
				if (value != null && !value.equals("") && !value.equalsIgnoreCase("Null")) {
					((JTextField) c).setText(value);
				}
				System.out.println("Run TextField:" + ((JTextField) c).getText());
			}

		}

		// The run file name belongs to an earlier run, so it is cleared for the new profile.
		if (runFileNameTxtFld.getText().length() != 0) {
			runFileNameTxtFld.setText("");
		}

		// set profile listing in run tab
		leftPanel.getProfileListingTxtArea().setText(crfBean.getProfileListing());
		// Caret at 0 scrolls the listing back to the top after the text is replaced.
		leftPanel.getProfileListingTxtArea().setCaretPosition(0);
		// set notes in run tab
		leftPanel.getNotesTxtArea().setText(crfBean.getNotes());

		leftPanel.revalidate();
		leftPanel.repaint();

		// Dynamic fields are enabled only after all content has been set.
		leftPanel.enableDynamicFields();
	}

	/**
	 * Initializes UI components.
	 */
	private void initGUIComponents() {

		runTabPanel = CRFFactory.getCRFFactory().getRunTabPanel();
		// get left panel from run tab
		leftPanel = runTabPanel.getLeftPanel();
		// get informationpanel from left panel
		informationPanel = leftPanel.getInformationPanel();

		// get button panel from run tab
		buttonPanel = runTabPanel.getButtonPanel();

		footerPanel = (FooterPanel) runTabPanel.getFooterPanel();

		// This assumes the run file name field is child 1 of the left panel. Changing the child
		// order breaks this cast.
		runFileNameTxtFld = (JTextField) leftPanel.getComponent(1); // 0 index is
																						// label's location

		Component[] components = runTabPanel.getChartPanel().getComponents();
		// If several ChartPanels are present the last one wins. If none is found, chartPanel keeps
		// its previous static value, which is null on the first click.
		for (Component component : components) {
			System.out.println("jchartpnl component class " + component.getClass());
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}
	}
}
