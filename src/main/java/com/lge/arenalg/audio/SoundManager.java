package com.lge.arenalg.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays each file or resource on a new thread through MediaPlayer. Players and threads are tracked
 * so releaseAll can stop them. A SoundPool holds the preloaded sounds.
 */
public abstract class SoundManager 
{
	//public

	public final void playFile(String filepath)
	{
		// Play specified sound file
		Thread thread = new Thread(new FilePlayerTask(this, filepath));
		this.threads.add(thread);
		thread.start();
	}

	public final void playResource(int resourceID)
	{
		// Play specified sound resource
		Thread thread = new Thread(new ResourcePlayerTask(this, resourceID));
		this.threads.add(thread);
		thread.start();
	}
	
	/** Load up the sound resource
	 * @param sound -- Resource ID
	 */
	protected final void loadSound(int sound)
	{
		if(this.soundPool != null)
		{
			// Maps the resource ID to the pool's sound ID with priority 1. Nothing is loaded if
			// the pool was not created.
			this.sounds.put(sound, this.soundPool.load(this.context, sound, 1));
		}
	}
	
	/**
	 * Players that are no longer playing are dropped from the list here without being released.
	 * Threads are interrupted but not waited for.
	 */
	protected final void releaseAll()
	{
		// Stop/destroy all players
		while(this.players.size()>0)
		{
			MediaPlayer player = this.players.get(0);
			this.players.remove(0);
			if(player != null && player.isPlaying())
			{
				player.stop();
				player.release();
			}
		}

		// Kill any playing threads
		while(this.threads.size()>0)
		{
			Thread thread = this.threads.get(0);
			this.threads.remove(0);
			if(thread != null && thread.isAlive())
			{
				thread.interrupt();
			}
		}
	}
	
	// protected
	
	/** Constructor, prepares sound pool/maps
	 * @param context -- parent context
	 * @param soundPoolSize -- how many sound channels can be played simultaneously
	 */
	protected SoundManager(Context context, int soundPoolSize)
	{
		super();
		this.context = context;

		this.sounds = new SparseIntArray();
		context.getSystemService(Context.AUDIO_SERVICE);
		this.initPool(soundPoolSize);

		this.players = new ArrayList<MediaPlayer>();
		this.threads = new ArrayList<Thread>();
	}

	// private

	/** Initialize the sound pool
	 * @param size -- How many sound channels can be played simultaneously
	 */
	private void initPool(int size)
	{
		// Allocate pool
		int tryCount = 0;
		while(this.soundPool == null && tryCount <= 1)
		{
			tryCount++;
			this.soundPool = new SoundPool(size, AudioManager.STREAM_MUSIC, 0);
		}
	}
	
	// data

	protected Context context;
	private SoundPool soundPool;
	private SparseIntArray sounds;
	/**
	 * Changed from player threads and completion callbacks, not just the owner.
	 */
	protected List<MediaPlayer> players;
	private List<Thread> threads;
}
