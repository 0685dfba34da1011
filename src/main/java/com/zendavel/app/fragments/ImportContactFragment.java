/*
 * Offers to invite the user's phone contacts, working inside either MainActivity or
 * ImportContactActivity and setting up whichever host it finds. Skip moves straight on. Ok sends
 * the stored user name and the contacts' emails to the server, and the reply decides whether a
 * message dialog appears before moving on. Moving on opens screen 24 through the host's own
 * navigation method, so the host field set in onCreateView must match the activity present when
 * startNextScreen runs.
 */
package com.zendavel.app.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.User;
import com.zendavel.app.user.auth.ImportContactActivity;
import com.zendavel.app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportContactFragment extends BaseFragment implements
		View.OnClickListener, OnWebRequestListener {
	private MainActivity activity;
	private View v;
	private Button btnSkip, btnOk;
	/**
	 * Set only when the host is ImportContactActivity; startNextScreen uses it for any host that
	 * is not MainActivity.
	 */
	private ImportContactActivity importActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_find_friends, container, false);

		try {
			btnSkip = (Button) v.findViewById(R.id.btnSkip);
			btnOk = (Button) v.findViewById(R.id.btnImportOk);
			btnSkip.setOnClickListener(this);
			btnOk.setOnClickListener(this);

			// Each host has its own action bar methods, so the setup is chosen by runtime type; a
			// host of any other type gets no bar setup and leaves both host fields null.
			if (getActivity() instanceof MainActivity) {
				activity = (MainActivity) getActivity();
				activity.getBackButton().setOnClickListener(this);

				activity.getSupportActionBar().show();
				activity.setActionBarTitle("FIND FRIENDS ON HAPN");
				activity.hideMenuButton();
				activity.showBottomMenu();
				activity.setBackIcon();
				activity.setCurrenMenu(activity.current);

			} else if (getActivity() instanceof ImportContactActivity) {
				importActivity = (ImportContactActivity) getActivity();

				importActivity.setActionBarTitle("FIND FRIENDS ON HAPN");
				importActivity.setBackIcon();
				importActivity.hideMenuButton();

			}
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached from the host's back button, which onCreateView registers with this listener in
		// the MainActivity case.
		case R.id.btnBack:
			getActivity().onBackPressed();
			break;

		case R.id.btnSkip:
			startNextScreen();
			break;

		case R.id.btnImportOk:
			sendWebRequest();
			break;

		default:
			break;
		}

	}

	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {

	}

	@Override
	public void setCurrentObj(UIDataStack stack) {

	}

	@Override
	public void sendWebRequest() {
		try {
			Gson gson;
			if (Utils.checkInternetConenction(getActivity())) {
				// The profile is stored as JSON in preferences and parsed with Gson to read the
				// user name.
				String stringUser = Utils.getStringFromPreferences(getActivity(),
						"", "userProfile", "User");
				gson = new Gson();
				User user = gson.fromJson(stringUser, User.class);
				try {
					JSONObject json = new JSONObject();
					json.put("UserName", user.getUserName());
					// ContactEmail carries the value Utils builds from the device contacts.
					json.put("ContactEmail", Utils.getPhonContactEmailString(getActivity()));

					HttpAsyncTask request = new HttpAsyncTask(this,
							getActivity(), false);
					request.execute(new String[] {
							"UserSetting.php?action=sendEmailToAllDeviceContacts",
							json.toString() });
				} catch (Exception e) {
					// Errors while building or starting the request are only logged, so the screen
					// stays put with no feedback.
					Log.e(getClass().getCanonicalName(),
							"sendWebRequest()=>" + e);
				}

			} else {
				// show network not connected
				Utils.showAlertDialogBox(getActivity(), "", getActivity()
						.getResources().getString(R.string.network_error_msg),
						0);
			}
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	/**
	 * called In case of request sucessfull and response is get
	 **/
	@Override
	public void onSuccess(JSONObject json) {
		try {
			// A TRUE result, in any case, shows the server's Message first and moves on when it is
			// dismissed; any other result moves on at once. Request errors and failures leave the
			// screen unchanged, since onError and onFail are empty.
			if (json.getString("result").equalsIgnoreCase("TRUE"))
				showAlertDialogBox(json.getString("Message"));
			else
				startNextScreen();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showAlertDialogBox(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(
				R.string.application_name));
		builder.setMessage(msg);
		// Not cancelable, so the Ok button is the only way out of the dialog and it leads to the
		// next screen.
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startNextScreen();
			}
		});
		builder.create().show();
	}

	private void startNextScreen() {
		// The host type is checked again at call time; in any host other than MainActivity this
		// relies on importActivity having been set.
		if (getActivity() instanceof MainActivity) {
			activity.addSelectedFragment(24, true, null);
		} else {
			importActivity.replaceFragment(24, true);
		}
	}

	@Override
	public void onError() {

	}

	@Override
	public void onFail(String errorMsg) {

	}

	@Override
	public void setView() {

	}

}
