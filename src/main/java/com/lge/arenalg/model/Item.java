/*
 * Unchangeable pair of an int code and a label; the no-argument constructor gives code 0 and an
 * empty label.
 */
package com.lge.arenalg.model;

public final class Item 
	extends Entity
{
	//constructors

	public Item()
	{
		this.code = 0;
		this.label = "";
	}

	public Item(int code, String label)
	{
		this.code = code;
		this.label = label;
	}
	
	//member access
	
	public final int getCode()
	{
		return this.code;
	}
	
	public final String getLabel()
	{
		return this.label;
	}
	
	//data storage

	private int code;

	private String label;
}
