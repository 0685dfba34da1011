/*
 * Holds a profile hap row's views, its swipe listener and the position it currently shows, which
 * the delete flow reads.
 */
package com.zendavel.app.fragments.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.app.custom.views.SocialStatusView;
import com.zendavel.app.fragments.listener.SwipeViewListener;

class ProfileHapsHolder {
	TextView title;
	SocialStatusView socialStatus;
	ImageView hapsImage;
	ImageView deleteHaps;
	RelativeLayout relHapsDetails;
	ImageView imgDeleteHaps;
	SwipeViewListener swipeListener;
	int positions;

}
