/*
 * Turns counts into short display text. Values below 10000 show as plain digits, values below
 * 100000000 show in units of ten thousand with a "w" suffix, and larger values show in units of 亿.
 * Almost every public method, whatever its name, widens its argument to long and calls
 * format(long), so a change to that method changes every count, amount and score shown. Prices go
 * through formatPrice instead.
 */
package com.solrino.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字显示格式: 不足一万原样显示, 一万起以 "w" 为单位保留一位小数 (如 1.2w), 一亿起以 "亿" 为单位.
 */
public class NumberFormatUtils {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    private NumberFormatUtils() {
    }

    /**
     * 1.0w 显示为 1w, 小数位向下取整, 不会把 9999 显示成 1w.
     */
    public static String format(long number) {
        // Negative numbers also fall below this threshold and come back unchanged, so -20000 gives
        // "-20000".
        if (number < TEN_THOUSAND) {
            return String.valueOf(number);
        }
        if (number < HUNDRED_MILLION) {
            // 12345 / 10000 = 1.2345, which is cut to 1.2 and gives "1.2w". 99999 gives "9.9w",
            // not "10w".
            return oneDecimal(number, TEN_THOUSAND) + "w";
        }
        // 123456789 gives 1.23456789, which is cut to "1.2亿".
        return oneDecimal(number, HUNDRED_MILLION) + "亿";
    }

    private static String oneDecimal(long number, long unit) {
        // RoundingMode.DOWN truncates toward zero after one decimal. The "0.#" pattern then drops
        // a trailing zero, so 10000 becomes "1" rather than "1.0". DecimalFormat uses the
        // separators of the default locale.
        BigDecimal value = new BigDecimal(number).divide(new BigDecimal(unit), 1, RoundingMode.DOWN);
        return new DecimalFormat("0.#").format(value);
    }

    public static String format(int number) {
        return format((long) number);
    }

    public static String format(double number) {
        return formatPrice(number);
    }

    public static String formatCount(int count) {
        return format((long) count);
    }

    public static String formatCount(long count) {
        return format(count);
    }

    public static String formatCount(Long count) {
        // A null count is shown as "0".
        return format(count == null ? 0L : count);
    }

    /**
     * @param withUnit false 时一万以上只显示数字部分 (不带单位)
     */
    public static String formatCount(long count, boolean withUnit) {
        String text = format(count);
        // The unit is always one character ("w" or "亿"), so removing the last character leaves
        // only the number, e.g. 12345 gives "1.2". Using the same threshold as format leaves
        // smaller values intact.
        if (!withUnit && count >= TEN_THOUSAND) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    public static String formatCountCompact(long count) {
        return format(count);
    }

    public static String formatCountWithUnit(int count) {
        return format((long) count);
    }

    public static String formatNumber(int number) {
        return format((long) number);
    }

    public static String formatNumber(Integer number) {
        return format(number == null ? 0L : number);
    }

    public static String formatNumber(long number) {
        return format(number);
    }

    public static String formatNumber(long number, boolean withUnit) {
        return formatCount(number, withUnit);
    }

    public static String formatNumberWithFlag(long number, boolean withUnit) {
        return formatCount(number, withUnit);
    }

    public static String formatAmount(int amount) {
        return format((long) amount);
    }

    public static String formatAmount(long amount) {
        return format(amount);
    }

    public static String formatBalance(long balance) {
        return format(balance);
    }

    public static String formatDiamonds(long diamonds) {
        return format(diamonds);
    }

    public static String formatExp(long exp) {
        return format(exp);
    }

    public static String formatHeat(long heat) {
        return format(heat);
    }

    public static String formatHotScore(long hotScore) {
        return format(hotScore);
    }

    public static String formatIntimacy(int intimacy) {
        return format((long) intimacy);
    }

    public static String formatIntimacy(long intimacy) {
        return format(intimacy);
    }

    public static String formatLargeCount(int count) {
        return format((long) count);
    }

    public static String formatMemberCount(long count) {
        return format(count);
    }

    public static String formatMemberNum(long count) {
        return format(count);
    }

    public static String formatPlayCount(int count) {
        return format((long) count);
    }

    public static String formatQuestionCount(int count) {
        return format((long) count);
    }

    public static String formatRank(int rank) {
        return format((long) rank);
    }

    public static String formatScore(int score) {
        return format((long) score);
    }

    public static String formatShortNumber(long number) {
        return format(number);
    }

    public static String formatWorkCount(int count) {
        return format((long) count);
    }

    /**
     * 价格最多两位小数, 整数价格不带小数点.
     */
    public static String formatPrice(double price) {
        // Rounds to at most two decimals using DecimalFormat's default half-even mode and drops
        // trailing zeros. 12.50 gives "12.5" and 9.999 gives "10".
        return new DecimalFormat("0.##").format(price);
    }

    public static String formatPrice(long price) {
        return String.valueOf(price);
    }

    /**
     * 赠送礼物后增加的亲密度: 连击数乘以单个礼物的亲密度, 为 0 时返回空串.
     */
    public static String getIntimacyValue(int count, int intimacy) {
        // The product is computed as a long so that large counts times intimacy cannot overflow
        // int. For example, 3 × 5000 = 15000 gives "1.5w".
        long value = (long) count * intimacy;
        if (value <= 0) {
            return "";
        }
        return format(value);
    }

    /**
     * a / b, 保留 scale 位小数 (四舍五入).
     */
    public static double divide(long a, long b, int scale) {
        // For example, divide(1, 3, 2) returns 0.33. If b is zero, BigDecimal throws
        // ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
