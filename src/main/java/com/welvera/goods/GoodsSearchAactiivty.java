/*
 * Lets a user search one shop's goods in two modes that share one request method and one callback.
 * Typing fetches keyword matches into a suggestion list; submitting a search switches to a result
 * panel whose radio tabs filter by goodsStatus. The isSearchClickMode flag decides which page
 * counter getSearchData sends, which list receive fills and which pull-to-refresh view it
 * completes, so the flag must be set before each request. Each list keeps its own page index and
 * refresh flag, and a set refresh flag makes the next successful response replace that list rather
 * than append to it.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.MXSearchView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsSearchAactiivty extends MopalBaseActivity implements MXSearchView.OnSearchViewListener, MXRequestCallBack, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView	titleText;
	private ImageView	back;
	private MXSearchView	searchview_goodsmanager_search;
	private LinearLayout	contains_goods_search, contains_goods_search_result;
	private LinearLayout	empty_goodsmanager_search;
	private PullToRefreshListView	plv_goodsmanager_key, plv_goodsmanager_search;
	/**
	 * goodsDataKey backs the suggestion list and goodsDataSearch the result list; both are created
	 * once in initData and changed in place, so the adapters bound to them only need
	 * notifyDataSetChanged.
	 */
	private List<GoodsBean.ListData.GoodsData>	goodsDataKey, goodsDataSearch;
	/**
	 * adapter is the suggestion adapter, built lazily by setSearchListData; adapterSearch holds
	 * the result adapter once setSearchResultData has built it, so later pages reuse it.
	 */
	private CommonAdapter<GoodsBean.ListData.GoodsData>	adapter, adapterSearch;
	private RadioGroup	group_goods_search_result;
	private MXBaseModel<GoodsBean>	mGoodsMode;
	private String	goodsSummary = "", shopId;
	/**
	 * goodsStatus is sent as a filter: 0 at start and after back, 1 after a submitted search or
	 * the first tab, 2 for the out-of-stock tab. Both page indexes are 1-based.
	 */
	private int	goodsStatus = 0, goodsType = 0, pageIndexKey = 1, pageIndexSearch = 1, goodsCount;
	/**
	 * A refresh flag is set whenever its page index is reset to 1; receive clears the matching
	 * list on success and then clears the flag.
	 */
	private boolean	isRefreshKey, isRefreshSearch, isSearchClickMode = false;

	protected String	TAG = "GoodsSearchAactiivty";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search);
		// initEvents dereferences the view fields, so initView must already have assigned them by
		// this point.
		initEvents();
		initData();
	}

	private void initData() {
		goodsDataKey = new ArrayList<GoodsBean.ListData.GoodsData>();
		goodsDataSearch = new ArrayList<GoodsBean.ListData.GoodsData>();
		// getStringExtra returns null when the extra is absent, and that value is then sent
		// unchanged as the shopId parameter.
		shopId = getIntent().getStringExtra("shopId");
	}

	/**
	 * The model is created on first use and reused afterwards. The page index comes from the
	 * current mode: after a submitted search, pageIndexSearch 1 is sent even if pageIndexKey has
	 * reached 3.
	 */
	private void getSearchData( boolean isKeyChanger ) {
		if( mGoodsMode == null ) {
			mGoodsMode = new MXBaseModel<GoodsBean>(this, GoodsBean.class);
		}

		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		mParams.put("goodsSummary", goodsSummary);
		mParams.put("pageIndex", isSearchClickMode ? pageIndexSearch : pageIndexKey);
		mParams.put("goodsStatus", goodsStatus);
		mParams.put("goodsType", goodsType);

		// This activity is passed as the callback, so the response arrives in receive.
		mGoodsMode.httpJsonRequest(0, spliceURL(URLConfig.GOODS_LIST), null, mParams, this);
	}

	private void setSearchResultData( PullToRefreshListView plv_goodsmanager, List<GoodsBean.ListData.GoodsData> goodsData, CommonAdapter<GoodsBean.ListData.GoodsData> adapter ) {
		// The empty panel replaces the list only when the first page is empty; an empty later page
		// leaves the rows already loaded on screen.
		if( pageIndexSearch == 1 && goodsData.size() == 0 ) {
			plv_goodsmanager.setVisibility(View.GONE);
			empty_goodsmanager_search.setVisibility(View.VISIBLE);
		} else {
			plv_goodsmanager.setVisibility(View.VISIBLE);
			empty_goodsmanager_search.setVisibility(View.GONE);
		}

		// When no adapter is passed, a new one is bound to goodsData and stored in adapterSearch,
		// so the next call with adapterSearch only refreshes it.
		if( adapter == null ) {
			adapter = new CommonAdapter<GoodsBean.ListData.GoodsData>(this, goodsData, R.layout.item_goodsmanager) {
				@Override public void convert( ViewHolder helper, final GoodsBean.ListData.GoodsData item ) {

					TextView count = (TextView)helper.getView(R.id.count_goodsmanager_item);
					// The count banner can appear only on the first row, and only when goodsCount
					// is positive.
					if( helper.getPosition() == 0 && goodsCount > 0 ) {
						count.setVisibility(View.VISIBLE);
						if( goodsStatus == 1 ) {
							count.setText(TextUtils.getStringByIdFormat(mContext, R.string.goods_added_toast, String.valueOf(goodsCount)));
						} else if( goodsStatus == 1 ) {
							count.setText(TextUtils.getStringByIdFormat(mContext, R.string.goods_out_of_stock_toast, String.valueOf(goodsCount)));
						}
					} else {
						count.setVisibility(View.GONE);
					}

					// Concatenating with the empty string turns a null URL into the text null. Any
					// value not starting with http is treated as relative and given the image
					// domain, so a path like a/b.png becomes that domain followed by a/b.png.
					String logoUrl = "" + item.getLogoUrl();
					if( !logoUrl.startsWith("http") ) {
						logoUrl = URLConfig.getDomainUrl("image") + logoUrl;
					}
					helper.setImageByUrl1(R.id.pic_goodsmanager_item, logoUrl);

					helper.setText(R.id.name_goodsmanager_item, item.getGoodsSummary());

					// Types 1 and 4 show the sold number; types 2 and 3 show the visit number
					// instead.
					boolean isGoods = item.getGoodsType() == 1 || item.getGoodsType() == 4;
					boolean isCoupon = item.getGoodsType() == 2 || item.getGoodsType() == 3;

					if( isGoods ) {
						helper.setText(R.id.sales_goodsmanager_item, TextUtils.getStringByIdFormat(mContext, R.string.sales_goodsmanager, String.valueOf(item.getSoldNumber())));
					} else if( isCoupon ) {
						helper.setText(R.id.sales_goodsmanager_item, TextUtils.getStringByIdFormat(mContext, R.string.pageview_goodsmanager, String.valueOf(item.getVisitNumber())));
					} else {
						helper.setText(R.id.sales_goodsmanager_item, TextUtils.getStringByIdFormat(mContext, R.string.sales_goodsmanager, String.valueOf(item.getGoodsType() == 1 || item.getGoodsType() == 4 ? item.getSoldNumber() : item.getVisitNumber())));
					}
					helper.setText(R.id.stock_goodsmanager_item, TextUtils.getStringByIdFormat(mContext, R.string.stock_goodsmanager, String.valueOf(item.getGoodsStock())));
					helper.setText(R.id.downday_goodsmanager_item, TextUtils.getStringByIdFormat(mContext, R.string.downdays_goodsmanager, String.valueOf(item.getDownDays())));
					helper.setText(R.id.price_goodsmanager_item, item.getPrimePrice() + "M");
					// Tapping a row opens the goods detail screen with the item's goods ID, shop
					// ID, status and type, plus the application's current longitude and latitude
					// as strings.
					helper.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override public void onClick( View view ) {
							NBSEventTrace.onClickEvent(view);
							MXLog.i(TAG, "onItemClick(AdapterView<?> arg0, View view,");
							Intent intent = new Intent(GoodsSearchAactiivty.this, GoodsDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("goodsId", item.getGoodsId());
							bundle.putString("shopId", item.getShopId());
							bundle.putString("longitude", BaseApplication.getInstance().getLongitude() + "");
							bundle.putString("latitude", BaseApplication.getInstance().getLatitude() + "");
							bundle.putInt("goodsStatus", item.getGoodsStatus());
							bundle.putInt("goodsType", item.getGoodsType());
							intent.putExtras(bundle);
							GoodsSearchAactiivty.this.startActivity(intent);
						}
					});
				}
			};
			plv_goodsmanager.setAdapter(adapter);
			adapterSearch = adapter;
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override protected void initView() {
		titleText = (TextView)findViewById(R.id.titleText);
		back = (ImageView)findViewById(R.id.back);
		searchview_goodsmanager_search = (MXSearchView)findViewById(R.id.searchview_goodsmanager_search);
		contains_goods_search = (LinearLayout)findViewById(R.id.contains_goods_search);
		contains_goods_search_result = (LinearLayout)findViewById(R.id.contains_goods_search_result);
		empty_goodsmanager_search = (LinearLayout)findViewById(R.id.empty_goodsmanager_search);
		plv_goodsmanager_key = (PullToRefreshListView)findViewById(R.id.plv_goodsmanager_key);
		plv_goodsmanager_search = (PullToRefreshListView)findViewById(R.id.plv_goodsmanager_search);
		group_goods_search_result = (RadioGroup)findViewById(R.id.group_goods_search_result);

		searchview_goodsmanager_search.setInputable(true);
		// BOTH enables pull-down to reload page 1 and pull-up to load the next page.
		plv_goodsmanager_key.setMode(PullToRefreshBase.Mode.BOTH);
		plv_goodsmanager_search.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override protected void initEvents() {
		back.setOnClickListener(this);
		searchview_goodsmanager_search.setOnOnSearchViewListener(this);
		group_goods_search_result.setOnCheckedChangeListener(this);
		// Each pull is ignored while no keyword is stored. These handlers never change
		// isSearchClickMode, so the page index actually sent follows the current mode.
		plv_goodsmanager_key.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView ) {
				if( goodsSummary.length() != 0 ) {
					pageIndexKey = 1;
					isRefreshKey = true;
					getSearchData(false);
				}
			}

			@Override public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView ) {
				if( goodsSummary.length() != 0 ) {
					pageIndexKey += 1;
					getSearchData(false);
				}
			}
		});

		// Same paging for the result list, using the search page index and refresh flag.
		plv_goodsmanager_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView ) {
				if( goodsSummary.length() != 0 ) {
					pageIndexSearch = 1;
					isRefreshSearch = true;
					getSearchData(false);
				}
			}

			@Override public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView ) {
				if( goodsSummary.length() != 0 ) {
					pageIndexSearch += 1;
					getSearchData(false);
				}
			}
		});
	}

	/**
	 * Clearing the text empties the suggestions only if their adapter exists. Any other text
	 * returns to suggestion mode, resets the key paging and sends one request per text change.
	 */
	@Override public void onSearchTextChanged( CharSequence s, int start, int before, int count ) {
		if( s.toString().length() == 0 ) {
			if( adapter != null ) {
				goodsDataKey.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			pageIndexKey = 1;
			isRefreshKey = true;
			isSearchClickMode = false;
			setViewShowBySearchMode(false);
			goodsSummary = String.valueOf(s);
			getSearchData(true);
			// Detaching the empty view keeps an earlier empty state hidden while loading; receive
			// attaches it again if the suggestions stay empty.
			plv_goodsmanager_key.setEmptyView(null);
		}
	}

	@Override public void doSearch( String searchKey, boolean isCancal ) {
		// With no suggestions loaded, submitting closes the screen whatever the key is. Otherwise
		// a cancel also closes it, and a submit enters result mode with goodsStatus 1.
		if( goodsDataKey.size() == 0 ) {
			finish();
		} else {
			ShowUtil.hideSoftInputWindow(this, searchview_goodsmanager_search);
			isSearchClickMode = !isCancal;
			setViewShowBySearchMode(isSearchClickMode);
			if( isCancal ) {
				finish();
			} else {
				goodsStatus = 1;
				goodsSummary = searchKey;
				titleText.setText(TextUtils.getStringFormat(this, R.string.search_searchview_title, goodsSummary));
				// An empty key shows a hint toast and sends no request.
				if( goodsSummary.length() == 0 ) {
					ShowUtil.showToast(this, R.string.search_searchview_empty_hint);
				} else {
					// The key and search counters and flags are reset here; receive uses the
					// search counters because isSearchClickMode is already true.
					pageIndexKey = 1;
					isRefreshKey = true;
					pageIndexSearch = 1;
					isRefreshSearch = true;
					showLoadingDialog();
					getSearchData(false);
				}
			}
		}
	}

	/**
	 * Exactly one of the two containers is visible at a time.
	 */
	private void setViewShowBySearchMode( boolean isSearchClickMode ) {
		contains_goods_search_result.setVisibility(isSearchClickMode ? View.VISIBLE : View.GONE);
		contains_goods_search.setVisibility(isSearchClickMode ? View.GONE : View.VISIBLE);
	}

	@Override public void gotoPage() {

	}

	/**
	 * Only shows a toast; no goods are added here.
	 */
	public void addGoods( View view ) {
		ShowUtil.showToast(this, R.string.goods_add_toast);
	}

	public void onActionBarClick( View view ) {
		switch( view.getId() ) {
		case R.id.back:
			doBack();
			break;

		default:
			break;
		}
	}

	/**
	 * Mode and status are reset before the screen finishes.
	 */
	private void doBack() {
		if( isSearchClickMode ) {
			isSearchClickMode = false;
			goodsStatus = 0;
		}
		finish();
	}

	@Override public void receive( int httpStatusCode, Object data ) {
		// The dialog is dismissed and the current mode's list stops refreshing before the data is
		// examined, so the spinner also stops on failure.
		dismissLoadingDialog();

		if( !isSearchClickMode ) {
			plv_goodsmanager_key.onRefreshComplete();
		} else {
			plv_goodsmanager_search.onRefreshComplete();
		}
		if( data != null ) {
			if( data instanceof GoodsBean ) {
				GoodsBean bean = (GoodsBean)data;
				if( bean.isResult() ) {
					if( !isSearchClickMode && isRefreshKey ) {
						goodsDataKey.clear();
					}

					if( isSearchClickMode && isRefreshSearch ) {
						goodsDataSearch.clear();
					}

					// An empty page after the first shows a no-more-data toast and returns early,
					// so the refresh flag is not cleared and the page index stays advanced: if
					// page 3 is empty, the next pull-up asks for page 4.
					if( bean.getData().getList().size() == 0 && ( ( !isSearchClickMode && pageIndexKey > 1 ) || ( isSearchClickMode && pageIndexSearch > 1 ) ) ) {
						ShowUtil.showToast(this, R.string.no_more_data);
						return;
					}

					if( isSearchClickMode ) {
						goodsDataSearch.addAll(bean.getData().getList());
						setSearchResultData(plv_goodsmanager_search, goodsDataSearch, adapterSearch);
					} else {
						if( pageIndexKey == 1 && bean.getData().getList().size() == 0 ) {
							goodsDataKey.clear();
						}
						goodsDataKey.addAll(bean.getData().getList());
						// The empty panel is attached as the suggestion list's empty view only
						// once the list has no rows at all.
						if( goodsDataKey.size() == 0 ) {
							plv_goodsmanager_key.setEmptyView(empty_goodsmanager_search);
						}

						setSearchListData();
					}
				} else {// 请求失败
					showResutToast(bean.getCode());
				}

				// The flag is cleared for any GoodsBean response, successful or not, but not for a
				// null response.
				if( isSearchClickMode ) {
					isRefreshSearch = false;
				} else {
					isRefreshKey = false;
				}

			}
		} else {
			// A null response shows the server-error toast and leaves both refresh flags as they
			// were.
			showResutToast("mx_server_error");
		}
	}

	/**
	 * Builds the suggestion adapter on first use with a text-only row; a tap opens the detail
	 * screen exactly as a result row does.
	 */
	private void setSearchListData() {
		if( adapter == null ) {
			adapter = new CommonAdapter<GoodsBean.ListData.GoodsData>(this, goodsDataKey, R.layout.item_text) {
				@Override public void convert( ViewHolder helper, final GoodsBean.ListData.GoodsData item ) {
					helper.setText(R.id.title_item_text, item.getGoodsSummary());
					helper.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override public void onClick( View view ) {
							NBSEventTrace.onClickEvent(view);
							MXLog.i(TAG, "onItemClick(AdapterView<?> arg0, View view,");
							Intent intent = new Intent(GoodsSearchAactiivty.this, GoodsDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("goodsId", item.getGoodsId());
							bundle.putString("shopId", item.getShopId());
							bundle.putString("longitude", BaseApplication.getInstance().getLongitude() + "");
							bundle.putString("latitude", BaseApplication.getInstance().getLatitude() + "");
							bundle.putInt("goodsStatus", item.getGoodsStatus());
							bundle.putInt("goodsType", item.getGoodsType());
							intent.putExtras(bundle);
							GoodsSearchAactiivty.this.startActivity(intent);
						}
					});
				}
			};
			plv_goodsmanager_key.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override public void onClick( View view ) {
		NBSEventTrace.onClickEvent(view);
		// In result mode the on-screen back button only returns to the suggestion panel, leaving
		// goodsStatus unchanged; otherwise it goes through doBack and finishes.
		if( view == back ) {
			if( isSearchClickMode ) {
				isSearchClickMode = false;
				ShowUtil.hideSoftInputWindow(this, view);
				setViewShowBySearchMode(isSearchClickMode);
			} else {
				onActionBarClick(view);
			}
		}
	}

	/**
	 * Each tab sets its status, restarts the result paging at page 1 and reloads with a loading
	 * dialog. Other IDs are ignored.
	 */
	@Override public void onCheckedChanged( RadioGroup group, int checkedId ) {
		switch( checkedId ) {
		case R.id.added_goods_search_result:
			goodsStatus = 1;
			pageIndexSearch = 1;
			isRefreshSearch = true;
			showLoadingDialog();
			getSearchData(false);
			break;
		case R.id.out_of_stock_goods_search_result:
			goodsStatus = 2;
			pageIndexSearch = 1;
			isRefreshSearch = true;
			showLoadingDialog();
			getSearchData(false);
			break;

		default:
			break;
		}
	}

	@Override public void onBackPressed() {
		// In result mode the hardware back key returns to the suggestions and resets goodsStatus
		// to 0; otherwise doBack finishes the screen before the default back handling runs.
		if( isSearchClickMode ) {
			isSearchClickMode = false;
			goodsStatus = 0;
			ShowUtil.hideSoftInputWindow(this, searchview_goodsmanager_search);
			setViewShowBySearchMode(false);
		} else {
			doBack();
			super.onBackPressed();
		}
	}

}
