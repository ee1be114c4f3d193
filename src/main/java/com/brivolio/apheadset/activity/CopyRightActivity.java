/*
 * Shows an agreement screen once and then forwards to SeriesActivity. If the agreement flag is
 * already stored, onCreate forwards at once. Otherwise the agree button stores the flag and
 * forwards. Back opens the exit dialog instead of leaving.
 */
package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.util.AppSettings;
import com.brivolio.apheadset.util.DialogUtil;

public class CopyRightActivity extends Activity implements View.OnClickListener {
	private ImageButton agreeButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree:
			// Stored before the next screen starts, so later launches skip this screen in
			// onCreate.
			AppSettings.setCopyright(this, true);
			Intent intent = new Intent();
			intent.setClass(this, SeriesActivity.class);
			startActivity(intent);
			// finish removes this screen from the back stack, so Back from SeriesActivity does not
			// return here.
			finish();
			break;
		}
	}

	// ----------------------------------------------
	// -------------- [ Override ] ------------------
	// ----------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.copyright);
		// finish does not end onCreate, so the layout and the listener below are still set up when
		// forwarding.
		if (AppSettings.isCopyright(this)) {
			Intent intent = new Intent();
			intent.setClass(this, SeriesActivity.class);
			startActivity(intent);
			finish();
		}

		agreeButton = (ImageButton) this.findViewById(R.id.agree);
		agreeButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			DialogUtil.showExitDialog(this);
			// Returning true consumes Back, so the default finish never runs.
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
