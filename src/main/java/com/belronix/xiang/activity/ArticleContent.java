/*
 * Shows an article's title, source information and body. These arrive as the strings articleTitle,
 * articleInfo and articleContent in the starting Intent's extras, which ArticleContentLoad fills
 * in. The extras bundle must be present, because it is read without a null check.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ArticleContent extends Activity {
	private String title;
	private String info;
	private String content;
	private TextView articleTitle;
	private TextView articleInfo;
	private TextView articleContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_content);
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("articleTitle");
		info = bundle.getString("articleInfo");
		content = bundle.getString("articleContent");
		articleTitle = (TextView) findViewById(R.id.article_title);
		articleInfo = (TextView) findViewById(R.id.article_info);
		articleContent = (TextView) findViewById(R.id.article_content);
		articleTitle.setText(title);
		articleInfo.setText(info);
		articleContent.setText(content);
	}

}
