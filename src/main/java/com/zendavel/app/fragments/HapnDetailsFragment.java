/*
 * Shows one hap on a detail screen: a header with title, publisher, hashtags, share, like and
 * comment counts, then the hap images and the comment list. All data lives in the shared
 * UIDataStack obj. sendWebRequest either redraws from obj's cached details or, when they are null,
 * posts a request whose JSON reply arrives in onSuccess, is parsed with Gson, stored in obj and
 * drawn by setView. Likes and new comments are written back into obj as well as the views. obj
 * must be supplied through setCurrentObj before the view is created, because onCreateView calls
 * sendWebRequest at once.
 */
package com.zendavel.app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.CommentAction;
import com.zendavel.app.classes.HashTag;
import com.zendavel.app.classes.OnLikeStatusChange;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.CommentListener;
import com.zendavel.app.fragments.listener.EditTextClearListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.fragments.views.CommentView;
import com.zendavel.app.fragments.views.HapnDetailView;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.UserHapsLike;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.models.response.HapnDetailsResponse;
import com.zendavel.app.sorting.CommentSorting;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : Fragment that implements post detail view. this fragment contains header view and comment.
 * 				  header contains post details and user comment which can be delete by login user.
 */
public class HapnDetailsFragment extends BaseFragment implements View.OnClickListener,OnWebRequestListener,CommentListener{

	/**
	 * The hosting activity, cast once in onCreateView; it supplies the back and menu buttons, the
	 * action bar, the network status and fragment switching.
	 */
	private MainActivity activity;
	private View v;
	private RelativeLayout relProgress;
	private PullToRefreshScrollView pullToRefreshScrollView;
	public static String title;
	private EditText  editAddComment;
	private LinearLayout listComments;
	private TextView hashTag;
	private Button btnAddMore,btnInviteCol;
	/**
	 * Last bitmap delivered by MyImageLoaderListener; it stays null until the header image
	 * finishes loading and is handed to Constants.bmp when share is tapped.
	 */
	private Bitmap tempBitmap;
	/**
	 * Shared screen state: it holds the hap id to load, the cached HapnDetailsResponse and a Hap
	 * whose like fields are kept in step with the header here.
	 */
	private UIDataStack obj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 
	 * @description : call when fragment create UI first time.
	 * 				  handel initialization of controls and callback of control like click and refresh
	 * 				  send request to server for post details.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.v(getClass().getCanonicalName(), "onCreateView()");
		try
		{
			activity = (MainActivity)getActivity();	
			Constants.currentFragment=this;
			v = inflater
					.inflate(R.layout.fragment_publicer_details, container, false);
			v.findViewById(R.id.txtPublicBy).setVisibility(View.VISIBLE);
			relProgress=(RelativeLayout)v.findViewById(R.id.relContentLoadingProgress);

			hashTag=(TextView)v.findViewById(R.id.txtPublicerDetailsTags);

			btnAddMore=(Button)v.findViewById(R.id.btnAddMoreHaps);
			btnAddMore.setOnClickListener(this);

			btnInviteCol=(Button)v.findViewById(R.id.btnInviteToCollaborate);
			btnInviteCol.setOnClickListener(this);

			// The activity's back and menu buttons are rebound so their clicks reach this
			// fragment's onClick while it is shown.
			activity.getBackButton().setOnClickListener(this);
			activity.getMenuButton().setOnClickListener(this);

			listComments=(LinearLayout)v.findViewById(R.id.listPublicerPostComments);
			editAddComment=(EditText)v.findViewById(R.id.editAddComments);
			editAddComment.addTextChangedListener(new EditTextClearListener(editAddComment, getActivity()));
			editAddComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// On Done, non-blank text is posted through CommentAction, appended to the local list,
			// and the comment list and counter are redrawn; blank text is only cleared.
			editAddComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					try
					{
						if (actionId == EditorInfo.IME_ACTION_DONE) 
						{
							if(editAddComment.getText().toString().trim().length()>0)
							{
							CommentAction action=new CommentAction(obj, activity, editAddComment);
							action.addComment();

							// Current number of loaded comments, 0 when the list is null, passed
							// on as the position argument of addCommentInArraList.
							int size=0;
							if(obj.getHapnDetails().getHapsComment()!=null)
								size=obj.getHapnDetails().getHapsComment().size();
							action.addCommentInArraList(size);
							setCommentView();
							setCommentCounter();
							}
							else
							{
								editAddComment.setText("");
							}

							// Here v is the callback's TextView parameter, which shadows the field
							// and is the comment field itself, so the cast is to that EditText.
							Utils.closeKeyBoard(getActivity(), (EditText)v);

							return false;
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					return false;
				}
			});



			pullToRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullToRefreshScrollView);
			pullToRefreshScrollView.setShowViewWhileRefreshing(true);

			pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

					// Clearing the cached details forces sendWebRequest to hit the server instead
					// of just redrawing from obj. Offline they are kept.
					if(Utils.checkInternetConenction(activity))
						obj.setHapnDetails(null);
					sendWebRequest();
				}
			});

			// First load; with cached details in obj this only redraws.
			sendWebRequest();




		}
		catch (Exception e) 
		{
			Log.e(getClass().getCanonicalName(), "onCreateView()=>" +e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();

		// The activity's shared chrome is restored each time this fragment comes to the front,
		// since other screens may have hidden or retitled it.
		activity.showBackButton();
		activity.getSupportActionBar().show();
		activity.setActionBarTitle("HAPN");
		activity.showBottomMenu();
		activity.setCurrenMenu(activity.current);


	}

	/** 
	 * @description : callback listener method for objects.
	 *           this method handles click of buttons.
	 */
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
			case R.id.btnBack:
			{
				activity.onBackPressed();
				break;
			}

			case R.id.action_edit:
			{
				// The flag set here makes changUIAsPerCurrent keep this screen's obj when fragment
				// 5 returns, instead of adopting the object passed back.
				Utils.removeHapsEditMode();
				Constants.isHapnDetailBack=true;
				activity.addSelectedFragment(5, true, obj);
				break;
			}

			case R.id.txtPublicerDetailsShareItems:
			{

				// The post's bitmap and first hap go through static Constants for the share view;
				// the bitmap is still null if the image has not finished loading.
				Constants.bmp=tempBitmap;
				Constants.shareHap=obj.getHapnDetails().getHapsDetail().get(0);
				activity.openShareView(v, obj.getHapnDetails().getHapsDetail().get(0));
				break;
			}
			case R.id.txtPublicerDetailsLikeItems:
			{
				toogleLikeStatus((TextView)v);
				break;
			}

			case R.id.btnAddMoreHaps:
			{
				// The target screen is told view "2" and the first hap's id via obj. Clearing
				// isHapnDetailBack lets the object passed back on return replace obj.
				Utils.removeHapsEditMode();
				obj.setViewId("2");
				obj.setHapId(obj.getHapnDetails().getHapsDetail().get(0).getId());
				Constants.isHapnDetailBack=false;
				activity.addSelectedFragment(6, true, obj);
				break;
			}
			case R.id.btnInviteToCollaborate:
			{
				Constants.isHapnDetailBack=true;
				activity.addSelectedFragment(7, true, obj);
				break;
			}

			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 
	 * @description : this method use for updating ui as per current input from user.
	 * 				  update obj with current data
	 * @params : obj object which contain all data in UI.
	 */
	public void changUIAsPerCurrent(UIDataStack obj) {
		super.changUIAsPerCurrent(obj);




		// The flag is consumed: when set, the current obj is kept and the flag reset, so only one
		// return is affected. Either way the screen then redraws or reloads.
		if(!Constants.isHapnDetailBack)
			this.obj=obj;
		else
			Constants.isHapnDetailBack=false;
		sendWebRequest();
	}

	@Override
	public void setCurrentObj(UIDataStack obj)
	{
		super.setCurrentObj(obj);

		this.obj=obj;
	}


	/** 
	 * @description : create web request and send to server via async task.
	 */
	@Override
	public void sendWebRequest() {
		try
		{
			// Offline, the network banner is shown and any pull-to-refresh spinner is stopped; the
			// cached details are left untouched.
			if(!Utils.checkInternetConenction(activity))
			{
				activity.showNetworkStatus();
				pullToRefreshScrollView.onRefreshComplete();
				return;
			}
			else
				activity.hideNetworkStatus();

			try
			{
				// Only null details trigger a server call, which is why the refresh listener
				// clears them first; otherwise setView redraws from the cache.
				if(obj.getHapnDetails()==null)
				{
					Log.v("sendWebRequest", "obj.getHapnDetails() is null");
					JSONObject json=new JSONObject();
					// The server gives LikeStatus for this user: the one signed in, not the hap's owner.
					json.put("UserID", Utils.getStringFromPreferences(activity, "0", "userId", "User"));
					json.put("HapsID", obj.getHapId());
					// This fragment is the listener, so the reply comes back to onSuccess, onFail
					// or onError.
					new HttpAsyncTask(this,activity,false).execute("UserHaps.php?action=GetHapsOfInviteCollaborator",json.toString());
					Log.v(getClass().getCanonicalName(), "sendWebRequest()");
				}
				else
					setView();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}


		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "sendWebRequest()=>"+e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
	}

	/** 
	 * @description : this method call when any success response receive from the server
	 * 					after listener of async task has been called.
	 * 
	 */
	@Override
	public void onSuccess(JSONObject json) {

		try
		{

			// A "result" of TRUE in any case is accepted; any other value goes to onFail. A
			// missing key throws JSONException, which is only logged.
			if(json.getString("result").equalsIgnoreCase("TRUE"))
			{
				Gson gson=new Gson();
				HapnDetailsResponse res=gson.fromJson(json.toString(), HapnDetailsResponse.class);

				// Comments are ordered by CommentSorting before caching, so every later redraw
				// shows that order; a null list is left as it is.
				if(res.getHapsComment()!=null)
					Collections.sort(res.getHapsComment(), new CommentSorting());

				Log.v(getClass().getCanonicalName(), "onSuccess()=>");
				// The new response replaces any cached details, and later redraws read only from
				// it.
				obj.setHapnDetails(res);
				setView();
			}
			else
			{
				onFail("No record found");
			}
		}
		catch(JSONException e)
		{
			Log.e(getClass().getCanonicalName(), "onSuccess()=>"+e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onError() {
		// Both failure paths only hide the progress overlay and end the refresh; obj keeps its
		// previous details, so the screen keeps its last content.
		relProgress.setVisibility(View.GONE);
		pullToRefreshScrollView.onRefreshComplete();

	}
	@Override
	public void onFail(String errorMsg) {
		relProgress.setVisibility(View.GONE);
		pullToRefreshScrollView.onRefreshComplete();
	}
	/** 
	 * @description : set view and update data in view.
	 * 		   create view of attachment for header of post.
	 * 		   create comment view of post 
	 */
	@Override
	public void setView() {
		// Progress is hidden and the refresh ended before drawing, so an exception while drawing
		// cannot leave the spinner running.
		relProgress.setVisibility(View.GONE);
		pullToRefreshScrollView.onRefreshComplete();
		LinearLayout listPosts=(LinearLayout)v.findViewById(R.id.listPublicerImagePost);

		try
		{
			// The header and images depend on the hap list, and the comments on the comment list;
			// each part is drawn only when its own list is non-null.
			if(obj.getHapnDetails().getHapsDetail()!=null)
			{
				setHapnHeaderView();
				Log.e("setView", "setView size=>"+obj.getHapnDetails().getHapsDetail().size());
				// The HapnDetailView is not kept; it receives the image container and the whole
				// hap list.
				new HapnDetailView(listPosts, getActivity(), obj.getHapnDetails().getHapsDetail());
			}
			if(obj.getHapnDetails().getHapsComment()!=null)
			{
				setCommentView();
				setCommentCounter();
			}
			Log.v(getClass().getCanonicalName(), "setView()");
		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "setView()=>"+e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}

	}
	private void setHapnHeaderView()
	{
		try
		{
			Constants.skip=0;
			// Signed-in id from preferences, default "0"; a non-numeric owner or user id makes
			// parseInt throw, and the header is then not drawn.
			int userId=Integer.parseInt(Utils.getStringFromPreferences(activity, "0", "userId", "User"));
			// Collaborator ids arrive comma-separated, e.g. "4,9,12" gives {"4","9","12"}.
			String[] colId= obj.getHapnDetails().getHapsDetail().get(0).getCollaboratorId().split(",");;
			// A non-owner loses the menu and both buttons; a listed collaborator gets Add More
			// back but never Invite. The owner gets the EDIT menu and both buttons.
			if(userId!=Integer.parseInt(obj.getHapnDetails().getHapsDetail().get(0).getUserId()))
			{
				activity.hideMenuButton();
				btnAddMore.setVisibility(View.GONE);
				btnInviteCol.setVisibility(View.GONE);
				if(colId.length>0)
				{
					for(String str:colId)
					{
					// Exact string match: with user 9, the entry "9" matches but "09" or " 9" does
					// not.
					if(str.equals(""+userId))
					{
						btnAddMore.setVisibility(View.VISIBLE);
						btnInviteCol.setVisibility(View.GONE);
						break;
					}
				}
				}
			}
			else
			{
				activity.showMenuButton();
				activity.setMenuButtonText("EDIT");

				btnAddMore.setVisibility(View.VISIBLE);
				btnInviteCol.setVisibility(View.VISIBLE);
			}

			if(obj.getHapnDetails().getHapsDetail()!=null)
			{
				// Only the first hap in the list feeds the header, share and like state.
				Hap hapsDetail=obj.getHapnDetails().getHapsDetail().get(0);
				TextView txtPublicedTitle=(TextView)v.findViewById(R.id.txtHapsTitle);
				final TextView txtPublicedBy=(TextView)v.findViewById(R.id.txtPublicBy);
				txtPublicedTitle.setText(Utils.decodeURLString(hapsDetail.getTitle()));


				txtPublicedBy.setVisibility(View.VISIBLE);

				// getPublicerName returns HTML, so Html.fromHtml turns the font tag into the
				// coloured name.
				txtPublicedBy.setText(Html.fromHtml(getPublicerName(hapsDetail)), TextView.BufferType.SPANNABLE);
				setHashTags();
				TextView txtPublicedTime=(TextView)v.findViewById(R.id.txtPublicedTime);
				txtPublicedTime.setText(Utils.getPublishedDuration(hapsDetail.getPublishDate()));

				final TextView txtShare=(TextView)v.findViewById(R.id.txtPublicerDetailsShareItems);
				txtShare.setText(hapsDetail.getShareCount());
				txtShare.setOnClickListener(this);

				TextView txtLikeStatus=(TextView)v.findViewById(R.id.txtPublicerDetailsLikeItems);
				txtLikeStatus.setText(hapsDetail.getLikeCount());
				txtLikeStatus.setOnClickListener(this);

				TextView txtCommentCount=(TextView)v.findViewById(R.id.txtPublicerDetailsCommentItems);
				txtCommentCount.setText(hapsDetail.getCommentCount());

				// The tag mirrors the like status as 1 or 0; toogleLikeStatus reads it to choose
				// the direction, so it has to be set before any click.
				if(hapsDetail.getLikeStatus().equalsIgnoreCase("1"))
				{
					txtLikeStatus.setTag(1);
					setLeftDrawable(txtLikeStatus,R.drawable.ic_big_blue_like);
				}
				else
				{
					txtLikeStatus.setTag(0);
					setLeftDrawable(txtLikeStatus,R.drawable.ic_big_white_like);
				}
				// Loaded with no target view only to capture the bitmap for sharing through the
				// listener.
				Utils.getImageLoader(activity).loadImage(obj.getHapnDetails().getHapsDetail().get(0).getImagePath(),new MyImageLoaderListener());

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}
	}
	/** 
	 * @description : create view for comment.
	 */
	public void setCommentView()
	{
		try
		{

			// The container is emptied first so repeated calls after a new comment or a refresh do
			// not stack duplicate rows.
			listComments.removeAllViews();
			CommentView cm=new CommentView(listComments, getActivity(),this);
			cm.setIsDeleteEnable(true);


			// Nothing is drawn without a first record, whose first entry always goes at position
			// 1. With more than four comments, deletion is off and a header carrying the hap's
			// total count precedes the last four; otherwise all are shown with deletion on. E.g. 6
			// comments gives first record, header, last four.
			if(obj.getHapnDetails().getCommentFirstRecord()!=null)
			{
				cm.setCurrentObj(obj);
				if(obj.getHapnDetails().getHapsComment()!=null)
				{
					if(obj.getHapnDetails().getHapsComment().size()>4)
					{
						cm.setIsDeleteEnable(false);
						cm.setCommentView(obj.getHapnDetails().getCommentFirstRecord().get(0),1);
						// The total comes from the hap's commentCount string; a non-numeric value
						// throws and is only logged.
						cm.addHeaderView(Integer.parseInt(obj.getHapnDetails().getHapsDetail().get(0).getCommentCount()));
						cm.setLastFourComment();
					}
					else
					{
						cm.setIsDeleteEnable(true);
						cm.setCommentView(obj.getHapnDetails().getCommentFirstRecord().get(0),1);

						cm.setAllComment();
					}
				}
				else
				{
					cm.setIsDeleteEnable(true);
					cm.setCommentView(obj.getHapnDetails().getCommentFirstRecord().get(0),1);
				}
			}

			Log.v(getClass().getCanonicalName(), "setCommentView()=>");
		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "setCommentView()=>"+e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * @description : update comment count for current array from view of post.
	 * 				comment count will update from edit text of add comment view also.
	 */
	@Override
	public void setCommentCounter() {
		try
		{

			TextView txtCommentCount=(TextView)v.findViewById(R.id.txtPublicerDetailsCommentItems);
			// The number shown is the hap's commentCount field, not the size of the loaded comment
			// list.
			if(obj.getHapnDetails()!=null)
				txtCommentCount.setText(""+obj.getHapnDetails().getHapsDetail().get(0).getCommentCount());
		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "setCommentCounter()=>"+e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}


	}
	/**
	 *@description: set drawable for particular position.
	 * param : txt -- set drawable into text view.
	 * 		    drawable -- set resource of drawable
	 * 			for that we want to like unlike option on post to user.
	 */
	private void setLeftDrawable(TextView txt,int drawable)
	{
		Drawable d=getResources().getDrawable(drawable);
		// Intrinsic bounds size the icon to the drawable itself; the top, right and bottom
		// drawables are cleared.
		txt.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}

	/** 
	 * @description : add / remove like against particular post.
	 * @param : txt -- like counter of the post, updated in this text view.
	 */
	private void toogleLikeStatus(TextView txt)
	{
		try
		{

			// The current count is read back from the view text and the tag picks the direction.
			// Liked "3" becomes "2"; not liked "3" becomes "4". At 0 on unlike, the icon and tag
			// still switch but the stored count and status stay.
			int cnt=Integer.parseInt(txt.getText().toString());
			if(((Integer)txt.getTag()==1))
			{

				setLeftDrawable(txt, R.drawable.ic_big_white_like);
				txt.setTag(0);
				// The request goes out before the local count changes, and the view is updated
				// without waiting for any reply.
				sendLikeStatusChangeRequest();

				if(cnt>0)
				{
					--cnt;
					txt.setText(""+cnt);
					// Both the cached detail hap and obj's Hap are updated so other screens
					// reading obj see the same like state.
					obj.getHapnDetails().getHapsDetail().get(0).setLikeCount(""+cnt);
					obj.getHapnDetails().getHapsDetail().get(0).setLikeStatus("0");
					obj.getHap().setLikeCount(""+cnt);
					obj.getHap().setLikeStatus("0");
				}
			}
			else
			{

				setLeftDrawable(txt, R.drawable.ic_big_blue_like);
				txt.setTag(1);
				sendLikeStatusChangeRequest();
				txt.setText(""+(++cnt));
				obj.getHapnDetails().getHapsDetail().get(0).setLikeCount(""+cnt);
				obj.getHapnDetails().getHapsDetail().get(0).setLikeStatus("1");
				obj.getHap().setLikeCount(""+cnt);
				obj.getHap().setLikeStatus("1");
			}

		}

		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "toogleLikeStatus()=>"+e);
		}
		catch (OutOfMemoryError e) 
		{
			e.printStackTrace();
		}


	}
	/**
	 * @description: send request for like and unlike particular post to server. 
	 */
	private void sendLikeStatusChangeRequest()
	{
		try
		{
			UserHapsLike like=new UserHapsLike();
			like.setHapsId(obj.getHapnDetails().getHapsDetail().get(0).getId());
			// Source user is the hap's owner; user is the signed-in id from preferences, default
			// "0".
			like.setSourceUserId(obj.getHapnDetails().getHapsDetail().get(0).getUserId());
			like.setUserId(Utils.getStringFromPreferences(activity, "0", "userId", "User"));
			new OnLikeStatusChange(activity,like).sendWebRequest();

		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "sendLikeStatusChangeRequest()=>"+e);
		}



	}
	/**
	 * @description: builds the styled "published by" text with the user name to set on header of post
	 */
	private String getPublicerName(Hap hap)
	{
		String styledText=null;
		try
		{
			String uname=Utils.decodeURLString(hap.getUserName());
			// The name is wrapped in a coloured font tag for Html.fromHtml; if decoding throws,
			// null is returned.
			styledText = "Published by "+"<font color='#2abded'>"+uname+"</font>" +" "; 

		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "getPublicerName()=>"+e);
		}
		return styledText;
	}

	/**
	 * @description: use for getting all # exist with staring and ending position and
	 * 		return it as ArrayList object.
	 */
	private ArrayList<int[]> getSpans(String body, char prefix) 
	{
		ArrayList<int[]> spans = new ArrayList<int[]>();
		try
		{

			// The prefix followed by word characters, e.g. "#fun at #beach2" gives spans [0,4] and
			// [8,15] with exclusive ends; "#a-b" yields only "#a" because \w excludes '-'.
			Pattern pattern = Pattern.compile(prefix + "\\w+");
			Matcher matcher = pattern.matcher(body);

			while (matcher.find()) 
			{
				int[] currentSpan = new int[2];
				currentSpan[0] = matcher.start();
				currentSpan[1] = matcher.end();
				spans.add(currentSpan);
			}
		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "getSpans()=>"+e);
		}

		return spans;
	}


	/**
	 * @description: setting clickable hashtag spans on the tag view
	 */
	private void setHashTags()
	{
		try
		{
			String tags=Utils.decodeURLString(obj.getHapnDetails().getHapsDetail().get(0).getHashTag());
			Log.v(getClass().getCanonicalName(), "old hashTag=>"+tags);

			Log.v(getClass().getCanonicalName(), "New hashTag=>"+tags);

			ArrayList<int[]> hashtagSpans = getSpans(tags, '#');

			// Spans are found in the decoded text, which is shown as it is.
			SpannableString taggedContent = new SpannableString(tags);

			for (int j = 0; j < hashtagSpans.size(); j++) 
			{

				int[] span = hashtagSpans.get(j);
				int hashTagStart = span[0];
				int hashTagEnd = span[1];

				// Each span gets the hap owner's id, parsed from the first hap, for its HashTag
				// span.
				int userId=Integer.parseInt(obj.getHapnDetails().getHapsDetail().get(0).getUserId());				    

				taggedContent.setSpan(new HashTag(getActivity(),userId), hashTagStart, hashTagEnd, 0);
			}

			hashTag.setText("");
			// LinkMovementMethod routes touches on the text to its click spans; without it,
			// tapping a tag would do nothing.
			hashTag.setMovementMethod(LinkMovementMethod.getInstance());
			hashTag.setText(taggedContent);
		}
		catch(Exception e)
		{
			Log.e(getClass().getCanonicalName(), "setHashTags()=>"+e);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	/**
	 * @description: keeps the loaded post image so it can be used when sharing.
	 */
	private class MyImageLoaderListener implements ImageLoadingListener
	{

		@Override
		public void onLoadingStarted(String imageUri, View view) 
		{

		}
		@Override
		public void onLoadingFailed(String imageUri, View view,FailReason failReason) 
		{
		}
		@Override
		public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
		{
			// Only completion stores anything; a failed or cancelled load leaves tempBitmap as it
			// was, possibly null.
			tempBitmap=loadedImage;
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) 
		{

		}
	}
}
