/*
 * Saves an unfiltered JPEG in AsyncTask's three steps: onPreExecute writes the bytes to a file on
 * the UI thread, doInBackground inserts a MediaStore row pointing at that file, and onPostExecute
 * builds the thumbnail, restarts the preview and clears the capture state. The name and folder are
 * fixed in the constructor, so the written file and the row's path agree.
 */
package com.brivolio.apheadset.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.brivolio.apheadset.util.ExifHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class SaveImageTask extends AsyncTask {
    final APCamera camera;
    String directory;
    private byte[] jpegData;
    private String fileName;
    private File file;

    public SaveImageTask(APCamera camera, byte data[], int rotation) {
        this.camera = camera;
        // The name is APP_ plus buildFileName's result plus .jpg; with usingFallbackStorage it
        // goes under fallbackPath's DCIM/Camera, otherwise under the Camera folder of the public
        // DCIM directory.
        fileName = "APP_" + camera.buildFileName() + ".jpg";
        directory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath();
        jpegData = data;
        if (camera.usingFallbackStorage) {
            file = new File(camera.fallbackPath + "/DCIM/Camera/" + fileName);
        } else {
            file = new File(directory + "/Camera/" + fileName);
        }
    }

    protected Uri insertImage(Void... voids) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // The title is the name up to its first dot, so APP_x.jpg gives APP_x; a dot inside
        // buildFileName's result would cut the title there.
        values.put("title", fileName.substring(0, fileName.indexOf(".")));
        values.put("_display_name", fileName);
        values.put("datetaken", now);
        values.put("mime_type", "image/jpeg");
        // Orientation is read from the EXIF data in the JPEG bytes and the size is the byte count,
        // while _data points the row at the file written in onPreExecute.
        values.put("orientation", ExifHelper.getOrientation(jpegData));
        values.put("_data", file.getPath());
        values.put("_size", jpegData.length);
        return camera.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    protected void handleSavedImage(Uri uri) {
        super.onPostExecute(uri);

        try {
            camera.savedUri = uri;
            InputStream stream = this.camera.contentResolver.openInputStream(uri);
            Bitmap bitmap = this.camera.decodeBitmap(stream, uri);
            // Only the 96x96 thumbnail is kept and the full bitmap is recycled at once. Camera ids
            // 0 and 1 both rotate the thumbnail by the EXIF orientation; any other id leaves it
            // unrotated.
            this.camera.thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96);
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
                System.gc();
            }
            if (this.camera.cameraHolder.cameraId == 0) {
                this.camera.rotateThumbnail(ExifHelper.getOrientation(this.jpegData));
            } else if (this.camera.cameraHolder.cameraId == 1) {
                this.camera.rotateThumbnail(ExifHelper.getOrientation(this.jpegData));
            }
            // Camera 0 just restarts its preview; any other id is released and reopened through
            // cameraHolder.
            if (this.camera.cameraHolder.cameraId == 0) {
                this.camera.cameraHolder.camera.startPreview();
            } else {
                this.camera.cameraHolder.releaseCamera();
                this.camera.cameraHolder.startCamera();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // These steps run even after an exception above, so a failed decode still frees the
        // shutter and the back button.
        if (this.camera.timer != null) {
            this.camera.timer.cancel();
        }
        this.camera.capturing = false;
        this.camera.pictureToggle.setPictureProcessing(false);
        this.camera.backButton.setEnabled(true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return insertImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleSavedImage((Uri) result);
    }

    /**
     * Runs on the UI thread before doInBackground, so the file exists when the row is inserted; a
     * failed write cancels the task, so no row is inserted and the capture timeout frees the
     * shutter.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        file.getParentFile().mkdirs();
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(jpegData);
        } catch (FileNotFoundException notFound) {
            notFound.printStackTrace();
            cancel(false);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            cancel(false);
        }
    }
}
