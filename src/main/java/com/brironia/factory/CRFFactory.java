package com.brironia.factory;

import com.brironia.view.ButtonPanel;
import com.brironia.view.ChartControlPanel;
import com.brironia.view.DefaultDirectoriesPanel;
import com.brironia.view.DisplayPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.InformationFieldPanel;
import com.brironia.view.JFreeChartPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.LoginFrame;
import com.brironia.view.MainFrame;
import com.brironia.view.PlotColorsPanel;
import com.brironia.view.TabPanel;
import com.brironia.view.TabbedPane;
import com.brironia.view.UsersPanel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Singleton that builds the Swing panels for each tab and keeps the most recent panel of each
 * kind, so other code can reach it through the getters.
 */
public class CRFFactory {

	private static CRFFactory factory;

	TabPanel tabPanel = new TabPanel();

	private TabPanel runTabPanel;

	private TabPanel editTabPanel;

	private TabPanel reviewTabPanel;

	private TabPanel optionsTabPanel;

	private TabPanel systemLogsTabPanel;

	private PlotColorsPanel pcp;

	private DefaultDirectoriesPanel ddp;
	
	/**
	 * Static so code without the factory instance can reach these left panels. Each stays null
	 * until getTabPanel has run with its key.
	 */
	public static LeftPanel runTabLeftPanel;

	public static LeftPanel editTabLeftPanel;
	
	public static LeftPanel reviewTabLeftPanel;

	private LeftPanel leftPanel;

	/**
	 * Instantiates a new CRF factory.
	 */
	private CRFFactory() {
	}

	/**
	 * Gets the crf factory.
	 * 
	 * @return the crf factory
	 */
	public static CRFFactory getCRFFactory() {
		// Created on first call and reused by every later call.
		if (factory == null) {
			factory = new CRFFactory();
		}
		return factory;
	}
	
	/**
	 * Gets an instance of plotColorsPanel.
	 * 
	 * @return PlotColorsPanel factory
	 */

	public JPanel getPlotColorsPanel() {
		return pcp;
	}
	
	/**
	 * Gets an instance of DefaultDirectories.
	 * 
	 * @return DefaultDirectoriesPanel factory
	 */

	public JPanel getDefaultDirectoriesPanel() {
		return ddp;
	}

	/**
	 * Gets the tab panel.
	 * 
	 * @return the tab panel
	 */

	public JPanel getTabPanel(String key, Dimension screenSize) {
		// Every call builds a fresh TabPanel and overwrites this field, so the field always holds
		// the panel from the latest call, whatever its key.
		tabPanel = new TabPanel();

		// The "options" tab has no left, chart, display or chart-control panel. It is a tabbed
		// pane of settings panels, and it returns early, before the naming steps below.
		if (key.equals("options")) {
			optionsTabPanel = tabPanel;
			// Kept in fields so getPlotColorsPanel and getDefaultDirectoriesPanel can return them.
			// Both are null until the options tab is built, and each new options build replaces
			// them.
			ddp = new DefaultDirectoriesPanel();
			InformationFieldPanel ifp = new InformationFieldPanel();
			pcp = new PlotColorsPanel();
			UsersPanel usersPanel = new UsersPanel();

			JPanel optionsTab = new JPanel(new GridLayout(2, 1));
			optionsTab.setSize(screenSize);

			ddp.setLayout();
			// LinkedHashMap keeps insertion order, so the map iterates as Plot Colors, Default
			// Directories, Users, Information Fields.
			Map<String, JPanel> optionScreenTabs = new LinkedHashMap<String, JPanel>();

			optionScreenTabs.put("Plot Colors", pcp);
			optionScreenTabs.put("Default Directories", ddp);
			optionScreenTabs.put("Users", usersPanel);
			optionScreenTabs.put("Information Fields", ifp);

			// This also replaces the stored tabbedPane field, so getTabbedPane() returns this
			// options pane until another pane is built.
			TabbedPane optionsTabbedPane = getTabbedPane(optionScreenTabs,
					screenSize);

			tabPanel.setLayout(getButtonPanel(key, screenSize),
					optionsTabbedPane, getFooterPanel(key, screenSize),
					screenSize);
			
			return tabPanel;
		}

		// The shared leftPanel field is overwritten on every non-options call. The static run,
		// edit and review fields below keep a separate left panel for each tab.
		leftPanel = getLeftPanel(key, screenSize);
		tabPanel.setLayout(getButtonPanel(key, screenSize),
				leftPanel, getChartPanel(key, screenSize),
				getDisplayPanel(key, screenSize),
				getChartControlPanel(key, screenSize),
				getFooterPanel(key, screenSize), screenSize);

		// Only "run", "edit", "review" and "systemsLog" store the panel. Any other key still
		// builds and returns a panel, but it is kept only in the shared tabPanel field. A null key
		// throws at the first equals call.
		if (key.equals("run")) {
			this.runTabPanel = tabPanel;
			tabPanel.setName("runTabPanel");
			runTabLeftPanel = leftPanel;
		}

		if (key.equals("edit")) {
			this.editTabPanel = tabPanel;
			tabPanel.setName("editTabPanel");
			editTabLeftPanel = leftPanel;
		}
		

		if (key.equals("review")) {
			this.reviewTabPanel = tabPanel;
			tabPanel.setName("reviewTabPanel");
			reviewTabLeftPanel = leftPanel;
		}

		if (key.equals("options")) {
			this.optionsTabPanel = tabPanel;
			tabPanel.setName("optionsTabPanel");
		}

		if (key.equals("systemsLog")) {
			this.systemLogsTabPanel = tabPanel;
			tabPanel.setName("systemLogsTabPanel");
		}

		return tabPanel;
	}

	/** The main frame. */
	private JFrame mainFrame;

	/**
	 * Gets the main frame..
	 * 
	 * @return the main frame
	 */
	public JFrame getMainFrame() {
		// Null until getMainFrame(TabbedPane, Dimension) has run.
		return mainFrame;
	}

	/** The login frame. */
	private JFrame loginFrame;

	/**
	 * Gets the login frame.
	 * 
	 * @return the login frame
	 */
	public JFrame getLoginFrame() {
		// Each call builds a new LoginFrame and replaces the stored one, so two calls never return
		// the same frame.
		loginFrame = new LoginFrame();
		return loginFrame;

	}

	/**
	 * Gets the run tab panel.
	 * 
	 * @return the run tab panel
	 */
	public TabPanel getRunTabPanel() {
		return runTabPanel;
	}

	/**
	 * Gets the edit tab panel.
	 * 
	 * @return the edit tab panel
	 */
	public TabPanel getEditTabPanel() {
		return editTabPanel;
	}
	
	public TabPanel getReviewTabPanel() {
		return reviewTabPanel;
	}
	
	
	public void setReviewTabPanel(TabPanel tabPanel) {
		this.reviewTabPanel = tabPanel;
	}

	public void setOptionsTabPanel(TabPanel tabPanel) {
		this.optionsTabPanel = tabPanel;
	}

	public TabPanel getOptionsTabPanel() {
		return optionsTabPanel;
	}

	public TabPanel getSystemLogsTabPanel() {
		return systemLogsTabPanel;
	}

	/** The tabbed pane. */
	private TabbedPane tabbedPane;

	/**
	 * Gets the tabbed pane.
	 * 
	 * @return the tabbed pane
	 */
	public TabbedPane getTabbedPane() {
		// Returns the pane from the latest getTabbedPane(Map, Dimension) call, which can be the
		// options pane built inside getTabPanel.
		return tabbedPane;
	}

	/**
	 * Gets the tabbed pane.
	 * 
	 * @param tabsMap
	 *            the tabs map
	 * @param screenSize
	 *            the screen size
	 * @return the tabbed pane
	 */
	public TabbedPane getTabbedPane(Map tabsMap, Dimension screenSize) {

		TabbedPane tabbedPane = new TabbedPane();
		tabbedPane.setLayout(tabsMap, screenSize);
		this.tabbedPane = tabbedPane;
		return tabbedPane;
	}

	/**
	 * Gets the main panel.
	 * 
	 * @param buttonPanel
	 *            the button panel
	 * @param leftPanel
	 *            the left panel
	 * @param chartPanel
	 *            the chart panel
	 * @param displayPanel
	 *            the display panel
	 * @param chartControlPanel
	 *            the chart control panel
	 * @param footerPanel
	 *            the footer panel
	 * @param screenSize
	 *            the screen size
	 * @return the main panel
	 */
	public TabPanel getMainPanel(ButtonPanel buttonPanel, LeftPanel leftPanel,
			JPanel chartPanel, JPanel displayPanel,
			JPanel chartControlPanel, JPanel footerPanel, Dimension screenSize) {
		// Unlike getTabPanel, this stores the new panel nowhere.
		TabPanel mainPanel = new TabPanel();
		mainPanel.setLayout(buttonPanel, leftPanel, chartPanel, displayPanel,
				chartControlPanel, footerPanel, screenSize);

		return mainPanel;
	}

	/**
	 * Gets the button panel.
	 * 
	 * @param buttonPanelKey
	 *            the button panel key
	 * @param screenSize
	 *            the screen size
	 * @return the button panel
	 */
	public ButtonPanel getButtonPanel(String buttonPanelKey, Dimension screenSize) {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(buttonPanelKey, screenSize);
		return buttonPanel;
	}

	/**
	 * Gets the left panel.
	 * 
	 * @param leftPanelKey
	 *            the left panel key
	 * @param screenSize
	 *            the screen size
	 * @return the left panel
	 */
	public LeftPanel getLeftPanel(String leftPanelKey, Dimension screenSize) {
		LeftPanel leftPanel = new LeftPanel();
		leftPanel.setLayout(leftPanelKey, screenSize);
		return leftPanel;
	}

	/**
	 * Gets the chart panel.
	 * 
	 * @param chartPanelKey
	 *            the chart panel key
	 * @param screenSize
	 *            the screen size
	 * @return the chart panel
	 */
	public JPanel getChartPanel(String chartPanelKey, Dimension screenSize) {
		JFreeChartPanel jFreeChartPanel = new JFreeChartPanel();
		// screenSize is not passed on here. The chart panel depends only on the key.
		return jFreeChartPanel.getChartPanel(chartPanelKey);
	}

	/**
	 * Gets the display panel.
	 * 
	 * @param displayPanelKey
	 *            the display panel key
	 * @param screenSize
	 *            the screen size
	 * @return the display panel
	 */
	public JPanel getDisplayPanel(String displayPanelKey, Dimension screenSize) {
		DisplayPanel displayPanel = new DisplayPanel();
		displayPanel.setLayout(displayPanelKey, screenSize);
		return displayPanel;
	}

	/**
	 * Gets the chart control panel.
	 * 
	 * @param chartControlPanelKey
	 *            the chart control panel key
	 * @param screenSize
	 *            the screen size
	 * @return the chart control panel
	 */
	public ChartControlPanel getChartControlPanel(String chartControlPanelKey,
			Dimension screenSize) {
		ChartControlPanel chartControlPanel = new ChartControlPanel();
		chartControlPanel.setLayout(chartControlPanelKey, screenSize);
		return chartControlPanel;
	}

	/**
	 * Gets the footer panel.
	 * 
	 * @param footerPanelKey
	 *            the footer panel key
	 * @param screenSize
	 *            the screen size
	 * @return the footer panel
	 */
	public JPanel getFooterPanel(String footerPanelKey, Dimension screenSize) {
		FooterPanel footerPanel = new FooterPanel();
		footerPanel.setLayout(footerPanelKey, screenSize);
		return footerPanel;
	}

	/**
	 * Gets the main frame.
	 * 
	 * @param tabbedPane
	 *            the tabbed pane
	 * @param screenSize
	 *            the screen size
	 * @return the main frame
	 */
	public MainFrame getMainFrame(TabbedPane tabbedPane, Dimension screenSize) {
		MainFrame mainFrame = new MainFrame();
		mainFrame.setLayout(tabbedPane, screenSize);
		// Stored so getMainFrame() can return it later.
		this.mainFrame = mainFrame;
		return mainFrame;
	}

}
