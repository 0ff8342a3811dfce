/*
 * Walks from login through a search to MapAndListView and checks what each screen shows: saved
 * criteria and downloaded images, the numbered and coloured rows, the two map overlays and their
 * centre, and the chain of dialogs from popup to details, times and scale. Helpers build rows
 * through the adapter and compare points in microdegrees. They follow dialogs by clicking a view,
 * requiring the old dialog to close, and then taking the newest one.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Searches category 1 for both genders in every subcategory. The stand-in answers Maria (not a
 * professional, near), Peter (professional, far), Sandra (professional, nearest) and Maria again;
 * sorted, that is Sandra, Peter, Maria.
 */
@RunWith(RobolectricTestRunner.class)
public class MapAndListTest {

	@Before
	public void setUp() {
		App.runTasksInline();
	}

	/**
	 * heandshebutton selects both genders and list position 0 is Alle, so the first category is
	 * searched across all its subcategories.
	 */
	private static SearchOptionsView searchEveryone() {
		SearchOptionsView options = App.login("anna", "geheim");
		App.click(options, R.id.heandshebutton);
		App.click(options, R.id.selectsubcategorybutton);
		App.pick(options, SubCategoryListView.class,
				list -> shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0));
		App.click(options, R.id.viewmapbutton);
		return options;
	}

	private static ActivityController<MapAndListView> openMap() {
		// Starts the map with the intent that the search click recorded, so it sees the same
		// extras the app passed.
		return ActivityController.of(new MapAndListView(), App.next(searchEveryone(), MapAndListView.class)).setup();
	}

	/** The list's row at that position, as its adapter makes it. */
	private static View row(MapAndListView map, int position) {
		// A null convertView makes the adapter build a new row on each call, and clicks go to that
		// row's own listener.
		ListView list = (ListView) map.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void assertPopup(String name, String address) {
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(name, dialogText(popup, R.id.name));
		assertEquals(address, dialogText(popup, R.id.address));
	}

	private static GeoPoint point(double lat, double lon) {
		// GeoPoint keeps integer microdegrees: 47.3769 becomes about 47376900, and the cast drops
		// any fraction.
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	private static void assertPoint(GeoPoint expected, GeoPoint actual) {
		// Compared field by field, so the check does not rest on GeoPoint.equals.
		assertEquals(expected.getLatitudeE6(), actual.getLatitudeE6());
		assertEquals(expected.getLongitudeE6(), actual.getLongitudeE6());
	}

	private static void assertRow(View row, int number, int marker, String name, String address) {
		assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(address, ((TextView) row.findViewById(R.id.address)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
		NumberMarkerDrawable numbered = (NumberMarkerDrawable) ((ImageView) row.findViewById(R.id.number)).getDrawable();
		assertEquals(marker, shadowOf(numbered.getBitmap()).getCreatedFromResId());
		// The drawable draws its number as text. The canvas shadow records drawText calls, so
		// event 0 holds the row's number, for example "1" on the first row.
		Canvas canvas = new Canvas(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
		numbered.draw(canvas);
		assertEquals("" + number, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);
	}

	@Test
	public void searchSendsCriteriaSavesThemAndDownloadsImages() {
		searchEveryone();
		// Four results because one person comes twice; three image files with content must then
		// exist under PROFILE_IMAGE_DIR.
		assertEquals(4, Data.search_Vec.size());
		for (String image : new String[] { "maria.png", "peter.png", "sandra.png" }) {
			assertTrue(image, new File(Constants.PROFILE_IMAGE_DIR + image).length() > 0);
		}

		// A second login restores the last search: subcategory Alle and both genders checked.
		SearchOptionsView again = App.login("anna", "geheim");
		assertEquals("Alle", App.text(again, R.id.selectedsubcategorytextview));
		assertEquals(R.drawable.checked, App.backgroundId(again.findViewById(R.id.heandshebutton)));

		App.click(again, R.id.selectcategorybutton);
		App.pick(again, CategoryListView.class,
				list -> shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(2));
		// Drops the starts recorded so far, so the null check below sees only what this click
		// does.
		shadowOf(again).clearNextStartedActivities();
		App.click(again, R.id.viewmapbutton);
		assertEquals("Keine Treffer gefunden",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** The requests run in AsyncTask work, not on the UI thread in onPostExecute. */
	@Test
	public void searchAndImagesAreLoadedAsBackgroundWork() {
		SearchOptionsView options = App.login("anna", "geheim");
		List<Runnable> background = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// A single queued task is run, and the map start must be recorded right after it, with no
		// idle of the main looper.
		App.click(options, R.id.viewmapbutton);
		background.remove(0).run();
		App.next(options, MapAndListView.class);
	}

	@Test
	public void listsAndMarksSortedResultsAroundTheUser() {
		ActivityController<MapAndListView> controller = openMap();
		MapAndListView map = controller.get();
		ListView list = (ListView) map.findViewById(R.id.list);
		// Three rows from four results, because the repeated person is listed once.
		assertEquals(3, list.getAdapter().getCount());
		assertRow(row(map, 0), 1, R.drawable.marker_blue, "Sandra Frei", "Seefeldstrasse 20, 8008 Zürich");
		assertRow(row(map, 1), 2, R.drawable.marker_blue, "Peter Meier", "Marktgasse 9, 8400 Winterthur");
		// Row 2 is far but a professional and ranks above row 3, which is near but not one. Blue
		// marks professionals and red marks the others.
		assertRow(row(map, 2), 3, R.drawable.marker_red, "Maria Huber", "Limmatquai 5, 8001 Zürich");

		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// Overlay 0 holds only the user's own position; overlay 1 holds the results in list order.
		assertEquals(2, mapView.getOverlays().size());
		ItemizedOverlay<?> own = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(1);
		assertEquals(1, own.size());
		assertPoint(point(47.3769, 8.5417), own.getItem(0).getPoint());
		assertEquals(3, markers.size());
		assertPoint(point(47.3780, 8.5450), markers.getItem(0).getPoint());
		assertPoint(point(47.5000, 8.7200), markers.getItem(1).getPoint());
		assertPoint(point(47.3800, 8.5400), markers.getItem(2).getPoint());
		// The map opens centred on the user at zoom level 15.
		assertPoint(point(47.3769, 8.5417), mapView.getMapCenter());
		assertEquals(15, mapView.getZoomLevel());

		row(map, 1).performClick();
		// Clicking row 2 recentres the map on that person, and the centre survives recreating the
		// activity.
		controller.recreate();
		assertPoint(point(47.5000, 8.7200), ((MapView) controller.get().findViewById(R.id.mapview)).getMapCenter());
	}

	@Test
	public void rowMarkerAndOwnFlagShowTheirPerson() {
		MapAndListView map = openMap().get();
		row(map, 0).performClick();
		assertPopup("Sandra Frei", "Seefeldstrasse 20, 8008 Zürich");

		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// onTap at a marker's exact point returns true and opens that person's popup.
		assertTrue(mapView.getOverlays().get(1).onTap(point(47.5000, 8.7200), mapView));
		assertPopup("Peter Meier", "Marktgasse 9, 8400 Winterthur");

		// Tapping the own marker shows the logged-in user's popup.
		assertTrue(mapView.getOverlays().get(0).onTap(point(47.3769, 8.5417), mapView));
		assertPopup("Anna Keller", "Bahnhofstrasse 1, 8001 Zürich");
	}

	/**
	 * Each click must close the current dialog; the newest dialog is then the one that click
	 * opened.
	 */
	private static Dialog clickIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		App.idle();
		assertFalse(dialog.isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void assertSlots(Dialog zeiten, String day, String slots) {
		for (int i = 0; i < 8; i++) {
			// Slot ids are looked up by name within the app package, for example ImageView_3_do
			// for the third slot of day do.
			View slot = zeiten.findViewById(zeiten.getContext().getResources()
					.getIdentifier("ImageView_" + (i + 1) + "_" + day, "id", "com.obsarel.ManiMano"));
			// A 1 in slots means a checkmark background: for do and "11110000", slots 1 to 4 are
			// checked and slots 5 to 8 are not.
			assertEquals(day + (i + 1), slots.charAt(i) == '1', App.backgroundId(slot) == R.drawable.checkmark);
		}
	}

	@Test
	public void popupLoadsDetailsTimesAndScale() {
		MapAndListView map = openMap().get();
		row(map, 0).performClick();
		Dialog details = clickIn(ShadowDialog.getLatestDialog(), R.id.ParentLayout);
		assertEquals("Sandra Frei", dialogText(details, R.id.name));
		// The details split the address at its comma onto two lines.
		assertEquals("Seefeldstrasse 20\n8008 Zürich", dialogText(details, R.id.address));
		assertEquals("044 444 44 44", dialogText(details, R.id.contact));
		assertEquals("Erledige Einkäufe schnell.", dialogText(details, R.id.TextView_note));
		assertEquals("35 Fr", dialogText(details, R.id.student));

		Dialog zeiten = clickIn(details, R.id.zeiten);
		assertSlots(zeiten, "mo", "00000000");
		assertSlots(zeiten, "do", "11110000");
		assertSlots(zeiten, "so", "00000000");

		Dialog uber = clickIn(zeiten, R.id.uber);
		int[][] rows = { { R.id.ImageView10, R.id.ImageView11, R.id.ImageView12, R.id.ImageView13, R.id.ImageView14, R.id.ImageView15 },
				{ R.id.ImageView20, R.id.ImageView21, R.id.ImageView22, R.id.ImageView23, R.id.ImageView24, R.id.ImageView25 },
				{ R.id.ImageView30, R.id.ImageView31, R.id.ImageView32, R.id.ImageView33, R.id.ImageView34, R.id.ImageView35 },
				{ R.id.ImageView40, R.id.ImageView41, R.id.ImageView42, R.id.ImageView43, R.id.ImageView44, R.id.ImageView45 },
				{ R.id.ImageView50, R.id.ImageView51, R.id.ImageView52, R.id.ImageView53, R.id.ImageView54, R.id.ImageView55 } };
		// Each of the five rows of six marks shows exactly one, at column shown[r]: row 1 at mark
		// 5, down to row 5 at mark 1.
		int[] shown = { 5, 4, 3, 2, 1 };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < 6; c++) {
				assertEquals("row " + (r + 1) + " mark " + c, c == shown[r],
						uber.findViewById(rows[r][c]).getVisibility() == View.VISIBLE);
			}
		}

		// The details, times and scale dialogs link to one another in both directions, and cross
		// closes the last one.
		Dialog back = clickIn(clickIn(uber, R.id.zeiten), R.id.details);
		assertEquals("Sandra Frei", dialogText(back, R.id.name));
		clickIn(clickIn(back, R.id.uber), R.id.details);
		clickIn(ShadowDialog.getLatestDialog(), R.id.cross);
	}

	/** The address that the details show for the logged-in user, when it is the given one. */
	private static String ownDetailsAddress(MapAndListView map, String address) {
		// Changes the static user, so the details read the address at tap time. The change lasts
		// for the rest of the test.
		LoginWithDetailParser.loggedInUser.address = address;
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		mapView.getOverlays().get(0).onTap(point(47.3769, 8.5417), mapView);
		return dialogText(clickIn(ShadowDialog.getLatestDialog(), R.id.ParentLayout), R.id.address);
	}

	@Test
	public void detailsShowAnAddressWithoutCommaOrPostcode() {
		MapAndListView map = openMap().get();
		assertEquals("Bahnhofstrasse 1", ownDetailsAddress(map, "Bahnhofstrasse 1"));
		// Without a comma the address stays on one line. With one, the part after ", " moves to a
		// second line, even with no postcode.
		assertEquals("Bahnhofstrasse 1\nZürich", ownDetailsAddress(map, "Bahnhofstrasse 1, Zürich"));
	}

	@Test
	public void failedNetworkShowsTheNetworkError() {
		MapAndListView map = openMap().get();
		row(map, 0).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// Routing HTTP through a proxy on port 1 of localhost makes the detail request fail to
		// connect.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "1");
		try {
			clickIn(popup, R.id.ParentLayout);
		} finally {
			// Cleared in finally, so later connections go direct even when the click throws.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The title matches the dialog that NetworkCheck.noNetworkError builds.
		assertEquals("Keine Netzwerkverbindung", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void suchenReturnsToSearchAndLogoutOpensLogin() {
		MapAndListView map = openMap().get();
		App.click(map, R.id.suchen);
		assertTrue(map.isFinishing());

		MapAndListView again = openMap().get();
		// Logout finishes the map and starts LoginScreen with the user name as an extra.
		App.click(again, R.id.logoutbutton2);
		assertTrue(again.isFinishing());
		assertEquals("anna", App.next(again, LoginScreen.class).getStringExtra("username"));
	}
}
