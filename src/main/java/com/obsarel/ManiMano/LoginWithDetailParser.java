/*
 * Collects the text of each leaf XML element into a map keyed by its qualified name, then turns
 * that map into a PersonDetails published through the static loggedInUser once the document ends.
 * startElement records the element name and starts a fresh buffer. characters appends text, which
 * may arrive in several calls, and endElement stores it. A later element with the same name
 * overwrites an earlier one.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginWithDetailParser extends DefaultHandler{

	private static final String LOG_TAG = "LoginWithDetailParser";
	private Map<String, String> mParams = new HashMap<String, String>();
	/**
	 * Static, so LoginScreen reads it after parse; it holds an empty PersonDetails while a
	 * document is being parsed.
	 */
	public static PersonDetails loggedInUser;
	private StringBuilder mBuilder;
	private String mKey;

	@Override
	public void startDocument() throws SAXException {
		Log.d(LOG_TAG, "startDocument");
		loggedInUser = new PersonDetails();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		Log.d(LOG_TAG, "characters: " + new String(ch, start, length));

		mBuilder.append(new String(ch, start, length));
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		Log.d(LOG_TAG, "startElement: " + qName);
		mKey = qName;
		mBuilder = new StringBuilder(8192);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		Log.d(LOG_TAG, "endElement: " + qName);
		// A parent's closing tag would store its last child's text under the child's name again.
		if (qName.equals(mKey)) {
			mParams.put(mKey, mBuilder.toString());
		}
	}

	@Override
	public void endDocument() throws SAXException {
		Log.d(LOG_TAG, "endDocument");
		// Without people_id, loggedInUser becomes null. Otherwise prof_provider, latitude and
		// longitude must be numeric or valueOf throws, and the name joins first and last name with
		// a space, e.g. first and last give "first last".
		if(!mParams.containsKey("people_id")) {
			loggedInUser = null;
		} else {
			loggedInUser = new PersonDetails();
			loggedInUser.people_id = mParams.get("people_id");
			loggedInUser.prof_provider = Integer.valueOf(mParams.get("prof_provider"));
			loggedInUser.name = mParams.get("firstname") + " " + mParams.get("lastname");
			loggedInUser.image_path = mParams.get("image_path");
			loggedInUser.address = mParams.get("address");
			loggedInUser.latitude = Double.valueOf(mParams.get("latitude"));
			loggedInUser.longitude = Double.valueOf(mParams.get("longitude"));
		}
	}

}
