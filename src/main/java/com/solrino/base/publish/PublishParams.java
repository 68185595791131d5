/*
 * Holds the publish context for the whole process in a singleton created on first use: the
 * selected tag, group activity id and activity class to return to. It also launches that activity
 * after publishing. PublishFileManager reads the group activity id from here when it builds
 * requests. Every setter except setTagAndGroup first clears all three values through reset, so any
 * value not passed falls back to null or 0.
 */
package com.solrino.base.publish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.AppManager;

/**
 * 发布动态关联个人相关的标签、微活动等参数
 */
public class PublishParams {

    public static final String KEY_MEDIA_TYPE = "media_type";
    /**
     * Built from the app package name when the class is initialised, so AppManager must already
     * hold a context; package a.b gives a.b.main.MainActivity.
     */
    public static final String DEFAULT_TARGET_CLASS = AppManager.getInstance().getContext().getPackageName() + ".main.MainActivity";
    private DataTag tag;
    private DataCategoryLabel categoryLabel;
    private long groupActivityId;
    private String targetClassName;

    private static PublishParams instance;

    public static PublishParams getInstance() {
        if (instance == null) {
            instance = new PublishParams();
        }
        return instance;
    }

    private PublishParams() {
    }

    public DataCategoryLabel getCategoryLabel() {
        return categoryLabel;
    }

    public DataTag getTag() {
        return tag;
    }

    public void setTagAndGroup(int tagId, String tagName, long groupActivityId) {
        this.groupActivityId = groupActivityId;
        // A tag is stored only when the id is positive and the name is non-empty, so id 0 or an
        // empty name clears it; the target is always set back to the default.
        if (tagId > 0 && !TextUtils.isEmpty(tagName)) {
            DataTag tag = new DataTag();
            tag.setId(tagId);
            tag.setName(tagName);
            this.tag = tag;
        } else {
            this.tag = null;
        }
        targetClassName = DEFAULT_TARGET_CLASS;
    }

    /**
     * 获取微活动Id
     */
    public long getGroupActivityId() {
        return groupActivityId;
    }

    public void setAll(DataTag tag, long groupActivityId, String targetClassName) {
        reset();
        this.tag = tag;
        this.groupActivityId = groupActivityId;
        this.targetClassName = targetClassName;
    }

    public void setGroupActivityId(long groupActivityId) {
        reset();
        this.groupActivityId = groupActivityId;
    }

    public void setTagAndTarget(DataTag tag, String targetClassName) {
        reset();
        this.tag = tag;
        this.targetClassName = targetClassName;
    }

    public void setTag(DataTag tag) {
        setTagAndTarget(tag, DEFAULT_TARGET_CLASS);
    }

    /**
     * A null or empty target falls back to the default class.
     */
    private String getTargetClassName() {
        return TextUtils.isEmpty(targetClassName) ? DEFAULT_TARGET_CLASS : targetClassName;
    }

    /**
     * True both when no target is set and when the default is set explicitly.
     */
    public boolean isDefaultTarget() {
        return TextUtils.isEmpty(targetClassName) || DEFAULT_TARGET_CLASS.equals(targetClassName);
    }

    public void reset() {
        groupActivityId = 0;
        tag = null;
        targetClassName = null;
    }

    /**
     * Builds an explicit intent for the target class carrying the media type. The default target
     * also gets a bundle selecting tab 0 and the follow sub-tab. SINGLE_TOP with CLEAR_TOP reuses
     * an existing instance and removes the activities above it instead of stacking a new one.
     */
    public void launchMain(Context context, int selectMediaType) {
        String target = PublishParams.getInstance().getTargetClassName();
        ComponentName comp = new ComponentName(context, target);
        Intent intent = new Intent();
        intent.setComponent(comp);
        intent.putExtra(KEY_MEDIA_TYPE, selectMediaType);
        if (isDefaultTarget()) {
            Bundle bundle = new Bundle();
            bundle.putInt("active_tab", 0);
            bundle.putString("main_sub_tab", "main_follow");
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
