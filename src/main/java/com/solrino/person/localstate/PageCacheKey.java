/*
 * Names a cache entry as a file (packageName) plus a key inside it. ObjectCacheHelper writes under
 * packageName and key, with an optional suffix, and removeValue clears the whole file, so
 * constants that share a packageName are cleared together.
 */
package com.solrino.person.localstate;

/**
 * 页面缓存名
 */

public enum PageCacheKey {

    HOST_PAGE_INFO("person_host_page", "host_page_info"),

    /**
     * me  动态 缓存key
     */
    HOST_PAGE_TAB_ME("person_host_page", "host_page_tab_me"),

    /**
     * live 动态 缓存key
     */
    HOST_PAGE_TAB_LIVE("person_host_page", "host_page_tab_live"),

    /**
     * novel 动态 缓存key
     */
    HOST_PAGE_TAB_NOVEL("person_host_page", "host_page_tab_novel"),

    SEARCH_CACHE_KEY_SEARCH_RESULT_TAB_LIST("search_host_page","cache_key_search_result_tab_list"),

    /**
     * ObjectCacheHelper appends valueExtra directly to the key, so with the suffix "1" this entry
     * is stored as hot_search_word_1.
     */
    SEARCH_HOT_WORD("search_host_page","hot_search_word_"),

    SEARCH_HOT_TAG("search_host_page","hot_search_tag_"),

    SEARCH_HOT_LABEL("search_host_page","hot_search_label_"),
    SEARCH_BANNER("search_host_page","search_banner_");



    /**
     * 文件名
     */
    private String packageName;
    /**
     * 变量名
     */
    private String key;

    PageCacheKey(String packageName, String key) {
        this.packageName = packageName;
        this.key = key;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getKey() {
        return key;
    }
}
