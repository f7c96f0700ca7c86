package com.lge.arenalg.adapters;

import android.view.View;

import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.model.DeviceStatus;

import java.io.File;

/**
 * Shares the event's file as "video/mp4", using the adapter's context.
 */
final class MessageShareListener implements View.OnClickListener {

	private MatchMessageAdapter adapter;
	private final DeviceStatus message;

	MessageShareListener(MatchMessageAdapter adapter, DeviceStatus message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		// The file path is the one that the adapter checked with FileUtils.isVideoFile before
		// enabling the button.
		String shareFilePath = message.getFilePath();
		MediaUtils.shareFile(adapter.getContext(), new File(shareFilePath), "video/mp4");
	}

}
