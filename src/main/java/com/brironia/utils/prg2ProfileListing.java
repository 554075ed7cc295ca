/*
 * Turns a list of profile commands into readable text with one line per command. Each
 * ProfileCommand is first joined into a tab-separated string of command, value1, value2 and type.
 * That string is then split into tokens, and every token is parsed as a float. The leading command
 * code picks the sentence: 0 and 1 are waits, 2 ramp, 3 hold, 4 jump, 5 loop and -1 end. Commands
 * that come before the first wait produce no text.
 */
package com.brironia.utils;

import com.brironia.vo.ProfileCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class prg2ProfileListing {

	List<String> prgCommandsinString = new ArrayList<String>();

	public String convertPRG2ProfileListing(List<ProfileCommand> prgCommandsList) {
		boolean startWith = false;
		boolean endsWith = false;
		String listData = "";

		for (ProfileCommand pc : prgCommandsList) {
			// Any field that does not parse as a number makes Float.parseFloat throw
			// NumberFormatException further down, including the type field.
			String prgCmd = pc.getCommand() + "\t" + pc.getValue1() + "\t"
					+ pc.getValue2() + "\t" + pc.getType() + "\n";
			prgCommandsinString.add(prgCmd);
		}

		Iterator<String> prgCmdItr = prgCommandsinString.iterator();

		// Becomes true at the first line starting with "0" or "1". Ramp, hold, jump, loop and end
		// lines are rendered only after that.
		boolean access = false;
		int linecount = 0;
		while (prgCmdItr.hasNext()) {
			linecount += 1;
			String line = prgCmdItr.next().trim();
			System.out.println(line);
			if (line.startsWith("0") || line.startsWith("1")) {
				access = true;

				StringTokenizer strToken1 = new StringTokenizer(line, "\t ");
				int count = 0;
				String waitText = "Wait at ";
				String waitChamberText = "Wait at Chamber = ";

				while (strToken1.hasMoreTokens()) {
					count++;
					float tempcheck = Float
							.parseFloat(strToken1.nextToken().trim());
					if (line.startsWith("0")) {
						if (count == 2)
							waitText = waitText + String.valueOf(tempcheck)
									+ "\u00B0C";
					}

					if (line.startsWith("1")) {
						// For code 1, token 2 is the chamber target and token 3 the sample target.
						// So "1 -20.0 -18.0 0" gives "Wait at Chamber = -20.0°C until sample =
						// -18.0°C".
						if (count == 2)
							waitChamberText = waitChamberText
									+ String.valueOf(tempcheck) + "\u00B0C";
						else if (count == 3)
							waitChamberText = waitChamberText
									+ " until sample = "
									+ String.valueOf(tempcheck) + "\u00B0C";
					}
				}
				if (line.startsWith("0")) {
					listData = listData + waitText + "\n";
				}
				if (line.startsWith("1")) {
					listData = listData + waitChamberText + "\n";
				}

			} else {
				if (access == true) {

					StringTokenizer strToken = new StringTokenizer(line, "\t ");
					int count = 0;
					String rampText = "Ramp ";
					String holdText = "Hold ";
					String jumpText = "Jump to step ";
					String loopText = "Loop ";
					String endText = "End";
					String temp = "";
					String rampTemp = "";

					while (strToken.hasMoreTokens()) {
						count++;
						int key = 0;
						float tempcheck = Float.parseFloat(strToken.nextToken()
								.trim());

						if (line.startsWith("2"))
							key = 2;
						if (line.startsWith("3"))
							key = 3;
						if (line.startsWith("4"))
							key = 4;
						if (line.startsWith("5"))
							key = 5;

						// "-1" does not start with "0" or "1", so it reaches this branch. It
						// appends "End" on its first token and stops reading the line.
						if (line.startsWith("-1")) {
							listData = listData + endText + "\n";
							break;
						} else {

							switch (key) {
							case 2:
								if (line.startsWith("2") && count == 2) {
									rampText = rampText
											+ String.valueOf(tempcheck)
											+ "\u00B0C/min";
								} else if (line.startsWith("2") && count == 3) {
									rampTemp = tempcheck + "\u00B0C";
								} else if (line.startsWith("2") && count == 4) {
									// For a ramp, token 2 is the rate, token 3 the target and
									// token 4 the type: 0 targets the chamber and 1 the sample. "2
									// 1.0 -40.0 1" gives "Ramp 1.0°C/min until Sample = -40.0°C".
									// Any other type leaves only the rate.
									if (tempcheck == 0)
										rampText = rampText
												+ " until Chamber = "
												+ rampTemp;
									else if (tempcheck == 1)
										rampText = rampText
												+ " until Sample = " + rampTemp;
								}
								break;

							case 3:
								if (line.startsWith("3") && count == 2) {
									holdText = holdText
											+ String.valueOf(tempcheck)
											+ "\u00B0C";
								} else if (line.startsWith("3") && count == 3) {
									holdText = holdText + " for "
											+ String.valueOf(tempcheck)
											+ " minutes ";
								}
								break;

							case 4:
								if (line.startsWith("4") && count == 2) {
									jumpText = jumpText
											+ String.valueOf((int) tempcheck);
								}
								break;

							// For a loop, token 2 is the start step and token 3 the repeat count.
							// "5 3 10 0" gives "Loop 10.0  times starting at step 3", with two
							// spaces, because temp already starts with a space.
							case 5:
								if (line.startsWith("5") && count == 2) {
									temp = temp + " times starting at step "
											+ String.valueOf((int) tempcheck);
								} else if (line.startsWith("5") && count == 3) {
									loopText = loopText
											+ String.valueOf(tempcheck) + " "
											+ temp;
								}
								break;
							}
						}
					}
					// Only codes 2 to 5 add a line here. Other codes after the first wait add
					// nothing.
					if (line.startsWith("2")) {
						listData = listData + rampText + "\n";
					}
					if (line.startsWith("3")) {
						listData = listData + holdText + "\n";
					}
					if (line.startsWith("4")) {
						listData = listData + jumpText + "\n";
					}
					if (line.startsWith("5")) {
						listData = listData + loopText + "\n";
					}

				}
			}
		}

		// Each rendered command ends with "\n", so an empty input list returns an empty string.
		return listData;
	}
}
