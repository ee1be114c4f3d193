package com.brivolio.apheadset.activity;

import android.content.DialogInterface;

class VideoExitListener
	implements android.content.DialogInterface.OnClickListener
{
	final VideoCamera camera;

	VideoExitListener(VideoCamera videocamera)
	{
		super();
		camera = videocamera;
	}

	/**
	 * Closes the video activity whichever button was pressed.
	 */
	public void onClick(DialogInterface dialoginterface, int i)
	{
		camera.finish();
	}
}
