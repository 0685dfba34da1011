/*
 * Lists friends who can be invited to collaborate on a hap; they are loaded once through
 * HttpAsyncTask and kept in collaborators for later view creations. The hap id comes from the
 * UIDataStack set by setCurrentObj or changUIAsPerCurrent, or from Constants.newHaps when no stack
 * is set. onSuccess parses the response with Gson, appends it to collaborators, records it on the
 * stack and in colRes, then setView binds a HapsUserAdapter and a ListFillterListener that returns
 * filtered results through setFilletaredList. The invite actions build an InviteFriendsAction
 * around the current stack.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.InviteFriendsAction;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.HapsUserAdapter;
import com.zendavel.app.fragments.listener.EditTextListener;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.fragments.listener.ListFillterListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.FriendListToCollaborate;
import com.zendavel.app.models.response.CollaborateFriendResponse;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollaborateFragment extends BaseFragment implements
		OnClickListener, OnWebRequestListener, EditTextListener {
	private MainActivity activity;
	/**
	 * Hap context; it can be null, and sendWebRequest then takes the hap id from Constants.newHaps
	 * instead.
	 */
	private UIDataStack stack;
	private RelativeLayout progress;
	private TextView statusText;
	private ListView list;
	private HapsUserAdapter adapter;
	private View v;
	private InviteFriendsAction inviteFriends;
	/**
	 * The last successful response, used to put the collaborators back on the stack when the view
	 * is rebuilt without a new request.
	 */
	private CollaborateFriendResponse colRes;
	private EditText editFilter;
	private RelativeLayout relSearchView;
	/**
	 * Created in onCreate, so it outlives each view for as long as the fragment instance lives;
	 * successful responses are appended to it.
	 */
	private ArrayList<FreindList> collaborators;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		collaborators = new ArrayList<>();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_invite_collaborate, container,
				false);
		activity = (MainActivity) getActivity();
		try {
			v.findViewById(R.id.btnAddContacts).setOnClickListener(this);
			v.findViewById(R.id.btnCollInviteCollaborate).setOnClickListener(
					this);
			relSearchView = (RelativeLayout) v
					.findViewById(R.id.relCollaborateSearch);
			editFilter = (EditText) v
					.findViewById(R.id.editSearchCollaborators);
			progress = (RelativeLayout) v
					.findViewById(R.id.relContentLoadingProgress);
			// The progress view stays visible until a response, a failure or a restored list hides
			// it.
			progress.setVisibility(View.VISIBLE);
			statusText = (TextView) v.findViewById(R.id.textCollaborateEmptyMsg);
			statusText.setVisibility(View.GONE);
			// The activity's back and menu buttons are shared, so they are bound to this fragment
			// again on each view creation; CommentsFragment binds the back button to its own
			// listener.
			activity.getBackButton().setOnClickListener(this);
			list = (ListView) v.findViewById(R.id.listCollaboratePerson);
			// Collaborators already loaded on an earlier view creation are shown again without a
			// new request.
			if(collaborators.size()>0){
				progress.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
				if (stack != null)
					stack.setCollaborators(colRes);
				setView();
			}else{
			sendWebRequest();
			}
			activity.getMenuButton().setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Configures the shared action bar for this screen on each resume: the FRIENDS title, an
		// INVITE menu button, the back button, and no bottom menu.
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("FRIENDS");
		activity.showMenuButton();
		activity.setMenuButtonText("INVITE");
		activity.hideBottomMenu();
		activity.showBackButton();
		activity.setCurrenMenu(activity.current);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			activity.onBackPressed();
			Utils.invitedFriends=null;
			break;
		// The menu action and the invite button run the same steps: a new InviteFriendsAction per
		// click, in collaborator mode, built with the current stack.
		case R.id.action_edit:
			inviteFriends = new InviteFriendsAction(activity, stack, this);

			inviteFriends.setIsCollaborators(true);
			inviteFriends.inviteCollaboraters();
			break;
		case R.id.btnCollInviteCollaborate:
			inviteFriends = new InviteFriendsAction(activity, stack, this);

			inviteFriends.setIsCollaborators(true);
			inviteFriends.inviteCollaboraters();
			break;
		case R.id.btnAddContacts:

			activity.addSelectedFragment(15, true, stack);

			break;

		}

	}

	@Override
	public void sendWebRequest() {

		try {
			// Without a connection only the network-status notice is shown, and the progress view
			// set visible in onCreateView stays up.
			if (Utils.checkInternetConenction(getActivity())) {
				// The search box and list stay hidden until setView shows them.
				relSearchView.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
				activity.hideNetworkStatus();
				FriendListToCollaborate clb = new FriendListToCollaborate();
				if (stack != null) {
					clb.setHapsId(stack.getHap().getId());
				} else {
					clb.setHapsId(Constants.newHaps.getHapId());

				}
				// Only one page is requested, from offset 0, with at most 50 friends.
				clb.setSkip("0");
				clb.setTotalRecords("50");
				// The user id comes from the saved User preferences.
				clb.setUserId(Utils
						.getStringFromPreferences(getActivity(), "", "userId",
								"User"));
				// HttpAsyncTask reports back to this fragment, which implements
				// OnWebRequestListener.
				new HttpAsyncTask(this, getActivity(), false).execute(
						"UserHaps.php?action=GetFriendListToCollaborate", new Gson()
								.toJson(clb));
			} else {
				activity.showNetworkStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(JSONObject json) {
		try {

			// Only a result of TRUE, in any letter case, is parsed; any other value goes to
			// onFail. A missing result key throws JSONException, which is only printed and leaves
			// the progress view showing.
			if (json.getString("result").equalsIgnoreCase(
					"TRUE")) {
				CollaborateFriendResponse res = new Gson().fromJson(
						json.toString(), CollaborateFriendResponse.class);
				// Added to the list that is kept across view creations.
				collaborators.addAll(res.getFriendList());

				if (stack != null) {
					stack.setCollaborators(res);

				}
				colRes = res;

				setView();
			} else {
				onFail("No Friend Found");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		// A request error hides progress, search and list and shows an alert, while the
		// empty-message text stays hidden.
		progress.setVisibility(View.GONE);
		relSearchView.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
		Utils.showAlertDialogBox(activity.getBaseContext(), "Error",
				activity.getResources().getString(R.string.request_fail_message),
				R.drawable.alert);
	}

	@Override
	public void onFail(String errorMsg) {
		// errorMsg is not displayed; the text shown is always No Collaborators.
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("No Collaborators");
		progress.setVisibility(View.GONE);
		relSearchView.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
	}

	/**
	 * Shows the search box and list, then either binds collaborators to a new adapter and filter
	 * listener or, when the list is empty, hides both again behind the empty message. Each call
	 * that has items adds another ListFillterListener to editFilter.
	 */
	public void setView() {
		try {
			progress.setVisibility(View.GONE);
			relSearchView.setVisibility(View.VISIBLE);
			list.setVisibility(View.VISIBLE);
			if (collaborators.size() > 0) {
				statusText.setVisibility(View.GONE);
				progress.setVisibility(View.GONE);

				list = (ListView) v.findViewById(R.id.listCollaboratePerson);
				adapter = new HapsUserAdapter(getActivity(), 2,
						collaborators);
				adapter.setCurrentObject(stack);
				list.setAdapter(adapter);
				ListFillterListener fillterListener = new ListFillterListener(
						editFilter, getActivity(), collaborators, this);
				// With this fragment as the callback, filtered results come back through
				// setFilletaredList.
				fillterListener.setFriendsType(1);
				editFilter.addTextChangedListener(fillterListener);
			} else {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("No Collaborators");
				relSearchView.setVisibility(View.GONE);
				list.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
		this.stack = stack;
		setView();

		Constants.isFriendsView = true;
	}

	@Override
	public void setCurrentObj(UIDataStack stack) {
		this.stack = stack;
		Constants.isFriendsView = true;
	}

	@Override
	public boolean getFilleterEnable() {
		return true;
	}

	@Override
	public void setFilletaredList(ArrayList<FreindList> arrayList) {

		try {
			adapter = new HapsUserAdapter(getActivity(), 2,
					arrayList);
			adapter.setCurrentObject(stack);
			list.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
