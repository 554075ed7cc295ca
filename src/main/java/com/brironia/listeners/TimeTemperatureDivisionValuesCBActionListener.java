/*
 * Registers as an action listener but ignores every event, because actionPerformed is empty.
 */
package com.brironia.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TimeTemperatureDivisionValuesCBActionListener implements ActionListener
{
	public void actionPerformed(ActionEvent e) {
	}
}
