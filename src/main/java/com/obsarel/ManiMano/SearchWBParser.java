/*
 * SAX handler that turns an XML response into calls on a SearchWBDataSet. startDocument makes a
 * fresh data set, and startElement clears the text buffer and raises a flag for each known field
 * element. characters then sends the text gathered so far to the data set under that field's name,
 * and endElement lowers the flag again. Closing an item element sends the tag name item with an
 * empty value, which marks the end of one entry. The flags, the buffer and the data set are
 * instance state shared by the callbacks, so one instance parses one document at a time, and
 * getParsedData is read once parsing has ended.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchWBParser extends DefaultHandler
{

	private boolean in_outertag = false;
	private boolean in_innertag = false;
	private boolean item_tag = false;
	
	/**
	 * Each field flag is true between the opening and closing tag of the element it names, and it
	 * decides where characters sends the text.
	 */
	private boolean name_tag = false;
	private boolean people_id_tag = false;
	private boolean image_path_tag = false;
	private boolean longitude_tag = false;
	private boolean latitude_tag = false;
	private boolean sessionId_tag = false;
	private boolean address_tag = false;
	private boolean gender_tag = false;
	private boolean prof_provider_tag = false;
	
	/**
	 * Replaced in startDocument, so getParsedData returns the result of the latest parse, or this
	 * initial instance if nothing has been parsed yet.
	 */
	private SearchWBDataSet myParsedExampleDataSet = new SearchWBDataSet();
	// The text of the element being read: SAX may hand it over in several characters() calls.
	private StringBuilder text = new StringBuilder();

	public SearchWBDataSet getParsedData()
	{
		return this.myParsedExampleDataSet;
	}



	@Override
	public void startDocument() throws SAXException
	{
		this.myParsedExampleDataSet = new SearchWBDataSet();
	}

	@Override
	public void endDocument() throws SAXException
	{
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException
	{
		// Cleared on each opening tag so that a field's text starts empty; text that arrives after
		// a closing tag is appended but dropped when the next element opens.
		text.setLength(0);
		if (localName.equals("outertag"))
		{
			this.in_outertag = true;
		}
		else if (localName.equals("innertag"))
		{
			this.in_innertag = true;
		}
		else if (localName.equals("tagwithnumber"))
		{
			// Extract an Attribute
			String attrValue = atts.getValue("thenumber");
			// Throws NumberFormatException if the thenumber attribute is missing, because getValue
			// then returns null, or if it is not a decimal integer; either way the parse is
			// aborted.
			int i = Integer.parseInt(attrValue);
			myParsedExampleDataSet.setExtractedInt(i);
		}
		else if (localName.equals("name"))
		{
			this.name_tag = true;
		}
		else if (localName.equals("people_id"))
		{
			this.people_id_tag = true;
		}
		else if (localName.equals("image_path"))
		{
			this.image_path_tag = true;
		}
		else if (localName.equals("longitude"))
		{
			this.longitude_tag = true;
		}
		else if (localName.equals("latitude"))
		{
			this.latitude_tag = true;
		}
		else if (localName.equals("sessionId"))
		{
			this.sessionId_tag = true;
		}
		else if (localName.equals("address"))
		{
			this.address_tag = true;
		}
		else if (localName.equals("gender"))
		{
			this.gender_tag = true;
		}
		else if (localName.equals("item"))
		{
			this.item_tag = true;
		}
		else if (localName.equals("prof_provider"))
		{
			this.prof_provider_tag = true;
		}
		Log.w("Parsing", localName);
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException
	{
		if (localName.equals("outertag"))
		{
			this.in_outertag = false;
		}
		else if (localName.equals("innertag"))
		{
			this.in_innertag = false;
		}
		else if (localName.equals("UserLoginResult") == false && localName.equals("tagwithnumber") == false)
		{
			if (localName.equals("name"))
			{
				this.name_tag = false;
			}
			else if (localName.equals("people_id"))
			{
				this.people_id_tag = false;
			}
			else if (localName.equals("image_path"))
			{
				this.image_path_tag = false;
			}
			else if (localName.equals("longitude"))
			{
				this.longitude_tag = false;
			}
			else if (localName.equals("latitude"))
			{
				this.latitude_tag = false;
			}
			else if (localName.equals("sessionId"))
			{
				this.sessionId_tag = false;
			}
			else if (localName.equals("address"))
			{
				this.address_tag = false;
			}
			else if (localName.equals("gender"))
			{
				this.gender_tag = false;
			}
			else if (localName.equals("prof_provider"))
			{
				this.prof_provider_tag = false;
			}
			else if (localName.equals("item"))
			{
				this.item_tag = false;
				
				// Marks the end of one entry: the data set receives the tag name item with an
				// empty value rather than any element text.
				String a="";
				myParsedExampleDataSet.setExtractedString("item", a);
				Log.w("Parsing end", "Tag name ="+localName);
			}
		}
		
		Log.w("Parsing END", localName);
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length)
	{
		// Text accumulates across calls, so each call passes the whole text read so far and the
		// last call for an element carries its full value; for example, a longitude delivered as
		// "12." then "5" reaches the data set as "12." and then "12.5".
		text.append(ch, start, length);
		
		// Only the first raised flag in this order is used; because flags are lowered on every
		// closing tag, just one is up for non-nested fields.
		if(this.name_tag)
		{
			myParsedExampleDataSet.setExtractedString("name", text.toString());
		}
		else if(this.people_id_tag)
		{
			myParsedExampleDataSet.setExtractedString("people_id", text.toString());
		}
		else if(this.image_path_tag)
		{
			myParsedExampleDataSet.setExtractedString("image_path", text.toString());
		}
		else if(this.longitude_tag)
		{
			myParsedExampleDataSet.setExtractedString("longitude", text.toString());
		}
		else if(this.latitude_tag)
		{
			myParsedExampleDataSet.setExtractedString("latitude", text.toString());
		}
		else if(this.sessionId_tag)
		{
			myParsedExampleDataSet.setExtractedString("sessionId", text.toString());
		}
		else if(this.address_tag)
		{
			myParsedExampleDataSet.setExtractedString("address", text.toString());
		}
		else if(this.gender_tag)
		{
			myParsedExampleDataSet.setExtractedString("gender", text.toString());
		}
		else if(this.prof_provider_tag)
		{
			myParsedExampleDataSet.setExtractedString("prof_provider", text.toString());
		}
		
		Log.w("Value", ""+start+"length"+length+"And "+new String(ch, start, length));
	}
}
