/*
 * Activity that shows the personaldetail layout full screen and locked to portrait orientation.
 */
package com.obsarel.ManiMano;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

public class PersonDetailViewDialog extends Activity
{

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.personaldetail );
		getWindow( ).addFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	}

}
