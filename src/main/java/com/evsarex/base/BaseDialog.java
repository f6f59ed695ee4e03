package com.evsarex.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evsarex.promo.R;

/**
 * The app's message dialog: an optional title, a message, an optional custom content view and one
 * or two buttons. A button's listener decides itself whether the dialog closes.
 */
public class BaseDialog extends Dialog {

	/** Fills the views of a custom content layout. */
	public interface OnDialogCustomViewListener {
		void updateDialogView(View view);
	}

	/** Called when the user chooses to leave an edit screen without saving. */
	public interface OnEditContinueListener {
		void onEditContinue();
	}

	private final TextView mTitle;
	private final TextView mMessage;
	private final ViewGroup mContent;
	private final Button mButton1;
	private final Button mButton2;
	private View mCustomView;

	public BaseDialog(Context context) {
		super(context);
		// Must come before setContentView; Android throws AndroidRuntimeException when a window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_dialog);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mMessage = (TextView) findViewById(R.id.dialog_message);
		mContent = (ViewGroup) findViewById(R.id.dialog_content);
		mButton1 = (Button) findViewById(R.id.dialog_button1);
		mButton2 = (Button) findViewById(R.id.dialog_button2);
	}

	/** A dialog with a message and two buttons; a button with null text is not shown. */
	public static BaseDialog getDialog(Context context, CharSequence message, CharSequence button1,
			DialogInterface.OnClickListener listener1, CharSequence button2,
			DialogInterface.OnClickListener listener2) {
		// The null title makes setTitle hide the title view.
		return getDialog(context, null, message, button1, listener1, button2, listener2);
	}

	/** A dialog with a title, a message and one button. */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1) {
		// The null text hides the second button.
		return getDialog(context, title, message, button1, listener1, null, null);
	}

	/** A dialog with a title, a message and two buttons; null text leaves that part out. */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1, CharSequence button2,
			DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setButton1(button1, listener1);
		dialog.setButton2(button2, listener2);
		return dialog;
	}

	/**
	 * Like the two-button dialog, with the layout added below the message; its views are found
	 * through the dialog's findViewById.
	 */
	public static BaseDialog getDialog(Context context, CharSequence title, CharSequence message,
			CharSequence button1, DialogInterface.OnClickListener listener1, CharSequence button2,
			DialogInterface.OnClickListener listener2, int layoutId) {
		BaseDialog dialog = getDialog(context, title, message, button1, listener1, button2,
				listener2);
		// With no listener the caller fills the layout afterwards, through findViewById.
		dialog.setDialogContentView(layoutId, null);
		return dialog;
	}

	/** A dialog with a title, a text field (see getEdit) and two buttons. */
	public static BaseDialog getEditDialog(Context context, CharSequence title,
			CharSequence button1, DialogInterface.OnClickListener listener1, CharSequence button2,
			DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = getDialog(context, title, null, button1, listener1, button2, listener2);
		// The message is null, so only the title, the text field and the buttons show.
		dialog.setDialogContentView(R.layout.common_dialog_edittext_dialog, null);
		return dialog;
	}

	/**
	 * The "give up your edits?" dialog of the edit screens: giving up closes it and calls the
	 * listener, continuing only closes it.
	 */
	public static BaseDialog getMXEditbackDialog(Context context,
			final OnEditContinueListener listener) {
		// Button 1 gives up the edit, button 2 continues it; the listener must not be null,
		// because giving up calls it without a check.
		BaseDialog dialog = getDialog(context, context.getString(R.string.edit_whether_give_up_edit),
				context.getString(R.string.edit_give_up_edit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is closed before the listener runs.
						dialog.dismiss();
						listener.onEditContinue();
					}
				}, context.getString(R.string.edit_continue_edit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Set after getDialog, because these replace the layout's own button backgrounds.
		dialog.setButton1Background(R.drawable.bg_button_dialog_1);
		dialog.setButton2Background(R.drawable.bg_button_dialog_2);
		return dialog;
	}

	/** The title; empty or null hides it. */
	@Override
	public void setTitle(CharSequence title) {
		// Shown in the layout's own view; the window title was turned off in the constructor.
		mTitle.setText(title);
		mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	/** The message; empty or null hides it. */
	public void setMessage(CharSequence message) {
		mMessage.setText(message);
		mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	/** The first (left) button; null text hides it. */
	public void setButton1(CharSequence text, DialogInterface.OnClickListener listener) {
		// Passed as "which" to the listener, so one listener can serve both buttons: the first is
		// BUTTON_POSITIVE, the second BUTTON_NEGATIVE.
		setButton(mButton1, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	/** The second (right) button; null text hides it. */
	public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(mButton2, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public void setButton1Background(int resId) {
		mButton1.setBackgroundResource(resId);
	}

	public void setButton2Background(int resId) {
		mButton2.setBackgroundResource(resId);
	}

	public void setButton2Enable(boolean enabled) {
		mButton2.setEnabled(enabled);
	}

	public void setButton2TextColor(int color) {
		mButton2.setTextColor(color);
	}

	/** Whether back and a touch outside may close the dialog. */
	public void setEnable(boolean enable) {
		// Both are set together, so back and a touch outside are always allowed or refused as a
		// pair.
		setCancelable(enable);
		setCanceledOnTouchOutside(enable);
	}

	/**
	 * Puts the layout in the content area (below the message) and lets the listener, when given,
	 * fill it.
	 */
	public void setDialogContentView(int layoutId, OnDialogCustomViewListener listener) {
		// Only one custom view at a time: a second call replaces the first.
		mContent.removeAllViews();
		// Inflated against mContent only for its layout params, then added once by the next line.
		mCustomView = LayoutInflater.from(getContext()).inflate(layoutId, mContent, false);
		mContent.addView(mCustomView);
		mContent.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.updateDialogView(mCustomView);
		}
	}

	/** Lets the listener fill the custom content view again. */
	public void updateView(OnDialogCustomViewListener listener) {
		// mCustomView is null until setDialogContentView has run, and the listener gets that null.
		listener.updateDialogView(mCustomView);
	}

	/** The text field of an edit dialog. */
	public EditText getEdit() {
		// Null unless the content layout holds R.id.dialog_edit, as the edit dialog's layout does.
		return (EditText) findViewById(R.id.dialog_edit);
	}

	private void setButton(Button button, CharSequence text,
			final DialogInterface.OnClickListener listener, final int which) {
		// Only null hides a button; empty text still shows an empty button, whereas the title and
		// message hide on empty too.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// With a listener the dialog stays open until that listener closes it; without one the
		// button simply closes it.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(BaseDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}
}
