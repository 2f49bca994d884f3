/*
 * Builds a database on first open by running an SQL script from assets, one statement per line.
 * init stores the single instance that getInstance returns, and getDatabase makes sure the file
 * exists before opening a separate connection.
 */
package com.almefen.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 公交数据库：第一次使用时执行assets中的busdata.sql（cnbusw线路表, cnbus站点表）
 * 收藏数据库FavoritesDatabaseHelper也用同样的方式建立
 */
public class BusDataBaseHelper extends SQLiteOpenHelper {
	private static BusDataBaseHelper instance;
	private Context context;
	private String dataFile;

	protected BusDataBaseHelper(Context context, String dbName, String dataFile) {
		super(context, dbName, null, 1);
		this.context = context;
		this.dataFile = dataFile;
	}

	/**
	 * 程序启动时交出一次Context
	 */
	public static void init(Context context) {
		// getInstance returns null until this runs, and each call replaces the instance.
		instance = new BusDataBaseHelper(context.getApplicationContext(), "bus.db", "busdata.sql");
	}

	public static BusDataBaseHelper getInstance() {
		return instance;
	}

	/**
	 * 每次返回一个新打开的连接，调用者用完后关闭
	 */
	public SQLiteDatabase getDatabase() {
		// Forces creation on first use, so onCreate has already run the script before the file is
		// opened directly.
		getReadableDatabase();
		return SQLiteDatabase.openDatabase(context.getDatabasePath(getDatabaseName()).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(dataFile), "UTF-8"));
			String line;
			// Blank lines are skipped. The -- check runs on the untrimmed line, so an indented
			// comment line is still executed as SQL.
			while ((line = reader.readLine()) != null) {
				// 每行一条语句，--开头的是注释
				if (line.trim().length() > 0 && !line.startsWith("--"))
					db.execSQL(line);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
