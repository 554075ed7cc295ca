/*
 * Builds a single toolbar of icon buttons with captions beneath them. A panel key such as "run",
 * "edit", "review", "options" or "systemLog" decides which buttons appear, which are enabled and
 * which listeners they get. All labels, icons and buttons are created as fields when the panel is
 * constructed. The public setLayout(String, Dimension) hides or disables some of them, fills the
 * shared, insertion-ordered buttonMap with label-to-button pairs, and passes that map to the
 * private setLayout, which builds a GroupLayout from it. addButtonListeners then reads the panel
 * name set by the chosen branch to decide which factory listeners to attach, and paintComponent
 * draws a vertical gradient behind everything.
 */
package com.brironia.view;

import com.brironia.factory.ActionListenersFactory;
import com.brironia.utils.GradientAddButton;
import com.brironia.utils.GradientButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.border.EtchedBorder;

/**
 * A JPanel whose children are added only by setLayout(String, Dimension); before that call the
 * fields exist but none of them is placed in the panel.
 */
public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Obtained from the factory's static accessor when the panel is created; every listener
	 * attached in addButtonListeners comes from this one object.
	 */
	private ActionListenersFactory listenerFactory = ActionListenersFactory.getActionListenersFactory();
	
	// Button panel Labels
	private JLabel openButtonLabel = new JLabel("Open Profile");
	/**
	 * Each caption label is shown under its button and also serves as that button's key in
	 * buttonMap, so the label object, not its text, identifies a button; a label swapped in
	 * through its setter is used only if the swap happens before setLayout(String, Dimension).
	 */
	private JLabel runButtonLabel = new JLabel("Start Run");
	private JLabel moveToButtonLabel = new JLabel("Move To");
	private JLabel endRunButtonLabel = new JLabel("End Run");
	private JLabel printButtonLabel = new JLabel("Print");
	private JLabel newButtonLabel = new JLabel("Create Profile");
	private JLabel saveButtonLabel = new JLabel("Save");
	private JLabel compareButtonLabel = new JLabel("Compare File");
	private JLabel exportButtonLabel = new JLabel("Export");
	/**
	 * The HTML line break splits the caption over two lines; the private setLayout compares every
	 * key's text against this exact string to find where the manual override block begins, so
	 * changing the text here without changing those comparisons turns the block into an ordinary
	 * column.
	 */
	private JLabel manualOverrideButtonLabel = new JLabel("<html>Manual <br />Override</html>");
	private JLabel coolButtonLabel = new JLabel("Cool");
	private JLabel coolPlusButtonLabel = new JLabel("Cool+");
	private JLabel warmButtonLabel = new JLabel("Warm");
	private JLabel remoteButtonLabel = new JLabel("Remote Mode");
	private JLabel autoScrollButtonLabel = new JLabel("Auto Scroll");
	private JLabel clearButtonLabel = new JLabel("Clear");
	private JLabel helpLabel = new JLabel("help");
	private JLabel infoLabel = new JLabel("info");
	/**
	 * Never a key in buttonMap; it is placed only inside the manual override block, under the
	 * three toggle buttons.
	 */
	private JLabel pressHoldLabel = new JLabel("Press and Hold");
	
	
	
	/**
	 * @return the pressHoldLabel
	 */
	public JLabel getPressHoldLabel() {
		return pressHoldLabel;
	}


	/**
	 * @param pressHoldLabel
	 *            the pressHoldLabel to set
	 */
	public void setPressHoldLabel(JLabel pressHoldLabel) {
		// Only the field changes; a layout that has already been built keeps the old label, so
		// replacement must happen before setLayout(String, Dimension) to take effect.
		this.pressHoldLabel = pressHoldLabel;
	}
	
	// Button Panel icon
	private ImageIcon openIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Open.png"))
			.getImage().getScaledInstance(47, 38, 30));
	/**
	 * Each icon loads a classpath image and scales it to a fixed width and height in pixels, here
	 * 47 by 42, with the third value passed through as the scaling hint argument of
	 * getScaledInstance.
	 */
	private ImageIcon runIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Run.png"))
			.getImage().getScaledInstance(47, 42, 35));
	/**
	 * Loads the same Run.png at the same size as runIcon, so the move-to and run buttons differ
	 * only in their captions.
	 */
	private ImageIcon moveToIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Run.png"))
			.getImage().getScaledInstance(47, 42, 35));
	private ImageIcon endRunIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("End_Run.png"))
			.getImage().getScaledInstance(43, 42, 40));
	private ImageIcon printIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Print.png"))
			.getImage().getScaledInstance(52, 40, 30));
	private ImageIcon newIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("New.png"))
			.getImage().getScaledInstance(47, 42, 35));
	private ImageIcon printPreviewIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Print_Preview.png"))
			.getImage().getScaledInstance(35, 35, 35));
	private ImageIcon saveIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Save.png"))
			.getImage().getScaledInstance(47, 42, 35));
	private ImageIcon compareIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("Compare.PNG"))
			.getImage().getScaledInstance(47, 41, 35));
	
	private ImageIcon exportIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("export.png"))
			.getImage().getScaledInstance(47, 41, 35));
	private ImageIcon clearIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("clear.png"))
			.getImage().getScaledInstance(42, 40, 30));
	private ImageIcon helpIcon =
			new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("help.png")).getImage()
					.getScaledInstance(34, 31, 30));
			
	private ImageIcon infoIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("About.png"))
			.getImage().getScaledInstance(34, 31, 30));
			
	private ImageIcon advIcon = new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource("About.png"))
			.getImage().getScaledInstance(34, 31, 30));
			

			
			
	/*Button Panel Buttons*/
	private JButton openButton = new JButton(openIcon);
	private JButton runButton = new JButton(runIcon);
	private JButton moveToButton = new JButton(moveToIcon);
	private JButton endRunButton = new JButton(endRunIcon);
	private JButton printButton = new JButton(printIcon);
	private JButton newButton = new JButton(newIcon);	
	private JButton saveButton = new JButton(saveIcon);
	
	private JButton compareButton = new JButton(compareIcon);
	private JButton exportButton = new JButton(exportIcon);
	private JButton clearButton = new JButton(clearIcon);
	/**
	 * Built from manualOverrideButtonLabel, the same label object that the map uses as its key and
	 * that the layout code checks by text.
	 */
	private JButton manualOverrideButton = new GradientButton(manualOverrideButtonLabel);
	/**
	 * The three toggle buttons never enter buttonMap; they are passed to the private setLayout as
	 * separate arguments and placed only inside the manual override block, to the right of the
	 * manual override button.
	 */
	private JToggleButton coolButtont = new JToggleButton("Cool"); 
	
	
	/**
	 * @return the coolButtont
	 */
	public JToggleButton getCoolButtont() {
		return coolButtont;
	}


	/**
	 * @param coolButtont
	 *            the coolButtont to set
	 */
	public void setCoolButtont(JToggleButton coolButtont) {
		this.coolButtont = coolButtont;
	}
	
	private JToggleButton coolPlusButtont = new JToggleButton("Cool Plus");
	
	
	/**
	 * @return the coolPlusButtont
	 */
	public JToggleButton getCoolPlusButtont() {
		return coolPlusButtont;
	}


	/**
	 * @param coolPlusButtont
	 *            the coolPlusButtont to set
	 */
	public void setCoolPlusButtont(JToggleButton coolPlusButtont) {
		this.coolPlusButtont = coolPlusButtont;
	}
	
	private JToggleButton warmButtont = new JToggleButton(" Warm ");
	/**
	 * @return the warmButtont
	 */
	public JToggleButton getWarmButtont() {
		return warmButtont;
	}


	/**
	 * @param warmButtont
	 *            the warmButtont to set
	 */
	public void setWarmButtont(JToggleButton warmButtont) {
		this.warmButtont = warmButtont;
	}

	

	/**
	 * Text button from getJButton, so it starts disabled with a white background; no branch of
	 * setLayout(String, Dimension) enables it.
	 */
	private JButton remoteModeButton = getJButton("Remote Mode");
	/**
	 * Built from its caption label; the layout gives it its own column after the manual override
	 * block instead of a button-and-caption column.
	 */
	private JButton autoScrollButton = new GradientAddButton(autoScrollButtonLabel);
	
	private JButton helpButton = new JButton(helpIcon);
	private JButton infoButton = new JButton(infoIcon);
	
	/**
	 * 
	 * @return the openButtonLabel
	 */
	public JLabel getOpenButtonLabel() {
		return openButtonLabel;
	}

	/**
	 * @param openButtonLabel
	 *            the openButtonLabel to set
	 */
	public void setOpenButtonLabel(JLabel openButtonLabel) {
		this.openButtonLabel = openButtonLabel;
	}

	/**
	 * 
	 * @return the runButtonLabel
	 */
	public JLabel getRunButtonLabel() {
		return runButtonLabel;
	}

	/**
	 * @param runButtonLabel
	 *            the runButtonLabel to set
	 */
	public void setRunButtonLabel(JLabel runButtonLabel) {
		this.runButtonLabel = runButtonLabel;
	}

	/**
	 * 
	 * @return the moveToButtonLabel
	 */
	public JLabel getMoveToButtonLabel() {
		return moveToButtonLabel;
	}

	/**
	 * @param moveToButtonLabel
	 *            the moveToButtonLabel to set
	 */
	public void setMoveToButtonLabel(JLabel moveToButtonLabel) {
		this.moveToButtonLabel = moveToButtonLabel;
	}

	/**
	 * 
	 * @return the endRunButtonLabel
	 */
	public JLabel getEndRunButtonLabel() {
		return endRunButtonLabel;
	}

	/**
	 * @param endRunButtonLabel
	 *            the endRunButtonLabel to set
	 */
	public void setEndRunButtonLabel(JLabel endRunButtonLabel) {
		this.endRunButtonLabel = endRunButtonLabel;
	}

	/**
	 * 
	 * @return the printButtonLabel
	 */
	public JLabel getPrintButtonLabel() {
		return printButtonLabel;
	}

	/**
	 * @param printButtonLabel
	 *            the printButtonLabel to set
	 */
	public void setPrintButtonLabel(JLabel printButtonLabel) {
		this.printButtonLabel = printButtonLabel;
	}

	/**
	 * 
	 * @return the newButtonLabel
	 */
	public JLabel getNewButtonLabel() {
		return newButtonLabel;
	}

	/**
	 * @param newButtonLabel
	 *            the newButtonLabel to set
	 */
	public void setNewButtonLabel(JLabel newButtonLabel) {
		this.newButtonLabel = newButtonLabel;
	}

	/**
	 * 
	 * @return the saveButtonLabel
	 */
	public JLabel getSaveButtonLabel() {
		return saveButtonLabel;
	}

	/**
	 * @param saveButtonLabel
	 *            the saveButtonLabel to set
	 */
	public void setSaveButtonLabel(JLabel saveButtonLabel) {
		this.saveButtonLabel = saveButtonLabel;
	}

	/**
	 * 
	 * @return the compareButtonLabel
	 */
	public JLabel getCompareButtonLabel() {
		return compareButtonLabel;
	}

	/**
	 * @param compareButtonLabel
	 *            the compareButtonLabel to set
	 */
	public void setCompareButtonLabel(JLabel compareButtonLabel) {
		this.compareButtonLabel = compareButtonLabel;
	}

	/**
	 * 
	 * @return the exportButtonLabel
	 */
	public JLabel getExportButtonLabel() {
		return exportButtonLabel;
	}

	/**
	 * @param exportButtonLabel
	 *            the exportButtonLabel to set
	 */
	public void setExportButtonLabel(JLabel exportButtonLabel) {
		this.exportButtonLabel = exportButtonLabel;
	}

	/**
	 * 
	 * @return the manualOverrideButtonLabel
	 */
	public JLabel getManualOverrideButtonLabel() {
		return manualOverrideButtonLabel;
	}

	/**
	 * @param manualOverrideButtonLabel
	 *            the manualOverrideButtonLabel to set
	 */
	public void setManualOverrideButtonLabel(JLabel manualOverrideButtonLabel) {
		this.manualOverrideButtonLabel = manualOverrideButtonLabel;
	}

	/**
	 * 
	 * @return the coolButtonLabel
	 */
	public JLabel getCoolButtonLabel() {
		return coolButtonLabel;
	}

	/**
	 * @param coolButtonLabel
	 *            the coolButtonLabel to set
	 */
	public void setCoolButtonLabel(JLabel coolButtonLabel) {
		this.coolButtonLabel = coolButtonLabel;
	}

	/**
	 * 
	 * @return the coolPlusButtonLabel
	 */
	public JLabel getCoolPlusButtonLabel() {
		return coolPlusButtonLabel;
	}

	/**
	 * @param coolPlusButtonLabel
	 *            the coolPlusButtonLabel to set
	 */
	public void setCoolPlusButtonLabel(JLabel coolPlusButtonLabel) {
		this.coolPlusButtonLabel = coolPlusButtonLabel;
	}

	/**
	 * 
	 * @return the warmButtonLabel
	 */
	public JLabel getWarmButtonLabel() {
		return warmButtonLabel;
	}

	/**
	 * @param warmButtonLabel
	 *            the warmButtonLabel to set
	 */
	public void setWarmButtonLabel(JLabel warmButtonLabel) {
		this.warmButtonLabel = warmButtonLabel;
	}

	/**
	 * 
	 * @return the remoteButtonLabel
	 */
	public JLabel getRemoteButtonLabel() {
		return remoteButtonLabel;
	}

	/**
	 * @param remoteButtonLabel
	 *            the remoteButtonLabel to set
	 */
	public void setRemoteButtonLabel(JLabel remoteButtonLabel) {
		this.remoteButtonLabel = remoteButtonLabel;
	}

	/**
	 * 
	 * @return the autoScrollButtonLabel
	 */
	public JLabel getAutoScrollButtonLabel() {
		return autoScrollButtonLabel;
	}

	/**
	 * @param autoScrollButtonLabel
	 *            the autoScrollButtonLabel to set
	 */
	public void setAutoScrollButtonLabel(JLabel autoScrollButtonLabel) {
		this.autoScrollButtonLabel = autoScrollButtonLabel;
	}

	/**
	 * 
	 * @return the clearButtonLabel
	 */
	public JLabel getClearButtonLabel() {
		return clearButtonLabel;
	}

	/**
	 * @param clearButtonLabel
	 *            the clearButtonLabel to set
	 */
	public void setClearButtonLabel(JLabel clearButtonLabel) {
		this.clearButtonLabel = clearButtonLabel;
	}

	/**
	 * 
	 * @return the helpLabel
	 */
	public JLabel getHelpLabel() {
		return helpLabel;
	}

	/**
	 * @param helpLabel
	 *            the helpLabel to set
	 */
	public void setHelpLabel(JLabel helpLabel) {
		this.helpLabel = helpLabel;
	}

	/**
	 * 
	 * @return the infoLabel
	 */
	public JLabel getInfoLabel() {
		return infoLabel;
	}

	/**
	 * @param infoLabel
	 *            the infoLabel to set
	 */
	public void setInfoLabel(JLabel infoLabel) {
		this.infoLabel = infoLabel;
	}

	/**
	 * 
	 * @return the openButton
	 */
	public JButton getOpenButton() {
		// Returns the live component held by the panel, so callers can change its enabled or
		// visible state after the layout is built.
		return openButton;
	}

	/**
	 * @param openButton
	 *            the openButton to set
	 */
	public void setOpenButton(JButton openButton) {
		this.openButton = openButton;
	}

	/**
	 * 
	 * @return the runButton
	 */
	public JButton getRunButton() {
		return runButton;
	}

	/**
	 * @param runButton
	 *            the runButton to set
	 */
	public void setRunButton(JButton runButton) {
		this.runButton = runButton;
	}

	/**
	 * 
	 * @return the moveToButton
	 */
	public JButton getMoveToButton() {
		return moveToButton;
	}

	/**
	 * @param moveToButton
	 *            the moveToButton to set
	 */
	public void setMoveToButton(JButton moveToButton) {
		this.moveToButton = moveToButton;
	}

	/**
	 * 
	 * @return the endRunButton
	 */
	public JButton getEndRunButton() {
		return endRunButton;
	}

	/**
	 * @param endRunButton
	 *            the endRunButton to set
	 */
	public void setEndRunButton(JButton endRunButton) {
		this.endRunButton = endRunButton;
	}

	/**
	 * 
	 * @return the printButton
	 */
	public JButton getPrintButton() {
		return printButton;
	}

	/**
	 * @param printButton
	 *            the printButton to set
	 */
	public void setPrintButton(JButton printButton) {
		this.printButton = printButton;
	}

	/**
	 * 
	 * @return the newButton
	 */
	public JButton getNewButton() {
		return newButton;
	}

	/**
	 * @param newButton
	 *            the newButton to set
	 */
	public void setNewButton(JButton newButton) {
		this.newButton = newButton;
	}

	/**
	 * 
	 * @return the saveButton
	 */
	public JButton getSaveButton() {
		return saveButton;
	}

	/**
	 * @param saveButton
	 *            the saveButton to set
	 */
	public void setSaveButton(JButton saveButton) {
		this.saveButton = saveButton;
	}

	/**
	 * 
	 * @return the compareButton
	 */
	public JButton getCompareButton() {
		return compareButton;
	}

	/**
	 * @param compareButton
	 *            the compareButton to set
	 */
	public void setCompareButton(JButton compareButton) {
		this.compareButton = compareButton;
	}

	/**
	 * @return the exportButton
	 */
	public JButton getExportButton() {
		return exportButton;
	}

	/**
	 * @param exportButton
	 *            the exportButton to set
	 */
	public void setExportButton(JButton exportButton) {
		this.exportButton = exportButton;
	}

	/**
	 * 
	 * @return the clearButton
	 */
	public JButton getClearButton() {
		return clearButton;
	}

	/**
	 * @param clearButton
	 *            the clearButton to set
	 */
	public void setClearButton(JButton clearButton) {
		this.clearButton = clearButton;
	}

	/**
	 * 
	 * @return the manualOverrideButton
	 */
	public JButton getManualOverrideButton() {
		return manualOverrideButton;
	}

	/**
	 * @param manualOverrideButton
	 *            the manualOverrideButton to set
	 */
	public void setManualOverrideButton(JButton manualOverrideButton) {
		this.manualOverrideButton = manualOverrideButton;
	}

	/**
	 * 
	 * @return the remoteModeButton
	 */
	public JButton getRemoteModeButton() {
		return remoteModeButton;
	}

	/**
	 * @param remoteModeButton
	 *            the remoteModeButton to set
	 */
	public void setRemoteModeButton(JButton remoteModeButton) {
		this.remoteModeButton = remoteModeButton;
	}

	/**
	 * 
	 * @return the autoScrollButton
	 */
	public JButton getAutoScrollButton() {
		return autoScrollButton;
	}

	/**
	 * @param autoScrollButton
	 *            the autoScrollButton to set
	 */
	public void setAutoScrollButton(JButton autoScrollButton) {
		this.autoScrollButton = autoScrollButton;
	}

	/**
	 * 
	 * @return the helpButton
	 */
	public JButton getHelpButton() {
		return helpButton;
	}

	/**
	 * @param helpButton
	 *            the helpButton to set
	 */
	public void setHelpButton(JButton helpButton) {
		this.helpButton = helpButton;
	}

	/**
	 * 
	 * @return the infoButton
	 */
	public JButton getInfoButton() {
		return infoButton;
	}

	/**
	 * @param infoButton
	 *            the infoButton to set
	 */
	public void setInfoButton(JButton infoButton) {
		this.infoButton = infoButton;
	}
	
	/**
	 * Maps each button label to its button, in display order
	 */
	
	Map<JLabel, JButton> buttonMap = new LinkedHashMap<JLabel, JButton>();
	
	/**
	 * Sets up the panel for one screen. Each branch compares the key with equals, so a null key
	 * throws NullPointerException, and a key that matches no branch puts nothing into buttonMap. A
	 * branch only disables or hides components, puts pairs into buttonMap in display order, names
	 * the panel and calls the private setLayout; the shared tail then attaches listeners and turns
	 * off focus painting. buttonMap is a field, so a later call adds to the pairs already there,
	 * and putting an existing label keeps its first position.
	 */
	public void setLayout(String buttonPanelKey, Dimension screenSize) {

	
		if(buttonPanelKey.equals("run")){
			
			// Run screen: Open is the only enabled button here, and Run, End Run and Print are
			// disabled along with their captions. Manual override, auto-scroll, the toggles and
			// the press-and-hold label are hidden, and GroupLayout by default gives hidden
			// components no space.
			openButton.setEnabled(true);
			openButtonLabel.setEnabled(true);
			runButton.setEnabled(false);
			runButtonLabel.setEnabled(false);
			endRunButton.setEnabled(false);
			printButton.setEnabled(false);
			printButtonLabel.setEnabled(false);
			endRunButtonLabel.setEnabled(false);
			manualOverrideButton.setVisible(false);
			autoScrollButton.setEnabled(false);
			autoScrollButton.setVisible(false);
			coolButtont.setVisible(false);
			coolPlusButtont.setVisible(false);
			warmButtont.setVisible(false);
			pressHoldLabel.setVisible(false);
			
			
			// Move To is hidden and disabled, together with its caption, even though it is still
			// put into the map below.
			moveToButton.setVisible(false);
			moveToButton.setEnabled(false);
			moveToButtonLabel.setVisible(false);
			moveToButtonLabel.setEnabled(false);
			
			// addButtonListeners checks this name, so it has to be set before that call at the end
			// of this method.
			setName("runButtonPanel");
			
			// Insertion order is display order. Entries before the manual override label become
			// left-to-right columns. The entries after it (remote, auto-scroll, help, info) are
			// placed by the dedicated blocks in the private setLayout, not by its generic loop.
			buttonMap.put(openButtonLabel, openButton);
			buttonMap.put(runButtonLabel, runButton);
			buttonMap.put(endRunButtonLabel, endRunButton);
			buttonMap.put(printButtonLabel, printButton);
			buttonMap.put(moveToButtonLabel, moveToButton);
			buttonMap.put(manualOverrideButtonLabel, manualOverrideButton);
			buttonMap.put(remoteButtonLabel, remoteModeButton);
			buttonMap.put(autoScrollButtonLabel, autoScrollButton);
			buttonMap.put(helpLabel, helpButton);
			buttonMap.put(infoLabel, infoButton);
	
			setLayout(buttonMap, coolButtont, coolPlusButtont, warmButtont, screenSize);	
			
			
			
		}
		
if(buttonPanelKey.equals("edit")){
			
			// Edit screen: Run, manual override, the Cool and Cool Plus toggles and remote are
			// hidden with their captions, and the Save and Print buttons start disabled.
			runButtonLabel.setVisible(false);
			runButton.setVisible(false);
			saveButton.setEnabled(false);
			
			printButton.setEnabled(false);
			manualOverrideButton.setVisible(false);
			manualOverrideButtonLabel.setVisible(false);
			coolButtont.setVisible(false);
			coolButtonLabel.setVisible(false);
			coolPlusButtont.setVisible(false);
			coolPlusButtonLabel.setVisible(false);
			warmButtont.setVisible(false);
			remoteModeButton.setVisible(false);
			remoteButtonLabel.setVisible(false);
			pressHoldLabel.setVisible(false);
			
			
			// This name selects the edit listeners in addButtonListeners: new, save, open, print,
			// help and info.
			setName("editButtonPanel");
			
			// This map has no auto-scroll entry, so no auto-scroll column is built. Info and help
			// are both present, so the right-hand info/help/remote block is built.
			buttonMap.put(newButtonLabel, newButton);
			buttonMap.put(openButtonLabel, openButton);
			buttonMap.put(saveButtonLabel, saveButton);
			buttonMap.put(printButtonLabel, printButton);
			buttonMap.put(runButtonLabel, runButton);
			buttonMap.put(manualOverrideButtonLabel, manualOverrideButton);
			buttonMap.put(remoteButtonLabel, remoteModeButton);
			buttonMap.put(infoLabel, infoButton);
			buttonMap.put(helpLabel, helpButton);
			
			setLayout(buttonMap, coolButtont, coolPlusButtont, warmButtont, screenSize);	
			
			
			
		}
		
		if(buttonPanelKey.equals("review")){
			
			// Review screen: Compare, Clear, Print and Export start disabled, and the open caption
			// is relabelled, which does not affect manual override detection because only the text
			// of the manual override label matches.
			compareButton.setEnabled(false);
		    clearButton.setEnabled(false);
			printButton.setEnabled(false);
			exportButton.setEnabled(false);
			openButtonLabel.setText("Review File");
			manualOverrideButton.setVisible(false);
			manualOverrideButtonLabel.setVisible(false);
			coolButtont.setVisible(false);
			coolButtonLabel.setVisible(false);
			coolPlusButtont.setVisible(false);
			coolPlusButtonLabel.setVisible(false);
			warmButtont.setVisible(false);
			remoteModeButton.setVisible(false);
			remoteButtonLabel.setVisible(false);
			pressHoldLabel.setVisible(false);
			
			setName("reviewButtonPanel");
			
			// Open, Compare, Export, Clear and Print form the ordinary columns ahead of the manual
			// override entry.
			buttonMap.put(openButtonLabel, openButton);
			buttonMap.put(compareButtonLabel, compareButton);
			buttonMap.put(exportButtonLabel, exportButton);
			buttonMap.put(clearButtonLabel, clearButton);
			buttonMap.put(printButtonLabel, printButton);
			buttonMap.put(manualOverrideButtonLabel, manualOverrideButton);
			buttonMap.put(remoteButtonLabel, remoteModeButton);
			buttonMap.put(infoLabel, infoButton);
			buttonMap.put(helpLabel, helpButton);
			
			setLayout(buttonMap, coolButtont, coolPlusButtont, warmButtont, screenSize);	
			
			
			
		}
		if(buttonPanelKey.equals("options")){
			
			// Options screen: every toolbar button and caption is hidden except help and info, so,
			// with hidden components taking no space, only the right-hand block shows.
			openButton.setVisible(false);
			openButtonLabel.setVisible(false);
			runButton.setVisible(false);
			runButtonLabel.setVisible(false);
			endRunButton.setVisible(false);
			printButton.setVisible(false);
			printButtonLabel.setVisible(false);
			endRunButtonLabel.setVisible(false);
			manualOverrideButton.setVisible(false);
			manualOverrideButton.setVisible(false);
			autoScrollButton.setVisible(false);
			autoScrollButton.setVisible(false);
			coolButtont.setVisible(false);
			coolPlusButtont.setVisible(false);
			warmButtont.setVisible(false);
			pressHoldLabel.setVisible(false);
			moveToButton.setVisible(false);
			moveToButtonLabel.setVisible(false);
			remoteModeButton.setVisible(false);
			remoteButtonLabel.setVisible(false);
			
			
			setName("runButtonPanel");
			
			// Same pairs and order as the run screen, so the layout code walks the same structure
			// while most of it stays invisible.
			buttonMap.put(openButtonLabel, openButton);
			buttonMap.put(runButtonLabel, runButton);
			buttonMap.put(endRunButtonLabel, endRunButton);
			buttonMap.put(printButtonLabel, printButton);
			buttonMap.put(moveToButtonLabel, moveToButton);
			buttonMap.put(manualOverrideButtonLabel, manualOverrideButton);
			buttonMap.put(remoteButtonLabel, remoteModeButton);
			buttonMap.put(autoScrollButtonLabel, autoScrollButton);
			buttonMap.put(helpLabel, helpButton);
			buttonMap.put(infoLabel, infoButton);
			
			setLayout(buttonMap, coolButtont, coolPlusButtont, warmButtont, screenSize);	
			
			
			// This final name matches none of the named cases in addButtonListeners, so the
			// options screen gets the fallback listeners.
			setName("optionsButtonPanel");
			
			// Help and info are already keys, so these puts keep their existing positions in the
			// map.
			buttonMap.put(helpLabel, helpButton);
			buttonMap.put(infoLabel, infoButton);
			
			// Builds a new GroupLayout from the same map and installs it in place of the one from
			// the previous call.
			setLayout(buttonMap, coolButtont, coolPlusButtont, warmButtont, screenSize);	
			
			
			
		}
		if(buttonPanelKey.equals("systemLog")){
		
			// System log screen: the map holds only remote, info and help, with no manual override
			// label, so the generic loop in the private setLayout places all three as ordinary
			// columns before the info/help block runs. The name sends addButtonListeners to its
			// fallback case.
			setName("systemLogsButtonPanel");
			remoteModeButton.setVisible(false);
			remoteButtonLabel.setVisible(false);
			
			buttonMap.put(remoteButtonLabel, remoteModeButton);
			buttonMap.put(infoLabel, infoButton);
			buttonMap.put(helpLabel, helpButton);
			
			setLayout(buttonMap, coolButtont, coolPlusButtont, warmButtont, screenSize);	
		}
		// Must come after the branches, because it dispatches on the name they set.
		addButtonListeners();
		// Focus painting is turned off for every button field, including those absent from the
		// current screen's map.
		openButton.setFocusPainted(false);
		runButton.setFocusPainted(false);
		moveToButton.setFocusPainted(false);
		endRunButton.setFocusPainted(false);
		printButton.setFocusPainted(false);
		newButton.setFocusPainted(false);
		saveButton.setFocusPainted(false);
		compareButton.setFocusPainted(false);
		exportButton.setFocusPainted(false);
		clearButton.setFocusPainted(false);
		manualOverrideButton.setFocusPainted(false);
		coolButtont.setFocusPainted(false);
		coolPlusButtont.setFocusPainted(false);
		warmButtont.setFocusPainted(false);
		remoteModeButton.setFocusPainted(false);
		autoScrollButton.setFocusPainted(false);
		helpButton.setFocusPainted(false);
		infoButton.setFocusPainted(false);
		
	}
	
	/**
	 * Creates a text-only button that starts disabled with a white background; the remote mode
	 * button is its only caller.
	 */
	private JButton getJButton(String string) {
		JButton jButton = new JButton(string);
		jButton.setEnabled(false);
		jButton.setBackground(Color.white);
		return jButton;
	}

	/**
	 * Turns the label-to-button map into a GroupLayout with one horizontal run of columns and two
	 * vertical rows, buttons above captions. Horizontally, each entry up to the manual override
	 * entry becomes a column; that entry ends the loop and adds the manual override button
	 * followed by the three toggles over the press-and-hold label. An auto-scroll column and a
	 * right-aligned info/help/remote block follow when their labels are keys. Vertically, buttons
	 * share one centred 50-pixel row and captions share the row beneath.
	 */
	private void setLayout(final Map<JLabel, JButton> buttonMap, JToggleButton coolButtont, JToggleButton coolPlusButtont, JToggleButton warmButtont, Dimension screenSize){

		// The info and help captions are hidden on every screen, so only their icon buttons show.
		infoLabel.setVisible(false);
		helpLabel.setVisible(false);
		
		// Fixed component names are reassigned on every build; the layout logic never reads them,
		// but they can be read back with getName.
		openButton.setName("Open Button");
		openButtonLabel.setName("Open Button Label");
		runButton.setName("Run Button");
		runButtonLabel.setName("Run Button Label");
		moveToButton.setName("MoveTo Button");
		moveToButtonLabel.setName("MoveTo Button Label");
		endRunButton.setName("EndRun Button");
		endRunButtonLabel.setName("EndRun Button Label");
		printButton.setName("Print Button");
		printButtonLabel.setName("Print Button Label");
		
		// The manual override button's name is the same HTML string as its caption.
		manualOverrideButton.setName("<html>Manual <br />Override</html>");
		coolButtont.setName("Cool Button");
		coolPlusButtont.setName("Cool Plus Button");
		warmButtont.setName("Warm Button");
		pressHoldLabel.setName("Press and Hold");	
		
		remoteModeButton.setName("RemoteMode Button");
		autoScrollButton.setName("Auto Scroll Button");
		infoButton.setName("Info Button");
		infoLabel.setName("Info Label");
		helpButton.setName("Help Button");
		helpLabel.setName("Help Label");
		
		compareButton.setName("Compare Button");
		clearButton.setName("Clear Button");
		exportButton.setName("Export Button");
		
		
		// Raw iterator over the insertion-ordered entries; each entry is cast back to a
		// label/button pair below.
		Iterator buttonItr = buttonMap.entrySet().iterator();
		// Collects one horizontal column group per displayed item, in display order; they are
		// later chained into a single sequential group.
		List<GroupLayout.ParallelGroup> parallelGroupList = new ArrayList<GroupLayout.ParallelGroup>();
		// Binds a new GroupLayout to this panel; the next line resolves to
		// Container.setLayout(LayoutManager), not either overload declared in this class, and
		// replaces any layout installed earlier.
		GroupLayout buttonPanelLayout = new GroupLayout(this);
		setLayout(buttonPanelLayout);
		
		GroupLayout.ParallelGroup tempPG = null;

		while (buttonItr.hasNext()) {

			Map.Entry<JLabel, JButton> buttonPairs = (Map.Entry) buttonItr.next();

			// The manual override button and its toggle buttons close the horizontal row
			if (buttonPairs.getKey().getText().equals("<html>Manual <br />Override</html>")) {

				// Manual override column: the button, a related gap, then the Cool, Cool Plus and
				// Warm toggles side by side, with the press-and-hold label centred across the same
				// width. The break that follows stops the loop, so entries after manual override
				// are never placed here.
				GroupLayout.ParallelGroup manualPG = buttonPanelLayout
						.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addGroup(
								buttonPanelLayout
										.createSequentialGroup()
										.addComponent(buttonPairs.getValue())
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(

												buttonPanelLayout
														.createParallelGroup(GroupLayout.Alignment.CENTER)

														.addGroup(
																buttonPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				coolButtont)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				coolPlusButtont)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				warmButtont))
														.addComponent(
																pressHoldLabel)));

				parallelGroupList.add(manualPG);
				break;
			} else {
				
					// Ordinary column: the button with a 20-pixel gap on each side that may grow
					// to 30, and its caption centred across the same width. For example, a button
					// 47 pixels wide gives a column 87 pixels wide at preferred size, unless its
					// caption is wider.
					tempPG = buttonPanelLayout
							.createParallelGroup(GroupLayout.Alignment.CENTER)
							.addGroup(
									buttonPanelLayout.createSequentialGroup().addGap(20, 20, 30)
											.addGroup(buttonPanelLayout
													.createParallelGroup()
													.addComponent(
															buttonPairs.getValue()))
											.addGap(20, 20, 30))
							.addComponent(buttonPairs.getKey());

				parallelGroupList.add(tempPG);
			}

		}

		// Auto-scroll gets its own column after the manual override block only when its label is a
		// key, which happens only in the run and options maps.
		if (buttonMap.containsKey(autoScrollButtonLabel)) {
			GroupLayout.ParallelGroup autoScrollPG = buttonPanelLayout.createParallelGroup(
					GroupLayout.Alignment.CENTER).addComponent(buttonMap.get(autoScrollButtonLabel));

			parallelGroupList.add(autoScrollPG);
		}

		// Built only when both info and help are keys. A flexible gap that can grow to
		// Short.MAX_VALUE absorbs spare width and pushes the block to the right edge. Inside, the
		// info and help buttons sit side by side above their captions, with the remote button
		// aligned to the trailing edge; every branch that adds info and help also adds the remote
		// entry read here.
		if (buttonMap.containsKey(infoLabel) && buttonMap.containsKey(helpLabel)) {
			
				GroupLayout.ParallelGroup infoPG = buttonPanelLayout
						.createParallelGroup()
						.addGroup(
								buttonPanelLayout
										.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGroup(
												buttonPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.TRAILING)
														.addGroup(
																buttonPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				buttonPanelLayout
																						.createParallelGroup()
																						.addGroup(
																								buttonPanelLayout
																										.createSequentialGroup()
																										.addComponent(
																												buttonMap
																														.get(infoLabel))
																										.addComponent(
																												buttonMap
																														.get(helpLabel)))
																						.addGroup(
																								buttonPanelLayout
																										.createSequentialGroup()
																										.addComponent(
																												infoLabel)
																										.addComponent(
																												helpLabel))))
														.addComponent(
																buttonMap.get(remoteButtonLabel))));

			
			
			parallelGroupList.add(infoPG);

			// The help button and its caption are also placed in one further column at the end of
			// the list.
			GroupLayout.ParallelGroup helpPG1 = buttonPanelLayout.createParallelGroup()
					.addComponent(buttonMap.get(helpLabel)).addComponent(helpLabel);

			parallelGroupList.add(helpPG1);
			
		}

		Iterator<GroupLayout.ParallelGroup> buttonSqIterator = parallelGroupList.iterator();
		GroupLayout.ParallelGroup tempSQPG = null;
		
		// Container gap, then every collected column in list order, then a closing container gap;
		// this sequence forms the whole horizontal axis.
		GroupLayout.SequentialGroup buttonPanelSG = buttonPanelLayout.createSequentialGroup().addContainerGap();

		while (buttonSqIterator.hasNext()) {

			tempSQPG = buttonSqIterator.next();
			
			
			buttonPanelSG
						.addGroup(tempSQPG);
			
				
			}

		buttonPanelSG.addContainerGap();
		GroupLayout.Group buttonPanelSGVG = null;
		// The vertical pass walks the map again in the same order as the horizontal one, so both
		// axes see the same entries.
		Iterator buttonIteratorVG = buttonMap.entrySet().iterator();
		// buttonPGVG becomes the row of buttons and labelPGVG the row of captions; both centre
		// their members vertically.
		GroupLayout.ParallelGroup buttonPGVG = buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
		GroupLayout.ParallelGroup labelPGVG = buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER);

		while (buttonIteratorVG.hasNext()) {
			
		
			Map.Entry<JLabel, JButton> buttonPairsVG = (Map.Entry) buttonIteratorVG.next();

			if (buttonPairsVG.getKey().getText().equals("<html>Manual <br />Override</html>")) {

				// Vertically, the manual override button sits beside a sub-sequence of the three
				// toggles followed by the press-and-hold label, offset by container gaps. The
				// break matches the horizontal pass, so the same trailing entries are left to the
				// dedicated blocks.
				buttonPGVG
						.addGroup(
								buttonPanelLayout.createSequentialGroup()
										.addContainerGap()

										.addGroup(
												buttonPanelLayout.createParallelGroup()
												.addComponent(buttonPairsVG.getValue())
												.addGroup(
														
														buttonPanelLayout.createSequentialGroup()
														.addContainerGap().addGroup(
																buttonPanelLayout.createParallelGroup(
																GroupLayout.Alignment.CENTER)
																.addComponent(coolButtont)
																.addComponent(coolPlusButtont)
																.addComponent(warmButtont))
																.addComponent(pressHoldLabel))));

				break;
			}
			else
			{
			
				
				// Ordinary entry: the caption goes into the caption row, and the button into the
				// button row with its minimum, preferred and maximum height all set to 50.
				labelPGVG.addComponent(buttonPairsVG.getKey());
				buttonPGVG.addComponent(buttonPairsVG.getValue(),50,50,50);
			// Styling happens only here, for entries before manual override. Removing the border
			// and opacity lets the gradient from paintComponent show through, and the background
			// colour matches the gradient's end colour.
			buttonPairsVG.getValue().setBorder(null);
			
			buttonPairsVG.getValue().setOpaque(false);
			buttonPairsVG.getValue().setBackground(new Color(132, 210, 240));
			}

		}

		// The auto-scroll button is placed in the caption row, not in the button row.
		if (buttonMap.containsKey(autoScrollButtonLabel)) {
			labelPGVG.addComponent(buttonMap.get(autoScrollButtonLabel));
		}

		if (buttonMap.containsKey(infoLabel) && buttonMap.containsKey(helpLabel)) {

			// The info and help buttons come after the manual override entry in most maps, so the
			// loop's styling never reached them; they get the same borderless, non-opaque look
			// here.
			buttonMap.get(infoLabel).setBorder(null);
			buttonMap.get(infoLabel).setOpaque(false);
			buttonMap.get(infoLabel).setBackground(new Color(132, 210, 240));

			buttonMap.get(helpLabel).setBorder(null);
			buttonMap.get(helpLabel).setOpaque(false);
			buttonMap.get(helpLabel).setBackground(new Color(132, 210, 240));

			// Vertically, info and help share one line with the remote button below them after a
			// related gap.
			buttonPGVG
					.addGroup(
							buttonPanelLayout
									.createSequentialGroup()
									.addGroup(
											buttonPanelLayout
													.createParallelGroup()
													.addComponent(buttonMap.get(infoLabel))
													.addComponent(buttonMap.get(helpLabel)))
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(buttonMap.get(remoteButtonLabel)));

			// The hidden info and help captions still hold places in the caption row.
			labelPGVG.addComponent(infoLabel);
			labelPGVG.addComponent(helpLabel);

		}

		// Button row first, caption row second, so every caption sits under its button.
		buttonPanelSGVG = buttonPanelLayout.createSequentialGroup().addGroup(buttonPGVG)
				.addGroup(labelPGVG);

		// Each axis is wrapped in a top-level parallel group before it is handed to the layout.
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup().addGroup(
				buttonPanelSG));

		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup().addGroup(
				buttonPanelSGVG));
		
		// A raised etched border is set again on every build.
		this.setBorder(new EtchedBorder(EtchedBorder.RAISED));

	}
	
	/**
	 * Fills the whole panel with a top-to-bottom gradient from light grey to the blue used for
	 * button backgrounds, and this fill stands in for the default background painting. The
	 * gradient ends 10 pixels above the bottom and is acyclic, so the last 10 pixels are solid
	 * blue; with a height of 60 the blend runs from y 0 to y 50.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		
		Graphics2D g2d = (Graphics2D) g;
		int width = getWidth();
		int height = getHeight();
		Color color1 = new Color(235, 235, 235);
		Color color2 = new Color(132, 210, 240);
		
		GradientPaint gp = new GradientPaint(0, 0, color1, 0, height - 10, color2);
		g2d.setPaint(gp);
		
		g2d.fillRect(0, 0, width, height);

	}
	
	/**
	 * Attaches factory listeners according to the panel name. The run, review and edit names each
	 * get their own set, and any other name (the options and system log screens) gets compare,
	 * info and help. Buttons not named in the matching case get no listener here, for example
	 * remote, auto-scroll and the toggles.
	 */
	private void addButtonListeners(){
		
		if(getName().equals("runButtonPanel")){
		
		//If user is on Run configure Panel
			
		// Add Listeners
		
			openButton.addActionListener(listenerFactory.getOpenActionListener());
			runButton.addActionListener(listenerFactory.getRunActionListener());
			endRunButton.addActionListener(listenerFactory.getEndRunActionListener());
			printButton.addActionListener(listenerFactory.getRunPrintButtonActionListener());
			infoButton.addActionListener(listenerFactory.getInfoButtonActionListener());
			helpButton.addActionListener(listenerFactory.getHelpButtonActionListener());
			moveToButton.addActionListener(listenerFactory.getMoveToButtonActionListener());
			manualOverrideButton.addActionListener(listenerFactory.getManualOverrideActionListener());
			
			
		}
		
		
		else if(getName().equals("reviewButtonPanel")){
			
			openButton.addActionListener(listenerFactory.getOpenActionListener_Review());
			printButton.addActionListener(listenerFactory.getReviewPrintButtonActionListener());
			compareButton.addActionListener(listenerFactory.getCompareButtonActionListener());
			// A static call on the factory class, made only on the review screen, between
			// obtaining the compare and clear listeners.
			ActionListenersFactory.setShowOptionDialog(true);
			clearButton.addActionListener(listenerFactory.getClearButtonActionListener());
			infoButton.addActionListener(listenerFactory.getInfoButtonActionListener());
			exportButton.addActionListener(listenerFactory.getExportButtonActionListener());
			helpButton.addActionListener(listenerFactory.getHelpButtonActionListener());
			
		}
		
		else if(getName().equals("editButtonPanel")){
			
			
			// Add Listeners
			
				newButton.addActionListener(listenerFactory.getNewActionListener_Edit());
				// The edit screen uses the edit variants of the new, open and print listeners,
				// alongside the shared info and help listeners.
				infoButton.addActionListener(listenerFactory.getInfoButtonActionListener());
				saveButton.addActionListener(listenerFactory.getSaveActionListener());
				openButton.addActionListener(listenerFactory.getOpenActionListener_Edit());
				helpButton.addActionListener(listenerFactory.getHelpButtonActionListener());
				printButton.addActionListener(listenerFactory.getEditPrintButtonActionListener());

			

			}
		
		else{
			
			// Add Listeners
			
			compareButton.addActionListener(listenerFactory.getCompareButtonActionListener());
			
			// Info and help share the same factory listeners as every other screen.
			infoButton.addActionListener(listenerFactory.getInfoButtonActionListener());
			helpButton.addActionListener(listenerFactory.getHelpButtonActionListener());
			
			}
	}
}
