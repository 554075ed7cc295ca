/*
 * Exports the run opened on the Review tab to a CSV file through a small dialog. actionPerformed
 * takes the current RunBean from the review OpenActionListener_Review held by
 * ActionListenersFactory, plus that class's static compare RunBean when one is set. It then shows
 * the panel from getExportDialogPanel inside a JOptionPane with no buttons of its own. The panel's
 * Ok button writes the run, or both runs, with CSVWriter and reports it on the Review footer;
 * Cancel clears the footer status. Both beans are captured on each click and read later by the Ok
 * handler.
 */
package com.brironia.listeners;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.factory.CRFFactory;
import com.brironia.utils.CSVWriter;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.PDFWriter;
import com.brironia.view.FooterPanel;
import com.brironia.vo.RunBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

public class ExportButtonActionListener implements ActionListener {

	/**
	 * Overwritten from the review open listener on every click, so a value set through setRunBean
	 * lasts only until the next click.
	 */
	private RunBean runBean;
	private RunBean compareRunBean;
	/**
	 * One frame owns every export dialog this instance shows; the Ok and Cancel handlers hide it.
	 */
	private JFrame exportDialogFrame = new JFrame();
	private FooterPanel footerPanel;

	public RunBean getRunBean() {
		return runBean;
	}

	public void setRunBean(RunBean runBean) {
		this.runBean = runBean;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		footerPanel = (FooterPanel) CRFFactory.getCRFFactory()
				.getReviewTabPanel().getFooterPanel();
		runBean = ActionListenersFactory.getActionListenersFactory()
				.getOpenActionListener_Review().getRunBean();
		ActionListenersFactory.getActionListenersFactory()
				.getOpenActionListener_Review();
		// Null means a single-run export; otherwise the compare run is kept for a two-run export.
		if (OpenActionListener_Review.getCompareRunBean() != null) {
			System.out.println("Compare run bean not null exportAL");
			ActionListenersFactory.getActionListenersFactory()
					.getOpenActionListener_Review();
			compareRunBean = OpenActionListener_Review.getCompareRunBean();
		} else {
			System.out.println("Compare run bean is null in exportAL");
			compareRunBean = null;
		}
		// The empty options array means JOptionPane adds no buttons, so only the panel's own Ok
		// and Cancel act; the returned value is ignored.
		JOptionPane.showOptionDialog(exportDialogFrame, getExportDialogPanel(),
				"", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				new String[] {}, null);
	}

	private JPanel getExportDialogPanel() {
		JPanel exportDialogPanel = new JPanel();
		ButtonGroup buttonGroup = new ButtonGroup();
		final JRadioButton exportToCSVRadio = new JRadioButton("Export to CSV");
		final JRadioButton exportToPDFRadio = new JRadioButton("Export to PDF");

		// CSV is preselected and the PDF radio and icon are hidden, so CSV is the only choice the
		// user can make.
		exportToCSVRadio.setSelected(true);
		exportToPDFRadio.setVisible(false);
		buttonGroup.add(exportToCSVRadio);
		buttonGroup.add(exportToPDFRadio);

		ImageIcon csvIcon = new ImageIcon(new ImageIcon(getClass()
				.getClassLoader().getResource("csv.png")).getImage()
				.getScaledInstance(35, 35, 35));
		ImageIcon pdfIcon = new ImageIcon(new ImageIcon(getClass()
				.getClassLoader().getResource("pdf.PNG")).getImage()
				.getScaledInstance(35, 35, 35));

		final JLabel csvImageLabel = new JLabel(csvIcon);
		final JLabel pdfImageLabel = new JLabel(pdfIcon);
		pdfImageLabel.setVisible(false);

		// Declared final so the anonymous listener can read it; the radios it checks are final for
		// the same reason.
		final JButton okButton = new GradientAddButton(new JLabel("Ok"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (exportToCSVRadio.isSelected()) {
					CSVWriter csvWriter = new CSVWriter();

					// Without a compare run the one-argument writer is used; with one, both beans
					// go to the two-argument overload.
					if (compareRunBean == null) {
						csvWriter.writeToCSV(runBean);
					} else {
						csvWriter.writeToCSV(runBean, compareRunBean);
					}
					// Hides the owner frame, then sets the status text and calls updateLabels on
					// the Review footer so the message is shown.
					exportDialogFrame.setVisible(false);
					footerPanel.getStatusLabel().setText(
							"Data exported to .CSV file");
					((FooterPanel) CRFFactory.getCRFFactory()
							.getReviewTabPanel().getFooterPanel())
							.updateLabels();
				} else {
					if (exportToPDFRadio.isSelected()) {
						PDFWriter pdfWriter = new PDFWriter();
						pdfWriter.writeToPDF(runBean);
						exportDialogFrame.setVisible(false);
					}
				}
			}
		});
		JButton cancelButton = new GradientAddButton(new JLabel("Cancel"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancelling clears any earlier status message from the Review footer.
				System.out.println("Operation is cancelled by user");
				exportDialogFrame.setVisible(false);
				footerPanel.getStatusLabel().setText("");
				((FooterPanel) CRFFactory.getCRFFactory().getReviewTabPanel()
						.getFooterPanel()).updateLabels();
			}
		});

		GroupLayout exportDialogLayout = new GroupLayout(exportDialogPanel);
		exportDialogPanel.setLayout(exportDialogLayout);

		// Three centred rows: CSV radio with its icon, PDF radio with its icon, then Ok and
		// Cancel; the vertical group stacks the same pairs with related gaps.
		exportDialogLayout
				.setHorizontalGroup(exportDialogLayout
						.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addGroup(
								GroupLayout.Alignment.CENTER,
								exportDialogLayout
										.createSequentialGroup()
										.addComponent(exportToCSVRadio)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(csvImageLabel))
						.addGroup(
								exportDialogLayout
										.createSequentialGroup()
										.addComponent(exportToPDFRadio)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(pdfImageLabel))
						.addGroup(
								exportDialogLayout.createSequentialGroup()
										.addComponent(okButton)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(cancelButton)));
		exportDialogLayout
				.setVerticalGroup(exportDialogLayout
						.createSequentialGroup()
						.addGroup(
								exportDialogLayout.createParallelGroup()
										.addComponent(exportToCSVRadio)
										.addComponent(csvImageLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								exportDialogLayout.createParallelGroup()
										.addComponent(exportToPDFRadio)
										.addComponent(pdfImageLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								exportDialogLayout.createParallelGroup()
										.addComponent(okButton)
										.addComponent(cancelButton)));

		exportDialogPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		exportDialogPanel.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		return exportDialogPanel;
	}
}
