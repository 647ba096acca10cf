/*
 * Shows the month headings handed over by LiteratureLoad in a list that grows ten rows at a time
 * as the user scrolls to a loading footer, and opens LiteratureDateList for a tapped month.
 * initData unpacks three parallel lists from one extra: contents, dates and headings.
 * initListViewData fills the first page and attaches the listeners. The scroll listener then
 * tracks the last visible row and the loaded count, and calls loadMore after a short delay. A
 * row's position doubles as the month index into all three lists.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiteratureList extends Activity implements AdapterView.OnItemClickListener {
    private ListView articleList;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * Page size: the first page and each later load add at most this many headings.
     */
    private int newItems = 10;
    private int total;
    private Handler myHandler = new Handler();
    /**
     * lastItem and itemCount are written by onScroll and read by onScrollStateChanged and
     * loadMore, so both reflect the most recent scroll event.
     */
    private int lastItem;
    private int itemCount;
    private View footView;
    private ArrayList<Map<String, Object>> items;
    private SimpleAdapter adapter;
    private ArrayList monthContents = new ArrayList<String>();
    private ArrayList monthDates = new ArrayList<String>();
    private ArrayList<String> monthHeadings = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_list);
        initData();
        footView = getLayoutInflater().inflate(R.layout.load, null);
        articleList = (ListView) findViewById(R.id.articleLV);
        initListViewData();

        sp = getSharedPreferences("Young",MODE_PRIVATE);
        sp.getInt("isSpend", 0);
        editor = sp.edit();

    }

    public void initData() {

        Intent intent = getIntent();
        try {
            // The extra holds three lists in the order LiteratureLoad adds them: index 0 contents,
            // 1 dates, 2 headings. If the extra is missing, get throws and the toast shows. The
            // fields then keep their empty lists, so total becomes 0.
            monthContents = (ArrayList<String>) intent.getCharSequenceArrayListExtra("articleList").get(0);
            monthDates = (ArrayList<String>) intent.getCharSequenceArrayListExtra("articleList").get(1);
            monthHeadings = (ArrayList<String>) intent.getCharSequenceArrayListExtra("articleList").get(2);
        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "此处网络异常，请重新启动！", 10);
            toast.show();
        }
    }

    public void initListViewData() {
        total = monthHeadings.size();
        items = new ArrayList<Map<String, Object>>();
        // The footer is added before setAdapter so it shows below the first page; its position
        // equals the number of loaded rows.
        articleList.addFooterView(footView);

        // first page holds at most 10 entries
        for (int i = 0; i < newItems && i < total; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("LiteratureDate", monthHeadings.get(i));
            items.add(item);
        }

        adapter = new SimpleAdapter(this, items,
                R.layout.article_list_item, new String[] { "LiteratureDate" },
                new int[] { R.id.article_title });
        articleList.setAdapter(adapter);
        MyOnScrollListener myListener = new MyOnScrollListener();
        articleList.setOnScrollListener(myListener);
        articleList.setOnItemClickListener(this);
    }

    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // lastItem equals itemCount only when the footer, at position itemCount, is the last
            // visible row. For example, 10 rows with rows 3 to 10 visible gives lastItem 3 + 8 - 1
            // = 10.
            if (lastItem == itemCount && scrollState == SCROLL_STATE_IDLE && itemCount <= total) {
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With total 25 the loads add 10, then 10, then only the remaining 5 since
                        // 20 + 10 > 25; the footer is removed with that last batch.
                        if (itemCount + newItems > total) {
                            loadMore(total - itemCount);
                            articleList.removeFooterView(footView);
                        }else {
                            loadMore(newItems);
                        }
                        adapter.notifyDataSetChanged();
                        // loadMore installs a fresh adapter, which resets the scroll position, so
                        // the list is moved back to the row that was last visible.
                        articleList.setSelection(lastItem);
                    }
                }, 500);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            lastItem = firstVisibleItem + visibleItemCount - 1;
            // adapter holds only the heading rows, so this count does not include the footer.
            itemCount = adapter.getCount();
            // This also covers a first page that already holds every heading, such as any total up
            // to 10, where no load is ever started.
            if (itemCount >= total) {
                articleList.removeFooterView(footView);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The loading footer is no month.
        if (view == footView) {
            return;
        }
        Intent it = new Intent(LiteratureList.this, LiteratureDateList.class);
        // Each month's lists are ArrayLists nested inside the raw monthContents and monthDates
        // lists, hence the casts. position selects the same month as the tapped heading.
        it.putStringArrayListExtra("LiteratureContent", (ArrayList<String>) monthContents.get(position));
        it.putStringArrayListExtra("Literaturedate", (ArrayList<String>) monthDates.get(position));
        startActivity(it);

    }

    /**
     * Appends num headings starting at index itemCount, so itemCount must equal items.size() when
     * this is called and itemCount + num must not exceed total. A new adapter is built over the
     * same items list and replaces the field, so later notifyDataSetChanged calls reach the
     * adapter now attached.
     */
    public void loadMore(int num) {
        for (int i = 0; i < num; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("LiteratureDate", monthHeadings.get(itemCount + i));
            items.add(item);
        }
        adapter = new SimpleAdapter(this, items,
                R.layout.article_list_item, new String[] { "LiteratureDate" },
                new int[] { R.id.article_title });
        articleList.setAdapter(adapter);
    }
}
