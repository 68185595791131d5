package com.solrino.live.thirdplatform.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义通信服务
 */
public class JPushCommonService extends JCommonService {
}
