package com.obsarel.ManiMano;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that keeps only the text of the UserLoginResult element, storing it in a
 * LoginParserDataSet. Text of every other element is ignored.
 */
public class LoginParser extends DefaultHandler{
    // ===========================================================
	// Fields
	// ===========================================================

	private boolean in_outertag = false;
	private boolean in_innertag = false;
	private boolean UserLoginResult_mytag = false;
	
	private LoginParserDataSet myParsedExampleDataSet = new LoginParserDataSet();
	// The text of the element being read: SAX may hand it over in several characters() calls.
	private StringBuilder text = new StringBuilder();
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public LoginParserDataSet getParsedData() {
		return this.myParsedExampleDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startDocument() throws SAXException {
		// Each document gets a fresh data set, so call getParsedData only after parsing has
		// finished.
		this.myParsedExampleDataSet = new LoginParserDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
			text.setLength(0);
			if (localName.equals("outertag")) {
				this.in_outertag = true;
			}else if (localName.equals("innertag")) {
				this.in_innertag = true;
			}else if (localName.equals("UserLoginResult")) {
				this.UserLoginResult_mytag = true;
			}else if (localName.equals("tagwithnumber")) {
				// A missing thenumber attribute gives null, and Integer.parseInt then throws
				// NumberFormatException, which ends the parse.
				String attrValue = atts.getValue("thenumber");
				int number = Integer.parseInt(attrValue);
				this.myParsedExampleDataSet.setExtractedInt(number);
			}
			Log.w("Parsing",localName);
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("outertag")) {
			this.in_outertag = false;
		}else if (localName.equals("innertag")) {
			this.in_innertag = false;
		}
		else if (localName.equals("UserLoginResult")) {
            this.UserLoginResult_mytag = false;
        }
		else if (localName.equals("tagwithnumber")) {
            //nothing to do here
        }
		Log.w("Parsing END",localName);

	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
		// The flag is true only between the UserLoginResult tags, so whitespace and text elsewhere
		// never reach the data set.
		if(this.UserLoginResult_mytag){
			this.myParsedExampleDataSet.setExtractedString(text.toString());
		}
	}

}
