package com.welvera.report.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * The points of one line and how the line chart draws them: the line's colour, width and dashes,
 * straight or curved, and the circle at each point (a ring, its stroke and a hole).
 */
public class LineDataSet {

	private final List<Entry> yVals;
	private final String label;
	/**
	 * Defaults until set: a black 1dp line, black 3dp circles with white holes, values written at
	 * size 9.
	 */
	private int color = Color.BLACK;
	private float lineWidth = 1f;
	/** Dash length, space and phase in dp; a space of 0 draws a solid line. */
	private final float[] dash = new float[3];
	private boolean drawCubic;
	private int circleColor = Color.BLACK;
	private float circleSize = 3f;
	private boolean drawCircleHole = true;
	private int circleColorHole = Color.WHITE;
	private boolean drawCircleStroke;
	private boolean drawValues = true;
	private float valueTextSize = 9f;

	/**
	 * The entries are kept as given, not copied.
	 */
	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	/** Draws the line in dashes of that length and space (dp) from the phase; space 0 is solid. */
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		// Index 0 is the length, 1 the space, 2 the phase, the order getDash gives them.
		dash[0] = lineLength;
		dash[1] = spaceLength;
		dash[2] = phase;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Only the circles' colour; the line keeps its own from setColor.
	 */
	public void setCircleColor(int color) {
		circleColor = color;
	}

	/** The line's width in dp. */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	/** The radius of the circle at each point, in dp. */
	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	/** Rings each circle in the line's colour. */
	public void setDrawCircleStroke(boolean enabled) {
		drawCircleStroke = enabled;
	}

	/** Writes each point's value above it. */
	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	/**
	 * The fill of the hole, drawn only while drawCircleHole is on.
	 */
	public void setCircleColorHole(int color) {
		circleColorHole = color;
	}

	/** Joins the points with curves instead of straight lines. */
	public void setDrawCubic(boolean enabled) {
		drawCubic = enabled;
	}

	/** The size of the values written above the points, in dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/**
	 * Returns the set's own array, so writing to it changes the dashes; all zeros, the default, is
	 * a solid line.
	 */
	public float[] getDash() {
		return dash;
	}

	public boolean isDrawCubic() {
		return drawCubic;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public boolean isDrawCircleHole() {
		return drawCircleHole;
	}

	public int getCircleColorHole() {
		return circleColorHole;
	}

	public boolean isDrawCircleStroke() {
		return drawCircleStroke;
	}

	public boolean isDrawValues() {
		return drawValues;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}
}
