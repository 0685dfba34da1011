package com.zendavel.app.fragments;

import android.support.v4.app.Fragment;

import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.HandleUIListener;
import com.zendavel.app.utils.Constants;

/**
 * This is the Base class for all {@link Fragment}.
 * All child or inheritance {@link Class} contain these 
 * Implemented method.
 * 
 */
public class BaseFragment extends Fragment implements HandleUIListener {

	/** Fill data and update view reference {@link Fragment}
	 * based on provided currentId.
	 * @param stack
	 * 			Specified {@link UIDataStack}
	 */
	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
	}

	/** Set {@link UIDataStack} in current {@link Fragment}.
	 * @param stack
	 * 			Specified {@link UIDataStack}
	 */
	@Override
	public void setCurrentObj(UIDataStack stack) {
	}

	/**
	 * Set the id of the user data to display.
	 * @param dataId
	 */
	@Override
	public void setUserDataDisplayId(int dataId) {

	}

	/**
	 * Set the new Obj of type {@link UIDataStack}.
	 * @param stack
	 * 			Specified {@link UIDataStack}
	 */
	@Override
	public void setDataObjet(UIDataStack stack) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is cleared whenever any fragment is destroyed, even if another fragment is
		// still active.
		Constants.isAppExists = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is set on every fragment start, so it reflects the most recent lifecycle call
		// of any fragment rather than a count.
		Constants.isAppExists = true;
	}

}
