/*
 * Logs the given list of port names and asks the user to pick one from a modal JOptionPane input
 * dialog, returning the chosen name.
 */
package com.brironia.view;

import java.awt.Color;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ComportComboBoxPopup extends JComboBox {

	private static final long serialVersionUID = 1L;
	private static Logger ccbpLogger = Logger.getRootLogger();
	
	public String getComPortComboBox(List<String> portNamesList) {

		ccbpLogger.info("ComportComboBoxPopup's getComPortComboBox() method invoked ");
		
		ccbpLogger.info("PortNamesList in Comport ComboBox" + portNamesList);
		String selectedPortName;
		Object[] portName = new String[4];
		portName = portNamesList.toArray();

		JFrame frame = new JFrame();

		frame.setBackground(Color.blue);
		// Passing an options array makes the dialog show a drop-down list; showInputDialog returns
		// null when the user cancels or closes it, and that null is returned unchanged.
		selectedPortName = (String) JOptionPane.showInputDialog(frame,
				"Select the COM port", ""
			, JOptionPane.PLAIN_MESSAGE, null,portName , "ham");
		
		return selectedPortName;
	}
}
