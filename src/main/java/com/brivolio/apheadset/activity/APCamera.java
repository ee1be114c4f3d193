/*
 * Runs a still-photo camera screen whose preview is drawn through GPUImage on a GLSurfaceView,
 * with nine selectable filters. onCreate builds the views and restores the saved filter index,
 * onResume opens the camera and runs setupCamera once per resume, and onPause releases the camera
 * and clears the initialized flag so the next resume repeats setup. A capture can start from the
 * shutter path (triggerCapture) or a volume-up, headset-hook or media-previous key. It sets
 * capturing, calls takePicture and arms a two-second timeout, and the JPEG arrives in
 * onPictureTaken. With filter index 0 the picture goes to SaveImageTask; any other index writes
 * the raw JPEG to a fixed file and hands its path to gpuImage for processing. The device
 * orientation, stored by setIconOrientation, drives both the icon rotation and the JPEG rotation
 * chosen by computeRotation.
 */
package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.BitmapUtil;
import com.brivolio.apheadset.util.CameraSupport;
import com.brivolio.apheadset.util.DeviceInfo;
import com.brivolio.apheadset.util.DeviceUtil;
import com.brivolio.apheadset.util.DialogUtil;
import com.brivolio.apheadset.util.PictureInfo;
import com.brivolio.apheadset.util.StorageUtil;
import com.brivolio.apheadset.util.VibrateUtil;
import com.brivolio.apheadset.view.FocusView;
import com.brivolio.apheadset.view.OnToggleListener;
import com.brivolio.apheadset.view.RotateImageView;
import com.brivolio.apheadset.view.SlipButton;
import com.brivolio.apheadset.popup.PopupHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class APCamera extends Activity implements Camera.AutoFocusCallback,
		Camera.PictureCallback, Camera.ShutterCallback,
		SensorEventListener, KeyEvent.Callback, View.OnTouchListener,
		AdapterView.OnItemClickListener, OnToggleListener {
	private static final String TAG = "APCamera";

	/**
	 * Eight values forming four x,y pairs, the corners of the square from -1 to 1.
	 */
	public static final float[] vertexCoords = new float[] { -1, -1, 1, -1, -1,
			1, 1, 1 };

	private static final String APP_HEADER = "APP_";
	private static final String DIR_NAME_DCIM = "DCIM";
	private static final String DIR_NAME_CAMERA = "Camera";
	private static final String IMAGE_TYPE_JPEG = ".jpg";
	/**
	 * Bytes budgeted per picture when checkStorage turns free space into a picture count.
	 */
	private static final int PIC_CAPACITY = 1500000;
	/**
	 * Bytes (5 MiB) left free and subtracted before the picture count is computed.
	 */
	private static final int RESERVE_SPACE = 5242880;

	/**
	 * These values are also the row positions in the flash list, in the same order as flashTitles
	 * and flashIcons.
	 */
	private static final int FLASH_MODE_OFF = 0;
	private static final int FLASH_MODE_ON = 1;
	private static final int FLASH_MODE_AUTO = 2;

	/**
	 * Message code that autoFocusAndCapture posts to handler 1500 ms after starting autofocus.
	 */
	private static final int CLICK_TO_CAPTURE = 1;

	private LinearLayout topBar;
	GLSurfaceView cameraView;
	private RotateImageView flashButton;
	private RotateImageView swapButton;
	private RotateImageView thumbnailView;
	private RotateImageView shutterButton;
	RelativeLayout backButton;
	private RotateImageView lightButton;
	private RotateImageView recorderStatusIcon;
	private RotateImageView captureStatusIcon;
	SlipButton pictureToggle;
	FocusView focusView;
	LinearLayout instructionLayout;

	CameraController cameraHolder;
	LinearLayout galleryLayout;
	Button filterButton;
	Bitmap thumbnailBitmap;
	TextView statusText;

	GPUImage gpuImage;
	List supportedFlashModes;

	int filterIndex = 0;

	PopupHelper flashMenu = null;
	ListView flashModeList;
	List flashModes;
	DeviceInfo deviceInfo;

	private int screenHeight;
	private int screenWidth;

	/**
	 * Previous accelerometer reading, so onSensorChanged can compute per-axis deltas against it.
	 */
	private float lastSensorX = 0;
	private float lastSensorY = 0;
	private float lastSensorZ = 0;

	int cameraCount = 0;
	private int orientation = 0;

	/**
	 * True from the moment a capture starts until it is reset (onResume resets it), and blocks any
	 * second capture in triggerCapture and onKeyDown.
	 */
	boolean capturing = false;
	boolean moved;
	boolean autoFocusSupported;

	boolean paused;
	boolean flag = false;
	Timer timer;
	private boolean autoFocusPending = false;
	private AudioManager audioManager;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private OrientationEventListener orientationListener;
	private SensorEventListener sensorListener;
	float previousX;
	float previousY;
	float previousZ;

	private boolean initialized;

	/**
	 * Set by checkStorage when primary storage holds fewer than one picture; createOutputFile and
	 * BitmapUtil.getLastPicture then use fallbackPath instead of the public DCIM folder.
	 */
	boolean usingFallbackStorage;
	String fallbackPath;
	GPUImageFilter currentFilter;
	/**
	 * After checkStorage this holds either an estimated number of pictures that fit or a negative
	 * status code (-1, -2 or -3) copied from StorageUtil; capture is refused while it is 0 or
	 * below.
	 */
	long storageSpace;

	boolean isLongPress;

	/**
	 * Holds one of "off", "on" or "auto", the same strings Camera.Parameters uses for flash modes,
	 * so it can be passed straight to setFlashMode on the parameters.
	 */
	String flashMode = "off";
	public final Object lock = new Object();

	/**
	 * Parallel to filterNames: entry i of each array describes filter index i, and both arrays
	 * have nine entries matching the nine touch regions in onTouch.
	 */
	private static Integer[] filterIcons = new Integer[] {
			R.drawable.original, R.drawable.beautify, R.drawable.film,
			R.drawable.lomo, R.drawable.black_white, R.drawable.sketch,
			R.drawable.process, R.drawable.transfer, R.drawable.instant };

	private static String[] filterNames = new String[] { "Original",
			"Beautify", "Film", "Lomo", "B&W", "Sketch", "Process", "Transfer",
			"Instant" };

	boolean galleryShown = false;

	/**
	 * Background views of the filter items, added in index order by createFilterItem, so position
	 * i is filter i for highlightFilter.
	 */
	private ArrayList filterViews = new ArrayList();

	Camera.Parameters cameraParams;
	private static final String ACTION_HEADSET_PLUG = Intent.ACTION_HEADSET_PLUG;

	/**
	 * Picks an integer downsampling factor so that the decoded side stays near maxPixels. For
	 * 3264x2448 with 800: max(4, 3) = 4; the width check keeps 4 because 816 is not below 800, and
	 * the height check drops to 3 because 612 is. The result is 3, giving 1088x816.
	 */
	static int calculateSampleSize(BitmapFactory.Options options, int maxPixels) {
		final int w = options.outWidth;
		final int h = options.outHeight;
		// Integer division gives 0 when both sides are below maxPixels, for example 640x480 with
		// 800, and that case becomes 1 so the image is not downsampled.
		int sampleSize = Math.max(w / maxPixels, h / maxPixels);
		if (sampleSize == 0) {
			sampleSize = 1;
		} else {
			if (sampleSize > 1) {
				if (w > maxPixels) {
					if (w / sampleSize < maxPixels) {
						sampleSize--;
					}
				}
				if ((sampleSize > 1) && (h > maxPixels)) {
					if (h / sampleSize < maxPixels) {
						sampleSize--;
					}
				}
			}
			Log.v(TAG, "for w/h " + w + "/" + h + " returning " + sampleSize
					+ "(" + w / sampleSize + " / " + h / sampleSize);
		}
		return sampleSize;

	}

	/**
	 * Reads the image bounds through a file descriptor for uri, but decodes the pixels from the
	 * stream is. Both must refer to the same image and the stream must be unread. A failure to
	 * open the descriptor returns null.
	 */
	Bitmap decodeBitmap(InputStream is, Uri uri) {
		Bitmap bmp = null;
		ParcelFileDescriptor parcelFileDescriptor;
		try {
			parcelFileDescriptor = getContentResolver().openFileDescriptor(uri,
					"r");
		} catch (IOException e) {
			return bmp;
		}
		// 获得解码图片的文件描述
		FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

		// The first pass only fills outWidth and outHeight, which calculateSampleSize needs before
		// the real decode.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		opt.inJustDecodeBounds = true;
		// 只读取Bitmap的宽高等信息，不分配内存
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt);

		// 以800为目标边长计算采样率
		opt.inSampleSize = calculateSampleSize(opt, 800);
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// The second pass uses the computed inSampleSize, so an image larger than 800 px decodes
		// at a reduced size.
		bmp = BitmapFactory.decodeStream(is, null, opt);
		return bmp;

	}

	/**
	 * Inflates one filter strip entry for index, which must be within the nine entries of
	 * filterIcons and filterNames. It registers the item's background view in filterViews and
	 * binds a FilterClickListener carrying the same index.
	 */
	private View createFilterItem(int index) {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View layout = inflater.inflate(R.layout.gallery_item, null);
		RelativeLayout filterContent = (RelativeLayout) layout
				.findViewById(R.id.filter_item_layout);
		filterContent.setBackgroundResource(R.drawable.gallery_selected_color);

		ImageView imageView = (ImageView) layout.findViewById(R.id.imageview);
		imageView.setImageResource(filterIcons[index]);

		TextView text = (TextView) layout.findViewById(R.id.filtername);
		text.setText(filterNames[index]);

		// The add order must match the index order, because highlightFilter looks items up by
		// position; initViews guarantees this by calling with 0 to 8 in sequence.
		filterViews.add(filterContent);

		filterContent.setOnClickListener(new FilterClickListener(this, index));

		return layout;
	}

	/**
	 * Keeps the back button and instruction overlay in step with gpuImage.c(): when c() is false
	 * the button is disabled and the instructions are shown. Because triggerCapture and onKeyDown
	 * only capture while the button is enabled, this also gates picture taking.
	 */
	private void refreshBackButton() {
		if (!gpuImage.c()) {
			backButton.setEnabled(false);
			instructionLayout.setVisibility(View.VISIBLE);
		} else {
			backButton.setEnabled(true);
			instructionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The truncated angle is stored in the orientation field, where computeRotation reads it to
	 * choose the JPEG rotation; every rotating icon is turned to the same angle.
	 */
	void setIconOrientation(float orientation) {
		this.orientation = (int) orientation;
		lightButton.setOrientation((int) orientation);
		flashButton.setOrientation((int) orientation);
		swapButton.setOrientation((int) orientation);
		thumbnailView.setOrientation((int) orientation);
		shutterButton.setOrientation((int) orientation);
		captureStatusIcon.setOrientation((int) orientation);
		recorderStatusIcon.setOrientation((int) orientation);
	}

	/**
	 * Hands the JPEG bytes and rotation to SaveImageTask, which handles the unfiltered (index 0)
	 * path.
	 */
	private void processPicture(byte[] jpegData, int rotation) {
		SaveImageTask saveImageTask = new SaveImageTask(this, jpegData,
				rotation);
		saveImageTask.execute();

	}

	/**
	 * Must run after setContentView and before gpuImage.setGLSurfaceView, which needs cameraView.
	 * Taps, clicks and the photo/video toggle are all routed back into this activity or
	 * clickListener.
	 */
	private void initViews() {
		recorderStatusIcon = (RotateImageView) findViewById(R.id.iv_status_recorder);
		captureStatusIcon = (RotateImageView) findViewById(R.id.iv_status_capture);
		instructionLayout = (LinearLayout) findViewById(R.id.instro);
		topBar = (LinearLayout) findViewById(R.id.ll_topbar);
		cameraView = (GLSurfaceView) findViewById(R.id.CameraView);
		flashButton = (RotateImageView) findViewById(R.id.imgbt_flash);
		thumbnailView = (RotateImageView) findViewById(R.id.image_thumbnail);
		shutterButton = (RotateImageView) findViewById(R.id.imb_start);
		backButton = (RelativeLayout) findViewById(R.id.imb_bk);
		lightButton = (RotateImageView) findViewById(R.id.imgbt_light);
		pictureToggle = (SlipButton) findViewById(R.id.sliperbtn);
		focusView = (FocusView) findViewById(R.id.focusview);

		// Starts the slip button in the photo position; moving it off triggers onToggle, which
		// switches to video.
		pictureToggle.setStatus(true);

		cameraView.setOnTouchListener(this);
		pictureToggle.setOnToggleListener(this);

		flashButton.setOnClickListener(clickListener);
		thumbnailView.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		lightButton.setOnClickListener(clickListener);

		// 切换前后摄像头
		swapButton = (RotateImageView) findViewById(R.id.imgbt_camera_swap);
		swapButton.setOnClickListener(clickListener);

		filterButton = (Button) findViewById(R.id.filterbtn);
		filterButton.setOnClickListener(clickListener);

		galleryLayout = (LinearLayout) findViewById(R.id.galleryFilter);
		// 加载所有filter控件
		for (int i = 0; i < filterIcons.length; i++) {
			// Items are added in index order 0 to 8, which keeps filterViews aligned with filter
			// indices.
			galleryLayout.addView(createFilterItem(i));
		}

	}

	/**
	 * Colors item index yellow and all others grey. An index outside 0 to 8 leaves every item
	 * grey.
	 */
	final void highlightFilter(int index) {
		// 高亮显示选中的filter，其余显示为灰色。
		for (int i = 0; i < filterIcons.length; i++) {
			if (i == index) {
				((RelativeLayout) filterViews.get(i))
						.setBackgroundResource(R.color.filteryellow);
			} else {
				((RelativeLayout) filterViews.get(i))
						.setBackgroundResource(R.color.filtergrey);
			}
		}
	}

	/**
	 * A null list counts as not containing the mode, so a camera that reports no flash modes never
	 * has one applied.
	 */
	static boolean listContains(String mode, List values) {

		if (values != null) {
			if (0 <= values.indexOf(mode)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Refreshes the top-bar icons from flashMode, the camera count and flash hardware. It reads
	 * cameraHolder.cameraId, so the camera id must be set first.
	 */
	private void updateFlashUi() {

		topBar.setBackgroundColor(getResources().getColor(R.color.black));
		if (flashMode.equals("auto")) {
			flashButton.setImageResource(R.drawable.flash_auto);
		} else if (flashMode.equals("off")) {
			flashButton.setImageResource(R.drawable.flash_off);
		} else if (flashMode.equals("on")) {
			flashButton.setImageResource(R.drawable.flash_on);
		}
		flashButton.setClickable(true);

		if (cameraCount > 1) {
			swapButton.setImageResource(R.drawable.capture_swap);
		} else {
			swapButton.setImageResource(R.drawable.camera_mode_self_shot_forbid);
			swapButton.setClickable(false);
		}

		// Flash is offered only when the device has a flash and is not a large-screen device, and
		// even then not for the front camera; otherwise the flash and light buttons are both
		// disabled with their disabled icons.
		if (CameraSupport.hasFlash(this)
				&& !DeviceUtil.isLargeScreen(APCamera.this)) {

			if (cameraHolder.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {

				flashButton.setEnabled(false);
				flashButton
						.setImageResource(R.drawable.camera_mode_flash_off_forbid);
			} else {
				flashButton.setClickable(true);
			}

		} else {
			flashButton.setEnabled(false);
			lightButton.setEnabled(false);
			flashButton
					.setImageResource(R.drawable.camera_mode_flash_off_forbid);
			lightButton.setImageResource(R.drawable.flashlight_disabled);
		}
		shutterButton.setImageResource(R.drawable.camera_mode_shutter);
	}

	/**
	 * Rotates the stored thumbnail about its center and shows it, replacing thumbnailBitmap with
	 * the rotated copy. A rotation of 0 just displays the current bitmap, and null returns without
	 * changes.
	 */
	final void rotateThumbnail(int rotation) {
		if (thumbnailBitmap == null) {
			return;
		}
		if (rotation != 0) {
			final Matrix matrix = new Matrix();
			matrix.setRotate(rotation, 0.5f * thumbnailBitmap.getWidth(),
					0.5f * thumbnailBitmap.getHeight());
			try {
				Bitmap b2 = Bitmap.createBitmap(thumbnailBitmap, 0, 0,

				thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight(), matrix,
						true);
				thumbnailView.setImageBitmap(b2);
				thumbnailBitmap = b2;
			} catch (Throwable t) {
				// Catching Throwable also covers OutOfMemoryError from createBitmap; the old
				// thumbnail then stays in place.
				Log.w("APCamera", "Failed to rotate thumbnail", t);

			}
		} else {
			thumbnailView.setImageBitmap(thumbnailBitmap);
		}
	}

	/**
	 * Splits the preview into a 3x3 grid and picks one of nine filters by where the finger lifts,
	 * but only while gpuImage.c() is false. Columns are separated by gaps of screenWidth/50 on
	 * each side of the thirds: with a width of 1080 the left column is x < 339, the middle 381 to
	 * 699 and the right x > 741. A lift in a gap matches no branch and keeps the current filter.
	 * Rows also exclude the top and bottom 80 px.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Animation scaleAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_translate);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {

			instructionLayout.setVisibility(View.GONE);
			// On one specific device model the preview also plays the scale_translate animation on
			// touch-down when c() is false.
			if (!gpuImage.c()) {
				if ("SAMSUNG-SGH-I747".equals(Build.MODEL)) {
					cameraView.startAnimation(scaleAnimation);

				}
			}
		}

		if (action == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			if (!gpuImage.c()) {

				// Row bands overlap: with a height of 1920 the top row accepts y in 81 to 677 and
				// the middle row 602 to 1318. Because branches are tested in order, the overlap
				// 602 to 677 goes to the top row, and 1242 to 1318 goes to the middle row rather
				// than the bottom.
				if (x < screenWidth / 3 - screenWidth / 50
						&& y < screenHeight / 3 + screenHeight / 50
						&& y > 80) {
					currentFilter = new jp.co.cyberagent.android.gpuimage.p(0.5f);
					filterIndex = 0;
					gpuImage
							.setFilter(currentFilter);
				} else if (x >= screenWidth / 3 + screenWidth / 50
						&& x <= screenWidth * 2 / 3 - screenWidth / 50
						&& y < screenHeight / 3 + screenHeight / 50
						&& y > 80) {

					currentFilter = new jp.co.cyberagent.android.gpuimage.j(
							0.3f, 0.75f);
					filterIndex = 1;
					gpuImage
							.setFilter(currentFilter);
				} else if (x > screenWidth * 2 / 3 + screenWidth / 50
						&& x < screenWidth && y < screenHeight / 3 + screenHeight
						/ 50 && y > 80) {

					PointF p = new PointF();
					p.x = 0.5f;
					p.y = 0.5f;
					currentFilter = new GPUImageVignetteFilter(
							p, new float[] { 0.0f, 0.f, 0.f }, 0.0f, 0.65f);
					filterIndex = 2;
					gpuImage
							.setFilter(currentFilter);
				} else if (x < screenWidth / 3 - screenWidth / 50
						&& y >= screenHeight / 3 - screenHeight / 50
						&& y <= screenHeight * 2 / 3 + screenHeight / 50) {

					currentFilter = new jp.co.cyberagent.android.gpuimage.q();
					filterIndex = 3;
					gpuImage
							.setFilter(currentFilter);
				} else if (x >= screenWidth / 3 + screenWidth / 50
						&& x <= screenWidth * 2 / 3 - screenWidth / 50
						&& y >= screenHeight / 3 - screenHeight / 50
						&& y <= screenHeight * 2 / 3 + screenHeight / 50) {

					currentFilter = new GPUImageFilter();
					filterIndex = 4;
					gpuImage
							.setFilter(currentFilter);
				} else if (x > screenWidth * 2 / 3 + screenWidth / 50
						&& x < screenWidth
						&& y >= screenHeight / 3 - screenHeight / 50
						&& y <= screenHeight * 2 / 3 + screenHeight / 50) {

					currentFilter = new jp.co.cyberagent.android.gpuimage.aa();
					filterIndex = 5;
					gpuImage
							.setFilter(currentFilter);
				} else if (x < screenWidth / 3 - screenWidth / 50
						&& y > screenHeight * 2 / 3 - screenHeight / 50
						&& y < screenHeight - 80) {

					currentFilter = new jp.co.cyberagent.android.gpuimage.r();
					filterIndex = 6;
					Bitmap lookupBitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.lookup_amatorka);
					jp.co.cyberagent.android.gpuimage.ab lookupFilter = (jp.co.cyberagent.android.gpuimage.ab) currentFilter;
					lookupFilter.a(lookupBitmap);
					gpuImage
							.setFilter(currentFilter);
				} else if (x >= screenWidth / 3 + screenWidth / 50
						&& x <= screenWidth * 2 / 3 - screenWidth / 50
						&& y > screenHeight * 2 / 3 - screenHeight / 50
						&& y < screenHeight - 80) {

					currentFilter = new jp.co.cyberagent.android.gpuimage.z(
							new float[] { 0.3588f, 0.7044f, 0.1368f, 0.0f,
									0.2990f, 0.5870f, 0.1140f, 0.0f, 0.2392f,
									0.4696f, 0.0912f, 0.0f, 0.0f, 0.0f, 0.0f,
									1.0f });

					filterIndex = 7;
					gpuImage
							.setFilter(currentFilter);
				} else if (x > screenWidth * 2 / 3 + screenWidth / 50
						&& x < screenWidth
						&& y > screenHeight * 2 / 3 - screenHeight / 50
						&& y < screenHeight - 80) {

					currentFilter = new jp.co.cyberagent.android.gpuimage.z();
					filterIndex = 8;
					gpuImage
							.setFilter(currentFilter);
				}
				// This runs after any filter choice, even when no region matched, so every lift
				// with c() false reaches this call.
				gpuImage.a(!gpuImage.c());
				// 三星机型上重新启动相机
				if ("SAMSUNG-SGH-I747".equals(Build.MODEL)) {
					cameraHolder.stopCamera();
					cameraHolder.startCamera();
				}

			}

			// The index is saved on every lift, matched or not; onCreate later uses it to index
			// gpuImage.e(), so it must stay a valid position there.
			AppSettings.setFilterIndex(APCamera.this, filterIndex);
			if (gpuImage.c()){
				backButton.setEnabled(true);
			}
		}
		return true;
	}

	/**
	 * Guarded by initialized, which onPause clears, so this runs once per resume. The order
	 * matters: checkStorage decides usingFallbackStorage before getLastPicture reads it, and
	 * sensorListener is created here before onResume registers it.
	 */
	private void setupCamera() {
		if (initialized) {
			return;
		}
		initFlashMenu();

		updateFlashUi();

		checkStorage();

		PictureInfo lastMediaItem = null;
		try {
			lastMediaItem = BitmapUtil.getLastPicture(contentResolver,
					usingFallbackStorage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (lastMediaItem != null) {
			thumbnailBitmap = lastMediaItem.getBitmap();
			int degree = lastMediaItem.getOrientation();
			savedUri = lastMediaItem.getUri();

			if (thumbnailBitmap != null) {

				rotateThumbnail(degree);
				thumbnailView.setOrientation(degree);
			}

		} else {
			thumbnailView.setImageBitmap(null);
		}

		// Both listeners are created anew on each setup, after a pause has dropped the old ones.
		orientationListener = new APOrientationListener(this, this);

		sensorListener = new ShakeSensorListener(this);

		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}

		initialized = true;

	}

	Uri savedUri;

	ContentResolver contentResolver;

	/**
	 * index follows the FLASH_MODE constants, which are also the rows of the flash list. The icon
	 * and flashMode change even when the camera lacks that mode. The mode is saved to AppSettings
	 * and applied to the camera only when getSupportedFlashModes lists it. A null camera returns
	 * before anything changes.
	 */
	private void setFlashMode(int index) {

		if (cameraHolder.camera == null) {
			return;
		}
		if (index == FLASH_MODE_OFF) {
			flashButton.setImageResource(R.drawable.camera_mode_flash_off_nor);
			flashMode = "off";
		} else if (index == FLASH_MODE_ON) {
			flashButton.setImageResource(R.drawable.camera_mode_flash_on_nor);
			flashMode = "on";
		} else if (index == FLASH_MODE_AUTO) {
			flashButton
					.setImageResource(R.drawable.camera_mode_flash_auto_nor);
			flashMode = "auto";
		}
		List supportedFlashModes = cameraParams.getSupportedFlashModes();
		if (listContains(flashMode, supportedFlashModes)) {
			AppSettings.setFlash(APCamera.this, flashMode);
			Log.v(TAG, "mFlashValue = " + flashMode);
			cameraParams.setFlashMode(flashMode);
			cameraHolder.camera.setParameters(cameraParams);

		}
	}

	private static String[] flashTitles = new String[] { "Off", "On",
			"Auto flash" };
	private static Integer[] flashIcons = new Integer[] {
			R.drawable.camera_mode_flash_off_nor,
			R.drawable.camera_mode_flash_on_nor,
			R.drawable.camera_mode_flash_auto_nor };

	/**
	 * Sets the picture size and rotation on cameraParams, then fires the capture with this
	 * activity as shutter and JPEG callback, so the result lands in onPictureTaken. Clearing
	 * autoFocusPending first means a later onAutoFocus does not capture a second time. With no
	 * camera it only resets the capture state.
	 */
	final void takePicture() {
		autoFocusPending = false;
		if (cameraHolder.camera == null) {

			capturing = false;

			pictureToggle.setPictureProcessing(false);

		} else {
			// Unfiltered captures use the largest supported size and a rotation from
			// computeRotation; the rotation is applied the same way for back and front cameras.
			if (filterIndex == 0) {
				Camera.Size largestPreviewSize = getLargestPictureSize(cameraHolder.camera);
				cameraParams.setPictureSize(largestPreviewSize.width,
						largestPreviewSize.height);
				int rotation1 = computeRotation();
				if (cameraHolder.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraParams.setRotation(rotation1);
				} else if (cameraHolder.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraParams.setRotation(rotation1);
				}
			} else {
				// Filtered captures, when gpuImage.c() is true, try 1280x960, then 1024x768, then
				// 960x720, using Camera.Size equality on width and height. The last fallback,
				// 640x480, is set without checking support.
				if (gpuImage.c()) {
					Camera.Size pictureSize = cameraHolder.camera.new Size(
							1280, 960);

					if (!cameraParams.getSupportedPictureSizes().contains(
							pictureSize)) {
						pictureSize = cameraHolder.camera.new Size(1024,
								768);
						if (!cameraParams.getSupportedPictureSizes().contains(
								pictureSize)) {
							pictureSize = cameraHolder.camera.new Size(960,
									720);
							if (!cameraParams.getSupportedPictureSizes()
									.contains(pictureSize)) {
								pictureSize = cameraHolder.camera.new Size(
										640, 480);
							}
						}
					}

					cameraParams.setPictureSize(pictureSize.width,
							pictureSize.height);
				}
			}

			cameraHolder.camera.setParameters(cameraParams);

			// The preview callback is removed for the front camera before the capture starts.
			if (cameraHolder.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraHolder.camera.setPreviewCallback(null);
			}

			try {
				cameraHolder.camera.takePicture(this, null, null,
						this);
			} catch (Exception e) {
				// capture errors are ignored
			}

		}
	}

	/**
	 * Shared click handler for the flash, thumbnail, back, light, swap and filter buttons.
	 */
	View.OnClickListener clickListener = new CameraButtonListener(this);

	Handler handler = new APCameraHandler(this);

	/**
	 * Builds a timestamp of the form yyyyMMdd_HHmmss. Time.month is zero-based, hence the +1, and
	 * every field after the year is padded to two digits, so month index 2 gives "03" and hour 9
	 * gives "09".
	 */
	final String buildFileName() {
		Time now = new Time();
		now.setToNow();
		String pre_year = now.year + "";

		int monthInt = now.month + 1;
		String pre_month, pre_day, pre_hour, pre_minute, pre_second;

		if (monthInt < 10) {
			pre_month = "0" + monthInt;
		} else {
			pre_month = monthInt + "";
		}

		int dayInt = now.monthDay;
		if (dayInt < 10) {
			pre_day = "0" + dayInt;
		} else {
			pre_day = dayInt + "";
		}

		int hourInt = now.hour;
		if (hourInt < 10) {
			pre_hour = "0" + hourInt;
		} else {
			pre_hour = hourInt + "";
		}

		int minuteInt = now.minute;
		if (minuteInt < 10) {
			pre_minute = "0" + minuteInt;
		} else {
			pre_minute = minuteInt + "";
		}

		int secondInt = now.second;
		if (secondInt < 10) {
			pre_second = "0" + secondInt;
		} else {
			pre_second = secondInt + "";
		}
		String preFileName = pre_year + pre_month + pre_day + "_" + pre_hour
				+ pre_minute + pre_second;
		return preFileName;
	}

	@SuppressWarnings("unchecked")
	private void initFlashMenu() {
		flashMenu = new PopupHelper();
		flashModes = buildFlashItems();
	}

	/**
	 * Builds one map per flash row with the keys image, title and status; only the row matching
	 * flashMode gets status true. The rows use the FLASH_MODE order.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List buildFlashItems() {

		Integer[] imageIds = flashIcons;
		String[] titles = flashTitles;
		List data = new ArrayList();
		int size = titles.length;
		Boolean[] status = new Boolean[size];
		// The status slots are filled for exactly three rows, matching the three entries of
		// flashTitles.
		status[0] = false;
		status[1] = false;
		status[2] = false;

		if (flashMode.equals("off")) {
			status[0] = true;
		}

		if (flashMode.equals("on")) {
			status[1] = true;
		}

		if (flashMode.equals("auto")) {
			status[2] = true;
		}

		for (int i = 0; i < size; i++) {
			HashMap map = new HashMap();
			map.put("image", imageIds[i]);
			map.put("title", titles[i]);
			map.put("status", status[i]);
			data.add(map);
		}
		return data;

	}

	/**
	 * Turns free bytes into a picture count and falls back to a secondary storage path when
	 * primary storage cannot hold one picture. For example, 20,242,880 free bytes minus 5,242,880
	 * leaves 15,000,000, which divided by 1,500,000 gives 10 pictures. Any result below one shows
	 * a toast with the matching message.
	 */
	private void checkStorage() {
		storageSpace = StorageUtil.getFreeSpace();
		if (storageSpace > RESERVE_SPACE) {
			// Positive values at or below the reserve become 0; negative status codes pass through
			// both branches unchanged, so the checks below can still match them.
			storageSpace = (storageSpace - RESERVE_SPACE) / PIC_CAPACITY;
		} else if (storageSpace > 0) {
			storageSpace = 0;
		}

		String string = null;
		if (storageSpace == -1L) {
			string = getString(R.string.no_storage);
		} else if (storageSpace == -2L) {
			string = getString(R.string.preparing_sd);
		} else if (storageSpace == -3L) {
			string = getString(R.string.access_sd_fail);
		} else if (storageSpace < 1) {
			// A count of 0, including a raw free space of 0, switches to the fallback path,
			// repeats the same conversion there, and warns only if that also yields less than one
			// picture.
			usingFallbackStorage = true;
			fallbackPath = StorageUtil.getSdCardPath();

			storageSpace = StorageUtil.getFreeSpaceAt(fallbackPath);
			if (storageSpace > RESERVE_SPACE) {
				storageSpace = (storageSpace - RESERVE_SPACE)
						/ PIC_CAPACITY;
			} else if (storageSpace > 0) {
				storageSpace = 0;
			}

			if (storageSpace < 1) {
				string = getString(R.string.not_enough_space);

			}
		}

		if (string != null) {
			Toast.makeText(this, string, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the flash button as forbidden and not clickable; without flash hardware both the flash
	 * and light buttons are also disabled.
	 */
	final void disableFlash() {
		flashButton.setImageResource(R.drawable.camera_mode_flash_off_forbid);
		flashButton.setClickable(false);
		if (CameraSupport.hasFlash(this) == false) {
			flashButton.setEnabled(false);
			lightButton.setEnabled(false);
			flashButton
					.setImageResource(R.drawable.camera_mode_flash_off_forbid);
			lightButton.setImageResource(R.drawable.flashlight_disabled);
		}
	}

	/**
	 * Restores the flash icon for the current flashMode and re-enables the button, unless the
	 * device has no flash, in which case the disabled state wins.
	 */
	final void enableFlash() {

		if (flashMode.equals("off")) {
			flashButton.setImageResource(R.drawable.flash_off);
		}
		if (flashMode.equals("on")) {
			flashButton.setImageResource(R.drawable.flash_on);
		}
		if (flashMode.equals("auto")) {
			flashButton.setImageResource(R.drawable.flash_auto);
		}
		flashButton.setEnabled(true);
		flashButton.setClickable(true);
		if (CameraSupport.hasFlash(this) == false) {
			flashButton.setEnabled(false);
			lightButton.setEnabled(false);
			flashButton
					.setImageResource(R.drawable.camera_mode_flash_off_forbid);
			lightButton.setImageResource(R.drawable.flashlight_disabled);
		}
	}

	/**
	 * Returns a file in DCIM/Camera, under fallbackPath when fallback storage is active, or null
	 * if the directory cannot be created. The name is always APP_.jpg, so each filtered capture
	 * writes to the same path.
	 */
	private File createOutputFile() {
		String directoryName;
		if (usingFallbackStorage) {
			directoryName = fallbackPath + "/" + DIR_NAME_DCIM + "/"
					+ DIR_NAME_CAMERA;
		} else {
			File sdCardDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			String sdCardDirPath = sdCardDir.toString();
			directoryName = sdCardDirPath + "/" + DIR_NAME_CAMERA;
		}
		String path = directoryName + "/" + APP_HEADER + ".jpg";
		File cameraOutputFile;
		File dir = new File(directoryName);
		if (!dir.exists() && !dir.mkdirs()) {
			Log.d("MyCameraApp", "failed to create directory");
			cameraOutputFile = null;
		} else {
			cameraOutputFile = new File(path);
		}
		return cameraOutputFile;
	}

	/**
	 * Maps the stored orientation to a JPEG rotation. Angles 0 to 29 or above 330 give 90 (270 on
	 * the front camera); 231 to 329 give 0; 131 to 229 give 270 on the back camera; 31 to 129 give
	 * 180. The exact boundaries 30, 130, 230 and 330, and -1, match no range and keep the default
	 * 90.
	 */
	private int computeRotation() {

		int degree = 90;
		if (orientation == -1)
			return degree;

		if (this.orientation < 30 || this.orientation > 330) {
			degree = 90;
			if (cameraHolder.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {

				degree = 270;
			}

		} else if (orientation < 330 && orientation > 230) {
			degree = 0;

		} else if (orientation < 230 && orientation > 130) {
			// the front camera keeps the default of 90
			if (cameraHolder.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
				degree = 270;
			}

		} else if (orientation < 130 && orientation > 30) {
			degree = 180;

		}
		return degree;
	}

	/**
	 * Starts a capture when none is running, a camera is open, storage allows at least one picture
	 * and the back button is enabled. PictureTimeoutTask is scheduled 2000 ms later.
	 */
	final void triggerCapture() {

		// A leftover timer from an earlier capture is cancelled only when no capture is running,
		// so an active capture keeps its timeout.
		if (!capturing) {
			if (timer != null) {
				timer.cancel();
			}
		}
		if (capturing || cameraHolder.camera == null) {
			return;
		}
		if (storageSpace <= 0) {
			Toast.makeText(this, getString(R.string.no_storage),
					Toast.LENGTH_SHORT).show();
			return;

		}
		// A disabled back button, set by refreshBackButton when gpuImage.c() is false, silently
		// blocks the capture.
		if (backButton.isEnabled()) {
			capturing = true;
			pictureToggle.setPictureProcessing(true);
			takePicture();
			timer = new Timer();
			timer.schedule(new PictureTimeoutTask(this), 2000);

		}
		return;

	}

	/**
	 * Starts the focus animation and autofocus together, and also posts CLICK_TO_CAPTURE after
	 * 1500 ms through handler, so the delayed message is sent even when no camera is open.
	 */
	final void autoFocusAndCapture() {

		focusView.startAnimation();
		handler.sendEmptyMessageDelayed(CLICK_TO_CAPTURE, 1500);

		if (cameraHolder.camera != null) {
			cameraHolder.camera.autoFocus(new AutoFocusListener(this));
		}

	}

	/**
	 * Chooses the supported size with the greatest height, and the first one on ties. Sizes come
	 * from cameraParams, so it must be set before the call; an empty list throws at get(0).
	 */
	public Camera.Size getLargestPictureSize(final Camera camera) {

		List supportedPictureSizes = cameraParams.getSupportedPictureSizes();
		Camera.Size desiredSize = (Camera.Size) supportedPictureSizes.get(0);
		Log.v(TAG, "mSupportPicture size = " + supportedPictureSizes.size());

		int maxWidth = 0;
		for (int i = 0; i < supportedPictureSizes.size(); i++) {

			if (((Camera.Size) supportedPictureSizes.get(i)).height > maxWidth) {
				maxWidth = ((Camera.Size) supportedPictureSizes.get(i)).height;
				desiredSize = ((Camera.Size) supportedPictureSizes.get(i));
			}
		}

		return desiredSize;
	}

	/**
	 * Moving the slip button off opens VideoCamera with the current camera id and finishes this
	 * activity.
	 */
	@Override
	public void onToggle(boolean on) {
		if (!on) {
			Intent intent = new Intent();
			intent.setClass(APCamera.this, VideoCamera.class);
			intent.putExtra("cameraindex", cameraHolder.cameraId);
			overridePendingTransition(0, 0);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Stops the focus animation and captures only when autoFocusPending is set.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {

		focusView.stopAnimation();
		if (autoFocusPending) {
			takePicture();
		}
	}

	/**
	 * Keeps the screen on, mutes the microphone (onDestroy unmutes it), and picks the camera from
	 * the cameraindex extra, defaulting to the front camera. Views must exist before gpuImage gets
	 * cameraView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.apcamera);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMicrophoneMute(true);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		gpuImage = new GPUImage(this);

		deviceInfo = new DeviceInfo(APCamera.this);
		cameraHolder = new CameraController(
				APCamera.this);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		Intent intent = getIntent();
		if (intent != null) {
			cameraHolder.cameraId = intent
					.getIntExtra(
							"cameraindex",
							Camera.CameraInfo.CAMERA_FACING_FRONT);

		}

		initViews();

		gpuImage.setGLSurfaceView(cameraView);
		gpuImage.a(screenHeight);
		gpuImage.d();

		filterIndex = AppSettings.getFilterIndex(APCamera.this);

		// The saved filter index is used directly as a position in gpuImage.e().
		currentFilter = (GPUImageFilter) gpuImage.e().get(filterIndex);
		gpuImage.setFilter(currentFilter);

		contentResolver = getContentResolver();

		highlightFilter(filterIndex);

	}

	/**
	 * Only clicks on flashModeList are handled. The clicked row's status becomes true and all
	 * others false, and the position is passed to setFlashMode as a FLASH_MODE constant.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (adapterView == flashModeList) {

			((HashMap) flashModes.get(position)).put("status", true);

			for (int i = 0; i < flashModes.size(); i++) {
				if (position != i) {
					((HashMap) flashModes.get(i)).put("status", false);
				}
			}
			setFlashMode(position);
			flashMenu.dismiss();
			return;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyReturn = true;
		switch (keyCode) {
		// These keys act as a shutter with the same guards as triggerCapture but schedule
		// CaptureTimeoutTask. Each of them is consumed, including the no-storage case, which
		// breaks out with onKeyReturn still true.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (!capturing) {
				if (timer != null) {
					timer.cancel();
				}
			}
			if (capturing || cameraHolder.camera == null) {
				return true;
			}
			if (storageSpace <= 0) {
				Toast.makeText(this, getString(R.string.no_storage),
						Toast.LENGTH_SHORT).show();

				break;
			}
			if (backButton.isEnabled()) {
				capturing = true;
				pictureToggle.setPictureProcessing(true);
				takePicture();
				timer = new Timer();
				timer.schedule(new CaptureTimeoutTask(this), 2000);

			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		// The exit dialog is shown and the key is consumed, so the activity stays open until the
		// dialog's OK closes it.
		case KeyEvent.KEYCODE_BACK:
			DialogUtil.showExitDialog(APCamera.this);
			// Consumed, so only the dialog's OK closes the camera.
			return true;
		default:
			onKeyReturn = super.onKeyDown(keyCode, event);
			break;

		}
		return onKeyReturn;
	}

	/**
	 * Volume up and media previous fall out with true, and volume down returns true, so these keys
	 * are consumed on release too; headset hook is not listed here and reaches super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean onKeyReturn = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		default:
			onKeyReturn = super.onKeyUp(keyCode, event);
			break;
		}
		return onKeyReturn;
	}

	@Override
	protected void onDestroy() {
		// Gives other apps and calls back the microphone that onCreate muted.
		audioManager.setMicrophoneMute(false);
		super.onDestroy();
	}

	/**
	 * The accelerometer listener is unregistered and the camera released. The orientation listener
	 * exists only after setupCamera, hence the initialized check before disabling it.
	 */
	@Override
	protected void onPause() {
		paused = true;
		sensorManager.unregisterListener(sensorListener);
		cameraHolder.releaseCamera();
		if (initialized) {
			orientationListener.disable();
		}
		// Clearing the flag makes the next onResume run setupCamera again.
		initialized = false;
		super.onPause();
	}

	/**
	 * The rotation is computed when the JPEG arrives, from the orientation at that moment.
	 */
	@Override
	public void onPictureTaken(final byte[] jpegData, final Camera camera) {
		int currentRotation = computeRotation();

		VibrateUtil.vibrate(this, 500L);
		// Index 0 saves through SaveImageTask. Other indices write the raw bytes to
		// createOutputFile's path and pass that path, the rotation, the timestamp and the final
		// name APP_<timestamp>.jpg to gpuImage.a with a SaveImageCallback.
		if (filterIndex == 0) {
			processPicture(jpegData, currentRotation);
		} else {
			File outputFile = createOutputFile();
			if (outputFile != null) {
				try (FileOutputStream fileOutputStream = new FileOutputStream(
							outputFile)) {
					fileOutputStream.write(jpegData);

				} catch (FileNotFoundException e) {

					Log.d("APCamera",
							"File not found: " + e.getMessage());
				} catch (IOException e) {
					Log.d("APCamera",
							"Error accessing file: " + e.getMessage());
				}
				// The GL view is switched to redraw only when requested before the filtered save
				// is handed to gpuImage.
				cameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				String preFileName = buildFileName();
				gpuImage.a(
						outputFile.getAbsolutePath(), currentRotation,
						preFileName, APP_HEADER + preFileName + IMAGE_TYPE_JPEG,
						new SaveImageCallback(this,
								outputFile, camera));

			}
		}

	}

	@Override
	protected void onResume() {
		// Resetting the capture state here clears a capture left running by a pause, which would
		// otherwise keep blocking the shutter.
		capturing = false;
		pictureToggle.setPictureProcessing(false);
		backButton.setEnabled(true);
		paused = false;
		// The camera is opened before setupCamera, because updateFlashUi reads
		// cameraHolder.cameraId.
		cameraHolder.startCamera();
		setupCamera();
		sensorManager.registerListener(sensorListener, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		refreshBackButton();
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_HEADSET_PLUG);

	}

	/**
	 * Computes per-axis change from the previous accelerometer reading, then stores the current
	 * values as the new baseline.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float deltaX = event.values[0] - lastSensorX;
		float deltaY = event.values[1] - lastSensorY;
		float deltaZ = event.values[2] - lastSensorZ;

		if ((Math.abs(deltaX) >= 1) || (Math.abs(deltaY) >= 1)
				|| (Math.abs(deltaZ) >= 1)) {
		}

		lastSensorX = event.values[0];
		lastSensorY = event.values[1];
		lastSensorZ = event.values[2];

	}

	/**
	 * The shutter callback passed to takePicture does nothing here.
	 */
	@Override
	public void onShutter() {
	}
}
