/*
 * A SAX handler that turns a list of item elements into PersonDetails records. startElement sets a
 * flag for the field being opened and clears the text buffer. characters appends text and passes
 * the buffer so far to the data set under that field's tag, and endElement clears the flag.
 * Closing an item commits the pending record. The data set is replaced at the start of each
 * document, so getParsedData should be called after parsing to get the results.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryListParser extends DefaultHandler{
	
	    // ===========================================================
		// Fields
		// ===========================================================

		private boolean in_outertag = false;
		private boolean in_innertag = false;
		
		/**
		 * This flag is only set and cleared; records are committed in endElement, not through it.
		 */
		private boolean item_tag=false;
		
		/**
		 * Each field flag is true between that field's opening and closing tag and picks which
		 * data set field characters() writes.
		 */
		private boolean name_tag=false;
		private boolean people_id_tag=false;
		private boolean image_path_tag=false;
		private boolean longitude_tag=false;
		private boolean latitude_tag=false;
		private boolean sessionId_tag=false;
		private boolean address_tag=false;
		private boolean gender_tag=false;
		
				
		/**
		 * Replaced in startDocument, so results of an earlier parse are dropped when this handler
		 * is reused.
		 */
		private CategoryListDataSet myParsedExampleDataSet = new CategoryListDataSet();
		// The text of the element being read: SAX may hand it over in several characters() calls.
		private StringBuilder text = new StringBuilder();
		
		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public CategoryListDataSet getParsedData() {
			// Returns the set built by the most recent parse, or an empty one before any parse.
			return this.myParsedExampleDataSet;
		}

		// ===========================================================
		// Methods
		// ===========================================================
		@Override
		public void startDocument() throws SAXException {
			this.myParsedExampleDataSet = new CategoryListDataSet();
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
			Log.w("Parsing--------------->>>>",localName);
			// Clearing here means the buffer only holds text read since the latest opening tag, so
			// a field never picks up text of the element before it.
			text.setLength(0);
					if (localName.equals("outertag")) {
						this.in_outertag = true;
					}else if (localName.equals("innertag")) {
						this.in_innertag = true;
					}else if (localName.equals("tagwithnumber")) {
						// Integer.parseInt throws NumberFormatException if thenumber is missing or
						// not a number, and that stops the parse.
						String attrValue = atts.getValue("thenumber");
						int number = Integer.parseInt(attrValue);
						this.myParsedExampleDataSet.setExtractedInt(number);
					}
					else if (localName.equals("name")) {
						this.name_tag = true;
					} 
					else if (localName.equals("people_id")) {
						this.people_id_tag = true;
					}
					else if (localName.equals("image_path")) {
						this.image_path_tag = true;
					}
					else if (localName.equals("longitude")) {
						this.longitude_tag = true;
					}
					else if (localName.equals("latitude")) {
						this.latitude_tag = true;
					}
					else if (localName.equals("sessionId")) {
						this.sessionId_tag = true;
					}
					else if (localName.equals("address")) {
						this.address_tag = true;
					}
					else if (localName.equals("gender")) {
						this.gender_tag = true;
					}
					else if (localName.equals("item")) {
						this.item_tag = true;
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
                // nothing to do here
            }
            else if (localName.equals("tagwithnumber")) {//nothing to do here
			} 
            else if (localName.equals("name")) {
				this.name_tag = false;
			} 
            else if (localName.equals("people_id")) {
				this.people_id_tag = false;
			}
            else if (localName.equals("image_path")) {
    			this.image_path_tag = false;
    		}
            else if (localName.equals("longitude")) {
				this.longitude_tag = false;
			}
            else if (localName.equals("latitude")) {
				this.latitude_tag = false;
			}
            else if (localName.equals("sessionId")) {
				this.sessionId_tag = false;
			}
            else if (localName.equals("address")) {
				this.address_tag = false;
			}
            else if (localName.equals("gender")) {
				this.gender_tag = false;
			}
            else if (localName.equals("item")) {
            	
            	  // Closing item hands the record built from the fields before it to the list;
            	  // fields read after the last closing item stay in the pending record and never
            	  // reach the list.
            	  this.item_tag = false;
            	  this.myParsedExampleDataSet.setExtractedString("item","");
            	  
            	 
            	  Log.w("Parsing end","Tag name ="+localName);
			}
            
            
			Log.w("Parsing END----------------->",localName);

		}

		/** Gets be called on the following structure:
		 * <tag>characters</tag> */
		@Override
		public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
				// The whole buffer is passed each time, so if SAX splits one value over calls the
				// field is overwritten with longer text and ends with the full value. Example:
				// "Ma" then "ri" stores "Ma", then "Mari". The flags are checked in this order, so
				// only the first set flag gets the text.
				if(this.name_tag){
					this.myParsedExampleDataSet.setExtractedString("name",text.toString());
				}
				else  if(this.people_id_tag){
					this.myParsedExampleDataSet.setExtractedString("people_id",text.toString());
				}

				else if(this.image_path_tag){
					this.myParsedExampleDataSet.setExtractedString("image_path",text.toString());
				}
				
				else if(this.longitude_tag){
					this.myParsedExampleDataSet.setExtractedString("longitude",text.toString());
				}

				else if(this.latitude_tag){
					this.myParsedExampleDataSet.setExtractedString("latitude",text.toString());
				}
				
				else if(this.sessionId_tag){
					this.myParsedExampleDataSet.setExtractedString("sessionId",text.toString());
				}

				else if(this.address_tag){
					this.myParsedExampleDataSet.setExtractedString("address",text.toString());
				}
				else if(this.gender_tag){
					this.myParsedExampleDataSet.setExtractedString("gender",text.toString());
				}
					Log.w("Value",""+start+"length"+length+"And "+new String(ch, start, length));
		}

}
