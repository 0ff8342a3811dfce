package com.obsarel.ManiMano;

import java.util.Vector;

/**
 * App-wide static state. The search and detail Vectors hold SearchResponse; the category Vectors
 * are raw, so readers cast each element.
 */
public class Data {
	
	public static int network_responsecode;
	
	public static Vector<SearchResponse> search_Vec = new Vector<SearchResponse>();	

	public static Vector<SearchResponse> detail_Vec=new Vector<SearchResponse>();
	
	public static Vector category_Vec=new Vector();
	
	public static Vector subCategory_Vec=new Vector();

}
