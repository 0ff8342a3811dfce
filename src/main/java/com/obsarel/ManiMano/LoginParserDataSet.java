/*
 * Plain holder that LoginParser fills while parsing; ParsersTest reads the string back through
 * getExtractedString.
 */
package com.obsarel.ManiMano;

/**
 * Holds what LoginParser extracts: the UserLoginResult text and a number attribute.
 */
public class LoginParserDataSet {

	/**
	 * Null until setExtractedString is called.
	 */
	private String extractedString = null;
	private int extractedInt = 0;

	public String getExtractedString() {
		return extractedString;
	}

	public void setExtractedString(String extractedString) {
		this.extractedString = extractedString;
	}

	public void setExtractedInt(int extractedInt) {
		this.extractedInt = extractedInt;
	}
}
