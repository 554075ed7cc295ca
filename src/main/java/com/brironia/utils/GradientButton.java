package com.brironia.utils;

import javax.swing.JLabel;

//Gradient button of the login and password windows and of Manual Override
public class GradientButton extends GradientAddButton
{
	private static final long serialVersionUID = 1L;

	public GradientButton(JLabel jLabel)
	{
		super(jLabel);
	}
}
