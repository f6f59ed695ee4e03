/*
 * Lets the user pick a sex for a phone number that has no known profile, then sends the request
 * that adds that number as a fan of a shop. The dialog shows the country code and phone it was
 * given and toggles between two image options that drive the sex field. Confirming posts the
 * number, the shop and the chosen sex. A successful response dismisses the dialog, shows a
 * confirmation toast and calls addOk, which the host subclass implements. The context must be a
 * MopalBaseActivity because the loading indicator is driven through it, and cancel() aborts any
 * request still in flight.
 */
package com.welvera.fans;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

public abstract class AddNoMoFansDialog extends Dialog implements View.OnClickListener {
    private TextView code_tv, phone_tv;
    private MXBaseModel<FansInfoBean> model;
    /**
     * male_cb and female_cb act as image toggles rather than checkboxes: whichever one shows
     * ic_sex1 marks the current choice.
     */
    private ImageView male_cb;
    private ImageView female_cb;
    private Button button1, button2;
    /**
     * Starts at "1", which the click handling pairs with the male option; clicks switch it between
     * "1" and "0", and Search sends its current value.
     */
    private String sex = "1";
    private String code, shopId, phone;

    private Context context;

    public AddNoMoFansDialog(Context context, int theme, String code, String shopId, String phone) {
        super(context, theme);
        this.code = code;
        this.context = context;
        this.shopId = shopId;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_nomo_fans);
        initView();
    }

    private void initView() {
        code_tv = (TextView) findViewById(R.id.code_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        male_cb = (ImageView) findViewById(R.id.male_cb);
        female_cb = (ImageView) findViewById(R.id.female_cb);
        male_cb.setOnClickListener(this);
        female_cb.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        code_tv.setText(code);
        phone_tv.setText(phone);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.button1:
                dismiss();
                break;
            case R.id.button2:
                Search();
                break;
            case R.id.male_cb://男
                // Re-selecting the option already chosen does nothing; otherwise the value and
                // both images change together, so the picture always matches what will be sent.
                if (!sex.equals("1")) {
                    sex = "1";
                    male_cb.setImageResource(R.drawable.ic_sex1);
                    female_cb.setImageResource(R.drawable.ic_sex2);
                }
                break;
            case R.id.female_cb://女
                // Mirror of the branch above: the value becomes "0" and the image pair is swapped
                // the other way.
                if (!sex.equals("0")) {
                    sex = "0";
                    male_cb.setImageResource(R.drawable.ic_sex2);
                    female_cb.setImageResource(R.drawable.ic_sex1);
                }
                break;

        }
    }

    private void Search() {
        if (model == null) {
            // Built once and reused across confirms, so cancel() can reach the request it last
            // started.
            model = new MXBaseModel<FansInfoBean>(context, FansInfoBean.class);
        }
        HashMap<String, Object> hm = new HashMap<String, Object>();
        // The leading character, such as the "+" in "+86", is removed, leaving "86"; an empty code
        // would make substring throw.
        hm.put("countryCode", code.substring(1, code.length()));
        // Only plain spaces are stripped, e.g. "12 34 56" becomes "123456".
        hm.put("phone", phone.replaceAll(" ", ""));
        hm.put("shopId", shopId);
        hm.put("sex", sex);
        hm.put("resourceType", "1");
        ((MopalBaseActivity) context).showLoading();
        model.httpJsonRequest(1, URLConfig.ADD_FANS, null, hm
                , new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                ((MopalBaseActivity) context).dissmisLoading();
                // The loading indicator is hidden for any response; a result that is not an
                // MXBaseBean leaves the dialog open without a message.
                if (data != null && data instanceof MXBaseBean) {
                    MXBaseBean mXBaseBean = (MXBaseBean) data;
                    // Success dismisses first, then shows the toast and runs addOk; on failure the
                    // toast shows the bean's code and the user can change the choice and retry.
                    if (mXBaseBean.isResult()) {
                        dismiss();
                        ShowUtil.showToast(context, context.getResources().getString(R.string.fans_add_ok));
                        addOk();
                    } else {
                        ShowUtil.showToast(context, mXBaseBean.getCode());
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Dialog calls cancel() on back press or outside touch; button1 goes through dismiss()
        // instead and does not abort the request.
        super.cancel();
        if (model != null) {
            model.cancelRequest();
        }
    }

    /**
     * Hook for the host; in this document the activity uses it to reload the fans list from the
     * server.
     */
    abstract void addOk();

}
