/*
 * Runs a camera screen that captures a photo with a resizable arena overlay on top, then lets the
 * user save or share it. A CameraCallback is registered on the preview surface's holder whenever
 * no camera is held. Each capture is written as a JPEG into a temp folder and handed, together
 * with the preview surface and overlay, to a BitmapSaveTask. Saving copies that temp file into the
 * images directory, and the temp folder is deleted in onDestroy. Preview and flash stop in onPause
 * and resume in onResume. A configuration change releases the camera, rebuilds the views and
 * registers a new callback.
 */
package com.lge.arenalg.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lge.arenalg.R;
import com.lge.arenalg.audio.SoundEffectPlayer;
import com.lge.arenalg.callback.IntCallback;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.component.ImageButtonCustom;
import com.lge.arenalg.component.ResizableImageView;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.dialog.BusyDialog;
import com.lge.arenalg.dialog.ResolutionPickerDialog;
import com.lge.arenalg.media.CameraSizes;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.media.panel.ArenaImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraLGActivity extends Activity implements Camera.PictureCallback, IntCallback {

	/**
	 * Registered for ACTION_BATTERY_CHANGED in onResume and unregistered in onPause, so it only
	 * listens while the activity is resumed.
	 */
	private BroadcastReceiver batteryReceiver;

	ImageView pictureView;
	SurfaceView previewSurface;
	private ViewFlipper viewFlipper;
	ImageButtonCustom flashButton;
	ImageButtonCustom saveButton;

	Camera camera;
	Camera.Size pictureSize;
	Camera.Size previewSize;

	/**
	 * Put into pictureView by showPicturePreview, including when a configuration change rebuilds
	 * the views while the picture page is showing.
	 */
	Bitmap capturedBitmap;
	/**
	 * Temp copy written by onPictureTaken; sharePicture and savePicture both read from this path.
	 */
	String savedPicturePath;
	/**
	 * Same file name in the images directory; the file exists there only after savePicture copies
	 * it.
	 */
	private String sharedPicturePath;

	private ResizableImageView arenaOverlay;

	/**
	 * Stays -1 until onResult stores an index into the filtered picture-size list. It is passed to
	 * the picker as the current choice and written by saveResolution.
	 */
	int selectedResolution = -1;

	private FrameLayout cameraButtons;
	private FrameLayout pictureButtons;

	private SurfaceHolder surfaceHolder;
	private CameraCallback surfaceCallback;
	/**
	 * The "Temp" subfolder of the images directory. It is created in onCreate and deleted with its
	 * contents in onDestroy.
	 */
	private String tempDirPath;

	BusyDialog loadingDialog;
	private OrientationEventListener orientationListener;
	ImageView focusGuide;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Release comes before setContentView, so removeCallback still targets the old holder and
		// camera is null when the new callback is added.
		releaseCamera();

		// The visible page and the save button's state are read now, because the rebuilt layout
		// starts with fresh views.
		int viewId = viewFlipper.getCurrentView().getId();
		boolean isSaveEnabled = saveButton.isEnabled();

		setContentView(R.layout.activity_camera_lg);
		setupViews();

		// The new flipper starts on its default page, so a picture that was showing must be
		// brought back explicitly.
		if (viewId == R.id.picture) {
			showPicturePreview();
		}

		// A picture that was already saved keeps its save button off after rotation.
		if (!isSaveEnabled) {
			saveButton.setEnabled(false);
			saveButton.setImageResource(R.drawable.floppy_off);
		}

		// releaseCamera removed the old callback, so the rebuilt surface needs a new one.
		setupSurfaceCallback();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once here and enabled or disabled in onResume and onPause.
		this.orientationListener = new CameraOrientationListener(this, this);

		setContentView(R.layout.activity_camera_lg);
		setupViews();

		loadingDialog = new BusyDialog(this);
		loadingDialog.preventBackCancel();

		batteryReceiver = new BatteryReceiver(this);

		tempDirPath = FileUtils.getImagesDirectory() + "/" + "Temp";

		// mkdirs also creates missing parent folders and does nothing if the folder already
		// exists.
		new File(tempDirPath).mkdirs();
	}

	@Override
	protected void onDestroy() {
		// Unsaved captures are discarded here; only files copied by savePicture stay in the images
		// directory.
		File tDir = new File(tempDirPath);

		FileUtils.deleteRecursively(tDir);
		releaseCamera();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		orientationListener.disable();

		// The flash is turned off without touching the saved flash preference, so onResume can
		// restore it through getSavedFlash.
		if (camera != null) {
			setFlashOn(false);
			flashButton.setImageResource(R.drawable.flash_off);
			camera.stopPreview();
		}

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera pictureCamera) {
		// The preview stays stopped while the file is written. On failure, pictureNotSaved closes
		// the dialog and restarts the preview.
		loadingDialog.show();
		camera.stopPreview();

		// Names look like "ArenaLG yyyy-MM-dd_HH:mm:ss.jpg". Locale.US fixes the digits. Two
		// captures in the same second share a name, and the later one overwrites the earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ss", Locale.US);

		String fileName = "ArenaLG " + sdf.format(new Date()) + ".jpg";
		savedPicturePath = tempDirPath + File.separator + fileName;
		sharedPicturePath = FileUtils.getImagesDirectory() + File.separator + fileName;

		try {
			File file = new File(savedPicturePath);
			OutputStream stream = new FileOutputStream(file);
			// The finally block closes the stream even when write throws; the exception then
			// reaches the outer catch.
			try {
				stream.write(data);
			} finally {
				stream.close();
			}
			FileUtils.scanFile(this, file);
			new BitmapSaveTask(this, savedPicturePath, previewSurface, arenaOverlay).execute();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in writing, scanning or starting the task ends with the memory-error
			// toast.
			pictureNotSaved(R.string.toast_message_memory_error);
		}
	}

	/**
	 * A capture that could not be saved: the message is shown, the busy dialog closes and the
	 * preview runs again, with the screen free to rotate.
	 */
	final void pictureNotSaved(int messageId) {
		CustomToast.createFromResource(this, messageId, Toast.LENGTH_SHORT).show();
		// Lifts the orientation lock that takePicture set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		loadingDialog.dismiss();

		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		orientationListener.enable();

		if (camera != null) {
			// Only the torch-mode value turns the flash on; any other saved value leaves it off.
			boolean isOn = CameraSizes.getSavedFlash(this).equals(Camera.Parameters.FLASH_MODE_TORCH);

			setFlashOn(isOn);

			flashButton.setImageResource(isOn ? R.drawable.flash_on : R.drawable.flash_off);

			camera.startPreview();
		}

		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onStart() {
		// The callback is added only when no camera is held, such as on first start or after
		// releaseCamera set camera to null.
		if (camera == null) {
			setupSurfaceCallback();
		}

		super.onStart();
	}

	/* Callbacks */
	public void openSettings(View v) {
		// onResult indexes the same filtered list, so the picker's indices match only while
		// filterPictureSizes returns the same order.
		List<Camera.Size> pictureSizes = CameraSizes.filterPictureSizes(camera);
		ResolutionPickerDialog dialog = new ResolutionPickerDialog(this, pictureSizes, selectedResolution);

		dialog.show();
	}

	public void savePicture(View v) {
		// Copies the temp file into the images directory. The button is then turned off so the
		// same picture is not copied again.
		FileUtils.copyFile(savedPicturePath, sharedPicturePath);
		FileUtils.scanPath(this, sharedPicturePath);

		saveButton.setEnabled(false);
		saveButton.setImageResource(R.drawable.floppy_off);

		String message = getResources().getString(R.string.toast_message_camera_image_saved);

		CustomToast toast = CustomToast.createToast(this, message, Toast.LENGTH_LONG);
		toast.show();
	}

	public void sharePicture(View v) {
		// Shares the temp copy, not the saved one. If the file is missing, nothing happens.
		File file = new File(savedPicturePath);

		if (file.exists()) {
			MediaUtils.shareFile(this, file, "image/jpeg");
		}
	}

	public void takePicture(View v) {
		// Locks the screen in its current orientation while the picture is taken.
		setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This activity is the JPEG callback, so onPictureTaken receives the bytes; the shutter
		// and raw callbacks are null.
		camera.takePicture(null, null, this);
		SoundEffectPlayer.getInstance(this).playSound(6);
	}

	// Draws the arena image behind each overlay view onto the captured frame, scaled to the frame's size.
	public static Bitmap composeBitmap(Bitmap frameBitmap, View anchorView, View[] views) {
		// The canvas draws straight onto frameBitmap, so it must be mutable, and the returned
		// bitmap is the same object with the overlays drawn in.
		Canvas canvas = new Canvas(frameBitmap);

		// Maps view coordinates to frame pixels. Example: a 1920-wide frame over a 960-wide anchor
		// gives factor 2, so a view at (100, 50) is drawn at (200, 100).
		float factor = (float) frameBitmap.getWidth() / (float) anchorView.getWidth();

		for (int i = 0; i < views.length; i++) {
			int left = (int) (views[i].getLeft() * factor);
			int top = (int) (views[i].getTop() * factor);

			Bitmap bitmap = ArenaImageLoader.loadBitmap(anchorView.getContext(), (int) (views[i].getWidth() * factor));

			// Scale and factor together give a final width of view width × factor. Example: a
			// 500-wide loaded bitmap under a 300-wide view gives scale 0.6 and a width of 500 × 2
			// × 0.6 = 600. The height uses the same ratio, which keeps the aspect.
			float scale = (float) views[i].getWidth() / (float) bitmap.getWidth();

			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * factor * scale), (int) (bitmap.getHeight() * factor * scale), true);

			canvas.drawBitmap(bitmap, left, top, null);
		}

		return frameBitmap;
	}

	/**
	 * surfaceHolder must already be set by setupSurfaceCallback. Setting camera to null makes
	 * onStart register a callback again and makes the null checks elsewhere skip camera work.
	 */
	final void releaseCamera() {
		surfaceHolder.removeCallback(surfaceCallback);

		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * In portrait, the surface is screen width wide and width × aspectRatio tall; in landscape, it
	 * is screen height tall and height × aspectRatio wide. With an aspectRatio of 4/3, a 1080-wide
	 * portrait screen gives 1080 × 1440. Any other orientation leaves the size at 0 × 0.
	 */
	final void applyPreviewSize() {
		DisplayMetrics metrics = MediaUtils.getDisplayMetrics(this);

		int width = 0;
		int height = 0;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = metrics.widthPixels;
			height = (int) (metrics.widthPixels * CameraSizes.aspectRatio);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = (int) (metrics.heightPixels * CameraSizes.aspectRatio);
			height = metrics.heightPixels;
		}

		FrameLayout.LayoutParams surfaceLayoutParams = (FrameLayout.LayoutParams) previewSurface.getLayoutParams();
		surfaceLayoutParams.width = width;
		surfaceLayoutParams.height = height;
		previewSurface.setLayoutParams(surfaceLayoutParams);

		// pictureSize and previewSize must both be set first; onResult sets both before it calls
		// this.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		camera.setParameters(parameters);
	}

	final void showPicturePreview() {
		// The early return stops a second call from flipping the page away from the picture.
		if (viewFlipper.getCurrentView().getId() == R.id.picture) {
			return;
		}

		pictureView.setImageBitmap(capturedBitmap);
		viewFlipper.showPrevious();

		cameraButtons.setVisibility(View.GONE);
		pictureButtons.setVisibility(View.VISIBLE);

		// The flash goes off with the page change, but the saved preference stays, so
		// onBackPressed can restore it.
		if (camera != null) {
			flashButton.setImageResource(R.drawable.flash_off);
			setFlashOn(false);
			camera.stopPreview();
		}
	}

	/**
	 * Writes only while a camera is held. commit stores the value synchronously under the
	 * "resolution" key.
	 */
	static void saveResolution(CameraLGActivity activity) {
		if (activity.camera != null) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getResources()
					.getString(R.string.app_preferences), Context.MODE_PRIVATE).edit();
			editor.putInt("resolution", activity.selectedResolution);
			editor.commit();
		}
	}

	@Override
	public final void onResult(int index) {
		// An index outside the filtered list throws. The preview size is chosen to match the new
		// picture size, and applyPreviewSize then pushes both sizes to the camera and resizes the
		// surface.
		selectedResolution = index;
		pictureSize = CameraSizes.filterPictureSizes(camera).get(selectedResolution);
		previewSize = CameraSizes.chooseBestPreviewSize(this, camera, pictureSize);

		applyPreviewSize();
	}

	/**
	 * Callers must make sure camera is not null; the callers in this class check it first.
	 */
	public final void setFlashOn(boolean value) {
		Camera.Parameters params = camera.getParameters();

		if (value) {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		} else {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}

		camera.setParameters(params);
	}

	public void changeStateFlash(View v) {
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			// The torch change runs 200 ms later through TorchRunnable posted on the button.
			flashButton.postDelayed(new TorchRunnable(this), 200L);
		} else {
			String message = getResources().getString(R.string.toast_message_device_dont_have_flash);
			CustomToast customToast = CustomToast.createToast(this, message, Toast.LENGTH_LONG);
			customToast.show();
			// The button stays disabled only until onConfigurationChanged rebuilds the layout,
			// because only the save button's state is carried over.
			flashButton.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		// From the picture page, back returns to the camera page, restarts the preview and
		// restores the saved flash. From the camera page, it does the normal back action.
		if (viewFlipper.getCurrentView().getId() == R.id.picture) {
			if (viewFlipper.getCurrentView().getId() != R.id.containerCamera) {
				viewFlipper.showNext();
				cameraButtons.setVisibility(View.VISIBLE);
				pictureButtons.setVisibility(View.GONE);

				if (camera != null) {
					camera.startPreview();

					boolean isOn = CameraSizes.getSavedFlash(this).equals(Camera.Parameters.FLASH_MODE_TORCH);

					setFlashOn(isOn);

					flashButton.setImageResource(isOn ? R.drawable.flash_on : R.drawable.flash_off);
				}
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The overlay and focus guide are added in code to imgArenaParent each time the layout is set.
	 * The overlay is centered and resizable, and the focus guide starts hidden.
	 */
	private void setupViews() {
		FrameLayout frame = (FrameLayout) findViewById(R.id.imgArenaParent);
		FrameLayout.LayoutParams options = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		options.gravity = Gravity.CENTER;

		arenaOverlay = new ResizableImageView(this, frame, options);
		arenaOverlay.setAdjustViewBounds(true);
		arenaOverlay.enableResize();

		frame.addView(arenaOverlay, options);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		focusGuide = new ImageView(this);
		focusGuide.setImageResource(R.drawable.focus_guide);
		focusGuide.setVisibility(View.GONE);

		frame.addView(focusGuide, params);

		pictureView = (ImageView) findViewById(R.id.picture);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperCamera);
		previewSurface = (SurfaceView) findViewById(R.id.surface_camera);
		flashButton = (ImageButtonCustom) findViewById(R.id.btnFlash);
		saveButton = (ImageButtonCustom) findViewById(R.id.btnSave);
		cameraButtons = (FrameLayout) findViewById(R.id.buttonsCamera);
		pictureButtons = (FrameLayout) findViewById(R.id.buttonsPicture);
	}

	private void setupSurfaceCallback() {
		// Both fields are replaced on each call, and releaseCamera later removes this same
		// callback from this same holder.
		surfaceHolder = previewSurface.getHolder();
		surfaceCallback = new CameraCallback(this);
		surfaceHolder.addCallback(surfaceCallback);
	}
}
