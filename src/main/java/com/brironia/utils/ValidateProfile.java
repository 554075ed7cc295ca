package com.brironia.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;
import java.util.StringTokenizer;

/**
 * The below class validate the profile like the following validations
 *
 * Checks for first step number in profile either be 0 or 1
 * Checks for the end step either -1
 * Checks for the maximum program steps in profile which should not exceed more than 20
 * Checks for a step starting with 4 that refers to its own step number (infinite loop)
 */


public class ValidateProfile {
	
	public String validate(File file) {
		Scanner scan = null;
		String returnValue="";
		int count=0;
		boolean validateStartStep = false,validateEndStep=false;
		if(file.canRead()){
			try {
			scan = new Scanner(file);
			boolean started=false;
			// Lines before the first start step are ignored and not counted.
			while(scan.hasNextLine()){
				String string = scan.nextLine().trim();
				/*
				 * The profile has to start with a step 0 or 1
				 */
				if((string.startsWith("0") || string.startsWith("1")) && string.contains("\t") ){
					started=true;
					validateStartStep=true;
					count++;
				}
				//Check for the ambiguous profiles
				else if(started){
					// count is the 1-based step index from the start line and includes blank
					// lines.
					count++;
					StringTokenizer str = new StringTokenizer(string,"\t ");
					float tempcheck;
					while(str.hasMoreTokens()){
						tempcheck=Float.parseFloat(str.nextToken().trim());
						// On a step starting with "4", any token equal to its own index means the
						// step jumps to itself.
						if((string.startsWith("4")) && tempcheck == count){
							return "Infinte Loop";
							
						}
					}
					/*
					 * The profile has to end with a -1 step
					 */
					if(string.startsWith("-1")){
						validateEndStep=true;
						
					break;
					}
				}
			}
			// The limit of 20 includes the start line and the -1 line.
			if(count<=20)
			{ 
				
				if(validateStartStep && validateEndStep){
					return "success";
				}
				else if(validateStartStep){
					return "last step should end with -1 step";
				}
				else{
					return "first step should starts with 0 or 1";
				}
			}
			else
			{
				return "Exceed 20 steps in that file";
			}
			
		} catch (FileNotFoundException e) {
			returnValue=e.getMessage();
			
		}catch(NumberFormatException exep){
			/*
			 * Profile contains text instead of numbers
			 */
			returnValue = "Invalid profile";

		}finally{
			if(scan != null){
				scan.close();
			}
		}
		
		}
		else{
			//NO READ PERMISSION TO FILE
			returnValue = "File is not readable format";
		}
		return returnValue;
		
	}

}
