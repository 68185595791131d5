/*
 * Splits a millisecond count into whole hours, minutes and seconds by integer division, then
 * builds one of three strings from them. The first is a zero-padded H:M:S string, the second
 * leaves out the hour field when it is zero, and the third uses Chinese units and leaves out any
 * zero field. The three builders are independent and share no state, and format simply forwards to
 * the padded form.
 */
package com.solrino.library.utils.density;

/**
 * 时间格式转换工具类
 */
public class DurationFormatUtils {

	
	/**
	 * 格式化为 时:分:秒，不足两位补0
	 * @param timeMillise
	 * @return
	 */
	public static String formatDurationHms(long timeMillise){
		
		// Sub-second remainders are truncated: 3725999 ms gives 3725 s, so hours 1, minutes 2,
		// seconds 5 and the result "01:02:05". Hours are not wrapped at 24, and 100 hours or more
		// print with all their digits. Negative input yields negative fields, which fail every > 0
		// test and print as "00:00:00".
		long totalSeconds = timeMillise / 1000;      
		long hours = totalSeconds  / 3600;      
		long minutes = (totalSeconds  % 3600) /60;      
		long seconds = totalSeconds  % 60;      
		
		StringBuffer sb = new StringBuffer();
		if(hours > 0 ){
			if(hours < 10){
				sb.append("0");
			}
			sb.append(hours);
			sb.append(":");
		}else{
			sb.append("00:");
		}
		
		if(minutes > 0){
			if(minutes < 10){
				sb.append("0");
			}
			sb.append(minutes);
			sb.append(":");
		}else{
			sb.append("00:");
		}
		
		if(seconds > 0){
			if(seconds < 10){
				sb.append("0");
			}
			sb.append(seconds);
		}else{
			sb.append("00");
		}
		
		return sb.toString();
	}
	
	/**
	 * 紧凑型，没有小时时不输出小时部分
	 * @param timeMillise
	 * @return
	 */
	public static String formatDurationHmsCompact(long timeMillise){
		
		// Same split as the padded form: 125000 ms gives "02:05", while 3725000 ms gives
		// "01:02:05" because the hour field appears once it is positive.
		long totalSeconds = timeMillise / 1000;      
		long hours = totalSeconds  / 3600;      
		long minutes = (totalSeconds  % 3600) /60;      
		long seconds = totalSeconds  % 60;      
		
		StringBuffer sb = new StringBuffer();
		if(hours > 0 ){
			if(hours < 10){
				sb.append("0");
			}
			sb.append(hours);
			sb.append(":");
		}
		
		if(minutes > 0){
			if(minutes < 10){
				sb.append("0");
			}
			sb.append(minutes);
			sb.append(":");
		}else{
			sb.append("00:");
		}
		
		if(seconds > 0){
			if(seconds < 10){
				sb.append("0");
			}
			sb.append(seconds);
		}else{
			sb.append("00");
		}
		
		return sb.toString();
	}
	
	
	
	/**
	 * 格式化为 x时x分x秒，为0的部分不输出
	 * 
	 * @param timeMillise
	 * @return
	 */
	public static String formatDurationChinese(long timeMillise){
		
		// Each field is appended only when positive and without padding, so 3605000 ms gives
		// "1时5秒" and anything under one second gives an empty string.
		long totalSeconds = timeMillise / 1000;      
		long hours = totalSeconds  / 3600;      
		long minutes = (totalSeconds  % 3600) /60;      
		long seconds = totalSeconds  % 60;      
		
		StringBuffer sb = new StringBuffer();
		if(hours > 0 ){
			sb.append(hours);
			sb.append("时");
		}
		
		if(minutes > 0){
			sb.append(minutes);
			sb.append("分");
		}
		
		if(seconds > 0){
			sb.append(seconds);
			sb.append("秒");
		}
		
		return sb.toString();
	}

	/** 同 formatDurationHms: 毫秒格式化为 时:分:秒. */
	public static String format(long timeMillise) {
		return formatDurationHms(timeMillise);
	}
}
