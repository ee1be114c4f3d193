package com.brivolio.apheadset.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs APCamera messages on the creating thread; 1800 comes from the timeout tasks, 22 from
 * ShakeSensorListener.
 */
class APCameraHandler extends Handler {
    final APCamera camera;

    APCameraHandler(APCamera apcamera) {
        super();
        camera = apcamera;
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
                if (camera.focusView != null && camera.focusView.getVisibility() == View.VISIBLE) {
                    camera.focusView.clearFocus();
                    camera.backButton.setEnabled(true);
                }
                break;
            }
            case 2: {
                // message.obj carries the device orientation in degrees
                int i = ((Integer) message.obj).intValue();
                if (i == -1) {
                    break;
                }
                // Same angle bands as VideoCameraHandler, e.g. 250 → 270, 10 or 345 → 0.
                if (i >= 30 && i <= 330) {
                    if (i < 330 && i > 230) {
                        camera.setIconOrientation(270F);
                        break;
                    }
                    if (i < 230 && i > 130) {
                        camera.setIconOrientation(180F);
                        break;
                    }
                    if (i < 130 && i > 30)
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
            // Undoes the capture lock set by the shutter button, so the UI unlocks even if saving
            // never reports back.
            case 1800: {
                camera.capturing = false;
                camera.pictureToggle.setPictureProcessing(false);
                camera.backButton.setEnabled(true);
                break;
            }
        }
    }
}
