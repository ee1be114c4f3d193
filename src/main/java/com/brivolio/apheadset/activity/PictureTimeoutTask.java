/*
 * Timer task posting message 1800 to the camera's handler; APCameraHandler clears the capture
 * state on that code.
 */
package com.brivolio.apheadset.activity;

import java.util.TimerTask;

class PictureTimeoutTask extends TimerTask
{
	final APCamera camera;

	PictureTimeoutTask(APCamera camera)
	{
		this.camera = camera;
	}

	public void run()
	{
		camera.handler.obtainMessage(1800).sendToTarget();
	}
}
