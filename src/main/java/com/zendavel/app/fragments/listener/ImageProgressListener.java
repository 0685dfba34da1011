/*
 * Image-loader listener that works in one of two modes, chosen by the constructor. With
 * placeHolder at 0, it shows a progress bar during loading and hides it on completion, failure or
 * cancellation. In that mode it can also copy the bitmap into a HolderListener. With a placeholder
 * resource set, it leaves the progress bar alone and only substitutes the placeholder when loading
 * yields no bitmap.
 */
package com.zendavel.app.fragments.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageProgressListener implements ImageLoadingListener{

	private ProgressBar progress;
	private Context context;
	/**
	 * A value of 0 selects progress-bar mode. Any other value is a drawable resource id.
	 */
	private int placeHolder = 0;
	HolderListener listener;

	public ImageProgressListener(int placeHolder, Context context) {
		this.placeHolder = placeHolder;
		this.context = context;
	}
	public ImageProgressListener(ProgressBar progress) {
		this.progress = progress;
	} 
	public ImageProgressListener(ProgressBar progress, HolderListener listener) {
		this.progress = progress;
		this.listener = listener;
	} 

	@Override
	public void onLoadingStarted(String url, View view) {
		if(placeHolder == 0)
			progress.setVisibility(View.VISIBLE);		
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		if(placeHolder == 0)
			progress.setVisibility(View.GONE);		
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bmp) {
		// The bitmap is also stored as the view's tag in both modes, so other code can read it
		// back from the view.
		view.setTag(bmp);
		if(placeHolder == 0){
			if(listener != null)
				listener.bmp = bmp;
			progress.setVisibility(View.GONE);
		}
		else{
			// A null bitmap on completion is replaced by the placeholder drawable; a non-null
			// bitmap is left for the loader to display.
			if(bmp == null) ((ImageView)view).setImageDrawable(context.getResources().getDrawable(placeHolder));
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		// Any exception from hiding the progress bar is swallowed.
		try {
			if(placeHolder == 0)
				progress.setVisibility(View.GONE);		
		} catch (Exception e) {

		}

	}


}
