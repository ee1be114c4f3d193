/*
 * Runs a video-recording screen that opens the camera whose facing matches cameraIndex, shows its
 * preview on a SurfaceView, and records to a timestamped file in the DCIM Camera folder, or the SD
 * card's folder when internal space is short. The recording path is startPreview, then
 * prepareRecorder (stops the preview and hands the unlocked camera to MediaRecorder), then start;
 * stopRecording releases the recorder and writes a media-store row, after which the key handler
 * reconnects the camera and restarts the preview. Two shared state fields gate these steps:
 * previewState tracks the preview and recordState tracks the recorder, so repeated calls are
 * no-ops. onCreate opens the camera, onResume rebuilds menus, storage status and thumbnail once
 * per resume, and onPause tears everything down in order.
 */
package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.popup.PopupHelper;
import com.brivolio.apheadset.config.ModeResources;
import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.BitmapUtil;
import com.brivolio.apheadset.util.CameraSupport;
import com.brivolio.apheadset.util.PictureInfo;
import com.brivolio.apheadset.util.StorageUtil;
import com.brivolio.apheadset.view.FocusView;
import com.brivolio.apheadset.view.OnToggleListener;
import com.brivolio.apheadset.view.RotateImageView;
import com.brivolio.apheadset.view.SlipButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Video recorder activity.
 */
public class VideoCamera extends Activity implements
		Camera.AutoFocusCallback, MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener, KeyEvent.Callback, SurfaceHolder.Callback,
		AdapterView.OnItemClickListener, OnToggleListener {

	/**
	 * Popup for the flash choices, created in initMenus; onItemClick dismisses it after a choice.
	 */
	PopupHelper flashMenu = null;
	private PopupHelper secondaryMenu = null;
	
	/**
	 * DCIM directory on external storage
	 */
	public static final String dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
	/**
	 * Used as the output folder when useExternalStorage is false; both paths are computed once,
	 * when the class loads.
	 */
	public static final String cameraDirectory = dcimDirectory + "/Camera";

	/**
	 * Replaced on each surfaceCreated and surfaceChanged and set to null on surfaceDestroyed;
	 * prepareRecorder reads its Surface, so recording needs a live surface.
	 */
	private SurfaceHolder surfaceHolder;
	private LinearLayout topBar;
	private RelativeLayout bottomBar;
	private SurfaceView previewSurface;
	private RotateImageView flashButton;
	private RotateImageView swapButton;
	private RotateImageView thumbnailView;
	private RotateImageView shutterButton;
	private RelativeLayout backButton;
	private RotateImageView lightButton;
	private ContentResolver contentResolver;
	private SlipButton modeSwitch;
	private RotateImageView recorderStatusIcon;
	private RotateImageView captureStatusIcon;

	/**
	 * Non-null only from prepareRecorder until stopRecording or releaseRecorder; both clear it
	 * after release.
	 */
	private MediaRecorder mediaRecorder;
	Camera camera;
	/**
	 * Cached by configureCameraParameters and reused to switch the torch on before recording and
	 * off after it.
	 */
	Camera.Parameters cameraParameters;

	private List whiteBalanceModes;
	List flashItems;
	private List focusModes;

	ListView flashListView;
	private boolean initialized;

	/**
	 * Set by checkStorage when internal space is short; it picks the output folder and is passed
	 * to the lookup of the last video.
	 */
	private boolean useExternalStorage;
	private String externalStoragePath;

	/**
	 * -1 means no orientation reading yet; prepareRecorder then keeps the fixed per-facing hint.
	 */
	int orientationOffset = -1;
	private OrientationEventListener orientationListener;

	/**
	 * After checkStorage this holds how many 1,500,000-byte units fit beyond a 5,242,880-byte
	 * reserve, or a negative status that checkStorage maps to a message; onKeyDown refuses to
	 * record when it is zero or less.
	 */
	long picturesRemaining;
	/**
	 * Read from the "cameraindex" extra and compared with CameraInfo.facing in openCamera, so 0
	 * selects a back camera and 1 a front one; onToggle passes it on to APCamera.
	 */
	int cameraIndex;
	private int cameraCount = 0;
	/**
	 * The index given to Camera.open; CamcorderProfile.get and getCameraInfo use it, not
	 * cameraIndex.
	 */
	private int cameraId;

	private int whiteBalanceIndex = 0;

	/**
	 * Cached so surfaceChanged re-applies the display orientation only when the rotation has
	 * changed.
	 */
	private int displayRotation = 0;
	private int displayOrientation = 0;

	/** Default video settings */
	private String flashMode = "off";
	/**
	 * Applied in configureCameraParameters only when the camera lists it as supported.
	 */
	private String whiteBalance = "Auto";
	private int exposure = 0;
	/**
	 * Passed as the quality argument to CamcorderProfile.get.
	 */
	private int videoQuality = 0;

	/**
	 * onKeyDown checks this right after startRecording to decide whether to schedule the auto-stop
	 * timer.
	 */
	boolean isRecording = false;
	private boolean isPaused = false;
	boolean isProcessing = false;
	private boolean wasInterrupted = false;
	private boolean autoFocusSupported = false;

	/**
	 * Posted on mainHandler one second after recording starts.
	 */
	RecordTimerRunnable timeUpdater = new RecordTimerRunnable(this);
	/**
	 * previewState (type RecordState) follows the camera preview; recordState (type CaptureState)
	 * follows the recorder.
	 */
	private RecordState previewState = RecordState.STOPPED;
	CaptureState recordState = CaptureState.STOPED;

	public Handler uiHandler = new RecordMaxHandler(this);

	private long recordStartTime;
	private CamcorderProfile recordProfile;
	private ContentValues videoValues;
	String outputFilePath;
	Uri videoUri;

	/**
	 * A new timer per recording, created in onKeyDown; it is cancelled when a key stops recording
	 * or in onPause while recording.
	 */
	Timer autoStopTimer;
	/**
	 * Reset to zero when recording starts and shown in recordTimeText as HH:MM:SS.
	 */
	int elapsedHours;
	int elapsedMinutes;
	int elapsedSeconds;
	
	/**
	 * Pads only a one-character result: 7 gives "07", 12 stays "12", 125 stays "125".
	 */
	String formatTwoDigits(int value) {
		String str = String.valueOf(value);
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}
	
	/**
	 * Must run after setContentView. The mode switch starts off, meaning video; onToggle acts when
	 * it turns on. Every button shares one click listener.
	 */
	private void bindViews(){
		topBar = (LinearLayout) findViewById(R.id.ll_topbar);
		bottomBar = (RelativeLayout) findViewById(R.id.ll_bottombar);
		previewSurface = (SurfaceView) findViewById(R.id.CameraView);
		flashButton = (RotateImageView) findViewById(R.id.imgbt_flash);
		thumbnailView = (RotateImageView) findViewById(R.id.image_thumbnail);
		shutterButton = (RotateImageView) findViewById(R.id.imb_start);
		backButton = (RelativeLayout) findViewById(R.id.imb_bk);
		lightButton = (RotateImageView) findViewById(R.id.imgbt_light);
		modeSwitch = (SlipButton) findViewById(R.id.sliperbtn);
		focusView = (FocusView) findViewById(R.id.focusview);
		recordTimeText = (TextView) findViewById(R.id.text_record_time);
		recorderStatusIcon = (RotateImageView) findViewById(R.id.iv_status_recorder);
		captureStatusIcon = (RotateImageView) findViewById(R.id.iv_status_capture);
		modeSwitch.setStatus(false);
		modeSwitch.setOnToggleListener(this);
		flashButton.setOnClickListener(this.modeClickListener);
		thumbnailView.setOnClickListener(this.modeClickListener);
		backButton.setOnClickListener(this.modeClickListener);
		lightButton.setOnClickListener(this.modeClickListener);
		this.swapButton = ((RotateImageView) findViewById(R.id.imgbt_camera_swap));
		this.swapButton.setOnClickListener(this.modeClickListener);
	}
	
	/**
	 * mkdirs also creates missing parents; its result is ignored, so a folder that cannot be made
	 * surfaces later when the recorder opens the file.
	 */
	private void ensureDirectory(String folderName) {
		File folder = new File(folderName);
		if (!folder.exists())
			folder.mkdirs();
	}

	/**
	 * Returns the supported preview size closest in height to the target,
	 * preferring sizes whose aspect ratio is within 0.1 of the target's.
	 */
	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes,
			int width, int height){
		// Example with target 1920x1080 (ratio 1.778): 1280x720 passes the ratio test with height
		// gap 360, 1920x1080 passes with gap 0 and wins, and 640x480 (1.333) is skipped. On a tie
		// the earlier size stays, because the test is strictly less.
		double tolerance = 0.1D;
		double targetRatio = (double) width / height;
		if (sizes != null) {
			Camera.Size optimalSize = null;
			double minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				// The negated test accepts a ratio gap of exactly 0.1 as well.
				if (!(Math.abs((double) size.width / size.height - targetRatio) > tolerance)
						&& Math.abs(size.height - height) < minDiff) {
					minDiff = Math.abs(size.height - height);
					optimalSize = size;
				}
			}
			// No size was within the ratio tolerance, so the closest height is taken whatever its
			// shape; an empty list still returns null.
			if (optimalSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if (Math.abs(size.height - height) < minDiff) {
						minDiff = Math.abs(size.height - height);
						optimalSize = size;
					}
				}
			}
			return optimalSize;
		}
		return null;
	}

	/**
	 * Rotates about the bitmap's centre. The source is recycled only when createBitmap returned a
	 * new object; if rotation throws, the view keeps its previous image.
	 */
	final void showThumbnail(Bitmap bitmap, int rotation) {
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, 0.5F * bitmap.getWidth(), 0.5F
					* bitmap.getHeight());
			try {
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
				if (rotated != bitmap)
					bitmap.recycle();
				this.thumbnailView.setImageBitmap(rotated);
			} catch (Throwable t) {
				Log.w("VideoCamera", "Failed to rotate thumbnail", t);
			}
		} else {
			this.thumbnailView.setImageBitmap(bitmap);
		}
	}

	/**
	 * On IOException the trace is printed and the caller goes on to start the preview anyway.
	 */
	private void setPreviewHolder(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flash icon comes from the saved setting; swapping is blocked with one camera; a device
	 * without flash disables both flash and light, and the front camera (cameraIndex 1) disables
	 * only the flash.
	 */
	private void refreshControls() {

		topBar.setBackgroundColor(getResources().getColor(R.color.black));
		recorderStatusIcon.setImageResource(R.drawable.camera_mode_camcorder_on);
		captureStatusIcon.setImageResource(R.drawable.camera_mode_camera_off);
		if ("off".equals(AppSettings.getVideoFlash(this))) {
			flashButton.setImageResource(R.drawable.flash_off);
		}else{
			flashButton.setImageResource(R.drawable.flash_on);
		}
		flashButton.setClickable(true);
		shutterButton.setImageResource(R.drawable.video_mode_shutter);
		if(cameraCount > 1){
			swapButton.setImageResource(R.drawable.recorder_swap);
		}else{
			swapButton.setImageResource(R.drawable.camera_mode_self_shot_forbid);
			swapButton.setClickable(false);
		}
		if(!CameraSupport.hasFlash(this)){
			flashButton.setEnabled(false);
			lightButton.setEnabled(false);
			flashButton.setImageResource(R.drawable.camera_mode_flash_off_forbid);
			lightButton.setImageResource(R.drawable.flashlight_disabled);
		}else if (cameraIndex == 1) {
			flashButton.setEnabled(false);
			flashButton.setImageResource(R.drawable.camera_mode_flash_off_forbid);
		}else{
			flashButton.setClickable(true);
		}
	}

	/**
	 * Only 0 and 1 change the mode; any other index leaves flashMode as it was but still saves it.
	 */
	private void applyFlashMode(int index) {
		if (index == 0) {
			flashButton.setImageResource(R.drawable.camera_mode_flash_off_nor);
			this.flashMode = "off";
		} else if (index == 1) {
			flashButton.setImageResource(R.drawable.camera_mode_flash_on_nor);
			this.flashMode = "torch";
		}
		Log.v("VideoCamera", "mFlashValue = " + this.flashMode);
		// The saved value is what loadPreferences and refreshControls read back.
		AppSettings.setVideoFlash(this, this.flashMode);
	}

	/**
	 * Time.month is zero-based, hence the +1. Example: month index 2, day 5, 9:07:02 gives the
	 * year followed by "0305_090702".
	 */
	private String buildTimestamp() {
		Time now = new Time();
		now.setToNow();
		String year = String.valueOf(now.year);
		int monthValue = 1 + now.month;
		String month;
		if (monthValue < 10) {
			month = "0" + monthValue;
		} else {
			month = String.valueOf(monthValue);
		}
		int dayValue = now.monthDay;
		String day;
		if (dayValue < 10) {
			day = "0" + dayValue;
		} else {
			day = String.valueOf(dayValue);
		}
		int hourValue = now.hour;
		String hour;
		if (hourValue < 10) {
			hour = "0" + hourValue;
		} else {
			hour = String.valueOf(hourValue);
		}
		int minuteValue = now.minute;
		String minute;
		if (minuteValue < 10) {
			minute = "0" + minuteValue;
		} else {
			minute = String.valueOf(minuteValue);
		}
		int secondValue = now.second;
		String second;
		if (secondValue < 10) {
			second = "0" + secondValue;
		} else {
			second = String.valueOf(secondValue);
		}
		return year + month + day + "_" + hour + minute + second;
	}

	/**
	 * Uses indexOf, so matching is by equals; a null list gives false.
	 */
	static boolean containsItem(String item, List list) {
		boolean contains = false;
		if (list != null) {
			if (list.indexOf(item) >= 0)
				contains = true;
		}
		return contains;
	}

	final void startRecording() {
		// isProcessing and the switch lock are set before prepare. If prepare leaves no recorder,
		// they are cleared again.
		if(this.recordState != CaptureState.STARTED){ 
			if(this.modeSwitch != null){
				this.modeSwitch.setPictureProcessing(true);
			}
			if(this.focusView != null){
				this.focusView.stopAnimation();
			}
			isProcessing = true;
			// The timer text is shown before prepare and hidden again if no recorder results.
			recordTimeText.setVisibility(View.VISIBLE);
			prepareRecorder();
			if (mediaRecorder != null) {
				try {
					// A start failure finishes the whole activity rather than returning to
					// preview.
					mediaRecorder.start();
				} catch (RuntimeException e) {
					String msg = "msg:" + e.getMessage();
					Log.e("VideoCamera", msg);
					e.printStackTrace();
					finish();
					return;
				}
				// saveToMediaStore later derives the duration from this uptime stamp.
				this.recordStartTime = SystemClock.uptimeMillis();
				this.recordState = CaptureState.STARTED;
				this.elapsedHours = 0;
				this.elapsedMinutes = 0;
				this.elapsedSeconds = 0;
				this.isRecording = true;
				this.recordTimeText.setText(formatTwoDigits(this.elapsedHours) + ":"
						+ formatTwoDigits(this.elapsedMinutes) + ":" + formatTwoDigits(this.elapsedSeconds));
				// Removing first keeps at most one pending tick, so the clock cannot run twice as
				// fast.
				this.mainHandler.removeCallbacks(this.timeUpdater);
				this.mainHandler.postDelayed(this.timeUpdater, 1000L);
			} else {
				isProcessing = false;
				if(this.modeSwitch != null){
					this.modeSwitch.setPictureProcessing(false);
				}
				recordTimeText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Names the file "APV_" plus the timestamp; the ContentValues keys are MediaStore column
	 * names, and resolution comes from the profile, for example "1280x720".
	 */
	private void prepareOutputFile(int fileFormat) {
		
		long now = System.currentTimeMillis();
		String title = "APV_" + buildTimestamp();
		if(useExternalStorage){
			ensureDirectory(externalStoragePath + "/DCIM/Camera");
		}else{
			ensureDirectory(VideoCamera.cameraDirectory);
		}
		String displayName = title + fileExtension(fileFormat);
		String mime = mimeType(fileFormat);
		if(useExternalStorage){
			this.outputFilePath = externalStoragePath + "/DCIM/Camera/" + displayName;
		}else{
			this.outputFilePath = VideoCamera.cameraDirectory + '/' + displayName;
		}
		// Six values are put here; saveToMediaStore adds "_size" and "duration" once the file is
		// finished.
		this.videoValues = new ContentValues(7);
		this.videoValues.put("title", title);
		this.videoValues.put("_display_name", displayName);
		this.videoValues.put("datetaken", now);
		this.videoValues.put("mime_type", mime);
		this.videoValues.put("_data", this.outputFilePath);
		this.videoValues.put("resolution",
				this.recordProfile.videoFrameWidth + "x" + this.recordProfile.videoFrameHeight);
		Log.v("VideoCamera", "New video filename: " + this.outputFilePath);
	}

	private String fileExtension(int fileFormat) {
		return (fileFormat == MediaRecorder.OutputFormat.MPEG_4 ? ".mp4" : ".3gp");
	}

	/**
	 * Listeners are detached before stop so no recorder callbacks arrive during teardown.
	 */
	final void stopRecording() {
		if(this.recordState != CaptureState.STOPED){
			isProcessing = false;
			if(this.modeSwitch != null){
				this.modeSwitch.setPictureProcessing(false);				
			}
			previewState = RecordState.STOPPED;
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			boolean stopped = false;
			try{
				mediaRecorder.stop();
				stopped = true;
			} catch (IllegalStateException e){
				Log.e("VideoCamera", "IllegalStateExceptionIllegalStateExceptionIllegalStateException");
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("VideoCamera", "RuntimeException:Stop failed");
				e.printStackTrace();
			} 
			// Reset and release run whether or not stop succeeded, so the recorder is always freed
			// here.
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			recordTimeText.setVisibility(View.INVISIBLE);
			recordState = CaptureState.STOPED;
			isRecording = false;
			// The media-store row is written after release, so the file length read there is the
			// finished file's size. A failed stop leaves no playable file, so it is deleted instead.
			if (stopped)
				videoUri = saveToMediaStore();
			else
				new File(this.outputFilePath).delete();
		}
	}

	private String mimeType(int fileFormat) {
		return (fileFormat == MediaRecorder.OutputFormat.MPEG_4 ? "video/mp4" : "video/3gpp");
	}

	/**
	 * Safe to repeat; onPause calls it after stopRecording, which has usually already cleared the
	 * recorder.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Order matters: the preview stops and the torch is set while the camera is still locked, then
	 * the camera is unlocked for the recorder before sources, profile, output and prepare.
	 */
	private void prepareRecorder() {
		if(camera!=null){
			stopPreview();
			mediaRecorder = new MediaRecorder();
			if(flashMode.equals("torch")){
				if (cameraParameters != null) {
					cameraParameters.setFlashMode(flashMode);
					camera.setParameters(cameraParameters);
				}
			}
			// MediaRecorder can drive the camera only after unlock; camera.reconnect later takes
			// it back.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			// Sources must be set before setProfile.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			this.recordProfile = CamcorderProfile
					.get(this.cameraId, this.videoQuality);
			mediaRecorder.setProfile(this.recordProfile);
			// Caps a recording at 3,600,000 ms, one hour.
			mediaRecorder.setMaxDuration(3600000);
			// Fixed hints: 270 for the front camera and 90 for the back one.
			if (cameraIndex == 1)
				mediaRecorder.setOrientationHint(270);
			else if (cameraIndex == 0)
				mediaRecorder.setOrientationHint(90);
			// This must run after recordProfile is set, because the resolution is read from it.
			// MPEG-4 gives .mp4. Any other format gives .3gp.
			prepareOutputFile(this.recordProfile.fileFormat);
			mediaRecorder.setOutputFile(this.outputFilePath);
			// Needs surfaceHolder to be non-null here.
			mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
			int orientationHint = 0;
			if (this.orientationOffset != -1) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(this.cameraId, info);
				// The front camera's sensor angle is mirrored, so the device offset is subtracted.
				// Example: sensor 270, offset 90 gives (360 + 180) % 360 = 180. For
				// the back camera, sensor 90 and offset 90 also give 180.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					orientationHint = (360 + (info.orientation - this.orientationOffset)) % 360;
				else
					orientationHint = (info.orientation + this.orientationOffset) % 360;
			}
			// This call runs after the per-facing hints above, so its value is the one the
			// recorder keeps. While orientationOffset is still -1 (no orientation reading yet), the
			// per-facing hint stays.
			if (this.orientationOffset != -1)
				mediaRecorder.setOrientationHint(orientationHint);
			try {
				mediaRecorder.prepare();
			} catch (IllegalStateException e) {
				Log.e("VideoCamera", "IllegalStateExceptionIllegalStateExceptionIllegalStateException");
				e.printStackTrace();
				return;
			} catch (IOException e) {
				Log.e("VideoCamera", "IllegalStateExceptionIllegalStateExceptionIllegalStateException");
				releaseRecorder();
				e.printStackTrace();
				// The camera is taken back from the released recorder and previews again.
				try {
					camera.reconnect();
				} catch (IOException reconnectException) {
					reconnectException.printStackTrace();
				}
				startPreview();
				return;
			}
			// Listeners are attached only after a successful prepare.
			mediaRecorder.setOnErrorListener(this);
			mediaRecorder.setOnInfoListener(this);
		}
	}

	/**
	 * With exactly one camera it opens index 0 whatever its facing and leaves cameraId unchanged.
	 * Otherwise it opens the camera whose facing equals cameraIndex; cameraId is set even when
	 * open throws, and null is returned. With zero cameras the loop does not run and null comes
	 * back.
	 */
	final Camera openCamera() {
		Camera opened = null;
		cameraCount = Camera.getNumberOfCameras();
		if(cameraCount == 1){
			try {
				opened = Camera.open(cameraCount - 1);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}else{
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == cameraIndex) {
					try {
						opened = Camera.open(i);
					} catch (RuntimeException e) {
						Toast.makeText(this, R.string.connect_camera_error, Toast.LENGTH_SHORT).show();
					}
					cameraId = i;
				}
			}
		}

		return opened;
	}

	/**
	 * Display orientation, preview holder and parameters are set before startPreview. On failure
	 * the state is set to STOPPED first so that closeCamera's guard lets the release happen.
	 */
	final void startPreview() {
		if(previewState != RecordState.STARTED){
			if(camera != null){
				configureDisplayOrientation();
				setPreviewHolder(this.surfaceHolder);
				configureCameraParameters();
				try{
					camera.startPreview();
					previewState = RecordState.STARTED;
				}catch(Throwable t) {
					Log.e("VideoCamera", "Camera startPreview failed");
					previewState = RecordState.STOPPED;
					closeCamera();
					return;
				}
			}
		}
	}
	
	
	/**
	 * Also cancels any running autofocus so no callback arrives after the preview stops.
	 */
	final void stopPreview() {
		if (previewState != RecordState.STOPPED) {
			camera.stopPreview();
			camera.cancelAutoFocus();
			previewState = RecordState.STOPPED;
		}
	}

	/**
	 * Stores the rotation so surfaceChanged can compare against it.
	 */
	private void configureDisplayOrientation() {
		displayRotation = CameraSupport.getDisplayRotation(this);
		displayOrientation = CameraSupport.getDisplayOrientation(displayRotation, cameraId);
		camera.setDisplayOrientation(displayOrientation);
	}

	/**
	 * Does nothing while the preview is running, so callers stop the preview first, as onPause
	 * does.
	 */
	final void closeCamera() {
		if( previewState != RecordState.STARTED){
			if ( camera != null) {
				Log.v("VideoCamera", "closeCamera");
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * Example: started at uptime 10,000 and saved at 75,000 gives a duration of 65,000 ms, which
	 * includes the time spent stopping. Returns null if the insert throws; videoValues is cleared
	 * so the next recording builds fresh values.
	 */
	private Uri saveToMediaStore() {
		Uri uri = Uri.parse("content://media/external/video/media");
		File file = new File(this.outputFilePath);
		this.videoValues.put("_size", file.length());
		long duration = SystemClock.uptimeMillis() - this.recordStartTime;
		this.videoValues.put("duration", duration);
		try {
			uri = getContentResolver().insert(uri, this.videoValues);			
		} catch (Throwable t) {
			Log.e("VideoCamera", "Failed to write MediaStore" + t);
			uri = null;
		}
		this.videoValues = null;
		return uri;
	}

	/**
	 * Skipped while the preview runs; the screen's pixel size is the target for the preview size,
	 * and autofocus is marked supported only for cameraIndex 0.
	 */
	private void configureCameraParameters() {
		if (previewState != RecordState.STARTED) {
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			Log.v("VideoCamera", "Screen size = " + width + " * " + height);
			this.cameraParameters = this.camera.getParameters();
			focusModes = this.cameraParameters.getSupportedFocusModes();
			if (containsItem("auto", this.focusModes)) {
				if(this.cameraIndex == 0){
					this.autoFocusSupported = true;
				}
			}
			this.whiteBalanceModes = this.cameraParameters.getSupportedWhiteBalance();
			if (containsItem(this.whiteBalance, this.whiteBalanceModes)) {
				this.cameraParameters.setWhiteBalance(this.whiteBalance);
			}
			List<Camera.Size> sizes = this.cameraParameters.getSupportedPreviewSizes();
			Camera.Size previewSize = getOptimalPreviewSize(sizes, width, height);
			this.cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
			Log.v("VideoCamera", "optimal preview size = " + previewSize.width + " * " + previewSize.height);
			this.camera.setParameters(this.cameraParameters);
		}
	}

	/**
	 * Runs once per resume, because onPause clears initialized. The last video's URI and thumbnail
	 * are shown; with none, the thumbnail is cleared.
	 */
	private void initializeState() {
		Bitmap thumbnail;
		if (!initialized) {
			initMenus();
			refreshControls();
			checkStorage();
			PictureInfo pictureInfo =  null;
			try {
				pictureInfo = BitmapUtil.getLastVideoInfo(this.contentResolver, this.useExternalStorage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pictureInfo != null) {
				thumbnail = pictureInfo.getBitmap();
				int orientation = pictureInfo.getOrientation();
				videoUri = pictureInfo.getUri();
				if (thumbnail != null) {
					showThumbnail(thumbnail, orientation);
				}
			}else{
				thumbnailView.setImageBitmap(null);
			}
			// The listener is created anew each time this runs; onPause disables it.
			orientationListener = new VideoOrientationListener(this, this);
			if (orientationListener.canDetectOrientation())
				orientationListener.enable();
			else
				orientationListener.disable();
			this.initialized = true;
		}
	}

	/**
	 * Must run before initMenus, because the flash list's check marks come from flashMode.
	 */
	private void loadPreferences() {		
		flashMode = AppSettings.getVideoFlash(this);
		whiteBalance = AppSettings.getVideoWhiteBalance(this);
		// If several values match, the last index wins. If none match, whiteBalanceIndex keeps its
		// earlier value.
		for (int i = 0; i < ModeResources.whiteBalanceValues.length; i++) {
			if (whiteBalance.equals(ModeResources.whiteBalanceValues[i])) {
				whiteBalanceIndex = i;
			}
		}
		exposure = AppSettings.getVideoExposure(this);
		videoQuality = AppSettings.getVideoQuality(this);
	}

	/**
	 * flashItems is rebuilt each time, so its marks match the current flashMode.
	 */
	private void initMenus() {
		flashMenu = new PopupHelper();
		secondaryMenu = new PopupHelper();
		flashItems = buildFlashItems();
	}

	/**
	 * Item order must match applyFlashMode's indices; a flashMode other than "off" or "torch"
	 * leaves neither item checked.
	 */
	private List<HashMap<String, Object>> buildFlashItems() {
		String[] title = { "Off", "On" };
		Integer[] icon = { R.drawable.camera_mode_flash_off_nor,
				R.drawable.camera_mode_flash_on_nor };
		Boolean[] check = { false, false };
		if (this.flashMode.equals("off")) {
			check[0] = true;
		} else if (this.flashMode.equals("torch")) {
			check[1] = true;			
		}
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", icon[i]);
			item.put("title", title[i]);
			item.put("status", check[i]);
			items.add(item);
		}
		return items;
	}

	/**
	 * Check storage free remaining space 
	 */
	private void checkStorage() {
		// Example: 20,242,880 free bytes give (20,242,880 - 5,242,880) / 1,500,000 = 10; 3,000,000
		// free bytes give 0. Negative values skip both branches and reach the status checks
		// unchanged.
		this.picturesRemaining = StorageUtil.getFreeSpace();
		if (this.picturesRemaining > 5242880L) {
			this.picturesRemaining = ((this.picturesRemaining - 5242880L) / 1500000L);
		} else if (this.picturesRemaining > 0L) {
			this.picturesRemaining = 0L;
		}
		Log.v("VideoCamera", "mPicturesRemaining = " + this.picturesRemaining);
		String str = null;
		if (this.picturesRemaining == -1L) {
			str = getString(R.string.no_storage);
		} else if (this.picturesRemaining == -2L) {
			str = getString(R.string.preparing_sd);
		} else if (this.picturesRemaining == -3L) {
			str = getString(R.string.access_sd_fail);
		} else if (this.picturesRemaining < 1L) {
			// The SD card is tried only when internal storage holds less than one unit, and its
			// result is computed the same way.
			this.useExternalStorage = true;
			this.externalStoragePath = StorageUtil.getSdCardPath();
			this.picturesRemaining = StorageUtil.getFreeSpaceAt(this.externalStoragePath);
			if(this.picturesRemaining > 5242880L){
				this.picturesRemaining = (this.picturesRemaining - 5242880L) / 1500000L;
			}else if (this.picturesRemaining > 0L) {
				this.picturesRemaining = 0L;
			}
			if (this.picturesRemaining < 1L) {
				str = getString(R.string.not_enough_space);
			}
		}
		if (str != null) {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Disables the light as well only when the device has no flash.
	 */
	final void disableFlashButton(){
		flashButton.setImageResource(R.drawable.camera_mode_flash_off_forbid);
		flashButton.setClickable(false);
		if(!CameraSupport.hasFlash(this)){
			lightButton.setEnabled(false);
			lightButton.setImageResource(R.drawable.flashlight_disabled);
		}
	}

	/**
	 * Re-enables the flash first, then disables it again on a device without flash, so the final
	 * state depends on hardware.
	 */
	final void enableFlashButton(){		
		if(flashMode.equals("off")){			
			flashButton.setImageResource(R.drawable.flash_off);
		}else if(flashMode.equals("torch")){
			flashButton.setImageResource(R.drawable.flash_on);
		}
		flashButton.setEnabled(true);			
		flashButton.setClickable(true);
		if(!CameraSupport.hasFlash(this)){
			flashButton.setEnabled(false);
			lightButton.setEnabled(false);
			flashButton.setImageResource(R.drawable.camera_mode_flash_off_forbid);
			lightButton.setImageResource(R.drawable.flashlight_disabled);
		}
	}
	
	/**
	 * The back key shows this dialog instead of finishing at once.
	 */
	private void showExitDialog(){
        String message = getString(R.string.wantexit);
        String ok = getString(R.string.ok);
        String cancel = getString(R.string.cancel);       
       	AlertDialog.Builder  exitDialog = new AlertDialog.Builder(this);
    	exitDialog.setTitle(message);
    	exitDialog.setPositiveButton(ok, new VideoExitListener(this)
    							);
    	exitDialog.setNegativeButton(cancel,  new VideoNoOpListener(this)
    							);
    	
    	exitDialog.show();
	}
	
	/**
	 * Event when orientation changed, rotates the on-screen controls
	 */
	public void onOrientationChanged(float angle) {
		// The angle is truncated to whole degrees and only rotates the control icons;
		// orientationOffset is not touched.
		int offset = (int) angle;
		lightButton.setOrientation(offset);
		flashButton.setOrientation(offset);
		swapButton.setOrientation(offset);
		thumbnailView.setOrientation(offset);
		shutterButton.setOrientation(offset);
		captureStatusIcon.setOrientation(offset);
		recorderStatusIcon.setOrientation(offset);
	}

	/**
	 * Only turning the switch on acts; the same cameraIndex is passed on so the photo screen keeps
	 * the facing.
	 */
	@Override
	public void onToggle(boolean status) {
		if(status){
			Intent intent = new Intent();
			intent.setClass(this, APCamera.class);
			intent.putExtra("cameraindex", cameraIndex);
			overridePendingTransition(0, 0);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * The focus animation stops whether or not focusing succeeded.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		focusView.stopAnimation();
	}
	
	/**
	 * A field initializer, so it is set before onCreate runs bindViews even though it is declared
	 * below it.
	 */
	private View.OnClickListener modeClickListener = new CameraClickListener(this);
	
	FocusView focusView;
	TextView recordTimeText;
	TextView statusText;
	/**
	 * Created on the main thread with the activity, so the timer updates posted here run on the UI
	 * thread.
	 */
	Handler mainHandler = new Handler();
	Handler delayHandler = new VideoCameraHandler(this);
    
    /**
     * Override methods here
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The screen is kept on while this activity shows. Preferences load before the preview
    	// starts so its parameters use them.
    	Log.v("VideoCamera", "onCreate");
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videocamera);
		Intent intent = getIntent();
		if (intent != null) {
			cameraIndex = intent.getIntExtra("cameraindex", 0);
		}
		bindViews();		
		loadPreferences();
		surfaceHolder = previewSurface.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		contentResolver = getContentResolver();
		
		if (camera == null) {
			camera = openCamera();
			if (camera == null) {
				Toast.makeText(this, R.string.connect_camera_error, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		startPreview();
    }
    
	/**
	 * Recorder errors are only logged; the recording state is not changed here.
	 */
	@Override	
	public void onError(MediaRecorder recorder, int what,
			int extra) {
		Log.v("VideoCamera", "onError");
	}
	
	@Override
	public void onInfo(MediaRecorder recorder, int what,
			int extra) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only the flash list is handled; the chosen row is checked and every other row unchecked.
		if (parent == flashListView) {
			HashMap<String, Object> item = (HashMap<String, Object>) this.flashItems.get(position);
			item.put("status", true);
			for (int i = 0; i < this.flashItems.size(); i++) {
				if (position != i) {
					((HashMap<String, Object>) flashItems.get(i)).put(
							"status", false);
				}
			}

			// The list position is used directly as the flash value: 0 is "off" and 1 is "torch",
			// matching the order in buildFlashItems.
			applyFlashMode(position);
			flashMenu.dismiss();
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		Log.v("VideoCamera", "onKeyDown keyCode = " + keyCode);
		switch (keyCode) {
		// Media previous, headset hook and volume up start or stop recording. Volume down is
		// consumed with no action.
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			result = true;
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Stopping: the timer is cancelled, the new file's thumbnail is shown, the camera is
			// reconnected after the recorder used it, the torch is turned off and the preview
			// restarts.
			if (recordState == CaptureState.STARTED) {
				autoStopTimer.cancel();
				stopRecording();
				showThumbnail(BitmapUtil.getVideoThumbnail(outputFilePath),0);
				try {
					camera.reconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(camera != null && cameraParameters != null){
					cameraParameters.setFlashMode("off");
					camera.setParameters(cameraParameters);
				}
				startPreview();
			}else if (recordState == CaptureState.STOPED){
				// Recording is refused when storage reported no usable units or a negative status.
				if (picturesRemaining <= 0L) {
					Toast.makeText(this, getString(R.string.no_storage),Toast.LENGTH_SHORT).show();
					return true;
				}
				startRecording();
				// The timer is scheduled only if the recorder actually started; it fires after
				// 600,000 ms, ten minutes.
				if (isRecording) {
					autoStopTimer = new Timer();
					autoStopTimer.schedule(new VideoTimerTask(this), 600000L);
				}
			}			
			result = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Volume and media-previous key-ups are consumed so the system does not act on them.
		// Headset hook is passed on.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	/**
	 * The preview stops first so closeCamera's guard passes; the timer is cancelled only while
	 * recording because it is created only then.
	 */
	@Override
	protected void onPause() {
		Log.v("VideoCamera", "onPause");
		stopPreview();
		if (recordState == CaptureState.STARTED)
			autoStopTimer.cancel();
		stopRecording();
		releaseRecorder();
		closeCamera();
		orientationListener.disable();
		initialized = false;
		isPaused = true;
		super.onPause();
	}

	/**
	 * If opening throws or returns null, the activity finishes, but super.onResume is still called
	 * before returning, as Activity requires.
	 */
	@Override
	protected void onResume() {
		Log.v("VideoCamera", "onResume");
		initializeState();
		isPaused = false;
		if(previewState ==  RecordState.STOPPED){
			if(camera == null){
				try{
					camera = openCamera();
				}catch(RuntimeException e){
					Toast.makeText(this, R.string.connect_camera_error, Toast.LENGTH_LONG).show();
					finish();
					super.onResume();
					return;
				}
				if (camera == null) { 
					Toast.makeText(this, R.string.connect_camera_error, Toast.LENGTH_LONG).show();
					finish();
					super.onResume();
					return;
				}
			}
			startPreview();
		}
		super.onResume();
	}

	/**
	 * Ignored while paused or without a camera; a running preview only gets its orientation
	 * re-applied when the rotation changed, and the holder re-attached while it is still being
	 * created.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("VideoCamera", "surfaceChanged");
		surfaceHolder = holder;
		
		if(this.isPaused || camera == null)
		return;

		if(previewState == RecordState.STOPPED){
			startPreview();
		}else{
			if(CameraSupport.getDisplayRotation(this) != displayRotation){
				Log.v("VideoCamera", "surfaceChanged setDisplayOrientation");
				configureDisplayOrientation();
			}
			if(holder.isCreating()){
				Log.v("VideoCamera", "surfaceChanged setPreviewDisplay");
				setPreviewHolder(holder);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("VideoCamera", "surfaceCreated");
		 this.surfaceHolder = holder;
	}

	/**
	 * Clearing the holder means prepareRecorder cannot run until a new surface arrives.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("VideoCamera", "surfaceDestroyed");
		surfaceHolder = null;		
	}
}
