/*
 * Handles every button on the camera screen through one click listener keyed by view id, reading
 * and writing shared fields on APCamera. The shutter path sets capturing, disables the back button
 * and starts a 2-second ShutterTimeoutTask; SaveImageCallback or message 1800 later clears that
 * state, and until then the guard at the top drops all clicks. Other ids open the flash popup,
 * toggle the filter gallery, view the last saved image, start FlashLight or switch cameras.
 */
package com.brivolio.apheadset.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.looqsystem.apheadset.R;
import com.brivolio.apheadset.popup.PopupListAdapter;
import com.brivolio.apheadset.util.GalleryUtil;

import java.util.Timer;

class CameraButtonListener implements View.OnClickListener {
    final APCamera camera;

    CameraButtonListener(APCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onClick(View v) {
        // Every button is ignored while a capture is in progress or while the view's render mode
        // is on demand; SaveImageCallback sets it back to continuous after saving.
        if (camera.capturing
                || (camera.cameraView.getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY)) {
            return;
        }

        switch (v.getId()) {
            case R.id.imb_bk:
                // Without an open hardware camera there is nothing to shoot, so the press is
                // dropped before any state changes.
                if (camera.cameraHolder.camera == null) {
                    return;
                }
                // capturing is always false here because of the guard above, so this only stops a
                // timeout left over from an earlier shot.
                if (!camera.capturing && (camera.timer != null)) {
                    camera.timer.cancel();
                }
                // A free-space figure of zero or less blocks the shot with a toast and leaves
                // capturing false.
                if (camera.storageSpace <= 0L) {
                    Toast.makeText(camera, camera.getString(R.string.no_storage), Toast.LENGTH_SHORT).show();
                    return;
                }
                camera.capturing = true;
                camera.pictureToggle.setPictureProcessing(true);
                camera.backButton.setEnabled(false);
                camera.takePicture();
                // A cancelled java.util.Timer cannot schedule again, so each shot gets a fresh
                // one; its task fires after 2000 ms even if the save never reports back.
                camera.timer = new Timer();
                camera.timer.schedule(new ShutterTimeoutTask(this), 2000L);
                break;
            case R.id.image_thumbnail:
                GalleryUtil.viewUri(camera.savedUri, camera);
                break;
            case R.id.imgbt_flash:
                // The popup content is inflated anew on each click and stored on the activity,
                // which also handles item clicks on the list.
                View contentView = LayoutInflater.from(camera).inflate(
                        R.layout.popupwindow, null);
                camera.flashModeList = (ListView) contentView
                        .findViewById(R.id.listview);
                camera.statusText = (TextView) contentView.findViewById(R.id.tv_title);
                camera.statusText.setText(R.string.flash_title);
                PopupListAdapter adapter = new PopupListAdapter(
                        camera, camera.flashModes);
                camera.flashModeList.setAdapter(adapter);
                camera.flashModeList.setOnItemClickListener(camera);
                camera.flashMenu.show(v, contentView);
                break;
            case R.id.filterbtn:
                // galleryShown mirrors whether the filter gallery is showing; each click flips both.
                if (!camera.galleryShown) {
                    camera.filterButton.setBackgroundResource(R.drawable.pretty_down);
                    camera.galleryLayout.setVisibility(View.VISIBLE);
                    camera.galleryShown = true;
                } else {
                    camera.filterButton.setBackgroundResource(R.drawable.pretty_up);
                    camera.galleryLayout.setVisibility(View.GONE);
                    camera.galleryShown = false;
                }
                break;
            case R.id.imgbt_light:
                Intent intent = new Intent(camera, FlashLight.class);
                camera.startActivity(intent);
                break;
            case R.id.imgbt_camera_swap:
                camera.cameraHolder.switchCamera();
                break;
        }
    }
}
