package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户打赏排行榜
 */
public class DataStarRank extends DataLogin {

}
