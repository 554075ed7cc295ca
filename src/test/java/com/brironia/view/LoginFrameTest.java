/*
 * Drives LoginFrame through its buttons. It covers an empty login, an anonymous login that must
 * open a main frame with four named tabs, and a table of user name and password inputs, each
 * paired with the message the frame shows. Clicks expected to show a message are queued with
 * Gui.later and answered with Gui.answer, while the anonymous login runs synchronously on the
 * event thread.
 */
package com.brironia.view;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.util.List;

import javax.swing.JTextField;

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
		// The frame is built, shown and clicked in one synchronous run, so the main frame exists
		// when the search below starts.
		onEdt(new Runnable() {
			public void run()
			{
				LoginFrame loginFrame = new LoginFrame();
				loginFrame.setVisible(true);
				button(loginFrame.getContentPane(), "Anonymous").doClick();
			}
		});
		MainFrame mainFrame = null;
		// If several main frames are visible, the last one in the frame list is kept.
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
			// Each tab is selected in turn on the event thread after its title is checked.
			onEdt(new Runnable() {
				public void run()
				{
					tabs.jTabbedPane.setSelectedIndex(index);
				}
			});
		}
		mainFrame.dispose();
	}

	@Test
	public void loginChecksAnswerAsWritten() throws Exception
	{
		final LoginFrame loginFrame = new LoginFrame();
		// Index 0 is the user name field and index 1 is the password field.
		final List<JTextField> fields = find(loginFrame.getContentPane(), JTextField.class);
		// Each row holds a user name, a password and the expected message. For example, "abc" has
		// 3 characters, below the minimum of 7, and "short" has 5, below the minimum of 8.
		String[][] cases = {
				{ "abc", "", "Username should be between 7 to 12 Characters" },
				{ "1abcdefg", "", "User Name should not allow Numbers, Special Characters and Spaces" },
				{ "abcdefgh", "", "Please enter Password" },
				{ "abcdefgh", "short", "Password should be between 8 to 12 Characters" },
				{ "nosuchuser", "Abcd@1234", " Username is not valid,\n Please verify your information and try again" },
				{ "abcdefgh", "", "Please clear user name and password to login as Anonymous user" } };
		for (int i = 0; i < cases.length; i++) {
			final String[] c = cases[i];
			// Only the last row clicks Anonymous, which checks that a typed user name blocks an
			// anonymous login.
			final String clicked = i == cases.length - 1 ? "Anonymous" : "Login";
			Gui.later(new Runnable() {
				public void run()
				{
					fields.get(0).setText(c[0]);
					fields.get(1).setText(c[1]);
					button(loginFrame.getContentPane(), clicked).doClick();
				}
			});
			assertEquals(c[2], Gui.answer(0));
		}
		loginFrame.dispose();
	}
}
