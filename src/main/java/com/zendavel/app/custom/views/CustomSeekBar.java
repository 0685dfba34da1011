package com.zendavel.app.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Colour picker bar: each progress value stands for a fully saturated, bright colour along the hue
 * circle, red at both ends.
 */
public class CustomSeekBar extends SeekBar {

	public CustomSeekBar(Context context) {
		super(context);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The opaque colour at the given progress, for example half of the maximum gives cyan.
	 */
	public int getCurrentColor(int progress) {
		// Math.max keeps a max of 0 from dividing by zero. With max 360, progress 120 gives hue
		// 120, green. At max the hue is 360, red again.
		return Color.HSVToColor(new float[] { 360f * progress / Math.max(getMax(), 1), 1f, 1f });
	}
}
