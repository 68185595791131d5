/*
 * Parses text with the SimpleDateFormat the caller passes in, and lets any ParseException reach
 * the caller.
 */
package com.solrino.talker.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按给定格式解析日期文本
 */
public class DateParser {

    public static Date parse(String text, SimpleDateFormat format) throws ParseException {
        return format.parse(text);
    }
}
