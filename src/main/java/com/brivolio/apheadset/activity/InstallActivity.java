/*
 * Hands the downloaded APK to the system package installer and closes at once. It opens the file
 * named after app_name in the app/download folder of external storage with ACTION_VIEW and the
 * package-archive type. It then clears notification 0 and finishes with no transition animation.
 */
package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.looqsystem.apheadset.R;

import java.io.File;

public class InstallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apkFile = new File(Environment.getExternalStorageDirectory()
				+ "/app/download/" + getString(R.string.app_name) + ".apk");
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		startActivity(intent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is the id UpdateService uses for its download progress notification.
		notificationManager.cancel(0);
		overridePendingTransition(0, 0);
		finish();
	}
}
