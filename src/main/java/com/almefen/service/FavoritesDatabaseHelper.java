/*
 * Reuses the BusDataBaseHelper script loader for favorites.db with favorites.sql. It keeps its own
 * static instance, separate from the bus database's, and init must set it before getInstance is
 * used.
 */
package com.almefen.service;

import android.content.Context;

/**
 * 收藏数据库：收藏的站点、收藏的线路和换乘计算用的临时表，表在assets中的favorites.sql
 */
public class FavoritesDatabaseHelper extends BusDataBaseHelper {
	private static FavoritesDatabaseHelper instance;

	private FavoritesDatabaseHelper(Context context) {
		super(context, "favorites.db", "favorites.sql");
	}

	/**
	 * 程序启动时交出一次Context
	 */
	public static void init(Context context) {
		instance = new FavoritesDatabaseHelper(context.getApplicationContext());
	}

	public static FavoritesDatabaseHelper getInstance() {
		return instance;
	}
}
