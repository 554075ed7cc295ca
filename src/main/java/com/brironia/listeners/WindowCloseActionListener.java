/*
 * Decides whether a window-close request exits the application. While the display update thread is
 * alive, closing is blocked with an error. Otherwise TabbedPane.LogoutWarningVerify runs and, if
 * windowClose is still true, the user is asked to confirm. The result is applied through the
 * frame's default close operation.
 */
package com.brironia.listeners;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.view.TabbedPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class WindowCloseActionListener extends WindowAdapter 
{
	public static boolean windowClose = true;
	public void windowClosing(WindowEvent event)
	{
		JFrame myframe = ((JFrame)event.getSource());
		if(ActionListenersFactory.getDisplayPaneUpdateThread()!=null && ActionListenersFactory.getDisplayPaneUpdateThread().isAlive())
		{
			myframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			JOptionPane.showMessageDialog( null, "Please End the Run before you Close the Program",
					"PC Interface : Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			// Reset before the check so a false value from an earlier close does not carry over.
			// If the call leaves it false, no prompt is shown and the close operation is left
			// unchanged.
			windowClose = true;
			TabbedPane.LogoutWarningVerify();
			if(windowClose)
			{
				// confirm closing the application
				int choice = JOptionPane.showConfirmDialog(null, "Are you sure you want to close the application?",
						"Close Application", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(choice == JOptionPane.YES_OPTION)
				{
					myframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				}
				else
				{
					myframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				}
			}
		}
	}
}
