package com.brivolio.apheadset.activity;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

class APOrientationListener extends OrientationEventListener
{
	final APCamera camera;

	APOrientationListener(APCamera apcamera, Context context)
	{
		super(context);
		camera = apcamera;
	}

	/**
	 * Forwards known angles to the handler as message 2; -1, meaning a flat device, is dropped.
	 */
	public void onOrientationChanged(int i)
	{
		if(i == -1)
		{
			return;
		} else
		{
			Message message = new Message();
			message.what = 2;
			message.obj = Integer.valueOf(i);
			camera.handler.sendMessage(message);
			return;
		}
	}
}
