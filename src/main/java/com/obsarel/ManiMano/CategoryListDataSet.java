/*
 * Collects PersonDetails records from tag-and-text pairs handed over by a parser. Each named tag
 * fills a field of the pending record, and an "item" tag adds that record to the result list and
 * starts a new one, so records appear in the order their items close.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import java.util.ArrayList;

public class CategoryListDataSet {

	ArrayList<PersonDetails> SearchResults= new ArrayList<PersonDetails>();
	
	PersonDetails currentobject=new PersonDetails();
	
	int theResultIndexPosition=0;
	
	
	public ArrayList<PersonDetails> getSearchResults() {
		return SearchResults;
	}

	/**
	 * Unknown tags are ignored, and the text passed with "item" is not used. A non-numeric
	 * longitude, latitude or gender throws NumberFormatException to the caller. Example: name
	 * "Ann", gender "1", then item gives one record with name Ann and gender 1.
	 */
	public void setExtractedString(String Tag,String extractedString) {
		
	Log.w("Parsed",extractedString);	

		if(Tag.equals("name")){
			
			currentobject.name=extractedString;}
		else if(Tag.equals("people_id")){
			
			currentobject.people_id=extractedString;}
		
		else if(Tag.equals("image_path")){
					
			currentobject.image_path=extractedString;}
		
		else if(Tag.equals("longitude")){
			
			currentobject.longitude=Double.parseDouble(extractedString);}
		
		else if(Tag.equals("latitude")){
			
			currentobject.latitude=Double.parseDouble(extractedString);}
		
		else if(Tag.equals("sessionId")){
			
			currentobject.sessionId=extractedString;}
		
		else if(Tag.equals("address")){
			
			currentobject.address=extractedString;}
		
		else if(Tag.equals("gender")){
			
			currentobject.gender=Integer.parseInt(extractedString);}
		
		else if(Tag.equals("item")){
			
			SearchResults.add(currentobject);
			currentobject = new PersonDetails();
			theResultIndexPosition++;
			Log.w("Status", "_______________________________ done with "+SearchResults.size());}
		
		
		
		
	}

	private int extractedInt = 0;

	public int getExtractedInt() {
		return extractedInt;
	}

	public void setExtractedInt(int extractedInt) {
		this.extractedInt = extractedInt;
	}
}
