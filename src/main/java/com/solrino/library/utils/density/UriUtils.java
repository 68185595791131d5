package com.solrino.library.utils.density;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 
 * 
 *  * {@link Uri}的构造方法
		 统一资源定位符格式 说明 示例 
		 
		Local file （本地文件） “file://”+ path file:///storage/emulated/0/DCIM/Camera/IMG_20150208_173435.jpg 
		Content provider（多媒体数据库里的图片） “content://”+path content://media/external/images/media/668 
		Asset resource（asset目录下的资源） “asset://”+path asset://image.png 
		Drawable resource （drawable目录下的资源） “res://”+path res:///123
 * 
 * 
 */
public class UriUtils {

	/**
	 * 把文件路径转换为uri，路径为空时返回null
	 * @param filePath
	 * @return
	 */
	public static Uri toUriFromPath(String filePath){
		// A null or empty path returns null instead of pointing at an empty File.
		if(TextUtils.isEmpty(filePath)){
			return null;
		}
		return fromFile(new File(filePath));
	}
	
	/**
	 * 转换文件为uri
	 * @param file
	 * @return
	 */
	public static Uri fromFile(File file){
		return Uri.fromFile(file);
	}
	
	/**
	 * 把资源Id转换
	 * res:///123
	 * @param resourceId
	 * @return
	 */
	public static Uri fromResourceId(int resourceId) {
		return Uri.parse("res:///" + resourceId);
	}
	
	/**
	 * 参数要求
	 * res:///123
	 * @param resourceName
	 * @return
	 */
	public static Uri fromResourceName(String resourceName){
		return Uri.parse("res:///" + resourceName);
	}
	
	/**
	 * 解析uri
	 * @param uriString
	 * @return
	 */
	public static Uri parseUri(String uriString){
		// Returns null for a null or empty string instead of an empty Uri.
		if(TextUtils.isEmpty(uriString)){
			return null;
		}
		return Uri.parse(uriString);
	}
	
}
