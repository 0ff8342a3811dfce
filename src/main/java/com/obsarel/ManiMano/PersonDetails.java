/*
 * Plain field holder; PersonalDetailsDataSet fills one instance per item.
 */
package com.obsarel.ManiMano;

public class PersonDetails
{
	String people_id;
	String image_path;
	Double longitude;
	Double latitude;
	String sessionId;
	String name;
	String address;
	int gender;
	int prof_provider;
}
