/*
 * Logs a user in with email and password, or hands off to a Facebook login helper. sendWebRequest
 * validates the fields and checks connectivity, then posts a Gson-serialized Login to the server
 * through HttpAsyncTask, with this activity as the listener. A successful reply stores the user id
 * and the full profile JSON in the "User" preferences and opens the main activity. A failed reply
 * shows an alert dialog. A network error is routed through a main-looper Handler that shows an
 * inline status message. The FacebookLogin helper is created in onCreate, receives activity
 * results, and has its receiver released in onDestroy.
 */
package com.zendavel.app.user.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.R;
import com.zendavel.app.fragments.listener.OnWebRequestListener;
import com.zendavel.app.httprequest.HttpAsyncTask;
import com.zendavel.app.models.request.Login;
import com.zendavel.app.user.auth.facebook.FacebookLogin;
import com.zendavel.app.utils.Utils;
import com.zendavel.app.utils.Validator;

import org.json.JSONObject;

/**
 * This activity represents User Login Activity with all the validation and functionality for the
 * login activity.
 */

public class UserLoginActivity extends BaseActionBarActivity implements OnWebRequestListener, View.OnClickListener, 
		View.OnFocusChangeListener {

	/** The uname. */
	private EditText uname;
	
	/** The pwd. */
	private EditText pwd;
	
	/** The fb login. */
	private FacebookLogin fbLogin;
	
	/** The status msg. */
	private TextView statusMsg;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		uname = (EditText)findViewById(R.id.editSignInEmail);
		pwd = (EditText)findViewById(R.id.editSignInPwd);
		uname.setOnFocusChangeListener(this);
		pwd.setOnFocusChangeListener(this);
		statusMsg = (TextView)findViewById(R.id.statusMsg);
		// The status line stays hidden until a network error occurs, and a later successful login
		// hides it again.
		statusMsg.setVisibility(View.GONE);
		findViewById(R.id.btnSignIn).setOnClickListener(this);
		findViewById(R.id.SignInViewFb).setOnClickListener(this);
		findViewById(R.id.txtForgotPassword).setOnClickListener(this);
		hideBottomActionBar(this);
		hideMenuButton();
		setActionBarTitle("LOGIN");
		// onActivityResult and onDestroy both dereference this helper, so it must be created here.
		fbLogin = new FacebookLogin(this, this);
		
		pwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Pressing Done on the password keyboard submits exactly like the Sign In button.
				// Returning false does not consume the event, so the default Done handling still
				// runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					sendWebRequest();
				} 
				return false;
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so the Facebook login flow can complete after its external screen
		// returns.
		fbLogin.onResults(requestCode, resultCode, data);
	}
		

	/**
	 * (non-Javadoc).
	 *
	 * @param view the view
	 */
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()) {
		case R.id.SignInViewFb:
			fbLogin.loginWithFacebook();
			break;
			/*** Reset password of the user and user will navigate to {@link UserResetPwdActivity} activity****/
		case R.id.txtForgotPassword:
			// With isReset set to false, UserResetPwdActivity sends a forgotten-password request
			// rather than a password reset.
			startActivity((new Intent(this, UserResetPwdActivity.class)).putExtra("isReset", false));
			break;
		case R.id.btnSignIn:
			sendWebRequest();
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	protected void onDestroy() {
		// The Facebook helper's receiver is released before the base teardown runs.
		fbLogin.destroyReceiver();
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * This will make a Login request with all parameter with require validation, after that 
	 * the requst will go to respectable server of the HAPN authentication.
	 */
	public void sendWebRequest() {
		Validator validator = new Validator(this);
		// Checks run in order and stop at the first failure: email format, then a non-empty
		// password, then connectivity. No request is sent unless all three pass.
		if(validator.valideEmail(uname) && validator.checkNullValue(pwd, "Please Enter Password.") &&
				Utils.checkInternetConenction(this)) {
			Login login  = new Login();
			login.setEmail(uname.getText().toString());
			login.setPassword(pwd.getText().toString());
			login.setDeviceType("A");
			// GCMRegistrar returns an empty string when the device is not yet registered, so the
			// token may be empty here.
			login.setUserToken(GCMRegistrar.getRegistrationId(this));
			new HttpAsyncTask(this, this, true).execute("User.php?action=Login", new Gson().toJson(login));
		}
	}

	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onSuccess(org.json.JSONObject)
	 */
	@Override
	public void onSuccess(JSONObject json) {
		try {
			// Success is the string "result" compared without regard to case. Any other value
			// sends the server's "Message" to onFail. A missing key throws and is only printed.
			if(json.getString("result").equalsIgnoreCase("true")) {
				Log.v("Registred user Id", "Success");
				// The same "User" preference keys are written by UserRegistration, so login and
				// sign-up leave identical stored state.
				Utils.putStringInPreferences(this, json.getString("ID"), "userId", "User");
				Utils.putStringInPreferences(this, json.toString(), "userProfile", "User");
				setView();
				statusMsg.setVisibility(View.GONE);
			} else {
				onFail(json.getString("Message"));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onError()
	 */
	@Override
	public void onError() {
		// The status view is updated through the main-looper handler; the message code is not read
		// by the handler.
		handler.sendEmptyMessage(500);
	}

	/**
	 * Handler.
	 */
	
	private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        	try {
        		// Every message shows the same network error text, whatever its code.
        		statusMsg.setVisibility(View.VISIBLE);
        		statusMsg.setText(getResources().getString(R.string.network_error_msg));
        	} catch (Exception exception) {
        		exception.printStackTrace();
        	}
        }
    };
	
	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#onFail(java.lang.String)
	 */
	@Override
	public void onFail(String failMsg) {
		// Only this exact server text is reworded. Every other message is shown as received.
		if(failMsg.equals("Email doesn't exist"))  {
			failMsg = "Email Does not exist.";
		}
		Utils.showAlertDialogBox(this, getResources().getString(R.string.application_name), failMsg, 
				R.drawable.alert);
	}

	/* (non-Javadoc)
	 * @see com.zendavel.app.fragments.listener.OnWebRequestListener#setView()
	 */
	@Override
	public void setView() {
		Utils.startMainActivity(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only EditText fields register this listener in onCreate, so the cast holds.
		if(!hasFocus) 
			Utils.closeKeyBoard(UserLoginActivity.this, (EditText)view);
	}
}
