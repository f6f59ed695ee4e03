/*
 * Factory that turns an integer position into a newly built GPUImage filter. Each call creates a
 * new object, so callers share no filter state. Position 0 gives the base filter. Positions 1, 2
 * and 4 wrap Gradient presets in color-matrix filters. Positions 3, 5, 6 and 8–12 give the
 * library's stock filters.
 */
package com.evsarex.common.ui.imageProcess.utils;

import com.evsarex.common.ui.imageProcess.Gradient;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

public class GPUImageFilterManager {
	
	public static GPUImageFilter createFilter(int pos) {
		GPUImageFilter item = null;
		if(pos == 0) {
			item = new GPUImageFilter();
		} else if(pos == 1) {
			// The Gradient preset supplies both the intensity and the matrix passed to the filter.
			Gradient gradient = Gradient.Scence();
			item = new GPUImageColorMatrixFilter(gradient.getIntensity(), gradient.getColorMatrix());
		} else if(pos == 2) {
			Gradient gradient = Gradient.Scence1();
			item = new GPUImageColorMatrixFilter(gradient.getIntensity(), gradient.getColorMatrix());
		} else if(pos == 3) {
			item =  new GPUImageGrayscaleFilter();
		} else if(pos == 4) {
			Gradient gradient = Gradient.Scence3();
			item = new GPUImageColorMatrixFilter(gradient.getIntensity(), gradient.getColorMatrix());
		} else if(pos == 5) {
			item = new GPUImageSepiaFilter();
		} else if(pos == 6) {
			item = new GPUImageColorBlendFilter();
		} else if(pos == 8) {
			item = new GPUImageColorInvertFilter();
		} else if(pos == 9) {
			item = new GPUImageHueFilter();
		} else if(pos == 10) {
			item = new GPUImageMonochromeFilter();
		} else if(pos == 11) {
			item = new GPUImageNonMaximumSuppressionFilter();
		} else if(pos == 12) {
			item = new GPUImageSketchFilter();
		} else {
			// Any position without its own branch, such as 7, 13 or -1, gets Sobel edge detection.
			item = new GPUImageSobelEdgeDetection();
		}
		return item;
	}

}
