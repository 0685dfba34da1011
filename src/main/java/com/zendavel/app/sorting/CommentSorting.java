/*
 * Orders HapsComment objects by creation time: both date strings are parsed with the shared
 * formatter from Utils and the parsed dates are compared.
 */
package com.zendavel.app.sorting;

import com.zendavel.app.models.response.HapsComment;
import com.zendavel.app.utils.Utils;

import java.util.Comparator;
import java.util.Date;

public class CommentSorting implements Comparator<HapsComment> {

	@Override
	public int compare(HapsComment lhs, HapsComment rhs) {
		// If either date fails to parse, this stays 0, so the two comments compare as equal.
		int result = 0;
		try {
			Date date1 = Utils.getDateFormate().parse(lhs.getDateCreate());
			Date date2 = Utils.getDateFormate().parse(rhs.getDateCreate());
			result = date1.compareTo(date2);
		} catch (Exception e) {
			
		}
		return result;
	}

}
