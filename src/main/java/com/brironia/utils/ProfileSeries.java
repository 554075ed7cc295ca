/*
 * Turns a temperature program, fed one line per call, into an ordered list of (time, temperature)
 * points and returns them as a JFreeChart XYSeries. Each line is split into up to four numbers.
 * The leading characters pick the command, and the fourth number chooses the chamber (0) or sample
 * (1) handling. Fields keep the running time, the last temperature, the step count, any pending
 * jump and the point list between calls, so lines must arrive in program order on one instance. A
 * loop command passes the step lines recorded so far to loop, which replays them and returns the
 * updated points, temperature and time.
 */
package com.brironia.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Parses PRG program lines into chamber profile points (time, temperature).
 */

public class ProfileSeries {

	/**
	 * Target position of a pending jump; -1 until a jump command sets it.
	 */
	private int stepNumber = -1;
	/**
	 * 1-based position of the current step line, counted for every step line including ones a jump
	 * skips, so it can be compared with stepNumber.
	 */
	private int stepCount = 0;
	/**
	 * True while a jump is pending; step lines are dropped until stepCount reaches stepNumber.
	 */
	private boolean stepAccess = false;
	private float globalTemp = 0;
	/**
	 * Time and temperature reached by the last point; the next segment starts from them.
	 */
	private float globatTime = 0;
	// kept from call to call: the method is called once per program line
	private List<String> stepsInPrg = new ArrayList<String>();
	/**
	 * Every point produced so far, in order; each call copies all of them into a fresh series.
	 */
	private ArrayList<Float[]> chamberList1 = new ArrayList<Float[]>();
	/**
	 * Stays false until the first step line starting with "0" or "1"; until then, other commands
	 * are ignored.
	 */
	private boolean access = false;
	/**
	 * Counts every call, so lines starting with "1" among the first four are not treated as steps.
	 */
	private int linecount = 0;
	/**
	 * Running time used by ramps; a Set line at the start places its end point at 5.
	 */
	private float timeCount = 5;

	public XYSeries getProfileSeries(String line, XYSeriesCollection dataset) {

		XYSeries profileSeries = new XYSeries("Profile", false);

		try {

			linecount++;

			System.out.println("PRG Line=" + line);

			// Lines starting with "0", or with "1" from the fifth call on, are handled here; all
			// other commands need access to be true.
			if (line.startsWith("0") || (line.startsWith("1") && linecount >= 5)) {

				stepCount++;

				stepsInPrg.add(line);

				// a pending jump skips every step until the target step is reached
				if (stepAccess) {
					if (stepCount == stepNumber) {
						access = true;
						stepAccess = false;
					} else {
						return profileSeries;
					}
				} else {
					access = true;
				}

				// The tokenizer fills at most four slots; a fifth token overflows the array and a
				// non-numeric token fails parsing, and both are caught below. Missing tokens stay
				// 0, so a short line is treated as chamber.
				StringTokenizer strToken = new StringTokenizer(line, "\t ");// tab or
				// space
				int count = 0;
				float[] tempvalues = new float[4];
				while (strToken.hasMoreTokens()) {
					tempvalues[count++] = Float.parseFloat(strToken.nextToken().trim());
				}

				System.out.println("last value is ******" + tempvalues[3]);
				if (tempvalues[3] == 0) {
					System.out.println("Chamber");
					Float[] farr11 = new Float[2];
					Float[] farr12 = new Float[2];
					farr12[0] = new Float("0");
					// Set adds a flat segment from time 0 to timeCount at the set temperature,
					// e.g. (0, 25) and (5, 25) when the value is 25 and timeCount is 5.
					if (line.startsWith("0")) { // Set cmd
						farr11[0] = new Float(timeCount);
						farr11[1] = new Float(tempvalues[1]);
						farr12[1] = new Float(tempvalues[1]);
						globalTemp = tempvalues[1];
						globatTime = farr11[0];
					} else if (line.startsWith("1")) {
						// Adds a flat segment 5 time units long at the new temperature, starting
						// at the last reached time.
						farr11[0] = new Float(globatTime + 5);
						farr11[1] = new Float(tempvalues[2]);
						farr12[0] = new Float(globatTime);
						farr12[1] = new Float(tempvalues[2]);
						globalTemp = tempvalues[2];
						globatTime = farr11[0];
					}

					chamberList1.add(farr12);
					chamberList1.add(farr11);
				}
			} else if (access) {
				stepCount++;

				stepsInPrg.add(line);

				// a pending jump skips every step until the target step is reached
				if (stepAccess) {
					if (stepCount == stepNumber) {
						stepAccess = false;
					} else {
						return profileSeries;
					}
				}

				StringTokenizer strToken = new StringTokenizer(line, "\t ");// tab or
				// space
				int count = 0;
				float[] tempvalues = new float[4];
				while (strToken.hasMoreTokens()) {
					tempvalues[count++] = Float.parseFloat(strToken.nextToken().trim());
				}

				System.out.println("last value is ******" + tempvalues[3]);
				if (tempvalues[3] == 0) {
					System.out.println("Chamber");
					Float[] farr11 = new Float[2];
					if (line.startsWith("2")) { // Ramp cmd
						System.out.println("Ramp Cmd");
						float temp = tempvalues[2];
						float temp1 = globalTemp - temp;
						if (temp1 < 0) {
							temp1 = -temp1;
						}
						// Ramp duration is the temperature change divided by the rate, e.g. from
						// 25 to 95 at rate 2 gives 70 / 2 = 35, so timeCount 5 becomes 40.
						temp1 = temp1 / tempvalues[1];
						timeCount = timeCount + temp1;
						farr11[0] = new Float(timeCount);
						farr11[1] = new Float(tempvalues[2]);
						globalTemp = tempvalues[2];
						globatTime = timeCount;
						chamberList1.add(farr11);
					} else if (line.startsWith("3")) { // Hold cmd
						System.out.println("Hold Cmd");
						Float[] farr12 = new Float[2];
						farr12[0] = new Float("0.0");
						farr12[1] = new Float("0.0");
						// Hold adds two points at the held temperature spanning its duration, e.g.
						// time 40, value 95 and duration 30 give (40, 95) and (70, 95).
						farr11[0] = new Float(globatTime);
						farr11[1] = new Float(tempvalues[1]);

						farr12[0] = new Float(globatTime + tempvalues[2]);
						farr12[1] = new Float(tempvalues[1]);
						globalTemp = tempvalues[1];
						globatTime = globatTime + tempvalues[2];
						chamberList1.add(farr11);
						chamberList1.add(farr12);
					} else if (line.startsWith("4")) { // Jump cmd
						System.out.println("Jump Cmd");
						// The float is truncated to an int step position; later calls skip lines
						// until stepCount equals it.
						stepNumber = (int) tempvalues[1];

						stepAccess = true;
					} else if (line.startsWith("5")) { // Loop cmd
						System.out.println("Loop Cmd");
						int stepNo = (int) tempvalues[1];
						int loopCount = (int) tempvalues[2];
						// stepCount is the position of this loop line, so the replay covers steps
						// stepNo up to the one before this line.
						ChamberList_GlobalTime_GlobalTempData dataOb = loop(stepsInPrg, stepNo, loopCount, profileSeries,
								dataset, stepCount, chamberList1, globalTemp, globatTime);
						chamberList1 = dataOb.getChamberList1();
						globalTemp = dataOb.getGlobalTemp();
						globatTime = dataOb.getGlobatTime();
						// Syncs timeCount so ramps after the loop continue from where the replayed
						// steps ended.
						timeCount = globatTime;
						System.out.println("Global Temp after Hold==" + globalTemp);
						System.out.println("Global Time after Hold==" + globatTime);
					} else if (line.startsWith("-1")) {
						// Extends the profile by 5 time units at the current temperature.
						timeCount = timeCount + 5;
						farr11[0] = new Float(globatTime + 5);
						farr11[1] = new Float(globalTemp);
						globatTime = farr11[0];
						chamberList1.add(farr11);
					}
				}

				// A sample ramp uses the same duration calculation and adds its point to the same
				// chamber list.
				if (tempvalues[3] == 1) {
					System.out.println("Sample");
					Float[] farr11 = new Float[2];
					if (line.startsWith("2")) { // Ramp cmd
						float temp = tempvalues[2];
						float temp1 = globalTemp - temp;
						if (temp1 < 0) {
							temp1 = -temp1;
						}
						temp1 = temp1 / tempvalues[1];
						timeCount = timeCount + temp1;
						farr11[0] = new Float(timeCount);
						farr11[1] = new Float(tempvalues[2]);
						globalTemp = tempvalues[2];
						globatTime = timeCount;
						chamberList1.add(farr11);
					}
				}
			}
			// The returned series is cumulative: it holds every point from all earlier calls, in
			// insertion order, because the series is created with sorting off.
			for (Float[] point : chamberList1) {
				profileSeries.add(point[0], point[1]);
			}
		} catch (Exception e) {

			// A failure before the copy loop returns an empty series, but the counters and the
			// recorded line have already advanced.
			e.printStackTrace();
			System.out.println("Error is ::::::" + e.getMessage());
		}

		return profileSeries;
	}

	/**
	 * Repeats the steps from stepNo up to the loop command loopCount times and
	 * appends their profile points to the chamber list.
	 */
	public ChamberList_GlobalTime_GlobalTempData loop(List<String> stepsInPrg, int stepNo, int loopCount,
			XYSeries series1, XYSeriesCollection dataset, int loopStepNo, ArrayList<Float[]> chamberList1,
			float globalTemp, float globatTime) {
		System.out.println("In Loop Function");
		System.out.println("Loop " + loopCount + " times starting at step" + stepNo);
		System.out.println("Loop cmd is on " + loopStepNo + " position");
		ChamberList_GlobalTime_GlobalTempData dataOb = new ChamberList_GlobalTime_GlobalTempData();
		ArrayList<String> stepsToLoop = new ArrayList<String>();
		int stepNumber = -1;
		int stepCount = 0;
		boolean stepAccess = false;
		int i = 0;
		// Builds the replay list by repeating the same slice loopCount times; e.g. stepNo 2,
		// loopStepNo 5 and loopCount 3 take indices 1 to 3 (steps 2 to 4) three times, giving 9
		// lines. A bad range throws here, outside the try, and is caught by the caller.
		while (i < loopCount) {
			for (int j = stepNo - 1; j < loopStepNo - 1; j++) {
				String line = stepsInPrg.get(j);
				stepsToLoop.add(line);
			}
			System.out.println(stepsToLoop);
			i++;
		}

		System.out.println("Final steps to loop:");
		System.out.println(stepsToLoop);

		try {

			// Starts true, so commands other than 0 and 1 in the replayed lines are processed at
			// once.
			boolean access = true;
			int linecount = 0;
			// The local running time starts at the time passed in, so replayed ramps continue the
			// caller's timeline.
			float timeCount = globatTime;

			for (String line : stepsToLoop) {
				linecount++;
				System.out.println(line);

				if (line.startsWith("0") || line.startsWith("1")) {
					stepCount++;

					stepsInPrg.add(line);

					// a pending jump skips every step until the target step is reached
					if (stepAccess) {
						if (stepCount == stepNumber) {
							access = true;
							stepAccess = false;
						} else {
							continue;
						}
					} else {
						access = true;
					}

					StringTokenizer strToken = new StringTokenizer(line, "\t ");// tab or
					// space
					int count = 0;
					float[] tempvalues = new float[4];
					while (strToken.hasMoreTokens()) {
						tempvalues[count++] = Float.parseFloat(strToken.nextToken().trim());
					}

					System.out.println("last value is ******" + tempvalues[3]);
					if (tempvalues[3] == 0) {
						System.out.println("Chamber");
						Float[] farr11 = new Float[2];
						Float[] farr12 = new Float[2];
						farr12[0] = new Float(globatTime); // segment starts at the current global time
						if (line.startsWith("0")) { // Set cmd
							// Inside a loop, Set starts at the current time instead of at 0 and
							// adds a flat 5-unit segment.
							farr11[0] = new Float(globatTime + 5);
							farr11[1] = new Float(tempvalues[1]);
							farr12[1] = new Float(tempvalues[1]);
							globalTemp = tempvalues[1];
							globatTime = farr11[0];
						} else if (line.startsWith("1")) {
							farr11[0] = new Float(globatTime + 5);
							farr11[1] = new Float(tempvalues[2]);
							farr12[0] = new Float(globatTime);
							farr12[1] = new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = farr11[0];

						}

						chamberList1.add(farr12);
						chamberList1.add(farr11);
					}
				} else if (access) {
					stepCount++;

					stepsInPrg.add(line);

					// a pending jump skips every step until the target step is reached
					if (stepAccess) {
						if (stepCount == stepNumber) {
							stepAccess = false;
						} else {
							continue;
						}
					}

					StringTokenizer strToken = new StringTokenizer(line, "\t ");// tab or
					// space
					int count = 0;
					float[] tempvalues = new float[4];
					while (strToken.hasMoreTokens()) {
						tempvalues[count++] = Float.parseFloat(strToken.nextToken().trim());
					}

					System.out.println("last value is ******" + tempvalues[3]);
					if (tempvalues[3] == 0) {
						System.out.println("Chamber");
						Float[] farr11 = new Float[2];
						if (line.startsWith("2")) { // Ramp cmd
							float temp = tempvalues[2];
							float temp1 = globalTemp - temp;
							if (temp1 < 0) {
								temp1 = -temp1;
							}
							temp1 = temp1 / tempvalues[1];
							timeCount = timeCount + temp1;
							System.out.println("time taken for ramp==" + temp1);
							System.out.println("Total Time Count==" + timeCount);
							farr11[0] = new Float(timeCount);
							farr11[1] = new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = timeCount;
							System.out.println("Global Temp==" + globalTemp);
							System.out.println("Global Time==" + globatTime);
							chamberList1.add(farr11);
						} else if (line.startsWith("3")) { // Hold cmd
							Float[] farr12 = new Float[2];
							farr12[0] = new Float("0.0");
							farr12[1] = new Float("0.0");

							// Hold segment spans from the current time to the current time plus
							// the duration.
							farr11[0] = new Float(globatTime);
							farr11[1] = new Float(tempvalues[1]);

							farr12[0] = new Float(globatTime + tempvalues[2]);
							farr12[1] = new Float(tempvalues[1]);
							globalTemp = tempvalues[1];
							globatTime = globatTime + tempvalues[2];
							// Keeps the local running time aligned with the hold end, so a
							// following ramp starts after it.
							timeCount = globatTime;
							System.out.println("Hold:Global Temp==" + globalTemp);
							System.out.println("Hold:Global Time==" + globatTime);
							chamberList1.add(farr11);
							chamberList1.add(farr12);
						} else if (line.startsWith("4")) { // Jump cmd
							stepNumber = (int) tempvalues[1];

							stepAccess = true;
						} else if (line.startsWith("5")) { // nested loops are not expanded
							System.out.println("Loop Cmd Again?");
						} else if (line.startsWith("-1")) {
							timeCount = timeCount + 5;
							farr11[0] = new Float(globatTime + 5);
							farr11[1] = new Float(globalTemp);
							globatTime = farr11[0];
							chamberList1.add(farr11);
						}
					}

					if (tempvalues[3] == 1) {
						System.out.println("Sample");
						Float[] farr11 = new Float[2];
						if (line.startsWith("2")) { // Ramp cmd
							float temp = tempvalues[2];
							float temp1 = globalTemp - temp;
							if (temp1 < 0) {
								temp1 = -temp1;
							}
							temp1 = temp1 / tempvalues[1];
							timeCount = timeCount + temp1;
							System.out.println("Time Taken for Ramp==" + temp1);
							System.out.println("Total Time Count" + timeCount);
							farr11[0] = new Float(timeCount);
							farr11[1] = new Float(tempvalues[2]);
							globalTemp = tempvalues[2];
							globatTime = timeCount;
							System.out.println("Global Temp==" + globalTemp);
							System.out.println("Global Time==" + globatTime);
							chamberList1.add(farr11);
						}
					}
				}

			}

			System.out.println("Total data is *********" + chamberList1);
			// These setters run only if the whole replay finishes without an exception.
			dataOb.setChamberList1(chamberList1);
			dataOb.setGlobalTemp(globalTemp);
			dataOb.setGlobatTime(globatTime);

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("Error is ::::::" + e.getMessage());

		}
		return dataOb;
	}

}
