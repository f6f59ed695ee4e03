/*
 * Shows one coupon template handed over from the list screen, picking the cash or discount item
 * layout by type and filling in its comment, value and symbol. onCreate reads the extras before
 * setContentView, then wires events and runs initData, which needs both the template and the
 * views. Back, by the arrow or by the system key, sets RESULT_OK with an intent naming
 * GoodsManagerActivity and finishes. The use button builds an intent with the same extras and
 * shows a toast.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.goods.bean.CouponTemplateBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;

public class CouponTemplateUseActivity extends MopalBaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_type;//优惠券类型文字
    private TextView tv_tip;// 优惠券描述
    private TextView tv_use;//设置使用规则按钮
    private RelativeLayout layout_item;
    /**
     * Set only when the couponTemplateItem extra is a TemplateData; otherwise it stays null.
     */
    private CouponTemplateBean.ListData.TemplateData mCouponTemplateItem;
    /**
     * Holds -1 when the intent has no shopId extra.
     */
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentParams();
        setContentView(R.layout.activity_coupon_template_use);
        initEvents();
        initData();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", -1);
        Serializable serializable = intent.getSerializableExtra("couponTemplateItem");
        if (serializable != null && serializable instanceof CouponTemplateBean.ListData.TemplateData) {
            mCouponTemplateItem = (CouponTemplateBean.ListData.TemplateData) serializable;
        }
    }

    private void initData() {
        iv_back.setImageResource(R.drawable.bg_back);
        View child = null;
        // Type 1 uses the cash strings, item layout and background; type 2 uses the discount ones.
        // The child is inflated without a parent and then added to layout_item, so each run adds
        // another child.
        switch (mCouponTemplateItem.getType()) {
            case 1:
                tv_type.setText(getString(R.string.coupon_cash_template));
                tv_tip.setText(getString(R.string.coupon_cash_template_tip));
                child=LayoutInflater.from(getApplicationContext()).inflate(R.layout.coupon_template_use_item_cash,null);
                layout_item.addView(child);
                layout_item.setBackgroundResource(R.drawable.ic_coupon_cash);
                break;
            case 2:
                tv_type.setText(getString(R.string.coupon_discount_template));
                tv_tip.setText(getString(R.string.coupon_discount_template_tip));
                child=LayoutInflater.from(getApplicationContext()).inflate(R.layout.coupon_template_use_item_discount,null);
                layout_item.addView(child);
                layout_item.setBackgroundResource(R.drawable.ic_coupon_discount);
                break;
        }

        // The lookups run after the switch, so both item layouts must define these three ids.
        TextView  comment= (TextView)child.findViewById(R.id.coupon_template_item_comment);
        TextView num= (TextView)child.findViewById(R.id.coupon_template_item_num);
        TextView symbol= (TextView)child.findViewById(R.id.coupon_template_item_symbol);
        comment.setText(mCouponTemplateItem.getComment());
        num.setText(mCouponTemplateItem.getValue());
        symbol.setText(mCouponTemplateItem.getSymbol());
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v == tv_use) {
            // 将该优惠券使用信息传递给下页
            CouponTemplateBean.ListData.TemplateData item = mCouponTemplateItem;
            // Carries the same extras the list screen sends, the template and shopId; only the
            // toast follows.
            Intent intent = new Intent(this, CouponTemplateUseActivity.class);
            intent.putExtra("couponTemplateItem", item);
            intent.putExtra("shopId", shopId);
            // TODO页面跳转
            Toast.makeText(getApplicationContext(),"添加页面跳转", Toast.LENGTH_LONG).show();
        }
        if (v==iv_back) {
                goBack();

        }
    }

    private void goBack() {
        // The result intent names GoodsManagerActivity and is delivered to the caller together
        // with RESULT_OK.
        Intent intent = new Intent(CouponTemplateUseActivity.this, GoodsManagerActivity.class);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // goBack records the result and calls finish before the default back handling runs.
        goBack();
        super.onBackPressed();
    }


    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_use = (TextView) findViewById(R.id.tv_use);
        layout_item = (RelativeLayout) findViewById(R.id.layout_item);
    }

    @Override
    protected void initEvents() {
        // Relies on iv_back and tv_use having been found by initView; both clicks go to onClick,
        // which tells them apart by identity.
        iv_back.setOnClickListener(this);
        tv_use.setOnClickListener(this);
    }

}
