/*
 * Creates the forum database file with a settings table and a picture cache table, then records
 * database version 1.1 in the settings table.
 */
package com.almefen.forum.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * 论坛数据库初始化
 */
public class DataBaseHelper {

	/** 数据库名称 */
	public static final String DB_NAME = "forum.db";

	private Context context;

	public DataBaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * 建配置表和图片缓存表,并记下数据库版本1.1
	 */
	public void createDataBase() throws IOException {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME,
				Context.MODE_PRIVATE, null);
		try {
			db.execSQL("create table if not exists vnews_sysconfig ("
					+ " id INTEGER primary key autoincrement, item TEXT, value TEXT)");
			db.execSQL("create table if not exists vnews_piccache ("
					+ " id INTEGER primary key autoincrement, name TEXT, time TEXT, pic BLOB)");
			// Deleting first leaves exactly one dbversion row, so calling createDataBase again
			// adds no duplicates.
			db.delete("vnews_sysconfig", "item=?", new String[]{"dbversion"});
			db.execSQL("insert into vnews_sysconfig(item,value) values('dbversion','1.1')");
		} finally {
			// The finally block closes the connection even when a statement throws.
			db.close();
		}
	}
}
