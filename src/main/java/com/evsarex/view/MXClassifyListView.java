/*
 * A drop-down filter bar: a row of header tabs, each of which opens a panel below it with a slide
 * animation. When a tab opens, the panel's rows come from ClassifyDataSetOberver, and row choices
 * are reported through ClassifyDataSelectedOberver. The panel shows one of three layouts: a main
 * list with a sub list, a navigation strip above such lists when the data is three levels deep, or
 * a multi-select list with a confirm button when the rows are MXClassifySelectData. classifyData
 * backs both the main adapter and the select adapter, and childData backs the sub adapter, so they
 * are refilled in place rather than replaced. setHeadData must run before any tab can be opened.
 */
package com.evsarex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.adapter.MXClassifyAdapter;
import com.evsarex.adapter.MXClassifyBaseData;
import com.evsarex.adapter.MXClassifySelectAdapter;
import com.evsarex.adapter.MXClassifySelectData;
import com.evsarex.promo.R;
import com.evsarex.utils.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface implemented here handles sub list clicks; the main list and the select list have
 * their own anonymous listeners.
 */
public class MXClassifyListView extends LinearLayout implements AdapterView.OnItemClickListener {

	private Context context = null;
	private View classifyViews;
	private View selectViews;
	private ListView mainListView;
	private ListView subListView;
	private MXClassifyAdapter mainAdapter;
	private MXClassifyAdapter subAdapter;
	/**
	 * Handed to both mainAdapter and selectAdapter at construction, so it is only cleared and
	 * refilled, never reassigned, while the view is in use.
	 */
	private List<MXClassifyBaseData> classifyData = new ArrayList<MXClassifyBaseData>();
	/**
	 * Children of the main row at selectedPos; changeFocus copies them in for subAdapter.
	 */
	private List<MXClassifyBaseData> childData = new ArrayList<MXClassifyBaseData>();
	/**
	 * Holds the top-level list when the data has a navigation level; choosing navigation item i
	 * loads the children of entry i into classifyData.
	 */
	private List<MXClassifyBaseData> tempData = new ArrayList<MXClassifyBaseData>();
	/**
	 * Index into classifyData of the highlighted main row; setClassifyData resets it to 0.
	 */
	private int selectedPos = 0;
	private Animation animationEnter;
	private Animation animationExit;
	/**
	 * Set when an enter or exit animation starts and cleared by MXAnimationListener at its end;
	 * showContent and hideContent do nothing while it is true.
	 */
	private boolean isAnimationing = false;
	private ClassifyDataSelectedOberver subItemClickListener = null;
	private ArrayList<String> headData = new ArrayList<String>();
	private LinearLayout classifyHead;
	private ArrayList<ClassifyTitleItem> headViews = new ArrayList<ClassifyTitleItem>();
	private ArrayList<NavigationItem> navigationViews = new ArrayList<NavigationItem>();
	private LinearLayout classifyContentNavigation;
	private LinearLayout classifyContentRoot;
	private ClassifyDataSetOberver classifyDataSetOberver = null;
	/**
	 * Index in headViews of the tab whose data is loaded, -1 before any tab has loaded; curSubType
	 * is the chosen navigation item, -1 when none is chosen.
	 */
	private int curType = -1;
	private int curSubType = -1;
	private int screenWidth = 0;
	private MXClassifySelectAdapter selectAdapter;
	private ListView selectListView;
	/**
	 * Row id to preselect the first time a tab loads data; showList sets it to null after use.
	 */
	private String mainID = "";

	public MXClassifyListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MXClassifyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public MXClassifyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setSubItemClickListener(ClassifyDataSelectedOberver subItemClickListener) {
		this.subItemClickListener = subItemClickListener;
	}

	public void setClassifyDataSetOberver(ClassifyDataSetOberver classifyDataSetOberver) {
		this.classifyDataSetOberver = classifyDataSetOberver;
	}

	/**
	 * A null or empty list is ignored and the existing tabs stay.
	 */
	public void setHeadData(ArrayList<String> data) {
		if (data != null && data.size() >= 1) {
			headData.clear();
			headViews.clear();
			headData.addAll(data);
			classifyHead.removeAllViews();
			int lineNum = data.size() - 1;
			int lineWidth = 2;
			// Width is shared after the 2px separators. For example, screenWidth 1080 with 3
			// titles gives (1080 - 2*2) / 3 = 358 by integer division, leaving 2px unused.
			int perWidth = (screenWidth - lineNum * lineWidth) / data.size();
			for (int i = 0; i < headData.size(); i++) {
				String text = headData.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.classify_title_item, null);
				ClassifyTitleItem item = new ClassifyTitleItem();
				item.title = (TextView) view.findViewById(R.id.classify_title_item_name);
				item.title.setText(text);
				headViews.add(item);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				classifyHead.addView(view);
				// A separator goes only between tabs, so n tabs get n - 1 lines, matching lineNum.
				if (i != headData.size() - 1) {
					LinearLayout line = new LinearLayout(context);
					line.setLayoutParams(new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
					line.setBackgroundResource(R.drawable.tab_rb_line);
					classifyHead.addView(line);
				}
				// The captured index i is the position that showList uses in headViews and passes
				// to the data observer.
				view.setOnClickListener(new MXClassifyTitleOnClickListener(i));
			}
		}
	}

	public void changeHeadName(int pos, String type) {
		// A pos at or past the end of headViews is ignored.
		if (headViews != null && pos < headViews.size()) {
			ClassifyTitleItem item = headViews.get(pos);
			item.title.setText(type);
		}
	}

	/**
	 * 此方法不移除view之间的Listener引用，只进行变量的内存回收工作。
	 */
	public void releaseMemory() {
		// After this call the view must not be shown or clicked again: showList, setClassifyData
		// and the list click handlers all read these fields.
		classifyData = null;
		childData = null;
		tempData = null;
		subAdapter = null;
		mainAdapter = null;
		mainListView = null;
		subListView = null;
		classifyHead = null;
		classifyContentNavigation = null;
		classifyContentRoot = null;
		headData = null;
		headViews = null;
		navigationViews = null;
		System.gc();
	}

	private void showContent() {
		// The panel is made visible before the enter animation so the animation can be seen; the
		// enter listener sets VISIBLE again when it ends.
		if (!isAnimationing) {
			isAnimationing = true;
			classifyContentRoot.setVisibility(View.VISIBLE);
			classifyContentRoot.startAnimation(animationEnter);
		}
	}

	private void hideContent() {
		// The panel stays visible during the exit animation and becomes GONE only in the exit
		// listener.
		if (!isAnimationing) {
			isAnimationing = true;
			classifyContentRoot.startAnimation(animationExit);
		}

	}

	/**
	 * Builds a vertical stack: headRoot, which holds the tab row, then content, which holds
	 * classifyContentRoot. That root contains the navigation strip followed by either the two-list
	 * view or the multi-select view.
	 */
	private void initView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		LinearLayout headRoot = new LinearLayout(context);
		headRoot.setLayoutParams(params);
		headRoot.setBackgroundColor(getResources().getColor(R.color.classification_list_item_divider));
		addView(headRoot);
		classifyHead = new LinearLayout(context);
		classifyHead.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 1px top and bottom margins let headRoot's divider colour show as thin lines above
		// and below the white tab row.
		headParams.setMargins(0, 1, 0, 1);
		classifyHead.setLayoutParams(headParams);
		classifyHead.setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
		headRoot.addView(classifyHead);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(params);
		addView(content);
		classifyContentRoot = new LinearLayout(context);
		classifyContentRoot.setOrientation(LinearLayout.VERTICAL);
		classifyContentRoot.setLayoutParams(params);
		content.addView(classifyContentRoot);
		classifyContentNavigation = new LinearLayout(context);
		classifyContentNavigation.setOrientation(LinearLayout.HORIZONTAL);
		classifyContentNavigation.setLayoutParams(params);
		classifyContentNavigation.setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
		classifyContentNavigation.setVisibility(View.GONE);
		classifyContentRoot.addView(classifyContentNavigation);
		classifyViews = LayoutInflater.from(context).inflate(R.layout.classification_secondary, null);
		classifyContentRoot.addView(classifyViews);
		// selectViews is not attached here; setClassifyData swaps it in when the rows are select
		// items.
		selectViews = LayoutInflater.from(context).inflate(R.layout.classification_multi_select, null);
		selectListView = (ListView) selectViews.findViewById(R.id.classify_multi_select_list);
		TextView confim = (TextView) selectViews.findViewById(R.id.classify_multi_select_confim);
		// Confirming a multi-selection resets the tab title, reports (-1, -1) to mean a confirm
		// rather than a row, and closes the panel.
		confim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(curType >= 0){
					setClassifyTitleItem(headViews.get(curType), false);
				}
				if (subItemClickListener != null) {
					subItemClickListener.onItemClick(-1, -1);
				}
				hideContent();
			}
		});
		mainListView = (ListView) classifyViews.findViewById(R.id.classify_main_list);
		subListView = (ListView) classifyViews.findViewById(R.id.classify_sub_list);
		mainListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		subListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		selectListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		// This must come last because initListView uses the list views found above.
		initListView();
	}

	private void initListView() {
		mainAdapter = new MXClassifyAdapter(context, classifyData);
		mainListView.setAdapter(mainAdapter);
		subAdapter = new MXClassifyAdapter(context, childData);
		subListView.setAdapter(subAdapter);
		// When the sub list is visible, tapping a new main row only moves the focus and shows that
		// row's children. The row is reported as (position, -1) and the panel closed only when the
		// row has no children. Tapping the row that is already selected does nothing.
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (subListView.getVisibility() == View.VISIBLE) {
					if (selectedPos != position) {
						selectedPos = position;
						changeFocus();
						if (subItemClickListener != null) {
							List<MXClassifyBaseData> child = classifyData.get(selectedPos).getChildData();
							if (child == null || child.size() <= 0) {
								subItemClickListener.onItemClick(position, -1);
								if(curType >= 0){
									setClassifyTitleItem(headViews.get(curType), false);
								}
								hideContent();
							}
						}
					}
				} else {
					if (!hasSelectData() && subItemClickListener != null) {
						if(curType >= 0){
							setClassifyTitleItem(headViews.get(curType), false);
						}
						hideContent();
						subItemClickListener.onItemClick(position, -1);
					}
				}
			}
		});
		subListView.setOnItemClickListener(this);
		initAnimation();
		// The panel starts GONE, so the first tab tap takes the show branch.
		classifyContentRoot.setVisibility(View.GONE);
		selectAdapter = new MXClassifySelectAdapter(context, classifyData);
		selectListView.setAdapter(selectAdapter);
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions outside classifyData are ignored.
				if (position < classifyData.size()) {
					MXClassifyBaseData cData = classifyData.get(position);
					if (cData instanceof MXClassifySelectData) {
						if (subItemClickListener != null) {
							// The listener runs before selected is toggled, so it sees the row's
							// previous state.
							subItemClickListener.onSelectItemClick(position);
						}
						MXClassifySelectData cItem = (MXClassifySelectData) cData;
						cItem.selected = !cItem.selected;
						selectAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public void notifySelectAdapterDatasetChanged() {
		if (selectAdapter != null) {
			selectAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each listener applies its visibility at the end of its animation, so the panel is fully GONE
	 * only after the exit animation finishes.
	 */
	private void initAnimation() {
		animationEnter = AnimationUtils.loadAnimation(context, R.anim.dialog_top_in);
		animationEnter.setAnimationListener(new MXAnimationListener(View.VISIBLE));
		animationExit = AnimationUtils.loadAnimation(context, R.anim.dialog_top_out);
		animationExit.setAnimationListener(new MXAnimationListener(View.GONE));
	}

	private void setClassifyTitleItem(ClassifyTitleItem item, boolean isFocus) {
		if (item != null) {
			if (isFocus) {
				if (item.title != null) {
					item.title.setTextColor(getResources().getColor(R.color.main_color));
					Drawable s = getResources().getDrawable(R.drawable.classify_arraw_up);
					// setCompoundDrawables draws nothing for a drawable without bounds, so the
					// bounds are set to its minimum size.
					s.setBounds(0, 0, s.getMinimumWidth(), s.getMinimumHeight());
					item.title.setCompoundDrawables(null, null, s, null);
				}
			} else {
				if (item.title != null) {
					item.title.setTextColor(getResources().getColor(R.color.text_color_title));
					Drawable s = getResources().getDrawable(R.drawable.classify_arraw_down);
					s.setBounds(0, 0, s.getMinimumWidth(), s.getMinimumHeight());
					item.title.setCompoundDrawables(null, null, s, null);
				}
			}
		}
	}

	private void showList(int pos) {
		if (curType >= 0) {
			// The previous tab is shown as focused if the panel is closed and about to open, and
			// unfocused if the panel is open and about to close.
			setClassifyTitleItem(headViews.get(curType), classifyContentRoot.getVisibility() != View.VISIBLE);
		}
		if (curType == pos) {
			if (classifyContentRoot.getVisibility() != View.VISIBLE) {
				showContent();
			} else {
				hideContent();
			}
		} else {
			// With the panel open, tapping another tab only closes it, and curType stays the same.
			// Example: tab 0 is open and tab 1 is tapped, so the panel closes; a second tap on tab
			// 1 then loads its data and opens it.
			if (classifyContentRoot.getVisibility() != View.VISIBLE) {
				if (curType >= 0) {
					setClassifyTitleItem(headViews.get(curType), false);
				}
				setClassifyTitleItem(headViews.get(pos), true);
				// Without a data observer, curType does not change and the panel reopens with its
				// old rows.
				if (classifyDataSetOberver != null) {
					curType = pos;
					List<MXClassifyBaseData> data = classifyDataSetOberver.setClassifyData(pos);
					// A null or empty result keeps the rows already loaded.
					if (data != null && data.size() > 0) {
						setClassifyData(data);
					}
					// The default ID is applied once and then cleared, so later tab switches start
					// from the first row. It is matched against the data now in classifyData.
					if(mainID != null && mainID.length() > 0){
						setDefaultSelectedIndex();
						changeFocus();
						mainID = null;
					}
				}
				showContent();
			} else {
				hideContent();
			}

		}
	}

	/**
	 * Closes the panel when it is visible and returns whether it was. Visibility is still VISIBLE
	 * during the exit animation, so a call made then also returns true, and its hideContent does
	 * nothing.
	 */
	public boolean isOpen(){
		if (classifyContentRoot.getVisibility() == View.VISIBLE) {
			if(curType >= 0){
				setClassifyTitleItem(headViews.get(curType), false);
			}
			hideContent();
			return true;
		}else{
			return false;
		}
	}
	
	private void setClassifyData(List<MXClassifyBaseData> datas) {
		selectedPos = 0;
		curSubType = -1;
		classifyData.clear();
		// tempData is dropped before the check; in navigation mode it then refers to datas itself,
		// not a copy.
		tempData = null;
		System.gc();
		if (hasClassifyNavigation(datas)) {
			classifyContentNavigation.setVisibility(View.VISIBLE);
			tempData = datas;
			setClassifyNavigation();
			// Selecting navigation item 0 fills classifyData with the children of datas[0]. This
			// works because curSubType was reset to -1 above.
			navigationChanged(0);
		} else {
			classifyContentNavigation.setVisibility(View.GONE);
			classifyData.addAll(datas);
			changeFocus();
			checkSubDatas();
		}
		// Both views are removed before one is added, and removing a view that is not a child does
		// nothing, so this works whichever view was attached. The added view lands below the
		// navigation strip.
		if (hasSelectData()) {
			classifyContentRoot.removeView(selectViews);
			classifyContentRoot.removeView(classifyViews);
			classifyContentRoot.addView(selectViews);
		} else {
			classifyContentRoot.removeView(selectViews);
			classifyContentRoot.removeView(classifyViews);
			classifyContentRoot.addView(classifyViews);
		}

	}

	private boolean hasSelectData() {
		// The mode is decided by the first row alone.
		return classifyData != null && classifyData.size() > 0 && classifyData.get(0) instanceof MXClassifySelectData;
	}

	private void navigationChanged(int pos) {
		// Calls with an index out of range or the current index are ignored. selectedPos is not
		// reset here; changeFocus leaves the sub list empty if it falls past the new list's end.
		if (navigationViews.size() > pos && curSubType != pos) {
			if (curSubType < 0) {
				NavigationItem item = navigationViews.get(pos);
				setClassifyNavigationItem(item, true);
				curSubType = pos;
			} else {
				setClassifyNavigationItem(navigationViews.get(curSubType), false);
				setClassifyNavigationItem(navigationViews.get(pos), true);
				curSubType = pos;
			}
			classifyData.clear();
			classifyData.addAll(tempData.get(curSubType).getChildData());
			changeFocus();
			checkSubDatas();
		}
	}

	private void setClassifyNavigationItem(NavigationItem item, boolean isChecked) {
		if (item != null) {
			if (isChecked) {
				int color = getResources().getColor(R.color.main_color);
				if (item.name != null) {
					item.name.setTextColor(color);
				}
				if (item.downLine != null) {
					item.downLine.setVisibility(View.VISIBLE);
				}
			} else {
				if (item.name != null) {
					item.name.setTextColor(getResources().getColor(R.color.text_color_title));
				}
				if (item.downLine != null) {
					item.downLine.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void setClassifyNavigation() {
		if (tempData != null) {

			classifyContentNavigation.removeAllViews();
			navigationViews.clear();
			// Example: screenWidth 1080 and 4 entries give 270px per item. hasClassifyNavigation
			// has already required a non-empty list.
			int itemWidth = screenWidth / tempData.size();
			int itemHeight = DensityUtil.dip2px(context, context.getResources().getDimension(R.dimen.classify_navigation_height));
			for (int i = 0; i < tempData.size(); i++) {
				String name = tempData.get(i).getName();
				View view = LayoutInflater.from(context).inflate(R.layout.classify_navigation_item, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
				view.setLayoutParams(params);
				NavigationItem item = new NavigationItem();
				item.name = (TextView) view.findViewById(R.id.classify_navigation_name);
				item.name.setText(name);
				item.downLine = view.findViewById(R.id.classify_navigation_downLine);
				classifyContentNavigation.addView(view);
				view.setOnClickListener(new MXClassifyNavigationOnClickListener(i));
				navigationViews.add(item);
			}

		}
	}

	/**
	 * Only the first row and its first child are checked. The data counts as three levels when
	 * that first child has children of its own.
	 */
	private boolean hasClassifyNavigation(List<MXClassifyBaseData> datas) {
		if (datas != null && datas.size() > 0) {
			MXClassifyBaseData firstData = datas.get(0);
			if (firstData != null) {
				if (firstData.getChildData() != null && firstData.getChildData().size() > 0) {
					MXClassifyBaseData secondData = firstData.getChildData().get(0);
					if (secondData != null && secondData.getChildData() != null && secondData.getChildData().size() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The sub list is shown if any main row has children, and hidden otherwise.
	 */
	private void checkSubDatas() {
		boolean hasSubDatas = false;
		for (int i = 0; i < classifyData.size(); i++) {
			MXClassifyBaseData data = classifyData.get(i);
			if (data.getChildData() != null && data.getChildData().size() > 0) {
				hasSubDatas = true;
				break;
			}
		}
		subListView.setVisibility(hasSubDatas ? View.VISIBLE : View.GONE);
	}
	public void setDefaultID(String mainID){
		this.mainID = mainID;
	}
	/**
	 * Ids are compared without case, and the loop does not stop early, so the last match wins. For
	 * ids [a, b, B] and mainID "b", index is 2. A match at 0 or no match leaves selectedPos at its
	 * current value.
	 */
	private void setDefaultSelectedIndex() {
		int index = -1;
		for(int i=0;i<classifyData.size();i++){
			if(classifyData.get(i).getId().compareToIgnoreCase(mainID) == 0){
				index = i;
			}
		}
		if(index > 0){
			selectedPos = index;
		}
	}
	public int getRootClassifyIndex(){
		return selectedPos;
	}
	/**
	 * In select mode only the list is redrawn. Otherwise the main list scrolls to selectedPos,
	 * childData receives that row's children (empty when there are none or the index is out of
	 * range), and the main adapter is told which row to highlight.
	 */
	private void changeFocus() {
		if (hasSelectData()) {
			selectAdapter.notifyDataSetChanged();
		} else {
			mainListView.setSelection(selectedPos);
			List<MXClassifyBaseData> child = null;
			if (selectedPos < classifyData.size()) {
				child = classifyData.get(selectedPos).getChildData();
			}
			if (child == null || child.size() <= 0) {
				child = new ArrayList<MXClassifyBaseData>();
			}
			childData.clear();
			childData.addAll(child);
			subAdapter.notifyDataSetChanged();
			mainAdapter.setCurSelectedIndex(selectedPos);
			mainAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clicks on sub list rows are reported as (selectedPos, position) and then the panel closes.
	 * In select mode, or without a listener, they are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!hasSelectData() && subItemClickListener != null) {
			if(curType >= 0){
				setClassifyTitleItem(headViews.get(curType), false);
			}
			hideContent();
			subItemClickListener.onItemClick(selectedPos, position);
		}
	}

	/**
	 * onItemClick receives (-1, -1) from the confirm button, (row, -1) for a main row without
	 * children, and (parent row, child row) for a sub list row.
	 */
	public interface ClassifyDataSelectedOberver {
		/**
		 * 点击子项
		 * @param parentSelectedPos //当前父类的位置
		 * @param pos
		 */
		public abstract void onItemClick(int parentSelectedPos, int pos);

		/**
		 * 点击每个选择项
		 */
		public abstract void onSelectItemClick(int pos);
	}

	/**
	 * Returns the rows for the tab at index; null or an empty list keeps the rows already loaded.
	 */
	public interface ClassifyDataSetOberver {
		public abstract List<MXClassifyBaseData> setClassifyData(int index);
	}

	/**
	 * Clears isAnimationing and applies the stored visibility to the panel when its animation
	 * ends.
	 */
	private class MXAnimationListener implements Animation.AnimationListener {

		private int visibility;

		public MXAnimationListener(int visibility) {
			this.visibility = visibility;
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			isAnimationing = false;
			classifyContentRoot.setVisibility(visibility);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	/**
	 * Opens, closes or switches the panel for the tab at its captured index.
	 */
	private class MXClassifyTitleOnClickListener implements OnClickListener {

		private int index;

		public MXClassifyTitleOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			showList(index);
		}

	}

	/**
	 * Switches to the navigation item at its captured index.
	 */
	private class MXClassifyNavigationOnClickListener implements OnClickListener {

		private int index;

		public MXClassifyNavigationOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			navigationChanged(index);
		}

	}

	/**
	 * Holds a tab's title so its colour and arrow can be changed later.
	 */
	private class ClassifyTitleItem {
		public TextView title;
	}

	/**
	 * Holds a navigation item's label and its underline, which is shown only for the chosen item.
	 */
	private class NavigationItem {
		public TextView name;
		public View downLine;
	}

}
