/* Stand-in for the renderer's filter of this name: it keeps its two levels and draws nothing. */
package jp.co.cyberagent.android.gpuimage;

public class j extends GPUImageFilter {
    final float first;
    final float second;

    public j(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
