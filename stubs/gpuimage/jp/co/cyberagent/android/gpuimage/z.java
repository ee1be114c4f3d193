/* Stand-in for the renderer's colour-matrix filter: it keeps its matrix and draws nothing. */
package jp.co.cyberagent.android.gpuimage;

public class z extends GPUImageFilter {
    final float[] matrix;

    public z() {
        this(new float[] { 1F, 0F, 0F, 0F, 0F, 1F, 0F, 0F, 0F, 0F, 1F, 0F, 0F, 0F, 0F, 1F });
    }

    public z(float[] matrix) {
        this.matrix = matrix;
    }
}
