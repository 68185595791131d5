/*
 * Holds one list item as public fields: a picture URL, a status int, three nested responses, a
 * voice flag and matchResult. Two sets of int constants sit beside them, one valued 0 to 2 and one
 * valued 0 to 1.
 */
package com.solrino.base.bean.data;

public class Data3dHomeListItemInfo implements BaseData {

    public static final int NOVEL_NO_MATCH = 0;

    public static final int NOVEL_MATCH_SUCCESS = 1;

    public static final int NOVEL_MATCH_FAILED = 2;


    public static final int NOVEL_NORMAL = 0;

    public static final int NOVEL_ABNORMAL = 1;


    public String novelBackPicUrl;

    public int talkerStoryStatus;

    public DataSingleVirtualModel kneadFaceResp;

    public DataTalkerUser talkerUserResp;

    public UserCharacterResp userDescribeResp;
    /**
     * true 有 false 没有
     */
    public boolean hasVoice;

    public int matchResult;

}
