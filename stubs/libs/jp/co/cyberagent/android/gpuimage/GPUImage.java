/*
 * Stand-in for the GPUImage library's off-screen renderer (a GL renderer): it holds the filter it is
 * given and hands the bitmap back as it is; nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    public GPUImage(Context context) {
    }

    /**
     * The filter is dropped here, unlike in GPUImage, which hands it to its renderer.
     */
    public void setFilter(GPUImageFilter filter) {
    }

    /**
     * Returns the same bitmap unchanged, whereas GPUImage returns a newly rendered, filtered one.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
