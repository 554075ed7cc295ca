/*
 * Ignores every action event; its actionPerformed body is empty.
 */
package com.brironia.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MoveToActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent evnt) {
	}
}
