/*
 * Timer task that posts message 1900 to the uiHandler of its owner's camera from the timer thread.
 */
package com.brivolio.apheadset.activity;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask
{
	final CameraClickListener owner;

	DelayedMessageTask(CameraClickListener owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.camera.uiHandler.obtainMessage(1900).sendToTarget();
	}
}
