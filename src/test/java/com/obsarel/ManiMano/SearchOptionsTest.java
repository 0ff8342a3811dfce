/*
 * Drives SearchOptionsView after a real login: its defaults, the gender and find-work toggles,
 * picking categories and subcategories through their list activities, and the logout, back and
 * exit paths to LoginScreen. Checked state is read from each button's background drawable
 * resource.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchOptionsTest {

	@Before
	public void setUp() {
		App.runTasksInline();
	}

	/**
	 * The first id must show R.drawable.checked and every other id R.drawable.unchecked.
	 */
	private static void assertChecked(SearchOptionsView view, int checked, int... unchecked) {
		assertEquals(R.drawable.checked, App.backgroundId(view.findViewById(checked)));
		for (int id : unchecked) {
			assertEquals(R.drawable.unchecked, App.backgroundId(view.findViewById(id)));
		}
	}

	@Test
	public void showsFirstCategoryAndTogglesGenderAndFindWork() {
		SearchOptionsView options = App.login("anna", "geheim");
		assertEquals("Haushaltsarbeiten", App.text(options, R.id.selectedcategorytextview));
		assertEquals("Kochen", App.text(options, R.id.selectedsubcategorytextview));
		// shebutton and findworkbutton1 start checked. Each group acts as a radio set, so a click
		// moves the check rather than adding one.
		assertChecked(options, R.id.shebutton, R.id.hebutton, R.id.heandshebutton);
		assertChecked(options, R.id.findworkbutton1, R.id.findworkbutton2);

		App.click(options, R.id.hebutton);
		assertChecked(options, R.id.hebutton, R.id.shebutton, R.id.heandshebutton);
		App.click(options, R.id.heandshebutton);
		assertChecked(options, R.id.heandshebutton, R.id.shebutton, R.id.hebutton);
		App.click(options, R.id.shebutton);
		assertChecked(options, R.id.shebutton, R.id.hebutton, R.id.heandshebutton);
		App.click(options, R.id.findworkbutton2);
		assertChecked(options, R.id.findworkbutton2, R.id.findworkbutton1);
		App.click(options, R.id.findworkbutton1);
		assertChecked(options, R.id.findworkbutton1, R.id.findworkbutton2);
	}

	private static void pickCategory(SearchOptionsView options, int position) {
		// Every call checks that the picker lists all 12 categories before it clicks a row.
		App.click(options, R.id.selectcategorybutton);
		App.pick(options, CategoryListView.class, list -> {
			assertEquals(12, list.getListAdapter().getCount());
			shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(position);
		});
	}

	@Test
	public void categoryPickerResetsSubcategoryAndHidesItsRow() {
		SearchOptionsView options = App.login("anna", "geheim");
		View subCategoryRow = options.findViewById(R.id.widget36);

		pickCategory(options, 1);
		// Category 1 offers no subcategory choice: the subcategory text repeats the category name
		// and row widget36 is gone.
		assertEquals("Reinigung", App.text(options, R.id.selectedcategorytextview));
		assertEquals("Reinigung", App.text(options, R.id.selectedsubcategorytextview));
		assertEquals(View.GONE, subCategoryRow.getVisibility());

		// Position 10 has subcategories, so its first one is shown and the row returns.
		pickCategory(options, 10);
		assertEquals("Nachhilfe und Unterricht", App.text(options, R.id.selectedcategorytextview));
		assertEquals("Mathematik", App.text(options, R.id.selectedsubcategorytextview));
		assertEquals(View.VISIBLE, subCategoryRow.getVisibility());
	}

	@Test
	public void subcategoryPickerListsAlleAndTheCategorysSubcategories() {
		SearchOptionsView options = App.login("anna", "geheim");
		pickCategory(options, 10);

		App.click(options, R.id.selectsubcategorybutton);
		App.pick(options, SubCategoryListView.class, list -> {
			// Alle comes first, followed by the category's three subcategories, with Musik last.
			assertEquals(4, list.getListAdapter().getCount());
			assertEquals("Alle", list.getListAdapter().getItem(0));
			assertEquals("Musik", list.getListAdapter().getItem(3));
			shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(2);
		});
		assertEquals("Sprachen", App.text(options, R.id.selectedsubcategorytextview));

		App.click(options, R.id.selectsubcategorybutton);
		App.pick(options, SubCategoryListView.class,
				list -> shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0));
		// Position 0 resets the choice to Alle.
		assertEquals("Alle", App.text(options, R.id.selectedsubcategorytextview));
	}

	@Test
	public void logoutAndBackOpenLoginWithUserNameAndJaFinishesEverything() {
		SearchOptionsView options = App.login("anna", "geheim");
		// Logout finishes the options screen and hands the user name to LoginScreen.
		App.click(options, R.id.logoutbutton);
		assertTrue(options.isFinishing());
		Intent toLogin = App.next(options, LoginScreen.class);
		assertEquals("anna", toLogin.getStringExtra("username"));

		SearchOptionsView again = App.login("anna", "geheim");
		// Back acts like logout, and the LoginScreen it starts fills in the name from the extra.
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		LoginScreen login = App.start(LoginScreen.class, App.next(again, LoginScreen.class));
		assertEquals("anna", App.text(login, R.id.username));

		SearchOptionsView open = App.login("anna", "geheim");
		// Back on the login screen asks before leaving.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog leave = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Wollen Sie die ManiMano verlassen?", leave.getMessage().toString());
		// Confirming finishes the login screen and also the separately opened SearchOptionsView.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		assertTrue(login.isFinishing());
		assertTrue(open.isFinishing());
	}
}
