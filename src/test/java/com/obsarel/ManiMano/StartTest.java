/*
 * Launches the app as the launcher would: it asks the package manager for the package's launch
 * intent, builds the activity that intent names, and checks that it is the login screen. A last
 * user name is stored in preferences first, so the screen should show it, focus the password field
 * and show the login button. The test then renders the window to a PNG and checks that the info
 * dialog loads the bundled page and closes on its button.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher entry (the README's start) and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherOpensLoginScreenWithLastUserAndInfo() throws Exception {
		// commit() writes at once, so the name is stored before setup() runs and the screen can
		// read it on start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("last_username", "anna").commit();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obsarel.ManiMano");
		// setup() runs create, start, resume and visible, so layout and focus are in place before
		// the checks below.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(activity instanceof LoginScreen);

		assertEquals("anna", ((EditText) activity.findViewById(R.id.username)).getText().toString());
		assertTrue(activity.findViewById(R.id.password).hasFocus());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loginbutton).getVisibility());

		View decor = activity.getWindow().getDecorView();
		// The decor must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/loginscreen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		activity.findViewById(R.id.info).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("file:///android_asset/info.html",
				shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
		// Reading one byte shows the asset exists, since a missing asset makes open throw rather
		// than return -1.
		assertTrue(activity.getAssets().open("info.html").read() >= 0);
		info.findViewById(R.id.button).performClick();
		assertFalse(info.isShowing());
	}
}
