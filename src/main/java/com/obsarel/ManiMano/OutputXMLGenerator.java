/*
 * Turns XML response bytes into DOM documents and copies their contents into lists held as static
 * fields of Data. getDocument parses the bytes and returns null on any failure, so its result must
 * be checked before it is passed on. getLoginResponseData then fills either the search-result list
 * or the single-entry detail list, and getCategoryResponseData fills the category and subcategory
 * lists. Each fill method clears a list right before refilling it, so a new response replaces the
 * previous one. All of them read leaf text through getNodeValue.
 */
package com.obsarel.ManiMano;

import android.util.Log;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OutputXMLGenerator
{
	/**
	 * Holds the string passed to the one-argument constructor; the no-argument constructor leaves
	 * it null.
	 */
	String strData;

	public OutputXMLGenerator()
	{
	}

	public OutputXMLGenerator( String strData )
	{
		this.strData = strData;
	}

	/**
	 * Parses the whole byte array as one XML document. Any exception is caught and null is
	 * returned, whether it comes from parser setup, malformed XML or an empty array, so callers
	 * must check for null before handing the result to the fill methods.
	 */
	public Document getDocument( byte[] data )
	{
		Document doc = null;
		try
		{
			ByteArrayInputStream bais = new ByteArrayInputStream( data );
			// A new factory is made on every call, so the entity settings below apply only to this
			// parse.
			DocumentBuilderFactory docBuilderFactory=DocumentBuilderFactory.newInstance();
			try
			{
				// Turns off loading of external general and parameter entities. A factory that
				// rejects these feature names throws ParserConfigurationException, which is
				// ignored, so parsing still goes ahead with the factory's defaults.
				docBuilderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				docBuilderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			} catch ( ParserConfigurationException pce )
			{
				// parser does not support these features
			}
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			docBuilder.isValidating();
			// A ByteArrayInputStream holds no system resource, so it is not closed.
			doc = docBuilder.parse( bais );
		} catch ( Exception ex )
		{
		}
		return doc;
	}	
	
	/**
	 * Reads either a search-result response or a detail response from doc, which must be non-null.
	 * If any item element exists anywhere in the document, only the item branch runs and detail
	 * elements are ignored. Otherwise the first detail element is read. When neither tag is
	 * present, nothing is cleared or added.
	 */
	public void getLoginResponseData( Document doc )
	{
		NodeList nodes, nodes_detail;
		
		System.out.println( "Root element :" + doc.getDocumentElement( ).getNodeName( ) );
		// getElementsByTagName searches all descendants in document order, so nested items are
		// found as well as top-level ones.
		nodes = doc.getElementsByTagName( Constants.ITEM_TAG );
		nodes_detail = doc.getElementsByTagName( Constants.DETAIL_TAG );
		
		SearchResponse search_res;
		if ( nodes.getLength( ) > 0 )
		{
			Log.d( "XML Parser", "Found " + nodes.getLength( ) + " search result nodes" );
			// Cleared only here, once at least one item was found; a response without items leaves
			// the previous search results in place.
			Data.search_Vec.removeAllElements( );
			int length = nodes.getLength( );
			System.out.println( length );
			for ( int i = 0; i < length; i++ )
			{
				search_res = new SearchResponse( );
				Element item_element = ( Element )( nodes.item( i ) );
				
				// Each item must contain every one of these tags: item(0) returns null for a
				// missing tag, and getNodeValue then throws NullPointerException. The search
				// covers all descendants of the item, so the first match in document order is
				// taken even when it sits deeper.
				NodeList people_node = item_element.getElementsByTagName( Constants.PEOPLE_TAG );
				Element people_element = ( Element )( people_node.item( 0 ) );
				search_res.people_id = getNodeValue( people_element );
				System.out.println( search_res.people_id );
				
				NodeList image_path = item_element.getElementsByTagName( Constants.IMAGE_PATH_TAG );
				Element image_path_element = ( Element )( image_path.item( 0 ) );				
				search_res.image_path = getNodeValue( image_path_element );
				System.out.println( search_res.image_path );
				
				NodeList longi_nod = item_element.getElementsByTagName( Constants.LONGITUDE_TAG );
				Element longi_element = ( Element )( longi_nod.item( 0 ) );
				String temp = getNodeValue( longi_element );
				// Text such as 12.5 becomes 12.5. Empty or non-numeric text throws
				// NumberFormatException, for example when getNodeValue returned an empty string
				// for an empty element; the same holds for latitude below.
				search_res.longitude = Double.parseDouble( temp );
				
				NodeList lati_nod = item_element.getElementsByTagName( Constants.LATITUDE_TAG );
				Element lati_element = ( Element )( lati_nod.item( 0 ) );
				temp = getNodeValue( lati_element );
				search_res.latitude = Double.parseDouble( temp );
				
				NodeList sessionId_node = item_element.getElementsByTagName( Constants.SESSION_ID_TAG );
				Element sessionId__element = ( Element )( sessionId_node.item( 0 ) );
				search_res.session_id = getNodeValue( sessionId__element );
				System.out.println( search_res.session_id );
				
				NodeList name_node = item_element.getElementsByTagName( Constants.NAME_TAG );
				Element name__element = ( Element )( name_node.item( 0 ) );
				search_res.name = getNodeValue( name__element );
				System.out.println( search_res.name );
				
				NodeList address_node = item_element.getElementsByTagName( Constants.ADDRESS_TAG );
				Element address__element = ( Element )( address_node.item( 0 ) );
				search_res.address = getNodeValue( address__element );
				System.out.println( search_res.address );
				
				NodeList gender_node = item_element.getElementsByTagName( Constants.GENDER_TAG );
				Element gender__element = ( Element )( gender_node.item( 0 ) );
				search_res.gender = getNodeValue( gender__element );
				System.out.println( search_res.gender );
				
				NodeList prof_prov_node = item_element.getElementsByTagName( Constants.PROF_PROVIDER_TAG );
				Element prof_prov_element = ( Element )( prof_prov_node.item( 0 ) );
				temp = getNodeValue( prof_prov_element );
				// Integer.valueOf parses a decimal integer such as 1; empty or non-numeric text
				// throws NumberFormatException.
				search_res.prof_provider = Integer.valueOf( temp );
				System.out.println( search_res.prof_provider );
				
				// The record is added only after all its fields parsed. A failing item ends the
				// method with the earlier items of this response already in the list and the later
				// ones absent.
				Data.search_Vec.addElement( search_res );
			}
		} else if ( nodes_detail.getLength( ) > 0 )
		{
			// Only the first detail element is read, even if the document has several, and all of
			// its fields go into one SearchResponse.
			Log.d("XML Parser", "Found " + nodes_detail.getLength( ) + " detail nodes" );
			Data.detail_Vec.removeAllElements( );
			
			Element detail_item = ( Element )( nodes_detail.item( 0 ) );
			NodeList nodes_detail_child = detail_item.getChildNodes( );
			int detail_item_count = nodes_detail_child.getLength( );
			System.out.println( detail_item_count );
			search_res = new SearchResponse( );

			// Only direct children are visited. Each element child is matched against the tag
			// names case-insensitively, and a name that matches none is skipped. If a tag appears
			// twice, the later value overwrites the earlier one.
			for ( int i = 0; i < detail_item_count; i++ )
			{
				// Whitespace between the tags comes as text nodes, which are no elements.
				if( nodes_detail_child.item( i ).getNodeType( ) != Node.ELEMENT_NODE )
					continue;
				Element item_element = ( Element )( nodes_detail_child.item( i ) );	
				String stNodeName = item_element.getNodeName( );
				
				if( stNodeName.equalsIgnoreCase( Constants.EMAIL_TAG ) )
				{
					search_res.email_id = getNodeValue( item_element );
					System.out.println( search_res.email_id );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.PHONE_TAG ) )
				{
					search_res.phone_num = getNodeValue( item_element );
					System.out.println( search_res.phone_num );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.NOTE_TAG ) )
				{
					search_res.note = getNodeValue( item_element );
					System.out.println( search_res.note );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.HOURLY_TAG ) )
				{
					search_res.hourly = getNodeValue( item_element );
					System.out.println( search_res.hourly );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.GEO_LONGITUDE_TAG ) )
				{
					search_res.geo_longitude = getNodeValue( item_element );
					System.out.println( search_res.geo_longitude );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.GEO_LATITUDE_TAG ) )
				{
					search_res.geo_latitude = getNodeValue( item_element );
					System.out.println( search_res.geo_latitude );					
				}
				
				if( stNodeName.equalsIgnoreCase( Constants.MONDAY_TAG ) )
				{
					search_res.monday = getNodeValue( item_element );
					System.out.println( search_res.monday );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.TUESDAY_TAG ) )
				{
					search_res.tuesday = getNodeValue( item_element );
					System.out.println( search_res.tuesday );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.WEDNESDAY_TAG ) )
				{
					search_res.wednesday = getNodeValue( item_element );
					System.out.println( search_res.wednesday );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.THURSDAY_TAG ) )
				{
					search_res.thursday = getNodeValue( item_element );
					System.out.println( search_res.thursday );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.FRIDAY_TAG ) )
				{
					search_res.friday = getNodeValue( item_element );
					System.out.println( search_res.friday );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.SATURDAY_TAG ) )
				{
					search_res.saturday = getNodeValue( item_element );
					System.out.println( search_res.saturday );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.SUNDAY_TAG ) )
				{
					search_res.sunday = getNodeValue( item_element );
					System.out.println( search_res.sunday );					
				}
				
				if( stNodeName.equalsIgnoreCase( Constants.PSYCH_TIME_LOOSE_TIGHT_TAG ) )
				{
					search_res.psych_time_loose_tight = getNodeValue( item_element );
					System.out.println( search_res.psych_time_loose_tight );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.PSYCH_EXACT_CREATIVE_TAG ) )
				{
					search_res.psych_exact_creativ = getNodeValue( item_element );
					System.out.println( search_res.psych_exact_creativ );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.PSYCH_HEART_THING_TAG ) )
				{
					search_res.psych_heart_thing = getNodeValue( item_element );
					System.out.println( search_res.psych_heart_thing );					
				}
				
				if( stNodeName.equalsIgnoreCase( Constants.PSYCH_EASY_SECURITY_TAG ) )
				{
					search_res.psych_easy_security = getNodeValue( item_element );
					System.out.println( search_res.psych_easy_security );					
				}
				if( stNodeName.equalsIgnoreCase( Constants.PSYCH_CONFLIC_TAKE_LEAVE_TAG ) )
				{
					search_res.psych_conflict_take_leave = getNodeValue( item_element );
					System.out.println( search_res.psych_conflict_take_leave );					
				}				
			}
			// The detail list therefore ends up with exactly one entry. Fields whose tag was
			// absent keep the values a new SearchResponse starts with.
			Data.detail_Vec.addElement( search_res );
		}
	}
	
	/**
	 * Rebuilds the category and subcategory lists from doc, which must be non-null. Both lists are
	 * cleared first, so a response lacking one of the tags leaves that list empty. Only the first
	 * category element and the first subcategory element are read. Each element child of them
	 * becomes one entry, filled from that child's own element children.
	 */
	public void getCategoryResponseData( Document doc )
	{
		NodeList cateItem, subCateItem;
		
		System.out.println( "Root element :" + doc.getDocumentElement( ).getNodeName( ) );
		cateItem = doc.getElementsByTagName( Constants.CATEGORY_TAG );
		subCateItem = doc.getElementsByTagName( Constants.SUBCATEGORY_TAG );

		int length, subItem_length;
		CategoryData cate;
		SubCategoryData subCate;
		
		Data.category_Vec.removeAllElements( );
		Data.subCategory_Vec.removeAllElements( );
		
		if ( cateItem.getLength( ) > 0 )
		{
			Element item_element = ( Element )( cateItem.item( 0 ) );
			NodeList nodes_child = item_element.getChildNodes( );	
			length = nodes_child.getLength( );
			for( int i = 0; i < length; i++ )
			{
				// Whitespace between the tags comes as text nodes, which are no elements.
				if( nodes_child.item( i ).getNodeType( ) != Node.ELEMENT_NODE )
					continue;
				// A new CategoryData is made for every element child, so a child with no matching
				// grandchildren still adds an entry with its starting values.
				cate = new CategoryData( );
				Element item_child = ( Element )( nodes_child.item( i ) );				
				NodeList subNodes_child = item_child.getChildNodes( );	
				subItem_length = subNodes_child.getLength( );				
				for( int x = 0; x < subItem_length; x++ )
				{
					if( subNodes_child.item( x ).getNodeType( ) != Node.ELEMENT_NODE )
						continue;
					// item_element is reused for the grandchild. nodes_child was taken from the
					// first category element beforehand, so overwriting this variable does not
					// affect the outer loop.
					item_element = ( Element )( subNodes_child.item( x ) );							
					String stNodeName = item_element.getNodeName( );
					if( stNodeName.equalsIgnoreCase( Constants.CATSKILLTYPE_ID_TAG ) )
					{
						cate.skillTypeId = getNodeValue( item_element );
						System.out.println( cate.skillTypeId );					
					}					
					if( stNodeName.equalsIgnoreCase( Constants.SKILLTYPE_TAG ) )
					{
						cate.skillType = getNodeValue( item_element );
						System.out.println( cate.skillType );					
					}				
					if( stNodeName.equalsIgnoreCase( Constants.IMAGEPATH_TAG ) )
					{
						cate.imagePath = getNodeValue( item_element );
						System.out.println( cate.imagePath );					
					}					
				}
				Data.category_Vec.addElement( cate );
			}
		}
		
		// This block runs independently of the category block, so a response may carry either
		// list, both or neither.
		if ( subCateItem.getLength( ) > 0 )
		{
			Element item_element = ( Element )( subCateItem.item( 0 ) );
			NodeList nodes_child = item_element.getChildNodes( );	
			length = nodes_child.getLength( );
			for( int i = 0; i < length; i++ )
			{
				// Whitespace between the tags comes as text nodes, which are no elements.
				if( nodes_child.item( i ).getNodeType( ) != Node.ELEMENT_NODE )
					continue;
				subCate = new SubCategoryData( );
				Element item_child = ( Element )( nodes_child.item( i ) );				
				NodeList subNodes_child = item_child.getChildNodes( );	
				subItem_length = subNodes_child.getLength( );				
				for( int x = 0; x < subItem_length; x++ )
				{
					if( subNodes_child.item( x ).getNodeType( ) != Node.ELEMENT_NODE )
						continue;
					item_element = ( Element )( subNodes_child.item( x ) );							
					String stNodeName = item_element.getNodeName( );
					if( stNodeName.equalsIgnoreCase( Constants.SUBSKILLTYPE_ID_TAG ) )
					{
						subCate.skillTypeId = getNodeValue( item_element );
						System.out.println( subCate.skillTypeId );					
					}					
					if( stNodeName.equalsIgnoreCase( Constants.SKILLSUBTYPE_ID_TAG ) )
					{
						subCate.skillSubTypeId = getNodeValue( item_element );
						System.out.println( subCate.skillSubTypeId );					
					}				
					if( stNodeName.equalsIgnoreCase( Constants.SKILLSUBTYPE_TAG ) )
					{
						subCate.skillSubType = getNodeValue( item_element );
						System.out.println( subCate.skillSubType );					
					}					
				}
				Data.subCategory_Vec.addElement( subCate );
			}
		}
	}

	/**
	 * Returns the value of the element's first child node, and eElement must be non-null. An
	 * element with no children gives an empty string. For <name>abc</name> the first child is the
	 * text node, so abc is returned. Only the first child is read, so text split by a comment or a
	 * child element is cut at the first part, and by the DOM rules an element child yields null.
	 */
	private String getNodeValue( Element eElement )
	{
		String stValue;
		
		NodeList nlList = eElement.getChildNodes( );
		if( nlList.getLength( ) == 0 )
			stValue = "";
		else
		{			
			Node nValue = nlList.item( 0 );
			stValue = nValue.getNodeValue( );
		}
		return stValue;
	}
}
