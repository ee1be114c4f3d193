/*
 * Robolectric tests for the video camera screen, the flashlight, the folder picker and several
 * helper rules: preview-size choice, record clock, output naming and the slip switch. setUp
 * installs TestDevice's fake media store and registers the same high-quality camcorder profile for
 * cameras 0 and 1. Private fields and methods are reached by reflection through field and call.
 * The custom shadows FolderNotWritable and CameraInUse replace MediaRecorder.prepare and
 * Camera.open only for the tests annotated with them. Timed behavior, such as the record clock and
 * the torch delay, is driven by advancing the main looper's fake clock.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoFlashFolderTest {
    private Application app;
    /**
     * Rows that the code under test inserts into the fake media store, in insertion order.
     */
    private FakeMediaStore media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        media = TestDevice.setUp(app);
        for (int id = 0; id < 2; id++) {
            // Camera ids 0 and 1 each get MPEG-4/H.264 at 8,000,000 bps, 30 fps and 1280x720, with
            // AAC audio at 96,000 bps, 44,100 Hz and one channel; the recording test checks the
            // 1280 width.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH,
                    ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH,
                            MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                            8000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }
    }

    private static VideoCamera video(int cameraIndex) {
        VideoCamera camera = Robolectric.buildActivity(VideoCamera.class,
                new Intent().putExtra("cameraindex", cameraIndex)).setup().get();
        // Two flash modes are supported, which the flash list test counts as its two items.
        shadowOf(camera.cameraParameters).setSupportedFlashModes("off", "torch");
        return camera;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so fields declared in a superclass are
        // not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static ShadowMediaRecorder recorder(VideoCamera camera) throws Exception {
        return shadowOf((MediaRecorder) field(camera, "mediaRecorder"));
    }

    private static boolean key(android.app.Activity activity, int code) {
        // Calls onKeyDown directly, skipping key dispatch; the return value tells whether the
        // activity handled the key.
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the device's decoder gives for a recorded video: its size, length and a middle frame. */
    private static void decodable(String path) {
        // Reports a 64x48 video lasting 2000 ms, with a frame at 1,000,000 microseconds (1 s), for
        // the activity's thumbnail code to decode.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    private static int resourceOf(View view) {
        // Resolves the drawable back to the resource id it was created from; the view must be an
        // ImageView.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    // ---- video camera ----

    @Test
    public void shutterAndKeysRecordAndStop() throws Exception {
        VideoCamera camera = video(0);
        // imb_bk acts as the shutter: the first click starts recording and the second stops it.
        camera.findViewById(R.id.imb_bk).performClick();
        assertTrue(camera.isRecording);
        ShadowMediaRecorder recorder = recorder(camera);
        assertEquals(camera.camera, recorder.getCamera());
        assertEquals(1280, recorder.getVideoWidth());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The output file is named APV_, 8 digits, an underscore, 6 digits and .mp4, inside
        // cameraDirectory.
        assertTrue(recorder.getOutputPath(),
                recorder.getOutputPath().matches(VideoCamera.cameraDirectory + "/APV_\\d{8}_\\d{6}\\.mp4"));
        assertEquals(View.VISIBLE, camera.recordTimeText.getVisibility());
        assertEquals("00:00:00", camera.recordTimeText.getText().toString());
        // One second of fake time makes the record clock tick once.
        idleFor(1000);
        assertEquals("00:00:01", camera.recordTimeText.getText().toString());

        // The metadata has to be registered before stopping, because stopping builds the thumbnail
        // from the file.
        decodable(recorder.getOutputPath());
        camera.findViewById(R.id.imb_bk).performClick();
        assertNotNull(((ImageView) camera.findViewById(R.id.image_thumbnail)).getDrawable());
        assertFalse(camera.isRecording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // Stopping inserts one media row with the MIME type, the size and a duration of at least
        // the 1000 ms recorded.
        ContentValues row = media.rows.get(0);
        assertEquals("video/mp4", row.getAsString("mime_type"));
        assertNotNull(row.getAsLong("_size"));
        assertTrue(row.getAsLong("duration") >= 1000);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1", camera.videoUri.toString());
        assertEquals(View.INVISIBLE, camera.recordTimeText.getVisibility());
        // After stopping, the flash is back to off and the preview runs again.
        assertEquals("off", camera.cameraParameters.getFlashMode());
        assertTrue(shadowOf(camera.camera).isPreviewing());

        // Each key toggles recording: volume up starts, headset hook stops, and previous starts
        // and then stops. Even indices therefore end recording, and the three recordings add up to
        // three rows.
        int[] keys = { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS };
        for (int i = 0; i < keys.length; i++) {
            assertTrue(key(camera, keys[i]));
            assertEquals(i % 2 == 0, camera.isRecording);
        }
        assertEquals(3, media.rows.size());
    }

    /** A recorder whose prepare fails, as a device's does when the output folder is not writable. */
    @Implements(MediaRecorder.class)
    public static class FolderNotWritable extends ShadowMediaRecorder {
        /**
         * The unchecked cast to E lets a checked exception escape a method that declares no throws
         * clause.
         */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void fail(Throwable cause) throws E {
            throw (E) cause;
        }

        @Implementation
        protected void prepare() {
            // With E inferred as RuntimeException, the compiler asks for no throws clause, yet the
            // IOException is still thrown at run time.
            FolderNotWritable.<RuntimeException>fail(new IOException("output folder not writable"));
        }
    }

    @Test
    @Config(shadows = FolderNotWritable.class)
    public void failedPrepareLeavesThePreviewAndTheControls() throws Exception {
        // After a failed prepare, the activity is neither recording nor processing, the clock is
        // hidden, no auto-stop timer exists, and the camera is locked and previewing again.
        VideoCamera camera = video(0);
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(camera.isRecording);
        assertFalse(camera.isProcessing);
        assertEquals(View.INVISIBLE, camera.recordTimeText.getVisibility());
        assertNull(camera.autoStopTimer);
        assertTrue(shadowOf(camera.camera).isLocked());
        assertTrue(shadowOf(camera.camera).isPreviewing());
    }

    @Test
    public void pauseEndsTheRecordingAndTheOrientationSensor() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer has to exist before the activity is built so that it has a sensor to
        // register a listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<VideoCamera> controller = Robolectric.buildActivity(VideoCamera.class,
                new Intent().putExtra("cameraindex", 0)).setup();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        key(controller.get(), KeyEvent.KEYCODE_VOLUME_UP);
        // Pausing stops the running recording, which saves one row, and unregisters the sensor
        // listener; resuming registers it again.
        controller.pause();
        assertFalse(controller.get().isRecording);
        assertEquals(1, media.rows.size());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.resume();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void noStorageRecordsNothing() {
        // Clears the shadow's registered file-system sizes, so the storage check that runs when
        // recording starts finds no space.
        ShadowStatFs.reset();
        VideoCamera camera = video(0);
        // Reset after setup so that the latest toast is the one caused by the key press.
        ShadowToast.reset();
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(app.getString(R.string.no_storage), ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isRecording);
    }

    @Test
    public void tenMinuteStopShowsTheLimitDialog() {
        VideoCamera camera = video(0);
        key(camera, KeyEvent.KEYCODE_VOLUME_UP);
        // Runs the timer task directly instead of waiting out the limit; idleFor(0) runs what the
        // task posted to the main thread.
        new VideoTimerTask(camera).run();
        idleFor(0);
        assertFalse(camera.isRecording);
        assertEquals(1, media.rows.size());
        assertEquals(app.getString(R.string.recordreachmax),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void flashListStoresTorchAppliedWhenRecording() throws Exception {
        VideoCamera camera = video(0);
        // Opens the flash list; item 0 starts marked as the current mode, and item 1 is then
        // picked.
        camera.findViewById(R.id.imgbt_flash).performClick();
        ListView list = camera.flashListView;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Boolean.TRUE, ((java.util.Map) camera.flashItems.get(0)).get("status"));
        camera.onItemClick(list, null, 1, 1);
        assertEquals("torch", AppSettings.getVideoFlash(app));
        // The flash button's icon changes at once, but the torch mode is set on the camera only
        // when recording starts.
        assertEquals(R.drawable.camera_mode_flash_on_nor, resourceOf(camera.findViewById(R.id.imgbt_flash)));
        camera.findViewById(R.id.imb_bk).performClick();
        assertEquals("torch", camera.cameraParameters.getFlashMode());

        // On camera 1, the flash button is disabled.
        assertFalse(video(1).findViewById(R.id.imgbt_flash).isEnabled());
    }

    @Test
    public void swapAndTheLastVideo() {
        // A video is placed in the camera folder and entered as media row 1 before the activity
        // starts, so startup finds it as the last video and decodes a thumbnail.
        File clip = new File(StorageUtil.cameraDir, "APV_20260101_120000.mp4");
        clip.getParentFile().mkdirs();
        try {
            clip.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ContentValues row = new ContentValues();
        row.put("_data", clip.getPath());
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        decodable(clip.getPath());

        VideoCamera camera = video(0);
        assertNotNull(((ImageView) camera.findViewById(R.id.image_thumbnail)).getDrawable());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1", camera.videoUri.toString());
        camera.findViewById(R.id.image_thumbnail).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(camera.videoUri, view.getData());

        // Swapping releases the current camera and opens id 1, whose flash button is not
        // clickable; swapping again returns to 0 and enables the flash.
        Camera back = camera.camera;
        camera.findViewById(R.id.imgbt_camera_swap).performClick();
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, camera.cameraIndex);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(camera.findViewById(R.id.imgbt_flash).isClickable());
        camera.findViewById(R.id.imgbt_camera_swap).performClick();
        assertEquals(0, camera.cameraIndex);
        assertTrue(camera.findViewById(R.id.imgbt_flash).isEnabled());
    }

    @Test
    public void modeSwitchBackKeyAndOrientation() throws Exception {
        VideoCamera camera = video(1);
        View toggle = camera.findViewById(R.id.sliperbtn);
        long now = SystemClock.uptimeMillis();
        // A touch that goes down at x 1 and lifts at the right edge slides the mode switch over,
        // which opens APCamera with the same camera index.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toggle.getWidth() - 1, 1, 0));
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(APCamera.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("cameraindex", -1));

        VideoCamera other = video(0);
        // An orientation of 100 degrees gives 90 both for the flash button's rotation and for
        // orientationOffset; idleFor(0) runs the posted UI update.
        new VideoOrientationListener(other, other).onOrientationChanged(100);
        idleFor(0);
        java.lang.reflect.Method degree = com.brivolio.apheadset.view.RotateImageView.class.getDeclaredMethod("getDegree");
        degree.setAccessible(true);
        assertEquals(90, degree.invoke(other.findViewById(R.id.imgbt_flash)));
        assertEquals(90, other.orientationOffset);

        key(other, KeyEvent.KEYCODE_BACK);
        assertEquals(app.getString(R.string.wantexit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(other.isFinishing());
    }

    // ---- flashlight ----

    private static SurfaceHolder surfaceOf(FlashLight light) {
        // Robolectric's fake holder does not call its callbacks by itself, so they are run here:
        // created, then changed to 1x1 with format 0.
        SurfaceView view = light.findViewById(R.id.surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 1, 1);
        }
        return holder;
    }

    @Test
    public void torchComesOnAndTogglesWithButtonAndKeys() throws Exception {
        FlashLight light = Robolectric.buildActivity(FlashLight.class).setup().get();
        surfaceOf(light);
        Camera camera = (Camera) field(light.flashlightSurface, "camera");
        // The torch is not on right after the surface is ready; after 800 ms of fake time it is.
        assertFalse("torch".equals(camera.getParameters().getFlashMode()));
        idleFor(800);
        assertEquals("torch", camera.getParameters().getFlashMode());

        light.powerButton.performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flashlight_button_off, backgroundOf(light.powerButton));
        assertEquals(R.drawable.flashlight_off, backgroundOf(light.backgroundLayout));
        // Each key toggles the torch from its current state: off to torch, torch to off, then off
        // to torch again. The loop therefore ends with the light on.
        for (int code : new int[] { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PREVIOUS }) {
            boolean wasOn = light.flashOn;
            assertTrue(key(light, code));
            assertEquals(wasOn ? "off" : "torch", camera.getParameters().getFlashMode());
        }
        assertEquals(R.drawable.flashlight_button_on, backgroundOf(light.powerButton));

        // Back releases the camera and finishes the activity.
        key(light, KeyEvent.KEYCODE_BACK);
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(light.isFinishing());
    }

    /**
     * Both open overloads throw, as when the camera cannot be opened.
     */
    @Implements(Camera.class)
    public static class CameraInUse extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("camera in use");
        }

        @Implementation
        protected static Camera open(int id) {
            throw new RuntimeException("camera in use");
        }
    }

    @Test
    @Config(shadows = CameraInUse.class)
    public void cameraThatFailsToOpenCrashesNothing() {
        // With every open failing, the delayed torch, the power button and back all run without an
        // exception reaching the test, and back still finishes the activity.
        FlashLight light = Robolectric.buildActivity(FlashLight.class).setup().get();
        surfaceOf(light);
        idleFor(800);
        light.powerButton.performClick();
        key(light, KeyEvent.KEYCODE_BACK);
        assertTrue(light.isFinishing());

        // VideoCamera built without the cameraindex extra also fails to open its camera, shows
        // connect_camera_error and finishes.
        VideoCamera video = Robolectric.buildActivity(VideoCamera.class).setup().get();
        assertEquals(app.getString(R.string.connect_camera_error), ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }

    // ---- folder picker ----

    @Test
    public void folderPickerOpensRootAndParentAndStoresAFolder() {
        FileBrowserActivity picker = Robolectric.buildActivity(FileBrowserActivity.class,
                new Intent(app, FileBrowserActivity.class)).setup().get();
        ListView list = picker.getListView();
        // The first two entries are "/" and ".."; every entry after them must be a directory, and
        // the listing starts at /mnt.
        assertEquals("/", ((java.util.Map) list.getAdapter().getItem(0)).get("name"));
        assertEquals("..", ((java.util.Map) list.getAdapter().getItem(1)).get("name"));
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            assertTrue(new File((String) ((java.util.Map) list.getAdapter().getItem(i)).get("path")).isDirectory());
        }
        android.widget.TextView path = picker.findViewById(R.id.mPath);
        assertEquals("/mnt", path.getText().toString());

        list.performItemClick(null, 1, 1);
        assertEquals("/", path.getText().toString());
        // The second click on ".." at the root leaves the path at "/".
        list.performItemClick(null, 1, 1);
        assertEquals("the root of the file system has no parent", "/", path.getText().toString());
        assertFalse(picker.isFinishing());

        // Creates a folder so that the external storage listing has an entry after navigation.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        // The "/" entry leads to the external storage directory. Clicking item 0 of that listing
        // then stores that item's path as storepath in the "AP" preferences and finishes the
        // picker.
        list.performItemClick(null, 0, 0);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), path.getText().toString());
        String folder = (String) ((java.util.Map) list.getAdapter().getItem(0)).get("path");
        list.performItemClick(null, 0, 0);
        assertEquals(folder, app.getSharedPreferences("AP", 0).getString("storepath", null));
        assertTrue(picker.isFinishing());
    }

    // ---- rules ----

    private static Object call(Object owner, String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod needs the exact parameter types and searches only the runtime class.
        java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(owner, args);
    }

    @Test
    public void optimalPreviewSizeMatchesTheRatioElseTheHeight() throws Exception {
        VideoCamera camera = video(0);
        // Camera.Size is an inner class, so it is created through a camera instance.
        Camera.Size wide = camera.camera.new Size(1920, 1080);
        Camera.Size hd = camera.camera.new Size(1280, 720);
        Camera.Size vga = camera.camera.new Size(640, 480);
        Class<?>[] types = { java.util.List.class, int.class, int.class };
        // 1280x720 has the same ratio as hd, so hd is returned.
        assertEquals(hd, call(camera, "getOptimalPreviewSize", types, java.util.Arrays.asList(wide, hd, vga), 1280, 720));
        // The 1.6 ratio of 1280x800 matches neither size, so the choice falls to height: wide's
        // 1080 is 280 from 800, and vga's 480 is 320 away.
        assertEquals(wide, call(camera, "getOptimalPreviewSize", types, java.util.Arrays.asList(wide, vga), 1280, 800));
        // Neither size is square, so height decides again: vga's 480 is 20 from 500, and wide's
        // 1080 is 580 away.
        assertEquals(vga, call(camera, "getOptimalPreviewSize", types, java.util.Arrays.asList(wide, vga), 500, 500));
        assertNull(call(camera, "getOptimalPreviewSize", types, null, 500, 500));
    }

    @Test
    public void recordClockCarriesSecondsAndMinutes() {
        VideoCamera camera = video(0);
        // Each row holds hours, minutes and seconds before a tick, then after it. 0:0:59 carries
        // to 0:1:0, 0:59:59 carries to 1:0:0, and 9:5:7 becomes 9:5:8. The minutes after the tick
        // are checked through the shown text.
        int[][] cases = { { 0, 0, 59, 0, 1, 0 }, { 0, 59, 59, 1, 0, 0 }, { 9, 5, 7, 9, 5, 8 } };
        String[] shown = { "00:01:00", "01:00:00", "09:05:08" };
        for (int i = 0; i < cases.length; i++) {
            camera.elapsedHours = cases[i][0];
            camera.elapsedMinutes = cases[i][1];
            camera.elapsedSeconds = cases[i][2];
            new RecordTimerRunnable(camera).run();
            assertEquals(shown[i], camera.recordTimeText.getText().toString());
            assertEquals(cases[i][3], camera.elapsedHours);
            assertEquals(cases[i][5], camera.elapsedSeconds);
        }
    }

    @Test
    public void outputNameAndTypeFollowTheFileFormat() throws Exception {
        VideoCamera camera = video(0);
        Class<?>[] types = { int.class };
        // The extension and the MIME type both follow the output format: MPEG_4 gives .mp4 and
        // video/mp4, and THREE_GPP gives .3gp and video/3gpp.
        assertEquals(".mp4", call(camera, "fileExtension", types, MediaRecorder.OutputFormat.MPEG_4));
        assertEquals("video/mp4", call(camera, "mimeType", types, MediaRecorder.OutputFormat.MPEG_4));
        assertEquals(".3gp", call(camera, "fileExtension", types, MediaRecorder.OutputFormat.THREE_GPP));
        assertEquals("video/3gpp", call(camera, "mimeType", types, MediaRecorder.OutputFormat.THREE_GPP));
    }

    @Test
    public void slipSwitchTakesTheStateOfTheHalfItIsReleasedIn() throws Exception {
        // The switch is built without a layout pass, so its measured width is 0 and half falls
        // back to 48.
        com.brivolio.apheadset.view.SlipButton slip = new com.brivolio.apheadset.view.SlipButton(app);
        java.util.List<Boolean> toggles = new java.util.ArrayList<>();
        slip.setOnToggleListener(toggles::add);
        slip.setStatus(false);
        int half = slip.getMeasuredWidth() > 0 ? slip.getMeasuredWidth() / 2 : 48;
        // Starting off, releasing at half switches on, half+10 stays on, half-1 switches off and 0
        // stays off. The listener records only changes, so it sees true and then false.
        float[] releases = { half, half + 10, half - 1, 0 };
        for (float x : releases) {
            long now = SystemClock.uptimeMillis();
            slip.onTouch(slip, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            slip.onTouch(slip, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        }
        assertEquals(java.util.Arrays.asList(true, false), toggles);
        long start = SystemClock.uptimeMillis();
        slip.onTouch(slip, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.onTouch(slip, MotionEvent.obtain(start, start, MotionEvent.ACTION_MOVE, half + 10, 1, 0));
        // A cancel after a drag clears dragging and fires no toggle.
        slip.onTouch(slip, MotionEvent.obtain(start, start, MotionEvent.ACTION_CANCEL, half + 10, 1, 0));
        assertEquals("a parent took the gesture", Boolean.FALSE, field(slip, "dragging"));
        assertEquals(2, toggles.size());
        // While a picture is processing, touches are ignored and no toggle is recorded.
        slip.setPictureProcessing(true);
        long now = SystemClock.uptimeMillis();
        slip.onTouch(slip, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slip.onTouch(slip, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, half + 10, 1, 0));
        assertEquals(2, toggles.size());
    }
}
