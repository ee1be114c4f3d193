package com.brivolio.apheadset.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoDialogCancelListener
	implements android.content.DialogInterface.OnClickListener
{
	final LogoActivity logoActivity;

	LogoDialogCancelListener(LogoActivity logoActivity)
	{
		this.logoActivity = logoActivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.setClass(logoActivity, CopyRightActivity.class);
		dialog.dismiss();
		logoActivity.startActivity(intent);
		logoActivity.finish();
	}
}
