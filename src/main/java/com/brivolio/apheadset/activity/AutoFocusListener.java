/*
 * On a successful autofocus, hides the focus marker and cancels the focus run on the hardware
 * camera; a failed focus leaves both as they are.
 */
package com.brivolio.apheadset.activity;

import android.hardware.Camera;

class AutoFocusListener
    implements android.hardware.Camera.AutoFocusCallback {
  final APCamera camera;

  AutoFocusListener(APCamera camera) {
    this.camera = camera;
  }

  public void onAutoFocus(boolean success, Camera hardwareCamera) {
    if (success) {
      camera.focusView.clearFocus();
      hardwareCamera.cancelAutoFocus();
    }
  }
}
