package com.zendavel.app.pulltorefresh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.zendavel.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** PullToRefreshListView: releasing the header past its threshold asks for one refresh. */
public class PullToRefreshListViewTest extends AppTest {

	private int refreshes;

	private static void touch(PullToRefreshListView list, int action, float y, long down) {
		// Every event uses the same down time, so together they form one gesture; x stays at 50.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 50, y, 0);
		list.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger goes down at the top of the list, moves down by distance and lifts. */
	private static void pull(PullToRefreshListView list, float distance) {
		long down = SystemClock.uptimeMillis();
		touch(list, MotionEvent.ACTION_DOWN, 5, down);
		// Ten moves, each after 20 ms of looper time, so a pull spans about 200 ms. For example, a
		// distance of 250 moves to y = 30, 55, … 255.
		for (int i = 1; i <= 10; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			touch(list, MotionEvent.ACTION_MOVE, 5 + distance * i / 10, down);
		}
		touch(list, MotionEvent.ACTION_UP, 5 + distance, down);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aPullPastTheThresholdRefreshesOnceAndAShorterOneDoesNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setOnRefreshListener(() -> refreshes++);
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
		// The header opens by half the finger's move from where it went down, and refreshes from 60dp.
		float threshold = 60 * activity.getResources().getDisplayMetrics().density;

		pull(list, 2 * threshold - 10);
		assertEquals(0, refreshes);
		pull(list, 2 * threshold + 10);
		assertEquals(1, refreshes);
		// While a refresh is running a further pull does not refresh again; onRefreshComplete
		// allows the next one.
		pull(list, 2 * threshold + 10);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(list, 2 * threshold + 10);
		assertEquals(2, refreshes);
	}
}
