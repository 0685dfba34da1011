/*
 * Sends a user's comment additions and deletions for a hap to the server, and keeps the
 * UIDataStack copy of that hap's comments and comment count in step locally. addComment and
 * deleteComment each set the action and json fields and then call sendWebRequest, which posts them
 * through HttpAsyncTask with this object as the callback. addCommentInArraList reuses the encoded
 * text saved by addComment, so it has to run after addComment. The first entry of getHapsDetail()
 * is treated as the current hap throughout, and its count is copied onto stack.getHap() when one
 * is set.
 */
package com.zendavel.app.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.HapsComment;
import com.zendavel.app.models.response.User;
import com.zendavel.app.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CommentAction implements OnWebRequestListener {

	private Activity activity;
	/**
	 * action and json hold the request built by the latest addComment or deleteComment call;
	 * strComment keeps the URL-encoded text of the last comment so the local list entry matches
	 * what was sent.
	 */
	private String action, json, strComment;
	
	private EditText editAddComment;
	private UIDataStack stack;

	/**
	 * Only this constructor sets the input field, so addComment needs an instance built with it.
	 */
	public CommentAction(UIDataStack stack, Activity activity, EditText editAddComment) {
		this.stack = stack;
		this.activity = activity;
		this.editAddComment = editAddComment;
		
	}
	public CommentAction(UIDataStack stack, Activity activity) {
		this.stack = stack;
		this.activity = activity;
	}

	public void addComment() {
		try {
			// The length check uses the untrimmed text, so a field holding only spaces still
			// counts as content.
			if (editAddComment.getText().length() > 0) {

				HapsComment cmnt = new HapsComment();
				strComment = Utils.endcodeURLString(editAddComment.getText().toString().trim());
				cmnt.setComment(strComment);
				// The hap id and its owner's id come from the first hap detail entry; the user id
				// falls back to "0" when none is stored.
				cmnt.setHapsId(stack.getHapnDetails().getHapsDetail().get(0).getId());
				cmnt.setSourceUserId(stack.getHapnDetails().getHapsDetail().get(0).getUserId());
				cmnt.setUserId(Utils.getStringFromPreferences(activity, "0", "userId", "User"));

				action = "addUserHapsComment";
				Gson gson = new Gson();
				json = gson.toJson(cmnt);
				// The field is cleared before the request goes out, so from here the text lives
				// only in strComment.
				editAddComment.setText("");

				sendWebRequest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendWebRequest() {
		try {
			if (Utils.checkInternetConenction(activity)) {
				((MainActivity) activity).hideNetworkStatus();
				// The endpoint is UserHaps.php with the stored action as its query; without a
				// connection only the network banner is shown and nothing is queued.
				new HttpAsyncTask(this, activity, false).execute("UserHaps.php?action="+action, json);

			} else {
				((MainActivity) activity).showNetworkStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(JSONObject res) {
		try {
			// Any result other than TRUE, ignoring case, is passed to onFail.
			if (res.getString("result").equalsIgnoreCase("TRUE")) {
				
			} else {
				onFail("No record found");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a local comment from the last sent text and the stored user profile, then puts it
	 * into the stack. Its id is the comments list size plus one, e.g. "3" when two comments are
	 * held. When no first record exists the comment becomes the only first record; otherwise it is
	 * inserted at position in the comments list.
	 */
	public HapsComment addCommentInArraList(int position) {
		HapsComment hapsComment = new HapsComment();;
		try {
			if (stack.getHapnDetails().getHapsComment() == null) {
				stack.getHapnDetails().setHapsComment(new ArrayList<HapsComment>());
			}

			hapsComment.setId("" + (stack.getHapnDetails().getHapsComment().size() + 1));
			hapsComment.setComment(strComment);
			hapsComment.setHapsId(stack.getHapnDetails().getHapsDetail().get(0).getId());
			hapsComment.setUserId(Utils.getStringFromPreferences(activity, "0", "userId", "User"));
			// The profile is stored as JSON; when it is absent the image path and user name stay
			// unset.
			String strUser = Utils.getStringFromPreferences(activity, null, "userProfile", "User");

			hapsComment.setDateCreate("" + Utils.getDateFormate().format(new Date()));

			if (strUser != null) {
				Gson gson = new Gson();
				User user = gson.fromJson(strUser, User.class);
				hapsComment.setImagePath(user.getProfileImage());
				hapsComment.setUserName(user.getUserName());
			}

			if (stack.getHapnDetails().getCommentFirstRecord() == null) {
				ArrayList<HapsComment> arr = new ArrayList<HapsComment>();
				arr.add(hapsComment);
				stack.getHapnDetails().setCommentFirstRecord(arr);
			} else {
				stack.getHapnDetails().getHapsComment().add(position, hapsComment);
			}

			// The count is kept as a string: "4" becomes "5", and an empty string gives "1".
			int cnt = 1;
			if (stack.getHapnDetails().getHapsDetail().get(0) != null) {
				
				if (stack.getHapnDetails().getHapsDetail().get(0).getCommentCount().length() > 0) {
					cnt = Integer.parseInt(stack.getHapnDetails().getHapsDetail().get(0).getCommentCount()) + 1;
				}
				stack.getHapnDetails().getHapsDetail().get(0).setCommentCount("" + cnt);
			} 
			 // The list item's hap gets the same count so both views show the same number.
			 if (stack.getHap() != null){
				 stack.getHap().setCommentCount(stack.getHapnDetails().getHapsDetail().get(0).getCommentCount());
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hapsComment;

	}

	@Override
	public void setView() {

	}

	@Override
	public void onError() {

	}

	@Override
	public void onFail(String msg) {

	}

	/**
	 * Sends the hap id and the comment's feed id to deleteUserHapsComment; the local lists are
	 * updated separately by resetCommentCounter.
	 */
	public void deleteComment(String feedId) {
		try {
			JSONObject jsonPayload = new JSONObject();
			jsonPayload.put("HapsID", stack.getHapnDetails().getHapsDetail().get(0).getId());
			jsonPayload.put("FeedID", feedId);

			action = "deleteUserHapsComment";
			json = jsonPayload.toString();
			sendWebRequest();

		} catch (Exception e) {
			Log.e(this.getClass().getCanonicalName(), "deleteComment()=>" + e);
		}
	}
	/**
	 * Lowers the stored count by one, e.g. "4" to "3", with an empty count giving 0, and writes it
	 * to both the hap detail and the details object. If feedId belongs to the first record, the
	 * head of the comments list is promoted to first record, or both are cleared when the list is
	 * empty; otherwise entries with that id are removed from the list.
	 */
	public void resetCommentCounter(String feedId) {
		try {
			int cnt = 0;
			if (stack.getHapnDetails().getHapsDetail().get(0).getCommentCount().length() > 0) {
				cnt = Integer.parseInt(stack.getHapnDetails().getHapsDetail().get(0).getCommentCount()) - 1;
			}
			stack.getHapnDetails().getHapsDetail().get(0).setCommentCount("" + cnt);
			
			stack.getHapnDetails().setCommentCount("" + cnt);
			
			if (stack.getHapnDetails().getCommentFirstRecord().get(0).getId().equals(feedId)) {
				ArrayList<HapsComment> arr = new ArrayList<HapsComment>();
				if (stack.getHapnDetails().getHapsComment().size() > 0) {
					
					arr.add(stack.getHapnDetails().getHapsComment().get(0));
					stack.getHapnDetails().setCommentFirstRecord(arr);
					stack.getHapnDetails().getHapsComment().remove(0);
				} else {
					stack.getHapnDetails().setCommentFirstRecord(null);
					stack.getHapnDetails().setHapsComment(null);
				}
			} else {
				for (int i = 0; i < stack.getHapnDetails().getHapsComment().size(); i++) {
					if (stack.getHapnDetails().getHapsComment().get(i).getId().equals(feedId)) {
						stack.getHapnDetails().getHapsComment().remove(i);
					}
				}
			}
			if (stack.getHap() != null){
				stack.getHap().setCommentCount(stack.getHapnDetails().getHapsDetail().get(0).getCommentCount());
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
