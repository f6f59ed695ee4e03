/*
 * Builds the home grids for the current shop and sends taps to their screens. refresh refills both
 * public lists with fixed entries in a fixed order, shows them at once, and then asks
 * PermissionControl for the user's permissions. The callback passes this fragment to
 * setContenFragmentPermission, which edits those same lists and MAX_permission in place, and then
 * both adapters are notified. Because the adapters wrap the list objects themselves, the lists
 * must be changed in place and never replaced. onItemClick finds each entry by its string id and
 * fills the target screen's extras from BaseApplication and the hosting MainActivity.
 */
package com.welvera.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.dynamic.DynamicHomeActivity;
import com.welvera.dynamic.DynamicSelectShopActivity;
import com.welvera.dynamic.PublishDynamicActivity;
import com.welvera.employee.EmployeeActivity;
import com.welvera.employee.OnJobFragment;
import com.welvera.exchange.ExchangeActivity;
import com.welvera.exchange.ForrecordActivity;
import com.welvera.feedback.FeedbackActivity;
import com.welvera.goods.GoodsManagerActivity;
import com.welvera.goods.ReleaseCouponActivity;
import com.welvera.goods.ReleaseShowGoodsActivity;
import com.welvera.report.MarketingReportActivity;
import com.welvera.mxservice.BuyMxserviceAcitivity;
import com.welvera.store.MyShopBean;
import com.welvera.wallet.WalletMainActivtiy;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.fans.FansManageActivity;
import com.welvera.marketing.MarketingActivity;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.base.permission.PermissionControl;
import com.evsarex.promo.R;
import com.welvera.store.MyShopMainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's content for the current shop: the "operate" entries (mHomeActivityDatas) and the
 * "manage" entries (mHomeManageDatas), each a grid of pictures with titles. Once the user's
 * permissions arrive, PermissionControl.setContenFragmentPermission trims both lists by the user's
 * role in the shop. An entry opens its screen.
 */
public class ContentFragment extends MopalBaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Public so that PermissionControl can remove entries; mCommonAdapter shows exactly this list
	 * object.
	 */
	public List<HomeActivityBean.HomeActivityData> mHomeActivityDatas =
			new ArrayList<HomeActivityBean.HomeActivityData>();
	public List<HomeActivityBean.HomeActivityData> mHomeManageDatas =
			new ArrayList<HomeActivityBean.HomeActivityData>();
	/** The highest role the entries are offered to; PermissionControl lowers it for a clerk. */
	public int MAX_permission = PermissionControl.SUPER;
	public CommonAdapter<HomeActivityBean.HomeActivityData> mCommonAdapter;
	private CommonAdapter<HomeActivityBean.HomeActivityData> mManageAdapter;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.layout_main);
		// Both grids share this fragment as their click listener; onItemClick tells taps apart by
		// the entry, not by the grid.
		GridView operate = (GridView) getContentView().findViewById(R.id.home_operate_grid);
		GridView manage = (GridView) getContentView().findViewById(R.id.home_manage_grid);
		mCommonAdapter = newAdapter(mHomeActivityDatas);
		mManageAdapter = newAdapter(mHomeManageDatas);
		operate.setAdapter(mCommonAdapter);
		manage.setAdapter(mManageAdapter);
		operate.setOnItemClickListener(this);
		manage.setOnItemClickListener(this);
		// refresh runs only after both adapters exist, because it notifies them.
		refresh();
	}

	/**
	 * The adapter wraps the given list directly, which is why refresh clears and refills it
	 * instead of building a new list.
	 */
	private CommonAdapter<HomeActivityBean.HomeActivityData> newAdapter(
			List<HomeActivityBean.HomeActivityData> datas) {
		return new CommonAdapter<HomeActivityBean.HomeActivityData>(getActivity(), datas,
				R.layout.item_layout_home_activity) {
			@Override
			public void convert(ViewHolder helper, HomeActivityBean.HomeActivityData item) {
				// Both fields are resource ids: the icon is a drawable, and the name is a string
				// resolved here with getString.
				helper.setImageResource(R.id.home_activity_icon, item.getIcon());
				helper.setText(R.id.home_activity_name, getString(item.getName()));
			}
		};
	}

	/**
	 * Lays out every entry again for the current shop, then asks the server for the user's
	 * permissions, which trim the entries for the shop.
	 */
	public void refresh() {
		// The lists are rebuilt from scratch, so entries that one shop's permissions removed come
		// back before the next shop's permissions are applied.
		mHomeActivityDatas.clear();
		mHomeActivityDatas.add(entry(R.string.home_post_trade_text, R.drawable.home_post_trade));
		mHomeActivityDatas.add(entry(R.string.home_post_coupon_text, R.drawable.home_post_coupon));
		mHomeActivityDatas.add(entry(R.string.home_post_dynamic_text, R.drawable.home_post_dynamic));
		mHomeActivityDatas.add(entry(R.string.home_validation_code_text, R.drawable.home_post_validation));
		mHomeActivityDatas.add(entry(R.string.home_activity_manage_text, R.drawable.home_activity_manage));
		mHomeActivityDatas.add(entry(R.string.home_member_feedback_text, R.drawable.home_member_feedback));
		mHomeActivityDatas.add(entry(R.string.home_precision_marketing_text,
				R.drawable.home_precision_marketing));
		mHomeActivityDatas.add(entry(R.string.home_operations_statement_text,
				R.drawable.home_operations_statement));
		mHomeManageDatas.clear();
		mHomeManageDatas.add(entry(R.string.home_product_management_text,
				R.drawable.home_product_management));
		// PermissionControl takes the second entry away from every role in a shop: red packets,
		// which no screen serves.
		mHomeManageDatas.add(entry(R.string.home_red_picket_text, R.drawable.home_red_packet));
		mHomeManageDatas.add(entry(R.string.home_purchase_service_text, R.drawable.home_purchase_service));
		mHomeManageDatas.add(entry(R.string.home_dynamic_management_text,
				R.drawable.home_dynamic_management));
		mHomeManageDatas.add(entry(R.string.home_fans_management_text, R.drawable.home_staff_fans));
		mHomeManageDatas.add(entry(R.string.home_staff_management_text, R.drawable.home_staff_management));
		mHomeManageDatas.add(entry(R.string.home_order_management_text, R.drawable.home_order_management));
		mHomeManageDatas.add(entry(R.string.home_wallet_text, R.drawable.home_wallet));
		// Reset to the top role so that a lower role from the previous shop does not carry over
		// while the new permissions are on their way.
		MAX_permission = PermissionControl.SUPER;
		// The full lists show at once, and they stay full when the permission request does not
		// succeed.
		notifyAdapters();
		PermissionControl.getInstance().getPermissionBean(getActivity(),
				new PermissionControl.OnPermissionChangerListener() {
					@Override
					public void onPermissionChanger(boolean isPermissionSuc) {
						// isAdded skips an answer that arrives after the fragment has left its
						// activity, when getActivity would return null.
						if (isPermissionSuc && isAdded()) {
							PermissionControl.setContenFragmentPermission(ContentFragment.this,
									(int) BaseApplication.getInstance().getCurrentShopId());
							notifyAdapters();
						}
					}
				});
	}

	private static HomeActivityBean.HomeActivityData entry(int name, int icon) {
		return new HomeActivityBean.HomeActivityData(name, icon);
	}

	private void notifyAdapters() {
		mCommonAdapter.notifyDataSetChanged();
		mManageAdapter.notifyDataSetChanged();
	}

	/** Opens the current shop's news. */
	public void startDynamicHomeActivity() {
		BaseApplication app = BaseApplication.getInstance();
		Intent news = new Intent(getActivity(), DynamicHomeActivity.class);
		// shopId is put as an int extra, so the receiving screen has to read it as an int.
		news.putExtra("shopId", (int) app.getCurrentShopId());
		news.putExtra("companyId", app.getCompanyId());
		// The cast ties this fragment to MainActivity; under any other host, this line throws
		// ClassCastException.
		news.putExtra("mx_data", ((MainActivity) getActivity()).getMainBean());
		startActivity(news);
	}

	/**
	 * Opens the entry's screen. Entries with no screen open nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeActivityBean.HomeActivityData data =
				(HomeActivityBean.HomeActivityData) parent.getItemAtPosition(position);
		BaseApplication app = BaseApplication.getInstance();
		// Switching on the string id keeps taps right after entries are removed and positions
		// shift; for example, with red packets gone, position 1 of the manage grid is the purchase
		// service.
		switch (data.getName()) {
		case R.string.home_post_trade_text:
			Intent post = new Intent(getActivity(), ReleaseShowGoodsActivity.class);
			post.putExtra("shopId", (int) app.getCurrentShopId());
			startActivity(post);
			break;
		case R.string.home_post_coupon_text:
			Intent coupon = new Intent(getActivity(), ReleaseCouponActivity.class);
			coupon.putExtra("shopId", (int) app.getCurrentShopId());
			coupon.putExtra("defaultBean", ((MainActivity) getActivity()).getShopBean());
			coupon.putExtra("releaseType", 1001);
			startActivity(coupon);
			break;
		case R.string.home_validation_code_text:
			Intent verify = new Intent(getActivity(), ExchangeActivity.class);
			verify.putExtra("defaultBean", ((MainActivity) getActivity()).getShopBean());
			startActivity(verify);
			break;
		case R.string.home_order_management_text:
			Intent records = new Intent(getActivity(), ForrecordActivity.class);
			records.putExtra("defaultBean", ((MainActivity) getActivity()).getShopBean());
			startActivity(records);
			break;
		case R.string.home_product_management_text:
			Intent goods = new Intent(getActivity(), GoodsManagerActivity.class);
			goods.putExtra("shopId", (int) app.getCurrentShopId());
			goods.putExtra("merchantId", app.getMerchantId());
			goods.putExtra("defaultBean", ((MainActivity) getActivity()).getShopBean());
			startActivity(goods);
			break;
		case R.string.home_dynamic_management_text:
			startDynamicHomeActivity();
			break;
		case R.string.home_activity_manage_text:
			ActivitiesUtils.startActivityActManager(getActivity(), ((MainActivity) getActivity()).getMainBean(),
					((MainActivity) getActivity()).getShopBean());
			break;
		case R.string.home_operations_statement_text:
			Intent reports = new Intent(getActivity(), MarketingReportActivity.class);
			reports.putExtra("shopId", (int) app.getCurrentShopId());
			// When the shop data bean is not loaded, an empty company id is sent instead of a null
			// dereference.
			reports.putExtra("companyId", app.getMyShopMainDataBean() == null ? ""
					: app.getMyShopMainDataBean().getCompanyId());
			startActivity(reports);
			break;
		case R.string.home_post_dynamic_text:
			// As the news list's post button: one shop writes at once, several pick their shops first.
			MyShopMainBean.MyShopMainDataBean company = ((MainActivity) getActivity()).getMainBean().getData();
			// Example: a company with 0 or 1 shops opens PublishDynamicActivity directly, while
			// one with 3 shops opens DynamicSelectShopActivity; single carries the same value to
			// either screen.
			boolean single = company.getShopList().size() <= 1;
			Intent publish = new Intent(getActivity(),
					single ? PublishDynamicActivity.class : DynamicSelectShopActivity.class);
			publish.putExtra("single", single);
			publish.putExtra("first", true);
			publish.putExtra("companyId", app.getCompanyId());
			publish.putExtra("shopId", (int) app.getCurrentShopId());
			publish.putExtra("merchantId", company.getMerchantId());
			startActivity(publish);
			break;
		case R.string.home_staff_management_text:
			Intent staff = new Intent(getActivity(), EmployeeActivity.class);
			staff.putExtra("mx_type", OnJobFragment.IS_EMPLOYEE);
			staff.putExtra("companyId", app.getMyShopMainDataBean() == null ? ""
					: app.getMyShopMainDataBean().getCompanyId());
			staff.putExtra("shopId", (int) app.getCurrentShopId());
			startActivity(staff);
			break;
		case R.string.home_member_feedback_text:
			Intent rewards = new Intent(getActivity(), FeedbackActivity.class);
			rewards.putExtra("shopId", (int) app.getCurrentShopId());
			rewards.putExtra("companyId", app.getMyShopMainDataBean() == null ? ""
					: app.getMyShopMainDataBean().getCompanyId());
			startActivity(rewards);
			break;
		case R.string.home_wallet_text:
			// The user's wallet is checked (and opened, its payment password set) first; then
			// the current shop's wallet opens.
			VerificationUserWalltCtrl check = new VerificationUserWalltCtrl(getActivity());
			check.setWalletVerificationListener(new VerificationUserWalltCtrl.UserWalletVerificationListener() {
				@Override
				public void registerOk(WalletBean userWallet) {
					// getActivity is read again when the callback runs, not taken at the time of
					// the tap.
					MyShopBean shop = ((MainActivity) getActivity()).getShopBean();
					Intent wallet = new Intent(getActivity(), WalletMainActivtiy.class);
					wallet.putExtra("walletId", userWallet.getData().getWalletId());
					// Unlike the other screens, shopId here is a String made from the shop bean's
					// getId, not the app's current shop id; getShopId goes separately as
					// shopId_code.
					wallet.putExtra("shopId", String.valueOf(shop.getId()));
					wallet.putExtra("shopId_code", shop.getShopId());
					wallet.putExtra("shop_name", shop.getShopName());
					wallet.putExtra("wallet_user_bean", userWallet);
					startActivity(wallet);
				}
			});
			check.requestRegVerification(app.getSSOUserId());
			break;
		case R.string.home_purchase_service_text:
			Intent packages = new Intent(getActivity(), BuyMxserviceAcitivity.class);
			packages.putExtra("shopId", (int) app.getCurrentShopId());
			packages.putExtra("companyId", app.getMyShopMainDataBean() == null ? ""
					: app.getMyShopMainDataBean().getCompanyId());
			packages.putExtra("defaultBean", ((MainActivity) getActivity()).getShopBean());
			packages.putExtra("mainBean", ((MainActivity) getActivity()).getMainBean());
			startActivity(packages);
			break;
		case R.string.home_fans_management_text:
			Intent fans = new Intent(getActivity(), FansManageActivity.class);
			fans.putExtra("shopId", (int) app.getCurrentShopId());
			startActivity(fans);
			break;
		case R.string.home_precision_marketing_text:
			Intent marketing = new Intent(getActivity(), MarketingActivity.class);
			marketing.putExtra("shopId", (int) app.getCurrentShopId());
			marketing.putExtra("companyId", app.getCompanyId());
			startActivity(marketing);
			break;
		// Reached by home_red_picket_text, the one entry that has no case.
		default:
			break;
		}
	}
}
