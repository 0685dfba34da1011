/*
 * Gesture handler for one hap row, fed by the holder's GestureDetector. A double tap sends a like
 * request and flips the row's like state in place. It updates the count, the tag and the adapter,
 * and plays the like animation only when liking. A confirmed single tap builds a UIDataStack from
 * the row's Hap and asks MainActivity to add a fragment. Both handlers read the Hap from
 * likeAnim's tag and the like state from socialStatusView's tag, so the adapter must set both
 * before any tap.
 */
package com.zendavel.app.fragments.listener;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zendavel.app.MainActivity;
import com.zendavel.app.classes.OnLikeStatusChange;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.HapsAdapter;
import com.zendavel.app.fragments.adapters.holders.HapsHolder;
import com.zendavel.app.models.request.UserHapsLike;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Utils;

public class GestureListener extends GestureDetector.SimpleOnGestureListener{
	private HapsHolder holder;
	private Activity activity;
	private HapsAdapter adapter; 

	public GestureListener(HapsHolder holder, Activity activity, HapsAdapter adapter) {
		this.holder = holder;
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		Log.v("onDoubleTap==>","DoubleTap");			
		UserHapsLike like = new UserHapsLike();
		// The Hap tag is cast without a check, so a null tag throws a NullPointerException here.
		Hap hap = (Hap) holder.likeAnim.getTag();
		like.setHapsId(hap.getId());
		like.setSourceUserId(hap.getUserId());
		like.setUserId(Utils.getStringFromPreferences(activity, "0","userId", "User"));
		// The request is sent before the local state is read, so it goes out on every double tap,
		// whether liking or unliking.
		new OnLikeStatusChange(activity, like).sendWebRequest();
		int statusId = (Integer)holder.socialStatusView.getTag();
		// A tag of 0 means not liked. For example, 5 likes with tag 0 become 6 likes with tag 1.
		if(statusId == 0){
			holder.socialStatusView.setLikes(holder.socialStatusView.getLikesCount() + 1);
			holder.socialStatusView.setTag(1);
			adapter.changeLikeStatus(holder.hapnId,"1", holder.socialStatusView.getLikesCount());
			Log.v("onDoubleTap", "holder.position=>"+holder.hapnId);
			holder.likeAnim.setVisibility(View.VISIBLE);

			Utils.setFadeInFadeOutAnim(holder.likeAnim, activity);

		}else{
			// Guards against a negative count. With tag 1 and 0 likes, nothing changes locally,
			// although the request was still sent.
			if(holder.socialStatusView.getLikesCount() != 0){
				holder.socialStatusView.setLikes(holder.socialStatusView.getLikesCount() - 1);
				holder.socialStatusView.setTag(0);
				adapter.changeLikeStatus(holder.hapnId,"0", holder.socialStatusView.getLikesCount());
				Log.v("onDoubleTap", "holder.position=>"+holder.hapnId);
			}
		}

		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Hap hap = (Hap) holder.likeAnim.getTag();
		UIDataStack obj = new UIDataStack();
		obj.setHap((Hap) holder.likeAnim.getTag());
		// The user id must be a numeric string; otherwise Integer.parseInt throws, and nothing
		// here catches it.
		obj.setUserId(Integer.parseInt(hap.getUserId()));
		obj.setHapId(hap.getId());
		Log.d("onSingleTapConfirmed", "obj.getHap().getHashTag()=>"+hap.getHashTag());
		((MainActivity)activity).addSelectedFragment(4, true, obj);		

		return false;
	}
}
