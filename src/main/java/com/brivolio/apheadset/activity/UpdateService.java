/*
 * Started service that downloads an update APK into the app/download folder of external storage
 * and shows progress in notification 0. onStartCommand resolves the target file from the titleId
 * extra and creates a low-importance channel. It then posts a 0% notification and starts
 * UpdateDownloader on a new thread. downloadFile does the HTTP transfer and refreshes the same
 * notification as bytes arrive. InstallActivity later cancels notification 0.
 */
package com.brivolio.apheadset.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.looqsystem.apheadset.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {

	private int titleResId = 0;
	File downloadDir = null;// 下载文件夹
	File apkFile = null; // 该安装文件File对象

	// 相关Notification变量
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private PendingIntent pendingIntent = null;
	private static final String CHANNEL_ID = "download";

	private String downloadPath = "app/download/";// 下载目录

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, which the system passes when it restarts a sticky service, skips all
		// setup and only returns the default result.
		if (intent != null) {
			titleResId = intent.getIntExtra("titleId", R.string.app_name);

			// 判断SDCard是否正常挂载
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// When storage is not mounted, both files keep their earlier values, which are
				// null on the first start.
				downloadDir = new File(Environment.getExternalStorageDirectory(), downloadPath);
				// With the default titleId this is the app_name-based file that InstallActivity
				// opens.
				apkFile = new File(downloadDir.getPath(),
						getResources().getString(titleResId) + ".apk");

			}

			// 准备Notification等信息
			notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose id already exists does not add a second channel, so this
			// can run on every start.
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, getString(R.string.download_tick), NotificationManager.IMPORTANCE_LOW));
			// 当点击消息时不作任何处理
			setLatestEventInfo(getString(R.string.download_tick), "0%");
			// Posted before the thread starts, so the 0% entry appears at once.
			notificationManager.notify(0, notification);

			new Thread(new UpdateDownloader(this)).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	Handler handler = new InstallHandler(this);

	private void setLatestEventInfo(String title, String text) {
		// Replaces the notification field only; notify must be called afterwards for the change to
		// show.
		notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.download_tick))
				.setContentTitle(title).setContentText(text)
				.setContentIntent(pendingIntent).build();
	}

	/**
	 * Returns the number of bytes written. An IOException resets it to 0. A malformed URL or a 404
	 * fails before any read, so those cases also return 0.
	 */
	public long downloadFile(String urlStr, File file) {

		long downloadSize = 0;
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			// Allows 10 s to connect and 20 s of silence per read.
			urlConn.setConnectTimeout(10 * 1000);
			urlConn.setReadTimeout(20 * 1000);
			// getContentLength is -1 when the length is unknown; the max > 0 test below then turns
			// off progress updates.
			int max = urlConn.getContentLength();
			int curr = 0;
			// Only 404 is rejected here; other error codes make getInputStream throw an
			// IOException.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}
			inputStream = urlConn.getInputStream();
			// Append is false, so each download overwrites any earlier file.
			fileOutputStream = new FileOutputStream(file, false);// 新建文件输出流

			byte[] buffer = new byte[4096];
			long byteSum = 0;
			int byteRead = 0;
			while ((byteRead = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, byteRead);
				byteSum += byteRead;
				downloadSize = byteSum;
				// curr counts the updates posted after the first chunk, and an update is posted
				// only when the percentage is at least curr + 2. Example with max 100000 and
				// 4096-byte reads: 4096 bytes gives 4% and curr 1; 8192 bytes gives 8%, and 7 > 1
				// posts again, so curr 2. Posting goes on until curr trails the percentage by at
				// most one, which gives at most about 100 updates.
				if (max > 0 && (curr == 0 || (int) (byteSum * 100L / max) - 1 > curr)) {
					// 改变并显示Notification变量
					setLatestEventInfo(getString(R.string.downloading),
							(int) (byteSum * 100 / max) + "%");
					notificationManager.notify(0, notification);
					++curr;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A dropped connection leaves a partial file, which is no download.
			downloadSize = 0;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Each close has its own try, so a failure closing the input still lets the output
			// file close.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return downloadSize;
	}
}
