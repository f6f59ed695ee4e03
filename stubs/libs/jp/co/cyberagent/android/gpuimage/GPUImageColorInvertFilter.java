/*
 * Stand-in for the GPUImage library's GPUImageColorInvertFilter (a GL renderer):
 * a plain class naming the effect (the app passes it no parameters); nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {

    public GPUImageColorInvertFilter() {
    }
}
