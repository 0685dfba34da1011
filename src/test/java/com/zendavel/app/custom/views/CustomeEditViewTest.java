/*
 * Drives a CustomeEditView with hand-built two-finger events and checks its scale and rotation.
 * The view gets a parent and a 400 by 200 layout first, so it has a size when events arrive; touch
 * builds each event from coordinate pairs and hands it straight to onTouchEvent on the text field,
 * skipping the parent's dispatch.
 */
package com.zendavel.app.custom.views;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendavel.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The text tool's text follows two fingers: it scales with their spacing and turns with them. */
public class CustomeEditViewTest extends AppTest {

	private CustomeEditView text;

	@Test
	public void twoFingersScaleAndTurnTheTextAsTheyMove() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout parent = new RelativeLayout(activity);
		text = new CustomeEditView(activity);
		parent.addView(text);
		text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		text.layout(0, 0, 400, 200);

		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger lands at pointer index 1, 200 px right of the first, so the starting
		// spacing is 200.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
		// The second finger moves to x 340, which makes the spacing 240; 240 / 200 gives the
		// expected 1.2, and both fingers stay at y 100, so no turn.
		for (int i = 0; i < 3; i++)
			touch(MotionEvent.ACTION_MOVE, 100, 100, 340, 100);
		assertEquals(1.2f, text.getScaleX(), 0.01f);
		assertEquals(0f, text.getRotation(), 0.01f);
		for (int i = 0; i < 3; i++)
			touch(MotionEvent.ACTION_MOVE, 100, 0, 340, 100);
		assertEquals(45f, text.getRotation(), 0.01f);
	}

	/** An event with a finger at each (x, y) pair given. */
	private void touch(int action, float... xy) {
		// Values come in x, y pairs; integer division drops an odd trailing value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			// Ids follow argument order, so each finger keeps the same id across events.
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down and event times, meta and button state, device, edge flags, source and flags are
		// all 0; both precisions are 1.
		MotionEvent e = MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		text.onTouchEvent(e);
		e.recycle();
	}
}
