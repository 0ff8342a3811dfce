/*
 * Checks the login flow end to end. A correct login records the next screen with the credentials,
 * loads the user, categories and subcategories into static state, and remembers the user name. A
 * blank field, a wrong password and a missing network each end in their own alert.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		// With inline tasks, the background work finishes inside tap(), and its result appears
		// after that tap's idle.
		App.runTasksInline();
	}

	@Test
	public void rightPasswordOpensSearchOptionsWithCategoriesAndKeepsUserName() {
		LoginScreen login = App.loginScreen("anna", "geheim");
		Intent next = App.next(login, SearchOptionsView.class);
		assertEquals("anna", next.getStringExtra("username"));
		assertEquals("geheim", next.getStringExtra("password"));
		assertTrue(login.isFinishing());
		// Results land in static fields rather than in the intent, so they outlive the finished
		// LoginScreen.
		assertEquals("1", LoginWithDetailParser.loggedInUser.people_id);
		assertEquals(12, Data.category_Vec.size());
		assertEquals("Haushaltsarbeiten", ((CategoryData) Data.category_Vec.get(0)).skillType);
		assertEquals(17, Data.subCategory_Vec.size());

		// A fresh LoginScreen fills in the name from the last login.
		LoginScreen again = App.start(LoginScreen.class, null);
		assertEquals("anna", App.text(again, R.id.username));
	}

	/** The requests run in AsyncTask work, not on the UI thread in onPostExecute. */
	@Test
	public void loginAndCategoriesAreLoadedAsBackgroundWork() {
		List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		LoginScreen login = App.loginScreen("anna", "geheim");
		// The first task is the login request. After its result is handled nothing has started
		// yet, because SearchOptionsView opens only after the second task has run.
		background.remove(0).run();
		App.idle();
		assertNull(shadowOf(login).getNextStartedActivity());
		background.remove(0).run();
		App.idle();
		App.next(login, SearchOptionsView.class);
		assertEquals(12, Data.category_Vec.size());
	}

	@Test
	public void blankFieldWrongPasswordAndNoNetworkShowTheirErrors() {
		App.loginScreen("anna", "");
		assertEquals("Bitte Passwort eingeben.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		LoginScreen wrong = App.loginScreen("anna", "falsch");
		assertEquals("Falscher Benutzername oder Passwort.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(null, shadowOf(wrong).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) wrong.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the login ends in this English alert, not in NetworkCheck's
		// German one.
		shadowOf(cm).setActiveNetworkInfo(null);
		App.loginScreen("anna", "geheim");
		assertEquals("No Network Connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
