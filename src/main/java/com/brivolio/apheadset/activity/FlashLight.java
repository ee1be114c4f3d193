/*
 * Drives a flashlight through a FlashlightSurface view. The power button and the volume-up,
 * headset-hook and media-previous keys all toggle the light. flashOn tracks the state, and the
 * button and background images follow it. onResume sets both images to the on look and posts a
 * FlashLightRunnable 800 ms later. The surface is released on Back and in onDestroy.
 */
package com.brivolio.apheadset.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.model.FlashlightSurface;

public class FlashLight extends Activity implements View.OnClickListener {

	RelativeLayout backgroundLayout;
	Button powerButton;
	/**
	 * Starts true to match the on images that onResume sets; each toggle flips it together with
	 * the surface switch and both images.
	 */
	boolean flashOn = true;
	FlashlightSurface flashlightSurface;
	private Handler handler = new FlashLightHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.powerbtn:
			// The toggle reads flashOn, not the surface, so the flag must change on every switch
			// or the next press would repeat the same state.
			if (!flashOn) {
				flashlightSurface.setFlashlightSwitch(true);
				flashOn = true;
				powerButton
						.setBackgroundResource(R.drawable.flashlight_button_on);
				backgroundLayout
						.setBackgroundResource(R.drawable.flashlight_on);
			} else {
				flashlightSurface.setFlashlightSwitch(false);
				flashOn = false;
				powerButton
						.setBackgroundResource(R.drawable.flashlight_button_off);
				backgroundLayout
						.setBackgroundResource(R.drawable.flashlight_off);

			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight);
		backgroundLayout = (RelativeLayout) this.findViewById(R.id.layout);
		powerButton = (Button) this.findViewById(R.id.powerbtn);
		powerButton.setOnClickListener(this);

		flashlightSurface = (FlashlightSurface) this
				.findViewById(R.id.surfaceview);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the surface however the activity ends, not only through Back.
		flashlightSurface.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("keycod = " + keyCode);
		boolean result = true;
		switch (keyCode) {
		// These headset and volume keys toggle the light exactly like the on-screen power button.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			if (!flashOn) {
				flashlightSurface.setFlashlightSwitch(true);
				flashOn = true;
				powerButton
						.setBackgroundResource(R.drawable.flashlight_button_on);
				backgroundLayout
						.setBackgroundResource(R.drawable.flashlight_on);
			} else {
				flashlightSurface.setFlashlightSwitch(false);
				flashOn = false;
				powerButton
						.setBackgroundResource(R.drawable.flashlight_button_off);
				backgroundLayout
						.setBackgroundResource(R.drawable.flashlight_off);
			}
			break;
		// Volume down is consumed and does nothing, so it does not change the volume here.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;
		case KeyEvent.KEYCODE_BACK:
			// The surface is released before finish, so it is freed before the activity starts
			// closing.
			flashlightSurface.release();
			finish();
			// falls through: back is reported as not handled
		default:
			// Any other key returns false without calling the superclass handler.
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Releases of the keys handled in onKeyDown are consumed too. The headset hook is not in
		// this list, so its release goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		Handler handler = new Handler();
		// Runs FlashLightRunnable once, 800 ms after each resume, on a new Handler tied to the
		// main thread's looper.
		handler.postDelayed(new FlashLightRunnable(this), 800);
		// Both images are reset to the on look on every resume, whatever value flashOn holds.
		powerButton.setBackgroundResource(R.drawable.flashlight_button_on);
		backgroundLayout.setBackgroundResource(R.drawable.flashlight_on);
	}

}
