package com.brironia.view;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;

import org.junit.Test;

import com.brironia.Gui;

public class LoginFrameTest
{
	@Test
	public void emptyUserNameAsksForIt() throws Exception
	{
		final LoginFrame loginFrame = new LoginFrame();
		Gui.later(new Runnable() {
			public void run()
			{
				button(loginFrame.getContentPane(), "Login").doClick();
			}
		});
		assertEquals("Please enter User name", Gui.answer(0));
		loginFrame.dispose();
	}

	@Test
	public void anonymousLoginOpensTheFourTabs() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				LoginFrame loginFrame = new LoginFrame();
				loginFrame.setVisible(true);
				button(loginFrame.getContentPane(), "Anonymous").doClick();
			}
		});
		MainFrame mainFrame = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame && f.isVisible()) {
				mainFrame = (MainFrame) f;
			}
		}
		assertNotNull(mainFrame);
		final TabbedPane tabs = find(mainFrame.getContentPane(), TabbedPane.class).get(0);
		assertEquals(4, tabs.jTabbedPane.getTabCount());
		String[] titles = { "Run", "Edit", "Review", "Options" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], tabs.jTabbedPane.getTitleAt(i));
			final int index = i;
			onEdt(new Runnable() {
				public void run()
				{
					tabs.jTabbedPane.setSelectedIndex(index);
				}
			});
		}
		mainFrame.dispose();
	}
}
