/*
 * Applies one photo filter per thumbnail: each listener is bound to a fixed index, and a click
 * highlights that thumbnail, builds the gpuimage filter for the index, stores filter and index on
 * APCamera, hands the filter to gpuImage and persists the index through AppSettings.
 */
package com.brivolio.apheadset.activity;

import android.graphics.PointF;
import android.view.View;

import com.brivolio.apheadset.util.AppSettings;

class FilterClickListener implements View.OnClickListener {
    final APCamera camera;
    private final int filterIndex;

    FilterClickListener(APCamera camera, int filterIndex) {
        this.camera = camera;
        this.filterIndex = filterIndex;
    }

    public final void onClick(View v) {
        camera.highlightFilter(filterIndex);

        // An index outside 0 to 8 keeps the previous currentFilter but still records the new index
        // and re-applies that filter.
        switch (filterIndex) {
            case 0:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.k();
                break;
            case 1:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.p(0.5F);
                break;
            case 2:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.j(0.3F, 0.75F);
                break;
            case 3:
                PointF point = new PointF();
                point.x = 0.5F;
                point.y = 0.5F;
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.ad(point, new float[]{0F, 0F, 0.0F},
                        0.0F, 0.65F);
                break;
            case 4:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.q();
                break;
            case 5:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.aa();
                break;
            case 6:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.ab(camera);
                break;
            case 7:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.z(
                        new float[]{0.3588F, 0.7044F, 0.1368F, 0.0F, 0.299F,
                                0.587F, 0.114F, 0.0F, 0.2392F, 0.4696F, 0.0912F,
                                0.0F, 0.0F, 0.0F, 0.0F, 1.0F});
                break;
            case 8:
                camera.currentFilter = new jp.co.cyberagent.android.gpuimage.z();
                break;
            default:
                break;
        }

        // The stored index also steers CameraController: index 0 selects the camera's largest
        // picture size on the next configure, any other index a size from its fixed list.
        camera.filterIndex = filterIndex;
        camera.gpuImage.a(camera.currentFilter);
        AppSettings.setFilterIndex(camera, filterIndex);
    }
}
