/*
 * Checks Validator on EditText fields: each failing check must return false and show its own alert
 * text, and passing checks must show none.
 */
package com.zendavel.app.utils;

import android.app.Activity;
import android.widget.EditText;

import com.zendavel.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Validator's rules: a failing check returns false with its one message; a passing one is silent. */
public class ValidatorTest extends AppTest {

	/**
	 * Validator is built on this bare Robolectric activity, and each test field is created in it.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void eachFaultHasItsMessageAndGoodInputPasses() {
		Validator v = new Validator(activity);
		// A field holding only spaces counts as empty.
		assertFalse(v.checkNullValue(field("  "), "Please Enter User Name."));
		assertEquals("Please Enter User Name.", alertMessage());
		assertFalse(v.valideEmail(field("")));
		assertEquals("Please Enter Email Address.", alertMessage());
		// An address with no dot after the "@" is refused with the "valid address" message, not
		// the "enter" one.
		assertFalse(v.valideEmail(field("ann@mail")));
		assertEquals("Please Enter Valid Email Address.", alertMessage());
		assertFalse(v.confirmPassword(field("secret1"), field("secret2")));
		assertEquals("Password and confirm password do not match.", alertMessage());

		// Clears the dialogs recorded so far, so the null check below sees only what the passing
		// checks might have shown.
		ShadowAlertDialog.reset();
		assertTrue(v.checkNullValue(field("Ann"), "Please Enter User Name."));
		// Spaces around an otherwise valid address do not make it fail.
		assertTrue(v.valideEmail(field(" ann@mail.example ")));
		assertTrue(v.confirmPassword(field("secret1"), field("secret1")));
		assertNull(alertMessage());
	}

	/**
	 * Builds an EditText in the test activity holding the given text.
	 */
	private EditText field(String text) {
		EditText field = new EditText(activity);
		field.setText(text);
		return field;
	}
}
