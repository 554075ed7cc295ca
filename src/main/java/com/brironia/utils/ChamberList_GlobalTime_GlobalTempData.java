/*
 * Mutable holder for a list of Float arrays plus one float time and one float temperature,
 * starting as an empty list and 0; the getter hands out the live list, so a caller's changes show
 * up here.
 */
package com.brironia.utils;

import java.util.ArrayList;

public class  ChamberList_GlobalTime_GlobalTempData{
	
	private ArrayList<Float[]> chamberList1=new ArrayList<Float[]>();
	private float globalTemp=0f;
	private float globatTime=0f;
	
	
	public ArrayList<Float[]> getChamberList1() {
		return chamberList1;
	}
	public void setChamberList1(ArrayList<Float[]> chamberList1) {
		this.chamberList1 = chamberList1;
	}
	public float getGlobalTemp() {
		return globalTemp;
	}
	public void setGlobalTemp(float globalTemp) {
		this.globalTemp = globalTemp;
	}
	public float getGlobatTime() {
		return globatTime;
	}
	public void setGlobatTime(float globatTime) {
		this.globatTime = globatTime;
	}

}
