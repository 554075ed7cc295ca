/*
 * Builds a single row of three bold check boxes, all selected at start and all wired to the same
 * review-display listener from the shared listener factory, and shows that row only for the review
 * key. Callers create the panel, then call setLayout with the key to install the layout and set
 * visibility in one step.
 */
package com.brironia.view;

import com.brironia.factory.ActionListenersFactory;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ChartControlPanel extends JPanel {

	private JCheckBox viewSamlpeCB_Review = getJCheckBox("View Sample");
	private JCheckBox viewChamberCB_Review = getJCheckBox("View Chamber");
	private JCheckBox viewProfileCB_Review = getJCheckBox("View Profile");

	/**
	 * Overloads JPanel's setLayout; the call just below resolves to the LayoutManager version, so
	 * this method does not call itself. The key is compared with equals, so a null key throws
	 * NullPointerException.
	 */
	public void setLayout(String chartControlPanelKey, Dimension screenSize) {

		GroupLayout chartControlPanelLayout = new GroupLayout(this);
		this.setLayout(chartControlPanelLayout);
		// The stretchable gaps at both ends (preferred size up to Short.MAX_VALUE) share any spare
		// width, keeping the three boxes centred.
		chartControlPanelLayout
				.setHorizontalGroup(chartControlPanelLayout.createSequentialGroup()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE,
								Short.MAX_VALUE)
						.addComponent(viewSamlpeCB_Review)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(viewChamberCB_Review)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(viewProfileCB_Review)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.PREFERRED_SIZE,
								Short.MAX_VALUE));
		chartControlPanelLayout.setVerticalGroup(chartControlPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
				.addComponent(viewSamlpeCB_Review).addComponent(viewChamberCB_Review)
				.addComponent(viewProfileCB_Review));

		if (chartControlPanelKey.equals("review")) {
			this.setVisible(true);
		} else {
			this.setVisible(false);
		}

	}

	private JCheckBox getJCheckBox(final String text) {
		JCheckBox checkBox = new JCheckBox(text);
		checkBox.setVisible(true);
		checkBox.setSelected(true);
		checkBox.setFont(new Font("SansSerif", Font.BOLD, 12));
		checkBox.addActionListener(ActionListenersFactory.getActionListenersFactory()
				.getReviewDisplayPanelCBActionListener());

		return checkBox;

	}

}
