/*
 * Collects the fixed strings the app shares: the service endpoint and image base, folders on
 * external storage, SOAP action values and request envelopes, and the XML element names that the
 * reply parsers and OutputXMLGenerator match. Every value is set once when the class loads and
 * never changes afterwards.
 */
package com.obsarel.ManiMano;

import android.os.Environment;

/**
 * Service addresses, SOAP envelopes, storage folders and the XML tag names that
 * OutputXMLGenerator reads.
 */
public class Constants {

	/**
	 * NetworkCheck.callNetwork sends a plain GET to this endpoint and uses only the HTTP status.
	 */
	public static final String SERVER_URL = "http://www.webservice.example/ws/service1.asmx";

	// Profile images are fetched as IMAGE_PATH + image name.
	public static final String IMAGE_PATH = "http://www.webservice.example/ws/images/";

	/**
	 * Read once at class load from external storage. The trailing slash lets file names be
	 * appended directly, so PROFILE_IMAGE_DIR + "maria.png" names a file inside profile_images.
	 */
	public static final String HOME_DIR = Environment.getExternalStorageDirectory() + "/ManiMano/";
	public static final String PROFILE_IMAGE_DIR = HOME_DIR + "profile_images/";

	/**
	 * Values for the SOAPAction header. ConnectionTest passes SOAP_ACTION_SEARCH to Connection
	 * together with the operation name SearchWB.
	 */
	public static final String SOAP_ACTION_SEARCH = "http://tempuri.org/SearchWB";
	public static final String SOAP_ACTION_DETAIL = "http://tempuri.org/PersonDetailGet";

	/**
	 * Every request body below is SOAP_HEAD, then one operation element, then SOAP_TAIL, so the
	 * two must stay paired.
	 */
	private static final String SOAP_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
		+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
		+ "<soap:Body>";
	private static final String SOAP_TAIL = "</soap:Body></soap:Envelope>";

	/**
	 * A complete request body that carries no parameters.
	 */
	public static final String SEARCH_CAT_SUBCAT_URL = SOAP_HEAD
		+ "<CategoriesSubCategoriesGet xmlns=\"http://tempuri.org/\" />" + SOAP_TAIL;

	// One %d: the person's people_id.
	public static final String PERSON_DETAIL_URL = SOAP_HEAD
		+ "<PersonDetailGet xmlns=\"http://tempuri.org/\"><peopleId>%d</peopleId></PersonDetailGet>" + SOAP_TAIL;

	// Search result items
	public static final String ITEM_TAG = "item";
	/**
	 * Child elements of each ITEM_TAG element in search replies. XML names are case-sensitive, so
	 * each must match the service's spelling exactly.
	 */
	public static final String PEOPLE_TAG = "people_id";
	public static final String IMAGE_PATH_TAG = "image_path";
	public static final String LONGITUDE_TAG = "longitude";
	public static final String LATITUDE_TAG = "latitude";
	public static final String SESSION_ID_TAG = "sessionId";
	public static final String NAME_TAG = "name";
	public static final String ADDRESS_TAG = "address";
	public static final String GENDER_TAG = "gender";
	public static final String PROF_PROVIDER_TAG = "prof_provider";

	// Person details
	public static final String DETAIL_TAG = "detail";
	/**
	 * Children of a DETAIL_TAG element. ParsersTest reads phone_num from a detail block into
	 * Data.detail_Vec.
	 */
	public static final String EMAIL_TAG = "email_id";
	public static final String PHONE_TAG = "phone_num";
	public static final String NOTE_TAG = "note";
	public static final String HOURLY_TAG = "hourly";
	public static final String GEO_LONGITUDE_TAG = "geo_longitude";
	public static final String GEO_LATITUDE_TAG = "geo_latitude";
	public static final String MONDAY_TAG = "monday";
	public static final String TUESDAY_TAG = "tuesday";
	public static final String WEDNESDAY_TAG = "wednesday";
	public static final String THURSDAY_TAG = "thursday";
	public static final String FRIDAY_TAG = "friday";
	public static final String SATURDAY_TAG = "saturday";
	public static final String SUNDAY_TAG = "sunday";
	public static final String PSYCH_TIME_LOOSE_TIGHT_TAG = "psych_time_loose_tight";
	public static final String PSYCH_EXACT_CREATIVE_TAG = "psych_exact_creativ";
	public static final String PSYCH_HEART_THING_TAG = "psych_heart_thing";
	public static final String PSYCH_EASY_SECURITY_TAG = "psych_easy_security";
	public static final String PSYCH_CONFLIC_TAKE_LEAVE_TAG = "psych_conflict_take_leave";

	// Categories and subcategories
	public static final String CATEGORY_TAG = "Categories";
	public static final String SUBCATEGORY_TAG = "SubCategories";
	public static final String CATSKILLTYPE_ID_TAG = "skillTypeId";
	public static final String SKILLTYPE_TAG = "skillType";
	public static final String IMAGEPATH_TAG = "imagePath";
	/**
	 * Same element name as CATSKILLTYPE_ID_TAG, because a SubCategory carries its parent's
	 * skillTypeId. For example, skillTypeId 3 with skillSubTypeId 301 links that subcategory to
	 * category 3.
	 */
	public static final String SUBSKILLTYPE_ID_TAG = "skillTypeId";
	public static final String SKILLSUBTYPE_ID_TAG = "skillSubTypeId";
	public static final String SKILLSUBTYPE_TAG = "skillSubType";
}
