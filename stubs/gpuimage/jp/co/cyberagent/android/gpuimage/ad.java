/* Stand-in for the renderer's filter of this name (a vignette): it draws nothing. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class ad extends GPUImageVignetteFilter {
    public ad(PointF center, float[] color, float start, float end) {
        super(center, color, start, end);
    }
}
