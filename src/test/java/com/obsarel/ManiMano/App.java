/*
 * Drives real activities through Robolectric: it runs AsyncTask work inline, idles the paused main
 * looper so posted results and clicks take effect, and follows recorded startActivity intents.
 * Nothing launches on its own, so each step reads the intent the previous activity recorded and
 * starts the target by hand.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app the way a person does, from LoginScreen on, against the service stand-in. */
final class App {

	private App() {
	}

	/** Runs each AsyncTask's background work at once; its result waits for idle(). */
	static void runTasksInline() {
		// Later calls to overrideExecutor replace this, as LoginTest and MapAndListTest do when
		// they queue tasks instead.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be found and clicked.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** A finger's tap: touch down, then up. */
	static void tap(View view) {
		// Real touch events reach an OnTouchListener, unlike performClick. Both events share one
		// timestamp and land at pixel 1,1.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static LoginScreen loginScreen(String user, String password) {
		LoginScreen login = start(LoginScreen.class, null);
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		tap(login.findViewById(R.id.loginbutton));
		return login;
	}

	/** Logs in and opens the search options that the login starts. */
	static SearchOptionsView login(String user, String password) {
		// The extras the login put in its intent, such as username and password, reach the new
		// SearchOptionsView unchanged.
		return start(SearchOptionsView.class, next(loginScreen(user, password), SearchOptionsView.class));
	}

	/** The intent with which the activity started the given one. */
	static Intent next(Activity activity, Class<? extends Activity> started) {
		// Consumes the recorded intent, so each start is seen once. The test fails if nothing was
		// started or another class was.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the activity that the caller started for a result, lets pick() choose, and hands the result back. */
	static <T extends Activity> void pick(Activity caller, Class<T> picker, Consumer<T> pick) {
		ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(picker.getName(), request.intent.getComponent().getClassName());
		T child = start(picker, request.intent);
		pick.accept(child);
		idle();
		// The child's setResult code and data go to the caller's onActivityResult, as if the
		// picker had finished.
		shadowOf(caller).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static int backgroundId(View view) {
		// The drawable resource id the background was inflated from, for comparison with ids such
		// as R.drawable.checked.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
