/*
 * Start screen with two buttons: one opens Guide and the other opens Main. Each button finishes
 * this screen before starting the next, so going back from there does not return here.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class HomePage extends Activity {
	private Button bt_summary;
	private Button bt_enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		
		bt_summary = (Button) findViewById(R.id.bt_homepage_summary);
		bt_enter = (Button) findViewById(R.id.bt_homepage_enter);
		bt_summary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish only takes effect after the handler returns, so the startActivity below
				// still runs.
				finish(); 
			 	Intent intent = new Intent(HomePage.this, Guide.class);
			// 启动Guide
				startActivity(intent);
			}
		});
		bt_enter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(); 
			 	Intent intent = new Intent(HomePage.this, Main.class);
			// 启动Main
				startActivity(intent);
			}
		});

	}


}
