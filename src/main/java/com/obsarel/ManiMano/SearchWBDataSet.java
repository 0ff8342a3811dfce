/*
 * Collects parsed search-result fields into PersonDetails objects as tag and text pairs arrive.
 * Each field tag writes into currentobject, and an item tag appends it to SearchResults and starts
 * a fresh one. A result's fields must therefore arrive before the item tag that closes it.
 * extractedInt is a separate value with its own getter and setter.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import java.util.ArrayList;

public class SearchWBDataSet {

		ArrayList<PersonDetails> SearchResults = new ArrayList<PersonDetails>();
		PersonDetails currentobject = new PersonDetails();
	    /**
	     * Counts completed items, so it always equals SearchResults.size().
	     */
	    int theResultIndexPosition = 0;
	    
	    /**
	     * Returns the live list held in the field, not a copy.
	     */
	    public ArrayList<PersonDetails> getSearchResults()
	    {
	    	return SearchResults;
	    }
	    
	    private int extractedInt = 0;
	    
		/**
		 * Take a string and an associated XML tag and dispatch the
		 * assignment of that string to the appropriate variable
		 * of the current result, selected by comparing the tag name
		 * to the names below. An "item" tag completes the current
		 * result and starts a new one.
		 */
		public void setExtractedString (String Tag, String extractedString)
		{	
			Log.w("Parsed", extractedString);
			if (Tag.equals("name"))
			{
				currentobject.name = extractedString;
			}
			else if (Tag.equals("people_id"))
			{
				currentobject.people_id = extractedString;
			}
			else if (Tag.equals("image_path"))
			{
				currentobject.image_path = extractedString;
			}
			else if (Tag.equals("longitude"))
			{
				// Numeric tags throw NumberFormatException on text that does not parse; unknown
				// tags are ignored.
				currentobject.longitude = Double.parseDouble(extractedString);
			}
			else if (Tag.equals("latitude"))
			{
				currentobject.latitude = Double.parseDouble(extractedString);
			}
			else if (Tag.equals("sessionId"))
			{
				currentobject.sessionId = extractedString;
			}
			else if (Tag.equals("address"))
			{
				currentobject.address = extractedString;
			}
			else if (Tag.equals("gender"))
			{
				currentobject.gender = Integer.parseInt(extractedString);
			}
			else if (Tag.equals("prof_provider"))
			{
				currentobject.prof_provider = Integer.parseInt(extractedString);
			}
			else if (Tag.equals("item"))
			{
				SearchResults.add(currentobject);
				currentobject = new PersonDetails();
				theResultIndexPosition++;
				Log.w("Status", "_______________________________ done with " + SearchResults.size());
			}
		}
		
		public int getExtractedInt()
		{
			return extractedInt;
		}
		
		public void setExtractedInt(int extractedInt)
		{
			this.extractedInt = extractedInt;
		}
		
}
