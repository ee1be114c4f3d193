/* Stand-in for the renderer's filter of this name: it draws nothing. */
package jp.co.cyberagent.android.gpuimage;

public class aa extends GPUImageFilter {
}
