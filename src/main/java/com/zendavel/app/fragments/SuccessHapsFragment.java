/*
 * Shows the page that follows a published hap. It offers buttons to add more haps or invite
 * collaborators, plus six share targets. The two buttons open further fragments through the
 * activity, carrying the new hap's id and title in a UIDataStack. Each share view passes its
 * touches to a GestureDetector. On a confirmed single tap, the new hap is copied into
 * Constants.shareHap and Constants.bmp, the tapped channel is recorded as an index from 1 to 6,
 * and Utils.startSaveFileTask is started with this fragment as its listener. When the save
 * finishes, onTransactionCompleted uses that index to pick the SocialShare call, so the index must
 * be set before the task starts.
 */
package com.zendavel.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.SocialShare;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.FileTransectionListener;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

/**
 * This Class hold success Haps details page
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public class SuccessHapsFragment extends BaseFragment implements View.OnClickListener, FileTransectionListener, View.OnTouchListener {

	private MainActivity activity;
	private TextView shareFb, shareTwitter, shareEmail, shareTextMessage, shareInstagram, shareWhatsApp;
	/**
	 * socialIntentIndex starts at 0, which matches no share case. tapedViewId holds the id of the
	 * share view touched most recently.
	 */
	private int socialIntentIndex = 0, tapedViewId;
	private SocialShare share;
	private GestureDetector gd;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset here and again in onCreateView.
		Constants.isAddHap = 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_success_haps, container, false);
		activity = (MainActivity) getActivity();
		v.findViewById(R.id.btnAddMoreHaps).setOnClickListener(this);
		v.findViewById(R.id.btnInviteToCollaborate).setOnClickListener(this);

		Constants.isPublish = true;

		shareFb = (TextView) v.findViewById(R.id.txtFbShareIntent);
		shareTwitter = (TextView) v.findViewById(R.id.txtTwitterShareIntent);
		shareEmail = (TextView) v.findViewById(R.id.txtEmailShareIntent);
		shareTextMessage = (TextView) v.findViewById(R.id.txtTextMessageShareIntent);
		shareInstagram = (TextView) v.findViewById(R.id.txtInstagramShareIntent);
		shareWhatsApp = (TextView) v.findViewById(R.id.txtWhatsAppShareIntent);
		shareFb.setOnTouchListener(this);
		shareTwitter.setOnTouchListener(this);
		shareEmail.setOnTouchListener(this);
		shareTextMessage.setOnTouchListener(this);
		shareInstagram.setOnTouchListener(this);
		shareWhatsApp.setOnTouchListener(this);

		// The activity's menu button, labelled DONE in onResume, reports its clicks to onClick.
		activity.getMenuButton().setOnClickListener(this);
		Constants.isAddHap = 0;

		// Receives every touch that onTouch forwards from the share views.
		gd = new GestureDetector(new MyGestureDectore());

		share = new SocialShare();

		return v;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.action_edit:
			try {
				// A failure while clearing the back stack is only logged; the page stays as it is.
				Utils.clearBackStack(activity);
			} catch (Exception e) {
				Log.e(getClass().getCanonicalName(), "onClick():action_edit=>" + e);
			}

			break;
		case R.id.btnAddMoreHaps:
			Utils.removeHapsEditMode();
			UIDataStack stack = new UIDataStack();
			// The stack carries the new hap's id into the fragment that the activity opens for
			// index 6.
			stack.setViewId("2");

			stack.setHapId(Constants.newHaps.getHapId());
			activity.addSelectedFragment(6, true, stack);

			break;
		case R.id.btnInviteToCollaborate:
			// A minimal Hap with only an id and a title, for the invite screen opened as index 7.
			Hap hap = new Hap();
			hap.setId(Constants.newHaps.getHapId());
			hap.setTitle(Constants.newHaps.getHapTitle());

			stack = new UIDataStack();
			stack.setViewId("2");
			stack.setHap(hap);
			stack.setHapId(Constants.newHaps.getHapId());
			activity.addSelectedFragment(7, true, stack);
			break;
		default:

			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().show();
		activity.showMenuButton();
		activity.hideBackButton();
		activity.setMenuButtonText("DONE");
		activity.setActionBarTitle("HAPN");
		activity.hideBottomMenu();
		activity.setCurrenMenu(activity.current);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			// On an OK result for request code 1, a toast is shown and the file at Utils.file is
			// deleted if it exists.
			if (requestCode == 1) {
				Toast.makeText(activity, "Published hap", Toast.LENGTH_LONG).show();

				if (Utils.file.exists()) {
					Utils.file.delete();
				}
			}
		}
	}

	@Override
	public void onTransactionCompleted() {
		// Example: a tap on the Twitter view sets index 2, so once the save completes, share is
		// called with TWITTER_PACKAGE. The email case passes the literal "gmail".
		switch (socialIntentIndex) {
		case 1:
			share.shareWithFacebook(activity);
			break;
		case 2:
			share.share(Constants.TWITTER_PACKAGE, activity);
			break;
		case 3:
			share.share("gmail", activity);
			break;
		case 4:
			share.sendTextMessage(activity);
			break;
		case 5:
			share.share(Constants.INSTAGRAM_PACKAGE, activity);
			break;
		case 6:
			share.share(Constants.WHATSAPP_PACKAGE, activity);
			break;
		default:
			break;
		}
	}

	private class MyGestureDectore extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {

				Log.d(getClass().getName(), "onSingleTapConfirmed");

				Constants.bmp = Constants.newHaps.getFirstImage();

				Constants.shareHap = new Hap();
				Constants.shareHap.setId(Constants.newHaps.getHapId());
				Constants.shareHap.setTitle(Constants.newHaps.getHapTitle());
				Constants.shareHap.setImagePath(Constants.newHaps.getImagePath());

				shareHaps();

			} catch (Exception ex) {
				Log.e(getClass().getName(), "onSingleTapConfirmed Error==>" + ex.getMessage());
			} catch (OutOfMemoryError eo) {
				eo.printStackTrace();
			}
			return false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The id is stored before the event goes to the detector, because the gesture callback
		// receives only the MotionEvent and must still know which share view was tapped.
		tapedViewId = v.getId();
		gd.onTouchEvent(event);
		// Returning true consumes ACTION_DOWN, so the view keeps receiving the rest of the gesture
		// that the detector needs.
		return true;
	}

	private void shareHaps() {
		// An id that matches no case leaves socialIntentIndex unchanged and starts no save.
		switch (tapedViewId) {
		case R.id.txtFbShareIntent:
			socialIntentIndex = 1;
			Utils.startSaveFileTask(activity, this);
			break;
		case R.id.txtTwitterShareIntent:
			socialIntentIndex = 2;
			Utils.startSaveFileTask(activity, this);
			break;
		case R.id.txtEmailShareIntent:
			socialIntentIndex = 3;
			Utils.startSaveFileTask(activity, this);
			break;
		case R.id.txtTextMessageShareIntent:
			socialIntentIndex = 4;
			Utils.startSaveFileTask(activity, this);
			break;
		case R.id.txtInstagramShareIntent:
			socialIntentIndex = 5;
			Utils.startSaveFileTask(activity, this);
			break;
		case R.id.txtWhatsAppShareIntent:
			socialIntentIndex = 6;
			Utils.startSaveFileTask(activity, this);
			break;
		default:
			break;
		}
	}
	
}
