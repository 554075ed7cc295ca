/*
 * Drives the Users panel through its Swing controls to check adding users, changing a password and
 * a hint question and answer, deleting a user, and the exact message each rule shows. Component
 * work runs on the event thread through onEdt. A click that shows a message is queued with
 * Gui.later, and the message is then taken with Gui.answer(0). Test users are written to the
 * shared properties, and the @After method removes them, resets the panel's static dirty flags and
 * disposes main screens. Every lookup relies on the index constants matching the order of the
 * panel's fields and combo boxes.
 */
package com.brironia.view;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.brironia.Gui;
import com.brironia.daoimpl.LoginDAOImpl;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CryptoUtil;
import com.brironia.utils.Global;

public class UsersPanelTest
{
	//text fields of the Users panel, top to bottom
	static final int NAME = 0, PASSWORD = 1, CURRENT_PASSWORD = 2, CONFIRM = 3, CONFIRM_NEW = 4, HINT_ANSWER = 5, NEW_HINT_ANSWER = 6;
	//its combo boxes
	static final int USER = 0, HINT_QUESTION = 1, NEW_HINT_QUESTION = 2;

	/**
	 * Expected text for any password outside 8 to 12 characters or missing a character class:
	 * "abcdefgh" has no uppercase, digit or symbol, and "Abcd@12345678" is 13 characters.
	 */
	static final String WEAK_PASSWORD = "<html><p>Please enter Password between 8 to 12 characters with combination of<br>"
			+ " minimum one uppercase, lowercase, numbers and symbols</p></html>";

	/**
	 * Cleanup removes entries only for these names, so a test that adds any other name leaves it
	 * behind.
	 */
	static final String[] TEST_USERS = { "tester01", "tester02", "tester03" };

	//leaves the settings as found: no users, nothing pending in the Users panel
	@After
	public void removeTestUsers() throws Exception
	{
		//on the event thread, after the program's own work there: CryptoUtil's ciphers are shared
		onEdt(new Runnable() {
			public void run()
			{
				CRFPropertiesReader props = CRFPropertiesReader.getCRFPropertiesReader();
				for (String user : TEST_USERS) {
					try {
						// Entries are keyed by the encrypted name, so the key is rebuilt the same
						// way; the "@@" entry holds the password, as the first test's decryption
						// check shows.
						String key = CryptoUtil.getInstance().encrypt(Global.secretKeys, user);
						props.removeProperty("@@" + key);
						props.removeProperty("{hint.question}" + key);
						props.removeProperty("{hint.answer}" + key);
					} catch (Exception e) {
						// Wrapped because Runnable.run cannot throw a checked exception.
						throw new IllegalStateException(e);
					}
				}
			}
		});
		// These flags are static, so they outlive the panel and would carry over into the next
		// test.
		UsersPanel.isUserDirty = false;
		UsersPanel.isHintDirty = false;
		closeMainScreens();
	}

	//the program has one main screen (the Users panel's buttons are static)
	static void closeMainScreens()
	{
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame) {
				f.dispose();
			}
		}
	}

	@Test
	public void newUserIsAddedLogsInAndManagesAnotherUser() throws Exception
	{
		UsersPanel users = usersPanelAfterLogin(null, null);
		assertEquals("User Added successfully", add(users, "tester01", "Abcd@1234", "Abcd@1234", 1, "rex"));
		assertEquals("User Added successfully", add(users, "tester02", "Wxyz#5678", "Wxyz#5678", 2, "volvo"));
		CryptoUtil crypto = CryptoUtil.getInstance();
		// Both files are read fresh from disk, so the check covers what was written, not just the
		// reader's memory.
		for (String file : new String[] { "crf.properties", "crfredundant.properties" }) {
			Properties saved = new Properties();
			FileInputStream in = new FileInputStream(file);
			saved.load(in);
			in.close();
			assertEquals("Abcd@1234", crypto.decrypt(Global.secretKeys, saved.getProperty("@@" + crypto.encrypt(Global.secretKeys, "tester01"))));
		}
		LoginFrame loginFrame = new LoginFrame();
		// Once a user exists, the login screen disables Anonymous entry.
		assertFalse(button(loginFrame.getContentPane(), "Anonymous").isEnabled());
		loginFrame.dispose();

		users = usersPanelAfterLogin("tester01", "Abcd@1234");
		assertEquals("tester01", LoginFrame.getUserName());

		select(users, "tester02");
		assertEquals("Password changed successfully",
				press(users, "Save", CURRENT_PASSWORD, "Wxyz#5678", CONFIRM, "Newp@ss99", CONFIRM_NEW, "Newp@ss99"));
		assertTrue(new LoginDAOImpl().getLoginValidationStatus("tester02", "Newp@ss99"));

		select(users, "tester02");
		onEdt(clicker(users, "Change Hint"));
		// The button text has two spaces. The current question 2 and answer "volvo" match those
		// tester02 was added with.
		assertEquals("Hint Question and Answer updated successfully", press(users, "Save  Hint", HINT_QUESTION, 2,
				HINT_ANSWER, "volvo", NEW_HINT_QUESTION, 3, NEW_HINT_ANSWER, "smith"));
		String key = crypto.encrypt(Global.secretKeys, "tester02");
		assertEquals("smith", crypto.decrypt(Global.secretKeys,
				CRFPropertiesReader.getCRFPropertiesReader().getProperty("{hint.answer}" + key)));

		select(users, "tester02");
		Gui.later(clicker(users, "Delete"));
		// The first message is the confirmation and the second is the result.
		assertEquals("Do you want to delete user?", Gui.answer(0));
		assertEquals("Deleted successfully", Gui.answer(0));
		assertFalse(CRFPropertiesReader.getCRFPropertiesReader().getUsers().containsKey("tester02"));
	}

	@Test
	public void newUserRulesAnswerAsWritten() throws Exception
	{
		UsersPanel users = usersPanel();
		// "abc" has 3 characters, under the minimum of 7.
		assertEquals("Please enter Username between 7 to 12 characters ", add(users, "abc", "Abcd@1234", "Abcd@1234", 1, "rex"));
		assertEquals("Please enter Username in valid format (should not contain special characters or spaces).",
				add(users, "1tester", "Abcd@1234", "Abcd@1234", 1, "rex"));
		assertEquals("Passwords do not match", add(users, "tester03", "Abcd@1234", "Abcd@9999", 1, "rex"));
		assertEquals(WEAK_PASSWORD, add(users, "tester03", "abcdefgh", "abcdefgh", 1, "rex"));
		assertEquals(WEAK_PASSWORD, add(users, "tester03", "Abcd@12345678", "Abcd@12345678", 1, "rex"));
		// Index 0 counts as no question chosen.
		assertEquals("Hint Question and Hint Answer are mandatory", add(users, "tester03", "Abcd@1234", "Abcd@1234", 0, "rex"));
		assertEquals("User Added successfully", add(users, "tester03", "Abcd@1234", "Abcd@1234", 1, "rex"));
		assertEquals("User already exists. Please enter a new user name.", add(users, "tester03", "Abcd@1234", "Abcd@1234", 1, "rex"));
	}

	@Test
	public void passwordAndHintChangesAreChecked() throws Exception
	{
		UsersPanel users = usersPanel();
		// Setup only; the message is not checked.
		add(users, "tester03", "Abcd@1234", "Abcd@1234", 1, "rex");

		select(users, "tester03");
		assertEquals("Passwords do not match", press(users, "Save", CURRENT_PASSWORD, "Wrong@123", CONFIRM, "Newp@ss99"));
		assertEquals("New Password and Confirm Password should match",
				press(users, "Save", CURRENT_PASSWORD, "Abcd@1234", CONFIRM_NEW, "Other@999"));
		assertEquals("New Password and Confirm Password should match",
				press(users, "Save", CURRENT_PASSWORD, "Abcd@1234", CONFIRM, "Newp@ss99", CONFIRM_NEW, ""));
		// press never clears fields, so CURRENT_PASSWORD still holds "Abcd@1234" from the step
		// before, and only the new password is at fault.
		assertEquals(WEAK_PASSWORD, press(users, "Save", CONFIRM, "newpass99", CONFIRM_NEW, ""));
		// None of the rejected attempts changed the stored password.
		assertTrue(new LoginDAOImpl().getLoginValidationStatus("tester03", "Abcd@1234"));

		select(users, "tester03");
		onEdt(clicker(users, "Change Hint"));
		// The current question and answer are correct, but the new question and answer are still
		// empty.
		assertEquals("Hint Question and Hint Answer are mandatory", press(users, "Save  Hint", HINT_QUESTION, 1, HINT_ANSWER, "rex"));
		// HINT_ANSWER still holds "rex", so only the question (2 instead of 1) is wrong.
		assertEquals("Invalid hint question.",
				press(users, "Save  Hint", HINT_QUESTION, 2, NEW_HINT_QUESTION, 3, NEW_HINT_ANSWER, "smith"));
		// Question 1 is right this time, but "cat" does not match "rex".
		assertEquals("Invalid hint answer.", press(users, "Save  Hint", HINT_QUESTION, 1, HINT_ANSWER, "cat"));
	}

	//logs in through the login screen (Anonymous when user is null) and returns the Users panel of the main screen
	static UsersPanel usersPanelAfterLogin(final String user, final String password) throws Exception
	{
		// Clears earlier screens so the search below finds the one this login opens.
		closeMainScreens();
		onEdt(new Runnable() {
			public void run()
			{
				LoginFrame loginFrame = new LoginFrame();
				loginFrame.setVisible(true);
				List<JTextField> fields = find(loginFrame.getContentPane(), JTextField.class);
				// The first text field is the user name and the second is the password.
				fields.get(0).setText(user == null ? "" : user);
				fields.get(1).setText(password == null ? "" : password);
				button(loginFrame.getContentPane(), user == null ? "Anonymous" : "Login").doClick();
			}
		});
		// Runs after onEdt returns, by which time the click has opened the main screen.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame && f.isVisible()) {
				return find((MainFrame) f, UsersPanel.class).get(0);
			}
		}
		throw new AssertionError("no main screen after login");
	}

	//the Users panel alone, as an Anonymous user sees it
	static UsersPanel usersPanel()
	{
		// The panel reads this static name when it is built, so it is set first.
		LoginFrame.setUserName("Anonymous");
		return new UsersPanel();
	}

	static void select(final UsersPanel users, final String user) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				find(users, JComboBox.class).get(USER).setSelectedItem(user);
			}
		});
	}

	static Runnable clicker(final UsersPanel users, final String button)
	{
		return new Runnable() {
			public void run()
			{
				button(users, button).doClick();
			}
		};
	}

	static String add(UsersPanel users, String name, String password, String confirm, int hintQuestion, String hintAnswer)
			throws Exception
	{
		// Fills the name, password, confirmation, hint question index and answer, then clicks
		// "Add".
		return press(users, "Add", NAME, name, PASSWORD, password, CONFIRM, confirm, HINT_QUESTION, hintQuestion, HINT_ANSWER, hintAnswer);
	}

	//sets (field, text) and (combo box, selected index) pairs, clicks the button and returns the message it shows
	static String press(final UsersPanel users, String button, final Object... entries) throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				// Entries alternate between an index and a value. For example, (HINT_QUESTION, 2)
				// selects index 2 in combo box 1, and (NAME, "abc") sets field 0. An odd count
				// throws once i + 1 runs past the end.
				for (int i = 0; i < entries.length; i += 2) {
					int where = (Integer) entries[i];
					if (entries[i + 1] instanceof Integer) {
						find(users, JComboBox.class).get(where).setSelectedIndex((Integer) entries[i + 1]);
					} else {
						find(users, JTextField.class).get(where).setText((String) entries[i + 1]);
					}
				}
			}
		});
		// The click is queued rather than waited on, and Gui.answer(0) then supplies the message.
		Gui.later(clicker(users, button));
		return Gui.answer(0);
	}
}
