/*
 * Shows the list of users a profile is following, with a text filter over it. setCurrentObj or
 * changUIAsPerCurrent records the profile's id and UIDataStack and clears the cached list.
 * onCreateView binds the shared invite layout and calls sendWebRequest, which posts a request
 * through HttpAsyncTask only while that list is empty. The response arrives in onSuccess, onError
 * or onFail on this fragment; onSuccess fills followers and setView binds the adapter and filter.
 * Each filter change comes back through setFilletaredList, which swaps in an adapter over the
 * matching rows.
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
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.HapsUserAdapter;
import com.zendavel.app.fragments.listener.EditTextListener;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.fragments.listener.ListFillterListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.ReqFollowers;
import com.zendavel.app.models.response.UserFollowerResponse;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowingFragment extends BaseFragment implements OnWebRequestListener, EditTextListener {

    /**
     * Full, unfiltered result; an empty list is the signal sendWebRequest uses to fetch, and it is
     * reset to empty whenever a new UIDataStack arrives.
     */
    private ArrayList<FreindList> followers;
    private ListView list;
    private View v;
    /**
     * Profile whose list is shown; stays 0 until setCurrentObj or changUIAsPerCurrent copies it
     * from the UIDataStack.
     */
    private int userId;
    private UIDataStack stack;
    private MainActivity activity;
    private EditText editFilter;
    private RelativeLayout relSearchView, progress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the size check in sendWebRequest never sees null, even before any
        // UIDataStack is set.
        followers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        v = inflater.inflate(R.layout.fragment_invite_collaborate,container,false);
        try {
            v.setTag(activity.current);
            Log.d("OnBack==>","onCreateView");
            editFilter = (EditText)v.findViewById(R.id.editSearchCollaborators);
            relSearchView = (RelativeLayout)v.findViewById(R.id.relCollaborateSearch);
            progress = (RelativeLayout)v.findViewById(R.id.relContentLoadingProgress);
            // Spinner stays up until setView, onError or onFail hides it.
            progress.setVisibility(View.VISIBLE);
            // The layout is shared with an invite screen, so its invite and add-contacts buttons
            // are hidden here.
            v.findViewById(R.id.btnCollInviteCollaborate).setVisibility(View.GONE);
            v.findViewById(R.id.btnAddContacts).setVisibility(View.GONE);
            list = (ListView) v.findViewById(R.id.listCollaboratePerson);
            activity.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });

            activity.setActionBarTitle("FOLLOWING");
            activity.setBackIcon();
            // Called last because the callbacks it triggers use progress, relSearchView and list,
            // which must already be found.
            sendWebRequest();
        }catch (Exception e){
            Log.e(getClass().getCanonicalName(), "onCreateView=>" + e);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("OnBack==>","OnResume");
        // Title and menu state are reapplied on every resume, not just on creation.
        activity.hideMenuButton();
        activity.getSupportActionBar().show();
        activity.setActionBarTitle("FOLLOWING");

        activity.showBottomMenu();
        activity.setCurrenMenu(activity.current);
    }
    @Override
    public void changUIAsPerCurrent(UIDataStack obj) {
        try {
            super.changUIAsPerCurrent(obj);
            userId = obj.getUserId();
            stack  = obj;
            // Emptying the list makes the next sendWebRequest fetch again for the new profile
            // instead of reusing the previous one's rows.
            followers = new ArrayList<FreindList>();
            Constants.isProfileBack =true;
            Constants.isFriendsView = true;
        }catch (Exception e){
            Log.e(getClass().getCanonicalName(), "changUIAsPerCurrent=>" + e);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }

    }

    @Override
    public void sendWebRequest() {
        try {

            if (Utils.checkInternetConenction(activity)) {
                activity.hideNetworkStatus();
                // A non-empty list, for example when the view is recreated after a load, is
                // rebound through setView without a network call.
                if (followers.size() == 0) {
                    ReqFollowers reqFoll = new ReqFollowers();
                    // Only the first page is requested: skip 0 and up to 50 records, and no later
                    // page is fetched here.
                    reqFoll.setSkip("0");
                    reqFoll.setUserId("" + userId);
                    reqFoll.setTotalRecords("50");
                    reqFoll.setIsFollower("0");
                    String action = "UserFriend.php?action=GetUserFollowers";

                    // Another user's list is requested with the logged-in user's id as requester
                    if (!Utils.isLoginUser("" + userId, activity)) {
                        reqFoll.setUserId(Utils.getStringFromPreferences(activity, "", "userId", "User"));
                        reqFoll.setFriendId("" + userId);
                        // The viewed profile's id moves into friendId and a different action is
                        // used.
                        action = "UserFriend.php?action=GetFriendFollowers";
                    }
                    // The search box stays hidden while loading; setView shows it once data is
                    // bound.
                    relSearchView.setVisibility(View.GONE);
                    // The request body is the ReqFollowers object serialized as JSON, and the
                    // result is delivered back to this fragment as the listener.
                    new HttpAsyncTask(this, activity, false).execute(action, new Gson().toJson(reqFoll));
                } else {
                    setView();
                }
            }else {

                activity.showNetworkStatus();
            }

        }catch (Exception e){
            Log.e(getClass().getCanonicalName(), "sendWebRequest=>" + e);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {

            // Any result other than "TRUE" in any letter case, such as "false", goes to onFail as
            // "No record found".
            if (json.getString("result").equalsIgnoreCase("TRUE")) {
                UserFollowerResponse res = new Gson().fromJson(json.toString(), UserFollowerResponse.class);
                followers = new ArrayList<FreindList>();
                // A missing followers array leaves an empty list, which setView still binds; that
                // empty list also makes the next sendWebRequest fetch again.
                if (res.getFollowers() != null)
                    followers.addAll(res.getFollowers());
                setView();
            } else {
                onFail("No record found");
            }
        } catch (JSONException e1) {
            Log.e(getClass().getCanonicalName(), "onSuccess=>" + e1);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // Both failure paths only hide the spinner and search box, leaving whatever adapter the
        // list already had.
        progress.setVisibility(View.GONE);
        relSearchView.setVisibility(View.GONE);
    }

    @Override
    public void onFail(String errorMsg) {
        progress.setVisibility(View.GONE);
        relSearchView.setVisibility(View.GONE);

    }

    @Override
    public void setView() {
        try {
            progress.setVisibility(View.GONE);
            relSearchView.setVisibility(View.VISIBLE);
            if (followers != null  ){
                progress.setVisibility(View.GONE);
                list = (ListView) v.findViewById(R.id.listCollaboratePerson);
                // The adapter receives the stack so rows know which profile context they belong
                // to.
                HapsUserAdapter adapter = new HapsUserAdapter(getActivity(), 3, followers);
                adapter.setIsFollowers(false);
                adapter.setCurrentObject(stack);
                list.setAdapter(adapter);
                // The filter listener works over the full followers list and reports its matches
                // through setFilletaredList on this fragment.
                ListFillterListener fillterListener = new ListFillterListener(editFilter,getActivity(),followers,this);
                fillterListener.setFriendsType(2);
                editFilter.addTextChangedListener(fillterListener);

            } else {
                relSearchView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentObj(UIDataStack obj) {
        try {
            super.setCurrentObj(obj);
            // Same reset as changUIAsPerCurrent: a new id, an empty cache and both Constants flags
            // set.
            userId = obj.getUserId();
            followers = new ArrayList<FreindList>();
            Constants.isFriendsView = true;
            Constants.isProfileBack = true;
            stack  = obj;
        }catch (Exception e){
            Log.e(getClass().getCanonicalName(),"onSuccess=>"+e);
        }
    }


    @Override
    public boolean getFilleterEnable() {
        // Returns true without checking any state, so filtering is offered for this list.
        return true;
    }

    @Override
    public void setFilletaredList(ArrayList<FreindList> arrayList) {
        try {
            // The adapter shows only the filtered rows but is also given the full followers list
            // through setOriginalList, so it can refer back to the unfiltered data.
            HapsUserAdapter adapter = new HapsUserAdapter(getActivity(), 3, arrayList);
            adapter.setCurrentObject(stack);
            adapter.setOriginalList(followers);
            adapter.setIsFollowers(false);
            list.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }
}
