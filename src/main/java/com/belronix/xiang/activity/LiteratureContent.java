/*
 * Shows the text passed in the content extra in a single text view, with four spaces in front of
 * it.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiteratureContent extends Activity {
    private TextView content;
    private String literatureContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literature_content);
        literatureContent = getIntent().getExtras().getString("content");
        content = (TextView) findViewById(R.id.content);
        // The four leading spaces indent the first line; a null extra value would be shown as the
        // word null after them.
        content.setText("    " + literatureContent);
    }
}
