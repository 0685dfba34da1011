/*
 * Sorts four comments with CommentSorting and checks the resulting order, then compares pairs
 * directly to check that an unparseable date, and two spellings of the same time, each give 0.
 */
package com.zendavel.app.sorting;

import com.zendavel.app.AppTest;
import com.zendavel.app.models.response.HapsComment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** CommentSorting: comments oldest first by DateCreate; unreadable dates compare equal. */
public class CommentSortingTest extends AppTest {

	private static HapsComment comment(String text, String date) {
		HapsComment c = new HapsComment();
		c.setComment(text);
		c.setDateCreate(date);
		return c;
	}

	@Test
	public void oldestFirstOnA24HourClockAndUnreadableDatesCompareEqual() {
		// The unpadded 21:5:9 still parses and sorts after 12:30, and the previous day's 23:59:59
		// sorts first.
		List<HapsComment> comments = new ArrayList<HapsComment>(Arrays.asList(comment("noon", "2024-05-01 12:30:00"),
				comment("evening", "2024-05-01 21:5:9"), comment("night", "2024-04-30 23:59:59"),
				comment("morning", "2024-05-01 01:00:00")));
		Collections.sort(comments, new CommentSorting());
		StringBuilder order = new StringBuilder();
		for (HapsComment c : comments)
			order.append(c.getComment()).append(' ');
		assertEquals("night morning noon evening ", order.toString());

		// A date that can't be parsed compares equal to anything, instead of throwing.
		assertEquals(0, new CommentSorting().compare(comment("a", "yesterday"), comment("b", "2024-05-01 01:00:00")));
		// The unpadded 1:0:0 parses to the same instant as 01:00:00.
		assertEquals(0, new CommentSorting().compare(comment("a", "2024-05-01 01:00:00"), comment("b", "2024-05-01 1:0:0")));
	}
}
