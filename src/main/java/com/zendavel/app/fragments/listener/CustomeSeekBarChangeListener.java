/*
 * Seek bar listener that tints a background view with the colour the custom seek bar reports for
 * the current progress. It reacts only to user drags. It recolours both the bar's progress
 * drawable and the target view, and logs any failure instead of throwing.
 */
package com.zendavel.app.fragments.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.zendavel.app.custom.views.CustomSeekBar;
import com.zendavel.app.utils.Utils;

@SuppressLint("NewApi") public class CustomeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

	private View bgView;
	private Context context;
	public CustomeSeekBarChangeListener(View bgView, Context context) {
		this.bgView= bgView;
		this.context = context;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if(fromUser){
			try {
				// The cast needs a CustomSeekBar; any other bar throws, and the catch below logs
				// the error.
				int color = ((CustomSeekBar)seekBar).getCurrentColor(progress);		
				PorterDuff.Mode mMode = PorterDuff.Mode.SRC_ATOP;
				Drawable d = bgView.getBackground();
				Utils.setProgressBarDrawable(color, seekBar, context);
				
				// With no background drawable there is nothing to filter, so a plain colour fill
				// is used. Otherwise the existing drawable is tinted with SRC_ATOP, which keeps
				// its shape.
				if(d == null)
					bgView.setBackgroundColor(color);
				else{
					d.setColorFilter(color, mMode);
					bgView.setBackground(d);
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), "onProgressChanged Error==>"+e.getMessage());
			}
			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
