/*
 * Applies camera-screen updates that other classes post as numbered messages, so timer and sensor
 * callbacks never touch views directly. APOrientationListener posts code 2 with the raw angle,
 * ShakeSensorListener posts 22 after a still second, and the timeout tasks post 1800. All state it
 * changes lives on the APCamera it was built with, and codes it does not list are ignored.
 */
package com.brivolio.apheadset.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class APCameraHandler extends Handler {
    final APCamera camera;

    APCameraHandler(APCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 0: {
                camera.triggerCapture();
                break;
            }
            case 1: {
                // The null check covers a screen where the focus view was never set; the back
                // button is re-enabled only when the marker was showing.
                if (camera.focusView != null && camera.focusView.getVisibility() == View.VISIBLE) {
                    camera.focusView.clearFocus();
                    camera.backButton.setEnabled(true);
                }
                break;
            }
            case 2: {
                // message.obj carries the device orientation in degrees
                int degrees = (Integer) message.obj;
                if (degrees == -1) {
                    break;
                }
                // Bands: above 230 and below 330 gives 270, above 130 and below 230 gives 180,
                // above 30 and below 130 gives 90, and under 30 or over 330 gives 0; for example
                // 300 maps to 270 and 10 maps to 0. The exact values 30, 130, 230 and 330 match no
                // band and leave the icons as they were.
                if (degrees >= 30 && degrees <= 330) {
                    if (degrees < 330 && degrees > 230) {
                        camera.setIconOrientation(270F);
                        break;
                    }
                    if (degrees < 230 && degrees > 130) {
                        camera.setIconOrientation(180F);
                        break;
                    }
                    if (degrees < 130 && degrees > 30)
                        camera.setIconOrientation(90F);
                } else {
                    camera.setIconOrientation(0.0F);
                }
                break;
            }
            case 3: {
                camera.instructionLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 22: {
                camera.autoFocusAndCapture();
                break;
            }
            case 1800: {
                // Undoes what CameraButtonListener sets on a shutter press, so a save that never
                // reports back still frees the buttons.
                camera.capturing = false;
                camera.pictureToggle.setPictureProcessing(false);
                camera.backButton.setEnabled(true);
                break;
            }
        }
    }
}
