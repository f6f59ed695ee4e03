/*
 * Composes a post made of text, a tag, up to nine pictures and either picked goods (single store)
 * or picked shops, and sends it through DynamicCtrl. getIntentParams fills mDynamic from the
 * launching intent, or from an outbox draft, before initEvents shows it. Pictures arrive through
 * onActivityResult from a goods picture picker, the photo wall or the camera; local and camera
 * pictures pass through MXImageFilterActivity, and imageType tells the shared result code 1101
 * which source it came from. submitData validates the post, uploads local pictures when picList is
 * set, then sends it; onSucess removes the draft and onFailed saves one through DynamicSQLiteDao.
 */
package com.welvera.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welvera.dynamic.DynamicCtrl.OnDynamicCtrlListener;
import com.welvera.dynamic.adapter.DynamicGoodsDataAdapter;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.dynamic.db.DynamicInfoData;
import com.welvera.dynamic.db.DynamicSQLiteDao;
import com.welvera.goods.bean.GoodsBean.ListData.GoodsData;
import com.welvera.home.MainActivity;
import com.welvera.photoview.CommonPhotoViewActivity;
import com.welvera.public_bean.ImageItem;
import com.welvera.store.MyShopMainBean;
import com.welvera.tag.SetTagActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.MxUploadMultiFilesTasks;
import com.evsarex.uploadFile.MxUploadMultiFilesTasks.MxImageUploadMultiFilesListener;
import com.evsarex.uploadFile.UploadMultiFilesBean;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.MoPalDisableScrollGridView;
import com.evsarex.view.MoPalDisableScrollListView;
import com.evsarex.view.SettingItemView;
import com.evsarex.view.TitleView;
import com.evsarex.view.draggrid.GragGridItem;
import com.evsarex.view.draggrid.MXDragGridAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object serves as the listener for the action sheet, view clicks, DynamicCtrl results and the
 * editor's text changes.
 */
public class PublishDynamicActivity extends MopalBaseActivity implements
		ActionSheet.MenuItemClickListener, OnClickListener,
		OnDynamicCtrlListener, TextWatcher {
	private double latitude;
	private double longitude;
	private MoPalDisableScrollListView mShopslistView;
	/**
	 * SINGLE and SELECTED are extra keys used both when this screen is started and when it starts
	 * the shop and goods pickers.
	 */
	public final static String SINGLE = "single";
	public final static String SELECTED = "selected";
	/**
	 * Request codes for onActivityResult; the photo wall and the filter or goods picture screens
	 * use the literal codes 1001 and 1101 instead.
	 */
	private final static int TAKE_PICTURE = 110;
	private final static int TAGS_MOOD = 111;
	private final static int SELECT_GOODS = 112;
	private final static int SELECT_SHOPS = 113;
	private final static int VIEW_PHOTOS = 114;
	private final static int SELECT_PHOTOS_FROM_NET = 115;
	/**
	 * Limit on the post text measured in GBK bytes (see onTextChanged), not in characters.
	 */
	private static final int MAXCOUNT = 500;

	private SettingItemView mSelectShops;
	private SettingItemView mSelectGoods;

	private EditText mEdit;
	private TextView mNext;
	private TextView mTag;
	private RelativeLayout btn_right;
	private ImageView rightImg;

	private CheckBox mWechat;
	private CheckBox mMoments;
	private CheckBox mTwitter;
	private CheckBox mFaceBook;
	private CheckBox mWeibo;
	private TextView mTextNum;
	private View mSelectTags;
	private BaseDialog mBackDialog;
	private ArrayList<GoodsData> mList;
	private ArrayList<ShopBean> mSelectList;
	private MoPalDisableScrollGridView iamgesGridView;
	/**
	 * Backs the picture grid; a local picture sets imagePath, a network picture sets only url.
	 */
	private ArrayList<GragGridItem> picArray = new ArrayList<GragGridItem>();
	private MXDragGridAdapter imagesAdapter;
	private DynamicGoodsDataAdapter goodsAdapter;
	private String path = "";
	private String tag = "";
	/**
	 * Each of onTextChanged and nextButtonEnable disables the send button only when the other side
	 * is also empty, so these two flags carry each side's state to the other.
	 */
	private boolean editEmpty = true;
	private boolean gridEmpty = true;
	private TitleView mTitle;
	private DynamicCtrl mDynamicCtrl;
	/**
	 * True when the post targets one store and its goods, false when it targets several picked
	 * shops; the pickers' results can change it.
	 */
	private boolean isSingleStore;
	private int shopId;
	/**
	 * Holds the most recently created instance; onCreate sets it.
	 */
	private static PublishDynamicActivity instance;
	private DynamicInfoData mDynamic;
	/**
	 * Source of the next 1101 result: 0 for network goods pictures, LOCALPICTURES (1) for the
	 * photo wall, 2 for the camera.
	 */
	private int imageType;
	private final int LOCALPICTURES = 1;
	/**
	 * GBK byte length of the trimmed text, kept current by onTextChanged and read by the back and
	 * send checks.
	 */
	private int mLengthOfGBK;
	/**
	 * The pickers compute their remaining room with a literal 9, which matches this value.
	 */
	public static final int SEND_DYNAMIC_IMAGE_LIMIT = 9;
	private String mCompanyId;
	private MyShopMainBean mainBean;
	private String mMerchantId;

	public static PublishDynamicActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentParams runs before the views are wired, so isSingleStore, mSelectList, mDynamic
		// and tag are ready when initView and initEvents read them.
		super.onCreate(savedInstanceState);
		instance = this;
		getIntentParams();
		setContentView(R.layout.activity_dynamic_publish);
		mDynamicCtrl = new DynamicCtrl(this, this);
		initEvents();
	}
	
	private int resultIndex = 0;
	
	/** This post's draft in the outbox as it was saved (the one it opened, or saved on failing), or null. */
	private DynamicInfoData draft;

	/**
	 * SINGLE defaults to true and shopId defaults to -1. In multi-shop mode a passed list sets
	 * shopId to the first shop's id.
	 */
	private void getIntentParams(){
		mDynamic = new DynamicInfoData();
		Intent intent = getIntent();
		isSingleStore = intent.getBooleanExtra(SINGLE, true);
		shopId = intent.getIntExtra("shopId", -1);
		mCompanyId = intent.getStringExtra("companyId");
		mainBean = (MyShopMainBean) getIntent().getSerializableExtra("mx_data");
		mMerchantId = intent.getStringExtra("merchantId");
		latitude = 0.0;
		longitude = 0.0;	
		if (isSingleStore) {
			mList = (ArrayList<GoodsData>) intent
					.getSerializableExtra(SELECTED);
			if (mList == null) {
				mList = new ArrayList<GoodsData>();
			}
		} else {
			mSelectList = (ArrayList<ShopBean>) intent
					.getSerializableExtra("list");
			if (mSelectList == null) {
				mSelectList = new ArrayList<ShopBean>();
			} else {
				shopId = mSelectList.get(0).getId();
			}
		}
		mDynamic.setCompanyId(mCompanyId);
		mDynamic.setShopId(shopId);
		mDynamic.setShopBeanArr(mSelectList);
		// A draft from the outbox opens again with what it held.
		if (intent.getSerializableExtra("db") != null) {
			mDynamic = (DynamicInfoData) intent.getSerializableExtra("db");
			// A JSON round trip copies the draft, so the copy keeps the stored state while
			// mDynamic is edited, and removeDynamic later receives that stored version.
			draft = JSON.parseObject(JSON.toJSONString(mDynamic), DynamicInfoData.class);
			shopId = mDynamic.getShopId();
			mSelectList = mDynamic.getShopBeanArr();
			tag = mDynamic.getTag();
		}
	}

	@Override
	protected void initView() {
		iamgesGridView = (MoPalDisableScrollGridView) findViewById(R.id.dynamic_publish_gridview);
		mSelectShops = (SettingItemView) findViewById(R.id.dynamic_publish_selectShops);
		mSelectGoods = (SettingItemView) findViewById(R.id.dynamic_publish_selectGoods);
		mTextNum = (TextView) findViewById(R.id.dynamic_publish_textNum);
		mEdit = (EditText) findViewById(R.id.dynamic_publish_edit);
		if (isSingleStore) {
			mSelectGoods.setVisibility(View.VISIBLE);
		} else {
			mSelectShops.setVisibility(View.VISIBLE);
			mSelectShops.setTitle(TextUtils.getStringByIdFormat(this,
					R.string.dynamic_text_selected_num,
					mSelectList.size() + ""));
		}
		mTitle = (TitleView) findViewById(R.id.dynamic_publish_title);
		mShopslistView = (MoPalDisableScrollListView) findViewById(R.id.dynamic_publish_listView);
		btn_right = (RelativeLayout) findViewById(R.id.btn_right);
		// The "next" text and the right image are looked up inside btn_right, which acts as the
		// send button.
		mNext = (TextView) findViewById(R.id.btn_right)
				.findViewById(R.id.next);
		rightImg = (ImageView) findViewById(R.id.btn_right).findViewById(
				R.id.rightImg);
		rightImg.setClickable(false);
		findViewById(R.id.dynamic_shareLayout).setVisibility(View.GONE);
		mWechat = (CheckBox) findViewById(R.id.share_wechat);
		mMoments = (CheckBox) findViewById(R.id.share_moments);
		mTwitter = (CheckBox) findViewById(R.id.share_twitter);
		mFaceBook = (CheckBox) findViewById(R.id.share_facebook);
		mWeibo = (CheckBox) findViewById(R.id.share_weibo);
		mSelectTags = findViewById(R.id.dynamic_publish_select_tags);
		mTag = (TextView) findViewById(R.id.dynamic_publish_tag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imagesAdapter.clearMemory();
		if (BaseApplication.sImageLoader != null) {
			BaseApplication.sImageLoader.isInited();
			try {
				BaseApplication.sImageLoader.clearMemoryCache();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Sends the chosen paths to the filter screen under request 1101; imageType, set by the caller
	 * after this returns, decides how that result is read.
	 */
	private void CropPicture(Intent data) {
		ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
		Intent intent = new Intent(this, MXImageFilterActivity.class);
		intent.putStringArrayListExtra("photoPaths", paths);
		startActivityForResult(intent, 1101);
	}

	@SuppressLint("NewApi")
	private void setPhotoItemSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int columns = 0;
		if (iamgesGridView.getNumColumns() > 0) {
			columns = iamgesGridView.getNumColumns();
		}
		int horizontalSpacing = iamgesGridView.getHorizontalSpacing();
		imagesAdapter.setLimit(SEND_DYNAMIC_IMAGE_LIMIT);
	}

	@Override
	protected void initEvents() {
		
		
		imagesAdapter = new MXDragGridAdapter(this, picArray);
		setPhotoItemSize();
		mTitle.setRightListener(this);
		mTitle.setLeftListener(this);
		mTitle.setRightButtonEnabled(true);
		mTitle.setRightListener(this);
		mSelectTags.setOnClickListener(this);
		mNext.setTextColor(getResources().getColor(R.color.text_color_no_click));
		// The send button starts disabled; the text watcher or nextButtonEnable turns it on later.
		btn_right.setEnabled(false);
		btn_right.setOnClickListener(this);
		btn_right.setBackgroundResource(com.evsarex.lib.R.color.white);
		EditTextUtils.setEditTextNumberTipStyle(mEdit, mTextNum, MAXCOUNT,R.color.text_color_title,R.color.text_color_title);
		// The watcher is attached before mEdit.setText below, so the restored draft text also
		// passes through onTextChanged and updates mDynamic and the button.
		mEdit.addTextChangedListener(this);
		
		iamgesGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The add slot sits at index picArray.size(). With 3 pictures, tapping position 3
				// opens the action sheet and tapping position 1 opens the viewer at picture 1.
				// With 9 pictures every tap opens the viewer.
				if (picArray.size() >= SEND_DYNAMIC_IMAGE_LIMIT
						|| position != picArray.size()) {
					Intent intent = new Intent(PublishDynamicActivity.this,
							CommonPhotoViewActivity.class);
					ArrayList<String> data = new ArrayList<String>();
					// The viewer gets each picture's local path when present, otherwise its
					// network url.
					for (int i = 0; i < picArray.size(); i++) {
						if (picArray.get(i).imagePath != null
								&& picArray.get(i).imagePath.length() != 0) {
							data.add(picArray.get(i).imagePath);
						} else {
							data.add(picArray.get(i).url);
						}
					}
					intent.putExtra("canSelected", true);
					intent.putExtra("data", data);
					intent.putExtra("pos", position);
					startActivityForResult(intent, VIEW_PHOTOS);

					return;
				}
				setTheme(R.style.ActionSheetStyleIOS7);
				ActionSheet menuView = new ActionSheet(PublishDynamicActivity.this);
				menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
				menuView.setCurrentItems("");
				// The two item labels depend on the mode; onActionSheetItemClick maps positions 0
				// and 1 to the matching pickers in the same way.
				String topStr = getString(isSingleStore ? R.string.dynamic_goods_pic
						: R.string.dynamic_text_selectphoto_in_local);
				String deleteStr = getString(isSingleStore ? R.string.dynamic_upload_pic
						: R.string.dynamic_take_photo);

				menuView.addItems(topStr, deleteStr);
				menuView.setItemClickListener(PublishDynamicActivity.this); // 添加点击事件
				menuView.setCancelableOnTouchMenuOutside(true);
				menuView.showMenu();
			}
		});
		iamgesGridView.setAdapter(imagesAdapter);
		setRommendGoodsAdapter();
		mEdit.setText(mDynamic.getContent());
		mTag.setText(tag);
		// Draft pictures come back as local paths, so they are restored into imagePath.
		for (int i = 0; mDynamic.getPicList() != null && i < mDynamic.getPicList().size(); i++) {
			GragGridItem item = new GragGridItem();
			item.imagePath = mDynamic.getPicList().get(i);
			picArray.add(item);
		}
		nextButtonEnable();
		

	}
	
	
    @Override
    protected void onResume() {
    	
    	super.onResume();

    }

	/**
	 * A goods adapter is built only in single-store mode. Otherwise the list receives whatever
	 * goodsAdapter already holds, which is null until one has been built.
	 */
	private void setRommendGoodsAdapter() {
		if (isSingleStore && mList != null) {
			goodsAdapter = new DynamicGoodsDataAdapter(this, mList, null, 0,
					false);
		}
		mShopslistView.setAdapter(goodsAdapter);
	}

	/**
	 * Passes the current shop selection under SELECTED; the picker answers with SELECT_SHOPS and a
	 * "list" extra.
	 */
	public void selectShop(View v) {
		Intent intent = new Intent();
		intent.putExtra("merchantId", mMerchantId);
		intent.putExtra("shopId", shopId);
		intent.setClass(PublishDynamicActivity.this,
				DynamicSelectShopActivity.class);
		intent.putExtra("first", false);
		intent.putExtra(SELECTED, mSelectList);
		startActivityForResult(intent, SELECT_SHOPS);
	}

	/**
	 * Passes the current goods under SELECTED; the result returns as SELECT_GOODS.
	 */
	public void selectGoods(View v) {
		Intent intent = new Intent();
		intent.putExtra("merchantId", mMerchantId);
		intent.putExtra("shopId", shopId);
		intent.putExtra("ID_COMMOM", 6);
		intent.putExtra("select_menu_type", false);
		intent.putExtra(SELECTED, mList);
		intent.setClass(PublishDynamicActivity.this,
				RecommendGoodsActivity.class);
		startActivityForResult(intent, SELECT_GOODS);
	}

	@Override
	public void onActionSheetItemClick(int itemPosition) {
		// Single store: 0 opens network goods pictures and 1 opens the photo wall. Multi-shop: 0
		// opens the photo wall and 1 opens the camera.
		switch (itemPosition) {
			case 0:
				if (isSingleStore) {
					selectPictureFromNetwork();//选择网络图片
				} else {
					selectPictureFromLocal();
				}
				break;
			case 1:
				if (isSingleStore) {
					selectPictureFromLocal();
				} else {
					photo();
				}
				break;
		}
	}
	
	
	/**
	 * * 选择网络图片
	 */
	private void selectPictureFromNetwork() {
		Intent intent=new Intent(this,SelectGoodsPictureActivity.class);
		intent.putExtra("shopId",shopId);
		// Asks only for the room left, so with 4 pictures already in the grid up to 5 more can be
		// chosen.
		intent.putExtra("maxSelectedNum", (9-picArray.size()));
		// imageType 0 makes the 1101 result from this picker be read as server URLs rather than
		// local files.
		imageType = 0;
		startActivityForResult(intent, 1101);
	}

	/**
	 * * 选择本地图片
	 */
	private void selectPictureFromLocal() {
		Intent intent=new Intent(this,PhotoWallActivity.class);
		intent.putExtra("isShowRecently", true);
		intent.putExtra("maxRecentlyShowNum", 100);
		intent.putExtra("maxSelectedNum", (9-picArray.size()));
		// The photo wall answers with 1001, and onActivityResult forwards its paths to the filter
		// screen.
		startActivityForResult(intent, 1001);
	}
	
	public void photo() {
		// Without mounted external storage, only a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is named by the current time in milliseconds. Its path is kept in path
			// because the camera writes to EXTRA_OUTPUT and the TAKE_PICTURE result is built from
			// that field.
			File file = new File(dir, String.valueOf(System.currentTimeMillis())
					+ ".jpg");// 照片名称
			path = file.getPath();//照片路径
			Uri imageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(intent, TAKE_PICTURE);

		} else {
			Toast.makeText(this, R.string.dynamic_text_no_sdcard,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// imageType is set after CropPicture returns, which still comes before the
				// filter's 1101 result is delivered.
				case 1001:
					CropPicture(data);
					imageType = LOCALPICTURES;
					break;
				case 1101:
					if (data != null) {
						if (imageType == LOCALPICTURES) {
							handeleImagesOfLocal(requestCode, data);
						} else if (imageType == 2) {
							handleImagesOfCamera(data);
						} else {
							ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
							if (paths != null) {
								for (int i = 0; i < paths.size(); i++) {
									GragGridItem item = new GragGridItem();
									item.url = paths.get(i);
									// The limit is checked before adding, so picking 4 network
									// pictures with 7 already in the grid adds only 2.
									if (picArray.size() >= SEND_DYNAMIC_IMAGE_LIMIT) {
										break;
									}
									picArray.add(item);
									UploadMultiFilesBean.DataBean dataBean = new UploadMultiFilesBean.DataBean();
									dataBean.setFilepath(paths.get(i));
									// Network pictures already have a server URL, so they are
									// marked uploaded and kept in selectedDateBeanList. Results of
									// later uploads are added after them in a copy of this list.
									dataBean.setUploadStaus(true);
									selectedDateBeanList.add(dataBean);
								}
								// Network pictures reach the post only through picUrlList; picList
								// is not updated in this branch.
								mDynamic.setPicUrlList(selectedDateBeanList);
								imagesAdapter.notifyDataSetChanged();
							}
							nextButtonEnable();
						}
					}
					break;
				case TAKE_PICTURE:
					// The saved camera path is wrapped as a "photoPaths" extra so it passes
					// through the same filter step as photo wall pictures.
					ArrayList<String> list = new ArrayList<String>();
					list.add(path);
					Intent intent = new Intent();
					intent.putStringArrayListExtra("photoPaths", list);
					CropPicture(intent);
					imageType = 2;
					break;
				case VIEW_PHOTOS:
					if (data != null) {
						// The viewer returns the pictures it still holds under "data", and the
						// grid is rebuilt from them.
						handeleImagesOfLocal(requestCode, data);
					}
					break;
				case TAGS_MOOD:
					if (data != null) {
						String tagStr = data.getStringExtra("tagStr");
						if (tagStr != null) {
							// Every "|" is removed from the returned tag, so "a|b" becomes "ab".
							tag = tagStr.replace("|", "");
							mTag.setText(tag);
							mDynamic.setTag(tag);
							mTag.setVisibility(View.VISIBLE);
						}
					}
					break;
				case SELECT_GOODS:
					// The picker may switch the mode; "single" defaults to true here and to false
					// in SELECT_SHOPS below.
					isSingleStore = data.getBooleanExtra("single", true);
					ArrayList<GoodsData> tempGoodsData = (ArrayList<GoodsData>) data
							.getSerializableExtra(SELECTED);
					if (tempGoodsData != null) {
						mList = tempGoodsData;
						mDynamic.setGoodsDatas(mList);
					}
					setRommendGoodsAdapter();
					break;
				case SELECT_SHOPS:
					isSingleStore = data.getBooleanExtra("single", false);
					ArrayList<ShopBean> temp = (ArrayList<ShopBean>) data
							.getSerializableExtra("list");
					if (temp != null) {
						mSelectList = temp;
						mDynamic.setShopBeanArr(mSelectList);
					}
					// The shop count in the title is refreshed only when at least one shop is
					// selected.
					if (mSelectList != null && mSelectList.size() > 0) {
						mSelectShops.setTitle(TextUtils.getStringByIdFormat(this,
								R.string.dynamic_text_selected_num,
								mSelectList.size() + ""));
					}
					// When the shop picker reports a single store, the shops row is swapped for
					// the goods row.
					if (isSingleStore) {
						mSelectShops.setVisibility(View.GONE);
						mSelectGoods.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}



	private void handleImagesOfCamera(Intent data) {
		GragGridItem item = new GragGridItem();
		ArrayList<String> extra = data.getStringArrayListExtra("photoPaths");
		// The filtered path replaces the raw camera path when the filter returns one; otherwise
		// the raw capture is kept.
		if (extra != null && extra.size() > 0) {
			path = extra.get(0);
		}
		item.imagePath = path;
		picArray.add(picArray.size(), item);
		mDynamic.setPicList(picArray);
		imagesAdapter.notifyDataSetChanged();
		nextButtonEnable();
	}

	private void handeleImagesOfLocal(int requestCode, Intent data) {
		if (data != null) {
			ArrayList<String> paths;
			// After viewing, the grid is rebuilt from scratch from what the viewer kept; if "data"
			// is missing, the grid stays empty.
			if (requestCode == VIEW_PHOTOS) {
				picArray.clear();
				paths = data.getStringArrayListExtra("data");
				// Goods pictures that the viewer no longer holds leave the post too.
				for (int i = selectedDateBeanList.size() - 1; i >= 0; i--) {
					if (paths == null || !paths.contains(selectedDateBeanList.get(i).getFilepath())) {
						selectedDateBeanList.remove(i);
					}
				}
			} else {
				paths = data.getStringArrayListExtra("photoPaths");
			}
			if (paths != null) {
				for (int i = 0; i < paths.size(); i++) {
					GragGridItem item = new GragGridItem();
					// Both fields hold the same path, so the viewer and saveDraft find it
					// whichever field they read.
					item.imagePath = paths.get(i);
					item.url = paths.get(i);
					if (picArray.size() >= SEND_DYNAMIC_IMAGE_LIMIT) {
						break;
					}
					picArray.add(item);

				}
				mDynamic.setPicList(picArray);
				imagesAdapter.notifyDataSetChanged();
			}
		}
		nextButtonEnable();
	}

	private void nextButtonEnable() {
		// Example: with no pictures but some text, editEmpty is false, so the button stays enabled
		// and only gridEmpty is set.
		if (picArray.size() == 0) {
			if (editEmpty) {
				mNext.setTextColor(getResources().getColor(
						R.color.text_color_no_click));
				btn_right.setEnabled(false);
				btn_right.setBackgroundResource(com.evsarex.lib.R.color.white);
			}
			gridEmpty = true;
		} else {
			mNext.setTextColor(getResources().getColor(
					R.color.text_color_title));
			btn_right.setEnabled(true);
			btn_right.setBackgroundResource(R.drawable.btn_pop_selsect);
			gridEmpty = false;
		}

	}

	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.back:
				// With no text and at most one grid child (the add slot), the screen closes
				// without asking; otherwise the user confirms leaving.
				if (mLengthOfGBK <= 0 && iamgesGridView.getChildCount()<=1) {
					finish();
				} else {
					backDialogShow();
				}
				break;
			case R.id.dynamic_publish_select_tags:
				Intent intent = new Intent(PublishDynamicActivity.this,
						SetTagActivity.class);
				intent.putExtra("userId",
						mApplication.getmLoginBean().getData().getUserId());
				// The tag screen always starts with an empty tag string, not the current tag.
				intent.putExtra("tagStr", "");
				intent.putExtra("tagHint", getString(R.string.dynamic_tag_hint));

				intent.putExtra("ID_COMMOM", 1);
				startActivityForResult(intent, TAGS_MOOD);
				break;
			case R.id.btn_right:
				submitData(isSingleStore);
				break;

		}
	}

	private void backDialogShow() {
		// The dialog is built once and reused; confirming closes the screen without saving a
		// draft.
		if (mBackDialog == null) {
			mBackDialog = BaseDialog.getDialog(
					this,
					getString(R.string.personal_dialog_message),
					getString(com.pickerview.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					},
					getString(R.string.rig_sure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							PublishDynamicActivity.this.finish();
						}
					});
		}
		mBackDialog.show();
	}

	private void submitData(boolean singleStore) {
		// Checks run in this order: GBK length, then a non-empty tag, then matchNikeName. For
		// example, 300 Chinese characters are 600 GBK bytes and are refused, while 500 ASCII
		// characters pass.
		if (mLengthOfGBK > MAXCOUNT) {
			ShowUtil.showToast(PublishDynamicActivity.this,
					R.string.setlable_textview_toast_3);
		} else if (tag == null || tag.length() == 0) {
			BaseDialog.getDialog(
					PublishDynamicActivity.this,
					getString(R.string.dynamic_publish_tagcannobenull),
					getString(R.string.dynamic_publish_know),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, null, null).show();
		} else if (TextUtils.matchNikeName(mEdit.getText().toString()) == 2) {
			ShowUtil.showToast(PublishDynamicActivity.this,
					R.string.register_textview_nanetoast_2);
		} else {
			isSingleStore = singleStore;
			// When local pictures are listed they are uploaded first, and the upload callback
			// sends the post; otherwise it is sent at once.
			if (mDynamic.getPicList() != null) {
				upLoadFile();
			} else {
				if (isSingleStore) {
					addPost();
				} else {
					addPosts();
				}
			}
		}
	}

	private void addPosts() {
		btn_right.setEnabled(false);
		showLoading();
		// A multi-shop post with exactly one selected shop is sent as a single post.
		if (mSelectList.size() != 1) {
			DynamicCtrl.addPosts(this, mDynamic, this);
		} else {
			addPost();
		}
	}

	private void addPost() {
		btn_right.setEnabled(false);
		showLoadingDialog();
		DynamicCtrl.addPost(PublishDynamicActivity.this, mDynamic, this);
	}


	/**
	 * Sending also finishes the screen. The finally block runs even after the NullPointerException
	 * return, so the screen closes whether or not the news list could be opened.
	 */
	@Override
	public void onSucess(int httpStatusCode, Object data) {
		dismissLoadingDialog();
		// A draft that is sent leaves the outbox.
		if (draft != null) {
			// The stored copy, not mDynamic, is handed over, so the outbox entry matches what was
			// saved.
			DynamicSQLiteDao.getInstance(this, mApplication.getSSOUserId()).removeDynamic(draft);
		}
		ShowUtil.showToast(this, R.string.dynamic_suecess);
		btn_right.setEnabled(true);
		setResult(Activity.RESULT_OK);
		MainActivity mainActivity;
		try {
			mainActivity = MainActivity.getInstance();
			// The news list opens unless the post was sent from it.
			boolean fromList = false;
			// The news list counts as open when any activity of that type is still alive;
			// otherwise MainActivity opens it.
			for (Activity open : mApplication.getAllActivitys()) {
				fromList |= open instanceof DynamicHomeActivity && !open.isFinishing();
			}
			if (!fromList) {
				mainActivity.mContent.startDynamicHomeActivity();
			}
		} catch (NullPointerException e) {
			return;
		} finally {
			finish();
		}
	}

	@Override
	public void onFailed(int httpStatusCode, Object data) {
		dismissLoadingDialog();
		// Each failed send stores the current post before the button is enabled again.
		saveDraft();
		btn_right.setEnabled(true);
		if (data instanceof MXBaseBean) {

			MXBaseBean bean = (MXBaseBean) data;
			ShowUtil.showResutToast(this, bean.getCode());

		} else {

			ShowUtil.showToast(this, R.string.mx_server_error);

		}
	}

	/**
	 * Keeps the unsent post on the device, where the outbox lists it (drafts "from" ""), in place
	 * of its own draft.
	 */
	private void saveDraft() {
		// The recipients are the single shopId in single-store mode, otherwise every selected
		// shop's id.
		List<String> to = new ArrayList<String>();
		if (isSingleStore) {
			to.add(String.valueOf(shopId));
		} else {
			for (ShopBean shop : mSelectList) {
				to.add(String.valueOf(shop.getId()));
			}
		}
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		for (GragGridItem picture : picArray) {
			ImageItem image = new ImageItem();
			// A draft picture keeps its local path, or its url when it has no local path.
			image.imagePath = picture.imagePath != null ? picture.imagePath : picture.url;
			images.add(image);
		}
		mDynamic.setFromId("");
		mDynamic.setToId(to);
		DynamicSQLiteDao dao = DynamicSQLiteDao.getInstance(this, mApplication.getSSOUserId());
		// The previous draft is removed before saving, so a repeated failure replaces the outbox
		// entry instead of adding another one.
		dao.removeDynamic(draft);
		mDynamic.setSingle(isSingleStore);
		mDynamic.setGoodsArr(mList);
		mDynamic.setImageArr(images);
		dao.saveAnDynamic(mDynamic);
		// The copy is refreshed so that a later success or failure targets this newly saved entry.
		draft = JSON.parseObject(JSON.toJSONString(mDynamic), DynamicInfoData.class);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The content is trimmed, so text made only of spaces counts as empty.
		mDynamic.setContent(s.toString().trim());
		try {
			// GBK gives 2 bytes per Chinese character and 1 per ASCII character, so "你好a" measures
			// 5. If the encoding is unavailable, the previous length stays.
			mLengthOfGBK = mDynamic.getContent().getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (mLengthOfGBK != 0) {
			mNext.setTextColor(getResources().getColor(R.color.text_color_title));
			btn_right.setEnabled(true);
			btn_right.setBackgroundResource(R.drawable.btn_pop_selsect);
			editEmpty = false;
		} else {
			if (gridEmpty) {
				mNext.setTextColor(getResources().getColor(
						R.color.text_color_no_click));
				btn_right.setEnabled(false);
				btn_right.setBackgroundResource(com.evsarex.lib.R.color.white);
			}
			editEmpty = true;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	/**
	 * Network pictures that already have server URLs; the VIEW_PHOTOS handling drops those the
	 * viewer no longer holds.
	 */
	private List<UploadMultiFilesBean.DataBean> selectedDateBeanList = new ArrayList<UploadMultiFilesBean.DataBean>();

	private void upLoadFile() {
		// The button stays disabled during the upload until the send finishes or onFailed enables
		// it again.
		showLoading();
		btn_right.setEnabled(false);
		Map<String, Object> params = new HashMap<String, Object>();

		// 上传文件所需参数
		params.put("userId", BaseApplication.getInstance().getSSOUserId());
		params.put("fileType", 0);
		params.put("fileClassfycation",10);

		MxUploadMultiFilesTasks uploadFileTasks = new MxUploadMultiFilesTasks(
				null, params,"uploadFile",mDynamic.getPicList(), URLConfig.UPLOAD_FILES,new MxImageUploadMultiFilesListener() {
			@Override
			public void onResult(List<UploadMultiFilesBean.DataBean> list) {
				// Newly uploaded URLs are placed after the network pictures in a fresh list, and
				// that combined list is set on the post before it is sent.
				List<UploadMultiFilesBean.DataBean> urls = new ArrayList<UploadMultiFilesBean.DataBean>(selectedDateBeanList);
				urls.addAll(list);
				mDynamic.setPicUrlList(urls);
				dissmisLoading();
				if (isSingleStore) {
					addPost();
				} else {
					addPosts();
				}
			}
			@Override
			public void onFailed() {
				// On upload failure the loading indicator is dismissed, an error is shown, the
				// draft is saved and the button is re-enabled.
				dissmisLoading();
				ShowUtil.showToast(PublishDynamicActivity.this, R.string.mx_server_error);
				saveDraft();
				btn_right.setEnabled(true);
			}
		});
		uploadFileTasks.execute();
	}

}
