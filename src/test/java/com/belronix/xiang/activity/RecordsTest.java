/*
 * Robolectric tests of the record screens. They run against the same SQLite file the app opens,
 * mydb.db3 at version 1, which small static helpers write and read. The tests cover Main's list
 * and routing, Graphs' drawn chart and share intent, AddItems' date picker and form checks,
 * PDRecord's day counting with its per-day score and thought columns, and Thoughts' list. The
 * tests expect empty tables at the start, so the first record inserted gets _id 1.
 */
package com.belronix.xiang.activity;

import static com.belronix.xiang.activity.HomeAndGuideTest.assertBackOpensMain;
import static com.belronix.xiang.activity.HomeAndGuideTest.assertOpens;
import static com.belronix.xiang.activity.LiteratureTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belronix.xiang.assembly.MyGraphs;
import com.belronix.xiang.dao.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	/**
	 * Each call opens the helper, runs one statement with bound arguments, and closes it. It uses
	 * the application context, so it reaches the same database file as the screens.
	 */
	static void sql(String sql, Object... args) {
		DatabaseHelper dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "mydb.db3", 1);
		dbHelper.getWritableDatabase().execSQL(sql, args);
		dbHelper.close();
	}

	static void addRecord(String title, String start) {
		// A null _id lets SQLite assign the next id. The start date fills two of the columns, and
		// the details become the title plus " details".
		sql("insert into unfinish_record values (null,?,?,?,?)", title, start, start, title + " details");
	}

	static Intent withId(Class<?> screen, Object id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// The runtime type chooses the putExtra overload: PDRecord reads the id as a String ("1"),
		// while Graphs and Thoughts read it as an int (1).
		return id instanceof String ? intent.putExtra("id", (String) id) : intent.putExtra("id", (Integer) id);
	}

	@Test
	public void mainListsRecordsAndOpensEachScreenForOne() {
		addRecord("跑步", "2027-01-01");
		addRecord("早起", "2027-01-02");
		Main main = Robolectric.setupActivity(Main.class);
		ListView list = (ListView) main.findViewById(R.id.lv_main);
		assertEquals(2, list.getCount());
		// The second record, with _id 2, is row 1, so the click below should pass the String "2".
		assertEquals("早起", row(list, 1));

		shadowOf(list).performItemClick(1);
		Intent pdrecord = shadowOf(main).getNextStartedActivity();
		assertEquals(PDRecord.class.getName(), pdrecord.getComponent().getClassName());
		assertEquals("2", pdrecord.getStringExtra("id"));
		assertTrue(main.isFinishing());

		Class<?>[] screens = { Graphs.class, Thoughts.class };
		for (int which = 0; which < 2; which++) {
			main = Robolectric.setupActivity(Main.class);
			list = (ListView) main.findViewById(R.id.lv_main);
			// Calls the listener directly, with a null view and id 0; Main's handler uses only the
			// parent and the position.
			list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
			// Item 0 is Graphs and item 1 is Thoughts, matching the screens array.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[which].getName(), intent.getComponent().getClassName());
			assertEquals(2, intent.getIntExtra("id", 0));
		}

		main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.img_add_items).performClick();
		assertOpens(main, AddItems.class);
		main = Robolectric.setupActivity(Main.class);
		shadowOf(main).clickMenuItem(R.id.main_literature);
		assertOpens(main, LiteratureLoad.class);
		// Opening the literature screen does not finish Main, so the same instance can still
		// handle the second menu click.
		shadowOf(main).clickMenuItem(R.id.main_article);
		assertOpens(main, ArticleListLoading.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void graphsDrawsTheScoresAndSharesAPictureOfThem() {
		addRecord("跑步", "2027-01-01");
		// Record 1 scores 10 on day one and 5 on day two; the other days have no score set.
		sql("insert into thirtyday_score (_id, one, two) values (1, 10, 5)");
		Graphs graphs = Robolectric.buildActivity(Graphs.class, withId(Graphs.class, 1)).setup().get();
		ViewGroup chartHolder = (ViewGroup) graphs.findViewById(R.id.mytu);
		View chart = chartHolder.getChildAt(0);
		assertTrue(chart instanceof MyGraphs);
		assertEquals(1300, chart.getWidth());

		Bitmap picture = Bitmap.createBitmap(1300, chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(picture));
		// day 1 scored 10 sits at the top margin, day 2 scored 5 half way down, day 3 on the x axis
		float step = (1300 - 30 - 50) / 31f;
		int axis = chart.getHeight() - 50;
		// The opaque ARGB form of the chart's point colour, rgb(0xE0, 0x6A, 0x10).
		int orange = 0xFFE06A10;
		assertEquals(orange, picture.getPixel(Math.round(50 + step), 20));
		assertEquals(orange, picture.getPixel(Math.round(50 + 2 * step), (axis + 20) / 2));
		assertEquals(orange, picture.getPixel(Math.round(50 + 3 * step), axis));
		// Day 3 lies on the axis, so the half-way pixel in its column must not be orange; this
		// shows each point is drawn at its own score.
		assertTrue(orange != picture.getPixel(Math.round(50 + 3 * step), (axis + 20) / 2));

		graphs.findViewById(R.id.bt_share).performClick();
		Intent chooser = shadowOf(graphs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals("分享", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is built around the record's title.
		assertEquals("#尝试新事情30天——跑步#...", share.getStringExtra(Intent.EXTRA_TEXT));
		File saved = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The stream URI points to a non-empty file saved in a folder named ScreenImage.
		assertTrue(saved.getParentFile().getName().equals("ScreenImage") && saved.length() > 0);

		assertBackOpensMain(graphs);
	}

	static String daysFromToday(int days) {
		// 86400000 ms is one day, and the L suffix makes the product a long; a negative count
		// means days before today.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	static String column(String table, String column) {
		DatabaseHelper dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "mydb.db3", 1);
		// The table and column names are pasted into the SQL text, so only literals from these
		// tests are passed in.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select " + column + " from " + table, null);
		// "no row" marks an empty table, which keeps it apart from a row whose column is SQL NULL;
		// getString returns null for a NULL column.
		String value = cursor.moveToNext() ? cursor.getString(0) : "no row";
		cursor.close();
		dbHelper.close();
		return value;
	}

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void addItemsSavesAFilledFormAndMainListsIt() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.img_add_items).performClick();
		ActivityController<AddItems> controller = Robolectric.buildActivity(AddItems.class,
				shadowOf(main).getNextStartedActivity()).setup();
		AddItems add = controller.get();
		// Taken now so the test can check, after destroy, that AddItems closed its database.
		SQLiteDatabase db = add.dbHelper.getReadableDatabase();

		add.findViewById(R.id.e_add_timestart).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// Month 0 is January. Choosing 1 January of next year also fills the stop field with 31
		// January, as asserted below.
		picker.updateDate(year, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted UI updates so both date fields show the new text.
		ShadowLooper.idleMainLooper();
		assertEquals(year + "-01-01", ((TextView) add.findViewById(R.id.e_add_timestart)).getText().toString());
		assertEquals(year + "-01-31", ((TextView) add.findViewById(R.id.e_add_timestop)).getText().toString());

		type(add, R.id.e_add_title, "冥想");
		add.findViewById(R.id.bt_add_save).performClick();
		// With only the title filled in, saving shows a dialog and writes nothing, so the table
		// stays empty.
		assertEquals("请填写完整！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("no row", column("unfinish_record", "title"));

		type(add, R.id.e_add_details, "每天十分钟");
		add.findViewById(R.id.bt_add_save).performClick();
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		assertOpens(add, Main.class);
		assertTrue(add.isFinishing());
		ListView list = (ListView) Robolectric.setupActivity(Main.class).findViewById(R.id.lv_main);
		// The new record is row 0 because the table was empty before.
		assertEquals("冥想", row(list, 0));

		controller.destroy();
		// Destroying the screen closes its helper, and with it the database handle taken above.
		assertFalse(db.isOpen());
	}

	@Test
	public void addItemsBackOpensMain() {
		AddItems add = Robolectric.setupActivity(AddItems.class);
		add.findViewById(R.id.bt_add_back).performClick();
		assertOpens(add, Main.class);
		// Both the back button and the Back key lead to Main.
		assertBackOpensMain(Robolectric.setupActivity(AddItems.class));
	}

	PDRecord openRecord(int days, String title) {
		addRecord(title, daysFromToday(days));
		// "1" is passed as a String because PDRecord reads it that way, and the record is the only
		// row.
		return Robolectric.buildActivity(PDRecord.class, withId(PDRecord.class, "1")).setup().get();
	}

	void score(PDRecord record, int score, String thought) {
		record.findViewById(R.id.e_pdr_score).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker picker = (NumberPicker) shadowOf(dialog).getView();
		// Fires the picker's value-change listener directly, from 1 to the score; this is how the
		// dialog's choice reaches the screen.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, score);
		type(record, R.id.e_pdr_thoughts, thought);
		record.findViewById(R.id.bt_pdr_save).performClick();
	}

	@Test
	public void pdrecordShowsTheRecordAndSavesTodaysScoreAndThought() {
		// The controller is built before the row exists, but nothing runs until setup, which comes
		// after the insert below.
		ActivityController<PDRecord> controller = Robolectric.buildActivity(PDRecord.class,
				withId(PDRecord.class, "1"));
		addRecord("跑步", daysFromToday(-2));
		PDRecord record = controller.setup().get();
		assertEquals("跑步", ((TextView) record.findViewById(R.id.tv_pdr_title)).getText().toString());
		assertEquals(daysFromToday(-2), ((TextView) record.findViewById(R.id.t_pdr_starttime)).getText().toString());
		// The start day counts as day 1, so a start two days back shows 3.
		assertEquals("3 天", ((TextView) record.findViewById(R.id.tv_pdr_day)).getText().toString());
		// Opening a record creates its score row and thoughts row: score column "thirty" starts at
		// "0", and thoughts column "one" is NULL rather than missing.
		assertEquals("0", column("thirtyday_score", "thirty"));
		assertEquals(null, column("thirtyday_thoughts", "one"));
		record.findViewById(R.id.pdr_details).performClick();
		assertEquals("跑步 details", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// An empty thought still updates the score label, but the save shows the validation
		// dialog.
		score(record, 7, "");
		assertEquals("7  分", ((TextView) record.findViewById(R.id.e_pdr_score)).getText().toString());
		assertEquals("请填写完整！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		score(record, 7, "跑了五公里");
		// On day 3, the score and the thought go to the columns named "three".
		assertEquals("7", column("thirtyday_score", "three"));
		assertEquals("跑了五公里", column("thirtyday_thoughts", "three"));
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		assertOpens(record, Main.class);
		// The database is taken from the screen's own helper before destroy, so isOpen can be
		// checked afterwards.
		SQLiteDatabase db = record.dbHelper.getReadableDatabase();
		controller.destroy();
		assertFalse(db.isOpen());

		assertBackOpensMain(Robolectric.buildActivity(PDRecord.class, withId(PDRecord.class, "1")).setup().get());
	}

	@Test
	public void pdrecordCountsDaysFromOneToThirtyAndWritesOnlyWithinThem() {
		// Cases: a start tomorrow shows 0 days and writes nothing. Today shows day 1 and writes
		// "one". A start 29 days back shows day 30 and writes "thirty". A start 30 days back still
		// shows 30, but the save is refused.
		String[][] cases = { // start day relative to today, day shown, column written
				{ "1", "0 天", null }, { "0", "1 天", "one" }, { "-29", "30 天", "thirty" }, { "-30", "30 天", null } };
		for (String[] expected : cases) {
			sql("delete from unfinish_record");
			sql("delete from thirtyday_score");
			sql("delete from thirtyday_thoughts");
			// Clearing sqlite_sequence resets AUTOINCREMENT, so each new record gets _id 1 again,
			// matching the "1" that openRecord passes.
			sql("delete from sqlite_sequence");
			PDRecord record = openRecord(Integer.parseInt(expected[0]), "早起");
			assertEquals(expected[1], ((TextView) record.findViewById(R.id.tv_pdr_day)).getText().toString());
			score(record, 9, "六点起床");
			if (expected[2] == null) {
				assertEquals("信息填写不完整或开始时间未到！", ShadowToast.getTextOfLatestToast());
				assertEquals(null, shadowOf(record).getNextStartedActivity());
			} else {
				assertEquals("9", column("thirtyday_score", expected[2]));
				assertEquals("六点起床", column("thirtyday_thoughts", expected[2]));
				assertOpens(record, Main.class);
			}
		}
	}

	@Test
	public void thoughtsListsTheDaysThatHaveOneInOrder() {
		addRecord("跑步", daysFromToday(-5));
		// Thoughts exist for days one and three only; day two stays NULL and produces no row.
		sql("insert into thirtyday_thoughts (_id, one, three) values (1, ?, ?)", "开始", "坚持");
		Thoughts thoughts = Robolectric.buildActivity(Thoughts.class, withId(Thoughts.class, 1)).setup().get();
		ListView list = (ListView) thoughts.findViewById(R.id.lv_thoughts);
		assertEquals(2, list.getCount());
		// Each row shows the day number, then the thought on its own indented line.
		assertEquals("第1天  \n        开始", row(list, 0));
		assertEquals("第3天  \n        坚持", row(list, 1));
		assertBackOpensMain(thoughts);
	}
}
