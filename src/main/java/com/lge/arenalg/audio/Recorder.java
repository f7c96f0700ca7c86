/*
 * Base for recorders that holds a recording flag, which subclasses set and callers read.
 */
package com.lge.arenalg.audio;

import android.content.Context;

public abstract class Recorder 
{
	public Recorder(Context context)
	{
		this.recording = false;
	}

	public final boolean getRecording()
	{
		return this.recording;
	}
	
	protected boolean recording;
}
