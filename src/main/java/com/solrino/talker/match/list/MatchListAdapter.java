/*
 * Binds matched users into rows showing an avatar, a display name with a gender icon, a subtitle
 * of star sign, height and voice descriptors, and up to three emotional tags. Gender 1 gets one
 * background tint and icon; any other value, including 2, gets the other. The say-hello button
 * opens a chat with the row's uid and display name through the extra service, passing a greet flag
 * read from preferences.
 */
package com.solrino.talker.match.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;

import java.util.List;

public class MatchListAdapter extends BaseRecyclerAdapter<DataLogin> {

    private Context context;
    /**
     * Built once from the constructor context and reused for every row.
     */
    private LayoutInflater inflater;

    public MatchListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.t_item_match_list, parent, false);
        return new MatchViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((MatchViewHolder) holder).bind(items.get(position));
    }

    class MatchViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView avatar;
        private TextView nameView;
        private TextView infoView;
        /**
         * Kept on the holder so the say-hello listener uses the values from the latest bind.
         */
        private Long uid;
        private String displayName;
        private TextView emotionalTag;
        private TextView nicknameTag;
        private TextView sayHello;

        public MatchViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            infoView = itemView.findViewById(R.id.tv_age);
            nicknameTag = itemView.findViewById(R.id.tv_nickname_tag);
            emotionalTag = itemView.findViewById(R.id.tv_emotional_tag);
            sayHello = itemView.findViewById(R.id.tv_say_hello);
        }

        public void bind(DataLogin user) {
            if (user == null) {
                return;
            }
            uid = user.getUid();
            // A non-empty remark name wins over the nickname.
            displayName = TextUtils.isEmpty(user.getRemarkName()) ? user.getNickname() : user.getRemarkName();
            avatar.setData(user);
            // mutate() stops the tint from changing other rows that share this drawable's state;
            // the cast requires the row background to be a GradientDrawable.
            GradientDrawable background = (GradientDrawable) itemView.getBackground().mutate();
            switch (user.getGender()) {
                case 1:
                    background.setColor(context.getResources().getColor(R.color.t_color_F4F8FF));
                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.t_icon_match_list_male);
                    // setCompoundDrawables draws with the bounds already set, so they are set to
                    // the minimum size first; the icon goes in the right-hand slot.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    nameView.setCompoundDrawables(null, null, drawableLeft, null);
                    break;
                case 2:
                default:
                    background.setColor(context.getResources().getColor(R.color.t_color_FFF5F4));
                    Drawable drawableLeft2 = context.getResources().getDrawable(R.drawable.t_icon_match_list_female);
                    drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
                    nameView.setCompoundDrawables(null, null, drawableLeft2, null);
                    break;
            }
            // Corner radius is in pixels and is set again on each bind.
            background.setCornerRadius(9);
            itemView.setBackground(background);
            nameView.setText(TextUtils.isEmpty(user.getRemarkName()) ? user.getNickname() : user.getRemarkName());
            sayHello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the isFirstMatchSuccess preference, defaulting to true when it has
                    // never been stored.
                    boolean showGreet = (boolean) PrefsHelper.getValue(context, "isFirstMatchSuccess", true);
                    ServiceLocator.getInstance().getExtraService().startChat(context, 0L, uid, displayName, false, showGreet);
                }
            });
            bindSubtitle(user);
            bindTags(user);
        }

        private void bindTags(DataLogin user) {
            UserCharacterResp userCharacterResp = user.getUserCharacterResp();
            // Both tags are hidden first so a recycled row never shows the previous user's tags.
            nicknameTag.setVisibility(View.GONE);
            emotionalTag.setVisibility(View.GONE);
            if (userCharacterResp != null) {
                String nicknameTagDesc = userCharacterResp.getNicknameTagDesc();
                if (!TextUtils.isEmpty(nicknameTagDesc)) {
                    nicknameTag.setText(nicknameTagDesc);
                    nicknameTag.setVisibility(View.VISIBLE);
                } else {
                    nicknameTag.setVisibility(View.GONE);
                }
                emotionalTag.setVisibility(View.GONE);
                List<DataTag> emotionalTags = userCharacterResp.getEmotionalTags();
                if (emotionalTags != null && emotionalTags.size() > 0) {
                    SpannableStringBuilder str = new SpannableStringBuilder();
                    // Caps the text at three tags; a list of five shows only the first three.
                    int size = Math.min(emotionalTags.size(), 3);
                        for (int i = 0; i < size; i++) {
                            int color = context.getResources().getColor(R.color.t_color_8027292B);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            DataTag tag = emotionalTags.get(i);
                            if (i != 0) {
                                str.append(" | ");
                                // After appending " | " the builder has length L and the bar sits
                                // at L-2, so only the bar is coloured; after "Calm" (4 chars) the
                                // length is 7 and the span covers index 5.
                                str.setSpan(colorSpan, str.length() - 2, str.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            str.append(tag.getName());
                        }
                    // Tag names can be empty, so the tag stays hidden if the joined text is empty.
                    if (!TextUtils.isEmpty(str)) {
                        emotionalTag.setVisibility(View.VISIBLE);
                        emotionalTag.setText(str);
                    }
                }
            }
        }

        /**
         * Joins the parts with "·" and adds the separator only when text already precedes it: star
         * sign "A", height 170 and voice "B" give "A·170cm·B", while height 0 and no star sign
         * give just "B".
         */
        private void bindSubtitle(DataLogin user) {
            UserCharacterResp userCharacterResp = user.getUserCharacterResp();
            StringBuilder sb = new StringBuilder();
            if (user.getConstellationDesc() != null) {
                sb.append(user.getConstellationDesc());
            }
            if (userCharacterResp != null) {
                // A height of zero or below is left out.
                if (userCharacterResp.getHeight() > 0) {
                    if (sb.length() > 0) {
                        sb.append("·");
                    }
                    sb.append(userCharacterResp.getHeight());
                    sb.append("cm");
                }
                if (!TextUtils.isEmpty(userCharacterResp.getSoundRay())) {
                    if (sb.length() > 0) {
                        sb.append("·");
                    }
                    sb.append(userCharacterResp.getSoundRay());
                }
            }
            infoView.setText(sb.toString());
        }
    }
}
