package com.belronix.xiang.activity;

import static com.belronix.xiang.activity.HomeAndGuideTest.assertBackOpensMain;
import static com.belronix.xiang.activity.HomeAndGuideTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belronix.xiang.assembly.MyGraphs;
import com.belronix.xiang.dao.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	static void sql(String sql, Object... args) {
		DatabaseHelper dbHelper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "mydb.db3", 1);
		dbHelper.getWritableDatabase().execSQL(sql, args);
		dbHelper.close();
	}

	static void addRecord(String title, String start) {
		sql("insert into unfinish_record values (null,?,?,?,?)", title, start, start, title + " details");
	}

	static Intent withId(Class<?> screen, Object id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		return id instanceof String ? intent.putExtra("id", (String) id) : intent.putExtra("id", (Integer) id);
	}

	@Test
	public void mainListsRecordsAndOpensEachScreenForOne() {
		addRecord("跑步", "2027-01-01");
		addRecord("早起", "2027-01-02");
		Main main = Robolectric.setupActivity(Main.class);
		ListView list = (ListView) main.findViewById(R.id.lv_main);
		assertEquals(2, list.getCount());
		assertEquals("早起", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		shadowOf(list).performItemClick(1);
		Intent pdrecord = shadowOf(main).getNextStartedActivity();
		assertEquals(PDRecord.class.getName(), pdrecord.getComponent().getClassName());
		assertEquals("2", pdrecord.getStringExtra("id"));
		assertTrue(main.isFinishing());

		Class<?>[] screens = { Graphs.class, Thoughts.class };
		for (int which = 0; which < 2; which++) {
			main = Robolectric.setupActivity(Main.class);
			list = (ListView) main.findViewById(R.id.lv_main);
			list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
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
		shadowOf(main).clickMenuItem(R.id.main_article);
		assertOpens(main, ArticleListLoading.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void graphsDrawsTheScoresAndSharesAPictureOfThem() {
		addRecord("跑步", "2027-01-01");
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
		int orange = 0xFFE06A10;
		assertEquals(orange, picture.getPixel(Math.round(50 + step), 20));
		assertEquals(orange, picture.getPixel(Math.round(50 + 2 * step), (axis + 20) / 2));
		assertEquals(orange, picture.getPixel(Math.round(50 + 3 * step), axis));
		assertTrue(orange != picture.getPixel(Math.round(50 + 3 * step), (axis + 20) / 2));

		graphs.findViewById(R.id.bt_share).performClick();
		Intent chooser = shadowOf(graphs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals("分享", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("#尝试新事情30天——跑步#...", share.getStringExtra(Intent.EXTRA_TEXT));
		File saved = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(saved.getParentFile().getName().equals("ScreenImage") && saved.length() > 0);

		assertBackOpensMain(graphs);
	}
}
