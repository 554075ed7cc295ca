/*
 * Plain holder for one profile step as four floats, each 0 until it is set.
 */
package com.brironia.vo;

//One step line of a profile: command code, two values and type
public class ProfileCommand
{
	/**
	 * The command code is kept as a float, like the two values and the type.
	 */
	private float command;
	private float value1;
	private float value2;
	private float type;

	public float getCommand()
	{
		return command;
	}
	public void setCommand(float command)
	{
		this.command = command;
	}
	public float getValue1()
	{
		return value1;
	}
	public void setValue1(float value1)
	{
		this.value1 = value1;
	}
	public float getValue2()
	{
		return value2;
	}
	public void setValue2(float value2)
	{
		this.value2 = value2;
	}
	public float getType()
	{
		return type;
	}
	public void setType(float type)
	{
		this.type = type;
	}
}
