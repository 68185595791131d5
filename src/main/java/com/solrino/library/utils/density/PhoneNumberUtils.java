/*
 * Formats, normalizes, classifies and extracts Chinese phone numbers using rules on leading digits
 * and length. formatPhoneNumber picks one of three dash formatters by the leading digits. The
 * stripping path removes separators, the 86 or 0086 country code and the five-digit dialing
 * prefixes 12593, 17951, 17909 and 17911. isMobileNumber, extractMobileNumber and isLandlineNumber
 * all run stripCountryCode before matching their patterns. stripCountryCode and isMobileNumber
 * call each other only on a 12-character number, and the 11-character retry cannot reach that
 * branch again.
 */
package com.solrino.library.utils.density;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话号码格式
 * 
 *  1、以13、15、18、14、17开头：手机号码（拆分为3-4-4如：185-9988-7766）
 *  2、以01、02开头：3位数区号加本地号  (拆分为3-8如：010-88668866)
 *  3、以03~09开头：4位数区号加本地号（拆分为4-8如：0354-88888888、0354-8888888）
 *  4、以400开头：     为商务短号  (拆分为3-3-4如：400-820-8208)
 * 
 */
public class PhoneNumberUtils {

	/**
	 * 一个格式化电话的工具类，按号码开头选择格式；空值、"-1"、"-2"原样返回
	 * 
	 * @param source
	 * @return
	 */
	public static String formatPhoneNumber(String source){
		String formatStr = source;
		
        // Empty input and the values "-1" and "-2" fall through every branch and come back
        // unchanged. Mobile prefixes are tested before "400", and everything else, landlines
        // included, goes to the area-code formatter.
        if (TextUtils.isEmpty(formatStr)||("-2".equals(formatStr)||"-1".equals(formatStr))) {
        	
        	
        }else if(formatStr.startsWith("13")||
        formatStr.startsWith("14")||
        formatStr.startsWith("15")||
        formatStr.startsWith("17")||
        formatStr.startsWith("18")){
        	//手机
        	formatStr=formatMobileDashes(formatStr);
        	
        }
        //以400开头：     为商务短号，为10位数长标准  (拆分为3-3-4如：400-820-8208)
        else if(formatStr.startsWith("400")){
        	formatStr=formatShortNumber(formatStr);
        	
        }else{
        	formatStr=formatAreaCodeDash(formatStr);
        }
		return formatStr;
		
	}
	
	/**
	 * 为了标准化了手机电话号码，为了可以规整化处理
	 * @param phoneNumber
	 * @return
	 */
	public static String normalizePhoneNumber(String phoneNumber) {
		// A number that begins with "+" is returned untouched before any separator is removed.
		// Otherwise "0086-138-1234-5678" loses its dashes and then "0086", leaving "13812345678".
		if (phoneNumber == null)
			return "";
		if (phoneNumber.startsWith("+"))
			return phoneNumber;
		phoneNumber = phoneNumber.replace("-", "").replace("+", "").replace(" ", "");

		if (phoneNumber.length() < 3)
			return phoneNumber;

		if (phoneNumber.length() > 4 && phoneNumber.substring(0, 4).equals("0086")) {
			phoneNumber = phoneNumber.substring(4);
		}

		// A bare 7- or 8-digit number is treated as a local number and returned at once, even when
		// it starts with 86. Longer numbers starting with 86 lose those two digits, so
		// "8613812345678" becomes "13812345678".
		if (phoneNumber.matches("^86.*") && phoneNumber.length() != 7 && phoneNumber.length() != 8) {
			phoneNumber = phoneNumber.substring(2);
		} else if (phoneNumber.length() == 7 || phoneNumber.length() == 8) {
			return phoneNumber;
		}

		if (phoneNumber.matches("^12593.*|17951.*|17909.*|17911.*")) {
			phoneNumber = phoneNumber.substring(5);
		}

		// The first pattern allows only 1–9 after the leading zero, so an area-code number with a
		// zero in its local part does not take this early return.
		if (phoneNumber.matches("^(0){1}[1-9]*$") && phoneNumber.matches("[0-9]{8,12}")) {
			return phoneNumber;
		}

		if (phoneNumber.startsWith("1") && phoneNumber.matches("^13.*|14.*|15.*|18.*") && phoneNumber.matches("[0-9]{11}")) {
		}
		return phoneNumber;
	}
	
	public static String checkPhoneNumberType(String s) {
		// Returns one of three fixed strings. Dashes, a plus sign, a leading 86 and a dialing
		// prefix are removed first. An all-digit number starting with 0 is a landline only with 8
		// to 12 digits. Any other number of 9 or more characters counts as mobile, without a check
		// that it is all digits.
		if (TextUtils.isEmpty(s)) {
			return "invalid_phone_number";
		}

		String phoneNumber = s.replace("-", "");
		phoneNumber = phoneNumber.replace("+", "");
		if (phoneNumber.matches("^86.*")) {
			phoneNumber = phoneNumber.substring(2);
		}
		if (phoneNumber.matches("^12593.*|17951.*|17909.*|17911.*")) {
			phoneNumber = phoneNumber.substring(5);
		}
		if (phoneNumber.matches("^(0){1}[0-9]*$")) {
			if (!phoneNumber.matches("[0-9]{8,12}")) {
				return "invalid_phone_number";
			}

			return "is_phone_number";
		}
		if (phoneNumber.length() >= 9) {
			return "is_mobile_phone_number";
		}
		return "invalid_phone_number";
	}

	/**
	 * Removes spaces, dashes, the country code and dialing prefixes from a phone number.
	 */
	public static String stripCountryCode(String phoneNumber) {
		// Null comes back as null. A leading 86 is kept on 7- or 8-character numbers as part of a
		// local number. If any step throws, the trace is printed and the partly stripped string is
		// returned.
		if (phoneNumber == null)
			return null;
		try {
			phoneNumber = phoneNumber.replaceAll(" ", "");
			phoneNumber = phoneNumber.replaceAll("-", "");
			phoneNumber = phoneNumber.replace("+", "");
			if (phoneNumber.matches("^86.*")) {
				if (phoneNumber.length() == 7 || phoneNumber.length() == 8) {

				} else {
					phoneNumber = phoneNumber.substring(2);
				}
			}
			if (phoneNumber.matches("^0086.*")) {
				if (phoneNumber.length() == 7 || phoneNumber.length() == 8) {

				} else {
					phoneNumber = phoneNumber.substring(4);
				}
			}
			if (phoneNumber.matches("^12593.*|17951.*|17909.*|17911.*")) {
				phoneNumber = phoneNumber.substring(5);
			}
			// A 12-character result such as "013812345678" loses its first character only when the
			// rest, "13812345678", passes the mobile test.
			if (phoneNumber.length() == 12) {
				String tmpNumber = phoneNumber.substring(1, phoneNumber.length());
				if (isMobileNumber(tmpNumber)) {
					phoneNumber = tmpNumber;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}

	/**
	 * 取出11位手机号码，不符合时返回空串
	 * @param content
	 * @return
	 */
	public static String extractMobileNumber(String content) {
		// Null becomes an empty string. The pattern is anchored at both ends, so the whole
		// stripped string must be 1 followed by ten digits; for example, "+86 138-1234-5678"
		// yields "13812345678".
		if (content == null)
			content = "";
		content = stripCountryCode(content);
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(content);
		if (m.find()) {
			return m.group();
		}
		return "";
	}

	/**
	 * 判断是否是电话号码
	 **/
	public static boolean isLandlineNumber(String content) {
		String number = content.replace(" ", "");
		number = stripCountryCode(number);
		// Matches 0, then either a two-digit code starting 1–9 or a three-digit code starting 3–9,
		// then exactly eight digits, e.g. "01088668866". Failing that, only an unstripped input
		// starting with "400" counts.
		Pattern pcontent = Pattern.compile("^0(([1-9]\\d)|([3-9]\\d{2}))\\d{8}$");
		boolean isPhone = pcontent.matcher(number).find();
		if (isPhone) {
			return isPhone;
		}
		return content.startsWith("400");
	}

	// 判断是否是手机号码
	public static boolean isMobileNumber(String content) {
		if (content == null)
			return (false);
		content = content.trim();
		content = stripCountryCode(content);
		// matches() needs the whole trimmed, stripped string to be 1 followed by ten more digits.
		Pattern pcontent = Pattern.compile("^1\\d{10}$");
		return (pcontent.matcher(content).matches());
	}

	public static String removeAreaCode(String phone) {

		String removePhoneMarkStr = "";

		if (!TextUtils.isEmpty(phone)) {
			removePhoneMarkStr = phone;
			// Inputs shorter than five characters come back unchanged. "01088668866" loses three
			// characters to give "88668866", and "0354888888" loses four. Null or empty input
			// gives an empty string.
			if (removePhoneMarkStr.length() >= 5) {
				if (removePhoneMarkStr.startsWith("01") || removePhoneMarkStr.startsWith("02")) {
					// 以01、02开头的号码，去掉前三位
					removePhoneMarkStr = removePhoneMarkStr.substring(3);
				} else if (removePhoneMarkStr.startsWith("03") || removePhoneMarkStr.startsWith("04") || removePhoneMarkStr.startsWith("05")
						|| removePhoneMarkStr.startsWith("06") || removePhoneMarkStr.startsWith("07") || removePhoneMarkStr.startsWith("08")
						|| removePhoneMarkStr.startsWith("09")) {
					// 以03、04、05、06、07、08、09开头，去掉前四位
					removePhoneMarkStr = removePhoneMarkStr.substring(4);
				}

			}

			return removePhoneMarkStr;

		}

		return "";

	}

	/**
	 * 返回后11位的字串，
	 * 
	 * @param phone
	 * @return
	 */
	public static String takeLastElevenDigits(String phone) {
		if (phone == null)
			return null;
		// Dashes are removed first so they are not counted: "+86-138-1234-5678" becomes
		// "+8613812345678", whose last 11 characters are "13812345678".
		String removePhoneMarkStr = phone.replace("-", "");

		if (removePhoneMarkStr.length() > 11) {
			removePhoneMarkStr = removePhoneMarkStr.substring(removePhoneMarkStr.length() - 11);
		}
		return removePhoneMarkStr;
	}
	
	/**
	 * 格式化的手机号码
	 * 13812345678 ----->  138-1234-5678
	 * 1012345678 ----->   101-2345-678
	 * @param source
	 * @return
	 */
	public static String formatMobileDashes(String source){
		String formatStr = source;
		// Numbers of 4 to 7 characters get one dash after the third. Numbers of 8 to 11 get a
		// second dash after the seventh original character, because index 8 counts the first
		// inserted dash. Other lengths are returned unchanged.
		if (formatStr.length() > 3 && formatStr.length() < 8) {
			StringBuffer sb = new StringBuffer(formatStr);
			sb.insert(3, "-");
			return sb.toString();
		} else if (formatStr.length() > 7 && formatStr.length() < 12) {
			StringBuffer sb = new StringBuffer(formatStr);
			sb.insert(3, "-");
			sb.insert(8, "-");
			return sb.toString();
		}
		return formatStr;
		
	}
	
	/**
	 * 以400开头：     为商务短号，为10位数长标准  (拆分为3-3-4如：400-820-8208)
	 * @param source
	 * @return
	 */
	public static String formatShortNumber(String source){
		String formatStr = source;
		// 9位或10位时拆分为3-3-x
		if (formatStr.length() == 9 || formatStr.length() == 10) {
			// The second insert at index 7 comes after the first dash, i.e. four characters into
			// the dashed string, so "4008208208" becomes "400-820-8208". Other lengths are
			// returned unchanged.
			StringBuffer sb = new StringBuffer(formatStr);
			sb.insert(3, "-");
			sb.insert(7, "-");
			return sb.toString();
		}
		return formatStr;
		
	}
	
	/**
	 * 格式化区号的电话
	 * @param source
	 * @return
	 */
	public static String formatAreaCodeDash(String source){
		String formatStr = source;
		// Existing dashes are removed first, so an already formatted "010-88668866" comes back
		// with one dash again. Numbers starting 01 or 02 get a three-character code, and those
		// starting 03 to 09 a four-character code.
		formatStr = formatStr.replace("-", "");
		
		// 以01、02开头的号码，在前三位后加"-"
		if (formatStr.length() > 3 && (formatStr.startsWith("01") || formatStr.startsWith("02"))) {
			StringBuffer sb = new StringBuffer(formatStr);
			sb.insert(3, "-");
			return sb.toString();
			// 以03~09开头的号码，在前四位后加"-"
		} else if (formatStr.length() > 4 && (formatStr.startsWith("03") || formatStr.startsWith("04") || formatStr.startsWith("05")
				|| formatStr.startsWith("06") || formatStr.startsWith("07") || formatStr.startsWith("08") || formatStr.startsWith("09"))) {

			StringBuffer sb = new StringBuffer(formatStr);
			sb.insert(4, "-");
			return sb.toString();
		}
		return formatStr;

	}

	/**
	 * 获取本机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalPhoneNumber(Context context) {
		// The telephony manager comes from DensityUtils, and the reported line number passes
		// through stripCountryCode, so a null number stays null.
		TelephonyManager telephonyManager = DensityUtils.getTelephonyManager(context);
		String phoneNumber = telephonyManager.getLine1Number();
		phoneNumber = stripCountryCode(phoneNumber);
		return phoneNumber;
	}
}
