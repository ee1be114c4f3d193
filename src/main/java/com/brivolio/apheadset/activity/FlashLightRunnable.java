/*
 * Turns the flashlight surface on and sets flashOn, leaving the button and background drawables as
 * they are, unlike FlashLightHandler's toggle.
 */
package com.brivolio.apheadset.activity;

class FlashLightRunnable implements Runnable {
    final FlashLight flashLight;

    FlashLightRunnable(FlashLight flashLight) {
        this.flashLight = flashLight;
    }

    public void run() {
        flashLight.flashlightSurface.setFlashlightSwitch(true);
        flashLight.flashOn = true;
    }
}
