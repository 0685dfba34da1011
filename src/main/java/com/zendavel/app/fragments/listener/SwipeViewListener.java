/*
 * Swipe-and-tap touch handler for a list row. Every touch goes to a GestureDetector. A confirmed
 * single tap opens a fragment for the current Hap. A left fling either slides the touched front
 * view aside to reveal backView (comment mode) or marks this Hap as the only opened one and
 * refreshes the adapter. A right fling slides the view back to 0. setHapsObj, setAdapter and
 * setIsCommentView configure it after construction.
 */
package com.zendavel.app.fragments.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi") public class SwipeViewListener implements View.OnTouchListener{
	private View backView;
	private GestureDetector gd;
	private Context context;
	private View frontView;
	private Hap hap;
	private boolean isComments;
	private BaseAdapter adapter;
	
	public SwipeViewListener(View backView, Context context) {
		this.backView = backView;
		this.context = context;
		gd = new GestureDetector(new MyGestureDectore());
	}
	public void setIsCommentView(boolean isComments){
		this.isComments = isComments;
	}
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		
	}
	public void setHapsObj(Hap hap){
		this.hap = hap;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touched view is remembered so the fling handlers know which row to move.
		frontView = v;
		gd.onTouchEvent(event);
		// Returning true claims the down event, so later events of the gesture keep arriving and
		// the detector can recognise flings and taps.
		return true;
	}
	
	/**
	 * Slides every sibling row that carries a relCommentView tag back to offset 0, so only one
	 * comment row stays open.
	 */
	private void resetAllCommentView(ViewGroup viewGroup){
		
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			if(view.getTag(R.id.relCommentView) != null){
				Utils.startAnimation((View) view.getTag(R.id.relCommentView), 0);
			}
		}
	}
	
	
	private class MyGestureDectore extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {				
				// Without a Hap set, the tap does nothing.
				if(hap != null){
					UIDataStack obj = new UIDataStack();
					obj.setUserId(Integer.parseInt(hap.getUserId()));
					obj.setHapId(hap.getId());
					obj.setHapnDetails(null);

					// Static flags in Constants are set before navigation.
					Constants.isHapnDetailBack = false;
					Constants.isProfileBack = true;

					obj.setHap(hap);

					((MainActivity)context).addSelectedFragment(4, true, obj);
				}
			} catch (Exception e1) {
				Log.e(getClass().getName(), "onSingleTapConfirmed Error==>"+e1.getMessage());
			}
			
			return false;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Direction comes from start and end X only. For example, 300 to 120 gives 180 >
				// 0, a left fling. Equal X values match neither branch, so the method returns
				// false.
				if(e1.getX() - e2.getX() > 0){
					if(isComments){
						// Two levels up from the front view is the list that holds all the rows.
						resetAllCommentView((ViewGroup) frontView.getParent().getParent());

						// Shifting the view left by backView's width exposes the view behind it.
						Utils.startAnimation(frontView, -backView.getWidth());
					}else{
						// The front view's tag must hold the list of Haps; any other tag throws,
						// and the exception is printed below.
						resetOpenedViewAndOpenCurrent((ArrayList<Hap>) frontView.getTag());
					}
					return true;
				}else if(e2.getX() - e1.getX() > 0){
					Utils.startAnimation(frontView, 0);	
					
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return false;
		}
		
		/**
		 * Every Hap is closed before the current one is opened, then the adapter redraws, so at
		 * most one Hap in the list shows as opened.
		 */
		private void resetOpenedViewAndOpenCurrent(ArrayList<Hap> haps){
			for (int i = 0; i < haps.size(); i++)
				haps.get(i).setOpened(false);
			
			hap.setOpened(true);
			adapter.notifyDataSetChanged();
		}
		
	}

}
