/*
 * Stand-in for the GPUImage library's colour-matrix filter (a GL renderer): a plain filter class that
 * carries its intensity and 4x4 colour matrix; nothing is rendered.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    final float intensity;
    final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }
}
