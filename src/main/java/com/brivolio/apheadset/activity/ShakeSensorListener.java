/*
 * Watches three-axis sensor readings to spot when the device is held still, scheduling message 22,
 * which APCameraHandler turns into autoFocusAndCapture, and cancelling it on movement. Steady
 * means every axis changed by less than 1.0 since the previous event: (0, 9.8, 0) then (0.3, 9.5,
 * 0.2) is steady, while a change of 1.5 on any axis is not. The reading is stored as the previous
 * one after every event.
 */
package com.brivolio.apheadset.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener implements SensorEventListener {
    final APCamera camera;

    ShakeSensorListener(APCamera camera) {
        this.camera = camera;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean steady = Math.abs(x - camera.previousX) < 1.0F
                && Math.abs(y - camera.previousY) < 1.0F
                && Math.abs(z - camera.previousZ) < 1.0F;

        if (steady) {
            // moved makes this fire once per still period and never while paused; message 22 goes
            // out after 1 s unless movement removes it.
            if (camera.moved && !camera.paused) {
                camera.handler.sendEmptyMessageDelayed(22, 1000L);
                camera.moved = false;
            }
        } else {
            camera.moved = true;
            camera.focusView.clearFocus();
            camera.handler.removeMessages(22);
        }
        camera.previousX = x;
        camera.previousY = y;
        camera.previousZ = z;
    }
}
