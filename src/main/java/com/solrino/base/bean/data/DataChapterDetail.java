/*
 * Holds one page of a chapter's dialog content together with the chapter's metadata, payment flags
 * and paging state, and nests the types that describe each dialog entry and each branch option.
 * The outer object carries the list of DialogRespsBean entries for the current page, and
 * isLastChapterPage reports the final page by comparing pageNo with pageTotal, so reading code can
 * tell whether more pages follow. Each DialogRespsBean keeps its content type code, speaking role,
 * media material, condition and formula data, and a list of BranchJumpBean options, each naming
 * where a choice leads by chapter, dialog id or location. Int flags such as isPaid, isAutoPay,
 * isMeet and isSelect are stored raw and read as true only when they equal 1. Every setter is a
 * plain assignment with no validation or cross-field check.
 */
package com.solrino.base.bean.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据-章节详情数据
 */
public class DataChapterDetail implements BaseData, Serializable {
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
     * 经纪人视频章节
     */
    public static final int CHAPTER_TYPE_TALKER_AVG = 5;

    /**
     * 经纪人分支视频章节
     */
    public static final int CHAPTER_TYPE_TALKER_BRANCH_AVG = 6;

    /**
     * 章节类型
     */
    private int chapterType;
    /**
     * 章节 ID
     */
    private long chapterId;
    /**
     * 章节序号，如有，第{chapterRank}章
     */
    private int chapterRank;
    /**
     * 总章节数量
     */
    private int chapterCount;
    /**
     * 已经发布的章节数量
     */
    private int chapterPublishCount;
    /**
     * 该章节包含对话数量
     */
    private int dialogCount;

    /**
     * 是否已付费 isPaid = 1，否则，为0
     */
    private int isPaid;

    /**
     * 是否自动付费 isAutoPay = 1,否则为0
     */
    private int isAutoPay;

    /**
     * 章节价格
     */
    private int price;

    /**
     * 当前分页页码
     */
    private int pageNo;
    /**
     * 当前分页大小
     */
    private int pageSize;
    /**
     * 总分页数
     */
    private int pageTotal;
    /**
     * 对话数据列表
     */
    private ArrayList<DialogRespsBean> dialogResps;

    /**
     * 小说中是否有语音
     */
    private boolean hasVoice;

    /**
     * 对话框素材响应体 章节配置，目前用于bgm和背景
     */
    private DialogRespsBean.DialogMaterialResp dialogMaterialResp;

    private UserCharacterResp userDescribeResp;

    /**
     * Returned as the raw int by its getter, unlike isPaid and isAutoPay, whose getters turn the
     * stored value into a boolean; the field stays 0 until its setter is called.
     */
    private int isOverSecceedMatchLimit;

    /**
     * Boxed Integer, so it stays null until set, unlike the primitive fields that default to 0;
     * unboxing the getter's result into an int before it is set throws a NullPointerException.
     */
    private Integer memberToastNum;

    public int getIsOverSecceedMatchLimit() {
        return isOverSecceedMatchLimit;
    }

    public void setIsOverSecceedMatchLimit(int isOverSecceedMatchLimit) {
        this.isOverSecceedMatchLimit = isOverSecceedMatchLimit;
    }

    /**
     * Reads the voice flag, which defaults to false; the accessor is named isHasVoice after the
     * field hasVoice.
     */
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
     * Returns the chapter-level material, which uses the same nested DialogMaterialResp type as
     * each dialog entry; it is null until set.
     */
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

    /**
     * The page number is compared directly with pageTotal by isLastChapterPage, and no base of 0
     * or 1 is enforced here, so both values must use the same numbering for that check to hold.
     */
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

    /**
     * isLastChapterPage only tests equality: pageNo 3 with pageTotal 3 gives true, pageNo 2 with
     * pageTotal 3 gives false, pageNo 4 with pageTotal 3 also gives false, and both left at their
     * default 0 gives true.
     */
    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this object; it is null until setDialogResps is called.
     */
    public ArrayList<DialogRespsBean> getDialogResps() {
        return dialogResps;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setDialogResps(ArrayList<DialogRespsBean> dialogResps) {
        this.dialogResps = dialogResps;
    }

    /**
     * Only a stored value of exactly 1 reads as true, while 0, 2 or -1 all give false; the setter
     * takes the raw int, so a value read here cannot be passed straight back to setIsAutoPay.
     */
    public boolean getIsAutoPay() {
        return isAutoPay == 1;
    }

    public void setIsAutoPay(int isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    /**
     * Same 1-means-true rule as getIsAutoPay, applied to isPaid; e.g. setIsPaid(1) then
     * getIsPaid() gives true, and setIsPaid(0) gives false.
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

    /**
     * May return null when the value was never set.
     */
    public Integer getMemberToastNum() {
        return memberToastNum;
    }

    public void setMemberToastNum(Integer memberToastNum) {
        this.memberToastNum = memberToastNum;
    }

    /**
     * 是否为最后一个分页
     *
     * @return Boolean true 是
     */
    public boolean isLastChapterPage() {
        //当前分页等于总分页数说明是最后一个分页
        return pageNo == pageTotal;
    }

    /**
     * 对话
     */
    public static class DialogRespsBean implements Serializable {
        /**
         * 文本
         */
        public static final int CONTENT_TYPE_TEXT = 1;
        /**
         * 图片
         */
        public static final int CONTENT_TYPE_IMAGE = 2;
        /**
         * 语音
         */
        public static final int CONTENT_TYPE_AUDIO = 3;

        /**
         * 选项
         */
        public static final int CONTENT_TYPE_OPTIONS = 4;

        /**
         * 条件
         */
        public static final int CONTENT_TYPE_CONDITION = 5;

        /**
         * 空白对话框
         */
        public static int EMPTY_DIALOG = 120;

        /**
         * 章节阅读进度, 阅读到章节结尾
         */
        public static int READ_OVER_DIALOG = 121;

        /**
         * 章节阅读进度, 阅读章节训中
         */
        public static int READ_CONTINUE_DIALOG = 122;

        /**
         * 章节阅读进度, 阅读章节起始位置
         */
        public static int READ_NOVEL_BLANK_DIALOG = 123;

        /**
         * 图片章节阅读完成页
         */
        public static int READ_AD_PAGE = 124;

        /**
         * 表情-对
         */
        private String rightFace;

        /**
         * 表情-错
         */
        private String wrongFace;

        /**
         * 对话 ID（全局UI）
         */
        private long dialogId;
        /**
         * 章节 ID
         */
        private long chapterId;
        /**
         * 该对话在章节中的第几条位置，按1、2、3、4排序
         */
        private int location;
        /**
         * 对话内容
         */
        private String content;
        /**
         * 图片内容
         */
        private String imageUrl;
        /**
         * 配图宽度
         */
        private int width;
        /**
         * 配图高度
         */
        private int height;
        /**
         * Gift items attached to this entry; the accessors store and return the list by reference,
         * and it is null until set.
         */
        private List<DataGoods> dialogGiftList;

        /**
         * 对话的动画 type 1 文本的动画 2 图片的动画 3 语音的动画 4 选项的动画
         */
        private int dialogType;

        /**
         * 语音展示动画（true 展示,false 停止）
         */
        private boolean isAudioPlaying;

        /**
         * 角色 ID
         */
        private long roleId;

        /**
         * Carried over unchanged, by reference, when an entry is duplicated with copy().
         */
        private SceneType sceneType;


        /**
         * 角色响应体
         */
        private RoleRespBean roleResp;

        public List<DataGoods> getDialogGiftList() {
            return dialogGiftList;
        }

        public void setDialogGiftList(List<DataGoods> dialogGiftList) {
            this.dialogGiftList = dialogGiftList;
        }

        /**
         * 点赞数量
         */
        private int commentCount;
        /**
         * 文本内容type(1 文本，2图片，3语音，4选项，5条件)
         */
        private int contentType;

        /**
         * Condition data for the entry; printed by toString together with formulaList.
         */
        private DataNovelDialogCondition conditionResp;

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
         * Declared after its accessors, which Java allows; its elements are DataAvgFormula, a
         * different type from the DataFormula list held by each BranchJumpBean option.
         */
        private List<DataAvgFormula> formulaList;

        /**
         * The accessor pair is named NovelEndResp while the field is novelEnding, so a mapper that
         * binds by field name and one that binds by accessor name see different property names.
         */
        public DataNovelEnding getNovelEndResp() {
            return novelEnding;
        }

        public void setNovelEndResp(DataNovelEnding novelEnding) {
            this.novelEnding = novelEnding;
        }

        private DataNovelEnding novelEnding;
        /**
         * 分支选项列表
         */
        private List<BranchJumpBean> optionsList;
        /**
         * 跳转目标
         */
        private BranchJumpBean targetResp;
        /**
         * 素材
         */
        private DialogMaterialResp dialogMaterialResp;

        /**
         * Selection state exposed through isSelect and setSelect rather than isSelected; it starts
         * false and is printed by toString.
         */
        private boolean isSelected = false;

        /**
         * Starts false and changes only through setTheLastDataOfChapter; it is not printed by
         * toString and not carried over by copy().
         */
        private boolean isTheLastDataOfChapter = false;

        public boolean isTheLastDataOfChapter() {
            return isTheLastDataOfChapter;
        }

        public void setTheLastDataOfChapter(boolean theLastData) {
            isTheLastDataOfChapter = theLastData;
        }

        public boolean isSelect() {
            return isSelected;
        }

        public void setSelect(boolean selected) {
            isSelected = selected;
        }

        /**
         * Accepts an int role id and widens it into the long field, so a call with an int argument
         * resolves here and one with a long argument resolves to the next constructor; both leave
         * every other field at its default.
         */
        public DialogRespsBean(int roleId) {
            this.roleId = roleId;
        }

        /**
         * There is no no-argument constructor, so every instance built in code starts with a role
         * id; Java serialization does not need one here because the nearest non-serializable
         * superclass is Object.
         */
        public DialogRespsBean(long roleId) {
            this.roleId = roleId;
        }

        /**
         * Builds a new text entry that shares only roleId, content, sceneType and roleResp with
         * the source, while dialogId, chapterId, location, image, options, material, formulas and
         * flags all stay at their defaults. roleResp and sceneType are shared references, not
         * copies, so changing the role object afterwards affects both entries. A null source
         * returns null instead of throwing.
         */
        public static DialogRespsBean copy(DialogRespsBean source) {
            if (source == null) {
                return null;
            }
            DialogRespsBean dialogRespsBean = new DialogRespsBean(source.getRoleId());

            // The type is forced to text whatever the source was: e.g. copying an entry with
            // contentType 2 (image) gives an entry with contentType 1 that holds the source's
            // content string and no imageUrl.
            dialogRespsBean.setContentType(CONTENT_TYPE_TEXT);
            dialogRespsBean.setContent(source.getContent());
            dialogRespsBean.setSceneType(source.getSceneType());
            // The comment count is reset explicitly to 0, which is also the field's default.
            dialogRespsBean.setCommentCount(0);
            dialogRespsBean.setRoleResp(source.getRoleResp());

            return dialogRespsBean;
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
         * True only when roleId is 0; e.g. new DialogRespsBean(0) gives true and new
         * DialogRespsBean(7L) gives false.
         */
        public boolean isAside() {
            return getRoleId() == 0;
        }

        public void setRightFace(String mRightFace) {
            this.rightFace = mRightFace;
        }

        public String getRightFace() {
            return rightFace;
        }

        public void setWrongFace(String mWrongFace) {
            this.wrongFace = mWrongFace;
        }

        public String getWrongFace() {
            return wrongFace;
        }

        public boolean isAudioPlaying() {
            return isAudioPlaying;
        }

        public void setAudioPlaying(boolean audioPlaying) {
            this.isAudioPlaying = audioPlaying;
        }

        @Override
        public String toString() {
            // Prints a subset of fields, leaving out imageUrl, width, height, roleId, roleResp,
            // sceneType, gifts, novelEnding, the two faces and the audio and last-entry flags;
            // nested objects print through their own toString, and null references print as null.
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
         * 角色类
         */
        public static class RoleRespBean implements Serializable {
            /**
             * 角色 ID
             */
            private long roleId;
            /**
             * 小说 id
             */
            private long novelId;
            /**
             * 是否为主角（1 是，0 否）
             */
            private int isLeader;
            /**
             * 状态（0 正常，1 关闭）
             */
            private int status;
            /**
             * 昵称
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

            /**
             * Returns the raw leader code (1 or 0 per the field comment) without turning it into a
             * boolean.
             */
            public int getIsLeader() {
                return isLeader;
            }

            public void setIsLeader(int isLeader) {
                this.isLeader = isLeader;
            }

            /**
             * Raw status code; 0 and 1 are the values the field comment names, and nothing here
             * rejects others.
             */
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

        /**
         * Groups the background picture, background music and voice resources; the outer chapter
         * object also holds one of these as its chapter-level material, and any of the three may
         * be null when not set.
         */
        public static class DialogMaterialResp implements Serializable {
            /**
             * 对话的背景图
             */
            private DataMediaRes backPicResource;
            /**
             * 对话背景音乐
             */
            private DataMediaRes backMusicResource;

            /**
             * 对话的语音资源, 包含了语音url与语音的时长
             */
            private DataMediaRes voiceResource;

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
    }

    /**
     * 视频／分支视频跳转目标
     */
    public static class BranchJumpBean implements BaseData {

        /**
         * 无跳转目标
         */
        public static final int TARGET_TYPE_NOTHING = 0;
        /**
         * 章节跳转
         */
        public static final int TARGET_TYPE_CHAPTER = 1;
        /**
         * 分支分支跳转
         */
        public static final int TARGET_TYPE_DIALOG = 2;
        /**
         * 分支视频分支跳转
         */
        public static final int TARGET_TYPE_BRANCH = 3;

        /**
         * 选项回答错误
         */
        public static final int ANSWER_WRONG = 0;
        /**
         * 选项回答正确
         */
        public static final int ANSWER_RIGHT = 1;

        /**
         * 分支分支选项文案
         */
        private String content;
        /**
         * 分支分支跳转目标章节 ID
         */
        private long targetChapterId;
        /**
         * 分支分支跳转目标对话 ID（如有）
         */
        private long targetDialogId;
        /**
         * 目标对话位置 location
         */
        private long targetLocation;
        /**
         * 跳转目标章节信息（seq，如第一章、第二章）
         */
        private long targetChapterRank;


        /**
         * 分支视频跳转类型（0 无跳转目标，1 跳转到其他章节，2 跳转到下一个对话，3 当前分支）
         */
        private int targetType;

        /**
         * Per-option formula list of DataFormula elements, stored and returned by reference; not
         * printed by toString.
         */
        private List<DataFormula> formulaList;

        public List<DataFormula> getFormulaList() {
            return formulaList;
        }

        public void setFormulaList(List<DataFormula> formulaList) {
            this.formulaList = formulaList;
        }

        /**
         * True only when the stored isMeet equals 1; the setter is named setMeet and takes the raw
         * int, so setMeet(1) makes this true and any other value, including the default 0, makes
         * it false.
         */
        public boolean isMeet() {
            return isMeet == 1;
        }

        public void setMeet(int isMeet) {
            this.isMeet = isMeet;
        }

        /**
         * 当前选项的选择状态（1选中，0未选中）
         */
        private int isSelect;

        /**
         * Declared after its accessors; it defaults to 0, so isMeet() reads false until setMeet(1)
         * is called.
         */
        private int isMeet;

        /**
         * 最终的小说结束响应体
         */
        private DataNovelEnding novelEnding;

        public DataNovelEnding getNovelEnding() {
            return novelEnding;
        }

        public void setNovelEnding(DataNovelEnding novelEnding) {
            this.novelEnding = novelEnding;
        }

        /**
         * Plain int with no range check; printed by toString.
         */
        private int optionNum;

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
         * Boolean view of isSelect that is true only for the value 1; getIsSelect still exposes
         * the raw int for code that needs it.
         */
        public boolean isSelect() {
            return getIsSelect() == 1;
        }

        public int getIsSelect() {
            return isSelect;
        }

        /**
         * Stores the raw int without checking that it is 0 or 1; e.g. setIsSelect(2) leaves
         * isSelect() false.
         */
        public void setIsSelect(int select) {
            isSelect = select;
        }

        public long getTargetDialogId() {
            return targetDialogId;
        }

        public void setTargetDialogId(long targetDialogId) {
            this.targetDialogId = targetDialogId;
        }

        /**
         * targetLocation is a long while a dialog entry's own location is an int, so comparing the
         * two widens the int.
         */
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

        /**
         * Returns the raw jump code; the TARGET_TYPE constants name 0 to 3, and values outside
         * that range are stored as given.
         */
        public int getTargetType() {
            return targetType;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        @Override
        public String toString() {
            // Leaves out formulaList, isMeet and novelEnding; only the content text, the scalar
            // target fields and the selection state and option number are printed.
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
