/*
 * Stand-in for the GPUImage library's OpenGL filter (a GL renderer): a plain class that names an effect
 * and carries its parameters; nothing is rendered. This base filter is the pass-through one.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }
}
