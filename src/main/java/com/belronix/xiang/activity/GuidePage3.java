/*
 * Shows the third guide layout; on options-menu creation it adds no items of its own and returns
 * true.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class GuidePage3 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page3);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

}
