/*
 * Contract that the search screen implements so presenters and adapters can drive it. It covers
 * starting and resetting a search, showing hot words, suggestions, categories, tags, ads and
 * per-kind result lists, and reporting errors or no result. SearchUserAdapter reads the word and
 * type from it for analytics whenever its context implements this interface.
 */
package com.solrino.person.search.contract;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLivingRoom;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.HotWordDataBean;

import java.util.List;

public interface SearchView extends BaseView {

    void showToast(int resId);

    void showErrorMessage(String errMessage);

    void onSearchStart();

    void resetSearch();

    void showLivingRoom(DataLivingRoom dataLivingRoom);

    void clearResults();

    Presenter getBasePresenter();

    void showHotWords(List<HotWordDataBean> list);

    void showSuggestions(List<String> list);

    void showCategories(List<DataCategoryLabel> list);

    void showTags(List<DataTag> list);

    void showAdvs(List<DataAdv> list);

    /**
     * Each per-kind result call passes the keyword together with the list and an isEmpty flag.
     */
    void showNovelResults(String keyword, List<DataNovelDetailWithUserInfo> list, boolean isEmpty);

    void showLiveRoomResults(String keyword, List<DataLiveRoomInfo> list, boolean isEmpty);

    void showRadioResults(String keyword, List<DataRadioDrama> list, boolean isEmpty);

    void showNoResult();

    /**
     * Both values are read as strings and reported as search_word and search_type in the relation
     * params of click events.
     */
    String getSearchWord();

    /**
     * Returns a String, while switchSearchType takes an int.
     */
    String getSearchType();

    /**
     * Shows the result tab of the given search type.
     */
    void switchSearchType(int type);

    /**
     * The result page on screen, or null.
     */
    BaseFragment getCurrentFragment();
}
