/*
 * Registers a user by phone number, in three steps: pick an area code, request an SMS code, then
 * submit a password entered twice. "Get code" posts the area code and phone to
 * URLConfig.VERIFYCODE and starts a countdown on get_code; "next" checks the passwords,
 * RSA-encrypts one and posts to URLConfig.REGITER_URL, and receive() handles that reply. Both
 * requests build the number the same way from mcodeBean, falling back to the areaCode text. The
 * countdown object u is also read by the get-code button's text watcher. psw_view's tag remembers
 * the last touched field so it can be refocused after the keyboard scrolls the form. initEvents
 * uses the views bound in initView, so they must be found before onCreate calls it.
 */
package com.welvera.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.login.LoginActivity;
import com.welvera.login.LoginBean;
import com.welvera.login.LoginCtrl;
import com.welvera.register.company.CreateCompanyActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.secure.RSAUtil;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.HandlerUtils;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.web.MXCommonWebActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends MopalBaseActivity implements
        View.OnClickListener, MXRequestCallBack {
    public static String TAG = RegisterActivity.class.getName();
    /*标题*/
    public ImageView back;
    public TextView mTitleText;
    public TextView mBtnNext;
    /*背景布局*/
    private ScrollView mScrollView;
    private LinearLayout mRootView;
    /**
     * Its tag is not used for layout; it holds "phone", "code", "psw_1" or "psw_2" for the field
     * touched last, and scrollToBottom reads it.
     */
    private View psw_view;
    /*选择区域的区号*/
    private RelativeLayout mSelectAreaCode;
    private TextView areaCode, country, txt_sure;
    //验证码
    private TextView get_code;
    private EditText reg_phone_et_phone, ed_pwd, ed_pwd2, reg_vaildata_code;
    private Button but_direct_login;
    /**
     * Built once in onCreate, and shown by both the back key and the back icon.
     */
    private BaseDialog mBackDialog;
    /**
     * Rebuilt by showDialogStyle2 on every failed code request, so callers must call that method
     * before show().
     */
    private BaseDialog mUserDialog;
    private BaseDialog mSingleDialog;
    //手机国家区号
    public AreaCodeBean mcodeBean;
    //时间计数器
    private HandlerUtils u;
    //模块
    private MXBaseModel<MXBaseBean> getCodeModel = null;
    /**
     * A new model is created on each submit and replies to this activity's receive().
     */
    private MXBaseModel<LoginBean> registerModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Default area code taken from the device; onActivityResult may replace it, and when it is
        // null both requests read the areaCode label instead.
        mcodeBean = ToolsUtils.getCountryZipCode(RegisterActivity.this);
        // initEvents also runs initData, so titles, the clause text and the field watchers are set
        // here too.
        initEvents();
        getDomainList();//获取最新服务器域名
        // Must run before the user can press back, since onBackPressed and the back icon call
        // show() on mBackDialog without a null check.
        initBackDialog();
    }

    @Override
    protected void initView() {
        //区域代码
        mSelectAreaCode = (RelativeLayout) findViewById(R.id.select_AreaCode);
        //标题
        back = (ImageView) findViewById(R.id.back);
        mTitleText = (TextView) findViewById(R.id.titleText);
        mBtnNext = (TextView) findViewById(R.id.next);

        // Starts disabled; initData passes this button with the four input fields to
        // EditTextUtils.setEditTextListener.
        mBtnNext.setEnabled(false);
        //区域代码
        areaCode = (TextView) findViewById(R.id.areaCode);
        country = (TextView) findViewById(R.id.country);
        get_code = (TextView) findViewById(R.id.get_code);
        txt_sure = (TextView) findViewById(R.id.txt_sure);
        but_direct_login = (Button) findViewById(R.id.but_direct_login);
        reg_phone_et_phone = (EditText) findViewById(R.id.reg_phone_et_phone);
        reg_vaildata_code = (EditText) findViewById(R.id.reg_vaildata_code);
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        ed_pwd2 = (EditText) findViewById(R.id.ed_pwd2);
        reg_phone_et_phone.setTypeface(Typeface.SANS_SERIF);
        reg_vaildata_code.setTypeface(Typeface.SANS_SERIF);
        ed_pwd.setTypeface(Typeface.SANS_SERIF);
        ed_pwd2.setTypeface(Typeface.SANS_SERIF);
        mScrollView = (ScrollView) findViewById(R.id.register_scrollview);
        mRootView = (LinearLayout) findViewById(R.id.register_rootview);
        psw_view = findViewById(R.id.register_psw);
    }

    @Override
    protected void initEvents() {
        mSelectAreaCode.setOnClickListener(this);
        back.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        get_code.setOnClickListener(this);
        txt_sure.setOnClickListener(this);
        but_direct_login.setOnClickListener(this);
        initData();

        // Treats the window as having a soft keyboard when the root view is more than 100 px
        // taller than this layout, e.g. 1920 - 1100 = 820 > 100, and then scrolls the form to the
        // bottom.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //当键盘弹出时执行此处
                        if (mRootView.getRootView().getHeight() - mRootView.getHeight() > 100) {
                            scrollToBottom();
                        }
                    }
                });
        // Each touch listener only records which field was touched and returns false, so the
        // EditText still gets the touch and takes focus and the cursor as usual.
        reg_phone_et_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                psw_view.setTag("phone");
                return false;
            }
        });
        reg_vaildata_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                psw_view.setTag("code");
                return false;
            }
        });
        ed_pwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                psw_view.setTag("psw_1");
                return false;
            }
        });
        ed_pwd2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                psw_view.setTag("psw_2");
                return false;
            }
        });
        // Caps the phone at 20 characters; initData adds a second watcher on the same field that
        // switches the get-code button.
        reg_phone_et_phone.addTextChangedListener(mTextWatcher);
    }

    private void scrollToBottom() {
        // The 100 ms delay lets the resized layout settle; fullScroll can move focus, so the field
        // named in psw_view's tag is focused again afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // No field has been touched yet, so the form only scrolls.
                if (psw_view.getTag() == null) {
                    return;
                }
                if (!(psw_view.getTag() instanceof String)) {
                    return;
                }
                String tag = TextUtils.getString(psw_view.getTag().toString());
                if ("phone".equals(tag)) {
                    reg_phone_et_phone.requestFocus();
                }
                if ("code".equals(tag)) {
                    reg_vaildata_code.requestFocus();
                }
                if ("psw_1".equals(tag)) {
                    ed_pwd.requestFocus();
                }
                if ("psw_2".equals(tag)) {
                    ed_pwd2.requestFocus();
                }
            }
        }, 100);
    }

    private void initData() {
        mTitleText.setText(getString(R.string.register));
        mBtnNext.setText(getString(R.string.next));
        // Only the second clause string is wrapped in a font colour, so Html.fromHtml renders the
        // first part plain and the second part coloured.
        String formatString = "<font color='#9363c8'>" + getString(R.string.rig_look_clause_two) + "</font>";
        txt_sure.setText(Html.fromHtml(getString(R.string.rig_look_clause_one) + formatString));
        EditTextUtils.setEditTextListener(RegisterActivity.this, reg_phone_et_phone, ed_pwd, ed_pwd2, reg_vaildata_code, mBtnNext);
        // Links get_code's enabled state to whether the phone field has text.
        requestCodeEditTextStyle(reg_phone_et_phone, get_code);
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes directly; leaving needs the confirm dialog's positive
        // button.
        mBackDialog.show();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                mBackDialog.show();
                break;
            case R.id.get_code: //获取验证码
                // Guards against a quick double tap sending two SMS requests.
                if (!ButtonUtils.isFastDoubleClick()) {
                    getVerifyCode();
                }
                break;
            case R.id.select_AreaCode:
                //选择号码区域
                Intent mIntent = new Intent(this, AreaCodeActivity.class);
                mIntent.putExtra("isCountryCode", true);
                // onActivityResult switches only on resultCode, so this request code is not
                // checked when the area is read back.
                startActivityForResult(mIntent, 101);
                break;
            case R.id.but_direct_login:
                // Finishing removes registration from the back stack once login opens.
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.txt_sure:
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, MXCommonWebActivity.class);
                String url = "http://www.company.example/user/mobileweb/agreement?";
                intent.putExtra("URL", url);
                intent.putExtra("TITLE", getString(R.string.registration_title));
                startActivity(intent);
                break;
            case R.id.next:
                validate();
                break;
        }
    }

    /**
     * 退出确认提示
     */
    private void initBackDialog() {
        // The positive button closes the whole activity; the negative one only cancels the dialog
        // and keeps the form.
        mBackDialog = BaseDialog.getDialog(this, getString(R.string.are_you_sure_that), getString(R.string.rig_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }, getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
        mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
    }

    /**
     * 两个按钮的提示框：去登录 / 更换号码
     */
    private void showDialogStyle2(CharSequence title, CharSequence message, CharSequence button1, CharSequence button2) {
        // The first button leaves for login and ends this screen; the second only closes the
        // dialog so the user can edit the number.
        mUserDialog = BaseDialog.getDialog(RegisterActivity.this, title, message, button1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(LoginActivity.class);
                finish();
            }
        }, button2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        mUserDialog.setButton1Background(R.drawable.bg_button_dialog_1);
        mUserDialog.setButton2Background(R.drawable.bg_button_dialog_2);
    }

    /**
     * 注册成功提示，确认后进入创建公司页面
     */
    private void showSingleDialog(CharSequence title, CharSequence message, CharSequence button1) {
        // The one button proceeds to CreateCompanyActivity and finishes registration.
        mSingleDialog = BaseDialog.getDialog(RegisterActivity.this, title, message, button1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(CreateCompanyActivity.class);
                finish();
            }
        });
        mSingleDialog.setButton1Background(R.drawable.bg_button_dialog_1);
    }

    @Override
    protected void putAsyncTask(AsyncTask<Void, Void, Boolean> asyncTask) {
        super.putAsyncTask(asyncTask);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    /**
     * @return the mScreenWidth
     */
    protected int getScreenWidth() {
        // Returns the width field held by the base activity.
        return mScreenWidth;
    }

    /**
     * @return the mApplication
     */
    protected BaseApplication getBaseApplication() {
        return mApplication;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showToast(String text) {
        mToastor.showToast(text);
    }

    //-------------------------------------------------------------回调事件处理-------------------------------------------------------------------------------------------

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        //显示loading
        showLoading();
        // The parameter map is built fresh on each call, and the reply goes to the anonymous
        // callback below, not to this activity's receive().
        getCodeModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
        Map<String, Object> parameter = new HashMap<String, Object>();
        // The "+" is removed and the code is prefixed to the phone, e.g. code "+1" and phone
        // "5550100" give phoneNo "15550100" and countryCode "1".
        String mCode = mcodeBean != null ? mcodeBean.getCode() : areaCode.getText().toString().trim();
        if (mCode.indexOf("+") > -1)
            mCode = mCode.replace("+", "");
        parameter.put("phoneNo", mCode + reg_phone_et_phone.getText().toString().trim());
        parameter.put("countryCode", mCode);//手机号码区号
        getCodeModel.httpJsonRequest(1, URLConfig.VERIFYCODE, null, parameter, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                //隐藏Loading
                dismissLoadingDialog();
                //网络错误
                if (httpStatusCode == 1 || data == null) {
                    // This branch is reached only when data is null; with status 408 the whole
                    // request, including showLoading, is sent again.
                    if (httpStatusCode == 408) {
                        getVerifyCode();
                    } else {
                        showResutToast("mx_server_error");
                    }
                    return;
                }
                //成功&失败
                if (data instanceof MXBaseBean) {
                    MXBaseBean bean = (MXBaseBean) data;
                    //获取成功
                    if (bean.isResult()) {
                        // A new counter is bound to get_code; once u is non-null, the watcher in
                        // requestCodeEditTextStyle follows the counter's tag instead of the phone
                        // text.
                        u = new HandlerUtils(get_code);
                        u.startCount();
                    } else {
                        //已经注册
                        if ("mx1118059".equals(bean.getCode()) || "mx1118022".equals(bean.getCode())) {
                            //账号已经注册
                            showDialogStyle2(getString(R.string.register_dialog_tips_one), getString(R.string.register_dialog_tips_one_content), getString(R.string.login), getString(R.string.register_change_phone_num));
                            // The dialog is built just above, so mUserDialog is never stale when
                            // shown; two pairs of server codes each pick their own dialog text.
                            mUserDialog.show();
                            //短时间内发送了太多的验证码
                        } else if ("mx1118060".equals(bean.getCode()) || "mx1118023".equals(bean.getCode())) {
                            //短时间内发送了太多的验证码
                            showDialogStyle2(getString(R.string.register_dialog_tips_two), getString(R.string.register_dialog_tips_two_content), getString(R.string.login), getString(R.string.register_change_phone_num));
                            mUserDialog.show();
                        } else {
                            // Any other failure code is passed to showResutToast as is.
                            showResutToast(bean.getCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks run in order, password length and then whether the two passwords match; the first
     * failure shows a toast and nothing is sent. Phone and code are not checked here.
     */
    private void validate() {
        // 判断密码长度是否合法
        if (!EditTextUtils.checkLength(ed_pwd)) {
            showToast(getBaseApplication().getString(R.string.rig_pwd_length_is_error));
            return;
        }
        // 判断两次密码是否一致
        if (!EditTextUtils.checkSameEdit(ed_pwd, ed_pwd2)) {
            showToast(getBaseApplication().getString(R.string.rig_password_is_not_the_same));
            return;
        }
        registerModel = new MXBaseModel<LoginBean>(RegisterActivity.this, LoginBean.class);
        Map<String, Object> parameter = new HashMap<String, Object>();
        //对密码加密
        String mPswString = ed_pwd.getText().toString().trim();
        // The password is trimmed before encryption, so leading and trailing spaces are never
        // sent.
        mPswString = RSAUtil.encrypt(mPswString);
        parameter.put("password", mPswString);
        //验证码
        parameter.put("captcha", reg_vaildata_code.getText().toString().trim());

        //国家区号+手机号码
        String mCode = mcodeBean != null ? mcodeBean.getCode() : areaCode.getText().toString().trim();
        if (mCode.indexOf("+") > -1)
            mCode = mCode.replace("+", "");
        // Account uses the same code-plus-phone format as phoneNo in getVerifyCode.
        parameter.put("account", mCode + reg_phone_et_phone.getText().toString().trim());
        parameter.put("countryCode", mCode);

        showLoading();
        // Loading is shown before the request; receive() dismisses it on every path.
        registerModel.httpJsonRequest(1, URLConfig.REGITER_URL, null, parameter, RegisterActivity.this);
    }

    //手机区域码处理回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Any RESULT_OK return is read as an area choice under the "area_code" extra.
                mcodeBean = (AreaCodeBean) data.getSerializableExtra("area_code");
                if (mcodeBean != null) {
                    //区号
                    String strCode = mcodeBean.getCode();
                    // The bean keeps the code with its "+", as the login's readers take it (the
                    // requests here drop the "+" themselves).
                    areaCode.setText(strCode);
                    //区名
                    String strArea = mcodeBean.getArea().replace("#", "");
                    // "#" is stripped from the area name and written back into the bean, so the
                    // bean later stored with the login data holds the cleaned name.
                    country.setText(strArea);
                    mcodeBean.setArea(strArea);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册结果回调
     */
    @Override
    public void receive(int httpStatusCode, Object data) {
        MXLog.i("APPLOG", httpStatusCode + "");
        //隐藏Loading
        dismissLoadingDialog();
        //网络错误
        if (httpStatusCode == 1 || data == null) {
            // Network failure and missing data share one long server-error toast.
            mToastor.showLongToast(R.string.mx_server_error);
            return;
        }
        //结果回调
        if (data instanceof LoginBean) {
            // A failed LoginBean result shows the server's error code as a toast, as non-LoginBean
            // data does.
            LoginBean bean = (LoginBean) data;
            if (bean.isResult()) {
                //注册结果ID
                String userid = bean.getData().getUserId() + "";
                String token = bean.getData().getToken();
                //保存单点登录信息
                mApplication.saveSSOLoginInfo(userid, token);
                //保存登录信息
                bean.setUserAccount(reg_phone_et_phone.getText().toString().trim());
                // Stores mcodeBean, which may still be the device default if no area was picked.
                bean.setAreaCodeBean(mcodeBean);
                BaseApplication.getInstance().setmLoginBean(bean);

                //保存用户信息
                LoginCtrl mCtrl = new LoginCtrl(BaseApplication.getInstance(), this);
                // saveUserInfo runs after setmLoginBean, so it is passed an application that
                // already holds the new bean.
                mCtrl.saveUserInfo();
                LoginActivity.setUpSession(this);
                // If a login screen instance exists, it is flagged to reload its data when shown
                // again.
                if (LoginActivity.getInstance() != null) {
                    LoginActivity.getInstance().isReFreshLoginData = true;
                }
                showSingleDialog(getString(R.string.register_success), getString(R.string.register_success_tips), getString(R.string.register_success_next));
                mSingleDialog.show();
                // Outside taps are ignored, so the dialog's button is the only way onward.
                mSingleDialog.setCanceledOnTouchOutside(false);
            } else {
                showResutToast(bean.getCode());
            }
        } else {
            // Any non-LoginBean reply is cast to MXBaseBean to read its error code.
            MXBaseBean bean = (MXBaseBean) data;
            showResutToast(bean.getCode());
        }
    }

    /**
     * 手机号码输入最多20个字符
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the text passed to onTextChanged, i.e. the content after the edit, which
        // afterTextChanged then measures.
        private CharSequence temp; //监听前的文本
        private int editStart;    //光标开始位置
        private int editEnd;    //光标结束位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = reg_phone_et_phone.getSelectionStart();
            editEnd = reg_phone_et_phone.getSelectionEnd();
            // Over 20 characters, the range from one before the selection start to its end is
            // deleted; for one typed character at position 21 that is delete(20, 21), which
            // removes just that character. setText runs the watchers again, but the text is back
            // to 20 characters, so nothing more is trimmed.
            if (temp.length() > 20) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                reg_phone_et_phone.setText(s);
                reg_phone_et_phone.setSelection(tempSelection);

            }
        }
    };

    //根据输入内容与倒计时状态切换获取验证码按钮
    public void requestCodeEditTextStyle(EditText et1, final TextView textview) {
        // A null field gets no watcher, so the button stays in whatever state the layout gave it.
        if (et1 != null) {
            et1.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = s.toString().trim();
                    // Before any countdown, the button is enabled only when the trimmed text is
                    // non-empty, e.g. "  " disables it.
                    if (u == null) {//未触发器倒计时
                        if (str.length() != 0) {
                            textview.setEnabled(true);
                            textview.setBackgroundResource(R.drawable.bg_getcode_btn);
                        } else if (str.length() == 0) {
                            textview.setEnabled(false);
                            textview.setBackgroundResource(R.color.text_color_no_click);
                        }
                    } else {
                        // After a countdown is created, the boolean tag on the counter's TextView
                        // alone decides the button state, whatever the field holds.
                        if ((boolean) u.getTv().getTag()) {
                            textview.setEnabled(true);
                            textview.setBackgroundResource(R.drawable.bg_getcode_btn);
                        } else {
                            textview.setEnabled(false);
                            textview.setBackgroundResource(R.color.text_color_no_click);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
