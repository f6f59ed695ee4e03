/*
 * Builds a title bar from the titleview layout. Its title, right-hand text, colors, left and right
 * images and right-image visibility come from the TitleView attributes. Setters change the texts
 * and attach click listeners to the back area and the right button area. setRightButtonEnabled
 * ties the right button's enabled state to its text color.
 */
package com.evsarex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarex.promo.R;

public class TitleView extends LinearLayout {
    private TextView  leftText, titleText, rightText;
    private ImageView leftImage, rightImage;

    private RelativeLayout btnLeft, btnRight;

    private String title = "", next = "";

    private Drawable drawableLeft, drawableRight;
    private int     titleColor, nextColor;

    private Context context;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

        // initView works from the constructor's parameter, so this field only matters to later
        // calls such as setRightButtonEnabled.
        this.context = context;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.titleview, this, true);

        titleText = (TextView)findViewById(R.id.titleText);
        rightText = (TextView)findViewById(R.id.next);
        leftImage = (ImageView)findViewById(R.id.leftImage);
        rightImage = (ImageView)findViewById(R.id.rightImg);

        btnLeft = (RelativeLayout)findViewById(R.id.back);
        btnRight = (RelativeLayout)findViewById(R.id.btn_right);

        leftText = (TextView)findViewById(R.id.leftText);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        title = a.getString(0);
        next = a.getString(1);

        // The right text is normalized to an empty string, while a missing title stays null and
        // leaves the title view empty.
        if (next == null) {
            next = "";
        }

        titleText.setText(title);
        rightText.setText(next);

        titleColor = a.getColor(5, Color.BLACK);
        nextColor = a.getColor(6, Color.BLACK);

        titleText.setTextColor(titleColor);
        rightText.setTextColor(nextColor);

        // getDrawable returns null for an absent attribute, so both images are cleared instead of
        // keeping the layout's drawables.
        drawableLeft = a.getDrawable(2);
        drawableRight = a.getDrawable(3);

        leftImage.setImageDrawable(drawableLeft);
        rightImage.setImageDrawable(drawableRight);

        // -1 hides the right image and 1 keeps its space, while 0 is the default. Other values
        // leave the layout's visibility unchanged.
        switch (a.getInt(4, 0)) {
            case -1:
                rightImage.setVisibility(View.GONE);
                break;
            case 0:
                rightImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                rightImage.setVisibility(View.INVISIBLE);
                break;
        }

        a.recycle();
    }

    public void setTitleText(String str) {
        titleText.setText(str);
    }

    public void setRightText(String str) {
        rightText.setText(str);
    }

    // 返回键
    public void setLeftListener(View.OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
    }

    /**
     * Disabling stops right-button clicks and grays the text with text_color_no_click. Enabling
     * restores text_color_title, not the nextColor read from the attributes.
     */
    public void setRightButtonEnabled(boolean enabled){
        btnRight.setEnabled(enabled);
        this.setRightTextColor(enabled ? context.getResources().getColor(R.color.text_color_title) :
                context.getResources().getColor(R.color.text_color_no_click));
    }

    public void setRightTextColor(int color){
        rightText.setTextColor(color);
    }
}
