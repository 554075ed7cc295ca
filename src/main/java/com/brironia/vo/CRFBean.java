/*
 * Mutable holder for a temperature profile's data: source file, name, date/time, operator, notes,
 * listing text, an error message and the list of step commands.
 */
package com.brironia.vo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//Holds a temperature profile: its file, listing, notes and steps
public class CRFBean
{
	private File fileObj;
	private String profileName;
	private String dateTime;
	private String notes;
	private String profileListing;
	/**
	 * Starts as an empty string rather than null, so the error text can be read before anything
	 * sets it.
	 */
	private String error = "";
	private String operator;
	/**
	 * Starts as an empty list. The getter returns this same list, so changes made through it
	 * change the bean.
	 */
	private List<ProfileCommand> profileCommandsList = new ArrayList<ProfileCommand>();

	public File getFileObj()
	{
		return fileObj;
	}
	public void setFileObj(File fileObj)
	{
		this.fileObj = fileObj;
	}
	public String getProfileName()
	{
		return profileName;
	}
	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}
	public String getDateTime()
	{
		return dateTime;
	}
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}
	public String getNotes()
	{
		return notes;
	}
	public void setNotes(String notes)
	{
		this.notes = notes;
	}
	public String getProfileListing()
	{
		return profileListing;
	}
	public void setProfileListing(String profileListing)
	{
		this.profileListing = profileListing;
	}
	public String getError()
	{
		return error;
	}
	public void setError(String error)
	{
		this.error = error;
	}
	public String getOperator()
	{
		return operator;
	}
	public void setOperator(String operator)
	{
		this.operator = operator;
	}
	public List<ProfileCommand> getProfileCommandsList()
	{
		return profileCommandsList;
	}
	public void setProfileCommandsList(List<ProfileCommand> profileCommandsList)
	{
		// Stores the given list reference itself without copying it, so later changes to that list
		// show through the bean.
		this.profileCommandsList = profileCommandsList;
	}
}
