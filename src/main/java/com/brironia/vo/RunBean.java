/*
 * Carries the data of one run on top of CRFBean: header text, run file name and directories, data
 * tag, alarms, steps, profile commands, field names, values and visibility, and the chamber,
 * sample, profile and difference series. It only stores and returns references. Each setter keeps
 * the object passed in and each getter returns that same object, so callers share the stored
 * collections and may change them.
 */
package com.brironia.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunBean extends CRFBean
{
	private String header;
	private String runFileName;
	private String runFileDirectory;
	private String programFileDirectory;
	/**
	 * Instance field, separate from CRFRunBean's static dataTag, so each RunBean has its own.
	 */
	private String dataTag;
	/**
	 * alarms, steps, profileCommands and fieldVisibilityStatusList are null until their setters
	 * run.
	 */
	private List<Alarm> alarms;
	private List<Step> steps;
	private List<ProfileCommand> profileCommands;
	private List<Integer> fieldVisibilityStatusList;

	/**
	 * These four lists start empty rather than null, so their getters return a usable list even
	 * when nothing was set, unless a setter later stores null.
	 */
	private List<String> fieldNamesList = new ArrayList<String>();
	private List<String> fieldValuesList = new ArrayList<String>();

	private List<Float> diffSeriesTimeValues = new ArrayList<Float>();// values for time for difference series 
	private List<Float> diffSeriesTempValues = new ArrayList<Float>();// values for temperature for difference series 
 
	/**
	 * The four series maps are null until set. Each holds one value per distinct Float key, so
	 * putting a key twice replaces the earlier value, and iteration order depends on the Map
	 * implementation the caller passes.
	 */
	private java.util.Map<Float, Float> chamberSeriesData;//ChamberSeries
	private java.util.Map<Float, Float> sampleSeriesData;//SampleSeries
	private java.util.Map<Float, Float> profileSeriesData;//ProfileSeries
	private java.util.Map<Float, Float> differenceSeriesData;//difference Series data
	
	/**
	 * Typed as LinkedHashMap so the order in which the caller inserted fields is kept; the getter
	 * exposes it only as Map.
	 */
	private LinkedHashMap<String,String> fieldValues;

	public List<Float> getDiffSeriesTimeValues() {
		return diffSeriesTimeValues;
	}
	public void setDiffSeriesTimeValues(List<Float> diffSeriesTimeValues) {
		this.diffSeriesTimeValues = diffSeriesTimeValues;
	}
	public List<Float> getDiffSeriesTempValues() {
		return diffSeriesTempValues;
	}
	public void setDiffSeriesTempValues(List<Float> diffSeriesTempValues) {
		this.diffSeriesTempValues = diffSeriesTempValues;
	}
	public java.util.Map<Float, Float> getChamberSeriesData() {
		return chamberSeriesData;
	}
	public void setChamberSeriesData(java.util.Map<Float, Float> chamberSeriesData) {
		this.chamberSeriesData = chamberSeriesData;
	}
	public java.util.Map<Float, Float> getSampleSeriesData() {
		return sampleSeriesData;
	}
	public void setSampleSeriesData(java.util.Map<Float, Float> sampleSeriesData) {
		this.sampleSeriesData = sampleSeriesData;
	}
	public java.util.Map<Float, Float> getProfileSeriesData() {
		return profileSeriesData;
	}
	public void setProfileSeriesData(java.util.Map<Float, Float> profileSeriesData) {
		this.profileSeriesData = profileSeriesData;
	}
	public java.util.Map<Float, Float> getDifferenceSeriesData() {
		return differenceSeriesData;
	}
	public void setDifferenceSeriesData(java.util.Map<Float, Float> differenceSeriesData) {
		this.differenceSeriesData = differenceSeriesData;
	}
	public String getRunFileName()
	{
		return runFileName;
	}
	public void setRunFileName(String runFileName)
	{
		this.runFileName = runFileName;
	}
	public String getRunFileDirectory()
	{
		return runFileDirectory;
	}
	public void setRunFileDirectory(String runFileDirectory)
	{
		this.runFileDirectory = runFileDirectory;
	}
	public String getProgramFileDirectory()
	{
		return programFileDirectory;
	}
	public void setProgramFileDirectory(String programFileDirectory)
	{
		this.programFileDirectory = programFileDirectory;
	}
	
	public List<Alarm> getAlarms()
	{
		return alarms;
	}

	public void setAlarms(List<Alarm> alarms)
	{
		this.alarms = alarms;
	}
	public List<ProfileCommand> getProfileCommands()
	{
		return profileCommands;
	}
	public void setProfileCommands(List<ProfileCommand> profileCommands)
	{
		this.profileCommands = profileCommands;
	}
	public List<Step> getSteps()
	{
		return steps;
	}
	public void setSteps(List<Step> steps)
	{
		this.steps = steps;
	}
	public Map<String, String> getFieldValues()
	{
		return fieldValues;
	}
	
	public void setFieldValues(LinkedHashMap<String, String> fieldValues) {
		this.fieldValues = fieldValues;
	}
	
	public List<Integer> getFieldVisibilityStatusList() {
		return fieldVisibilityStatusList;
	}
	
	public void setFieldVisibilityStatusList(List<Integer> fieldVisibilityStatusList) {
		this.fieldVisibilityStatusList = fieldVisibilityStatusList;
	}
	
	public List<String> getFieldNamesList()
	{
		return fieldNamesList;
	}
	public void setFieldNamesList(List<String> fieldNamesList)
	{
		this.fieldNamesList = fieldNamesList;
	}
	public List<String> getFieldValuesList()
	{
		return fieldValuesList;
	}
	public void setFieldValuesList(List<String> fieldValuesList)
	{
		this.fieldValuesList = fieldValuesList;
	}
	public String getDataTag() {
		return dataTag;
	}
	public void setDataTag(String dataTag) {
		this.dataTag = dataTag;
	}
	
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
}
