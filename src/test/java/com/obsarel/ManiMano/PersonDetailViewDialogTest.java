/*
 * Starts PersonDetailViewDialog as an activity and checks that its window is full screen, locked
 * to portrait and holds one content view.
 */
package com.obsarel.ManiMano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailViewDialogTest {

	@Test
	public void opensFullScreenInPortraitWithItsLayout() {
		PersonDetailViewDialog activity = Robolectric.setupActivity(PersonDetailViewDialog.class);
		// FLAG_FULLSCREEN is one bit of the window flags, so any non-zero result means it is set.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
