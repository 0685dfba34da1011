/*
 * Loads the user's notification feed page by page into a pull-to-refresh list with a
 * follow-request section and an activity section, each under a header. sendWebRequest posts the
 * paging parameters. onSuccess passes the feeds to resetArray, which sorts them by type into
 * followersFeeds and otherFeeds with display text, and setView merges both with headers into
 * userFeeds for a new adapter. The isLoadMore and isCompleted flags, reachable through
 * LazyLoadingListener, decide whether a page is appended or the lists are rebuilt. Failures and
 * errors hide the progress views and mark loading completed.
 */
package com.zendavel.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.adapters.NotificationAdapter;
import com.zendavel.app.fragments.listener.LazyLoadingListener;
import com.zendavel.app.fragments.listener.NotificationListener;
import com.zendavel.app.fragments.listener.OnViewScrolleListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.NotificationHeader;
import com.zendavel.app.models.request.NotificationReq;
import com.zendavel.app.models.response.UserFeed;
import com.zendavel.app.models.response.UserFeedResponse;
import com.zendavel.app.pulltorefresh.PullToRefreshListView;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * To show list of all notification data
 * **/
public class NotificationFragment extends BaseFragment implements
		OnWebRequestListener, LazyLoadingListener {

	/**
	 * Follow-request and new-follower feeds (types 4 and 5), accumulated across load-more pages;
	 * null until resetArray first receives a non-empty page.
	 */
	private ArrayList<UserFeed> followersFeeds;
	/**
	 * Comment, like and collaborator feeds (types 1, 2, 6 and 7), created and appended together
	 * with followersFeeds.
	 */
	private ArrayList<UserFeed> otherFeeds;
	private MainActivity activity;
	private PullToRefreshListView list;
	/**
	 * skip and totalRecords drive the fresh request; a load-more request overrides both in
	 * sendWebRequest.
	 */
	private int skip = 0, totalRecords = 10;
	public OnViewScrolleListener listener;
	private NotificationAdapter adapter;
	private RelativeLayout relProgress;
	private TextView textNoFeed;
	/**
	 * The rows on screen, headers included; null means nothing is loaded and makes sendWebRequest
	 * fetch from the start.
	 */
	private ArrayList<NotificationListener> userFeeds;
	private boolean isLoadMore = false;
	private boolean isCompleted = false;
	/**
	 * List position that setView restores after a load-more page is rendered.
	 */
	private int lastPosition = 0;
	/**
	 * Feeds whose type id matches none of these constants go into neither list in resetArray.
	 */
	private final int COMMENT_TYPE_ID = 1; // Feed For comment
	private final int LIKE_TYPE_ID = 2; // Feed For Like
	private final int FOLLOW_REQUEST_TYPE_ID = 4; // Feed For not yet accepted
													// follow
													// request
	private final int FOLLOWER_TYPE_ID = 5; // Feed For new followers
	private final int ACCEPT_INVITATION_BY_COLLABORATOR_TYPE_ID = 6; // Feed
																		// for
																		// accept
																		// invitation
																		// by
																		// collaborator
	private final int COLLABORATOR_SEND_INVITATION_TYPE_ID = 7; // Feed for
																// send
																// invitation
																// to
																// collaborator

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		View v = inflater.inflate(R.layout.fragment_notification, container,
				false);
		textNoFeed = ((TextView) v.findViewById(R.id.txtNoFeed));
		textNoFeed.setVisibility(View.GONE);

		try {
			list = (PullToRefreshListView) v
					.findViewById(R.id.listFollowRequests);
			list.setShowLastUpdatedText(true);
			list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					skip = 0;
					// Reloads as many items as are now shown, without the section headers. If
					// nothing was loaded yet, the page size stays as it was.
					if (followersFeeds != null)
						totalRecords = followersFeeds.size() + otherFeeds.size();
					// Clearing userFeeds and the load-more flag sends a fresh request whose
					// results replace both lists; for example, 3 follow feeds and 8 activity feeds
					// refetch 11 records from skip 0.
					userFeeds = null;
					setIsLoadMore(false);
					sendWebRequest();
				}
			});
			listener = new OnViewScrolleListener(this, this, list, activity);
			list.setOnScrollListener(listener);

			relProgress = (RelativeLayout) v
					.findViewById(R.id.relContentLoadingProgress);
			activity.getBackButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.onBackPressed();
				}
			});
			activity.getSupportActionBar().show();
			activity.hideMenuButton();
			activity.hideBackButton();
			activity.setActionBarTitle("NOTIFICATIONS");
			activity.showBottomMenu();
			activity.setCurrenMenu(activity.current);
			// On first creation userFeeds is null, so this requests skip 0 with 10 records; with
			// rows already held it renders them or loads more instead.
			sendWebRequest();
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

	@Override
	public void changUIAsPerCurrent(UIDataStack stack) {
		activity.hideBackButton();
		super.changUIAsPerCurrent(stack);
	}

	@Override
	public void setCurrentObj(UIDataStack stack) {
		super.setCurrentObj(stack);
		// Returns to the first-page state, so the next sendWebRequest fetches 10 records afresh
		// and replaces both lists.
		userFeeds = null;
		totalRecords = 10;
		setIsLoadMore(false);
		setIsCompleted(false);
	}

	@Override
	public void setContent() {

	}

	@Override
	public void sendWebRequest() {
		try {
			if (Utils.checkInternetConenction(getActivity())) {
				// Account status and user id come from the User preferences, with "0" as the
				// status default.
				String userAcStatus = Utils.getStringFromPreferences(activity,
						"0", "account", "User");
				String userId = Utils.getStringFromPreferences(activity, "",
						"userId", "User");
				NotificationReq reqParams = new NotificationReq();
				reqParams.setSkip(skip + "");
				reqParams.setTotalRecords(totalRecords + "");
				reqParams.setUserAccountStatus(userAcStatus);
				reqParams.setUserId(userId);
				// Three cases: nothing shown yet sends the base request, a load-more request
				// fetches the next page, and otherwise the held lists are rendered again without a
				// network call.
				if (userFeeds == null) {
					new HttpAsyncTask(this, activity, false).execute(
							new String[] { "UserFeed.php?action=getUserFeed",
									new Gson().toJson(reqParams).toString() });
				} else {
					if (isLoadMore()) {
						if (adapter != null) {
							// Taken before the new rows arrive so setView can scroll back near the
							// old end; for an adapter count of 15 this is 13.
							lastPosition = adapter.getCount() - 2;
						}
						Log.d(this.getClass().getSimpleName(),
								"IsLoadMore=>" + isLoadMore());
						// The next page starts after the items already shown, not counting the
						// headers, and is 10 records long.
						reqParams.setSkip((followersFeeds.size() + otherFeeds.size()) + "");
						reqParams.setTotalRecords("10");
						new HttpAsyncTask(this, activity, false)
								.execute(new String[] {
										"UserFeed.php?action=getUserFeed",
										new Gson().toJson(reqParams)
												.toString() });
					} else
						setView();
				}
			} else
				Utils.showAlertDialogBox(activity, "", getResources()
						.getString(R.string.network_error_msg),
						0);
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	/**
	 * called In case of request success fully and response is get
	 **/
	@Override
	public void onSuccess(JSONObject json) {
		try {
			// Any non-TRUE result is routed to onFail, which ends the refresh and shows the
			// no-feed text if nothing is on screen.
			if (json.getString("result").equalsIgnoreCase("TRUE")) {
				UserFeedResponse res = new Gson().fromJson(json.toString(),
						UserFeedResponse.class);
				resetArray(res.getUserFeeds());
			} else
				onFail("");
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	/**
	 * Called after response is get to separate items by #Type with respective
	 * text
	 **/
	public void resetArray(ArrayList<UserFeed> userFeeds) {
		try {
			Resources res = getResources();
			if (userFeeds.size() > 0) {
				// On a load-more page the existing lists are kept and appended to; otherwise they
				// are replaced, so a refresh discards old rows.
				if (!isLoadMore()) {
					otherFeeds = new ArrayList<UserFeed>();
					followersFeeds = new ArrayList<UserFeed>();
				}
				// Two passes over the same page: the first collects follow items and the second
				// activity items, each keeping server order within its group.
				for (int i = 0; i < userFeeds.size(); i++) {
					String text = null;
					boolean isFollewer = false;
					// A type id that is not a number throws here, and the outer catch drops the
					// whole page without calling setView.
					int typeId = Integer.parseInt(userFeeds.get(i).getTypeId());
					String uname = Utils.decodeURLString(userFeeds.get(i)
							.getUserName());
					if (typeId == FOLLOW_REQUEST_TYPE_ID) {
						// The own-or-other template is chosen by an exact, case-sensitive match on
						// "TRUE", unlike the case-insensitive result check.
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String.format(res
									.getString(R.string.own_follow_req_text),
									uname);
						else
							text = String.format(res
									.getString(R.string.other_follow_req_text),
									uname);
						isFollewer = true;
					} else if (typeId == FOLLOWER_TYPE_ID) {
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String.format(res
									.getString(R.string.own_follower_text),
									uname);
						else
							text = String.format(res
									.getString(R.string.other_follower_text),
									uname);
						isFollewer = true;
					}
					if (isFollewer) {
						userFeeds.get(i).setDisplayText(text);
						// The flag marks follow rows; the second pass sets it false for activity
						// rows.
						userFeeds.get(i).setIsFollowerReq(true);
						followersFeeds.add(userFeeds.get(i));
					}
				}
				for (int i = 0; i < userFeeds.size(); i++) {
					String text = null;
					boolean isActivity = false;
					int typeId = Integer.parseInt(userFeeds.get(i).getTypeId());
					String uname = Utils.decodeURLString(userFeeds.get(i)
							.getUserName());
					if (typeId == COMMENT_TYPE_ID) {
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String.format(res
									.getString(R.string.own_comment_text),
									uname);
						else
							text = String.format(res
									.getString(R.string.other_comment_text),
									uname);
						isActivity = true;
					} else if (typeId == LIKE_TYPE_ID) {
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String.format(res
									.getString(R.string.own_like_text), uname);
						else
							text = String.format(res
									.getString(R.string.other_like_text), uname);
						isActivity = true;
					} else if (typeId == ACCEPT_INVITATION_BY_COLLABORATOR_TYPE_ID) {
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String
									.format(
											res
													.getString(R.string.own_collaborator_invitetion_accept_text),
											uname);
						else
							text = String
									.format(
											res
													.getString(R.string.other_collaborator_invitetion_accept_text),
											uname);
						isActivity = true;
					} else if (typeId == COLLABORATOR_SEND_INVITATION_TYPE_ID) {
						// Collaborator invitations also pass the URL-decoded hap title as the
						// template's second argument.
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String
									.format(
											res
													.getString(R.string.own_got_collaborator_invitation_text),
											uname, Utils.decodeURLString(userFeeds.get(i).getHapsTitle()));
						else
							text = String
									.format(
											res
													.getString(R.string.other_got_collaborator_invitation_text),
											uname, Utils.decodeURLString(userFeeds.get(i).getHapsTitle()));
						isActivity = true;
					} else if (typeId == ACCEPT_INVITATION_BY_COLLABORATOR_TYPE_ID) {
						if (userFeeds.get(i).getIsUserOwnHaps().equals("TRUE"))
							text = String
									.format(
											res
													.getString(R.string.own_got_collaborator_invitation_text),
											uname, Utils.decodeURLString(userFeeds.get(i).getHapsTitle()));
						else
							text = String
									.format(
											res
													.getString(R.string.other_got_collaborator_invitation_text),
											uname, Utils.decodeURLString(userFeeds.get(i).getHapsTitle()));
						isActivity = true;
					}
					if (isActivity) {
						userFeeds.get(i).setDisplayText(text);
						userFeeds.get(i).setIsFollowerReq(false);
						otherFeeds.add(userFeeds.get(i));
					}
				}
				setView();
			} else {
				// An empty response is handled as a failed one.
				onFail("");
			}
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	/**
	 * Header rows go into the same list as feeds, so the adapter's positions count them too.
	 */
	private void addHeader(ArrayList<NotificationListener> feeds,
			String headerText) {
		NotificationHeader header = new NotificationHeader();
		header.setHeaderText(headerText);
		feeds.add(header);
	}

	/**
	 * Called in case of request error
	 **/
	@Override
	public void onError() {
		// Unlike onFail, an error never shows the no-feed text, even when the list is empty.
		relProgress.setVisibility(View.GONE);
		list.onRefreshComplete();
		setIsLoadMore(false);
		setIsCompleted(true);
		if (listener != null)
			listener.removeLoadingProgress();
	}

	/**
	 * Called in case of request fail
	 **/
	@Override
	public void onFail(String errorMsg) {
		relProgress.setVisibility(View.GONE);
		list.onRefreshComplete();
		setIsLoadMore(false);
		setIsCompleted(true);
		// The no-feed text appears only when no rows are on screen, so a failed load-more keeps
		// the existing list visible.
		if (userFeeds == null || userFeeds.isEmpty())
			textNoFeed.setVisibility(View.VISIBLE);
		if (listener != null)
			listener.removeLoadingProgress();
	}

	/**
	 * Used to set view for adapter
	 **/
	@Override
	public void setView() {
		try {
			list.onRefreshComplete();
			relProgress.setVisibility(View.GONE);
			listener.removeLoadingProgress();
			textNoFeed.setVisibility(View.GONE);
			// The displayed list is rebuilt from the two groups on every call, and a group gets
			// its header only when it has items. Both group lists must be non-null here, as
			// resetArray leaves them.
			userFeeds = new ArrayList<NotificationListener>();
			if (followersFeeds.size() > 0) {
				addHeader(userFeeds, getResources().getString(
						R.string.follow_request));
				userFeeds.addAll(followersFeeds);
			}
			if (otherFeeds.size() > 0) {
				addHeader(userFeeds, getResources().getString(
						R.string.new_activity));
				userFeeds.addAll(otherFeeds);
			}
			if (userFeeds != null) {
				adapter = new NotificationAdapter(activity, userFeeds);
				list.setAdapter(adapter);
				// After a load-more page the new adapter would start at the top, so the position
				// saved in sendWebRequest is restored.
				if (isLoadMore())
					list.setSelection(lastPosition);
			}
			// Both flags are cleared once a page renders, ready for the next load.
			setIsLoadMore(false);
			setIsCompleted(false);
		}catch(Exception e){e.printStackTrace();}catch(OutOfMemoryError e){e.printStackTrace();}
	}

	@Override
	public boolean isCompleted() {
		return isCompleted;
	}

	@Override
	public boolean isLoadMore() {
		return isLoadMore;
	}

	@Override
	public void setIsLoadMore(boolean isLoadMore) {
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

}
