/*
 * Image view that draws one bitmap through its own matrix and lets the user drag it with one
 * finger or pinch-zoom it with two. Drags are kept inside a width×height area. A touch counts only
 * if it starts inside the bitmap's rectangle. The matrix is snapshotted on each down, and every
 * drag or zoom step is rebuilt from that snapshot rather than added up. width and height come from
 * changeSize or from a later measure pass, and they must be known before setImageBitmap centers
 * the image. Long presses reach the listener from setLongClickListener only while the touch has
 * neither moved nor zoomed.
 */
package com.evsarex.common.ui.imageProcess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MDragImageView extends ImageView{

	// Android屏幕
	private int width = 0;
	private int height = 0;
	// 画笔
	private Paint paint = new Paint();
	// 建立一个matrix
	private Matrix matrix = null;
	// 保存之前的状态
	private Matrix saveMatrix = null;
	// 当前的模式
	private int mode;
	// 不同模式  
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Smallest width in pixels that a zoom may shrink the image to. A bitmap no larger than this
	 * on both sides is never zoomed.
	 */
	private int minSizeW = 60;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Translation and scaled size of the image at the last touch-down, which checkInRegion uses to
	 * bound the drag.
	 */
	private PointF keyDownPos = new PointF();
	private int keyDownSrcWidth = 0;
	private int keyDownSrcHeight = 0;
	private Bitmap bmp = null;
	private int imgSrcWidth = 0;
	private int imgSrcHeight = 0;
	/**
	 * Finger spacing at the second pointer-down. The zoom factor is the current spacing divided by
	 * this value.
	 */
	private float oldDist;
	/**
	 * beforeLenght and afterLenght only gate redraws: the zoom is reapplied once the spacing has
	 * changed by more than 5 px since the last applied zoom.
	 */
	private float beforeLenght; // 两触点距离  
	private float afterLenght; // 两触点距离  
	private float mscale;
	private float dx, dy;
	private boolean canScale = true;
	/**
	 * True from a touch-down on the image until the finger moves more than 5 px or a second finger
	 * starts a zoom.
	 */
	private boolean respLongClick = false;
	private OnLongClickListener listener = null;

	public MDragImageView(Context context) {
		super(context);
		init(context);
	}

	public MDragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MDragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public Matrix getDragMatrix() {
		return matrix;
	}

	public void setLongClickListener(OnLongClickListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		matrix = new Matrix();
		saveMatrix = new Matrix();
		this.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(respLongClick && listener != null)
					listener.onLongClick(v);
				// Returning false reports the long press as not consumed, so View may still
				// deliver a click when the finger lifts.
				return false;
			}
		});
	}

	public void setImageBitmap(Bitmap bm) {
		bmp = bm;
		if(bmp != null) {
			imgSrcWidth = bmp.getWidth();
			imgSrcHeight = bmp.getHeight();
			// Both sides must be at most minSizeW, so a 50×200 bitmap can still be zoomed.
			if(imgSrcWidth <= minSizeW && imgSrcHeight <= minSizeW) 
				canScale = false;
			matrix = new Matrix();
			// Integer centering: a 200×100 bitmap in a 720×1280 area is translated to (260, 590).
			// While width and height are still 0, it would land at (-100, -50).
			matrix.postTranslate((width-imgSrcWidth)/2, (height-imgSrcHeight)/2);
			saveMatrix();
		}
		invalidate();
	}

	/**
	 * Needs at least two pointers, because index 1 does not exist on a one-finger event.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);  
	}

	private void midPoint(PointF point, MotionEvent event) {
		float poitx1 = event.getX(0);
		float poity1 = event.getY(0);
		float poitx2 = event.getX(1);
		float poity2 = event.getY(1);
		float x = poitx1 + poitx2;
		float y = poity1 + poity2;
		point.set(x / 2, y / 2);
	}

	public void saveMatrix() {
		saveMatrix.set(matrix);
	}

	private int getCurImageWidth(float aScale) {
		float[] values = new float[9];
		matrix.getValues(values);
		float scale = 1;
		if(values != null && values.length > 0) {
			scale = values[Matrix.MSCALE_X];
		}
		// Displayed width is the matrix's X scale times the source width times aScale. For
		// example, a 200 px source at scale 0.5 with aScale 0.4 gives 40.
		return (int)(scale*imgSrcWidth*aScale);
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            	// The hit test uses the unzoomed source size, as touchInRegion does.
            	if(touchInRegion(event)) {
            		respLongClick = true;
        			saveMatrix();
        			start.set(event.getX(), event.getY());
        			// The bounds for checkInRegion are fixed here, at the start of the gesture.
        			saveDownPos();
        			mode = DRAG;
        			if(event.getPointerCount() == 2) 
                        beforeLenght = spacing(event);
            	}else {
            		mode = NONE;
            		respLongClick = false;
            	}
                break;  
            case MotionEvent.ACTION_POINTER_DOWN:
            	oldDist = spacing(event);
                midPoint(mid, event);
                // When the two fingers are 10 px apart or less, they are ignored and the previous
                // mode stays.
                if (oldDist > 10f) {
                    saveMatrix();
                    mode = ZOOM;
                    respLongClick = false;
                    beforeLenght = spacing(event);
                }
                break;  
            case MotionEvent.ACTION_POINTER_UP:
            	// After one of two fingers lifts, moves do nothing until a new touch-down, so the
            	// remaining finger neither drags nor zooms.
            	mode = NONE;
                break;  
            case MotionEvent.ACTION_MOVE:
            	if(mode == ZOOM && canScale) {
        			float newDist = spacing(event);
        			if(newDist > 10f) {
        				afterLenght = spacing(event);
                        float gapLenght = afterLenght - beforeLenght;
                        if(gapLenght == 0) 
                            break;  
                        if (Math.abs(gapLenght) > 5f) {
                            matrix.set(saveMatrix);
                            // The factor is relative to the snapshot taken at pointer-down, not to
                            // the last move.
                            mscale = (newDist / oldDist);
                        	int wid = getCurImageWidth(mscale);
                        	// Clamp example: a 200 px source at scale 1, pinched to mscale 0.2,
                        	// gives wid 40. mscale then becomes 60·0.2/40 = 0.3, which keeps the
                        	// width at 60.
                        	if(wid <= minSizeW)
                        		mscale = minSizeW*mscale/wid;
                            // The pivot is the midpoint recorded at pointer-down and does not
                            // follow the fingers.
                            matrix.postScale(mscale, mscale, mid.x, mid.y);//center
                            beforeLenght = afterLenght;  
                            invalidate();
                        }
        			}
        		}else if (mode == DRAG) {
        			dx = event.getX() - start.x;
        			dy = event.getY() - start.y;
        			float absDx = Math.abs(dx);
        			float absDy = Math.abs(dy);
        			// A 5 px slop keeps a finger that is nearly still from cancelling a long
        			// press.
        			if(absDx > 5f || absDy > 5f) {
        				respLongClick = false;
            			// Must run before the translate so that the clamped dx and dy are the ones
            			// applied.
            			checkInRegion();
            			//让拖动的进度和图片同步
            			matrix.set(saveMatrix);
            			//重新绘制图片位置
            			matrix.postTranslate(dx, dy);
            			invalidate();
        			}
        		}
        		break;  
		}
		// Passing the event on keeps View's own long-press and click detection working.
		return super.onTouchEvent(event);
	}
	
	private void saveDownPos() {
		float[] values = new float[9];
		matrix.getValues(values);
		if(values != null && values.length > 0) {
			keyDownPos.set(values[Matrix.MTRANS_X],values[Matrix.MTRANS_Y]);
			// Height also uses the X scale, which works because every zoom here scales both axes
			// by the same factor.
			keyDownSrcWidth = (int)(imgSrcWidth * values[Matrix.MSCALE_X]);
			keyDownSrcHeight = (int)(imgSrcHeight * values[Matrix.MSCALE_X]);
		}
	}
	
	/**
	 * Clamps dx and dy so that the image's rectangle from touch-down stays inside width×height.
	 * Example: with width 720, an image at x 500 that is 200 wide, and dx 50, the right edge would
	 * reach 750, so dx becomes 720−500−200 = 20. When the image is wider than the area, the
	 * right-edge rule is checked last and wins.
	 */
	private void checkInRegion() {
		/*
		 * Todo:
		 * 1: 在get和check中间有可能会调整图片的缩放比
		 * 2: 但调整的时候没有考虑X轴和Y轴
		 * 3: 因而以保存的图片宽高为参考，并不准确，可能会存在2个像素的误差
		 * 4: 待优化 
		 * */
		//同步移动偏移量和拖动方向相同
		int left = (int)(dx + keyDownPos.x);
		int top = (int)(dy + keyDownPos.y);
		if(left < 0) {
			dx = -keyDownPos.x;
		}
		if(top < 0) {
			dy = -keyDownPos.y;
		}
		if(keyDownSrcWidth + left > width) {
			dx = width - keyDownPos.x - keyDownSrcWidth;
		}
		if(keyDownSrcHeight + top> height) {
			dy = height - keyDownPos.y - keyDownSrcHeight;
		}
	}
	
	/**
	 * The hit box is the source size at the current translation and ignores zoom. After zooming
	 * in, touches on the enlarged part outside that box start nothing. Points on the edge count as
	 * inside.
	 */
	private boolean touchInRegion(MotionEvent event) {
		float px = event.getX();
		float py = event.getY();
		float[] values = new float[9];
		matrix.getValues(values);
		float desLeft = values[Matrix.MTRANS_X];
		float desTop = values[Matrix.MTRANS_Y];
		return !(px < desLeft 
			| py < desTop
			| px > (imgSrcWidth+desLeft)
			| py > (imgSrcHeight+desTop));
	}
	
	
	@Override  
    protected void onDraw(Canvas canvas) {
    	// Draws only through the matrix. super.onDraw is not called, so ImageView's own drawable
    	// is not painted.
    	if(bmp != null)
	        canvas.drawBitmap(bmp, matrix, paint);
    }
	
	/**
	 * Sets the drag bounds and the centering area. onMeasure leaves them alone once width is
	 * nonzero.
	 */
	public void changeSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth reports the last layout, so this fills in on the first measure pass after a
		// layout, and only while width is still 0.
		if(width == 0 && getWidth()>0) {
			width = getWidth();
			height = getHeight();
		}
	}
}
