/*
 * Drives the sign-in screens through helpers inherited from AppTest and checks, after each step,
 * which activity is shown and which alert text appears. The tests cover the start screen, sign-up
 * with a duplicate address and a blank name, logging in, and a wrong password.
 */
package com.zendavel.app.user.auth;

import android.app.Activity;
import android.widget.TextView;

import com.zendavel.app.AppTest;
import com.zendavel.app.MainActivity;
import com.zendavel.app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Start, sign up with e-mail, log in. */
public class SignInJobsTest extends AppTest {

	@Test
	public void startShowsTheAuthScreenWhenNobodyIsSignedIn() {
		// No account is signed in at this point, so start() lands on UserAuthActivity, and its
		// screen text must include the "Log in" choice.
		Activity shown = start();
		assertTrue(shown instanceof UserAuthActivity);
		assertTrue(screen(shown).contains("Log in"));
	}

	@Test
	public void signUpWithEmailLeadsToFindFriendsAndRefusesTheSameEmailTwice() {
		String email = newEmail("ann");
		Activity next = signUp("Ann", email, "secret1");
		assertTrue(next instanceof ImportContactActivity);

		// The second sign-up reuses the same address, so it must stay on UserSignUpActivity with
		// the duplicate-account alert instead of moving on.
		Activity again = signUp("Ann", email, "secret1");
		assertTrue(again instanceof UserSignUpActivity);
		assertEquals("User Already Registered !!!", alertMessage());
	}

	@Test
	public void signUpShowsOneValidatorMessageAtATime() {
		// Only the user name is blank, so the alert must name that field alone.
		Activity signUp = signUp("", newEmail("x"), "secret1");
		assertEquals("Please Enter User Name.", alertMessage());
		assertTrue(signUp instanceof UserSignUpActivity);
	}

	@Test
	public void logInOpensTheHapsTabAndAWrongPasswordShowsTheServerMessage() {
		String email = newEmail("bob");
		signUp("Bob", email, "secret1");
		MainActivity main = logIn(email, "secret1");
		assertEquals("HAPS", ((TextView) main.findViewById(R.id.txtActionBarTitle)).getText().toString());

		// After signing out, the test logs in by hand with a wrong password so that it can watch
		// the same login screen afterwards.
		signedOut();
		UserLoginActivity login = next(clickThrough(start(), R.id.btnAuthLogIn));
		type(login, R.id.editSignInEmail, email);
		type(login, R.id.editSignInPwd, "wrong");
		click(login, R.id.btnSignIn);
		// The alert is waited for rather than read at once because the server's answer comes after
		// the click.
		waitFor(() -> "Invalid Password".equals(alertMessage()));
		// A refused login must leave the login activity open.
		assertTrue(!login.isFinishing());
	}
}
