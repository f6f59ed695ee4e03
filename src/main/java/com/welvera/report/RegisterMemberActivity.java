/*
 * Displays a screen with a title, four statement text views and a list, and leaves it when the
 * back button is tapped. It implements MXRequestCallBack, but receive and initData have empty
 * bodies, so nothing in this code fills the text views or the list.
 */
package com.welvera.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class RegisterMemberActivity extends MopalBaseActivity  implements View.OnClickListener, MXRequestCallBack {
	private ImageView mBack;
	private TextView title;
	private TextView statement_left_tv_one;
	private TextView statement_left_tv_two;
	private TextView statement_right_tv_one;
	private TextView statement_right_tv_two;
	private ListView base_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_member);
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		// The title is set during view lookup, so it is shown as soon as the layout is in place.
		title.setText(R.string.shop_info_title);
		statement_left_tv_one = (TextView) findViewById(R.id.statement_left_tv_one);
		statement_left_tv_two = (TextView) findViewById(R.id.statement_left_tv_two);
		statement_right_tv_one = (TextView) findViewById(R.id.statement_right_tv_one);
		statement_right_tv_two = (TextView) findViewById(R.id.statement_right_tv_two);
		base_list = (ListView) findViewById(R.id.base_list);
	}

	@Override
	protected void initEvents() {
		// Back is the only view wired to a listener; onClick finishes the activity for it and
		// ignores any other view id.
		mBack.setOnClickListener(this);
	}

	private void initData() {
		
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}


}
