/*
 * Lets the user pick up to MaxTags tags, either typed in or chosen from a public tag list fetched
 * by country code, and can hand the chosen names back to the caller. Two lists hold the state:
 * changeList holds the chosen tags shown in tagChange, and getTagList holds the fetched public
 * tags shown in tagNoChange, where a public tag that is already chosen is greyed and not
 * clickable. Each add or remove updates both lists, matching tags by name, then rebuilds both
 * views through showChangeView and showGetTagsView. Tag clicks and valid adds post
 * handle_setbtn_clickable; its handler enables the submit button and sets haveChange, so back then
 * asks for confirmation.
 */
package com.welvera.tag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.tag.HotKeywordsBean.KeywordsBean;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.lib.utils.StringUtils;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.InviteFrientView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetTagActivity extends MopalBaseActivity implements HandleCallBack {
	/**
	 * Message code posted after a tag edit; handleMessage then enables the submit button.
	 */
	private static final int handle_setbtn_clickable = 0;		//提交按钮可用
	
	private TextView textEditTagsNO;	//输入框字数
	private TextView textTagsNO;		//已选标签个数
	private TextView btnTagOK;			//添加按钮
	private InviteFrientView tagChange;	//已添加标签
	private InviteFrientView tagNoChange;	//没添加标签
	private EditText editTags;			//输入框
	private List<KeywordsBean> changeList = new ArrayList<HotKeywordsBean.KeywordsBean>(); //已经添加的tag数组
	private HotKeywordsBean beans;
	private BaseDialog mBackDialog;		//返回提示框
	private ImageView backBtn;			//返回按钮
	private List<KeywordsBean> getTagList = new ArrayList<HotKeywordsBean.KeywordsBean>(); //后台获取到的tag数组
	/**
	 * Set once tags are edited; decides whether back shows mBackDialog or finishes at once.
	 */
	private boolean haveChange = false;
	private int userId = 0;				//用户id
	private TextView next;				//提交按钮
	private EditText editHint;			//输入框的提示语
	private InputMethodManager mInputManager;			//软键盘管理者
	protected int indexID;	
	private String tagStr="";
	/**
	 * Limit on chosen tags: 1 when the ID_COMMOM extra is 1, else 10; both add paths check it
	 * before adding.
	 */
	private int MaxTags;
	/**
	 * Value of the ID_COMMOM extra; submitData returns a result only when it is 1.
	 */
	private int tagsType = 0;
	private String tagHint="";
	private LayoutInflater mInflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_setlable);
		AreaCodeBean areaCodeBean = ToolsUtils.getCountryZipCode(this);
		mInputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		userId = getIntent().getIntExtra("userId", 0);
		tagStr = getIntent().getStringExtra("tagStr");
		tagHint = getIntent().getStringExtra("tagHint");
		// Placeholder outer instance so KeywordsBean objects can be created before the fetch
		// returns; the server response replaces it.
		beans = new HotKeywordsBean();
		
		tagsType = getIntent().getIntExtra("ID_COMMOM", 0);
		//最大显示标签个数判断
		if(tagsType == 1)
			MaxTags = 1;
		else
			MaxTags = 10;
		// Shows 0/1 or 0/10 until showChangeView writes the real count.
		textTagsNO.setText("0/"+ MaxTags);
		
		
		
		
		
		
		
		//如果已经有已经选择的标签，在传给后台搜索公共标签时进行比较过滤
		if(tagStr != null && tagStr.length() > 0) {
			try {
				// The incoming string uses "|" as separator; a leading "|", as produced by
				// submitData, yields an empty first token, which is skipped.
				String[] tags = tagStr.split("\\|");
				for(String tag : tags) {
					if(tag.length() == 0)
						continue;
					// Preset tags start chosen and checkable; only their names come in, so id is
					// left unset.
					KeywordsBean bean = beans.new KeywordsBean();
					bean.setChenge(true);
					bean.setCheckable(true);
					bean.setName(tag);
					changeList.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		initEvents();
		getHandler(this);
		// The request is sent now, and the two view builders below draw the preset tags at once;
		// the fetch callback redraws the public list when data arrives. A null country code is
		// sent as an empty string.
		getTagsData(areaCodeBean.getCode()==null ? "" : areaCodeBean.getCode());
		//创建dialog
		initBackDialog();
		//已选标签显示
		showChangeView();
		//未选标签显示
		showGetTagsView();
		
		
		
	}
	
	
	
	
	
	/**
	 * 搜索公共标签
	 */
	private void getTagsData(String codeStr) {
		MXBaseModel<HotKeywordsBean> model = new MXBaseModel<HotKeywordsBean>(this, HotKeywordsBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		// A "+" is stripped before sending, so "+86" is sent as "86".
		parameter.put("countryCode", codeStr.indexOf("+") > -1 ? codeStr.replace("+", "") : codeStr);
		model.httpJsonRequest(0, URLConfig.GET_ALLTAG, null, parameter, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data != null) {
					if(data instanceof HotKeywordsBean){
						// The response replaces the placeholder bean and becomes the outer
						// instance for KeywordsBean objects created later.
						beans = (HotKeywordsBean) data;
						for(int i=0; i< beans.getData().size(); i++) {
							// Each server tag is copied into a new bean, keeping only its name;
							// the flags are set here from the comparison.
							KeywordsBean bean = beans.new KeywordsBean();
							//比较已选标签，公共标签堆做显示
							boolean found = false;
							String newtagStr = beans.getData().get(i).getName();
							if(newtagStr != null && changeList != null && changeList.size() > 0) {
								for(int j = 0; j< changeList.size(); j++) {
									String oldtagStr = changeList.get(j).getName();
									// Exact, case-sensitive match on name, so a preset "Food" does
									// not grey a server "food".
									if(oldtagStr.equals(newtagStr)){
										found = true;
										break;
									}
								}
							}
							if(found) {
								bean.setChenge(true);
								bean.setCheckable(false);
							} else {
								bean.setChenge(false);
								bean.setCheckable(true);
							}
							bean.setName(newtagStr);
							// Appended to getTagList, which this callback does not clear first.
							getTagList.add(bean);
						}
						//显示未选标签
						showGetTagsView();
					}
					
				}

			}
		});
	}
	
	
	
	/*
	 *提交数据
	 */
	private void submitData() {
		// Joins the chosen names, each preceded by "|": ["a","b"] gives "|a|b", the form onCreate
		// splits back. No tags gives "".
		String tagsStr = "";
		if(changeList != null & changeList.size() > 0) {
			for(int i = 0; i < changeList.size(); i++){
				String tag = changeList.get(i).getName();
				tagsStr = tagsStr + "|" + tag;
			}
		}
		// Only this type returns the string to the caller with RESULT_OK and closes the screen.
		if(tagsType == 1) {
			Intent intent = new Intent();
			intent.putExtra("tagStr", tagsStr);
			setResult(RESULT_OK, intent);
			finish();
		}

	}
	@Override
	protected void initView() {
		
		((TextView) findViewById(R.id.titleText)).setText(R.string.setlable_textview_title_1);
		next = (TextView) findViewById(R.id.next);
		next.setText(R.string.setlable_textview_title_2);
		// Stays disabled until handle_setbtn_clickable is handled.
		next.setEnabled(false);
		
		editTags = (EditText) findViewById(R.id.editTags); //输入框
		textEditTagsNO = (TextView) findViewById(R.id.textEditTagsNO);	//输入 数/10
		textTagsNO = (TextView) findViewById(R.id.textTagsNO);			//筛选标签 数/10
		btnTagOK = (TextView) findViewById(R.id.btnTagOK);				//添加按钮
		tagChange = (InviteFrientView) findViewById(R.id.tagChange);	//筛选标签显示
		tagNoChange = (InviteFrientView) findViewById(R.id.tagNoChange);	//公共标签显示
		backBtn = (ImageView) findViewById(R.id.back);
		editHint = (EditText) findViewById(R.id.tagHint);
	}

	@Override
	protected void initEvents() {
		//提示语的显示
		if(tagHint != null && tagHint.length() != 0 ) {
			editHint.setHint(tagHint);
			editHint.setVisibility(View.VISIBLE);
		}
		//添加按钮监听
		btnTagOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String editTagStr = editTags.getText().toString();//输入框值
				// Length is measured by StringUtils.getLength; input passes when it is non-empty
				// and that measure is at most 10.
				if(editTagStr.length() > 0 &&  StringUtils.getLength(editTagStr) <=10) {
					mHandler.sendEmptyMessage(handle_setbtn_clickable);
					mInputManager.hideSoftInputFromWindow(editTags.getApplicationWindowToken(), 0);	//点击能收回软键盘
					// The limit is checked before the duplicate test, so at the limit only the
					// limit toast shows.
					if(changeList.size() >= MaxTags) {
						mToastor.showToast(R.string.setlable_textview_toast_1);
					} else {
						// A name already chosen is rejected. A new name is added, and if it
						// matches a public tag, isNoChange marks that tag as chosen so it is drawn
						// greyed.
						if(!isChange(editTagStr)) {
							editTags.setText("");
							KeywordsBean bean = beans.new KeywordsBean();
							bean.setCheckable(true);
							bean.setChenge(true);
							bean.setName(editTagStr);
							changeList.add(bean);
							isNoChange(editTagStr);
							haveChange = true;
							
							showChangeView();
							showGetTagsView();
						} else {
							mToastor.showToast(R.string.setlable_textview_toast_2);
						}
					}
				} else {
					// Empty input shows nothing; only input longer than 10 gets a toast.
					if(StringUtils.getLength(editTagStr) > 10) {
						mToastor.showToast(R.string.setlable_textview_toast_3);
					}
				}
				
			}
		});
		//提交按钮监听
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitData();
			}
		});
		//返回按钮监听
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (haveChange) {
					mBackDialog.show();
				} else {
					finish();
				}
			}
		});
		EditTextUtils.setEditTextStyle3(this, editTags, btnTagOK);
		//输入框输入字符限制
		editTags.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A leading space wipes the whole text, so the input can never start with a space.
				if (s.toString().startsWith(" ")) {
					s.clear();
				}
				// The counter shows the trimmed measure over 10, for example "12/10", and the part
				// before "/" turns red once the measure passes 10.
				int length = StringUtils.getLength(s.toString().trim());
				textEditTagsNO.setText(length + "/" + 10);
				//大于10个将数字设为红色
				if (length > 10) {
					TextUtils.setTextColor(
							textEditTagsNO,
							0,
							textEditTagsNO.getText().toString().indexOf("/"),
							getApplicationContext().getResources().getColor(
									R.color.color_1));
				} else {
					textEditTagsNO.setTextColor(getResources().getColor(
							R.color.text_color_no_click));
				}
			}});
		
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		//提交按钮可用
			case handle_setbtn_clickable:
				// Setting haveChange here makes every edit, removals included, trigger the back
				// confirmation.
				haveChange = true;
				next.setTextColor(getResources().getColor(R.color.text_color_title));
				next.setEnabled(true);
				break;
		}
		
	}

	/**
	 * 已选标签显示
	 */
	protected void showChangeView() {
		// Rebuilt from scratch on each call; each list index is stored as the view tag so a click
		// knows which entry to remove.
		tagChange.removeAllViews();
		if(changeList != null) {
			textTagsNO.setText(changeList.size()+"/"+ MaxTags);
			if(changeList.size() > 0) {
				editHint.setVisibility(View.GONE);
			} else {
				editHint.setVisibility(View.VISIBLE);
			}
		}
		if(changeList != null && changeList.size() > 0) {
			for(int i = 0; i < changeList.size(); i++) {
				View  view = mInflater.inflate(R.layout.button_check_item, null);
				TextView tagView = (TextView) view.findViewById(R.id.tagTextView);
				tagView.setText(changeList.get(i).getName());
				tagView.setTag(i);
				tagChange.addView(view);
				tagView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The stored index matches changeList because every removal redraws the
						// views and renumbers the tags.
						final int indexID = (int) v.getTag();
						mHandler.sendEmptyMessage(handle_setbtn_clickable);
						KeywordsBean bean = changeList.get(indexID);			//已选中的tag，因为未选tag也在动态变化，所以点击已选tag会出现数组问题，需要将未选标签数组的tag也要对应改变
						String tagStr = bean.getName();							//已选tag的名字
						// The matching public tag is found by name, because preset and typed tags
						// are separate objects from the fetched ones; it is then made selectable
						// again.
						if(tagStr != null && getTagList != null && getTagList.size() > 0) {
							for(int j= 0; j < getTagList.size(); j++) {
								if(getTagList.get(j).getName().equals(tagStr)) {
									getTagList.get(j).setCheckable(true);
									getTagList.get(j).setChenge(false);
									break;
								}
							}
						}
						changeList.remove(indexID);								//将点击的tag从已选数组中移除
						
						showChangeView();
						showGetTagsView();
					}
				});
			}
		}
	}
	
	/**
	 * 未选标签显示
	 */
	protected void showGetTagsView() {
		// Chosen public tags get the button_2_2 background and no listener. Other tags get a click
		// handler that adds that same bean object to changeList, so both lists share it.
		tagNoChange.removeAllViews();
		if(getTagList != null && getTagList.size() > 0 ) {
			for(int i =0; i < getTagList.size(); i++) {
				View view = mInflater.inflate(R.layout.button_nocheck_item, null);
				TextView tagView = (TextView) view.findViewById(R.id.tagTextView);
				tagView.setText(getTagList.get(i).getName());
				tagView.setTag(i);
				if(getTagList.get(i).isChange()) {
					tagView.setBackgroundResource(R.drawable.button_2_2);
					tagView.setClickable(false);
				} else {
					tagView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mHandler.sendEmptyMessage(handle_setbtn_clickable);
							int indexID = (int) v.getTag();							//未选tag在标签堆的index
							
							// At the limit the click only shows a toast.
							if(changeList.size() >= MaxTags) {
								mToastor.showToast(R.string.setlable_textview_toast_1);
							} else {
								// The name check stops a public tag from being added when a typed
								// or preset tag with the same name is already chosen.
								if(!isChange(getTagList.get(indexID).getName())) {
									
									changeList.add(getTagList.get(indexID));
									getTagList.get(indexID).setCheckable(false);
									getTagList.get(indexID).setChenge(true);
									
									showChangeView();
									showGetTagsView();
								}
							}
						}
					});
				}
				tagNoChange.addView(view);
				
			}
		}
	}
	
	
	/**
	 * 显示退出dialog
	 */
	private void initBackDialog() {
		// The first button drops the edits and closes the screen; the second only cancels the
		// dialog.
		mBackDialog = BaseDialog.getDialog(this, getString(R.string.setlable_textview_dialog_1), getString(R.string.setlable_textview_dialog_2),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}, getString(R.string.setlable_textview_dialog_3), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	/**
	 * 判断该输入tag标签是否存在于已选标签数组中
	 * @param tagStr
	 * @return 是否存在
	 */
	private boolean isChange(String tagStr) {
		// Linear, case-sensitive scan of changeList; tagStr must be non-null because equals is
		// called on it.
		boolean found = false;
		for(int i= 0 ; i < changeList.size(); i ++) {
			String tag = changeList.get(i).getName();
			if(tagStr.equals(tag)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * 判断该输入tag标签是否存在于未选标签数组中，存在则标记为已选
	 * @param tagStr
	 * @return 是否存在
	 */
	private boolean isNoChange(String tagStr) {
		// Marks the first public tag with this name as chosen; the one caller ignores the return
		// value.
		boolean found = false;
		for(int i = 0; i < getTagList.size(); i++) {
			String tag = getTagList.get(i).getName();
			if(tagStr.equals(tag)) {
				found = true;
				getTagList.get(i).setCheckable(false);
				getTagList.get(i).setChenge(true);
				break;
			}
		}
		return found;
	}
	
}
