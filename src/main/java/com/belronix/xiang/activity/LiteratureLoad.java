/*
 * Reads the everyday.txt asset on a background thread, parses it as HTML with Jsoup and passes the
 * result to LiteratureList. For each mega-month-posts-list element it collects the post titles and
 * meta dates of its post-li entries into two parallel lists. It then gathers the text of each
 * mega-posts-title element as the month headings. Pressing back clears _run, so the worker does
 * not start the next screen.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.InputStream;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LiteratureLoad extends Activity {
    private MyThread myThread;
    /**
     * volatile because the UI thread writes it in onKeyDown while MyThread reads it.
     */
    private volatile boolean _run = true;
    ArrayList articleList = new ArrayList();
    ArrayList monthContents = new ArrayList<String>();
    ArrayList monthDates = new ArrayList<String>();
    ArrayList<String> monthHeadings = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_load);
        myThread = new MyThread();
        myThread.start();
    }

    public class MyThread extends Thread {
        @Override
        public void run() {
            Intent it = new Intent(LiteratureLoad.this, LiteratureList.class);
            try {
                InputStream iFile = getAssets().open("everyday.txt");
                // The buffer is sized from available() and filled by one read call before it is
                // decoded as UTF-8.
                int size = iFile.available();

                byte[] buffer = new byte[size];
                iFile.read(buffer);
                iFile.close();
                String sFile = new String(buffer, "utf-8");
                System.out.print(sFile);
                Document doc = Jsoup.parse(sFile);
                Elements blocks = doc.getElementsByClass("mega-month-posts-list");
                // The i-th block becomes month i in monthContents and monthDates; headings are
                // matched to these months only by their order in the document.
                for (Element block : blocks) {
                    Elements lis = block.getElementsByClass("post-li");
                    ArrayList<String> literatureContentTemp = new ArrayList<String>();
                    ArrayList<String> literaturedateTemp = new ArrayList<String>();
                    for (Element li : lis) {
                        literatureContentTemp.add(li.getElementsByClass("post-title").text());
                        literaturedateTemp.add(li.getElementsByClass("meta-date").text());
                    }

                    monthContents.add(literatureContentTemp);
                    monthDates.add(literaturedateTemp);
                }

                Elements headings = doc.getElementsByClass("mega-posts-title");
                for (Element li : headings){
                    monthHeadings.add(li.text());
                }

                // The order contents, dates, headings matches the indexes 0, 1, 2 that
                // LiteratureList reads back.
                articleList.add(monthContents);
                articleList.add(monthDates);
                articleList.add(monthHeadings);

                // If back was pressed first, the parsed data is dropped and nothing starts.
                // Otherwise finish closes this loading screen once the list screen is started.
                if (_run) {
                    it.putCharSequenceArrayListExtra("articleList", articleList);
                    startActivity(it);
                    finish();
                }
            } catch (Exception e) {

                // A read or parse failure only prints a stack trace; this screen stays open and
                // nothing is started.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            stopThread(false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void stopThread(boolean run) {
        _run = run;
    }
}
