package com.brivolio.apheadset.activity;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

import com.brivolio.apheadset.util.CameraSupport;

class VideoOrientationListener extends OrientationEventListener
{
	final VideoCamera camera;

	VideoOrientationListener(VideoCamera videocamera, Context context)
	{
		super(context);
		camera = videocamera;
	}

	public void onOrientationChanged(int i)
	{
		// -1 means the device is flat and no angle is known.
		if(i == -1)
		{
			return;
		} else
		{
			VideoCamera videocamera = camera;
			// The smoothed offset is updated first; the handler then gets the raw angle as message
			// 2.
			videocamera.orientationOffset = CameraSupport.smoothOrientation(i, videocamera.orientationOffset);
			Message message = new Message();
			message.what = 2;
			message.obj = Integer.valueOf(i);
			camera.delayHandler.sendMessage(message);
			return;
		}
	}
}
