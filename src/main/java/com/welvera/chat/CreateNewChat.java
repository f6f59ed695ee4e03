/*
 * Screen for choosing where to start a chat or forward content, with two tabs: history and
 * friends. onCreate reads transpond_type from the intent. Type 1 carries a serialized message, and
 * type 2 carries a list of image paths. The title shows the forward wording only when a message
 * bean is present. The cancel button clears the bean and closes the screen.
 */
package com.welvera.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.chat.bean.IMMessageBean;
import com.evsarex.adapter.FragmentTabAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class CreateNewChat extends MopalBaseActivity implements
		View.OnClickListener {
	/**
	 * The order here is the tab order passed to FragmentTabAdapter, with history first and friends
	 * second.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RadioGroup rgs;
	private FragmentTabAdapter tabAdapter;

	private IMMessageBean bean;
	/**
	 * Filled only for transpond_type 2, from the string list stored under the "IMMessageBean" key.
	 */
	public ArrayList<String> paths;

	private TextView title;
	private TextView next;
	/**
	 * The value is 0 when the intent lacks the extra, and in that case neither bean nor paths is
	 * set.
	 */
	private int transpondType;
	
	/**
	 * Non-null only after a type 1 launch, and null again once cancel is pressed.
	 */
	public IMMessageBean getBean() {
		return bean;
	}

	public int getTranspondType() {
		return transpondType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		transpondType = intent.getIntExtra("transpond_type", 0);
		// 1: 消息转发
		if (transpondType == 1) {
			bean = (IMMessageBean) intent.getSerializableExtra("IMMessageBean");
		}
		// 2: 图片转发
		if (transpondType == 2) {
			paths = new ArrayList<String>();
			paths = intent.getStringArrayListExtra("IMMessageBean");
		}
		setContentView(R.layout.activity_create_new_chat);
		// initEvents reads rgs, title and next, which initView fills in, so it must run after the
		// layout and its views exist.
		initEvents();
	}

	@Override
	protected void initView() {
		fragments.add(new AllHistoryFragment());
		fragments.add(new FriendsListFragment());
		rgs = (RadioGroup) findViewById(R.id.id_chat_rg);
		title = (TextView) findViewById(R.id.titleText);
		next = (TextView) findViewById(R.id.next);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
		next.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		tabAdapter = new FragmentTabAdapter(this, fragments,
				R.id.layout_new_chat, rgs);
		if (bean != null) {
			// A type 2 launch leaves bean null, so image forwarding shows the start-chat title.
			title.setText("转发至");
		} else {
			title.setText("发起聊天");
		}
		next.setText("取消");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.next:
			bean = null;
			finish();
			break;
		default:
			break;
		}
	}

}
