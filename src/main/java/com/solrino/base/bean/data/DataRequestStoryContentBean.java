/*
 * A flat request payload for one story content entry, assembled from a DataStoryContentItemBean by
 * the static buildRequestBean. The builder copies the identifiers and the content type, then uses
 * the content type to choose which payload fields are filled: text, an image with its size,
 * options, or a rebuilt condition. The fields for the other types stay null or zero. Nested
 * material resources are flattened into separate background picture, background music and voice
 * fields, and target chapter details are lifted out of the item's target response. The accessors
 * are plain get/set pairs, so callers can also fill or change the bean by hand.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import java.util.List;

public class DataRequestStoryContentBean implements BaseData {
    /**
     * Boxed so it can stay null: buildRequestBean sets it only when the source id is greater than
     * zero, so an entry without an id leaves it null rather than 0.
     */
    private Long dialogId;
    private long roleId;
    private long backPicId;
    private long backMusId;
    /**
     * Chooses which payload fields buildRequestBean fills. Values 1, 2, 4 and 5 each copy a
     * different set, and any other value copies no payload at all.
     */
    private int contentType;
    private String content;

    /**
     * Copied from the source item after the content switch, for every content type.
     */
    private List<DataFormula> formulaList;
    private String imageUrl;
    /**
     * Width and height are boxed and stay null unless the content type is 2, the only case that
     * copies them, together with imageUrl.
     */
    private Integer width;
    private Integer height;
    /**
     * Not filled by buildRequestBean. Its setter takes a primitive int, so once set it cannot be
     * put back to null through the accessors.
     */
    private Integer opt;
    private Long updateTime;

    private List<DataOptions> optionsList;

    /**
     * The background picture fields from here down are flattened copies of the picture resource in
     * the source item's dialog material, and they are filled only when that resource exists.
     */
    private String backPicUrl;
    /**
     * Holds the picture resource's source type, or DataOptions.TARGETTYPE_NONE when there is no
     * material or no picture resource.
     */
    private int backPicType;
    private String backMusicUrl;
    /**
     * Follows the same rule as backPicType, applied to the music resource.
     */
    private int backMusicType;
    private String backPicName;
    private String backMusicName;

    private long novelId;
    private long chapterId;

    private DataDialogMaterial dialogMaterialResp;// 背景资源信息
    private DataCondition condition;

    /**
     * The three target fields stay 0 unless the source item has a target response.
     */
    private long targetChapterId;
    private int targetType;
    private long targetChapterRank;
    private DataNovelEnding novelEnding;
    /**
     * Taken only from the background picture resource; without one it stays 0.
     */
    private int dynamicEffect;

    /**
     * Voice fields are set only when the material carries a voice resource. There is no NONE
     * marker for voice, so an absent voice leaves these at 0 and null.
     */
    private long voiceResourceId;
    private String voiceUrl;
    private String voiceName;
    /**
     * Copied from the voice resource's getDuration(); no unit conversion happens here.
     */
    private long voiceDuration;

    public long getBackPicId() {
        return backPicId;
    }

    public void setBackPicId(long backPicId) {
        this.backPicId = backPicId;
    }

    public long getBackMusId() {
        return backMusId;
    }

    public void setBackMusId(long backMusId) {
        this.backMusId = backMusId;
    }

    public int getDynamicEffect() {
        return dynamicEffect;
    }

    public void setDynamicEffect(int dynamicEffect) {
        this.dynamicEffect = dynamicEffect;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTargetChapterId() {
        return targetChapterId;
    }

    public void setTargetChapterId(long targetChapterId) {
        this.targetChapterId = targetChapterId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getTargetChapterRank() {
        return targetChapterRank;
    }

    public void setTargetChapterRank(long targetChapterRank) {
        this.targetChapterRank = targetChapterRank;
    }

    public int getBackPicType() {
        return backPicType;
    }

    public void setBackPicType(int backPicType) {
        this.backPicType = backPicType;
    }

    public int getBackMusicType() {
        return backMusicType;
    }

    public void setBackMusicType(int backMusicType) {
        this.backMusicType = backMusicType;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }

    public void setBackPicUrl(String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }

    public String getBackMusicUrl() {
        return backMusicUrl;
    }

    public void setBackMusicUrl(String backMusicUrl) {
        this.backMusicUrl = backMusicUrl;
    }

    public String getBackPicName() {
        return backPicName;
    }

    public void setBackPicName(String backPicName) {
        this.backPicName = backPicName;
    }

    public String getBackMusicName() {
        return backMusicName;
    }

    public void setBackMusicName(String backMusicName) {
        this.backMusicName = backMusicName;
    }

    public List<DataOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<DataOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public DataDialogMaterial getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public void setDialogMaterialResp(DataDialogMaterial dialogMaterialResp) {
        this.dialogMaterialResp = dialogMaterialResp;
    }

    public DataNovelEnding getNovelEnding() {
        return novelEnding;
    }

    public void setNovelEnding(DataNovelEnding novelEnding) {
        this.novelEnding = novelEnding;
    }

    public List<DataFormula> getFormulaList() {
        return formulaList;
    }

    public void setFormulaList(List<DataFormula> formulaList) {
        this.formulaList = formulaList;
    }

    public DataCondition getCondition() {
        return condition;
    }

    public void setCondition(DataCondition condition) {
        this.condition = condition;
    }

    public Integer getOpt() {
        return opt;
    }

    /**
     * Takes a primitive int, which is auto-boxed into the Integer field.
     */
    public void setOpt(int opt) {
        this.opt = opt;
    }

    public long getVoiceResourceId() {
        return voiceResourceId;
    }

    public void setVoiceResourceId(long voiceResourceId) {
        this.voiceResourceId = voiceResourceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    /**
     * Builds a new request bean. The novel and chapter ids come from the arguments, not from the
     * item. The item is read without a null check, and for content type 5 so is its condition.
     */
    public static DataRequestStoryContentBean buildRequestBean(long novelId, long chapterId, DataStoryContentItemBean dataStoryContentItemBean) {
        DataRequestStoryContentBean dataRequestStoryContentBean = new DataRequestStoryContentBean();
        dataRequestStoryContentBean.setNovelId(novelId);
        dataRequestStoryContentBean.setChapterId(chapterId);
        // Only positive ids are copied, so an id of zero leaves dialogId null instead of sending
        // 0.
        if (dataStoryContentItemBean.getDialogId() > 0) {
            dataRequestStoryContentBean.setDialogId(dataStoryContentItemBean.getDialogId());
        }
        dataRequestStoryContentBean.setRoleId(dataStoryContentItemBean.getRoleId());
        dataRequestStoryContentBean.setContentType(dataStoryContentItemBean.getContentType());
        // Role, content type and update time are copied for every content type before the switch
        // adds the type-specific payload.
        dataRequestStoryContentBean.setUpdateTime(dataStoryContentItemBean.getUpdateTime());

        // Each case copies only its own payload. Types without a case, such as 3, pass through the
        // switch and send no content, image, options or condition.
        switch (dataStoryContentItemBean.getContentType()) {
            case 1:
                dataRequestStoryContentBean.setContent(dataStoryContentItemBean.getContent());
                break;
            case 2:
                dataRequestStoryContentBean.setImageUrl(dataStoryContentItemBean.getImageUrl());
                dataRequestStoryContentBean.setWidth(dataStoryContentItemBean.getWidth());
                dataRequestStoryContentBean.setHeight(dataStoryContentItemBean.getHeight());
                break;
            case 4:
                dataRequestStoryContentBean.setOptionsList(dataStoryContentItemBean.getOptionsList());
                break;
            case 5:
                // Builds a new condition object rather than passing on the source one, so that the
                // goods ids can be normalised into a comma-separated string.
                DataCondition conditionResp = new DataCondition();
                conditionResp.setConditionFormula(dataStoryContentItemBean.getCondition().getConditionFormula());
                // TextUtils.isEmpty is true for both null and empty strings, and in either case
                // the ids are rebuilt from the goods list.
                if (TextUtils.isEmpty(dataStoryContentItemBean.getCondition().getGoodsIds())) {
                    StringBuilder buider = new StringBuilder();
                    List<DataNovelGoods> goodsList = dataStoryContentItemBean.getCondition().getGoodsList();
                    // For goods with ids 3, 7 and 9, the loop appends "3,", then "7,", then "9"
                    // for the last element, giving "3,7,9" with no trailing comma. A null or empty
                    // list leaves the builder empty, so goodsIds becomes an empty string rather
                    // than null.
                    if (goodsList != null && goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (i == goodsList.size() - 1) {
                                buider.append(goodsList.get(i).getId() + "");
                            } else {
                                buider.append(goodsList.get(i).getId() + ",");
                            }
                        }
                    }

                    conditionResp.setGoodsIds(buider.toString());
                } else {
                    // A non-empty goodsIds string is passed through unchanged, and the goods list
                    // is not consulted.
                    conditionResp.setGoodsIds(dataStoryContentItemBean.getCondition().getGoodsIds());
                }

                conditionResp.setConditionType(dataStoryContentItemBean.getCondition().getConditionType());
                conditionResp.setConditionDesc(dataStoryContentItemBean.getCondition().getConditionDesc());
                conditionResp.setConditionId(dataStoryContentItemBean.getCondition().getConditionId());
                // These options go onto the condition, separate from the top-level optionsList
                // that content type 4 fills.
                conditionResp.setOptionsList(dataStoryContentItemBean.getCondition().getOptionsList());
                dataRequestStoryContentBean.setCondition(conditionResp);
                break;
        }

        DataDialogMaterial dialogMaterialResp = dataStoryContentItemBean.getDialogMaterialResp();

        // With no material at all, the picture and music types are both set to TARGETTYPE_NONE
        // explicitly rather than left at the int default. The voice fields stay unset.
        if (dialogMaterialResp == null) {
            dataRequestStoryContentBean.setBackMusicType(DataOptions.TARGETTYPE_NONE);
            dataRequestStoryContentBean.setBackPicType(DataOptions.TARGETTYPE_NONE);
        } else {
            // Picture and music are checked independently, so an entry can carry one without the
            // other.
            if (dialogMaterialResp.getBackPicResource() == null) {
                dataRequestStoryContentBean.setBackPicType(DataOptions.TARGETTYPE_NONE);
            } else {
                DataMediaRes backPicResource = dialogMaterialResp.getBackPicResource();
                dataRequestStoryContentBean.setBackPicUrl(backPicResource.getUrl());
                dataRequestStoryContentBean.setBackPicType(backPicResource.getSourceType());
                dataRequestStoryContentBean.setBackPicName(backPicResource.getName());
                dataRequestStoryContentBean.setBackPicId(backPicResource.getResourceId());
                dataRequestStoryContentBean.setDynamicEffect(backPicResource.getDynamicEffect());
            }

            if (dialogMaterialResp.getBackMusicResource() == null) {
                dataRequestStoryContentBean.setBackMusicType(DataOptions.TARGETTYPE_NONE);
            } else {
                DataMediaRes backMusicResource = dialogMaterialResp.getBackMusicResource();
                dataRequestStoryContentBean.setBackMusicUrl(backMusicResource.getUrl());
                dataRequestStoryContentBean.setBackMusicType(backMusicResource.getSourceType());
                dataRequestStoryContentBean.setBackMusicName(backMusicResource.getName());
                dataRequestStoryContentBean.setBackMusId(backMusicResource.getResourceId());
            }


            // Voice is read only inside the non-null material branch.
            DataMediaRes voiceResource = dialogMaterialResp.getVoiceResource();
            if (voiceResource != null) {
                dataRequestStoryContentBean.setVoiceResourceId(voiceResource.getResourceId());
                dataRequestStoryContentBean.setVoiceName(voiceResource.getName());
                dataRequestStoryContentBean.setVoiceUrl(voiceResource.getUrl());
                dataRequestStoryContentBean.setVoiceDuration(voiceResource.getDuration());
            }
        }
        // Without a target response, the target id, type and rank remain 0.
        if (dataStoryContentItemBean.getTargetResp() != null) {
            dataRequestStoryContentBean.setTargetChapterId(dataStoryContentItemBean.getTargetResp().getTargetChapterId());
            dataRequestStoryContentBean.setTargetType(dataStoryContentItemBean.getTargetResp().getTargetType());
            dataRequestStoryContentBean.setTargetChapterRank(dataStoryContentItemBean.getTargetResp().getTargetChapterRank());
        }
        // The ending and the formula list are copied for every content type, whether they are null
        // or not.
        dataRequestStoryContentBean.setNovelEnding(dataStoryContentItemBean.getNovelEnding());
        dataRequestStoryContentBean.setFormulaList(dataStoryContentItemBean.getFormulaList());
        return dataRequestStoryContentBean;
    }
}
