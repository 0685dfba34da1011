package com.zendavel.app.custom.views;

import android.graphics.Color;

import com.zendavel.app.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The colour bar runs the hue circle: red at both ends, cyan half-way. */
public class CustomSeekBarTest extends AppTest {

	@Test
	public void endsGiveRedAndTheMiddleCyan() {
		CustomSeekBar bar = new CustomSeekBar(RuntimeEnvironment.getApplication());
		assertEquals(Color.RED, bar.getCurrentColor(0));
		// Both ends of the bar give hue 0 and hue 360, which are the same red.
		assertEquals(Color.RED, bar.getCurrentColor(bar.getMax()));
		// Half the maximum is hue 180, cyan.
		assertEquals(Color.CYAN, bar.getCurrentColor(bar.getMax() / 2));
	}
}
