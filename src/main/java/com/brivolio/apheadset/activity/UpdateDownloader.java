/*
 * Runnable that recreates the APK file, downloads the update into it and reports to the
 * UpdateService handler. It sends what 1 when more than zero bytes arrive and what 2 on any
 * exception.
 */
package com.brivolio.apheadset.activity;

import android.os.Message;

import com.brivolio.apheadset.config.ServerUrls;

class UpdateDownloader implements Runnable {

	final UpdateService updateService;
	Message message;

	UpdateDownloader(UpdateService updateService) {
		this.updateService = updateService;
		this.message = this.updateService.handler.obtainMessage();
	}

	@Override
	public void run() {
		message.what = 1;
		try {
			if (!updateService.downloadDir.exists()) {
				updateService.downloadDir.mkdirs();
			}
			if (!updateService.apkFile.exists()) {
				updateService.apkFile.createNewFile();
			} else {
				updateService.apkFile.delete();
				updateService.apkFile.createNewFile();
			}
			long downloadSize = updateService.downloadFile(ServerUrls.BASE_URL + "download/update.apk", updateService.apkFile);
			// A size of zero or less sends nothing, so the handler hears nothing of that outcome.
			if ( downloadSize > 0) {
				this.updateService.handler.sendMessage(message);
			} 
		} catch (Exception e) {
			message.what = 2;
			this.updateService.handler.sendMessage(message);
		}
	}
}
