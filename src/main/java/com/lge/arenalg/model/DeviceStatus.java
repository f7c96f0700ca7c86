package com.lge.arenalg.model;

import java.util.Date;

/**
 * A message of a match, as a row of the Message table. Numbers start at zero, strings start
 * empty and date starts at construction time.
 */
public final class DeviceStatus
	extends Entity
{
	//constructors

	public DeviceStatus() {}

	//member access
	
	public final int getId()
	{
		return this.id;
	}
	
	public final void setId(int value)
	{
		this.id = value;
	}
	
	public final void setUserName(String value)
	{
		this.userName = value;
	}
	
	public final void setDate(Date value)
	{
		this.date = value;
	}
	
	public final String getUserName()
	{
		return this.userName;
	}
	
	public final void setType(int value)
	{
		this.type=value;
	}
	
	
	public final void setFilePath(String filePath)
	{
		this.filePath=filePath;
	}
	
	public final int getType()
	{
		return this.type;
	}
	
	public final void setMatchId(int value)
	{
		this.matchId=value;
	}
	
	public final int getMatchId()
	{
		return this.matchId;
	}
	
	public final Date getDate()
	{
		return this.date;
	}
	
	public final String getFilePath()
	{
		return this.filePath;
	}
	
	//data storage

	private int id = 0;

	private String userName = "";
	
	private int type = 0;
	
	private int matchId = 0;
	
	/**
	 * Set when the instance is created, not when any other field changes.
	 */
	private Date date = new Date();
	
	private String filePath = "";
}
