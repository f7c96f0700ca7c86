/*
 * Lazily created single player that maps numeric sound codes to raw resources and plays each one
 * on its own thread through SoundManager.
 */
package com.lge.arenalg.audio;

import android.content.Context;

import com.lge.arenalg.R;

public final class SoundEffectPlayer 
	extends SoundManager
{
	//public

	public static SoundEffectPlayer getInstance(Context context)
	{
		// Only the first call's context is kept; later calls ignore their argument.
		if (instance == null)
		{
			instance = new SoundEffectPlayer(context);

			instance.loadSound(R.raw.frango);
			instance.loadSound(R.raw.gol);
			instance.loadSound(R.raw.ole);
			instance.loadSound(R.raw.trave);
		}

		return instance;
	}
	
	public final void release()
	{
		releaseAll();
	}
	
	public final void playSound(int soundCode)
	{
		// Codes 1 to 4 and 6 play a sound; any other code, such as 5, does nothing.
		switch (soundCode)
		{
			case 1:
			{
				this.playResource(R.raw.gol);

				break;
			}

			case 2:
			{
				this.playResource(R.raw.trave);

				break;
			}

			case 3:
			{
				this.playResource(R.raw.frango);

				break;
			}

			case 4:
			{
				this.playResource(R.raw.ole);

				break;
			}
			
			case 6:
			{
				this.playResource(R.raw.cam_snap);
				
				break;
			}
		}
	}
	
	// private
	
	/**
	 * Constructor -- do not allow direct construction
	 * @param context -- App context
	 */
	private SoundEffectPlayer(Context context)
	{
		// Asks SoundManager for a pool of 4 simultaneous channels.
		super(context, 4);
	}
	
	//data access

	private static SoundEffectPlayer instance = null;
}
