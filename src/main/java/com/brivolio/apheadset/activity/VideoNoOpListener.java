/*
 * Dialog button listener whose onClick is empty, so this button adds nothing beyond the dialog's
 * own handling.
 */
package com.brivolio.apheadset.activity;

import android.content.DialogInterface;

class VideoNoOpListener
	implements android.content.DialogInterface.OnClickListener
{
	final VideoCamera camera;

	VideoNoOpListener(VideoCamera camera)
	{
		this.camera = camera;
	}

	public void onClick(DialogInterface dialog, int which)
	{
	}
}
