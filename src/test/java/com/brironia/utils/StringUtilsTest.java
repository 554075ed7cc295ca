/*
 * Checks that StringUtils.splitAllByNoOfChars cuts input lines into pieces of at most the given
 * length.
 */
package com.brironia.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringUtilsTest
{
	@Test
	public void splitsLinesIntoChunksOfTheGivenLength()
	{
		// The tail "gh" of the first line is not joined to "ab", so each input line is chunked on
		// its own.
		assertArrayEquals(new String[] { "abc", "def", "gh", "ab" }, StringUtils.splitAllByNoOfChars(new String[] { "abcdefgh", "ab" }, 3));
		assertArrayEquals(new String[] { "abc", "def" }, StringUtils.splitAllByNoOfChars(new String[] { "abcdef" }, 3));
	}
}
