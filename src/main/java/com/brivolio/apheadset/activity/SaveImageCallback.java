/*
 * Finishes a filtered capture once gpuimage reports the saved image's Uri: it records the Uri,
 * builds a 96x96 thumbnail, deletes the temporary file and restarts the preview. Camera 0 restarts
 * on the device passed in; another camera is released and reopened unless the activity is paused.
 * Even after an exception it restores continuous rendering, cancels the shutter timer and clears
 * capturing, which together let CameraButtonListener accept clicks again.
 */
package com.brivolio.apheadset.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.provider.MediaStore;

import java.io.File;

class SaveImageCallback implements jp.co.cyberagent.android.gpuimage.d {
    final APCamera camera;
    private final File file;
    private final Camera cameraDevice;

    SaveImageCallback(APCamera camera, File tempFile, Camera previewCamera) {
        this.camera = camera;
        file = tempFile;
        cameraDevice = previewCamera;
    }

    public void a(Uri uri) {
        try {
            camera.savedUri = uri;
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(camera.getContentResolver(), uri);
            camera.thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96);
            camera.rotateThumbnail(0);
            this.file.delete();
            if (this.camera.cameraHolder.cameraId == 0) {
                this.cameraDevice.startPreview();
            } else if (!this.camera.paused) {
                this.camera.cameraHolder.releaseCamera();
                this.camera.cameraHolder.startCamera();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.camera.cameraView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        if (this.camera.timer != null) {
            this.camera.timer.cancel();
        }
        this.camera.capturing = false;
        this.camera.pictureToggle.setPictureProcessing(false);
        this.camera.backButton.setEnabled(true);
    }
}
