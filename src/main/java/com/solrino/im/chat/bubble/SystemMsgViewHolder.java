/*
 * Renders system messages in a chat list by swapping what sits inside the fl_container frame
 * according to the system content type. bindMessage first re-inflates the base text bubble and
 * fills it from buildSystemMsgText, then calls five type-specific helpers in a fixed order. Each
 * helper returns early unless its type matches (1001, 1003, 1004, 1005 or 1007); a matching helper
 * clears the frame and inflates its own bubble. Type 1001 parses JSON from the extended content
 * into a card with answer rows and an optional question, whose send button can be clicked
 * automatically. The sysMsgView, sendView and answered fields persist across binds of the same
 * holder.
 */
package com.solrino.im.chat.bubble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataMatchSuccess;
import com.solrino.base.bean.data.DataMatchSuccessAnswer;
import com.solrino.base.bean.data.DataWithdrawMsg;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.GuardedClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.config.AppConfig;
import com.solrino.config.SchemeUrls;
import com.solrino.im.R;
import com.solrino.im.bean.ChatFraudAlertBean;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.im.chat2.IMChatManager;
import com.solrino.im.time.ServerTimeManager;
import com.solrino.im.view.MatchSuccessQuestionView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgViewHolder extends ChatMessageHolder {

    /**
     * Background alpha for the daily question send button: half after the question has been sent,
     * fully opaque before.
     */
    private static final int ALPHA_HALF = 127;
    private static final int ALPHA_OPAQUE = 255;

    /**
     * Page name attached to every event reported by trackClick.
     */
    private final String pageName = "private_conversation";
    /**
     * Points at the text view inside whichever bubble is currently in fl_container. bindMessage
     * and each helper that inflates a new bubble reassign it. buildWithdrawText sets its movement
     * method, so it must be reassigned before that call.
     */
    private TextView sysMsgView;

    /** 事件回调 */
    private final ChatAdapter.ChatActionListener actionListener;

    /** 直播间状态提供者 */
    private final ChatAdapter.ChatStateProvider roomStatus;

    /** 每日一问监听 */
    private final ChatAdapter.MsgCallback questionListener;

    /**
     * Send button of the most recently shown daily question; initViews clicks it, and it keeps
     * pointing at that button until another question is shown.
     */
    public View sendView;

    /**
     * Gates showing the daily question at all; fixed at construction.
     */
    private boolean dailyQuestionEnabled;

    /**
     * When true, showDailyQuestion schedules an automatic click on the send button unless the
     * question is already answered; can be changed through setAutoSendEnabled.
     */
    private boolean autoSendEnabled;

    /**
     * Set on the first send click and never reset in this class, so every later bind of this
     * holder dims the button and ignores further clicks.
     */
    private boolean answered;

    /**
     * Lower bounds of the score bands in setMatchValueIcon; each value is where the next icon band
     * begins.
     */
    private final int matchLimit30 = 30;
    private final int matchLimit60 = 60;
    private final int matchLimit80 = 80;
    private final int matchLimit90 = 90;
    private final int matchLimit95 = 95;
    private final int matchLimit99 = 99;


    public SystemMsgViewHolder(
            View itemView,
            LayoutInflater inflater,
            ChatAdapter.ChatActionListener actionListener,
            ChatAdapter.ChatStateProvider roomStatus,
            ChatAdapter.MsgCallback questionListener,
            boolean dailyQuestionEnabled,
            boolean autoSendEnabled) {
        // The text view looked up below is replaced by bindMessage after it re-inflates the
        // bubble, so this first reference only matters until the first bind.
        super(itemView, inflater);
        sysMsgView = (TextView) itemView.findViewById(R.id.tv_sys_msg_content);
        this.actionListener = actionListener;
        this.roomStatus = roomStatus;
        this.questionListener = questionListener;
        this.dailyQuestionEnabled = dailyQuestionEnabled;
        this.autoSendEnabled = autoSendEnabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_sysmsg;
    }

    @Override
    public void bindMessage(DataChatMsgContent msg, int position, long createTime) {
        super.bindMessage(msg, position, createTime);
        DataChatSystemMsgContent sysContentResp = msg.getSysContentResp();
        DataLogin userInfo = msg.getUserInfo();
        // The base layout is put back in fl_container, dropping what a helper added for an earlier
        // message. The base text is set only when system content exists. Type-specific helpers
        // below may then replace the bubble inside fl_container.
        FrameLayout flContainer = (FrameLayout) itemView.findViewById(R.id.fl_container);
        if (flContainer != null) {
            flContainer.removeAllViews();
            flContainer.addView(inflater.inflate(getLayoutId(), flContainer, false));
        }
        // Looked up again because the inflate above created a new text view when fl_container
        // exists; the earlier reference would point at a detached view.
        sysMsgView = (TextView) itemView.findViewById(R.id.tv_sys_msg_content);
        if (null != sysContentResp) {
            // With no user info this is an empty string, and an unlisted type gives the
            // unsupported-message text; the link movement method is what lets the clickable name
            // spans react to taps.
            sysMsgView.setText(buildSystemMsgText(sysContentResp, userInfo));
            sysMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // For a given message at most one of these helpers replaces the base bubble, since each
        // checks a different type; any other type keeps the text set above.
        showMatchSuccessCard(msg);
        showUnfollowTip(msg);
        showSysText(msg);
        showFraudAlert(msg);
        showWithdrawNotice(msg);
    }

    /**
     * 显示匹配成功系统消息，同时增加是否有每日一问（展示动画），问答卡片数据（展示动画）
     *
     * @param msg 消息
     */
    private void showMatchSuccessCard(DataChatMsgContent msg) {
        if (null == msg) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = msg.getSysContentResp();
        DataLogin userInfo = msg.getUserInfo();
        if (null == sysContentResp) {
            return;
        }
        int type = sysContentResp.getType();
        // The card needs the other user's info for the avatar, the gender text and the click
        // targets; without it the base text bubble stays.
        if (type != 1001 || userInfo == null) {
            return;
        }

        FrameLayout flContainer = (FrameLayout) itemView.findViewById(R.id.fl_container);
        if (flContainer == null) {
            return;
        }

        // Removes the base bubble that bindMessage just put back.
        flContainer.removeAllViews();

        View view = inflater.inflate(R.layout.im_recyclerview_item_chat_session_talker_match_success, flContainer, false);
        // Width and centred gravity are set in code, replacing whatever layout parameters the
        // inflated root carried.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        flContainer.addView(view);

        bindMatchSuccessCard(sysContentResp, userInfo, view);
    }

    /**
     * 填充匹配成功卡片内容
     *
     * @param sysContentResp 系统消息
     * @param userInfo       讨论人信息
     * @param view           容器
     */
    private void bindMatchSuccessCard(DataChatSystemMsgContent sysContentResp, DataLogin userInfo, View view) {
        AvatarImageView aivAvatarTuoke = view.findViewById(R.id.aiv_match_other);
        AvatarImageView aivAvatarSelf = view.findViewById(R.id.aiv_match_self);
        ImageView ivMatchValue = view.findViewById(R.id.iv_match_homepage);
        FrameLayout flLiving = view.findViewById(R.id.fl_match_other);
        ImageView ivLiving = view.findViewById(R.id.iv_match_other);
        TextView tvMatchSuccess = view.findViewById(R.id.tv_match_by_who);
        TextView tvDesc = view.findViewById(R.id.tv_match_homepage);

        aivAvatarTuoke.setShowKLogo(true);
        aivAvatarSelf.setShowKLogo(true);

        // Gender 1 and 2 choose between two description strings; any other value leaves the
        // layout's own text.
        if (userInfo.getGender() == 1) {
            tvDesc.setText(R.string.im_match_homepage_gender_male);
        } else if (userInfo.getGender() == 2) {
            tvDesc.setText(R.string.im_match_homepage_gender_female);
        }

        // Captured once here so the homepage click later opens this same user's URL.
        final String homepageSchemeUrl = SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid());

        // 设置头像
        aivAvatarTuoke.setData(userInfo);

        //设置是否显示直播间状态标识
        if (roomStatus == null || !roomStatus.canRecall()
                || userInfo.getRoomResp() == null || userInfo.getRoomResp().getStatus() != 4) {
            // The animated living badge needs a state provider that allows recall and a room whose
            // status equals 4; any missing piece hides the badge.
            flLiving.setVisibility(View.GONE);
        } else {
            flLiving.setVisibility(View.VISIBLE);
            ivLiving.setBackgroundResource(R.drawable.living_status_anim);
            // The cast requires living_status_anim to be an animation-list drawable; start()
            // begins the frame animation immediately.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLiving.getBackground();
            animationDrawable.start();
        }

        // The self avatar is filled only when both the account service and its user info exist;
        // otherwise it keeps what the layout shows.
        UserInfoProvider userInfoProvider = ServiceLocator.getInstance().getAccountService();
        if (userInfoProvider != null && userInfoProvider.getUserInfo() != null) {
            aivAvatarSelf.setData(userInfoProvider.getUserInfo());
        }

        //用户头像点击
        aivAvatarTuoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The room id falls back to 0 when the user has no room data, so the listener
                    // always receives a value.
                    long roomId = userInfo.getRoomResp() != null ? userInfo.getRoomResp().getRoomId() : 0;
                    actionListener.onRoomEvent(userInfo.getUid(), roomId, "click_tuoke_private_conversation_card_profile");
                }
                trackClick("default", "click_private_conversation_matchingcard_head_profile");
            }
        });

        //主页点击
        ivMatchValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("default", "click_private_conversation_matchingcard_profile");

                if (context != null) {

                    // Opening the homepage is refused with a toast while the live module reports
                    // this context is inside a live room.
                    if (!ServiceLocator.getInstance().getLiveModuleService().isInLiveRoom(context)) {
                        PageRouter.open(context, homepageSchemeUrl);
                    } else {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.im_can_not_to_homepage), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // Without extended content the card keeps only the avatars, description and click
        // handlers; the match label and icon are not set.
        if (null == sysContentResp || TextUtils.isEmpty(sysContentResp.getExtContent())) {
            return;
        }

        Gson gson = new Gson();
        DataMatchSuccess dataMatchSuccess = null;

        // Malformed JSON is logged and leaves dataMatchSuccess null instead of failing the bind.
        try {
            dataMatchSuccess = gson.fromJson(sysContentResp.getExtContent(), DataMatchSuccess.class);
        } catch (Exception e) {
            AppLog.logLiveCommon(getClass().getSimpleName(), "脱壳匹配成功卡片数据错误，sysContentResp.getExtContent()有误");
            e.printStackTrace();
        }

        // Runs before the null check, so the match label and icon appear whenever extended content
        // is present, even if parsing failed.
        showMatchValue(view);

        if (dataMatchSuccess == null) {
            return;
        }
        if (dataMatchSuccess.getMatchSuccessDesc() != null) {
            tvMatchSuccess.setText(dataMatchSuccess.getMatchSuccessDesc());
        } else {
            tvMatchSuccess.setVisibility(View.GONE);
        }

        // The divider shows only with a non-empty answer list; both branches set its visibility,
        // so a recycled view never keeps a stale state.
        if (dataMatchSuccess.getAnswer() != null && dataMatchSuccess.getAnswer().size() > 0) {
            view.findViewById(R.id.view_match_divide_question).setVisibility(View.VISIBLE);
            showAnswerList(view, dataMatchSuccess.getAnswer(), userInfo);
        } else {
            view.findViewById(R.id.view_match_divide_question).setVisibility(View.GONE);
        }
        // Needs both a non-empty question and the flag passed at construction.
        if (!TextUtils.isEmpty(dataMatchSuccess.getDailyQuestion()) && dailyQuestionEnabled) {
            showDailyQuestion(view, dataMatchSuccess.getDailyQuestion(), userInfo);
        }
    }

    /**
     * 每日一问
     *
     * @param question 每日一问的问题
     */
    private void showDailyQuestion(View view, final String question, DataLogin userInfo) {
        if (TextUtils.isEmpty(question)) {
            return;
        }

        view.findViewById(R.id.ll_daily_question).setVisibility(View.VISIBLE);
        TextView dailyQuestionView = (TextView) view.findViewById(R.id.tv_daily_question);

        // Same gender rule as the card description, plus a neutral string for any other value; the
        // question is passed as the format argument.
        if (userInfo.getGender() == 1) {
            dailyQuestionView.setText(context.getString(R.string.im_chat_talker_daily_question_gender_male, question));
        } else if (userInfo.getGender() == 2) {
            dailyQuestionView.setText(context.getString(R.string.im_chat_talker_daily_question_gender_female, question));
        } else {
            dailyQuestionView.setText(context.getString(R.string.im_chat_talker_daily_question, question));
        }

        sendView = view.findViewById(R.id.tv_send);
        // The alpha mirrors the answered flag, so a holder that has already sent keeps showing a
        // dimmed button.
        if (answered) {
            sendView.getBackground().setAlpha(ALPHA_HALF);
        } else {
            sendView.getBackground().setAlpha(ALPHA_OPAQUE);
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click flips answered and dims the button before calling the listener,
                // so repeated or automatic clicks send the question only once per holder.
                if (answered) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // The question travels both as the event argument and under this key in the map
                // given to onCustomEvent.
                map.put("daliylife", question);
                answered = true;
                v.getBackground().setAlpha(ALPHA_HALF);
                if (questionListener != null) {
                    questionListener.onCustomEvent(question, map);
                }
            }
        });
        // Auto-send fires only while unanswered; because the click sets answered, later binds of
        // this holder do not send again.
        if (autoSendEnabled && !answered) {
            initViews();
        }
    }

    /**
     * 添加匹配值标签
     */
    private void showMatchValue(View view) {

        ImageView ivMatchValue = view.findViewById(R.id.iv_match_value);
        TextView tvSuccess = view.findViewById(R.id.tv_match_success);
        tvSuccess.setVisibility(View.VISIBLE);

        // The score is fixed at 99, so setMatchValueIcon takes its last branch and shows the 99
        // icon next to the now visible success label.
        int matchScore = 99;
        setMatchValueIcon(ivMatchValue, matchScore);

    }

    /**
     * 通过文字创建模板视图
     *
     * @param text 文字
     * @return 文字视图，无上下文时为 null
     */
    private TextView createTipView(String text) {
        // Returns null when the holder has no context, so a caller must check before adding it;
        // setTextSize(13) is in scaled pixels, the TextView default unit.
        if (context != null) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(context.getResources().getColor(R.color.color_27292B));
            view.setTextSize(13);
            return view;
        }
        return null;
    }

    /**
     * 创建匹配问答块展示结果
     *
     * @param view     整个匹配条的ItemView
     * @param answers  应用答案
     * @param userInfo 讨论人信息
     */
    private void showAnswerList(View view, List<DataMatchSuccessAnswer> answers, DataLogin userInfo) {
        ConstraintLayout constraintLayout = view.findViewById(R.id.cl_match_question);
        LinearLayout llQuestion = (LinearLayout) view.findViewById(R.id.ll_match_question);
        int count = answers.size();
        int rightCount = 0;
        // Null entries are skipped, so fewer rows than count can be added; rightCount only feeds
        // the log lines.
        for (int i = 0; i < count; i++) {
            DataMatchSuccessAnswer answer = answers.get(i);
            if (null != answer) {
                if (answer.isRight()) {
                    rightCount += 1;
                    AppLog.logLiveCommon("rightCount  ++", "" + rightCount);
                }
                // Rows are appended without clearing ll_match_question; the card is inflated
                // afresh on every bind, so the list starts empty each time.
                MatchSuccessQuestionView matchSuccessQuestionView = new MatchSuccessQuestionView(context, answer, userInfo);
                llQuestion.addView(matchSuccessQuestionView);
            }
        }
        AppLog.logLiveCommon("rightCount", "" + rightCount);

        // Shown even if every entry was null and no row was added.
        constraintLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 显示取关的系统提示
     *
     * @param msg 消息
     */
    private void showUnfollowTip(DataChatMsgContent msg) {
        if (null == msg) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = msg.getSysContentResp();
        if (null == sysContentResp) {
            return;
        }
        int type = sysContentResp.getType();
        // Type 1003 replaces the bubble with a fresh copy of the base layout and rebuilds its text
        // as a tip followed by a tappable link.
        if (type != 1003) {
            return;
        }
        FrameLayout flContainer = (FrameLayout) itemView.findViewById(R.id.fl_container);
        if (flContainer == null) {
            return;
        }

        flContainer.removeAllViews();

        View view = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, flContainer, false);

        flContainer.addView(view);

        sysMsgView = (TextView) view.findViewById(R.id.tv_sys_msg_content);


        // This application context shadows the holder's context field, which is why
        // updateDrawState below names SystemMsgViewHolder.this.context explicitly.
        final Context context = AppManager.getInstance().getContext();
        Resources res = context.getResources();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String spString1 = context.getString(R.string.im_chat_talker_unfollow_tips);
        ForegroundColorSpan coloSpan1 = new ForegroundColorSpan(ResourcesCompat.getColor(res, R.color.color_27292B, null));
        // The tip is coloured across its full length; the link text is appended after it, so the
        // link span starts at the tip's length.
        builder.append(spString1).setSpan(coloSpan1, 0, spString1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String spString2 = context.getString(R.string.im_chat_to_follow);
        ClickableSpan clickableSpan_2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tap reports the whole message through onMessageTap; what happens next is up
                // to the listener.
                if (questionListener != null) {
                    questionListener.onMessageTap(msg);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Runs on each draw after super has applied the default link style, replacing its
                // underline and colour.
                ds.setColor(ResourcesCompat.getColor(SystemMsgViewHolder.this.context.getResources(), R.color.color_7FA6FA, null));
            }
        };
        builder.append(spString2);
        // Example: a 12-character tip and a 2-character link give a link span from 12 to 14,
        // exactly the appended text.
        int max = spString1.length() + spString2.length();
        builder.setSpan(clickableSpan_2, spString1.length(), max,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        sysMsgView.setTextSize(11);
        sysMsgView.setText(builder);
        // 10dp horizontal and 4dp vertical padding, converted to pixels for the current density.
        int padding2 = DensityUtils.dip2px(context, 10);
        int padding1 = DensityUtils.dip2px(context, 4);
        sysMsgView.setPadding(padding2, padding1, padding2, padding1);
        sysMsgView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);
        // Without a link movement method the ClickableSpan would draw but never receive taps.
        sysMsgView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 显示系统文字
     *
     * @param msg 消息
     */
    private void showSysText(DataChatMsgContent msg) {
        if (null == msg) {
            return;
        }

        DataChatSystemMsgContent sysContentResp = msg.getSysContentResp();
        if (null == sysContentResp) {
            return;
        }

        int type = sysContentResp.getType();
        // Type 1004 shows the raw extended content as plain text, with the same small pill styling
        // as the tip above.
        if (type != 1004) {
            return;
        }

        FrameLayout flContainer = (FrameLayout) itemView.findViewById(R.id.fl_container);
        if (flContainer == null) {
            return;
        }

        flContainer.removeAllViews();

        View view = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, flContainer, false);

        flContainer.addView(view);

        sysMsgView = (TextView) view.findViewById(R.id.tv_sys_msg_content);


        final Context context = AppManager.getInstance().getContext();



        sysMsgView.setTextSize(11);
        String sysText = sysContentResp.getExtContent();
        // Empty content leaves the freshly inflated layout's default text while still applying the
        // styling.
        if (!TextUtils.isEmpty(sysText)) {
            sysMsgView.setText(sysText);
        }
        int padding2 = DensityUtils.dip2px(context, 10);
        int padding1 = DensityUtils.dip2px(context, 4);
        sysMsgView.setPadding(padding2, padding1, padding2, padding1);
        sysMsgView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);

    }

    /**
     * 聊天反诈提示
     *
     * @param msg 消息
     */
    private void showFraudAlert(DataChatMsgContent msg) {
        if (null == msg) {
            return;
        }

        DataChatSystemMsgContent sysContentResp = msg.getSysContentResp();
        if (null == sysContentResp) {
            return;
        }

        int type = sysContentResp.getType();
        // Type 1005 carries JSON in the extended content, and only its content field is shown.
        if (type != 1005) {
            return;
        }

        FrameLayout flContainer = itemView.findViewById(R.id.fl_container);
        if (flContainer == null) {
            return;
        }

        flContainer.removeAllViews();

        View view = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, flContainer, false);

        flContainer.addView(view);

        sysMsgView = view.findViewById(R.id.tv_sys_msg_content);
        String sysText = sysContentResp.getExtContent();

        // Empty extended content returns before any styling, leaving an unstyled bubble.
        if (TextUtils.isEmpty(sysText)) {
            return;
        }

        // Any exception, including a null bean returned by Gson, is caught and logged; the styling
        // lines sit inside the try, so they are skipped too.
        try {
            Gson gson = new Gson();
            ChatFraudAlertBean chatFraudAlertBean = gson.fromJson(sysText, ChatFraudAlertBean.class);
            String content = chatFraudAlertBean.getContent();

            if (!TextUtils.isEmpty(content)) {
                sysMsgView.setText(content);
            }
            sysMsgView.setTextSize(11);
            int padding2 = DensityUtils.dip2px(context, 10);
            int padding1 = DensityUtils.dip2px(context, 4);
            sysMsgView.setPadding(padding2, padding1, padding2, padding1);
            sysMsgView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logLiveCommon(SystemMsgViewHolder.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 撤回消息提示
     *
     * @param msg 消息
     */
    private void showWithdrawNotice(DataChatMsgContent msg) {
        if (null == msg) {
            return;
        }

        DataChatSystemMsgContent sysContentResp = msg.getSysContentResp();
        if (null == sysContentResp) {
            return;
        }

        int type = sysContentResp.getType();
        // Type 1007 is rendered from a DataWithdrawMsg built from the extended content.
        if (type != 1007) {
            return;
        }

        FrameLayout flContainer = itemView.findViewById(R.id.fl_container);
        if (flContainer == null) {
            return;
        }

        flContainer.removeAllViews();

        View view = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, flContainer, false);

        flContainer.addView(view);

        sysMsgView = view.findViewById(R.id.tv_sys_msg_content);
        String sysText = sysContentResp.getExtContent();

        if (TextUtils.isEmpty(sysText)) {
            return;
        }

        DataWithdrawMsg dataWithdrawMsg = null;

        // A result already cached on the content object is reused; otherwise the JSON is parsed
        // and stored back with setWithdrawMsg, so later binds skip parsing.
        dataWithdrawMsg = sysContentResp.getWithdrawMsg();
        if (dataWithdrawMsg == null) {
            try {
                dataWithdrawMsg = JsonUtils.fromJson(sysText, DataWithdrawMsg.class);
                sysContentResp.setWithdrawMsg(dataWithdrawMsg);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logLiveCommon(SystemMsgViewHolder.class.getSimpleName(), "DataWithdrawMsg gson转换出错");
            }
        }
        // sysMsgView must already point at the new bubble, because buildWithdrawText may set its
        // movement method.
        CharSequence contentMsg = buildWithdrawText(dataWithdrawMsg, msg);
        sysMsgView.setText(contentMsg);
    }

    /**
     * Builds the withdraw notice from the c field. A message that is not the user's own gets that
     * text alone. An own message can also get a re-edit link while the configured window is open.
     */
    private CharSequence buildWithdrawText(DataWithdrawMsg withdrawMsg, DataChatMsgContent chatMsg) {
        if (withdrawMsg == null
                || TextUtils.isEmpty(withdrawMsg.getC())) {
            return "";
        }
        final String content = withdrawMsg.getC();//撤回提示说明
        final boolean selfMessage = IMChatManager.getInstance().isSelfMessage(chatMsg);
        // Only the current user's own messages can get the re-edit link.
        if (!selfMessage) {
            return content;
        }
        final String outerContent = withdrawMsg.getOc();//撤回的文字消息
        final long reEditableTime = withdrawMsg.getUt();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        final boolean wMsgReEditable = withdrawMsg.getOt() == 1;//撤回消息是否可以重新编辑
        // Seconds become milliseconds as an int. With 120 seconds the limit is 120000, so when ot
        // equals 1 a ut 5000 ms behind server time gets the link and one 130000 ms behind does
        // not. Settings above 2147483 seconds wrap.
        int configEditTime = ServiceLocator.getInstance()
                .getAccountService().getWithdrawReEditSeconds() * 1000;
        if (ServerTimeManager.getInstance().getServerTime() - reEditableTime < configEditTime && wMsgReEditable) {
            String rEditMsg = context.getString(R.string.im_reedit_withdraw_msg);
            builder.append(rEditMsg);
            // Example: a 10-character content and a 4-character label give a 14-character builder
            // and a span from 11 to 14, covering the last three characters of the label.
            int start = content.length() + 1;
            int end = start + rEditMsg.length() - 1;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (actionListener != null && !TextUtils.isEmpty(outerContent)) {
                        // Hands the withdrawn text back through onAtUser; nothing happens when
                        // that text is empty.
                        actionListener.onAtUser(outerContent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the link.
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Set only in this branch, since only it adds a clickable span.
            sysMsgView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return builder;
    }

    /**
     * Returns group chat notices for types 1 to 12. Null content or user info gives an empty
     * string, and an unlisted type gives the unsupported-message string. Name spans open the
     * user's profile with no underline and colour color_4D77D0, at offsets fixed in the formatted
     * template.
     */
    private CharSequence buildSystemMsgText(DataChatSystemMsgContent sysContentResp, final DataLogin userInfo) {
        if (null == sysContentResp) {
            return "";
        }
        int type = sysContentResp.getType();
        if (null == userInfo) {
            return "";
        }
        String nickName = "";
        switch (type) {
            case 1: //创建群聊
                nickName = userInfo.getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    // With a 3-character nickname the name link and colour cover 2 to 7, and the
                    // room-name colour starts at 13; any change to the template text shifts these
                    // ranges.
                    int length = nickName.length();

                    SpannableString spannableString = new SpannableString(String.format(AppManager.getInstance().getContext().getString(R.string.chat_room_ower_create_room),
                            nickName, sysContentResp.getChatRoomName()));

                    spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                        }
                    }), 2, length + 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(new NoUnderlineSpan(), 2, length + 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan what_1 = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    ForegroundColorSpan what_2 = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    spannableString.setSpan(what_1, 2, length + 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(what_2, length + 10, length + 12 + sysContentResp.getChatRoomName().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    return spannableString;

                }
                break;
            case 2: //添加群聊成员
                nickName = userInfo.getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    int length = nickName.length();

                    SpannableString spannableString = new SpannableString(String.format(AppManager.getInstance().getContext().getString(R.string.sys_group_chat_newmember_msg), nickName));
                    // Offsets depend on locale: a 4-character nickname is highlighted over 2 to 8
                    // with the Chinese locale and 1 to 5 otherwise.
                    int start = AppConfig.isChineseLocale ? 2 : 1;
                    int end = AppConfig.isChineseLocale ? length + 4 : length + 1;

                    spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                        }
                    }), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(new NoUnderlineSpan(), start, end, 33);
                    spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), start, end, 33);


                    return spannableString;

                }
                break;
            case 3: //删除群聊成员
                // Name and uid come from the system content rather than the sender's user info, so
                // the link opens the profile of the person named in the content.
                nickName = sysContentResp.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    SpannableString spannableString = new SpannableString(String.format(AppManager.getInstance().getContext().getString(R.string.member_be_romoved_chat_room), nickName));
                    int length = nickName.length();
                    // A 4-character nickname gives 0 to 6 with the Chinese locale and 1 to 5
                    // otherwise.
                    int start = AppConfig.isChineseLocale ? 0 : 1;
                    int end = AppConfig.isChineseLocale ? length + 2 : length + 1;
                    spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(sysContentResp.getUid()));
                        }
                    }), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);


                    spannableString.setSpan(new NoUnderlineSpan(), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    spannableString.setSpan(span, start, end, 33);

                    return spannableString;
                }
                break;
            case 4://群员退出群聊
                nickName = userInfo.getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    SpannableString spannableString = new SpannableString(String.format(AppManager.getInstance().getContext().getString(R.string.member_leave_chat_room), nickName));
                    int length = nickName.length();
                    // Ranges match the previous case, except that the click span always ends at
                    // length + 2 while underline and colour end at end.
                    int start = AppConfig.isChineseLocale ? 0 : 1;
                    int end = AppConfig.isChineseLocale ? length + 2 : length + 1;

                    spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                        }
                    }), start, length + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new NoUnderlineSpan(), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    spannableString.setSpan(span, start, end, 33);

                    return spannableString;
                }
                break;
            case 5://群主退出群聊
                nickName = sysContentResp.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    String notnice = AppManager.getInstance().getContext().getString(R.string.room_ower_exit_room);
                    String notnice_old = String.format(notnice, nickName);
                    SpannableString spannableString = new SpannableString(notnice_old);

                    // Ranges are measured from the end, so the nickname must close the formatted
                    // text: 20 characters with a 5-character name put the click on 15 to 20 and
                    // the underline and colour on 13 to 20.
                    int length = notnice_old.length();
                    int length1 = nickName.length();
                    spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(sysContentResp.getUid()));
                        }
                    }), length - length1, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);


                    spannableString.setSpan(new NoUnderlineSpan(), length - length1 - 2, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan span = new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    spannableString.setSpan(span, length - length1 - 2, length, 33);


                    return spannableString;
                }
                break;
            case 6://群聊修改群名
                String roomName = sysContentResp.getChatRoomName();
                //判断是否是自己修改的群名
                nickName = userInfo.getNickname();
                // Built only with a non-empty room name; color 1 marks a rename by the current
                // account, which gets no name link.
                if (!TextUtils.isEmpty(roomName)) {
                    long fromUid = userInfo.getUid();
                    long myUid = ServiceLocator.getInstance().getAccountService().getUid();
                    String newRoomNameNotice = "";
                    int color = 0;
                    if (myUid == fromUid) {
                        newRoomNameNotice = String.format(AppManager.getInstance().getContext().getString(R.string.modify_chat_room_name_self), roomName);
                        color = 1;
                    } else {
                        newRoomNameNotice = String.format(AppManager.getInstance().getContext().getString(R.string.modify_chat_room_name_other), nickName, roomName);
                    }
                    SpannableString spannableString = new SpannableString(newRoomNameNotice);

                    if (color == 0) {
                        int length1 = nickName.length();
                        spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                            }
                        }), 0, length1 + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 0, length1 + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 0, length1 + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The room name and two characters before it are coloured from the end: a
                    // 20-character notice with a 4-character room name colours 14 to 20.
                    spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), newRoomNameNotice.length() - roomName.length() - 2, newRoomNameNotice.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);


                    return spannableString;
                }

                break;
            case 7://群聊修改背景图
                long fromUid = userInfo.getUid();
                long myUid = ServiceLocator.getInstance().getAccountService().getUid();
                // A change by the current account returns plain text with no spans.
                if (myUid == fromUid) {
                    return AppManager.getInstance().getContext().getString(R.string.modify_chat_room_background_self);
                } else {
                    nickName = userInfo.getNickname();

                    if (!TextUtils.isEmpty(nickName)) {

                        int length1 = nickName.length();
                        SpannableString spannableString = new SpannableString(String.format(AppManager.getInstance().getContext().getString(R.string.modify_chat_room_background_other), nickName));
                        // A 4-character nickname is highlighted over 0 to 6 with the Chinese
                        // locale and 7 to 11 otherwise.
                        int start = AppConfig.isChineseLocale ? 0 : 7;
                        int end = AppConfig.isChineseLocale ? length1 + 2 : length1 + 7;
                        spannableString.setSpan(new GuardedClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.open(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
                            }
                        }), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                        return spannableString;

                    }
                }
                break;
            case 8:
            // Types 8 and 9 share the same text.
            case 9://聊天群已经解散
                return AppManager.getInstance().getContext().getString(R.string.chat_room_be_disslutioned);
            case 10://开启聊天群禁言
                return context.getString(R.string.chat_manager_open_banned);
            case 11:
                return context.getString(R.string.chat_manager_close_ban);
            // Type 12 breaks to the empty string at the end.
            case 12:
                break;
            default:
                // Any type not listed gets the unsupported-message string, read through the
                // holder's context field.
                return context.getString(R.string.unspprot_chat_msg);
        }
        return "";
    }

    /**
     * Bands are half-open: 29 shows the 20 icon, 30 to 59 the 30 icon, 60 to 79 the 60 icon, and
     * 99 or more the 99 icon.
     */
    private void setMatchValueIcon(ImageView ivMatchValue, int matchScore) {
        if (matchScore < matchLimit30) {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_20);
        } else if (matchScore < matchLimit60) {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_30);
        } else if (matchScore < matchLimit80) {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_60);
        } else if (matchScore < matchLimit90) {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_80);
        } else if (matchScore < matchLimit95) {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_90);
        } else if (matchScore < matchLimit99) {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_95);
        } else {
            ivMatchValue.setImageResource(R.drawable.im_icon_match_value_99);
        }
    }

    /**
     * 私聊页匹配卡片的点击统计
     */
    private void trackClick(String eventId, String ifType) {
        // Every event is tagged with event type 1 and this holder's page name before it is
        // reported.
        AnalyticsTracker.getInstance()
                .newEvent(eventId, ifType)
                .setEventType("1")
                .setPageName(pageName)
                .report();
    }

    /**
     * 自动点击每日一问的发送按钮
     */
    public void initViews() {
        // The click is posted so it runs after the current bind and layout. It goes through the
        // same listener and answered guard as a user tap; with no question shown yet there is no
        // button and nothing happens.
        if (sendView != null) {
            sendView.post(new Runnable() {
                @Override
                public void run() {
                    sendView.performClick();
                }
            });
        }
    }

    /**
     * Only affects later calls to showDailyQuestion; a question already on screen is not checked
     * again.
     */
    public void setAutoSendEnabled(boolean autoSendEnabled) {
        this.autoSendEnabled = autoSendEnabled;
    }
}
