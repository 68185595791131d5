/*
 * Holds one page of a chapter's dialog together with that chapter's paging, pricing and media
 * data. Each entry in dialogResps is a DialogRespsBean. An entry carries its speaker, its content
 * under a content-type code, its media in a DialogMaterialResp, and its branch choices as
 * BranchJumpBean objects. The types hold no shared state beyond their own fields. Only a few
 * members contain logic: the int-to-boolean pay getters, isLastChapterPage, isAside, isMeet,
 * isSelect and the static copy factory. The rest are plain accessors with no required call order.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAvgFormula;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelDialogCondition;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.bean.data.UserCharacterResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries one chapter page; the paging fields and dialogResps describe the same page, so a caller
 * filling them should keep pageNo, pageSize and the list consistent.
 */
public class DataQaDetail implements BaseData, Serializable {

    /**
     * 聊天章节
     */
    public static final int CHAPTER_TYPE_CHAT = 1;
    /**
     * 视频章节
     */
    public static final int CHAPTER_TYPE_AVG = 2;
    /**
     * 分支聊天章节
     */
    public static final int CHAPTER_TYPE_BRANCH_CHAT = 3;
    /**
     * 分支视频章节
     */
    public static final int CHAPTER_TYPE_BRANCH_AVG = 4;
    /**
     * 声优互动-AVG
     */
    public static final int CHAPTER_TYPE_TALKER_AVG = 5;

    /**
     * 声优互动-TalkerBranchAvg
     */
    public static final int CHAPTER_TYPE_TALKER_BRANCH_AVG = 6;

    /**
     * Expected to hold one of the CHAPTER_TYPE_* codes, but setChapterType accepts any int and an
     * unset value reads 0, which matches no constant.
     */
    private int chapterType;

    private long chapterId;

    private UserCharacterResp userDescribeResp;
    /**
     * Position of this chapter, kept as an int here while DataQaListBean keeps its chapterRank as
     * a long.
     */
    private int chapterRank;

    private int chapterCount;

    private int chapterPublishCount;

    private int dialogCount;


    /**
     * pageNo and pageTotal together decide isLastChapterPage; both default to 0 when never set.
     */
    private int pageNo;

    private int pageSize;

    private int pageTotal;

    /**
     * Null until setDialogResps is called; the getter hands back the stored list itself, so
     * changes a caller makes through it show up in this object.
     */
    private ArrayList<DialogRespsBean> dialogResps;

    /**
     * Boxed so that an absent value stays null and is not read as 0; callers must null-check
     * before unboxing.
     */
    private Integer memberToastNum;

    /**
     * isPaid and isAutoPay are stored as ints but read back as booleans; only the value 1 reads
     * true, so 0, 2 or -1 all read false.
     */
    private int isPaid;
    private int price;
    private int isAutoPay;
    /**
     * Unlike isPaid, this flag is returned as the raw int, so callers compare it themselves.
     */
    private int isOverSecceedMatchLimit;

    public int getIsOverSecceedMatchLimit() {
        return isOverSecceedMatchLimit;
    }

    public void setIsOverSecceedMatchLimit(int isOverSecceedMatchLimit) {
        this.isOverSecceedMatchLimit = isOverSecceedMatchLimit;
    }

    /**
     * No setter is declared for this field, so within this class it keeps its default false unless
     * it is written directly.
     */
    private boolean hasVoice;

    public boolean isHasVoice() {
        return hasVoice;
    }

    public UserCharacterResp getUserDescribeResp() {
        return userDescribeResp;
    }

    public void setUserDescribeResp(UserCharacterResp userDescribeResp) {
        this.userDescribeResp = userDescribeResp;
    }

    /**
     * 章节内容资源包
     */
    private DialogRespsBean.DialogMaterialResp dialogMaterialResp;

    public DialogRespsBean.DialogMaterialResp getDialogMaterialResp() {
        return dialogMaterialResp;
    }

    public void setDialogMaterialResp(DialogRespsBean.DialogMaterialResp dialogMaterialResp) {
        this.dialogMaterialResp = dialogMaterialResp;
    }

    public int getChapterType() {
        return chapterType;
    }

    public void setChapterType(int chapterType) {
        this.chapterType = chapterType;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterRank() {
        return chapterRank;
    }

    public void setChapterRank(int chapterRank) {
        this.chapterRank = chapterRank;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getChapterPublishCount() {
        return chapterPublishCount;
    }

    public void setChapterPublishCount(int chapterPublishCount) {
        this.chapterPublishCount = chapterPublishCount;
    }

    public int getDialogCount() {
        return dialogCount;
    }

    public void setDialogCount(int dialogCount) {
        this.dialogCount = dialogCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public ArrayList<DialogRespsBean> getDialogResps() {
        return dialogResps;
    }

    public void setDialogResps(ArrayList<DialogRespsBean> dialogResps) {
        this.dialogResps = dialogResps;
    }

    /**
     * Turns the stored int into a boolean: only isAutoPay == 1 gives true.
     */
    public boolean getIsAutoPay() {
        return isAutoPay == 1;
    }

    public void setIsAutoPay(int isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    /**
     * Same rule as getIsAutoPay: only isPaid == 1 gives true.
     */
    public boolean getIsPaid() {
        return isPaid == 1;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Integer getMemberToastNum() {
        return memberToastNum;
    }

    public void setMemberToastNum(Integer memberToastNum) {
        this.memberToastNum = memberToastNum;
    }

    /**
     * Compares the page counters directly; pageNo 3 with pageTotal 3 gives true and pageNo 2 with
     * pageTotal 3 gives false. When neither field was set, both are 0 and this also returns true.
     */
    public boolean isLastChapterPage() {
        return pageNo == pageTotal;
    }

    /**
     * One dialog entry on the page. The entry can be a line, image, voice, option set or
     * condition. Which fields matter depends on contentType: for example, optionsList for
     * CONTENT_TYPE_OPTIONS, conditionResp for CONTENT_TYPE_CONDITION, and imageUrl with width and
     * height for images.
     */
    public static class DialogRespsBean implements Serializable {

        /**
         * Codes 1 to 5 for contentType. copy always resets an entry to CONTENT_TYPE_TEXT.
         */
        public static final int CONTENT_TYPE_TEXT = 1;//文本
        public static final int CONTENT_TYPE_IMAGE = 2;//图片
        public static final int CONTENT_TYPE_AUDIO = 3;// 语音
        public static final int CONTENT_TYPE_OPTIONS = 4;// 选项
        public static final int CONTENT_TYPE_CONDITION = 5;//条件回复

        /**
         * These five values, 120 to 124, are a range separate from the content-type codes. They
         * are static but not final, so assigning one changes it for every user of the class.
         */
        public static int EMPTY_DIALOG = 120;
        public static int READ_OVER_DIALOG = 121;
        public static int READ_CONTINUE_DIALOG = 122;
        public static int READ_NOVEL_BLANK_DIALOG = 123;
        public static int READ_AD_PAGE = 124;

        /**
         * dialogId and chapterId default to 0 when the server data omits them.
         */
        private long dialogId;
        private long chapterId;
        private long roleId;
        private RoleRespBean roleResp;
        /**
         * Position of the entry, compared with BranchJumpBean.targetLocation when a branch points
         * into the chapter.
         */
        private int location;
        private String content;
        private int contentType;
        private int dialogType;

        /**
         * Playback state set at runtime through setAudioPlaying; toString does not print it.
         */
        private boolean isAudioPlaying;

        private int commentCount;

        private SceneType sceneType;

        /**
         * The jump chosen or forced after this entry, held as a BranchJumpBean.
         */
        private BranchJumpBean targetResp;//分支关系

        private DialogMaterialResp dialogMaterialResp;// 图片音频资源

        /**
         * Choices offered when this entry is an option entry; each choice is a BranchJumpBean with
         * its own target and selection flag. Null when not set.
         */
        private List<BranchJumpBean> optionsList;//分支选项

        private DataNovelDialogCondition conditionResp;//条件回复

        /**
         * Element type here is DataAvgFormula, while BranchJumpBean.formulaList holds DataFormula;
         * the two lists are not interchangeable.
         */
        private List<DataAvgFormula> formulaList;//数值变化

        /**
         * Accessor for dialogGiftList; the getter returns the stored list, which is null until
         * set.
         */
        public List<DataGoods> getDialogGiftList() {
            return dialogGiftList;
        }

        public void setDialogGiftList(List<DataGoods> dialogGiftList) {
            this.dialogGiftList = dialogGiftList;
        }

        private List<DataGoods> dialogGiftList;//赠送礼物


        public DataNovelDialogCondition getConditionResp() {
            return conditionResp;
        }

        public void setConditionResp(DataNovelDialogCondition conditionResp) {
            this.conditionResp = conditionResp;
        }

        public List<DataAvgFormula> getFormulaList() {
            return formulaList;
        }

        public void setFormulaList(List<DataAvgFormula> formulaList) {
            this.formulaList = formulaList;
        }

        /**
         * Starts false and is read and written through isSelect and setSelect rather than
         * accessors named after the field.
         */
        private boolean isSelected = false;

        /**
         * Starts false; set through setTheLastDataOfChapter to mark the final entry of a chapter.
         */
        private boolean isTheLastDataOfChapter = false;

        private DataNovelEnding novelEnding;

        /**
         * The accessor pair is named novelEndResp while the field is novelEnding, so tools that
         * bind by accessor name and tools that bind by field name see different property names.
         */
        public DataNovelEnding getNovelEndResp() {
            return novelEnding;
        }

        public void setNovelEndResp(DataNovelEnding novelEnding) {
            this.novelEnding = novelEnding;
        }

        public boolean isTheLastDataOfChapter() {
            return isTheLastDataOfChapter;
        }

        public void setTheLastDataOfChapter(boolean theLastDataOfChapter) {
            isTheLastDataOfChapter = theLastDataOfChapter;
        }

        public boolean isSelect() {
            return isSelected;
        }

        public void setSelect(boolean select) {
            isSelected = select;
        }

        /**
         * Each constructor takes a role id, and no no-argument constructor exists, so every
         * instance is created with a speaker. The int overload widens to long, and a roleId of 0
         * marks narration for isAside.
         */
        public DialogRespsBean(int roleId) {
            this.roleId = roleId;
        }

        public DialogRespsBean(long roleId) {
            this.roleId = roleId;
        }


        /**
         * Builds a text-only copy, and a null argument gives back null. The copy takes roleId,
         * content, sceneType and roleResp from the source, assigning the same sceneType and
         * roleResp objects. It then forces contentType to CONTENT_TYPE_TEXT and commentCount to 0.
         * All other fields keep their defaults, including dialogId, chapterId, location,
         * optionsList and dialogMaterialResp. For example, an image entry with commentCount 5
         * comes out as a text entry with commentCount 0 and no image data.
         */
        public static DialogRespsBean copy(DialogRespsBean dialogRespsBean) {
            if (dialogRespsBean == null) {
                return null;
            }
            DialogRespsBean newDialogRespsBean =
                    new DialogRespsBean(dialogRespsBean.getRoleId());
            newDialogRespsBean.setContentType(CONTENT_TYPE_TEXT);
            newDialogRespsBean.setContent(dialogRespsBean.getContent());
            newDialogRespsBean.setSceneType(dialogRespsBean.getSceneType());
            newDialogRespsBean.setCommentCount(0);
            newDialogRespsBean.setRoleResp(dialogRespsBean.getRoleResp());
            return newDialogRespsBean;
        }

        /**
         * Three media slots for one entry. The same type also serves as the chapter-level package
         * in DataQaDetail.dialogMaterialResp, and that chapter-level value is what the inline
         * notes below fall back to.
         */
        public static class DialogMaterialResp implements Serializable {
            private DataMediaRes voiceResource;// 配音资源 --对话、选项不为空
            private DataMediaRes backPicResource;// 背景图资源 --为空默认取章节的
            private DataMediaRes backMusicResource;// 背景音乐 --为空默认取章节的

            public DataMediaRes getVoiceResource() {
                return voiceResource;
            }

            public void setVoiceResource(DataMediaRes voiceResource) {
                this.voiceResource = voiceResource;
            }

            public DataMediaRes getBackPicResource() {
                return backPicResource;
            }

            public void setBackPicResource(DataMediaRes backPicResource) {
                this.backPicResource = backPicResource;
            }

            public DataMediaRes getBackMusicResource() {
                return backMusicResource;
            }

            public void setBackMusicResource(DataMediaRes backMusicResource) {
                this.backMusicResource = backMusicResource;
            }
        }

        public BranchJumpBean getTargetResp() {
            return targetResp;
        }

        public void setTargetResp(BranchJumpBean targetResp) {
            this.targetResp = targetResp;
        }

        public DialogMaterialResp getDialogMaterialResp() {
            return dialogMaterialResp;
        }

        public void setDialogMaterialResp(DialogMaterialResp dialogMaterialResp) {
            this.dialogMaterialResp = dialogMaterialResp;
        }

        public List<BranchJumpBean> getOptionsList() {
            return optionsList;
        }

        public void setOptionsList(List<BranchJumpBean> optionsList) {
            this.optionsList = optionsList;
        }

        public SceneType getSceneType() {
            return sceneType;
        }

        public void setSceneType(SceneType sceneType) {
            this.sceneType = sceneType;
        }

        public long getDialogId() {
            return dialogId;
        }

        public void setDialogId(long dialogId) {
            this.dialogId = dialogId;
        }

        public long getChapterId() {
            return chapterId;
        }

        public void setChapterId(long chapterId) {
            this.chapterId = chapterId;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }


        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public long getRoleId() {
            return roleId;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }

        public RoleRespBean getRoleResp() {
            return roleResp;
        }

        public void setRoleResp(RoleRespBean roleResp) {
            this.roleResp = roleResp;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        /**
         * Image size and address, meaningful for CONTENT_TYPE_IMAGE entries; the sizes default to
         * 0 when not set.
         */
        private int width;

        private int height;

        private String imageUrl;

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * 旁白
         *
         * @return true 旁白，false 非旁白
         */
        public boolean isAside() {
            // Narration is recognised only by a role id of 0, so new DialogRespsBean(0L) is an
            // aside and new DialogRespsBean(7L) is not, whatever roleResp holds.
            return getRoleId() == 0L;
        }

        //表情
        private String rightFace;
        /**
         * Kept as plain strings with their own setters and getters; no logic in this class picks
         * between rightFace and wrongFace.
         */
        private String wrongFace;

        public void setRightFace(String rightFace) {
            this.rightFace = rightFace;
        }

        public String getRightFace() {
            return rightFace;
        }

        public void setWrongFace(String wrongFace) {
            this.wrongFace = wrongFace;
        }

        public String getWrongFace() {
            return wrongFace;
        }

        public boolean isAudioPlaying() {
            return isAudioPlaying;
        }

        public void setAudioPlaying(boolean audioPlaying) {
            isAudioPlaying = audioPlaying;
        }

        @Override
        public String toString() {
            // Prints identifiers, content and branch data. It leaves out roleId, roleResp,
            // sceneType, commentCount, the gift list, novelEnding, image fields, faces and the
            // audio flag.
            return "DialogRespsBean{" +
                    "dialogId=" + dialogId +
                    ", chapterId=" + chapterId +
                    ", location=" + location +
                    ", content='" + content + '\'' +
                    ", contentType=" + contentType +
                    ", optionsList=" + optionsList +
                    ", targetResp=" + targetResp +
                    ", dialogMaterialResp=" + dialogMaterialResp +
                    ", isSelected=" + isSelected +
                    ", formulaList=" + formulaList +
                    ", conditionResp=" + conditionResp +
                    '}';
        }


        /**
         * Speaker details attached to an entry; its roleId is stored apart from
         * DialogRespsBean.roleId, and nothing here keeps the two equal.
         */
        public static class RoleRespBean implements Serializable {
            private long roleId;

            private long novelId;

            /**
             * isLeader and status are raw ints with no helper that interprets them.
             */
            private int isLeader;

            private int status;
            /**
             * 角色名
             */
            private String name;

            /**
             * 角色头像
             */
            private String coverPicUrl;

            public long getRoleId() {
                return roleId;
            }

            public void setRoleId(long roleId) {
                this.roleId = roleId;
            }

            public long getNovelId() {
                return novelId;
            }

            public void setNovelId(long novelId) {
                this.novelId = novelId;
            }

            public int getIsLeader() {
                return isLeader;
            }

            public void setIsLeader(int isLeader) {
                this.isLeader = isLeader;
            }


            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCoverPicUrl() {
                return coverPicUrl;
            }

            public void setCoverPicUrl(String coverPicUrl) {
                this.coverPicUrl = coverPicUrl;
            }
        }
    }

    /**
     * One branch choice or jump target. targetType selects which target field applies:
     * targetChapterId and targetChapterRank for a chapter, or targetDialogId and targetLocation
     * for a dialog point.
     */
    public static class BranchJumpBean implements BaseData {

        /**
         * 答案正确
         */
        public static final int ANSWER_RIGHT = 1;

        /**
         * 答案错误
         */
        public static final int ANSWER_WRONG = 0;

        /**
         * Codes 0 to 3 for targetType; the setter accepts any int without checking.
         */
        public static final int TARGET_TYPE_NOTHING = 0;//无跳转

        public static final int TARGET_TYPE_CHAPTER = 1;//跳转章节

        public static final int TARGET_TYPE_DIALOG = 2;//跳转互动点

        public static final int TARGET_TYPE_BRANCH = 3;//分支

        /**
         * 选项
         */
        private String content;

        private long targetChapterId;
        /**
         * 互动点id
         */
        private long targetDialogId;
        /**
         * 互动点location
         */
        private long targetLocation;
        /**
         * 目标类型
         */
        private int targetType;
        /**
         * 目标章节RANK
         */
        private long targetChapterRank;

        /**
         * 是否选中该选项
         */
        private int isSelect;

        /**
         * 选项总数量
         */
        private int optionNum;

        /**
         * Ending data attached to this choice, null when the choice leads to none.
         */
        private DataNovelEnding novelEnding;

        /**
         * Holds DataFormula elements, unlike DialogRespsBean.formulaList, which holds
         * DataAvgFormula.
         */
        private List<DataFormula> formulaList;

        public List<DataFormula> getFormulaList() {
            return formulaList;
        }

        public void setFormulaList(List<DataFormula> formulaList) {
            this.formulaList = formulaList;
        }

        /**
         * 是否符合条件
         */
        private int isMeet;

        /**
         * True only when isMeet equals ANSWER_RIGHT, that is 1; 0 and any other value read false.
         */
        public boolean isMeet() {
            return isMeet == ANSWER_RIGHT;
        }

        public void setMeet(int meet) {
            isMeet = meet;
        }

        public DataNovelEnding getNovelEnding() {
            return novelEnding;
        }

        public void setNovelEnding(DataNovelEnding novelEnding) {
            this.novelEnding = novelEnding;
        }

        public int getOptionNum() {
            return optionNum;
        }

        public void setOptionNum(int optionNum) {
            this.optionNum = optionNum;
        }

        public long getTargetChapterRank() {
            return targetChapterRank;
        }

        public void setTargetChapterRank(long targetChapterRank) {
            this.targetChapterRank = targetChapterRank;
        }

        /**
         * Reuses ANSWER_RIGHT as the selected marker, so a choice counts as selected only when
         * isSelect is exactly 1.
         */
        public boolean isSelect() {
            return getIsSelect() == ANSWER_RIGHT;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public long getTargetDialogId() {
            return targetDialogId;
        }

        public void setTargetDialogId(long targetDialogId) {
            this.targetDialogId = targetDialogId;
        }

        public long getTargetLocation() {
            return targetLocation;
        }

        public void setTargetLocation(long targetLocation) {
            this.targetLocation = targetLocation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        /**
         * Leaves out novelEnding, formulaList and isMeet, so two choices that print alike can
         * still differ in those fields.
         */
        @Override
        public String toString() {
            return "BranchJumpBean{" +
                    "content='" + content + '\'' +
                    ", targetChapterId=" + targetChapterId +
                    ", targetDialogId=" + targetDialogId +
                    ", targetLocation=" + targetLocation +
                    ", targetType=" + targetType +
                    ", targetChapterRank=" + targetChapterRank +
                    ", isSelect=" + isSelect +
                    ", optionNum=" + optionNum +
                    '}';
        }
    }
}
