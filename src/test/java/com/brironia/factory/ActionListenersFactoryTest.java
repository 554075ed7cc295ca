package com.brironia.factory;

import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static com.brironia.RunTab.await;
import static com.brironia.RunTab.buttons;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import com.brironia.Gui;
import com.brironia.RunTab;
import com.brironia.communication.CRF_Communicator;
import com.brironia.listeners.RunActionListener;
import com.brironia.view.ButtonPanel;
import com.brironia.view.MainFrame;

public class ActionListenersFactoryTest
{
	@ClassRule
	public static ExternalResource freezer = RunTab.freezer();

	/**
	 * Polls for up to 15 seconds until the communicator reports the given step as running; await
	 * throws an AssertionError on timeout.
	 */
	private static void freezerStep(final int step) throws Exception
	{
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				return CRF_Communicator.getCurrentRunningStep() == step;
			}
		}, 15);
	}

	@Test
	public void continueThenMoveToTheClickedStep() throws Exception
	{
		MainFrame mainFrame = Gui.login();
		RunTab.startRun(RunTab.profile("MoveTo.prg", "0 20.00 0.00 0", "3 20.00 30.00 0", "3 10.00 30.00 0",
				"-1 0.00 0.00 0"), "MoveTo");
		freezerStep(1);
		Gui.onEdt(new Runnable() {
			public void run()
			{
				// A mouse press dispatched straight to the balloon tip stands for the user's click
				// to continue, after which step 2 is expected.
				RunActionListener.getClickToContinueBalloonTip().dispatchEvent(new MouseEvent(
						RunActionListener.getClickToContinueBalloonTip(), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			}
		});
		freezerStep(2);
		final JTextArea listing = RunTab.tab().getLeftPanel().getProfileListingTxtArea();
		Gui.onEdt(new Runnable() {
			public void run()
			{
				try {
					Rectangle line = listing.modelToView(listing.getLineStartOffset(2));
					for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
						listing.dispatchEvent(new MouseEvent(listing, id, 0, 0, line.x + 5, line.y + 3, 1, false,
								MouseEvent.BUTTON1));
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(buttons().getMoveToButton().isEnabled());
		Gui.onEdt(new Runnable() {
			public void run()
			{
				buttons().getMoveToButton().doClick();
			}
		});
		freezerStep(3);
		RunTab.endRun();
		mainFrame.dispose();
	}

	@Test
	public void infoShowsTheAboutPage() throws Exception
	{
		onEdt(new Runnable() {
			public void run()
			{
				ButtonPanel buttons = CRFFactory.getCRFFactory().getButtonPanel("edit", Toolkit.getDefaultToolkit().getScreenSize());
				buttons.getInfoButton().doClick();
			}
		});
		JEditorPane page = null;
		// Every shown frame holding an editor pane is taken as the about page and disposed, so it
		// does not stay open for later tests.
		for (Window w : Window.getWindows()) {
			if (w instanceof JFrame && w.isShowing()) {
				List<JEditorPane> panes = find(((JFrame) w).getContentPane(), JEditorPane.class);
				if (!panes.isEmpty()) {
					page = panes.get(0);
					w.dispose();
				}
			}
		}
		assertTrue(page.getText().contains("Controlled Rate Freezer"));
	}
}
