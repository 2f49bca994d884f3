/*
 * Helpers for title truncation, a double-width length count and a hex SHA-256 digest.
 */
package com.almefen.forum.util;

import java.security.MessageDigest;

/**
 * 论坛字符串工具类
 */
public class StringUtil {

	/**
	 * 截取标题,超过len个字时截断并加"..."
	 */
	public static String subTitle(String title, int len) {
		if (title != null && title.length() > len) {
			// E.g. "abcdef" with len 4 gives "abcd..."; null, or a title of len characters or
			// fewer, comes back unchanged.
			return title.substring(0, len) + "...";
		}
		return title;
	}

	/**
	 * 字符串长度,一个汉字(双字节字符)算两个字符
	 */
	public static int chineseLength(String str) {
		// Each character above 0xff becomes two asterisks, so "ab中" counts 4.
		return str.replaceAll("[^\\x00-\\xff]", "**").length();
	}

	/**
	 * 字符串的SHA-256摘要(十六进制),密码不以明文保存
	 */
	public static String digest(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"))) {
				// 32 digest bytes become 64 lowercase hex characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
