/*
 * Renders a hap's comments as rows in a LinearLayout and pages in older comments from the server.
 * Rows are appended in list order by setAllComment or setLastFourComment, or inserted near the top
 * when a load-more page arrives. The load-more row posts Constants.skip and
 * Constants.totalComment, and onSuccess prepends each returned comment to both obj's comment list
 * and the layout, so model and screen stay in the same order. setCurrentObj must run before any
 * method that reads obj. When delete is enabled for the logged-in owner, a row can be swiped,
 * confirmed in a dialog, animated out, and then deleted.
 */
package com.zendavel.app.fragments.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.CommentAction;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.custom.views.RoundedImageView;
import com.zendavel.app.fragments.listener.CommentListener;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.fragments.listener.SwipeViewListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.response.HapnDetailsResponse;
import com.zendavel.app.models.response.HapsComment;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.DisplayOptionUtility;
import com.zendavel.app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CommentView implements OnWebRequestListener {

	/**
	 * Container for the rows; the index-0 insert positions in setCommentView count on the header
	 * being child 0.
	 */
	private LinearLayout layout;
	private Context context;
	/**
	 * Kept as fields so onSuccess can hide the spinner or take the row out of the layout after a
	 * page arrives.
	 */
	private View loadMore;
	private ProgressBar loadMoreProgress;
	private UIDataStack obj;
	/**
	 * isLoadMoreRemoved tells setCommentView whether the load-more row still sits at child 1;
	 * isDeleteEnable is a second condition for showing delete controls.
	 */
	private boolean isDeleteEnable, isLoadMoreRemoved;
	private CommentListener listener;

	public void setIsDeleteEnable(boolean isDeleteEnable) {
		this.isDeleteEnable = isDeleteEnable;
	}

	/**
	 * Sets the static Constants.isCommentView flag each time an instance is built; that is shared
	 * state outside this object.
	 */
	public CommentView(LinearLayout layout, Context context, CommentListener listener) {
		this.context = context;
		this.layout = layout;
		Constants.isCommentView = true;
		this.listener = listener;
	}

	/**
	 * Appends every comment from obj's model in list order, passing index 1 so each row goes to
	 * the end of the layout.
	 */
	public void setAllComment() {
		int len = obj.getHapnDetails().getHapsComment().size();
		for (int i = 0; i < len; i++) {
			setCommentView(obj.getHapnDetails().getHapsComment().get(i), 1);
		}
	}

	/**
	 * Appends the last four comments, oldest first: with 10 comments it renders entries 6, 7, 8
	 * and 9.
	 */
	public void setLastFourComment() {
		int len = obj.getHapnDetails().getHapsComment().size();
		for (int i = len - 4; i < len; i++) {
			setCommentView(obj.getHapnDetails().getHapsComment().get(i), 1);
		}
	}

	/**
	 * The label carries the count, so 12 gives "View all 12 comments"; a tap sets isHapnDetailBack
	 * and opens fragment 17 with the current obj.
	 */
	public View addHeaderView(int totalComment) {
		TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.view_all_comment, null);
		v.setText("View all " + totalComment + " comments");
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.isHapnDetailBack = true;
				((MainActivity) context).addSelectedFragment(17, true, obj);
			}
		});
		layout.addView(v);
		return v;
	}

	/**
	 * A tap shows the spinner before the request goes out; onSuccess hides it again.
	 */
	public View addLoadMore() {
		loadMore = LayoutInflater.from(context).inflate(R.layout.load_more_comment, null);
		loadMoreProgress = (ProgressBar) loadMore.findViewById(R.id.progressCommentLoader);
		loadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreProgress.setVisibility(View.VISIBLE);
				sendWebRequest();
			}
		});
		layout.addView(loadMore);

		return loadMore;
	}

	public void setCurrentObj(UIDataStack obj) {
		this.obj = obj;
	}

	/**
	 * Index 0 inserts the row near the top for older comments; any other value appends it. Each
	 * row is followed by a gray border view.
	 */
	@SuppressLint("ViewTag")
	public void setCommentView(final HapsComment comment, final int index) {

		final View v = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
		try {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 1;
			v.setLayoutParams(params);
			TextView commentTime = (TextView) v.findViewById(R.id.txtCommenterCommentTime);
			TextView commentsText = (TextView) v.findViewById(R.id.txtCommenterComment);
			TextView commentorName = (TextView) v.findViewById(R.id.txtCommentByName);
			RoundedImageView profilePicture = (RoundedImageView) v.findViewById(R.id.imgCommentorPhoto);
			// Delete controls are wired only when the logged-in user matches obj's user id and
			// deletion was enabled; the RelativeLayout is stored as a tag on the row.
			if (Utils.isLoginUser(obj.getUserId() + "", context) && isDeleteEnable) {
				final ImageView imgDelete = (ImageView) v.findViewById(R.id.imgDeleteComment);
				RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.relCommentView);
				v.setTag(R.id.relCommentView, rel);
				SwipeViewListener listenter = new SwipeViewListener(imgDelete, context);
				listenter.setIsCommentView(true);
				rel.setOnTouchListener(listenter);
				imgDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View vBtn) {
						showDeletConfirmDialog(v, comment.getId());
					}
				});
			}
			// Errors while filling text or loading the image are caught here, so the row is still
			// added to the layout.
			try {

				commentTime.setText(Utils.getPublishedDuration((comment.getDateCreate())));
				commentsText.setText(Utils.decodeURLString(comment.getComment()));
				commentorName.setText(Utils.decodeURLString(comment.getUserName()));
				Utils.getImageLoader(context).displayImage(comment.getImagePath(), profilePicture,
						DisplayOptionUtility.getDisplayOptionComment());

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (index == 0) {
				// Insert below the header, and below the load-more row while it is still shown
				int position = 1;
				if (!isLoadMoreRemoved) {
					position = 2;
				}
				// The row is added first and the border at the same index, so the border ends up
				// above the row: with position 2 the border becomes child 2 and the row child 3.
				layout.addView(v, position);
				layout.addView(Utils.getGrayBorder(context), position);
			} else {
				layout.addView(v);
				layout.addView(Utils.getGrayBorder(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Slides the row right by its own width and fades it to 0.7 over 400 ms. Only when the
	 * animation ends does CommentAction delete the comment and reset the counter, and only then
	 * are the row removed and the listener told to refresh.
	 */
	@SuppressLint("NewApi")
	private void deleteComment(final View commentView, final String comId) {
		commentView.animate().translationX(commentView.getWidth()).alpha(0.7f).setDuration(400).setListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				CommentAction action = new CommentAction(obj, (Activity) context);
				action.deleteComment(comId);
				action.resetCommentCounter(comId);
				layout.removeView(commentView);
				listener.setCommentView();
				listener.setCommentCounter();
			}
		});
	}

	/**
	 * The dialog cannot be cancelled, so the user has to pick Yes or No.
	 */
	@SuppressLint("NewApi")
	private void showDeletConfirmDialog(final View commentView, final String comId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.application_name));
		builder.setMessage("Are you sure want to delete this comment?");
		builder.setCancelable(false);

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteComment(commentView, comId);
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// On No, the swiped RelativeLayout of the row is handed back to
				// Utils.startAnimation with 0.
				Utils.startAnimation(commentView.findViewById(R.id.relCommentView), 0);
			}
		});

		builder.create().show();
	}

	/**
	 * Without a connection, only the network status is shown and no request is made. The result
	 * comes back to onSuccess through HttpAsyncTask.
	 */
	@Override
	public void sendWebRequest() {
		if (Utils.checkInternetConenction(context)) {
			((MainActivity) context).hideNetworkStatus();
			try {
				JSONObject json = new JSONObject();
				json.put("skip", Constants.skip);
				json.put("HapsID", obj.getHapId());
				json.put("totalRecords", Constants.totalComment);

				new HttpAsyncTask(this, context, false).execute("UserHaps.php?action=GetHapsComment", json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			((MainActivity) context).showNetworkStatus();
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			if (json.getString("result").equalsIgnoreCase("TRUE")) {
				HapnDetailsResponse res = new Gson().fromJson(json.toString(), HapnDetailsResponse.class);
				loadMore.setVisibility(View.VISIBLE);
				loadMoreProgress.setVisibility(View.GONE);
				isLoadMoreRemoved = false;
				// A page shorter than totalComment is taken as the last one, so the load-more row
				// goes and skip resets, after the count below, for the next comment view.
				if (res.getHapsComment().size() < Constants.totalComment) {
					layout.removeView(loadMore);
					isLoadMoreRemoved = true;
				}
				// Each returned comment increments skip, goes to the front of the model list, and
				// is inserted at the top of the layout. A page of a, b, c ends up in the order c,
				// b, a in both.
				for (int i = 0; i < res.getHapsComment().size(); i++) {
					Constants.skip++;
					obj.getHapnDetails().getHapsComment().add(0, res.getHapsComment().get(i));
					setCommentView(res.getHapsComment().get(i), 0);
				}
				if (isLoadMoreRemoved) {
					Constants.skip = 0;
				}
			} else {
				layout.removeView(loadMore);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Left empty; this class reacts only to onSuccess.
	 */
	@Override
	public void onFail(String errorMsg) {

	}

	@Override
	public void onError() {

	}

	@Override
	public void setView() {

	}

}
