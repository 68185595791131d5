/*
 * Lets the user pick up to three friendship intent tags from a three-column grid during profile
 * completion. The tag list is handed in through newInstance as a plain field, and the source page
 * goes in the arguments Bundle. When the view is created, the grid is filled, tags the login user
 * already has as emotional tags are preselected, and a page-show event is sent. TagAdapter reports
 * each tap through onTagSelected, which sets the next button's state and logs the tap. The
 * throttled next button passes the selected set to CompleteUserInfoActivity and logs the chosen
 * tag ids.
 */
package com.solrino.talker.user.complete.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;
import com.solrino.talker.user.complete.CompleteUserInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 描述: 选择交友意向Fragment
 */
public class IntentTagFragment extends BaseMvpFragment implements View.OnClickListener, TagAdapter.TagSelectListener {

    private static final long CLICK_INTERVAL_MS = 1000;
    private static final int SPAN_COUNT = 3;

    /**
     * It is created with the fragment, so it exists before bindViews and before any restore.
     */
    TagAdapter tagAdapter = new TagAdapter();
    private View nextButton;

    private long lastClickTime;

    /**
     * Set only by newInstance; when it is null, bindViews gives the adapter no data and skips the
     * restore.
     */
    private List<DataTag> initialTags;// 初始化的标签数据

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    public static IntentTagFragment newInstance(List<DataTag> initialTags, String sourcePage) {
        IntentTagFragment fragment = new IntentTagFragment();
        fragment.initialTags = initialTags;
        Bundle bundle = new Bundle();
        bundle.putString("key_source_page", sourcePage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_make_friend_intent, container, false);
        // Looked up before bindViews, because restoreEmotionalTags may enable it.
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        bindViews(view);
        trackPageShow(getSourcePageId());
        return view;
    }

    private void bindViews(View view) {
        RecyclerView rvTags = view.findViewById(R.id.rv_tags);
        // TagItemDecoration adds 7dp on each side and 14dp above every cell.
        rvTags.addItemDecoration(new TagItemDecoration());

        rvTags.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));

        rvTags.setAdapter(tagAdapter);

        tagAdapter.setOnTagSelectListener(this);
        if (initialTags != null) {
            tagAdapter.setData(initialTags);
            // Runs after setData, so its notifyDataSetChanged redraws the cells with the restored
            // selection.
            restoreEmotionalTags();
        }
    }

    /**
     * Keeps the user's emotional tags that also appear in initialTags, in the user's order,
     * stopping at SPAN_COUNT matches. For example, emotional tags A, X, B, C, D with A to D on
     * offer give A, B, C: X is skipped and D is past the limit. The contains check depends on
     * DataTag's equals.
     */
    private void restoreEmotionalTags() {
        if (initialTags == null || initialTags.size() == 0) {
            return;
        }
        DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();

        // Nothing to restore when the user has no character data or no emotional tag list.
        if (loginUser.getUserCharacterResp() == null || loginUser.getUserCharacterResp().getEmotionalTags() == null) {
            return;
        }

        List<DataTag> emotionalTags = loginUser.getUserCharacterResp().getEmotionalTags();

        List<DataTag> resultTags = new ArrayList<>();
        for (int i = 0; i < emotionalTags.size() && resultTags.size() < SPAN_COUNT; i++) {
            DataTag tag = emotionalTags.get(i);
            if (initialTags.contains(tag)) {// 回显的情感标签只取初始化的交友意向标签中也有的标签！
                resultTags.add(tag);
            }
        }

        // Only a non-empty match enables next; otherwise the button keeps its current state.
        if (resultTags.size() > 0 && tagAdapter != null) {
            tagAdapter.addSelectedTags(resultTags);
            tagAdapter.notifyDataSetChanged();
            nextButton.setAlpha(1f);
            nextButton.setEnabled(true);
        }
    }

    /**
     * TagAdapter calls this after every tap, even a refused fourth pick, with hasSelectedTags true
     * while at least one tag stays selected. The button follows that flag, and the tapped tag is
     * logged either way.
     */
    @Override
    public void onTagSelected(int position, DataTag tag, boolean hasSelectedTags) {

        if (hasSelectedTags) {// 选择还是取消选择，只要有选择标签的存在，都可以下一步
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        } else {
            nextButton.setAlpha(0.5f);
            nextButton.setEnabled(false);
        }

        trackTagClick(tag);
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // The same one-second throttle as on the nickname screen; only taps that pass update
        // lastClickTime.
        if ((currentTimeMillis - lastClickTime) < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = currentTimeMillis;

        int id = v.getId();
        // The activity receives the adapter's own Set object, not a copy, and submitTags then logs
        // that same selection.
        if (id == R.id.btn_next && getActivity() != null) {
            ((CompleteUserInfoActivity) getActivity()).onTagsSelected(tagAdapter.getSelectedTags());
            submitTags();
        }
    }

    /**
     * Sends one show event to AnalyticsTracker with uid, is_kilanew and source, then reuses the
     * cleared map to send uid alone to EventTracker.
     */
    private void trackPageShow(final String sourcePage) {
        HashMap<String, String> paramMap = new HashMap<>();
        DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
        paramMap.put("uid", String.valueOf(loginUser.getUid()));
        paramMap.put("is_kilanew", String.valueOf(loginUser.getIsKilaNew()));
        paramMap.put("source", sourcePage);
        this.trackEvent("produce", "index_tuoke_information_makefriends_show", "7", paramMap);
        paramMap.clear();
        paramMap.put("uid", String.valueOf(loginUser.getUid()));
        EventTracker.onEvent(getContext(), "index_tuoke_information_makefriends_show", paramMap);
    }

    /**
     * Logs the tapped tag's id whether the tap added, removed or was refused, first with source,
     * uid and is_kilanew, then with only the tag and uid.
     */
    private void trackTagClick(DataTag tag) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("source", getSourcePageId());
        paramMap.put("makefriends_tag", String.valueOf(tag.getId()));
        DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
        paramMap.put("uid", String.valueOf(loginUser.getUid()));
        paramMap.put("is_kilanew", String.valueOf(loginUser.getIsKilaNew()));
        this.trackEvent("produce", "click_tuoke_information_makefriends_tag", "1", paramMap);
        paramMap.clear();
        paramMap.put("makefriends_tag", String.valueOf(tag.getId()));
        paramMap.put("uid", String.valueOf(loginUser.getUid()));
        EventTracker.onEvent(getContext(), "click_tuoke_information_makefriends_tag", paramMap);
    }

    /**
     * Joins the selected ids with commas and drops the trailing one, e.g. ids 4 and 9 give "4,9"
     * or "9,4", because a HashSet keeps no fixed order.
     */
    private void submitTags() {
        Set<DataTag> result = tagAdapter.getSelectedTags();

        StringBuilder temp = new StringBuilder();
        for (DataTag tag : result) {
            temp.append(tag.getId());
            temp.append(",");
        }
        String resultStr = "";
        if (temp.length() > 0) {// 点击选择“下一步”的时候，如果没有选过标签，resultStr的值为空字符串。
            resultStr = temp.substring(0, temp.length() - 1);
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("source", getSourcePageId());
        paramMap.put("makefriends_tag", resultStr);
        DataLogin loginUser = ServiceLocator.getInstance().getAccountService().getLoginUser();
        paramMap.put("uid", String.valueOf(loginUser.getUid()));
        paramMap.put("is_kilanew", String.valueOf(loginUser.getIsKilaNew()));
        this.trackEvent("produce", "click_tuoke_information_makefriends_start", "1", paramMap);
        paramMap.clear();
        paramMap.put("makefriends_tag", resultStr);
        paramMap.put("uid", String.valueOf(loginUser.getUid()));
        EventTracker.onEvent(getContext(), "click_tuoke_information_makefriends_start", paramMap);
    }


    /**
     * A bare anonymous BasePresenter with no logic of its own; all the work of this screen happens
     * in the fragment.
     */
    protected BasePresenter<BaseView> buildPresenter() {
        return new BasePresenter<BaseView>() {
        };
    }


    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Builds one AnalyticsTracker event from a category, an event name, an event type string ("7"
     * for the page show, "1" for the taps here) and the page id "tuoke" from getCurrentPageId.
     */
    void trackEvent(String categoryId, String userInstruction, String keyInstruction, HashMap<String, String> headMap) {
        AnalyticsTracker.getInstance().newEvent(categoryId, userInstruction)
                .setEventType(keyInstruction)
                .setCurrentPageId(getUI().getCurrentPageId())
                .setParams(headMap)
                .commit();
    }

    @Override
    public String getCurrentPageId() {
        return "tuoke";
    }
}
