package com.brironia.vo;

//An alarm raised during a run: its name, chart symbol, time (minutes) and sample temperature
public class Alarm
{
	private String name;
	private String symbol;
	private float time;
	private float marker;

	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getSymbol()
	{
		return symbol;
	}
	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}
	public float getTime()
	{
		return time;
	}
	public void setTime(float time)
	{
		this.time = time;
	}
	public float getMarker()
	{
		return marker;
	}
	public void setMarker(float marker)
	{
		this.marker = marker;
	}
}
