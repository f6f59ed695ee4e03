/*
 * Lets the user drill down a tree of product categories one level at a time. It returns the chosen
 * leaf category to the caller or, in shop-info mode, saves it through EditShopInfoCtrl. Each shown
 * level is pushed onto mapList so that Back can show the parent level again without a new request.
 * A level's data comes from a per-parent JSON cache file when one exists and parses with a true
 * result. Otherwise it comes from a GET request, whose successful result is written back to that
 * file. categoryStr holds the slash-separated path of tapped names.
 */
package com.welvera.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvera.shop.info.EditShopInfoCtrl;
import com.welvera.shop.info.MyShopInfoBean;
import com.welvera.shop.info.ShopInfoActivity;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryActivity extends MopalBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ImageView mBack;
	private final int HANDLE_GET_CACHE_CODE = 10001;
	private ListView mListView;
	private TextView mTitle;
	private SimpleAdapter aAdapter = null;
	/**
	 * Stack of shown levels, with the root first and the level on screen last. Back pops from the
	 * end of this list.
	 */
	private List<List<CategoryBean>> mapList = new ArrayList<List<CategoryBean>>();
	/**
	 * Holds the categories of the level on screen, in the same order as the list rows, so an item
	 * position indexes straight into it.
	 */
	private List<CategoryBean> pCategoryBeans = new ArrayList<CategoryBean>();
	private List<Map<String, Object>> pString = new ArrayList<Map<String, Object>>();
	/**
	 * Fixed to "CN" in onCreate. It is lower-cased both for the countryCode parameter and for the
	 * cache file name.
	 */
	String CountryID;
	private String categoryStr = "";
	private boolean mShopInfo = false;
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	private Map<String, Object> parameter = null;
	private static final int CATEGORY_CACHE_TIMEOUT = 600000;//这是10分钟

	/**
	 * Writes category cache files when saveCacheToFile posts to it. The handler is created while
	 * the activity is constructed, so it runs on the main thread's looper.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_GET_CACHE_CODE:
				String fileName = "";
				GetCategorysBean bean = null;
				Bundle mBundle = msg.getData();
				if (mBundle != null) {
					fileName = mBundle.getString("file_name");
					bean = (GetCategorysBean) mBundle.getSerializable("categorys_bean");
				}
				// Creates the cache folder first so the file write has a directory to go into. The
				// bean is stored as JSON text, the same form getCacheFromFile parses.
				FileOpreation.newFolder(Constant.CACHE_DATE_PATH);
				FileOpreation.newFile(fileName, JSON.toJSONString(bean));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShopInfo = getIntent().getBooleanExtra("shop_info", false);
		setContentView(R.layout.activity_category);
		// The country must be set before the first load, because the cache name and request
		// parameters are built from it.
		CountryID = "CN";
		// Parent id 0 with size -1 loads the root level. This relies on initView having already
		// bound mListView, which setDatas uses.
		getCategoryData(0,-1);
		initEvents();
	}

	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.shop_tv_title_4);
		mBack = (ImageView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.base_list);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			// A first item whose pid is 0 means the root level is showing, so Back leaves the
			// screen.
			if (pCategoryBeans != null && pCategoryBeans.size() > 0) {
				long pid = pCategoryBeans.get(0).getPid();
				if (pid==0) {
					finish();
				}else {
					// Passing the stack size makes getCategoryData show the level below the top
					// and pop the top. For example, a stack of [root, child] shows root and leaves
					// one entry.
					getCategoryData(0, mapList.size());
					// The last path segment is dropped to match the popped level, so "A/B" becomes
					// "A".
					if (categoryStr.indexOf("/") != -1) {
						categoryStr = categoryStr.substring(0,
								categoryStr.lastIndexOf("/"));
					}
				}
			} else {
				finish();
			}
			break;
		}
	}



	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CategoryBean bean = pCategoryBeans.get(position);
		// Tapping a root item starts a new path, and a deeper item appends to it. Tapping "A" and
		// then "B" gives "A/B".
		if (bean.getPid() == 0) categoryStr = "" + bean.getName();
		else categoryStr += "/" + bean.getName();
		if (bean.getHasChild() == 1) {// 如果选中含有子类必须下钻
			// The tapped id becomes the parent id of the next level to load, and that level is
			// pushed onto mapList.
			getCategoryData(bean.getId(),-1);
		} else {
			if (mShopInfo) {
				// In shop-info mode the leaf category is saved for the current shop through
				// ShopInfoActivity's shared data instead of being returned.
				MyShopInfoBean.MyShopInfoData myShopInfoData = ShopInfoActivity.getInstance().getMyShopInfoData();
				parameter = new HashMap<String, Object>();
				parameter.put("categoryId", bean.getId());
				mEditShopInfoCtrl = new EditShopInfoCtrl(this);
				mEditShopInfoCtrl.requestShopInfo(parameter, myShopInfoData, bean);
			} else {
				Intent intent = new Intent();
				String[] split = categoryStr.split("/");
				String name = "";
				// Only the last segment of the path, mapped through ToolsUtils.getCategoryName,
				// goes back to the caller as the display name.
				if (split.length > 0) name = split[split.length - 1];
				else if (split.length == 0) name = split[split.length];
				name = ToolsUtils.getCategoryName(CategoryActivity.this, name);

				intent.putExtra("STR", name);
				intent.putExtra("CID", bean.getId());
				intent.putExtra("PID", bean.getPid());
				setResult(RESULT_OK, intent);
				finish();
			}
			
		}
	}

	/**
	 * 获取商品类目
	 * 
	 * 1.首先从缓存中获取
	 * 2.从缓存中没有获取到则从服务器获取，并保存缓存
	 * 3.服务器获取失败后，用旧缓存数据。
	 */
	private void getCategoryData(final long pId,int sizeInt) {
		// A positive size is the back path and never touches the cache or network. It shows the
		// entry at size-2 and removes the one at size-1.
		if(sizeInt>0){//获取上一级的item
			setDatas(mapList.get(sizeInt-2));
			mapList.remove(sizeInt-1);
			return;
		}
		MXBaseModel<GetCategorysBean> mModel = new MXBaseModel<GetCategorysBean>(
				this, GetCategorysBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("pId", pId);
		parameter.put("countryCode", CountryID.toLowerCase());

		// The cache file is named per parent and country. For example, pId 12 gives
		// CATEGORYS_CACHE_NAME followed by "12cn".
		File categoryFile = new File(Constant.CATEGORYS_CACHE_NAME + pId
				+ CountryID.toLowerCase());
		//从缓存中获取商品类目信息
		if(categoryFile.exists()){
			byte[] data1 = FileOpreation.getBytesFromFile(categoryFile);
			GetCategorysBean bean = JSON.parseObject(new String(data1),GetCategorysBean.class);
			// A cached level is used only when its JSON parses into a bean whose result flag is
			// true. Otherwise the method goes on to the next lookup.
			if(bean!=null&&bean.isResult()){
				setDatas(bean.getData().getList());
			 	mapList.add(bean.getData().getList());
			 	if(mapList!=null && mapList.size()>0) return;
			}
		}

		// A true result means getCacheFromFile already showed and pushed the level, so no request
		// is sent.
		Boolean isCache = getCacheFromFile(pId);//获取缓存  true 是有缓存,false为没有
		if (isCache) return;//如果缓存有,则直接从缓存取.
		// 0 = GET
		mModel.httpJsonRequest(0, URLConfig.GET_CATEGORY, null,
				parameter, new MXRequestCallBack() {
					@Override
				public void receive(int httpStatusCode, Object data) {
					// The loading dialog is dismissed before any branch runs, so it closes on
					// success, on rejection and on HTTP error alike.
					dismissLoadingDialog();
					if (data != null && data instanceof MXBaseBean) {
						GetCategorysBean bean = (GetCategorysBean) data;
						if (bean.isResult()) {
							setDatas(bean.getData().getList());
							mapList.add(bean.getData().getList());
							if (mapList != null && mapList.size() > 0) {
								//缓存数据
								saveCacheToFile(pId, bean);
							}
						} else {
							showResutToast(bean.getCode());
							// A rejected request falls back to whatever is cached for this parent.
							// If nothing is cached, the list keeps its current level.
							getCacheFromFile(pId);//失败从缓存取.
						}
					} else {
						ShowUtil.showHttpRequestErrorResutToast(
								CategoryActivity.this, httpStatusCode, data);
					}
					}
				});
	}

	/**
	 * Does not write the file itself. It packs the file name and bean into a message for mHandler,
	 * which does the write.
	 */
	private void saveCacheToFile(long pId, GetCategorysBean bean) {
		if (bean == null) return;
		Message message = new Message();
		Bundle mBundle = new Bundle();
		mBundle.putString("file_name", Constant.CATEGORYS_CACHE_NAME + pId
				+ CountryID.toLowerCase());
		mBundle.putSerializable("categorys_bean", bean);
		message.setData(mBundle);
		message.what = HANDLE_GET_CACHE_CODE;
		mHandler.sendMessage(message);
	}

	/**
	 * 根据pId获取缓存 Constant.CATEGORYS_CACHE_NAME + pId + 国家代码
	 * 
	 * @param pId
	 * @return 是否获取成功
	 */
	private boolean getCacheFromFile(long pId) {
		File categoryFile = new File(Constant.CATEGORYS_CACHE_NAME + pId
				+ CountryID.toLowerCase());
		if (categoryFile.exists()) {
			byte[] data1 = FileOpreation.getBytesFromFile(categoryFile);
			GetCategorysBean mbBean = JSON.parseObject(new String(data1),
					GetCategorysBean.class);
			if (mbBean != null && mbBean.isResult()) {
				setDatas(mbBean.getData().getList());
			 	mapList.add(mbBean.getData().getList());
			 	if(mapList!=null && mapList.size()>0) return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the shown level: both backing lists are rebuilt, and a fresh SimpleAdapter maps
	 * each localized name to R.id.title.
	 */
	private void setDatas(List<CategoryBean> mCategoryBeans) {
		pString.clear();
		pCategoryBeans.clear();
		pCategoryBeans.addAll(mCategoryBeans);
		for (CategoryBean categoryBean : mCategoryBeans) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", ToolsUtils.getCategoryName(this,categoryBean.getName()));
			pString.add(map);
		}
		aAdapter = new SimpleAdapter(this, pString, R.layout.item_category,
				new String[] { "title" }, new int[] { R.id.title });
		mListView.setAdapter(aAdapter);
	}

	/**
	 * Exposes the slash-separated path that onItemClick builds.
	 */
	public String getCategoryStr() {
		return categoryStr;
	}

}
