/*
 * Lists the dates of one month's posts and, when a row is tapped, opens LiteratureContent with the
 * entry at the same index in the content list. Both lists arrive as intent extras from
 * LiteratureList. initData must run before the list view is built, because getListData reads the
 * date list. onItemClick relies on the two lists sharing indexes.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiteratureDateList extends Activity implements AdapterView.OnItemClickListener{

    private ListView lv;
    private ArrayList<String> literatureContent = new ArrayList<String>();
    private ArrayList<String> literaturedate = new ArrayList<String>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_date_list);
        initData();

        lv = (ListView) findViewById(R.id.literature_date_lv);
        initListViewData();
    }

    public void initData() {
        Intent intent = getIntent();
        try {
            // LiteratureLoad fills both lists in the same order from the same post entries, so an
            // index in one matches the same post in the other.
            literatureContent = intent.getStringArrayListExtra("LiteratureContent");
            literaturedate = intent.getStringArrayListExtra("Literaturedate");

        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "此处网络异常，请重新启动！", 10);
            toast.show();
        }
    }

    public void initListViewData() {

        adapter = new SimpleAdapter(this, getListData(),
                R.layout.article_list_item, new String[] { "LiteratureDate" },
                new int[] { R.id.article_title });
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent it = new Intent(LiteratureDateList.this, LiteratureContent.class);
        Bundle bd = new Bundle();
        // The row position picks the entry from the content list, not the date shown, so tapping
        // row 2 passes literatureContent.get(2).
        bd.putString("content", literatureContent.get(position));
        it.putExtras(bd);
        startActivity(it);
    }

    /**
     * Wraps each date in a one-key map under LiteratureDate, the key the adapter binds to
     * article_title. An empty date list gives an empty list view.
     */
    private List<Map<String, Object>> getListData() {

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < literaturedate.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("LiteratureDate", literaturedate.get(i));
            listItems.add(map);
        }

        return listItems;
    }

}
