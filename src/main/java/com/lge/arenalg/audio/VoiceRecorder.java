/*
 * Records the microphone to a file. startRecording builds and starts a MediaRecorder and sets the
 * recording flag, and stopRecording stops and releases it and clears the flag, so each stop must
 * follow a successful start.
 */
package com.lge.arenalg.audio;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;

public final class VoiceRecorder 
	extends Recorder
{
	public VoiceRecorder(Context context)
	{
		super(context);
	}

	public final void stopRecording()
	{
		this.recorder.stop();
		
		this.recorder.release();
		
		// The released recorder is dropped, so the next start builds a fresh one.
		this.recorder = null;
		
		this.recording = false;
	}
	
	public final void startRecording(String filename)
	{
		this.recorder = new MediaRecorder();

		this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		
		this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		// Records stereo AAC at 128000 bits per second and 44100 samples per second, written into
		// an MPEG-4 container.
		this.recorder.setAudioChannels(2);

		this.recorder.setAudioEncodingBitRate(128000);

		this.recorder.setAudioSamplingRate(44100);

		this.recorder.setOutputFile(filename);

		// A recorder that cannot prepare or start is released; recording stays false.
		try
		{
			this.recorder.prepare();
		
			this.recorder.start();
		
			this.recording = true;
		}
		
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			this.recorder.release();
			this.recorder = null;
		}
		
		catch (IOException e)
		{
			e.printStackTrace();
			this.recorder.release();
			this.recorder = null;
		}
	}
	
	//data storage

	private MediaRecorder recorder;
}
