/*
 * Binds one row layout for five kinds of list, chosen by hapsType: a checkable text row (1), app
 * friends (2) or phone contacts (4) toggled in and out of the invited list held in Utils,
 * followers or following with Follow, Unfollow or Pending buttons (3), and users with a
 * follow-only button (5). Rows reuse a HapsUserHolder kept as the view's tag, and each row also
 * stores its current item under a tag keyed by the row's id, which ClickListener reads at click
 * time. Modes 2 to 4 read the UIDataStack from setCurrentObject; if it is missing, the exception
 * is caught and logged and the row stays partly bound. Follow clicks go through FollowersAction
 * and adjust the counts kept as strings in the stack's user profile.
 */
package com.zendavel.app.fragments.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.FollowersAction;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.custom.views.RoundedImageView;
import com.zendavel.app.fragments.listener.FreindList;
import com.zendavel.app.models.InvitedFriend;
import com.zendavel.app.models.PhonContact;
import com.zendavel.app.models.response.CollaborateFriend;
import com.zendavel.app.models.response.UserFollower;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class HapsUserAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Selects the branch in setViewType; the switch has no default, so a value outside 1 to 5
	 * leaves recycled rows showing whatever they last held.
	 */
	private int hapsType = 1;
	/**
	 * Items are cast to the type the mode expects (CollaborateFriend, UserFollower or
	 * PhonContact); a wrong type throws ClassCastException, which is caught and logged per row.
	 */
	private ArrayList<FreindList> listArr;
	private UIDataStack dataStack;
	/**
	 * Replaced on each follow click, so the unfollow dialog's Yes button acts through the instance
	 * made by the click that opened it.
	 */
	private FollowersAction followersAction;
	/**
	 * Picks follower versus following counts and, in mode 3, which button a row gets on the
	 * logged-in user's own list.
	 */
	private boolean isFollower;

	/**
	 * Optional; when set, a confirmed unfollow also removes the follower from it so it stays in
	 * step with listArr.
	 */
	private ArrayList<FreindList> originalList;

	/**
	 * Modes 1 to 4 need a MainActivity; mode 5 also runs in ImportContactActivity. The list is kept
	 * by reference, so changes made by the caller show after notifyDataSetChanged.
	 */
	public HapsUserAdapter(Activity activity, int type,
			ArrayList<FreindList> listArr) {
		this.activity = activity;
		this.hapsType = type;
		this.listArr = listArr;
	}

	public int getCount() {
		return listArr.size();
	}

	public void setIsFollowers(boolean isFollower) {
		this.isFollower = isFollower;
	}

	public void setOriginalList(ArrayList<FreindList> listArr) {
		this.originalList = listArr;
	}

	public Object getItem(int position) {
		return listArr.get(position);
	}

	/**
	 * Ids are positions, so they change when an item is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void setHapsTipse(int type) {
		this.hapsType = type;
	}

	public void setItemAsSelected(int index) {
	}

	public void setCurrentObject(UIDataStack dataStack) {
		this.dataStack = dataStack;

	}

	/**
	 * Inflates and looks up child views only when no recycled view is passed; any exception while
	 * binding is printed and the view is still returned.
	 */
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		try {
			final HapsUserHolder holder;

			if (convertView == null) {
				holder = new HapsUserHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.share_intent_view, null);
				holder.follow = (TextView) convertView
						.findViewById(R.id.txtFollowUnFollow);
				holder.shareIntent = (TextView) convertView
						.findViewById(R.id.txtShareIntent);
				holder.profilePicture = (RoundedImageView) convertView
						.findViewById(R.id.imgCollaborateProfilePicture);

				convertView.setTag(holder);
			} else {
				holder = (HapsUserHolder) convertView.getTag();

			}

			// setTag(int, Object) keys the item by the row's id so a ClickListener built for an
			// earlier bind of this view still acts on the item shown now.
			convertView.setTag(convertView.getId(), listArr.get(position));
			setViewType(holder, listArr.get(position), convertView);
		}

		catch (Exception e) {
			e.printStackTrace();

		}

		return convertView;

	}

	/**
	 * Each mode resets visibility, tags and listeners on all three views, since a recycled view
	 * carries the previous row's state.
	 */
	private void setViewType(final HapsUserHolder holder, final FreindList obj,
			View converView) {
		switch (hapsType) {
		case 1:
		      {
		          
         try{

               holder.follow.setVisibility(View.GONE);
               holder.shareIntent.setVisibility(View.VISIBLE);
               holder.profilePicture.setVisibility(View.GONE);
               // No tag is set in this mode and the text is left as inflated, so the checkmark
               // starts empty and only the click toggles it.
               setIntentStatus(holder.shareIntent);
               holder.shareIntent.setOnClickListener(new OnClickListener() {
                   
                   @Override
                   public void onClick(View v) {
                       ((MainActivity) activity).toogleRightDrawable((TextView)v, R.drawable.ic_accept);
                       
                   }
               });
               
         }catch(Exception e){
             Log.e(getClass().getCanonicalName(), "Load Share intent=>"+e);
         }
            
            break;
		  }    
		case 2:
	    {
	      
	        try{

	            
    			final CollaborateFriend collaborator = (CollaborateFriend) obj;
    			
    			holder.follow.setVisibility(View.GONE);
    			holder.shareIntent.setVisibility(View.VISIBLE);
    			holder.shareIntent.setText(Utils.decodeURLString(collaborator
    					.getUname()));
    			// Clearing the listener does not make the text unclickable, so setClickable(false)
    			// is also needed for taps to reach the row view's listener.
    			holder.shareIntent.setOnClickListener(null);

                holder.shareIntent.setClickable(false);
    			
    			Utils.getImageLoader(activity).displayImage( collaborator.getProfileImage(),
    		             holder.profilePicture, DisplayOptionUtility.getDisplayOptionFriends());
    			holder.profilePicture.setVisibility(View.VISIBLE);
    			// Ids are compared as ints; a non-numeric id throws NumberFormatException and the
    			// catch below logs it.
    			if (isAlreadyCollaborat(Integer.parseInt(collaborator.getId()))) {
    				holder.shareIntent.setTag(1);
    				// Existing collaborators show the checkmark but cannot be toggled.
    				converView.setOnClickListener(null);

    			} else {
    				// Restoring the tag from the shared invited list keeps a selection after the
    				// row scrolls away and its view is reused.
    				if (isSelected(collaborator.getEmail())) {
    					holder.shareIntent.setTag(1);
    					Utils.updateInvitedFriend(collaborator.getEmail(), collaborator.getId());
    				} else {
    					holder.shareIntent.setTag(0);
    				}
    				
    				converView.setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						// Tag 1 means selected; each tap flips the tag, the checkmark and
    						// membership in Utils' invited list together.
    						int tag = (Integer) holder.shareIntent.getTag();

    						InvitedFriend friend = new InvitedFriend();
    						friend.setId(collaborator.getId());
    						friend.setEmail(collaborator.getEmail());
    						if (tag == 1) {
    							holder.shareIntent.setTag(0);
    							((MainActivity) activity).setEmptyDrawable(holder.shareIntent);
    							
    							Utils.removeInvitedFriend(friend);
    						} else {
    							holder.shareIntent.setTag(1);
    							((MainActivity) activity).setRightDrawable(holder.shareIntent,
    									R.drawable.ic_accept);
    							Utils.addInvitedFriend(friend);
    						}
    						Log.v(getClass().getCanonicalName(), "setOnClickListener=> onClick");
    					}
    				});
    			}
    			// Draws the checkmark from the tag chosen above.
    			setIntentStatus(holder.shareIntent);
       }catch(Exception e){
             Log.e(getClass().getCanonicalName(), "Load Collaborators=>"+e);
         }
		
			break;
	    }    
		case 3:
	    {
               try{
            	   
        			final UserFollower follower = (UserFollower) obj;
        			
        			holder.follow.setVisibility(View.VISIBLE);
        			// Tag on the follow button: 0 shows Follow, 1 Unfollow, 2 Pending;
        			// ClickListener switches on it.
        			ClickListener clickListener = new ClickListener(converView);
        			holder.follow.setOnClickListener(clickListener);
        			// The list belongs to the logged-in user: on the followers list a row offers
        			// follow-back, Pending (followStatus "0") or Unfollow, and on the following
        			// list every row offers Unfollow.
        			if (Utils.isLoginUser(dataStack.getUserId() + "", activity)) {
        				// parseBoolean is true only for "true" in any case; null or any other text
        				// gives false.
        				boolean isCanFollow = Boolean.parseBoolean(follower
        						.getIsUserCanFollow());
        				if (isFollower) {
        					if (isCanFollow) {
        						holder.follow.setTag(0);
        						setFollowBtn(holder.follow);

        						holder.follow.setOnClickListener(clickListener);

        					} else {
        						if (follower.getFollowStatus() != null) {
        							if (follower.getFollowStatus().equals("0")) {
        								setPendingBtn(holder.follow);
        								holder.follow.setOnClickListener(null);

        								// set status 2 for Pending
        								holder.follow.setTag(2);

        							} else {
        								setUnFollowBtn(holder.follow);
        								holder.follow.setTag(1);
        								holder.follow
        										.setOnClickListener(clickListener);

        							}
        						}

        					}
        				} else {
        					setUnFollowBtn(holder.follow);
        					holder.follow.setTag(1);
        					holder.follow.setOnClickListener(clickListener);
        				}
        			} else {

        				// On another user's list, getUserCanFollow and getReqApproval play the
        				// roles that getIsUserCanFollow and followStatus play above.
        				boolean isCanFollow = Boolean.parseBoolean(follower
        						.getUserCanFollow());
        				if (isCanFollow) {
        					holder.follow.setTag(0);
        					setFollowBtn(holder.follow);

        					holder.follow.setOnClickListener(clickListener);
        				} else {
        					if (follower.getReqApproval() != null) {
        						if (follower.getReqApproval().equals("0")) {
        							setPendingBtn(holder.follow);
        							holder.follow.setTag(2);
        							holder.follow.setOnClickListener(null);
        						} else {
        							setUnFollowBtn(holder.follow);
        							holder.follow.setTag(1);
        							holder.follow.setOnClickListener(clickListener);
        						}
        					}
        				}
        			}

        			// The logged-in user's own row never gets a follow button.
        			if (Utils.isLoginUser(follower.getFriendId()+"", activity)){
        			    holder.follow.setVisibility(View.GONE);
        			}else{
        			    holder.follow.setVisibility(View.VISIBLE);
        			       
        			}
        			holder.shareIntent.setVisibility(View.VISIBLE);
        			holder.shareIntent.setText(Utils.decodeURLString(follower
        					.getUserName()));
        			holder.shareIntent.setOnClickListener(null);

                    holder.shareIntent.setClickable(false);
        			
        			((MainActivity) activity).setEmptyDrawable(holder.shareIntent);
        			
        			holder.profilePicture.setVisibility(View.VISIBLE);
        			
        			 Utils.getImageLoader(activity).displayImage( follower.getProfileImagePath(),
        		             holder.profilePicture, DisplayOptionUtility.getDisplayOptionFriends());
        			
        			// Tapping the row hands MainActivity a new UIDataStack carrying the friend id
        			// and the follower flag.
        			converView.setOnClickListener(new OnClickListener() {    
                        @Override
                        public void onClick(View v) {

                            final UIDataStack uiDataStack = new UIDataStack();

                            uiDataStack.setFollowerHaps(true);
                            uiDataStack.setFriendId(follower.getFriendId());
                            ((MainActivity) activity).addSelectedFragment(9, true,
                                    uiDataStack);
                        }
                    });
        			
               }catch(Exception e){
                   Log.e(getClass().getCanonicalName(), "Load Followers=>"+e);
               }
        
			break;
	    }
		case 4: {

			// This mode has no own try, so exceptions fall to getView's catch and the rest of the
			// row stays unbound.
			final PhonContact contact = (PhonContact) obj;

			holder.follow.setVisibility(View.GONE);
			holder.shareIntent.setTag(0);
			holder.shareIntent.setOnClickListener(null);
			holder.shareIntent.setClickable(false);
			
			holder.shareIntent.setVisibility(View.VISIBLE);
			holder.shareIntent.setText(contact.getName());

			holder.profilePicture.setVisibility(View.GONE);
			if (isAlreadyPhoneCollaborat(contact.getEmail())) {
				holder.shareIntent.setTag(1);

				converView.setOnClickListener(null);

			} else {
				if (isSelected(contact.getEmail())) {
					holder.shareIntent.setTag(1);
				} else {
					holder.shareIntent.setTag(0);
				}
				converView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (Integer) holder.shareIntent.getTag();

						InvitedFriend friend = new InvitedFriend();
						// Phone contacts carry no app id, so "0" is sent and the email identifies
						// them.
						friend.setId("0");
						friend.setEmail(contact.getEmail());

						if (tag == 1) {

							holder.shareIntent.setTag(0);
							((MainActivity) activity).setEmptyDrawable(holder.shareIntent);
							Utils.removeInvitedFriend(friend);
						} else {
							holder.shareIntent.setTag(1);
							((MainActivity) activity).setRightDrawable(holder.shareIntent,
									R.drawable.ic_accept);
							Utils.addInvitedFriend(friend);
						}
						Log.v(getClass().getCanonicalName(),
								"setOnClickListener=> onClick");
					}
				});
			}

			setIntentStatus(holder.shareIntent);
			break;
		}
		    case 5:
		    {
	              
	                    try{
    	                   
    	           
                	final UserFollower user = (UserFollower) obj;

                	holder.follow.setVisibility(View.VISIBLE);

                	// Here the tag holds the UserFollower itself, not an int, so ClickListener is
                	// not used in this mode.
                	holder.follow.setTag(user);
                	if (user.isFollowed()) {
                		setUnFollowBtn(holder.follow);
                	} else {
                		setFollowBtn(holder.follow);
                	}

                	holder.follow.setOnClickListener(new OnClickListener() {

                		@Override
                		public void onClick(View v) {
                			UserFollower follower = (UserFollower) v.getTag();
                			followersAction = new FollowersAction(follower,activity);
                			Log.v("Follower","Onclick=>status=>"+follower.isFollowed());
                			// Follows only; once isFollowed is true, further taps do nothing.
                			if (!follower.isFollowed()) {
                				setUnFollowBtn((TextView) v);
                				follower.setIsFollowed(true);
                				followersAction.addFollower();
                			}

                		}
                	});

                	holder.shareIntent.setVisibility(View.VISIBLE);
                	holder.shareIntent.setText(Utils.decodeURLString(user.getUserName()));
                	holder.shareIntent.setOnClickListener(null);
                	// Clears any checkmark left from an earlier bind.
                	holder.shareIntent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                	holder.profilePicture.setVisibility(View.VISIBLE);
                	 Utils.getImageLoader(activity).displayImage(user.getProfileImagePath(),
                             holder.profilePicture, DisplayOptionUtility.getDisplayOptionFriends());
                	
                
		  }catch(Exception e){
              Log.e(getClass().getCanonicalName(), "Load Followers=>"+e);
          }    
			break;
		}
		}
	}

	/**
	 * Counts are strings: for example a follower count of "12" is parsed, becomes 13 and is
	 * written back as "13"; null or non-numeric text throws to the caller.
	 */
	protected void increasCnt() {
		
		int cnt;
		if (isFollower) {
			 cnt = Integer.parseInt(dataStack.getUserProfile()
					.getFollowerCnt()) + 1;
			 dataStack.getUserProfile().setFollowerCnt("" + cnt);
		} else {
			 cnt = Integer.parseInt(dataStack.getUserProfile()
					.getFollowingCnt()) + 1;
			 dataStack.getUserProfile().setFollowingCnt("" + cnt);
		}
		
		
	}

	/**
	 * Called after a confirmed unfollow; there is no lower bound, so "0" becomes "-1".
	 */
	protected void decreasCnt() {
		
		int cnt;
		if (isFollower) {
			 cnt = Integer.parseInt(dataStack.getUserProfile()
					.getFollowerCnt()) - 1;
			 dataStack.getUserProfile().setFollowerCnt("" + cnt);
		} else {
			 cnt = Integer.parseInt(dataStack.getUserProfile()
					.getFollowingCnt()) - 1;
			 dataStack.getUserProfile().setFollowingCnt("" + cnt);
		}

	}

	/**
	 * Always the following count, whatever isFollower says.
	 */
	protected void decreasFollowingCnt() {

		int cnt = Integer.parseInt(dataStack.getUserProfile()
				.getFollowingCnt()) - 1;
		dataStack.getUserProfile().setFollowingCnt("" + cnt);

	}

	protected void increasFollowingCnt() {

		int cnt = Integer.parseInt(dataStack.getUserProfile()
				.getFollowingCnt()) + 1;

		dataStack.getUserProfile().setFollowingCnt("" + cnt);
	}

	/**
	 * equals on Integer.valueOf(1) treats a null or non-Integer tag as unselected instead of
	 * throwing.
	 */
	private void setIntentStatus(TextView txt) {

		// A row never tagged (mode 1) shows as not selected.
		if (Integer.valueOf(1).equals(txt.getTag())) {
			((MainActivity) activity).setRightDrawable(txt, R.drawable.ic_accept);
		} else {
			((MainActivity) activity).setEmptyDrawable(txt);
		}
	}

	/**
	 * View.setBackground needs API level 16; the class-level NewApi suppression covers these
	 * calls.
	 */
	private void setFollowBtn(TextView v) {
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.btn_follow_bg);
		v.setBackground(drawable);
		v.setText("follow");
		v.setTextColor(Color.WHITE);
	}

	private void setUnFollowBtn(TextView v) {
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.btn_unfollow_bg);
		v.setBackground(drawable);
		v.setText("Unfollow");
		v.setTextColor(activity.getResources().getColor(R.color.delete_ic_bg));
	}

	/**
	 * Pending reuses the unfollow background and differs only in its text.
	 */
	private void setPendingBtn(TextView v) {
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.btn_unfollow_bg);
		v.setBackground(drawable);
		v.setText("Pending");
		v.setTextColor(activity.getResources().getColor(R.color.delete_ic_bg));
	}

	/**
	 * Splits the hap's comma-separated ids and compares each: "4,17,30" with colId 17 matches on
	 * the second entry and returns true.
	 */
	private boolean isAlreadyCollaborat(int colId) {
		try {
			if (dataStack.getHap().getCollaboratorId() != null
					&& dataStack.getHap().getCollaboratorId().length() > 0) {
				String[] cols = dataStack.getHap().getCollaboratorId()
						.split(",");

				if (cols.length > 0) {

					for (int i = 0; i < cols.length; i++) {

						if (colId == Integer.parseInt(cols[i])) {
							return true;
						}
					}

					return false;
				} else {
					if (colId == Integer.parseInt(dataStack.getHap()
							.getCollaboratorId())) {
						return true;
					}

				}
			}

		} catch (Exception e) {
			// Also reached for a null stack or hap and for entries such as " 17" with a space, so
			// those give false.
			Log.e(getClass().getCanonicalName(), "isAlreadyCollaborat=>"+e);
		}
		return false;
	}

	/**
	 * Linear scan of the shared invited list by email; a null email throws inside the loop and is
	 * logged, giving false.
	 */
	private boolean isSelected(String email) {
		try {
			if (Utils.invitedFriends != null) {
				for(int i = 0; i<Utils.invitedFriends.size();i++){
					if(email.equals(Utils.invitedFriends.get(i).getEmail())){
						return true;
					}
				}
			}
		} catch (Exception e) {

			Log.e(getClass().getCanonicalName(), ""+"isAlreadyCollaborat=>"+e);
		}
		return false;
	}

	/**
	 * Same split and scan as isAlreadyCollaborat but on email strings, matched exactly and with no
	 * trimming; with no try here, a null collaborators object or email throws to the caller.
	 */
	private boolean isAlreadyPhoneCollaborat(String email) {
		if (dataStack.getCollaborators().getCollaborateEmail() != null
				&& dataStack.getCollaborators().getCollaborateEmail().length() > 0) {
			String[] cols = dataStack.getCollaborators().getCollaborateEmail()
					.split(",");

			if (cols.length > 0) {

				for (int i = 0; i < cols.length; i++) {

					if (email.equals(cols[i])) {
						return true;
					}
				}

				return false;
			} else {
				if (email.equals(dataStack.getCollaborators().getCollaborateEmail())) {
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * Moves the follow button between Follow (0), Unfollow (1) and Pending (2), updating the
	 * model, the server action and the counts.
	 */
	private class ClickListener implements OnClickListener {

		private View convertView;

		public ClickListener(View convertView) {
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {

			try {

				// Reads the item bound to the row now, not when the listener was made.
				final UserFollower follower = (UserFollower) convertView
						.getTag(convertView.getId());
				followersAction = new FollowersAction(follower,activity);
				Log.v("Follower","Onclick=>status=>"+(Integer)v.getTag());
				// Unfollow: on the logged-in user's following list it asks first; on their
				// followers list it unfollows at once and lowers the following count; on another
				// user's list it unfollows with no count change.
				if ((Integer) v.getTag() == 1) {

					if(Utils.isLoginUser(dataStack.getUserId()+"",activity)){
					if (!isFollower) {
						showConfirmUnfollowDialog(follower.getUserName(), follower);
					} else {

						setFollowBtn((TextView) v);
						v.setTag(0);
						followersAction.removeFollower();

						// decrease following count
						decreasFollowingCnt();
					}
				} else{
						setFollowBtn((TextView) v);
						v.setTag(0);
		
						followersAction.removeFollower();
				}

				} else {

					// Follow on the logged-in user's own list acts only on the followers list; on
					// the following list nothing changes here.
					if(Utils.isLoginUser(dataStack.getUserId()+"",activity)){
					
				    
					if (isFollower) {
						follower.setIsUserCanFollow("FALSE");
						// Account status "1" gives Pending with the listener removed, so it cannot
						// be clicked again until rebound; otherwise the row becomes Unfollow and
						// the following count rises.
						if (follower.getUserAccountStatus().equals("1")) {
							setPendingBtn((TextView) v);
							v.setOnClickListener(null);
							follower.setFollowStatus("0");
							v.setTag(2);
						} else {
							setUnFollowBtn((TextView) v);
							// Re-attaching this listener restores clicks on a button whose
							// listener an earlier Pending state removed.
							v.setOnClickListener(this);
							 follower.setFollowStatus("1");
							v.setTag(1);
							increasFollowingCnt();
						}
						followersAction.addFollower();

					} 
				} else {
				    
				    follower.setUserCanFollow("FALSE");
				    
					if (follower.getUserAccountStatus().equals("1")) {
						setPendingBtn((TextView) v);
						v.setOnClickListener(null);
						follower.setReqApproval("0");
						v.setTag(2);
					} else {
						setUnFollowBtn((TextView) v);
						v.setOnClickListener(this);
						follower.setReqApproval("1");
						v.setTag(1);
					}
					v.setTag(1);
					followersAction.addFollower();
				}
		

				}
				
				 // Runs after every branch, copying FollowersAction's status into followStatus,
				 // which mode 3 reads when the row is rebound.
				 follower.setFollowStatus(followersAction.getStatus());
				
			
			} catch (Exception e) {
				Log.e(getClass().getName(),
						"OnClick Follow btn Exception=>" + e.toString());
			}
		}

	}

	/**
	 * Not cancelable, so only Yes or No closes it; on Yes the follower is unfollowed, the count
	 * lowered, the row removed from both lists and the list redrawn.
	 */
	private void showConfirmUnfollowDialog(String username, final UserFollower follower) {

		 AlertDialog.Builder builder = new
	     AlertDialog.Builder(activity);
	     builder.setTitle(activity.getResources().getString(
	     R.string.application_name));
	      final String msg = activity.getResources().
	      getString(R.string.unfollow_msg)+ " "+ Utils.decodeURLString(username) +"?";
	     
	     builder.setMessage(msg).setCancelable(false)
	     .setPositiveButton("Yes", new
	     DialogInterface.OnClickListener() { public void
	     onClick(final DialogInterface dialog, int id) {

	         dialog.dismiss();
	         
	         followersAction.removeFollower();
             decreasCnt();
             // Removes by equals, so the object passed in must match the list's element.
             listArr.remove(follower);
             if(originalList!= null && originalList.contains(follower)){
                 originalList.remove(follower);
             }
             
             // Update Adapter view
             HapsUserAdapter.this.notifyDataSetChanged();
	     } }) .setNegativeButton("No", new
	     DialogInterface.OnClickListener() { public void onClick(final
	     DialogInterface dialog, int id) { dialog.dismiss(); } });

	     builder.create().show();
	     
		
	}
}
