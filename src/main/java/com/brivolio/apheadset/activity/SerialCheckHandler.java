/*
 * Handles the outcome of a check for SeriesActivity. Code 2 shows the no-network dialog and code 3
 * the serialerror message. Code 1 parses msg.obj as JSON and, when status is true, stores the flag
 * and moves to APCamera.
 */
package com.brivolio.apheadset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.DialogUtil;
import com.brivolio.apheadset.util.NetworkUtil;

import org.json.JSONObject;

class SerialCheckHandler extends Handler {
	final SeriesActivity activity;

	SerialCheckHandler(final SeriesActivity paramActivity) {
		activity = paramActivity;
	}

	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// The progress dialog is dismissed for every message, including codes this switch ignores.
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 2:
			NetworkUtil.showNoNetworkDialog((Context) activity);
			break;
		case 3:
			DialogUtil.showMessageDialog(activity,
					activity.getResources().getString(R.string.serialerror));
			break;
		case 1:
			// A parse failure or missing status key is caught and only printed, leaving the user
			// on this screen with no message.
			String resultJson = (String) msg.obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(resultJson);
				boolean result = jsonObject
						.getBoolean("status");
				Log.v("SeriesActivity", "result==" + result);
				if (result) {
					/*
					 * 1.set certification flag
					 * 2.goto APCamera.class
					 */
					AppSettings.setAppleValue(activity.getApplicationContext(), 1);
					Intent intent = new Intent(activity, APCamera.class);
					activity.startActivity(intent);
					// Finishing removes this screen, so back does not return to it.
					activity.finish();
				} else {
					DialogUtil.showMessageDialog(activity,
							activity.getResources().getString(
									R.string.serialerror));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
