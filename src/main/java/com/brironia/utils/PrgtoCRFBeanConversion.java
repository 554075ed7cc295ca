package com.brironia.utils;

import com.brironia.vo.CRFBean;
import com.brironia.vo.ProfileCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;

public class PrgtoCRFBeanConversion {

	private String path;

	/**
	 * Never cleared, so every call on the same instance adds its commands to this one list, which
	 * is then handed to the bean.
	 */
	List<ProfileCommand> profileCommandsList = new ArrayList<ProfileCommand>();

	/**
	 * Every call fills and returns this same object.
	 */
	private CRFBean beanObj = new CRFBean();

	public CRFBean convertPrgToBean(File fileObj) {

		boolean startWith = false;

		boolean endsWith = false;
		String listData = "";

		try {
			String profileName = fileObj.getName();
			beanObj.setFileObj(fileObj);
			beanObj.setProfileName(profileName);
			Scanner input = new Scanner(fileObj);

			boolean profileStarted = false;
			int lineNumber = 0;
			while (input.hasNextLine()) {
				lineNumber++;
				String line = input.nextLine().trim();

				// Each group of four tab-separated tokens becomes one ProfileCommand in the order
				// command, value1, value2, type, so '2\t100\t75\t0' gives command 2, value1 100,
				// value2 75, type 0. An unparsable token is printed, the group read so far is
				// dropped, and parsing resumes at the next token.
				if (lineNumber >= 5) {
					// BEGIN creating Profile Command objects, set them to
					// profileCommandsList
					StringTokenizer tkn = new StringTokenizer(line, "\t");

					while (tkn.hasMoreElements()) {
						try {
						ProfileCommand profileCommand = new ProfileCommand();
						
							profileCommand.setCommand(
									(float)Double.parseDouble(tkn.nextToken()));
							profileCommand.setValue1(
									(float)Double.parseDouble(tkn.nextToken()));
							profileCommand.setValue2(
									(float)Double.parseDouble(tkn.nextToken()));
							profileCommand.setType(
									(float)Double.parseDouble(tkn.nextToken()));
							profileCommandsList.add(profileCommand);
						} catch (NumberFormatException nfe) {
							System.out.println(nfe);
						}

					}
					// END creating Profile Command objects, set them to
					// profileCommandsList

				}

				if (lineNumber == 2) {
					beanObj.setDateTime(line);
				}

				if (lineNumber == 4) {
					beanObj.setNotes(line);
				}

				// Wait commands (0 or 1 after the header) mark the start of the profile listing
				if ((line.startsWith("0") || line.startsWith("1")) && lineNumber > 4) {

					// Lines starting with 2 to 5 or -1 are rendered only once this flag is set, so
					// such lines before the first wait command are skipped.
					profileStarted = true;

					StringTokenizer st = new StringTokenizer(line, "\t ");
					int c = 0;
					float x;
					String waitstr1 = "Wait at ";
					String waitstr2 = "Wait at Chamber = ";
					// Token 1 is the command code, and tokens 2 and 3 fill the sentence. For
					// example, '0 75 0 0' gives 'Wait at 75.0°C' and '1 75 80 0' gives 'Wait at
					// Chamber = 75.0°C until sample = 80.0°C'.
					while (st.hasMoreTokens()) {

						c++;
						x = Float.parseFloat(st.nextToken().trim());

						if (line.startsWith("0") && c == 2) {
							waitstr1 = waitstr1 + String.valueOf(x) + "°C";
						} else if (line.startsWith("1") && c == 2) {
							waitstr2 = waitstr2 + String.valueOf(x) + "°C";
						} else if (line.startsWith("1") && c == 3) {
							waitstr2 = waitstr2 + " until sample = " + String.valueOf(x) + "°C";
						}

					}
					if (line.startsWith("0")) {
						listData = listData + waitstr1 + "\n";
					}
					if (line.startsWith("1")) {
						listData = listData + waitstr2 + "\n";
					}

				}

				else {

					if (profileStarted) {

						StringTokenizer st = new StringTokenizer(line, "\t ");
						int c = 0;

						String rampStr = "Ramp ";
						String holdstr = "Hold ";
						String jumpstep = "Jump to step ";
						String loopstr = "Loop ";
						String endstr = "End";
						String loopStr1 = "";
						String str1 = "";
						float x;
						int y;

						while (st.hasMoreTokens()) {
							c++;

							y = 0;
							x = Float.parseFloat(st.nextToken().trim());

							// y picks the switch case from the leading code. A line starting with
							// -1 keeps y at 0 and is handled just below.
							if (line.startsWith("2")) {
								y = 2;
							}
							if (line.startsWith("3")) {
								y = 3;
							}
							if (line.startsWith("4")) {
								y = 4;
							}
							if (line.startsWith("5")) {
								y = 5;
							}

							// '-1' does not match startsWith("1"), so an end line comes here. End
							// is added once, on the first token, and the rest of the line is
							// ignored.
							if (line.startsWith("-1")) {
								listData = listData + endstr + "\n";
								break;
							} else {
								switch (y) {
								// Tracing '2 100 75 0' gives 'Ramp 100.0°C/min until Chamber =
								// 75.0°C'. A fourth token of 1 names Sample instead, and any other
								// value leaves only the rate.
								case 2:
									if (line.startsWith("2") && c == 2) {
										rampStr = rampStr + String.valueOf(x) + "°C/min";
									} else if (line.startsWith("2") && c == 3) {
										str1 = String.valueOf(x) + "°C";
									} else if (line.startsWith("2") && c == 4) {
										if (x == 0.0) {
											rampStr = rampStr + " until Chamber = " + str1;
										} else if (x == 1.0) {
											rampStr = rampStr + " until Sample = " + str1;

										}
									}
									break;
								case 3:
									if (line.startsWith("3") && c == 2) {
										holdstr = holdstr + String.valueOf(x) + "°C";
									} else if (line.startsWith("3") && c == 3) {
										holdstr = holdstr + " for " + String.valueOf(x) + " minutes ";
									}
									break;

								case 4:
									if (line.startsWith("4") && c == 2) {
										jumpstep = jumpstep + String.valueOf((int) x);
									}

									break;

								// Token 2 is the start step and token 3 the repeat count, so '5 1
								// 7 0' gives 'Loop 7.0  times starting at step 1', with two spaces
								// before 'times'.
								case 5:
									if (line.startsWith("5") && c == 2) {
										loopStr1 = loopStr1 + " times starting at step " + String.valueOf((int) x);
									} else if (line.startsWith("5") && c == 3) {
										loopstr = loopstr + String.valueOf(x) + " " + loopStr1;
									}

									break;

								}

							}
						}

						if (line.startsWith("2")) {
							listData = listData + rampStr + "\n";
						}

						if (line.startsWith("3")) {
							listData = listData + holdstr + "\n";
						}

						if (line.startsWith("4")) {
							listData = listData + jumpstep + "\n";
						}

						if (line.startsWith("5")) {
							listData = listData + loopstr + "\n";
						}

					} else {
						continue;
					}
				}

			}
			input.close();

			beanObj.setProfileListing(listData);
			beanObj.setProfileCommandsList(profileCommandsList);

		} catch (FileNotFoundException e) {
			// When the file cannot be opened, the bean keeps the name, the file and this message,
			// and gets no listing or command list.
			beanObj.setError(e.getMessage());
		}
		return beanObj;
	}
}
