/*
 * Hosts two tabs, an on-job fragment and a departed fragment, switched by a RadioGroup through
 * FragmentTabAdapter. It hands the launching intent's type, company id and shop id to those
 * fragments through getters and the public shopId field. The add button calls startSearchActivity
 * on OnJobFragment's instance when one exists.
 */
package com.welvera.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsarex.adapter.FragmentTabAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店员工Activity
 */
public class EmployeeActivity extends MopalBaseActivity implements
        View.OnClickListener {
    /**
     * Public so a fragment can hide it based on the role code in the server response.
     */
    public ImageButton mAddStoreManager_permission;
    private ImageView mBackImg;
    private RadioGroup rgs;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Both fragments are created with the activity and added in this order, on-job first, then
     * departed.
     */
    public OnJobFragment onJobFragment = new OnJobFragment();
    public DimissionFragment dimissionFragment = new DimissionFragment();
    private int mType;
    private String mCompanyId;
    public int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the intent before the content view is set and before the fragments' onCreate,
        // where they copy these values.
        getIntentParams();
        setContentView(R.layout.activity_employee_home);
        initEvents();
    }

    @Override
    protected void initView() {
        rgs = (RadioGroup) findViewById(R.id.id_rg);
        fragments.add(onJobFragment);
        fragments.add(dimissionFragment);
        mBackImg = (ImageView) findViewById(R.id.back);
        mBackImg.setOnClickListener(this);
        mAddStoreManager_permission = (ImageButton) findViewById(R.id.chat_add);
        mAddStoreManager_permission.setOnClickListener(this);
        ((TextView) findViewById(R.id.id_rb1))
                .setText(getString(R.string.welvera_on_job));
        ((TextView) findViewById(R.id.id_rb2))
                .setText(getString(R.string.welvera_leave_office));

        new FragmentTabAdapter(this, fragments, R.id.content, rgs);
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave type and shop id at 0 and the company id at null.
            mType = intent.getIntExtra("mx_type", 0);
            mCompanyId = intent.getStringExtra("companyId");
            shopId = intent.getIntExtra("shopId", 0);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chat_add:
                // The null check covers taps that arrive before the on-job fragment has been
                // created.
                if (OnJobFragment.getInstance() != null) {

                    OnJobFragment.getInstance().startSearchActivity();
                }
                break;
            default:
                break;
        }
    }

    public int getmType() {
        return mType;
    }

    public String getmCompanyId() {
        return mCompanyId;
    }
}
