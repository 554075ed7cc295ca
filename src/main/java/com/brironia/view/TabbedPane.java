/*
 * Builds the application's main tab strip from a map of titled panels and reacts to every tab
 * switch. setLayout adds the panels as tabs in the map's iteration order and stretches the
 * JTabbedPane over this panel. Only after that does it register TabChangeListener. On each switch
 * the listener records the new index in JChartPanel.currTabIndex, refreshes button colors, runs
 * the unsaved-change prompts for the edit profile, directories, plot colors and users screens, and
 * then refills the Run tab's information fields. The prompts read and reset static dirty flags
 * held by other panels and listeners, and the static helpers reach the live instance through
 * CRFFactory.
 */
package com.brironia.view;

import com.brironia.factory.CRFFactory;
import com.brironia.listeners.DeleteActionListener;
import com.brironia.listeners.DeleteAllActionListener;
import com.brironia.listeners.InsertActionListener;
import com.brironia.listeners.NewEditActionListener;
import com.brironia.listeners.OpenActionListener_Edit;
import com.brironia.listeners.OpenActionListener_Review;
import com.brironia.listeners.ReplaceActionListener;
import com.brironia.listeners.SaveActionListener;
import com.brironia.listeners.WindowCloseActionListener;
import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.CustomTabbedPaneUI;
import com.brironia.utils.JChartPanel;
import com.brironia.utils.PlotChart;
import com.brironia.utils.Prg2GraphChart;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// ------ Class Declaration ------
public class TabbedPane extends JPanel {

	/**
	 * Public so code holding the factory's TabbedPane can select, enable or disable tabs. The
	 * fixed indexes used below (0 Run, 1 edit, 2 Review/Print, 3 Options) hold only if the map
	 * passed to setLayout yields its tabs in that order.
	 */
	public JTabbedPane jTabbedPane=new JTabbedPane();

	private static final long serialVersionUID = 1L;

	public TabbedPane() {}

	/**
	 * Overloads JPanel.setLayout(LayoutManager) rather than replacing it, so the inner
	 * this.setLayout call with a GroupLayout goes to the inherited version. The raw map must hold
	 * String keys and JPanel values, or the typed entry loop throws ClassCastException.
	 */
	public void setLayout(java.util.Map tabsMap, Dimension screenSize) {

		jTabbedPane.setUI(new CustomTabbedPaneUI());
		jTabbedPane.setSize(screenSize);
		System.out.println(screenSize.getHeight());


		// collection of tabs
		Set< Map.Entry<String, JPanel> > st = tabsMap.entrySet();
		Iterator <Map.Entry<String, JPanel>> tabitr = st.iterator();
		while(tabitr.hasNext()){
			Map.Entry<String, JPanel> tabpairs = tabitr.next();
			String key=tabpairs.getKey();
			JPanel val = tabpairs.getValue();
			// Tab index follows iteration order: with a LinkedHashMap it is insertion order, and
			// with a HashMap it is unspecified.
			jTabbedPane.addTab(key, val);
			System.out.println("key="+key+" value="+val.toString());
		}

		// Let the tabbed pane fill this panel

		GroupLayout tabbedPaneLayout = new GroupLayout(this);
		this.setLayout(tabbedPaneLayout);


		// The Short.MAX_VALUE maximum lets the tabbed pane grow to the full width of this panel.
		tabbedPaneLayout.setHorizontalGroup(
				tabbedPaneLayout.createSequentialGroup()
				.addComponent(jTabbedPane,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				);

		tabbedPaneLayout.setVerticalGroup(
				tabbedPaneLayout.createParallelGroup()
				.addComponent(jTabbedPane)
				);
		// Registered after the tabs are added, so the selection change caused by adding the first
		// tab does not run the handler during setup.
		jTabbedPane.addChangeListener(new TabChangeListener());
		this.setVisible(true);
	}

	class TabChangeListener implements ChangeListener{
		@Override
		public void stateChanged(ChangeEvent e){
			// Reads the index from the TabbedPane held by CRFFactory, not from the enclosing
			// instance.
			CRFFactory cf = CRFFactory.getCRFFactory();
			TabbedPane tp = cf.getTabbedPane();
			int s=tp.jTabbedPane.getSelectedIndex();
			// Track the selected tab index
			JChartPanel.currTabIndex  = s; 

			JFreeChartPanel.RenderDefaultColors();
			
			//first time when the dynamic graph screen is not plotted, we need to set green to buttons and btn parms.
			// Don't Green on subsequent entry when the graph is in progress or seeded 
			if (!PlotChart.isDynamicGraphPlotStarted) {
				// Before a dynamic plot has started, moving to tab 0 or 1 resets their button
				// colors. Once PlotChart.isDynamicGraphPlotStarted is true this step is skipped,
				// so the colors shown during a plot are kept.
				if(s==0 || s==1){
					Prg2GraphChart.RenderColors();
				}
			}
			if(s==2){
				OpenActionListener_Review.RenderColorsForReview();
			}

			if(s==0)
				PlotChart.isRunTab=true;
			else
				PlotChart.isRunTab=false;

			// Every index runs the same four checks except 1, which skips warnEditProfileChange.
			// That prompt selects index 1 itself, which fires this handler again; because case 1
			// skips the check, the nested event does not reopen the prompt while it is still
			// pending.
			switch(s){
			case 0:
				warnEditProfileChange();
				warnDefaultDirectoriesChange();
				warnPlotColorsChange();
				warnUsersChange();
				break;
			case 1:
				warnDefaultDirectoriesChange();
				warnPlotColorsChange();
				warnUsersChange();
				break;
			case 2: // Review/Print Option
				warnEditProfileChange();
				warnDefaultDirectoriesChange();
				warnPlotColorsChange();
				warnUsersChange();
				break;
			case 3: // Options
				warnEditProfileChange();
				warnDefaultDirectoriesChange();
				warnPlotColorsChange();
				warnUsersChange();
				break;
			default:
				warnEditProfileChange();
				warnDefaultDirectoriesChange();
				warnPlotColorsChange();
				warnUsersChange();
				break;
			}
			// Runs last so it sees the currTabIndex stored at the top of this handler.
			LoadInformationToTabs();
		}
	}
	/**
	 * Clears isDirty before changing the selection, because setSelectedIndex fires stateChanged
	 * again and the nested call would otherwise show the same prompt. Answering No restores the
	 * old colors, and Yes saves through the panel's save button. Closing the dialog puts the flag
	 * back, so the prompt returns on the next tab change or logout.
	 */
	private void warnPlotColorsChange() {
		if (PlotColorsPanel.isDirty) {
			PlotColorsPanel.isDirty=false;
			WindowCloseActionListener.windowClose = false;
			jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab("Plot Colors"));
			PlotColorsPanel pcp= (PlotColorsPanel)CRFFactory.getCRFFactory().getPlotColorsPanel();
			CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(3);
			int result = JOptionPane.showConfirmDialog(pcp, "Warning: Plot colors have changed, Do you want to save?", "Plot Colors Changed", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.NO_OPTION){
				pcp.restoreOldColors();
			}
			else if(result == JOptionPane.YES_OPTION){
				pcp.buttonSave.doClick();
			}
			else if (result == JOptionPane.CLOSED_OPTION){
				PlotColorsPanel.isDirty=true;
			}
		}
	}
	/**
	 * Follows the same pattern as warnPlotColorsChange, with the flag cleared before any selection
	 * change. No puts the old profile and run directories back into the two text fields, Yes
	 * clicks the save button, and closing the dialog marks the panel dirty again.
	 */
	private void warnDefaultDirectoriesChange() {
		if (DefaultDirectoriesPanel.isDirty) {
			DefaultDirectoriesPanel.isDirty=false;
			WindowCloseActionListener.windowClose = false;
			jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab("Default Directories"));
			CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(3);
			int result = JOptionPane.showConfirmDialog(null, "Warning: Default directory has changed, Do you want to save?", "Default Directory Changed", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.NO_OPTION){
				DefaultDirectoriesPanel.defalultProfileDirectoryTxtFld.setText(DefaultDirectoriesPanel.oldProfileDirectory);
				DefaultDirectoriesPanel.defalultRunDirectoryTxtFld.setText(DefaultDirectoriesPanel.oldRunDirectory);
				DefaultDirectoriesPanel.isDirty=false;
			}
			else if(result == JOptionPane.YES_OPTION){
				DefaultDirectoriesPanel.buttonSave.doClick();
			}
			else if (result == JOptionPane.CLOSED_OPTION){
				DefaultDirectoriesPanel.isDirty=true;
			}
		}
	}
	private void warnUsersChange() {
		if (UsersPanel.isUserDirty || UsersPanel.isHintDirty) {
			WindowCloseActionListener.windowClose = false;
			// Remember which action made the change before the flags are cleared
			boolean addBtnClick=true;
			if(UsersPanel.isUserDirty)
				addBtnClick=true;
			else if(UsersPanel.isHintDirty)
				addBtnClick=false;

			UsersPanel.isUserDirty=false;
			UsersPanel.isHintDirty=false;

			jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab("Users"));
			CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(3);
			int result = JOptionPane.showConfirmDialog(null, "Warning: User details have been changed, Do you want to save?", "User Details Changed", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.NO_OPTION){
				// No discards the pending entry by clicking the panel's clear button.
				UsersPanel.btnClear.doClick();
			}
			else if(result == JOptionPane.YES_OPTION){
				if(addBtnClick)
					UsersPanel.btnAdd.doClick();
				else
					UsersPanel.btnChange.doClick();
			}
			else if (result == JOptionPane.CLOSED_OPTION){
				if(addBtnClick)
					UsersPanel.isUserDirty=true;
				else
					UsersPanel.isHintDirty=true;
			}
		}
	}
	private void warnEditProfileChange() {
		// Prompts only when one of the six edit actions has been clicked and SaveActionListener's
		// flag is set; otherwise nothing happens.
		if ((NewEditActionListener.createClick || OpenActionListener_Edit.editOpenClick || InsertActionListener.insert_click
				|| ReplaceActionListener.replace_click || DeleteActionListener.delete_click || DeleteAllActionListener.deleteall_click)
				&& SaveActionListener.isFlag()) {
			WindowCloseActionListener.windowClose = false;
			CRFFactory.getCRFFactory().getTabbedPane().jTabbedPane.setSelectedIndex(1);  // change to edit tab
			int result = JOptionPane.showConfirmDialog(null, "Warning: Profile is being created or changed, Do you want to save?", "Profile Created or Modified", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.YES_OPTION)
				CRFFactory.getCRFFactory().getEditTabPanel().getButtonPanel().getSaveButton().doClick();
			else if (result == JOptionPane.NO_OPTION) {  // reset to initial stage
				// No returns the edit screen to its state before the edits. The last opened
				// profile file, if there is one, is reopened into the edit panel, and then every
				// action flag and the save flag are cleared.
				NewEditActionListener.createClick = false;
				File file = OpenActionListener_Edit.fileHandle;
				if (file != null) {
					TabPanel editTabPanel = CRFFactory.getCRFFactory().getEditTabPanel();  // update panels to initial state
					OpenActionListener_Edit.reOpen(file, editTabPanel);
				}
				OpenActionListener_Edit.editOpenClick = false;  // initial stage
				InsertActionListener.insert_click = false;
				ReplaceActionListener.replace_click = false;
				DeleteActionListener.delete_click = false;
				DeleteAllActionListener.deleteall_click = false;
				SaveActionListener.setFlag(false);
			}
			else if (result == JOptionPane.CLOSED_OPTION) {
				// Closing the dialog keeps the save flag set, so the prompt comes back on the next
				// check.
				SaveActionListener.setFlag(true);
			}
		}
	}
	/**
	 * Does work only when the Run tab (index 0) is current and its left panel exists. It walks the
	 * information panel's components in order and remembers the text of the last label seen. Each
	 * text field after that label is filled from the properties entry named by the label text with
	 * spaces removed. Text fields that come before any label are skipped. A property that is null,
	 * empty or "Null" in any case leaves the field's text unchanged.
	 */
	public static void LoadInformationToTabs(){
		InformationFieldPanel.SaveTextProperty(true);
		CRFPropertiesReader propsReader = CRFPropertiesReader.getCRFPropertiesReader();

		if(JChartPanel.currTabIndex == 0){ // Run
			if((CRFFactory.runTabLeftPanel)!=null){
				JPanel informationPanel = CRFFactory.runTabLeftPanel.getInformationPanel();
				Component[] comp = informationPanel.getComponents();
				String value;
				String ss="";
				for(Component c : comp){
					if(c instanceof JLabel){
						ss = ((JLabel)c).getText();
						// The four required labels get a trailing asterisk before lookup, so a
						// label "Profile Name" reads the property "ProfileName*".
						if(ss.equalsIgnoreCase("profile name")||ss.equalsIgnoreCase("data tag")||ss.equalsIgnoreCase("operator")||ss.equalsIgnoreCase("date/time")){
							if(!ss.contains("*"))
								ss = ss+"*";
						}
						System.out.println("Run Label "+ss);
					}

					if(c instanceof JTextField){
						if(!ss.equals("")){
							value = propsReader.getProperty(ss.replace(" ", ""));
							if(value != null && !value.equals("") && !value.equalsIgnoreCase("Null")){
								((JTextField)c).setText(value);
							}
							System.out.println("Run TextField:"+((JTextField)c).getText());
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the same four unsaved-change prompts as a switch to tab 0, in the same order, and then
	 * refills the Run fields, all through the factory's TabbedPane instance.
	 */
	public static void LogoutWarningVerify(){
		CRFFactory cf = CRFFactory.getCRFFactory();
		TabbedPane tp = cf.getTabbedPane();
		tp.warnEditProfileChange();
		tp.warnDefaultDirectoriesChange();
		tp.warnPlotColorsChange();
		tp.warnUsersChange();
		LoadInformationToTabs();
	}
	
	/**
	 * Greys out index 3, the Options tab in the listener's switch. setEnabledAt throws
	 * IndexOutOfBoundsException if fewer than four tabs were added.
	 */
	public static void disableOptionsScreen(){
		CRFFactory cf = CRFFactory.getCRFFactory();
		TabbedPane tp = cf.getTabbedPane();
		tp.jTabbedPane.setEnabledAt(3, false);
	}
	public static void enableOptionsScreen(){
		CRFFactory cf = CRFFactory.getCRFFactory();
		TabbedPane tp = cf.getTabbedPane();
		tp.jTabbedPane.setEnabledAt(3, true);
	}
}
