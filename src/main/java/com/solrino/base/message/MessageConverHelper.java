/*
 * Splits marked-up text into plain and link segments and turns them into a styled, clickable
 * SpannableString. splitLinks walks the string recursively and adds one DataSuperLink per segment
 * to the caller's list. buildLinkSpannable joins the segments' text and then lays spans over each
 * segment that has a uri, tracking offsets as it goes. Clicking a link opens its uri through
 * PageRouter and tells the optional listener.
 */
package com.solrino.base.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataSuperLink;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.span.NoUnderlineSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 特殊消息类型 转换的数据帮助类
 */
public class MessageConverHelper {
    public static final String TAG = "MessageConverBeanHelper";

    public static void splitLinks(String str,
                                  List<DataSuperLink> list, String startStr,
                                  String divTag, String endStr) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int index_start = TextUtils.isEmpty(startStr) ? -1 : str.indexOf(startStr);
        String firstStr;
        if (index_start == -1) {
            firstStr = str;
        } else {
            firstStr = str.substring(0, index_start);
        }
        if (!TextUtils.isEmpty(firstStr)) {
            // 没有特殊标志的文字
            DataSuperLink dataTest = new DataSuperLink();
            dataTest.setTxt(firstStr);
            list.add(dataTest);
            // With no start marker left, the rest is plain text and the walk ends.
            if (index_start == -1) {
                // 没有特殊标志的文字，结束操作
                return;
            }
            str = str.substring(index_start);
        }
        // The link body begins right after the start marker, because str now starts at that
        // marker.
        int linkStart = startStr.length();
        int linkEnd = str.indexOf(endStr);
        AppLog.logLiveCommon(TAG, "str: " + str + "linkStart: " + linkStart+" linkEnd: "+linkEnd);
        // If there is no end marker, or it comes before the body starts, parsing stops and the
        // rest of the string is dropped.
        if (linkEnd < linkStart) {
            return;
        }
        String firstLink = str.substring(linkStart, linkEnd);
        if (!TextUtils.isEmpty(firstLink)) {
            DataSuperLink data = new DataSuperLink();
            int divIndex = firstLink.indexOf(divTag);
            AppLog.logLiveCommon(TAG, "link: " + firstLink+" divIndex: "+divIndex);
            // A link without the divider also ends parsing, so that link and everything after it
            // are dropped.
            if (divIndex < 0) {
                return;
            }
            String uri = firstLink.substring(0, divIndex);
            String text = firstLink
                    .substring(divIndex + divTag.length());
            if (!TextUtils.isEmpty(uri)) {
                data.setUri(uri);
            }
            if (!TextUtils.isEmpty(text)) {
                data.setTxt(text);
            }
            list.add(data);

        }
        // Continues after the first end marker; each link adds one level of recursion.
        str = str.substring(str.indexOf(endStr)
                + endStr.length());
        if (!TextUtils.isEmpty(str)) {
            splitLinks(str, list, startStr, divTag, endStr);
        }
    }

    public static SpannableString buildLinkSpannable(final String text, final String divTag, final Context context, final OnLinkClickListener listener) {
        List<DataSuperLink> datas = new ArrayList<>();
        splitLinks(text, datas, "", divTag, "");
        StringBuilder builder = new StringBuilder();
        for (DataSuperLink data : datas) {
            if (!TextUtils.isEmpty(data.getTxt())) {
                builder.append(data.getTxt());
            }
        }
        SpannableString spanStr = new SpannableString(builder.toString());
        // index is the offset of the current segment in the joined text, so the spans line up with
        // that segment's own characters.
        int index = 0;
        for (DataSuperLink data : datas) {
            if (!TextUtils.isEmpty(data.getUri())) {
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PageRouter.open(context, data.getUri());
                        if (listener != null) {
                            // The listener receives the whole original text, not the link's own
                            // text or uri.
                            listener.onLinkClick(text);
                        }
                    }
                };
                spanStr.setSpan(span, index, index + data.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new NoUnderlineSpan(), index, index + data.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_7FA6FA)), index, index + data.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index += data.getTxt().length();
        }
        return spanStr;
    }

    public interface OnLinkClickListener {
        void onLinkClick(String text);
    }
}
