package com.brironia.factory;

import static com.brironia.Gui.find;
import static com.brironia.Gui.onEdt;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Test;

import com.brironia.view.ButtonPanel;

public class ActionListenersFactoryTest
{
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
