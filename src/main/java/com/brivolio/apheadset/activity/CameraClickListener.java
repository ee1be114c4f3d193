/*
 * Routes button clicks on the camera screen, by view id, to actions on the VideoCamera activity,
 * whose fields it reads and writes directly. Swap closes the camera, flips cameraIndex and reopens
 * it. Record either stops a capture and restores preview, or starts one with an auto-stop Timer.
 * Flash opens a popup list. Except for recording, each action is skipped while isProcessing is
 * set.
 */
package com.brivolio.apheadset.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.popup.PopupListAdapter;
import com.brivolio.apheadset.util.BitmapUtil;
import com.brivolio.apheadset.util.GalleryUtil;

import java.io.IOException;
import java.util.Timer;

class CameraClickListener implements View.OnClickListener {

	final VideoCamera camera;

	CameraClickListener(VideoCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbt_camera_swap:
			if (!camera.isProcessing) {
				camera.stopPreview();
				camera.closeCamera();
				// Only indexes 0 and 1 flip; the flash button is enabled only when switching to
				// index 0.
				if (camera.cameraIndex == 1) {
					camera.cameraIndex = 0;
					camera.enableFlashButton();
				} else if (camera.cameraIndex == 0) {
					camera.cameraIndex = 1;
					camera.disableFlashButton();
				} 
				/*
				 * reopen camera
				 */
				if(camera.camera == null){
					// A RuntimeException shows an error and breaks out of the switch without
					// restarting preview; a null result also finishes the activity.
					try {
						camera.camera = camera.openCamera();
					} catch (RuntimeException e) {
						Toast.makeText(camera, R.string.connect_camera_error,
								Toast.LENGTH_LONG).show();
						break;
					}

					if (camera.camera == null) {
						Toast.makeText(camera, R.string.connect_camera_error,
								Toast.LENGTH_LONG).show();
						camera.finish();
						break;
					}
				}
				camera.startPreview();
			}
			break;
		case R.id.imb_bk:
			if (camera.recordState == CaptureState.STARTED) {
				// The timer is cancelled first so it cannot also stop this session later.
				camera.autoStopTimer.cancel();
				camera.stopRecording();
				Bitmap thumbnail = BitmapUtil.getVideoThumbnail(camera.outputFilePath);
				camera.showThumbnail(thumbnail, 0);
				
					// An IOException here is only printed; the flash reset and preview restart
					// still follow.
					try {
						camera.camera.reconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				if (camera.containsItem(Camera.Parameters.FLASH_MODE_OFF,
						camera.cameraParameters.getSupportedFlashModes())) {
					camera.cameraParameters
							.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.camera.setParameters(camera.cameraParameters);
				}
				camera.startPreview();
			} else if (camera.recordState == CaptureState.STOPED) {
				// With zero or negative capacity, recording is refused and nothing else changes.
				if (camera.picturesRemaining <= 0L) {
					Toast.makeText(camera, camera.getString(R.string.no_storage),
							Toast.LENGTH_SHORT).show();
					return;
				}
				camera.startRecording();
				/*
				 *  auto stop recording when one session longer than 10 minutes
				 */
				if (camera.isRecording) {
					// A fresh Timer is made for each session, since a cancelled Timer cannot
					// schedule again; 600000 ms is 10 × 60 × 1000.
					camera.autoStopTimer = new Timer();
					camera.autoStopTimer.schedule(new DelayedMessageTask(this),
							600000L);
				}
			}
			break; 
		case R.id.image_thumbnail:
			if (camera.isProcessing) {
				return;
			} else {
				if (camera.videoUri != null) {
					GalleryUtil.viewUri(camera.videoUri, camera);
				}
			}
			break;
		case R.id.imgbt_flash:
			if (!camera.isProcessing) {
				// The popup content is inflated anew on each click, and the activity itself
				// receives item clicks.
				View contentView = LayoutInflater.from(camera).inflate(
						R.layout.popupwindow, null);
				camera.flashListView = (ListView) contentView
						.findViewById(R.id.listview);
				camera.statusText = (TextView) contentView
						.findViewById(R.id.tv_title);
				camera.statusText.setText(R.string.flash_title);
				PopupListAdapter listAdapter = new PopupListAdapter(camera,
						camera.flashItems);
				camera.flashListView.setAdapter(listAdapter);
				camera.flashListView
						.setOnItemClickListener(camera);
				camera.flashMenu.show(v, contentView);
			}
			break;
		case R.id.imgbt_light:
			if (!camera.isProcessing) {
				// turn on flash light
				Intent intent = new Intent(camera, FlashLight.class);
				camera.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
