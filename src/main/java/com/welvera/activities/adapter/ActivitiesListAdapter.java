/*
 * Renders each ManagermentBean of the shared list as a row and wires per-status actions onto it.
 * getView fills the image, title, start time, countdown and counts, then setupTextViewOfStatus
 * chooses between a republish control and finish/delay controls and attaches click handlers for
 * the item bound at that moment. Finishing goes through a confirm dialog and, on success, removes
 * the item from the list the fragment also holds; delaying opens a popup hour picker and sends a
 * new end time. Shop, merchant and model arguments come from the ActivitiesManagerActivity
 * context.
 */
package com.welvera.activities.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.ActivitiesManagerActivity;
import com.welvera.activities.bean.ActivityManagerListBean.ManagermentBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.activities.util.ActivitiesUtils.OnActivitiesReceiveListener;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.RotateTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitiesListAdapter extends BaseAdapter {
	private Context context;
	private List<ManagermentBean> mDatas;
	/**
	 * Null when the context is not ActivitiesManagerActivity; getView and every click handler
	 * dereference it.
	 */
	private ActivitiesManagerActivity activity;

	/**
	 * One picker is shared by all rows; delayTime re-registers its select listener each time it
	 * opens.
	 */
	private OptionsPopupWindow timeOptions;

	/**
	 * Hour choices as the strings "1" to "48"; delayTime parses the chosen one back to an int.
	 */
	private ArrayList<String> times = new ArrayList<String>();
	/**
	 * Holds a single column, times, so only options1 0 is valid in the lookup and option2 selects
	 * the hour.
	 */
	private ArrayList<ArrayList<String>> timeItems = new ArrayList<ArrayList<String>>();
	public static String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	public ActivitiesListAdapter(Context context, List<ManagermentBean> mDatas) {
		this.context = context;
		if (context instanceof ActivitiesManagerActivity) {
			activity = (ActivitiesManagerActivity) context;
		}
		for (int i = 1; i <= 48; i++) {
			times.add(i + "");
		}
		this.mDatas = mDatas;
		timeItems.add(times);
		// 时间选择器
		timeOptions = new OptionsPopupWindow(context);
		timeOptions.setPicker(new ArrayList<String>(), timeItems, false);
		timeOptions.setLabels(context.getString(R.string.activities_delay),
				context.getString(R.string.hours));
	}

	@Override
	public int getCount() {
		// Read live from the list shared with the fragment, which changes it on refresh and
		// load-more, and which the finish handler shrinks.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers look rows up by position in the shared list rather than through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows reuse their Holder from the tag, so every field set below must be set for
		// each item, since the view may still show a previous one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.act_item_list_adapter, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final ManagermentBean item = mDatas.get(position);

		BaseApplication.getInstance().sImageLoader.displayImage(
				item.getPictureUrl(), holder.actvities_photoIv);
		holder.activities_titleTv.setText(item.getTheme());
		String beginTime = item.getBeginTime();
		// Parses the start time with one space, reformats it with three spaces, then converts it
		// to the local time zone using that same three-space pattern, which must match the string
		// it is given.
		beginTime = DateUtils.getDateFormatWithPattern(
				DateUtils.getDateWithPattern(beginTime, "yyyy-MM-dd HH:mm"),
				"yyyy-MM-dd   HH:mm");
		beginTime = DateUtils.convertToLocalTimeZoneData(beginTime,
				"yyyy-MM-dd   HH:mm");
		holder.activities_releaseTimeTv.setText(beginTime + "\t"
				+ context.getString(R.string.release_goods));

		String timeStr = null;
		// Status 0 counts down to the finish time, status 3 to the begin time; any other status
		// shows the finished text and clears the second label.
		switch (item.getStatus()) {
		case 0: // 进行中
			timeStr = DateUtils.getLimitTime2(context.getApplicationContext(),
					item.getFinishTime(), "yyyy-MM-dd HH:mm");
			holder.activities_remainingTimeTv2.setTextColor(activity
					.getResources().getColor(R.color.text_color_mark));
			holder.activities_remainingTimeTv2.setText(activity
					.getString(R.string.activities_manager_finish));
			break;
		case 3:
			// 待进行中
			timeStr = DateUtils.getLimitTime2(context.getApplicationContext(),
					item.getBeginTime(), "yyyy-MM-dd HH:mm");
			holder.activities_remainingTimeTv2.setTextColor(activity
					.getResources().getColor(R.color.color_red));
			holder.activities_remainingTimeTv2.setText(activity
					.getString(R.string.activities_manager_start));
			break;
		default:
			timeStr = activity
					.getString(R.string.activities_manager_activityIsFinish);
			holder.activities_remainingTimeTv2.setText("");
			break;
		}
		holder.activities_remainingTimeTv.setText(timeStr);

		holder.activities_joinNumTv.setText(String.format(
				context.getString(R.string.activities_join),
				item.getJoinCount()));
		holder.activities_browNumTv.setText(String.format(
				context.getString(R.string.pageview_goodsmanager),
				item.getViewCount()));

		// Bound after all text fields; this also replaces click listeners left from the row's
		// previous item.
		setupTextViewOfStatus(convertView, item);
		return convertView;
	}

	class Holder {
		ImageView actvities_photoIv;
		TextView activities_titleTv;
		TextView activities_releaseTimeTv;
		TextView activities_remainingTimeTv;
		TextView activities_joinNumTv;
		TextView activities_browNumTv;
		TextView activities_remainingTimeTv2;

		public Holder(View convertView) {
			actvities_photoIv = (ImageView) convertView
					.findViewById(R.id.actvities_photoIv);
			activities_titleTv = (TextView) convertView
					.findViewById(R.id.activities_titleTv);
			activities_releaseTimeTv = (TextView) convertView
					.findViewById(R.id.activities_releaseTimeTv);
			activities_remainingTimeTv = (TextView) convertView
					.findViewById(R.id.activities_remainingTimeTv);
			activities_joinNumTv = (TextView) convertView
					.findViewById(R.id.activities_joinNumTv);
			activities_browNumTv = (TextView) convertView
					.findViewById(R.id.activities_browNumTv);
			activities_remainingTimeTv2 = (TextView) convertView
					.findViewById(R.id.activities_remainintTimeTv2);
		}
	}

	/**
	 * Views are found by id on each bind rather than cached in Holder. Statuses 1, 2 and 4 show
	 * only the republish row and return early; every other status shows the finish/delay row, with
	 * finish visible only for status 0.
	 */
	private void setupTextViewOfStatus(View convertView,
			final ManagermentBean item) {

		RotateTextView activites_activityStateTv = (RotateTextView) convertView
				.findViewById(R.id.activites_activityStateTv);
		TextView view = (TextView) convertView
				.findViewById(R.id.activities_editTv);

		TextView activities_onekeyFinishTv = (TextView) convertView
				.findViewById(R.id.activities_onekeyFinishTv);

		// 一键拖延
		TextView activies_onekeyDalayTv = (TextView) convertView
				.findViewById(R.id.activies_onekeyDalayTv);

		View options1 = convertView.findViewById(R.id.act_item_list_options1);

		TextView activies_onekeyReleaseAgain = (TextView) convertView
				.findViewById(R.id.activies_onekeyReleaseAgain);

		View options2 = convertView.findViewById(R.id.act_item_list_options2);

		activites_activityStateTv.setText(item.getStateStr(context));
		activites_activityStateTv.setBackgroundDrawable(context.getResources()
				.getDrawable(item.getStateImg()));

		int hours = item.getDelayHour();

		int status = item.getStatus();
		if (status == 1 || status == 2 || status == 4) {
			// 如果是已经结束或者是下架的必须能够重新发布
			options2.setVisibility(View.VISIBLE);
			options1.setVisibility(View.GONE);
			activies_onekeyReleaseAgain
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							Bundle bundle = new Bundle();
							// The bean goes under the key "ManagermentBean" with isAgainRelease
							// true, where the fragment's empty-view path passes an empty Bundle.
							bundle.putSerializable("ManagermentBean", item);
							bundle.putBoolean("isAgainRelease", true);
							ActivitiesUtils.StartActivityReleaseActivity(
									context, bundle, activity.merchantId,
									activity.shopId);
						}
					});
			return;
		}
		options2.setVisibility(View.GONE);
		options1.setVisibility(View.VISIBLE);

		if (item.getStatus() != 0) {
			convertView.findViewById(R.id.aLinOfOnekeyFinishTv).setVisibility(
					View.GONE);
			activities_onekeyFinishTv.setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.aLinOfOnekeyFinishTv).setVisibility(
					View.VISIBLE);
			activities_onekeyFinishTv.setVisibility(View.VISIBLE);
		}

		// 设置一键拖延
		activies_onekeyDalayTv.setText(R.string.activities_onekeydelay);

		// 是否能够被支持点击
		switch (status) {
		// Delay is clickable only for status 0 here; the delayHour check below can still disable
		// it.
		case 0:
			activies_onekeyDalayTv.setEnabled(true);
			activies_onekeyDalayTv.setTextColor(context.getResources().getColor(
					R.color.text_color_title));
			break;

		default:
			activies_onekeyDalayTv.setEnabled(false);
			activies_onekeyDalayTv.setTextColor(context.getResources().getColor(
					R.color.text_color_no_click));
			break;
		}

		// A nonzero delayHour overrides the status choice: status 0 with delayHour 5 shows the
		// delayed label with "5h" and stays disabled, so a delayed row cannot be delayed again.
		if (item.getDelayHour() != 0) {
			activies_onekeyDalayTv.setText(TextUtils.getStringByIdFormat(
					context, R.string.activities_onekeyDelayed, hours + "h"));
			activies_onekeyDalayTv.setEnabled(false);
			activies_onekeyDalayTv.setTextColor(context.getResources().getColor(
					R.color.text_color_no_click));
		}

		// A final copy is needed for capture by the anonymous listener below, because the local it
		// copies is not final.
		final TextView tv = activies_onekeyDalayTv;
		activities_onekeyFinishTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// 一键结束
				showDialog(item);

			}
		});

		activies_onekeyDalayTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				// 一键拖延
				delayTime(item, tv);
			}
		});
	}

	/**
	 * Holds the most recently built confirm dialog; each showDialog call replaces it.
	 */
	BaseDialog dialog;

	private void showDialog(final ManagermentBean item) {
		// built for each call so that the confirm action finishes the clicked item
		dialog = BaseDialog.getDialog(
				context,
				activity.getString(R.string.activities_status_finishtip),
				activity.getString(com.pickerview.R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				},
				activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is sent and the dialog dismissed at once; the listener
						// updates the row when the reply arrives.
						ActivitiesUtils
								.httpPutFinishActivity(context,
										activity.baseModel,
										item.getActivityId(),
										activity.shopId,
										new OnActivitiesReceiveListener() {
											@Override
											public void onSucess(
													int httpStatusCode,
													Object data) {
												// List.remove(Object) takes the bean out of the list
												// the fragment also holds, and the row disappears on
												// notifyDataSetChanged.
												item.setStatus(1);
												mDatas.remove(item);
												notifyDataSetChanged();

											}

											@Override
											public void onFailed(
													int httpStatusCode,
													Object data) {
												// Only an MXBaseBean failure payload produces a
												// toast with its code; other failures show nothing.
												if (data instanceof MXBaseBean) {
													MXBaseBean bean = (MXBaseBean) data;
													ShowUtil.showToast(
															context,
															bean.getCode());
												}
											}
										});
						dialog.dismiss();
					}
				});
		dialog.show();

	}

	private void delayTime(final ManagermentBean item, TextView tv) {
		// The listener set after showing replaces the previous row's, so the selection applies to
		// this item.
		timeOptions.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
		timeOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// With one column, option2 picks the hour: option2 4 reads "5", giving
						// delayHour 5.
						int delayHour = Integer.parseInt(timeItems
								.get(options1).get(option2));
						// Converts the stored finish time to the local zone before parsing, then
						// takes epoch seconds.
						Date finishDate = DateUtils.getDateWithPattern(
								DateUtils.convertToLocalTimeZoneData(
										item.getFinishTime(), "yyyy-MM-dd HH:mm"),
								"yyyy-MM-dd HH:mm");
						long endTime = finishDate.getTime() / 1000;

						// Adds the delay in seconds plus 60: delayHour 5 adds 18000 + 60 = 18060
						// seconds. The int product peaks at 48 * 3600 = 172800, well within range.
						long newEndTime = endTime + (delayHour * 60 * 60) + 60;

						item.setStatus(item.getStatus());
						// Stored on the bean before the request, so the redraw after success shows
						// the delayed label and disables the button.
						item.setDelayHour(delayHour);
						ActivitiesUtils.httpPutDetention(context,
								activity.baseModel, item.getActivityId(),
								newEndTime, activity.shopId,
								new OnActivitiesReceiveListener() {

									@Override
									public void onSucess(int httpStatusCode,
											Object data) {
										notifyDataSetChanged();
									}

									@Override
									public void onFailed(int httpStatusCode,
											Object data) {
										if (data instanceof MXBaseBean) {
											MXBaseBean bean = (MXBaseBean) data;
											ShowUtil.showResutToast(context,
													bean.getCode());
										}
									}

								});

					}
				});
	}

}
