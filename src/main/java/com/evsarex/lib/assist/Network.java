package com.evsarex.lib.assist;

import android.content.Context;

/**
 * Network helper held by each screen.
 */
public class Network {

	private final Context mContext;

	public Network(Context context) {
		mContext = context;
	}
}
