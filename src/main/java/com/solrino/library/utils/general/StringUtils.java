/*
 * Helpers for blank checks, display-width counting, pulling file names and extensions from URLs
 * and paths, and truncation. getFileNameFromUrl strips the query with stripQueryString before
 * taking the last segment. The name helpers return null or empty input unchanged, while the
 * extension and truncation helpers return "" instead.
 */
package com.solrino.library.utils.general;

import android.text.TextUtils;

import java.io.File;

public class StringUtils {
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		}
		// Whitespace-only input counts as blank, e.g. "  " trims to length 0.
		return str.trim().length() == 0;
	}

	/**
	 * text must be non-null; each char in the range is weighted 4 and every other char 1, e.g.
	 * "ab中" gives 1 + 1 + 4 = 6.
	 */
	public static int getCharWidth(String text) {
		char[] nodes = text.toCharArray();
		int length = 0;
		for (int i = 0; i < nodes.length; i++) {
			int n = (int) nodes[i];
			if (n >= 19968 && n <= 171941) // 0x4e00 及以上的字符 (中文) 计为 4
				length += 4;
			else
				length++;
		}
		return length;
	}

	/**
	 * remove url's query string part, starting at the first "?"
	 */
	public static String stripQueryString(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		int index = url.indexOf("?");
		return (index != -1) ? url.substring(0, index) : url;
	}

	public static String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}

		String realUrl = StringUtils.stripQueryString(url);
		int index = realUrl.lastIndexOf("/");
		// For "h/p/f.jpg?v=2" the query is dropped to "h/p/f.jpg", the last "/" is at index 3, and
		// "f.jpg" is returned.
		return (index != -1) ? realUrl.substring(index + 1) : realUrl;
	}

	public static String getFileName(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}

		int index = path.lastIndexOf(File.separator);
		return (index != -1) ? path.substring(index + 1) : path;
	}

	public static String getFileExtension(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}

		int index = path.lastIndexOf(".");
		// The dot is kept, so "a.tar.gz" gives ".gz"; a path with no dot gives "".
		return (index != -1) ? path.substring(index) : "";
	}

	public static String truncateWithEllipsis(String text, int length) {
		if (!TextUtils.isEmpty(text)) {
			// The ellipsis is appended after the first length chars, so the result can be up to
			// length + 3 long.
			return ((text.length() > length) ?
					text.substring(0, length) + "..." :
					text);
		} else {
			return "";
		}
	}
	
	public static String truncate(String text, int length) {
		if (!TextUtils.isEmpty(text)) {
			return ((text.length() > length) ?
					text.substring(0, length) :
					text);
		} else {
			return "";
		}
	}

	/** 为 null 或空串时返回 true. */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
