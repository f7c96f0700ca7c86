/*
 * Plays a raw resource on a thread that SoundManager.playResource starts. A new MediaPlayer joins
 * the owner's player list and starts, and a ResourceCompletionListener later removes and releases
 * it.
 */
package com.lge.arenalg.audio;

import android.media.MediaPlayer;

final class ResourcePlayerTask 
	implements Runnable
{
	//constructor

	ResourcePlayerTask(SoundManager owner, int resourceID)
	{
		this.owner = owner;
		
		this.resourceID = resourceID;
	}

	//member access

	@Override
	public final void run()
	{
		try
		{
			MediaPlayer player = MediaPlayer.create(this.owner.context, resourceID);
			
			this.owner.players.add(player);
			
			player.start();
			
			player.setOnCompletionListener(new ResourceCompletionListener(this));
		}
		
		catch(Exception e)
		{
			// Failures are only printed; the caller is not told.
			e.printStackTrace();
		}
	}
	
	//data store

	SoundManager owner;
	
	private final int resourceID;
}
