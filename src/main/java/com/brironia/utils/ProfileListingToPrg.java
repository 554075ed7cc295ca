/*
 * Turns a profile listing made of the sentences built by the conversion classes back into
 * tab-separated command lines, one list entry per recognised sentence. Each line is split on
 * single spaces, and its first word picks the command. Numbers are taken from fixed word
 * positions, cut at '°', and reformatted to two decimals. Lines whose first word is not recognised
 * are dropped.
 */
package com.brironia.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ProfileListingToPrg {

	List<String> newPrg;
	private DecimalFormat df;
	private DecimalFormat df1;

	public List<String> convertToPrg(String profileListing) {
		df = new DecimalFormat("0.00");
		df1 = new DecimalFormat("0.0");
		System.out.println("Profile Listing to Prg");
		newPrg = new ArrayList<String>();
		StringTokenizer token = new StringTokenizer(profileListing, "\n");
		while (token.hasMoreElements()) {
			String line = token.nextToken();

			String[] cmdArray = line.split(" ");
			// 'Wait at 75.0°C' has 3 words and gives '0\t75.00\t0.00\t0'. The long form 'Wait at
			// Chamber = 75.0°C until sample = 80.0°C' has 9 words and reads words 4 and 8. A Wait
			// line of exactly five words fits neither branch and is dropped.
			if (cmdArray[0].equalsIgnoreCase("Wait") && cmdArray.length < 5) {
				System.out.println("Wait Cmd");
				// 0 75.00 0.00 0
				String cmd = "0\t" + df.format(Double.parseDouble(cmdArray[2].split("°")[0])) + "\t" + "0.00" + "\t"
						+ "0";
				System.out.println(cmd);

				newPrg.add(cmd);

			} else if (cmdArray[0].equalsIgnoreCase("Wait") && cmdArray.length > 5) {
				System.out.println("Wait For Cmd");
				// 1 75.00 75.00 0
				String cmd = "1\t" + df.format(Double.parseDouble(cmdArray[4].split("°")[0])) + "\t"
						+ df.format(Double.parseDouble(cmdArray[8].split("°")[0])) + "\t" + "0";

				System.out.println(cmd);
				newPrg.add(cmd);

			} else if (cmdArray[0].equalsIgnoreCase("Ramp")) {
				// 2 518.75 75.00 0
				// Ramp 100.0°C/min until Chamber = 75°C
				String cmd = "";
				System.out.println("Ramp Cmd");

				// Word 1, '100.0°C/min', is cut at '°' to give the rate, and word 5 is the target.
				// The last field is 0 for Chamber and 1 for Sample, so the example gives
				// '2\t100.00\t75.00\t0'.
				if (cmdArray[3].equalsIgnoreCase("Chamber")) {
					System.out.println("Ramp Chamber");
					cmd = "2\t" + df.format(Double.parseDouble(cmdArray[1].split("°")[0])) + "\t"
							+ df.format(Double.parseDouble(cmdArray[5].split("°")[0])) + "\t" + "0";

				}

				if (cmdArray[3].equalsIgnoreCase("Sample")) {
					System.out.println("Sample Chamber");
					cmd = "2\t" + df.format(Double.parseDouble(cmdArray[1].split("°")[0])) + "\t"
							+ df.format(Double.parseDouble(cmdArray[5].split("°")[0])) + "\t" + "1";

				}

				System.out.println(cmd);
				newPrg.add(cmd);

			} else if (cmdArray[0].equalsIgnoreCase("Hold")) {
				// 3 75.00 0.33 0
				// Hold 75°C for 0.33 minutes
				String cmd = "";

				System.out.println("Hold Cmd");

				// Word 3 holds the minutes. The trailing space in 'Hold 75.0°C for 0.33 minutes '
				// adds no word, because split drops trailing empty strings.
				cmd = "3\t" + df.format(Double.parseDouble(cmdArray[1].split("°")[0])) + "\t"
						+ df.format(Double.parseDouble(cmdArray[3])) + "\t" + "0";

				System.out.println(cmd);
				newPrg.add(cmd);

			} else if (cmdArray[0].equalsIgnoreCase("Jump")) {
				// 4 277.00 0.00 0
				// Jump to step 3
				String cmd = "";
				System.out.println("Jump Cmd");

				cmd = "4\t" + df.format(Double.parseDouble(cmdArray[3])) + "\t" + "0.00" + "\t" + "0";

				System.out.println(cmd);
				newPrg.add(cmd);

			} else if (cmdArray[0].equalsIgnoreCase("Loop")) {
				// Loop 7 times starting at step 1

				String cmd = "";
				System.out.println("Loop Cmd");
				// The start step is the last word and the count is word 1, which restores the
				// command-line order. For example, 'Loop 7.0  times starting at step 1' gives
				// '5\t1.00\t7.00\t0', and the double space only adds an empty middle word.
				cmd = "5\t" + df.format(Double.parseDouble(cmdArray[cmdArray.length - 1])) + "\t"
						+ df.format(Double.parseDouble(cmdArray[1])) + "\t" + "0";

				System.out.println(cmd);
				newPrg.add(cmd);

			} else if (cmdArray[0].equalsIgnoreCase("End")) {
				// -1 0.00 0.00 0
				String cmd = "";
				System.out.println("End Cmd");
				cmd = "-1\t0.00\t0.00\t0";
				System.out.println(cmd);
				newPrg.add(cmd);
			}

		}

		return newPrg;
	}
}
