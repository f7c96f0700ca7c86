/*
 * Robolectric tests of the camera screen, driven as a user would drive it. openCamera goes from
 * the main menu through the create button and reports a 320x426 surface by hand. takePicture adds
 * the shutter press and waits for the picture page. The BlueCamera shadow makes takePicture
 * deliver a solid blue JPEG through the main looper, like a real callback. AsyncTask background
 * work runs on the single-thread executor field, or on a list the test runs by hand, so the test
 * controls when the save step happens.
 */
package com.lge.arenalg.activities;

import static com.lge.arenalg.Phone.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.arenalg.Phone;
import com.lge.arenalg.R;
import com.lge.arenalg.media.CameraSizes;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.media.panel.ArenaImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 6 to 12: the camera screen. Robolectric is the phone's camera, surface and battery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraTest.BlueCamera.class)
public class CameraTest {

    /**
     * One thread for all AsyncTask background work, so tasks run in order off the test thread
     * while waitFor keeps draining the main looper.
     */
    private final ExecutorService tasks = Executors.newSingleThreadExecutor();

    /** From the main menu, with a saved name, a camera and a charged battery. */
    static CameraLGActivity openCamera(boolean flash) {
        Phone.userName("Ana");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Camera features are declared per test; the flash flag decides between the torch test and
        // the no-flash test.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        // 80 % keeps the low-battery dialog away; lowBatteryDialogClosesTheCamera sends 5 % to
        // raise it.
        Phone.battery(80);
        InitialActivity menu = Robolectric.buildActivity(InitialActivity.class).setup().get();
        ArenaImageLoader.generateArenaImages(menu, " Ana");
        menu.findViewById(R.id.btCriarArena).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        CameraLGActivity camera = Robolectric.buildActivity(CameraLGActivity.class, intent).setup().get();
        SurfaceHolder holder = camera.previewSurface.getHolder();
        // No real surface is ever created, so each registered callback is told of creation and of
        // a 320x426 size by hand; those are the layout width and height the first test reads back.
        for (SurfaceHolder.Callback callback : shadowOf(camera.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 426);
        }
        Phone.idle(0);
        return camera;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state, 0 meaning no
        // modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static View overlay(CameraLGActivity camera) {
        return ((ViewGroup) camera.findViewById(R.id.imgArenaParent)).getChildAt(0);
    }

    /** The phone's camera: it hands over the picture once, a blue JPEG of the picture size set. */
    @Implements(Camera.class)
    public static class BlueCamera extends ShadowCamera {
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The size comes from the parameters the screen set, so the JPEG matches the chosen
            // resolution, e.g. 640x480 in most tests here.
            Camera.Size size = getParameters().getPictureSize();
            Bitmap photo = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // Posting instead of calling at once makes the picture arrive later on the main
            // looper, as with a real camera; the shutter and raw callbacks are never called.
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), real));
        }
    }

    /** Presses the take button and waits for the picture page. */
    CameraLGActivity takePicture(List<ShadowMediaPlayer> players) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        CameraLGActivity camera = openCamera(false);
        ((ViewGroup) camera.findViewById(R.id.buttonsCamera)).getChildAt(0).performClick();
        // The picture buttons turning visible is the signal this helper treats as the picture page
        // being shown.
        Phone.waitFor(() -> camera.findViewById(R.id.buttonsPicture).getVisibility() == View.VISIBLE);
        return camera;
    }

    @Test
    public void previewOpensWithTheOverlayThatMovesResizesAndFocuses() {
        CameraLGActivity camera = openCamera(false);
        Camera.Parameters parameters = camera.camera.getParameters();
        assertEquals(640, parameters.getPictureSize().width);
        assertEquals(480, parameters.getPreviewSize().height);
        assertEquals(320, camera.previewSurface.getLayoutParams().width);
        assertEquals(426, camera.previewSurface.getLayoutParams().height);
        View overlay = overlay(camera);
        assertNotNull(((ImageView) overlay).getDrawable());

        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
        touch(overlay, MotionEvent.ACTION_MOVE, 30, 15);
        touch(overlay, MotionEvent.ACTION_UP, 30, 15);
        assertEquals(20, place.leftMargin);
        assertEquals(5, place.topMargin);

        int width = overlay.getWidth();
        // A tap just right of centre, a release, then a second press dragged 30 px right must act
        // as a resize: the width grows by exactly the drag, 30.
        touch(overlay, MotionEvent.ACTION_DOWN, overlay.getWidth() / 2 + 10, overlay.getHeight() / 2);
        touch(overlay, MotionEvent.ACTION_UP, overlay.getWidth() / 2 + 10, overlay.getHeight() / 2);
        touch(overlay, MotionEvent.ACTION_DOWN, overlay.getWidth() / 2 + 10, overlay.getHeight() / 2);
        touch(overlay, MotionEvent.ACTION_MOVE, overlay.getWidth() / 2 + 40, overlay.getHeight() / 2);
        assertEquals(width + 30, place.width);

        // With no focus areas supported, a touch shows the focus guide on press and hides it on
        // release, and autofocus is requested with no area set.
        shadowOf(camera.camera.getParameters()).setMaxNumFocusAreas(0);
        touch(camera.previewSurface, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.VISIBLE, camera.focusGuide.getVisibility());
        touch(camera.previewSurface, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.GONE, camera.focusGuide.getVisibility());
        assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());
        assertNull(camera.camera.getParameters().getFocusAreas());

        // A camera that takes focus areas gets them in its own space, which the portrait preview shows turned by 90 degrees.
        shadowOf(camera.camera.getParameters()).setMaxNumFocusAreas(1);
        touch(camera.previewSurface, MotionEvent.ACTION_DOWN, 100, 100);
        Phone.idle(0);
        touch(camera.previewSurface, MotionEvent.ACTION_MOVE, 100, 100);
        Phone.idle(0);
        touch(camera.previewSurface, MotionEvent.ACTION_UP, 100, 100);
        Rect area = camera.camera.getParameters().getFocusAreas().get(0).rect;
        // Worked example: the touch at 100 on the 426-tall side maps to 100*2000/426-1000 = -531
        // on the camera's x axis, and on the 320-wide side to 1000-100*2000/320 = 375 on its y
        // axis, each within 2.
        assertEquals(100 * 2000 / 426 - 1000, area.centerX(), 2);
        assertEquals(1000 - 100 * 2000 / 320, area.centerY(), 2);
    }

    @Test
    public void aNewNameGivesTheOverlayTheSizesOfItsOwnImages() {
        // Regenerating under a longer name must make loadBitmap return exactly the width of the
        // freshly written arena200.png, so an image kept from the first name would fail here.
        CameraLGActivity camera = openCamera(false);
        ArenaImageLoader.generateArenaImages(camera, " Bartolomeu de Gusmão");
        int width = BitmapFactory.decodeFile(camera.getFilesDir() + "/arena200.png").getWidth();
        assertEquals(width, ArenaImageLoader.loadBitmap(camera, width).getWidth());
    }

    /**
     * A 360x640 dp screen at xhdpi is 720x1280 px; there the preview surface is shorter than its
     * container, as asserted below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void takingAPictureSavesThePhotoWithTheOverlayWhereItWasOverThePreview() throws Exception {
        List<ShadowMediaPlayer> players = Phone.knowsMedia();
        CameraLGActivity camera = takePicture(players);
        // The shutter sound's player gets its source after it is made, so the wait checks for a
        // non-zero resource id, not just for a player.
        Phone.waitFor(() -> !players.isEmpty() && players.get(0).getSourceResId() != 0);
        assertEquals(R.raw.cam_snap, players.get(0).getSourceResId());
        File saved = new File(camera.savedPicturePath);
        assertEquals(new File(FileUtils.getImagesDirectory(), "Temp"), saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // Photo pixels per preview pixel, e.g. a 640-wide photo over a 320-wide surface gives 2.
        float factor = (float) result.getWidth() / camera.previewSurface.getWidth();
        assertTrue(camera.previewSurface.getHeight() < camera.findViewById(R.id.containerCamera).getHeight());
        int[] surface = new int[2];
        int[] place = new int[2];
        View overlay = overlay(camera);
        camera.previewSurface.getLocationInWindow(surface);
        overlay.getLocationInWindow(place);
        int x = (int) ((place[0] - surface[0] + overlay.getWidth() / 2) * factor);
        int top = (int) ((place[1] - surface[1]) * factor);
        // 4 px above the overlay's top edge the photo is still the camera's blue, and 4 px below
        // it the overlay's pixels have replaced it, so the overlay sits where it was over the
        // preview.
        assertTrue(Color.blue(result.getPixel(x, top - 4)) > 200);
        assertTrue(Color.blue(result.getPixel(x, top + 4)) < 200);
        assertEquals(View.GONE, camera.findViewById(R.id.containerCamera).getVisibility());
        assertNotNull(camera.pictureView.getDrawable());
        assertTrue(camera.saveButton.isEnabled());
        assertEquals(View.GONE, camera.findViewById(R.id.buttonsCamera).getVisibility());

        camera.onBackPressed();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.buttonsCamera).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.containerCamera).getVisibility());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeWrittenOrIsGoneLeavesThePreviewOnWithAMessage() {
        Phone.knowsMedia();
        List<Runnable> background = new ArrayList<Runnable>();
        // Background work is collected instead of run, so the test decides when the save step runs
        // and can remove its file in between.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        CameraLGActivity camera = openCamera(false);
        View take = ((ViewGroup) camera.findViewById(R.id.buttonsCamera)).getChildAt(0);
        File temp = new File(FileUtils.getImagesDirectory(), "Temp");
        // Without the Temp folder the picture cannot be written; the first press must end with the
        // memory error toast, the dialog closed and the preview running.
        FileUtils.deleteRecursively(temp);
        take.performClick();
        Phone.idle(0);
        assertEquals(camera.getString(R.string.toast_message_memory_error), toastText());
        assertFalse(camera.loadingDialog.isShowing());
        assertTrue(shadowOf(camera.camera).isPreviewing());

        temp.mkdirs();
        take.performClick();
        Phone.idle(0);
        // Runs the queued background step by hand, then deletes its file before the main looper
        // handles the result, so the screen finds the picture gone.
        background.remove(0).run();
        new File(camera.savedPicturePath).delete();
        Phone.idle(0);
        assertEquals(camera.getString(R.string.toast_message_file_not_found), toastText());
        assertFalse(camera.loadingDialog.isShowing());
        assertTrue(shadowOf(camera.camera).isPreviewing());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.buttonsCamera).getVisibility());
    }

    @Test
    public void savingCopiesThePictureToTheImagesFolderOnce() throws Exception {
        CameraLGActivity camera = takePicture(Phone.knowsMedia());
        camera.saveButton.performClick();
        File copy = new File(FileUtils.getImagesDirectory(), new File(camera.savedPicturePath).getName());
        // The copy in the images folder keeps the Temp file's name and length, and the save button
        // is disabled afterwards so the copy is made once.
        assertEquals(new File(camera.savedPicturePath).length(), copy.length());
        assertFalse(camera.saveButton.isEnabled());
        assertEquals(camera.getString(R.string.toast_message_camera_image_saved), toastText());
    }

    @Test
    public void sharingOffersTheSupportedAppsOrAsksToInstallOne() throws Exception {
        CameraLGActivity camera = takePicture(Phone.knowsMedia());
        View share = ((ViewGroup) camera.findViewById(R.id.buttonsPicture)).getChildAt(1);
        // At first only an app with a package the screen does not accept can take the share, so
        // the screen asks for one to be installed.
        shadowOf(camera.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app("org.example.mail"));
        share.performClick();
        assertEquals(camera.getString(R.string.toast_message_install_face_lgcloud), toastText());

        // Once an app with the accepted package is listed, the press opens a chooser whose inner
        // intent targets that package.
        shadowOf(camera.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app("com.facebook.katana"));
        share.performClick();
        Intent chooser = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        return info;
    }

    @Test
    public void flashTogglesTheTorchAndKeepsTheMode() {
        CameraLGActivity camera = openCamera(true);
        camera.flashButton.performClick();
        // Idles 200 ms before reading, so any delayed work from the click has run.
        Phone.idle(200);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.camera.getParameters().getFlashMode());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraSizes.getSavedFlash(camera));
        camera.flashButton.performClick();
        Phone.idle(200);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.camera.getParameters().getFlashMode());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraSizes.getSavedFlash(camera));
    }

    @Test
    public void withoutFlashTheButtonSaysSoAndTurnsOff() {
        CameraLGActivity camera = openCamera(false);
        camera.flashButton.performClick();
        assertEquals(camera.getString(R.string.toast_message_device_dont_have_flash), toastText());
        assertFalse(camera.flashButton.isEnabled());
    }

    static ListView openResolutions(CameraLGActivity camera) {
        ((ViewGroup) camera.findViewById(R.id.buttonsCamera)).getChildAt(2).performClick();
        // The third camera button opens this dialog, and its first content child is the list of
        // sizes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.content)).getChildAt(0);
    }

    static TextView row(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void resolutionPickIsAppliedAndKeptForTheNextOpening() {
        CameraLGActivity camera = openCamera(false);
        ListView list = openResolutions(camera);
        // Two sizes are offered, 640x480 in row 0 and the 800-wide one in row 1; the size in use
        // is drawn in #D60000.
        assertEquals(2, list.getCount());
        assertEquals("640x480", row(list, 0).getText().toString());
        assertEquals(Color.parseColor("#D60000"), row(list, 0).getCurrentTextColor());
        list.performItemClick(null, 1, 1);
        assertEquals(800, camera.camera.getParameters().getPictureSize().width);
        // The surface is destroyed before opening again, as when leaving the screen; the 800
        // picked must still be applied and highlighted on the next opening.
        for (SurfaceHolder.Callback callback : shadowOf(camera.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(camera.previewSurface.getHolder());
        }

        CameraLGActivity again = openCamera(false);
        assertEquals(800, again.camera.getParameters().getPictureSize().width);
        assertEquals(Color.parseColor("#D60000"), row(openResolutions(again), 1).getCurrentTextColor());
    }

    /**
     * A 400x800 dp screen at xhdpi is 800x1600 px; there the default picture width is 800 instead
     * of the 640 seen in the other tests.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void aLargerScreenTakesTheLargerPictureSize() {
        CameraLGActivity camera = openCamera(false);
        assertEquals(800, camera.camera.getParameters().getPictureSize().width);
    }

    @Test
    public void lowBatteryDialogClosesTheCamera() {
        CameraLGActivity camera = openCamera(false);
        // Level 5 of scale 100 is 5 %, low enough to raise the dialog; its negative button is
        // hidden, so confirming is the only way on, and confirming finishes the activity.
        Intent low = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 100);
        camera.sendBroadcast(low);
        Phone.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeBtn).getVisibility());
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertTrue(camera.isFinishing());
    }
}
