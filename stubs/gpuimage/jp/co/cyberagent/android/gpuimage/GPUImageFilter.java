/* Stand-in for the renderer's plain filter: it holds no shader and changes no pixel. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
