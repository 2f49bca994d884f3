/*
 * Wraps names in a colour font tag for transfer results and shortens titles.
 */
package com.almefen.util;

/**
 * 字符串的公共方法
 */
public class StringUtil {
	/**
	 * 换乘方案中突出显示的线路名称
	 */
	public static String transiteHtmlFormater(String name) {
		return "<font color=\"#1E6EC8\">" + name + "</font>";
	}

	/**
	 * 换乘方案中突出显示的站点名称，有别名时加在括号里
	 */
	public static String transiteHtmlFormater(String busStopName, String busStopAnthorName) {
		// ("A", "B") gives A(B) inside the tag; a null alias gives just A.
		return transiteHtmlFormater(busStopAnthorName == null ? busStopName : busStopName + "(" + busStopAnthorName + ")");
	}

	/**
	 * 截取前length个字，超出时加..
	 */
	public static String subTitle(String title, int length) {
		// ("abcdef", 4) gives "abcd..".
		return title.length() > length ? title.substring(0, length) + ".." : title;
	}
}
