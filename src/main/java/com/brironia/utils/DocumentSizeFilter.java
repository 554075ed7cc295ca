/*
 * DocumentFilter that sends both inserts and replacements through one length check and beeps
 * instead of applying an edit that would pass the limit.
 */
package com.brironia.utils;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

//Keeps a text area's document within a maximum number of characters
public class DocumentSizeFilter extends DocumentFilter
{
	private int maxCharacters;

	public DocumentSizeFilter(int maxCharacters)
	{
		this.maxCharacters = maxCharacters;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
	{
		// An insert is a replace of zero characters, so one check covers both paths.
		replace(fb, offset, 0, text, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
	{
		// The new length is current minus removed plus added. With 10 characters and a limit of
		// 12, replacing 2 with 5 gives 13, so the edit is refused. Null text goes straight
		// through.
		if (text == null || fb.getDocument().getLength() - length + text.length() <= maxCharacters) {
			super.replace(fb, offset, length, text, attrs);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
