/*
 * Handles message 1900 by ending the recording on the VideoCamera activity with the same steps as
 * the manual stop in CameraClickListener. It cancels the timer, stops, shows the thumbnail,
 * reconnects, forces flash off where supported and restarts preview. It then tells the user the
 * maximum was reached.
 */
package com.brivolio.apheadset.activity;

import android.graphics.Bitmap;
import android.hardware.Camera.Parameters;
import android.os.Handler;
import android.os.Message;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.util.BitmapUtil;
import com.brivolio.apheadset.util.DialogUtil;

class RecordMaxHandler extends Handler {
	final VideoCamera camera;

	RecordMaxHandler(VideoCamera camera) {
		this.camera = camera;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1900:
			camera.autoStopTimer.cancel();
			camera.stopRecording();
			Bitmap thumbnail = BitmapUtil.getVideoThumbnail(camera.outputFilePath);
			camera.showThumbnail(thumbnail, 0);
			// Any exception from reconnect is only printed, and the remaining steps still run.
			try {
				camera.camera.reconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (VideoCamera.containsItem(
					Parameters.FLASH_MODE_OFF,
					camera.cameraParameters.getSupportedFlashModes())) {
				camera.cameraParameters
						.setFlashMode(Parameters.FLASH_MODE_OFF);
				this.camera.camera.setParameters(camera.cameraParameters);
			}
			camera.startPreview();
			DialogUtil.showTitledDialog(
					camera,
					camera.getResources().getString(
							R.string.recordreachmax), camera

					.getResources().getString(R.string.recordfinish));
			break;
		}
	}
}
