/*
 * Drives ListFillterListener and EditTextClearListener through real EditText fields, with the test
 * class itself acting as the EditTextListener that receives each filtered list. Every text change
 * makes the filter call setFilletaredList, whose list is kept in shown, and names reads the row
 * names back out of it. The second test lays each field out and sends touch-down events to check
 * that only the clear icon's area empties the field.
 */
package com.zendavel.app.fragments.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zendavel.app.HapnTestRunner;
import com.zendavel.app.models.response.CollaborateFriend;
import com.zendavel.app.models.response.UserFollower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The friend-list filter of the followers, following and collaborator screens, and its clear icon. */
@RunWith(HapnTestRunner.class)
public class ListFillterListenerTest implements EditTextListener {

	/**
	 * Last list handed over by the filter; it is null until the first text change.
	 */
	private ArrayList<FreindList> shown;

	@Override
	public boolean getFilleterEnable() {
		// Returning true keeps filtering switched on for every change.
		return true;
	}

	@Override
	public void setFilletaredList(ArrayList<FreindList> filteredList) {
		shown = filteredList;
	}

	@Test
	public void keepsTheNamesThatStartWithTheTypedTextAsShown() {
		// Names are URL-encoded, and the expected results show that matching runs on the decoded
		// name, ignores case and anchors at the start, e.g. "AN" keeps Ann Lee, anna and An but
		// not Bob.
		ArrayList<FreindList> followers = list(UserFollower.class, "Ann%20Lee", "anna", "Bob", "An", "Zo%C3%AB");
		// Friends type 2 goes with UserFollower rows here, and type 1 goes with the
		// CollaborateFriend rows below.
		EditText edit = filter(followers, 2);

		edit.setText("AN");
		assertEquals(Arrays.asList("Ann%20Lee", "anna", "An"), names());
		edit.setText("ann l");
		assertEquals(Arrays.asList("Ann%20Lee"), names());
		edit.setText("zoë");
		assertEquals(Arrays.asList("Zo%C3%AB"), names());
		// Text longer than every name matches nothing, yet the clear icon stays in the right-hand
		// drawable slot, index 2.
		edit.setText("bobby");
		assertEquals(Arrays.asList(), names());
		assertNotNull(edit.getCompoundDrawables()[2]);

		// Empty text hands back the very list passed in and removes the clear icon.
		edit.setText("");
		assertSame(followers, shown);
		assertNull(edit.getCompoundDrawables()[2]);

		// CollaborateFriend rows are matched on their getUname name in the same way.
		filter(list(CollaborateFriend.class, "Ann%20Lee", "Bob"), 1).setText("ann l");
		assertEquals(Arrays.asList("Ann%20Lee"), names());
	}

	@Test
	public void theClearIconClearsTheTextAndOtherTouchesReachTheField() {
		Context context = RuntimeEnvironment.getApplication();
		EditText filter = new EditText(context);
		ListFillterListener filtering = new ListFillterListener(filter, context, list(UserFollower.class, "Ann"), this);
		filter.addTextChangedListener(filtering);
		EditText comment = new EditText(context);
		EditTextClearListener clearing = new EditTextClearListener(comment, context);
		comment.addTextChangedListener(clearing);
		// Both listeners go through identical steps, each on its own field.
		EditText[] fields = { filter, comment };
		View.OnTouchListener[] listeners = { filtering, clearing };
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText("Ann");
			// laid out 100 px in from its parent's left edge
			fields[i].layout(100, 0, 500, 60);
			// The field is 400 px wide, so a view-relative x of 395 lands at its right end where
			// the icon sits, while 50 lands near its left; that touch isn't consumed and the text
			// stays.
			assertFalse(listeners[i].onTouch(fields[i], down(50)));
			assertEquals("Ann", fields[i].getText().toString());
			// A touch on the icon is consumed and empties the field.
			assertTrue(listeners[i].onTouch(fields[i], down(395)));
			assertEquals("", fields[i].getText().toString());
		}
	}

	private static MotionEvent down(float x) {
		// Down and event times are 0, y 30 is the middle of the 60 px field, and the meta state is
		// 0.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 30, 0);
	}

	private EditText filter(ArrayList<FreindList> items, int type) {
		Context context = RuntimeEnvironment.getApplication();
		EditText edit = new EditText(context);
		ListFillterListener listener = new ListFillterListener(edit, context, items, this);
		// Set before the listener is attached, so the first change already uses this type.
		listener.setFriendsType(type);
		edit.addTextChangedListener(listener);
		return edit;
	}

	/** Rows as the server sends them, with URL-encoded names. */
	private static ArrayList<FreindList> list(Class<? extends FreindList> type, String... names) {
		ArrayList<FreindList> out = new ArrayList<FreindList>();
		for (String name : names)
			out.add(new Gson().fromJson("{\"ID\":\"1\",\"UserName\":\"" + name + "\"}", type));
		return out;
	}

	private List<String> names() {
		List<String> out = new ArrayList<String>();
		for (FreindList f : shown)
			out.add(f instanceof UserFollower ? ((UserFollower) f).getUserName() : ((CollaborateFriend) f).getUname());
		return out;
	}
}
