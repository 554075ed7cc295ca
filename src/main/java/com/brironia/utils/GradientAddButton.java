/*
 * JButton that paints its own rounded gradient and shows its text through a child JLabel centred
 * by a BorderLayout. The preferred size, the text and the enabled state are all forwarded to that
 * label, so the label is what the user sees.
 */
package com.brironia.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

//Button with a gradient background whose text is the given label
public class GradientAddButton extends JButton
{
	private static final long serialVersionUID = 1L;
	private JLabel jLabel;

	public GradientAddButton(JLabel jLabel)
	{
		this.jLabel = jLabel;
		jLabel.setHorizontalAlignment(SwingConstants.CENTER);
		setLayout(new BorderLayout());
		add(jLabel, BorderLayout.CENTER);
		// The look and feel does not fill the content area, so the rounded gradient from
		// paintComponent is the only background.
		setContentAreaFilled(false);
		setFocusPainted(false);
	}

	public JLabel getJLabel()
	{
		return jLabel;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The label's size plus the button's insets, so the button fits closely around its label.
		Dimension size = jLabel.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(size.width + insets.left + insets.right, size.height + insets.top + insets.bottom);
	}

	//the label is the visible text (UsersPanel sets the text on the button)
	@Override
	public void setText(String text)
	{
		jLabel.setText(text);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		Color top = isEnabled() ? new Color(250, 250, 250) : new Color(235, 235, 235);
		// Pressed is checked before enabled: a pressed button darkens to a deeper blue, and a
		// disabled one uses greys.
		Color bottom = getModel().isPressed() ? new Color(110, 150, 190)
				: isEnabled() ? new Color(143, 184, 211) : new Color(200, 200, 200);
		g2d.setPaint(new GradientPaint(0, 0, top, 0, getHeight(), bottom));
		g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 8, 8);
		// Called after the gradient so the default button painting goes on top of it.
		super.paintComponent(g);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Greys out the label as well, because the label carries the visible text.
		jLabel.setEnabled(enabled);
	}
}
