/*
 * Drives a goods picture banner inside a fragment's content view. The constructors look up the
 * banner views and fix the banner height once. setLoopImage then binds a picture list to the
 * ViewFlow through one lazily created adapter, attaches the circle indicator and starts
 * auto-cycling when there is more than one view. The adapter and indicator fields are shared by
 * the later setters and by the cleanup calls, which stop the timer, free adapter memory, or drop
 * the adapter so that the next setLoopImage builds a fresh one.
 */
package com.evsarex.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsInfoBean;
import com.evsarex.adapter.GoodsInfoBannerAdapter;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.promo.R;
import com.evsarex.view.fastscroll.CircleFlowIndicator;
import com.evsarex.view.fastscroll.ViewFlow;

import java.util.ArrayList;

/**
 * banner图片
 */
public class GoodsInfoBannerUtil implements AdapterView.OnItemSelectedListener {
	private Context context;
	private ViewFlow viewFlow;
	private LinearLayout mNullViewFlowLayout;
	private CircleFlowIndicator indic;
	private TextView left_title_banner,right_title_banner;
	private View contentView;
	public ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> mShopDatas = new ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture>();
	private FrameLayout.LayoutParams layoutParams;
	private int height;
	private RelativeLayout viewflowindic_container;
	
	private GoodsInfoBannerAdapter adapter = null;
	
	public GoodsInfoBannerUtil(Context context,MopalBaseFragment  fragment){
		this.context = context;
		this.contentView = fragment.getContentView();
		initView();
	}
	
	public GoodsInfoBannerUtil(Context context,MopalBaseFragment  fragment,int aspectRatioX){
		// The field initializer for mAspectRatioX runs before this body, so this assignment
		// replaces 288 before initView reads it.
		this.mAspectRatioX = aspectRatioX;
		this.context = context;
		this.contentView = fragment.getContentView();
		initView();
	}
	private void initView(){
		viewFlow = (ViewFlow) contentView.findViewById(R.id.viewflow);
		mNullViewFlowLayout = (LinearLayout)contentView.findViewById(R.id.layout_loop_image);
		left_title_banner = (TextView) contentView.findViewById(R.id.left_title_banner);
		right_title_banner = (TextView) contentView.findViewById(R.id.right_title_banner);
		mNullViewFlowLayout.setVisibility(View.GONE);
		int  mScreenWidth = ShowUtil.getScreenSize(context,ShowUtil.ScreenEnum.WIDTH);
		// The 500 added here is kept only at the default ratio 288; for any other ratio it is
		// taken off again.
		mScreenWidth = mScreenWidth + 500;
		if(mAspectRatioX!=288){
			mScreenWidth = mScreenWidth - 500;
		}
		// At width 1080 and the default 288 this gives (1080+500)*100/288 = 548 after integer
		// division; at ratio 200 it gives 1080*100/200 = 540. Height is fixed here, so calling
		// setmAspectRatioX after construction leaves it unchanged.
		height = mScreenWidth * 25 * 4 / mAspectRatioX;
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);

        viewflowindic_container = (RelativeLayout) contentView.findViewById(R.id.viewflowindic_container);
		viewFlow.setOnItemSelectedListener(this);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
	
	public void setLeftContent(String content){
		if(left_title_banner!=null){
			left_title_banner.setText(content);
		}
	}
	
	public void setRightContent(String content){
		if(right_title_banner!=null){
			right_title_banner.setText(content);
		}
	}
	
	public void setRightContent(String content,int drawableLeft){
		if(right_title_banner!=null){
			right_title_banner.setText(content);
			right_title_banner.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,0,0,0);
		}
	}
	
	
	public TextView getRightTextView(){
		return right_title_banner;
	}
	
	
	public RelativeLayout getViewflowindic_container(){
		return viewflowindic_container;
	}
	
	public CircleFlowIndicator getIndic() {
		// This is the same lazy lookup setLoopImage does, so both share one indicator instance.
		if(indic==null){
			indic = (CircleFlowIndicator) contentView.findViewById(R.id.viewflowindic);
		}
		return indic;
	}
	public void setLoopImage(ArrayList<GoodsInfoBean.GoodsInfoData.GoodsPicture> mShopDatas){
		if(mShopDatas!=null){
			// The adapter is built only on the first call. Later calls keep the first list and use
			// the new list only for its size.
			if(adapter==null){
				adapter = new GoodsInfoBannerAdapter(context, mShopDatas);
				adapter.setHeight(height);
				viewFlow.setAdapter(adapter);
			}
			if(indic==null){
				indic = (CircleFlowIndicator) contentView.findViewById(R.id.viewflowindic);
			}
			indic.setViewFlow(viewFlow);
			// An empty list shows the placeholder layout instead, and a null list changes nothing.
			if (mShopDatas.size() > 0) {
				viewFlow.setmSideBuffer(mShopDatas.size()); // 实际有多少张图片
				// With a single picture the indicator is hidden, and no flow indicator or time
				// span is set.
				if (mShopDatas.size() == 1) {
					viewFlow.setSelection(0);
					indic.setVisibility(View.GONE);
				} else {
					viewFlow.setSelection(0);
					viewFlow.setFlowIndicator(indic);
					viewFlow.setTimeSpan(5000); // 页面停留的时间，即多长时间从一张图片循环到另外一张
				}
				// Auto-cycling depends on the ViewFlow's own view count, not on the list size.
				if (viewFlow.getViewsCount() > 1) { // 多于一张时才自动轮播
					viewFlow.startAutoFlowTimer();
				}
				mNullViewFlowLayout.setVisibility(View.GONE);
				viewFlow.setLayoutParams(layoutParams);

			} else {
				mNullViewFlowLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	private int mAspectRatioX = 288;
	/**
	 * 设置图片比例
	 */
	public void setmAspectRatioX(int mAspectRatioX) {
		this.mAspectRatioX = mAspectRatioX;
	}

	//停止播放定时器
	public void endAutoFlowTimer(){
		viewFlow.endAutoFlowTimer();
		// Rewinds to the first picture after stopping.
		viewFlow.setSelection(0);
	}
	
	public void clearMemory(){
		if(adapter!=null){
			adapter.clearMemory();
		}
		System.gc();
	}
	
	/**
	 * 设置图片比例显示类型
	 */
	public void setmScaleType(ImageView.ScaleType mScaleType){
		// This takes effect only once setLoopImage has created the adapter.
		if(adapter!=null){
			adapter.setmScaleType(mScaleType);
		}
	}
	
	public GoodsInfoBannerAdapter getAdapter(){
		return adapter;
	}
	//销毁adapter内存
	public void destroyAdapter(){
		if(adapter!=null){
			adapter.destroyImageLoader();
			// Clearing the field makes the next setLoopImage create a new adapter from the list it
			// is given.
			adapter = null;
		}
	}
	
	public int getBannerHeight(){
		return height;
	}
	
}
