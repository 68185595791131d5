/*
 * A daily group check-in dialog with a grid of day rewards, a rolling counter of the
 * consecutive-day count and a clock-in button. The caller builds it with a group id and listener,
 * then calls loadData. That creates SignEverydayPresenter and fetches the check-in info, and
 * onSignInfo saves today, the checked-in flag and the day list before showing the dialog and
 * filling the grid. When the clock-in button finishes, signInGroup runs. A success rolls the
 * counter and posts autoDismissTask, which may scroll the grid once, then shows SignSuccessDialog,
 * notifies the listener and dismisses. A failure dismisses and shows a toast. Because the
 * presenter only exists after loadData, that call must come before any clock-in.
 */
package com.solrino.group.groupdetail.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCheckInContentResp;
import com.solrino.base.bean.data.DataSignEverydayInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.RollViewAnimator;
import com.solrino.base.view.ScrollSpeedGridLayoutManager;
import com.solrino.group.R;
import com.solrino.group.view.GroupClockInButton;
import com.solrino.library.view.OnSingleClickListener;

import java.util.HashMap;
import java.util.List;

public class PunchCardDialog extends Dialog implements SignEverydayView {

    public static final String TAG = "GroupPunchCard";

    private Context context;
    private List<DataCheckInContentResp> checkInContents;
    private ImageView closeButton;
    private GroupClockInButton clockInButton;
    private TextView serialSignText;
    private RollViewAnimator digitAnimator;
    private RecyclerView recyclerView;

    /**
     * The server's current day, raised to at least 1 in onSignInfo. Each item's day number is
     * compared against it to pick its state.
     */
    private int today;
    /**
     * Whether today's slot is already done. It decides the icon and the clock-in button state for
     * today's item.
     */
    private boolean alreadyCheckedIn;
    private SignEverydayPresenter presenter;
    private long groupId;
    private SignEndListener listener;
    //签到成功的返回文案
    private String signHint;
    /**
     * Makes sure the automatic scroll to the second page happens at most once per dialog.
     */
    private boolean scrolled;

    /**
     * Eight icons for days already reached. Items pick one by position % iconCount, so position 9
     * reuses index 1.
     */
    private final int[] activeIcons = {
            R.drawable.group_icon_clock_in_one_s,
            R.drawable.group_icon_clock_in_two_s,
            R.drawable.group_icon_clock_in_three_s,
            R.drawable.group_icon_clock_in_four_s,
            R.drawable.group_icon_clock_in_five_s,
            R.drawable.group_icon_clock_in_six_s,
            R.drawable.group_icon_clock_in_seven_s,
            R.drawable.group_icon_clock_in_eight_s
    };

    /**
     * The matching icons for days not yet reached, in the same order as activeIcons.
     */
    private final int[] inactiveIcons = {
            R.drawable.group_icon_clock_in_one_n,
            R.drawable.group_icon_clock_in_two_n,
            R.drawable.group_icon_clock_in_three_n,
            R.drawable.group_icon_clock_in_four_n,
            R.drawable.group_icon_clock_in_five_n,
            R.drawable.group_icon_clock_in_six_n,
            R.drawable.group_icon_clock_in_seven_n,
            R.drawable.group_icon_clock_in_eight_n
    };

    private int iconCount = activeIcons.length;

    /**
     * Posted 1650 ms after a successful check-in. For example, with today = 8 and 12 items, 8 % 4
     * == 0, so it scrolls to position 8, sets scrolled and runs again 1000 ms later; that second
     * run takes the else branch. With today = 6 and 10 items, item 1 (6 % 4 - 1) is found and the
     * success dialog is shown. With 4 or fewer items no item is found, so the dialog just
     * dismisses without the success popup.
     */
    private Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            //过四天则自动滚动
            if (today % 4 == 0  && checkInContents != null && checkInContents.size() > 8 && !scrolled) {
               if (recyclerView == null) {
                   return;
               }
               recyclerView.smoothScrollToPosition(8);
                scrolled = true;
               // Reposted on digitAnimator so that removeCallbacks in onDetachedFromWindow can
               // cancel it.
               digitAnimator.postDelayed(autoDismissTask, 1000);
            } else {
                DataCheckInContentResp resp = null;
                if (today > 0 && today % 4 != 0 && checkInContents.size() > 4) {
                    resp = checkInContents.get(today % 4 - 1);
                } else if (today > 0 && today % 4 == 0 && checkInContents.size() > 4) {
                    resp = checkInContents.get(3);
                }
                if (resp != null) {
                    showSignSuccess(today, signHint);
                }
                dismiss();
            }

        }
    };

    public PunchCardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the punch card theme. The int group id is stored as a long for the presenter calls.
     */
    public PunchCardDialog(Context context, int groupId, SignEndListener listener) {
        this(context, R.style.signEverydayDialog);
        this.context = context;
        this.groupId = groupId;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_layout_punch_card);
        // Views are looked up before listeners are bound, because bindListeners attaches to them.
        initViews();
        bindListeners();

    }

    private void initViews() {
        clockInButton = (GroupClockInButton) findViewById(R.id.btn_click_in);
        closeButton = (ImageView) findViewById(R.id.iv_clock_in_close);
        serialSignText = (TextView) findViewById(R.id.tv_serialize_sign);
        digitAnimator = (RollViewAnimator) findViewById(R.id.scroll_digit);
        recyclerView = (RecyclerView) findViewById(R.id.rv_everyday_list);
        // Four columns per row, so eight days fill two rows.
        recyclerView.setLayoutManager(new ScrollSpeedGridLayoutManager(context,4 ));
        // Every touch is consumed, so the user cannot scroll the grid; only the smooth scroll in
        // autoDismissTask moves it.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    private void bindListeners() {

        clockInButton.setOnFinishListener(new GroupClockInButton.OnFinishListener() {
            @Override
            public void onFinish() {
                // Requires the presenter created in loadData.
                presenter.signInGroup(groupId);
                trackEvent("consume", "group_check_in_success", "5");
            }
        });
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * A new adapter is built each time sign info arrives, and the counter is reset at the same
     * time.
     */
    private void populateList() {
        setupDigitAnimator();
        RecyclerView.Adapter adapter = new CheckInAdapter();
        recyclerView.setAdapter(adapter);
        ((CheckInAdapter) adapter).setData(checkInContents);
    }

    private void setupDigitAnimator() {
        // The roller gets today - 1 on top and today below, for example 2 and 3 when today is 3.
        // onSignResult starts the roll only after a successful check-in.
        int currentSignDay = today;
        int digitColor = context.getResources().getColor(R.color.color_FF8383);

        serialSignText.setText(String.format(context.getString(R.string.continuous_sign), ""));

        TextView top = new TextView(context);
        top.setText(String.valueOf(currentSignDay - 1));
        top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        top.setTextColor(digitColor);
        top.setGravity(Gravity.CENTER);

        TextView bottom = new TextView(context);
        bottom.setText(String.valueOf(currentSignDay));
        bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        bottom.setTextColor(digitColor);

        digitAnimator.setRollViews(top, bottom);
        digitAnimator.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSignInfo(DataSignEverydayInfo response) {
        if (response != null) {
            today = response.getToday();
            // Zero or negative server values become day 1, so the counter never shows a negative
            // number.
            today = today > 0 ? today : 1;
            alreadyCheckedIn = response.isAlreadyCheckIn();
            checkInContents = response.getCheckInContents();
            // With a null or empty list the dialog is never shown.
            if (checkInContents != null && checkInContents.size() > 0) {
                //当数据请求成功后立即展示签到框
                showDialog();
                populateList();
            }
            AppLog.logLiveCommon(TAG, "getClockInfo: " + response.toString());
        } else {
            AppLog.logLiveCommon(TAG, "get Clock Info is null!");
        }

    }

    /**
     * The first show() runs onCreate, so the views exist before populateList uses them.
     */
    private void showDialog() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.group_punch_card_anim_in);
        show();
    }

    @Override
    public void onSignResult(boolean ret, String hint) {
        if (ret) {
            signHint = hint;
            // The 1650 ms delay gives the counter time to roll before the task scrolls or closes
            // the dialog.
            digitAnimator.startRoll();
            digitAnimator.postDelayed(autoDismissTask, 1650);
        } else {
            // On failure, the hint is either the server message or the generic failure text from
            // the presenter.
            dismiss();
            ToastUtils.showToast(hint);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending task so it cannot show the success dialog or scroll after the window
        // is gone.
        if (digitAnimator != null) {
            digitAnimator.removeCallbacks(autoDismissTask);
        }

    }

    private class CheckInAdapter extends FooterRecyclerAdapter<DataCheckInContentResp> {

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int itemViewType) {
            View itemView = inflater.inflate(R.layout.group_item_punch_card, parent, false);
            return new CheckInViewHolder(itemView);
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, int position) {
            // Each day's look comes from comparing its day number with today. Earlier days get the
            // active icon and grey text. Today's item gets the highlight background and also sets
            // the shared clock-in button: hidden as already signed, or visible as clickable. Later
            // days get the inactive icon.
            DataCheckInContentResp resp = getItem(position);
            if (resp != null) {
                // Wraps the position onto the eight icons.
                int index = position % iconCount;
                CheckInViewHolder viewHolder = (CheckInViewHolder) holder;
                int day = resp.getDayN();
                viewHolder.contributionText.setText(String.format(context.getResources().getString(R.string.group_tv_clock_success_top), resp.getContribution()));
                viewHolder.dayText.setText(String.format(context.getResources().getString(R.string.dialog_to_sign_days), day));
                if (day < today) {
                    viewHolder.icon.setImageResource(activeIcons[index]);
                    viewHolder.contributionText.setTextColor(context.getResources().getColor(R.color.color_989A9B));
                }
                if (day == today) {
                    if (alreadyCheckedIn) {
                        viewHolder.icon.setImageResource(activeIcons[index]);
                        clockInButton.setSignedStatus(View.GONE,
                                R.drawable.group_bg_clock_in_signed,
                                context.getResources().getString(R.string.group_btn_clocked_in),
                                context.getResources().getColor(R.color.find_random_call_title_color));

                        viewHolder.contributionText.setTextColor(context.getResources().getColor(R.color.color_989A9B));
                    } else {
                        clockInButton.setSignedStatus(View.VISIBLE, R.drawable.group_bg_clock_in_button,
                                context.getResources().getString(R.string.group_btn_clock_in),
                                context.getResources().getColor(R.color.white));
                        viewHolder.contributionText.setTextColor(context.getResources().getColor(R.color.color_3F3131));
                        viewHolder.icon.setImageResource(inactiveIcons[index]);
                    }
                    viewHolder.background.setBackgroundResource(R.drawable.group_bg_clock_in_day);
                    viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.color_27292B));
                }

                if (day > today) {
                    viewHolder.icon.setImageResource(inactiveIcons[index]);
                }
            }
        }
    }

    private class CheckInViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView contributionText;
        private TextView dayText;
        private LinearLayout background;

        public CheckInViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_clock_in_one);
            contributionText = (TextView) itemView.findViewById(R.id.tv_contribution_one);
            dayText = (TextView) itemView.findViewById(R.id.tv_clock_in_one);
            background = (LinearLayout) itemView.findViewById(R.id.ll_check_in_bg);

        }
    }

    private void showSignSuccess(int day, String hint) {
        // Nothing is shown if the context is missing or its activity is finishing. The listener is
        // notified only after the success dialog is shown.
        if (context == null || context instanceof Activity  && ((Activity)context).isFinishing()) {
            return;
        }
        SignSuccessDialog dialog = new SignSuccessDialog(context, day, hint);
        dialog.showWithAnimation();
        if (listener != null) {
            listener.onSignEnd();
        }
    }

    public void loadData() {
        // A new presenter is created on every call, so this must run before the clock-in button
        // can work.
        presenter = new SignEverydayPresenter(this, context);
        presenter.loadSignInfo(groupId);
    }

    @Override
    public boolean isAlive() {
        // Alive only when the context is a BaseView that is not destroyed. Any other context
        // counts as not alive, so the presenter drops every request and response.
        if (context == null) {
            return false;
        }
        if (context instanceof BaseView) {
            return !((BaseView) context).isDestoryed();
        }
        return false;
    }

    @Override
    public String getPageId() {
        // Builds the page id from the class name of the dialog's context. The fixed fallback is
        // used only when there is no context.
        if (getContext() != null) {
            return "Android_" + getContext().getClass().getSimpleName();
        }
        return "Android_GroupPunchCard";
    }

    /**
     * Sends the event only when the context is a BaseView that supplies a current page id. The
     * group id is sent as an extra.
     */
    private void trackEvent(String eventName, String actions, String eventChild ) {
        HashMap<String, String> map = new HashMap<>();
        map.put("group", String.valueOf(groupId));
        String currentPageId = null;
        String sourcePageId = null;
        if (context instanceof BaseView) {
            currentPageId = ((BaseView) context).getCurrentPageId();
            sourcePageId = ((BaseView) context).getSourcePageId();
        }
        if (currentPageId != null) {
            AnalyticsTracker.getInstance()
                    .newEvent(eventName, actions)
                    .eventType(eventChild)
                    .currentPageId(currentPageId)
                    .sourcePageId(sourcePageId)
                    .extras(map)
                    .report();
        }
    }

    public interface SignEndListener {
        void onSignEnd();
    }
}
