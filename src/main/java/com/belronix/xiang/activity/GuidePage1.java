package com.belronix.xiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Static guide screen; its menu comes from R.menu.guide_page1.
 */
public class GuidePage1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_page1, menu);
		return true;
	}

}
