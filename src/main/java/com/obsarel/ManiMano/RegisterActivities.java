package com.obsarel.ManiMano;

import android.app.Activity;

import java.util.Vector;

//TODO  may shift the function to another class, as these ones are not so relevant to this class
public final class RegisterActivities {
	public static Vector<Activity> activityStore = new Vector<Activity>();
	
	private RegisterActivities(){
	//static function class, does not need an instance
		
	}
	/**
	 * Duplicates are kept, and entries stay until removeAllActivities runs.
	 */
	public static void registerActivity(Activity context){
		activityStore.addElement(context);
	}
	public static Vector<Activity> getAllActivities(){
		return activityStore;
	}
	public static void removeAllActivities(){
		
		// Finish every registered activity first, then empty the store; an activity registered
		// twice is finished twice.
		for(int i=0;i<activityStore.size();i++)
			activityStore.elementAt(i).finish();
		activityStore.removeAllElements();

	}
}
