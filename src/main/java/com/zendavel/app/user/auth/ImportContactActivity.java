/*
 * Shows the contact-import screen as a single fragment container whose content is swapped by
 * replaceFragment, using fragments looked up by id through Utils.getSelectedFragment.
 */
package com.zendavel.app.user.auth;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.BaseFragment;
import com.zendavel.app.utils.Utils;

/**
 * The Class ImportContactActivity
 */

public class ImportContactActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contact);
		// Only on first creation; on recreation the fragment manager restores the existing
		// fragment, and replacing it again would rebuild it needlessly.
		if (savedInstanceState == null) {
			    // The first fragment is not put on the back stack, so pressing Back leaves the
			    // activity instead of showing an empty container.
			    replaceFragment(23, false);
		}
	}
	
	/**
	 * Replace fragment and populate the corresponding fragment within the content container
	 * @param fragmentId the fragment id
	 */
	public void replaceFragment(int fragmentId, boolean isSaveToBackStack) {
		try {
			BaseFragment fragment = (BaseFragment) Utils.getSelectedFragment(fragmentId); 
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The fragment's simple class name serves as both its tag and, when saved, its
			// back-stack entry name.
			ft.replace(R.id.import_container, fragment, fragment.getClass().getSimpleName());
			if(isSaveToBackStack) {
				ft.addToBackStack(fragment.getClass().getSimpleName());
			}
			ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		} catch(Exception exception) {
			// A failed lookup or cast lands here before commit, so no transaction is applied.
			Log.e(getClass().getName(), "replaceFragment Exception=>" + exception);
		}
	}
}
