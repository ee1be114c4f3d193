package com.brivolio.apheadset.activity;

import android.content.DialogInterface;
import android.content.Intent;

class LogoDialogCancelListener
	implements android.content.DialogInterface.OnClickListener
{
	final LogoActivity logoActivity;

	LogoDialogCancelListener(LogoActivity logoactivity)
	{
		super();
		logoActivity = logoactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent();
		intent.setClass(logoActivity, CopyRightActivity.class);
		dialoginterface.dismiss();
		logoActivity.startActivity(intent);
		logoActivity.finish();
	}
}
