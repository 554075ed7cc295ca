/*
 * Text field painted as a rounded rectangle. paintRound is package-level so that the password
 * field can reuse the same drawing.
 */
package com.brironia.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

//Text field with rounded corners
public class RoundJTextField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public RoundJTextField(int columns)
	{
		super(columns);
		// Not opaque, so the default painting does not fill a square background over the rounded
		// shape.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		paintRound(this, g);
		// Runs after the rounded shape so that the text and caret sit on top of it.
		super.paintComponent(g);
	}

	static void paintRound(JTextField field, Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(field.getBackground());
		// Width and height minus one keep the outline inside the component's bounds, and 15 is the
		// corner arc size.
		g2d.fillRoundRect(0, 0, field.getWidth() - 1, field.getHeight() - 1, 15, 15);
		g2d.setColor(field.getForeground());
		g2d.drawRoundRect(0, 0, field.getWidth() - 1, field.getHeight() - 1, 15, 15);
	}
}
