/*
 * Builds a file-chooser filter that matches one extension whatever its case.
 */
package com.brironia.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//File chooser filter for one extension; folders stay visible
public class CustomFileFilter
{
	public static FileFilter getFileFilter(final String ext)
	{
		return new FileFilter() {
			@Override
			public boolean accept(File f)
			{
				// Both sides are lower-cased, so ext "pdf" accepts "Report.PDF". Directories pass
				// so that the chooser can still navigate.
				return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
			}

			@Override
			public String getDescription()
			{
				return "*." + ext;
			}
		};
	}
}
