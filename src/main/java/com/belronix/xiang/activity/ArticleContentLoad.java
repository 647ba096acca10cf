package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ArticleContentLoad extends Activity{
	private String articleAddress;
	private String articleTitle;
	private String articleContent;
	private String articleInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_content_load);
		// The address is appended directly after the host name, so a site-relative path starting
		// with a slash yields a full URL.
		articleAddress = this.getIntent().getExtras().getString("articleAddress");
		// Network access runs off the main thread; startActivity and finish are called from this
		// worker thread.
		new Thread(new Runnable(){
			public void run(){
				try {
					//连接目标数据网址
		        	Document doc = Jsoup.connect("http://www.qnwz.cn" + articleAddress).get();
		        	
		        	//获取目标数据文件内部节点
		        	Elements articleTitleElements = doc.getElementsByClass("title");
		        	articleTitle = articleTitleElements.text();
		        	Elements articleInfoElements = doc.getElementsByClass("info");
		        	// The source label and the click-count text are each replaced by a space.
		        	articleInfo = articleInfoElements.text().replace("来源:", " ").replace("点击: 次", " ");
		        	Elements articleContentElements = doc.getElementsByClass("content");
		        	// Every space in the body becomes a line break followed by eight spaces of
		        	// indent, so "a b" turns into two indented lines.
		        	articleContent = articleContentElements.text().replace(" ", "\n        ");
		        	Intent it = new Intent(ArticleContentLoad.this, ArticleContent.class);
		        	Bundle bundle = new Bundle();
		        	bundle.putString("articleTitle",articleTitle);
		        	bundle.putString("articleInfo",articleInfo);
		        	bundle.putString("articleContent",articleContent);
		        	it.putExtras(bundle);
		        	startActivity(it);
		        	finish();
		        		
				} catch (Exception e) {
					// On failure the user is told, and the loading screen closes back to the list.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(ArticleContentLoad.this, "此处网络异常，请重新启动！", Toast.LENGTH_SHORT).show();
						}
					});
					finish();
				}
			}
		}).start();
	
	}
}
