package com.solrino.base.share;

import java.io.Serializable;

/**
 * 分享风格
 * <p>
 */

public final class ShareStyle implements Serializable {
    /**
     * 九宫格样式
     */
    public static final int STYLE_A = 0;
    /**
     * 简约九宫格
     */
    public static final int STYLE_B = 1;

    /**
     * STYLE_C has the same value as STYLE_B, so the two cannot be told apart by value.
     */
    public static final int STYLE_C = 1;
    /**
     * 圆圈图标风格
     */
    public static final int STYLE_D = 2;
    /**
     * 圆圈图标，横向滚动
     */
    public static final int STYLE_E = 3;
    /**
     * 纯列表风格
     */
    public static final int STYLE_F = 4;
    /**
     * 横屏风格
     */
    public static final int STYLE_G = 5;
    /**
     * 显示风格
     */
    private int displayStyle;

    /**
     * 图标风格
     */
    private int iconStyle;

    /**
     * 列数
     */
    private int columnCount;

    /**
     * 行数
     */
    private int rowCount;

    /**
     * 文字对齐方式
     */
    private int gravity;

    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 图标大小
     */
    private int iconSize;

    /**
     * 单个item间距
     */
    private int spacing;

    /**
     * 单个item间内边距
     */
    private int padding;

    /**
     * 动画类型
     */
    private int animationType;

    /**
     * 分享方向
     */
    private int orientation;

    /**
     * 标题文字
     */
    private String titleText;

    /**
     * 渠道
     */
    private int channelOne;

    /**
     * Channels two to six follow the same rule as channel one: values outside the accepted range
     * are replaced in the constructor.
     */
    private int channelTwo;

    private int channelThree;

    private int channelFour;

    private int channelFive;

    /**
     * The builder has no setter for channel six, so it always takes defaultChannel.
     */
    private int channelSix;

    /**
     * Each channel outside the range 1..5 is replaced with the builder's defaultChannel. The
     * builder's default of TYPE_NONE (0) is also replaced, so any channel that was not set becomes
     * TYPE_WECHAT unless setDefaultChannel changed that. The default channel is not range-checked.
     */
    private ShareStyle(ShareStyle.ShareStyleBuilder builder) {
        displayStyle = builder.displayStyle;
        iconStyle = builder.iconStyle;
        columnCount = builder.columnCount;
        rowCount = builder.rowCount;
        gravity = builder.gravity;
        textColor = builder.textColor;
        iconSize = builder.iconSize;
        spacing = builder.spacing;
        padding = builder.padding;
        animationType = builder.animationType;
        orientation = builder.orientation;
        titleText = builder.titleText;
        channelOne = isOutOfRange(builder.channelOne) ? builder.defaultChannel : builder.channelOne;
        channelTwo = isOutOfRange(builder.channelTwo) ? builder.defaultChannel : builder.channelTwo;
        channelThree = isOutOfRange(builder.channelThree) ? builder.defaultChannel : builder.channelThree;
        channelFour = isOutOfRange(builder.channelFour) ? builder.defaultChannel : builder.channelFour;
        channelFive = isOutOfRange(builder.channelFive) ? builder.defaultChannel : builder.channelFive;
        channelSix = isOutOfRange(builder.channelSix) ? builder.defaultChannel : builder.channelSix;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getGravity() {
        return gravity;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getSpacing() {
        return spacing;
    }

    public int getPadding() {
        return padding;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getChannelOne() {
        return channelOne;
    }

    public int getChannelTwo() {
        return channelTwo;
    }

    public int getChannelThree() {
        return channelThree;
    }

    public int getChannelFour() {
        return channelFour;
    }

    public int getChannelFive() {
        return channelFive;
    }

    public int getChannelSix() {
        return channelSix;
    }

    /**
     * Accepts 1 to 5: WeChat, Moments, QQ, QZone and Weibo. Copy link (6), save image (7), mini
     * program (8) and none (0) all count as out of range.
     */
    private boolean isOutOfRange(final int channel) {
        return channel <= 0 || channel > 5;
    }

    /**
     * The type Share style builder.
     */
    public static final class ShareStyleBuilder {
        /**
         * The Display style.
         */
        int displayStyle = 0;
        /**
         * The Icon style.
         */
        int iconStyle = 0;
        /**
         * The Column count.
         */
        int columnCount = 0;
        /**
         * The Row count.
         */
        int rowCount = 0;
        /**
         * The Gravity.
         */
        int gravity = 0;
        /**
         * The Text color.
         */
        int textColor = 1;
        /**
         * The Icon size.
         */
        int iconSize = 1;
        /**
         * The Spacing.
         */
        int spacing = 1;
        /**
         * The Padding.
         */
        int padding = 1;
        /**
         * The Animation type.
         */
        int animationType = 1;
        /**
         * The Orientation.
         */
        int orientation = 1;
        /**
         * The Default channel.
         */
        int defaultChannel = ShareScene.TYPE_WECHAT;
        /**
         * The Channel 1.
         */
        int channelOne = ShareScene.TYPE_NONE;
        /**
         * The Channel 2.
         */
        int channelTwo = ShareScene.TYPE_NONE;
        /**
         * The Channel 3.
         */
        int channelThree = ShareScene.TYPE_NONE;
        /**
         * The Channel 4.
         */
        int channelFour = ShareScene.TYPE_NONE;
        /**
         * The Channel 5.
         */
        int channelFive = ShareScene.TYPE_NONE;
        /**
         * The Channel 6.
         */
        int channelSix = ShareScene.TYPE_NONE;

        /**
         * The Title text.
         */
        String titleText;

        /**
         * Create social share style builder.
         *
         * @return the social share style builder
         */
        public static final ShareStyleBuilder create() {
            return new ShareStyleBuilder();
        }

        /**
         * Sets display style.
         *
         * @param style the style
         * @return the display style
         */
        public ShareStyle.ShareStyleBuilder setDisplayStyle(final int style) {
            displayStyle = style;
            return this;
        }

        /**
         * Sets icon style.
         *
         * @param style the style
         * @return the icon style
         */
        public ShareStyle.ShareStyleBuilder setIconStyle(final int style) {
            iconStyle = style;
            return this;
        }

        /**
         * Sets column count.
         *
         * @param count the count
         * @return the column count
         */
        public ShareStyle.ShareStyleBuilder setColumnCount(final int count) {
            columnCount = count;
            return this;
        }

        /**
         * Sets row count.
         *
         * @param count the count
         * @return the row count
         */
        public ShareStyle.ShareStyleBuilder setRowCount(final int count) {
            rowCount = count;
            return this;
        }

        /**
         * Sets gravity.
         *
         * @param gravity the gravity
         * @return the gravity
         */
        public ShareStyle.ShareStyleBuilder setGravity(final int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Sets text color.
         *
         * @param color the color
         * @return the text color
         */
        public ShareStyle.ShareStyleBuilder setTextColor(final int color) {
            textColor = color;
            return this;
        }

        /**
         * Sets icon size.
         *
         * @param size the size
         * @return the icon size
         */
        public ShareStyle.ShareStyleBuilder setIconSize(final int size) {
            iconSize = size;
            return this;
        }

        /**
         * Sets spacing.
         *
         * @param spacing the spacing
         * @return the spacing
         */
        public ShareStyle.ShareStyleBuilder setSpacing(final int spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * Sets padding.
         *
         * @param padding the padding
         * @return the padding
         */
        public ShareStyle.ShareStyleBuilder setPadding(final int padding) {
            this.padding = padding;
            return this;
        }

        /**
         * Sets animation type.
         *
         * @param animationType the animation type
         * @return the animation type
         */
        public ShareStyle.ShareStyleBuilder setAnimationType(final int animationType) {
            this.animationType = animationType;
            return this;
        }

        /**
         * Sets orientation.
         *
         * @param orientation the orientation
         * @return the orientation
         */
        public ShareStyle.ShareStyleBuilder setOrientation(final int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Sets title text.
         *
         * @param titleText the title text
         * @return the title text
         */
        public ShareStyle.ShareStyleBuilder setTitleText(final String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * Sets default channel.
         *
         * @param channel the channel
         * @return the default channel
         */
        public ShareStyle.ShareStyleBuilder setDefaultChannel(final int channel) {
            // Used for every channel whose value falls outside 1..5. The value given here is not
            // checked.
            defaultChannel = channel;
            return this;
        }

        /**
         * Sets channel 1.
         *
         * @param channel the channel
         * @return the channel 1
         */
        public ShareStyle.ShareStyleBuilder setChannelOne(final int channel) {
            channelOne = channel;
            return this;
        }

        /**
         * Sets channel 2.
         *
         * @param channel the channel
         * @return the channel 2
         */
        public ShareStyle.ShareStyleBuilder setChannelTwo(final int channel) {
            channelTwo = channel;
            return this;
        }

        /**
         * Sets channel 3.
         *
         * @param channel the channel
         * @return the channel 3
         */
        public ShareStyle.ShareStyleBuilder setChannelThree(final int channel) {
            channelThree = channel;
            return this;
        }

        /**
         * Sets channel 4.
         *
         * @param channel the channel
         * @return the channel 4
         */
        public ShareStyle.ShareStyleBuilder setChannelFour(final int channel) {
            channelFour = channel;
            return this;
        }

        /**
         * Sets channel 5.
         *
         * @param channel the channel
         * @return the channel 5
         */
        public ShareStyle.ShareStyleBuilder setChannelFive(final int channel) {
            channelFive = channel;
            return this;
        }

        /**
         * Build social share style.
         *
         * @return the social share style
         */
        public ShareStyle build() {
            return new ShareStyle(this);
        }

    }
}
