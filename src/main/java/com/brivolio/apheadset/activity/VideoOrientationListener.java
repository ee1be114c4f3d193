/*
 * For each known angle, updates orientationOffset through CameraSupport.smoothOrientation from the
 * raw angle and the previous offset, then posts the raw angle, not the smoothed one, as message 2
 * to delayHandler; -1 is skipped.
 */
package com.brivolio.apheadset.activity;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

import com.brivolio.apheadset.util.CameraSupport;

class VideoOrientationListener extends OrientationEventListener
{
	final VideoCamera camera;

	VideoOrientationListener(VideoCamera camera, Context context)
	{
		super(context);
		this.camera = camera;
	}

	public void onOrientationChanged(int orientation)
	{
		if(orientation == -1)
		{
			return;
		} else
		{
			camera.orientationOffset = CameraSupport.smoothOrientation(orientation, camera.orientationOffset);
			Message message = new Message();
			message.what = 2;
			message.obj = orientation;
			camera.delayHandler.sendMessage(message);
			return;
		}
	}
}
