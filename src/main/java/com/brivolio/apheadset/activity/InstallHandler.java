package com.brivolio.apheadset.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class InstallHandler extends Handler {
	final UpdateService updateService;

	InstallHandler(final UpdateService updateService) {
		this.updateService = updateService;
	}

	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			Intent intenti = new Intent(updateService, InstallActivity.class);
			intenti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			updateService.startActivity(intenti);
			break;
		}
	}
}
