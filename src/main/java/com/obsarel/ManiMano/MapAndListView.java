/*
 * Shows a list of search results next to a map that marks the same results and the logged-in user,
 * and opens popups and detail dialogs for them. onCreate first de-duplicates and sorts the shared
 * Data.search_Vec, then builds the map, the list and two overlays from sorted copies of it. As a
 * result, a zero-based index names the same person in the list rows, the numbered markers, the tap
 * popup and the detail dialogs, with -1 kept for the logged-in user. Tapping the popup starts
 * LoadDetailsAsyncTask, which fetches details in the background; on success callDetailDialog
 * opens, and it links in a loop to callTimesDialog and callAboutDialog, which take their extra
 * fields from the first entry of Data.detail_Vec.
 */
package com.obsarel.ManiMano;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The activity keeps only views and overlays in fields; the data it shows lives in the static Data
 * vectors and LoginWithDetailParser.loggedInUser, which must already be filled when onCreate runs,
 * because onCreate reads them at once.
 */
@SuppressWarnings("deprecation")
public class MapAndListView extends MapActivity {
	/**
	 * The adapter is set once in setupListView; rows are never refreshed afterwards.
	 */
	private ListView mListView;
	/**
	 * Besides drawing the overlays, the map's center is read in onSaveInstanceState and its
	 * controller is moved by marker taps, list clicks and addOwnLocationOverlay.
	 */
	private MapView mMapView;
	private Button mBackButton;
	private Button mLogoutButton;
	/**
	 * Both overlay fields are assigned once in onCreate, and the same objects are added to
	 * mMapView's overlay list.
	 */
	private Overlay mSearchResultsOverlay;
	private Overlay mOwnLocationOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mapandlistscreen2);

		RegisterActivities.registerActivity(this);

		mListView = (ListView) findViewById(R.id.list);

		mMapView = (MapView) findViewById(R.id.mapview);

		mLogoutButton = (Button) findViewById(R.id.logoutbutton2);
		mLogoutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				logout();
			}
		});

		mBackButton = (Button) findViewById(R.id.suchen);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				back();
			}
		});

		// filterSearchResponses must run before the three setup calls that follow, because each of
		// them copies Data.search_Vec and must see the de-duplicated, sorted vector. setupMapView
		// also has to come before addOwnLocationOverlay, so that the jump to the user's own
		// position, when requested, is issued after the default centering and wins.
		filterSearchResponses();
		setupMapView(savedInstanceState);
		setupListView();
		// Only jump to the user's location if there is no previous state.
		addOwnLocationOverlay(savedInstanceState == null);
		// The results overlay is added after the own-location overlay, so it sits later in the
		// map's overlay list.
		addSearchResultsOverlay();
	}

	/**
	 * Removes duplicates from Data.search_Vec, keeping the first occurrence, and sorts the rest
	 * with SearchResponseComparator. Equality is whatever SearchResponse.equals defines, and the
	 * contains() check makes this quadratic in the number of results. The filtered, sorted list
	 * replaces the shared Data.search_Vec, so an index means the same person in the list, on the
	 * map, in the popup and in the details.
	 */
	private void filterSearchResponses() {
		// Filter duplicate entries from the response list.
		ArrayList<SearchResponse> responses = new ArrayList<SearchResponse>(
				Data.search_Vec);
		ArrayList<SearchResponse> filteredResponses = new ArrayList<SearchResponse>();
		for (SearchResponse response : responses) {
			if (!filteredResponses.contains(response)) {
				filteredResponses.add(response);
				Log.d(getPackageName(),
						"Adding search response: " + response.people_id);
			} else {
				Log.d(getPackageName(), "Search response already in list: "
						+ response.people_id);
			}
		}
		Collections.sort(filteredResponses, new SearchResponseComparator());
		// A new Vector is assigned rather than the old one being changed, so any reference taken
		// earlier to the old vector still holds the unfiltered list; the rest of this class always
		// reads Data.search_Vec afresh.
		Data.search_Vec = new Vector<SearchResponse>(filteredResponses);

		// This loop only writes log lines and has no effect on the data.
		for (SearchResponse response : filteredResponses) {
			Log.d(getPackageName(), "Response: name=" + response.name
					+ ", prof_provider=" + response.prof_provider);
		}
	}

	/**
	 * Data.search_Vec is already sorted by filterSearchResponses, and Collections.sort is stable,
	 * so sorting the copy again keeps that order even where the comparator ranks two entries as
	 * equal. For example, if entries A and B compare equal and A sits at index 3 in the vector, A
	 * stays at index 3 here and in addSearchResultsOverlay.
	 */
	private void setupListView() {
		List<SearchResponse> searchResults = new ArrayList<SearchResponse>(
				Data.search_Vec);

		// sort result so that the indices for the list view, the map markers
		// and the popups match.
		Collections.sort(searchResults, new SearchResponseComparator());

		// The adapter works on a private copy, so a later replacement of Data.search_Vec does not
		// change the rows, while popups and dialogs look their index up in Data.search_Vec itself.
		mListView.setAdapter(new ResultListAdapter(searchResults));
	}

	/**
	 * Builds the marker overlay from another sorted copy, using the same stable-sort reasoning as
	 * setupListView. Marker i is created from responses.get(i), so it matches list row i.
	 */
	private void addSearchResultsOverlay() {
		ArrayList<SearchResponse> responses = new ArrayList<SearchResponse>(
				Data.search_Vec);

		// sort result so that the indices for the list view, the map markers
		// and the popups match.
		Collections.sort(responses, new SearchResponseComparator());

		for (SearchResponse response : responses) {
			Log.d(getPackageName(), "Response: name=" + response.name
					+ ", prof_provider=" + response.prof_provider);
		}

		// The overlay keeps this list; its size() and createItem read from it.
		mSearchResultsOverlay = new SearchResultsOverlay(responses);
		mMapView.getOverlays().add(mSearchResultsOverlay);
	}

	/**
	 * Marks the logged-in user's stored coordinates, not a device fix; the Location object only
	 * carries latitude and longitude into OwnLocationOverlay. When navigateToOwnLocation is true,
	 * the map then moves to that point at zoom 15, replacing the default center that setupMapView
	 * set just before.
	 */
	private void addOwnLocationOverlay(boolean navigateToOwnLocation) {
		// The provider name passed here is only the label the Location constructor needs; it
		// appears in the log line below and is not used otherwise.
		Location location = new Location("DUMMY");
		location.setLatitude(LoginWithDetailParser.loggedInUser.latitude);
		location.setLongitude(LoginWithDetailParser.loggedInUser.longitude);
		Log.d(getPackageName(), "user's location is: " + location);

		mOwnLocationOverlay = new OwnLocationOverlay(location);
		mMapView.getOverlays().add(mOwnLocationOverlay);

		if (navigateToOwnLocation) {
			mMapView.getController().animateTo(
					getPoint(location.getLatitude(), location.getLongitude()));
			mMapView.getController().setZoom(15);
		}
	}

	/**
	 * Zoom is always reset to 15, even when state is restored; only the map center survives a
	 * restart, through the two microdegree ints written by onSaveInstanceState.
	 */
	private void setupMapView(Bundle savedInstanceState) {
		// enable the built-in zoom controls
		mMapView.setBuiltInZoomControls(true);

		// sets the initial zoom of the map
		mMapView.getController().setZoom(15);

		// The saved values are already microdegree ints, so they go straight into GeoPoint without
		// getPoint's scaling.
		if (savedInstanceState != null) {
			mMapView.getController().animateTo(
					new GeoPoint(savedInstanceState.getInt("map_center_lat"),
							savedInstanceState.getInt("map_center_lon")));
		} else {
			// sets an initial default position to center the map to
			mMapView.getController().animateTo(getPoint(47, 10));
		}
	}

	/**
	 * Opens the small popup for one person: index -1 shows loggedInUser's name and address, and
	 * any other index shows Data.search_Vec.get(index), which throws if the index is out of range.
	 * Callers pass a list position, an overlay item index, or -1 from the own-location marker.
	 */
	private void displayResultMarkerTapDialog(final int index) {
		final AlertDialog detail_dialog = new AlertDialog.Builder(this).create();
		
		 // x and y are the display's center in pixels, and xCenter and yCenter are the map view's
		 // center; both pairs are used only in the landscape offset and in the log line.
		 int x = getResources().getDisplayMetrics().widthPixels / 2;
		 int y = getResources().getDisplayMetrics().heightPixels / 2;
		 
		 int xCenter = mMapView.getWidth() / 2;
		 int yCenter = mMapView.getHeight() / 2;
		 
		 Log.d(getPackageName(), "Display Center: " + x + "," + y + " Map Center: " + xCenter + "," + yCenter);
		    
		WindowManager.LayoutParams params = detail_dialog.getWindow().getAttributes();
		// Portrait uses fixed dp offsets converted to pixels, and the (int) cast truncates before
		// the minus sign is applied. At density 1.5, 105 dp is 157.5 px, so y becomes -157, and 5
		// dp is 7.5 px, so x becomes -7.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			params.y = -(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, this.getResources().getDisplayMetrics());
			params.x = -(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
		}
		else
		{
			// Landscape shifts the dialog by the gap between the display center and the map
			// center, then adds a few dp back. Example: an 800x480 display gives x=400 and y=240,
			// and a 600x400 map gives 300 and 200; at density 1.5, y = -(240-200)+7 = -33 and x =
			// -(400-300)+15 = -85.
			params.y = -(y - yCenter)+(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());
			params.x = -(x - xCenter)+ (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics());
		}
		detail_dialog.getWindow().setAttributes(params);
		// Clearing FLAG_DIM_BEHIND leaves the map undimmed behind the popup, and
		// cancel-on-outside-touch lets a tap on the map close the popup.
		detail_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		detail_dialog.setCanceledOnTouchOutside(true);
		
		// show() has to come before setContentView, because AlertDialog installs its own layout
		// when it is first shown, and that would replace a content view set earlier. The
		// findViewById calls below only find views after setContentView.
		detail_dialog.show();

		detail_dialog.setContentView(R.layout.location_detail);

		TextView name = (TextView) detail_dialog.findViewById(R.id.name);
		TextView address = (TextView) detail_dialog.findViewById(R.id.address);
		View parentLayout = detail_dialog.findViewById(R.id.ParentLayout);
		
		//opening dialog here after search
		parentLayout.setOnClickListener(new View.OnClickListener() {
			// The popup is dismissed before the task starts, so the task's progress dialog, and
			// then the detail dialog, take its place; the captured final index is handed on
			// unchanged.
			public void onClick(View v) {
				detail_dialog.dismiss();
				// Load user details for person at given index and open details
				// dialog.
				(new LoadDetailsAsyncTask(index)).execute("Executing...");
			}
		});

		if (index == -1) {
			PersonDetails currentUser = LoginWithDetailParser.loggedInUser;
			name.setText(currentUser.name);
			address.setText(currentUser.address);
		} else {
			SearchResponse searchResponse = Data.search_Vec.get(index);
			name.setText(searchResponse.name);
			address.setText(searchResponse.address);
		}
	}

	/**
	 * Stores the map center as microdegree ints under the keys that setupMapView reads back. Zoom
	 * and any open dialog are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("map_center_lat", mMapView.getMapCenter()
				.getLatitudeE6());
		outState.putInt("map_center_lon", mMapView.getMapCenter()
				.getLongitudeE6());
	}

	/**
	 * MapActivity requires this method; false reports that no route is shown on the map.
	 */
	protected boolean isRouteDisplayed() {
		return (false);
	}

	/**
	 * Returns to the caller with the very Intent that started this screen, extended by the extra
	 * logout="nop", and with result code 0, which equals Activity.RESULT_CANCELED.
	 */
	void back() {
		Intent back_result = getIntent();
		back_result.putExtra("logout", "nop");
		setResult(0, back_result);
		finish();
	}

	/**
	 * Starts LoginScreen afresh with the username taken from the static SearchOptionsView.Username
	 * and finishes this screen. Unlike back(), it sets no result, so a caller that started this
	 * screen for a result gets RESULT_CANCELED with no data.
	 */
	void logout() {
		Intent l = new Intent(MapAndListView.this, LoginScreen.class);
		l.putExtra("username", SearchOptionsView.Username);
		startActivity(l);
		finish();
	}

	/**
	 * Converts degrees to microdegrees with a cast that truncates toward zero: 47.1234567 becomes
	 * 47123456 (from 47123456.7), and -8.5000009 becomes -8500000.
	 */
	private static GeoPoint getPoint(double lat, double lon) {
		return (new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
	}

	/**
	 * Full details dialog, using the same index convention: -1 is the logged-in user, otherwise a
	 * position in Data.search_Vec. Its buttons lead to callTimesDialog and
	 * callAboutDialog, which link back here. Each button closes the current dialog first, so
	 * only one is shown at a time.
	 */
	protected void callDetailDialog(final int index) {
		final AlertDialog detail_dialog = new AlertDialog.Builder(this).create();

		// As in displayResultMarkerTapDialog, setContentView follows show() so that the dialog's
		// own layout does not overwrite it.
		detail_dialog.show();
		detail_dialog.setContentView(R.layout.details);

		Button zeiten = (Button) detail_dialog.findViewById(R.id.zeiten);
		Button uber = (Button) detail_dialog.findViewById(R.id.uber);
		Button cross = (Button) detail_dialog.findViewById(R.id.cross);
		TextView name = (TextView) detail_dialog.findViewById(R.id.name);

		TextView address = (TextView) detail_dialog.findViewById(R.id.address);

		TextView contact = (TextView) detail_dialog.findViewById(R.id.contact);
		TextView student = (TextView) detail_dialog.findViewById(R.id.student);
		TextView noteView = (TextView) detail_dialog
				.findViewById(R.id.TextView_note);

		// Name and address come from the same source as the popup: loggedInUser for -1, and
		// otherwise Data.search_Vec at index.
		String sr_name;
		String sr_address;
		if (index == -1) {
			sr_name = LoginWithDetailParser.loggedInUser.name;
			sr_address = LoginWithDetailParser.loggedInUser.address;
		} else {
			sr_name = Data.search_Vec.get(index).name;
			sr_address = Data.search_Vec.get(index).address;
		}
		name.setText(sr_name);

		// A null address leaves the layout's own text in place, and one without a comma stays on
		// one line.
		if (sr_address != null && sr_address.indexOf(",") < 0) {
			address.setText(sr_address);
		} else if (sr_address != null) {

			// The address is expected as "<street>, <token> <rest>", and the part before the first
			// comma becomes line one. For "Bahnhofstrasse 1, 8001 Zurich" the result is
			// "Bahnhofstrasse 1\n8001 Zurich".
			String addrStr = sr_address.substring(0, sr_address.indexOf(","))
					.trim()
					+ "\n";
			// tmp keeps the comma, so it starts with ", " and the next token begins at offset 2.
			// In the example tmp is ", 8001 Zurich  ": the two spaces added at its end make sure
			// that a space follows the token, as in ", Zurich".
			String tmp = sr_address.substring(sr_address.indexOf(",")) + "  ";

			// In ", 8001 Zurich  " the first space at or after offset 2 is at offset 6, so
			// substring(2, 6) is "8001". For an address ending in a comma, such as "Main 1,", tmp
			// is ",  ", the search returns 2, and the token is empty.
			addrStr += tmp.substring(2, tmp.indexOf(" ", 2)).trim();
			// The rest starts at the token length plus 2, here 4 + 2 = 6, and runs to the end of
			// tmp; trimming it gives "Zurich" and drops the padding. For "Main 1," both parts are
			// empty, and the final trim reduces "Main 1\n " to "Main 1".
			addrStr += " "
					+ tmp.substring(
							tmp.substring(2, tmp.indexOf(" ", 2)).length() + 2,
							tmp.length()).trim();
			address.setText(addrStr.trim());
		}

		// Note, hourly rate and phone are filled only when Data.detail_Vec has a first entry with
		// a non-null note; otherwise those views keep the layout's text. Position 0 is used
		// whatever index is.
		if (Data.detail_Vec.size() > 0
				&& Data.detail_Vec.elementAt(0).note != null) {
			noteView.setText(Data.detail_Vec.elementAt(0).note);
			// Because hourly is formatted with %s, any value becomes text; a null hourly prints as
			// "null" followed by the suffix.
			String studentStr = String.format("%s Fr",
					Data.detail_Vec.elementAt(0).hourly);
			student.setText(studentStr);
			contact.setText(Data.detail_Vec.get(0).phone_num);
		}
		// Every button dismisses this dialog first, so at most one of the three linked dialogs is
		// open; zeiten leads to callTimesDialog and uber to callAboutDialog with the same index.
		cross.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
			}
		});
		zeiten.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
				callTimesDialog(index);

			}
		});
		uber.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
				callAboutDialog(index);
			}
		});

	}

	/**
	 * Shows five rows of six images, each row driven by one string field of the first
	 * Data.detail_Vec entry; that entry must exist, or elementAt throws. Each field is parsed as
	 * an int. Values 0 and 1 both select the row's first image, and 2 to 6 select the second to
	 * sixth. Other numbers match no case and leave the row as the layout defines it, and a
	 * non-numeric or null field throws NumberFormatException. index is only passed on to the
	 * linked dialogs.
	 */
	protected void callAboutDialog(final int index) {
		ImageView imgView;
		final AlertDialog detail_dialog = new AlertDialog.Builder(this).create();
		detail_dialog.show();
		detail_dialog.setContentView(R.layout.uber);
		SearchResponse detail = Data.detail_Vec.elementAt(0);
		// The first row uses ImageView10 to ImageView15. For example, "4" reaches case 4, which
		// shows ImageView13 and hides ImageView10, 11, 12, 14 and 15.
		switch (Integer.parseInt(detail.psych_time_loose_tight)) {
		case 0:
		case 1:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView10);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView11);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView12);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView13);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView14);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView15);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView11);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView12);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView13);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView14);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView15);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView10);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView12);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView11);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView13);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView14);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView15);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView10);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 4:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView13);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView12);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView11);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView14);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView15);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView10);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 5:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView14);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView12);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView11);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView13);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView15);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView10);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 6:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView15);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView12);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView11);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView13);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView14);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView10);
			imgView.setVisibility(View.INVISIBLE);
			break;
		}
		// The second row uses ImageView20 to ImageView25 with the same mapping; "1" shows
		// ImageView20, exactly as "0" does.
		switch (Integer.parseInt(detail.psych_exact_creativ)) {
		case 0:
		case 1:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView20);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView21);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView22);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView23);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView24);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView25);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView21);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView22);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView23);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView24);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView25);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView20);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView22);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView21);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView23);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView24);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView25);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView20);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 4:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView23);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView22);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView21);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView24);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView25);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView20);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 5:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView24);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView22);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView21);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView23);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView25);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView20);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 6:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView25);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView22);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView21);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView23);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView24);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView20);
			imgView.setVisibility(View.INVISIBLE);
			break;
		}

		// The third row uses ImageView30 to ImageView35; "6" shows ImageView35 and hides
		// ImageView30 to ImageView34.
		switch (Integer.parseInt(detail.psych_heart_thing)) {
		case 0:
		case 1:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView30);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView31);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView32);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView33);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView34);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView35);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView31);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView32);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView33);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView34);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView35);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView30);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView32);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView31);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView33);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView34);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView35);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView30);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 4:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView33);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView32);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView31);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView34);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView35);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView30);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 5:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView34);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView32);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView31);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView33);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView35);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView30);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 6:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView35);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView32);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView31);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView33);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView34);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView30);
			imgView.setVisibility(View.INVISIBLE);
			break;
		}

		// The fourth row uses ImageView40 to ImageView45; "2" shows ImageView41 and hides the
		// other five.
		switch (Integer.parseInt(detail.psych_easy_security)) {
		case 0:
		case 1:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView40);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView41);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView42);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView43);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView44);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView41);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView42);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView43);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView44);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView40);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView42);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView41);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView43);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView44);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView40);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 4:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView43);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView42);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView41);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView44);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView40);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 5:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView44);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView42);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView41);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView43);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView40);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 6:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView45);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView42);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView41);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView43);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView44);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView40);
			imgView.setVisibility(View.INVISIBLE);
			break;
		}
		// The fifth row uses ImageView50 to ImageView55; "3" shows ImageView52.
		switch (Integer.parseInt(detail.psych_conflict_take_leave)) {
		case 0:
		case 1:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView50);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView51);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView52);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView53);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView54);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView55);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView51);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView52);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView53);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView54);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView55);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView50);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView52);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView51);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView53);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView54);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView55);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView50);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 4:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView53);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView52);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView51);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView54);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView55);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView50);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 5:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView54);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView52);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView51);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView53);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView55);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView50);
			imgView.setVisibility(View.INVISIBLE);
			break;
		case 6:
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView55);
			imgView.setVisibility(View.VISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView52);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView51);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView53);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView54);
			imgView.setVisibility(View.INVISIBLE);
			imgView = (ImageView) detail_dialog.findViewById(R.id.ImageView50);
			imgView.setVisibility(View.INVISIBLE);
			break;
		}

		// These buttons give the same dismiss-then-open navigation as in callDetailDialog, keeping
		// one dialog on screen at a time.
		Button details = (Button) detail_dialog.findViewById(R.id.details);
		Button zeiten = (Button) detail_dialog.findViewById(R.id.zeiten);
		Button cross = (Button) detail_dialog.findViewById(R.id.cross);

		cross.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
			}
		});
		details.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
				callDetailDialog(index);
			}
		});
		zeiten.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
				callTimesDialog(index);

			}
		});
	}

	/**
	 * Shows a grid of seven day rows with eight slots each. Character i of a day string set to '1'
	 * gives slot i+1 a checkmark background, and any other character leaves that slot's background
	 * as the layout defines it. Only the first eight characters are read. A day string shorter
	 * than eight characters throws StringIndexOutOfBoundsException, and a null one throws
	 * NullPointerException.
	 */
	protected void callTimesDialog(final int index) {
		ImageView imgView;
		final AlertDialog detail_dialog = new AlertDialog.Builder(this).create();
		detail_dialog.show();
		detail_dialog.setContentView(R.layout.zeiten);
		SearchResponse detail;
		// As in callAboutDialog, only the first detail entry is used, and it must exist.
		detail = Data.detail_Vec.elementAt(0);
		// monday maps to the ImageView_N_mo views; for example, "10000001" marks ImageView_1_mo
		// and ImageView_8_mo and leaves the other six untouched.
		for (int i = 0; i < 8; ++i) {
			if (detail.monday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_mo);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// tuesday maps to the _di views with the same slot rule; a '1' at i=2 marks
		// ImageView_3_di.
		for (int i = 0; i < 8; ++i) {
			if (detail.tuesday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_di);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// wednesday maps to the _mi views.
		for (int i = 0; i < 8; ++i) {
			if (detail.wednesday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_mi);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// thursday maps to the _do views.
		for (int i = 0; i < 8; ++i) {
			if (detail.thursday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_do);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// friday maps to the _fr views.
		for (int i = 0; i < 8; ++i) {
			if (detail.friday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_fr);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// saturday maps to the _sa views.
		for (int i = 0; i < 8; ++i) {
			if (detail.saturday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_sa);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// sunday maps to the _so views.
		for (int i = 0; i < 8; ++i) {
			if (detail.sunday.charAt(i) == '1') {
				if (i == 0) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_1_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 1) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_2_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 2) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_3_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 3) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_4_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 4) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_5_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 5) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_6_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 6) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_7_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				} else if (i == 7) {
					imgView = (ImageView) detail_dialog
							.findViewById(R.id.ImageView_8_so);
					imgView.setBackgroundResource(R.drawable.checkmark);
				}
			}
		}

		// details and uber reopen the other two dialogs with the same index, and each dismisses
		// this dialog first.
		Button details = (Button) detail_dialog.findViewById(R.id.details);
		Button uber = (Button) detail_dialog.findViewById(R.id.uber);
		Button cross = (Button) detail_dialog.findViewById(R.id.cross);

		details.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
				callDetailDialog(index);
			}
		});
		cross.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
			}
		});
		uber.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				detail_dialog.dismiss();
				callAboutDialog(index);
			}
		});
	}

	/**
	 * Reads a profile picture from local storage and returns null on any failure, so the caller
	 * can pass the result straight to setImageBitmap. It is called from getView on the UI thread,
	 * so the file is read again every time a row is bound.
	 */
	private Bitmap loadProfileImage(String imageName) {
		Log.d(getPackageName(), "Loading image '" + imageName + "'");
		Bitmap bitmap;
		try {
			// The path is a plain concatenation, so any separator must already be part of
			// PROFILE_IMAGE_DIR. trim() drops surrounding whitespace from the name, so " a.png "
			// is read as "a.png".
			FileInputStream in = new FileInputStream(
					Constants.PROFILE_IMAGE_DIR + imageName.trim());
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				// The finally block closes the stream whether decoding returns or throws, and an
				// exception from close() is caught by the outer handler as well.
				in.close();
			}
		} catch (Exception e) {
			// A missing file, a null name (NullPointerException on trim) and a close error all end
			// here; the null result then clears the row's image.
			Log.e(getPackageName(), "Error loading image " + imageName, e);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Fetches one person's details off the UI thread: onPreExecute and onPostExecute run on the UI
	 * thread, and doInBackground runs on a worker thread. No result travels through the task
	 * itself; the outcome is read from the static Data.network_responsecode afterwards.
	 */
	private class LoadDetailsAsyncTask extends AsyncTask<String, Void, Void> {
		private ProgressDialog mProgressDialog;
		/**
		 * Created together with the task, inside the popup's click handler on the UI thread; it is
		 * used only in onPostExecute.
		 */
		NetworkCheck networkcheck = new NetworkCheck(MapAndListView.this);
		private int mIndex;

		public LoadDetailsAsyncTask(int index) {
			mIndex = index;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog appears before the background work starts and is dismissed in
			// onPostExecute, whatever the outcome.
			mProgressDialog = ProgressDialog.show(MapAndListView.this, null,
					"Suchen...");
		}

		@Override
		protected Void doInBackground(String... params) {

			// From here on the code runs on the worker thread.
			NetworkCheck.callNetwork();
			int peopleId;
			// people_id is held as a string; Integer.valueOf throws NumberFormatException for a
			// non-numeric id, and nothing in doInBackground catches it.
			if (mIndex == -1)
				peopleId = Integer
						.valueOf(LoginWithDetailParser.loggedInUser.people_id);
			else
				peopleId = Integer
						.valueOf(Data.search_Vec.get(mIndex).people_id);

			// PERSON_DETAIL_URL serves as a format template, with the numeric id as its single
			// argument.
			String input = String.format(Constants.PERSON_DETAIL_URL, peopleId);
			Connection conn = new Connection(Constants.SERVER_URL, input,
					Constants.SOAP_ACTION_DETAIL, "");
			// connect() runs synchronously on this worker thread, and the task returns null.
			conn.connect();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			// Only status 200 opens the detail dialog; any other value shows NetworkCheck's error
			// instead.
			if (Data.network_responsecode == 200) {
				callDetailDialog(mIndex);
			} else {
				networkcheck.noNetworkError();
			}
		}
	}

	/**
	 * A one-item overlay for the logged-in user's position, drawn with the green flag.
	 */
	private class OwnLocationOverlay extends ItemizedOverlay<OverlayItem> {
		private Location mLocation;

		public OwnLocationOverlay(Location ownLocation) {
			// boundCenter centers the flag drawable on the point, unlike the result markers, which
			// boundCenterBottom anchors at their bottom middle.
			super(
					boundCenter(getResources().getDrawable(R.drawable.green_flag)));
			mLocation = ownLocation;
			// populate() calls size() and createItem(), so mLocation must be assigned before it is
			// called.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			// A new item is built on each call; title and snippet are null, because taps open this
			// class's own popup instead.
			OverlayItem item = new OverlayItem(getPoint(
					mLocation.getLatitude(), mLocation.getLongitude()), null,
					null);
			return item;
		}

		@Override
		public int size() {
			return 1;
		}

		/**
		 * Both draw overrides forward shadow as false, so the flag is drawn without its shadow.
		 */
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			return super.draw(canvas, mapView, false, when);
		}

		/**
		 * A tap opens the popup with -1, which selects loggedInUser; returning true consumes the
		 * tap.
		 */
		@Override
		protected boolean onTap(int index) {
			displayResultMarkerTapDialog(-1);
			return true;
		}
	}

	/**
	 * Binds each SearchResponse to a result_list_item row with a numbered, colored marker icon and
	 * a profile picture. A click on the row acts like a tap on the matching map marker.
	 */
	private class ResultListAdapter extends ArrayAdapter<SearchResponse> {

		public ResultListAdapter(List<SearchResponse> items) {
			// simple_list_item_1 is only passed to the superclass; getView inflates
			// result_list_item instead and never uses the base layout.
			super(MapAndListView.this, android.R.layout.simple_list_item_1,
					items);
		}
		
		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			final SearchResponse searchResponse = getItem(index);

			// A recycled row is reused; every view and the click listener are set again below, so
			// a reused row never shows the previous person's data.
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.result_list_item, parent, false);
			}

			TextView name = (TextView) v.findViewById(R.id.name);
			name.setText(searchResponse.name);

			TextView address = (TextView) v.findViewById(R.id.address);
			address.setText(searchResponse.address);

			// prof_provider 0 selects the red marker and any other value the blue one, the same
			// rule as SearchResultsOverlay.createItem, so the list icon matches the map marker;
			// row index 0 is numbered 1.
			int bitmapId = searchResponse.prof_provider == 0 ? R.drawable.marker_red
					: R.drawable.marker_blue;
			ImageView image = (ImageView) v.findViewById(R.id.number);

			final NumberMarkerDrawable drawable = new NumberMarkerDrawable(
					getContext(), BitmapFactory.decodeResource(getResources(),
							bitmapId), index + 1);
			image.setImageDrawable(drawable);

			ImageView profileImage = (ImageView) v.findViewById(R.id.image);
			// The image is loaded synchronously from storage each time the row is bound.
			Bitmap profileImageBitmap = loadProfileImage(searchResponse.image_path);
			profileImage.setImageBitmap(profileImageBitmap);

			// The click centers the map on this person and opens the popup with the list position,
			// which displayResultMarkerTapDialog looks up in Data.search_Vec; this works only
			// because both share the same sorted order.
			v.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					mMapView.getController().animateTo(
							getPoint(searchResponse.latitude,
									searchResponse.longitude));
					displayResultMarkerTapDialog(index);
				}
			});
			
			return v;
		}
	}

	/**
	 * Marks every search result with its own numbered marker; its items come from the sorted list
	 * passed in, so item i and list row i are the same person.
	 */
	private class SearchResultsOverlay extends ItemizedOverlay<OverlayItem> {

		private List<SearchResponse> mSearchResponses;

		@SuppressWarnings("deprecation")
		public SearchResultsOverlay(List<SearchResponse> responses) {
			// The default marker anchored by boundCenterBottom puts the drawable's bottom middle
			// on the point; createItem then sets a marker of its own on each item.
			super(
					boundCenterBottom(getResources().getDrawable(
							R.drawable.marker_blue)));

			mSearchResponses = responses;

			// populate() reads size() and createItem(), so mSearchResponses has to be assigned
			// first.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			// The item for index i uses response i's coordinates, and its marker is numbered i +
			// 1; item 0 shows 1, just as list row 0 does.
			OverlayItem item = new OverlayItem(getPoint(
					mSearchResponses.get(i).latitude,
					mSearchResponses.get(i).longitude), null, null);

			int bitmapId = mSearchResponses.get(i).prof_provider == 0 ? R.drawable.marker_red
					: R.drawable.marker_blue;
			Drawable drawable = new NumberMarkerDrawable(
					MapAndListView.this,
					BitmapFactory.decodeResource(getResources(), bitmapId),
					i + 1);
			item.setMarker(drawable);

			return item;
		}

		/**
		 * getItem returns the item created by populate, so the map moves to that response's point
		 * before the popup for the same index opens; returning true consumes the tap.
		 */
		@Override
		protected boolean onTap(int index) {
			mMapView.getController().animateTo(getItem(index).getPoint());
			displayResultMarkerTapDialog(index);
			return true;
		}

		/**
		 * populate() creates exactly this many items, one per response in the list.
		 */
		@Override
		public int size() {
			return mSearchResponses.size();
		}

		/**
		 * As in OwnLocationOverlay, both draw overrides pass shadow as false, so the markers are
		 * drawn without shadows.
		 */
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			return super.draw(canvas, mapView, false, when);
		}
	}
}
