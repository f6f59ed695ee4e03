/*
 * A search bar built from an inflated layout: an input field, a clear button, a text button and a
 * surrounding container. Each text change sets whether the clear button shows, may switch the
 * button between a search label and a cancel label, and is passed on to the optional listener. A
 * click on the text button does one of two things, chosen by its current label: it cancels (clears
 * and unfocuses the input, hides the keyboard and reports an empty search), or it reports the
 * typed text. setInputable picks between an editable mode and a non-editable mode in which clicks
 * on the input or container call gotoPage.
 */
package com.evsarex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 搜索页面的搜索栏
 */
public class MXSearchView extends LinearLayout implements TextWatcher,
		View.OnFocusChangeListener, View.OnClickListener {

    private ImageButton clear_searchview;
    private EditText input_searchview;
    private OnSearchViewListener onSearchViewListener;
    private TextView search_searchview_tv;
    private String searchStr;
    private String searchStrCancal;
    /**
     * Defaults to false; while false, focus changes restyle the input through setViewStyleByFocus,
     * and clicks on input or container call gotoPage.
     */
    private boolean isInputable;
    /**
     * Built once from the constructor's attributes and reused for every width change of the input
     * field.
     */
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout content_searchview;

    public static interface OnSearchViewListener {
        /**
         * @param searchStr 搜索词
         * @param isback    是否是点击取消
         */
        public void doSearch(String searchStr, boolean isback);

        public void onSearchTextChanged(CharSequence s, int start, int before,
                                        int count);

        public void gotoPage();

    }

    public MXSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout editor preview it returns before inflating, so every child field stays null.
        if (isInEditMode()) {
            return;
        }
        // initView must come first, because initEvent registers listeners on the children it
        // finds; initData loads the two labels that onClick compares against.
        initView(context, attrs);
        initData(context);
        initEvent();
    }

    private void initData(Context context) {
        searchStr = context.getResources().getString(R.string.search_searchview);
        searchStrCancal = context.getResources().getString(R.string.search_cancal_searchview);
    }

    private void initEvent() {
        input_searchview.addTextChangedListener(this);
        input_searchview.setOnFocusChangeListener(this);

        clear_searchview.setOnClickListener(this);
        search_searchview_tv.setOnClickListener(this);
        content_searchview.setOnClickListener(this);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_search,
                this, true);

        content_searchview = (LinearLayout) findViewById(R.id.content_searchview_ll);
        input_searchview = (EditText) findViewById(R.id.input_searchview);
        clear_searchview = (ImageButton) findViewById(R.id.clear_searchview);
        search_searchview_tv = (TextView) findViewById(R.id.search_searchview_tv);
        layoutParams = new LayoutParams(context, attrs);
    }

    public void setOnOnSearchViewListener(OnSearchViewListener onSearchViewListener) {
        this.onSearchViewListener = onSearchViewListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * When false, onTextChanged leaves the button label as it is.
     */
    private boolean hasResultSearch = true;

    public boolean isHasResultSearch() {
        return hasResultSearch;
    }

    public void setHasResultSearch(boolean hasResultSearch) {
        this.hasResultSearch = hasResultSearch;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "a" gives length 1, so the clear button shows and the label becomes the search
        // text; deleting back to empty hides the button (it keeps its space) and the label becomes
        // the cancel text.
        boolean isSearchMode = s.length() > 0;
        clear_searchview.setVisibility(isSearchMode ? View.VISIBLE
                : View.INVISIBLE);

        if (hasResultSearch) {
            search_searchview_tv.setText(isSearchMode ? searchStr
                    : searchStrCancal);
        }

        if (onSearchViewListener != null) {
            onSearchViewListener.onSearchTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // In inputable mode setInputable has already widened the input, so focus changes leave the
        // layout alone.
        if (isInputable)
            return;
        setViewStyleByFocus(hasFocus);
    }

    public void setViewStyleByFocus(boolean hasFocus) {
        // Gaining focus stretches the input to full width and losing it shrinks it to its content;
        // the text button is only shown here, never hidden.
        layoutParams.width = hasFocus ? LayoutParams.MATCH_PARENT
                : LayoutParams.WRAP_CONTENT;
        input_searchview.setLayoutParams(layoutParams);

        if (hasFocus) {
            search_searchview_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-inputable makes the input unfocusable and routes taps to onClick; inputable also allows
     * touch focus, takes focus and widens the input at once.
     */
    public void setInputable(boolean isInputable) {
        this.isInputable = isInputable;

        input_searchview.setFocusable(isInputable);

        if (!isInputable) {
            input_searchview.setOnClickListener(this);
            content_searchview.setOnClickListener(this);

        } else {
            input_searchview.setFocusableInTouchMode(true);
            input_searchview.requestFocus();

            setViewStyleByFocus(true);
        }
    }

    public void setHint(String hintLabel) {
        if (input_searchview != null)
            input_searchview.setHint(hintLabel);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v == clear_searchview) {
            input_searchview.setText("");

        } else if (v == search_searchview_tv) {
            // The branch is chosen by comparing the shown label with the cancel string, so with
            // hasResultSearch false it depends on whatever label was left.
            if (search_searchview_tv.getText().toString()
                    .equals(searchStrCancal)) {
                // 点击取消
                search_searchview_tv.setVisibility(View.GONE);
                input_searchview.setText("");
                input_searchview.clearFocus();
                ShowUtil.hideSoftInputWindow(getContext(), input_searchview);
                if (onSearchViewListener != null)
                    onSearchViewListener.doSearch("", true);
            } else {
                if (onSearchViewListener != null)
                    onSearchViewListener.doSearch(input_searchview.getText()
                            .toString(), false);
            }
        } else if (v == content_searchview) {
            // A container tap makes the input focusable in either mode.
            input_searchview.setFocusable(true);
            if (!isInputable && onSearchViewListener != null) {
                onSearchViewListener.gotoPage();
            }
        } else if (v == input_searchview) {
            if (!isInputable && onSearchViewListener != null)
                onSearchViewListener.gotoPage();
        }
    }
}
