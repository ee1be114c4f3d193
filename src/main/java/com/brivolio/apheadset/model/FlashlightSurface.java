/*
 * Uses a camera preview surface to drive the camera flash as a torch. The surface callbacks open
 * the camera when the surface appears, start the preview once it has a size, and stop and release
 * the camera when it goes away; release() does the same teardown on demand. setFlashlightSwitch
 * sets torch or off mode on the currently open camera. The camera field is shared by all of them
 * and is null before creation, after release or after a failed open, so switching does nothing
 * until surfaceCreated has succeeded.
 */
package com.brivolio.apheadset.model;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
public class FlashlightSurface extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private Camera camera;
	private Camera.Parameters mParameters;
	public FlashlightSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void release(){
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	public void setFlashlightSwitch(boolean isFlashlightSwitchOpen){
		if(camera!=null){
			// Parameters are fetched once and then reused, but surfaceChanged replaces them with a
			// fresh copy each time the surface changes.
			if(mParameters == null)
				mParameters = camera.getParameters();
			if(isFlashlightSwitchOpen){
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}else{
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
			camera.setParameters(mParameters);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// A camera that failed to open in surfaceCreated is null here.
		if (camera == null)
			return;
		mParameters = camera.getParameters();   
		if(mParameters != null)
			mParameters.setPictureFormat(PixelFormat.JPEG);   
		camera.startPreview();   
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening or attaching the display throws, the camera is released and nulled, so
			// every later call sees no camera.
			camera = Camera.open();
			camera.setPreviewDisplay(this.holder);
		} catch(Exception ex) {
			if(camera!= null)
				camera.release();   
			camera = null;   
		}   
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
}
