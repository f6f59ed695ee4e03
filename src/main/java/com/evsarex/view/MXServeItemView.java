/*
 * A settings row inflated from a layout with a left icon, a title, an editable content field, a
 * check box and a divider line, set up from styled XML attributes read by index. Tapping the row
 * toggles the check box, but only when the content field is gone or visible with text; otherwise a
 * warning toast appears. Pressing Done on the content field with non-blank text turns that text
 * into the title, then clears, disables and hides the field. A long press goes to an optional
 * observer. A text watcher copies the field into editTextString, while mRight only holds the value
 * last passed to setRightEt.
 */
package com.evsarex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 服务设置页面中引用的条目控件
 */
public class MXServeItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private TextView mTitleView;
    private EditText serve_item_content;
    private CheckBox serve_item_chooice;
    private View aLine;
    private LinearLayout main_serve_item;
    private ImageView serve_item_left_img;
    private String mTitle;
    private String mRight;
    private int left_img;
    private int colorLeft;
    private int colorRight;
    private boolean mCheck;
    private boolean mHasLine;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean mNewItem = false;

    /**
     * Null until the field first changes; updated on every change, including those made by
     * setRightEt.
     */
    private String editTextString;

    public MXServeItemView(Context context) {
        super(context);
        // Without attributes initView sets mCheck to true, so row taps and long presses are
        // handled, and mEditAndCheck stays false, so the Done action is handled too.
        this.initView(context, null);
        this.initEvents();
    }

    public MXServeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initEvents();
    }

    /**
     * When true, the Done action listener is not attached. Field initializers, including
     * mActionListener, run before the constructor body, so both are ready when initView and
     * initEvents run.
     */
    private boolean mEditAndCheck = false;

    @SuppressWarnings("deprecation")
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.serve_item_setting,
                this, true);

        main_serve_item = (LinearLayout) findViewById(R.id.main_serve_item);
        mTitleView = (TextView) findViewById(R.id.serve_item_title);
        serve_item_content = (EditText) findViewById(R.id.serve_item_content);

        serve_item_content.clearFocus();
        serve_item_content.requestFocus();

        serve_item_left_img = (ImageView) findViewById(R.id.serve_item_left_img);
        serve_item_chooice = (CheckBox) findViewById(R.id.serve_item_chooice);
        aLine = findViewById(R.id.a_line);
        if (attrs != null) {
            // Indices are positions in the ServeItemView styleable: 0 title, 1 left image, 2 row
            // clickable, 3 edit-and-check, 4 content visibility, 5 check box visibility, 6 and 7
            // colors, 8 divider line.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.ServeItemView);
            mTitleView.setText(array.getString(0));
            colorLeft = array.getColor(6, Color.BLACK);
            colorRight = array.getColor(7, Color.BLACK);
            mTitleView.setTextColor(colorLeft);
            // Yields -1 when the attribute is absent; that negative id triggers the fallback to
            // the default add image.
            left_img = array.getResourceId(1, -1);
            serve_item_left_img.setImageResource(left_img);
            if (left_img < 0) {
                setImageLeft(R.drawable.shop_serve_add_img);
            }
            mCheck = array.getBoolean(2, false);
            mHasLine = array.getBoolean(8, false);
            if (mHasLine) {
                aLine.setVisibility(View.VISIBLE);
            }
            mEditAndCheck = array.getBoolean(3, false);
            // Mapping: -1 gives GONE, 1 gives INVISIBLE, and 0 or any other value gives VISIBLE;
            // for example 2 leaves the field visible.
            int visibleContent = array.getInt(4, 0);
            switch (visibleContent) {
                case -1:
                    serve_item_content.setVisibility(View.GONE);
                    break;
                case 1:
                    serve_item_content.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                default:
                    serve_item_content.setVisibility(View.VISIBLE);
                    break;
            }
            int visibleChoice = array.getInt(5, 0);
            switch (visibleChoice) {
                case -1:
                    serve_item_chooice.setVisibility(View.GONE);
                    break;
                case 1:
                    serve_item_chooice.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                default:
                    serve_item_chooice.setVisibility(View.VISIBLE);
                    break;
            }

            array.recycle();
        } else {
            // Rows built in code are always tappable.
            mCheck = true;
        }
        serve_item_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextString = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initEvents() {
        // Rows declared in XML without the clickable flag get neither tap nor long-press handling.
        if (mCheck) {
            main_serve_item.setOnClickListener(this);
            main_serve_item.setOnLongClickListener(this);
        }
        if (!mEditAndCheck) {
            serve_item_content.setOnEditorActionListener(mActionListener);
        }
    }

    TextView.OnEditorActionListener mActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns false, so the event is not consumed and default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String mContent = serve_item_content.getText().toString()
                        .trim();
                // Text is trimmed first: "  " is ignored, while " Wash " becomes the title "Wash".
                if (mContent.length() > 0) {
                    setSeverTitle(mContent);
                }
            }
            return false;
        }
    };

    public void setImageLeft(Drawable dra) {
        serve_item_left_img.setImageDrawable(dra);
    }

    public void setImageLeft(Bitmap bmp) {
        serve_item_left_img.setImageBitmap(bmp);
    }

    public void setImageLeft(int resourceid) {
        serve_item_left_img.setImageResource(resourceid);
    }

    public void setLeftImgVisibility(int visible) {
        serve_item_left_img.setVisibility(visible);
    }

    /**
     * 左侧 标题Visibility
     *
     * @param visibility
     */
    public void setLeftTvVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setTitle(String name) {
        mTitle = name;
        mTitleView.setText(mTitle);
    }

    public void setLeftTitleColor(int color) {
        colorLeft = color;
        mTitleView.setTextColor(colorLeft);
    }

    public String getTitleText() {
        // Prefers a title set through setTitle; otherwise falls back to the label's text, such as
        // one set from XML.
        return (mTitle != null && mTitle.length() > 0) ? mTitle : mTitleView
                .getText().toString();
    }

    public void setRightEt(String right) {
        mRight = right;
        serve_item_content.setText(mRight);
    }

    /**
     * 设置 右侧 edittext的hint
     *
     * @param hint
     */
    public void setRightEtHint(String hint) {
        if (serve_item_content != null) {
            serve_item_content.setHint(hint);
        }
    }

    public void setRightEtGravity(int gravity) {
        serve_item_content.setGravity(gravity);
    }

    public void setRightEtEnable(boolean eadable) {
        serve_item_content.setEnabled(eadable);
    }

    public void setEditTypeToPhone() {
        serve_item_content.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Gives only what setRightEt stored, not typed text; typed text comes from getEtContentString.
     */
    public String getRightText() {
        return (mRight != null && mRight.length() > 0) ? mRight : "";
    }

    /**
     * 右侧 EditText Visibility
     *
     * @param visibility
     */
    public void setRightEtVisible(int visibility) {
        if (serve_item_content != null) {
            serve_item_content.setVisibility(visibility);
        }
    }

    /**
     * 右侧 CheckBox Visibility
     *
     * @param visibility
     */
    public void setRightCbVisible(int visibility) {
        if (serve_item_chooice != null) {
            serve_item_chooice.setVisibility(visibility);
        }
    }

    public String getEtContentString() {
        return editTextString;
    }

    public void setItemHeight(int height) {
        if (main_serve_item != null) {
            // Fresh params on each call, always full width, with the given height replacing wrap
            // content.
            LinearLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.height = height;
            main_serve_item.setLayoutParams(lp);
        }
    }

    public void setCheckStatus() {
        if (serve_item_chooice != null) {
            if (serve_item_chooice.isChecked()) {
                serve_item_chooice.setChecked(false);
            } else {
                serve_item_chooice.setChecked(true);
            }
        }
    }

    public void setCheck(boolean isChecked) {
        if (serve_item_chooice != null) {
            serve_item_chooice.setChecked(isChecked);
        }
    }

    public boolean getCheckStatus() {
        return serve_item_chooice != null && serve_item_chooice.isChecked();
    }

    public void setSeverTitle(String text) {
        setTitle(text);
        setLeftTvVisibility(View.VISIBLE);// 把左侧的标题显示出来，并在此设置内容
        // Setting empty text also fires the watcher, so editTextString becomes "" as well.
        setRightEt("");// 清空选定Edittext
        setRightEtEnable(false);// 选定Edittext不可用
        setRightEtVisible(View.GONE);// 选定Edittext不可见
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.main_serve_item:
                // A gone field allows the toggle at once; a visible field needs at least one
                // character; an invisible or empty one shows the warning instead.
                if (serve_item_content.getVisibility() == View.GONE) {
                    setCheckStatus();
                } else if (serve_item_content.getVisibility() == View.VISIBLE && serve_item_content.getText().length() > 0) {
                    setCheckStatus();
                } else {
                    ShowUtil.showToast(getContext(), getContext().getString(R.string.shop_serve_add_serve_warning_null));
                }
                break;
        }
    }

    private MOnLongClickListenner observer = null;

    public interface MOnLongClickListenner {
        public void onMxLongClick(View view);
    }

    public void setMOnLongClickListenner(MOnLongClickListenner listener) {
        this.observer = listener;
    }

    public boolean getmNewItem() {
        return mNewItem;
    }

    public void setmNewItem(boolean mNewItem) {
        this.mNewItem = mNewItem;
    }

    @Override
    public boolean onLongClick(View v) {
        if (observer != null) {
            observer.onMxLongClick(this);
        }
        // Returns false, so the long press is not consumed and a normal tap that toggles the check
        // box can still follow it.
        return false;
    }
}
