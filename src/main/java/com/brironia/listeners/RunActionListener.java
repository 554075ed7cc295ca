/*
 * Handles the Run button for a freezer unit reached over a serial port. It first validates the run
 * file name, the data tag and the other information fields, then lets the user pick a free serial
 * port, connects through CRF_Communicator and branches on the unit's remote mode. In modes 0 and 1
 * it validates and downloads a .prg profile, starts the run, and records the run file path and
 * start time in a per-port recovery file and property. In mode 2 it reads that recovery file back,
 * rebuilds the run state from the saved run file and resumes plotting from the stored base time.
 * Both branches finish by starting a background thread that polls the communicator every 400 ms to
 * refresh the readouts and alarm dialogs, and that ends the run when the unit stops while in
 * remote mode. All state lives in static fields, so the GUI references, the communicator, the
 * alarm dialogs and their 30-second re-arm timers are shared by the listener, its polling thread
 * and the dialog callbacks.
 */
package com.brironia.listeners;

import com.brironia.communication.CRF_Communicator;
import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CreateRunFile;
import com.brironia.utils.Global;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.PlotChart;
import com.brironia.utils.PrgtoCRFBeanConversion;
import com.brironia.utils.RunFileReader;
import com.brironia.utils.TextAreaStepHighLighter;
import com.brironia.utils.ValidateProfile;
import com.brironia.view.ButtonPanel;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.TabPanel;
import com.brironia.view.TabbedPane;
import com.brironia.vo.CRFBean;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import gnu.io.CommPortIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;

import org.jfree.chart.ChartPanel;

/**
 * Call back method for Run button click action
 * 
 */
public class RunActionListener implements ActionListener {

	/**
	 * Set to the current time on the first click of this listener instance and kept for later
	 * clicks; unlike the other fields it belongs to the instance.
	 */
	private long base_millis = -1l;
	private static boolean check;
	/**
	 * Formatted by populateRunBean and copied into the Date/Time field by populateGUI. The
	 * recovery branch calls populateGUI without populateRunBean, so there it holds the value from
	 * an earlier run in this session, or null.
	 */
	private static String systemDateTime;
	/**
	 * Text of the Data Tag* information field, captured by initGUIComponents on each click.
	 * validateRunFileAndDataTagTxtFld reads it, so initGUIComponents must run first.
	 */
	private static String dataTag;
	private static File prgFileObj;
	private static CRFBean sharedCRFBean;
	private static RunBean runBean;
	private static CRF_Communicator crfUnitCommunicator;
	private static CreateRunFile createRunFileObj;
	/**
	 * Poller built by initializeDisplayPanelThread just before each start and also registered with
	 * ActionListenersFactory.
	 */
	private static Thread displayPaneUpdateThread;

	/**
	 * Names of serial ports not currently owned, rebuilt by populateComportComboBox and offered as
	 * the choices in the port selection dialog.
	 */
	private static List<String> comPortsList;
	/**
	 * Balloon over the chart that asks the user to continue. It is created only when a new run
	 * finds the profile waiting at its first line, and stays null until then.
	 */
	private static BalloonTip clickToContinueBalloonTip;

	/**
	 * Returns the balloon built by the latest new run that needed one, or null if no run has
	 * created it.
	 */
	public static BalloonTip getClickToContinueBalloonTip() {
		return clickToContinueBalloonTip;
	}

	/**
	 * These GUI references are static and are refreshed from the Run tab at each click; the
	 * polling thread reads them directly without looking them up again.
	 */
	private static JTextField runfileNameTxtFld;
	private static JTextField dateTimeTxtFld;
	/**
	 * Set by populateGUI from the left panel; the new-run branch reads its caret line to decide
	 * whether to show the continue balloon.
	 */
	private static JTextArea profileListTextArea;
	private static JLabel statusLabel_FP;
	private static LeftPanel leftPanel;
	private static FooterPanel footerPanel;
	private static DisplayPanel displayPanel;
	/**
	 * Anchor for the continue balloon; initGUIComponents keeps the last ChartPanel found among the
	 * children of the Run tab's chart container.
	 */
	private static ChartPanel chartPanel;
	private static JTextField chamberTextField;
	private static JTextField sampleTextField;
	private static JTextField remainingTimeTxtField;
	private static TabPanel runTabPanel;
	private static ButtonPanel buttonPanel;
	private static JComboBox comportComboBox;
	private static GradientAddButton modeValueButton;
	private static JFrame mainFrame;

	/**
	 * One flag per alarm: true means its dialog may be shown on the next poll that reports the
	 * alarm. Showing the dialog sets the flag false and restarts the matching timer, whose tick
	 * sets it true again. A persisting alarm therefore pops its dialog at most about once every 30
	 * seconds.
	 */
	private static boolean highTempAlarmVisible = true;
	private static boolean lowTempAlarmVisible = true;
	private static boolean powerFailureAlarmVisible = true;
	private static boolean csfAlarmVisible = true;
	private static boolean ssfAlarmVisible = true;
	private static boolean ctlAlarmVisible = true;
	private static boolean stlAlarmVisible = true;
	private static boolean heaterAlarmVisible = true;
	private static boolean ln2AlarmVisible = true;
	private static boolean endAlarmVisible = true;
	private static boolean warmAlarmVisible = true;
	private static boolean cbfAlarmVisible = true;

	/**
	 * Timers are built before the dialog fields below. Their listeners look up the timer fields
	 * only when they fire, by which time all static fields are set. Each has a 30000 ms delay and
	 * stops itself on its first tick, so it acts as a one-shot re-arm.
	 */
	private static Timer highTempAlarmTimer = getAlarmTimer("hta");
	private static Timer lowTempAlarmTimer = getAlarmTimer("lta");
	private static Timer powerFailureAlarmTimer = getAlarmTimer("pfa");
	private static Timer csfAlarmTimer = getAlarmTimer("csfa");
	private static Timer ssfAlarmTimer = getAlarmTimer("ssfa");
	private static Timer ctlAlarmTimer = getAlarmTimer("ctla");
	private static Timer stlAlarmTimer = getAlarmTimer("stla");
	private static Timer heaterAlarmTimer = getAlarmTimer("heatera");
	private static Timer ln2AlarmTimer = getAlarmTimer("ln2a");
	private static Timer endAlarmTimer = getAlarmTimer("enda");
	private static Timer warmAlarmTimer = getAlarmTimer("warma");
	private static Timer cbfAlarmTimer = getAlarmTimer("cbfa");

	private static JLabel powerFailureAlarmLabel = new JLabel(
			"Power failure occured :Click here to Silence.<br>");
	/**
	 * Each alarm dialog is built once at class load and reused: Ok hides and disposes it, and a
	 * later setVisible(true) shows it again. getAlarmDialog also retitles endAlarmDialog once that
	 * field is set, so the end-of-run dialog ends up titled PC Interface : Message when the warm
	 * and capture-buffer dialogs are created.
	 */
	private static JDialog highTempAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Temperature is High:Click here to Silence/Clear.<br>"));
	private static JDialog lowTempAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Temperature is Low:Click here to Silence/Clear.<br>"));
	/**
	 * Built by the polling thread for each new power-failure duration, since its text includes
	 * that duration; null until the first power failure is reported.
	 */
	private static JDialog powerFailureAlarmDialog;
	private static JDialog csfAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Chamber sensor fail!!Click OK to Silence/Clear<br>"));
	private static JDialog ssfAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Sample sensor fail!!Click OK to Silence//Clear<br>"));
	private static JDialog ctlAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Chamber Temperature Limit!!Click OK to Silence/Clear<br>"));
	private static JDialog stlAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Sample Temperature Limit!!Click OK to Silence/Clear<br>"));
	private static JDialog heaterAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Warm Complete:Click OK to Silence/Clear<br>"));
	private static JDialog ln2AlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Check LN2 Supply!Click OK to Silence/Clear<br>"));
	private static JDialog endAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>End of Run:Click OK to Silence/Clear<br>"));
	private static JDialog warmAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Heater Error:Click OK to Silence/Clear<br>"));
	private static JDialog cbfAlarmDialog = getAlarmDialog(new JLabel(
			"<html><p align=center>Capture Buffer Full:Click OK to Silence/Clear<br>"));
	/**
	 * getRecoveryDialog assigns this field itself and returns it. It is shown when the recovery
	 * branch reconnects to a unit that is already in a run.
	 */
	private static JDialog recoveryDialog = getRecoveryDialog();

	/**
	 * Last power-failure duration shown, as hours:minutes:seconds. The poller opens a new
	 * power-failure dialog only when the reported duration differs from it, so the same failure is
	 * not announced twice.
	 */
	public static String alarmTime = "";

	/**
	 * Runs on the Swing event thread, so the dialogs, the 4-second wait and the profile download
	 * all block the UI until they return. initGUIComponents must run before validation because it
	 * captures the data tag. The communicator must be fetched before any alarm dialog's Ok button
	 * can silence an alarm. Any exception is printed and swallowed, and the finally block releases
	 * the recovery-file writers.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		System.out.println("Run Action Event occured");
		initGUIComponents();
		crfUnitCommunicator = ActionListenersFactory.getCrfUnitCommunicator();
		// Hides any alarm dialog left over from a previous run before a new connection attempt.
		resetAlarms();
		sharedCRFBean = ActionListenersFactory.getSharedCRFBean();
		prgFileObj = sharedCRFBean.getFileObj();
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {

			// Recorded once per listener instance; later clicks keep the first value.
			if (base_millis < 0) {
				base_millis = System.currentTimeMillis();
			}
			// A false result means an error dialog has already been shown for the run file name,
			// the data tag or another information field, and the click ends here.
			check = validateRunFileAndDataTagTxtFld();
			System.out
					.println("Are Run FIle Name and Data Tag Validated?=="
							+ check);
			/** Validate Run file name and Data Tag fields */
			if (check) {
				System.out.println("Run FIle Name and Data Tag Validated");

				// Get the com ports available
				populateComportComboBox();

				// Get the COM port on which CRF is running
				String selectedComPort = (String) JOptionPane
						.showInputDialog(new JFrame(),
								"Select the COM port", "", JOptionPane.PLAIN_MESSAGE, null, comPortsList.toArray(),
								"");

				// Connect to CRF interface
				if (selectedComPort != null) {
					// Reached only when a port was chosen; a cancelled dialog returns null and
					// leads to the Com Port Not Selected error instead.
					crfUnitCommunicator.startSerialCommunication(selectedComPort);
					// Blocks the event thread for 4 seconds after opening the port, before the
					// connection status is read.
					Thread.sleep(4000);

					// Read through a static getter. When false, no dialog appears; only the footer
					// status is refreshed, and only if a run file object already exists.
					boolean unitConnectionStatus = CRF_Communicator.isUnitConnected();
					System.out.println("Unit Connection Status="
							+ unitConnectionStatus);

					// Check if CRF interface connection is established
					if (unitConnectionStatus) {

						// Check remote mode
						if (CRF_Communicator.getRemoteMode() == 0
								|| CRF_Communicator.getRemoteMode() == 1) {
							// Remote mode 0 or 1 starts a new run from the open profile, and mode
							// 2 takes the recovery branch below; any other value does nothing
							// further.
							System.out.println("if (crfUnitCommunicator.getRemoteMode() == 0|| crfUnitCommunicator.getRemoteMode() == 1) ");
							// populateRunBean must come before populateGUI because it formats the
							// systemDateTime that populateGUI writes into the Date/Time field.
							populateRunBean();
							populateGUI();
							// A new CreateRunFile is made for each run and registered with
							// ActionListenersFactory, so the poller and other listeners finish the
							// run file through the same object.
							createRunFileObj = new CreateRunFile();
							createRunFileObj.setCrfBean(sharedCRFBean);
							ActionListenersFactory
									.setCreateRunFileObj(createRunFileObj);
							System.out.println("Create run file obj set");
							String prgFileName = prgFileObj.getName();
							// Extension including the dot, for example profile.PRG gives .PRG,
							// which is matched case-insensitively below. A name with no dot makes
							// lastIndexOf return -1 and substring throw, which the outer catch
							// swallows.
							String fileExtension = prgFileName
									.substring(prgFileName.lastIndexOf("."));
							prgFileObj = sharedCRFBean.getFileObj();
							System.out.println("setting footer params");
							// Footer label texts are set through static setters shared by every
							// tab's footer, so each tab's footer is asked to refresh afterwards.
							FooterPanel.setComPortLabelTxt(selectedComPort + "  |  ");
							FooterPanel.setUserNameLabelTxt(LoginFrame
									.getUserName());
							FooterPanel.setUnitConnectivityStatusLabelTxt("Unit Connected  |  ");
							statusLabel_FP.setText(createRunFileObj.getRunFileName());
							
							((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
							((FooterPanel)CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel()).updateLabels();
							((FooterPanel)CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
							((FooterPanel)CRFFactory.getCRFFactory().getOptionsTabPanel().getFooterPanel()).updateLabels();
							
							// Only .prg files are validated and downloaded; any other extension
							// just records an error on the shared bean and skips the run start.
							if (fileExtension.equalsIgnoreCase(".prg")) {
								ValidateProfile validateFile = new ValidateProfile();
								String validMessage = validateFile
										.validate(prgFileObj);
								// ValidateProfile reports success with the word success. Any other
								// string is shown to the user as the error, recorded on the bean,
								// and the port is released.
								if (!validMessage.equalsIgnoreCase("success")) {
									sharedCRFBean.setError(validMessage);
									JOptionPane.showMessageDialog(new JFrame(), validMessage, "PC Interface : Error",
											JOptionPane.ERROR_MESSAGE);
									crfUnitCommunicator.disconnect();
								} else {
									JOptionPane
											.showMessageDialog(
													new JFrame(),
													"Click ok to start profile download",
													"PC Interface : Message",
													JOptionPane.INFORMATION_MESSAGE);
									// Disable left panel fields once the profile
									// download has started
									leftPanel.disableDynamicFields();
									// The Options screen stays disabled for the whole run; the
									// poller re-enables it when the unit stops the run in remote
									// mode.
									TabbedPane.disableOptionsScreen();
									((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).getStatusLabel().setText("Profile is Downloading");
									// Synchronous call: the Downloaded status and message follow
									// only after it returns.
									crfUnitCommunicator.loadProfile(prgFileObj);
									((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).getStatusLabel().setText("Profile is Downloaded");
									((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
									JOptionPane.showMessageDialog(new JFrame(),
											"Profile is downloaded.",
											"PC Interface : Message",
											JOptionPane.INFORMATION_MESSAGE);

									// The shared bean is replaced by one rebuilt from the .prg
									// file, and it is republished to ActionListenersFactory after
									// this block.
									PrgtoCRFBeanConversion prgToListing = new PrgtoCRFBeanConversion();
									sharedCRFBean = prgToListing
											.convertPrgToBean(prgFileObj);

									// The run file is written before runProfile starts the unit.
									createRunFileObj.createUpdateRunFile();
									crfUnitCommunicator.runProfile();

									CRFPropertiesReader propReader = CRFPropertiesReader
											.getCRFPropertiesReader();

									// The per-port recovery properties, for example RecoveryofCOM3
									// and BaseTimeForRecoveryofCOM3, are written only when the
									// Recoveryof property already exists. A non-empty value is
									// written through both addProperty and setProperty, and an
									// empty one through addProperty. If the property is absent
									// nothing is stored here; the recovery text file below is
									// written regardless.
									if (propReader.getProperty("Recoveryof"
											+ selectedComPort) != null) {
										if (!propReader.getProperty(
												"Recoveryof" + selectedComPort)
												.isEmpty()) {
											System.out
													.println("Recovery prop already exists");
											propReader
													.addProperty(
															"Recoveryof"+ selectedComPort,
															CreateRunFile
																	.getRunFilePath());
											propReader
													.setProperty(
															"Recoveryof"+ selectedComPort,
															CreateRunFile
																	.getRunFilePath());

											propReader
													.addProperty(
															"BaseTimeForRecoveryof" + selectedComPort,
															""+ System.currentTimeMillis());
											propReader
													.setProperty(
															"BaseTimeForRecoveryof"+ selectedComPort,
															""+ System.currentTimeMillis());
										} else {
											System.out.println("recovery prop does not exist");
											propReader.addProperty("Recoveryof"+ selectedComPort,
															CreateRunFile.getRunFilePath());
											propReader.addProperty("BaseTimeForRecoveryof"+ selectedComPort,
															""+ System.currentTimeMillis());

										}
									}

									System.out.println("Recovery File Test"+ propReader.getProperty("Recoveryof" + selectedComPort));

									String appDir = System
											.getProperty("user.dir");
									System.out.println("App Directory>>"
											+ appDir);
									// The name uses only the last path segment of the port name,
									// for example /dev/ttyS0 gives RecoveryOfttyS0.txt in the
									// working directory; the mode 2 branch builds the same name to
									// find it.
									File recoveryFile = new File(
											appDir + Global.fileSeperator
													+ "RecoveryOf"
													+ new File(CRF_Communicator
															.getPortName()).getName()
													+ ".txt");

									try {
										fw = new FileWriter(recoveryFile);
										bw = new BufferedWriter(fw);

										String newLine = System
												.getProperty("line.separator");
										// Two lines: the run file path, then the start time in
										// epoch milliseconds. The recovery branch reads them back
										// in this order.
										bw.write(CreateRunFile.getRunFilePath()+ newLine);
										bw.write(System.currentTimeMillis() + newLine);
										// Closed here on the normal path; the finally block's
										// safeClose repeats the close, which has no effect on an
										// already closed writer.
										bw.close();
										fw.close();
									} catch (IOException ioe) {
										ioe.printStackTrace();
										JOptionPane.showMessageDialog(new JFrame(), "Recovery file could not be written: " + ioe.getMessage(),
												"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
									}

									// Puts the button panel into its running state: Open, Run and
									// Move To are disabled, while End Run, Print, Manual Override
									// and Auto Scroll are enabled.
									hideButtonsAndLabels();

									System.out.println("profileListTextArea.getText()== "+ profileListTextArea.getText());

									/**
									 * Start the thread to get the information
									 * of the running profile
									 */
									initializeDisplayPanelThread();
									// A fresh thread is built just before each start, since a
									// Thread can be started only once.
									displayPaneUpdateThread.start();

									/* for click to Continue Ballon */

									int linenum = profileListTextArea
											.getLineOfOffset(profileListTextArea
													.getCaretPosition());
									if (linenum == 0 && !profileListTextArea
													.getText().startsWith("Wait at Chamber")) {

										// Wait for Soft Keystroke - show
										// ClickToContinueRun
										// API Call back baloon click event
										clickToContinueBalloonTip = new BalloonTip(
												chartPanel,
												new JLabel("Program Waiting for User - click here to continue"),
												new RoundedBalloonStyle(5, 5,new Color(9, 248, 197),Color.BLACK),
												BalloonTip.Orientation.LEFT_ABOVE,
												BalloonTip.AttachLocation.CENTER,
												20, 10,
												true);

										// Without a close button the balloon is dismissed only by
										// clicking it, which also sends the continue command.
										clickToContinueBalloonTip
												.setCloseButton(null);
										clickToContinueBalloonTip
												.addMouseListener(new MouseAdapter() {

													@Override
													public void mousePressed(MouseEvent evt) {

														crfUnitCommunicator
																.clickToContinueRun();
														((BalloonTip) evt
																.getSource())
																.closeBalloon();

													}

												});

									}// logic for Balloon - end
									else {
										// Hides a balloon left from an earlier run. Before any
										// balloon exists the field is null, and the exception is
										// printed and ignored.
										try {
											clickToContinueBalloonTip.setVisible(false);
										} catch (NullPointerException npe) {
											npe.printStackTrace();
										}
									}

								}// validMessage success
							} else {
								sharedCRFBean
										.setError("File extension is not matched");
							}

							// Reached for .prg and other files alike, and also after a failed
							// profile validation; the bean is republished with the file object in
							// every case.
							sharedCRFBean.setFileObj(prgFileObj);
							ActionListenersFactory
									.setSharedCRFBean(sharedCRFBean);

							addMainFrameActionListener();
						}// END OF IF BLOCK (if (crfUnitCommunicator.getRemoteMode() == 0 || crfUnitCommunicator.getRemoteMode() == 1))
						 // crfUnitCommunicator.getRemoteMode() == 2
						else if(CRF_Communicator.getRemoteMode() == 2)
						{
							// In remote mode 2 the click can only rejoin a run for which this
							// machine left a recovery file for the same port. Otherwise Freezer
							// Already in Use is shown and the port is released.
							System.out.println("Unit working in stand alone mode");
							
							// Log on CRF unit, Recovery should take place
							String appDir = System.getProperty("user.dir");
							File recoveryFile = new File(
									appDir + Global.fileSeperator
											+ "RecoveryOf"
											+ new File(CRF_Communicator
													.getPortName()).getName()
											+ ".txt");
							
							if(recoveryFile != null && recoveryFile.exists())
							{	
								System.out.println("Recovery prop already exists");
								// Reads at most two lines: the run file path and the base time. A
								// missing line leaves its value null, and a null or non-numeric
								// base time makes Long.valueOf throw, which the outer catch
								// prints.
								BufferedReader br = new BufferedReader(new FileReader(recoveryFile));
								
								String runFileRef = null;
								String baseTimeForRecoveryRef = null;
								
								try {
								    String line = br.readLine();
                                    
								    if(line != null){
								    	System.out.println(line);
								    	runFileRef = line;
								    }
									
								    line = br.readLine();
								    
								    if(line != null)
								    {
								    	System.out.println(line);
								    	baseTimeForRecoveryRef = line;
								    }
								    
								} finally {
								    br.close();
								}
								
								System.out.println("runFileRef>>"+runFileRef);
								System.out.println("baseTimeForRecoveryRef>>"+baseTimeForRecoveryRef);
								
								// now base time and running profile name for the comport available
								long baseTimeForRecovery = Long.valueOf(baseTimeForRecoveryRef);
								
								// Both static PlotChart start times are set to the saved base time
								// before plotting resumes.
								PlotChart.base_millis = baseTimeForRecovery;
								PlotChart.ActStartTime = baseTimeForRecovery;
								System.out.println("BaseTimeForRecoveryof selectedComPort"+baseTimeForRecovery);
								
								// The recovery warning is non-modal, so the rest of the recovery
								// runs while it is open; toFront is called again at the end to
								// raise it above the main frame.
								recoveryDialog.setVisible(true);
								recoveryDialog.toFront();
								
								// Read the run file that is running for the given COM port
								File runFile = new File(runFileRef);	
								
								// A missing run file is only logged here; RunFileReader decides
								// what happens, and a null or failed read is handled below.
								if(runFile.exists()){
									System.out.println("Run File Found");
								}else{
									System.out.println("Run File Not Found");
								}
								
								RunFileReader reader = new RunFileReader();
								System.out.println("Reading from Run File");
								runBean = null;
								try {
									runBean = reader.readFromFile(runFile);
									// Fills each step's chamber and sample slopes from the saved
									// series before the GUI is rebuilt.
									generateSlope(runBean);
								} catch (IOException ioe) {
									ioe.printStackTrace();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								// A failed read leaves runBean null: the recovery dialog is
								// hidden, an error is shown, the port is released and the click
								// ends.
								if (runBean == null) {
									recoveryDialog.setVisible(false);
									JOptionPane.showMessageDialog(new JFrame(), "Run file " + runFileRef + " cannot be read", "PC Interface : Error",
											JOptionPane.ERROR_MESSAGE);
									crfUnitCommunicator.disconnect();
									return;
								}
								
								System.out.println("Prg FIle Dir>>" + runBean.getProgramFileDirectory());
								System.out.println("Successfully read from run file");
								
								// populateGUI sets profileListTextArea and writes systemDateTime,
								// which this path does not refresh. populateLeftPanel then
								// overwrites the listing, the notes and the information panel from
								// the run file.
								populateGUI();
								runfileNameTxtFld.setText(runBean.getRunFileName());
								System.out.println("before creating run file");
								populateLeftPanel(runBean);
								createRunFileObj = new CreateRunFile();
								System.out.println("after creating run file");
								// A fresh CRFBean is built from the run file's profile, operator,
								// notes and date/time for the new CreateRunFile; sharedCRFBean is
								// left unchanged on this path.
								CRFBean crfBean = new CRFBean();
								crfBean.setProfileName(runBean.getProfileName());
								crfBean.setProfileListing(runBean.getProfileListing());
								crfBean.setProfileCommandsList(runBean.getProfileCommands());
								crfBean.setOperator(runBean.getOperator());
								crfBean.setNotes(runBean.getNotes());
								crfBean.setDateTime(runBean.getDateTime());
								createRunFileObj.setCrfBean(crfBean);
								
								// Restores the saved alarm and step markers on the communicator,
								// marks the profile as running, and hands all saved series to the
								// CreateRunFile so it holds the data already recorded.
								CRF_Communicator.setAlarmMarkersList(runBean.getAlarms());
								CRF_Communicator.setStepMarkersList(runBean.getSteps());
								
								CRF_Communicator.setProfileRunning(true);
								createRunFileObj.setChamberSeriesData(runBean.getChamberSeriesData());
								createRunFileObj.setSampleSeriesData(runBean.getSampleSeriesData());
								createRunFileObj.setProfileSeriesData(runBean.getProfileSeriesData());
								createRunFileObj.setDifferenceSeriesData(runBean.getDifferenceSeriesData());
								createRunFileObj.setDiffSeriesTempValues(runBean.getDiffSeriesTempValues());
								createRunFileObj.setDiffSeriesTimeValues(runBean.getDiffSeriesTimeValues());
								
								System.out.println("setting footer params");
								FooterPanel.setComPortLabelTxt(selectedComPort + "  |  ");
								FooterPanel.setUserNameLabelTxt(LoginFrame
										.getUserName());
								FooterPanel.setUnitConnectivityStatusLabelTxt("Unit Connected  |  ");
								statusLabel_FP.setText(createRunFileObj.getRunFileName());
								
								((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
								((FooterPanel)CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel()).updateLabels();
								((FooterPanel)CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
								((FooterPanel)CRFFactory.getCRFFactory().getOptionsTabPanel().getFooterPanel()).updateLabels();
								
								ActionListenersFactory.setCreateRunFileObj(createRunFileObj);
								System.out.println("Create run file obj set");
								// Set ahead of createUpdateRunFile(runBean), so that call sees the
								// original start time.
								createRunFileObj.setBaseTimeForRecovery(baseTimeForRecovery);
								
								createRunFileObj.createUpdateRunFile(runBean);
								hideButtonsAndLabels();
								TabbedPane.disableOptionsScreen();
								// Passing the base time makes the poller call
								// PlotChart.runProcedure with it instead of the no-argument form.
								initializeDisplayPanelThread(baseTimeForRecovery);
								displayPaneUpdateThread.start();
								addMainFrameActionListener();
								recoveryDialog.toFront();
								
							}else{
								// No recovery file exists for this port, so the listener refuses
								// to attach to the running unit and closes the port.
								JOptionPane.showMessageDialog(new JFrame(), "Freezer Already in Use", "PC Interface : Error", 
										JOptionPane.ERROR_MESSAGE);
								crfUnitCommunicator.disconnect();
								return;
							}
							
							
						}// END OF ELSE IF BLOCK (crfUnitCommunicator.getRemoteMode() == 2)
					} else {
						//If Unit Not connected
						if (createRunFileObj != null) {
							// Unit not connected: no dialog is shown, and the footer only shows
							// the previous run's file name when a run file object exists.
							footerPanel.getStatusLabel().setText(createRunFileObj.getRunFileName());
							((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
						}

					}// unit connected
				} else {
					// if comport not selected
					JOptionPane
							.showMessageDialog(
									new JFrame(),
									"Com Port Not Selected,Please select the comport",
									"PC Interface : Error",
									JOptionPane.ERROR_MESSAGE);
				}
			} else {
				System.out.println("Run File Name And Data Tag not validated");
			}
		} catch (NullPointerException ne) {
			ne.printStackTrace();
			ne.getMessage();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Releases the recovery-file writers if an exception left them open; null writers are
			// skipped.
			safeClose(fw, bw);

		}
	}

	/**
	 * Builds the non-modal recovery warning once at class load, with its own new JFrame as owner;
	 * the dialog is 600×150 and centred on the screen. Ok hides and disposes it, and a later
	 * setVisible(true) shows it again. The method assigns the static field directly as well as
	 * returning it.
	 */
	private static JDialog getRecoveryDialog() {
		recoveryDialog = new JDialog(new JFrame(), "PC Interface : Message");
		recoveryDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
		JLabel recoveryLabel = new JLabel(
				"<html><p align=center>Please wait! The CRF is in an active run. PC Interface may have experienced a gap in data. You should allow the CRF to complete the run and retrieve a print out of the complete run from the CRF");
		recoveryLabel.setHorizontalAlignment(JLabel.CENTER);
		recoveryLabel.getFont();
		recoveryLabel.setFont(recoveryLabel.getFont().deriveFont(Font.PLAIN,
				14.0f));
		recoveryLabel.setForeground(Color.red);
		JButton okayButton = new JButton("Ok");
		okayButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				recoveryDialog.setVisible(false);
				recoveryDialog.dispose();
			}
		});
		JPanel closePanel = new JPanel();
		closePanel.setLayout(new BoxLayout(closePanel, BoxLayout.LINE_AXIS));
		closePanel.add(Box.createHorizontalGlue());
		closePanel.add(okayButton);
		closePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(recoveryLabel, BorderLayout.CENTER);
		contentPane.add(closePanel, BorderLayout.PAGE_END);
		contentPane.setOpaque(true);
		recoveryDialog.setContentPane(contentPane);
		recoveryDialog.setSize(new Dimension(600, 150));
		recoveryDialog.setLocationRelativeTo(null);

		return recoveryDialog;
	}

	/**
	 * Rebuilds the left panel from a saved run: the listing, the notes, and a fresh information
	 * panel with one read-only row per non-empty field name, sorted case-insensitively. Profile
	 * Name, Date/Time, Operator and Data Tag get a trailing star, matching the labels
	 * initGUIComponents and validateInformationFields look for. The label-to-field map is stored
	 * back on the left panel in row order, and its dynamic fields are disabled.
	 */
	private void populateLeftPanel(RunBean runBean) {

		runfileNameTxtFld.setText(runBean.getRunFileName());
		profileListTextArea.setText(runBean.getProfileListing());
		leftPanel.getNotesTxtArea().setText(runBean.getNotes());

		// Display recovery information
		Map<JComponent, JComponent> informationPanelComponentMap = new LinkedHashMap<JComponent, JComponent>();

		// remove all components from information panel
		JPanel informationPanel = leftPanel.getInformationPanel();
		// Old rows are removed before the GroupLayout is rebuilt, since the new layout covers only
		// the components added below.
		informationPanel.removeAll();

		JLabel infoField;
		JTextField infoTxtField;

		Map<String, String> runBeanFieldValues = runBean.getFieldValues();

		// Keys are sorted ignoring case, for example Operator, date/time and Notes come out as
		// date/time, Notes, Operator; values are still looked up by the original key.
		ArrayList lst = new ArrayList(runBeanFieldValues.keySet());
		Collections.sort(lst, String.CASE_INSENSITIVE_ORDER);
		Iterator<String> itr = lst.iterator();
		runBeanFieldValues.entrySet().iterator();
		GroupLayout informationPanelLayout = new GroupLayout(informationPanel);
		informationPanel.setLayout(informationPanelLayout);

		GroupLayout.ParallelGroup horizontalParallelGroup1 = informationPanelLayout
				.createParallelGroup();
		GroupLayout.ParallelGroup horizontalParallelGroup2 = informationPanelLayout
				.createParallelGroup();
		GroupLayout.SequentialGroup verticalSequentialGroup = informationPanelLayout
				.createSequentialGroup().addContainerGap();

		String key;
		String val;

		while (itr.hasNext()) {
			key = itr.next();
			val = runBeanFieldValues.get(key);
			if (key != null && !key.isEmpty()) {

				// mandatory fields: profile name, date/time, operator, data tag
				if (key.equalsIgnoreCase("Profile Name")
						|| key.equalsIgnoreCase("Date/Time")
						|| key.equalsIgnoreCase("Operator")
						|| key.equalsIgnoreCase("Data Tag")) {
					// The star is added after the value lookup, so only the displayed label
					// changes.
					key = key + "*";
				}

				infoField = new JLabel(key);
				infoTxtField = new JTextField(val);
				infoTxtField.setEditable(false);

				informationPanelComponentMap.put(infoField, infoTxtField);

				horizontalParallelGroup1.addComponent(infoField);
				// Minimum width 150; preferred and maximum are -1, which GroupLayout takes as the
				// component's default size.
				horizontalParallelGroup2.addComponent(infoTxtField, 150, -1, -1);

				// Each row is a flexible gap followed by a centred label/field pair. The gaps can
				// grow to Short.MAX_VALUE, so any extra height is spread between the rows.
				verticalSequentialGroup
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED,
								GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)
						.addGroup(
								informationPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.CENTER)
										.addComponent(infoField)
										.addComponent(infoTxtField));

			}// key not null
		}// iterate while

		// A trailing flexible gap and container gap close the vertical sequence, mirroring the gap
		// placed before each row.
		verticalSequentialGroup.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED,
				GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE);
		verticalSequentialGroup.addContainerGap();

		// Horizontally the labels form one column and the fields a second, with container gaps at
		// both edges.
		informationPanelLayout.setHorizontalGroup(informationPanelLayout
				.createSequentialGroup().addContainerGap()
				.addGroup(horizontalParallelGroup1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(horizontalParallelGroup2).addContainerGap());

		informationPanelLayout
				.setVerticalGroup(verticalSequentialGroup);
		leftPanel
				.setInformationPanelComponentMap(informationPanelComponentMap);
		// Finished recovery display

		leftPanel.revalidate();
		leftPanel.repaint();
		// Recovered values stay read-only while the run continues.
		leftPanel.disableDynamicFields();

	}

	/**
	 * Each timer's listener compares its fixed key against every alarm key. On a match it re-arms
	 * that alarm's flag and stops the timer; exactly one key matches for the keys used above. The
	 * 30000 ms delay is the minimum spacing between repeated dialogs for one alarm.
	 */
	private static Timer getAlarmTimer(final String alarmKey) {
		Timer alarmTimer = new Timer(30000, new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (alarmKey.equals("hta")) {
					highTempAlarmVisible = true;
					highTempAlarmTimer.stop();
				}

				if (alarmKey.equals("lta")) {
					lowTempAlarmVisible = true;
					lowTempAlarmTimer.stop();
				}

				if (alarmKey.equals("pfa")) {

					powerFailureAlarmVisible = true;
					powerFailureAlarmTimer.stop();
				}

				if (alarmKey.equals("csfa")) {

					csfAlarmVisible = true;
					csfAlarmTimer.stop();
				}

				if (alarmKey.equals("ssfa")) {

					ssfAlarmVisible = true;
					ssfAlarmTimer.stop();
				}

				if (alarmKey.equals("ctla")) {

					ctlAlarmVisible = true;
					ctlAlarmTimer.stop();
				}

				if (alarmKey.equals("stla")) {

					stlAlarmVisible = true;
					stlAlarmTimer.stop();
				}

				if (alarmKey.equals("heatera")) {

					heaterAlarmVisible = true;
					heaterAlarmTimer.stop();
				}

				if (alarmKey.equals("ln2a")) {

					ln2AlarmVisible = true;
					ln2AlarmTimer.stop();
				}

				if (alarmKey.equals("enda")) {

					endAlarmVisible = true;
					endAlarmTimer.stop();
				}

				if (alarmKey.equals("warma")) {

					warmAlarmVisible = true;
					warmAlarmTimer.stop();
				}

				if (alarmKey.equals("cbfa")) {
					cbfAlarmVisible = true;
					cbfAlarmTimer.stop();
				}
			}
		});
		return alarmTimer;

	}

	/**
	 * Builds a hidden 300×150 alarm dialog, centred on the screen, with a red 14-point label and
	 * an Ok button. Each dialog gets its own new JFrame as owner, which the power-failure path
	 * disposes when replacing its dialog. Ok sends silenceClearAlarm through the static
	 * communicator, so actionPerformed must have set crfUnitCommunicator first; it then hides and
	 * disposes the dialog.
	 */
	private static JDialog getAlarmDialog(JLabel label) {

		JDialog dialog = new JDialog(new JFrame(), "Alarm Dialog");
		dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
		label.setHorizontalAlignment(JLabel.CENTER);
		label.getFont();
		label.setFont(label.getFont().deriveFont(Font.PLAIN, 14.0f));
		label.setForeground(Color.red);
		JButton okayButton = new JButton("Ok");
		okayButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				crfUnitCommunicator.silenceClearAlarm();
				dialog.setVisible(false);
				dialog.dispose();

			}
		});
		JPanel closePanel = new JPanel();
		closePanel.setLayout(new BoxLayout(closePanel, BoxLayout.LINE_AXIS));
		closePanel.add(Box.createHorizontalGlue());
		closePanel.add(okayButton);
		closePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(label, BorderLayout.CENTER);
		contentPane.add(closePanel, BorderLayout.PAGE_END);
		contentPane.setOpaque(true);
		dialog.setContentPane(contentPane);
		dialog.setSize(new Dimension(300, 150));
		dialog.setLocationRelativeTo(null);
		// Retitles the end-of-run dialog each time a later dialog is built. While the static
		// fields are being initialised, endAlarmDialog is null until its own initializer has run.
		if (endAlarmDialog != null) {
			endAlarmDialog.setTitle("PC Interface : Message");
		}

		return dialog;
	}

	/**
	 * Makes the main frame from CRFFactory visible and stores it in mainFrame.
	 */
	private void addMainFrameActionListener() {
		mainFrame = CRFFactory.getCRFFactory().getMainFrame();
		mainFrame.setVisible(true);
	}

	/**
	 * Hides every alarm dialog; the power-failure one is null until the first power failure. Flags
	 * and timers are not touched, so an alarm shown in the last 30 seconds may stay suppressed.
	 */
	private void resetAlarms() {
		highTempAlarmDialog.setVisible(false);
		lowTempAlarmDialog.setVisible(false);
		if (powerFailureAlarmDialog != null) {
			powerFailureAlarmDialog.setVisible(false);
		}
		csfAlarmDialog.setVisible(false);
		ssfAlarmDialog.setVisible(false);
		ctlAlarmDialog.setVisible(false);
		stlAlarmDialog.setVisible(false);
		heaterAlarmDialog.setVisible(false);
		ln2AlarmDialog.setVisible(false);
		endAlarmDialog.setVisible(false);
		warmAlarmDialog.setVisible(false);
		cbfAlarmDialog.setVisible(false);

	}

	/**
	 * Checks run in order and stop at the first failure, which shows its own error dialog. The run
	 * file name must be non-empty, at most 30 characters, and a letter followed only by letters or
	 * digits. The data tag must be non-empty, letters or digits only, and free of lowercase run;
	 * the other information fields are checked last. For example Run1 passes and 1Run fails the
	 * name pattern; a tag of Trun2 fails while TRUN2 passes.
	 */
	private boolean validateRunFileAndDataTagTxtFld() {
		System.out.println("in validateRunFileAndDataTagTxtFld method");
		boolean checkLocal = true;
		if (runfileNameTxtFld.getText().length() == 0) {
			System.out.println("Run file name not entered");
			JOptionPane.showMessageDialog(new JFrame(),
					"Please enter Run file name", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
			checkLocal = false;
		} else if (runfileNameTxtFld.getText().length() > 30) {
			System.out.println("Run file Length exceeded");
			JOptionPane
					.showMessageDialog(
							new JFrame(),
							"Run file name length cannot exceed 30 characters",
							"PC Interface : Error",
							JOptionPane.ERROR_MESSAGE);
			checkLocal = false;
		} else if (!runfileNameTxtFld.getText().matches("^[A-Za-z][A-Za-z0-9]*$")) { 
			System.out
					.println("Run file should not contain numerics or special characters");
			JOptionPane.showMessageDialog(new JFrame(),
					"Run file can not contain numerics or special characters",
					"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			checkLocal = false;
		} else if (dataTag.length() == 0) {
			JOptionPane.showMessageDialog(new JFrame(),
					"Please enter Data Tag Name", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
			checkLocal = false;
		} else if (!dataTag.matches("^[A-Za-z0-9][A-Za-z0-9]*$")) {
			JOptionPane.showMessageDialog(new JFrame(),
					"Data Tag can not contain special characters",
					"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			checkLocal = false;
		}

		else if (dataTag.contains("run")) {
			JOptionPane
					.showMessageDialog(
							new JFrame(),
							"As part of Data Tag, It should not contain the lower case String run",
							"PC Interface : Error",
							JOptionPane.ERROR_MESSAGE);
			checkLocal = false;
		}
		else {
			System.out.println("Check==true");
			checkLocal = validateInformationFields();

		}
		return checkLocal;
	}

	/**
	 * Populate combo box with comport names
	 */
	private void populateComportComboBox() {
		// Rebuilt on every click. Only serial ports that are not currently owned are listed, using
		// RXTX's CommPortIdentifier.
		comPortsList = new ArrayList<>();
		CommPortIdentifier portId = null;
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		while (portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (!portId.isCurrentlyOwned()) {
					comPortsList.add(portId.getName());
				}
			}
		}
		// With no free ports an error is shown, the combo box is left as before, and the list
		// stays empty for the caller's port dialog.
		if(comPortsList == null || (comPortsList!=null && comPortsList.size() == 0))
		{
			JOptionPane.showMessageDialog(new JFrame(), "No COM Port is available",
							"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
			
			return;
		}
		
		
		comportComboBox = new JComboBox(comPortsList.toArray());
	}

	/**
	 * Builds, but does not start, the poller thread and registers it with ActionListenersFactory.
	 * With no argument the plot starts fresh; with a base time, the first value resumes the plot
	 * from it. The thread then loops every 400 ms, printing any exception from a pass and
	 * continuing with the next. The loop ends only when the thread stops itself after the unit
	 * leaves its run in remote mode.
	 */
	private void initializeDisplayPanelThread(final long... baseTimeForRecovery) {

		displayPaneUpdateThread = new Thread(new Runnable() {

			// Counts consecutive polls that see remote mode 1 with mode 0; any other reading
			// resets it to zero.
			private int notRunningInRemoteModeCount = 0;

			@Override
			public void run() {

				PlotChart plotChartData = new PlotChart();
				TextAreaStepHighLighter textAreaStepHighLighter = new TextAreaStepHighLighter();

				try {
					System.out.println("baseTimeForRecovery "+baseTimeForRecovery+" length = "+baseTimeForRecovery.length);
					
					// Both callers pass either nothing, which gives an empty array and a fresh
					// plot, or one base time, which gives the recovery plot.
					if (baseTimeForRecovery != null && baseTimeForRecovery.length < 1) {
						System.out.println("no base time for recovery in plot chart");
						plotChartData.runProcedure();
					} else if (baseTimeForRecovery.length >= 1) {
						System.out.println("base time for recovery in plot chart=="+ baseTimeForRecovery[0]);
						plotChartData.runProcedure(baseTimeForRecovery[0]);
					}
				}
				catch(IndexOutOfBoundsException iobe){
					iobe.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				while (true) {
					System.out.println("RunActionListener->initializeDisplayPanelThread->Infinite loop...");
					try {
						Thread.sleep(400);

						System.out.println("CRF Unit remote mode=="+ CRF_Communicator.getRemoteMode());
						System.out.println("CRF Unit mode==="
								+ CRF_Communicator.getMode());

						// if remote mode and not running mode
						System.out.println("notRunningInRemoteModeCount=="+ notRunningInRemoteModeCount);

						// Fifteen consecutive polls at 400 ms, about 6 seconds, of remote mode 1
						// with mode 0 are treated as the run having stopped at the unit.
						if (CRF_Communicator.getRemoteMode() == 1
								&& CRF_Communicator.getMode() == 0) {
							notRunningInRemoteModeCount++;
						} else {
							notRunningInRemoteModeCount = 0;
						}

						// The test is for exactly 15, so the shutdown runs once when the count
						// first reaches it; the thread stops itself before it could count further.
						if (notRunningInRemoteModeCount == 15) {
							// Shows a non-modal notice from this background thread, then ends the
							// run. It closes the run on the communicator, marks the unit
							// disconnected, re-enables Options and finishes the run file. It also
							// stops the graph, resets the readouts to --:-- and Idle, disables the
							// End Run listener's buttons and resets every tab's footer.
							JFrame jFrame=new JFrame();
							jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(
									ClassLoader.getSystemResource("CRF3.png")));
							JDialog dialog = new JDialog(jFrame,"PC Interface : Message");

							JLabel label = new JLabel(
									"<html><p align=center>Profile Run Stopped at CRF Unit.<br>");

							label.setHorizontalAlignment(JLabel.CENTER);
							label.getFont();

							label.setFont(label.getFont().deriveFont(
									Font.PLAIN, 14.0f));
							label.setForeground(Color.red);

							JButton okayButton = new JButton("Ok");
							okayButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent e) {

									crfUnitCommunicator.silenceClearAlarm();
									dialog.setVisible(false);
									dialog.dispose();

								}
							});
							JPanel closePanel = new JPanel();
							closePanel
									.setLayout(new BoxLayout(closePanel,
											BoxLayout.LINE_AXIS));
							closePanel.add(Box.createHorizontalGlue());
							closePanel.add(okayButton);
							closePanel.setBorder(BorderFactory
									.createEmptyBorder(0, 0, 5, 5));
							JPanel contentPane = new JPanel(
									new BorderLayout());
							contentPane.add(label, BorderLayout.CENTER);
							contentPane
									.add(closePanel, BorderLayout.PAGE_END);
							contentPane.setOpaque(true);
							dialog.setContentPane(contentPane);
							dialog.setSize(new Dimension(300, 150));
							dialog.setLocationRelativeTo(null);
							dialog.setVisible(true);

							// wrap up
							crfUnitCommunicator.endRun();
							CRF_Communicator.setUnitConnected(false);
							TabbedPane.enableOptionsScreen();

							ActionListenersFactory.getCreateRunFileObj()
									.endRunFileGeneration();

							System.out.println("RunActionListener->initializeDisplayPanelThread->Ending graph plotting...");
							EndRunActionListener
									.getPlotChartObj().endGraphPlotting();
							PlotChart.isDynamicGraphPlotStarted = false;
							EndRunActionListener endRunAL = (EndRunActionListener) (ActionListenersFactory
									.getActionListenersFactory()
									.getEndRunActionListener());
							chamberTextField.setText("--:--");
							sampleTextField.setText("--:--");
							remainingTimeTxtField.setText("--:--");
							modeValueButton.getJLabel().setText("Idle");

							endRunAL.initGuiComponents();
							endRunAL.disableButtons();

							FooterPanel
									.setUnitConnectivityStatusLabelTxt("Unit Not Connected" + "   " + "|");
							FooterPanel.setComPortLabelTxt("Port" + "  " + "| ");
							
							((FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
							((FooterPanel)CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel()).updateLabels();
							((FooterPanel)CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
							((FooterPanel)CRFFactory.getCRFFactory().getOptionsTabPanel().getFooterPanel()).updateLabels();
							// Stops the current thread, which is this poller, so nothing after
							// this line runs.
							displayPaneUpdateThread.stop();
						}// ending if block
						// Remote mode 1 colours the remote button green. Modes 0 and 2 colour it
						// white, disable Manual Override, and hide the cool, cool-plus and warm
						// buttons and the press-hold label.
						if (CRF_Communicator.getRemoteMode() == 1) {
							System.out.println("CRF working uner remote mode");
							buttonPanel.getRemoteModeButton().setBackground(Color.green);
						}

						else if (CRF_Communicator.getRemoteMode() == 2 ||CRF_Communicator.getRemoteMode() == 0) {
							System.out.println("CRF not working uner remote mode");
							buttonPanel.getRemoteModeButton().setBackground(Color.white);
							buttonPanel.getManualOverrideButton().setEnabled(false);
							buttonPanel.getCoolButtont().setVisible(false);
							buttonPanel.getCoolPlusButtont().setVisible(false);
							buttonPanel.getWarmButtont().setVisible(false);
							buttonPanel.getPressHoldLabel().setVisible(false);
						}

						// ////////////////////////////////////////////////////////
						// Update Chamber Temperature Value
						// ///////////////////////////////////////////////////////
						try {
							// A null reading or one equal to 75 shows ILL; a non-numeric reading
							// throws here and leaves the field as it was.
							if (CRF_Communicator.getChamberTemperature() != null
									&& Double.parseDouble(CRF_Communicator.getChamberTemperature()) != 75) {
								chamberTextField.setText(CRF_Communicator.getChamberTemperature());
							} else {
								chamberTextField.setText("ILL");
								System.out.println("crfUnitCommunicator.getChamberTemperature()    "+ CRF_Communicator.getChamberTemperature());
							}
						} catch (NumberFormatException nfe) {
							System.out.println("NFE in Action Listener");
						}
						// ////////////////////////////////////////////////////////
						// Update Sample Temperature Value
						// ///////////////////////////////////////////////////////

						try {
							// Same rule as the chamber readout.
							if (CRF_Communicator.getSampleTemperature() != null
									&& Double.parseDouble(CRF_Communicator.getSampleTemperature()) != 75) {
								sampleTextField.setText(CRF_Communicator.getSampleTemperature());
							} else {
								sampleTextField.setText("ILL");
							}
						} catch (NumberFormatException nfe) {
							System.out.println("NFE in Action Listener");
						}
						// ////////////////////////////////////////////////////////
						// Update Remaining Time Value
						// ///////////////////////////////////////////////////////

						try {
							// Remaining time arrives as fractional minutes: the whole part is
							// shown as minutes and the fraction times 60, truncated, as seconds.
							// For example 12.25 gives 12:15 and 7.1 gives 7:06 with a leading
							// zero. Seconds below 3 show as :00, so 7.02, which is 1 second, shows
							// 7:00.
							if (CRF_Communicator.getRemainingTime() >= 0) {
								if (remainingTimeTxtField != null) {
									String remainingTimeStr = String.valueOf((float) CRF_Communicator.getRemainingTime());
									float remainingTimeFraction = Float.valueOf("0."+ remainingTimeStr.split("\\.")[1]);
									int remainingTimeInSec = (int) (remainingTimeFraction * 60);
									System.out.println("Remaining TIme Integer"+ remainingTimeStr.split("\\.")[0]);

									if (remainingTimeInSec < 10) {
										if (remainingTimeInSec < 3) {
											remainingTimeTxtField.setText(remainingTimeStr.split("\\.")[0]+ ":00");
											remainingTimeTxtField.revalidate();
											remainingTimeTxtField.repaint();
										} else {
											remainingTimeTxtField.setText(remainingTimeStr.split("\\.")[0]+ ":0" + remainingTimeInSec);

											if (Integer.parseInt(remainingTimeStr.split("\\.")[0]) == 0
													&& remainingTimeInSec == 3) {
												System.out.println("End Remaining TIme"+ remainingTimeStr.split("\\.")[0]);
												remainingTimeTxtField.setText("0:03");
											}
										}
									} else {
										remainingTimeTxtField.setText(remainingTimeStr.split("\\.")[0]+ ":"+ remainingTimeInSec);
									}

								}// ending if block

							}// ending if block
						} catch (NumberFormatException nfe) {
							nfe.printStackTrace();
							System.out.println("NFE in Action Listener");
						}

						// ////////////////////////////////////////////////////////
						// CHECK REMOTE MODE AND UPDATE REMOTE MODE BUTTON
						// /////////////////////////////////////////////////////
						Integer remoteMode = CRF_Communicator.getRemoteMode();
						// Repeats the white colouring for any remote mode other than 1, including
						// values the branch above does not cover.
						if (remoteMode != 1) {
							buttonPanel.getRemoteModeButton().setBackground(
									Color.white);
						}

						// ////////////////////////////////////////////////////////
						// CHECK MODE AND UPDATE MODE VALUE
						// /////////////////////////////////////////////////////
						Integer mode = CRF_Communicator.getMode();
						// Mode is read as a bit field, and -1 shows --. The value is padded to 8
						// binary digits, and the highest set bit among bits 7, 6, 5 and 4 picks
						// Run, Wait, End or Warm; otherwise Idle. For example 64 gives 01000000,
						// Wait; 96 gives 01100000, still Wait because bit 6 is checked first.
						if (mode != -1) {
							String modeString = Integer.toBinaryString(mode);
							while (modeString.length() < 8) {
								modeString = "0" + modeString;
							}
							if (modeString.charAt(0) == '1') {
								System.out.println("Run Mode");
								modeValueButton.getJLabel().setText("Run");
							} else if (modeString.charAt(1) == '1') {
								System.out.println("Wait");
								modeValueButton.getJLabel().setText("Wait");
							} else if (modeString.charAt(2) == '1') {
								System.out.println("End Mode");
								modeValueButton.getJLabel().setText("End");
							} else if (modeString.charAt(3) == '1') {
								System.out.println("Warm Mode");
								modeValueButton.getJLabel().setText("Warm");
							} else {
								System.out.println("idle");
								modeValueButton.getJLabel().setText("Idle");
							}
						} else {
							modeValueButton.getJLabel().setText("--");
						}

						// ////////////////////////////////////////////////////////
						// CHECK Alarms
						// ///////////////////////////////////////////////////////
						List<Integer> alarms = CRF_Communicator.getAlarms();
						for (int i : alarms) {
							System.out.println("alarm==" + i);
						}

						// Each alarm code present updates the status label and queues its dialog
						// on the event thread, where the flag limits repeats. Only high
						// temperature, low temperature and power failure are re-armed when their
						// code disappears; the others re-arm only through their timers.
						if (alarms != null && alarms.size() > 0) {
							System.out.println("Alarms are:");
							if (alarms.contains(51)) {
								// highTemp
								statusLabel_FP.setText("Temperature is High");
								
								// The dialog is shown via invokeLater because this loop runs off
								// the event thread. The flag is read and cleared on the event
								// thread, so several queued runnables show the dialog only once.
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										if (highTempAlarmVisible) {
											highTempAlarmDialog.setVisible(true);
											highTempAlarmDialog.toFront();
											highTempAlarmVisible = false;
											highTempAlarmTimer.restart();
										}
									}
								});
							} else {
								// When the code is absent, PlotChart's counter for this alarm is
								// reset, the timer cancelled and the flag re-armed, so the next
								// occurrence shows at once.
								PlotChart.highTempAlarmCount = 0;
								highTempAlarmTimer.stop();
								highTempAlarmVisible = true;
							}

							if (alarms.contains(52)) {
								// lowTemp
								statusLabel_FP
										.setText("Temperature is Low");

								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										if (lowTempAlarmVisible) {
											lowTempAlarmDialog.setVisible(true);
											lowTempAlarmDialog.toFront();
											lowTempAlarmVisible = false;
											lowTempAlarmTimer.restart();
										}
									}
								});
							} else {
								PlotChart.lowTempAlarmCount = 0;
								lowTempAlarmTimer.stop();
								lowTempAlarmVisible = true;
							}

							if (alarms.contains(53)) {
								// Power failure
								statusLabel_FP
										.setText("Power failure!Click OK to silence");

								// Hours, minutes and seconds of the failure follow the alarm code
								int pfaPos = alarms.indexOf(53);
								// The three values after code 53 are read as hours, minutes and
								// seconds. A list that ends before them throws
								// IndexOutOfBoundsException, which the catch at the end of the
								// loop prints.
								final int hours = alarms.get(pfaPos + 1);
								final int minutes = alarms.get(pfaPos + 2);
								final int seconds = alarms.get(pfaPos + 3);
								String duration = hours + " hours " + minutes
										+ " minutes " + seconds + " seconds ";
								System.out.println("duration" + duration);

								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										// Skipped when this exact duration was already announced,
										// even after the 30-second re-arm.
										if (powerFailureAlarmVisible
												&& !alarmTime
														.equals(hours + ":"
																+ minutes + ":"
																+ seconds)) {
											// Disposes the old dialog's owner frame, and with it
											// the old dialog, before building one whose text
											// carries the new duration.
											if (powerFailureAlarmDialog != null) {
												powerFailureAlarmDialog.getOwner().dispose();
											}
											powerFailureAlarmDialog = getAlarmDialog(new JLabel(
													"<html><p align=center>Power failure occured for"
															+ duration
															+ ":Click here to Silence.<br>"));
											// The duration is stored as minutes, with the seconds
											// in the hundredths: 1 h 20 min 45 s gives 60 + 20 +
											// 0.45 = 80.45.
											float powerFailureTime = hours * 60;
											powerFailureTime += minutes;
											powerFailureTime += seconds / 100.0f;
											CreateRunFile
													.setPowerFailureTime(powerFailureTime);

											alarmTime = hours + ":" + minutes
													+ ":" + seconds;
											powerFailureAlarmDialog
													.setVisible(true);
											powerFailureAlarmDialog.toFront();
											powerFailureAlarmVisible = false;
											powerFailureAlarmTimer.restart();
											PlotChart.powerFailAlarmCount = 0;
										}
									}
								});
							} else {
								PlotChart.powerFailAlarmCount = 0;
								powerFailureAlarmTimer.stop();
								powerFailureAlarmVisible = true;
							}

							if (alarms.contains(54)) {
								// Chamber sensor fail
								statusLabel_FP
										.setText("Chamber sensor fail!!Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										if (csfAlarmVisible) {
											csfAlarmDialog.setVisible(true);
											csfAlarmDialog.toFront();
											csfAlarmVisible = false;
											csfAlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(56)) {
								// Sample sensor fail
								statusLabel_FP
										.setText("Sample sensor fail");

								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										if (ssfAlarmVisible) {
											ssfAlarmDialog.setVisible(true);
											ssfAlarmDialog.toFront();
											ssfAlarmVisible = false;
											ssfAlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(57)) {
								// Chamber Temperature
								statusLabel_FP
										.setText("Chamber Temperature Limit:Click OK to silence");

								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										if (ctlAlarmVisible) {
											ctlAlarmDialog.setVisible(true);
											ctlAlarmDialog.toFront();
											ctlAlarmVisible = false;
											ctlAlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(58)) {
								// Sample Temperature Limit
								statusLabel_FP
										.setText("Sample Temperature Limit:Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {
										if (stlAlarmVisible) {
											stlAlarmDialog.setVisible(true);
											stlAlarmDialog.toFront();
											stlAlarmVisible = false;
											stlAlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(59)) {
								// Heater
								statusLabel_FP
										.setText("Warm Complete:Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {

										if (heaterAlarmVisible) {
											heaterAlarmDialog.setVisible(true);
											heaterAlarmDialog.toFront();
											heaterAlarmVisible = false;
											heaterAlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(61)) {
								// LN2
								statusLabel_FP
										.setText("Check LN2 Supply!Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {

										if (ln2AlarmVisible) {
											ln2AlarmDialog.setVisible(true);
											ln2AlarmDialog.toFront();
											ln2AlarmVisible = false;
											ln2AlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(62)) {
								// End of run
								statusLabel_FP
										.setText("End of Run:Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {

										if (endAlarmVisible) {
											endAlarmDialog.setVisible(true);
											endAlarmDialog.toFront();
											endAlarmVisible = false;
											endAlarmTimer.restart();
										}
									}
								});
							}

							if (alarms.contains(63)) {
								// Warm
								statusLabel_FP
										.setText("Heater Error:Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {

										if (warmAlarmVisible) {
											warmAlarmDialog.setVisible(true);
											warmAlarmDialog.toFront();
											warmAlarmVisible = false;
											warmAlarmTimer.restart();
										}
									}
								});
							}
							if (alarms.contains(64)) {
								// cbf
								statusLabel_FP
										.setText("Printer Buffer Full:Click OK to silence");
								EventQueue.invokeLater(new Runnable() {

									@Override
									public void run() {

										if (cbfAlarmVisible) {
											cbfAlarmDialog.setVisible(true);
											cbfAlarmDialog.toFront();
											cbfAlarmVisible = false;
											cbfAlarmTimer.restart();
										}
									}
								});
							}

						} else {
							// With no alarms the status shows where the run is saved. A path
							// longer than 40 characters is shortened to its first 20, five dots
							// and its last 20, so a 55-character path shows as 45 characters.
							String saveLoc = CreateRunFile.getRunFilePath();
							if (saveLoc.length() > 40) {
								saveLoc = saveLoc.substring(0, 20) + "....."
										+ saveLoc.substring(saveLoc.length() - 20,saveLoc.length());

							}

							statusLabel_FP.setText("Run data saved at " + saveLoc);

							// Same re-arming as when each of these codes is absent during an
							// alarm.
							if (lowTempAlarmTimer != null) {

								PlotChart.lowTempAlarmCount = 0;
								lowTempAlarmTimer.stop();
								lowTempAlarmVisible = true;
							}

							if (highTempAlarmTimer != null) {
								PlotChart.highTempAlarmCount = 0;
								highTempAlarmTimer.stop();
								highTempAlarmVisible = true;
							}

							if (powerFailureAlarmTimer != null) {
								PlotChart.powerFailAlarmCount = 0;
								powerFailureAlarmTimer.stop();
								powerFailureAlarmVisible = true;
							}

						}// alarms != null && alarms.size()>0

					} catch (Exception e) {
						e.printStackTrace();
					}

				}// ending while(true)

			}// run method
		});// ending run
		ActionListenersFactory.setDisplayPaneUpdateThread(displayPaneUpdateThread);
	}

	/**
	 * Writes systemDateTime into the Date/Time field and into OpenActionListener.editTime, then
	 * caches the left panel's listing area. dateTimeTxtFld comes from initGUIComponents and is set
	 * only when a Date/Time* row exists.
	 */
	private void populateGUI() {

		/** Put system date time in the information panel field */

		dateTimeTxtFld.setText(systemDateTime);
		OpenActionListener.editTime = systemDateTime;
		/**
		 * Keep a reference to the profile listing field of the left panel
		 */
		profileListTextArea = leftPanel.getProfileListingTxtArea();
	}

	/**
	 * Replaces runBean with an empty one and stamps systemDateTime as month/day/year with a
	 * 12-hour time and an AM/PM marker.
	 */
	private void populateRunBean() {
		runBean = new RunBean();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MM/dd/yyyy hh:mm a");
		systemDateTime = dateFormat.format(new Date());
		System.out.println("System Date & Time=" + systemDateTime);
	}

	/**
	 * Collects references from the Run tab built by CRFFactory, and must run at the start of each
	 * click because validation reads the dataTag captured here. The run file name field is taken
	 * as child 1 of the left panel, so it depends on that panel's component order. The last
	 * ChartPanel child wins, and dataTag is a text snapshot rather than a live reference.
	 */
	private void initGUIComponents() {
		mainFrame = ActionListenersFactory.getMainFrame();
		runTabPanel = CRFFactory.getCRFFactory().getRunTabPanel();
		buttonPanel = runTabPanel.getButtonPanel();
		leftPanel = runTabPanel.getLeftPanel();
		footerPanel = (FooterPanel) runTabPanel.getFooterPanel();
		displayPanel = (DisplayPanel) runTabPanel.getDisplayPanel();

		statusLabel_FP = ((FooterPanel) runTabPanel.getFooterPanel())
				.getStatusLabel();

		modeValueButton = (GradientAddButton) displayPanel
				.getModeValueButton();

		runfileNameTxtFld = (JTextField) leftPanel.getComponent(1);
		chamberTextField = displayPanel.getChamberTxtFld();
		sampleTextField = displayPanel.getSampleTxtFld();
		remainingTimeTxtField = displayPanel.getRemainingTimeTxtFld();

		for (Component component : runTabPanel.getChartPanel().getComponents()) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}

		Map<JComponent, JComponent> infoPanelComponentMap = leftPanel
				.getInformationPanelComponentMap();
		Iterator<?> informationFieldsIterator = infoPanelComponentMap
				.entrySet().iterator();
		while (informationFieldsIterator.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<JComponent, JComponent> infoFieldPair = (Map.Entry<JComponent, JComponent>) informationFieldsIterator.next();

			// Labels are matched exactly, star included.
			if (((JLabel) infoFieldPair.getKey()).getText().equals("Data Tag*")) {
				// data tag field
				dataTag = ((JTextField) infoFieldPair.getValue()).getText();

			} else if (((JLabel) infoFieldPair.getKey()).getText().equals("Date/Time*")) {
				dateTimeTxtFld = (JTextField) infoFieldPair.getValue();
			}

		}
	}

	/**
	 * Puts the button panel into its running state: every button listed is made visible; Open, Run
	 * and Move To are disabled, while End Run, Print, Manual Override and Auto Scroll are enabled.
	 */
	private void hideButtonsAndLabels() {

		/** Set Open button visible */
		buttonPanel.getOpenButton().setVisible(true);
		buttonPanel.getOpenButtonLabel().setVisible(true);
		buttonPanel.getOpenButton().setEnabled(false);
		buttonPanel.getOpenButtonLabel().setEnabled(false);

		/** Set Run button visible */
		buttonPanel.getRunButton().setVisible(true);
		buttonPanel.getRunButtonLabel().setVisible(true);
		buttonPanel.getRunButton().setEnabled(false);
		buttonPanel.getRunButtonLabel().setEnabled(false);

		/** Set End Run button visible */
		buttonPanel.getEndRunButton().setVisible(true);
		buttonPanel.getEndRunButtonLabel().setVisible(true);
		buttonPanel.getEndRunButton().setEnabled(true);
		buttonPanel.getEndRunButtonLabel().setEnabled(true);

		/** Set Print button visible */
		buttonPanel.getPrintButton().setVisible(true);
		buttonPanel.getPrintButtonLabel().setVisible(true);
		buttonPanel.getPrintButton().setEnabled(true);
		buttonPanel.getPrintButtonLabel().setEnabled(true);

		/** Set Manual Override and Auto Scroll buttons */
		buttonPanel.getManualOverrideButton().setVisible(true);
		buttonPanel.getManualOverrideButton().setEnabled(true);
		buttonPanel.getAutoScrollButton().setEnabled(true);

		/** Set Move To button visible */
		buttonPanel.getMoveToButton().setVisible(true);
		buttonPanel.getMoveToButtonLabel().setVisible(true);
		buttonPanel.getMoveToButton().setEnabled(false);
		buttonPanel.getMoveToButtonLabel().setEnabled(false);

	}

	/**
	 * Splits each series at step start times and stores on step i the least-squares slope of the
	 * points between step i-1 and step i, starting at step 1. The series are walked in the
	 * iteration order of the run bean's maps. The point that crosses a boundary goes into the next
	 * segment, and points after the last step's start are never assigned. For example, with steps
	 * at 0 and 10 and points at 0, 5, 10 and 15, points 0 and 5 give step 1's slope, and the loop
	 * ends when i reaches 2.
	 */
	private void generateSlope(RunBean runBean) {

		Map<Float, Float> chamberSeriesData = runBean.getChamberSeriesData();
		Map<Float, Float> sampleSeriesData = runBean.getSampleSeriesData();
		List<Step> steps = runBean.getSteps();

		List<Double> sampleXList = new ArrayList<>();
		List<Float> sampleYList = new ArrayList<>();

		List<Double> chamberXList = new ArrayList<>();
		List<Float> chamberYList = new ArrayList<>();

		int i = 1;

		// for every step
		// till you reach the next step,
		// keep adding the XY lists

		// chamber data iteration

		Iterator chamberDataItr = chamberSeriesData.entrySet().iterator();
		while (chamberDataItr.hasNext() && i < steps.size()) {
			Map.Entry<Float, Float> chamberDataPair = (Map.Entry<Float, Float>) chamberDataItr
					.next();

			/**
			 * Control will come here only if the next step boundary has
			 * reached.
			 */
			if (steps.get(i).getTime() <= chamberDataPair.getKey()) {

				// calculate slope and clear the set of array lists
				String chamberSlope = calculateSlope(chamberXList, chamberYList);
				steps.get(i).setChamberSlope(chamberSlope);
				chamberXList = new ArrayList<Double>();
				chamberYList = new ArrayList<Float>();
				i++;
			}
			float time = chamberDataPair.getKey();
			// Time is rounded to two decimals before fitting, for example 1.234 becomes 1.23. The
			// cast applies to the rounded long, and the division by 100 is done in double.
			chamberXList.add((double) Math.round(time * 100) / 100);
			chamberYList.add(chamberDataPair.getValue());
		}

		i = 1;

		// sample data iteration
		Iterator sampleDataItr = sampleSeriesData.entrySet().iterator();
		while (sampleDataItr.hasNext() && i < steps.size()) {
			Map.Entry<Float, Float> sampleDataPair = (Map.Entry<Float, Float>) sampleDataItr
					.next();

			/**
			 * Control will come here only if the next step boundary has
			 * reached.
			 */
			if (steps.get(i).getTime() <= sampleDataPair.getKey()) {

				// calculate slope and clear the set of array lists
				String sampleSlope = calculateSlope(sampleXList, sampleYList);
				steps.get(i).setSampleSlope(sampleSlope);
				sampleXList = new ArrayList<Double>();
				sampleYList = new ArrayList<Float>();
				i++;
			}
			float time = sampleDataPair.getKey();
			sampleXList.add((double) Math.round(time * 100) / 100);
			sampleYList.add(sampleDataPair.getValue());
		}

	}

	/**
	 * Least-squares slope: the sum of (x - xbar)(y - ybar) divided by the sum of (x - xbar)
	 * squared. Both means are rounded to two decimals first, and the quotient is truncated toward
	 * zero to two places. For example x 0, 1, 2 with y 0, 2, 4 gives means 1 and 2, sums 4 and 2,
	 * and 2.00. It returns 0.00 when either sum is zero, which covers a single point, equal y
	 * values, or an empty list, whose NaN means round to 0.
	 */
	private String calculateSlope(List<Double> xList, List<Float> yList) {

		int n = xList.size();
		BigDecimal sum1 = new BigDecimal("0");
		BigDecimal sum2 = new BigDecimal("0");
		BigDecimal compareValue = new BigDecimal("0");

		double xbar = 0.0;
		double ybar = 0.0;

		/**
		 * find the average x and y
		 */
		for (int i = 0; i < n; i++) {
			xbar = xbar + xList.get(i);
			ybar = ybar + yList.get(i);
		}

		xbar = (double) Math.round((xbar / n) * 100) / 100;
		ybar = (double) Math.round((ybar / n) * 100) / 100;

		/**
		 * Calculate Slope
		 */
		for (int i = 0; i < n; i++) {

			// Products and sums use exact BigDecimal arithmetic on the decimal forms of the
			// differences; only the final division rounds.
			BigDecimal x_xbar = BigDecimal.valueOf(xList.get(i) - xbar);
			BigDecimal y_ybar = BigDecimal.valueOf(yList.get(i) - ybar);

			BigDecimal xy = x_xbar.multiply(y_ybar);
			BigDecimal squaredX = x_xbar.multiply(x_xbar);
			sum1 = sum1.add(xy);
			sum2 = sum2.add(squaredX);

		}

		if (sum1.compareTo(compareValue) != 0
				&& sum2.compareTo(compareValue) != 0) {
			return sum1.divide(sum2, 2, BigDecimal.ROUND_DOWN).toPlainString();
		}

		return "0.00";
	}

	/**
	 * Walks the information panel rows and skips the four mandatory fields, with or without their
	 * star. Any other non-empty value must be letters or digits only, and empty values pass. The
	 * first failure shows its label in an error and stops the scan.
	 */
	private boolean validateInformationFields() {
		boolean checkLocal = true;

		Map<JComponent, JComponent> infoPanelComponentMap = leftPanel.getInformationPanelComponentMap();
		Iterator<?> informationFieldsIterator = infoPanelComponentMap.entrySet().iterator();

		while (informationFieldsIterator.hasNext()) {

			@SuppressWarnings("unchecked")
			Map.Entry<JComponent, JComponent> infoFieldPair = (Map.Entry<JComponent, JComponent>) informationFieldsIterator.next();
			String label = ((JLabel) infoFieldPair.getKey()).getText();

			/** Skip the mandatory fields */
			if (label.replace("*", "").equalsIgnoreCase("operator")
					|| label.replace("*", "").equalsIgnoreCase("profile name")
					|| label.replace("*", "").equalsIgnoreCase("date/time")
					|| label.replace("*", "").equalsIgnoreCase("Data Tag")) {
				continue;
			}

			String value = ((JTextField) infoFieldPair.getValue()).getText();
			if (value.length() > 0 && !value.matches("^[A-Za-z0-9][A-Za-z0-9]*$")){
				JOptionPane.showMessageDialog(new JFrame(),
						label + " can not contain special characters",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);

				checkLocal = false;

				break;
			}
		}
		return checkLocal;

	}
	
	/**
	 * Closes each non-null writer and ignores any IOException from it.
	 */
	public static void safeClose(FileWriter fw, BufferedWriter bw) {
		if (fw != null)
			try {
				fw.close();
			} catch (IOException e) {

			}
		if (bw != null)
			try {
				bw.close();
			} catch (IOException e) {

			}

	}

}
