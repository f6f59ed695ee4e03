/*
 * Shows one of two permission-description layouts, chosen by an int extra, under a title bar whose
 * left button closes the screen. A missing bundle or extra leaves mType at 0, which selects the
 * manager layout.
 */
package com.welvera.employee;

import android.os.Bundle;
import android.view.View;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PermissionInfoActivityTemp extends MopalBaseActivity {
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the layout choice below reads mType.
        getIntentParams();
        // 10011: staff permission info
        if (mType == 10011) {
            setContentView(R.layout.activity_staff_permission);
        } else {
            setContentView(R.layout.activity_manager_permission);
        }
    }

    private void getIntentParams() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mType = mBundle.getInt("mx_type", 0);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView() {
        TitleView mTitleView = (TitleView) findViewById(R.id.title);
        mTitleView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }
}
