package com.brironia.listeners;

import com.brironia.utils.PrintableDocument;
import com.brironia.view.ButtonPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * The Print action listener.
 */
public class PrintActionListener_Edit implements ActionListener {

	/** The left panel object. */
	private LeftPanel leftPanel;
	
	/** The footer panel object. */
	private FooterPanel footerPanel;
	
	/** The information panel object. */
	private JPanel informationPanel;
	
	/** The button panel object.*/
	private ButtonPanel buttonPanel;
	
	/** The compare button object. */
	private JButton compareButton;
	
	/** The clear button object. */
	private JButton clearButton;
	
	/** The export button object. */
	private JButton exportButton;

	/** The information panel component map object. */
	private Map<JComponent, JComponent> informationPanelComponentMap;
	
	/** The chart panel object. */
	private ChartPanel chartPanel = null;

	/** The renderer. */
	static XYLineAndShapeRenderer renderer;
	
	/** The alarm renderer. */
	static XYLineAndShapeRenderer alarmRenderer;
	
	/** The plot. */
	static XYPlot plot;

	/** The object of PrintableDocument class. */
	PrintableDocument p;

	/** The calendar object. */
	static Calendar calendar = Calendar.getInstance();

	/**
	 * 
	 * Perform the action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// A new document is made on each click. The calendar is refreshed so the fallback edit
		// time is the time of this click.
		p = new PrintableDocument();
		calendar = Calendar.getInstance();

		JButton printButton = (JButton) e.getSource();
		TabPanel editTabPanel = (TabPanel) printButton.getParent().getParent();
		// initialize left panel
		leftPanel = editTabPanel.getLeftPanel();
		// initialise footer panel
		footerPanel = (FooterPanel) editTabPanel.getFooterPanel();

		// The author comes from the static footer user name, and falls back to "unknown" when that
		// is null.
		PrintableDocument.author = (footerPanel != null && FooterPanel.getUserNameLabelTxt() != null)
				? FooterPanel.getUserNameLabelTxt() : "unknown";

		JTextArea profileListingTxtArea = leftPanel.getProfileListingTxtArea();
		JTextArea notesTxtArea = leftPanel.getNotesTxtArea();

		// Line wrap is switched on in the on-screen notes area as well as for printing.
		notesTxtArea.setLineWrap(true);
		informationPanel = leftPanel.getInformationPanel();
		Component[] components = editTabPanel.getChartPanel().getComponents();
		// chartPanel is an instance field. If this tab has no ChartPanel, the one from a previous
		// click on this listener is printed.
		for (Component component : components) {
			if (component instanceof ChartPanel) {
				chartPanel = (ChartPanel) component;
			}
		}
		// PrintableDocument is configured through static fields. All of them must be set before
		// printGraph.
		PrintableDocument.TabtoPrint = "edit";

		if (OpenActionListener_Edit.filePath != null)
			PrintableDocument.program = OpenActionListener_Edit.filePath;
		else
			PrintableDocument.program = "";

		// Without an opened profile, the current time is used, formatted as "MMM dd,yyyy" followed
		// by "h:mm a".
		if (OpenActionListener_Edit.editTime != null)
			PrintableDocument.editTime = OpenActionListener_Edit.editTime;
		else
			PrintableDocument.editTime = new SimpleDateFormat("MMM dd,yyyy").format(calendar.getTime()) + " "
					+ new SimpleDateFormat("h:mm a").format(calendar.getTime());

		// Fresh lists stop lines from an earlier print from carrying over.
		PrintableDocument.profileSteps = new ArrayList<String>();
		PrintableDocument.notes = new ArrayList<String>();

		// String.split drops trailing empty lines. An empty text area still yields one empty line.
		String[] lines = profileListingTxtArea.getText().split("\n");
		Collections.addAll(PrintableDocument.profileSteps, lines);

		lines = notesTxtArea.getText().split("\n");
		Collections.addAll(PrintableDocument.notes, lines);

		printGraph();
	}

	/**
	 * Print graph of the chart.
	 */
	public void printGraph() {

		// chartPanel is null if no ChartPanel was ever found.
		p.saveImage(chartPanel);
		p.PrintComponentsPerPage();
	}

}
