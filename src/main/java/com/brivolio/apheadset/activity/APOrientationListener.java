/*
 * Forwards each known device angle to the camera's handler as message 2, so icon rotation runs on
 * the handler's thread; -1 is the listener's value for an unknown angle and is dropped.
 */
package com.brivolio.apheadset.activity;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

class APOrientationListener extends OrientationEventListener
{
	final APCamera camera;

	APOrientationListener(APCamera camera, Context context)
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
			Message message = new Message();
			message.what = 2;
			message.obj = orientation;
			camera.handler.sendMessage(message);
			return;
		}
	}
}
