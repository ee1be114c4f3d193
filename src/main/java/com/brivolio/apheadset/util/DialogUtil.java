/*
 * Builds and shows alert dialogs at once: an exit prompt whose OK finishes the given activity, and
 * OK-only dialogs that carry a message with or without a title.
 */
package com.brivolio.apheadset.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.looqsystem.apheadset.R;

public class DialogUtil {

	/**
	 * Asks whether to exit: OK finishes the activity, Cancel does nothing.
	 */
	public static void showExitDialog(final Activity activity) {
		// The activity is final so that the OK listener can finish it. The null Cancel listener
		// only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.wantexit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * A null OK listener just closes the dialog.
	 */
	public static void showTitledDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}

	public static void showMessageDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}
}
