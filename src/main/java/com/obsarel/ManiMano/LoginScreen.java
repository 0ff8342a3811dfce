/*
 * Runs the login screen: it checks that both fields are filled and a network is active, then runs
 * a reachability check in Progress. On a 200 code it starts LoginTask, which calls ConnectToServer
 * on a background thread. ConnectToServer posts a SOAP login and reads the user from
 * LoginWithDetailParser's static loggedInUser. It then fetches and parses the category list before
 * opening SearchOptionsView and finishing. Views and dialogs are only touched on the UI thread, so
 * the background steps post that work with runOnUiThread, and the last username typed is kept in
 * the default SharedPreferences under last_username.
 */
package com.obsarel.ManiMano;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Both inner AsyncTasks are non-static, so they reach this activity's fields, dialogs and helper
 * methods directly.
 */
public class LoginScreen extends Activity{

	Button loginButton;
	EditText usernametextfield, passwordtextfield;
	/**
	 * progressDialog is built and dismissed by ConnectToServer around the server calls; dialog,
	 * created in onCreate, is the one Progress shows during the reachability check.
	 */
	ProgressDialog progressDialog;
	Boolean loggedin;
	ProgressDialog dialog;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginscreen);

		// Set a listener for the info button
		findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoDialog();
			}
		});

        // Added after setContentView; the flag hides the status bar for this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Register Activities
		RegisterActivities.registerActivity(LoginScreen.this);
		
		loggedin = false;
		dialog = new ProgressDialog(LoginScreen.this);

		//Loginbutton
		loginButton = (Button)findViewById(R.id.loginbutton);
		//Click Event of Login
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) 
			{
				// The listeners read text fields that are assigned further down in onCreate; this
				// works because they only run on a tap, after onCreate has returned. Either field
				// being empty shows the same blank-field dialog.
				if(usernametextfield.getText().toString().equalsIgnoreCase("") || passwordtextfield.getText().toString().equalsIgnoreCase(""))
				{
					ShowBlankUsernamePassword();
				}
				else
				{
					if(isOnline())
					{
						new Progress().execute("Executing");
					}
					else
					{
						ShowNoNetworkConnection();
					}

				}
			}
		});
		// Returning true for ACTION_DOWN and ACTION_UP consumes the gesture, so the button's own
		// click handling does not receive it and the login runs through Consume here instead;
		// other actions return false and fall through.
		loginButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				return true;
				case MotionEvent.ACTION_UP:
                    // The username is saved on every release, before the fields are checked, so
                    // even a blank or failed attempt replaces the stored value.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoginScreen.this);
                    prefs.edit().putString("last_username", usernametextfield.getText().toString()).commit();
					Consume();
					return true;
				}
				return false;
			}
		});
		//Username and password setting 
        usernametextfield = (EditText) findViewById(R.id.username);
        usernametextfield.setSingleLine();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Refills the last saved username, or the empty string on first run; a non-empty value
        // moves focus to the password field.
        usernametextfield.setText(prefs.getString("last_username", ""));
        passwordtextfield = (EditText) findViewById(R.id.password);
        if (!"".equals(usernametextfield.getText().toString())) {
        	passwordtextfield.requestFocus();
        }
        
        // Extras from the starting Intent override the saved name with their username value.
        Bundle bundleddata = getIntent().getExtras();
        if( bundleddata != null )
        {
            usernametextfield.setText(bundleddata.getString("username"));
            passwordtextfield.setFocusable(true);
        }
	}

	/**
	 * Shows the info dialog.
	 */
	private void showInfoDialog() {
		// Any failure while building or showing the dialog is logged rather than thrown, so the
		// login screen keeps running without the info box.
		try {
	        // custom dialog
	        final Dialog dialog = new Dialog(this);
	        // requestFeature has to come before setContentView, which is why the title is removed
	        // first.
	        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.info_dialog);

	        // Open the info.html in the assets folder.
	        String html_filename = "file:///android_asset/info.html";
	        WebView webview = (WebView) dialog.findViewById(R.id.webview);
	        // Loads the page from the app's assets directory into the dialog's WebView.
	        webview.loadUrl(html_filename);
	        
	        // Set a listener for the OK button
	        dialog.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
	        	@Override
				public void onClick(View v) {
		        	try {
		        		dialog.dismiss();
	        		} catch (Exception e) {
						Log.w(getPackageName(), "Error dismissing dialog", e);
					}
				}
			});
	        
	        // now that the dialog is set up, it's time to show it
	        dialog.show();
		} catch (Exception e) {
			Log.e(getPackageName(), "Error reading info text", e);
		}
	}

	/**
	 * Same checks as the click handler: blank fields show one dialog, no active network shows
	 * another, and only filled fields on a live connection start Progress.
	 */
	protected void Consume() 
	{
		if(usernametextfield.getText().toString().equalsIgnoreCase("") || passwordtextfield.getText().toString().equalsIgnoreCase(""))
		{
			ShowBlankUsernamePassword();
		}
		else
		{
			if(isOnline())
			{
				new Progress().execute("Executing");
			}
			else
			{
				ShowNoNetworkConnection();
			}

		}	
	}

	/******************
	 * ConnectToServer 
	 ********************/
	void ConnectToServer()
	{	
		//******************** Progress Dialog **************************************//
		// This runs off the UI thread (LoginTask), so views and dialogs are touched on it.
		runOnUiThread(new Runnable() {
			// runOnUiThread from this background thread queues the runnable, so this show runs
			// before the dismiss queued at the end of the method, and progressDialog is set by
			// then.
			public void run() {
				progressDialog = new ProgressDialog(LoginScreen.this);
				progressDialog.setMessage("Authenticating with server please wait");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		});
		//********* Login Screen Code***********************//

		LoginParserDataSet myXMLData = new LoginParserDataSet();
		byte [] initReqrepsonse 	 = connectForLogin();
		if (initReqrepsonse == null) {
			// The service did not answer: parsing nothing ends in the SAXException below.
			initReqrepsonse = new byte[0];
		}

		ByteArrayInputStream bais	 = new ByteArrayInputStream(initReqrepsonse);
		SAXParserFactory spf		 = SAXParserFactory.newInstance();
		try 
		{
			SAXParser sp 		= spf.newSAXParser();
			XMLReader xr 		= sp.getXMLReader();
			LoginParser myXMLHandler    = new LoginParser();
			// LoginWithDetailParser receives the SAX events and publishes its result through its
			// static loggedInUser field, which is read right after parse.
			xr.setContentHandler( new LoginWithDetailParser());
			
			Log.i("XML data", bais.toString());

			xr.parse(new InputSource(bais));
			myXMLData 	= myXMLHandler.getParsedData();
			
			// A null user means the reply had no people_id element; an empty people_id counts the
			// same, and both show the wrong-password dialog.
			if((LoginWithDetailParser.loggedInUser == null) || 
					(LoginWithDetailParser.loggedInUser.people_id == null) ||
					"".equals(LoginWithDetailParser.loggedInUser.people_id)) {
				runOnUiThread(new Runnable() {
					public void run() {
						ShowWrongPassword();
					}
				});
			} else {
				// SearchOptionsView reads the categories as it opens, so they are loaded first.
				byte [] categoryList		 = connectForCategory();
				// A missing category reply shows the network error and keeps the user on this
				// screen; the progress dialog is still dismissed below.
				if (categoryList == null) {
					showNetworkError();
				} else {
					// parseCategoryData swallows its own exceptions, so a category reply that
					// fails to parse still opens SearchOptionsView.
					parseCategoryData(categoryList);
					runOnUiThread(new Runnable() {
						public void run() {
							Intent l = new Intent(LoginScreen.this,SearchOptionsView.class);
							// Both values are trimmed exactly as connectForLogin trimmed them for
							// the request.
							l.putExtra("username", usernametextfield.getText().toString().trim());
							l.putExtra("password", passwordtextfield.getText().toString().trim());
							startActivity(l);
							// The password field is cleared before finish, so the typed password
							// is not left in the view.
							passwordtextfield.setText("");
							LoginScreen.this.finish();
						}
					});
				}
			}
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			// An empty reply and malformed XML both land here and show the network error dialog;
			// the other two catches only print the trace.
			e.printStackTrace();
			showNetworkError();
		} 
		catch (IOException e) 
		{	
			e.printStackTrace();
		}	
		//***********End Parsing **************************************
		runOnUiThread(new Runnable() {
			public void run() {
				progressDialog.dismiss();
			}
		});
	}

	/** The service's reply was missing or unreadable. */
	private void showNetworkError()
	{
		// Posting to the UI thread lets ConnectToServer call this from its background thread.
		runOnUiThread(new Runnable() {
			public void run() {
				new NetworkCheck(LoginScreen.this).noNetworkError();
			}
		});

	}
	void ShowBlankUsernamePassword()
	{
		// The button has no action of its own; an AlertDialog button closes the dialog by itself.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(LoginScreen.this);
		alt_bld.setMessage("Bitte Passwort eingeben.")
		.setPositiveButton("ja", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//Action for 'Yes' Button
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("Login details");
		alert.show();
	}
	/******************************************
	 * connectForLogin
	 **************************************/
	private byte[] connectForLogin()
	{
		// Credentials are trimmed, so leading or trailing spaces in either field are not sent.
		String username = usernametextfield.getText().toString().trim();
		String password = passwordtextfield.getText().toString().trim();

		Log.w("US","Username="+username + "|");
		
		byte [] result = null;

		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection 	  = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 35000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPost httppost 		= new HttpPost(Constants.SERVER_URL);
		// The soapaction header selects the UserLoginWithDetail operation; connectForCategory uses
		// the same endpoint with a different action.
		httppost.setHeader("soapaction", "http://tempuri.org/UserLoginWithDetail");
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");

		System.out.println("executing request" + httppost.getRequestLine());

		//SOAP REQUEST
		StringBuffer soap = new StringBuffer();


		// htmlEncode escapes markup characters so the credentials stay text inside their elements,
		// e.g. a password a<b&c is sent as a&lt;b&amp;c.
		String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soap:Body>"
			+ "<UserLoginWithDetail xmlns=\"http://tempuri.org/\">"
			+ "<userName>" + TextUtils.htmlEncode(username) + "</userName>"
			+ "<passWord>" + TextUtils.htmlEncode(password) + "</passWord>"
			+ "</UserLoginWithDetail>" 
			+ "</soap:Body>" 
			+ "</soap:Envelope>";

		soap.append( body + "");

		soap.append(" \n");
		soap.append(" \n");
		soap.append("");

		try
		{
			// The entity is encoded as UTF-8 to match the charset declared in the Content-Type
			// header.
			HttpEntity entity = new StringEntity(soap.toString(),"UTF-8");
			httppost.setEntity(entity);

			Log.w("Http stuff",httppost.toString());

			// Response received through response variable which is of type HttpResponse.
			HttpResponse response = httpclient.execute(httppost);
			// To extract the data from the Response variable, first you extract the data
			// from Response into the entity.
			HttpEntity r_entity = response.getEntity();

			Log.i("Reponse Header","Begin...");
			Log.i("Reponse Header","StatusLine:"+response.getStatusLine());

			// to read all the headers of the response.
			Header[] headers = response.getAllHeaders();
			for (Header h : headers) 
			{
				Log.i("Reponse Header",h.getName()+ ": "+h.getValue());
			}
			
			Log.i("Reponse Header","END...");


			// Without an entity, result stays null and ConnectToServer treats the reply like an
			// empty one.
			if (r_entity != null) 
			{
				// The whole body, also when the server sends no content length.
				result 			  = EntityUtils.toByteArray(r_entity);

				// to display the response on the console.
				if (r_entity.isStreaming()) 
				{
					// to read the data received from the server
					DataInputStream is= new DataInputStream(r_entity.getContent());
					// to print the result to the console.
					StringBuffer msg = new StringBuffer();
					byte[] data = new byte[1024]; 
					int size = 0;
					int len;

					while (-1 != (len = is.read(data))) 
					{
						msg.append(new String(data, 0, len));
						size += len;
					}
					String responsData = msg.toString();
					System.out.println("-------response data--------"+responsData);
					System.out.println("input stream is----------"+is.toString());
				}

			}
		}
		catch(Exception E)
		{
			Log.i("Exception While Connecting",""+E.getMessage() );
			E.printStackTrace();
		}
		// to close the connection with server.
		httpclient.getConnectionManager().shutdown();
		// result stays null when the request failed.
		Log.i("Login Result",""+result);
		return result;
	}
	
	/**
	 * Posts the category request to the same endpoint as connectForLogin, with the same timeouts
	 * and error handling: it returns null on any exception or missing entity, and otherwise the
	 * raw body bytes.
	 */
	private byte[] connectForCategory()
	{
		byte [] result = null;

		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection 	  = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 35000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPost httppost 		= new HttpPost(Constants.SERVER_URL);
		httppost.setHeader("soapaction", "http://tempuri.org/CategoriesSubCategoriesGet");
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		//SOAP REQUEST
		StringBuffer soap = new StringBuffer();

		// The body is taken whole from Constants.SEARCH_CAT_SUBCAT_URL; unlike the login request,
		// it carries no user input.
		String body = Constants.SEARCH_CAT_SUBCAT_URL;
		soap.append( body + "");
		soap.append(" \n");
		soap.append(" \n");
		soap.append("");

		Log.i("SOAP Request",""+soap.toString());
		try
		{
			HttpEntity entity = new StringEntity(soap.toString(),"UTF-8");
			httppost.setEntity(entity);

			Log.w("Http stuff",httppost.toString());

			// Response received through response variable which is of type HttpResponse.
			HttpResponse response = httpclient.execute(httppost);
			// To extract the data from the Response variable, first you extract the data
			// from Response into the entity.
			HttpEntity r_entity = response.getEntity();

			Log.i("Reponse Header","Begin...");
			Log.i("Reponse Header","StatusLine:"+response.getStatusLine());

			// to read all the headers of the response.
			Header[] headers = response.getAllHeaders();
			for (Header h : headers) 
			{
				Log.i("Reponse Header",h.getName()+ ": "+h.getValue());
			}
			Log.i("Reponse Header","END...");

			if (r_entity != null) 
			{
				// The whole body, also when the server sends no content length.
				result 			  = EntityUtils.toByteArray(r_entity);

				// to display the response on the console.
				if (r_entity.isStreaming()) 
				{
					// to read the data received from the server
					DataInputStream is= new DataInputStream(r_entity.getContent());
					// to print the result to the console.
					StringBuffer msg = new StringBuffer();
					byte[] data = new byte[1024]; 
					int size = 0;
					int len;

					while (-1 != (len = is.read(data))) 
					{
						msg.append(new String(data, 0, len));
						size += len;
					}
					String responsData = msg.toString();
					System.out.println("-------response data--------"+responsData);
					System.out.println("input stream is----------"+is.toString());
				}

			}
		}
		catch(Exception e)
		{
			Log.i("Exception While Connecting",""+e.getMessage());
			e.printStackTrace();
		}
		// to close the connection with server.
		httpclient.getConnectionManager().shutdown();
		Log.i("Category Data",""+result);
		return result;
	}
	
	/********************************************
	 * isOnline
	 ********************************************/
	public boolean isOnline() 
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; a network that is still connecting
		// already counts as online.
		return info != null && info.isConnectedOrConnecting();
	}

	/********************************************
	 * Show Dialgue Box
	 ********************************************/

	private void ShowWrongPassword()
	{
		// Shown through runOnUiThread from ConnectToServer when the reply names no user.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(LoginScreen.this);
		alt_bld.setMessage("Bitte versuchen Sie es erneut.")
		.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//Action for 'Yes' Button
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("Falscher Benutzername oder Passwort."); 
		alert.show();		


	}

	/********************************************
	 * Show NO Network Error
	 ********************************************/
	private void ShowNoNetworkConnection() 
	{
		// Reached before any request is made, when isOnline finds no active network.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(LoginScreen.this);
		alt_bld.setMessage("NetworkConnection is required inorder to Login")
		.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//Action for 'Yes' Button
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("No Network Connection"); 
		alert.show();
	}
	
	/**
     * Called when a button is pressed on the device.
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a confirmation instead of closing the screen. Ja calls
        // RegisterActivities.removeAllActivities, with which this screen registered itself in
        // onCreate; Nein leaves everything as it is.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
		        new AlertDialog.Builder(this)
		        .setMessage("Wollen Sie die ManiMano verlassen?")
		        .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
					RegisterActivities.removeAllActivities();
				}
		        })
		        .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
					// Nothing to do
				}
		        }).show();
		// Consume the back key
		return true;
	}
	// Other keys get the default handling, but false is returned whatever super reports.
	super.onKeyDown(keyCode, event);
	return false;
   }
    
    /**
     * Hands the raw category reply to OutputXMLGenerator, which builds a Document and passes it to
     * getCategoryResponseData; any exception is printed and ignored.
     */
    private void parseCategoryData(byte[] data) {
        try {
        	OutputXMLGenerator opXMLGen = new OutputXMLGenerator();
        	Document doc = opXMLGen.getDocument(data);        	
        	opXMLGen.getCategoryResponseData(doc);
        }
        catch(Exception ex) {
        	System.out.println("Droid exception "+ex);
        }
    }
    
    
    /**
     * Runs ConnectToServer off the UI thread. Nothing here reads the returned string, and
     * onProgressUpdate only calls super.
     */
    class LoginTask extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... params) {
			ConnectToServer();
			return "Result";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}
    private class Progress extends AsyncTask<String, Void, Void> {

		/**
		 * Created along with the task on the UI thread, so the error dialog in onPostExecute uses
		 * the activity as its context.
		 */
		NetworkCheck networkcheck = new NetworkCheck(LoginScreen.this);
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Anmelden ....");
			dialog.show();
		}

		@Override
		protected Void doInBackground(String... arg0) {
			// The reachability call runs in the background; its outcome is read from
			// Data.network_responsecode afterwards.
			NetworkCheck.callNetwork();
			return null;
		}

		@Override
		protected void onPostExecute(Void m_adapter) 
		{
			// Only a code of 200 goes on to LoginTask; any other code shows the network error.
			// dialog is dismissed in both branches, and LoginTask shows its own progressDialog.
			if(Data.network_responsecode == 200)
			{
				new LoginTask().execute();
				dialog.dismiss();
			}
			else
			{
				networkcheck.noNetworkError();
				dialog.dismiss();
			}
		}

	}
}
