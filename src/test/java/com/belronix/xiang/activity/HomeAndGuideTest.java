/*
 * Robolectric checks of HomePage's two buttons and Guide's pager. The two static helpers here are
 * also used by RecordsTest.
 */
package com.belronix.xiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAndGuideTest {

	/**
	 * getNextStartedActivity pops the oldest started intent, so successive calls check successive
	 * starts. A screen that started nothing gives null, which fails here with a
	 * NullPointerException.
	 */
	static void assertOpens(Activity from, Class<?> to) {
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	static void assertBackOpensMain(Activity screen) {
		// Only the key-down event is sent, straight to onKeyDown, so the screen under test must
		// act on key-down.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertOpens(screen, Main.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void homeOpensGuideOrMainAndLeavesTheBackStack() {
		HomePage home = Robolectric.setupActivity(HomePage.class);
		home.findViewById(R.id.bt_homepage_summary).performClick();
		assertOpens(home, Guide.class);
		assertTrue(home.isFinishing());

		home = Robolectric.setupActivity(HomePage.class);
		home.findViewById(R.id.bt_homepage_enter).performClick();
		assertOpens(home, Main.class);
		assertTrue(home.isFinishing());
	}

	@Test
	public void guidePagesThroughTheThreeGuideScreensAndEntersMain() {
		Guide guide = Robolectric.setupActivity(Guide.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// "page1" and "page3" are the ids that Guide passes to its page() helper.
		assertTrue(guide.getLocalActivityManager().getActivity("page1") instanceof GuidePage1);
		assertTrue(guide.getLocalActivityManager().getActivity("page3") instanceof GuidePage3);
		pager.setCurrentItem(2);
		// Idling lets the pager lay out and instantiate the third page after setCurrentItem(2).
		shadowOf(guide.getMainLooper()).idle();
		// the last page shows GuidePage3's own picture
		Activity page3 = guide.getLocalActivityManager().getActivity("page3");
		// Reference identity: the embedded activity's own decor view was added directly to the
		// pager.
		assertTrue(page3.getWindow().getDecorView().getParent() == pager);
		ImageView picture = (ImageView) ((ViewGroup) page3.findViewById(android.R.id.content)).getChildAt(0);
		// The shadow drawable records the resource id it was loaded from, so the picture can be
		// matched to R.drawable.page3.
		assertEquals(R.drawable.page3, shadowOf(picture.getDrawable()).getCreatedFromResId());

		guide.findViewById(R.id.bt_guide_enter).performClick();
		assertOpens(guide, Main.class);
	}
}
