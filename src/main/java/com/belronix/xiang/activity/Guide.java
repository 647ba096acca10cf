/*
 * Builds a three-page ViewPager whose pages are the decor views of GuidePage1 to GuidePage3, each
 * started under this ActivityGroup's LocalActivityManager. The adapter adds and removes those
 * prebuilt views; it never inflates anything. The enter button replaces this screen with Main.
 */
package com.belronix.xiang.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the three guide screens, each hosted here as an activity of its own; the enter
 * button opens Main.
 */
public class Guide extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		// All three embedded activities start here in onCreate, before the pager asks for any
		// page.
		final List<View> pages = new ArrayList<View>();
		pages.add(page("page1", GuidePage1.class));
		pages.add(page("page2", GuidePage2.class));
		pages.add(page("page3", GuidePage3.class));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view object comes back each time a position is shown again, so
				// destroyItem must detach it first; a view that still has a parent cannot be added
				// twice.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		findViewById(R.id.bt_guide_enter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing first keeps Guide off the back stack, so Back from Main does not
				// return here.
				finish();
				startActivity(new Intent(Guide.this, Main.class));
			}
		});
	}

	private View page(String id, Class<?> page) {
		// The id string keys the embedded activity, so getActivity("page1") finds it later; the
		// pager shows its window's decor view.
		return getLocalActivityManager().startActivity(id, new Intent(this, page)).getDecorView();
	}
}
