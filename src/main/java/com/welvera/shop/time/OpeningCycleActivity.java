/*
 * Lets a merchant choose which weekdays a shop is open and saves the choice to the server. The
 * shop id and the current days, as an array of day-number strings from "1" (Monday) to "7"
 * (Sunday), arrive as intent extras; initView ticks the matching boxes and valueChange snapshots
 * them into the seven boolean fields. Back, or the back key, compares the boxes with that snapshot
 * and asks before discarding changes. Save joins the ticked day numbers with "|", posts them with
 * the shop id, and on a successful reply returns the same string to the caller as the "SaleDay"
 * result extra.
 */
package com.welvera.shop.time;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.login.LoginActivity;
import com.welvera.login.LoginCtrl;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置营业时间 周期设置
 *
 */
public class OpeningCycleActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack,  CompoundButton.OnCheckedChangeListener {

    /**
     * the Back View
     */
    private ImageView back;
    /**
     * the titleText
     */
    private TextView title;
    /**
     * the save
     */
    private TextView save;

    private CheckBox oopening_time_monday_cb;
    private CheckBox opening_time_tuesday_cb;
    private CheckBox opening_time_wednesday_cb;
    private CheckBox opening_time_thursday_onoff;
    private CheckBox opening_time_friday_cb;
    private CheckBox opening_time_saturday_cb;
    private CheckBox opening_time_sunday_cb;

    private boolean isCallBack = false;

    /**
     * 店铺ID
     */
    private String mShopId;

    private String[] mDataStrings = null;


    private MXBaseModel<MXBaseBean> mBaseModel = null;

    private String mNewCycle = "";


    private OpenHoursSettingHelper mHoursSettingHelper ;

    /**
     *  营业时间可变属性
     */

    private boolean monday ;
    private boolean tuesday ;
    private boolean wednesday ;
    private boolean thursday ;
    private boolean friday ;
    private boolean saturday ;
    private boolean sunday ;

    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras first, since initData, called from initView, needs mDataStrings.
        getIntentParms();
        setContentView(R.layout.activity_opening_cycle);
        // Dereferences back, save and each checkbox found in initView, so initView must already
        // have run; because the boxes were ticked before these listeners exist, the initial
        // ticking does not reach onCheckedChanged.
        initEvents();
    }

    private void getIntentParms() {
        // Callers must supply the "CYCLE" string array, since initData reads its length
        // unconditionally, and "shop_id" must parse as an int for requestUpdateShop.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mShopId = bundle.getString("shop_id");
            mDataStrings = bundle.getStringArray("CYCLE");
        }
    }

    @Override
    protected void initView() {
        this.back = (ImageView) findViewById(R.id.back);
        this.title = (TextView) findViewById(R.id.titleText);
        this.title.setText(R.string.setting_title);
        this.save = (TextView) findViewById(R.id.next);
        this.save.setText(R.string.save);

        oopening_time_monday_cb = (CheckBox) findViewById(R.id.oopening_time_monday_cb);
        opening_time_tuesday_cb = (CheckBox) findViewById(R.id.opening_time_tuesday_cb);
        opening_time_wednesday_cb = (CheckBox) findViewById(R.id.opening_time_wednesday_cb);
        opening_time_thursday_onoff = (CheckBox) findViewById(R.id.opening_time_thursday_onoff);
        opening_time_friday_cb = (CheckBox) findViewById(R.id.opening_time_friday_cb);
        opening_time_saturday_cb = (CheckBox) findViewById(R.id.opening_time_saturday_cb);
        opening_time_sunday_cb = (CheckBox) findViewById(R.id.opening_time_sunday_cb);
        // Clears every box first so that only the days listed in mDataStrings end up ticked.
        oopening_time_monday_cb.setChecked(false);
        opening_time_tuesday_cb.setChecked(false);
        opening_time_wednesday_cb.setChecked(false);
        opening_time_thursday_onoff.setChecked(false);
        opening_time_friday_cb.setChecked(false);
        opening_time_saturday_cb.setChecked(false);
        opening_time_sunday_cb.setChecked(false);
        initData();
    }
    /**
     * Returns true when any box differs from the snapshot taken by valueChange, e.g. snapshot
     * Monday only and the user also ticks Friday; ticking a box and unticking it again counts as
     * no change.
     */
    private boolean checkValueChange(){
        if((oopening_time_monday_cb.isChecked() != monday)||
                (opening_time_tuesday_cb.isChecked() != tuesday)||
                (wednesday != opening_time_wednesday_cb.isChecked())||
                thursday != opening_time_thursday_onoff.isChecked()||
                (friday != opening_time_friday_cb.isChecked())||
                (saturday != opening_time_saturday_cb.isChecked())||
                (sunday != opening_time_sunday_cb.isChecked()))return true;
        return false;
    }

    private void initData() {
        int mtemp;
        // An empty array skips the snapshot, which still matches because the boxes were just
        // cleared and the boolean fields default to false.
        if (mDataStrings.length > 0) {
            for (String saleday : mDataStrings) {
                // The first "null" or empty entry ends the loop, so any entries after it are
                // ignored; other non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                if (saleday.equals("null") || saleday.equals("")) {
                    break;
                }
                mtemp = Integer.valueOf(saleday);
                // Numbers outside 1 to 7 fall to default and tick nothing. Example: {"1","3","7"}
                // ticks Monday, Wednesday and Sunday.
                switch (mtemp) {
                    case 1:
                        oopening_time_monday_cb.setChecked(true);
                        break;
                    case 2:
                        opening_time_tuesday_cb.setChecked(true);
                        break;
                    case 3:
                        opening_time_wednesday_cb.setChecked(true);
                        break;
                    case 4:
                        opening_time_thursday_onoff.setChecked(true);
                        break;
                    case 5:
                        opening_time_friday_cb.setChecked(true);
                        break;
                    case 6:
                        opening_time_saturday_cb.setChecked(true);
                        break;
                    case 7:
                        opening_time_sunday_cb.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
            valueChange();
        }
    }
    /**
     * Records the current box states as the baseline that checkValueChange compares against; it is
     * taken once, after the initial days are applied, so every later toggle is measured against
     * the starting state.
     */
    private void valueChange(){
        monday = oopening_time_monday_cb.isChecked();
        tuesday =opening_time_tuesday_cb.isChecked();
        wednesday =opening_time_wednesday_cb.isChecked();
        thursday = opening_time_thursday_onoff.isChecked();
        friday =opening_time_friday_cb.isChecked();
        saturday =opening_time_saturday_cb.isChecked();
        sunday =opening_time_sunday_cb.isChecked();
    }

    private void setNewmsg() {
    }

    @Override
    protected void initEvents() {
        this.back.setOnClickListener(this);
        this.save.setOnClickListener(this);
        oopening_time_monday_cb.setOnCheckedChangeListener(this);
        opening_time_tuesday_cb.setOnCheckedChangeListener(this);
        opening_time_wednesday_cb.setOnCheckedChangeListener(this);
        opening_time_thursday_onoff.setOnCheckedChangeListener(this);
        opening_time_friday_cb.setOnCheckedChangeListener(this);
        opening_time_saturday_cb.setOnCheckedChangeListener(this);
        opening_time_sunday_cb.setOnCheckedChangeListener(this);
        // Each row layout forwards its click to its checkbox through performClick, so tapping
        // anywhere on the row toggles the box and triggers onCheckedChanged.
        findViewById(R.id.oopening_time_monday_ll).setOnClickListener(this);
        findViewById(R.id.opening_time_tuesday_ll).setOnClickListener(this);
        findViewById(R.id.opening_time_wednesday_ll).setOnClickListener(this);
        findViewById(R.id.opening_time_thursday_onoff_ll).setOnClickListener(this);
        findViewById(R.id.opening_time_friday_ll).setOnClickListener(this);
        findViewById(R.id.opening_time_saturday_ll).setOnClickListener(this);
        findViewById(R.id.opening_time_sunday_ll).setOnClickListener(this);
    }

    /**
     * the back dialog
     */
    private BaseDialog backDialog;

    private void showBackDialog() {
        // The dialog is built once and reused on later back presses; confirming dismisses it and
        // finishes the activity, cancelling only closes it.
        if (backDialog == null) {
            backDialog = BaseDialog.getDialog(this, getString(R.string.createShop_backTip),
                    getString(R.string.dialog_sureback),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backDialog.dismiss();
                            finish();
                        }
                    }, getString(R.string.dialog_cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backDialog.cancel();
                        }
                    }
            );
        }
        backDialog.show();
    }


    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before handling it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                // Leaves at once when nothing changed; otherwise asks before discarding the edits.
                if(checkValueChange()){
                    showBackDialog();
                }else {
                    finish();
                }
                break;
            case R.id.oopening_time_monday_ll:
                oopening_time_monday_cb.performClick();
                break;

            case R.id.opening_time_tuesday_ll:
                isChange = true;
                opening_time_tuesday_cb.performClick();
                break;

            case R.id.opening_time_wednesday_ll:
                opening_time_wednesday_cb.performClick();
                break;

            case R.id.opening_time_thursday_onoff_ll:
                opening_time_thursday_onoff.performClick();
                break;

            case R.id.opening_time_friday_ll:
                opening_time_friday_cb.performClick();
                break;

            case R.id.opening_time_saturday_ll:
                opening_time_saturday_cb.performClick();
                break;

            case R.id.opening_time_sunday_ll:
                opening_time_sunday_cb.performClick();
                break;

            case R.id.next: {

                String sText = "";
                // Monday assigns rather than appends because it is always the first piece; every
                // day except Sunday adds a trailing "|".
                if (oopening_time_monday_cb.isChecked()) {
                    sText = "1|";
                }
                if (opening_time_tuesday_cb.isChecked()) {
                    sText += "2|";
                }
                if (opening_time_wednesday_cb.isChecked()) {
                    sText += "3|";
                }

                if (opening_time_thursday_onoff.isChecked()) {
                    sText += "4|";
                }

                if (opening_time_friday_cb.isChecked()) {
                    sText += "5|";
                }
                if (opening_time_saturday_cb.isChecked()) {
                    sText += "6|";
                }

                if (opening_time_sunday_cb.isChecked()) {
                    sText += "7";
                }
                // Checks only the last character, trimming a trailing "|" left when Sunday is
                // unticked. Example: Monday to Saturday gives "1|2|3|4|5|6|" and becomes
                // "1|2|3|4|5|6"; Monday, Wednesday and Sunday give "1|3|7", unchanged. With
                // nothing ticked sText stays "", indexOf finds nothing, and the empty string is
                // sent as is.
                if (sText.indexOf("|", sText.length() - 1) != -1) {
                    sText = sText.substring(0, sText.length() - 1);
                }
                requestUpdateShop(sText);
            }
            break;

        }
    }


    /***
     * 修改店铺营业周期
     * @param saleTime
     */
    private void requestUpdateShop(String saleTime) {

        // Kept so receive can hand the exact string that was sent back to the caller.
        mNewCycle = saleTime;

        // A new model is made for each save; the reply arrives in receive because this activity is
        // passed as the callback.
        mBaseModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
        Map<String, Object> map = new HashMap<String, Object>();
        // Integer.valueOf throws NumberFormatException if the shop id extra is missing or not
        // numeric.
        map.put("shopId", Integer.valueOf(mShopId));
        map.put("saleDay", saleTime);

        mBaseModel.httpJsonRequest(1, URLConfig.EDIT_SHOP_SALETIME, null, map, this);

    }

    /**
     * <p>
     * dialog for exiting app
     * </p>
     */
    private BaseDialog exitDialog;

    /**
     * <p>
     * show dialog for exiting app
     * </p>
     */
    private void showExitDialog(){
        // Builds a new dialog on each call. Its confirm button clears the saved password for the
        // logged-in account, logs out, exits the app and opens LoginActivity; cancel only closes
        // the dialog.
        exitDialog = new BaseDialog(this);
        exitDialog.setTitle(getString(R.string.setting_exit_tips));
        exitDialog.setMessage(getString(R.string.setting_exit_tips_text));
        exitDialog.setButton1(getString(R.string.setting_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
            }
        });
        exitDialog.setButton2(getString(R.string.setting_exit_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginCtrl ctrl = new LoginCtrl(getmApplication(),getApplicationContext());
                String phone = BaseApplication.getInstance().getmLoginBean().getUserAccount();
                ctrl.deleteUserPassword(phone);

                BaseApplication.getInstance().loginOut();
                BaseApplication.getInstance().exitApp();
                startActivity(LoginActivity.class);
            }
        });
        exitDialog.setButton1Background(R.drawable.bg_button_dialog_1);
        exitDialog.setButton2Background(R.drawable.bg_button_dialog_2);
        exitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(checkValueChange()){
            showBackDialog();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing exit dialog so it is not left attached to the destroyed
        // activity's window.
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        super.onDestroy();
    }

    // 修改保存可否点击
    private void changeSaveUsability(boolean Enable) {
        // Enabled uses the title text colour and disabled the greyed colour; the button is looked
        // up by id each time, which is the same view held in save.
        if (Enable) {
            ((TextView) findViewById(R.id.next)).setEnabled(true);
            ((TextView) findViewById(R.id.next)).setTextColor(getResources().getColor(R.color.text_color_title));
        } else {
            ((TextView) findViewById(R.id.next)).setEnabled(false);
            ((TextView) findViewById(R.id.next)).setTextColor(getResources().getColor(R.color.text_color_no_click));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any toggle enables save, even one that restores the original state, and nothing in this
        // class disables it again.
        changeSaveUsability(true);
    }


    @Override
    public void receive(int statusCode, Object result) {
        // A non-200 status or a null body shows the generic service error and keeps the screen
        // open for another try.
        if (statusCode != 200 || result == null) {
            showResutToast(getString(R.string.warning_service_error));
            return;
        }

        if (result instanceof MXBaseBean) {
            MXBaseBean mData = (MXBaseBean) result;
            // On success the new cycle string goes back as the "SaleDay" extra with RESULT_OK;
            // otherwise the server's code is shown as the toast text and the screen stays open.
            if (mData.isResult()) {
                Intent intent = new Intent();
                intent.putExtra("SaleDay", mNewCycle);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                showResutToast(mData.getCode());
            }
        } else {
            showResutToast(getString(R.string.warning_service_error));
        }
    }

}
