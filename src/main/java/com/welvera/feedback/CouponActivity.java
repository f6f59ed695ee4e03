/*
 * Lets the user pick coupons or discounts for a shop and returns the picks to the calling
 * activity. onCreate reads shopId and userId from the intent. requestCouponData posts them, and
 * setCouponAndDiscountDatas fills the list with coupons first and discounts after. Each row tap in
 * onItemClick checks the selection rules against selectedCouponList, toggles the row's checkbox,
 * and enables or greys the confirm button. Back or confirm runs backOperation, which puts
 * selectedCouponList into the result under "couponLists" with RESULT_OK before finish.
 */
package com.welvera.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.feedback.adapter.CouponAndDiscountAdapter;
import com.welvera.feedback.bean.CouponAndDiscountBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity  extends MopalBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView mBack ;
	private TextView mTitle , mConfirmBt , mCouponCountTv ;
	
	private ListView mCouponListView ; 
	
	//搜索返回的bean对象
	private  CouponAndDiscountBean mBean ;

	private CouponAndDiscountAdapter mAdapter ;
	
	/**
	 * Rows shown by the adapter, in the same order as the ListView positions, so onItemClick
	 * indexes it directly. It is created in initData before the request, so the callback can add
	 * to it.
	 */
	private List<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo> mCouponDatas ;

	
	private int mShopId ;
	private long mUserId ;
	
	/**
	 * Current picks, at most 5 coupons. The first element sets the mode: a nonzero value means
	 * coupons may be combined, and a nonzero discount means a single discount.
	 */
	private List<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo> selectedCouponList = new ArrayList<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo>();
	
	//最大的优惠券选择个数
	private int maxCouponCount =  5 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		
		// Intent extras are read before initData so the request sends the real shop and user ids;
		// missing extras leave both at 0.
		getIntentParams();
		// initEvents dereferences mBack and mCouponListView, so those views must already be bound
		// when it runs.
		initEvents();
		initData();
	}
	
	
	private void getIntentParams(){
		Intent intent = getIntent() ;
		if(intent != null){
			mShopId = intent.getIntExtra("shopId", 0) ;
			mUserId = intent.getLongExtra("userId", 0) ;
		}
	}
	
	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText) ;
		mTitle.setText(getString(R.string.feedback_coupon));
		mConfirmBt = (TextView) findViewById(R.id.next) ;
		mConfirmBt.setText(getString(R.string.discount_confirm));
		
		mCouponCountTv = (TextView) findViewById(R.id.coupon_count);
		
		mCouponListView = (ListView) findViewById(R.id.coupon_list);
	}
	
	private void initData(){
		mCouponDatas = new ArrayList<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo>();
		
		requestCouponData();
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		
		mCouponListView.setOnItemClickListener(this);
	}
	
	private void requestCouponData(){
		MXBaseModel<CouponAndDiscountBean> model = new MXBaseModel<CouponAndDiscountBean>(this, CouponAndDiscountBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", mShopId); 
		mParams.put("customUserId", mUserId);
		// Sends shopId and customUserId as parameters to the discount-and-coupon search URL and
		// parses the reply into CouponAndDiscountBean.
		model.httpJsonRequest(0, spliceURL(URLConfig.SEARCH_DISCOUNT_AND_COUPON), null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// A status of -1 or null data shows the generic server error toast. A bean
						// whose result flag is false shows a toast keyed by its code. Data of any
						// other type is ignored.
						if (httpStatusCode != -1 && data != null) {
							if (data instanceof CouponAndDiscountBean){
								CouponAndDiscountBean bean = (CouponAndDiscountBean) data;
								if (bean.isResult()) {
									setCouponAndDiscountDatas(bean);
								}else {
									showResutToast(bean.getCode());
								}
							}
						}else {
							showResutToast("mx_server_error");
						}
					}
				});
	}
	/**
	 * Coupons are inserted at the front and discounts are appended, and the count label shows
	 * their sum. For example, 3 coupons and 2 discounts give coupon rows 0-2, discount rows 3-4
	 * and a count of 5. A null bean, null data or null row list leaves the screen unchanged.
	 */
	protected void setCouponAndDiscountDatas(CouponAndDiscountBean bean){
		if(bean != null && bean.getData() != null && mCouponDatas != null){
			int size = 0 ;
			if(bean.getData().getCouponList() != null){
				mCouponDatas.addAll(0,bean.getData().getCouponList());
				size += bean.getData().getCouponList().size() ;
			}
			if(bean.getData().getDiscountList() != null){
				size += bean.getData().getDiscountList().size() ;
				mCouponDatas.addAll(bean.getData().getDiscountList());
			}
			
			String formatCount = TextUtils.getStringByIdFormat(this, R.string.coupon_count, String.valueOf(size));
			
			mCouponCountTv.setText(formatCount);

			mAdapter = new CouponAndDiscountAdapter(this, mCouponDatas);
			mCouponListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
		case R.id.back:
			backOperation();
			finish();
			break;
			
		// The confirm view only has this listener while selectedCouponList is non-empty, as set at
		// the end of onItemClick.
		case R.id.next:
			backOperation() ;
			finish();
			break ;

		default:
			break;
		}
	}
	
	/**
	 * Puts the selection list under couponLists with RESULT_OK; it must run before finish for the
	 * caller to receive it. The Serializable cast holds because the field is an ArrayList.
	 */
	private void backOperation(){
		Intent intent = new Intent() ;
		intent.putExtra("couponLists", (Serializable)selectedCouponList);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mCouponDatas != null){
			// Reads the checkbox through the row's tag, which must be the adapter's ViewHolder.
			// The checkbox state, not selectedCouponList, decides whether the tap adds or removes
			// the item.
			CouponAndDiscountAdapter.ViewHolder holder = (CouponAndDiscountAdapter.ViewHolder) view.getTag();
			CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo info = mCouponDatas.get(position);
			boolean checked = holder.couponSelectedCb.isChecked();
			//CB没被选中，添加到列表中
			if(!checked){
				// Coupon rule for a nonzero value: the first pick is accepted. A later pick is
				// refused once 5 items are held, or when the first pick is a discount.
				if(info.getValue() != 0){ 
					if(selectedCouponList.size() == 0){
						selectedCouponList.add(info) ;
					}else if(selectedCouponList.size() >= maxCouponCount){
						Toast.makeText(getApplicationContext(), getString(R.string.coupon_max_count), Toast.LENGTH_SHORT).show();
						return ;
					}else{
						if(selectedCouponList.get(0).getValue() == 0){
							Toast.makeText(getApplicationContext(), getString(R.string.coupon_discount_no_together), Toast.LENGTH_SHORT).show();
							return ;
						}else{
							selectedCouponList.add(info);
						}
					}
				}
				// Discount rule for a nonzero discount: it is accepted only into an empty
				// selection. Any existing pick gives either the no-mixing toast or the
				// one-discount toast. The early returns leave the checkbox unchanged.
				if(info.getDiscount() != 0){
					if(selectedCouponList.size() == 0){
						selectedCouponList.add(info) ;
					}else{
						if(selectedCouponList.get(0).getDiscount() == 0){
							Toast.makeText(getApplicationContext(), getString(R.string.coupon_discount_no_together), Toast.LENGTH_SHORT).show();
							return ;
						}else{
							Toast.makeText(getApplicationContext(), getString(R.string.coupon_discount_max_count), Toast.LENGTH_SHORT).show();
							return ;
						}
						
					}
				}
			}else{
				selectedCouponList.remove(info) ;
			}
			// The toggle runs only after the rules pass. The row bean's selected flag is then set
			// equal to the new checkbox state.
			holder.couponSelectedCb.setChecked(!holder.couponSelectedCb.isChecked());
			mCouponDatas.get(position).setSelected(holder.couponSelectedCb.isChecked());
			
			// Confirm is clickable and drawn in the title colour only while something is picked;
			// with an empty list its listener is removed and it is greyed.
			if(selectedCouponList.size() > 0){
				mConfirmBt.setOnClickListener(this);
				mConfirmBt.setTextColor(getResources().getColor(R.color.text_color_title));
			}else{
				mConfirmBt.setOnClickListener(null);
				mConfirmBt.setTextColor(getResources().getColor(R.color.text_color_no_click));
			}
		}
	}
	
/**
 * System back finishes through super without calling backOperation, so no couponLists extra is set
 * on that path.
 */
@Override
public void onBackPressed() {
	super.onBackPressed();
}



}
