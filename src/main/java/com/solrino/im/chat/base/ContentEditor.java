/*
 * Text input contract: read, replace, clear, test for emptiness and submit content.
 */
package com.solrino.im.chat.base;

public interface ContentEditor {

    boolean isEmpty();
    void clear();

    void submit();

    void setContent(String content);

    String getContent();
}
