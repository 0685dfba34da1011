/*
 * A multi-line text field for placing text on screen that the user drags with one finger and
 * scales and rotates with two. Each touch event goes first to a GestureDetector, where a confirmed
 * single tap focuses, animates and raises the view and a double tap calls Utils.openKeyBoard. The
 * event then drives a small state machine (NONE, DRAG, ZOOM) whose drag offset, last finger
 * spacing and last angle are kept in fields between events. Position is held as RelativeLayout
 * margins, so the view must sit in a RelativeLayout; isRotate reports whether a rotation step has
 * run.
 */
package com.zendavel.app.custom.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zendavel.app.R;
import com.zendavel.app.utils.Utils;

public class CustomeEditView extends EditText {
	private Context context;
	private GestureDetector gd;
	/**
	 * Finger coordinates taken when the second finger goes down; only whether it is null is read,
	 * and rotation steps run only while it is set.
	 */
	private float[] lastEvent = null;
	private int dx,dy;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	/**
	 * Finger spacing at the previous zoom step; it is replaced after each scale so every step
	 * applies only the change since the last one.
	 */
	private float oldDist = 1f;
	private PointF mid = new PointF();
	/**
	 * Angle of the first finger at the previous rotation step, in degrees from rotation().
	 */
	private float baseRotation = 0f;
	private float newRot = 0f;

	private boolean isRotete = false;
	
	
	public CustomeEditView(Context context) {
		super(context);
		this.context = context;
		setParams();
	}

	public CustomeEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setParams();
	}

	public CustomeEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setParams();
	}

	public void setFonColor(int color){
		setTextColor(color);
	}
	
	public void setFontStyle(String fontStyle){
		// ".ttf" is appended to the given name, so "Roboto" loads the asset Roboto.ttf.
		Typeface typeFace=Typeface.createFromAsset(context.getAssets(),fontStyle+".ttf");
		setTypeface(typeFace);
	}
	
	private void setParams() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		setInCenter(params);
		setHint("Enter Text");
		setEms(10);
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setFocusable(true);
		setTextSize(50);
		requestFocus();
		// Together with the unlimited max lines, setSingleLine(false) and no horizontal scrolling
		// below, this lets typed text wrap onto new lines.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE); 
		setGravity(Gravity.CENTER);
		
		setMaxLines(Integer.MAX_VALUE);
		
		setHorizontallyScrolling(false);
		setSingleLine(false);
		setHorizontalScrollBarEnabled(false);
		setTextColor(Color.BLACK);
		setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		// Created last in setParams, which every constructor calls, so onTouchEvent always has a
		// detector.
		gd = new GestureDetector(new MyGestureDectore());

	}

	/**
	 * Both branches set zero margins, so the view starts at the parent's top-left whatever the
	 * screen width. The context is cast to Activity; if that fails, the exception is logged and
	 * the layout params are not applied.
	 */
	private void setInCenter(RelativeLayout.LayoutParams params) {
		try {
			// Get the screen size
			DisplayMetrics displaymetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			Log.d("height", "" + height);
			Log.d("width", "" + width);
			if ((width / 2) > 200) {
				params.leftMargin = 0;
				params.topMargin = 0;
			} else {
				params.leftMargin = 0;
				params.topMargin = 0;
			}
			params.bottomMargin = -250;
			params.rightMargin = -250;
			setLayoutParams(params);
		} catch (Exception e) {
			Log.e(getClass().getName(), "setInCenter Error==>"+e.getMessage());
		}

	}

	/**
	 * Each callback returns false, and onTouchEvent ignores the detector's result anyway.
	 */
	private class MyGestureDectore extends GestureDetector.SimpleOnGestureListener {

		@SuppressWarnings("unused")
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				setFocusable(true);
				Utils.openKeyBoard(getContext(),CustomeEditView.this);
			} catch (Exception ex) {
				Log.e(getClass().getName(), "onDoubleTap Error==>"+ex.getMessage());
			}
			return false;
		}

		@SuppressWarnings("unused")
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {
				setFocusable(true);
				requestFocus();
				// A confirmed single tap is reported only after the double-tap timeout passes, so
				// this does not run on a double tap.
				startAnimation(AnimationUtils.loadAnimation(context,R.anim.image_scale_anim));
				bringToFront();
			} catch (Exception ex) {
				Log.e(getClass().getName(), "onDoubleTap Error==>"+ex.getMessage());
			}
			return false;
		}
	}

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Every event reaches the detector first, so taps are still recognised even though the
			// drag logic below also handles them.
			gd.onTouchEvent(event);
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			// Masking removes the pointer index bits, so the POINTER_DOWN and POINTER_UP cases
			// match whichever finger changed.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				dx = X - lp.leftMargin;
				dy = Y - lp.topMargin;
				mode = DRAG;
				lastEvent = null;
				break;
			// When either of two fingers lifts, mode becomes NONE, so the remaining finger moves
			// nothing until all fingers are up and a new down event arrives.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// If the fingers are 10 px apart or less, for example 6 px, mode stays DRAG from
				// the down event and the view keeps following the first finger. The angle is
				// recorded either way.
				if (oldDist > 10f) {
					midPoint(mid, event);
					mode = ZOOM;
				}

				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				baseRotation = rotation(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) getLayoutParams();
					dlp.leftMargin = X - dx;
					dlp.topMargin = Y - dy;
					dlp.rightMargin = -250;
					dlp.bottomMargin = -250;
					setLayoutParams(dlp);
				} else if (mode == ZOOM) {
					if (event.getPointerCount() == 2) {
						float newDist = spacing(event);
						// getWidth is the laid-out width, which setScaleX does not change, so this
						// checks the text field's size rather than its scale. With oldDist 200,
						// newDist 220 and scaleX 1.5, the new scaleX is 1.65.
						if (newDist > 10f && getWidth() > 100) {
							// The ratio since the last move is applied to the current scale, so
							// the scale follows the fingers' spacing.
							float scale = (newDist / oldDist) * getScaleX();
							float scaleY = (newDist / oldDist) * getScaleY();
							setScaleX(scale);
							setScaleY(scaleY);
							oldDist = newDist;
						}
						if (lastEvent != null) {
							newRot = rotation(event);
							// Only the change since the last move is added.
							setRotation(getRotation() + (newRot - baseRotation));
							baseRotation = newRot;
							isRotete = true;
						}
					}
				}

				break;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "onTouchEvent Error==>"+e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Calculate the degree to be rotated by.
	 * 
	 * @param event
	 * @return Degrees
	 */
	private float rotation(MotionEvent event) {
		// Angle of the first finger around the view's centre in view coordinates; with a centre of
		// (100,50) and the finger at (100,0), delta is (0,50) and atan2 gives 90 degrees.
		double delta_x = (getMeasuredWidth() / 2) - event.getX(0);
		double delta_y = (getMeasuredHeight() / 2) - event.getY(0);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Determine the space between the first two fingers
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Plain Euclidean distance; fingers 30 px apart across and 40 px apart down give 50.
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * Once a rotation step has run this stays true, because nothing in this class sets the field
	 * back to false.
	 */
	public boolean isRotate(){
		return isRotete;
	}
	

}
