/*
 * Ends a running profile after a confirmation and a password check, then tears down the run and
 * returns the GUI to an idle state. actionPerformed first rebuilds the password popup and re-reads
 * the Run tab's panels through initGuiComponents. It then asks for confirmation, checks the typed
 * password against the users map from CRFPropertiesReader, and branches on the communicator's
 * remote mode. Once confirmed, each branch stops the unit link, ends run file generation, stops
 * the display update thread and graph plotting, and deletes the port's recovery file. It then
 * resets the display fields and buttons, refreshes all four tab footers and re-enables the options
 * screen. Most GUI references are static fields, valid only after initGuiComponents has run.
 */
package com.brironia.listeners;

import com.brironia.communication.CRF_Communicator;
import com.brironia.daoimpl.LoginDAOImpl;
import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CreateRunFile;
import com.brironia.utils.Global;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.PlotChart;
import com.brironia.view.ButtonPanel;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.TabPanel;
import com.brironia.view.TabbedPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class EndRunActionListener implements ActionListener {

	/**
	 * Static and exposed through getPlotChartObj, so other code works on the same chart whose
	 * plotting this listener ends.
	 */
	private static PlotChart plotChartObj = new PlotChart();

	public static PlotChart getPlotChartObj() {
		return plotChartObj;
	}

	/**
	 * Fetched once, when the class is initialised; both branches use it, one to end the run and
	 * one to disconnect.
	 */
	private static CRF_Communicator crfUnitCommunicator = ActionListenersFactory
			.getCrfUnitCommunicator();

	/**
	 * Assigned from the factory on every click (see actionPerformed), not at class load.
	 */
	private static CreateRunFile createRunFileObj;

	private static Thread displayPaneUpdateThread;

	/**
	 * Refreshed by initGuiComponents on every click; resetDisplayPanelComponents and
	 * disableButtons read these shared references.
	 */
	private static TabPanel runTabPanel;
	private static LeftPanel leftPanel;
	private static FooterPanel footerPanel;
	private static ButtonPanel buttonPanel;
	private static DisplayPanel displayPanel;

	private static JTextField chamberTextField;
	private static JTextField sampleTextField;
	private static JTextField remainingTimeTxtField;
	private static GradientAddButton modeValueButton;

	/**
	 * Replaced on every click, so the popup always starts with an empty password field.
	 */
	private static JPanel endRunPopupPanel;
	private static JPasswordField passwordField;
	private Icon endRunIcon = new ImageIcon(new ImageIcon(getClass()
			.getClassLoader().getResource("End_Run.png")).getImage()
			.getScaledInstance(30, 30, 30));
	private static JLabel endRunLabel = new JLabel("To end run, please enter your password");
	/**
	 * One label per instance, placed into each new popup panel; Swing removes a component from its
	 * old parent when it is added to a new one.
	 */
	private JLabel endRunIconLabel = new JLabel(endRunIcon);
	private static JLabel passwordLabel = new JLabel("Password");

	@Override
	public void actionPerformed(ActionEvent e) {
		initGuiComponents();
		createRunFileObj = ActionListenersFactory.getCreateRunFileObj();
		displayPaneUpdateThread = ActionListenersFactory
				.getDisplayPaneUpdateThread();
		// With OK_CANCEL_OPTION, OK returns OK_OPTION, which equals YES_OPTION (0), so the test
		// below matches OK. Closing the window returns CLOSED_OPTION, which matches neither
		// branch, so nothing happens.
		int n = JOptionPane.showConfirmDialog(new JFrame(),
				"Are You Sure you want to end this run", null,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				new ImageIcon(new ImageIcon(getClass().getClassLoader()
						.getResource("End_Run.png")).getImage()
						.getScaledInstance(35, 35, 35)));

		if (n == JOptionPane.YES_OPTION) {
			int choice = JOptionPane.showOptionDialog(null, endRunPopupPanel,
					"", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE, null, null, null);
			if (choice == JOptionPane.OK_OPTION) {
				String fldPassword = passwordField.getText();
				String userName = LoginFrame.getUserName();
				new LoginDAOImpl();
				CRFPropertiesReader propsReader = CRFPropertiesReader
						.getCRFPropertiesReader();
				Map<String, String> userMap = propsReader.getUsers();

				// Accepted when the user name is Anonymous (in any case) and nothing was typed, or
				// when the typed text equals the stored value for the logged-in name. A name
				// missing from the map makes get return null, equals then fails, and the error
				// dialog is shown.
				if ((userName.equalsIgnoreCase("Anonymous") && fldPassword
						.equals(""))
						|| fldPassword.equals(userMap.get(LoginFrame
								.getUserName()))) {
					// A remote mode of 1 ends the run on the unit directly; any other value asks a
					// second question and disconnects instead.
					if (CRF_Communicator.getRemoteMode() == 1) {
						System.out.println("Terminating Run");
						crfUnitCommunicator.endRun();
						String appDir = System.getProperty("user.dir");
						// The name is built from the working directory, "RecoveryOf", the last
						// path element of the port name and ".txt". Example: port "COM3" gives
						// user.dir + separator + "RecoveryOfCOM3.txt".
						File recoveryFile = new File(appDir
								+ Global.fileSeperator + "RecoveryOf"
								+ new File(CRF_Communicator.getPortName()).getName() + ".txt");
						if (recoveryFile != null && recoveryFile.exists()) {
							recoveryFile.delete();
						}
						CRF_Communicator.setUnitConnected(false);
						createRunFileObj.endRunFileGeneration();
						System.out.println("run file generation ended successfully");
						displayPaneUpdateThread.stop();
						System.out.println("display thread terminated successfully");	
						plotChartObj.endGraphPlotting();
						System.out.println("graph plot stopped successfully");
						// Clears the shared static flag on PlotChart along with the plotting
						// itself.
						PlotChart.isDynamicGraphPlotStarted = false;
						resetDisplayPanelComponents();
						disableButtons();
						// Any exception here is only printed, so the rest of the teardown still
						// runs.
						try {
							RunActionListener.getClickToContinueBalloonTip().setVisible(false);
						} catch (Exception ex) {
							System.out.println(ex);
						}
						// The static setters change shared footer text; updateLabels is then
						// called on the footer of each of the four tabs.
						FooterPanel.setUnitConnectivityStatusLabelTxt("Unit Not Connected   |");
						FooterPanel.setComPortLabelTxt("Port  | ");
						((FooterPanel) CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
						((FooterPanel) CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel()).updateLabels();
						((FooterPanel) CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
						((FooterPanel) CRFFactory.getCRFFactory().getOptionsTabPanel().getFooterPanel()).updateLabels();
						JLabel endRunTerminationLabel = new JLabel("Profile Run Terminated!!!");
						// Cleared before the message dialog, which blocks until the user dismisses
						// it.
						CRF_Communicator.isFreezerOwned = false;
						endRunTerminationLabel.setForeground(Color.red);
						JOptionPane.showMessageDialog(new JFrame(),
								endRunTerminationLabel,
								"PC Interface : Message",
								JOptionPane.INFORMATION_MESSAGE);
						// Runs only after the termination message has been closed.
						TabbedPane.enableOptionsScreen();
					} else {
						// Second confirmation for this branch; Cancel only logs, and closing the
						// window does nothing, so the connection stays open either way.
						int stopCapture = JOptionPane.showConfirmDialog(
								new JFrame(),
								"Do you want to stop capturing data", null,
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								new ImageIcon(new ImageIcon(getClass()
										.getClassLoader()
										.getResource("End_Run.png")).getImage()
										.getScaledInstance(35, 35, 35)));
						if (stopCapture == JOptionPane.YES_OPTION) {
							// Disconnects rather than calling endRun, and also clears the
							// profile-running flag, which the remote branch does not touch.
							crfUnitCommunicator.disconnect();
							CRF_Communicator.setUnitConnected(false);
							CRF_Communicator.setProfileRunning(false);
							createRunFileObj.endRunFileGeneration();
							displayPaneUpdateThread.stop();
							plotChartObj.endGraphPlotting();
							PlotChart.isDynamicGraphPlotStarted = false;
							resetDisplayPanelComponents();
							disableButtons();
							// In this branch the recovery file is deleted after the display and
							// buttons are reset.
							String appDir = System.getProperty("user.dir");
							File recoveryFile = new File(appDir
									+ Global.fileSeperator + "RecoveryOf"
									+ new File(CRF_Communicator.getPortName()).getName() + ".txt");
							if (recoveryFile != null && recoveryFile.exists()) {
								recoveryFile.delete();
							}
							FooterPanel
									.setUnitConnectivityStatusLabelTxt("Unit Not Connected   |");
							FooterPanel.setComPortLabelTxt("Port  | ");
							((FooterPanel) CRFFactory.getCRFFactory()
									.getRunTabPanel().getFooterPanel())
									.updateLabels();
							((FooterPanel) CRFFactory.getCRFFactory()
									.getEditTabPanel().getFooterPanel())
									.updateLabels();
							((FooterPanel) CRFFactory.getCRFFactory()
									.getReviewTabPanel().getFooterPanel())
									.updateLabels();
							((FooterPanel) CRFFactory.getCRFFactory()
									.getOptionsTabPanel().getFooterPanel())
									.updateLabels();
							JLabel endRunTerminationLabel = new JLabel(
									"Profile Run Terminated!!!");
							CRF_Communicator.isFreezerOwned = false;
							endRunTerminationLabel.setForeground(Color.red);
							JOptionPane.showMessageDialog(new JFrame(),
									endRunTerminationLabel,
									"PC Interface : Message",
									JOptionPane.INFORMATION_MESSAGE);
							TabbedPane.enableOptionsScreen();
						} else if (stopCapture == JOptionPane.CANCEL_OPTION) {
							System.out.println("User pressed cancel");
						}
					}
				} else {
					// A wrong password stops nothing; the user must click End Run again to retry.
					JLabel restrictedAccessLabel = new JLabel(
							"Invalid password, please enter correct password!");
					restrictedAccessLabel.setForeground(Color.red);
					JOptionPane.showMessageDialog(new JFrame(),
							restrictedAccessLabel, "PC Interface : Error",
							JOptionPane.ERROR_MESSAGE);

				}

			} else {
				System.out.println("User pressed cancel");
			}
		} else if (n == JOptionPane.CANCEL_OPTION) {
			System.out.println("User pressed cancel");
		}
	}

	/**
	 * After a run ends, Open and Print are enabled; Run and End Run stay visible but disabled.
	 * Move To, the manual override, cool, cool plus and warm buttons and the press-hold label are
	 * hidden, the remote mode button is set to white and auto scroll is disabled.
	 */
	public void disableButtons() {
		buttonPanel.getOpenButton().setVisible(true);
		buttonPanel.getOpenButtonLabel().setVisible(true);
		buttonPanel.getOpenButton().setEnabled(true);
		buttonPanel.getOpenButtonLabel().setEnabled(true);
		buttonPanel.getRunButton().setVisible(true);
		buttonPanel.getRunButtonLabel().setVisible(true);
		buttonPanel.getRunButton().setEnabled(false);
		buttonPanel.getRunButtonLabel().setEnabled(false);
		buttonPanel.getEndRunButton().setVisible(true);
		buttonPanel.getEndRunButtonLabel().setVisible(true);
		buttonPanel.getEndRunButton().setEnabled(false);
		buttonPanel.getEndRunButtonLabel().setEnabled(false);
		buttonPanel.getPrintButton().setVisible(true);
		buttonPanel.getPrintButtonLabel().setVisible(true);
		buttonPanel.getPrintButton().setEnabled(true);
		buttonPanel.getPrintButtonLabel().setEnabled(true);
		buttonPanel.getMoveToButton().setVisible(false);
		buttonPanel.getMoveToButtonLabel().setVisible(false);
		buttonPanel.getMoveToButton().setEnabled(false);
		buttonPanel.getMoveToButtonLabel().setEnabled(false);
		buttonPanel.getManualOverrideButton().setVisible(false);
		buttonPanel.getCoolButtont().setVisible(false);
		buttonPanel.getCoolPlusButtont().setVisible(false);
		buttonPanel.getWarmButtont().setVisible(false);
		buttonPanel.getPressHoldLabel().setVisible(false);
		buttonPanel.getRemoteModeButton().setBackground(Color.white);
		buttonPanel.getAutoScrollButton().setEnabled(false);
	}

	/**
	 * Puts "--:--" in the chamber, sample and remaining-time fields and sets the mode label to
	 * Idle. It needs initGuiComponents to have filled the static fields first.
	 */
	public void resetDisplayPanelComponents() {
		chamberTextField.setText("--:--");
		sampleTextField.setText("--:--");
		remainingTimeTxtField.setText("--:--");
		modeValueButton.getJLabel().setText("Idle");

	}

	/**
	 * Must run before any other method here on each click. It builds a new popup panel and
	 * password field, then looks up the Run tab's current panels and display fields.
	 */
	public void initGuiComponents() {
		endRunPopupPanel = new JPanel();
		passwordField = new JPasswordField(12);
		// As an ancestor listener it is notified when the field is added into the option dialog's
		// component tree.
		passwordField.addAncestorListener(new RequestFocusListener());
		setEndRunPasswordLayout();

		runTabPanel = CRFFactory.getCRFFactory().getRunTabPanel();
		leftPanel = runTabPanel.getLeftPanel();
		footerPanel = (FooterPanel) runTabPanel.getFooterPanel();
		displayPanel = (DisplayPanel) runTabPanel.getDisplayPanel();
		buttonPanel = runTabPanel.getButtonPanel();

		chamberTextField = displayPanel.getChamberTxtFld();
		sampleTextField = displayPanel.getSampleTxtFld();
		remainingTimeTxtField = displayPanel.getRemainingTimeTxtFld();
		modeValueButton = (GradientAddButton) displayPanel.getModeValueButton();

	}

	/**
	 * Lays out three centred rows: icon with prompt, label with password field, and an empty
	 * sequential group; the vertical groups mirror those rows with related gaps between them.
	 */
	public void setEndRunPasswordLayout() {
		GroupLayout endRunPasswordLayout = new GroupLayout(endRunPopupPanel);
		endRunPopupPanel.setLayout(endRunPasswordLayout);
		endRunPasswordLayout
				.setHorizontalGroup(endRunPasswordLayout
						.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addGroup(
								endRunPasswordLayout.createSequentialGroup()
										.addComponent(endRunIconLabel)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(endRunLabel))
						.addGroup(
								endRunPasswordLayout.createSequentialGroup()
										.addComponent(passwordLabel)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(passwordField))
						.addGroup(endRunPasswordLayout.createSequentialGroup()));
		endRunPasswordLayout
				.setVerticalGroup(endRunPasswordLayout
						.createSequentialGroup()
						.addGroup(
								endRunPasswordLayout
										.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addComponent(endRunIconLabel)
										.addComponent(endRunLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								endRunPasswordLayout
										.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addComponent(passwordLabel)
										.addComponent(passwordField))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								endRunPasswordLayout
										.createParallelGroup(GroupLayout.Alignment.CENTER)));
	}

}
