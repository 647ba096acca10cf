/*
 * Opens the app's SQLite database and, when the file is first created, builds three tables.
 * unfinish_record holds the records, while thirtyday_score and thirtyday_thoughts each have one
 * column per day, from one to thirty. Callers such as Thoughts build the helper with a file name
 * and a version, read through getReadableDatabase, and close it afterwards.
 */
package com.belronix.xiang.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
    //3个字符串变量，用于保存创建3个表的SQL语句
    final String CREATE_UNFINISH_TABLE_SQL = "create table unfinish_record ("
			+ "_id integer primary key autoincrement,"
			+ "title varchar(50),"
			+ "starttime varchar(10),stoptime varchar(10),"
			+ "content varchar(300))";
	/**
	 * _id has no autoincrement: PDRecord gives each row the _id of its record in unfinish_record.
	 */
	final String CREATE_UNFINISH_SCORE_TABLE_SQL = "create table thirtyday_score (" 
	        + "_id integer primary key ," 
			+ "one integer,two integer,three integer,four integer,five integer,"
			+ "six integer,seven integer,eight integer,nine integer,ten integer,"
			+ "eleven integer,twelve integer,thirteen integer,fourteen integer,fifteen integer,"
			+ "sixteen integer,seventeen integer,eighteen integer,nineteen integer,twenty integer,"
			+ "twenty_one integer,twenty_two integer,twenty_three integer,twenty_four integer,twenty_five integer,"
			+ "twenty_six integer,twenty_seven integer,twenty_eight integer,twenty_nine integer,thirty integer)";
    /**
     * As in thirtyday_score, _id is supplied by whoever inserts the row rather than generated.
     * Thoughts looks a row up by the id from its intent, and a day column stays null when that day
     * has no entry.
     */
    final String CREATE_UNFINISH_THOUGHTS_TABLE_SQL = "create table thirtyday_thoughts (" 
	        + "_id integer primary key ," 
			+ "one varchar(200),two varchar(200),three varchar(200),four varchar(200),five varchar(200)," 
			+ "six varchar(200),seven varchar(200) ,eight varchar(200),nine varchar(200),ten varchar(200)," 
			+ "eleven varchar(200),twelve varchar(200),thirteen varchar(200),fourteen varchar(200),fifteen varchar(200)," 
			+ "sixteen varchar(200),seventeen varchar(200),eighteen varchar(200),nineteen varchar(200),twenty varchar(200)," 
			+ "twenty_one varchar(200),twenty_two varchar(200),twenty_three varchar(200),twenty_four varchar(200),twenty_five varchar(200)," 
			+ "twenty_six varchar(200),twenty_seven varchar(200),twenty_eight varchar(200),twenty_nine varchar(200),thirty varchar(200))";

    public DatabaseHelper(Context context, String name, int version) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
        //当第一次创建数据库的时候，创建表
        db.execSQL(CREATE_UNFINISH_TABLE_SQL);
        // onCreate runs only when the database file does not yet exist, so editing these
        // statements does not change a database that is already installed.
        db.execSQL(CREATE_UNFINISH_SCORE_TABLE_SQL);
        db.execSQL(CREATE_UNFINISH_THOUGHTS_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The method only logs the version change, so raising the version passed to the
		// constructor leaves the existing tables as they are.
		System.out.println(oldVersion + "-->" + newVersion);
	}

}
