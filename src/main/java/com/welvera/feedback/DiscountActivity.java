/*
 * Lets the user pick a discount rate from a fixed grid or type a custom one, and returns it to the
 * caller as a double under "discountNum". onCreate builds two parallel arrays: the labels shown by
 * the grid adapter and the numbers returned, so a grid position maps straight into mDisCountNums.
 * setPricePoint limits the custom field to one digit before the point and one after, and the
 * confirm button rejects zero. Either path ends in setDiscountNum, which sets RESULT_OK and
 * finishes.
 */
package com.welvera.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.feedback.adapter.GridViewAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DiscountActivity extends MopalBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{


	private TextView mTitle ;
	private ImageView mBack ;
	
	//优惠选择的GridView
	private GridView mDiscountItemGv ;
	//自定义优惠
	private EditText mSelfDefinationDiscountNumEt ;
	//自定义优惠确认按钮
	private Button mConfirmBtn ; ;
	
	private GridViewAdapter mAdapter ;
	private String[] mDiscounts ;
	
	/**
	 * Same order as mDiscounts: position 0 returns 9.5, and the last position, labelled as no
	 * discount, returns 10.0.
	 */
	private double[] mDisCountNums ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount);
		//初始化优惠显示的数字
		mDisCountNums = new double[]{9.5 , 9.0 , 8.5 ,8.0 , 7.5 , 10.0};
		
		mDiscounts = new String[]{getString(R.string.discount_9_5) , 
				getString(R.string.discount_9_0) ,
				getString(R.string.discount_8_5) ,
				getString(R.string.discount_8_0) ,
				getString(R.string.discount_7_5) ,
				getString(R.string.discount_none)
		};
		
		initEvents();
		initData();
	}
	
	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText) ;
		mTitle.setText(getString(R.string.discount_choice));
		
		mDiscountItemGv = (GridView) findViewById(R.id.discount_gridview);
		
		mSelfDefinationDiscountNumEt = (EditText) findViewById(R.id.discount_self_defination_num);
		
		mConfirmBtn = (Button) findViewById(R.id.discount_confirm_btn);
		
		EditTextUtils.setConfirmBtnStyle( mSelfDefinationDiscountNumEt, mConfirmBtn);
	}

	private void initData(){
		mAdapter = new GridViewAdapter(this, mDiscounts);
		mDiscountItemGv.setAdapter(mAdapter);
		
		// Input shape for the custom rate: one integer digit, one decimal digit, maximum value
		// 100.
		setPricePoint(mSelfDefinationDiscountNumEt, 1, 1,100);
	}
	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mDiscountItemGv.setOnItemClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the value array, which works because the adapter is built from the
		// six-entry label array of the same order.
		setDiscountNum(mDisCountNums[position]);
	}

	private void setDiscountNum(double num){
		Intent intent = new Intent();
		intent.putExtra("discountNum",num);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		switch (v.getId()) {
		case R.id.back:
			// Back finishes without setResult, so the caller gets no discountNum.
			finish();
			break;
			
		case R.id.discount_confirm_btn :
			String discountString = mSelfDefinationDiscountNumEt.getText().toString().trim();
			// Empty input does nothing. The watcher keeps the text to forms such as "8", "8.5" or
			// "0.", which parse as doubles. A value of 0.0, including one from "0.", is refused
			// with a toast.
			if(!TextUtils.isEmpty(discountString)){
				double discountNum = Double.parseDouble(discountString) ;
				if(discountNum == 0.0){
					Toast.makeText(this, getString(R.string.discount_cannt_be_0_0), Toast.LENGTH_SHORT).show();
					return ;
				}
				setDiscountNum(discountNum);
			}
			break;
			
		default:
			break;
		}
	}

	  /**
     * 根据需求设置小数点的位数和最大值
     * @param editText
     * @param pre 小数点的前面几位数字
     * @param post 小数点的后面几位数字 如果post = 0，那么就不带小数点
     * @param maxValue 最大值
     */
    public static void setPricePoint(final EditText editText, int pre, final int post, 
			final int maxValue) {
        // Rewrites the text inside onTextChanged. Each setText fires this watcher again, so the
        // next pass sees the corrected text and applies the later rules to it.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.toString().length() > 0) {
                	try {
                        //数值过大截取掉末尾的数
						double ds = Double.valueOf(s.toString());
						// Values above maxValue are cut to as many characters as maxValue has;
						// with maxValue 100 that keeps three characters.
						if (ds > maxValue) {
						    s = s.toString().subSequence(0, 
						            String.valueOf(maxValue).length());
				            editText.setText(s);
				            editText.setSelection(s.length());
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
                }
                // Integer-only mode keeps at most pre characters and clears any text that starts
                // with 0.
                if (post == 0) {//不带小数点的
                    if (s.toString().length() > pre) {
                        s = s.toString().subSequence(0, pre);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                    // 判断第一个字符是否为“0”
                    if (s.toString().startsWith("0")) {
                        s = "";
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                } else {

					// Extra decimals are cut. With post 1, "1.25" has 2 digits after the point, so
					// it becomes "1.2".
					if (s.toString().contains(".") && s.length() - 1 - s.toString()
							.indexOf(".") > post) {
						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + post + 1);
						editText.setText(s);
						editText.setSelection(s.length());
					}

					// Without a point, typing past pre digits keeps the first pre and adds a
					// point. With pre 1, "12" becomes "1.", and the 2 is dropped.
					if (!s.toString().contains(".") && s.toString().length() > pre) {
						s = s.toString().subSequence(0, pre) + ".";
						editText.setText(s);
						editText.setSelection(s.length());
					}

					// A lone point becomes "0." with the cursor placed after it.
					if(s.toString().trim().substring(0).equals(".")){
						s = "0"+s;
						editText.setText(s);
						editText.setSelection(2);
					}
					// A leading 0 may only be followed by a point, so "05" becomes "0".
					if (s.toString().startsWith("0")
							&& s.toString().trim().length()>1 ) {
						if (!s.toString().substring(1, 2).equals(".")) {
							editText.setText(s.subSequence(0, 1));
							editText.setSelection(1);
							return;
						}
					}
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }

}
