/*
 * Replaces Camera.takePicture in Robolectric tests. It calls the shutter callback when one is
 * given, then hands the jpeg callback a blank 64x48 JPEG before returning. The raw and postview
 * callbacks are never called.
 */
package com.brivolio.apheadset;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * The device's camera for tests: Robolectric's camera, whose four-callback takePicture also
 * delivers a small JPEG, as a device does.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * The Camera being shadowed, passed to the jpeg callback as its camera argument.
     */
    @RealObject private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        jpeg.onPictureTaken(jpeg(64, 48), camera);
    }

    public static byte[] jpeg(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A new TYPE_INT_RGB image starts with every pixel zero, so this is a black frame
            // written by ImageIO's JPEG writer.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            // The checked IOException is wrapped so that callers, such as the takePicture
            // override, need not declare it.
            throw new UncheckedIOException(e);
        }
    }
}
