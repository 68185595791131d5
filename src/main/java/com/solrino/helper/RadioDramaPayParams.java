/*
 * Builds string maps of radio drama payment fields, keyed by fixed names such as payType and
 * radiosetId. buildSetParams extends the drama map with the set id and a numeric set state derived
 * from exchange, purchase and VIP flags. buildPayStepParams yields a one-entry map holding the
 * next action after play. Each builder returns a new mutable map, which is empty when a required
 * input is null, and the VIP checks read the current account through ServiceLocator.
 */
package com.solrino.helper;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.user.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * 广播剧付费相关参数构建helper类
 *
 */

public class RadioDramaPayParams {

    /**
     * 构建广播剧详情相关参数
     *
     * @param dramaDetail 广播剧详情信息
     * @return 广播剧详情相关参数
     */
    public static Map<String, String> buildDramaParams(DataRadioDrama dramaDetail) {
        Map<String, String> param = new HashMap<>();
        // A null drama yields an empty map. Each value is its getter's result converted with
        // String.valueOf.
        if (dramaDetail != null) {
            param.put("payType", String.valueOf(dramaDetail.getPayType()));
            param.put("vipFree", String.valueOf(dramaDetail.getVipFree()));
            param.put("radioId", String.valueOf(dramaDetail.getRadioDramaId()));
            param.put("biztype", String.valueOf(dramaDetail.getBizType()));
            param.put("radiostatus", String.valueOf(dramaDetail.getStatus()));
        }
        return param;
    }

    /**
     * 构建分集相关参数
     *
     * @param setDetail   分集信息
     * @param dramaDetail 广播剧详情
     * @return 分集相关参数
     */
    public static Map<String, String> buildSetParams(DataRadioDramaSet setDetail, DataRadioDrama dramaDetail, boolean isSetNeedBuy) {
        if (setDetail == null || dramaDetail == null) {
            return new HashMap<>();
        }
        // Side effect: the drama is attached to the set object before the set's state is computed.
        // This happens only when both inputs are non-null.
        setDetail.setRadioDramaResp(dramaDetail);
        Map<String, String> param = buildDramaParams(dramaDetail);
        param.put("radiosetId", String.valueOf(setDetail.getSetId()));
        param.put("radiosetstate", String.valueOf(getRadioSetState(setDetail)));
        return param;
    }

    /**
     * 根据分集信息获取当前分集状态
     *
     * @return 分集状态
     */
    private static int getRadioSetState(DataRadioDramaSet setDetail) {
        //默认状态
        int state = 4;
        // Branches are tested in order and the first match wins, so an exchanged set gets 6 even
        // if it is also bought or VIP free. Example: a set that is VIP free, not separately
        // charged and not bought, viewed by a VIP user, fails the first four tests and gets 5. The
        // last two tests together cover every remaining case, so some branch always assigns the
        // state.
        if (setDetail.isRadioExchange()) {
            //单集兑换卡兑换
            state = 6;
        } else if (setDetail.isVipFree() && ServiceLocator.getInstance().getAccountService().isVip() && setDetail.isRadioBuy()) {
            //vip免费并开通了vip但是已经单集购买
            state = 4;
        } else if (setDetail.isSetNeedBuy() && !setDetail.isRadioBuy()) {
            //该集单独收费，单集未购买
            state = 1;
        } else if (setDetail.isSetNeedBuy() && setDetail.isRadioDramaBuy()) {
            //该集单独收费，已购整剧
            state = 4;
        } else if (setDetail.isVipFree() && ServiceLocator.getInstance().getAccountService().isVip()) {
            //vip免费，且已经开通了vip
            state = 5;
        } else if (setDetail.getPayType() != 0 || setDetail.isVipFree()) {
            //付费
            state = 3;
        } else if (setDetail.getPayType() == 0 && !setDetail.isVipFree()) {
            //免费
            state = 0;
        }
        return state;
    }

    /**
     * 构建下一步操作的步骤参数
     *
     * @param nextStep 下一步操作
     * @return 操作步骤参数
     */
    public static Map<String, String> buildNextStepParams(int nextStep) {
        // The step number is stored as a string under the key "nextstep".
        Map<String, String> param = new HashMap<>();
        param.put("nextstep", String.valueOf(nextStep));
        return param;
    }

    /**
     * 点击播放之后的步骤参数, 0-开始播放，1-用户单集购买，2-VIP开通购买
     *
     * @param setDetail 分集信息
     * @return 点击播放之后的步骤参数
     */
    public static Map<String, String> buildPayStepParams(final DataRadioDramaSet setDetail) {
        if (setDetail == null) {
            return new HashMap<>();
        }
        int nextStep = 0;
        // Only a payType of exactly 1 counts here; other values fall through to the VIP check, and
        // a set matching neither test yields step 0. Example: payType 1 with the drama bought, VIP
        // free, and a non-VIP user gives step 2.
        if (setDetail.getPayType() == 1 && !setDetail.isRadioDramaBuy()) {
            //付费并且未购买
            nextStep = 1;
        } else if (setDetail.isVipFree() && !ServiceLocator.getInstance().getAccountService().isVip()) {
            //vip专享并且非vip
            nextStep = 2;
        }
        return buildNextStepParams(nextStep);

    }
}
