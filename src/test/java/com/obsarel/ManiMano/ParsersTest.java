/*
 * Feeds canned XML to each SAX parser and to OutputXMLGenerator and checks the fields they fill.
 * This includes text that arrives in several pieces around entities and indentation.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Two items under a default namespace. The first fills every field, with one letter of the
	 * address given as a character reference; the second has only people_id, name and gender.
	 */
	private static final String ITEMS = "<r xmlns=\"http://tempuri.org/\">"
			+ "<item><people_id>7</people_id><name>Maria Huber</name><image_path>maria.png</image_path>"
			+ "<longitude>8.54</longitude><latitude>47.38</latitude><sessionId>s7</sessionId>"
			+ "<address>Limmatquai 5, 8001 Z&#252;rich</address><gender>0</gender><prof_provider>1</prof_provider></item>"
			+ "<item><people_id>8</people_id><name>Peter Meier</name><gender>1</gender></item></r>";

	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace-aware parsing lets handlers match local names such as item despite the default
		// namespace.
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Only SearchWBParser is expected to read prof_provider; the others leave it 0, so the caller
	 * passes the expected value.
	 */
	private static void assertItems(ArrayList<PersonDetails> results, int profProvider) {
		assertEquals(2, results.size());
		PersonDetails first = results.get(0);
		assertEquals("7", first.people_id);
		assertEquals("Maria Huber", first.name);
		assertEquals("maria.png", first.image_path);
		assertEquals(8.54, first.longitude, 1e-9);
		assertEquals(47.38, first.latitude, 1e-9);
		assertEquals("s7", first.sessionId);
		assertEquals("Limmatquai 5, 8001 Zürich", first.address);
		assertEquals(0, first.gender);
		assertEquals(profProvider, first.prof_provider);
		assertEquals("8", results.get(1).people_id);
		assertEquals(1, results.get(1).gender);
	}

	@Test
	public void listParsersTurnItemsIntoPersonDetails() throws Exception {
		CategoryListParser category = new CategoryListParser();
		parse(category, ITEMS);
		assertItems(category.getParsedData().getSearchResults(), 0);

		SubCategoryListParser subCategory = new SubCategoryListParser();
		parse(subCategory, ITEMS);
		assertItems(subCategory.getParsedData().getSearchResults(), 0);

		SearchWBParser search = new SearchWBParser();
		parse(search, ITEMS);
		assertItems(search.getParsedData().getSearchResults(), 1);

		PersonDetailsParser details = new PersonDetailsParser();
		parse(details, ITEMS);
		assertItems(details.getParsedData().getSearchResults(), 0);

		LoginParser login = new LoginParser();
		parse(login, "<r><UserLoginResult>o&amp;k</UserLoginResult><other>x</other></r>");
		// The entity splits the text into several characters() calls, which the result must join,
		// and the other element is ignored.
		assertEquals("o&k", login.getParsedData().getExtractedString());
	}

	@Test
	public void indentedRepliesAreReadWhole() throws Exception {
		// Indentation puts whitespace text between elements, and values such as prof_provider 1
		// must still be read whole.
		parse(new LoginWithDetailParser(), "<r>\n <people_id>1</people_id>\n <latitude>47.3</latitude>\n"
				+ " <longitude>8.5</longitude>\n <prof_provider>1</prof_provider>\n</r>");
		assertEquals(1, LoginWithDetailParser.loggedInUser.prof_provider);

		OutputXMLGenerator generator = new OutputXMLGenerator();
		// Both Category and SubCategory carry skillTypeId 3, which is how subcategory 301 links to
		// its category.
		generator.getCategoryResponseData(generator.getDocument(("<r>\n<Categories>\n <Category>\n"
				+ "  <skillTypeId>3</skillTypeId>\n  <skillType>Garten</skillType>\n </Category>\n</Categories>\n"
				+ "<SubCategories>\n <SubCategory>\n  <skillTypeId>3</skillTypeId>\n"
				+ "  <skillSubTypeId>301</skillSubTypeId>\n </SubCategory>\n</SubCategories>\n</r>").getBytes()));
		assertEquals("Garten", ((CategoryData) Data.category_Vec.get(0)).skillType);
		assertEquals("301", ((SubCategoryData) Data.subCategory_Vec.get(0)).skillSubTypeId);

		generator.getLoginResponseData(generator.getDocument(
				"<r><detail>\n <phone_num>044</phone_num>\n</detail></r>".getBytes()));
		assertEquals("044", Data.detail_Vec.get(0).phone_num);
	}
}
