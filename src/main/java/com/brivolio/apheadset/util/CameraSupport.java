package com.brivolio.apheadset.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.Surface;

public class CameraSupport {
	/** Degrees past a 45-degree boundary before the rounded orientation changes. */
	private static final int HYSTERESIS = 5;

	public static boolean hasFlash(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public static int getDisplayRotation(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * The angle to turn the preview of cameraId at a display rotation of degrees; the front
	 * camera's preview is mirrored.
	 */
	public static int getDisplayOrientation(int degrees, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * The angle rounded to a multiple of 90, kept at previous until the device has turned
	 * HYSTERESIS degrees past the boundary; previous -1 means none yet.
	 */
	public static int smoothOrientation(int orientation, int previous) {
		if (previous != -1) {
			int distance = Math.abs(orientation - previous);
			distance = Math.min(distance, 360 - distance);
			if (distance < 45 + HYSTERESIS) {
				return previous;
			}
		}
		return ((orientation + 45) / 90 * 90) % 360;
	}
}
