/*
 * Audio list row. The constructor inflates item_audio_layout into this LinearLayout and caches its
 * child views. setData then fills the type badge, the poster's avatar, nickname and level, and
 * passes the timeline item to the embedded PersonAudioView. Through DifferentViewHost, callers can
 * put one extra view into the fl_different container and register an item listener. The listener
 * has to be set before setData, because the click handler is attached only while binding and it
 * captures the item bound at that moment.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.view.PersonAudioView;

/**
 * 音频的公共列表view
 */
public class AudioCommonView extends LinearLayout implements DifferentViewHost {
    /**
     * Kept from the constructor so setData can look up string resources.
     */
    private Context context;

    /**
     *  差异化View容器
     */
    private FrameLayout differentContainer;

    /**
     * 差异化View对象
     */
    private View differentView;

    private AvatarImageView avatarView;

    private TextView nicknameView;

    private UserIdentificationInfoLayout levelLayout;

    private ImageView avgSymbolIcon;

    private TextView avgSymbolText;

    private PersonAudioView audioView;

    private LinearLayout avatarNickLayout;

    /**
     * Read only inside setData, so a listener assigned after the last bind takes effect at the
     * next setData call.
     */
    private OnItemClickListener itemClickListener;

    public AudioCommonView(Context context) {
        this(context, null);
    }

    public AudioCommonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's children are inflated straight into this view and
        // findViewById searches this view's own tree.
        View view = inflater.inflate(R.layout.item_audio_layout, this, true);
        differentContainer = view.findViewById(R.id.fl_different);
        avatarView = view.findViewById(R.id.avatar_iv);
        nicknameView = view.findViewById(R.id.tv_nickname);
        levelLayout = view.findViewById(R.id.level_layout);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = view.findViewById(R.id.ll_avatar_nick_layout);
        audioView = view.findViewById(R.id.group_audio_view);
    }

    public void setData(TimelineItemResp resp) {
        // The badge is reset to the audio icon and label on every bind, whatever the item
        // contains.
        avgSymbolIcon.setImageResource(R.drawable.icon_personage_audio);
        avgSymbolText.setText(context.getResources().getString(R.string.audio));

        DataAudioResp audioResp = resp.getAudioResp();
        // Without an audio payload, the avatar, nickname and level keep whatever an earlier bind
        // put there, but the audio view below is still bound.
        if (audioResp != null) {
            bindUser(audioResp.getUserResp());
        }
        // PersonAudioView gets the whole timeline item rather than its audio payload, so this call
        // runs even when getAudioResp returned null.
        audioView.bindData(resp);
        // Without a listener no handler is attached, and a handler attached by an earlier bind
        // stays in place.
        if (itemClickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports code 200 together with the whole timeline item, not just its audio
                    // payload.
                    itemClickListener.onItemClick(200, resp);
                }
            });
        }
    }

    /**
     * Shows or hides the whole avatar-and-nickname row in one call; expects View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setAvatarNickLayoutVisible(int visible) {
        avatarNickLayout.setVisibility(visible);
    }

    /**
     *  item的点击监听器
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        // Clearing first keeps at most one child in the container, so a second call replaces the
        // earlier view instead of stacking it; Android throws if the passed view still has another
        // parent.
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    /**
     * A null user leaves avatar, nickname and level untouched; an empty nickname keeps the old
     * text, but single-line mode is still applied.
     */
    protected void bindUser(DataLogin userResp) {
        if (userResp != null) {
            avatarView.setData(userResp, true);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                nicknameView.setText(userResp.getNickname());
            }
            nicknameView.setSingleLine(true);
            // Of the list views in this package, only this one also feeds the user to a level
            // layout.
            levelLayout.setLoginData(userResp);
        }
    }

    /**
     * 返回差异化View
     */
    @Override
    public View getDifferentView() {
        return differentView;
    }

    @Override
    public void setMaskResource(int resourceId, int maksColor, int descId) {

    }
}
