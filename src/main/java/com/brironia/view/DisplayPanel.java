/*
 * Builds a Swing panel showing live chamber and sample temperatures, remaining time and a mode
 * indicator as green-on-dark readouts. For stored runs it can instead show two bevelled panels
 * with the chamber and sample values of run files A and B. Field initializers create every label,
 * readout and sub-panel in declaration order. setLayout(String, Dimension) then names and styles
 * them, places them in one horizontal GroupLayout row, attaches the factory's combo-box listeners
 * and uses the key to pick which groups are visible. Each readout resizes its own font from its
 * height whenever it paints.
 */
package com.brironia.view;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.utils.GradientAddButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.EtchedBorder;

public class DisplayPanel extends JPanel {

	private ActionListenersFactory actionListenerFactory;

	/**
	 * Labels come from getJLabel, which only wraps the text; fonts are set later in setLayout, so
	 * until then they use the look-and-feel default.
	 */
	private JLabel chamberLabel = getJLabel("Chamber ");
	private JLabel sampleLabel = getJLabel("Sample ");
	private JLabel chamberReviewDataLabel = getJLabel("Chamber ");
	private JLabel sampleReviewDataLabel = getJLabel("Sample ");
	private JLabel chamberCompareDataLabel = getJLabel("Chamber ");
	private JLabel sampleCompareDataLabel = getJLabel("Sample ");
	private JLabel reviewDataLabel = getJLabel("Run File A");
	private JLabel compareDataLabel = getJLabel("Run File B");
	private JLabel remainingTimeLabel = getJLabel("Remaining Time ");
	private JLabel modeLabel = getJLabel("Mode ");
	private JLabel modeValueLabel = getJLabel("--");
	/**
	 * The button shows modeValueLabel, which starts as "--", and paintComponent reaches that same
	 * label again through getJLabel() to size its font.
	 */
	private JButton modeValueButton = new GradientAddButton(modeValueLabel) {
		@Override
		protected void paintComponent(Graphics g) {

			// Disabling on every paint keeps the button disabled whatever enabled state a caller
			// sets in between.
			this.setEnabled(false);

			Graphics2D g2d = (Graphics2D) g;

			int width = this.getWidth();
			int height = this.getHeight();

			Color color1 = new Color(235, 235, 235);
			Color color2 = new Color(143, 184, 211);
			// The gradient spans only y=0 to y=2, and an acyclic GradientPaint keeps its end
			// colour past that point, so the fill is a thin light strip at the top over a plain
			// blue body.
			GradientPaint gp = new GradientPaint(0, 0, color1, 0, 2, color2);
			g2d.setPaint(gp);
			g2d.fillRect(1, 1, width, height);

			// The label font is half the button height: the vertical layout fixes the button at 30
			// px, which gives a 15-point bold font.
			this.getJLabel().setFont(new Font("SansSerif", Font.BOLD, height / 2));
			this.repaint();
		}

	};

	/**
	 * All seven readouts share the style from getDisplayTextField; the getters expose them so
	 * their text can be changed from outside.
	 */
	private JTextField sampleTxtFld = getDisplayTextField();
	private JTextField chamberTxtFld = getDisplayTextField();
	private JTextField sampleReviewTxtFld = getDisplayTextField();
	private JTextField chamberReviewTxtFld = getDisplayTextField();
	private JTextField sampleCompareTxtFld = getDisplayTextField();
	private JTextField chamberCompareTxtFld = getDisplayTextField();
	private JTextField remainingTimeTxtFld = getDisplayTextField();

	/**
	 * Both division boxes get listeners in addActionListeners, but setLayout hides them and
	 * neither is placed in a layout group.
	 */
	private JComboBox divisionComboBox = getJComboBox(new String[] { "Temperature Division", "Time Division" });
	/**
	 * Starts empty, so divisionValueComboBox has no items until setdivisionValueCBValues fills it;
	 * that method changes only the box and leaves this array as it is.
	 */
	private volatile String[] divisionValueCBValues = {};
	private JComboBox divisionValueComboBox = getJComboBox(divisionValueCBValues);

	/**
	 * Declared after the labels and text fields it uses: field initializers run top to bottom, so
	 * moving these lines up would pass null components into the panel builder.
	 */
	private JPanel reviewDataPanel = getReviewCompareDataPanel(reviewDataLabel, chamberReviewDataLabel,
			chamberReviewTxtFld, sampleReviewDataLabel, sampleReviewTxtFld);
	private JPanel compareDataPanel = getReviewCompareDataPanel(compareDataLabel, chamberCompareDataLabel,
			chamberCompareTxtFld, sampleCompareDataLabel, sampleCompareTxtFld);

	public JButton getModeValueButton() {
		return modeValueButton;
	}

	/**
	 * Only the reference changes; a button that setLayout has already placed stays in the panel,
	 * so replacing it after layout leaves the old one on screen.
	 */
	public void setModeValueButton(JButton modeValueButton) {
		this.modeValueButton = modeValueButton;
	}

	public JTextField getSampleReviewTxtFld() {
		return sampleReviewTxtFld;
	}

	public void setSampleReviewTxtFld(JTextField sampleReviewTxtFld) {
		this.sampleReviewTxtFld = sampleReviewTxtFld;
	}

	public JTextField getChamberReviewTxtFld() {
		return chamberReviewTxtFld;
	}

	public void setChamberReviewTxtFld(JTextField chamberReviewTxtFld) {
		this.chamberReviewTxtFld = chamberReviewTxtFld;
	}

	public JTextField getSampleCompareTxtFld() {
		return sampleCompareTxtFld;
	}

	public void setSampleCompareTxtFld(JTextField sampleCompareTxtFld) {
		this.sampleCompareTxtFld = sampleCompareTxtFld;
	}

	public JTextField getChamberCompareTxtFld() {
		return chamberCompareTxtFld;
	}

	public void setChamberCompareTxtFld(JTextField chamberCompareTxtFld) {
		this.chamberCompareTxtFld = chamberCompareTxtFld;
	}

	public JTextField getChamberTxtFld() {
		return chamberTxtFld;
	}

	public void setChamberTxtFld(JTextField chamberTxtFld) {
		this.chamberTxtFld = chamberTxtFld;
	}

	public JTextField getSampleTxtFld() {
		return sampleTxtFld;
	}

	public void setSampleTxtFld(JTextField sampleTxtFld) {
		this.sampleTxtFld = sampleTxtFld;
	}

	public JTextField getRemainingTimeTxtFld() {
		return remainingTimeTxtFld;
	}

	public void setRemainingTimeTxtFld(JTextField remainingTimeTxtFld) {
		this.remainingTimeTxtFld = remainingTimeTxtFld;
	}

	/**
	 * Replaces the items in the given order and then selects index 2, so values must hold at least
	 * three entries; with fewer, setSelectedIndex throws IllegalArgumentException. The selection
	 * also fires an action event to the listener added in addActionListeners.
	 */
	public void setdivisionValueCBValues(String[] values) {
		divisionValueComboBox.removeAllItems();
		for (String item : values) {
			divisionValueComboBox.addItem(item);
		}
		divisionValueComboBox.setSelectedIndex(2);
	}

	/**
	 * Overloads JPanel.setLayout with a key that chooses what is shown. "review" hides the live
	 * readouts and mode and shows the run file A and B panels. "edit" hides the same items and
	 * leaves the A and B panels hidden as built. Any other key keeps the live readouts and mode
	 * visible. The key must not be null, since equals is called on it, and each call adds another
	 * pair of combo-box listeners.
	 */
	public void setLayout(String displayPanelKey, Dimension screenSize) {

		// Names are set so components can be looked up by getName; "--:--" is the text shown until
		// a value is written.
		chamberTxtFld.setName("Chamber Temperature");
		chamberTxtFld.setText("--:--");
		sampleTxtFld.setName("Sample Temperature");
		sampleTxtFld.setText("--:--");
		remainingTimeTxtFld.setName("Remaining Time");
		remainingTimeTxtFld.setText("--:--");
		modeValueButton.setName("Mode Button");
		divisionComboBox.setName("Division Combo Box");
		divisionValueComboBox.setName("Division Value Combo Box");

		// Headline labels for the live row use 16 point, while the labels inside the run file
		// panels use 12 point.
		chamberLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		sampleLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		modeLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		remainingTimeLabel.setFont(new Font("SansSerif", Font.BOLD, 16));

		chamberReviewDataLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		sampleReviewDataLabel.setFont(new Font("SansSerif", Font.BOLD, 12));

		chamberCompareDataLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		sampleCompareDataLabel.setFont(new Font("SansSerif", Font.BOLD, 12));

		reviewDataLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
		compareDataLabel.setFont(new Font("SansSerif", Font.BOLD, 12));

		GroupLayout displayPanelLayout = new GroupLayout(this);
		this.setLayout(displayPanelLayout);
		// Horizontal axis: one sequential row whose groups are separated by gaps that can grow to
		// Short.MAX_VALUE, so spare width spreads across those gaps. Order is chamber, sample,
		// remaining time, then the B panel before the A panel, then mode.
		displayPanelLayout.setHorizontalGroup(displayPanelLayout.createSequentialGroup().addContainerGap()
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(displayPanelLayout.createSequentialGroup().addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(chamberLabel).addComponent(chamberTxtFld))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(displayPanelLayout.createSequentialGroup().addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(sampleLabel).addComponent(sampleTxtFld))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(displayPanelLayout.createSequentialGroup().addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(remainingTimeLabel)
						.addComponent(remainingTimeTxtFld))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(displayPanelLayout.createSequentialGroup().addComponent(compareDataPanel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(reviewDataPanel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(displayPanelLayout.createParallelGroup().addGroup(displayPanelLayout.createSequentialGroup()
						.addComponent(modeLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(modeValueButton)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addContainerGap());
		// Vertical axis: every pair sits in one centre-aligned parallel group, so all items share
		// a single row. Labels are fixed at 50 px high; readouts and the mode button are fixed at
		// 30 px, which paintComponent turns into 18-point readout text and a 15-point mode font.
		displayPanelLayout.setVerticalGroup(
				displayPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addGroup(displayPanelLayout.createSequentialGroup()
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(displayPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addComponent(modeLabel, 50, 50, 50).addComponent(modeValueButton, 30, 30, 30)))
						.addGroup(displayPanelLayout.createSequentialGroup()
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(displayPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).
								addComponent(remainingTimeLabel, 50, 50, 50).addComponent(remainingTimeTxtFld, 30, 30, 30)))
						.addGroup(displayPanelLayout.createSequentialGroup()
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(displayPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).
								addComponent(chamberLabel, 50, 50, 50).addComponent(chamberTxtFld, 30, 30, 30)))
						.addGroup(displayPanelLayout.createSequentialGroup()
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(displayPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).
										addComponent(sampleLabel, 50, 50, 50).addComponent(sampleTxtFld, 30, 30, 30)))
						.addGroup(displayPanelLayout.createSequentialGroup().addGroup(displayPanelLayout
								.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(reviewDataPanel)
								.addComponent(compareDataPanel))));
		addActionListeners();
		divisionComboBox.setVisible(false);
		divisionValueComboBox.setVisible(false);
		// Review mode shows only the run file A/B panels
		if (displayPanelKey.equals("review")) {
			modeLabel.setVisible(false);
			modeValueButton.setVisible(false);
			chamberLabel.setVisible(false);
			chamberTxtFld.setVisible(false);
			sampleLabel.setVisible(false);
			sampleTxtFld.setVisible(false);
			remainingTimeLabel.setVisible(false);
			remainingTimeTxtFld.setVisible(false);
			reviewDataPanel.setVisible(true);
			compareDataPanel.setVisible(true);
		}
		
		if (displayPanelKey.equals("edit")) {
			modeLabel.setVisible(false);
			modeValueButton.setVisible(false);
			chamberLabel.setVisible(false);
			chamberTxtFld.setVisible(false);
			sampleLabel.setVisible(false);
			sampleTxtFld.setVisible(false);
			remainingTimeLabel.setVisible(false);
			remainingTimeTxtFld.setVisible(false);
			
		}
		
		// Edit mode gets no border, and every other key gets a raised etched border.
		if(!displayPanelKey.equals("edit"))
		{
			this.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		}
	}

	/**
	 * A horizontally centred renderer is used for both the drop-down list and the shown value.
	 */
	private JComboBox getJComboBox(String[] comboBoxValues) {
		JComboBox comboBox = new JComboBox<String>(comboBoxValues);
		DefaultListCellRenderer textRenderer = new DefaultListCellRenderer();
		textRenderer.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
		comboBox.setRenderer(textRenderer);
		return comboBox;
	}

	private void addActionListeners() {
		// The factory comes from its static getter and is kept in the field; the listeners it
		// returns are added to any already on the boxes, not swapped in.
		actionListenerFactory = ActionListenersFactory.getActionListenersFactory();
		divisionComboBox.addActionListener(actionListenerFactory.getTimeTempDivisionCBActionListener());
		divisionValueComboBox.addActionListener(actionListenerFactory.getTimeTempDivisionValuesCBActionListener());
	}

	private JTextField getDisplayTextField() {

		JTextField displayTxtFld = new JTextField() {

			@Override
			protected void paintComponent(Graphics g) {
				// Readouts become read-only on each paint. The font size is the height minus 12,
				// so a 30 px field draws 18-point bold text. The font is set after
				// super.paintComponent, so it takes effect on the next paint, which repaint()
				// schedules.
				setEditable(false);
				int height = getHeight();
				super.paintComponent(g);
				this.setFont(new Font("SansSerif", Font.BOLD, (height - 12)));
				this.repaint();
			}

		};
		// Green on dark grey with centred text is the look shared by every display field.
		displayTxtFld.setBackground(Color.DARK_GRAY);
		displayTxtFld.setForeground(Color.GREEN);
		displayTxtFld.setHorizontalAlignment(JTextField.CENTER);
		return displayTxtFld;
	}

	private JLabel getJLabel(String labelString) {
		JLabel jLabel = new JLabel(labelString);
		return jLabel;
	}

	/**
	 * Builds a bevelled panel with the header label centred above one row: chamber label, chamber
	 * field, sample label, sample field. Both fields are at least 75 px wide, and every item in
	 * the row is fixed at 30 px high. The panel starts hidden, and setLayout shows it only for the
	 * review key.
	 */
	private JPanel getReviewCompareDataPanel(JLabel headerLabel, JLabel chamberLabel, JTextField chamberTxtFld,
			JLabel sampleLabel, JTextField sampleTxtFld) {
		JPanel jPanel = new JPanel();
		jPanel.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
		jPanel.setVisible(false);

		GroupLayout reviewCompareDataPanelLayout = new GroupLayout(jPanel);
		jPanel.setLayout(reviewCompareDataPanelLayout);
		// The trailing flexible gap takes up extra width to the right of the centred column.
		reviewCompareDataPanelLayout.setHorizontalGroup(reviewCompareDataPanelLayout.createSequentialGroup()
				.addGroup(reviewCompareDataPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(headerLabel)
						.addGroup(reviewCompareDataPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(chamberLabel)
								.addComponent(chamberTxtFld, 75, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(sampleLabel)
								.addComponent(sampleTxtFld, 75, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
								.addContainerGap())
								)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE));

		reviewCompareDataPanelLayout
				.setVerticalGroup(reviewCompareDataPanelLayout.createSequentialGroup().addComponent(headerLabel)
						.addGroup(reviewCompareDataPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
								.addComponent(chamberLabel, 30, 30, 30).addComponent(chamberTxtFld, 30, 30, 30)
								.addComponent(sampleLabel, 30, 30, 30).addComponent(sampleTxtFld, 30, 30, 30)));

		return jPanel;
	}
}
