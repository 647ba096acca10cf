/*
 * Draws a MyGraphs chart of the thirty daily scores stored for one record and lets the user share
 * a screenshot of it. onCreate reads the id extra and loads columns 1 to 30 of that
 * thirtyday_score row as points keyed 1.0 to 30.0. It then configures the chart, places it in the
 * inflated layout and reads the record's title from unfinish_record. The share button first saves
 * the whole window as a PNG under external storage, then sends it with the title through a
 * chooser. The back key returns to Main.
 */
package com.belronix.xiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belronix.xiang.assembly.MyGraphs;
import com.belronix.xiang.dao.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

//数据分析图
public class Graphs extends Activity {

	private Graphs me;
	MyGraphs tu;
	private String message ="";
	private Button btShare;
	/**
	 * Each screenshot sets savePath and imagePath; the share handler then reads imagePath and
	 * title.
	 */
	private String savePath,imagePath,title;
	private String name = "";
	private long amount = 0; 
	SharedPreferences preferences;
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);  
		Bundle extras = getIntent().getExtras();
		int id = extras.getInt("id");
		// The int id is placed directly in the query text; with no row for it the cursor is empty
		// and the chart gets no points.
		String SELECT_TABLE_SQL = "select * from thirtyday_score where _id=" + id;
		dbHelper = new DatabaseHelper(this, "mydb.db3", 1);
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(SELECT_TABLE_SQL, null);
		HashMap<Double, Double> items = new HashMap<Double, Double>();
		// Column i becomes the point keyed i.0 for days 1 to 30, and column 0 is left out. If
		// several rows matched, the last row's values remain.
		while(cursor.moveToNext()) {
			items.put(1.0, (double) cursor.getInt(1));
			items.put(2.0, (double) cursor.getInt(2));
			items.put(3.0, (double) cursor.getInt(3));
			items.put(4.0, (double) cursor.getInt(4));
			items.put(5.0, (double) cursor.getInt(5));
			items.put(6.0, (double) cursor.getInt(6));
			items.put(7.0, (double) cursor.getInt(7));
			items.put(8.0, (double) cursor.getInt(8));
			items.put(9.0, (double) cursor.getInt(9));
			items.put(10.0, (double) cursor.getInt(10));
			items.put(11.0, (double) cursor.getInt(11));
			items.put(12.0, (double) cursor.getInt(12));
			items.put(13.0, (double) cursor.getInt(13));
			items.put(14.0, (double) cursor.getInt(14));
			items.put(15.0, (double) cursor.getInt(15));
			items.put(16.0, (double) cursor.getInt(16));
			items.put(17.0, (double) cursor.getInt(17));
			items.put(18.0, (double) cursor.getInt(18));
			items.put(19.0, (double) cursor.getInt(19));
			items.put(20.0, (double) cursor.getInt(20));
			items.put(21.0, (double) cursor.getInt(21));
			items.put(22.0, (double) cursor.getInt(22));
			items.put(23.0, (double) cursor.getInt(23));
			items.put(24.0, (double) cursor.getInt(24));
			items.put(25.0, (double) cursor.getInt(25));
			items.put(26.0, (double) cursor.getInt(26));
			items.put(27.0, (double) cursor.getInt(27));
			items.put(28.0, (double) cursor.getInt(28));
			items.put(29.0, (double) cursor.getInt(29));
			items.put(30.0, (double) cursor.getInt(30));
		}
		cursor.close();
		//data集合记录的是需要去绘制的点的数据，采用key-value结构，key为点的序号
		tu=new MyGraphs(this,items,10,1,"x","y",false);  
		tu.setResid(R.drawable.graphs_background);//把图片的id传入函数画入背景 
		tu.setTotalvalue(10);//设置y轴的总刻度
		tu.setPjvalue(1);//设置每个刻度值，比如为1，则y轴就是0,1,2,3等
		tu.setXstr("");//设置x轴单位
		tu.setYstr("");//设置y轴单位 
		tu.setMargint(20);//设置上边空白
		tu.setBackgroundColor(Color.WHITE);//设置背景颜色
		tu.setMarginb(50);//设置底部空白
		tu.setMstyle(MyGraphs.Mstyle.scroll);
		RelativeLayout rela =getlayout(R.layout.activity_graphs);
		//添加tu到mytu布局里面去
		RelativeLayout ll=(RelativeLayout) rela.findViewById(R.id.mytu);
		ll.addView(tu);
		//设置图表的大小
		RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(1300, 450);
		parm.setMargins(25, 25, 25, 25);
		tu.setLayoutParams(parm);//设置图表的布局参数
		// The inflated layout, with the chart already added, becomes the content; the share button
		// is looked up only after this.
		setContentView(rela);//设置rela为显示界面

		String SELECT_Items_TABLE_SQL = "select * from unfinish_record where _id=" + id;
		cursor = dbHelper.getReadableDatabase().rawQuery(SELECT_Items_TABLE_SQL, null);
		// Column 1 is taken as the title used in the share text; if several rows match the last
		// one wins, and with none title stays null.
		while(cursor.moveToNext()) {
			title = cursor.getString(1);
		}
		cursor.close();
		// Both queries have been read, so the helper is closed before the share button is wired.
		dbHelper.close();
		btShare = (Button) this.findViewById(R.id.bt_share);
		btShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The screenshot must be written before the Intent is built, since it sets
				// imagePath. Nothing is shared when it could not be written.
				if (!GetandSaveCurrentImage()) {
					Toast.makeText(Graphs.this, "截图保存失败！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent share_intent = new Intent();
			    share_intent.setAction(Intent.ACTION_SEND);
				share_intent.setType("image/png");
				File path = new File(imagePath);
			    // A file Uri to the saved PNG is passed as the stream the receiving app reads.
			    Uri uri = Uri.fromFile(path);;
			    share_intent.putExtra(Intent.EXTRA_STREAM,uri);  
			    share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");  
			    share_intent.putExtra(Intent.EXTRA_TEXT, "#尝试新事情30天——"+title+"#...");  
			    startActivity(Intent.createChooser(share_intent,getTitle()));
			}
		});
	}
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  
	    super.onOptionsItemSelected(item);
        return true;  
	} 
    
	//加载布局
	public RelativeLayout getlayout(int layoutId){
		RelativeLayout layout = null;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try
		{
			XmlResourceParser xml = getResources().getLayout(layoutId);
			layout = (RelativeLayout) inflater.inflate(xml, null);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return layout;
	}
	
	//获取图表截图并保存，写成时返回true
	private boolean GetandSaveCurrentImage() {  
        //1.构建Bitmap  
        WindowManager windowManager = getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        int w = display.getWidth();  
        int h = display.getHeight();  
          
        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);   
        //2.获取屏幕  
        View decorview = this.getWindow().getDecorView();  
        // With the drawing cache on, getDrawingCache returns a bitmap of the whole window, chart
        // and buttons included.
        decorview.setDrawingCacheEnabled(true);   
        Bmp = decorview.getDrawingCache();   
        SimpleDateFormat dateFormat = null;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
      
        savePath = Environment.getExternalStorageDirectory() + "/ScreenImage";
        File savef = new File(savePath);  
        // The name comes from the current time to the second, e.g. 2013-02-01-14-05-09.png. Two
        // shots in the same second share a name, and the later write replaces the file.
        String file = dateFormat.format(new Date())+ ".png";
        imagePath = savePath + "/" + file;
        File f = new File(imagePath);  
        try  
        {  
            // Creates the ScreenImage folder and the empty file first; a failure here or in the
            // write lands in the catch and returns false.
            if (!savef.exists()) {  
                savef.mkdirs();  
            }  
            if (!f.exists()) {  
                f.createNewFile();  
            }  
            FileOutputStream fos = new FileOutputStream(f);  
            if (null != fos)   
            {  
                try {
                    // PNG is lossless, so the quality argument 90 has no effect; the finally
                    // closes the stream even when compress or flush throws.
                    Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);  
                    fos.flush();  
                } finally {
                    fos.close();  
                }
            }  
            return true;
        } catch (Exception e) {  
            e.printStackTrace();  
            return false;
        }  
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu); 
		return true;
	}

	@Override
	// 执行按键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and starts Main; super still handles the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent(Graphs.this, Main.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
