/*
 * Sends either a password-reset or a forgotten-password request for one email address. onCreate
 * picks the server action from the "isReset" extra. sendWebRequest checks that the email is
 * non-empty, then valid, then that the device is online, and posts {"Email", "UserID"} through
 * HttpAsyncTask with this activity as listener. A successful reply shows a non-cancelable dialog
 * whose Ok button either goes back or restarts at UserAuthActivity, depending on the same flag.
 */
package com.zendavel.app.user.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.utils.Utils;
import com.zendavel.app.utils.Validator;

import org.json.JSONObject;

/**
 * This Activity handles the password reset in the HAPN Application. Depending on the
 * "isReset" extra it either resets the user's password or sends a forgotten-password request.
 */
public class UserResetPwdActivity extends BaseActionBarActivity implements
		OnWebRequestListener {

	/** The is reset. */
	private boolean isReset;
	/**
	 * The server action path is fixed once in onCreate and reused by every request.
	 */
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		hideMenuButton();
		// A missing extra defaults to false, which selects the forgotten-password action;
		// UserLoginActivity passes false explicitly.
		isReset = getIntent().getBooleanExtra("isReset", false);
		if (isReset) {
			action = "UserSetting.php?action=ResetUserPassword";
		} else {
			action = "User.php?action=ForgetPassword";
		}
		setActionBarTitle("RESET PASSWORD");
		findViewById(R.id.btnResetPwd).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						sendWebRequest();
					}
				});

		((EditText) findViewById(R.id.editResetPwdEmail))
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus)
							Utils.closeKeyBoard(UserResetPwdActivity.this,
									(EditText) view);
					}
				});
		((EditText) findViewById(R.id.editResetPwdEmail))
				.setImeOptions(EditorInfo.IME_ACTION_DONE);
		((EditText) findViewById(R.id.editResetPwdEmail))
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							sendWebRequest();
						}
						return false;
					}
				});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#sendWebRequest
	 * ()
	 */
	@Override
	public void sendWebRequest() {
		EditText emailAddress = (EditText) findViewById(R.id.editResetPwdEmail);
		String email = emailAddress.getText().toString();
		// An empty field gets its own alert before format validation runs; a malformed address is
		// left to the Validator.
		if (email.length() > 0) {
			if (new Validator(this).valideEmail(emailAddress)) {
				if (Utils.checkInternetConenction(this)) {
					try {
						JSONObject json = new JSONObject();
						json.put("Email", email);
						// UserID is always sent as "0", whichever action is used.
						json.put("UserID", "0");
						new HttpAsyncTask(this, this, true).execute(action, json.toString());
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				} else {
					Utils.showAlertDialogBox(this, "No Data Conncection",
							getResources().getString(R.string.network_error_msg), R.drawable.alert);
				}
			}
		} else {
			Utils.showAlertDialogBox(this, "Email address",
					"Please Enter Email Address.", R.drawable.alert);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendavel.app.fragments.listener.OnWebRequestListener#onSuccess(org.json
	 * .JSONObject)
	 */
	@Override
	public void onSuccess(JSONObject json) {
		try {
			if (json.getString("result").equalsIgnoreCase("true")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Hapn");
				builder.setMessage(json.getString("Message"));
				// The dialog cannot be dismissed without pressing Ok, so the navigation below
				// always runs.
				builder.setCancelable(false);
				builder.setIcon(getResources().getDrawable(R.drawable.ic_accept));
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// In reset mode the screen simply closes. In forgotten-password
								// mode UserAuthActivity starts with flags that clear the task, so
								// Back cannot return to this screen.
								if(isReset) {
									onBackPressed();
								} else {
									startActivity((new Intent(UserResetPwdActivity.this, UserAuthActivity.class))
											.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
								}
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {
				onFail(json.getString("Message"));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onError()
	 */
	@Override
	public void onError() {
		Utils.showAlertDialogBox(this, getResources().getString(R.string.network_error),
				getResources().getString(R.string.network_error_msg), R.drawable.alert);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendavel.app.fragments.listener.OnWebRequestListener#onFail(java.lang
	 * .String)
	 */
	@Override
	public void onFail(String errorMsg) {
		// The server's message is shown verbatim under a fixed title.
		Utils.showAlertDialogBox(this, "Fail", errorMsg, R.drawable.alert);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#setView()
	 */
	@Override
	public void setView() {

	}
}
