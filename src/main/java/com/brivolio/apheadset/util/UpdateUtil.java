package com.brivolio.apheadset.util;

import android.content.Context;
import android.os.Handler;

import com.brivolio.apheadset.config.ServerUrls;

import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateUtil {

	/**
	 * The version information beside download/update.apk: the newest version code as text.
	 */
	public static String getUpdateUrl(Context context) {
		return ServerUrls.BASE_URL + "download/version.txt";
	}

	/**
	 * Reads url off the main thread, giving the server timeoutSeconds to connect and to answer,
	 * and sends handler message 1 when it names a newer version than the installed one.
	 */
	public static void checkUpdate(final Context context, final int timeoutSeconds,
			final Handler handler, final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(timeoutSeconds * 1000);
					connection.setReadTimeout(timeoutSeconds * 1000);
					int latest = Integer.parseInt(new String(
							HttpUtil.readAll(connection.getInputStream()), "UTF-8").trim());
					int installed = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (latest > installed) {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
