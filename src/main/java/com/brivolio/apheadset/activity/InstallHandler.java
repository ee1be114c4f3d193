/*
 * Reacts to message code 1 by launching InstallActivity from the UpdateService; every other code
 * is ignored.
 */
package com.brivolio.apheadset.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class InstallHandler extends Handler {
	final UpdateService updateService;

	InstallHandler(UpdateService updateService) {
		this.updateService = updateService;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(updateService, InstallActivity.class);
			// A service has no task of its own, so starting an activity from it needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			updateService.startActivity(intent);
			break;
		}
	}
}
