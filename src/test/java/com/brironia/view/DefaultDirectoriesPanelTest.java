/*
 * Drives the default directories panel through a logged-in main frame. Its two folder icons are
 * clicked to pick temporary folders, Save is clicked, and the program and run file dialogs are
 * then expected to open in those folders. Restore Defaults is then expected to set the Program
 * setting back to a CRF_Programs folder under the working directory. Clicks that raise a message
 * dialog are queued with Gui.later, and the message is read with Gui.answer.
 */
package com.brironia.view;

import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brironia.Gui;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.FileDialogProgram;
import com.brironia.utils.RunFileDialogProgram;

public class DefaultDirectoriesPanelTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedFoldersAreWhereTheChoosersStart() throws Exception
	{
		MainFrame mainFrame = Gui.login();
		final DefaultDirectoriesPanel panel = (DefaultDirectoriesPanel) CRFFactory.getCRFFactory().getDefaultDirectoriesPanel();
		File programs = folder.newFolder("programs");
		File runs = folder.newFolder("runs");
		// The first icon sets where the program dialog starts and the second sets where the run
		// dialog starts, as the two checks below expect.
		pick(panel.folderImageLabel, programs);
		pick(panel.folderImageLabel2, runs);
		//every login's panel listens to the one static Save button, each saves and says so
		int panels = DefaultDirectoriesPanel.buttonSave.getActionListeners().length;
		Gui.later(new Runnable() {
			public void run()
			{
				DefaultDirectoriesPanel.buttonSave.doClick();
			}
		});
		// One success message is read and answered for each listener counted above, so every
		// panel's message is consumed before the choosers open.
		for (int i = 0; i < panels; i++) {
			assertEquals("Changes saved successfully", Gui.answer(0));
		}
		assertEquals(programs, chooserStart(new Runnable() {
			public void run()
			{
				new FileDialogProgram().openDialog();
			}
		}));
		assertEquals(runs, chooserStart(new Runnable() {
			public void run()
			{
				new RunFileDialogProgram().openDialog();
			}
		}));
		// Queued rather than run synchronously, because the restore shows a message dialog that
		// Gui.answer then reads.
		Gui.later(new Runnable() {
			public void run()
			{
				panel.buttonRestore.doClick();
			}
		});
		assertEquals("Changes saved successfully", Gui.answer(0));
		assertEquals(new File(System.getProperty("user.dir"), "CRF_Programs").getPath(),
				CRFPropertiesReader.getCRFPropertiesReader().getProperty("Program"));
		mainFrame.dispose();
	}

	//clicks a folder icon and picks the folder in its chooser
	private static void pick(final JLabel folderIcon, final File dir) throws Exception
	{
		Gui.later(new Runnable() {
			public void run()
			{
				// A MOUSE_CLICKED event with a click count of 1 is dispatched straight to the
				// label, so its mouse listener runs without the mouse being moved.
				folderIcon.dispatchEvent(new MouseEvent(folderIcon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			}
		});
		final JFileChooser chooser = Gui.awaitIn(JFileChooser.class);
		// Selecting and approving on the event thread closes the chooser as if the folder were
		// picked and confirmed.
		onEdt(new Runnable() {
			public void run()
			{
				chooser.setSelectedFile(dir);
				chooser.approveSelection();
			}
		});
	}

	//opens a chooser, returns the folder it starts in and cancels it
	private static File chooserStart(Runnable open) throws Exception
	{
		Gui.later(open);
		final JFileChooser chooser = Gui.awaitIn(JFileChooser.class);
		// Read while the chooser is still open, before the cancel closes it.
		File start = chooser.getCurrentDirectory();
		onEdt(new Runnable() {
			public void run()
			{
				chooser.cancelSelection();
			}
		});
		return start;
	}
}
