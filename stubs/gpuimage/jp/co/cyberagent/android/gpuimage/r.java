/* Stand-in for the renderer's lookup filter of this name: it draws nothing. */
package jp.co.cyberagent.android.gpuimage;

public class r extends ab {
}
