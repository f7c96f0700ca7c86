package com.lge.arenalg.model;

import java.util.Date;

/**
 * Note with a title, a timestamp and an integer kind.
 */
public final class Record 
extends Entity
{

	//constructors

	public Record()
	{
		this.kind = 0;
		this.title ="";
		this.note ="";
		// A default record is stamped with its construction time.
		this.timestamp = new Date();
	}

	public Record(int kind, String title, String note, Date timestamp)
	{
		this.kind = kind;
		this.title = title;
		this.note = note;
		this.timestamp = timestamp;
	}

	/**
	 * Kind defaults to 0.
	 */
	public Record(String title, String note, Date timestamp)
	{
		this.kind = 0;
		this.title = title;
		this.note = note;
		this.timestamp = timestamp;
	}

	//member access

	public final int getKind()
	{
		return this.kind;
	}

	/**
	 * Returns 1 if this timestamp is later, -1 if earlier and 0 if equal. Neither timestamp may be
	 * null.
	 */
	public final int compareTimestamp(Record record)
	{
		int result = 0;

		if (this.timestamp.after(record.timestamp))
		{
			result = 1;
		}

		else if (this.timestamp.before(record.timestamp))
		{
			result = -1;
		}

		return result;
	}

	public final void setKind (int kind)
	{
		this.kind = kind;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setTimestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	public final void setNote(String note)
	{
		this.note=note;
	}

	public final String getNote()
	{
		return this.note;
	}

	public final String getTitle()
	{
		return this.title;
	}
	
	public final Date getTimestamp()
	{
		return this.timestamp;
	}
	
	//data access

	private int kind;
	
	private String title;
	
	private String note;
	
	private Date timestamp;

}
