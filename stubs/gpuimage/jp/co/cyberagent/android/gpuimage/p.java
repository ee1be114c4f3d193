/* Stand-in for the renderer's filter of this name: it keeps its level and draws nothing. */
package jp.co.cyberagent.android.gpuimage;

public class p extends GPUImageFilter {
    final float level;

    public p(float level) {
        this.level = level;
    }
}
