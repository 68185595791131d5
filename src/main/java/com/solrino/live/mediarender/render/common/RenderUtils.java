/*
 * getTypeName ignores its argument and returns an empty string for every type.
 */
package com.solrino.live.mediarender.render.common;

/**
 * 渲染工具类
 */
public class RenderUtils {

	static String getTypeName(int type) {
		String name = "";

		return name;
	}
}
