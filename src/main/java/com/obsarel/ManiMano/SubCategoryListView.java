package com.obsarel.ManiMano;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the subcategories of one category with "Alle" first, and returns the chosen skillSubTypeId
 * to the caller.
 */
public class SubCategoryListView extends ListActivity
{
	ArrayList<String> subCategories;
	ArrayList<SubCategoryData> subCateDataList;
	int selectedCategoryIndex;
	int selectedSubCategoryIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subcategorylistview);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The launching intent must carry extras. Keys that are absent default to 0.
		Bundle bundleddata = getIntent().getExtras();
		selectedCategoryIndex = bundleddata.getInt("CurrentCategoryIndex", 0);
		selectedSubCategoryIndex = bundleddata.getInt("CurrentSubCategoryIndex", 0);
		
		subCategories = new ArrayList<String>();
		subCateDataList = new ArrayList<SubCategoryData>();
		
		// This also fills subCateDataList in the same order, which keeps the two lists
		// index-aligned.
		subCategories.addAll(getSubCategoryList(selectedCategoryIndex));
		
		Log.w("List view stuff","Arrsay count= "+subCategories.size());
		
		// Add Alle to the subcategory List
		addAllSubCategory();
		
		// Assign adapter to ListView
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, subCategories));		
		
	}
	
	private void addAllSubCategory()
	{
		// Inserting at 0 in both lists keeps them aligned, so list position n maps to
		// subCateDataList entry n.
		subCategories.add(0, "Alle");
		//Create a SubCategoryData 
		SubCategoryData subCategoryData = new SubCategoryData();
		subCategoryData.skillSubType = "Alle";
		// "Alle" carries id "0", so choosing it returns 0.
		subCategoryData.skillSubTypeId = "0";
		subCategoryData.skillTypeId = selectedCategoryIndex+"";
		//Add to existing SubCategory List
		subCateDataList.add(0,subCategoryData);
	}
	
	//	The following default ListActivity event calls (onListItemClick()) 
	//	the onListItemClick() method with the arguments passed into the method:
    //	onListItemClick(ListView listView, View itemView, int itemPosition, long itemId) 
    //	The parameters are:    
    //	• listView: the ListView where the click happened 
    //	• itemView: the View that was clicked within the ListView 
    //	• itemPosition: the position of the view in the list 
    //	• itemId: the row id of the item that was clicked 
	@Override
    public void onListItemClick(ListView listView, View itemView, int itemPosition, long itemId)
    {
		// Send Back the clicked Subcatorie Index
		Intent result = getIntent();
		// Reuses the launching intent, so its extras go back along with the selection.
		// skillSubTypeId must be a decimal int.
		result.putExtra("SelectedSubCategoryIndex", Integer.parseInt(subCateDataList.get(itemPosition).skillSubTypeId));
        setResult(Activity.RESULT_OK,result);
        finish();
     
    }
	
	private ArrayList getSubCategoryList(int categoryIndex)
	{
		ArrayList<String> subCateList = new ArrayList<String>();
		CategoryData cate = getCategoryFromSkillId(categoryIndex);
		
		int subCateCount = Data.subCategory_Vec.size();
		
		for(int i=0;i<subCateCount;i++)
		{
			SubCategoryData subCate =  (SubCategoryData) Data.subCategory_Vec.elementAt(i);
			// Ids are compared as ints, so "07" matches "7", and a non-numeric id throws
			// NumberFormatException. categoryIndex must match some category's skillTypeId, or cate
			// is null here.
			if(Integer.parseInt(cate.skillTypeId)==Integer.parseInt(subCate.skillTypeId))
			{
				subCateList.add(subCate.skillSubType);
				subCateDataList.add(subCate);
			}
		}

		
		return subCateList;
	}
	
	/**
	 * Looks up by skillTypeId, not by list position. Returns null when no category matches.
	 */
	private CategoryData getCategoryFromSkillId(int skillId)
	{
		int cateCount = Data.category_Vec.size();
		
		for(int i=0;i<cateCount;i++)
		{
			CategoryData cate =  (CategoryData) Data.category_Vec.elementAt(i);
			if(Integer.parseInt(cate.skillTypeId)==skillId)
			{
				return cate;
			}
		}
		
		return null;
		
	}
}
