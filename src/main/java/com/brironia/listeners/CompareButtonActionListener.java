/*
 * When the review tab's Compare button is clicked, this listener finds the tab's LeftPanel and
 * ButtonPanel. If no run file has been loaded yet, it reports an error. Otherwise it places that
 * LeftPanel and a second one from CRFFactory side by side in scroll panes, each under a "Run File
 * A"/"Run File B" label. It then rebuilds the tab layout around the combined panel and hands the
 * event to OpenActionListener_Review. Last, it clears the footer status, refreshes the footer
 * labels and disables Compare.
 */
package com.brironia.listeners;

import com.brironia.factory.CRFFactory;
import com.brironia.view.ButtonPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class CompareButtonActionListener implements ActionListener {

	/**
	 * These initialisers run once per listener instance, so the screen size and factory are
	 * captured when the listener is created, not on each click.
	 */
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	private CRFFactory crfFactory = CRFFactory.getCRFFactory();
	private TabPanel reviewPanel = crfFactory.getReviewTabPanel();
	private JLabel runFileALabel = new JLabel("Run File A");
	private JLabel runFileBLabel = new JLabel("Run File B");
	private LeftPanel compareLeftPanel = new LeftPanel(),
			leftPanel1, leftPanel2;
	private ButtonPanel buttonPanel;
	private JScrollPane leftPanel1SP = new JScrollPane(), leftPanel2SP = new JScrollPane();
	/**
	 * LinkedHashMap keeps insertion order, so label A with its pane always comes before label B.
	 * Later clicks reuse the same label keys and replace their values instead of adding entries.
	 */
	private Map<JComponent, JComponent> compareLPComponentMap = new LinkedHashMap<>();

	@Override
	public void actionPerformed(ActionEvent e) {
		// The review tab is fetched again on every click rather than relying on the field's
		// initial value.
		reviewPanel = crfFactory.getReviewTabPanel();
		// If several children match a type, the last one found wins.
		for(Component component : reviewPanel.getComponents()) {
			if(component instanceof LeftPanel) {
				leftPanel1 = (LeftPanel) component;
			}
			if(component instanceof ButtonPanel) {
				buttonPanel = (ButtonPanel) component;
			}
		}
		// The Open button ends up enabled only while the listing is empty, so it is disabled once
		// a run file is shown.
		for(Component component : buttonPanel.getComponents()) {
			if(component.getName() != null) {
				if(component.getName().equals("Open Button")) {
					((JButton)component).setEnabled(leftPanel1.getProfileListingTxtArea().getText().isEmpty());
				}
			}
		}
		if(leftPanel1.getProfileListingTxtArea().getText().isEmpty()) {
			JOptionPane.showMessageDialog(new JFrame(),
					"Please open a run file to compare with",
					"PC Interface : Error" ,
					JOptionPane.ERROR_MESSAGE);
		}else {
			// Panel B is a fresh review LeftPanel; panel A is the one already on the tab, now
			// reparented into a scroll pane.
			leftPanel2 = crfFactory.getLeftPanel("review",screenSize);
			compareLeftPanel.setName("compareLeftPanel");
			compareLeftPanel.setLeftPanel1(leftPanel1);
			compareLeftPanel.setLeftPanel2(leftPanel2);
			leftPanel1.setName("leftPanel1");
			leftPanel2.setName("leftPanel2");
			
			leftPanel1SP.setViewportView(leftPanel1);
			leftPanel1SP.setName("leftPanel1SP");
			leftPanel2SP.setViewportView(leftPanel2);
			leftPanel2SP.setName("leftPanel2SP");
			compareLPComponentMap.put(runFileALabel, leftPanel1SP);
			compareLPComponentMap.put(runFileBLabel, leftPanel2SP);

			compareLeftPanel.setLayout(compareLPComponentMap, screenSize);

			// The tab keeps its other panels, but its left slot now holds compareLeftPanel.
			reviewPanel.setLayout(reviewPanel.getButtonPanel(), compareLeftPanel, reviewPanel.getChartPanel(),
					reviewPanel.getDisplayPanel(), reviewPanel.getChartControlPanel(), reviewPanel.getFooterPanel(), screenSize);
			OpenActionListener_Review openActionListener_review = new OpenActionListener_Review();
			// This runs only after the tab has been re-laid out with both panels.
			openActionListener_review.performAction(e);
			((FooterPanel)reviewPanel.getFooterPanel()).getStatusLabel().setText("");
			((FooterPanel)CRFFactory.getCRFFactory().getReviewTabPanel().getFooterPanel()).updateLabels();
			// With Compare disabled, the comparison layout cannot be built again on top of itself.
			buttonPanel.getCompareButton().setEnabled(false);
			// Revalidate and repaint make Swing lay out and draw the newly inserted panels.
			compareLeftPanel.revalidate();
			compareLeftPanel.repaint();
		}
	}
}
