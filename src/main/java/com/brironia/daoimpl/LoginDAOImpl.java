package com.brironia.daoimpl;

import com.brironia.utils.CRFPropertiesReader;

import org.apache.log4j.Logger;

/**
 * This class maintains the user credentials validation process
 */

public class LoginDAOImpl {

	CRFPropertiesReader propsReader;
	boolean isLoginSuccess = false;
	private static Logger loginDAOLogger = Logger.getRootLogger();
	
	/**
	 * @param userName
	 * @param password
	 * get the status of Login Validation
	 */
	public boolean getLoginValidationStatus(String userName,String password){
		loginDAOLogger.info("LoginDAOImpl's getLoginValidationStatus() method invoked");
		try{
			//check users
			 CRFPropertiesReader propsReader=CRFPropertiesReader.getCRFPropertiesReader();
				if (propsReader.validateUser(userName,password)){
			 		isLoginSuccess = true;
			}
			else
				isLoginSuccess = false;
			}
		catch(Exception e){
			 e.getMessage();
			 loginDAOLogger.error(e.getMessage());
			 isLoginSuccess = false;
		}
		loginDAOLogger.info("getLoginValidationStatus() method execution completed");
		return isLoginSuccess;
	}
	
	/**
	 * @param userName
	 * convert hex values of user name to ASCII characters
	 */
	public static String convertHexToASCII(String userName){
		
		loginDAOLogger.info("LoginDAO's convertHexToASCII method invoked");
		//initialize ascii user name to empty
        StringBuilder asciiUserName = new StringBuilder("");
		// Input must be an even number of hex digits. An odd length throws
		// StringIndexOutOfBoundsException, and a non-hex pair throws NumberFormatException. Empty
		// input returns "". Each pair gives one char from 0 to 255, so "4142" becomes "AB".
		for(int i = 0; i < userName.length(); i+=2){
	          //grab the hex in pairs
	          String subString = userName.substring(i, i + 2);
	          //convert hex to decimal
	          int decimal = Integer.parseInt(subString, 16);
	          //convert the decimal to character
	          asciiUserName=asciiUserName.append( (char) decimal);
	         
	       }
		
		return asciiUserName.toString();
	}
}
