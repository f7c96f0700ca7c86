package com.lge.arenalg.model;

import java.util.Date;

/**
 * A match, as a row of the Match table: its id, the two team names and the date.
 */
public final class Record 
extends Entity
{

	//constructors

	public Record()
	{
		this.id = 0;
		this.team1 ="";
		this.team2 ="";
		// A default record is stamped with its construction time.
		this.date = new Date();
	}

	public Record(int id, String team1, String team2, Date date)
	{
		this.id = id;
		this.team1 = team1;
		this.team2 = team2;
		this.date = date;
	}

	/**
	 * Id defaults to 0.
	 */
	public Record(String team1, String team2, Date date)
	{
		this.id = 0;
		this.team1 = team1;
		this.team2 = team2;
		this.date = date;
	}

	//member access

	public final int getId()
	{
		return this.id;
	}

	/**
	 * Returns 1 if this date is later, -1 if earlier and 0 if equal. Neither date may be null.
	 */
	public final int compareDate(Record record)
	{
		int result = 0;

		if (this.date.after(record.date))
		{
			result = 1;
		}

		else if (this.date.before(record.date))
		{
			result = -1;
		}

		return result;
	}

	public final void setId (int id)
	{
		this.id = id;
	}

	public final void setTeam1(String team1)
	{
		this.team1 = team1;
	}

	public final void setDate(Date date)
	{
		this.date = date;
	}

	public final void setTeam2(String team2)
	{
		this.team2=team2;
	}

	public final String getTeam2()
	{
		return this.team2;
	}

	public final String getTeam1()
	{
		return this.team1;
	}
	
	public final Date getDate()
	{
		return this.date;
	}
	
	//data access

	private int id;
	
	private String team1;
	
	private String team2;
	
	private Date date;

}
