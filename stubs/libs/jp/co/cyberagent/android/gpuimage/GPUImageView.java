/*
 * Stand-in for the GPUImage library's OpenGL view (a GL renderer): a plain ImageView that shows its
 * bitmap as it is; the filter it is given is not drawn.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Extends ImageView here; the library's GPUImageView extends FrameLayout.
 */
public class GPUImageView extends ImageView {

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(GPUImageFilter filter) {
    }
}
