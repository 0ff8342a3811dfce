/*
 * Probes the service with a blocking GET and records the status in the shared
 * Data.network_responsecode, which callers read afterwards. A separate instance, bound to an
 * Activity, shows the no-network alert.
 */
package com.obsarel.ManiMano;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks that the web service answers, and tells the user when it does not.
 */
public class NetworkCheck {

	private Activity activity;

	public NetworkCheck(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sets Data.network_responsecode to the HTTP status of a GET of Constants.SERVER_URL, or to -1
	 * when the service can't be reached.
	 */
	public static void callNetwork() {
		try {
			// Blocks the calling thread up to 15 s to connect and another 15 s to read.
			HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SERVER_URL).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			Data.network_responsecode = conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			Log.w("NetworkCheck", "Service not reachable", e);
			Data.network_responsecode = -1;
		}
	}

	public void noNetworkError() {
		new AlertDialog.Builder(activity)
		.setTitle("Keine Netzwerkverbindung")
		.setMessage("Eine Netzwerkverbindung ist erforderlich.")
		.setPositiveButton("OK", null)
		.show();
	}
}
