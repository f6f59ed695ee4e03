/*
 * Lets the user pick a text template for a marketing message from a list that joins system
 * templates with the user's own. initData first shows a per-user cached TemplateBean, if one was
 * saved, then getTemplateData fetches fresh data, redraws and overwrites the cache.
 * setTemplateAdpater marks the template whose id matches the stored "templateId" and builds the
 * adapter. Choosing a row returns its content and id to the caller; deleting one asks for
 * confirmation, removes it from the local custom list and calls the server. New templates can be
 * added while fewer than five custom ones exist, and an OK result from the add screen triggers a
 * reload.
 */
package com.welvera.marketing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.marketing.adapter.TemplateAdapter;
import com.welvera.marketing.adapter.TemplateAdapter.OnDeleteItemListener;
import com.welvera.marketing.bean.TemplateBean;
import com.welvera.marketing.bean.TemplateBean.Data.MarketingTpl;
import com.welvera.marketing.bean.TemplateBean.Data.SysmarketingTpl;
import com.welvera.marketing.bean.TemplateBean.Data.Template;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.MoPalDisableScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: TextTemplateActivity
 * @Description: 文字模板页
 */
public class TextTemplateActivity extends MopalBaseActivity implements View.OnClickListener {

    private ImageView                 mBack;
    private TextView                  mTitle;
    private TextView                  mAddTemplate;
    private MoPalDisableScrollListView mTemplateLv;
    private ImageView                 mAddTemplateIv;
    private RelativeLayout            mNoSelfTempContainer;
    private TemplateAdapter           mAdapter;
    /**
     * Request code used when starting AddTemplateActivity; onActivityResult does not check it.
     */
    private static final int          REQUEST_CODE_ADD_TEMPLATE = 0;
    /**
     * Latest template data, from the cache or the server. The delete dialog and the add-limit
     * check both read its custom-template list.
     */
    private TemplateBean              mBean;
    private int                     mFansType;                                  //粉丝类型
    private String                  mCompanyId;                                 //商家id
    private int                     mShopId;                                    //门店id
    private AreaCodeBean             mCodeBean;
    /**
     * User id of the logged-in user, used only to name the cache file.
     */
    private String                  loginID;
    private String                  cacheTemplate;                              //模板缓存
    private BaseDialog              deleteItemDialog;
    /**
     * Position chosen for deletion, saved when the row's delete action fires and read later when
     * the dialog's delete button is pressed.
     */
    private int                     deletePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_template);
        getIntentParams();
        initData();
        initEvents();
    }

    /**
     * @Title: getIntentParams
     * @Description: 获取Intent 中的参数
     * @return: void
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        // fansType defaults to 1 and shopId to 0 when absent. companyId is null if the extra is
        // missing and is then sent as null.
        mFansType = intent.getIntExtra("fansType", 1);
        mShopId = intent.getIntExtra("shopId",0);
        mCompanyId = intent.getStringExtra("companyId");
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return: void
     */
    private void initData() {
        loginID = BaseApplication.getInstance().getmLoginBean().getData().getUserId();
        // The user id in the file name keeps a separate cache for each user who logs in on the
        // device.
        cacheTemplate = Constant.CACHE_COMMON_PATH + loginID + "_template.txt";
        Object obj = FileOpreation.readObjectFromFile(cacheTemplate);
        // The cached copy is shown at once, so the list is not empty while the server request
        // runs.
        if (obj != null && obj instanceof TemplateBean) {
            TemplateBean bean = (TemplateBean) obj;
            mBean = bean;
            setTemplateAdpater(bean);
        }
        // mCodeBean must be set before getTemplateData, which reads its code.
        mCodeBean = ToolsUtils.getCountryZipCode(TextTemplateActivity.this);
        getTemplateData();
    }

    /**
     * @Title: getTemplateData
     * @Description: 服务器获取模板数据
     * @return: void
     */
    private void getTemplateData() {
        MXBaseModel<TemplateBean> model = new MXBaseModel<TemplateBean>(this, TemplateBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();
        // The leading plus sign is removed, so a code of "+44" is sent as "44".
        String countryCode = mCodeBean.getCode().replace("+", "");
        mParams.put("countryCode", countryCode);
        mParams.put("companyId", mCompanyId);
        mParams.put("shopId", mShopId);
        mParams.put("type", mFansType);
        showLoading();
        model.httpJsonRequest(0, spliceURL(URLConfig.GET_MARKETING_TEMPLATE), null,
                mParams, new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode,Object data) {
                        dissmisLoading();
                        if (httpStatusCode == -1 || data == null) {
                            showResutToast("mx_server_error");
                            return;
                        }
                        // Only a successful reply replaces mBean and the cache. On failure,
                        // whatever was shown from the cache stays on screen.
                        if (data instanceof TemplateBean && ((TemplateBean) data).isResult()) {
                            mBean = (TemplateBean) data;
                            setTemplateAdpater(mBean);
                            FileOpreation.writeObjectToFile(mBean, cacheTemplate);
                        } else {
                            showResutToast(((MXBaseBean) data).getCode());
                        }
                    }
                });
    }

    /**
     * @Title: setTemplateAdpater
     * @Description: 设置模板的Adapter
     * @param: @param bean
     * @return: void
     */
    protected void setTemplateAdpater(final TemplateBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        boolean continueSearch = true;
        // Id of the template marked as selected, read from the stored value under the key
        // "templateId".
        long templateId = mHelper.getLong("templateId");
        List<SysmarketingTpl> sysmarketingTpl = bean.getData().getSysmarketingTpl();
        // System templates are searched first. The loop stops at the first matching id, and
        // continueSearch then skips the custom list, so at most one template is marked.
        for (int i = 0; i < sysmarketingTpl.size(); i++) {
            SysmarketingTpl tpl = sysmarketingTpl.get(i);
            long id = tpl.getId();
            if (id == templateId) {
                continueSearch = false;
                tpl.setSelected(true);
                break;
            }

        }
        // An empty or missing custom list shows the "no template" tip. A non-empty one hides it,
        // and its items are searched for the stored id if no system template matched.
        if (bean.getData().getMarketingTpl() != null && bean.getData().getMarketingTpl().size() > 0) {
            if (continueSearch) {
                List<MarketingTpl> marketingTpl = bean.getData().getMarketingTpl();
                for (int i = 0; i < marketingTpl.size(); i++) {
                    MarketingTpl tpl = marketingTpl.get(i);
                    long id = tpl.getId();
                    if (id == templateId) {
                        tpl.setSelected(true);
                        break;
                    }
                }
            }
            mNoSelfTempContainer.setVisibility(View.GONE);
        } else {
            mNoSelfTempContainer.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call, here from the cached data and again from the
        // server data, over the bean's own lists.
        mAdapter = new TemplateAdapter(TextTemplateActivity.this, bean.getData().getSysmarketingTpl(), bean.getData()
                .getMarketingTpl());
        mAdapter.setOnDeleteItemListener(new OnDeleteItemListener() {

            @Override
            public void itemSelected(View v,int position) {
                Template template = null;
                // The row view's tag holds its template object. Both system and custom templates
                // are cast to the shared Template type to read content and id.
                Object obj = v.getTag();
                
                if ( obj instanceof SysmarketingTpl ) {
                    template = (Template)obj;
                }
                if (obj instanceof MarketingTpl) {
                    template = (Template)obj;
                }
                Intent data=new Intent();
                // Returns the chosen text and id to the calling screen with RESULT_OK, then
                // closes.
                data.putExtra("content", template.getContent());
                data.putExtra("id", template.getId());
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void deleteItem(int pos) {
                // The position is stored in a field, not passed to the dialog, because the dialog
                // is built once and reused.
                deletePos = pos;
                showDeleteItemDialog();
            }
        });

        mTemplateLv.setAdapter(mAdapter);

    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.back);

        mTitle = (TextView) findViewById(R.id.titleText);

        mTitle.setText(getString(R.string.template));

        mAddTemplate = (TextView) findViewById(R.id.next);

        mAddTemplate.setTextColor(getResources().getColor(R.color.text_color_title));

        mAddTemplate.setText(getString(R.string.template_add_text));

        mTemplateLv = (MoPalDisableScrollListView) findViewById(R.id.template_listview);

        mAddTemplateIv = (ImageView) findViewById(R.id.template_add_iv);
        
        mNoSelfTempContainer = (RelativeLayout) findViewById(R.id.template_no_template_tip_container);
    }

    @Override
    protected void  initEvents() {
        mBack.setOnClickListener(this);
        mAddTemplate.setOnClickListener(this);
        mAddTemplateIv.setOnClickListener(this);

    }

    /**
     * @Title: showDeleteItemDialog
     * @Description: 显示删除当前Item 弹框
     * @return: void
     */
    private void showDeleteItemDialog() {
        // The dialog is built on the first call and only shown again later. Its delete button
        // reads deletePos when clicked, so reuse picks up the current position.
        if (deleteItemDialog != null) {
            deleteItemDialog.show();
        } else {
            deleteItemDialog = new BaseDialog(TextTemplateActivity.this);

            deleteItemDialog.setMessage(getString(R.string.template_whether_delete_temp));

            deleteItemDialog.setButton1(getString(R.string.template_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,int which) {
                    deleteItemDialog.dismiss();
                }
            });

            deleteItemDialog.setButton2(getString(R.string.template_delete), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,int which) {
                    // deletePos is an index into the custom-template list. The id is read before
                    // the entry is removed below.
                    long tempId = mBean.getData().getMarketingTpl().get(deletePos).getId();
                    deleteTempFromServer(tempId);
                    // The row is removed locally right after the server call is sent, without
                    // waiting for its reply.
                    mBean.getData().getMarketingTpl().remove(deletePos);
                    mAdapter.notifyDataSetChanged();
                    // After the last custom template is removed, the "no template" tip is shown
                    // again.
                    if (mBean.getData().getMarketingTpl().size() < 1) {
                        mNoSelfTempContainer.setVisibility(View.VISIBLE);
                    }
                    deleteItemDialog.dismiss();
                }
            });
            deleteItemDialog.setButton1Background(R.drawable.bg_button_dialog_1);
            deleteItemDialog.setButton2Background(R.drawable.bg_button_dialog_2);
            deleteItemDialog.show();
        }

    }

    /**
     * @Title: deleteTempFromServer
     * @Description: 从服务器删除模板
     * @return: void
     */
    protected void deleteTempFromServer(long tempId) {
        MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("companyId", mCompanyId);
        mParams.put("shopId", mShopId);
        mParams.put("templateId", tempId);
        // The first argument, 3, is passed to httpJsonRequest here, while the list requests in
        // this class pass 0.
        model.httpJsonRequest(3, spliceURL(URLConfig.DELETE_MARKETING_TEMPLATE), null,
                mParams, new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode,Object data) {
                        if (httpStatusCode == -1 || data == null) {
                            showResutToast("mx_server_error");
                            return;
                        }
                        if (data instanceof MXBaseBean) {
                            MXBaseBean bean = (MXBaseBean) data;
                            // The reply only produces a toast; the local list was already changed
                            // by the dialog.
                            if (bean.isResult()) {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.template_delete_success), Toast.LENGTH_SHORT).show();
                            } else {
                                showResutToast(bean.getCode());
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.template_add_iv:
        case R.id.next:
            // Adding is allowed when no data has loaded or the custom list holds fewer than five
            // templates. With 4 the add screen opens; with 5 the limit dialog appears instead.
            if (mBean == null || mBean.getData() == null || mBean.getData().getMarketingTpl() == null
                    || mBean.getData().getMarketingTpl().size() < 5) {
                // Shop, company and fans type are passed on so the add screen works in the same
                // context.
                Intent intent = new Intent(this, AddTemplateActivity.class);
                intent.putExtra("shopId", mShopId);
                intent.putExtra("companyId", mCompanyId);
                intent.putExtra("fansType", mFansType);
                startActivityForResult(intent, REQUEST_CODE_ADD_TEMPLATE);
            } else {
                showAlertDailog();
            }
            break;
        default:
            break;
        }
    }

    /**
     * @Title: showAlertDailog
     * @Description: 提示自定义模板已到上限
     * @return: void
     */
    private void showAlertDailog() {
        // A single-button dialog whose button only cancels it.
        Dialog dialog = BaseDialog.getDialog(TextTemplateActivity.this,
                getString(R.string.template_beyond_max_temp_count),
                getString(R.string.template_i_know), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        }, null, null);

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads the list from the server, so a template added on the next screen
        // appears.
        if (resultCode == RESULT_OK) {
            getTemplateData();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the reference dropped so it does not stay attached to the
        // activity being destroyed.
        if (deleteItemDialog != null) {
            deleteItemDialog.dismiss();
            deleteItemDialog = null;
        }

        super.onDestroy();
    }
}
