/*
 * Walks the reset-password and Facebook login screens from the signed-out start screen, using the
 * test server for accounts and mail. The reset test reads the new password from the last mail sent
 * to the account and logs in with it. The Facebook test supplies a profile through the facebook.me
 * system property, then checks sign-up with an email and refusal without one.
 */
package com.zendavel.app.user.auth;

import android.content.DialogInterface;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.HapnTestRunner;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;
import com.zendavel.server.HapnServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password, log in / sign up with Facebook. */
public class AccountJobsTest extends AppTest {

	@Test
	public void forgottenPasswordMailsANewOneThatLogsIn() {
		String email = newEmail("cid");
		signUp("Cid", email, "secret1");
		signedOut();
		UserLoginActivity login = next(clickThrough(start(), R.id.btnAuthLogIn));
		UserResetPwdActivity reset = next(clickThrough(login, R.id.txtForgotPassword));

		// An unregistered address gets the not-found alert, and the same screen is then reused for
		// the real address.
		type(reset, R.id.editResetPwdEmail, newEmail("nobody"));
		click(reset, R.id.btnResetPwd);
		waitFor(() -> "Email doesn't exist".equals(alertMessage()));

		type(reset, R.id.editResetPwdEmail, email);
		click(reset, R.id.btnResetPwd);
		waitFor(() -> ("A new password has been sent to " + email).equals(alertMessage()));
		// Confirming the alert moves from the reset screen to the auth start screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(next(reset) instanceof UserAuthActivity);

		// Later mails to the address overwrite earlier ones, so the last one wins, and the
		// password is the final space-separated word of its body.
		String password = null;
		for (HapnServer.Mail mail : HapnTestRunner.server().mails()) {
			if (mail.to.equals(email)) {
				password = mail.body.substring(mail.body.lastIndexOf(' ') + 1);
			}
		}
		MainActivity main = logIn(email, password);
		assertEquals("HAPS", ((TextView) main.findViewById(R.id.txtActionBarTitle)).getText().toString());
	}

	@Test
	public void facebookLoginSignsUpTheAccountAndNeedsItsEmail() {
		String email = newEmail("dee");
		try {
			// The id comes from the email's hash, so each fresh address gets its own Facebook id.
			System.setProperty("facebook.me", "{\"id\":\"fb" + email.hashCode() + "\",\"name\":\"Dee Fb\","
					+ "\"first_name\":\"Dee\",\"last_name\":\"Fb\",\"gender\":\"female\",\"email\":\"" + email + "\"}");
			signedOut();
			UserLoginActivity login = next(clickThrough(start(), R.id.btnAuthLogIn));
			click(login, R.id.SignInViewFb);
			// Once the login screen finishes, the next started activity is the main screen.
			waitFor(() -> login.isFinishing());
			MainActivity main = next(login);
			assertEquals("HAPS", ((TextView) main.findViewById(R.id.txtActionBarTitle)).getText().toString());
			// the Facebook account is now a Hapn user (one without a password)
			assertEquals("Invalid Password", post("User.php?action=Login", "{\"Email\":\"" + email + "\",\"Password\":\"x\"}")
					.optString("Message"));

			// This profile has no email field, so sign-up must stop with an alert and keep the
			// login screen open.
			System.setProperty("facebook.me", "{\"id\":\"fb2\",\"name\":\"No Mail\",\"first_name\":\"No\"}");
			signedOut();
			UserLoginActivity again = next(clickThrough(start(), R.id.btnAuthLogIn));
			click(again, R.id.SignInViewFb);
			assertEquals("You must have atleast one email address in your facebook account to sign up in hapn.",
					alertMessage());
			assertTrue(!again.isFinishing());
		} finally {
			// Cleared in finally so a failed assertion can't leave the fake profile in place for
			// other tests.
			System.clearProperty("facebook.me");
		}
	}
}
