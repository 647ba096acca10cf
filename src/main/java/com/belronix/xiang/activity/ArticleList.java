/*
 * Lists article titles received from ArticleListLoading and opens the tapped article through
 * ArticleContentLoad. Titles and addresses arrive as two parallel lists, so a row's position picks
 * the address at the same index. If the extra cannot be read, a toast is shown and the list stays
 * empty.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticleList extends Activity implements AdapterView.OnItemClickListener {

	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * Kept parallel with articleAddressList: index i of both refers to the same article.
	 */
	private ArrayList<String> articleTitleList = new ArrayList<String>();
	private ArrayList<String> articleAddressList = new ArrayList<String>();
	private ListView articleList;
	private SimpleAdapter adapter;
	ArrayList<Map<String, Object>> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);

		initData();
		articleList = (ListView) findViewById(R.id.articleList);
		initListViewData();
		sp = getSharedPreferences("YiLin", Context.MODE_PRIVATE);
		sp.getInt("isSpend", 0);
		editor = sp.edit();
	}

	@SuppressWarnings("unchecked")
	public void initData() {
		Intent intent = getIntent();
		try {
		// Element 0 of the articleList extra holds the titles and element 1 the addresses, as
		// packed by ArticleListLoading. A missing extra throws here, and both lists keep their
		// empty defaults.
		articleTitleList = (ArrayList<String>)intent.getCharSequenceArrayListExtra("articleList").get(0);
		articleAddressList = (ArrayList<String>)intent.getCharSequenceArrayListExtra("articleList").get(1);
		}catch(Exception e){
			Toast.makeText(ArticleList.this, "此处网络异常，请重新启动！", 10).show();
		}
	}

	public void initListViewData() {
		int total = articleTitleList.size();
		items = new ArrayList<Map<String, Object>>();
		// One map per title, keyed "title" so the adapter binds it to R.id.article_title in each
		// row.
		for (int i = 0; i < total; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("title", articleTitleList.get(i));
			items.add(item);
		}
		adapter = new SimpleAdapter(this, items,
				R.layout.article_list_item, new String[] { "title" },
				new int[] { R.id.article_title });
		articleList.setAdapter(adapter);
		articleList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent(ArticleList.this, ArticleContentLoad.class);
		Bundle bundle = new Bundle();
		// position indexes the address list directly, relying on it matching the title list row
		// for row.
		bundle.putString("articleAddress",articleAddressList.get(position));
		it.putExtras(bundle);
		startActivity(it);
	}
	
	
}
