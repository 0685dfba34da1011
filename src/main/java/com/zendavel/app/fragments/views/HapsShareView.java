/*
 * Fills the container with one row for each entry in the R.array.share_intent string array. Each
 * row hides its profile picture and shows the entry's text on a TextView that uses the caller's
 * click listener.
 */
package com.zendavel.app.fragments.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;

public class HapsShareView {
	private LinearLayout layout;
	private Context context;
	private android.view.View.OnClickListener listener;

	public HapsShareView(LinearLayout layout, Context context, android.view.View.OnClickListener listener) {
		this.context = context;
		this.layout = layout;
		this.listener = listener;
		addShareView();
	}

	private void addShareView() {
		layout.removeAllViews();
		int len = context.getResources().getStringArray(R.array.share_intent).length;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// All rows share this one LayoutParams object, each with a bottom margin of 5.
		params.bottomMargin = 5;
		for (int i = 0; i < len; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.share_intent_view, null);
			TextView intent = (TextView) view.findViewById(R.id.txtShareIntent);
			view.findViewById(R.id.imgCollaborateProfilePicture).setVisibility(View.GONE);
			view.setLayoutParams(params);
			// Every row gets tag 0, so the tag does not tell rows apart.
			intent.setTag(0);
			((MainActivity) context).setEmptyDrawable(intent);
			intent.setOnClickListener(listener);
			intent.setText(context.getResources().getStringArray(R.array.share_intent)[i]);
			layout.addView(view);
		}
	}
}
