/*
 * Turns a PK-end message into an ordered list of animation entries for one user, builds plain
 * entries from raw ids, and supplies the list of custom animation views. buildPkEndAnimations
 * appends up to three entries in a fixed order: the end animation, then the rank animation, then
 * the MVP animation, each only when its id is positive. All methods are static and keep no state
 * between calls.
 */
package com.solrino.room.pk;

import android.content.Context;

import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.room.bean.DataRoomLottieAnim;
import com.solrino.room.bean.DataRoomPKLottieAnim;
import com.solrino.room.view.PKUpdateAnimationView;
import com.solrino.room.view.RoomCustomAnimationView;

import java.util.ArrayList;
import java.util.List;

public class PkLottieHelper {

    /**
     * 组装PK结束时播放的动效信息集合：PK结束动效、排位动效以及MVP动效
     * */
    public static List<DataRoomLottieAnim> buildPkEndAnimations(long uid,
                                                                 DataPkEndIMBean pkEndIMBean) {
        // A null message yields null, not an empty list, so callers must handle both null and an
        // empty list when no id is positive.
        if (pkEndIMBean == null) {
            return null;
        }

        List<DataRoomLottieAnim> list = new ArrayList<>();

        String[] mvpLottieDescArr = pkEndIMBean.getPKMvpLottieDesc(uid);

        long lottieId = pkEndIMBean.getPKEndLottieId(uid);
        if (lottieId > 0) {
            DataRoomLottieAnim anim = new DataRoomLottieAnim();
            anim.setLottieId(lottieId);
            anim.setReceiverUid(uid);
            anim.setReceiverHeaderUrl(pkEndIMBean.getAnchorAvatar(uid));
            list.add(anim);
        }

        long rkLottieId = pkEndIMBean.getRKRankLottieId(uid);
        if (rkLottieId > 0) {
            // The rank entry is the PK subclass carrying the player's PK info and is the only
            // entry marked as a custom animation view.
            DataRoomPKLottieAnim anim = new DataRoomPKLottieAnim();
            anim.setLottieId(rkLottieId);
            anim.setDataPlayerPkInfo(pkEndIMBean.getPKUserInfo(uid));
            anim.setUserNickName(pkEndIMBean.getAnchorName(uid));
            anim.setCustomAnimView(true);
            list.add(anim);
        }

        boolean hasMvp = pkEndIMBean.isHasMvp();
        long rewardMvpId = pkEndIMBean.getMvpLottieId();
        // All four checks must pass because indices 0 to 2 are read below; for example hasMvp true
        // and id 12 with a two-element description array adds nothing.
        if (mvpLottieDescArr != null && mvpLottieDescArr.length >= 3
                && hasMvp && rewardMvpId > 0) {
            DataRoomLottieAnim anim = new DataRoomLottieAnim();
            anim.setLottieId(rewardMvpId);
            anim.setUserNameDesc(mvpLottieDescArr[0]);
            anim.setLottieDesc(mvpLottieDescArr[1]);
            anim.setRewardDesc(mvpLottieDescArr[2]);
            // getMvpUserInfo() is dereferenced without a check, so a message flagged with an MVP
            // must carry its user info.
            anim.setReceiverUid(pkEndIMBean.getMvpUserInfo().getId());
            anim.setReceiverHeaderUrl(pkEndIMBean.getMvpAvatar());
            anim.setUserNickName(pkEndIMBean.getMvpNickName());
            list.add(anim);
        }

        return list;
    }

    /**
     * 组装Lottie数据集合，遇到为0的id时停止
     * */
    public static List<DataRoomLottieAnim> buildLottieAnimations(
            long... lottieIds) {
        // An empty argument list returns null; a null array passed explicitly would throw here.
        if (lottieIds.length <= 0) {
            return null;
        }
        List<DataRoomLottieAnim> list = new ArrayList<>();
        for (long lottieId : lottieIds) {
            // Stops at the first zero rather than skipping it: ids 5, 0, 7 give one entry for 5,
            // while negative ids are kept.
            if (lottieId == 0) {
                break;
            }
            DataRoomLottieAnim anim = new DataRoomLottieAnim();
            anim.setLottieId(lottieId);
            list.add(anim);
        }
        return list;
    }

    /**
     * 组装自定义动效View
     * */
    public static List<RoomCustomAnimationView> buildCustomAnimationViews(Context context) {
        List<RoomCustomAnimationView> list = new ArrayList<>();
        list.add(new PKUpdateAnimationView(context));
        return list;
    }
}
