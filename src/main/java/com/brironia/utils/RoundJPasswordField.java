/*
 * Password field with the same rounded look as RoundJTextField, drawn by that class's shared
 * paintRound helper before the normal text painting.
 */
package com.brironia.utils;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;

//Password field with rounded corners
public class RoundJPasswordField extends JPasswordField
{
	private static final long serialVersionUID = 1L;

	public RoundJPasswordField(int columns)
	{
		super(columns);
		setOpaque(false);
		// The empty border pads the text away from the rounded corners.
		setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		RoundJTextField.paintRound(this, g);
		super.paintComponent(g);
	}
}
