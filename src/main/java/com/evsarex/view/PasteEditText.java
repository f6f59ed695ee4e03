package com.evsarex.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evsarex.utils.ChatFaceUtils;

/**
 * Text field for chat and comments whose paste shows the face tags of the pasted text (such as
 * "[囧]") as their pictures, the size the face panel inserts them at.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			// An empty clipboard pastes nothing, but the paste still counts as handled.
			if (clip == null || clip.getItemCount() == 0) {
				return true;
			}
			CharSequence text = clip.getItemAt(0).coerceToText(getContext());
			Editable editable = getText();
			// Start and end are put in order and kept at 0 or above, since a selection may run
			// backwards or be -1.
			int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
			int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
			// A scale of 1.5f gives faces the size the face panel inserts them at.
			editable.replace(start, end, ChatFaceUtils.getSmiledText(getContext(), text, 1.5f));
			Selection.setSelection(editable, start + text.length());
			return true;
		}
		return super.onTextContextMenuItem(id);
	}
}
