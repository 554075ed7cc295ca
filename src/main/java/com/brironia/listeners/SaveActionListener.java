/*
 * Handles the Save button of an edit tab. It walks up from the clicked button to its TabPanel and
 * scans the left panel to find the profile-name field, command panel and notes area. It then asks
 * only for a target directory and writes the profile held in EditNewPrg to "<name>.prg" there
 * through WriteNewProfile. After a successful write it resets the command combo box, updates the
 * footer status, clears the shared flag and re-enables the Open and New buttons. The static flag
 * and buttonPanel, and the static click flags on NewEditActionListener and
 * OpenActionListener_Edit, are state shared with other listeners.
 */
package com.brironia.listeners;

import com.brironia.factory.CRFFactory;
import com.brironia.utils.CustomFileFilter;
import com.brironia.utils.EditNewPrg;
import com.brironia.utils.WriteNewProfile;
import com.brironia.view.ButtonPanel;
import com.brironia.view.CommandPanel;
import com.brironia.view.DefaultDirectoriesPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.LeftPanel;
import com.brironia.view.TabPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SaveActionListener implements ActionListener
{

	WriteNewProfile writePrg;
	private CommandPanel commandPanel;
	private LeftPanel leftPanel;
	private JTextArea notesTxtArea;
	private JTextField profileNameTxtFld;
	/**
	 * Holds the file last written by createNewFile; it is static, so every instance shares it.
	 */
	private static File newPrgFile;
	/**
	 * Reassigned from the clicked tab on each Save click, so it always points at the panel of the
	 * most recent save.
	 */
	public static ButtonPanel buttonPanel;
	/**
	 * Holds the result of createNewFile: it is set to 1 after a write and reset to 0 once
	 * actionPerformed has handled that success, so a later cancelled dialog returns 0.
	 */
	private int i = 0;
	/**
	 * Cleared after each successful save; it is public and static, so any class can read or change
	 * it.
	 */
	public static boolean flag = false;

	public static boolean isFlag()
	{
		return flag;
	}

	public static void setFlag(boolean flag)
	{
		SaveActionListener.flag = flag;
	}
	@SuppressWarnings("unused")
	public void actionPerformed(ActionEvent e)
	{	
		System.out.println("in Save click ");
		// The button's parent's parent must be a TabPanel, or this cast throws ClassCastException.
		TabPanel editTabPanel = (TabPanel)((JButton)e.getSource()).getParent().getParent();
		leftPanel = editTabPanel.getLeftPanel();
		notesTxtArea = leftPanel.getNotesTxtArea();

		// find the profile name field and the command panel
		for (Component leftPanelComponent : leftPanel.getComponents())
		{
			// Matches by component name, so the field must be named "profileNameTxtFld". If
			// several match, the last one wins; if none does, the field from an earlier click is
			// kept, or it stays null on the first click.
			if(leftPanelComponent instanceof JTextField && leftPanelComponent.getName() != null
					&& leftPanelComponent.getName().equals("profileNameTxtFld") )
			{
				profileNameTxtFld = (JTextField)leftPanelComponent;
			}
			if(leftPanelComponent instanceof CommandPanel )
			{
				commandPanel = (CommandPanel)leftPanelComponent;
			}

		}
		FooterPanel footerPanel = (FooterPanel) editTabPanel.getFooterPanel();
		JLabel editAlarmLabel = footerPanel.getStatusLabel();
		buttonPanel = editTabPanel.getButtonPanel(); 
		// Only an empty string is rejected here; a name made of spaces passes and reaches the
		// chooser.
		if (!profileNameTxtFld.getText().isEmpty()) 
		{
			String profileName = profileNameTxtFld.getText();															
			int j=createNewFile();
			if(j==1){
				commandPanel.getCommandComboBox().setSelectedIndex(0);
				System.out.println("hello save");
				editAlarmLabel.setText("Editing profile "+ profileName + ".prg");
				j=0;
				i=0;
				setFlag(false);
				buttonPanel.getOpenButton().setEnabled(true);
				buttonPanel.getNewButton().setEnabled(true);
			}
			// Cleared after any attempt with a name, including one where the dialog was cancelled.
			NewEditActionListener.createClick=false;

		} 
		else 
		{
			JOptionPane.showMessageDialog(new JFrame(), "Please enter a Profile Name", "PC Interface : Error",
					JOptionPane.ERROR_MESSAGE);	
			NewEditActionListener.createClick=true;
		}

		// Cleared on every click, whichever branch ran.
		OpenActionListener_Edit.editOpenClick =false;
	}

	/**
	 * Returns 0 after an error dialog when EditNewPrg holds no entries. Otherwise it shows the
	 * directory chooser and returns i, which is 1 only once a file has been written.
	 */
	public int createNewFile(){
		System.out.println("Creating New_Edit File");
		if (EditNewPrg.getNewPrg().size() > 0) 
		{

			String newProfileName = null;
			writePrg = new WriteNewProfile();
			String profileDirectory =  DefaultDirectoriesPanel.programDir ;
			// approveSelection warns before an overwrite: it searches the chosen directory for the
			// profile name plus ".prg", ignoring case, so "Run1" matches "run1.PRG".
			JFileChooser chooser = new JFileChooser(profileDirectory)
			{
				public void approveSelection()
				{
					boolean approveFlag = false;
					String checkname = profileNameTxtFld.getText().trim(); 
					String fileName = checkname.endsWith(".prg") ? checkname : checkname + ".prg" ;
					for(File file : getSelectedFile().listFiles())
					{
						if(file.getName().equalsIgnoreCase(fileName))
						{
							approveFlag = true;
						}
					}
					// Yes approves; No or closing the prompt leaves the chooser open; Cancel ends
					// it as cancelled, so showSaveDialog does not return APPROVE_OPTION.
					if ((approveFlag) && (getDialogType() == SAVE_DIALOG)) 
					{
						int response = JOptionPane.showConfirmDialog(this, "The file exists, overwrite?", "Existing file",
								JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
						switch(response)
						{
						case JOptionPane.CANCEL_OPTION:
							cancelSelection();
							return;
						case JOptionPane.NO_OPTION:
							return;
						case JOptionPane.CLOSED_OPTION:
							return;
						case JOptionPane.YES_OPTION:
							super.approveSelection();
							return;
						}
					}
					super.approveSelection();
				}

			};

			// The user picks only a directory; the file name always comes from the profile name
			// field.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Makes the chooser's name field read-only so the typed name cannot differ from the
			// profile name.
			disableTextField(chooser.getComponents());
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(CustomFileFilter.getFileFilter("prg"));
			int option = chooser.showSaveDialog(CRFFactory.getCRFFactory().getMainFrame());
			if(option == JFileChooser.APPROVE_OPTION){
				// The suffix check is case-sensitive: "A" becomes "A.prg" and "A.prg" stays as it
				// is, but "a.PRG" becomes "a.PRG.prg".
				if(profileNameTxtFld.getText().trim().endsWith(".prg")){
					newProfileName = profileNameTxtFld.getText().trim();
				}
				else{
					newProfileName = profileNameTxtFld.getText().trim()+ ".prg";
				}
				String relativePath = "/" + newProfileName;							
				writePrg.setOutputFile(chooser.getSelectedFile().getAbsolutePath() + relativePath);
				writePrg.createFile(EditNewPrg.getNewPrg(), notesTxtArea);
				// Closed before getFile, so newPrgFile refers to a finished file.
				writePrg.close();
				newPrgFile = writePrg.getFile();
				i=1;
			}
			return i;
		}
		else{
			JOptionPane.showMessageDialog(new JFrame(),"No Profile to save!", "PC Interface : Error", JOptionPane.ERROR_MESSAGE);
		}
		return 0;
	}

	//Method for restricting the file name to be changed in the JFileChooser
	public void disableTextField(Component[] comp ){

		// Recurses depth-first through nested JPanels and stops at the first JTextField. The
		// return ends only the current level, so outer levels keep scanning their later
		// components.
		for(int x=0;x < comp.length; x++)
		{
			if(comp[x] instanceof JPanel){
				disableTextField(((JPanel)comp[x]).getComponents());
			}else if(comp[x] instanceof JTextField ){
				((JTextField)comp[x]).setEditable(false);
				return;
			}
		}
	} 

}
