/*
 * Shows the comments of the hap held in a UIDataStack and lets the user add one with the
 * keyboard's Done action. setCommentView rebuilds linearComments with a CommentView: first the
 * record from getCommentFirstRecord, then a load-more row when the counts don't match, then every
 * comment in getHapsComment. Adding runs CommentAction.addComment and addCommentInArraList with
 * the current comment count, then redraws. The stack must be set through setCurrentObj or
 * changUIAsPerCurrent before anything can be drawn; otherwise setCommentView's failure is only
 * logged.
 */
package com.zendavel.app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.app.classes.CommentAction;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.listener.CommentListener;
import com.zendavel.app.fragments.listener.EditTextClearListener;
import com.zendavel.app.fragments.views.CommentView;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;

public class CommentsFragment extends BaseFragment implements CommentListener {
	private View v;
	private LinearLayout linearComments;
	private EditText editAddComment;
	/**
	 * Hap context that every draw reads comments and counts from; it stays null until
	 * setCurrentObj or changUIAsPerCurrent runs.
	 */
	private UIDataStack stack;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_comment, container, false);
		final ScrollView scroll = (ScrollView) v
				.findViewById(R.id.scrollView1);

		try {
			linearComments = (LinearLayout) v
					.findViewById(R.id.linearComments);
			editAddComment = (EditText) v.findViewById(R.id.editAddComments);
			editAddComment.addTextChangedListener(new EditTextClearListener(
					editAddComment, getActivity()));
			// The Done key then sends IME_ACTION_DONE, which the editor-action listener below
			// handles.
			editAddComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
			((MainActivity) (getActivity())).getBackButton().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			// On Done, non-blank text is added and the list redrawn, and text that is blank or
			// only whitespace is cleared. The keyboard closes either way, and returning false
			// leaves the default Done handling in place.
			editAddComment
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								if (editAddComment.getText().toString().trim()
										.length() > 0) {
									CommentAction action = new CommentAction(
											stack, getActivity(),
											editAddComment);
									action.addComment();
									// Receives the size of getHapsComment as it is before the
									// redraw.
									action.addCommentInArraList(stack
											.getHapnDetails().getHapsComment()
											.size());
									setCommentView();
								} else {
									editAddComment.setText("");
								}
								Utils.closeKeyBoard(getActivity(),
										(EditText) v);
							}
							return false;
						}
					});

			// Scrolls to the bottom on every focus change; posting the scroll runs it only after
			// the work already queued on the view, such as a pending layout.
			editAddComment
					.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							scroll.post(new Runnable() {
								@Override
								public void run() {
									scroll.fullScroll(View.FOCUS_DOWN);
								}
							});

						}
					});

			setDetails();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void onResume() {
		((MainActivity)getActivity()).hideMenuButton();
		((MainActivity)getActivity()).showBackButton();
		((MainActivity)getActivity()).setCurrenMenu(((MainActivity)getActivity()).current);
		super.onResume();
	}

	@Override
	public void changUIAsPerCurrent(UIDataStack obj) {
		stack = obj;
		setDetails();
		Constants.isCommentView = true;
		super.changUIAsPerCurrent(obj);
	}

	private void setDetails() {
		((MainActivity) getActivity()).setActionBarTitle("HAPN");
		setCommentView();
	}

	@Override
	public void setCurrentObj(UIDataStack obj) {
		stack = obj;
		Constants.isCommentView = true;
		super.setCurrentObj(obj);
	}

	public void setCommentView() {
		// When getCommentFirstRecord is null nothing is drawn at all, not even getHapsComment; if
		// it is an empty list, get(0) throws and the error is only logged.
		try {

			linearComments.removeAllViews();
			CommentView commentView = new CommentView(linearComments,
					getActivity(), this);
			commentView.setIsDeleteEnable(true);
			commentView.setCurrentObj(stack);
			Log.e(this.getClass().getCanonicalName(), "stack.getHapnDetails().getResult()=>"+stack.getHapnDetails().getResult());
			if (stack.getHapnDetails().getCommentFirstRecord() != null) {

			
			commentView.setCurrentObj(stack);
			commentView.setCommentView(stack.getHapnDetails()
					.getCommentFirstRecord().get(0),1);
			setComments(commentView);
			}
		} catch (Exception e) {
			Log.e(this.getClass().getCanonicalName(), "setCommentView()=>"+e.toString());
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private void setComments(CommentView commentView) {
		try {
			int size = stack.getHapnDetails().getHapsComment().size();
			// parseInt throws on a non-numeric count, and the catch then skips both the load-more
			// row and the comment list.
			int totalComment = Integer.parseInt(stack.getHapnDetails()
					.getHapsDetail().get(0)
					.getCommentCount());

			// size + 1 counts the first record. Example: commentCount 5 with 4 listed comments
			// gives 4 + 1 = 5, so no load-more row; with commentCount 12 the row is added.
			if (totalComment != size + 1) {
				commentView.addLoadMore();
			}
			// Constants.skip counts each comment drawn, and is used elsewhere as the offset for
			// the next load; a redraw counts them again from 0.
			Constants.skip = 0;
			if (size > 0) {
		
					for (int i = 0; i < size; i++) {
						
						Constants.skip++;
						commentView.setCommentView(stack
								.getHapnDetails().getHapsComment().get(i),1);
					}

				}

		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCommentCounter() {
	}

}
