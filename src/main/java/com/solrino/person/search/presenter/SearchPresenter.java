/*
 * Drives a search screen: when the UI is created it fills the view from per-user cached hot words,
 * tags, categories and banners, then requests fresh hot-search data, banners and result tabs,
 * showing and caching each response. Search history is an in-memory list, newest first and capped
 * at ten, mirrored in preferences as comma-joined URL-encoded keywords. A search strips spaces,
 * hands the keyword to the result widget made by createView, records it in history and notifies
 * the view. Analytics helpers report the page show and click events.
 */
package com.solrino.person.search.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAdvs;
import com.solrino.base.bean.data.DataBean;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataSearchRecommend;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.person.R;
import com.solrino.person.localstate.ObjectCacheHelper;
import com.solrino.person.localstate.PageCacheKey;
import com.solrino.person.network.PersonApiClient;
import com.solrino.person.network.data.DataHotSearchAndTag;
import com.solrino.person.network.data.DataSearchTab;
import com.solrino.person.network.response.ResponseHotSearchAndTag;
import com.solrino.person.network.response.ResponseSearchTab;
import com.solrino.person.search.contract.SearchView;
import com.solrino.person.search.view.SearchResultWidget;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchView> {
    /**
     * Preference key holding the history as URL-encoded keywords joined by commas, the format
     * saveHistory writes and loadHistory splits.
     */
    private static final String SEARCH_HISTORY_KEY = "history_search_keywords";
    /**
     * addHistory trims the list to below this size before inserting, so the list holds at most ten
     * keywords.
     */
    private static final int MAX_HISTORY_SIZE = 10;
    private String keyword;
    /**
     * Set only by createView when the context is a BaseActivity, so every use checks for null; tab
     * data that arrives while it is null is dropped.
     */
    private SearchResultWidget searchTabView;
    /**
     * Account uid as text, passed to the hot-word, tag, label and banner cache reads and writes so
     * those entries are kept per user.
     */
    private String userId;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Must be set before loadCachedSearchData, whose cache reads take userId.
        userId = String.valueOf(ServiceLocator.getInstance().getAccountService().getUid());
        // 从存储中读取历史记录
        loadHistory();
        // Cached content is shown first so the page has data while the requests below are pending;
        // their responses replace it.
        loadCachedSearchData();
        loadHotSearch();
        loadBanners();
        loadSearchTabs();
    }

    public void loadCachedSearchData() {
        List<HotWordDataBean> hotWordList = ObjectCacheHelper.getList(PageCacheKey.SEARCH_HOT_WORD,
                new TypeToken<List<HotWordDataBean>>() {
                },userId);
        List<DataTag> hotTagList = ObjectCacheHelper.getList(PageCacheKey.SEARCH_HOT_TAG,
                new TypeToken<List<DataTag>>() {
                },userId);
        List<DataCategoryLabel> hotCategoryLabelList = ObjectCacheHelper.getList(
                PageCacheKey.SEARCH_HOT_LABEL, new TypeToken<List<DataCategoryLabel>>() {
                },userId);
        List<DataAdv> dataAdvList = ObjectCacheHelper.getList(PageCacheKey.SEARCH_BANNER, new TypeToken<List<DataAdv>>() {
        },userId);

        // The check comes after the cache reads, so if the view is gone the read lists are simply
        // discarded.
        if (getUI()==null||getUI().isDestoryed()){
            return;
        }
        getUI().showHotWords(hotWordList);
        getUI().showTags(hotTagList);
        getUI().showCategories(hotCategoryLabelList);
        getUI().showAdvs(dataAdvList);
    }

    private void loadBanners() {
        // A successful response with data replaces the banners on screen and in the per-user
        // cache; a successful response without data, or a failed request, calls resetSearch
        // instead.
        ApiRequests.getInstance().fetchAdvs(11, "", getUI().getPageName(), new ResponseCallback<ResponseAdvs>() {
            @Override
            public void completed(ResponseAdvs advs) {
                // A null or unsuccessful response, or one arriving after the view is gone, is
                // ignored without touching the view.
                if (getUI() == null || advs == null || !advs.isSuccess() || getUI().isDestoryed()) {
                    return;
                }
                DataAdvs data = advs.getData();
                if (data != null) {
                    ArrayList<DataAdv> banners=data.list;
                    getUI().showAdvs(banners);
                    ObjectCacheHelper.saveValue(PageCacheKey.SEARCH_BANNER,banners,userId);
                } else {
                    getUI().resetSearch();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!(getUI() == null || getUI().isDestoryed()))
                    getUI().resetSearch();
            }
        });
    }

    /**
     * One request returns hot words, tags, categories, a live room and recommended content; each
     * nested level must be non-null or the callback returns and the cached content stays. Failures
     * are ignored.
     */
    public void loadHotSearch() {
        PersonApiClient.getInstance().getHotSearchAndTags(getUI().getPageName(), new ResponseCallback<ResponseHotSearchAndTag>() {
            @Override
            public void completed(ResponseHotSearchAndTag responseHotSearchAndTag) {
                if (getUI() == null) {
                    return;
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                if (responseHotSearchAndTag == null) {
                    return;
                }
                DataHotSearchAndTag dataHotSearchAndTag = responseHotSearchAndTag.getData();
                if (dataHotSearchAndTag == null) {
                    return;
                }
                DataBean dataBean = dataHotSearchAndTag.getData();
                if (dataBean == null) {
                    return;
                }
                List<HotWordDataBean> hotWordList = dataBean.getHotWordData();
                //热门关键词
                getUI().showHotWords(hotWordList);
                // Each list is cached right after it is shown, under the same keys
                // loadCachedSearchData reads.
                ObjectCacheHelper.saveValue(PageCacheKey.SEARCH_HOT_WORD,hotWordList,userId);
                //热门标签
                List<DataTag> hotTagList = dataBean.getHotTagData();
                getUI().showTags(hotTagList);
                ObjectCacheHelper.saveValue(PageCacheKey.SEARCH_HOT_TAG,hotTagList,userId);
                List<DataCategoryLabel> hotCategoryLabelList = dataBean.getHotCategoryLabelList();
                //热门分类
                getUI().showCategories(hotCategoryLabelList);
                ObjectCacheHelper.saveValue(PageCacheKey.SEARCH_HOT_LABEL,hotCategoryLabelList,userId);
                //直播间结果列表
                getUI().showLivingRoom(dataBean.getLivingRoom());
                List<DataSearchRecommend> dataSearchRecommend = dataBean.getContentList();
                // Called before the loop whatever the content, so with a null or empty content
                // list it is the last thing shown.
                getUI().showNoResult();
                if (dataSearchRecommend != null) {
                    int size = dataSearchRecommend.size();
                    // Only the final item gets true as the last flag, e.g. with size 3 only i == 2
                    // passes true. Content types other than 1, 2 and 3 are skipped.
                    for (int i = 0; i < size; i++) {
                        DataSearchRecommend item = dataSearchRecommend.get(i);
                        int itemType= item.getContentType();
                        switch (itemType){
                            case 1://小说
                                getUI().showNovelResults(item.getTitle(), item.getNovelRespList(), i == size - 1);
                                break;
                            case 2://广播剧
                                getUI().showRadioResults(item.getTitle(), item.getRadioDramaRespList(), i == size - 1);
                                break;
                            case 3:
                                getUI().showLiveRoomResults(item.getTitle(), item.getRoomRespList(), i == size - 1);
                                break;
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    // 从本地存储加载历史记录
    public void loadHistory() {
        // Clearing first keeps repeated calls from duplicating entries.
        historyKeywords.clear();
        String historyStr = (String) PrefsHelper.getValue(getContext(), SEARCH_HISTORY_KEY, "");
        if (!TextUtils.isEmpty(historyStr)) {
            try {
                // saveHistory encodes each keyword before joining, so a comma inside a keyword is
                // stored as %2C and does not split here; "a,b" is saved as "a%2Cb" and decodes
                // back to "a,b".
                String[] items = historyStr.split(",");
                for (int i = 0; i < items.length; i++) {
                    String encodeItem = URLDecoder.decode(items[i], "UTF-8");
                    historyKeywords.add(encodeItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getUI().showSuggestions(historyKeywords);
    }

    /**
     * Empty or null input only shows a toast. Otherwise every space character is removed, so
     * "hello world" becomes "helloworld", before the keyword is stored, given to the result widget
     * and added to history.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            getUI().showToast(getString(R.string.please_input_search_content));
            return;
        }
        keyword = keyword.replaceAll(" ", "");
        this.keyword = keyword;
        if (searchTabView != null) {
            searchTabView.setKeyword(this.keyword);
        }
        addHistory(this.keyword);
        getUI().onSearchStart();
    }

    // 历史记录列表
    private List<String> historyKeywords = new ArrayList<>();

    /**
     * A repeated keyword moves to the front instead of appearing twice. Example: with ten entries
     * and a new keyword, the oldest (last) entry is removed and the new one goes to index 0, so
     * the size stays 10; with an existing keyword, its removal leaves nine, so nothing is trimmed.
     */
    public void addHistory(String newKeyword) {
        // 如果新关键词已经存在，则先移除旧的位置
        if (historyKeywords.contains(newKeyword)) {
            historyKeywords.remove(newKeyword);
        }

        // 如果历史记录达到最大容量，则移除一个旧记录
        while (historyKeywords.size() >= MAX_HISTORY_SIZE) {
            historyKeywords.remove(historyKeywords.size() - 1);
        }

        // 将新关键词插入到列表开头
        historyKeywords.add(0, newKeyword);

        // 持久化保存
        saveHistory();
    }

    /**
     * Writes after every change so preferences match the list; an empty list writes an empty
     * string, which loadHistory treats as no history.
     */
    private void saveHistory() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < historyKeywords.size(); i++) {
            try {
                String encodeKeyword = URLEncoder.encode(historyKeywords.get(i), "UTF-8");
                sb.append(encodeKeyword);
                if (i < historyKeywords.size() - 1) {
                    sb.append(",");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        String history = sb.toString();
        PrefsHelper.putValue(getContext(), SEARCH_HISTORY_KEY, history);
    }

    //清空历史记录
    public void clearHistory() {
        historyKeywords.clear();
        // Removing the key reads back the same as an empty history in loadHistory.
        PrefsHelper.removeValue(getContext(), SEARCH_HISTORY_KEY);
        getUI().clearResults();
    }

    /**
     * A hot word whose URL starts with http or kilatalker is opened through PageRouter; any other,
     * including an empty URL, runs a normal search with the hot word, adding it to history, and
     * then passes the word to showErrorMessage.
     */
    public void onHotWordClick(HotWordDataBean hotWordDataBean) {
        if (hotWordDataBean == null) {
            return;
        }
        String url = hotWordDataBean.getUrl();
        AppLog.logLiveCommon("SearchPresenter","onClickHotKeyword url="+url);
        if (TextUtils.isEmpty(url) || !(url.startsWith("http")||url.startsWith("kilatalker"))) {
            search(hotWordDataBean.getHotWord());
            getUI().showErrorMessage(hotWordDataBean.getHotWord());
        } else {
            PageRouter.open(getContext(), url);
        }

    }

    /**
     * Reports to both AnalyticsTracker, with type "7", and EventTracker.
     */
    public void reportSearchShow() {
        AnalyticsTracker.getInstance()
                .newEvent("default","search_show")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setType("7")
                .setSourcePageId(getUI().getSourcePageId())
                .report();
        EventTracker.onEvent(getContext(), "search_show");
    }

    /**
     * Sends the hot word as search_word; a null word reports nothing.
     */
    public void reportHotWordClick(HotWordDataBean word) {
        if (word == null) {
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("search_word", word.getHotWord());
        AnalyticsTracker.getInstance()
                .newEvent("default","click_search_hotword")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setType("1")
                .setDataMap(dataMap)
                .setSourcePageId(getUI().getSourcePageId())
                .report();
        EventTracker.onEvent(getContext(), "Um_Event_click_hotword");
    }

    /**
     * Reports the word and its source as search_type to AnalyticsTracker only, with no
     * EventTracker event unlike the other report methods; an empty word reports nothing.
     */
    public void reportSearchButtonClick(String searchWord, String source) {
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("search_word",searchWord);
        dataMap.put("search_type", source);
        AnalyticsTracker.getInstance().newEvent("default","click_search_button")
                .setCurrentPageId(getUI().getCurrentPageId())
                .setType("1")
                .setDataMap(dataMap)
                .setSourcePageId(getUI().getSourcePageId())
                .report();

    }

    /**
     * When the context is not a BaseActivity this returns null and searchTabView stays null, so
     * search, tab selection and hiding skip the widget.
     */
    public View createView() {
        if (getContext() instanceof BaseActivity) {
            searchTabView = new SearchResultWidget((BaseActivity) getContext(), getUI().getPageName());
            return searchTabView.getContentView();
        }
        return null;
    }

    /**
     * Uses the server's tab list when it is non-empty and caches it; an empty list or a failed
     * request falls back to the cached tab list.
     */
    private void loadSearchTabs() {
        PersonApiClient.getInstance().getSearchTabs(getUI().getPageName(), new ResponseCallback<ResponseSearchTab>() {
            @Override
            public void completed(ResponseSearchTab responseSearchTab) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (searchTabView == null) {
                    return;
                }
                DataSearchTab dataSearchTab = responseSearchTab.getData();
                if (dataSearchTab == null) {
                    return;
                }
                List<DataSearchTab.Tab> searchTabRespList = dataSearchTab.getSearchTabRespList();
                if (searchTabRespList != null && searchTabRespList.size() > 0) {
                    searchTabView.setTabs(searchTabRespList);
                    // Saved without the userId argument the other cache entries use.
                    ObjectCacheHelper.saveValue(PageCacheKey.SEARCH_CACHE_KEY_SEARCH_RESULT_TAB_LIST, searchTabRespList);
                } else {
                    List<DataSearchTab.Tab> cacheList = ObjectCacheHelper.getList(PageCacheKey.SEARCH_CACHE_KEY_SEARCH_RESULT_TAB_LIST,
                            new TypeToken<List<DataSearchTab.Tab>>() {
                            });
                    searchTabView.setTabs(cacheList);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityDestoryed()) {
                    return;
                }
                if (searchTabView == null) {
                    return;
                }
                List<DataSearchTab.Tab> cacheList = ObjectCacheHelper.getList(PageCacheKey.SEARCH_CACHE_KEY_SEARCH_RESULT_TAB_LIST,
                        new TypeToken<List<DataSearchTab.Tab>>() {
                        });
                searchTabView.setTabs(cacheList);
            }
        });
    }

    /**
     * Hides the widget's content view and then tells the widget it is hidden; nothing happens
     * without a widget.
     */
    public void hideContent() {
        if (searchTabView != null) {
            if (searchTabView.getContentView() != null) {
                searchTabView.getContentView().setVisibility(View.GONE);
            }
            searchTabView.onHide();
        }
    }

    public void selectTab(int index) {
        if (searchTabView != null) {
            searchTabView.selectTab(index);
        }
    }

    /**
     * Returns the widget's current page, or null when no widget was created.
     */
    public BaseFragment getCurrentPage() {
        if (searchTabView != null) {
            return searchTabView.getCurrentPageData();
        }
        return null;
    }

}
