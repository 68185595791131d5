package com.solrino.video;

/**
 * 定义和视频相关的规则url
 */
public class RuleUrls {

    /**
     * 知识技巧
     */
    public static final String RULE_KTIPS_URL = "https://app.example/rule/ktips";
}
