package com.brironia.listeners;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

//Gives the focus to a component once it is shown, e.g. a field inside a JOptionPane
public class RequestFocusListener implements AncestorListener
{
	@Override
	public void ancestorAdded(AncestorEvent e)
	{
		JComponent component = e.getComponent();
		component.requestFocusInWindow();
	}

	@Override
	public void ancestorMoved(AncestorEvent e)
	{
	}

	@Override
	public void ancestorRemoved(AncestorEvent e)
	{
	}
}
