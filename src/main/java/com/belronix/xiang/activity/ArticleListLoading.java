/*
 * Shows a loading layout while a worker thread scrapes article titles and links from the qnwz.cn
 * index page, then passes them to ArticleList. The list is built from the li items of two page
 * blocks and sent as one extra holding two parallel lists. The back key clears the shared _run
 * flag, so the worker does not open the list once it is done. Errors end in a toast and a closed
 * screen.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleListLoading extends Activity{
	private MyThread myThread;   
	/**
	 * Written on the UI thread by stopThread and read by the worker, hence volatile; false means
	 * the user left and the list must not be opened.
	 */
	private volatile boolean _run = true;
	/**
	 * Packed as [titles, addresses] for the extra that ArticleList unpacks by index.
	 */
	ArrayList articleList = new ArrayList();
	ArrayList<String> articleTitleList = new ArrayList<String>();
	ArrayList<String> articleAddressList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list_loading);
		
		myThread = new MyThread();
		myThread.start();
	}
	//按返回键时停止线程并退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// This only stops the hand-off; a download already in progress keeps running to its
    		// end.
    		stopThread(false);
    		finish();
		}
    	return super.onKeyDown(keyCode, event);
	}
	
	//停止线程方法
	public void stopThread(boolean run){
		_run = run;
	}
	
	public class MyThread extends Thread {  
	    public void run() {  
	    	Intent it = new Intent(ArticleListLoading.this, ArticleList.class);
	        try  {
	        	//连接目标数据网址
	        	Document doc = Jsoup.connect("http://www.qnwz.cn/index.html").get();
	        	
	        	//获取目标数据文件的内部节点
	        	Elements blocks = doc.getElementsByClass("newupdate_left");
	        	// Uses the li items of the first "newupdate_left" element, then of the fifth
	        	// "w330_body" element (index 4); a missing element throws and the screen closes.
	        	Elements liElements = blocks.get(0).getElementsByTag("li");
	        	//获取目标数据的标题和链接
	        	for (Element liElement : liElements){  
	        		// select returns all linked anchors in the item. text joins their texts, while
	        		// attr gives the href of the first one, so titles and addresses stay one per
	        		// li.
	        		articleTitleList.add(liElement.select("a[href]").text());
	        		articleAddressList.add(liElement.select("a[href]").attr("href"));
                }
	        	blocks = doc.getElementsByClass("w330_body");
	        	liElements = blocks.get(4).getElementsByTag("li");
	        	for (Element liElement : liElements){  
	        		articleTitleList.add(liElement.select("a[href]").text());
	        		articleAddressList.add(liElement.select("a[href]").attr("href"));
                }
	        	articleList.add(articleTitleList);
	        	articleList.add(articleAddressList);
	        	// Checked once, after the download, so leaving during the fetch is honored.
	        	if (_run) {
	        		it.putCharSequenceArrayListExtra("articleList", articleList);
	        		startActivity(it);
	        		finish();
				}
	        		
			} catch (Exception e) {
				e.printStackTrace();
				// The list cannot be had: say so and close, back to Main.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ArticleListLoading.this, "此处网络异常，请重新启动！", Toast.LENGTH_SHORT).show();
					}
				});
				finish();
			}
	    }             
	}       	      	
}
