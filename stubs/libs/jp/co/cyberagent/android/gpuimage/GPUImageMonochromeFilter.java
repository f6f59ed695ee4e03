/*
 * Stand-in for the GPUImage library's GPUImageMonochromeFilter (a GL renderer):
 * a plain class naming the effect (the app passes it no parameters); nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {

    public GPUImageMonochromeFilter() {
    }
}
