/*
 * Clicks the Help button of a freshly built run button panel on the event thread, then looks among
 * all frames for a showing one with the help title and checks that its first label carries a
 * picture 496 pixels wide.
 */
package com.brironia.listeners;

import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

import com.brironia.factory.CRFFactory;

public class HelpActionListenerTest
{
	@Test
	public void helpShowsTheHelpWindow() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				CRFFactory.getCRFFactory().getButtonPanel("run", Toolkit.getDefaultToolkit().getScreenSize()).getHelpButton().doClick();
			}
		});
		JFrame help = null;
		// If several frames match, the last one found is kept.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && "PC Interface : Help".equals(f.getTitle())) {
				help = (JFrame) f;
			}
		}
		JLabel picture = find(help.getContentPane(), JLabel.class).get(0);
		assertEquals(496, picture.getIcon().getIconWidth());
		help.dispose();
	}
}
