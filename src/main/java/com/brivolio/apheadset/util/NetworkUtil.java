/*
 * Checks connectivity through the ConnectivityManager's active network. It tells the user about a
 * missing network with a dialog or a long toast, or opens the wireless settings screen.
 */
package com.brivolio.apheadset.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.looqsystem.apheadset.R;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and counts as unavailable. A network that exists but is not
		// yet connected also counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * Opens the system's wireless settings.
	 */
	public static void openNetworkSettings(Context context) {
		// No FLAG_ACTIVITY_NEW_TASK is added, and Android requires that flag when starting from a
		// non-Activity context, so pass an Activity.
		context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void showNoNetworkDialog(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.no_network)
				.setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Tells the user, when no network is up, that the serial check needs one.
	 */
	public static void showNetworkHint(Activity activity) {
		if (!isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_hint, Toast.LENGTH_LONG).show();
		}
	}
}
