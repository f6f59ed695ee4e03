/*
 * Lets the user pick or type a security question and answer it for a wallet, then saves them. On
 * create it asks SetSecurityCtrl for the question list, with the activity itself as the callback.
 * receive fills the spinner with the server's questions plus a final custom-question entry, and
 * choosing that entry shows a text field. Each edit to the question or answer text runs the
 * controller's validate on the next button, which starts disabled. Next sends the question and
 * answer with an empty password. On success, the wallet main screen opens unless setting_type is
 * 3, and the screen finishes.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvera.wallet.bean.SecurityQuestionBean;
import com.welvera.wallet.ctrl.SetPswSecurityCtrl;
import com.welvera.wallet.ctrl.SetSecurityCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class SetSecurityActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack,
		AdapterView.OnItemSelectedListener, TextWatcher {

	public String TAG = SetSecurityActivity.class.getSimpleName();
	
	public EditTextWithDel mDiyQuestionEdtTxt, mAnswerEdtTxt;
	
	public Spinner mQuestionSpn;
	
	public TextView mTitleTv, mNextTv;

	private ImageView mBackIv;

	private String walletId;
	
	private final int TIME_GET_CODE = 60;
	
	private SetSecurityCtrl mSetSecurityCtrl = null;
	
	private SetPswSecurityCtrl mSetPswSecurityCtrl = null;
	
	/**
	 * Question texts in spinner order; when the server returned any questions, the last item is
	 * the custom-question entry.
	 */
	private List<String> mQuestionLists = null;
	
	private ArrayAdapter<String> mQuestionsAdapter = null;
	
	/**
	 * Empty while the custom entry is selected, which makes onClick send the typed question
	 * instead.
	 */
	private String mSelectQuestion = "";//选择的问题
	
	/**
	 * Read from "setting_type" and 0 when absent; 3 marks the registration path, which ends here
	 * without opening the wallet main screen.
	 */
	public int mPageFlag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_setsecurity);
		// Built before initData, which needs it to request the questions, and before any text
		// change can call validate.
		if(mSetSecurityCtrl == null){
			mSetSecurityCtrl = new SetSecurityCtrl(this);
		}
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			walletId = mBundle.getString("walletId");
			mPageFlag = mBundle.getInt("setting_type", 0);
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		// Starts disabled; after this, its state is left to the controller's validate, which runs
		// on each text change.
		mNextTv.setEnabled(false);
		mQuestionSpn = (Spinner) findViewById(R.id.spn_setsecurity_questions);
		mDiyQuestionEdtTxt = (EditTextWithDel) findViewById(R.id.edttxt_setsecurity_diy_question);
		mAnswerEdtTxt = (EditTextWithDel) findViewById(R.id.edttxt_setsecurity_answer);
		mTitleTv.setText(getString(R.string.confirminfo_title_tips));
		mNextTv.setText(getString(R.string.next));
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mNextTv.setOnClickListener(this);
		mDiyQuestionEdtTxt.addTextChangedListener(this);
		mAnswerEdtTxt.addTextChangedListener(this);
	}

	private void initData() {
		// The list exists before the request, so receive can append to it.
		mQuestionLists = new ArrayList<String>();
		mSetSecurityCtrl.requestSecutityQuestions(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			if(mSetPswSecurityCtrl == null){
				mSetPswSecurityCtrl = new SetPswSecurityCtrl(this);
			}
			String question = mSelectQuestion;
			// Choosing the custom entry clears mSelectQuestion, so an empty value means the typed
			// question is sent, trimmed. The answer is sent untrimmed.
			if(TextUtils.getString(mSelectQuestion).length() == 0){
				question = mDiyQuestionEdtTxt.getText().toString().trim();
			}
			// The password argument is empty; this request carries the question and answer.
			mSetPswSecurityCtrl.requestSetSecurity(walletId, "", question,
					mAnswerEdtTxt.getText().toString(), new MXRequestCallBack() {
						@Override
						public void receive(int httpStatusCode, Object data) {
							if(data != null && data instanceof MXBaseBean){
								MXBaseBean mBean = (MXBaseBean) data;
								if(mBean.isResult()){
									showResutToast(mBean.getCode());
									// Setting type 3 comes from the registration step of
									// SetPaymentPsdActivity and only closes the screen; other
									// values open the wallet main screen with the same extras.
									if (mPageFlag != 3) {
										startActivity(WalletMainActivtiy.class, getIntent().getExtras());
									} 
									finish();
								} else{
									showResutToast(mBean.getCode());
								}
							}else{
								ShowUtil.showHttpRequestErrorResutToast(
										SetSecurityActivity.this, httpStatusCode,
										data);
							}
						}

					});

			break;

		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MXLog.d(TAG, "----------onTextChanged--------");
		// Runs on every change to either text field.
		mSetSecurityCtrl.validate(mNextTv);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// Only a non-zero status carrying a SecurityQuestionBean is used; any other response, or a
		// false result, leaves the spinner without an adapter.
		if(httpStatusCode != 0 && data != null 
				&& data instanceof SecurityQuestionBean){
			SecurityQuestionBean mBean = (SecurityQuestionBean) data;
			if(mBean.isResult()){
				List<SecurityQuestionBean.SecurityQuestionDatas.SecurityQuestionData> mtempList = mBean.getData().getList();
				if(mtempList != null && mtempList.size()>0){
					for(SecurityQuestionBean.SecurityQuestionDatas.SecurityQuestionData mData : mtempList){
						mQuestionLists.add(mData.getQuestionValue());
					}
					// The custom entry is added only when the server sent at least one question;
					// for example, three questions give a list of four, with index 3 as the custom
					// entry.
					mQuestionLists.add(getString(R.string.setsecurity_diy_question));
				}
				setQuestionAdapter(mQuestionLists);
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The last position is the custom entry: it clears the selection and shows the text field.
		// Any other position takes its text and hides the field.
		if(position != mQuestionLists.size()-1){
			mSelectQuestion = mQuestionLists.get(position);
			mDiyQuestionEdtTxt.setVisibility(View.GONE);
		}else{
			mSelectQuestion = "";
			mDiyQuestionEdtTxt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Falls back to the first question when nothing is selected.
		mSelectQuestion = mQuestionLists.get(0);
	}

	private void setQuestionAdapter(final List<String> mQuestionLists) {
		// The adapter is built once around the list it first receives; later calls reuse it and
		// only rebind the spinner.
		if (mQuestionsAdapter == null) {
			mQuestionsAdapter = new ArrayAdapter<String>(
					SetSecurityActivity.this, R.layout.item_spinner_text,
					mQuestionLists) {
				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					// A new row is inflated for each drop-down item, ignoring convertView, and the
					// currently selected position is drawn in the highlight colour.
					View view = LayoutInflater.from(SetSecurityActivity.this)
							.inflate(R.layout.spinner_item_layout, null);
					TextView label = (TextView) view
							.findViewById(R.id.setsecurity_spinner_item_label);
					label.setText(mQuestionLists.get(position));
					if (mQuestionSpn.getSelectedItemPosition() == position) {
						label.setTextColor(getResources().getColor(
								R.color.text_color_click));
					} else {
						label.setTextColor(getResources().getColor(
								R.color.text_color_title));
					}
					return view;
				}
			};

		}
		mQuestionSpn.setAdapter(mQuestionsAdapter);
		mQuestionSpn.setOnItemSelectedListener(this);
	}
}
