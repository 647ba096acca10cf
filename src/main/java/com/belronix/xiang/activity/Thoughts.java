/*
 * Shows the saved thoughts of one record, day by day. onCreate reads the id passed in the
 * launching intent and loads that row from thirtyday_thoughts through DatabaseHelper. Each filled
 * day is then bound to a ListView by a SimpleAdapter. Pressing back closes this screen and starts
 * Main.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belronix.xiang.dao.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Thoughts extends Activity {
	
	List<Map<String, Object>> result;
	Map<String, Object> mapThoughts;
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thoughts);
		
		// 获得ListView组件
		ListView listView = (ListView)findViewById(R.id.lv_thoughts);
		// 得到上一窗口传输过来的该条目的id
		int id = getIntent().getExtras().getInt("id");
		
		// The query selects by the primary key, so at most one row comes back and the while loop
		// runs zero or one times.
		String SELECT_TABLE_SQL = "select * from thirtyday_thoughts where _id="+id;
		result = new ArrayList<Map<String, Object>>();
		dbHelper = new DatabaseHelper(this, "mydb.db3", 1);
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(SELECT_TABLE_SQL, null);
		
		while(cursor.moveToNext()) {
			// Column 0 is _id, so indexes 1 to 30 are the day columns one to thirty, in the order
			// the table defines them.
			for (int i = 1; i <= 30; i++) {
				// Days with no text are left out. For example, if only days 2 and 5 are filled,
				// the list has two items, labelled 第2天 and 第5天.
				if (cursor.getString(i) != null) {
					mapThoughts = new HashMap<String, Object>();
					mapThoughts.put("thoughts", ("第"+i+"天  \n        "+cursor.getString(i)));
					result.add(mapThoughts);
				}
			}
		}
		cursor.close();
		dbHelper.close();
		SimpleAdapter newThingsThoughtsAdapter = new SimpleAdapter(
				this, result, R.layout.activity_newthings_thoughts, 
				new String[]{"thoughts"},
				new int[]{R.id.tv_newthings_thoughts});
		listView.setAdapter(newThingsThoughtsAdapter);
	}
	
	/* (non-Javadoc)
	 * 按键回退
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			Intent intent = new Intent(this, Main.class);
			this.startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
