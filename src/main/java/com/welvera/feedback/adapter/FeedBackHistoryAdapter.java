/*
 * Shows purchase records as rows of phone number, amount paid, receipt number and salesperson,
 * with a heading text placed above groups of rows. The heading depends on each record's today
 * flag, its position, the record before it, and the searchType, tradeCnt and dealCnt fields. Those
 * fields are set by the constructor or by setHistotyType, and every heading that carries counts
 * uses the same tradeCnt and dealCnt. Row views are reused through the Intem holder stored in each
 * row's tag.
 */
package com.welvera.feedback.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvera.feedback.bean.VipgiftsearchBean.VipgiftsearchList.VipgiftsearchData;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 反馈历史兑换券的列表
 */
public class FeedBackHistoryAdapter extends BaseAdapter {
	private Context context;
	private int searchType;
	private int tradeCnt;
	private String dealCnt;
	private List<VipgiftsearchData> mDatas = null;

	/**
	 * Replaces the period and counts used for headings; rows already drawn keep their old heading
	 * until the list binds them again.
	 */
	public void setHistotyType(int mSearchType, int mTradeCnt, String mDealCnt) {
		searchType = mSearchType;
		tradeCnt = mTradeCnt;
		dealCnt = mDealCnt;
	}

	public FeedBackHistoryAdapter(Context mContext, List<VipgiftsearchData> mDatas, int mSearchType, int mTradeCnt, String mDealCnt) {
		context = mContext;
		this.mDatas = mDatas;
		searchType = mSearchType;
		tradeCnt = mTradeCnt;
		dealCnt = mDealCnt;
		
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Intem itetm;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_list, null);
			itetm = new Intem();
			itetm.mFeedBackItemTips = (TextView) convertView.findViewById(R.id.tv_feedback_item_tip);
			itetm.mFeedBackItemTime = (TextView) convertView.findViewById(R.id.tv_feedback_item_time);
			itetm.mFeedBackItemOne = (TextView) convertView.findViewById(R.id.tv_feedback_item_one);
			itetm.mFeedBackItemTwo = (TextView) convertView.findViewById(R.id.tv_feedback_item_two);
			itetm.mFeedBackItemThree = (TextView) convertView.findViewById(R.id.tv_feedback_item_three);
			itetm.mFeedBackItemFour = (TextView) convertView.findViewById(R.id.tv_feedback_item_four);
			convertView.setTag(itetm);
		} else {
			itetm = (Intem) convertView.getTag();
		}
		VipgiftsearchData mVipgiftsearchData = mDatas.get(position);

		// Headings appear only on row 0 and on the first non-today row that directly follows a
		// today row. Example with searchType 1 and flags [today, today, past, past]: row 0 gets
		// the today heading, row 1 none, row 2 the seven-day heading, row 3 none.
		String mTips = "";
		if (mVipgiftsearchData.isToday()) {
			if (position == 0) {
				mTips = String.format(context.getString(R.string.feedback_list_today_tips), tradeCnt, dealCnt);
			} else {
				mTips = "";
			}
		} else {
			if (position == 0) {
				// searchType 0 to 3 pick the total, seven-day, thirty-day and sixty-day headings;
				// any other value leaves the heading empty.
				switch (searchType) {
				case 0:
					mTips = String.format(context.getString(R.string.feedback_list_total_tips), tradeCnt, dealCnt);
					break;
				case 1:
					mTips = String.format(context.getString(R.string.feedback_list_seven_tips), tradeCnt, dealCnt);
					break;
				case 2:
					mTips = String.format(context.getString(R.string.feedback_list_thirty_tips), tradeCnt, dealCnt);
					break;
				case 3:
					mTips = String.format(context.getString(R.string.feedback_list_sixty_tips), tradeCnt, dealCnt);
					break;
				default:
					break;
				}
			} else {
				VipgiftsearchData mData = mDatas.get(position - 1);
				if (mData.isToday()) {
					switch (searchType) {
					case 0:
						// For searchType 0 the boundary heading is the plain history text, which
						// takes no counts, unlike the row-0 heading for the same type.
						mTips = context.getString(R.string.feedback_list_history_tips);
						break;
					case 1:
						mTips = String.format(context.getString(R.string.feedback_list_seven_tips), tradeCnt, dealCnt);
						break;
					case 2:
						mTips = String.format(context.getString(R.string.feedback_list_thirty_tips), tradeCnt, dealCnt);
						break;
					case 3:
						mTips = String.format(context.getString(R.string.feedback_list_sixty_tips), tradeCnt, dealCnt);
						break;
					default:
						break;
					}
				} else {
					mTips = "";
				}
			}

		}

		// Set on every bind, even to an empty string, so a recycled row shows the heading for its
		// current position.
		itetm.mFeedBackItemTips.setText(mTips);

		if (mVipgiftsearchData.getCreateTime() != null ) {
			itetm.mFeedBackItemTime.setText(mVipgiftsearchData.getCreateTime());
		}

		String mPhoneNo;
		if (mVipgiftsearchData.getPhoneNo() == null) {
			mPhoneNo = "";
		} else {
			mPhoneNo = mVipgiftsearchData.getPhoneNo();
		}

		// Each label (phone number, amount paid, receipt number, salesperson) is wrapped in a grey
		// font tag and styled by Html.fromHtml. A null field shows as an empty value after its
		// label.
		itetm.mFeedBackItemOne.setText(Html.fromHtml("<font color=\"#808080\">手机号码: </font>" + mPhoneNo));

		// Concatenating the double gives Java's default text form, so 12 shows as "12.0" and 12.5
		// as "12.5", followed by the currency sign resource.
		String mRealPriceAmt = mVipgiftsearchData.getRealPriceAmt() + "";
		itetm.mFeedBackItemTwo.setText(Html.fromHtml("<font color=\"#808080\">实付金额: </font>" + mRealPriceAmt + context.getString(R.string.money_rmb_sign)));

		String mTickeNo;
		if (mVipgiftsearchData.getTicketNo() == null) {
			mTickeNo = "";
		} else {
			mTickeNo = mVipgiftsearchData.getTicketNo();
		}
		itetm.mFeedBackItemThree.setText(Html.fromHtml("<font color=\"#808080\">收据单号: </font>" + mTickeNo));

		String s = mVipgiftsearchData.getEmployeeName() == null ? "" : mVipgiftsearchData.getEmployeeName();
		itetm.mFeedBackItemFour.setText(Html.fromHtml("<font color=\"#808080\">营   业   员: </font>" + s));
		
		return convertView;
	}
	/**
	 * Holder for the six text views of one row, stored with setTag so findViewById runs only when
	 * a row is first inflated.
	 */
	class Intem {
		private TextView mFeedBackItemTips;
		private TextView mFeedBackItemTime;
		private TextView mFeedBackItemOne;
		private TextView mFeedBackItemTwo;
		private TextView mFeedBackItemThree;
		private TextView mFeedBackItemFour;

	}
}
