/*
 * Opens a fixed-size window showing the help image scaled to 496 by 537 pixels; each time the
 * action fires, a new window is built.
 */
package com.brironia.listeners;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

//Help button of every tab: shows the help window
public class HelpActionListener implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent e)
	{
		JFrame window = new JFrame("PC Interface : Help");
		// DISPOSE_ON_CLOSE frees only this window when it is closed, so closing help leaves the
		// rest of the application running.
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		window.setIconImage(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource("CRF3.png")));
		window.add(new JLabel(new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("helpBgImage.PNG"))
				.getImage().getScaledInstance(496, 537, 0))));
		// pack sizes the frame to the scaled image before the size is locked and the window
		// centred on screen.
		window.pack();
		window.setResizable(false);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}
}
