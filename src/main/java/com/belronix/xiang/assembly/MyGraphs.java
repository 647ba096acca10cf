package com.belronix.xiang.assembly;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Line chart: a background picture, a y axis from 0 to totalvalue marked every pjvalue, an x
 * axis marked at each key, and the points (key, value) joined in key order.
 */
public class MyGraphs extends View {

	public enum Mstyle {
		scroll
	}

	// room left of the y axis for its numbers, and right of the last point
	private static final int MARGIN_LEFT = 50;
	private static final int MARGIN_RIGHT = 30;

	private HashMap<Double, Double> map;
	private int totalvalue;
	private int pjvalue;
	private String xstr;
	private String ystr;
	// a grid line across the chart at each y mark
	private boolean isylineshow;
	private int resid;
	private int margint;
	private int marginb;
	private Mstyle mstyle;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyGraphs(Context context, HashMap<Double, Double> map, int totalvalue, int pjvalue,
			String xstr, String ystr, boolean isylineshow) {
		super(context);
		this.map = map;
		this.totalvalue = totalvalue;
		this.pjvalue = pjvalue;
		this.xstr = xstr;
		this.ystr = ystr;
		this.isylineshow = isylineshow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int bottom = getHeight() - marginb;
		int right = width - MARGIN_RIGHT;
		if (resid != 0) {
			Drawable background = getResources().getDrawable(resid);
			background.setBounds(0, 0, width, getHeight());
			background.draw(canvas);
		}
		paint.setTextSize(20);
		paint.setStrokeWidth(2);
		paint.setColor(Color.BLACK);

		// y axis, its marks and its unit
		canvas.drawLine(MARGIN_LEFT, margint, MARGIN_LEFT, bottom, paint);
		for (int value = 0; value <= totalvalue; value += pjvalue) {
			float y = y(value);
			canvas.drawLine(MARGIN_LEFT - 6, y, MARGIN_LEFT, y, paint);
			canvas.drawText(String.valueOf(value), 10, y + 7, paint);
			if (isylineshow) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(MARGIN_LEFT, y, right, y, paint);
				paint.setColor(Color.BLACK);
			}
		}
		canvas.drawText(ystr, MARGIN_LEFT + 8, margint + 14, paint);

		// x axis, a mark per key, and its unit
		canvas.drawLine(MARGIN_LEFT, bottom, right, bottom, paint);
		canvas.drawText(xstr, right + 4, bottom + 7, paint);
		List<Double> keys = new ArrayList<Double>(map.keySet());
		Collections.sort(keys);
		float step = (right - MARGIN_LEFT) / (float) (keys.size() + 1);
		for (int i = 0; i < keys.size(); i++) {
			float x = MARGIN_LEFT + step * (i + 1);
			canvas.drawLine(x, bottom, x, bottom + 6, paint);
			double key = keys.get(i);
			String label = key == Math.rint(key) ? String.valueOf((long) key) : String.valueOf(key);
			canvas.drawText(label, x - paint.measureText(label) / 2, bottom + 28, paint);
		}

		// the points, joined in key order
		paint.setColor(Color.rgb(0xE0, 0x6A, 0x10));
		paint.setStrokeWidth(4);
		for (int i = 0; i < keys.size(); i++) {
			float x = MARGIN_LEFT + step * (i + 1);
			float y = y(map.get(keys.get(i)));
			canvas.drawCircle(x, y, 6, paint);
			if (i > 0) {
				canvas.drawLine(x - step, y(map.get(keys.get(i - 1))), x, y, paint);
			}
		}
	}

	// height of a value between the bottom margin (0) and the top margin (totalvalue)
	private float y(double value) {
		int bottom = getHeight() - marginb;
		return (float) (bottom - (bottom - margint) * value / totalvalue);
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}

	public void setPjvalue(int pjvalue) {
		this.pjvalue = pjvalue;
	}

	public void setXstr(String xstr) {
		this.xstr = xstr;
	}

	public void setYstr(String ystr) {
		this.ystr = ystr;
	}

	public void setMargint(int margint) {
		this.margint = margint;
	}

	public void setMarginb(int marginb) {
		this.marginb = marginb;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}
}
