/*
 * Gate screen that either forwards to APCamera or asks for a serial number to check online.
 * onCreate reads a stored status value; if it is 1, the screen forwards. If not, it reads the SIM
 * region code; a code of 0 or 1 is saved and the screen forwards. Any other code sets up four
 * serial fields with text watchers. The OK button validates the first three fields and builds the
 * request URL. run then performs the request on a worker thread and reports to SerialCheckHandler
 * as message 1, 2 or 3.
 */
package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.config.ServerUrls;
import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.DeviceUtil;
import com.brivolio.apheadset.util.DialogUtil;
import com.brivolio.apheadset.util.HttpUtil;
import com.brivolio.apheadset.util.NetworkUtil;

import java.io.InputStream;
import java.util.HashMap;

public class SeriesActivity extends Activity implements View.OnClickListener,
		Runnable {

	private EditText snField1;
	EditText snField2;
	EditText snField3;
	private EditText snField4;

	ImageButton okButton;

	private String deviceId;
	private String serialNumber;
	private String snText = "";

	private String requestUrl;

	ProgressDialog progressDialog;

	public Handler handler = new SerialCheckHandler(this);

	@Override
	public void onClick(View v) {
		// The network check runs before the view id is read, so with no network any click only
		// opens the network settings.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			NetworkUtil.openNetworkSettings((Context) this);
			return;
		}
		String s1, s2, s3;
		switch (v.getId()) {
		case R.id.imgbt_ok:
			s1 = snField1.getText().toString().trim();
			s2 = snField2.getText().toString().trim();
			s3 = snField3.getText().toString().trim();
			// Each of the first three fields must hold exactly four characters after trimming; the
			// fourth field is not read here. For example, "AB12", "CD34" and "EF5" fail on the
			// third field.
			if (s1.length() != 4 || s2.length() != 4 || s3.length() != 4) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.invalidseries));
				builder.setPositiveButton(
						getResources().getString(R.string.cancel),
						new DialogClickListener(this));
				builder.show();
				return;
			}

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			// The three fields are joined with no separator: "AB12", "CD34" and "EF56" give
			// "AB12CD34EF56".
			serialNumber = s1 + s2 + s3;

			final String sn = "sn=" + serialNumber;
			final String udid = "&udid=" + deviceId;
			// Values are appended as typed, without URL encoding, and pid is always 1.
			requestUrl = ServerUrls.VALIDATE_SN_URL + "?" + sn + udid
					+ "&pid=1";

			// Shown before the request thread starts, so the wait is visible.
			progressDialog.show();
			// run reads requestUrl, so the field must be assigned before the thread starts.
			new Thread(this).start();
			break;

		}
	}

	// ----------------------------------------------
	// -------------- [ Override ] ------------------
	// ----------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.series);
		boolean startCamera = true;
		// A stored 1 forwards straight away without a SIM check; any other value leads to the
		// region check below.
		int apple = AppSettings.getAppleValue(getApplicationContext());
		System.out.println("status = " + apple);
		if (apple != 1) {
			int region = DeviceUtil.getSimRegionCode(this);
			// Only region codes 0 and 1 are stored and forwarded. For example, stored 0 with
			// region 1 stores 1 and opens the camera; region 2 shows the serial screen.
			if (region == 1 || region == 0) {
				AppSettings.setAppleValue(this, region);
			} else {
				startCamera = false;
			}

		}
		if (startCamera) {
			startActivity(new Intent(this, APCamera.class));
			// finish drops this screen, so Back from the camera does not return to it.
			finish();
		} else {

			String load = getString(R.string.load);

			// The dialog, button and fields exist only on this branch, and onClick and run depend
			// on them.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(load);

			NetworkUtil.showNetworkHint(this);

			okButton = (ImageButton) findViewById(R.id.imgbt_ok);
			okButton.setOnClickListener(this);
			snField1 = (EditText) findViewById(R.id.et_sn1);
			snField2 = (EditText) findViewById(R.id.et_sn2);
			snField3 = (EditText) findViewById(R.id.et_sn3);
			snField4 = (EditText) findViewById(R.id.et_sn4);
			snField1.addTextChangedListener(new SnTextWatcherOne(this));
			snField2.addTextChangedListener(new SnTextWatcherTwo(this));
			snField3.addTextChangedListener(new SnTextWatcherThree(this));
			snField4.addTextChangedListener(new SnTextWatcherFour(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DialogUtil.showExitDialog(this);
			// Back is consumed and replaced by the exit dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		InputStream ins;
		try {
			// Runs on the worker thread because a network call on the main thread would block the
			// UI.
			ins = HttpUtil.requestStream(requestUrl, new HashMap());
			msg.obj = (new String(HttpUtil.readAll(ins)));
			// Result codes: 1 is success with the body in obj, 3 is an IllegalArgumentException, 2
			// is any other exception. The specific catch must stay first, or Java rejects it as
			// unreachable.
			msg.what = 1;

		} catch (IllegalArgumentException e) {
			msg.what = 3;
			e.printStackTrace();
		} catch (Exception e) {
			msg.what = 2;
			e.printStackTrace();
		}
		// Reached after success or any caught exception, so the handler gets one result per
		// request.
		handler.sendMessage(msg);
	}
}
