package com.welvera.report.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvera.report.charting.animation.Easing;
import com.welvera.report.charting.components.Legend;
import com.welvera.report.charting.components.XAxis;
import com.welvera.report.charting.components.YAxis;
import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.data.LineData;
import com.welvera.report.charting.data.LineDataSet;
import com.welvera.report.charting.listener.OnChartValueSelectedListener;
import com.welvera.report.charting.utils.Highlight;
import com.welvera.report.tools.MyMarkerView;

import java.util.List;

/**
 * A line chart drawn on the view's canvas: the lines of its data over the x labels, the grid and
 * the labels of its axes (the values on the left one, scaled to it), the unit it is given as its
 * description, a bubble with the value of each highlighted point, and a legend while enabled. A
 * tap picks the point nearest to it. animateX draws the lines from left to right over the time
 * given.
 */
public class LineChart extends View {

	private LineData data;
	private String noDataText = "No chart data";
	private String description = "";
	private int descriptionColor = Color.BLACK;
	/** Room around the plot, in dp: left, top, right, bottom. */
	private final float[] offsets = {16, 16, 16, 16};
	private MyMarkerView markerView;
	private Highlight[] indicesToHighlight;
	private boolean drawGridBackground = true;
	private boolean highlightEnabled = true;
	private boolean highlightIndicatorEnabled = true;
	private boolean touchEnabled = true;
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	private OnChartValueSelectedListener listener;
	/** How much of the lines is drawn, from 0 (none) to 1 (all), while animateX runs. */
	private float phaseX = 1;
	private ValueAnimator animator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixels per dp, fixed at construction. Every size kept in dp is multiplied by it when drawn.
	 */
	private final float density;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
	}

	/** The room around the plot, in dp, taking the place of the chart's own. */
	public void setOffsetsForce(float left, float top, float right, float bottom) {
		// These stay in dp; content() scales them on each draw.
		offsets[0] = left;
		offsets[1] = top;
		offsets[2] = right;
		offsets[3] = bottom;
		invalidate();
	}

	/** What the chart writes while it has no data. */
	public void setNoDataText(String text) {
		noDataText = text;
	}

	/** The unit of the values, written in the top right corner of the plot. */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescriptionColor(int color) {
		descriptionColor = color;
	}

	public void setMarkerView(MyMarkerView markerView) {
		this.markerView = markerView;
	}

	/** The points to highlight, as if tapped; null for none. */
	public void setmIndicesToHightlight(Highlight[] highlights) {
		indicesToHighlight = highlights;
		invalidate();
	}

	/** Fills the plot with a light grey behind the lines. */
	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	/** Whether points are highlighted, by a tap or setmIndicesToHightlight. */
	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	/** Draws a vertical line through a highlighted point. */
	public void setHighlightIndicatorEnabled(boolean enabled) {
		highlightIndicatorEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/** The chart is always shown whole: it does not scale. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** The chart is always shown whole: a double tap does not zoom it. */
	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		this.listener = listener;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/** Draws the lines from left to right over that many ms, at the pace of the easing. */
	public void animateX(int durationMillis, Easing.EasingOption easing) {
		// Cancels an earlier run, so that two animators never both set phaseX.
		clearAllJobs();
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(durationMillis);
		animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame moves phaseX toward 1 and redraws. drawLine and entryOf stop at the x
				// index it has reached.
				phaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		// Set to 0 before start so that nothing of the lines is drawn before the first update.
		phaseX = 0;
		animator.start();
	}

	/** Stops a running animation, leaving the lines whole. */
	public void clearAllJobs() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		phaseX = 1;
	}

	/** Forgets the data and the highlights. */
	public void clear() {
		data = null;
		indicesToHighlight = null;
		invalidate();
	}

	private boolean hasData() {
		// Without x labels there is nowhere to place points, so the no-data text is shown instead.
		return data != null && data.getXVals() != null && !data.getXVals().isEmpty()
				&& data.getDataSets() != null;
	}

	/** The plot: the view less its room around. */
	private RectF content() {
		return new RectF(offsets[0] * density, offsets[1] * density,
				getWidth() - offsets[2] * density, getHeight() - offsets[3] * density);
	}

	private float xPosition(RectF c, int index) {
		int n = data.getXVals().size();
		// With one label the point sits in the middle. Otherwise the labels spread evenly from
		// edge to edge: a width of 300 with 4 labels puts index 2 at left + 200.
		return n < 2 ? c.centerX() : c.left + index * c.width() / (n - 1);
	}

	private float yPosition(RectF c, float[] range, float value) {
		// Maps range[0] to the bottom and range[1] to the top. range() keeps range[1] above
		// range[0], so the divisor is never zero. For range 0..100, a height of 200 and the value
		// 25, this gives bottom - 50.
		return c.bottom - (value - range[0]) / (range[1] - range[0]) * c.height();
	}

	/** The lowest and highest values of the data, 0 and 0 for none. */
	private float[] dataRange() {
		// -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the
		// lowest.
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		// min > max only when no set has an entry.
		return min > max ? new float[] {0, 0} : new float[] {min, max};
	}

	private void dashes(float[] dash) {
		// Dashes are used only when both length and space are positive. The arrays start at zeros,
		// which draws solid lines.
		paint.setPathEffect(dash[0] > 0 && dash[1] > 0 ? new DashPathEffect(
				new float[] {dash[0] * density, dash[1] * density}, dash[2] * density) : null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One paint serves every step, so each step resets it. Here that drops what the previous
		// frame left, such as a path effect.
		paint.reset();
		paint.setAntiAlias(true);
		if (!hasData()) {
			if (noDataText != null && noDataText.length() > 0) {
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(12 * density);
				canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			}
			return;
		}
		RectF c = content();
		float[] values = dataRange();
		// The left axis's range places every line even when that axis is disabled. The right axis
		// only labels its own range.
		float[] range = axisLeft.range(values[0], values[1]);
		if (drawGridBackground) {
			paint.setColor(0xFFF0F0F0);
			canvas.drawRect(c, paint);
		}
		// Order matters: later steps paint over earlier ones. The background comes first, then
		// grid, lines, highlights and description, and the legend goes on top.
		drawYAxis(canvas, c, axisLeft, range, true);
		drawYAxis(canvas, c, axisRight, axisRight.range(values[0], values[1]), false);
		drawXAxis(canvas, c);
		List<LineDataSet> sets = data.getDataSets();
		for (LineDataSet set : sets) {
			drawLine(canvas, c, range, set);
		}
		drawHighlights(canvas, c, range);
		if (description != null && description.length() > 0) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(descriptionColor);
			paint.setTextSize(10 * density);
			paint.setTextAlign(Paint.Align.RIGHT);
			// Written inside the plot's top-right corner, 4 dp in and 12 dp down, so the text
			// clears the top edge.
			canvas.drawText(description, c.right - 4 * density, c.top + 12 * density, paint);
		}
		if (legend.isEnabled()) {
			drawLegend(canvas, sets);
		}
	}

	/** The grid lines, the axis line and the labels of a y axis, on the left or right side. */
	private void drawYAxis(Canvas canvas, RectF c, YAxis axis, float[] range, boolean left) {
		if (!axis.isEnabled()) {
			return;
		}
		// setLabelCount keeps this at least 1, so the divisions below never divide by zero.
		int steps = axis.getLabelCount();
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(axis.getGridColor());
		dashes(axis.getGridDash());
		// This draws steps + 1 lines, one on both edges and one at each step: 6 steps on a 300 px
		// plot put one every 50 px.
		for (int i = 0; i <= steps; i++) {
			float y = c.bottom - i * c.height() / steps;
			canvas.drawLine(c.left, y, c.right, y, paint);
		}
		if (axis.isDrawAxisLine()) {
			paint.setColor(axis.getAxisLineColor());
			dashes(axis.getAxisDash());
			float x = left ? c.left : c.right;
			canvas.drawLine(x, c.top, x, c.bottom, paint);
		}
		if (axis.isDrawLabels()) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(axis.getTextColor());
			paint.setTextSize(axis.getTextSize() * density);
			paint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
			// Labels sit inside the plot, 4 dp from its edge and 2 dp above their grid line.
			float x = left ? c.left + 4 * density : c.right - 4 * density;
			for (int i = 0; i <= steps; i++) {
				// For a range of 0..120 in 6 steps the labels read 0, 20, 40, … 120.
				float value = range[0] + i * (range[1] - range[0]) / steps;
				canvas.drawText(axis.getFormattedLabel(value), x,
						c.bottom - i * c.height() / steps - 2 * density, paint);
			}
		}
	}

	/** A grid line and a label under (or over) the plot for each x label drawn. */
	private void drawXAxis(Canvas canvas, RectF c) {
		List<String> labels = data.getXVals();
		// A labelsToSkip of 2 draws every third label: 0, 3, 6, …
		int every = xAxis.getLabelsToSkip() + 1;
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(xAxis.getGridColor());
		dashes(xAxis.getGridDash());
		for (int i = 0; i < labels.size(); i += every) {
			float x = xPosition(c, i);
			canvas.drawLine(x, c.top, x, c.bottom, paint);
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(xAxis.getTextColor());
		paint.setTextSize(10 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
				? c.bottom + 12 * density : c.top - 4 * density;
		for (int i = 0; i < labels.size(); i += every) {
			String label = labels.get(i);
			float x = xPosition(c, i);
			if (xAxis.isAvoidFirstLastClipping()) {
				float half = paint.measureText(label) / 2;
				// Keeps half the label's width inside the view. Only labels near the view's sides
				// move.
				x = Math.max(half, Math.min(getWidth() - half, x));
			}
			canvas.drawText(label, x, y, paint);
		}
	}

	/** The line through the points shown so far, its circles and, when asked, its values. */
	private void drawLine(Canvas canvas, RectF c, float[] range, LineDataSet set) {
		List<Entry> entries = set.getYVals();
		// The highest x index drawn at this phase: 7 labels at phaseX 0.5 reach index 3.
		float last = phaseX * (data.getXVals().size() - 1);
		Path path = new Path();
		int shown = 0;
		float px = 0, py = 0;
		for (Entry e : entries) {
			// Entries are read in list order, and the first one past the phase ends the line, so
			// they must be sorted by x index.
			if (e.getXIndex() > last) {
				break;
			}
			float x = xPosition(c, e.getXIndex());
			float y = yPosition(c, range, e.getVal());
			if (shown == 0) {
				path.moveTo(x, y);
			} else if (set.isDrawCubic()) {
				// Both control points at the midpoint x give an S-shaped step that levels off at
				// each point.
				path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
			} else {
				path.lineTo(x, y);
			}
			px = x;
			py = y;
			shown++;
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(set.getColor());
		paint.setStrokeWidth(set.getLineWidth() * density);
		dashes(set.getDash());
		canvas.drawPath(path, paint);
		float radius = set.getCircleSize() * density;
		// The circles go on the first shown entries in list order, the same ones the path took.
		for (int i = 0; i < shown; i++) {
			Entry e = entries.get(i);
			float x = xPosition(c, e.getXIndex());
			float y = yPosition(c, range, e.getVal());
			// Reset for each point because the stroke branch changes style, width and colour.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setColor(set.getCircleColor());
			canvas.drawCircle(x, y, radius, paint);
			if (set.isDrawCircleStroke()) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(set.getLineWidth() * density);
				paint.setColor(set.getColor());
				canvas.drawCircle(x, y, radius, paint);
				// Fill is restored so the hole below is drawn filled.
				paint.setStyle(Paint.Style.FILL);
			}
			if (set.isDrawCircleHole()) {
				paint.setColor(set.getCircleColorHole());
				canvas.drawCircle(x, y, radius / 2, paint);
			}
			if (set.isDrawValues()) {
				paint.setColor(set.getColor());
				paint.setTextSize(set.getValueTextSize() * density);
				paint.setTextAlign(Paint.Align.CENTER);
				// Values are written rounded to whole numbers.
				canvas.drawText(String.valueOf(Math.round(e.getVal())), x, y - radius - 2 * density,
						paint);
			}
		}
	}

	/** The entry of a highlight, or null when its line or point is not there (or not yet drawn). */
	private Entry entryOf(Highlight h) {
		if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSets().size()
				|| h.getXIndex() > phaseX * (data.getXVals().size() - 1)) {
			return null;
		}
		for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getYVals()) {
			// The first entry with that x index counts.
			if (e.getXIndex() == h.getXIndex()) {
				return e;
			}
		}
		return null;
	}

	private void drawHighlights(Canvas canvas, RectF c, float[] range) {
		if (!highlightEnabled || indicesToHighlight == null) {
			return;
		}
		for (Highlight h : indicesToHighlight) {
			Entry e = entryOf(h);
			if (e == null) {
				continue;
			}
			float x = xPosition(c, e.getXIndex());
			float y = yPosition(c, range, e.getVal());
			if (highlightIndicatorEnabled) {
				paint.reset();
				paint.setStrokeWidth(density);
				// The indicator takes the colour of its own line.
				paint.setColor(data.getDataSets().get(h.getDataSetIndex()).getColor());
				canvas.drawLine(x, c.top, x, c.bottom, paint);
			}
			if (markerView != null) {
				// One marker view serves every highlight, so it is refreshed with this entry
				// before each draw.
				markerView.refreshContent(e, h);
				markerView.draw(canvas, x, y, getWidth());
			}
		}
	}

	/** A square of each line's colour and its label, along the bottom. */
	private void drawLegend(Canvas canvas, List<LineDataSet> sets) {
		float x = 4 * density;
		float size = 8 * density;
		float y = getHeight() - 4 * density;
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(10 * density);
		for (LineDataSet set : sets) {
			paint.setColor(set.getColor());
			canvas.drawRect(x, y - size, x + size, y, paint);
			// The legend advances past the square and a 2 dp gap, writes the label, and leaves 8
			// dp before the next.
			x += size + 2 * density;
			String label = set.getLabel() == null ? "" : set.getLabel();
			canvas.drawText(label, x, y, paint);
			x += paint.measureText(label) + 8 * density;
		}
	}

	/** A tap highlights the point nearest to it, or clears the highlight away from the points. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || !hasData()) {
			// Without touch or data, the view handles events as a plain view does.
			return super.onTouchEvent(event);
		}
		// Only the lift picks a point. Returning true for the whole gesture makes sure the up
		// event arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			select(event.getX());
			// Lets click listeners and accessibility see the tap.
			performClick();
		}
		return true;
	}

	private void select(float touchX) {
		RectF c = content();
		int n = data.getXVals().size();
		// The index of the nearest label. On a plot 300 wide with 4 labels (100 px apart), a tap
		// at left + 160 rounds 1.6 to 2. hasData keeps n at least 1.
		int index = n < 2 ? 0 : Math.round((touchX - c.left) / (c.width() / (n - 1)));
		Highlight picked = null;
		Entry entry = null;
		// Taps up to width/(2n) px beyond either side of the plot still count. On 300 px with 3
		// labels that is 50 px.
		if (highlightEnabled && touchX >= c.left - c.width() / (2 * n) && touchX <= c.right + c.width() / (2 * n)) {
			// The first line that has a point at that index wins.
			for (int set = 0; set < data.getDataSets().size() && entry == null; set++) {
				picked = new Highlight(index, set);
				entry = entryOf(picked);
			}
		}
		// A miss clears the highlight rather than keeping the old one.
		indicesToHighlight = entry == null ? null : new Highlight[] {picked};
		invalidate();
		if (listener != null) {
			if (entry == null) {
				listener.onNothingSelected();
			} else {
				listener.onValueSelected(entry, picked.getDataSetIndex(), picked);
			}
		}
	}
}
