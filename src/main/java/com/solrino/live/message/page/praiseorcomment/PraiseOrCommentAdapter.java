/*
 * Binds a list of praise-or-comment messages (DataPiaPraiseOrCommentMessage) to one of four row
 * layouts, using the layout resource ids themselves as view types. getItemType picks a layout from
 * the item, and createItemViewHolder inflates it and wraps it in the matching holder.
 * bindClickListeners then dispatches on the holder class to a bind method that fills the avatar,
 * the spanned name-and-copywriter line, the comment text, the time and the cover. The
 * constructor's mode selects between two text arrangements in every bind method. All taps go
 * through the shared clickListener field: it opens a user profile or views a URL in the given
 * activity, and a toast is shown when the target URL is empty.
 */
package com.solrino.live.message.page.praiseorcomment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.page.UserOtherProfileActivity;

import java.io.File;
import java.io.IOException;

/**
 * Footer rows are switched on through isFooterEnabled. The items list and the hooks overridden
 * here come from FooterRecyclerAdapter.
 */
public class PraiseOrCommentAdapter extends FooterRecyclerAdapter<DataPiaPraiseOrCommentMessage> {

    /**
     * These layout ids double as view type values, so they must stay distinct;
     * createItemViewHolder inflates whatever id it receives.
     */
    private final int videoLayoutId = R.layout.item_video_message_layout;
    private final int novelLayoutId = R.layout.item_novel_message_layout;
    private final int commentTextLayoutId = R.layout.item_novel_dialog_comment_text_layout;
    private final int commentImageLayoutId = R.layout.item_novel_dialog_comment_image_layout;
    /**
     * Used for inflation, intents, resource strings and GIF loading. onUserClick, onUrlClick and
     * onCoverClick check it for null, but showResourceDeletedToast does not.
     */
    private Activity activity;
    /**
     * With 0, the comment text goes into the separate msg view under a two-part name and
     * copywriter line. With any other value it is folded into the content line, or for image rows
     * always shown in msg. It is read on every bind and not changed after construction.
     */
    private int mode;

    public PraiseOrCommentAdapter(Activity activity, int mode) {

        this.activity = activity;
        this.mode = mode;

    }

    /**
     * The view type is a layout id from getItemType, so it goes straight to inflate with
     * attachToRoot false, because RecyclerView attaches rows itself. The inflater argument is not
     * used; one is built from activity instead.
     */
    @Override protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                                     ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(viewType, parent, false);
        if (viewType == novelLayoutId) {
            return new NovelMessageHolder(v);
        } else if (viewType == videoLayoutId) {
            return new VideoMessageHolder(v);
        } else if (viewType == commentTextLayoutId) {
            return new TextCommentHolder(v);
        } else {
            return new ImageCommentHolder(v);
        }

    }

    /**
     * Dispatches on the holder's runtime class rather than on viewType, and realPosition is used
     * as the index into items. Each bind method fills all of the row's content as well as its
     * listeners. A holder of any other class is left untouched.
     */
    @Override protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType,
                                                int realPosition) {
        if (holder instanceof VideoMessageHolder) {
            bindVideoMessageHolder((VideoMessageHolder) holder, realPosition);
        } else if (holder instanceof NovelMessageHolder) {
            bindNovelMessageHolder((NovelMessageHolder) holder, realPosition);
        } else if (holder instanceof TextCommentHolder) {
            bindTextCommentHolder((TextCommentHolder) holder, realPosition);
        } else if (holder instanceof ImageCommentHolder) {
            bindImageCommentHolder((ImageCommentHolder) holder, realPosition);
        }
    }

    /**
     * Fills a row whose cover is text. A null item returns before anything is bound. A null
     * userInfo skips the avatar and text, so those views keep whatever a recycled holder last
     * showed, while the time, cover and click listeners are still set.
     */
    private void bindTextCommentHolder(TextCommentHolder holder, int position) {

        // The message is captured final so that the listeners and spans created below act on this
        // row's item when tapped later.
        final DataPiaPraiseOrCommentMessage message = items.get(position);
        if (message == null) {
            return;
        }

        final DataLogin userInfo = message.getUserInfo();
        if (null != userInfo) {

            holder.avatar.setData(userInfo);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.onUserClick(userInfo);
                    }
                }
            });

            // A non-empty remark name wins over the nickname, and name.length() drives every span
            // offset that follows.
            String name = "";
            if (TextUtils.isEmpty(userInfo.getRemarkName())) {
                name = userInfo.getNickname();
            } else {
                name = userInfo.getRemarkName();
            }
            // Mode 0 shows "name copywriter" as two clickable parts and puts the comment in msg.
            // For name "Amy" and copywriter "liked", htmlContent is "Amy liked" (9 chars). The
            // user span then covers 0..4, which is "Amy " with its trailing space, and the content
            // span covers 4..9.
            if (mode == 0) {
                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };

                // Tapping the copywriter part opens jumpCommentUrl, the same target as the
                // whole-row tap set at the end of this method, or shows the deleted-resource toast
                // when that URL is empty.
                ClickableSpan clickSpannableContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                showResourceDeletedToast();
                            } else {
                                clickListener.onUrlClick(message.getJumpCommentUrl());
                            }
                        }
                    }

                };
                String htmlContent = name + " " + message.getCopywriter();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);
                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each clickable range is paired with a NoUnderlineSpan over exactly the same
                // bounds.
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.setSpan(clickSpannableContent, name.length() + 1,
                        htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), name.length() + 1,
                        htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The colour spans use the same boundaries: color_59A9EB on the name part and
                // color_9B9898 on the copywriter part.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0,
                        name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                AppManager.getInstance().getResources().getColor(R.color.color_9B9898)), name.length() + 1,
                        htmlContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.content.setText(spannableStringBuilder);
                // Visibility is set in both branches, so a recycled row never keeps the msg of an
                // earlier item.
                if (!TextUtils.isEmpty(message.getCommentContent())) {
                    holder.msg.setText(message.getCommentContent());
                    holder.msg.setVisibility(View.VISIBLE);
                } else {
                    holder.msg.setVisibility(View.GONE);
                }
                // LinkMovementMethod is what routes touches on the TextView to its ClickableSpans;
                // without it the spans draw but do not respond.
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // In non-zero mode the comment becomes the tail of the content line, so msg is
                // hidden.
                holder.msg.setVisibility(View.GONE);

                // For "Amy", "replied" and "Hi", htmlContent is "Amy replied Hi" (14 chars), so
                // the comment spans below run from 14 - 2 = 12 to 14.
                String htmlContent =
                        name + " " + message.getCopywriter() + " " + message.getCommentContent();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);

                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };

                ClickableSpan clickSpannableContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                showResourceDeletedToast();
                            } else {
                                clickListener.onUrlClick(message.getJumpCommentUrl());
                            }
                        }
                    }

                };
                // Only the name is clickable at the front of the line; the copywriter words
                // between the name and the comment carry no span.
                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The comment spans are applied only when the comment is non-null.
                if (null != message.getCommentContent()) {

                    // The comment range is measured back from the end, which holds only while the
                    // comment is the last part of htmlContent.
                    int subLength = message.getCommentContent().length();
                    spannableStringBuilder.setSpan(clickSpannableContent,
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new NoUnderlineSpan(),
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The name colour is applied only inside this block, so with a null comment
                    // the name stays clickable but gets no colour span from here.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)),
                            0, name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_2B2727)),
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                holder.content.setText(spannableStringBuilder);
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

            }
        }

        // The time and cover are bound outside the userInfo check, so they are filled even for
        // rows without a user.
        holder.time.setText((DateUtils.formatTime((message.getTime()))));
        // getItemType sends only items with non-empty picText to this layout, so this check passes
        // for the items routed here.
        if (!TextUtils.isEmpty(message.getPicText())) {
            holder.cover.setText(message.getPicText());
        }
        // The cover opens jumpUrl through onCoverClick, while the row and the content spans use
        // jumpCommentUrl. If the chosen URL is empty, the toast is shown instead.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onCoverClick(message.getJumpUrl());
                    }

                }
            }
        });

        // The listener is replaced on every bind so a recycled row captures the current message
        // and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onUrlClick(message.getJumpCommentUrl());
                    }
                }
            }
        });

    }

    /**
     * Fills a row whose cover is an image; it follows bindTextCommentHolder, but the cover is
     * loaded from picUrl and row taps are bound to container and msg instead of itemView.
     */
    private void bindImageCommentHolder(final ImageCommentHolder holder, int position) {

        // The holder is final because the GIF callback below reads holder.cover after the load
        // finishes.
        final DataPiaPraiseOrCommentMessage message = items.get(position);
        if (message == null) {
            return;
        }

        final DataLogin userInfo = message.getUserInfo();
        if (null != userInfo) {

            holder.avatar.setData(userInfo);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.onUserClick(userInfo);
                    }
                }
            });

            // Same name choice as in the other bind methods: the remark name if present, otherwise
            // the nickname.
            String name = "";
            if (TextUtils.isEmpty(userInfo.getRemarkName())) {
                name = userInfo.getNickname();
            } else {
                name = userInfo.getRemarkName();
            }
            if (mode == 0) {
                // Same two-part content line as the text row, e.g. "Amy liked" with the name range
                // 0..4 and the copywriter range 4..9.
                String htmlContent = name + " " + message.getCopywriter();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);
                // fSpan is created first but attached last, over the name range, after the
                // copywriter colour has been set.
                ForegroundColorSpan fSpan = new ForegroundColorSpan(
                        AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));
                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };

                // Tapping the copywriter part opens jumpCommentUrl or shows the toast, the same as
                // the container and msg taps below.
                ClickableSpan clickSpannableContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                showResourceDeletedToast();
                            } else {
                                clickListener.onUrlClick(message.getJumpCommentUrl());
                            }
                        }
                    }

                };
                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(clickSpannableContent, name.length() + 1,
                        htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), name.length() + 1,
                        htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                AppManager.getInstance().getResources().getColor(R.color.color_9B9898)), name.length() + 1,
                        htmlContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(fSpan, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableStringBuilder);
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

                // msg is shown only for a non-empty comment and hidden otherwise, so stale text
                // never carries over.
                if (!TextUtils.isEmpty(message.getCommentContent())) {
                    holder.msg.setVisibility(View.VISIBLE);
                    holder.msg.setText(message.getCommentContent());
                } else {
                    holder.msg.setVisibility(View.GONE);
                }

            } else {
                // In non-zero mode msg is made visible and given the comment whatever its value,
                // while the content line stays "name copywriter".
                holder.msg.setVisibility(View.VISIBLE);

                String messageContent = message.getCommentContent();
                holder.msg.setText(messageContent);
                String htmlContent = name + " " + message.getCopywriter();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);

                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };
                ClickableSpan clickSpannableContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                showResourceDeletedToast();
                            } else {
                                clickListener.onUrlClick(message.getJumpCommentUrl());
                            }
                        }
                    }

                };

                // Every span on the content line depends on a non-null comment, even though the
                // comment is not part of htmlContent; with a null comment the line has no spans at
                // all.
                if (null != message.getCommentContent()) {

                    spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)), 0,
                            name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan fSpan = new ForegroundColorSpan(
                            AppManager.getInstance().getResources().getColor(R.color.color_9B9898));
                    spannableStringBuilder.setSpan(clickSpannableContent, name.length(),
                            htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new NoUnderlineSpan(), name.length(),
                            htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(fSpan, name.length(),
                            htmlContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.content.setText(spannableStringBuilder);
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }

        holder.time.setText((DateUtils.formatTime((message.getTime()))));
        // The cover is tagged with this message so that the async GIF callback can tell whether
        // the holder has been rebound in the meantime.
        holder.cover.setTag(R.id.iv_comment_image_cover, message);
        if (!TextUtils.isEmpty(message.getPicUrl())) {
            // GIF pictures are loaded as files and shown through a GIF drawable
            if (DensityUtils.isGif(message.getPicUrl())) {
                // The GIF path fetches the picture as a File, using the activity as context, and
                // builds a GifDrawable from it; other pictures go through loadPortraitSized with a
                // placeholder.
                ImageLoaderUtils.loadFileCallbackContext(activity, message.getPicUrl(), new ImageLoadListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource) {
                        // RecyclerView reuses holders, so by the time the file arrives this cover
                        // may belong to another message; in that case the result is dropped rather
                        // than shown on the wrong row.
                        if (holder.cover.getTag(R.id.iv_comment_image_cover) != message) {
                            return true;
                        }
                        try {
                            // If the file cannot be read as a GIF, the stack trace is printed and
                            // the cover is left as it was.
                            pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                            gifDrawable.setLoopCount(65530);
                            holder.cover.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(Exception e) {
                        return false;
                    }
                });
            } else {
                ImageLoaderUtils.loadPortraitSized(message.getPicUrl(), holder.cover,
                        R.drawable.square_novel_comment_empty);
            }

        } else {
            // The load is called even without a picture URL, with the same placeholder drawable as
            // the non-GIF branch.
            ImageLoaderUtils.loadPortraitSized("", holder.cover,
                    R.drawable.square_novel_comment_empty);

        }
        // Cover taps go to jumpUrl, the same as for the other row types.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onCoverClick(message.getJumpUrl());
                    }

                }
            }
        });

        // In this layout, container and msg (not itemView) take the row tap and send it to
        // jumpCommentUrl.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onUrlClick(message.getJumpCommentUrl());
                    }
                }
            }
        });
        holder.msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onUrlClick(message.getJumpCommentUrl());
                    }
                }
            }
        });
    }

    /**
     * Fills a novel row; the flow matches the other bind methods, and the cover is loaded with the
     * fictions_cover_empty placeholder.
     */
    private void bindNovelMessageHolder(NovelMessageHolder holder, int position) {

        final DataPiaPraiseOrCommentMessage message = items.get(position);
        if (message == null) {
            return;
        }

        final DataLogin userInfo = message.getUserInfo();
        if (null != userInfo) {

            holder.avatar.setData(userInfo);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.onUserClick(userInfo);
                    }
                }
            });

            String name = "";
            if (TextUtils.isEmpty(userInfo.getRemarkName())) {
                name = userInfo.getNickname();
            } else {
                name = userInfo.getRemarkName();
            }
            // In mode 0 only the name is clickable. The copywriter part is coloured color_000000
            // but has no click span of its own.
            if (mode == 0) {
                String htmlContent = name + " " + message.getCopywriter();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);
                ForegroundColorSpan fSpan = new ForegroundColorSpan(
                        AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));

                // This colour covers name.length() + 1 to the end. The name range 0..name.length()
                // + 1 gets its click, underline and colour spans below; the two ranges do not
                // overlap.
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_000000)),
                        name.length() + 1, htmlContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };
                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(fSpan, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableStringBuilder);

                // As in the other rows, msg visibility is set either way so a reused view is
                // reset.
                if (!TextUtils.isEmpty(message.getCommentContent())) {
                    holder.msg.setVisibility(View.VISIBLE);
                    holder.msg.setText(message.getCommentContent());
                } else {
                    holder.msg.setVisibility(View.GONE);
                }
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                // Non-zero mode puts the comment at the end of the content line, and its spans are
                // placed by counting back from the end.
                holder.msg.setVisibility(View.GONE);

                String htmlContent =
                        name + " " + message.getCopywriter() + " " + message.getCommentContent();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);

                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };
                ClickableSpan clickSpannableContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                showResourceDeletedToast();
                            } else {
                                clickListener.onUrlClick(message.getJumpCommentUrl());
                            }
                        }
                    }

                };
                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For a null comment, only the name range keeps its click and underline spans.
                if (null != message.getCommentContent()) {
                    int subLength = message.getCommentContent().length();
                    spannableStringBuilder.setSpan(clickSpannableContent,
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new NoUnderlineSpan(),
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)),
                            0, name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_2B2727)),
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.content.setText(spannableStringBuilder);
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

            }
        }

        // The cover load runs on every bind with picUrl as given, so a reused row's cover is
        // reloaded for the current item.
        holder.time.setText((DateUtils.formatTime((message.getTime()))));
        ImageLoaderUtils.loadPortraitSized(message.getPicUrl(), holder.cover,
                R.drawable.fictions_cover_empty);
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onCoverClick(message.getJumpUrl());
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onUrlClick(message.getJumpCommentUrl());
                    }
                }
            }
        });

    }

    /**
     * Fills a video row. The flow is the same as bindNovelMessageHolder, except that the cover
     * uses the bg_small_placeholder drawable.
     */
    private void bindVideoMessageHolder(VideoMessageHolder holder, int position) {

        final DataPiaPraiseOrCommentMessage message = items.get(position);
        if (message == null) {
            return;
        }
        final DataLogin userInfo = message.getUserInfo();
        if (null != userInfo) {
            holder.avatar.setData(userInfo);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.onUserClick(userInfo);
                    }
                }
            });
            String name = "";
            if (TextUtils.isEmpty(userInfo.getRemarkName())) {
                name = userInfo.getNickname();
            } else {
                name = userInfo.getRemarkName();
            }
            // Mode 0: a clickable coloured name, a copywriter part coloured color_000000, and the
            // comment in msg when it is non-empty.
            if (mode == 0) {
                String htmlContent = name + " " + message.getCopywriter();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);
                ForegroundColorSpan fSpan = new ForegroundColorSpan(
                        AppManager.getInstance().getResources().getColor(R.color.color_59A9EB));

                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(AppManager.getInstance().getResources().getColor(R.color.color_000000)),
                        name.length() + 1, htmlContent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };

                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(fSpan, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableStringBuilder);

                if (!TextUtils.isEmpty(message.getCommentContent())) {
                    holder.msg.setVisibility(View.VISIBLE);
                    holder.msg.setText(message.getCommentContent());
                } else {
                    holder.msg.setVisibility(View.GONE);
                }
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                // Non-zero mode: the comment is appended to the content line and msg is hidden.
                holder.msg.setVisibility(View.GONE);

                String htmlContent =
                        name + " " + message.getCopywriter() + " " + message.getCommentContent();
                SpannableStringBuilder spannableStringBuilder =
                        new SpannableStringBuilder(htmlContent);
                ClickableSpan clickSpannableUser = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            clickListener.onUserClick(userInfo);
                        }
                    }

                };
                ClickableSpan clickSpannableContent = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != clickListener) {
                            if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                                showResourceDeletedToast();
                            } else {
                                clickListener.onUrlClick(message.getJumpCommentUrl());
                            }
                        }
                    }

                };

                spannableStringBuilder.setSpan(clickSpannableUser, 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, name.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The comment spans start at htmlContent.length() - comment length; for "Amy
                // replied Hi" that is 12..14.
                if (null != message.getCommentContent()) {

                    int subLength = message.getCommentContent().length();
                    spannableStringBuilder.setSpan(clickSpannableContent,
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new NoUnderlineSpan(),
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_59A9EB)),
                            0, name.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                    AppManager.getInstance().getResources().getColor(R.color.color_2B2727)),
                            htmlContent.length() - subLength, htmlContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.content.setText(spannableStringBuilder);
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());

            }
        }
        holder.time.setText((DateUtils.formatTime((message.getTime()))));
        // The cover loads picUrl with the video placeholder drawable.
        ImageLoaderUtils.loadPortraitSized(message.getPicUrl(), holder.cover, R.drawable.bg_small_placeholder);
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onCoverClick(message.getJumpUrl());
                    }
                }
            }
        });
        // A row tap opens jumpCommentUrl, or shows the toast when it is empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != clickListener) {
                    if (TextUtils.isEmpty(message.getJumpCommentUrl())) {
                        showResourceDeletedToast();
                    } else {
                        clickListener.onUrlClick(message.getJumpCommentUrl());
                    }
                }
            }
        });

    }

    /**
     * A single listener shared by every row and span. The anonymous spans and listeners read this
     * field when tapped, so their null checks happen at click time, not at bind time.
     */
    private ItemClickListener clickListener = new ItemClickListener() {

        @Override
        public void onUserClick(DataLogin userInfo) {
            if (null != userInfo && null != activity) {
                // Opens the profile by the uid of the userInfo captured when the row was bound.
                UserOtherProfileActivity.launch(activity, userInfo.getUid());
            }
        }

        @Override
        public void onUrlClick(String url) {

            // Views the comment URL with ACTION_VIEW from activity. An empty URL or a null
            // activity does nothing.
            if (!TextUtils.isEmpty(url) && null != activity) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
            }
        }

        @Override
        public void onCoverClick(String url) {
            // Same handling as onUrlClick: the cover URL is parsed and viewed with ACTION_VIEW.
            if (!TextUtils.isEmpty(url) && null != activity) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(it);
            }
        }
    };

    /**
     * Reads items at the given position, so the position must be within items. getPicText alone
     * decides between the two comment layouts.
     */
    @Override protected int getItemType(int position) {
        // items without picture text use the image comment layout
        if (TextUtils.isEmpty(items.get(position).getPicText())) {
            return commentImageLayoutId;
        } else {
            return commentTextLayoutId;
        }
    }

    /**
     * Always reports a footer to FooterRecyclerAdapter.
     */
    @Override protected boolean isFooterEnabled() {
        return true;
    }

    /**
     * Three tap targets: the user (avatar or name span), the comment URL (row, msg or content
     * span) and the cover URL.
     */
    private interface ItemClickListener {

        void onUserClick(DataLogin userInfo);

        void onUrlClick(String url);

        void onCoverClick(String url);

    }

    /**
     * Each holder looks up its views once at creation, so binding does not search the view tree
     * for every row.
     */
    static class VideoMessageHolder extends RecyclerView.ViewHolder {

        public AvatarImageView avatar;
        public TextView content;
        public TextView time;
        public ImageView cover;
        public TextView msg;

        public VideoMessageHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_user_header);
            this.content = itemView.findViewById(R.id.tv_message_content);
            this.time = itemView.findViewById(R.id.tv_message_time);
            // Video and novel rows use the same view ids except for the cover.
            this.cover = itemView.findViewById(R.id.iv_pia_cover);
            this.msg = itemView.findViewById(R.id.tv_message_msg);
        }
    }

    static class NovelMessageHolder extends RecyclerView.ViewHolder {

        public AvatarImageView avatar;
        public TextView content;
        public TextView time;
        public ImageView cover;
        public TextView msg;

        public NovelMessageHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_user_header);
            this.content = itemView.findViewById(R.id.tv_message_content);
            this.time = itemView.findViewById(R.id.tv_message_time);
            this.cover = itemView.findViewById(R.id.iv_novel_cover);
            this.msg = itemView.findViewById(R.id.tv_message_msg);
        }
    }

    /**
     * Here cover is a TextView that shows picText, not an image.
     */
    static class TextCommentHolder extends RecyclerView.ViewHolder {

        public AvatarImageView avatar;
        public TextView content;
        public TextView time;
        public TextView cover;
        public TextView msg;

        public TextCommentHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_user_header);
            this.content = itemView.findViewById(R.id.tv_comment_message_content);
            this.time = itemView.findViewById(R.id.tv_comment_message_time);
            this.cover = itemView.findViewById(R.id.iv_comment_message_cover);
            this.msg = itemView.findViewById(R.id.tv_message_msg);
        }
    }

    /**
     * Adds container, the RelativeLayout that takes row taps for image comments.
     */
    static class ImageCommentHolder extends RecyclerView.ViewHolder {

        public AvatarImageView avatar;
        public TextView content;
        public TextView time;
        public ImageView cover;
        public TextView msg;
        public RelativeLayout container;

        public ImageCommentHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.iv_user_header);
            this.content = itemView.findViewById(R.id.tv_comment_image_content);
            this.time = itemView.findViewById(R.id.tv_comment_image_time);
            this.cover = itemView.findViewById(R.id.iv_comment_image_cover);
            this.msg = itemView.findViewById(R.id.tv_message_msg);
            this.container = itemView.findViewById(R.id.rl_item_container);
        }
    }

    /**
     * Shown whenever the tapped target's URL is empty. It reads the string through activity, so
     * activity must be non-null here.
     */
    private void showResourceDeletedToast() {
        String toastString = activity.getString(R.string.resource_delete_or_offline);
        ToastUtils.showToast(toastString);
    }

}
