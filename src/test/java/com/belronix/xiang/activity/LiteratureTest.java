/*
 * Tests the literature section and holds helpers shared with ArticleTest and RecordsTest. The
 * helpers poll for a screen started from a worker thread, join worker threads by type, build a
 * screen from an intent, read list rows and drive a list to its footer. The first test goes from
 * Main's menu through the months, the dates and a text. The second feeds LiteratureList its own
 * data to check paging by ten. The third holds the AssetManager's monitor around setup and Back.
 */
package com.belronix.xiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiteratureTest {

	// waits for the screen's worker thread to open the next screen
	static Intent nextStarted(Activity from) throws InterruptedException {
		// Up to 1000 polls of 10 ms, about ten seconds. On timeout it returns null, and open then
		// fails on the null intent.
		for (int i = 0; i < 1000; i++) {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(10);
		}
		return null;
	}

	static void joinWorkers(Class<? extends Thread> type) throws InterruptedException {
		// Scans every live thread and joins those of the given type, waiting at most ten seconds
		// each; a thread that has already ended is not in the set.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(thread)) {
				thread.join(10000);
			}
		}
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Checking the target first makes a wrong screen fail here, with both class names shown.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String row(ListView list, int position) {
		// Builds a fresh row view from the adapter, with no view to reuse, and casts it to
		// TextView. The position must be a data row, not the footer.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	// scrolls to the footer and lets the list load what it loads there
	static void scrollToFooter(ListView list) {
		// The last position is the footer whenever the list still has one.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// Calls the list's own OnScrollListener by hand with SCROLL_STATE_IDLE, the state in which
		// the list loads more.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Advances the main looper by 500 ms, so tasks posted with a delay inside that window also
		// run.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void literatureShowsTheBundledMonthsThenTheirDatesThenAText() throws Exception {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main).clickMenuItem(R.id.main_literature);
		LiteratureLoad load = open(LiteratureLoad.class, shadowOf(main).getNextStartedActivity());
		LiteratureList list = open(LiteratureList.class, nextStarted(load));
		assertTrue(load.isFinishing());

		ListView months = (ListView) list.findViewById(R.id.articleLV);
		// Ten data rows plus one footer at first. After one scroll there are 12 rows and no
		// footer, since only two months remained.
		assertEquals(10, months.getAdapter().getCount() - months.getFooterViewsCount());
		assertEquals(1, months.getFooterViewsCount());
		assertEquals("2013年1月", row(months, 0));
		scrollToFooter(months);
		assertEquals(0, months.getFooterViewsCount());
		assertEquals(12, months.getAdapter().getCount());
		assertEquals("2013年12月", row(months, 11));

		// Position 11 is the last month, the row read just above.
		shadowOf(months).performItemClick(11);
		LiteratureDateList dateList = open(LiteratureDateList.class, shadowOf(list).getNextStartedActivity());
		ListView dates = (ListView) dateList.findViewById(R.id.literature_date_lv);
		assertEquals(3, dates.getCount());
		assertEquals("2013-12-20", row(dates, 2));
		shadowOf(dates).performItemClick(1);
		LiteratureContent content = open(LiteratureContent.class, shadowOf(dateList).getNextStartedActivity());
		assertEquals("    新的尝试，会在新的一年继续。",
				((TextView) content.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void literatureListLoadsTenMonthsAtATimeAndDropsTheFooterAtTheEnd() {
		// Three months is below one page of ten, so no footer appears. Twenty-five months take
		// three loads: 10, then 20, then 25 with the footer gone.
		for (int total : new int[] { 3, 25 }) {
			ArrayList<String> headings = new ArrayList<String>();
			ArrayList<ArrayList<String>> perMonth = new ArrayList<ArrayList<String>>();
			for (int i = 0; i < total; i++) {
				headings.add("month " + i);
				perMonth.add(new ArrayList<String>(Arrays.asList("entry " + i)));
			}
			// The same per-month list fills both of the first two slots, and the headings come
			// third.
			ArrayList<Object> extra = new ArrayList<Object>(Arrays.asList(perMonth, perMonth, headings));
			Intent intent = new Intent().putExtra("articleList", extra);
			ListView months = (ListView) Robolectric.buildActivity(LiteratureList.class, intent).setup().get()
					.findViewById(R.id.articleLV);
			// Runs the work posted during setup before anything is counted.
			ShadowLooper.idleMainLooper();
			if (total == 3) {
				assertEquals(0, months.getFooterViewsCount());
				assertEquals(3, months.getCount());
				continue;
			}
			scrollToFooter(months);
			// After the first scroll there are 20 rows, and the footer stays because five months
			// remain.
			assertEquals(20, months.getAdapter().getCount() - months.getFooterViewsCount());
			assertEquals(1, months.getFooterViewsCount());
			scrollToFooter(months);
			assertEquals(0, months.getFooterViewsCount());
			// Row 24 exists only after the third load.
			assertEquals("month 24", row(months, 24));
		}
	}

	@Test
	public void backOnTheLoadingScreenClosesItAndOpensNothing() throws Exception {
		ActivityController<LiteratureLoad> controller = Robolectric.buildActivity(LiteratureLoad.class);
		LiteratureLoad load = controller.get();
		// the worker waits for the assets until Back has been pressed
		synchronized (load.getAssets()) {
			// setup runs onCreate through onResume while the monitor is held, so the worker starts
			// before Back is pressed.
			controller.setup();
			load.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		// The worker can continue only after the synchronized block ends; joining it makes the
		// assertions see its final outcome.
		joinWorkers(LiteratureLoad.MyThread.class);
		assertTrue(load.isFinishing());
		assertNull(shadowOf(load).getNextStartedActivity());
	}
}
