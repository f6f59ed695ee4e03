package com.evsarex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tabs made of a RadioGroup and a list of fragments: the n-th button of the group shows the n-th
 * fragment in the container view. The first fragment is shown at once; a fragment is added the
 * first time its tab is checked and only hidden when another tab is checked, so it keeps its
 * state. The adapter listens to the group itself.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Told after a tab change, with the group, the id of the checked button and its index, which
	 * is also the index of the fragment now shown.
	 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

	private final FragmentActivity fragmentActivity;
	private final List<Fragment> fragments;
	private final int fragmentContentId;
	private final RadioGroup rgs;
	/** The fragments this adapter has added; a commit runs later, so isAdded() may lag. */
	private final Set<Fragment> added = new HashSet<Fragment>();
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;

		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// The list must hold at least one fragment; an empty one makes get(0) throw
		// IndexOutOfBoundsException.
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		// Recorded at once because the commit runs later, and isAdded() stays false until it has.
		added.add(fragments.get(0));
		// This assumes the group's first button starts checked; nothing here checks it.
		currentTab = 0;

		// Set last, so a callback never sees currentTab unset or the first fragment unrecorded.
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The index is the button's place among the group's children, so the group should hold
		// only the buttons, in fragment order. An id not found changes nothing and tells no one.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	private void showTab(int index) {
		// Rechecking the tab already shown commits nothing.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragments.get(index);
		// add returns true only the first time, so each fragment is added to the container once.
		if (added.add(fragment)) {
			ft.add(fragmentContentId, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(i));
			} else if (added.contains(fragments.get(i))) {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
		currentTab = index;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}
}
