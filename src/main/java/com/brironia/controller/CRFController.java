/*
 * Starts the application by creating the login window and reading three pairs of program and run
 * directory settings. Any pair whose two values are both empty gets defaults under the current
 * working directory. The window is shown only after all three checks.
 */
package com.brironia.controller;

import com.brironia.utils.CRFPropertiesReader;
import com.brironia.utils.Global;
import com.brironia.view.LoginFrame;

import java.awt.Toolkit;

//This is main controller class 

public class CRFController {

	public static void main(String[] args) {
		LoginFrame loginFrame=new LoginFrame();
		CRFPropertiesReader propsReader=CRFPropertiesReader.getCRFPropertiesReader();
		// The three pairs are keyed Program/Run, DProgram/DRun and uProgram/uRun, and the code
		// treats each pair the same way.
		String programFileDir=propsReader.getProperty("Program");
		String runFileDir=propsReader.getProperty("Run");
		String dProgramFileDir=propsReader.getProperty("DProgram");
		String dRunFileDir=propsReader.getProperty("DRun");
		String uProgramFileDir=propsReader.getProperty("uProgram");
		String uRunFileDir=propsReader.getProperty("uRun");
		System.out.println("Program File Directory Name:"+programFileDir);
		System.out.println("Run File Directory Locaiton:"+runFileDir);

		//To get current working directory path of the application,which will be stored in program properties file for reuse
		String appLocation=System.getProperty("user.dir");
		// Defaults are written only when both values are empty, so a pair with just one value set
		// is kept as it is. For example, working directory D gives Program = D+sep+CRF_Programs
		// and Run = D+sep+CRF_Programs+sep+Run.
		if(programFileDir.equals("") && runFileDir.equals(""))
		{
			System.out.println("Current Working Directory in if condition:"+appLocation);
			propsReader.setProperty("Run", appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
			propsReader.setProperty("Program", appLocation+Global.fileSeperator+"CRF_Programs");
		}
		
		if(dProgramFileDir.equals("") && dRunFileDir.equals(""))
		{
			System.out.println("Current Working Directory:"+appLocation);
			System.out.println("Program File Directory Name:"+dProgramFileDir);
			System.out.println("Run File Directory Locaiton:"+dRunFileDir);
			// This pair gets the same default paths as the Program/Run pair.
			propsReader.setProperty("DRun", appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
			propsReader.setProperty("DProgram", appLocation+Global.fileSeperator+"CRF_Programs");
		}
		
		if(uProgramFileDir.equals("") && uRunFileDir.equals(""))
		{
			System.out.println("Current Working Directory:"+appLocation);
			System.out.println("Program File Directory Name:"+uProgramFileDir);
			System.out.println("Run File Directory Locaiton:"+uRunFileDir);
			propsReader.setProperty("uRun", appLocation+Global.fileSeperator+"CRF_Programs"+Global.fileSeperator+"Run");
			propsReader.setProperty("uProgram", appLocation+Global.fileSeperator+"CRF_Programs");
		}
		Toolkit toolkit =  Toolkit.getDefaultToolkit();
		toolkit.getScreenSize();
		// The window is made visible last, so any missing defaults are already stored before the
		// user can log in.
		loginFrame.setVisible(true);
	}
	
}
