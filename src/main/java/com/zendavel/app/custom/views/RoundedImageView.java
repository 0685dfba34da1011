package com.zendavel.app.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle: the diameter is the smaller side of the area inside the
 * padding, centred in it. Only the drawing is clipped, so getDrawable() stays the drawable that
 * was set (a BitmapDrawable after setImageBitmap or the image loader).
 */
public class RoundedImageView extends ImageView {

	private Path clip = new Path();

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Hardware canvases cannot clip to a path before API 18.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// For example, 200x120 with no padding gives radius 60 centred at (100, 60).
		float radius = Math.min(width, height) / 2f;
		// One path is reused on every draw. reset drops the previous circle.
		clip.reset();
		clip.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, Path.Direction.CW);
		// restoreToCount limits the clip to this view's own drawing.
		int count = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
