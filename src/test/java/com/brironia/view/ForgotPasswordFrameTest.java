/*
 * Exercises the forgot password window opened from a fresh login frame. Before each test, user
 * tester03 is added with hint question 1 and answer "rex". After each test the user is removed and
 * every forgot password window is disposed. Helpers fill fields by their index, fire the hint
 * field's focus-lost listeners to run the hint check, and return the message each queued click
 * shows. Results are confirmed through LoginDAOImpl, which must accept the new password after a
 * save or still accept the old one after a refusal.
 */
package com.brironia.view;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brironia.Gui;
import com.brironia.daoimpl.LoginDAOImpl;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.GradientAddButton;

public class ForgotPasswordFrameTest
{
	//text fields of the forgot password window, top to bottom
	static final int NEW_PASSWORD = 1, HINT_ANSWER = 2;

	/**
	 * A new login frame is built for each test and disposed in the teardown.
	 */
	LoginFrame loginFrame;

	@Before
	public void addUserWithHint() throws Exception
	{
		// The hint question index 1 and answer "rex" given here are what the accepted calls to
		// answerHint supply.
		UsersPanelTest.add(UsersPanelTest.usersPanel(), "tester03", "Abcd@1234", "Abcd@1234", 1, "rex");
		loginFrame = new LoginFrame();
	}

	@After
	public void removeUser() throws Exception
	{
		new UsersPanelTest().removeTestUsers();
		// All forgot password windows are disposed, not only the last one, so forgotPassword in a
		// later test cannot find a leftover visible window.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof ForgotPasswordFrame) {
				f.dispose();
			}
		}
		loginFrame.dispose();
	}

	@Test
	public void rightHintSavesANewPasswordThatLogsIn() throws Exception
	{
		final ForgotPasswordFrame frame = forgotPassword("tester03");
		// A right answer shows no message, so answerHint runs synchronously and returns an empty
		// string.
		assertEquals("", answerHint(frame, 1, "rex", false));
		JLabel save = ((GradientAddButton) button(frame.getContentPane(), "Save")).getJLabel();
		// The Save label must be enabled and laid out at least as wide as its preferred width.
		assertTrue(save.isEnabled() && save.getWidth() >= save.getPreferredSize().width);
		assertEquals("Password saved successfully.", save(frame, "Newp@ss99"));
		assertTrue(new LoginDAOImpl().getLoginValidationStatus("tester03", "Newp@ss99"));
	}

	@Test
	public void aPasswordThatCannotBeStoredIsNotReportedSaved() throws Exception
	{
		ForgotPasswordFrame frame = forgotPassword("tester03");
		answerHint(frame, 1, "rex", false);
		//a settings file without its {key}: nothing can be encrypted
		final String key = CRFPropertiesReader.properties.getProperty("{key}");
		onEdt(new Runnable() {
			public void run()
			{
				CRFPropertiesReader.properties.remove("{key}");
			}
		});
		// The finally block puts the key back even when the assertion fails, so later tests still
		// have it.
		try {
			assertEquals("Password could not be saved.", save(frame, "Newp@ss99"));
		} finally {
			onEdt(new Runnable() {
				public void run()
				{
					CRFPropertiesReader.properties.setProperty("{key}", key);
				}
			});
		}
		// The failed save must leave the old password in place.
		assertTrue(new LoginDAOImpl().getLoginValidationStatus("tester03", "Abcd@1234"));
	}

	@Test
	public void wrongHintsAndWeakPasswordsAreRefused() throws Exception
	{
		// These two only show a message on the login frame, so no forgot password window is looked
		// up.
		assertEquals("User name cannot be empty. Please enter user name", forgotPasswordMessage(""));
		assertEquals("User does not exist, please enter a valid user name", forgotPasswordMessage("nosuchuser"));

		ForgotPasswordFrame frame = forgotPassword("tester03");
		// Index 2 is not the question stored for tester03, so it is refused even with the right
		// answer.
		assertEquals("Invalid hint question.", answerHint(frame, 2, "rex", true));
		assertEquals("Invalid hint answer.", answerHint(frame, 1, "cat", true));
		// After the refused hints, Save must stay disabled.
		assertFalse(button(frame.getContentPane(), "Save").isEnabled());

		answerHint(frame, 1, "rex", false);
		assertEquals("Please enter Password", save(frame, ""));
		assertEquals("Password should be between 8 to 12 Characters", save(frame, "newpass99"));
		// Newp@ss999999 has 13 characters, one more than 12.
		assertEquals("Password should be between 8 to 12 Characters", save(frame, "Newp@ss999999"));
		// None of the refused saves may change the stored password.
		assertTrue(new LoginDAOImpl().getLoginValidationStatus("tester03", "Abcd@1234"));
	}

	//types the user name on the login screen and clicks Forgot Password
	Runnable forgot(final String user)
	{
		// The same Runnable is run synchronously by forgotPassword, when a window should open, and
		// is queued by forgotPasswordMessage, when a message dialog is expected.
		return new Runnable() {
			public void run()
			{
				// The first text field on the login frame is the user name.
				find(loginFrame.getContentPane(), JTextField.class).get(0).setText(user);
				button(loginFrame.getContentPane(), "Forgot Password").doClick();
			}
		};
	}

	String forgotPasswordMessage(String user) throws Exception
	{
		Gui.later(forgot(user));
		return Gui.answer(0);
	}

	ForgotPasswordFrame forgotPassword(String user) throws Exception
	{
		// Run synchronously because no dialog is expected, so the window already exists when the
		// frame search starts.
		onEdt(forgot(user));
		for (Frame f : Frame.getFrames()) {
			if (f instanceof ForgotPasswordFrame && f.isVisible()) {
				return (ForgotPasswordFrame) f;
			}
		}
		throw new AssertionError("no forgot password window");
	}

	//chooses the hint question, types the answer and leaves the field; returns the message shown, if any
	static String answerHint(final ForgotPasswordFrame frame, final int question, final String answer, boolean refused) throws Exception
	{
		// Each focus listener is called directly with a FOCUS_LOST event, which runs the hint
		// check without moving the keyboard focus.
		Runnable leave = new Runnable() {
			public void run()
			{
				find(frame.getContentPane(), JComboBox.class).get(0).setSelectedIndex(question);
				JTextField field = find(frame.getContentPane(), JTextField.class).get(HINT_ANSWER);
				field.setText(answer);
				for (FocusListener l : field.getFocusListeners()) {
					l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
				}
			}
		};
		// An accepted answer shows nothing and can run synchronously. A refused answer opens a
		// dialog, so the run is queued and the dialog's message is read and answered.
		if (!refused) {
			onEdt(leave);
			return "";
		}
		Gui.later(leave);
		return Gui.answer(0);
	}

	static String save(final ForgotPasswordFrame frame, final String password) throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				// Text field index 1 is the new password field, as NEW_PASSWORD states.
				find(frame.getContentPane(), JTextField.class).get(NEW_PASSWORD).setText(password);
				button(frame.getContentPane(), "Save").doClick();
			}
		});
		return Gui.answer(0);
	}
}
