/*
 * Shows one record from unfinish_record, chosen by the "id" extra, and saves a 1–10 score and a
 * text note for the current day of a 30-day run. onCreate makes sure thirtyday_score and
 * thirtyday_thoughts have a row for that id. It then fills the views from the record and sets
 * startTime, which the save path later reads. Saving depends on two pieces of shared state:
 * startTime, and the bare score number set by the picker dialog's listener. The save button, the
 * back button and the back key each finish this screen and start Main.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belronix.xiang.dao.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PDRecord extends Activity {
	private Button btSave, btBack;
	private EditText editText_score, editText_thoughts;
	private TextView pdr_title, pdr_starttime, pdr_stoptime, pdr_days, pdr_details;
	/**
	 * Holds the picked number without the " 分" suffix. It stays null until the picker's value
	 * changes; a save in that state throws on equals, and the catch shows the incomplete-input
	 * toast.
	 */
	private String get_editText_score;
	/**
	 * Date-only pattern, used both to parse the stored start date and to cut today down to
	 * midnight.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set in onCreate from column 2 of the record row. If no row matched, it stays null, and
	 * parsing it during a save throws an exception that reaches the save handler's catch.
	 */
	private String startTime = null;// 开始时间
	// 定义DatabaseHelper
	DatabaseHelper dbHelper;

	final String SELECT_TABLE_SQL = "select * from thirtyday_score";
	final String SELECT_TABLE_SQL1 = "select * from thirtyday_thoughts";
	final String DELETE_THIRTYDAY_SCORE = "delete from thirtyday_score where _id ='1'";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除topbar
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		setContentView(R.layout.activity_pdrecord);
		// 创建一个DataBaseHelper对象
		dbHelper = new DatabaseHelper(PDRecord.this, "mydb.db3", 1);
		editText_score = (EditText) this.findViewById(R.id.e_pdr_score);
		editText_thoughts = (EditText) this.findViewById(R.id.e_pdr_thoughts);
		btSave = (Button) findViewById(R.id.bt_pdr_save);
		btBack = (Button) findViewById(R.id.bt_pdr_back);
		pdr_title = (TextView) findViewById(R.id.tv_pdr_title);
		pdr_starttime = (TextView) findViewById(R.id.t_pdr_starttime);
		pdr_stoptime = (TextView) findViewById(R.id.t_pdr_stoptime);
		pdr_days = (TextView) findViewById(R.id.tv_pdr_day);
		pdr_details = (TextView) findViewById(R.id.pdr_details);
		// 接收传过来的Id
		Bundle bundle = this.getIntent().getExtras();
		// The extra is a string and must parse as an int, or Integer.valueOf throws and onCreate
		// fails. The value is final so the save listener can capture it, and it is concatenated
		// straight into the SQL strings below.
		final int id = Integer.valueOf(bundle.getString("id"));// 获取当前事件，转为id
		final String getTime = "select * from unfinish_record where _id=" + id;// 获取当前事件
		// 查询thirtyday_score表
		Cursor cursor1 = dbHelper.getReadableDatabase().rawQuery(SELECT_TABLE_SQL, null);
		while (cursor1.moveToNext()) {
			String _id = String.valueOf(cursor1.getInt(0));
		}
		cursor1.close();

		// 查询thirtyday_thoughts表
		cursor1 = dbHelper.getReadableDatabase().rawQuery(SELECT_TABLE_SQL1, null);
		while (cursor1.moveToNext()) {
			String _id = String.valueOf(cursor1.getInt(0));
		}
		cursor1.close();

		// editText不能编辑，为了得到score
		editText_score.setInputType(InputType.TYPE_NULL);
		editText_score.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入自定义对话框
				createDialog();
			}
		});
		// 保存
		btSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 非空判断，为空提示
				try {
					// get_editText_score is checked before the thoughts text, so a null score
					// throws here before anything is written.
					if (get_editText_score.equals("") || editText_thoughts.getText().toString().equals("")) {
						new AlertDialog.Builder(PDRecord.this).setMessage("请填写完整！").setPositiveButton("确定", null)
								.show();
					} else {
						// 写入数据库
						updateScoreAndThoughts(id, Integer.valueOf(get_editText_score),
								editText_thoughts.getText().toString());

						Toast.makeText(PDRecord.this, "添加成功!", 500).show();
						// 返回主界面
						PDRecord.this.finish();
						// The screen finishes and then starts a fresh Main. The save button, the
						// back button and the back key all do this.
						Intent intent = new Intent(PDRecord.this, Main.class);
						startActivity(intent);

					}
				} catch (Exception e) {
					e.getStackTrace();
					Toast.makeText(PDRecord.this, "信息填写不完整或开始时间未到！", 500).show();
				}

			}

		});// 保存结束

		// 返回主界面
		btBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// 返回主界面
				PDRecord.this.finish();
				Intent intent = new Intent(PDRecord.this, Main.class);
				startActivity(intent);
			}
		});

		// 查找id是否在数据库中
		String Check_THIRTYDAY_SCORE = "select * from thirtyday_score where _id =" + id;
		// Builds a row keyed by id with every day column set to 0, so later updates only need to
		// set one column.
		String INSERT_THIRTYDAY_SCORE = "insert into thirtyday_score values(" + id + "," + 0 + "," + 0 + "," + 0 + ","
				+ 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + ","
				+ 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + ","
				+ 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + "," + 0 + ")";

		// Concatenating a null reference in Java yields the text null, so this SQL inserts SQL
		// NULL into every day column.
		String INSERT_THIRTYDAY_THOUGHTS = "insert into thirtyday_thoughts values(" + id + "," + null + "," + null + ","
				+ null + "," + null + "," + null + "," + null + "," + null + "," + null + "," + null + "," + null + ","
				+ null + "," + null + "," + null + "," + null + "," + null + "," + null + "," + null + "," + null + ","
				+ null + "," + null + "," + null + "," + null + "," + null + "," + null + "," + null + "," + null + ","
				+ null + "," + null + "," + null + "," + null + ")";

		// 判断数据库中id是否存在
		Cursor idCursor = dbHelper.getReadableDatabase().rawQuery(Check_THIRTYDAY_SCORE, null);
		// Both rows are inserted only when thirtyday_score has no row for the id. The thoughts row
		// is expected to exist whenever the score row does.
		if (!idCursor.moveToNext()) {
			dbHelper.getReadableDatabase().execSQL(INSERT_THIRTYDAY_SCORE);
			dbHelper.getReadableDatabase().execSQL(INSERT_THIRTYDAY_THOUGHTS);
			Cursor cursor_1 = dbHelper.getReadableDatabase().rawQuery(SELECT_TABLE_SQL, null);
			while (cursor_1.moveToNext()) {
				String _id = String.valueOf(cursor_1.getInt(0));
			}
			cursor_1.close();
			// 查询thirtyday_thoughts表
			cursor1 = dbHelper.getReadableDatabase().rawQuery(SELECT_TABLE_SQL1, null);
			while (cursor1.moveToNext()) {
				String _id = String.valueOf(cursor1.getInt(0));
			}
			cursor1.close();
		}
		idCursor.close();
		// 从数据库中读取数据
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(getTime, null);
		// Columns are read by position: 1 title, 2 start date, 3 stop date, 4 details. If several
		// rows matched, the last one wins.
		while (cursor.moveToNext()) {
			String title = cursor.getString(1);
			String starttime = cursor.getString(2);
			String stoptime = cursor.getString(3);
			pdr_title.setText(title);
			pdr_starttime.setText(starttime);
			startTime = starttime;
			pdr_stoptime.setText(stoptime);
			// 进行时间的加减
			Date d1 = null;
			try {
				d1 = sdf.parse(startTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}// 开始时间

			Date d2 = null;
			try {
				// Formatting today and parsing it back drops the time of day, so both dates sit at
				// midnight and the difference is a whole number of days, give or take the hour of a
				// summer-time change.
				d2 = sdf.parse(sdf.format(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}// 当前时间
				// 相减得到相差时间
			long diff = d2.getTime() - d1.getTime();

			// Dividing the milliseconds by 86400000 and rounding gives whole days, also when a
			// summer-time change makes one of them 23 or 25 hours long. The +1 makes the start day
			// show as day 1, and the result is clamped to 0..30. A start two days ago gives
			// 172800000 ms, which is 2 and then 3 days.
			int xDays = (int) Math.round(diff / (1000.0 * 60 * 60 * 24));// 相差天数
			xDays = xDays + 1;
			if (xDays > 30) {// 时间超过30，设置为30
				xDays = 30;
			} else if (xDays <= 0) {// 时间小于等于0，设置为0
				xDays = 0;
			}
			String s_days = String.valueOf(xDays);
			pdr_days.setText(s_days + " 天");
			// Captured by the click listener below, so each press shows the details text read
			// here.
			String details = cursor.getString(4);
			pdr_details.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(PDRecord.this).setTitle("详情").setMessage(details)
							.setPositiveButton("确定", null).show();
				}

			});
		}
		cursor.close();
	}// oncreate结束

	/**
	 * 更新
	 */
	public void updateScoreAndThoughts(int id, int value, String thoughts) {
		try {
			// Recomputes the day offset from startTime instead of reusing the onCreate value, so a
			// screen left open past midnight saves to the new day.
			Date d1 = sdf.parse(startTime);
			Date d2 = sdf.parse(sdf.format(new Date()));
			String s;
			long diff = d2.getTime() - d1.getTime();
			// Unlike the displayed count there is no +1 here, so the first day maps to index 0.
			// This relies on onCreate having set startTime from the record row. Rounding keeps a
			// summer-time change from losing a day, as in onCreate.
			long days = Math.round(diff / (1000.0 * 60 * 60 * 24));
			// Maps the offset 0..29 to a column name. For example, a start three days ago gives
			// 259200000 ms, which is 3 days, so the column is "four". Offsets outside that range
			// fall to the default.
			switch ((int) days) {
			case 0:
				s = "one";
				break;
			case 1:
				s = "two";
				break;
			case 2:
				s = "three";
				break;
			case 3:
				s = "four";
				break;
			case 4:
				s = "five";
				break;
			case 5:
				s = "six";
				break;
			case 6:
				s = "seven";
				break;
			case 7:
				s = "eight";
				break;
			case 8:
				s = "nine";
				break;
			case 9:
				s = "ten";
				break;
			case 10:
				s = "eleven";
				break;
			case 11:
				s = "twelve";
				break;
			case 12:
				s = "thirteen";
				break;
			case 13:
				s = "fourteen";
				break;
			case 14:
				s = "fifteen";
				break;
			case 15:
				s = "sixteen";
				break;
			case 16:
				s = "seventeen";
				break;
			case 17:
				s = "eighteen";
				break;
			case 18:
				s = "nineteen";
				break;
			case 19:
				s = "twenty";
				break;
			case 20:
				s = "twenty_one";
				break;
			case 21:
				s = "twenty_two";
				break;
			case 22:
				s = "twenty_three";
				break;
			case 23:
				s = "twenty_four";
				break;
			case 24:
				s = "twenty_five";
				break;
			case 25:
				s = "twenty_six";
				break;
			case 26:
				s = "twenty_seven";
				break;
			case 27:
				s = "twenty_eight";
				break;
			case 28:
				s = "twenty_nine";
				break;
			case 29:
				s = "thirty";
				break;
			default:
				s = null;// 没有赋值运行错误
				break;
			}
			// 写入数据库
			String pdrSQL = "update thirtyday_score set " + s + "=" + value + " where _id=" + id;
			String pdrThoughtsSQL = "update thirtyday_thoughts set " + s + "=?" + " where _id="
					+ id;
			dbHelper.getReadableDatabase().execSQL(pdrSQL);
			dbHelper.getReadableDatabase().execSQL(pdrThoughtsSQL, new Object[] { thoughts });

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	protected void createDialog() {

		NumberPicker mPicker = new NumberPicker(this);
		// 设置分数范围
		mPicker.setMinValue(1);
		mPicker.setMaxValue(10);

		// This listener runs only when the value changes. Confirming the dialog without moving the
		// picker leaves get_editText_score unchanged.
		mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				editText_score.setText(String.valueOf(newVal));
				// The number is read back before the unit is appended, so get_editText_score never
				// contains the suffix.
				get_editText_score = editText_score.getText().toString();
				editText_score.setText(get_editText_score + "  分");
			}

		});

		AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle("今日表现").setView(mPicker)
				.setPositiveButton("确定", null).create();

		mAlertDialog.show();

	}// createDialog

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown even though nothing is added to it.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * 返回键返回主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here. super.onKeyDown still runs afterwards for every key,
		// including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回主界面
			PDRecord.this.finish();
			Intent intent = new Intent(PDRecord.this, Main.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where onCreate failed before the helper was created.
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
}
