/*
 * Shows the query result passed by ScreeningActivity, either as a count line and a list of goods
 * or as an empty-state view when the result has no entries. Tapping an entry copies its fields and
 * the shop id into a ForrecBen and opens UsingThereCordActivity with it under "forrecBen".
 */
package com.welvera.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.store.MyShopBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ScreeningResultsActivity extends MopalBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView view_count;
	private ListView listView;
	private ScreeningAdapter screeningAdapter;
	private ScreeningresultsEntity s;
	private ImageView back;
	private LinearLayout layout_listview;
	private TextView empty_goods_group_add;
	private MyShopBean defaultBean = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening_results);
	}

	@Override
	protected void initView() {
	    listView=(ListView) findViewById(R.id.screeningresults_list);
	    view_count=(TextView) findViewById(R.id.view_count);
		back = (ImageView) findViewById(R.id.back);
		layout_listview = (LinearLayout) findViewById(R.id.layout_listview);
		empty_goods_group_add = (TextView) findViewById(R.id.empty_goods_group_add);
		// Both extras are read without checks, so this screen expects to be started the way
		// ScreeningActivity's receive starts it.
		s=(ScreeningresultsEntity) getIntent().getSerializableExtra("result");
		defaultBean =(MyShopBean) getIntent().getSerializableExtra("defaultBean");
		// The count text fills data_numberCount with the entry count, e.g. 3 entries fill its
		// placeholder with 3.
		if (s.getData().size() > 0) {
			view_count.setText(String.format(getResources().getString(R.string.data_numberCount), s.getData().size()));
			screeningAdapter = new ScreeningAdapter(this, s.getData());
			listView.setAdapter(screeningAdapter);
		}else{
			// With no entries, the empty-state text replaces the whole list layout.
			empty_goods_group_add.setVisibility(View.VISIBLE);
			layout_listview.setVisibility(View.GONE);
		}
		initEvents();
	}

	@Override
	protected void initEvents() {
	    back.setOnClickListener(this);
	    listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list the adapter shows, so the tapped row and the copied
		// entry match.
		ForrecBen f=new ForrecBen();
		f.setGoodsEndTime(s.getData().get(position).getEtime());
		f.setGoodsId(s.getData().get(position).getGoodsId());
		f.setGoodsName(s.getData().get(position).getName());
		f.setGoodsBeginTime(s.getData().get(position).getBtime());
		f.setGoodsUrl(s.getData().get(position).getPhotoUrl());
	    f.setPrice(s.getData().get(position).getPrice());
		// The shop id comes from the bean that ScreeningActivity passed along with the result.
		f.setShopid(defaultBean.getId());
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("forrecBen", f);
		intent.setClass(ScreeningResultsActivity.this, UsingThereCordActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
