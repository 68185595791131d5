/*
 * Shows one noble tier's privileges on a pager page. newInstance packs the tier and login into
 * arguments; onCreateViewExecute builds the four-column grid, then loadArguments asks the
 * presenter for this tier's privileges. showMemberPrivilege fills the grid and the lit/total count
 * and calls updatePrivilegeInfo, which compares the user's tier with this one to pick texts,
 * button visibility and actionType. A bottom-area click while the button is visible logs an event
 * chosen by actionType and passes the tier to the host's NobleSelectListener, and
 * setUserVisibleHint retries the load until privilegeLoaded is set.
 */
package com.solrino.person.noble;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataMemberNoblePrivilege;
import com.solrino.person.network.data.DataNoblePrivilege;

import java.util.HashMap;
import java.util.Map;

public class NoblePrivilegeFragment extends BaseMvpFragment implements View.OnClickListener, MemberPrivilegeView {

    private static final String TAG = "NoblePrivilegeFragment";

    /**
     * Bundle keys shared by newInstance and loadArguments; both values are stored as Serializable.
     */
    public static final String NOBLE_DATA_KEY = "noble_data";
    public static final String USER_DATA_KEY = "user_data";

    private TextView privilegeNum;
    private TextView upgradeInfo;
    private TextView openDirection;
    private ImageView goldExplainIcon;
    private RecyclerView privilegeList;

    private ConstraintLayout bottomArea;
    private TextView openButton;

    private DataLogin login;
    private DataNoble noble;
    private DataNoblePrivilege privilege;

    private NobleClassificationAdapter adapter;
    private NobleSelectListener listener;

    /**
     * Pixel spacings from 12dp and 22dp, read by the grid decoration built in initViews.
     */
    private int smallSpacing;
    private int largeSpacing;


    /**
     * The purchase the open button stands for; updatePrivilegeInfo picks one and trackOpenClick
     * turns it into an event name.
     */
    private static final int ACTION_BUY = 1;
    private static final int ACTION_UPGRADE = 2;
    private static final int ACTION_RENEW = 3;


    /**
     * Set only when showMemberPrivilege receives a non-null tier response; while false, becoming
     * visible requests the privileges again.
     */
    private boolean privilegeLoaded;

    /**
     * Starts at 0, which matches no ACTION_ value, so a click before updatePrivilegeInfo chooses
     * one logs no event.
     */
    private int actionType;

    /**
     * The user's own tier from the login, compared by level with this page's noble.
     */
    private DataNoble userNoble;

    @Override
    protected Presenter createPresenter() {
        return createNoblePresenter();
    }

    /**
     * Used by NoblePagerAdapter for tiers whose isNoble() is true; both arguments must be
     * Serializable to go into the Bundle.
     */
    public static NoblePrivilegeFragment newInstance(DataNoble noble, DataLogin login) {
        NoblePrivilegeFragment fragment = new NoblePrivilegeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(NOBLE_DATA_KEY, noble);
        bundle.putSerializable(USER_DATA_KEY, login);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_noble_privilege_layout, container, false);
        // Computed ahead of initViews because the SpacingDecoration created there reads them; set
        // later, it would get 0.
        smallSpacing = DensityUtils.dpToPx(getActivity(), 12.0F);
        largeSpacing = DensityUtils.dpToPx(getActivity(), 22.0F);
        initViews(rootView);
        // Runs after initViews because the load it starts fills the adapter and text views created
        // there.
        loadArguments();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing NobleSelectListener receives selections; otherwise listener
        // stays null and clicks only log an event.
        if (context != null && context instanceof NobleSelectListener) {
            this.listener = (NobleSelectListener) context;
        }
    }

    /**
     * Reads the tier and login back under newInstance's keys, clears privilegeLoaded and requests
     * this tier's privileges by id. login must be non-null, since its user noble is read at once.
     */
    private void loadArguments(){
        if (getData() != null) {
            noble = (DataNoble) getData().getSerializable(NOBLE_DATA_KEY);
            login = (DataLogin) getData().getSerializable(USER_DATA_KEY);
            userNoble = login.getUserNobleResp();
            privilegeLoaded = false;
            ((MemberPrivilegePresenter) getPresenter()).loadMemberPrivilege(noble.getNobleId());
        }
    }

    protected MemberPrivilegePresenter createNoblePresenter(){
        return new MemberPrivilegePresenter();
    }

    private void initViews(View rootView) {
        privilegeNum = (TextView) rootView.findViewById(R.id.tv_privilege_num);
        upgradeInfo = (TextView) rootView.findViewById(R.id.tv_upgrade_noble_info);
        openDirection = (TextView) rootView.findViewById(R.id.tv_open_noble_direction);
        goldExplainIcon = (ImageView) rootView.findViewById(R.id.iv_noble_gold_use_explain);
        bottomArea = (ConstraintLayout) rootView.findViewById(R.id.cl_bottom_area);
        openButton = (TextView) rootView.findViewById(R.id.tv_open_noble_btn);
        privilegeList = (RecyclerView) rootView.findViewById(R.id.m_recycler_view);
        // Four columns, so width below is a quarter of the screen; for example, a 1080px screen
        // gives 270px icons per cell.
        privilegeList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        int width = ScreenUtils.getScreenWidth(getContext()) / 4;
        privilegeList.addItemDecoration(new SpacingDecoration(largeSpacing, largeSpacing, smallSpacing, smallSpacing / 2, smallSpacing, largeSpacing));
        adapter = new NobleClassificationAdapter(getContext(), width);
        privilegeList.setAdapter(adapter);

        // Only the gold icon and the whole bottom area listen; the open button is reached through
        // the bottom area.
        goldExplainIcon.setOnClickListener(this);
        bottomArea.setOnClickListener(this);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // noble stays null until loadArguments runs during view creation, so hints sent before
        // that are ignored; afterwards each visible hint reloads while privilegeLoaded is false.
        if (noble != null && isVisibleToUser && !privilegeLoaded){
            ((MemberPrivilegePresenter) getPresenter()).loadMemberPrivilege(noble.getNobleId());
        }
    }

    @Override
    public void showMemberPrivilege(DataMemberNoblePrivilege memberNoblePrivilege) {

        // A null result, or one without a tier response, is ignored and leaves privilegeLoaded
        // false, so the load is retried on the next visibility change.
        if (memberNoblePrivilege != null && memberNoblePrivilege.getNobleResp() != null) {
            privilegeLoaded = true;
            privilege = memberNoblePrivilege.getNobleResp();
            if (adapter != null) {
                adapter.setData(privilege.getUserNoblePrivilegeList());
            }

            privilegeNum.setTextColor(getResources().getColor(R.color.color_CCFFDDA0));
            // Formats the lit classification count against the total, for example 5 and 12,
            // through a string resource.
            String info = ResourceUtils.getString(R.string.person_noble_privilege
                    , privilege.getClassificationLightNum(), privilege.getClassificationTotal());

            privilegeNum.setText(info);
            // Runs only once privilege data has arrived, so button text and actionType stay unset
            // until then.
            updatePrivilegeInfo();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_noble_gold_use_explain) {
            // Opens the explanation link only after privileges load and when the link text is
            // non-empty.
            if (privilege != null && privilege.getNobleGoldDirection().length() > 0) {
                PageRouter.openUrl(getContext(), privilege.getNobleGoldDirection());
            }
        } else if (id == R.id.cl_bottom_area) {
            // The bottom area stays clickable when the button is hidden for a user holding a
            // higher tier; visibility gates both tracking and selection.
            if (openButton.getVisibility() == View.VISIBLE) {
                trackOpenClick();
                if (listener != null){
                    // Hands over this page's tier, not the user's own.
                    listener.onNobleSelected(noble);
                }
            }
        }
    }

    /**
     * Picks texts, button visibility and actionType from the login's new-user type and the user's
     * tier. For type 0 or 1 with open flag 3, the level comparison decides: higher hides the
     * button, equal means renewal and lower means upgrade. Any other flag, or no tier, means first
     * purchase. Type 2 compares levels whenever the user has a tier. Other types change nothing
     * beyond showing the button.
     */
    private void updatePrivilegeInfo() {
        if (login == null) {
            return;
        }
        // Shown first; only the branches for a user with a higher tier hide it again.
        openButton.setVisibility(View.VISIBLE);
        // Prices are shortened by formatCount; for example, 25000 becomes "2.5" plus the
        // ten-thousand suffix.
        String renewPriceString = formatCount(noble.getRenewPrice());
        String buyPriceString = formatCount(noble.getFirstOpenPrice());
        String buyReturnString = formatCount(noble.getFirstReturn());
        String renewReturnString = formatCount(noble.getRenewReturn());

        switch (login.getNewUserType()) {
            case 0:
            case 1:
                userNoble = login.getUserNobleResp();
                if (userNoble != null && userNoble.getOpenFlag() == 3) {
                    if (userNoble.getLevel() > noble.getLevel()) { // 比当前贵族等级高
                        SpannableString stringBuilder = buildHighlightText(ResourceUtils.getString(getString(R.string.person_user_yet_noble_renew_explain),
                                userNoble.getName()));
                        upgradeInfo.setText(stringBuilder);

                        openDirection.setText(getString(R.string.person_user_open_down_noble_explain));
                        // With the button gone, bottom-area clicks neither track nor select, and
                        // actionType keeps its earlier value.
                        openButton.setVisibility(View.GONE);
                    } else if (userNoble.getLevel() == noble.getLevel()) { // 与当前贵族等级相等
                        SpannableString stringBuilder = buildHighlightText(ResourceUtils.getString(getString(R.string.person_user_renew_noble_discounts_explain),
                                userNoble.getName(), userNoble.getRenewExpireDay()));
                        upgradeInfo.setText(stringBuilder);

                        openDirection.setText(ResourceUtils.getString(getString(R.string.person_user_renew_open_noble_explain),
                                renewPriceString, renewReturnString));
                        openButton.setText(getString(R.string.live_renew_noble));
                        actionType = ACTION_RENEW;
                    } else { // 比当前贵族等级低
                        SpannableString stringBuilder = buildHighlightText(ResourceUtils.getString(getString(R.string.person_user_first_open_noble_explain),
                                buyPriceString, buyReturnString));
                        upgradeInfo.setText(stringBuilder);

                        openDirection.setText(ResourceUtils.getString(getString(R.string.person_user_renew_open_noble_explain),
                                renewPriceString, renewReturnString));
                        openButton.setText(getString(R.string.live_upgrade_noble));
                        actionType = ACTION_UPGRADE;
                    }
                } else {
                    // No tier, or an open flag other than 3, is offered as a first purchase.
                    SpannableString stringBuilder = buildHighlightText(ResourceUtils.getString(getString(R.string.person_user_first_open_noble_explain),
                            buyPriceString, buyReturnString));
                    upgradeInfo.setText(stringBuilder);

                    openDirection.setText(ResourceUtils.getString(getString(R.string.person_user_renew_open_noble_explain),
                            renewPriceString, renewReturnString));
                    openButton.setText(getString(R.string.live_open_noble));
                    actionType = ACTION_BUY;
                }
                break;
            case 2:
                userNoble = login.getUserNobleResp();
                // Without a tier nothing is set here, so the button keeps its layout text and
                // actionType its previous value.
                if (userNoble != null) {
                        if (userNoble.getLevel() > noble.getLevel()) { // 比当前贵族等级高
                            openButton.setVisibility(View.GONE);
                            String info = ResourceUtils.getString(getString(R.string.person_user_yet_noble_explain),
                                    userNoble.getName());
                            upgradeInfo.setText(buildHighlightText(info));
                            openDirection.setText(getString(R.string.person_user_open_down_noble_explain));
                        } else if (userNoble.getLevel() == noble.getLevel()) { // 与当前贵族等级相等
                            String info = ResourceUtils.getString(getString(R.string.person_user_noble_stale_dated),
                                    userNoble.getName(), userNoble.getRenewDay());
                            upgradeInfo.setText(buildHighlightText(info));

                            info = ResourceUtils.getString(getString(R.string.person_user_renew_open_noble_explain),
                                    renewPriceString, renewReturnString);
                            openDirection.setText(info);
                            openButton.setText(getString(R.string.live_renew_noble));
                            actionType = ACTION_RENEW;
                        } else { // 比当前贵族等级低
                            String info = ResourceUtils.getString(getString(R.string.person_user_first_open_noble_explain),
                                    buyPriceString, buyReturnString);
                            upgradeInfo.setText(buildHighlightText(info));

                            info = ResourceUtils.getString(getString(R.string.person_user_renew_open_noble_explain),
                                    renewPriceString, renewReturnString);
                            openDirection.setText(info);
                            openButton.setText(getString(R.string.live_upgrade_noble));
                            actionType = ACTION_UPGRADE;
                        }
                }
                break;
        }
    }

    /**
     * Builds the click event. The user's tier id and name default to -2 and the normal label. A
     * noble user with a tier gets that tier's values, and a KVip user gets -1 and the member
     * label. Buy logs is_member as 1 or 0; upgrade and renew log the tier id and name.
     */
    private void trackOpenClick() {
        // Skipped when there is no context or before the login has been read.
        if (getContext() == null || login == null) {
            return;
        }
        long userNobleId = -2;
        String name = getResources().getString(R.string.value_noble_normal);
        long uid = login.getUid();
        boolean isVip = false;
        if (login.isNobleUser()) {
            // This local shadows the page's noble field and holds the user's own tier.
            DataNoble noble = login.getUserNobleResp();

            if (noble != null) {
                isVip = true;
                userNobleId = noble.getNobleId();
                name = noble.getName();
            }
        } else if (login.isKVipUser()) {
            isVip = true;
            userNobleId = -1;
            name = getResources().getString(R.string.value_noble_member);
        }

        // Room for uid, section_name and the at most two keys each event adds.
        Map<String, String> map = new HashMap<>(4);
        map.put("uid", String.valueOf(uid));
        map.put("section_name", "noble_bar");

        if (actionType == ACTION_BUY) {
            map.put("is_member", String.valueOf(isVip ? 1 : 0));
            EventTracker.trackEvent(getContext(), "click_buy_noble", map);
        } else if (actionType == ACTION_UPGRADE) {
            map.put("user_noble_id", String.valueOf(userNobleId));
            map.put("user_noble_name", name);
            EventTracker.trackEvent(getContext(), "click_upgrade_noble", map);
        } else if (actionType == ACTION_RENEW) {
            map.put("user_noble_id", String.valueOf(userNobleId));
            map.put("user_noble_name", name);
            EventTracker.trackEvent(getContext(), "click_renew_noble", map);
        }
    }

    /**
     * Colors the first [..] segment and the first {..} segment after it in one gold color,
     * removing all the tags.
     */
    private SpannableString buildHighlightText(String text) {
        return highlightText(text, "[", "]", "{", "}", getResources().getColor(R.color.color_FFDDA0));
    }

    /**
     * Span indices are found in sourceString and shifted left by the tag lengths removed before
     * them, which assumes one '[' and one ']' precede the '{', and one '{' precedes the '}'.
     * Example "ab[cd]ef{gh}": start 2, ']' at 5 minus 1 gives end 4, coloring "cd" in "abcdefgh".
     * Then '{' at 8 minus 2 gives 6 and '}' at 11 minus 3 gives 8, coloring "gh".
     */
    private SpannableString highlightText(String sourceString
            , String startTag, String endTag, String keywordStartTag, String keywordEndTag, int color) {
        // Empty bracket tags leave the text plain; a null source returns null rather than a span.
        if (TextUtils.isEmpty(startTag) || TextUtils.isEmpty(endTag)) {
            return new SpannableString(sourceString);
        }
        if (sourceString == null) {
            return null;
        }
        // Text is returned plain only when neither bracket tag appears.
        if (!sourceString.contains(startTag) && !sourceString.contains(endTag)) {
            return new SpannableString(sourceString);
        }

        int contentStart = sourceString.indexOf(startTag);
        int contentEnd = sourceString.indexOf(endTag, contentStart + 1) - startTag.length();
        // Without a ']' after the '[', indexOf gives -1 and the end turns negative, so the text
        // stays uncolored.
        if (contentEnd <= 0) {
            return new SpannableString(sourceString);
        }

        // Every occurrence of each tag is removed, not only the first pair.
        String finalString = sourceString.replace(startTag, "").replace(endTag, "")
                .replace(keywordStartTag, "").replace(keywordEndTag, "");
        SpannableString result = new SpannableString(finalString);
        result.setSpan(new ForegroundColorSpan(color), contentStart, contentEnd
                , SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        // Empty brace tags stop after the first span.
        if (TextUtils.isEmpty(keywordStartTag) || TextUtils.isEmpty(keywordEndTag)) {
            return result;
        }

        contentStart = sourceString.indexOf(keywordStartTag
                , contentEnd + 1) - startTag.length() - endTag.length();
        contentEnd = sourceString.indexOf(keywordEndTag
                , contentStart + 1) - startTag.length() - endTag.length() - keywordStartTag.length();
        // A missing '{' gives a negative start and a missing '}' an end not past the start; either
        // way only the first span is kept.
        if (contentStart <= 0 || contentEnd <= contentStart) {
            return result;
        }
        result.setSpan(new ForegroundColorSpan(color), contentStart, contentEnd
                , SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * Below 10000 returns the plain number, negatives included. From 10000 up, divides by 10000 as
     * a float and appends the ten-thousand suffix: 25000 gives "2.5" and 30000 gives "3.0", then
     * "3".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            float number = count * 1.0f / 10000;
            String countString = String.valueOf(number);
            // A float's string has one '.', so this strips only the trailing ".0" of whole
            // multiples.
            if (countString.endsWith(".0")) {
                countString = countString.replace(".0", "");
            }
            // Takes the suffix through AppManager's context, since this static method has no
            // fragment to ask.
            countString += AppManager.getInstance().getContext().getString(com.solrino.base.R.string.ten_thousand);
            return countString;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference when the fragment is destroyed.
        if (listener != null){
            listener = null;
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Implemented by the host activity to receive the tier chosen from the bottom area; picked up
     * in onAttach.
     */
    public interface NobleSelectListener{
        void onNobleSelected(DataNoble noble);
    }
}
