/*
 * Opens an address through java.awt.Desktop and uses the xdg-open command when browsing is not
 * supported. Any failure is logged and shown in an error dialog.
 */
package com.brironia.utils;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

//Opens a web address in the machine's browser
public class HyperLinkBrowserLaunch
{
	public static void openURL(String url)
	{
		try {
			if (!url.contains("://")) {
				url = "http://" + url;
			}
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				new ProcessBuilder("xdg-open", url).start();
			}
		} catch (Exception e) {
			Logger.getRootLogger().error("Unable to open " + url, e);
			JOptionPane.showMessageDialog(null, "Unable to open a web browser for " + url, "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
