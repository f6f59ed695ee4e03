package com.evsarex.common.ui.imageProcess.utils;

/** The size rule of the picture editor: fit a picture into a box, keeping its shape. */
public class MXImageSizeOption {

	/**
	 * The size along one side of a picture of actualPrimary by actualSecondary once fitted into
	 * maxPrimary by maxSecondary (0 for no limit on that side), keeping its aspect ratio.
	 */
	public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
			int actualSecondary) {
		if (maxPrimary == 0 && maxSecondary == 0) {
			return actualPrimary;
		}
		if (maxPrimary == 0) {
			return (int) (actualPrimary * ((double) maxSecondary / actualSecondary));
		}
		if (maxSecondary == 0) {
			return maxPrimary;
		}
		double ratio = (double) actualSecondary / actualPrimary;
		int resized = maxPrimary;
		if (resized * ratio > maxSecondary) {
			resized = (int) (maxSecondary / ratio);
		}
		return resized;
	}
}
