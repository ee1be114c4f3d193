/*
 * Scheduled by CameraButtonListener 2 s after a shutter press; posts message 1800 through the
 * listener's camera handler.
 */
package com.brivolio.apheadset.activity;

import java.util.TimerTask;

class ShutterTimeoutTask extends TimerTask
{
	final CameraButtonListener listener;

	ShutterTimeoutTask(CameraButtonListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		listener.camera.handler.obtainMessage(1800).sendToTarget();
	}
}
