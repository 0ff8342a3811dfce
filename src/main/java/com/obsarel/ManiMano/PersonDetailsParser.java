/*
 * SAX handler that turns a stream of person records into calls on a data set object. startElement
 * raises one boolean flag per recognised element name and clears the shared text buffer.
 * characters appends text and, for the first raised flag, hands the text so far to the data set
 * under that element's key. endElement lowers the flag and, at each closing item tag, signals the
 * end of a record with the key item. startDocument replaces the data set, so getParsedData after a
 * parse returns only that parse's results.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PersonDetailsParser extends DefaultHandler
{
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean in_outertag = false;
	/**
	 * Each flag is true only between its element's opening and closing tag, which is what lets
	 * characters tell which field the text belongs to.
	 */
	private boolean in_innertag = false;
	private boolean item_tag = false;
	private boolean name_tag = false;
	private boolean people_id_tag = false;
	private boolean image_path_tag = false;
	private boolean longitude_tag = false;
	private boolean latitude_tag = false;
	private boolean sessionId_tag = false;
	private boolean address_tag = false;
	private boolean gender_tag = false;
	
	/**
	 * Replaced in startDocument, so this first instance is returned only if getParsedData is
	 * called before any parse.
	 */
	private SearchWBDataSet myParsedExampleDataSet = new SearchWBDataSet( ); 
	// The text of the element being read: SAX may hand it over in several characters() calls.
	private StringBuilder text = new StringBuilder( );

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public SearchWBDataSet getParsedData( )
	{
		return this.myParsedExampleDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void startDocument( ) throws SAXException
	{
		// A fresh data set for each document keeps the records of an earlier parse out of this one
		// when the handler is reused.
		this.myParsedExampleDataSet = new SearchWBDataSet( );
	}

	@Override
	public void endDocument( ) throws SAXException
	{
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException	{
		// Clearing the buffer here makes it hold only text that follows the latest opening tag.
		// Text after a closing tag is still appended, but no flag is up to store it.
		text.setLength( 0 );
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
			// The thenumber attribute must hold a decimal integer. A missing attribute gives null,
			// and Integer.parseInt then throws NumberFormatException, which ends the parse.
			int i = Integer.parseInt(attrValue);						
			myParsedExampleDataSet.setExtractedInt(i);
		}
		else if( localName.equals("name") ) 
		{ 
			name_tag = true;
		}
		else if( localName.equals("people_id") ) 
		{ 			
			people_id_tag = true;
		}
		else if( localName.equals("image_path") ) 
		{ 			
			image_path_tag = true;
		}
		else if( localName.equals("longitude") ) 
		{ 			
			longitude_tag = true;
		}
		else if( localName.equals("latitude") ) 
		{ 			
			latitude_tag = true;
		}
		else if( localName.equals("sessionId") ) 
		{ 			
			sessionId_tag = true;
		}
		else if( localName.equals("address") ) 
		{ 			
			address_tag = true;
		}
		else if( localName.equals("gender") ) 
		{ 			
			gender_tag = true;			
		}
		else if( localName.equals("item") ) 
		{ 
			item_tag = true; 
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
			in_innertag = false;
		}
		else if( localName.equals("UserLoginResult") )
		{            	
		}
		else if( localName.equals("tagwithnumber") ) 
		{ 
			// NOT necessary here
		}
		else if( localName.equals("name") ) 
		{ 
			name_tag = false;
		}
		else if( localName.equals("people_id") ) 
		{ 			
			people_id_tag = false;
		}
		else if( localName.equals("image_path") ) 
		{ 			
			image_path_tag = false;
		}
		else if( localName.equals("longitude") ) 
		{ 			
			longitude_tag = false;
		}
		else if( localName.equals("latitude") ) 
		{ 			
			latitude_tag = false;
		}
		else if( localName.equals("sessionId") ) 
		{ 			
			sessionId_tag = false;
		}
		else if( localName.equals("address") ) 
		{ 			
			address_tag = false;
		}
		else if( localName.equals("gender") ) 
		{ 			
			gender_tag = false;			
		}
		else if( localName.equals("item") ) 
		{ 
			item_tag = false; 
			// Passes the key item with an empty value to mark the record boundary. Only this
			// closing tag does so, so a record's fields must arrive before its closing item tag.
			this.myParsedExampleDataSet.setExtractedString("item", "");
			Log.w("Parsing end", "Tag name =" + localName);
		}
		Log.w("Parsing END", localName);
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// The first raised flag wins. Flags are cleared at each closing tag, so whitespace between
		// elements is not stored. SAX may split one text into several calls, so each call passes
		// the element's text so far.
		text.append( ch, start, length );
		// For <name>abc</name> delivered as ab and then c, the data set first receives ab and then
		// abc, so the last call leaves the full text.
		if(name_tag) {myParsedExampleDataSet.setExtractedString("name", text.toString());}
		else if(people_id_tag) {myParsedExampleDataSet.setExtractedString("people_id", text.toString());}
		else if(image_path_tag) {myParsedExampleDataSet.setExtractedString("image_path", text.toString());}
		else if(longitude_tag) {myParsedExampleDataSet.setExtractedString("longitude", text.toString());}
		else if(latitude_tag) {myParsedExampleDataSet.setExtractedString("latitude", text.toString());}
		else if(sessionId_tag) {myParsedExampleDataSet.setExtractedString("sessionId", text.toString());}
		else if(address_tag) {myParsedExampleDataSet.setExtractedString("address", text.toString());}
		else if(gender_tag) {myParsedExampleDataSet.setExtractedString("gender", text.toString());}				
        // Logs only this call's chunk, not the accumulated text.
        Log.w("Value", start + "length" + length + "And " + new String(ch, start, length));
    }
}
