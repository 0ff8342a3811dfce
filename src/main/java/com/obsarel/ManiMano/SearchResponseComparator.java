/*
 * Orders search results by prof_provider, then by straight-line distance from
 * LoginWithDetailParser.loggedInUser. Entries that are equal by people_id compare as 0. Any pair
 * whose flags are not both 0 or 1 falls back to a case-insensitive comparison of names.
 */
package com.obsarel.ManiMano;

import android.location.Location;
import android.util.Log;

import java.util.Comparator;

/**
 * A class for comparing two SearchResponse objects according to a fixed priority:
 * First people who charge for their services, closest first, and
 * then the others, closest first
 * 
 */
public class SearchResponseComparator  implements Comparator<SearchResponse>
{
    public int compare(SearchResponse object1, SearchResponse object2)
    {
    	int result;
        
        if (object1.equals(object2))
        	result = 0;
        else if (object1.prof_provider == 0 && object2.prof_provider == 1) {
        	result = 1;
        } else if (object1.prof_provider == 1 && object2.prof_provider == 0) {
        	result = -1;
        } else if (object1.prof_provider == 1 && object2.prof_provider == 1) { // both provide services so sort by closest first
        	// Location.distanceBetween writes the distance in metres into element 0, and only that
        	// element is read. Example: 500 m against 1200 m gives -1, so the nearer entry sorts
        	// first.
        	float dist1[] = new float[1];
        	float dist2[] = new float[2];
        	
        	Location.distanceBetween(LoginWithDetailParser.loggedInUser.latitude, LoginWithDetailParser.loggedInUser.longitude, object1.latitude, object1.longitude, dist1);
        	Location.distanceBetween(LoginWithDetailParser.loggedInUser.latitude, LoginWithDetailParser.loggedInUser.longitude, object2.latitude, object2.longitude, dist2);
        	Log.d("Comparator","dist1="+dist1[0]+" dist2="+dist2[0]);
        	
        	result = Float.valueOf(dist1[0]).compareTo(Float.valueOf(dist2[0]));
        } else if (object1.prof_provider == 0 && object2.prof_provider == 0) { // neither provide services so sort by closest first
            float dist1[] = new float[1];
        	float dist2[] = new float[2];
        	
        	Location.distanceBetween(LoginWithDetailParser.loggedInUser.latitude, LoginWithDetailParser.loggedInUser.longitude, object1.latitude, object1.longitude, dist1);
        	Location.distanceBetween(LoginWithDetailParser.loggedInUser.latitude, LoginWithDetailParser.loggedInUser.longitude, object2.latitude, object2.longitude, dist2);
        	Log.d("Comparator","dist1="+dist1[0]+" dist2="+dist2[0]);
        	
        	result = Float.valueOf(dist1[0]).compareTo(Float.valueOf(dist2[0]));
        } else
        	result = object1.name.compareToIgnoreCase(object2.name);
        
        return result;
    }
}
