package com.evsarex.common.ui.imageProcess;

/**
 * A colour treatment for the colour-matrix filter: a 4x4 matrix applied to each pixel's RGBA, row
 * by row, and how strongly the result replaces the original (0 to 1).
 */
public class Gradient {

	private final float intensity;
	private final float[] colorMatrix;

	private Gradient(float intensity, float[] colorMatrix) {
		this.intensity = intensity;
		this.colorMatrix = colorMatrix;
	}

	public float getIntensity() {
		return intensity;
	}

	/**
	 * The array is returned as it is, so changing it changes this Gradient.
	 */
	public float[] getColorMatrix() {
		return colorMatrix;
	}

	/** Warm light: reds and greens lifted a little, blues held back. */
	public static Gradient Scence() {
		// Each row gives one output channel from the input R, G, B, A. For example, R = G = 100
		// gives red 1.15*100 + 0.05*100 = 120.
		return new Gradient(0.8f, new float[] {
				1.15f, 0.05f, 0f, 0f,
				0.02f, 1.05f, 0f, 0f,
				0f, 0f, 0.85f, 0f,
				0f, 0f, 0f, 1f});
	}

	/** Cool light: blues lifted, reds held back. */
	public static Gradient Scence1() {
		return new Gradient(0.8f, new float[] {
				0.85f, 0f, 0f, 0f,
				0f, 1.0f, 0.05f, 0f,
				0.05f, 0.05f, 1.2f, 0f,
				0f, 0f, 0f, 1f});
	}

	/** Faded: the channels pulled towards their mean. */
	public static Gradient Scence3() {
		// Each colour row sums to 1, so greys stay as they are. R = 200, G = B = 0 gives red 120,
		// green 40, blue 40.
		return new Gradient(1f, new float[] {
				0.6f, 0.2f, 0.2f, 0f,
				0.2f, 0.6f, 0.2f, 0f,
				0.2f, 0.2f, 0.6f, 0f,
				0f, 0f, 0f, 1f});
	}
}
