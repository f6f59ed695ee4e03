/*
 * Shows the signed-in company's header, its certification state and its list of shops, and routes
 * taps to shop, company, employee and settings screens. initView binds the views and calls
 * initData, which installs an empty list adapter, creates the controller and follows any push
 * extras in the launching intent. Each onResume asks the controller for the store data, and the
 * controller answers through receive. receive keeps the reply in mainBean and posts GET_DATA_SUCC
 * or GET_DATA_FAIL, which handleMessage turns into header, status and list updates. mainBean is
 * the state the click handlers share, so they do nothing until one reply has arrived.
 */
package com.welvera.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvera.chat.MessageActivity;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.chat.service.XmppSessionManager;
import com.welvera.employee.EmployeeActivity;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.photoauth.AuthFailDialog;
import com.welvera.register.company.CreateCompanyActivity;
import com.welvera.setting.SettingActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.company.MyCompanyInfoActivity;
import com.welvera.wallet.MyBillActivity;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.view.gridpasswordview.Util;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:管理我的店铺
 */
public class ManageMyStoreActivity extends MopalBaseActivity implements
		OnClickListener, HandleCallBack, MXRequestCallBack {

	private ImageView leftImage, mAuthTv;
	private TextView leftText, mTipsTvOne, mTipsTvTwo, mTipsTvThree,
			mManageStoreTipsChoice;
	private RelativeLayout mLayoutManageStore;
	private TextView mCompanyName, mCompanyId, mTitle;
	public TextView mAdd_mamager_permission;
	private ImageView mCompanyHeadImg;
	private ManageMyStoreCtrl mManageMyStoreCtrl = null;// 控制层
	private MyShopMainBean mainBean = null;
	private ListView mPullRefreshListView;
	private CommonAdapter<MyShopBean> mAdapter = null;
	private List<MyShopBean> mMyShopBean = null;
	private LinearLayout mLayoutManageStoreSpace;
	public LinearLayout contactitem_layout_permision;
	public TextView mAddStop_premission;
	
	int mCompanyRoleCode;

	/**
	 * Static pointer to the most recently created screen; getInstance returns it and onDestroy
	 * compares against it.
	 */
	private static ManageMyStoreActivity instance = null;
	private TextView manage_store_reauthentication;
	
	/**
	 * Private message codes that receive posts to mHandler and handleMessage switches on.
	 */
	private final static int GET_DATA_SUCC = 10110;
	private final static int GET_DATA_FAIL = 10111;
	
	public final static int NOAPTITUDES = 0;  // 未认证
	
	public final static int AUTHSTR = 1;  // 未认证
	public final static int AUDITING_PURPOSES = 2;  // 认证中
	public final static int APPROVE = 3;
	public final static int FAILURE_AUDIT = 4;  // 认证未通过
	public final static int NOT_AUTH = 5;
	/**
	 * Last checkStatus read in setAuthUI; it is written only there.
	 */
	private int status;
	private AuthFailDialog authFailDialog = null;
	/**
	 * Starts empty, so setFailMessage leaves the dialog's own text until a reply supplies a
	 * failure message.
	 */
	private String authFailMessage = "";
	private ApproveDialog mApproveDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().finishActivity();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_my_store);
		instance = ManageMyStoreActivity.this;
		mHelper.put("choice_shop", true);
		String companyId = BaseApplication.getInstance().getCompanyId();
		// A company id counts only when it is non-null, non-empty and not "0"; with "0" the chat
		// manager singleton is still obtained but its service is not started.
		if (companyId != null && companyId.length() > 0 && !companyId.equals("0")) {
			XmppServerManager.getInstance(XmppSessionManager.getInstance()).startConnectService();
		} else {
			XmppServerManager.getInstance(XmppSessionManager.getInstance());
		}
		checkPrivateFiles();
	}
	
	
	/**
	 * Puts an empty ".nomedia" file in the voice folder, so Android's media scanner skips the
	 * recordings there. createNewFile fails with an IOException when the folder itself is absent,
	 * and that failure is only printed.
	 */
	private void checkPrivateFiles() {

        String filePath=Constant.VOICES_FOLDER+ ".nomedia";
        File file = new File(filePath);
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.titleText);
		mAdd_mamager_permission = (TextView) findViewById(R.id.next);
		mAdd_mamager_permission.setTextColor(getResources().getColor(R.color.text_color_title));
		leftText = (TextView) findViewById(R.id.leftText);
		leftText.setVisibility(View.VISIBLE);
		mTipsTvOne = (TextView) findViewById(R.id.manage_store_tips_one);
		mTipsTvTwo = (TextView) findViewById(R.id.manage_store_tips_two);
		mTipsTvThree = (TextView) findViewById(R.id.manage_store_tips_three);
		mManageStoreTipsChoice = (TextView) findViewById(R.id.manage_store_tips_choice);

		leftImage = (ImageView) findViewById(R.id.back);
		mLayoutManageStore = (RelativeLayout) findViewById(R.id.layout_manage_store);
		// The status block stays hidden and the spacer shown until setAuthUI knows the
		// certification state.
		mLayoutManageStore.setVisibility(View.GONE);
		mLayoutManageStoreSpace = (LinearLayout) findViewById(R.id.layout_manage_store_space);
		mLayoutManageStoreSpace.setVisibility(View.VISIBLE);
		
		contactitem_layout_permision =(LinearLayout)findViewById(R.id.contactitem_layout);
		mCompanyHeadImg = (ImageView) findViewById(R.id.manage_store_head);
		mCompanyName = (TextView) findViewById(R.id.manage_store_name);
		// Reserves 60dp on the right of the name; setAuthUI resets this to 0 and widens it again
		// for the FAILURE_AUDIT button.
		mCompanyName.setPadding(mCompanyName.getPaddingLeft(), mCompanyName.getPaddingTop(), Util.dp2px(this, 60), mCompanyName.getPaddingBottom());
		mCompanyId = (TextView) findViewById(R.id.manage_store_id);
		mAddStop_premission = (TextView) findViewById(R.id.manage_store_add);
		mAuthTv = (ImageView) findViewById(R.id.imv_companyState);
		
		manage_store_reauthentication = (TextView) findViewById(R.id.manage_store_reauthentication);
		
		mPullRefreshListView = (ListView) findViewById(R.id.manage_store_list);
		initEvents();
		getDomainList();
		initData();
	}

	@Override
	protected void initEvents() {
	
		mAdd_mamager_permission.setOnClickListener(this);
		mTipsTvThree.setOnClickListener(this);
		mAddStop_premission.setOnClickListener(this);
		contactitem_layout_permision.setOnClickListener(this);
		manage_store_reauthentication.setOnClickListener(this);
		leftText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intentSetting = new Intent(v.getContext(),
						SettingActivity.class);
				startActivity(intentSetting);
			}
		});

	}

	/**
	 * Must run before any getMainData call, because it creates the controller that getMainData
	 * uses.
	 */
	private void initData() {
		MXLog.d("ManageMyStoreAcitity", "+++++++++++++++++++++++++++++"
				+ URLConfig.getDomainUrl("image") + "23");

		getHandler(this);
		// Starting with an empty list gives the ListView an adapter before the first reply
		// arrives.
		mMyShopBean = new ArrayList<MyShopBean>();
		setListViewAdapter();

		mManageMyStoreCtrl = new ManageMyStoreCtrl(this);
		mManageMyStoreCtrl.getPermissionControl();

		mAdd_mamager_permission.setText(getString(R.string.manage_my_store_manager));
		leftImage.setVisibility(View.GONE);
		mCompanyHeadImg.setVisibility(View.GONE);
		mTitle.setText(getString(R.string.manage_my_store_title));
		
		if (getIntent() != null) {
			// pushType -1 with a non-zero shopId opens the chat screen for that shop, and 11 opens
			// the bill screen; the default 0 does neither.
			int pushType = getIntent().getIntExtra("pushType", 0);
			long shopId = getIntent().getLongExtra("shopId", 0);
			
			if (pushType == -1 && shopId != 0) {
				MyShopBean defaultBean = new MyShopBean();
				// The id is stored both as text and as a number, e.g. shopId 42 becomes "42" and
				// 42.
				defaultBean.setShopId(new StringBuilder().append(shopId).toString()) ;
				defaultBean.setId((int) shopId);
				
				Intent intent = new Intent(this, MessageActivity.class);

				Bundle bundle = new Bundle();
				if (defaultBean != null) {
					bundle.putSerializable("defaultBean", defaultBean);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			} else if(pushType == 11) {
				startActivity(new Intent(this, MyBillActivity.class));
			}
		}
	}

	/**
	 * Reloading on every resume lets the header and list pick up edits made on screens opened from
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getMainData();
	}

	@Override
	protected void onRestart() {
		// Re-reads every string resource into the views, so the labels follow the current locale
		// after a return from another screen.
		updateTextLanguage();
		super.onRestart();
	}

	private void updateTextLanguage() {

		mAddStop_premission.setText(R.string.manage_my_store_add);
		((TextView) findViewById(R.id.manage_store_tips_info))
				.setText(R.string.manage_my_store_companyinfo);
		mAdd_mamager_permission
				.setText(getString(R.string.manage_my_store_manager));
		mTitle.setText(getString(R.string.manage_my_store_title));
		setAuthUI();
		if (mMyShopBean != null) {
			// Shows the shop count after the label, e.g. three shops give "<choose label> 3".
			mManageStoreTipsChoice.setText(getString(R.string.manage_my_store_choose) + " " + mMyShopBean.size());
		}

		if (mainBean != null && mainBean.getData() != null) {
			mCompanyName.setText(mainBean.getData().getCompanyName());
			mCompanyId.setText(getString(R.string.company_info_id) + ":"
					+ mainBean.getData().getCompanyCode());
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public static ManageMyStoreActivity getInstance() {
		return instance;
	}

	/**
	 * Does nothing until onCreate has set instance. It also needs the controller that initData
	 * creates.
	 */
	public void getMainData() {
		if (instance != null) {
			mManageMyStoreCtrl.requestMyStoreInfo();
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.manage_store_add:
			if (mainBean != null && mainBean.getData() != null) {
				Bundle mBundle = new Bundle();
				mBundle.putString("companyId", mainBean.getData().getCompanyId());
				int mCheckStatus = mainBean.getData().getCheckStatus();
				// checkStatus 1 (AUTHSTR) or 4 (FAILURE_AUDIT) adds the home_add_Shop flag and the
				// company type; needPhotoAuth is false on both paths.
				if(mCheckStatus == 1 || mCheckStatus == 4){
					mBundle.putBoolean("home_add_Shop", true);
					mBundle.putInt("companyType", mainBean.getData().getCompanyType());
					mBundle.putBoolean("needPhotoAuth", false);
				}else{
					mBundle.putBoolean("needPhotoAuth", false);
				}
				startActivity(EditShopActivity.class, mBundle);
				
			}
			break;
		case R.id.manage_store_tips_three:
			AuthFailDialog dialog = new AuthFailDialog(this, R.style.Translucent_NoTitle, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					startPhotoAuthActivity();
				}
			});
			dialog.show();
			// The message is set after show, and setFailMessage skips it while the dialog's text
			// view is null.
			setFailMessage(dialog);
			break;
		
		case R.id.contactitem_layout:
			if (mainBean != null && mainBean.getData() != null) {
				int mCheckStatus = mainBean.getData().getCheckStatus();
				superManagerClick(mCheckStatus);
				
			}
			break;

		case R.id.manage_store_reauthentication:
			startPhotoAuthActivity();
			break;
		case R.id.next:
			if (mainBean != null) {
				Bundle mtBundle = new Bundle();
				mtBundle.putInt("mx_type", 10010);
				// The employee screen gets an empty company id when the reply has no data.
				mtBundle.putString("companyId", mainBean.getData()==null?"":mainBean.getData().getCompanyId());
				startActivity(EmployeeActivity.class, mtBundle);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * APPROVE (3) and NOT_AUTH (5) open the company info screen. AUDITING_PURPOSES (2) only shows
	 * an informational dialog. FAILURE_AUDIT (4) offers re-certification, and AUTHSTR (1) or any
	 * other value, such as 0, opens CreateCompanyActivity in edit mode.
	 */
	private void superManagerClick(int mCheckStatus){
		if(mCheckStatus != APPROVE && mCheckStatus != NOT_AUTH){
			if(mCheckStatus == AUDITING_PURPOSES){
				BaseDialog.getDialog(this, getString(R.string. auth_tv_dialog_title_1),
						getString(R.string.mycompan_dialog_toast_1), getString(R.string.auth_btn_dialog_1),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
				return;
			}else if(mCheckStatus == FAILURE_AUDIT){
				// Kept in a field so the button listener can dismiss this dialog after starting
				// re-certification; each tap replaces it.
				authFailDialog = new AuthFailDialog(this, R.style.Translucent_NoTitle, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						startPhotoAuthActivity();
						authFailDialog.dismiss();
					}
				});
				authFailDialog.show();
				setFailMessage(authFailDialog);
				return;
			}else if(mCheckStatus == AUTHSTR){
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("mainBean", mainBean);
				mBundle.putBoolean("isEditCompany", true);
				startActivity(CreateCompanyActivity.class, mBundle);
				return;
			}
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("mainBean", mainBean);
			mBundle.putBoolean("isEditCompany", true);
			startActivity(CreateCompanyActivity.class, mBundle);
			return;
		}else{
			publicManagerClick();
		}
	}

	/**
	 * Leaves the dialog's default text when no message arrived or its text view is not available.
	 */
	private void setFailMessage(AuthFailDialog authFailDialog) {
		if(!TextUtils.isEmpty(authFailMessage)){
			if(authFailDialog.getMycompany_dialog_authfail_2() != null){
				authFailDialog.getMycompany_dialog_authfail_2().setText(authFailMessage);
			}
		}
	}

	/**
	 * Dereferences mainBean.getData() directly; its only caller checks both for null first.
	 */
	private void publicManagerClick() {
		Bundle mBundle = new Bundle();
		mBundle.putString("companyId", mainBean.getData().getCompanyId());
		mBundle.putSerializable("mainBean", mainBean);
		startActivity(MyCompanyInfoActivity.class, mBundle);
	}
	
	private void startPhotoAuthActivity() {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("mainBean", mainBean);
		mBundle.putBoolean("isEditCompany", true);
		startActivity(CreateCompanyActivity.class, mBundle);
	}

	/**
	 * An httpStatusCode of -1 means the request failed and only GET_DATA_FAIL is posted. Any other
	 * status is handled by the type of data, and data of an unknown type is ignored.
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {

		dissmisLoading();
		if (httpStatusCode != -1) {
			if (data != null && data instanceof MyShopMainBean) {
				mainBean = (MyShopMainBean) data;
				// A non-empty company id is stored app-wide, and the chat service is started only
				// if it is not already logged in.
				if(mainBean.getData() != null && mainBean.getData().getCompanyId() != null && mainBean.getData().getCompanyId().length() > 0) {
					BaseApplication.getInstance().setCompanyId(mainBean.getData().getCompanyId());
					if(!XmppServerManager.getInstance(XmppSessionManager.getInstance()).checkIsLogin()) {
						XmppServerManager.getInstance(XmppSessionManager.getInstance()).startConnectService();
					}
				}
				if(mainBean != null && mainBean.getData() != null) {
					authFailMessage = mainBean.getData().getAuthFailMessage();
					if(mainBean.getData().getCheckStatus() == APPROVE){
						// The reminder flag is kept per company, e.g. company "77" uses key
						// "77APPROVE_REMINDERED". Once 3 is stored there, the approval dialog is
						// not shown again for that company.
						int approve = mHelper.getInt(mainBean.getData().getCompanyId() + "APPROVE_REMINDERED", -1);
						if(approve != APPROVE){
							showApproveDialog();
							mHelper.put(mainBean.getData().getCompanyId() + "APPROVE_REMINDERED", APPROVE);
						}
					}
				}
				if (mainBean.isResult()) {
					mHandler.sendEmptyMessage(GET_DATA_SUCC);
				} else {
					// Code "401" sends the user to login and closes this screen; other failure
					// codes are only shown as a toast.
					if(mainBean.getCode().equals("401")){
						startActivity(LoginActivity.class);
						finish();
					}else{
						showResutToast(mainBean.getCode());
					}
				}
			} else if (data != null && data instanceof MXBaseBean) {
				// Replies that are a plain base bean carry only a code, which is shown as a toast.
				MXBaseBean info = (MXBaseBean) data;
				showResutToast(info.getCode());
			}
		} else {
			mHandler.sendEmptyMessage(GET_DATA_FAIL);
		}
	}
	
	private void showApproveDialog() {
		// A new dialog is built only when none is showing, so repeated replies do not stack
		// dialogs.
		if(mApproveDialog == null || !mApproveDialog.isShowing()){
			mApproveDialog = new ApproveDialog(this);
			mApproveDialog.setConfirmButtonListener(new ApproveDialog.OnConfirmButtonClickListener() {
				
				@Override
				public void onClick() {
					mApproveDialog.dismiss();
				}
			});
			mApproveDialog.setCanceledOnTouchOutside(true);
			mApproveDialog.show();
		}
	}

	@Override
	public void handleMessage(Message msg) {

		int code = msg.what;
		
		switch (code) {
		case GET_DATA_FAIL:
			// Shows the code from the last stored reply, or a generic server message when no reply
			// was ever stored.
			if (mainBean == null) {
				showResutToast(getString(R.string.mx_server_string_null));
			} else {
				showResutToast(mainBean.getCode());
			}
			break;
		case GET_DATA_SUCC:
			setMainData();
			// The list is replaced only when the reply has shops; an empty reply keeps the
			// previous list and count.
			if (mainBean.getData().getShopList() != null && mainBean.getData().getShopList().size() > 0) {
				mMyShopBean = mainBean.getData().getShopList();
				mManageStoreTipsChoice.setText(getString(R.string.manage_my_store_choose) + " " + mMyShopBean.size());
				setListViewAdapter();
			}
			break;
		default:
			break;
		}		
	}

	private void setMainData() {

		mCompanyName.setText(mainBean.getData().getCompanyName());
		mCompanyId.setText(getString(R.string.company_info_id) + ":"
				+ mainBean.getData().getCompanyCode());

		setAuthUI();// 设置认证状态
	}

	/**
	 * Builds a fresh adapter over the current mMyShopBean on each call, so the list shows whatever
	 * that list holds at that moment.
	 */
	private void setListViewAdapter() {
		if (mMyShopBean != null) {
			mAdapter = new CommonAdapter<MyShopBean>(this, mMyShopBean,
					R.layout.item_manage_store) {

				@Override
				public void convert(ViewHolder helper, final MyShopBean item) {
					
					if (item != null) {
						if (item.getShopName() != null) {
							helper.setText(R.id.manage_store_name,
									item.getShopName());
						}
						if (item.getShopId() != null) {
							helper.setText(
									R.id.manage_store_id,
									getString(R.string.manage_my_store_company_id)
											+ item.getShopId());
						}
						String url = com.evsarex.utils.TextUtils
								.getString(item.getAvatarUrl());
						// Relative avatar paths get the image domain prefixed, e.g. "a/b.png"
						// becomes "<image domain>a/b.png"; values containing "http" are used as
						// they are.
						if (!url.contains("http")) {
							url = URLConfig.getDomainUrl("image") + url;
						}
						helper.setRightAngleImageByUrl(R.id.manage_store_head,
								url);
						
						helper.setonClick(R.id.contactitem_layout,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										NBSEventTrace.onClickEvent(v);
										if (mainBean != null) {
											// Before the shop's main screen opens, both the full
											// reply and the chosen shop are cached as JSON files,
											// and they are also passed in the bundle.
											FileOpreation.newFile(Constant.MAIN_SHOP_LIST_CACHE_NAME, JSON.toJSONString(mainBean));
										}
										
										if (item != null) {
											FileOpreation.newFile(Constant.MAIN_SHOP_CACHE_NAME, JSON.toJSONString(item));
										}
										
										Bundle bundle = new Bundle();
										bundle.putSerializable("mainBean",
												mainBean);
										bundle.putSerializable("bean", item);
										startActivity(MainActivity.class, bundle);

									}
								});
					}

				}
			};
			mPullRefreshListView.setAdapter(mAdapter);
		}

	}

	private void setAuthUI() {

		// Each call first resets the reauthenticate button, the arrow icon and the name padding,
		// then applies the case for the status. A status with no matching case keeps only that
		// reset.
		if (mainBean != null && mainBean.getData() != null) {
			status = mainBean.getData().getCheckStatus();

			manage_store_reauthentication.setVisibility(View.GONE);
			findViewById(R.id.manage_icon).setVisibility(View.VISIBLE);
			mCompanyName.setPadding(mCompanyName.getPaddingLeft(), mCompanyName.getPaddingTop(), 0, mCompanyName.getPaddingBottom());
			switch (status) {
			case NOAPTITUDES:  //未提交资质
			case AUTHSTR:  //提交资质，待审核
				mLayoutManageStore.setVisibility(View.VISIBLE);
				mLayoutManageStoreSpace.setVisibility(View.GONE);
				mTipsTvOne.setText(getString(R.string.manage_my_store_tip));
				mTipsTvTwo
						.setText(getString(R.string.manage_my_store_tips_one));
				mTipsTvThree.setVisibility(View.GONE);
				mAuthTv.setImageResource(R.drawable.state_null);
				break;
			// status==2 for auth
			case AUDITING_PURPOSES:
				mLayoutManageStore.setVisibility(View.VISIBLE);
				mLayoutManageStoreSpace.setVisibility(View.GONE);
				mTipsTvOne.setText(getString(R.string.manage_my_store_tip));
				String tipStr = getString(R.string.manage_my_store_tips_two);
				String spanStr = getString(R.string.manage_my_store_tips_two_span);
				SpannableString ss = new SpannableString(tipStr);
				// The highlighted phrase is looked up inside the tip; if it is absent the tip is
				// shown plain. Otherwise the phrase is drawn 1.2 times larger and in black.
				int index = ss.toString().indexOf(spanStr);
				
				if (index != -1) {
					ss.setSpan(new RelativeSizeSpan(1.2f), index,
							index + spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.BLACK),
							index, index + spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				mTipsTvTwo.setText(ss);
				mTipsTvThree.setVisibility(View.GONE);
				mAuthTv.setImageResource(R.drawable.state_ing);
				break;
			case APPROVE:
				mLayoutManageStore.setVisibility(View.GONE);
				mLayoutManageStoreSpace.setVisibility(View.VISIBLE);
				mAuthTv.setImageResource(R.drawable.state_ok);
				break;
			// status==4 for not pass (FAILURE_AUDIT)
			case FAILURE_AUDIT:
				mLayoutManageStore.setVisibility(View.VISIBLE);
				mLayoutManageStoreSpace.setVisibility(View.GONE);
				mTipsTvOne.setText(getString(R.string.manage_my_store_tip));
				mTipsTvTwo
						.setText(getString(R.string.manage_my_store_tips_three));
				mTipsTvThree.setVisibility(View.VISIBLE);
				mTipsTvThree.setText(getString(R.string.manage_my_store_check_reason));
				manage_store_reauthentication.setVisibility(View.VISIBLE);
				// Right padding is the larger of the button width plus 10px and 60dp, e.g. a 120px
				// button with 60dp equal to 180px gives 180. Before layout the width is 0, so the
				// 60dp minimum applies.
				mCompanyName.setPadding(mCompanyName.getPaddingLeft(), mCompanyName.getPaddingTop(), manage_store_reauthentication.getWidth() + 10 < Util.dp2px(this, 60) ? Util.dp2px(this, 60) : manage_store_reauthentication.getWidth() + 10 , mCompanyName.getPaddingBottom());
				findViewById(R.id.manage_icon).setVisibility(View.INVISIBLE);
				mAuthTv.setImageResource(R.drawable.state_fail);
				break;
			// Unlike the other cases, this one leaves the status icon as it was.
			case NOT_AUTH:
				mLayoutManageStore.setVisibility(View.GONE);
				mLayoutManageStoreSpace.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	public MyShopMainBean getMainBean() {
		return mainBean;
	}

	/**
	 * 捕获消息时间，响应退出
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and records the time; exitTime starts at 0, so that
		// first press always warns. A second press within 2000 ms closes the chat database and
		// finishes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ShowUtil.showToast(this, R.string.exit_welvera);
				exitTime = System.currentTimeMillis();
			} else {
				ChatSQLiteDao.getInstance().closeDB();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Leaving this screen clears the image memory cache and stops the chat service, unless
			// another store list has replaced it: the chat is that list's now.
			BaseApplication.sImageLoader.clearMemoryCache();
			if (instance == this) {
				XmppServerManager.ExitService();
			}
		}
}
