/*
 * Stand-in for the GPUImage library's GPUImageSketchFilter (a GL renderer):
 * a plain class naming the effect (the app passes it no parameters); nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {

    public GPUImageSketchFilter() {
    }
}
