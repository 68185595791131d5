package com.solrino.pay;

/**
 * 支付请求，交给支付提供方（PayProvider.payRequest）处理
 */
public class PayRequest {
}
