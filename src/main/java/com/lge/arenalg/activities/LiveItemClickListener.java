package com.lge.arenalg.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.audio.SoundEffectPlayer;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.dialog.VideoPlayerDialog;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.model.DeviceStatus;

import java.io.File;

/**
 * Listener para o clique dos itens na lista da partida ao vivo
 */
final class LiveItemClickListener implements AdapterView.OnItemClickListener {

    private final DeviceStatus[] messages;
    private LiveMatchActivity activity;

    LiveItemClickListener(LiveMatchActivity activity, DeviceStatus[] messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes messages directly, so the array must be in the same order as the list
        // rows.
        DeviceStatus message = messages[position];
        SoundEffectPlayer player = SoundEffectPlayer.getInstance(activity);
        int type = message.getType();
        String path = message.getFilePath();

        // With no file path, the item's type is passed to playSound to play a sound.
        if (path == null || path.equals("")) {
            player.playSound(type);
        } else {
            if (new File(path).exists()) {
                // Video files open in a dialog. Other files play only if they end with the audio
                // extension. Any other existing file does nothing.
                if (FileUtils.isVideoFile(activity, path)) {
                    VideoPlayerDialog dialog = new VideoPlayerDialog(activity, path);
                    dialog.show();
                } else if (path != null && !path.equals("") && new File(path).exists()
                        && path.endsWith("." + activity.getResources().getString(R.string.message_audio_file_extension))) {
                    player.playFile(path);
                }
            } else {
                // Shown when the path is set but the file no longer exists.
                CustomToast toast = CustomToast.createFromResource(activity,
                        R.string.toast_message_file_not_found, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
