package com.zendavel.app.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.zendavel.app.R;

/**
 * Form field checks. Each check returns true when the field is valid; otherwise it shows its own
 * alert and returns false, so callers chaining checks with && see one message at a time.
 */
public class Validator {

	private Context context;

	public Validator(Context context) {
		this.context = context;
	}

	/**
	 * Fails on empty or blank text, showing the given message.
	 */
	public boolean checkNullValue(EditText field, String message) {
		// Trimming makes whitespace-only text count as empty.
		if (field.getText().toString().trim().length() == 0) {
			showAlert(message);
			return false;
		}
		return true;
	}

	/**
	 * Fails on an empty field or on text that is not an email address.
	 */
	public boolean valideEmail(EditText field) {
		String email = field.getText().toString().trim();
		if (email.length() == 0) {
			showAlert("Please Enter Email Address.");
			return false;
		}
		// The trimmed text is checked, so spaces around a valid address still pass.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			showAlert("Please Enter Valid Email Address.");
			return false;
		}
		return true;
	}

	/**
	 * Fails when the two passwords differ.
	 */
	public boolean confirmPassword(EditText password, EditText confirm) {
		// This check does not trim, so passwords that differ only by spaces do not match.
		if (!password.getText().toString().equals(confirm.getText().toString())) {
			showAlert("Password and confirm password do not match.");
			return false;
		}
		return true;
	}

	private void showAlert(String msg) {
		// Every failure shows the alert icon with an empty title.
		Utils.showAlertDialogBox(context, "", msg, R.drawable.alert);
	}
}
