/*
 * Shows one user's profile header and that user's list of haps, either for the logged-in user or
 * for someone else. setCurrentObj or changUIAsPerCurrent first sets id and the shared UIDataStack;
 * onCreateView, pull-to-refresh and changUIAsPerCurrent then call setViewMenuWise, which builds
 * the request body and calls sendWebRequest. sendWebRequest either fetches the profile, whose
 * reply onSuccess stores in the stack, or reuses the cached one, and setView then fills the header
 * and decides whether haps are loaded. The stack holds both the profile and the haps, so clearing
 * or keeping it decides what is fetched again, while isLoadMore switches loading between replacing
 * and appending the list.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.classes.UserProfileAccessRequest;
import com.zendavel.app.classes.UserProfileHapsRequest;
import com.zendavel.app.custom.views.RoundedImageView;
import com.zendavel.app.fragments.adapters.ProfileHapsAdapter;
import com.zendavel.app.fragments.listener.LazyLoadingListener;
import com.zendavel.app.fragments.listener.OnViewScrolleListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.fragments.views.PersonalDataView;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.User;
import com.zendavel.app.pulltorefresh.PullToRefreshListView;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener,OnWebRequestListener,LazyLoadingListener
{
	private MainActivity activity;
	private UIDataStack stack; 
	/**
	 * Id of the profile being shown, taken from the UIDataStack in setCurrentObj and
	 * changUIAsPerCurrent and always sent as UserID.
	 */
	private int id=2;
	private View v;
	private boolean isLoginUser=false;
	/**
	 * Logged-in user's id, parsed from the "userId" preference with "0" as its default.
	 */
	private int userId;
	/**
	 * Request body for the profile fetch, built by setViewMenuWise just before sendWebRequest
	 * reads it.
	 */
	private String jsonReq;
	private boolean isLoaded;
	/**
	 * When true, sendWebRequest asks hapReq for the next page and loadUserHaps(list) appends
	 * instead of rebuilding the adapter.
	 */
	private boolean isLoadMore;
	private ProfileHapsAdapter adapter;
	private PullToRefreshListView listHaps;
	private UserProfileHapsRequest hapReq;
	private HttpAsyncTask task;
	/**
	 * Set only by pull-to-refresh so that the next loadUserHaps() skips the centre progress
	 * indicator; it is cleared after one use.
	 */
	private boolean isPulltoRefresh;
	/**
	 * Created with the adapter in loadUserHaps(list); the offline and append paths call
	 * removeLoadingProgress on it.
	 */
	public OnViewScrolleListener srollListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The host must be MainActivity, or this cast throws ClassCastException.
		activity=(MainActivity)getActivity();
		v = inflater.inflate(R.layout.fragment_user_profile, container, false);
	
		//Button Onclick Listener
		v.findViewById(R.id.imgAccessDenied).setOnClickListener(this);
		v.findViewById(R.id.imgAccessRight).setOnClickListener(this);
		v.findViewById(R.id.relProfileFollowers).setOnClickListener(this);
		v.findViewById(R.id.relProfileFollowing).setOnClickListener(this);
		
		// Starting state: only the top progress indicator is visible until setView or a failure
		// callback swaps the views.
		v.findViewById(R.id.listViewProfileHaps).setVisibility(View.GONE);
		v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
		v.findViewById(R.id.txtPrivateUserHaps).setVisibility(View.GONE);
		v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.GONE);
		v.findViewById(R.id.relProfileView).setVisibility(View.GONE);
		v.findViewById(R.id.relContentLoadingProgressTop).setVisibility(View.VISIBLE);
		
	
		// Clicks on the activity's menu and settings buttons are routed to this fragment's
		// onClick.
		activity.getMenuButton().setOnClickListener(this);
		activity.getSettingButton().setOnClickListener(this);
		activity.getMenuButton().setText("EDIT");
		
		listHaps=(PullToRefreshListView)v.findViewById(R.id.listViewProfileHaps);
		
		// Both paging flags start false so that the first hap list replaces rather than appends.
		setIsLoadMore(false);
		setIsCompleted(false);
		
		listHaps.setShowLastUpdatedText(true);
		
		listHaps.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	setIsLoadMore(false);
        		setIsCompleted(false);
                    // Dropping the cached haps makes loadUserHaps() create a new request, while
                    // the cached profile stays, so sendWebRequest goes straight to setView.
                    stack.setHaps(null);
                    isPulltoRefresh=true;
                    setViewMenuWise();
                
         }
		});
		
		// stack must already be set through setCurrentObj, because sendWebRequest reads it.
		setViewMenuWise();
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().show();
		activity.showBottomMenu();
		activity.setCurrenMenu(activity.current);
	}
	
	/**
	 * Sends the accept or deny answer for id's follow request and hides the request panel without
	 * waiting for the reply; onClick passes "1" for the accept image and "0" for the deny image.
	 */
	private void sendRespondToFollower(String status)
	{
		UserProfileAccessRequest profileAccess=new UserProfileAccessRequest(activity);
		profileAccess.responsdToFollowRequest(""+id, status);
		v.findViewById(R.id.relProfileAccessView).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each target screen is opened through addSelectedFragment; edit passes the whole stack so
		// the next screen gets the loaded profile.
		switch (v.getId()) 
		{
			case R.id.btnBack:
			{
				activity.onBackPressed();
			}
			break;
			case R.id.btnSetting:
			{
				activity.addSelectedFragment(13, true,null);
			}
			break;
			case R.id.action_edit:
			{
				activity.addSelectedFragment(11, true,stack);
			}
			break;
			case R.id.imgAccessRight:
			{
				sendRespondToFollower("1");
			}
			break;
			case R.id.imgAccessDenied:
			{
				sendRespondToFollower("0");
			}
			break;
			case R.id.relProfileFollowers:
			{
				// The list opens only once a profile is loaded and its count, which must parse as
				// an integer, is above zero.
				if(stack.getUserProfile()!=null && Integer.parseInt(stack.getUserProfile().getFollowerCnt())>0)
				{
					// The stack's user id is reset to the profile's own id before it is handed on,
					// so the next screen lists this user's followers.
					stack.setUserId(Integer.parseInt(stack.getUserProfile().getId()));
					activity.addSelectedFragment(12, true,stack);
				}
			}
			break; 
			case R.id.relProfileFollowing:
			{
				
				if(stack.getUserProfile()!=null && Integer.parseInt(stack.getUserProfile().getFollowingCnt())>0)
				{
					stack.setUserId(Integer.parseInt(stack.getUserProfile().getId()));
					activity.addSelectedFragment(20, true,stack);
				}
			}
			break; 
			default:
			break;
		}
	}
	
	/**
	 * Works out whether this is the logged-in user's own profile and builds the profile request;
	 * for example, with userId 7 and id 7 while activity.current is 4 the body is {"UserID":"7"},
	 * while with id 9 it is {"UserID":"9","FriendID":"7"}.
	 */
	private void setViewMenuWise()
	{
		JSONObject json=new JSONObject();
		Log.d("Current", ""+activity.current);
		try
		{
		
			{
				userId=Integer.parseInt(Utils.getStringFromPreferences(getActivity(), "0", "userId", "User")); 
				Log.d("Login user id", "Id=>"+userId);
				if(userId==id && activity.current==4)
				{
					isLoginUser=true;
				}
				else 
				{
					isLoginUser=false;	
				}
				
				if(isLoginUser)
				{
					// The follow-request panel is hidden in both branches; setView shows it again
					// when the profile asks for it.
					v.findViewById(R.id.relProfileAccessView).setVisibility(View.GONE);
					activity.setActionBarTitle("MY PROFILE");
					activity.showMenuButton();
					activity.setSettingIcon();
					json.put("UserID", ""+id);
				}
				else
				{
					v.findViewById(R.id.relProfileAccessView).setVisibility(View.GONE);
					activity.setActionBarTitle("");
					activity.setBackIcon();
					activity.getBackButton().setOnClickListener(this);
					json.put("UserID", ""+id);
					activity.hideMenuButton();
					json.put("FriendID", ""+userId);
				}
				jsonReq=json.toString();
				sendWebRequest();
			}
			
		}
		catch (Exception e) {
			// Failures, including a preference value that is not a number, are only logged,
			// leaving the top progress indicator showing.
			Log.e(getClass().getCanonicalName(), "setViewMenuWise=>"+e);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void changUIAsPerCurrent(UIDataStack obj) {
		try
		{
			Log.d("changUIAsPerCurrent", "changUIAsPerCurrent");
			id=obj.getUserId();
			if(!Constants.isProfileBack)
			{
				stack=obj;
			}
			else
			{
				Constants.isProfileBack=false;
			}
			
			Constants.isProfileView=true;
			setIsLoadMore(false);
			setIsCompleted(false);
			// Content views are hidden so that nothing from the previous profile shows while the
			// new one loads.
			v.findViewById(R.id.listViewProfileHaps).setVisibility(View.GONE);
			v.findViewById(R.id.relProfileView).setVisibility(View.GONE);
			v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
			v.findViewById(R.id.txtPrivateUserHaps).setVisibility(View.GONE);
			v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.GONE);
			Log.d("this.id = id", ""+id);
			setViewMenuWise();
		}
		catch (Exception e) 
		{
			Log.e(getClass().getCanonicalName(), "changUIAsPerCurrent=>"+e);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setCurrentObj(UIDataStack obj) {
		try 
		{
			id=obj.getUserId();
			stack=obj;
			
			Constants.isProfileView=true;
			setIsLoadMore(false);
			setIsCompleted(false);
			Log.v("defaultViewId==>",""+obj.getUserId());
		}
		catch (Exception e)
		{
			Log.e(getClass().getCanonicalName(), "setCurrentObj=>"+e);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void sendWebRequest() {
		try 
		{
			if(Utils.checkInternetConenction(activity))
			{
				if(!isLoadMore())
				{
					v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
					v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.GONE);
					activity.hideNetworkStatus();
					if(stack.getUserProfile()==null)
					{
						try
						{
							// The task is kept in a field so onDestroy can cancel it; its reply
							// arrives in onSuccess, onError or onFail.
							task=new HttpAsyncTask(this, activity,false);
							task.execute(new String[]{"User.php?action=GetUserProfileInfo",jsonReq});
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						setView();
					}
				}
				else
				{
					hapReq.loadMoreResults(adapter.getCount());
				}
			}
			else
			{
				activity.showNetworkStatus();
				listHaps.onRefreshComplete();
				if(isLoadMore())
				{
					srollListener.removeLoadingProgress();
				}
			}
		} 
		catch (Exception e)
		{
			Log.e(getClass().getCanonicalName(), "sendWebRequest=>"+e);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject json)
	{
		try 
		{
			if(json.getString("result").equalsIgnoreCase("TRUE"))
			{
				stack.setUserProfile(new Gson().fromJson(json.toString(),User.class));
				setView();
			}
			else
			{
				onFail("Profile getting faile due to some internal error, Please try again.");
			}
		}
		catch (JSONException e) 
		{
			Log.e(getClass().getCanonicalName(), "onSuccess=>"+e);
		}
	}

	@Override
	public void onError() {
		// Both failure paths hide the profile and say why in place of the haps.
		v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.txtEmptyHapsMessage)).setText(R.string.network_error_msg);
		v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.VISIBLE);
		v.findViewById(R.id.relProfileView).setVisibility(View.GONE);
		v.findViewById(R.id.relContentLoadingProgressTop).setVisibility(View.GONE);
	}
	

	/**
	 * Same view changes as onError, but the shown text is the caller's message.
	 */
	@Override
	public void onFail(String failMsg) {
		v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.txtEmptyHapsMessage)).setText(failMsg);
		v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.VISIBLE);
		v.findViewById(R.id.relProfileView).setVisibility(View.GONE);
		v.findViewById(R.id.relContentLoadingProgressTop).setVisibility(View.GONE);
	}

	@Override
	public void setContent() {

	}
	
	//Set View data
			@Override
			public void setView() {
				// Fills the header and chooses the hap view: a count of "0" loads no list, a
				// private account (status 1) with no follow approval shows the private notice and
				// disables the follower and following clicks, and every other case loads haps;
				// without a profile, both the header and the top progress are hidden.
				try 
				{
					v.findViewById(R.id.relProfileView).setVisibility(View.VISIBLE);
					if(stack.getUserProfile()!=null)
					{
						Utils.removeProfileFromCatch(stack.getUserProfile().getProfileImage(),activity);
						RelativeLayout relReqApproval=(RelativeLayout)v.findViewById(R.id.relProfileAccessView);
						relReqApproval.setVisibility(View.GONE);
						// Only a value of exactly "0" shows the panel; null or any other value
						// keeps it hidden.
						if(stack.getUserProfile().getRequestApproval()!=null && stack.getUserProfile().getRequestApproval().equals("0"))
						{
							
							relReqApproval.setVisibility(View.VISIBLE);
							TextView text=(TextView)v.findViewById(R.id.txtProfileAccessProfileName);
							String userName=Utils.decodeURLString(stack.getUserProfile().getUserName());
							text.setText(String.format(getResources().getString(R.string.user_follow_req), userName));
						}
						//Set User Data
						v.findViewById(R.id.relProfileView).setVisibility(View.VISIBLE);
						v.findViewById(R.id.relContentLoadingProgressTop).setVisibility(View.GONE);
						RoundedImageView picture=(RoundedImageView)v.findViewById(R.id.imgProfilePicture);
						Utils.getImageLoader(getActivity()).displayImage(stack.getUserProfile().getProfileImage(),picture,DisplayOptionUtility.getDisplayOptionProfile());
						new PersonalDataView(v.findViewById(R.id.relProfileDetails),activity,stack.getUserProfile());
						
						TextView followers=(TextView)v.findViewById(R.id.txtProfileFollowersCount);
						TextView following=(TextView)v.findViewById(R.id.txtProfileFollowingCount);
						TextView hapsCnt=(TextView)v.findViewById(R.id.txtProfileHapsCount);
						
						followers.setText(stack.getUserProfile().getFollowerCnt());
						following.setText(stack.getUserProfile().getFollowingCnt());
						hapsCnt.setText(stack.getUserProfile().getHapsCnt());
						// The haps count must parse as an integer; at zero only the progress is
						// hidden and no list or empty message appears.
						if(Integer.parseInt(stack.getUserProfile().getHapsCnt())!=0)
						{
							if(!isLoginUser)
							{
								activity.setBackIcon();
								activity.setActionBarTitle(Utils.decodeURLString(stack.getUserProfile().getUserName()));
								stack.getUserProfile().setCurrentUsr(false);
								
								// An empty status string is treated like a non-private account and
								// loads haps.
								if(stack.getUserProfile().getUserAccountStatus().length()>0)
								{
									if(Integer.parseInt(stack.getUserProfile().getUserAccountStatus())==1)
									{
										v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
										if(stack.getUserProfile().getFollowApproval()==null)
										{
											v.findViewById(R.id.txtPrivateUserHaps).setVisibility(View.VISIBLE);
											v.findViewById(R.id.relProfileFollowers).setOnClickListener(null);
											v.findViewById(R.id.relProfileFollowing).setOnClickListener(null);
										}
										else
										{
											loadUserHaps();
										}
									}
									else
									{
										loadUserHaps();
									}
								}
								else
								{
									loadUserHaps();
								}
							
							}
							else
							{
								loadUserHaps();
								activity.setSettingIcon();
								stack.getUserProfile().setCurrentUsr(true);
							}
						}
						else
						{
							v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
						}
					}
					else
					{
						v.findViewById(R.id.relProfileView).setVisibility(View.GONE);
						v.findViewById(R.id.relContentLoadingProgressTop).setVisibility(View.GONE);
					}
				}
				catch (Exception e)
				{
					Log.e(getClass().getCanonicalName(), "setView=>"+e);
				}catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
			
			private void loadUserHaps()
			{
				try
				{
					v.findViewById(R.id.txtPrivateUserHaps).setVisibility(View.GONE);
					if(!isPulltoRefresh)
					{
						v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.VISIBLE);
					}
					isPulltoRefresh=false;
					if(stack.getHaps()==null)
					{
						hapReq=new UserProfileHapsRequest(id,this,activity);
						
						if(adapter!=null)
						{
							hapReq.setTotalRecord(adapter.getCount());
						}
					}
					else
					{
						loadUserHaps(stack.getHaps());
					}
					// Reattaches the follower and following clicks that the private-account branch
					// of setView removes.
					v.findViewById(R.id.relProfileFollowers).setOnClickListener(this);
					v.findViewById(R.id.relProfileFollowing).setOnClickListener(this);
				}
				catch(Exception e){e.printStackTrace();}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
	
		public void loadUserHaps(ArrayList<Hap> haps)
		{
			try 
			{
				if(!isLoadMore())
				{
					stack.setHaps(haps);
					listHaps.onRefreshComplete();
					if(stack.getHaps()!=null)
					{
						v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
						listHaps.setVisibility(View.VISIBLE);
						adapter=new ProfileHapsAdapter(getActivity(),getActivity(),stack.getHaps());
						adapter.setUserProfileObj(this);
						// Own-haps mode compares the logged-in id with the stack's user id, not
						// with id.
						if(userId==stack.getUserId())
						{
							adapter.setIsLoginUserHaps(true);
						}
						else
						{
							adapter.setIsLoginUserHaps(false);
						}
						listHaps.setAdapter(adapter);
						
						listHaps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Opens the tapped hap with a new stack that carries the hap, its
								// owner's id and its hap id.
								UIDataStack obj=new UIDataStack();
								obj.setHap(stack.getHaps().get(position));
								obj.setUserId(Integer.parseInt(stack.getHaps().get(position).getUserId()));
								obj.setHapId(stack.getHaps().get(position).getId());
								Constants.isHapnDetailBack=false;
								activity.addSelectedFragment(4, true, obj);
							}
						});
						
						v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.GONE);
						
						srollListener=new OnViewScrolleListener(this, this, listHaps, activity);
						listHaps.setOnScrollListener(srollListener);
						
					}
					else
					{
						listHaps.setVisibility(View.GONE);
						v.findViewById(R.id.relContentLoadingProgress).setVisibility(View.GONE);
						v.findViewById(R.id.txtEmptyHapsMessage).setVisibility(View.VISIBLE);
					}
				}
				else
				{
					// Appending needs the list, adapter and scroll listener from an earlier first
					// load; a null argument throws here and is only logged, with both flags left
					// set.
					stack.getHaps().addAll(haps);
					adapter.notifyDataSetChanged();
					srollListener.removeLoadingProgress();
					setIsCompleted(false);
					setIsLoadMore(false);
				}
			} 
			catch (Exception e) 
			{
				Log.e(getClass().getCanonicalName(), "loadUserHaps=>"+e);
			}catch (OutOfMemoryError e) {

				e.printStackTrace();
			}
		}
		
		public void resetCounter()
		{
			int hapCnt=Integer.parseInt(stack.getUserProfile().getHapsCnt())-1;
			stack.getUserProfile().setHapsCnt(""+hapCnt);
			TextView hapsCnt=(TextView)v.findViewById(R.id.txtProfileHapsCount);
			hapsCnt.setText(stack.getUserProfile().getHapsCnt());
		}

		/**
		 * These four methods expose the two paging flags to the lazy-loading listener; isCompleted
		 * is backed by isLoaded.
		 */
		@Override
		public boolean isCompleted() {
			return isLoaded;
		}

		@Override
		public boolean isLoadMore() {
			return isLoadMore;
		}

		@Override
		public void setIsLoadMore(boolean isLoadMore) {
			this.isLoadMore=isLoadMore;
		}

		@Override
		public void setIsCompleted(boolean isCompleted) {
			isLoaded=isCompleted;
		}
	
		@Override
		public void onDestroy() {
			if(task!=null){
				task.cancel(true);
			}
			super.onDestroy();
		}
}
