/*
 * Runs on a thread that SoundManager.playFile starts, and plays a file path through a new
 * MediaPlayer. That player joins the owner's player list, and a FileCompletionListener removes and
 * releases it when playback ends.
 */
package com.lge.arenalg.audio;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

final class FilePlayerTask 
	implements Runnable
{
	//constructor

	FilePlayerTask(SoundManager owner, String path)
	{
		this.owner = owner;

		this.path = path;
	}

	//member access

	@Override
	public final void run()
	{
		try 
		{
			File tempFile = new File(path);
			
			if (tempFile.exists()) 
			{
				// Makes an existing file readable by all users, not only its owner, before the
				// player opens it.
				tempFile.setReadable(true, false);
			}
			
			MediaPlayer player = MediaPlayer.create(this.owner.context, Uri.parse(path));
			
			this.owner.players.add(player);
			
			player.start();
			
			player.setOnCompletionListener(new FileCompletionListener(this));
		} 
		
		catch (Exception e)
		{
			// Any failure is only printed, so the caller is never told that playback did not
			// start.
			e.printStackTrace();
		}
	}
	
	//data store

	SoundManager owner;

	private final String path;
}
