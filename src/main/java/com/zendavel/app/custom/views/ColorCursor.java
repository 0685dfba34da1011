/*
 * A draggable image view that moves by rewriting its own RelativeLayout margins and, while
 * dragged, sets a linked CustomeEditView's text colour from a bitmap pixel. A touch-down records
 * the offset between the finger's screen point and the current margins in dx and dy; each move
 * applies that offset to place the view, then samples the bitmap at the new left and top margins.
 * setTextView and setColorBitmap supply the field and bitmap that the move step reads, and
 * setCursorPosition moves the cursor from code.
 */
package com.zendavel.app.custom.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zendavel.app.utils.FilterUtil;

@SuppressLint({ "FloatMath", "ClickableViewAccessibility" })
public class ColorCursor extends ImageView implements View.OnTouchListener {

	// Offset from the finger's raw screen point to the view's top-left margin, so the view does
	// not jump to the finger; touching at X=300 with leftMargin 250 gives dx=50, and a move to
	// X=320 puts leftMargin at 270.
	int dx = 0, dy = 0;
	int desiredWidth, desiredHeight;
	private Bitmap bmp;
	private CustomeEditView editText;
	public ImageView  image;
	public ColorCursor(Context context) {
		super(context);
		setup();
	}

	public ColorCursor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public ColorCursor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}
	
	public void setTextView(CustomeEditView txtView){
		editText = txtView;
	}
	
	public void setColorBitmap(Bitmap b){
		bmp = b;
	}
	
	// Moves the cursor so that its margins are CX and CY. dx and dy are worked out from the old
	// margins. For example, CX=120 with leftMargin 40 gives dx=80 and leftMargin=120.
	public void setCursorPosition(int CX,int CY){
		RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams)getLayoutParams();
		dx = CX - dlp.leftMargin;
		dy = CY - dlp.topMargin;
		dlp.leftMargin = CX;
		dlp.topMargin = CY;
		// Uses the same -250 right and bottom margins as the drag step, so the layout matches
		// however the cursor was placed.
		dlp.rightMargin = -250;
		dlp.bottomMargin = -250;
		setLayoutParams(dlp);
	}


	private void setup() {
		try {
			setOnTouchListener(this);
			// onTouch and setCursorPosition cast the layout params to RelativeLayout.LayoutParams,
			// so they must stay of that type.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			setLayoutParams(params);
		} catch (Exception e) {
			Log.e(getClass().getName(), "setup Error==>"+e.getMessage());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {
			// Raw coordinates are screen-based, so they do not shift as the view moves under the
			// finger, as view-local coordinates would.
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				dx = X - lp.leftMargin;
				dy = Y - lp.topMargin;

				break;

			case MotionEvent.ACTION_MOVE:
				RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) getLayoutParams();
				dlp.leftMargin = X - dx;
				dlp.topMargin = Y - dy;
				dlp.rightMargin = -250;
				dlp.bottomMargin = -250;
				setLayoutParams(dlp);
				// The sampled point is the cursor's top-left margin, not the finger's position,
				// and the margins are used directly as bitmap coordinates.
				int scrnX = (dlp.leftMargin);
				int scrnY = (dlp.topMargin);
				// pick the text colour from the bitmap under the cursor
				editText.setTextColor(FilterUtil.getPixelsColor(scrnX,scrnY,bmp));
				break;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "onTouch Error==>"+e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Returning true for every event keeps the rest of the gesture, including the move events,
		// coming to this listener after the down event.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
