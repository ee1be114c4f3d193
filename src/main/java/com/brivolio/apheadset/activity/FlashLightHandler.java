/*
 * Toggles the flashlight when message 0 arrives, using flashOn as the only record of the current
 * state, so flashOn must match the surface switch. Turning off sets the switch false and shows the
 * off drawables; turning on does the reverse. Any other code is ignored.
 */
package com.brivolio.apheadset.activity;

import android.os.Handler;
import android.os.Message;

import com.looqsystem.apheadset.R;

class FlashLightHandler extends Handler {
    final FlashLight flashLight;

    FlashLightHandler(FlashLight flashLight) {
        this.flashLight = flashLight;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 0: {
                if (flashLight.flashOn) {
                    flashLight.flashlightSurface.setFlashlightSwitch(false);
                    flashLight.flashOn = false;
                    flashLight.powerButton
                            .setBackgroundResource(R.drawable.flashlight_button_off);
                    flashLight.backgroundLayout
                            .setBackgroundResource(R.drawable.flashlight_off);
                    break;
                } else {
                    flashLight.flashlightSurface.setFlashlightSwitch(true);
                    flashLight.flashOn = true;
                    flashLight.powerButton
                            .setBackgroundResource(R.drawable.flashlight_button_on);
                    flashLight.backgroundLayout
                            .setBackgroundResource(R.drawable.flashlight_on);
                }
                break;
            }
        }
    }
}
