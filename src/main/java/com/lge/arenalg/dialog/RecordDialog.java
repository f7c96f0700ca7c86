package com.lge.arenalg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lge.arenalg.R;
import com.lge.arenalg.database.MatchTable;
import com.lge.arenalg.database.MessageTable;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.model.DeviceStatus;
import com.lge.arenalg.model.DiscoveryResponse;
import com.lge.arenalg.session.SessionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract class that contains the basic Audio/Video recording functionality.
 * This class extends dialog class. It contains Audio/Video recording.
 * 
 */
public abstract class RecordDialog extends Dialog implements View.OnClickListener {

    /** Progress bar. */
    protected ProgressBar progressBar = null;

    /** Busy Dialog Initialization. */
    protected BusyDialog busyDialog = null;

    /** Frame layout Initialization. */
    private FrameLayout imageContainer = null;
    /** Discovery Response Initialization. */
    private DiscoveryResponse serverConfig = null;
    /** Chronometer Initialization. */
    protected Chronometer timer = null;
    /** Save button. */
    protected Button saveButton = null;
    /** Cancel Button Initialization. */
    private Button cancelButton = null;

    /** TV image view. */
    protected ImageView tvImageView = null;
    /** Record image view. */
    protected ImageView recordImageView = null;

    /** Match id. */
    private int matchId;
    /** Message type. */
    protected int messageType;
    /** Image extension. */
    private String imageExtension;
    /** Audio extension. */
    private String audioExtension;
    /** TV Audio extension. */
    private String tvAudioExtension;
    /** Video extension. */
    private String videoExtension;

    /** Temp image path. */
    protected String tempImagePath;
    /** Temp audio path. */
    protected String tempAudioPath;
    /** Video file path. */
    protected String videoFilePath;
    /** Audio file path. */
    protected String audioFilePath;
    /** Audio TV file path. */
    protected String tvAudioFilePath;

    /**
     * @param context context
     * @param matchId the match the message belongs to
     * @param messageType the message type
     */
    public RecordDialog(final Context context, final int matchId, final int messageType) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // This must run before setContentView in onCreate, which is where the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // CountdownRecordDialog passes 5, the voice comment, and SoundEffectDialog passes its sound
        // id. The value is later saved as the message type.
        this.matchId = matchId;
        this.messageType = messageType;

        // Created up front with back presses disabled, so it cannot be dismissed while a save
        // runs.
        busyDialog = new BusyDialog(context);
        busyDialog.preventBackCancel();

        imageExtension = getContext().getResources().getString(R.string.message_image_file_extension);
        audioExtension = getContext().getResources().getString(R.string.message_audio_file_extension);
        tvAudioExtension = getContext().getResources().getString(R.string.message_audio_tv_file_extension);
        videoExtension = getContext().getResources().getString(R.string.message_video_file_extension);

        // Temp files have fixed names in internal storage, so each recording overwrites the
        // previous temp image and audio.
        StringBuilder builder = new StringBuilder(getContext().getFilesDir().getAbsolutePath());
        builder.append(File.separator).append("tempImage.").append(imageExtension);
        tempImagePath = builder.toString();
        builder = new StringBuilder(getContext().getFilesDir().getAbsolutePath());
        builder.append(File.separator).append("tempAudio.").append(audioExtension);
        tempAudioPath = builder.toString();
        builder = new StringBuilder(getContext().getFilesDir().getAbsolutePath());
        builder.append(File.separator).append("tempAudio.").append(tvAudioExtension);

        // Names have one-second resolution. Two recordings of the same match within one second
        // get the same paths. Locale.US keeps the digits ASCII.
        final String timeStamp = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        final String fileName = "ArenaLG " + timeStamp;

        final MatchTable matchTable = new MatchTable(getContext());

        // The video and audio paths share a folder and base name and differ only by extension.
        builder = new StringBuilder(FileUtils.getMyGamesDirectory());
        builder.append(File.separator).append(matchTable.describeMatch(matchId)).append(File.separator);
        builder.append(fileName).append(".").append(videoExtension);
        videoFilePath = builder.toString();
        builder = new StringBuilder(FileUtils.getMyGamesDirectory());
        builder.append(File.separator).append(matchTable.describeMatch(matchId)).append(File.separator);
        builder.append(fileName).append(".").append(audioExtension);
        audioFilePath = builder.toString();

        // The TV copy goes under a separate directory, with spaces in the folder and file names
        // replaced by underscores. For example, a match "A B" becomes the folder "A_B".
        builder = new StringBuilder(FileUtils.getGamesDirectory(getContext()));
        builder.append(File.separator).append(matchTable.describeMatch(matchId).replaceAll(" ", "_")).append(File.separator);
        builder.append(fileName.replaceAll(" ", "_")).append(".").append(tvAudioExtension);
        tvAudioFilePath = builder.toString();

        // The table is used only for describeMatch and is closed once all paths are built.
        matchTable.close();
    }

    /**
     * Processes the recording when a TV is connected.
     */
    protected abstract void processRecording();

    /**
     * Set the discovery response config.
     * @param config configuration
     */
    public final void setServerConfig(final DiscoveryResponse config) {
        // This must be set before the dialog starts while a session is connected, because onStart
        // reads the base URL and port from it.
        serverConfig = config;
    }

    /**
     * Finishes the recording when no TV is connected.
     */
    protected abstract void finishRecording();

    /**
     * reset timer to default.
     */
    protected abstract void resetTimer();

    @Override
    public void onClick(final View view) {

        // The timer stops on every click, including ids that do nothing.
        if (timer != null) {
            timer.stop();
        }

        switch (view.getId()) {
            case R.id.save:
                final String prefName = getContext().getResources().getString(R.string.app_preferences);
                // This uses the same preferences file and key that SettingsDialog writes. The
                // result is an empty string if no name was ever saved.
                String userName = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).getString("user_name", "");
                final MessageTable messageTable = new MessageTable(getContext());
                DeviceStatus messageItem = new DeviceStatus();
                messageItem.setMatchId(matchId);
                messageItem.setUserName(userName);
                messageItem.setDate(new Date());
                messageItem.setType(messageType);
                if (SessionManager.getInstance().isConnected()) {
                    // The stored path names the file produced by the branch taken below: video
                    // when connected, audio otherwise.
                    messageItem.setFilePath(videoFilePath);
                } else {
                    messageItem.setFilePath(audioFilePath);
                }
                messageTable.insertMessage(messageItem);
                messageTable.close();
                if (SessionManager.getInstance().isConnected()) {
                    // When connected, the subclass completes the save and closes the dialog
                    // itself. Otherwise the recording is finished synchronously and the dialog is
                    // cancelled here.
                    processRecording();
                } else {
                    finishRecording();
                    this.cancel();
                }
                break;
            case R.id.cancel:
                // No message row is inserted and no file is copied.
                super.cancel();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_record);

        timer = (Chronometer) this.findViewById(R.id.chronometer);
        // This runs right after the timer is found, because subclasses call methods on timer in
        // resetTimer.
        resetTimer();
        saveButton = (Button) this.findViewById(R.id.save);
        cancelButton = (Button) this.findViewById(R.id.cancel);
        tvImageView = (ImageView) this.findViewById(R.id.imageViewTV);
        recordImageView = (ImageView) this.findViewById(R.id.imageRecord);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        imageContainer = (FrameLayout) this.findViewById(R.id.containerImage);
        progressBar = (ProgressBar) this.findViewById(R.id.progressImageTV);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // show TV window view
        if (SessionManager.getInstance().isConnected()) {
            // The URL is the base URL, a colon, the port and the fixed path. getBaseUrl must
            // therefore return everything that comes before the port.
            final StringBuilder builder = new StringBuilder(serverConfig.getBaseUrl());
            builder.append(":").append(serverConfig.getPort()).append("/udap/api/data?target=screen_image");
            final String imageUrl = builder.toString();
            imageContainer.setVisibility(View.VISIBLE);
            (new LoadImageTask(this)).execute(imageUrl);
        } else {
            tvImageView = (ImageView) this.findViewById(R.id.imageViewTV);
            // Without a session, the preview is blanked to black and its container is hidden.
            tvImageView.setBackgroundColor(Color.BLACK);
            tvImageView.setImageDrawable(null);
            imageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // The timer stops before the superclass finishes stopping the dialog.
        if (timer != null) {
            timer.stop();
        }
        super.onStop();
    }

}
