/*
 * Tests the information field panel of the Options tab, using one login shared by the whole class.
 * Fields are added and deleted through a chain of input dialogs, and a thirteenth field must be
 * refused. Each Gui.answer call answers the dialog now open and returns that dialog's message, so
 * every assertion checks the prompt that came before the given answer. The limit test makes all
 * twelve settings slots visible and afterwards clears only the slots it filled.
 */
package com.brironia.view;

import static com.brironia.Gui.button;
import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brironia.Gui;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;

public class InformationFieldPanelTest
{
	private static MainFrame mainFrame;
	private static InformationFieldPanel panel;
	private static CRFPropertiesReader settings = CRFPropertiesReader.getCRFPropertiesReader();

	@BeforeClass
	public static void login() throws Exception
	{
		mainFrame = Gui.login();
		// The first InformationFieldPanel found inside the Options tab panel is used by every
		// test.
		panel = find(CRFFactory.getCRFFactory().getOptionsTabPanel(), InformationFieldPanel.class).get(0);
	}

	@AfterClass
	public static void logout()
	{
		mainFrame.dispose();
	}

	@Test
	public void anAddedFieldIsReturnedUntilDeleted() throws Exception
	{
		click("Add Field");
		// The prompt is answered with "abc", three characters against the minimum of five. The
		// next prompt gets "Data Tag", a name that already exists, and the one after that gets
		// "Batch Number", which is accepted.
		assertEquals("Please enter the new Information field Name", Gui.answer("abc"));
		assertEquals("Information Field length should be atleast 5. Please re-enter the name", Gui.answer(0));
		assertEquals("Please enter the new Information Field name", Gui.answer("Data Tag"));
		assertEquals("Provided field name already exists. Please enter a new name", Gui.answer(0));
		Gui.answer("Batch Number");
		assertEquals("Saved successfully, Please restart the application to reflect the changes", Gui.answer(0));
		assertTrue(settings.getInformationFields().containsKey("Batch Number"));
		click("Delete Field");
		// The delete dialog is answered with the name of the field to remove, and the message that
		// follows is answered with 0.
		assertEquals("Please Select an Item to Delete", Gui.answer("Batch Number"));
		Gui.answer(0);
		assertFalse(settings.getInformationFields().containsKey("Batch Number"));
	}

	@Test
	public void noMoreThanTwelveFields() throws Exception
	{
		List<Integer> filled = new ArrayList<Integer>();
		try {
			// Slots Field1 to Field12 are scanned, and only slots that are not already visible are
			// filled. Their numbers are recorded so the finally block resets only those.
			for (int i = 1; i <= 12; i++) {
				if (!settings.getProperty("Field" + i + "Visible").equals("true")) {
					settings.setProperty("Field" + i + "Caption", "Extra" + i);
					settings.setProperty("Field" + i + "Visible", "true");
					filled.add(i);
				}
			}
			// The panel is reloaded from the settings, so it shows all twelve fields before Add
			// Field is clicked.
			showFields();
			click("Add Field");
			assertEquals("Cannot Add the information Field, limit exceeded..", Gui.answer(0));
		} finally {
			for (int i : filled) {
				settings.setProperty("Field" + i + "Caption", "");
				settings.setProperty("Field" + i + "Visible", "false");
				settings.removeProperty("Extra" + i);
			}
			// Reloading after the reset brings the panel back to its original fields for the other
			// test.
			showFields();
		}
	}

	private static void showFields() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				panel.setInfoFieldsToUI();
			}
		});
	}

	private static void click(final String text)
	{
		// Queued, because each of these clicks opens a dialog that the caller then handles with
		// Gui.answer.
		Gui.later(new Runnable() {
			public void run()
			{
				button(panel, text).doClick();
			}
		});
	}
}
