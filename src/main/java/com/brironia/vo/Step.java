/*
 * Holds one profile step: its number, a time, a marker value, and chamber and sample slopes kept
 * as text.
 */
package com.brironia.vo;

public class Step
{
	private int step;
	private float time;
	private float marker;
	/**
	 * The slopes are non-null unless a caller sets null, and the numeric fields start at zero.
	 */
	private String chamberSlope = new String();
	private String sampleSlope = new String();
	
	
	
	public String getChamberSlope()
	{
		return chamberSlope;
	}
	public void setChamberSlope(String chamberSlope)
	{
		this.chamberSlope = chamberSlope;
	}
	public String getSampleSlope()
	{
		return sampleSlope;
	}
	public void setSampleSlope(String sampleSlope)
	{
		this.sampleSlope = sampleSlope;
	}
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public float getMarker() {
		return marker;
	}
	public void setMarker(float marker) {
		this.marker = marker;
	}
	

	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	
	
}
