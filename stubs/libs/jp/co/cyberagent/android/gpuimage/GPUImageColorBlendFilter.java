/*
 * Stand-in for the GPUImage library's GPUImageColorBlendFilter (a GL renderer):
 * a plain class naming the effect (the app passes it no parameters); nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageFilter {

    public GPUImageColorBlendFilter() {
    }
}
