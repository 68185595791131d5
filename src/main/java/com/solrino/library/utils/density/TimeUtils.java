/*
 * Formats durations and dates as strings. A duration uses a resource-driven format chosen by its
 * length, dates go through SimpleDateFormat patterns, and countdowns use fixed HH:mm:ss or mm:ss
 * patterns. formatDuration writes through one static Formatter whose output buffer and argument
 * array are shared by every call.
 */
package com.solrino.library.utils.density;

import android.content.Context;

import com.solrino.library.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * 时间格式转换工具类
 */
public class TimeUtils {

	/**
	 * The formatter appends to this builder, so formatDuration clears it before each use; without
	 * that, earlier results would stay in front of the new text.
	 */
	private static StringBuilder   formatBuilder= new StringBuilder();
	private static Formatter  formatter = new Formatter(formatBuilder, Locale.ENGLISH);
	private static final Object[] formatArgs = new Object[5];
    
	/**
	 *   < 1 hours,  使用 R.string.durationformatshort 
	 *   >= 1 hours,  使用 R.string.durationformatlong 
	 * @param context
	 * @param timeInMillise 时长（按秒计算）
	 * @return
	 */
	public static String formatDuration(Context context,long timeInMillise){
		
		// The value is used as seconds, and the short resource is chosen below 3600. The arguments
		// are hours, total minutes, minute of hour, total seconds and second of minute: 3725 gives
		// 1, 62, 2, 3725, 5, and the resource string decides which of them appear.
		long durationInSeconds = timeInMillise;
		int i = R.string.durationformatshort;
		if(durationInSeconds < 3600){
			i = R.string.durationformatshort;
		}else{
			i = R.string.durationformatlong;
		}
		 
		final String formatStr = context.getString(i);
        formatBuilder.setLength(0);
        formatArgs[0] = durationInSeconds / 3600;
        formatArgs[1] = durationInSeconds / 60;
        formatArgs[2] = (durationInSeconds / 60) % 60;
        formatArgs[3] = durationInSeconds;
        formatArgs[4] = durationInSeconds % 60;
        return formatter.format(formatStr, formatArgs).toString();
	}
	
	/**
	 * 日期格式化 参考格式 yyyyMMddHHmmss
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String formatDate(long date, String format) {
		// Any failure, such as an invalid pattern, is swallowed and gives null.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			return dateFormat.format(new Date(date));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 当前时间，格式 yyyyMMddHHmmss
	 * @return
	 */
	public static String formatNowCompact() {
		return formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
	}
	
	/**
	 * 日期格式化 
	 * @param format  参考格式   yyyyMMddHHmmss
	 * @return
	 */
	public static String formatNow(String format) {
		return formatDate(System.currentTimeMillis(), format);
	}
	
	/**
	 * 获取当前时间的毫秒形式
	 * @return
	 */
	public static long getCurrentMillis() {
		return Calendar.getInstance().getTimeInMillis();
	}

	/**
	 * 倒计时格式 HH:mm:ss
	 * @param millis 剩余毫秒
	 */
	public static String formatHms(long millis) {
		// Negative values are clamped to zero and hours are not wrapped, so 90000000 ms gives
		// "25:00:00".
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/**
	 * 倒计时格式 mm:ss（分钟不按小时折算）
	 * @param millis 剩余毫秒
	 */
	public static String formatMs(long millis) {
		// Minutes keep counting past 59, so 3725000 ms gives "62:05".
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
