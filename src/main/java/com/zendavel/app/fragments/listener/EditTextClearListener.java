/*
 * Adds a clear button to an EditText. The caller registers this as the field's TextWatcher. When
 * text appears, it shows a right-hand remove icon and attaches itself as the touch listener. A tap
 * on the icon empties the field. Emptying fires onTextChanged again, which removes the icon and
 * the listener.
 */
package com.zendavel.app.fragments.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zendavel.app.R;

public class EditTextClearListener implements View.OnTouchListener,
		TextWatcher {
	private EditText editText;

	private Context context;
	public EditTextClearListener(EditText editText, Context context) {
		this.editText = editText;
		this.context = context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Index 2 of getCompoundDrawables is the right drawable. It is null once
			// setRightDrawable(0) has run.
			if (editText.getCompoundDrawables()[2] != null) {
				int rightDrawWidth = editText.getCompoundDrawables()[2]
						.getBounds().width();

				// a touch on the right drawable clears the text
				if (event.getX() >= (v.getWidth() - (editText
						.getCompoundDrawablePadding()
						+ rightDrawWidth + v.getPaddingRight() + 10))) {
					editText.setText("");
					return true;
				}
			}
		}

		// Other touches go on to the field. This listener is only attached while the field has
		// text.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// This runs on every edit, including the setText("") above, so the icon and the touch
		// listener always follow whether the field is empty.
		if (s.length() > 0){
			editText.setOnTouchListener(this);
			setRightDrawable(R.drawable.ic_remove_comment);
		}
		else{
			editText.setOnTouchListener(null);
			setRightDrawable(0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}
	
	/**
	 * A resource id of 0 means no drawable, which clears the right icon slot.
	 */
	private void setRightDrawable(int drawable){
		Drawable d = null;
		if(drawable != 0)
			d = context.getResources().getDrawable(drawable);
		editText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
	}
}
