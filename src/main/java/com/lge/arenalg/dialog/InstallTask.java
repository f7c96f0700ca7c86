package com.lge.arenalg.dialog;

import android.os.AsyncTask;

import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.media.FileUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Runs the sound copy and video overlay off the UI thread while the owner's busy dialog is shown.
 */
public final class InstallTask extends AsyncTask<Void, Void, Void>
{
	//constructor

	protected InstallTask(SoundEffectDialog owner)
	{
		super();
		
		this.owner = owner;
	}
	
	//member access

	@Override
	protected final Void doInBackground(Void... params)
	{
		//Obtain the InputStream for the raw resource selected by messageType

		InputStream soundStream = 
			owner.getContext().getResources().openRawResource(owner.soundResourceFor(owner.messageType));

		//Copy the sound resource to the temporary audio path

		File soundFile = new File(owner.tempAudioPath);
		// The overlay below reads this file, so the copy has to finish first.
		FileUtils.copyStream(soundStream, soundFile);

		//Overlay the image onto the recorded video

		MediaUtils.overlayImageOnVideo(owner.getContext(), owner.tempAudioPath, owner.tempImagePath, owner.videoFilePath);

		//Clean up temp files

		new File(owner.tempAudioPath).delete();

		new File(owner.tempImagePath).delete();
		
		//Inform the MediaScanner that a new file has been created

		FileUtils.scanPath(owner.getContext(), owner.videoFilePath);

		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result)
	{
		// Runs on the UI thread after doInBackground returns. It closes the busy dialog before the
		// owning dialog.
		owner.busyDialog.dismiss();
		
		owner.cancel();
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Runs on the UI thread before doInBackground starts.
		owner.busyDialog.show();
	}
	
	//private

	private SoundEffectDialog owner;
}
