/*
 * Shows the names of the categories in Data.category_Vec as a list and, when one is tapped,
 * returns that category's id to the calling activity and closes.
 */
package com.obsarel.ManiMano;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class CategoryListView extends ListActivity {

	ArrayList<String> Categories;
	int selectedCategoryIndex;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.categorylistview);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Bundle bundle = getIntent().getExtras();

		selectedCategoryIndex = bundle.getInt("CurrentCategoryIndex", 0);

		Categories = new ArrayList<String>();
		// List rows keep the order of category_Vec, so a row position is also the index of its
		// category there.
		for (int i = 0; i < Data.category_Vec.size(); i++) {
			CategoryData cate = (CategoryData) Data.category_Vec.elementAt(i);
			Categories.add(cate.skillType);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, Categories);

		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {

		Intent result = getIntent();

		// skillTypeId must hold an integer; otherwise Integer.parseInt throws.
		result.putExtra("SelectedCategoryIndex", Integer.parseInt(((CategoryData) Data.category_Vec
				.elementAt(position)).skillTypeId));
		setResult(RESULT_OK, result);

		finish();
	}
}
