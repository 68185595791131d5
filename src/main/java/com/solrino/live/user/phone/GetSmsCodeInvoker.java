/*
 * AspectJ around-closure that, when the permission aspect proceeds, runs
 * BindPhoneNumberActivity.onGetSmsClicked with the activity and join point kept in its state.
 */
package com.solrino.live.user.phone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 权限切面的环绕闭包：检查通过后执行获取验证码逻辑
public class GetSmsCodeInvoker extends AroundClosure {
    public GetSmsCodeInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
       com.solrino.live.user.phone.BindPhoneNumberActivity.onGetSmsClicked((com.solrino.live.user.phone.BindPhoneNumberActivity) state[0], (JoinPoint) state[1]);
       return null;
    }
}
