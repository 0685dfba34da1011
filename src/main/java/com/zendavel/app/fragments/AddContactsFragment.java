package com.zendavel.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.InviteFriendsAction;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.HapsUserAdapter;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

/**
 * Shows the phone contacts so that they can be invited as friends.
 */
public class AddContactsFragment extends BaseFragment implements View.OnClickListener{
	
	/** Declare the {@link MainActivity} object Reference. */
	private MainActivity activity;
	
	/** {@link InviteFriendsAction} object Reference. */
	private InviteFriendsAction inviteFriends;
	
	/** Object of {@link HapsUserAdapter} for give the data of Phone contact. */
	private HapsUserAdapter adapter;
	
	/** Object of {@link UIDataStack} for save the {@link UIDataStack}. */
	private UIDataStack stack;
	
	/** {@link View} object reference */ 
	private View v;
	
	/** list of {@link FreindList}*/
	private ArrayList<FreindList> contacts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		// Contacts are read once per fragment instance, so contacts changed later are not shown
		// until the fragment is created again.
		contacts =  Utils.getPhoneContact(activity);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_add_contacts,
				container, false);
		v.findViewById(R.id.btnBackToInviteList).setOnClickListener(this);
		// The activity is fetched again here because onCreate may not have run for a reused
		// instance. The shared back button is rebound to this fragment so that it opens the invite
		// dialog rather than a plain back.
		activity = (MainActivity)getActivity();
		activity.getBackButton().setOnClickListener(this);
		
		setContactList();
		
		return v;
	}
	
	/**
	 * Set the {@link ListView} using {@link HapsUserAdapter}, or show the
	 * empty message when there are no contacts.
	 */
	public void setContactList() {
		try {
			// A null list from Utils.getPhoneContact throws here and is swallowed by the catch,
			// leaving both the list and the empty message untouched.
			if(contacts.size()>0){
				v.findViewById(R.id.textContactEmptyMsg).setVisibility(View.GONE);
				ListView list = (ListView) v.findViewById(R.id.listAddContacts);
				adapter = new HapsUserAdapter(getActivity(),4,contacts);
				// The stack may still be null if neither changUIAsPerCurrent nor setCurrentObj has
				// run before the view is built.
				adapter.setCurrentObject(stack);
				list.setAdapter(adapter);
			}else{
				v.findViewById(R.id.textContactEmptyMsg).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("FRIENDS");
		activity.hideMenuButton();
		activity.hideBottomMenu();
		activity.showBackButton();
		activity.setCurrenMenu(activity.current);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This case handles the activity's back button, which onCreateView rebinds to this
			// listener.
			case R.id.btnBack:
				// With contacts present, leaving always goes through the invite confirmation. With
				// none, it simply goes back.
				if (contacts.size() > 0) {
					inviteFriends = new InviteFriendsAction(activity, stack,
							this);
					inviteFriends.showInviteConfirmDialog();
				} else {
					activity.onBackPressed();
				}
				break;
			case R.id.btnBackToInviteList:
				if (contacts.size() > 0) {
					inviteFriends = new InviteFriendsAction(activity, stack,
							this);
					inviteFriends.showInviteConfirmDialog();
				} else {
					activity.onBackPressed();
				}
				break;
		}
	}
	
	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
		this.stack=stack;
		// This rebuilds the list with the new stack. It needs the view, so it must run after
		// onCreateView.
		setContactList();
	}
	
	@Override
	public void setCurrentObj(UIDataStack stack) {
		this.stack=stack;
	}
}
