package com.brivolio.apheadset.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * The device's cameras, as CameraController asks for them.
 */
public class DeviceInfo {
	public DeviceInfo(Context context) {
	}

	public Camera openCamera(int id) {
		return Camera.open(id);
	}

	public int getCameraCount() {
		return Camera.getNumberOfCameras();
	}

	public void getCameraInfo(int id, CameraInfo out) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(id, info);
		out.facing = info.facing;
		out.orientation = info.orientation;
	}

	/**
	 * The preview orientation of camera id at the activity's display rotation.
	 */
	public int getDisplayOrientation(Activity activity, int id) {
		return CameraSupport.getDisplayOrientation(CameraSupport.getDisplayRotation(activity), id);
	}
}
