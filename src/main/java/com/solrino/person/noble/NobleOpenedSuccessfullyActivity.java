/*
 * Confirmation screen shown after a noble purchase. start passes a noble id and a room id. When
 * the id is nonzero, the presenter fetches the opened info and showOpenedInfo fills the title,
 * name, arrival text, icon, privilege grid and returned-amount line, then records a tracking
 * event. Closing with the confirm button or back posts a NobleOpenedEvent with the name,
 * first-open flag and room id collected here. A null info swaps the content for a network-error
 * group.
 */
package com.solrino.person.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.base.event.NobleOpenedEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.LocalLottieAnimationView;
import com.solrino.base.view.decoration.SpacingDecoration;
import com.solrino.helper.NobleIconRes;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataNobleOpenedInfo;
import com.solrino.person.network.data.DataOpenedNoble;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NobleOpenedSuccessfullyActivity extends BaseMVPActivity
        implements NobleOpenedInfoView {
    /**
     * Intent extra keys written by start and read in loadNobleInfo.
     */
    private static final String NOBLE_ID_KEY = "noble_id";
    private static final String ROOM_ID_KEY = "room_id";

    private TextView contentText;
    private TextView nobleNameText;
    private TextView arriveTimeText;
    private LocalLottieAnimationView nobleIcon;
    private TextView presentedText;
    private TextView renewTimeText;
    private RecyclerView privilegeList;
    private PrivilegeIconAdapter adapter;
    private Button confirmButton;
    private Group contentGroup;
    private Group netErrorGroup;

    /**
     * Defaults carried by the closing event if no info ever arrives: empty name, first open, room
     * 0.
     */
    private String nobleName = "";
    private boolean firstOpen = true;
    private long roomId = 0;

    private int horizontalPadding;
    private int verticalPadding;

    public static void start(Context context, long id, long roomId) {
        Intent intent = new Intent(context, NobleOpenedSuccessfullyActivity.class);
        intent.putExtra(NOBLE_ID_KEY, id);
        intent.putExtra(ROOM_ID_KEY, roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.person_activity_noble_open_successfully);
        initViews();
        loadNobleInfo();
    }

    @Override
    protected Presenter createPresenter() {
        return createNoblePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected NobleOpenedInfoPresenter createNoblePresenter() {
        return new NobleOpenedInfoPresenter();
    }

    private void initViews() {
        // Paddings must be set before initViews builds the item decoration below, which reads
        // them.
        horizontalPadding = 12 * ScreenSize.ONE_DP;
        verticalPadding = 22 * ScreenSize.ONE_DP;
        contentText = findViewById(R.id.tv_content);
        presentedText = findViewById(R.id.tv_presented);
        arriveTimeText = findViewById(R.id.tv_arrive_time);
        nobleIcon = findViewById(R.id.llav_noble_icon);
        nobleNameText = findViewById(R.id.tv_noble_name);
        renewTimeText = findViewById(R.id.tv_renew_time);
        privilegeList = findViewById(R.id.rv_privilege);
        confirmButton = findViewById(R.id.bt_confirm);
        contentGroup = findViewById(R.id.group_content);
        netErrorGroup = findViewById(R.id.group_net_error);

        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The event is posted after finish, carrying whatever name and first-open flag
                // showOpenedInfo stored.
                finish();
                postNobleOpenedEvent();
            }
        });

        privilegeList.setLayoutManager(new GridLayoutManager(this, 4));
        // Quarter of the screen width per column, matching the four-column grid.
        int itemWidth = com.solrino.gsylibrarysource.utils.DisplayUtils.getScreenWidth(this) / 4;
        adapter = new PrivilegeIconAdapter(this, itemWidth);
        privilegeList.addItemDecoration(new SpacingDecoration(
                verticalPadding, verticalPadding, horizontalPadding, horizontalPadding / 2, horizontalPadding, verticalPadding));
        privilegeList.setAdapter(adapter);
        // Turns off nested scrolling for the grid.
        privilegeList.setNestedScrollingEnabled(false);
    }

    private void loadNobleInfo() {
        if (getData() != null) {
            long id = getData().getLong(NOBLE_ID_KEY);
            roomId = getData().getLong(ROOM_ID_KEY);
            // A zero id skips the request, so the screen keeps its inflated layout.
            if (id != 0) {
                NobleOpenedInfoPresenter presenter = (NobleOpenedInfoPresenter) getPresenter();
                presenter.loadOpenedInfo(id);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key posts the same event as the confirm button, so subscribers are told however
        // the screen closes.
        super.onBackPressed();
        postNobleOpenedEvent();
    }

    @Override
    public void showOpenedInfo(DataNobleOpenedInfo info) {
        // Null info shows the network-error group and hides the content.
        if (info == null) {
            netErrorGroup.setVisibility(View.VISIBLE);
            contentGroup.setVisibility(View.INVISIBLE);
            return;
        } else {
            contentGroup.setVisibility(View.VISIBLE);
        }

        long returnAmount = 0;

        DataNoble userNoble = info.getUserNobleResp();
        // With no user noble the flag is 0. firstOpen then becomes false, so the renew return is
        // used while the title still uses the open-succeeded text, because only 2 selects renew.
        int openFlag = userNoble != null ? userNoble.getOpenFlag() : 0;

        DataOpenedNoble noble = info.getNobleResp();
        if (noble != null) {
            // openFlag: 1 首次开通，2 续费
            firstOpen = (openFlag == 1);
            returnAmount = firstOpen ? noble.getFirstReturn() : noble.getRenewReturn();
            nobleName = noble.getName();
            String text = (openFlag == 2) ? getString(R.string.person_renew_succeed) : getString(R.string.person_open_succeed);
            contentText.setText(ResourceUtils.format(text, new Object[]{nobleName}));
            arriveTimeText.setText(noble.getWaitGoldDesc());
            nobleNameText.setText(noble.getName());

            // Uses the Lottie animation when NobleIconRes allows the big gift, clearing any static
            // image first; otherwise it shows a medal picked by level.
            if (NobleIconRes.shouldShowBigGift(noble.getPicLottieId())) {
                nobleIcon.setImageDrawable(null);
                nobleIcon.loadLottie(noble.getPicLottieId(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }
                }, true);
            } else {
                nobleIcon.setImageResource(NobleIconRes.getMedalIcon(noble.getLevel()));
            }

            adapter.setItems(noble.getUserNoblePrivilegeList());
        }

        // returnAmount stays 0 when the info has no noble, so the line still renders with 0.
        presentedText.setText(buildPresentedText(returnAmount));

        trackBuySuccess(info);
    }

    /**
     * Reports the purchase with uid, noble id, noble name and order type. Non-noble KVip users
     * report id −1 with the member name. Other non-nobles, and nobles without a user noble, keep
     * id −2 with the normal name. The order type is "renew" only for openFlag 2; every other case
     * reports "first".
     */
    private void trackBuySuccess(DataNobleOpenedInfo info) {
        DataLogin login = ServiceLocator.getInstance().getAccountService().getLogin();
        if (login == null) {
            return;
        }

        long id = -2;
        String name = getResources().getString(R.string.value_noble_normal);
        String nobleCategory = "first";
        if (login.isNobleUser()) {
            DataNoble userNoble = info.getUserNobleResp();
            if (userNoble != null) {
                id = userNoble.getNobleId();
                name = userNoble.getName();
                int openFlag = userNoble.getOpenFlag();
                if (openFlag == 1) {
                    nobleCategory = "first";
                } else if (openFlag == 2) {
                    nobleCategory = "renew";
                }
            }
        } else if (login.isKVipUser()) {
            id = -1;
            name = getResources().getString(R.string.value_noble_member);
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("uid", String.valueOf(login.getUid()));
        map.put("user_noble_id", String.valueOf(id));
        map.put("user_noble_name", name);
        map.put("noble_order_type", nobleCategory);
        EventTracker.trackEvent(this, "show_buy_successfully", map);
    }

    /**
     * Joins head, formatted number and foot. The color runs from the number's start to the end of
     * the text, while the 15dp size covers only the number. Example: a 5-character head and a
     * 4-character number give color on 5..end and size on 5..9.
     */
    private SpannableString buildPresentedText(long result) {
        String number = NumberFormatUtils.formatNumber(result);
        String headText = getString(R.string.person_presented_text_head);
        String footText = getString(R.string.person_presented_text_foot);
        String fullText = headText + number + footText;
        SpannableString ss = new SpannableString(fullText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_F0D19E));
        // The true argument makes 15 a dp size rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        ss.setSpan(colorSpan, headText.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, headText.length(), headText.length() + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private String formatDate(long time) {
        // Formats epoch milliseconds as year/month/day in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date(time));
    }

    private void postNobleOpenedEvent() {
        // Sends the name, first-open flag and room id stored by showOpenedInfo, or the field
        // defaults if it never ran.
        EventBusHelper.post(new NobleOpenedEvent(nobleName, firstOpen, roomId));
    }
}
