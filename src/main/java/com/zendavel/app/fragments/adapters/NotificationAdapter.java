/*
 * Feeds a ListView of notifications: header entries render as a plain caption row, and every other
 * entry is treated as a UserFeed row with a profile picture, message text and, unless it is a
 * follower request, a hap image. Tapping the hap image passes a UIDataStack with the user and hap
 * ids to MainActivity.addSelectedFragment, and the user's name in the message becomes a UserTag
 * span. Pending invites get an InviteTag span that receives this adapter instead. onSuccess opens
 * the first hap returned by the invite request through the same MainActivity call.
 */
package com.zendavel.app.fragments.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.InviteTag;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.classes.UserTag;
import com.zendavel.app.custom.views.RoundedImageView;
import com.zendavel.app.fragments.listener.NotificationListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.NotificationHeader;
import com.zendavel.app.models.response.HapResponse;
import com.zendavel.app.models.response.UserFeed;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves both as the list adapter and as the OnWebRequestListener handed to InviteTag spans and to
 * HttpAsyncTask.
 */
public class NotificationAdapter extends BaseAdapter implements
		OnWebRequestListener {

	private Context context;
	private ArrayList<NotificationListener> userFeeds;
	private JSONObject json;

	public NotificationAdapter(Context context,
			ArrayList<NotificationListener> userFeeds) {
		this.context = context;
		this.userFeeds = userFeeds;
	}

	@Override
	public int getCount() {
		return userFeeds.size();
	}

	@Override
	public Object getItem(int position) {
		return userFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// isHeader picks the cast: header entries are read as NotificationHeader and all others as
		// UserFeed.
		if (userFeeds.get(position).isHeader()) {
			NotificationHeader header = (NotificationHeader) userFeeds
					.get(position);
			view = LayoutInflater.from(context).inflate(
					R.layout.notification_header, null);
			TextView text = (TextView) view
					.findViewById(R.id.notification_header);
			text.setText(header.getHeaderText());
			view.setOnClickListener(null);

		} else {
			try {
				NotificationHolder holder = new NotificationHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.follow_request_item, null);

				view.setOnClickListener(null);

				holder.notification = (TextView) view
						.findViewById(R.id.txtNotificationText);

				holder.profilePicture = (RoundedImageView) view
						.findViewById(R.id.imgNotificationPicture);

				holder.image = (ImageView) view.findViewById(R.id.imgUserHaps);

				// A non-header entry that is not a UserFeed throws ClassCastException here; the
				// catch below prints it and the freshly inflated, unfilled row is returned.
				UserFeed feed = (UserFeed) userFeeds.get(position);
				// Follower requests hide the hap image and drop its listener; other entries load
				// the hap image and make it open that hap.
				if (userFeeds.get(position).isFollowerReq()) {
					holder.image.setVisibility(View.GONE);
					holder.image.setOnClickListener(null);

				} else {
					Utils.getImageLoader(context).displayImage(
							feed.getHapsImagePath(), holder.image);
					holder.image.setVisibility(View.VISIBLE);

					holder.image.setTag(feed);
					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UserFeed uf = (UserFeed) v.getTag();
							UIDataStack uiStack = new UIDataStack();
							uiStack.setUserId(Integer.parseInt(uf.getUserId()));
							uiStack.setHapId(uf.getHapsId());
							((MainActivity) context).addSelectedFragment(
									4, true, uiStack);
						}
					});
				}

				// Must come before setClickableTextView, which adds the name span only when this
				// tag is non-null.
				holder.notification.setTag(feed);
				// For a pending invite, setClickableInvite below later replaces this text with a
				// fresh SpannableString, so the row keeps only the invite span and loses the
				// user-name span.
				setClickableTextView(holder.notification, feed.getDisplayText(),
						feed.getUserName());

				Utils.getImageLoader(context).displayImage(
						feed.getProfileImage(), holder.profilePicture,
						DisplayOptionUtility.getDisplayOptionProfile());

				// Type 7: pending collaboration invite on someone else's hap
				if(Integer.parseInt(feed.getTypeId()) == 7){
					// Both checks are case-sensitive: acceptInvitation must be exactly "0" and
					// isUserOwnHaps exactly "FALSE".
					if(feed.getAcceptInvitation()!=null && feed.getAcceptInvitation().equals("0") && feed.getIsUserOwnHaps().equals("FALSE")){
						setClickableInvite(holder.notification, feed.getDisplayText(),"invited");
					}
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * Links the first occurrence of userName in the decoded text to a UserTag for the tagged
	 * feed's user id; e.g. text "Ann liked your hap" with userName "Ann" gives a span from 0 to 3.
	 */
	private void setClickableTextView(TextView text, String displayText,
			String userName) {

		/********************* Set clickable text *****************/
		displayText = Utils.decodeURLString(displayText);
		SpannableString spanTxt = new SpannableString(
				Utils.decodeURLString(displayText));
		userName = Utils.decodeURLString(userName);

		if (text.getTag() != null) {
			UserFeed friend = (UserFeed) text.getTag();
			final int userId = Integer.parseInt(friend.getUserId());
			final int startPos = displayText.indexOf(userName);
			final int endPos = startPos + userName.length();

			spanTxt.removeSpan(displayText);
			spanTxt.setSpan(new UserTag(context, userId), startPos, endPos, 0);
			// LinkMovementMethod routes touches on the text to any click-handling spans in it.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setText(spanTxt);
		}

	}
	/**
	 * Places the span the same way as setClickableTextView, but the linked word is whatever is
	 * passed as userName ("invited" from getView), and the span is an InviteTag given the feed and
	 * this adapter.
	 */
	private void setClickableInvite(TextView text, String displayText,
			String userName) {

		/********************* Set clickable text *****************/
		displayText = Utils.decodeURLString(displayText);
		SpannableString spanTxt = new SpannableString(
				Utils.decodeURLString(displayText));
		userName = Utils.decodeURLString(userName);

		if (text.getTag() != null) {
			UserFeed friend = (UserFeed) text.getTag();
			final int startPos = displayText.indexOf(userName);
			final int endPos = startPos + userName.length();

			spanTxt.removeSpan(displayText);
			spanTxt.setSpan(new InviteTag(context, friend, this), startPos, endPos, 0);
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setText(spanTxt);
		}

	}
	
	/**
	 * When a connection is available, posts the json field to the GetHapsOfInviteCollaborator
	 * action with this adapter as listener; otherwise shows the network error alert and sends
	 * nothing.
	 */
	@Override
	public void sendWebRequest() {
		try {
			if (Utils.checkInternetConenction(context)) {
				new HttpAsyncTask(this, context, false).execute(
						"UserHaps.php?action=GetHapsOfInviteCollaborator", json
								.toString());
			} else {
				Utils.showAlertDialogBox(context, "", context.getResources()
						.getString(R.string.network_error_msg), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setView() {
		
	}

	/**
	 * Acts only when "result" equals TRUE in any letter case; Gson maps the whole payload to
	 * HapResponse, and the first hap detail fills the UIDataStack. A missing "result" key or an
	 * empty hap list throws, and the exception is only printed.
	 */
	@Override
	public void onSuccess(JSONObject json) {
		try {
			if (json.getString("result").equalsIgnoreCase("TRUE")) {
				HapResponse res = new  Gson().fromJson(json.toString(), HapResponse.class);
				UIDataStack uiDataStack = new UIDataStack();
				uiDataStack.setHap(res.getHapDetail().get(0));
				uiDataStack.setHapId(uiDataStack.getHap().getId());
				uiDataStack.setUserId(Integer.parseInt(uiDataStack.getHap().getUserId()));
				((MainActivity)context).addSelectedFragment(4, true, uiDataStack);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(String errorMessage) {
		
	}

	@Override
	public void onError() {
		
	}
}
