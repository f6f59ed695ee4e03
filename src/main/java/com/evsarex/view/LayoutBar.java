/*
 * A scroll bar whose sliding view is inflated once from a layout resource, with its gravity
 * defaulting to bottom. The bar's size comes from the layout root's own width and height.
 * getHeight and getWidth fall back to the tab's size when those values are not positive.
 */
package com.evsarex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar{

    protected Context context;
    protected int layoutId;
    protected ScrollBar.Gravity gravity;
    protected View view;
    protected int height, width;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, ScrollBar.Gravity.BOTTOM);
    }

    @Override
    public int getHeight(int pagerTabHeight) {
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the tab height; a fixed
        // height of 6 px is used as is.
        return height > 0 ? height : pagerTabHeight;
    }

    @Override
    public int getWidth(int pagerTabWidth) {
        return width > 0 ? width : pagerTabWidth;
    }

    public LayoutBar(Context context, int layoutId, ScrollBar.Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflating against a throwaway parent without attaching turns the root's layout_width and
        // layout_height into LayoutParams, which the next two lines read.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.height = this.view.getLayoutParams().height;
        this.width = this.view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public ScrollBar.Gravity getGravity() {
        return this.gravity;
    }

    @Override
    public View getSlideView(){
        return this.view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
