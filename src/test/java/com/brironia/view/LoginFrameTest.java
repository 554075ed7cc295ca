package com.brironia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brironia.utils.GradientButton;

public class LoginFrameTest
{
	static <T extends Component> List<T> find(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	static JButton button(Container root, String text)
	{
		for (GradientButton b : find(root, GradientButton.class)) {
			if (b.getJLabel().getText().trim().equals(text)) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void anonymousLoginOpensTheFourTabs() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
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
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
					tabs.jTabbedPane.setSelectedIndex(index);
				}
			});
		}
		mainFrame.dispose();
	}
}
