/*
 * Applies video-screen updates posted as numbered messages: code 1 hides the focus marker when it
 * is showing, and code 2 turns the angle in message.obj into 0, 90, 180 or 270 with the same bands
 * as APCameraHandler and passes it to onOrientationChanged. Other codes are ignored.
 */
package com.brivolio.apheadset.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoCameraHandler extends Handler
{
	final VideoCamera camera;

	VideoCameraHandler(VideoCamera camera)
	{
		this.camera = camera;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
			if(camera.focusView != null && camera.focusView.getVisibility() == View.VISIBLE)
			{
				camera.focusView.clearFocus();
			}
			return;

		case 2:
			// message.obj carries the device orientation in degrees
			int degrees = (Integer) message.obj;
			if(degrees == -1)
			{
				break;
			}
			if(degrees >= 30 && degrees <= 330)
			{
				if(degrees < 330 && degrees > 230)
				{
					camera.onOrientationChanged(270F);
					break;
				}
				if(degrees < 230 && degrees > 130)
				{
					camera.onOrientationChanged(180F);
					break;
				}
				if(degrees < 130 && degrees > 30)
				{
					camera.onOrientationChanged(90F);
				}
			} else
			{
				camera.onOrientationChanged(0.0F);
			}
			break;
		}
	}
}
