/*
 * Shows one employee's record, or a form to add one, in one of four modes picked by the mx_type
 * extra (ADD_CLERK, ADD_ADMIN, INFO_CLERK, INFO_ADMIN). onCreate reads the extras, binds the
 * layout and listeners, and registers the screen with the shared EmployeeCtrl. getData then either
 * prepares an editable form, or fetches details: clerks through EmployeeCtrl.getEmployeeInfo,
 * administrators through an HTTP GET. Loaded details are cached in mDatas or mEmployeeData; the
 * edit, status, position and wallet actions change those objects in place and send them back. They
 * are redrawn on resume and after a successful update. isCheckSelf ranks the viewer against the
 * viewed person, and setUIEnable locks or unlocks controls to match.
 */
package com.welvera.employee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.employee.bean.AddEmployeeBean;
import com.welvera.shop.EditNameActivity;
import com.welvera.shop.EditPhoneActivity;
import com.welvera.store.admin.AdminDetailsBean;
import com.welvera.store.admin.StaffSerachActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.base.permission.PermissionControl;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click handler, as the item listener of the work-state action sheet, and as the
 * EmployeeCtrl update listener whose success callback redraws from the cached details.
 */
public class EmployeeInfoActivity extends MopalBaseActivity implements
		View.OnClickListener, ActionSheet.MenuItemClickListener, EmployeeCtrl.OnUpDateChangerListener {
	/**
	 * 员工信息界面intent传参
	 */
	/**
	 * 添加店员
	 */
	public static final int ADD_CLERK = 1 - 1;
	/**
	 * 添加管理员
	 */
	public static final int ADD_ADMIN = 2 - 1;
	/**
	 * 查看店员
	 */
	public static final int INFO_CLERK = 3 - 1;

	/**
	 * 查看管理员
	 */
	public static final int INFO_ADMIN = 4 - 1;
	/**
	 * Set in onCreate and returned by getInstance, so callbacks and other screens can reach the
	 * live screen; update requests are given it as their context.
	 */
	private static EmployeeInfoActivity instance = null;
	/**
	 * Role-assignment id of the employee: from the search bean in the add modes and from the clerk
	 * row in INFO_CLERK; getClerk uses it as the lookup key.
	 */
	private long employeeRoleId;
	/**
	 * Filled from the loaded employee details and passed to OnJobListActivity as its ID_COMMOM
	 * extra.
	 */
	private long mEmployeeUserId;
	// 页面顶部头像信息
	private ImageView mAvatar;
	private TextView mMxId;
	private TextView mMxUName;

	private View remark1;
	// 设置员工信息
	public EditText mSetName;
	public EditText mSetPhone;
	public SettingItemView mSetStation;

	public SettingItemView mSetPosition;
	public SettingItemView mSetState;

	// 设置员工角色
	private View mSetJob;
	private RadioButton mClerk;
	public RadioButton mManager;
	private RadioGroup mOptionsJobRadioGroup;
	private RadioGroup mOptionsGenderRadioGroup;
	private ImageView mSetNameArrow;
	private ImageView mSetPhoneArrow;
	// 添加信息
	private View remark2;
	private SettingItemView mAddedby;
	private SettingItemView mAddedTime;
	private SettingItemView mLastAmend;
	private SettingItemView mAmendtime;

	private View submitLayout;
	private TextView mSubmit;
	private TextView mTitle;
	private ImageView mBack;

	private static final int OPTIONS_PERMISSION = 103;

	/**
	 * Created once on the first add-admin submit and reused; params below is rebuilt on every
	 * submit.
	 */
	private MXBaseModel<MXBaseBean> model;
	private Map<String, Object> params;
	/**
	 * Company id from the companyId extra; it fills URL templates and goes with every edit and
	 * update request.
	 */
	private String mCompanyId;
	private LinearLayout pay_permission;
	/**
	 * Wallet-right toggle; its listener sends the change only when administrator details are
	 * loaded.
	 */
	private CheckBox cb_wallet;
	private TextView permission_tip;
	/**
	 * @see EmployeeInfoActivity#ADD_CLERK
	 * @see EmployeeInfoActivity#ADD_ADMIN
	 * @see EmployeeInfoActivity#INFO_CLERK
	 * @see EmployeeInfoActivity#INFO_ADMIN
	 */
	public int type;
	/**
	 * Searched user in the add modes; the role and gender radio listeners write into it, and
	 * submitAddClerk checks its role id and sex before sending.
	 */
	private SerachUserBean.MXUserBean bean;
	/**
	 * Clerk row passed in for INFO_CLERK; only its role id is read, and the full details are
	 * fetched with it.
	 */
	private EmployeeListBean.Data.ClerkData clerkData;

	/**
	 * Relation code from isCheckSelf (0 to 4) that drives setUIEnable; it keeps its previous value
	 * if computing it throws.
	 */
	private int mCheckSelf;

	/**
	 * Viewer's own role code, read from the user profile in the add modes; it stays 0 when the
	 * profile or its data is missing.
	 */
	private int mSelfRoleCode;

	private EmployeeCtrl ctrl;

	/**
	 * Relation worked out by EmployeeCtrl from the loaded details; MANAGER2CLERK narrows the
	 * position sheet to the clerk entry.
	 */
	private EmployeeCtrl.EmployeeRelationType relationType;

	/**
	 * Telephone from the ID_COMMOM extra; it fills the phone field when no search bean was passed
	 * and is sent along with addClerk.
	 */
	private String searchTelephone;

	/**
	 * Shop id from the shopId extra; Bundle.getInt gives 0 when the extra is absent.
	 */
	private int mShopId;

	/**
	 * Administrator details from requestAdminData; the wallet listener, the status sheet and the
	 * name and phone editors read and change this object.
	 */
	private AdminDetailsBean.AdminDetailsData mDatas = null;
	/**
	 * Administrator row passed as data_admin for INFO_ADMIN; only its user id is used, to fetch
	 * the full details.
	 */
	private AdminBean.AdminData mAdminData = null;
	/**
	 * Clerk details from getClerk or setEmployeeData; the status and position sheets change this
	 * object before sending it.
	 */
	private EmployeeBean.EmployeeDetailsData mEmployeeData = null;
	private boolean ADDCUSTOMERSTAFF; // 为 true 时添加店员成功后再调用 addCustomerstaff
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are read first because initEvents and getData below branch on type and use bean
		// and the ids.
		getIntentParams();

		setContentView(R.layout.activity_employee_info_remark);

		// Registers listeners on views bound in initView, so those views must already be looked up
		// when this runs.
		initEvents();
		instance = this;
		// ctrl is needed when employee details are drawn (relation type) and for every update
		// request.
		ctrl = EmployeeCtrl.getInstance(this, this);

		getData();

		// Permission rules are applied once here and again in SetEmployeeInFoUI after employee
		// details arrive.
		PermissionControl.setEmployeeInfoActivityPermission(this,mShopId);
	}

	/**
	 * Model for the administrator GET; requestAdminData replaces it on each call.
	 */
	private MXBaseModel<AdminDetailsBean> mModel = null;
	private void getIntentParams() {

		Intent mIntent = getIntent();
		Bundle mBundle = mIntent.getExtras();
		// A missing mx_type reads as 0, which is ADD_CLERK.
		type = mBundle.getInt("mx_type");
		mCompanyId = mBundle.getString("companyId");
		searchTelephone = mBundle.getString("ID_COMMOM");
		mShopId =  mBundle.getInt("shopId");
		ADDCUSTOMERSTAFF=mBundle.getBoolean("ADDCUSTOMERSTAFF",false);
		// In the add modes bean is null when the search found no user; remarkForClerk then builds
		// a blank one.
		if (type == ADD_CLERK || type == ADD_ADMIN) {
			bean = (SerachUserBean.MXUserBean) mBundle.getSerializable("mx_data");
			if (bean != null) {
				employeeRoleId = bean.getEmployeeRoleId();
			}
			// The role code is read only when both the profile and its data exist; otherwise
			// mSelfRoleCode keeps 0 and the manager option stays visible.
			if(BaseApplication.getInstance().getUserProfileBean()!=null&&BaseApplication.getInstance().getUserProfileBean().getData()!=null){
				mSelfRoleCode = BaseApplication.getInstance().getUserProfileBean()
						.getData().getSelfRoleCode();
			}
		}
		if (type == INFO_CLERK) {
			// INFO_CLERK expects a ClerkData under the same mx_data key, and its role id is read
			// directly.
			clerkData = (EmployeeListBean.Data.ClerkData) mBundle.getSerializable("mx_data");
			employeeRoleId = clerkData.getEmployeeRoleId();
		}
		if (type == INFO_ADMIN) {
			// INFO_ADMIN uses a separate key, data_admin.
			mAdminData = (AdminBean.AdminData) mBundle.getSerializable("data_admin");
		}

	}

	/**
	 * 获取当前activity的实例
	 */
	public static EmployeeInfoActivity getInstance() {
		return instance;
	}

	@Override
	protected void initView() {

		mTitle = (TextView) findViewById(R.id.titleText);
		mBack = (ImageView) findViewById(R.id.back);
		// 页面顶部头像信息
		mAvatar = (ImageView) findViewById(R.id.employee_info_Avatar);
		mMxId = (TextView) findViewById(R.id.employee_info_mxId);
		mMxUName = (TextView) findViewById(R.id.employee_info_mxUName);
		// 基本信息
		remark1 = findViewById(R.id.employee_remark1);
		mSetName = (EditText) findViewById(R.id.employee_info_name);
		mSetPhone = (EditText) findViewById(R.id.employee_info_phone);
		mSetStation = (SettingItemView) findViewById(R.id.employee_info_station);
		mSetPosition = (SettingItemView) findViewById(R.id.employee_info_position);
		mSetState = (SettingItemView) findViewById(R.id.employee_info_workstate);
		// 角色信息
		mSetJob = findViewById(R.id.employee_set_job);
		mManager = (RadioButton) mSetJob
				.findViewById(R.id.employee_info_check_storemanager);
		mClerk = (RadioButton) mSetJob
				.findViewById(R.id.employee_info_check_clerk);
		mOptionsJobRadioGroup = (RadioGroup) mSetJob
				.findViewById(R.id.employee_info_check_job_radioGroup);
		mOptionsGenderRadioGroup = (RadioGroup) mSetJob
				.findViewById(R.id.employee_info_check_gender_radioGroup);
		mSetNameArrow = (ImageView) findViewById(R.id.employee_info_name_arrowRight);
		mSetPhoneArrow = (ImageView) findViewById(R.id.employee_info_phone_arrowRight);
		// Record information
		remark2 = findViewById(R.id.employee_remark2);
		mAddedby = (SettingItemView) findViewById(R.id.employee_info_added_by);
		mAddedTime = (SettingItemView) findViewById(R.id.employee_info_addtime);
		mLastAmend = (SettingItemView) findViewById(R.id.employee_info_lastamend);
		mAmendtime = (SettingItemView) findViewById(R.id.employee_info_amendtime);

		submitLayout = findViewById(R.id.employee_submitlayout);
		mSubmit = (TextView) submitLayout.findViewById(R.id.employee_btn_submit);
		// Name and phone start read-only; renarkCommon makes them editable in the add modes.
		isEditing(false);
		mTitle.setText(R.string.employee_title_message_remark);
		pay_permission = (LinearLayout) findViewById(R.id.pay_permission);
		cb_wallet = (CheckBox) findViewById(R.id.cb_wallet);
		permission_tip = (TextView) findViewById(R.id.employee_permiison_tip);
	}

	private void getData() {

		// Called from onCreate and again from onActivityResult. In the info modes the read-only
		// name and phone fields get click listeners, so tapping them opens the edit screens.
		switch (type) {
		case ADD_CLERK:
			remarkForClerk();
			break;
		case ADD_ADMIN:
			remarkForAdmin();
			break;
		case INFO_CLERK:
			mSetName.setOnClickListener(this);
			mSetPhone.setOnClickListener(this);
			infoForClerk();
			break;
		case INFO_ADMIN:
			mSetName.setOnClickListener(this);
			mSetPhone.setOnClickListener(this);
			infoForAdmin();
			// Details are fetched only when a row was passed; its user id is turned into a string
			// for the request.
			if (mAdminData != null) {
				requestAdminData(mAdminData.getUserId()+"", mCompanyId);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// The edit and shop screens take the shared ctrl over; take it back for this screen.
		ctrl = EmployeeCtrl.getInstance(this, this);
		// Redraws from the cached details so that changes made to them while another screen was on
		// top show up. Before the first fetch returns both caches are null and nothing is drawn.
		if(type==INFO_ADMIN&&mDatas!=null){
			setAdminDataToUI(mDatas);
		}
		if(type==INFO_CLERK&&mEmployeeData!=null){
			SetEmployeeInFoUI(mEmployeeData);
		}
		super.onResume();
	}

	/**
	 * Toggles whether the name and phone fields accept typing.
	 */
	private void isEditing(boolean b) {
		EditTextUtils.setEditTextEditable(mSetName, b);
		EditTextUtils.setEditTextEditable(mSetPhone, b);
	}

	private void infoForAdmin() {
		mSetStation.setVisibility(View.GONE);
		mSetPosition.setVisibility(View.GONE);
		submitLayout.setVisibility(View.GONE);
	}

	private void infoForClerk() {
		submitLayout.setVisibility(View.GONE);
		getClerk();
	}

	// 添加店员
	private void remarkForClerk() {
		mSetJob.setVisibility(View.VISIBLE);
		// No searched user: a blank bean is built, the avatar area is hidden, the searched phone
		// is prefilled and the gender choice is shown.
		if (bean == null) {
			bean = new SerachUserBean.MXUserBean();
			// -1 marks gender as unselected; submitAddClerk refuses to send until a gender radio
			// sets 1 or 2.
			bean.setSex(-1);
			findViewById(R.id.employee_info_bg).setVisibility(View.GONE);
			mSetPhone.setText(searchTelephone);
			findViewById(R.id.employee_info_gap_under_infoBg).setVisibility(
					View.VISIBLE);
			mSetJob.findViewById(R.id.employee_storemanager_layout_gender)
					.setVisibility(View.VISIBLE);
		}
		mMxId.setText(getString(R.string.mx_tips) + bean.getUserId());
		// Viewers with role code 3 or higher (manager or clerk) cannot offer the manager option,
		// so the role is fixed to 4, the clerk code. For example, a manager with code 3 can only
		// add clerks.
		if (mSelfRoleCode >= 3) {
			mSetJob.findViewById(R.id.employee_storemanager_layout)
					.setVisibility(View.GONE);
			bean.setEmployeeRoleId(4);
		}
		mMxUName.setText(TextUtils.getStringFormat(this,
				R.string.employee_text_mx_name, bean.getNickName() + ""));
		if (bean.getPhotoUrl() != null) {
			BaseApplication.getInstance().sImageLoader.displayImage(bean
					.getPhotoUrl()
					+ "", mAvatar, DisplayImageConfig.getRoundUserImageOptions());
		}
		renarkCommon();// 添加店员 店员详情
	}

	/**
	 * Shared by both add modes: the form becomes editable, and the station, position, work-state
	 * and record sections are hidden.
	 */
	private void renarkCommon() {
		isEditing(true);
		findViewById(R.id.line_underPhone).setVisibility(View.GONE);
		mSetStation.setVisibility(View.GONE);
		mSetPosition.setVisibility(View.GONE);
		mSetState.setVisibility(View.GONE);
		remark2.setVisibility(View.GONE);

	}

	// 添加管理员
	private void remarkForAdmin() {
		mSetJob.setVisibility(View.GONE);

		renarkCommon();

		// This dereferences bean, so ADD_ADMIN needs a user in mx_data.
		mMxId.setText(getString(R.string.mx_tips) + bean.getUserId());
		mMxUName.setText(TextUtils.getStringFormat(this,
				R.string.employee_text_mx_name, bean.getNickName() + ""));
		if (bean.getPhotoUrl() != null && bean.getPhotoUrl().length() > 0) {
			BaseApplication.getInstance().sImageLoader.displayImage(bean
					.getPhotoUrl()
					+ "", mAvatar);
		}
		// The searched employee name is prefilled; the wallet right is not offered when adding an
		// administrator.
		mSetName.setText(bean.getEmployeeName());
		pay_permission.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {

		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSetStation.setOnClickListener(this);
		mSetState.setOnClickListener(this);
		mSetPosition.setOnClickListener(this);
		mOptionsJobRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The manager radio sets role code 3 and the clerk radio sets 4; the tip
						// text follows the choice.
						if (checkedId == R.id.employee_info_check_storemanager) {
							bean.setEmployeeRoleId(3L);
							permission_tip
									.setText(R.string.permission_tip_manager);
						} else if (checkedId == R.id.employee_info_check_clerk) {
							bean.setEmployeeRoleId(4L);
							permission_tip.setText(R.string.permission_tip_clerk);
						}
					}
				});
		mOptionsGenderRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Male sets 1 and female sets 2; any other id leaves sex unchanged.
						if (checkedId == R.id.employee_info_check_gender_Male) {
							bean.setSex(1);
						}
						if (checkedId == R.id.employee_info_check_gender_Female) {
							bean.setSex(2);
						}
					}
				});
		cb_wallet
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only an administrator's details (mDatas) carry the wallet right; a
						// clerk's screen has none to send.
						if(mDatas!=null){
							// CompoundButton reports only real state changes, and that includes
							// the setChecked call in setAdminDataToUI. mDatas is changed in place
							// before the update is sent.
							mDatas.setHasWallet(isChecked);
							ctrl.requestUpdateAdmin(mCompanyId, mDatas);
						}
					}

				});
		// Adding a clerk uses a different phone hint, since submitAddClerk accepts an empty phone.
		if (type == ADD_CLERK) {
			mSetPhone.setHint(getResources().getString(
					R.string.employee_info_Options));
		} else {
			mSetPhone.setHint(getResources().getString(
					R.string.employee_info_phone));
		}
	}

	@Override
	public void onClick(View v) {
		// Records the click for the tracing agent before the click is handled.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.employee_btn_submit:

			// Submit acts only in the two add modes.
			switch (type) {
			//员工页面添加店员
			case ADD_CLERK:
				submitAddClerk();
				break;
			case ADD_ADMIN:
				submitAddAdmin();
				break;
			default:
				break;
			}

			break;

		case R.id.employee_info_name:
			Intent toEditName = new Intent(this, EditNameActivity.class);
			toEditName.putExtra("companyId", mCompanyId);
			toEditName.putExtra("shop_info", false);
			toEditName.putExtra("update_name", true);
			toEditName
					.putExtra(
							"TITLE",
							getResources().getString(
									R.string.employee_info_editname));
			toEditName.putExtra("MAXCOUNT", 20);
			// The intent is built first, but nothing starts until details have loaded: mDatas for
			// INFO_ADMIN, mEmployeeData for any other type.
			if (type == INFO_ADMIN ? mDatas == null : mEmployeeData == null) {
				break;
			}
			if(type==INFO_ADMIN){
				toEditName.putExtra("STR", mDatas.getName());
				toEditName.putExtra("Admin_Bean", mDatas);
			}else{
				toEditName.putExtra("STR", mEmployeeData.getEmployeeName());// 没有Name的时候，也不要显示出nickname
				toEditName.putExtra("employee_Bean", mEmployeeData);
			}
			startActivity(toEditName);
			break;

		case R.id.employee_info_phone:
			Intent toEditPhone = new Intent(this, EditPhoneActivity.class);
			toEditPhone.putExtra("companyId", mCompanyId);
			toEditPhone.putExtra("shop_info", false);
			toEditPhone.putExtra("update_phone", true);
			toEditPhone.putExtra("TITLE",
					getResources().getString(R.string.employee_info_editphone));
			toEditPhone.putExtra("MAXCOUNT", 20);
			// Same rule as the name editor: without loaded details the tap does nothing.
			if (type == INFO_ADMIN ? mDatas == null : mEmployeeData == null) {
				break;
			}
			if(type==INFO_ADMIN){
				toEditPhone.putExtra("STR", mDatas.getTelePhone());
				toEditPhone.putExtra("Admin_Bean", mDatas);
			}else{
				toEditPhone.putExtra("STR", mEmployeeData.getTelephone());
				toEditPhone.putExtra("employee_Bean", mEmployeeData);
			}
			startActivity(toEditPhone);
			break;

		case R.id.employee_info_station:
			// 门店权限管理
			Intent mIntent = new Intent(EmployeeInfoActivity.this,
				OnJobListActivity.class);
				// The typed name and phone and the cached details are passed along; the result
				// comes back under OPTIONS_PERMISSION.
				mIntent.putExtra("shopId", mShopId);
				mIntent.putExtra("companyId", mCompanyId);
				mIntent.putExtra("ID_COMMOM", mEmployeeUserId);

                String employheeName = mSetName.getText().toString();
                String employheePhone = mSetPhone.getText().toString();
                if (employheeName !=null){
					mIntent.putExtra("name", employheeName);
				}
				if (employheePhone !=null){
					mIntent.putExtra("phone", employheePhone);
				}
		        mIntent.putExtra("EmployeeDetailsData", mEmployeeData);
				// A RESULT_OK result reloads the screen in onActivityResult.
				startActivityForResult(mIntent, OPTIONS_PERMISSION);
			break;

		case R.id.employee_info_position:
			
			// Outside the MANAGER2CLERK relation the sheet is shown with the ActionSheetStyleIOS7
			// theme.
			if (relationType == EmployeeCtrl.EmployeeRelationType.MANAGER2CLERK){
				  showEmployeePositionActionSheet();
			}else{
			this.setTheme(R.style.ActionSheetStyleIOS7);
			showEmployeePositionActionSheet();
			}
			break;

		case R.id.employee_info_workstate:
			// 员工在职/离职
			this.setTheme(R.style.ActionSheetStyleIOS7);
			showActionSheet();
			break;

		}

	}

    private void showEmployeePositionActionSheet() {
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
		menuView.setCurrentItems(getString(R.string.welvera_on_job));
        // A manager looking at a clerk gets only the clerk entry; otherwise both clerk and manager
        // are listed.
        if (relationType == EmployeeCtrl.EmployeeRelationType.MANAGER2CLERK) {
            menuView.addItems(getString(R.string.employee_text_store_clerk));
        }else {
			menuView.addItems(getString(R.string.employee_text_store_clerk),
					getString(R.string.employee_text_store_manager));
			}
		
		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			
			@Override
			public void onActionSheetItemClick(int item_position){
				// Index 0 maps to role code 4 (clerk) and index 1 to 3 (manager). Choosing the
				// role the employee already has leaves isChange false and sends nothing; for
				// example, Clerk for an employee with code 4.
				boolean isChange = true;
				if (mEmployeeData != null) {
					switch (item_position) {
                        case 0:
							if (mEmployeeData.getRoleCode() != 4L) {
								mEmployeeData.setRoleCode(4L);
							}else{
								isChange = false;
							}
						
                            break;
                        case 1:
                        	if (mEmployeeData.getRoleCode() != 3L) {
							  mEmployeeData.setRoleCode(3L);
                        	}else{
                        		isChange = false;
                        	}
                            break;
                        case 2:
                            if (mEmployeeData.getRoleCode() != 2L) {
								mEmployeeData.setRoleCode(2L);
                            }else {
								isChange = false;
                            }
                            break;
                        default:
                            break;
                    }
					if(isChange){
					// The role was changed on the cached object, so the redraw after success shows
					// the new position.
					ctrl.requestUpdateEmployee(EmployeeInfoActivity.getInstance(),mEmployeeData,true);
					}
				}
			}
		});
		// Tapping outside the menu closes it without a choice.
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	private void submitAddAdmin() {
		// Only a non-blank name is required here; phone and sex are sent as they are.
		if (mSetName.getText().toString().trim().length() == 0) {
			mToastor.showToast(R.string.manager_no_name);
			return;
		}
		// The button is disabled during the request; the dismiss and cancel listeners in
		// showLoading turn it back on if the dialog closes first.
		mSubmit.setEnabled(false);
		showLoading();
		if (model == null) {
			model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		}
		params = new HashMap<String, Object>();
		params.put("userId", bean.getUserId());
		params.put("name", mSetName.getText().toString().trim());
		params.put("phone", mSetPhone.getText().toString().trim());
		params.put("sex", bean.getSex());
		// 1 为 POST 请求
		model.httpJsonRequest(1, String.format(
				URLConfig.ADD_ADMIN, mCompanyId), null, params,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						mSubmit.setEnabled(true);
						dissmisLoading();
						// A status of -1 is treated as no response and shows the server-error
						// toast; a response that is not an MXBaseBean shows nothing.
						if (httpStatusCode != -1) {
							if (data != null && data instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) data;
								// On success the search and add-staff screens are closed if they
								// are alive, the on-job admin list is refreshed, and RESULT_OK is
								// returned to the caller.
								if (bean.isResult()) {
									ShowUtil.showToast(
											EmployeeInfoActivity.this,
											R.string.admin_add_staff_add_success);
									if (StaffSerachActivity.getInstance() != null) {
										StaffSerachActivity.getInstance()
												.finish();
									}
									if (com.welvera.store.admin.AddStaffActivity
											.getInstance() != null) {
										com.welvera.store.admin.AddStaffActivity
												.getInstance().finish();
									}
									if (OnJobFragment.getInstance() != null) {
										OnJobFragment.getInstance()
												.requestAdminData();
									}
									Intent mIntent = new Intent(
											EmployeeInfoActivity.this,
											EmployeeActivity.class);
									mIntent.putExtra("mx_type", 10010);
									mIntent.putExtra("companyId", mCompanyId);
									mIntent.putExtra("shopId", mShopId);
									setResult(RESULT_OK);
									finish();
								} else {
									showResutToast(bean.getCode());
								}
							}
						} else {
							showResutToast(getString(R.string.mx_server_error));
						}
					}
				});
	}

	private void requestAdminData(String mxUserId, String mCompanyId) {
		// A null or empty id sends no request.
		if (mxUserId == null || mxUserId.equals("")) {
			return;
		}

		mModel = new MXBaseModel<AdminDetailsBean>(EmployeeInfoActivity.this,
				AdminDetailsBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		// The id goes as a GET parameter to the company's admin search URL.
		mParams.put("mxUserId", mxUserId);
		// 0 为 GET 请求
		mModel.httpJsonRequest(0, String.format(String.format(
				URLConfig.SEARCH_ADMIN, mCompanyId), mCompanyId + ""), null,
				mParams, new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				// A -1 status, null data or a response of another type all end in the generic
				// service-error toast.
				if (httpStatusCode != -1
						&& data != null) {
					if (data instanceof AdminDetailsBean) {
						AdminDetailsBean bean = (AdminDetailsBean) data;
						if (bean.isResult()) {
							// The loaded details become the cache that later edits and status
							// changes work on.
							mDatas = bean.getData();
							if (mDatas != null) {
								setAdminDataToUI(mDatas);
							}
						} else {
							showResutToast(bean.getCode());
						}
					} else {
						showResutToast(getString(R.string.warning_service_error));
					}
				} else {
					showResutToast(getString(R.string.warning_service_error));
				}
			}
		});
	}

	// 添加店员
	private void submitAddClerk() {
		final String name = mSetName.getText().toString().trim();
		final String phone = mSetPhone.getText().toString().trim();

		// Checks run in order and only the first failure is shown. The name must be 2 to 20 long
		// as counted by getStringLengthOfGBK. The phone must be empty or 5 to 20 characters, so a
		// 4-digit phone fails and an empty one passes. Then the role id must be non-zero and a
		// gender must be chosen.
		if (TextUtils.getStringLengthOfGBK(name) > 20
				|| TextUtils.getStringLengthOfGBK(name) < 2) {
			ShowUtil.showToast(this,
					R.string.employee_text_tip_name_length_error);
		} else if (phone.length() != 0
				&& (phone.length() < 5 || phone.length() > 20)) {
			ShowUtil.showToast(this,
					R.string.employee_text_tip_telephonelength_error);
		} else if (bean.getEmployeeRoleId() == 0) {
			ShowUtil.showToast(this, R.string.employee_addclerk_no_roleid_tip);
		} else if (bean.getSex() == -1) {
			ShowUtil.showToast(this, R.string.employee_addclerk_unSelectedGender);
		} else {
			showLoading();
			mSubmit.setEnabled(false);
			// A click that ButtonUtils reports as a fast repeat sends nothing; the loading
			// dialog's listeners then re-enable the button when it closes.
			final boolean fastClick = ButtonUtils.isFastDoubleClick();
			if (fastClick) {
			} else {
				EmployeeCtrl.addClerk(this, mCompanyId, mShopId, name, phone,
									  bean.getSex(), bean.getEmployeeRoleId(), searchTelephone,
						new EmployeeCtrl.OnUpDateChangerListener() {
							@Override
							public void onUnDateSucessListener(
									int httpStatusCode, Object data) {
								mSubmit.setEnabled(true);
								dissmisLoading();
								// finish() only schedules the close, so the optional follow-up
								// request below still runs.
								setResult(RESULT_OK);
								finish();
								// When the caller asked for it, the new employee's role id from
								// the response is registered as customer staff.
								if(ADDCUSTOMERSTAFF){
									if(data instanceof AddEmployeeBean){
									 AddEmployeeBean	bean=(AddEmployeeBean) data;
									 long employeeRoleId = bean.getData().getEmployeeRoleId();
									 addCustomerstaff(employeeRoleId);
									}
								}
							}

							@Override
							public void onUnDateFailedListener(
									int httpStatusCode, Object data) {
								dissmisLoading();
								mSubmit.setEnabled(true);
								// Any MXBaseBean error code is toasted; a -1 status also shows the
								// server-error toast.
								if (data instanceof MXBaseBean) {
									MXBaseBean bean = (MXBaseBean) data;
									ShowUtil.showResutToast(EmployeeInfoActivity.getInstance(), bean.getCode());

								}
								if (httpStatusCode == -1) {
									ShowUtil.showToast(EmployeeInfoActivity.getInstance(),
											R.string.mx_server_error);
								}
							}
						});
			}
		}
	}

	@Override
	public void showLoading() {
		// Overrides the base loading dialog so that closing or cancelling it always re-enables
		// submit, which prevents a cancelled request from leaving the button dead.
		showLoadingWithListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mSubmit.setEnabled(true);
			}
		}, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mSubmit.setEnabled(true);
			}
		});
	}

	private void addCustomerstaff(long employeeRoleId) {
		showLoading();
		mSubmit.setEnabled(false);
		// Both outcomes lead to the customer-staff screen for this shop; a failure is not reported
		// separately.
		EmployeeCtrl.addCustomerstaff(this, mShopId,
				employeeRoleId, new EmployeeCtrl.OnUpDateChangerListener() {
					@Override
					public void onUnDateSucessListener(int httpStatusCode, Object data) {
						dissmisLoading();
						mSubmit.setEnabled(true);
						Intent intent = new Intent(EmployeeInfoActivity.this, SetCustomerStaffActivity.class);
						intent.putExtra("shopId", mShopId);
						startActivity(intent);
					}
					@Override
					public void onUnDateFailedListener(int httpStatusCode, Object data) {
						dissmisLoading();
						mSubmit.setEnabled(true);
						Intent intent = new Intent(EmployeeInfoActivity.this, SetCustomerStaffActivity.class);
						intent.putExtra("shopId", mShopId);
						startActivity(intent);
					}
				});
	}

	public void setAdminDataToUI(AdminDetailsBean.AdminDetailsData mAdminDetailsData) {
		
		  // Fields are filled only for non-null details; the record rows below are disabled in
		  // either case.
		  if(mAdminDetailsData!=null ){

	        BaseApplication.getInstance().sImageLoader.displayImage(mAdminDetailsData.getPhotoUrl(), mAvatar, DisplayImageConfig.getRoundUserImageOptions());
	        mMxId.setText(getString(R.string.mx_tips)+mAdminDetailsData.getUserId());
	        mMxUName.setText(TextUtils.getStringFormat(this,
					R.string.employee_text_mx_name, mAdminDetailsData.getNickName()));
	        mSetName.setText(mAdminDetailsData.getName());
	         mSetName.setTextColor(getResources().getColor(R.color.text_color_title));
	        mSetNameArrow.setVisibility(View.VISIBLE);
	        mSetPhone.setText(mAdminDetailsData.getTelePhone());
	         mSetPhone.setTextColor(getResources().getColor(R.color.text_color_title));
	        mSetPhoneArrow.setVisibility(View.VISIBLE);
	        mSetState.setRightViewVisible(true);
	        // The work-state row starts disabled. It becomes tappable only when the viewer's login
	        // role type is 1 and the viewed administrator is not the signed-in user; for other
	        // role types its title is greyed.
	        mSetState.setEnabled(false);
	        if (mAdminDetailsData.getLoginRoleIType()==1) {
				if(!mAdminDetailsData.getUserId().equals(BaseApplication.getInstance().getSSOUserId())){
		        mSetState.setEnabled(true);
		        mSetState.setRightVisibility(View.VISIBLE);
		         mSetState.setRightTextColor(getResources().getColor(R.color.color_1));
				}
	        }else{
	        	mSetState.setLeftTitleColor(getResources().getColor(R.color.text_color_mark));
	        }
	        // Status 1 shows on-job; any other value shows left-office.
	        mSetState.setRight(mAdminDetailsData.getStatusIType()==1? getString(R.string.welvera_on_job):getString(R.string.welvera_leave_office));
	        mAddedby.setRight(mAdminDetailsData.getCreaterName());
	        mAddedTime.setRight(mAdminDetailsData.getCreateTime());
	        mLastAmend.setRight(mAdminDetailsData.getUpdaterName());
	        mAmendtime.setRight(mAdminDetailsData.getUpdateTime());
		  }
	        mAddedby.setEnabled(false);
	        mAddedTime.setEnabled(false);
	        mLastAmend.setEnabled(false);
	        mAmendtime.setEnabled(false);

			// Without details there is nothing more to set.
			if (mAdminDetailsData == null) {
				return;
			}

			cb_wallet.setChecked(mAdminDetailsData.hasWallet());

		int topRoleItype = 0;
		try {
			// If the permission bean is missing, the exception is caught and topRoleItype stays 0.
			topRoleItype = PermissionControl.getInstance().getBean().getTopRoleItype();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Viewing an administrator of role type 1 from any top role other than 1 locks the screen
		// as a superior view. For example, top role 2 viewing role type 1 calls setUIEnable(3).
		if (mAdminDetailsData.getRoleIType()==1&&topRoleItype!=1) {
	        	setUIEnable(3);
			}
	}

	/*
	 *获取员工信息
	 */
	public void getClerk() {
		// Fetches one employee by role-assignment id; success caches and draws the details, and
		// failure toasts the returned code.
		EmployeeCtrl.getEmployeeInfo(this, mCompanyId, mShopId,
				employeeRoleId, new EmployeeCtrl.OnUpDateChangerListener() {
					@Override
					public void onUnDateSucessListener(int httpStatusCode, Object data) {
						if (data instanceof EmployeeBean) {
							EmployeeBean bean = (EmployeeBean) data;
							mEmployeeData = bean.getData();
							SetEmployeeInFoUI(mEmployeeData);
						}
					}

					@Override
					public void onUnDateFailedListener(int httpStatusCode, Object data) {
						if (data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							ShowUtil.showResutToast(EmployeeInfoActivity.getInstance(), bean.getCode());
						}
					}
				});
	}

	private void SetEmployeeInFoUI(EmployeeBean.EmployeeDetailsData employeeData) {
		 // If the signed-in id cannot be parsed it stays 0 and the error is logged, so the self
		 // check then compares against 0.
		 long userID = 0;
		try {
			userID = Long.parseLong(BaseApplication.getInstance().getSSOUserId());

		} catch (NumberFormatException e) {
			MXLog.writeLogtoFile(getClass().getName(), e.toString());
			e.printStackTrace();
		}
		// With null details the NullPointerException is swallowed and mCheckSelf keeps its
		// previous value.
		try {
			mCheckSelf = isCheckSelf(userID, employeeData.getEmployeeUserId(),
					employeeData.getUserRoleCode(),
					employeeData.getEmployeeRoleId());
		} catch (NullPointerException e) {

		}
		if (employeeData != null) {
			relationType = ctrl.getEmployeeRelationType(employeeData);
			try {
				// The role code is narrowed to int for the position lookup; the text is set only
				// when non-empty.
				String roleCode = getEmployeePostionWithRoleCode(this,(int) employeeData.getRoleCode());
				if(roleCode.length()>0){
					mSetPosition.setRight(roleCode);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			mSetPhoneArrow.setVisibility(View.VISIBLE);
			mMxId.setText(getString(R.string.mx_tips) + employeeData.getMxId());
			BaseApplication.getInstance().sImageLoader.displayImage(employeeData.getHeadUrl()
					+ "", mAvatar, DisplayImageConfig.getRoundUserImageOptions());
			mMxUName.setText(TextUtils.getStringFormat(this,
					R.string.employee_text_mx_name, employeeData.getMxName()
							+ ""));

			mSetName.setText(employeeData.getEmployeeName());
			mSetPhone.setText(employeeData.getTelephone());
			// Status 1 shows on-job; any other value shows dimission.
			mSetState.setRight((int) employeeData.getStatus() == 1 ? getString(R.string.employee_text_store_onJob)
					: getString(R.string.emplpyee_text_store_dimission));

            mEmployeeUserId = employeeData.getEmployeeUserId();

			mAddedby.setRight(employeeData.getCreateName());
			mAddedTime.setRight(employeeData.getCreateTime());
			mLastAmend.setRight(employeeData.getUpdateName());
			mAmendtime.setRight(employeeData.getUpdateTime());

            // Locks or unlocks controls by relation, then the permission rules run, so theirs are
            // the last changes applied.
            setUIEnable(mCheckSelf);

            // 关联关系判断后，更新控件显示状况
			PermissionControl.setEmployeeInfoActivityPermission(this,mShopId);

		}
	}

    /**
     * 根据查看关系设置界面控件的可操作状态。
     * @param checkRole isCheckSelf 的返回值
     */
    private void setUIEnable(int checkRole) {
		// Record rows are read-only in every relation.
		mAddedby.setEnabled(false);
        mAddedTime.setEnabled(false);
        mLastAmend.setEnabled(false);
        mAmendtime.setEnabled(false);
        switch (checkRole) {
            case 1:// 查看自己
                // Viewing yourself: everything is locked and the station entry hidden, including
                // your own wallet toggle.
                mSetNameArrow.setVisibility(View.GONE);
                mSetPhoneArrow.setVisibility(View.GONE);
                mSetStation.setVisibility(View.GONE);
                mSetName.setEnabled(false);
                mSetPhone.setEnabled(false);
                mSetPosition.setEnabled(false);
                mSetState.setEnabled(false);
                cb_wallet.setEnabled(false);

                break;
            case 2:// 查看下级
                // Viewing a subordinate: name and phone are editable with arrows, station and
                // wallet are available, while position and state stay disabled.
                mSetNameArrow.setVisibility(View.VISIBLE);
                mSetPhoneArrow.setVisibility(View.VISIBLE);
                mSetStation.setVisibility(View.VISIBLE);
                mSetName.setEnabled(true);
                mSetPhone.setEnabled(true);
                mSetState.setEnabled(false);
                mSetPosition.setEnabled(false);

                cb_wallet.setEnabled(true);
                break;
            case 3:// 查看上级
                // Viewing a superior: everything is locked, the right-hand values are hidden and
                // name and phone are greyed.
                mSetNameArrow.setVisibility(View.GONE);
                mSetPhoneArrow.setVisibility(View.GONE);
                mSetStation.setVisibility(View.GONE);
                mSetPosition.setRightVisibility(View.GONE);
                mSetPosition.setRightVisibility(View.GONE);
                mSetState.setRightVisibility(View.GONE);
                mSetName.setEnabled(false);
                mSetName.setTextColor(getResources().getColor(R.color.text_color_mark));
                mSetPhone.setEnabled(false);
                mSetPhone.setTextColor(getResources().getColor(R.color.text_color_mark));
                mSetPosition.setEnabled(false);
                mSetState.setEnabled(false);
                cb_wallet.setEnabled(false);
                break;
            case 4:// 查看同级
                // Viewing a peer: same lock as for a superior, but the text colour is kept.
                mSetNameArrow.setVisibility(View.GONE);
                mSetPhoneArrow.setVisibility(View.GONE);
                mSetStation.setVisibility(View.GONE);
                mSetPosition.setRightVisibility(View.GONE);
                mSetPosition.setRightVisibility(View.GONE);
                mSetState.setRightVisibility(View.GONE);
                mSetName.setEnabled(false);
                mSetPhone.setEnabled(false);
                mSetPosition.setEnabled(false);
                mSetState.setEnabled(false);
                cb_wallet.setEnabled(false);
                break;
            default:// 其他情况
                // Any other code leaves name and phone enabled and the rest disabled.
                mSetName.setEnabled(true);
                mSetPhone.setEnabled(true);
                mSetState.setEnabled(false);
                mSetPosition.setEnabled(false);
                cb_wallet.setEnabled(false);
                break;

        }
    }

	/**
	 * 根据店员的Role代码获取店员职务名称
	 * @param code 店员的Role代码
	 * @return 职务名称
	 */
	public static String getEmployeePostionWithRoleCode(Context context,int code) {
		// Codes 1 to 4 map to super admin, admin, manager and clerk; any other code, e.g. 7, shows
		// clerk.
		int empoyeePositionIdRecoure = R.string.employee_text_store_clerk;
		switch (code) {
		case 1:
			empoyeePositionIdRecoure = R.string.employee_text_store_superadmin;
			break;
		case 2:
			empoyeePositionIdRecoure = R.string.employee_text_store_admin;
			break;
		case 3:
			empoyeePositionIdRecoure = R.string.employee_text_store_manager;
			break;
		case 4:
			empoyeePositionIdRecoure = R.string.employee_text_store_clerk;
			break;
		default:
			empoyeePositionIdRecoure = R.string.employee_text_store_clerk;
			break;
		}
		return context.getResources().getString(empoyeePositionIdRecoure);
	}

	/**
	 * 判断当前用户与被查用户的关系
	 * @param userMXID
	 *            当前用户MXID
	 * @param queryMXID
	 *            被查用户的Mxid
	 * @param userRoleID
	 *            当前用户Role
	 * @param queryRoleID
	 *            被查用户的Role
	 * @return 0 - 其他情况; 1 - 查自己; 2 - 查看下级; 3 - 查看上级;
	 *         4 - 同级
	 */
	private int isCheckSelf(long userMXID, long queryMXID, long userRoleID,
			long queryRoleID) {
		// 用户账号
		if (userMXID == queryMXID) {
			// Matching ids are checked before roles, so viewing yourself always gives 1 whatever
			// the role codes.
			return 1;
		} else if (userRoleID < queryRoleID) {
			// Lower role codes rank higher (1 super admin to 4 clerk), so a smaller viewer code
			// means the viewed person is below. A manager (3) viewing a clerk (4) gives 2, the
			// reverse gives 3, and two different clerks give 4.
			return 2;
		} else if (userRoleID > queryRoleID) {
			return 3;
		} else if (userRoleID == queryRoleID && userMXID != queryMXID) {
			return 4;
		} else {
			return 0;
		}
	}

	private void showActionSheet() {

		// Lists on-job and left-office; the choice is handled by this activity's
		// onActionSheetItemClick.
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
		menuView.setCurrentItems(getString(R.string.welvera_on_job));
		menuView.addItems(getString(R.string.welvera_on_job),
				getString(R.string.welvera_leave_office));
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();

	}

	@Override
	public void onActionSheetItemClick(int itemPosition) {

		// Position 0 sets status 1 (on job) and position 1 sets status 2 (left).
		switch (itemPosition) {

		case 0:

			if (type == INFO_ADMIN) {
				
				if(mDatas!=null){
					// mData is the same object as mDatas, so the cached details change before the
					// request is sent.
					AdminDetailsBean.AdminDetailsData mData=mDatas;
					mData.setStatusIType(1);
					ctrl.requestUpdateAdmin(mCompanyId,mData);
				}
				
			} else {

				if (mEmployeeData != null) {
					mEmployeeData
							.setStatus(1L);
				}

				// The employee update is sent with this screen as context, and its success redraws
				// through onUnDateSucessListener.
				ctrl.requestUpdateEmployee(EmployeeInfoActivity.getInstance(),mEmployeeData,true);

			}

			break;
		case 1:
			if (type == INFO_ADMIN) {
				if(mDatas!=null){
				AdminDetailsBean.AdminDetailsData mData=mDatas;
				mData.setStatusIType(2);
				ctrl.requestUpdateAdmin(mCompanyId,mData);
				}
			} else {
				
				if (mEmployeeData != null) {
					mEmployeeData
							.setStatus(2L);
				}
				ctrl.requestUpdateEmployee(EmployeeInfoActivity.getInstance(),mEmployeeData,true);

			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// A RESULT_OK from permission management shows a toast and re-runs getData, which
			// refetches the details in the info modes.
			case OPTIONS_PERMISSION:
				// A successful return reloads the screen.
				if (resultCode == RESULT_OK){
					ShowUtil.showToast(EmployeeInfoActivity.this,"从权限管理返回");
					getData();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public AdminDetailsBean.AdminDetailsData getmDatas() {
		return mDatas;
	}

	public void setmDatas(AdminDetailsBean.AdminDetailsData mDatas) {
		// Only stores the details; onResume redraws them in INFO_ADMIN mode.
		this.mDatas = mDatas;
	}

	public EmployeeBean.EmployeeDetailsData getEmployeeData() {
		return mEmployeeData;
	}

	public void setEmployeeData(EmployeeBean.EmployeeDetailsData employeeData) {
		this.mEmployeeData = employeeData;
		// Unlike setmDatas, this redraws right away.
		SetEmployeeInFoUI(mEmployeeData);
	}

	@Override
	public void onUnDateSucessListener(int httpStatusCode, Object data) {
		// The response body is not used; the redraw relies on the cached objects that were already
		// changed in place.
		if(data!=null){
			if(data instanceof MXBaseBean){
		     }
		}
		
		   // Redraws administrator or clerk details according to the mode.
		   if(type == INFO_ADMIN){
				setAdminDataToUI(mDatas);
		   }else{
			   SetEmployeeInFoUI(mEmployeeData);
		   }
		
	}

	/**
	 * Failures leave the screen as drawn, while the cached objects keep any values already changed
	 * in place.
	 */
	@Override
	public void onUnDateFailedListener(int httpStatusCode, Object data) {

	}

}
