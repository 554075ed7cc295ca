package com.brironia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.brironia.factory.CRFFactory;
import com.brironia.utils.GradientAddButton;
import com.brironia.view.LoginFrame;
import com.brironia.view.MainFrame;

//Test helpers: find components, act on the event thread, answer the program's dialogs
public class Gui
{
	/**
	 * Depth first: each child is added before its own descendants, and root itself is never
	 * checked.
	 */
	public static <T extends Component> List<T> find(Container root, Class<T> type)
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

	//a button by its text, its GradientAddButton label or its name
	public static AbstractButton button(Container root, String text)
	{
		for (AbstractButton b : find(root, AbstractButton.class)) {
			String label = b instanceof GradientAddButton ? ((GradientAddButton) b).getJLabel().getText() : b.getText();
			// Labels are trimmed first. A null label never matches, so the name is tried. The
			// first match in tree order wins.
			if (text.equals(label == null ? null : label.trim()) || text.equals(b.getName())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Blocks until the action has run. It must not be called from the event thread, and not for an
	 * action that opens a modal dialog, which would block it.
	 */
	public static void onEdt(Runnable action) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
	}

	//starts an action that may open modal dialogs, without waiting for it
	public static void later(Runnable action)
	{
		SwingUtilities.invokeLater(action);
	}

	//waits for a shown option pane dialog and returns its pane; close it with pane.setValue(...)
	public static JOptionPane awaitDialog() throws InterruptedException
	{
		return awaitIn(JOptionPane.class);
	}

	//waits for a shown dialog holding a component of the given type (e.g. a file or colour chooser) and returns it
	public static <T extends Component> T awaitIn(Class<T> type) throws InterruptedException
	{
		// 200 polls of 50 ms give about 10 seconds before failing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Only the content panes of shown JDialogs are searched, and the first hit
					// wins.
					List<T> found = find(((JDialog) w).getContentPane(), type);
					if (!found.isEmpty()) {
						return found.get(0);
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	//logs in as Anonymous and returns the main window
	public static MainFrame login() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				LoginFrame loginFrame = new LoginFrame();
				loginFrame.setVisible(true);
				button(loginFrame.getContentPane(), "Anonymous").doClick();
			}
		});
		// The click has already run inside onEdt, so the main frame is fetched only after the
		// login handler returned.
		return (MainFrame) CRFFactory.getCRFFactory().getMainFrame();
	}

	//waits for a dialog, answers it and returns its message text
	public static String answer(Object value) throws Exception
	{
		final JOptionPane pane = awaitDialog();
		// Read before answering, since the pane closes once a value is set.
		String message = String.valueOf(pane.getMessage());
		final Object v = value;
		onEdt(new Runnable() {
			public void run()
			{
				// An input dialog takes the value as its input and is closed with OK. Any other
				// dialog takes the value as the chosen option.
				if (pane.getWantsInput()) {
					pane.setInputValue(v);
					pane.setValue(JOptionPane.OK_OPTION);
				} else {
					pane.setValue(v);
				}
			}
		});
		//lets the event thread finish what follows the dialog (CryptoUtil's ciphers, for one, are shared)
		onEdt(new Runnable() {
			public void run()
			{
			}
		});
		return message;
	}

	//waits for a shown file chooser, then approves the given file, or cancels when it is null
	public static void choose(final File file) throws Exception
	{
		final JFileChooser chooser = awaitIn(JFileChooser.class);
		onEdt(new Runnable() {
			public void run()
			{
				if (file == null) {
					chooser.cancelSelection();
				} else {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			}
		});
	}

	//waits for Java's print dialog and cancels it, or closes its "No print service found." where no printer is set up
	public static void closePrintDialog() throws Exception
	{
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// The first shown JDialog is taken to be the print dialog or its no-printer
				// message.
				if (w instanceof JDialog && w.isShowing()) {
					final Container dialog = ((JDialog) w).getContentPane();
					onEdt(new Runnable() {
						public void run()
						{
							List<JOptionPane> noPrinter = find(dialog, JOptionPane.class);
							if (noPrinter.isEmpty()) {
								button(dialog, "Cancel").doClick();
							} else {
								noPrinter.get(0).setValue(JOptionPane.OK_OPTION);
							}
						}
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no print dialog shown");
	}
}
