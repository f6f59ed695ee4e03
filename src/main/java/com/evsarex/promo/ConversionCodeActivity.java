/*
 * Shows goods found for a search text passed in the launching intent, and opens a detail screen
 * for a tapped item. initView reads the text under the "search" extra, treats a whole number as a
 * phone number and anything else as a goods name, and sends one JSON request. The response either
 * fills the list, shows the empty notice, or raises a server-error toast. Each result is also
 * copied into list, whose positions match the adapter rows, so onItemClick can rebuild the tapped
 * item and pass it on.
 */
package com.evsarex.promo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.exchange.ConversionCodeAdapter;
import com.welvera.exchange.ConversionEntity;
import com.welvera.exchange.ForrecBen;
import com.welvera.exchange.UsingThereCordActivity;
import com.evsarex.adapter.ForresterAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConversionCodeActivity extends MopalBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ImageView back;

    private ForresterAdapter forresterAdapter;
    /**
     * Filled by SetEntity in the same order as the adapter data, so a list position equals a row
     * position.
     */
    private ArrayList<ForrecBen> list;

    private TextView titleText;
    private String searchStr;
    private ConversionCodeAdapter codeAdapter;
    private ListView listView;
    private TextView empty_goods_group_add;

    private MXBaseModel<ConversionEntity> entitygoods;
    private MXBaseModel<ConversionEntity> entity;

    private Map<String, Object> parametergoods = null;
    private Map<String, Object> parameter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversion_code);


    }

    /**
     * In the calls from initView exactly one of phoneNo and goodsName is non-empty; the other is
     * sent as an empty string.
     */
    private void SearGoods(ConversionCodeActivity mActivity, String phoneNo, String goodsName, int entityType) {
        entitygoods = new MXBaseModel<>(this, ConversionEntity.class);

        parametergoods = new HashMap<>();
        parametergoods.put("phoneNo", phoneNo);
        parametergoods.put("goodsName", goodsName);
        parametergoods.put("entityType", entityType);

        // The callback hides the loading indicator before it handles the result.
        entitygoods.httpJsonRequest(0, URLConfig.SELECTGOODS_PHONE, null, parametergoods, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                dissmisLoading();
                // Null data or a different type counts as a server error; only a parsed
                // ConversionEntity reaches the branches below.
                if (data != null && data instanceof ConversionEntity) {
                    ConversionEntity s = (ConversionEntity) data;
                    if (s.isResult()) {


                        // A successful result with no items and a failed result both show the
                        // empty notice and hide the list.
                        if (s.getData() == null || s.getData().size() == 0) {
                            empty_goods_group_add.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);

                        } else {
                            // Results of a number and of a name search are listed alike.
                            // Must come before items can be clicked, because onItemClick reads
                            // the list that this fills.
                            SetEntity(s);
                            codeAdapter = new ConversionCodeAdapter(ConversionCodeActivity.this,s.getData());
                            listView.setAdapter(codeAdapter);
                        }
                    } else {
                        empty_goods_group_add.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    ShowUtil.showToast(ConversionCodeActivity.this, getResources().getString(R.string.mx_server_error));
                }
            }
        });
    }

    /**
     * Replaces list with a fresh ForrecBen for each returned item. It maps name to goodsName,
     * btime and etime to the begin and end times, and picUrl to goodsUrl.
     */
    public void SetEntity(ConversionEntity s) {


        list=new ArrayList<>();
        for (int i = 0; i < s.getData().size(); i++) {
            ForrecBen f=new ForrecBen();
            f.setGoodsId(s.getData().get(i).getGoodsId());
            f.setGoodsName(s.getData().get(i).getName());
            f.setGoodsBeginTime(s.getData().get(i).getBtime());
            f.setGoodsEndTime(s.getData().get(i).getEtime());
            f.setGoodsUrl(s.getData().get(i).getPicUrl());
            f.setPrice(s.getData().get(i).getPrice());
            f.setShopid(s.getData().get(i).getShopId());
            list.add(f);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A new object is built from the stored fields, so the extra carries only these seven
        // fields.
        ForrecBen f=new ForrecBen();
        f.setGoodsEndTime(list.get(position).getGoodsEndTime());
        f.setGoodsId(list.get(position).getGoodsId());
        f.setGoodsName(list.get(position).getGoodsName());
        f.setGoodsBeginTime(list.get(position).getGoodsBeginTime());
        f.setGoodsUrl(list.get(position).getGoodsUrl());
        f.setPrice(list.get(position).getPrice());
        f.setShopid(list.get(position).getShopid());
        Intent intent = new Intent();
        Bundle bundle2 = new Bundle();
        // ForrecBen is put as Serializable, and the receiving activity reads it under the key
        // "forrecBen".
        bundle2.putSerializable("forrecBen", f);
        intent.setClass(ConversionCodeActivity.this, UsingThereCordActivity.class);
        intent.putExtras(bundle2);
        startActivity(intent);

    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        empty_goods_group_add = (TextView) findViewById(R.id.empty_goods_group_add);
        listView = (ListView) findViewById(R.id.listview);
        back = (ImageView) findViewById(R.id.back);
        // Expects the intent to carry extras with a "search" string, which also becomes the title.
        searchStr = getIntent().getExtras().getString("search");
        titleText.setText(searchStr);
        // For example "12345" or "-5" goes to the phone search, while "007", "12a" or an empty
        // string goes to the name search.
        if (isInt(searchStr)) {
            SearGoods(this, searchStr, "", 4);

        } else {
            SearGoods(this, "", searchStr, 4);
        }

        initEvents();

    }

    /**
     * 正则整数验证
     */
    public boolean isInt(String value) {
        // Accepts an optional sign and then a nonzero digit followed by any digits, or the single
        // string "0". matches requires the whole string to fit.
        String regStr = "^[+-]?[1-9][0-9]*$|^0$";
        return value.matches(regStr);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it closes this screen.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;

            default:
                break;
        }
    }
}
