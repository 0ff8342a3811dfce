/*
 * Holds one sub-category's display text, its own id and its category's id, as strings.
 */
package com.obsarel.ManiMano;

public class SubCategoryData
{
	String skillSubType;
	String skillSubTypeId;
	String skillTypeId;
}
