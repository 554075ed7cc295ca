/*
 * Loads a .prg profile into a CRFBean, either chosen in a file dialog or passed in directly, and
 * reports the failures it checks through the bean's error text. Both openDialog overloads first
 * pick the run tab's or edit tab's footer by the selected tab index and set its status text, then
 * check the name, validate with ValidateProfile and convert with PrgtoCRFBeanConversion. The
 * static openFile keeps the last file handled across instances, and the hidden frame built with
 * each instance is the dialog parent and is disposed when openDialog finishes.
 */
package com.brironia.utils;

import com.brironia.factory.CRFFactory;
import com.brironia.view.DefaultDirectoriesPanel;
import com.brironia.view.FooterPanel;
import com.brironia.view.TabbedPane;
import com.brironia.vo.CRFBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * 
 * FileDialogProgram is used to browse for a profile and convert the
 * selected profile into a CRFBean.
 */
public class FileDialogProgram {

	private FooterPanel footerPanel;

	/**
	 * Built when the object is constructed and used only as the chooser's parent; the shown code
	 * never makes it visible.
	 */
	JFrame jFrame = getJFrame();

	JTextArea tracker;
	JFileChooser fileChooserDialog;
	/**
	 * Static, so shared by every instance; it holds whichever file the latest openDialog call
	 * handled, valid or not.
	 */
	public static File openFile;
	
	CRFPropertiesReader propertiesReader = CRFPropertiesReader.getCRFPropertiesReader();
	

	static {
		// Runs once at class load and sets a global UIManager default, so it affects every
		// JFileChooser created afterwards in the application, not only this one.
		UIManager.put("FileChooser.readOnly", Boolean.TRUE);
	}

	/**
	 * Opens the jFileChooser.
	 * @return
	 */
	public CRFBean openDialog() {
		
		CRFFactory cf = CRFFactory.getCRFFactory();		
		TabbedPane tp=cf.getTabbedPane();
		int s=tp.jTabbedPane.getSelectedIndex();
		
		// Tab index 0 uses the run tab's footer; any other index uses the edit tab's footer.
		if(s==0)
		{
		footerPanel = (FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel();
		((FooterPanel) CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
		}
		else
		{
			footerPanel = (FooterPanel)CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel();
			((FooterPanel) CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel()).updateLabels();
		}
		
		
		footerPanel.getStatusLabel().setText("Select a profile to open");
		String profileDirectory=DefaultDirectoriesPanel.programDir;		
		fileChooserDialog = new JFileChooser(profileDirectory);
		
		disableTextField(fileChooserDialog.getComponents());
		// With the accept-all filter removed, the filter CustomFileFilter returns for "prg" is the
		// only one offered.
		fileChooserDialog.setAcceptAllFileFilterUsed(false);
		
		
		fileChooserDialog.addChoosableFileFilter(CustomFileFilter
				.getFileFilter("prg"));
		int openChoice = fileChooserDialog.showOpenDialog(jFrame);
		CRFBean beanObj= new CRFBean();
		if (openChoice == JFileChooser.APPROVE_OPTION) {
			openFile = fileChooserDialog.getSelectedFile().getAbsoluteFile();
			// The extension check is case-exact: "a.prg" and "a.PRG" pass while "a.Prg" is
			// rejected, as is any directory.
			if (openFile.isDirectory()
					|| (!openFile.getName().endsWith(".prg") && !openFile.getName().endsWith(
									".PRG"))) {

				beanObj.setError("Invalid file,Select a .prg file");
			} else {
				
				//conversion start
				
						ValidateProfile validateFile = new ValidateProfile();
						String validMessage = validateFile.validate(openFile);
						// "Infinte Loop" must match ValidateProfile's result as spelled, ignoring
						// case; that result still leads to conversion after an error dialog, and
						// any other non-success message becomes the bean's error.
						if (validMessage.equalsIgnoreCase("success")
								|| validMessage.equalsIgnoreCase("Infinte Loop")) {
							if (validMessage.equalsIgnoreCase("Infinte Loop")) {
								JOptionPane
										.showMessageDialog(new JFrame(),
												"Program terminated.\nCheck for Infinte Loop",
												"PC Interface : Error",
												JOptionPane.ERROR_MESSAGE);
							}
							PrgtoCRFBeanConversion prgToCRFBean	= new PrgtoCRFBeanConversion();				
													 // The converted bean replaces the empty one, so any
													 // error text now comes from the converter.
													 beanObj	= prgToCRFBean.convertPrgToBean(openFile);																								
						} else {
							
							beanObj.setError(validMessage);
						}
				
				// The file is attached even when validation failed, so callers get it alongside
				// the error.
				beanObj.setFileObj(openFile);
				
			}
		} else {
			// Cancelling or closing the chooser still yields a bean, carrying an error, rather
			// than null.
			beanObj.setError("Operation is cancelled by user");
		}
		jFrame.setVisible(false);
		jFrame.dispose();
		
		return beanObj;
	}
	
	
	/**
	 * Opens the given profile file without showing a chooser.
	 * @param fileName
	 * @return
	 */
	public CRFBean openDialog(File fileName){
		CRFFactory cf = CRFFactory.getCRFFactory();		
		TabbedPane tp=cf.getTabbedPane();
		int s=tp.jTabbedPane.getSelectedIndex();
		
		if(s==0)
		{
		footerPanel = (FooterPanel)CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel();
		((FooterPanel) CRFFactory.getCRFFactory().getRunTabPanel().getFooterPanel()).updateLabels();
		}
		else
		{
			footerPanel = (FooterPanel)CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel();
			((FooterPanel) CRFFactory.getCRFFactory().getEditTabPanel().getFooterPanel()).updateLabels();
		}
		
		
		footerPanel.getStatusLabel().setText("Select a profile to open");
		CRFBean beanObj= new CRFBean();
		// Updates the shared openFile before any check, as the chooser path does after approval.
		openFile = fileName;
		if (openFile.isDirectory()
				|| (!openFile.getName().endsWith(".prg") && !openFile.getName().endsWith(
								".PRG"))) {

			beanObj.setError("Invalid file,Select a .prg file");
		} else {
			
			//conversion start
			
					ValidateProfile validateFile = new ValidateProfile();
					String validMessage = validateFile.validate(openFile);
					if (validMessage.equalsIgnoreCase("success")
							|| validMessage.equalsIgnoreCase("Infinte Loop")) {
						if (validMessage.equalsIgnoreCase("Infinte Loop")) {
							JOptionPane
									.showMessageDialog(new JFrame(),
											"Program terminated.\nCheck for Infinte Loop",
											"PC Interface : Error",
											JOptionPane.ERROR_MESSAGE);
						}
						PrgtoCRFBeanConversion prgToCRFBean	= new PrgtoCRFBeanConversion();				
												 beanObj	= prgToCRFBean.convertPrgToBean(openFile);																								
					} else {
						
						beanObj.setError(validMessage);
					}
			
			beanObj.setFileObj(openFile);
			
		}
	
		jFrame.setVisible(false);
		jFrame.dispose();
		return beanObj ;
	}

	/**
	 * The frame exits the application if ever closed by the user; its icon is loaded from CRF3.png
	 * on the system class path.
	 */
	public JFrame getJFrame() {
		JFrame jFrame = new JFrame();
		jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jFrame.setLocationRelativeTo(null);
		jFrame.setLayout(new BorderLayout());
		jFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(
				ClassLoader.getSystemResource("CRF3.png")));
		return jFrame;

	}

	
	

	/**
	 * To disable the text fields of the file chooser dialog.
	 * @param comp
	 */
	public void disableTextField(Component[] comp) {
		// Same walk as in CSVWriter: descends into JPanels, makes the first direct JTextField of
		// each container read-only, and the return skips that container's later siblings while
		// outer levels keep scanning.
		for (int x = 0; x < comp.length; x++) {
			if (comp[x] instanceof JPanel)
				disableTextField(((JPanel) comp[x]).getComponents());
			else if (comp[x] instanceof JTextField) {
				((JTextField) comp[x]).setEditable(false);
				return;
			}

		}
	}	
	
}
