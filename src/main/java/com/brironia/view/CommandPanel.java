/*
 * Provides one shared panel for entering a command: a combo box of six command names, Chamber and
 * Sample radio buttons, two read-only value fields with unit labels, and Insert and Replace
 * buttons, all created disabled or non-editable. getCommandPanel builds the instance on its first
 * call, wires the combo box and both buttons to listeners from the shared factory, and installs a
 * GroupLayout; every later call returns that same instance. Other code reaches the controls
 * through the getters or, for the combo box, through its public field.
 */
package com.brironia.view;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.utils.GradientAddButton;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class CommandPanel extends JPanel {

	/**
	 * Set only by getCommandPanel, and only while still null, so every caller shares one panel.
	 */
	private static CommandPanel commandPanel;
	private JLabel commandLabel = new JLabel("Command:");
	/**
	 * Each label's name matches its text; the first value row reads "to … ºC" and the second "at …
	 * ºC/m".
	 */
	private JLabel labelBeforeTxtFld1 = getJLabel("to", "to");
	private JLabel labelAfterTxtFld1 = getJLabel("ºC", "ºC");
	private JLabel labelBeforeTxtFld2 = getJLabel("at", "at");
	private JLabel labelAfterTxtFld2 = getJLabel("ºC/m", "ºC/m");
	private JTextField txtFld1 = getTxtField("TextField1");
	private JTextField txtFld2 = getTxtField("TextField2");
	private ActionListenersFactory actionListenerFactory = ActionListenersFactory
			.getActionListenersFactory();

	private JRadioButton chamberRadio = getJRadioButton("Chamber", "Chamber");
	private JRadioButton sampleRadio = getJRadioButton("Sample", "Sample");
	private JButton insertButton = getGradientAddButton("Insert");
	private JButton replaceButton = getGradientAddButton("Replace");
	/**
	 * Public, so it can be read directly as well as through getCommandComboBox; the items appear
	 * in the drop-down in the order listed.
	 */
	public JComboBox commandComboBox = getCommandComboBox(new String[] { "Wait",
			"Wait For", "Ramp", "Hold", "Jump", "Loop" });

	/**
	 * Creates and lays out the panel on the first call only; setLayout reads the static field, so
	 * the assignment must happen before that call.
	 */
	public static CommandPanel getCommandPanel() {

		if (commandPanel == null) {
			commandPanel = new CommandPanel();
			commandPanel.setLayout();

		}
		return commandPanel;

	}

	/**
	 * Adds the listeners, then arranges four rows: command label with combo box, the two radio
	 * buttons, the two value rows, and the two buttons.
	 */
	private void setLayout() {

		addActionListeners();

		// Uses the static commandPanel, which is this instance because getCommandPanel assigns it
		// before calling here.
		GroupLayout commandPanelLayout = new GroupLayout(commandPanel);
		commandPanel.setLayout(commandPanelLayout);
		// Horizontally the row groups are centred in one parallel group; inside the value rows the
		// before-labels, the text fields and the after-labels each form a column, so both fields
		// start at the same x.
		commandPanelLayout
				.setHorizontalGroup(commandPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								commandPanelLayout
										.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addGroup(
												commandPanelLayout
														.createSequentialGroup()
														.addComponent(
																commandLabel)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																commandComboBox,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED,
																GroupLayout.PREFERRED_SIZE,
																Short.MAX_VALUE))
										.addGroup(
												commandPanelLayout
														.createSequentialGroup()
														.addComponent(
																chamberRadio)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																sampleRadio))
										.addGroup(
												commandPanelLayout
														.createSequentialGroup()
														.addGroup(
																commandPanelLayout
																		.createParallelGroup()
																		.addComponent(
																				labelBeforeTxtFld1)
																		.addComponent(
																				labelBeforeTxtFld2))
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(
																commandPanelLayout
																		.createParallelGroup()
																		.addComponent(
																				txtFld1,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE)
																		.addComponent(
																				txtFld2,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE))
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(
																commandPanelLayout
																		.createParallelGroup()
																		.addComponent(
																				labelAfterTxtFld1)
																		.addComponent(
																				labelAfterTxtFld2))
														.addContainerGap())
										.addGroup(
												commandPanelLayout
														.createSequentialGroup()
														.addComponent(
																insertButton)
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																replaceButton))));

		// GroupLayout sets every child's bounds when the panel is laid out, so a size set here
		// lasts only until that happens.
		txtFld1.setSize(commandComboBox.getSize());

		// Vertically the rows follow one another top to bottom; the combo box and both text fields
		// are fixed at 23 pixels by giving equal minimum, preferred and maximum sizes.
		commandPanelLayout
				.setVerticalGroup(commandPanelLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								commandPanelLayout
										.createParallelGroup()
										.addComponent(commandLabel)
										.addComponent(
												commandComboBox,
												23, 23, 23))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								commandPanelLayout
										.createParallelGroup()
										.addComponent(chamberRadio)
										.addComponent(sampleRadio))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								commandPanelLayout
										.createParallelGroup()
										.addComponent(labelBeforeTxtFld1)
										.addComponent(txtFld1, 23, 23, 23)
										.addComponent(labelAfterTxtFld1))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								commandPanelLayout
										.createParallelGroup()
										.addComponent(labelBeforeTxtFld2)
										.addComponent(txtFld2, 23, 23, 23)
										.addComponent(labelAfterTxtFld2))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								commandPanelLayout.createParallelGroup()
										.addComponent(insertButton)
										.addComponent(replaceButton))
						.addContainerGap());

	}

	/**
	 * All three listeners come from the factory obtained at field initialization; the panel adds
	 * none to the text fields or radio buttons.
	 */
	private void addActionListeners() {
		commandComboBox.addActionListener(actionListenerFactory
				.getCommandBoxActionListener());
		insertButton.addActionListener(actionListenerFactory
				.getInsertActionListener());
		replaceButton.addActionListener(actionListenerFactory
				.getReplaceActionListener());

	}

	/**
	 * The name is kept apart from the displayed text, so getName still returns it if the text is
	 * later changed.
	 */
	private JLabel getJLabel(String name, String value) {

		JLabel jLabel = new JLabel(value);
		jLabel.setName(name);
		return jLabel;

	}

	/**
	 * Fields start empty and read-only; the given name is what getName returns.
	 */
	private JTextField getTxtField(String name) {
		JTextField txtField = new JTextField();
		txtField.setName(name);
		txtField.setEditable(false);

		return txtField;
	}

	private JRadioButton getJRadioButton(String name, String value) {
		JRadioButton jRadioButton = new JRadioButton(value);
		jRadioButton.setEnabled(false);
		jRadioButton.setName(name);
		return jRadioButton;
	}

	/**
	 * Builds the box from the given array, so the first entry, "Wait", is selected by default, and
	 * leaves it disabled.
	 */
	private JComboBox getCommandComboBox(String[] commands) {
		JComboBox commandComboBox = new JComboBox(commands);
		commandComboBox.setEnabled(false);
		return commandComboBox;
	}

	/**
	 * The label text serves as both the button's caption and its component name; the button starts
	 * disabled.
	 */
	private GradientAddButton getGradientAddButton(String labelText) {
		GradientAddButton gradientAddButton = new GradientAddButton(new JLabel(
				labelText));
		gradientAddButton.setName(labelText);
		gradientAddButton.setEnabled(false);
		return gradientAddButton;
	}

	public JLabel getLabelBeforeTxtFld1() {
		return labelBeforeTxtFld1;
	}

	/**
	 * The setters only swap the field; the component already added to the GroupLayout stays on
	 * screen, so a replacement set after getCommandPanel is not displayed.
	 */
	public void setLabelBeforeTxtFld1(JLabel labelBeforeTxtFld1) {
		this.labelBeforeTxtFld1 = labelBeforeTxtFld1;
	}

	public JLabel getLabelAfterTxtFld1() {
		return labelAfterTxtFld1;
	}

	public void setLabelAfterTxtFld1(JLabel labelAfterTxtFld1) {
		this.labelAfterTxtFld1 = labelAfterTxtFld1;
	}

	public JLabel getLabelBeforeTxtFld2() {
		return labelBeforeTxtFld2;
	}

	public void setLabelBeforeTxtFld2(JLabel labelBeforeTxtFld2) {
		this.labelBeforeTxtFld2 = labelBeforeTxtFld2;
	}

	public JLabel getLabelAfterTxtFld2() {
		return labelAfterTxtFld2;
	}

	public void setLabelAfterTxtFld2(JLabel labelAfterTxtFld2) {
		this.labelAfterTxtFld2 = labelAfterTxtFld2;
	}

	public JTextField getTxtFld1() {
		return txtFld1;
	}

	public void setTxtFld1(JTextField txtFld1) {
		this.txtFld1 = txtFld1;
	}

	public JTextField getTxtFld2() {
		return txtFld2;
	}

	public void setTxtFld2(JTextField txtFld2) {
		this.txtFld2 = txtFld2;
	}

	public JRadioButton getChamberRadio() {
		return chamberRadio;
	}

	public void setChamberRadio(JRadioButton chamberRadio) {
		this.chamberRadio = chamberRadio;
	}

	public JRadioButton getSampleRadio() {
		return sampleRadio;
	}

	public void setSampleRadio(JRadioButton sampleRadio) {
		this.sampleRadio = sampleRadio;
	}

	public JButton getInsertButton() {
		return insertButton;
	}

	/**
	 * A button set here carries none of the listeners added by addActionListeners and is not part
	 * of the layout.
	 */
	public void setInsertButton(JButton insertButton) {
		this.insertButton = insertButton;
	}

	public JButton getReplaceButton() {
		return replaceButton;
	}

	public void setReplaceButton(JButton replaceButton) {
		this.replaceButton = replaceButton;
	}

	public JComboBox getCommandComboBox() {
		return commandComboBox;
	}

	public void setCommandComboBox(JComboBox commandComboBox) {
		this.commandComboBox = commandComboBox;
	}

}
