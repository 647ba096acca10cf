/*
 * Reads the _id and title of every unfinish_record row into maps and shows only the titles. Taps
 * and long presses look up the tapped row's map to pass its _id as the "id" extra. Every record
 * screen opens through open(), which finishes Main; the two reading sections do not. The helper
 * created in onCreate is closed in onDestroy.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belronix.xiang.dao.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records hub: lists the things being tried. Tapping one opens its daily record, a long press
 * offers its chart and its thoughts, and the options menu opens the two reading sections.
 */
public class Main extends Activity {
	/**
	 * Created in onCreate and closed in onDestroy; the list query reads through it.
	 */
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		dbHelper = new DatabaseHelper(this, "mydb.db3", 1);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select _id, title from unfinish_record", null);
		while (cursor.moveToNext()) {
			Map<String, Object> item = new HashMap<String, Object>();
			// Stored boxed as an Integer, because recordId casts the value back to Integer; any
			// other type fails there with ClassCastException.
			item.put("_id", cursor.getInt(0));
			item.put("title", cursor.getString(1));
			items.add(item);
		}
		// The maps hold copies of both columns, so the adapter does not need the cursor once it
		// has been read through.
		cursor.close();

		ListView listView = (ListView) findViewById(R.id.lv_main);
		// Only "title" is bound to the row's text view; "_id" stays in the same map for recordId.
		listView.setAdapter(new SimpleAdapter(this, items,
				R.layout.activity_newthings_items, new String[] { "title" },
				new int[] { R.id.tv_newthings_item }));
		// PDRecord reads the id as a String
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Main.this, PDRecord.class);
				// For example, the row whose _id is 2 sends the String "2".
				intent.putExtra("id", String.valueOf(recordId(parent, position)));
				open(intent);
			}
		});
		// Graphs and Thoughts read the id as an int
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(Main.this)
						.setItems(new String[] { "数据分析图", "感想" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Dialog item 0 opens Graphs and item 1 opens Thoughts;
										// both receive the same row _id.
										Intent intent = new Intent(Main.this,
												which == 0 ? Graphs.class : Thoughts.class);
										intent.putExtra("id", recordId(parent, position));
										open(intent);
									}
								}).show();
				// Returning true consumes the long press, so no item click fires after it.
				return true;
			}
		});

		findViewById(R.id.img_add_items).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				open(new Intent(Main.this, AddItems.class));
			}
		});
	}

	@SuppressWarnings("unchecked")
	private int recordId(AdapterView<?> parent, int position) {
		// getItemAtPosition returns the map built in onCreate for that row.
		return (Integer) ((Map<String, Object>) parent.getItemAtPosition(position)).get("_id");
	}

	// The record screens open Main again on save or back, so this one leaves the back stack.
	private void open(Intent intent) {
		finish();
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.main_literature:
			// Plain startActivity without finish, so Main stays under the reading sections and
			// Back returns to it.
			startActivity(new Intent(this, LiteratureLoad.class));
			return true;
		case R.id.main_article:
			startActivity(new Intent(this, ArticleListLoading.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper, and with it the database opened for the list query.
		dbHelper.close();
	}
}
