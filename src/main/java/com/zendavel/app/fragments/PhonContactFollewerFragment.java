/*
 * Shows the app users whose e-mail addresses match the device's phone contacts, with a filter box
 * over the list. onCreateView prepares the shared invite layout, hides its two buttons and calls
 * sendWebRequest. The HttpAsyncTask reports back through onSuccess, onFail or onError. setView
 * binds the list and attaches a ListFillterListener, which hands filtered results to
 * setFilletaredList. The followers list is created in onCreate, so it outlives view recreation,
 * and a rebuilt view reuses it instead of requesting again.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.adapters.HapsUserAdapter;
import com.zendavel.app.fragments.listener.EditTextListener;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.fragments.listener.ListFillterListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.UserFollowerResponse;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonContactFollewerFragment extends BaseFragment implements OnWebRequestListener,EditTextListener{
	private BaseActionBarActivity activity;
	private ListView list;
	/**
	 * Empty until a successful response arrives; each successful response replaces it wholesale.
	 */
	private ArrayList<FreindList> followers;
    private RelativeLayout progress;
    private RelativeLayout relSearchView;
    private EditText editFilter;
    private View v;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
        followers=new ArrayList<FreindList>();
    }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity=(BaseActionBarActivity)getActivity();
		v = inflater.inflate(R.layout.fragment_invite_collaborate, container, false);
		try{
			Log.d("OnBack==>","onCreateView");
			editFilter=(EditText)v.findViewById(R.id.editSearchCollaborators);
			relSearchView=(RelativeLayout)v.findViewById(R.id.relCollaborateSearch);
			progress=(RelativeLayout)v.findViewById(R.id.relContentLoadingProgress);
			progress.setVisibility(View.VISIBLE);
			v.findViewById(R.id.btnCollInviteCollaborate).setVisibility(View.GONE);
			v.findViewById(R.id.btnAddContacts).setVisibility(View.GONE);
			list=(ListView)v.findViewById(R.id.listCollaboratePerson);
			// The menu button, labelled DONE in onResume, returns to the main screen. Inside
			// MainActivity it clears the back stack; from any other host it starts MainActivity.
			activity.getMenuButton().setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {					
					if(PhonContactFollewerFragment.this.getActivity() instanceof MainActivity){
						Utils.clearBackStack(activity);
					}else
						Utils.startMainActivity(PhonContactFollewerFragment.this.getActivity());
				}
			});
			activity.setActionBarTitle("FOLLOWER");
			activity.hideBackButton();			
			sendWebRequest();
		}catch(Exception e){
			Log.e(getClass().getCanonicalName(), "onCreateView=>"+e);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		return v;
	}
		
	@Override
	public void onResume() {
		super.onResume();
		Log.d("OnBack==>","OnResume");
		activity.showMenuButton();
		activity.setMenuButtonText("DONE");
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("FOLLOWER");		
	}
	
	
	//Web service request for the users matching the phone contacts' e-mails
	@Override
	public void sendWebRequest(){
		try{
			if(Utils.checkInternetConenction(activity)){
				// An empty list means nothing has loaded yet, so the request is sent. A response
				// with zero users therefore leads to a new request the next time the view is
				// built.
				if(followers.size()==0){
					relSearchView.setVisibility(View.GONE);
					JSONObject json=new JSONObject();
					json.put("UserEmailString",Utils.getPhonContactEmailStringWithSingleQuot(activity));
					// The body is a JSON object with a single UserEmailString field, holding the
					// contact e-mails as Utils formats them. It is posted to the
					// GetFriendsUsingEmail action, with this fragment passed as the callback
					// listener.
					new HttpAsyncTask(this,activity,false).execute("User.php?action=GetFriendsUsingEmail",json.toString());
				}else{
					setView();
				}
			}else{
				Utils.showAlertDialogBox(activity, "", getResources().getString(R.string.network_error_msg), 0);
			}
		}catch(Exception e){
			Log.e(getClass().getCanonicalName(), "sendWebRequest=>"+e);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSuccess(JSONObject json){
		try{
			// Only a result of "TRUE", in any letter case, is parsed. Any other value shows the
			// empty-record message and goes through onFail, which hides the spinner and the search
			// bar.
			if(json.getString("result").equalsIgnoreCase("TRUE")){
				UserFollowerResponse res=new Gson().fromJson(json.toString(),UserFollowerResponse.class);
				// A new list replaces the old one rather than appending, so repeated responses
				// never duplicate entries.
				followers=new  ArrayList<FreindList>();
				followers.addAll(res.getUserList());
				setView();
			}else{
				v.findViewById(R.id.textEmptyRecordMsg).setVisibility(View.VISIBLE);
					onFail("No user found");
			}
		}catch(JSONException e){
			Log.e(getClass().getCanonicalName(), "onSuccess=>"+e);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onError(){
        // Gives the same UI outcome as onFail: spinner and search bar hidden, with no message
        // shown.
        progress.setVisibility(View.GONE);
        relSearchView.setVisibility(View.GONE);
	}
	
	@Override
	public void onFail(String errorMsg){
        progress.setVisibility(View.GONE);
        relSearchView.setVisibility(View.GONE);
	}

	//set list view with loaded data
	@Override
	public void setView(){
		try{
			progress.setVisibility(View.GONE);
            relSearchView.setVisibility(View.VISIBLE);
            // Hides the empty-record message that an earlier onSuccess may have shown.
            v.findViewById(R.id.textEmptyRecordMsg).setVisibility(View.GONE);
            if(followers!=null){
                progress.setVisibility(View.GONE);
				list=(ListView)v.findViewById(R.id.listCollaboratePerson);
                HapsUserAdapter adapter=new HapsUserAdapter(getActivity(),5,followers);
                adapter.setIsFollowers(false);
                list.setAdapter(adapter);
                // The filter listener gets the full followers list and this fragment as its
                // callback, with friends type 2.
                ListFillterListener fillterListener=new ListFillterListener(editFilter,getActivity(),followers,this);
                fillterListener.setFriendsType(2);
                editFilter.addTextChangedListener(fillterListener);

			}
            else
                relSearchView.setVisibility(View.GONE);
		}catch(Exception e){
            e.printStackTrace();
        }catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}
		

	@Override
	public boolean getFilleterEnable() {		
		// Always returns true, so filtering is reported as enabled.
		return true;
	}

	@Override
	public void setFilletaredList(ArrayList<FreindList> arrayList) {		 
		// Shows a filtered subset by swapping in a new adapter over it; the followers field itself
		// is left unchanged.
		HapsUserAdapter adapter=new HapsUserAdapter(getActivity(),5,arrayList);		
		list.setAdapter(adapter);
	}

}
