package com.lge.arenalg.audio;

import android.media.MediaPlayer;

/**
 * Removes the finished player from the owner's list and releases it, so releaseAll will not reach
 * it again.
 */
final class FileCompletionListener 
	implements MediaPlayer.OnCompletionListener
{
	//constructors

	FileCompletionListener(FilePlayerTask task)
	{
		this.task = task;
	}

	//member access

	@Override
	public final void onCompletion(MediaPlayer player) 
	{
		//Stop player and remove from player list

		this.task.owner.players.remove(player);

		player.release();
	}
	
	//data store

	private FilePlayerTask task;
}
