/*
 * Request body used to save one dialog line of a chapter. Its fields cover every content type at
 * once (text, image, options and condition), plus background picture and music, voice, jump
 * target, formulas and an ending. Only the fields that match contentType are filled.
 * buildRequestBean fills it from a DataQaItemBean: it copies the shared fields, picks the content
 * fields by contentType, then flattens the item's nested media and target objects into the flat
 * fields here.
 */
package com.solrino.talker.match.qa.bean;

import android.text.TextUtils;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataCondition;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataNovelGoods;

import java.util.List;

public class DataRequestQaBean implements BaseData {
    private long novelId;//否 小说id
    private long chapterId;//否 章节id
    /**
     * Boxed so it can stay null. buildRequestBean sets it only when the item's dialog id is
     * positive, so a line with id 0 is sent with no id.
     */
    private Long dialogId; //否｜条件时非必填 台词id
    private long roleId;//否｜条件时非必填 角色id
    private String content;//否｜文本、条件内容 文本内容
    /**
     * buildRequestBean switches on this value. Types 1, 2, 4 and 5 each copy their own fields,
     * while 3 and any other value copy nothing beyond the shared fields.
     */
    private int contentType;//是 对话类型：1,文本;2,图片;3,audio_dubbing点击按钮，录音界面，3分钟的5个台词进行配音;4,选项 ;5,条件:根据好感、点击选项去判断目标内容。
    private String imageUrl;//否｜图片时必填 图片url
    /**
     * Boxed like height, so both stay null unless buildRequestBean copies them for contentType 2.
     */
    private Integer width;//否｜图片时必填 宽
    private Integer height;// 否｜图片时必填 高
    private Long updateTime;//否｜台词修改时必填 台词创建时间
    private long targetChapterId;//否｜内容属性为“跳转”时必填章节id
    private int targetType;//否｜内容属性为“台词跳转”时必填
    private long targetChapterRank;//否｜内容属性为“选项”时必填：章节排序
    private long backPicId;//否 ：背景id
    private long backMusId;//否 ：音视频id
    private String backPicName;//否 ：背景图片名称
    private String backMusicName;//否 ：背景音乐名称
    /**
     * buildRequestBean sets this to 0 (TARGETTYPE_NONE) when the line has no background picture,
     * and otherwise to the picture's source type. backMusicType follows the same rule for music.
     */
    private int backPicType;//否 ：背景图片类型
    private int backMusicType;//否 ：背景音乐类型
    private int dynamicEffect;//否 ：动态效果：0：非动态效果，1：动态效果(可选，默认为0)
    private String backPicUrl;//否 ：背景图片URL
    private String backMusicUrl;//否 ：背景音乐URL
    /**
     * Set only for contentType 4.
     */
    private List<DataQaOptions> optionsList; // 选项描述实体类
    private List<DataFormula> formulaList; //公式列表
    /**
     * For contentType 5, buildRequestBean fills this with a new object, copying the item's
     * condition field by field.
     */
    private DataCondition condition; // 条件描述实体类
    private DataQaResource dialogMaterialResp; //台词补充信息
    private DataNovelEnding novelEnding; //小说结局

    /**
     * Boxed with no default, so getOpt returns null until setOpt is called. Callers that unbox the
     * value must check for null first.
     */
    private Integer opt;
    /**
     * Filled only when the item's material has a voice resource. Otherwise it stays 0, and the
     * voice name, URL and duration keep their defaults.
     */
    private long voiceResourceId; //是 ：此条台词语音的资源id
    private String voiceUrl; //否 :语音资源的url
    private String voiceName; //否 :语音名称
    private long voiceDuration; //否: 语音的时长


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

    public List<DataQaOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<DataQaOptions> optionsList) {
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

    public DataQaResource getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public void setDialogMaterialResp(DataQaResource dialogMaterialResp) {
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
     * Builds the request from one dialog item. novelId and chapterId come from the caller, not
     * from item. item must be non-null, and for contentType 5 it must carry a condition, because
     * the condition's fields are read without a null check.
     */
    public static DataRequestQaBean buildRequestBean(long novelId, long chapterId, DataQaItemBean item) {
        DataRequestQaBean request = new DataRequestQaBean();
        request.setNovelId(novelId);
        request.setChapterId(chapterId);

        // Ids of 0 or below count as not yet assigned and leave dialogId null.
        if (item.getDialogId() > 0) {
            request.setDialogId(item.getDialogId());
        }
        request.setRoleId(item.getRoleId());
        request.setContentType(item.getContentType());
        // Copied for every content type, before the switch.
        request.setUpdateTime(item.getUpdateTime());
        switch (item.getContentType()) {
            case 1: // 文本
                request.setContent(item.getContent());
                break;
            case 2: // 图片
                request.setImageUrl(item.getImageUrl());
                request.setWidth(item.getWidth());
                request.setHeight(item.getHeight());
                break;
            case 4: // 选项
                request.setOptionsList(item.getOptionsList());
                break;
            case 5: // 条件
                // A fresh DataCondition is built rather than reusing the item's, so goods ids can
                // be filled in without changing the item's condition.
                DataCondition condition = new DataCondition();
                condition.setConditionFormula(item.getCondition().getConditionFormula());
                // TextUtils.isEmpty is true for both null and "", so either one makes the ids be
                // rebuilt from goodsList.
                if(TextUtils.isEmpty(item.getCondition().getGoodsIds())){
                    StringBuilder goodsIdsBuild = new StringBuilder();
                    List<DataNovelGoods> goodsList = item.getCondition().getGoodsList();
                    if(goodsList != null && goodsList.size()>0){
                        // Joins the ids with commas and no trailing comma: goods with ids 7, 9 and
                        // 12 give "7,9,12". A null or empty list gives "".
                        for (int i =0;i<goodsList.size();i++){
                            if(i == goodsList.size() - 1){
                                goodsIdsBuild.append(""+goodsList.get(i).getId());
                            }else{
                                goodsIdsBuild.append(goodsList.get(i).getId()+",");
                            }
                        }
                    }
                    condition.setGoodsIds(goodsIdsBuild.toString());
                }else{
                    condition.setGoodsIds(item.getCondition().getGoodsIds());
                }
                condition.setConditionType(item.getCondition().getConditionType());
                condition.setConditionDesc(item.getCondition().getConditionDesc());
                condition.setConditionId(item.getCondition().getConditionId());
                condition.setOptionsList(item.getCondition().getOptionsList());
                request.setCondition(condition);
                break;
            default:
                break;
        }
        // The nested material is flattened into the flat background and voice fields. Each of its
        // three parts is checked for null on its own.
        DataQaResource backBean = item.getDialogMaterialResp();
        if(backBean == null){
            // With no material at all, both types fall back to TARGETTYPE_NONE (0), and the URLs,
            // names and ids stay null or 0.
            request.setBackMusicType(DataQaOptions.TARGETTYPE_NONE);
            request.setBackPicType(DataQaOptions.TARGETTYPE_NONE);
        }else{
            if(backBean.getBackPicResource() == null) {
                request.setBackPicType(DataQaOptions.TARGETTYPE_NONE);
            }else{
                DataMediaRes backPicBean = backBean.getBackPicResource();
                request.setBackPicUrl(backPicBean.getUrl());
                request.setBackPicType(backPicBean.getSourceType());
                request.setBackPicName(backPicBean.getName());
                request.setBackPicId(backPicBean.getResourceId());
                // The dynamic effect is taken only from the picture; the music branch sets none.
                request.setDynamicEffect(backPicBean.getDynamicEffect());
            }
            if(backBean.getBackMusicResource() == null){
                request.setBackMusicType(DataQaOptions.TARGETTYPE_NONE);
            }else{
                DataMediaRes musicBean = backBean.getBackMusicResource();
                request.setBackMusicUrl(musicBean.getUrl());
                request.setBackMusicType(musicBean.getSourceType());
                request.setBackMusicName(musicBean.getName());
                request.setBackMusId(musicBean.getResourceId());
            }
            // Voice has no else branch, so a missing voice leaves its fields at 0 or null rather
            // than setting a type.
            DataMediaRes voiceResource = backBean.getVoiceResource();
            if (voiceResource != null) {
                request.setVoiceResourceId(voiceResource.getResourceId());
                request.setVoiceName(voiceResource.getName());
                request.setVoiceUrl(voiceResource.getUrl());
                request.setVoiceDuration(voiceResource.getDuration());
            }
        }

        // Target fields are copied only when the item has target info; otherwise they keep 0.
        if(item.getTargetResp() != null){
            request.setTargetChapterId(item.getTargetResp().getTargetChapterId());
            request.setTargetType(item.getTargetResp().getTargetType());
            request.setTargetChapterRank(item.getTargetResp().getTargetChapterRank());
        }
        // The ending and formula list are set for every content type, even when they are null.
        request.setNovelEnding(item.getNovelEnding());
        request.setFormulaList(item.getFormulaList());
        return request;
    }
}
