package com.brivolio.apheadset.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles video screen messages on the thread that created it.
 */
class VideoCameraHandler extends Handler
{
	final VideoCamera camera;

	VideoCameraHandler(VideoCamera videocamera)
	{
		super();
		camera = videocamera;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 1:
			if(camera.focusView != null && camera.focusView.getVisibility() == 0)
			{
				camera.focusView.clearFocus();
			}
			return;

		case 2:
			// message.obj carries the device orientation in degrees
			int i = ((Integer)message.obj).intValue();
			if(i == -1)
			{
				break;
			}
			// Maps degrees to an icon rotation, e.g. 300 → 270, 200 → 180, 100 → 90; below 30 or
			// above 330 → 0.
			if(i >= 30 && i <= 330)
			{
				if(i < 330 && i > 230)
				{
					camera.onOrientationChanged(270F);
					break;
				}
				if(i < 230 && i > 130)
				{
					camera.onOrientationChanged(180F);
					break;
				}
				if(i < 130 && i > 30)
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
