package com.lge.arenalg.model;

import java.util.Date;

/**
 * Mutable set of device fields. Numbers start at zero, strings start empty and updated starts at
 * construction time.
 */
public final class DeviceStatus
	extends Entity
{
	//constructors

	public DeviceStatus() {}

	//member access
	
	public final int getLevel()
	{
		return this.level;
	}
	
	public final void setLevel(int value)
	{
		this.level = value;
	}
	
	public final void setName(String value)
	{
		this.name = value;
	}
	
	public final void setUpdated(Date value)
	{
		this.updated = value;
	}
	
	public final String getName()
	{
		return this.name;
	}
	
	public final void setCount(int value)
	{
		this.count=value;
	}
	
	
	public final void setLabel(String label)
	{
		this.label=label;
	}
	
	public final int getCount()
	{
		return this.count;
	}
	
	public final void setIndex(int value)
	{
		this.index=value;
	}
	
	public final int getIndex()
	{
		return this.index;
	}
	
	public final Date getUpdated()
	{
		return this.updated;
	}
	
	public final String getLabel()
	{
		return this.label;
	}
	
	//data storage

	private int level = 0;

	private String name = "";
	
	private int count = 0;
	
	private int index = 0;
	
	/**
	 * Set when the instance is created, not when any other field changes.
	 */
	private Date updated = new Date();
	
	private String label = "";
}
