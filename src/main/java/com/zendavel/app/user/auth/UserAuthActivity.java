package com.zendavel.app.user.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zendavel.app.BaseActionBarActivity;
import com.zendavel.app.R;

/**
 * First screen when nobody is signed in: it leads to the login screen or to the e-mail sign-up.
 * It stays in the back stack, so back from either screen returns here.
 */
public class UserAuthActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_auth);
		// No back button: this is the first screen when nobody is signed in, so there is nothing
		// to go back to.
		hideBottomActionBar(this);
		hideBackButton();
		hideMenuButton();
		setActionBarTitle("HAPN");
		// Both buttons report to this activity, and onClick below routes each one.
		findViewById(R.id.btnAuthLogIn).setOnClickListener(this);
		findViewById(R.id.signUpAuthMail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Passes the click to the base activity first, so anything it handles still runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAuthLogIn:
			startActivity(new Intent(this, UserLoginActivity.class));
			break;
		case R.id.signUpAuthMail:
			startActivity(new Intent(this, UserSignUpActivity.class));
			break;
		}
	}
}
