/*
 * Stand-in for the GPUImage library's GPUImageHueFilter (a GL renderer):
 * a plain class naming the effect (the app passes it no parameters); nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {

    public GPUImageHueFilter() {
    }
}
