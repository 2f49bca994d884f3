/*
 * Downloads an image and replaces its cache row in the database, keyed by the image URL, with the
 * current time in milliseconds stored beside the bytes.
 */
package com.almefen.forum.image;

import android.content.Context;

import com.almefen.forum.service.DBService;
import com.almefen.forum.util.HttpQuery;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public class ImageUtil {

	/**
	 * 下载图片并存入数据库的图片缓存(vnews_piccache),名称为图片地址
	 */
	public static void savePicFromUrl(String picUrl, Context context) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(picUrl)
					.openConnection();
			conn.setConnectTimeout(5000);
			byte[] pic = HttpQuery.readBytes(conn);
			DBService dbservice = new DBService(context);
			// Deleting first keeps a single row per URL when the same picture is fetched again.
			dbservice.deletePicCacheByName(picUrl);
			dbservice.addPicCache(picUrl, String.valueOf(System.currentTimeMillis()),
					pic);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
