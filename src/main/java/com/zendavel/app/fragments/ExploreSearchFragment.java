/*
 * Lets the user search either users or hash tags on the explore screen and lists the matches. Two
 * toggle buttons set the mode in the static searchAction. Pressing the keyboard's search action
 * builds a JSON body and posts it through HttpAsyncTask to UserExplorer.php with that mode as the
 * action. A successful reply is parsed with Gson into the shared UIDataStack; setData then turns
 * it into a string array, and setView binds that array to the ListView through
 * ExploreSearchResultsAdapter. Tapping a row calls viewResultsDetails, which opens a user profile
 * or a hash tag page through MainActivity; stack must be supplied by changUIAsPerCurrent or
 * setCurrentObj before these methods read it.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.ExploreSearchResultsAdapter;
import com.zendavel.app.fragments.listener.EditTextClearListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.HashTag;
import com.zendavel.app.models.response.SearchUserResponse;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreSearchFragment extends BaseFragment implements View.OnClickListener, OnWebRequestListener, TextView.OnEditorActionListener {
    private MainActivity activity;
    private View v;
    /**
     * Labels for the rows: user names in user mode, or the space-separated words of the hash tag
     * string in hash tag mode. In user mode it stays index-aligned with searchUserId.
     */
    private String[] currentResults;

    /**
     * Both action strings are appended to the request URL, and every mode check in this class
     * compares searchAction against them.
     */
    private final String ACTION_SEARCH_USER = "searchUser";
    private final String ACTION_SEARCH_HASH_TAG = "GetHashTagBySearch";

    /**
     * stack holds the latest parsed results. temp is the object handed to the adapter; it is set
     * to null on each new search so the next setView picks up the current stack.
     */
    private UIDataStack stack, temp;
    private Button hashTag, user;
    private EditText editSearch;
    /**
     * Static, so the value is shared by every instance; onCreate resets it to user mode.
     */
    private static String searchAction;
    private JSONObject json;
    private ListView list;
    /**
     * User ids parsed from the response, at the same index as the names in currentResults;
     * viewResultsDetails reads them by row position.
     */
    private int searchUserId[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every new instance starts in user mode, whatever mode an earlier instance used.
        searchAction = ACTION_SEARCH_USER;
    }

    public ExploreSearchFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = ((MainActivity) getActivity());
        v = inflater.inflate(R.layout.fragment_explore_search, container, false);
        try {
            editSearch = (EditText) v.findViewById(R.id.editExploreSearch);
            editSearch.addTextChangedListener(new EditTextClearListener(editSearch, getActivity()));
            user = (Button) v.findViewById(R.id.btnUserSearch);
            list = (ListView) v.findViewById(R.id.listExploreSearchResults);
            v.findViewById(R.id.txtCancelSearch).setOnClickListener(this);

            // The activity's back button is shared between screens, so this screen re-points it
            // here; onClick then routes the tap by view id.
            activity.getBackButton().setOnClickListener(this);
            hashTag = (Button) v.findViewById(R.id.btnHashTagSearch);
            editSearch.setOnEditorActionListener(this);
            user.setOnClickListener(this);
            hashTag.setOnClickListener(this);

            activity.getSupportActionBar().show();
            activity.hideMenuButton();
            activity.setBackIcon();
            activity.setActionBarTitle("EXPLORE");
            activity.showBottomMenu();
            activity.setCurrenMenu(activity.current);
            // Clears the query and then shows whatever results the stack already holds for the
            // current mode.
            editSearch.setText("");
            setData();

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Position 0 highlights the user button and 1 highlights the hash tag button. Any other value
     * leaves both buttons unchanged.
     */
    private void setSelectedTab(int position) {
        switch (position) {
            case 0:
                setButtonAsSelected(user, R.drawable.selected_haps_latest_bg);
                setButtonAsDiselected(hashTag, R.drawable.haps_close_bg);

                break;
            case 1:
                setButtonAsDiselected(user, R.drawable.haps_latest_bg);
                setButtonAsSelected(hashTag, R.drawable.selected_haps_close_bg);

                break;

            default:
                break;
        }
    }

    private void setButtonAsSelected(Button btn, int bg) {
        btn.setBackgroundDrawable(getActivity().getResources().getDrawable(bg));
        btn.setTextColor(getActivity().getResources().getColor(R.color.color_white));
    }

    private void setButtonAsDiselected(Button btn, int bg) {
        btn.setBackgroundDrawable(getActivity().getResources().getDrawable(bg));
        btn.setTextColor(getActivity().getResources().getColor(R.color.color_blue_btn));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.txtCancelSearch:
                getActivity().onBackPressed();
                break;
            // Switching mode clears the query and hides the list, so results from the other mode
            // are not left on screen. The results stored in stack are kept.
            case R.id.btnUserSearch:

                setSelectedTab(0);
                editSearch.setText("");
                list.setVisibility(View.GONE);
                searchAction = ACTION_SEARCH_USER;
                break;
            case R.id.btnHashTagSearch:
                setSelectedTab(1);
                editSearch.setText("");
                list.setVisibility(View.GONE);
                searchAction = ACTION_SEARCH_HASH_TAG;

                break;

            default:
                break;
        }


    }

    @Override
    public void sendWebRequest() {
        try {
            if (Utils.checkInternetConenction(getActivity())) {
                activity.hideNetworkStatus();
                // In hash tag mode, for example, the path becomes
                // "UserExplorer.php?action=GetHashTagBySearch".
                new HttpAsyncTask(this, getActivity(), true).execute("UserExplorer.php?action=" + searchAction, json.toString());
            } else {
                activity.showNetworkStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // Only a "result" of TRUE (in any letter case) updates the stored results. Any other
            // reply leaves the list unchanged.
            if (json.getString("result").equalsIgnoreCase("TRUE")) {
                // The reply is parsed according to the mode at arrival time. If the user switched
                // tabs while the request was running, the new mode decides how it is read.
                if (searchAction.equals(ACTION_SEARCH_USER)) {
                    SearchUserResponse users = new Gson().fromJson(json.toString(), SearchUserResponse.class);
                    stack.setSearchUserRes(users);
                } else {
                    HashTag tags = new Gson().fromJson(json.toString(), HashTag.class);
                    stack.setHashTag(tags);
                }
                setData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request errors leave the screen as it is.
     */
    @Override
    public void onError() {

    }

    /**
     * Failure messages are not shown, and the screen stays as it is.
     */
    @Override
    public void onFail(String errorMsg) {

    }

    /**
     * Rebuilds the row arrays from stack for the current mode. If stack holds nothing for that
     * mode, the arrays from the previous build are kept.
     */
    private void setData() {
        try {
            if (searchAction.equals(ACTION_SEARCH_USER)) {
                if (stack.getSearchUserRes() != null) {
                    currentResults = new String[stack.getSearchUserRes().getUsers().size()];
                    searchUserId = new int[stack.getSearchUserRes().getUsers().size()];
                    for (int i = 0; i < currentResults.length; i++) {
                        currentResults[i] = stack.getSearchUserRes().getUsers().get(i).getUserName();
                        // Ids arrive as strings. A non-numeric id throws, the catch logs it, and
                        // setView is skipped for this pass.
                        searchUserId[i] = Integer.parseInt(stack.getSearchUserRes().getUsers().get(i).getId());
                    }
                }

            } else if (searchAction.equals(ACTION_SEARCH_HASH_TAG)) {
                if (stack.getHashTag() != null) {
                    // A single space separates the tags, so "cats dogs" gives two rows, "cats" and
                    // "dogs".
                    currentResults = stack.getHashTag().getHashTagString().split(" ");
                }
            }
            setView();
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "setData=>" + e.toString());
        }
    }

    @Override
    public void setView() {
        try {
            activity.getBackButton().setOnClickListener(this);
            // When Constants.isExpolre is set, one call resets the screen instead of showing
            // results. The flag is cleared here, so the next call shows results again.
            if (Constants.isExpolre) {
                list.setVisibility(View.GONE);
                editSearch.setText("");
                Constants.isExpolre = false;
            } else {
                if (currentResults != null) {
                    // temp is pinned to the stack on the first display after a search. Later calls
                    // keep using it until onEditorAction resets temp for a new search.
                    if (temp == null) {
                        temp = stack;
                    }
                    // Passing this lets the adapter call viewResultsDetails when a row is tapped.
                    ExploreSearchResultsAdapter adapter = new ExploreSearchResultsAdapter(activity, currentResults, this);

                    adapter.setObj(temp);
                    if (searchAction.equals(ACTION_SEARCH_USER)) {
                        adapter.setIsUsers(true);
                        setSelectedTab(0);
                    } else if (searchAction.equals(ACTION_SEARCH_HASH_TAG)) {
                        adapter.setIsUsers(false);
                        setSelectedTab(1);
                    }

                    list.setAdapter(adapter);
                    list.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "SetView=>" + e.toString());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * position is a row index into currentResults; in user mode it selects the matching id from
     * searchUserId.
     */
    public void viewResultsDetails(int position) {
        try {

            UIDataStack backStack = new UIDataStack();
            if (searchAction.equals(ACTION_SEARCH_USER)) {
                backStack.setUserId(searchUserId[position]);
                // 10: user profile page
                activity.addSelectedFragment(10, true, backStack);
            } else if (searchAction.equals(ACTION_SEARCH_HASH_TAG)) {
                // The hash tag page receives the whole HashTag result plus the current query text.
                // position is not used in this branch.
                UIDataStack hashTagStack = new UIDataStack();
                hashTagStack.setHashTag(stack.getHashTag());
                hashTagStack.setSearchTag(editSearch.getText().toString());
                // 9: hash tag search page
                activity.addSelectedFragment(9, true, hashTagStack);
            }
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "onItemClick=>" + e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        try {
            // Only the keyboard's search action starts a request, and an empty or all-whitespace
            // query is ignored.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editSearch.getText().toString().trim().length() > 0) {
                    json = new JSONObject();
                    try {
                        // Clearing temp makes setView bind the fresh results once the reply
                        // arrives.
                        temp = null;
                        Utils.closeKeyBoard(getActivity(), (EditText) v);
                        if (searchAction.equals(ACTION_SEARCH_USER)) {
                            // The trimmed query is URL-encoded before being put in the JSON body.
                            String encodeSearch = Utils.endcodeURLString(editSearch.getText().toString().trim());
                            Log.v("", "encodeSearch " + encodeSearch);
                            json.put("SearchKeyword", encodeSearch);
                        } else {
                            String encodeSearch = Utils.endcodeURLString(editSearch.getText().toString().trim());
                            Log.v("", "encodeSearch " + encodeSearch);
                            json.put("SearchKeyword", encodeSearch);
                            // Hash tag searches also send the user id stored in preferences.
                            json.put("UserID", Utils.getStringFromPreferences(activity, "0", "userId", "User"));
                        }
                        sendWebRequest();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Always returns true, so the editor action counts as handled even when no search was
        // sent.
        return true;
    }

    @Override
    public void changUIAsPerCurrent(UIDataStack stack) {
        super.changUIAsPerCurrent(stack);
        this.stack = stack;
        // When the explore flag is set, the query box is emptied each time a new stack is
        // supplied.
        if (Constants.isExpolre) {
            editSearch.setText("");
        }
    }

    @Override
    public void setCurrentObj(UIDataStack stack) {
        super.setCurrentObj(stack);
        this.stack = stack;
    }

    @Override
    public void onDestroy() {
        // Clears the query and drops both result references before the fragment is destroyed.
        editSearch.setText("");
        temp = null;
        stack = null;
        super.onDestroy();
    }
}
