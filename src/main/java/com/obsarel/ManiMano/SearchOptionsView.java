/*
 * Lets a logged-in user pick search criteria (find-work mode, category, subcategory and gender)
 * and runs a SOAP search with them. onCreate wires the buttons and seeds the category fields from
 * Data.category_Vec and Data.subCategory_Vec. It then overwrites those fields with the values the
 * previous search saved in the default SharedPreferences. Category and subcategory choices come
 * back from list activities through onActivityResult. The map button starts the Progress task,
 * which checks the network and calls callToConnection off the UI thread; that method saves the
 * criteria, posts the request, and either shows a no-results alert or downloads missing profile
 * images and opens MapAndListView.
 */
package com.obsarel.ManiMano;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

public class SearchOptionsView extends Activity {
	
	Button viewMapButton,LogoutButton,sheButton,heButton,heAndSheButton;
	Button findWorkButton1,findWorkButton2;
	Button selectCategoryButton,selectSubCategoryButton;
	TextView selectedCategoryTextView,selectedSubCategoryTextView;
	/**
	 * Either 0 or 1; it is sent as searchOrOffer and mirrored by updateFindWorkButtons in the
	 * checked backgrounds of findWorkButton1 and findWorkButton2.
	 */
	int findWorkSelectedIndex = 0;
	/**
	 * Holds a category skillTypeId value, not a position in Data.category_Vec; it is matched
	 * against parsed skillTypeId strings and sent as cat.
	 */
	int selectedCategory = 0;
	/**
	 * A subcategory skillSubTypeId, or 0, which is shown as Alle; it is sent as kinds.
	 */
	int selectedSubCategory = 0;
	/**
	 * The values 0, 1 and 2 select sheButton, heButton and heAndSheButton respectively; the value
	 * is sent as gender.
	 */
	int genderSelectedindex=0;
	CategoryData selectedCateData = null;
	public static final String LOGIN_USERID = "login_userid";
	/**
	 * Static, so it is shared by every instance and outlives this activity; Logout hands it to
	 * LoginScreen.
	 */
	public static String Username;
	String Password;
	String SERVER_URL=  "http://www.search-service.example/ws/service1.asmx";
	final String METHOD_NAME = "SearchWB";
	LinearLayout subCateLayout;
	LinearLayout textView2Layout;
	/**
	 * Subcategories of the current category, rebuilt by getSubCategoryList; every read of get(0)
	 * relies on the category having at least one subcategory.
	 */
	ArrayList<SubCategoryData> subCateDataList;
	ProgressDialog dialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchoptions);
		RegisterActivities.registerActivity(SearchOptionsView.this);
		subCateDataList = new ArrayList<SubCategoryData>();
		
		
		// The starting intent must carry username and password extras, because both are sent with
		// every search.
		Bundle bundleddata = getIntent().getExtras();
		Username = bundleddata.getString("username");
		Password = bundleddata.getString("password");
	
		
		dialog = new ProgressDialog(SearchOptionsView.this);

		viewMapButton=(Button) findViewById(R.id.viewmapbutton);	
		viewMapButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {	
			// Each click starts a new Progress task, which replaces dialog with its own progress
			// dialog.
			new Progress().execute("Executing...");
		}
		});

		LogoutButton = (Button) findViewById(R.id.logoutbutton);	
		LogoutButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			Logout();
			}
		});
		
		findWorkButton1 = (Button) findViewById(R.id.findworkbutton1);	
		findWorkButton1.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			findWorkSelectedIndex = 0;
    			updateFindWorkButtons();
			}
		});
		
		findWorkButton2 = (Button) findViewById(R.id.findworkbutton2);	
		findWorkButton2.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			findWorkSelectedIndex = 1;
    			updateFindWorkButtons();
			}
		});
		
		selectCategoryButton = (Button) findViewById(R.id.selectcategorybutton);
		selectCategoryButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			Intent l = new Intent(SearchOptionsView.this,CategoryListView.class);
    			// CategoryListView answers through onActivityResult with request code 4920.
    			l.putExtra("CurrentCategoryIndex", selectedCategory);			
			startActivityForResult(l,4920);
			}
		});
		
		selectSubCategoryButton = (Button) findViewById(R.id.selectsubcategorybutton);
		selectSubCategoryButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			// The reply arrives in onActivityResult under request code 4921, carrying the
    			// chosen subcategory id.
    			Intent l = new Intent(SearchOptionsView.this,SubCategoryListView.class);
    			l.putExtra("CurrentCategoryIndex", selectedCategory);
    			l.putExtra("CurrentSubCategoryIndex", selectedSubCategory);
			startActivityForResult(l,4921);
			}
		});
		
		selectedCategoryTextView = (TextView)findViewById(R.id.selectedcategorytextview);
		selectedSubCategoryTextView = (TextView)findViewById(R.id.selectedsubcategorytextview);
		
		sheButton = (Button) findViewById(R.id.shebutton);	
		sheButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			genderSelectedindex	= 0;
    			updateGenderButtons();
			}
		});
		
		heButton = (Button) findViewById(R.id.hebutton);	
		heButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			genderSelectedindex = 1;
    			updateGenderButtons();
			}
		});
		
		heAndSheButton = (Button) findViewById(R.id.heandshebutton);	
		heAndSheButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			genderSelectedindex = 2;
    			updateGenderButtons();
			}
		});
		
		// These defaults are overwritten by recallLastEntry at the end of onCreate, which redraws
		// both button groups from saved values.
		findWorkSelectedIndex = 0;
		findWorkButton1.setBackgroundResource(R.drawable.checked);
		findWorkButton2.setBackgroundResource(R.drawable.unchecked);
		
		sheButton.setBackgroundResource(R.drawable.checked);
		heButton.setBackgroundResource(R.drawable.unchecked);
		heAndSheButton.setBackgroundResource(R.drawable.unchecked);
		
		subCateLayout = (LinearLayout)findViewById(R.id.widget36);
		textView2Layout = (LinearLayout)findViewById(R.id.LinearLayout10);
		
		// Order matters: initCategoryValue fills subCateDataList and the text views first, then
		// recallLastEntry replaces them with saved values. Both need Data.category_Vec and the
		// matching subcategory list to be non-empty.
		initCategoryValue();
		recallLastEntry();
	}
	
	/*
	 * Called on startup to recall last search parameters
	 */
	private void recallLastEntry()
	{		
		// The defaults mirror initCategoryValue: with nothing saved, the first category's id and
		// the first subcategory of that category are used. Example: a first category id of "3"
		// with no saved prefs gives lastCategory 3.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int lastCategory = prefs.getInt("category",
				Integer.parseInt(((CategoryData)Data.category_Vec.elementAt(0)).skillTypeId));        
		// Must run before the subcategory default is read, since that default comes from
		// subCateDataList.get(0) for lastCategory.
		getSubCategoryList(lastCategory);
		int lastSubCategory = prefs.getInt("subcategory",
				Integer.parseInt(subCateDataList.get(0).skillSubTypeId));
		Log.d(getPackageName(),"Recalled category="+lastCategory+" subcategory="+lastSubCategory);
		// Linear scan by id; if no category matches, the text view keeps the name set by
		// initCategoryValue.
		for(CategoryData category : (Vector<CategoryData>) Data.category_Vec)  {
			if (category.skillTypeId.equals(String.valueOf(lastCategory)))  {
				selectedCategoryTextView.setText(category.skillType);
			}
		}    		
		// Subcategory 0 has no entry to look up, so it gets a fixed label.
		if (lastSubCategory==0) {
			selectedSubCategoryTextView.setText("Alle");				
		}  else  {			
			selectedSubCategoryTextView.setText(getSubCategoryFromSkillId(lastSubCategory).skillSubType);
		}        	
		selectedCategory = lastCategory;
		selectedSubCategory = lastSubCategory;			
		// Gender and find-work fall back to 0, the same choice the buttons show at startup.
		int lastGender = prefs.getInt("gender", 0);        
		genderSelectedindex = lastGender;			
		updateGenderButtons();
		int lastFindWork = prefs.getInt("findwork",0);
		findWorkSelectedIndex = lastFindWork;
		updateFindWorkButtons();
	}
	
	/**
	 * Paints exactly one gender button as checked; values outside 0 to 2 leave the backgrounds
	 * unchanged.
	 */
	private void updateGenderButtons(){
		if (genderSelectedindex == 0)  {
			sheButton.setBackgroundResource(R.drawable.checked);
			heButton.setBackgroundResource(R.drawable.unchecked);
			heAndSheButton.setBackgroundResource(R.drawable.unchecked);
		}  else  if (genderSelectedindex == 1)  {
			sheButton.setBackgroundResource(R.drawable.unchecked);
			heButton.setBackgroundResource(R.drawable.checked);
			heAndSheButton.setBackgroundResource(R.drawable.unchecked);
		}  else  if (genderSelectedindex == 2)  {
			sheButton.setBackgroundResource(R.drawable.unchecked);
			heButton.setBackgroundResource(R.drawable.unchecked);
			heAndSheButton.setBackgroundResource(R.drawable.checked);
		}
		
	}
	
	private void updateFindWorkButtons()  {
		if (findWorkSelectedIndex  == 0) {
			findWorkButton1.setBackgroundResource(R.drawable.checked);
			findWorkButton2.setBackgroundResource(R.drawable.unchecked);
		}  else  if (findWorkSelectedIndex  == 1)  {
			findWorkButton1.setBackgroundResource(R.drawable.unchecked);
			findWorkButton2.setBackgroundResource(R.drawable.checked);
		}
	}
	
	/**
	 * Picks the first category in Data.category_Vec and its first subcategory as the starting
	 * selection and shows their names.
	 */
	private void initCategoryValue()  {
		selectedCategory = Integer.parseInt(((CategoryData)Data.category_Vec.elementAt(0)).skillTypeId);
		selectedCategoryTextView.setText(((CategoryData)Data.category_Vec.elementAt(0)).skillType);
		getSubCategoryList(selectedCategory);
		selectedSubCategory = Integer.parseInt(subCateDataList.get(0).skillSubTypeId);
		selectedSubCategoryTextView.setText(getSubCategoryFromSkillId(selectedSubCategory).skillSubType);
	}
	
	protected void callConnection() {
		
	}
	
	@Override 
    protected void onResume() { 
    super.onResume(); 
    }
	
	// logout
	void Logout() {
		
		// Returns to LoginScreen with the username prefilled and finishes this activity, so it is
		// not left on the back stack.
		Intent l = new Intent(SearchOptionsView.this,LoginScreen.class);	
		l.putExtra("username", Username);
		startActivity(l);
    	finish();
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		Log.w("request code", "= "+requestCode+" Vs 4921");
		Log.w("resultCode code", "= "+RESULT_OK);
		
		// 4921 is the subcategory list's reply; its extra holds a skillSubTypeId, and 0 stands for
		// the Alle label.
		if(requestCode == 4921)
		{
			Log.w("Reaching SubCategory"," right");
			if (resultCode == Activity.RESULT_OK)  {
				selectedSubCategory = intent.getIntExtra("SelectedSubCategoryIndex",0);
				Log.w("subcategory","Index ="+selectedSubCategory);
				if (selectedSubCategory == 0) {
					selectedSubCategoryTextView.setText("Alle");
				}  else  {
					selectedSubCategoryTextView.setText(getSubCategoryFromSkillId(selectedSubCategory).skillSubType);
				}	
			}
		}
		// 4920 is the category list's reply. Its extra, whatever its name, is looked up as a
		// skillTypeId, and an unknown id returns before any view is updated.
		if(requestCode == 4920)  {
			if (resultCode == Activity.RESULT_OK) {
				Log.w("Reaching Category"," right");
			
			selectedCategory = intent.getIntExtra("SelectedCategoryIndex",0);
			selectedCateData = getCategoryFromSkillId(selectedCategory);
			if (selectedCateData == null)
				return;										
			
			selectedCategoryTextView.setText(selectedCateData.skillType);
			
			// A new category makes the old subcategory meaningless, so the list is rebuilt and its
			// first entry becomes the selection before the views are refreshed.
			getSubCategoryList(selectedCategory);
			selectedSubCategory = Integer.valueOf(subCateDataList.get(0).skillSubTypeId);						
			updateCategoryViews();				

			}
		}
		// With RESULT_OK, request code 4917 logs out when the logout extra equals logout, ignoring
		// case; the extra must be present.
		if (requestCode == 4917 && resultCode == Activity.RESULT_OK)  {
			if (intent.getStringExtra("logout").equalsIgnoreCase("logout"))
			{
				Logout();
			}
		}
	}
	
	/**
	 * Shows the first subcategory's name, then shows or hides the subcategory row by category id:
	 * ids 1, 11 and 12 show it, 2 to 10 hide it, and any other id leaves the row as it was.
	 */
	private void updateCategoryViews()  {
		selectedSubCategoryTextView.setText(subCateDataList.get(0).skillSubType);
		switch (selectedCategory)  {
		case 1:
			hideSubCategory(false);
			break;
		case 2:
			hideSubCategory(true);
			break;
		case 3:
    		hideSubCategory(true);
			break;
		case 4:
    		hideSubCategory(true);
			break;
		case 5:
    		hideSubCategory(true);
			break;
		case 6:
    		hideSubCategory(true);
			break;
		case 7:
    		hideSubCategory(true);
			break;
		case 8:
    		hideSubCategory(true);
			break;
		case 9:
    		hideSubCategory(true);
			break;
		case 10:
    		hideSubCategory(true);
			break;
		case 11:
			hideSubCategory(false);
			break;
		case 12:
			hideSubCategory(false);
			break;
		}		
	}
	
		// Escapes a value for use as XML element text
		private static String escapeXml(String value)
		{
			// TextUtils.htmlEncode replaces &, <, > and quote characters with entities, so user
			// names and passwords cannot break the envelope's markup. A null input stays null,
			// which the concatenation below writes as the text null.
			return value == null ? null : TextUtils.htmlEncode(value);
		}
	
		public void callToConnection() 
		{
			//Save current search data as user prefs 
			//This allows recall of data environment the application is next run
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Saved before the request, so the criteria are remembered even when the search fails
			// or finds nothing; commit writes synchronously on this background thread.
			prefs.edit().putInt("category",selectedCategory)
			.putInt("subcategory",selectedSubCategory)
			.putInt("gender",genderSelectedindex)
			.putInt("findwork",findWorkSelectedIndex).commit();
			
			// The numeric fields go in as plain ints; only the two strings need escaping.
			String input = 
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
            							"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"+
            							"<soap:Body>"+
            								"<SearchWB xmlns=\"http://tempuri.org/\">"+            								
            									"<userName>"+escapeXml(Username)+"</userName>"+
            									"<passWord>"+escapeXml(Password)+"</passWord>"+
            									"<searchOrOffer>"+findWorkSelectedIndex+"</searchOrOffer>"+
            									"<cat>"+selectedCategory+"</cat>"+
            									"<kinds>"+selectedSubCategory+"</kinds>"+
            									"<gender>"+genderSelectedindex+"</gender>"+
            								"</SearchWB>"+
            							"</soap:Body>"+
            						"</soap:Envelope>";
                           			
	    			// Cleared first so results from an earlier search cannot make the size check
	    			// below pass.
	    			Data.search_Vec.removeAllElements();
			Connection conn=new Connection(SERVER_URL, input, Constants.SOAP_ACTION_SEARCH, METHOD_NAME);
			conn.connect();
			if(Data.search_Vec.size()<1)
			{  		        		
				// This runs off the UI thread (Progress), so the dialog is shown on it.
				runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder alt_bld = new AlertDialog.Builder(SearchOptionsView.this);
						alt_bld.setMessage("Keine Treffer gefunden")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
						});
						AlertDialog alert = alt_bld.create();
						alert.show();	
					}
				});
			}
			else
			{
				// Images are fetched before MapAndListView starts, all on this background thread.
				downloadImages();
				Intent l = new Intent(SearchOptionsView.this,MapAndListView.class);	
				startActivity(l);		        		
			}
	
		}
		
		@Override 
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			// Back logs out and consumes the key; other keys are passed to the superclass, but
			// false is returned whatever it decides.
			boolean handled = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				Logout();
				handled = true;
			}
			else
			{
				super.onKeyDown(keyCode, event);
				handled = false;
			}
			return handled;
		}   
		@Override
		public void onBackPressed() {
			// Back returns to the login screen rather than to the previous activity.
			Logout();
		}
		
		/**
		 * Runs the network check and the search off the UI thread while a progress dialog is
		 * shown; the String argument is ignored.
		 */
		private class Progress extends AsyncTask< String, Void, Void >
		{
		NetworkCheck networkcheck = new NetworkCheck(SearchOptionsView.this);
		
		protected void onPreExecute() 
		{
		// A fresh dialog is made for each run and stored in the activity field, so onPostExecute
		// dismisses this one.
		dialog = new ProgressDialog(SearchOptionsView.this);
		dialog.setMessage("Suchen....");
		dialog.show();

		} 
				protected Void doInBackground(String... arg0) {
				        // The search runs only when Data.network_responsecode reads 200 after this
				        // check.
				        NetworkCheck.callNetwork();
					// The search and the image downloads go over the network, so they run here.
					if(Data.network_responsecode==200)
					{
				            callToConnection();
					}
					return null;
				}
				protected void onPostExecute(Void result) 
				{	
					// The dialog is dismissed in both branches; a non-200 code also shows the
					// no-network error.
					if(Data.network_responsecode==200)
					{
				             dialog.dismiss();
					}
				    else
				    {
				    	networkcheck.noNetworkError();
				    	 dialog.dismiss();
				    }
				}	      		 
		 }
		/**
		 * true collapses the subcategory row and centers the row below it with no padding; false
		 * restores the row with a 15 px top padding.
		 */
		private void hideSubCategory(boolean flag)  {		      
		if (flag) {			
			subCateLayout.setVisibility(View.GONE);
			textView2Layout.setPadding(0, 0, 0, 0);
			textView2Layout.setGravity(Gravity.CENTER_VERTICAL);				
		}  else  {
			subCateLayout.setVisibility(View.VISIBLE);					
			textView2Layout.setPadding(0, 15, 0, 0);
			textView2Layout.setGravity(Gravity.NO_GRAVITY);
		}		     
	}
		
		/**
		 * Rebuilds subCateDataList from every entry of Data.subCategory_Vec whose skillTypeId
		 * parses to the same int as the category's. The id must belong to a known category,
		 * because that category's id is read. Example: category id 4 collects all subcategories
		 * with skillTypeId "4", in vector order.
		 */
		private void getSubCategoryList(int categoryIndex) {
			CategoryData cate = getCategoryFromSkillId(categoryIndex);
			int subCateCount = Data.subCategory_Vec.size();
			subCateDataList.clear();
			for (int i=0;i<subCateCount; i++) {
				SubCategoryData subCate = (SubCategoryData)Data.subCategory_Vec.elementAt(i);
				if (Integer.parseInt(cate.skillTypeId) == Integer.parseInt(subCate.skillTypeId)) {
					subCateDataList.add(subCate);
				}
			}
		}
		
		/**
		 * Linear search comparing parsed skillTypeId strings; returns the first match, or null
		 * when no category has that id.
		 */
		private CategoryData getCategoryFromSkillId(int skillId)  {
			CategoryData cate;
			int cateCount = Data.category_Vec.size();
			for (int i=0;i<cateCount; i++) {
				cate = (CategoryData)Data.category_Vec.elementAt(i);
				if (Integer.parseInt(cate.skillTypeId) ==  skillId) {
					return cate;
				}
			}
			return null;
		}
		
		/**
		 * Searches all subcategories, not only those of the current category, and returns the
		 * first whose skillSubTypeId parses to skillId, or null.
		 */
		private SubCategoryData getSubCategoryFromSkillId(int skillId)  {
			SubCategoryData subCate;
			int cateCount = Data.subCategory_Vec.size();
			for (int i=0;i<cateCount; i++) {
				subCate = (SubCategoryData)Data.subCategory_Vec.elementAt(i);
				if (Integer.parseInt(subCate.skillSubTypeId) ==  skillId) {
					return subCate;
				}
			}
			return null;
		}
		
		/**
		 * Ensures both image directories exist, then downloads each result's image only when no
		 * file of that name is already in PROFILE_IMAGE_DIR. Images fetched earlier are therefore
		 * reused across searches.
		 */
		private void downloadImages()  {
			int size = Data.search_Vec.size();
			String homeDir = Constants.HOME_DIR;
			File file = new File(homeDir);
			if(!file.exists())
			{
				file.mkdir();
			}
			File file1 = new File(Constants.PROFILE_IMAGE_DIR);
			if(!file1.exists())
			{
				file1.mkdir();
			}		
			for (int i=0; i<size; i++)  {
				SearchResponse item = Data.search_Vec.elementAt(i);					
				String imagePath = Constants.PROFILE_IMAGE_DIR+item.image_path;
				File imageFile = new File(imagePath);
				if (!imageFile.exists())  {					
					String imageUrl = item.image_path;
					downloadProfileImage(imageUrl);
				}					
			}									
		}
		
		/**
		 * Both paths are canonicalized, so .. segments and symbolic links are resolved. A trailing
		 * separator is added so a sibling with a longer name does not match. Example: base
		 * /data/img/ accepts /data/img/a.jpg but rejects /data/imgx/a.jpg, which a bare prefix
		 * test on /data/img would accept.
		 */
		private static boolean isInsideDirectory(File dir, File file) throws IOException  {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator))  {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}
		
		/**
		 * The same image name forms both the local path under PROFILE_IMAGE_DIR and the remote URL
		 * under IMAGE_PATH; names that resolve outside the directory are logged and skipped.
		 */
		private void downloadProfileImage(String imageName)  {
			String imageUrl = null;
			try  	{
				String imagePath = Constants.PROFILE_IMAGE_DIR+imageName;
				// Trimmed only for the local path; the URL is built from the untrimmed name.
				imagePath = imagePath.trim();				
				File downloadFile = new File(imagePath);
				if (!isInsideDirectory(new File(Constants.PROFILE_IMAGE_DIR), downloadFile))  {
					Log.e(getClass().getName(), "Image path outside profile image directory: " + imageName);
					return;
				}
				imageUrl = Constants.IMAGE_PATH+imageName;
				URLConnection cn = new URL(imageUrl).openConnection();
				cn.connect();
				InputStream stream = cn.getInputStream();
				if (stream == null)  {
					Log.e(getClass().getName(), "Unable to create InputStream for mediaUrl:" + imageUrl);					
				}
				try  {
					downloadFile.createNewFile();
					FileOutputStream out = new FileOutputStream(downloadFile);
					try  {
						// Copies in 16 KB chunks until read returns -1 at the end of the stream.
						byte buf[] = new byte[16384];
						do {
							int numread = stream.read(buf);
							if (numread == -1) {
								break;
							}
							out.write(buf, 0, numread);
						} while (true);
					}  catch (IOException e)  {
						// A partial file would stand for the image, which is then never downloaded again.
						out.close();
						downloadFile.delete();
						throw e;
					}  finally  {
						out.close();
					}
				}  finally  {
					stream.close();
				}
			}  catch (Exception ex)  {
				// Any failure is logged and swallowed, so one bad image does not stop the loop in
				// downloadImages.
				Log.e(getClass().getName(), "Error downloading image.", ex);							
			}										
		}


}
