/*
 * Fragment that shows the friends list layout, and exposes a fixed public array of three user id
 * strings.
 */
package com.welvera.chat;

import android.os.Bundle;

import com.evsarex.base.MopalBaseFragment;
import com.evsarex.promo.R;

public class FriendsListFragment extends MopalBaseFragment {

	public static String[] friendsIds = { "45", "49", "62" };
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.fragment_friendslist);
	}


}
