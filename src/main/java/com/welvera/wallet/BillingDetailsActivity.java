/*
 * Shows one bill entry passed in through the "bill_bean" intent extra. onCreate reads the extra,
 * sets the layout, wires the back button and then fills the views in initData. The transaction
 * type decides what the first two label and value rows show and whether the ID line is visible.
 * The amount, type name, time and transaction ID rows are filled the same way for every type. If
 * the extra is missing, only the title is set.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.MoCoinPayBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class BillingDetailsActivity extends MopalBaseActivity implements View.OnClickListener {

    public String TAG = BillingDetailsActivity.class.getSimpleName();

    private ImageView mBackIv;
    private ImageView mHeadImg;

    private TextView mLineOneFristTv;
    private TextView mLineOneSecondTv;
    private TextView mLineTwoFristTv;
    private TextView mLineTwoSecondTv;
    private TextView mLineThreeFristTv;
    private TextView mLineThreeSecondTv;
    private TextView mLineFourFristTv;
    private TextView mLineFourSecondTv;
    private TextView mNameTv;
    private TextView mIdTv;
    private TextView mTypeTv;

    public TextView mTitleTv;
    public TextView mNextTv;
    private TextView mNumTv;

    /**
     * Bill entry this screen displays. It is null when the intent has no extras or no "bill_bean"
     * key, and then initData leaves every detail view as the layout defines it.
     */
    private MoCoinPayBean.MoCoinPayList.MoCoinPayData item = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initData, which reads item to decide what each row shows.
        getIntentParams();
        setContentView(R.layout.activity_billing_details);
        // initEvents and initData both dereference views looked up in initView, so that lookup has
        // to have happened before these calls.
        initEvents();
        initData();
    }

    private void getIntentParams() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // getSerializable returns null for an absent key, and casting null leaves item null
            // rather than throwing.
            item = (MoCoinPayBean.MoCoinPayList.MoCoinPayData) mBundle.getSerializable("bill_bean");
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.back);
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mNextTv = (TextView) findViewById(R.id.next);

        mHeadImg = (ImageView) findViewById(R.id.img_wallet_head);

        mNameTv = (TextView) findViewById(R.id.item_bill_list_name);

        mIdTv = (TextView) findViewById(R.id.item_billlist_time);

        mTypeTv = (TextView) findViewById(R.id.tv_billing_detail_state);

        mNumTv = (TextView) findViewById(R.id.tv_billing_detail_num);

        mLineOneFristTv = (TextView) findViewById(R.id.tv_billing_detail_one_first);
        mLineOneSecondTv = (TextView) findViewById(R.id.tv_billing_detail_one_second);

        mLineTwoFristTv = (TextView) findViewById(R.id.tv_billing_detail_two_first);
        mLineTwoSecondTv = (TextView) findViewById(R.id.tv_billing_detail_two_second);

        mLineThreeFristTv = (TextView) findViewById(R.id.tv_billing_detail_three_first);
        mLineThreeSecondTv = (TextView) findViewById(R.id.tv_billing_detail_three_second);

        mLineFourFristTv = (TextView) findViewById(R.id.tv_billing_detail_four_first);
        mLineFourSecondTv = (TextView) findViewById(R.id.tv_billing_detail_four_second);
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(this);
    }

    private void initData() {
        mTitleTv.setText(getString(R.string.mybill_detail_title));

        if (item != null) {

            mNameTv.setText(item.getOtherSideName());
            String mUrlString = null;
            // Other side type 1 gets a fixed drawable URI as its avatar. Any other type loads the
            // entry's own head image URL through the same loader call.
            if (item.getOtherSideType() == 1) {
                mUrlString = "drawable://2130838223";
            } else {
                mUrlString = item.getHeadImgUrl();
            }
            BaseApplication.sImageLoader.displayImage(mUrlString, mHeadImg, DisplayImageConfig.userLoginItemImageOptions);

            int mType = item.getTxType();
            // Types 15 and 16 show the staff member (createBy) in row one and the usage as product
            // info in row two, and hide the ID line.
            if (mType == 15 || mType == 16) {

                mLineOneFristTv.setText(getString(R.string.mybill_detail_tip_staff));
                mLineOneSecondTv.setText(item.getCreateBy());

                mIdTv.setVisibility(View.GONE);

                mLineTwoFristTv.setText(getString(R.string.mybill_detail_tip_product_info));
                mLineTwoSecondTv.setText(item.getTxUsage());

            } else if (mType == 7) {
                // Type 7 shows the usage as a message in row one. The ID line shows the other
                // side's ID, with the mobile number added only when the other side type is 2.
                mLineOneFristTv.setText(getString(R.string.mybill_detail_tip_word));
                mLineOneSecondTv.setText(item.getTxUsage());
                if (item.getOtherSideType() == 2) { // 个人帐号信息展示
                    mIdTv.setText(getString(R.string.mybill_detail_user_id, item.getOtherSideId(), item.getMobile()));
                } else {
                    mIdTv.setText(getString(R.string.mybill_detail_shop_id, item.getOtherSideId()));
                }

                // Only an amount string containing a minus sign, such as "-20.00", fills row two
                // with the staff member. "20.00", an empty string or null hides both views of row
                // two.
                if (item.getTxAmt() != null && item.getTxAmt().length() > 0 && item.getTxAmt().indexOf("-") != -1) { // 员工信息展示
                    mLineTwoFristTv.setText(getString(R.string.mybill_detail_tip_staff));
                    mLineTwoSecondTv.setText(item.getCreateBy());
                } else {
                    mLineTwoFristTv.setVisibility(View.GONE);
                    mLineTwoSecondTv.setVisibility(View.GONE);
                }
            } else if (mType == 1) {

                // Type 1 shows only the staff row and hides the ID line and row two.
                mLineOneFristTv.setText(getString(R.string.mybill_detail_tip_staff));
                mLineOneSecondTv.setText(item.getCreateBy());

                mIdTv.setVisibility(View.GONE);

                mLineTwoFristTv.setVisibility(View.GONE);
                mLineTwoSecondTv.setVisibility(View.GONE);

            } else if (mType == 3) {

                // Type 3 shows only product info and hides the ID line and row two.
                mLineOneFristTv.setText(getString(R.string.mybill_detail_tip_product_info));
                mLineOneSecondTv.setText(item.getTxUsage());

                mIdTv.setVisibility(View.GONE);

                mLineTwoFristTv.setVisibility(View.GONE);
                mLineTwoSecondTv.setVisibility(View.GONE);

            } else {
                // Every other type shows product info, the shop ID line and the staff member in
                // row two.
                mLineOneFristTv.setText(getString(R.string.mybill_detail_tip_product_info));
                mLineOneSecondTv.setText(item.getTxUsage());

                mIdTv.setText(getString(R.string.mybill_detail_shop_id, item.getOtherSideId()));

                mLineTwoFristTv.setText(getString(R.string.mybill_detail_tip_staff));
                mLineTwoSecondTv.setText(item.getCreateBy());

            }

            // From here on the rows are the same for all types. The amount is shown as the raw
            // string from the entry, sign included.
            mNumTv.setText(item.getTxAmt());
            mTypeTv.setText(item.getTxTypeName());

            mLineThreeFristTv.setText(getString(R.string.mybill_detail_tip_exchange_hour));
            mLineThreeSecondTv.setText(item.getCreatedOn());

            mLineFourFristTv.setText(getString(R.string.mybill_detail_tip_transaction_flow));
            mLineFourSecondTv.setText(item.getTxId());
        }

    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                // The back button is the only view this listener is attached to here, and it
                // closes the screen.
                finish();
                break;
            default:
                break;
        }
    }
}
