/*
 * Single-method callback through which an implementer receives each Android Message to handle.
 */
package com.evsarex.interfaces;

import android.os.Message;

public abstract interface HandleCallBack {
	abstract void handleMessage(Message msg);
}
