/* Stand-in for the renderer's listener that hears where a saved picture went. */
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

public interface d {
    void a(Uri uri);
}
