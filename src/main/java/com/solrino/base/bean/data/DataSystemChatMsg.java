/*
 * Message body: content text, a text color and a list of DataSystemChatConfig entries.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSystemChatMsg implements BaseData {
    public String content;
    public List<DataSystemChatConfig> msgConfig;
    public String textColor;
}
