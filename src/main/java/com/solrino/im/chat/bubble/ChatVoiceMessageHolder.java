/*
 * Binds a voice message. It shows the duration capped at 60, starts or stops the playing animation
 * from the message's playing flag, and sends taps to the chat listener with the audio URL and
 * position. When voice is marked unavailable for this holder, a tap shows a tip instead. Rows not
 * aligned left get the voice view, or its status layout, vertically centered.
 */
package com.solrino.im.chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.library.view.ChatVoiceView;

/**
 * 语音消息的ViewHolder基类
 *
 */
public abstract class ChatVoiceMessageHolder extends ChatAvatarMessageHolder {

    public ChatVoiceView voiceView;
    LinearLayout voiceLayout;
    private LinearLayout voiceStatusLayout;
    /**
     * Fixed for the holder's lifetime. When it is true, no audio click reaches the listener.
     */
    private final boolean voiceUnavailable;
    private boolean isLeftAligned;

    ChatVoiceMessageHolder(View view, LayoutInflater inflater, boolean alignedLeft,
                           boolean showBadge, ChatAdapter.ChatActionListener chatListener, ChatAdapter.ChatStateProvider livingChecker,
                           boolean voiceUnavailable) {
        super(view, inflater, alignedLeft, showBadge, chatListener, livingChecker);
        isLeftAligned = alignedLeft;
        this.voiceUnavailable = voiceUnavailable;
        voiceView = view.findViewById(R.id.cvv_voice);
        voiceLayout = view.findViewById(R.id.ll_chat_voice);
        voiceStatusLayout = view.findViewById(R.id.ll_voice_status_layout);
    }

    @Override
    public void bindMessage(final DataChatMsgContent content, final int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);


        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceUnavailable) {
                    ToastUtils.showTip(context.getResources().getString(com.solrino.base.R.string.chat_dialog_no_voice));
                    return;
                }
                // The listener is called only when both the audio content and a listener exist.
                if (content != null && null != content.getAudioContentResp() && chatListener != null) {
                    chatListener.onAudioClick(content.getAudioContentResp().getAudioUrl(), position);
                }
            }
        });

        // 绑定语音时长
        if (null != content) {
            if (null != content.getAudioContentResp()) {
                // Durations above 60 display as 60: 75 shows 60 and 42 shows 42.
                if (content.getAudioContentResp().getAudioDuration() > 60) {
                    voiceView.setVoiceTime(60);
                } else {
                    voiceView.setVoiceTime((int) content.getAudioContentResp().getAudioDuration());
                }
                //语音播放状态
                if (content.isAudioPlaying()) {
                    voiceView.startAnimation();
                } else {
                    voiceView.stopAnimation();
                }
            }
        }
        //是否要调成居中显示
        if(!isLeftAligned) {
	        // Centering is applied regardless of content length. When the voice view's parent is
	        // not a RelativeLayout, the status layout is centered instead.
	        if(voiceView != null && voiceView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
	        		//如果是含有音频的布局，重新设置View 将其垂直居中
	                RelativeLayout.LayoutParams contentLyParams = (RelativeLayout.LayoutParams) voiceView.getLayoutParams();
	                contentLyParams.addRule(RelativeLayout.CENTER_VERTICAL);
	                voiceView.setLayoutParams(contentLyParams);
	        }else if(voiceStatusLayout != null && voiceStatusLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
	        		RelativeLayout.LayoutParams contentLyParams = (RelativeLayout.LayoutParams) voiceStatusLayout.getLayoutParams();
                contentLyParams.addRule(RelativeLayout.CENTER_VERTICAL);
                voiceStatusLayout.setLayoutParams(contentLyParams);
	        }
        }
    }
}
