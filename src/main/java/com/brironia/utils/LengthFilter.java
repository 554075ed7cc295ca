package com.brironia.utils;

//Keeps a text field's document within a maximum length
public class LengthFilter extends DocumentSizeFilter
{
	public LengthFilter(int max)
	{
		super(max);
	}
}
