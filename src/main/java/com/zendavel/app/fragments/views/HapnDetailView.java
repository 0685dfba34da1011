/*
 * On construction, clears the container and inflates one published_item row for each Hap in the
 * list. On every row the image box is sized for the device, the title and social sections are
 * hidden, and the comment section is shown with the decoded story and the "#"-prefixed user name.
 * The image is loaded with an ImageProgressListener that drives the row's progress bar. Tapping a
 * poster name reads that row's Hap at click time, parses its user id into a new UIDataStack, and
 * opens fragment 10.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.ImageProgressListener;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

public class HapnDetailView {
	private LinearLayout layout;
	private Context context;
	private ArrayList<Hap> hapDetails;

	public HapnDetailView(LinearLayout layout, Context context, ArrayList<Hap> hapDetails) {
		this.context = context;
		this.layout = layout;
		this.hapDetails = hapDetails;
		addPostView();
	}

	@SuppressLint("InflateParams")
	private void addPostView() {
		layout.removeAllViews();
		// Logs the list size and, after each add, the child count, so the two can be compared.
		Log.d(getClass().getCanonicalName(), "Haps Size=>" + hapDetails.size());
		for (int i = 0; i < hapDetails.size(); i++) {

			View v = LayoutInflater.from(context).inflate(R.layout.published_item, null);
			RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.relHapsImageBox);
			Utils.setDeviceWiseImageHeight(context, rel);
			TextView commentsText = (TextView) v.findViewById(R.id.txtCommentsDetails);
			TextView commenter = (TextView) v.findViewById(R.id.txtPostByName);
			ImageView image = (ImageView) v.findViewById(R.id.imgHapsPubliced);
			// The row index stored as a tag lets one click handler look up the right Hap later.
			commenter.setTag(i);
			commenter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UIDataStack obj = new UIDataStack();
					// The user id is a String on Hap and is parsed to int here; the list is read
					// at click time, not at construction.
					obj.setUserId(Integer.parseInt(hapDetails.get((Integer) v.getTag()).getUserId()));
					// isProfileBack is cleared before the navigation call and isHapnDetailBack is
					// set after it.
					Constants.isProfileBack = false;
					((MainActivity) context).addSelectedFragment(10, true, obj);
					Constants.isHapnDetailBack = true;
				}
			});

			v.findViewById(R.id.relHapsTitleView).setVisibility(View.GONE);
			v.findViewById(R.id.relHapsSocialStatusView).setVisibility(View.GONE);
			v.findViewById(R.id.relPublicerPostDetailComment).setVisibility(View.VISIBLE);

			commentsText.setText(Utils.decodeURLString(hapDetails.get(i).getHapsStory()));
			commenter.setText("#" + Utils.decodeURLString(hapDetails.get(i).getUserName()));
			Utils.getImageLoader(context).displayImage(hapDetails.get(i).getImagePath(), image,
					new ImageProgressListener((ProgressBar) v.findViewById(R.id.progressImageLoader)));

			layout.addView(v);
			Log.d(getClass().getCanonicalName(), "layout.getChildCount()=>" + layout.getChildCount());
		}
	}
}
