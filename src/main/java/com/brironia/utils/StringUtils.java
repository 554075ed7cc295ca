/*
 * Splits strings into pieces of at most noOfChars characters. splitAllByNoOfChars keeps short
 * strings whole and puts the pieces of each longer one in its place, keeping their order.
 */
package com.brironia.utils;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
 

	
	/**
	 * Returns consecutive chunks with the remainder last: "abcdefg" with 3 gives max 2 and "abc",
	 * "def", "g". A string no longer than noOfChars gives an empty list, so the caller passes only
	 * longer ones.
	 */
	private static List<String> splitByNoOfChars(String str,int noOfChars){
		List<String> list = new ArrayList<String>();	
		if(str.length() > noOfChars){
			int max  = ((str.length()-1)/noOfChars);
			for(int j = 0; j<=max;j++){
				// rem stays the same on every pass, since each pass removes exactly noOfChars
				// chars.
				int rem = (str.length()%noOfChars);
				int beg=0;
				int end=0;
				String temp = str;
				if(j == max && rem > 0){
					end = rem;
				}else{
					end = noOfChars;
				}
				temp = str.substring(beg,end);
				list.add(temp);
			if(j != max) 
					str  = str.substring(temp.length());
			}
		return list;	
	}
	return list;
		
	}
	
	public static String[] splitAllByNoOfChars(String astr[],int noOfChars){
		List<String> res = new ArrayList<String>();	
		for(int i=0;i<astr.length;i++){
		if(astr[i].length() > noOfChars)  {
		res.addAll(splitByNoOfChars(astr[i],noOfChars));
		}else{
			res.add(astr[i]);
		}
		
		}
		return res.toArray(new String[0]);
		
	}
	
}
