/*
 * Starts a run of a one-step profile, turns Manual Override on and answers its dialog, then holds
 * Cool, Warm and Cool Plus in turn, each until the chamber reading crosses a limit. Afterwards the
 * count of logged commands numbered 20, 22 and 24 must stay the same over three seconds.
 */
package com.brironia.listeners;

import static com.brironia.RunTab.await;
import static com.brironia.RunTab.buttons;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JToggleButton;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import com.brironia.Gui;
import com.brironia.RunTab;
import com.brironia.view.DisplayPanel;
import com.brironia.view.MainFrame;

public class ManualOverrideActionListenerTest
{
	@ClassRule
	public static ExternalResource freezer = RunTab.freezer();

	//holds a manual button until the chamber shown passes the limit, then releases it
	private static void hold(final JToggleButton button, final double limit) throws Exception
	{
		final DisplayPanel display = (DisplayPanel) RunTab.tab().getDisplayPanel();
		Gui.onEdt(new Runnable() {
			public void run()
			{
				button.setSelected(true);
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call()
			{
				String chamber = display.getChamberTxtFld().getText();
				// Text that is not a number is never parsed, so the wait polls again instead of
				// throwing.
				return chamber.matches("-?[0-9.]+")
						&& (limit < 20 ? Double.parseDouble(chamber) < limit : Double.parseDouble(chamber) > limit);
			}
		}, 15);
		Gui.onEdt(new Runnable() {
			public void run()
			{
				button.setSelected(false);
			}
		});
	}

	@Test
	public void coolCoolPlusAndWarmMoveTheChamber() throws Exception
	{
		MainFrame mainFrame = Gui.login();
		RunTab.startRun(RunTab.profile("Manual.prg", "0 20.00 0.00 0", "-1 0.00 0.00 0"), "Manual");
		Gui.later(new Runnable() {
			public void run()
			{
				buttons().getManualOverrideButton().doClick();
			}
		});
		// Gui.later queued the click, which leaves this thread free to answer the dialog it opens
		// with option 0.
		RunTab.answer(0);
		hold(buttons().getCoolButtont(), 18);
		hold(buttons().getWarmButtont(), 22);
		hold(buttons().getCoolPlusButtont(), 10);
		//each release sends its off command once
		Thread.sleep(1000);
		// split yields one more piece than there are matches, so equal counts mean no new command
		// of these numbers was logged.
		int offCommands = new String(Files.readAllBytes(RunTab.log.toPath())).split("command 2[024] ").length;
		Thread.sleep(3000);
		assertEquals(offCommands, new String(Files.readAllBytes(RunTab.log.toPath())).split("command 2[024] ").length);
		RunTab.endRun();
		mainFrame.dispose();
	}
}
