/*
 * Checks the wording Utils.getPublishedDuration gives for dates at set distances before now, each
 * formatted in UTC as the service sends them.
 */
package com.zendavel.app.utils;

import com.zendavel.app.AppTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Utils.getPublishedDuration: how long ago a service date ("yyyy-MM-dd HH:mm:ss", UTC) was. */
public class PublishedDurationTest extends AppTest {

	/**
	 * Formats the moment that many seconds before now; a negative count gives a date in the
	 * future.
	 */
	private static String ago(long seconds) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return Utils.getPublishedDuration(f.format(new Date(new Date().getTime() - seconds * 1000)));
	}

	@Test
	public void eachRangeHasItsWording() {
		// The formatted date loses its milliseconds and some time passes before the call, so 30
		// seconds may read as up to 33.
		assertTrue(ago(30).matches("3[0-3]s"));
		assertEquals("10m", ago(10 * 60 + 5));
		assertEquals("1h", ago(90 * 60));
		assertEquals("5h", ago(5 * 3600 + 60));
		// A date about two hours in the future still reads "2h".
		assertEquals("2h", ago(-(2 * 3600 + 60)));
		assertEquals("Yesterday", ago(86400 + 3600));
		assertEquals("3 days ago", ago(3 * 86400 + 60));
		assertEquals("1 week ago", ago(10 * 86400));
		assertEquals("2 weeks ago", ago(20 * 86400));
		assertEquals("1 month ago", ago(45 * 86400));
		assertEquals("3 months ago", ago(100 * 86400));
		assertEquals("1 year ago", ago(400 * 86400));
		assertEquals("2 years ago", ago(800 * 86400));
		// A string that cannot be parsed gives "0s".
		assertEquals("0s", Utils.getPublishedDuration("not a date"));
	}
}
