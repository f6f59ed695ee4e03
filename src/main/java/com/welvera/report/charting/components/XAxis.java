package com.welvera.report.charting.components;

import android.graphics.Color;

/**
 * The x axis of a line chart: where its labels go, how many are skipped between two drawn, its
 * grid lines (one per label) and their dashes, and whether the first and last labels are kept
 * inside the chart.
 */
public class XAxis {

	public enum XAxisPosition {
		BOTTOM
	}

	private XAxisPosition position = XAxisPosition.BOTTOM;
	private int labelsToSkip;
	/**
	 * Length, space and phase in dp. While length or space is 0, the grid is drawn solid.
	 */
	private final float[] gridDash = new float[3];
	private boolean avoidFirstLastClipping;
	private int textColor = Color.BLACK;
	private int gridColor = Color.LTGRAY;

	public void setLabelsToSkip(int count) {
		// Negative counts become 0, so the chart's step between labels is always at least 1.
		labelsToSkip = Math.max(0, count);
	}

	public int getLabelsToSkip() {
		return labelsToSkip;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}

	/** The x axis draws no limit lines, so there are none to remove. */
	public void removeAllLimitLines() {
	}

	/** Draws the grid lines in dashes of that length and space (dp) from the phase. */
	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDash[0] = lineLength;
		gridDash[1] = spaceLength;
		gridDash[2] = phase;
	}

	public float[] getGridDash() {
		return gridDash;
	}

	public void setAvoidFirstLastClipping(boolean enabled) {
		avoidFirstLastClipping = enabled;
	}

	public boolean isAvoidFirstLastClipping() {
		return avoidFirstLastClipping;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getGridColor() {
		return gridColor;
	}
}
