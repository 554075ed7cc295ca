package com.brironia.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * EditNewPrg class is used to hold the lines of a new profile.
 * 
 */
public class EditNewPrg
{
	/**
	 * Static, so one list is shared by all callers. It is null until createPrg or setNewPrg runs,
	 * and createPrg replaces it with an empty list.
	 */
	private static List<String>newPrg;
	public static void createPrg()
	{
		newPrg=new ArrayList<String>();
	}
	public static List<String> getNewPrg() {
		return newPrg;
	}
	public static void setNewPrg(List<String> newPrg) {
		EditNewPrg.newPrg = newPrg;
	}
   
}
