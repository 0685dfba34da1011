/*
 * On construction, clears the container and inflates one published_item row for each HapsDetail.
 * On every row the title and social sections are hidden and the comment section is shown with the
 * decoded description and the "#"-prefixed user name. The image loads with a progress listener
 * tied to the row's progress bar. Tapping a poster name opens fragment 10 for that poster.
 */
package com.zendavel.app.fragments.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.ImageProgressListener;
import com.zendavel.app.models.response.HapsDetail;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

public class HapsPostView {
	private LinearLayout layout;
	private Context context;
	private ArrayList<HapsDetail> hapDetails;

	public HapsPostView(LinearLayout layout, Context context, ArrayList<HapsDetail> hapDetails) {
		this.context = context;
		this.layout = layout;
		this.hapDetails = hapDetails;
		addPostView();
	}

	@SuppressLint("InflateParams")
	private void addPostView() {
		layout.removeAllViews();
		Log.d(getClass().getCanonicalName(), "Haps Size=>" + hapDetails.size());
		for (int i = 0; i < hapDetails.size(); i++) {

			View v = LayoutInflater.from(context).inflate(R.layout.published_item, null);
			TextView commentsText = (TextView) v.findViewById(R.id.txtCommentsDetails);
			TextView commenter = (TextView) v.findViewById(R.id.txtPostByName);

			ImageView image = (ImageView) v.findViewById(R.id.imgHapsPubliced);

			// The tag holds the list index that the click handler uses to find this row's
			// HapsDetail.
			commenter.setTag(i);
			commenter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIDataStack obj = new UIDataStack();
					// The user id is parsed from a String when the name is tapped, so a
					// non-numeric id throws at that point. No Constants flags are changed before
					// navigation.
					obj.setUserId(Integer.parseInt(hapDetails.get((Integer) v.getTag()).getUserId()));
					((MainActivity) context).addSelectedFragment(10, true, obj);
				}
			});
			// Same section visibility as the detail view, but the image box is left at its
			// inflated height.
			v.findViewById(R.id.relHapsTitleView).setVisibility(View.GONE);
			v.findViewById(R.id.relHapsSocialStatusView).setVisibility(View.GONE);
			v.findViewById(R.id.relPublicerPostDetailComment).setVisibility(View.VISIBLE);
			commentsText.setText(Utils.decodeURLString(hapDetails.get(i).getDescription()));
			commenter.setText("#" + Utils.decodeURLString(hapDetails.get(i).getUserName()));
			Utils.getImageLoader(context).displayImage(hapDetails.get(i).getImagePath(), image,
					new ImageProgressListener((ProgressBar) v.findViewById(R.id.progressImageLoader)));

			layout.addView(v);
			Log.d(getClass().getCanonicalName(), "layout.getChildCount()=>" + layout.getChildCount());
		}
	}
}
