package com.belronix.xiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Static guide screen; its menu comes from R.menu.guide_page2.
 */
public class GuidePage2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide_page2, menu);
		return true;
	}

}
