/*
 * Collects username, email and password for sign-up and fills the shared Registration held
 * statically by UserRegistration. onCreate starts GCM registration and constructs
 * UserRegistration, which points the shared state at this activity. signUpNow validates the fields
 * before sendWebRequest runs. If a GCM id already exists, it is stored as the user token and the
 * registration request goes out at once. Otherwise only GCM registration is started from this
 * method.
 */
package com.zendavel.app.user.auth;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.R;
import com.zendavel.app.gcm.PushNotification;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.Utils;
import com.zendavel.app.utils.Validator;

/**
 * The Class UserSignUpActivity.
 */
public class UserSignUpActivity extends BaseActionBarActivity implements View.OnFocusChangeListener {

	/** The uname. */
	private EditText uname;
	
	/** The pwd. */
	private EditText pwd;
	
	/** The confirm pwd. */
	private EditText confirmPwd;
	
	/** The email. */
	private EditText email;
	
	/** The gcm id. */
	public String gcmId;
	
	/** The notification. */
	private PushNotification notification;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		hideBottomActionBar(this);
		hideMenuButton();
		setActionBarTitle("SIGN UP");
		notification = new PushNotification(this);
		// GCM registration starts early so an id may already be available when the user submits.
		notification.registerGcm();
		uname = (EditText)findViewById(R.id.editSignUpUsername);
		pwd = (EditText)findViewById(R.id.editSignUpPwd);
		confirmPwd = (EditText)findViewById(R.id.editSignUpPwdConfirm);
		email = (EditText)findViewById(R.id.editSignUpEmail);

		uname.setOnFocusChangeListener(this);
		pwd.setOnFocusChangeListener(this);
		confirmPwd.setOnFocusChangeListener(this);
		email.setOnFocusChangeListener(this);
		// The instance itself is not kept. Constructing it resets the static UserRegistration.reg
		// and points its callbacks at this activity, which sendWebRequest relies on.
		new UserRegistration(this);
		findViewById(R.id.btnSignUp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				signUpNow();
			}
		});
		
		confirmPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					signUpNow();
				} 
				return false;
			}
		});
	
	}

	/**
	 * Validate user fill all the fields, email is valid or not,
	 * and start sign up process of the HAPN.
	 */
	private void signUpNow() {
		Validator validator = new Validator(this);
		// Checks run in order and stop at the first failure: username present, email valid,
		// password present, confirmation matching.
		if(validator.checkNullValue(uname, "Please Enter User Name.") &&
				validator.valideEmail(email) &&
				validator.checkNullValue(pwd, "Please Enter Password.") &&
				validator.confirmPassword(pwd, confirmPwd)) {
			sendWebRequest();
		}
	}
	
	/**
	 * Registered the user to HAPN by GCM and send Registration parameters
	 * to HAPN.
	 */
	public void sendWebRequest() {
		try {
			if(Utils.checkInternetConenction(this)) {
				UserRegistration.reg.setDeviceType("A");
				UserRegistration.reg.setEmail(email.getText().toString());
				UserRegistration.reg.setFacebookId("0");
				UserRegistration.reg.setOsVersion(Build.VERSION.RELEASE);
				// Only the username is URL-encoded; email and password are stored as typed.
				UserRegistration.reg.setUname(Utils.endcodeURLString(uname.getText().toString()));
				UserRegistration.reg.setUserType("1");
				// UserRegistration.setView reads isSignUp, so a successful reply leads to
				// ImportContactActivity.
				Constants.isSignUp = true;
				Constants.isFbUser = false;
				UserRegistration.reg.setPassword(pwd.getText().toString());
				Log.v("GCM ID ==>", "SIGNUP=>"+notification.getGcmId());
				// An empty id means GCM has not yet registered the device. In that case only
				// GCMRegistrar.register is called here, and no registration request is sent from
				// this method.
				if(notification.getGcmId().equals("")) {
					GCMRegistrar.register(getApplicationContext(), Constants.GOOGLE_SENDER_ID);
				} else { 
					UserRegistration.reg.setUserToken(notification.getGcmId());
					UserRegistration.register();
				}
			} else {
				Utils.showAlertDialogBox(this, getResources().getString(R.string.network_error), 
						getResources().getString(R.string.network_error_msg), R.drawable.alert);
			} 
		} catch (Exception exception) {}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();
		// The push receiver is stopped after the base teardown.
		notification.stopReceiver();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Every registered field is an EditText, so the cast holds.
		if(!hasFocus) 
			Utils.closeKeyBoard(UserSignUpActivity.this, (EditText)view);
	}
}
