/*
 * Builds a bevelled footer strip of white labels on a blue background: a status label on the left,
 * and unit connectivity, port and user name on the right. Label text is kept in static fields
 * shared by every instance, so a static setter changes the text for all footers. updateLabels
 * copies the current values into the labels. setLayout(String, Dimension) must run first, because
 * it creates and places the labels through initLabels; before that the connectivity label is null.
 */
package com.brironia.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.border.BevelBorder;

public class FooterPanel extends JPanel{
	 private volatile Boolean unitConnectivityStatus = false;
	  private static String unitConnectivityStatusLabelTxt = "Unit Not Connected  |  ";
	  /**
	   * Read once, when the class is initialized, from LoginFrame.getUserName(); later changes go
	   * through setUserNameLabelTxt.
	   */
	  private static String userNameLabelTxt = LoginFrame.getUserName();
	  private static String comPortLabelTxt = "Port  | ";
	  private JLabel statusLabel = new JLabel();
	  private JLabel unitConnectivityStatusLabel;
	  private JLabel userNameLabel = new JLabel(userNameLabelTxt);
	  private JLabel comPortLabel = new JLabel(comPortLabelTxt);

	
	  
	  /**
	   * Creates new connectivity, port and user name labels from the current static text,
	   * replacing those from the field initializers. References taken from the getters before this
	   * call therefore point at labels that are not laid out.
	   */
	  public void initLabels()
	  {
		 unitConnectivityStatusLabel = new JLabel(unitConnectivityStatusLabelTxt);
		 unitConnectivityStatusLabel.setForeground(Color.WHITE);
		 comPortLabel = new JLabel(comPortLabelTxt);
		 comPortLabel.setForeground(Color.WHITE);
		 userNameLabel = new JLabel(userNameLabelTxt);
		 userNameLabel.setForeground(Color.WHITE);
		 statusLabel.setForeground(Color.WHITE);
	  }
	  
	  /**
	   * Copies the static text into the existing labels without recreating them; calling it before
	   * setLayout throws NullPointerException because unitConnectivityStatusLabel is still null.
	   */
	  public void updateLabels()
	  {
		 unitConnectivityStatusLabel.setText(unitConnectivityStatusLabelTxt);
		 comPortLabel.setText(comPortLabelTxt);
		 userNameLabel.setText(userNameLabelTxt);
	  }
	  
	  public void setLayout(String footerPanelKey, Dimension screenSize) {
		initLabels();
		unitConnectivityStatusLabel.setName("Unit Status");
		userNameLabel.setName("UserName");
		comPortLabel.setName("ComPort");
		statusLabel.setName("AlarmRunFileLabel");
		
		// A gap that can grow to Short.MAX_VALUE pushes the status label left and keeps the other
		// three labels together at the right edge. The fixed 30 px gap in the vertical group makes
		// the strip at least that tall.
		GroupLayout footerPanelLayout = new GroupLayout(this);
		this.setLayout(footerPanelLayout);
		footerPanelLayout.setHorizontalGroup(footerPanelLayout.createSequentialGroup().addContainerGap()
				.addComponent(statusLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
						javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(unitConnectivityStatusLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)                    
				.addComponent(comPortLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(userNameLabel).addContainerGap());
		footerPanelLayout.setVerticalGroup(footerPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(statusLabel)
				.addComponent(unitConnectivityStatusLabel).addComponent(comPortLabel).addComponent(userNameLabel)
				.addGap(30));
		
		this.setBorder(new BevelBorder(BevelBorder.RAISED));
	}
	
	public JLabel getComPortLabel() {
		return comPortLabel;
	}
	public void setComPortLabel(JLabel comPortLabel) {
		this.comPortLabel = comPortLabel;
	}
	public JLabel getUserNameLabel() {
		return userNameLabel;
	}
	public void setUserNameLabel(JLabel userNameLabel) {
		this.userNameLabel = userNameLabel;
	}
	public JLabel getUnitConnectivityStatusLabel() {
		return unitConnectivityStatusLabel;
	}
	public void setUnitConnectivityStatusLabel(JLabel unitConnectivityStatusLabel) {
		this.unitConnectivityStatusLabel = unitConnectivityStatusLabel;
	}
	public JLabel getStatusLabel() {
		return statusLabel;
	}
	public void setStatusLabel(JLabel statusLabel) {
		this.statusLabel = statusLabel;
	}
	public static String getUnitConnectivityStatusLabelTxt() {
		return unitConnectivityStatusLabelTxt;
	}
	public static void setUnitConnectivityStatusLabelTxt(String unitConnectivityStatusLabelTxt) {
		FooterPanel.unitConnectivityStatusLabelTxt = unitConnectivityStatusLabelTxt;
	}
	public static String getUserNameLabelTxt() {
		return userNameLabelTxt;
	}
	public static void setUserNameLabelTxt(String userNameLabelTxt) {
		FooterPanel.userNameLabelTxt = userNameLabelTxt;
	}
	public static String getComPortLabelTxt() {
		return comPortLabelTxt;
	}
	public static void setComPortLabelTxt(String comPortLabelTxt) {
		FooterPanel.comPortLabelTxt = comPortLabelTxt;
	}
	/**
	 * Static helper that makes a visible label with white text to match the footer style.
	 */
	public static JLabel getJLabel(String labelName)
	{
		JLabel jLabel = new JLabel(labelName);
		jLabel.setForeground(Color.WHITE);
		jLabel.setVisible(true);
		return jLabel;
	}
	
	/**
	 * super.paintComponent fills with the current background before the blue is set, so the blue
	 * appears from the next paint, which setBackground requests when the colour changes.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		this.setBackground(new Color( 63, 119, 169));

	}

	
}
