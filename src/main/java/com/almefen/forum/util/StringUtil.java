package com.almefen.forum.util;

/**
 * 论坛字符串工具类
 */
public class StringUtil {

	/**
	 * 截取标题,超过len个字时截断并加"..."
	 */
	public static String subTitle(String title, int len) {
		if (title != null && title.length() > len) {
			return title.substring(0, len) + "...";
		}
		return title;
	}

	/**
	 * 字符串长度,一个汉字(双字节字符)算两个字符
	 */
	public static int chineseLength(String str) {
		return str.replaceAll("[^\\x00-\\xff]", "**").length();
	}
}
