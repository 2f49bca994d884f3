/*
 * Sends GET or POST requests over plain HTTP, encodes parameter maps as UTF-8 form data and
 * returns the body decoded as UTF-8. Both request methods catch IOException, print it and return
 * null, so callers must check for null. readBytes is also used for image downloads and closes the
 * stream and connection after reading.
 */
package com.almefen.forum.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 访问服务器的工具类,服务器连不上时返回null
 */
public class HttpQuery {

	/**
	 * GET请求,参数经URL编码后附在地址后
	 * 
	 * @param host 服务器(可带端口和路径)
	 * @param action 请求的页面
	 * @param param 参数,可为null
	 * @return 服务器返回的内容
	 */
	public static String httpGetQuery(String host, String action, Map param) {
		try {
			String query = encode(param);
			URL url = new URL("http://" + host + "/" + action
					+ (query.length() > 0 ? "?" + query : ""));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST请求,参数以表单提交
	 */
	public static String httpPostQuest(String host, String action, Map param) {
		try {
			URL url = new URL("http://" + host + "/" + action);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// setDoOutput must come before getOutputStream, which opens the connection; the body
			// stream is closed before the response is read.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(param).getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(Map param) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map yields ""; entries follow the map's own iteration order, and keys and values
		// go through String.valueOf, so a null value is sent as "null".
		if (param != null) {
			Iterator it = param.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		return new String(readBytes(conn), "UTF-8");
	}

	/**
	 * 读完连接返回的内容,读完或出错都关闭连接
	 */
	public static byte[] readBytes(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until read returns -1.
		byte[] buf = new byte[1024];
		int len;
		try {
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
		} finally {
			in.close();
			conn.disconnect();
		}
		return bos.toByteArray();
	}
}
