package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.util.NetworkUtil;
import com.brivolio.apheadset.util.UpdateUtil;

public class LogoActivity extends Activity implements Callback {
	/**
	 * Created in onCreate with this activity as its callback, so every message is routed to
	 * handleMessage.
	 */
	private Handler handler;

	private boolean destroyed = false;
	private AlertDialog upgradeDialog;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// jump
			Intent intent = new Intent();
			intent.setClass(this, CopyRightActivity.class);
			// Both message kinds are cleared before leaving, so a late upgrade prompt cannot show
			// over a finishing activity.
			handler.removeMessages(1);
			handler.removeMessages(0);
			startActivity(intent);
			finish();
			break;
		case 1:// prompt upgrade
			// destroyed is set in onDestroy; the check stops the dialog from showing for an
			// activity that is already gone.
			if (upgradeDialog != null && !destroyed) {
				// Removing message 0 keeps the splash open while the dialog waits for one of its
				// buttons.
				handler.removeMessages(0);
				upgradeDialog.show();
			}
			break;
		}
		// Returning false lets the Handler also call its own handleMessage, which does nothing on
		// a plain Handler.
		return false;
	}

	// ----------------------------------------
	// -------------[ override ]---------------
	// ----------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.logo);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		handler = new Handler(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.software_upgrade_title);
		builder.setMessage(R.string.software_upgrade_msg);
		builder.setPositiveButton(R.string.software_upgrade,
				new LogoDialogOkListener(this));
		builder.setNegativeButton(android.R.string.cancel,
				new LogoDialogCancelListener(this));
		// Not cancelable, so Back or a tap outside cannot dismiss it; only its two buttons close
		// it.
		builder.setCancelable(false);
		upgradeDialog = builder.create();

		boolean b = NetworkUtil.isNetworkAvailable(this);
		if (!b) {
			handler.sendEmptyMessageDelayed(0, 800);
		} else {
			UpdateUtil.checkUpdate(this, 4, handler,
					UpdateUtil.getUpdateUrl(this));
			// Online, the jump waits 3000 ms instead of 800 ms, which gives the update check time
			// to run first.
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		// Message 0 is removed so no jump starts from a destroyed activity; message 1 is held back
		// by the destroyed flag instead.
		handler.removeMessages(0);
		super.onDestroy();
		destroyed = true;

		if (upgradeDialog != null && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is swallowed so the splash cannot be left early. Every other key returns false
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {

			System.out.println("--------------------");
		}
		return result;
	}
}
