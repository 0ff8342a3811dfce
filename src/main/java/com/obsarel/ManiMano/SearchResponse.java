/*
 * Holds one person from the search results: identity, location as doubles and as strings, contact
 * data, per-weekday fields and several psych_ values. Equality and hashing use people_id alone, so
 * two entries for the same person compare equal, and SearchResponseComparator relies on that to
 * return 0.
 */
package com.obsarel.ManiMano;

public class SearchResponse {
	public String name;
	public String people_id;
	public String image_path;
	public String gender;
	public String session_id;
	public String address;
	public double longitude;
	public double latitude;
	// 1=professional 0=not
	public int prof_provider;
	public String hourly;

	public String geo_longitude;
	public String geo_latitude;
	
	public String email_id;
	public String phone_num;
	public String note;
	public String monday;
	
	public String tuesday;
	
	public String wednesday;
	
	public String thursday;
	
	public String friday;
	
	public String saturday;
	
	public String sunday;
	
	public String psych_easy_security;
	
	public String psych_exact_creativ;
	
	public String psych_time_loose_tight;
	
	public String psych_conflict_take_leave;
	
	public String psych_heart_thing;
	
	
	 /**
	  * Requires people_id to be non-null on this object; a null argument or an object of another
	  * type gives false.
	  */
	 @Override
	 public boolean equals(Object object) {
	     boolean result = false;
	     if (object == null) {
	         result = false;
	     } else if(!(object instanceof SearchResponse)) {
	         result = false;
	     } else {
	         SearchResponse personDetails = (SearchResponse) object;
	         result = (this.people_id.equals(personDetails.people_id));
	     }
	     return result;
	 }

	 @Override
	 public int hashCode() {
	     return people_id.hashCode();
	 }
	
}
