/*
 * Edits the text of one new marketing template and posts it to the server. The shop, company and
 * fans type come from the launching intent. The save button starts disabled; initView hands it and
 * the text field to EditTextUtils along with the 120 limit. Saving checks the length, then sends
 * the trimmed text and finishes with RESULT_OK on success. Backing out with unsaved text opens a
 * confirm dialog that is built once and reused.
 */
package com.welvera.marketing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加模板页面
 * 
 */
public class AddTemplateActivity extends MopalBaseActivity implements View.OnClickListener {
    /**
     * Limit measured in GBK bytes, not characters; see commitOperation.
     */
    public final static int MAX_INPUT_COUNT = 120;    // 模板字数的最大值
    private TextView mTitle;
    private ImageView mBack;
    private TextView mSave;
    private EditText mEditContentEt;
    private TextView mTextCount;
    /**
     * Sent as marketingType; defaults to 1 when the intent lacks "fansType".
     */
    private int mFansType;
    private int mShopId;
    private String mCompanyId;
    
    private BaseDialog mGiveUpEditDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_template);
        getIntentParams();
        initEvents();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mFansType = intent.getIntExtra("fansType", 1);
            mShopId = intent.getIntExtra("shopId", 0);
            mCompanyId = intent.getStringExtra("companyId");
        }
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.titleText);
        mTitle.setText(getString(R.string.template_add_text));
        mSave = (TextView) findViewById(R.id.next);
        mSave.setText(getString(R.string.edit_save));
        mSave.setEnabled(false);
        mEditContentEt = (EditText) findViewById(R.id.edit_content);
        mTextCount = (TextView) findViewById(R.id.edit_text_count);
        EditTextUtils.setEditTextStyle3(this, mEditContentEt, mSave);
        EditTextUtils.setEditTextNumberTipStyle(mEditContentEt, mTextCount, MAX_INPUT_COUNT, 
                getResources().getColor(R.color.text_color_no_click), getResources().getColor(R.color.color_1));
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                // Text made only of whitespace counts as empty, so leaving needs no confirmation.
                String content = mEditContentEt.getText().toString().trim();
                if(TextUtils.isEmpty(content)){ //内容是空
                    finish();
                }else{
                    // 提示用户是否放弃编辑
                    showTipsDialog();
                }
                break;
                
            case R.id.next: // 提交
                commitOperation();
                break;
    
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void commitOperation() {
        // 判断用户编辑的字数是否超过最大范围
        try {
            // GBK encodes each Chinese character in 2 bytes and each ASCII character in 1 byte.
            // For example, 60 Chinese characters give 120 bytes and pass, while 61 give 122 and
            // are rejected. If the encoding is unsupported, the exception is caught and the
            // request goes ahead without this check.
            int textLength = mEditContentEt.getText().toString().trim().getBytes("GBK").length;
            if (textLength > MAX_INPUT_COUNT) {
                Toast.makeText(this, AddTemplateActivity.this.getString(R.string.edit_text_count_too_long), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("companyId", mCompanyId);
        mParams.put("shopId", mShopId);
        mParams.put("marketingType", mFansType);
        // The same trimmed text that was measured is sent.
        mParams.put("content", mEditContentEt.getText().toString().trim());
        
        // Disabled so the request cannot be sent twice while it is pending.
        mSave.setEnabled(false);
        model.httpJsonRequest(1, spliceURL(URLConfig.ADD_MARKETING_TEMPLATE), null, mParams,
                new MXRequestCallBack() {
                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        if(httpStatusCode == -1 || data == null) {
                            showResutToast("mx_server_error");
                            return;
                        }

                        if (data instanceof MXBaseBean) {
                            MXBaseBean bean = (MXBaseBean) data;
                            // This server code is checked before isResult and shows the
                            // template-limit message instead of the generic code toast.
                            if ("mx1219002".equals(bean.getCode())) {
                                Toast.makeText(AddTemplateActivity.this.getApplicationContext(), 
                                        getString(R.string.template_beyond_max_temp_count), Toast.LENGTH_SHORT).show();
                            }else if (bean.isResult()) {
                                Toast.makeText(AddTemplateActivity.this.getApplicationContext(), 
                                        getString(R.string.template_add_success), Toast.LENGTH_SHORT).show();
                                // The plain RESULT_OK carries no data, so the caller only learns
                                // that a template was added.
                                AddTemplateActivity.this.setResult(RESULT_OK);
                                finish();
                            } else {
                                // Only this failure branch turns the save button back on.
                                mSave.setEnabled(true);
                                showResutToast(bean.getCode());
                            }
                        }
                    }
                });
    }
    
    /**
     * The dialog is created and given its texts, buttons and backgrounds on the first call only;
     * later calls show the existing instance.
     */
    private void showTipsDialog() {
        if(mGiveUpEditDialog == null){
            mGiveUpEditDialog = new BaseDialog(this);
        }else{
            mGiveUpEditDialog.show();
            return;
        }
        mGiveUpEditDialog.setMessage(getString(R.string.edit_whether_give_up_edit));
        
        mGiveUpEditDialog.setButton1(getString(R.string.edit_give_up_edit), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Give up discards the text and leaves the screen; the dialog is dismissed as
                // well.
                finish();
                mGiveUpEditDialog.dismiss();
            }
        });
        mGiveUpEditDialog.setButton2(getString(R.string.edit_continue_edit), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGiveUpEditDialog.dismiss();
            }
        });
        mGiveUpEditDialog.setButton1Background(R.drawable.bg_button_dialog_1);
        mGiveUpEditDialog.setButton2Background(R.drawable.bg_button_dialog_2);
        mGiveUpEditDialog.show();
    }
    
    @Override
    protected void onDestroy() {
        // Dismissed and cleared so the dialog does not outlive the activity's window.
        if(mGiveUpEditDialog != null){
            mGiveUpEditDialog.dismiss();
            mGiveUpEditDialog = null;
        }
        super.onDestroy();
    }
}
