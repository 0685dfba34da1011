/*
 * Span for tagged user text that is drawn blue and, when tapped, turns black and opens that user's
 * profile through MainActivity.
 */
package com.zendavel.app.classes;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.utils.Constants;

public class UserTag extends ClickableSpan{

	private Context context;
	private int userId;
	private TextPaint textPaint;

	public UserTag(Context ctx, int userId) {
		context = ctx;
		this.userId=userId;
	}

	/**
	 * Keeps the paint from the last draw so onClick can recolour the text.
	 */
	public void updateDrawState(TextPaint ds) {// override updateDrawState
		this.textPaint=ds;
		ds.setColor(context.getResources().getColor(R.color.color_blue_btn));
		Log.v(getClass().getCanonicalName(), "updateDrawState=>");
	}

	public void onClick(View widget) {
		try {
			Log.v(getClass().getCanonicalName(), "onClick=>");
			textPaint.setColor(context.getResources().getColor(R.color.black));
			UIDataStack stack= new UIDataStack();
			stack.setUserId(userId);
			// The profile-back flag is cleared before navigating. The cast needs the span's
			// context to be a MainActivity; otherwise the exception is only printed.
			Constants.isProfileBack=false;
			// 10 selects the user profile fragment
			((MainActivity) context).addSelectedFragment(10, true, stack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
