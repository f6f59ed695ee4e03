package com.welvera.report.charting.components;

import android.graphics.Color;

import com.welvera.report.charting.utils.ValueFormatter;

/**
 * A y axis of a line chart: its range (set, or taken from the data with room above and below),
 * how many labels it writes and how, its grid lines and its axis line, each with a colour and
 * dashes.
 */
public class YAxis {

	private boolean enabled = true;
	/**
	 * Null until set, and range() then derives that end from the data. The same holds for the
	 * minimum.
	 */
	private Float axisMaxValue;
	private Float axisMinValue;
	private boolean startAtZero = true;
	private float spaceTop = 10;
	private float spaceBottom = 10;
	private int labelCount = 6;
	private int textColor = Color.BLACK;
	private float textSize = 10f;
	private ValueFormatter valueFormatter;
	private boolean drawLabels = true;
	private boolean drawAxisLine = true;
	private int axisLineColor = Color.GRAY;
	private int gridColor = Color.LTGRAY;
	/**
	 * While length or space is 0, the line is drawn solid.
	 */
	private final float[] gridDash = new float[3];
	private final float[] axisDash = new float[3];

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** The y axis draws no limit lines, so there are none to remove. */
	public void removeAllLimitLines() {
	}

	/** The y axis draws no limit lines, so they are neither behind nor above the data. */
	public void setDrawLimitLinesBehindData(boolean enabled) {
	}

	public void setAxisMaxValue(float max) {
		axisMaxValue = max;
	}

	public void setAxisMinValue(float min) {
		axisMinValue = min;
	}

	/** Without a minimum set, starts the range at zero instead of below the lowest value. */
	public void setStartAtZero(boolean startAtZero) {
		this.startAtZero = startAtZero;
	}

	/** Room above the highest value, in percent of the range, when no maximum is set. */
	public void setSpaceTop(float percent) {
		spaceTop = percent;
	}

	/** Room below the lowest value, in percent of the range, when no minimum is set. */
	public void setSpaceBottom(float percent) {
		spaceBottom = percent;
	}

	/** The lowest and highest values the axis shows, for data between min and max. */
	public float[] range(float min, float max) {
		// Flat data would give a span of zero, so |max| (at least 1) stands in and the room above
		// and below is still added. All values 5 give a span of 5.
		float span = max - min == 0 ? Math.max(1, Math.abs(max)) : max - min;
		float low = axisMinValue != null ? axisMinValue
				: startAtZero ? Math.min(0, min) : min - span * spaceBottom / 100;
		// For data 20..80 and spaceTop 10: high = 80 + 60 · 10 / 100 = 86.
		float high = axisMaxValue != null ? axisMaxValue : max + span * spaceTop / 100;
		// A set maximum at or below low becomes low + 1, so the chart's division by high - low
		// never meets zero or a negative value.
		return new float[] {low, high > low ? high : low + 1};
	}

	/** The axis is split into that many steps, with a label at each end of each. */
	public void setLabelCount(int count) {
		// At least one step, because the chart divides the plot height by it.
		labelCount = Math.max(1, count);
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	/** The size of the labels, in dp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** The label of the value: the formatter's text, or the value with one decimal. */
	public String getFormattedLabel(float value) {
		return valueFormatter != null ? valueFormatter.getFormattedValue(value)
				: String.format(java.util.Locale.US, "%.1f", value);
	}

	public void setDrawLabels(boolean enabled) {
		drawLabels = enabled;
	}

	public boolean isDrawLabels() {
		return drawLabels;
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public boolean isDrawAxisLine() {
		return drawAxisLine;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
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

	/** Draws the axis line in dashes of that length and space (dp) from the phase. */
	public void enableAxisDashedLine(float lineLength, float spaceLength, float phase) {
		axisDash[0] = lineLength;
		axisDash[1] = spaceLength;
		axisDash[2] = phase;
	}

	public float[] getAxisDash() {
		return axisDash;
	}
}
