/*
 * Contract for swapping and recording the UIDataStack state that drives the current screen.
 */
package com.zendavel.app.fragments.listener;

import com.zendavel.app.classes.UIDataStack;

public interface HandleUIListener {

	public void changUIAsPerCurrent(UIDataStack currentObje);

	void setCurrentObj(UIDataStack currentObj);

	void setDataObjet(UIDataStack lastObj);

	void setUserDataDisplayId(int userId);

}
