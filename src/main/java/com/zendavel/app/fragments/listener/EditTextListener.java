/*
 * Host contract for list filtering: an enable flag and a callback that receives the filtered list.
 */
package com.zendavel.app.fragments.listener;

import java.util.ArrayList;

public interface EditTextListener {

	public boolean getFilleterEnable();
	public void setFilletaredList(ArrayList<FreindList> filteredList);
}
