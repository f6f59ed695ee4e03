/*
 * Sends a search on each change of the typed text and lists what comes back, using one of two
 * models chosen once from "transfer_to_type". The value 101 (TO_SHOP), which is also the default
 * when the extra is absent, searches shops, and any other value searches users. Both kinds of
 * answer land in receive, which replaces the shared mResults list the adapter draws from. A row
 * tap stores the picked bean in the same bundle this screen was opened with and starts
 * WalletTransferAccActivity with it.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.wallet.bean.FansBean;
import com.welvera.wallet.bean.FansListBean;
import com.welvera.wallet.bean.SearchShopBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds whom to send coins to: shops (transfer_to_type 101) or users (102) whose name, phone or
 * id holds what is typed; a tap opens the transfer to the one found, with the caller's extras.
 */
public class WalletTransferSearchActivity extends MopalBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MXRequestCallBack, TextWatcher {

	private static final int TO_SHOP = 101;

	private ImageView mBackIv;
	private EditText mSearchEt;
	private ListView mResultLv;
	/**
	 * The caller's extras, kept and edited in place; each transfer started from here carries them
	 * plus the picked bean.
	 */
	private Bundle mBundle;
	/**
	 * Fixed in onCreate, so the screen searches only one kind for its whole life.
	 */
	private int mToType;
	/** The shops (SearchShopData) or users (FansBean) found. */
	private final List<Object> mResults = new ArrayList<Object>();
	/**
	 * Draws from mResults, and must be told of each change to that list through
	 * notifyDataSetChanged.
	 */
	private CommonAdapter<Object> mAdapter;
	/**
	 * Made on the first shop search and reused for later ones; mUserModel works the same way for
	 * users.
	 */
	private MXBaseModel<SearchShopBean> mShopModel;
	private MXBaseModel<FansListBean> mUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = getIntent().getExtras();
		mToType = mBundle.getInt("transfer_to_type", TO_SHOP);
		setContentView(R.layout.activity_wallet_transfer_search);
		initEvents();
		((TextView) findViewById(R.id.titleText)).setText(R.string.wallet_transfer_acc_title);
		mSearchEt.setHint(mToType == TO_SHOP ? R.string.wallet_transfer_search_shop_hint
				: R.string.wallet_transfer_search_user_hint);
		// Rows reuse the friend-list layout with its letter index and chat button hidden, and the
		// item's class decides whether avatar and name come from a user or a shop.
		mAdapter = new CommonAdapter<Object>(this, mResults, R.layout.item_friend) {
			@Override
			public void convert(ViewHolder helper, Object item) {
				helper.getView(R.id.letterIndex).setVisibility(View.GONE);
				helper.getView(R.id.chat).setVisibility(View.GONE);
				if (item instanceof FansBean) {
					FansBean user = (FansBean) item;
					helper.setAvatarImageByUrl(R.id.avatar, user.getPhotoUrl());
					helper.setText(R.id.name, user.getName());
				} else {
					SearchShopBean.SearchShopList.SearchShopData shop = (SearchShopBean.SearchShopList.SearchShopData) item;
					helper.setAvatarImageByUrl(R.id.avatar, shop.getShopLogo());
					helper.setText(R.id.name, shop.getShopName());
				}
			}
		};
		mResultLv.setAdapter(mAdapter);
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mSearchEt = (EditText) findViewById(R.id.et_wallet_search);
		mResultLv = (ListView) findViewById(R.id.lv_wallet_search);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mSearchEt.addTextChangedListener(this);
		mResultLv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** Searches again for what the input holds now. */
	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// An empty keyword clears the rows at once and sends no request.
		if (keyword.length() == 0) {
			mResults.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}
		// The keyword goes as the only parameter, so typing "tea" sends {keyword=tea} to the shop
		// or the user search.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keyword);
		if (mToType == TO_SHOP) {
			if (mShopModel == null) {
				mShopModel = new MXBaseModel<SearchShopBean>(this, SearchShopBean.class);
			}
			mShopModel.httpJsonRequest(0, URLConfig.FANS_SEARCH_SHOP, null, params, this);
		} else {
			if (mUserModel == null) {
				mUserModel = new MXBaseModel<FansListBean>(this, FansListBean.class);
			}
			mUserModel.httpJsonRequest(0, URLConfig.FANS_SEARCH_CONDITION, null, params, this);
		}
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		List<?> found = null;
		// Only a bean of either kind with a true result is used; anything else, a failed answer
		// included, shows the HTTP error toast and leaves the current rows as they are.
		if (data instanceof SearchShopBean && ((SearchShopBean) data).isResult()) {
			found = ((SearchShopBean) data).getData().getList();
		} else if (data instanceof FansListBean && ((FansListBean) data).isResult()) {
			found = ((FansListBean) data).getData().getFriends();
		} else {
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
			return;
		}
		// The found list replaces the rows rather than adding to them, and an empty result leaves
		// no rows and also shows a toast.
		mResults.clear();
		mResults.addAll(found);
		mAdapter.notifyDataSetChanged();
		if (found.isEmpty()) {
			mToastor.showSingletonToast(R.string.wallet_transfer_search_empty);
		}
	}

	/** Opens the transfer to the one tapped; the bean of the other kind is dropped from the extras. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = mResults.get(position);
		if (item instanceof FansBean) {
			// mBundle outlives this tap, so removing the other kind's key stops a shop picked
			// earlier from riding along when a user is picked after coming back, and the reverse.
			mBundle.remove("shop_bean");
			mBundle.putSerializable("user_bean", (FansBean) item);
		} else {
			mBundle.remove("user_bean");
			mBundle.putSerializable("shop_bean", (SearchShopBean.SearchShopList.SearchShopData) item);
		}
		startActivity(WalletTransferAccActivity.class, mBundle);
	}
}
