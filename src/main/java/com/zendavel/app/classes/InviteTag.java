package com.zendavel.app.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zendavel.app.R;
import com.zendavel.app.fragments.adapters.NotificationAdapter;
import com.zendavel.app.models.response.UserFeed;
import com.zendavel.app.utils.NotificationUtils;
import com.zendavel.app.utils.Utils;

/**
 * Span over "invited" in a pending collaboration invitation row: draws it in blue, and a tap asks
 * to accept or decline. The answer goes to the adapter, which opens the hap after an accept.
 */
public class InviteTag extends ClickableSpan {

	private Context context;
	private UserFeed feed;
	private NotificationAdapter adapter;

	public InviteTag(Context context, UserFeed feed, NotificationAdapter adapter) {
		this.context = context;
		this.feed = feed;
		this.adapter = adapter;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the span keeps the text's underline state and only the colour
		// changes.
		ds.setColor(context.getResources().getColor(R.color.color_blue_btn));
	}

	@Override
	public void onClick(View widget) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.application_name));
		// Name and title arrive URL-encoded and are decoded only for display.
		builder.setMessage(context.getString(R.string.other_got_collaborator_invitation_text,
				Utils.decodeURLString(feed.getUserName()), Utils.decodeURLString(feed.getHapsTitle())));
		builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				respond("1");
			}
		}).setNegativeButton("Decline", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				respond("2");
			}
		});
		builder.create().show();
	}

	/**
	 * @param acceptInvitation "1" to accept, "2" to decline
	 */
	private void respond(String acceptInvitation) {
		// The logged-in user answers. feed.getUserId() is the user of the row, not the current
		// one.
		NotificationUtils.respondToCollaboration(context, feed.getHapsId(),
				Utils.getStringFromPreferences(context, "", "userId", "User"), feed.getUserId(), acceptInvitation,
				adapter, false);
	}
}
