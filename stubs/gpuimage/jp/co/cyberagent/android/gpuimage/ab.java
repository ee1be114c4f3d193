/* Stand-in for the renderer's lookup-table filter: it keeps the lookup image and draws nothing. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class ab extends GPUImageFilter {
    Bitmap lookup;

    public ab() {
    }

    public ab(Context context) {
    }

    /** Takes the lookup image. */
    public void a(Bitmap lookup) {
        this.lookup = lookup;
    }
}
