/*
 * Holds the details of one loaded run: its file, a load error text, profile name and date/time,
 * sample description fields, notes, profile listing, added custom field values and a login result.
 * Run file name, operator name, data tag and start time are static, so every instance shares them,
 * as do callers using the class directly. The remaining fields belong to each bean.
 */
package com.brironia.vo;

import com.brironia.utils.CustomFieldsValues;

import java.io.File;
import java.util.List;

/**
 * This class holds Run Related Information
 */
public class CRFRunBean {

	private File fileObj;

	public File getFileObj() {
		return fileObj;
	}

	public void setFileObj(File fileObj) {
		this.fileObj = fileObj;
	}

	// This holds the error information, if there is any error while loading run.
	private String error="";

	/**
	 * Constructor.
	 */
	public CRFRunBean() {
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Static, so the last value passed to setRunFileName replaces it for every CRFRunBean.
	 */
	private static String runFileName;

	public static String getRunFileName() {
		return runFileName;
	}

	public static void setRunFileName(String runFileName) {
		CRFRunBean.runFileName = runFileName;
	}

	private String profileName;
	private String dateTime;
	/**
	 * operatorName, dataTag and startTime are static like runFileName. profileName, dateTime and
	 * the other plain fields are per instance, so a new bean starts with only those at null.
	 */
	private static String operatorName;
	private static String dataTag;
	private String cryoprotectant;
	private String media;
	private String sampleType;
	private String notes;
	private String profileListing;
	private static String startTime;

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getProfileListing() {
		return profileListing;
	}

	public void setProfileListing(String profileListing) {
		this.profileListing = profileListing;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public static String getOperatorName() {
		return operatorName;
	}

	public static void setOperatorName(String operatorName) {
		CRFRunBean.operatorName = operatorName;
	}

	public static String getDataTag() {
		return dataTag;
	}

	public static void setDataTag(String dataTag) {
		CRFRunBean.dataTag = dataTag;
	}

	public String getCryoprotectant() {
		return cryoprotectant;
	}

	public void setCryoprotectant(String cryoprotectant) {
		this.cryoprotectant = cryoprotectant;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getSampleType() {
		return sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

	/**
	 * Null until set. The setter stores the caller's list itself, so later changes to that list
	 * show through the getter.
	 */
	private List<CustomFieldsValues> newLabelsAddedValues;
	private CustomFieldsValues customFieldValues;

	public List<CustomFieldsValues> getNewLabelsAddedValues() {
		return newLabelsAddedValues;
	}

	public void setNewLabelsAddedValues(
			List<CustomFieldsValues> newLabelsAddedValues) {
		this.newLabelsAddedValues = newLabelsAddedValues;
	}

	public static String getStartTime() {
		return startTime;
	}

	public static void setStartTime(String startTime) {
		CRFRunBean.startTime = startTime;
	}
	
	/**
	 * False until setLoginSuccess(true) is called on this instance.
	 */
	private boolean isLoginSuccess=false;

	public boolean isLoginSuccess() {
		return isLoginSuccess;
	}

	public void setLoginSuccess(boolean isLoginSuccess) {
		this.isLoginSuccess = isLoginSuccess;
	}
}
