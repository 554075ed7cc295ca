/*
 * Draws and keeps updating a temperature-versus-time chart for a run. Dataset 0 holds the chamber,
 * sample and profile temperatures, and dataset 1 holds the step and alarm markers. runProcedure
 * starts a background thread that builds fresh series and, when given a base time, refills them
 * from the recovery run file. The thread then builds the chart with createChart, installs it in
 * the run tab's chart panel and polls CRF_Communicator every two seconds. Each poll appends fresh
 * readings, records a step marker with least-squares slopes when the running step changes, adds at
 * most one marker per alarm type and moves the time axis along with the data unless the user has
 * zoomed. State is shared through static fields here and in Global, and endGraphPlotting halts the
 * thread.
 */
package com.brironia.utils;

import com.brironia.communication.CRF_Communicator;
import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.listeners.RunActionListener;
import com.brironia.view.DisplayPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.PlotColorsPanel;
import com.brironia.view.TabPanel;
import com.brironia.vo.Alarm;
import com.brironia.vo.RunBean;
import com.brironia.vo.Step;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDifferenceRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.util.RelativeDateFormat;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

/**
 * Instance fields hold the chart, its datasets and the marker lists for one plotting thread. The
 * public static fields (alarm counters, zoom flags, base time) are shared by every instance.
 */
public class PlotChart {

	private CRFFactory factory = CRFFactory.getCRFFactory();
	private ChartPanel chartPanel;

	/**
	 * Dataset 0 of the plot, holding chamber, sample and profile at series indices 0, 1 and 2. The
	 * colours set in createChart are keyed to that order.
	 */
	private XYSeriesCollection dataset1;

	/**
	 * Dataset 1 of the plot, holding the step series at index 0 and the alarm series at index 1.
	 * The item label generator chooses its list by these indices.
	 */
	private XYSeriesCollection alarmDataset;

	/**
	 * The thread's outer loop keeps rebuilding the chart for as long as this field is non-null.
	 */
	public static Thread graphThread;

	private XYPlot plot;

	private JTextField chamberTemperature = null;
	private JTextField sampleTemperature = null;

	/**
	 * Both step fields use -1 for "no step seen". A difference between them after a poll is what
	 * records a new step marker.
	 */
	private int lastRunningStep = -1;
	private int currentRunningStep = -1;

	/**
	 * Alarm codes returned by CRF_Communicator on the latest poll. Only the low byte of each code
	 * is compared.
	 */
	private List<Integer> alarms;

	/**
	 * Kept one-for-one and in the same order as the items of alarmSeries, because the label
	 * generator looks up a symbol by item index.
	 */
	private List<Alarm> alarmList = new ArrayList<Alarm>();

	/**
	 * Kept one-for-one with the items of stepSeries for the same reason. It is also published back
	 * to CRF_Communicator after every poll.
	 */
	private List<Step> stepMarkersList = new ArrayList<Step>();

	/**
	 * Each alarm counter is reset to 0 by runProcedure and incremented when its marker is drawn.
	 * Each alarm type therefore marks the chart at most once per run, however many polls report
	 * it.
	 */
	public static byte highTempAlarmCount = 0;
	public static byte lowTempAlarmCount = 0;
	/**
	 * Gates the single "PC Power Resume" marker that a recovered run adds on its first readable
	 * sample.
	 */
	public static byte pcPowerFailureCount=0;
	public static byte powerFailAlarmCount = 0;
	public static byte chamberSensorFailAlarmCount = 0;
	public static byte sampleSensorFailAlarmCount = 0;
	public static byte chamberTempLimitAlarmCount = 0;
	public static byte sampleTempLimitAlarmCount = 0;
	public static byte heaterAlarmCount = 0;
	public static byte ln2AlarmCount = 0;
	public static byte endAlarmCount = 0;
	public static byte warmAlarmCount = 0;
	public static byte captureBufferFullAlarmCount = 0;

	/**
	 * Set elsewhere when the user zooms. It is copied into Global.zoomed on each poll and cleared
	 * by timeoutZoomAction.
	 */
	public static boolean isZoomed = false;
	public static long ActStartTime = 0;

	/**
	 * X value, in milliseconds, of the most recent poll. In a fresh run it equals the
	 * communicator's sample time, so an unchanged sample time is not plotted twice.
	 */
	public static long curr_time = 0;
	/**
	 * A value of -1 means unset. Once set, by createChart or by the first poll, it is the zero of
	 * the relative time labels and the left end of every reset of the domain range.
	 */
	public static long base_millis = -1;

	public static int count = 0;

	public static int interval = 5;

	public static Date maxDateBeforeZoom;
	public static double maxTempBeforeZoom, minTempBeforeZoom;

	/**
	 * Set to true on every pass of the polling loop and cleared by endGraphPlotting.
	 */
	public static boolean isDynamicGraphPlotStarted = false;
	public static boolean isRunTab = true;

	/**
	 * Elapsed minutes (rounded to two decimals) and temperatures gathered since the current step
	 * began. They feed calculateSlope and are replaced with empty lists whenever a step marker is
	 * stored.
	 */
	private List<Double> sampleXList = new ArrayList<Double>();
	private List<Double> sampleYList = new ArrayList<Double>();
	private List<Double> chamberXList = new ArrayList<Double>();
	private List<Double> chamberYList = new ArrayList<Double>();

	/**
	 * Both series are recreated on each pass of the thread's outer loop. Their items must stay
	 * aligned with stepMarkersList and alarmList.
	 */
	private XYSeries stepSeries;
	private XYSeries alarmSeries;
	
	public static long getbase_millis() {
		return base_millis;
	}

	public static void setbase_millis(long base_millis1) {
		base_millis = base_millis1;
	}

	/**
	 * Starts the plotting thread and returns at once. With no argument it plots a new run from
	 * now. With one argument, the run's start time in epoch milliseconds, it first replays the
	 * recovery run file so the chart resumes where it stopped. Only the first extra argument is
	 * used.
	 */
	public void runProcedure(long... baseTimeForRecovery) throws Exception {

		try {

			System.out.println("Generating Graph");

			// Clearing every alarm counter here lets each alarm type be marked once again in the
			// new run.
			highTempAlarmCount = 0;
			lowTempAlarmCount = 0;
			powerFailAlarmCount = 0;
			chamberSensorFailAlarmCount = 0;
			sampleSensorFailAlarmCount = 0;
			chamberTempLimitAlarmCount = 0;
			sampleTempLimitAlarmCount = 0;
			heaterAlarmCount = 0;
			ln2AlarmCount = 0;
			endAlarmCount = 0;
			warmAlarmCount = 0;
			pcPowerFailureCount=0;
			captureBufferFullAlarmCount = 0;
			interval = 5;
			// All chart building and polling happen on this thread. Component lookups and series
			// updates are therefore made off the Swing event thread.
			graphThread = new Thread(new Runnable() {

				public void run() {

					// The body normally stays in the inner polling loop below. This outer loop
					// only repeats, rebuilding every series and the chart from scratch, after an
					// IOException or InterruptedException ends that loop.
					while (graphThread != null) {
						System.out.println("in graph thread...");
						// The new series are stored in Global so other classes see the same
						// objects that this thread appends to.
						Global.chamberSeries = new XYSeries("Chamber");
						Global.profileSeries = new XYSeries("Profile");
						Global.sampleSeries = new XYSeries("Sample");
						stepSeries = new XYSeries("Step");
						alarmSeries = new XYSeries("Alarm");
						List<String> profileList = new ArrayList<String>();
						dataset1 = new XYSeriesCollection();
						alarmDataset = new XYSeriesCollection();
						dataset1.addSeries(Global.chamberSeries);
						dataset1.addSeries(Global.sampleSeries);
						dataset1.addSeries(Global.profileSeries);
						alarmDataset.addSeries(stepSeries);
						alarmDataset.addSeries(alarmSeries);

						// Fresh slope lists make the first step's slope start from an empty
						// history. In recovery, getListValues refills them further down.
						sampleXList = new ArrayList<Double>();
						sampleYList = new ArrayList<Double>();
						chamberXList = new ArrayList<Double>();
						chamberYList = new ArrayList<Double>();

						TabPanel runTabPanel = factory.getRunTabPanel();
						LeftPanel leftPanel = runTabPanel.getLeftPanel();
						// Casts the left panel's sixth component to a JScrollPane wrapping a
						// JTextArea, then splits the profile listing into lines. A different
						// layout makes these casts throw.
						JTextArea profileText = (JTextArea) ((JScrollPane) leftPanel
								.getComponent(5)).getViewport().getView();

						String profileListing = profileText.getText();
						StringTokenizer profileTokenizer = new StringTokenizer(
								profileListing, "\n");
						while (profileTokenizer.hasMoreElements()) {

							profileList.add((String) profileTokenizer
									.nextElement());
						}

						try {
							// When called with no arguments the varargs array is empty, so this
							// branch builds an empty chart for a new run. The else branch handles
							// recovery.
							if (baseTimeForRecovery != null
									&& baseTimeForRecovery.length < 1) {
								Global.myChart = createChart(dataset1);
								System.out.println("chart is created...");
							} else {
								if (baseTimeForRecovery.length >= 1) {

									// Recovered markers come from CRF_Communicator. Their times
									// are minutes from the start of the run, converted to an
									// absolute x value: for example a step at 2.5 minutes becomes
									// 150000 ms plus the base time.
									stepMarkersList = CRF_Communicator
											.getStepMarkersList();
									alarmList = CRF_Communicator
											.getAlarmMarkersList();

									for (Step step : stepMarkersList) {
										long millis = (long) (step.getTime() * 60000);
										stepSeries.add(millis
												+ baseTimeForRecovery[0],
												step.getMarker());
									}

									for (Alarm alarm : alarmList) {
										long millis = (long) (alarm.getTime() * 60000);
										alarmSeries.add(millis
												+ baseTimeForRecovery[0],
												alarm.getMarker());
									}

									// Takes the step number of the last recovered marker. A poll
									// that reports the same step then does not add a duplicate
									// marker.
									currentRunningStep = stepMarkersList.get(
											stepMarkersList.size() - 1)
											.getStep();

									// Read the data and fill the Chart object
									CRFPropertiesReader propReader = CRFPropertiesReader
											.getCRFPropertiesReader();
									// The recovery file path is a property keyed by "Recoveryof"
									// plus the serial port name, so each port has its own run
									// file.
									File runFile = new File(
											propReader.getProperty("Recoveryof"
													+ CRF_Communicator
															.getPortName()));
									RunFileReader reader = new RunFileReader();
									RunBean runBean;
									// not while the run file thread copies into the run file
									synchronized (ActionListenersFactory.getCreateRunFileObj().syncObject) {
										runBean = reader.readFromFile(runFile);
									}

									// Add chamber data
									Iterator chamberSeriesItr;

									// Each map entry is (minutes since start, temperature). It is
									// plotted at minutes × 60000 + base time, the same scale as
									// the markers.
									if (runBean.getChamberSeriesData() != null) {
										chamberSeriesItr = runBean
												.getChamberSeriesData()
												.entrySet().iterator();

										System.out.println("chamber data>>");
										System.out.println(runBean
												.getChamberSeriesData());

										while (chamberSeriesItr.hasNext()) {

											Map.Entry<Float, Float> chamberDataPair = (Map.Entry) chamberSeriesItr
													.next();
											float chamberTime = chamberDataPair
													.getKey();
											long millis = (long) (chamberTime * 60000);
											Global.chamberSeries.add(millis
													+ baseTimeForRecovery[0],
													chamberDataPair.getValue());
										}
									}

									// Add sample data
									Iterator sampleSeriesItr;

									if (runBean.getSampleSeriesData() != null) {
										sampleSeriesItr = runBean
												.getSampleSeriesData()
												.entrySet().iterator();

										System.out.println("sample data>>");
										System.out.println(runBean
												.getSampleSeriesData());
										// The time and value are declared outside the loop so that
										// the last sample read survives it and can place the
										// failure marker below.
										float sampleValue = 0;
										float sampleTime = 0;
										long millis = 0;
										while (sampleSeriesItr.hasNext()) {

											Map.Entry<Float, Float> sampleDataPair = (Map.Entry) sampleSeriesItr
													.next();
											sampleTime = sampleDataPair.getKey();
											millis = (long) (sampleTime * 60000);
											sampleValue = sampleDataPair
													.getValue();
											Global.sampleSeries.add(millis
													+ baseTimeForRecovery[0],
													sampleValue);
										}

										// Marks the point where recorded data stops with a "PC
										// Power Failure" alarm at the last sample's time and
										// temperature. If the sample map is empty, the marker
										// falls at the base time with value 0.
										Alarm alarm = new Alarm();
										alarm.setMarker(sampleValue);
										alarm.setName("PC Power Failure");
										alarm.setSymbol("PCPF");
										alarm.setTime(sampleTime);
										alarmList.add(alarm);
										System.out.println(alarm.getName()
												+ " at time " + alarm.getTime()
												+ " and marker="
												+ alarm.getMarker());
										alarmSeries.add(millis
												+ baseTimeForRecovery[0],
												alarm.getMarker());
									}

									// Plot profile data
									Iterator profileSeriesItr;
									if (runBean.getProfileSeriesData() != null) {
										profileSeriesItr = runBean
												.getProfileSeriesData()
												.entrySet().iterator();

										while (profileSeriesItr.hasNext()) {

											Map.Entry<Float, Float> profileDataPair = (Map.Entry) profileSeriesItr
													.next();
											float profileTime = profileDataPair
													.getKey();
											long millis = (long) (profileTime * 60000);
											Global.profileSeries.add(millis
													+ baseTimeForRecovery[0],
													profileDataPair.getValue());
										}
									}

									// Refills the slope lists with the recovered points of the
									// step still in progress, so its slope covers the whole step
									// and not only the points after recovery.
									getListValues(runBean);
									Global.myChart = createChart(dataset1,
											baseTimeForRecovery[0]);
								}
							}
							System.out
									.println("chart object reference="
											+ Global.myChart);
							@SuppressWarnings("unused")
							ChartScrollBar scrollBar = new ChartScrollBar(0,
									Global.myChart);
							JPanel jPanel = runTabPanel.getChartPanel();
							Component[] chartPanelComponents = jPanel
									.getComponents();
							// The last ChartPanel child of the chart panel is kept. It is cast to
							// JChartPanel, so it must be of that subclass.
							for (Component chartComp : chartPanelComponents) {
								if (chartComp instanceof ChartPanel) {
									chartPanel = (JChartPanel) chartComp;
								}
							}
							// Domain and range zoom are enabled together. Manual zooming is then
							// tracked through isZoomed and undone by the zoom timeout.
							if (chartPanel != null) {
								chartPanel.setDomainZoomable(true);
								chartPanel.setRangeZoomable(true);

								chartPanel.addChartMouseListener(chrtMouseEvents);
							}

							chartPanel.setChart(Global.myChart);

							// Looks up the display panel's chamber and sample text fields by
							// component name, ignoring case. Components without a name are
							// skipped.
							runTabPanel = factory.getRunTabPanel();
							DisplayPanel displayPanel = (DisplayPanel) runTabPanel
									.getDisplayPanel();
							Component[] displayPanelComponents = displayPanel
									.getComponents();
							List<Component> displayComponentList = new ArrayList<Component>();
							for (Component com : displayPanelComponents) {
								if (com instanceof Component) {
									displayComponentList.add(com);
								}
							}
							Iterator<Component> displayCompIterator = displayComponentList
									.iterator();

							while (displayCompIterator.hasNext()) {
								Component displaycomponentName = displayCompIterator
										.next();

								if (displaycomponentName.getName() != null
										&& displaycomponentName
												.getName()
												.equalsIgnoreCase(
														"Chamber Temperature")) {
									chamberTemperature = (JTextField) displaycomponentName;
								} else if (displaycomponentName.getName() != null
										&& displaycomponentName
												.getName()
												.equalsIgnoreCase(
														"Sample Temperature")) {
									sampleTemperature = (JTextField) displaycomponentName;
								}
							}

							long stepTime = 0;
							// The polling loop never ends by itself. It ends only through an
							// exception that escapes it, or when endGraphPlotting halts the
							// thread.
							while (true) {

								System.out.println("In infinite loop...");
								isDynamicGraphPlotStarted = true;
								// A two-second poll interval. Together with the 3000 ms freshness
								// window below, each reading can be plotted on the first poll
								// after it arrives.
								Thread.sleep(2000);

								try {

									// A poll is used only if the communicator's last sample is
									// under three seconds old and differs from the one already
									// plotted. For example, a sample stamped 1.2 s ago and not yet
									// plotted is taken, while one 4 s old is skipped as stale.
									if ((System.currentTimeMillis() - CRF_Communicator.currentTime) < 3000
											&& curr_time != CRF_Communicator.currentTime) {

										String chamberText = CRF_Communicator
												.getChamberTemperature();
										String sampleText = CRF_Communicator
												.getSampleTemperature();
										String profileTemp = CRF_Communicator
												.getProfileTemperature();
										float currentElapsedTime = CRF_Communicator.getCurrentElapsedTime();
										System.out.println("profileTemp is"
												+ profileTemp);

										// A fresh run uses the communicator's sample time as the x
										// value. A recovered run uses the wall clock, which is on
										// the same absolute scale as the replayed points.
										if (baseTimeForRecovery != null
												&& baseTimeForRecovery.length < 1) {
											System.out
													.println("Plot Chart: no base time for recovery");
											curr_time = CRF_Communicator.currentTime;
											
											System.out.println( "curr_time "
													+ curr_time
													+ " currentTime "
													+ CRF_Communicator.currentTime );
										} else {
											System.out
													.println("Plot Chart: base time for recovery="
															+ baseTimeForRecovery[0]);
											curr_time = System
													.currentTimeMillis();
										}

										System.out.println(curr_time
												+ "current time");

										// Step tracking runs only on a numeric sample reading. The
										// placeholder texts "--:--" and "ILL" are excluded, as is
										// an exact reading of 75.0.
										if (!sampleText
												.equalsIgnoreCase("--:--")
												&& !sampleText
														.equalsIgnoreCase("ILL")
												&& sampleText != null
												&& Double.parseDouble(sampleText) != 75.0) {
											lastRunningStep = currentRunningStep;
											currentRunningStep = CRF_Communicator.getCurrentRunningStep();

											System.out
													.println("CRF CurrentStep==="
															+ currentRunningStep
															+ " "
															+ lastRunningStep);

											// The running step differs from the one seen on the
											// previous poll. Because currentRunningStep starts at
											// -1, the first valid poll after a reset always counts
											// as a change.
											if (currentRunningStep != lastRunningStep) {

												System.out
														.println("Step changed");
												try {

													CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.setSelectedTextColor(
																	Color.BLUE);

													// Profile step N is taken to be line N-1 of the
													// listing (zero-based). A step number outside the
													// listing raises BadLocationException, which is
													// caught below, and no highlight is drawn.
													int lineStart = CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.getLineStartOffset(
																	CRF_Communicator
																			.getCurrentRunningStep() - 1);

													int lineEnd = CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.getLineEndOffset(
																	CRF_Communicator
																			.getCurrentRunningStep() - 1);

													Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(
															Color.green);

													CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.setSelectionStart(
																	lineStart);

													CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.setSelectionEnd(
																	lineEnd);

													// Clears the old highlights before adding the new
													// one, so only the current step's line stays green.
													CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.getHighlighter()
															.removeAllHighlights();

													CRFFactory
															.getCRFFactory()
															.getRunTabPanel()
															.getLeftPanel()
															.getProfileListingTxtArea()
															.getHighlighter()
															.addHighlight(
																	lineStart,
																	lineEnd,
																	painter);
												} catch (BadLocationException ble) {
													ble.printStackTrace();
												}

												// A marker is recorded only after base_millis is set
												// and a real step number has been reported.
												if (base_millis > 0
														&& currentRunningStep != -1) {

													Step step = new Step();
													step.setStep(currentRunningStep);
													step.setTime(currentElapsedTime);
													step.setMarker(Float
															.valueOf(sampleText));
													System.out.println("New step no. "
															+ step.getStep()
															+ " at time "
															+ step.getTime()
															+ " and marker="
															+ step.getMarker());

													// The step marker is drawn at the current sample
													// temperature, so it sits on the sample curve at the
													// moment the step changed.
													stepSeries.add(curr_time,
															step.getMarker());
													stepTime = curr_time;

													// The first marker of a run has no earlier step to
													// measure, so it keeps no slope. Later markers get
													// the slopes of the step that just ended.
													if (stepMarkersList.size() > 0) {

														// Calculate Slope for
														// Sample Temperature
														int count = Global.sampleSeries
																.getItemCount() - 1;

														if (count >= 0) {

															// Gives the slope in degrees per minute over the
															// finished step's sample points. For example, points
															// (0,10), (1,12), (2,14) give "2.00".
															String sampleSlope = calculateSlope(
																	sampleXList,
																	sampleYList);
															step.setSampleSlope(sampleSlope);

															// Calculate Slope
															// for Chamber
															// Temperature

															String chamberSlope = calculateSlope(
																	chamberXList,
																	chamberYList);
															step.setChamberSlope(chamberSlope);
														}
													}
													stepMarkersList.add(step);

													// New lists, so the next step's slope is measured
													// only from its own points.
													sampleXList = new ArrayList<Double>();
													sampleYList = new ArrayList<Double>();
													chamberXList = new ArrayList<Double>();
													chamberYList = new ArrayList<Double>();

												}
											}
										} 

										CRF_Communicator
												.setStepMarkersList(stepMarkersList);

										// alarms are marked at the sample temperature, so not while it reads a placeholder
										boolean sampleRead = !sampleText.equalsIgnoreCase("--:--")
												&& !sampleText.equalsIgnoreCase("ILL");

										// Only in a recovered run, and only once
										// (pcPowerFailureCount goes from 0 to 1), a "PC Power
										// Resume" marker is placed at the first readable sample
										// after the restart.
										if (pcPowerFailureCount==0 && sampleRead
												&&  baseTimeForRecovery.length >= 1) {
											
												Alarm alarm = new Alarm();
												alarm.setMarker(Float.valueOf(sampleText));
												alarm.setName("PC Power Resume");
												alarm.setSymbol("PCPR");
												alarm.setTime(currentElapsedTime);
												alarmList.add(alarm);
												System.out.println(alarm.getName()
														+ " at time " + alarm.getTime()
														+ " and marker="
														+ alarm.getMarker());
	
												alarmSeries.add(curr_time,
														alarm.getMarker());
												pcPowerFailureCount++;
											
										}
										
										alarms = CRF_Communicator.getAlarms();

										System.out
												.println("Alarms in plot chart are:");

										// Each recognised code adds its marker only while its
										// counter is still 0. A code reported on every poll is
										// therefore marked once, at the first poll that reported
										// it. Unrecognised codes are ignored.
										for (Integer i : alarms) {

											if (base_millis > 0 && sampleRead) {

												if (i.byteValue() == 0x33) {
													if (highTempAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("High Temperature");
														alarm.setSymbol("TH");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														highTempAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x34) {
													if (lowTempAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Low Temperature");
														alarm.setSymbol("TL");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														lowTempAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x35) {
													if (powerFailAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Power Failure");
														// The power-failure symbol also shows
														// RunActionListener.alarmTime in parentheses, so the
														// label carries that value alongside "PF".
														alarm.setSymbol("PF("
																+ RunActionListener.alarmTime
																+ ")");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														powerFailAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x36) {
													if (chamberSensorFailAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Chamber Sensor Fail");
														alarm.setSymbol("CF");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														chamberSensorFailAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x38) {
													if (sampleSensorFailAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Sample Sensor Fail");
														alarm.setSymbol("SF");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														sampleSensorFailAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x39) {
													if (chamberTempLimitAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Chamber Temperature Limit");
														alarm.setSymbol("CL");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														chamberTempLimitAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x3a) {
													if (sampleTempLimitAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Sample Temperature Limit");
														alarm.setSymbol("SL");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														sampleTempLimitAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());
														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x3b) {
													if (heaterAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Heater Alarm");
														alarm.setSymbol("HM");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														heaterAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x3d) {
													if (ln2AlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("LN2 Alarm");
														alarm.setSymbol("N2");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														ln2AlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());
														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x3e) {
													if (endAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("End Alarm");
														alarm.setSymbol("RC");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														endAlarmCount++;

														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());
														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													} else if (i.byteValue() == 0x3e
															&& endAlarmCount > 0) {
														System.out
																.println("EndAlarmCount>>"
																		+ endAlarmCount);
													}
												}

												if (i.byteValue() == 0x3f) {
													if (warmAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Warm Alarm");
														alarm.setSymbol("WC");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														warmAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());
														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}

												if (i.byteValue() == 0x40) {
													if (captureBufferFullAlarmCount == 0) {

														Alarm alarm = new Alarm();
														alarm.setMarker(Float
																.valueOf(sampleText));
														alarm.setName("Capture Buffer Full");
														alarm.setSymbol("PB");
														alarm.setTime(currentElapsedTime);
														alarmList.add(alarm);
														captureBufferFullAlarmCount++;
														System.out
																.println(alarm
																		.getName()
																		+ " at time "
																		+ alarm.getTime()
																		+ " and marker="
																		+ alarm.getMarker());

														alarmSeries.add(
																curr_time,
																alarm.getMarker());
													}
												}                                              
											}
										}

										// Publishes the alarm list back to CRF_Communicator, which
										// is also where the markers are recovered from after a
										// restart.
										CRF_Communicator
												.setAlarmMarkersList(alarmList);

										// A chamber point is added only for a numeric reading
										// other than 75.0. The same reading also goes into the
										// slope lists of the current step.
										if (!chamberText.isEmpty()
												&& !chamberText
														.equalsIgnoreCase("--:--")
												&& !chamberText
														.equalsIgnoreCase("ILL")
												&& chamberText != null
												&& Double
														.parseDouble(chamberText) != 75.0) {
											Global.chamberSeries
													.add(curr_time, Double
															.valueOf(chamberText));

											// Math.round on the float gives an int, which is cast
											// to double before dividing. For example, 3.14159
											// minutes becomes 314 and then 3.14.
											chamberXList
													.add((double) Math
															.round(currentElapsedTime * 100) / 100);
											chamberYList.add(Double.valueOf(chamberText));
										} 

										if ((!sampleText.isEmpty()
												&& !sampleText
														.equalsIgnoreCase("--:--")
												&& !sampleText
														.equalsIgnoreCase("ILL")
												&& sampleText != null
												&& Double
														.parseDouble(sampleText) != 75.0)) {
											Global.sampleSeries.add(curr_time,
													Double.valueOf(sampleText));
											sampleXList
													.add((double) Math
															.round(currentElapsedTime * 100) / 100);
											sampleYList.add(Double.valueOf(sampleText));
										} 

										// The profile value is plotted whenever its text is
										// non-empty. It is not checked for the placeholders that
										// the other two readings are checked for.
										if (!profileTemp.isEmpty())
											Global.profileSeries.add(curr_time,
													Double.valueOf(profileTemp));

										System.out
												.println("chamberSeries:"
														+ chamberText
														+ " sampleSeries:"
														+ sampleText
														+ " profileSeries:"
														+ profileTemp);

										System.out
												.println("Global.base_millis:"
														+ base_millis);

										// If no chart has set the base yet, the first polled point
										// becomes time zero.
										if (base_millis < 0) {
											base_millis = System
													.currentTimeMillis();
										}

										// The axis labels are rebuilt on every poll from
										// base_millis. They show the time elapsed since the base,
										// with ":" between fields, zero days hidden and seconds
										// padded to two digits.
										RelativeDateFormat rdf = new RelativeDateFormat(
												base_millis);
										DateAxis daxis = (DateAxis) Global.myChart
												.getXYPlot().getDomainAxis();
										rdf.setSecondFormatter(new DecimalFormat(
												"00"));
										// Time format for going between days
										// and hours(Example: 12:05:56)
										rdf.setShowZeroDays(false);
										rdf.setDaySuffix(":");
										rdf.setHourSuffix(":");
										rdf.setMinuteSuffix(":");
										rdf.setSecondSuffix("");
										daxis.setDateFormatOverride(rdf);

										Global.zoomed = isZoomed;
										System.out.println("Global.zoomed: "
												+ Global.zoomed);

										// While the chart is not zoomed, the domain follows the
										// data. Once the newest chamber point is within a minute
										// of the right edge, the range becomes base..newest+5 min.
										// For example, with the newest point at base+10 min and
										// the edge at base+10.5 min, 11 > 10.5, so the edge moves
										// to base+15 min.
										if (!Global.zoomed) {

											if ((Global.chamberSeries.getMaxX() + 1 * 60 * 1000) > Global.myChart
													.getXYPlot()
													.getDomainAxis()
													.getUpperBound()) {
												System.out
														.println("Graph Adjustment");
												Global.myChart.getXYPlot()
														.getDomainAxis()
														.setRange(
																base_millis,
																Global.chamberSeries
																		.getMaxX()
																		+ (5 * 60 * 1000));
												Global.myChart.getXYPlot()
														.getRangeAxis()
														.setAutoRange(true);
											}

											// Stopping the zoom timer here keeps it from resetting
											// a view that is already following the data.
											Global.timeout_zoom.stop();
										} else {

											System.out
													.println("timeout_zoom.start()");
											// While zoomed, the automatic follow is paused. The
											// timer's action later restores the full view and
											// clears isZoomed.
											Global.timeout_zoom.start();
										}

										// Reset the domain range when its upper bound is more than
										// six hours beyond the latest chamber point
										if (Global.myChart.getXYPlot().getDomainAxis()
												.getUpperBound() > (Global.chamberSeries
												.getMaxX() + (6 * 60 * 60 * 1000))) {
											// For example, with the newest chamber point at base+1
											// h and the edge at base+8 h, 8 h > 7 h, so the range
											// snaps back to base..base+1 h 5 min.
											System.out.println("Patch Ran ");
											Global.myChart.getXYPlot()
													.getDomainAxis()
													.setRange(
															base_millis,
															Global.chamberSeries
																	.getMaxX()
																	+ (5 * 60 * 1000));
											Global.myChart.getXYPlot().getRangeAxis()
													.setAutoRange(true);
										}
									}

								}catch(NumberFormatException nfe){
									// An unparsable reading abandons the rest of that poll.
									// Anything already added in it (step marker, alarms, earlier
									// series) stays, and polling continues.
									System.out.println("NFE in Plot Chart");
								}catch(NullPointerException e){
									// A null reading or missing component likewise ends only the
									// current poll and not the loop.
									System.out.println("NullP");
								}
								System.out
										.println("No of elements in alarm series:"
												+ alarmSeries.getItemCount());
							}
						} catch (InterruptedException e) {
							// An interrupt ends the polling loop. Because graphThread is still
							// set, the outer loop then rebuilds the chart.
							e.printStackTrace();
							System.out.println("InterruptedException"
									+ e.getMessage());
						} catch (IOException e) {
							e.printStackTrace();
							// an unreadable run file is read again after a pause, not at once
							try {
								Thread.sleep(2000);
							} catch (InterruptedException ie) {
							}
						}
					}
				}
			});
			// runProcedure returns right after the thread starts. All chart work continues on
			// graphThread.
			graphThread.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Least-squares slope of y against x: sum((x-xbar)(y-ybar)) / sum((x-xbar)²), truncated toward
	 * zero to two decimals. The lists must have equal length. Empty lists give a NaN mean,
	 * Math.round turns it into 0, and the result is "0.00".
	 */
	private String calculateSlope(List<Double> xList, List<Double> yList) {

		BigDecimal sum1 = new BigDecimal("0");
		BigDecimal sum2 = new BigDecimal("0");
		BigDecimal compareValue = new BigDecimal("0");
		double xbar = 0;
		double ybar = 0;
		int n = xList.size();

		// first pass: compute xbar and ybar
		for (int i = 0; i < n; i++) {
			xbar += xList.get(i).doubleValue();
			ybar += yList.get(i).doubleValue();
		}
		// The means are rounded to two decimals before the deviations are taken. For example, x =
		// 0, 1, 2 gives xbar = 1.0 and y = 10, 12, 14 gives ybar = 12.0.
		xbar = Math.round(xbar / n * 100) / 100.0;
		ybar = Math.round(ybar / n * 100) / 100.0;

		// second pass: compute summary statistics
		for (int i = 0; i < n; i++) {

			// BigDecimal accumulates the products exactly from each double deviation. In the
			// example, the deviations -1, 0, 1 and -2, 0, 2 give sum1 = 4 and sum2 = 2.
			BigDecimal x_xbar = BigDecimal.valueOf(xList.get(i) - xbar);
			BigDecimal y_ybar = BigDecimal.valueOf(yList.get(i) - ybar);
			BigDecimal xy = x_xbar.multiply(y_ybar);
			BigDecimal x_xbar2 = x_xbar.multiply(x_xbar);
			sum1 = sum1.add(xy);
			sum2 = sum2.add(x_xbar2);
		}

		// A zero denominator (all x equal, or a single point) returns "0.00" instead of dividing.
		// A zero numerator gives the same text.
		if (sum1.compareTo(compareValue) == 0 || sum2.compareTo(compareValue) == 0)

			return "0.00";

		else{
			
			// Divides with scale 2 and ROUND_DOWN, so 4/2 gives "2.00" and -1.239 would give
			// "-1.23". The result is formatted without exponent notation.
			return sum1.divide(sum2, 2, BigDecimal.ROUND_DOWN)
					.toPlainString();
		}
	}
	
	/**
	 * Builds the chart with the temperature curves on dataset 0 and the markers on dataset 1. It
	 * sets base_millis and ActStartTime if they are unset, and replaces Global.timeout_zoom with a
	 * new timer. The optional argument is the recovery base time, handled as in runProcedure.
	 */
	private JFreeChart createChart(XYDataset dataset,
			long... baseTimeForRecovery) {
		System.out.println("in create chart");

		final String title1 = "";
		final String xAxisLabel = "Time (minutes)";
		final String yAxisLabel = "Temperature (\u00B0C)";
		final JFreeChart myChart = ChartFactory.createXYLineChart(title1,
				xAxisLabel, yAxisLabel, dataset, PlotOrientation.VERTICAL,
				true, true, false);
		System.out.println("in create chart2");
		myChart.setBackgroundPaint(Color.white);

		// renderer for the chamber, sample and profile series
		XYDifferenceRenderer renderer2 = new XYDifferenceRenderer(new Color(
				PlotColorsPanel.Difference), new Color(
				PlotColorsPanel.Difference), false);
		// The difference renderer draws the three temperature curves with a 2-pixel stroke. It
		// fills the gap between series 0 (chamber) and series 1 (sample) with the Difference
		// colour, the same colour on either side of the crossing.
		renderer2.setStroke(new BasicStroke(2));
		renderer2.setSeriesPaint(0, new Color(PlotColorsPanel.Chamber));
		renderer2.setSeriesPaint(1, new Color(PlotColorsPanel.Sample));
		renderer2.setSeriesPaint(2, new Color(PlotColorsPanel.Profile));

		plot = myChart.getXYPlot();
		plot.setRenderer(renderer2);

		final Font f1 = new Font("Arial", Font.BOLD, 15);
		final Font f2 = new Font("Arial", Font.PLAIN, 11);

		// A date axis replaces the default number axis. The x values are epoch milliseconds, and
		// the label override set below shows them relative to base_millis.
		plot.setDomainAxis(new DateAxis("Time (hh:mm:ss)"));

		plot.getDomainAxis().setLabelFont(f1);
		plot.getRangeAxis().setLabelFont(f1);
		plot.getDomainAxis().setTickLabelFont(f2);
		plot.getRangeAxis().setTickLabelFont(f2);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setAutoRange(true);

		// The marker dataset goes in as a second dataset, so it shares the time and temperature
		// axes with the curves.
		plot.setDataset(1, alarmDataset);

		// Labels come from the marker lists by item index, not from the dataset values. They are
		// correct only while each series and its list stay aligned item for item.
		StandardXYItemLabelGenerator generator = new StandardXYItemLabelGenerator() {

			@Override
			public String generateLabel(XYDataset dataset, int series, int item) {

				String label = null;
				System.out.println("item===" + item);
				if (series == 1) {

					System.out
							.println("0th series selected in PlotChartlabel generator");
					// Alarm markers are labelled with their short symbol, such as "TH" or "PCPF".
					label = alarmList.get(item).getSymbol();
					System.out.println("Item no=" + item);

				} else if (series == 0) {

					System.out.println("current step label="
							+ stepMarkersList.get(item).getStep());
					try {
						// The first marker gets no label unless it is step 1
						if (item == 0
								&& stepMarkersList.get(item).getStep() > 1) {
							label = "";
						} else {
							// A later step label reads like "3 (Cm:1.25,Sm:0.80)", giving the
							// chamber and sample slopes of the step that ended at that marker. The
							// first marker shows only its number, or nothing if it is not step 1.
							label = String.valueOf(stepMarkersList.get(item)
									.getStep());
							if (item > 0) {
								label += " (Cm:"
										+ stepMarkersList.get(item)
												.getChamberSlope() + ",Sm:"
										+ stepMarkersList.get(item)
												.getSampleSlope() + ")";
							}
						}
					} catch (IndexOutOfBoundsException ex) {
						ex.printStackTrace();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return label;
			}
		};

		// Labels sit just outside the marker to its upper right. The same position is used for
		// negative values.
		ItemLabelPosition positivePosition = new ItemLabelPosition(
				ItemLabelAnchor.OUTSIDE2, TextAnchor.BOTTOM_LEFT,
				TextAnchor.CENTER_LEFT, 0);

		@SuppressWarnings("unused")
		ItemLabelPosition negativePosition = new ItemLabelPosition(
				ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_LEFT,
				TextAnchor.BOTTOM_LEFT, 0);

		// Shapes only, no lines: each marker is an 8-pixel circle centred on its point, with a
		// white label.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
		renderer.setItemLabelGenerator(generator);
		renderer.setBaseItemLabelFont(new Font("Arial", 0, 14));
		renderer.setBasePositiveItemLabelPosition(positivePosition);
		renderer.setBaseNegativeItemLabelPosition(positivePosition);
		renderer.setLinesVisible(false);
		renderer.setShapesVisible(true);
		renderer.setShape(new Ellipse2D.Double(-4.0, -4.0, 8.0, 8.0));
		renderer.setItemLabelsVisible(true);
		renderer.setItemLabelPaint(Color.WHITE);
		renderer.setSeriesPaint(0, new Color(PlotColorsPanel.Steps));
		renderer.setSeriesPaint(1, new Color(PlotColorsPanel.Alarms));

		plot.setRenderer(1, renderer);

		// The base is fixed only once. A new run starts at the present moment, and a recovered run
		// starts at the given start time.
		if (base_millis < 0) {

			if (baseTimeForRecovery != null && baseTimeForRecovery.length < 1) {
				base_millis = System.currentTimeMillis();
				ActStartTime = System.currentTimeMillis();
			} else {
				if (baseTimeForRecovery.length >= 1) {
					base_millis = baseTimeForRecovery[0];
					ActStartTime = baseTimeForRecovery[0];
				}
			}
		}

		RelativeDateFormat rdf = new RelativeDateFormat(base_millis);
		DateAxis daxis = (DateAxis) plot.getDomainAxis();
		rdf.setSecondFormatter(new DecimalFormat("00"));

		// Time format for going between days and hours(Example: 12:05:56)
		rdf.setShowZeroDays(false);
		rdf.setDaySuffix(":");
		rdf.setHourSuffix(":");
		rdf.setMinuteSuffix(":");
		rdf.setSecondSuffix("");

		// Tooltips on both renderers show the relative time and the temperature of the item under
		// the mouse.
		renderer2.setBaseToolTipGenerator(new StandardXYToolTipGenerator(
				"Time: {1}  Temperature: {2}", rdf, NumberFormat
						.getInstance()));

		renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(
				"Time: {1}  Temperature: {2}", rdf, NumberFormat
						.getInstance()));

		daxis.setDateFormatOverride(rdf);

		plot.setBackgroundPaint(Color.darkGray);
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(Color.white);

		Calendar c2 = Calendar.getInstance();
		c2.set(Calendar.HOUR_OF_DAY, 24);
		c2.set(Calendar.MINUTE, 0);

		// These colours from PlotColorsPanel override the dark grey and white set just above.
		plot.setBackgroundPaint(new Color(PlotColorsPanel.Background));
		plot.setDomainGridlinePaint(new Color(PlotColorsPanel.Grid));
		plot.setRangeGridlinePaint(new Color(PlotColorsPanel.Grid));

		// to set the first range of the xaxis
		System.out.println("Set the first range of the xaxis");
		// The initial window runs five minutes from now. The polling loop then widens it as data
		// arrives.
		myChart.getXYPlot()
				.getDomainAxis()
				.setRange(System.currentTimeMillis(),
						(System.currentTimeMillis() + 5 * 60 * 1000));

		Global.zoomed = false;
		// The timer fires timeoutZoomAction after Global.zoom_mouse_timeout milliseconds. The
		// polling loop starts it while zoomed and stops it otherwise.
		Global.timeout_zoom = new Timer(Global.zoom_mouse_timeout,
				timeoutZoomAction);
		System.out
				.println("exiting create chart...chart object reference is "
						+ myChart);

		return myChart;
	}

	/**
	 * Halts the plotting thread and marks plotting as stopped. Resetting currentRunningStep to -1
	 * makes the first valid poll of the next run count as a step change. graphThread itself is
	 * left set.
	 */
	public void endGraphPlotting() {

		try {

			if (graphThread != null) {
				graphThread.stop();
				isDynamicGraphPlotStarted = false;
				currentRunningStep = -1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Restores the following view after a zoom times out: base..newest chamber point + 5 min, with
	 * the temperature axis auto-ranged. Clearing isZoomed lets the next poll resume automatic
	 * adjustment.
	 */
	private ActionListener timeoutZoomAction = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent event) {
			System.out.println("Zoom Timeout");
			Global.myChart.getXYPlot()
					.getDomainAxis()
					.setRange(
							base_millis,
							Global.chamberSeries.getMaxX()
									+ (5 * 60 * 1000));
			Global.myChart.getXYPlot().getRangeAxis().setAutoRange(true);
			isZoomed = false;

		}
	};

	private ChartMouseListener chrtMouseEvents = new ChartMouseListener() {
		public void chartMouseClicked(ChartMouseEvent e) {

			ChartEntity entity = e.getEntity();
			if (entity == null)
				return;

			// only XYItemEntities are of interest here
			if (!(entity instanceof XYItemEntity))
				return;

		}

		@Override
		public void chartMouseMoved(ChartMouseEvent arg0) {
		}
	};

	/**
	 * Fills the slope lists from the recovered run file with every chamber and sample point at or
	 * after the start of the last recorded step. The step still in progress then has its full
	 * history when the next step change computes its slope. The run must hold at least one step,
	 * and both maps must be non-null.
	 */
	private void getListValues(RunBean runBean) {

		Map<Float, Float> chamberSeriesData = runBean.getChamberSeriesData();
		Map<Float, Float> sampleSeriesData = runBean.getSampleSeriesData();
		List<Step> steps = runBean.getSteps();
		// Only the last step is used, so points from earlier steps are left out. The index is
		// never changed inside the loop.
		int i = steps.size() - 1;
		Iterator chamberDataItr = chamberSeriesData.entrySet().iterator();
		while (chamberDataItr.hasNext() && i < steps.size()) {

			Map.Entry<Float, Float> chamberDataPair = (Map.Entry) chamberDataItr.next();

			// Entry times are minutes, like the step time. For example, with the last step at
			// 12.0, points at 11.5 are skipped and points at 12.0 and 12.5 are kept, with times
			// rounded to two decimals.
			if (steps.get(i).getTime() <= chamberDataPair.getKey()) {

				float time = chamberDataPair.getKey();
				chamberXList.add((double) Math.round(time * 100) / 100);
				chamberYList.add(Double.valueOf(chamberDataPair.getValue()));
			}
		}

		// The sample points are filtered the same way, against the same last step.
		i = steps.size() - 1;
		Iterator sampleDataItr = sampleSeriesData.entrySet().iterator();
		while (sampleDataItr.hasNext()) {

			Map.Entry<Float, Float> sampleDataPair = (Map.Entry) sampleDataItr.next();

			if (steps.get(i).getTime() <= sampleDataPair.getKey()) {
				float time = sampleDataPair.getKey();
				sampleXList.add((double) Math.round(time * 100) / 100);
				sampleYList.add(Double.valueOf(sampleDataPair.getValue()));
			}
		}
	}

}
