/*
 * Sensitive-word check result; haveSensitiveWords() reports false when the flag was never set.
 */
package com.solrino.base.bean.data;

/**
 * 作品敏感词检测结果.
 */
public class DataProductWordsCheck implements BaseData {
    private boolean haveSensitiveWords;

    public boolean haveSensitiveWords() {
        return haveSensitiveWords;
    }
}
