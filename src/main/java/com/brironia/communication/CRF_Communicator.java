package com.brironia.communication;

import com.brironia.factory.CRFFactory;
import com.brironia.utils.Global;
import com.brironia.utils.PlotChart;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LoginFrame;
import com.brironia.vo.Alarm;
import com.brironia.vo.Step;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CRF_Communicator implements SerialPortEventListener

{

	private static JDialog commFailureDialog = getCommFailureDialog();

	Object syncObject = new Object();

	
	private static int validateProfileCount = 0;
	// Get the CRF Logger
	private static Logger crfComminicatorLogger = Logger.getRootLogger();

	private static Enumeration portList;

	private static CommPortIdentifier portId;

	private static String portName;

	private static Map<String, String> portNamesHashMap = new HashMap<String, String>();

	private static ArrayList<String> portNamesList;

	private static int BAUDRATE = 9600;

	private static SerialPort serialPort;

	private static InputStream inputStream;

	private static OutputStream outputStream;

	private static int[] statusResponse;

	private static boolean isEndRunPressed = false;

	private static int mode = -1;

	private static int remoteMode = -1;

	private static List<Step> stepMarkersList = new ArrayList<Step>();
	private static List<Alarm> alarmMarkersList = new ArrayList<Alarm>();

	private static List<Integer> alarms = new ArrayList<Integer>();

	private static List<Integer> readArray;

	public static double target_temp;

	public static Double remainingTime;

	private static int rateCount = 0;

	private static double lastChamberTarget = -1;

	private static double lastSampleTarget = -1;

	private static double currentChamberTarget = -1;

	private static double currentSampleTarget = -1;

	private static double currentRate = -1;

	private static int currentStepFor = -1;

	private static int currentRunningStep = -1;

	private static int disconnectTimeInSeconds = 0;

	private static Thread statusRequestThread;
	
	private static Thread communicationMonitorThread;

	private static String sampleTemperature;

	private static String chamberTemperature;

	private static String profileTemperature;

	private static List<byte[]> profileBytes;

	private static boolean isFrameSet = false;

	private static boolean isUnitConnected = false;

	private static boolean isProfileRunning = false;

	private static boolean isPortAvailable = false;

	private static int securedFrameCount = 0;

	public static boolean isFreezerOwned = false;

	private static boolean isCoolEnabled;

	private static boolean isCoolPlusEnabled;

	private static boolean isWarmEnabled;
	
	public static boolean comFailure = false;
	
	public static int comFailureCount = 0;

	private static float currentElapsedTime = 0;

	public static long currentTime = 0;

	public static String alarmTime = "";

	public static boolean isProfileRunning() {
		return isProfileRunning;
	}

	public static void setProfileRunning(boolean isProfileRunning) {
		CRF_Communicator.isProfileRunning = isProfileRunning;
	}

	public static int[] getStatusResponse() {
		return statusResponse;
	}

	public static float getCurrentElapsedTime() {
		return currentElapsedTime;
	}

	private static JDialog getCommFailureDialog() {
		commFailureDialog = new JDialog(new JFrame(), "PC Interface : Error");
		commFailureDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
		JLabel label = new JLabel("<html><p align=center>Communication Failure, Freezer not responding");
		label.setHorizontalAlignment(JLabel.CENTER);
		Font currentFont = label.getFont();
		label.setFont(currentFont.deriveFont(Font.PLAIN, 14f));
		label.setForeground(Color.red);

		JButton okayButton = new JButton("Ok");
		okayButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				commFailureDialog.setVisible(false);
				commFailureDialog.dispose();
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
		commFailureDialog.setContentPane(contentPane);
		commFailureDialog.setSize(new Dimension(300, 150));
		commFailureDialog.setLocationRelativeTo(null);

		return commFailureDialog;
	}

	/**
	 * This method stores the received status frame as the status response
	 */
	public void setStatusResponse(List<Integer> statusList) {
		crfComminicatorLogger.info("in setStatusResponse method");
		statusResponse = new int[statusList.size()];
		int i = 0;
		Iterator<Integer> itr = statusList.iterator();
		while (itr.hasNext()) {

			statusResponse[i++] = itr.next();

		}
		crfComminicatorLogger.info("status response=" + statusList);

	}

	/**
	 * This method calculates the remaining time of the profile shown in the
	 * profile listing
	 **/
	public static double calculateRemainingTime() {

		remainingTime = 0.00;

		DecimalFormat df = new DecimalFormat("0.00");

		int lineCount = CRFFactory.getCRFFactory().getRunTabPanel().getLeftPanel().getProfileListingTxtArea()
				.getLineCount();

		String profileArea = CRFFactory.getCRFFactory().getRunTabPanel().getLeftPanel().getProfileListingTxtArea()
				.getText();
		StringTokenizer profileTokens = new StringTokenizer(profileArea, "\n");

		while (profileTokens.hasMoreTokens()) {
			String line = profileTokens.nextToken().trim();
			String input[] = line.split(" ");
			for (int i = 0; i <= lineCount; i++) {

				if (input[0].equalsIgnoreCase("Wait") && input.length < 5) {
					crfComminicatorLogger.info("Wait Cmd");
					String temp = input[2].split("°")[0];
					target_temp = Double.parseDouble(temp);
					break;
				} else if (input[0].equalsIgnoreCase("Wait") && input.length > 5) {
					crfComminicatorLogger.info("Wait For Cmd");
					String temp = input[4].split("°")[0];
					target_temp = Double.parseDouble(temp);
					break;
				} else if (input[0].equalsIgnoreCase("Ramp")) {
					crfComminicatorLogger.info("Ramp Cmd");
					String ramp = input[1].split("°")[0];
					String temp = input[5].split("°")[0];
					double ramp_value = Double.parseDouble(ramp);
					double tempValue = Double.parseDouble(temp);
					crfComminicatorLogger.info("Target Temp Before Ramp is" + target_temp);
					remainingTime = remainingTime + Math.abs((tempValue - target_temp) / ramp_value);
					target_temp = tempValue;
					crfComminicatorLogger.info("Reamining Time is" + remainingTime);
					crfComminicatorLogger.info("Target Temp In Ramp is" + target_temp);
					break;
				} else if (input[0].equalsIgnoreCase("Hold")) {
					crfComminicatorLogger.info("Hold Cmd");
					String temp = input[1].split("°")[0];
					String hold_time = input[3];
					double hold_time_value = Double.parseDouble(hold_time);
					crfComminicatorLogger.info("Hold time value is" + hold_time_value);
					remainingTime = remainingTime + hold_time_value;
					crfComminicatorLogger.info("Remaining time after hold is" + remainingTime);
					target_temp = Double.parseDouble(temp);
					break;
				}
			}
		}

		System.out.println("Remaining Time for the profile is " + remainingTime);
		return Double.parseDouble(df.format(remainingTime));
	}
	
	/** 
	 * This method is getter function for field remainingTime, rounded to two decimals.
	 *@see #setRemainingTime(double)
	 */

	public static double getRemainingTime() {
		DecimalFormat df = new DecimalFormat("0.00");
		return Double.valueOf(df.format(remainingTime));
	}
	/** 
	 * This method is setter function for field remainingTime.
	 *@see #getRemainingTime()
	 */
	public static void setRemainingTime(double remainingTime) {
		CRF_Communicator.remainingTime = remainingTime;
	}

	public static boolean isEndRunPressed() {
		return isEndRunPressed;
	}

	public static void setEndRunPressed(boolean endRunPressed) {
		isEndRunPressed = endRunPressed;
	}

	public static List<Integer> getAlarms() {
		return alarms;
	}

	public static String getSampleTemperature() {
		return sampleTemperature;
	}

	public static void setSampleTemperature(String sampleTemperature) {
		CRF_Communicator.sampleTemperature = sampleTemperature;
	}

	public static String getProfileTemperature() {
		return profileTemperature;
	}

	public static void setProfileTemperature(String profileTemperature) {
		CRF_Communicator.profileTemperature = profileTemperature;
	}

	public static String getChamberTemperature() {
		return chamberTemperature;
	}

	public static void setChamberTemperature(String chamberTemperature) {
		CRF_Communicator.chamberTemperature = chamberTemperature;
	}

	public static boolean isUnitConnected() {
		return isUnitConnected;
	}

	public static void setUnitConnected(boolean isUnitConnected) {
		CRF_Communicator.isUnitConnected = isUnitConnected;
	}

	public static String getPortName() {
		return portName;
	}

	public static void setPortName(String portName) {
		CRF_Communicator.portName = portName;
	}

	public static int getRemoteMode() {
		return remoteMode;
	}

	public static void setRemoteMode(int remoteMode) {
		CRF_Communicator.remoteMode = remoteMode;
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		CRF_Communicator.mode = mode;
	}

	public static int getCurrentRunningStep() {
		return currentRunningStep;
	}

	public static void setCurrentRunningStep(int currentRunningStep) {
		CRF_Communicator.currentRunningStep = currentRunningStep;
	}

	// This method alternates FD and FE in the third byte and recomputes the sync and check bytes
	private byte[] getFDFEFrame(byte[] frame) {

		securedFrameCount++;
		if (securedFrameCount % 2 == 0) {
			frame[2] = (byte) 0xFD;
		} else {
			frame[2] = (byte) 0xFE;
		}

		frame[0] = (byte) (frame[1] ^ frame[2]);
		byte lastByteExorVal = 0;
		int frameLength = frame.length;
		for (int i = 2; i < frameLength - 1; i++) {

			if (i == 2) {
				lastByteExorVal = (byte) (frame[1] ^ frame[2]);

			} else {

				lastByteExorVal = (byte) (lastByteExorVal ^ frame[i]);
			}

		}
		frame[frameLength - 1] = lastByteExorVal;
		return frame;
	}

	private static byte[] allStatusRequestByte = { (byte) 6, (byte) 1, (byte) 7, (byte) 6 };

	/* method for start softkey frame */

	private static byte[] startSpsFrame = { (byte) 0xFF, (byte) 0x01, (byte) 0xFE, (byte) 0xFF };
	private static byte[] pcControlFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x15, (byte) 0xEA };
	private static byte[] startRunFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x16, (byte) 0xE9 };
	private static byte[] clickToContinueFrame = { (byte) 0xFD, (byte) 0x03, (byte) 0xFE, (byte) 0x1a, (byte) 0x02, (byte) 0xe5 };
	private static byte[] stopRunFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x19, (byte) 0xE6 };
	private static byte[] coolFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x1F, (byte) 0xE0 };
	private static byte[] coolOffFrame = { (byte) 0xFC, (byte) 0x02, (byte) 0xFE, (byte) 0x20, (byte) 0xDC };
	private static byte[] warmFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x23, (byte) 0xDC };
	private static byte[] warmOffFrame = { (byte) 0xFC, (byte) 0x02, (byte) 0xFE, (byte) 0x24, (byte) 0xD8 };
	private static byte[] coolPlusFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x21, (byte) 0xDE };
	private static byte[] coolPlusOffFrame = { (byte) 0xFC, (byte) 0x02, (byte) 0xFE, (byte) 0x22, (byte) 0xDE };
	private static byte[] localControlFrame = { (byte) 0xFC, (byte) 0x02, (byte) 0xFE, (byte) 0x1B, (byte) 0xE7 };
	private static byte[] requestStepDataFrame = { (byte) 0xFF, (byte) 0x02, (byte) 0xFD, (byte) 0x06, (byte) 0xF9 };
	
	
	//Create frame for silencing the clear alarm
	private static byte[] silenceClearAlarm = {(byte)0xFF, (byte)0x02, (byte)0xFD, (byte)0x18, (byte)0xf9};

	
	public void silenceClearAlarm(){
		if(outputStream!=null){
		sendSecuredFrame(getFDFEFrame(silenceClearAlarm));
		}
	}
	// Initialize communicator class
	public void init() {
		crfComminicatorLogger.info("In init");

		try {
			serialPort = (SerialPort) portId.open("CRFCommunicationApp", 200);

			System.out.println("====Serial Port name : " + serialPort.getName());
		} catch (PortInUseException portinUseException) {
			JOptionPane.showMessageDialog(new JFrame(), "Port already in use", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
			portinUseException.printStackTrace();
			crfComminicatorLogger.error(portinUseException);
			portinUseException.getMessage();
			return;

		} catch (Exception exception) {
			exception.printStackTrace();
			crfComminicatorLogger.error(exception);
			exception.getMessage();
			return;
		}

		try {
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();
		} catch (IOException ioException) {
			ioException.printStackTrace();
			ioException.getMessage();
		}

		try {

			serialPort.addEventListener(this);
			serialPort.notifyOnDataAvailable(true);
			serialPort.notifyOnOutputEmpty(true);
			serialPort.notifyOnBreakInterrupt(true);
			serialPort.notifyOnCarrierDetect(true);
			serialPort.notifyOnCTS(true);
			serialPort.notifyOnDSR(true);
			serialPort.notifyOnFramingError(true);
			serialPort.notifyOnOverrunError(true);
			serialPort.notifyOnParityError(true);
			serialPort.notifyOnRingIndicator(true);

			crfComminicatorLogger.info("serialPort.isDSR() " + serialPort.isDSR());
			crfComminicatorLogger.info("serialPort.isCD() " + serialPort.isCD());
			crfComminicatorLogger.info("serialPort.isCTS() " + serialPort.isCTS());
			crfComminicatorLogger.info("serialPort.isDTR() " + serialPort.isDTR());
			crfComminicatorLogger.info("serialPort.isReceiveFramingEnabled() " + serialPort.isReceiveFramingEnabled());
			crfComminicatorLogger.info("serialPort.isReceiveThresholdEnabled() "
					+ serialPort.isReceiveThresholdEnabled());
			crfComminicatorLogger.info("serialPort.isReceiveTimeoutEnabled()" + serialPort.isReceiveTimeoutEnabled());
			crfComminicatorLogger.info("serialPort.isRI() " + serialPort.isRI());
			crfComminicatorLogger.info("serialPort.isRTS() " + serialPort.isRTS());

		} catch (TooManyListenersException tooManyListenersException) {
			tooManyListenersException.printStackTrace();
			tooManyListenersException.getMessage();
		}

		serialPort.notifyOnDataAvailable(true);
		try {
			serialPort.setSerialPortParams(BAUDRATE, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
			serialPort.enableReceiveTimeout(100);
		} catch (UnsupportedCommOperationException unSupportedCommOperationException) {
			unSupportedCommOperationException.printStackTrace();
		}
	}

	// Method to open port from ComPort tab
	public void startSerialCommunication(String comPort) {
		crfComminicatorLogger.info("Start Serial Communication Method invoked");
		portList = CommPortIdentifier.getPortIdentifiers();

		while (portList.hasMoreElements()) {
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				if (portId.getName().equals(comPort)) {

					break;
				}
			}
			portId = null;
		}
		init();
		if (serialPort != null && serialPort.isDSR()) {

			if (serialPort.isCTS()) {
				disconnect();
				JOptionPane.showMessageDialog(new JFrame(), "Please select a different COM port",
						"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			setPortName(comPort);
			statusResponse = null;
			writeMessage(allStatusRequestByte);

			readMessage();
			if (statusResponse != null) {
				System.out.println("Setting mode and remote mode to " + statusResponse[3] + " " + statusResponse[11]);
				setMode(statusResponse[3]);
				setRemoteMode(statusResponse[11]);
			}
			if (statusResponse == null) {
				disconnect();
				JOptionPane.showMessageDialog(new JFrame(), "Please switch on the unit", "PC Interface : Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			try {
				if (getRemoteMode() == 2) {

					String appDir = System.getProperty("user.dir");

					File recoveryFile = new File(appDir + Global.fileSeperator + "RecoveryOf" + new File(getPortName()).getName()
							+ ".txt");

					if (recoveryFile != null && recoveryFile.exists()) {

						BufferedReader br = new BufferedReader(new FileReader(recoveryFile));
						String runFileRef = null;
						String baseTimeForRecoveryRef = null;
						try {
							String line = br.readLine();
							if (line != null) {
								System.out.println(line);
								runFileRef = line;
							}
							line = br.readLine();
							if (line != null) {
								System.out.println(line);
								baseTimeForRecoveryRef = line;
							}

						} finally {
							br.close();
						}
						System.out.println("runFileRef>>" + runFileRef);
						System.out.println("baseTimeForRecoveryRef>>" + baseTimeForRecoveryRef);
						PlotChart.setbase_millis(Long.valueOf(baseTimeForRecoveryRef));
						PlotChart.ActStartTime = Long.valueOf(baseTimeForRecoveryRef);

					}

				}
			} catch (Exception e1) {

			}

			statusRequestThread = new Thread(new Runnable() {

				@Override
				public void run() {

					crfComminicatorLogger.info("In status thread run");
					calculateRemainingTime();
					while (true) {
						if (isEndRunPressed) {
							continue;
						}

						try {
							synchronized (syncObject) {

								statusResponse = null;
								writeMessage(allStatusRequestByte);
								readMessage();

								if (statusResponse != null) {

									System.out.print("received status response>>>>>");
									for (int s : statusResponse) {
										System.out.print(s + " ");

									}

									disconnectTimeInSeconds = 0;
									commFailureDialog.setVisible(false);

									setMode(statusResponse[3]);
									setRemoteMode(statusResponse[11]);
									// setting freezer owned after a pop up
									if (!isFreezerOwned) {
										Integer mode = getMode();
										String modeString = Integer.toBinaryString(mode);
										while (modeString.length() < 8)
											modeString = "0" + modeString;

										if (getRemoteMode() != 2) {
											if (modeString.charAt(0) == '1') {
												crfComminicatorLogger.info("Run Mode");
												disconnect();
												setUnitConnected(false);
												JOptionPane.showMessageDialog(new JFrame(), "Freezer Already in Use",
														"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
												statusRequestThread.stop();
												return;
											} else if (modeString.charAt(1) == '1') {
												crfComminicatorLogger.info("Wait");
												disconnect();
												setUnitConnected(false);
												JOptionPane.showMessageDialog(new JFrame(), "Freezer Already in Use",
														"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
												statusRequestThread.stop();
												return;
											} else if (modeString.charAt(2) == '1') {
												crfComminicatorLogger.info("End Mode");
												disconnect();
												setUnitConnected(false);
												JOptionPane.showMessageDialog(new JFrame(), "Freezer Already in Use",
														"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
												statusRequestThread.stop();
												return;
											} else if (modeString.charAt(3) == '1') {
												crfComminicatorLogger.info("Warm Mode");
											} else
												crfComminicatorLogger.info("idle");

										}
									}
									isFreezerOwned = true;

									System.out.println("Current running step===" + statusResponse[8]);
									setCurrentRunningStep(statusResponse[8]);

									// Recording Sample Temperature

									DecimalFormat df = new DecimalFormat("0.0");

									String sampleTemp = "";
									float sampleTempVal = statusResponse[4] + (statusResponse[5] / (float) 10) - 180;
									sampleTemp = df.format(sampleTempVal);
									crfComminicatorLogger.info("Sample Temp=" + sampleTemp);

									String chamberTemp = "";
									float chamberTempVal = statusResponse[6] + (statusResponse[7] / (float) 10) - 180;
									chamberTemp = df.format(chamberTempVal);
									crfComminicatorLogger.info("Chamber Temp=" + chamberTemp);

									String profileTemperature = "";
									float profileTempVal = statusResponse[12] + (statusResponse[13] / (float) 10) - 180;
									profileTemperature = df.format(profileTempVal);
									crfComminicatorLogger.info("Profile Temp=" + profileTemperature);

									if (PlotChart.getbase_millis() > 0) {

										setSampleTemperature(sampleTemp);
										setChamberTemperature(chamberTemp);
										setProfileTemperature(profileTemperature);

										// storing Remaining time in min
										double remainingTimetemp = getRemainingTime();
										remainingTimetemp = (remainingTimetemp * 60 - 3) / 60;
										if (remainingTimetemp >= 0)
											setRemainingTime(remainingTimetemp);
										else
											setRemainingTime(0.00);

										// Getting the alarms
										if (statusResponse.length > 15) {
											alarms = new ArrayList<Integer>();
											for (int i = 14; i < statusResponse.length - 1; i++) {
												alarms.add(statusResponse[i]);
											}
											crfComminicatorLogger.info("Alarms.size===" + alarms.size());
											crfComminicatorLogger.info("Alarms are>>>>" + alarms);
										} else {
											alarms = new ArrayList<Integer>();
										}

										
										boolean powerFailure = false;
										float powerFailureTime=0;
										//Check for power failure alarm
										if (alarms.contains(new Integer(53))) {
											int pfaPos = alarms.indexOf(new Integer(53));
											int hours = alarms.get(pfaPos+1);
											int minutes = alarms.get(pfaPos+2);
											int seconds = alarms.get(pfaPos+3);
											
											if(!alarmTime.equals(hours+":"+ minutes+":"+seconds)){
												 powerFailureTime = hours*60;
												powerFailureTime+= minutes;
												powerFailureTime += seconds/100f;												
												alarmTime=hours+":"+ minutes+":"+seconds; 
												powerFailure = true;
												
											}
										}
										
										
										Long currentTime = System.currentTimeMillis();
										CRF_Communicator.currentTime = currentTime;
										currentElapsedTime = (currentTime - PlotChart.getbase_millis()) / 1000;
										currentElapsedTime = currentElapsedTime / 60.0f;
										
										crfComminicatorLogger.info("currentTime===" + currentTime + " currentElapsedTime==="+ currentElapsedTime +
												" PlotChart.getbase_millis()==="+ PlotChart.getbase_millis());
									}

								} else {

									System.out.println("Status response not received");
									System.out.println("disconnectTimeInSeconds=" + disconnectTimeInSeconds);
									disconnectTimeInSeconds = disconnectTimeInSeconds + 1;

									if (disconnectTimeInSeconds >= 2) {
										setUnitConnected(false);
										setMode(-1);
										setRemoteMode(-1);

										FooterPanel.setUnitConnectivityStatusLabelTxt("Unit Not Connected   |");
										FooterPanel.setComPortLabelTxt("Port  | ");

										((FooterPanel) CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel())
												.updateLabels();
										DisplayPanel displayPanel = ((DisplayPanel) CRFFactory.getCRFFactory()
												.getRunTabPanel().getDisplayPanel());
										displayPanel.getChamberTxtFld().setText("--:--");
										displayPanel.getSampleTxtFld().setText("--:--");
										setChamberTemperature("--:--");
										setSampleTemperature("--:--");
										setProfileTemperature("--:--");
										commFailureDialog.setVisible(true);

									}

								}
							}

							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();

							crfComminicatorLogger.error("Interrupted Exception" + e.getMessage());
							crfComminicatorLogger.error(e);
						}

					}

				}
			});

			statusRequestThread.start();
			
			initializeCommunicationMonitorThread();
			
			communicationMonitorThread.start();
			
		} else {

			disconnect();
			JOptionPane.showMessageDialog(new JFrame(), "Please select a different COM port",
					"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	private void initializeCommunicationMonitorThread(){
		communicationMonitorThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(true){
					if(!isEndRunPressed && statusRequestThread!=null && serialPort!=null && inputStream!=null){
						crfComminicatorLogger.info("in communicationMonitorThread");
						
							try {
								Thread.sleep(2000);
							} catch (InterruptedException iex) {
								iex.printStackTrace();
							}
							if (serialPort != null && serialPort.isDSR() && disconnectTimeInSeconds < 2) {
								
								crfComminicatorLogger.info("DSR ready");		
								
								setUnitConnected(true);
								FooterPanel.setComPortLabelTxt(portName + "  |  ");
								FooterPanel.setUserNameLabelTxt(LoginFrame.getUserName());
								FooterPanel.setUnitConnectivityStatusLabelTxt("Unit Connected  |  ");

								((FooterPanel) CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel())
										.updateLabels();

							} else {
								crfComminicatorLogger.info("DSR not ready");
								if (serialPort != null){
									disconnectTimeInSeconds = disconnectTimeInSeconds + 1;
								}
								setUnitConnected(false);
								setMode(-1);
								setRemoteMode(-1);

								FooterPanel.setUnitConnectivityStatusLabelTxt("Unit Not Connected   |");
								FooterPanel.setComPortLabelTxt("Port  | ");

								((FooterPanel) CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel())
										.updateLabels();
								DisplayPanel displayPanel = ((DisplayPanel) CRFFactory.getCRFFactory()
										.getRunTabPanel().getDisplayPanel());
								displayPanel.getChamberTxtFld().setText("--:--");
								displayPanel.getSampleTxtFld().setText("--:--");
								setChamberTemperature("--:--");
								setSampleTemperature("--:--");
								setProfileTemperature("--:--");

								if(disconnectTimeInSeconds == 3){
									commFailureDialog.setVisible(true);
									comFailure = true;
									comFailureCount = comFailureCount + 1;
								}
							}
					}
				}
			}
		});
	}

	/**
	 * This method loads profile and parse the profile into multiple frames
	 * 
	 */

	// method for loading profile from Run TAb
	public void loadProfile(File profile) {

		crfComminicatorLogger.info("in load profile");

		int count = 0, tokenCount = 0;
		boolean startWith = false, endsWith = false;
		if (profile.canRead()) {
			try {
				// declaring arraylist reference
				profileBytes = new ArrayList<byte[]>();

				// Declaring arraylist reference for enclosed profile frame
				List<byte[]> profileStepFrames = new ArrayList<byte[]>();

				// Scanner reference pointing to the file
				Scanner input = new Scanner(profile);
				boolean access = false;
				// Executed till Scanner reaches the last line of profile
				while (input.hasNextLine()) {

					// Store current line
					String line = input.nextLine().trim();

					if (line.startsWith("0") || line.startsWith("1")) {
						access = true;
						startWith = true;
						count++;

					} else if (access) {
						count++;

					}

					StringTokenizer strToken = new StringTokenizer(line, "\t ");

					// Condition check to avoid empty lines in Profile
					if ((line.startsWith("0") || line.startsWith("1") || access) && strToken.countTokens() == 4) {

						// Create frame of bytes[] of a single Line(Step)
						byte[] profileStepBytes = createFrame(line);

						// Add Profile Step frame to the frames containing
						// ArrayList
						if (profileStepBytes != null) {
							profileStepFrames.add(profileStepBytes);
						} else {
							crfComminicatorLogger.info("null frame");
						}
						if (line.startsWith("-1")) {
							endsWith = true;
							break;
						}

					}
				}
				input.close();

				crfComminicatorLogger.info("Number of Lines==================: " + count);

				// Condition check to avoid empty lines in Profile
				if (count > 0) {

					/* Arranging the frames as per the precedence */

					profileBytes.add(0, getFDFEFrame(startSpsFrame));
					profileBytes.add(1, getFDFEFrame(pcControlFrame));

					int i = 0;
					for (i = 0; i < profileStepFrames.size(); i++) {
						profileBytes.add(getFDFEFrame(createSelectStepFrame(i + 1)));
						profileBytes.add(getFDFEFrame(profileStepFrames.get(i)));

					}

				}

				if (profileBytes != null) {

					Iterator<byte[]> itr = profileBytes.iterator();
					crfComminicatorLogger.info("Profile Bytes>>>>>" + profileBytes.size());
					while (itr.hasNext()) {
						byte[] tempByte = itr.next();
						for (int value : tempByte) {
							System.out.print(value + " ");
						}
					}
				}

				if (outputStream != null) {

					Iterator<byte[]> itr = profileBytes.iterator();
					while (itr.hasNext()) {
						byte[] stepFrame = itr.next();
						crfComminicatorLogger.info("Writing next frame");
						sendSecuredFrame(stepFrame);
					}
					isFrameSet = true;

				}
			} catch (FileNotFoundException e) {
				crfComminicatorLogger.error("File not found due to ::" + e.getMessage());
			}
		} else {
			crfComminicatorLogger.info("File is not readable format");
		}

		validateProfileCount = 0;
		validateProfile(profileBytes);
	}

	/**
	 * This method will validate the profile frames sent to controller
	 */
	public void validateProfile(List<byte[]> profileBytes) {
		crfComminicatorLogger.info("In Validate profile method");
		validateProfileCount++;
		if (validateProfileCount == 3) {
			crfComminicatorLogger.info("Not able to validate profile");
			JOptionPane.showMessageDialog(new JFrame(), "Not able to validate profile. Closing communication",
					"PC Interface : Error", JOptionPane.ERROR_MESSAGE);

			disconnect();
			return;
		}
		Iterator<byte[]> profileStepsItr = profileBytes.iterator();
		// To skip the first two profile bytes(start Sps and PC control)
		if (profileStepsItr.hasNext()) {
			profileStepsItr.next();
		}

		if (profileStepsItr.hasNext()) {
			profileStepsItr.next();
		}
		int stepIndex = 0;

		while (profileStepsItr.hasNext()) {

			stepIndex++;
			byte[] selectStepFrame = profileStepsItr.next();
			byte[] stepFrame = profileStepsItr.next();
			byte[] receivedStepDataFrame = null;

			if (sendSecuredFrame(getFDFEFrame(selectStepFrame))) {
				// Variable to check whether frame is acknowledged
				boolean isAcknowledged = false;
				// Variable to check number of times frame is sent
				int transmitCount = 0;
				while (!isAcknowledged) {

					try {
						Thread.sleep(100);
						transmitCount++;
						synchronized (syncObject) {
							outputStream.write(getFDFEFrame(requestStepDataFrame));
							readArray = readMessage();

							if (readArray.size() >= 4 && Integer.toHexString(readArray.get(0)).equals("fe")
									&& Integer.toHexString(readArray.get(1)).equals("1")
									&& Integer.toHexString(readArray.get(2)).equals("ff")
									&& Integer.toHexString(readArray.get(3)).equals("fe")) {
								isAcknowledged = true;
								crfComminicatorLogger.info("rcvd ack and step data" + readArray);
								try {
									receivedStepDataFrame = new byte[readArray.size() - 4];
									for (int i = 4; i < readArray.size(); i++) {
										receivedStepDataFrame[i - 4] = readArray.get(i).byteValue();
									}
								} catch (NegativeArraySizeException nase) {
									crfComminicatorLogger.info("Received a bad frame");
									nase.printStackTrace();
									continue;
								}
							} else if (transmitCount > 3) {
								JOptionPane.showMessageDialog(new JFrame(),
										"Communication Error. Closing application", "PC Interface : Error",
										JOptionPane.ERROR_MESSAGE);
								disconnect();
								return;

							} else {
								continue;
							}
						}
					} catch (InterruptedException e) {

						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			} else {
				return;
			}

			boolean isFrameValid = validateFrame(stepFrame, receivedStepDataFrame);
			if (!isFrameValid) {
				sendSecuredFrame(getFDFEFrame(selectStepFrame));
				sendSecuredFrame(getFDFEFrame(stepFrame));
				validateProfile(profileBytes);// retries stop once validateProfileCount reaches 3
				return;
			}
		}

	}

	private boolean validateFrame(byte[] stepFrame, byte[] receivedStepDataFrame) {

		if (stepFrame.length == receivedStepDataFrame.length) {

			for (int i = 1; i < stepFrame.length - 1; i++) {
				if (i != 2) {
					if (stepFrame[i] != receivedStepDataFrame[i]) {
						crfComminicatorLogger.info("Bytes don't match");
						crfComminicatorLogger.info("at " + i + " location, stepframe byte=" + stepFrame[i]
								+ " and receivedStepFrameByte=" + receivedStepDataFrame[i]);
						return false;
					}
				}
			}
			return true;
		}
		crfComminicatorLogger.info("Length of frames do not match");
		crfComminicatorLogger.info("-----------Step Frame-----------");
		for (byte b : stepFrame) {
			crfComminicatorLogger.info(b + "\t");
		}
		System.out.println();
		crfComminicatorLogger.info("-----------Rcvd Step Frame-----------");

		for (byte b : receivedStepDataFrame) {
			System.out.print(b + "\t");
		}
		System.out.println();

		return false;
	}

	/**
	 * This method will send Secured frame
	 */

	private boolean sendSecuredFrame(byte[] frame, Boolean... isTransmitCntReq) {
		// Variable to check whether frame is acknowledged
		boolean isAcknowledged = false;

		// Variable to check number of times frame is sent
		int transmitCount = 0;

		while (!isAcknowledged) {

			try {
				Thread.sleep(100);
				if (isTransmitCntReq != null && isTransmitCntReq.length != 0) {
					crfComminicatorLogger.info("Transmit cnt not required");
				} else {
					transmitCount++;
					crfComminicatorLogger.info("Transmit cnt required");
				}
				synchronized (syncObject) {
					outputStream.write(frame);

					readArray = readMessage();

					if (readArray.size() >= 4 && Integer.toHexString(readArray.get(0)).equals("fe")
							&& Integer.toHexString(readArray.get(1)).equals("1")
							&& Integer.toHexString(readArray.get(2)).equals("ff")
							&& Integer.toHexString(readArray.get(3)).equals("fe")) {
						isAcknowledged = true;
						break;
					} else
						System.out.println("Send Secured Frame:Frame not acknowledged: count=" + transmitCount);
					for (byte b : frame) {
						System.out.print(b + "\t");
					}
					System.out.println();
					if (transmitCount > 3) {
						JOptionPane.showMessageDialog(new JFrame(), "Communication Error. Closing communication",
								"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
						disconnect();
						break;
					}
				}
			} catch (InterruptedException ie) {
				ie.printStackTrace();
				continue;
			} catch (IOException ioe) {
				ioe.printStackTrace();
				if (transmitCount > 3) {
					JOptionPane.showMessageDialog(new JFrame(), "Communication Error. Closing communication",
							"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
					disconnect();
					break;
				}
				continue;
			}

		}

		return isAcknowledged;
	}

	// method for start profile frame
	public void runProfile() {
		crfComminicatorLogger.info("In runProfile method");

		if (outputStream != null) {

			if (isFrameSet) {

				// start SPS

				sendSecuredFrame(getFDFEFrame(startSpsFrame));

				// PC Control

				sendSecuredFrame(getFDFEFrame(pcControlFrame));

				// Select step1

				sendSecuredFrame(getFDFEFrame(createSelectStepFrame(1)));

				// Start run frame

				sendSecuredFrame(getFDFEFrame(startRunFrame));

				isProfileRunning = true;

			} else {
				crfComminicatorLogger.info("Frame is not set");
			}

		}

		else {

			crfComminicatorLogger.info("output Stream is null");

		}

	}

	// Click to continue run method
	public void clickToContinueRun() {

		crfComminicatorLogger.info("In clickToContinueRun method");

		if (outputStream != null) {

			if (isFrameSet) {

				sendSecuredFrame(getFDFEFrame(clickToContinueFrame));

			} else {
				crfComminicatorLogger.info("Frame is not set");
			}

		}

		else {

			crfComminicatorLogger.info("output Stream is null");

		}
	}

	// Method for stop button frame
	public void endRun() {
		crfComminicatorLogger.info("In endRun method");

		if (outputStream != null) {

			if (isProfileRunning) {
				// Stop the profile(0xFF02FD 19)
				sendSecuredFrame(getFDFEFrame(stopRunFrame));

				isEndRunPressed = true;

				// Return the unit to local control

				if (sendSecuredFrame(getFDFEFrame(localControlFrame))) {
					crfComminicatorLogger.info("Local Control Frame acknowledged");
					isProfileRunning = false;
					disconnect();
				} else
					isEndRunPressed = false;

			} else {
				JOptionPane.showMessageDialog(new JFrame(), "No profile running", "PC Interface : Error",
						JOptionPane.ERROR_MESSAGE);

			}
		}

		else {

			crfComminicatorLogger.info("output Stream is null");

		}

	}

	/**
	 * This method will create the byte for particular line of command.
	 * 
	 * @param line
	 * @return byte[] - byte representation of single cmd.
	 **/
	public byte[] createFrame(String line) {

		System.out.println("line=======================================" + line);
		// Create the StringTokenizer to separate tokens of a single line
		// of Input File (separated by tab)
		StringTokenizer strToken = new StringTokenizer(line, "\t ");

		// Inspect whether line is Wait command
		if (line.startsWith("0")) {
			crfComminicatorLogger.info("Creating wait frame");

			// Declare byte[] of length 7
			byte[] waitFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			waitFrame[1] = 0x4;
			waitFrame[2] = (byte) 0xFD;
			waitFrame[3] = 0xD;

			// Add value into DEC field
			StringTokenizer temperatureToken = new StringTokenizer(strToken.nextToken(), ".");

			String tempStr = temperatureToken.nextToken();
			double tempd = Double.parseDouble(tempStr);
			int temp = Integer.parseInt(tempStr);
			int tempVal = 180 + temp;

			int tempFractionVal = Integer.parseInt(temperatureToken.nextToken());
			if (tempFractionVal >= 10) {
				tempFractionVal = tempFractionVal / 10;
			}
			if ((Long.signum(Double.doubleToRawLongBits(tempd)) == -1) && tempFractionVal > 0) {
				tempVal = tempVal - 1;
				tempFractionVal = 10 - tempFractionVal;
			}

			String temperature = Integer.toHexString(tempVal);

			int temperature1 = Integer.parseInt(temperature, 16);

			waitFrame[4] = (byte) temperature1;

			// Add value into DEC Integer field

			String tempFraction = Integer.toHexString(tempFractionVal);

			int tempFraction1 = Integer.parseInt(tempFraction, 16);

			waitFrame[5] = (byte) tempFraction1;

			// Add value into Check byte
			waitFrame[6] = (byte) (waitFrame[1] ^ waitFrame[2] ^ waitFrame[3] ^ waitFrame[4] ^ waitFrame[5]);

			// Add value into Exor of 1st and 2nd byte
			waitFrame[0] = (byte) (waitFrame[1] ^ waitFrame[2]);
			crfComminicatorLogger.info("waitFrame[]======");

			for (int value : waitFrame) {
				System.out.print(value + " " + "\t");
			}

			return waitFrame;
		}

		// Inspect whether line is WaitFor command
		if (line.startsWith("1")) {
			crfComminicatorLogger.info("Creating waitFor frame");

			// Declare byte[] of length 9
			byte[] waitForFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0',
					(byte) '\0', (byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			waitForFrame[1] = 0x6;
			waitForFrame[2] = (byte) 0xFD;
			waitForFrame[3] = 0xE;

			// Add value into DEC field
			StringTokenizer chamberToken = new StringTokenizer(strToken.nextToken(), ".");

			String chamberStr = chamberToken.nextToken();
			double chamberd = Double.parseDouble(chamberStr);
			int chamberInt = Integer.parseInt(chamberStr);
			int chamberIntVal = chamberInt + 180;

			int chamberFractionVal = Integer.parseInt(chamberToken.nextToken());
			if (chamberFractionVal >= 10) {
				chamberFractionVal = chamberFractionVal / 10;
			}
			if ((Long.signum(Double.doubleToRawLongBits(chamberd)) == -1) && chamberFractionVal > 0) {
				chamberIntVal = chamberIntVal - 1;
				chamberFractionVal = 10 - chamberFractionVal;
			}

			String chamberIntStr = Integer.toHexString(chamberIntVal);

			waitForFrame[4] = (byte) Integer.parseInt(chamberIntStr, 16);

			// Add value into DEC Integer field

			String chamberFractionStr = Integer.toHexString(chamberFractionVal);

			waitForFrame[5] = (byte) Integer.parseInt(chamberFractionStr, 16);

			// Add value into DEC field
			StringTokenizer sampleToken = new StringTokenizer(strToken.nextToken(), ".");

			String sampleStr = sampleToken.nextToken();
			double sampled = Double.parseDouble(sampleStr);
			int sampleInt = Integer.parseInt(sampleStr);
			int sampleIntVal = 180 + sampleInt;

			int sampleFractionVal = Integer.parseInt(sampleToken.nextToken());
			if (sampleFractionVal >= 10) {
				sampleFractionVal = sampleFractionVal / 10;
			}

			if ((Long.signum(Double.doubleToRawLongBits(sampled)) == -1) && sampleFractionVal > 0) {
				sampleIntVal = sampleIntVal - 1;
				sampleFractionVal = 10 - sampleFractionVal;
			}

			String sampleIntStr = Integer.toHexString(sampleIntVal);

			waitForFrame[6] = (byte) Integer.parseInt(sampleIntStr, 16);

			// Add value into DEC Integer field

			String sampleFractionStr = Integer.toHexString(sampleFractionVal);

			waitForFrame[7] = (byte) Integer.parseInt(sampleFractionStr, 16);

			// Add value into Check byte
			waitForFrame[8] = (byte) (waitForFrame[1] ^ waitForFrame[2] ^ waitForFrame[3] ^ waitForFrame[4]
					^ waitForFrame[5] ^ waitForFrame[6] ^ waitForFrame[7]);

			// Add value into Exor of 1st and 2nd byte
			waitForFrame[0] = (byte) (waitForFrame[1] ^ waitForFrame[2]);
			crfComminicatorLogger.info("Wait For Frame is=============");

			for (int value : waitForFrame) {
				System.out.print(value + " " + "\t");
			}

			return waitForFrame;
		}

		// Inspect whether line is Rate command
		if (line.startsWith("2")) {
			crfComminicatorLogger.info("Remaining time in the beginning of rate frame:" + remainingTime);
			crfComminicatorLogger.info("Creating Rate frame");
			rateCount++;
			// Declare byte[] of length 10
			byte[] rateFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0',
					(byte) '\0', (byte) '\0', (byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			rateFrame[1] = 0x7;
			rateFrame[2] = (byte) 0xFD;
			rateFrame[3] = 0xF;

			// Add value into DEC field
			StringTokenizer rateToken = new StringTokenizer(strToken.nextToken(), ".");

			int rateIntVal = Integer.parseInt(rateToken.nextToken());

			String rateIntStr = Integer.toHexString(rateIntVal);

			rateFrame[4] = (byte) Integer.parseInt(rateIntStr, 16);

			// Add value into DEC Integer field

			int rateFractionVal = Integer.parseInt(rateToken.nextToken());
			if (rateFractionVal >= 10) {
				rateFractionVal = rateFractionVal / 10;
			}

			String rateFractionStr = Integer.toHexString(rateFractionVal);

			rateFrame[5] = (byte) Integer.parseInt(rateFractionStr, 16);
			crfComminicatorLogger.info("Ramp=" + rateFrame[4] + "." + rateFrame[5]);

			// Add value into DEC field
			StringTokenizer targetTempToken = new StringTokenizer(strToken.nextToken(), ".");

			String targetTempStr = targetTempToken.nextToken();
			double targetTempd = Double.parseDouble(targetTempStr);
			int targetTempInt = Integer.parseInt(targetTempStr);
			int targetTempIntVal = 180 + targetTempInt;

			int targetTempFractionVal = Integer.parseInt(targetTempToken.nextToken());

			if (targetTempFractionVal >= 10) {
				targetTempFractionVal = targetTempFractionVal / 10;
			}
			if ((Long.signum(Double.doubleToRawLongBits(targetTempd)) == -1) && targetTempFractionVal > 0) {
				targetTempIntVal = targetTempIntVal - 1;
				targetTempFractionVal = 10 - targetTempFractionVal;
			}

			String targetTempIntStr = Integer.toHexString(targetTempIntVal);

			rateFrame[6] = (byte) Integer.parseInt(targetTempIntStr, 16);

			// Add value into DEC Integer field

			String targetTempFraction = Integer.toHexString(targetTempFractionVal);

			rateFrame[7] = (byte) Integer.parseInt(targetTempFraction, 16);
			crfComminicatorLogger.info("Target Temp=" + (targetTempInt - 180) + "." + rateFrame[7]);

			// Add value into CTT byte (0 or 1)
			rateFrame[8] = strToken.nextToken().equals("0") ? (byte) '\0' : (byte) '\u0001';

			// Add value into Check byte
			rateFrame[9] = (byte) (rateFrame[1] ^ rateFrame[2] ^ rateFrame[3] ^ rateFrame[4] ^ rateFrame[5]
					^ rateFrame[6] ^ rateFrame[7] ^ rateFrame[8]);

			// Add value into Exor of 1st and 2nd byte
			rateFrame[0] = (byte) (rateFrame[1] ^ rateFrame[2]);

			for (int value : rateFrame) {
				System.out.print(value + " " + "\t");
			}

			return rateFrame;
		}

		// Inspect whether line is Hold command
		if (line.startsWith("3")) {
			crfComminicatorLogger.info("Creating Hold frame");

			// Declare byte[] of length 8
			byte[] holdFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0',
					(byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			holdFrame[1] = 0x5;
			holdFrame[2] = (byte) 0xFD;
			holdFrame[3] = 0x10;

			// Add value into DEC field
			StringTokenizer targetTempToken = new StringTokenizer(strToken.nextToken(), ".");

			String targetTempStr = targetTempToken.nextToken();
			double targetTempd = Double.parseDouble(targetTempStr);
			int targetTempInt = Integer.parseInt(targetTempStr);
			int targetTempIntVal = targetTempInt + 180;

			int targetTempFractionVal = Integer.parseInt(targetTempToken.nextToken());
			if (targetTempFractionVal >= 10) {
				targetTempFractionVal = targetTempFractionVal / 10;
			}
			if ((Long.signum(Double.doubleToRawLongBits(targetTempd)) == -1) && targetTempFractionVal > 0) {
				targetTempIntVal = targetTempIntVal - 1;
				targetTempFractionVal = 10 - targetTempFractionVal;
			}

			String targetTempIntStr = Integer.toHexString(targetTempIntVal);

			holdFrame[4] = (byte) Integer.parseInt(targetTempIntStr, 16);

			// Add value into DEC Integer field

			String targetTempFraction = Integer.toHexString(targetTempFractionVal);

			holdFrame[5] = (byte) Integer.parseInt(targetTempFraction, 16);

			// Add value into DEC field
			StringTokenizer holdDurationToken = new StringTokenizer(strToken.nextToken(), ".");

			int holdDurationInt = Integer.parseInt(holdDurationToken.nextToken());

			String holdDurationIntStr = Integer.toHexString(holdDurationInt);

			holdFrame[6] = (byte) Integer.parseInt(holdDurationIntStr, 16);

			// Add value into Check byte
			holdFrame[7] = (byte) (holdFrame[1] ^ holdFrame[2] ^ holdFrame[3] ^ holdFrame[4] ^ holdFrame[5]
					^ holdFrame[6]);

			// Add value into Exor of 1st and 2nd byte
			holdFrame[0] = (byte) (holdFrame[1] ^ holdFrame[2]);
			crfComminicatorLogger.info("Hold Frame is=============");

			for (int value : holdFrame) {
				System.out.print(value + " " + "\t");
			}
			return holdFrame;
		}

		// Inspect whether line is Jump command
		if (line.startsWith("4")) {
			crfComminicatorLogger.info("Creating Jump frame");

			// Declare byte[] of length 6
			byte[] jumpFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			jumpFrame[1] = 0x3;
			jumpFrame[2] = (byte) 0xFD;
			jumpFrame[3] = 0x11;

			// Add value into DEC field
			StringTokenizer targetStepToken = new StringTokenizer(strToken.nextToken(), ".");

			int targetStepInt = Integer.parseInt(targetStepToken.nextToken());

			String targetStepIntStr = Integer.toHexString(targetStepInt);

			jumpFrame[4] = (byte) Integer.parseInt(targetStepIntStr, 16);

			// Add value into Check byte
			jumpFrame[5] = (byte) (jumpFrame[1] ^ jumpFrame[2] ^ jumpFrame[3] ^ jumpFrame[4]);

			// Add value into Exor of 1st and 2nd byte
			jumpFrame[0] = (byte) (jumpFrame[1] ^ jumpFrame[2]);
			crfComminicatorLogger.info("Jump Frame is=============");

			for (int value : jumpFrame) {
				System.out.print(value + " " + "\t");
			}
			return jumpFrame;
		}

		// Inspect whether line is Loop command
		if (line.startsWith("5")) {
			crfComminicatorLogger.info("Creating Loop frame");

			// Declare byte[] of length 7
			byte[] loopFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			loopFrame[1] = 0x4;
			loopFrame[2] = (byte) 0xFD;
			loopFrame[3] = 0x12;

			// Add value into DEC field
			StringTokenizer targetStepToken = new StringTokenizer(strToken.nextToken(), ".");

			int targetStepInt = Integer.parseInt(targetStepToken.nextToken());

			String targetStepIntStr = Integer.toHexString(targetStepInt);

			loopFrame[4] = (byte) Integer.parseInt(targetStepIntStr, 16);

			// Add value into DEC field
			StringTokenizer numberOfTimesToken = new StringTokenizer(strToken.nextToken(), ".");

			int numberOfTimesInt = Integer.parseInt(numberOfTimesToken.nextToken());

			String numberOfTimesIntStr = Integer.toHexString(numberOfTimesInt);

			loopFrame[5] = (byte) Integer.parseInt(numberOfTimesIntStr, 16);

			// Add value into Check byte
			loopFrame[6] = (byte) (loopFrame[1] ^ loopFrame[2] ^ loopFrame[3] ^ loopFrame[4] ^ loopFrame[5]);

			// Add value into Exor of 1st and 2nd byte
			loopFrame[0] = (byte) (loopFrame[1] ^ loopFrame[2]);
			crfComminicatorLogger.info("Loop Frame is=============");

			for (int value : loopFrame) {
				System.out.print(value + " " + "\t");
			}

			return loopFrame;
		}

		// Inspect whether line is End command

		if (line.startsWith("-1")) {

			crfComminicatorLogger.info("Creating End frame");

			// Declare byte[] of length 5
			byte[] endFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0' };

			// Move to next token( of a single line of code)
			strToken.nextToken();

			// Add values into respective byte fields for adding the
			// Hard value
			endFrame[1] = 0x2;
			endFrame[2] = (byte) 0xFD;
			endFrame[3] = 0x13;

			// Add value into Check byte
			endFrame[4] = (byte) (endFrame[1] ^ endFrame[2] ^ endFrame[3]);

			// Add value into Exor of 1st and 2nd byte
			endFrame[0] = (byte) (endFrame[1] ^ endFrame[2]);
			crfComminicatorLogger.info("End Frame is=============");
			for (int value : endFrame) {
				System.out.print(value + " " + "\t");
			}

			return endFrame;
		}

		crfComminicatorLogger.info("returning null");
		return null;

	}

	/** This method will create select step frame */

	public byte[] createSelectStepFrame(int stepNo) {
		crfComminicatorLogger.info("In createSelectStepFrame method");
		// Declare byte[] of length 6
		byte[] selectStepFrame = { '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0', (byte) '\0' };

		// Add values into respective byte fields for adding the
		// Hard value
		selectStepFrame[1] = 0x3;
		selectStepFrame[2] = (byte) 0xFE;
		selectStepFrame[3] = 0x1A;

		// Add value into DEC field

		String stepNoStr = Integer.toHexString(stepNo);

		selectStepFrame[4] = (byte) Integer.parseInt(stepNoStr, 16);

		// Add value into Check byte
		selectStepFrame[5] = (byte) (selectStepFrame[1] ^ selectStepFrame[2] ^ selectStepFrame[3] ^ selectStepFrame[4]);

		// Add value into Exor of 1st and 2nd byte
		selectStepFrame[0] = (byte) (selectStepFrame[1] ^ selectStepFrame[2]);
		crfComminicatorLogger.info("selectStepFrame[]======");

		for (int value : selectStepFrame) {
			System.out.print(value + " " + "\t");
		}
		return selectStepFrame;
	}

	/**
	 *This method will move to particular step as requested by the CRFUser.
	 *@param index  
	 */

	public void moveToStep(int index) {
		crfComminicatorLogger.info("Move To Step method invoked in CRF Unit");
		byte[] moveToFrame = createSelectStepFrame(index);
		if (outputStream != null) {

			crfComminicatorLogger.info("Sending Move to frame to CRF Unit");
			readMessage();
			if (sendSecuredFrame(getFDFEFrame(moveToFrame), false)) {
				crfComminicatorLogger.info("Move to Frame Acknowledged");

			}
			isProfileRunning = true;
		}
	}

	// Method to write data to controller
	public void writeMessage(byte[] tempByte) {
		crfComminicatorLogger.info("In write message");

		try {

			if (outputStream != null)

			{
				// write data on serial port
				outputStream.write(tempByte);
				outputStream.flush();
			}

		} catch (IOException ioException) {
			ioException.printStackTrace();
			init();
		}
	}

	/**
	 *This method reads the input message from the controller. A status frame
	 *is also stored as the status response.
	 *@return : List<Integer> -> list of integers generated to frame received.
	 */
	public List readMessage() {

		crfComminicatorLogger.info("in read msg");
		int i;

		try {
			if (inputStream != null) {
				Thread.sleep(300);
				readArray = new ArrayList<Integer>();
				readArray.removeAll(readArray);
				for (int j = inputStream.read(); j != -1; j = inputStream.read()) {
					readArray.add(j);
				}

				if (readArray.get(2) == 0x3c) {
					int syncByte = readArray.get(0);
					int lengthByte = readArray.get(1);
					if (syncByte != (lengthByte ^ readArray.get(2))) {
						System.out.println("Invalid sync byte in response");
					}
					if (lengthByte + 3 != readArray.size()) {
						System.out.println("Invalid length of the response");
					}
					int j = 0;
					// checking if check byte is correct
					for (i = 0; i < lengthByte + 1; i++) {
						j = j ^ readArray.get(i + 1);
					}
					if (j != readArray.get(lengthByte + 2)) {
						System.out.println("Check byte does not match");
					}
					crfComminicatorLogger.info("Received status response");
					System.out.println("readArray:" + readArray);
					setStatusResponse(readArray);
				}
			}

		} catch (EOFException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return readArray;
	}

	// cool method

	public void cool() {

		if (outputStream != null) {
			if (serialPort.isDSR()) {

				isCoolEnabled = true;
				sendSecuredFrame((getFDFEFrame(coolFrame)), false);

			}
		}

	}

	public void coolPlus() {

		if (outputStream != null) {
			if (serialPort.isDSR()) {

				isCoolPlusEnabled = true;
				sendSecuredFrame((getFDFEFrame(coolPlusFrame)), false);

			}
		}

	}

	public void warm() {

		if (outputStream != null) {
			if (serialPort.isDSR()) {

				isWarmEnabled = true;
				sendSecuredFrame((getFDFEFrame(warmFrame)), false);

			}
		}

	}

	public void coolOff() {

		
		if (outputStream != null && isCoolEnabled) {
			if (serialPort.isDSR()) {
				crfComminicatorLogger.info("Cool Off Method Communicator");
				
				sendSecuredFrame((getFDFEFrame(coolOffFrame)), false);
				isCoolEnabled = false;
				
			}
		}

	}

	public void coolPlusOff() {

		if (outputStream != null && isCoolPlusEnabled) {
			if (serialPort.isDSR()) {
				crfComminicatorLogger.info("Cool Plus Off Method Communicator");
				
				sendSecuredFrame((getFDFEFrame(coolPlusOffFrame)), false);
				isCoolPlusEnabled = false;
				
			}
		}

	}

	public void warmOff() {

		if (outputStream != null && isWarmEnabled) {
			if (serialPort.isDSR()) {
				crfComminicatorLogger.info("Warm off Method Communicator");
				
				sendSecuredFrame((getFDFEFrame(warmOffFrame)), false);
				isWarmEnabled = false;
				
			}
		}
	}

	public static boolean isCoolEnabled() {
		return isCoolEnabled;
	}

	public static boolean isCoolPlusEnabled() {
		return isCoolPlusEnabled;
	}

	public static boolean isWarmEnabled() {
		return isWarmEnabled;
	}

	// Stops the worker threads and closes the serial port and its streams
	public void disconnect() {

		try {
			if (statusRequestThread != null) {
				setRemainingTime(-1);
				setCurrentRunningStep(-1);
				PlotChart.setbase_millis(-1L);
				crfComminicatorLogger.info("Stopping status request thread");
				while (statusRequestThread.isAlive() && statusRequestThread != Thread.currentThread()) {
					statusRequestThread.stop();
				}
				
				while (communicationMonitorThread.isAlive()) {
					communicationMonitorThread.stop();
				}
				
				setEndRunPressed(false);
				
			}

			if (portNamesHashMap != null) {
				if (!portNamesHashMap.isEmpty()) {
					portNamesHashMap.clear();
				}
			}

			if (serialPort != null) {
				serialPort.close();
				serialPort = null;
			}

			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}

			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			crfComminicatorLogger.info("Serial Port Successfully Disconnected");
		} catch (Exception exception) {

			crfComminicatorLogger.error("Error in disconnection");
			exception.printStackTrace();
		}

	}

	// Method for port monitoring

	@Override
	public void serialEvent(SerialPortEvent event) {
		switch (event.getEventType()) {
		case SerialPortEvent.DSR:

			serialPort.isDSR();
			break;

		default:
			break;
		}
	}

	public static List<Step> getStepMarkersList() {
		return stepMarkersList;
	}

	public static void setStepMarkersList(List<Step> stepMarkersList) {
		CRF_Communicator.stepMarkersList = stepMarkersList;
	}

	public static List<Alarm> getAlarmMarkersList() {
		return alarmMarkersList;
	}

	public static void setAlarmMarkersList(List<Alarm> alarmMarkersList) {
		CRF_Communicator.alarmMarkersList = alarmMarkersList;
	}
}
