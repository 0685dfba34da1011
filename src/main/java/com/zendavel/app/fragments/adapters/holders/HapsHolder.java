/*
 * Public view holder for one hap row: it holds the row's views, ids, image-load listener and
 * gesture objects. Its bmp field, inherited from HolderListener, can receive the loaded bitmap.
 */
package com.zendavel.app.fragments.adapters.holders;

import android.view.GestureDetector;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendavel.app.custom.views.SocialStatusView;
import com.zendavel.app.fragments.listener.GestureListener;
import com.zendavel.app.fragments.listener.HolderListener;
import com.zendavel.app.fragments.listener.ImageProgressListener;

public class HapsHolder extends HolderListener{
	public TextView commenter, publicer;
	public TextView title;
	public ImageView image, likeAnim;
	public ProgressBar progress;
	/**
	 * GestureListener passes hapnId to the adapter's changeLikeStatus as the row key when a like
	 * is toggled.
	 */
	public int position, hapnId;
	public SocialStatusView socialStatusView;
	public ImageProgressListener imageLoadingListener;
	public TextView commentsText;
	public GestureDetector mGestureDetector;
	public GestureListener mGestureListener;
}
