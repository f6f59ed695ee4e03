/*
 * Shows a guide screen made of a ViewPager of inflated pages and buttons that lead to registration
 * or login. initView finds the views and wires the buttons, then calls addView, which builds the
 * page list. addView then calls operationDot, which adds indicator dots and attaches the adapter
 * and the page listener. Each button calls setIsOpened on the application and finishes this
 * activity after starting the next screen. MyAdapter serves pages directly from list, and
 * MyListener moves the selected dot as the user swipes.
 */
package com.welvera.welcome;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvera.login.LoginActivity;
import com.welvera.register.RegisterActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/** 引导页   **/
public class GuidePageActivity extends MopalBaseActivity {
	
	
	/**
	 * Pages shown by the pager, in order. MyAdapter reads this list on every call, so it is filled
	 * before setAdapter runs in operationDot.
	 */
	private ArrayList<View> list;
	private ImageView imageView;
	/**
	 * One indicator per page, created only when there are at least two pages.
	 */
	private ImageView[] imageDots;
	 LayoutInflater inflater;
	ViewGroup group;
	private ViewPager viewPager;
	private Button mButton;//进入主页
	private LinearLayout mLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
	}

	@Override
	protected void initView() {
		list=new ArrayList<View>();
		 inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		group=(ViewGroup) findViewById(R.id.welcome_lay_viewGroup);
		viewPager=(ViewPager) findViewById(R.id.welcome_viewPager);
		mButton=(Button) findViewById(R.id.but_guide_into);
		// The enter button starts hidden, while the row holding the register and login buttons is
		// shown.
		mButton.setVisibility(View.GONE);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  //跳转到登录页
					NBSEventTrace.onClickEvent(v);
					// Calls setIsOpened before starting the next screen, and the register and
					// login buttons below do the same.
					BaseApplication.getInstance().setIsOpened();
					startActivity(LoginActivity.class);
					finish();
			}
			
		});
		Button mBtnRegister=(Button) findViewById(R.id.but_guide_register);
		Button mBtnLogin=(Button) findViewById(R.id.but_guide_login);
		mLayout=(LinearLayout) findViewById(R.id.but_guide_last);
		mLayout.setVisibility(View.VISIBLE);
		mBtnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				BaseApplication.getInstance().setIsOpened();
				startActivity(RegisterActivity.class);
				finish();
			}
		});
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				BaseApplication.getInstance().setIsOpened();
				startActivity(LoginActivity.class);
				finish();
			}
		});
		
		// Runs last because it needs inflater, list, group and viewPager, which are all set above.
		addView();
	}

	@Override
	protected void initEvents() {
		
	}
	
	
	/** 加入图片 **/
	private void addView() {
		// Builds one page that holds the welcome_bg image.
		View view1=inflater.inflate(R.layout.activity_guide_view, null);
		 ImageView img=(ImageView) view1.findViewById(R.id.img_guide_v);
		
			//为view中的组件初始化内容
			img.setImageResource(R.drawable.welcome_bg);
		list.add(view1);
		operationDot();
	}

	/** 初始化点 **/
	private void operationDot() {
		
		// With fewer than two pages no dots are created, and the pager is still set up below.
		if (list.size() >= 2) {
			imageDots = new ImageView[list.size()];
			for (int i = 0; i < list.size(); i++) {
				imageView = new ImageView(this);
				// Converts 5 dp to pixels with rounding: a density of 2.0 gives (int) 10.5, which
				// is 10, and a density of 1.5 gives 8.
				float density=this.getResources().getDisplayMetrics().density;
				imageView.setLayoutParams(new ViewGroup.LayoutParams((int)(5*density+0.5f),
						(int)(5*density+0.5f)));
				imageView.setPadding(50, 0, 50, 0);
				imageDots[i] = imageView;
				if (i == 0) {
					imageDots[i].setBackgroundResource(R.drawable.point_select);
				} else {
					imageDots[i].setBackgroundResource(R.drawable.point_normal);
				}
				group.addView(imageView);
				// A blank view of dot size is added after each dot as a spacer inside group.
				View v=new View(this);
				v.setLayoutParams(new ViewGroup.LayoutParams((int)(5*density+0.5f),
						(int)(5*density+0.5f)));
				group.addView(v);
			}
		}

		// Attached only after list and the dots are complete.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyListener());
	}
	
	/** 适配器  **/
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The stored page views are themselves the page keys, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		/**
		 * Adds the stored page view to the pager and returns it as the key that isViewFromObject
		 * matches.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}
	}


	/** 显示图片事件 **/
	class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		  
		}

		@Override
		public void onPageSelected(int position) {
				// Marks the dot at position as selected and resets every other dot to the normal
				// look.
				for (int i = 0; i < imageDots.length; i++) {
				imageDots[position].setBackgroundResource(R.drawable.point_select);
					if (position != i) {
						imageDots[i].setBackgroundResource(R.drawable.point_normal);
					}
				}
		}

	}

	
}
