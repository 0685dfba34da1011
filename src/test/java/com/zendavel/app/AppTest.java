package com.zendavel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendavel.app.user.auth.UserLoginActivity;
import com.zendavel.app.user.auth.UserSignUpActivity;
import com.zendavel.app.utils.Utils;
import com.zendavel.server.HapnServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;

/**
 * Helpers for the job tests: they drive the app's own screens as a user would, against the
 * replacement web service that {@link HapnTestRunner} starts.
 */
@RunWith(HapnTestRunner.class)
public abstract class AppTest {

	/**
	 * One counter for the whole JVM, so every newEmail in a run gets a different number.
	 */
	private static final AtomicInteger users = new AtomicInteger();

	/**
	 * Closes the app as a device does before it starts again or another user signs in: its
	 * activities end and its process goes, with the screens the process kept in one static table
	 * (Utils.getSelectedFragment). Robolectric keeps every activity and static alive, so the
	 * activities holding those screens are destroyed here and the table starts anew.
	 */
	protected static void closeApp() {
		try {
			// Reads Utils' private static field by reflection. Renaming that field makes every
			// test fail here.
			Field table = Utils.class.getDeclaredField("newInstance");
			table.setAccessible(true);
			Fragment[] screens = (Fragment[]) table.get(null);
			Instrumentation device = InstrumentationRegistry.getInstrumentation();
			for (int i = 0; i < screens.length; i++) {
				// A screen that has no activity, or whose activity has already ended, is only
				// replaced.
				Activity old = screens[i].getActivity();
				if (old != null && !old.isDestroyed()) {
					// Pause, stop and destroy run in the order the system uses, so each activity's
					// teardown callbacks run as they would on a device.
					device.callActivityOnPause(old);
					device.callActivityOnStop(old);
					device.callActivityOnDestroy(old);
				}
				// A fresh instance of the same class, made through its no-argument constructor, so
				// the table keeps its length and types.
				screens[i] = screens[i].getClass().newInstance();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An installed app always has its signing certificate; Robolectric's package has none. */
	@Before
	public void signPackage() {
		// Each test starts like a freshly launched app, with no screens left over from the test
		// before.
		closeApp();
		Application app = RuntimeEnvironment.getApplication();
		// Gives the package exactly one signature entry, as an installed app has.
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] { new Signature("30820122") };
	}

	/** A new e-mail address for each call: the server keeps its users for the whole run. */
	protected static String newEmail(String name) {
		return name + users.incrementAndGet() + "-" + System.nanoTime() % 100000 + "@mail.example";
	}

	/** Runs the main looper and waits, up to 15 s, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) {
		// Wall-clock deadline. The condition is checked before the deadline test on each pass, so
		// a condition met at the last moment still passes.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Callbacks posted by background work run only when the test drives the main
				// looper.
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which the catch for Exception below does not
					// intercept.
					fail("condition not met in time");
				}
				// The sleep gives HTTP threads time to progress between looper runs.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Builds and shows the activity that {@code from} started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent, so a second call on the same activity gets
		// the following start or fails.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no activity started from " + from.getClass().getSimpleName());
		}
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start and resume to visible, so views can
			// be found and clicked at once.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the next step starts.
		ShadowLooper.idleMainLooper();
	}

	/** The screen as a person sees it: the activity and every shown text, one per line. */
	protected static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// isShown is false when this view or any ancestor is hidden, so a whole hidden branch is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// A view with zero width is laid out to nothing, and a person cannot see its text.
		if (view instanceof TextView && view.getWidth() > 0) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0) {
				out.append(view instanceof EditText ? "[" + text + "]" : text).append('\n');
			} else if (hint != null && hint.length() > 0) {
				out.append('[').append(hint).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The app's start with nobody signed in; returns the screen it shows. */
	protected static Activity start() {
		closeApp();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// If MainActivity finishes at once, the screen it started is what the user sees, and that
		// screen is returned.
		return main.isFinishing() ? next(main) : main;
	}

	/** Another device, or a signed-out one: nobody is signed in. */
	protected static void signedOut() {
		closeApp();
		// commit writes before it returns, so the next step reads cleared preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("User", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Signs up on a signed-out device through the app's own screens; returns the screen it opens. */
	protected static Activity signUp(String name, String email, String password) {
		signedOut();
		UserSignUpActivity signUp = next(clickThrough(start(), R.id.signUpAuthMail));
		type(signUp, R.id.editSignUpUsername, name);
		type(signUp, R.id.editSignUpEmail, email);
		type(signUp, R.id.editSignUpPwd, password);
		type(signUp, R.id.editSignUpPwdConfirm, password);
		click(signUp, R.id.btnSignUp);
		// Either outcome ends the wait: a started screen on success, or an alert on failure.
		waitFor(() -> Shadows.shadowOf(signUp).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		// On failure the sign-up screen itself is returned, so the test can read its alert.
		return Shadows.shadowOf(signUp).peekNextStartedActivity() != null ? next(signUp) : signUp;
	}

	/** Logs in on a signed-out device through the app's login screen; returns the main screen. */
	protected static MainActivity logIn(String email, String password) {
		signedOut();
		UserLoginActivity login = next(clickThrough(start(), R.id.btnAuthLogIn));
		type(login, R.id.editSignInEmail, email);
		type(login, R.id.editSignInPwd, password);
		click(login, R.id.btnSignIn);
		// The login screen finishes only after a sign-in. A failed login never finishes, so the
		// wait fails after 15 s.
		waitFor(() -> login.isFinishing());
		return next(login);
	}

	/** A user made through the app's sign-up, which signs them in; returns the main screen. */
	protected static MainActivity newUser(String name) {
		signUp(name, newEmail(name), "secret1");
		// The cast relies on sign-up leaving the user signed in, so the start lands on the main
		// screen.
		return (MainActivity) start();
	}

	protected static Activity clickThrough(Activity activity, int id) {
		click(activity, id);
		return activity;
	}

	/** The message of the alert dialog shown last, or null. */
	protected static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(Shadows.shadowOf(dialog).getMessage());
	}

	/** The device has no connection while the step runs. */
	protected static void offline(Runnable step) {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the device reads as offline. The previous info is restored even
		// if the step throws.
		Shadows.shadowOf(network).setActiveNetworkInfo(null);
		try {
			step.run();
		} finally {
			Shadows.shadowOf(network).setActiveNetworkInfo(online);
		}
	}

	/** The web service is down while the step runs. */
	protected static void serviceDown(Runnable step) throws Exception {
		HapnServer server = HapnTestRunner.server();
		int port = server.getPort();
		// The server restarts on the same port because the app's service URL was fixed when the
		// runner started it.
		server.stop();
		try {
			step.run();
		} finally {
			server.start(port);
		}
	}

	/** Posts a request to the replacement web service directly, as another device would. */
	protected static JSONObject post(String action, String json) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(HapnTestRunner.server().getBaseUrl() + action)
					.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-type", "application/json");
			OutputStream os = con.getOutputStream();
			os.write(json.getBytes("UTF-8"));
			os.close();
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			// Every reply must be a JSON object; any other reply fails the test.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
