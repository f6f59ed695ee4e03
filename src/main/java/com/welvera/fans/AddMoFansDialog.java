/*
 * Shows a confirm dialog with a person's name and avatar and, when confirmed, sends the request
 * that adds their phone number as a fan of a shop. The host subclasses it to supply addOk, which
 * runs only after the server reports success and the dialog has been dismissed. The request model
 * is created on the first confirm and then reused, and cancel() aborts whatever request it has in
 * flight. The context passed in must be a MopalBaseActivity, because the loading indicator is
 * shown and hidden through a cast to that class.
 */
package com.welvera.fans;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

public abstract class AddMoFansDialog extends Dialog implements View.OnClickListener {
    /**
     * Created lazily in Search() and reused, so repeated taps share one model, and cancel() aborts
     * that model's request.
     */
    private MXBaseModel<FansInfoBean> model;
    private Button button1, button2;
    /**
     * Nothing in this dialog changes it, so every request from here sends "1" as the sex value.
     */
    private String sex = "1";
    private String code, shopId, phone, name, head;
    private ImageView head_iv;
    private TextView name_tv;

    private Context context;

    public AddMoFansDialog(Context context, int theme, String code, String shopId, String phone, String name,
                           String head) {
        super(context, theme);
        this.code = code;
        this.name = name;
        this.context = context;
        this.head = head;
        this.shopId = shopId;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_mo_fans);
        initView();
    }

    private void initView() {
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        name_tv.setText(name);
        // The literal text "null" is treated like a missing value, so a head of null, "null" or ""
        // shows the bundled default avatar instead of loading a URL.
        if (head == null || head.equals("null") || head.length() <= 0) {
            head_iv.setImageResource(R.drawable.default_head);
        } else {
            BaseApplication.sImageLoader.displayImage(head, head_iv,
                    DisplayImageConfig.userLoginItemImageOptions);
        }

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
            default:
                break;
        }
    }

    private void Search() {
        if (model == null) {
            model = new MXBaseModel<FansInfoBean>(context, FansInfoBean.class);
        }
        HashMap<String, Object> hm = new HashMap<String, Object>();
        // Drops the first character of the code, so "+86" is sent as "86"; an empty code would
        // make substring throw.
        hm.put("countryCode", code.substring(1, code.length()));
        // Only plain spaces are removed, e.g. "12 34 56" becomes "123456"; other separators are
        // sent unchanged.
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
                // The loading indicator is hidden for any response; if data is not an MXBaseBean,
                // the dialog simply stays open with no message.
                if (data != null && data instanceof MXBaseBean) {
                    MXBaseBean mXBaseBean = (MXBaseBean) data;
                    // On success the dialog is dismissed first, then the confirmation toast is
                    // shown, then addOk runs; on failure the dialog stays open and the toast shows
                    // the bean's code field.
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
        // Dialog calls cancel() on back press or outside touch; closing through button1 goes
        // through dismiss() and does not reach this abort.
        super.cancel();
        if (model != null) {
            model.cancelRequest();
        }
    }

    /**
     * Package-private hook, so only subclasses in this package can supply it; the activity uses it
     * to reload the fans list.
     */
    abstract void addOk();

}
