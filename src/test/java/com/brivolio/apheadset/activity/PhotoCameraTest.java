/*
 * Drives APCamera under Robolectric on the device that TestDevice sets up, with the DeviceCamera
 * shadow and an accelerometer. Results are read through public fields, shadows and the in-memory
 * media store. The job tests tap the 3x3 preview grid, press keys and buttons, and wait for saves
 * by polling while idling the main looper. The rule tests check sample sizes, rotation bands,
 * picture size, storage codes and the capture gate.
 */
package com.brivolio.apheadset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivolio.apheadset.DeviceCamera;
import com.brivolio.apheadset.FakeMediaStore;
import com.brivolio.apheadset.TestDevice;
import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.StorageUtil;
import com.looqsystem.apheadset.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;


/**
 * DeviceCamera replaces the camera shadow, so each takePicture returns a JPEG at once and pictures
 * can reach the media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class PhotoCameraTest {
    /**
     * Both fields are set again in setUp before each test. media is the provider registered under
     * the "media" authority, whose rows the tests read.
     */
    private Application app;
    private FakeMediaStore media;

    /**
     * TestDevice supplies mounted storage with free space, a flash, camera 0 facing back with
     * sensor 90 and camera 1 facing front with sensor 270. The added accelerometer is the default
     * sensor that steadyDeviceAfterMovementFocuses fetches.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        media = TestDevice.setUp(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** As VideoCamera's toggle starts it. */
    private static APCamera start(int cameraIndex) {
        // cameraindex picks the camera id. Activities built without it open camera 1, as
        // flashListStoresAndAppliesTheMode and swapReleasesTheCameraAndOpensTheNext expect.
        return Robolectric.buildActivity(APCamera.class, new Intent().putExtra("cameraindex", cameraIndex))
                .setup().get();
    }

    private static void idle() {
        // Runs every main-looper task already due without moving the looper clock, so delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times with 20 ms of real sleep each, about 5 s in all, idling the looper
        // between polls so work posted from other threads runs. It returns the last reading, so a
        // timeout fails the caller's assertTrue.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        return condition.getAsBoolean();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends a down and an up 50 ms apart at the same point, straight to the view rather than
        // through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a cell of the 3x3 grid, counted 0 to 8 row by row. */
    private static void tapCell(APCamera camera, int cell) {
        // Cell centres sit at odd sixths of the display. Cell 4 gives x = width*3/6 and y =
        // height*3/6, the middle; cell 0 gives width/6 and height/6. The taps hit the intended
        // cell only while cameraView fills the display.
        int width = camera.getWindowManager().getDefaultDisplay().getWidth();
        int height = camera.getWindowManager().getDefaultDisplay().getHeight();
        tap(camera.cameraView, width * (cell % 3 * 2 + 1) / 6f, height * (cell / 3 * 2 + 1) / 6f);
    }

    private static boolean key(APCamera camera, int code) {
        // Calls onKeyDown directly, skipping dispatchKeyEvent. The result says whether APCamera
        // handled the key.
        return camera.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static int resourceOf(ImageView view) {
        // Compares icons by the resource id their drawable was inflated from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private long vibrated() {
        // The length in ms of the last vibrate call, or 0 when there was none.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    private static int computeRotation(APCamera camera) throws Exception {
        // computeRotation is private, so it is called by reflection and its int comes back boxed.
        Method method = APCamera.class.getDeclaredMethod("computeRotation");
        method.setAccessible(true);
        return (Integer) method.invoke(camera);
    }

    // ---- jobs ----

    @Test
    public void gridGalleryAndStoredFilter() {
        // Until the first grid tap the shutter is disabled and the instructions are shown.
        APCamera camera = start(0);
        assertFalse(camera.backButton.isEnabled());
        assertEquals(View.VISIBLE, camera.instructionLayout.getVisibility());

        // Tapping the centre cell, number 4, hides the instructions, enables the shutter and
        // stores 4 as the filter index, so the cell number becomes the index.
        tapCell(camera, 4);
        assertEquals(View.GONE, camera.instructionLayout.getVisibility());
        assertTrue(camera.backButton.isEnabled());
        assertEquals(4, AppSettings.getFilterIndex(app));

        camera.filterButton.performClick();
        assertEquals(View.VISIBLE, camera.galleryLayout.getVisibility());
        camera.filterButton.performClick();
        assertEquals(View.GONE, camera.galleryLayout.getVisibility());

        // Choosing gallery child 7 turns it yellow, leaves the others grey, stores 7 and gives
        // currentFilter the z class.
        View item = camera.galleryLayout.getChildAt(7).findViewById(R.id.filter_item_layout);
        item.performClick();
        assertEquals(app.getColor(R.color.filteryellow), ((ColorDrawable) item.getBackground()).getColor());
        View other = camera.galleryLayout.getChildAt(0).findViewById(R.id.filter_item_layout);
        assertEquals(app.getColor(R.color.filtergrey), ((ColorDrawable) other.getBackground()).getColor());
        assertTrue(camera.currentFilter instanceof jp.co.cyberagent.android.gpuimage.z);
        assertEquals(7, AppSettings.getFilterIndex(app));

        // A new activity reads the stored index back and starts with the same filter class.
        assertTrue(start(0).currentFilter instanceof jp.co.cyberagent.android.gpuimage.z);
    }

    @Test
    public void shutterAndKeysTakePicturesIntoTheCameraFolder() throws Exception {
        APCamera camera = start(0);
        // Cell 0 picks filter 0 and also enables the shutter, which every capture here needs.
        tapCell(camera, 0);
        assertEquals(0, camera.filterIndex);
        camera.backButton.performClick();
        // A capture is finished when the store holds the new row and capturing is clear again;
        // each shot also vibrates for 500 ms.
        assertTrue(waitFor(() -> media.rows.size() == 1 && !camera.capturing));
        assertEquals(500, vibrated());
        assertTrue(camera.backButton.isEnabled());
        String path = media.rows.get(0).getAsString("_data");
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The expected name is APP_, eight digits, an underscore, six digits and .jpg, under
        // DCIM/Camera of public external storage.
        assertTrue(path, path.matches(dcim + "/Camera/APP_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(new File(path).length() > 0);
        assertNotNull(((ImageView) camera.findViewById(R.id.image_thumbnail)).getDrawable());
        // FakeMediaStore numbers rows from 1 in insert order, so the first picture's Uri ends in
        // /1.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", camera.savedUri.toString());
        assertEquals("image/jpeg", media.rows.get(0).getAsString("mime_type"));

        int taken = 1;
        // Volume up, headset hook and media previous each take one more picture. expected copies
        // the count because the lambda needs an effectively final value.
        for (int code : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS }) {
            assertTrue(key(camera, code));
            int expected = ++taken;
            assertTrue(waitFor(() -> media.rows.size() == expected && !camera.capturing));
        }

        // A gallery pick changes the filter but leaves the shutter usable. After the fifth save
        // the view renders continuously and capturing is clear.
        camera.galleryLayout.getChildAt(2).findViewById(R.id.filter_item_layout).performClick();
        camera.backButton.performClick();
        assertTrue(waitFor(() -> media.rows.size() == 5 && !camera.capturing));
        assertTrue(media.rows.get(4).getAsString("_display_name").matches("APP_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, camera.cameraView.getRenderMode());
        assertFalse(camera.capturing);
    }

    @Test
    public void pictureIsSavedWhereTheFolderCanBeMadeAndOnlyThere() throws Exception {
        APCamera camera = start(0);
        tapCell(camera, 0);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Passes when the folder is absent or could be deleted, so the save has to create the
        // folder itself.
        assertFalse(folder.exists() && !folder.delete());
        camera.backButton.performClick();
        assertTrue(waitFor(() -> media.rows.size() == 1 && !camera.capturing));
        assertTrue(new File(media.rows.get(0).getAsString("_data")).isFile());

        new File(media.rows.get(0).getAsString("_data")).delete();
        assertTrue(folder.delete());
        // An empty file now sits at the folder's path, so no folder can be made there. No row may
        // be added, yet the capture must still be released.
        Files.write(folder.toPath(), new byte[0]);
        camera.backButton.performClick();
        // Real time, not looper time. This is the same wait
        // noPictureArrivingIsReleasedByTheTimeout uses before capturing must be clear.
        Thread.sleep(2200);
        idle();
        assertFalse(camera.capturing);
        assertEquals(1, media.rows.size());
    }

    @Test
    public void noPictureArrivingIsReleasedByTheTimeout() throws Exception {
        APCamera camera = start(0);
        tapCell(camera, 4);
        // gpuImage is swapped for one whose a method, given a path, rotation, title, file name and
        // listener, does nothing, so that listener is never called.
        camera.gpuImage = new jp.co.cyberagent.android.gpuimage.GPUImage(camera) {
            @Override
            public void a(String path, int rotation, String title, String fileName,
                    jp.co.cyberagent.android.gpuimage.d listener) {
            }
        };
        camera.backButton.performClick();
        assertTrue(camera.capturing);
        assertFalse(camera.backButton.isEnabled());
        // Sleeps 2.2 s of real time, then runs what is due on the main looper. By then the capture
        // must be released and the shutter enabled, with no picture taken.
        Thread.sleep(2200);
        idle();
        assertFalse(camera.capturing);
        assertTrue(camera.backButton.isEnabled());
    }

    @Test
    public void flashListStoresAndAppliesTheMode() {
        APCamera camera = start(0);
        // Offers off, on and auto. Opening the list must show three entries, with entry 0 marked
        // by status true.
        shadowOf(camera.cameraParams).setSupportedFlashModes("off", "on", "auto");
        camera.findViewById(R.id.imgbt_flash).performClick();
        assertEquals(app.getString(R.string.flash_title), camera.statusText.getText().toString());
        assertEquals(3, camera.flashModeList.getAdapter().getCount());
        assertEquals(Boolean.TRUE, ((java.util.Map) camera.flashModes.get(0)).get("status"));

        // Picking position 2, auto, changes the icon, stores the setting, applies it to the camera
        // parameters and moves the status mark to entry 2.
        camera.onItemClick(camera.flashModeList, null, 2, 2);
        assertEquals(R.drawable.camera_mode_flash_auto_nor, resourceOf((ImageView) camera.findViewById(R.id.imgbt_flash)));
        assertEquals("auto", AppSettings.getFlash(app));
        assertEquals("auto", camera.cameraParams.getFlashMode());
        assertEquals(Boolean.TRUE, ((java.util.Map) camera.flashModes.get(2)).get("status"));

        // Without cameraindex, camera 1 opens, which is the front camera in TestDevice, and its
        // flash button is disabled.
        APCamera front = Robolectric.buildActivity(APCamera.class).setup().get();
        assertEquals(1, front.cameraHolder.cameraId);
        assertFalse(front.findViewById(R.id.imgbt_flash).isEnabled());
    }

    @Test
    public void swapReleasesTheCameraAndOpensTheNext() {
        // Starts on camera 1. Each swap releases the open camera and opens the other, and the
        // flash button is clickable only on camera 0.
        APCamera camera = Robolectric.buildActivity(APCamera.class).setup().get();
        Camera front = camera.cameraHolder.camera;
        camera.findViewById(R.id.imgbt_camera_swap).performClick();
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, camera.cameraHolder.cameraId);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera.findViewById(R.id.imgbt_flash).isClickable());

        camera.findViewById(R.id.imgbt_camera_swap).performClick();
        assertEquals(1, camera.cameraHolder.cameraId);
        assertFalse(camera.findViewById(R.id.imgbt_flash).isClickable());
    }

    @Test
    public void thumbnailShowsTheNewestPictureAndOpensIt() throws Exception {
        // A file in StorageUtil.cameraDir with a matching image row is what the thumbnail's
        // newest-first query finds.
        File picture = new File(StorageUtil.cameraDir, "APP_20260101_120000.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), DeviceCamera.jpeg(64, 48));
        ContentValues row = new ContentValues();
        row.put("_data", picture.getPath());
        row.put("orientation", 0);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        APCamera camera = start(0);
        assertNotNull(((ImageView) camera.findViewById(R.id.image_thumbnail)).getDrawable());
        camera.findViewById(R.id.image_thumbnail).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(camera.savedUri, view.getData());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent. That
        // failure must end in the gallery_not_found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        camera.findViewById(R.id.image_thumbnail).performClick();
        assertEquals(app.getString(R.string.gallery_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashlightButtonOpensTheFlashlight() {
        APCamera camera = start(0);
        camera.findViewById(R.id.imgbt_light).performClick();
        assertEquals(FlashLight.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orientationTurnsTheIconsAndTheJpeg() throws Exception {
        APCamera camera = start(0);
        // getDegree is private on RotateImageView, so it is read by reflection.
        Method degree = com.brivolio.apheadset.view.RotateImageView.class.getDeclaredMethod("getDegree");
        degree.setAccessible(true);
        // Each case is raw orientation, icon degree and JPEG rotation. The icon degree is the
        // orientation rounded to the nearest 90, so 250 gives 270 and 350 gives 0. The rotation
        // adds the back sensor's 90, so 90 + 270 = 360 becomes 0.
        int[][] cases = { { 250, 270, 0 }, { 180, 180, 270 }, { 100, 90, 180 }, { 350, 0, 90 } };
        for (int[] c : cases) {
            new APOrientationListener(camera, camera).onOrientationChanged(c[0]);
            // Lets anything the listener posted run before the icons are read.
            idle();
            assertEquals(c[1], degree.invoke(camera.findViewById(R.id.imgbt_flash)));
            assertEquals(c[1], degree.invoke(camera.findViewById(R.id.imb_start)));
            assertEquals(c[2], computeRotation(camera));
        }
    }

    @Test
    public void steadyDeviceAfterMovementFocuses() {
        ActivityController<APCamera> controller = Robolectric.buildActivity(APCamera.class,
                new Intent().putExtra("cameraindex", 0)).setup();
        APCamera camera = controller.get();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two close readings on x. No focus is asked for at once, only after 1000 ms of looper
        // time.
        sendAcceleration(sensors, accelerometer, 5f);
        sendAcceleration(sensors, accelerometer, 5.2f);
        assertFalse(shadowOf(camera.cameraHolder.camera).hasRequestedAutoFocus());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(shadowOf(camera.cameraHolder.camera).hasRequestedAutoFocus());
        assertNotNull(camera.focusView.getBackground());

        // Pausing must unregister every sensor listener.
        controller.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    private static void sendAcceleration(SensorManager sensors, Sensor sensor, float x) {
        // Acceleration of x, 0 and 9.8 in m/s², with gravity along z.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] { x, 0f, 9.8f }).build());
    }

    @Test
    public void modeSwitchOpensVideoAndBackAsksToExit() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ActivityController<APCamera> controller = Robolectric.buildActivity(APCamera.class,
                new Intent().putExtra("cameraindex", 0)).setup();
        APCamera camera = controller.get();
        // The microphone stays muted while the activity lives and is unmuted once it is destroyed.
        assertTrue(audio.isMicrophoneMute());
        // Tapping the mode toggle starts VideoCamera with the same cameraindex and finishes this
        // activity.
        tap(camera.pictureToggle, 1, 1);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCamera.class.getName(), video.getComponent().getClassName());
        assertEquals(0, video.getIntExtra("cameraindex", -1));
        assertTrue(camera.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(audio.isMicrophoneMute());

        APCamera other = start(0);
        // The back key shows the wantexit dialog instead of finishing at once.
        TestDevice.pressBack(other);
        assertEquals(app.getString(R.string.wantexit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(other.isFinishing());
    }

    @Test
    @Config(shadows = VideoFlashFolderTest.CameraInUse.class)
    public void backCameraThatFailsToOpenCrashesNothing() {
        // Under the CameraInUse shadow no camera object is held. Pause, resume and a swap to
        // camera 1 must all go through without one.
        ActivityController<APCamera> controller = Robolectric.buildActivity(APCamera.class,
                new Intent().putExtra("cameraindex", 0)).setup();
        assertNull(controller.get().cameraHolder.camera);
        controller.pause().resume();
        controller.get().findViewById(R.id.imgbt_camera_swap).performClick();
        assertEquals(1, controller.get().cameraHolder.cameraId);
        assertNull(controller.get().cameraHolder.camera);
    }

    // ---- rules ----

    @Test
    public void sampleSizeKeepsEachSideAtLeastTheTarget() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each case is width, height and expected sample size for a target of 800. The result is
        // the largest factor that keeps the shorter side at least 800, and never below 1. 2448/3 =
        // 816 but 2448/4 = 612, so 3; 850 gives 1; a 300 side gives 1.
        int[][] cases = { { 3264, 2448, 3 }, { 400, 300, 1 }, { 1700, 850, 1 }, { 2000, 2000, 2 } };
        for (int[] c : cases) {
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[2], APCamera.calculateSampleSize(options, 800));
        }
    }

    @Test
    public void rotationBandsDifferPerCamera() throws Exception {
        APCamera back = start(0);
        APCamera front = start(1);
        // Each case is icon orientation, back rotation and front rotation, run in order on the
        // same two activities. Upright, 0 is expected to give each sensor's angle from TestDevice:
        // 90 for the back camera and 270 for the front.
        int[][] cases = { { 0, 90, 270 }, { 340, 90, 270 }, { 250, 0, 0 }, { 180, 270, 90 },
                { 100, 180, 180 }, { 30, 90, 90 }, { 230, 90, 90 } };
        for (int[] c : cases) {
            back.setIconOrientation(c[0]);
            front.setIconOrientation(c[0]);
            assertEquals(c[1], computeRotation(back));
            assertEquals(c[2], computeRotation(front));
        }
    }

    @Test
    public void largestPictureSizeHasTheGreatestHeight() {
        APCamera camera = start(0);
        // Of the supported picture sizes, 800x600 is expected as the one with the greatest height.
        Camera.Size size = camera.getLargestPictureSize(camera.cameraHolder.camera);
        assertEquals(800, size.width);
        assertEquals(600, size.height);
    }

    @Test
    public void storageCodes() {
        // Storage states map to storageSpace codes: unmounted gives -1 with no_storage, and
        // checking gives -2 with preparing_sd.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(-1, start(0).storageSpace);
        assertEquals(app.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_CHECKING);
        assertEquals(-2, start(0).storageSpace);
        assertEquals(app.getString(R.string.preparing_sd), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 free blocks, against TestDevice's 100000, counts as full. That gives storageSpace
        // 0, fallback storage in use and a not_enough_space toast.
        ShadowStatFs.registerStats(StorageUtil.cameraDir, 1000, 1000, 1000);
        APCamera full = start(0);
        assertEquals(0, full.storageSpace);
        assertTrue(full.usingFallbackStorage);
        assertEquals(app.getString(R.string.not_enough_space), ShadowToast.getTextOfLatestToast());
        // Cleared so that the no_storage toast checked below can only come from the key press.
        ShadowToast.reset();
        tapCell(full, 0);
        key(full, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(app.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
        assertFalse(full.capturing);
        assertEquals(0, vibrated());
    }

    @Test
    public void captureGate() {
        APCamera camera = start(0);
        // Before any grid tap the shutter is disabled, so a volume key starts nothing.
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse("shutter disabled", camera.capturing);

        tapCell(camera, 0);
        // Forced busy: another press must not vibrate.
        camera.capturing = true;
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("busy", 0, vibrated());

        camera.capturing = false;
        // With no camera the key still counts as handled, but it starts nothing, vibrates nothing
        // and shows no toast.
        camera.cameraHolder.releaseCamera();
        assertTrue(key(camera, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("no camera", camera.capturing);
        assertEquals(0, vibrated());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
