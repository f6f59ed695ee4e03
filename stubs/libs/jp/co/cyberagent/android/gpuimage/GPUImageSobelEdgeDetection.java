/*
 * Stand-in for the GPUImage library's GPUImageSobelEdgeDetection (a GL renderer):
 * a plain class naming the effect (the app passes it no parameters); nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {

    public GPUImageSobelEdgeDetection() {
    }
}
