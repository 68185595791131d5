/*
 * Binds a text message. It shows the text with emoji parsed and copies the raw text to the
 * clipboard on long press. For rows not aligned left, it vertically centers the message when the
 * text fits on one line. The line count comes from a StaticLayout built with the TextView's own
 * paint and spacing, at a width equal to the screen width minus the avatar and margin sizes.
 */
package com.solrino.im.chat.bubble;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.base.utils.ClipboardUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatAdapter;
import com.solrino.im.utils.EmojiTextUtils;

/**
 * 文本消息的ViewHolder基类
 *
 */
public abstract class ChatTextMessageHolder extends ChatAvatarMessageHolder {

    private ImageView statusView;
    public TextView contentView;
    private LinearLayout bubbleLayout;
    /**
     * Kept from the constructor because the centering step in bindMessage reads it.
     */
    private boolean alignedLeft;

    ChatTextMessageHolder(View view, LayoutInflater inflater, boolean alignedLeft,
                          boolean showBadge, ChatAdapter.ChatActionListener chatListener, ChatAdapter.ChatStateProvider livingChecker) {
        super(view, inflater, alignedLeft, showBadge, chatListener, livingChecker);
        contentView = view.findViewById(R.id.tv_message);
        bubbleLayout = view.findViewById(R.id.ll_msg);
        statusView = view.findViewById(R.id.iv_status);
        this.alignedLeft = alignedLeft;
    }

    @Override
    public void bindMessage(DataChatMsgContent content, int position, long preTimestamp) {
        super.bindMessage(content, position, preTimestamp);

        DataChatTxtMsgContent txtContent = content.getTxtContentResp();
        if (txtContent == null) {
            // Without text content, none of the text, the long-press copy or the centering is
            // applied.
            return;
        }
        String text = txtContent.getContent();
        contentView.setText(EmojiTextUtils.parseEmoji(text));
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the raw text rather than the emoji-parsed span, and consumes the event by
                // returning true.
                ClipboardUtils.copyText(AppManager.getInstance().getContext(), text);
                ToastUtils.showToast(AppManager.getInstance().getContext().getString(com.solrino.base.R.string.copy_uid_to_cliboad));
                return true;
            }
        });
        //是否要调成居中显示
        if(!alignedLeft) {
        	DisplayMetrics dm = context.getResources().getDisplayMetrics();
        	//计算当前contentView可用的总宽度
        	RelativeLayout.LayoutParams avatarLyParams = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        	
            if(contentView != null && contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams contentLyParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                // Example: a 1080 px screen, a 120 px avatar with 20 px margins on each side and
                // 30 px content margins on each side give 1080 - 120 - 40 - 60 = 860 px.
                int totalWidth = dm.widthPixels - avatarLyParams.width - avatarLyParams.leftMargin - avatarLyParams.rightMargin - contentLyParams.leftMargin - contentLyParams.rightMargin;
        		if(measureVisibleLines((TextView)contentView, totalWidth) == 1) {
        			contentLyParams.addRule(RelativeLayout.CENTER_VERTICAL);
        			contentView.setLayoutParams(contentLyParams);
        		}
        	}else if(bubbleLayout != null && bubbleLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
        		RelativeLayout.LayoutParams bubblerLyParams= (RelativeLayout.LayoutParams) bubbleLayout.getLayoutParams();
                LinearLayout.LayoutParams statusLyParams= (LinearLayout.LayoutParams) statusView.getLayoutParams();
                int totalWidth = dm.widthPixels - avatarLyParams.width - avatarLyParams.leftMargin - avatarLyParams.rightMargin - statusLyParams.width - statusLyParams.leftMargin-statusLyParams.rightMargin- bubblerLyParams.leftMargin - bubblerLyParams.rightMargin;
            	if(measureVisibleLines((TextView)contentView, totalWidth) == 1) {
            		//如果只有一行，将消息布局垂直居中
            		bubblerLyParams.addRule(RelativeLayout.CENTER_VERTICAL);
            		bubbleLayout.setLayoutParams(bubblerLyParams);
            	}
        	}
        	
        }

    }
	
	/**
	 * 测量TextView在给定宽度下显示的行数
	 */
	private int measureVisibleLines(TextView textview, int targetWidth) {
		// Compound paddings include any drawables and padding on each side, so subtracting them
		// leaves the width the text itself wraps in.
		final int widthConstraint = targetWidth - textview.getCompoundPaddingLeft() - textview.getCompoundPaddingRight();
		final StaticLayout staticLayout;
		// StaticLayout.Builder exists only from API 23, so older versions use the deprecated
		// constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			staticLayout = buildStaticLayout(textview, widthConstraint);
		else
			staticLayout = createLegacyLayout(textview, widthConstraint);

		int lineCount = staticLayout.getLineCount();
		final int maxLines = textview.getMaxLines();
		// Returns the smaller of the layout's line count and the view's max lines.
		return maxLines > lineCount ? lineCount : maxLines;
	}
	
    private StaticLayout buildStaticLayout(TextView textView, int width) {
        // A max lines value of -1 is passed to the builder as Integer.MAX_VALUE.
        final StaticLayout.Builder builder = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // The ellipsize mode is copied only for non-editable views that set one.
        final boolean autofits = textView.getEllipsize() != null
                && textView.getKeyListener() == null;

        if (autofits) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(width);

        }
        return builder.build();
    }

    private StaticLayout createLegacyLayout(TextView textView, int width) {
        // The pre-API 23 path uses the same text, paint, spacing and padding settings, but applies
        // the view's ellipsize mode without the editable check.
        return new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding(), textView.getEllipsize(), width);
    }
}
