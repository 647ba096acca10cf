/*
 * Robolectric tests of the article section, run against a site server started as a separate JVM
 * process once for the whole class. One test follows Main's menu through the loading screen to the
 * list, then opens one article. The other two point http.proxyPort at a port with no listener, or
 * at a socket the test answers by hand, to check the failure path and the Back key. Every test
 * that changes http.proxyPort restores it to site.port in finally, so later tests still reach the
 * server.
 */
package com.belronix.xiang.activity;

import static com.belronix.xiang.activity.LiteratureTest.joinWorkers;
import static com.belronix.xiang.activity.LiteratureTest.nextStarted;
import static com.belronix.xiang.activity.LiteratureTest.open;
import static com.belronix.xiang.activity.LiteratureTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's fixed host reaches the site stand-in (stubs/SiteServer.java) through the JVM's
 * http.proxyHost and http.proxyPort, which the build sets.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * Shared by every test in the class; started before the first test and destroyed after the
	 * last.
	 */
	private static Process site;

	@BeforeClass
	public static void startTheSiteStandIn() throws Exception {
		// Runs the java launcher from the current JVM's home on a single-file source program and
		// passes the port from the site.port property. Stderr is merged into stdout, so the single
		// readLine below sees output from either stream.
		site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SiteServer.java",
				System.getProperty("site.port")).redirectErrorStream(true).start();
		// its first line says that it listens
		new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopTheSiteStandIn() {
		site.destroy();
	}

	/**
	 * Reads the text of one TextView on the article screen by view id.
	 */
	static String text(ArticleContent article, int view) {
		return ((TextView) article.findViewById(view)).getText().toString();
	}

	@Test
	public void articlesListTheSitesLinksAndShowOneArticle() throws Exception {
		Main main = Robolectric.setupActivity(Main.class);
		shadowOf(main).clickMenuItem(R.id.main_article);
		// open asserts that the intent targets the named class and then builds it; nextStarted
		// polls while the loading screen's worker fetches the page.
		ArticleListLoading load = open(ArticleListLoading.class, shadowOf(main).getNextStartedActivity());
		ArticleList list = open(ArticleList.class, nextStarted(load));
		// The loading screen finishes itself after it has opened the list.
		assertTrue(load.isFinishing());

		ListView titles = (ListView) list.findViewById(R.id.articleList);
		// The served front page yields five titles; row 3 is the one opened below.
		assertEquals(5, titles.getCount());
		assertEquals("迈出第一步", row(titles, 0));
		assertEquals("跑步教会我的事", row(titles, 3));
		shadowOf(titles).performItemClick(3);
		ArticleContentLoad contentLoad = open(ArticleContentLoad.class, shadowOf(list).getNextStartedActivity());
		ArticleContent article = open(ArticleContent.class, nextStarted(contentLoad));
		assertEquals("跑步教会我的事", text(article, R.id.article_title));
		// The info line keeps the two leading and two trailing spaces exactly as the screen sets
		// them.
		assertEquals("  本站编辑 时间: 2013-06-08  ", text(article, R.id.article_info));
		assertEquals("第一次只跑了一公里就停下来喘气。\n        后来每天多跑一点点。\n        原来坚持不是一次用尽力气，而是每天都不放弃。",
				text(article, R.id.article_content));
	}

	@Test
	public void loadingScreenSaysSoAndClosesWhenTheSiteCannotBeReached() throws Exception {
		// Binding port 0 picks a free port; closing it at once leaves that port with no listener,
		// so the worker's connection cannot be made.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			ArticleListLoading load = Robolectric.setupActivity(ArticleListLoading.class);
			joinWorkers(ArticleListLoading.MyThread.class);
			// The worker's result is posted to the main looper; idling it runs that result so the
			// toast appears.
			ShadowLooper.idleMainLooper();
			assertEquals("此处网络异常，请重新启动！", ShadowToast.getTextOfLatestToast());
			assertTrue(load.isFinishing());
			assertNull(shadowOf(load).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", System.getProperty("site.port"));
		}
	}

	@Test
	public void backOnTheLoadingScreenClosesItAndOpensNothing() throws Exception {
		// This server socket accepts the worker's request but holds the reply, so the request is
		// still pending when Back is pressed.
		ServerSocket proxy = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			ArticleListLoading load = Robolectric.setupActivity(ArticleListLoading.class);
			// the front page is answered only after Back has been pressed
			try (Socket request = proxy.accept()) {
				load.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				OutputStream out = request.getOutputStream();
				// A raw HTTP response whose body is the front-page HTML; Connection: close, plus
				// closing the socket when the try block ends, marks the end of the body.
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nConnection: close\r\n\r\n"
						+ new String(Files.readAllBytes(Paths.get("stubs/index.html")), StandardCharsets.UTF_8))
						.getBytes(StandardCharsets.UTF_8));
			}
			joinWorkers(ArticleListLoading.MyThread.class);
			// The page still arrives after Back, yet the screen only finishes and starts nothing.
			assertTrue(load.isFinishing());
			assertNull(shadowOf(load).getNextStartedActivity());
		} finally {
			proxy.close();
			System.setProperty("http.proxyPort", System.getProperty("site.port"));
		}
	}
}
