/*
 * Shows a live room's chat as a RecyclerView list held in a MsgList of LiveChatBean entries,
 * optionally starting with a rule prompt entry. getItemViewType sorts each entry into one of four
 * row kinds (system notice, normal chat, share prompt, guide tip) through resolveViewType, and
 * onCreateViewHolder and onBindViewHolder use that kind to inflate and fill the matching holder.
 * Share rows subclass the normal holder, so they get both the share binding and the full
 * normal-row binding. Callers feed rows through addMessages or addMessage, and should set the user
 * id, host flag and listeners before rows are bound, because the bind methods read those fields.
 */
package com.solrino.room.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataSystemChatConfig;
import com.solrino.base.bean.data.DataSystemChatHead;
import com.solrino.base.bean.data.DataSystemChatMsg;
import com.solrino.base.bean.data.DataSystemChatResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.MsgList;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.core.BubbleLoader;
import com.solrino.room.core.RoomColorUtils;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.view.LiveUserIdentificationView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives user taps from avatars, nicknames and clickable spans in system text, plus share
     * and guide taps; every call checks for null, so taps do nothing until setChatListener is
     * called.
     */
    private ChatActionListener listener;
    /**
     * Receives long presses on normal and share rows, including their avatar and nickname,
     * together with the adapter position captured when the row was bound.
     */
    private ItemEventListener itemLongClickListener;

    /**
     * Backing list for every row; getItemCount and getMessage read it directly, and addMessages
     * trims it from the front once it grows past 300 entries.
     */
    private MsgList<LiveChatBean> messages;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Horizontal padding for the message bubble, converted once from 6dp and 7dp;
     * setNormalViewsVisibility reapplies it on every bind.
     */
    private int bubblePaddingLeft;
    private int bubblePaddingRight;
    private int bubbleMargin;
    /**
     * Only set when the rule prompt is shown; bindSystemMessage puts it in front of the host or
     * viewer rule text.
     */
    private String rulePromptName;
    /**
     * Chooses between the host and viewer versions of the rule prompt text.
     */
    private boolean host;
    /**
     * Id of the current user; normal rows whose sender uid equals it get host identification and
     * host text colour, and PK end messages are rendered relative to it.
     */
    private long userId;
    /**
     * When false, addMessages still adds rows but leaves the scroll position alone.
     */
    private boolean autoScroll = true;
    /**
     * Timestamp added to every avatar URL as a query value; it is fixed on first use, so all
     * avatars loaded by this adapter share one value.
     */
    private long avatarVersion;

    /**
     * Row kinds returned by getItemViewType; each one maps to its own layout and holder in
     * onCreateViewHolder.
     */
    public static final int TYPE_SYSTEM = 0;//系统通知
    public static final int TYPE_NORMAL = 1;//普通聊天
    public static final int TYPE_SHARE = 2;//分享
    public static final int TYPE_GUIDE = 3;//聊天引导

    /**
     * Image options shared by all avatar loads: a 30dp square with a corner radius of half its
     * side, which makes a circle (for example 90px and radius 45 at a density of 3).
     */
    private final ImageOptions avatarOptions;

    public ChatAdapter(Context context, RecyclerView recyclerView, boolean showRulePrompt) {
        this.context = context;

        this.recyclerView = recyclerView;
        this.messages = new MsgList<>();
        // Pixel sizes are computed once here so binding does no density conversion.
        bubbleMargin = DensityUtils.dip2px(this.context, 2);
        bubblePaddingLeft = DensityUtils.dip2px(this.context, 6);
        bubblePaddingRight = DensityUtils.dip2px(this.context, 7);
        int px = DensityUtils.dip2px(context, 30);
        avatarOptions = ImageOptions.create()
                .roundRadius(px / 2)
                .size(px, px)
                .placeholder(R.drawable.pic_me_avatar);

        // The rule prompt is a synthetic first row with uid -1; resolveViewType turns that uid
        // into a system row, and its text is filled in only at bind time, from the host flag.
        if (showRulePrompt) {
            rulePromptName = context.getString(R.string.live_rule_prompt_name);
            LiveChatBean liveChatBean = new LiveChatBean();
            liveChatBean.type = 0;
            liveChatBean.uid = -1;
            messages.add(liveChatBean);
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(getMessage(position));
    }

    /**
     * Decides the row kind from the bean: null becomes a normal row, uid -1 is always a system row
     * whatever its type, then fixed type codes select system, share or guide, and anything else is
     * a normal row.
     */
    private int resolveViewType(LiveChatBean liveChatBean) {
        if (null == liveChatBean) {
            return TYPE_NORMAL;
        }

        if (liveChatBean.uid == -1L) {
            return TYPE_SYSTEM;
        }

        // These codes match the ones handled one by one in bindSystemMessage; other codes reaching
        // a system row are shown as plain content.
        if (liveChatBean.type == 261
                || liveChatBean.type == 262
                || liveChatBean.type == 616
                || liveChatBean.type == 631
                || liveChatBean.type == 645) {
            return TYPE_SYSTEM;
        }

        if (liveChatBean.type == 701) {
            return TYPE_SHARE;
        }

        // These three codes are also the ones bindGuideMessage uses to pick an icon and arrow.
        if (liveChatBean.type == 52
                || liveChatBean.type == 53
                || liveChatBean.type == 54) {
            return TYPE_GUIDE;
        }

        return TYPE_NORMAL;
    }

    /**
     * Returns null instead of throwing for any position outside the list, so callers and
     * onBindViewHolder must handle a null bean.
     */
    public LiveChatBean getMessage(int position) {
        LiveChatBean liveChatBean = null;
        if (position >= 0 && position < getItemCount() && null != messages) {
            liveChatBean = messages.get(position);
        }
        return liveChatBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_SYSTEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_system, viewGroup, false);
            return new SystemViewHolder(itemView);
        }
        if (viewType == TYPE_NORMAL) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_normal, viewGroup, false);
            return new NormalViewHolder(itemView);
        }
        if (viewType == TYPE_SHARE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_shares, viewGroup, false);
            return new ShareViewHolder(itemView);
        }
        if (viewType == TYPE_GUIDE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_room_guide, viewGroup, false);
            return new GuideViewHolder(itemView);
        }
        // Fallback for any unknown view type, matching the normal-row default in resolveViewType.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_normal, viewGroup, false);
        return new NormalViewHolder(itemView);
    }

    /**
     * Hands each holder to its bind method; the instanceof checks go from subclass to base, so a
     * ShareViewHolder reaches the NormalViewHolder branch and gets both its share binding and the
     * normal binding.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LiveChatBean bean = getMessage(position);
        // A position with no bean is hidden rather than left showing whatever a recycled view held
        // before; the else branch makes it visible again when the holder is reused.
        if (bean == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        if (holder instanceof SystemViewHolder) {
            bindSystemMessage(bean, (SystemViewHolder)holder, position);
        } else if (holder instanceof GuideViewHolder) {
            bindGuideMessage(bean, (GuideViewHolder)holder);
        } else if (holder instanceof NormalViewHolder) {
            // The listener captures the position passed to this bind, so it reports the position
            // as of the last bind.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(holder.itemView, position);
                    }
                    return true;
                }
            });

            if (holder instanceof ShareViewHolder) {
                // Replaces the bean's content with the fixed share text before bindNormalMessage
                // runs, so the message line of a share row always shows that string; the bean
                // itself is changed, not just the view.
                bean.content = context.getResources().getString(R.string.live_room_share_chat_text);
                bindShareMessage(bean, (ShareViewHolder)holder);
            }
            bindNormalMessage(bean, (NormalViewHolder)holder, position);
        }
    }

    /**
     * Fills a system row by type code: one code carries URL-encoded JSON, one carries a PK end
     * object, two are shown as name followed by content, and everything else shows content as it
     * is, including the rule prompt.
     */
    private void bindSystemMessage(LiveChatBean bean, SystemViewHolder holder, int position) {
        if (bean.type == 616) {
            bindSystemText(holder.messageText, bean);
        } else if (bean.type == 631) {
            // If the PK end object is missing, the text view is not updated at all.
            if (bean.pkEndMessage != null) {
                if (bean.pkEndMessage.isMvpIMType()) {
                    holder.messageText.setText(bean.pkEndMessage.getPKMvpDetail(userId));
                } else {
                    holder.messageText.setText(bean.pkEndMessage.getPkEndDetail(context, userId));
                }
            }
        } else if (bean.type == 261
                || bean.type == 262) {
            holder.messageText.setText(String.format("%s%s",bean.name,bean.content));
        } else {
            // The rule prompt text is rebuilt on each bind, so a later setHost call changes it the
            // next time the row is bound.
            if (bean.uid == -1) {
                if (host) {
                    bean.content = rulePromptName + context.getString(R.string.live_rule_prompt_content_host);
                } else {
                    bean.content = rulePromptName + context.getString(R.string.live_rule_prompt_content_viewer);
                }
            }
            holder.messageText.setText(bean.content);
        }
    }

    /**
     * Builds styled text from the bean's content, which holds URL-encoded JSON with a head part
     * and a message part; colours and clickable ranges come from the message's config list.
     */
    private void bindSystemText(TextView textView, LiveChatBean bean) {
        String json;
        try {
            json = URLDecoder.decode(bean.content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            textView.setText("");
            return;
        }

        // If parsing yields no object, or it lacks head or msg, the method returns without
        // touching the text view.
        DataSystemChatResp dataSystemChatResp = JsonUtils.fromJson(json, DataSystemChatResp.class);
        if (dataSystemChatResp != null
                && dataSystemChatResp.head != null
                && dataSystemChatResp.msg != null) {
            DataSystemChatHead head = dataSystemChatResp.head;
            DataSystemChatMsg msg = dataSystemChatResp.msg;
            String headContent = head.headContent;
            String content = msg.content;
            // A malformed colour string falls back to a fixed resource colour; an empty one leaves
            // the current text colour unchanged.
            if (!TextUtils.isEmpty(msg.textColor)) {
                try {
                    int textColor = Color.parseColor(msg.textColor);
                    textView.setTextColor(textColor);
                } catch (Exception e) {
                    e.printStackTrace();
                    textView.setTextColor(context.getResources().getColor(R.color.color_FFD321));
                }
            }
            // Head text comes first in the combined string, so every config range below has to be
            // shifted by the head length.
            SpannableString ss = new SpannableString(headContent + content);
            if (!TextUtils.isEmpty(head.headColor)) {
                try {
                    int headColor = Color.parseColor(head.headColor);
                    ForegroundColorSpan span = new ForegroundColorSpan(headColor);
                    ss.setSpan(span, 0, head.headContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            List<DataSystemChatConfig> msgConfig = msg.msgConfig;
            boolean enableClick = false;
            if (msgConfig != null && msgConfig.size() > 0) {
                // Config ranges count from the start of the message content; for example a head of
                // length 5 with from 2 and to 6 gives the span 7 to 11 in the combined text.
                int length = head.headContent.length();
                for (DataSystemChatConfig config : msgConfig) {
                    // Reversed or negative ranges are skipped entirely, both for colour and for
                    // click.
                    if (config.to < config.from || config.from < 0) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(config.msgColor)) {
                        int color;
                        try {
                            color = Color.parseColor(config.msgColor);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A malformed config colour skips the rest of this config, so that
                            // range also gets no click span.
                            continue;
                        }
                        ss.setSpan(new ForegroundColorSpan(color), config.from + length, config.to + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // A click span is added only when the config is clickable and its uid parses
                    // as a long; a parse failure is logged and the range stays plain.
                    if (config.clickable && !TextUtils.isEmpty(config.uid)) {
                        try {
                            final long uid = Long.parseLong(config.uid);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    if (listener != null) {
                                        // Reports the uid taken from the config but the name of
                                        // the message's sender.
                                        listener.onUserClick(uid, bean.name);
                                    }
                                }
                            };
                            ss.setSpan(clickableSpan, config.from + length, config.to + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Applied over the same range as the click span so that the tappable
                            // text keeps the colour span's look without an underline.
                            ss.setSpan(new NoUnderlineSpan(), config.from + length, config.to + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            enableClick = true;
                        } catch (NumberFormatException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
            textView.setText(ss);
            // ClickableSpan only gets taps once the text view has a LinkMovementMethod, so it is
            // set only when at least one click range was added; any exception from setting it is
            // caught and logged.
            if (enableClick) {
                try {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logLiveCommon("LinkMovementMethod","--oppo/vivo层---java.lang.ArrayIndexOutOfBoundsException--");
                }
            }
        }
    }

    /**
     * Binds a normal or share row: it first resets the bubble views left over from recycling, then
     * lets BubbleLoader apply the sender's bubble, then fills identity, message text and colour,
     * avatar and nickname, and wires their taps and long presses.
     */
    private void bindNormalMessage(final LiveChatBean bean, final NormalViewHolder holder, final int position) {
        // 设置气泡样式
        setNormalViewsVisibility(View.GONE, holder);
        // The reset has to run before bindBubble, which decides what to show again; without it a
        // recycled row could keep another sender's bubble.
        holder.bubbleRoot.setVisibility(View.GONE);

        // Levels of zero or less are raised to 1 on the bean itself before the bubble is chosen.
        if (bean.level <= 0) {
            bean.level = 1;
        }

        BubbleLoader.getInstance().bindBubble(bean
                , holder.msgRoot
                , holder.bubbleLeftTop
                , holder.bubbleRightTop
                , holder.bubbleRightBottom
                , holder.bubbleRoot
                , holder.tempRoot
                , holder.specialBubbleBg
                , false);

        // 设置是否展示身份
        boolean host = userId == bean.uid;
        // Inside this method, host is a local that means the sender's uid equals userId; it is
        // separate from the adapter's host field.
        if (userId == bean.uid) {
            holder.identificationView.setHostData(bean);
        } else {
            holder.identificationView.setNormalData(bean);
        }

        // 设置消息
        holder.messageView.setText(bean.content);
        // Context.getColor exists from API 23; older devices use the Resources method with the
        // same resource id.
        if (Build.VERSION.SDK_INT >= 23) {
            holder.messageView.setTextColor(context.getColor(RoomColorUtils.getRoomColor(bean.type, host)));
        } else {
            holder.messageView.setTextColor(context.getResources().getColor(RoomColorUtils.getRoomColor(bean.type, host)));
        }

        // 设置头像/性别
        ImageLoader.getInstance().displayImage(holder.avatarView.getAvatarIv(), buildAvatarUrl(bean.uid), avatarOptions);
        holder.avatarView.setGenderOrDecor(bean.getDecorFrameUrl(),bean.rank);
        // OnSingleClickListener wraps the click; tapping the avatar or the nickname sends the same
        // uid and name to onUserClick.
        holder.avatarView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onUserClick(bean.uid, bean.name);
                }
            }
        });
        // The long press reports the avatar view itself, unlike the row's long press, which
        // reports the whole item view.
        holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position);
                }
                return true;
            }
        });

        // 设置昵称
        holder.nicknameView.setText(bean.name);
        holder.nicknameView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onUserClick(bean.uid, bean.name);
                }
            }
        });
        holder.nicknameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(view, position);
                }
                return true;
            }
        });
    }

    /**
     * Hides the share button when the sender is the signed-in account, read from the account
     * service rather than the userId field; otherwise a tap sends the bean's type to
     * onMessageClick.
     */
    private void bindShareMessage(final LiveChatBean bean, final ShareViewHolder holder) {
        if (bean.uid == ServiceLocator.getInstance().getAccountService().getUid()) {
            holder.shareView.setVisibility(View.GONE);
        } else {
            holder.shareView.setVisibility(View.VISIBLE);
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMessageClick(bean.type);
                    }
                }
            });
        }
    }

    /**
     * Guide rows with empty content are hidden; otherwise the type picks the icon, code 52 without
     * the arrow and the other guide codes with it, and a tap sends the type to onMessageClick.
     */
    private void bindGuideMessage(final LiveChatBean bean, final GuideViewHolder holder) {
        if (bean == null || TextUtils.isEmpty(bean.content)) {
            holder.rootView.setVisibility(View.GONE);
            return;
        }
        if (bean.type == 52) {
            holder.arrowView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.icon_live_comment_attention);
        } else if (bean.type == 53) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.icon_live_comment_share);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.icon_live_comment_ask);
        }
        holder.textView.setText(bean.content);
        // The type is stored as the view tag so that code holding only the text view can tell
        // which guide it is.
        holder.textView.setTag(bean.type);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick(bean.type);
                }
            }
        });
    }

    /**
     * Puts every bubble-related view back to a known state: special background cleared, corner
     * images set to the given visibility, base padding, and margins of zero except the left
     * margin.
     */
    private void setNormalViewsVisibility(int visibility, NormalViewHolder holder) {
        holder.specialBubbleBg.setBackground(null);
        holder.bubbleLeftTop.setVisibility(visibility);
        holder.bubbleRightTop.setVisibility(visibility);
        holder.bubbleRightBottom.setVisibility(visibility);
        holder.msgRoot.setPadding(bubblePaddingLeft, 0, bubblePaddingRight, 0);
        // The layout params object is changed in place, so no new params object is created on each
        // bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tempRoot.getLayoutParams();
        params.rightMargin = 0;
        params.leftMargin = bubbleMargin;
        params.topMargin = 0;
        params.bottomMargin = 0;
    }

    /**
     * Builds the avatar URL from the account service prefix, the uid and a ".png?t=" version
     * query, for example prefix + "42.png?t=" + avatarVersion for uid 42.
     */
    private String buildAvatarUrl(long uid) {

        // Senders with no positive uid, such as the rule prompt, get an empty URL.
        if (uid <= 0) {
            return "";
        }

        // Set lazily on the first avatar built, then reused for every later URL from this adapter.
        if (avatarVersion <= 0) {
            avatarVersion = System.currentTimeMillis();
        }
        return ServiceLocator.getInstance().getAccountService().getAvatarUrlPrefix() + uid + ".png?t=" + avatarVersion;
    }

    /**
     * Removes every row, including the rule prompt, which is not added back.
     */
    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it skip the notify calls.
     */
    public List<LiveChatBean> getMessages() {
        return messages;
    }

    /**
     * Appends the non-null beans, trims the oldest rows while adding, refreshes the whole list,
     * and if auto scroll is on, jumps to the last row.
     */
    public void addMessages(List<LiveChatBean> liveChatBeanList) {
        if (liveChatBeanList == null || liveChatBeanList.size() == 0) {
            return;
        }
        boolean autoScrollToBottom = true;
        for (LiveChatBean liveChatBean : liveChatBeanList) {
            if (liveChatBean == null) {
                continue;
            }
            messages.add(liveChatBean);
            // Once the list passes 300 entries, a block at the front is removed with
            // removeRange(0, 99), which keeps the list bounded.
            if (messages.size() > 300){
                messages.removeRange(0,99);
                autoScrollToBottom = false;
            }
        }
        // The caller's list is emptied after its beans are copied, so it must not be read again
        // expecting the batch.
        liveChatBeanList.clear();
        notifyDataSetChanged();

        // A smooth scroll is used only when no trim happened in this batch; after a trim the
        // positions have shifted, so the list jumps straight to the end.
        if (recyclerView != null && autoScroll) {
            if (autoScrollToBottom) {
                recyclerView.smoothScrollToPosition(messages.size() - 1);
            } else {
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        }
    }

    /**
     * Adds a single row without the size limit and without scrolling.
     */
    public void addMessage(LiveChatBean liveChatBean) {
        if (liveChatBean == null) {
            return;
        }
        messages.add(liveChatBean);
        notifyDataSetChanged();
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * Read only when the rule prompt row is bound.
     */
    public void setHost(boolean host) {
        this.host = host;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setChatListener(ChatActionListener listener) {
        this.listener = listener;
    }

    public void setItemLongClickListener(ItemEventListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Callback set by the host screen; onUserClick carries a uid and nickname, and onMessageClick
     * carries the bean's type code from share and guide rows.
     */
    public interface ChatActionListener {
        void onUserClick(long uid, String nickName);

        void onMessageClick(int type);
    }

    static class SystemViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;

        public SystemViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView)itemView.findViewById(R.id.tv_msg);
        }
    }

    /**
     * Views of a normal row; the ids looked up here must also exist in the share layout, since
     * ShareViewHolder reuses this constructor.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        public AvatarImageView avatarView;
        public TextView nicknameView;
        public TextView messageView;
        public ImageView bubbleLeftTop;
        public ImageView bubbleRightTop;
        public ImageView bubbleRightBottom;
        public ImageView specialBubbleBg;
        public RelativeLayout msgRoot;
        public RelativeLayout tempRoot;
        public RelativeLayout bubbleRoot;
        public LiveUserIdentificationView identificationView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarImageView)itemView.findViewById(R.id.iv_header);
            nicknameView = (TextView)itemView.findViewById(R.id.tv_nickname);
            messageView = (TextView)itemView.findViewById(R.id.msg_info);
            bubbleLeftTop = (ImageView)itemView.findViewById(R.id.iv_bubble_left_top);
            bubbleRightTop = (ImageView)itemView.findViewById(R.id.iv_bubble_right_top);
            bubbleRightBottom = (ImageView)itemView.findViewById(R.id.iv_bubble_right_bottom);
            specialBubbleBg = (ImageView)itemView.findViewById(R.id.iv_special_bubble_bg);
            msgRoot = (RelativeLayout)itemView.findViewById(R.id.msg_root);
            tempRoot = (RelativeLayout)itemView.findViewById(R.id.rela_temp);
            bubbleRoot = (RelativeLayout)itemView.findViewById(R.id.rela_bubble);
            identificationView = (LiveUserIdentificationView)itemView.findViewById(R.id.view_ud);
        }
    }

    /**
     * Extends the normal holder so share rows also show avatar, nickname and bubble; it adds only
     * the share button.
     */
    static class ShareViewHolder extends NormalViewHolder {

        private TextView shareView;

        public ShareViewHolder(View itemView) {
            super(itemView);

            shareView = (TextView)itemView.findViewById(R.id.tv_chat_click_share);
        }
    }

    /**
     * Views of a guide row; rootView is the view that bindGuideMessage hides when there is no
     * content.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView iconView;
        public TextView textView;
        public ImageView arrowView;

        public GuideViewHolder(View inflate) {
            super(inflate);
            rootView = itemView.findViewById(R.id.fl_item_room_guide);
            iconView = (ImageView)itemView.findViewById(R.id.iv_room_guide_icon);
            textView = (TextView)itemView.findViewById(R.id.tv_room_guide_text);
            arrowView = (ImageView)itemView.findViewById(R.id.iv_room_guide_arrow);
        }
    }
}
