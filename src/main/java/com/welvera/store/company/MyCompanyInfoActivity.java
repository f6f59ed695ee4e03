/*
 * Shows and edits a company's profile. Once the layout is bound, it fetches the record for the
 * companyId extra through MyCompanyInfoCtrl, receives the reply in receive, and lays out the
 * screen according to the record's check status. The controller copies this activity's public view
 * fields when it is constructed, so it is created only after initView has looked them up. Contact,
 * phone, email, area and address are edited in child screens whose results come back through
 * onActivityResult. The save button checks the email and hands the input fields to the controller
 * for upload, taking the company type picked in the action sheet from mBean.
 */
package com.welvera.store.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.area.ChoiceAreaCityActivity;
import com.welvera.area.bean.AreaCity;
import com.welvera.shop.EditAddrActivity;
import com.welvera.store.MyShopMainBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.AreaCityDbHelper;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.EditTextWithDel;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 我的公司信息Activity
 */
public class MyCompanyInfoActivity extends MopalBaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener, MXRequestCallBack {


    /**
     * Public, like next, the three contact inputs and the area and address rows, because
     * MyCompanyInfoCtrl copies these references in its constructor and watches them.
     */
    public EditTextWithDel company_info_name;//公司名字

    private TextView company_info_id;//公司身份证号

    private TextView company_info_id_tips;//公司身份证 和 类型 提示

    private TextView company_info_type;//公司类型

    private TextView company_info_type_tips;//公司ID和类型提示

    /**
     * The three auth labels always share one visibility and one text, both set together by
     * setAuthState.
     */
    private TextView company_info_auth_one;

    private TextView company_info_auth_two;

    private TextView company_info_auth_three;

    private ImageView company_info_type_img;//类型三角号码

    public LinearLayout company_info_contact_ll;//联系人

    public LinearLayout company_info_phone_ll;//电话号码

    public LinearLayout company_info_email_ll;//电子邮件

    public EditText company_info_contact_et;//联系人-输入

    public EditText company_info_phone_et;//电话号码-输入

    public EditText company_info_email_et;//电子邮件-输入

    /**
     * These read-only copies of contact, phone and email replace the inputs in check statuses 3
     * and 5, and they take the values returned by the edit screen.
     */
    private TextView company_info_contact_tv;//联系人-Tv

    private TextView company_info_phone_tv;//电话号码-Tv

    private TextView company_info_email_tv;//电子邮件-Tv

    /**
     * The arrows are shown only together with the read-only text views, on the rows that open the
     * edit screen.
     */
    private ImageView arrow_contact;

    private ImageView arrow_phone;

    private ImageView arrow_email;

    /**
     * Its right-hand text is both what the user sees and what checkDataIsEmpty tests for
     * emptiness.
     */
    public SettingItemView company_info_area;//地区

    public SettingItemView company_info_address;//详细地址

    private ImageView mBack;//返回键

    private TextView title;//标题

    private LinearLayout layout_company_id;//公司类型和ID layout

    /**
     * Save button; MyCompanyInfoCtrl enables and recolours it, and check statuses 2 and 3 hide it.
     */
    public TextView next;//完成

    /**
     * Request code for the detailed-address editor. Because it is a constant it can serve as a
     * case label in onActivityResult, where it must stay distinct from 0, 1, 2 and 102.
     */
    private final int shop_addr_siv_code = 6;

    private MyCompanyInfoCtrl mCtrl = null;

    /**
     * Last company record received. It is null until receive gets a MyCompanyInfoBean, so every
     * handler that dereferences it needs the data to have loaded first.
     */
    public MyCompanyInfoBean mBean = null;

    public String area = "";

    /**
     * Taken from the companyId extra, used in the fetch URL and sent as companyId on save; it
     * stays empty if no extras were passed.
     */
    public String CompanyId = "";

    /**
     * Current detailed address. It is sent as STR to the address editor and replaced by the
     * editor's result.
     */
    private String detailedAddress = "";

    public ArrayList<AreaCity> mAreaDataTemp = new ArrayList<AreaCity>();

    /**
     * Request codes 0 to 2 route edit results back to the contact, phone and email text views.
     */
    private static final int REQUEST_CODE_EDIT_CONTACT = 0;

    private static final int REQUEST_CODE_EDIT_PHONE = 1;

    public LinearLayout clickLayou_permission;
    
    private static final int REQUEST_CODE_EDIT_EMAIL = 2;
    
    /**
     * Set in onCreate and never cleared in this class, so getInstance returns the most recently
     * created instance.
     */
    private static MyCompanyInfoActivity instance = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        instance = this;
    }

    /**
     * Looks up all views of activity_company_info. Only back gets its listener here; the rest come
     * from initEvents or from the layout code for each check status.
     */
    @Override
    protected void initView() {
        company_info_type_img = (ImageView) findViewById(R.id.company_info_type_img);
        layout_company_id = (LinearLayout) findViewById(R.id.layout_company_id);

        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);

        title = (TextView) findViewById(R.id.titleText);
        title.setText(R.string.company_info_title);

        next = (TextView) findViewById(R.id.next);
        next.setText(getString(R.string.save));


        company_info_name = (EditTextWithDel) findViewById(R.id.company_info_name);
        company_info_id = (TextView) findViewById(R.id.company_info_id);

        company_info_id_tips = (TextView) findViewById(R.id.company_info_id_tips);
        company_info_type_tips = (TextView) findViewById(R.id.company_info_type_tips);
        company_info_type = (TextView) findViewById(R.id.company_info_type);
        company_info_auth_one = (TextView) findViewById(R.id.company_info_auth_one);
        company_info_auth_two = (TextView) findViewById(R.id.company_info_auth_two);
        company_info_auth_three = (TextView) findViewById(R.id.company_info_auth_three);

        company_info_contact_ll = (LinearLayout) findViewById(R.id.company_info_contact_ll);
        company_info_phone_ll = (LinearLayout) findViewById(R.id.company_info_phone_ll);
        company_info_email_ll = (LinearLayout) findViewById(R.id.company_info_email_ll);

        company_info_contact_et = (EditText) findViewById(R.id.company_info_contact_et);
        company_info_phone_et = (EditText) findViewById(R.id.company_info_phone_et);
        company_info_email_et = (EditText) findViewById(R.id.company_info_email_et);

        company_info_contact_tv = (TextView) findViewById(R.id.company_info_contact_tv);
        company_info_phone_tv = (TextView) findViewById(R.id.company_info_phone_tv);
        company_info_email_tv = (TextView) findViewById(R.id.company_info_email_tv);

        arrow_contact = (ImageView) findViewById(R.id.arrow_contact);
        arrow_phone = (ImageView) findViewById(R.id.arrow_phone);
        arrow_email = (ImageView) findViewById(R.id.arrow_email);

        company_info_area = (SettingItemView) findViewById(R.id.company_info_area);
        company_info_address = (SettingItemView) findViewById(R.id.company_info_address);
        clickLayou_permission = (LinearLayout) findViewById(R.id.clickLayou_permission);
        // Order matters: the controller created in initData copies the view fields assigned above,
        // so it must come after every findViewById.
        initEvents();
        initData();
    }

    /**
     * Only save, area and address are always clickable. The contact, phone and email rows and the
     * company-type row get listeners later, depending on check status.
     */
    @Override
    protected void initEvents() {
        next.setOnClickListener(this);
        company_info_area.setOnClickListener(this);
        company_info_address.setOnClickListener(this);
    }

    /**
     * Returns null until an instance has gone through onCreate.
     */
    public static MyCompanyInfoActivity getInstance() {
        return instance;
    }
    
    /**
     * Reads the extras, builds the controller and issues the fetch whose reply arrives in receive.
     * With no extras, CompanyId stays empty and is still formatted into the request URL.
     */
    private void initData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            CompanyId = mBundle.getString("companyId");
            mainBean = (MyShopMainBean) mBundle.getSerializable("mainBean");
        }
        //-------请求数据--------
        mCtrl = new MyCompanyInfoCtrl(this);
        mCtrl.requestCompanyInfoData(CompanyId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback for both the fetch and the update. A MyCompanyInfoBean reply fills the screen, any
     * other MXBaseBean (such as the save reply) only shows a toast for its code, and null or any
     * other type shows the empty-server-reply message.
     */
    @Override
    public void receive(int httpStatusCode, Object data) {
        // The loading indicator opened by either controller request is closed before any branch
        // runs.
        dismissLoadingDialog();

        if (data != null && data instanceof MyCompanyInfoBean) {
            mBean = (MyCompanyInfoBean) data;
            setCompanyDataforUI();
        } else if (data != null && data instanceof MXBaseBean) {
            MXBaseBean mBaseBean = (MXBaseBean) data;
            showResutToast(mBaseBean.getCode());
        } else {
            showResutToast(getString(R.string.mx_server_string_null));
        }
    }

    @Override
    public void onClick(View v) {
    	NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            // Reachable only in check status 5, the one case that registers this listener; mBean
            // must already be loaded.
            case R.id.layout_company_id:
                // Switches the activity theme to the action-sheet style before the sheet is
                // created.
                setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet(mBean.getData().getCompanyType());
                break;
            // The three contact rows have listeners only in statuses 3 and 5. Each opens the
            // editor with its field index and its own request code.
            case R.id.company_info_contact_ll:
                startEditActivity(1 ,REQUEST_CODE_EDIT_CONTACT);
                break;
            case R.id.company_info_phone_ll:
                startEditActivity(2 ,REQUEST_CODE_EDIT_PHONE);
                break;
            case R.id.company_info_email_ll:
                startEditActivity(3,REQUEST_CODE_EDIT_EMAIL);
                break;
            // Opens the area picker; the chosen city comes back under request code 102.
            case R.id.company_info_area:
                Intent option_city = new Intent(MyCompanyInfoActivity.this, ChoiceAreaCityActivity.class);
                option_city.putExtra("edit_shop", false);
                option_city.putExtra("isAddress", true);
                option_city.putExtra("company_info", true);
                startActivityForResult(option_city, 102);
                break;
            case R.id.company_info_address:
                // The current detailed address is passed as STR so the editor starts from it.
                Intent shop_addr = new Intent(MyCompanyInfoActivity.this, EditAddrActivity.class);
                shop_addr.putExtra("STR", detailedAddress);
                shop_addr.putExtra("company_info", true);
                startActivityForResult(shop_addr, shop_addr_siv_code);
                break;
            // Save checks only the email format here; the other fields are gated by
            // checkDataIsEmpty enabling the button. An invalid email shows the message for code
            // mx2204012 and sends nothing.
            case R.id.next:
            	if(ToolsUtils.isEmailString(company_info_email_et.getText().toString().trim())){
                    mCtrl.updateShop();
            	}else{
            		showResutToast("mx2204012");
            	}
                break;

            default:
                break;
        }
    } 
    
    /**
     * 打开联系人(1)、电话号码(2)、电子邮件(3)的编辑页面
     */
    private void startEditActivity(int _index ,int code){
        // The initial content comes from the read-only text views, not the inputs, because the
        // rows that call this are clickable only while those views are shown. An index outside 1
        // to 3 sends an empty string, and mBean must be loaded for the company id.
        Intent intent = new Intent(MyCompanyInfoActivity.this,EditContactPhoneEmailActivity.class);
        intent.putExtra("edit_type", _index);
        intent.putExtra("company_id", mBean.getData().getCompanyId());
        String content = "";
        switch (_index) {
        case 1:
             content = company_info_contact_tv.getText().toString().trim();
            break;
        case 2:
             content = company_info_phone_tv.getText().toString().trim();
            break;
        case 3:
             content = company_info_email_tv.getText().toString().trim();
            break;
		}
        intent.putExtra("edit_content", content);
        startActivityForResult(intent, code);
    }

    /**
     * Renders mBean in this order: name and code, then the type label, then the layout for the
     * check status, then area and detailed address. Type values other than 1 to 3 leave the type
     * label untouched, and statuses outside 0 to 5 skip the status layout entirely.
     */
    private void setCompanyDataforUI() {
        company_info_name.setText(mBean.getData().getCompanyName());
        // Appending an empty string makes the value text, so an integer code is shown as digits
        // instead of being taken as a string resource id.
        company_info_id.setText(mBean.getData().getCompanyCode() + "");
        int type = mBean.getData().getCompanyType();
        switch (type) {
            case 1:
                company_info_type.setText(getString(R.string.create_company_check_one));
                break;
            case 2:
                company_info_type.setText(getString(R.string.create_company_check_two));
                break;
            case 3:
                company_info_type.setText(getString(R.string.create_company_check_three));
                break;

        }
        int state = mBean.getData().getCheckStatus();
        switch (state) {
            case 0://未认证-------显示原始输入框
                setAuthState(View.GONE, "");
                // In statuses 0 to 4 the name input loses its key listener, so it shows the name
                // but cannot be typed into; status 5 leaves it editable.
                company_info_name.setKeyListener(null);
            	setContactPhoneEmailEt();
                break;
            case 1://未认证------显示输入框
            	setAuthState(View.VISIBLE, getString(R.string.manage_my_store_unautherized));
                company_info_name.setKeyListener(null);
            	setContactPhoneEmailEt();
                break;
            case 2://审核中----显示输入框，隐藏保存
                setAuthState(View.VISIBLE, getString(R.string.manage_my_store_auditing));
                company_info_name.setKeyListener(null);
            	next.setVisibility(View.GONE);
            	setContactPhoneEmailEt();
                break;
            case 3://已认证--------现实textview---联系人，电话号码，电子邮件只能点击进入修改
                setAuthState(View.VISIBLE, getString(R.string.authenticated));
                company_info_name.setKeyListener(null);
                next.setVisibility(View.GONE);
                setCompanyOtherInfoUi();
                break;
            case 4://已拒绝--------显示原始输入框
                setAuthState(View.VISIBLE, getString(R.string.manage_my_store_authentication_failure));
                company_info_name.setKeyListener(null);
                setContactPhoneEmailEt();
                break;
            case 5://显示textview，公司类型可点击修改
            	setAuthState(View.GONE, "");
           		setCompanyOtherInfoUi();
                // Status 5 swaps the texts of the two tip labels, shows the dropdown arrow, greys
                // the type text and makes the type row open the action sheet.
                company_info_id_tips.setText(getString(R.string.company_info_type));
                company_info_type_tips.setText(getString(R.string.company_info_id));

                company_info_type_img.setVisibility(View.VISIBLE);

                company_info_type_tips.setTextColor(getResources().getColor(R.color.text_color_no_click));
                company_info_type.setTextColor(getResources().getColor(R.color.text_color_no_click));

                layout_company_id.setOnClickListener(this);
                break;
        }

        //设置具体地址
        if (mBean.getData().getAddressDistrict() != null && mBean.getData().getAddressDistrict().length() > 0) {
            ArrayList<AreaCity> mArrayList = mCtrl.getCityNameFromDbById(mBean.getData().getAddressDistrict());
            if (mArrayList != null && mArrayList.size() > 0) {
                setAreaRight(mArrayList.get(0).getId());
            }
        }

        // A null detail becomes empty, so detailedAddress is never null after this; an empty value
        // makes the row show the not-set text.
        detailedAddress = mBean.getData().getAddressDetail() == null ? "" : mBean.getData().getAddressDetail();
        company_info_address.setRight(detailedAddress.equals("") ? getString(R.string.company_info_not_set) : detailedAddress);
    }
    
    /**
     * 按照正常流程走 文本default隐藏，输入框显示数据
     */
    private void setContactPhoneEmailEt(){
    	// Editable mode: inputs visible and filled from mBean, text views and arrows hidden.
    	// Filling the inputs fires the controller's text watchers, which re-evaluate the save
    	// button.
    	company_info_contact_et.setVisibility(View.VISIBLE);
        company_info_phone_et.setVisibility(View.VISIBLE);
        company_info_email_et.setVisibility(View.VISIBLE);
        
        company_info_contact_tv.setVisibility(View.GONE);
        company_info_phone_tv.setVisibility(View.GONE);
        company_info_email_tv.setVisibility(View.GONE);
        
        arrow_contact.setVisibility(View.GONE);
        arrow_phone.setVisibility(View.GONE);
        arrow_email.setVisibility(View.GONE);
        
        company_info_contact_et.setText(mBean.getData().getContactName());
        company_info_phone_et.setText(mBean.getData().getContactNumber());
        company_info_email_et.setText(mBean.getData().getContactEmail());
    }
    
    /**
     * 输入框隐藏，文本显示数据
     */
    private void setContactPhoneEmailTv(){
    	// Read-only mode, the reverse of setContactPhoneEmailEt; the hidden inputs keep whatever
    	// text they already had.
    	company_info_contact_et.setVisibility(View.GONE);
        company_info_phone_et.setVisibility(View.GONE);
        company_info_email_et.setVisibility(View.GONE);
        
        company_info_contact_tv.setVisibility(View.VISIBLE);
        company_info_phone_tv.setVisibility(View.VISIBLE);
        company_info_email_tv.setVisibility(View.VISIBLE);
        
        arrow_contact.setVisibility(View.VISIBLE);
        arrow_phone.setVisibility(View.VISIBLE);
        arrow_email.setVisibility(View.VISIBLE);
        
        company_info_contact_tv.setText(mBean.getData().getContactName());
        company_info_phone_tv.setText(mBean.getData().getContactNumber());
        company_info_email_tv.setText(mBean.getData().getContactEmail());
    }

    /**
     * Applies one visibility and one text to all three auth labels; statuses 0 and 5 pass GONE
     * with an empty text.
     */
    private void setAuthState(int visible, String text) {
        company_info_auth_one.setVisibility(visible);
        company_info_auth_two.setVisibility(visible);
        company_info_auth_three.setVisibility(visible);
        company_info_auth_one.setText(text);
        company_info_auth_two.setText(text);
        company_info_auth_three.setText(text);
    }
    
    /**
     * Registering the three rows here is what makes them open the editor, and this happens only in
     * statuses 3 and 5.
     */
    private void setCompanyOtherInfoUi() {
    	company_info_contact_ll.setOnClickListener(this);
        company_info_phone_ll.setOnClickListener(this);
        company_info_email_ll.setOnClickListener(this);
        
        setContactPhoneEmailTv();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed child screens are ignored entirely.
    	if(resultCode == RESULT_OK){
    		switch (requestCode) {
			// Edit results update only the read-only text views; the inputs and mBean keep their
			// old values.
			case REQUEST_CODE_EDIT_CONTACT:
				if(data != null){
            		String contact = data.getStringExtra("edit_content");
            		company_info_contact_tv.setText(contact);
            	}
				break;
			case REQUEST_CODE_EDIT_PHONE:
				if(data != null){
            		String phone = data.getStringExtra("edit_content");
            		company_info_phone_tv.setText(phone);
            	}
				break;
			case REQUEST_CODE_EDIT_EMAIL:
				if(data != null){
            		String email = data.getStringExtra("edit_content");
            		company_info_email_tv.setText(email);
            	}
				break;
			case shop_addr_siv_code:
					// The address editor's STR result replaces the stored address. The save-button
					// check is rerun by hand because this row has no text watcher like the inputs
					// do.
					detailedAddress = data.getStringExtra("STR");
                    if (detailedAddress != null) {
                        company_info_address.setRight(detailedAddress);
                        mCtrl.checkDataIsEmpty();
                    }
				break;
			case 102:
				if (data != null) {
                    AreaCity areaCity = (AreaCity) data.getSerializableExtra("select_city");
                    ArrayList<AreaCity> mAreaData = (ArrayList<AreaCity>) data.getSerializableExtra("choice_area");
                    // The local area shadows the String field of the same name, which this path
                    // leaves unchanged. The city id is passed as text to
                    // MyComInfoAreaAddressCtrl.saveCompanyInfoChanges, and then the row text is
                    // rebuilt from the database.
                    int area = areaCity.getId();
                    MyComInfoAreaAddressCtrl myComInfoAreaAddressCtrl = new MyComInfoAreaAddressCtrl(this);
                    myComInfoAreaAddressCtrl.saveCompanyInfoChanges(100010 ,area+"");
                    setAreaRight(area);
                    
                }
				break;
			}
    	}
    }

    /**
     * 经营地区设置
     *
     * @param id
     */
    public String setShopAreaText(int id) {
        // Builds "parent - city" from the city with this id and the row its pid points to, using
        // en names when the app language code is 3 and cs names otherwise; for parent P and city C
        // the result is "P - C". A NullPointerException inside the try is swallowed, and whatever
        // text was built so far is returned, possibly empty.
        AreaCityDbHelper acdb = new AreaCityDbHelper(this);
        AreaCity ac = acdb.getAreCityByCityIdWithArea(id, 0, null);
        AreaCity areaCity2 = acdb.getAreCityByCityIdWithArea(ac.getPid(), 0, null);
        String text = "";
        try {
            if (BaseApplication.getInstance().getmLanguage() == 3) {
                //英语版本
                text = areaCity2.getEn_name();
                text += " - " + ac.getEn_name();
            } else {
                text = areaCity2.getCs_name();
                text += " - " + ac.getCs_name();
            }
        } catch (NullPointerException e) {

        }

        return text;
    }

    /**
     * 经营地区设置
     *
     * @param id
     */
    public void setAreaRight(int id) {
        // Looks the id up, fetches the list of area rows for that city id, reverses it and joins
        // the names with "-": a query result [A, B, C] becomes "C-B-A". The same language rule as
        // setShopAreaText picks en or cs names. A swallowed NullPointerException leaves the
        // partial text, which is still written to the area row.
        AreaCityDbHelper acdb = new AreaCityDbHelper(this);
        AreaCity ac = acdb.getAreCityByCityIdWithArea(id, 0, null);

        ArrayList<AreaCity> areaCity = acdb.getCityNameFromDbByCityId(ac.getId() + "");


        Collections.reverse(areaCity);
        String text = "";
        try {
            // i counts the names already written, so the separator goes only between names, never
            // before the first.
            int i = 0;
            if (BaseApplication.getInstance().getmLanguage() == 3) {
                //英语版本
                for (AreaCity a : areaCity) {
                    if (i > 0) {
                        text += "-";
                    }
                    text += a.getEn_name();
                    i++;
                }
            } else {
                for (AreaCity a : areaCity) {
                    if (i > 0) {
                        text += "-";
                    }
                    text += a.getCs_name();
                    i++;
                }
            }
        } catch (NullPointerException e) {

        }
        company_info_area.setRight(text);
    }

    /**
     * Filled from the mainBean extra in initData.
     */
    private MyShopMainBean mainBean = null;

    /**
     * Builds a three-item sheet whose item order (one, two, three) must match the positions mapped
     * back in onActionSheetItemClick. A current type of 1 to 3 is marked as the current item.
     */
    public void showActionSheet(int type) {
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
        switch (type) {
            case 1:
                menuView.setCurrentItems(getString(R.string.create_company_check_one));
                break;
            case 2:
                menuView.setCurrentItems(getString(R.string.create_company_check_two));
                break;
            case 3:
                menuView.setCurrentItems(getString(R.string.create_company_check_three));
                break;
        }
        menuView.addItems(getString(R.string.create_company_check_one), getString(R.string.create_company_check_two), getString(R.string.create_company_check_three));
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }


    @Override
    public void onActionSheetItemClick(int itemPosition) {

        // Positions 0 to 2 map to types 1 to 3 in mBean only, and the type label on screen is not
        // changed here. The new type reaches the server when updateShop reads it; any other
        // position changes nothing.
        switch (itemPosition) {
            case 0:
                mBean.getData().setCompanyType(1);
                break;
            case 1:
                mBean.getData().setCompanyType(2);
                break;
            case 2:
                mBean.getData().setCompanyType(3);
                break;
            default:
                break;
        }
    }

}
