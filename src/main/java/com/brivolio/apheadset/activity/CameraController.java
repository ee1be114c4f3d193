/*
 * Owns the hardware camera for the photo screen: opens it by id, fills APCamera's shared
 * parameters for focus, flash, picture and preview size, then hands the camera, its display
 * orientation and its facing to gpuImage. startCamera and stopCamera open and release it;
 * switchCamera releases the current one and opens the next id. configureCamera overwrites the
 * camera field without releasing, so callers release first.
 */
package com.brivolio.apheadset.activity;

import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.CameraInfo;

class CameraController 
{
	final APCamera apCamera;
	int cameraId;
	Camera camera;
	
	private void configureCamera(int i)
	{
		// With a single camera the id is forced to 0, since the constructor's default of 1 would
		// not exist.
		apCamera.cameraCount = Camera.getNumberOfCameras();
		if(apCamera.cameraCount == 1)
		{
			cameraId = apCamera.cameraCount - 1;
		}
		camera = openCamera(cameraId);
		// On failure camera stays null and no parameters are touched; releaseCamera checks for
		// null before using it.
		if(camera == null)
		{
			Toast.makeText(apCamera, "Open Camera Failed.", Toast.LENGTH_SHORT).show();
			return;
		}
		apCamera.cameraParams = camera.getParameters();
		if(apCamera.cameraParams.getSupportedFocusModes().contains("auto"))
		{
			apCamera.cameraParams.setFocusMode("auto");
			apCamera.autoFocusSupported = true;
		}
		apCamera.flashMode = AppSettings.getFlash(apCamera);
		apCamera.supportedFlashModes = apCamera.cameraParams.getSupportedFlashModes();
		if(APCamera.listContains(apCamera.flashMode, apCamera.supportedFlashModes))
		{
			Log.v("APCamera", "mFlashValue = " + apCamera.flashMode);
			apCamera.cameraParams.setFlashMode(apCamera.flashMode);
		}
		Camera.Size size;
		Camera.Size largest;
		// For a non-zero filter index, 640x480 is the last choice and is set without checking the
		// supported list; a camera listing 1024x768 but not 1280x960 gets 1024x768. When
		// gpuImage.c() is false the picture size keeps the camera's reported value.
		if(apCamera.filterIndex == 0)
		{
			largest = apCamera.getLargestPictureSize(apCamera.cameraHolder.camera);
			apCamera.cameraParams.setPictureSize(largest.width, largest.height);
		} else
		if(apCamera.gpuImage.c())
		{
			// pick the largest of these sizes that the camera supports
			size = apCamera.cameraHolder.camera.new Size(1280, 960);
			if(!apCamera.cameraParams.getSupportedPictureSizes().contains(size))
			{
				size = apCamera.cameraHolder.camera.new Size(1024, 768); 
				if(!apCamera.cameraParams.getSupportedPictureSizes().contains(size))
				{
					size = apCamera.cameraHolder.camera.new Size(960, 720); 
					if(!apCamera.cameraParams.getSupportedPictureSizes().contains(size))
					{
						size = apCamera.cameraHolder.camera.new Size(640, 480); 
					}
				}
			}
			apCamera.cameraParams.setPictureSize(size.width, size.height);
		}
		// The preview is always 640x480, whatever picture size was chosen above.
		apCamera.cameraParams.setPreviewSize(640, 480);
		camera.setParameters(apCamera.cameraParams);
		int orientation = apCamera.deviceInfo.getDisplayOrientation(apCamera, cameraId);
		CameraInfo camerainfo = new CameraInfo();
		apCamera.deviceInfo.getCameraInfo(cameraId, camerainfo);
		boolean frontFacing = camerainfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
		apCamera.gpuImage.a(camera, orientation, frontFacing, false);
	}
	
	private Camera openCamera(int i)
	{
		Camera result = null;
		try
		{
			result = apCamera.deviceInfo.openCamera(i);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return result;
	}
	
	final void releaseCamera()
	{
		// Only camera 0 cancels autofocus; the field is nulled after release so a second call does
		// nothing.
		if(cameraId == 0 && camera != null)
		{
			camera.cancelAutoFocus();
		}
		if(camera != null)
		{
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
    public void startCamera()
    {
        configureCamera(cameraId);
    }
	
    public void stopCamera()
    {
        releaseCamera();
    }
	
    public void switchCamera()
    {    	
        if(cameraId == 0 && camera != null)
        {
            camera.cancelAutoFocus();
        }
        if(camera != null)
        {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // gpuImage.b() runs between stopping the preview and releasing, a step releaseCamera
            // does not take.
            apCamera.gpuImage.b();
            camera.release();
            camera = null;
        }
        // With two cameras 1 goes to 0 and 0 goes to 1; a camera count of zero would make the
        // modulo throw ArithmeticException.
        cameraId = (cameraId + 1) % apCamera.deviceInfo.getCameraCount();
        if(cameraId == 0)
        {
        	apCamera.enableFlash();
        } else
        if(cameraId == 1)
        {
        	apCamera.disableFlash();
        	apCamera.focusView.clearFocus();
        }
        configureCamera(cameraId);
    }	
	
	CameraController(APCamera apCamera)
	{
		this.apCamera = apCamera;
		cameraId = 1;
	}
}
