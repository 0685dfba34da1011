/*
 * Fills a profile header from a User and drives the follow button. Tag 0 means the next tap
 * follows, and tag 1 means the user is followed or a request is pending, so the next tap
 * unfollows. setView picks the first state from the stored viewer id and the User's flags. The
 * click handler changes the label right away, then calls FollowersAction and updates userCanFollow
 * to match.
 */
package com.zendavel.app.fragments.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.FollowersAction;
import com.zendavel.app.models.response.User;
import com.zendavel.app.utils.Utils;

public class PersonalDataView {

	private MainActivity activity;
	private TextView profileName, description, city;
	private Button btnFollow;
	private View detailView;
	private FollowersAction req;
	private User user;

	public PersonalDataView(View detailView, MainActivity activity, User user) {
		this.activity = activity;
		this.detailView = detailView;
		this.user = user;
		setView();
	}

	private void setView() {

		profileName = (TextView) detailView.findViewById(R.id.txtProfileName);
		description = (TextView) detailView.findViewById(R.id.txtProfileDetails);
		city = (TextView) detailView.findViewById(R.id.txtSubName);
		btnFollow = (Button) detailView.findViewById(R.id.btnProfileFollow);
		// Starts at tag 0, so the click handler treats the button as "follow" unless a status
		// method below changes it.
		btnFollow.setTag(0);
		try {
			if (user != null) {
				profileName.setText(Utils.decodeURLString(user.getUserName()));

				if (user.getUserLocation() != null) {
					city.setText(Utils.decodeURLString(user.getUserLocation()));
				} else {
					city.setVisibility(View.GONE);
				}

				if (user.getUserDescription() != null) {
					description.setText(Utils.decodeURLString(user.getUserDescription()));
				} else {
					description.setVisibility(View.GONE);
				}
				// The viewer id is read from preferences with a default of "0". When it equals the
				// profile's id, the follow button is hidden.
				int userId = Integer.parseInt(Utils.getStringFromPreferences(activity, "0", "userId", "User"));
				if (userId != Integer.parseInt(user.getId())) {
					btnFollow.setVisibility(View.VISIBLE);
					// Decision table: a null userCanFollow or "TRUE" gives follow; otherwise a
					// followApproval of "0" gives "Request send", and any other value or null
					// gives "Unfollow".
					if (user.getUserCanFollow() != null) {
						if (user.getUserCanFollow().equalsIgnoreCase("TRUE"))
							setFollowStatus();
						else if (user.getFollowApproval() != null) {
							if (user.getFollowApproval().equals("0"))
								setPrivateUserFollowStatus();
							else
								setUnfollowStatus();
						} else
							setUnfollowStatus();
					} else {
						setFollowStatus();
					}
				} else {
					btnFollow.setVisibility(View.GONE);
				}
				hideFollowBy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		// The listener is attached even when user is null; the resulting exception is then caught
		// on tap.
		btnFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					req = new FollowersAction(user, activity);
					// A tap on tag 0 shows "Request send" if userAccountStatus parses to 1 and
					// "Unfollow" otherwise, and only then calls addFollower. A tap on tag 1 resets
					// the button to follow and calls removeFollower.
					if (((Integer) v.getTag()) == 0) {
						if (Integer.parseInt(user.getUserAccountStatus()) == 1)
							setPrivateUserFollowStatus();
						else
							setUnfollowStatus();
						req.addFollower();
						user.setUserCanFollow("FALSE");
					} else {
						setFollowStatus();
						req.removeFollower();
						user.setUserCanFollow("TRUE");
					}

				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setFollowStatus() {
		btnFollow.setText("follow");
		btnFollow.setTag(0);
	}

	private void setPrivateUserFollowStatus() {
		btnFollow.setTag(1);
		btnFollow.setText("Request send");
	}

	private void setUnfollowStatus() {
		btnFollow.setTag(1);
		btnFollow.setText("Unfollow");
	}

	/**
	 * Hides the follow-by text and its dot separator; setView calls this whenever user is
	 * non-null.
	 */
	public void hideFollowBy() {
		detailView.findViewById(R.id.txtFollowBy).setVisibility(View.GONE);
		detailView.findViewById(R.id.txtDot).setVisibility(View.GONE);
	}
}
