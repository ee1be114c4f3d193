package com.brivolio.apheadset.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Auto-capture trigger: once the device holds still, it asks for focus and capture.
 */
class ShakeSensorListener implements SensorEventListener {
    final APCamera camera;

    ShakeSensorListener(APCamera apcamera) {
        super();
        camera = apcamera;
    }

    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public void onSensorChanged(SensorEvent sensorevent) {
        float x = sensorevent.values[0];
        float y = sensorevent.values[1];
        float z = sensorevent.values[2];
        float xDelta = Math.abs(x - camera.pitchOffset);
        boolean steady = false;
        // Steady only when all three axes moved less than 1.0 since the previous event.
        if (xDelta < 1.0F) {
            boolean yClose = Math.abs(y - camera.rollOffset) < 1.0F;
            steady = false;
            if (yClose) {
                boolean zClose = Math.abs(z - camera.azimuthOffset) < 1.0F;
                steady = false;
                if (zClose) {
                    steady = true;
                }
            }
        }

        if (steady) {
            // busy makes this fire once per still period and never while paused; message 22 goes
            // out after 1 s unless movement removes it.
            if (camera.busy && !camera.paused) {
                camera.handler.sendEmptyMessageDelayed(22, 1000L);
                camera.busy = false;
            }
        } else {
            camera.busy = true;
            camera.focusView.clearFocus();
            camera.handler.removeMessages(22);
        }
        // Stored last so the next event compares against this reading.
        camera.pitchOffset = x;
        camera.rollOffset = y;
        camera.azimuthOffset = z;
    }
}
