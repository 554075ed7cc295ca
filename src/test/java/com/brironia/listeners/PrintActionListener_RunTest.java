/*
 * Opens a profile, presses Print on the Run tab and closes the print dialog that follows. It then
 * checks what PrintableDocument's static fields were filled with: the step texts, the profile name
 * and the tab name run.
 */
package com.brironia.listeners;

import static com.brironia.RunTab.buttons;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

import com.brironia.Gui;
import com.brironia.RunTab;
import com.brironia.utils.PrintableDocument;
import com.brironia.view.MainFrame;

public class PrintActionListener_RunTest
{
	@Test
	public void printRightAfterOpenPreparesTheReport() throws Exception
	{
		MainFrame mainFrame = Gui.login();
		RunTab.open(RunTab.profile("Print.prg", "0 4.00 0.00 0", "3 4.00 10.00 0", "-1 0.00 0.00 0"));
		// The click is queued so that this thread can close the print dialog that the click blocks
		// on.
		Gui.later(new Runnable() {
			public void run()
			{
				buttons().getPrintButton().doClick();
			}
		});
		Gui.closePrintDialog();
		Gui.onEdt(new Runnable() {
			public void run()
			{
				//waits for the Print action to finish
			}
		});
		assertEquals("[Wait at 4.0\u00b0C, Hold 4.0\u00b0C for 10.0 minutes , End]", PrintableDocument.profileSteps.toString());
		assertEquals("Print.prg", PrintableDocument.fields.get("Profile Name"));
		assertEquals("run", PrintableDocument.TabtoPrint);
		mainFrame.dispose();
	}
}
