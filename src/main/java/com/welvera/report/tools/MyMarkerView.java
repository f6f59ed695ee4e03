package com.welvera.report.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.utils.Highlight;
import com.evsarex.promo.R;

/**
 * The bubble a line chart draws above the point it highlights, showing the point's value in the
 * layout's tvContent, in the colour of the chart's line.
 */
public class MyMarkerView extends RelativeLayout {

	private final TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	/** The bubble's colour: the colour resource given. */
	public void setMarkerViewColor(int colorResource) {
		// Takes a colour resource id, not a colour value.
		tvContent.setBackgroundColor(getResources().getColor(colorResource));
	}

	/** Shows the entry's value, a whole number. */
	public void refreshContent(Entry e, Highlight highlight) {
		// Math.round rounds halves up: 2.5 shows 3, -2.5 shows -2.
		tvContent.setText(String.valueOf(Math.round(e.getVal())));
	}

	/** Draws the bubble centred above (x, y), kept inside the width given. */
	public void draw(Canvas canvas, float x, float y, int width) {
		// Unspecified specs let the bubble take its content's size; layout then sets the getWidth
		// and getHeight used below.
		measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// Kept inside the chart: with width 1080, a bubble 200 wide and x 1050, left is 880, not
		// 950.
		float left = Math.max(0, Math.min(width - getWidth(), x - getWidth() / 2f));
		// 4dp above the point, but never above the top edge.
		float top = Math.max(0, y - getHeight() - 4 * getResources().getDisplayMetrics().density);
		canvas.save();
		canvas.translate(left, top);
		draw(canvas);
		canvas.restore();
	}
}
