/*
 * Text watcher that filters friend lists by name prefix while also working as a clear button. Each
 * edit toggles the remove icon and the touch listener, as in EditTextClearListener. If the host
 * enables filtering, it builds a prefix-matched list and passes it back through EditTextListener.
 * Clearing the text, by typing or by a tap on the icon, hands back the original list.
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
import com.zendavel.app.models.response.CollaborateFriend;
import com.zendavel.app.models.response.UserFollower;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

public class ListFillterListener implements TextWatcher, View.OnTouchListener {
	private EditText editText;
	private ArrayList<FreindList> originalList;
	private Context context;
	private EditTextListener listener;
	/**
	 * 0 until setFriendsType is called. With 0, or any value other than 1 or 2, a non-empty query
	 * matches nothing, so the host receives an empty list.
	 */
	private int type= 0;

	public ListFillterListener(EditText editText, Context context, EditTextListener listener) {
		this.editText = editText;
		this.context = context;
		this.listener = listener;
	}
	/**
	 * The filter scans originalList on every change and returns this same reference when the query
	 * is empty.
	 */
	public ListFillterListener(EditText editText, Context context, ArrayList<FreindList> originalList, EditTextListener listener) {
		this.editText = editText;
		this.context = context;
		this.originalList = originalList;
		this.listener = listener;
	}

	public void setFriendsType(int type) {
		this.type = type;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (s.length() > 0){
			editText.setOnTouchListener(this);
			setRightDrawable(R.drawable.ic_remove_comment);
		}
		else{
			editText.setOnTouchListener(null);
			setRightDrawable(0);
		}
		// Filtering runs after the icon update and only while the host reports it enabled.
		if(listener.getFilleterEnable()){

			int len = editText.getText().length();
			String query = editText.getText().toString();
			CollaborateFriend cl;
			UserFollower uf;
			ArrayList<FreindList> arrayfilletered = new ArrayList<FreindList>();
			if( len > 0){
				// type 1 filters collaborators, type 2 followers, by name prefix
				for(int i=0; i<originalList.size();i++){
					if(type == 1){
						cl = (CollaborateFriend) originalList.get(i);
						// Names arrive URL-encoded and are matched as shown, decoded. The length
						// check stops substring from throwing when a name is shorter than the
						// query; for example, the query "jo" matches "John" but not "J".
						String name = Utils.decodeURLString(cl.getUname());
						if(len <= name.length() && (name.substring(0, len)).equalsIgnoreCase(query))
							arrayfilletered.add(cl);
					}
					else if(type == 2){
						uf = (UserFollower) originalList.get(i);
						String name = Utils.decodeURLString(uf.getUserName());
						if(len <= name.length() && (name.substring(0, len)).equalsIgnoreCase(query))
							arrayfilletered.add(uf);
					}
				}
				// A fresh list is built on each keystroke, so deleting characters widens the
				// result again from the full list.
				listener.setFilletaredList(arrayfilletered);
			}
			else{
				listener.setFilletaredList(originalList);
			}
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}


	/**
	 * Clearing the text here triggers onTextChanged with an empty query, which restores the full
	 * list.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
		return false;
	}

	private void setRightDrawable(int drawable){
		Drawable d = null;
		if(drawable != 0)
			d = context.getResources().getDrawable(drawable);
		editText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
	}
}
