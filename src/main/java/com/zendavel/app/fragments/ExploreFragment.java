/*
 * Shows a three-column grid of haps in one of three modes chosen by the UIDataStack: a keyword
 * search, one friend's haps, or the explore feed near Constants.lat/lng. changUIAsPerCurrent
 * stores the stack, resets the view to a loading state and calls sendWebRequest. If the stack
 * already holds haps, setView shows them straight away; otherwise a request is posted, and
 * onSuccess stores the returned haps in the stack before calling setView. A grid tap opens
 * fragment 4 with that hap, and touching the search box opens fragment 18. Constants.isExpolre is
 * set on that touch and cleared in onDestroy.
 */
package com.zendavel.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.ExploreAdapter;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.HapDetail;
import com.zendavel.app.models.response.HapResponse;
import com.zendavel.app.models.response.User;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreFragment extends BaseFragment implements
        OnWebRequestListener {

    private MainActivity activity;
    private View v;
    /**
     * The stack for this screen. Haps stored in it act as a cache, so showing the same stack again
     * skips the request.
     */
    private UIDataStack obj;
    private RelativeLayout relSearchView, progress;
    private TextView statusText;
    /**
     * Set by sendWebRequest for search mode and read by setView to keep the search bar hidden.
     */
    private boolean isSearchRes = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // The root view is kept in a field so the request callbacks can find their views later.
        v = inflater.inflate(R.layout.fragment_explore, container, false);
        try {
            relSearchView = (RelativeLayout) v.findViewById(R.id.relExploreSearch);
            progress = (RelativeLayout) v.findViewById(R.id.relContentLoadingProgress);
            // The progress indicator shows from the start, until setView, onError or onFail hides
            // it.
            progress.setVisibility(View.VISIBLE);
            statusText = (TextView) v.findViewById(R.id.txtExploreNoRecordMsg);
            // A default back handler; sendWebRequest sets it again or clears it for each mode.
            activity.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            v.findViewById(R.id.editExploreSearch).setOnTouchListener(
                    new View.OnTouchListener() {
                        // Touching the search box does not start editing. Instead the touch's
                        // first event opens the search screen (fragment 18) with the current
                        // stack; every event is consumed.
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Constants.isExpolre = true;
                                activity.addSelectedFragment(
                                        18, true, obj);
                            }
                            return true;
                        }
                    });
            // If setCurrentObj has not supplied a stack yet, the NullPointerException from obj is
            // caught inside sendWebRequest and nothing is fetched.
            sendWebRequest();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Applies the explore action-bar state each time the screen returns, the same steps that start
     * sendWebRequest.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.getSupportActionBar().show();
        activity.hideMenuButton();
        activity.hideBackButton();
        activity.setActionBarTitle("EXPLORE");
        activity.showBottomMenu();
        activity.setCurrenMenu(activity.current);
    }

    @Override
    public void onDestroy() {
        // Clears the flag set when the search box is touched.
        Constants.isExpolre = false;
        super.onDestroy();
    }

    @Override
    public void sendWebRequest() {
        try {
            activity.getSupportActionBar().show();
            activity.hideMenuButton();
            activity.hideBackButton();
            activity.setActionBarTitle("EXPLORE");
            activity.showBottomMenu();
            activity.setCurrenMenu(activity.current);
            if (Utils.checkInternetConenction(getActivity())) {
                activity.hideNetworkStatus();
                HapDetail hapDetail = new HapDetail();
                // A request is sent only when the stack has no haps yet; a cached list goes
                // straight to setView.
                if (obj.getHaps() == null) {
                    progress.setVisibility(View.VISIBLE);
                    relSearchView.setVisibility(View.GONE);
                    String action;
                    // A search tag takes priority over follower mode; the bar shows a back button
                    // and hides the search box.
                    if (obj.getSearchTag() != null) {
                        isSearchRes = true;
                        activity.showBackButton();
                        activity.getBackButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.onBackPressed();
                            }
                        });
                        v.findViewById(R.id.relExploreSearch).setVisibility(
                                View.GONE);
                        // The first page of search results: skip 0, at most 20 records, with the
                        // keyword URL-encoded.
                        hapDetail.setSkip("0");
                        hapDetail.setSearchKeyword(Utils.endcodeURLString(obj
                                .getSearchTag()));
                        hapDetail
                                .setUserId(Utils.getStringFromPreferences(
                                        activity, "0", "userId",
                                        "User"));
                        hapDetail.setTotalRecords("20");
                        action = "UserHaps.php?action=GetHapsBySearch";
                    } else {
                        if (obj.isFollowerHaps()) {
                            isSearchRes = false;
                            activity.showBackButton();
                            activity.getBackButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.onBackPressed();
                                }
                            });
                            v.findViewById(R.id.relExploreSearch).setVisibility(
                                    View.GONE);
                            // Follower mode asks for up to 100 of one friend's haps and sends the
                            // current location and the friend flag.
                            hapDetail.setSkip("0");
                            hapDetail.setFriendId(obj.getFriendId());
                            hapDetail
                                    .setUserId(Utils.getStringFromPreferences(
                                            activity, "0", "userId",
                                            "User"));
                            hapDetail.setTotalRecords("100");
                            hapDetail.setLat("" + Constants.lat);
                            hapDetail.setLng("" + Constants.lng);
                            hapDetail.setIsFriendHaps("TRUE");
                            String profile = Utils.getStringFromPreferences(
                                    activity, "0", "userProfile",
                                    "User");
                            // The stored profile JSON is parsed only to pass on the user's
                            // geolocation setting.
                            User user = new Gson().fromJson(profile,
                                    User.class);
                            hapDetail.setUserLocationStatus(user
                                    .getUserGeoLocationSetting());
                            action = "UserHaps.php?action=GetHaps";
                        } else {
                            // Explore mode has no back button, so its listener is cleared and the
                            // search box is shown.
                            isSearchRes = false;
                            activity.hideBackButton();
                            activity.getBackButton().setOnClickListener(null);
                            v.findViewById(R.id.relExploreSearch)
                                    .setVisibility(View.VISIBLE);
                            hapDetail.setLat("" + Constants.lat);
                            hapDetail.setSkip("0");
                            hapDetail.setLng("" + Constants.lng);
                            hapDetail
                                    .setUserId(Utils.getStringFromPreferences(
                                            activity, "0", "userId",
                                            "User"));
                            hapDetail.setTotalRecords("20");
                            action = "UserExplorer.php?action=GetExplorerHaps";
                        }

                    }
                    // The reply comes back to this fragment's onSuccess, onError or onFail.
                    new HttpAsyncTask(this, getActivity(), false).execute(
                            action, new Gson().toJson(hapDetail));
                } else {
                    setView();
                }
            } else {
                activity.showNetworkStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // A "TRUE" result, case ignored, stores the haps in the stack so later displays of
            // this stack reuse them.
            if (json.getString("result").equalsIgnoreCase("TRUE")) {
                HapResponse res = new Gson().fromJson(json.toString(),
                        HapResponse.class);
                obj.setHaps(res.getHaps());
                setView();
            } else {
                // Any other result shows the no-record message through onFail.
                onFail("No Explore Record found");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // Hides the grid and progress indicator after a request error and says so.
        v.findViewById(R.id.gridExplore).setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        v.findViewById(R.id.txtExploreNoRecordMsg).setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.txtExploreNoRecordMsg)).setText(R.string.network_error_msg);
    }

    /**
     * Hides the grid and the progress indicator and shows errorMsg in the status text.
     */
    @Override
    public void onFail(String errorMsg) {
        v.findViewById(R.id.gridExplore).setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        v.findViewById(R.id.txtExploreNoRecordMsg).setVisibility(
                View.VISIBLE);
        ((TextView) v.findViewById(R.id.txtExploreNoRecordMsg)).setText(errorMsg);
    }

    @Override
    public void setView() {
        try {
            v.findViewById(R.id.gridExplore).setVisibility(View.VISIBLE);
            v.findViewById(R.id.txtExploreNoRecordMsg).setVisibility(
                    View.GONE);
            progress.setVisibility(View.GONE);
            // The search bar is hidden in search and follower modes and shown only for the explore
            // feed.
            if (isSearchRes) {
                relSearchView.setVisibility(View.GONE);
            } else if (obj.isFollowerHaps()) {
                relSearchView.setVisibility(View.GONE);
            } else {
                relSearchView.setVisibility(View.VISIBLE);
            }
            // Builds the grid only for a non-empty list. Each column is a third of the device
            // width; for example, 1080 px gives 360 px columns.
            if (obj.getHaps() != null && obj.getHaps().size() > 0) {
                GridView grid = (GridView) v.findViewById(R.id.gridExplore);
                grid.setVisibility(View.VISIBLE);
                grid.setColumnWidth(Utils.getDeviceWidth(activity) / 3);
                grid.setAdapter(new ExploreAdapter(getActivity(), obj.getHaps()));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A new stack is built for the detail screen. The hap's user id is a
                        // string and must parse as an integer, or parseInt throws
                        // NumberFormatException.
                        UIDataStack stack = new UIDataStack();
                        stack.setHap(obj.getHaps().get(position));
                        stack.setUserId(Integer.parseInt(obj.getHaps().get(position)
                                .getUserId()));
                        stack.setHapId(obj.getHaps().get(position).getId());
                        activity.addSelectedFragment(
                                4, true,
                                stack);
                    }
                });
                statusText.setVisibility(View.GONE);
            } else {
                // An empty or missing list shows the status text and the search bar instead of the
                // grid.
                progress.setVisibility(View.GONE);
                relSearchView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.txtExploreNoRecordMsg).setVisibility(
                        View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the view to a loading state (status hidden, progress shown, search bar and grid
     * hidden) before fetching for the new stack.
     */
    @Override
    public void changUIAsPerCurrent(UIDataStack obj) {
        this.obj = obj;
        statusText.setText("Loading....");
        statusText.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        relSearchView.setVisibility(View.GONE);
        v.findViewById(R.id.gridExplore).setVisibility(View.GONE);
        sendWebRequest();
        super.changUIAsPerCurrent(obj);
    }

    /**
     * Only stores the stack; the fetch happens when onCreateView calls sendWebRequest.
     */
    @Override
    public void setCurrentObj(UIDataStack obj) {
        this.obj = obj;
        super.setCurrentObj(obj);
    }
}
