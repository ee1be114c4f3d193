/*
 * Stand-in for the image-filter renderer that the camera screen uses. Only the members the app
 * calls are here, under the names it calls them by. No GL effect is applied: the view gets a
 * renderer that draws nothing, the camera preview is started plainly, and a filtered capture is
 * saved as the turned JPEG.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GPUImage {
    private final Context context;
    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
    private GPUImageFilter filter = new GPUImageFilter();
    private boolean filterChosen = false;
    private int screenHeight;
    private Camera camera;

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        view.setEGLContextClientVersion(2);
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            public void onDrawFrame(GL10 gl) {
            }
        });
    }

    /** Takes the screen height. */
    public void a(int height) {
        screenHeight = height;
    }

    /** Builds the nine filters of the gallery, in its order. */
    public void d() {
        filters.clear();
        filters.add(new k());
        filters.add(new p(0.5F));
        filters.add(new j(0.3F, 0.75F));
        filters.add(new ad(new PointF(0.5F, 0.5F), new float[] { 0F, 0F, 0F }, 0F, 0.65F));
        filters.add(new q());
        filters.add(new aa());
        filters.add(new ab(context));
        filters.add(new z(new float[] { 0.3588F, 0.7044F, 0.1368F, 0F, 0.299F, 0.587F, 0.114F, 0F,
                0.2392F, 0.4696F, 0.0912F, 0F, 0F, 0F, 0F, 1F }));
        filters.add(new z());
    }

    public List<GPUImageFilter> e() {
        return filters;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void a(GPUImageFilter filter) {
        setFilter(filter);
    }

    /** Whether one filter is chosen. */
    public boolean c() {
        return filterChosen;
    }

    public void a(boolean chosen) {
        filterChosen = chosen;
    }

    /** Takes the opened camera and starts its preview. */
    public void a(Camera camera, int orientation, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
        camera.startPreview();
    }

    /** Lets the camera go. */
    public void b() {
        camera = null;
    }

    /**
     * Writes the JPEG at path, turned by rotation, as fileName into the camera folder, registers it
     * in MediaStore and hands its Uri to the listener.
     */
    public void a(String path, int rotation, String title, String fileName, d listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        listener.a(uri);
    }
}
