/*
 * Binds a user's haps to profile list rows, each showing title, comment, like and share counts,
 * time since publishing, and image. After setIsLoginUserHaps(true), each row gets a
 * SwipeViewListener and a delete icon. Tapping the icon asks for confirmation, slides the row out,
 * removes the hap from the list, reloads the UserProfileFragment and posts a DeleteHaps request.
 * The constructor keeps the caller's list itself, so removals change it. setUserProfileObj must be
 * called before any delete finishes.
 */
package com.zendavel.app.fragments.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.app.R;
import com.zendavel.app.custom.views.SocialStatusView;
import com.zendavel.app.fragments.UserProfileFragment;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.fragments.listener.SwipeViewListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * deleteHaps uses View.animate(), which needs API level 12, the level this annotation declares.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ProfileHapsAdapter extends BaseAdapter implements
		OnWebRequestListener {

	private Context context;
	private ArrayList<Hap> haps;
	private boolean isLoginUserHaps;
	private UserProfileFragment profile;
	/**
	 * Set in onAnimationEnd just before sendWebRequest reads it, so it holds only the latest
	 * deleted hap's id.
	 */
	private String hapId;

	public ProfileHapsAdapter(Context context, Activity activity,
			ArrayList<Hap> haps) {
		this.context = context;
		this.haps = haps;
	}

	@Override
	public int getCount() {
		return haps.size();
	}

	public void setUserProfileObj(UserProfileFragment profile) {
		this.profile = profile;
	}

	public void setIsLoginUserHaps(boolean isLoginUseHaps) {
		this.isLoginUserHaps = isLoginUseHaps;
	}

	/**
	 * Removes by object through getItem, then has the profile reload the shortened list and reset
	 * its counter.
	 */
	private void removeHaps(int position) {
		haps.remove(getItem(position));
		profile.loadUserHaps(haps);
		profile.resetCounter();
	}

	@Override
	public Object getItem(int position) {
		return haps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		try {
			final ProfileHapsHolder profileHolder;

			// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
			// that holder.
			if (view == null) {
				final ProfileHapsHolder holder;
				holder = new ProfileHapsHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.profile_list_item, null);
				holder.title = (TextView) view
						.findViewById(R.id.txtMyHapsTitle);
				holder.socialStatus = (SocialStatusView) view
						.findViewById(R.id.socialStatusMyHaps);
				holder.deleteHaps = (ImageView) view
						.findViewById(R.id.imgHapsPubliced);

				holder.hapsImage = (ImageView) view
						.findViewById(R.id.imgMyHapsPicture);

				holder.socialStatus.setTransparentBg();

				holder.imgDeleteHaps = (ImageView) view
						.findViewById(R.id.imgMyHapsDelete);

				holder.relHapsDetails = (RelativeLayout) view
						.findViewById(R.id.relPostItemBox);

				view.setTag(holder);
			}

			profileHolder = (ProfileHapsHolder) view.getTag();

			// Refreshed on every bind because a recycled holder may now show a different hap, and
			// deleteHaps reads this position.
			profileHolder.positions = position;
			profileHolder.imgDeleteHaps.setTag(position);

			if (isLoginUserHaps) {

				// An opened row is shifted left by the delete icon's width to keep the icon
				// revealed; other rows are moved back to 0.
				if (haps.get(position).isOpened()) {
					Utils.startAnimation(profileHolder.relHapsDetails,
							-profileHolder.imgDeleteHaps.getWidth());

				} else {
					Utils.startAnimation(profileHolder.relHapsDetails, 0);

				}
				// A new listener is made on each bind so that it refers to this row's hap.
				profileHolder.swipeListener = new SwipeViewListener(
						profileHolder.imgDeleteHaps, context);

				profileHolder.swipeListener.setIsCommentView(false);

				profileHolder.swipeListener.setAdapter(this);
				profileHolder.swipeListener.setHapsObj(haps.get(position));
				profileHolder.relHapsDetails.setTag(haps);

				profileHolder.relHapsDetails
						.setOnTouchListener(profileHolder.swipeListener);

				profileHolder.imgDeleteHaps
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								showDeletConfirmDialog(context, profileHolder);
							}
						});

			} else {
				// Clears listeners a recycled row may carry from own-haps mode, so other users'
				// haps cannot be swiped or deleted.
				profileHolder.imgDeleteHaps.setOnClickListener(null);
				profileHolder.relHapsDetails.setOnTouchListener(null);
			}

			profileHolder.title.setText(Utils.decodeURLString(haps.get(position).getTitle()));

			// Counts arrive as strings; a non-numeric one throws NumberFormatException, and the
			// catch leaves the remaining fields of this row un-updated.
			profileHolder.socialStatus.setComments(Integer.parseInt(haps.get(
					position).getCommentCount()));

			profileHolder.socialStatus.setLikes(Integer.parseInt(haps.get(
					position).getLikeCount()));

			profileHolder.socialStatus.setShares(Integer.parseInt(haps.get(
					position).getShareCount()));

			profileHolder.socialStatus
					.setStatusTime(Utils.getPublishedDuration(haps.get(position)
							.getPublishDate()));

			Utils.getImageLoader(context).displayImage(
					haps.get(position).getImagePath(), profileHolder.hapsImage,
					DisplayOptionUtility.getDisplayOptionProfileViewHap());
		} catch (Exception e) {
			Log.e(getClass().getCanonicalName(), "getView()" + e);
		}
		return view;
	}

	/**
	 * Back presses and outside taps cannot dismiss the dialog; No snaps the swiped row back to
	 * translation 0, and Yes starts the delete.
	 */
	private void showDeletConfirmDialog(Context context,
			final ProfileHapsHolder holder) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(
				R.string.application_name));
		builder.setMessage("Are you sure want to delete this Hapn?");
		builder.setCancelable(false);
		builder
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteHaps(holder);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						holder.relHapsDetails.setTranslationX(0);
					}
				});
		builder.create().show();
	}

	/**
	 * Slides the row right by its own width while fading it out over 500 ms; removal and the
	 * request both wait for the animation to end.
	 */
	protected void deleteHaps(final ProfileHapsHolder holder) {
		final int position = holder.positions;
		holder.relHapsDetails.animate()
				.translationX(holder.relHapsDetails.getWidth()).alpha(0)
				.setDuration(500).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The hap is removed after the 500 ms slide-out finishes; its position is
						// the one taken when Yes was tapped, as the view may show another row by then.
						hapId = haps.get(position).getId();
						// hapId is read first because removal shifts later haps down: after
						// deleting position 2 of 5, get(2) returns the former position 3.
						removeHaps(position);
						sendWebRequest();

					}
				});
	}

	/**
	 * Sends nothing when offline, but the hap has already been removed locally either way; the
	 * request body is {"HapsID": hapId}.
	 */
	@Override
	public void sendWebRequest() {
		if (Utils.checkInternetConenction(context)) {
			try {

				HttpAsyncTask task = new HttpAsyncTask(this, context, false);
				JSONObject json = new JSONObject();

				json.put("HapsID", hapId);

				task.execute("UserHaps.php?action=DeleteHaps",
						json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void setView() {

	}

	@Override
	public void onSuccess(JSONObject json) {

	}

	@Override
	public void onFail(String errorMessage) {

	}

	@Override
	public void onError() {

	}
}
