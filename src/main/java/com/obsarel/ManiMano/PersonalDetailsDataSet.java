/*
 * Collects PersonDetails records as tagged values arrive. setExtractedString fills fields of the
 * current record, and the key item appends that record to the list and starts a new one. Numeric
 * keys are parsed as soon as their value arrives.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import java.util.ArrayList;

public class PersonalDetailsDataSet
{

	/**
	 * getSearchResults returns this list itself, so a reference taken earlier also shows later
	 * additions.
	 */
	ArrayList<PersonDetails> SearchResults = new ArrayList<PersonDetails>( );
	PersonDetails currentobject = new PersonDetails( );
	/**
	 * Incremented together with each append in setExtractedString, so it keeps pace with the
	 * number of records added there.
	 */
	int theResultIndexPosition =0;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ArrayList<PersonDetails> getSearchResults( )
	{
		return SearchResults;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	// Stores a parsed value on the current object; "item" closes it and starts a new one
	public void setExtractedString( String Tag, String extractedString )
	{
		Log.w( "Parsed", extractedString );
		if( Tag.equals( "name" ) )
		{
			currentobject.name = extractedString;
		}
		else if( Tag.equals( "people_id" ) )
		{
			currentobject.people_id = extractedString;
		}
		else if( Tag.equals( "image_path" ) )
		{
			currentobject.image_path = extractedString;
		}
		else if( Tag.equals( "longitude" ) )
		{
			// longitude, latitude and gender need numeric text. Otherwise parseDouble or parseInt
			// throws NumberFormatException and the field keeps its previous value.
			currentobject.longitude = Double.parseDouble( extractedString );
		}
		else if( Tag.equals( "latitude" ) )
		{
			currentobject.latitude = Double.parseDouble( extractedString );
		}
		else if( Tag.equals( "sessionId" ) )
		{
			currentobject.sessionId = extractedString;
		}
		else if( Tag.equals( "address" ) )
		{
			currentobject.address = extractedString;
		}
		else if( Tag.equals( "gender" ) )
		{
			currentobject.gender = Integer.parseInt( extractedString );
		}
		else if( Tag.equals( "item" ) )
		{
			// currentobject is then pointed at a new object, so the finished one is not changed
			// here again. A tag matching none of the branches is ignored.
			this.SearchResults.add( this.currentobject );
			this.currentobject = new PersonDetails( );
			this.theResultIndexPosition++;
			Log.w( "Status", "_______________________________ done with "
					+ SearchResults.size( ) );
		}
	}

	private int extractedInt = 0;

	public int getExtractedInt( )
	{
		return extractedInt;
	}

	public void setExtractedInt( int extractedInt )
	{
		this.extractedInt = extractedInt;
	}
}
