/*
 * Shows and edits two folder paths, a profile (Program) directory and a run directory, in
 * read-only text fields that change only through a folder chooser opened from the icons beside
 * them or through Restore Defaults. The constructor loads the shared properties reader and
 * replaces install-time or empty paths with paths under the working directory. setLayout must be
 * called once after construction: it builds the layout, attaches listeners, fills the fields and
 * clears isDirty. Every read or write picks the Run/Program keys when LoginFrame reports
 * "Anonymous" and the uRun/uProgram keys otherwise. The two fields, Save, isDirty, propsReader,
 * runDir and programDir are static, so every instance shares them.
 */
package com.brironia.view;

import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.Global;
import com.brironia.utils.GradientAddButton;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DefaultDirectoriesPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * getJLabel gives each label a component name equal to its visible text.
	 */
	private JLabel defalultProfileDirectory = getJLabel("Default Profile Directory:");
	/**
	 * Static, so getProfileDir, getRunDir and the static getJTextField listener work without an
	 * instance.
	 */
	public static JTextField defalultProfileDirectoryTxtFld = getJTextField("profileDirTxtFld");
	
	private JLabel defalultRunDirectory = getJLabel("Default Run Directory:");
	public static JTextField defalultRunDirectoryTxtFld = getJTextField("RunDirTxtFld");
	
	/**
	 * Must stay declared above folderImageLabel, because getFolderImageLabel reads dirIcon during
	 * field initialisation and would otherwise set a null icon.
	 */
	private ImageIcon dirIcon = new ImageIcon(
			new ImageIcon(getClass().getClassLoader().getResource("Open_Dir.png"))
			.getImage().getScaledInstance(53, 34, 35));
	
	public JLabel folderImageLabel = getFolderImageLabel();
	public JLabel folderImageLabel2 = getFolderImageLabel();
	
	/**
	 * Assigned only in the constructor, so AssignDirToTextBoxes, AssignDefaultDirToTextBoxes and
	 * StoreDir need a panel to have been constructed first.
	 */
	public static CRFPropertiesReader propsReader;
	/**
	 * Holds the last profile path read or stored by the Assign and Store methods.
	 */
	public static String programDir;
	public static String runDir;
	
	public  JButton buttonRestore = new GradientAddButton(new JLabel("Restore Defaults"));
	public static JButton buttonSave = new GradientAddButton(new JLabel("Save"));
	 
	JLabel label = new JLabel("http://stackoverflow.com"); 
	
	/**
	 * Set by the fields' remove and change notifications, and cleared at the end of setLayout,
	 * after each button action and when the chooser is cancelled.
	 */
	public static boolean isDirty = false;
	/**
	 * Captured from the fields each time an icon is clicked, and reset to "" when the chooser is
	 * cancelled.
	 */
	public static String oldProfileDirectory;
	public static String oldRunDirectory;
	public DefaultDirectoriesPanel(){
		 
		propsReader= CRFPropertiesReader.getCRFPropertiesReader();
		
		String programFileDir=propsReader.getProperty("Program");
		String runFileDir=propsReader.getProperty("Run");
		
		System.out.println("Program File Directory Name:"+programFileDir);
		System.out.println("Run File Directory Locaiton:"+runFileDir);
		
		// Replace the install-time defaults with paths under the current working directory
		if((programFileDir.equals("D:"+Global.fileSeperator+"PCInterfaceInstall"+Global.fileSeperator+"CRF_Programs")|| programFileDir.equals(""))&&((runFileDir.equals("D:"+Global.fileSeperator+"PCInterfaceInstall"+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run"))||runFileDir.equals(""))){
			// For example, with a working directory of C:\app and a separator of \, Program
			// becomes C:\app\CRF_Programs and Run becomes C:\app\CRF_Programs\Run.
			String appLocation = System.getProperty("user.dir");
			System.out.println("Current Working Directory:"+appLocation);
			// This local shadows the static field of the same name for the rest of the block.
			CRFPropertiesReader propsReader= CRFPropertiesReader.getCRFPropertiesReader();
			
			propsReader.setProperty("Run",appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
			propsReader.setProperty("Program",appLocation+Global.fileSeperator+"CRF_Programs");
			// The u keys get the same paths, so named users start from the same folders as the
			// anonymous user.
			propsReader.setProperty("uRun",appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
			propsReader.setProperty("uProgram",appLocation+Global.fileSeperator+"CRF_Programs");
			
		}
		
		
	}
	
	/**
	 * A no-argument method, separate from JPanel's setLayout(LayoutManager). Each call adds
	 * another listener to every button and icon, so calling it twice would run StoreDir twice per
	 * click.
	 */
	public void setLayout() {
		
		GroupLayout dirPanelLayout = new GroupLayout(this);
		this.setLayout(dirPanelLayout);

		// Columns run left to right: a gap of at least 220 that can stretch, the labels, the text
		// fields, the icons, a stretchable gap, then Restore and Save side by side.
		dirPanelLayout.setHorizontalGroup(dirPanelLayout.createSequentialGroup()
				
				.addGap(220, 220, Short.MAX_VALUE)
				//left spring
				.addContainerGap()
				
				.addGroup(dirPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(defalultProfileDirectory,
								GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE, Short.MAX_VALUE)							
						.addComponent(defalultRunDirectory,
								GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE,Short.MAX_VALUE))
								
				.addGroup(dirPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(defalultProfileDirectoryTxtFld)
						.addComponent(defalultRunDirectoryTxtFld))
								
				.addGroup(dirPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
						.addComponent(folderImageLabel)
						.addComponent(folderImageLabel2))
				//right spring
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap()
				.addGroup(dirPanelLayout.createSequentialGroup()
						.addComponent(buttonRestore)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(buttonSave)
						.addContainerGap()
						.addGap(50 )
						));
		
		
		
		// Rows run top to bottom: the profile row, then the run row, each kept at 30 pixels high
		// by the fixed text-field size, with stretchable 50-pixel gaps around them and the buttons
		// aligned on a shared baseline.
		dirPanelLayout.setVerticalGroup(dirPanelLayout.createSequentialGroup()
				
				.addContainerGap()
				//top spring
				.addGap(50, 50, Short.MAX_VALUE)
				
				.addGroup(dirPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)					
						.addComponent(defalultProfileDirectory)
						.addComponent(defalultProfileDirectoryTxtFld,30,30,30)
						.addComponent(folderImageLabel) )
						
				.addGroup(dirPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)					
						.addComponent(defalultRunDirectory) 
						.addComponent(defalultRunDirectoryTxtFld,30,30,30)
						.addComponent(folderImageLabel2) )
				//bottom spring
				.addGap(50, 50, Short.MAX_VALUE)
				
				.addContainerGap()
				.addGroup(dirPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addGap(20, 20, 20)
						.addComponent(buttonRestore) 
						.addComponent(buttonSave) )
				.addContainerGap()
				.addGap(50 )
				);
		
		// Both buttons get their own listener instance, and actionPerformed tells them apart by
		// event source.
		buttonRestore.addActionListener(new DefaultDirActionListener());
		buttonSave.addActionListener(new DefaultDirActionListener());
		folderImageLabel.addMouseListener(new ShowFolderMouseAdapter());
		folderImageLabel2.addMouseListener(new ShowFolderMouseAdapter());
		
		// The document listeners are already attached, so replacing text here can set isDirty.
		AssignDirToTextBoxes();

		folderImageLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		folderImageLabel2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Cleared last so that filling the fields at startup does not count as an edit.
		isDirty = false;
		
	}
	 
	public static JTextField getProfileDir(){
		return defalultProfileDirectoryTxtFld;
	}
	
	public static JTextField getRunDir(){
		
		return defalultRunDirectoryTxtFld;
		
	}

	/**
	 * Each call returns a new label sharing the one scaled icon.
	 */
	private JLabel getFolderImageLabel() {
		JLabel folderImageLabel = new JLabel();
		folderImageLabel.setIcon(dirIcon);
		return folderImageLabel;
	}
	private JLabel getJLabel(String value) {
		JLabel jLabel = new JLabel(value);
		jLabel.setName(value);
		return jLabel;
	}
	
	/**
	 * Static because it initialises the static text fields. Editing is switched off, so the user
	 * can change a path only through the chooser or Restore Defaults.
	 */
	private static JTextField getJTextField(String name) {
		final JTextField jTxtFld = new JTextField();
		jTxtFld .setName(name);
		jTxtFld .setEditable(false);	
		jTxtFld .getDocument().addDocumentListener(
				new DocumentListener() {
					// setText on a field that already holds text fires a remove event, which marks
					// the panel dirty.
					public void removeUpdate(DocumentEvent e) {
						isDirty = true;
					}
					public void insertUpdate(DocumentEvent e) {}
					public void changedUpdate(DocumentEvent e) {
						isDirty = true;
					}
				});
		return jTxtFld;
	}
	
	
	/**
	 * Restore writes the working-directory defaults into the fields and then saves them, so it
	 * also shows the saved message.
	 */
	class DefaultDirActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			
			if(ae.getSource() == buttonSave ) {
				
				 StoreDir();	
			
			} 
			if(ae.getSource() == buttonRestore ) {
				
				AssignDefaultDirToTextBoxes();
				StoreDir();	
			
			} 
			
			isDirty = false;
		 
			
				
		} 
	}
	
	class ShowFolderMouseAdapter extends MouseAdapter{
		/**
		 * Remembers both current paths, then opens a chooser at the clicked row's path; clicking
		 * the second icon, for example, starts at the run directory.
		 */
		public void mouseClicked(MouseEvent e) {
			oldProfileDirectory=defalultProfileDirectoryTxtFld.getText();
			oldRunDirectory=defalultRunDirectoryTxtFld.getText();
			JFileChooser j = new JFileChooser();
			if( e.getSource() == folderImageLabel ){
				j = new JFileChooser(defalultProfileDirectoryTxtFld.getText());

				defalultProfileDirectoryTxtFld.setText(defalultProfileDirectoryTxtFld.getText());
				defalultRunDirectoryTxtFld.setText(defalultRunDirectoryTxtFld.getText());

			}else if( e.getSource() == folderImageLabel2 ){
				j = new JFileChooser(defalultRunDirectoryTxtFld.getText());

				defalultProfileDirectoryTxtFld.setText(defalultProfileDirectoryTxtFld.getText());
				defalultRunDirectoryTxtFld.setText(defalultRunDirectoryTxtFld.getText());

			}			    
			// Limits selection to folders.
			j.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// A new frame carrying the CRF3.png icon image is the parent of the dialog.
			JFrame jFrame = new JFrame();
			jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(
					ClassLoader.getSystemResource("CRF3.png")));
			 
			// Blocks until the user approves, cancels or closes the dialog.
			Integer opt = j.showOpenDialog(jFrame);
			if(opt == j.APPROVE_OPTION){

				try {
					String strPath=j.getSelectedFile().getAbsolutePath();

					File f=new File(strPath);

					// getCanonicalPath can throw IOException, which the catch below reports with
					// the same error dialog.
					strPath= f.getCanonicalPath();

					if(f.isDirectory()){

					}
					else  if(f.isFile())
					{

						// If a file was returned, its parent folder is checked instead.
						f=f.getParentFile();
					}

					if(f.exists()){
						//success case
						System.out.println("path is valid");


					}else{
						//faliure case
						System.out.println("path is invalid");
						// On a missing folder the method returns before either field is changed.
						JOptionPane.showMessageDialog(new JFrame(),
								"Selected directory does not exist.Please select a valid directory.",
								"PC Interface : Error",JOptionPane.ERROR_MESSAGE);
						return;
					}
				}catch (IOException ioe) {
					System.out.println("path is invalid");
					JOptionPane.showMessageDialog(new JFrame(),
							"Selected directory does not exist.Please select a valid directory.",
							"PC Interface : Error",JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The field gets the chooser's absolute path, not the canonical path computed
				// above.
				if( e.getSource() == folderImageLabel ){
					defalultProfileDirectoryTxtFld.setText(j.getSelectedFile().getAbsolutePath());


				}else if(e.getSource() == folderImageLabel2 ){
					defalultRunDirectoryTxtFld.setText(j.getSelectedFile().getAbsolutePath());


				}
			}else if (opt == j.CANCEL_OPTION){
				// Only an explicit cancel resets these values and isDirty; an error result leaves
				// them as they are.
				oldProfileDirectory="";
				oldRunDirectory="";
				isDirty=false;
			}			
		}
	}
		
	/**
	 * Reads DRun and DProgram into runDir and programDir, then sets Run, Program and both fields
	 * to paths under the working directory.
	 */
	public void AssignDefaultDirToTextBoxes() {
		if(LoginFrame.getUserName()=="Anonymous"){
		runDir=propsReader.getProperty("DRun");
		programDir=propsReader.getProperty("DProgram");
		}
		else{
			runDir=propsReader.getProperty("DRun");
			programDir=propsReader.getProperty("DProgram");	
		}

		String appLocation = System.getProperty("user.dir");
		System.out.println("Current Working Directory in if condition:"+appLocation);
		
		// These are the same paths the constructor uses for fresh installs.
		propsReader.setProperty("Run",appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
		propsReader.setProperty("Program",appLocation+Global.fileSeperator+"CRF_Programs");
		 
		defalultRunDirectoryTxtFld .setText(appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
		defalultProfileDirectoryTxtFld .setText(appLocation+Global.fileSeperator+"CRF_Programs");
	}
	/**
	 * Fills the fields from the key pair chosen by the current user name and updates runDir and
	 * programDir to match.
	 */
	public void AssignDirToTextBoxes() {
		if(LoginFrame.getUserName()=="Anonymous"){
			runDir=propsReader.getProperty("Run");
			programDir=propsReader.getProperty("Program");
		}
		else{
			runDir=propsReader.getProperty("uRun");
			programDir=propsReader.getProperty("uProgram");	
		}

		defalultRunDirectoryTxtFld .setText(runDir);
		defalultProfileDirectoryTxtFld .setText(programDir); 
	}
	
	/**
	 * Writes both field texts to the user's key pair, reads them back into runDir and programDir,
	 * and confirms with a message on every call, including Restore.
	 */
	public void StoreDir(){
		
		if(LoginFrame.getUserName()=="Anonymous"){
			propsReader.setProperty("Run",defalultRunDirectoryTxtFld .getText());
			propsReader.setProperty("Program",defalultProfileDirectoryTxtFld .getText());
			runDir=propsReader.getProperty("Run");
			programDir=propsReader.getProperty("Program");
		}
		else{	
			propsReader.setProperty("uRun",defalultRunDirectoryTxtFld .getText());
			propsReader.setProperty("uProgram",defalultProfileDirectoryTxtFld .getText());
			runDir=propsReader.getProperty("uRun");
			programDir=propsReader.getProperty("uProgram");
		}

		
		JOptionPane.showMessageDialog(new JFrame(), "Changes saved successfully",
				"PC Interface : Message",JOptionPane.INFORMATION_MESSAGE);
	}
	

}
