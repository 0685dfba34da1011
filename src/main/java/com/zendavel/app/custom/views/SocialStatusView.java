/*
 * A row of comment, like and share counts with an upload time, inflated from social_status_view
 * into itself. The socialColor XML attribute selects the theme: a match with
 * Constants.SOCIAL_THEME_BLUE gives type 1 (blue icons and text), anything else gives type 0
 * (white). init caches the four TextViews that the setters write into, so it must run before
 * setView or any setter. setShareHapObj makes the share count store the image's bitmap and the Hap
 * in static Constants fields and then call MainActivity.openShareView.
 */
package com.zendavel.app.custom.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Constants;

public class SocialStatusView extends RelativeLayout {
	private View view;
	private TextView shares,likes,comments,statusTime;
	/**
	 * type 0 is white and 1 is blue; likeCnt keeps the last value passed to setLikes so callers
	 * can read it back without parsing the text.
	 */
	private int type=0,likeCnt=0;
	
	private Context context;

	public SocialStatusView(Context context) {
		super(context);
		this.context = context;
		// This constructor applies no theme; one is applied only when setType is called.
		init();
	}

	public SocialStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.SocialStatusAttr, 0, 0);
		String color=typedArray.getString(R.styleable.SocialStatusAttr_socialColor);
		typedArray.recycle();
		// Calling equals on the constant means a missing attribute (null) falls through to type 0
		// instead of throwing.
		if (Constants.SOCIAL_THEME_BLUE.equals(color)) {
			type=1;
		}else{
			type=0;
		}
		init();
		setView();
	}

	private void init() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With a root given, inflate returns that root, so view is this SocialStatusView.
		view = LayoutInflater.from(context).inflate(R.layout.social_status_view,this);
		view.setLayoutParams(params);
		shares=(TextView) view.findViewById(R.id.txtShareItems);
		likes=(TextView) view.findViewById(R.id.txtLikeItems);
		comments=(TextView) view.findViewById(R.id.txtCommentItems);
		statusTime=(TextView) view.findViewById(R.id.txtUploadedTime);
	}

	public void setType(int type) {
		this.type = type;
		setView();
	}


	@SuppressLint("NewApi")
	private void setView() {
		try {
			Drawable bg;
			// A type other than 0 or 1 leaves the icons and colours unchanged.
			switch (type) {
			case 0: {
				bg=context.getResources().getDrawable(R.drawable.ic_smalle_white_comment);
				comments.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
				comments.setTextColor(Color.WHITE);
				
				bg=context.getResources().getDrawable(R.drawable.ic_smalle_white_like);
				likes.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
				likes.setTextColor(Color.WHITE);
				
				bg=context.getResources().getDrawable(R.drawable.ic_smalle_white_share);
				shares.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
				shares.setTextColor(Color.WHITE);
				
				break;
			}
			case 1: {
				bg=context.getResources().getDrawable(R.drawable.ic_smalle_blue_comment);
				comments.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
				comments.setTextColor(getResources().getColor(R.color.color_blue_btn));
				
				bg=context.getResources().getDrawable(R.drawable.ic_smalle_blue_like);
				likes.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
				likes.setTextColor(getResources().getColor(R.color.color_blue_btn));
				
				bg=context.getResources().getDrawable(R.drawable.ic_smalle_blue_share);
				shares.setCompoundDrawablesWithIntrinsicBounds(bg, null, null, null);
				shares.setTextColor(getResources().getColor(R.color.color_blue_btn));
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setComments(int comments) {
		// Concatenation turns the count into text; passing the int straight to setText would treat
		// it as a string resource id.
		this.comments.setText(""+comments);
	}

	public void setLikes(int likes) {
		this.likeCnt = likes;
		this.likes.setText(""+likes);
	}

	public void setShares(int shares) {
		this.shares.setText(""+shares);
	}

	public void setStatusTime(String statusTime){
		// The time label is made visible on the first call and is never hidden again by this
		// class.
		this.statusTime.setVisibility(View.VISIBLE);
		this.statusTime.setText(statusTime);
	}
	
	/**
	 * Swaps only the like icon to the blue one and keeps the text white whatever the theme;
	 * likeCnt is not changed.
	 */
	public void setUserLikeStatus(){
		Drawable drawable = context.getResources().getDrawable(R.drawable.ic_smalle_blue_like);
		likes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		likes.setTextColor(Color.WHITE);
	}
	
	public void removeUserLikeStatus(){
		Drawable drawable = context.getResources().getDrawable(R.drawable.ic_smalle_white_like);
		likes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		likes.setTextColor(Color.WHITE);
	}
	
	public int getLikesCount(){
		return likeCnt;
	}

	public void setTransparentBg(){
		// Also makes the time text blue so it stays readable on the now transparent background.
		view.findViewById(R.id.socialParents).setBackgroundColor(getResources().getColor(android.R.color.transparent));
		statusTime.setTextColor(getResources().getColor(R.color.color_blue_btn));
	}
	
	/**
	 * Despite the name, this sets margins: the arguments are reordered for setMargins, so (10, 20,
	 * 5, 0) gives left 10, top 5, right 20 and bottom 0. Because view is this, the new params
	 * replace this view's own layout params and its padding is cleared.
	 */
	public void setViewPadding(int left,int right,int top,int bottom){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);
		view.setPadding(0, 0, 0, 0);
		view.setLayoutParams(params);
	}
	
	public void setShareHapObj(final Hap hap,final MainActivity activity,final ImageView img){
		shares.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects the image's drawable to be a BitmapDrawable, read at click time rather
				// than when the listener is set.
				BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
				// The bitmap and Hap are stored in static fields before openShareView is called.
				Constants.bmp = drawable.getBitmap();
				Constants.shareHap = hap;
				activity.openShareView(v, hap);
			}
		});
		
	}
	
	 
}
