/*
 * Dialog button listener that finishes the VideoCamera activity, so this button closes the video
 * screen.
 */
package com.brivolio.apheadset.activity;

import android.content.DialogInterface;

class VideoExitListener
	implements android.content.DialogInterface.OnClickListener
{
	final VideoCamera camera;

	VideoExitListener(VideoCamera camera)
	{
		this.camera = camera;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		camera.finish();
	}
}
