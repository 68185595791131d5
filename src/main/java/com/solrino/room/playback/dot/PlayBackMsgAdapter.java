/*
 * Builds the rows of the replay mark list in three layouts (question text, image and mic
 * connection) chosen from each message's bizType. getView inflates or reuses a row and stores its
 * holder in the field for that layout, then bindItem fills that same holder, so the two must run
 * back to back. Pictures and avatars come from local files under the offline base URL or from the
 * account's remote resource base URL. Each layout handles an older and a newer content format,
 * told apart by isOldImVersion.
 */
package com.solrino.room.playback.dot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataLiveMsg;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWriteQuestion;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.library.view.CircleImageView;
import com.solrino.room.R;
import com.solrino.room.manager.RoomManager;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * 用于直播间回放目录列表的adapter
 */
public class PlayBackMsgAdapter extends BaseListAdapter<DataLiveMsg> {
    /***
     * 打点列表的布局类型
     */
    private int TYPE_TEXT = 0;
    /**
     * The three type values must stay within 0 to 2 because getViewTypeCount reports 3.
     */
    private int TYPE_IMAGE = 1;
    private int TYPE_MIC = 2;
    /**
     * Holds the holder of the row currently being bound; getView sets it and bindItem reads it, so
     * it is only meaningful between those two calls.
     */
    private TextViewHolder textHolder = null;
    private ImageViewHolder imageHolder = null;
    private MicViewHolder micHolder = null;
    private final ImageOptions imageOptions;
    /**
     * Base for server-hosted images, read once when the adapter is built.
     */
    private String remoteBaseUrl = null;
    /**
     * File URL ending in a slash for offline replay, or an empty string online, as the presenter
     * supplies it.
     */
    private String localBaseUrl = null;
    private Context context;
    private String anchorNickName;
    private String anchorHeaderImage;

    public PlayBackMsgAdapter(Context context, String anchorNickName, String anchorHeaderImage, String fileBaseUrl) {
        super();
        this.remoteBaseUrl = ServiceLocator.getInstance().getAccountService().getResourceBaseUrl();
        this.localBaseUrl = fileBaseUrl;
        this.context = context;
        this.anchorNickName = anchorNickName;
        this.anchorHeaderImage = anchorHeaderImage;
        // Avatar options give a 30 dp square with a corner radius of half its side, a circle; at
        // density 2 that is 60 px with radius 30.
        int imageWidth = DensityUtils.dip2px(context, 30.0F);
        imageOptions = ImageOptions.create()
                .size(imageWidth, imageWidth).cornerRadius(imageWidth / 2)
                .placeholder(R.drawable.pic_me_avatar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type must be worked out before reuse, since a recycled view's tag is cast to the
        // holder class for that type.
        final int type = getItemViewType(position);
        if (null == convertView) {
            if (type == TYPE_TEXT){
                textHolder = new TextViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_back_dot_text, parent, false);
                textHolder.avatar = (ImageView) convertView.findViewById(R.id.civ_question_asker_headerimg);
                textHolder.nickname = (TextView) convertView.findViewById(R.id.tv_question_dot_text_asker_nickname_des);
                textHolder.time = (TextView) convertView.findViewById(R.id.tv_play_back_dot_time);
                textHolder.content = (TextView) convertView.findViewById(R.id.tv_play_back_dot_short_info);
                textHolder.amountDesc = (TextView) convertView.findViewById(R.id.tv_question_amount_des);
                textHolder.amount = (TextView) convertView.findViewById(R.id.tv_question_amount);
                textHolder.divider = convertView.findViewById(R.id.diliver_line);
                // The holder is stored as the tag so a recycled row can skip the findViewById
                // lookups.
                convertView.setTag(textHolder);
            } else if (type == TYPE_IMAGE) {
                imageHolder = new ImageViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_back_imge, parent, false);
                imageHolder.avatar = (ImageView) convertView.findViewById(R.id.civ_question_img_asker_headerimg);
                imageHolder.nickname = (TextView) convertView.findViewById(R.id.tv_question_dot_img_username_des);
                imageHolder.time = (TextView) convertView.findViewById(R.id.tv_play_back_dot_img_time);
                imageHolder.image = (ImageView) convertView.findViewById(R.id.iv_play_back_image);
                imageHolder.divider = convertView.findViewById(R.id.diliver_line);
                convertView.setTag(imageHolder);
            }else if (type == TYPE_MIC){
                micHolder = new MicViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_back_mic, parent, false);
                micHolder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_mic_img_anchor_headerimg);
                micHolder.anchorNames = (TextView) convertView.findViewById(R.id.tv_mic_username_des);
                micHolder.micReason = (TextView) convertView.findViewById(R.id.tv_play_back_dot_mic_info);
                micHolder.priceDesc = (TextView) convertView.findViewById(R.id.tv_play_back_dot_mic_price_des);
                micHolder.amount = (TextView) convertView.findViewById(R.id.tv_play_back_dot_mic_amount);
                micHolder.time = (TextView) convertView.findViewById(R.id.tv_play_back_dot_mic_time);
                micHolder.divider = convertView.findViewById(R.id.mic_diliver_line);
                convertView.setTag(micHolder);
            }
        } else {
            if (type == TYPE_TEXT) {
                textHolder = (TextViewHolder) convertView.getTag();
            } else if (type == TYPE_IMAGE) {
                imageHolder = (ImageViewHolder) convertView.getTag();
            }else if (type == TYPE_MIC) {
                micHolder = (MicViewHolder) convertView.getTag();
            }
        }
        // Fills whichever holder field was just set for this type; the other two fields still
        // refer to earlier rows.
        bindItem(type, position);
        return convertView;
    }

    private void bindItem(int type, int position) {
        // dataList comes from the base adapter and must be set through setItems before rows are
        // requested.
        DataLiveMsg msg = dataList.get(position);
        if (msg != null) {
            if (type == TYPE_TEXT) {
                //text
                textHolder.time.setText(DurationFormatUtils.formatDurationHms(msg.relativeTime));
                DataLiveMsgContent content = null;
                // Type 32 questions keep their content in the decoded URL form, all others in the
                // plain content.
                if (msg.bizType == 32) {
                    content = msg.getContentUrlDecoded();
                } else {
                    content = msg.getContent();
                }
                if (content != null) {
                    // Old-format content carries the asker's text, avatar, nick name and price
                    // directly on the content object.
                    if (content.isOldImVersion()) {

                        textHolder.content.setText(content.question);
                        //异步加载头像
                        ImageLoader.getInstance().displayImage(textHolder.avatar, content.questionHeadUrl, imageOptions);
                        textHolder.nickname.setText(String.format(context.getString(R.string.play_back_dot_nickname_des), content.questionNickname));
                        if (content.getGoldPrice() > 0) {
                            textHolder.amountDesc.setVisibility(View.VISIBLE);
                            textHolder.amount.setVisibility(View.VISIBLE);
                            // This branch already requires a positive price, so the shown number
                            // is always the price itself.
                            textHolder.amount.setText(NumberFormatUtils.formatNumber(content.getGoldPrice() > 0 ? content.getGoldPrice() : 0));
                        } else {
                            textHolder.amountDesc.setVisibility(View.GONE);
                            textHolder.amount.setVisibility(View.GONE);
                        }
                    } else {
                        DataUIContent data = content.getUc();
                        // Without a question block in the new format the row's text fields are
                        // left as they were.
                        if (null != data && null != data.getQuestion()) {
                            DataWriteQuestion question = data.getQuestion();
                            textHolder.content.setText(question.getContent());
                            //异步加载头像
                            //离线回放且有本地头像路径时，使用本地头像
                            if (!TextUtils.isEmpty(content.questionHeadUrl) && localBaseUrl.startsWith("file")) {
                                String headUrl = localBaseUrl + content.questionHeadUrl;
                                ImageLoader.getInstance().displayImage(textHolder.avatar, headUrl);
                            } else {
                                //否则使用下发的头像
                                ImageLoader.getInstance().displayImage(textHolder.avatar, question.getQuestionHeadUrl(), imageOptions);
                            }
                            textHolder.nickname.setText(String.format(context.getString(R.string.play_back_dot_nickname_des), question.getQuestionNickname()));
                            // Visibility and the shown number both follow the question's price.
                            if (question.getGoldPrice() > 0) {
                                textHolder.amountDesc.setVisibility(View.VISIBLE);
                                textHolder.amount.setVisibility(View.VISIBLE);
                                textHolder.amount.setText(NumberFormatUtils.formatNumber(question.getGoldPrice()));
                            } else {
                                textHolder.amountDesc.setVisibility(View.GONE);
                                textHolder.amount.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // INVISIBLE rather than GONE keeps the row height the same as the others.
                if (position == dataList.size() - 1) {//列表最后一条隐藏分割线
                    textHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    textHolder.divider.setVisibility(View.VISIBLE);
                }
            } else if (type == TYPE_IMAGE) {
                imageHolder.time.setText(DurationFormatUtils.formatDurationHms(msg.relativeTime));
                DataLiveMsgContent content = null;
                // Type 64 images use decoded content, type 1 the plain content.
                if (msg.bizType == 64) {
                    content = msg.getContentUrlDecoded();
                } else {
                    content = msg.getContent();
                }
                if (content != null) {
                    //异步加载头像
                    if (TextUtils.isEmpty(content.answerHeadUrl)){//答题人头像为空，则加载主播头像
                        ImageLoader.getInstance().displayImage(imageHolder.avatar, this.anchorHeaderImage, imageOptions);
                    }else {
                        // A path not starting with http is taken as relative and prefixed with the
                        // local base URL, without the circular options.
                        if (!content.answerHeadUrl.startsWith("http")) {//使用本地图片
                            String headUrl = localBaseUrl + content.answerHeadUrl;
                            ImageLoader.getInstance().displayImage(imageHolder.avatar, headUrl);
                        } else {
                            ImageLoader.getInstance().displayImage(imageHolder.avatar, content.answerHeadUrl, imageOptions);
                        }
                    }
                    // The anchor's nick name likewise stands in for an empty answerer name.
                    if (TextUtils.isEmpty(content.answerNickname)){//答题人昵称为空，则加载主播昵称
                        imageHolder.nickname.setText(String.format(context.getString(R.string.play_back_dot_img_nickname_des), this.anchorNickName));
                    }else {
                        imageHolder.nickname.setText(String.format(context.getString(R.string.play_back_dot_img_nickname_des), content.answerNickname));
                    }
                    if (content.isOldImVersion()) {
                        // Old-format pictures always come from the remote base URL.
                        ImageLoaderUtils.loadStyledImageSized(remoteBaseUrl + content.picUrl, imageHolder.image,
                                R.drawable.bg_live_default_big_cover, 7);
                    } else {
                        DataUIContent data = content.getUc();
                        if (null != data && null != data.getImage()) {
                            File file = null;
                            // Only in offline mode is a local file looked for; online the file
                            // stays null and the remote picture is used.
                            if (!TextUtils.isEmpty(localBaseUrl)) {//非离线模式时该值为空
                                try {
                                    URI imgUrl = new URI(localBaseUrl + data.getImage().getImageUrl());
                                    file = new File(imgUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A local file that is missing also falls back to the remote copy.
                            if (file != null && file.exists()) {//本地有该图，则读本地
                                ImageLoaderUtils.loadImage(localBaseUrl + data.getImage().getImageUrl(), imageHolder.image, R.drawable.bg_live_default_big_cover);
                            } else {
                                ImageLoaderUtils.loadStyledImageSized(remoteBaseUrl + data.getImage().getImageUrl(), imageHolder.image,
                                        R.drawable.bg_live_default_big_cover, 7);
                            }
                        }
                    }

                }
                if (position == dataList.size() - 1) {//列表最后一条隐藏分割线
                    imageHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    imageHolder.divider.setVisibility(View.VISIBLE);
                }
            }else if (type == TYPE_MIC){
                micHolder.time.setText(DurationFormatUtils.formatDurationHms(msg.relativeTime));
                // Mic rows always read the decoded content.
                DataLiveMsgContent content = msg.getContentUrlDecoded();
                if (content != null) {
                    if (content.isOldImVersion()){
                        //异步加载头像
                        ImageLoaderUtils.loadAvatarSized(ServiceLocator.getInstance().getAccountService().getResourceBaseUrl() + content.getId() + ".png", micHolder.avatar, R.drawable.pic_me_avatar);
                        String name = content.getNickname();
                        if (content.ml != null) {
                            // Joins every member's nick name with commas, e.g. A, B and C give
                            // A,B,C; without a member list the content's own nick name is used.
                            StringBuilder nickNames = new StringBuilder();
                            int size = content.ml.size();
                            for (int i = 0; i < size; i++) {
                                nickNames.append(content.ml.get(i).getNickname());
                                if (i < size - 1) {//最后一条不添加逗号
                                    nickNames.append(",");
                                }
                            }
                            micHolder.anchorNames.setText(String.format(ResourceUtils.getString(R.string.mic_connnect_des), nickNames.toString()));
                        } else {
                            micHolder.anchorNames.setText(String.format(ResourceUtils.getString(R.string.mic_connnect_des), name));
                        }
                        // A blank reason hides its line so the row shrinks.
                        if (!StringUtils.isBlank(content.getMicReason())) {
                            micHolder.micReason.setVisibility(View.VISIBLE);
                            micHolder.micReason.setText(content.getMicReason());
                        } else {
                            micHolder.micReason.setVisibility(View.GONE);
                        }
                        if (content.getGoldPrice() > 0) {
                            micHolder.amount.setText(NumberFormatUtils.formatNumber(content.getGoldPrice()));
                            micHolder.priceDesc.setVisibility(View.VISIBLE);
                            micHolder.amount.setVisibility(View.VISIBLE);
                        } else {
                            micHolder.priceDesc.setVisibility(View.GONE);
                            micHolder.amount.setVisibility(View.GONE);
                        }
                    }else {
                        DataUIContent data = content.getUc();
                        // Returns before any field is set, the divider included, so a recycled row
                        // keeps what it last showed.
                        if (null == data || null == data.getMic() || null == data.getMic().getMicList()) {
                            return;
                        }
                        List<DataWriteMicInfo> micList = data.getMic().getMicList();
                        long userId = 0L;
                        String microReason = null;
                        long micPrice = 0L;
                        // The first mic entry supplies id, reason and price; an empty list falls
                        // back to the same fields on the content.
                        if (micList.size() > 0) {//有连麦列表时取第一位主播的信息
                            DataWriteMicInfo dataWriteMicInfo = micList.get(0);
                            userId = dataWriteMicInfo.getId();
                            microReason = dataWriteMicInfo.getMicReason();
                            micPrice = dataWriteMicInfo.getMicPrice();
                        } else {//否则取消息内容中的信息
                            userId = content.getId();
                            microReason = content.getMicReason();
                            micPrice = content.getMicPrice();
                        }
                        //异步加载头像
                        ImageLoaderUtils.loadAvatarSized(ServiceLocator.getInstance().getAccountService().getResourceBaseUrl() + userId + ".png", micHolder.avatar, R.drawable.pic_me_avatar);
                        String name = content.getNickname();
                        if (data.getMic() != null) {
                            StringBuilder nickNames = new StringBuilder();
                            // An empty mic list yields an empty name string here.
                            int size = micList.size();
                            for (int i = 0; i < size; i++) {
                                nickNames.append(micList.get(i).getNickname());
                                if (i < size - 1) {//最后一条不添加逗号
                                    nickNames.append(",");
                                }
                            }
                            micHolder.anchorNames.setText(String.format(ResourceUtils.getString(R.string.mic_connnect_des), nickNames.toString()));
                        } else {
                            micHolder.anchorNames.setText(String.format(ResourceUtils.getString(R.string.mic_connnect_des), name));
                        }
                        if (!StringUtils.isBlank(microReason)) {
                            micHolder.micReason.setVisibility(View.VISIBLE);
                            micHolder.micReason.setText(microReason);
                        } else {
                            micHolder.micReason.setVisibility(View.GONE);
                        }

                        // A price of 0 or less hides both the label and the amount.
                        if (micPrice > 0) {
                            micHolder.amount.setText(NumberFormatUtils.formatNumber(micPrice));
                            micHolder.priceDesc.setVisibility(View.VISIBLE);
                            micHolder.amount.setVisibility(View.VISIBLE);
                        } else {
                            micHolder.priceDesc.setVisibility(View.GONE);
                            micHolder.amount.setVisibility(View.GONE);
                        }
                    }
                    // The mic divider is only updated when the content is present.
                    if (position == dataList.size() - 1) {//列表最后一条隐藏分割线
                        micHolder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        micHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout follows bizType alone: 1 and 64 are images, 8 is a mic row, anything else is
        // text.
        DataLiveMsg uiTypeMsg = dataList.get(position);
        int bizType = uiTypeMsg.bizType;
        if (bizType == 1
                || bizType == 64) {
            return TYPE_IMAGE;
        } else if (bizType == 8){
            return TYPE_MIC;
        }else {
            return TYPE_TEXT;
        }
    }

    private int resolveViewType(DataUIContent content){
        if (content == null){
            return TYPE_TEXT;
        }
        int uiType = RoomManager.parseUiType(content);
        if ((uiType & 8) == 8){
            uiType = uiType ^ 8;
        }
        if ((uiType & 4)
                == 4) {
            return TYPE_MIC;
        } else if ((uiType & 1)
                == 1) {
            return TYPE_IMAGE;
        }else {
            return TYPE_TEXT;
        }

    }

    /**
     * Views of an image row, cached on the row's tag.
     */
    private static class ImageViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView time;
        public ImageView image;
        /**
         * 分割线
         */
        public View divider;
    }

    /**
     * Views of a question text row, cached on the row's tag.
     */
    private static class TextViewHolder {
        /**
         * 头像
         */
        public ImageView avatar;
        /**
         * 昵称
         */
        public TextView nickname;
        /**
         * 发送时间
         */
        public TextView time;
        /**
         * 问题内容
         */
        public TextView content;
        /**
         * 金额描述
         */
        public TextView amountDesc;
        /**
         * 金额
         */
        public TextView amount;
        public TextView extraText;
        /**
         * 分割线
         */
        public View divider;
    }

    /**
     * 连麦viewholder
     */
    private static class MicViewHolder {
        /**
         * Views of a mic connection row, cached on the row's tag.
         */
        public CircleImageView avatar;
        public TextView anchorNames;
        public TextView micReason;
        public TextView priceDesc;
        public TextView amount;
        public TextView time;
        public View divider;
    }
}
