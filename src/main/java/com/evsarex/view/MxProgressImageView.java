package com.evsarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of a chat picture that can show its upload progress: in progress mode the share still to
 * upload is shaded, from the top down, and the percentage is written in the middle.
 */
public class MxProgressImageView extends ImageView {

	/** Receives the progress, in percent, of an upload. */
	public interface MxImageUploadListener {
		void onProgressUpdate(int progress);
	}

	private boolean isProgressMode = false;
	private int progress = 0;
	private final Paint shadePaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MxProgressImageView(Context context) {
		super(context);
		init();
	}

	public MxProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Black at alpha 0x99 (60%) darkens the picture but leaves it visible.
		shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The size is 14sp, so the label follows the user's font size setting.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setIsProgressMode(boolean isProgressMode) {
		this.isProgressMode = isProgressMode;
		invalidate();
	}

	/** progress in percent, 0 to 100. */
	public void updateProgress(int progress) {
		// The value is clamped so the shade and the label stay between 0 and 100.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isProgressMode) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// The shade covers the share not yet uploaded, from the top. For example, 40% on a 200px
		// image shades 0 to 120.
		canvas.drawRect(0, 0, width, height * (100 - progress) / 100f, shadePaint);
		// Moving the baseline by half of ascent plus descent centres the text vertically.
		float y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(progress + "%", width / 2f, y, textPaint);
	}
}
