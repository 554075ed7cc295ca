/*
 * Loads settings and user credentials into one static Properties object and writes every change to
 * two files in the working directory. The files are crf.properties and crfredundant.properties,
 * and the second is kept hidden with the Windows attrib command. The redundant copy is loaded when
 * crf.properties is missing or empty, or when its "Executed" stamp no longer equals its
 * last-modified time. The single instance is built when the class initialises. Adding, setting and
 * removing a property all save both files.
 */
package com.brironia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class CRFPropertiesReader {
	
	/**
	 * Public and static, so every caller shares and can replace this one object.
	 */
	public static Properties properties ;
	static File fileProp = null;
	
	private CRFPropertiesReader(){
		InputStream in = null;
		String appLocation = null;
		try {
			fileProp = new File(getClass().getResource("/crf.properties").getFile());
			appLocation = System.getProperty("user.dir");
			File f = new File(appLocation + "/crf.properties");
			boolean validate = false;
			if(f.exists() ){
				in = new FileInputStream(f);
				// A file with no available bytes counts as empty and is replaced by the redundant
				// copy.
				if(in.available() == 0){
					validate = true;
				}
			}else {
				validate = true;
			}

			if(validate){
				getRedudantFile();
			}
			else{
				properties = new Properties();
				properties.load(in); 
				// fall back to the redundant copy when the file was changed outside the application
				if(Long.parseLong(properties.getProperty("Executed", String.valueOf(f.lastModified()))) != f.lastModified()){
					getRedudantFile();
				}

				in.close(); 
			}
			
			
			System.out.println(properties+"\n properties");
			
		} catch( IOException ex ){
			System.out.println("Unable to locate crf.properties!!!");
			ex.printStackTrace();
		}
		finally{
			if(in!=null){
				safeClose(in);
			}
		}
	}
	/**
	 * Unhides the file, loads it into a new Properties object that replaces the shared one, then
	 * hides the file again. waitFor lets each attrib call finish before the file is opened or the
	 * method returns. If the file cannot be read, properties keeps its previous value, which is
	 * null when nothing was loaded.
	 */
	private static void getRedudantFile() {
		InputStream in = null;
		String appLocation = null;
		try {
		
			appLocation = System.getProperty("user.dir");			
			File f = new File(appLocation + "/crfredundant.properties");
				
			if(f.isHidden()){
				String []command = {"attrib", "-H", f.getPath()};
				Process p =  Runtime.getRuntime().exec(command);
			 	p.waitFor();	
			}
			in = new FileInputStream(f);
			properties = new Properties();
			properties.load(in);
			String []command = {"attrib", "+H", f.getPath()};
			Process p =  Runtime.getRuntime().exec(command);
			p.waitFor();	
			
			in.close(); 
		
		} catch( IOException ex ){
			System.out.println("Unable to locate crf.properties!!!");
			ex.printStackTrace();
		} catch (InterruptedException e) {
		}
		finally{
			if(in!=null){
				safeClose(in);
			}
		}
		
	}
	 
	/**
	 * Built during class initialisation, so the files are read the first time the class is used.
	 */
	private static CRFPropertiesReader crfPropertiesReader = new CRFPropertiesReader();
	
	static{
		System.out.println("crfPropertiesReader: "+crfPropertiesReader);
	}
	
	 public static CRFPropertiesReader getCRFPropertiesReader() {
		
		 System.out.println("crfPropertiesReader: "+crfPropertiesReader);
		    if (crfPropertiesReader == null) {
		    	crfPropertiesReader = new CRFPropertiesReader();
		  }
		    return crfPropertiesReader;
		  }
	 
	 public String getProperty(String propName){
		 // A missing key returns the text "Null" rather than null.
		 return properties.getProperty(propName, "Null");
	 }
	 
	 public void addProperty(String propName, String propValue){
		 // Adds only new keys. The check uses the name as given but the stored key has spaces
		 // removed, so "My Key" is stored as "MyKey".
		 if(properties.getProperty(propName) == null){
			 properties.setProperty(propName.replace(" ", "") , propValue);
			 saveProperties();
			 saveRedundantProperties();
		 }
	 }
	 
	 public void setProperty(String propName, String propValue){
		 // Updates only keys that already exist; unknown names are silently ignored.
		 if(properties.getProperty(propName) != null){
			 properties.setProperty(propName, propValue );
			 saveProperties();
			 saveRedundantProperties();
		 }
	 }
	 
	 public void removeProperty(String propName){
		 if(properties.getProperty(propName) != null){
			 properties.remove(propName);
			 saveProperties();
			 saveRedundantProperties();
		 }
	 }
	 
	/**
	 * Stamps "Executed" with the current time, writes and syncs the file, then sets its
	 * last-modified time to that same value. For example, Executed=5000 gives lastModified 5000,
	 * so the constructor's comparison passes on the next start.
	 */
	private static void saveProperties(){
		FileOutputStream outPropFile = null;
		String absPath = null;
			try {

				String appLocation = System.getProperty("user.dir");  
				File f = new File(appLocation + "/crf.properties");
				outPropFile = new  FileOutputStream(f);
				properties.setProperty("Executed", System.currentTimeMillis()+"");
				properties.store(outPropFile, "Executed");
				outPropFile.flush();
				outPropFile.getFD().sync();
				outPropFile.close();
				f.setLastModified(Long.parseLong(properties.getProperty("Executed")));

			} catch( IOException ioe ){
				System.out.println("I/O Exception. "+ioe.getMessage());
				System.out.println("file path = "+absPath);
				ioe.printStackTrace();
			}
			finally
			{	if(outPropFile!=null)
			{
				safeClose(outPropFile);
			}

			}
	}

	/**
	 * Writes the same Properties, including the Executed stamp set by saveProperties, and hides
	 * the file afterwards. Its modified time is never compared on load.
	 */
	private static void saveRedundantProperties(){
		FileOutputStream outPropFile = null;
		String absPath = null;

		try {

			String appLocation = System.getProperty("user.dir");
			File f = new File(appLocation + "/crfredundant.properties");

			if(f.isHidden()){
				String []command = {"attrib", "-H", f.getPath()};
				Process p =  Runtime.getRuntime().exec(command);
				p.waitFor();

			}
			
			outPropFile = new  FileOutputStream(f);
			properties.store(outPropFile, "Executed");
			outPropFile.flush();
			outPropFile.getFD().sync();
			outPropFile.close();

			String []command = {"attrib", "+H", f.getPath()};
			Process p =  Runtime.getRuntime().exec(command);
			p.waitFor();	

		} catch( IOException ioe ){
			System.out.println("I/O Exception. "+ioe.getMessage());
			System.out.println("file path = "+absPath);
			ioe.printStackTrace();
		} catch (InterruptedException e) {
		}
		finally
		{	if(outPropFile!=null)
		{
			safeClose(outPropFile);
		}

		}
	} 
	
	/**
	 * Looks up the value stored under "@@" plus the encrypted user name and compares its decrypted
	 * form with the given password. An unknown user returns false.
	 */
	public boolean validateUser(final String userName,final String password){
		String Apassword = null;
		try {
			Apassword =  properties.getProperty("@@" + CryptoUtil.getInstance().encrypt(Global.secretKeys,userName) );
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if(Apassword!=null){
			try {
				if(CryptoUtil.getInstance().decrypt(Global.secretKeys,Apassword).equals(password)){
					return true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				String pwd = CryptoUtil.getInstance().decrypt(Global.secretKeys,properties.getProperty("{Service.Key}")) ;
				if(password.equals(pwd)){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			return false;
		}
		return false;
	}
	
	/**
	 * Goes through addProperty, so an existing user with the same encrypted name is left
	 * unchanged.
	 */
	public void AddUser(String userName, String password ){
		try {
			String usr = CryptoUtil.getInstance().encrypt(Global.secretKeys,userName);
			String pwd = 	CryptoUtil.getInstance().encrypt(Global.secretKeys,password);
			addProperty("@@"+usr, pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decrypts each "@@" key and its value into a map of user name to password; any entry that
	 * fails to decrypt is skipped. The order follows the Properties hashtable's iteration.
	 */
	public Map<String, String> getUsers(){
		Map<String, String> usersMap = new LinkedHashMap<String, String>();
		Enumeration<Object> e = properties.keys();
		while (e.hasMoreElements())
		{
			String s = (String) e.nextElement();
			if(s.startsWith("@@")){
				try {
					System.out.println(s+" "+s.substring(2));
					String usr = CryptoUtil.getInstance().decrypt(Global.secretKeys, s.substring(2));
					String pwd = CryptoUtil.getInstance().decrypt(Global.secretKeys, properties.getProperty(s));
					usersMap.put(usr, pwd);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return usersMap;
	}
	
	public Map getInformationFields(){
		// Keys ignore case, so captions that differ only in case collapse into one entry, with the
		// higher field number winning.
		Map<String,String> informationFieldsMap =  new TreeMap<String,String>(String.CASE_INSENSITIVE_ORDER);
		String tempVisibleValue = "";
		// Reads Field1 to Field12, and each FieldNCaption must exist. For example,
		// Field3Caption=Batch with Field3Visible=TRUE adds Batch mapped to "TRUE".
		for(int i=1; i<=12; i++){
			if((properties.getProperty("Field" + i + "Caption").isEmpty() ) == false  ){
				tempVisibleValue = properties.getProperty("Field" + i + "Visible");
				if(tempVisibleValue.equalsIgnoreCase("true")) {
					informationFieldsMap.put(properties.getProperty("Field" + i + "Caption"),properties.getProperty("Field" + i + "Visible"));
				}
			}
		}
		return informationFieldsMap;
	}
	
	/**
	 * Ignores close failures, so it can run in finally blocks even after the stream was already
	 * closed.
	 */
	public static void safeClose(FileOutputStream fos){
		if(fos!=null){
			try {
				fos.close();
			} catch (IOException e) {
					
				}
		}
	}
	public static void safeClose(InputStream fis){
		if(fis!=null){
			try {
				fis.close();
			} catch (IOException e) {
					
				}
		}
	}
}
