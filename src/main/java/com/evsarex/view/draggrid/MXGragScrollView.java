/*
 * Scroll view that can hand its touch input to a drag grid. While the static isResponseTouchEvent
 * flag is true it scrolls normally. When the flag is false, every event goes to the grid given
 * through setMXDragGridView, which must be set first. Because the flag is static, it switches
 * every instance at once.
 */
package com.evsarex.view.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MXGragScrollView extends ScrollView {
    public static boolean isResponseTouchEvent = true ;
    private MXDragGridView gridView = null ;

    public MXGragScrollView(Context context) {
        super(context);
    }

    public MXGragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MXGragScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isResponseTouchEvent){
            return super.dispatchTouchEvent(ev);
        }else{
            return gridView.dispatchTouchEvent(ev);
        }
    }

    public void setMXDragGridView(MXDragGridView obj){
        this.gridView = obj ;
    }
}
