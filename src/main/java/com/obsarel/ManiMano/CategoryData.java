/*
 * Holds one category's display name, id and image path.
 */
package com.obsarel.ManiMano;

public class CategoryData {
	
	String skillType;
	String skillTypeId;
	String imagePath;

}
