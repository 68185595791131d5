package com.solrino.person.edit.parse;

import android.text.TextUtils;

/**
 * Int array parser.
 *
 */

public class IntArrayParser {


    /**
     * 解析由分割符连接的三个整数，缺少的部分为0
     *
     * @param var    数据
     * @param divide 分割符
     * @return 长度为3的数组
     */
    public static int[] parseTriple(String var, String divide) {
        // The result always has length 3; any missing part stays 0.
        int[] ret = new int[3];

        if (TextUtils.isEmpty(var)) {
            return ret;
        }

        int first = var.indexOf(divide);
        // A separator at index 0 leaves all three values 0, e.g. "-1" with "-" gives
        // [0,0,0]; with no separator the whole text is the first value.
        if (first > 0) {
            ret[0] = Integer.valueOf(var.substring(0, first));
            var = var.substring(first + 1);


            first = var.indexOf(divide);

            // With only one separator, as in "3,4", the text after it is the second value and the
            // result is [3,4,0].
            if (first > 0) {
                ret[1] = Integer.valueOf(var.substring(0, first));
                var = var.substring(first + 1);

                if (TextUtils.isEmpty(var)) {
                    return ret;
                }

                ret[2] = Integer.valueOf(var);
            } else if (first < 0 && !TextUtils.isEmpty(var)) {
                ret[1] = Integer.valueOf(var);
            }

        } else if (first < 0) {
            ret[0] = Integer.valueOf(var);
        }
        return ret;
    }

    /**
     * 分割字符串，组成int数组
     *
     * @param var    数据
     * @param divide 分割符
     * @return 结算得到的数组
     */
    public static int[] parseIntArray(String var, String divide) {
        // split treats the separator as a regular expression, so characters like "." or "|" need
        // escaping by the caller.
        String[] s = var.split(divide);
        int[] ret = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            String si = s[i];
            // A part that is not an integer, including the empty part from "1,,2", throws
            // NumberFormatException.
            ret[i] = Integer.valueOf(si);
        }
        return ret;
    }
}
