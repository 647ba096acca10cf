/*
 * Collects a new record's title, start date, stop date and details, and inserts them as a row of
 * unfinish_record in mydb.db3. Tapping the start field opens a date picker through showDialog and
 * onCreateDialog. The picker's listener writes the chosen date into the start field and a date 30
 * days later into the stop field. Saving, the Back button and the back key each finish this screen
 * and start Main. The database helper opened in onCreate is closed in onDestroy.
 */
package com.belronix.xiang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belronix.xiang.dao.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AddItems extends Activity {
	/**
	 * Id passed to showDialog; onCreateDialog returns the date picker only for this value.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Last date picked; mMonth keeps the picker's zero-based month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private TextView timestart = null, timestop = null;
	private Button bt_save, bt_back;
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		setContentView(R.layout.activity_add_items);
		dbHelper = new DatabaseHelper(this, "mydb.db3", 1);
		timestart = (TextView) this.findViewById(R.id.e_add_timestart);
		timestop = (TextView) this.findViewById(R.id.e_add_timestop);
		// TYPE_NULL keeps the soft keyboard from opening, so the start date is set through the
		// picker.
		timestart.setInputType(InputType.TYPE_NULL);
		timestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		bt_save = (Button) findViewById(R.id.bt_add_save);
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = ((EditText) findViewById(R.id.e_add_title))
						.getText().toString();
				String starttime = ((EditText) findViewById(R.id.e_add_timestart))
						.getText().toString();
				String stoptime = ((EditText) findViewById(R.id.e_add_timestop))
						.getText().toString();
				String content = ((EditText) findViewById(R.id.e_add_details))
						.getText().toString();
				// All four fields must be non-empty; otherwise an alert asks the user to fill them
				// in and nothing is written.
				if (title.equals("") || starttime.equals("")
						|| stoptime.equals("") || content.equals("")) {
					new AlertDialog.Builder(AddItems.this).setMessage("请填写完整！")
							.setPositiveButton("确定", null).show();
				} else {
					// The date strings are stored as shown in the fields, which is yyyy-MM-dd form
					// when the picker set them.
					insertData(dbHelper.getReadableDatabase(), title,
							starttime, stoptime, content);
					Toast.makeText(AddItems.this, "添加成功!", 500).show();
					// Finishes this screen and starts Main, as the Back button and the back key
					// also do.
					finish();
					Intent intent = new Intent(AddItems.this, Main.class);
					AddItems.this.startActivity(intent);
				}
			}
		});
		bt_back = (Button) findViewById(R.id.bt_add_back);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(AddItems.this, Main.class);
				AddItems.this.startActivity(intent);
			}
		});
	}

	// 添加数据
	protected void insertData(SQLiteDatabase db, String title,
			String starttime, String stoptime, String content) {

		// The first column gets null and the four strings are bound in order to the remaining
		// placeholders, so the table needs exactly five columns in this order.
		db.execSQL("insert into unfinish_record values (null,?,?,?,?)",
				new String[] { title, starttime, stoptime, content });
	}

	// 执行按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key leads to Main; super still runs for every key, so the back key's
		// default handling follows as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent(AddItems.this, Main.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	// 日期监听器
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// monthOfYear is zero-based, so one is added; picking 1 Feb 2013 gives 2013-2-1, which
			// the next lines parse and reformat as 2013-02-01.
			timestart.setText((new StringBuilder().append(mYear).append("-")
					.append(mMonth + 1).append("-").append(mDay).append("")));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String s_timestart = timestart.getText().toString();

			Date date = null;
			try {
				date = sdf.parse(s_timestart);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			timestart.setText(sdf.format(date));
			// The stop date is 24 + 6 = 30 days after the start. Each int product is added to the
			// long time separately, so the 2,592,000,000 ms total is never held in an int. From
			// 2013-02-01 this gives 2013-03-03.
			String s_timestop = sdf.format(date.getTime() + 86400000 * 24
					+ 86400000 * 6);
			timestop.setText(s_timestop);
		}
	};

	protected Dialog onCreateDialog(int id) {
		// Opens at 1 Feb 2013 (month 1 is zero-based February), while picking is limited to today
		// through 2050-12-30.
		DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener,
				2013, 1, 1);
		DatePicker datePicker = dialog.getDatePicker();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date();
		datePicker.setMinDate(date.getTime());
		try {
			date = sdf.parse("2050-12-30");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePicker.setMaxDate(date.getTime());
		// Any id other than DATE_DIALOG_ID yields null.
		switch (id) {
		case DATE_DIALOG_ID:
			return dialog;

		default:
			break;
		}
		return null;
	}

	public void onDestroy() {
		super.onDestroy();
		// Closes the helper that saves used, if onCreate got as far as creating it.
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
}
