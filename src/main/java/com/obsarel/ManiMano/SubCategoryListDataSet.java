/*
 * Collects entries parsed from XML by writing each field value into a current PersonDetails,
 * chosen by tag name. The tag item appends that object to the result list and starts a new one, so
 * callers read getSearchResults after parsing has finished.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import java.util.ArrayList;

public class SubCategoryListDataSet
{
	// THE REQUIRED OBJECT !
	ArrayList<PersonDetails> SearchResults;
	
	PersonDetails currentobject;
	
	/**
	 * Counts completed entries; it rises only on item, so it always equals the list size.
	 */
	int theResultIndexPosition;
	
	// This values into which/from a Tag will be extracted
	private int extractedInt;
	
	public SubCategoryListDataSet()
	{
		this.SearchResults = new ArrayList<PersonDetails>();
		this.currentobject = new PersonDetails();
		
		this.theResultIndexPosition = 0;
		this.extractedInt = 0;
		
	}
	
	public ArrayList<PersonDetails> getSearchResults()
	{
		return this.SearchResults;
	}
	
	// Stores the value for the given tag; "item" completes the current entry
	public void setExtractedString(String Tag,String extractedString)
	{
		Log.w("Parsed", extractedString);
		// Unknown tags are ignored; longitude, latitude and gender throw NumberFormatException on
		// non-numeric text, which leaves the current object partly filled.
		if(Tag.equals("name"))
		{
			this.currentobject.name=extractedString;
		}
		else if(Tag.equals("people_id"))
		{
			this.currentobject.people_id=extractedString;
		}
		else if(Tag.equals("image_path"))
		{
			this.currentobject.image_path=extractedString;
		}
		else if(Tag.equals("longitude"))
		{
			this.currentobject.longitude=Double.parseDouble(extractedString);
		}
		else if(Tag.equals("latitude"))
		{
			this.currentobject.latitude=Double.parseDouble(extractedString);
		}
		else if(Tag.equals("sessionId"))
		{
			this.currentobject.sessionId=extractedString;
		}
		else if(Tag.equals("address"))
		{
			this.currentobject.address=extractedString;
		}
		else if(Tag.equals("gender"))
		{
			this.currentobject.gender=Integer.parseInt(extractedString);
		}
		else if(Tag.equals("item"))
		{
			// The added object is not written to again because a new one replaces it; for example,
			// after two items the list holds two entries and the index is 2.
			this.SearchResults.add(this.currentobject);
			this.currentobject=new PersonDetails();
			this.theResultIndexPosition++;
			Log.w("Status", "_______________________________ done with "+this.SearchResults.size());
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
