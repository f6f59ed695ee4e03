package com.evsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A panel that drops down over the views below it: it starts closed (gone), and setOpen shows or
 * hides it. Its listener is told each time it opens or closes.
 */
public class Panel extends LinearLayout {

	/** Told when a panel has opened or closed. */
	public interface OnPanelListener {
		void onPanelOpened(Panel panel);

		void onPanelClosed(Panel panel);
	}

	private OnPanelListener mListener;
	private boolean mOpen;

	public Panel(Context context) {
		this(context, null);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The panel starts closed, matching mOpen being false.
		setVisibility(GONE);
	}

	public void setOnPanelListener(OnPanelListener listener) {
		mListener = listener;
	}

	/**
	 * Opens or closes the panel; nothing happens when it is already in that state. The panel
	 * shows and hides at once, so animate changes nothing.
	 */
	public void setOpen(boolean open, boolean animate) {
		// A repeated call with the same state does not call the listener again.
		if (open == mOpen) {
			return;
		}
		mOpen = open;
		// GONE rather than INVISIBLE, so a closed panel takes no space.
		setVisibility(open ? VISIBLE : GONE);
		if (mListener != null) {
			if (open) {
				mListener.onPanelOpened(this);
			} else {
				mListener.onPanelClosed(this);
			}
		}
	}
}
