/*
 * Shows a shop's bill as a paged pull-to-refresh list with three fixed tabs and a More tab whose
 * popup choices select further types. Each tab or choice resets the window to the first ten rows,
 * stores its MyBillCtrl.TxType and asks MyBillCtrl for rows. Replies arrive in receive, which
 * replaces or appends to mBillList and refreshes the adapter. Load-more advances the window by
 * ten, and refresh, tabs, load-more and receive share mBeginNum, mEndNum, mTxType and mNoMoreData,
 * so each request must follow its window update.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.wallet.bean.MoCoinPayBean;
import com.welvera.wallet.ctrl.MyBillCtrl;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.popupwindow.BillMoreTabPopupWindow;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 钱包--交易账单
 * 
 */
public class MyBillActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack,
		PullToRefreshLayout.OnRefreshListener, BillMoreTabPopupWindow.onBillMoreTabPopupItemClickListner,
		MyBillCtrl.BillTabChangeListener {
	public String TAG = MyBillActivity.class.getSimpleName();

	private LinearLayout mEmptyLayout;
	private ImageView mEmptyImg;
	private TextView mEmptyTv;
	/**
	 * 返回按钮
	 */
	private ImageView mBackIv = null;
	/**
	 * 标题Tv
	 */
	private TextView mTitleTv = null;

	/**
	 * 交易账单列表
	 */
	public PullableListView mMyBillLv = null;

	public View mTabView = null;
	/**
	 * 下拉刷新view
	 */
	private PullToRefreshLayout mPullToRefreshLayout = null;
	/**
	 * 账单Tab
	 */
	public TextView[] mTextViews = new TextView[4];

	/**
	 * 交易账单列表Adapter
	 */
	private List<MoCoinPayBean.MoCoinPayList.MoCoinPayData> mBillList = null;
	private CommonAdapter<MoCoinPayBean.MoCoinPayList.MoCoinPayData> mMybillAdapter = null;
	private MyBillCtrl mMyBillCtrl = null;

	/**
	 * 更多中选中的项
	 */
	private String mMoreSelectFlag = "";

	/**
	 * Labels of the More popup, loaded from bill_more_array; select compares against entries 0 and
	 * 1, so the list needs at least two.
	 */
	private List<String> mMoreList = null;

	/**
	 * mBeginNum and mEndNum form the window sent with each request, ten rows wide: the first page
	 * is 0 and 10, the next is 10 and 20.
	 */
	private int mBeginNum = 0;
	private int mEndNum = 10;
	private int mTotalCount = 0;

	private MyBillCtrl.TxType mTxType = MyBillCtrl.TxType.ALL;

	private String mShopId = "";

	/**
	 * Set when a page returns fewer than 10 items; cleared by pull-to-refresh or a tab switch.
	 */
	private boolean mNoMoreData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_my_bill);
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mShopId = mBundle.getString("shopId");
		} else {
			// Without extras the shop id falls back to the stored shop_id value, or empty if none
			// is stored.
			mShopId = mHelper.getString("shop_id", "");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mTabView = findViewById(R.id.layout_bill_tab);
		// 空布局
		mEmptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		mEmptyImg = (ImageView) findViewById(R.id.empty_add);
		mEmptyImg.setImageResource(R.drawable.ic_default);

		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		mEmptyTv.setText(getString(R.string.mybill_no_data));

		/**下拉view*/
		mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		mMyBillLv = (PullableListView) findViewById(R.id.pullablelv_bill_list);
		// Starts in mode 0; startRequestFirstPage and onRefresh restore this mode after onLoadMore
		// changes it.
		mMyBillLv.setPullToRefreshMode(0);

		mTextViews[0] = (TextView) findViewById(R.id.tv_bill_all);
		mTextViews[1] = (TextView) findViewById(R.id.tv_bill_income);
		mTextViews[2] = (TextView) findViewById(R.id.tv_bill_purchase_mobi);
		mTextViews[3] = (TextView) findViewById(R.id.tv_bill_more);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mPullToRefreshLayout.setOnRefreshListener(this);
		for (int i = 0; i < mTextViews.length; i++) {
			mTextViews[i].setOnClickListener(this);
		}
	}

	private void initData() {

		if (mMoreList == null || mMoreList.size() < 1) {
			String[] mMoreStrings = getResources().getStringArray(R.array.bill_more_array);
			mMoreList = new ArrayList<String>();
			for (String string : mMoreStrings) {
				mMoreList.add(string);
			}
		}
		mMyBillCtrl = new MyBillCtrl(this, mMoreList);
		mMyBillCtrl.setBillTabChangeListener(this);
		// Highlights the All tab before the first request, which starts with TxType.ALL and the 0
		// to 10 window.
		mMyBillCtrl.mBillTipTabChange(mTextViews[0], mMoreSelectFlag);
		mMyBillCtrl.requestMyBillList(mShopId, MyBillCtrl.TxType.ALL, mBeginNum, mEndNum, this);

		mTitleTv.setText(getString(R.string.mybill_title));

		// setMybillAdapter binds this list object itself, so receive must clear and add to it
		// rather than replace it.
		mBillList = new ArrayList<MoCoinPayBean.MoCoinPayList.MoCoinPayData>();
		setMybillAdapter();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_bill_all:
			mMyBillCtrl.mBillTipTabChange(mTextViews[0], mMoreSelectFlag);
			// The window is reset before mTxType changes and before the request, so the new tab
			// loads its first page and receive clears the old rows.
			startRequestFirstPage();
			mTxType = MyBillCtrl.TxType.ALL;
			mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
			break;

		case R.id.tv_bill_income:
			mMyBillCtrl.mBillTipTabChange(mTextViews[1], mMoreSelectFlag);
			startRequestFirstPage();
			mTxType = MyBillCtrl.TxType.CONSUME_MOBI;
			mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
			break;
		case R.id.tv_bill_purchase_mobi:
			mMyBillCtrl.mBillTipTabChange(mTextViews[2], mMoreSelectFlag);
			startRequestFirstPage();
			mTxType = MyBillCtrl.TxType.PURCHASE_MOBI;
			mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
			break;
		case R.id.tv_bill_more:
			// Clicking More sends no request itself; rows for More are requested from select.
			mMyBillCtrl.mBillTipTabChange(mTextViews[3], mMoreSelectFlag);
			break;
		default:
			break;
		}
	}

	/***
	 * 交易账单列表Adapter
	 * 
	 */
	private void setMybillAdapter() {
		// The adapter is built once over mBillList; later calls only notify it, so list changes
		// appear on the next call.
		if (mMybillAdapter == null) {
			mMybillAdapter = new CommonAdapter<MoCoinPayBean.MoCoinPayList.MoCoinPayData>(this, mBillList,
					R.layout.item_wallet_mybill_list) {
				@Override
				public void convert(ViewHolder helper, final MoCoinPayBean.MoCoinPayList.MoCoinPayData item) {
					helper.setText(R.id.item_bill_list_name, item.getOtherSideName());
					helper.setText(R.id.item_billlist_time, item.getCreatedOn());
					String amt = String.format(MyBillActivity.this.getString(R.string.purchase_mobi_num_gv), item.getTxAmt());
					helper.setText(R.id.tv_bill_num, amt);
					helper.setText(R.id.tv_bill_type, item.getTxTypeName());
					String mUrlString = "";
					// Other-side type 1 shows a fixed drawable instead of the item's head image
					// URL; every other type uses the URL.
					switch (item.getOtherSideType()) {
					case 1:
						mUrlString = "drawable://2130838223";
						break;
					default:
						mUrlString = item.getHeadImgUrl();
						break;
					}
					helper.setAvatarImageByUrl(R.id.img_wallet_head, mUrlString);
					helper.getConvertView().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("bill_bean", item);
							MyBillActivity.this.startActivity(BillingDetailsActivity.class, mBundle);
						}
					});
				}
			};
			mMyBillLv.setAdapter(mMybillAdapter);
		} else {
			mMybillAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void tabChange(String type) {
		// Any tab change reported by the controller clears the More choice; the type argument is
		// not used.
		mMoreSelectFlag = "";
	}

	@Override
	public void select(String mInfo) {
		// The choice is kept for later mBillTipTabChange calls. A label matching neither of the
		// first two entries highlights More but sends no request.
		mMoreSelectFlag = mInfo;
		mMyBillCtrl.changeTextColor(mTextViews[3]);
		// The first More entry asks for the transfers out, the second for the transfers in.
		if (mInfo.equals(mMoreList.get(0))) {
			startRequestFirstPage();
			mTxType = MyBillCtrl.TxType.TRANSFER_ACCOUNTS;
			mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
		}else if(mInfo.equals(mMoreList.get(1))){
			startRequestFirstPage();
			mTxType = MyBillCtrl.TxType.CONFIRM_THE_TRANSACTION;
			mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
		}

	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		boolean mPageLoaded = false;
		if (data != null && data instanceof MoCoinPayBean) {
			MoCoinPayBean mBean = (MoCoinPayBean) data;
			if (mBean.isResult()) {
				// A successful result without data or list is treated like a failure: the rows
				// stay as they are, and a later page's window is rolled back below.
				if (mBean.getData() != null && mBean.getData().getList() != null) {// 表明接口调成功
					List<MoCoinPayBean.MoCoinPayList.MoCoinPayData> mTempList = mBean.getData().getList();
					mTotalCount = mBean.getTotalCount();
					// A reply for the first window replaces the rows, and a later window appends;
					// e.g. 10 rows at 0, then 7 at 10, give 17 rows.
					if (mBeginNum == 0) {
						mBillList.clear();
					}
					mBillList.addAll(mTempList);
					mPageLoaded = true;
					setMybillAdapter();
					// A page shorter than ten marks the end; e.g. 7 rows sets mNoMoreData, so the
					// next load-more only shows a toast.
					if (mTempList.size() < 10) {
						mNoMoreData = true;
					}
				}

			} else {
				showResutToast(mBean.getCode());
			}
		} else {
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
		}
		// Stops the spinner that matches the window, refresh for the first page and load-more for
		// later ones. It must run before the rollback below changes mBeginNum.
		setPullLayoutState();
		// The empty view replaces the list only when the first page left no rows; a failed
		// first-page request keeps the previous rows visible.
		if (mBeginNum == 0 && mBillList.size() == 0) {
			mPullToRefreshLayout.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mPullToRefreshLayout.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
		}
		// A failed later page moves the window back so the next load-more asks for it again.
		if (!mPageLoaded && mBeginNum > 0) {
			// E.g. a failed request for 10 to 20 leaves 0 to 10, so startRequestNextPage asks for
			// 10 to 20 again.
			mEndNum = mBeginNum;
			mBeginNum = mBeginNum - 10;
		}
	}

	/**
	 * Resets the window to 0 to 10 and re-enables load-more; callers must call it before sending
	 * the request.
	 */
	private void startRequestFirstPage() {
		mBeginNum = 0;
		mEndNum = 10;
		mNoMoreData = false;
		mMyBillLv.setPullToRefreshMode(0);
	}

	private void startRequestNextPage() {
		// The next window starts where the last one ended: 0 to 10 becomes 10 to 20.
		mBeginNum = mEndNum;
		mEndNum = mBeginNum + 10;
	}

	private void setPullLayoutState() {
		if (mBeginNum == 0) {
			mPullToRefreshLayout.refreshFinish(0);
		} else {
			mPullToRefreshLayout.loadmoreFinish(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh keeps mTxType, so it reloads the first page of the current tab or More choice.
		mNoMoreData = false;
		mMyBillLv.setPullToRefreshMode(0);
		startRequestFirstPage();
		mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// With an end of zero no request is sent; only the load-more spinner is stopped.
		if (mEndNum == 0) {
			setPullLayoutState();
			return;
		}
		if (mNoMoreData) {
			setPullLayoutState();
			mToastor.showSingletonToast(getString(R.string.no_more_data));
			// Mode 1 stops further load-more pulls until the next refresh or tab switch resets it to 0.
			mMyBillLv.setPullToRefreshMode(1);
			return;

		}
		startRequestNextPage();
		mMyBillCtrl.requestMyBillList(mShopId, mTxType, mBeginNum, mEndNum, this);
	}
}
