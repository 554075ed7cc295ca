/*
 * Checks the message ValidateProfile.validate returns for profile files written to a temporary
 * folder, with one case for each kind of fault. Each case is the fixed header followed by
 * tab-separated step rows.
 */
package com.brironia.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidateProfileTest
{
	/**
	 * These header lines are written before the steps of every case, and the step rows follow
	 * straight after its blank line.
	 */
	private static final String HEADER = "ThermoScientific\nMonday, March 04,2024\n2:35 PM\nnotes\n\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void validateNamesWhatIsWrongWithAProfile() throws Exception
	{
		assertEquals("success", validate("0\t4.00\t0.00\t0\n3\t4.00\t5.00\t0\n-1\t0.00\t0.00\t0\n"));
		assertEquals("last step should end with -1 step", validate("1\t4.00\t5.00\t0\n3\t4.00\t5.00\t0\n"));
		assertEquals("first step should starts with 0 or 1", validate("2\t1.00\t4.00\t0\n-1\t0.00\t0.00\t0\n"));
		assertEquals("Invalid profile", validate("0\t4.00\t0.00\t0\n3\tcold\t5.00\t0\n-1\t0.00\t0.00\t0\n"));
		assertEquals("Infinte Loop", validate("0\t4.00\t0.00\t0\n4\t2.00\t0.00\t0\n-1\t0.00\t0.00\t0\n"));
		StringBuilder steps = new StringBuilder("0\t4.00\t0.00\t0\n");
		// One opening row, 19 repeated rows and the closing -1 row give 21 rows in all.
		for (int i = 0; i < 19; i++) {
			steps.append("3\t4.00\t1.00\t0\n");
		}
		assertEquals("Exceed 20 steps in that file", validate(steps + "-1\t0.00\t0.00\t0\n"));
	}

	private String validate(String steps) throws Exception
	{
		File file = folder.newFile();
		// Written as ISO-8859-1, so the file holds one byte for each character of the header and
		// steps.
		Files.write(file.toPath(), (HEADER + steps).getBytes("ISO-8859-1"));
		return new ValidateProfile().validate(file);
	}
}
