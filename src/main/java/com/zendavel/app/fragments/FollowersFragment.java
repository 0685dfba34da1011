/*
 * Shows the followers of a user in a filterable list. changUIAsPerCurrent or setCurrentObj
 * supplies a UIDataStack with the target user id, and onCreateView calls sendWebRequest. A
 * successful reply fills followers, which setView binds to a HapsUserAdapter and to a
 * ListFillterListener on the filter box. The filter listener returns narrowed lists through
 * setFilletaredList, which swaps the adapter. No request is sent once followers is non-empty, so a
 * recreated view reuses the loaded list.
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

public class FollowersFragment extends BaseFragment implements OnWebRequestListener, EditTextListener {
    private MainActivity activity;
    private View v;
    /**
     * Filled by onSuccess. While it is empty, sendWebRequest fetches from the server instead of
     * redrawing.
     */
    private ArrayList<FreindList> followers;
    private ListView list;
    private UIDataStack stack;
    /**
     * Id of the user whose followers are shown, copied from the stack by both setters.
     */
    private int userId;
    private EditText editFilter;
    private RelativeLayout progress;
    private RelativeLayout relSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        followers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (((MainActivity) getActivity()));
        v = inflater.inflate(R.layout.fragment_invite_collaborate, container, false);
        try {
            // Tags the root view with the activity's current menu value.
            v.setTag(activity.current);
            Log.d("OnBack==>", "onCreateView");
            editFilter = (EditText) v.findViewById(R.id.editSearchCollaborators);
            relSearchView = (RelativeLayout) v.findViewById(R.id.relCollaborateSearch);
            progress = (RelativeLayout) v.findViewById(R.id.relContentLoadingProgress);
            // The spinner stays visible until setView, onError or onFail hides it.
            progress.setVisibility(View.VISIBLE);
            // The layout's invite and add-contact buttons are hidden on this screen.
            v.findViewById(R.id.btnCollInviteCollaborate).setVisibility(View.GONE);
            v.findViewById(R.id.btnAddContacts).setVisibility(View.GONE);
            list = (ListView) v.findViewById(R.id.listCollaboratePerson);
            activity.getBackButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.onBackPressed();

                }
            });
            activity.setBackIcon();
            sendWebRequest();
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "onCreateView=>" + e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Action bar title, menu buttons and bottom menu are reapplied every time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("OnBack==>", "OnResume");
        activity.hideMenuButton();

        activity.getSupportActionBar().show();
        activity.setActionBarTitle("FOLLOWERS");
        activity.showBottomMenu();
        activity.setCurrenMenu(activity.current);
    }

    @Override
    public void changUIAsPerCurrent(UIDataStack obj) {
        try {
            super.changUIAsPerCurrent(obj);
            this.userId = obj.getUserId();
            stack = obj;
            Constants.isProfileBack = true;

            Constants.isFriendsView = true;
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "changUIAsPerCurrent=>" + e);
        }
    }

    @Override
    public void sendWebRequest() {
        try {
            if (Utils.checkInternetConenction(activity)) {
                activity.hideNetworkStatus();
                // Sends a request only when nothing has been loaded yet; otherwise it redraws from
                // the list already held.
                if (followers.size() == 0) {
                    relSearchView.setVisibility(View.GONE);
                    ReqFollowers reqFoll = new ReqFollowers();
                    // Asks for the first 50 followers, starting at offset 0.
                    reqFoll.setIsFollower("1");
                    reqFoll.setSkip("0");
                    reqFoll.setUserId("" + userId);
                    reqFoll.setTotalRecords("50");
                    String action = "UserFriend.php?action=GetUserFollowers";
                    // Viewing someone else switches to the friend endpoint: userId becomes the
                    // logged-in id from preferences and friendId the viewed id. Viewing user 42,
                    // for example, sends GetFriendFollowers with friendId "42"; viewing your own
                    // profile sends GetUserFollowers with userId.
                    if (!Utils.isLoginUser("" + stack.getUserId(), activity)) {
                        reqFoll.setUserId(Utils.getStringFromPreferences(activity, "", "userId", "User"));
                        reqFoll.setFriendId("" + userId);
                        action = "UserFriend.php?action=GetFriendFollowers";
                    }
                    relSearchView.setVisibility(View.GONE);
                    new HttpAsyncTask(this, activity, false).execute(action, new Gson().toJson(reqFoll));
                } else {
                    setView();
                }
            } else {
                activity.showNetworkStatus();
            }
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "sendWebRequest=>" + e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // A TRUE result replaces the whole list. Any other result goes to onFail.
            if (json.getString("result").equalsIgnoreCase("TRUE")) {
                UserFollowerResponse res = new Gson().fromJson(json.toString(), UserFollowerResponse.class);
                // An answer without a follower list shows an empty list.
                followers = new ArrayList<FreindList>();
                if (res.getFollowers() != null)
                    followers.addAll(res.getFollowers());
                setView();

            } else {
                // The message is not displayed; onFail only hides the spinner and the search bar.
                onFail("No record found");
            }
        } catch (JSONException e) {
            Log.e(getClass().getCanonicalName(), "onSuccess=>" + e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner and filter bar and leaves any existing list in place.
     */
    @Override
    public void onError() {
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
            // Shows the filter bar once there is data, and binds the full list before any
            // filtering is applied.
            progress.setVisibility(View.GONE);
            relSearchView.setVisibility(View.VISIBLE);
            if (followers != null) {
                progress.setVisibility(View.GONE);
                list = (ListView) v.findViewById(R.id.listCollaboratePerson);
                HapsUserAdapter adapter = new HapsUserAdapter(getActivity(), 3, followers);
                adapter.setIsFollowers(true);
                adapter.setCurrentObject(stack);
                list.setAdapter(adapter);

                // The filter listener holds the full followers list and calls setFilletaredList on
                // this fragment with the narrowed results.
                ListFillterListener fillterListener = new ListFillterListener(editFilter, getActivity(), followers, this);
                // 2: followers list type
                fillterListener.setFriendsType(2);
                editFilter.addTextChangedListener(fillterListener);
            } else {
                relSearchView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setCurrentObj(UIDataStack obj) {
        try {
            super.setCurrentObj(obj);
            // Runs the same setup as changUIAsPerCurrent, in a different order but with the same
            // effect.
            this.userId = obj.getUserId();
            Constants.isProfileBack = true;
            Constants.isFriendsView = true;
            stack = obj;
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "onSuccess=>" + e);
        }
    }

    /**
     * Reports filtering as enabled to whoever queries it.
     */
    @Override
    public boolean getFilleterEnable() {
        return true;
    }

    /**
     * Receives a filtered subset and builds a fresh adapter with the same settings as setView, so
     * rows behave as in the full list.
     */
    @Override
    public void setFilletaredList(ArrayList<FreindList> arrayList) {
        try {
            HapsUserAdapter adapter = new HapsUserAdapter(getActivity(), 3, arrayList);
            adapter.setCurrentObject(stack);
            adapter.setIsFollowers(true);
            list.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
