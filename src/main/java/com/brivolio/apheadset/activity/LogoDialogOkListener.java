package com.brivolio.apheadset.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.looqsystem.apheadset.R;

class LogoDialogOkListener
    implements android.content.DialogInterface.OnClickListener {
  final LogoActivity logoActivity;

  LogoDialogOkListener(LogoActivity logoActivity) {
    this.logoActivity = logoActivity;
  }

  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(logoActivity, UpdateService.class);
    // titleId carries a string resource id, not text.
    intent.putExtra("titleId", R.string.app_name);
    logoActivity.startService(intent);

    Intent intent2 = new Intent();
    intent2.setClass(logoActivity, CopyRightActivity.class);

    dialog.dismiss();
    logoActivity.startActivity(intent2);
    logoActivity.finish();
  }
}
