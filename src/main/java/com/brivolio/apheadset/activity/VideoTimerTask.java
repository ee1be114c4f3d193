/*
 * Timer task that posts message 1900 to the VideoCamera's uiHandler from the timer thread.
 */
package com.brivolio.apheadset.activity;

import java.util.TimerTask;

class VideoTimerTask extends TimerTask
{
	final VideoCamera camera;

	VideoTimerTask(VideoCamera camera)
	{
		this.camera = camera;
	}

	public void run()
	{
		camera.uiHandler.obtainMessage(1900).sendToTarget();
	}
}
