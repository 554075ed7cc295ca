package com.brironia.utils;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 
 * CustomFields holds a custom text field together with its label.
 */
public class CustomFields {
	
	/**
	 * Field and label are set independently, and either stays null until set.
	 */
	JTextField jt1;
	JLabel jl1;
	public JTextField getJt1() {
		return jt1;
	}
	public void setJt1(JTextField jt1) {
		this.jt1 = jt1;
	}
	public JLabel getJl1() {
		return jl1;
	}
	public void setJl1(JLabel jl1) {
		this.jl1 = jl1;
	}
	
	

}
