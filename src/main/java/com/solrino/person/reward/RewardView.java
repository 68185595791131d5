/*
 * Declares how fetched reward strings are delivered to the reward screen.
 */
package com.solrino.person.reward;

import com.solrino.base.BaseView;

import java.util.List;

/**
 * 彩蛋奖励页面，主要用于显示从服务器获取的用户可能获得的奖励
 */
public interface RewardView extends BaseView {

    void showRewards(List<String> datas);

}
