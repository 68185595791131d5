/*
 * Hands out payment providers. Each call builds a new instance: a PayStatusMapper as the default,
 * and a WechatPayProvider for WeChat.
 */
package com.solrino.live.thirdplatform.pay;

import com.solrino.live.thirdplatform.pay.common.PayStatusMapper;
import com.solrino.live.thirdplatform.pay.wechat.WechatPayProvider;

/**
 * 支付提供方工厂，创建不同的支付提供对象
 */
public final class PayProviderFactory {
    private PayProviderFactory() {
    }

    public static PayProvider createDefaultProvider() {
        return new PayStatusMapper();
    }
    public static PayProvider createWechatProvider(){
        return  new WechatPayProvider();
    }
}
